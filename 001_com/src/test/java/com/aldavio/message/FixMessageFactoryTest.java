package com.aldavio.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FixMessageFactoryTest {

    /**
     * The machine's default zone, put back after the class so that other tests run in it.
     */
    private static TimeZone saved;

    /** A machine outside GMT, set before FixMessageFactory builds its date format. */
    @BeforeClass
    public static void setUpZone() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void ordersReplacesCancelsAndStatusRequestsCarryTheirFields() {
        // Each message chains from the one before. The replace takes the order's ClOrdID (tag 11)
        // as its OrigClOrdID (tag 41) and gets a new ClOrdID of its own, and the cancel takes the
        // replace's ClOrdID the same way.
        IFixMessage order = FixMessageFactory.createOrderFixMessage("IBM", FixConstant.Side.BUY, 100,
                FixConstant.OrdType.LIMIT, 10.5, "S", "SUB", "T");
        IFixMessage replace = FixMessageFactory.createReplaceFixMessage(order.getString(11), "IBM", FixConstant.Side.BUY,
                200, FixConstant.OrdType.LIMIT, 10.25, "S", "SUB", "T");
        IFixMessage cancel = FixMessageFactory.createCancelFixMessage(replace.getString(11), "IBM", FixConstant.Side.BUY, "S", "SUB", "T");
        IFixMessage status = FixMessageFactory.createOrderStatusRequestFixMessage("C9", "IBM", FixConstant.Side.SELL, "S", "SUB", "T");

        // Tag 35 is the message type, 54 the side, 38 the quantity, 40 the order type and 44 the
        // price; the cancel carries no quantity.
        assertEquals("D", order.getString(35));
        assertEquals("1", order.getString(54));
        assertEquals(100, order.getLong(38));
        assertEquals("2", order.getString(40));
        assertEquals(10.5, order.getDouble(44), 0.0);
        assertEquals("G", replace.getString(35));
        assertEquals(order.getString(11), replace.getString(41));
        assertFalse(order.getString(11).equals(replace.getString(11)));
        assertEquals("F", cancel.getString(35));
        assertEquals(replace.getString(11), cancel.getString(41));
        assertFalse(cancel.containsTag(38));
        assertEquals("H", status.getString(35));
        assertEquals("C9", status.getString(11));
        assertEquals("2", status.getString(54));
    }

    @Test
    public void sendingTimeIsWrittenInGmt() throws Exception {
        // Truncated to whole seconds because tag 52 is written to the second. Without this, a
        // message sent in the same second could parse as earlier than before.
        long before = System.currentTimeMillis() / 1000 * 1000;
        IFixMessage order = FixMessageFactory.createOrderFixMessage("IBM", FixConstant.Side.BUY, 1,
                FixConstant.OrdType.MARKET, 0, "S", "SUB", "T");
        // Parsing the field as GMT yields the real send time only if the factory wrote it in GMT
        // and not in New York time.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        long sent = gmt.parse(order.getString(52)).getTime();
        assertTrue(order.getString(52), sent >= before && sent <= System.currentTimeMillis());
    }
}
