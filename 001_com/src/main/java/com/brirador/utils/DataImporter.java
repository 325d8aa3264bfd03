package com.brirador.utils;

import com.brirador.neuron.client.IBlotterData;

import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Controllers wishing to support the capability to import data must implement this interface.
 */
public interface DataImporter {
    void importBasket(ArrayList al, final ActionListener actionListener);
    void importBasket(IBlotterData blotter);
    int[] addToABasket(ArrayList basketData);
}
