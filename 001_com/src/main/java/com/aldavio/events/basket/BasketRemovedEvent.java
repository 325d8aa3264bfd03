package com.aldavio.events.basket;

import com.brirador.base.BasketEvent;
import com.aldavio.events.SystemEvent;
import com.aldavio.events.SystemEventListener;

/**
 * Event fired when a basket is removed.
 */
public class BasketRemovedEvent extends SystemEvent<BasketEvent>{

    public BasketRemovedEvent(BasketEvent basketEvt) {
        super(basketEvt);
    }

    /**
     * Dispatches this event to the given listener.
     * @param messageEvtListener an event listener
     */
    public void dispatchEvent(SystemEventListener messageEvtListener) {
        // Delivered only to basket listeners. If the listener throws, the manager logs it and
        // still notifies the rest.
        messageEvtListener.handleBasketRemoved(eventObject);
    }
}
