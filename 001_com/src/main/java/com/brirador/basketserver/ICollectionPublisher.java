/*
 * Two calls: one takes a Basket, the other takes nothing; both may throw Exception.
 */
package com.brirador.basketserver;

import com.brirador.base.Basket;

public interface ICollectionPublisher
{
  public void publishBasket(Basket basket) throws Exception;
  public void publishComplete() throws Exception;
}
