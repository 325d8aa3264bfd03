package com.brirador.neuron.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.brirador.main.PTSManager;

/**
 * A top-level algorithm run through its base class: started, initialised, driven by timer events
 * until it unregisters them, then cleaned up and removed from the running list.
 */
public class AbstractAlgorithmTest {

    static class Ticker extends AbstractAlgorithm {
        final List<String> calls = new CopyOnWriteArrayList<String>();
        final CountDownLatch stopped = new CountDownLatch(1);
        int ticks;

        public void init() {
            calls.add("init");
        }

        public void processAlgorithm() {
            calls.add("process");
            registerTimerEvent(20);
        }

        public void onTimerEvent() {
            calls.add("tick");
            if (++ticks == 3) {
                unregisterTimerEvent();
            }
        }

        public void onStopEvent() {
            calls.add("stop");
            stopped.countDown();
        }
    }

    @Test(timeout = 20000)
    public void algorithmRunsUntilItsEventsAreReleased() throws Exception {
        Ticker algo = new Ticker();
        algo.setAlgorithmName(Ticker.class.getName(), "ticker-1");
        // isActive was once true before the start and false while running
        assertFalse(algo.isActive());
        algo.startAlgorithm();
        assertTrue(algo.isActive());
        assertTrue(PTSManager.getTopLevelAlgorithms().contains("ticker-1"));
        algo.stopAlgorithm();
        assertTrue(algo.stopped.await(5, TimeUnit.SECONDS));
        while (PTSManager.getTopLevelAlgorithms().contains("ticker-1")) {
            Thread.sleep(20);
        }
        assertTrue(algo.calls.remove("stop"));
        assertEquals("[init, process, tick, tick, tick]", algo.calls.toString());
    }
}
