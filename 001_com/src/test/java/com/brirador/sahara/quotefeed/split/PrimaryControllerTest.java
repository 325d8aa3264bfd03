package com.brirador.sahara.quotefeed.split;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.utils.SimpleTimer;
import com.brirador.utils.properties.PropertyFile;

/**
 * PrimaryController picks as primary the adapter that had the highest volume on most symbols in a
 * sampling period, and tells every listener. The sampling tick is driven by hand here.
 */
public class PrimaryControllerTest {

    private static PrimaryController controller;
    private static final List<String> primaries = new ArrayList<String>();

    @BeforeClass
    public static void setUp() throws Exception {
        Properties props = new Properties();
        props.setProperty("PRIMARY_QUOTE_CONTROLLER_SAMPLING_TIME", "3600000");
        PropertyFile.getInstance().init(props);
        controller = PrimaryController.getInstance();
        // wait until the timer's first tick (run when it starts) is over, so it takes no samples of ours
        Field timerField = PrimaryController.class.getDeclaredField("timer");
        timerField.setAccessible(true);
        Field threadField = SimpleTimer.class.getDeclaredField("timerThread");
        threadField.setAccessible(true);
        Thread timerThread = (Thread) threadField.get(timerField.get(controller));
        long end = System.currentTimeMillis() + 10000;
        while (timerThread.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        controller.addPrimaryControllerListener("B", new IPrimaryControllerListener() {
            public void setPrimaryAdapter(String adapterKey) {
                primaries.add(adapterKey);
            }
        });
    }

    private static void tick() throws Exception {
        Method onTimerTick = PrimaryController.class.getDeclaredMethod("onTimerTick");
        onTimerTick.setAccessible(true);
        onTimerTick.invoke(controller);
    }

    @Test(timeout = 20000)
    public void adapterWithMostSymbolWinsBecomesPrimary() throws Exception {
        // first listener's key is the default primary
        assertEquals("B", primaries.get(0));

        controller.quoteReceived("EUR/USD", "B", 100);
        tick();
        assertEquals("B", primaries.get(primaries.size() - 1));

        // B (known since the last period) has the highest volume on two symbols, A (new) on one
        controller.quoteReceived("EUR/USD", "B", 500);
        controller.quoteReceived("EUR/USD", "A", 100);
        controller.quoteReceived("GBP/USD", "B", 500);
        controller.quoteReceived("GBP/USD", "A", 100);
        controller.quoteReceived("USD/JPY", "A", 900);
        controller.quoteReceived("USD/JPY", "B", 100);
        tick();
        // A's first win once counted as 2, a tie that A took by map order
        assertEquals("B", primaries.get(primaries.size() - 1));

        // next period A leads on all three
        controller.quoteReceived("EUR/USD", "A", 900);
        controller.quoteReceived("GBP/USD", "A", 900);
        controller.quoteReceived("USD/JPY", "A", 900);
        tick();
        assertEquals("A", primaries.get(primaries.size() - 1));
    }
}
