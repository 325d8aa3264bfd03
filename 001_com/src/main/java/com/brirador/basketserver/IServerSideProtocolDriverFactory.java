/*
 * Single-method factory returning an IServerSideProtocolDriver without naming its implementing
 * class.
 */
package com.brirador.basketserver;

public interface IServerSideProtocolDriverFactory
{
  public IServerSideProtocolDriver newInstance();
}
