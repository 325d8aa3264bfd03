/*
 * Callback handed the whole connection status when it changes.
 */
package com.brirador.server;

public interface IFixConnectionStatusListener {
  public void statusChanged(IFixConnectionStatus fixConnectionStatus);
}
