package com.aldavio.library.util;

import com.brirador.utils.jms.JMSJNDIPropertiesUtil;
import com.brirador.utils.properties.PropertyFile;

import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * A JMS topic, looked up through JNDI, to publish requests on and get their replies. A request
 * carries a temporary reply topic (JMSReplyTo) and a correlation id; whoever handles it publishes
 * its reply to the reply topic with the same JMSCorrelationID, and the reply goes to the listener
 * given with the request (once: the first reply). A listener given to the constructor also gets
 * the messages published on the topic itself.
 */
public class JMSTopic {

    private final TopicConnection connection;
    private final TopicSession session;
    private final TopicSession receiveSession;
    private final Topic topic;
    private final MessageListener topicListener;
    private final Map<String, MessageListener> replyListeners = new ConcurrentHashMap<String, MessageListener>();

    private boolean noLocal;
    private TopicPublisher publisher;
    private TemporaryTopic replyTopic;

    /**
     * Connects to the topic: JNDI at the naming provider host (an address or a naming URL, turned
     * into a naming URL as the other JMS clients of the application do), the connection factory
     * named by JMS_CONNECTION_FACTORY.
     *
     * @param topicName the JNDI name of the topic, e.g. "topic/configTopic"
     * @param host      the naming provider
     * @param listener  gets the messages published on the topic; null for none
     */
    public JMSTopic(String topicName, String host, MessageListener listener) throws Exception {
        Properties environment = new Properties();
        environment.setProperty(Context.INITIAL_CONTEXT_FACTORY, JMSJNDIPropertiesUtil.convertNamingFactoryInitial(
                PropertyFile.getInstance().getProperty(Context.INITIAL_CONTEXT_FACTORY)));
        String providerUrl = JMSJNDIPropertiesUtil.convertNamingProviderURL(host);
        if (providerUrl != null) {
            environment.setProperty(Context.PROVIDER_URL, providerUrl);
        }
        InitialContext context = new InitialContext(environment);
        try {
            TopicConnectionFactory factory = (TopicConnectionFactory) context.lookup(PropertyFile.getInstance().getJMSConnectionFactory());
            this.topic = (Topic) context.lookup(topicName);
            this.connection = factory.createTopicConnection();
        } finally {
            context.close();
        }
        try {
            this.session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            this.receiveSession = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        } catch (JMSException e) {
            try {
                connection.close();
            } catch (JMSException ignored) {
                // the creation failure is the one reported
            }
            throw e;
        }
        this.topicListener = listener;
    }

    /**
     * Whether the topic listener skips the messages published through this connection; set it
     * before start().
     */
    public synchronized void setNoLocal(boolean noLocal) {
        this.noLocal = noLocal;
    }

    /**
     * Subscribes the listeners and starts delivery.
     */
    public synchronized void start() throws JMSException {
        if (publisher != null) {
            return;
        }
        if (topicListener != null) {
            TopicSubscriber subscriber = receiveSession.createSubscriber(topic, null, noLocal);
            subscriber.setMessageListener(topicListener);
        }
        replyTopic = receiveSession.createTemporaryTopic();
        TopicSubscriber replySubscriber = receiveSession.createSubscriber(replyTopic);
        replySubscriber.setMessageListener(new MessageListener() {
            public void onMessage(Message reply) {
                dispatchReply(reply);
            }
        });
        publisher = session.createPublisher(topic);
        connection.start();
    }

    /**
     * The session that publishes; use it to create the messages to publish.
     */
    public TopicSession getTopicSession() {
        return session;
    }

    /**
     * Publishes the request on the topic; its first reply goes to the reply listener.
     */
    public synchronized void request(Message request, MessageListener replyListener) throws JMSException {
        if (publisher == null) {
            throw new IllegalStateException("The topic is not started");
        }
        String correlationId = UUID.randomUUID().toString();
        request.setJMSReplyTo(replyTopic);
        request.setJMSCorrelationID(correlationId);
        replyListeners.put(correlationId, replyListener);
        try {
            publisher.publish(request);
        } catch (JMSException e) {
            replyListeners.remove(correlationId);
            throw e;
        }
    }

    /**
     * Closes the connection, with its sessions, subscribers, publisher and the temporary reply
     * topic.
     */
    public synchronized void close() throws JMSException {
        connection.close();
    }

    private void dispatchReply(Message reply) {
        String correlationId;
        try {
            correlationId = reply.getJMSCorrelationID();
        } catch (JMSException e) {
            return;
        }
        MessageListener listener = correlationId == null ? null : replyListeners.remove(correlationId);
        if (listener != null) {
            listener.onMessage(reply);
        }
    }
}
