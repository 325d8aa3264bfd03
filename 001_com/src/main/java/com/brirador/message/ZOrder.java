/*
 * Models a new-order message (MsgType "D") as public fields, filled either by static factories or
 * by parsing a delimited tag=value string. The routed createOrder first turns OrderData and basket
 * settings into a concrete destination. It then calls the core factory, which validates side,
 * price and HandlInst, sets comp IDs, a fresh ClOrdID, TicketID and currency, and afterwards
 * overlays OrderData values. toRawString writes the order tags in a fixed order, and
 * toPersistString adds a market snapshot under negative tags that the parsing constructor reads
 * back. setUserDefinedField is overridden so that known tags set as UDFs land in the typed fields.
 */
package com.brirador.message;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.IQuantity;
import com.brirador.base.OrderData;
import com.brirador.base.Quant;
import com.brirador.base.Security;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.neuron.client.IData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.CommonFields;
import com.brirador.utils.DestinationStrategy;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.StringUtils;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.ClorderID;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class ZOrder extends OrderMessage implements IData, CommonFields {

	/**
	 * Order type codes written to tag 40; requiresPrice, isLimit, isMarket, isStop and
	 * ordTypeWithPriceAllowed classify them.
	 */
	public static final String  MARKET			= "1";
	public static final String  LIMIT			= "2";
	public static final String  STOP			= "3";
	public static final String  STOP_LIMIT		= "4";
	public static final String  MARKET_ON_CLOSE = "5";
	public static final String  LIMIT_OR_BETTER = "7";
	public static final String  LIMIT_ON_CLOSE  = "B";
	public static final String  PEGGED          = "P";
	public static final String  FUNARI          = "I";
	public static final String  FOREX_LIMIT     = "F";
	public static final String  PREVIOUSLY_QUOTED = "D";
	public static final String  PREVIOUSLY_INDICATED = "E";
	public static final String  FOREX_PREVIOUSLY_QUOTED = "H";
	public static final String  ICEBERG        = "Z";
	public static final String  FOREX_SWAP     = "G";

	/**
	 * Same five types as isLimit. requiresPrice("2") is true, but requiresPrice("P") is false even
	 * though ordTypeWithPriceAllowed("P") is true.
	 */
	public static boolean requiresPrice(String s) {
		return LIMIT.equals(s) ||
		LIMIT_OR_BETTER.equals(s) ||
		LIMIT_ON_CLOSE.equals(s) ||
		STOP_LIMIT.equals(s) ||
		FUNARI.equals(s);
	}

	public static boolean requiresDiscretion(String discretionInst)
	{
		// Anything except NONE ("6") counts as requiring discretion, including null and the empty
		// string.
		return !DISCRETION_INST.NONE.equals(discretionInst);
	}

	public void setTimeInForce(String t)
	{
		this.TimeInForce = t;
		// Only GOOD_TILL_DATE ("6") stamps a default ExpireTime, formatted as a FIX UTC timestamp.
		// The factories, applyAlgorithmOptions and the parser assign TimeInForce directly, so they
		// get no default ExpireTime.
		if (TIME_IN_FORCE.GOOD_TILL_DATE.equals(t))
		{
			ExpireTime = Dates.formatFixUtcTimestamp(Dates.getExpireTimeDefault());
		}
	}



	/**
	 * setKey and setClOrdID keep key and ClOrdID equal. The factories assign ClOrdID directly, so
	 * key stays "" until one of those setters or setGlobalClOrdID runs.
	 */
	private String key = "";
	private String ClOrdID = "";

	public String ExecBroker = "";
	public String SettlmntTyp = "0";
	public String FutSettDate = "";
	public String ProcessCode = "";
	public String SecurityType = "";
	public String OptAttribute = "";      // Option Suffix
	public String SecurityExchange = "";
	public String Issuer = "";
	public String SecurityDesc = "";
	/**
	 * NaN is the unset marker; parsing tag 140 falls back to the current value, so a bad number
	 * keeps NaN.
	 */
	public double PrevClosePx = Double.NaN;
	public String Side = "";
	public String ReportToExch = "";  // Y or N
	public String LocateReqd = "";    // Y or N
	/**
	 * Each order owns its own mutable quantity. setOrderQty and tag 38 parsing update it in place,
	 * and copy writes the value into the clone's own instance rather than sharing it.
	 */
	private IQuantity OrderQty = Quant.createZeroQuantity();
	public double CashOrderQty = 0;
	public String OrdType = "";
	public double Price = 0;
	public double Price2 = Double.NaN;
	public double StopPx = 0;
	public String Currency = "";
	public String TimeInForce = TIME_IN_FORCE.DAY;
	public String ExpireTime = "";
	/**
	 * toRawString writes tag 12 only when Commission >= 0, so the default -1 is never sent.
	 */
	public double Commission = -1;
	public String CommType = "";
	public String Rule80A = "";
	public String ForexReq = "";
	public String SettlCurrency = "";   //Currency of the settlement.
	public String Text = "";
	public String FutSettDate2 = "";
	/**
	 * Tag 192 is written only when this is above zero, so -1 leaves it out.
	 */
	public double OrderQty2 = -1;
	public String OpenClose = "";
	public int CoveredOrUncovered = -1;
	public int CustomerOrFirm = -1;
	public String SendingDate = "";
	public String TransactTime = "";
	public String IOIid = "";
	public String QuoteID = "";
	/**
	 * -1000 marks "no peg offset": toRawString omits tag 211 only at exactly -1000, so any other
	 * value, including 0, is sent.
	 */
	public double PegDifference = -1000;
	public int PegSelectionIndex = -1;
	private String OrigClOrdID = "";
	private String OrderID = "";
	private String CxlType = "";
	public String OrdStatus = "";

	public String EffectiveTime = "";
	public String DiscretionInst = "";
	/**
	 * Stays NaN unless tag 389 is parsed, an algorithm supplies DISCRETION_DIST, or OrderData
	 * gives a distance above zero.
	 */
	public double DiscretionOffset = Double.NaN;
	public int Product = -1;
	public String CfiCode = "";

	/**
	 * Filled only from tag 11111 when parsing. toRawString passes it with an empty tag prefix, and
	 * copy and internStrings carry it along.
	 */
	public String udfTag11111 = "";
	public static final String UDF_TAG_11111_SEPARATOR = "\u001f";

	/**
	 * Market snapshot stored with the order, set together by setBidAskLast. toPersistString writes
	 * it as tags -1 to -6 and the parsing constructor reads those tags back; toRawString leaves
	 * them out.
	 */
	public double BidPx = 0;
	public double AskPx = 0;
	public double LstPx = 0;
	public int BidSize = 0;
	public int AskSize = 0;
	public long volume = 0L;
	public ZOrder() {
		// Only the message type is set here; every other field keeps its declared default.
		setMsgType(StringUtils.intern("D"));
	}

	public static ZOrder createOrder(String symbol, String side, long quantity, String ordType, double price, String handlInst, int destinationOption, String destination) throws Exception {
		// Widens the quantity to double and delegates, so both overloads share one path.
		return createOrder(symbol, side, (double)quantity, ordType, price, handlInst, destinationOption, destination);
	}
	/**
	 *
	 * @param symbol String
	 * @param side String
	 * @param quantity double
	 * @param ordType String
	 * @param price double
	 * @param handlInst String
	 * @param destinationOption int
	 * @param destination String
	 * @return ZOrder
	 * @throws Exception
	 */
	public static ZOrder createOrder(String symbol, String side, double quantity, String ordType, double price, String handlInst, int destinationOption, String destination) throws Exception {
		// A lowercase "b" is accepted as BUY before validation. Any other value must pass
		// Fields.validateFixSide, which can throw.
		if ("b".equals(side)) {
			side = SIDE.BUY;
		}
		ZConnection zconn = ZConnection.getInstance();
		ZOrder order = new ZOrder();
		order.setDestinationName(destination);
		order.setSymbolWithSuffix(symbol);
		Fields.validateFixSide(side);
		order.Side = side;
		order.setOrderQty(quantity);
		order.OrdType = ordType;
		order.Price = price;
		// The price check applies only to isLimit types. A LIMIT order at price 0 throws unless
		// the property file allows zero or negative prices, while a MARKET order at 0 passes.
		if (isLimit(ordType) &&
				!PropertyFile.getInstance().
				allowZeroNegativePrice() &&
				price <= 0) {
			throw new Exception("Invalid value for price: " + price);
		}

		// A non-empty HandlInst must be in the Fields.HANDLINST table or creation fails. A null or
		// empty one defaults to AUTO_ORD_PUB ("2").
		if (handlInst != null && handlInst.length() != 0) {//if HandlInst already set, then validate
			if (!Fields.validateTableItem(handlInst, Fields.HANDLINST)) { //if invalid, throw exception
				throw new Exception(handlInst + "is an Invalid handling instruction.");
			}
			order.HandlInst = handlInst;
		} else
			order.HandlInst = HANDL_INST.AUTO_ORD_PUB;

		// Sender and target comp IDs come from the remote table for the destination option and
		// name. This must run before TicketID is built, because TicketID reads SenderCompID.
		zconn.getRemoteTable().setCompIDs(order, destinationOption,
				destination);

		// Every call draws a new unique ClOrdID. TicketID joins SenderCompID and ClOrdID with a
		// dot: sender "ABC" and id "17" give "ABC.17", the same form getIncomingTicketIdMapKey
		// produces.
		order.ClOrdID = ClorderID.getInstance().getUniqueId(ORDER);
		order.TicketID = order.SenderCompID + "." + order.ClOrdID;

		/* set currency based on security master */
		Security security = SecurityMaster.getInstance().getSecurity(symbol);
		// A symbol missing from the security master defaults to "USD".
		order.Currency = (security == null) ? "USD" : security.getCurrency();

		return order;
	}


	public static ZOrder createOrder(String symbol, String side, long quantity, String ordType, double price, String handlInst, OrderData orderData,String basketID) throws Exception
	{
		return createOrder(symbol, side, (double)quantity, ordType, price, handlInst, orderData,basketID);
	}

	public static ZOrder createOrder(String symbol, String side, double quantity, String ordType, double price, String handlInst, OrderData orderData,String basketID) throws Exception
	{
		// isListed is simply !isOTC, so listingInfo is only ever 0 (listed) or 1 (OTC). It selects
		// which OrderData destination option and name apply.
		int listingInfo= 1;
		if(isListed(symbol))
			listingInfo= 0;
		
		int destOption = orderData.getDestinationOption(listingInfo);
		String destName = orderData.getDestinationName(listingInfo);
		// A per-user destination is read from this symbol's entry in the basket named by basketID,
		// and the order is then routed as a specific destination. The basket and the symbol must
		// both be in the basket store.
		if(destOption == OrderData.DEST_OPTION_USER)
		{
			Basket b = ZConnection.getBasketStore().get(basketID);
			BasketSymbolStatus bss = b.getSymbol(symbol);
			destOption = OrderData.DEST_OPTION_SPECIFIC;
			destName = bss.getUserDest();
		}
		else if(destOption == OrderData.DEST_OPTION_STRATEGY)
		{
			Basket b = ZConnection.getBasketStore().get(basketID);
			BasketSymbolStatus bss = b.getSymbol(symbol);
			// The strategy is chosen by the symbol status's own listing info, not by listingInfo
			// above. setBSS runs before getDestination so the strategy can base its choice on that
			// symbol status. With no strategy the call throws.
			DestinationStrategy destinationStrategy=orderData.getDestinationStrategy(bss.getListingInfo());
			if(destinationStrategy==null)
				throw new Exception("No destination strategy available.");
			destinationStrategy.setBSS(bss);
			destOption = OrderData.DEST_OPTION_SPECIFIC;
			destName = destinationStrategy.getDestination();
		}
		// Builds the order through the core factory, then overlays the OrderData settings below.
		ZOrder order = createOrder(symbol, side, quantity, ordType, price, handlInst, destOption, destName);

		// Each OrderData value replaces the factory default only when it is non-null and
		// non-empty.
		String value=orderData.getRule80A();
		if(value!=null && value.length()>0)
			order.Rule80A= value;
		value=orderData.getExecInstruction();
		if(value!=null && value.length()>0)
			order.ExecInst= value;
		value=orderData.getExDestination();
		if(value!=null && value.length()>0)
			order.ExDestination= value;
		value=orderData.getTimeInForce();
		if(value!=null && value.length()>0)
			order.TimeInForce= value;
		// Each UDF goes through the overridden setUserDefinedField, so a known tag updates the
		// typed field: a UDF for tag 44 overwrites Price. Keys must be Integer and values String,
		// or the casts throw.
		Map udfMap=orderData.getUserDefinedFields().toMap();
		Iterator iter=udfMap.entrySet().iterator();
		Map.Entry udf;
		while(iter.hasNext())
		{
			udf=(Map.Entry)iter.next();
			order.setUserDefinedField((Integer)udf.getKey(),(String)udf.getValue());
		}

		/* display quantity is capped at the order quantity */

		double ordQty = order.OrderQty.doubleValue();
		// Display quantity is capped at the order quantity. With quantity 500 and display 100 it
		// is 100. With quantity 80 and display 100 it is 80, and when the two are equal the
		// rounded order quantity is used.
		double mfloor = (ordQty > orderData.getDisplayQuantity() ?
				orderData.getDisplayQuantity() : Math.round(ordQty));
		order.setDisplayQuantity(mfloor);

		// A negative minimum quantity means none is set. Otherwise the same cap applies, so a
		// minimum of 0 on a 500 order stays 0.
		if ( orderData.getMinQuantity() >= 0) // allow "0" minqty
		{
			double minqty = (ordQty > orderData.getMinQuantity() ? orderData.getMinQuantity() : Math.round(ordQty));
			order.setMinQuantity(minqty);
		}
		// A distance above zero sets the offset. DiscretionInst defaults to DISPLAYED_PRICE only
		// when empty, so a value already set by a tag 388 UDF above is kept.
		if(orderData.getDiscretionDistance()>0.0)
		{
			order.DiscretionOffset= orderData.getDiscretionDistance();
			if(StringUtils.isNullOrEmpty(order.DiscretionInst))
				order.DiscretionInst= DISCRETION_INST.DISPLAYED_PRICE;
		}
		// This checks OrdType after the UDF overlay, so a tag 40 UDF can switch pegging data on or
		// off.
		if(order.OrdType.equals(ZOrder.PEGGED)){
			setPeggingData(order,orderData);
		}
		// Any non-null text replaces Text, including an empty string.
		if (orderData.getText() != null)
		{
			order.Text = orderData.getText();
		}
		return order;

	}

	public static ZOrder createInboundOrder(String symbol, String side, long quantity, String ordType, double price, String targetCompID,
			String targetSubID, String senderSubID) throws Exception
			{
		// Widens the quantity to double and delegates, so both overloads share one path.
		return createInboundOrder(symbol, side, (double)quantity, ordType, price, targetCompID,targetSubID,
				senderSubID);
			}
	/**
	 *
	 * @param symbol String
	 * @param side String
	 * @param quantity double
	 * @param ordType String
	 * @param price double
	 * @param targetCompID String
	 * @param targetSubID String
	 * @param senderSubID String
	 * @return ZOrder
	 * @throws Exception
	 */
	public static ZOrder createInboundOrder(String symbol, String side, double quantity, String ordType, double price, String targetCompID,
			String targetSubID, String senderSubID) throws Exception {
		// Builds an order with no destination lookup. Price is assigned only for isLimit types, so
		// other types keep Price 0, and HandlInst is left at its inherited value.
		if ("b".equals(side)) {
			side = SIDE.BUY;
		}
		ZConnection zconn = ZConnection.getInstance();
		ZOrder order = new ZOrder();
		order.setSymbolWithSuffix(symbol);
		Fields.validateFixSide(side);
		order.Side = side;
		order.setOrderQty(quantity);
		order.OrdType = ordType;
		if (isLimit(order.OrdType)) {
			if (!PropertyFile.getInstance().
					allowZeroNegativePrice() &&
					price <= 0) {
				throw new Exception("Invalid value for price: " + price);
			}
			order.Price = price;

		}

		// The sender is fixed to "PAPER", so TicketID below always starts with "PAPER.".
		order.SenderCompID = "PAPER";
		// Use given target comp id if set, otherwise use default

		if (targetCompID != null
				&& targetCompID.length() != 0) {
			order.TargetCompID = targetCompID;
		}
		else {
			order.TargetCompID = zconn.getUserProfile().getCompId();
		}

		// Use given target sub id if set, otherwise use default

		if (targetSubID != null
				&& targetSubID.length() != 0) {
			order.TargetSubID = targetSubID;
		}
		else {
			order.TargetSubID = zconn.getUserProfile().getSubId();
		}

		// Taken as given, even when null or empty, unlike the two target IDs above, which fall
		// back to the user profile.
		order.SenderSubID = senderSubID;

		order.ClOrdID = ClorderID.getInstance().getUniqueId(ORDER);
		order.TicketID = order.SenderCompID + "." + order.ClOrdID;

		/* set currency based on security master */
		Security security = SecurityMaster.getInstance().getSecurity(symbol);
		order.Currency = (security == null) ? "USD" : security.getCurrency();

		return order;
			}

	private static void setPeggingData(ZOrder order, OrderData orderData)
	{
		// PegSelectionIndex receives a PEG_TYPE value from OrderData.
		order.PegDifference= orderData.getPegDifference();
		order.PegSelectionIndex= orderData.getPegType();
	}


	/**
	 * Only the presence of each key in the options map matters; the value is always read from the
	 * algorithm's getter. A null map changes nothing.
	 */
	public void applyAlgorithmOptions(AbstractAlgorithm algo)
	{
		/* For each option the algorithm specifies, apply the matching value
		 * to this order.
		 */
		Map options = algo.getAlgorithmOptions();
		if(options == null) {
			return;
		}
		if(options.containsKey("PEG_DELTA")) {
			PegDifference = algo.getPegDelta();
		}
		if (options.containsKey("DISPLAY_QTY"))
		{
			setDisplayQuantity(algo.getDisplayQuantity());
		}

		if (options.containsKey("DISCRETION_DIST"))
		{
			DiscretionOffset = algo.getDiscretionDist();
		}

		if (options.containsKey("MIN_QTY"))
		{
			setMinQuantity(algo.getMinQuantity());
		}

		if (options.containsKey("ACCOUNT"))
		{
			Account = algo.getAccount();
		}

		if (options.containsKey("EXDESTINATION"))
		{
			String algoExDest = algo.getExDestination();
			// ExDestination is replaced only by a non-empty value. The other options overwrite
			// their fields even with null or empty values.
			if(algoExDest != null && !algoExDest.equals("")) {
				ExDestination = algoExDest;
			}
		}

		if (options.containsKey("HANDLINST"))
		{
			HandlInst = algo.getHandlInst();
		}

		if (options.containsKey("EXECINST"))
		{
			ExecInst = algo.getExecInst();
		}

		if (options.containsKey("RULE80A"))
		{
			Rule80A = algo.getRule80A();
		}

		if (options.containsKey("TIMEINFORCE")) {
			TimeInForce = algo.getTimeInForce();
		}

		if (options.containsKey("STOP_PRICE")) {
			StopPx = algo.getStopPrice();
		}

		if (options.containsKey("TEXT")) {
			Text=algo.getText();
		}

		// The UDF block comes last, so its early return on a null or empty map skips no other
		// option.
		if (options.containsKey("UDF"))
		{
			Map orderUdfs = algo.getUDFs();
			if (orderUdfs == null || orderUdfs.size() <= 0)
			{
				return;
			}
			// Iteration holds the map's lock, so code that locks the same map cannot change it
			// mid-loop. Each entry passes through setUserDefinedField and may overwrite a typed
			// field.
			synchronized (orderUdfs)
			{
				Iterator<Map.Entry<Integer, String>> iter = orderUdfs.entrySet().iterator();
				Map.Entry<Integer, String> entry;
				while(iter.hasNext())
				{
					entry = iter.next();
					setUserDefinedField(entry.getKey(), entry.getValue());
				}
			}
		}
	}
	/** setBidAskLast
	 *
	 * @param b double
	 * @param a double
	 * @param l double
	 * @param bs int
	 * @param as int
	 * @param volume long
	 */
	public void setBidAskLast(double b, double a, double l, int bs, int as, long volume)
	{
		BidPx = b;
		AskPx = a;
		LstPx = l;
		BidSize = bs;
		AskSize = as;
		this.volume= volume;
	}

	public Message copy() {
		ZOrder cloned = new ZOrder();
		// The base class copies the inherited fields first, then this class copies its own. setKey
		// runs before setClOrdID, so the clone's key always ends up equal to the source's ClOrdID.
		cloned.copy(this);
		cloned.setOrigClOrdID(OrigClOrdID);
		cloned.setOrderID(OrderID);
		cloned.setCxlType(CxlType);
		cloned.setKey(key);
		cloned.setClOrdID(ClOrdID);
		cloned.OrdStatus = OrdStatus;
		cloned.ExecBroker = ExecBroker;
		cloned.SettlmntTyp = SettlmntTyp;
		cloned.FutSettDate = FutSettDate;
		cloned.ProcessCode = ProcessCode;
		cloned.SecurityType = SecurityType;
		cloned.OptAttribute = OptAttribute;
		cloned.SecurityExchange = SecurityExchange;
		cloned.Issuer = Issuer;
		cloned.SecurityDesc = SecurityDesc;
		cloned.Side = Side;
		cloned.ReportToExch = ReportToExch;
		cloned.LocateReqd = LocateReqd;
		cloned.OrdType = OrdType;
		cloned.Currency = Currency;
		cloned.TimeInForce = TimeInForce;
		cloned.ExpireTime = ExpireTime;
		cloned.CommType = CommType;
		cloned.Rule80A = Rule80A;
		cloned.ForexReq = ForexReq;
		cloned.SettlCurrency = SettlCurrency;
		cloned.Text = Text;
		cloned.FutSettDate2 = FutSettDate2;
		cloned.OpenClose = OpenClose;
		cloned.SendingDate = SendingDate;
		cloned.TransactTime = TransactTime;
		cloned.TicketID = TicketID;
		cloned.Product = Product;
		cloned.CfiCode = CfiCode;
		cloned.QuoteID = QuoteID;
		cloned.EffectiveTime = EffectiveTime;
		cloned.DiscretionInst = DiscretionInst;
		cloned.DiscretionOffset = DiscretionOffset;
		cloned.PegDifference = PegDifference;
		cloned.Transmit = Transmit;
		cloned.IOIid = IOIid;
		cloned.CoveredOrUncovered = CoveredOrUncovered;
		cloned.CustomerOrFirm = CustomerOrFirm;
		cloned.Commission = Commission;
		cloned.OrderQty2 = OrderQty2;
		cloned.Price = Price;
		cloned.Price2 = Price2;
		cloned.StopPx = StopPx;
		// Copies the number into the clone's own quantity object, so later changes to either
		// order's quantity do not affect the other.
		cloned.OrderQty.setDouble(OrderQty.doubleValue());
		cloned.CashOrderQty = CashOrderQty;
		cloned.PrevClosePx = PrevClosePx;
		cloned.PegSelectionIndex = PegSelectionIndex;
		cloned.setPossDupFlag(PossDupFlag);
		cloned.setPossResend(PossResend);
		cloned.BidPx = BidPx;
		cloned.AskPx = AskPx;
		cloned.LstPx = LstPx;
		cloned.BidSize = BidSize;
		cloned.AskSize = AskSize;
		cloned.volume = volume;
		cloned.udfTag11111 = udfTag11111;
		return cloned;
	}

	public ZOrder(String fixMsg) {
		// String.split takes a regular expression, so the pipe is escaped; a custom delim must
		// also be a regex.
		this(fixMsg, "\\|");
	}

	/**
	 * Parses a delimited tag=value string. Repeating groups are found from the message spec for
	 * this comp ID pair and message type "D".
	 */
	@SuppressWarnings("deprecation")
	public ZOrder(String fixMsg, String delim) {
		String[] tokens = fixMsg.split(delim);
		int i = 0;
		int fixIndex = 0;
		String Value;

		CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
		com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "D");
		while (i < tokens.length) {
			String token = tokens[i];
			int index = token.indexOf('=');
			if (index != -1) {
				try {
					// A token whose tag is not a number is logged and skipped. The explicit i++ is
					// needed because continue bypasses the increment at the loop's end.
					fixIndex = Integer.parseInt(token.substring(0, index));
					Value = StringUtils.intern(token.substring(index + 1));
				}
				catch (Exception e) {
					Log.error(getClass().getName(), "Error in setFields for tag:" + token.substring(0, index) + " in fixMsg:" + fixMsg, e);
					i++;
					continue;
				}

				MessageField msgField = message.getMessageField(fixIndex);
				if(msgField != null && msgField.field instanceof Group) {
					Group parent = (Group)msgField.field;

					int repeatNo = FormatUtil.parseInt(Value, -1);

					// Each group entry takes at least one of the remaining tokens.
					if (repeatNo < 0 || repeatNo > tokens.length - i - 1) {
						Log.error(getClass().getName(), "constructor", "Invalid repeating group count " + Value +
								" for tag:" + fixIndex + " in fixMsg:" + fixMsg);
						i++;
						continue;
					}

					IFixMessage[] fixMsgArray = new IFixMessage[repeatNo];

					// Moves past the count token. createRepeatingGroup consumes the entries and
					// returns the next unread index, which is why this branch continues without
					// the final i++.
					++i;

					// i plays the role of the current token index.

					ParsingResult<Integer> result = MessageParser.createRepeatingGroup(
							tokens, i, parent, fixMsgArray);

					// The updated token index is returned in result.getResult().

					i = result.getResult().intValue();

					// Parse errors are logged but the entries built so far are still stored.
					if(result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
						StringBuffer error = result.getErrorMessage();
						Log.error(getClass().getName(), "constructor", "Error found in FIX string: " +
								fixMsg + ". Error:" + error);
					}

					repeatingGroups.setList(fixIndex,
							MessageParser.getListOfIFixMessage(fixMsgArray));

					continue;
				}

				// Scalar tags map straight to fields. Numeric parses fall back to the field's
				// current value, so a malformed number keeps the default; Price2 alone falls back
				// to NaN. Unlisted tags go to the base class.
				switch (fixIndex) {
				case 11:
					ClOrdID = Value;
					break;

				case 54:
					Side = Value;
					break;

				case 38:
					FormatUtil.parseQuantity(Value, OrderQty);
					break;

				case 40:
					OrdType = Value;
					break;

				case 44:
					Price = FormatUtil.parseDouble(Value, Price);
					break;

				case 126:
					ExpireTime = Value;
					break;

				case 15:
					Currency = Value;
					break;

				case 59:
					TimeInForce = Value;
					break;

				case 60:
					TransactTime = Value;
					break;

				case 47:
					Rule80A = Value;
					break;

				case 77:
					OpenClose = Value;
					break;

				case 204:
					CustomerOrFirm = FormatUtil.parseInt(Value, CustomerOrFirm);
					break;

				case 58:
					Text = Value;
					break;

				case 140:
					PrevClosePx = FormatUtil.parseDouble(Value, PrevClosePx);
					break;

				case 63:
					SettlmntTyp = Value;
					break;

				case 64:
					FutSettDate = Value;
					break;

				case 76:
					ExecBroker = Value;
					break;

				case -1:
					BidPx = FormatUtil.parseDouble(Value, BidPx);
					break;

				case -2:
					AskPx = FormatUtil.parseDouble(Value, AskPx);
					break;

				case -3:
					LstPx = FormatUtil.parseDouble(Value, LstPx);
					break;

				case -4:
					BidSize = FormatUtil.parseInt(Value, BidSize);
					break;

				case -5:
					AskSize = FormatUtil.parseInt(Value, AskSize);
					break;

				case -6:
					volume = FormatUtil.parseLong(Value, volume);
					break;

				case 99:
					StopPx = FormatUtil.parseDouble(Value, StopPx);
					break;

				case 167:
					SecurityType = Value;
					break;

				case 81:
					ProcessCode = Value;
					break;

				case 12:
					Commission = FormatUtil.parseDouble(Value, Commission);
					break;

				case 13:
					CommType = Value;
					break;


				case 23:
					IOIid = Value;
					break;

				case 107:
					SecurityDesc = Value;
					break;

				case 168:
					EffectiveTime = Value;
					break;

				case 388:
					DiscretionInst = Value;
					break;

				case 389:
					DiscretionOffset = FormatUtil.parseDouble(Value,DiscretionOffset);
					break;

				case 460:
					Product = FormatUtil.parseInt(Value,Product);
					break;

				case 461:
					CfiCode = Value;
					break;

				case 640:
					Price2 = FormatUtil.parseDouble(Value, Double.NaN);
					break;

				case 152:
					CashOrderQty = FormatUtil.parseDouble(Value, CashOrderQty);
					break;

				case 121:
					ForexReq = Value;
					break;

				case 114:
					LocateReqd = Value;
					break;

				case 193:
					FutSettDate2 = Value;
					break;

				case 192:
					OrderQty2 = FormatUtil.parseDouble(Value, OrderQty2);
					break;

				case 203:
					CoveredOrUncovered = FormatUtil.parseInt(Value,CoveredOrUncovered);
					break;

				case 117:
					QuoteID = Value;
					break;

				case 113:
					ReportToExch = Value;
					break;

				case 120:
					SettlCurrency = Value;
					break;

				case 207:
					SecurityExchange = Value;
					break;

				case 106:
					Issuer = Value;
					break;

				case 206:
					OptAttribute = Value;
					break;

				case 211:
					PegDifference=FormatUtil.parseDouble(Value, PegDifference);
					break;
				case 10000:
					TicketID = Value;
					break;

				case 10001:
					// A missing or unparsable value defaults to 1, so Transmit becomes true. Any
					// other number makes it false, and no sending timestamps are set, unlike
					// setTransmit.
					int val = FormatUtil.parseInt(Value, 1);
					Transmit = (val == 1) ? true : false;
					break;

				case 11111:
					udfTag11111 = Value;
					break;

				default:
					super.setField(fixIndex, Value);
					break;
				}
			}
			else {
				Log.error(getClass().getName(), "constructor", "Error in setFields " + token + ". \"=\" cannot be found in fixMsg:" + fixMsg);
			}

			i++;
		}
	}

	/**
	 * Uses the same tag map as the parsing constructor, without tags 11, 10000, 10001 and 11111.
	 * Tags it does not know are stored as ordinary UDFs by the base class, so a UDF for tag 11
	 * does not change ClOrdID.
	 */
	private void setZOrderField(int tag,String Value){

		switch (tag) {

		case 54:
			Side = Value;
			break;

		case 38:
			FormatUtil.parseQuantity(Value, OrderQty);
			break;

		case 40:
			OrdType = Value;
			break;

		case 44:
			Price = FormatUtil.parseDouble(Value, Price);
			break;

		case 126:
			ExpireTime = Value;
			break;

		case 15:
			Currency = Value;
			break;

		case 59:
			TimeInForce = Value;
			break;

		case 60:
			TransactTime = Value;
			break;

		case 47:
			Rule80A = Value;
			break;

		case 77:
			OpenClose = Value;
			break;

		case 204:
			CustomerOrFirm = FormatUtil.parseInt(Value, CustomerOrFirm);
			break;

		case 58:
			Text = Value;
			break;

		case 140:
			PrevClosePx = FormatUtil.parseDouble(Value, PrevClosePx);
			break;

		case 63:
			SettlmntTyp = Value;
			break;

		case 64:
			FutSettDate = Value;
			break;

		case 76:
			ExecBroker = Value;
			break;

		case -1:
			BidPx = FormatUtil.parseDouble(Value, BidPx);
			break;

		case -2:
			AskPx = FormatUtil.parseDouble(Value, AskPx);
			break;

		case -3:
			LstPx = FormatUtil.parseDouble(Value, LstPx);
			break;

		case -4:
			BidSize = FormatUtil.parseInt(Value, BidSize);
			break;

		case -5:
			AskSize = FormatUtil.parseInt(Value, AskSize);
			break;

		case -6:
			volume = FormatUtil.parseLong(Value, volume);
			break;

		case 99:
			StopPx = FormatUtil.parseDouble(Value, StopPx);
			break;

		case 167:
			SecurityType = Value;
			break;

		case 81:
			ProcessCode = Value;
			break;

		case 12:
			Commission = FormatUtil.parseDouble(Value, Commission);
			break;

		case 13:
			CommType = Value;
			break;


		case 23:
			IOIid = Value;
			break;

		case 107:
			SecurityDesc = Value;
			break;

		case 168:
			EffectiveTime = Value;
			break;

		case 388:
			DiscretionInst = Value;
			break;

		case 389:
			DiscretionOffset = FormatUtil.parseDouble(Value,DiscretionOffset);
			break;

		case 460:
			Product = FormatUtil.parseInt(Value,Product);
			break;

		case 461:
			CfiCode = Value;
			break;

		case 640:
			Price2 = FormatUtil.parseDouble(Value, Double.NaN);
			break;

		case 152:
			CashOrderQty = FormatUtil.parseDouble(Value, CashOrderQty);
			break;

		case 121:
			ForexReq = Value;
			break;

		case 114:
			LocateReqd = Value;
			break;

		case 193:
			FutSettDate2 = Value;
			break;

		case 192:
			OrderQty2 = FormatUtil.parseDouble(Value, OrderQty2);
			break;

		case 203:
			CoveredOrUncovered = FormatUtil.parseInt(Value,CoveredOrUncovered);
			break;

		case 117:
			QuoteID = Value;
			break;

		case 113:
			ReportToExch = Value;
			break;

		case 120:
			SettlCurrency = Value;
			break;

		case 207:
			SecurityExchange = Value;
			break;

		case 106:
			Issuer = Value;
			break;

		case 206:
			OptAttribute = Value;
			break;

		case 211:
			PegDifference=FormatUtil.parseDouble(Value, PegDifference);
			break;

		default:
			super.setUserDefinedField(tag, Value);
			break;
		}
	}

	/**
	 * Every UDF set on a ZOrder, including those from the factories and algorithms, is checked
	 * against the typed tag map first.
	 */
	@Override
	public void setUserDefinedField(int tag, String value){
		setZOrderField(tag, value);
	}

	public String getBuySideTicketID() {
		// Uses a colon separator, unlike the dot in TicketID: "XYZ" and "17" give "XYZ:17".
		return (TargetCompID + ":" + ClOrdID);
	}

	public String getSellSideTicketID() {
		return (SenderCompID + ":" + ClOrdID);
	}

	public static boolean isBuy(String side)
	{
		// Only BUY ("1") and BUY_MINUS ("3") count as buys.
		return SIDE.BUY.equals(side) || SIDE.BUY_MINUS.equals(side);
	}

	public String getSide() {
		return Side;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price)
	{
		this.Price = price;
	}

	public double getPrice2() {
		return Price2;
	}

	public void setPrice2(double price2)
	{
		this.Price2 = price2;
	}


	public String getPositionEffect() {
		return OpenClose;
	}

	public void setPositionEffect(String value)
	{
		OpenClose = value;
	}

	public String getTimeInForce() {
		return TimeInForce;
	}

	public long getOrderQty() {
		// Returns the quantity's long form; use getOrderQuantity for the double value.
		return OrderQty.longValue();
	}

	public double getOrderQuantity()
	{
		return OrderQty.doubleValue();
	}

	public void setOrderQty(double qty)
	{
		OrderQty.setDouble(qty);
	}

	public String getOrdStatus() {
		return OrdStatus;
	}

	public String getTransactTime() {
		return TransactTime;
	}

	public String getKey() {
		return key;
	}

	/**
	 * setKey and setClOrdID have the same effect: both fields take the new id.
	 */
	public void setKey(String _key) {
		key = _key;
		ClOrdID = _key;
	}

	/**
	 * Prefixes the IDs with SenderCompID and a colon, so sender "ABC" and ClOrdID "17" give
	 * "ABC:17" for both key and ClOrdID. Each call adds the prefix again, so a second call gives
	 * "ABC:ABC:17". An empty OrigClOrdID stays empty.
	 */
	public void setGlobalClOrdID() {
		key = SenderCompID + ":" + ClOrdID;
		ClOrdID = key;
		if (!OrigClOrdID.equals("")) {
			OrigClOrdID = SenderCompID + ":" + OrigClOrdID;
		}
	}

	public String getClOrdID() {
		return ClOrdID;
	}

	public void setClOrdID(String id) {
		ClOrdID = id;
		key = id;
	}

	public String getOrigClOrdID() {
		return OrigClOrdID;
	}

	public String getOrderID() {
		return OrderID;
	}

	public String getCxlType() {
		return CxlType;
	}

	public void setOrigClOrdID(String OrigClOrdID) {
		this.OrigClOrdID = OrigClOrdID;
	}

	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}

	public void setCxlType(String CxlType) {
		this.CxlType = CxlType;
	}

	/**
	 * Writes the header, then tags in a fixed order. Some tags are conditional: 192 and 152 only
	 * when above zero, 12 when at least zero, 44 and 640 only for price-allowed types, 211 unless
	 * -1000, and 99 only for stop types. A MARKET order therefore carries no tag 44 even when
	 * Price is set.
	 */
	public String toRawString() {
		StringBuffer sb = new StringBuffer();
		writeRawHeader(MsgType, sb);
		writeRawTag("60=", TransactTime, sb);
		writeRawTag("120=", SettlCurrency, sb);
		writeRawTag("193=", FutSettDate2, sb);
		if (OrderQty2 > 0) {
			writeRawDoubleTag("192=", OrderQty2, sb);

		}
		writeRawTag("167=", SecurityType, sb);
		if (CashOrderQty > 0) {
			writeRawDoubleTag("152=", CashOrderQty, sb);

		}
		writeRawTag("15=", Currency, sb);
		writeRawPriceTag("140=", PrevClosePx, sb);
		writeRawTag("13=", CommType, sb);
		if (Commission >= 0)
		{
			writeRawDoubleTag("12=", Commission, sb);
		}
		writeRawTag("121=", ForexReq, sb);
		writeRawTag("206=", OptAttribute, sb);
		writeRawTag("106=", Issuer, sb);
		writeRawTag("117=", QuoteID, sb);
		writeRawTag("107=", SecurityDesc, sb);
		writeRawTag("11=", ClOrdID, sb);
		writeRawTag("113=", ReportToExch, sb);
		writeRawTag("114=", LocateReqd, sb);
		writeRawTag("126=", ExpireTime, sb);
		writeRawTag("168=", EffectiveTime, sb);

		if(ordTypeWithPriceAllowed(OrdType))
		{
			writeRawPriceTag("44=", Price, sb);
			writeRawPriceTag("640=", Price2, sb);
		}
		writeRawTag("81=", ProcessCode, sb);
		writeRawTag("77=", OpenClose, sb);
		writeRawTag("76=", ExecBroker, sb);
		writeRawTag("64=", FutSettDate, sb);
		writeRawTag("63=", SettlmntTyp, sb);
		writeRawTag("59=", TimeInForce, sb);
		writeRawTag("58=", Text, sb);
		writeRawTag("54=", Side, sb);
		writeRawIntTag("204=", CustomerOrFirm, sb);
		writeRawTag("47=", Rule80A, sb);
		writeRawIntTag("203=", CoveredOrUncovered, sb);
		writeRawTag("40=", OrdType, sb);
		writeRawQuantityTag("38=", OrderQty, sb);
		writeRawTag("23=", IOIid, sb);

		if(PegDifference!=-1000) writeRawDoubleTag("211=", PegDifference, sb);
		writeRawTag("207=", SecurityExchange, sb);

		if (isStop(OrdType)) {
			writeRawPriceTag("99=", StopPx, sb);
		}
		writeRawTag("388=", DiscretionInst, sb);
		writeRawDoubleTag("389=", DiscretionOffset, sb);
		writeRawIntTag("460=", Product, sb);
		writeRawTag("461=", CfiCode, sb);
		// An empty prefix is passed, so this call adds no tag number in front of the stored text.
		writeRawTag("", udfTag11111, sb);
		writeRawFooter(sb);
		return sb.toString();
	}

	public static boolean ordTypeWithPriceAllowed(String ordType){
		// Broader than isLimit: it also admits the previously quoted and indicated types, ICEBERG,
		// the forex types, PEGGED and FOREX_SWAP. MARKET, STOP and MARKET_ON_CLOSE are excluded.
		if(ordType.equals(LIMIT)||
				ordType.equals(LIMIT_ON_CLOSE)||
				ordType.equals(LIMIT_OR_BETTER)||
				ordType.equals(STOP_LIMIT)||
				ordType.equals(FUNARI)||
				ordType.equals(PREVIOUSLY_QUOTED) ||
				ordType.equals(ICEBERG) ||
				ordType.equals(FOREX_LIMIT) ||
				ordType.equals(PREVIOUSLY_INDICATED) ||
				ordType.equals(FOREX_PREVIOUSLY_QUOTED) ||
				ordType.equals(ZOrder.PEGGED) ||
				ordType.equals(ZOrder.FOREX_SWAP)){
			return true;
		}
		return false;
	}

	public void print() {
		// Dumps the fields to standard output on one pipe-separated line, including the UDFs in
		// raw form.
		System.out.println("Printing Order Message");

		System.out.print("|key=" + key);
		System.out.print("|ClOrdID=" + ClOrdID);
		System.out.print("|ClientID=" + ClientID);
		System.out.print("|ExecBroker=" + ExecBroker);
		System.out.print("|Account=" + Account);
		System.out.print("|SettlmntTyp=" + SettlmntTyp);
		System.out.print("|FutSettDate=" + FutSettDate);
		System.out.print("|HandlInst=" + HandlInst);
		System.out.print("|ExecInst=" + ExecInst);
		System.out.print("|MinQty=" + Quant.getDisplayQuantityInString(getMinQuantity()));
		System.out.print("|MaxFloor=" + Quant.getDisplayQuantityInString(getDisplayQuantity()));
		System.out.print("|ExDestination=" + ExDestination);
		System.out.print("|ProcessCode=" + ProcessCode);
		System.out.print("|Symbol=" + Symbol);
		System.out.print("|SymbolSfx=" + SymbolSfx);
		System.out.print("|SecurityID=" + SecurityID);
		System.out.print("|IDSource=" + IDSource);
		System.out.print("|Issuer=" + Issuer);
		System.out.print("|SecurityDesc=" + SecurityDesc);
		System.out.print("|PrevClosePx=" + PrevClosePx);
		System.out.print("|Side=" + Side);
		System.out.print("|ReportToExch=" + ReportToExch);
		System.out.print("|LocateReqd=" + LocateReqd);
		System.out.print("|OrderQty=" + Quant.getDisplayQuantityInString(OrderQty.doubleValue()));
		System.out.print("|OrdType=" + OrdType);
		System.out.print("|Price=" + Price);
		System.out.print("|Price2=" + Price2);
		System.out.print("|StopPx=" + StopPx);
		System.out.print("|Currency=" + Currency);
		System.out.print("|IOIid=" + IOIid);
		System.out.print("|QuoteID=" + QuoteID);
		System.out.print("|TimeInForce=" + TimeInForce);
		System.out.print("|ExpireTime=" + ExpireTime);
		System.out.print("|Commission=" + Commission);
		System.out.print("|CommType=" + CommType);
		System.out.print("|Rule80A=" + Rule80A);
		System.out.print("|ForexReq=" + ForexReq);
		System.out.print("|SettlCurrency=" + SettlCurrency);
		System.out.print("|Text=" + Text);
		System.out.print("|SenderSubID=" + SenderSubID);
		System.out.print("|SenderCompID=" + SenderCompID);
		System.out.print("|TargetSubID=" + TargetSubID);
		System.out.print("|TargetCompID=" + TargetCompID);
		System.out.print("|MsgType=" + MsgType);
		System.out.print("|SendingDate=" + SendingDate);
		System.out.print("|SendingTime=" + SendingTime);
		System.out.print("|Transmit=" + Transmit);
		System.out.print("|CxlType=" + CxlType);
		System.out.print("|UserDefined=" + getUDFAsRawString());
		System.out.print("|EffectiveTime=" + EffectiveTime);
		System.out.print("|DiscretionInst=" + DiscretionInst);
		System.out.print("|DiscretionOffset=" + DiscretionOffset);
		System.out.print("|Product=" + Product);
		System.out.print("|CFICode=" + CfiCode);
		System.out.print("|PossDupFlag=" + PossDupFlag);
		System.out.print("|PossResend=" + PossResend);
		System.out.println();
	}

	/**
	 * Passing false clears the sending date and time and turns off Transmit. Passing true turns on
	 * Transmit and stamps the current local date and time.
	 */
	public void setTransmit(boolean trx) {
		// Assigning Transmit directly, as copy and the parser do, skips the timestamp handling
		// done here.
		if(trx==false)
		{
			SendingTime = "";
			SendingDate = "";
			Transmit = false;
		}
		else
		{SendingDate = Dates.getDisplayLocalDate();
		SendingTime = Dates.getDisplayLocalTime();
		Transmit = true;
		}
	}

	public boolean send(ZConnection zconn) throws Exception {
		// The result and any exception come from the connection's outgoing-order processing.
		return zconn.processOutgoingOrder(this);
	}

	public Vector getChildren() {
		return null;
	}

	public short getType() {
		return ORDER;
	}

	public String getUniqueID() {
		// Returns OrderID, not ClOrdID, so it stays "" until setOrderID or copy fills it.
		return OrderID;
	}

	public void validate() throws Exception {
		MessageUtilities.validate(this);
	}

	public static int getListingInfo(String symbol)
	{
		// "IBM" is not OTC, so it is listed and returns 0. "ABCDE" is OTC, so it is not listed and
		// returns 1.
		if(isListed(symbol))
			return 0;

		if(isOTC(symbol))
			return 1;
		if(isForeign(symbol))
			return 2;
		return -1;
	}

	public static boolean isListed(String symbol)
	{
		// Defined as the opposite of isOTC, so a null symbol counts as listed.
		return !isOTC(symbol);
	}

	public static boolean isOTC( String symbol )
	{
		if ( symbol == null ) return false;

		/* If symbol starts with a ".", ignore */
		if ( symbol.startsWith( "." ) ) return false;

		// Only the part before the first dot is measured. "ABCD.X" becomes "ABCD", which has four
		// characters, so it is OTC. "BRK/A" contains '/', so it is not, and ".XYZW" returns false
		// at once.
		int index = symbol.indexOf('.');
		if ( index != -1 ) symbol = symbol.substring(0,index);

		/* If symbol length is over 3, and no "\" or "/" char, it's an OTC symbol */
		if ( symbol.length() > 3 && symbol.indexOf('\\') == -1 && symbol.indexOf('/') == -1)
		{
			return true;
		}
		else return false;
	}

	public static boolean isForeign(String symbol)
	{
		return SymbolPreferences.isForeign(symbol);
	}

	public String getOrdType() {
		return OrdType;
	}

	public void setOrdType(String ordType){
		OrdType = ordType;
	}

	public static boolean isMarket(String OrdType) {
		// MARKET or MARKET_ON_CLOSE only.
		return MARKET.equals(OrdType) || MARKET_ON_CLOSE.equals(OrdType);
	}

	public static boolean isLimit(String OrdType) {
		return LIMIT.equals(OrdType) ||
		LIMIT_ON_CLOSE.equals(OrdType) ||
		LIMIT_OR_BETTER.equals(OrdType) ||
		STOP_LIMIT.equals(OrdType) ||
		FUNARI.equals(OrdType);
	}

	public static boolean isStop(String OrdType) {
		// Decides whether toRawString writes StopPx as tag 99.
		return STOP.equals(OrdType) || STOP_LIMIT.equals(OrdType);
	}




	public String getIncomingTicketIdMapKey() {
		// Has the same "sender.ClOrdID" form as the TicketID the factories build; the outgoing key
		// is the bare ClOrdID.
		return SenderCompID + "." + ClOrdID;
	}

	public String getOutgoingTicketIdMapKey() {
		return ClOrdID;
	}

	private void readObject(ObjectInputStream s) throws IOException,
	ClassNotFoundException {
		// Fields are restored by default serialization; interning afterwards is controlled by the
		// property file.
		s.defaultReadObject();
		if (PropertyFile.getInstance().isInternStrings())
		{
			internStrings();
		}
	}

	public String toPersistString()
	{
		StringBuffer sb = new StringBuffer(toRawString());
		// Snapshot tags are written only when non-zero (prices) or positive (sizes and volume). A
		// zero bid is omitted, and re-parsing leaves it at its default 0, so the round trip is
		// consistent.
		if (BidPx != 0)
			writeRawDoubleTag("-1=", BidPx, sb);
		if (AskPx != 0)
			writeRawDoubleTag("-2=", AskPx, sb);
		if (LstPx != 0)
			writeRawDoubleTag("-3=", LstPx, sb);
		if (BidSize > 0)
			writeRawIntTag("-4=", BidSize, sb);
		if (AskSize > 0)
			writeRawIntTag("-5=", AskSize, sb);
		if (volume > 0)
			writeRawIntTag("-6=", volume, sb);
		// Negative-tag UDFs are appended last.
		sb.append(getUserDefinedFieldsInstance().getNegativeUDFTagsAsRawString());
		return sb.toString();
	}

	private void internStrings()
	{
		// Replaces each non-null string field with its interned copy. Symbol and SymbolSfx go
		// through their setters rather than direct assignment.
		if (Account != null)
		{
			Account = StringUtils.intern(Account);
		}
		if (CfiCode != null)
		{
			CfiCode = StringUtils.intern(CfiCode);
		}
		if (ClOrdID != null)
		{
			ClOrdID = StringUtils.intern(ClOrdID);
		}
		if (ClientID != null)
		{
			ClientID = StringUtils.intern(ClientID);
		}
		if (CommType != null)
		{
			CommType = StringUtils.intern(CommType);
		}
		if (Currency != null)
		{
			Currency = StringUtils.intern(Currency);
		}
		if (CxlType != null)
		{
			CxlType = StringUtils.intern(CxlType);
		}
		if (DeliverToCompID != null)
		{
			DeliverToCompID = StringUtils.intern(DeliverToCompID);
		}
		if (DeliverToLocationID != null)
		{
			DeliverToLocationID = StringUtils.intern(DeliverToLocationID);
		}
		if (DeliverToSubID != null)
		{
			DeliverToSubID = StringUtils.intern(DeliverToSubID);
		}
		if (DiscretionInst != null)
		{
			DiscretionInst = StringUtils.intern(DiscretionInst);
		}
		if (EffectiveTime != null)
		{
			EffectiveTime = StringUtils.intern(EffectiveTime);
		}
		if (ExDestination != null)
		{
			ExDestination = StringUtils.intern(ExDestination);
		}
		if (ExecBroker != null)
		{
			ExecBroker = StringUtils.intern(ExecBroker);
		}
		if (ExecInst != null)
		{
			ExecInst = StringUtils.intern(ExecInst);
		}
		if (ExpireTime != null)
		{
			ExpireTime = StringUtils.intern(ExpireTime);
		}
		if (ForexReq != null)
		{
			ForexReq = StringUtils.intern(ForexReq);
		}
		if (FutSettDate != null)
		{
			FutSettDate = StringUtils.intern(FutSettDate);
		}
		if (FutSettDate2 != null)
		{
			FutSettDate2 = StringUtils.intern(FutSettDate2);
		}
		if (HandlInst != null)
		{
			HandlInst = StringUtils.intern(HandlInst);
		}
		if (IDSource != null)
		{
			IDSource = StringUtils.intern(IDSource);
		}
		if (Issuer != null)
		{
			Issuer = StringUtils.intern(Issuer);
		}
		if (LocateReqd != null)
		{
			LocateReqd = StringUtils.intern(LocateReqd);
		}
		if (MaturityDay != null)
		{
			MaturityDay = StringUtils.intern(MaturityDay);
		}
		if (MaturityMonthYear != null)
		{
			MaturityMonthYear = StringUtils.intern(MaturityMonthYear);
		}
		if (OnBehalfOfCompID != null)
		{
			OnBehalfOfCompID = StringUtils.intern(OnBehalfOfCompID);
		}
		if (OnBehalfOfLocationID != null)
		{
			OnBehalfOfLocationID = StringUtils.intern(OnBehalfOfLocationID);
		}
		if (OnBehalfOfSendingTime != null)
		{
			OnBehalfOfSendingTime = StringUtils.intern(OnBehalfOfSendingTime);
		}
		if (OnBehalfOfSubID != null)
		{
			OnBehalfOfSubID = StringUtils.intern(OnBehalfOfSubID);
		}
		if (OpenClose != null)
		{
			OpenClose = StringUtils.intern(OpenClose);
		}
		if (OptAttribute != null)
		{
			OptAttribute = StringUtils.intern(OptAttribute);
		}
		if (OrdStatus != null)
		{
			OrdStatus = StringUtils.intern(OrdStatus);
		}
		if (OrdType != null)
		{
			OrdType = StringUtils.intern(OrdType);
		}
		if (OrderID != null)
		{
			OrderID = StringUtils.intern(OrderID);
		}
		if (OrigClOrdID != null)
		{
			OrigClOrdID = StringUtils.intern(OrigClOrdID);
		}
		if (OrigSendingTime != null)
		{
			OrigSendingTime = StringUtils.intern(OrigSendingTime);
		}
		if (PossDupFlag != null)
		{
			PossDupFlag = StringUtils.intern(PossDupFlag);
		}
		if (PossResend != null)
		{
			PossResend = StringUtils.intern(PossResend);
		}
		if (ProcessCode != null)
		{
			ProcessCode = StringUtils.intern(ProcessCode);
		}
		if (QuoteID != null)
		{
			QuoteID = StringUtils.intern(QuoteID);
		}
		if (Rule80A != null)
		{
			Rule80A = StringUtils.intern(Rule80A);
		}
		if (SecurityDesc != null)
		{
			SecurityDesc = StringUtils.intern(SecurityDesc);
		}
		if (SecurityExchange != null)
		{
			SecurityExchange = StringUtils.intern(SecurityExchange);
		}
		if (SecurityID != null)
		{
			SecurityID = StringUtils.intern(SecurityID);
		}
		if (SecurityType != null)
		{
			SecurityType = StringUtils.intern(SecurityType);
		}
		if (SenderCompID != null)
		{
			SenderCompID = StringUtils.intern(SenderCompID);
		}
		if (SenderLocationID != null)
		{
			SenderLocationID = StringUtils.intern(SenderLocationID);
		}
		if (SenderSubID != null)
		{
			SenderSubID = StringUtils.intern(SenderSubID);
		}
		if (SendingDate != null)
		{
			SendingDate = StringUtils.intern(SendingDate);
		}
		if (SendingTime != null)
		{
			SendingTime = StringUtils.intern(SendingTime);
		}
		if (SettlCurrency != null)
		{
			SettlCurrency = StringUtils.intern(SettlCurrency);
		}
		if (SettlmntTyp != null)
		{
			SettlmntTyp = StringUtils.intern(SettlmntTyp);
		}
		if (Side != null)
		{
			Side = StringUtils.intern(Side);
		}
		if (Symbol != null)
		{
			setSymbol(StringUtils.intern(Symbol));
		}
		if (SymbolSfx != null)
		{
			setSymbolSfx(StringUtils.intern(SymbolSfx));
		}
		if (TargetCompID != null)
		{
			TargetCompID = StringUtils.intern(TargetCompID);
		}
		if (TargetLocationID != null)
		{
			TargetLocationID = StringUtils.intern(TargetLocationID);
		}
		if (TargetSubID != null)
		{
			TargetSubID = StringUtils.intern(TargetSubID);
		}
		if (Text != null)
		{
			Text = StringUtils.intern(Text);
		}
		if (TicketID != null)
		{
			TicketID = StringUtils.intern(TicketID);
		}
		if (TimeInForce != null)
		{
			TimeInForce = StringUtils.intern(TimeInForce);
		}
		if (TransactTime != null)
		{
			TransactTime = StringUtils.intern(TransactTime);
		}
		if (basketID != null)
		{
			basketID = StringUtils.intern(basketID);
		}
		if (key != null)
		{
			key = StringUtils.intern(key);
		}
		if (udfTag11111 != null)
		{
			udfTag11111 = StringUtils.intern(udfTag11111);
		}
		if (waveID != null)
		{
			waveID = StringUtils.intern(waveID);
		}
	}

	public String getOrderType(){
		// Alias for getOrdType.
		return getOrdType();
	}
	/**
	 * Contains the allowed values for the "Handling Instructions" field,
	 * [FIX Tag <B>#21</B>].
	 */
	public static interface HANDL_INST {
		/**
		 * setCompIDs-based orders default to AUTO_ORD_PUB when no HandlInst is given.
		 */
		public static final String AUTO_ORD_PVT = "1";
		public static final String AUTO_ORD_PUB = "2";
		public static final String BEST_EXECUTION =  "3";
		public static final String BEST_PRICE = "4";
	}

	/**
	 * Contains the allowed values for Buy/Sell action.
	 */
	public static interface SIDE {
		public static final String BUY = "1";
		public static final String SELL = "2";
		public static final String BUY_MINUS = "3";
		public static final String SELL_PLUS = "4";
		public static final String SELL_SHORT = "5";
		public static final String SS_E = "6";
	}

	/**
	 * Contains the allowed values for Time in Force.
	 */
	public static interface TIME_IN_FORCE {
		public static final String DAY = "0";
		public static final String GOOD_TILL_CANCEL = "1";
		public static final String AT_OPEN = "2";
		public static final String IMMED_OR_CANCEL = "3";
		public static final String FILL_OR_KILL = "4";
		/**
		 * GOOD_TILL_DATE is the only value for which setTimeInForce stamps a default ExpireTime.
		 */
		public static final String GOOD_TILL_DATE = "6";
		public static final String GOOD_TILL_CROSSING = "5";
		public static final String AT_THE_CLOSE = "7";
	}

	/**
	 * NONE is the only value requiresDiscretion treats as no discretion; the routed factory
	 * defaults to DISPLAYED_PRICE when an offset is set.
	 */
	public static interface DISCRETION_INST
	{
		/**
		 * Displayed Price
		 *
		 */
		public static final String DISPLAYED_PRICE  = "0";
		/**
		 * Market Price
		 *
		 */
		public static final String MARKET_PRICE 	= "1";
		/**
		 * Primary Price
		 *
		 */
		public static final String PRIMARY_PRICE 	= "2";
		/**
		 * Local Primary Price
		 *
		 */
		public static final String LOCAL_PRIMARY_PRICE = "3";
		/**
		 * Mid Mkt Price
		 *
		 */
		public static final String MID_MKT_PRICE 	= "4";
		/**
		 * Last Price
		 *
		 */
		public static final String LAST_PRICE 		= "5";
		/**
		 * No Discretion
		 *
		 */
		public static final String NONE 			= "6";
	}




	/**
	 * Peg selection values:
	 * {0=Bid, 1=Ask, 2=Mid market, 3=Primary, 4=Limit Price}
	 */
	public static interface PEG_TYPE
	{
		/**
		 * PegSelectionIndex holds one of these values, or -1 when no peg type has been set.
		 */
		public static final int BID = 0;
		public static final int ASK = 1;
		public static final int MID_MKT = 2;
		public static final int PRIMARY = 3;
		public static final int LIMIT = 4;
	}


}
