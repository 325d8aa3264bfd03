/*
 * Declares a smaller trade-server persistence contract covering cleanup, ticket lookup by client
 * order ID, message, basket and wave saves, order cache and customer accounts. Every method throws
 * DBEngineException.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.Message;

import java.util.HashMap;

/**
 * <p>Title: Indigo</p>
 * <p>Description: contains the interface to the database layer</p>
 */
public interface ITradeServerAdapter {
    // basics
    void endOfDayDBCleanUp(String[] tickethead) throws DBEngineException;
    void endOfDayDBCleanUp() throws DBEngineException;
    /**
     * Looks up by id and broker; ITradeStoreSource declares the same method name with id and date.
     */
    String getTicketFromCLOrderID(String id, String broker) throws
            DBEngineException;
    boolean saveMessage(boolean shouldCommit, Message wmsg, short msgtype) throws
            DBEngineException;
    void saveWave(Wave zwave, boolean newBasket) throws DBEngineException;
    void saveBasket(Basket zbasket) throws DBEngineException;
    void saveBasketSymbolStatus(BasketSymbolStatus bsstemp) throws DBEngineException;
    void saveWaveSymbolStatus(WaveSymbolStatus zwss) throws DBEngineException;
    void updateBasket(Basket basket) throws DBEngineException;
    void updateBasketSymbolStatus(BasketSymbolStatus basket) throws DBEngineException;
    void saveTicketId(String zTicketId, String accountid) throws DBEngineException;
    /**
     * The boolean here is saveToFixCache, whereas IDBServerAdapter's getOrderCache takes a clause
     * and isSharedAccount.
     */
    String[][] getOrderCache(String fromDate, boolean saveToFixCache) throws DBEngineException;
    HashMap getCustomerAccounts(String username, String layoutName) throws DBEngineException;
}
