/*
 * Defines a fixed set of named blotter layout types, each wrapping a string name. iterator walks
 * them in a set order.
 */
package com.brirador.neuron.gui.layouts;

import com.brirador.utils.ArrayIterator;

import java.io.Serializable;
import java.util.Iterator;

/**
 *
 * <code>Serializable</code> layout type.
 */
public class BlotterLayoutType implements Serializable {

    /**
     * The names are the values used as map keys elsewhere, through getName.
     */
    public static final BlotterLayoutType ACTIVITY = new BlotterLayoutType("activity");
    public static final BlotterLayoutType BASKET = new BlotterLayoutType("basket");
    public static final BlotterLayoutType BASKET_DETAIL = new BlotterLayoutType("basket_detail");
    public static final BlotterLayoutType INDEX = new BlotterLayoutType("index");
    public static final BlotterLayoutType INDEX_DETAIL = new BlotterLayoutType("index_detail");
    public static final BlotterLayoutType INDEX_WAVE = new BlotterLayoutType("index_wave");
    public static final BlotterLayoutType STAGING = new BlotterLayoutType("staging");
    public static final BlotterLayoutType WAVE = new BlotterLayoutType("wave");
    public static final BlotterLayoutType WAVE_DETAIL = new BlotterLayoutType("wave_detail");
    public static final BlotterLayoutType INDEX_WAVE_DETAIL = new BlotterLayoutType("index_wave_detail");
    public static final BlotterLayoutType OUTBOUND_TICKET = new BlotterLayoutType("outbound_ticket");
    public static final BlotterLayoutType INBOUND_TICKET = new BlotterLayoutType("inbound_ticket");
    public static final BlotterLayoutType INDICATION = new BlotterLayoutType("indication");
    public static final BlotterLayoutType TICKET = new BlotterLayoutType("ticket");
    public static final BlotterLayoutType POSITION = new BlotterLayoutType("position");
    public static final BlotterLayoutType ORDER_ENTRY = new BlotterLayoutType("order_entry");
    public static final BlotterLayoutType QUOTE = new BlotterLayoutType("quote");
    public static final BlotterLayoutType FXINCOME = new BlotterLayoutType("fx_income");

    /**
     * Declared after the constants, so static initialisation fills it with non-null references. A
     * new constant must also be added here, or iterator will not return it. Its position here sets
     * where iterator yields it.
     */
    private static final BlotterLayoutType[] ALL_IDS = {ACTIVITY, BASKET, BASKET_DETAIL, INDEX, INDEX_DETAIL, INDEX_WAVE, STAGING, WAVE,
        WAVE_DETAIL, INDEX_WAVE_DETAIL, OUTBOUND_TICKET, INBOUND_TICKET, INDICATION,
        TICKET, POSITION, ORDER_ENTRY, QUOTE, FXINCOME};

    private String name = null;

    /**
     * The constructor is public, so instances beyond the constants can exist. Because equals is
     * not overridden, equality is identity. The class has no readResolve, so a deserialized object
     * is never == to a constant; getName is the value to compare.
     */
    public BlotterLayoutType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns a raw Iterator. Its elements are the BlotterLayoutType entries of ALL_IDS, in
     * declaration order.
     */
    public static Iterator iterator() {
        return new ArrayIterator(ALL_IDS);
    }
}
