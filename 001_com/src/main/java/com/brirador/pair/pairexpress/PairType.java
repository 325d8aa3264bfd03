package com.brirador.pair.pairexpress;

import javax.print.attribute.EnumSyntax;

/**
 *Represents whether on a return vs offset space, if the regression line is upward trending or downward trending
 */
public class PairType extends EnumSyntax
{
/**
 * Only FORWARD (0) and REVERSE (1) have entries in the tables below.
 */
public PairType(int theValue)
  {
    super (theValue);
  }

  public static final PairType FORWARD = new PairType (0);
  public static final PairType REVERSE = new PairType (1);


  /**
   * Returns the string table for class <CODE>PairType</CODE>.
   */
  protected String[] getStringTable()
  {
    return stringTable;
  }

  /**
   * Returns the enumeration value table for class <CODE>PairType</CODE>.
   */
  protected EnumSyntax[] getEnumValueTable()
  {
    return enumValueTable;
  }

  /**
   * Indexed by value, so the order must stay FORWARD then REVERSE to keep toString() correct.
   */
  private static final String[] stringTable = {
	  "FORWARD", "REVERSE"};

  private static final PairType[] enumValueTable = {
	  FORWARD, REVERSE};

}
