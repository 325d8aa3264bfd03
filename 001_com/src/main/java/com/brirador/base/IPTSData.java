/*
 * Marks a data object with a short type code, read through getPTSDataType, so handlers can branch
 * on its kind; the constants list the possible codes.
 */
package com.brirador.base;

public interface IPTSData {
  public static final short BASKET = 1;
  public static final short WAVE = 2;
  public static final short BASKETSYMBOLSTATUS= 3;                                                             
  public static final short WAVESYMBOLSTATUS = 4;                                                             
  public static final short TICKET= 5;
  public static final short BASKETVECTOR = 6;
  public static final short BASKETSYMBOLVECTOR = 7;
  public static final short INDEXBASKET = 8;
  public static final short INDEXWAVE = 9;
  public static final short INDEXBASKETVECTOR = 10;
  public static final short INDEXBASKETSYMBOLVECTOR = 11;
  public static final short CUSTOMCELL = 12;
  public static final short ACTIVITY = 13;
  public static final short STAGING = 14;
  public static final short INDEXWAVESYMBOLSTATUS = 15;
  public static final short POSITION = 16;
  public static final short QUOTE = 17;
  /**
   * Code 18 is not assigned; numbering jumps from QUOTE at 17 to 19.
   */
  public static final short INBOUNDTICKET = 19;
  public static final short OUTBOUND_TICKET_GLOBAL= 20;
  public static final short INBOUND_TICKET_GLOBAL= 21;
  public static final short INDICATION= 22;
  public static final short ORDER_ENTRY= 23;
  /**
   * Equals the largest code, ORDER_ENTRY at 23; adding a code such as 24 leaves it behind unless
   * it is raised too.
   */
  public static final short HIGHEST_DATA_TYPE = 23;
  
  public short getPTSDataType();   
}
