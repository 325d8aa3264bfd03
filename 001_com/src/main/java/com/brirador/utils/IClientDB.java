/*
 * Defines the database contract the client uses to store, update, read and archive trading data.
 * This covers tickets, baskets and their symbol statuses, waves, custom columns, staging messages,
 * messages, positions, allocations, customer accounts, blotter layouts and tick sizes.
 * Implementations also report connection state and accept DBEngineListener registrations. Every
 * method declares DBEngineException except getIOIs, getConnectionStatus, registerListener,
 * unregisterListener and getLowerBoundUniqueIdFromDatabase, so callers must handle a database
 * failure on nearly every call.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.GlobalTicket;
import com.brirador.base.Position;
import com.brirador.base.StagingMessage;
import com.brirador.base.TickRuleTbl;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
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

public interface IClientDB
{
	/**
	 * Int codes for an up or a down database; getConnectionStatus also returns an int state.
	 */
	public static final int DB_UP = 1;
	public static final int DB_DOWN = 2;

	public void saveTicket(final Ticket t) throws DBEngineException;

	public void deleteBasket(final String id) throws DBEngineException;

	public void saveBasket(final Basket b) throws DBEngineException;

	public void saveBasketSymbolStatus(final BasketSymbolStatus bss) throws DBEngineException;	

	public void updateBasket(final Basket b) throws DBEngineException;

	public void updateWaveSymbolStatus(final WaveSymbolStatus[] bss) throws DBEngineException;

	/**
	 * The flag says whether saving the wave also updates basket symbol statuses.
	 */
	public void saveWave(final Wave w,boolean updateBasketSymbolStatus) throws DBEngineException;

	public void saveWaveSymbolStatus(final WaveSymbolStatus wss) throws DBEngineException;

	public void updateWave(final Wave w) throws DBEngineException;

	public void updateCustomClass(final String id, final String isinId, final String className, final CustomColumnBean data) throws DBEngineException;

	public void saveCustomColumn(final String id, final short customColumnId, final int position) throws DBEngineException;

	public void deleteCustomColumn(final String basketId, final String id, final short customColumnId, final String columnName) throws DBEngineException;

	public void saveStagingMessage(final StagingMessage sm) throws DBEngineException;

	public void deleteStagingMessage(final String id) throws DBEngineException;

	public void reconnect() throws DBEngineException;

	/**
	 * End-of-day cleanup comes in two forms: one limited to the given ids and one with no ids.
	 */
	public void endOfDayDBCleanUp(String[] ids) throws DBEngineException;

	public void endOfDayDBCleanUp() throws DBEngineException;

	public boolean isValidBasketID(String id) throws DBEngineException;

	/**
	 * deleteRows chooses whether the archived rows are also removed; the result is returned as a
	 * boolean.
	 */
	public boolean archiveBasket(String basketId, ArrayList ids, boolean deleteRows) throws DBEngineException;
	
	/**
	 * The only method that declares a plain Exception rather than DBEngineException.
	 */
	public long getLowerBoundUniqueIdFromDatabase(int type,short dataType) throws Exception;

	public String[][] getUnarchivedBaskets(String accountId, boolean formShows, String prefix) throws DBEngineException;

	public IOI[] getIOIs();

	public HashMap getAllBaskets(String accountId) throws DBEngineException;

	/**
	 * Mirrors archiveBasket with a deleteRows choice, taking the basket, its symbol ids and a
	 * prefix, and returns a Map.
	 */
	public Map unArchiveBaskets(String basketId, String[] symbolIds, boolean deleteRows, String prefix) throws DBEngineException;

	public ArrayList getCustomColumns(String basketId, String basketSymbolStatusId) throws DBEngineException;

	public Vector getStagingMessages(String basketId) throws DBEngineException;

	public GlobalTicket[] getGlobalTickets(String basketId, String basketSymbolStatusId) throws DBEngineException;

	/**
	 * saveMessage comes with and without a commit flag, and only the flagged form returns a
	 * boolean. saveMessages takes an array, returns a boolean array, and puts the commit flag
	 * last.
	 */
	public boolean saveMessage(boolean commitIfSuccessfull, Message message, short operation) throws DBEngineException;

	public void saveMessage(Message message, short operation) throws DBEngineException;

	public String blotterLayoutGetCurrent(String accountId, int viewName) throws DBEngineException;

	public BlotterLayoutPair[] blotterLayoutGetNames(String accountId) throws DBEngineException;

	public ColumnState[] blotterLayoutGetColumns(int layoutId) throws DBEngineException;

	public void deleteReplacedOrder(String replacedOrderId) throws DBEngineException;

	public boolean[] saveMessages(Message[] messages, short operation, boolean commitIfSuccessfull) throws DBEngineException;

	/**
	 * Basket symbol statuses and index statuses each have array forms to save, delete and, further
	 * down, update with EditBSS properties.
	 */
	public void saveBasketSymbolStatus(final BasketSymbolStatus[] bss) throws DBEngineException;

	public void deleteBasketSymbolStatus(final BasketSymbolStatus[] bss) throws DBEngineException;

	public void saveIndexBSS(final BasketSymbolStatus[] bss) throws DBEngineException;

	public void deleteIndexBSS(final BasketSymbolStatus[] bss) throws DBEngineException;

	public ArrayList getInboundTickets(String rootId) throws DBEngineException;

	/**
	 * Positions can be saved, updated or deleted one at a time or as arrays; deletePosition with
	 * only an account id takes no positions at all.
	 */
	public void savePosition(String accountId, Position[] positions) throws DBEngineException;

	public void deletePosition(String accountId, Position[] positions) throws DBEngineException;

	public void updatePosition(String accountId, Position[] positions) throws DBEngineException;

	public void savePosition(String accountId, Position position) throws DBEngineException;

	public void deletePosition(String accountId, Position position) throws DBEngineException;

	public void updatePosition(String accountId, Position position) throws DBEngineException;

	public void deletePosition(String accountId) throws DBEngineException;

	public Position[] getPositions(String accountId) throws DBEngineException;

	public void saveAllocations(String userId, HashMap allocations) throws DBEngineException;

	public void removeAllocations(String userId, String basketSymbolStatusId) throws DBEngineException;

	public void saveTickets(Ticket[] tickets, boolean update, boolean commit) throws DBEngineException;

	/**
	 * Listener registration declares no exception, unlike the data methods around it.
	 */
	public void registerListener(DBEngineListener dbListener);

	public void unregisterListener(DBEngineListener dbListener);

	public Map getTicketMessages(Map filters, boolean showChildren) throws DBEngineException;

	public List getLastMessages(String accountId, int id) throws DBEngineException;

	public HashMap getCustomerAccounts(String general, String accountTable) throws DBEngineException;

	public void saveCustomerAccountInfo(String table, String id, String name, String value) throws DBEngineException;

	public void deleteCustomerAccountInfo(String table, String id, String name, String where) throws DBEngineException;

	public ArrayList getArchiveConfig() throws DBEngineException;

    /**
     * Returns a two-dimensional String table, as getUnarchivedBaskets does.
     */
    public String[][] getOrderCache(String accountId, boolean showCheckBox) throws DBEngineException;
    
	public String[] getArchivedFiles() throws DBEngineException;

	public void importArchivedData(String archivedFileName) throws DBEngineException;

	public void doArchiving() throws DBEngineException;

	public void deleteInboundOrders(String[] ids) throws DBEngineException;

	/**
	 * Returns an int state of the same type as DB_UP and DB_DOWN, and declares no exception.
	 */
	public int getConnectionStatus();

	public void updateBasketSymbolStatus(BasketSymbolStatus[] bss, EditBSS[] properties) throws DBEngineException;

	public void updateIndexBSS(BasketSymbolStatus[] indexBss, EditBSS[] properties) throws DBEngineException;

	public void initializeMessageSequenceNumberTable() throws DBEngineException; 
	
	public void archiveInboundTickets(String accountId, List ids) throws DBEngineException;
	
	 /**
	  * Returns tick sizes grouped into lists under Integer keys.
	  */
	 public Map<Integer, List<TickRuleTbl.TickSize>> loadTickSizeMap() throws DBEngineException;
	
}
