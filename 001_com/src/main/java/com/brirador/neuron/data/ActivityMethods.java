/*
 * Defines the columns of an activity (blotter) table as anonymous ActivityAccessMethod instances
 * and registers them under IPTSData.ACTIVITY when the class is initialized. Each column pairs a
 * column name and a formula code string with a getValue that reads a TicketMessage, mostly through
 * the public static helpers below. The helpers switch on getType() and cast the message to its
 * concrete class to read one field; types that lack the field get an empty string or zero. Many
 * code strings call these same helpers by their fully qualified names, so a formula and the table
 * cell go through the same logic. Declaration order matters: static initializers run top to
 * bottom, so the status map and the column fields exist before ACTIVITY_COLUMNS is built and
 * registered.
 */
package com.brirador.neuron.data;

import com.brirador.base.IPTSData;
import com.brirador.base.Quant;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.SymbolMessage;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.utils.Fields;
import com.brirador.utils.format.Dates;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This class defines static access methods that return values for the columns that are available to an Activities (blotter)
 * table.
 */
public class ActivityMethods {
    private final static String INBOUND = "INBOUND";
    private final static String OUTBOUND = "OUTBOUND";
    /**
     * Maps order status codes to activity text. It is consulted only for executions whose
     * transaction type is "0"; a status code not listed here yields null.
     */
    private final static HashMap ORDER_STATUS_TO_ACTIVITY_MAP = new HashMap();

    static {
        ORDER_STATUS_TO_ACTIVITY_MAP.put("0", "ack order");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("1", "partial fill");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("2", "complete fill");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("3", "done for day");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("4", "order cancelled");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("5", "order replaced");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("6", "ack order cancel/replace");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("7", "stopped");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("8", "rejected");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("A", "pending new");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("B", "calculated");
        ORDER_STATUS_TO_ACTIVITY_MAP.put("C", "expired");
    }

    /**
     * The column name is joined with the object name "activity" into the resource key
     * "activity.BaskID", which the base constructor uses to look up the display name and tool tip.
     * Most columns use format 0 and the default rollup.
     */
    private final static ActivityAccessMethod BASKET_ID = new ActivityAccessMethod("BaskID", "activity.getBasketID()", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return msg.getBasketID();
        }
    };

    private final static ActivityAccessMethod WAVE_ID = new ActivityAccessMethod("WaveId", "activity.getWaveID()", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return msg.getWaveID();
        }
    };

    private final static ActivityAccessMethod TICKET_ID = new ActivityAccessMethod("TktID", "activity.getTicketID()", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return msg.getTicketID();
        }
    };

    /**
     * Where the code string calls a static helper, the formula is evaluated against a variable
     * called activity, which matches the object name the base class gives every
     * ActivityAccessMethod.
     */
    private final static ActivityAccessMethod DIRECTION = new ActivityAccessMethod("Direction",
        "com.brirador.neuron.data.ActivityMethods.getDirection(activity)", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return getDirection(msg);
        }
    };

    /**
     * The formula text names Message and Dates without a package, so they must be resolvable
     * wherever the formula is compiled.
     */
    private final static ActivityAccessMethod MESSAGE_TYPE = new ActivityAccessMethod("MsgType",
        "Message.getTypeString(activity.getType())", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return Message.getTypeString(msg.getType());
        }

    };

    private final static ActivityAccessMethod ACTIVITY_TYPE = new ActivityAccessMethod("ActType",
        "com.brirador.neuron.data.ActivityMethods.getActivity(activity)", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return getActivity(msg);
        }
    };

    private final static ActivityAccessMethod MESSAGE_ID = new ActivityAccessMethod("MsgID", "activity.getClOrdID()", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return msg.getClOrdID();
        }
    };

    private final static ActivityAccessMethod SIDE = new ActivityAccessMethod("Side",
        "com.brirador.neuron.data.ActivityMethods.getSide(activity)", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return getSide(msg);
        }
    };


    /**
     * The cell value passes through Quant.getDisplayQuantity, but the formula code returns the raw
     * double from getMessageOrderQuantity. The column format comes from Quant.getColumnSpecs()
     * rather than 0.
     */
    private final static ActivityAccessMethod ORDER_QUANTITY = new ActivityAccessMethod("OrderQty",
        "com.brirador.neuron.data.ActivityMethods.getMessageOrderQuantity(activity)", Number.class,
        Quant.getColumnSpecs(),
        AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return Quant.getDisplayQuantity(getMessageOrderQuantity(msg));
        }
    };


    private final static ActivityAccessMethod SYMBOL = new ActivityAccessMethod("Symbol",
        "com.brirador.neuron.data.ActivityMethods.getSymbol(activity)", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return getSymbol(msg);
        }
    };

    private final static ActivityAccessMethod ORDER_TYPE = new ActivityAccessMethod("OrdrTyp",
        "com.brirador.neuron.data.ActivityMethods.getOrderType(activity)", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return getOrderType(msg);
        }
    };

    /**
     * The price is boxed as a Double to match the declared value class; getPrice has already
     * formatted it to the symbol's tick size.
     */
    private final static ActivityAccessMethod PRICE = new ActivityAccessMethod("Price",
        "com.brirador.neuron.data.ActivityMethods.getPrice(activity)", Double.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return new Double(getPrice(msg));
        }
    };

    private final static ActivityAccessMethod STATUS = new ActivityAccessMethod("Status",
        "com.brirador.neuron.data.ActivityMethods.getStatus(activity)", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return getStatus(msg);
        }
    };

    /**
     * Uses the last fill quantity, which is zero for every message that is not an execution.
     */
    private final static ActivityAccessMethod EXEC_QUANTITY = new ActivityAccessMethod("ExecQty",
        "com.brirador.neuron.data.ActivityMethods.getLastQuantity(activity)", Number.class,
        Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return Quant.getDisplayQuantity(getLastQuantity(msg));
        }
    };

    private final static ActivityAccessMethod EXEC_PRICE = new ActivityAccessMethod("ExecPrx",
        "com.brirador.neuron.data.ActivityMethods.getExecutionPrice(activity)", Double.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return new Double(getExecutionPrice(msg));
        }
    };

    /**
     * SendTime and SendDate come from the same sending-time field, split into a local time part
     * and a local date part.
     */
    private final static ActivityAccessMethod SEND_TIME = new ActivityAccessMethod("SendTime",
        "Dates.getLocalTimeFromFix(activity.getSendingTime())", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return Dates.getLocalTimeFromFix(msg.getSendingTime());
        }
    };

    private final static ActivityAccessMethod SEND_DATE = new ActivityAccessMethod("SendDate",
        "Dates.getLocalDateFromFix(activity.getSendingTime())", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return Dates.getLocalDateFromFix(msg.getSendingTime());
        }
    };

    private final static ActivityAccessMethod SENDER = new ActivityAccessMethod("Sender",
        "com.brirador.neuron.data.ActivityMethods.getSender(activity)", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return getSender(msg);
        }
    };

    private final static ActivityAccessMethod DESTINATION = new ActivityAccessMethod("Dest",
        "com.brirador.neuron.data.ActivityMethods.getDestination(activity)", String.class,
        0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(TicketMessage msg) {
            return getDestination(msg);
        }
    };

    /**
     * This order is not the registry order, because registerMethods re-sorts the columns by
     * display name.
     */
    public final static ActivityAccessMethod[] ACTIVITY_COLUMNS = new ActivityAccessMethod[]{
        SEND_DATE, SEND_TIME,
        BASKET_ID, WAVE_ID,
        TICKET_ID, SIDE,
        ORDER_QUANTITY, SYMBOL,
        ORDER_TYPE, PRICE,
        EXEC_QUANTITY, EXEC_PRICE,
        STATUS,
        DESTINATION,
        DIRECTION,
        MESSAGE_TYPE,
        ACTIVITY_TYPE,
        MESSAGE_ID,
        SENDER
    };

    static {
        // Runs after ACTIVITY_COLUMNS is assigned, because it comes later in the text. The
        // Arrays.asList view is safe to pass on, since registerMethods copies it before filtering
        // or sorting.
        List methods = Arrays.asList(ACTIVITY_COLUMNS);
        AccessMethodUtilities.registerMethods(IPTSData.ACTIVITY, methods);
    }

    public static String getDirection(TicketMessage tm) {
        // A direction value of 2 gives INBOUND; any other value gives OUTBOUND.
        if (tm.getDirection() == 2) {
            return INBOUND;
        }
        return OUTBOUND;
    }

    public static String getActivity(TicketMessage tm) {
        StringBuffer sb = new StringBuffer();
        // A sender comp ID of "PAPER", in any letter case, adds the prefix. For example, a PAPER
        // order gives "manual order".
        if (tm.getSenderCompID().equalsIgnoreCase("PAPER")) {
            sb.append("manual ");
        }
        // A type not listed here adds nothing, so the result can be just "" or "manual ".
        switch (tm.getType()) {
            case Message.ORDER:
                sb.append("order");
                break;
            case Message.EXECUTION:
                sb.append(getActivity((Execution) tm));
                break;
            case Message.ORDERCANCEL:
                sb.append("cancel request");
                break;
            case Message.ORDERSTATUS:
                sb.append("status");
                break;
            case Message.CANCELREJECT:
                sb.append("cancel reject");
                break;
            case Message.ORDERREPLACE:
                sb.append("replace request");
                break;
        }
        return sb.toString();
    }

    private static String getActivity(Execution e) {
        String transType = e.getExecTransType();
        // For transaction type "0", the order status picks the text from the map; for example,
        // status "2" gives "complete fill". Types "1" to "3" have fixed texts, and any other type
        // gives "".
        if ("0".equals(transType)) {
            return (String) ORDER_STATUS_TO_ACTIVITY_MAP.get(e.getOrdStatus());
        } else if ("1".equals(transType)) {
            return "bust (cancel)";
        } else if ("2".equals(e.getExecTransType())) {
            return "bust (correct)";
        } else if ("3".equals(e.getExecTransType())) {
            return "order status response";
        }
        return "";
    }

    public static String getSide(TicketMessage tm) {
        String side;

        // Only orders, replaces and executions carry a side; every other type passes "" to
        // Fields.getDisplay.
        switch (tm.getType()) {
            case Message.ORDER:
                side = ((ZOrder) tm).getSide();
                break;
            case Message.ORDERREPLACE:
                side = ((OrderReplace) tm).getSide();
                break;
            case Message.EXECUTION:
                side = ((Execution) tm).getSide();
                break;
            default:
                side = "";
                break;
        }
        return Fields.getDisplay(Fields.SIDE, side);
    }

    public static long getOrderQuantity(TicketMessage tm) {
        // The long form of getMessageOrderQuantity, rounded by Quant.roundDoubleQuantity.
        return Quant.roundDoubleQuantity(getMessageOrderQuantity(tm));
    }

    public static double getMessageOrderQuantity(TicketMessage tm) {
        // Each message type with an order quantity is cast to its own class; any other type falls
        // through to zero.
        switch (tm.getType()) {
            case Message.ORDERCANCEL:
                return ((OrderCancel) tm).getOrderQuantity();
            case Message.CANCELREJECT:
                return ((CancelReject) tm).getOrderQuantity();
            case Message.EXECUTION:
                return ((Execution) tm).getOrderQuantity();
            case Message.ORDER:
                return ((ZOrder) tm).getOrderQuantity();
            case Message.ORDERREPLACE:
                return ((OrderReplace) tm).getOrderQuantity();
            case Message.ORDERSTATUS:
                return ((OrderStatus) tm).getOrderQuantity();
        }
        // The long literal is widened to the double 0.0.
        return 0L;
    }

    public static String getSymbol(Message m) {
        // A cancel reject uses its own getSymbol. The other listed types are cast to SymbolMessage
        // for the symbol with its suffix, and unlisted types give "".
        switch (m.getType()) {
            case Message.CANCELREJECT:
                return ((CancelReject) m).getSymbol();
            case Message.ORDERCANCEL:
            case Message.EXECUTION:
            case Message.ORDER:
            case Message.ORDERSTATUS:
            case Message.ORDERREPLACE:
                return ((SymbolMessage) m).getSymbolWithSuffix();
        }
        return "";
    }

    public static String getOrderType(TicketMessage tm) {
        String orderType;

        switch (tm.getType()) {
            case Message.ORDER:
                orderType = ((ZOrder) tm).getOrdType();
                break;
            case Message.EXECUTION:
                orderType = ((Execution) tm).getOrderType();
                break;
            case Message.ORDERREPLACE:
                orderType = ((OrderReplace) tm).getOrderType();
                break;
            default:
                orderType = "";
                break;
        }
        return Fields.getDisplay(Fields.ORDTYPE, orderType);
    }


    public static double getPrice(TicketMessage tm) {
        double price;
        // Each listed type supplies its own price; unlisted types use 0.0.
        switch (tm.getType()) {
            case Message.ORDER:
                price = ((ZOrder) tm).getPrice();
                break;
            case Message.EXECUTION:
                price = ((Execution) tm).getPrice();
                break;
            case Message.ORDERCANCEL:
                price = ((OrderCancel) tm).getPrice();
                break;
            case Message.CANCELREJECT:
                price = ((CancelReject) tm).getPrice();
                break;
            case Message.ORDERSTATUS:
                price = ((OrderStatus) tm).getPrice();
                break;
            case Message.ORDERREPLACE:
                price = ((OrderReplace) tm).getPrice();
                break;
            default:
                price = 0.0;
                break;
        }

        // The price is formatted to the tick size of the message's symbol with suffix when it has
        // one; otherwise an empty symbol is passed.
        if (tm instanceof SymbolMessage) {
            return Fields.formatPriceToTicksize(price, ((SymbolMessage) tm).getSymbolWithSuffix());
        }
        return Fields.formatPriceToTicksize(price, "");
    }

    public static String getStatus(TicketMessage tm) {
        String orderStatus;
        // Unlisted types pass "" to Fields.getOrderStatusDisplay.
        switch (tm.getType()) {
            case Message.ORDER:
                orderStatus = ((ZOrder) tm).getOrdStatus();
                break;
            case Message.EXECUTION:
                orderStatus = ((Execution) tm).getOrdStatus();
                break;
            case Message.ORDERCANCEL:
                orderStatus = ((OrderCancel) tm).getOrdStatus();
                break;
            case Message.CANCELREJECT:
                orderStatus = ((CancelReject) tm).getOrdStatus();
                break;
            case Message.ORDERSTATUS:
                orderStatus = ((OrderStatus) tm).getOrdStatus();
                break;
            case Message.ORDERREPLACE:
                orderStatus = ((OrderReplace) tm).getOrdStatus();
                break;
            default:
                orderStatus = "";
                break;
        }
        return Fields.getOrderStatusDisplay(orderStatus);
    }

    public static double getLastQuantity(TicketMessage tm) {
        // Only executions carry a last quantity; all other types return 0.0.
        switch (tm.getType()) {
            case Message.EXECUTION:
                return ((Execution) tm).getLastQuantity();
        }
        return 0.0;
    }

    public static long getExecutedQuantity(TicketMessage tm) {
        // The long form of getLastQuantity, rounded the same way as getOrderQuantity.
        return Quant.roundDoubleQuantity(getLastQuantity(tm));
    }

    public static double getExecutionPrice(TicketMessage tm) {
        double execPrice;
        // Uses the execution's last price, or 0.0 for any other type, then applies the same
        // tick-size formatting as getPrice.
        switch (tm.getType()) {
            case Message.EXECUTION:
                execPrice = ((Execution) tm).getLastPrice();
                break;
            default:
                execPrice = 0.0;
                break;
        }
        if (tm instanceof SymbolMessage) {
            return Fields.formatPriceToTicksize(execPrice, ((SymbolMessage) tm).getSymbolWithSuffix());
        }
        return Fields.formatPriceToTicksize(execPrice, "");
    }


    public static String getDestination(TicketMessage tm) {
        // With a sub ID the result is "sub:comp"; for example, sub "DESK1" with comp "BROKER"
        // gives "DESK1:BROKER". An empty sub ID gives just the comp ID. The ':' is a char, but it
        // is concatenated as text because the left operand is a String.
        return ((tm.getTargetSubID().length() == 0) ? tm.getTargetCompID() : tm.getTargetSubID() + ':' + tm.getTargetCompID());
    }

    public static String getSender(TicketMessage tm) {
        // Builds the sender the same way as getDestination, from the sender sub ID and comp ID.
        return ((tm.getSenderSubID().length() == 0) ? tm.getSenderCompID() : tm.getSenderSubID() + ':' + tm.getSenderCompID());
    }

}
