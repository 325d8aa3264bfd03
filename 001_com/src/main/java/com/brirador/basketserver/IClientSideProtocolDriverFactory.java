/*
 * Single-method factory returning an IClientSideProtocolDriver without naming its implementing
 * class.
 */
package com.brirador.basketserver;

public interface IClientSideProtocolDriverFactory
{
  public IClientSideProtocolDriver newInstance();
}
