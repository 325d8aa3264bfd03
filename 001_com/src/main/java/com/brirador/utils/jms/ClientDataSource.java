/*
 * Collects per-subscriber message statistics for one fixed topic over JMX. getClientDatas opens a
 * connection, asks the topic's management proxy for its durable subscriptions, builds a core queue
 * proxy for each one to fetch an HTML message-counter table, and parses that table into a
 * ClientData. The connector, MBean server connection and topic proxy live in instance fields that
 * connect fills and closeConnection clears, so they hold values only during one getClientDatas
 * call.
 */
package com.brirador.utils.jms;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.hornetq.api.core.SimpleString;
import org.hornetq.api.core.management.ObjectNameBuilder;
import org.hornetq.api.core.management.QueueControl;
import org.hornetq.api.jms.management.TopicControl;

/**
 * Class handle JMX communication
 * 
 */
public class ClientDataSource {
	/**
	 * Without DOTALL, '.' stops at line breaks, so a row, header or cell is found only when its
	 * opening and closing tags sit on one line; the reluctant groups keep each match to a single
	 * element.
	 */
	private final Pattern rowPattern = Pattern.compile("<tr[^>]*?>(.*?)</tr>");
	private final Pattern headerPattern = Pattern.compile("<th[^>]*?>(.*?)</th>");
	private final Pattern dataPattern = Pattern.compile("<td[^>]*?>(.*?)</td>");

	private final String JMX_URL_PREFIX = "service:jmx:remoting-jmx://"; // service:jmx:remoting-jmx://jboss.server.name:9999
	private final String JMX_URL_SUFFIX = ":9999";

	private ObjectName on;
    private JMXConnector connector;
    private MBeanServerConnection mbsc;
    private TopicControl topicControl;
    private final String topicName = "serverPublishTopic";

    /**
     * Method used to return information about durable subscribers attached to topic.
     * @return List of ClientData objects
     */
    public List<ClientData> getClientDatas() throws Throwable {
        // Returns an empty list when the topic proxy is null; a failure while connecting or
        // fetching any one subscription's counters propagates and discards the partial list.
        List<ClientData> clientDatas = Collections.synchronizedList(new ArrayList<ClientData>());
        try {
            connect();
            if(topicControl != null) {
                final Object [] durableSubscriptions = topicControl.listDurableSubscriptions();
                for(int i = 0; i < durableSubscriptions.length; ++i) {
                    // Index 0 is cast to String and used as the core queue name for the counter
                    // lookup; index 2 becomes the client ID.
                    final Object [] subscription = (Object [])durableSubscriptions[i];
                    final String messageCounterAsHTML = getHtmlString(subscription);

                    final ClientData clientData = parseUserStats(messageCounterAsHTML);
                    if(clientData != null) {
                        clientData.setClientID(subscription[2].toString());
                        clientDatas.add(clientData);
                    }
                }
            }
        } finally {
            // Runs on success and failure alike, so each call ends with the connector closed or
            // dropped.
            closeConnection();
        }
        return clientDatas;
    }

    /**
     * Does nothing when not connected; a failing close is swallowed so it cannot replace an
     * exception already in flight, and the fields are nulled either way so the next call
     * reconnects from scratch.
     */
    private void closeConnection() {
        if ( connector != null) {
            try {
                connector.close();
            } catch ( Throwable e ) {
        	// Skip propagation of exception to not override main exception being thrown
            } finally {
                connector = null;
                mbsc = null;
                on = null;
                topicControl = null ;
            }
        }
    }

    private String getHtmlString(Object [] subscription) throws Exception {
        try {
            // The subscription's management name is built from the topic's core address
            // jms.topic.serverPublishTopic plus the subscription's queue name.
            final ObjectName coreQueueName = ObjectNameBuilder.DEFAULT.getQueueObjectName(new SimpleString("jms.topic." + topicName),
                                                                                          new SimpleString((String) subscription[0]));
            final QueueControl coreQueueControl = MBeanServerInvocationHandler.newProxyInstance(mbsc,
                                                                                                               coreQueueName,
                                                                                                               QueueControl.class,false);
            return coreQueueControl.listMessageCounterAsHTML();
        } catch ( Exception ex ) {
            // Logs the client ID for context, then rethrows so getClientDatas fails rather than
            // skipping this subscriber.
            Log.error("ClientDataSource", "getHtmlString(subscription)", "Unable to obtain message counter for subscription " + subscription[2], ex);
            throw ex;
        }
    }

    /**
     * Method used to establish connection to JBoss to obtain monitoring information
     */
    private void connect() throws Exception {
        on = ObjectNameBuilder.DEFAULT.getJMSTopicObjectName(topicName);
        final String namingProviderURL = PropertyFile.getInstance().getProperty("java.naming.provider.url", "localhost");
        final String url = JMSJNDIPropertiesUtil.extractIpFromNamingProviderURL(namingProviderURL);
        final String jmxURL = JMX_URL_PREFIX + url + JMX_URL_SUFFIX;
        connector = JMXConnectorFactory.connect(new JMXServiceURL(jmxURL), new HashMap<String, String>());
        mbsc = connector.getMBeanServerConnection();
        // The proxy is built without contacting the server, so a missing topic MBean only shows up
        // when listDurableSubscriptions is invoked.
        topicControl = MBeanServerInvocationHandler.newProxyInstance(mbsc,on,TopicControl.class,false);
        if ( topicControl != null ) {
            Log.notice("ClientDataSource", "connect()", "Successfully established connection to application server.");
        }
    }

    /**
     * The first matched row is taken as the header row and maps column names to positions; every
     * later row is read as data, so with several data rows the last one's values remain. A column
     * whose header is absent keeps position 0, and since the data branch is an if-else chain, a
     * cell matching several positions sets only the first field in the order count, countDelta,
     * depth, depthDelta, lastAdd.
     */
    private ClientData parseUserStats(String htmlText) {
        int countIndex = 0;
        int countDeltaIndex = 0;
        int depthIndex = 0;
        int depthDeltaIndex = 0;
        int lastAddIndex = 0;

        //Create the data object
        final ClientData clientData = new ClientData();

        //Match the rows
        final Matcher rowMatcher = rowPattern.matcher(htmlText);
        boolean parsedHeaders = false;
        while (rowMatcher.find()) {
            if ( parsedHeaders ) {
                //Match the row text if the headers have been parsed already
                final Matcher matcher = dataPattern.matcher(rowMatcher.group(1));
                int index = 0;
                //Find all the data in the row
                while (matcher.find()) {
                    String data = matcher.group(1);
                    // With headers Name, Count, Depth: countIndex is 1, depthIndex 2 and the rest
                    // 0, so cell 0 lands in countDelta, cell 1 in count and cell 2 in depth.
                    if ( index == countIndex ) {
                        clientData.setCount(data);
                    } else if ( index == countDeltaIndex ) {
                        clientData.setCountDelta(data);
                    } else if ( index == depthIndex ) {
                        clientData.setDepth(data);
                    } else if ( index == depthDeltaIndex ) {
                        clientData.setDepthDelta(data);
                    } else if ( index == lastAddIndex ){
                        clientData.setLastAdd(data);
                    }
                    index++;
                }
            } else {
                //If the headers haven't been parsed, parse the headers
                final Matcher matcher = headerPattern.matcher(rowMatcher.group(1));
                int index = 0;
                //Find the headers in the row
                while (matcher.find()) {
                    String header = matcher.group(1);
                    // Header text must match exactly, including case and the inner space of Last
                    // Add; extra tags or whitespace inside a th cell prevent a match.
                    if ( "Count".equals(header) ) {
                        countIndex = index;
                    } else if ( "CountDelta".equals(header)) {
                        countDeltaIndex = index;
                    } else if ( "Depth".equals(header) ) {
                        depthIndex = index;
                    } else if ( "DepthDelta".equals(header) ) {
                        depthDeltaIndex = index;
                    } else if ( "Last Add".equals(header) ) {
                        lastAddIndex = index;
                    }
                    index++;
                }
                // Set even when no th cells were found, so the first row is never read as data.
                parsedHeaders = true;
            }
        }
        // Never null; fields with no matching cell stay null.
        return clientData;
    }
}
