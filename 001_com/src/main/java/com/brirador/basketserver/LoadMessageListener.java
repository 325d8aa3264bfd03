/*
 * Single callback receiving a LoadMessage, whose getType selects which payload getter holds data.
 */
package com.brirador.basketserver;

public interface LoadMessageListener
{
  public void processLoadMessage(LoadMessage message);
}
