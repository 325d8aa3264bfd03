/*
 * Declares the server-side half of the basket-server protocol. It covers RMI and JMS start-up and
 * shutdown, handlers for basket, wave, symbol, allocation-account, opening-position, IOI, message
 * and ticket changes, and outward notices such as status, validator results, load messages and
 * plugin events. Most handlers take a raw connection Map first, then the data and, for several
 * basket edits, a user string. Many mirror IClientSideProtocolDriver methods but add that context.
 * Load data arrives as LoadMessage objects.
 */
package com.brirador.basketserver;

import com.brirador.base.AllocationAccount;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.EditBasket;
import com.brirador.base.EditMessage;
import com.brirador.base.EditPosition;
import com.brirador.base.EditWSS;
import com.brirador.base.EditWave;
import com.brirador.base.MessageBean;
import com.brirador.base.Position;
import com.brirador.base.PositionKey;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.config.validators.ValidatorResult;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.server.IFixConnectionStatus;
import com.aldavio.plugin.PluginEvent;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IServerSideProtocolDriver {
    /**
     * RMI and JMS each have their own start and shutdown pair, declared separately from this
     * general startUp.
     */
    public void startUp() throws Throwable;

    public void startUpRMI() throws Throwable;

    public void startUpJMS() throws Throwable;

    public void shutDownRMI() throws Throwable;

    public void shutDownJMS() throws Throwable;

    /**
     * The leading raw Map is untyped, so its keys and values are not checked at compile time; the
     * matching client-side sendBasket has no such argument.
     */
    public void processBasket(Map connectionInfo, Basket basket) throws Exception;

    public void processBasket(Map connectionInfo, Basket[] baskets) throws Exception;

    public void processWave(Map connectionInfo, Wave wave) throws Exception;

    public void processWave(Map connectionInfo, Wave[] wave) throws Exception;

    /**
     * Compared with the client-side basketSymbolAdded, this form adds the leading Map and a
     * trailing user string.
     */
    public void basketSymbolAdded(Map connectioninfo, String basketId, BasketSymbolStatus basketSymbolStatus, String user) throws Exception;

    public void basketSymbolAdded(Map connectioninfo, String basketId, BasketSymbolStatus[] basketSymbolStatus, String user)
            throws Exception;

    public void basketSymbolDeleted(Map connectioninfo, String basketId, String symbol, String user) throws Exception;

    public void basketSymbolDeleted(Map connectioninfo, String basketId, String[] symbol, String user) throws Exception;

    public void basketDeleted(Map connectioninfo, String basketId, boolean archive) throws Exception;

    /**
     * Unlike the single-id overload, the array form takes an archiveWaves map alongside the
     * archive flag.
     */
    public void basketDeleted(Map connectioninfo, String[] basketIds, boolean archive, Map archiveWaves) throws Exception;

    public void basketEdited(Map connectioninfo, String basketId, EditBasket editBasket, String user) throws Exception;

    public void basketSymbolEdited(Map connectioninfo, String basketId, EditBSS editBSS, String user) throws Exception;

    public void basketSymbolEdited(Map connectioninfo, String basketId, EditBSS[] editBSS, String user) throws Exception;

    /**
     * basketId and user are both Strings passed by position, so swapping them compiles without
     * error; here user precedes the account, while the symbol methods put user last.
     */
    public void basketAllocationAccountAdded(Map connectioninfo, String basketId, String user, AllocationAccount acct) throws Exception;

    public void basketAllocationAccountEdited(Map connectioninfo, String basketId, String user, AllocationAccount acct) throws Exception;

    public void basketAllocationAccountsDeleted(Map connectioninfo, String basketId, String user, List acctArrayList) throws Exception;

    public void processOpeningPosition(Map connectioninfo, String clientId, Position []positions) throws Exception;

    public void openingPositionEdited(Map connectioninfo, String clientId, EditPosition[] editPosition) throws Exception;

    public void openingPositionDeleted(Map connectioninfo, String clientId, PositionKey []key) throws Exception;

    public void ioiDeleted(Map connectioninfo, IOI[] iois) throws Exception;
    
    /**
     * Overload with only the connection Map and no IOI array.
     */
    public void ioiDeleted(Map connectioninfo) throws Exception;

    public void unsolicitedMessageDeleted(Map connectioninfo, Execution[] unsols) throws Exception;
    
	public void sendPluginEvent (PluginEvent pe) throws Exception;
    
	public Set<String> getConnectedUsers() throws Exception;
	
	public void processOutboundMessages(Map connectioninfo, MessageBean message) throws Exception;

    public void processInboundMessages(Map connectioninfo, MessageBean message) throws Exception;

    public void notify(Map connectionInfo, String flowId) throws Exception;

    /**
     * Same flowId notification without a connection Map.
     */
    public void notify(String flowId) throws Exception;

    public void notifyValidatorResult(Map connectionInfo, ValidatorResult validatorResult, short code) throws Exception;

    public void processObject(Map connectionInfo, Object obj) throws Exception;

    public void statusChanged(IFixConnectionStatus status) throws Exception;

    public void inboundOrdersDeleted(Map connectionInfo, String []compId) throws Exception;

    public void testNetwork(Map connectionInfo, int size, int rate) throws Exception;
    
    public void unCommitWave(Map connectionInfo, String basketId, String waveId) throws Exception;

    /**
     * Takes the same TradeMonitorStatusMessage type that
     * IClientSideProtocolDriver.getTradeMonitorStatus returns.
     */
    public void tradeMonitorStatusUpdate(TradeMonitorStatusMessage message) throws Exception;
    
    /**
     * Carries an int status plus a raw Map, matching the Map type that
     * IClientSideProtocolDriver.getSystemHealthStatus returns.
     */
    public void systemHealthStatusUpdate(int status, Map message) throws Exception;
    
    /**
     * The LoadMessage's getType tells which of its payload fields is set, so a handler has to
     * branch on it before reading data.
     */
    public void processLoadMessage(Map connectionInfo, LoadMessage msg) throws Exception;
    public void processLoadMessageToAll(Map connectionInfo, LoadMessage msg) throws Exception;

    public void waveSymbolEdited(Map connectionInfo, String basketId, String waveId, EditWSS []editWSS) throws Exception;
    
    public void waveEdited(Map connectionInfo, String basketId, String waveId, EditWave editWave) throws Exception;
    public void inboundOrdersArchived(Map connectionInfo, List identifier) throws Exception;
    public void processUnarchivedIndividualOrders(Map connectionInfo, List identifiers, List results) throws Exception;
 
    /**
     * Called when a client times out, so that data associated with the local user can be cleaned up.
     */
    public void clientTimedOut(String localUser);

    public void processInboundTickets(Map connectionInfo, Ticket[] tickets) throws Exception;

    public void secondaryServerStatusChanged(int domain, String status) throws Exception;
 
    public void editMessages(Map connectionInfo, EditMessage editMessage[]) throws Exception;
    
    /**
     *  Delegate triggers secondary server for status updates
     * @param serverStatusEvent
     * @throws Exception
     */
    
    public void processServerStatusEvent(ServerStatusEvent serverStatusEvent) throws Exception;
    
    public void sendEndOfQueueMessage() throws Exception;
    
    /**
     * Takes an array of ids together with the connection Map; the interface does not fix what an
     * empty array does.
     */
    public void flushAllMessagesOfTicket(Map connectionInfo, String[] idArray) throws Exception;
}
