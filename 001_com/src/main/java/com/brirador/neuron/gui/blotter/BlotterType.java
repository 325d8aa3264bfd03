/*
 * Lists the blotter kinds. Each kind has a short IPTSData id and a display name, and most also
 * have a package name, a row object class and an object name. The constructors run while the enum
 * class initializes, before the static block, and look up each name in the resource bundle when a
 * key is given. The static block then indexes every constant by its id widened to Integer. The
 * static lookups map an id to a type or a name, or search for a package name.
 */
package com.brirador.neuron.gui.blotter;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.IPTSData;
import com.brirador.base.Position;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.IOI;
import com.brirador.message.TicketMessage;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.gui.ResourceBundleAccess;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public enum BlotterType {
    BASKET(IPTSData.BASKET, "custom.blotter.basket.name", "Basket", "basket", Basket.class, "basket"),
    WAVE(IPTSData.WAVE, "custom.blotter.wave.name", "Wave", "wave", Wave.class, "wave"),
    BASKET_DETAIL(IPTSData.BASKETSYMBOLSTATUS, "custom.blotter.basketdetail.name", "Basket Detail", "basket_detail", BasketSymbolStatus.class, "bss"),
    WAVE_DETAIL(IPTSData.WAVESYMBOLSTATUS, "custom.blotter.wavedetail.name", "Wave Detail", "wave_detail", WaveSymbolStatus.class, "wss"),
    TICKET(IPTSData.TICKET, null, "Ticket"),
    BASKET_VECTOR(IPTSData.BASKETVECTOR, null, "Basket Vector"),
    BASKET_SYMBOL_VECTOR(IPTSData.BASKETSYMBOLVECTOR, null, "Basket Symbol Vector"),
    INDEX_BASKET(IPTSData.INDEXBASKET, "custom.blotter.indexbasket.name", "Index Basket", "index", Basket.class, "basket"),
    INDEX_WAVE(IPTSData.INDEXWAVE, "custom.blotter.indexwave.name", "Index Wave", "index_wave", Wave.class, "wave"),
    INDEX_BASKET_VECTOR(IPTSData.INDEXBASKETVECTOR, null, "Index Basket Vector"),
    INDEX_BASKET_SYMBOL_VECTOR(IPTSData.INDEXBASKETSYMBOLVECTOR, "custom.blotter.indexbasketdetail.name", "Index Basket Detail", "index_detail", BasketSymbolStatus.class, "bss"),
    CUSTOM_CELL(IPTSData.CUSTOMCELL, null, "Custom Cell"),
    ACTIVITY(IPTSData.ACTIVITY, "custom.blotter.activity.name", "Activity", "activity", TicketMessage.class, "activity"),
    STAGING(IPTSData.STAGING, "custom.blotter.stagedorder.name", "Staging"),
    INDEX_WAVE_DETAIL(IPTSData.INDEXWAVESYMBOLSTATUS, "custom.blotter.indexwavedetail.name", "Index Wave Detail", "index_wave_detail", WaveSymbolStatus.class, "wss"),
    POSITION(IPTSData.POSITION, "custom.blotter.position.name", "Position", "position", Position.class, "position"),
    QUOTE(IPTSData.QUOTE, "custom.blotter.quote.name", "Quote", "quote", Quote.class, "quote"),
    INBOUNDTICKET_DUMMY(IPTSData.INBOUNDTICKET, null, "Inbound Ticket Dummy"),
    OUTBOUND_TICKET(IPTSData.OUTBOUND_TICKET_GLOBAL, "custom.blotter.outboundticket.name", "Outbound Ticket", "outboundticket", Ticket.class, "ticket"),
    INBOUND_TICKET(IPTSData.INBOUND_TICKET_GLOBAL, "custom.blotter.inboundticket.name", "Inbound Ticket", "inboundticket", Ticket.class, "ticket"),
    INDICATION(IPTSData.INDICATION, "custom.blotter.indication.name", "Indication", "indication", IOI.class, "ioi"),
    ORDER_ENTRY(IPTSData.ORDER_ENTRY, "custom.blotter.orderentry.name", "Order Entry", "order_entry", Quote.class, "quote");

    /**
     * This map is filled only by the static block, which runs after all constants exist, so a
     * constructor can't use it. If two constants shared an id, the later put would replace the
     * earlier one.
     */
    private static Map<Integer, BlotterType> blottersMap;

    private short ptsData;

    private String name;

    private String packageName;

    private Class objectClass;

    private String objectName;

    /**
     * A non-blank key goes to ResourceBundleAccess together with defaultValue. A null or blank key
     * skips the bundle, so TICKET's name is simply "Ticket".
     */
    BlotterType(short ptsData, String key, String defaultValue, String packageName, Class objectClass, String objectName) {
        this.ptsData = ptsData;
        this.packageName = packageName;
        this.objectClass = objectClass;
        this.objectName = objectName;
        if (StringUtils.isNotBlank(key)) {
            this.name = ResourceBundleAccess.getInstance().getString(key, defaultValue);
        } else {
            this.name = defaultValue;
        }
    }

    /**
     * packageName, objectClass and objectName are left null, so a type built this way, such as
     * STAGING, is never returned by getBlotterType(String).
     */
    BlotterType(short ptsData, String key, String defaultValue) {
        this(ptsData, key, defaultValue, null, null, null);
    }

    BlotterType(short ptsData, String key) {
        this(ptsData, key, "");
    }

    public short getId() {
        return ptsData;
    }


    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Class getObjectClass() {
        return objectClass;
    }

    public String getObjectName() {
        return objectName;
    }

    /**
     * The short is widened to Integer to match the map keys, which were stored as int; a Short key
     * would never equal an Integer key.
     */
    public static String getBlotterName(short ptsdata) {
        return getBlotterName(Integer.valueOf(ptsdata));
    }

    /**
     * An unknown id gives back its own text, so 999 gives "999". A null id gives an empty string,
     * because HashMap.get accepts a null key.
     */
    public static String getBlotterName(Integer ptsdataOrId) {
        BlotterType type = blottersMap.get(ptsdataOrId);
        String result;
        if (type == null) {
            result = ptsdataOrId == null ? "" : ptsdataOrId.toString();
        } else {
            result = type.getName();
        }
        return result;
    }

    public static BlotterType getBlotterType(short ptsdata) {
        return getBlotterType(Integer.valueOf(ptsdata));
    }

    /**
     * An id with no constant gives null; unlike getBlotterName, there is no fallback.
     */
    public static BlotterType getBlotterType(Integer ptsdataOrId) {
        return blottersMap.get(ptsdataOrId);
    }


    /**
     * This is a linear search over the map's values, whose order HashMap doesn't fix. The result
     * doesn't depend on that order because the constants' non-null package names are all distinct,
     * so "index" gives INDEX_BASKET. Empty input and unmatched names give null. A constant with a
     * null packageName never matches, since equals(null) is false.
     */
    public static BlotterType getBlotterType(String packageName) {
        if (com.brirador.utils.StringUtils.isNullOrEmpty(packageName)) {
            return null;
        }

        Iterator<BlotterType> blotterTypeIter = blottersMap.values().iterator();
        while (blotterTypeIter.hasNext()) {
            BlotterType blotterType = blotterTypeIter.next();
            if (packageName.equals(blotterType.getPackageName())) {
                return blotterType;
            }
        }
        return null;
    }

    static {
        // Each constant is listed by hand, so a new constant can't be found by the static lookups
        // until a put for it is added here.
        blottersMap = new HashMap<Integer, BlotterType>();
        blottersMap.put((int) BASKET.getId(), BASKET);
        blottersMap.put((int) WAVE.getId(), WAVE);
        blottersMap.put((int) BASKET_DETAIL.getId(), BASKET_DETAIL);
        blottersMap.put((int) WAVE_DETAIL.getId(), WAVE_DETAIL);
        blottersMap.put((int) TICKET.getId(), TICKET);
        blottersMap.put((int) BASKET_VECTOR.getId(), BASKET_VECTOR);
        blottersMap.put((int) BASKET_SYMBOL_VECTOR.getId(), BASKET_SYMBOL_VECTOR);
        blottersMap.put((int) INDEX_BASKET.getId(), INDEX_BASKET);
        blottersMap.put((int) INDEX_WAVE.getId(), INDEX_WAVE);
        blottersMap.put((int) INDEX_BASKET_VECTOR.getId(), INDEX_BASKET_VECTOR);
        blottersMap.put((int) INDEX_BASKET_SYMBOL_VECTOR.getId(), INDEX_BASKET_SYMBOL_VECTOR);
        blottersMap.put((int) CUSTOM_CELL.getId(), CUSTOM_CELL);
        blottersMap.put((int) ACTIVITY.getId(), ACTIVITY);
        blottersMap.put((int) STAGING.getId(), STAGING);
        blottersMap.put((int) INDEX_WAVE_DETAIL.getId(), INDEX_WAVE_DETAIL);
        blottersMap.put((int) POSITION.getId(), POSITION);
        blottersMap.put((int) QUOTE.getId(), QUOTE);
        blottersMap.put((int) INBOUNDTICKET_DUMMY.getId(), INBOUNDTICKET_DUMMY);
        blottersMap.put((int) OUTBOUND_TICKET.getId(), OUTBOUND_TICKET);
        blottersMap.put((int) INBOUND_TICKET.getId(), INBOUND_TICKET);
        blottersMap.put((int) INDICATION.getId(), INDICATION);
        blottersMap.put((int) ORDER_ENTRY.getId(), ORDER_ENTRY);
    }
}
