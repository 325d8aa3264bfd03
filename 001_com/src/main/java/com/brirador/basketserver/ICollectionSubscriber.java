/*
 * Counterpart to ICollectionPublisher: a Basket callback and a no-argument callback, neither
 * declaring exceptions.
 */
package com.brirador.basketserver;

import com.brirador.base.Basket;

public interface ICollectionSubscriber
{
  public void basketReceived(Basket basket);
  public void completeReceived();
}
