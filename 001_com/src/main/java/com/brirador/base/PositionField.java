/*
 * Groups three distinct one-letter string keys as constants, which implementing classes can use
 * without qualification.
 */
package com.brirador.base;

public interface PositionField
{
    public static final String OPENING_POSITION = "a";
    public static final String OPENING_POSITION_PRX = "b";
    public static final String UDF = "c";
}
