/*
 * Integer tag numbers for operation message data: 1 to 4 are the filters that
 * createPositionRequestMessage sets, 5 to 8 the open and current positions with prices, and 9 a
 * leading tag.
 */
package com.aldavio.message;

/**
 * 
 * Tags specific to the operation message.
 */
public interface OperationTag
{
    public static final int Customer         = 1;
    public static final int Account          = 2;
    public static final int Strategy         = 3;
    public static final int Symbol           = 4;
    
    public static final int OpenPosition     = 5;
    public static final int OpenPosPrx       = 6;
    public static final int CurrentPosition  = 7;
    public static final int CurrPosPrx       = 8;
    
    
    public static final int PosLeadingTag = 9;
}
