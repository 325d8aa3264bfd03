package com.brirador.utils.maps;

/**
 * This interface is for a name-value map where the values are all integers.
 */
public interface IntMap {
  /**
   * Returns the integer last stored under this key by putIntValue.
   */
  public int getIntValue(int key);

  /**
   * Associates an integer value with the given key for future retrieval.
   */
  public void putIntValue(int key, int value);
}
