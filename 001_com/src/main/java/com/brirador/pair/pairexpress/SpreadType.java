/*
 * Selects which spread Spread's pricing methods apply: buy or sell.
 */
package com.brirador.pair.pairexpress;

public class SpreadType {
    public final static int BUY_SPREAD = 1;
    public final static int SELL_SPREAD = 2;
}
