package com.brirador.message;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

/**
 * FIX ListCancelRequest (35=K) message.
 * 
 */
public class ListCancelRequest extends Message {

    /** fix tag 66 */
    private String ListID = "";

    //fix tag 58
    private String Text;

    //tag 60
    private String TransactTime;

    //tag number: 354
    private int EncodedTextLen;
    //tag number: 355
    private String EncodedText;

    /**
     * Creates an empty ListCancelRequest.
     * 
     */
    public ListCancelRequest() {
        super();

        // The message type is interned so that every instance shares one "K" string with the
        // parsed values, which are interned too.
        setMsgType(StringUtils.intern("K"));
    }

    /**
     * Parses a '|' delimited FIX string.
     * 
     * @param fixMsg the FIX string
     */
    public ListCancelRequest(String fixMsg) {
        this(fixMsg, "\\|");
    }

    /**
     * Splits on delim as a regular expression, so the one-argument form passes "\\|" rather than
     * "|". Tokens without '=' or with a non-numeric tag are logged and skipped; parsing goes on
     * with the next token.
     */
    public ListCancelRequest(String fixMsg, String delim) {
        String arr[] = fixMsg.split(delim);
        int result = 0, nTag = 0, tokenIdx = 0;
        CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
        // The message spec for this comp ID pair decides which tags open repeating groups.
        com.aldavio.message.spec.Message msg = RepeatingGroupManager.getInstance().getMessage(pair, "K");

        while (tokenIdx < arr.length) {
            String data = arr[tokenIdx];
            result = data.indexOf('=');
            if (result != -1) {
                try {
                    nTag = Integer.parseInt(data.substring(0, result));
                    data = StringUtils.intern(data.substring(result + 1));
                } catch (Exception e) {
                    Log.error(this.getClass().getName(),
                            "Error in setFields for tag:" + data.substring(0, result)
                                    + " in fixMsg:" + fixMsg, e);
                    tokenIdx++;
                    continue;
                }
                MessageField msgField = msg.getMessageField(nTag);
                // For a group tag, the value is the entry count and the entries are read from the
                // tokens that follow.
                if (msgField != null && msgField.field instanceof Group) {
                    Group g = (Group) msgField.field;
                    Integer repeatNo = FormatUtil.parseInt(data, -1);
                    // Each entry needs at least one token, so the count may not exceed the tokens
                    // left. With 10 tokens and the count at index 7, at most 2 entries are
                    // allowed. A bad count skips only the count token, so its entries are then
                    // read as plain tags.
                    if (repeatNo < 0 || repeatNo > arr.length - tokenIdx - 1) {
                        Log.error(this.getClass().getName(), "constructor", "Invalid repeating group count " + data + " for tag:" + nTag + " in fixMsg:" + fixMsg);
                        tokenIdx++;
                        continue;
                    }
                    IFixMessage[] results = new IFixMessage[repeatNo];
                    // Step past the count token. The parser then returns the index of the first
                    // token after the group.
                    tokenIdx++;
                    ParsingResult<Integer> pr = MessageParser.createRepeatingGroup(arr, tokenIdx, g, results);
                    tokenIdx = pr.getResult();
                    // A group with errors is logged but still stored with whatever entries were
                    // built.
                    if (pr.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
                        StringBuffer error = pr.getErrorMessage();
                        Log.error(this.getClass().getName(), "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
                    }
                    this.repeatingGroups.setList(nTag, MessageParser.getListOfIFixMessage(results));
                } else {
                    switch (nTag) {
                        case 66: // ListID
                            this.ListID = data;
                            break;
                        case 58: // fix tag 58
                            this.Text = data;
                            break;
                        case 60: // tag 60
                            this.TransactTime = data;
                            break;
                        case 354: // tag number: 354
                            // A non-numeric EncodedTextLen becomes 0.
                            this.EncodedTextLen = FormatUtil.parseInt(data, 0);
                            break;
                        case 355: // tag number: 355
                            this.EncodedText = data;
                            break;
                        default:
                            // Tags not handled here, including header fields, go to the base
                            // class.
                            super.setField(nTag, data);
                            break;
                    }
                    // Only the scalar branch advances by one; the group branch has already set the
                    // index.
                    tokenIdx++;
                }
            } else {
                Log.error(this.getClass().getName(), "constructor", "Error in setFields " + data + ". \"=\" cannot be found in fixMsg:" + fixMsg);
                tokenIdx++;
            }
        }
    }

    /**
     * This method creates a copy of the object.
     * 
     * @return the copy created.
     */
    @Override
    public Message copy() {
        ListCancelRequest rtn = new ListCancelRequest();
        // Base fields are copied first, then this class's own fields.
        rtn.copy(this);
        rtn.ListID = this.ListID;
        rtn.TransactTime = this.TransactTime;
        rtn.Text = this.Text;
        rtn.EncodedTextLen = this.EncodedTextLen;
        rtn.EncodedText = this.EncodedText;

        return rtn;
    }

    /**
     * This method gets the ListID attribute value.
     * 
     * @return the ListID data.
     */
    public String getListID() {
        return ListID;
    }

    /**
     * This method sets the ListID attribute value.
     * 
     * @param ListID
     *        the new value.
     */
    public void setListID(String ListID) {
        // Null is ignored and the previous value kept, so ListID stays non-null through this
        // setter. Text and the encoded fields accept null.
        if (ListID != null) this.ListID = ListID;
    }

    /**
     * This method gets the TransactTime attribute value.
     * 
     * @return the TransactTime data.
     */
    public String getTransactTime() {
        return TransactTime;
    }

    /**
     * This method sets the TransactTime attribute value.
     * 
     * @param TransactTime
     *        the new value.
     */
    public void setTransactTime(String TransactTime) {
        if (TransactTime != null) this.TransactTime = TransactTime;
    }

    /**
     * This method gets the Text attribute value.
     * 
     * @return the Text data.
     */
    public String getText() {
        return Text;
    }

    /**
     * This method sets the Text attribute value.
     * 
     * @param Text
     *        the new value.
     */
    public void setText(String Text) {
        this.Text = Text;
    }

    /**
     * This method gets the EncodedTextLen attribute value.
     * 
     * @return the EncodedTextLen data.
     */
    public int getEncodedTextLen() {
        return this.EncodedTextLen;
    }

    /**
     * This method sets the EncodedTextLen attribute value.
     * 
     * @param EncodedTextLen
     *        the new value.
     */
    public void setEncodedTextLen(int EncodedTextLen) {
        this.EncodedTextLen = EncodedTextLen;
    }

    /**
     * This method gets the EncodedText attribute value.
     * 
     * @return the EncodedText data.
     */
    public String getEncodedText() {
        return this.EncodedText;
    }

    /**
     * This method sets the EncodedText attribute value.
     * 
     * @param EncodedText
     *        the new value.
     */
    public void setEncodedText(String EncodedText) {
        this.EncodedText = EncodedText;
    }

    /**
     * the method generates a raw FIX string from the ListCancelRequest object.
     * 
     * @return the raw FIX string
     */
    @Override
    public String toRawString() {
        StringBuffer srtn = new StringBuffer();

        // Header first and footer last. The body tags are written in the order shown here, which
        // differs from the field order.
        this.writeRawHeader(MsgType, srtn);
        this.writeRawTag("66=", this.ListID, srtn);
        this.writeRawTag("60=", this.TransactTime, srtn);
        this.writeRawTag("58=", this.Text, srtn);
        this.writeRawIntTag("354=", this.EncodedTextLen, srtn);
        this.writeRawTag("355=", this.EncodedText, srtn);

        this.writeRawFooter(srtn);

        return srtn.toString();
    }

    /**
     * a helper function to print the object.
     */
    public void print() {
        System.out.println("Printing ListCancelRequest...");
        System.out.println(this.toString());
        System.out.println();
    }

    /**
     * This method generates a toString() of the object.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Only ListID and TransactTime are shown.
        sb.append("|ListID=" + this.ListID);
        sb.append("|TransactTime=" + this.TransactTime);
        return sb.toString();
    }

    @Override
    public short getType() {
        return LISTCANCELREQUEST;
    }

    @Override
    public String getUniqueID() {
        // ListID serves as both the unique ID and the ClOrdID for this message.
        return ListID;
    }

    @Override
    public String getClOrdID() {
        return ListID;
    }

    @Override
    public boolean send(ZConnection zconn) throws Exception {
        // Always returns false and sends nothing.
        return false;
    }

    @Override
    public void setUserDefinedField(int nTag, String data) {
        // Same tag mapping as the parsing constructor; the two switches must be kept in step.
        switch (nTag) {
            case 66: // ListID
                this.ListID = data;
                break;
            case 58: // fix tag 58
                this.Text = data;
                break;
            case 60: // tag 60
                this.TransactTime = data;
                break;
            case 354: // tag number: 354
                this.EncodedTextLen = FormatUtil.parseInt(data, 0);
                break;
            case 355: // tag number: 355
                this.EncodedText = data;
                break;
            default:
                super.setField(nTag, data);
                break;
        }
    }

    /**
     * This method is used to create a ListCancelRequest message.
     * 
     * @param listID the list ID
     * @param destination destination
     * @return the ListCancelRequest message created.
     * @throws Exception throws exception if one occurs
     */
    public static ListCancelRequest createListCancelRequest(String listID, String destination) throws Exception {
        ListCancelRequest lcr = new ListCancelRequest();
        lcr.setListID(listID);
        ZConnection.getInstance().getRemoteTable().setCompIDs(lcr, 2, destination);
        // TransactTime and SendingTime get the same timestamp.
        String time = Dates.getFixUtcTimestamp();
        lcr.setTransactTime(time);
        lcr.setSendingTime(time);

        return lcr;
    }
}
