package com.brirador.sahara.quotefeed.fx;

import com.brirador.message.AbstractMarketData;
import com.brirador.message.AbstractQuoteRequest;
import com.brirador.message.MarketDataRequest;
import com.brirador.message.QuoteMessage;
import com.brirador.message.QuoteRequest;
import com.brirador.message.SymbolMessage;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.split.SplitSymbolItem;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.utils.Log;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Default callback implementation that passes messages through unchanged.
 */
public class AbstractSplitFixCallBack implements ISplitFixCallBack {

    // TODO: get rid of this one day
    public static final java.util.regex.Pattern FXPattern = Pattern.compile("[A-Z]{3,}[/][A-Z]{3,}[\\.].*");

    /**
     *  Do any setup processing for the callback.
     * @param session the session for the callback
     */
    @Override
    public void setup(FXFixSetupParms session) {
    }

    /**
     *  Ignore handling application specific response.
     * @param message the message to handle
     * @return is the message handle correctly
     */
    @Override
    public boolean handleApplicationResponse(AbstractMarketData message) {
        // Every hook here is a pass-through default, so a subclass overrides only the hooks it
        // needs.
        return true;
    }

    /**
     *  See setup.
     */
    @Override
    public boolean logonRequest() {
        return true;
    }

    /**
     * Handle status change.
     * @param stat the new status
     */
    @Override
    public void statusChanged(IFixConnectionStatus stat) {
    }

    /**
     *  Intercept the request of the quote server and intercept to change.
     * @param sym the symbol item
     * @param qq the request to be sent to the server
     * @param reqs vector of requests
     * @return the possibly changed request
     */
    @Override
    public QuoteRequest requestSymbol(SplitSymbolItem sym, QuoteRequest qq, Vector reqs) {
        return qq;
    }

    /**
     * Intercept the request of the quote server and intercept to change.
     * @param sym the symbol item
     * @param qq the request to be sent to the server
     * @param reqs vector of requests
     * @return the possibly changed request
     */
    @Override
    public MarketDataRequest requestSymbol(SplitSymbolItem sym, MarketDataRequest qq, Vector reqs) {
        return qq;
    }

    /**
     * Intercept the cancel of a request to the quote server.
     * @param badReqID the request to cancel
     * @param msg the message that caused the cancel
     * @param moreInfo the quote id
     * @return the original message or a updated one
     */
    @Override
    public AbstractQuoteRequest cancelRequest(QuoteMessage badReqID, AbstractQuoteRequest msg, String moreInfo) {
        return msg;
    }

    /**
     * Intercept the cancel of a request to the quote server.
     * @param badReqID the request to cancel
     * @param msg the message that caused the cancel
     * @param moreInfo the quote id
     * @return the original message or a updated one
     */
    @Override
    public MarketDataRequest cancelRequest(AbstractMarketData badReqID, MarketDataRequest msg, String moreInfo) {
        return msg;
    }

    /**
     * Intercept the cancel of a request to the quote server.
     * @param badReqID the request to cancel
     * @param reqs vector of requests
     * @return null by default
     */
    @Override
    public MarketDataRequest cancelRequest(QuoteMessage badReqID, Vector reqs) {
        // This overload returns null rather than a request, unlike the other cancelRequest
        // overloads, which return msg unchanged.
        return null;
    }

    /**
     * Handle quote update message.
     * @param sym the symbol item
     * @param qq the message
     * @param lastTrade the quote
     * @return continue processing of the message
     */
    @Override
    public boolean onUpdate(SplitSymbolItem sym, QuoteMessage qq, Quote lastTrade) {
        return true;
    }

    /**
     * Handle update message.
     * @param sym the symbol item
     * @param qq the message
     * @param lastTrade the quote
     * @return continue processing of the message
     */
    @Override
    public boolean onUpdate(SplitSymbolItem sym, AbstractMarketData qq, Quote lastTrade) {
        return true;
    }

    /**
     * Intercept all symbol update message.
     * @param sym the symbol item
     * @param qq the message
     * @param msgType The FIX message type of the symbol message.
     * @return continue processing of the message
     */
    @Override
    public boolean onUpdate(SplitSymbolItem sym, SymbolMessage qq, char msgType) {
        // Unlike the other onUpdate overloads, this default returns false.
        return false;
    }


    /**
     * Intercept FIX messages and possibly translate them.
     * @param qq the message
     * @return the original qq or a translated one
     */
    @Override
    public AbstractMarketData translate(AbstractMarketData qq) {
        return qq;
    }

    /**
     * Intercept FIX messages and possibly translate them into a list of fix tags.
     * The default callback returns null.
     *
     * @param qq the old fix message
     * @param output as a vector of fix tags
     * @return null or a list of fix tags
     */
    @Override
    public Vector translate(AbstractMarketData qq, Vector output) {
        // Returns null, unlike the single-argument translate, which returns its input.
        return null;
    }

    /**
     * Checks whether a request may be created.
     *
     * @param si The requested symbol item.
     * @param mm Command request message.
     * @param qq The market data message.
     * @return true, if okay to process.
     */
    @Override
    public boolean createRequestCk(SplitSymbolItem si, MarketDataRequest mm, AbstractMarketData qq) {
        return true;
    }

    /**
     *  Customize how we want to do the level II.
     *  By default the level data is returned unchanged.
     * @param sym the symbol item
     * @param mkt the level data
     * @return the level data
     */
    @Override
    public Vector onFixUpLevel2(SplitSymbolItem sym, Vector mkt) {
        return mkt;
    }

    /**
     *  Called after an update is received for the symbol.
     * @param sym the symbol item
     */
    @Override
    public void onSpotUpdate(SplitSymbolItem sym) {
    }

    /**
     *  Fills in the bid and offer sizes from the band encoded after "_B" in the quote request ID.
     * @param symbol the symbol item holding the bands
     * @param fillInfo the update to fill the sizes into
     * @return the band
     */
    public static int fillInSize(SplitSymbolItem symbol, QuoteMessage fillInfo) {
        String bnd = null;
        int indx = 0;
        // indexOf runs outside the try, so a null QuoteReqID throws NullPointerException to the
        // caller.
        int off = fillInfo.QuoteReqID.indexOf("_B");
        try {
            if (off == -1) {
                // Without "_B", both sizes come from band 0 and the method returns 0.
                fillInfo.BidSize = symbol.getBands()[0];
                fillInfo.OfferSize = symbol.getBands()[0];
            } else {
                // Everything after the first "_B" is parsed. "Q12_B3" gives index 3, while
                // "Q_B1_B2" yields "1_B2", which fails to parse, leaving indx 0.
                bnd = fillInfo.QuoteReqID.substring(off + 2);
                indx = Integer.parseInt(bnd);
                // indx is assigned before the array access, so an out-of-range band still returns
                // that index even though the sizes were not filled.
                fillInfo.BidSize = symbol.getBands()[indx];
                fillInfo.OfferSize = symbol.getBands()[indx];
            }
        } catch (Exception ex) {
            // Parse and index failures are only logged at info level; BidSize and OfferSize keep
            // their previous values.
            Log.info(symbol.getKey(), "Update-Band", "band=" + bnd);
        }
        return indx;
    }
}
