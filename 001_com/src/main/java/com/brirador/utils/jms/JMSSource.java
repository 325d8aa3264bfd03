package com.brirador.utils.jms;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Base64;
import com.brirador.utils.Invoker;
import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.properties.EncryptedPasswordsLoader;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.properties.configuration.SystemWidePropertyConfigurations;
import com.aldavio.jmsdrivers.IJMSDrivers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.collections.FactoryUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.PropertyConfigurator;

/**
 * Singleton that establishes a JMS connection and provides support for sending
 * JMS messages to a single JMS topic connection (firm wide) or multiple JMS topic connections based on the <b>use_secondary_topic property - systemwide.properties</b> .
 * <p/>
 * This class does not support publishing directly to JMS queues. The only
 * supported methods for publishing a JMS message are through JMS topic
 * publishers.
 * <p/>
 * By default, the following JNDI names are used:
 * <p/>
 * topic connection factory name                                    - ConnectionFactory
 * topic connection userid                                          - sub id
 * topic connection password (base 64 of clear text password string) - cGFzc3dvcmQ=
 * <p/>
 * To override these defaults, specify a new properties sort to the "jndi"
 * properties sort.
 * <p/>
 * mom.jms.java.naming.factory.initial=xxx mom.jms.java.naming.security.principal=xxx
 * mom.jms.java.naming.security.credentials=xxx mom.jms.java.naming.provider.url=xxx
 * mom.jms.user_name=xxx mom.jms.password=xxx mom.jms.connection_factory=xxx
 * <p/>
 * At application startup before the invocation of JMSSource.getInstance(),
 * these methods may be invoked:<code><ul>
 * <li>setTopicConnectionFactoryName(String)</li>
 * <li>setJndiProperties(Properties)</li>
 * <li>setTopicConnectionUserName(String)</li>
 * <li>setTopicConnectionPassword(String)</li>
 * </ul></code>
 * <p/>
 * Usage<br/>
 * com.brirador.sahara.communicator.ZConnection is responsible for initializing
 * JMSSource and invoking <code><ul>
 * <li>readyToSendAndReceiveMessages()</li>
 * </ul></code>
 * <p/>
 * Features:<ul>
 * <li>Automatic JMS reconnection support.</li>
 * <li>Drop user support.</li>
 * <li>Fiorano support.</li>
 * </ul>
 */
public final class JMSSource {

    public static final String CLASS_NAME = "JMSSource";

    public static final String VERSION = "20090428111931001";

    /**
     * Rejects a setting once the singleton exists, because the constructor reads the static
     * settings only once and a later change would never reach the live connections. The second
     * check under the class lock sees an instance that another thread is still publishing.
     */
    private static void ensureNoSingleton(String methodName) {

        if (singleton != null) {
            synchronized (JMSSource.class) {
                if (singleton != null)
                    throw new RuntimeException(methodName + "() must be invoked prior to getInstance().");
            }
        }
    }

    /**
     * True only when the factory name equals this exact literal. Before the constructor picks a
     * default the name is null, so this returns false unless setTopicConnectionFactoryName() was
     * called.
     */
    public static boolean isFiorano() {

        return "FioranoTopicConnectionFactory".equals(topicConnectionFactoryName);
    }

    /**
     * Call prior to constructing singleton. If not called, we'll fetch our
     * configuration information from ZConnection.
     *
     * @param jndiProperties
     */
    public static void setJndiProperties(Properties jndiProperties) {

        ensureNoSingleton("setJndiProperties");
        JMSSource.jndiProperties = jndiProperties;
    }

    /**
     * Call prior to constructing singleton. If not called, we'll use subId from
     * ZConnection.
     *
     * @param topicConnectionUserName
     */
    public static void setTopicConnectionUserName(String topicConnectionUserName) {

        ensureNoSingleton("setTopicConnectionUserName");
        JMSSource.topicConnectionUserName = topicConnectionUserName;
    }

    /**
     * Call prior to constructing singleton. If not called, we'll use the
     * configured password or the default.
     *
     * @param topicConnectionPassword
     */
    public static void setTopicConnectionPassword(String topicConnectionPassword) {

        ensureNoSingleton("setTopicConnectionPassword");
        JMSSource.topicConnectionPassword = topicConnectionPassword;
    }

    /**
     * Call prior to constructing singleton. If not called, we'll fetch the
     * topic connection property from ZConnection.
     *
     * @param topicConnectionFactoryName
     */
    public static void setTopicConnectionFactoryName(String topicConnectionFactoryName) {

        ensureNoSingleton("setTopicConnectionFactoryName");
        JMSSource.topicConnectionFactoryName = topicConnectionFactoryName;
    }

    /**
     * Call only within JVM where publisher resides.
     *
     * @return
     * @throws RuntimeException
     */
    public static JMSSource getInstance() throws RuntimeException {

        // Double-checked locking; singleton is volatile, so other threads see a fully built
        // instance. If the constructor throws, singleton stays null and the next call tries again.
        if (singleton == null) {
            synchronized (JMSSource.class) {
                if (singleton == null)
                    singleton = new JMSSource();
            }
        }
        return singleton;
    }

    /**
     * Captures the connection's context token when the listener is registered. onException()
     * compares it with the current token, so errors from a connection that has already been
     * replaced are ignored.
     */
    private class ContextExceptionListener implements ExceptionListener {

        private Object context;
        private String topicName;

        public ContextExceptionListener(Object context, String topicName) {

            this.context = context;
            this.topicName = topicName;
        }

        public void onException(JMSException e) {
            Log.error("JMSSource.ContextExceptionListener", "onException", "Received onException event for topic:"
                    + topicName, e);
            JMSSource.this.onException(context, topicName);
        }
    }

    /**
     * Per-topic record of the resolved Topic and of the IDs built on it. connect() walks these
     * sets to rebuild sessions after a reconnect, so an ID that is missing here is not recreated.
     */
    private class TopicMembers {

        public Topic topic;
        public Set<String> subscriberIDSet = new HashSet<String>();
        public Set<String> publisherIDSet = new HashSet<String>();
    }

    private class Subscriber {

        public TopicSession topicSession;
        public TopicSubscriber topicSubscriber;
        public MessageListener messageListener;
        public boolean isDurable;
        public String messageSelector;
        public boolean noLocal;
        public String topicName;
        public String subscriberID;
        public boolean isPersistent;
    }

    /**
     * One record per topic name. currentContext is an identity token that
     * startJMSReconnectThread() replaces. Publishers and listeners holding an older token are
     * treated as stale, so one broken connection starts at most one reconnect.
     */
    private class JMSTopicConnectionInfo {

        //set to false during exception handling
        public volatile boolean jmsConnectionUp;
        public volatile TopicConnection topicConnection;

        // Additional Information for HA
        private volatile Thread jmsReconnectThread;
        private volatile boolean killReconnectThread;
        //this will change when we connect again

        private volatile Object currentContext = new Object();
    }

    /**
     * One pooled publisher with its own session. isAvailable is read and written only under the
     * JMSSource monitor. context is the connection token current when the session was built.
     */
    public class Publisher {

        public TopicSession topicSession;
        public TopicPublisher topicPublisher;
        public int deliveryMode;
        public String topicName;

        public Object context;
        private boolean isAvailable = true;
        private String PublisherID;
    }

    private final String _JMS_PROPERTY_NAME = "JMS_CONNECTION_FACTORY";

    private String errorMessage = "Unable to fetch the publisher for publisher id : ";

    private IJMSDrivers JMSDrivers;

    private boolean endOfQueue;

    private Object endOfQueueMessageMonitor = new Object();

    private static final String JAVA_NAMING_FACTORY_INITIAL = "java.naming.factory.initial";

    private static final String JAVA_NAMING_PROVIDER_URL = "java.naming.provider.url";

    private boolean multipleTopic;

    public static final int MESSAGE_PRIORITY = 4;

    /**
     * Milliseconds between reconnect attempts; from properties, default 1000.
     */
    public final long RECONNECT_DELAY;

    /**
     * Milliseconds passed as time-to-live on every publish; default 3600000, which is one hour.
     */
    public final long MESSAGE_TIME_TO_LIVE;

    private InitialContext initialContext;
    private TopicConnectionFactory topicConnectionFactory;
    private Map<String, TopicMembers> topicNameToTopicMembersMap;
    private Map<String, JMSTopicConnectionInfo> topicNameToTopicConnectionInfo;
    private Map<String, Map<String, Subscriber>> subscriberIDToSubscriberMap;
    private Map<String, List<Publisher>> publisherIDToPublisherMap;

    private Map<String, Semaphore> publisherIDToSemaphore;

    private JMSStatusListener jmsStatusListener;
    private volatile boolean readyToSendAndReceiveMessages;
    private volatile boolean initialConnectionEstablished;


    private static volatile JMSSource singleton;
    private static Properties jndiProperties;
    private static String topicConnectionUserName;
    private static String topicConnectionPassword;
    private static String topicConnectionFactoryName;


    /**
     * Order matters: jndiProperties must be resolved before convertJMSJNDIProperties() rewrites
     * it, and the password and factory name are filled in only where no setter supplied them. The
     * static fields survive dispose(), so a later instance reuses them unless they are set again.
     */
    private JMSSource() throws RuntimeException {


        // The object assigned here is the one convertJMSJNDIProperties() then modifies in place.
        if (jndiProperties == null)
            jndiProperties = ZConnection.getInstance().getProperties();

        convertJMSJNDIProperties();

        // The user name is also the first part of the client ID, "user@topic".
        if (topicConnectionUserName == null)
            topicConnectionUserName = ZConnection.getInstance().getUserProfile().getSubId();

        if (topicConnectionPassword == null)
            topicConnectionPassword = getTopicConnectionPassword();

        if (topicConnectionFactoryName == null) {
            if (jndiProperties != null) {
                // JMS_CONNECTION_FACTORY in the JNDI properties wins; "ConnectionFactory"
                // otherwise.
                topicConnectionFactoryName = jndiProperties.getProperty(_JMS_PROPERTY_NAME, "ConnectionFactory");
            } else {
                topicConnectionFactoryName = "ConnectionFactory";
            }
        }

        RECONNECT_DELAY = PropertyFile.getInstance().getBasketServerReconnectDuration(1000);
        MESSAGE_TIME_TO_LIVE = PropertyFile.getInstance().getBasketServerTimeToLive(3600000); // one hour

        // synchronizedMap guards single calls only. Iterating still needs the map's own lock,
        // which is why the loops over topicNameToTopicConnectionInfo lock it.
        topicNameToTopicMembersMap = Collections.synchronizedMap(new HashMap<String, TopicMembers>());
        subscriberIDToSubscriberMap = Collections.synchronizedMap(new HashMap<String, Map<String, Subscriber>>());
        publisherIDToPublisherMap = Collections.synchronizedMap(new HashMap<String, List<Publisher>>());
        publisherIDToSemaphore = Collections.synchronizedMap(new HashMap<String, Semaphore>());
        topicNameToTopicConnectionInfo = Collections.synchronizedMap(new HashMap<String, JMSSource.JMSTopicConnectionInfo>());

        // With a secondary topic, initialConnectionEstablished waits until more than one topic
        // connection exists; see ensureConnected().
        multipleTopic = PropertyFile.getInstance().getBoolean(SystemWidePropertyConfigurations.SYSTEMWIDE_PROPERTY.USE_SECONDARY_TOPIC.getKey(), false);
        // The drivers are stored in JMSDrivers as a side effect. If no class is configured or it
        // cannot be found, JMSDrivers stays null and driver lookups are skipped.
        getIJMSDrivers();

    }

    /**
     * The naming factory is always replaced by its converted value. The provider URL is replaced
     * only when the conversion yields non-blank text; otherwise the configured URL is kept.
     */
    private void convertJMSJNDIProperties() {

        String namingFactoryInitial = jndiProperties.getProperty(JAVA_NAMING_FACTORY_INITIAL);

        String namingProviderUrl = jndiProperties.getProperty(JAVA_NAMING_PROVIDER_URL);


        jndiProperties.setProperty(JAVA_NAMING_FACTORY_INITIAL, JMSJNDIPropertiesUtil.convertNamingFactoryInitial(namingFactoryInitial));

        String convertedNamingProviderUrl = JMSJNDIPropertiesUtil.convertNamingProviderURL(namingProviderUrl);
        if (convertedNamingProviderUrl != null && convertedNamingProviderUrl.trim().length() != 0) {
            jndiProperties.setProperty(JAVA_NAMING_PROVIDER_URL, convertedNamingProviderUrl);
        }


    }

    /**
     * NOTE that the caller MUST call releasePublisher() once done with the
     * returned publisher.
     * <p/>
     * This method is not synchronized and acquires a semaphore to ensure
     * that only as many threads as the configured semaphore will be allowed.
     * <p/>
     * Does not create JMS OBject
     *
     * @param publisherID
     * @return
     * @throws Exception
     */
    public Publisher getAvailablePublisher(String publisherID) throws Exception {

        Publisher publisher;

        Semaphore semaphore = publisherIDToSemaphore.get(publisherID);

        if (null == semaphore) {
            throw new JMSException(errorMessage + publisherID);
        }

        // A fair semaphore, so waiting threads get permits in arrival order. An interrupt while
        // waiting throws InterruptedException without holding a permit.
        semaphore.acquire();

        publisher = null;

        boolean isPublisherAvailable = false;
        // Same monitor as the synchronized releasePublisher(), so claiming and returning a flag
        // never interleave.
        synchronized (this) {
            // Need to synchronize since check and setting are not atomic
            List<Publisher> poolOfPublishers = publisherIDToPublisherMap.get(publisherID);
            if (poolOfPublishers == null || poolOfPublishers.size() == 0) {
                // The permit goes back because nothing will be returned. This is also the path for
                // threads woken by dispose or disposePublisher after the pool was removed.
                semaphore.release();
                // TODO change exception to something else
                throw new JMSException(errorMessage + publisherID);
            }

            for (int i = 0; i < poolOfPublishers.size(); i++) {
                publisher = poolOfPublishers.get(i);
                if (publisher.isAvailable) {
                    publisher.isAvailable = false;
                    isPublisherAvailable = true;
                    break;
                }

            }

        }


        // Reached only if a permit was obtained while every flag was already cleared.
        if (!isPublisherAvailable) {
            Log.error(
                    CLASS_NAME,
                    "getAvailablePublisher(publisherID)",
                    "Semaphore allowed more threads to enter critical section of code for PublisherID - {0} . Contact Acme Development.",
                    publisherID

            );
            semaphore.release();
            throw new JMSException(errorMessage + publisherID);
        }


        return publisher;

    }

    /**
     * This method is synchronized to avoid concurrency issues betweening
     * setting the flag to available and releasing the permit back to the semaphore
     * <p/>
     * Additional condition to check for availability to avoid multiple threads returning
     * same publisher back to Semaphore
     * <p/>
     * Even if permit for the same publisher is sent back to the semaphore, the flag
     * ensures that at any point of time only as many threads as the Publisher Pool are allowed in.
     *
     * @param publisher publisher to be released
     */

    public synchronized void releasePublisher(Publisher publisher) {

        // A null publisher is ignored. The flag check makes a second release of the same publisher
        // a no-op, so it cannot add a second permit.
        if (publisher != null) {
            if (!publisher.isAvailable) {
                publisher.isAvailable = true;
                Semaphore semaphore = publisherIDToSemaphore.get(publisher.PublisherID);

                // Null once the ID has been disposed; nothing is released then.
                if (semaphore != null)
                    semaphore.release();
            }
        }

    }

    /**
     * Call only after connection is established.
     *
     * @param topicName
     * @param publisherID
     * @param isPersistent
     * @throws JMSException
     */
    public synchronized void createPublisher(
            String topicName,
            String publisherID,
            boolean isPersistent,
            int poolSize
    ) throws JMSException {

        // With a pool of 0 the semaphore would have no permits and getAvailablePublisher() would
        // block forever.
        if (poolSize == 0) {
            throw new JMSException("Pool Size for Publisher ID [ " + publisherID + " ] can not be " + poolSize);
        }
        // Opens the topic connection on first use. A failure here surfaces as RuntimeException,
        // not JMSException.
        ensureConnected(topicName);

        if (!topicNameToTopicConnectionInfo.get(topicName).jmsConnectionUp) {
            throw new JMSException("JMS connection lost for topic :" + topicName);
        }

        // Publisher IDs are unique across all topics, not per topic.
        if (publisherIDToPublisherMap.get(publisherID) != null)
            throw new JMSException("Publisher ID '"
                    + publisherID
                    + "' already associated with a topic "
                    + topicName
            );

        // The resolved Topic is cached per topic name and shared with subscribers. It stays null
        // when no drivers are loaded.
        TopicMembers topicMembers = topicNameToTopicMembersMap.get(topicName);

        if (topicMembers == null) {

            topicMembers = new TopicMembers();


            try {
                if (JMSDrivers != null) {
                    topicMembers.topic = JMSDrivers.getTopicName(initialContext, topicName);
                }
            } catch (NamingException x) {
                throw new JMSException("Unable to locate topic '" + topicName + "'.");
            }

            topicNameToTopicMembersMap.put(topicName, topicMembers);

        }

        Log.notice(CLASS_NAME, "createPublisher", "Pool size for publisher id {0} is {1}", publisherID, poolSize);

        List<Publisher> poolOfPublishers = new ArrayList<Publisher>();
        for (int i = 0; i < poolSize; i++) {
            Publisher publisher = new Publisher();
            publisher.deliveryMode = isPersistent
                    ? DeliveryMode.PERSISTENT
                    : DeliveryMode.NON_PERSISTENT;
            publisher.topicName = topicName;

            // Each pooled publisher gets its own session, since a JMS session is single-threaded.
            // This is what lets poolSize publishes run at once. Each one starts with the topic's
            // current context token.
            publisher.topicSession = topicNameToTopicConnectionInfo.get(topicName).topicConnection.createTopicSession(false,
                    Session.AUTO_ACKNOWLEDGE);
            publisher.topicPublisher =
                    publisher.topicSession.createPublisher(topicMembers.topic);

            //	init with the starting context (start with StartService)
            publisher.context = topicNameToTopicConnectionInfo.get(topicName).currentContext;
            publisher.PublisherID = publisherID;
            poolOfPublishers.add(publisher);
        }


        // The ID is registered only after the whole pool is built, so a failure partway leaves it
        // unregistered and it can be used again.
        topicMembers.publisherIDSet.add(publisherID);
        publisherIDToPublisherMap.put(publisherID, poolOfPublishers);
        // One permit per pooled publisher; fair ordering.
        publisherIDToSemaphore.put(publisherID, new Semaphore(poolSize, true));

    }

    /**
     * Call only after connection is established.<br/>
     * For fiorano - durable subscriber ID must be unique per factory (firm
     * wide).<br/>
     * No message selection.
     *
     * @param topicName
     * @param subscriberID
     * @throws JMSException
     */
    public synchronized void createDurableSubscriber(
            String topicName,
            String subscriberID,
            boolean isPersistant
    ) throws JMSException {

        // Defaults: no selector, noLocal true, no listener.
        createDurableSubscriber(topicName, subscriberID, isPersistant, null, true, null);
    }

    /**
     * Call only after connection is established.<br/>
     * For fiorano - durable subscriber ID must be unique per factory (firm
     * wide).
     *
     * @param topicName
     * @param subscriberID
     * @param messageSelector
     * @param noLocal         true=do not forward a message back to the same connection within which it was created
     * @throws JMSException
     */
    public synchronized void createDurableSubscriber(
            String topicName,
            String subscriberID,
            boolean isPersistant,
            String messageSelector,
            boolean noLocal
    )
            throws JMSException {

        createDurableSubscriber(topicName, subscriberID, isPersistant, messageSelector, noLocal, null);
    }

    /**
     * Call only after connection is established.<br/>
     * For fiorano - durable subscriber ID must be unique per factory (firm
     * wide).<br/>
     * No message selection.
     *
     * @param topicName
     * @param subscriberID
     * @param messageListener
     * @throws JMSException
     */
    public synchronized void createDurableSubscriber(
            String topicName,
            String subscriberID,
            boolean isPersistant,
            MessageListener messageListener
    ) throws JMSException {

        createDurableSubscriber(topicName, subscriberID, isPersistant, null, true, messageListener);
    }

    /**
     * Call only after connection is established.<br/>
     * For fiorano - durable subscriber ID must be unique per factory (firm
     * wide).
     *
     * @param topicName
     * @param subscriberID
     * @param messageSelector
     * @param noLocal         true=do not forward a message back to the same connection within which it was created
     * @param messageListener
     * @throws JMSException
     */
    public synchronized void createDurableSubscriber(
            String topicName,
            String subscriberID,
            boolean isPersistent,
            String messageSelector,
            boolean noLocal,
            MessageListener messageListener
    ) throws JMSException {

        // The same subscriber ID may be used on several topics; only a repeated ID and topic pair
        // is rejected.
        ensureConnected(topicName);
        if (!topicNameToTopicConnectionInfo.get(topicName).jmsConnectionUp) {
            throw new JMSException("JMS connection lost for topic :" + topicName);
        }
        Log.notice(getClass().getName(), "createDurableSubscriber", "method called. We are connected...");

        Map<String, Subscriber> topicBasedSubscribers = subscriberIDToSubscriberMap.get(subscriberID);
        if (topicBasedSubscribers != null && topicBasedSubscribers.containsKey(topicName)) {
            throw new JMSException("Subscriber ID '"
                    + subscriberID
                    + "' already associated with a topic "
                    + topicName);
        }


        TopicMembers topicMembers = topicNameToTopicMembersMap.get(topicName);

        if (topicMembers == null) {

            topicMembers = new TopicMembers();
            try {
                if (JMSDrivers != null) {
                    topicMembers.topic = JMSDrivers.getTopicName(initialContext, topicName);
                }
            } catch (NamingException x) {
                throw new JMSException("Unable to locate topic '" + topicName + "'.");
            }

            topicNameToTopicMembersMap.put(topicName, topicMembers);

        }


        Subscriber subscriber = new Subscriber();
        subscriber.topicName = topicName;
        subscriber.subscriberID = subscriberID;
        subscriber.isPersistent = isPersistent;
        subscriber.isDurable = true;
        subscriber.messageSelector = messageSelector;
        subscriber.noLocal = noLocal;
        subscriber.messageListener = messageListener;
        // TODO revisit the logic here to treat transactional true or false as
        // in the case of some sort of a master subscriber
        subscriber.topicSession = topicNameToTopicConnectionInfo.get(topicName).topicConnection.createTopicSession(false,
                Session.AUTO_ACKNOWLEDGE);
        subscriber.topicSubscriber = subscriber.topicSession.createDurableSubscriber(topicMembers.topic, subscriberID,
                messageSelector, noLocal);

        // Fiorano bug workaround
        // remove if condion to force execution of code below
        if ((!isPersistent) && (!isFiorano())) {
            // disable durable subscription, since create and close in the same session session is not
            // deleteing the durable subscription
            try {
                subscriber.topicSubscriber.close();
                subscriber.topicSession.unsubscribe(subscriberID);
            } catch (Exception x) {
                Log.error("JMSSource", "createDurableSubscriber", x);
            }

            // recreate durable subscription
            try {
                subscriber.topicSubscriber = subscriber.topicSession.createDurableSubscriber(
                        topicMembers.topic,
                        subscriberID,
                        messageSelector,
                        noLocal);
            } catch (JMSException x) {
                Log.error("JMSSource", "createDurableSubscriber", x);
                subscriber.topicSession.close();
                throw x;
            }
        }

        // The listener is attached after any recreation, so it lands on the subscriber that is
        // kept.
        if (messageListener != null)
            subscriber.topicSubscriber.setMessageListener(messageListener);


        // Recorded in TopicMembers so connect() rebuilds this subscriber after a reconnect.
        topicMembers.subscriberIDSet.add(subscriberID);

        topicBasedSubscribers = subscriberIDToSubscriberMap.get(subscriberID);
        if (topicBasedSubscribers == null) {
            topicBasedSubscribers = new HashMap<String, Subscriber>();
            subscriberIDToSubscriberMap.put(subscriberID, topicBasedSubscribers);
        }
        topicBasedSubscribers.put(topicName, subscriber);
        Log.notice(CLASS_NAME, "createDurableSubscriber", String.format("Added subscriber ' %s ' for " +
                "the topic ' %s ' .", subscriberID, topicName));
    }

    /**
     * Call only after connection is established.<br/>
     * NOTE USE WITH CAUTION - unsuported by Fiorano!
     *
     * @param topicName
     * @param subscriberID
     */
    public synchronized void createNondurableSubscriber(String topicName, String subscriberID) throws JMSException {

        createNondurableSubscriber(topicName, subscriberID, null, true, null);
    }

    /**
     * Call only after connection is established.<br/>
     * NOTE USE WITH CAUTION - unsuported by Fiorano!
     *
     * @param topicName
     * @param subscriberID
     * @param messageSelector
     * @param noLocal         true=do not forward a message back to the same connection within which it was created
     */
    public synchronized void createNondurableSubscriber(
            String topicName,
            String subscriberID,
            String messageSelector,
            boolean noLocal
    ) throws JMSException {

        createNondurableSubscriber(topicName, subscriberID, messageSelector, noLocal, null);
    }

    /**
     * Call only after connection is established.<br/>
     * NOTE USE WITH CAUTION - unsuported by Fiorano!
     *
     * @param topicName
     * @param subscriberID
     * @param messageListener
     */
    public synchronized void createNondurableSubscriber(
            String topicName,
            String subscriberID,
            MessageListener messageListener) throws JMSException {
        createNondurableSubscriber(topicName, subscriberID, null, true, messageListener);
    }

    /**
     * Call only after connection is established.<br/>
     * NOTE USE WITH CAUTION - unsuported by Fiorano!
     *
     * @param topicName
     * @param subscriberID
     * @param messageSelector
     * @param noLocal         true=do not forward a message back to the same connection within which it was created
     * @param messageListener
     */
    public synchronized void createNondurableSubscriber(
            String topicName,
            String subscriberID,
            String messageSelector,
            boolean noLocal,
            MessageListener messageListener
    ) throws JMSException {

        // Unlike the durable path, the topic here is resolved with initialContext.lookup(), not
        // through the drivers. An entry cached earlier by a publisher or a durable subscriber is
        // reused as is.
        ensureConnected(topicName);
        if (!topicNameToTopicConnectionInfo.get(topicName).jmsConnectionUp) {
            throw new JMSException("JMS connection lost for topic :" + topicName);
        }

        Map<String, Subscriber> topicBasedSubscribers = subscriberIDToSubscriberMap.get(subscriberID);
        if (topicBasedSubscribers != null && topicBasedSubscribers.containsKey(topicName))
            throw new JMSException("Subscriber ID '"
                    + subscriberID
                    + "' already associated with a topic "
                    + topicName);


        TopicMembers topicMembers = topicNameToTopicMembersMap.get(topicName);

        if (topicMembers == null) {

            topicMembers = new TopicMembers();

            try {
                topicMembers.topic = (Topic) initialContext.lookup(topicName);
            } catch (NamingException x) {
                throw new JMSException("Unable to locate topic '" + topicName + "'.");
            }

            topicNameToTopicMembersMap.put(topicName, topicMembers);

        }


        Subscriber subscriber = new Subscriber();
        subscriber.topicName = topicName;
        subscriber.subscriberID = subscriberID;
        subscriber.isPersistent = false;    // whatever is set here is ignored!
        subscriber.isDurable = false;
        subscriber.messageSelector = messageSelector;
        subscriber.noLocal = noLocal;
        subscriber.messageListener = messageListener;
        subscriber.topicSession = topicNameToTopicConnectionInfo.get(topicName).topicConnection.createTopicSession(false,
                Session.AUTO_ACKNOWLEDGE);
        subscriber.topicSubscriber = subscriber.topicSession.createSubscriber(topicMembers.topic,
                messageSelector, noLocal);
        if (messageListener != null)
            subscriber.topicSubscriber.setMessageListener(messageListener);


        topicMembers.subscriberIDSet.add(subscriberID);
        topicBasedSubscribers = subscriberIDToSubscriberMap.get(subscriberID);
        if (topicBasedSubscribers == null) {
            topicBasedSubscribers = new HashMap<String, Subscriber>();
            subscriberIDToSubscriberMap.put(subscriberID, topicBasedSubscribers);
        }
        topicBasedSubscribers.put(topicName, subscriber);
        Log.notice(CLASS_NAME, "createDurableSubscriber", String.format("Added subscriber ' %s ' for " +
                "the topic ' %s ' .", subscriberID, topicName));
    }

    /**
     * Call only after connection is established.<br/>
     * This call closes the TopicSession corresponding to this publisher. This
     * would double as a trigger to cleanup any resources pertaining to the
     * topic
     *
     * @param publisherID
     * @throws JMSException
     */
    public synchronized void disposePublisher(String publisherID) throws JMSException {

        List<JMSSource.Publisher> poolOfPublishers = null;

        // Each session is closed with a 5 second bound before the maps are updated.
        if (null == (poolOfPublishers = publisherIDToPublisherMap.get(publisherID)))
            throw new JMSException("Unknown publisher ID '"
                    + publisherID
                    + "'.");

        for (int i = 0; i < poolOfPublishers.size(); i++) {
            JMSSource.Publisher publisher = poolOfPublishers.get(i);

            closePublisherTopicSession(publisher);

        }

        publisherIDToPublisherMap.remove(publisherID);


        //	What about the semaphor

        Semaphore semaphore = publisherIDToSemaphore.get(publisherID);

        // Returns the permits held by callers, so threads blocked in getAvailablePublisher() wake
        // up. They then find no pool and get a JMSException. Example: a pool of 4 with 1 free
        // permit gets 3 releases.
        releasePermits(poolOfPublishers.size(), semaphore);

        publisherIDToSemaphore.remove(publisherID);

        // Every publisher in a pool shares one topic name, so the first stands for all.
        topicNameToTopicMembersMap.get(poolOfPublishers.get(0).topicName).publisherIDSet.remove(publisherID);
    }

    public synchronized void disposeSubscriber(String subscriberID) throws JMSException {

        disposeSubscriber(subscriberID, true);
    }

    /**
     * Call only after connection is established.<br/>
     * This call closes the TopicSession corresponding to this subscriber. This
     * would double as a trigger to cleanup any resources pertaining to the
     * topic
     *
     * @param subscriberID
     * @param unsubscribe  on jms server
     * @throws JMSException
     */
    public synchronized void disposeSubscriber(String subscriberID, boolean unsubscribe) throws JMSException {

        // Removes the ID from every topic it subscribed to.
        if (subscriberIDToSubscriberMap.get(subscriberID) == null)
            throw new JMSException("Unknown subscriber ID '"
                    + subscriberID
                    + "'.");


        Map<String, Subscriber> topicSubscriberMap = subscriberIDToSubscriberMap.get(subscriberID);

        Iterator<Map.Entry<String, Subscriber>> iterator = topicSubscriberMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Subscriber> topicToSubscriber = iterator.next();

            Subscriber subscriber = topicToSubscriber.getValue();

            // The consumer is closed before unsubscribe, because JMS does not allow deleting a
            // durable subscription that still has an active subscriber.
            closeSubscriberTopicSession(subscriber);

            // The server-side subscription is removed only for durable subscribers when
            // unsubscribe is true. With false, the broker keeps it for a later reconnect under the
            // same ID.
            if ((subscriber.isDurable) && (unsubscribe))
                subscriber.topicSession.unsubscribe(subscriber.subscriberID);
            subscriber.topicSession.close();

            TopicMembers topicMembers = topicNameToTopicMembersMap.get(subscriber.topicName);

            if (topicMembers != null)
                topicMembers.subscriberIDSet.remove(subscriberID);


        }
        subscriberIDToSubscriberMap.remove(subscriberID);

        Log.notice(CLASS_NAME, "disposeSubscriber", "Subscriber '"
                + subscriberID
                + "' unsubscribed.");
    }

    /**
     * Can only be invoked after connection is established.
     *
     * @param message
     * @throws JMSException
     */
    public void publish(Message message, Publisher publisher) throws JMSException {

        // Check if topic onnection is up or not

        JMSTopicConnectionInfo topicConnectioninfo = topicNameToTopicConnectionInfo.get(publisher.topicName);

        // Fails fast while the topic is down or reconnecting, instead of calling into a dead
        // session.
        if (topicConnectioninfo == null || (!topicConnectioninfo.jmsConnectionUp)) {
            throw new JMSException("JMS connection down for topic "
                    + publisher.topicName
                    + ", in process of reconnecting.");
        }


        if (!readyToSendAndReceiveMessages)
            throw new JMSException("readyToSendAndReceiveMessages() must be invoked before this method.");


        if (publisher == null)
            throw new JMSException("Unknown publisher");

        // Priority and time-to-live are fixed for every message; only the delivery mode varies per
        // publisher.
        try {
            publisher.topicPublisher.publish(message,
                    publisher.deliveryMode,
                    MESSAGE_PRIORITY,
                    MESSAGE_TIME_TO_LIVE
            );
        } catch (JMSException e) {
            Log.error(CLASS_NAME, "publish", e);

            // Error handling:
            // if the context not the same, the TCPSource has already been
            // deleted/readyToSendAndReceive has already been called
            synchronized (this) {
                // Only a failure on the current connection marks it down and starts a reconnect.
                // Publishers still holding an older token just rethrow. startJMSReconnectThread()
                // swaps the token, so later failures on the same connection do nothing.
                if (publisher.context == topicConnectioninfo.currentContext) {
                    topicConnectioninfo.jmsConnectionUp = false;
                    startJMSReconnectThread(publisher.context, publisher.topicName);
                }
            }
            // fillInStackTrace() resets the trace to this point and rethrows the same exception
            // object.
            throw (JMSException) e.fillInStackTrace();
        }
    }

    public void setJMSStatusListener(JMSStatusListener jmsStatusListener) {

        this.jmsStatusListener = jmsStatusListener;
    }

    public void removeJMSStatusListener() {

        setJMSStatusListener(null);
    }

    //for Fiorano, strips everything up to the first / and uppercases the name
    public static String adjustForFiorano(String name) {
        // Example when the check is true: "jms/orders" becomes "ORDERS", and "orders" with no
        // slash becomes "ORDERS" because indexOf returns -1 and the substring starts at 0. When
        // false, the name is returned unchanged.
        String newName = name;
        if (isFiorano())
            newName = name.substring(name.indexOf("/") + 1);
        return (isFiorano() ? newName.toUpperCase() : name);

    }

    /**
     * The kill flag is set before the interrupt, so a thread woken from its sleep sees it on its
     * next check. The thread needs this monitor to finish, so it is waited for with wait(), which
     * gives the monitor up, for at most 5 seconds per topic. The join then waits at most 5 more
     * seconds, and a thread still alive after that is only logged.
     */
    private synchronized void killReconnectThread() throws InterruptedException {

        // A copy, so the map's lock is not held while the threads take it during the wait.
        for (Map.Entry<String, JMSTopicConnectionInfo> entry : new ArrayList<Map.Entry<String, JMSTopicConnectionInfo>>(topicNameToTopicConnectionInfo.entrySet())) {
            entry.getValue().killReconnectThread = true;

            Thread th = entry.getValue().jmsReconnectThread;
            if (th != null && th.isAlive()) {
                th.interrupt();
                // The thread's finally block clears the field and notifies under this monitor.
                long end = System.currentTimeMillis() + 5000;
                for (long left = 5000; entry.getValue().jmsReconnectThread == th && left > 0; left = end - System.currentTimeMillis())
                    wait(left);
                th.join(5000);

                if (th.isAlive())
                    Log.error(CLASS_NAME, "killReconnectThread", "JMS reconnect thread failed to terminate after 5000 milliseconds for topic " + entry.getKey());

            }
        }
    }


    private synchronized void startJMSReconnectThread(final Object context, final String topicName) {


        JMSTopicConnectionInfo topicConnectionInfo = topicNameToTopicConnectionInfo.get(topicName);

        // Only a caller holding the current token may start a reconnect. The token is replaced
        // right away, so concurrent callers with the same old token do nothing.
        if (topicConnectionInfo.currentContext == context) {

            topicConnectionInfo.currentContext = new Object();

            // Ideally the jmsReconnectThread should be null
            if (
                    (topicConnectionInfo.jmsReconnectThread == null) &&
                            (!topicConnectionInfo.killReconnectThread)
                    ) {

                // At most one reconnect thread per topic. The field is cleared in the finally
                // block below.
                topicConnectionInfo.jmsReconnectThread = new Thread() {
                    public void run() {


                        JMSTopicConnectionInfo topicConnectionInfo = topicNameToTopicConnectionInfo.get(topicName);

                        try {
                            if (topicConnectionInfo.killReconnectThread) return;

                            if (!topicConnectionInfo.jmsConnectionUp) {

                                // The listener field is read once into a local, so a concurrent
                                // removeJMSStatusListener() cannot null it between the check and
                                // the call.
                                JMSStatusListener listener = jmsStatusListener;

                                if (listener != null)
                                    listener.connectionLost(
                                            "JMS connection lost to " + topicName,
                                            0,
                                            1
                                    );

                                // The first attempt runs immediately and is reported as attempt 1
                                // with delay 0. Failures are swallowed, and the loop below keeps
                                // trying until connect() sets jmsConnectionUp.
                                try {
                                    reconnect(topicName);
                                } catch (Throwable t) {
                                }
                            }

                            if (topicConnectionInfo.killReconnectThread) return;

                            // Attempts are counted from 2 because the first one was made above.
                            for (int i = 2; !topicConnectionInfo.jmsConnectionUp; i++) {

                                if (topicConnectionInfo.killReconnectThread) return;

                                JMSStatusListener listener = jmsStatusListener;
                                if (listener != null)
                                    listener.connectionLost(
                                            "JMS connection lost to " + topicName,
                                            RECONNECT_DELAY,
                                            i
                                    );

                                try {
                                    // An interrupt from killReconnectThread() ends the sleep
                                    // early. The attempt below then returns from connect() at once
                                    // and the loop sees the kill flag.
                                    Thread.sleep(RECONNECT_DELAY);
                                } catch (InterruptedException e) {
                                }

                                try {
                                    reconnect(topicName);
                                } catch (Throwable t) {
                                }
                            }


                            JMSStatusListener listener = jmsStatusListener;
                            if (listener != null)
                                listener.connectionReestablished(
                                        "JMS connection reestablished to " + topicName
                                );
                        } finally {

                            // Cleared under the same monitor that startJMSReconnectThread() holds,
                            // so a new thread can start only after this one is finished.
                            synchronized (JMSSource.this) {

                                topicConnectionInfo.jmsReconnectThread = null;
                                // Wakes killReconnectThread(), which waits on this monitor.
                                JMSSource.this.notifyAll();
                            }
                        }
                    }
                };

                topicConnectionInfo.jmsReconnectThread.start();
            }
        }
    }

    private void reconnect(String topicName) throws Throwable {

        // The old connection is closed before a new one is made under the same client ID, since a
        // JMS client ID can belong to only one connection at a time.
        closeTopicConnection(topicName);
        connect(false, topicName);
    }

    private synchronized void onException(Object context, String topicName) {

        JMSTopicConnectionInfo topicConnectionInfo = topicNameToTopicConnectionInfo.get(topicName);

        // if contexts don't match, JMSSource has already been deleted or readyToSend
        // told -  a whole lot of exceptions will be thrown which
        //shouldn't be considered
        if (
                (context == topicConnectionInfo.currentContext)
                ) {
            topicConnectionInfo.jmsConnectionUp = false;

            // Before readyToSendAndReceiveMessages() the connection is only marked down and no
            // retry starts. readyToSendAndReceiveMessages() then throws for that topic.
            if (readyToSendAndReceiveMessages)    // only attempt reconnect if JMSSource initialized
                startJMSReconnectThread(context, topicName);
        }
    }

    public synchronized void readyToSendAndReceiveMessages() throws JMSException {


        // Does nothing before any topic has connected; readyToSendAndReceiveMessages stays false,
        // so publish() keeps failing.
        if (!initialConnectionEstablished) return;

        synchronized (topicNameToTopicConnectionInfo) {
            for (Map.Entry<String, JMSTopicConnectionInfo> entry : topicNameToTopicConnectionInfo.entrySet()) {
                // All topics must be up, or this throws and nothing is started.
                if (!entry.getValue().jmsConnectionUp)
                    throw new JMSException("JMS connection not estbalished for topic ." + entry.getKey());
            }

            readyToSendAndReceiveMessages = true;

            for (Map.Entry<String, JMSTopicConnectionInfo> entry : topicNameToTopicConnectionInfo.entrySet()) {
                // The initial connect() never starts its connection, so no message reaches a
                // listener before this point.
                entry.getValue().topicConnection.start();


            }
        }
    }

    private synchronized void ensureConnected(String topicName) throws JMSException {

        // Example with a secondary topic: the first topic connected leaves the flag false, and
        // connecting the second sets it.
        if (topicNameToTopicConnectionInfo.containsKey(topicName)) return;
        connect(true, topicName);

        if (multipleTopic) {
            if (topicNameToTopicConnectionInfo.size() > 1) {
                initialConnectionEstablished = true;
            }
        } else {
            initialConnectionEstablished = true;
        }

    }

    /**
     * Example: user "sub1" and topic "ORDERS" give "sub1@ORDERS".
     */
    private String getClientId(String userName, String topicName) {
        return userName + "@" + topicName;
    }

    private synchronized void connect(boolean initialConnection, String topicName) throws JMSSecurityException {

        TopicConnection topicConnection = null;

        // A reconnect stops here once killReconnectThread() has flagged the topic or dispose() has
        // dropped it, so none opens a connection during or after dispose().
        JMSTopicConnectionInfo reconnectInfo = topicNameToTopicConnectionInfo.get(topicName);
        if (!initialConnection && (reconnectInfo == null || reconnectInfo.killReconnectThread)) return;

        try {
            // Replaced on every connect and shared by all topics and by later topic lookups.
            initialContext = new InitialContext(jndiProperties);

            if (JMSDrivers != null) {

                Log.notice(
                        CLASS_NAME, "connect", String.format
                        ("topic Name = %s,  topicConnectionFactoryName = %s",
                                topicName, topicConnectionFactoryName));
                topicConnectionFactory = JMSDrivers.getTopicConnectionFactory(initialContext,
                        topicConnectionFactoryName, topicConnectionUserName);
                topicConnection = JMSDrivers.getTopicConnection(topicConnectionFactory,
                        topicConnectionUserName, topicConnectionPassword);
                // Only set when the factory has not already assigned a client ID.
                if (topicConnection.getClientID() == null)
                    topicConnection.setClientID(getClientId(topicConnectionUserName, topicName));

                Log.notice(
                        CLASS_NAME, "connect", String.format
                        ("topic Name = %s,  topicConnectionUserName = %s",
                                topicName, topicConnectionUserName));

                if (PropertyFile.getInstance().isHA()) {
                    Log.notice(CLASS_NAME, "connect", "HA: TRUE");
                    topicConnectionFactory = JMSDrivers.setClientID(topicConnectionUserName, topicConnectionFactory);
                }
            }

            JMSTopicConnectionInfo topicConnectionInfo = topicNameToTopicConnectionInfo.get(topicName);

            // A new record is made only on first connect. A reconnect reuses the existing record
            // and its token, which startJMSReconnectThread() has already replaced.
            if (topicConnectionInfo == null)
                topicConnectionInfo = new JMSTopicConnectionInfo();

            topicConnectionInfo.topicConnection = topicConnection;

            // Captures the current token, so only errors from this connection can trigger the next
            // reconnect.
            topicConnection.setExceptionListener(
                    new ContextExceptionListener(
                            topicConnectionInfo.currentContext, topicName)
            );


            if (initialConnection) //	no subscribers or publishers to recreate yet
            {
                // Not started here; readyToSendAndReceiveMessages() starts it.
                topicConnectionInfo.jmsConnectionUp = true;
                topicNameToTopicConnectionInfo.put(topicName, topicConnectionInfo);

                Log.notice(CLASS_NAME, "connect", "JMS connection established for topic: " + topicName);

                return;
            }


            // The topic is resolved again from the new context before sessions are rebuilt.
            TopicMembers topicMembers = topicNameToTopicMembersMap.get(topicName);
            //Get TopicMembers
            topicMembers.topic = JMSDrivers.getTopicName(initialContext, topicName);
            Log.notice(CLASS_NAME, "connect", "topicName = [" + topicName + "]");
            //Recreate subscriber sessions and subscribers
            for (Iterator i = topicMembers.subscriberIDSet.iterator(); i.hasNext(); ) {

                String subscriberID = (String) i.next();

                Map<String, Subscriber> subscriberTopicMap = subscriberIDToSubscriberMap.get(subscriberID);
                // An ID may subscribe on several topics, so only its entry for this topic is
                // rebuilt.
                Subscriber subscriber = subscriberTopicMap.get(topicName);
                if (subscriber != null) {
                    subscriber.topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

                    if (subscriber.isDurable) {
                        subscriber.topicSubscriber = subscriber.topicSession.createDurableSubscriber(
                                topicMembers.topic,
                                subscriberID,
                                subscriber.messageSelector,
                                subscriber.noLocal);
                    } else {
                        subscriber.topicSubscriber = subscriber.topicSession.createSubscriber(
                                topicMembers.topic,
                                subscriber.messageSelector,
                                subscriber.noLocal);
                    }
                    if (subscriber.messageListener != null)
                        subscriber.topicSubscriber.setMessageListener(subscriber.messageListener);
                }

            }

            //Recreate publisher sessions and publishers
            int index = 0;
            for (Iterator i = topicMembers.publisherIDSet.iterator(); i.hasNext(); ) {

                String publisherID = (String) i.next();
                Log.notice(CLASS_NAME, "connect", "publisherID[" + (index++) + "] = [" + publisherID + "]");

                List<Publisher> poolOfPublishers = publisherIDToPublisherMap.get(publisherID);

                for (int j = 0; j < poolOfPublishers.size(); j++) {
                    Publisher publisher = poolOfPublishers.get(j);
                    // The publisher gets its new session and current token, so its next failure
                    // counts as a fresh connection error.
                    publisher.topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
                    publisher.topicPublisher = publisher.topicSession.createPublisher(topicMembers.topic);
                    //Update context to current context
                    publisher.context = topicConnectionInfo.currentContext;
                }
            }

            // A reconnect happens only after readyToSendAndReceiveMessages(), so the connection is
            // started here directly.
            topicConnection.start();
            topicConnectionInfo.jmsConnectionUp = true;
            topicNameToTopicConnectionInfo.put(topicName, topicConnectionInfo);

            Log.notice(CLASS_NAME, "connect", "JMS connection established for topic: " + topicName);
        } catch (JMSSecurityException e) {
            // Security errors propagate even on reconnect. The reconnect thread swallows them and
            // keeps retrying.
            throw e;
        } catch (Throwable t) {
            // TODO: fix log
            t.printStackTrace();
            Log.notice(CLASS_NAME, "connect", "Unable to establish JMS connection. " +
                    ((t.getMessage() == null) ? "" : t.getMessage()));
            if (topicConnection != null) {
                try {
                    topicConnection.close();
                } catch (Throwable ignored) {
                }
            }

            // On reconnect nothing is thrown; jmsConnectionUp stays false, so the retry loop runs
            // again.
            if (initialConnection)
                throw new RuntimeException("Unable to establish JMS connection.");
        }
    }

    /**
     * Call only if not keeping subscriber JVMs around.<br/>
     * NOTE - unregisters all application listeners too.
     */
    public synchronized void dispose() {

        dispose(true);
    }

    public synchronized void dispose(boolean unsubscribe) {

        // Does nothing before the first connection. Teardown order: subscribers, publishers,
        // reconnect threads, connections. The finally block always clears state and lets
        // getInstance() build a new instance.
        if (!initialConnectionEstablished && topicNameToTopicConnectionInfo.isEmpty()) return;

        if (topicNameToTopicConnectionInfo.size() > 0) {
            try {

                for (Map<String, Subscriber> subTopicMap : subscriberIDToSubscriberMap.values()) {
                    for (Subscriber subscriber : subTopicMap.values()) {
                        try {

                            // Errors per subscriber or publisher are swallowed so teardown reaches
                            // every entry.
                            closeSubscriberTopicSession(subscriber);
                            if (subscriber.isDurable && unsubscribe)
                                subscriber.topicSession.unsubscribe(subscriber.subscriberID);
                        } catch (Throwable t) {
                        }
                    }
                }

                Iterator<List<Publisher>> collectionOfPublisherPools = publisherIDToPublisherMap.values().iterator();

                while (collectionOfPublisherPools.hasNext()) {
                    List<Publisher> poolOfPublishers = collectionOfPublisherPools.next();
                    for (int i = 0; i < poolOfPublishers.size(); i++) {
                        Publisher publisher = poolOfPublishers.get(i);

                        try {

                            closePublisherTopicPublisher(publisher);

                        } catch (Throwable t) {
                        }
                    }
                }

                // Reconnect threads are stopped before connections are closed, so none reopens a
                // connection just closed.
                killReconnectThread();

                synchronized (topicNameToTopicConnectionInfo) {
                    for (String topicName : topicNameToTopicConnectionInfo.keySet()) {
                        closeTopicConnection(topicName);
                    }
                }

            } catch (Throwable t) {


            } finally {
                topicNameToTopicMembersMap.clear();
                subscriberIDToSubscriberMap.clear();

                Set<Map.Entry<String, List<Publisher>>> entrySet = publisherIDToPublisherMap.entrySet();
                Iterator<Map.Entry<String, List<Publisher>>> iterator = entrySet.iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, List<Publisher>> entry = iterator.next();
                    String key = entry.getKey();
                    List<Publisher> poolOfPublishers = entry.getValue();

                    // The pool is removed before permits are returned, so woken threads find no
                    // pool and get a JMSException instead of a closed publisher.
                    iterator.remove();
                    Semaphore semaphore = publisherIDToSemaphore.get(key);
                    releasePermits(poolOfPublishers.size(), semaphore);
                }

                publisherIDToSemaphore.clear();
                topicNameToTopicConnectionInfo.clear();
                // With singleton null, the static setters are accepted again before the next
                // getInstance().
                singleton = null;
            }

        }
    }

    private synchronized void releasePermits(int poolSize, Semaphore semaphore) {

        try {
            // Brings the semaphore back up to poolSize. Example: pool 5 with 2 available gives 3
            // releases. Any exception, including one from a null semaphore, is logged, not thrown.
            int permitsAcquired = poolSize - semaphore.availablePermits();

            for (int i = 0; i < permitsAcquired; i++) {
                semaphore.release();
            }
        } catch (Exception e) {
            Log.error(CLASS_NAME, "releasePermits", e);
        }

    }

    /**
     * Must be called only after connection is established.<br/>
     * NOTE: must handle serialization!
     */
    public BytesMessage createBytesMessage(Publisher publisher) throws JMSException {

        // Each message comes from the publisher's own session, so it is meant to be sent through
        // that same publisher.
        return publisher.topicSession.createBytesMessage();
    }

    /**
     * Must be called only after connection is established.<br/>
     * NOTE: must handle serialization!
     */
    public MapMessage createMapMessage(Publisher publisher) throws JMSException {

        return publisher.topicSession.createMapMessage();
    }

    /**
     * Must be called only after connection is established.<br/>
     * NOTE: must handle serialization!
     */
    public Message createMessage(Publisher publisher) throws JMSException {

        return publisher.topicSession.createMessage();
    }

    /**
     * Must be called only after connection is established.
     */
    public ObjectMessage createObjectMessage(Publisher publisher) throws JMSException {

        return publisher.topicSession.createObjectMessage();
    }

    /**
     * Must be called only after connection is established.
     */
    public ObjectMessage createObjectMessage(Publisher publisher, Serializable object) throws JMSException {

        return publisher.topicSession.createObjectMessage(object);
    }

    /**
     * Must be called only after connection is established.<br/>
     * NOTE: must handle serialization!
     */
    public TextMessage createTextMessage(Publisher publisher) throws JMSException {

        return publisher.topicSession.createTextMessage();
    }

    /**
     * Must be called only after connection is established.<br/>
     * NOTE: must handle serialization!
     */
    public TextMessage createTextMessage(Publisher publisher, String text) throws JMSException {

        return publisher.topicSession.createTextMessage(text);
    }

    /**
     * Failures are logged, not thrown, and the map entry is left in place.
     */
    private void closeTopicConnection(String topicName) {

        try {
            final JMSTopicConnectionInfo topicConnectionInfo = topicNameToTopicConnectionInfo.get(topicName);
            if (null != topicConnectionInfo && null != topicConnectionInfo.topicConnection) {
                topicConnectionInfo.topicConnection.close();

                Log.notice(CLASS_NAME, "closeTopicConnection", "Closed Topic Connection for topic " + topicName);
            }
        } catch (Throwable t) {
            Log.error(CLASS_NAME, "closeTopicConnection", "Failed to close topicConnection for topic : " + topicName, t);
        }

    }

    private void closePublisherTopicPublisher(final Publisher publisher) {
        // The close runs on another thread joined for at most 5 seconds, so a hung provider call
        // cannot hold the JMSSource monitor forever. On timeout the thread is interrupted.
        Invoker.Runnable runnable = new Invoker.Runnable() {
            public void run() {
                try {
                    publisher.topicPublisher.close();
                } catch (Throwable t) {
                    Log.error(CLASS_NAME, "closePublisherTopicPublisher", t);
                }
            }
        };

        if (Invoker.invokeAndJoin(runnable, 5000)) {
            Log.error(CLASS_NAME,
                    "closePublisherTopicPublisher",
                    "JMS publisher topic publisher failed to close in 5000 milliseconds for the topic " + publisher.topicName
            );
            runnable.getThread().interrupt();
        }
    }

    private void closePublisherTopicSession(final Publisher publisher) {

        // Same 5 second bound as closePublisherTopicPublisher(). Used by disposePublisher() while
        // it holds the JMSSource monitor.
        Invoker.Runnable runnable = new Invoker.Runnable() {
            public void run() {
                try {
                    publisher.topicSession.close();
                } catch (Throwable t) {
                    Log.error(CLASS_NAME, "closePublisherTopicSession", t);
                }
            }
        };

        if (Invoker.invokeAndJoin(runnable, 5000)) {
            Log.error(CLASS_NAME,
                    "closePublisherTopicSession",
                    "JMS publisher topic session failed to close in 5000 milliseconds for topic " + publisher.topicName
            );
            //	In case the thread is waiting on another thread
            runnable.getThread().interrupt();
        }
    }


    private void closeSubscriberTopicSession(Subscriber subscriber) {


        // Failures are logged, not thrown, so dispose loops keep going.
        try {
            subscriber.topicSubscriber.close();
            Log.notice(CLASS_NAME, "disposeSubscriber",
                    String.format("Closed Subscriber %s for the topic %s",
                            subscriber.subscriberID,
                            subscriber.topicName
                    ));
        } catch (Throwable t) {
            Log.error(CLASS_NAME,
                    "disposeSubscriberTopicSession",
                    String.format("Failed to close Subscriber %s for the topic %s",
                            subscriber.subscriberID,
                            subscriber.topicName
                    ),
                    t);
        }
    }

    /**
     * Forcibly drop a user. Connects as the specified user, creates a
     * transient durable subscription, then immediately closes and unsubscribes.
     * <p/>
     * The only way to test this status is to connect to a topic as that user
     * and filter on JMSMessageID='DropUser'.
     *
     * @param topicName
     * @param subscriberID
     * @param noLocal
     * @throws JMSException
     */
    public synchronized void forceUnsubscribe(String topicName,
                                              String subscriberID,
                                              boolean noLocal
    ) throws JMSException {

        // Do not use class fields topicConnection. The whole point is to avoid
        // the fact that ZConnection and JMSSource log in as the same userId and only
        // one connection can exist.
        //
        TopicConnection localTopicConnection = null;
        Log.notice(CLASS_NAME, "forceUnsubscribe", "About to unsubscribe "
                + subscriberID
                + "...");
        try {

            if (JMSDrivers != null) {
                // Reuses the context from connect() when one exists; otherwise the one created
                // here is kept for later calls.
                if (initialContext == null) {
                    initialContext = JMSDrivers.getIntialContext(jndiProperties);
                }

                // Logs in as subscriberID with the shared topic connection password, and uses
                // client ID "subscriberID@topic".
                TopicConnectionFactory localTopicConnectionFactory = JMSDrivers.getTopicConnectionFactory(
                        initialContext,
                        topicConnectionFactoryName,
                        subscriberID
                );
                localTopicConnection = JMSDrivers.getTopicConnection(
                        localTopicConnectionFactory,
                        subscriberID,
                        topicConnectionPassword
                );
                if (localTopicConnection.getClientID() == null)
                    localTopicConnection.setClientID(getClientId(subscriberID,
                            topicName));
            }

            TopicSession topicSession = localTopicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

            Topic topic = null;
            if (JMSDrivers != null)
                topic = JMSDrivers.getTopicName(initialContext, topicName);

            // JMS message IDs always begin with "ID:", so this selector matches no real message
            // and the temporary subscription receives nothing.
            String sel = "JMSMessageID='DropUser'";

            TopicSubscriber subscriber = topicSession.createDurableSubscriber(
                    topic,
                    subscriberID,
                    sel,
                    noLocal
            );

            // Closed before unsubscribe, since an active durable subscriber cannot be deleted.
            subscriber.close();
            topicSession.unsubscribe(subscriberID);

            Log.notice(CLASS_NAME, "forceUnsubscribe", "Unsubscribed "
                    + subscriberID
                    + ".");
        } catch (Throwable t) {
            // Errors are logged, not thrown; the finally block still closes the connection, and
            // that close can throw.
            Log.error(CLASS_NAME, "Possible Failure!! forceUnsubscribe="
                            + subscriberID,
                    t);
        }
        finally {
            if (localTopicConnection != null)
                localTopicConnection.close();
        }

    }

    /**
     * HA: clears the end-of-queue flag so that waitForEndOfQueueMessage()
     * blocks until notifyEndOfQueue() is called.
     */
    public void resetEndOfQueueFlag() {
        Log.notice(CLASS_NAME, "resetEndOfQueueFlag", "HA: About to publish JMS end of topic message...");

        synchronized (endOfQueueMessageMonitor) {
            // Must run before the end message can arrive, or a waiter would see a stale true and
            // return at once.
            endOfQueue = false;//this will turn back on upon receipt of end of
            // queue message
        }
        //	now read will block
    }

    public void waitForEndOfQueueMessage() {
        Log.notice(CLASS_NAME, "waitForEndOfQueueMessage", "HA: Waiting for JMS topic to fully empty...");
        synchronized (endOfQueueMessageMonitor) {
            // The loop guards against spurious wakeups. Interrupts are ignored, so this returns
            // only after notifyEndOfQueue().
            while (!endOfQueue) {
                try {
                    endOfQueueMessageMonitor.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        Log.notice(CLASS_NAME, "waitForEndOfQueueMessage", "HA: JMS topic fully empty.");
    }

    public void notifyEndOfQueue() {
        Log.notice(CLASS_NAME, "notifyEndOfQueue", "HA: JMS topic empty message received.");
        synchronized (endOfQueueMessageMonitor) {
            endOfQueue = true;
            endOfQueueMessageMonitor.notifyAll();
        }
    }

    public Set<String> getActiveTopicNames() {
        if (topicNameToTopicMembersMap != null) {
            synchronized (topicNameToTopicMembersMap) {
                // Copied under the map lock so the caller gets a snapshot that later changes
                // cannot disturb.
                return new HashSet<String>(topicNameToTopicMembersMap.keySet());
            }
        } else
            return new HashSet<String>();

    }

    public Set<String> getActivePublisherIds() {
        if (publisherIDToPublisherMap != null) {
            synchronized (publisherIDToPublisherMap) {
                return new HashSet<String>(publisherIDToPublisherMap.keySet());
            }
        } else
            return new HashSet<String>();
    }

    private IJMSDrivers getIJMSDrivers() {
        final String lFunctionName = "getIJMSDrivers";
        final String lFunctionSignature = "getIJMSDrivers()";
        IJMSDrivers ret = null;
        if (Log.isLogDebugNot()) {
            Log.debug(CLASS_NAME, lFunctionSignature, ">");
        }
        try {
            final PropertyFile lPropertyFile = PropertyFile.getInstance();
            String jmsProviderClassName = lPropertyFile.getJMSSourceClassName();
            // A blank class name leaves JMSDrivers null.
            if (StringUtils.isNotBlank(jmsProviderClassName)) {
                // For this one driver class, log4j is configured first unless the
                // log4j.configuration system property is already set.
                if ("com.aldavio.jmsdrivers.jboss.JBossJMSSource".equals(jmsProviderClassName)) {
                    final String lLog4jConfiguration = "log4j.configuration";
                    boolean lLog4jConfigurationFlag = (System.getProperty(lLog4jConfiguration) != null);
                    if (!lLog4jConfigurationFlag) {
                        String lPath = lPropertyFile.getString("log4j_path", null, Required.IGNORE);
                        String lFile = lPropertyFile.getString("log4j_file", null, Required.IGNORE);
                        if (lLog4jConfigurationFlag = (lPath != null || lFile != null)) {
                            if (lPath == null) {
                                lPath = lPropertyFile.getConfDir();
                            }
                            if (lFile == null) {
                                lFile = "log4j.xml";
                            }
                            System.setProperty(
                                    lLog4jConfiguration,
                                    "file:///" + lPath + File.separatorChar + lFile
                            );
                        } else {
                            if (Log.isLogDebug()) {
                                Log.debug(CLASS_NAME, lFunctionName, "Default log4j configuration - INFO level to stdout");
                            }
                            // Neither property is given, so log4j gets a fixed console setup at
                            // INFO level.
                            final Properties lProperties = new Properties();
                            for (final String[] lNameValue : new String[][]{
                                    {"log4j.rootLogger", "INFO, CONSOLE"},
                                    {"log4j.appender.CONSOLE", "org.apache.log4j.ConsoleAppender"},
                                    {"log4j.appender.CONSOLE", "org.apache.log4j.ConsoleAppender"},
                                    {"log4j.appender.CONSOLE.layout", "org.apache.log4j.PatternLayout"},
                                    {"log4j.appender.CONSOLE.layout.ConversionPattern", "%-4r [%t] %-5p %c %x - %m%n"}
                            }) {
                                lProperties.setProperty(lNameValue[0], lNameValue[1]);
                            }
                            PropertyConfigurator.configure(lProperties);
                        }
                    }
                    if (lLog4jConfigurationFlag && Log.isLogDebug()) {
                        Log.debug(
                                CLASS_NAME,
                                lFunctionName,
                                "log4j.configuration={0}",
                                new Object[]{
                                        System.getProperty(lLog4jConfiguration)
                                }
                        );
                    }
                }
                try {
                    // The class is loaded with this class's loader and created through its
                    // no-argument constructor. A missing class is only logged, leaving JMSDrivers
                    // null. Other failures are rethrown below and fail construction.
                    ret = (JMSDrivers = (IJMSDrivers) FactoryUtils.instantiateFactory(
                            this.getClass().getClassLoader().loadClass(jmsProviderClassName)
                    ).create());
                } catch (ClassNotFoundException e) {
                    if (Log.isLogNotice()) {
                        Log.notice(
                                CLASS_NAME,
                                lFunctionSignature,
                                "got {0}! {1}",
                                e.getClass(),
                                e.getMessage()
                        );
                    }
                }
            }
        } catch (RuntimeException e) {
            if (Log.isLogWarning()) {
                Log.warning(
                        CLASS_NAME,
                        lFunctionSignature,
                        "got {0}! {1}",
                        e.getClass(),
                        e.getMessage()
                );
            }
            throw e;
        } catch (Error e) {
            if (Log.isLogWarning()) {
                Log.warning(
                        CLASS_NAME,
                        lFunctionSignature,
                        "got {0}! {1}",
                        e.getClass(),
                        e.getMessage()
                );
            }
            throw e;
        } finally {
            if (Log.isLogDebug()) {
                Log.debug(CLASS_NAME, lFunctionSignature, "ret={0}", new Object[]{ret});
            }
            if (Log.isLogDebugNot()) {
                Log.debug(CLASS_NAME, lFunctionSignature, "<");
            }
        }
        return ret;
    }

    private String getTopicConnectionPassword() throws RuntimeException{
        final String defPassword = "cGFzc3dvcmQ=";

        String topicConnectionPwd = EncryptedPasswordsLoader.getInstance().getPassword("topicconnection_password");
        // The stored password is Base64 text and is decoded here.
        String decodedTopicConnectionPwd = Base64.decodeString(topicConnectionPwd);

        // A null or empty decoded result logs an error and falls back to the built-in default,
        // decoded the same way.
        if (StringUtils.isEmpty(decodedTopicConnectionPwd)){
            Log.error(getClass().getName(), "getTopicConnectionPassword", "Topic connection password not found! Returning default value");
            return Base64.decodeString(defPassword);
        }else{
            return decodedTopicConnectionPwd;
        }
    }
}
