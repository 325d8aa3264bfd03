package com.brirador.sahara.quotefeed.fx;

/**
 * Event type codes for map events.
 */

public interface MapEventType
{
    /**
     * FXNotifier.onMapEvent matches codes like this against the types listeners registered for.
     */
    public static final int RFQ_ERROR   = 0x0000;
}
