package com.brirador.sahara.communicator;

import com.brirador.message.MarketData;

/**
 * Market data requests and their rejects share this one entry point. Implementations tell them
 * apart from the message itself.
 */
public interface IMarketDataListener {

    /**   This handler handles the incoming market data request from the FXQuoteFeed.
     * It can handle a market data request and a market data request reject and
     * send them to the correct places. It sets the sender ID for the update event.
     *
     * @see com.brirador.sahara.communicator.IMarketDataListener#handleMarketData(com.brirador.message.MarketData)
     *
     * @param marketData    The MarketData message to handle.
     */
    public void handleMarketData(MarketData marketData);
}
