package com.brirador.basketserver;

import com.brirador.base.MessageBean;

/**
 * Base of client-side protocol drivers: supplies the calls a driver may express through its
 * other calls.
 */
public abstract class AbstractClientSideProtocolDriver implements IClientSideProtocolDriver {

    /**
     * Sends the messages with sendOutboundMessages; as with every async call nothing comes back
     * to the caller.
     */
    @Override
    public void asyncSendOutboundMessages(MessageBean message) throws Throwable {
        sendOutboundMessages(message);
    }
}
