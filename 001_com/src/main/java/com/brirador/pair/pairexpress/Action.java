/*
 * Defines eight pair-trading actions as EnumSyntax constants with codes 0 to 7. EnumSyntax uses
 * the two tables below to print a name and to resolve deserialized instances back to these
 * constants.
 */
package com.brirador.pair.pairexpress;

import javax.print.attribute.EnumSyntax;

public class Action extends EnumSyntax {

	public Action(int value) {
        super (value);
    }

    public static final Action INITIATE        = new Action(0);
    public static final Action HEDGE        = new Action(1);
    public static final Action INITIATE_UNWIND      = new Action(2);
    public static final Action HEDGE_UNWIND        = new Action(3);
    public static final Action WIND = new Action(4);
    public static final Action UNWIND      = new Action(5);
    public static final Action HEDGE_FX1      = new Action(6);
    public static final Action HEDGE_FX2      = new Action(7);
    
    /**
     * Indexed by code minus EnumSyntax's default offset of 0, so the order must match the
     * constants' values. A new action must be appended to both tables.
     */
    private static final String[] stringTable = {
        "INITIATE",
        "HEDGE",
        "INITIATE_UNWIND",
        "HEDGE_UNWIND",
        "WIND",
        "UNWIND", 
        "HEDGE_FX1",
        "HEDGE_FX2"
    };
    
    protected String[] getStringTable() {
        return stringTable;
    }
    
    private static final Action[] enumValueTable = {
        INITIATE,
        HEDGE,
        INITIATE_UNWIND,
        HEDGE_UNWIND,
        WIND,
        UNWIND,
        HEDGE_FX1,
        HEDGE_FX2
    };
    
    protected EnumSyntax[] getEnumValueTable() {
        return enumValueTable;
    }
}
