package com.aldavio.events.basket;

import com.brirador.base.BasketEvent;
import com.aldavio.events.SystemEvent;
import com.aldavio.events.SystemEventListener;

/**
 * Event fired when a basket is edited.
 */
public class BasketEditedEvent extends SystemEvent<BasketEvent>{

    public BasketEditedEvent(BasketEvent basketEvt) {
        super(basketEvt);
    }

    /**
     * Dispatches this event to the given listener.
     * @param messageEvtListener an event listener
     */
    public void dispatchEvent(SystemEventListener messageEvtListener) {
        // Only basket listeners see this, because the queue thread routes events carrying a
        // BasketEvent to that list alone.
        messageEvtListener.handleBasketEdited(eventObject);
    }
}
