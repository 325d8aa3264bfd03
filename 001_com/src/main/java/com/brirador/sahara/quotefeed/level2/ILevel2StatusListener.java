package com.brirador.sahara.quotefeed.level2;

/**
 * Hears the status changes of the level2 quote sources.
 */
public interface ILevel2StatusListener {
  /**
   * Level2Notifier calls this when a source's status changes, and on registration with the
   * latest status of every source.
   */
  void statusChanged(ILevel2StatusEvent statusEvent);
}
