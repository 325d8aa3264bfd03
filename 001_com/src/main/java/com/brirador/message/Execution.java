/*
 * Represents a FIX execution report (message type 8) and moves it between three forms: built from
 * an order Ticket, parsed from a delimited tag=value string, and written back out by toRawString
 * or toPersistString. The string parser and setUserDefinedField map tags to fields with the same
 * switch, and each field they set ends in cacheUserDefinedField, which turns two negative control
 * tags into the overfill and price-breach states that isIgnoreExecution reads. Quantities sit in
 * mutable IQuantity holders, so copy and the setters write values into this object's own holders
 * instead of sharing them. Basket and wave IDs are looked up lazily from the ticket store, and
 * string fields are interned after building from a Ticket and, when the property file enables it,
 * after deserialization.
 */
package com.brirador.message;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.neuron.client.IData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.CommonFields;
import com.brirador.utils.Log;
import com.brirador.utils.Quantity;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.ClorderID;
import com.aldavio.executionmanagement.ExecutionReportUtils;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

/**
 * Fields not present in a message keep sentinel defaults (-1, -1000, NaN or the empty string), and
 * toRawString tests several of these sentinels to decide whether a tag is written at all.
 */
public class Execution extends SymbolMessage implements IData, CommonFields
{
    /**
     * Codes for FIX tag 20 (ExecTransType); isNew, isCancel, isCorrect and isStatus compare
     * ExecTransType against these strings.
     */
    public static final class EXEC_TRANS_TYPE
    {
        public static final String NEW     = "0";
        public static final String CANCELLATION  = "1";
        public static final String CORRECTION = "2";
        public static final String STATUS = "3";
    }
    
    /**
     * Integer codes for FIX tag 378; ExecRestatementReason holds one of them, or -1 when the tag
     * was never set.
     */
    public static interface EXEC_RESTATEMENT_REASON {
    	public static final int GT_CORPORATE_ACTION = 0;
		public static final int GT_NO_CORPORATE_ACTION = 1;
		public static final int VERBAL_CHANGE = 2;
		public static final int REPRICING_OF_ORDER = 3;
		public static final int BROKER_OPTION = 4;
		public static final int PARTIAL_DECLINE_OF_ORDERQUANTITY = 5;
		public static final int CANCEL_ON_TRADING_HALT = 6;
		public static final int CANCEL_ON_SYSTEM_FAILURE = 7;
		public static final int MARKET_EXCHANGE_OPTION = 8;
		public static final int CANCELED_NOT_BEST = 9;
		public static final int WAREHOUSE_RECAP = 10;
		public static final int OTHER = 99;
    }
    
    /**
     * Codes for FIX tag 150. When a parsed message has no tag 150, ExecType takes the OrdStatus
     * value instead, so these codes and the order status codes must line up for that fallback to
     * be meaningful.
     */
    public static interface EXECTYPE
	{
    	public static final String NEW= "0";    // New
    	public static final String PARTIAL_FILL= "1";    // Partial Fill
    	public static final String FILLED= "2";    // Fill
    	public static final String DONE_FOR_DAY= "3";    // Done for Day
    	public static final String CANCELLED= "4";    // Canceled
    	public static final String REPLACED= "5";    // Replace
    	public static final String PENDING_CR= "6";    // Pending Cancel or Replace
    	public static final String STOPPED= "7";    // Stopped
    	public static final String REJECTED= "8";    // Rejected
    	public static final String SUSPENDED= "9";    // Suspended
    	public static final String PENDING_NEW= "A";    // Pending New
    	public static final String CALCULATED= "B";    // Calculated
    	public static final String EXPIRED= "C";    // Expired
    	public static final String RESTATED= "D";    // Restated
    	public static final String PENDING_REPLACE= "E";    // Pending Replace
    	public static final String TRADE= "F";    // Trade
    	public static final String TRADE_CORRECT= "G";    // Trade Correct
    	public static final String TRADE_CANCEL= "H";    // Trade Cancel
    	public static final String ORDER_STATUS= "I";    // Order Status
	}
    
	private String OrderID = "";
	public String SecondaryOrderID = "";
	public String ClOrdID = "";
	public String OrigClOrdID = "";
	public String ClientID = "";
	public String ExecBroker = "";
	public String ListID = "";
	public String ExecID = "";
	public String ExecTransType = "";
	public String ExecRefID = "";
	public String ExecType = "";
	public String OrdStatus = "";
	/**
	 * -1 means no reject reason; toRawString writes tag 103 only when the value is 0 or more.
	 */
	public int OrdRejReason = -1;
	public String Account = "";
	public String SettlmntTyp = "";
	public String FutSettDate = "";
	public String FutSettDate2 = "";
	public String SecurityType = "";
	public String MaturityMonthYear = "";
	public String MaturityDay = "";
 	public int PutOrCall= -1;
	/**
	 * -1 means no strike price; toRawString skips tag 202 for that value.
	 */
	public double StrikePrice = -1;
	public String OptAttribute = "";
	public String SecurityExchange = "";
	public String Issuer = "";
	public String SecurityDesc = "";
	public String Side = "";
	/**
	 * OrderQty, OrderQty2, LastShares, LeavesQty, CumQty and MinQty are mutable holders, each
	 * created per instance; parsing and copying write into them through setDouble or
	 * FormatUtil.parseQuantity rather than replacing them.
	 */
	private IQuantity OrderQty = Quant.createZeroQuantity();
	private IQuantity OrderQty2 = Quant.createZeroQuantity();
	public String OrdType = "";
	public double Price=0;
	public double Price2=0;
	public double StopPx=0;
	/**
	 * -1000 is the no-value marker that toRawString checks before writing tag 211; a real peg
	 * offset of exactly -1000 would therefore not be sent.
	 */
	public double PegDifference=-1000;
	public String Currency = "";
	public String TimeInForce = "";
	public String ExpireTime = "";
	/**
	 * Private and also reachable as tag 432 through getUserDefinedField and setUserDefinedField,
	 * which read and write this field instead of the generic user-defined store.
	 */
	private String ExpireDate = "";
	public String ExecInst = "";
	public String Rule80A = "";
	private IQuantity LastShares = Quant.createZeroQuantity();
	public double  LastPx = 0;
	/**
	 * -1 marks an unset spot rate and suppresses tag 194; the two forward-points fields default to
	 * NaN instead and are passed to writeRawDoubleTag unconditionally.
	 */
	public double  LastSpotRate=-1;
	public double  LastForwardPoints=Double.NaN;
	public double  LastForwardPoints2=Double.NaN;
	public String  LastMkt = "";
	public String  LastCapacity = "";
	private IQuantity LeavesQty = Quant.createZeroQuantity();
	private IQuantity CumQty = Quant.createZeroQuantity();
	public double  AvgPx   = 0;
	public String  TradeDate = "";
	public String  TransactTime = "";
	public String  ReportToExch = "";
	/**
	 * -1 means no commission; toRawString writes tag 12 only when Commission is 0 or more.
	 */
	public double  Commission = -1;
	public String  CommType = "";
	public double  SettlCurrAmt=Double.NaN;
	public String  SettlCurrency = "";
	/**
	 * -1 suppresses tag 155 in toRawString.
	 */
	public double  SettlCurrFxRate=-1;
	public String  SettlCurrFxRateCalc = "";
	public String  Text = "";
	public String SendingDate = "";
	/**
	 * Starts at -1 rather than zero, unlike the other quantity holders.
	 */
	private IQuantity  MinQty = Quant.createQuantity(-1);
	public double 	NetMoney = 0;
	/**
	 * Set once the first ticket-store lookup for the basket ID has been tried, so getBasketID
	 * searches at most once per instance even when the lookup finds nothing.
	 */
	private boolean restoredBasketID;
	/**
	 * Same one-shot guard as restoredBasketID, for getWaveID.
	 */
	private boolean restoredWaveID;
	public int ExecRestatementReason = -1;

	/**
	 * Both states start UNDETERMINED and change only through cacheUserDefinedField or the public
	 * setters; isIgnoreExecution treats only the DONOTPROCESS values as a reason to ignore.
	 */
	private ExecutionReportUtils.OverfillState overfillState = ExecutionReportUtils.OverfillState.UNDETERMINED;
	private ExecutionReportUtils.PricebreachState priceBreachState = ExecutionReportUtils.PricebreachState.UNDETERMINED;
	
	/**
	 * Negative user-defined tag under which the tag 32 text is kept as received, before it is
	 * parsed into LastShares.
	 */
	private static final int FRACTIONAL_SHARES_UDF = -38;

	public Execution()
	{
		// Message type 8 is the FIX execution report; the string is interned so instances share
		// one copy.
		setMsgType(StringUtils.intern("8"));
	}
	
	/**
	 * Builds an execution report for the order behind a ticket: quantities, prices and status come
	 * from the Ticket, static order attributes from its ZOrder, and a fresh ExecID is drawn from
	 * ClorderID for EXECUTION.
	 */
	public Execution(Ticket t) throws Exception
	{
		this();
		ZOrder o = t.getOrder();
		
		OrderID = t.getOrderID();
		ClOrdID = t.getClOrdID();
		ExecID = ClorderID.getInstance().getUniqueId(EXECUTION);
		ExecTransType = Execution.EXEC_TRANS_TYPE.NEW;
		OrdStatus = t.getStatus();
		// ExecType mirrors the ticket status, so a ticket in status "2" produces a report with
		// both OrdStatus and ExecType "2".
		ExecType = OrdStatus;
		ClientID = o.ClientID;
		Account = o.Account;
		SettlmntTyp = o.SettlmntTyp;
		FutSettDate = o.FutSettDate;
		ExecInst = o.ExecInst;
		setSymbol( o.getSymbol());
		setSymbolSfx( o.getSymbolSfx());
		SecurityID = o.SecurityID;
		IDSource = o.IDSource;
		Issuer = o.Issuer;
		SecurityDesc = o.SecurityDesc;
		Side = t.getSide();
		
		OrderQty.setDouble(t.getOrderQuantity());
		
		OrdType = t.getOrdType();
		Price = t.getOrderPrice();
		StopPx = t.getStopPx();
		MinQty.setDouble(o.getMinQuantity());

		Currency = o.Currency;
		TimeInForce = t.getTimeInForce();
		ExpireTime = o.ExpireTime;
		ExpireDate = o.getExpireDate();
		
	  	// A commission of 0 or below is not copied, leaving the -1 default so tag 12 is left out
	  	// of toRawString.
	  	if ( o.Commission > 0 )
	  		Commission = o.Commission;
	  	
			  	
		CommType = o.CommType;
		Rule80A = o.Rule80A;
	
		this.LeavesQty.setDouble(t.getLeavesQuantity());
		// No fill is reported here, so the last price is zero.
		LastPx= 0;
	
		this.CumQty.setDouble(t.getCumQuantity());
		AvgPx = t.getAvgPx();
		SettlCurrency = o.SettlCurrency;
	
		// Sender and target are swapped because the report travels back the opposite way from the
		// order: the order's TargetCompID becomes this report's SenderCompID, and so on for the
		// sub IDs.
		SenderSubID = o.TargetSubID;
		SenderCompID = o.TargetCompID;
		TargetCompID = o.SenderCompID;
		TargetSubID = o.SenderSubID;
	
		TicketID = t.getID();
		SendingTime = Dates.getFixUtcTimestamp();
		
		// OrigClOrdID is set to the current ClOrdID, so getBuySideTicketID and getSellSideTicketID
		// build the same key whether or not OrdStatus is REPLACED.
		OrigClOrdID = t.getClOrdID();
		
		MaturityMonthYear = o.MaturityMonthYear;
        MaturityDay = o.MaturityDay;
		
        // Interns unconditionally here, unlike readObject, which checks the property file first.
        internStrings();
	}

	/** Constructs an Execution from a '|' delimited FIX string.
	 * 
	 */
	public Execution( String fixMsg)
	{
		// split treats the delimiter as a regular expression, so the pipe is escaped; callers of
		// the two-argument constructor must escape regex metacharacters the same way.
		this( fixMsg, "\\|");
	}
	
	/** Constructs a Execution object based on the fix message passed in .
	 *  fix this is the zOrder.toFix() generated string with field 
	 *  delimiters  replaced with |, ^ or whatever character. 
	 *  If fix contains no optional field you can use just the String.split()
	 * 
	 */
	public Execution( String fixMsg, String delim )
	{
		// Null marks tag 150 as not yet seen; after the loop a null or empty ExecType falls back
		// to OrdStatus. Example: "39=2" with no 150 leaves ExecType "2".
		ExecType = null;
		
		String[] tokens = fixMsg.split( delim);
		String onefield="";
		int tagNo = -1;
		int tokenIdx = 0;
		int tagNoIndex = -1;
		String Value = "" ;

		// The sender/target pair picks which message spec applies, and the spec decides which tags
		// start repeating groups.
		CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
		
		com.aldavio.message.spec.Message message = 
				RepeatingGroupManager.getInstance().getMessage(pair, "8");
		
		while( tokenIdx < tokens.length) 
    	{   
      		onefield = tokens[tokenIdx];
		
			// Each token must be tag=value; tokens without '=' are logged and skipped without
			// stopping the parse.
			tagNoIndex = onefield.indexOf( 61); // 61 is the "="
			if(  tagNoIndex != -1 )
			{
				try
				{
					// A tag that is not an integer logs an error and moves to the next token.
					// Negative tags such as -9201 parse normally and reach the default branch and
					// cacheUserDefinedField.
					tagNo = Integer.parseInt( onefield.substring(0, tagNoIndex));
					// Values are interned, since the same short codes such as "1" or "2" repeat
					// across many messages.
					Value = StringUtils.intern(onefield.substring( tagNoIndex +1));
				}
				catch( Exception e)
				{
					Log.error( this.getClass().getName(), 
					"Error in setFields for tag:"+onefield.substring(0, tagNoIndex)+" in fixMsg:"+fixMsg, e);
					++tokenIdx;
					continue;
				}

				MessageField msgField = message.getMessageField(tagNo);
				
				// repeating groups
				if (msgField != null && msgField.field instanceof Group){
					Group parent = (Group) msgField.field;
					Integer repeatNo;
					try {
						repeatNo = Integer.parseInt(Value);
					} catch (NumberFormatException e) {
						Log.error(getClass().getName(), "constructor",
								"Invalid repeating group count for tag:" + tagNo + " in fixMsg:" + fixMsg);
						++tokenIdx;
						continue;
					}
					// The count may not exceed the tokens left after the count field. Example: 10
					// tokens with the count at index 4 leaves 5, so a count of 6 is logged and the
					// count token alone is skipped.
					int remainingTokens = tokens.length - tokenIdx - 1;
					if (repeatNo.intValue() < 0 || repeatNo.intValue() > remainingTokens) {
						Log.error(getClass().getName(), "constructor",
								"Invalid repeating group count for tag:" + tagNo + " in fixMsg:" + fixMsg);
						++tokenIdx;
						continue;
					}
					IFixMessage[] fixMsgArray = new IFixMessage[repeatNo.intValue()];
					// Group parsing starts at the token after the count and returns the index of
					// the first token it did not consume.
					tokenIdx = tokenIdx + 1;
					ParsingResult<Integer> result =
						MessageParser.createRepeatingGroup(tokens, tokenIdx, parent, fixMsgArray);
					tokenIdx = result.getResult().intValue();
					// Errors inside the group are logged, but whatever entries were built are
					// still stored and parsing continues from the returned index.
					if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
						StringBuffer error = result.getErrorMessage();
						Log.error(getClass().getName(), "constructor",
								"Error found in FIX string: " + fixMsg + ". Error:" + error);
					}
					repeatingGroups.setList(tagNo, MessageParser.getListOfIFixMessage(fixMsgArray));
					// The parser has already moved tokenIdx, so the increment at the end of the
					// loop must be skipped here.
					continue;   // tokenIdx already incremented for the next iteration
				}
				
				switch( tagNo)        
				{
				case 1: Account = Value;break;
				// Quantity.getNumber is handed the current value as a fallback, so a value that
				// does not parse leaves the field's default in place.
				case 6: AvgPx = Quantity.getNumber(Value, AvgPx);break;
				case 11: ClOrdID = Value; break;
				case 12: Commission=Quantity.getNumber(Value,Commission); break;
				case 13: CommType =Value; break;
				case 14: FormatUtil.parseQuantity(Value, CumQty); break;
				case 15: Currency = Value;break;
				case 17: ExecID =Value; break;
				case 18: ExecInst=Value; break;
				case 19: ExecRefID =Value; break;
				case 20: ExecTransType =Value; break;
				case 29: LastCapacity =Value; break;
				case 30: LastMkt = Value;break;
				case 31: LastPx=Quantity.getNumber(Value,LastPx); break;
				// Tag 32 goes through parseQuantity, which also keeps the raw text as a
				// user-defined field; setUserDefinedField's tag 32 branch does not keep it.
				case 32: parseQuantity (Value); break;
				case 37: OrderID  = Value;break;
				case 38: FormatUtil.parseQuantity (Value, OrderQty); break;
				case 39: OrdStatus  = Value; break;
				case 40: OrdType = Value; break;
				case 41: OrigClOrdID =Value;break;
				case 44: Price  = Quantity.getNumber(Value,Price); break;
				case 47: Rule80A = Value;break;
				case 54: Side =Value; break;
				case 58: Text = Value; break;
				case 59: TimeInForce = Value; break;
				case 60: TransactTime = Value; break;
				case 63: SettlmntTyp  = Value; break;
				case 64: FutSettDate = Value; break;
				case 66: ListID = Value; break;
				case 75: TradeDate = Value; break;
				case 76: ExecBroker   = Value; break;
				case 99: StopPx     =Quantity.getNumber( Value,StopPx); break;
				case 103: OrdRejReason=Quantity.getNumber( Value, OrdRejReason);break;
				case 106: Issuer=Value;break;
				case 107: SecurityDesc = Value;break;
				case 109: ClientID = Value; break;
				case 110: FormatUtil.parseQuantity (Value, MinQty); break;
				case 113: ReportToExch = Value;break;
				case 119: SettlCurrAmt = Quantity.getNumber( Value,SettlCurrAmt); break;
				case 120: SettlCurrency = Value;break;
				case 126: ExpireTime = Value; break;
				case 150: ExecType   = Value; break;
				case 151: FormatUtil.parseQuantity (Value, LeavesQty); break;
				case 155: SettlCurrFxRate=Quantity.getNumber( Value,SettlCurrFxRate); break;
				case 156: SettlCurrFxRateCalc =Value; break;
				case 167: SecurityType = Value;break;
				case 192: FormatUtil.parseQuantity (Value, OrderQty2); break;
				case 193: FutSettDate2 = Value; break;
				case 194: LastSpotRate = Quantity.getNumber( Value,LastSpotRate); break;
				case 195: LastForwardPoints = Quantity.getNumber( Value,LastForwardPoints); break;
				case 198: SecondaryOrderID = Value;break;
				case 200: MaturityMonthYear = Value;break;
				case 201: PutOrCall = Quantity.getNumber( Value,PutOrCall); break;
				case 202: StrikePrice = Quantity.getNumber( Value,StrikePrice); break;
				case 205: MaturityDay =Value; break;
				case 206: OptAttribute =Value; break;
				case 207: SecurityExchange=Value;break;
				case 211: PegDifference = Quantity.getNumber( Value,PegDifference); break;
				case 378: ExecRestatementReason = Quantity.getNumber(Value,ExecRestatementReason);break;
				case 432: ExpireDate = Value; break;
				case 640: Price2= Quantity.getNumber( Value,Price2); break;
				case 641: LastForwardPoints2 = Quantity.getNumber( Value,LastForwardPoints2); break;
				case 10000: TicketID =Value; break;
				// Only "1" and "0" change Transmit; any other value leaves it as it was.
				case 10001: String transmit = Value; 
							if ( transmit.equals("1") )
								Transmit=true;
							else if (transmit.equals("0"))
								Transmit=false;
							break;
				// Tags this class does not handle, including negative user-defined tags, are
				// passed to the parent's setField.
				default: super.setField( tagNo, Value); 
				}
				
				// Runs for every tag handled in this loop, but only tags -9201 and -9202 change
				// any state.
				cacheUserDefinedField(tagNo, Value);
			}
			else
				Log.error( this.getClass().getName(), "constructor",
					"Error in setFields "+onefield+". \"=\" cannot be found in fixMsg:"+fixMsg);
			
			++tokenIdx;
		}
		
		if ( ExecType == null || ExecType.equals(""))
			ExecType = OrdStatus;
		
	}
	
	/**
	 * Stores the received tag 32 text under FRACTIONAL_SHARES_UDF and then parses the same text
	 * into LastShares. That store call goes through setUserDefinedField's default branch, so it
	 * reaches the parent store and cacheUserDefinedField, which ignores tag -38.
	 */
	private void parseQuantity(String value) {
		setUserDefinedField(FRACTIONAL_SHARES_UDF, value);
		FormatUtil.parseQuantity (value, LastShares);
	}

	
	/**
	 * Sets a field by FIX tag using the same mapping as the string parser, but without the
	 * repeating-group handling and without tags 10000 and 10001, which fall through to the parent.
	 * Every call, handled or not, ends in cacheUserDefinedField.
	 */
	public void setUserDefinedField( int tag, String Value)
	{
		switch( tag)
		{
		case 1: Account = Value;break;
		case 6: AvgPx = Quantity.getNumber(Value, AvgPx);break;
		case 11: ClOrdID = Value;break;
		case 12: Commission=Quantity.getNumber(Value,Commission); break;
		case 13: CommType =Value; break;
		case 14: FormatUtil.parseQuantity(Value, CumQty); break;
		case 15: Currency = Value;break;
		case 17: ExecID =Value; break;
		case 18: ExecInst=Value; break;
		case 19: ExecRefID =Value; break;
		case 20: ExecTransType =Value; break;
		case 29: LastCapacity =Value; break;
		case 30: LastMkt = Value;break;
		case 31: LastPx=Quantity.getNumber(Value,LastPx); break;
		case 32: FormatUtil.parseQuantity (Value, LastShares); break;
		case 37: OrderID  = Value;break;
		case 38: FormatUtil.parseQuantity (Value, OrderQty); break;
		case 39: OrdStatus  = Value; break;
		case 40: OrdType = Value; break;
		case 41: OrigClOrdID =Value;break;
		case 44: Price  = Quantity.getNumber(Value,Price); break;
		case 47: Rule80A = Value;break;
		case 54: Side =Value; break;
		case 58: Text = Value; break;
		case 59: TimeInForce = Value; break;
		case 60: TransactTime = Value; break;
		case 63: SettlmntTyp  = Value; break;
		case 64: FutSettDate = Value; break;
		case 66: ListID = Value; break;
		case 75: TradeDate = Value; break;
		case 76: ExecBroker   = Value; break;
		case 99: StopPx     =Quantity.getNumber( Value,StopPx); break;
		case 103: OrdRejReason = Quantity.getNumber( Value,OrdRejReason); break;
		case 106: Issuer=Value;break;
		case 107: SecurityDesc = Value;break;
		case 109: ClientID = Value; break;
		case 110: FormatUtil.parseQuantity(Value, MinQty); break;
		case 113: ReportToExch = Value;break;
		case 119: SettlCurrAmt = Quantity.getNumber( Value,SettlCurrAmt); break;
		case 120: SettlCurrency = Value;break;
		case 126: ExpireTime = Value; break;
		case 150: ExecType   = Value; break;
		case 151: FormatUtil.parseQuantity(Value, LeavesQty); break;
		case 155: SettlCurrFxRate=Quantity.getNumber( Value,SettlCurrFxRate); break;
		case 156: SettlCurrFxRateCalc =Value; break;
		case 167: SecurityType = Value;break;
		case 192: FormatUtil.parseQuantity (Value, OrderQty2); break;
		case 193: FutSettDate2 = Value; break;
		case 194: LastSpotRate = Quantity.getNumber( Value,LastSpotRate); break;
		case 195: LastForwardPoints = Quantity.getNumber( Value,LastForwardPoints); break;
		case 198: SecondaryOrderID = Value;break;
		case 200: MaturityMonthYear = Value;break;
		case 201: PutOrCall = Quantity.getNumber( Value,PutOrCall); break;
		case 202: StrikePrice = Quantity.getNumber( Value,StrikePrice); break;
		case 205: MaturityDay =Value; break;
		case 206: OptAttribute =Value; break;
		case 207: SecurityExchange=Value;break;
		case 211: PegDifference = Quantity.getNumber( Value,PegDifference); break;
		case 378: ExecRestatementReason =  Quantity.getNumber( Value,ExecRestatementReason); break;
		case 432: ExpireDate  = Value; break;
		case 640: Price2= Quantity.getNumber( Value,Price2); break;
		case 641: LastForwardPoints2 = Quantity.getNumber( Value,LastForwardPoints2);break;
		default: super.setUserDefinedField(tag, Value);
		}
		cacheUserDefinedField(tag, Value);
	}	

	/**
	 * Only negative tags are looked at. Tag -9201 drives overfillState and -9202 drives
	 * priceBreachState, and only the exact strings "true" and "false" change them; "TRUE" or ""
	 * leave the state as it was.
	 */
	private void cacheUserDefinedField(int tag, String value) {
		if ((tag < 0)) {
			if ((-9201 ==tag)) {
				if ("true".equals(value)) {
					overfillState = ExecutionReportUtils.OverfillState.PROCESS_OVERFILL;
				}
				else if ("false".equals(value)) {
					overfillState = ExecutionReportUtils.OverfillState.DONOTPROCESS_OVERFILL;
				}
			}
			else if ((-9202 == tag)) {
				if ("true".equals(value)) {
					priceBreachState = ExecutionReportUtils.PricebreachState.PROCESS_PRICEBREACH;
				}
				else if ("false".equals(value)){
					priceBreachState = ExecutionReportUtils.PricebreachState.DONOTPROCESS_PRICEBREACH;
				}
			}
		}
	}
	/**
	 * Returns a copy of this object.
	 */
	public Message copy()
    {
        // The clone builds its own IQuantity holders in its field initializers, so quantities are
        // copied by value with setDouble and the two objects never share a holder.
        Execution cloned = new Execution();
        
		// Inherited state is copied first by the parent's copy; the assignments below then fill
		// the fields this class declares.
		cloned.copy(this);

		cloned.OrderID   = getOrderID();
		cloned.ClOrdID   = getClOrdID();
		cloned.OrigClOrdID = OrigClOrdID;
		cloned.ClientID = ClientID;    
		cloned.SecondaryOrderID = SecondaryOrderID;
        cloned.ExecBroker = ExecBroker;
        cloned.ListID = ListID;
        cloned.ExecID = ExecID ;
        cloned.ExecTransType = ExecTransType;
        cloned.ExecRefID = ExecRefID;
        cloned.ExecType = ExecType;    
        cloned.OrdStatus = OrdStatus;
        cloned.OrdRejReason = OrdRejReason;
        cloned.Account = Account;
        cloned.SettlmntTyp = SettlmntTyp;
        cloned.FutSettDate = FutSettDate;
        cloned.FutSettDate2 = FutSettDate2;
        cloned.SecurityType = SecurityType;
        cloned.MaturityMonthYear = MaturityMonthYear;
        cloned.MaturityDay = MaturityDay;
        cloned.PutOrCall = PutOrCall;
        cloned.StrikePrice = StrikePrice;
        cloned.OptAttribute = OptAttribute;
        cloned.SecurityExchange = SecurityExchange;
        cloned.Issuer = Issuer;
        cloned.SecurityDesc = SecurityDesc;
        cloned.Side = Side;
        cloned.OrderQty.setDouble(OrderQty.doubleValue());
        cloned.OrderQty2.setDouble(OrderQty2.doubleValue());
        cloned.OrdType = OrdType;
        cloned.Price = Price;
        cloned.Price2 = Price2;
        cloned.StopPx = StopPx;
        cloned.PegDifference = PegDifference;
        cloned.Currency = Currency;
        cloned.TimeInForce = TimeInForce;
        cloned.ExpireTime = ExpireTime;
        cloned.ExpireDate = ExpireDate;
        cloned.ExecInst = ExecInst;
        cloned.Rule80A = Rule80A;
        cloned.LastShares.setDouble(LastShares.doubleValue());
        cloned.LastPx = LastPx;
        cloned.LastSpotRate =LastSpotRate;
        cloned.LastForwardPoints = LastForwardPoints;
        cloned.LastForwardPoints2 = LastForwardPoints2;
        cloned.LastMkt = LastMkt;
        cloned.LastCapacity = LastCapacity;
        cloned.LeavesQty.setDouble(LeavesQty.doubleValue());
        cloned.CumQty.setDouble(CumQty.doubleValue());
        cloned.AvgPx =  AvgPx;
        cloned.TradeDate = TradeDate;
        cloned.TransactTime = TransactTime;
        cloned.ReportToExch = ReportToExch;
        cloned.Commission = Commission;
        cloned.CommType = CommType;
        cloned.SettlCurrAmt =  SettlCurrAmt;
        cloned.SettlCurrency = SettlCurrency;
        cloned.SettlCurrFxRate = SettlCurrFxRate;
        cloned.SettlCurrFxRateCalc = SettlCurrFxRateCalc;
        cloned.Text = Text;
        cloned.TargetCompID = TargetCompID;
        cloned.TargetSubID = TargetSubID;	
   		cloned.SenderCompID = SenderCompID;
        cloned.SenderSubID = SenderSubID;
        cloned.SendingDate = SendingDate;
        cloned.SendingTime = SendingTime;
        cloned.TicketID = TicketID;
        cloned.Transmit = Transmit;
        
        // The basket and wave lookup flags are not carried over, so a clone whose IDs are empty
        // makes its own ticket-store lookup on first request.
        cloned.setMinQuantity( getMinQuantity());
        cloned.NetMoney = NetMoney;
        cloned.ExecRestatementReason = ExecRestatementReason;
        cloned.overfillState = overfillState;
        cloned.priceBreachState = priceBreachState;

        return cloned;
    }

	/**
	 * Global IDs are the comp ID, a colon and the local ID. Example: TargetCompID "BUY" and
	 * OrderID "123" give "BUY:123"; the sell-side variant uses SenderCompID instead.
	 */
	public String getBuySideID()
	{
		return TargetCompID+":"+OrderID;
	}

	public String getSellSideID()
	{
		return SenderCompID+":"+OrderID;
	}
	
	public String getBuySideExecID()
	{
		return TargetCompID+":"+ExecID;
	}

	public String getSellSideExecID()
	{
		return SenderCompID+":"+ExecID;
	}
		
	/**
	 * For a REPLACED status the ticket is keyed by OrigClOrdID, otherwise by ClOrdID. Example:
	 * SenderCompID "S", ClOrdID "B" and OrigClOrdID "A" give "S:A" when replaced and "S:B"
	 * otherwise.
	 */
	public String getBuySideTicketID()
	{
		if ( OrdStatus.equals(Ticket.STATUS.REPLACED))
             return SenderCompID+":"+OrigClOrdID;
		else 
			return SenderCompID+":"+ClOrdID;			
	}

	public String getSellSideTicketID()
	{		
		if ( OrdStatus.equals(Ticket.STATUS.REPLACED))
			return TargetCompID+":"+OrigClOrdID;
		else
			return TargetCompID+":"+ClOrdID;
	}

	public String getSettlmntTyp() 
	{
		return SettlmntTyp;
	}

	public String getSide() 
	{
		return Side;
	}
	
	public double getPrice() 
	{
		return Price;
	}

	public String getSellSideUnsolicitedID()
	{
		return TargetCompID+":"+OrderID;
	}
		
	public String getBuySideUnsolicitedID()
	{
		return SenderCompID+":"+OrderID;
	}

	/**
	 * Builds an order from the report's order-level fields and swaps sender and target back, so
	 * the order runs in the opposite direction to the report. Commission is copied as is, so an
	 * unset report gives the order -1.
	 */
	public static ZOrder toZOrder( Execution e )
	{
		ZOrder zOrder = new ZOrder();
	  
		zOrder.setClOrdID( e.ClOrdID );
		zOrder.TicketID = e.TicketID;
		zOrder.ClientID = e.ClientID;
		zOrder.ExecBroker = e.ExecBroker; 
		zOrder.Account = e.Account;
		zOrder.SettlmntTyp = e.SettlmntTyp;
		zOrder.FutSettDate = e.FutSettDate;
		zOrder.ExecInst = e.ExecInst;
		zOrder.setSymbol( e.getSymbol());
		zOrder.setSymbolSfx( e.getSymbolSfx());
		zOrder.SecurityID = e.SecurityID;
		zOrder.IDSource = e.IDSource;
		zOrder.Issuer = e.Issuer;
		zOrder.SecurityDesc = e.SecurityDesc;
		zOrder.Side = e.Side;
		zOrder.setOrderQty( e.getOrderQuantity());
		zOrder.OrdType = e.OrdType;
		zOrder.Price = e.Price;
		zOrder.StopPx = e.StopPx;
		zOrder.setMinQuantity(e.getMinQuantity());
		zOrder.Currency = e.Currency;
		zOrder.TimeInForce = e.TimeInForce;
		zOrder.ExpireTime = e.ExpireTime;
		zOrder.setExpireDate(e.ExpireDate);
		zOrder.Commission = e.Commission;
		zOrder.CommType = e.CommType;
		zOrder.Rule80A = e.Rule80A;
		zOrder.SettlCurrency = e.SettlCurrency;
		zOrder.Text = e.Text;
		zOrder.SenderSubID = e.TargetSubID;
		zOrder.SenderCompID = e.TargetCompID;
		zOrder.TargetSubID = e.SenderSubID;	
		zOrder.TargetCompID = e.SenderCompID;
		zOrder.SendingTime = e.SendingTime;
		zOrder.SendingDate = e.SendingDate;
		
		return zOrder;
	}
	
  	/** return FIX string without any delimiter
     */
  public  String toRawString()
  {   
	StringBuffer sb = new StringBuffer();    
	// Tags are appended in the fixed order below, between the header for MsgType and the footer.
	writeRawHeader( MsgType, sb);
	writeRawTag( "15=", Currency,sb);
	writeRawIntTag( "201=", PutOrCall,sb );
	writeRawTag( "200=", MaturityMonthYear,sb);
	writeRawTag( "20=",  ExecTransType,sb ); // conditional
	writeRawTag( "198=",  SecondaryOrderID ,sb); // conditional
	writeRawDoubleTag( "195=" ,LastForwardPoints,sb);
	writeRawDoubleTag( "641=" ,LastForwardPoints2,sb);
	// Fields with a sentinel default are only written when they hold a real value: LastSpotRate,
	// SettlCurrFxRate, StrikePrice, OrdRejReason, PegDifference and Commission each have such a
	// guard.
	if ( LastSpotRate != -1 )
	    writeRawDoubleTag( "194=", LastSpotRate,sb);
	writeRawTag( "19=", ExecRefID, sb ); 
	writeRawTag( "18=",  ExecInst,sb);
	writeRawTag( "17=", ExecID ,sb);
	writeRawTag( "167=", SecurityType, sb); // conditional
	writeRawTag( "156=", SettlCurrFxRateCalc,sb);	 
	
	if ( SettlCurrFxRate != -1 )
		writeRawDoubleTag( "155=", SettlCurrFxRate,sb);
	
	writeRawQuantityTag( "14=", CumQty , sb);
	writeRawTag( "150=", ExecType, sb );
	writeRawTag( "113=", ReportToExch, sb);
	
	if (StrikePrice != -1)
		writeRawDoubleTag("202=", StrikePrice, sb);
	if ( OrdRejReason>=0)
		writeRawIntTag("103=", OrdRejReason,sb);
		   
	if (PegDifference!=-1000) 
		writeRawDoubleTag("211=", PegDifference, sb);
	   
	writeRawTag("106=", Issuer,sb); // conditional

	writeRawTag("13=", CommType,sb);
	writeRawTag("126=", ExpireTime,sb);
	writeRawTag("432=",ExpireDate,sb);

	writeRawTag("107=",SecurityDesc,sb);
	writeRawTag("109=",ClientID,sb);
	writeRawQuantityTag("110=", MinQty,sb);
	writeRawTag("120=", SettlCurrency,sb);
	if ( this.Commission >= 0 )
		writeRawDoubleTag("12=",  Commission,sb);
	
	writeRawDoubleTag("119=",SettlCurrAmt,sb);
	writeRawTag("11=",  ClOrdID,sb);
	writeRawQuantityTag("151=",this.LeavesQty, sb);

	// Price and Price2 are written only for order types that carry a price, so a market order's
	// Price field is never sent even if it is set.
	if (ZOrder.ordTypeWithPriceAllowed(OrdType))
	{
		writeRawPriceTag("44=",  Price,sb);
		writeRawPriceTag("640=", Price2, sb);
	}
	
	writeRawTag("76=",ExecBroker, sb);
	writeRawTag("75=", TradeDate,sb); // conditional
	writeRawTag("66=",ListID,sb); // conditional
	writeRawTag("64=",FutSettDate,sb);
	writeRawTag("193=",FutSettDate2,sb);
	writeRawTag("63=",SettlmntTyp,sb);
	writeRawTag("60=",TransactTime,sb);
	writeRawDoubleTag("6=", AvgPx,sb);
	writeRawTag("59=",TimeInForce,sb);
	writeRawTag("58=",Text,sb);
	writeRawTag("54=", Side,sb);
	writeRawTag("206=", OptAttribute,sb);
	writeRawTag("47=",Rule80A,sb);
	writeRawTag("205=",MaturityDay,sb);
	writeRawTag("41=",OrigClOrdID,sb); 
	writeRawTag("40=",OrdType,sb);
	writeRawTag("39=",OrdStatus,sb);
	writeRawQuantityTag("38=",OrderQty,sb);
	// OrderQty2 is written only when it is greater than zero.
	if (Quant.greater(OrderQty2.doubleValue(),0d)) writeRawQuantityTag("192=",OrderQty2, sb);
	writeRawTag("37=",OrderID,sb);
	writeRawQuantityTag("32=",  LastShares,sb);
	writeRawDoubleTag("31=", LastPx,sb);
	writeRawTag("30=", LastMkt,sb);
	writeRawTag("29=", LastCapacity,sb);
	// StopPx is written only for stop order types.
	if (ZOrder.isStop(OrdType))
		writeRawPriceTag("99=",  StopPx,sb);
	writeRawTag("207=",SecurityExchange,sb);
	writeRawTag("1=",Account,sb);
	// Written without a sentinel check, so the -1 default is passed to writeRawIntTag; PutOrCall
	// at the start of the method is handled the same way.
	writeRawIntTag("378=",ExecRestatementReason,sb);
	writeRawFooter( sb);

	return sb.toString();
  }
  
	/**
	 * Prefixes OrderID with SenderCompID and a colon. Calling it again prefixes again, so "123"
	 * becomes "S:123" and then "S:S:123".
	 */
	public void setGlobalOrderID() 
	{
		OrderID = SenderCompID+":"+OrderID;
	}
	
	public String getOrderID()
	{
		return OrderID;
	}
	
	public void setOrderID(String id)
	{
		OrderID = id;
	}
	
	public String getExecID()
	{
		return ExecID;
	}
	
	public double getMinQuantity()
	{
		return MinQty.doubleValue();
	}
	
	public void setMinQuantity(double minqty)
	{
		MinQty.setDouble(minqty);
	}

																																																		
	public String getExecRefID() 
	{
		return ExecRefID;
	}
	
	public String getExecTransType() 
	{
		return ExecTransType;
	}

	public String getExecType() 
	{
		return ExecType;
	}
	
	public int getExecRestatementReason() 
	{
		return ExecRestatementReason;
	}
	
	public double getLeavesQty() 
	{
		return LeavesQty.doubleValue();
	}

	public void setLeavesQty(double value) 
	{
		LeavesQty.setDouble(value);
	}

	public double getCumQty() 
	{
		return CumQty.doubleValue();
	}
	
	public void setCumQty(double value) 
	{
		CumQty.setDouble(value);
	}

	/**
	 * Returns the quantity as a long from LastShares.longValue, while getLastQuantity returns the
	 * double; use the double form when fractional quantities can occur.
	 */
	public long getLastShares() 
	{
		return LastShares.longValue();
	}
	
	public double getLastQuantity() 
	{
		return LastShares.doubleValue();
	}

	public void setLastShares(double value) 
	{
		LastShares.setDouble(value);
	}
	

	public double getLastPrice() 
	{
		return LastPx;
	}
	
	public String getOrdStatus() 
	{
		return OrdStatus;
	}

	public String getOrderType() 
	{
		return OrdType;
	}
	
	/**
	 * Returns the quantity as a long from OrderQty.longValue; getOrderQuantity gives the double
	 * value.
	 */
	public long getOrderQty() 
	{
		return OrderQty.longValue();
	}
	
	public double getOrderQuantity() 
	{
		return OrderQty.doubleValue();
	}
	
	public long getOrderQty2() 
	{
		return OrderQty2.longValue();
	}
	
	public double getOrderQuantity2() 
	{
		return OrderQty2.doubleValue();
	}

	public void setOrderQty(double qty)
	{
		OrderQty.setDouble(qty);
	}
	
	public void setOrderQty2(double qty)
	{
		OrderQty2.setDouble(qty);
	}
	 
	public String getClOrdID() 
	{
		return ClOrdID;
	}
	  
  	/**
  	 * These tests call equals on ExecTransType, which is set to "" or a parsed value in every
  	 * shown path.
  	 */
  	public boolean isNew() 
	{
	   return ExecTransType.equals(EXEC_TRANS_TYPE.NEW);
	}
   
 	public boolean isCancel()
	{
	   return ExecTransType.equals(EXEC_TRANS_TYPE.CANCELLATION);
	}
   
 	public boolean isCorrect()
	{
	   return ExecTransType.equals(EXEC_TRANS_TYPE.CORRECTION);
	}
   
 	public boolean isStatus()
	{
	   return ExecTransType.equals(EXEC_TRANS_TYPE.STATUS);
	}
	
 	/**
 	 * True when either control tag was set to "false", or a setter stored a DONOTPROCESS state;
 	 * UNDETERMINED and PROCESS both let the execution through.
 	 */
 	public boolean isIgnoreExecution()
 	{
 		return (
 				(this.overfillState == ExecutionReportUtils.OverfillState.DONOTPROCESS_OVERFILL) ||
 				(this.priceBreachState == ExecutionReportUtils.PricebreachState.DONOTPROCESS_PRICEBREACH)
 				);
 	}
 	
	public ExecutionReportUtils.OverfillState getOverfillState() {
		return overfillState;
	}

	public void setOverfillState(ExecutionReportUtils.OverfillState overfillState) {
		this.overfillState = overfillState;
	}

	public ExecutionReportUtils.PricebreachState getPriceBreachState() {
		return priceBreachState;
	}

	public void setPriceBreachState(ExecutionReportUtils.PricebreachState priceBreachState) {
		this.priceBreachState = priceBreachState;
	}

	/**
	 * Dumps every field to standard output on one line, without a trailing newline, and ends with
	 * the user-defined fields.
	 */
	public void print()
	{
		System.out.println("Execution Message:");
		System.out.print( "|OrderID="+OrderID); 
		System.out.print( "|ClOrdID="+ClOrdID); 
		System.out.print( "|OrigClOrdID="+ OrigClOrdID);
		System.out.print( "|ClientID="+ ClientID); 
		System.out.print( "|ExecBroker="+ ExecBroker); 
		System.out.print( "|ListID="+ ListID);       
		System.out.print( "|ExecID="+ ExecID); 
		System.out.print( "|ExecTransType="+ ExecTransType); 
		System.out.print( "|ExecRefID="+ ExecRefID); 
		System.out.print( "|OrdStatus="+ OrdStatus);
		System.out.print( "|ExecType="+ ExecType);     
		System.out.print( "|OrdRejReason="+ OrdRejReason);
		System.out.print( "|Account="+ Account); 
		System.out.print( "|SettlmntTyp="+ SettlmntTyp); 
		System.out.print( "|FutSettDate="+ FutSettDate);
		System.out.print( "|FutSettDate2="+ FutSettDate2);
		System.out.print( "|Symbol="+ Symbol); 
		System.out.print("|SymbolSfx="+SymbolSfx);
		System.out.print( "|SecurityID="+ SecurityID); 
		System.out.print( "|IDSource="+ IDSource);
		System.out.print( "|Issuer="+ Issuer); 
		System.out.print( "|SecurityDesc="+ SecurityDesc); 
		System.out.print( "|Side="+ Side);
		System.out.print( "|OrderQty="+ Quant.getDisplayQuantityInString(OrderQty.doubleValue())); 
		System.out.print( "|OrderQty2="+ Quant.getDisplayQuantityInString(OrderQty2.doubleValue())); 
		System.out.print( "|OrdType="+ OrdType);
		System.out.print( "|Price="+ Price);
		System.out.print( "|Price2="+ Price2);
		System.out.print( "|StopPx="+ StopPx);
		System.out.print( "|Currency="+ Currency);
		System.out.print( "|TimeInForce="+ TimeInForce);
		System.out.print( "|ExecInst="+ ExecInst);
		System.out.print( "|ExpireTime="+ ExpireTime); 
		System.out.print( "|ExpireDate="+ ExpireDate); 
		System.out.print( "|Rule80A="+ Rule80A); 
		System.out.print( "|LastQty="+ Quant.getDisplayQuantityInString(LastShares.doubleValue()));      
		System.out.print( "|LastPx="+ LastPx);
		System.out.print( "|LastMkt="+ LastMkt);
		System.out.print( "|LastCapacity="+ LastCapacity);       
		System.out.print( "|CumQty="+ Quant.getDisplayQuantityInString(CumQty.doubleValue()));      
		System.out.print( "|AvgPx="+ AvgPx);
		System.out.print( "|TradeDate="+ TradeDate);
		System.out.print( "|TransactTime="+ TransactTime);
		System.out.print( "|ReportToExch="+ ReportToExch);
		System.out.print( "|Commission="+ Commission);
		System.out.print( "|CommType="+ CommType);
		System.out.print( "|NetMoney="+ NetMoney);
		System.out.print( "|SettlCurrAmt="+ SettlCurrAmt);
		System.out.print( "|SettlCurrency="+ SettlCurrency);
		System.out.print( "|Text="+ Text);
		System.out.print( "|SenderSubID="+ SenderSubID);
		System.out.print( "|SenderCompID="+ SenderCompID);
		System.out.print( "|TargetSubID="+ TargetSubID);	
		System.out.print( "|TargetCompID="+ TargetCompID);
		System.out.print( "|SendingDate="+ SendingDate);
		System.out.print( "|SendingTime="+ SendingTime);
		System.out.print( "|Transmit="+ Transmit);
		System.out.print( "|PossDupFlag="+ PossDupFlag);
		System.out.print( "|PossResend="+ PossResend);
		System.out.print( "|UserDefined="+ getUDFAsRawString());
 
	}
	
  /**
   * Hands the report to the connection's outgoing execution path and returns whatever that call
   * returns.
   */
  public boolean send( ZConnection zconn) throws Exception
  {
    return zconn.processOutgoingExecution( this);
  }
   
  /**
   * An execution report has no child data items.
   */
  public Vector getChildren()
  {
    return null;
  }
  
  public short getType()
  {
    return EXECUTION;
  }
  
  /**
   * The ExecID serves as the unique ID, so two reports with the same ExecID cannot be told apart
   * by this key.
   */
  public String getUniqueID()
  {
    return ExecID;
  }
  
	/** Basket ID is set based on the TicketID.
	 *  TicketID -> Wave -> Basket
	 *    
	 */
	public String getBasketID()
	{
		// The lookup runs only while basketID is empty and has not been tried yet. Path: TicketID,
		// then the ticket in the store, then its parent cast to Wave, then the wave's basket ID; a
		// missing ticket or parent leaves basketID empty and no further lookups are made.
		if( basketID.length() == 0 && restoredBasketID == false)
		{
			restoredBasketID = true;
			
			Ticket ticket = ZConnection.getTicketStore().get( TicketID);
			if ( ticket != null)
			{
				Wave wave = (Wave) ticket.getParent();
				if ( wave != null)
				{
					basketID = wave.getBasketID();	
				}
			}
		}
		
		return basketID;
	}
	
	/** WaveID is set based on the TicketID.
	 * TicketID -> Wave
	 * 
	 */ 
	public String getWaveID()
	{
  		// Same one-shot lookup as getBasketID, taking the wave's own ID instead of its basket ID.
  		if( waveID.length() == 0 && restoredWaveID == false)
  		{
			restoredWaveID = true;
			
			Ticket ticket = ZConnection.getTicketStore().get( TicketID);
	
			if ( ticket != null)
			{
				Wave wave = (Wave) ticket.getParent();
				if ( wave != null)
				{
					waveID = wave.getID();	
				}
			}
  		}
		return waveID;
	}

	/**
	 * Both the incoming and the outgoing ticket maps use ClOrdID as the key.
	 */
	public String getIncomingTicketIdMapKey() {
		return getClOrdID();
	}

	public String getOutgoingTicketIdMapKey() {
		return getClOrdID();
	}

	private void readObject( ObjectInputStream s)   
  throws IOException, ClassNotFoundException 
	{
		// Default deserialization comes first so the fields exist before they are interned.
		s.defaultReadObject();
		
		// intern the Strings only when enabled in the property file
		
		if ( PropertyFile.getInstance().isInternStrings() == true )
			internStrings();
	}
	
	/**
	 * Replaces each string field, inherited ones included, with its interned form. Each field is
	 * null-checked, since deserialized or inherited values can be null.
	 */
	private void internStrings()
	{		
		if (Account != null)
			Account = StringUtils.intern(Account);
		
		if (ClOrdID != null)
			ClOrdID = StringUtils.intern(ClOrdID);
		
		if (ClientID != null)
			ClientID = StringUtils.intern(ClientID);
		
		if (CommType != null)
			CommType = StringUtils.intern(CommType);
		
		if (Currency != null)
			Currency = StringUtils.intern(Currency);
		
		if (DeliverToCompID != null)
			DeliverToCompID = StringUtils.intern(DeliverToCompID);
		
		if (DeliverToLocationID != null)
			DeliverToLocationID = StringUtils.intern(DeliverToLocationID);
		
		if (DeliverToSubID != null)
			DeliverToSubID = StringUtils.intern(DeliverToSubID);
		
		if (ExecBroker != null)
			ExecBroker = StringUtils.intern(ExecBroker);
		
		if (ExecID != null)
			ExecID = StringUtils.intern(ExecID);
		
		if (ExecInst != null)
			ExecInst = StringUtils.intern(ExecInst);
		
		if (ExecRefID != null)
			ExecRefID = StringUtils.intern(ExecRefID);
		
		if (ExecTransType != null)
			ExecTransType = StringUtils.intern(ExecTransType);
		
		if (ExecType != null)
			ExecType = StringUtils.intern(ExecType);
		
		if (ExpireTime != null)
			ExpireTime = StringUtils.intern(ExpireTime);
		
		if (ExpireDate != null)
			ExpireDate = StringUtils.intern(ExpireDate);

		if (FutSettDate != null)
			FutSettDate = StringUtils.intern(FutSettDate);
		
		if (IDSource != null)
			IDSource = StringUtils.intern(IDSource);
		
		if (Issuer != null)
			Issuer = StringUtils.intern(Issuer);
		
		if (LastCapacity != null)
			LastCapacity = StringUtils.intern(LastCapacity);
		
		if (LastMkt != null)
			LastMkt = StringUtils.intern(LastMkt);
		
		if (ListID != null)
			ListID = StringUtils.intern(ListID);
		
		if (MaturityDay != null)
			MaturityDay = StringUtils.intern(MaturityDay);
		
		if (MaturityMonthYear != null)
			MaturityMonthYear = StringUtils.intern(MaturityMonthYear);
		
		if (OnBehalfOfCompID != null)
			OnBehalfOfCompID = StringUtils.intern(OnBehalfOfCompID);
		
		if (OnBehalfOfLocationID != null)
			OnBehalfOfLocationID = StringUtils.intern(OnBehalfOfLocationID);
		
		if (OnBehalfOfSendingTime != null)
			OnBehalfOfSendingTime = StringUtils.intern(OnBehalfOfSendingTime);
		
		if (OnBehalfOfSubID != null)
			OnBehalfOfSubID = StringUtils.intern(OnBehalfOfSubID);
		
		if (OptAttribute != null)
			OptAttribute = StringUtils.intern(OptAttribute);
		
		if (OrdStatus != null)
			OrdStatus = StringUtils.intern(OrdStatus);
		
		if (OrdType != null) 
			OrdType = StringUtils.intern(OrdType);
		
		if (OrderID != null) 
			OrderID = StringUtils.intern(OrderID);
		
		if (OrigClOrdID != null)
			OrigClOrdID = StringUtils.intern(OrigClOrdID);
		
		if (OrigSendingTime != null)
			OrigSendingTime = StringUtils.intern(OrigSendingTime);
		
		if (PossDupFlag != null)
			PossDupFlag = StringUtils.intern(PossDupFlag);
		
		if (PossResend != null)
			PossResend = StringUtils.intern(PossResend);
		
		if (ReportToExch != null)
			ReportToExch = StringUtils.intern(ReportToExch);
		
		if (Rule80A != null)
			Rule80A = StringUtils.intern(Rule80A);
		
		if (SecondaryOrderID != null)
			SecondaryOrderID = StringUtils.intern(SecondaryOrderID);
		
		if (SecurityDesc != null)
			SecurityDesc = StringUtils.intern(SecurityDesc);
		
		if (SecurityExchange != null)
			SecurityExchange = StringUtils.intern(SecurityExchange);
		
		if (SecurityID != null)
			SecurityID = StringUtils.intern(SecurityID);
		
		if (SecurityType != null)
			SecurityType = StringUtils.intern(SecurityType);
		
		if (SenderCompID != null)
			SenderCompID = StringUtils.intern(SenderCompID);
		
		if (SenderLocationID != null)
			SenderLocationID = StringUtils.intern(SenderLocationID);
		
		if (SenderSubID != null)
			SenderSubID = StringUtils.intern(SenderSubID);
		
		if (SendingDate != null)
			SendingDate = StringUtils.intern(SendingDate);
		
		if (SendingTime != null)
			SendingTime = StringUtils.intern(SendingTime);
		
		if (SettlCurrFxRateCalc != null)
			SettlCurrFxRateCalc = StringUtils.intern(SettlCurrFxRateCalc);
		
		if (SettlCurrency != null)
			SettlCurrency = StringUtils.intern(SettlCurrency);
		
		if (SettlmntTyp != null)
			SettlmntTyp = StringUtils.intern(SettlmntTyp);
		
		if (Side != null)
			Side = StringUtils.intern(Side);
		
		// Symbol and SymbolSfx are set through their setters instead of direct assignment, so any
		// logic in those setters runs as well.
		if (Symbol != null) 
			setSymbol(StringUtils.intern(Symbol));
		
		if (SymbolSfx != null)
			setSymbolSfx(StringUtils.intern(SymbolSfx));
		
		if (TargetCompID != null)
			TargetCompID = StringUtils.intern(TargetCompID);
		
		if (TargetLocationID != null)
			TargetLocationID = StringUtils.intern(TargetLocationID);
		
		if (TargetSubID != null)
			TargetSubID = StringUtils.intern(TargetSubID);
		
		if (Text != null)
			Text = StringUtils.intern(Text);
		
		if (TicketID != null)
			TicketID = StringUtils.intern(TicketID);
		
		if (TimeInForce != null)
			TimeInForce = StringUtils.intern(TimeInForce);
		
		if (TradeDate != null)
			TradeDate = StringUtils.intern(TradeDate);
		
		if (TransactTime != null)
			TransactTime = StringUtils.intern(TransactTime);
		
		if (basketID != null)
			basketID = StringUtils.intern(basketID);
		
		if (waveID != null)
			waveID = StringUtils.intern(waveID);
	}
	
	/**
	 * Shows only the TicketID and leaves out the other fields; print gives the full dump.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Execution{");
		sb.append("TicketID=").append(TicketID);
		sb.append("}");

		return sb.toString();
	}

	public void validate() throws Exception
	{
		// Validation is left entirely to MessageUtilities.
		MessageUtilities.validate( this );
	}
	
	public String toPersistString() {
		// The persisted form is the wire string plus the negative user-defined tags, so values
		// such as the overfill and price-breach flags and the raw tag 32 text can be restored when
		// the string is parsed again.
		String regularTags = toRawString();
		UserDefinedFields udfs = getUserDefinedFieldsInstance();
		String negativeUDFs = udfs.getNegativeUDFTagsAsRawString();
		return regularTags + negativeUDFs;
	}
	
	public String getUserDefinedField(int tag) {
		// Tag 432 is read from the ExpireDate field because the parser and setUserDefinedField
		// store it there instead of in the parent's store.
		if (tag == 432) {
			return ExpireDate;
		}
		else {
			return super.getUserDefinedField(tag);
		}
	}
	
	public String getExpireDate() {
		return ExpireDate;
	}
	
	/**
	 * No parsing or checking is done; the string is stored and later written as tag 432 exactly as
	 * given.
	 */
	public void setExpireDate(String date) {
		ExpireDate = date;
	}
	

}
