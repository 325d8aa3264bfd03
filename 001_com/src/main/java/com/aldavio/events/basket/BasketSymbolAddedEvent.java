package com.aldavio.events.basket;

import com.brirador.base.BasketEvent;
import com.aldavio.events.SystemEvent;
import com.aldavio.events.SystemEventListener;

/**
 * Event fired when a basketSymbol is added.
 */
public class BasketSymbolAddedEvent extends SystemEvent<BasketEvent>{

    public BasketSymbolAddedEvent(BasketEvent basketEvt) {
        super(basketEvt);
    }

    /**
     * Dispatches this event to the given listener.
     * @param messageEvtListener an event listener
     */
    public void dispatchEvent(SystemEventListener messageEvtListener) {
        // Delivered only to listeners registered through addBasketListener, because the queue
        // thread routes BasketEvent payloads there.
        messageEvtListener.handleBasketSymbolAdded(eventObject);
    }
}
