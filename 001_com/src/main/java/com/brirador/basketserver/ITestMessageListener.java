/*
 * Single no-argument callback that declares no exceptions and carries no data.
 */
package com.brirador.basketserver;

public interface ITestMessageListener
{
  public void testMessageReceived();
}
