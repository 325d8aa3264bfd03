package com.brirador.utils.maps;

/**
 * This interface is for a name-value map where the values are all double types.
 */
public interface DoubleMap {
  /**
   * Returns the double last stored under this key by putDoubleValue.
   */
  public double getDoubleValue(int key);

  /**
   * Associates a double value with the given key for future retrieval.
   */
  public void putDoubleValue(int key, double value);
}
