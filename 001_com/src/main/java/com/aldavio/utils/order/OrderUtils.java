package com.aldavio.utils.order;

import com.brirador.base.Ticket;
import com.brirador.message.Message;
import com.brirador.message.OrderReplace;

/**
 * Order helpers for tickets.
 */
public final class OrderUtils {

    private OrderUtils() {
    }

    /**
     * The last replace request of the ticket, or its original order if it was never replaced.
     */
    public static Message getLatestOrderMessage(Ticket ticket) {
        OrderReplace replace = ticket.getLatestOrderReplace();
        if (replace != null) {
            return replace;
        }
        return ticket.getOrder();
    }
}
