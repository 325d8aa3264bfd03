/*
 * Bit flags naming quote data sources, combinable with bitwise OR.
 */
package com.brirador.sahara.quotefeed.level2;

public interface SymParams {

    public static final int REGIONAL = 0x01;
    public static final int LEVEL2 = 0x02;
    public static final int OPENBOOK = 0x04;
}
