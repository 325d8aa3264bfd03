package com.brirador.utils.maps;

/**
 * This interface is for a name-value map where the values are all boolean types.
 */
public interface BooleanMap {
  /**
   * Returns true of false based on whether the key exists in the map and it
   * has a valid boolean value.
   */
  public boolean getBooleanValue(int key);

  /**
   * Associates a boolean value with the given key for future retrieval.
   */
  public void putBooleanValue(int key, boolean value);
}
