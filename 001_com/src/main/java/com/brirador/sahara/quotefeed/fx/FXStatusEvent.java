package com.brirador.sahara.quotefeed.fx;

/**
 * Status of one FX quote source, passed through FXNotifier to the IFXStatusListeners. FXNotifier
 * keeps the latest event per source and drops an event whose status equals it.
 */
public class FXStatusEvent {
    private final String source;
    private final int status;

    public FXStatusEvent(String source, int status) {
        this.source = source;
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }
}
