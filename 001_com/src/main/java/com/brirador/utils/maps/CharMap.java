package com.brirador.utils.maps;

/**
 * This interface is for a name-value map where the values are all char types.
 */
public interface CharMap {
  /**
   * Returns the char last stored under this key by putCharValue.
   */
  public char getCharValue(int key);

  /**
   * Associates a char value with the given key for future retrieval.
   */
  public void putCharValue(int key, char value);
}
