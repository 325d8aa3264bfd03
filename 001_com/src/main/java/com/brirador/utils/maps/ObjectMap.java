package com.brirador.utils.maps;

/**
 * This interface is for a name-value map where the values are all general objects.
 */
public interface ObjectMap {
  /**
   * Returns the object last stored under this key by putObjectValue.
   */
  public Object getObjectValue(int key);

  /**
   * Associates an object value with the given key for future retrieval.
   */
  public void putObjectValue(int key, Object value);
}
