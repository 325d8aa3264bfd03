package com.brirador.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Parsing raw FIX into message objects and writing them back.
 */
public class MessageTest {

    static final String ORDER = "8=FIX.4.2|35=D|49=ME|56=BRK|34=12|52=20030827-12:30:00|11=O1|21=1|55=IBM|54=1|38=100|40=2|44=10.5|59=0|5001=desk note|";

    static String soh(String s) {
        return s.replace('|', '\u0001');
    }

    @Test
    public void parsesAnOrderAndWritesItBack() {
        ZOrder order = (ZOrder) Message.contructMessageObject(ORDER);
        assertEquals("O1", order.getClOrdID());
        assertEquals("IBM", order.getSymbol());
        assertEquals(100, order.getOrderQuantity(), 0);
        assertEquals(10.5, order.Price, 0);
        assertEquals(12, order.getMsgSeqNo());
        assertEquals("ME.O1", order.TicketID);
        // a tag the message has no field for is kept as a user defined field
        assertEquals("desk note", order.getUserDefinedField(5001));

        String raw = order.toRawString();
        assertTrue(raw, raw.startsWith("35=D\u0001"));
        ZOrder again = (ZOrder) Message.contructMessageObject("8=FIX.4.2\u0001" + raw, '\u0001');
        assertEquals(order.getSymbol(), again.getSymbol());
        assertEquals(order.getOrderQuantity(), again.getOrderQuantity(), 0);
        assertEquals(order.Price, again.Price, 0);
        assertEquals("desk note", again.getUserDefinedField(5001));
    }

    @Test
    public void theOneArgumentConstructorTakesAPipeDelimitedMessage() {
        ZOrder order = new ZOrder(ORDER);
        assertEquals("O1", order.getClOrdID());
        assertEquals("BRK", order.TargetCompID);
    }

    @Test
    public void messagesWithoutSendingTimeCompareConsistently() {
        ZOrder none = new ZOrder();
        assertEquals(0, none.compareTo(new ZOrder()));
        ZOrder timed = (ZOrder) Message.contructMessageObject(ORDER);
        assertEquals(-1, none.compareTo(timed));
        assertEquals(1, timed.compareTo(none));
    }

    @Test
    public void eachSupportedTypeGetsItsClassAndOthersNone() {
        assertEquals(Execution.class, Message.contructMessageObject("8=FIX.4.2|35=8|11=A|49=ME|56=BRK|").getClass());
        assertEquals(OrderCancel.class, Message.contructMessageObject("8=FIX.4.2|35=F|11=A|41=B|49=ME|56=BRK|").getClass());
        assertEquals(OrderReplace.class, Message.contructMessageObject("8=FIX.4.2|35=G|11=A|41=B|49=ME|56=BRK|").getClass());
        assertEquals(CancelReject.class, Message.contructMessageObject("8=FIX.4.2|35=9|11=A|49=ME|56=BRK|").getClass());
        assertNull(Message.contructMessageObject("8=FIX.4.2|35=0|49=ME|56=BRK|"));
        assertNull(Message.contructMessageObject("8=FIX.4.2|49=ME|"));
        assertEquals("B", Message.findField("35=F|11=A|41=B|", 41, '|'));
    }

    @Test
    public void orderListSplitsItsRepeatingGroupIntoOrders() {
        OrderList list = (OrderList) Message.contructMessageObject(soh(
                "8=FIX.4.2|35=E|49=ME|56=BRK|66=L1|394=3|68=2|73=2|11=A|67=1|55=IBM|54=1|38=100|40=1|11=B|67=2|55=MSFT|54=2|38=50|40=1|10=000|"), '\u0001');
        assertEquals("L1", list.getListID());
        assertEquals(3, list.getBidType());
        assertEquals(2, list.getTotNoOrders());
        assertEquals(2, list.getOrders().size());
        ZOrder second = list.getOrders().get(1);
        assertEquals("B", second.getClOrdID());
        assertEquals("MSFT", second.getSymbol());
        assertEquals("ME", second.SenderCompID);
        String raw = list.toRawString();
        assertTrue(raw, raw.contains("\u000166=L1\u0001") && raw.contains("\u000173=2\u000111=A\u0001"));
    }

    @Test
    public void marketDataKeepsTheEntryThatEndsTheMessage() {
        MarketData md = new MarketData(soh("8=FIX.4.2|35=W|262=R1|55=IBM|268=2|269=0|270=10.5|271=100|269=1|270=10.6|271=200|"), "\u0001");
        assertEquals(2, md.NoMDEntries.size());
        assertEquals(10.6, ((AbstractMarketData.MDEntry) md.NoMDEntries.get(1)).MDEntryPx, 0);
    }

    @Test
    public void theOneArgumentOrderListConstructorTakesAPipeDelimitedMessage() {
        OrderList list = new OrderList(
                "8=FIX.4.2|35=E|49=ME|56=BRK|66=L1|68=2|73=2|11=A|67=1|55=IBM|54=1|38=100|40=1|11=B|67=2|55=MSFT|54=2|38=50|40=1|10=000|");
        assertEquals(2, list.getOrders().size());
        assertEquals("B", list.getOrders().get(1).getClOrdID());
        assertEquals("MSFT", list.getOrders().get(1).getSymbol());
    }

    @Test
    public void laterSendingTimeSortsLaterAcrossNoon() {
        ZOrder noon = (ZOrder) Message.contructMessageObject(ORDER);
        ZOrder one = (ZOrder) Message.contructMessageObject(ORDER.replace("12:30:00", "01:00:00"));
        assertEquals(1, noon.compareTo(one));
        assertEquals(-1, one.compareTo(noon));
    }
}
