/*
 * Tracks one order's life: the order's current terms, its status, its fill totals and the messages
 * sent or received for it. It also builds and sends the follow-up messages issued against the
 * order. Incoming messages enter through addMessage, which records cancel and replace requests and
 * passes executions to addExecution. addExecution checks new fills for overfill and price breach,
 * folds accepted fills, busts and corrections into CumQty, TotalPrice and AvgPx, records a
 * FillInfo per execution and updates the status string. The create methods build executions,
 * cancel rejects, DK trades and status requests from that same state, and the execute, cancel and
 * replace methods hand them to the connection layer. Expiry, leaves quantity and open-order checks
 * all read the status string, the time in force and the unreleased quantity kept here.
 */
package com.brirador.base;

import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.UserDefinedFields;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.client.IData;
import com.brirador.neuron.client.MessageVector;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.server.Destination;
import com.brirador.utils.BasketUtility;
import com.brirador.utils.Fields;
import com.brirador.utils.IgnoreException;
import com.brirador.utils.LocalSendingTimeUtil;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.StringUtils;
import com.brirador.utils.TicketUtility;
import com.brirador.utils.Util;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.config.ConfigDescriptorConstants;
import com.aldavio.exception.TicketError;
import com.aldavio.executionmanagement.ExecutionReportConfigManager;
import com.aldavio.executionmanagement.ExecutionReportUtils;
import com.aldavio.executionmanagement.OverFillResult;
import com.aldavio.executionmanagement.PriceBreachResult;
import com.aldavio.executionmanagement.ProcessDKTrades;
import com.aldavio.library.security.exchange.ExchangeManager;
import com.aldavio.library.security.exchange.data.Exchange;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class Ticket implements IData, Comparable, IPTSData {

	/**
	 * Status codes are stored as one-character strings in status; isOpenOrder and the other status
	 * tests compare either the whole string or its first character against these values.
	 */
	public interface STATUS {
		public static final String NEW = "0";
		public static final String PARTIAL_FILL = "1";
		public static final String FILLED = "2";
		public static final String DONE_FOR_DAY = "3";
		public static final String CANCELLED = "4";
		public static final String REPLACED = "5";
		public static final String PENDING_CR = "6"; //Pending Cancel/ pending replace.
		public static final String STOPPED = "7";
		public static final String REJECTED = "8";
		public static final String SUSPENDED = "9";
		public static final String PENDING_NEW = "A";
		public static final String CALCULATED = "B";
		public static final String EXPIRED = "C";
		public static final String ACCEPTED_FOR_BIDDING = "D";
		public static final String PENDING_REPLACE = "E";
	} //end interface

	private static final long serialVersionUID = 1L;
	private static final String className = "com.brirador.base.Ticket";

	protected String TicketID = "";

	protected String waveID = "";

	/**
	 * Sums LastShares over every processed fill, bust and correction. Busts and downward
	 * corrections add negative quantities, so the total can fall back toward zero.
	 */
	private IQuantity CumQty = Quant.createZeroQuantity();
	/**
	 * Recomputed by setAvgPrice from TotalPrice and CumQty after each change to them; it is 0
	 * whenever either of them is zero.
	 */
	protected double AvgPx = 0;
	protected double Price;
	private double StopPrice;
	protected String OrdType = "";
	private IQuantity OrderQty = Quant.createZeroQuantity();
	protected String status = "";
	protected String ClOrdID = "";

	/**
	 * Transient, so it is null after deserialization. For outbound tickets it is cast to Wave, and
	 * for inbound tickets to Basket (see getBasket).
	 */
	protected transient IBlotterData parent = null;
	private IQuantity MaxFloor = Quant.createZeroQuantity();
	public int PegSelectionIndex = 0;
	public double PegDiffValue = 0;
	public boolean isPlusSelected = true;
	private IQuantity MinQty = Quant.createZeroQuantity();
	protected ZOrder order;
	protected String side;
	protected MessageVector allMessages;

	private String expireTime = "";
	private String expireDate = "";
	/**
	 * Holds the amount the latest execution added to TotalPrice, as computed by getLastPrice
	 * (shares times price), not the raw fill price. processExecution and the bust path reset it to
	 * zero first.
	 */
	private double LastPx = 0;
	private IQuantity LastShares = Quant.createZeroQuantity();
	/**
	 * Quantity held back once an outbound order has expired. getLeavesQuantity returns it after
	 * expiry, status executions release it, busts and corrections add back to it, and later fills
	 * draw it down.
	 */
	private IQuantity unreleasedQuantity = Quant.createZeroQuantity();
	private String lastSendingTime;
	private String discretionInst = "";
	private double discretionOffset = Double.NaN;
	/**
	 * Running sum of the getLastPrice amounts of all processed fills. Busts add negative amounts,
	 * and a correction adds the new amount minus the old one.
	 */
	protected double TotalPrice;
	protected boolean cancelRequested = false;
	protected boolean replaceRequested = false;
	protected String globalTicketId = "";
	public boolean orderReRouted = false;
	boolean partialReplaceRequested = false;

	private String curDestination = "";
	private String newDestination = "";
	private String newOrderID = "";
	/**
	 * setOrderQty copies the old OrderQty here before overwriting it, so after a replace this
	 * holds the quantity in force before the change.
	 */
	private IQuantity priorOrderQty = Quant.createZeroQuantity();

	private OrderReplace lastOrdRep = null;
	private OrderCancel lastOrdCan = null;
	private OrderReplace lastConfirmedOrdRep = null;

	/**
	 * Every ClOrdID used for this order: the original order's and those of each cancel and replace
	 * request added through addMessage. getClordidToTicketid maps them all to TicketID.
	 */
	protected Set clordidSet = Collections.synchronizedSet(new HashSet());
	/**
	 * Filled from executions only on inbound tickets (see addExecution).
	 */
	private Set orderidSet = Collections.synchronizedSet(new HashSet());
	protected String timeInForce = "";
	protected String execInst = "";

	/**
	 * Shared by all tickets. It is -1 until the first read, then 1 or 0 from the property file's
	 * fix-log safety flag, so the property is read at most once per class load.
	 */
	private static int saveIdsInFixLog = -1;

	protected boolean outBoundTicket = true;
	private String OrderID = "";
	/**
	 * Set by setContraFlag. It switches getLastPrice, setAvgPrice and the average-price helpers
	 * from multiplying shares by price to dividing shares by price.
	 */
	private boolean isContra = false;
	/**
	 * Seed for the keys used when an ExecID is already present in fillInfoMap; see
	 * getNewFillInfoMapKey.
	 */
	private Long fillInfoMapKey = null;
	/**
	 * Keyed by ExecID. Each value carries an index equal to the map size when it was added, so the
	 * indexes run 0, 1, 2 in arrival order. getFillInfo and getAllExecutionID rebuild that order
	 * from the indexes.
	 */
	private Map<String, FillInfo> fillInfoMap = new ConcurrentHashMap<String, FillInfo>(16, 0.75F, 1);

	//List storing the IDs of the tickets in the counter-party system which
	//are related to this ticket.
	private List counterpartyTicketIDs = Collections
			.synchronizedList(new ArrayList());

	private static ExecutionReportConfigManager executionConfigManager = ExecutionReportConfigManager
			.getInstance();

	/**
	 * Sending time of the message that last set status to DONE_FOR_DAY; isGTDOrderExpired compares
	 * the expiry against it.
	 */
	private String dfdSendingTime = "";
	/**
	 * Set by addExecution on a closed order when the message cache mode is 1. While it is true,
	 * flush returns without clearing anything.
	 */
	private volatile boolean isFlushInProcess = false;
	/**
	 * Transient, so it is null after deserialization. It is cleared when a replace is rejected or
	 * confirmed.
	 */
	private transient ICreateWaveParameters replaceParameters;

	/**
	 * Leaves order null. Methods such as getSymbol, getSenderCompID and toString dereference
	 * order, so they need it assigned before they are called.
	 */
	public Ticket() {
		allMessages = new MessageVector();
	}

	/**
	 * Copies the order's terms into the ticket fields. For outbound tickets whose price is valid,
	 * and when TicketUtility allows, Price and StopPx are first rounded to tick size for the side
	 * on the order object itself, so the caller's order is changed as well. OrderQty and
	 * priorOrderQty both start at the order quantity.
	 */
	private void setOrder(ZOrder ord, boolean outbound) {
		order = ord;
		boolean shouldFormatPx = TicketUtility.shouldFormatPrice(order);
		if (outbound
				&& Fields.validatePrice(order.Price, PropertyFile
						.getInstance().allowZeroNegativePrice())
				&& shouldFormatPx) {
			order.Price = Fields.formatPriceToTickSizeBasedOnSide(order.Price,
					order.getSymbolWithSuffix(), order.Side);
		}
		if (outbound
				&& Fields.validatePrice(order.StopPx, PropertyFile
						.getInstance().allowZeroNegativePrice())
				&& shouldFormatPx) {
			order.StopPx = Fields.formatPriceToTickSizeBasedOnSide(
					order.StopPx, order.getSymbolWithSuffix(), order.Side);
		}
        // Takes the status from the order. A DONE_FOR_DAY status also records the order's sending
        // time in dfdSendingTime for later GTD expiry checks.
        setStatus(order);
		Price = order.Price;
		OrdType = order.OrdType;
		OrderQty.setDouble(order.getOrderQuantity());
		priorOrderQty.setDouble(order.getOrderQuantity());
		ClOrdID = order.getClOrdID();
		clordidSet.add(order.getClOrdID());
		StopPrice = order.StopPx;
		MaxFloor.setDouble(order.getDisplayQuantity());
		PegSelectionIndex = order.PegSelectionIndex;
		PegDiffValue = order.PegDifference;
		// A peg difference of exactly zero sets isPlusSelected to false.
		isPlusSelected = order.PegDifference > 0 ? true : false;
		MinQty.setDouble(order.getMinQuantity());
		// TicketID comes from the order here; assignUDF11111 and every TicketID check later rely
		// on it.
		TicketID = order.TicketID;
		curDestination = order.getDestinationName();
		timeInForce = order.TimeInForce;
		execInst = order.ExecInst;
		side = order.getSide();
		updateSendingTime(order.getSendingTime());
		expireTime = order.ExpireTime;
		expireDate = order.getExpireDate();
		discretionInst = order.DiscretionInst;
		discretionOffset = order.DiscretionOffset;

		// Must run after order is assigned, because setContraFlag reads the order's symbol and
		// currency.
		setContraFlag();	
	}

	// For security type 4, the order is contra when its currency is not the base currency of the symbol.
	private void setContraFlag() {
		Security security = SecurityMaster.getInstance().getSecurity(
				order.getSymbolWithSuffix());
		if (security != null && security.getSecurityType() == Security.TYPE.CURRENCY) {
			// Example: symbol "EUR/USD" with order Currency "USD" gives base "EUR", which differs,
			// so isContra becomes true; Currency "eur" matches ignoring case and leaves the flag
			// false. A symbol without "/", a blank currency or a non-currency security also leaves
			// it false.
			int index = getSymbol().indexOf("/");
			if (index != -1) {
				String baseSymbol = getSymbol().substring(0, index);
				if (!StringUtils.isNullOrWhitespace(getOrder().Currency)) {
					if (!baseSymbol.equalsIgnoreCase(getOrder().Currency)) {
						isContra = true;
					}
				}

			}
		}
	}

	public Ticket(ZOrder ord) {
		this(ord, false);
	}

	public Ticket(ZOrder ord, boolean outbound) {
		setOrder(ord, outbound);
		allMessages = new MessageVector();
		// The outbound flag is stored only after setOrder, which received it as an argument; until
		// this line the field holds its default of true.
		outBoundTicket = outbound;
		if (!outBoundTicket) // inbound Tickets;
		{
			//Inbound orders have the ClOrdID but not the OrderID. Make the
			//OrderID the SenderCompID + Clordid. Using Clordid because that
			//is not generated by this application.
			order.setOrderID(order.SenderCompID + order.getClOrdID());
			// Setting the field here means addExecution will not later take OrderID from the first
			// execution, since it fills OrderID only when it is empty.
			OrderID = order.getOrderID();
		}
	}

	/**
	 * The parent must be a Wave or null, since assignUDF11111 casts it, and setOrder is called
	 * with outbound set to true.
	 */
	public Ticket(ZOrder ord, IBlotterData _parent) {
		parent = _parent;
		setOrder(ord, true);
		allMessages = new MessageVector();
		// A target of "PAPER", compared ignoring case, starts the ticket as NEW instead of keeping
		// the order's status.
		if (ord.getTargetCompID().equalsIgnoreCase("PAPER")) {
			setStatus(STATUS.NEW);
		}

		// Must follow setOrder, because assignUDF11111 writes TicketID into the tag.
		assignUDF11111(order, (Wave) _parent);
		//Subsequent messages/ executions of the order either through
		// purge/hydrate or others(were the parent has not been set) still
		//contain the UDF tag 11111 containing ids for the parents.
	}

	//formats the parent ids into UDF tag 11111
	//format
	//|11111=TicketID <US> WaveID <US> BasketID <US> BasketType(T/I)
	private void assignUDF11111(ZOrder order, Wave wave) {
		// waveID is taken from the wave even when the tag itself is not written.
		if (wave != null) {
			waveID = wave.getID();
		}
		// The first ticket to get here caches the property value in the shared static field; later
		// tickets reuse it.
		if (saveIdsInFixLog < 0) {
			saveIdsInFixLog = PropertyFile.getInstance().isFixLogSafetyOn() ? 1
					: 0;
		}

		if (saveIdsInFixLog == 0)
			return;

		// Example: ticket "T1", wave "W1" and basket "B1" of basket type "2" give
		// "|11111=T1<US>W1<US>B1<US>I". Any other basket type gives "T", and a wave without a
		// basket leaves the last two parts empty.
		StringBuffer sb = new StringBuffer("|11111=");

		String _ticketID = TicketID;
		String _waveID = "";
		String _basketID = "";
		String _basketType = "";

		if (wave == null || wave.getID() == null) {
			//do nothing;
		} else {
			_waveID = wave.getID();
			waveID = _waveID;
			Basket basket = wave.getBasket();
			if (basket != null && basket.getID() != null) {
				_basketID = basket.getID();
				_basketType = "2"
						.equals(basket.getBasketType()) ? "I" : "T";
			}
		}

		sb.append(_ticketID);
		sb.append((char) 0x1F);
		sb.append(_waveID);
		sb.append((char) 0x1F);
		sb.append(_basketID);
		sb.append((char) 0x1F);
		sb.append(_basketType);
		// The tag is written onto the order object, which the ticket keeps as order;
		// createOrderCancel copies it onto cancels.
		order.udfTag11111 = sb.toString();
	}

	/*
	 * This method will return ExecID qualified with target/sender comp id.
	 * Because ticket can have fills from different targets, ticket only may not
	 * be able to figure out uniqueness of the ID.
	 */
	public String[] getAllExecutionID() {
		// SenderCompID is used as the prefix for outbound tickets and TargetCompID for inbound
		// ones, so IDs from different counterparties stay distinct.
		String compID = this.isOutbound() ? this.getSenderCompID() : this
				.getTargetCompID();
		Integer size = fillInfoMap.values().size();

		String[] execIDArray = new String[size];
		Iterator<FillInfo> iterator = fillInfoMap.values().iterator();
		int ignoredFillCount = 0;
		FillInfo fillInfo;
		while (iterator.hasNext()) {
			fillInfo = iterator.next();
			// An index at or beyond the current size is skipped, which keeps the array write in
			// bounds. Ignored fills leave a null slot.
			if (fillInfo.getIndex() < size) {
				if (!fillInfo.isIgnoreFill()) {
					StringBuilder sb = new StringBuilder(compID).append(":")
							.append(fillInfo.getExecID());
					execIDArray[fillInfo.getIndex()] = sb.toString();
				} else {
					ignoredFillCount++;
				}				
			}
		}

		// Example: three fills with indexes 0, 1 and 2, where index 1 is ignored, give ["S:e0",
		// "S:e2"] after the nulls are squeezed out.
		if (ignoredFillCount > 0) {
			String[] returnValue = new String[size - ignoredFillCount];
			int i = 0;

			for (String execID : execIDArray) {
				if (execID != null) {
					returnValue[i++] = execID;
				}
			}

			return returnValue;
		} else {
			return execIDArray;
		}

	}

	public double getLastPx() {
		return LastPx;
	}

	public long getLastShares() {
		return LastShares.longValue();
	}

	public double getLastQuantity() {
		return LastShares.doubleValue();
	}

	/**
	 * Applies the same rules as orderExpired. CANCELLED, REJECTED, EXPIRED and STOPPED are
	 * terminal. DONE_FOR_DAY is terminal unless the order is GTC, or it is GTD and
	 * isGTDOrderExpired says it has not yet expired.
	 */
	private boolean isLeavesZero() {
		if (status.equals(Ticket.STATUS.CANCELLED)
				|| status.equals(Ticket.STATUS.REJECTED)
				|| status.equals(Ticket.STATUS.EXPIRED)
				|| status.equals(Ticket.STATUS.STOPPED)) {
			return true;
		}
		if (status.equals(Ticket.STATUS.DONE_FOR_DAY)) {
			if (ZOrder.TIME_IN_FORCE.GOOD_TILL_DATE.equals(timeInForce)) {
				return isGTDOrderExpired(expireTime, expireDate, getSymbol());
			} else if (ZOrder.TIME_IN_FORCE.GOOD_TILL_CANCEL.equals(timeInForce)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Example: OrderQty 100 and CumQty 40 on an open order give 60. Once cancelled, the result is
	 * unreleasedQuantity instead, whatever OrderQty minus CumQty would be. The difference is
	 * converted to a long by Quant.roundDoubleQuantity.
	 */
	public long getLeavesShares() {
		// if the ticket is cancelled, rejected, expired or stopped,
		// leaves shares will be the unreleased quantity.

		// In any other cases, it will be the difference between
		// OrderQty and Cum shares.

		if (isLeavesZero()) {
			return unreleasedQuantity.longValue();
			// else LeavesShares will be OrderQty - Cumshares.
		} else {
			return Quant.roundDoubleQuantity(OrderQty.doubleValue()
					- CumQty.doubleValue());
		}
	}

	/**
	 * Same rule as getLeavesShares, but the difference is kept as a double computed through
	 * Quant.subtract.
	 */
	public double getLeavesQuantity() {
		// if the ticket is cancelled, rejected, expired or stopped,
		// leaves quantity will be the unreleased quantity.

		// In any other cases, it will be the difference between
		// OrderQty and Cum shares.

		if (isLeavesZero()) {
			return unreleasedQuantity.doubleValue();
			// else LeavesShares will be OrderQty - CumQty.
		} else {
			return Quant.subtract(OrderQty.doubleValue(),
					CumQty.doubleValue());
		}
	}

	public String getSymbol() {
		return order.getSymbolWithSuffix();
	}

	public Quote getQuote() {
		return QuoteProvider.getQuote(getSymbol());
	}

	public boolean partialReplaceRequested() {
		return partialReplaceRequested;
	}

	public void setPartialReplaceRequested(boolean partialReplaceRequested) {
		this.partialReplaceRequested = partialReplaceRequested;
	}

	public String getSide() {
		return side;
	}

	public String getOrdType() {
		return OrdType;
	}

	public void setStopPx(double stpx) {
		StopPrice = stpx;
	}

	public double getStopPx() {
		return StopPrice;
	}

	/**
	 * Scans the cached messages in order and returns the first execution whose ExecID equals
	 * ExecRefID. It returns null when there is none, including when cache mode 2 keeps no messages
	 * or flush has cleared them. A null ExecRefID throws NullPointerException.
	 */
	public Execution getCanceledExecution(String ExecRefID) {
		for (int i = 0; i < allMessages.size(); i++) //if Canceled then we have Orig exec here.
		{
			if (((Message) allMessages.elementAt(i)).getType() == Message.EXECUTION) {
				Execution exec = (Execution) allMessages.elementAt(i);
				if (ExecRefID.equals(exec.ExecID)) {
					return exec;
				}
			}
		}
		return null;
	}

	/**
	 * Same search as getCanceledExecution, but it reports only whether a match exists.
	 */
	public boolean containsCancelledExecution(String ExecRefID) {

		for (int i = 0; i < allMessages.size(); i++) //if Canceled then we have Orig exec here.
		{
			if (((Message) allMessages.elementAt(i)).getType() == Message.EXECUTION) {
				Execution exec = (Execution) allMessages.elementAt(i);
				if (ExecRefID.equals(exec.ExecID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first cached status request whose statusReceived flag is still false, or null
	 * when every one has a reply or none are cached.
	 */
	public OrderStatus getOrderStatus() {
		for (int i = 0; i < allMessages.size(); i++) {
			if (((Message) allMessages.elementAt(i)).getType() == Message.ORDERSTATUS) {
				OrderStatus os = (OrderStatus) allMessages.elementAt(i);
				if (!os.statusReceived) // this means that the okay to send has not been received for this message.
				{
					return os;
				}
			}
		}
		return null;
	}

	public void addOrderCancel(OrderCancel ordcan) {
		addMessage(ordcan);
	}

	public void addOrderStatus(OrderStatus ordstat) {
		addMessage(ordstat);
	}

	public void addDKTrade(DKTrade dkTrade) {		
		addMessage(dkTrade);
	}

	/**
	 * Applies a cancel reject. addMessage caches it and clears both request flags, then the reject
	 * is matched to the pending request to fill in a missing CxlRejResponseTo. After that the
	 * status is recomputed, and outbound tickets under a wave stamp the wave and basket IDs onto
	 * the reject.
	 */
	public void addCancelReject(CancelReject canrej) {
		addMessage(canrej);
		// Captured before any status change below. An empty status means the order was never
		// acknowledged, and in that case the wave's symbol status counts this reject as an
		// acknowledgement.
		boolean acknowledgement = status.equals("");
		//The CancelReject in response to any one of the sent requests.
		if (lastOrdCan != null
				&& lastOrdCan.getClOrdID().equals(canrej.getClOrdID())) {
			// A reject whose ClOrdID matches the last cancel request is treated as a cancel
			// reject.
			cancelRequested = false;
			if (canrej.CxlRejResponseTo == null
					|| canrej.CxlRejResponseTo.length() == 0) {
				//tag 434 missing: default to cancel.
				canrej.CxlRejResponseTo = "1";
			}
		} else if (lastOrdRep != null) {
			// Otherwise any recorded replace request is taken to be the rejected one, without
			// comparing ClOrdIDs, and it is marked processed.
			lastOrdRep.isProcessed = true;
			replaceRequested = false;
			if (canrej.CxlRejResponseTo == null
					|| canrej.CxlRejResponseTo.length() == 0) {
				canrej.CxlRejResponseTo = "2";
			}
			//set the replaceParms to null.
			setReplaceParameters(null);
		}

		// On an expired order the status is left as it is. Otherwise a fully filled order becomes
		// FILLED, an empty OrdStatus on the reject is replaced by getCancelRejectStatus, and a
		// CANCELLED or REJECTED value on the reject is not taken over.
		if (!orderExpired())
		{
			if (Quant.equals(getOrderQuantity(), getCumQuantity())) {
				setStatus(Ticket.STATUS.FILLED);
			} else {
				if (canrej.getOrdStatus().equals("")) {
					//the status should not be empty
					setStatus(getCancelRejectStatus());
				} else if (!canrej.getOrdStatus().equals(Ticket.STATUS.CANCELLED)
						&& !canrej.getOrdStatus().equals(Ticket.STATUS.REJECTED)) {
					setStatus(canrej);
				}
			}
		}

		//replace to the latest basketID above is only possible when the ticket
		//indeed belongs to some wave.
		if (parent != null && outBoundTicket) {
			// The parent is cast to Wave because only outbound tickets reach this point.
			Wave w = (Wave) parent;
			if (acknowledgement) {
				w.getSymbol(getSymbol())
						.addOneAcknowledgement();
			}
			canrej.setBasketID(w.getBasketID());
			canrej.setWaveID(w.getID());
		}
	}

	public void addOrderReplace(OrderReplace ordrep) {
		addMessage(ordrep);
	}

	/**
	 * Looks up the map key only, so a fill stored under a generated key because its ExecID
	 * repeated is found through its first occurrence's key.
	 */
	public boolean containsExecution(String execID) {
		if (fillInfoMap.get(execID) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Example: 100 shares at 10 give 1000, while for a contra order the same inputs give 10. The
	 * result feeds TotalPrice, LastPx and the average-price helpers.
	 */
	private double getLastPrice(double shares, double price) {
		if (!isContra) {
			return (shares * price);
		}
		return shares / price;
	}

	/**
	 * The main path for executions: dispatch by ExecTransType, save any newly found overfill or
	 * price breach, log it, record a FillInfo and cache the message. The FillInfo is added only
	 * after processing, so bust and correction lookups by ExecRefID see earlier fills only.
	 */
	public void addExecution(Execution exec) {
		// Backfilled before processing so updated, stored and displayed executions always carry
		// an order type.
		if (StringUtils.isNullOrWhitespace(exec.OrdType)) {
			exec.OrdType = getOrdType();
		}

		// The first execution's OrderID becomes the ticket's OrderID. Later executions change it
		// only in the replace and restatement branches of processNewExecution.
		if ("".equals(OrderID)) {
			OrderID = exec.getOrderID();
		}

		if (!outBoundTicket) {
			orderidSet.add(exec.getOrderID());
		}

		// True when the execution already carries an overfill or price-breach state, for example
		// one loaded again from storage. Such executions skip detection and are not saved again.
		boolean wasDetermined = wasDetermined(exec.getOverfillState(),
				exec.getPriceBreachState());
		if (exec.ExecTransType.equals("0")
				|| exec.ExecTransType.equals("2")) {
			// New fills ("0") and corrections ("2") go through detection; busts ("1") are skipped
			// only when they were already classified and are ignored.
			processExecution(exec, wasDetermined);
		} else if (exec.ExecTransType.equals("1")) {
			if (!(wasDetermined && exec.isIgnoreExecution())) {
				processFillCancel(exec, wasDetermined);
			}
		} else if (exec.ExecTransType.equals("3")) {
			// Status executions carry no fill quantity, so the last-fill values are zeroed.
			LastPx = 0.0;
			LastShares.setDouble(0.0);
			double quantityToRelease = 0.0;
			// On an expired order with a positive quantity to release, the release is taken out of
			// unreleasedQuantity. Example: unreleased 30 and release 50 write 30 into user-defined
			// field -9205 and zero it, while a release of 20 leaves 10. Without a release, the
			// execution's status is adopted.
			if (orderExpired()
					&& Quant.greater((quantityToRelease = ExecutionReportUtils
							.getQuantityToRelease(exec)), 0.0)) {
				if (Quant.greater(quantityToRelease, unreleasedQuantity
						.doubleValue())) {
					exec.setUserDefinedField(
							-9205, Double
									.toString(unreleasedQuantity.doubleValue()));
					unreleasedQuantity.setDouble(0.0);
				} else {
					unreleasedQuantity
							.setDouble(Quant.subtract(unreleasedQuantity
									.doubleValue(), quantityToRelease));
				}
			} else {
				setStatus(exec);
			}
		}

		// Saved only when detection has just produced an overfill or price-breach outcome; see
		// shouldSave.
		if (!wasDetermined && shouldSave(exec)) {
			updateDB(exec);
		}

		notifyOverFill(exec);
		notifyPriceBreach(exec);

		// The index is the map size read inside this block. The lock keeps that read and the put
		// together, so fills get consecutive indexes in arrival order as long as entries are added
		// only here.
		synchronized (fillInfoMap) {
			FillInfo fillInfo = new FillInfo(exec.ExecID,
					exec.getLastQuantity(), exec.LastPx, exec.getOrderID(),
					exec.ExecRefID, exec.ExecType, exec.ExecTransType,
					fillInfoMap.keySet().size());
			fillInfo.setOverfillState(exec.getOverfillState());
			fillInfo.setPriceBreachState(exec.getPriceBreachState());

			// Only cancels and corrections reference an earlier fill; mark
			// the original fill with the ExecID of the cancel/correction.
			if ((fillInfo.isCancel() || fillInfo.isCorrect())
					&& !fillInfo.isIgnoreFill()) {
				// Only an original that is not itself ignored gets the reference to this bust or
				// correction.
				FillInfo originalFillInfo = getFillInfo(exec.ExecRefID);
				if (originalFillInfo != null && !originalFillInfo.isIgnoreFill()) {
					originalFillInfo.setCanceledOrCorrectedExecID(exec.ExecID);
				}
			}

			FillInfoFieldsSource.populateFillInfo(fillInfo, exec);

			// A repeated ExecID is stored under a generated key, so the earlier entry stays
			// reachable by its ExecID.
			if (fillInfoMap.containsKey(exec.ExecID)) {
				fillInfoMap.put(getNewFillInfoMapKey(), fillInfo);
			} else {
				fillInfoMap.put(exec.ExecID, fillInfo);
			}
		}

		// Cache mode 2 keeps no messages. Mode 1 also flags a no-longer-open order, which makes
		// flush skip clearing until the flag is reset.
		boolean msgCacheOn = (ZConnection.getInstance().getFixMsgCache() != 2);
		if (msgCacheOn) {
			allMessages.add(exec);
			if ((ZConnection.getInstance().getFixMsgCache() == 1)
					&& !isOpenOrder()) {
				setFlushInProcess(true);
			}
		}
	}

	/*
	 * ExecID is not always unique (e.g. manually created executions), so a
	 * unique key is generated for fill infos whose ExecID is already present.
	 */
	private String getNewFillInfoMapKey() {
		// The first call seeds the key with the current millisecond count, for example 5000, and
		// returns "5000"; later calls return "5001", "5002" and so on.
		if (fillInfoMapKey == null) {
			fillInfoMapKey = System.currentTimeMillis();
		} else {
			fillInfoMapKey++;
		}
		
		return fillInfoMapKey.toString();
	}

	/**
	 * An already classified execution is applied only when it is not ignored. An unclassified one
	 * is run through the detectors unless it is a correction of an ignored fill.
	 */
	private void processExecution(Execution exec, boolean wasDetermined) {

		if (wasDetermined) {
			if (!exec.isIgnoreExecution()) {
				processExecution(exec);
			}
		} else {
			OverFillResult overfillResult = null;
			PriceBreachResult priceBreachResult = null;
			FillInfo fillInfo = null;

			// A correction whose original fill was ignored is ignored too. It gets DK reason "Z"
			// and a text naming the original ExecRefID, with no detector call.
			if ((exec.ExecTransType.equals("2"))
					&& (fillInfo = getFillInfo(exec.ExecRefID)) != null
					&& fillInfo.isIgnoreFill()) {
				// Only the state the original was ignored for produces a result. If the original
				// has neither ignored state, both results stay null and no DK is sent below.
				if (fillInfo.getOverfillState() == ExecutionReportUtils.OverfillState.DONOTPROCESS_OVERFILL) {
					overfillResult = new OverFillResult(
							true,
							"Z",
							String
									.format(
											"Ignoring the correction as the original fill(ExecRefID=%s) was considered as overfill and was not processed.",
											exec.ExecRefID));
					exec.setUserDefinedField(
							-9201, "false");
				}
				if (fillInfo.getPriceBreachState() == ExecutionReportUtils.PricebreachState.DONOTPROCESS_PRICEBREACH) {
					priceBreachResult = new PriceBreachResult(
							true,
							"Z",
							String
									.format(
											"Ignoring the correction as the original fill(ExecRefID=%s) was considered as pricebreach and was not processed.",
											exec.ExecRefID));
					exec.setUserDefinedField(
							-9202,
							"false");
				}
			} else {
				// Each detector treats inbound tickets, zero quantities and its own exceptions as
				// no finding; see isOverFill and isPriceBreach.
				overfillResult = isOverFill(exec);
				priceBreachResult = isPriceBreach(exec);

				//if the order was not an overfill or if the fill was not a price breach or
				//it was a price breach but with a configuration marked to process the fill as usual
				if (!overfillResult.isOverfill()
						&& (!priceBreachResult.isPriceBreach() || (executionConfigManager.getPriceBreachOption() == ConfigDescriptorConstants.ExecutionReportConfigDescriptor.PriceBreachOptions.PROCESS))) {
					// Reached when there is no overfill and either no breach or a breach with the
					// PROCESS option. In that case the fill is applied, and a breach is still
					// recorded in field -9202 as "true".
					processExecution(exec);
					exec
							.setOverfillState(ExecutionReportUtils.OverfillState.NOT_OVERFILL);

					if (priceBreachResult.isPriceBreach())
						exec.setUserDefinedField(
								-9202,
								"true");
					else
						exec
								.setPriceBreachState(ExecutionReportUtils.PricebreachState.NOT_PRICEBREACH);
				} else {					
					// Reached for an overfill, or for a breach whose option is not PROCESS; the
					// fill is not applied. Field -9201 gets "false" for an overfill, and field
					// -9202 gets "true" or "false" depending on the breach option.
					if (overfillResult.isOverfill()) {
						exec.setUserDefinedField(
								-9201,
								"false");
					}
					if (priceBreachResult.isPriceBreach()) {
						String value = (executionConfigManager
								.getPriceBreachOption() == ConfigDescriptorConstants.ExecutionReportConfigDescriptor.PriceBreachOptions.PROCESS) ? "true"
								: "false";
						exec.setUserDefinedField(
								-9202,
								value);
					}
				}
			}

			// DK trades are sent only for executions now flagged as ignored, and only when
			// configured. For an overfill, the price-breach DK option is not consulted even if the
			// overfill option does not DK.
			if (exec.isIgnoreExecution()) {
				boolean isFillDKed = false;
				if (overfillResult != null && overfillResult.isOverfill()) {
					if (executionConfigManager.getOverFillOption() == ConfigDescriptorConstants.ExecutionReportConfigDescriptor.OverFillOptions.DONOT_PROCESS_AND_DK) {
						sendDKTradeForInvalidExec(exec, overfillResult
								.getDkReason(), overfillResult.getText());
						isFillDKed = true;
					}
				} else if (priceBreachResult != null && !isFillDKed) {
					if (executionConfigManager.getPriceBreachOption() == ConfigDescriptorConstants.ExecutionReportConfigDescriptor.PriceBreachOptions.DONOT_PROCESS_AND_DK) {
						sendDKTradeForInvalidExec(exec, priceBreachResult
								.getDkReason(), priceBreachResult.getText());
					}
				}
			}
		}
	}

	/**
	 * Builds a status execution that carries the whole unreleasedQuantity in field -9205 and the
	 * current status, then sends it through execute. The ExecTransType "3" branch of addExecution
	 * is where such an execution reduces unreleasedQuantity.
	 */
	public void releaseSharesForExpiredOrders(boolean isAsync) throws Exception {
		Execution exec = new Execution(this);
		exec.ExecTransType = "3";
		exec.OrdStatus = status;
		exec.setUserDefinedField(-9205, Double
				.toString(unreleasedQuantity.doubleValue()));
		execute(exec, isAsync);
	}

	public void releaseSharesForExpiredOrders() throws Exception {
		releaseSharesForExpiredOrders(false);
	}

	/**
	 * Returns true only when either state is one of the two overfill outcomes or the two
	 * price-breach outcomes; NOT_ and UNDETERMINED states return false.
	 */
	private boolean shouldSave(Execution exec) {
		
		ExecutionReportUtils.OverfillState ofState = exec.getOverfillState();
		ExecutionReportUtils.PricebreachState pbState = exec
				.getPriceBreachState();

		if (ofState != ExecutionReportUtils.OverfillState.DONOTPROCESS_OVERFILL 
				&& ofState != ExecutionReportUtils.OverfillState.PROCESS_OVERFILL
				&& pbState != ExecutionReportUtils.PricebreachState.DONOTPROCESS_PRICEBREACH
				&& pbState != ExecutionReportUtils.PricebreachState.PROCESS_PRICEBREACH) {
			return false;
		}

		return true;
	}

	/**
	 * The map marks the direction as 1 for outbound tickets and 2 for inbound ones. Any failure is
	 * logged and swallowed, so execution processing carries on.
	 */
	private void updateDB(Execution exec) {		
		try {
			Map<Message, Integer> msgDirMap = new HashMap<Message, Integer>();
			msgDirMap.put(exec, outBoundTicket ? 1
					: 2);
			ZConnection.getInstance().getTradeStore().updateMessage(
					msgDirMap);
		} catch (Throwable t) {
			com.brirador.utils.Log
					.error(
							"Ticket",
							"updateDB",
							String
									.format(
											"Failed to save overfill/price breach information for exection: Execid : %s, Ticketid: %s, Symbol: %s",
											exec.ExecID, exec.TicketID, exec
													.getSymbolWithSuffix()), t);
		}
	}

	/**
	 * Either state being set is enough to count the execution as already classified.
	 */
	private boolean wasDetermined(
			ExecutionReportUtils.OverfillState overfillState,
			ExecutionReportUtils.PricebreachState processPriceBreach) {
		return overfillState != ExecutionReportUtils.OverfillState.UNDETERMINED
				|| processPriceBreach != ExecutionReportUtils.PricebreachState.UNDETERMINED;
	}

	/**
	 * LastPx and LastShares are zeroed first, so an execution that adds no fill quantity leaves
	 * them at zero.
	 */
	private void processExecution(Execution exec) {
		LastPx = 0.0;
		LastShares.setDouble(0.0);
		if (exec.ExecTransType.equals("0")) {
			processNewExecution(exec);
		} else if (exec.ExecTransType.equals("2")) {
			processFillCorrection(exec);
		}
	}

	/**
	 * Does nothing on inbound tickets. An unsupported destination raises TicketException from
	 * isDkTradeSupported, which is logged. Accepted DK trades are queued with ProcessDKTrades
	 * instead of being sent here.
	 */
	private void sendDKTradeForInvalidExec(Execution exec, String dkReason,
			String text) {
		if (outBoundTicket) {
			try {
				DKTrade dkTrade = createDKTrade(exec, dkReason);
				dkTrade.Text = (!StringUtils.isNullOrWhitespace(text)) ? text
						: "";
				if (isDkTradeSupported(dkTrade)) {
					ProcessDKTrades.getInstance().addDKTrade(dkTrade);
				}
			} catch (TicketException t) {
				//Invalid Exec. DKing the exec will anyway fail.
				com.brirador.utils.Log.error("Ticket",
						"sendDKTradeForInvalidExec", t.getMessage());
			} catch (Throwable t) {
				com.brirador.utils.Log
						.error(
								"Ticket",
								"sendDKTradeForInvalidExec",
								String
										.format(
												"Failed to create DK Trade for the exection: Execid : %s, Ticketid: %s, Symbol: %s",
												exec.ExecID, exec.TicketID, exec
														.getSymbolWithSuffix()),
								t);
			}
		}
	}

	/**
	 * Returns true or throws. A missing destination name, or a name with no entry in the remote
	 * table, counts as supported.
	 */
	private boolean isDkTradeSupported(DKTrade dkTrade) throws TicketException {
		String destinationName = dkTrade.getDestinationName();
		if (destinationName != null) {
			Destination destination = ZConnection
					.getInstance().getRemoteTable().getDestination(
							destinationName);
			if (destination != null && !destination.isSupportsDKTrade()) {
				throw new TicketException(
						TicketError.destination_does_not_support_dktrade,
						dkTrade.getExecID(), this.getID(), destinationName);
			}
		}

		return true;
	}

	/**
	 * Busts of ignored price breaches are always logged at notice level. Ignored corrections and
	 * fills are logged at the configured severity. Breaches that were processed anyway are logged
	 * only for new fills and corrections.
	 */
	private void notifyPriceBreach(Execution exec) {
		ExecutionReportUtils.PricebreachState pricebreachState = exec
				.getPriceBreachState();
		if (pricebreachState == ExecutionReportUtils.PricebreachState.DONOTPROCESS_PRICEBREACH) {
			if (exec.isCancel()) {
				String message = String
						.format(
								"Ignoring the Execution(bust) as referenced fill was identified as price breach and ignored: <p>"
										+ " + Execid: %s ExecRefID: %s Ticketid: %s Symbol: %s </p>",
								exec.ExecID, exec.ExecRefID, exec.TicketID,
								exec.getSymbolWithSuffix());
				Log.notice("Ticket", "notifyPriceBreach", message);
			} else if (exec.isCorrect()) {
				String message = String
						.format(
								"Ignored the fill correction as either this fill or referenced fill was identified as price breach and ignored: <p>"
										+ " + Execid: %s ExecRefID: %s Ticketid: %s Symbol: %s </p>",
								exec.ExecID, exec.ExecRefID, exec.TicketID,
								exec.getSymbolWithSuffix());
				log(message, executionConfigManager
						.isPriceBreachCriticalMessage());
			} else {
				String message = String
						.format(
								"Ignored the execution as this fill was identified as price breach: <p>"
										+ " + Execid: %s ExecRefID: %s Ticketid: %s Symbol: %s </p>",
								exec.ExecID, exec.ExecRefID, exec.TicketID,
								exec.getSymbolWithSuffix());
				log(message, executionConfigManager
						.isPriceBreachCriticalMessage());

			}
		} else if (pricebreachState == ExecutionReportUtils.PricebreachState.PROCESS_PRICEBREACH
				&& (exec.isCorrect() || exec.isNew())) {
			String message = String
					.format(
							"There is a price breach with the following execution: <p>"
									+ " + Execid: %s Ticketid: %s Symbol: %s Fill Price: %f </p>",
							exec.ExecID, exec.TicketID,
							exec.getSymbolWithSuffix(), exec.getLastPrice());
			log(message, executionConfigManager.isPriceBreachCriticalMessage());
		}
	}

	/**
	 * The configuration's critical-message flag picks emergency level over notice.
	 */
	private void log(String message, boolean criticalMessage) {
		if (criticalMessage) {
			Log.emergency("Ticket", "log", message);
		} else {
			Log.notice("Ticket", "log", message);
		}
	}

	/**
	 * Follows the same pattern as notifyPriceBreach, but overfills that were processed anyway are
	 * not logged at all.
	 */
	private void notifyOverFill(Execution exec) {
		ExecutionReportUtils.OverfillState overfillState = exec
				.getOverfillState();
		if (overfillState == ExecutionReportUtils.OverfillState.DONOTPROCESS_OVERFILL) {
			if (exec.isCancel()) {
				String message = String
						.format(
								"Ignoring the Execution(bust) as referenced fill was identified as overfill and ignored: <p>"
										+ " + Execid: %s ExecRefID: %s Ticketid: %s Symbol: %s </p>",
								exec.ExecID, exec.ExecRefID, exec.TicketID,
								exec.getSymbolWithSuffix());
				Log.notice("Ticket", "addExecution", message);
			} else if (exec.isCorrect()) {
				String message = String
						.format(
								"Ignored the fill correction as either this fill or referenced fill was identified as overfill and ignored: <p>"
										+ " + Execid: %s ExecRefID: %s Ticketid: %s Symbol: %s </p>",
								exec.ExecID, exec.ExecRefID, exec.TicketID,
								exec.getSymbolWithSuffix());
				log(message, executionConfigManager
						.isOverFillCriticalMessage());
			} else {
				String message = String
						.format(
								"Ignored the execution as this fill causes ExecQty to exceed OrderQty : <p>"
										+ " + Execid: %s Ticketid: %s Symbol: %s </p>",
								exec.ExecID, exec.TicketID, exec
										.getSymbolWithSuffix());
				log(message, executionConfigManager
						.isOverFillCriticalMessage());

			}
		}
	}

	/**
	 * Only outbound executions with a positive quantity reach the configured detector. Inbound
	 * tickets, zero quantities and detector exceptions all return a result with no overfill.
	 */
	private OverFillResult isOverFill(Execution exec) {
		if (isOutbound() && Quant.greater(exec.getLastQuantity(), 0.0)) {
			try {
				return executionConfigManager.getOverFillDetector().isOverFill(
						exec);
			} catch (Throwable t) {
				Log
						.error(
								getClass().getSimpleName(),
								"isOverFill",
								String
										.format(
												"Error occured while determining if the execution[Execid : %s, Ticketid: %s, Symbol: %s] is an overfill.",
												exec.ExecID, TicketID, exec
														.getSymbolWithSuffix()),
								t);
			}
		}

		return new OverFillResult(false);
	}

	/**
	 * Applies only to outbound limit orders with a positive fill quantity and user-defined field
	 * -9203 on the order.
	 */
	private PriceBreachResult isPriceBreach(Execution exec) {
		if (isOutbound() && Quant.greater(exec.getLastQuantity(), 0.0)
				&& ZOrder.isLimit(this.getOrdType())) {
			try {
				String priceBreach = getOrder().getUserDefinedField(
						-9203);
				if (!StringUtils.isNullOrWhitespace(priceBreach)) {
					// Example: a limit price of 50 and a field value of "2" give 50 × 2 × 0.01 =
					// 1.0, which is passed to the detector. A blank field returns no breach, and
					// an unparsable one is logged and also returns no breach.
					double priceBreachInPercent = Double.parseDouble(priceBreach);
					double priceBreachValue = getOrderPrice()
							* (priceBreachInPercent) * 0.01;

					return executionConfigManager.getPriceBreachDetector()
							.isPriceBreach(exec, priceBreachValue);
				}
			} catch (Throwable t) {
				Log
						.error(
								getClass().getSimpleName(),
								"isPriceBreach",
								String
										.format(
												"Error occured while determining if the execution[Execid : %s, Ticketid: %s, Symbol: %s, LastPrice : %f] breached the limit price on the order.",
												exec.ExecID, TicketID, exec
														.getSymbolWithSuffix(),
												exec.getLastPrice()), t);
			}
		}

		return new PriceBreachResult(false);
	}

	/**
	 * Looks up the busted fill by ExecRefID. A missing original is logged at emergency level and
	 * leaves the ticket unchanged. For an unclassified bust, the original's overfill and
	 * price-breach outcome is copied onto the bust, so a bust of an ignored fill is not applied.
	 */
	private void processFillCancel(Execution exec, boolean wasDetermined) {
		FillInfo fillInfo = getFillInfo(exec.ExecRefID);
		if (fillInfo != null) {
			if (wasDetermined) {
				processFillCancel(exec, fillInfo);
			} else {
				if (!fillInfo.isIgnoreFill()) {
					processFillCancel(exec, fillInfo);
				}

				if (fillInfo.getOverfillState() == ExecutionReportUtils.OverfillState.DONOTPROCESS_OVERFILL) {
					exec.setUserDefinedField(
							-9201, "false");
				} else if (fillInfo.getOverfillState() == ExecutionReportUtils.OverfillState.PROCESS_OVERFILL) {
					exec.setUserDefinedField(
							-9201, "true");
				} else {
					exec
							.setOverfillState(ExecutionReportUtils.OverfillState.NOT_OVERFILL);
				}

				if (fillInfo.getPriceBreachState() == ExecutionReportUtils.PricebreachState.DONOTPROCESS_PRICEBREACH) {
					exec.setUserDefinedField(
							-9202, "false");
				} else if (fillInfo.getPriceBreachState() == ExecutionReportUtils.PricebreachState.PROCESS_PRICEBREACH) {
					exec.setUserDefinedField(
							-9202, "true");
				} else {
					exec
							.setPriceBreachState(ExecutionReportUtils.PricebreachState.NOT_PRICEBREACH);
				}
			}
		} else {
			String msg = "Execution not found on a bust(Cancel): ExecID = "
					+ exec.ExecID + " ExecRefID:" + exec.ExecRefID
					+ " TicketID: " + TicketID + "<P>" + exec.toRawString()
					+ "</P>";

			com.brirador.utils.Log.emergency("Ticket", "addExecution", msg);
		}
	}

	/**
	 * Example: TotalPrice 1600 and CumQty 150 from 100 @ 10 and 50 @ 12. Busting the 50 @ 12 fill
	 * makes the price -12, LastPx -600 and LastShares -50, which leaves TotalPrice 1000, CumQty
	 * 100 and AvgPx 10.
	 */
	private void processFillCancel(Execution exec, FillInfo fillInfo) {
		LastPx = 0;
		LastShares.setDouble(0);
		// The multiplier makes the price negative whether it was stored positive or negative, so
		// the bust always subtracts.
		double price = fillInfo.getPrice()
				* (fillInfo.getPrice() < 0 ? +1 : -1);
		LastPx = getLastPrice(fillInfo.getQuantity(), price);
		LastShares.setDouble(-fillInfo.getQuantity());
		TotalPrice = TotalPrice + LastPx;
		CumQty.setDouble(Quant.add(CumQty.doubleValue(), LastShares
				.doubleValue()));
		setAvgPrice();
		updateUnreleasedQuantity(exec, fillInfo);
		updateStatus(exec);
	}

	/**
	 * For expired outbound tickets, the original fill's quantity returns to unreleasedQuantity. A
	 * bust stops there and writes "0.0" to field -9204, while a correction then draws its new
	 * quantity back out. Example: unreleased 0 and a correction of 100 to 80 give 100, then 20
	 * once the 80 is taken.
	 */
	private void updateUnreleasedQuantity(Execution exec, FillInfo fillInfo) {
		if (orderExpired() && outBoundTicket) {
			unreleasedQuantity.setDouble(Quant.add(unreleasedQuantity
					.doubleValue(), fillInfo.getQuantity()));
			if (exec.isCancel()) {
				exec.setUserDefinedField(
						-9204, Double
								.toString(0.0));
			} else {
				updateUnreleasedQuantity(exec);
			}
		}
	}

	/**
	 * Reverses the original fill and applies its replacement in one step. Example: 100 @ 10
	 * corrected to 80 @ 11 gives LastPx -1000 + 880 = -120 and LastShares -20, so CumQty drops by
	 * 20 and TotalPrice by 120. A missing original is logged and ignored.
	 */
	private void processFillCorrection(Execution exec) {
		FillInfo fillInfo = getFillInfo(exec.ExecRefID);
		if (fillInfo != null) {
			double price = fillInfo.getPrice()
					* (fillInfo.getPrice() < 0 ? +1 : -1);
			LastPx = getLastPrice(fillInfo.getQuantity(), price)
					+ getLastPrice(exec.getLastQuantity(), exec.LastPx);
			LastShares.setDouble(Quant.add(-fillInfo.getQuantity(), exec
					.getLastQuantity()));
			updateUnreleasedQuantity(exec, fillInfo);
			TotalPrice = TotalPrice + LastPx;
			CumQty.setDouble(Quant.add(CumQty.doubleValue(), LastShares
					.doubleValue()));
			setAvgPrice();
			updateStatus(exec);
		} else {
			String msg = "Execution not found on a bust(Correction): ExecID = "
					+ exec.ExecID + " ExecRefID:" + exec.ExecRefID
					+ " TicketID: " + TicketID + "<P>" + exec.toRawString()
					+ "</P>";

			com.brirador.utils.Log.emergency("Ticket", "addExecution", msg);
		}
	}

	/**
	 * A positive fill quantity is folded in first. Then the status is chosen from OrdStatus or
	 * ExecType: "4" cancels, "5" confirms a replace and "D" restates. Any other execution sets the
	 * status only when the order has not expired, so it cannot reopen an expired order.
	 */
	private void processNewExecution(Execution exec) {
		double execLastShrs = exec.getLastQuantity();
		if (Quant.greater(execLastShrs, 0.0)) {
			LastShares.setDouble(execLastShrs);
			LastPx = getLastPrice(execLastShrs, exec.LastPx);
			CumQty.setDouble(Quant.add(execLastShrs, CumQty
					.doubleValue()));
			updateUnreleasedQuantity(exec);
			TotalPrice = TotalPrice + LastPx;
			setAvgPrice();
		}

		if (exec.OrdStatus.equals("4")
				|| exec.ExecType.equals("4")) {
			//if the status of the execution is "4", then we can safely ignore the orginal requrest for cancel/replace.
			setStatus(Ticket.STATUS.CANCELLED);
			cancelRequested = false;
		} else if (exec.OrdStatus.equals("5")
				|| exec.ExecType.equals("5")) {
			//Application can receive Replace Execution and we can store it as a ordcancelReplace request.
			OrderID = exec.getOrderID();
			// A confirmation matching the pending replace's ClOrdID takes its terms and side from
			// that request. Any other replace confirmation is flagged with field -901 "Y" and
			// takes its terms from the execution.
			if (replaceRequested && lastOrdRep != null
					&& lastOrdRep.getClOrdID().equals(exec.ClOrdID)) {
				updateFields(lastOrdRep); // since tag 19 may not be present
				// in the execution report.
				lastOrdRep.isProcessed = true;
				replaceRequested = false;
				side = lastOrdRep.getSide();
				lastConfirmedOrdRep = lastOrdRep;
			} else {
				exec.setUserDefinedField(-901, "Y");
				updateFields(exec);
			}
			setStatus(exec);
			//set replaceParms to null as we are done with the clordid.
			setReplaceParameters(null);
		} else if (exec.ExecType.equals("D")) {
			//restated: take the order fields from the execution.
			OrderID = exec.getOrderID();
			updateFields(exec);
			setStatus(exec);
		} else if (!orderExpired()) {
			setStatus(exec);
		}

	}

	/**
	 * Example: unreleased 30 and a fill of 50 write 20 into field -9204 and zero unreleased; a
	 * fill of 10 leaves 20 and writes "0.0". Open orders, inbound tickets, zero fills and an
	 * already empty unreleased quantity change nothing.
	 */
	private void updateUnreleasedQuantity(Execution exec) {
		if (orderExpired() && Quant.greater(exec.getLastQuantity(), 0.0)
				&& !Quant.equals(unreleasedQuantity.doubleValue(), 0.0)
				&& outBoundTicket) {
			if (Quant.greaterEquals(unreleasedQuantity.doubleValue(), exec
					.getLastQuantity())) {
				unreleasedQuantity.setDouble(Quant.subtract(unreleasedQuantity
						.doubleValue(), exec.getLastQuantity()));
				exec.setUserDefinedField(
						-9204, Double
								.toString(0.0));
			} else {
				double quantityToCommit = Quant.subtract(exec.getLastQuantity(),
						unreleasedQuantity.doubleValue());
				exec.setUserDefinedField(
						-9204, Double
								.toString(quantityToCommit));
				unreleasedQuantity.setDouble(0.0);
			}
		}
	}

	/**
	 * Example: TotalPrice 1600 and CumQty 150 give 10.666…, then rounded by
	 * formatPriceToDefaultDecimals. For a contra order, CumQty is divided by TotalPrice instead.
	 * If either is zero, AvgPx becomes 0.
	 */
	private void setAvgPrice() {

		if (!Quant.equals(CumQty.doubleValue(), 0.0)
				&& !Quant.equals(TotalPrice, 0.0)) {
			if (!isContra) {
				AvgPx = Fields.formatPriceToDefaultDecimals(TotalPrice
						/ (CumQty.doubleValue()));
			} else {
				AvgPx = Fields.formatPriceToDefaultDecimals((CumQty
						.doubleValue())
						/ TotalPrice);
			}
		} else {
			AvgPx = 0;
		}
	}

	/**
	 * Leaves the status unchanged on expired orders and when CumQty exceeds OrderQty. A
	 * cancel-status execution with zero leaves wins over the quantity checks.
	 */
	private void updateStatus(Execution exec) {
		//Setting status based on the cum shares and order shares.
		if (!orderExpired()) {
			double cum = CumQty.doubleValue();
			double ord = OrderQty.doubleValue();
			if (exec.OrdStatus.equals("4")
					&& Quant.equals(exec.getLeavesQty(), 0.0)) {
				setStatus(Ticket.STATUS.CANCELLED);
			} else if (Quant.equals(cum, 0.0)) {
				setStatus(Ticket.STATUS.NEW);
			} else if (Quant.less(cum, ord)) {
				setStatus(Ticket.STATUS.PARTIAL_FILL);
			} else if (Quant.equals(cum, ord)) {
				setStatus(Ticket.STATUS.FILLED);
			}
		}
	}

	private void updateFields(OrderReplace orderReplace) {
		Price = orderReplace.Price;
		OrdType = orderReplace.OrdType;
		ClOrdID = orderReplace.getClOrdID();

		double orQty = orderReplace.getOrderQuantity();
		// OrderQty never drops below CumQty: replacing to 80 after 100 were filled sets 100.
		// setOrderQty also keeps the old value as priorOrderQty.
		setOrderQty(Quant.greaterEquals(orQty, CumQty.doubleValue()) ? orQty
				: CumQty.doubleValue());

		// A blank time in force or ExecInst on the request keeps the current value.
		if (orderReplace.TimeInForce != null
				&& orderReplace.TimeInForce.length() > 0) {
			timeInForce = orderReplace.TimeInForce;
		}

		if (orderReplace.ExecInst != null && orderReplace.ExecInst.length() > 0) {
			execInst = orderReplace.ExecInst;
		}

		if (orderReplace.OrdType.equals("P")) { // PEG - Pegged order
			PegDiffValue = orderReplace.PegDifference;
			PegSelectionIndex = orderReplace.PegSelectionIndex;
		}
		MinQty.setDouble(orderReplace.getMinQuantity());
		MaxFloor.setDouble(orderReplace.getDisplayQuantity());
		StopPrice = orderReplace.StopPx;
		updateSendingTime(orderReplace.getSendingTime());
		expireTime = orderReplace.ExpireTime;
		expireDate = orderReplace.getExpireDate();
		discretionInst = orderReplace.DiscretionInst;
		discretionOffset = orderReplace.DiscretionOffset;
	}

	/**
	 * Unlike the replace version, this leaves the display quantity, peg type and discretion fields
	 * untouched, and it keeps the current expiry values when the execution's are blank.
	 */
	private void updateFields(Execution exec) {
		Price = exec.Price;
		OrdType = exec.OrdType;
		ClOrdID = exec.getClOrdID();
		double execQty = exec.getOrderQuantity();
		setOrderQty(Quant.greaterEquals(execQty, CumQty.doubleValue()) ? execQty : CumQty.doubleValue());

		if (exec.TimeInForce != null && exec.TimeInForce.length() > 0) {
			timeInForce = exec.TimeInForce;
		}

		if (exec.ExecInst != null && exec.ExecInst.length() > 0) {
			execInst = exec.ExecInst;
		}

		if (exec.OrdType.equals("P")) { // PEG - Pegged order
			PegDiffValue = exec.PegDifference;
		}
		setMinQuantity(exec.getMinQuantity());
		StopPrice = exec.StopPx;
		updateSendingTime(exec.getSendingTime());
		if(!StringUtils.isNullOrWhitespace(exec.ExpireTime)) {
			expireTime = exec.ExpireTime; 
		}
		if(!StringUtils.isNullOrWhitespace(exec.getExpireDate())) {
			expireDate = exec.getExpireDate();
		}
	}

	private void updateSendingTime(String time) {
		lastSendingTime = time;
	}

	// Adds a message to the ticket, tagging it with the basket and wave ids.
	public void addMessage(Message msg) {
		// The basket ID comes from the parent. Messages on a ticket without a basket keep their
		// own basket ID, while waveID is always overwritten, even with an empty string.
		Basket basket = getBasket();
		if (basket != null) {
			msg.setBasketID(basket.getID());
		}
		msg.setWaveID(waveID);

		// Cancel and replace requests record their ClOrdID and become the latest pending request.
		// Executions are cached by addExecution itself. Message types not listed here get only the
		// ID stamping.
		switch (msg.getType()) {
		case Message.ORDERCANCEL :
			clordidSet.add(msg.getClOrdID());
			if (ZConnection.getInstance().getFixMsgCache() != 2) {
				allMessages.add(msg);
			}
			lastOrdCan = (OrderCancel) msg;
			cancelRequested = true;
			break;
		case Message.ORDERREPLACE :
			clordidSet.add(msg.getClOrdID());
			if (ZConnection.getInstance().getFixMsgCache() != 2) {
				allMessages.add(msg);
			}
			lastOrdRep = (OrderReplace) msg;
			replaceRequested = true;
			break;
		case Message.EXECUTION :
			addExecution((Execution) msg);
			break;
		case Message.ORDERSTATUS :
			if (ZConnection.getInstance().getFixMsgCache() != 2) {
				allMessages.add(msg);
			}
			break;
		case Message.CANCELREJECT :
			if (ZConnection.getInstance().getFixMsgCache() != 2) {
				allMessages.add(msg);
			}
			// A cancel reject clears both pending flags, whichever request it answers;
			// addCancelReject matches it to the request afterwards.
			replaceRequested = false; //acts like cancel...
			cancelRequested = false;
			break;
		case Message.DKTRADE :
		    if (ZConnection.getInstance().getFixMsgCache() != 2) {
				allMessages.add(msg);
			}
			break;			
		}
	}

	/**
	 * Scans the cached messages in order for the first execution with this ExecID; the result is
	 * null when messages are not cached.
	 */
	public Execution getExecution(String execID) {
		for (int i = 0; i < allMessages.size(); i++) {
			if (((Message) allMessages.elementAt(i)).getType() == Message.EXECUTION) {
				Execution exec = (Execution) allMessages.elementAt(i);
				if (execID.equals(exec.getExecID()))
					return exec;
			}
		}
		return null;
	}

	public OrderCancel getOrderCancel(String clOrdID) {
		for (int i = 0; i < allMessages.size(); i++) {
			// Returns the first cached cancel with this ClOrdID.
			if (((Message) allMessages.elementAt(i)).getType() == Message.ORDERCANCEL
					&& ((OrderCancel) allMessages.elementAt(i)).getClOrdID()
							.equals(clOrdID)) {
				return (OrderCancel) allMessages.elementAt(i);
			}
		}
		return null;
	}

	public OrderReplace getOrderReplace(String clOrdID) {
		for (int i = 0; i < allMessages.size(); i++) {
			// Returns the first cached replace with this ClOrdID.
			if (((Message) allMessages.elementAt(i)).getType() == Message.ORDERREPLACE
					&& ((OrderReplace) allMessages.elementAt(i)).getClOrdID()
							.equals(clOrdID)) {
				return (OrderReplace) allMessages.elementAt(i);
			}
		}
		return null;
	}

	public OrderCancel getOrderCancelNotSent() {
		for (int i = 0; i < allMessages.size(); i++) {
			// Returns the first cached cancel whose Transmit flag is still false.
			if (((Message) allMessages.elementAt(i)).getType() == Message.ORDERCANCEL
					&& !((OrderCancel) allMessages.elementAt(i)).Transmit) {
				return (OrderCancel) allMessages.elementAt(i);
			}
		}
		return null;
	}

	public OrderReplace getOrderReplaceNotSent() {
		for (int i = 0; i < allMessages.size(); i++) {
			// Returns the first cached replace whose Transmit flag is still false.
			if (((Message) allMessages.elementAt(i)).getType() == Message.ORDERREPLACE
					&& !((OrderReplace) allMessages.elementAt(i)).Transmit) {
				return (OrderReplace) allMessages.elementAt(i);
			}
		}
		return null;
	}

	public OrderReplace getLatestOrderReplace() {
		return lastOrdRep;
	}

	public OrderCancel getLatestOrderCancel() {
		return lastOrdCan;
	}

	public OrderReplace getLatestConfirmedOrderReplace() {
		return lastConfirmedOrdRep;
	}

	public Vector getAllExecutions() {
		return allMessages.getExecutions();
	}

	public Vector getAllExecutions(boolean includeIgnoredExectuions) {
		return allMessages.getExecutions(includeIgnoredExectuions);
	}

	public Vector getAllValidExecutions() {
		return allMessages.getValidExecutions();
	}

	/**
	 * Builds the surviving fills from the cached executions. Status executions are skipped, each
	 * non-bust fill with positive quantity is kept by ExecID, and every bust or correction removes
	 * the fill it references. Example: fills e1 and e2 plus correction e3 of e2 leave e1 and e3.
	 */
	public Vector getValidFills() {
		Map<String, Execution> execMap = new LinkedHashMap<String, Execution>();
		List<String> bustsAndCorrections = new ArrayList<String>();
		Vector allExecutions = getAllExecutions();
		for (int i = 0; i < allExecutions.size(); i++) {
			Execution exec = (Execution) allExecutions.get(i);
			if (!exec.isStatus()) {
				if (!exec.isCancel() && Quant.greater(exec.getLastQuantity(), 0.0)) {
					execMap.put(exec.getExecID(), exec);
				}
				if (!exec.isNew()) {
					bustsAndCorrections.add(exec.ExecRefID);
				}
			}
		}

		for (int i = 0; i < bustsAndCorrections.size(); i++) {
			String execRefID = bustsAndCorrections.get(i);
			// Removal happens after the whole scan, so a bust removes its fill even when the bust
			// was cached first.
			execMap.remove(execRefID);
		}

		return new Vector(execMap.values());
	}

	/**
	 * Drops ignored executions. A DK trade is dropped only when it names an execution already seen
	 * as ignored earlier in the cache, because the ignored IDs are collected during the same walk.
	 */
	public MessageVector getMessageVector() {
		MessageVector messageVector = new MessageVector();

		List<String> ignoredExecIDs = new ArrayList<String>();

		Execution execution;
		Message message;
		int size = allMessages.size();
		for (int i = 0; i < size; i++) {
			message = (Message) allMessages.get(i);
			if (message instanceof Execution) {
				execution = (Execution) message;
				if (!execution.isIgnoreExecution()) {
					messageVector.add(message);
				} else {
					ignoredExecIDs.add(execution.ExecID);
				}

			} else if (message instanceof DKTrade) {				
				//DKTrade may not have the state information so look for
				//ignored execs if dktrade's 534 match.
				if (!ignoredExecIDs.contains(((DKTrade)message).ExecID)){
					messageVector.add(message);
				}				
			} else {
				messageVector.add(message);
			}
		}

		return messageVector;
	}

	public MessageVector getMessageVector(boolean includeIgnoredMessages) {
		if (includeIgnoredMessages) {
			// Returns the live cache, not a copy, so changes to it change the ticket.
			return allMessages;
		} else {
			return getMessageVector();
		}
	}

	public ZOrder getOrder() {
		return order;
	}

	public String getOrderID() {
		return OrderID;
	}

	public String getID() {
		return TicketID;
	}

	public void setID(String _id) {
		TicketID = _id;
	}

	/**
	 * Inbound tickets return null even when their parent is set, because an inbound parent is a
	 * Basket.
	 */
	public Wave getWave() {
		if (outBoundTicket) {
			return (Wave) parent;
		} else {
			return null;
		}
	}

	public String getWaveID() {
		return waveID;
	}

	public void setWaveID(String wID) {
		waveID = wID;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Unlike the message-based setStatus overloads, this does not update dfdSendingTime.
	 */
	public void setStatus(String _status) {
		status = _status;
	}

	public String getLastMkt() {
		return "";
	}

	public long getCumQty() {
		return CumQty.longValue();
	}

	public double getCumQuantity() {
		return CumQty.doubleValue();
	}

	public double getUnReleasedQuantity() {
		return unreleasedQuantity.doubleValue();
	}

	/**
	 * The prior value is saved before the overwrite, so two calls in a row lose the first prior
	 * value.
	 */
	public void setOrderQty(double orderQty) {
		priorOrderQty.setDouble(OrderQty.doubleValue());
		OrderQty.setDouble(orderQty);
	}

	public long getOrderQty() {
		return OrderQty.longValue();
	}

	public double getOrderQuantity() {
		return OrderQty.doubleValue();
	}

	public long getPriorOrderQty() {
		return priorOrderQty.longValue();
	}

	public double getPriorOrderQuantity() {
		return priorOrderQty.doubleValue();
	}

	public long getMaxFloor() {
		return MaxFloor.longValue();
	}

	public double getDisplayQuantity() {
		return MaxFloor.doubleValue();
	}

	public void setDisplayQuantity(double maxfloor) {
		MaxFloor.setDouble(maxfloor);
	}

	public double getPegDifference() {
		return PegDiffValue;
	}

	public int getPegType() {
		return PegSelectionIndex;
	}

	public long getMinQty() {
		return MinQty.longValue();
	}

	public double getMinQuantity() {
		return MinQty.doubleValue();
	}

	public void setMinQuantity(double minqty) {
		MinQty.setDouble(minqty);
	}

	public String getOrderType() {
		return getOrdType();
	}

	public String getSenderCompID() {
		return order.getSenderCompID();
	}

	public String getSenderSubID() {
		return order.getSenderSubID();
	}

	public String getSendingTime() {
		return order.getSendingTime();
	}

	public String getSendingDate() {
		return order.SendingDate;
	}

	// target venue's local sending time (tag 60).
	public String getLocalSendingTime() {
		// Converts lastSendingTime, which is kept in UTC, through LocalSendingTimeUtil.
		return LocalSendingTimeUtil.getInstance().getLocalTime(lastSendingTime);
	}

	// this returns the last tag 60s UTC equivalent as it is.
	public String getLastSendingTime() {
		return lastSendingTime;
	}

	public void setLastSendingTime(String lastSendingTime) {
		this.lastSendingTime = lastSendingTime;
	}

	public String getDiscretionInst() {
		return discretionInst;
	}

	public void setDiscretionInst(String discretionInst) {
		this.discretionInst = discretionInst;
	}

	public double getDiscretionOffset() {
		return discretionOffset;
	}

	public void setDiscretionOffset(double discretionOffset) {
		this.discretionOffset = discretionOffset;
	}

	public String getTargetCompID() {
		return order.getTargetCompID();
	}

	public String getTargetSubID() {
		return order.getTargetSubID();
	}

	public double getOrderPrice() {
		return Price;
	}

	// Only a valid limit price is returned, otherwise an empty string.
	public String getPrice() {
		// Non-limit orders and prices rejected by validatePrice give an empty string. A valid
		// price is rendered with Java's default double-to-string form.
		if (ZOrder.isLimit(OrdType)== true && Fields.validatePrice(Price, PropertyFile
				.getInstance().allowZeroNegativePrice())) {
			return "" + Price;
		} else {
			return "";
		}
	}

	public double getDoublePrice() {
		return Price;
	}

	public void setPrice(double _price) {
		Price = _price;
	}

	public void setOrderType(String _orderType) {
		OrdType = _orderType;
	}

	public double getAvgPx() {
		return AvgPx;
	}

	public int getValidExecutions() {
		return 0;
	}

	public double getTotalPrice() {
		return TotalPrice;
	}

	public String getClOrdID() {
		return ClOrdID;
	}

	public void setClOrdID(String _ClOrdID) {
		ClOrdID = _ClOrdID;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String date) {
		expireDate = date;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String time) {
		expireTime = time;
	}
	
	public boolean isCancelRequested() {
		return cancelRequested;
	}

	public boolean isReplaceRequested() {
		return replaceRequested;
	}

	public void setCancelRequested(boolean value) {
		cancelRequested = value;
	}

	public void setReplaceRequested(boolean value) {
		replaceRequested = value;
	}

	public String getGlobalTicketId() {
		return globalTicketId;
	}

	public void setGlobalTicketId(String ticketId) {
		globalTicketId = ticketId;
	}

	/*
	 * Exposed as public so persistence layer could populate ticket internals.
	 */
	public void hydrate() {
		// Hands a one-element list to BasketUtility, together with this ticket's direction and the
		// current cache mode.
		ArrayList ticket = new ArrayList();
		ticket.add(this);
		BasketUtility.hydrateTickets(ticket, outBoundTicket, ZConnection
				.getInstance().getFixMsgCache());

	}

	/**
	 * We perform several things under this operation
	 * <li> Purge message vector
	 * <li> Ensure its a valid operation
	 */
	public void flush() {
		// Cache mode 0 never clears, and mode 1 clears only orders that are no longer open. While
		// isFlushInProcess is true nothing is cleared, and addExecution sets it for closed orders
		// in mode 1, so setFlushInProcess(false) must run before flush empties the cache.
		if (ZConnection.getInstance().getFixMsgCache() == 0
				|| (ZConnection.getInstance().getFixMsgCache() == 1 && isOpenOrder())) {
			//Purge allowed only for non openorders. Hence do nothing here.
			return;
		}

		if (isFlushInProcess) {
			return;
		}

		//Clear cached messages.
		if (allMessages != null) {
			allMessages.clear();
		}

	}

	/**
	 * Returns the type of the last non-ignored cached message. With nothing cached it falls back
	 * to 3 when a cancel is pending, 7 when a replace is pending, 2 when any FillInfo exists and
	 * otherwise 1; a pending cancel wins over a pending replace.
	 */
	public short getLastMessageType() {
		Message lastMessage = getLastMessage();
		if (lastMessage != null) {
			return lastMessage.getType();
		} else {
			if (isCancelRequested()) {
				return 3;
			} else if (isReplaceRequested()) {
				return 7;
			} else if (this.fillInfoMap.size() > 0) {
				return 2;
			} else {
				// nothing yet.
				return 1;
			}
		}
	}

	public short getLastMessageType(boolean considerIgnoredExecutions) {
		if (considerIgnoredExecutions) {
			// This variant counts ignored executions as the last message; the fallback codes are
			// the same as in getLastMessageType().
			if (allMessages.size() > 0) {
				Message msg = (Message) allMessages
						.elementAt(allMessages.size() - 1);
				return msg.getType();
			} else {
				if (isCancelRequested()) {
					return 3;
				} else if (isReplaceRequested()) {
					return 7;
				} else if (this.fillInfoMap.size() > 0) {
					return 2;
				} else {
					// nothing yet.
					return 1;
				}
			}
		} else {
			return getLastMessageType();
		}
	}

	public Message getLastMessage() {
		// Builds the filtered vector each time, so the cost grows with the number of cached
		// messages.
		MessageVector messageVector = getMessageVector();
		if (messageVector.size() > 0) {
			return (Message) messageVector.elementAt(messageVector.size() - 1);
		} else {
			return null;
		}
	}

	public Message getLastMessage(boolean considerIgnoredExecutions) {
		if (considerIgnoredExecutions) {
			if (allMessages.size() > 0) {
				return (Message) allMessages
						.elementAt(allMessages.size() - 1);
			} else {
				return null;
			}
		} else {
			return getLastMessage();
		}
	}

	public boolean isOpenOrder() {
		// An empty status, meaning still awaiting acknowledgement, counts as open.
		if (isNullOrEmpty(status)) {
			return true;
		}
		char c = status.charAt(0);
		switch (c) // new, partially filled, replaced, pending new/cancel/replace, accepted for bidding
		{
		case '0':
		case '1':
		case '5':
		case '6':
		case 'A':
		case 'D':
		case 'E':
			// Example: status "1" with OrderQty 100 and CumQty 100 is not open, while "1" with
			// CumQty 40 is open.
			return !Quant.equals(getOrderQuantity(), getCumQuantity());
		case '3':
			// A DONE_FOR_DAY order stays open only with quantity left and GTC, or with GTD before
			// its expiry; every other time in force is closed.
			if (ZOrder.TIME_IN_FORCE.GOOD_TILL_CANCEL.equals(timeInForce)
					&& Quant.greater(getOrderQuantity(), getCumQuantity())) {
				return true;
			} else if (ZOrder.TIME_IN_FORCE.GOOD_TILL_DATE.equals(timeInForce)
					&& Quant.greater(getOrderQuantity(), getCumQuantity())) {
				return !isGTDOrderExpired(expireTime, expireDate, getSymbol());
			}
			return false;
		default:
			return false;
		}
	}

	/**
	 * Pending acknowledgement and DONE_FOR_DAY are overridable even when not open. charAt is safe
	 * here because isPendingAck has already excluded an empty status.
	 */
	public boolean isManuallyOverridable() {
		if (isPendingAck()) {
			return true;
		}
		if (status.charAt(0) == '3') {
			return true;
		} else {
			return isOpenOrder();
		}
	}

	/**
	 * Returns false while acknowledgement is pending, for closed orders, and while a cancel or
	 * replace is outstanding.
	 */
	public boolean isReplaceAllowed() {
		if (isPendingAck()) {
			return false;
		}
		if (isOpenOrder()) { // open order and order was cancel/replace request
			// was not yet sent
			if (isCancelRequested() || isReplaceRequested()) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	//reject button will be displayed if the order is in pending state
	public boolean isRejectAllowed() {
		// True for an unacknowledged, NEW or PENDING_NEW status.
		return isPendingAck() || isNew() || isPendingNew();
	}

	public boolean isCompleted() {
		if (isNullOrEmpty(status)) {
			return false;
		}
		return status.charAt(0) == '2';
	}

	public boolean isNew() {
		if (isNullOrEmpty(status)) {
			return false;
		}
		return status.charAt(0) == '0';
	}

	/**
	 * Check if status is null or empty i.e. order is just created or
	 * acknowledgement awaiting
	 * 
	 * @return
	 */
	public boolean isPendingAck() {
		return isNullOrEmpty(status);
	}

	public boolean isPendingNew() {
		if (isNullOrEmpty(status)) {
			return false;
		}
		return status.equals(STATUS.PENDING_NEW);
	}

	public boolean isCanceled() {
		if (isNullOrEmpty(status)) {
			return false;
		}
		return status.equals(STATUS.CANCELLED);
	}

	public boolean isBuyOrder() {
		return Fields.isBuySide(order.Side);
	}	

	private static boolean isNullOrEmpty(String s) {
		if (s == null || s.length() == 0) {
			return true;
		} else {
			return false;
		}

	}

	public String toString() {
		return getSymbol() + " : "
				+ Quant.getDisplayQuantityInString(getOrderQuantity());
	}

	public void setParent(IBlotterData parent) {
		this.parent = parent;
	}

	public IBlotterData getParent() {
		return parent;
	}

	/**
	 * The order comes first, followed by the cached messages with ignored executions and the DK
	 * trades for them removed, using the same rule as getMessageVector.
	 */
	public Vector getChildren() {
		Vector retCollection = new Vector();
		retCollection.add(order);

		List<String> ignoredExecIDs = new ArrayList<String>();
		Message message;
		Execution execution;
		for (int i = 0; i < allMessages.size(); i++) {
			message = (Message) allMessages.get(i);
			if (message instanceof Execution) {
				execution = (Execution) message;
				if (!execution.isIgnoreExecution()) {
					retCollection.add(message);
				} else {
					ignoredExecIDs.add(execution.ExecID);
				}
			} else if (message instanceof DKTrade) {
				//DKTrade may not have the state information so look for
				//ignored execs if dktrade's 534 match.
				if (!ignoredExecIDs.contains(((DKTrade) message).ExecID)) {
					retCollection.add(message);
				}
			} else {
				retCollection.add(message);
			}
		}

		return retCollection;
	}

	public Vector getChildren(boolean includeIgnoredExecutions) {
		if (includeIgnoredExecutions) {
			Vector retCollection = new Vector();
			retCollection.add(order);
			for (int i = 0; i < allMessages.size(); i++) {
				retCollection.add(allMessages.get(i));
			}
			return retCollection;
		} else {
			return getChildren();
		}
	}

	public short getPTSDataType() {
		return IPTSData.TICKET;
	}

	/**
	 * Compares the other ticket's order to this one, which reverses ZOrder's ordering. Tickets
	 * with a null order sort before the others.
	 */
	public int compareTo(Object ob) {
		if (((Ticket) ob).getOrder() == null) {
			return 1;
		} else if (order == null) {
			return -1;
		}
		return ((Ticket) ob).getOrder().compareTo(order);
	}

	public String getCurDestination() {
		return curDestination;
	}

	public String getNewDestination() {
		return newDestination;
	}

	public void setCurDestination(String dest) {
		curDestination = dest;
	}

	public void setNewDestination(String dest) {
		newDestination = dest;
	}

	public String getNewOrderID() {
		return newOrderID;
	}

	public void setNewOrderID(String clordid) {
		newOrderID = clordid;
	}

	public boolean equals(Object object) {
		if (!(object instanceof Ticket)) {
			return false;
		}
		Ticket otherTicket = (Ticket) object;
		// Equality uses TicketID only, which keeps it in line with hashCode; hashCode needs
		// TicketID to be non-null.
		return Util.eq(TicketID, otherTicket.TicketID);
	}

	public int hashCode() {
		return TicketID.hashCode();
	}

	public OrderCancel createOrderCancel() {
		// Uses the current ClOrdID as OrigClOrdID and the ticket's current OrderQty and side, so
		// any confirmed replace is reflected.
		OrderCancel ordCancel = new OrderCancel(order);
		ordCancel.setOrderID(OrderID);
		ordCancel.setDestinationName(order.getDestinationName());
		ordCancel.setCxlType("F");
		ordCancel.setOrigClOrdID(getClOrdID());
		ordCancel.Side = getSide();
		ordCancel.setOrderQty(getOrderQuantity());
		ordCancel.TicketID = getID();
		// The price is cleared unless the order type is one of the four listed here.
		if (!OrdType.equals("2")
				&& !OrdType.equals("B")
				&& !OrdType.equals("4")
				&& !OrdType.equals("I")) {
			ordCancel.Price = 0;
		}
		// Carries the parent-ID tag that assignUDF11111 wrote on the order.
		ordCancel.udfTag11111 = order.udfTag11111;
		return ordCancel;
	}

	public OrderReplace createOrderReplace() {
		return new OrderReplace(this);
	}

	public OrderStatus createOrderStatus() {
		OrderStatus ordstat = new OrderStatus();
		ordstat.setOrderID(OrderID);
		ordstat.setClOrdID(ClOrdID);
		ordstat.setSymbolWithSuffix(order.getSymbolWithSuffix());
		ordstat.Side = order.Side;
		ordstat.SenderSubID = order.SenderSubID;
		ordstat.SenderCompID = order.SenderCompID;
		ordstat.TargetSubID = order.TargetSubID;
		ordstat.TargetCompID = order.TargetCompID;
		// Routes to the ticket's current destination rather than the order's original one.
		ordstat.SendingTime = Dates.getFixUtcTimestamp();
		ordstat.TicketID = getID();
		ordstat.setDestinationName(getCurDestination());
		return ordstat;
	}

	public void sendDKTrade(Execution exec, String DKReason)
			throws TicketException {
		sendDKTrade(exec, DKReason, false);
	}

	public void sendDKTrade(Execution exec, String DKReason, boolean isAsync)
			throws TicketException {
		execute(createDKTrade(exec, DKReason), isAsync);
	}

	public DKTrade createDKTrade(Execution exec, String DKReason)
			throws TicketException {
		// Rejects executions belonging to another ticket and blank DK reasons, so callers get a
		// TicketException before anything is built.
		if (!TicketID.equals(exec.TicketID)) {
			throw new TicketException(
					TicketError.executions_ticketid_is_different_from_that_of_ticket,
					exec.TicketID, getID());
		}
		if (DKReason == null || DKReason.trim().equals("")) {
			throw new TicketException(
					TicketError.dkreason_must_be_given,
					getID());
		}
		DKTrade dkTrade = new DKTrade();
		dkTrade.setOrderID(exec.getOrderID());
		dkTrade.setExecID(exec.getExecID());
		dkTrade.setDKReason(DKReason);
		dkTrade.setSymbolWithSuffix(exec.getSymbolWithSuffix());
		dkTrade.Side = exec.getSide();
		dkTrade.setOrderQty(this.getOrderQuantity());
		dkTrade.setLastShares(exec.getLastQuantity());
		dkTrade.LastPx = exec.LastPx;
		dkTrade.SenderSubID = order.SenderSubID;
		dkTrade.SenderCompID = order.SenderCompID;
		dkTrade.TargetSubID = order.TargetSubID;
		dkTrade.TargetCompID = order.TargetCompID;
		// Each routing ID is copied only when the order has a non-blank value.
		if (!StringUtils.isNullOrWhitespace(order.getDeliverToCompID())) {
			dkTrade.setDeliverToCompID(order.getDeliverToCompID());
		}
		if (!StringUtils.isNullOrWhitespace(order.getOnBehalfOfCompID())) {
			dkTrade.setOnBehalfOfCompID(order.getOnBehalfOfCompID());
		}
		if (!StringUtils.isNullOrWhitespace(order.getOnBehalfOfSubID())) {
			dkTrade.setOnBehalfOfSubID(order.getOnBehalfOfSubID());
		}
		if (!StringUtils.isNullOrWhitespace(order.getDeliverToSubID())) {
			dkTrade.setDeliverToSubID(order.getDeliverToSubID());
		}
		if (!StringUtils.isNullOrWhitespace(order.getSenderLocationID())) {
			dkTrade.setSenderLocationID(order.getSenderLocationID());
		}
		if (!StringUtils.isNullOrWhitespace(order.getTargetLocationID())) {
			dkTrade.setTargetLocationID(order.getTargetLocationID());
		}
		if (!StringUtils.isNullOrWhitespace(order.getOnBehalfOfLocationID())) {
			dkTrade.setOnBehalfOfLocationID(order.getOnBehalfOfLocationID());
		}
		if (!StringUtils.isNullOrWhitespace(order.getDeliverToLocationID())) {
		    dkTrade.setDeliverToLocationID(order.getDeliverToLocationID());
		}
		dkTrade.SendingTime = Dates.getFixUtcTimestamp();
		dkTrade.TicketID = getID();
		dkTrade.setDestinationName(getOrder().getDestinationName());

		return dkTrade;
	}

	public void requestOrderStatus() throws TicketException
	{
		execute(createOrderStatus(), true);
	}

	public HashMap getDiagnosticMap() {
		HashMap map = new HashMap();
		// Keys are a type letter, the ClOrdID and, for some types, a second ID, for example
		// "8.<ClOrdID>.<ExecID>". Two status requests with the same ClOrdID share a key, so only
		// the first one is kept. DK trades and ignored executions get no key.
		String tag = "D." + order.getClOrdID() + ".";
		map.put(tag, order);
		for (int i = 0; i < allMessages.size(); i++) {
			Message msg = (Message) allMessages.get(i);
			tag = null;
			switch (msg.getType()) {
			case Message.EXECUTION:
				Execution exc = (Execution) msg;
				if (!exc.isIgnoreExecution()) {
					tag = "8." + exc.getClOrdID() + "." + exc.getExecID();
				}
				break;
			case Message.ORDERREPLACE:
				OrderReplace or = (OrderReplace) msg;
				tag = "G." + or.getClOrdID() + "." + or.getOrigClOrdID();
				break;
			case Message.ORDERCANCEL:
				OrderCancel oc = (OrderCancel) msg;
				tag = "F." + oc.getClOrdID() + "." + oc.getOrigClOrdID();
				break;
			case Message.ORDERSTATUS:
				OrderStatus os = (OrderStatus) msg;
				tag = "H." + os.getClOrdID() + ".";
				break;
			case Message.CANCELREJECT:
				CancelReject cr = (CancelReject) msg;
				tag = "9." + cr.getClOrdID() + ".";
				break;
			}
			// Keep only the first message for each tag.
			if (tag != null && !map.containsKey(tag)) {
				map.put(tag, msg);
			}
		}
		return map;
	}

	public HashMap getClordidToTicketid() {
		HashMap map = new HashMap();
		// toArray on the synchronized set takes a snapshot under its lock, so later additions do
		// not affect the loop.
		String[] clordid = (String[]) clordidSet.toArray(new String[0]);
		for (int i = 0, length = clordid.length; i < length; i++) {
			map.put(clordid[i], TicketID);
		}
		return map;
	}

	public Map getOrderidToTicketid() {
		Map map = new HashMap();
		String[] orderid = (String[]) orderidSet.toArray(new String[0]);
		for (int i = 0, length = orderid.length; i < length; i++) {
			map.put(orderid[i], TicketID);
		}
		return map;
	}

	/**
	 * With no listener, every failure reaches the caller as a TicketException.
	 */
	public void cancel() throws TicketException
	{
		cancel(OrderCancel.NO_CANCEL_LISTENER);
	}

	/**
	 * Cancels the ticket, if ticket is cancelable.
	 * 
	 * @param cancelListener Cancel listener would be notified of any
	 *     failures
	 */
	public void cancel(ICancelListener cancelListener) throws TicketException {
		// With no listener (NO_CANCEL_LISTENER or null), a TicketException thrown in the try is
		// caught by the Throwable handler and rethrown wrapped as error_happen_while_cancel. With
		// a listener, cancelFailed is called and the IgnoreException is swallowed. A null listener
		// is sent asynchronously but not queued.
		try
		{
			if (!isOpenOrder()) {
				throwTicketException(TicketError.ticket_is_not_an_open_order, null, cancelListener, getID());
			}

			AbstractConnection.getTransactionManager().cancel(
					this,
					CancelEventMediator.createInstance(null, cancelListener,
							this, 3),
							isAsync(cancelListener),
							isQueued(cancelListener)
					);
		} catch (IgnoreException e) {
			//Do nothing
		} catch (Throwable e) {
			try {
				throwTicketException(TicketError.error_happen_while_cancel, e, cancelListener, getID());
			} catch(IgnoreException e1) {
				//Do nothing
			}
		}
	}

	/**
	 * Always throws. With no listener it throws the TicketException itself; otherwise it notifies
	 * the listener and throws IgnoreException for the caller's handler to swallow.
	 */
	private void throwTicketException(TicketError ticketError, Throwable additionalException, IReplaceListener replaceListener, Object... additionalParameters)
			throws TicketException {
		TicketException ticketException = null;
		if (additionalException == null) {
			ticketException = new TicketException(ticketError, additionalParameters);
		} else {
			ticketException = new TicketException(ticketError, additionalException, additionalParameters);
		}

		if (replaceListener == null || replaceListener == OrderReplace.NO_REPLACE_LISTENER) {
			//Throw exception when there is no listener
			throw ticketException;
		} else {
			replaceListener.replaceFailed(new ReplaceEvent(this,
					3, ticketException));
			throw new IgnoreException();
		}
	}

	/**
	 * Follows the same rule as the replace overload, using cancelFailed and NO_CANCEL_LISTENER.
	 */
	private void throwTicketException(TicketError ticketError, Throwable additionalException, ICancelListener cancelListener, Object... replacements)
	throws TicketException {
		TicketException ticketException = null;
		if (additionalException == null)
		{
			ticketException = new TicketException(ticketError, replacements);
		}
		else
		{
			ticketException = new TicketException(ticketError, additionalException, replacements);
		}

		if (cancelListener == null || cancelListener == OrderCancel.NO_CANCEL_LISTENER) {
			//Throw exception when there is no listener
			throw ticketException;
		} else {
			cancelListener.cancelFailed(new CancelEvent(this,
					3, ticketException));
			throw new IgnoreException();
		}
	}

	public void replace(ReplaceData replaceData) throws TicketException
	{
		replace(replaceData, OrderReplace.NO_REPLACE_LISTENER);
	}

	/**
	 * Replacess the ticket with the provided replace data, if the existing
	 * ticket can be replaced.
	 * 
	 * @param replaceData Data to use to replace the ticket
	 * @param replaceListener Replace listener would be notified of 
	 *     success/failures
	 */
	public void replace(ReplaceData replaceData,
			IReplaceListener replaceListener) throws TicketException {
		// Checks run in order: replace data, acknowledgement, quantity, side. The first failure
		// goes to throwTicketException and is then wrapped or swallowed as in cancel.
		try {

			//Validate the replace data.
			if (!replaceData.isValid()) {
				throwTicketException(
						TicketError.error_happen_while_replace_with_invalid_replace_data, null,
						replaceListener, getID(), replaceData.getErrorMessage());
			}

			//If ticket is in pending acknowledgement state we cannot
			//create a replace request for the ticket.
			if (isPendingAck()) {
				throwTicketException(TicketError.order_is_not_yet_acknowledged, null, replaceListener, getID());
			}

			// A quantity of zero or less skips all quantity checks. Example: a replace to 80 after
			// 100 were filled fails.
			if (Quant.greater(replaceData.getOrderQuantity(), 0.0)) {
				// check if quantity to be replaced is less than cumQty
				if (Quant.less(replaceData.getOrderQuantity(), CumQty.doubleValue())) {

					throwTicketException(TicketError.orderqty_cannot_be_less_than_execute_qty, null,
							replaceListener, getID(),
							replaceData.getOrderQuantity(), CumQty.doubleValue());
				}

				// check the open shares when the quantity is increased on a wave of basket type 1
				final double replaceDiff = Quant.subtract(replaceData
						.getOrderQuantity(), getOrderQuantity());
				// Example: OrderQty 100 replaced to 150 in a basket-type "1" wave gives a
				// difference of 50. The wave's symbol has 30 open, which is short, so the basket's
				// symbol is checked. If that has only 20 open and no auto increase, the replace
				// fails.
				if (Quant.greater(replaceDiff, 0.0)) {
					Wave wave = getWave();
					if (wave != null  && wave.getBasketType().equals(Integer.toString(1))){
						WaveSymbolStatus wss = getWave()
								.getSymbol(getSymbol());
	
						double openWss = wss.getOpenQuantity();
						if (Quant.less(openWss, replaceDiff)) {
							//open shares in symbol status is not enough
							//for this replace. Check if basket symbol
							//status is capable of handling the replace.
							BasketSymbolStatus bss = getBasket()
									.getSymbol(getSymbol());
	
							double openBss = bss.getOpenQuantity();
							if (Quant.less(openBss, replaceDiff)) {
	
								//During the scenario where BSS has auto increase
								//shares enabled, the BSS will automatically
								//increase its total quantity by the difference in
								//shares for wss in case the existing wss has not
								//enough shares.
								if (bss.isAutoIncreaseShares()) {
									//We dont need to do anything. we are good to go.
								} else {
									throwTicketException(
											TicketError.bss_does_not_have_enough_open_shares_for_the_increased_quantity,
											null,
											replaceListener, getID());
								}
							}
						}
					}
				}
			}

			//verify side
			if (!validateSide(replaceData)) {
				String sideTo = Fields.getDisplay(Fields.SIDE, replaceData
						.getSide());
				String sideFrom = Fields
						.getDisplay(Fields.SIDE, getSide());
				throwTicketException(
						TicketError.side_from_to_side_to_not_allowed_under_fix_protocol,
						null,
						replaceListener, getID(), sideFrom, sideTo);
			}

			AbstractConnection.getTransactionManager().replace(
					this,
					replaceData,
					ReplaceEventMediator.createInstance(null, replaceListener,
							this, 3), isAsync(replaceListener),
					isQueued(replaceListener));
		} catch (IgnoreException e) {
			//Do nothing
		} catch (Throwable t) {
			try {
				throwTicketException(TicketError.error_happen_while_replace, t,
						replaceListener, getID());
			} catch(IgnoreException ie) {
				//Do nothing
			}
		}
	}

	/*
	 * The side may only change within the same group:
	 * 1 (buy) / 3 (buy minus), 2 (sell) / 4 (sell plus),
	 * 5 (sell short) / 6 (sell short exempt).
	 */
	public boolean validateSide(ReplaceData replaceData) {
		String sideForReplace = replaceData.getSide();
		String originalSide = getSide();
		boolean result;

		// A null replace side keeps the current side and is allowed.
		if (sideForReplace == null || originalSide.equals(sideForReplace)) {
			return true;
		}

		if (originalSide.equals(Wave.SIDE.BUY)
				|| originalSide.equals(Wave.SIDE.BUY_MINUS)) {
			result = sideForReplace.equals(Wave.SIDE.BUY)
					|| sideForReplace.equals(Wave.SIDE.BUY_MINUS);
		} else if (originalSide.equals(Wave.SIDE.SELL)
				|| originalSide.equals(Wave.SIDE.SELL_PLUS)) {
			result = sideForReplace.equals(Wave.SIDE.SELL)
					|| sideForReplace.equals(Wave.SIDE.SELL_PLUS);
		} else if (originalSide.equals(Wave.SIDE.SELL_SHORT)
				|| originalSide.equals(Wave.SIDE.SELL_SHORT_EXEMPT)) {
			result = sideForReplace.equals(Wave.SIDE.SELL_SHORT)
					|| sideForReplace.equals(Wave.SIDE.SELL_SHORT_EXEMPT);
		} else {
			// An original side outside the three groups may only be kept unchanged; that case was
			// already accepted above.
			return false;
		}

		return result;
	}

	public Execution createFill(double fillPrice, long fillQuantity,
			String subID, String time) throws Exception {
		return createFill(fillPrice, (double) fillQuantity, subID, time);
	}

	public Execution createFill(double fillPrice, double fillQuantity,
			String subID, String time) throws Exception {
		Execution exec = new Execution(this);
		if (!Fields.validatePrice(fillPrice, PropertyFile.getInstance()
				.allowZeroNegativePrice())) {
			throw new TicketException(TicketError.invalid_fill_price, getID(), fillPrice);
		}
		if (Quant.lessEquals(fillQuantity, 0.0)) {
			throw new TicketException(TicketError.invalid_fill_quantity, getID(), fillQuantity);
		}

		// Example: OrderQty 100, CumQty 40, open order. A fill of 60 gives OrdStatus "2" with
		// leaves 0, a fill of 20 gives "1" with leaves 40, and a fill of 70 exceeds leaves and
		// throws unless isOverFill clears it, which happens only on a cancelled ticket.
		double ordqty = OrderQty.doubleValue();
		double cumqty = CumQty.doubleValue();
		// 0: new, 1: partial, 2: filled, 3: done for day, 4: canceled, 5:
		// replaced
		if (Quant.equals(fillQuantity, getLeavesQuantity())) {
			exec.OrdStatus = "2";
		} else if (Quant.less(fillQuantity, getLeavesQuantity())) {
			exec.OrdStatus = "1";
		} else {
			// fill quantity is bigger than leaves quantity
			if (isOverFill(fillQuantity)) {
				// the fill would overfill the ticket, throw exception
				throw new TicketException(
						TicketError.fill_quantity_exceeds_leaves_shares,
						getID(), fillQuantity,
						getLeavesQuantity());
			} else if (Quant.equals(fillQuantity, Quant.subtract(ordqty, cumqty))) {
				// greater than leaves quantity but equal to ordqty - cumqty
				exec.OrdStatus = "2";
			} else if (Quant.less(fillQuantity, Quant.subtract(ordqty, cumqty))) {
				// greater than leaves quantity but less than ordqty - cumqty
				exec.OrdStatus = "1";
			}
		}

		// ExecType mirrors OrdStatus. When no branch above set OrdStatus, it keeps the value the
		// Execution constructor gave it.
		exec.ExecType = exec.OrdStatus;
		exec.setLastShares(fillQuantity);
		exec.setLeavesQty(Quant.subtract(Quant.subtract(ordqty, cumqty),
				fillQuantity));
		exec.LastPx = fillPrice;
		exec.setCumQty(Quant.add(CumQty.doubleValue(), exec
				.getLastQuantity()));
		exec.AvgPx = getFillAvgPx(exec.getLastQuantity(), exec.LastPx);
		exec.SenderSubID = subID;
		// The time is a local time of day. Today's UTC date is prefixed, the result is parsed as a
		// local timestamp and stored in UTC form.
		if (time != null && time.length() > 0) {
			exec.SendingTime = Dates.formatFixUtcTimestamp(Dates
					.parseFixLocalTimestamp(Dates.getFixUtcDate() + "-" + time));
		}
		return exec;
	}

	/**
	 * Projects the average price if this fill were added. Example: TotalPrice 1600, CumQty 150 and
	 * a fill of 50 @ 14 give (1600 + 700) / 200 = 11.5.
	 */
	public double getFillAvgPx(double shares, double price) {
		double cumQty = Quant.add(CumQty.doubleValue(), shares);
		double lastPrice = getLastPrice(shares, price);

		if (!isContra) {
			return Fields.formatPriceToDefaultDecimals((TotalPrice + lastPrice)
					/ cumQty);
		} else {
			return Fields.formatPriceToDefaultDecimals(cumQty
					/ (TotalPrice + lastPrice));
		}
	}

	public boolean isOverFill(long fillQuantity) {
		return isOverFill((double) fillQuantity);
	}

	/**
	 * Any fill within the leaves quantity is fine. Above it, only a cancelled ticket can still
	 * accept the fill, up to the quantity that was filled before the cancel.
	 */
	public boolean isOverFill(double fillQuantity) {
		if (Quant.lessEquals(fillQuantity, getLeavesQuantity())) {
			return false;
		}
		if (isCanceled()) {
			Map<String, FillInfo> execMap = new HashMap<String, FillInfo>();
			List<String> bustsAndCorrections = new ArrayList<String>();

			FillInfo[] infos = getFillInfo();

			for (FillInfo info : infos) {
				// The walk stops at the first FillInfo with ExecType "4", so only fills recorded
				// before the cancel count. Busts and corrections before it remove the fills they
				// reference, and a correction counts with its own quantity.
				if ((info.getExecType()).equals("4")) {
					break;
				}
				if (!info.isCancel()
						&& Quant.greater(info.getQuantity(), 0.0)
						&& !info.isIgnoreFill()) {
					execMap.put(info.getExecID(), info);
				}
				if (!info.isNew() && !info.isIgnoreFill()) {
					bustsAndCorrections.add(info.getExecRefID());
				}
			}

			for (int i = 0; i < bustsAndCorrections.size(); i++) {
				String execRefID = bustsAndCorrections.get(i);
				execMap.remove(execRefID);
			}

			BigDecimal cumQtyBeforeCancel = new BigDecimal(0.0);
			for (FillInfo info : execMap.values()) {
				cumQtyBeforeCancel = Quant.add(cumQtyBeforeCancel, info.getQuantity());
			}
			Log.info("Ticket", "isOverFill", "CumQtyBeforeCancel=" + cumQtyBeforeCancel+". New fill quantity="+fillQuantity+". Current ticket CumQty="+CumQty);
			// Example: 60 filled and then cancelled, with that fill busted afterwards, so CumQty
			// is 0. A new fill of 50 is not an overfill because 50 ≤ 60, while a fill of 70 is.
			return Quant.greater(Quant.add(CumQty.doubleValue(), fillQuantity), cumQtyBeforeCancel.doubleValue()); 
		}
		return true;
	}

	/**
	 * 1. A call to this method MUST be preceded by a call to
	 * Ticket.createFill(). 2. The result is not sent automatically. Call
	 * Ticket.execute(Execution) to send it.
	 */
	public Execution createFillCancel(String execID) throws Exception {
		// The execution is built from the ticket, so CumQty and AvgPx must still reflect the fill
		// being busted. Example: OrderQty 100, CumQty 100 and a bust of a 40 fill give CumQty 60,
		// OrdStatus "1" and leaves 40.
		FillInfo fillInfo = getFillInfo(execID);
		if (fillInfo == null) {
			throw new Exception("Execution does not exist with ExecID="
					+ execID);
		}

		Execution exec = new Execution(this);
		exec.setOrderID(fillInfo.getOrderID());
		exec.ExecTransType = "1";
		exec.setLastShares(0.0);
		exec.LastPx = 0.0;
		exec.setCumQty(Quant.subtract(CumQty.doubleValue(), fillInfo
				.getQuantity()));

		if (Quant.equals(exec.getCumQty(), 0.0)) {
			exec.AvgPx = 0.0;
			exec.OrdStatus = "0";
		} else {
			exec.AvgPx = getFillCancelAvgPx(execID);
			if (Quant.less(exec.getCumQty(), exec.getOrderQuantity())) {
				exec.OrdStatus = "1";
			} else {
				exec.OrdStatus = "2";
			}
		}

		exec.setLeavesQty(Quant.subtract(exec.getOrderQuantity(), exec
				.getCumQty()));

		exec.ExecType = exec.OrdStatus;
		exec.ExecRefID = fillInfo.getExecID();

		if (status.equals(Ticket.STATUS.CANCELLED)
				|| status.equals(Ticket.STATUS.DONE_FOR_DAY)
				|| status.equals(Ticket.STATUS.EXPIRED)
				|| status.equals(Ticket.STATUS.STOPPED)
				|| status.equals(Ticket.STATUS.SUSPENDED)) {
			// On a cancelled, done-for-day, expired, stopped or suspended ticket, the bust keeps
			// the ticket's status and reports zero leaves.
			exec.OrdStatus = status;
			exec.setLeavesQty(0.0);
		}
		return exec;
	}

	/**
	 * Example: TotalPrice 1600 and CumQty 150, busting a 50 @ 12 fill, give (1600 − 600) / 100 =
	 * 10. For a contra order the ratio is inverted.
	 */
	public double getFillCancelAvgPx(String execID) throws Exception {
		FillInfo fillInfo = getFillInfo(execID);
		if (fillInfo == null) {
			throw new Exception("Execution does not exist with ExecID="
					+ execID);
		}

		double shares = fillInfo.getQuantity();
		double price = fillInfo.getPrice();
		double lastPrice = getLastPrice(shares, price);
		double cumQty = Quant.subtract(CumQty.doubleValue(), shares);
		if (!isContra) {
			return Fields.formatPriceToDefaultDecimals((TotalPrice - lastPrice)
					/ cumQty);
		} else {
			return Fields.formatPriceToDefaultDecimals(cumQty
					/ (TotalPrice - lastPrice));
		}
	}

	/**
	 * 1. A call to this method MUST be preceded by a call to
	 * Ticket.createFill(). 2. The result is not sent automatically. Call
	 * Ticket.execute(Execution) to send it.
	 */
	public Execution createFillCorrect(double fillPrice, long fillQuantity,
			String execID) throws Exception {
		return createFillCorrect(fillPrice, (double) fillQuantity, execID);
	}

	/**
	 * Validates the new quantity and price, then projects CumQty as the old CumQty minus the
	 * original fill plus the new one. Example: CumQty 100 with 40 corrected to 30 gives 90 and
	 * OrdStatus "1" against an OrderQty of 100.
	 */
	public Execution createFillCorrect(double fillPrice, double fillQuantity,
			String execID) throws Exception {
		if (Quant.lessEquals(fillQuantity, 0.0)) {
			throw new Exception("Invalid value for LastShares: "
					+ fillQuantity);
		}
		if (!Fields.validatePrice(fillPrice, PropertyFile.getInstance()
				.allowZeroNegativePrice())) {
			throw new Exception("Invalid value for LastPrice: " + fillPrice);
		}

		FillInfo fillInfo = getFillInfo(execID);
		if (fillInfo == null) {
			throw new Exception("Execution does not exist with ExecID="
					+ execID);
		}

		Execution exec = new Execution(this);
		exec.setOrderID(fillInfo.getOrderID());
		exec.ExecTransType = "2";
		exec.setLastShares(fillQuantity);
		exec.LastPx = fillPrice;
		exec.setCumQty(Quant.add(Quant.subtract(CumQty.doubleValue(),
				fillInfo.getQuantity()), fillQuantity));

		if (Quant.equals(exec.getCumQty(), 0.0)) {
			exec.AvgPx = 0.0;
			exec.OrdStatus = "0";
		} else {
			exec.AvgPx = getFillCorrectAvgPx(execID, fillQuantity, fillPrice);
			if (Quant.less(exec.getCumQty(), exec.getOrderQuantity())) {
				exec.OrdStatus = "1";
			} else {
				exec.OrdStatus = "2";
			}
		}

		exec.setLeavesQty(Quant.subtract(exec.getOrderQuantity(), exec
				.getCumQty()));

		exec.ExecType = exec.OrdStatus;
		exec.ExecRefID = fillInfo.getExecID();

		if (status.equals(Ticket.STATUS.CANCELLED)
				|| status.equals(Ticket.STATUS.DONE_FOR_DAY)
				|| status.equals(Ticket.STATUS.EXPIRED)
				|| status.equals(Ticket.STATUS.STOPPED)
				|| status.equals(Ticket.STATUS.SUSPENDED)) {
			// Terminal and suspended statuses are kept as they are, with zero leaves, as in
			// createFillCancel.
			exec.OrdStatus = status;
			exec.setLeavesQty(0.0);
		}
		return exec;
	}

	/**
	 * Example: TotalPrice 1600 and CumQty 150, correcting 50 @ 12 to 50 @ 11, give (1600 − 600 +
	 * 550) / 150 ≈ 10.33.
	 */
	public double getFillCorrectAvgPx(String execID, double fillQuantity,
			double fillPrice) throws Exception {
		FillInfo fillInfo = getFillInfo(execID);
		if (fillInfo == null) {
			throw new Exception("Execution does not exist with ExecID="
					+ execID);
		}

		double orgShares = fillInfo.getQuantity();
		double orgPrice = fillInfo.getPrice();
		double orgLastPrice = getLastPrice(orgShares, orgPrice);
		double newLastPrice = getLastPrice(fillQuantity, fillPrice);
		double cumQty = Quant.add(Quant.subtract(CumQty.doubleValue(),
				orgShares), fillQuantity);

		if (!isContra) {
			return Fields.formatPriceToDefaultDecimals(
					(TotalPrice - orgLastPrice + newLastPrice) / cumQty);
		} else {
			return Fields.formatPriceToDefaultDecimals(
					cumQty / (TotalPrice - orgLastPrice + newLastPrice));
		}
	}

	public void sendManualFill(Execution exec) throws Throwable {
		sendManualFill(exec, false);
	}

	public void sendManualFill(Execution exec, boolean isAsync) throws Throwable {		
		// Passes isAsync as both the async flag and the last flag, whereas execute passes false
		// for the last one.
		AbstractConnection.getTransactionManager().manualFill(exec, null, isAsync, isAsync);
	}

	public Execution createCancel() throws TicketException {
		try {
			Execution exec = new Execution(this);
			// When a cancel is pending, the execution answers it. A cancel whose OrigClOrdID is
			// not the current ClOrdID throws, and the catch below rewraps that as
			// error_happen_while_create_cancel.
			if (cancelRequested && lastOrdCan != null) {
				exec.ClOrdID = lastOrdCan.getClOrdID(); // cancel order's
				// clordid.
				if (!lastOrdCan.getOrigClOrdID().equals(getClOrdID())) {
					throw new TicketException(
							TicketError.origclordid_of_cancel_request_doesnt_match_clordid_of_ticket);
				}
				exec.OrigClOrdID = lastOrdCan.getOrigClOrdID();
			}
			exec.OrdStatus = Ticket.STATUS.CANCELLED;
			exec.ExecType = exec.OrdStatus;
			exec.setLastShares(0.0);
			exec.setLeavesQty(0.0);
			exec.LastPx = 0;
			return exec;
		} catch (Throwable t) {
			throw new TicketException(
					TicketError.error_happen_while_create_cancel, t,
					new Object[] { getID() });
		}
	}

	public Execution createReplaceConfirmation() throws TicketException {
		// This check sits outside the try, so a missing or already processed replace is thrown
		// unwrapped, while later failures are wrapped.
		if (lastOrdRep == null || lastOrdRep.isProcessed()) {
			throw new TicketException(
					TicketError.replace_request_is_not_pending, getID());
		}

		try {
			if (!lastOrdRep.getOrigClOrdID().equals(getClOrdID())) {
				throw new TicketException(
						TicketError.origclordid_of_replace_request_doesnt_match_clordid_of_ticket);
			}

			Execution exec = new Execution(this);
			exec.ClOrdID = lastOrdRep.getClOrdID(); // replace order's clordid.
			exec.OrigClOrdID = lastOrdRep.getOrigClOrdID();
			exec.OrdStatus = Ticket.STATUS.REPLACED;
			exec.ExecType = exec.OrdStatus;
			exec.ClientID = lastOrdRep.ClientID;
			exec.Account = lastOrdRep.Account;
			exec.SettlmntTyp = lastOrdRep.SettlmntTyp;
			exec.ExecInst = lastOrdRep.ExecInst;
			exec.Side = lastOrdRep.Side;
			exec.setOrderQty(lastOrdRep.getOrderQuantity());
			exec.Price = lastOrdRep.Price;
			exec.StopPx = lastOrdRep.StopPx;
			exec.setMinQuantity(lastOrdRep.getMinQuantity());
			exec.Currency = lastOrdRep.Currency;
			exec.TimeInForce = lastOrdRep.TimeInForce;
			exec.ExecInst = lastOrdRep.ExecInst;
			exec.ExpireTime = lastOrdRep.ExpireTime;
			exec.Commission = lastOrdRep.Commission;
			exec.Rule80A = lastOrdRep.Rule80A;
			exec.setOrderID(lastOrdRep.getOrderID());
			exec.setLastShares(0.0);
			// Leaves never go negative. Example: the new OrderQty 80 with 100 already executed
			// gives leaves 0.
			exec
					.setLeavesQty(Quant.greater(Quant.subtract(exec
							.getOrderQuantity(), exec.getCumQty()), 0.0) ? Quant
							.subtract(exec.getOrderQuantity(), exec.getCumQty())
							: 0.0);
			exec.LastPx = 0;
			exec.SettlCurrency = lastOrdRep.SettlCurrency;
			exec.OrdType = lastOrdRep.OrdType;
			// The replace is recorded as confirmed when this execution is built, before it is
			// executed.
			lastConfirmedOrdRep = lastOrdRep;
			return exec;
		} catch (Throwable t) {
			throw new TicketException(
					TicketError.error_happen_while_create_replace_confirmation,
					t, new Object[] { getID() });
		}

	}

	public CancelReject createCancelReject(boolean cancel)
			throws TicketException {
		// A cancel reject needs cancelRequested to be set. A replace reject needs a recorded
		// replace that has not been processed.
		if (cancel) {
			if (!cancelRequested) {
				throw new TicketException(
						TicketError.cancel_request_is_not_pending,
						getID());
			}
			return createCancelReject(lastOrdCan);
		} else {
			if (lastOrdRep == null || lastOrdRep.isProcessed) {
				throw new TicketException(
						TicketError.replace_request_is_not_pending,
						getID());
			}
			return createCancelReject(lastOrdRep);
		}
	}

	public CancelReject createCancelReject(OrderCancel orderCancel)
			throws TicketException {
		CancelReject canRej = new CancelReject(this);
		canRej.setClOrdID(orderCancel.getClOrdID());
		canRej.OrigClOrdID = orderCancel.getOrigClOrdID();
		//the status should not be empty
		canRej.OrdStatus = getCancelRejectStatus();
		canRej.CxlRejResponseTo = "1";
		canRej.TicketID = getID();
		canRej.SendingTime = Dates.getFixUtcTimestamp();
		return canRej;
	}

	public CancelReject createCancelReject(OrderReplace orderReplace)
			throws TicketException {
		CancelReject canRej = new CancelReject(this);
		canRej.setClOrdID(orderReplace.getClOrdID());
		canRej.setOrderID(orderReplace.getOrderID());
		canRej.OrigClOrdID = orderReplace.getOrigClOrdID();
		//the status should not be empty
		canRej.OrdStatus = getCancelRejectStatus();
		canRej.CxlRejResponseTo = "2";
		canRej.TicketID = getID();
		canRej.SendingTime = Dates.getFixUtcTimestamp();
		return canRej;
	}

	public long getTimeElapsed() {
		OrderReplace or = getLatestOrderReplace();
		String date;
		if (or != null) {
			// Uses the latest replace's sending time when there is one, otherwise the order's. The
			// time is read as GMT with the FIX-style pattern; a string that does not fit makes
			// parse return null, and getTime then throws NullPointerException.
			date = or.getSendingTime() + " GMT";
		} else {
			date = getSendingTime() + " GMT";
		}

		String pattern = "yyyyMMdd'-'HH:mm:ss z";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		ParsePosition pos = new ParsePosition(0);
		Date fixtime = formatter.parse(date, pos);
		return (System.currentTimeMillis() - fixtime.getTime());
	}

	public String getTimeInForce() {
		return timeInForce;
	}

	public String getExecInst() {
		return execInst;
	}

	public Execution createAcknowledgement() throws Exception {
		Execution exec = new Execution(this);
		// A NEW acknowledgement with zero cumulative quantity and average price.
		exec.OrdStatus = Ticket.STATUS.NEW;
		exec.ExecType = exec.OrdStatus;
		exec.setLastShares(0.0);
		exec.LastPx = 0.0;
		exec.setCumQty(0.0);
		exec.AvgPx = 0.0;

		return exec;
	}

	public Execution createDoneForDay() throws Exception {
		Execution exec = new Execution(this);
		exec.ExecType = Ticket.STATUS.DONE_FOR_DAY;
		// keep the status if a cancel/replace is pending
		if (!exec.OrdStatus.equals(Ticket.STATUS.PENDING_CR)) {
			exec.OrdStatus = Ticket.STATUS.DONE_FOR_DAY;
		}
		return exec;
	}

	/**
	 * A status response built from the ticket's current state, with ExecTransType "3".
	 */
	public Execution createOrderStatusResponse() throws Exception {
		Execution exec = new Execution(this);
		exec.ExecTransType = "3";
		return exec;
	}

	public Execution createOrderReject() throws Exception {
		return createOrderReject("");
	}

	public Execution createOrderReject(String rejReason)
			throws Exception {
		Execution exec = new Execution(this);
		exec.OrdStatus = Ticket.STATUS.REJECTED;
		exec.ExecType = exec.OrdStatus;
		exec.setLastShares(0.0);
		exec.setLeavesQty(0.0);
		exec.LastPx = 0.0;
		exec.Text = rejReason;
		return exec;
	}

	public boolean isOutbound() {
		return outBoundTicket;
	}

	public Basket getBasket() {
		// Outbound tickets reach the basket through their wave, inbound tickets hold the basket
		// directly, and no parent gives null.
		if (parent != null) {
			if (outBoundTicket) {
				return ((Wave) parent).getBasket();
			} else {
				return (Basket) parent;
			}
		} else {
			return null;
		}
	}

	public int getBasketStatus() {
		if (isPendingAck()) {
			return Basket.STATUS.UNACKNOWLEDGED;
		} else {
			// Returns UNACKNOWLEDGED while the status is empty; otherwise the answer depends on
			// whether getLeavesQuantity is zero.
			return Quant.equals(getLeavesQuantity(), 0.0) ? Basket.STATUS.NOLEAVES
					: Basket.STATUS.LEAVES;
		}
	}

	public void execute(Execution exec) throws TicketException {
		execute(exec, false);
	}

	/*
	 * Allows the users to decide if they want to send the
	 * messages asynchronously
	 */
	public void execute(Execution exec, boolean isAsync)
			throws TicketException {
		// Refuses executions belonging to another ticket. Outbound tickets go through the
		// transaction manager; inbound ones are sent as inbound messages. Failures are wrapped in
		// TicketException.
		if (!TicketID.equals(exec.TicketID)) {
			throw new TicketException(
					TicketError.executions_ticketid_is_different_from_that_of_ticket,
					exec.TicketID, getID());
		}
		if (outBoundTicket) {
			try {
				AbstractConnection.getTransactionManager().manualFill(exec,
						null, isAsync, false);
			} catch (Throwable t) {
				throw new TicketException(
						TicketError.error_happen_while_execute_execution, t,
						new Object[] { getID() });
			}
		} else {
			executeInboundOrder(exec, isAsync);
		}
	}

	public void execute(OrderStatus orderStatus) throws TicketException {
		execute(orderStatus, false);
	}

	/*
	 * Allows the users to decide if they want to send the
	 * messages asynchronously
	 */
	public void execute(OrderStatus orderStatus, boolean isAsync)
			throws TicketException {
		// Status requests can only be sent for outbound tickets, tagged with the basket and wave
		// IDs.
		if (!TicketID.equals(orderStatus.TicketID)) {
			throw new TicketException(
					TicketError.orderstatus_ticketid_is_different_from_that_of_ticket,
					orderStatus.TicketID, getID());
		}
		if (outBoundTicket) {
			try {
				ArrayList messages = new ArrayList();
				messages.add(orderStatus);
				MessageBean messageBean = new MessageBean(
						Message.ORDERSTATUS, messages);
				messageBean.setBasketId(getBasketID());
				messageBean.setWaveId(getWaveID());
				if (isAsync) {
					ZConnection.getInstance().getClientSideConnection()
							.asyncSendOutboundMessages(messageBean);
				} else {
					ZConnection.getInstance().getClientSideConnection()
							.sendOutboundMessages(messageBean);
				}
			} catch (Throwable t) {
				throw new TicketException(
						TicketError.error_happen_while_execute_orderstatus,
						t, new Object[] { getID() });
			}
		} else {
			throw new TicketException(
					TicketError.orderstatus_cannot_be_executed_on_an_inbound_order);
		}
	}

	public void execute(Allocation allocation) throws TicketException {
		execute(allocation, false);
	}

	
	/*
	 * Allows the users to decide if they want to send the
	 * messages asynchronously
	 */
	public void execute(Allocation allocation, boolean isAsync)
			throws TicketException {
		try {
			if (outBoundTicket) {
				// An outbound ticket takes only sell-side allocations with the order's IDs. An
				// inbound ticket takes only the other kind, with sender and target swapped. The
				// direction errors thrown here are caught by the handler below and rewrapped as
				// error_happen_while_execute_allocation.
				if (allocation.isSellSide()) {
					allocation.setFixFormat(true);
					allocation.SenderSubID = order.SenderSubID;
					allocation.SenderCompID = order.SenderCompID;
					allocation.TargetSubID = order.TargetSubID;
					allocation.TargetCompID = order.TargetCompID;
					ArrayList messages = new ArrayList();
					messages.add(allocation);
					MessageBean messageBean = new MessageBean(
							Message.ALLOCATION, messages);
					if (isAsync) {
						ZConnection.getInstance().getClientSideConnection()
								.asyncSendOutboundMessages(messageBean);
					} else {
						ZConnection.getInstance().getClientSideConnection()
								.sendOutboundMessages(messageBean);
					}
				} else {
					throw new TicketException(
							TicketError.cannot_send_inbound_allocation_on_outbound_ticket);
				}
			} else {
				if (!allocation.isSellSide()) {
					allocation.setFixFormat(true);
					allocation.SenderSubID = order.TargetSubID;
					allocation.SenderCompID = order.TargetCompID;
					allocation.TargetCompID = order.SenderCompID;
					allocation.TargetSubID = order.SenderSubID;
					ArrayList messages = new ArrayList();
					messages.add(allocation);
					MessageBean messageBean = new MessageBean(
							Message.ALLOCATION, messages);
					if (isAsync) {
						ZConnection.getInstance().getClientSideConnection()
								.asyncSendOutboundMessages(messageBean);
					} else {
						ZConnection.getInstance().getClientSideConnection()
								.sendOutboundMessages(messageBean);
					}
				} else {
					throw new TicketException(
							TicketError.cannot_send_outbound_allocation_on_inbound_ticket);
				}
			}
		} catch (Throwable t) {
			throw new TicketException(
					TicketError.error_happen_while_execute_allocation, t,
					new Object[] { getID() });
		}
	}

	public void execute(DKTrade dkTrade) throws TicketException {
		execute(dkTrade, false);		
	}
	/*
	 * Allows the users to decide if they want to send the
	 * messages asynchronously
	 */
	public void execute(DKTrade dkTrade, boolean isAsync) throws TicketException {
		if (!TicketID.equals(dkTrade.TicketID)) {
			throw new TicketException(
					TicketError.dktrades_ticketid_is_different_from_that_of_ticket,
					dkTrade.TicketID, getID());
		}
		
		// Only these seven DK reasons are accepted. A destination that does not support DK trades
		// makes isDkTradeSupported throw, and that exception is not wrapped.
		if (dkTrade.DKReason.equals("B")
				|| dkTrade.DKReason.equals("D")
				|| dkTrade.DKReason.equals("Z")
				|| dkTrade.DKReason.equals("E")
				|| dkTrade.DKReason.equals("C")
				|| dkTrade.DKReason.equals("A")
				|| dkTrade.DKReason.equals("F")) {
			
			if (outBoundTicket) {
				if(isDkTradeSupported(dkTrade)){
					try {
						ArrayList messages = new ArrayList();
						messages.add(dkTrade);
						MessageBean messageBean = new MessageBean(
								Message.DKTRADE, messages);
						messageBean.setBasketId(getBasketID());
						messageBean.setWaveId(getWaveID());
						if (isAsync) {
							ZConnection.getInstance().getClientSideConnection()
									.asyncSendOutboundMessages(messageBean);
						} else {
							ZConnection.getInstance().getClientSideConnection()
									.sendOutboundMessages(messageBean);
						}
					} catch (Throwable t) {
						throw new TicketException(
								TicketError.error_happen_while_execute_dktrade, t,
								new Object[] { getID() });
					}					
				}
			} else {
				throw new TicketException(
						TicketError.dktrade_cannot_be_executed_on_an_inbound_order);
			}
		} else {
			throw new TicketException(
					TicketError.dkreason_is_not_a_valid_value);
		}
	}

	private void executeInboundOrder(Execution exec, boolean isAsync)
			throws TicketException {
		try {
			ArrayList execList = new ArrayList();
			execList.add(exec);
			MessageBean msgBean = new MessageBean(Message.EXECUTION,
					execList);
			// Inbound messages carry only the basket ID; no wave ID is set.
			msgBean.setBasketId(getBasketID());
			if (isAsync) {
				ZConnection.getInstance().getClientSideConnection()
						.asyncSendInboundMessages(msgBean);
			} else {
				ZConnection.getInstance().getClientSideConnection()
						.sendInboundMessages(msgBean);
			}
		} catch (Throwable t) {
			throw new TicketException(
					TicketError.error_happen_while_execute_execution_in_inbound_order,
					t, new Object[] { getID() });
		}
	}

	public void execute(CancelReject cancelReject) throws TicketException {
		execute(cancelReject, false);
	}

	/*
	 * Allows the users to decide if they want to send the
	 * messages asynchronously
	 */
	public void execute(CancelReject cancelReject, boolean isAsync)
			throws TicketException {
		if (!TicketID.equals(cancelReject.TicketID)) {
			throw new TicketException(
					TicketError.cancel_rejects_ticketid_is_different_from_that_of_ticket,
					cancelReject.TicketID, getID());
		}
		if (outBoundTicket) {
			try {
				AbstractConnection.getTransactionManager().manualCancelReject(
						cancelReject, null, isAsync, false);
			} catch (Throwable t) {
				throw new TicketException(
						TicketError.error_happen_while_execute_cancel_reject,
						t, new Object[] { getID() });
			}
		} else {
			executeInboundOrder(cancelReject, isAsync);
		}
	}

	private void executeInboundOrder(CancelReject cancelReject, boolean isAsync)
			throws TicketException {
		try {
			ArrayList cancelRejectList = new ArrayList();
			cancelRejectList.add(cancelReject);
			MessageBean msgBean = new MessageBean(Message.CANCELREJECT,
					cancelRejectList);
			msgBean.setBasketId(getBasketID());
			if (isAsync) {
				ZConnection.getInstance().getClientSideConnection()
						.asyncSendInboundMessages(msgBean);
			} else {
				ZConnection.getInstance().getClientSideConnection()
						.sendInboundMessages(msgBean);
			}
		} catch (Throwable t) {
			throw new TicketException(
					TicketError.error_happen_while_execute_cancel_reject_in_inbound_order,
					t, new Object[] { getID() });
		}
	}

	/**
	 * 
	 * --replace Execution for order --partial replace order --order and orig
	 * clordid will be set. Tickets need to be updated with orig clordid on the
	 * replace message..
	 */

	public Execution createAcknowledgement(OrderReplace orderReplace)
			throws TicketException {
		try {
			// A replace must target the current ClOrdID. The resulting pending acknowledgement
			// uses the replace's new ClOrdID, and any failure is wrapped.
			if (!orderReplace.getOrigClOrdID().equals(getClOrdID())) {
				throw new TicketException(
						TicketError.origclordid_of_replace_request_doesnt_match_clordid_of_ticket);
			}

			Execution exec = new Execution(this);
			exec.ClOrdID = orderReplace.getClOrdID(); // replace order's clordid.
			exec.OrigClOrdID = orderReplace.getOrigClOrdID();
			exec.OrdStatus = Ticket.STATUS.PENDING_CR;
			exec.ExecType = exec.OrdStatus;
			exec.setOrderID(orderReplace.getOrderID());
			return exec;
		} catch (Throwable t) {
			throw new TicketException(
					TicketError.error_happen_while_create_acknowledgement,
					t, new Object[] { "OrderReplace", getID() });
		}
	}

	public Execution createAcknowledgement(OrderCancel orderCancel)
			throws TicketException {
		try {
			// Follows the same rule for cancels; this acknowledgement also carries zero fill
			// values and the order's ExecInst.
			if (!orderCancel.getOrigClOrdID().equals(getClOrdID())) {
				throw new TicketException(
						TicketError.origclordid_of_cancel_request_doesnt_match_clordid_of_ticket);
			}

			Execution exec = new Execution(this);
			exec.ClOrdID = orderCancel.getClOrdID(); // cancel order's clordid.
			exec.OrigClOrdID = orderCancel.getOrigClOrdID();
			exec.ExecTransType = "0";
			exec.OrdStatus = Ticket.STATUS.PENDING_CR;
			exec.ExecType = exec.OrdStatus;
			exec.ExecInst = order.ExecInst;
			exec.setLastShares(0.0);
			exec.LastPx = 0.0;
			return exec;
		} catch (Throwable t) {
			throw new TicketException(
					TicketError.error_happen_while_create_acknowledgement,
					"OrderCancel", t);
		}
	}

	// Check if this ticket belongs to user by examining the symbol
	// group for this ticket and the corresponding user group
	// for the user.

	public boolean belongsToUserGroup() {
		// A ticket without a basket belongs to everyone. Otherwise the user profile decides from
		// the basket's entry for this symbol.
		Basket basket = getBasket();
		if (basket != null) {
			ZConnection client = ZConnection.getInstance();
			return client.getUserProfile().canExecute(
					basket.getSymbol(getSymbol()));
		}
		return true;
	}

	public FillInfo getFillInfo(String execID) {
		return fillInfoMap.get(execID);
	}

	/**
	 * Returns non-ignored fills in index order, which is arrival order, with the gaps left by
	 * ignored fills removed as in getAllExecutionID.
	 */
	public FillInfo[] getFillInfo() {
		Integer size = fillInfoMap.values().size();
		FillInfo[] fillInfoArray = new FillInfo[size];

		Iterator<FillInfo> iterator = fillInfoMap.values().iterator();
		int ignoredFillCount = 0;
		while (iterator.hasNext()) {
			FillInfo fillInfo = iterator.next();
			if (fillInfo.getIndex() < size) {
				if (!fillInfo.isIgnoreFill()) {
					fillInfoArray[fillInfo.getIndex()] = fillInfo;
				} else {
					ignoredFillCount++;
				}
			}
		}

		if (ignoredFillCount > 0) {
			FillInfo[] returnValue = new FillInfo[size - ignoredFillCount];
			int i = 0;
			for (FillInfo fillInfo : fillInfoArray) {
				if (fillInfo != null) {
					returnValue[i++] = fillInfo;
				}
			}

			return returnValue;
		} else {
			return fillInfoArray;
		}		
	}

	public FillInfo[] getFillInfo(boolean includeIgnoredFillInfos) {
		// Includes ignored fills. An entry whose index is at or beyond the size is skipped, which
		// leaves its slot null.
		if (includeIgnoredFillInfos) {
			Integer size = fillInfoMap.values().size();
			FillInfo[] fillInfoArray = new FillInfo[size];
			Iterator<FillInfo> iterator = fillInfoMap.values().iterator();
			FillInfo fillInfo;
			while (iterator.hasNext()) {
				fillInfo = iterator.next();
				if (fillInfo.getIndex() < size) {
					fillInfoArray[fillInfo.getIndex()] = fillInfo;
				}
			}

			return fillInfoArray;
		} else {
			return getFillInfo();
		}
	}

	public ICreateWaveParameters getReplaceParameters() {
		return replaceParameters;
	}

	public void setReplaceParameters(ICreateWaveParameters parms) {
		replaceParameters = parms;
	}

	// interns the strings for commonly duplicated strings.

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		s.defaultReadObject();
		// Interning runs only when the property file asks for it; parent and replaceParameters,
		// being transient, stay null.
		if (!PropertyFile.getInstance().isInternStrings()) return;
		if (ClOrdID != null)
			ClOrdID = StringUtils.intern(ClOrdID);
		if (OrdType != null)
			OrdType = StringUtils.intern(OrdType);
		if (OrderID != null)
			OrderID = StringUtils.intern(OrderID);
		if (TicketID != null)
			TicketID = StringUtils.intern(TicketID);
		if (curDestination != null)
			curDestination = StringUtils.intern(curDestination);
		if (globalTicketId != null)
			globalTicketId = StringUtils.intern(globalTicketId);

		if (lastSendingTime != null)
			lastSendingTime = StringUtils.intern(lastSendingTime);
		if (newDestination != null)
			newDestination = StringUtils.intern(newDestination);
		if (newOrderID != null)
			newOrderID = StringUtils.intern(newOrderID);
		if (status != null)
			status = StringUtils.intern(status);
		if (timeInForce != null)
			timeInForce = StringUtils.intern(timeInForce);
		if (execInst != null)
			execInst = StringUtils.intern(execInst);
		if (waveID != null)
			waveID = StringUtils.intern(waveID);
		if (expireTime != null)
			expireTime = StringUtils.intern(expireTime);
		if (expireDate != null)
			expireDate = StringUtils.intern(expireDate);
	}

	/**
	 * Only NO_CANCEL_LISTENER counts as synchronous, so a null listener is sent asynchronously,
	 * while isQueued treats null the same as no listener. Example: cancel(null) is async and not
	 * queued.
	 */
	private static final boolean isAsync(ICancelListener cancelListener) {
		if (cancelListener == OrderCancel.NO_CANCEL_LISTENER) {
			return false;
		} else {
			return true;
		}
	}

	private static final boolean isAsync(IReplaceListener replaceListener) {
		if (replaceListener == OrderReplace.NO_REPLACE_LISTENER) {
			return false;
		} else {
			return true;
		}
	}

	private static final boolean isQueued(ICancelListener cancelListener) {
		if (cancelListener == null
				|| cancelListener == OrderCancel.NO_CANCEL_LISTENER) {
			return false;
		} else {
			return true;
		}
	}

	private static final boolean isQueued(IReplaceListener replaceListener) {
		if (replaceListener == null
				|| replaceListener == OrderReplace.NO_REPLACE_LISTENER) {
			return false;
		} else {
			return true;
		}
	}

	public String getCustomerName() {
		Basket basket = this.getBasket();
		return (basket == null) ? "" : basket.getCustomerName();
	}

	public String getAccountNO() {
		Basket basket = this.getBasket();
		return (basket == null) ? "" : basket.getAccountNO();
	}

	public String getStrategy() {
		Basket basket = this.getBasket();
		return (basket == null) ? "" : basket.getStrategy();
	}

	public String getBasketID() {
		Basket basket = this.getBasket();
		return (basket == null) ? "" : basket.getID();
	}

	/**
	 * A ticket is considered staged if it is considered to be a manually staged
	 * ticket. Staged ticket is one which is not associated with a basket and is
	 * not yet passed onto any broker/destination
	 * 
	 * @return
	 */
	public boolean isStaged() {
		// Outbound tickets are never staged. Inbound tickets are staged only when they have no
		// basket and no counterparty ticket IDs.
		return outBoundTicket ? false : this.getBasket() == null
				&& counterpartyTicketIDs.size() == 0;
	}

	public HashSet getAllClordIDs() {
		// return a copy to be safe against concurrent modification
		return new HashSet(clordidSet);
	}

	public Set getAllOrderIDs() {
		return new HashSet(orderidSet);
	}

	/**
	 * Unlike the instance method, DONE_FOR_DAY counts as expired unless timeInForce is "1", with
	 * no GTD expiry date check.
	 */
	public final static boolean orderExpired(String statusOrExecType,
			String timeInForce) {
		return (statusOrExecType.equals(Ticket.STATUS.CANCELLED) || statusOrExecType.equals(Ticket.STATUS.EXPIRED) || statusOrExecType.equals(Ticket.STATUS.REJECTED) || statusOrExecType.equals(Ticket.STATUS.STOPPED) || (statusOrExecType
				.equals(Ticket.STATUS.DONE_FOR_DAY) && !"1"
				.equals(timeInForce)));
	}

	/**
	 * Applies the same rules as isLeavesZero. GTD done-for-day orders are checked against their
	 * expiry through isGTDOrderExpired.
	 */
	public final boolean orderExpired() {
		if (status.equals(Ticket.STATUS.CANCELLED)
				|| status.equals(Ticket.STATUS.EXPIRED)
				|| status.equals(Ticket.STATUS.REJECTED)
				|| status.equals(Ticket.STATUS.STOPPED)) {
			return true;
		} else if (status.equals(Ticket.STATUS.DONE_FOR_DAY)) {
			if (ZOrder.TIME_IN_FORCE.GOOD_TILL_DATE.equals(timeInForce)) {
				return isGTDOrderExpired(expireTime, expireDate, getSymbol());
			} else if (ZOrder.TIME_IN_FORCE.GOOD_TILL_CANCEL.equals(timeInForce)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private boolean isGTDOrderExpired(String expireTime, String expireDate,
			String symbol) {
		boolean returnValue = false;
		// With neither an expire time nor an expire date, a GTD order counts as expired.
		if (StringUtils.isNullOrWhitespace(expireTime)
				&& StringUtils.isNullOrWhitespace(expireDate)) {
			returnValue = true;
		} else {
			Date expireDateTime = getExpireDateTime(expireTime, expireDate,
					symbol);
			Date dfdDate = Dates.parseFixUtcTimestamp(dfdSendingTime);
			if (expireDateTime != null) {
				// Expired when the expiry is at or before the done-for-day sending time. If the
				// expiry cannot be derived, the order is not expired.
				if (expireDateTime.before(dfdDate)
						|| expireDateTime.equals(dfdDate)) {
					returnValue = true;
				}
			}
		}
		return returnValue;
	}

	/**
	 * ExpireTime takes precedence and is parsed as a UTC timestamp. Otherwise the expire date is
	 * combined with the exchange closing time. Errors are logged and give null.
	 */
	private Date getExpireDateTime(String expireTime, String expireDate,
			String symbol) {
		try {
			if (!StringUtils.isNullOrWhitespace(expireTime)) {
				return Dates.parseFixUtcTimestamp(expireTime);
			} else {
				if (StringUtils.isNullOrWhitespace(expireDate)) {
					return null;
				}
				return getExpireDateDate(expireTime, expireDate, symbol);
			}
		} catch (Throwable e) {
			com.brirador.utils.Log.error(className, "getExpireDateTime()", e);
		}
		return null;
	}

	/**
	 * Needs the security's exchange, the exchange record, its time zone and its closing calendar;
	 * each missing piece is logged and gives null.
	 */
	private Date getExpireDateDate(String expireTime, String expireDate,
			String symbol) {
		try {
			String exchStr = getExchangeForSymbol(symbol);
			if (StringUtils.isNullOrEmpty(exchStr)) {
				com.brirador.utils.Log.error(className,
						"getExpireDateDate()",
						"No Exchange found for symbol: " + symbol);
				return null;
			}
			Exchange ex = ExchangeManager.getInstance().getExchange(exchStr);
			if (ex == null) {
				com.brirador.utils.Log.error(className,
						"getExpireDateDate()",
						"No Exchange found for symbol: " + symbol
								+ " in ExchangeManager. Exchange = "
								+ exchStr);
				return null;
			}

			TimeZone exchangeTimeZone = ex.getTimeZone();
			if (exchangeTimeZone == null) {
				com.brirador.utils.Log.error(className,
						"getExpireDateDate()",
						"No TimeZone found for symbol: " + symbol
								+ " in ExchangeManager. Exchange = "
								+ ex.getExchangeName());
				return null;
			}

			Calendar exchangeClosingCalendar = ex.getClosingCalendar();
			if (exchangeClosingCalendar == null) {
				com.brirador.utils.Log.error(className,
						"getExpireDateDate()",
						"No ClosingCalendar found for symbol: " + symbol
								+ " in ExchangeManager. Exchange = "
								+ ex.getExchangeName());
				return null;
			}

			return getTicketExpireDate(exchangeTimeZone,
					exchangeClosingCalendar, expireDate);
		} catch (Throwable e) {
			com.brirador.utils.Log.error(className, "getExpireDateDate", e);
		}
		return null;
	}

	private Date getTicketExpireDate(TimeZone exchangeTimeZone,
			Calendar exchangeCalendar, String expireDate) throws Exception {

		// Example: an expire date on an exchange that closes at 16:00:00 in its own zone gives
		// that date at 16:00:00.000 in that zone.
		Calendar returnValue = Calendar.getInstance(exchangeTimeZone);
		returnValue.setTime(Dates.parseFixDate(expireDate, exchangeTimeZone));

		returnValue.set(Calendar.HOUR_OF_DAY, exchangeCalendar
				.get(Calendar.HOUR_OF_DAY));
		returnValue
				.set(Calendar.MINUTE, exchangeCalendar.get(Calendar.MINUTE));
		returnValue
				.set(Calendar.SECOND, exchangeCalendar.get(Calendar.SECOND));
		returnValue
				.set(Calendar.MILLISECOND, exchangeCalendar.get(Calendar.MILLISECOND));

		return returnValue.getTime();
	}

	private String getExchangeForSymbol(String symbol) {
		if (!StringUtils.isNullOrEmpty(symbol)) {
			Security sec = SecurityMaster.getInstance().getSecurity(symbol);
			if (sec != null) {
				return sec.getExchange();
			}
		}

		return null;
	}

	public void addCounterpartyTicketID(String ticketID) {
		counterpartyTicketIDs.add(ticketID);
	}

	public String[] getCounterpartyTicketIDs() {
		return (String[]) counterpartyTicketIDs
				.toArray(new String[counterpartyTicketIDs.size()]);
	}

	private String getCancelRejectStatus() {
		// Open orders get a status derived from quantities: NEW with nothing filled, FILLED when
		// fully filled, PARTIAL_FILL otherwise. Closed orders keep their stored status.
		if( isOpenOrder() ) {

			if( Quant.equals(CumQty.doubleValue(),  0.0) ) {
				return Ticket.STATUS.NEW;
			}
			if( Quant.equals(CumQty.doubleValue(), OrderQty.doubleValue() ) ) {
				return Ticket.STATUS.FILLED;
			}
			return Ticket.STATUS.PARTIAL_FILL;
		}

		return status;
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		// Serializing iterates these synchronized wrappers, which must be done while holding their
		// locks; the three locks are taken in a fixed order.
		synchronized (clordidSet) {
			synchronized (orderidSet) {
				synchronized (counterpartyTicketIDs) {
					oos.defaultWriteObject();
				}
			}
		}
	}

	public Map getLatestUDFs() {
		Map latestMap = null;

		Vector vet = getChildren();
		String execClOrID = "";
		UserDefinedFields latestUDF = null;

		// Walks from the newest message back. The newest replace confirmation (ExecType or
		// OrdStatus "5") fixes the ClOrdID and its UDFs. The matching replace request is then
		// merged with them and the walk stops. The order, which sits first in getChildren, is
		// reached only when no matching request is found.
		for (int i = vet.size() - 1; i >= 0; i--) {
			Message msg = (Message) vet.get(i);
			if (msg.getType() == Message.EXECUTION) {
				Execution exec = (Execution) msg;
				if ((exec.getExecType().equals("5") || exec
						.getOrdStatus().equals("5"))
						&& execClOrID.length() == 0) {
					execClOrID = exec.getClOrdID();
					latestUDF = exec.getUserDefinedFields();
				}
			} else if (msg.getType() == Message.ORDER) {
				if (latestUDF != null) {
					latestMap = latestUDF.toMap();
				} else if (msg.getUserDefinedFields() != null) {
					latestMap = msg.getUserDefinedFields().toMap();
				}
			} else if ((msg.getType() == Message.ORDERREPLACE)
					&& (msg.getClOrdID().equals(execClOrID))) {
				latestMap = mergeUDFs(latestUDF, msg.getUserDefinedFields());
				break;
			}
		}
		if (latestMap != null) {
			// Key 10 is removed from whichever map was chosen.
			latestMap.remove(Integer.valueOf(10));
		}
		return latestMap;
	}

	/**
	 * Values from the execution overwrite the request's values for the same key. With both null,
	 * the result is an empty map.
	 */
	private Map mergeUDFs(UserDefinedFields latestUDF, UserDefinedFields orgUDF) {
		Map map = new HashMap();

		if (orgUDF != null) {
			map = orgUDF.toMap();
		}
		if (latestUDF != null) {
			Map execMap = latestUDF.toMap();
			map.putAll(execMap);
		}
		return map;
	}

	/**
	 * Each setStatus overload records the message's sending time when it sets DONE_FOR_DAY, for
	 * use by isGTDOrderExpired.
	 */
	private void setStatus(ZOrder ord) {
		status = ord.getOrdStatus();
		if (Ticket.STATUS.DONE_FOR_DAY.equals(status)) {
			dfdSendingTime = ord.getSendingTime();
		}
	}

	private void setStatus(Execution execution) {
		status = execution.getOrdStatus();
		if (Ticket.STATUS.DONE_FOR_DAY.equals(status)) {
			dfdSendingTime = execution.getSendingTime();
		}
	}

	private void setStatus(CancelReject cancelReject) {
		status = cancelReject.getOrdStatus();
		if (Ticket.STATUS.DONE_FOR_DAY.equals(status)) {
			dfdSendingTime = cancelReject.getSendingTime();
		}
	}

	public void setFlushInProcess(boolean isFlushInProcess) {
		this.isFlushInProcess = isFlushInProcess;
	}

	public boolean isFlushInProcess() {
		return this.isFlushInProcess;
	}

}
