/*
 * Drives SystemEventManager through the binder and stores that raise events (a reject, an outbound
 * IOI and an added basket) and checks that each reaches only the listener registered for its kind.
 * Recorder keeps what it hears in a blocking queue so the test can wait for delivery. After the
 * inbound listener is removed, the test checks that inbound events stop arriving while outbound
 * ones still do.
 */
package com.aldavio.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.MessageBinder;
import com.brirador.message.IOI;
import com.brirador.message.RejectMessage;
import com.brirador.sahara.communicator.ZConnection;

public class SystemEventManagerTest {

    /** Records what it hears as "kind:object". */
    static class Recorder extends SystemEventListener {
        final BlockingQueue<Object[]> heard = new LinkedBlockingQueue<Object[]>();

        public void handleInboundSessionReject(RejectMessage msg) {
            heard.add(new Object[] {"inboundReject", msg});
        }

        public void handleOutboundIOI(IOI msg) {
            heard.add(new Object[] {"outboundIOI", msg});
        }

        public void handleBasketAdded(BasketEvent basketEvt) {
            heard.add(new Object[] {"basketAdded", basketEvt.getBasket()});
        }

        /**
         * Waits up to ten seconds for the next event and fails if its kind differs; a timeout
         * gives null, so the assertion fails before event[1] is read.
         */
        Object next(String kind) throws InterruptedException {
            Object[] event = heard.poll(10, TimeUnit.SECONDS);
            assertEquals(kind, event == null ? null : event[0]);
            return event[1];
        }
    }

    private static IOI outboundIoi(String id) {
        IOI ioi = new IOI();
        ioi.IOIID = id;
        // Marking the IOI as not inbound routes it to the outbound listeners.
        ioi.setInbound(false);
        return ioi;
    }

    @Test(timeout = 60000)
    public void eventsReachTheListenersOfTheirDirectionInOrder() throws Exception {
        SystemEventManager manager = SystemEventManagerSource.getSystemEventController();
        Recorder inbound = new Recorder();
        Recorder outbound = new Recorder();
        Recorder baskets = new Recorder();
        manager.addInboundMessageListener(inbound);
        manager.addOutboundMessageListener(outbound);
        manager.addBasketListener(baskets);

        RejectMessage reject = new RejectMessage();
        MessageBinder.getInstance().handleReject(reject, null);
        IOI ioi = outboundIoi("I1");
        ZConnection.getIndicationStore().addIndication(ioi);
        Basket basket = new Basket(null, "B1");
        ZConnection.getBasketStore().add(basket);

        assertSame(reject, inbound.next("inboundReject"));
        assertSame(ioi, outbound.next("outboundIOI"));
        assertSame(basket, baskets.next("basketAdded"));

        // Once its last listener is gone, a direction is no longer handled.
        manager.removeInboundMessageListener(inbound);
        MessageBinder.getInstance().handleReject(new RejectMessage(), null);
        IOI second = outboundIoi("I2");
        ZConnection.getIndicationStore().addIndication(second);
        assertSame(second, outbound.next("outboundIOI"));
        // The reject raised after removal must not appear, and next already took the second IOI,
        // so both queues must be empty.
        assertEquals(0, inbound.heard.size() + outbound.heard.size());
    }
}
