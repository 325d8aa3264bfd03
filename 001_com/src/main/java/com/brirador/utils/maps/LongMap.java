package com.brirador.utils.maps;

/**
 * This interface is for a map where the values are all long types.
 */
public interface LongMap {
  /**
   * Returns the long last stored under this key by putLongValue.
   */
  public long getLongValue(int key);

  /**
   * Associates a long value with the given key for future retrieval.
   */
  public void putLongValue(int key, long value);
}
