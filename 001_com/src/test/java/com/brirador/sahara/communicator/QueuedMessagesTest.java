package com.brirador.sahara.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.message.CustomMessage;
import com.brirador.message.RejectMessage;
import com.brirador.utils.properties.PropertyFile;

/**
 * QueuedMessages: listeners on ZConnection's inbound messages that run on one worker thread, fed
 * through a bounded queue; overflow goes to the overflow listeners.
 */
public class QueuedMessagesTest {

    @BeforeClass
    public static void setUp() {
        PropertyFile.getInstance().init(new Properties());
    }

    private static void receive(String type, String text) {
        ZConnection.getInstance().handleIncomingMessageObject(
                "8=FIX.4.2\u000135=" + type + "\u000149=BROKER\u000156=DESK\u000158=" + text + "\u000110=000\u0001");
    }

    @Test(timeout = 10000)
    public void messagesReachTheListenersInOrderOnTheWorkerThread() throws Exception {
        QueuedMessages queued = new QueuedMessages(10);
        final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        queued.addRejectMessageListener(new IRejectMessageListener() {
            public void handleRejectMessage(RejectMessage reject) {
                threads.add(Thread.currentThread());
                seen.add("reject " + reject.getText());
            }
        });
        ICustomMessageListener custom = new ICustomMessageListener() {
            public void handleCustomMessage(CustomMessage message) {
                seen.add("custom " + message.getTagValue(58));
            }
        };
        queued.addCustomMessageListener("ZZ", custom);
        receive("3", "first");
        receive("ZZ", "second");
        receive("3", "third");
        assertEquals("reject first", seen.poll(5, TimeUnit.SECONDS));
        assertEquals("custom second", seen.poll(5, TimeUnit.SECONDS));
        assertEquals("reject third", seen.poll(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), threads.get(0));

        queued.removeCustomMessageListener("ZZ", custom);
        receive("ZZ", "gone");
        queued.dispose();
        receive("3", "after dispose");
        assertNull(seen.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test(timeout = 10000)
    public void eventsBeyondTheCapacityGoToTheOverflowListeners() throws Exception {
        QueuedMessages queued = new QueuedMessages(1);
        final CountDownLatch busy = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
        queued.addRejectMessageListener(new IRejectMessageListener() {
            public void handleRejectMessage(RejectMessage reject) {
                busy.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // go on
                }
                seen.add(reject.getText());
            }
        });
        final List<Runnable> overflowed = Collections.synchronizedList(new ArrayList<Runnable>());
        queued.addQueuedMessagesOverflowListener(new IQueuedMessagesOverflowListener() {
            public void queueOverflowed(Runnable savedTask) {
                overflowed.add(savedTask);
            }
        });
        receive("3", "one");
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        receive("3", "two");   // waits in the queue
        receive("3", "three"); // no room
        assertEquals(1, queued.getSize());
        assertEquals(1, overflowed.size());
        release.countDown();
        assertEquals("one", seen.poll(5, TimeUnit.SECONDS));
        assertEquals("two", seen.poll(5, TimeUnit.SECONDS));
        // the saved task still delivers the dropped event when run
        overflowed.get(0).run();
        assertEquals("three", seen.poll(5, TimeUnit.SECONDS));
        queued.dispose();
    }
}
