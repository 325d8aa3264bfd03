package com.aldavio.events.basket;

import com.brirador.base.BasketEvent;
import com.aldavio.events.SystemEvent;
import com.aldavio.events.SystemEventListener;

/**
 * Event fired when a basketSymbol is removed.
 */
public class BasketSymbolRemovedEvent extends SystemEvent<BasketEvent>{

    public BasketSymbolRemovedEvent(BasketEvent basketEvt) {
        super(basketEvt);
    }

    /**
     * Dispatches this event to the given listener.
     * @param messageEvtListener an event listener
     */
    public void dispatchEvent(SystemEventListener messageEvtListener) {
        // Runs on the single queue processing thread. Only listeners added through
        // addBasketListener receive this symbol removal notification.
        messageEvtListener.handleBasketSymbolRemoved(eventObject);
    }
}
