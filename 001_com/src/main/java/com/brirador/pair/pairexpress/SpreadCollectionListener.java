/*
 * Receives SpreadCollection notices when a spread name is added or removed.
 */
package com.brirador.pair.pairexpress;

public interface SpreadCollectionListener {
  public void spreadAdded(String name);

  public void spreadRemoved(String name);
}
