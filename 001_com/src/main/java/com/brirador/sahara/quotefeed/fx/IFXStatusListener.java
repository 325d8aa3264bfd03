/*
 * Callback through which FXNotifier passes each changed status event.
 */
package com.brirador.sahara.quotefeed.fx;

public interface IFXStatusListener 
{
    public void statusChanged(FXStatusEvent e);
}
