/*
 * Callback that receives each FixAdminEvent through its one method.
 */
package com.brirador.server;

public interface IFixAdminListener {
  public void onFixAdminEvent(FixAdminEvent event);
}
