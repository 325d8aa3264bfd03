/*
 * Holds a bid request of message type "k" as plain fields, filled either by parsing a delimited
 * tag=value string or by createBidRequest, and sent through a ZConnection. Parsing makes one pass
 * over the tokens. Tags that the message spec for the string's comp ID pair marks as groups have
 * their count stored through setUserDefinedField, and MessageParser builds their entries into the
 * inherited repeatingGroups. Every other tag goes to the field switch or to the inherited
 * setField. createBidRequest derives the group counts from the supplied lists and sets comp IDs,
 * and send restamps SendingTime before wrapping the message in a MessageBean.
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
 * <p>Title: BidRequest Message</p>
 *
 */
public class BidRequest extends Message {

    /**
     * BidID (390), ClientBidID (391) and BidRequestTransType (374) are set by tag in both parse
     * and setUserDefinedField, and toRawString writes them back under the same tags.
     */
    private String BidID;
    private String ClientBidID;
    private String BidRequestTransType;
    /**
     * ListName, NumTickets and Currency have no tag case in either switch, so parsing never sets
     * them; only their setters and copy do.
     */
    private String ListName;
    private int TotalNumSecurities;
    private int BidType;
    private int NumTickets;
    private String Currency;
    /**
     * Counts for tags 398 and 420. parse stores a count token here when the spec marks the tag as
     * a group. createBidRequest sets them from the sizes of lists held under those tags.
     */
    private int NoBidDescriptors;
    private int NoBidComponents;
    private String TradeType;
    private String BasisPxType;

    /**
     * Constructor
     **/
    public BidRequest() {
        // createBidRequest and copy both build through this constructor, so their messages get
        // type "k" from this call.
        setMsgType("k");
    }

    /**
     * Constructor for FIX and other processors
     *
     * @param fixMsg String
     */
    public BidRequest(String fixMsg) {
        // fixMsg is bar delimited.
        this(fixMsg, "\\|");
    }

    /**
     * Constructor for FIX and other processors
     *
     * @param fixMsg String
     * @param fixDelimiter String
     */
    public BidRequest(String fixMsg, String fixDelimiter) {
        // Fields keep their defaults unless a token sets them; malformed tokens are logged and
        // skipped, not thrown.
        parse(fixMsg, fixDelimiter);
    }

    /**
     * Uses an explicit index instead of a for loop because a repeating group consumes several
     * tokens at once, and MessageParser reports where the next top-level token starts.
     */
    private void parse(String fixMsg, String fixDelimiter) {
        // fixDelimiter is a regular expression for String.split, which is why the one-argument
        // constructor passes an escaped bar.
        String tokens[] = fixMsg.split(fixDelimiter);
        int fixIndex = 0;
        int tokenIdx = 0;
        // The comp ID pair read from the raw string selects which spec applies, and the spec for
        // "k" says which tags open repeating groups.
        CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, fixDelimiter);
        com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "k");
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
                    Log.error(getClass().getName(), "Error in setFields for tag:" + token.substring(0, index) + " in fixMsg:" + fixMsg, e);
                    tokenIdx++;
                    continue;
                }
                // Tags the spec does not know, or knows as plain fields, fall through to the
                // switch below.
                MessageField msgField = message.getMessageField(fixIndex);
                if (msgField!=null && msgField.field instanceof Group){
                    // The count is stored before the entries are read, so NoBidDescriptors or
                    // NoBidComponents keeps the raw count even if the entries later fail to parse.
                    setUserDefinedField( fixIndex, Value );
                    Group parent = (Group)msgField.field;
                    Integer repeatNo;
                    try {
                        repeatNo = Integer.parseInt(Value);
                    }
                    catch (NumberFormatException e) {
                        Log.error(getClass().getName(), "Error in setFields for tag:" + fixIndex + " in fixMsg:" + fixMsg, e);
                        tokenIdx++;
                        continue;
                    }
                    // The count must be non-negative and no larger than the number of tokens after
                    // this one. Example: with 10 tokens and the count at index 4, 5 tokens follow,
                    // so a count of 6 is logged and skipped. The following token is then read as
                    // an ordinary tag.
                    if (repeatNo.intValue() < 0 || repeatNo.intValue() > tokens.length - tokenIdx - 1) {
                        Log.error(getClass().getName(), "constructor", "Invalid repeating group count " + Value + " for tag:" + fixIndex + " in fixMsg:" + fixMsg);
                        tokenIdx++;
                        continue;
                    }
                    IFixMessage[] fixMsgArray = new IFixMessage[repeatNo.intValue()];
                    // Step past the count token so MessageParser starts at the group's first
                    // entry.
                    tokenIdx++;
                    ParsingResult<Integer> result = MessageParser.createRepeatingGroup(tokens, tokenIdx, parent, fixMsgArray);
                    // The returned index points past the last token the group consumed; the
                    // continue below skips the usual tokenIdx++ so nothing is read twice.
                    tokenIdx = result.getResult().intValue();
                    // A group error is only logged; whatever the array holds is still stored
                    // below.
                    if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
                        StringBuffer error = result.getErrorMessage();
                        Log.error("Message", "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
                    }
                    // Entries are kept under the count tag, the same layout createBidRequest reads
                    // list sizes from.
                    repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
                    continue;
                }
                // This mapping has to match setUserDefinedField, or a tag would parse differently
                // from how createBidRequest sets it.
                switch (fixIndex) {
                case 390:
                    BidID = Value;
                    break;
                case 391:
                    ClientBidID = Value;
                    break;
                case 374:
                    BidRequestTransType = Value;
                    break;
                case 393:
                    // Integer tags go through FormatUtil.parseInt with 0 as the fallback argument.
                    TotalNumSecurities = FormatUtil.parseInt(Value, 0);
                    break;
                case 394:
                    BidType = FormatUtil.parseInt(Value, 0);
                    break;
                case 398:
                    NoBidDescriptors = FormatUtil.parseInt(Value, 0);
                    break;
                case 418:
                    TradeType = Value;
                    break;
                case 419:
                    BasisPxType = Value;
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
                // A token with no '=' is logged and skipped. This includes an empty token between
                // two adjacent delimiters.
                Log.error(getClass().getName(), "constructor", "Error in setFields " + token + ". \"=\" cannot be found in fixMsg:" + fixMsg);
                tokenIdx++;
            }
        }
    }

    /**
     * Builds through the no-arg constructor so the clone has type "k". It calls copy(this), then
     * assigns each field declared here, including the untagged ListName, NumTickets and Currency.
     */
    public Message copy() {
        BidRequest clone = new BidRequest();
        clone.copy(this);
        clone.BidID = this.BidID;
        clone.ClientBidID = this.ClientBidID;
        clone.BidRequestTransType = this.BidRequestTransType;
        clone.TotalNumSecurities = this.TotalNumSecurities;
        clone.BidType = this.BidType;
        clone.NoBidDescriptors = this.NoBidDescriptors;
        clone.NoBidComponents = this.NoBidComponents;
        clone.TradeType = this.TradeType;
        clone.BasisPxType = this.BasisPxType;
        clone.ListName = this.ListName;
        clone.NumTickets = this.NumTickets;
        clone.Currency = this.Currency;
        return clone;
    }

    public short getType() {
        return BIDREQUEST;
    }

    /**
     * Keyed on ClientBidID, whereas BidResponse keys on BidID.
     */
    public String getUniqueID() {
        return ClientBidID;
    }

    /**
     * SendingTime is restamped on every call, so a message built earlier by createBidRequest
     * carries the send time.
     */
    public boolean send(ZConnection zconn) throws Exception {
        // just set current sendingTime
        SendingTime = Dates.getFixUtcTimestamp();
        try {
            java.util.List<BidRequest> messages = new java.util.ArrayList<BidRequest>();
            messages.add(this);
            // The message travels as a one-element list inside a MessageBean tagged BIDREQUEST.
            zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(BIDREQUEST, messages));
            return true;
        }
        catch (Throwable t) {
            // Any Throwable, errors included, reaches the caller wrapped in an Exception. true is
            // returned only when sendOutboundMessages returns normally.
            throw new Exception(t);
        }
    }
    /**
     * Writes only tags 390, 391, 374, 393, 394, 418 and 419 between header and footer. The group
     * counts, ListName, NumTickets, Currency and group entries are not written.
     */
    public String toRawString() {
        StringBuffer sb = new StringBuffer();
        writeRawHeader(MsgType, sb);
        writeRawTag("390=", BidID, sb);
        writeRawTag("391=", ClientBidID, sb);
        writeRawTag("374=", BidRequestTransType, sb);
        writeRawIntTag("393=", TotalNumSecurities, sb);
        writeRawIntTag("394=", BidType, sb);
        writeRawTag("418=", TradeType, sb);
        writeRawTag("419=", BasisPxType, sb);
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
        // Called by parse for group count tags and by createBidRequest with list sizes; any
        // unmatched tag goes to the inherited setField.
        switch (tag) {
        case 390:
            BidID = Value;
            break;
        case 391:
            ClientBidID = Value;
            break;
        case 374:
            BidRequestTransType = Value;
            break;
        case 393:
            TotalNumSecurities = FormatUtil.parseInt(Value, 0);
            break;
        case 394:
            BidType = FormatUtil.parseInt(Value, 0);
            break;
        case 398:
            NoBidDescriptors = FormatUtil.parseInt(Value, 0);
            break;
        case 418:
            TradeType = Value;
            break;
        case 419:
            BasisPxType = Value;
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
     * @return Returns the bidRequestTransType.
     */
    public String getBidRequestTransType() {
        return BidRequestTransType;
    }

    /**
     * @param BidRequestTransType The bidRequestTransType to set.
     */
    public void setBidRequestTransType(String BidRequestTransType) {
        this.BidRequestTransType = BidRequestTransType;
    }

    /**
     * @return Returns the listName.
     */
    public String getListName() {
        return ListName;
    }

    /**
     * @param ListName The listName to set.
     */
    public void setListName(String ListName) {
        this.ListName = ListName;
    }

    /**
     * @return Returns the totalNumSecurities.
     */
    public int getTotalNumSecurities() {
        return TotalNumSecurities;
    }

    /**
     * @param TotalNumSecurities The totalNumSecurities to set.
     */
    public void setTotalNumSecurities(int TotalNumSecurities) {
        this.TotalNumSecurities = TotalNumSecurities;
    }

    /**
     * @return Returns the bidType.
     */
    public int getBidType() {
        return BidType;
    }

    /**
     * @param BidType The bidType to set.
     */
    public void setBidType(int BidType) {
        this.BidType = BidType;
    }

    /**
     * @return Returns the numTickets.
     */
    public int getNumTickets() {
        return NumTickets;
    }

    /**
     * @param NumTickets The numTickets to set.
     */
    public void setNumTickets(int NumTickets) {
        this.NumTickets = NumTickets;
    }

    /**
     * @return Returns the currency.
     */
    public String getCurrency() {
        return Currency;
    }

    /**
     * @param Currency The currency to set.
     */
    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    /**
     * @return Returns the bidDescriptors.
     */
    public int getNoBidDescriptors() {
        return NoBidDescriptors;
    }

    /**
     * @return Returns the bidComponents.
     */
    public int getNoBidComponents() {
        return NoBidComponents;
    }

    /**
     * @return Returns the tradeType.
     */
    public String getTradeType() {
        return TradeType;
    }

    /**
     * @param tradeType The tradeType to set.
     */
    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }

    /**
     * @return Returns the basisPxType.
     */
    public String getBasisPxType() {
        return BasisPxType;
    }

    /**
     * @param BasisPxType The basisPxType to set.
     */
    public void setBasisPxType(String BasisPxType) {
        this.BasisPxType = BasisPxType;
    }

    /**
     * This method creates a FIX bidRequest message
     *
     * @param clientBidID
     * @param bidRequestTransType
     * @param totNumSecurities
     * @param bidType
     * @param tradeType
     * @param basisPxType
     * @param destination
     * @return BidRequest
     * @throws Exception
     */
    public static BidRequest createBidRequest(String clientBidID
            , String bidRequestTransType, int totNumSecurities
            , int bidType, String tradeType
            , String basisPxType, String destination) throws Exception {
        // Same as the full overload, but with null repeating groups, so no count fields are set
        // from lists.
        return createBidRequest(clientBidID, bidRequestTransType, totNumSecurities, bidType, tradeType, basisPxType, destination, null);
    }

    /**
     * This method creates a FIX bidRequest message
     *
     * @param clientBidID
     * @param bidRequestTransType
     * @param totNumSecurities
     * @param bidType
     * @param tradeType
     * @param basisPxType
     * @param destination
     * @param repeatingGroups
     * @return BidRequest
     * @throws Exception
     */
    public static BidRequest createBidRequest(String clientBidID
            , String bidRequestTransType, int totNumSecurities
            , int bidType, String tradeType
            , String basisPxType, String destination
            , IFixMessage repeatingGroups) throws Exception {

        BidRequest br = new BidRequest();
        br.setClientBidID(clientBidID);
        br.setBidRequestTransType(bidRequestTransType);
        br.setTotalNumSecurities(totNumSecurities);
        br.setBidType(bidType);
        br.setTradeType(tradeType);
        br.setBasisPxType(basisPxType);
        // The caller's IFixMessage is held by reference, so later changes to it are seen by this
        // message.
        br.repeatingGroups = repeatingGroups;

        // now set repeating group field tags
        if (repeatingGroups != null) {
            // Each list tag's count field is set from its list size. For example, 3 entries under
            // tag 398 set NoBidDescriptors to 3. A tag with no case here reaches setField as the
            // string "3".
            List listTags = repeatingGroups.getListTags();
            for (int i=0; i<listTags.size(); i++){
                int tag = ((Integer)listTags.get(i)).intValue();
                List list = repeatingGroups.getList( tag );
                int noRepeats = list.size();
                br.setUserDefinedField(tag, String.valueOf(noRepeats));
            }
        }
        // Comp IDs are filled for the given destination through the shared ZConnection's remote
        // table.
        ZConnection.getInstance().getRemoteTable().setCompIDs(br, 2, destination);
        // send replaces this timestamp when the message goes out.
        br.SendingTime = Dates.getFixUtcTimestamp();

        return br;
    }

}
