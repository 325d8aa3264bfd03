package com.brirador.message;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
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

/**
 * Cancel Reject message (Message Type = 9)
 */

public class CancelReject extends TicketMessage implements IData, CommonFields {

    /** unique identifier for the trade from OMS under which this execution occured */
    public String OrderID = "";

    /** (198) */
    public String SecondaryOrderID = "";
	
    /** unique identifier for the order that has to be cancelled */
    private String ClOrdID = "";

    /** (55) */
    private String Symbol = "";
	
    /** unique identifier for the order that has to be cancelled */
    public String OrigClOrdID = "";

    /** Order status (39) */
    public String OrdStatus = "";

    /** Client ID */
    public String ClientID = "";

    /** Executing broker ID */
    public String ExecBroker = "";

    /** User defined field -- Basket ID of Cash Basket */
    public String ListID = "";

    /** CxlRejReason (102) */
    public int CxlRejReason = -1;
    
    /** Text (58) */
    public String Text = "";

    /** Status */
    public String Status = "";

    /** the order quantity */
    private IQuantity OrderQty = Quant.createZeroQuantity();

    /** Time message was posted to component server */
    public String SendingDate = "";
    
    public int EncodedTextLen = 0;
    
    public String EncodedText = "";

    public String Account="";
    public String TransactTime="";

    /** Type of request that cannot be successfully performed. 1=Cancel, 2=Replace */
    public String CxlRejResponseTo = "";
    
    /** The current traded price of the security */
    public double Price = 0.0;

    /** Create new CancelReject and set Message Type. */
    public CancelReject() {
		// The message type is interned so that every CancelReject shares one "9" instance.
		this.setMsgType(StringUtils.intern("9"));
    }

    /**
     * Create new CancelReject from a Fix string
     * @param fixMsg Fix string
     */
    public CancelReject(String fixMsg) {
    	this(fixMsg, "\\|");
    }
    
    @Override
    public String toRawString() {
    	StringBuffer sb = new StringBuffer();
		// The header is written first and the footer last. Tags between them appear in this order,
		// and only these tags are written.
		writeRawHeader( MsgType, sb); //35=9
		
		writeRawTag("109=", ClientID, sb);
		writeRawTag("11=", ClOrdID, sb);
		writeRawTag("198=", SecondaryOrderID, sb);
		writeRawTag("37=", OrderID, sb);
		writeRawIntTag("102=", CxlRejReason, sb);
		writeRawTag("41=", OrigClOrdID, sb);
		
		writeRawTag("76=", ExecBroker, sb);
		writeRawTag("58=", Text, sb);
		writeRawTag("66=", ListID, sb);
		
		writeRawTag("39=", OrdStatus, sb);
		writeRawTag("434=", CxlRejResponseTo, sb);
		
		writeRawFooter(sb);
		return sb.toString();
    }
    
    /**
     * Create new Cancel Reject from a Fix string
     * @param fixMsg Fix string
     */
    public CancelReject(String fixMsg, String delimiter) {
    	// split takes a regular expression, so a literal pipe delimiter must be escaped, as in the
    	// default "\\|".
    	String[] sFixString = fixMsg.split(delimiter);
		int			fixIndex			= 0;
		int			i					= 0;
		// The comp-ID pair selects the spec for this counterparty's type-9 message. That spec
		// decides which tags open repeating groups.
		CompIDPair	compIDPair			= RepeatingGroupManager.parseCompIDPair( fixMsg, delimiter );
		com.aldavio.message.spec.Message	compIDSpecificMsg	= RepeatingGroupManager.getInstance().getMessage( compIDPair, "9" );
		
		while( i < sFixString.length ) {
			String sToken = sFixString[i];
			int index = sToken.indexOf('=');
		    if( index != -1 ) {
				String Value;
				try {
				    // A token whose tag is not numeric is logged and skipped. Parsing then goes on
				    // with the next token.
				    fixIndex = Integer.parseInt(sToken.substring(0, index));
				    Value = StringUtils.intern(sToken.substring(index+1));
				} catch(Exception e) {
					Log.error(getClass().getName(),
						"Error in setFields for tag:" + sToken.substring(0, index) + " in fixMsg:" + fixMsg, e);
					i++;
					continue;
				}
				    
				MessageField msgField = compIDSpecificMsg.getMessageField( fixIndex );
				if (msgField != null && msgField.field instanceof Group) {//Repeating Group
					Group		parent	= (Group)msgField.field;
					Integer		repeatNo;
					try {
						repeatNo = Integer.parseInt( Value );
					} catch(NumberFormatException e) {
						repeatNo = -1;
					}
					// The count may not exceed the tokens left after the count tag. For example,
					// with 10 tokens and the count at index 4, at most 5 entries are accepted.
					// When the count is rejected, only the count tag is skipped, and its entries
					// are then read as ordinary tags.
					if( repeatNo.intValue() < 0 || repeatNo.intValue() > sFixString.length - (i + 1) ) {
						Log.error(getClass().getName(), "constructor", "Invalid repeating group count " + Value +
							" for tag:" + fixIndex + " in fixMsg:" + fixMsg);
						i++;
						continue;
					}
					IFixMessage	rptGrp[]= new IFixMessage[repeatNo.intValue()];
				
				    // Step past the count tag so that the parser starts at the first group entry.
				    ++i;
					ParsingResult<Integer>	result	= MessageParser.createRepeatingGroup( sFixString, i, parent, rptGrp );
					// the parser returns the index of the next token to read
					i		= result.getResult();
					if(result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
						StringBuffer error = result.getErrorMessage();
						Log.error(getClass().getName(), "constructor", "Error found in FIX string: " +
							fixMsg + ". Error:" + error);
					}
					// The group is stored under its count tag even when the parser reported an
					// error. In that case it holds whatever entries were filled.
					repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage( rptGrp ));
					// Skip the i++ at the bottom of the loop, because the parser has already
					// positioned i.
					continue;
				} else { // Not Repeating Group
				    switch( fixIndex ) {
					    case 109: // ClientID
							this.ClientID = Value;
							break;
					    case 11: // ClOrdID
							this.ClOrdID = Value;
							break;
					    case 198: // SecondaryOrderID
							this.SecondaryOrderID = Value;
							break;
					    case 37: // OrderID
							this.OrderID = Value;
							break;
					    case 102: // CxlRejReason
							this.CxlRejReason = Quantity.getNumber( Value, CxlRejReason );
							break;
					    case 41: // OrigClOrdID
							this.OrigClOrdID = Value;
							break;
					    case 76: // ExecBroker
							this.ExecBroker = Value;
							break;
					    case 58: // Text
							this.Text = Value;
							break;
					    case 66: // ListID
							this.ListID = Value;
							break;
					    case 39: // OrdStatus
							this.OrdStatus = Value;
							break;
					    case 434: // CxlRejResponseTo
							this.CxlRejResponseTo = Value;
							break;
					    case 10000: // TicketID
							TicketID = Value;
							break;
					    case 10001: // Transmit
							// Transmit is set true only when the value comes out as 1.
							int val = Quantity.getNumber( Value, 1);
							Transmit = (val == 1)? true:false;
							break;
					    default:
							// Any other tag, including header fields, is handled by the
							// superclass.
							super.setField(fixIndex, Value);
					}
		   		}
		    } else {
				Log.error(getClass().getName(), "constructor", "Error in setFields " + sToken + ". \"=\" cannot be found in fixMsg:" + fixMsg);
		    }
		    i++;
		}
    }
    
    @Override
    public void setUserDefinedField(int tag, String Value) { 
	    // Mirrors the constructor's switch without tags 11, 10000 and 10001. Those three fall
	    // through to super.setField.
	    switch( tag ) {
		    case 109: // ClientID
				this.ClientID = Value;
				break;
			case 37: // OrderID
				this.OrderID = Value;
				break;
		    case 198: // SecondaryOrderID
				this.SecondaryOrderID = Value;
				break;
		    case 102: // CxlRejReason
				this.CxlRejReason = Quantity.getNumber( Value, CxlRejReason );
				break;
		    case 41: // OrigClOrdID
				this.OrigClOrdID = Value;
				break;
		    case 76: // ExecBroker
				this.ExecBroker = Value;
				break;
		    case 58: // Text
				this.Text = Value;
				break;
		    case 66: // ListID
				this.ListID = Value;
				break;
		    case 39: // OrdStatus
				this.OrdStatus = Value;
				break;
		    case 434: // CxlRejResponseTo
				this.CxlRejResponseTo = Value;
				break;
			default:
				super.setField(tag, Value);
		}
    }

	/** 
     * Create a copy of this CancelReject.
     * @return a copy of this CancelReject.
     */
    @Override
    public Message copy() {
		CancelReject cr = new CancelReject();
		// Base-class fields are copied first. The assignments below then set this class's own
		// fields.
		cr.copy( this );
		
		// IData fields
		cr.TicketID = TicketID;
		
		// CancelReject fields
		cr.OrderID = OrderID;
		cr.SecondaryOrderID = SecondaryOrderID;
		cr.setClOrdID(this.getClOrdID());
		cr.setSymbol(this.getSymbol());
		cr.OrigClOrdID = OrigClOrdID;
		cr.OrdStatus = OrdStatus;
		cr.ClientID = ClientID;
		cr.ExecBroker = ExecBroker;
		cr.ListID = ListID;
		cr.CxlRejReason = CxlRejReason;
		cr.Text = Text;
		cr.Status = Status;
		// The value is copied into the clone's own quantity object, so the two messages never
		// share one mutable quantity.
		cr.OrderQty.setDouble(OrderQty.doubleValue());
		cr.SenderSubID = SenderSubID;
		cr.SenderCompID = SenderCompID;
		cr.TargetSubID = TargetSubID;
		cr.TargetCompID = TargetCompID;
		cr.SendingDate = SendingDate;
		cr.SendingTime = SendingTime;
		cr.Transmit = Transmit;
		cr.EncodedTextLen = EncodedTextLen;
		cr.EncodedText = EncodedText;

		cr.Account = Account;
		cr.TransactTime = TransactTime;
		cr.CxlRejResponseTo = CxlRejResponseTo;
		cr.Price = Price;
		
		return cr;
    }
    
    public String getBuySideTicketID(){
    	// For example, TargetCompID "B" and ClOrdID "123" give "B:123".
    	return TargetCompID + ":" + ClOrdID;
    }
    
    public String getSellSideTicketID(){
    	return SenderCompID + ":" + ClOrdID;
    }
    
     /**
     * OrdStatus (39) (Current Order Status)
     * 0=New, 1=Partially Filled, 2=Filled, 3=Done For Day, 4=Canceled, 5=Replaced, 6=Pending Cancel (e.g. result of Order Cancel Request),
     * 7=Stopped, 8=Rejected, 9=Suspended, A=Pending New, B=Calculated, C=Expired,
     * D=Restated, E=Pending Replace (e.g. result of Order Cancel/Replace Request)
     * @return the order status.
     */
    @Override
    public String getOrdStatus() { return OrdStatus; }

    @Override
    public long getOrderQty() { return OrderQty.longValue(); }
    
    @Override
    public double getOrderQuantity() { return OrderQty.doubleValue(); }
    
    /** 
     * The current traded price of the security.
     * @return the price.
     */
    @Override
    public double getPrice() { return Price; }

    /**
     * Create a new CancelReject from an Ticket object
     * @param t Ticket object
     */
    public CancelReject(Ticket t) {
		this.setMsgType(StringUtils.intern("9")); // Cancel Reject MsgType
		ZOrder javOrder = t.getOrder();
	
		OrderID = t.getOrderID();
	
		ClOrdID = t.getClOrdID();
	
		OrigClOrdID = t.getClOrdID();
	
		Symbol = javOrder.getSymbolWithSuffix();
	
		OrdStatus = t.getStatus();
		// An open order not yet fully filled is reported as New ("0") when nothing has filled,
		// otherwise as Partially Filled ("1"). For example, 40 filled of 100 gives "1". Any other
		// order keeps the ticket's status.
		if( t.isOpenOrder() && Quant.less( t.getCumQuantity(), t.getOrderQuantity() ) )
		    OrdStatus = Quant.equals( t.getCumQuantity(), 0.0 ) ? Ticket.STATUS.NEW : Ticket.STATUS.PARTIAL_FILL;
		ClientID = javOrder.ClientID;
		ExecBroker = javOrder.ExecBroker;
		OrderQty.setDouble( t.getOrderQuantity() );
	
		Text = javOrder.Text;
	
		// Sender and target are swapped, so the reject goes back to whoever sent the order.
		SenderSubID = javOrder.TargetSubID;
		SenderCompID = javOrder.TargetCompID;
		TargetSubID = javOrder.SenderSubID;
		TargetCompID = javOrder.SenderCompID;
	
		SendingTime = Dates.getFixUtcTimestamp();
	
		CxlRejReason = 0;
	
		// Interning runs after every field is set, so all strings taken from the ticket are
		// interned.
		internStrings();
    }

    /**
     * Create a new CancelReject from an OrderCancel object
     * @param orderCancel a OrderCancel object
     */
    public CancelReject(OrderCancel orderCancel) {
        this.setMsgType(StringUtils.intern("9")); // Cancel Reject MsgType
        ClOrdID = orderCancel.getClOrdID();
        OrigClOrdID = orderCancel.getOrigClOrdID();
        Symbol = orderCancel.getSymbol();
        // "8" is Rejected in the OrdStatus list below.
        OrdStatus = "8"; // Reject
        ClientID = orderCancel.ClientID;
        ExecBroker = orderCancel.ExecBroker;
        OrderQty.setDouble(orderCancel.getOrderQuantity());
        SenderSubID = orderCancel.TargetSubID;
        SenderCompID = orderCancel.TargetCompID;
        TargetSubID = orderCancel.SenderSubID;
        TargetCompID = orderCancel.SenderCompID;
        SendingTime = Dates.getFixUtcTimestamp();
		
        CxlRejReason = 0;
        CxlRejResponseTo = "1"; // Order Cancel Request

        // Interning runs after every field is set, so all strings taken from the cancel request
        // are interned.
        internStrings();
    }

    /**
     * Creates a new CancelReject from an OrderReplace
     * @param orderReplace an OrderReplace object
     */
    public CancelReject(OrderReplace orderReplace) {
		this.setMsgType(StringUtils.intern("9")); // Cancel Reject MsgType
		ClOrdID = orderReplace.getClOrdID();
		OrigClOrdID = orderReplace.getOrigClOrdID();
		Symbol = orderReplace.getSymbol();
		OrdStatus = "8"; // Reject
		ClientID = orderReplace.ClientID;
		ExecBroker = orderReplace.ExecBroker;
		OrderQty.setDouble( orderReplace.getOrderQuantity() );
	
		SenderSubID = orderReplace.TargetSubID;
		SenderCompID = orderReplace.TargetCompID;
		TargetSubID = orderReplace.SenderSubID;
		TargetCompID = orderReplace.SenderCompID;
		SendingTime = Dates.getFixUtcTimestamp();
	
		CxlRejReason = 0;
		CxlRejResponseTo = "2"; // Order Replace Request
	
		// Interning runs after every field is set, so all strings taken from the replace request
		// are interned.
		internStrings();
    }

    /**
     * A unique identifier for an order as assigned by the buyside institution. 
     * Uniqueness must be guaranteed within a single trading day. 
     * Firms, particularly those which electronically submit multi-day orders, 
     * trade globally or throughout market close periods, should ensure 
     * uniqueness across days, in order to avoid duplicate order ids.
     * @return the client order id.
     */
    @Override
    public String getClOrdID() { return ClOrdID; }
	
    /** 
     * Set ClOrdID
     * @param id the client order id.
     */
    public void setClOrdID( String id ) { ClOrdID = id; }
	
    /** 
     * Symbol (55)
     * @return the symbol.
     */
    public String getSymbol() { return Symbol; }

    /** 
     * Order ID
     * @return the order-id.
     */
    public String getOrderID() { return( OrderID ); }
	
    /**
     * User defined field.
     * Basket ID
     * @return the list-id.
     */
    public String getListID() { return( ListID ); }
	
    /**
     * Set sets the order id.
     * @param OrderID the order id
     */
    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }
	
    /**
     * Set sets the list id.
     * @param ListID the list id
     */
    public void setListID(String ListID) {
        this.ListID = ListID;
    }
	
    /**
     * Set Symbol
     * @param _symbol the symbol.
     */
    public void setSymbol( String _symbol ) { Symbol = _symbol; }

    /** for debugging only. */
    public void print() {
	System.out.print("|OrderID="+OrderID);
	System.out.print("|SecondaryOrdID=" + SecondaryOrderID );
	System.out.print("|ClOrdID="+ClOrdID);
	System.out.print("|OrigClOrdID="+OrigClOrdID);
	System.out.print("|OrdStatus="+OrdStatus);
	System.out.print("|ClientID="+ClientID);
	System.out.print("|ExecBroker="+ExecBroker);
	System.out.print("|ListID="+ListID);
	System.out.print("|CxlRejResponseTo="+CxlRejResponseTo);
	System.out.print("|CxlRejReason="+CxlRejReason);
	System.out.print("|Text="+Text);
	System.out.print("|EncodedTextLen="+EncodedTextLen);
	System.out.print("|EncodedText="+EncodedText);
		
	System.out.print("|SenderSubID="+SenderSubID);
	System.out.print("|SenderCompID="+SenderCompID);
	System.out.print("|TargetSubID="+TargetSubID);
	System.out.print("|TargetCompID="+TargetCompID);
	System.out.print("|MsgType="+MsgType);
	System.out.print("|SendingDate="+SendingDate);
	System.out.print("|SendingTime="+SendingTime);
	System.out.print("|Transmit="+Transmit);
	System.out.print("|PossDupFlag="+PossDupFlag);
	System.out.print("|PossResend="+PossResend);
	System.out.print("|UserDefined="+this.getUDFAsRawString());
    }

    /**
     * Set transmit
     * @param trx if false, clears the sending date and time and Transmit; if true, sets them to now
     * and turns Transmit on.
     */
    public void setTransmit( boolean trx ) {
	if( trx == false ) {
	    SendingTime = "";
	    SendingDate = "";
	    Transmit = false;
	} else {
	    SendingDate = Dates.getDisplayLocalDate();
	    SendingTime = Dates.getDisplayLocalTime();
	    Transmit = true;
	}
    }

    /** Not implemented. */
    public void save() throws Exception {
	throw new Exception("this is no implemented");
    }

    /** 
     * send message.
     * @param zconn the ZConnection.
     * @return true if sent successfully.
     */
    @Override
    public boolean send( ZConnection zconn ) throws Exception {
	return( zconn.processOutgoingCancelReject( this ) );
    }

    /** 
     * Get all children.
     * @return all children
     */
    @Override
    public Vector getChildren() {
	return( null );
    }

    /** 
     * Get Type.
     * @return the message type.
     */
    @Override
    public short getType() { return( CANCELREJECT ); }

    /** 
     * Get the unique id.
     * @return the unique id.
     */
    @Override
    public String getUniqueID() { return( ClOrdID ); }
    
    @Override
    public String getIncomingTicketIdMapKey() {
    	// Incoming and outgoing ticket lookups are both keyed by ClOrdID.
    	return getClOrdID();
	}
	
	@Override
	public String getOutgoingTicketIdMapKey() {
		return getClOrdID();
	}

    /** Deserialized */
    private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException
    {
	s.defaultReadObject();
	// Interning has to follow defaultReadObject so that the fields are already populated. It
	// happens only when the property file enables it.
	if( PropertyFile.getInstance().isInternStrings() )
	    internStrings();
    }

    /** Intern String fields */
    private void internStrings() {
	// Each field is checked for null first, because setters and deserialization can leave fields
	// null.
	if (Account != null)	Account		= StringUtils.intern(Account);
	if (ClOrdID != null)	ClOrdID		= StringUtils.intern(ClOrdID);
	if (ClientID != null)	ClientID	= StringUtils.intern(ClientID);
	if (CxlRejResponseTo != null) CxlRejResponseTo = StringUtils.intern(CxlRejResponseTo);
	if (DeliverToCompID != null) DeliverToCompID = StringUtils.intern(DeliverToCompID);
	if (DeliverToLocationID != null) DeliverToLocationID = StringUtils.intern(DeliverToLocationID);
	if (DeliverToSubID != null) DeliverToSubID = StringUtils.intern(DeliverToSubID);
	if (EncodedText != null) EncodedText = StringUtils.intern(EncodedText);
	if (ExecBroker != null)	ExecBroker	= StringUtils.intern(ExecBroker);
	if (ListID != null)	ListID		= StringUtils.intern(ListID);
	if (OnBehalfOfCompID != null) OnBehalfOfCompID = StringUtils.intern(OnBehalfOfCompID);
	if (OnBehalfOfLocationID != null) OnBehalfOfLocationID = StringUtils.intern(OnBehalfOfLocationID);
	if (OnBehalfOfSendingTime != null) OnBehalfOfSendingTime = StringUtils.intern(OnBehalfOfSendingTime);
	if (OnBehalfOfSubID != null) OnBehalfOfSubID = StringUtils.intern(OnBehalfOfSubID);
	if (OrdStatus != null)	OrdStatus	= StringUtils.intern(OrdStatus);
	if (OrderID != null)	OrderID		= StringUtils.intern(OrderID);
	if (OrigClOrdID != null) OrigClOrdID	= StringUtils.intern(OrigClOrdID);
	if (OrigSendingTime != null) OrigSendingTime = StringUtils.intern(OrigSendingTime);
	if (PossDupFlag != null) PossDupFlag = StringUtils.intern(PossDupFlag);
	if (PossResend != null) PossResend = StringUtils.intern(PossResend);
	if (SecondaryOrderID != null) SecondaryOrderID = StringUtils.intern(SecondaryOrderID);
	if (SenderCompID != null) SenderCompID = StringUtils.intern(SenderCompID);
	if (SenderLocationID != null) SenderLocationID = StringUtils.intern(SenderLocationID);
	if (SenderSubID != null) SenderSubID = StringUtils.intern(SenderSubID);
	if (SendingDate != null) SendingDate = StringUtils.intern(SendingDate);
	if (SendingTime != null) SendingTime = StringUtils.intern(SendingTime);
	if (Status != null)	Status		= StringUtils.intern(Status);
	if (Symbol != null)	Symbol		= StringUtils.intern(Symbol);
	if (TargetCompID != null) TargetCompID = StringUtils.intern(TargetCompID);
	if (TargetLocationID != null) TargetLocationID = StringUtils.intern(TargetLocationID);
	if (TargetSubID != null) TargetSubID = StringUtils.intern(TargetSubID);
	if (Text != null) Text = StringUtils.intern(Text);
	if (TicketID != null)	TicketID	= StringUtils.intern(TicketID);
	if (TransactTime != null) TransactTime	= StringUtils.intern(TransactTime);
	if (basketID != null) basketID = StringUtils.intern(basketID);
	if (waveID != null) waveID = StringUtils.intern(waveID);
    }

    @Override
    public String toPersistString() {
		String regularTags = this.toRawString();
		
		UserDefinedFields udfs = this.getUserDefinedFieldsInstance();
		// UDFs with negative tags are left out of toRawString. They are appended after its footer,
		// so the persisted form keeps them.
		String negativeUDFs = udfs.getNegativeUDFTagsAsRawString();
		
		return regularTags + negativeUDFs;
    }

}
