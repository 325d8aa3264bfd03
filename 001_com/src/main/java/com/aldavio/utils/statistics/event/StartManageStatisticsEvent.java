package com.aldavio.utils.statistics.event;

import java.util.Collection;
import java.util.EventObject;

/**
 * Start manage Statistics for all Statistics services enabled.
 * 
 * 
 */
public class StartManageStatisticsEvent extends EventObject {
  private Object source;
  private Collection target;

  /**
   * Start all Statistical services.
   * 
   * @param source
   *          The event source.
   * @param target
   *          The target Collection.
   */

  public StartManageStatisticsEvent(final Object source, final Collection target) {
    // EventObject throws IllegalArgumentException on a null source, so source is never null here.
    // target is not checked and may be null.
    super(source);
    this.source = source;
    this.target = target;
  }

  /**
   * @see java.util.EventObject#getSource()
   */
  @Override
  public Object getSource() {
    return source;
  }

  /**
   * Returns the target Collection.
   * 
   * @return the target Collection.
   */
  public Collection getTarget() {
    return target;
  }
}
