/*
 * Defines column accessors over Ticket objects, each a public constant built from an anonymous
 * AbstractAccessMethod whose getValue casts its argument to Ticket and reads one value. Every
 * constructor call passes Ticket.class, the group "ticket", a column label, a text form of the
 * access path, the value type, an int that is 3 for the two Double columns and 0 elsewhere, false,
 * and a last argument that is null for the first three constants and
 * AbstractAccessMethod.DEFAULT_ROLLUP for the rest. Ten of the fifteen accessors read through
 * getOrder(), so a ticket whose order is null makes them throw NullPointerException. A non-Ticket
 * argument throws ClassCastException in all of them.
 */
package com.brirador.utils.fix;

import com.brirador.base.Ticket;
import com.brirador.neuron.data.AbstractAccessMethod;

public final class FixViewerTicketMethods
{
    /**
     * Reads the last sending time straight from the ticket, typed String, and passes null instead
     * of DEFAULT_ROLLUP as the final argument, as the two price columns below also do.
     */
    public static final AbstractAccessMethod LAST_SENDING_TIME = new AbstractAccessMethod(Ticket.class, "ticket", "SendTime", "ticket.getLastSendingTime()", String.class,
                                                                                          0, false, null) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getLastSendingTime();
        }
    };

    /**
     * Wraps the value from getAvgPx in a new Double so getValue returns an object matching the
     * declared Double.class type; the int argument here is 3 where the String columns pass 0.
     */
    public static final AbstractAccessMethod HIGH_PREC_AVG_PRX =
            new AbstractAccessMethod(Ticket.class, "ticket", "AvgPrx", "ticket.getAvgPx()", Double.class,
                               3, false, null) {

        public Object getValue(Object obj)
        {
            return new Double(((Ticket) obj).getAvgPx());
        }
    };

    /**
     * Wraps getOrderPrice the same way as the average price column above, with the same 3 and null
     * arguments.
     */
    public static final AbstractAccessMethod HIGH_PREC_ORDER_PRICE =
                new AbstractAccessMethod(Ticket.class, "ticket", "OrdPrx", "ticket.getOrderPrice()", Double.class,
                      3, false, null) {
            public Object getValue(Object obj)
            {
                return new Double(((Ticket) obj).getOrderPrice());
            }
        };


    /**
     * First of the order-based columns; from here on every constant passes DEFAULT_ROLLUP and
     * reads through getOrder() or the ticket.
     */
    public static final AbstractAccessMethod TARGET_COMP_ID = new AbstractAccessMethod(Ticket.class, "ticket", "TargetCompID",
                                                                                       "ticket.getOrder.getTargetCompID()", String.class,
                                                                                       0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().getTargetCompID();
        }
    };

    /**
     * Takes the client order id from the order, whereas ORDER_ID below reads the order id from the
     * ticket itself.
     */
    public static final AbstractAccessMethod CLIENT_ORDER_ID = new AbstractAccessMethod(Ticket.class, "ticket", "ClOrderID", "ticket.getOrder.getClOrdID()",
                                                                                        String.class, 0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().getClOrdID();
        }
    };

    /**
     * Reads from the ticket rather than its order, so it still returns a value for a ticket whose
     * order is null.
     */
    public static final AbstractAccessMethod ORDER_ID = new AbstractAccessMethod(Ticket.class, "ticket", "OrderID", "ticket.getOrderID()", String.class,
                                                                                 0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrderID();
        }
    };

    public static final AbstractAccessMethod TARGET_SUB_ID = new AbstractAccessMethod(Ticket.class, "ticket", "TargetSubID",
                                                                                       "ticket.getOrder.getTargetSubID()", String.class,
                                                                                       0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().getTargetSubID();
        }
    };

    /**
     * Reads the public ExDestination field of the order directly rather than calling a getter.
     */
    public static final AbstractAccessMethod EX_DESTINATION = new AbstractAccessMethod(Ticket.class, "ticket", "ExDestination",
                                                                                       "ticket.getOrder.ExDestination", String.class,
                                                                                       0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().ExDestination;
        }
    };

    /**
     * Like EX_DESTINATION, reads a public order field, ExecBroker, directly.
     */
    public static final AbstractAccessMethod EXEC_BROKER = new AbstractAccessMethod(Ticket.class, "ticket", "ExecBroker",
                                                                           "ticket.getOrder.ExecBroker", String.class,
                                                                           0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().ExecBroker;
        }
    };

    /**
     * Reads getOnBehalfOfCompID from the order; the sub id column below pairs with it.
     */
    public static final AbstractAccessMethod ON_BEHALF_OF_COMP_ID = new AbstractAccessMethod(Ticket.class, "ticket", "OnBehalfOfCompID",
                                                                                            "ticket.getOrder.getOnBehalfOfCompID()", String.class,
                                                                                            0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().getOnBehalfOfCompID();
        }
    };

    public static final AbstractAccessMethod ON_BEHALF_OF_SUB_ID = new AbstractAccessMethod(Ticket.class, "ticket", "OnBehalfOfSubID",
                                                                                 "ticket.getOrder.getOnBehalfOfSubID()", String.class,
                                                                                 0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().getOnBehalfOfSubID();
        }
    };

    /**
     * Reads getDeliverToCompID from the order; DELIVER_TO_SUB_ID below pairs with it.
     */
    public static final AbstractAccessMethod DELIVER_TO_COMP_ID = new AbstractAccessMethod(Ticket.class, "ticket", "DeliverToCompID",
                                                                              "ticket.getOrder.getDeliverToCompID()", String.class,
                                                                              0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().getDeliverToCompID();
        }
    };

    public static final AbstractAccessMethod DELIVER_TO_SUB_ID = new AbstractAccessMethod(Ticket.class, "ticket", "DeliverToSubID",
                                                                                          "ticket.getOrder.getDeliverToSubID()", String.class,
                                                                                          0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().getDeliverToSubID();
        }
    };

    /**
     * Shown under the label "A/C" while reading the public Account field of the order.
     */
    public static final AbstractAccessMethod ACCOUNT =
            new AbstractAccessMethod(Ticket.class, "ticket", "A/C", "ticket.getOrder.Account", String.class,
                                     0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getOrder().Account;
        }
    };

    /**
     * Reads the time in force from the ticket itself, so like ORDER_ID it does not depend on the
     * order.
     */
    public static final AbstractAccessMethod TIME_IN_FORCE =
            new AbstractAccessMethod(Ticket.class, "ticket", "TIF", "ticket.getTimeInForce", String.class,
                                     0, false, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object obj)
        {
            return ((Ticket) obj).getTimeInForce();
        }
    };

}
