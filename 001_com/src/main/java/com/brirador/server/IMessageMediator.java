/*
 * Accepts flat-file messages, as one string or an array, and is started.
 */
package com.brirador.server;

public interface IMessageMediator {
  public void addMessage(String[] flatFile);
  public void addMessage(String flatFile);
  public void start();
}
