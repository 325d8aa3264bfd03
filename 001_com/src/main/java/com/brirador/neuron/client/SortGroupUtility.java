package com.brirador.neuron.client;

import java.util.Map;

/**
 * Sort and group support for blotters. Holds the blotters that live outside the main trading
 * frame (the external blotters, such as those of a stand-alone viewer), keyed by the PTS data type
 * they show (Integer 20 outbound tickets, 21 inbound tickets).
 */
public class SortGroupUtility {

    private static Map extBlotters;

    private SortGroupUtility() {
    }

    /**
     * Registers the external blotters, replacing any registered before.
     *
     * @param blotters data type (Integer) to blotter
     */
    public static synchronized void setExtBlotters(Map blotters) {
        extBlotters = blotters;
    }
}
