/*
 * Maps order and quote field names to one-letter string keys, each distinct.
 */
package com.brirador.base;

/**
 * Fields in an interface are implicitly public, static and final, so an implementing class can use
 * these names unqualified.
 */
public interface WSSField {
    /**
     * Keys run from "a" to "n" in declaration order, so a new field needs an unused letter.
     */
    public static final String SYMBOL                = "a";

    public static final String SHARES                = "b";

    public static final String ORDER_TYPE            = "c";

    public static final String LIMIT_PRICE           = "d";

    public static final String SENT_BID              = "e";

    public static final String SENT_ASK              = "f";

    public static final String SENT_BID_SIZE         = "g";

    public static final String SENT_ASK_SIZE         = "h";

    public static final String COMMITED_SHARES       = "i";

    public static final String QUANTITY              = "j";

    public static final String COMMITED_QUANTITY     = "k";

    public static final String STOP_PRICE            = "l";

    public static final String PEG_TYPE              = "m";

    public static final String PEG_DIFFERENCE        = "n";
}
