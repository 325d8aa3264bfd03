/*
 * Holds one order cancel/replace request (FIX message type G) and converts it between three forms:
 * a Ticket with its original ZOrder, a delimited tag=value string, and the raw tag string built by
 * toRawString. The Ticket constructor takes the live values from the ticket and the static ones
 * from its order. The string constructor fills fields token by token and hands repeating groups to
 * MessageParser. createOrder turns the request back into a ZOrder. Several numeric fields start at
 * sentinel values that toRawString reads as absent, and strings are interned after Ticket
 * construction and, when the property file asks for it, after deserialization.
 */
package com.brirador.message;

import com.brirador.base.IQuantity;
import com.brirador.base.IReplaceListener;
import com.brirador.base.Quant;
import com.brirador.base.ReplaceEvent;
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
import com.brirador.utils.format.FormatUtil;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

/**
 * Declares only the fields specific to a replace request; identity, routing and instrument fields
 * such as Account, Symbol, SenderCompID, TicketID and Transmit are not declared here and come from
 * the superclass chain.
 */
public class OrderReplace extends OrderMessage implements IData, CommonFields {

    public String OrderID = "";
    public String ExecBroker = "";

    public String OrigClOrdID = "";
    /**
     * Private, so other classes reach it only through getClOrdID, setClOrdID and setGlobalClOrdID;
     * the Ticket constructor leaves it empty, while parsing fills it from tag 11.
     */
    private String ClOrdID = "";

    public String ListID = "";
    public String WaveNo = "";

    public String SettlmntTyp = "";
    public String FutSettDate = "";
    public String SecurityType = "";
    public String OptAttribute = "";
    public String SecurityExchange = "";
    public String Issuer = "";
    public String SecurityDesc = "";
    public String Side = "";
    
    /**
     * Mutated in place through setDouble and FormatUtil.parseQuantity and never reassigned in this
     * class, so copy writes the value into the clone's own instance rather than sharing this
     * object.
     */
    private IQuantity OrderQty = Quant.createZeroQuantity();

    /**
     * Zero means absent: toRawString writes tag 152 only when the value is greater than 0.
     */
    public double CashOrderQty = 0;
    public String OrdType = "";
    public double Price = 0;
    public double StopPx = 0;
    /**
     * The value -1000 is the "no peg offset" marker: toRawString writes tag 211 only when the
     * value differs from exactly -1000, so an offset of -1000 itself can never be sent.
     */
    public double PegDifference = -1000;
    public String Currency = "";
    public String TimeInForce = "";
    public String ExpireTime = "";
    /**
     * Tag 12 is written only when Commission is greater than 0, so both this -1 default and an
     * explicit 0 are left out of the raw string.
     */
    public double Commission = -1;
    public String CommType = "";
    public String Rule80A = "";
    public String ForexReq = "";
    public String SettlCurrency = "";
    public String Text = "";
    public String FutSettDate2 = "";     //for spreads
    /**
     * Like Commission, tag 192 is written only for values greater than 0, so the -1 default never
     * appears.
     */
    public double OrderQty2 = -1; //for spreads
    public String OpenClose = ""; //for open options
    public int CoveredOrUncovered = -1;
    public int CustomerOrFirm = -1;
    public String ReportToExch = "";
    public String LocateReqd = "";
    public String SendingDate = "";
    public String TransactTime = "";
    public String DiscretionInst = "";
    /**
     * Starts as NaN and, unlike the fields above, has no guard in toRawString: writeRawDoubleTag
     * is always called for tag 389 with whatever value it holds.
     */
    public double DiscretionOffset = Double.NaN;
    public int Product = 0;
    public String CfiCode = "";
    public boolean isProcessed = false;
    public String IOIid = "";
    public String Status = "";

    public int PegSelectionIndex = -1;    //this field is no longer used
    public boolean isPlusSelected = false;

    /**
     * Filled from tag 11111 when parsing and from the order in the Ticket constructor; toRawString
     * writes it with an empty tag prefix, so only its stored text reaches the raw string.
     */
    public String udfTag11111 = "";
    
    
    /**
     * Listener whose three callbacks do nothing, for calls that need an IReplaceListener but no
     * reaction to replace start, completion or failure.
     */
    public static final IReplaceListener NO_REPLACE_LISTENER = new IReplaceListener() {
        public void replaceStarted(ReplaceEvent replaceEvent) {}
        public void replaceCompleted(ReplaceEvent replaceEvent) {}
        public void replaceFailed(ReplaceEvent replaceEvent) {}
    };
    
    /**
     * Every constructor except the string parser starts here, so MsgType is the interned "G"
     * before any field is filled.
     */
    public OrderReplace() {
        setMsgType(StringUtils.intern("G"));
    }
    
    /**
     * Builds a replace request for an existing ticket; values that a replace can change (side,
     * quantity, type, prices, time in force, discretion) come from the ticket, the rest from the
     * ticket's original order.
     */
    public OrderReplace(Ticket t) {
        this();
        // The order supplies the static attributes of the original request, such as account,
        // routing, instrument and session IDs.
        ZOrder order = t.getOrder();
        
        OrderID = t.getOrderID();

        ClientID = order.ClientID;
        ExecBroker = order.ExecBroker;
        // The ticket's current ClOrdID becomes the original ID of this request; the new ClOrdID is
        // not set here and stays empty until setClOrdID or parsing assigns it.
        OrigClOrdID = t.getClOrdID();
        Account = order.Account;
        SettlmntTyp = order.SettlmntTyp;
        FutSettDate = order.FutSettDate;
        HandlInst = order.HandlInst;
        ExecInst = order.ExecInst;
        setMinQuantity(t.getMinQuantity());
        setDisplayQuantity(t.getDisplayQuantity());
        setMaxShow(order.getMaxShow());
        ExDestination = order.ExDestination;
        setSymbol(order.getSymbol());
        setSymbolSfx(order.getSymbolSfx());
        SecurityID = order.SecurityID;
        IDSource = order.IDSource;
        Issuer = order.Issuer;
        SecurityDesc = order.SecurityDesc;        
        Side = t.getSide();        
        // Writes into the existing OrderQty object instead of replacing it, keeping the quantity
        // instance created with the field.
        OrderQty.setDouble(t.getOrderQuantity());;
        OrdType = t.getOrdType();
        Price = t.getOrderPrice();
        StopPx = t.getStopPx();
        Currency = order.Currency;
        TimeInForce = t.getTimeInForce();
        ExpireTime = order.ExpireTime;
        Commission = order.Commission;
        CommType = order.CommType;
        Rule80A = order.Rule80A;
        ForexReq = order.ForexReq;
        SettlCurrency = order.SettlCurrency;
        Text = order.Text;

        SenderSubID = order.SenderSubID;
        SenderCompID = order.SenderCompID;
        TargetSubID = order.TargetSubID;
        TargetCompID = order.TargetCompID;
        SendingTime = order.SendingTime;
        
        SecurityType = order.SecurityType;
        DiscretionInst = t.getDiscretionInst();
        DiscretionOffset = t.getDiscretionOffset();
        Product = order.Product;
        CfiCode = order.CfiCode;
        // Taken straight from the ticket's field, so whether tag 211 is later written depends on
        // the ticket holding something other than -1000.
        PegDifference = t.PegDiffValue;
        
        ReportToExch = order.ReportToExch;
        LocateReqd = order.LocateReqd;
        SecurityExchange = order.SecurityExchange;
        OpenClose = order.OpenClose;
        PutOrCall = order.PutOrCall;
        StrikePrice = order.StrikePrice;
        MaturityDay = order.MaturityDay;
        MaturityMonthYear = order.MaturityMonthYear;
        TicketID = t.getID();

        udfTag11111 = order.udfTag11111;
        setDestinationName(order.getDestinationName());
        setOnBehalfOfCompID(order.getOnBehalfOfCompID());
        setDeliverToCompID(order.getDeliverToCompID());
        
        // Run last so that every string copied above, including symbol and CompIDs, is replaced by
        // its interned instance.
        internStrings();
    }
    
    /**
     * Builds a ZOrder from a replace request, copying identity, instrument, routing and session
     * fields; the request's own ClOrdID is not copied, only its OrigClOrdID.
     */
    public static ZOrder createOrder(OrderReplace orderReplace) {
        ZOrder order = new ZOrder();
        
        order.setOrderID(orderReplace.OrderID);
        order.ClientID = orderReplace.ClientID;
        order.ExecBroker  = orderReplace.ExecBroker;
        order.setOrigClOrdID(orderReplace.getOrigClOrdID());
        order.Account = orderReplace.Account ;
        order.SettlmntTyp = orderReplace.SettlmntTyp;
        order.FutSettDate = orderReplace.FutSettDate;
        order.HandlInst = orderReplace.HandlInst;
        order.ExecInst = orderReplace.ExecInst;
        order.setMinQuantity(orderReplace.getMinQuantity());
        order.setMaxShow(orderReplace.getMaxShow());
        // Display quantity is copied only when it is greater than 0; otherwise the new order keeps
        // whatever ZOrder starts with.
        if(Quant.greater(orderReplace.getDisplayQuantity(), 0))
            order.setDisplayQuantity(orderReplace.getDisplayQuantity());
        order.ExDestination = orderReplace.ExDestination;
        order.setSymbol(orderReplace.Symbol);
        order.setSymbolSfx(orderReplace.SymbolSfx);
        order.SecurityID = orderReplace.SecurityID;
        order.IDSource=orderReplace.IDSource;
        order.Issuer = orderReplace.Issuer;
        order.SecurityDesc=orderReplace.SecurityDesc;
        order.Side = orderReplace.Side;
        order.setOrderQty(orderReplace.getOrderQuantity());
        
        order.OrdType = orderReplace.OrdType;
        // Price is copied only for limit types; when the property file forbids zero or negative
        // prices, a limit Price of 0 or -5 is skipped and the order keeps its own default, while
        // 12.5 is copied.
        if (ZOrder.isLimit(orderReplace.OrdType)) {
        	if(!PropertyFile.getInstance().allowZeroNegativePrice()){
        		if (orderReplace.Price > 0) 
        			order.Price = orderReplace.Price;
        	}else{
        		order.Price = orderReplace.Price;
        	}
        }
        // Same rule as for Price, applied to StopPx for stop types: a non-positive stop price is
        // dropped unless allowZeroNegativePrice is on.
        if (ZOrder.isStop(orderReplace.OrdType)) {
        	if(!PropertyFile.getInstance().allowZeroNegativePrice()){
        		if (orderReplace.StopPx > 0) 
        			order.StopPx = orderReplace.StopPx;
        	}else{
        		order.StopPx = orderReplace.StopPx;
        	}
        }
        
        order.Currency = orderReplace.Currency;
        order.TimeInForce = orderReplace.TimeInForce;
        order.ExpireTime = orderReplace.ExpireTime;
        order.Commission = orderReplace.Commission;
        order.CommType = orderReplace.CommType;
        order.Rule80A = orderReplace.Rule80A;
        order.ForexReq = orderReplace.ForexReq;
        order.SettlCurrency = orderReplace.SettlCurrency;
        order.Text = orderReplace.Text;
        
        order.SenderSubID = orderReplace.SenderSubID;
        order.SenderCompID = orderReplace.SenderCompID;
        order.TargetSubID = orderReplace.TargetSubID;
        order.TargetCompID = orderReplace.TargetCompID;
        order.SendingTime = orderReplace.SendingTime;
        
        // OnBehalfOfCompID is set through the setter pair; DeliverToCompID and destination name,
        // which the Ticket constructor copies, are not carried into the order.
        order.setOnBehalfOfCompID(orderReplace.getOnBehalfOfCompID());       
        return order;
    }


    /**
     * Builds the raw tag string: header, then body tags in this fixed order, then footer; optional
     * numeric tags are left out while they hold their sentinel values.
     */
    public String toRawString() {
        StringBuffer sb = new StringBuffer();
        writeRawHeader(MsgType, sb);
                        
        writeRawTag("121=", ForexReq, sb);
        writeRawTag("60=", TransactTime, sb);
        writeRawTag("193=", FutSettDate2, sb);      
        if (OrderQty2 > 0) writeRawDoubleTag("192=", OrderQty2, sb);  
        writeRawTag("167=", SecurityType, sb);     
        if (CashOrderQty > 0) writeRawDoubleTag("152=", CashOrderQty, sb);
        writeRawTag("15=", Currency, sb);
        writeRawTag("120=", SettlCurrency, sb);
        writeRawTag("126=", ExpireTime, sb);
        writeRawIntTag("203=", CoveredOrUncovered, sb);
        writeRawTag("207=", SecurityExchange, sb);
        writeRawTag("106=", Issuer, sb);
        if (Commission > 0) writeRawDoubleTag("12=", Commission, sb); 
        writeRawTag("107=", SecurityDesc , sb);
        writeRawTag("11=", ClOrdID, sb);
        writeRawTag("113=", ReportToExch, sb);
        writeRawTag("114=", LocateReqd, sb);
        writeRawTag("13=", CommType, sb);
        // Tag 44 is written only for limit types or types ZOrder allows a price for, so a market
        // replace carries no price even if Price is non-zero.
        if(ZOrder.isLimit(OrdType) || ZOrder.ordTypeWithPriceAllowed(OrdType)){
        	writeRawPriceTag("44=", Price, sb);
        }
        writeRawTag("77=", OpenClose, sb);
        writeRawTag("76=", ExecBroker, sb);
        writeRawTag("66=", ListID, sb);
        writeRawTag("105=", WaveNo, sb);
        writeRawTag("64=", FutSettDate, sb);
        writeRawTag("63=", SettlmntTyp, sb);
        writeRawTag("59=", TimeInForce, sb);
        writeRawTag("58=", Text, sb); 
        writeRawTag("54=", Side, sb);
        writeRawTag("47=", Rule80A, sb);
        writeRawIntTag("204=", CustomerOrFirm, sb);
        writeRawTag("41=", OrigClOrdID, sb);
        writeRawTag("40=", OrdType, sb);
        writeRawQuantityTag("38=", OrderQty, sb);
        writeRawTag("37=", OrderID, sb);
        // Compares against the -1000 sentinel exactly; any other value, including 0, is written.
        if (PegDifference != -1000) writeRawDoubleTag("211=", PegDifference, sb);
        // Tag 99 is written only for stop order types, whatever StopPx holds.
        if(ZOrder.isStop(OrdType)){	
        	writeRawPriceTag("99=", StopPx, sb);
        }
        writeRawTag("206=", OptAttribute, sb);    
        writeRawTag("388=", DiscretionInst, sb);
        writeRawDoubleTag("389=", DiscretionOffset, sb);
        writeRawIntTag("460=", Product, sb);
        writeRawTag("461=", CfiCode, sb);
        writeRawTag("", udfTag11111, sb);    
        writeRawFooter(sb);
        return sb.toString(); 
    }
    
    /**
     * Parses a '|' delimited FIX string.
     * 
     * @param fixMsg
     */
    public OrderReplace(String fixMsg) {
        // The delimiter is a regular expression for String.split, so the pipe is escaped; a bare
        // "|" would be read as an empty alternation and split between every character.
        this(fixMsg, "\\|");
    }
    
    /**
     * Parses a delimited tag=value string into a new request; bad tokens are logged and skipped,
     * so the constructor never fails on malformed input and simply leaves those fields at their
     * defaults.
     */
    public OrderReplace(String fixMsg, String delim) {        
        // String.split drops trailing empty tokens, so a message ending in the delimiter yields no
        // extra token, while an empty token in the middle, as in "a||b", reaches the missing "="
        // branch below.
        String[] tokens = fixMsg.split(delim);
        String token = "";
        int tag = -1;
        int i = 0;
        int idx = -1;        
        String Value = "";
        // The sender and target CompIDs found in the raw string select which message specification
        // applies, since repeating group layouts are looked up per CompID pair for type "G".
        CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg,delim);
        com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "G");
                
        while (i < tokens.length) {
            token = tokens[i];
            // Only the first "=" splits tag from value, so a value such as "58=a=b" keeps "a=b"
            // intact.
            idx = token.indexOf('=');
            if(idx != -1){                
                try{
                    // A token such as "=5" or "abc=5" fails Integer.parseInt here, is logged and
                    // skipped; the value is interned only after the tag parses.
                    tag = Integer.parseInt(token.substring(0, idx));
                    Value = StringUtils.intern(token.substring(idx + 1));
                }catch(Exception e){
                    Log.error(getClass().getName(),"Error in setFields for tag:"+token.substring(0, idx)+" in fixMsg:"+fixMsg, e);
                    i++;
                    continue;
                }
                // A tag whose spec field is a Group is a repeating group count; all other tags,
                // including tags the spec does not know, go to the switch below.
                MessageField msgField = message.getMessageField(tag);
                if(msgField!=null && msgField.field instanceof Group){
                    // repeating group: the parser consumes its entries and returns the next token index
                    Group parent = (Group)msgField.field;
                    int repeatNo = -1;
                    try {
                        // A non-numeric count becomes -1 so that it is rejected by the same range
                        // check as a negative one.
                        repeatNo = Integer.parseInt(Value);
                    } catch (NumberFormatException e) {
                        repeatNo = -1;
                    }
                    // each group entry takes at least one of the remaining tokens
                    if (repeatNo < 0 || repeatNo > tokens.length - (i + 1)) {
                        Log.error(getClass().getName(), "constructor", "Invalid repeating group count " + Value + " for tag:" + tag + " in fixMsg:" + fixMsg);
                        i++;
                        continue;
                    }
                    IFixMessage[] fixMsgArray = new IFixMessage[repeatNo];
                    // The group parser starts at the token after the count and returns the index
                    // of the first token it did not consume, so this branch advances i from the
                    // result instead of with i++.
                    i++;                
                    ParsingResult<Integer> result = MessageParser.createRepeatingGroup(tokens,i,parent,fixMsgArray);
                    i = result.getResult();  
                    if(result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR){
                        StringBuffer error = result.getErrorMessage();
                        Log.error(this.getClass().getName(), "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
                    }
                    // The group is stored even when the parser reported an error, so a partly
                    // parsed group can still be present after a logged error.
                    repeatingGroups.setList(tag,MessageParser.getListOfIFixMessage(fixMsgArray));                                            
                }
                else{                    
                    // Known tags set typed fields directly; tags handled by the parent class, such
                    // as header and instrument tags, go to super.setField through the default
                    // branch.
                    switch (tag) {
                    case 10000: TicketID = Value;  break;
                    case 41: OrigClOrdID = Value; break;
                    case 11: ClOrdID = Value; break;
                    case 12: Commission = Quantity.getNumber(Value, Commission); break;
                    case 13: CommType = Value; break;
                    case 15: Currency = Value; break;
                    case 37: OrderID = Value; break;
                    case 38: FormatUtil.parseQuantity(Value,OrderQty); break;
                    case 40: OrdType = Value; break;
                    case 44: Price = Quantity.getNumber(Value, Price); break;
                    case 47: Rule80A = Value; break;
                    case 54: Side = Value; break;
                    case 58: Text = Value; break;
                    case 59: TimeInForce = Value; break;
                    case 60: TransactTime = Value; break;
                    case 63: SettlmntTyp = Value; break;
                    case 64: FutSettDate = Value; break;
                    case 66: ListID = Value; break;
                    case 76: ExecBroker = Value; break;
                    case 77: OpenClose = Value; break;
                    case 99: StopPx = Quantity.getNumber(Value, StopPx); break;
                    case 105: WaveNo = Value; break;
                    case 106: Issuer = Value; break;
                    case 107: SecurityDesc = Value; break;
                    case 113: ReportToExch = Value; break;
                    case 114: LocateReqd = Value; break;
                    case 120: SettlCurrency = Value; break;
                    case 121: ForexReq = Value; break;
                    case 126: ExpireTime = Value; break;
                    case 152: CashOrderQty = Quantity.getNumber(Value, CashOrderQty); break;
                    case 167: SecurityType = Value; break;
                    case 192: OrderQty2 = Quantity.getNumber(Value, OrderQty2); break;
                    case 193: FutSettDate2 = Value; break;
                    case 203: CoveredOrUncovered = Quantity.getNumber(Value, CoveredOrUncovered); break;
                    case 204: CustomerOrFirm = Quantity.getNumber(Value, CustomerOrFirm); break;
                    case 206: OptAttribute = Value; break;
                    case 207: SecurityExchange = Value; break;
                    case 211: PegDifference = Quantity.getNumber(Value, PegDifference); break;
                    case 388: DiscretionInst = Value; break;
                    case 389: DiscretionOffset = Quantity.getNumber(Value, DiscretionOffset); break;
                    case 460: Product = FormatUtil.parseInt(Value, Product); break;
                    case 461: CfiCode = Value; break;
                    // Only "1" and "0" change Transmit; any other value leaves it as it was.
                    case 10001:                               
                        if (Value.equals("1")) { Transmit = true;  
                        } else {
                            if (Value.equals("0"))  Transmit = false;
                        }
                        break;
                    case 11111:
                  	  	udfTag11111 = Value;
                  	  	break;
                    default: super.setField(tag,Value);
                    }
                    // Advances past the plain field; the group branch above has already moved i
                    // itself.
                    i++;      
                }
            }else{
                // A token without "=", including an empty token, is logged and skipped.
                Log.error(getClass().getName(), "constructor", "Error in setFields " + token + ". \"=\" cannot be found in fixMsg:"+fixMsg);
                i++;                
            }
        }
    }
    
    
  
    
    /**
     * Method for setting OrderReplace field
     * @param tag int
     * @param Value String
     */    
    private void setOrderReplaceField(int tag, String Value){
        switch (tag) {
            case 59: TimeInForce = Value; break;
            case 12: Commission = Quantity.getNumber(Value, Commission); break;
            case 13: CommType = Value; break;
            case 15: Currency = Value; break;
            case 47: Rule80A = Value; break;
            case 54: Side = Value; break;
            case 58: Text = Value; break;
            case 120: SettlCurrency = Value; break;
            case 126: ExpireTime = Value; break;
            case 121: ForexReq = Value; break;            
            case 37: OrderID = Value; break;
            case 60: TransactTime = Value; break;
            case 76: ExecBroker = Value; break;
            case 40: OrdType = Value; break;             
            case 41: OrigClOrdID = Value; break;
            case 38: FormatUtil.parseQuantity(Value,OrderQty); break;
            case 152: CashOrderQty = Quantity.getNumber(Value, CashOrderQty); break;
            case 192: OrderQty2 = Quantity.getNumber(Value, OrderQty2); break;
            case 193: FutSettDate2 = Value; break;
            case 203: CoveredOrUncovered = Quantity.getNumber(Value, CoveredOrUncovered); break;
            case 204: CustomerOrFirm = Quantity.getNumber(Value, CustomerOrFirm); break;
            case 207: SecurityExchange = Value; break;
            case 64: FutSettDate = Value; break;
            case 63: SettlmntTyp = Value; break;
            case 167: SecurityType = Value; break;
            case 77: OpenClose = Value; break;
            case 113: ReportToExch = Value; break;
            case 106: Issuer = Value; break;
            case 107: SecurityDesc = Value; break;
            case 114: LocateReqd = Value; break;
            case 105: WaveNo = Value; break;
            case 66: ListID = Value; break;
            case 44: Price = Quantity.getNumber(Value, Price); break;
            case 99: StopPx = Quantity.getNumber(Value, StopPx); break;
            case 211: PegDifference = Quantity.getNumber(Value, PegDifference); break;
            case 206: OptAttribute = Value; break;
            case 388: DiscretionInst = Value; break;
            case 389: DiscretionOffset = Quantity.getNumber(Value, DiscretionOffset); break;
            case 460: Product = FormatUtil.parseInt(Value, Product); break;
            case 461: CfiCode = Value; break;            
            default: super.setUserDefinedField(tag,Value);
        }
    }

    /**
     * Method for setting user defined field
     * @param tag int
     * @param value String
     */    
    public void setUserDefinedField(int tag, String value){
        setOrderReplaceField(tag, value);
    }
        
    /**
     * Returns a new OrderReplace that first receives the parent's fields through copy(this) and
     * then this class's fields one by one; numeric and boolean fields are copied by value.
     */
    public Message copy() {
        OrderReplace cloned = new OrderReplace();
        cloned.copy(this);
        // ClOrdID is private, so it is copied through its setter.
        cloned.setClOrdID(ClOrdID);
        cloned.OrderID = OrderID;
        cloned.ExecBroker = ExecBroker;
        cloned.OrigClOrdID = OrigClOrdID;
        cloned.ListID = ListID;
        cloned.WaveNo = WaveNo;
        cloned.SettlmntTyp = SettlmntTyp;
        cloned.FutSettDate = FutSettDate;
        cloned.SecurityType = SecurityType;
        cloned.OptAttribute = OptAttribute;
        cloned.SecurityExchange = SecurityExchange;
        cloned.Issuer = Issuer;
        cloned.SecurityDesc = SecurityDesc;
        cloned.Side = Side;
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
        cloned.ReportToExch = ReportToExch;
        cloned.LocateReqd = LocateReqd;
        cloned.TargetCompID = TargetCompID;
        cloned.TargetSubID = TargetSubID;
        cloned.SenderCompID = SenderCompID;
        cloned.SenderSubID = SenderSubID;
        cloned.SendingDate = SendingDate;
        cloned.SendingTime = SendingTime;
        cloned.TransactTime = TransactTime;
        cloned.TicketID = TicketID;
        cloned.Status = Status;
        cloned.DiscretionInst = DiscretionInst;
        cloned.DiscretionOffset = DiscretionOffset;
        cloned.Product = Product;
        cloned.CfiCode = CfiCode;
        cloned.IOIid = IOIid;
        cloned.Transmit = Transmit;
        cloned.isProcessed = isProcessed;        
        cloned.CoveredOrUncovered = CoveredOrUncovered;
        cloned.CustomerOrFirm = CustomerOrFirm;        
        cloned.OrderQty2 = OrderQty2;
        cloned.Commission = Commission;
        cloned.Price = Price;
        cloned.StopPx = StopPx;
        cloned.PegDifference = PegDifference;
        // Copies the number, not the object, so changing the clone's quantity leaves this
        // request's quantity unchanged.
        cloned.OrderQty.setDouble(OrderQty.doubleValue());
        cloned.CashOrderQty = CashOrderQty;        
        cloned.PutOrCall  = PutOrCall;
        cloned.StrikePrice = StrikePrice;
        cloned.MaturityDay = MaturityDay;
        cloned.MaturityMonthYear = MaturityMonthYear;
        return cloned;
    }

    /**
     * Joins TargetCompID and ClOrdID with a colon; target "TGT" and ClOrdID "123" give "TGT:123".
     * getSellSideTicketID does the same with SenderCompID.
     */
    public String getBuySideTicketID() {
        return TargetCompID + ":" + ClOrdID;
    }

    public String getSellSideTicketID() {
        return SenderCompID + ":" + ClOrdID;
    }       

    /**
     * Method to get Side
     * @return String
     */    
    public String getSide(){
        return Side;
    }
    
    /**
     * @see com.brirador.message.OrderMessage#getPrice()
     */
    public double getPrice() {
        return Price;
    }
    
    /**
     * @see com.brirador.message.OrderMessage#getTimeInForce()
     */
    public String getTimeInForce() {
        return TimeInForce;
    }
    
    public String getTransactTime() {
        return TransactTime;
    }
    
    /**
     * Method to set order quantity
     * @param value double
     */    
    public void setOrderQty(double value) {
        OrderQty.setDouble(value);
    }

    /**
     * Returns the quantity as a long from IQuantity.longValue; getOrderQuantity gives the double
     * form.
     */
    public long getOrderQty() {
        return OrderQty.longValue();
    }

    public double getOrderQuantity() {
        return OrderQty.doubleValue();
    }    
    /**
     * Method to get order status
     * @return String
     */    
    public String getOrdStatus(){
        return Status;
    }
    
    /**
     * Method to get order type
     * @return String
     */    
    public String getOrderType() {
        return OrdType;
    }

    public boolean isProcessed() {
        return isProcessed;
    }

    /**
     * Prefixes ClOrdID, and OrigClOrdID when it is not empty, with SenderCompID and a colon:
     * sender "S" and ClOrdID "A" give "S:A". Each call adds another prefix, giving "S:S:A" on a
     * second call, so call it once per request.
     */
    public void setGlobalClOrdID(){
        ClOrdID = SenderCompID + ":" + ClOrdID;
        if (!OrigClOrdID.equals("")) {
            OrigClOrdID = SenderCompID + ":" + OrigClOrdID;
        }
    }
    
    public String getClOrdID() {
        return ClOrdID;
    }
    public void setClOrdID(String id) {
        ClOrdID = id;
    }

    /**
     * Method to get original client order id
     * @return String
     */       
    public String getOrigClOrdID() {
        return OrigClOrdID;
    }
    
    /**
     * Method to get order id
     * @return String
     */           
    public String getOrderID() {
        return OrderID;
    }
    /**
     * Method to setOrigClOrdID
     * @param OrigClOrdID String
     */
    public void setOrigClOrdID(String OrigClOrdID) {
        this.OrigClOrdID = OrigClOrdID;
    }

    /**
     * Method to setOrderID
     * @param OrderID String
     */
    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }    

    public void print() {
        System.out.print("|OrderID=" + OrderID);
        System.out.print("|ClientID=" + ClientID);
        System.out.print("|ExecBroker=" + ExecBroker);
        System.out.print("|OrigClOrdID=" + OrigClOrdID);
        System.out.print("|ClOrdID=" + ClOrdID);
        System.out.print("|Account=" + Account);
        System.out.print("|SettlmntTyp=" + SettlmntTyp);
        System.out.print("|FutSettDate=" + FutSettDate);
        System.out.print("|HandlInst=" + HandlInst);
        System.out.print("|ExecInst=" + ExecInst);
        System.out.print("|MinQty=" + Quant.getDisplayQuantityInString(getMinQuantity()));
        System.out.print("|MaxFloor=" + Quant.getDisplayQuantityInString(getDisplayQuantity()));
        System.out.print("|ExDestination=" + ExDestination);
        System.out.print("|Symbol=" + Symbol);
        System.out.print("|SymbolSfx=" + SymbolSfx);
        System.out.print("|SecurityID=" + SecurityID);
        System.out.print("|IDSource=" + IDSource);
        System.out.print("|Issuer=" + Issuer);
        System.out.print("|SecurityDesc=" + SecurityDesc);
        System.out.print("|Side=" + Side);
        System.out.print("|OrderQty=" + Quant.getDisplayQuantityInString(OrderQty.doubleValue()));
        System.out.print("|OrdType=" + OrdType);
        System.out.print("|Price=" + Price);
        System.out.print("|StopPx=" + StopPx);
        System.out.print("|Currency=" + Currency);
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
        System.out.print("|DiscretionInst=" + DiscretionInst); 
        System.out.print("|DiscretionOffset=" + DiscretionOffset); 
        System.out.print("|Product=" + Product); 
        System.out.print("|CFICode=" + CfiCode); 
        System.out.print("|UserDefined=" + getUDFAsRawString());
        
        System.out.print("|Transmit=" + Transmit);
        System.out.print("|PossDupFlag=" + PossDupFlag);
        System.out.print("|PossResend=" + PossResend);
        
        System.out.print("|SecurityType =" + SecurityType);
        System.out.print("|PegDifference =" + PegDifference);
        
        System.out.print("|ReportToExch = " + ReportToExch);
        System.out.print("|LocateReqd =" + LocateReqd);
        System.out.print("|SecurityExchange =" + SecurityExchange);
        System.out.print("|OpenClose =" + OpenClose);        
        System.out.print("|PutOrCall =" + PutOrCall);
        System.out.print("|StrikePrice =" + StrikePrice);
        System.out.print("|MaturityDay =" + MaturityDay);
        System.out.print("|MaturityMonthYear =" + MaturityMonthYear);
    }
    

    

    /**
     * Passing false clears both sending stamps and the Transmit flag. Passing true stamps the
     * local date and time and turns Transmit on.
     */
    public void setTransmit(boolean trx){        
        if(!trx){
            SendingTime = "";
            SendingDate = "";  
            Transmit = false;
        }
        else{
            SendingDate = Dates.getDisplayLocalDate();
            SendingTime = Dates.getDisplayLocalTime();
            Transmit = true;
        }            
    }
    
    /**
     * Hands this request to the connection's outgoing replace handling and returns that call's
     * result; exceptions from the connection propagate to the caller.
     */
    public boolean send(ZConnection zconn) throws Exception {
        return zconn.processOutgoingOrderReplace(this);
    }
 
    /**
     * Orders two requests by sending time, parsed with the inherited sdfm format; ob must be an
     * OrderReplace, since any other type throws a ClassCastException that is not caught here.
     */
    public int compare(Object ob) {        
        try{
            Date date1 = sdfm.parse(getSendingTime());
            Date date2 = sdfm.parse(((OrderReplace)ob).getSendingTime());
            return date1.compareTo(date2);            
        }
        catch(ParseException pe){
            pe.printStackTrace();
        }
        
        // Reached only after a parse failure; -20 has the same sign as "earlier", so sorting code
        // that checks only the sign treats an unparsable time as earlier.
        return -20;
    }

    /**
     * @return Vector, always null
     */    
    public Vector getChildren(){
        return null;
    }
    
    /**
     * Method to get type
     * @return short
     */    
    public short getType() {
        return ORDERREPLACE;
    }
    
    /**
     * Method to get unique id
     * @return String
     */    
    public String getUniqueID() {
        return OrderID;
    }
    
    /**
     * Method to get key for hashmap of ticketid
     * @return String
     */    
    public String getIncomingTicketIdMapKey(){
        return SenderCompID + "." + getOrigClOrdID();
    }
    
    /**
     * Method to get key for local hashmap for ticketid
     * @return String
     */    
    public String getOutgoingTicketIdMapKey(){
        return getClOrdID();
    }

    /**
     * Method for converting to string with udf
     * @return String
     */    
    public String toPersistString() {
        String regularTags = toRawString();
        UserDefinedFields udfs = getUserDefinedFieldsInstance();
        String negativeUDFs = udfs.getNegativeUDFTagsAsRawString();
        return regularTags + negativeUDFs;
    }
	
    /**
     * Method for deserializing
     * @param s ObjectInputStream
     * @throws IOException
     * @throws ClassNotFoundException
     */    
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Restores the default serialized fields first, then interns their strings only when the
        // property file asks for it; the Ticket constructor interns every time.
        s.defaultReadObject();
        if (PropertyFile.getInstance().isInternStrings())
            internStrings();
    }
   
    /**
     * Replaces each non-null string field, inherited or declared here, with its interned instance
     * so that many messages holding the same value, such as one CompID, share one object; null
     * fields are left null.
     */
    private void internStrings() {
        if (Account != null) {
            Account = StringUtils.intern(Account);
        }
        if (CfiCode != null) {
            CfiCode = StringUtils.intern(CfiCode);
        }
        if (ClOrdID != null) {
            ClOrdID = StringUtils.intern(ClOrdID);
        }
        if (ClientID != null) {
            ClientID = StringUtils.intern(ClientID);
        }
        if (CommType != null) {
            CommType = StringUtils.intern(CommType);
        }
        if (Currency != null) {
            Currency = StringUtils.intern(Currency);
        }
        if (DeliverToCompID != null) {
            DeliverToCompID = StringUtils.intern(DeliverToCompID);
        }
        if (DeliverToLocationID != null) {
            DeliverToLocationID = StringUtils.intern(DeliverToLocationID);
        }
        if (DeliverToSubID != null) {
            DeliverToSubID = StringUtils.intern(DeliverToSubID);
        }
        if (DiscretionInst != null) {
            DiscretionInst = StringUtils.intern(DiscretionInst);
        }
        if (ExDestination != null) {
            ExDestination = StringUtils.intern(ExDestination);
        }
        if (ExecBroker != null) {
            ExecBroker = StringUtils.intern(ExecBroker);
        }
        if (ExecInst != null) {
            ExecInst = StringUtils.intern(ExecInst);
        }
        if (ExpireTime != null) {
            ExpireTime = StringUtils.intern(ExpireTime);
        }
        if (ForexReq != null) {
            ForexReq = StringUtils.intern(ForexReq);
        }
        if (FutSettDate != null) {
            FutSettDate = StringUtils.intern(FutSettDate);
        }
        if (FutSettDate2 != null) {
            FutSettDate2 = StringUtils.intern(FutSettDate2);
        }
        if (HandlInst != null) {
            HandlInst = StringUtils.intern(HandlInst);
        }
        if (IDSource != null) {
            IDSource = StringUtils.intern(IDSource);
        }
        if (Issuer != null) {
            Issuer = StringUtils.intern(Issuer);
        }
        if (ListID != null) {
            ListID = StringUtils.intern(ListID);
        }
        
        if(WaveNo != null) {
            WaveNo = StringUtils.intern(WaveNo);
        }

        if (ReportToExch != null) {
            ReportToExch = StringUtils.intern(ReportToExch);
        }
        if (LocateReqd != null) {
            LocateReqd = StringUtils.intern(LocateReqd);
        }
        if (MaturityDay != null) {
            MaturityDay = StringUtils.intern(MaturityDay);
        }
        if (MaturityMonthYear != null) {
            MaturityMonthYear = StringUtils.intern(MaturityMonthYear);
        }
        if (OnBehalfOfCompID != null) {
            OnBehalfOfCompID = StringUtils.intern(OnBehalfOfCompID);
        }
        if (OnBehalfOfLocationID != null) {
            OnBehalfOfLocationID = StringUtils.intern(OnBehalfOfLocationID);
        }
        if (OnBehalfOfSendingTime != null) {
            OnBehalfOfSendingTime = StringUtils.intern(OnBehalfOfSendingTime);
        }
        if (OnBehalfOfSubID != null) {
            OnBehalfOfSubID = StringUtils.intern(OnBehalfOfSubID);
        }
        if (OpenClose != null) {
            OpenClose = StringUtils.intern(OpenClose);
        }
        if (OptAttribute != null) {
            OptAttribute = StringUtils.intern(OptAttribute);
        }
        if (OrdType != null) {
            OrdType = StringUtils.intern(OrdType);
        }
        if (OrderID != null) {
            OrderID = StringUtils.intern(OrderID);
        }
        if (OrigClOrdID != null) {
            OrigClOrdID = StringUtils.intern(OrigClOrdID);
        }
        if (OrigSendingTime != null) {
            OrigSendingTime = StringUtils.intern(OrigSendingTime);
        }
        if (PossDupFlag != null) {
            PossDupFlag = StringUtils.intern(PossDupFlag);
        }
        if (PossResend != null) {
            PossResend = StringUtils.intern(PossResend);
        }
        if (Rule80A != null) {
            Rule80A = StringUtils.intern(Rule80A);
        }
        if (SecurityDesc != null) {
            SecurityDesc = StringUtils.intern(SecurityDesc);
        }
        if (SecurityExchange != null) {
            SecurityExchange = StringUtils.intern(SecurityExchange);
        }
        if (SecurityID != null) {
            SecurityID = StringUtils.intern(SecurityID);
        }
        if (SecurityType != null) {
            SecurityType = StringUtils.intern(SecurityType);
        }
        if (SenderCompID != null) {
            SenderCompID = StringUtils.intern(SenderCompID);
        }
        if (SenderLocationID != null) {
            SenderLocationID = StringUtils.intern(SenderLocationID);
        }
        if (SenderSubID != null) {
            SenderSubID = StringUtils.intern(SenderSubID);
        }
        if (SendingDate != null) {
            SendingDate = StringUtils.intern(SendingDate);
        }
        if (SendingTime != null) {
            SendingTime = StringUtils.intern(SendingTime);
        }
        if (SettlCurrency != null) {
            SettlCurrency = StringUtils.intern(SettlCurrency);
        }
        if (SettlmntTyp != null) {
            SettlmntTyp = StringUtils.intern(SettlmntTyp);
        }
        if (Side != null) {
            Side = StringUtils.intern(Side);
        }
        if (Status != null) {
            Status = StringUtils.intern(Status);
        }
        // Symbol and SymbolSfx are written back through their setters, unlike the other fields,
        // which are assigned directly.
        if (Symbol != null ) {
            setSymbol(StringUtils.intern(Symbol));
        }
        if (SymbolSfx != null) {
            setSymbolSfx(StringUtils.intern(SymbolSfx));
        }
        if (TargetCompID != null) {
            TargetCompID = StringUtils.intern(TargetCompID);
        }
        if (TargetLocationID != null) {
            TargetLocationID = StringUtils.intern(TargetLocationID);
        }
        if (TargetSubID != null) {
            TargetSubID = StringUtils.intern(TargetSubID);
        }
        if (Text != null) {
            Text = StringUtils.intern(Text);
        }
        if (TicketID != null) {
            TicketID = StringUtils.intern(TicketID);
        }
        if (TimeInForce != null) {
            TimeInForce = StringUtils.intern(TimeInForce);
        }
        if (TransactTime != null) {
            TransactTime = StringUtils.intern(TransactTime);
        }
        if (basketID != null) {
            basketID = StringUtils.intern(basketID);
        }
        if (udfTag11111 != null) {
        	udfTag11111 = StringUtils.intern(udfTag11111);
        }
        if (waveID != null) {
            waveID = StringUtils.intern(waveID);
        }
    }
       
}
