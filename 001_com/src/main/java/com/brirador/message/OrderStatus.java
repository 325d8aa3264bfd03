/*
 * Holds an order status message (MsgType "H") that is built empty or parsed from a delimited
 * tag=value string, and renders it as raw tags, display text or persisted text. The parsing
 * constructor looks up the message spec for the string's comp-ID pair. Group count tags go to
 * MessageParser and are stored in repeatingGroups. Other tags go through a switch that fills the
 * order and instrument fields, and unknown tags fall back to the superclass setField. copy runs
 * the inherited copy first and then assigns these fields. readObject interns the string fields
 * only when a property setting asks for it.
 */
package com.brirador.message;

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
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

public
	class OrderStatus extends SymbolMessage implements IData, CommonFields
	{
    /**
     * OrderID and ClOrdID are private, so copy goes through their setters. ClOrdID also feeds the
     * ticket IDs and the map keys below.
     */
    private String		OrderID									= "";
    private String		ClOrdID									= "";

    public String		ClientID								= "";
    public String		ExecBroker								= "";
    public String		SecurityType							= "";
    public String		MaturityMonthYear						= "";
    public String		MaturityDay								= "";
    /**
     * -1 marks an unset value. Because the current value is the fallback passed to
     * Quantity.getNumber, a non-numeric tag 201 leaves it unchanged.
     */
    public int			PutOrCall								= -1;
    /**
     * Starts at 0.0, and toRawString writes tag 202 only when this is positive, so an unset strike
     * never reaches the raw form.
     */
    public double		StrikePrice;
    public String		OptAttribute							= "";
    public String		SecurityExchange						= "";
    public String		Issuer									= "";
    public String		SecurityDesc							= "";
    public String		Side									= "";
    public String		SendingDate								= "";
    public String		Status									= "";
    public boolean statusReceived = false;
    public double            Price                           = 0.0;
    /**
     * Parsing never sets this, so a parsed message reports a zero quantity unless copy or
     * deserialization supplies one.
     */
    private IQuantity	OrderQty								= Quant.createZeroQuantity();

    public
    	OrderStatus()
	    {
		super();
		// Only this constructor stamps the interned "H" type. The parsing constructors do not call
		// it.
		setMsgType(StringUtils.intern("H"));
	}

    @Override
    public String
    	toRawString()
	    {
		// The header comes first, then the tags in the fixed order below, which is not numeric
		// order, then the footer.
		StringBuffer sb = new StringBuffer();
		writeRawHeader(MsgType, sb);

		writeRawTag("107=", SecurityDesc, sb);
		writeRawTag("109=", ClientID, sb);
		writeRawTag("11=", ClOrdID, sb);
		writeRawTag("167=", SecurityType, sb);
		writeRawTag("200=", MaturityMonthYear, sb);
		writeRawIntTag("201=", PutOrCall, sb);
		if (StrikePrice > 0)
		    {
			writeRawDoubleTag("202=", StrikePrice, sb);
		}
		writeRawTag("205=", MaturityDay, sb);
		writeRawTag("106=", Issuer, sb);
		writeRawTag("207=", SecurityExchange, sb);
		writeRawTag("76=", ExecBroker, sb);
		writeRawTag("37=", OrderID, sb);
		writeRawTag("54=", Side, sb);
		writeRawTag("206=", OptAttribute, sb);

		writeRawFooter(sb);
		return sb.toString();
	}

    @Override
    public Message
    	copy()
	    {
		OrderStatus t = new OrderStatus();
		// The inherited copy runs first, so for each field assigned below that assignment is the
		// final value.
		t.copy(this);
		t.PutOrCall = PutOrCall;
		t.StrikePrice = StrikePrice;
		t.statusReceived = statusReceived;
		t.Price = Price;
		// Copies the numeric value into the new message's own quantity field instead of copying
		// the reference.
		t.OrderQty.setDouble(OrderQty.doubleValue());
		t.Transmit = Transmit;
		t.setOrderID(OrderID);
		t.setClOrdID(ClOrdID);
		t.ClientID = ClientID;
		t.ExecBroker = ExecBroker;
		t.SecurityType = SecurityType;
		t.MaturityDay = MaturityDay;
		t.MaturityMonthYear = MaturityMonthYear;
		t.OptAttribute = OptAttribute;
		t.SecurityExchange = SecurityExchange;
		t.Issuer = Issuer;
		t.SecurityDesc = SecurityDesc;
		t.Side = Side;
		t.TargetCompID = TargetCompID;
		t.TargetSubID = TargetSubID;
		t.SenderCompID = SenderCompID;
		t.SenderSubID = SenderSubID;
		t.SendingDate = SendingDate;
		t.SendingTime = SendingTime;
		t.TicketID = TicketID;
		t.Status = Status;

		return t;
	}

    public
    	OrderStatus(String fixMsg)
	    {
		// split treats the delimiter as a regular expression, so the pipe must be escaped. A bare
		// "|" would split between every character.
		this(fixMsg, "\\|");
	}

    public
    	OrderStatus(String fixMsg, String delim)
	    {
		String token = null;
		// delim is a regex, so callers passing their own delimiter must escape any metacharacters
		// in it.
		String[] tokens = fixMsg.split(delim);
		int fixIndex = 0, index, tokenIdx;

		// The spec chosen for this comp-ID pair and type "H" decides which tags are group count
		// tags.
		CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
		com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "H");

		for (tokenIdx = 0; tokenIdx < tokens.length; tokenIdx++)
		    {
			token = tokens[tokenIdx];
			index = token.indexOf('=');
			if (index == -1)
			    {
				Log.error(getClass().getName(), "constructor", "Error in setFields " + token + ". \"=\" cannot be found in fixMsg:" + fixMsg);
			    continue;
			}
			String Value;
			try
			{
			    // A non-numeric tag such as "ab=1" throws here, so the token is logged and
			    // skipped.
			    fixIndex = Integer.parseInt(token.substring(0, index));
			    Value = StringUtils.intern(token.substring(index + 1));
			}
			catch (Exception e)
			    {
				Log.error(getClass().getName(), "Error in setFields for tag:" + token.substring(0, index) + " in fixMsg:" + fixMsg, e);
			    continue;
			}

			MessageField msgField = message.getMessageField(fixIndex);
			// When the spec marks this tag as a Group, its value is the number of group entries
			// that follow.
			if ((msgField != null) && (msgField.field instanceof Group))
			    {
				Group parent = (Group) msgField.field;
				Integer repeatNo;
				try
				{
				    repeatNo = Integer.parseInt(Value);
				}
				catch (NumberFormatException e)
				    {
					repeatNo = -1;
				}
				// The count must be at least zero and no larger than the number of tokens after
				// this one. With 10 tokens and tokenIdx 7, at most 2 is accepted. A non-numeric
				// count becomes -1 and is rejected. The member tokens that follow are then handled
				// one by one by the switch.
				if (repeatNo < 0 || repeatNo > tokens.length - tokenIdx - 1)
				    {
					Log.error(getClass().getName(), "constructor", "Invalid group count " + Value + " for tag:" + fixIndex + " in fixMsg:" + fixMsg);
				    continue;
				}
				IFixMessage[] fixMsgArray = new IFixMessage[repeatNo];
				// Steps past the count tag so the group parser starts on the first member token.
				tokenIdx++;
				ParsingResult<Integer> result = MessageParser.createRepeatingGroup(tokens, tokenIdx, parent, fixMsgArray);
				// the result is the first token after the group; the loop increment is compensated here
				tokenIdx = result.getResult() - 1;
				// Parsing errors are only logged. Whatever entries were built are still stored
				// below.
				if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR)
				    {
					StringBuffer error = result.getErrorMessage();
					Log.error(getClass().getName(), "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
				}
				// Stores the parsed entries under the count tag's number.
				repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
			    continue;
			}

			// A tag that appears twice keeps its last value.
			switch (fixIndex)
			{
				case 11:
					ClOrdID = Value;
				break;
				case 37:
					OrderID = Value;
				break;
				case 54:
					Side = Value;
				break;
				case 76:
					ExecBroker = Value;
				break;
				case 10001:
					// Transmit is true only when the value reads as 1. An unparsable value falls back
					// to 1, as in the other order messages, and leaves the message transmittable.
					int val = Quantity.getNumber(Value, 1);
					Transmit = (val == 1);
					break;
			case 106:
				Issuer = Value;
				break;
			case 107:
				SecurityDesc = Value;
				break;
			case 109:
				ClientID = Value;
				break;
			case 167:
				SecurityType = Value;
				break;
			case 200:
				MaturityMonthYear = Value;
				break;
			case 201:
				PutOrCall = Quantity.getNumber(Value, PutOrCall);
				break;
			case 202:
				StrikePrice = Quantity.getNumber(Value, StrikePrice);
				break;
			case 205:
				MaturityDay = Value;
				break;
			case 206:
				OptAttribute = Value;
				break;
			case 207:
				SecurityExchange = Value;
				break;
			case 10000:
				TicketID = Value;
				break;
			default:
					// Any tag not listed here, including header tags, is handed to the superclass.
					super.setField(fixIndex, Value);
				break;
			}
		}
	}

    /**
     * Takes the same instrument and side tags as the parser. Tags 11, 37, 10000 and 10001 are not
     * handled here and go to the superclass.
     */
    @Override
    public void
    	setUserDefinedField(int tag, String Value)
	    {
		switch (tag)
		    {
            case 106:
                Issuer = Value;
            break;
            case 107:
                SecurityDesc = Value;
            break;
            case 109:
                ClientID = Value;
            break;
            case 167:
                SecurityType = Value;
            break;
            case 200:
                MaturityMonthYear = Value;
            break;
            case 205:
                MaturityDay = Value;
            break;
            case 201:
                PutOrCall = Quantity.getNumber(Value, PutOrCall);
            break;
            case 202:
                StrikePrice = Quantity.getNumber(Value, StrikePrice);
            break;
            case 206:
                OptAttribute = Value;
            break;
            case 207:
                SecurityExchange = Value;
            break;
            case 54:
                Side = Value;
            break;
            case 76:
                ExecBroker = Value;
            break;
            default:
                super.setUserDefinedField(tag, Value);
            break;
		    }
	}

    public String
    	getBuySideTicketID()
	    {
		// Joins the target comp ID and ClOrdID with a colon, for example "T1:42". The sell-side
		// form below uses the sender comp ID instead.
		return TargetCompID + ":" + ClOrdID;
	}

    public String
    	getSellSideTicketID()
	    {
		return SenderCompID + ":" + ClOrdID;
	}

    @Override
    public String
    	getClOrdID()
	    {
		return ClOrdID;
	}

    public void
    	setClOrdID(String ClOrdID)
    {
	this.ClOrdID = ClOrdID;
    }
    
    public
    	String
    	getOrderID()
	    {
		return OrderID;
	}
    
    @Override
	public double getPrice()
    {
    	// Parsing never sets Price, so it is 0.0 unless it is assigned directly or brought over by
    	// copy.
    	return Price;
    }

    public void
    	setOrderID(String OrderID)
	    {
		this.OrderID = OrderID;
	}

    public void
    	print()
	    {
		System.out.println("********printCOrderStatus*******");
		System.out.println(toString());
		System.out.println();
	}

    @Override
    public String
    	toString()
	    {
		StringBuffer sb = new StringBuffer();
		sb.append("|OrderID=" + OrderID);
		sb.append("|ClOrdID=" + ClOrdID);
		sb.append("|ClientID=" + ClientID);
		sb.append("|ExecBroker=" + ExecBroker);
		sb.append("|Symbol=" + Symbol);
		sb.append("|SymbolSfx=" + SymbolSfx);
		sb.append("|SecurityID=" + SecurityID);
		sb.append("|IDSource=" + IDSource);
		sb.append("|SecurityType=" + SecurityType);
		sb.append("|MaturityMonthYear=" + MaturityMonthYear);
		sb.append("|MaturityDay=" + MaturityDay);
		sb.append("|PutOrCall=" + PutOrCall);
		sb.append("|StrikePrice=" + StrikePrice);
		sb.append("|OptAttribute=" + OptAttribute);
		sb.append("|SecurityExchange=" + SecurityExchange);
		sb.append("|Issuer=" + Issuer);
		sb.append("|SecurityDesc=" + SecurityDesc);
		sb.append("|Side=" + Side);
		sb.append("|SenderSubID=" + SenderSubID);
		sb.append("|SenderCompID=" + SenderCompID);
		sb.append("|TargetSubID=" + TargetSubID);
		sb.append("|TargetCompID=" + TargetCompID);
		sb.append("|SendingTime=" + SendingTime);
		sb.append("|PossDupFlag=" + PossDupFlag);
		sb.append("|PossResend=" + PossResend);
		sb.append("|messageType=" + "ILiveTradeSource.ORDERSTATUS");
		sb.append("|UserDefined=" + getUDFAsRawString());
		return sb.toString();
	}

    public void
    	setTransmit(boolean trx)
	    {
		// Turning transmit off clears both sending stamps. Turning it on turns Transmit on and
		// stamps the local date and time.
		if (!trx)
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

    public
    	boolean
    	send(ZConnection zconn) throws Exception
	    {
		// The connection does the sending. Its boolean result and any exception pass straight
		// through.
		return zconn.processOutgoingOrderStatus(this);
	}

    public String
    	getOrdStatus()
	    {
		return Status;
	}

    public long
    	getOrderQty()
	    {
		return OrderQty.longValue();
	}

    public
    	double
    	getOrderQuantity()
    {
	return OrderQty.doubleValue();
    }

    public Vector
	    getChildren()
	    {
		// Returns null, not an empty Vector, so callers must check for null before iterating.
		return null;
	}

    public short
    	getType()
    {
	return 4;
    }

    public
    	String
    	getUniqueID()
    {
	// The unique ID and the outgoing key are ClOrdID alone.
	return ClOrdID;
    }

    public
    	String
    	getIncomingTicketIdMapKey()
	    {
		// The sender comp ID and a dot qualify the key, for example "S1.42", so the same ClOrdID
		// from two senders gives two different incoming keys.
		return SenderCompID + "." + ClOrdID;
	}

    public
    	String
    	getOutgoingTicketIdMapKey()
	    {
		return ClOrdID;
	}

    /**
	 * method defined to intern strings when deserializing this object.
	 * 
	 * @param s
	 *            java.io.ObjectInputStream
	 * @throws java.io.IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		// Default deserialization restores the fields first, so interning works on the restored
		// values.
		s.defaultReadObject();
		if (PropertyFile.getInstance().isInternStrings())
			internStrings();
    }

    private void internStrings()
	
    {
		// Every field is null-checked because deserialized strings may be null. Symbol and
		// SymbolSfx are set through their setters, not by direct assignment.
		if (ClOrdID != null)
			ClOrdID = StringUtils.intern(ClOrdID);
		if (ClientID != null)
			ClientID = StringUtils.intern(ClientID);
		if (DeliverToCompID != null)
			DeliverToCompID = StringUtils.intern(DeliverToCompID);
		if (DeliverToLocationID != null)
			DeliverToLocationID = StringUtils.intern(DeliverToLocationID);
		if (DeliverToSubID != null)
			DeliverToSubID = StringUtils.intern(DeliverToSubID);
		if (ExecBroker != null)
			ExecBroker = StringUtils.intern(ExecBroker);
		if (IDSource != null)
			IDSource = StringUtils.intern(IDSource);
		if (Issuer != null)
			Issuer = StringUtils.intern(Issuer);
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
		if (OrderID != null)
			OrderID = StringUtils.intern(OrderID);
		if (OrigSendingTime != null)
			OrigSendingTime = StringUtils.intern(OrigSendingTime);
		if (PossDupFlag != null)
			PossDupFlag = StringUtils.intern(PossDupFlag);
		if (PossResend != null)
			PossResend = StringUtils.intern(PossResend);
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
		if (Side != null)
			Side = StringUtils.intern(Side);
		if (Status != null)
			Status = StringUtils.intern(Status);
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
        if (TicketID != null)
            TicketID = StringUtils.intern(TicketID);
        if (basketID != null) {
            basketID = StringUtils.intern(basketID);
        }
        if (waveID != null) {
            waveID = StringUtils.intern(waveID);
        }
	}

    @Override
    public String toPersistString() {
        // The persisted form is the full raw tag string with the negative-tag user-defined fields
        // appended after it.
        String regularTags = toRawString();
        UserDefinedFields udfs = getUserDefinedFieldsInstance();
        String negativeUDFs = udfs.getNegativeUDFTagsAsRawString();
        return regularTags + negativeUDFs; 
    }
}
