/*
 * Market data message of type X, built like MarketData: parsing is delegated to
 * AbstractMarketData, getType reports MARKETDATAINCREMENT, and copy duplicates the base state into
 * a new instance whose no-arg constructor set the type.
 */
package com.brirador.message;

import com.brirador.utils.StringUtils;

public class MarketDataPartial extends AbstractMarketData {
    public MarketDataPartial() {
        setMsgType(StringUtils.intern("X"));
    }

    public MarketDataPartial (String fixMsg) {
        super(fixMsg, "|");
    }

    public MarketDataPartial(String fixMsg, String delim) {
        super(fixMsg, delim);
    }

    @Override
    public short getType() {
        return MARKETDATAINCREMENT;
    }

    @Override
    public Message copy() {
        MarketDataPartial cloned = new MarketDataPartial();
        super.duplicate(cloned);
        return cloned;
    }
}
