/*
 * FIX MsgType (tag 35) values kept as string constants. Interface fields are implicitly public
 * static final, so code can refer to them as MsgTypes.ORDER or implement the interface to use them
 * unqualified. Most values are one character, but case matters: "l" and "k" are different types
 * from "L" and "K".
 */
package com.brirador.message;

/**
 * MsgTypes.java
 *
 * FIX message type values.
 */

public interface MsgTypes 
{
  String INDICATION                    = "6";
  String ORDER                         = "D";
  String ORDERSTATUS                   = "H";
  String ORDERCANCEL                   = "F";
  String EXECUTION                     = "8";
  String ORDERCANCELREJECT             = "9";
  String REJECT                        = "3";
  String ORDERCANCELREPLACE            = "G";
  String ORDERLIST                     = "E";
  String LISTSTRIKEPRICE               = "m";
  String LISTSTATUS                    = "N";
  String LISTEXECUTE                   = "L";
  String LISTCANCELREQUEST             = "K";
  String LISTSTATUSREQUEST             = "M";
  String ALLOCATION                    = "J";
  String QUOTEREQUEST                  = "R";
  String QUOTECANCEL                   = "Z";
  String QUOTE                         = "S";
  String MARKETDATAREQUEST             = "V";
  String MARKETDATSNAPSHOT             = "W";
  String MARKETDATAINCREMENT           = "X";
  String MARKETDATAREQUESTREJECT       = "Y";
  String DKTRADE                       = "Q";
  String BIDRESPONSE                   = "l";
  String BIDREQUEST                    = "k";
  String ALLOCATIONACK                 = "P";
  String SETTLEMENTINSTRUCTIONS        = "T";
  /**
   * FIX reserves message types beginning with "U" for user-defined messages.
   */
  String CUSTOM                        = "U";
  /**
   * Two-character types such as these must be compared as whole strings, not by their first
   * character.
   */
  String USER_REQUEST                  = "BE";
  String USER_RESPONSE                 = "BF";
}
