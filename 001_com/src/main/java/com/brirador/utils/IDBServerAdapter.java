/*
 * Declares the database layer the server uses to persist and reload trading data: tickets,
 * baskets, waves, symbol statuses, messages, positions, allocations, custom columns, blotter
 * layouts, FIX message logs, tick sizes and archives. Most methods signal a failed database
 * operation by throwing DBEngineException, so callers must handle it per call. A handful return
 * without any checked exception, and resetConnection throws Throwable. Many operations come as
 * pairs of a single-record and an array or varargs form, so a change to one persistence rule
 * usually has to be mirrored in its sibling.
 */
package com.brirador.utils;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.Position;
import com.brirador.base.PositionKey;
import com.brirador.base.StagingMessage;
import com.brirador.base.TickRuleTbl;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.Message;
import com.brirador.neuron.client.BlotterLayoutPair;
import com.brirador.neuron.client.ColumnState;
import com.brirador.utils.customcolumn.CustomColumnBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *
 * <p>Description: contains the interface to the database layer </p>
 *
 */
public interface IDBServerAdapter {
    /**
     * These codes are 1 for up and 2 for down, while IConnectionStatus uses 0 for DOWN and 1 for
     * UP, so a getConnectionStatus result must not be compared against the IConnectionStatus
     * constants.
     */
    public static final int DB_UP = 1;
    public static final int DB_DOWN = 2;

    // basics
    void saveTicket(Ticket zticket) throws DBEngineException;

    /**
     * Baskets are removed by ID string, while saving and updating take the whole Basket object.
     */
    void deleteBasket(String basketID) throws DBEngineException;

    void saveBasket(Basket basket) throws DBEngineException;

    /**
     * Single-record form; an array overload further down saves many BasketSymbolStatus rows in one
     * call.
     */
    public void saveBasketSymbolStatus(BasketSymbolStatus zbss) throws
            DBEngineException;

    void updateBasket(Basket basket) throws DBEngineException;

    /**
     * Wave symbol statuses are updated as an array but saved one at a time through
     * saveWaveSymbolStatus.
     */
    void updateWaveSymbolStatus(WaveSymbolStatus[] zwss) throws
            DBEngineException;

    /**
     * The same wave-plus-newBasket signature appears in ITradeServerAdapter and ITradeStoreSource,
     * so the flag's meaning must stay consistent across all three.
     */
    void saveWave(Wave zwave, boolean newBasket) throws DBEngineException;

    void saveWaveSymbolStatus(WaveSymbolStatus zwss) throws DBEngineException;

    void updateWave(Wave zwave) throws DBEngineException;

    /**
     * Custom columns are keyed differently per operation: save by name, type and rowType; delete
     * by name, className, type and account; update by name, className, method and a
     * CustomColumnBean.
     */
    void saveCustomColumn(String name, short type, int rowType) throws
            DBEngineException;

    void deleteCustomColumn(String name, String className, short type,
                            String account) throws DBEngineException;

    void updateCustomClass(String name, String className, String method,
                           CustomColumnBean customColumnBean) throws
            DBEngineException;

    // staging messages
    void saveStagingMessage(StagingMessage zsmsg) throws DBEngineException;

    void deleteStagingMessage(String id) throws DBEngineException;

    // db opts
    void reconnect() throws DBEngineException;

    /**
     * Two cleanup overloads: this one bounds the work by a begin and end ticket string, the other
     * takes no range.
     */
    void endOfDayDBCleanUp(String begTicket, String endTicket) throws
            DBEngineException;

    void endOfDayDBCleanUp() throws DBEngineException;

    boolean isValidBasketID(String basketID) throws DBEngineException;

    /**
     * The rollups are passed as a raw ArrayList, and the boolean result reports the archive
     * outcome to the caller.
     */
    boolean archiveBasket(String basketID, ArrayList toplevelRollups,
                          boolean deleteManualTickets) throws DBEngineException;

    /**
     * Unique values are addressed by both a string key and a short type, and neither this getter
     * nor its setter declares DBEngineException.
     */
    int getUniqueValue(String key, short type);

    public void setUniqueValue(String key, short type, int value);

    /**
     * Returns a two-dimensional string array rather than Basket objects; callers index rows and
     * columns directly.
     */
    String[][] getUnarchivedBaskets(String fromDate, boolean includeManualTickets,
                                    String account) throws DBEngineException;

    /**
     * IOIs and allocations are returned as arrays without any checked exception.
     */
    IOI[] getIOIs();

    Allocation[] getAllocations();

    HashMap getAllBaskets(String broker) throws DBEngineException;

    /**
     * unArchiveBaskets takes the same toDate, includeManualTickets and account filters as
     * getUnarchivedBaskets, plus the chosen basket IDs.
     */
    Map unArchiveBaskets(String toDate, String[] basketIDs,
                         boolean includeManualTickets, String account) throws
            DBEngineException;

    ArrayList getCustomColumns(String c, String a) throws DBEngineException;

    Vector getStagingMessages(String accountID) throws DBEngineException;

    /**
     * Deletion works on a Message array, while the saveMessage overloads below take one message
     * each.
     */
    void deleteMessage(boolean dtMsgType, Message[] wmsg, short msgType) throws
            DBEngineException;

    /**
     * This overload takes the dtMsgType flag first and returns a boolean; the next overload omits
     * both.
     */
    boolean saveMessage(boolean dtMsgType, Message wmsg, short msgType) throws
            DBEngineException;

    void saveMessage(Message wmsg, short msgType) throws DBEngineException;

    // fix messages
    // save fix messages to db
    boolean saveFixMessage(String broker, String sendingTime, String senderSubID,
                           String targetSubID, String senderLocationID,
                           String targetLocationID, String msgType, String msgContent,
                           int seqNum, boolean in, String clOrdID, boolean isFIXT) throws
            DBEngineException;

    // delete fix messages from db for a specific client (name) by date
    boolean deleteFixMessage(String broker, String[] endDate, boolean replyError) throws
            DBEngineException;

    // blotter layouts
    // returns uid of current layout
    String blotterLayoutGetCurrent(String broker, int customerId) throws DBEngineException;

    // returns array of layout names
    BlotterLayoutPair[] blotterLayoutGetNames(String broker) throws DBEngineException;

    // returns all columns for a layout
    ColumnState[] blotterLayoutGetColumns(int layoutId) throws DBEngineException;
    // deletes replaced order
    void deleteReplacedOrder(String origOrderId) throws DBEngineException;

    /**
     * Batch save that returns a boolean array instead of a single result, with doNotArchive
     * applied to the whole batch.
     */
    public boolean[] saveMessages(Message[] messages, short messageType,
                                  boolean doNotArchive)
            throws DBEngineException;

    /**
     * Each message to update is mapped to an Integer index.
     */
    public void updateMessage(Map<Message, Integer> messageIndexMap) throws
            DBEngineException;

    void saveBasketSymbolStatus(BasketSymbolStatus[] bssarray) throws
            DBEngineException;

    void deleteBasketSymbolStatus(BasketSymbolStatus[] bssarray) throws
            DBEngineException;

    /**
     * Index-basket counterparts of the BasketSymbolStatus array save and delete, with the same
     * array signatures.
     */
    void saveIndexBSS(BasketSymbolStatus[] bssarray) throws DBEngineException;

    void deleteIndexBSS(BasketSymbolStatus[] bssarray) throws DBEngineException;

    ArrayList getInboundTickets(String account) throws DBEngineException;

    /**
     * Positions are written and deleted under a brokerID; the array and single forms of save,
     * update and delete must be kept in step.
     */
    void savePosition(String brokerID, Position[] positions) throws
            DBEngineException;

    void deletePosition(String brokerID, PositionKey[] posKeys) throws
            DBEngineException;

    void deletePosition(String brokerID, PositionKey posKey) throws DBEngineException;

    void updatePosition(String brokerID, Position[] posArray) throws
            DBEngineException;

    void savePosition(String brokerID, Position p) throws DBEngineException;

    void updatePosition(String brokerID, Position p) throws DBEngineException;

    /**
     * With only a brokerID and no PositionKey, this overload takes no key to narrow which
     * positions it affects.
     */
    void deletePosition(String brokerID) throws DBEngineException;

    /**
     * Positions are read back by accountId, while every write is keyed by brokerID.
     */
    Position[] getPositions(String accountId) throws DBEngineException;

    void saveAllocations(String id, HashMap checkMap) throws DBEngineException;

    void removeAllocations(String id, String ticketNum) throws DBEngineException;

    /**
     * Batch ticket save with overwrite and zeroStatus flags applied to every ticket in the array.
     */
    void saveTickets(Ticket[] zticket, boolean overwrite, boolean zeroStatus) throws
            DBEngineException;

    /**
     * Add a listener to the service to receive DBEngine notification
     * @param listener DBEngineListener
     */
    void registerListener(DBEngineListener listener);

    /**
     * Remove a listener to the service to receive DBEngine notification
     * @param listener DBEngineListener
     */
    void unregisterListener(DBEngineListener listener);

    Map getTicketMessages(Map msgIdMap, boolean hasManualTicket) throws DBEngineException;

    /**
     * The count argument bounds how many messages are returned for the ticket.
     */
    List getLastMessages(String tickId, int count) throws DBEngineException;

    ArrayList getArchiveConfig() throws DBEngineException;

    /**
     * The clause string is passed in by the caller, and the result comes back as raw string rows.
     */
    String[][] getOrderCache(String clause, boolean isSharedAccount) throws DBEngineException;

    String[] getArchivedFiles() throws DBEngineException;

    void importArchivedData(String filename) throws DBEngineException;

    void doArchiving() throws DBEngineException;

    void deleteInboundOrders(String[] clOrderIDs) throws DBEngineException;

    int getConnectionStatus(); // return DB_UP or DB_DOWN

    /**
     * Takes parallel arrays of BasketSymbolStatus and EditBSS; updateIndexBSS below has the same
     * shape for index baskets.
     */
    void updateBasketSymbolStatus(BasketSymbolStatus[] bssArray, EditBSS[] editBssArray) throws
            DBEngineException;

    void updateIndexBSS(BasketSymbolStatus[] bssArray, EditBSS[] editBssArray) throws
            DBEngineException;

    void initializeMessageSequenceNumberTable() throws DBEngineException;

    public void archiveInboundTickets(String broker, List activeBasketIDs) throws DBEngineException;

    /**
     * Bunched-message writes take varargs and a shouldCommit flag; delete works by ID strings
     * rather than Message objects.
     */
    public void saveBunchedMessage(boolean shouldCommit, Message... messages) throws DBEngineException;

    public void updateBunchedMessage(boolean shouldCommit, Message... messages) throws DBEngineException;

    public void deleteBunchedMessage(boolean shouldCommit, String... ids) throws
            DBEngineException;

    /**
     * Takes symbols as varargs plus a header flag and returns message lists grouped under string
     * keys.
     */
    public Map<String, List<Message>> loadBunchedMessage(boolean header, String... symbols) throws DBEngineException;

    /**
     * Tick sizes come back as lists grouped under Integer keys.
     */
    public Map<Integer, List<TickRuleTbl.TickSize>> loadTickSizeMap() throws DBEngineException;

    /**
     * Unlike most methods, this one declares no checked exception, and isArchiving is passed
     * alongside the tickets map.
     */
    public void deleteAllIOI(Map tickets, boolean isArchiving);

    public List<Execution> getUnsolicitedExecutions() throws DBEngineException;

    public List<DKTrade> getDKTrades() throws DBEngineException;

    /**
     * Unsolicited executions are deleted given both an accountTickets map and the Execution array.
     */
    public void deleteUnsolicitedExecutions(Map accountTickets, Execution[] executions) throws DBEngineException;

    /**
     * Declares Throwable, the broadest checked type, so every caller must catch or rethrow
     * Throwable.
     */
    public void resetConnection() throws Throwable;
}
