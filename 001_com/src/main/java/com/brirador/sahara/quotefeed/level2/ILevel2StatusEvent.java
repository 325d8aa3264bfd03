package com.brirador.sahara.quotefeed.level2;

/**
 * Status of one level2 quote source, passed through Level2Notifier to the
 * ILevel2StatusListeners. Level2Notifier keeps the latest event per source and drops an event
 * whose status equals it.
 */
public interface ILevel2StatusEvent {
  String getSource();

  int getStatus();
}
