/*
 * Holds a bid response of message type "l" with BidID, ClientBidID and the component count, filled
 * by parsing a delimited tag=value string or by createBidResponse. Parsing follows the same single
 * pass as BidRequest. Spec-declared group tags store their count and let MessageParser build
 * entries into repeatingGroups; other tags go to the switch or the inherited setField. send
 * restamps SendingTime and hands the message to the client-side connection inside a MessageBean.
 */
package com.brirador.message;

import com.brirador.base.MessageBean;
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

import java.util.List;

/**
 * <p>Title: Bid Response Message</p>
 *
 */
public class BidResponse extends Message {

    /**
     * BidID (390) and ClientBidID (391) are the only tags toRawString writes back.
     */
    private String BidID;
    private String ClientBidID;
    /**
     * Tag 420, set from a parsed count token or from the size of a list under tag 420 in
     * createBidResponse.
     */
    private int NoBidComponents;

    /**
     * Constructor
     **/
    public BidResponse() {
        // createBidResponse and copy both build through this constructor, so they get type "l"
        // here.
        setMsgType("l");
    }

    /**
     * Constructor for FIX and other processors
     *
     * @param fixMsg String
     */
    public BidResponse(String fixMsg) {
        // fixMsg is bar delimited.
        this(fixMsg, "\\|");
    }

    /**
     * Constructor for FIX and other processors
     *
     * @param fixMsg String
     * @param fixDelimiter String
     */
    public BidResponse(String fixMsg, String fixDelimiter) {
        // Malformed tokens are logged and skipped rather than thrown, so a partly bad string still
        // yields a message.
        parse(fixMsg, fixDelimiter);
    }

    /**
     * Walks tokens by explicit index because a repeating group consumes several tokens and
     * MessageParser returns where the next top-level token begins.
     */
    private void parse(String fixMsg, String fixDelimiter) {
        // fixDelimiter is a regex for String.split; the one-argument constructor passes an escaped
        // bar.
        String tokens[] = fixMsg.split(fixDelimiter);
        int fixIndex = 0;
        int tokenIdx = 0;
        CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, fixDelimiter);
        // The spec for "l" under the string's comp ID pair decides which tags open repeating
        // groups.
        com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "l");
        while (tokenIdx < tokens.length) {
            String token = tokens[tokenIdx];
            String Value;
            int index = token.indexOf('=');
            if (index != -1) { // index is the index of the = sign
                try {
                    fixIndex = Integer.parseInt(token.substring(0, index));
                    Value = StringUtils.intern(token.substring(index + 1));
                }
                catch (Exception e) {
                    Log.error(getClass().getName(), "Error in setFields for tag:" + fixIndex, e);
                    tokenIdx++;
                    continue;
                }
                MessageField msgField = message.getMessageField(fixIndex);
                if (msgField!=null && msgField.field instanceof Group){
                    // The count is stored before validation, so NoBidComponents keeps the raw
                    // count even when the group is rejected or fails to parse.
                    setUserDefinedField( fixIndex, Value );
                    Group parent = (Group)msgField.field;
                    Integer repeatNo;
                    try {
                        repeatNo = Integer.parseInt(Value);
                    }
                    catch (NumberFormatException e) {
                        // An unparsable count becomes -1. It then fails the range check below and
                        // is logged as an invalid count, whereas BidRequest logs the parse
                        // exception.
                        repeatNo = -1;
                    }
                    // The count must be between 0 and the number of tokens that follow. Example:
                    // with 8 tokens and the count at index 5, 2 follow, so 3 is rejected and the
                    // next token is read as a tag.
                    if (repeatNo.intValue() < 0 || repeatNo.intValue() > tokens.length - tokenIdx - 1) {
                        Log.error(getClass().getName(), "constructor", "Invalid repeating group count " + Value + " for tag:" + fixIndex + " in fixMsg:" + fixMsg);
                        tokenIdx++;
                        continue;
                    }
                    IFixMessage[] fixMsgArray = new IFixMessage[repeatNo.intValue()];
                    // Step past the count token so the group starts at its first entry.
                    tokenIdx++;
                    ParsingResult<Integer> result = MessageParser.createRepeatingGroup(tokens, tokenIdx, parent, fixMsgArray);
                    // Resume after the group's last token; the continue below skips the usual
                    // increment.
                    tokenIdx = result.getResult().intValue();
                    // Errors are logged only; whatever the array holds is still stored below.
                    if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
                        StringBuffer error = result.getErrorMessage();
                        Log.error("Message", "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
                    }
                    repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
                    continue;
                }
                // This mapping has to match setUserDefinedField, which createBidResponse uses for
                // counts.
                switch (fixIndex) {
                case 390:
                    BidID = Value;
                    break;
                case 391:
                    ClientBidID = Value;
                    break;
                case 420:
                    NoBidComponents = FormatUtil.parseInt(Value, 0);
                    break;
                default:
                    super.setField(fixIndex, Value);
                    break;
                }
                tokenIdx++;
            }
            else {
                // A token without '=' is logged and skipped, including an empty token between two
                // adjacent delimiters.
                Log.error(getClass().getName(), "constructor", "Error in setFields " + token + ". \"=\" cannot be found in fixMsg:" + fixMsg);
                tokenIdx++;
            }
        }
    }

    /**
     * Built through the no-arg constructor for type "l"; copy(this) runs before the three fields
     * declared here are assigned.
     */
    public Message copy() {
        BidResponse clone = new BidResponse();
        clone.copy(this);
        clone.BidID = this.BidID;
        clone.ClientBidID = this.ClientBidID;
        clone.NoBidComponents = this.NoBidComponents;
        return clone;
    }

    public short getType() {
        return BIDRESPONSE;
    }

    /**
     * @return BidID
     */
    public String getUniqueID() {
        // Keyed on BidID, whereas BidRequest keys on ClientBidID.
        return BidID;
    }

    /**
     * Restamps SendingTime on each call, so the timestamp set in createBidResponse is replaced.
     */
    public boolean send(ZConnection zconn) throws Exception {
        // just set current sendingTime
        SendingTime = Dates.getFixUtcTimestamp();
        try {
            java.util.List<BidResponse> messages = new java.util.ArrayList<BidResponse>();
            messages.add(this);
            zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(BIDRESPONSE
                    , messages));
            return true;
        }
        catch (Throwable t) {
            // Any Throwable reaches the caller wrapped in an Exception; true only follows a normal
            // return.
            throw new Exception(t);
        }
    }
    /**
     * NoBidComponents and the group entries are not written; only 390 and 391 go between header
     * and footer.
     */
    public String toRawString() {
        StringBuffer sb = new StringBuffer();
        writeRawHeader(MsgType, sb);
        writeRawTag("390=", BidID, sb);
        writeRawTag("391=", ClientBidID, sb);
        writeRawFooter(sb);
        return sb.toString();
    }

    /**
     * setUserDefinedField
     *
     * @param tag int
     * @param Value String
     */
    public void setUserDefinedField(int tag, String Value) {
        // Used by parse for group counts and by createBidResponse with list sizes; other tags go
        // to setField.
        switch (tag) {
        case 390:
            BidID = Value;
            break;
        case 391:
            ClientBidID = Value;
            break;
        case 420:
            NoBidComponents = FormatUtil.parseInt(Value, 0);
            break;
        default:
            super.setField(tag, Value);
            break;
        } // end switch
    }

    /**
     * @return Returns the bidID.
     */
    public String getBidID() {
        return BidID;
    }

    /**
     * @param BidID The bidID to set.
     */
    public void setBidID(String BidID) {
        this.BidID = BidID;
    }

    /**
     * @return Returns the clientBidID.
     */
    public String getClientBidID() {
        return ClientBidID;
    }

    /**
     * @param ClientBidID The clientBidID to set.
     */
    public void setClientBidID(String ClientBidID) {
        this.ClientBidID = ClientBidID;
    }

    /**
     * @return Returns the bidComponents.
     */
    public int getNoBidComponents() {
        return NoBidComponents;
    }

    /**
     * @param NoBidComponents The bidComponents to set.
     */
    public void setNoBidComponents(int NoBidComponents) {
        this.NoBidComponents = NoBidComponents;
    }

    /**
     * This method creates a FIX bidResponse message
     *
     * @param bidID
     * @param clientBidID
     * @param destination
     * @return BidResponse
     * @throws Exception
     */
    public static BidResponse createBidResponse(String bidID, String clientBidID
            , String destination) throws Exception {
        // Same as the full overload with null groups, so no counts are derived.
        return createBidResponse(bidID, clientBidID, destination, null);
    }

    /**
     * This method creates a FIX bidResponse message
     *
     * @param bidID
     * @param clientBidID
     * @param destination
     * @param repeatingGroups
     * @return BidResponse
     * @throws Exception
     */
    public static BidResponse createBidResponse(String bidID, String clientBidID
            , String destination, IFixMessage repeatingGroups) throws Exception {

        BidResponse br = new BidResponse();
        br.setBidID(bidID);
        br.setClientBidID(clientBidID);
        // The caller's IFixMessage is held by reference, not duplicated.
        br.repeatingGroups = repeatingGroups;

        // now set repeating group field tags
        if (repeatingGroups != null) {
            List listTags = repeatingGroups.getListTags();
            for (int i=0; i<listTags.size(); i++){
                int tag = ((Integer)listTags.get(i)).intValue();
                List list = repeatingGroups.getList( tag );
                // A list of 4 entries under tag 420 sets NoBidComponents to 4; a tag with no case
                // here reaches setField as "4".
                int noRepeats = list.size();
                br.setUserDefinedField(tag, String.valueOf(noRepeats));
            }
        }
        // Comp IDs for the given destination are filled through the shared ZConnection's remote
        // table.
        ZConnection.getInstance().getRemoteTable().setCompIDs(br, 2, destination);
        // send overwrites this timestamp when the message goes out.
        br.SendingTime = Dates.getFixUtcTimestamp();

        return br;
    }

}
