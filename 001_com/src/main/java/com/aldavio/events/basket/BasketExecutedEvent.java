package com.aldavio.events.basket;

import com.brirador.base.BasketEvent;
import com.aldavio.events.SystemEvent;
import com.aldavio.events.SystemEventListener;

/**
 * Event fired when a basket is executed.
 */
public class BasketExecutedEvent extends SystemEvent<BasketEvent>{

    public BasketExecutedEvent(BasketEvent basketEvt) {
        super(basketEvt);
    }

    /**
     * Dispatches this event to the given listener.
     * @param messageEvtListener an event listener
     */
    public void dispatchEvent(SystemEventListener messageEvtListener) {
        // Runs on the queue processing thread. Only listeners added through addBasketListener
        // receive this executed notification.
        messageEvtListener.handleBasketExecuted(eventObject);
    }
}
