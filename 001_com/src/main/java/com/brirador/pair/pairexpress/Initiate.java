/*
 * Defines four fixed values on the print attribute enumeration base class, which resolves each
 * integer value to its name and instance through the two parallel tables below, while
 * parseInitiate turns text into the matching constant.
 */
package com.brirador.pair.pairexpress;

import javax.print.attribute.EnumSyntax;

public class Initiate extends EnumSyntax
{
public Initiate (int theValue)
  {
    super (theValue);
  }

  public static final Initiate NO = new Initiate (0);
  public static final Initiate YES = new Initiate (1);
  public static final Initiate YES_IF_NOT_SHORT = new Initiate (2);
  public static final Initiate YES_IF_SHORT = new Initiate (3);


  /**
   * Returns the string table for class <CODE>Initiate</CODE>.
   */
  protected String[] getStringTable()
  {
    return stringTable;
  }

  /**
   * Returns the enumeration value table for class <CODE>Initiate</CODE>.
   */
  protected EnumSyntax[] getEnumValueTable()
  {
    return enumValueTable;
  }

  private static final String[] stringTable = {
	  "NO", "YES", "YES_IF_NOT_SHORT", "YES_IF_SHORT"};

  /**
   * Both tables are indexed by integer value, so their order must match the constants' values 0 to
   * 3.
   */
  private static final Initiate[] enumValueTable = {
	  NO, YES, YES_IF_NOT_SHORT, YES_IF_SHORT};
  
  public static Initiate parseInitiate( String in )
  {
	  Initiate initiate = null;
	  in = in.trim().toUpperCase();
	  if( in.equals( "NO"))
	  {
		  initiate = NO;
	  }
	  else if( in.equals( "YES"))
	  {
		  initiate = YES;
	  }
	  else if( in.equals( "YES_IF_NOT_SHORT"))
	  {
		  initiate = YES_IF_NOT_SHORT;
	  }
	  else if( in.equals( "YES_IF_SHORT"))
	  {
		  initiate = YES_IF_SHORT;
	  }
	  
	  // Text matching none of the four names returns null.
	  return initiate;
  }

}
