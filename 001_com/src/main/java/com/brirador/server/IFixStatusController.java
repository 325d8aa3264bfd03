/*
 * Given the connection and shared status at init, then each pair's session status change.
 */
package com.brirador.server;

public interface IFixStatusController {
  public void init(IFixConnection fixConnection, FixConnectionStatus fixConnectionStatus);
  public void statusChanged(CompIDPair compIDPair, FixConnectionStatusType fixSessionStatus);
}
