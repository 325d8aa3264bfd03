/*
 * A type-safe enumeration of price references built on EnumSyntax. The string and value tables are
 * ordered by the integer values 0 to 4, and EnumSyntax uses them to map each constant to its name.
 */
package com.brirador.pair.pairexpress;

import javax.print.attribute.EnumSyntax;

public class Reference extends EnumSyntax {

  public Reference(int value){
    super(value);
  }

  public static final Reference SAME = new Reference(0);
  public static final Reference OPPOSITE = new Reference(1);
  public static final Reference MID = new Reference(2);
  public static final Reference MARKET = new Reference(3);
  public static final Reference FILLPRICE = new Reference(4);
  private static final String[] stringTable = { "SAME", "OPPOSITE", "MID", "MARKET", "FILLPRICE" };


  protected String[] getStringTable() {
    return stringTable;
  }

  private static final Reference[] enumValueTable = {SAME, OPPOSITE, MID, MARKET, FILLPRICE};

  protected EnumSyntax[] getEnumValueTable() {
    return enumValueTable;
  }


  /**
   * Matching ignores case and surrounding spaces, so " mid " gives MID. Any unrecognised text
   * returns null.
   */
  public static Reference parseReference(String strVal) {
    Reference ref = null;
    strVal = strVal.trim().toUpperCase();
    if (strVal.equals("SAME")) {
      ref = SAME;
    }
    else if (strVal.equals("OPPOSITE")) {
      ref = OPPOSITE;
    }
    else if (strVal.equals("MID")) {
      ref = MID;
    }
    else if (strVal.equals("MARKET")) {
      ref = MARKET;
    }
    else if (strVal.equals("FILLPRICE")) {
      ref = Reference.FILLPRICE;
    }
    return ref;
  }
}
