package com.aldavio.jmsdrivers;

import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Covers the JNDI and JMS lookups needed to open a topic connection. Each step feeds the next: the
 * context is used for the topic and factory lookups, and the factory is used for the connection.
 */
public interface IJMSDrivers {

	/**
	 * Get Intial Context.
	 * @param env
	 * @return InitalContext
	 */
	InitialContext getIntialContext(Properties env);

	/**
	 * Get The Topic Name
	 * @param ctx
	 * @param topicName
	 * @return Topic
	 * @throws NamingException
	 */
	public Topic getTopicName(InitialContext ctx, String topicName) throws NamingException;
	
	/**
	 * Get the topicConnectionFactory.
	 * @param ctx
	 * @param uriName
	 * @param clientId
	 * @return TopicConnectionFactory
	 */
	public TopicConnectionFactory getTopicConnectionFactory(InitialContext ctx, String uriName, String clientId);
	
	/**
	 * Gets the topicConnection.
	 * @param cf
	 * @param uriName
	 * @param clientId
	 * @return  TopicConnection
	 * @throws JMSException
	 */
	TopicConnection getTopicConnection(TopicConnectionFactory cf, String uriName, String clientId)
	throws JMSException;
	
	/**
	 * Sets the Client id.
	 * @param clientId
	 * @param cf
	 * @return TopicConnectionFactory
	 */
	TopicConnectionFactory setClientID(String clientId, TopicConnectionFactory cf);
}
