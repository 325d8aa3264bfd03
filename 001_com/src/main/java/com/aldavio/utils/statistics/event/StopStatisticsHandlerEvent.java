package com.aldavio.utils.statistics.event;

import java.util.EventObject;

/**
 * Stop handling Statistics for the specified user.
 * 
 * 
 */
public class StopStatisticsHandlerEvent extends EventObject {
  private String user;

  /**
   * Stop handling statistics for user.
   * 
   * @param user
   *          The user for which statistics handled by the ManageStatisticsService should be stopped.
   */

  public StopStatisticsHandlerEvent(final String user) {
    // The user is also the event source, so a null user makes EventObject throw
    // IllegalArgumentException.
    super(user);
    this.user = user;
  }

  /**
   * Returns the user which is specified.
   * 
   * @return the user.
   */
  public String getUser() {
    return user;
  }
}
