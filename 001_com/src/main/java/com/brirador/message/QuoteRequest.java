/*
 * A quote request (type "R") that leaves parsing and field copying to AbstractQuoteRequest. It
 * gives new requests a generated ID and changes how integer and quantity tags are written: -1 and
 * NaN are left out, while -99 is written as the literal -1.
 */
package com.brirador.message;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.utils.StringUtils;

public class QuoteRequest extends AbstractQuoteRequest
{
    /**
     * Only the no-arg constructor generates a QuoteReqID through createID; the int constructor
     * sets just the type.
     */
    public QuoteRequest()
    {
        QuoteReqID = createID();
        MsgType = StringUtils.intern("R");
    }

    public QuoteRequest(String fixMsg)
    {
        super(fixMsg, "|");
    }

    public QuoteRequest(String fixMsg, String delim)
    {
        super(fixMsg, delim);
    }

    public QuoteRequest(int l_source)
    {
        MsgType = StringUtils.intern("R");
    }

    /**
     * -1 means omit the tag. -99 writes a real -1, so writeRawIntTag("X=", -99, sb) appends "X=-1"
     * followed by the SOH byte 0x01.
     */
    protected void writeRawIntTag(String tag, long l_value, StringBuffer sb)
    {
        if (l_value == -1) return;

        sb.append(tag);
        if (l_value == -99)
            sb.append("-1");
        else
            sb.append(l_value);
        sb.append((char) 0x01);
    }

    /**
     * The quantity gets the same rules as integers, plus NaN is omitted; other values are
     * formatted by Quant.getFixQuantityInString.
     */
    protected void writeRawQuantityTag(String tag, IQuantity qt_value, StringBuffer sb)
    {
        if (Quant.equals(qt_value.doubleValue(), -1)) return;
        else if (Double.isNaN(qt_value.doubleValue())) return;
        sb.append(tag);
        double d_value = qt_value.doubleValue();
        if (Quant.equals(d_value, -99))
            sb.append("-1");
        else
            sb.append(Quant.getFixQuantityInString(qt_value.doubleValue()));
        sb.append((char) 0x01);
    }

    /**
     * duplicate fills a fresh request built by the no-arg constructor.
     */
    public Message copy()
    {
        QuoteRequest quotereq = new QuoteRequest();
        duplicate(quotereq);
        return quotereq;
    }

    public short getType()
    {
        return QUOTEREQUEST;
    }
}
