/*
 * Extends FixAdminEvent with a target string and an int status; the constructor always sets the
 * inherited type field to 1.
 */
package com.brirador.server;

public class FixAdminConnectionEvent extends FixAdminEvent
{
  String target;

  int status;

  public FixAdminConnectionEvent(String message, String target, int status)
  {
    super(message);
    this.target = target;
    this.status = status;
    type = 1;
  }

  public String getTarget()
  {
    return target;
  }

  public int getStatus()
  {
    return status;
  }
}
