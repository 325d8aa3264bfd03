package com.aldavio.utils.statistics.event;

import java.util.EventObject;

/**
 * Start Handling Statistics for the specified user.
 * 
 * 
 */
public class StartStatisticsHandlerEvent extends EventObject {
  private String user;

  /**
   * Start handling statistics for user.
   * 
   * @param user
   *          The user for which statistics handled by the ManageStatisticsService should be started.
   */

  public StartStatisticsHandlerEvent(final String user) {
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
