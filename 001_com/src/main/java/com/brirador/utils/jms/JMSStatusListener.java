package com.brirador.utils.jms;

/**
 * Listener is used to provide notification when connection to JMS is lost or re-established.
 */
public interface JMSStatusListener {
    void connectionLost(String topicName, long failover, int attempt);

    /**
     * Counterpart of connectionLost, reported for the same topic name.
     */
    void connectionReestablished(String topicName);
}
