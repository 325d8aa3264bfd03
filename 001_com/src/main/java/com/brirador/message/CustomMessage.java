/*
 * Represents a tag=value message whose fields are stored generically rather than in named members.
 * Parsing splits a delimited string into tokens and looks up the spec for the message's
 * sender/target pair and MsgType. Any tag the spec marks as a group is expanded into
 * repeatingGroups, and every other tag goes through setUserDefinedField. Reads of header tags come
 * from the inherited header getters, and all other tags come from the parent store. Serialization
 * returns a stored raw string when one is present and otherwise writes header and footer. The
 * write overrides drop tags beginning with "-", which toPersistString appends separately.
 */
package com.brirador.message;

import com.brirador.base.MessageBean;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * CustomMessage is the Java message that represents the data in an FIX
 * Tag=value pair message. CustomMessage supports most FIX messages and other messages
 * conforming to the Tag=value pair format. Users of any FIX release should be able to sesh
 * the data sent from ZNN through the API by using CustomMessage.
 */
public class CustomMessage extends Message
{
    /**
     * Starts as an empty string; returned by getUniqueID and carried into copies.
     */
    private String uniqueID = "";
    /**
     * When this holds non-blank text, toRawString returns it verbatim instead of rebuilding from
     * fields.
     */
    private String rawString = null;
    /**
     * TransactTime, which createCustomMessage stamps with the same timestamp it puts in
     * SendingTime.
     */
    private static final int TRANSACTTIME_TAG = 60;

    /**
     * Only stored and returned through persist(); copy does not carry it, so a copy starts with
     * false.
     */
    private boolean persist = false;

    /**
     * Default constructor.
     * MsgType will be set to 'U' for CustomMessage. User needs to setMsgType().
     * to the correct MsgType.
     */
    public CustomMessage()
    {
        super();
        // Placeholder type "U" stays in effect until the caller supplies the real type with
        // setMsgType.
        setMsgType(StringUtils.intern("U"));
    }

    /**
     * Construct Message from Tag=value pair string (Aldavio format).
     * The delimiter used is "|".
     *
     * @param fixMsg - Tag=value pair string, usually derived from getRawString().
     */
    public CustomMessage(final String fixMsg)
    {
        // Pipe is the default; parse quotes the delimiter, so it is matched literally rather than
        // as a regex.
        this(fixMsg, "|");
    }

    /**
     * Construct Java Message from Tag=value pair string (Aldavio format).
     *
     * @param fixMsg - Tag=value pair string, usually derived from getRawString().
     * @param fixDelimiter - delimiter between the tag=value pairs.
     */
    public CustomMessage(final String fixMsg, final String fixDelimiter)
    {
        // Determines the MsgType of the string.
        final int off = fixMsg.indexOf(fixDelimiter + "35=") + 4;
        // off is the index just past delimiter+"35=" for a one-character delimiter; e.g.
        // "8=FIX.4.2|35=D|49=A" gives off 13 and endsIdx 14, so msgType is "D". Tag 35 must follow
        // a delimiter and be followed by another, otherwise substring throws.
        final int endsIdx = fixMsg.indexOf(fixDelimiter, off);
        final String msgType = fixMsg.substring(off, endsIdx);

        // The extracted type is used to pick the repeating-group spec.
        parse(fixMsg, fixDelimiter, msgType);
    }

    /**
     * Construct Java Message from Tag=value pair string (Aldavio format).
     *
     * @param fixMsg - Tag=value pair string, usually derived from getRawString().
     * @param fixDelimiter - delimiter between the tag=value pairs.
     * @param msgType - MsgType used to look up the repeating group definitions.
     */
    public CustomMessage(final String fixMsg, final String fixDelimiter, final String msgType)
    {
        // Skips scanning for tag 35; the caller's msgType is used only to select the group spec.
        parse(fixMsg, fixDelimiter, msgType);
    }

    private void parse(final String fixMsg, final String delim, final String msgType)
    {
        // Pattern.quote makes delimiters such as "|" split literally instead of acting as regex
        // alternation.
        final String[] tokens = fixMsg.split(java.util.regex.Pattern.quote(delim));

        String Value;
        int index;
        int fixIndex = 0;
        int i = 0;
        CompIDPair pair;
        com.aldavio.message.spec.Message message;
        {
            // Both the comp ID pair and the spec come from the whole string; a null spec is
            // allowed and makes every tag a flat field.
            pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
            message = RepeatingGroupManager.getInstance().getMessage(pair, msgType);
        }

        while (i < tokens.length)
        {
            final String token = tokens[i];
            // A token without '=' gives -1 here, so the substring below throws and the token is
            // logged and skipped like a non-numeric tag.
            index = token.indexOf('=');

            try
            {
                fixIndex = Integer.parseInt(token.substring(0, index));
                Value = StringUtils.intern(token.substring(index + 1));
            }
            catch (final Exception e)
            {
                Log.error(getClass().getName(), "Error in setFields for tag:" + fixIndex, e);
                i++;
                continue;
            }

            MessageField msgField = null;
            if (message != null)
                msgField = message.getMessageField(fixIndex);
            // Only tags the spec defines as groups are treated as counts; the same tag without a
            // spec is stored as a plain value.
            if (msgField != null && msgField.field instanceof Group)
            {
                final Group parent = (Group) msgField.field;
                // A non-numeric group count is rejected below like a negative one.
                Integer repeatNo;
                try
                {
                    repeatNo = Integer.parseInt(Value);
                }
                catch (final NumberFormatException e)
                {
                    repeatNo = -1;
                }
                // Each group entry needs at least one token, so the count cannot exceed the tokens
                // left; e.g. 10 tokens with the count at index 4 allows at most 5. A bad count is
                // logged and only that token is skipped.
                if (repeatNo.intValue() < 0 || repeatNo.intValue() > tokens.length - i - 1)
                {
                    Log.error(getClass().getName(), "constructor", "Invalid repeating group count " + Value +
                            " for tag:" + fixIndex + " in FIX string: " + fixMsg);
                    i++;
                    continue;
                }
                final IFixMessage[] fixMsgArray = new IFixMessage[repeatNo.intValue()];
                // Move past the count token; createRepeatingGroup consumes entries starting here
                // and returns the index of the first token it did not use.
                i++;
                final ParsingResult<Integer> result = MessageParser.createRepeatingGroup(tokens, i, parent, fixMsgArray);
                i = result.getResult().intValue();
                // Errors inside the group are only logged; the partly filled array is still stored
                // below.
                if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR)
                {
                    final StringBuffer error = result.getErrorMessage();
                    Log.error("Message", "constructor", "Error found in FIX string: " +
                            fixMsg + ". Error:" + error);
                }

                // The group list is keyed by the count tag.
                repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
            }
            else
            {
                setUserDefinedField(fixIndex, Value);
                i++;
            }
        }
    }

    public void storeTagValue(final int fixIndex, final String value)
    {
        setUserDefinedField(fixIndex, value);
    }

    public String getTagValue(final int fixIndex)
    {
        return this.getUserDefinedField(fixIndex);
    }

    public void setMsgType(final String MsgType)
    {
        this.MsgType = MsgType;
    }

    /**
     * MsgType is set before the parent copy, and uniqueID and rawString are copied afterwards, so
     * the clone serializes to the same stored raw string.
     */
    public Message copy()
    {
        final CustomMessage clone = new CustomMessage();

        clone.MsgType = this.MsgType;
        clone.copy(this);
        clone.uniqueID = this.uniqueID;
        clone.rawString = this.rawString;

        return clone;
    }

    public short getType()
    {
        return CUSTOM;
    }

    public void setUniqueID(final String uniqueID)
    {
        this.uniqueID = uniqueID;
    }

    public String getUniqueID()
    {
        return uniqueID;
    }

    /**
     * Stamps SendingTime, then hands the connection a single-element MessageBean. Any Throwable is
     * rethrown wrapped in an Exception, so true is returned only when the hand-off did not throw.
     */
    public boolean send(final ZConnection zconn) throws Exception
    {
        SendingTime = Dates.getFixUtcTimestamp();

        try
        {
            final List<CustomMessage> messages = new ArrayList<CustomMessage>();
            messages.add(this);
            zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(CUSTOM, messages));
        }
        catch (final Throwable t)
        {
            throw new Exception(t);
        }
        return true;
    }

    public void setUserDefinedField(final int tag, final String value)
    {
        super.setField(tag, value);
    }

    /**
     * Header tags are answered from the inherited header members rather than the generic store;
     * e.g. tag 34 returns the sequence number converted to text via "" + getMsgSeqNo(). Tags not
     * listed fall through to the parent store.
     */
    public String getUserDefinedField(final int tag)
    {
        String retValue = null;
        switch (tag)
        {
            case 34:
                retValue = "" + getMsgSeqNo();
                break;
            case 35:
                retValue = getMsgType();
                break;
            case 43:
                retValue = getPossDupFlag();
                break;
            case 49:
                retValue = getSenderCompID();
                break;
            case 50:
                retValue = getSenderSubID();
                break;
            case 52:
                retValue = getSendingTime();
                break;
            case 56:
                retValue = getTargetCompID();
                break;
            case 57:
                retValue = getTargetSubID();
                break;
            case 97:
                retValue = getPossResend();
                break;
            case 115:
                retValue = getOnBehalfOfCompID();
                break;
            case 116:
                retValue = getOnBehalfOfSubID();
                break;
            case 122:
                retValue = getOrigSendingTime();
                break;
            case 128:
                retValue = getDeliverToCompID();
                break;
            case 129:
                retValue = getDeliverToSubID();
                break;
            case 142:
                retValue = getSenderLocationID();
                break;
            case 143:
                retValue = getTargetLocationID();
                break;
            case 144:
                retValue = getOnBehalfOfLocationID();
                break;
            case 145:
                retValue = getDeliverToLocationID();
                break;
            default:
                retValue = super.getUserDefinedField(tag);
                break;
        }
        return retValue;
    }

    public void setRawString(final String rawString)
    {
        this.rawString = rawString;
    }

    public String getRawString()
    {
        return rawString;
    }

    /**
     * A null or blank stored string falls back to building from the current fields.
     */
    public String toRawString()
    {
        if (!StringUtils.isNullOrWhitespace(rawString))
            return rawString;
        return createRawString();
    }

    public boolean persist()
    {
        return persist;
    }

    public void setPersist(final boolean persist)
    {
        this.persist = persist;
    }

    /**
     * Output holds only what the parent's header and footer writers produce for the current
     * MsgType.
     */
    protected String createRawString()
    {
        final StringBuffer sb = new StringBuffer();

        writeRawHeader(MsgType, sb);
        writeRawFooter(sb);

        return sb.toString();
    }

    /**
     * Create CustomMessage from Map of tag=value pairs, and will use tag 35 as fixMsgType
     */
    public static CustomMessage createCustomMessage(final Map<Integer, String> tags, final String destination) throws Exception
    {
        final CustomMessage customMsg = new CustomMessage();

        // Tag 35 replaces the "U" placeholder only when non-empty; the loop below still stores it
        // like every other entry.
        final String msgType = tags.get(35);
        if (msgType != null && msgType.length() > 0)
        {
            customMsg.setMsgType(msgType);
        }

        for (final int tag: tags.keySet())
        {
            customMsg.setUserDefinedField(tag, tags.get(tag));
        }

        // Comp IDs are filled in for the given destination before the timestamps are applied.
        ZConnection.getInstance().getRemoteTable().setCompIDs(customMsg, 2, destination);

        // One timestamp is used for both SendingTime and tag 60, so the two always match.
        final String time = Dates.getFixUtcTimestamp();
        customMsg.SendingTime = time;
        customMsg.setUserDefinedField(TRANSACTTIME_TAG, time);

        return customMsg;
    }

    @Override
    protected void writeRawTag(final String tag, final String value, final StringBuffer sb)
    {
        // Tags starting with "-" are never written here; toPersistString appends them separately.
        if (tag.startsWith("-"))
        {
            return;
        }

        // Null and empty values are omitted; each written pair ends with the SOH character '\001'.
        if (value != null)
        {
            if (value.length() > 0)
            {
                sb.append(tag);
                sb.append(value);
                sb.append('\001');
            }
        }
    }

    @Override
    protected void writeRawDoubleTag(final String tag, final double value, final StringBuffer sb)
    {
        if (tag.startsWith("-"))
        {
            return;
        }

        // NaN marks an unset double and is omitted.
        if (!Double.isNaN(value))
        {
            String lValueString = Double.toString(value);
            final String E = "E";
            if (lValueString.contains(E))
            {
                // Expands scientific notation using a pattern padded with '#' to the string length
                // plus the exponent. E.g. 1.0E-5 gives "1.0E-5" (length 6) and exponent 5, so the
                // pattern is "0.0########" and the output is "0.00001". 1.0E10 gives pattern
                // "0.0#############" and output "10000000000.0".
                lValueString = new DecimalFormat(org.apache.commons.lang.StringUtils.rightPad("0.0", lValueString.length() +
                        Math.abs(Integer.parseInt(org.apache.commons.lang.StringUtils.substringAfter(lValueString,
                                E)))
                        , '#')).format(value);
            }
            sb.append(tag).append(lValueString).append('\001');
        }
    }

    @Override
    protected void writeRawIntTag(final String tag, final long value, final StringBuffer sb)
    {
        if (tag.startsWith("-"))
        {
            return;
        }

        // -1 is treated as unset and omitted.
        if (value != -1)
        {
            sb.append(tag);
            sb.append(value);
            sb.append('\001');
        }
    }

    public String toPersistString()
    {
        // Appends the "-"-prefixed fields, which the raw writers skip, after the normal raw
        // string.
        final StringBuffer sb = new StringBuffer(toRawString());
        sb.append(getUserDefinedFieldsInstance().getNegativeUDFTagsAsRawString());
        return sb.toString();
    }
}
