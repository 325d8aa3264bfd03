package com.brirador.server;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.brirador.message.Message;
import com.brirador.sahara.communicator.IMessageProcessor;

/**
 * A counterparty on the FIX engine stand-in: the FIX engine adapter logged on as one comp id,
 * keeping the raw messages it is handed (at most 1000 unread; then the link waits).
 */
public class FixParty {

    public final BlockingQueue<String> received = new LinkedBlockingQueue<String>(1000);
    private final JavSocketFixConnection connection = new JavSocketFixConnection();

    public FixParty(int port, String localCompID, String remoteCompID) {
        FixConnectionConfig config = new FixConnectionConfig();
        config.setHost("127.0.0.1");
        config.setPort(port);
        config.getValidCompIDs().add(new CompIDPair(localCompID, remoteCompID));
        config.setConnectionStatusListener(status -> { });
        config.setMessageProcessor((IMessageProcessor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IMessageProcessor.class }, (proxy, method, args) -> {
                    if (method.getName().equals("handleIncomingMessageObject")) {
                        received.put((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        connection.init(config);
    }

    /** Sends a FIX message written with '|' or SOH between the fields. */
    public void send(String fix) throws FixEngineException {
        connection.sendMessage(Message.contructMessageObject('\u0001' + fix.replace('|', '\u0001'), '\u0001'));
    }

    /** The next message received, waiting at most 10 s. */
    public String next() throws InterruptedException {
        String message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing arrived", message);
        return message;
    }
}
