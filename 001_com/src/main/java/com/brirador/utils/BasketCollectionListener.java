package com.brirador.utils;

import com.brirador.base.BasketEvent;

/**
 * This interface allows someone to listen to any Baskets being added or removed
 * from a BasketCollection.
 * 
 * @see BasketCollection
 * @see BasketEvent
 */
public interface BasketCollectionListener {
	
  /**
   * This is called when a Basket is added to a BasketCollection.
   * 
   * @param e
   *          An object holding information about the event.
   * @see Basket
   */
  public void basketAdded(BasketEvent e);

  /**
   * This is called when a Basket is removed from a BasketCollection.
   * 
   * @param e
   *          An object holding information about the event.
   * @see Basket
   */
  public void basketDeleted(BasketEvent e);

}
