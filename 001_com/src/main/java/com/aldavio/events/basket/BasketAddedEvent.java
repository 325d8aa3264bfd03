package com.aldavio.events.basket;

import com.brirador.base.BasketEvent;
import com.aldavio.events.SystemEvent;
import com.aldavio.events.SystemEventListener;

/**
 * Event fired when a basket is added.
 */
public class BasketAddedEvent extends SystemEvent<BasketEvent>{

    public BasketAddedEvent(BasketEvent basketEvt) {
        super(basketEvt);
    }

    /**
     * Dispatches this event to the given listener.
     * @param messageEvtListener an event listener
     */
    public void dispatchEvent(SystemEventListener messageEvtListener) {
        // Delivered only to listeners registered through addBasketListener, because the queue
        // thread routes BasketEvent payloads there.
        messageEvtListener.handleBasketAdded(eventObject);
    }
}
