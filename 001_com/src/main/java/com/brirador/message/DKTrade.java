/*
 * Holds a message of MsgType "Q" whose order, execution, security, side, quantity, price, reason
 * and text tags live in named fields. The string constructor walks tokens much like the generic
 * parser. Groups in the spec for the pair and type "Q" go to repeatingGroups, the listed tags go
 * to fields, and the rest go to the parent's setField. setUserDefinedField routes the same tags to
 * the same fields for later updates, and toRawString writes them back between header and footer.
 * The quantities are objects owned by the instance and updated in place, so copy transfers their
 * values.
 */
package com.brirador.message;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.neuron.client.IData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.FormatUtil;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.util.Vector;

/**
 * File containing an implementation of a DKTrade
 */
public class DKTrade extends SymbolMessage implements IData
{
    /**
     * Codes for the DKReason field, tag 127.
     */
    public interface DKREASON
    {
        String UNKNOWN_SYMBOL = "A";
        String WRONG_SIDE = "B";
        String QUANTITY_EXCEEDS_ORDER = "C";
        String NO_MATCHING_ORDER = "D";
        String PRICE_EXCEEDS_LIMIT = "E";
        String CALCULATION_DIFFERENCE = "F";
        String OTHER = "Z";
    }

    public String OrderID = "";
    public String ExecID = "";
    public String DKReason = "";
    public String SecurityType = "";
    public String SecurityExchange = "";
    public String Issuer = "";
    public String SecurityDesc = "";
    public String Side = "";
    /**
     * The three quantities start at zero and are never reassigned; parsing and setters write
     * values into these objects.
     */
    private IQuantity OrderQty = Quant.createZeroQuantity();
    private IQuantity CashOrderQty = Quant.createZeroQuantity();
    private IQuantity LastShares = Quant.createZeroQuantity();
    /**
     * Unparsable tag 31 text leaves 0.0, per the default passed to parseDouble.
     */
    public double LastPx = 0.0;
    public String Text = "";

    /**
     * Default constructor.
     * MsgType will be set to 'Q' for DK.
     */
    public DKTrade()
    {
        super();
        // Fixes the type to "Q" for messages built field by field.
        setMsgType("Q");
    }

    /**
     * Construct DKTrade from fix string.
     *
     * @param fixMsg - "|" delimited tag=value pair string.
     */
    public DKTrade(final String fixMsg)
    {
        // The pipe is pre-escaped because this constructor splits with the delimiter as a regex.
        this(fixMsg, "\\|");
    }

    public DKTrade(final String fixMsg, final String delim)
    {
        // delim is interpreted as a regular expression; it is also passed as-is to
        // parseCompIDPair.
        final String[] tokens = fixMsg.split(delim);

        String Value;
        int index;
        int fixIndex = 0;
        int i = 0;
        CompIDPair pair;
        com.aldavio.message.spec.Message message;
        {
            pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
            // Precondition: a spec must exist for this pair and type "Q", since it is dereferenced
            // below without a null check.
            message = RepeatingGroupManager.getInstance().getMessage(pair, "Q");
        }
        while (i < tokens.length)
        {
            final String token = tokens[i];
            index = token.indexOf('=');
            // Tokens lacking '=' are logged and skipped before any tag parsing is attempted.
            if (index == -1)
            {
                Log.error(getClass().getName(), "constructor", "Error in setFields " + token + ". \"=\" cannot be found in fixMsg:" + fixMsg);
                i++;
                continue;
            }

            try
            {
                fixIndex = Integer.parseInt(token.substring(0, index));
                Value = StringUtils.intern(token.substring(index + 1));
            }
            catch (final Exception e)
            {
                Log.error(getClass().getName(), "Error in setFields for tag:" + token.substring(0, index) + " in fixMsg:" + fixMsg, e);
                i++;
                continue;
            }

            final MessageField msgField = message.getMessageField(fixIndex);
            if (msgField != null && msgField.field instanceof Group)
            {
                final Group parent = (Group) msgField.field;
                final Integer repeatNo;
                // A non-numeric count is logged and only that token is skipped; the following
                // tokens are read as ordinary tags.
                try
                {
                    repeatNo = Integer.parseInt(Value);
                }
                catch (final NumberFormatException e)
                {
                    Log.error(getClass().getName(), "constructor", "Invalid repeating group count " + Value +
                            " for tag:" + fixIndex + " in fixMsg:" + fixMsg);
                    i++;
                    continue;
                }
                // Each group entry needs at least one token, so the count is bounded by the tokens
                // remaining after this one.
                if (repeatNo.intValue() < 0 || repeatNo.intValue() > tokens.length - i - 1)
                {
                    Log.error(getClass().getName(), "constructor", "Invalid repeating group count " + Value +
                            " for tag:" + fixIndex + " in fixMsg:" + fixMsg);
                    i++;
                    continue;
                }
                final IFixMessage[] fixMsgArray = new IFixMessage[repeatNo.intValue()];
                i++;
                final ParsingResult<Integer> result = MessageParser.createRepeatingGroup(tokens, i, parent, fixMsgArray);
                // Resume at the first token the group parser did not consume.
                i = result.getResult().intValue();
                if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR)
                {
                    final StringBuffer error = result.getErrorMessage();
                    Log.error(getClass().getName(), "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
                }

                repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
            }
            else
            {
                // These cases must stay in step with setUserDefinedField. Unlisted tags here go to
                // the parent's setField, not setUserDefinedField.
                switch (fixIndex)
                {
                    case 31:
                        LastPx = FormatUtil.parseDouble(Value, 0.0);
                        break;
                    case 32:
                        // parseQuantity writes into the existing LastShares object instead of
                        // returning a new one.
                        FormatUtil.parseQuantity(Value, LastShares);
                        break;
                    case 37:
                        OrderID = Value;
                        break;
                    case 38:
                        FormatUtil.parseQuantity(Value, OrderQty);
                        break;
                    case 54:
                        Side = Value;
                        break;
                    case 58:
                        Text = Value;
                        break;
                    case 106:
                        Issuer = Value;
                        break;
                    case 107:
                        SecurityDesc = Value;
                        break;
                    case 127:
                        DKReason = Value;
                        break;
                    case 152:
                        FormatUtil.parseQuantity(Value, CashOrderQty);
                        break;
                    case 167:
                        SecurityType = Value;
                        break;
                    case 207:
                        SecurityExchange = Value;
                        break;
                    case 17:
                        ExecID = Value;
                        break;
                    default:
                        super.setField(fixIndex, Value);
                        break;
                }
                i++;
            }
        }
    }

    /**
     * Incoming keys are qualified by sender, e.g. SenderCompID "ABC" and OrderID "123" give
     * "ABC.123"; outgoing keys use OrderID alone.
     */
    public String getIncomingTicketIdMapKey()
    {
        return SenderCompID + "." + OrderID;
    }

    public String getOutgoingTicketIdMapKey()
    {
        return OrderID;
    }

    /**
     * Copy all fields that have been set.
     */
    public Message copy()
    {
        // Parent fields are copied first. The quantities are transferred as double values into the
        // clone's own objects, so later changes to one message do not affect the other.
        final DKTrade cloned = new DKTrade();

        cloned.copy(this);

        cloned.OrderID = OrderID;
        cloned.ExecID = ExecID;
        cloned.DKReason = DKReason;
        cloned.SecurityType = SecurityType;
        cloned.SecurityExchange = SecurityExchange;
        cloned.Issuer = Issuer;
        cloned.SecurityDesc = SecurityDesc;
        cloned.Side = Side;
        cloned.OrderQty.setDouble(OrderQty.doubleValue());
        cloned.CashOrderQty.setDouble(CashOrderQty.doubleValue());
        cloned.LastShares.setDouble(LastShares.doubleValue());
        cloned.LastPx = LastPx;
        cloned.Text = Text;
        cloned.TicketID = TicketID;

        return cloned;
    }

    public short getType()
    {
        return DKTRADE;
    }

    /**
     * ExecID doubles as the unique identifier, so it is empty until tag 17 or setExecID supplies
     * it.
     */
    public String getUniqueID()
    {
        return ExecID;
    }

    public void setLastShares(final double lastShares)
    {
        this.LastShares.setDouble(lastShares);
    }

    public double getLastShares()
    {
        return LastShares.doubleValue();
    }

    public void setOrderQty(final double orderQty)
    {
        OrderQty.setDouble(orderQty);
    }

    public double getOrderQty()
    {
        return OrderQty.doubleValue();
    }

    public void setCashOrderQty(final double cashOrderQty)
    {
        CashOrderQty.setDouble(cashOrderQty);
    }

    public double getCashOrderQty()
    {
        return CashOrderQty.doubleValue();
    }

    /**
     * Same tag routing as the string constructor, except that unlisted tags go to the parent's
     * setUserDefinedField.
     */
    public void setUserDefinedField(final int tag, final String value)
    {
        switch (tag)
        {
            case 31:
                LastPx = FormatUtil.parseDouble(value, 0.0);
                break;
            case 32:
                FormatUtil.parseQuantity(value, LastShares);
                break;
            case 37:
                OrderID = value;
                break;
            case 38:
                FormatUtil.parseQuantity(value, OrderQty);
                break;
            case 54:
                Side = value;
                break;
            case 58:
                Text = value;
                break;
            case 106:
                Issuer = value;
                break;
            case 107:
                SecurityDesc = value;
                break;
            case 127:
                DKReason = value;
                break;
            case 152:
                FormatUtil.parseQuantity(value, CashOrderQty);
                break;
            case 167:
                SecurityType = value;
                break;
            case 207:
                SecurityExchange = value;
                break;
            case 17:
                ExecID = value;
                break;
            default:
                super.setUserDefinedField(tag, value);
                break;
        }
    }

    /**
     * Delegates to the connection's DK handling and returns its result.
     */
    public boolean send(final ZConnection zconn) throws Exception
    {
        return zconn.processOutgoingDKTrade(this);
    }

    /**
     * Gets the string representation of this message.
     */
    public String toRawString()
    {
        // Body tags are written in this fixed order after the header, with quantities and price
        // through their typed writers.
        final StringBuffer sb = new StringBuffer();

        writeRawHeader(MsgType, sb);

        writeRawTag("37=", OrderID, sb);
        writeRawTag("17=", ExecID, sb);
        writeRawTag("127=", DKReason, sb);
        writeRawTag("167=", SecurityType, sb);
        writeRawTag("207=", SecurityExchange, sb);
        writeRawTag("106=", Issuer, sb);
        writeRawTag("107=", SecurityDesc, sb);
        writeRawTag("54=", Side, sb);
        writeRawQuantityTag("38=", OrderQty, sb);
        writeRawQuantityTag("152=", CashOrderQty, sb);
        writeRawQuantityTag("32=", LastShares, sb);
        writeRawDoubleTag("31=", LastPx, sb);
        writeRawTag("58=", Text, sb);

        writeRawFooter(sb);

        return sb.toString();
    }

    /**
     * This message has no child data, so null is returned.
     */
    public Vector getChildren()
    {
        return null;
    }

    public String getOrderID()
    {
        return OrderID;
    }

    public void setOrderID(final String OrderID)
    {
        this.OrderID = OrderID;
    }

    public String getExecID()
    {
        return ExecID;
    }

    public void setExecID(final String ExecID)
    {
        this.ExecID = ExecID;
    }

    public String getDKReason()
    {
        return DKReason;
    }

    public void setDKReason(final String DKReason)
    {
        this.DKReason = DKReason;
    }
}
