/*
 * Market data message of type W: parsing is delegated to AbstractMarketData, getType reports
 * MARKETDATASNAPSHOT, and copy duplicates the base state into a fresh instance made by the no-arg
 * constructor.
 */
package com.brirador.message;

import com.brirador.utils.StringUtils;

public class MarketData extends AbstractMarketData {

    public MarketData () {
        setMsgType(StringUtils.intern("W"));
    }

    public MarketData (String fixMsg) {
        super(fixMsg, "|");
    }

    public MarketData(String fixMsg, String delim) {
        super(fixMsg, delim);
    }

    @Override
    public short getType() {
        return MARKETDATASNAPSHOT;
    }

    @Override
    public Message copy() {
        MarketData cloned = new MarketData();
        super.duplicate(cloned);
        return cloned;
    }
}
