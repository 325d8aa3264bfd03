/*
 * Order-side constants built on EnumSyntax. The two tables are indexed by the values 0 to 2, which
 * EnumSyntax uses to look up each constant's name.
 */
package com.brirador.pair.pairexpress;

import javax.print.attribute.EnumSyntax;

public class Side extends EnumSyntax {
  public Side(int value){
    super(value);
  }

  public static final Side BUY = new Side(0);
  public static final Side SELL = new Side(1);
  public static final Side SELL_SHORT = new Side(2);

  private static final String[] stringTable = { "BUY", "SELL", "SELL_SHORT" };

  protected String[] getStringTable() {
    return stringTable;
  }

  private static final Side[] enumValueTable = {BUY, SELL, SELL_SHORT};

  protected EnumSyntax[] getEnumValueTable() {
    return enumValueTable;
  }
}
