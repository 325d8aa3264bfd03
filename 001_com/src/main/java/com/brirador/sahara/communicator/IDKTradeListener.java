package com.brirador.sahara.communicator;

import com.brirador.message.DKTrade;

/**
 * The DKTrade event fires only after the ticket and messageModel are updated, so event listeners
 * see the updated state.
 */
public interface IDKTradeListener {

    /**   This handles the incoming DKTrade message. This attaches the DKTrade to
     * the Ticket and updates the messageModel. Then the fireDKTradeEvent() is
     * called.
     *
     * @see com.brirador.sahara.communicator.IDKTradeListener#handleDKTrade(com.brirador.message.DKTrade)
     *
     * @param dkTrade    The DKTrade message to handle. It is always assumed that
     *                    the DKTrades's inbox has been set to the outbound inbox
     *                    before this method is called.
     */
    public void handleDKTrade(DKTrade dkTrade);
}
