package com.brirador.utils;

/**
 *
 * <p>Description: This interface is used by the a monitor that indicates that messages should not be routed.</p>
 *
 */
public interface IMessageMonitor {

    // used to block meesages
    void blockMessages(String sender);

    // used to unblock messages
    void unblockMessages(String sender);
}
