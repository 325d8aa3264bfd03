/*
 * Checks the FixEngineStateInfo singleton. statusChanged caches the latest status and passes it to
 * each listener, and a newly added listener is called at once with the cached status. Because the
 * instance is shared, listeners and the cached status left by one test are still present in the
 * other.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.brirador.server.FixConnectionStatus;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.IFixConnectionStatusListener;

public class FixEngineStateInfoTest {

    @Test
    public void aNewListenerGetsTheLastStatusAtOnceAndEveryChangeAfter() {
        FixEngineStateInfo info = FixEngineStateInfo.getInstance();
        FixConnectionStatus up = new FixConnectionStatus();
        up.setFixEngineStatus(FixConnectionStatusType.UP);
        up.setFixSessionStatus("NYSE", FixConnectionStatusType.UP);
        info.statusChanged(up);
        Recorder r = new Recorder();
        // Adding the listener delivers the cached status straight away, so events holds it at
        // index 0 before any further change.
        info.addFixConnectionStatusListener(r.as(IFixConnectionStatusListener.class));
        IFixConnectionStatus first = (IFixConnectionStatus) r.events.get(0);
        assertEquals(FixConnectionStatusType.UP, first.getFixEngineStatus());
        assertEquals(FixConnectionStatusType.UP, first.getFixSessionStatus("NYSE"));
        FixConnectionStatus down = new FixConnectionStatus();
        down.setFixEngineStatus(FixConnectionStatusType.DOWN);
        info.statusChanged(down);
        // assertSame shows the listener receives the very object passed to statusChanged.
        assertSame(down, r.events.get(1));
        assertEquals(FixConnectionStatusType.DOWN, info.getCachedFixConnectionStatus().getFixEngineStatus());
    }

    @Test
    public void aFailingListenerDoesNotKeepTheChangeFromTheListenersAfterIt() {
        FixEngineStateInfo info = FixEngineStateInfo.getInstance();
        final FixConnectionStatus down = new FixConnectionStatus();
        down.setFixEngineStatus(FixConnectionStatusType.DOWN);
        // This listener throws only for the status this test sends, and it is registered before r,
        // so r comes after a failing listener.
        info.addFixConnectionStatusListener(status -> {
            if (status == down) throw new IllegalStateException("listener failed");
        });
        Recorder r = new Recorder();
        info.addFixConnectionStatusListener(r.as(IFixConnectionStatusListener.class));
        info.statusChanged(down);
        // Index 1 is checked because index 0 is the cached status delivered when r was added.
        assertSame(down, r.events.get(1));
    }
}
