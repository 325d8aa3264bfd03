package com.brirador.message;

import com.brirador.base.CancelEvent;
import com.brirador.base.ICancelListener;
import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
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
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

/*
49	SenderCompID	String	Always unencrypted
56	TargetCompID	String	Always unencrypted
34	MsgSeqNum	int	
52	SendingTime	String	Time of message transmission (always expressed in UTC
11	ClOrdID	String	Unique identifier for Order as assigned by the buy-side (institution, broker, intermediary etc.) as opposed to the sell-side. Uniqueness must be guaranteed within a single trading day. Firms, particularly those which electronically submit multi-day orders, trade globally or throughout different geographical regions should consider embedding a date within the ClOrdID field to ensure uniqueness across days. Originator of this message
37	OrderID	String	Unique identifier for Order. Originator of this message
41	OrigClOrdID	String	ClOrdID of the previous order. Can be used to identify the original order in cancel or replace requests.
151	LeavesQty	float	Quantity open for further execution. LeavesQty = OrderQty - CumQty
38	OrderQty	float	Quantity ordered. Represents the total quantity (, worked and unworked). Note this does not necessarily . For FX orders, this field may be left blank, e.g. if the order was a bid that was to be executed for a cash amount, independent of price.
54	Side	char	"1" = Buy* "2" = Sell* "3" = Buy minus* "4" = Sell plus* "5" = Sell short* "6" = Sell short exempt
47	Rule80A	char	I = Individual investor, single order A = Agency single order W = All other orders as agent for other member J = Individual investor, program order (non-algorithmic) U = Program order, index arbitrage, for individual customer M = Program order, non–index arbitrage, for individual customer K = Program order, index arbitrage, for other agency Y = Program order, non–index arbitrage, for other agency N = Program order, index arbitrage, for other member O = Program order, non–index arbitrage, for other member P = Principal R = Transactions for the accounts of Members (not used) S = Proprietary Transactions for the accounts of Specialists or SMOs.
153	OrderQty2	float	Quantity ordered. Represents the total quantity (, worked, unworked), in additional unit of measure specified in Currency2. For FX orders, this field must be left blank, e.g. if the order was a bid that was to be executed for a cash amount independent of price.
204	CustomerOrFirm	int	·"0" = Customer·"1" = Firm
205	MaturityDay	int	The numeric day of a given month (1-31) of the maturity date
126	ExpireTime	String	Time/Date of order expiration (always expressed in UTC unless relative expire time)
132	BidPx	float
133	OfferPx	float
44	Price	float	Intended Price of order (may not need to be specified if order is market type – etc)
201	PutOrCall	int	"0" = Put "1" = Call "2" = Not applicable (used if PutOrCall when quoting fixed income options in the bond and mortgages industry)
107	SecurityDesc	String
207	SecurityExchange	String	Exchange this trade will be booked to/cleared by.
63	SettlType	String	Indicates the Type of Settlement (i.e. 0=Regular, 1=Cash, 2=Next Day, 3=T+2, 4=T+3…)
64	SettlDate	String	Specific date of trade settlement (format: YYYYMMDD) in SettlType field. Used for settlement types such as futures, "next day" or sellers option when the actual date must be specified.
202	StrikePrice
106	Issuer	String	
*/

public class OrderCancel extends SymbolMessage implements IData, CommonFields
{
	private String OrigClOrdID = "";

	public String OrderID = "";
	private String ClOrdID = "";

	public String ListID = "";
	public String WaveNo = "";

	public String ClientID = "";
	public String ExecBroker = "";

	public String SecurityType = "";
	public String MaturityMonthYear = "";
	public String MaturityDay ="";
	public int PutOrCall = -1;
	public double StrikePrice = 0;
	public String OptAttribute = "";
	public String SecurityExchange = "";
	public String Issuer = "";
	public String SecurityDesc = "";

	public String Side = "";

	public double Price = 0;
	private IQuantity OrderQty = Quant.createZeroQuantity();
	public double  CashOrderQty = 0;

	public String Text = "";
	public String Status = "";

	public String SendingDate = "";
	public String TransactTime = "";


	public String CxlType = ""; //125
	public String Account  = "";


	//udf fields 
	
	public String udfTag11111 = "";
	
	
	/**
	 * A listener whose callbacks do nothing. It holds no state, so one shared instance serves
	 * every caller.
	 */
	public static final ICancelListener NO_CANCEL_LISTENER = new ICancelListener(){
		public void cancelStarted(CancelEvent evt){
		}
		public void cancelCompleted(CancelEvent evt){
								
		}
		public void cancelFailed(CancelEvent evt){				
		}							
	};

	public OrderCancel()
	{
		// The message type is interned so that every cancel shares one "F" string.
		setMsgType(StringUtils.intern("F"));
	}

	/**
	 * The superclass copy runs first, and then this class's fields are assigned on top.
	 */
	public Message copy()
	{
		OrderCancel cloned = new OrderCancel();

		cloned.copy(this);
		cloned.setOrigClOrdID(getOrigClOrdID());
		cloned.setClOrdID(getClOrdID());
		cloned.ListID = ListID;
		cloned.WaveNo = WaveNo;
		cloned.OrderID = OrderID;
		cloned.ClientID = ClientID;
		cloned.ExecBroker = ExecBroker;
		cloned.SecurityType = SecurityType;
		cloned.MaturityMonthYear = MaturityMonthYear;
		cloned.MaturityDay = MaturityDay;
		cloned.OptAttribute = OptAttribute;
		cloned.SecurityExchange = SecurityExchange;
		cloned.Issuer = Issuer;
		cloned.SecurityDesc = SecurityDesc;
		cloned.Side = Side;
		cloned.Text = Text;
		cloned.Status = Status;
		cloned.SenderSubID = SenderSubID;
		cloned.SenderCompID = SenderCompID;
		cloned.TargetCompID = TargetCompID;
		cloned.TargetSubID = TargetSubID;
		cloned.SendingDate = SendingDate;
		cloned.SendingTime = SendingTime;
		cloned.TransactTime = TransactTime;
		cloned.TicketID = TicketID;
		cloned.CxlType = CxlType;
		cloned.PutOrCall = PutOrCall;
		cloned.StrikePrice = StrikePrice;
		cloned.Price = Price;
		// The clone keeps its own IQuantity and only the numeric value is copied, so changing one
		// message's quantity never affects the other.
		cloned.OrderQty.setDouble(OrderQty.doubleValue());
		cloned.CashOrderQty = CashOrderQty;
		cloned.Transmit = Transmit;
		cloned.Account = Account;
		
		return cloned;
  }

  public String toRawString()
  {
	  StringBuffer sb = new StringBuffer();

	  writeRawHeader(MsgType,sb);

	  writeRawTag( "1=",Account,sb );
	  writeRawTag( "60=",TransactTime,sb );
	  writeRawTag( "11=",ClOrdID,sb );
	  writeRawQuantityTag( "38=",OrderQty,sb );
	  writeRawTag( "109=",ClientID,sb );
	  writeRawTag( "206=",OptAttribute,sb );
	  writeRawTag( "107=",SecurityDesc,sb );
	  writeRawTag( "167=",SecurityType,sb );
	  writeRawTag( "200=",MaturityMonthYear,sb );
	  writeRawIntTag( "201=",PutOrCall,sb );
	  // StrikePrice is written only when positive, so a zero or negative strike never appears in
	  // the raw string.
	  if(StrikePrice > 0) writeRawDoubleTag( "202=",StrikePrice,sb );
	 
	  writeRawTag( "205=",MaturityDay,sb );
	  // CashOrderQty follows the same rule: tag 152 is omitted unless the value is above zero.
	  if(CashOrderQty > 0) writeRawDoubleTag( "152=",CashOrderQty,sb );
	  writeRawTag( "207=",SecurityExchange,sb );
	  writeRawTag( "106=",Issuer,sb );
	  writeRawTag( "37=",OrderID,sb );
	  writeRawTag( "76=",ExecBroker,sb );
	  writeRawTag( "41=",OrigClOrdID,sb );
	  writeRawTag( "54=",Side,sb );
	  writeRawTag( "58=",Text,sb );
	  writeRawTag( "66=",ListID,sb );
	  writeRawTag( "105=",WaveNo,sb );
	  writeRawTag( "125=",CxlType,sb );
	  writeRawTag( "",udfTag11111,sb );
	 
	  

	  writeRawFooter(sb);

    return sb.toString();
	}

	public OrderCancel(String fixMsg)
	{
		this(fixMsg,"\\|");
	}

	public OrderCancel(String fixMsg, String delim)
	{
		// String.split takes a regular expression, so the default "\\|" escapes the pipe. Any
		// delimiter passed in is also read as a regex.
		String[] tokens = fixMsg.split(delim);
		int fixIndex = 0;
		int tokenIdx = 0;
		String Value = null;
		int index = -1;

		CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
		// The message spec for type "F" is looked up for this sender/target pair. Whether a tag
		// starts a repeating group depends on that spec.
		com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "F");

		while(tokenIdx < tokens.length)
		{
			String token = tokens[tokenIdx];
			index = token.indexOf('=');
			 if(index != -1)
			  {
				// If a tag number is not numeric, the error is logged and that single token is
				// dropped. Parsing continues with the next token.
				try
				{
	        fixIndex = Integer.parseInt(token.substring(0,index));
			 // Values are interned because the same ids and codes recur across many messages.
			 Value = StringUtils.intern(token.substring(index+1));
				}
				catch(Exception e)
				{
					Log.error(getClass().getName(),
						  "Error in setFields for tag:" + token.substring(0,index) + " in fixMsg:" + fixMsg,e);
					tokenIdx++;
					continue;
				}

				// Tags that have no spec entry, or whose spec field is not a Group, fall through
				// to the plain tag switch below.
				MessageField msgField = message.getMessageField(fixIndex);

				if( (msgField != null) && (msgField.field instanceof Group))
				{
					Group parent = (Group)(msgField.field);
					Integer repeatNo;
					try
					{
						repeatNo = Integer.parseInt(Value);
					}
					catch(NumberFormatException e)
					{
						Log.error(getClass().getName(), "constructor", "Invalid repeating group count for tag:" + fixIndex + " in fixMsg:" + fixMsg);
						tokenIdx++;
						continue;
					}
					// A group count is accepted only between zero and the number of tokens left
					// after this one. With 10 tokens and the count tag at index 6, at most 3
					// entries are allowed. A count outside that range is logged and only the count
					// token is skipped.
					if( repeatNo.intValue() < 0 || repeatNo.intValue() > tokens.length - tokenIdx - 1 )
					{
						Log.error(getClass().getName(), "constructor", "Invalid repeating group count for tag:" + fixIndex + " in fixMsg:" + fixMsg);
						tokenIdx++;
						continue;
					}
					IFixMessage fixMsgArray[] = new IFixMessage[repeatNo.intValue()];

					// Now we can step through the map parse it each repeating group
					tokenIdx++;
					ParsingResult<Integer> result = MessageParser.createRepeatingGroup(
																tokens, tokenIdx, parent, fixMsgArray);

					// The parser returns the index just past the last group token, so the loop
					// resumes there and must not add its own increment.
					tokenIdx = result.getResult().intValue(); // This will be the new startIndex
					if( result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR )
					{
								StringBuffer error = result.getErrorMessage();
					  Log.error(getClass().getName(), "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
					}

					// The group list is stored even when parsing reported an error, so partly
					// filled entries can reach repeatingGroups.
					repeatingGroups.setList( fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
					continue;
				}

				switch(fixIndex)
				{
				case 1:	     Account = Value;   break;
				case 11:    ClOrdID = Value;   break;
				case 37:    OrderID = Value;   break;
				case 38:
						    FormatUtil.parseQuantity(Value,OrderQty); break;
				case 41:   OrigClOrdID = Value;   break;
				case 54:    Side = Value;   break;
				case 58:    Text = Value;   break;
				case 60:    TransactTime = Value;   break;
				case 66:    ListID = Value;   break;
				case 76:    ExecBroker = Value;   break;
				case 105:    WaveNo = Value;   break;
				case 106:    Issuer = Value;   break;
				case 107:    SecurityDesc = Value;   break;
				case 109:    ClientID = Value;   break;
				case 125:    CxlType = Value;   break;
				case 128:    DeliverToCompID = Value;  break;
				case 129:    DeliverToSubID = Value;  break;
				case 152:   CashOrderQty = Quantity.getNumber(Value,CashOrderQty); break;
				case 167:    SecurityType  = Value;  break;
				case 200:    MaturityMonthYear = Value;  break;
				case 201:    PutOrCall = Quantity.getNumber(Value,PutOrCall); break;
				case 202:    StrikePrice = Quantity.getNumber(Value,StrikePrice); break;
				case 205:    MaturityDay  = Value;  break;
				case 206:    OptAttribute = Value;  break;
				case 207:    SecurityExchange  = Value;  break;
				case 10000: TicketID = Value;  break;
				case 10001: {
								// Only the value 1 sets Transmit; any other number clears it.
								int val = Quantity.getNumber(Value,1); Transmit = (val == 1);
							} break;
				case 11111: udfTag11111  = Value;  break;
				default:
					// Tags this class does not map are handed to the superclass, so header and
					// symbol tags are still captured.
					super.setField(fixIndex,Value);
				}

				tokenIdx++;
			  }
			  else
			  {
				// There is some problem with this field...
				Log.error(getClass().getName(), "constructor", "Error in setFields " + token + ". \"=\" cannot be found in fixMsg:" + fixMsg);
				tokenIdx++;
				continue;
			  }
		}
	}

	/**
	 * This mirrors the parsing switch, but tags 11, 41, 10000, 10001 and 11111 are not mapped
	 * here. They go to the superclass handler.
	 */
	public void setUserDefinedField(int tag, String Value )
	{
		switch(tag)
		{
		case 1:			Account = Value;  break;
		case 37:		OrderID = Value;  break;
		case 38:
						FormatUtil.parseQuantity(Value,OrderQty); break;
		case 54:		Side = Value;  break;
		case 58:		Text = Value;  break;
		case 60:		TransactTime = Value;  break;
        case 66:		ListID = Value;  break;
		case 76:		ExecBroker = Value;  break;
        case 105:		WaveNo = Value;  break;
		case 106:		Issuer = Value;  break;
		case 107:		SecurityDesc = Value;  break;
		case 109:		ClientID = Value;  break;
		case 128:		DeliverToCompID = Value;  break;
		case 129:		DeliverToSubID = Value;  break;
		case 152:       CashOrderQty = Quantity.getNumber(Value,CashOrderQty); break;
        case 167:    SecurityType  = Value;  break;
        case 200:    MaturityMonthYear = Value;  break;
		case 201:    PutOrCall = Quantity.getNumber(Value,PutOrCall); break;
        case 202:    StrikePrice = Quantity.getNumber(Value,StrikePrice); break;
		case 205:    MaturityDay  = Value;  break;
        case 206:    OptAttribute = Value;  break;
        case 207:    SecurityExchange  = Value;  break;
		case 125:    CxlType  = Value;  break;
		default:
			super.setUserDefinedField(tag, Value);
		}
	}

	// returns id in format TargetCompID:ClOrdID
	public String getBuySideTicketID()
	{
		return TargetCompID + ":" + ClOrdID;
	}

	// returns id in format SenderCompID:ClOrdID
	public String getSellSideTicketID()
	{
		return SenderCompID + ":" + ClOrdID;
	}

	public double getPrice()
	{
		return Price;
	}

	/**
	 * This builds a cancel from an existing order by taking the order's ClOrdID, instrument, side,
	 * quantity and routing ids. OrigClOrdID stays empty until cancelOrder moves ClOrdID into it.
	 */
	public OrderCancel(ZOrder order)
	{
		this();

		setMsgType(StringUtils.intern("F"));

		ClOrdID = order.getClOrdID();
		CxlType = order.getCxlType();
		ClientID = order.ClientID;
		ExecBroker = order.ExecBroker;
		setSymbol(order.getSymbol());
		setSymbolSfx(order.getSymbolSfx());
		SecurityID = order.SecurityID;
		IDSource = order.IDSource;
		Issuer = order.Issuer;
		SecurityDesc = order.SecurityDesc;
		Side = order.Side;
		OrderQty.setDouble(order.getOrderQuantity());

		Account = order.Account;
		Text = order.Text;

		SenderSubID = order.SenderSubID;
		SenderCompID = order.SenderCompID;

		TargetSubID = order.TargetSubID;
		TargetCompID = order.TargetCompID;

		SendingTime = order.SendingTime;

		SecurityExchange = order.SecurityExchange;

		setDestinationName(order.getDestinationName());
		setOnBehalfOfCompID(order.getOnBehalfOfCompID());
		setDeliverToCompID(order.getDeliverToCompID());

		// Strings copied from the order are interned so that equal values share a single instance.
		internStrings();
	}

	/**
	 * This prefixes the ids with SenderCompID, e.g. "ABC" and "123" become "ABC:123". Each call
	 * adds another prefix. An empty OrigClOrdID stays empty, so no bare "ABC:" is produced.
	 */
	public void setGlobalClOrdID()
	{
	   // Uniquely identify the globalClOrdID using the SenderCompID
		ClOrdID = SenderCompID + ":" + ClOrdID;
		if(!OrigClOrdID.equals("") )
		{
		   OrigClOrdID = SenderCompID + ":" + OrigClOrdID;
		}
	}

	public String getClOrdID()
	{
		return ClOrdID;
	}

	public String getTransactTime()
	{
		return TransactTime;
	}

	public String getOrdStatus()
	{
		return Status;
	}

	/**
	 * This returns the order quantity through longValue. getOrderQuantity returns the double form.
	 */
	public long getOrderQty()
	{
		return OrderQty.longValue();
	}

	public double getOrderQuantity()
	{
		return OrderQty.doubleValue();
	}

	public void setClOrdID(String id)
	{
		ClOrdID = id;
	}
	public String getOrigClOrdID()
	{
		return OrigClOrdID;
	}

	public String getOrderID()
	{
		return OrderID;
	}

	public String getListID()
	{
		return ListID;
	}

	public String getCxlType()
	{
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

	public void setOrderQty(double qty)
	{
		OrderQty.setDouble(qty);
	}

	/**
	 * The current ClOrdID becomes OrigClOrdID, and ClOrdID stays empty until set again.
	 * getUniqueID and getOutgoingTicketIdMapKey therefore return "" in that state.
	 */
	public void cancelOrder(String orderid)
	{
		OrigClOrdID = ClOrdID;
		setClOrdID("");
		OrderID = orderid;
	}

	public void print()
	{
		System.out.print("|Account=" + Account);
		System.out.print("|OrderID=" + OrderID);
		System.out.print("|ClOrdID=" + ClOrdID);
		System.out.print("|ClientID=" + ClientID);
		System.out.print("|ExecBroker=" + ExecBroker);
		System.out.print("|Symbol=" + Symbol);
		System.out.print("|SymbolSfx=" + SymbolSfx);
		System.out.print("|SecurityID=" + SecurityID);
		System.out.print("|IDSource=" + IDSource);
		System.out.print("|Issuer=" + Issuer);
		System.out.print("|SecurityDesc=" + SecurityDesc);
		System.out.print("|Side=" + Side);
		System.out.print("|OrderQty=" + Quant.getDisplayQuantityInString(OrderQty.doubleValue()));
		System.out.print("|Text=" + Text);
		System.out.print("|SenderSubID=" + SenderSubID);
		System.out.print("|SenderCompID=" + SenderCompID);
		System.out.print("|TargetSubID=" + TargetSubID);
		System.out.print("|TargetCompID=" + TargetCompID);
		System.out.print("|MsgType=" + MsgType);
		System.out.print("|SendingDate=" + SendingDate);
		System.out.print("|SendingTime=" + SendingTime);
		System.out.print("|Transmit=" + Transmit);
		System.out.print("|PossDupFlag=" + PossDupFlag);
		System.out.print("|PossResend=" + PossResend);
		System.out.print("|SecurityExchange=" + SecurityExchange);
	    System.out.print("|UserDefined=" + getUDFAsRawString());
	}

	/**
	 * Passing false clears both sending stamps and Transmit. Passing true stamps local date and
	 * time and turns Transmit on.
	 */
	public void setTransmit(boolean trx)
	{
		if(!trx)
		{
			SendingTime = "";
			SendingDate = "";
			Transmit = false;
		}
		else
		{
		    SendingDate = Dates.getDisplayLocalDate();
			SendingTime = Dates.getDisplayLocalTime();
			Transmit = true;
		}
	}

	public void save() throws Exception
	{
		System.out.println("OrderCancel.save() has not been implemented");
	}

	public boolean send(ZConnection zconn) throws Exception
	{
		return zconn.processOutgoingOrderCancel(this);
	}

	public Vector getChildren()
	{
		return null;
	}

	/**
	 * Gets the type of this object.
	 *
	 * @return the type code of a cancel
	 */
	public short getType()
	{
		return ORDERCANCEL;
	}
	public String getUniqueID()
	{
		return ClOrdID;
	}

	/**
	 * This key pairs SenderCompID with OrigClOrdID using ".". The ticket-id getters join CompID
	 * and ClOrdID with ":", so the two formats do not match one another.
	 */
	public String getIncomingTicketIdMapKey()
	{
		return SenderCompID + "." + OrigClOrdID;
	}

	public String getOutgoingTicketIdMapKey()
	{
		return getClOrdID();
	}


	/**
	 * Writes this object to a string made of the raw tags followed by
	 * the negative user defined tags.
	 *
	 * @return a string that can be used to parse and recreate this object at a later time.
	 */
	public String toPersistString()
	{
		// The regular tags, footer included, come first and the negative user-defined tags are
		// appended after them. The order matters to whatever parses the persisted string.
		String regularTags = toRawString();
		UserDefinedFields udfs = getUserDefinedFieldsInstance();
		String negativeUDFs = udfs.getNegativeUDFTagsAsRawString();

		return regularTags + negativeUDFs;
	 }

	 /**
	  * Default deserialization restores the fields first. Interning runs afterwards, and only when
	  * the property file enables it.
	  */
	 private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	 {
		 s.defaultReadObject();
		 if(PropertyFile.getInstance().isInternStrings())
			{
				internStrings();
			}
	 }


	/**
	 * Every field is null-checked because fields read back from a stream, or inherited ones, can
	 * be null even though this class initialises its own to "".
	 */
	private void internStrings()
	{
		if(Account != null){ Account = StringUtils.intern(Account);}
		if(ClOrdID != null){ ClOrdID = StringUtils.intern(ClOrdID);}
		if(ClientID != null){ ClientID = StringUtils.intern(ClientID);}
		if(CxlType != null){ CxlType = StringUtils.intern(CxlType);}
		if(DeliverToCompID != null){ DeliverToCompID = StringUtils.intern(DeliverToCompID);}
		if(DeliverToLocationID != null){ DeliverToLocationID = StringUtils.intern(DeliverToLocationID);}
		if(DeliverToSubID != null){ DeliverToSubID = StringUtils.intern(DeliverToSubID);}
		if(ExecBroker != null){ ExecBroker = StringUtils.intern(ExecBroker);}
		if(IDSource != null){ IDSource = StringUtils.intern(IDSource);}
		if(Issuer != null){ Issuer = StringUtils.intern(Issuer);}
		if(ListID != null){ ListID = StringUtils.intern(ListID);}
		if(WaveNo != null){ WaveNo = StringUtils.intern(WaveNo);}
		if(MaturityDay != null){ MaturityDay = StringUtils.intern(MaturityDay);}
		if(MaturityMonthYear != null){ MaturityMonthYear = StringUtils.intern(MaturityMonthYear);}
		if(OnBehalfOfCompID != null){ OnBehalfOfCompID = StringUtils.intern(OnBehalfOfCompID);}
		if(OnBehalfOfLocationID != null){ OnBehalfOfLocationID = StringUtils.intern(OnBehalfOfLocationID);}
		if(OnBehalfOfSendingTime != null){ OnBehalfOfSendingTime = StringUtils.intern(OnBehalfOfSendingTime);}
		if(OnBehalfOfSubID != null){ OnBehalfOfSubID = StringUtils.intern(OnBehalfOfSubID);}
		if(OptAttribute != null){ OptAttribute = StringUtils.intern(OptAttribute);}
		if(OrderID != null){ OrderID = StringUtils.intern(OrderID);}
		if(OrigClOrdID != null){ OrigClOrdID = StringUtils.intern(OrigClOrdID);}
		if(OrigSendingTime != null){ OrigSendingTime = StringUtils.intern(OrigSendingTime);}
		if(PossDupFlag != null){ PossDupFlag = StringUtils.intern(PossDupFlag);}
		if(PossResend != null){ PossResend = StringUtils.intern(PossResend);}
		if(SecurityDesc != null){ SecurityDesc = StringUtils.intern(SecurityDesc);}
		if(SecurityExchange != null){ SecurityExchange = StringUtils.intern(SecurityExchange);}
		if(SecurityID != null){ SecurityID = StringUtils.intern(SecurityID);}
		if(SecurityType != null){ SecurityType = StringUtils.intern(SecurityType);}


		if(SenderCompID != null){ SenderCompID = StringUtils.intern(SenderCompID);}
		if(SenderLocationID != null){ SenderLocationID = StringUtils.intern(SenderLocationID);}
		if(SenderSubID != null){ SenderSubID = StringUtils.intern(SenderSubID);}

		if(SendingDate != null){ SendingDate = StringUtils.intern(SendingDate);}
		if(SendingTime != null){ SendingTime = StringUtils.intern(SendingTime);}
		if(Side != null){ Side = StringUtils.intern(Side);}
		if(Status != null){ Status = StringUtils.intern(Status);}

		// Symbol and SymbolSfx are assigned through their setters rather than directly, so any
		// logic in those setters also runs here.
		if(Symbol != null){ setSymbol(StringUtils.intern(Symbol));}
		if(SymbolSfx != null){ setSymbolSfx(StringUtils.intern(SymbolSfx));}

		if(TargetCompID != null){ TargetCompID = StringUtils.intern(TargetCompID);}
		if(TargetLocationID != null){ TargetLocationID = StringUtils.intern(TargetLocationID);}
		if(TargetSubID != null){ TargetSubID = StringUtils.intern(TargetSubID);}

		if(Text != null){ Text = StringUtils.intern(Text);}
		if(TicketID != null){ TicketID = StringUtils.intern(TicketID);}
		if(TransactTime != null){ TransactTime = StringUtils.intern(TransactTime);}
		if(basketID != null){ basketID = StringUtils.intern(basketID);}
		if(udfTag11111 != null){ udfTag11111 = StringUtils.intern(udfTag11111);}
		if(waveID != null){ waveID = StringUtils.intern(waveID);}
	}
}
