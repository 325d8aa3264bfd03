/*
 * Callback through which FXNotifier passes each map event.
 */
package com.brirador.sahara.quotefeed.fx;

public interface IMapEventListener {
    public void handleMapEvent(IMapEvent e);
}
