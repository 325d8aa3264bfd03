/*
 * Declares the client-side operations of a basket-server connection driver. These cover fetching,
 * sending and editing baskets, waves, symbols, allocation accounts, opening positions, IOIs and
 * messages, plus archives, locks, sender/target sequence numbers, generic objects and remote
 * calls. Several operations have both a single-item and an array overload, and some sends have
 * both a returning form and a void async form. Every method except init and allocateUniqueValues
 * declares Throwable, so callers must catch Errors as well as exceptions. It extends
 * ICommunicationDriver and redeclares its ConfigUtil. InvokeServerSideProxy routes
 * IServerSideProxy calls through invokeServerSideProxy.
 */
package com.brirador.basketserver;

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
import com.brirador.message.IOI;
import com.brirador.zclasses.UniqueValueIterator;
import com.brirador.zclasses.UserProfile;
import com.aldavio.io.RemoteCall;
import com.aldavio.io.RemoteResult;
import com.aldavio.plugin.PluginReplyEvent;

import java.util.List;
import java.util.Map;

public interface IClientSideProtocolDriver extends ICommunicationDriver
{
  /**
   * Three distinct int codes, 1 to 3, that any implementing class and any caller can read as
   * constants of this interface.
   */
  public static final int FILTER = 1;
  public static final int VALIDATOR = 2;
  public static final int TRANSLATOR = 3;
  
  public void connect() throws Throwable;
  public void disconnect() throws Throwable;
/**
 * Gets All Baskets from the Basket Server and Sets them into the BasketBook collection at a high level.
 * The symbol information and Lots have not been populated into the lower level objects.
 * 
 * @throws Throwable
 */  
  public Basket[] getBaskets() throws Throwable;
  
  public Basket sendBasket(Basket basket) throws Throwable;
  public Wave sendWave(Wave wave) throws Throwable;
  /**
   * Void counterpart of sendWave(Wave): no Wave comes back, so a caller that needs the returned
   * Wave must use the returning form.
   */
  public void asyncSendWave(Wave wave) throws Throwable;
  /**
   * Array overload of sendWave; it returns a Wave array, although the interface does not fix that
   * array's length.
   */
  public Wave[] sendWave(Wave []waves) throws Throwable;
  public void asyncSendWave(Wave []waves) throws Throwable;
  public void basketSymbolAdded(String basketUniqueId, BasketSymbolStatus bss) throws Throwable;
  public void basketSymbolAdded(String basketUniqueId, BasketSymbolStatus[] bss) throws Throwable;
  public void basketSymbolDeleted(String basketUniqueId, String symbol) throws Throwable;
  public void basketSymbolDeleted(String basketUniqueId, String []symbols) throws Throwable;
  public void archive(String []basketIds) throws Throwable;
  public void basketDeleted(String basketUniqueId) throws Throwable;
  public void basketDeleted(String []basketUniqueIds) throws Throwable;
  public void basketEdited(String basketUniqueId, EditBasket editBasket) throws Throwable;
  public void basketSymbolEdited(String basketUniqueId, EditBSS editBSS) throws Throwable;
  public void basketSymbolEdited(String basketUniqueId, EditBSS []editBSS) throws Throwable;
  
  /**
   * The only allocation-account method that returns a value: it hands back an AllocationAccount,
   * while the edit and delete methods return nothing.
   */
  public AllocationAccount basketAllocationAccountAdded(String basketId, AllocationAccount acct) throws Throwable;
  public void basketAllocationAccountEdited(String basketId, AllocationAccount acct) throws Throwable;
  /**
   * Takes a raw List, so the element type of the accounts to delete is not checked at compile
   * time.
   */
  public void basketAllocationAccountsDeleted(String basketId, List acctArrayList) throws Throwable;

  public void ping() throws Throwable;
  
  public void sendOpeningPosition(Position []positions) throws Throwable;
  public void openingPositionEdited(EditPosition[] editObjs) throws Throwable;
  public void openingPositionDeleted(PositionKey []positionKeys) throws Throwable;
  public Position[] getOpeningPositions() throws Throwable;
  public void deleteIOI(IOI [] iois, boolean readAndDelete) throws Throwable;
  
  public void sendObject(Object msg) throws Throwable;
  
  /**
   * The listener's only callback, collectionsLoaded, takes no arguments, so it carries no loaded
   * data itself.
   */
  public void getCollections(ICollectionsLoadListener listener) throws Throwable;
  
  
  public TradeMonitorStatusMessage getTradeMonitorStatus() throws Throwable; 
  public Map getSystemHealthStatus() throws Throwable;
  /**
   * Declares no checked exception, unlike every other method in this interface.
   */
  public void init(Map<String, String[]> config);
  
  public void unArchiveBaskets(String configFile, String[] basketIds, boolean isArchived, String user) throws Throwable;
  public void importArchivedData(String simpleDate) throws Throwable;
  public String[] getArchivedFiles() throws Throwable;
  
  public void connectTarget(String targetName, String fixMsg) throws Throwable;
  
  public void endOfDay(String simpleDate, String configFiles) throws Throwable;
  
  public void setInboundMessageSeqNo(String senderCompId, String targetCompId, int incomingSeqNo) throws Throwable;
  public void setOutboundMessageSeqNo(String senderCompId, String targetCompId, int outgoingSeqNo) throws Throwable;
  public int[] getMessageSeqNo(String senderCompId, String targetCompId) throws Throwable;
  public void doArchiving() throws Throwable;
  
  public void deleteInboundOrders(String[] compId) throws Throwable;
  public String[] getServerStatus(String serverName) throws Throwable;
  public void doNetworkTest(int size, int rate) throws Throwable;
  public String[][] getUnarchivedBaskets(boolean isIndividualOrder, String user) throws Throwable;
  public void unCommitWave(String basketId, String waveId) throws Throwable;

  public void sendOutboundMessages(MessageBean message) throws Throwable;
  public void asyncSendOutboundMessages(MessageBean message) throws Throwable;

  public void sendInboundMessages(MessageBean message) throws Throwable;
  public void asyncSendInboundMessages(MessageBean message) throws Throwable;

  public void setValidatorParams(Map params) throws Throwable;
  public Map getValidatorParams() throws Throwable;

  
  public void waveSymbolEdited(String basketId, String waveId, EditWSS []editWSS) throws Throwable;

  public LockedObjects getLockedObjects() throws Throwable;
  /**
   * Takes and returns LockedObjects, the same type getLockedObjects yields, so a caller can pass
   * back what getLockedObjects returned.
   */
  public LockedObjects forceUnlock(LockedObjects objects) throws Throwable;
  
  public void archiveInboundTickets(List identifiers) throws Throwable;
  public void waveEdited(String basketUniqueId, String waveId, EditWave editWave) throws Throwable;
  
  public Map getCustomerAccounts(String customer, String fixAccount) throws Throwable;
  public List getCustomColumns(String orderType, String user) throws Throwable;
  public List getStagingMessages(String bicCode) throws Throwable;
  public long getLowerBoundUniqueId(int domain, short neDomain) throws Throwable;
  public List getDestinations(String user) throws Throwable;

  public UserProfile getUserProfile(String user, String client) throws Throwable;
  public void publishInboundTickets() throws Throwable;

      
  public Basket createBasket(BasketData basketData) throws Throwable;


  public void editMessages(EditMessage[] editObjects) throws Throwable;
   
   
  public void sendFile(String localName, String remoteName, int numOrders)throws Throwable;
  
  public String[] getSharedUsers(String user) throws Throwable;
 
  /**
   * Redeclares ICommunicationDriver.ConfigUtil with the same signature; it is the only member this
   * interface inherits.
   */
  @Override
  public Object ConfigUtil(Object obj) throws Throwable;
  
  public Object invokeSecurityMaster(Object obj) throws Throwable;
  
  /**
   * InvokeServerSideProxy passes a WireMethod here that holds the proxied method's name, parameter
   * types and arguments. It returns this call's result as the proxy call's result, and it unwraps
   * any InvocationTargetException thrown here.
   */
  public Object invokeServerSideProxy(Object obj) throws Throwable;
  
  public void sendPluginEventReply(PluginReplyEvent pre, String user) throws Throwable;
  
  /**
   * Declared to throw Exception rather than Throwable, so a caller of only this method need handle
   * only Exception.
   */
  public UniqueValueIterator allocateUniqueValues(short nDomain) throws Exception;
  
  public RemoteResult executeRemoteCall(RemoteCall r) throws Throwable;
 
  
}
