/*
 * Callback told when end-of-day processing starts and when it completes.
 */
package com.brirador.server;

public interface IFixEventListener {
  public void endOfDayStarted(EndOfDayEvent endOfDayEvent);
  public void endOfDayCompleted(EndOfDayEvent endOfDayEvent);
}
