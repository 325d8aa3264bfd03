/*
 * Makes several FIX driver connections, each loaded from an XML configuration, behave as one
 * IFixConnection. init parses the file, creates one driver per connection element and maps each of
 * that element's local/remote comp ID pairs to a shared FixConnectionInfo in connectionMap.
 * Routing methods look up the driver by the message's or caller's pair and forward the call. Each
 * driver reports status to its FixConnectionInfo, which merges the report into multiFixStatus
 * under the connectionMap lock and then hands a snapshot copy to every registered listener. init
 * must run first: before it, connectionMap is empty, so lookups find nothing and most calls do
 * nothing.
 */
package com.brirador.sahara.server.multi;

import com.brirador.base.Allocation;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.ListCancelRequest;
import com.brirador.message.ListExecute;
import com.brirador.message.ListStatus;
import com.brirador.message.ListStatusRequest;
import com.brirador.message.ListStrikePrice;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.RejectMessage;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.IMessageProcessor;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.split.TestXml;
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionConfig;
import com.brirador.server.FixConnectionStatus;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.FixEngineException;
import com.brirador.server.IFixConnection;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.IFixConnectionStatusListener;
import com.brirador.server.IFixEventListener;
import com.brirador.server.IFixStatusController;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.RemoteTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Its messages carry no single session, so the comp ID pair decides which driver handles each
 * call; a pair with no mapping is logged and skipped.
 */
public class MultiFixConnection implements IFixConnection {

	/**
	 * Read once when the class loads. It gives the folder for the default configuration file when
	 * neither configuration property is set.
	 */
	private static String _dir = PropertyFile.getInstance().getConfDir();

    /**
     * Assigned in init only after the configuration parses. It stays null if parsing or logger
     * creation fails, because init returns before loadConnections installs the proxy that uses it.
     */
    private MultiFixLogger logger;

    /**
     * An IFixConnectionStatusListener that processes status notifications
     * received from each FIX connection, merges those notifications into
     * a combined FixConnectionStatus, then notifies any registered
     * IFixConnectionStatusListeners that the status has changed.
     */
    private class FixConnectionInfo implements IFixConnectionStatusListener
    {
        /**
         * The same FixConnectionInfo is stored under every pair of one connection element, so
         * several map keys can point to one driver.
         */
        private IFixConnection connection;
        /**
         * Holds the last status this driver reported. It is null until the first callback, and the
         * engine roll-up treats null as not UP.
         */
        private IFixConnectionStatus fixConnectionStatus;

        public FixConnectionInfo (IFixConnection fixConnection) {
            connection = fixConnection;
        }

        public IFixConnection getConnection() {
            return this.connection;
        }

        public IFixConnectionStatus getFixConnectionStatus() {
            return this.fixConnectionStatus;
        }

        /**
         * Invoked when status has changed for a given connection.
         * @param fixConnectionStatus the status of the connection
         * that is reporting status
         */
        public void statusChanged(IFixConnectionStatus fixConnectionStatus) {
            // The copy is taken inside the lock so listeners, which run after the lock is
            // released, get a snapshot that later updates cannot change.
            IFixConnectionStatus multiFixStatusCopy = null;

            // the connection map and the combined status are shared by all connections
            synchronized (MultiFixConnection.this.connectionMap)  {
                // Stored under the lock so the anyUp scan below sees this driver's newest status
                // together with every other driver's.
                this.fixConnectionStatus = fixConnectionStatus;

                // When the remote table is null, every session is forced to DOWN. The UP branch is
                // therefore never reached, so remoteTable is not dereferenced there.
                RemoteTable remoteTable = ZConnection.getInstance().getRemoteTable();

                //  Record each session's status; sessions without a
                //  configured connection are reported as DOWN
                for (Map.Entry<CompIDPair, FixConnectionStatusType> entry :
                    fixConnectionStatus.getFixSessionStatusMap().entrySet())
                {	CompIDPair compIdPair = entry.getKey();
                    // For example, if the driver reports pair (L1,R1) as UP but no driver is
                    // mapped to that pair, the error is logged and DOWN is recorded instead.
                    FixConnectionStatusType statusType = entry.getValue();
                    if (remoteTable == null ||
                        MultiFixConnection.this.connectionMap.get(compIdPair) == null)
                    {
                        Log.error("MultiFixConnection",
                                "FixConnectionInfo.statusChanged",
                                String.format("CompIDPair %s has no associated MultiFixConnection configuration entry (see splitAdapter.xml). Reporting status of associated destinations as DOWN. " +
                                              "Actual status is %s.", compIdPair, statusType.toString()));
                        statusType = FixConnectionStatusType.DOWN;
                    }

                    // The pair's entry is written whether it ended up UP or DOWN, so a session
                    // that drops is visible in the combined status.
                    MultiFixConnection.this.multiFixStatus.setFixSessionStatus(compIdPair,
                              statusType);

                    // what do we do with the destinations associated with this FIX session?
                    if (statusType == FixConnectionStatusType.UP)
                    {
                        // use the remote table to find which destinations this session caters for
                    	Set<String> destinationNames = remoteTable.getDestinationNames(compIdPair.getLocalCompID(), compIdPair.getRemoteCompID());
                        // Every name the set yields is updated. An empty set updates nothing.
                        Iterator<String> iterator = destinationNames.iterator();
                        //  Get each value from the iterator
                        while (iterator.hasNext())
                        {
                            // Each destination takes the status this driver reported for that
                            // destination name, not the pair's status.
                            String destinationName = iterator.next();
                            //  Set the fix session status as per fixconnectionstatus
                            MultiFixConnection.this.multiFixStatus.setFixSessionStatus(destinationName,
                                    fixConnectionStatus.getFixSessionStatus(destinationName));
                        }
                    }
                }
                // remove any destinations that are not active any more
                if (remoteTable != null) {
                    // Runs after all pairs are updated, so a destination the remote table no
                    // longer lists for any recorded pair is dropped from the combined status.
                    removeInvalidDestinations(MultiFixConnection.this.multiFixStatus);
                }

                // Since class supports multiple FIX drivers, a FIX "engine"
                // will be UP if ANY of its associated drivers are UP.
                // In all other cases it is DOWN.
                boolean anyUp = false;
                // A driver mapped under several pairs is visited once per pair; this is harmless
                // because the loop only looks for one UP. For example, with one driver DOWN and
                // another UP, the engine is UP.
                for (FixConnectionInfo fixConnectionInfo : MultiFixConnection.this.connectionMap.values()) {
                    IFixConnectionStatus status = fixConnectionInfo.getFixConnectionStatus();
                    if (status != null &&
                        status.getFixEngineStatus() == FixConnectionStatusType.UP) {
                        anyUp = true;
                        break;
                    }
                }
                MultiFixConnection.this.multiFixStatus.setFixEngineStatus(
                    (anyUp ? FixConnectionStatusType.UP : FixConnectionStatusType.DOWN));
                //  Get a local copy of the multiFixStatus
                multiFixStatusCopy = new FixConnectionStatus(
                MultiFixConnection.this.multiFixStatus);
            }

            // Notify the registered listeners with the copy of the combined status
            synchronized (MultiFixConnection.this.statusListeners) {
                // A synchronizedList must be locked by hand while iterating. Listeners run on the
                // reporting driver's thread while this lock is held, so an add from init waits
                // until they finish.
                for (IFixConnectionStatusListener statusListener : MultiFixConnection.this.statusListeners) {
                    statusListener.statusChanged(multiFixStatusCopy);
                }
            }
        }
    }

    /**
     * Checks the Remote table for valid FIX and Sahara Adapter Object combination.
     * Removes the entry from the FixConnectionStatus if the FIX and Adapter entry no longer
     * exists in the Remote Table
     * @param fixConnectionStatus
     */
    private void removeInvalidDestinations(FixConnectionStatus fixConnectionStatus) {
    	// Builds the set of valid names from the remote table's destinations for every pair
    	// currently recorded, including pairs recorded as DOWN. The remote table is read without a
    	// null check; the only caller calls this only when the table is non-null.
    	Set<CompIDPair> compidPairs = fixConnectionStatus.getFixSessionStatusMap().keySet();
        Iterator<CompIDPair> compidPairsIterator = compidPairs.iterator();
    	List<String> validDestinations = new ArrayList<String>();
        while (compidPairsIterator.hasNext()) {
            CompIDPair compIdPair = compidPairsIterator.next();
            Set<String> destinationSet = ZConnection.getInstance().getRemoteTable().getDestinationNames(compIdPair.getLocalCompID(), compIdPair.getRemoteCompID());
            validDestinations.addAll(destinationSet);
        }

        // For example, if the recorded pairs map to {D1, D2} and the status also holds D3, then
        // D3's entry is removed.
        Set<String> fixConnectionStatusDestinations = fixConnectionStatus.getFixSessionStatuses().keySet();
    	Iterator<String> destinationsIterator = fixConnectionStatusDestinations.iterator();
    	while (destinationsIterator.hasNext()) {
			String destinationName = destinationsIterator.next();
			if (!validDestinations.contains(destinationName)) {
				fixConnectionStatus.removeFixSessionStatusesEntry(destinationName);
			}
		}

    }

    /**
     * Logs every combined status at notice level. The constructor registers it first, so it runs
     * before the listener supplied in the configuration.
     */
    private class LogFixEngineStatusListener implements IFixConnectionStatusListener {

        public void statusChanged(IFixConnectionStatus fixConnectionStatus) {
            Log.notice("LogFixEngineStatusListener", "notifyStatus",
                fixConnectionStatus.toString());
        }
    }

    /**
     * Delegates to the application's message processor, logging incoming
     * cancel rejects and executions.
     */
    private class MessageProcessorProxy implements IMessageProcessor {
        /**
         * The application's processor as it was in the configuration before loadConnections
         * replaced it with this proxy.
         */
        private IMessageProcessor messageProcessor;

        public MessageProcessorProxy (IMessageProcessor messageProcessor) {
            this.messageProcessor = messageProcessor;
        }

        /**
         * Every method here returns the wrapped processor's result and passes its exceptions
         * through unchanged.
         */
        public void handleIncomingMessageObject(String rawString) {
            this.messageProcessor.handleIncomingMessageObject(rawString);
        }

        public boolean processIncomingAllocation(Allocation msg) {
            return this.messageProcessor.processIncomingAllocation(msg);
        }

        /**
         * enhanceMessage completes any missing FIX header or trailer for the log line only; the
         * message passed on is unchanged. The logger is non-null here because the proxy is
         * installed only after the logger is created.
         */
        public boolean processIncomingCancelReject(CancelReject msg) {
            logger.log("FIXPump: Received data on connection {" +
                        msg.getSenderCompID() +
                        "} [" + enhanceMessage(msg.toRawString()) + "]");

            return this.messageProcessor.processIncomingCancelReject(msg);
        }

        /**
         * Logged like cancel rejects, keyed by the sender comp ID, before delegating.
         */
        public boolean processIncomingExecution(Execution msg) {
            logger.log("FIXPump: Received data on connection {" +
                        msg.getSenderCompID() +
                        "} [" + enhanceMessage(msg.toRawString()) + "]");

            return this.messageProcessor.processIncomingExecution(msg);
        }

        /**
         * Like every method below, it forwards without logging.
         */
        public boolean processIncomingIOI(IOI msg) {

            return this.messageProcessor.processIncomingIOI(msg);
        }

        public boolean processIncomingOrder(ZOrder msg) {

            return this.messageProcessor.processIncomingOrder(msg);
        }

        public boolean processIncomingOrderCancel(OrderCancel msg) {

            return this.messageProcessor.processIncomingOrderCancel(msg);
        }

        public boolean processIncomingOrderList(OrderList msg) {

            return this.messageProcessor.processIncomingOrderList(msg);
        }

        public boolean processIncomingOrderReplace(OrderReplace msg) {

            return this.messageProcessor.processIncomingOrderReplace(msg);
        }

        public boolean processIncomingOrderStatus(OrderStatus msg) {

            return this.messageProcessor.processIncomingOrderStatus(msg);
        }

        public boolean processIncomingReject(RejectMessage msg) {

            return this.messageProcessor.processIncomingReject(msg);
        }

        public boolean processOutgoingAllocation(Allocation msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingAllocation(msg);
        }

        public boolean processOutgoingCancelReject(CancelReject msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingCancelReject(msg);
        }

        public boolean processOutgoingExecution(Execution msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingExecution(msg);
        }

        public boolean processOutgoingIOI(IOI msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingIOI(msg);
        }

        public boolean processOutgoingOrder(ZOrder msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingOrder(msg);
        }

        public boolean processOutgoingOrderCancel(OrderCancel msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingOrderCancel(msg);
        }

        public boolean processOutgoingOrderList(OrderList msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingOrderList(msg);
        }

        public boolean processOutgoingOrderReplace(OrderReplace msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingOrderReplace(msg);
        }

        public boolean processOutgoingOrderStatus(OrderStatus msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingOrderStatus(msg);
        }

        public boolean processOutgoingReject(RejectMessage msg) throws FixEngineException {

            return this.messageProcessor.processOutgoingReject(msg);
        }

        /**
         * Forwarded as is, so the wrapped processor decides how the rejection is handled.
         */
        public void rejectMessage(Message message) throws FixEngineException {

            this.messageProcessor.rejectMessage(message);
        }

        public boolean processIncomingDKTrade(DKTrade dkTrade) {
            return this.messageProcessor.processIncomingDKTrade(dkTrade);
        }

        public boolean processIncomingListCancelRequest(ListCancelRequest lcr) {
            return this.messageProcessor.processIncomingListCancelRequest(lcr);
        }

        public boolean processIncomingListExecute(ListExecute le) {
            return this.messageProcessor.processIncomingListExecute(le);
        }

        public boolean processIncomingListStatus(ListStatus ls) {
            return this.messageProcessor.processIncomingListStatus(ls);
        }

        public boolean processIncomingListStatusRequest(ListStatusRequest lsr) {
            return this.messageProcessor.processIncomingListStatusRequest(lsr);
        }

        public boolean processIncomingListStrikePrice(ListStrikePrice lsp) {
            return this.messageProcessor.processIncomingListStrikePrice(lsp);
        }

        public boolean processOutgoingDKTrade(DKTrade dkTrade) throws FixEngineException {
            return this.messageProcessor.processOutgoingDKTrade(dkTrade);
        }

        public boolean processOutgoingListCancelRequest(ListCancelRequest lcr) throws FixEngineException {
            return this.messageProcessor.processOutgoingListCancelRequest(lcr);
        }

        public boolean processOutgoingListExecute(ListExecute le) throws FixEngineException {
            return this.messageProcessor.processOutgoingListExecute(le);
        }

        public boolean processOutgoingListStatus(ListStatus ls) throws FixEngineException {
            return this.messageProcessor.processOutgoingListStatus(ls);
        }

        public boolean processOutgoingListStatusRequest(ListStatusRequest lsr) throws FixEngineException {
            return this.messageProcessor.processOutgoingListStatusRequest(lsr);
        }

        public boolean processOutgoingListStrikePrice(ListStrikePrice lsp) throws FixEngineException {
            return this.messageProcessor.processOutgoingListStrikePrice(lsp);
        }

        public boolean processIncomingBidRequest(BidRequest bidRequest) {
            return this.messageProcessor.processIncomingBidRequest(bidRequest);
        }

        public boolean processIncomingBidResponse(BidResponse bidResponse) {
            return this.messageProcessor.processIncomingBidResponse(bidResponse);
        }

        public boolean processOutgoingBidRequest(BidRequest bidRequest) throws FixEngineException {
            return this.messageProcessor.processOutgoingBidRequest(bidRequest);
        }

        public boolean processOutgoingBidResponse(BidResponse bidResponse) throws FixEngineException {
            return this.messageProcessor.processOutgoingBidResponse(bidResponse);
        }
    }

    /**
     * Maps each configured pair to its driver info. Its monitor also guards multiFixStatus and
     * every driver's stored status. Entries are written only while loadConnections runs.
     */
    private Map<CompIDPair, FixConnectionInfo> connectionMap = new HashMap<CompIDPair, FixConnectionInfo>();

    /**
     * Synchronized so add can be called from init while status callbacks read the list. The
     * logging listener is always first.
     */
    private List<IFixConnectionStatusListener> statusListeners =
            Collections.synchronizedList(new ArrayList<IFixConnectionStatusListener>());

    // used to track fix engine status
    private FixConnectionStatus multiFixStatus = new FixConnectionStatus();

    /**
     * The logging listener is registered here so status is logged even if init fails early.
     */
    public MultiFixConnection() {
        this.statusListeners.add(new LogFixEngineStatusListener());
    }

    /**
     * Steps run in this order: register the configured listener, find the file, parse it, create
     * the logger, load the drivers. A parse or logger failure is logged and returns, leaving no
     * drivers, but the listener stays registered.
     */
    public void init(FixConnectionConfig fixConnectionConfig) {
        Properties properties = fixConnectionConfig.getProperties();
        this.statusListeners.add(fixConnectionConfig.getConnectionStatusListener());

        // The file is resolved in this order: multiconnection_config, then SplitXml, then
        // splitadapter.xml in the configuration folder. For example, with neither property set,
        // the folder's default file is used.
        String configFileName = properties.getProperty("multiconnection_config");

        if (null == configFileName)
            configFileName = properties.getProperty("SplitXml", _dir + File.separator + "splitadapter.xml");

        List connections = null;
        try {
            // Any Throwable from parsing, including a missing attribute, is caught here, so init
            // itself does not throw for a bad file.
            connections = parseConfiguration(configFileName);
        }
        catch (Throwable t) {
            Log.error("MultiFixConnection", "Failed to load configuration file.", t);
            return;
        }

        PropertyFile propertyFile = PropertyFile.getInstance();


        try {
            // Created after the configuration parses, so a bad file never leaves a logger without
            // drivers.
            this.logger = new MultiFixLogger(propertyFile);
        }
        catch (Throwable t) {
            Log.error("MultiFixConnection", "Failed to initialize logger.", t);
            return;
        }

        // Runtime exceptions from loading a driver class are not caught here and propagate out of
        // init.
        loadConnections(connections, propertyFile, fixConnectionConfig, configFileName);
    }

    /**
     * For each connection element, this clones the configuration, creates the driver, maps its
     * pairs, sets compIDs, host and port, trims the status controllers, waits, and then calls init
     * on the driver.
     */
    private void loadConnections(List connections, PropertyFile propertyFile, FixConnectionConfig fixConnectionConfig, String configFileName) {
        // Wrapped once before the loop, so every clone made below carries the same proxy.
        fixConnectionConfig.setMessageProcessor(new MessageProcessorProxy(
                                                    fixConnectionConfig.getMessageProcessor()));

        for (Iterator i = connections.iterator(); i.hasNext();) {

            // do a clone of the fixConnectionConfig
            FixConnectionConfig fixConnectionConfigClone = null;
            try
            {
            	// A clone failure ends the whole process with exit code 1.
            	fixConnectionConfigClone = (FixConnectionConfig) fixConnectionConfig.clone();
            }
            catch (CloneNotSupportedException ce)
            {
            	Log.error("MultiFixConnection", "loadConnections", ce.getMessage(), ce);
            	System.exit(1);
            }

            Connection connection = (Connection) i.next();
            Properties properties = connection.getProperties();

            // parseConfiguration upper-cases property keys, so the XML key may use any letter
            // case.
            String className = properties.getProperty("FIX_CON_CLASSNAME");

            if (className == null) {
                throw new RuntimeException("FIX_CON_CLASSNAME not specified in <connection>.");
            }

            IFixConnection fixConnection = null;

            try {
            	Log.notice("MultiFixConnection", "loadConnections", "Loading class: " + className);
                // The class needs a public no-argument constructor. Any failure stops the loop;
                // drivers already initialised stay in the map.
                fixConnection = (IFixConnection) Class.forName(className).newInstance();
            }
            catch (Throwable t) {
                throw new RuntimeException("Error dynamically loading class: " + className, t);
            }

            List destinations = connection.getDestinations();
            FixConnectionInfo fixConnectionInfo = new FixConnectionInfo(fixConnection);

            Set<CompIDPair> compIDs = new HashSet<CompIDPair>();
            // If a pair is listed under two connection elements, the later put overwrites the
            // earlier one, so routing goes to the later driver.
            for (int j = 0; j < destinations.size(); j++) {
                Destination destination = (Destination) destinations.get(j);
                putFixConnectionInfo(destination.getLocalCompID(),
                                     destination.getRemoteCompID(), fixConnectionInfo);
                compIDs.add(new CompIDPair(destination.getLocalCompID(),
                                           destination.getRemoteCompID()));
            }

            // now set the correct compIDs in the fix connection
            fixConnectionConfigClone.setValidCompIDs(compIDs);
            // Set the host and port specific to this collection of connections.
            // If a host or port is not specified for this connection, default to the
            // global property.

            String fixHost = properties.getProperty("FIX_HOST");
            String fixPort = properties.getProperty("FIX_PORT");

            // The driver reports to its FixConnectionInfo, not to the application's listener; only
            // the merged status reaches the application.
            fixConnectionConfigClone.setConnectionStatusListener(fixConnectionInfo);

            // A null, empty or whitespace-only FIX_HOST falls back to the global host; otherwise
            // the trimmed value is used.
            if ((fixHost != null) && ((!fixHost.trim().equals("")))) {
            	fixConnectionConfigClone.setHost(fixHost.trim());
            }
            else
            {
            	fixConnectionConfigClone.setHost(propertyFile.getFixHost());
            }

            // For example, " 9876 " becomes 9876, while "98x" logs an error and exits the process
            // with code 1.
            if ((fixPort != null) && ((!fixPort.trim().equals("")))) {
                try
                {
                	fixConnectionConfigClone.setPort(Integer.parseInt(fixPort.trim()));
                }
                catch (NumberFormatException ex) {
                	Log.error("MultiFixConnection", "loadConnections",
                			"FIX_PORT is configured incorrectly for [ " + connection.getName()
                			+ " ] connection .Please verify the configuration file - " +
                			configFileName);
                	System.exit(1);

                }

            }
            else {
            	fixConnectionConfigClone.setPort(propertyFile.getFixPort());
            }

            Log.notice("MultiFixConnection", "loadConnections",
                       "loading connections from host=" + fixConnectionConfigClone.getHost() + " port=" +
                       	fixConnectionConfigClone.getPort()
                       );

            // Holds the pairs set a few lines above, so it matches this connection's destinations.
            Set<CompIDPair> validCompIDPairSet = fixConnectionConfigClone.getValidCompIDs();

            // remove all CompIDPair's in statusController that don't exist in
            //  validCompIDPairSet
            HashMap<CompIDPair, IFixStatusController> statusControllersMap = fixConnectionConfig.getStatusControllers();
            // Iterates the original configuration's controllers and removes, from the clone's map,
            // each one whose pair this driver does not serve.
            for (Map.Entry<CompIDPair, IFixStatusController> entry : statusControllersMap.entrySet()) {
                CompIDPair compIDPair = entry.getKey();
                if (!validCompIDPairSet.contains(compIDPair))
                {
                	// remove the entry from fixConnectionConfigClone
                	fixConnectionConfigClone.getStatusControllers().remove(compIDPair);
                }
            }

            // pause before starting the next connection
            try
            {
            	// Waits three seconds before each driver, including the first, so N connections
            	// add about 3N seconds to init. An interrupt is ignored and loading continues.
            	Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {}

            // Called last, so the driver's pairs are already in connectionMap when its first
            // status callback arrives.
            fixConnection.init(fixConnectionConfigClone);
        }
    }

    /**
     * Each lookup builds a new key, so finding an entry depends on CompIDPair comparing equal by
     * its two IDs.
     */
    private void putFixConnectionInfo(String localCompID, String remoteCompID, FixConnectionInfo fixConnectionInfo) {
        // synchronized access here means it's prohibitive to get
        // partially-initialized connection info.
        synchronized (this.connectionMap) {
            this.connectionMap.put(new CompIDPair(localCompID, remoteCompID), fixConnectionInfo);
        }
    }

    /**
     * Returns null, logging at notice level, when the pair is unmapped. Most callers then do
     * nothing; sendMessage and the status-controller methods also log an error.
     */
    private IFixConnection getFixConnection(String localCompID, String remoteCompID) {
        FixConnectionInfo configInfo = getFixConnectionInfo(localCompID, remoteCompID);

        if (configInfo != null) {
            return configInfo.getConnection();
        }

        Log.notice("MultiFixConnection", "getFixConnection",
                   "can't find localCompID=" + localCompID + " remoteCompID=" + remoteCompID);
        return null;
    }

    /**
     * Takes the map lock only for the get; the info it returns is used after the lock is released.
     */
    private FixConnectionInfo getFixConnectionInfo(String localCompID, String remoteCompID) {

        FixConnectionInfo info;

        // synchronized access here means it's prohibitive to get
        // partially-initialized connection info.
        synchronized (this.connectionMap) {
            info = this.connectionMap.get(new CompIDPair(localCompID, remoteCompID));
        }

        return info;
    }

    /**
     * Reads the multiconnection child of the root if there is one, otherwise the root itself.
     * Every child element is taken as a connection, with optional properties/add key= and
     * destinations/add local= remote= elements.
     */
    private List parseConfiguration(String fileName) throws Throwable {
        Element root = null;
        Element node = null;
        List<Connection> connections = new ArrayList<Connection>();

        Document doc = TestXml.loadDocument(fileName, true);

        node = doc.getRootElement().getChild("multiconnection");

        if (node == null) {
            node = doc.getRootElement();
        }

        for (Iterator i = node.getChildren().iterator(); i.hasNext();) {
            Element connectionNode = (Element) i.next();
            Connection connection = new Connection();
            connections.add(connection);

            // A connection element without a name attribute throws here, because JDOM's
            // getAttribute returns null. init catches this and loads nothing.
            connection.setName(connectionNode.getAttribute("name").getValue());

            // Load the properties for this connection.
            Element propertiesNode = connectionNode.getChild("properties");

            if (propertiesNode != null) {
                for (Iterator j = propertiesNode.getChildren().iterator(); j.hasNext();) {
                    Element addNode = (Element) j.next();
                    // Keys are upper-cased and values are the raw element text. A repeated key
                    // keeps the last value.
                    connection
                            .getProperties()
                            .put(addNode.getAttribute("key").getValue().toUpperCase(), addNode.getText());
                }
            }

            // Load the local,remote comp id pair destination for this connection.
            Element destinationsNode = connectionNode.getChild("destinations");

            if (destinationsNode != null) {
                for (Iterator j = destinationsNode.getChildren().iterator(); j.hasNext();) {
                    Element addNode = (Element) j.next();
                    // Both local and remote attributes are required; either one missing throws the
                    // same way as a missing name.
                    connection.getDestinations().add(
                        new Destination(addNode.getAttribute("local").getValue(),
                                        addNode.getAttribute("remote").getValue()));
                }
            }
        }

        return connections;
    }

    /**
     * An unmapped pair is only logged by getFixConnection; no exception reaches the caller.
     */
    public void connectTarget(String localCompID, String remoteCompID) {
        IFixConnection fixConnection = getFixConnection(localCompID, remoteCompID);

        if (fixConnection != null) {
            fixConnection.connectTarget(localCompID, remoteCompID);
        }
    }

    public void disconnectTarget(String localCompID, String remoteCompID) {
        IFixConnection fixConnection = getFixConnection(localCompID, remoteCompID);

        if (fixConnection != null) {
            fixConnection.disconnectTarget(localCompID, remoteCompID);
        }
    }

    /**
     * Exceptions from the driver propagate; an unmapped pair silently does nothing.
     */
    public void endOfDay(String localCompID, String remoteCompID) throws FixEngineException {
        IFixConnection fixConnection = getFixConnection(localCompID, remoteCompID);

        if (fixConnection != null) {
            fixConnection.endOfDay(localCompID, remoteCompID);
        }
    }

    /**
     * The driver fills msgseqno. For an unmapped pair the array is left untouched, so callers
     * cannot tell that nothing was read.
     */
    public void getMessageSeqNo(String localCompID, String remoteCompID, int[] msgseqno) throws FixEngineException {
        IFixConnection fixConnection = getFixConnection(localCompID, remoteCompID);

        if (fixConnection != null) {
            fixConnection.getMessageSeqNo(localCompID, remoteCompID, msgseqno);
        }
    }

    /**
     * Routes by sender as local ID and target as remote ID. Returns false without throwing when no
     * driver matches; otherwise it returns the driver's result.
     */
    public boolean sendMessage(Message message) throws FixEngineException {
        String localCompID = message.getSenderCompID();
        String remoteCompID = message.getTargetCompID();
        IFixConnection fixConnection = getFixConnection(localCompID, remoteCompID);

        if (fixConnection == null) {
            Log.error("MultiFixConnection", "sendMessage", "Cannot find the appropriate FIX driver " +
                      "associated with localCompID=" + localCompID + ", " +
                      "remoteCompID=" + remoteCompID + ".");
            return false;
        }
        else {
            // Logged before sending, so a send that then fails still appears in the log.
            logger.log("FIXConnectionData: Sending data on connection {" +
                        message.getTargetCompID() +
                        "} [" + enhanceMessage(message.toRawString()) + "]");

            return fixConnection.sendMessage(message);
        }

    }

    public void setInboundMessageSeqNo(String localCompID, String remoteCompID, int inbound)
            throws FixEngineException {
        IFixConnection fixConnection = getFixConnection(localCompID, remoteCompID);

        if (fixConnection != null) {
            fixConnection.setInboundMessageSeqNo(localCompID, remoteCompID, inbound);
        }
    }

    public void setOutboundMessageSeqNo(String localCompID, String remoteCompID, int outbound)
            throws FixEngineException {
        IFixConnection fixConnection = getFixConnection(localCompID, remoteCompID);

        if (fixConnection != null) {
            fixConnection.setOutboundMessageSeqNo(localCompID, remoteCompID, outbound);
        }
    }

    /**
     * values() holds one entry per pair, so a driver serving several pairs has shutdown called
     * once per pair. Each failure is caught, so later drivers are still attempted.
     */
    public void shutdown() {
        // synchronized access here means it's prohibitive to get
        // partially-initialized connection info.
        synchronized (this.connectionMap) {
            for (FixConnectionInfo fixConnectionInfo : this.connectionMap.values()) {
                try {
                    fixConnectionInfo.connection.shutdown();
                }
                catch (Throwable t) {
                    Log.error("MultiFixConnection", "shutdown", t);
                }
            }
        }
    }

    /**
     * No exceptions are caught, so a failure stops the remaining drivers. A driver that reports
     * synchronously re-enters statusChanged on the same thread, which can take the reentrant
     * connectionMap lock again.
     */
    public void requestStatusUpdate() {
        // synchronized access here means it's prohibitive to get
        // partially-initialized connection info.
        synchronized (this.connectionMap) {
            for (FixConnectionInfo fixConnectionInfo : this.connectionMap.values()) {
                fixConnectionInfo.getConnection().requestStatusUpdate();
            }
        }

    }

    /**
     * Builds a full FIX string for logging. If the text lacks a leading 8=, it adds 8=FIX.4.1 and
     * a BodyLength zero-padded to four digits. If there is no 10= trailer, it appends a checksum.
     */
    private String enhanceMessage(String fixMessage) {
        // check if this is a FIX message
        int index10 = fixMessage.indexOf("\00110=");

        StringBuilder sb = new StringBuilder();

        if (!fixMessage.startsWith("8=")) {
            // With a trailer, the count runs through the SOH before 10=; without one, it is the
            // whole length. For example, a 5-character message with no trailer gives 9=0005, and
            // 150 gives 9=0150.
            int bodyLength = index10 < 0 ? fixMessage.length() : (index10 + 1);

            sb.append("8=FIX.4.1\0019=");

            if (bodyLength < 1000) {
                sb.append("0");
            }

            if (bodyLength < 100) {
                sb.append("0");
            }

            if (bodyLength < 10) {
                sb.append("0");
            }

            sb.append(bodyLength).append("\001");
        }

        sb.append(fixMessage);

        // The checksum is computed only when the trailer is missing. An existing trailer is kept
        // even when a header was just added in front of it.
        if (index10 < 0) {
            int sum = 0;

            for (int i = 0; i < sb.length(); ++i) {
                sum += sb.charAt(i);
            }

            // The sum of every character, header included, modulo 256. For example, a sum of 1000
            // gives 232, written as 10=232, and a sum of 300 gives 44, written as 10=044.
            int checksum = sum & 0xff;

            sb.append("10=");

            if (checksum < 100) {
                sb.append("0");
            }

            if (checksum < 10) {
                sb.append("0");
            }

            sb.append(checksum).append('\001');
        }

        return sb.toString();

    }

	/**
	 * Passes the FIX event listener on to every underlying FixConnection.
	 */
	public void setFixEventListener(IFixEventListener fixEventListener) {
		// synchronized access here means it's prohibitive to get
		// partially-initialized connection info.
		synchronized (this.connectionMap) {
			// Applies only to drivers already loaded, so calling this before init does nothing. A
			// driver with several pairs receives the listener once per pair, and a failure is
			// logged and skipped.
			for (FixConnectionInfo fixConnectionInfo : this.connectionMap.values()) {
				try {
					fixConnectionInfo.connection.setFixEventListener(fixEventListener);
				} catch (Throwable t) {
					Log.error("MultiFixConnection", "setFixEventListener", t);
				}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.brirador.server.IFixConnection#addStatusController(com.brirador.server.CompIDPair, com.brirador.server.IFixStatusController)
	 */
	public void addStatusController(CompIDPair compIDPair,
			IFixStatusController statusController) {
		// The controller goes only to the driver mapped for its pair; an unmapped pair is logged
		// as an error and the controller is dropped.
		IFixConnection fixConnection = getFixConnection(compIDPair.getLocalCompID(), compIDPair.getRemoteCompID());
		if (fixConnection != null) {
			fixConnection.addStatusController(compIDPair, statusController);
		}
		else {
			Log.error("MultiFixConnection", "addStatusController", "No adapter associated with " + compIDPair);
		}
	}

	/**
	 * Like addStatusController, an unmapped pair is only logged, and nothing is removed.
	 */
	public void removeStatusController(CompIDPair compIDPair) {
		IFixConnection fixConnection = getFixConnection(compIDPair.getLocalCompID(), compIDPair.getRemoteCompID());
		if (fixConnection != null) {
			fixConnection.removeStatusController(compIDPair);
		}
		else {
			Log.error("MultiFixConnection", "removeStatusController", "No adapter associated with " + compIDPair);
		}
	}


}
