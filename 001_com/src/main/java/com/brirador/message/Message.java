package com.brirador.message;

import com.brirador.base.EditMessage;
import com.brirador.base.ExtendedAllocation;
import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.ErrorListException;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.spec.InvalidFixException;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class Message implements Comparable, Serializable {

    public static final String CLASS_NAME = "Message";
    public static final String VERSION = "20081112110133000";

    protected String MsgType = StringUtils.intern("Message");

    static {
        if (Log.isLogDebug()) {
            Log.info(CLASS_NAME, "static", "VERSION={0}", VERSION);
        }
    }
    //Orders....
    public static final short ORDER = 1;
    public static final short EXECUTION = 2;
    public static final short ORDERCANCEL = 3;
    public static final short ORDERSTATUS = 4;
    public static final short IOI = 5;
    public static final short CANCELREJECT = 6;
    public static final short ORDERREPLACE = 7;
    public static final short REJECT = 8;
    public static final short ORDERLIST = 9;
    public static final short ALLOCATION = 10;
    public static final short LISTSTATUSREQUEST = 11;
    public static final short LISTCANCELREQUEST = 12;
    //Options..
    public static final short LISTSTRIKEPRICE = 13;
    public static final short QUOTEREQUEST = 14;
    public static final short QUOTE = 15;
    public static final short MARKETDATAREQUEST = 16;
    public static final short MARKETDATASNAPSHOT = 17;
    public static final short MARKETDATAINCREMENT = 18;
    public static final short QUOTECANCEL = 19;
    public static final short LISTSTATUS = 20;
    public static final short LISTEXECUTE = 21;
    //other..
    public static final short DKTRADE = 22;
    //Round Trip messages..
    public static final short BIDRESPONSE = 23;
    public static final short BIDREQUEST = 24;
    public static final short CUSTOM = 25;
    public static final short ALLOCATIONACK = 26;
    public static final short SETTLEMENTINSTRUCTIONS = 27;
    public String SenderSubID = "";
    public String SenderCompID = "";
    public String TargetSubID = "";
    public String TargetCompID = "";
    public String SendingTime = "";
    protected String basketID = "";
    protected String waveID = "";
    private int direction = Direction.OUTBOUND;
    /**
     * Set to false to prevent this message from being transmitted.
     */
    public boolean Transmit = true;
    /** Contains the MsgSeqNum, when the Message is received via FIX.*/
    public int MsgSeqNo = 0;
    private String destName;

    public static final char FIX_DELIMITER = '\u0001';
    public static final String FIX_DELIMITER_STRING = Character.toString(FIX_DELIMITER);
    public static final double DO_NOT_SEND_DOUBLE = Double.NaN;
    public static final int DO_NOT_SEND_INT = -1;

    public int getMsgSeqNo() {
        return MsgSeqNo;
    }

    /** Returns the String representation of a particular fieldnum in the FIX
     * String sequence of tag=value pairs.
     * @param fixString The whole tag=value pairs sequence of a FIX message.
     * @param fieldNum The tag whose value needs to be parsed.
     * @param delim The FIX Delimiter for eg. '|' or SOH.
     * @return String
     */
    public static String findField(String fixString, int fieldNum, char delim) {
        if (fieldNum < 0 || fixString == null || fixString.length() == 0) {
            return "";
        }
        String tag = fieldNum + "=";
        if (fieldNum != 8) { //8 For BeginString
            //NOT for tag8, because it can contain a  delim and it
            //is the first valid tag, anyway.
            tag = delim + tag;
        }
        int pos1 = fixString.indexOf(tag);
        if (pos1 == -1) {
            return "";
        }
        fixString = fixString.substring(pos1 + tag.length());
        int pos2 = fixString.indexOf(delim);
        if (pos2 == -1) {
            return fixString;
        }
        return fixString.substring(0, pos2);
    }

    /** Factory method to construct a Message object given a localFIX
     * String.
     * @param fixString the String representing the local FIX or Raw FIX Msg.
     * @return Message the Message instance representing the local FIX or Raw FIX String.
     */
    public static Message contructMessageObject(String fixString) {

        return contructMessageObject(fixString, '|');
    }

    /** Factory method to construct a Message object given a FIX String and
     * a delimiter.
     * @param fixMsg the String representing the local FIX or Raw FIX Msg.
     * @param delim The FIX Delimiter for example '|' or SOH.
     * @return Message the Message instance representing the local FIX or Raw FIX String.
     */
    public static Message contructMessageObject(String fixMsg, char delim) {
        if (fixMsg == null) {
            return null;
        }
        String msgType = findField(fixMsg, 35, delim);
        if (msgType == null || msgType.length() == 0) {
            return null;
        }
        Message msg = null;
        // The constructors split on delim as a regular expression: a regex metacharacter such as '|'
        // is first replaced by SOH.
        if ("\\^$.|?*+()[]{}".indexOf(delim) >= 0) {
            fixMsg = fixMsg.replace(delim, '\001');
            delim = '\001';
        }
        switch (msgType.charAt(0)) {
            case '8':  //Execution Report..
                msg = new Execution(fixMsg, "" + delim);
                break;
            case '9':  //CancelRejct..
                msg = new CancelReject(fixMsg, "" + delim);
                break;
            case 'D':  //New Order Single..ZOrder
                ZOrder zo = new ZOrder(fixMsg, "" + delim);
                if (zo.TicketID.length() == 0) {
                    zo.TicketID = zo.SenderCompID + "." + zo.getClOrdID();
                }
                msg = zo;
                break;
            case 'E': //OrderList..
                msg = new OrderList(fixMsg, "" + delim);
                break;
            case 'F':  //OrderCancel..
                msg = new OrderCancel(fixMsg, "" + delim);
                break;
            case 'G':  //OrderReplace..
                msg = new OrderReplace(fixMsg, "" + delim);
                break;
            case 'H':  //OrderStatus..
                msg = new OrderStatus(fixMsg, "" + delim);
                break;
            case '3':  //Reject..
                msg = new RejectMessage(fixMsg, "" + delim);
                break;
            case '6': //IOI..
                msg = new IOI(fixMsg, "" + delim);
                break;
            case 'J': // ExtendedAllocation..
                msg = new ExtendedAllocation(fixMsg, "" + delim);
                break;
            default:
                msg = null;
                break;
        }
        return msg;
    }

    /** Compare two Message Objects on the basis of their sending time.
     * @param ob the Message object to compare with.
     * @return int negative if this message was sent earlier, 0 if equal, positive if later;
     * a message whose sending time cannot be parsed orders before one that can.
     */
    @Override
    public int compareTo(Object ob) {
        Date date1 = parseSendingTime(this.getSendingTime());
        Date date2 = parseSendingTime(((Message) ob).getSendingTime());
        if (date1 == null || date2 == null) {
            return (date1 == null ? 0 : 1) - (date2 == null ? 0 : 1);
        }
        return date1.compareTo(date2);
    }

    private static Date parseSendingTime(String sendingTime) {
        try {
            synchronized (sdfm) {
                return sdfm.parse(sendingTime);
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return null;
    }
    static final SimpleDateFormat sdfm = new SimpleDateFormat("yyyyMMdd'-'HH:mm:ss");

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Enumerated types for direction of the message.*/
    public static final class Direction {

        /** Outbound messages are originated within the ZEUS application.*/
        public static final int OUTBOUND = 1;
        /** Inbound messages are received by the ZEUS application.*/
        public static final int INBOUND = 2;
    }

    public void copy(Message original) {
        this.basketID = original.getBasketID();
        this.waveID = original.getWaveID();
        this.MsgSeqNo = original.MsgSeqNo;
        this.destName = original.getDestinationName();

        this.setOnBehalfOfCompID(original.getOnBehalfOfCompID());
        this.setDeliverToCompID(original.getDeliverToCompID());
        this.setSenderLocationID(original.getSenderLocationID());
        this.setTargetLocationID(original.getTargetLocationID());
        this.setOnBehalfOfSubID(original.getOnBehalfOfSubID());
        this.setOnBehalfOfLocationID(original.getOnBehalfOfLocationID());
        this.setDeliverToSubID(original.getDeliverToSubID());
        this.setDeliverToLocationID(original.getDeliverToLocationID());
        this.setOnBehalfOfSendingTime(original.getOnBehalfOfSendingTime());
        this.setOrigSendingTime(original.getOrigSendingTime());
        this.setPossDupFlag(original.getPossDupFlag());
        this.setPossResend(original.getPossResend());

        this.SenderSubID = original.SenderSubID;
        this.SenderCompID = original.SenderCompID;
        this.TargetSubID = original.TargetSubID;
        this.TargetCompID = original.TargetCompID;
        this.SendingTime = original.SendingTime;

        setUserDefinedFields(original.userDefinedFields);
        try{
            this.repeatingGroups=(IFixMessage)original.repeatingGroups.clone();
        }catch(CloneNotSupportedException e){
            Log.error(CLASS_NAME, "copy", "error cloning repeatingGroups.",e);
        }
    }

    public String getPossDupFlag() {
        return PossDupFlag;
    }

    public String getPossResend() {
        return PossResend;
    }

    public String getSendingTime() {
        return SendingTime;
    }

    /** Sets the transaction time of the message. */
    public void setSendingTime(String sendingTime) {
        SendingTime = sendingTime;
    }

    public abstract Message copy();

    /** Returns the ClOrdId field of the base message. Not implemented for message types not dealing with clOrdID.
     * @return String
     */
    public String getClOrdID() {
        return "not implemented";
    }

    /** Returns the unique ID associated with this message.
     * @return String
     */
    public abstract String getUniqueID();

    /** Returns the type of the message in Int values as defined in the interface:
     *  Message.
     * @return short
     */
    public abstract short getType();

    public String getMsgType() {
        return MsgType;
    }

    protected void setMsgType(String msgType) {
        MsgType = msgType;
    }

    /** Returns the descriptive String for the numerical constants here.
     * @param type short
     * @return String
     */
    public static String getTypeString(short type) {
        switch (type) {
            case ORDER:
                return "Order";
            case EXECUTION:
                return "Execution";
            case ORDERCANCEL:
                return "Order Cancel";
            case ORDERSTATUS:
                return "Order Status";
            case IOI:
                return "IOI";
            case CANCELREJECT:
                return "Cancel Reject";
            case ORDERREPLACE:
                return "Order Replace";
            case REJECT:
                return "Reject Message";
            case ORDERLIST:
                return "Order List";
            case ALLOCATION:
                return "Allocation";
            case LISTSTATUSREQUEST:
                return "List Status";
            case LISTCANCELREQUEST:
                return "List Cancel";
            default:
                return "";
        }
    }

    /** Sends this message instance to the FIX server(if FIX) or to the ZEUS engine. Though
     * this might be overidden by the implementations.
     * @return boolean success or failure
     * @param conn the connection to send the message on
     * @throws Exception
     */
    public abstract boolean send(ZConnection conn) throws Exception;

    /** Sets the Order list basket ID to this message.
     * @param _basketID the basket ID.
     */
    public void setBasketID(String _basketID) {
        basketID = _basketID;
    }

    /** Sets the wave manager session wave ID to this message.
     * @param _waveID String
     */
    public void setWaveID(String _waveID) {
        waveID = _waveID;
    }

    /**
     * Sets the name of the destination to which the ZOrder had been sent.
     * @param destName String
     */
    public void setDestinationName(String destName) {
        this.destName = destName;
    }

    public String getDestinationName() {
        return this.destName;
    }

    public String getBasketID() {
        return basketID;
    }

    public String getWaveID() {
        return waveID;
    }

    public String getTargetSubID() {
        return TargetSubID;
    }

    public String getTargetCompID() {
        return TargetCompID;
    }

    public String getSenderSubID() {
        return SenderSubID;
    }

    public String getSenderCompID() {
        return SenderCompID;
    }
    /**
     * This is the command that actually tells the Message to convert
     * itself to a String format that can be understood by the FIX server.
     * 
     * All substrings need to be terminated using FIX_DELIMITER.
     * 
     * @return String
     */
    public abstract String toRawString();

    /** Method used to construct Raw Strings from a Message Object.
     * Since they all basically do the same thing, I decided to add the
     * majority of the functionality to the base class.
     *
     * @params the Strings which are used as the FIX Tags.
     * @params the StringBuffer which will build the FIX message.
     *
     */
    protected void writeRawTag(String tag, String value, StringBuffer sb) {
        if ((value != null) && (value.length() > 0)) {
            sb.append(tag);
            sb.append(value);
            sb.append(FIX_DELIMITER);
        }
    }

    protected void writeRawDoubleTag(String tag, double value, StringBuffer sb) {
        if (!Double.isNaN(value)) {
            String lValueString = Double.toString(value);

            if (lValueString.contains("E")) {
                final String E = "E"; // Exponent value
                int exponentAbs = Math.abs(Integer.parseInt(org.apache.commons.lang.StringUtils.substringAfter(lValueString, E)));
                String formatString = org.apache.commons.lang.StringUtils.rightPad("0.0", lValueString.length() + exponentAbs, '#');
                DecimalFormat decimalFormat = new DecimalFormat(formatString );
                lValueString = decimalFormat.format(value);
            }
            sb.append(tag).append(lValueString).append(FIX_DELIMITER);
        }
    }

    protected void writeRawPriceTag(String tag, double value, StringBuffer sb) {
        if (!PropertyFile.getInstance().allowZeroNegativePrice()) {
            if (Quant.greater(value, 0.0)) {
                writeRawDoubleTag(tag, value, sb);
            }
        } else {
            writeRawDoubleTag(tag, value, sb);
        }
    }

    protected void writeRawIntTag(String tag, long value, StringBuffer sb) {
        if (value != DO_NOT_SEND_INT) {
            sb.append(tag);
            sb.append(value);
            sb.append(FIX_DELIMITER);
        }
    }

    protected void writeRawQuantityTag(String tag, IQuantity value, StringBuffer sb) {
        if (!Quant.equals(value.doubleValue(), -1.0) && !Double.isNaN(value.doubleValue())) {
            sb.append(tag);
            sb.append(Quant.getFixQuantityInString(value.doubleValue()));
            sb.append(FIX_DELIMITER);
        }
    }

    protected void writeRawHeader(String MsgType, StringBuffer sb) {
        writeRawTag("35=", MsgType, sb);
        writeRawTag("43=", PossDupFlag, sb);
        writeRawTag("49=", SenderCompID, sb);
        writeRawTag("50=", SenderSubID, sb);
        writeRawTag("52=", SendingTime, sb);
        writeRawTag("56=", TargetCompID, sb);
        writeRawTag("57=", TargetSubID, sb);
        if (getMsgSeqNo() > 0) {
            writeRawIntTag("34=", getMsgSeqNo(), sb);
        }
        writeRawTag("97=", PossResend, sb);
        writeRawTag("115=", OnBehalfOfCompID, sb);
        writeRawTag("116=", OnBehalfOfSubID, sb);
        writeRawTag("122=", OrigSendingTime, sb);
        writeRawTag("128=", DeliverToCompID, sb);
        writeRawTag("129=", DeliverToSubID, sb);

        // new tags for in and out
        writeRawTag("142=", SenderLocationID, sb);
        writeRawTag("143=", TargetLocationID, sb);
        writeRawTag("144=", OnBehalfOfLocationID, sb);
        writeRawTag("145=", DeliverToLocationID, sb);
    }

    protected void writeRawFooter(StringBuffer sb) {
        repeatingGroups.getFixString(sb).append(getUDFAsRawString());
    }

    // ====================================
//Help Functions..
//====================================
    String OnBehalfOfCompID = "";
    String DeliverToCompID = "";
    String SenderLocationID = "";
    String TargetLocationID = "";
    String OnBehalfOfSubID = "";
    String OnBehalfOfLocationID = "";
    String DeliverToSubID = "";
    String DeliverToLocationID = "";
    String OnBehalfOfSendingTime = "";
    String OrigSendingTime = "";
    String PossDupFlag = "";
    String PossResend = "";

    public String getOnBehalfOfCompID() {
        return OnBehalfOfCompID;
    }

    public String getDeliverToCompID() {
        return DeliverToCompID;
    }

    public String getSenderLocationID() {
        return SenderLocationID;
    }

    public String getTargetLocationID() {
        return TargetLocationID;
    }

    public String getOnBehalfOfSubID() {
        return OnBehalfOfSubID;
    }

    public String getOnBehalfOfLocationID() {
        return OnBehalfOfLocationID;
    }

    public String getDeliverToSubID() {
        return DeliverToSubID;
    }

    public String getDeliverToLocationID() {
        return DeliverToLocationID;
    }

    public String getOnBehalfOfSendingTime() {
        return OnBehalfOfSendingTime;
    }

    public String getOrigSendingTime() {
        return OrigSendingTime;
    }

    public boolean isPossDuplicate() {
        return "Y".equalsIgnoreCase(PossDupFlag);
    }

    public boolean isPossResend() {
        return "Y".equalsIgnoreCase(PossResend);
    }

    /** 115*/
    public void setOnBehalfOfCompID(String OnBehalfOfCompID) {
        this.OnBehalfOfCompID = OnBehalfOfCompID;
    }

    /** 128*/
    public void setDeliverToCompID(String DeliverToCompID) {
        this.DeliverToCompID = DeliverToCompID;
    }

    public void setSenderLocationID(String SenderLocationID) {
        this.SenderLocationID = SenderLocationID;
    }

    public void setTargetLocationID(String TargetLocationID) {
        this.TargetLocationID = TargetLocationID;
    }

    /** 116*/
    public void setOnBehalfOfSubID(String OnBehalfOfSubID) {
        this.OnBehalfOfSubID = OnBehalfOfSubID;
    }

    public void setOnBehalfOfLocationID(String OnBehalfOfLocationID) {
        this.OnBehalfOfLocationID = OnBehalfOfLocationID;
    }

    /** 129*/
    public void setDeliverToSubID(String DeliverToSubID) {
        this.DeliverToSubID = DeliverToSubID;
    }

    public void setDeliverToLocationID(String DeliverToLocationID) {
        this.DeliverToLocationID = DeliverToLocationID;
    }

    public void setOnBehalfOfSendingTime(String OnBehalfOfSendingTime) {
        this.OnBehalfOfSendingTime = OnBehalfOfSendingTime;

    }

    public void setOrigSendingTime(String OrigSendingTime) {
        this.OrigSendingTime = OrigSendingTime;
    }

    public void setPossDupFlag(String PossDupFlag) {
        this.PossDupFlag = PossDupFlag;
    }

    public void setPossResend(String PossResend) {
        this.PossResend = PossResend;
    }

    protected void setField(int tag, String value) {
        switch (tag) {
            case 8: {
                //not a message tag..
            }
            break;
            case 9: {
                //Not a Message tag for Msgs coming from RoundTrip..
            }
            break;
            case 34: {
                MsgSeqNo = Integer.parseInt(value);
            }
            break;
            case 43: {
                PossDupFlag = value;
            }
            break;
            case 49: {
                SenderCompID = value;
            }
            break;
            case 50: {
                SenderSubID = value;
            }
            break;
            case 52: {
                SendingTime = value;
            }
            break;
            case 56: {
                TargetCompID = value;
            }
            break;
            case 57: {
                TargetSubID = value;
            }
            break;
            case 97: {
                PossResend = value;
            }
            break;
            case 115: {
                OnBehalfOfCompID = value;
            }
            break;
            case 116: {
                OnBehalfOfSubID = value;
            }
            break;
            case 122: {
                OrigSendingTime = value;
            }
            break;
            case 128: {
                DeliverToCompID = value;
            }
            break;
            case 129: {
                DeliverToSubID = value;
            }
            break;

            // new tags for in and out
            case 142: {
                SenderLocationID = value;
            }
            break;
            case 143: {
                TargetLocationID = value;
            }
            break;
            case 144: {
                OnBehalfOfLocationID = value;
            }
            break;
            case 145: {
                DeliverToLocationID = value;
            }
            break;
            case 35: {// Message Type
                MsgType = value;
            }
            break;
            case 369: {//IGNORE
            }
            break;
            default:
                getUserDefinedFieldsInstance().setField(tag, value);
        }
    }

//tag=value's ends here..//
    //====================================
//User Defined Fields Handling..
//====================================
    /** Utility Field used to hold Tag=Value pairs, not initialized till used.
     *
     */
    private UserDefinedFields userDefinedFields = null;

    /** Returns the userDefinedFields.
     * @return UserDefinedFields*/
    public synchronized UserDefinedFields getUserDefinedFieldsInstance() {
        if (userDefinedFields == null) {
            userDefinedFields = new UserDefinedFields();
        }
        return userDefinedFields;
    }

    /** Returns a String that can be passed on to the FIX server.
     * @return String
     */
    protected String getUDFAsRawString() {
        return userDefinedFields == null ? "" : userDefinedFields.getAsRawString();
    }

    /** Returns the String value for a particular tag number.
     * @param tag Tag number.
     * @return String the value of this Field.
     */
    public String getUserDefinedField(int tag) {
        return userDefinedFields == null ? "" : userDefinedFields.getField(tag);
    }

    /** Set the UDF field with <code>value</code> for a Tag.
     * @param tag int the Tag number
     * @param value the value for the field.
     */
    public void setUserDefinedField(int tag, String value) {
        this.getUserDefinedFieldsInstance().setField(tag, value);
    }

    public UserDefinedFields getUserDefinedFields() {
        return userDefinedFields;
    }

    public void setUserDefinedFields(UserDefinedFields newFields) {
        userDefinedFields = newFields == null ? null : new UserDefinedFields(newFields);
    }

    //====================================
//FIX array handling.
//====================================
    /** Returns the length of the arrays representing FIX items.
     * @param array String[]
     * @return int length of the array. Null or one area having ""-> zero.
     */
    protected int getFixArrayLength(String[] array) {
        if (array == null) {
            return 0;
        } else if (
                (array.length == 1) &&//size=1 but element is null or 0 length
                (array[0] == null || array[0].length() == 0)) {
            return 0;
        } else {
            return array.length;
        }
    }

    /** Returns the value of the first element if present as a String.
     * @param array arrays representing FIX items
     * @return String
     */
    protected String getFixArrayField(String[] array) {
        return getFixArrayLength(array) == 0 ? "" : array[0];
    }

    protected String[] setFixArrayField(String values[]) {
        if (values == null) {
            return new String[0];
        } else {
            String[] fixArray = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                fixArray[i] = values[i];
            }
            return fixArray;
        }
    }

    /**
     * This is the command that tells the Message to convert
     * itself to a String format that can be persisted.
     *
     * @return String
     */
    public String toPersistString() {
        return toRawString();
    }

    public static void edit(EditMessage... editMessages) throws ErrorListException {
        try {
            //first verify directions are the same
            int direction = editMessages[0].getDirection();
            for (EditMessage editMsg : editMessages) {
                if (editMsg.getDirection() != direction) {
                    throw new IllegalArgumentException("All EditMessage objects need to have the same direction.");
                }
            }
            ZConnection.getInstance().getClientSideConnection().editMessages(editMessages);
        } catch (Throwable e) {
            throw new ErrorListException(e.getMessage(), e);
        }
    }

    /** Repeating group tags of this message. */
    protected IFixMessage repeatingGroups = new FixMessage();

    /**
     * Returns a specified list message value for a specified list tag number.
     *
     * @param tag
     */
    public List<IFixMessage> getListTag(int tag) {
        if (repeatingGroups.containsListTag(tag)) {
            return repeatingGroups.getList(tag);
        }
        return null;
    }

    /**
     * Set the list value with <code>value</code> for a list tag with the
     * IFixMessage
     *
     *
     * @param tag the list tag number
     * @param fixMessages the list of fix values for the Field.
     * @throws InvalidFixException
     */
    public void setListTag(int tag, List<IFixMessage> fixMessages) throws InvalidFixException {
        repeatingGroups.setList(tag, fixMessages);
    }

    /**
     * Removes the list value for the specified list tag number.</p>
     * 
     * Returns the list message that was previously associated with the specified 
     * list tag number. Returns null if no list message was mapped to specified list tag.
     *
     * @param tag
     */
    public List<IFixMessage> removeListTag(int tag) {
        return repeatingGroups.removeListTag(tag);
    }

    /*
     * User-defined field tag holding the message record number.
     */
    public static final int MSG_RECORD_NUMBER_UDF_TAG = -30;

    public int getMsgRecordNumber() {

        int returnValue = 0;

        String msgSeqNoString = getUserDefinedField(Message.MSG_RECORD_NUMBER_UDF_TAG);

        if (!StringUtils.isNullOrWhitespace(msgSeqNoString)) {
            returnValue = Integer.parseInt(msgSeqNoString.trim());
        }

        return returnValue;
    }

    /** Enumerated types for the Rule80A field.
     */
    public interface Rule80A {

        /** "Agency-Single Order"
         */
        public static final String AGENCY_SINGLE_ORDER = "A";
        /** "SSE Agency-Single Order"
         */
        public static final String SSE_AGENCY_SINGLE_ORDER = "B";
        /** "Program Order for Member Categorized NIA"
         */
        public static final String PROGRAM_NIA_FOR_MEMBER = "C";
        /** "Program Order for Member Categorized IA"
         */
        public static final String PROGRAM_IA_FOR_MEMBER = "D";
        /** "SSE For Principal"
         */
        public static final String SSE_FOR_PRINCIPAL = "E";
        /** "SSE Other as Agent For Member"
         */
        public static final String SSE_OTHER_AS_AGENT_FOR_MEMBER = "F";
        /** "'Other' Agency Single Order"
         */
        public static final String SSE_INDIVIDUAL_SINGLE_ORDER = "H";
        /** "Individual-Single Order"
         */
        public static final String INDIVIDUAL_SINGLE_ORDER = "I";
        /** "Program Order-For Individual- IA"
         */
        public static final String PROGRAM_IA_INDIVIDUAL = "J";
        /** "Program Order-For Individual- NIA"
         */
        public static final String PROGRAM_NIA_INDIVIDUAL = "K";
        /** "SSE For Member Competing Market Maker Affiliated with Clearing"
         */
        public static final String SSE_FOR_MEMBER_COMPETING_MM_AFFILIATED_WITH_CLEARING = "L";
        /** "Program Order for other Member-IA"
         */
        public static final String PROGRAM_IA_FOR_OTHER_MEMBER = "M";
        /** "Program Order for other Member NIA"
         */
        public static final String PROGRAM_NIA_FOR_OTHER_MEMBER = "N";
        /** "For Competing Market Maker Affiliated with Clearing Member"
         */
        public static final String FOR_COMPETING_MM_AFFILIATED_WITH_CLEARING = "O";
        /** "Principal"
         */
        public static final String PRINCIPAL = "P";
        /** "Principal Own Error"
         */
        public static final String PRINCIPAL_OWN_ERROR = "Q";
        /** "For non-Member Competing Market Maker"
         */
        public static final String FOR_NON_MEMBER_COMPETING_MM = "R";
        /** "Specialist"
         */
        public static final String SPECIALIST = "S";
        /** "For unaffiliated members specialized competing Market Maker "
         */
        public static final String FOR_UNAFFILIATED_MEMBERS_COMPETING_MM = "T";
        /** "Program Order-for other Agency-IA"
         */
        public static final String PROGRAM_IA_FOR_OTHER_AGENCY = "U";
        /** "Non-Program Order-as agent for unaffiliated members"
         */
        public static final String NON_PROGRAM_AS_AGENT_FOR_UNAFFILIATED = "W";
        /** "SSE For Member Competing Market Maker Unaffiliated with Clearing"
         */
        public static final String SSE_FOR_MEMBER_COMPETING_MM_UNAFFILIATED_WITH_CLEARING = "X";
        /** "Program Order-For Other Agency-NIA"
         */
        public static final String PROGRAM_NIA_FOR_OTHER_AGENCY = "Y";
        /** "SSE For non-Member Competing Market Maker "
         */
        public static final String SSE_FOR_NON_MEMBER_COMPETING_MM = "Z";
    }

    /** Enumerated types ExecInstructions field.
     *
    1 	Not Held 
    2 	Work 
    3 	Go Along 
    4 	Over the Day 
    5 	Held 
    6 	Participate - don't initiate 
    7 	Strict Scale 
    8 	Try to Scale 
    9 	Stay on bidside 
    0 	Stay on offerside 
    A 	No cross 
    B 	Okay to cross 
    C 	Call first 
    D 	Percent of volume 
    E 	Do not increase - DNI 
    F 	Do not reduce - DNR 
    G 	All or none - AON 
    H 	Reinstate on system failure 
    I 	Institutions only 
    J 	Reinstate on trading halt 
    K 	Cancel on trading halt 
    L 	Last peg (last sale) 
    M 	Mid-price peg (midprice of inside quote) 
    N 	Non-negotiable 
    O 	Opening peg 
    P 	Market peg 
    Q 	Cancel on system failure 
    R 	Primary peg (primary market - buy at bid/sell at offer) 
    S 	Suspend 
    T 	Fixed Peg to Local best bid or offer at time of order 
    U 	Customer Display Instruction (Rule 11Ac1-1) 
    V 	Netting 
    W 	Peg to VWAP 
    X 	Trade Along 
    Y 	Try to Stop 
    Z 	Cancel if Not Best 
    a 	Trailing Stop Peg 
    b 	Strict Limit 
    c 	Ignore Price Validity Checks 
    d 	Peg to Limit Price 
    e 	Work to Target Strategy 
     */
    public interface ExecInstruction {

        /** 'Not Held'
         */
        public static final String NOT_HELD = "1";
        /** 'Work'
         */
        public static final String WORK = "2";
        /** 'Go Along'
         */
        public static final String GO_ALONG = "3";
        /** 'Over the Day'
         */
        public static final String OVER_THE_DAY = "4";
        /** 'Held'
         */
        public static final String HELD = "5";
        /** 'Participate - don't initiate'
         */
        public static final String PARTICIPATE_DONT_INITIATE = "6";
        /** 'Strict Scale'
         */
        public static final String STRICT_SCALE = "7";
        /** 'Try to Scale'
         */
        public static final String TRY_TO_SCALE = "8";
        /** 'Stay on bidside'
         */
        public static final String STAY_ON_BIDSIDE = "9";
        /** 'Stay on offerside'
         */
        public static final String STAY_ON_OFFERSIDE = "0";
        /** 'No cross'
         */
        public static final String NO_CROSS = "A";
        /** 'Okay to cross'
         */
        public static final String CROSS_OK = "B";
        /** 'Call first'
         */
        public static final String CALL_FIRST = "C";
        /** 'Percent of volume'
         */
        public static final String PERCENT_OF_VOLUME = "D";
        /** 'Do not increase'
         */
        public static final String DO_NOT_INCREASE = "E";
        /** 'Do not reduce'
         */
        public static final String DO_NOT_REDUCE = "F";
        /** 'All or none'
         */
        public static final String ALL_OR_NONE = "G";
        /** 'Reinstate on system failure'
         */
        public static final String REINSTATE_ON_FAILURE = "H";
        /** 'Institutions only'
         */
        public static final String INSTITUTIONS_ONLY = "I";
        /** 'Reinstate on trading halt'
         */
        public static final String REINSTATE_ON_HALT = "J";
        /** 'Cancel on trading halt'
         */
        public static final String CANCEL_ON_HALT = "K";
        /** 'Last peg (last sale)'
         */
        public static final String LAST_PEG = "L";
        /** 'Mid-price peg (midprice of inside quote)'
         */
        public static final String MIDPRICE_PEG = "M";
        /** 'Non-negotiable'
         */
        public static final String NON_NEGOTIABLE = "N";
        /** 'Opening peg'
         */
        public static final String OPENING_PEG = "O";
        /** 'Market peg'
         */
        public static final String MARKET_PEG = "P";
        /** 'Cancel on system failure'
         */
        public static final String CANCEL_ON_FAILURE = "Q";
        /** 'Primary peg (primary market - buy at bid/sell at offer)'
         */
        public static final String PRIMARY_PEG = "R";
        /** 'Suspend'
         */
        public static final String SUSPEND = "S";
        /** 'Fixed Peg to Local best bid or offer at time of order'
         */
        public static final String FIXED_PEG = "T";
        /** 'Customer Display Instruction (Rule 11Ac1-1)'
         */
        public static final String CUSTOMER_DISPLAY = "U";
        /** 'Netting'
         */
        public static final String NETTING = "V";
        /** 'Peg to VWAP'
         */
        public static final String PEG_TO_VWAP = "W";
        /** 'Trade Along'
         */
        public static final String TRADE_ALONG = "X";
        /** 'Try to Stop'
         */
        public static final String TRY_TO_STOP = "Y";
        /** 'Cancel if Not Best'
         */
        public static final String CANCEL_IF_NOT_BEST = "Z";
        /** 'Trailing Stop Peg'
         */
        public static final String TRAILING_STOP_PEG = "a";
        /** 'Strict Limit'
         */
        public static final String STRICT_LIMIT = "b";
        /** 'Ignore Price Validity Checks'
         */
        public static final String IGNORE_PRICE_VALIDITY_CHECKS = "c";
        /** 'Peg to Limit Price'
         */
        public static final String PEG_TO_LIMIT = "d";
        /** 'Work to Target Strategy'
         */
        public static final String WORK_TO_TARGET_STRATEGY = "e";
    }

    /** Enumerated types for SecurityTypes field.
     */
    public interface SECURITY_TYPE {

        public static final String BANKERS_ACCEPTANCE = "BA";
        public static final String CONVERTIBLE_BOND = "CB";
        public static final String CERTIFICATE_OF_DEPOSIT = "CD";
        public static final String COLLATERALIZE_MORTGAGE_OBLIG = "CMO";
        public static final String CORPORATE_BOND = "CORP";
        public static final String COMMERCIAL_PAPER = "CP";
        public static final String CORPORATE_PRIVATE_PLACEMENT = "CPP";
        public static final String COMMON_STOCK = "CS";
        public static final String FEDERAL_HOUSING_AUTHORITY = "FHA";
        public static final String FEDERAL_HOME_LOAN = "FHL";
        public static final String FEDERAL_NAT_MORTGAGE_ASSOC = "FN";
        public static final String FOREIGN_EXCHANGE_CONTRACT = "FOR";
        public static final String FUTURE = "FUT";
        public static final String GOVERNMENT_NAT_MORTGAGE_ASSOC = "GN";
        public static final String TREASURIES_AGENCY_DEBENTURE = "GOVT";
        public static final String MORTGAGE_IOETTE = "IET";
        public static final String MUTUAL_FUND = "MF";
        public static final String MORTGAGE_INTEREST_ONLY = "MIO";
        public static final String MORTGAGE_PRINCIPAL_ONLY = "MPO";
        public static final String MORTGAGE_PRIVATE_PLACEMENT = "MPP";
        public static final String MISCELLANEOUS_PASS_THRU = "MPT";
        public static final String MUNICIPAL_BOND = "MUNI";
        public static final String NO_ISITC_SECURITY_TYPE = "NONE";
        public static final String OPTION = "OPT";
        public static final String PREFERRED_STOCK = "PS";
        public static final String REPURCHASE_AGREEMENT = "RP";
        public static final String REVERSE_REPURCHASE_AGREEMENT = "RVRP";
        public static final String STUDENT_LOAN_MARKETING_ASSOC = "SL";
        public static final String TIME_DEPOSIT = "TD";
        public static final String US_TREASURY_BILL = "USTB";
        public static final String WARRANT = "WAR";
        public static final String CATS_TIGERS_LIONS = "ZOO";
    }

    /** Enumerated types for PutOrCall field.
     */
    public interface PUT_OR_CALL {

        public static final int PUT = 0;
        public static final int CALL = 1;
    }

    /** Enumerated types for IDSource field.
     */
    public interface ID_SOURCE {

        public static final String CUSIP = "1";
        public static final String SEDOL = "2";
        public static final String QUIK = "3";
        public static final String ISIN_NUMBER = "4";
        public static final String RIC_CODE = "5";
        public static final String ISO_CURRENCY_CODE = "6";
        public static final String ISO_COUNTRY_CODE = "7";
        public static final String EXCHANGE_SYMBOL = "8";
        public static final String CTA_SYMBOL = "9";
    }

}
