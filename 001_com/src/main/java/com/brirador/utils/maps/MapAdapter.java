package com.brirador.utils.maps;

/**
 * This class implements all the map operations on every type. In every case,
 * they do nothing. The intent is to be subclassed so that like-typed methods
 * can be overridden.
 */
public abstract class MapAdapter implements BooleanMap,
                                            CharMap,
                                            DoubleMap,
                                            IntMap,
                                            LongMap,
                                            ObjectMap,
                                            StringMap {
  /**
   * Returns false always.
   */
  public boolean getBooleanValue(int key) { return false; }
  /**
   * Does nothing. The String overload routes here, so overriding this also covers String input.
   * Boolean.parseBoolean gives false for null and for anything other than "true" in any case.
   */
  public void putBooleanValue(int key, boolean value) { }

  /**
   * Converts the String to a boolean and calls the boolean version.
   * If the key already exists in the map with the boolean
   * value, then this value is overwritten with the value given.
   */
  public void putBooleanValue(int key, String value) { putBooleanValue(key, Boolean.parseBoolean(value)); }

  /**
   * Returns a null character.
   */
  public char getCharValue(int key) { return (char)0; }
  /**
   * Does nothing. The String overload keeps only the first character and throws on an empty or
   * null string.
   */
  public void putCharValue(int key, char value) { }

  /**
   * Converts the String to a char and calls the char version.
   * If the key already exists in the map with the char
   * value, then this value is overwritten with the value given.
   */
  public void putCharValue(int key, String value) { putCharValue(key, value.charAt(0)); }

  /**
   * @return 0.0
   */
  public double getDoubleValue(int key) { return 0.0; }
  /**
   * Does nothing. The String overload throws NumberFormatException on unparsable text and
   * NullPointerException on null.
   */
  public void putDoubleValue(int key, double value) { }

  /**
   * Converts the String to a double and calls the double version.
   * If the key already exists in the map with the double
   * value, then this value is overwritten with the value given.
   */
  public void putDoubleValue(int key, String value) { putDoubleValue(key, Double.parseDouble(value)); }

  /**
   * Returns zero always.
   */
  public int getIntValue(int key) { return 0; }
  /**
   * Does nothing. The String overload throws NumberFormatException on null and on values out of
   * int range, such as "3000000000".
   */
  public void putIntValue(int key, int value) { }

  /**
   * Converts the String to an integer and calls the integer version.
   * If the key already exists in the map with the integer
   * value, then this value is overwritten with the value given.
   */
  public void putIntValue(int key, String value) { putIntValue(key, Integer.parseInt(value)); }

  /**
   * Returns zero always.
   */
  public long getLongValue(int key) { return 0L; }
  /**
   * Does nothing. The String overload throws NumberFormatException on null or unparsable text.
   */
  public void putLongValue(int key, long value) { }

  /**
   * Converts the String to an long and calls the long version.
   * If the key already exists in the map with the long
   * value, then this value is overwritten with the value given.
   */
  public void putLongValue(int key, String value) { putLongValue(key, Long.parseLong(value)); }

  /**
   * Returns null always.
   */
  public Object getObjectValue(int key) { return null; }
  /**
   * Does nothing, so getObjectValue still returns null.
   */
  public void putObjectValue(int key, Object value) { }

  /**
   * Returns null always.
   */
  public String getStringValue(int key) { return null; }
  /**
   * Does nothing, so getStringValue still returns null.
   */
  public void putStringValue(int key, String value) { }
}
