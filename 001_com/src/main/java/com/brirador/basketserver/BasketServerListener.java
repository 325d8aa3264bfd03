/*
 * Callback contract that receives BasketServerEvent messages or errors through one method and
 * StatusInfo status updates through the other.
 */
package com.brirador.basketserver;

import com.brirador.neuron.client.StatusInfo;

import java.util.EventListener;

public interface BasketServerListener extends EventListener
{
    public void handleMessage(BasketServerEvent e);

    public void onBasketServerStatusEvent(StatusInfo statusInfo);
}
