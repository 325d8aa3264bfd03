/*
 * Declares the store-source contract for reading and writing unique IDs, messages, tickets,
 * baskets, waves, custom columns, rollups, staging messages and blotter layouts. No method here
 * declares a checked exception. Commit behaviour is exposed through setAutoCommit and rollback
 * alongside the write methods.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.GlobalTicket;
import com.brirador.base.StagingMessage;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.neuron.client.ColumnState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Interface for all store sources
 */

public interface ITradeStoreSource {
    /**
     * Unique IDs use a short key returning a String, while the lower-bound lookup uses an int key
     * returning an int.
     */
    String getUniqueId(short key);
    int getLowerBoundUniqueId(int key);
    boolean isValidBasketID(String baskID);

    public boolean validateUniqueId(short key, String ticketNumber);
    /**
     * The orderReplace and origOrder flags plus accountid and msgType select which messages linked
     * to orderId are returned.
     */
    public Message[] getAllMessagesByOrderLink(String orderId,
            boolean orderReplace, boolean origOrder,
            String accountid, short msgType);

    public Message[] getAllMessages(String accountID, boolean toplevel,
                                    boolean insertAction, short msgType);

    public Message getMessage(String clOrderId, boolean previousId,
                              boolean toplevel, String accountid, short msgType);

    /**
     * The trade-monitor state is a single boolean written by saveTradeMonitorState and read back
     * by getTradeMonitorState.
     */
    public void saveTradeMonitorState(boolean fromtosom);
    public boolean getTradeMonitorState();
    public HashSet getAllMessageID(short msgType);
    /**
     * The boolean-returning overload takes an extra flag first; saveDTMessage further down has the
     * same shape.
     */
    public boolean saveMessage(boolean tobearchived, Message wmsg, short messageType);
    public void saveMessage(Message wmsg, short msgType);
    /**
     * saveTicketId has a ticket-only and a ticket-plus-accountid overload, and saveTicket accepts
     * either a String ID or a Ticket.
     */
    void saveTicketId(String ticket);

    public String getTicketId(String clorderid);
    public HashMap getAllBaskets(String broker);
    public void saveBasket(Basket zbasket);
    void saveTicket(String zTicketId);
    void saveTicketId(String zTicketId, String accountid);
    void saveBasketSymbolStatus(BasketSymbolStatus bsstemp);
    void saveWaveSymbolStatus(WaveSymbolStatus zwss);
    public String getErrorMsg();
    void updateBasket(Basket basket);
    void updateBasketSymbolStatus(BasketSymbolStatus basket);
    void deleteBasket(Basket basket);
    void deleteBasketSymbolStatus(BasketSymbolStatus basket);
    void saveWave(Wave wave, boolean newBasket);
    /**
     * This archiveBasket takes a date and archive flag, unlike IDBServerAdapter's version with
     * rollups and a manual-ticket flag.
     */
    boolean archiveBasket(String baskID, String date, boolean archive);
    ArrayList unArchiveBaskets(String basketIDs[], boolean overwrite);
    void clearArchiveDB();
    String[] getUnarchivedBaskets(String date, boolean archive);
    /**
     * Both symbol queries take a broker array and an add flag but return different collections:
     * HashMap versus Vector.
     */
    HashMap getCommonSymbols(String broker[], boolean add);
    Vector getAllSymbols(String broker[], boolean add);
    void updateTicket(Ticket ticket);
    void updateOrderCancel(OrderCancel orderCancel);
    void updateOrderReplace(OrderReplace orderReplace);
    void saveTicket(Ticket zticket);
    GlobalTicket[] getGlobalTickets(String src, String newBroker);
    void saveCustomColumn(String id, short no, int width);
    ArrayList getCustomColumns(String username, String uibroker);
    void deleteCustomColumn(String id, String uiusername, short uiwidth,
                            String uibroker);
    String getCustomClass(String id, String uiusername, String ticket,
                          short uiwidth);
    void reconnect();
    void updateCustomClass(String color, short width);
    /**
     * Toplevel rollups are addressed by accountId, rollId and ticketType, with ticket added for
     * save and delete.
     */
    void deleteToplevelRollUp(String ticket, String accountId, String rollId,
                              String ticketType);
    void saveToplevelRollUp(String ticket, String accountId, String rollId,
                            String ticketType);

    ArrayList getToplevelRollUp(String accountId, String rollId,
                                String ticketType);

    void deleteTicket(String ticketId);
    void deleteWaveSymbolStatus(String ticketId, String symbol);
    void deleteWave(Wave wave);
    void saveStagingMessage(StagingMessage sMsg);
    void deleteStagingMessage(String id);
    void updateStagingMessage(StagingMessage sMsg);
    StagingMessage getStagingMessage(String id);
    Vector getStagingMessages(String username);
    void endOfDayDBCleanUp(String[] tickethead);
    void endOfDayDBCleanUp();
    String[][] getCLOrdersAndTicketIDs();
    Vector getAllIndexBaskets(String accountId);
    public Vector getAllRegularBaskets(String accountId);
    /**
     * Despite the parameter name, each index method takes a single BasketSymbolStatus, not an
     * array.
     */
    public void saveIndexBSS(BasketSymbolStatus bssarray);
    public void updateIndexBSS(BasketSymbolStatus bssarray);
    public void deleteIndexBSS(BasketSymbolStatus bssarray);
    public void updateIndexSymbols(Basket indexBasket);
    public String getTicketFromCLOrderID(String id, String date);
    public void updateIndexWave(Wave wave);
    public boolean waveExists(String symbol, String ticket);
    public void saveGlobalTickets(Vector trades, boolean addTicketWaves);
    public void saveCachedWave(Wave wave);
    public void saveBatchExecutions(Vector messages);


    public boolean saveDTMessage(boolean committed, Message wmsg, short messageType);

    public void updateTransmit(short key, String id);

    /**
     * Exposes transaction control to callers: rollback sits next to setAutoCommit.
     */
    public void setAutoCommit(boolean isAutoCommit);
    public void rollback();
    public void updateGTicket(Ticket ticket);
    public void addToTicketTable(String[][] values);



    public ArrayList getUnprocessedExec(String accountId);
    public ArrayList getUnprocessedCanRej(String accountId);
    public void blotterLayoutClear(String accountID);
    public void blotterLayoutSetCurrent(String accountID, int columnId, String name);
    public String blotterLayoutGetCurrent(String tableName, int columnId);
    /**
     * Adding a layout returns an int, and adding a column needs a layoutId.
     */
    public int blotterLayoutAddLayout(String accountID, int columnID, String name);
    public void blotterLayoutAddColumn(int action, int columnId, int no,
        int width, int layoutId, boolean visible);
    public String[] blotterLayoutGetNames(String tableName);
    public ColumnState[] blotterLayoutGetColumns(int columnID);
    public void saveTickets(Ticket[] tickets, boolean useCache, boolean fromFix);
    public void registerListener(DBEngineListener listener);
    public void unregisterListener(DBEngineListener listener);
    /**
     * getExecution has overloads with and without an accountId filter.
     */
    public Execution getExecution(String orderId, boolean fullAlloc);
    public Execution getExecution(String orderId, boolean fullAlloc, String accountId);
    public String[][] getInboundToOutboundMap();
    /**
     * Several inbound ticket IDs are recorded against one outbound client order ID.
     */
    public void saveInboundToOutboundMap(String[] tickets, String outClOrdID);
}
