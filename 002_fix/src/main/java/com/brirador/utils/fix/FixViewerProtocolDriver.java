/*
 * Implements the AbstractClientSideProtocolDriver contract with no server behind it: every void
 * method returns at once, and every query returns null, an empty collection, zero or its own
 * argument. Sending a basket, wave, allocation account or lock set gives back the very object
 * passed in, so callers that replace their reference with the result keep working. Callers must
 * expect null from getters such as getBaskets, getUserProfile and executeRemoteCall. Only
 * getDestinations, getCustomColumns and getCustomerAccounts return empty collections instead. The
 * class has no fields, so instances share no state, and init, connect and disconnect need no
 * particular order.
 */
package com.brirador.utils.fix;

import com.brirador.base.AllocationAccount;
import com.brirador.base.Basket;
import com.brirador.base.BasketData;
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
import com.brirador.base.Wave;
import com.brirador.basketserver.AbstractClientSideProtocolDriver;
import com.brirador.basketserver.ICollectionsLoadListener;
import com.brirador.basketserver.LockedObjects;
import com.brirador.basketserver.TradeMonitorStatusMessage;
import com.brirador.message.IOI;
import com.brirador.zclasses.UniqueValueIterator;
import com.brirador.zclasses.UserProfile;
import com.aldavio.io.RemoteCall;
import com.aldavio.io.RemoteResult;
import com.aldavio.plugin.PluginReplyEvent;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FixViewerProtocolDriver extends AbstractClientSideProtocolDriver
{
    /**
     * Accepts the message bean and sends nothing; because nothing is thrown, the caller sees the
     * send as successful.
     */
    public void asyncSendInboundMessages(MessageBean messageBean) throws Throwable
    {

    }

    public void archiveInboundTickets(List ticketids) throws Throwable
    {

    }

    public void sendOutboundMessages(MessageBean messageBean) throws Throwable
    {

    }

    public void sendOpeningPosition(Position[] position) throws Throwable
    {

    }

    public void disconnect() throws Throwable
    {

    }

    public void getCollections(ICollectionsLoadListener collectionsLoadListener) throws Throwable
    {

    }

    /**
     * Returns null for every remote call, so a caller that reads the RemoteResult without a null
     * check gets a NullPointerException.
     */
    public RemoteResult executeRemoteCall(RemoteCall remoteCall) throws Throwable
    {
        return null;
    }

    public void openingPositionDeleted(PositionKey[] positionKeys) throws Throwable
    {

    }

    public void doArchiving() throws Throwable
    {

    }

    public void setValidatorParams(Map paramsMap) throws Throwable
    {

    }

    public void deleteInboundOrders(String[] ticketid) throws Throwable
    {

    }

    public void doNetworkTest(int numMsg, int msgSize) throws Throwable
    {

    }

    /**
     * Hands back the account it was given, so the caller keeps the same instance it passed in; a
     * null argument comes back as null.
     */
    public AllocationAccount basketAllocationAccountAdded(String basketid, AllocationAccount allocationAccount) throws Throwable
    {
        return allocationAccount;
    }

    /**
     * Returns the shared immutable empty list from Collections: iteration yields nothing, while
     * add or remove on it throws UnsupportedOperationException.
     */
    public List getDestinations(String userid) throws Throwable
    {
        return Collections.emptyList();
    }

    public void basketEdited(String basketid, EditBasket editBasket) throws Throwable
    {

    }

    public void basketAllocationAccountsDeleted(String basketid, List allocationAccountList) throws Throwable
    {

    }

    public void deleteIOI(IOI[] iois, boolean inbound) throws Throwable
    {

    }

    /**
     * Returns null rather than an iterator, so any attempt to draw values from the result fails
     * with a NullPointerException.
     */
    public UniqueValueIterator allocateUniqueValues(short value) throws Exception
    {
        return null;
    }

    public void basketAllocationAccountEdited(String basketid, AllocationAccount allocationAccount) throws Throwable
    {

    }

    public Map getValidatorParams() throws Throwable
    {
        return null;
    }

    public void basketDeleted(String basketid) throws Throwable
    {

    }

    public Object ConfigUtil(Object obj) throws Throwable
    {
        return null;
    }

    /**
     * Returns null rather than an int array, so indexing the result for inbound or outbound
     * numbers throws a NullPointerException.
     */
    public int[] getMessageSeqNo(String localCompID, String remoteCompID) throws Throwable
    {
        return null;
    }

    public void waveSymbolEdited(String basketid, String waveid, EditWSS[] editWSS) throws Throwable
    {

    }

    public Map getSystemHealthStatus() throws Throwable
    {
        return null;
    }

    public Position[] getOpeningPositions() throws Throwable
    {
        return null;
    }

    public void basketSymbolDeleted(String basketid, String[] symbol) throws Throwable
    {

    }

    public void sendFile(String fileName, String content, int type) throws Throwable
    {

    }

    public TradeMonitorStatusMessage getTradeMonitorStatus() throws Throwable
    {
        return null;
    }

    public void asyncSendWave(Wave w) throws Throwable
    {

    }

    public void asyncSendWave(Wave[] waves) throws Throwable
    {

    }

    public LockedObjects getLockedObjects() throws Throwable
    {
        return null;
    }

    public void basketSymbolEdited(String basketid, EditBSS editBSS) throws Throwable
    {

    }

    /**
     * Gives the same immutable empty list for any compid and subid pair.
     */
    public List getCustomColumns(String compid, String subid) throws Throwable
    {
        return Collections.emptyList();
    }

    public void basketSymbolAdded(String basketid, BasketSymbolStatus bss) throws Throwable
    {

    }

    public void openingPositionEdited(EditPosition[] editPosition) throws Throwable
    {

    }

    public void sendInboundMessages(MessageBean messageBean) throws Throwable
    {

    }

    public List getStagingMessages(String subid) throws Throwable
    {
        return null;
    }

    public void connectTarget(String localCompID, String remoteCompID) throws Throwable
    {

    }

    public String[] getServerStatus(String resourceValidatorXML) throws Throwable
    {
        return null;
    }

    public Basket[] getBaskets() throws Throwable
    {
        return null;
    }

    /**
     * Returns the requested lock set unchanged, so a caller comparing request and result sees
     * every object reported as unlocked.
     */
    public LockedObjects forceUnlock(LockedObjects objectsToUnlock) throws Throwable
    {
        return objectsToUnlock;
    }

    public void setOutboundMessageSeqNo(String localCompID, String remoteCompID, int outbound) throws Throwable
    {

    }

    /**
     * Unlike the other methods, this one declares no checked Throwable; the client id map is
     * ignored.
     */
    public void init(Map<String, String[]> clientid)
    {

    }

    public void ping() throws Throwable
    {

    }

    public void sendObject(Object object) throws Throwable
    {

    }

    public Object invokeSecurityMaster(Object obj) throws Throwable
    {
        return null;
    }

    /**
     * Returns 0 for any message count and type, so a caller that adds offsets to it counts up from
     * 0.
     */
    public long getLowerBoundUniqueId(int messages, short msgType) throws Throwable
    {
        return 0;
    }

    public void archive(String[] basketid) throws Throwable
    {

    }

    public void publishInboundTickets() throws Throwable
    {

    }

    public void basketSymbolAdded(String basketid, BasketSymbolStatus[] bss) throws Throwable
    {

    }

    public void waveEdited(String basketid, String waveid, EditWave editWave) throws Throwable
    {

    }

    public String[][] getUnarchivedBaskets(boolean index, String fileName) throws Throwable
    {
        return null;
    }

    public void basketSymbolEdited(String basketid, EditBSS[] editBSS) throws Throwable
    {

    }

    public void basketDeleted(String[] basketid) throws Throwable
    {

    }

    public void unArchiveBaskets(String subid, String[] basketidArr, boolean index, String fileName) throws Throwable
    {

    }

    public void basketSymbolDeleted(String basketid, String symbol) throws Throwable
    {

    }

    public void endOfDay(String localCompID, String remoteCompID) throws Throwable
    {

    }

    public void setInboundMessageSeqNo(String localCompID, String remoteCompID, int inbound) throws Throwable
    {

    }

    public Object invokeServerSideProxy(Object obj) throws Throwable
    {
        return null;
    }

    public void unCommitWave(String basketId, String waveId) throws Throwable
    {

    }

    /**
     * Echoes the wave, so the caller's reference stays valid whether or not it uses the return
     * value.
     */
    public Wave sendWave(Wave w) throws Throwable
    {

        return w;
    }

    /**
     * Returns the same array reference with its elements untouched.
     */
    public Wave[] sendWave(Wave[] wave) throws Throwable
    {
        return wave;
    }

    public Map getCustomerAccounts(String subid, String compid) throws Throwable
    {
        // Returns the immutable empty map from Collections for any subid and compid, so lookups
        // yield null and puts throw UnsupportedOperationException.
        return Collections.emptyMap();
    }

    public void importArchivedData(String fileName) throws Throwable
    {

    }

    public void openingPositionDeleted(Position[] position) throws Throwable
    {

    }

    public void editMessages(EditMessage[] editMessageArray) throws Throwable
    {

    }

    /**
     * Echoes the basket unchanged; compare createBasket below, which builds nothing from its
     * BasketData and returns null.
     */
    public Basket sendBasket(Basket b) throws Throwable
    {
        return b;
    }

    public Basket createBasket(BasketData data) throws Throwable
    {
        return null;
    }

    public void connect() throws Throwable
    {

    }

    public String[] getArchivedFiles() throws Throwable
    {
        return null;
    }

    public void sendPluginEventReply(PluginReplyEvent replyEvent, String messageId) throws Throwable
    {

    }

    /**
     * Returns null for any username and password, so a caller that treats null as a failed login
     * will reject every user.
     */
    public UserProfile getUserProfile(String username, String password) throws Throwable
    {
        return null;
    }

    public String[] getSharedUsers(String subId) throws Throwable
    {
        return null;
    }
}
