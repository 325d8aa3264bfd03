package com.brirador.utils;

import com.brirador.base.BasketEvent;

/**
 * This interface allows someone to listen to any Baskets being deleted from a
 * TradeStore.
 * 
 * @see Basket
 * @see BasketEvent
 */
public interface BasketDeleteEventListener extends TicketCollectionListener {

  /**
   * This is called when a Basket is deleted from the TradeStore.
   * 
   * @param e
   *          An object holding information about the event.
   * @see BasketStore
   */
  void basketDeleted(BasketEvent e);
}
