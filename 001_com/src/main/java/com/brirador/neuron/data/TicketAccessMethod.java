/*
 * Base for ticket-table columns: it fixes the row type to Ticket with the prefix "ticket". One
 * constructor passes false for editable, and the other takes an explicit flag; both take a rollup
 * from the caller.
 */
package com.brirador.neuron.data;

import com.brirador.base.Ticket;
import com.brirador.neuron.client.IRollup;

public abstract class TicketAccessMethod extends AbstractAccessMethod {
    TicketAccessMethod(String columnName, String code, Class valueClazz, int columnFormat, IRollup rollup) {
        super(Ticket.class, "ticket", columnName, code, valueClazz, columnFormat, false, rollup);
    }
    TicketAccessMethod(String columnName, String code, Class valueClass, int columnFormat, boolean isEditable, IRollup rollup) {
        super(Ticket.class, "ticket", columnName, code, valueClass, columnFormat, isEditable, rollup);
    }
}
