/*
 * Holds a quote's fields as public values and converts between them and delimited tag=value FIX
 * strings. The string constructor splits the text and looks up a message spec for the
 * sender/target pair taken from the same text. Tags the spec marks as repeating groups go through
 * MessageParser into repeatingGroups, and known tags land in the fields below. Other tags go to
 * the superclass setField. A mass quote (MsgType "i" plus tag 295) is folded into one "S" quote
 * whose entries fill multiQuotes. toRawString writes the fields back through the inherited
 * writeRaw helpers, copy duplicates them, and readObject re-interns strings after deserialization
 * when the property file asks for it.
 */
package com.brirador.message;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Log;
import com.brirador.utils.Quantity;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

public class QuoteMessage extends SymbolMessage
{

    public QuoteMessage()
    {
        super();
        setMsgType(StringUtils.intern("S"));
    }

    /**
     * Stores the type straight into the inherited MsgType field; both the no-arg constructor and
     * the mass-quote branch of the parser use this to set "S".
     */
    @Override
    public void setMsgType(String msgType)
    {
        MsgType = msgType;
    }

    /**
     * Filled with QuoteEntry objects only when a mass quote is parsed; stays null for plain
     * quotes.
     */
    public Vector multiQuotes = null;

    public String QuoteReqID = "";

    public String QuoteID = "";

    public String SecurityType = "";

    public String MaturityMonthYear = "";

    public String MaturityDay = "";

    /**
     * -1 marks an unset value; tag 201 replaces it through Quantity.getNumber, and toRawString
     * writes it through writeRawIntTag.
     */
    public int PutOrCall = -1;

    /**
     * NaN marks a price not given; parsing passes this current value as the second argument to
     * Quantity.getNumber.
     */
    public double StrikePrice = Double.NaN;

    public String OptAttribute = "";

    public String SecurityExchange = "";

    public String Issuer = "";

    public String SecurityDesc = "";

    public String Side = "";

    public double BidPx = Double.NaN;

    public double OfferPx = Double.NaN;

    /**
     * Sizes start at -1, the value toRawString checks for before writing tags 134 and 135.
     */
    public double BidSize = -1;

    public double OfferSize = -1;

    public double BidForwardPoints2 = Double.NaN;

    public double OfferForwardPoints2 = Double.NaN;

    public double MinBidSize = -1;

    public double MinOfferSize = -1;

    public String ValidUntilTime = "";

    public String FutSettDate = "";

    public String OrdType = "";

    public String FutSettDate2 = "";

    public double OrderQty = Double.NaN;

    public double OrderQty2 = Double.NaN;

    public double BidSpotRate = Double.NaN;

    public double OfferSpotRate = Double.NaN;

    public double BidForwardPoints = Double.NaN;

    public double OfferForwardPoints = Double.NaN;

    public String TransactTime = "";

    /**
     * Starts as "USD" and keeps that value unless tag 15 is parsed, so it reaches toRawString as
     * tag 15 even for text that never carried a currency.
     */
    public String Currency = "USD";

    public String QuoteStatus = "";

    public String QuoteCancelType = "";

    public String QuoteRejectReason = "";

    public String QuoteResponseLevel = "";

    /**
     * Starts at 1 and is written as tag 537 by toRawString; tag 537 in parsed text replaces it.
     */
    public long QuoteType = 1;

    /**
     * A new QuoteMessage is built and the base fields are handed to copy(this) first; then every
     * quote field is assigned one by one. Strings and primitives are immutable or copied by value,
     * but multiQuotes is a reference, so the copy and the source share one Vector and the same
     * QuoteEntry objects.
     */
    public Message copy()
    {
        QuoteMessage q_message = new QuoteMessage();
        q_message.copy(this);
        q_message.QuoteID = QuoteID;
        q_message.QuoteReqID = QuoteReqID;
        q_message.SecurityType = SecurityType;
        q_message.MaturityMonthYear = MaturityMonthYear;
        q_message.MaturityDay = MaturityDay;
        q_message.OptAttribute = OptAttribute;
        q_message.PutOrCall = PutOrCall;
        q_message.StrikePrice = StrikePrice;
        q_message.OptAttribute = OptAttribute;
        q_message.SecurityExchange = SecurityExchange;
        q_message.Issuer = Issuer;
        q_message.SecurityDesc = SecurityDesc;
        q_message.Side = Side;
        q_message.BidPx = BidPx;
        q_message.OfferPx = OfferPx;
        q_message.BidSize = BidSize;
        q_message.OfferSize = OfferSize;
        q_message.ValidUntilTime = ValidUntilTime;
        q_message.BidSpotRate = BidSpotRate;
        q_message.OfferSpotRate = OfferSpotRate;
        q_message.BidForwardPoints = BidForwardPoints;
        q_message.OfferForwardPoints = OfferForwardPoints;
        q_message.TransactTime = TransactTime;
        q_message.FutSettDate = FutSettDate;
        q_message.FutSettDate2 = FutSettDate2;
        q_message.OrdType = OrdType;
        q_message.BidForwardPoints2 = BidForwardPoints2;
        q_message.OfferForwardPoints2 = OfferForwardPoints2;
        q_message.MinBidSize = MinBidSize;
        q_message.MinOfferSize = MinOfferSize;
        q_message.OrderQty = OrderQty;
        q_message.OrderQty2 = OrderQty2;
        q_message.QuoteResponseLevel = QuoteResponseLevel;
        // Only the reference is assigned, so adding or removing entries through either message
        // changes both.
        q_message.multiQuotes = multiQuotes;
        q_message.QuoteType = QuoteType;
        q_message.Currency = Currency;
        q_message.QuoteStatus = QuoteStatus;
        q_message.QuoteCancelType = QuoteCancelType;
        q_message.QuoteRejectReason = QuoteRejectReason;
        return q_message;
    }

    /**
     * A quote has no unique ID here; callers receive null.
     */
    public String getUniqueID()
    {
        return null;
    }

    public short getType()
    {
        return Message.QUOTE;
    }

    /**
     * Returns false without using the connection.
     */
    public boolean send(ZConnection zconn) throws Exception
    {
        return false;
    }

    /**
     * Writes the header, the quote tags in a fixed order, then the footer. String fields go
     * through writeRawTag. Each numeric field has its own guard and is written only when the guard
     * passes; for most of them the guard is a check against -1.
     */
    public String toRawString()
    {
        StringBuffer sb = new StringBuffer();

        writeRawHeader(MsgType, sb);
        writeRawTag("117=", QuoteID, sb);
        writeRawTag("131=", QuoteReqID, sb);
        writeRawTag("200=", MaturityMonthYear, sb);
        writeRawTag("205=", MaturityDay, sb);
        writeRawTag("167=", SecurityType, sb);
        writeRawTag("15=", Currency, sb);
        writeRawIntTag("201=", PutOrCall, sb);
        if (StrikePrice != -1) writeRawDoubleTag("202=", StrikePrice, sb);
        writeRawTag("206=", OptAttribute, sb);
        writeRawTag("207=", SecurityExchange, sb);
        writeRawTag("107=", SecurityDesc, sb);
        writeRawTag("106=", Issuer, sb);
        if (BidPx != -1) writeRawDoubleTag("132=", BidPx, sb);
        if (OfferPx != -1) writeRawDoubleTag("133=", OfferPx, sb);
        if (BidSize != -1) writeRawDoubleTag("134=", BidSize, sb);
        if (OfferSize != -1) writeRawDoubleTag("135=", OfferSize, sb);
        writeRawTag("62=", ValidUntilTime, sb);
        if (BidSpotRate != -1) writeRawDoubleTag("188=", BidSpotRate, sb);
        if (OfferSpotRate != -1) writeRawDoubleTag("190=", OfferSpotRate, sb);
        if (BidForwardPoints != -1) writeRawDoubleTag("189=", BidForwardPoints, sb);
        if (OfferForwardPoints != -1) writeRawDoubleTag("191=", OfferForwardPoints, sb);
        writeRawTag("60=", TransactTime, sb);
        writeRawTag("64=", FutSettDate, sb);
        writeRawTag("40=", OrdType, sb);
        writeRawTag("193=", FutSettDate2, sb);
        if (OrderQty != -1) writeRawDoubleTag("38=", OrderQty, sb);
        if (OrderQty2 != -1) writeRawDoubleTag("192=", OrderQty2, sb);
        if (BidForwardPoints2 != Double.NaN) writeRawDoubleTag("642=", BidForwardPoints2, sb);
        if (OfferForwardPoints2 != Double.NaN) writeRawDoubleTag("643=", OfferForwardPoints2, sb);
        if (MinBidSize != -1) writeRawDoubleTag("647=", MinBidSize, sb);
        if (MinOfferSize != -1) writeRawDoubleTag("648=", MinOfferSize, sb);
        // QuoteType is written without a guard here; whatever writeRawIntTag does with the value
        // decides if tag 537 appears.
        writeRawIntTag("537=", QuoteType, sb);
        writeRawFooter(sb);
        return sb.toString();
    }

    /**
     * The default delimiter is the regex "\\|" because split takes a regular expression. A bare
     * "|" would match the empty string and split "35=S" into single characters.
     */
    public QuoteMessage(String fixMsg)
    {
        this(fixMsg, "\\|");
    }

    /**
     * Walks the tokens with a manual index because a repeating group consumes several tokens at
     * once. For example "35=S|117=Q1|132=1.5" gives three tokens, and "117=Q1" yields tagNo 117
     * and Value "Q1". Bad tokens are logged and skipped, not thrown, so a partly broken string
     * still yields a partly filled message.
     */
    public QuoteMessage(String fixMsg, String delim)
    {
        String[] tokens = fixMsg.split(delim);
        String token = "";
        int tagNo = -1;
        int tokenIdx = 0;
        int tagNoIndex = -1;
        String Value = "";

        // The spec for message "S" under this sender/target pair decides which tag numbers begin
        // repeating groups.
        CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
        com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "S");
        while (tokenIdx < tokens.length)
        {
            token = tokens[tokenIdx];
            tagNoIndex = token.indexOf('=');

            if (tagNoIndex != -1)
            {
                try
                {
                    // A non-numeric tag before "=" lands in the catch below. That token is skipped
                    // and the remaining tokens are still parsed.
                    tagNo = Integer.parseInt(token.substring(0, tagNoIndex));
                    Value = StringUtils.intern(token.substring(tagNoIndex + 1));
                }
                catch (Exception e)
                {
                    Log.error(getClass().getName(), "Error in setFields for tag:"
                            + token.substring(0, tagNoIndex) + " in fixMsg:" + fixMsg, e);
                    tokenIdx++;
                    continue;
                }

                // Only tags the spec defines as a Group take this path; all other tags, including
                // unknown ones, fall through to the switch.
                MessageField msgField = message.getMessageField(tagNo);
                if (msgField != null && msgField.field instanceof Group)
                {
                    Group parent = (Group) msgField.field;
                    Integer repeatNo;
                    try
                    {
                        repeatNo = Integer.parseInt(Value);
                    }
                    catch (NumberFormatException e)
                    {
                        Log.error(getClass().getName(), "Invalid repeating group count for tag:"
                                + tagNo + " in fixMsg:" + fixMsg, e);
                        tokenIdx++;
                        continue;
                    }
                    // The count must not be negative and cannot exceed the tokens left after the
                    // count token, since each group instance needs at least one token. With 5
                    // tokens and the count at index 2, the largest allowed count is 5 - 2 - 1 = 2.
                    if (repeatNo.intValue() < 0 || repeatNo.intValue() > tokens.length - tokenIdx - 1)
                    {
                        Log.error(getClass().getName(), "constructor", "Invalid repeating group count for tag:"
                                + tagNo + " in fixMsg:" + fixMsg);
                        tokenIdx++;
                        continue;
                    }
                    IFixMessage fixMsgArray[] = new IFixMessage[repeatNo.intValue()];
                    ParsingResult<Integer> result;
                    // The pre-increment moves past the count token. The parser returns the index
                    // where it stopped, and the loop resumes there with no extra increment.
                    result = MessageParser.createRepeatingGroup(tokens, ++tokenIdx, parent, fixMsgArray);
                    tokenIdx = result.getResult().intValue();
                    // A parse error is only logged; the group array, filled as far as the parser
                    // got, is still stored below.
                    if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR)
                    {
                        StringBuffer error = result.getErrorMessage();
                        Log.error(getClass().getName(), "constructor", "Error found in FIX string: " + fixMsg
                                + ". Error:" + error);
                    }
                    // Groups are stored under the count tag's number.
                    repeatingGroups.setList(tagNo, MessageParser.getListOfIFixMessage(fixMsgArray));
                }
                else
                {
                    // After any case below, the shared increment at the end of this branch moves
                    // to the next token.
                    switch (tagNo)
                    {
                    case 15:
                        Currency = Value;
                        break;
                    case 35:
                        // Tag 35 must come before tag 295 in the text for the mass-quote branch to
                        // see MsgType "i".
                        MsgType = Value;
                        break;
                    case 38:
                        // Numeric tags go through Quantity.getNumber with the field's current
                        // value as the second argument.
                        OrderQty = Quantity.getNumber(Value, OrderQty);
                        break;
                    case 40:
                        OrdType = Value;
                        break;
                    case 48:
                        SecurityID = Value;
                        break;
                    case 54:
                        Side = Value;
                        break;
                    case 60:
                        TransactTime = Value;
                        break;
                    case 62:
                        ValidUntilTime = Value;
                        break;
                    case 64:
                        FutSettDate = Value;
                        break;
                    case 106:
                        Issuer = Value;
                        break;
                    case 107:
                        SecurityDesc = Value;
                        break;
                    case 117:
                        QuoteID = Value;
                        break;
                    case 131:
                        QuoteReqID = Value;
                        break;
                    case 132:
                        BidPx = Quantity.getNumber(Value, BidPx);
                        break;
                    case 133:
                        OfferPx = Quantity.getNumber(Value, OfferPx);
                        break;
                    case 134:
                        BidSize = Quantity.getNumber(Value, BidSize);
                        break;
                    case 135:
                        OfferSize = Quantity.getNumber(Value, OfferSize);
                        break;
                    case 155:
                        // tag 155 is ignored
                        break;
                    case 167:
                        SecurityType = Value;
                        break;
                    case 188:
                        BidSpotRate = Quantity.getNumber(Value, BidSpotRate);
                        break;
                    case 189:
                        BidForwardPoints = Quantity.getNumber(Value, BidForwardPoints);
                        break;
                    case 190:
                        OfferSpotRate = Quantity.getNumber(Value, OfferSpotRate);
                        break;
                    case 191:
                        OfferForwardPoints = Quantity.getNumber(Value, OfferForwardPoints);
                        break;
                    case 192:
                        OrderQty2 = Quantity.getNumber(Value, OrderQty2);
                        break;
                    case 193:
                        FutSettDate2 = Value;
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
                    case 295:
                        // mass quote: read the quote entries and treat the message as a single quote
                        if (MsgType.equals("i"))
                        {
                            setMsgType("S");
                            int cnt = 0;
                            try
                            {
                                // An unparsable count logs the value and skips just this token,
                                // leaving multiQuotes null.
                                cnt = Integer.parseInt(Value);
                            }
                            catch (Exception e)
                            {
                                Log.error(getClass().getName(), "MassQuote Parse" + Value, e);
                                tokenIdx++;
                                continue;
                            }

                            multiQuotes = new Vector();
                            // Moves past the count token so the first QuoteEntry starts reading at
                            // the following token.
                            tokenIdx++;

                            for (int typcnt = 0; typcnt < cnt; typcnt++)
                            {

                                QuoteEntry ent = new QuoteEntry();
                                // Each entry reads its own tokens from the shared array, adds
                                // itself to multiQuotes and returns the index where the next entry
                                // begins.
                                tokenIdx = ent.read(tokens, tokenIdx, multiQuotes);
                            }

                            // If no symbol was parsed earlier in the text, the first entry's
                            // symbol is used for the message.
                            if ((Symbol == null || Symbol.length() < 1) && !multiQuotes.isEmpty())
                            {
                                QuoteEntry ent = (QuoteEntry) multiQuotes.elementAt(0);
                                if (ent != null)
                                {
                                    Symbol = ent.getSymbol();
                                }
                            }
                        }
                        break;
                    case 297:
                        QuoteStatus = Value;
                        break;
                    case 298:
                        QuoteCancelType = Value;
                        break;
                    case 300:
                        QuoteRejectReason = Value;
                        break;
                    case 537:
                        QuoteType = Quantity.getNumber(Value, QuoteType);
                        break;
                    case 642:
                        BidForwardPoints2 = Quantity.getNumber(Value, BidForwardPoints2);
                        break;
                    case 643:
                        OfferForwardPoints2 = Quantity.getNumber(Value, OfferForwardPoints2);
                        break;
                    case 647:
                        MinBidSize = Quantity.getNumber(Value, MinBidSize);
                        break;
                    case 648:
                        MinOfferSize = Quantity.getNumber(Value, MinOfferSize);
                        break;
                    case 10000:
                        TicketID = Value;
                        break;
                    case 10001:
                        // Only "1" and "0" change Transmit; any other value leaves it as it was.
                        if (Value.equals("1"))
                        {
                            Transmit = true;
                        }
                        else if (Value.equals("0"))
                        {
                            Transmit = false;
                        }
                        break;
                    default:
                        // Tags not handled here, such as header and symbol tags, are passed to the
                        // superclass.
                        super.setField(tagNo, Value);
                        break;
                    }
                    tokenIdx++;
                }
            }
            else
            {
                // A token without "=" cannot be split into tag and value, so it is logged and
                // skipped.
                Log.error(getClass().getName(), "constructor", "Error in setFields " + token
                        + ". \"=\" cannot be found in fixMsg:" + fixMsg);
                tokenIdx++;
            }
        }
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        // defaultReadObject must run first to restore the fields before they can be interned.
        s.defaultReadObject();
        // Interning is controlled by the property file, so deserialized copies can share string
        // instances instead of holding duplicates.
        if (PropertyFile.getInstance().isInternStrings()) internStrings();
    }

    /**
     * Replaces each listed string field with its interned form, including the inherited SymbolSfx
     * and SecurityID. Each field is null-checked first because deserialized data may hold null
     * even though the declarations start with "".
     */
    private void internStrings()
    {
        if (QuoteID != null) QuoteID = StringUtils.intern(QuoteID);
        if (QuoteReqID != null) QuoteReqID = StringUtils.intern(QuoteReqID);
        if (SymbolSfx != null) SymbolSfx = StringUtils.intern(SymbolSfx);
        if (SecurityID != null) SecurityID = StringUtils.intern(SecurityID);
        if (SecurityType != null) SecurityType = StringUtils.intern(SecurityType);
        if (MaturityMonthYear != null) MaturityMonthYear = StringUtils.intern(MaturityMonthYear);
        if (MaturityDay != null) MaturityDay = StringUtils.intern(MaturityDay);
        if (OptAttribute != null) OptAttribute = StringUtils.intern(OptAttribute);
        if (SecurityExchange != null) SecurityExchange = StringUtils.intern(SecurityExchange);
        if (Issuer != null) Issuer = StringUtils.intern(Issuer);
        if (SecurityDesc != null) SecurityDesc = StringUtils.intern(SecurityDesc);
        if (Side != null) Side = StringUtils.intern(Side);
        if (ValidUntilTime != null) ValidUntilTime = StringUtils.intern(ValidUntilTime);
        if (TransactTime != null) TransactTime = StringUtils.intern(TransactTime);
        if (FutSettDate != null) FutSettDate = StringUtils.intern(FutSettDate);
        if (FutSettDate2 != null) FutSettDate2 = StringUtils.intern(FutSettDate2);
        if (OrdType != null) OrdType = StringUtils.intern(OrdType);
        if (Currency != null) Currency = StringUtils.intern(Currency);
        if (QuoteStatus != null) QuoteStatus = StringUtils.intern(QuoteStatus);
        if (QuoteCancelType != null) QuoteCancelType = StringUtils.intern(QuoteCancelType);
        if (QuoteRejectReason != null) QuoteRejectReason = StringUtils.intern(QuoteRejectReason);
    }

    /**
     * Quotes supply no ticket-map keys; both methods return null.
     */
    public String getIncomingTicketIdMapKey()
    {
        return null;
    }

    public String getOutgoingTicketIdMapKey()
    {
        return null;
    }
}
