package com.brirador.neuron.data;

import com.brirador.base.IPTSData;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.neuron.client.IRollup;
import com.brirador.neuron.client.RollupIterator;
import com.brirador.utils.Fields;
import com.aldavio.utils.ClientConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column descriptors for ticket blotters. Each constant pairs a column name with a script
 * expression over the variable "ticket", a value class, a format and a rollup used when rows are
 * grouped. Every getValue casts its argument to Ticket, so any other row type throws
 * ClassCastException.
 */
public class TicketMethods {
	/**
	 * Only static members are used; the static blocks below register the columns when the class
	 * loads.
	 */
	private TicketMethods() { // Uninstantiable class
		// empty
	}

	/**
	 * Returns the waveID. Rollup is keep if all equal else "*".
	 */
	public final static TicketAccessMethod WAVE_ID = new TicketAccessMethod("WaveID", "ticket.getWaveID()", String.class, 0,
	    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getWaveID();
		}
	};

	/**
	 * Returns the customer. Rollup is keep if all equal else "*".
	 */
	public final static TicketAccessMethod CUSTOMER = new TicketAccessMethod("Cust", "ticket.getCustomerName()", String.class, 0,
	    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getCustomerName();
		}
	};

	/**
	 * Returns the account. Rollup is keep if all equal else "*".
	 */
	public static final TicketAccessMethod ACCOUNT = new TicketAccessMethod("A/C", "ticket.getAccountNO()", String.class, 0,
	    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getAccountNO();
		}
	};

	/**
	 * Returns the strategy. Rollup is keep if all equal else "*".
	 */
	public static final TicketAccessMethod STRATEGY = new TicketAccessMethod("Strat", "ticket.getStrategy()", String.class, 0,
	    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getStrategy();
		}
	};

	/**
	 * Returns the symbol. Rollup is keep if all equal else "*".
	 */
	public static final TicketAccessMethod SYMBOL = new TicketAccessMethod("Symbol", "ticket.getSymbol()", String.class, 0,
	    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getSymbol();
		}
	};

	/**
	 * Returns the side. Rollup is keep if all equal else "*", which is unlikely to happen for tkts.
	 */
	public static final TicketAccessMethod SIDE = new TicketAccessMethod("Side", "Fields.getSideDisplay(ticket.getSide())", String.class, 0,
	    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return Fields.getSideDisplay(ticket.getSide());
		}
	};

	/**
	 * Returns the destination.
	 */
	public static final TicketAccessMethod DESTINATION = new TicketAccessMethod("Dest", "ticket.getOrder().getDestinationName()", String.class,
	    0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			// Throws NullPointerException if the ticket has no order.
			return ticket.getOrder().getDestinationName();
		}
	};

	/** Sent time. */
	public static final TicketAccessMethod SEND_TIME = new TicketAccessMethod("SendTime", "ticket.getLocalSendingTime()", String.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getLocalSendingTime();
		}
	};

	/** OrderType, ie. Limit, Market. */
	public static final TicketAccessMethod ORDER_TYPE = new TicketAccessMethod("OrdType", "Fields.getDisplay(Fields.ORDTYPE, ticket.getOrderType())",
	    String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return Fields.getDisplay(Fields.ORDTYPE, ticket.getOrdType());
		}
	};

	/**
	 * Ignores the cell values and collects the grouped row objects themselves, so a group rolls up
	 * to a list of its Tickets. An empty group gives an empty list, and a row that is not a Ticket
	 * throws ClassCastException.
	 */
	private static final IRollup TICKET_ROLLUP = new IRollup() {
		@Override
    public Object rollup(RollupIterator values, RollupIterator rows, int columnIndex, int depth) {
			List<Ticket> ticketList = new ArrayList<Ticket>();
			while (rows.hasNext()) {
				ticketList.add((Ticket) rows.next());
			}
			return ticketList;
		}
	};

	/**
	 * Quick Cancel - the ticket wrapped in a list; rolls up into the list of all grouped tickets.
	 */
	public final static TicketAccessMethod QUICK_CANCEL;
	static {
		// Must stay below TICKET_ROLLUP because static initializers run in textual order; placed
		// earlier it would receive null. getValue wraps the single ticket so that a single row and
		// a rolled-up group both yield a List of Tickets.
		QUICK_CANCEL = new TicketAccessMethod("Quick_Cancel", "", List.class, 0, true, TICKET_ROLLUP) {
			@Override
      public Object getValue(Object object) {
				Ticket ticket = (Ticket) object;
				// Arrays.asList returns a fixed-size list, so callers cannot add to it.
				return Arrays.asList(new Ticket[] { ticket });
			}

			@Override
      public void setValue(Object object, Object value) throws Exception {
				// Don't care
			}

			// Reports false because the cell holds ticket objects rather than a displayable value.
			// setValue above ignores writes.
			@Override
      public boolean returnsUsableData() {
				return false;
			}
		};
	}

	/**
	 * Quick Replace - the ticket itself
	 */
	public final static TicketAccessMethod QUICK_REPLACE;
	static {
		// Returns the Ticket object itself. As with QUICK_CANCEL, writes are ignored and
		// returnsUsableData reports false.
		QUICK_REPLACE = new TicketAccessMethod("Quick_Replace_Ticket", "", Ticket.class, 0, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
			@Override
      public Object getValue(Object object) {
				return (Ticket) object;
			}

			@Override
      public void setValue(Object object, Object value) throws Exception {
				// Don't care
			}

			@Override
      public boolean returnsUsableData() {
				return false;
			}
		};
	}

	/**
	 * Order quantity. Formated. setValue script doesn't do anything.
	 */
	public static final TicketAccessMethod ORDER_QUANTITY = new TicketAccessMethod("OrdQty", "ticket.getOrderQuantity()", Number.class, Quant.getColumnSpecs(),
	    AbstractAccessMethod.DEFAULT_ROLLUP) {

		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return Quant.getDisplayQuantity(ticket.getOrderQuantity());
		}

		// Edits to the quantity are accepted and discarded.
		@Override
    public void setValue(Object object, Object value) throws Exception {
			// Do nothing
		}
	};

	/** Cumulative quantity executed, formmated. Is not editable */
	public static final TicketAccessMethod CUMULATIVE_QUANTITY = new TicketAccessMethod("CumQty", "ticket.getCumQuantity()", Number.class, Quant
	    .getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return Quant.getDisplayQuantity(ticket.getCumQuantity());
		}
	};

	/** Average Price, Can not set. */
	public static final TicketAccessMethod AVERAGE_PRICE = new TicketAccessMethod("AvgPrx", "ticket.getAvgPx()", Double.class, 1, new IRollup() {
		// Quantity-weighted average over the group: the sum of getTotalPrice divided by the sum of
		// getCumQuantity. Totals of 1000 and 2100 over fills of 100 and 200 give 3100 / 300 =
		// 10.33. Returns "*" as soon as a row differs from the first in side or symbol, so buys
		// and sells of different symbols are never averaged together. An empty group returns 0.0.
		@Override
    public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
			double avgPr = 0;
			double sum = 0;
			double execSh = 0;
			// The first row fixes the side and symbol that every later row must match.
			Ticket ticket = rowObjs.hasNext() ? (Ticket) rowObjs.next() : null;
			if (ticket != null) {
				boolean isBuy = ticket.isBuyOrder();
				String symbol = ticket.getSymbol();
				do {
					sum += ticket.getTotalPrice();
					execSh += ticket.getCumQuantity();
					ticket = rowObjs.hasNext() ? (Ticket) rowObjs.next() : null;
					// The iterator running out leaves ticket null. A non-null ticket after the
					// loop therefore means a mismatch stopped it.
					if (ticket == null) break;
				} while (isBuy == ticket.isBuyOrder() && symbol.equals(ticket.getSymbol())); // cheap way of invalidating if not same
				// side and symbol
				if (ticket != null) return "*";
			}

			// The division is skipped unless the summed total is positive, so a group with no
			// fills shows 0.0 instead of 0 / 0.
			if (sum > 0) avgPr = sum / execSh;
			return new Double(avgPr);
		}
	}) {
		// A single row shows the ticket's own average price.
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return new Double(ticket.getAvgPx());
		}

	};

	/** Order / limit price. Is not editable. */
	public static final TicketAccessMethod ORDER_PRICE = new TicketAccessMethod("OrdPrx", "ticket.getOrderPrice()", Double.class, 1,
	    ClientConstants.GroupedTableModel.NO_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return new Double(ticket.getOrderPrice());
		}
	};

	/** Percent executed. */
	public static final TicketAccessMethod PERCENT_EXECUTED = new TicketAccessMethod("%Exec",
	    "(Double)(com.brirador.neuron.data.TicketMethods.PERCENT_EXECUTED.getValue(ticket))", Double.class, 1, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		// Percentage of the order quantity filled. The code string calls this same method, so
		// script evaluation and Java give the same value.
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			double finalNumber = 0;
			double ordQty = ticket.getOrderQuantity();
			double cumQty = ticket.getCumQuantity();
			// An order quantity of 0 shows 0, which avoids dividing by zero.
			if (ordQty == 0) {
				finalNumber = 0.0;
			} else if (ordQty == cumQty) {
				finalNumber = 100;
			} else {
				// A fill of 2500 against 10000 gives 25.0.
				finalNumber = ticket.getCumQuantity() * 100 / ordQty;
			}
			// Near-complete fills are capped at 99.99 so a partly filled order is never shown as
			// 100. A fill of 99995 against 100000 gives 99.995, which is shown as 99.99. Values
			// above 100 pass through unchanged.
			if (finalNumber >= 99.99 && finalNumber < 100) {
				finalNumber = 99.99;
			}
			return finalNumber;
		}
	};

	/**
	 * Returns rolled up string because a basket might have several basketIDs
	 */
	public static final TicketAccessMethod BASKET_ID = new TicketAccessMethod("BasketID", "ticket.getBasketID()", String.class, 0,
	    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getBasketID();
		}
	};

	/**
	 * Returns where the order came from.
	 */
	public static final TicketAccessMethod SENDER_COMP_ID = new TicketAccessMethod("SenderCompID", "ticket.getSenderCompID()", String.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getSenderCompID();
		}
	};

	/**
	 * Returns the source of the order.
	 */
	public static final TicketAccessMethod SENDER_SUB_ID = new TicketAccessMethod("SenderSubID", "ticket.getSenderSubID()", String.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getSenderSubID();
		}
	};

	/**
	 * Returns order status, as given by Fields.getOrderStatusDisplay().
	 */
	public static final TicketAccessMethod ORDER_STATUS = new TicketAccessMethod("OrdStatus", "Fields.getOrderStatusDisplay(ticket.getStatus())", String.class,
	    0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return Fields.getOrderStatusDisplay(ticket.getStatus());
		}
	};

	/**
	 * Returns status display.<BR><BR>
	 * 
	 * Returns:<BR> Cancel Request<BR> Replace Request<BR> Unsolicited Cancel<BR> .. or the order status display, depending on the ticket's status and pending
	 * replace / cancel requests.
	 */
	public static final TicketAccessMethod STATUS = new TicketAccessMethod("Status", "((String)(com.brirador.neuron.data.TicketMethods.STATUS.getValue(ticket)))",
	    String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		// Pending requests take precedence over the plain status: replace is checked first, then
		// cancel, then the unsolicited-cancel case. equals is called on getStatus in these
		// branches, so a null status there throws NullPointerException.
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			String ticketStatus = Fields.getOrderStatusDisplay(ticket.getStatus());
			if (ticket.isReplaceRequested()) {
				// While a replace is requested, statuses "E" and "6" keep their own display and
				// any other status shows "Replace Request".
				if (ticket.getStatus().equals("E"))
					ticketStatus = Fields.getOrderStatusDisplay("E");
				else if (ticket.getStatus().equals("6"))
					ticketStatus = Fields.getOrderStatusDisplay("6");
				else
					ticketStatus = "Replace Request";
			} else if (ticket.isCancelRequested()) {
				// While a cancel is requested, status "6" keeps its display and any other status
				// shows "Cancel Request".
				if (ticket.getStatus().equals("6"))
					ticketStatus = Fields.getOrderStatusDisplay("6");
				else
					ticketStatus = "Cancel Request";
			} else if (ticket.getLatestOrderCancel() == null && ticket.getStatus().equals("4")) {
				// Status "4" with no cancel recorded on the ticket is reported as a cancel the
				// ticket did not request.
				ticketStatus = "Unsolicited Cancel";
			}
			return ticketStatus;
		}
	};

	/**
	 * Returns boolean isBuyOrder.
	 */
	public static final TicketAccessMethod IS_BUY_ORDER = new TicketAccessMethod("BuyOrder", "ticket.isBuyOrder()", Boolean.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
	};

	/**
	 * Returns boolean isPendingAcknowledgement.
	 */
	public static final TicketAccessMethod IS_PENDING_ACKNOWLEDGEMENT = new TicketAccessMethod("Unacknowledged", "ticket.isPendingAck()", Boolean.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
	};

	/**
	 * Returns boolean isOpen.
	 */
	public static final TicketAccessMethod IS_OPEN_ORDER = new TicketAccessMethod("OpenOrder", "ticket.isOpenOrder()", Boolean.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
	};

	/**
	 * Returns boolean isdone.
	 */
	public static final TicketAccessMethod IS_COMPLETED = new TicketAccessMethod("Completed", "ticket.isCompleted()", Boolean.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
	};

	/**
	 * Order ID.
	 */
	public static final TicketAccessMethod TICKET_ID = new TicketAccessMethod("ID", "ticket.getID()", String.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getID();
		}
	};

	/** Current quote bid price, is not editable. */
	public static final TicketAccessMethod BID = new TicketAccessMethod("Bid", "ticket.getQuote().getBid()", Double.class, 3,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			// All quote columns throw NullPointerException if the ticket has no quote.
			return new Double(ticket.getQuote().getBid());
		}
	};

	/** BidSize, is not editable. */
	public static final TicketAccessMethod BID_SIZE = new TicketAccessMethod("BidSize", "ticket.getQuote().getBidSize()", Integer.class, 2,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getQuote().getBidSize();
		}
	};

	/** Quote ask price. Not editable */
	public static final TicketAccessMethod ASK = new TicketAccessMethod("Ask", "ticket.getQuote().getAsk()", Double.class, 3,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return new Double(ticket.getQuote().getAsk());
		}
	};

	/** AskSize, is not editable. */
	public static final TicketAccessMethod ASK_SIZE = new TicketAccessMethod("AskSize", "ticket.getQuote().getAskSize()", Integer.class, 2,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getQuote().getAskSize();
		}
	};

	/** Quote last price. Not editable */
	public static final TicketAccessMethod LAST = new TicketAccessMethod("Last", "ticket.getQuote().getLast()", Double.class, 3,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return new Double(ticket.getQuote().getLast());
		}
	};

	/** Quote volume. Not editable. */
	public static final TicketAccessMethod VOLUME = new TicketAccessMethod("Volume", "ticket.getQuote().getVolume()", Long.class, 2,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getQuote().getVolume();
		}
	};

	/** TIF, Time In Force. */
	public static final TicketAccessMethod TIF = new TicketAccessMethod("TIF", "Fields.getDisplay(Fields.TIMEINFORCE, ticket.getTimeInForce())", String.class, 0,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return Fields.getDisplay(Fields.TIMEINFORCE, ticket.getTimeInForce());
		}
	};

	/** Sent bid is like bid, except the value of the bid stored on the sent order. Can be used for difference. Not editable. */
	public static final TicketAccessMethod SENT_BID = new TicketAccessMethod("SentBid", "ticket.getOrder().BidPx", Double.class, 3,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return new Double(ticket.getOrder().BidPx);
		}
	};

	/** Sent ask is like ask, except the value of the ask stored on the sent order. Can be used for difference. Not editable. */
	public static final TicketAccessMethod SENT_ASK = new TicketAccessMethod("SentAsk", "ticket.getOrder().AskPx", Double.class, 3,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return new Double(ticket.getOrder().AskPx);
		}
	};

	/** Sent last is like last, except the value of the last stored on the sent order. Can be used for difference. Not editable. */
	public static final TicketAccessMethod SENT_LAST = new TicketAccessMethod("SentLast", "ticket.getOrder().LstPx", Double.class, 3,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return new Double(ticket.getOrder().LstPx);
		}
	};

	/** Sent volume is like volume, except the value of the volume stored on the sent order. Can be used for difference. Not editable. */
	public static final TicketAccessMethod SENT_VOLUME = new TicketAccessMethod("SentVolume", "ticket.getOrder().volume", Long.class, 2,
	    AbstractAccessMethod.DEFAULT_ROLLUP) {
		@Override
    public Object getValue(Object object) {
			Ticket ticket = (Ticket) object;
			return ticket.getOrder().volume;
		}
	};

	/**
	 * Default columns for an Outbound ticket blotter.
	 */
	public static final TicketAccessMethod[] OUTBOUND_TICKET_BLOTTER_COLUMNS = new TicketAccessMethod[] { SEND_TIME, ACCOUNT, SIDE, ORDER_QUANTITY, SYMBOL, ORDER_TYPE,
	    ORDER_PRICE, DESTINATION, CUMULATIVE_QUANTITY, AVERAGE_PRICE, PERCENT_EXECUTED, ORDER_STATUS, STATUS, QUICK_REPLACE, QUICK_CANCEL, CUSTOMER, STRATEGY, BASKET_ID, BID,
	    BID_SIZE, ASK, ASK_SIZE, LAST, VOLUME, TICKET_ID, WAVE_ID, TIF, SENT_BID, SENT_ASK, SENT_LAST, SENT_VOLUME                                                    };

	/**
	 * Default columns for an Inbound ticket blotter.
	 */
	public static final TicketAccessMethod[] INBOUND_TICKET_BLOTTER_COLUMNS = new TicketAccessMethod[] { SEND_TIME, BASKET_ID, SIDE, ORDER_QUANTITY, SYMBOL, ORDER_TYPE,
	    ORDER_PRICE, PERCENT_EXECUTED, CUMULATIVE_QUANTITY, AVERAGE_PRICE, ORDER_STATUS, STATUS, CUSTOMER, ACCOUNT, STRATEGY, TICKET_ID, SENDER_COMP_ID, SENDER_SUB_ID, BID,
	    BID_SIZE, ASK, ASK_SIZE, LAST, VOLUME, TIF                                                              };

	/**
	 * Register all the methods for the outbound (20) and inbound (21) ticket blotters.
	 */
	static {
		// This block must stay below the column arrays and every constant. Static initializers run
		// in textual order, so moving it up would register nulls. The boolean flag methods are
		// registered here but are not default columns.
		List<AbstractAccessMethod> outboundMethods = new ArrayList<AbstractAccessMethod>(Arrays.asList(OUTBOUND_TICKET_BLOTTER_COLUMNS));
		outboundMethods.add(IS_BUY_ORDER);
		outboundMethods.add(IS_PENDING_ACKNOWLEDGEMENT);
		outboundMethods.add(IS_OPEN_ORDER);
		outboundMethods.add(IS_COMPLETED);

		// The inbound list gets the same flags except IS_PENDING_ACKNOWLEDGEMENT.
		List<AbstractAccessMethod> inboundMethods = new ArrayList<AbstractAccessMethod>(Arrays.asList(INBOUND_TICKET_BLOTTER_COLUMNS));
		inboundMethods.add(IS_BUY_ORDER);
		inboundMethods.add(IS_OPEN_ORDER);
		inboundMethods.add(IS_COMPLETED);

		AccessMethodUtilities.registerMethods(IPTSData.OUTBOUND_TICKET_GLOBAL, outboundMethods);
		AccessMethodUtilities.registerMethods(IPTSData.INBOUND_TICKET_GLOBAL, inboundMethods);
	}
}
