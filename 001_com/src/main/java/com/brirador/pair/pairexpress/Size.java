/*
 * Size-mode constants built on EnumSyntax. Their printed names come from stringTable, whose order
 * matches the values 0 to 2.
 */
package com.brirador.pair.pairexpress;

import javax.print.attribute.EnumSyntax;

public class Size extends EnumSyntax {

  public Size(int value) {
    super(value);
  }

  public static final Size CONSTANT = new Size(0);
  public static final Size RANDOM = new Size(1);
  public static final Size PERCENT_OF_COUNTER = new Size(2);

  /**
   * The displayed names differ from the field names: CONSTANT prints as "DEFAULT" and
   * PERCENT_OF_COUNTER as "COUNTER%".
   */
  private static final String[] stringTable = { "DEFAULT", "RANDOM", "COUNTER%" };

  protected String[] getStringTable() {
    return stringTable;
  }

  private static final Size[] enumValueTable = {CONSTANT, RANDOM, PERCENT_OF_COUNTER};

  protected EnumSyntax[] getEnumValueTable() {
    return enumValueTable;
  }

  /**
   * Accepts the displayed names, ignoring case and surrounding spaces. Any other text returns
   * null.
   */
  public static Size parseSize(String strVal) {
    Size size = null;
    strVal = strVal.trim().toUpperCase();
    if (strVal.equals("DEFAULT")) {
      size = CONSTANT;
    }
    else if (strVal.equals("RANDOM")) {
      size = RANDOM;
    }
    else if (strVal.equals("COUNTER%")) {
      size = PERCENT_OF_COUNTER;
    }
    return size;
  }
}
