package com.brirador.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.ZConnection;

/**
 * Acknowledging an order list received from a client.
 */
public class ListStatusTest {

    @Test
    public void anOrderListIsAcknowledgedBackToItsSenderOrderByOrder() throws Exception {
        OrderList list = (OrderList) Message.contructMessageObject(MessageTest.soh(
                "8=FIX.4.2|35=E|49=CLI|50=PM|56=ME|66=L1|394=3|68=2|73=2|11=A|67=1|55=IBM|54=1|38=100|40=1|11=B|67=2|55=MSFT|54=2|38=50|40=1|10=000|"),
                '\u0001');
        for (ZOrder order : list.getOrders()) {
            order.TicketID = "CLI." + order.getClOrdID();
            ZConnection.getInboundTicketStore().add(new Ticket(order, false));
        }

        ListStatus ack = ListStatus.createOrderListAcknowledgement(list);

        assertEquals(LISTSTATUSTYPE.ACK.value(), ack.getListStatusType());
        assertEquals("ME", ack.SenderCompID);
        assertEquals("CLI", ack.TargetCompID);
        assertEquals("PM", ack.TargetSubID);
        assertEquals(2, ack.getNoOrders());
        String raw = ack.toRawString();
        assertTrue(raw, raw.contains("\u0001429=1\u0001"));
        assertTrue(raw, raw.contains("\u000111=A\u0001") && raw.contains("\u000111=B\u0001"));
    }
}
