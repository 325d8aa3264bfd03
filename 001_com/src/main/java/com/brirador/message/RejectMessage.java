/*
 * Represents a session-level reject (type "3") that carries a referenced sequence number (tag 45)
 * and a text (tag 58). The parsing constructor follows the same token walk as the other message
 * classes, using spec "3" to detect repeating groups, and hands unknown tags to Message.setField.
 * send passes the message to ZConnection.processOutgoingReject. toRawString writes only the
 * header, tags 45 and 58, and the footer. SendingDate is copied and interned but not parsed or
 * written here.
 */
package com.brirador.message;

import com.brirador.neuron.client.IData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Log;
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

public class RejectMessage extends Message implements IData
{
    /**
     * Held as text, not a number, and written back as tag 45 exactly as received.
     */
    private String RefSeqNo = "";

    private String Text = "";

    /**
     * Set only by direct assignment; the parser and toRawString do not touch it.
     */
    public String SendingDate = "";

    public RejectMessage()
    {
        super();
        setMsgType(StringUtils.intern("3"));
    }

    /**
     * Same loop as the other parsers: tokens with a bad tag or no "=" are logged and skipped.
     * Group tags consume their instances, and tags 45 and 58 fill the two reject fields.
     */
    public RejectMessage(String fixmsg, String delim)
    {
        String[] tokens = fixmsg.split(delim);
        int fixIndex = 0;
        int tokenIdx = 0;

        CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixmsg, delim);
        com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "3");
        while (tokenIdx < tokens.length)
        {
            String token = tokens[tokenIdx];
            int index = token.indexOf('=');
            if (index != -1)
            {
                String Value = "";

                try
                {
                    fixIndex = Integer.parseInt(token.substring(0, index));
                    Value = StringUtils.intern(token.substring(index + 1));
                }
                catch (Exception e)
                {
                    Log.error("Message", "Error in setFields for tag:" + token.substring(0, index) + " in fixMsg:"
                            + fixmsg, e);
                    tokenIdx++;
                    continue;
                }

                MessageField msgField = message.getMessageField(fixIndex);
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
                        // A non-numeric count becomes -1 so the range check below rejects it and
                        // skips the token.
                        repeatNo = Integer.valueOf(-1);
                    }
                    // The count cannot be negative or larger than the number of tokens after the
                    // count token.
                    if (repeatNo.intValue() < 0 || repeatNo.intValue() > tokens.length - tokenIdx - 1)
                    {
                        Log.error("Message", "constructor", "Invalid repeating group count for tag:" + fixIndex
                                + " in fixMsg:" + fixmsg);
                        tokenIdx++;
                        continue;
                    }
                    IFixMessage fixMsgArray[] = new IFixMessage[repeatNo.intValue()];
                    ParsingResult<Integer> result;
                    // Parsing resumes at the index the group parser returns; its errors are
                    // logged, and the group is still stored.
                    result = MessageParser.createRepeatingGroup(tokens, ++tokenIdx, parent, fixMsgArray);
                    tokenIdx = result.getResult().intValue();
                    if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR)
                    {
                        StringBuffer error = result.getErrorMessage();
                        Log.error("Message", "constructor", "Error found in FIX string: " + fixmsg + ". Error:"
                                + error);
                    }
                    repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
                }
                else
                {
                    switch (fixIndex)
                    {
                    case 45:
                        RefSeqNo = Value;
                        break;
                    case 58:
                        Text = Value;
                        break;

                    // Any tag other than 45 and 58 goes to the base Message.setField.
                    default:
                        super.setField(fixIndex, Value);
                        break;
                    }
                    tokenIdx++;
                }
            }
            else
            {
                Log.error(getClass().getName(), "constructor", "Error in setFields " + token
                        + ". \"=\" cannot be found in fixMsg:" + fixmsg);
                tokenIdx++;
            }
        }
    }

    /**
     * Applies the same tag mapping as the parser to a single tag/value pair.
     */
    public void setUserDefinedField(int tag, String value)
    {
        switch (tag)
        {
        case 45:
            RefSeqNo = value;
            break;
        case 58:
            Text = value;
            break;

        default:
            super.setField(tag, value);
            break;
        }
    }

    public void setRefSeqNo(String rsn)
    {
        RefSeqNo = rsn;
    }

    public void setText(String txt)
    {
        Text = txt;
    }

    /**
     * After copy(this), the reject fields are set, and the routing and timing header fields are
     * also assigned explicitly on the new message.
     */
    public Message copy()
    {
        RejectMessage msg = new RejectMessage();
        msg.copy(this);
        msg.setRefSeqNo(RefSeqNo);
        msg.setText(Text);
        msg.TargetCompID = TargetCompID;
        msg.TargetSubID = TargetSubID;
        msg.SenderCompID = SenderCompID;
        msg.SenderSubID = SenderSubID;
        msg.SendingDate = SendingDate;
        msg.SendingTime = SendingTime;

        return msg;
    }

    public String getRefSeqNo()
    {
        return RefSeqNo;
    }

    public String getText()
    {
        return Text;
    }

    //implemented Methods
    public void save() throws Exception
    {
    }

    /**
     * Delegates to the connection and returns its result.
     */
    public boolean send(ZConnection zconn) throws Exception
    {
        boolean rv = false;
        try
        {
            rv = zconn.processOutgoingReject(this);
        }
        catch (Exception e)
        {
            // Only the message text of the caught exception is kept in the new one; no cause is
            // attached, so its stack trace is not chained.
            throw new Exception("Exception in Reject::send( ZConnection zconn): " + e.getMessage());
        }

        return rv;
    }

    /**
     * Rejects have no child data and return null.
     */
    public Vector getChildren()
    {
        return null;
    }

    public short getType()
    {
        return REJECT;
    }

    /**
     * Returns an empty string, not null, as the unique ID.
     */
    public String getUniqueID()
    {
        return "";
    }

    /**
     * Any other header values come only from writeRawHeader; the body has just tags 45 and 58.
     */
    public String toRawString()
    {

        StringBuffer sb = new StringBuffer();
        writeRawHeader(MsgType, sb);
        writeRawTag("45=", RefSeqNo, sb);
        writeRawTag("58=", Text, sb);
        writeRawFooter(sb);
        return sb.toString();
    }

    /**
     * Restores the fields and then interns the three strings if the property file enables it.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        if (PropertyFile.getInstance().isInternStrings()) internStrings();
    }

    private void internStrings()
    {
        if (RefSeqNo != null) RefSeqNo = StringUtils.intern(RefSeqNo);
        if (Text != null) Text = StringUtils.intern(Text);
        if (SendingDate != null) SendingDate = StringUtils.intern(SendingDate);
    }
}
