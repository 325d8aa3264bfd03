/*
 * Selects whether Spread treats spread values as percent or absolute.
 */
package com.brirador.pair.pairexpress;

public class SpreadValueType {
    public final static int PERCENT = 1;
    public final static int ABSOLUTE = 2;
}
