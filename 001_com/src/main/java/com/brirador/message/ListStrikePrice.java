/*
 * Models a FIX message of type m that carries a list ID (tag 66), a total strike count (422), a
 * strike count (428) and any repeating groups. The parsing constructor splits a tag=value string
 * and looks up the message spec for the CompIDPair found in that string. The spec tells which tags
 * open repeating groups; those go to MessageParser, while plain tags go to fields or to the base
 * class. createListStrikePrice builds an outgoing instance from group lists, toRawString
 * serializes it, and send hands it to the client-side connection inside a MessageBean.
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

import java.util.ArrayList;
import java.util.List;

public class ListStrikePrice extends Message {
    // ~ Instance fields ------------------------------------------------------

    // Tag 422
    private int TotNoStrikes = 0;
    // Tag 428
    private int NoStrikes = 0;

    // ~ Constructors ---------------------------------------------------------

    public ListStrikePrice() {
        // Only this constructor sets message type m, and both copy() and the factory methods build
        // from it.
        setMsgType("m");
    }

    public ListStrikePrice(String fixMsg) {
        // The default delimiter is a regular expression, because String.split takes one, and the
        // pipe is escaped so it matches a literal |.
        this(fixMsg, "\\|");
    }

    public ListStrikePrice(String fixMsg, String fixDelimiter) {
        parse(fixMsg, fixDelimiter);
    }

    // ~ Methods --------------------------------------------------------------

    private void parse(String fixMsg, String fixDelimiter) {
        String[] tokens = fixMsg.split(fixDelimiter);
        int fixIndex = 0;

        // The spec used depends on the CompIDPair found in the raw string, so the same tag may or
        // may not be treated as a repeating group for different pairs.
        CompIDPair pair =
            RepeatingGroupManager.parseCompIDPair(fixMsg, fixDelimiter);
        com.aldavio.message.spec.Message message =
            RepeatingGroupManager.getInstance().getMessage(pair, "m");

        int tokenIdx = 0;
        while (tokenIdx < tokens.length) {
            String token = tokens[tokenIdx];

            // A token without '=' is logged and skipped in the else branch below, and a tag that
            // is not an integer is logged and skipped here, so one bad token never stops the rest
            // of the message from being read.
            int index = token.indexOf('=');
            if (index != -1) {
                String Value;
                try {
                    fixIndex =
                        Integer.parseInt(token.substring(0, index)); //tag
                    Value = StringUtils.intern(token.substring(index + 1));
                } catch (Exception e) {
                    Log.error(getClass().getName(),
                              "Error in setFields for tag:" +
                              token.substring(0, index) + " in fixMsg:" +
                              fixMsg, e);
                    tokenIdx++;
                    continue;
                }

                MessageField msgField = message.getMessageField(fixIndex);
                // A tag counts as a repeating group only when the spec defines it as a Group, and
                // its value is then the number of entries that follow.
                if (msgField != null &&
                    msgField.field instanceof Group) { // repeating group
                    Integer repeatNo;
                    try {
                        repeatNo = Integer.parseInt(Value);
                    } catch (NumberFormatException e) {
                        repeatNo = -1; // rejected and logged by the count check below
                    }
                    // The count may not exceed the tokens left after this one, because each entry
                    // needs at least one token. For example, with 10 tokens and the count at index
                    // 4, at most 5 is accepted. A bad count skips only this token, so its entries
                    // are then read as plain tags.
                    if (repeatNo < 0 || repeatNo > tokens.length - tokenIdx - 1) {
                        Log.error(getClass().getName(), "constructor",
                                  "Invalid repeating group count for tag:" +
                                  fixIndex + " in fixMsg:" + fixMsg);
                        tokenIdx++;
                        continue;
                    }
                    // The raw count text goes through setUserDefinedField, so a count under 66,
                    // 422 or 428 lands in the matching field and any other tag goes to
                    // super.setField.
                    setUserDefinedField(fixIndex, Value); // update count

                    Group parent = (Group)msgField.field;
                    IFixMessage[] fixMsgArray = new IFixMessage[repeatNo];

                    // Step past the count token; createRepeatingGroup fills fixMsgArray from the
                    // tokens that follow, and its result holds the index where the outer loop
                    // resumes.
                    tokenIdx++;
                    ParsingResult<Integer> result =
                        MessageParser.createRepeatingGroup(tokens, tokenIdx,
                                                           parent,
                                                           fixMsgArray);
                    tokenIdx = result.getResult();

                    // Errors are only logged, and the entries parsed so far are still stored
                    // below.
                    if (result.getResultCode() ==
                        ParsingResult.ResultCode.WITH_ERROR) {
                        StringBuffer error = result.getErrorMessage();
                        Log.error("Message", "constructor",
                                  "Error found in FIX string: " + fixMsg +
                                  ". Error:" + error);
                    }

                    repeatingGroups.setList(fixIndex,
                                            MessageParser.getListOfIFixMessage(fixMsgArray));
                } else {
                    switch (fixIndex) {
                    case 66:
                        ListID = Value;
                        break;
                    case 422:
                        TotNoStrikes = FormatUtil.parseInt(Value, 0);
                        break;
                    case 428:
                        NoStrikes = FormatUtil.parseInt(Value, 0);
                        break;
                    default:
                        super.setField(fixIndex, Value);
                    }
                    tokenIdx++;
                }
            } else {
                Log.error(getClass().getName(), "constructor",
                          "Error in setFields " + token +
                          ". \"=\" cannot be found in fixMsg:" +
                          fixMsg);
                tokenIdx++;
            }
        }
    }

    /**
     * Base fields come from the inherited copy(this), and the three fields this class declares are
     * set afterwards.
     */
    public Message copy() {
        ListStrikePrice clone = new ListStrikePrice();
        clone.copy(this);
        clone.ListID = ListID;
        clone.TotNoStrikes = TotNoStrikes;
        clone.NoStrikes = NoStrikes;
        return clone;
    }

    public short getType() {
        return LISTSTRIKEPRICE;
    }

    public String getUniqueID() {
        return ListID;
    }

    /**
     * SendingTime is reset on each call, so every send carries the current time. Any Throwable
     * from the connection is rethrown wrapped in Exception, so true is returned only when the
     * hand-off did not throw.
     */
    public boolean send(ZConnection zconn) throws Exception {
        // refresh timestamp
        this.SendingTime = Dates.getFixUtcTimestamp();

        try {
            List<ListStrikePrice> messages = new ArrayList<ListStrikePrice>();
            messages.add(this);
            zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(LISTSTRIKEPRICE,
                                                                                 messages));
            return true;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    public String toRawString() {
        StringBuffer sb = new StringBuffer();

        writeRawHeader(MsgType, sb);

        writeRawTag("66=", ListID, sb);

        writeRawIntTag("422=", TotNoStrikes, sb);

        writeRawFooter(sb);
        return sb.toString();
    }

    public void setUserDefinedField(int tag, String Value) {
        switch (tag) {
        case 66:
            ListID = Value;
            break;
        case 422:
            TotNoStrikes = FormatUtil.parseInt(Value, 0);
            break;
        case 428:
            NoStrikes = FormatUtil.parseInt(Value, 0);
            break;
        default:
            super.setField(tag, Value);
        }
    }

    public String getListID() {
        return ListID;
    }

    public void setListID(String ListID) {
        this.ListID = ListID;
    }

    public int getTotNoStrikes() {
        return TotNoStrikes;
    }

    public void setTotNoStrikes(int TotNoStrikes) {
        this.TotNoStrikes = TotNoStrikes;
    }

    public int getNoStrikes() {
        return NoStrikes;
    }

    public void setNoStrikes(int NoStrikes) {
        this.NoStrikes = NoStrikes;
    }

    public static ListStrikePrice createListStrikePrice(String listID,
                                                 String destination) throws Exception {
        return createListStrikePrice(listID, destination, null);
    }

    /**
     * Each list tag in repeatingGroups gets its entry count as its field value, and then
     * TotNoStrikes copies NoStrikes. For example, a group under tag 428 with 3 entries gives
     * NoStrikes 3 and TotNoStrikes 3, while null groups or no list under 428 leave both at 0.
     */
    public static ListStrikePrice createListStrikePrice(String listID,
                                                 String destination,
                                                 IFixMessage repeatingGroups) throws Exception {
        ListStrikePrice lsr = new ListStrikePrice();
        lsr.setListID(listID);
        // The group object is shared with the caller rather than copied, so later changes to it
        // show in this message.
        lsr.repeatingGroups = repeatingGroups;  //set group list

        if (repeatingGroups != null) {
            List listTags = repeatingGroups.getListTags();

            for (int i = 0; i < listTags.size(); i++) {
                int tag = (Integer)listTags.get(i);
                List list = repeatingGroups.getList(tag);
                int noRepeats = list.size();

                // add field value
                lsr.setUserDefinedField(tag, String.valueOf(noRepeats));
            }
        }

        lsr.setTotNoStrikes(lsr.getNoStrikes());

        // refresh timestamp
        lsr.SendingTime = Dates.getFixUtcTimestamp();

        return lsr;
    }

    // ~ Variables ------------------------------------------------------------

    // Tag 66
    private String ListID = "";
}
