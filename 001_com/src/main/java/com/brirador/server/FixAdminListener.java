/*
 * Implementers take FixAdminEvent objects via onFixAdminEvent and return strings from
 * partiesInterestedIn.
 */
package com.brirador.server;

public interface FixAdminListener
{
  public abstract void onFixAdminEvent(FixAdminEvent evt);

  public abstract String[] partiesInterestedIn();
}
