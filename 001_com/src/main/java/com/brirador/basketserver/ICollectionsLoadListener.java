/*
 * Single no-argument callback handed to IClientSideProtocolDriver.getCollections; it carries no
 * data itself.
 */
package com.brirador.basketserver;

public interface ICollectionsLoadListener
{
  public void collectionsLoaded();
}
