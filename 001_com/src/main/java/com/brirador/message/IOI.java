/*
 * Models a FIX indication-of-interest message (message type "6") as a set of public fields on top
 * of SymbolMessage, with repeating groups held in the inherited repeatingGroups store under their
 * count tag. An IOI is either parsed from a delimited tag=value string or built outbound by
 * createIndication, and createCancel and createReplace derive follow-ups from an earlier IOI by
 * copying it, giving it a new IOIID and pointing IOIRefID at the old one. The same tag-to-field
 * mapping appears in the parsing constructor and in setUserDefinedField, and toRawString writes
 * those fields back out between the inherited header and footer. Sending stamps SendingTime and
 * hands the message to the client side connection of a ZConnection, moving off the Swing event
 * dispatch thread first. Deserialization can re-intern the string fields when the property file
 * asks for it.
 */
package com.brirador.message;

import com.brirador.base.IPTSData;
import com.brirador.base.MessageBean;
import com.brirador.neuron.client.IData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Log;
import com.brirador.utils.Quantity;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.ClorderID;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class represents an IOI message.
 *
 * @see com.brirador.message.SymbolMessage
 */

public class IOI extends SymbolMessage implements IData, IPTSData {
    /**	A few handy interfaces to hold valid values */

    public interface SIDE {
        public static final String BUY = "1";
        public static final String SELL = "2";
        public static final String UNDISCLOSED = "7";
    }

    public interface ROUTING_TYPE {
        public static final int TARGET_FIRM = 1;
        public static final int TARGET_LIST = 2;
        public static final int BLOCK_FIRM = 3;
        public static final int BLOCK_LIST = 4;
    }

    public interface BENCHMARK {
        public static final String CURVE = "1";
        public static final String FIVE_YEAR = "2";
        public static final String OLD_FIVE = "3";
        public static final String TEN_YEAR = "4";
        public static final String OLD_TEN = "5";
        public static final String THIRTY_YEAR = "6";
        public static final String OLD_THIRTY = "7";
        public static final String THREE_MO_LIBOR = "8";
        public static final String SIX_MO_LIBOR = "9";
    }

    public interface QUALITY_INDICATION {
        public static final String LOW = "L";
        public static final String MEDIUM = "M";
        public static final String HIGH = "H";
    }

    public interface NATURAL_FLAG {
        public static final String NATURAL = "Y";
        public static final String NOT_NATURAL = "N";
    }

    public interface QUANTITY {
        public static final String SMALL = "S";
        public static final String MEDIUM = "M";
        public static final String LARGE = "L";
    }

    public interface TRANS_TYPE {
        /**
         * These are the values isNew, isCancel and isReplace compare IOITransType against, and the
         * ones createCancel and createReplace assign; createIndication writes the literal "N",
         * which equals NEW.
         */
        public static final String NEW = "N";
        public static final String CANCEL = "C";
        public static final String REPLACE = "R";
    }

    public interface QUALIFIER {
        public static final String ALL_OR_NONE = "A";
        public static final String AT_THE_CLOSE = "C";
        public static final String IN_TOUCH_WITH = "I";
        public static final String LIMIT = "L";
        public static final String MORE_BEHIND = "M";
        public static final String AT_THE_OPEN = "O";
        public static final String TAKING_A_POSITION = "P";
        public static final String AT_THE_MARKET = "Q";
        public static final String READY_TO_TRADE = "R";
        public static final String PORTFOLIO_SHOW_N = "S";
        public static final String THROUGH_THE_DAY = "T";
        public static final String VERSUS = "V";
        public static final String WORKING_AWAY = "W";
        public static final String CROSSING_OPPORTUNITY = "X";
        public static final String AT_THE_MIDPOINT = "Y";
        public static final String PRE_OPEN = "Z";
    }

    /**	A few handy IOI members */

    public String IOIID = "";
    public String IOITransType = "";    // "N", "C", "R" for New, Cancel, Replace
    public String IOIRefID = "";
    public String SecurityType = "";  // "FUT" or "OPT"
    public String MaturityMonthYear = "";
    public String MaturityDay = "";
    /**
     * The -1 and NaN defaults are the starting values of numeric fields that no tag has set yet;
     * copy carries them over as they are.
     */
    public int PutOrCall = -1;
    public double StrikePrice = Double.NaN;
    public String OptAttribute = "";
    public String SecurityExchange = "";
    public String Issuer = "";
    public String SecurityDesc = "";
    public String Side = "";
    public String IOIShares = "";
    public double Price = Double.NaN;
    /**
     * An IOI parsed from a string without tag 15 still reports USD, because the constructor only
     * overwrites this field when the tag is present.
     */
    public String Currency = "USD";
    public String ValidUntilTime = "";
    public String IOIQltyInd = "";
    public String IOIOthSvc = "";
    public String IOINaturalFlag = "";
    public double CouponRate = Double.NaN;
    public double ContractMultiplier = Double.NaN;
    public String Benchmark = "";
    public double SpreadToBenchmark = Double.NaN;
    public String Text = "";
    public String TransactTime = "";
    public String URLLink = "";

    //
    // inbound means FROM the server
    // outbound means FROM the client
    //
    private boolean isInbound = true;

    /**
     * createIndication clears this flag for every IOI it builds, and copy carries it over, so
     * cancels and replaces made from an outbound IOI are outbound too.
     */
    public void setInbound(boolean b) {
        this.isInbound = b;
    }

    public boolean isInbound() {
        return isInbound;
    }

    /**
     * create a new IOI message for an outgoing message.  This sets the IOIID,
     * symbol, shares, side, a "New" IOITransType and the CompIDs for the message.
     */
    public static IOI createIndication(String symbol, String side, String qty, String extraRoutingID) throws Exception {
        // The connection singleton is fetched first because its remote table supplies the CompIDs
        // for the new message.
        final ZConnection zconn = ZConnection.getInstance();

        IOI ioi = new IOI();
        // The unique ID is requested for the IOI message type that getType returns, so outbound
        // IOIs draw from the same ID sequence as other IOI copies made in
        // createReferenceIndication.
        ioi.IOIID = ClorderID.getInstance().getUniqueId(ioi.getType());
        ioi.setSymbolWithSuffix(symbol);

        ioi.IOIShares = qty;
        ioi.Side = side;
        // Setting "N" makes isNew true; cancels and replaces get their type from
        // createReferenceIndication instead.
        ioi.IOITransType = "N";
        // CompIDs are set from the remote table, with extraRoutingID passed through; the meaning
        // of the second argument is not shown here.
        zconn.getRemoteTable().setCompIDs(ioi, 2, extraRoutingID);
        ioi.setInbound(false);
        return ioi;
    }


    /**
     * internal function to create an outgoing IOI Cancel or Replace message
     * from the original message
     */
    private static IOI createReferenceIndication(IOI original, String msgType)
            throws Throwable {

        // copy leaves the original untouched and keeps all of its IOI fields and its inbound flag,
        // so only the three fields set below differ from the original.
        IOI ioi = (IOI) original.copy();

        // assign a new IOIID and store the original IOIID as the IOIRefID
        ioi.IOIID = ClorderID.getInstance().getUniqueId(ioi.getType());
        // The reference always names the IOI it was made from, so a replace of a replace points at
        // the previous replace, not at the first IOI; for example, if A is replaced by B and B by
        // C, then C.IOIRefID is B's IOIID.
        ioi.IOIRefID = original.IOIID;
        ioi.IOITransType = msgType;
        return ioi;
    }


    /**
     * create a new cancel message for the original IOI message.  the IOI
     * information is taken from the original message, with a "Cancel"
     * IOITransType, a new IOIID and the IOIRefID set.
     */
    public static IOI createCancel(IOI original)
            throws Throwable {
        return createReferenceIndication(original, TRANS_TYPE.CANCEL);
    }


    /**
     * create new replace message for the original IOI message.  the IOI
     * information is taken from the original message, with a "Replace"
     * IOITransType, a new IOIID and the IOIRefID set.
     */
    public static IOI createReplace(IOI original)
            throws Throwable {
        return createReferenceIndication(original, TRANS_TYPE.REPLACE);
    }


    public IOI() {
        // Only this constructor sets the message type; the string-parsing constructor relies on
        // tag 35 in the input to set it.
        this.setMsgType(StringUtils.intern("6"));
    }


    /**
     * create a new IOI message from the given string of FIX fields
     *
     * @param fixMsg the FIX message in string format
     * @param delim  delimiter used in the FIX message
     */
    public IOI(String fixMsg, String delim) {

        // String.split treats delim as a regular expression and drops trailing empty tokens, so a
        // delimiter with regex meaning must be passed already escaped.
        String[] tokens = fixMsg.split(delim);
        String token, value;
        int index, fixIndex = 0;
        int tokenIdx = 0;

        //Get CompIdPair and  Message object
        CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
        // The message spec is looked up per CompID pair and is used only to tell which tags start
        // a repeating group.
        com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "6");

        // field = [tag=value] separated by delim
        while (tokenIdx < tokens.length) {

            // split this field into tag and value
            token = tokens[tokenIdx];
            // A token without '=' cannot be split into tag and value, so it is logged and skipped
            // and parsing goes on with the next token.
            index = token.indexOf('=');
            if (index == -1) {
                Log.error(this.getClass().getName(), "constructor", "Error in setFields " + token + ". \"=\" cannot be found in fixMsg:" + fixMsg);
                tokenIdx++;
                continue;
            }

            try {
                // A non-numeric tag is logged and skipped in the same way; the value is interned
                // so equal values share one String.
                fixIndex = Integer.parseInt(token.substring(0, index));
                value = StringUtils.intern(token.substring(index + 1));
            } catch (Exception e) {
                Log.error(this.getClass().getName(), "Error in setFields for tag:" + token.substring(0, index) + " in fixMsg:" + fixMsg, e);
                tokenIdx++;
                continue;
            }

            MessageField msgField = message.getMessageField(fixIndex);

            //Check if found tag is repeating group. If it is, create repeating group
            if ((msgField != null) && (msgField.field instanceof Group)) {

                Group parent = (Group) msgField.field;
                //value is the number of repeating group entries
                int repeatNo;
                try {
                    repeatNo = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    repeatNo = -1;
                }
                // every group entry takes at least one of the remaining fields
                if (repeatNo < 0 || repeatNo > tokens.length - tokenIdx - 1) {
                    Log.error(this.getClass().getName(), "constructor", "Invalid repeating group count " + value
                            + " for tag:" + fixIndex + " in fixMsg:" + fixMsg);
                    tokenIdx++;
                    continue;
                }
                IFixMessage[] fixMsgArray = new IFixMessage[repeatNo];
                // The pre-increment moves past the count token so group parsing starts at the
                // first entry field; the returned result is the index of the next token after the
                // group.
                ParsingResult<Integer> result = MessageParser.createRepeatingGroup(tokens, ++tokenIdx, parent, fixMsgArray);
                tokenIdx = result.getResult();
                // On a parse error the problem is only logged; the partly filled entries are still
                // stored below.
                if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
                    StringBuffer error = result.getErrorMessage();
                    Log.error(this.getClass().getName(), "constructor", "Error found in FIX string: "
                            + fixMsg + ". Error:" + error);
                }
                // The list is stored under the count tag, which is how getIOIQualifier and
                // getRoutingType later find it.
                repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
                // tokenIdx already points past the group, so the loop must not increment it again.
                continue;
            }

            // Each known tag overwrites its field, so when a tag repeats, the last occurrence
            // wins.
            switch (fixIndex) {
                case 15:
                    Currency = value;
                    break;
                case 23:
                    IOIID = value;
                    break;
                case 24:
                    IOIOthSvc = value;
                    break;
                case 25:
                    IOIQltyInd = value;
                    break;
                case 26:
                    IOIRefID = value;
                    break;
                case 27:
                    IOIShares = value;
                    break;
                case 28:
                    IOITransType = value;
                    break;
                case 35:
                    // This is the only place the parsing constructor sets the message type.
                    this.setMsgType(value);
                    break;
                case 44:
                    // Numeric tags pass the field's current value as the second argument, which
                    // for a first occurrence is the default NaN or -1.
                    Price = Quantity.getNumber(value, Price);
                    break;
                case 54:
                    Side = value;
                    break;
                case 58:
                    Text = value;
                    break;
                case 60:
                    TransactTime = value;
                    break;
                case 62:
                    ValidUntilTime = value;
                    break;
                case 106:
                    Issuer = value;
                    break;
                case 107:
                    SecurityDesc = value;
                    break;
                case 130:
                    IOINaturalFlag = value;
                    break;
                case 149:
                    URLLink = value;
                    break;
                case 167:
                    SecurityType = value;
                    break;
                case 200:
                    MaturityMonthYear = value;
                    break;
                case 201:
                    PutOrCall = Quantity.getNumber(value, PutOrCall);
                    break;
                case 202:
                    StrikePrice = Quantity.getNumber(value, StrikePrice);
                    break;
                case 205:
                    MaturityDay = value;
                    break;
                case 206:
                    OptAttribute = value;
                    break;
                case 207:
                    SecurityExchange = value;
                    break;
                case 218:
                    SpreadToBenchmark = Quantity.getNumber(value, SpreadToBenchmark);
                    break;
                case 219:
                    Benchmark = value;
                    break;
                case 223:
                    CouponRate = Quantity.getNumber(value, CouponRate);
                    break;
                case 231:
                    ContractMultiplier = Quantity.getNumber(value, ContractMultiplier);
                    break;
                case 10001:
                    // Transmit becomes true only when the number read equals 1; 1 is also the
                    // value passed as the default.
                    int val = Quantity.getNumber(value, 1);
                    Transmit = val == 1;
                    break;
                default:
                    // Tags not handled here, such as the symbol and header tags, are passed to the
                    // SymbolMessage chain.
                    super.setField(fixIndex, value);
                    break;
            }
            tokenIdx++;
        }

    }

    /**
     * Uses the same tag mapping as the parsing constructor, except that tag 35 is not handled here
     * and group tags get no special handling; those fall through to super.setUserDefinedField with
     * the rest.
     */
    public void setUserDefinedField(int tag, String value) {

        switch (tag) {
            case 15:
                Currency = value;
                break;
            case 23:
                IOIID = value;
                break;
            case 24:
                IOIOthSvc = value;
                break;
            case 25:
                IOIQltyInd = value;
                break;
            case 26:
                IOIRefID = value;
                break;
            case 27:
                IOIShares = value;
                break;
            case 28:
                IOITransType = value;
                break;
            case 44:
                Price = Quantity.getNumber(value, Price);
                break;
            case 54:
                Side = value;
                break;
            case 58:
                Text = value;
                break;
            case 60:
                TransactTime = value;
                break;
            case 62:
                ValidUntilTime = value;
                break;
            case 106:
                Issuer = value;
                break;
            case 107:
                SecurityDesc = value;
                break;
            case 130:
                IOINaturalFlag = value;
                break;
            case 149:
                URLLink = value;
                break;
            case 167:
                SecurityType = value;
                break;
            case 200:
                MaturityMonthYear = value;
                break;
            case 201:
                PutOrCall = Quantity.getNumber(value, PutOrCall);
                break;
            case 202:
                StrikePrice = Quantity.getNumber(value, StrikePrice);
                break;
            case 205:
                MaturityDay = value;
                break;
            case 206:
                OptAttribute = value;
                break;
            case 207:
                SecurityExchange = value;
                break;
            case 218:
                SpreadToBenchmark = Quantity.getNumber(value, SpreadToBenchmark);
                break;
            case 219:
                Benchmark = value;
                break;
            case 223:
                CouponRate = Quantity.getNumber(value, CouponRate);
                break;
            case 231:
                ContractMultiplier = Quantity.getNumber(value, ContractMultiplier);
                break;
            case 10001:
                int val = Quantity.getNumber(value, 1);
                Transmit = val == 1;
                break;
            default:
                super.setUserDefinedField(tag, value);
                break;
        }
    }

    /**
     * this currently assumes that only one IOIQualifier can be assigned to an IOI
     */
    public String getIOIQualifier() {
        // Tag 104 is read from the first entry of the group stored under tag 199; null is returned
        // when that group is absent or empty.
        String routingID = null;
        List<IFixMessage> list = null;
        if (repeatingGroups.containsListTag(199) && !repeatingGroups.getList(199).isEmpty()) {
            list = repeatingGroups.getList(199);
            IFixMessage noRoutingIDs = list.get(0);
            routingID = noRoutingIDs.getString(104);
        }
        return routingID;
    }

    /**
     * adds one IOIQualifier group entry per given value
     */
    public void setIOIQualifier(String[] values) {

        // A null or empty array changes nothing, not even creating an empty group.
        if ((values != null) && (values.length > 0)) {

            List<IFixMessage> list = null;
            // The group list is created on first use and appended to afterwards, so earlier
            // entries and duplicates are kept, and getIOIQualifier keeps returning the first entry
            // ever added.
            if (!repeatingGroups.containsListTag(199)) {
                list = new ArrayList<IFixMessage>();
                repeatingGroups.setList(199, list);
            } else {
                list = repeatingGroups.getList(199);
            }

            for (String value : values) {
                FixMessage ioiQualitfier = new FixMessage();
                ioiQualitfier.setString(104, value);
                list.add(ioiQualitfier);
            }
        }
    }

    /**
     * this currently assumes that only one target ID can be assigned to an IOI
     * via the RoutingID field
     */
    public int getRoutingType() {
        // Tag 216 is read from the first entry of the group stored under tag 215; -1 is returned
        // when that group is absent or empty.
        int routingType = -1;
        List<IFixMessage> list = null;
        if (repeatingGroups.containsListTag(215) && !repeatingGroups.getList(215).isEmpty()) {
            list = repeatingGroups.getList(215);
            IFixMessage noRoutingIDs = list.get(0);
            routingType = noRoutingIDs.getInt(216);
        }
        return routingType;
    }

    /**
     * this currently assumes that only one target ID can be assigned to an IOI
     * via the RoutingID field
     */
    public String getRoutingID() {
        // Tag 217 comes from the same first entry of group 215 that getRoutingType reads; null is
        // returned when there is no entry.
        String routingID = null;
        List<IFixMessage> list = null;
        if (repeatingGroups.containsListTag(215) && !repeatingGroups.getList(215).isEmpty()) {
            list = repeatingGroups.getList(215);
            IFixMessage noRoutingIDs = list.get(0);
            routingID = noRoutingIDs.getString(217);
        }
        return routingID;
    }

    /**
     * currently does nothing
     */
    public void setRoutingType(String[] values) {

    }

    /**
     * currently does nothing
     */
    public void setRoutingID(String[] values) {

    }

    /**
     * copy this IOI object, including the base message fields.
     *
     * @return Message
     */
    public Message copy() {

        IOI cloned = new IOI();
        // The base copy runs first and the IOI fields are assigned after it; strings are shared,
        // which is harmless because they are immutable.
        cloned.copy(this);

        cloned.IOIID = this.IOIID;
        cloned.IOITransType = this.IOITransType;
        cloned.IOIRefID = this.IOIRefID;
        cloned.SecurityType = this.SecurityType;
        cloned.MaturityMonthYear = this.MaturityMonthYear;
        cloned.MaturityDay = this.MaturityDay;
        cloned.OptAttribute = this.OptAttribute;
        cloned.SecurityExchange = this.SecurityExchange;
        cloned.Issuer = this.Issuer;
        cloned.SecurityDesc = this.SecurityDesc;
        cloned.Side = this.Side;
        cloned.IOIShares = this.IOIShares;
        cloned.Currency = this.Currency;
        cloned.ValidUntilTime = this.ValidUntilTime;
        cloned.IOIQltyInd = this.IOIQltyInd;
        cloned.IOIOthSvc = this.IOIOthSvc;
        cloned.IOINaturalFlag = this.IOINaturalFlag;
        cloned.Text = this.Text;
        cloned.TransactTime = this.TransactTime;
        cloned.URLLink = this.URLLink;
        cloned.Benchmark = this.Benchmark;
        cloned.Transmit = this.Transmit;

        cloned.PutOrCall = this.PutOrCall;
        cloned.StrikePrice = this.StrikePrice;
        cloned.Price = this.Price;
        cloned.CouponRate = this.CouponRate;
        cloned.ContractMultiplier = this.ContractMultiplier;
        cloned.SpreadToBenchmark = this.SpreadToBenchmark;

        // Copying the flag keeps a copy of an outbound IOI outbound, which
        // createReferenceIndication depends on.
        cloned.isInbound = this.isInbound;

        return cloned;
    }

    public String toRawString() {
        StringBuffer sb = new StringBuffer();

        // The header is written from MsgType, which is "6" for IOIs built with the no-argument
        // constructor.
        writeRawHeader(MsgType, sb);

        // The body tags are written in ascending tag order, with the same tag numbers the
        // constructor reads; the double and int fields go through the typed writers.
        writeRawTag("15=", Currency, sb);
        writeRawTag("23=", IOIID, sb);
        writeRawTag("24=", IOIOthSvc, sb);
        writeRawTag("25=", IOIQltyInd, sb);
        writeRawTag("26=", IOIRefID, sb);
        writeRawTag("27=", IOIShares, sb);
        writeRawTag("28=", IOITransType, sb);
        writeRawDoubleTag("44=", Price, sb);
        writeRawTag("54=", Side, sb);
        writeRawTag("58=", Text, sb);
        writeRawTag("60=", TransactTime, sb);
        writeRawTag("62=", ValidUntilTime, sb);
        writeRawTag("106=", Issuer, sb);
        writeRawTag("107=", SecurityDesc, sb);
        writeRawTag("130=", IOINaturalFlag, sb);
        writeRawTag("149=", URLLink, sb);
        writeRawTag("167=", SecurityType, sb);
        writeRawTag("200=", MaturityMonthYear, sb);
        writeRawIntTag("201=", PutOrCall, sb);
        writeRawDoubleTag("202=", StrikePrice, sb);
        writeRawTag("205=", MaturityDay, sb);
        writeRawTag("206=", OptAttribute, sb);
        writeRawTag("207=", SecurityExchange, sb);
        writeRawDoubleTag("218=", SpreadToBenchmark, sb);
        writeRawTag("219=", Benchmark, sb);
        writeRawDoubleTag("223=", CouponRate, sb);
        writeRawDoubleTag("231=", ContractMultiplier, sb);

        writeRawFooter(sb);

        return sb.toString();
    }

    /**
     * is this an IOI on a futures product?
     */
    public boolean isFuture() {
        // The match is exact and case-sensitive, so an empty or lower-case SecurityType is neither
        // a future nor an option.
        return "FUT".equals(SecurityType);
    }

    /**
     * is this an IOI an option product?
     */
    public boolean isOption() {
        return "OPT".equals(SecurityType);
    }


    /**
     * is this an IOI on a new IOI?
     */
    public boolean isNew() {
        // All three tests compare IOITransType exactly, so an empty transaction type makes all
        // three false.
        return TRANS_TYPE.NEW.equals(IOITransType);
    }

    /**
     * is this an IOI Cancel?
     */
    public boolean isCancel() {
        return TRANS_TYPE.CANCEL.equals(IOITransType);
    }

    /**
     * is this an IOI Replace?
     */
    public boolean isReplace() {
        return TRANS_TYPE.REPLACE.equals(IOITransType);
    }

    /**
     * is this IOI expired?  The ValidUntilTime tag is checked against the
     * current date and time.
     */
    public boolean isExpired() {
        // An empty ValidUntilTime means the IOI never expires.
        if (ValidUntilTime.length() > 0) {
            // The value must be a FIX UTC timestamp; anything that cannot be parsed throws
            // IllegalArgumentException instead of returning a result.
            Date utcDate = Dates.parseFixUtcTimestamp(ValidUntilTime);
            if (utcDate == null)
                throw new IllegalArgumentException("Invalid ValidUntilTime: " + ValidUntilTime);

            // Date.after is strict, so at exactly the valid-until instant the IOI is not yet
            // expired.
            return (new Date()).after(utcDate);
        }
        return false;
    }

    /**
     * get the maturity of the contract from the maturity month/year and
     * maturity day
     */
    public String getMaturity() {
        return MessageUtilities.getMaturity(MaturityMonthYear, MaturityDay);
    }

    /**
     * Code that keys messages by ClOrdID therefore sees the IOIID, which changes with every cancel
     * or replace.
     */
    public String getClOrdID() {
        return IOIID;
    }

    public boolean send() throws Exception {
        final ZConnection zconn = ZConnection.getInstance();
        // Uses the ZConnection singleton; the overload below takes an explicit connection.
        return this.send(zconn);
    }

    public boolean send(final ZConnection zconn) throws Exception {

        // The result is true whenever subSend returns without throwing, and any Throwable is
        // wrapped in an Exception, so false is never returned; on the event dispatch thread, true
        // means only that the sending thread was started.
        try {
            subSend(zconn);
            return true;
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }

    /**
     * sends this message through the client side connection; when called on
     * the event dispatch thread the sending is done on a new thread
     */
    public void subSend(final ZConnection zconn)
            throws Throwable {

        // On the event dispatch thread, the same method is run again on a new thread, where this
        // check is false, so the real send happens there and its failures are only logged.
        if (SwingUtilities.isEventDispatchThread()) {
            (new Thread(new Runnable() {
                public void run() {
                    try {
                        subSend(zconn);
                    } catch (Throwable e) {
                        // Here this refers to the anonymous Runnable, so the logged class name is
                        // that inner class rather than IOI.
                        Log.error(this.getClass().getName(), "subSend", e);
                    }
                }
            })).start();

            return;
        }

        // SendingTime is stamped at the moment of sending and replaces any earlier value.
        SendingTime = Dates.getFixUtcTimestamp();

        // The outbound call takes a list, so the single IOI is wrapped in a one-element list
        // inside a MessageBean of type IOI.
        ArrayList messages = new ArrayList();
        messages.add(this);
        zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(Message.IOI, messages));
    }

    public String toString() {
        // Builds a readable pipe-separated summary that includes header fields and user-defined
        // fields; it is not the FIX wire form, which toRawString builds.
        return "|IOIID=" + IOIID +
                "|IOITransType=" + IOITransType +
                "|IOIRefID=" + IOIRefID +
                "|Symbol=" + Symbol +
                "|SymbolSfx=" + SymbolSfx +
                "|SecurityID=" + SecurityID +
                "|IDSource=" + IDSource +
                "|Issuer=" + Issuer +
                "|SecurityDesc=" + SecurityDesc +
                "|Side=" + Side +
                "|IOIShares=" + IOIShares +
                "|Price=" + Price +
                "|Currency=" + Currency +
                "|ValidUntilTime=" + ValidUntilTime +
                "|IOIQltyInd=" + IOIQltyInd +
                "|IOINaturalFlag=" + IOINaturalFlag +
                "|Text=" + Text +
                "|SenderSubID=" + SenderSubID +
                "|SenderCompID=" + SenderCompID +
                "|TargetSubID=" + TargetSubID +
                "|TargetCompID=" + TargetCompID +
                "|SendingTime=" + SendingTime +
                "|Transmit=" + Transmit +
                "|PossDupFlag=" + PossDupFlag +
                "|PossResend=" + PossResend +
                "|UserDefined=" + getUDFAsRawString();
    }

    /**
     * begin IData methods
     */
    public short getType() {
        // The same type code keys IOIID generation in createIndication and
        // createReferenceIndication and labels the MessageBean in subSend.
        return Message.IOI;
    }

    public String getUniqueID() {
        // The unique ID is the IOIID, so a cancel or replace has a different ID from the IOI it
        // refers to.
        return this.IOIID;
    }

    public Vector getChildren() {
        // An IOI has no child data; a new empty Vector is returned on each call.
        return new Vector();
    }

    public String getIncomingTicketIdMapKey() {
        // Neither ticket-id map key applies to IOIs, so both methods return null.
        return null;
    }

    public String getOutgoingTicketIdMapKey() {
        return null;
    }

    /**
     * end IData methods
     */

    /**
     * begin IPTSData methods
     */
    public short getPTSDataType() {
        // INDICATION is a constant taken from the inherited types, not one defined in this class.
        return INDICATION;
    }

    /**
     * end IPTSData methods
     */

    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {

        // Default field restoration must come first, because interning works on the restored
        // values; whether interning runs at all is decided by the property file.
        s.defaultReadObject();
        if (PropertyFile.getInstance().isInternStrings())
            internStrings();
    }

    /**
     * get rid of a few of the most commonly duplicated Strings
     */
    private void internStrings() {
        // Each field is null-checked because deserialized fields may be null even though the IOI
        // fields start as empty strings.
        if (Benchmark != null) Benchmark = StringUtils.intern(Benchmark);
        if (Currency != null) Currency = StringUtils.intern(Currency);
        if (DeliverToCompID != null) DeliverToCompID = StringUtils.intern(DeliverToCompID);
        if (DeliverToLocationID != null) DeliverToLocationID = StringUtils.intern(DeliverToLocationID);
        if (DeliverToSubID != null) DeliverToSubID = StringUtils.intern(DeliverToSubID);
        if (IDSource != null) IDSource = StringUtils.intern(IDSource);
        if (IOIID != null) IOIID = StringUtils.intern(IOIID);
        if (IOINaturalFlag != null) IOINaturalFlag = StringUtils.intern(IOINaturalFlag);
        if (IOIOthSvc != null) IOIOthSvc = StringUtils.intern(IOIOthSvc);
        if (IOIQltyInd != null) IOIQltyInd = StringUtils.intern(IOIQltyInd);
        if (IOIRefID != null) IOIRefID = StringUtils.intern(IOIRefID);
        if (IOIShares != null) IOIShares = StringUtils.intern(IOIShares);
        if (IOITransType != null) IOITransType = StringUtils.intern(IOITransType);
        if (Issuer != null) Issuer = StringUtils.intern(Issuer);
        if (MaturityDay != null) MaturityDay = StringUtils.intern(MaturityDay);
        if (MaturityMonthYear != null) MaturityMonthYear = StringUtils.intern(MaturityMonthYear);
        if (OnBehalfOfCompID != null) OnBehalfOfCompID = StringUtils.intern(OnBehalfOfCompID);
        if (OnBehalfOfLocationID != null) OnBehalfOfLocationID = StringUtils.intern(OnBehalfOfLocationID);
        if (OnBehalfOfSendingTime != null) OnBehalfOfSendingTime = StringUtils.intern(OnBehalfOfSendingTime);
        if (OnBehalfOfSubID != null) OnBehalfOfSubID = StringUtils.intern(OnBehalfOfSubID);
        if (OptAttribute != null) OptAttribute = StringUtils.intern(OptAttribute);
        if (OrigSendingTime != null) OrigSendingTime = StringUtils.intern(OrigSendingTime);
        if (PossDupFlag != null) PossDupFlag = StringUtils.intern(PossDupFlag);
        if (PossResend != null) PossResend = StringUtils.intern(PossResend);
        if (SecurityDesc != null) SecurityDesc = StringUtils.intern(SecurityDesc);
        if (SecurityExchange != null) SecurityExchange = StringUtils.intern(SecurityExchange);
        if (SecurityID != null) SecurityID = StringUtils.intern(SecurityID);
        if (SecurityType != null) SecurityType = StringUtils.intern(SecurityType);
        if (SenderCompID != null) SenderCompID = StringUtils.intern(SenderCompID);
        if (SenderLocationID != null) SenderLocationID = StringUtils.intern(SenderLocationID);
        if (SenderSubID != null) SenderSubID = StringUtils.intern(SenderSubID);
        if (SendingTime != null) SendingTime = StringUtils.intern(SendingTime);
        if (Side != null) Side = StringUtils.intern(Side);
        // Symbol and SymbolSfx are written back through their setters, while the other fields are
        // assigned directly.
        if (Symbol != null) setSymbol(StringUtils.intern(Symbol));
        if (SymbolSfx != null) setSymbolSfx(StringUtils.intern(SymbolSfx));
        if (TargetCompID != null) TargetCompID = StringUtils.intern(TargetCompID);
        if (TargetLocationID != null) TargetLocationID = StringUtils.intern(TargetLocationID);
        if (TargetSubID != null) TargetSubID = StringUtils.intern(TargetSubID);
        if (Text != null) Text = StringUtils.intern(Text);
        if (TicketID != null) TicketID = StringUtils.intern(TicketID);
        if (TransactTime != null) TransactTime = StringUtils.intern(TransactTime);
        if (URLLink != null) URLLink = StringUtils.intern(URLLink);
        if (ValidUntilTime != null) ValidUntilTime = StringUtils.intern(ValidUntilTime);
        if (basketID != null) this.basketID = StringUtils.intern(basketID);
        if (waveID != null) this.waveID = StringUtils.intern(waveID);
    }

    public String toPersistString() {
        // The persisted form is the raw string, footer included, followed by the negative-tag
        // user-defined fields appended after it.
        String regularTags = toRawString();
        UserDefinedFields udfs = getUserDefinedFieldsInstance();
        String negativeUDFs = udfs.getNegativeUDFTagsAsRawString();
        return regularTags + negativeUDFs;
    }
}
