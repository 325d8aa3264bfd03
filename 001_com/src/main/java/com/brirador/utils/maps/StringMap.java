package com.brirador.utils.maps;

/**
 * This interface is for a name-value map where the values are all strings.
 */
public interface StringMap {
  /**
   * Returns the string last stored under this key by putStringValue.
   */
  public String getStringValue(int key);

  /**
   * Associates a string value with the given key for future retrieval.
   */
  public void putStringValue(int key, String value);
}
