package com.brirador.message;

import com.brirador.utils.StringUtils;

/**
 * QuoteCancel - FIX quote cancel message (MsgType Z).
 */

public class QuoteCancel extends AbstractQuoteRequest {

    public QuoteCancel() {
        super();
        setMsgType(StringUtils.intern("Z"));
    }

    /**
     * Constructs a QuoteCancel message given a QuoteCancel in FIX format.
     * Default delim = "|"
     * 
     * @param msg
     *            the QuoteCancel message.
     */
    public QuoteCancel(String msg) {
        // Passes an unescaped "|" to the parent. MsgType is set after super so that "Z" is the
        // final type.
        super(msg, "|");
        setMsgType(StringUtils.intern("Z"));
    }

    /**
     * Constructs a QuoteCancel message given a QuoteCancel in FIX format.
     */

    public QuoteCancel(String msg, String delim) {
        super(msg, delim);
        setMsgType(StringUtils.intern("Z"));
    }

    public Message copy() {
        // Parent fields are duplicated into a fresh instance, which already carries type "Z".
        QuoteCancel clone = new QuoteCancel();
        duplicate(clone);
        return clone;
    }

    public short getType() {
        return QUOTECANCEL;
    }
}
