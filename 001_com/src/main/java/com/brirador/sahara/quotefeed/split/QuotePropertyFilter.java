/*
 * Gates field-by-field updates to a Quote so that a caller can choose whether a given source is
 * allowed to change it. Callers hold a QuotePropertyFilter and route every setter through it. Each
 * setter takes the target Quote plus the new value, and fireQuoteUpdated takes the Ticker to
 * notify. PRIMARY forwards each call to the Quote or Ticker method of the same name. SECONDARY
 * drops every call, so a source that writes through it leaves the quote and its listeners
 * untouched. The constructor is private, so PRIMARY and SECONDARY are the two instances the class
 * defines.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.Ticker;

/******************************************************************************
 * Used to filter which Quotes get updated
 *****************************************************************************/
public abstract class QuotePropertyFilter
{
    /**
     * Pass-through filter: each method calls the Quote setter of the same name with the same
     * argument, and fireQuoteUpdated calls Ticker.fireQuoteUpdated. Any validation, parsing or
     * change detection is therefore whatever Quote and Ticker do themselves, not something added
     * here. A caller using PRIMARY gets the same effect as calling the Quote directly.
     */
    public static final QuotePropertyFilter PRIMARY = new QuotePropertyFilter()
    {
        public void setAsk(Quote q, double newAsk)
        {
            q.setAsk(newAsk);
        }

        // The String overloads hand the raw text to the matching Quote String setter rather than
        // converting it here, so how text such as an empty value is handled is decided by Quote.
        public void setAsk(Quote q, String newAsk)
        {
            q.setAsk(newAsk);
        }

        public void setAskExchange(Quote q, String newAskExchange)
        {
            q.setAskExchange(newAskExchange);
        }

        public void setAskSize(Quote q, int newAskSize)
        {
            q.setAskSize(newAskSize);
        }

        public void setAskSize(Quote q, String newAskSize)
        {
            q.setAskSize(newAskSize);
        }

        public void setBid(Quote q, double newBid)
        {
            q.setBid(newBid);
        }

        public void setBid(Quote q, String newBid)
        {
            q.setBid(newBid);
        }

        public void setBidExchange(Quote q, String newBidExchange)
        {
            q.setBidExchange(newBidExchange);
        }

        public void setBidSize(Quote q, int newBidSize)
        {
            q.setBidSize(newBidSize);
        }

        public void setBidSize(Quote q, String newBidSize)
        {
            q.setBidSize(newBidSize);
        }

        public void setCurrency(Quote q, String newCurrency)
        {
            q.setCurrency(newCurrency);
        }

        public void setDayHigh(Quote q, double newDayHigh)
        {
            q.setDayHigh(newDayHigh);
        }

        public void setDayHigh(Quote q, String newDayHigh)
        {
            q.setDayHigh(newDayHigh);
        }

        public void setDayLow(Quote q, double newDayLow)
        {
            q.setDayLow(newDayLow);
        }

        public void setDayLow(Quote q, String newDayLow)
        {
            q.setDayLow(newDayLow);
        }

        public void setDisplayName(Quote q, String newDisplayName)
        {
            q.setDisplayName(newDisplayName);
        }

        public void setExchangeRate(Quote q, double newExchangeRate)
        {
            q.setExchangeRate(newExchangeRate);
        }

        public void setExchangeRateMode(Quote q, int newExchangeRateMode)
        {
            q.setExchangeRateMode(newExchangeRateMode);
        }

        public void setIndustry(Quote q, String newIndustry)
        {
            q.setIndustry(newIndustry);
        }

        public void setLast(Quote q, double newLast)
        {
            q.setLast(newLast);
        }

        public void setLast(Quote q, String newLast)
        {
            q.setLast(newLast);
        }

        public void setLastExchange(Quote q, String newLastExchange)
        {
            q.setLastExchange(newLastExchange);
        }

        public void setLastSize(Quote q, int newLastSize)
        {
            q.setLastSize(newLastSize);
        }

        public void setLastSize(Quote q, String newLastSize)
        {
            q.setLastSize(newLastSize);
        }

        public void setLotSize(Quote q, int newLotSize)
        {
            q.setLotSize(newLotSize);
        }

        public void setMultiplier(Quote q, double newMultiplier)
        {
            q.setMultiplier(newMultiplier);
        }

        public void setOpen(Quote q, double newOpen)
        {
            q.setOpen(newOpen);
        }

        public void setOpen(Quote q, String newOpen)
        {
            q.setOpen(newOpen);
        }

        public void setPriceMultiplier(Quote q, double newPriceMultiplier)
        {
            q.setPriceMultiplier(newPriceMultiplier);
        }

        public void setPriorClose(Quote q, double newPriorClose)
        {
            q.setPriorClose(newPriorClose);
        }

        public void setPriorClose(Quote q, String newPriorClose)
        {
            q.setPriorClose(newPriorClose);
        }

        public void setSector(Quote q, String newSector)
        {
            q.setSector(newSector);
        }

        public void setTickSize(Quote q, double newTickSize)
        {
            q.setTickSize(newTickSize);
        }

        public void setType(Quote q, int newType)
        {
            q.setType(newType);
        }

        // Generic field write keyed by a field identifier, forwarded unchanged to Quote.setValue.
        // It lets a feed update a field that has no dedicated setter in this filter.
        public void setValue(Quote q, String fieldID, String value)
        {
            q.setValue(fieldID, value);
        }

        public void setVolume(Quote q, long newVolume)
        {
            q.setVolume(newVolume);
        }

        public void setVolume(Quote q, String newVolume)
        {
            q.setVolume(newVolume);
        }

        // Forwarding the update event is part of the filter, so a source routed through SECONDARY
        // also raises no event for the ticker.
        public void fireQuoteUpdated(Ticker t)
        {
            t.fireQuoteUpdated();
        }
    };

    /**
     * Blocking filter: every method body is empty, so values passed in are discarded and the Quote
     * keeps its previous state. Used where a source may deliver data that must not overwrite the
     * quote being maintained by the primary source.
     */
    public static final QuotePropertyFilter SECONDARY = new QuotePropertyFilter()
    {
        public void setAsk(Quote q, double newAsk)
        {

        }

        public void setAsk(Quote q, String newAsk)
        {

        }

        public void setAskExchange(Quote q, String newAskExchange)
        {

        }

        public void setAskSize(Quote q, int newAskSize)
        {

        }

        public void setAskSize(Quote q, String newAskSize)
        {

        }

        public void setBid(Quote q, double newBid)
        {

        }

        public void setBid(Quote q, String newBid)
        {

        }

        public void setBidExchange(Quote q, String newBidExchange)
        {

        }

        public void setBidSize(Quote q, int newBidSize)
        {

        }

        public void setBidSize(Quote q, String newBidSize)
        {

        }

        public void setCurrency(Quote q, String newCurrency)
        {

        }

        public void setDayHigh(Quote q, double newDayHigh)
        {

        }

        public void setDayHigh(Quote q, String newDayHigh)
        {

        }

        public void setDayLow(Quote q, double newDayLow)
        {

        }

        public void setDayLow(Quote q, String newDayLow)
        {

        }

        public void setDisplayName(Quote q, String newDisplayName)
        {

        }

        public void setExchangeRate(Quote q, double newExchangeRate)
        {

        }

        public void setExchangeRateMode(Quote q, int newExchangeRateMode)
        {

        }

        public void setIndustry(Quote q, String newIndustry)
        {

        }

        public void setLast(Quote q, double newLast)
        {

        }

        public void setLast(Quote q, String newLast)
        {

        }

        public void setLastExchange(Quote q, String newLastExchange)
        {

        }

        public void setLastSize(Quote q, int newLastSize)
        {

        }

        public void setLastSize(Quote q, String newLastSize)
        {

        }

        public void setLotSize(Quote q, int newLotSize)
        {

        }

        public void setMultiplier(Quote q, double newMultiplier)
        {

        }

        public void setOpen(Quote q, double newOpen)
        {

        }

        public void setOpen(Quote q, String newOpen)
        {

        }

        public void setPriceMultiplier(Quote q, double newPriceMultiplier)
        {

        }

        public void setPriorClose(Quote q, double newPriorClose)
        {

        }

        public void setPriorClose(Quote q, String newPriorClose)
        {

        }

        public void setSector(Quote q, String newSector)
        {

        }

        public void setTickSize(Quote q, double newTickSize)
        {

        }

        public void setType(Quote q, int newType)
        {

        }

        public void setValue(Quote q, String fieldID, String value)
        {

        }

        public void setVolume(Quote q, long newVolume)
        {

        }

        public void setVolume(Quote q, String newVolume)
        {

        }

        // Suppressing the event as well keeps listeners from being told of an update that, through
        // this filter, never happened.
        public void fireQuoteUpdated(Ticker t)
        {

        }
    };

    /**
     * Private, so code outside this class cannot subclass it, and the set of filters stays limited
     * to the two constants above.
     */
    private QuotePropertyFilter()
    {

    }

    /**
     * Each abstract setter mirrors one Quote setter, taking the target quote first. A new Quote
     * field needs a new abstract method here plus an implementation in both PRIMARY and SECONDARY,
     * or the anonymous classes will not compile.
     */
    public abstract void setAsk(Quote q, double newAsk);

    public abstract void setAsk(Quote q, String newAsk);

    public abstract void setAskExchange(Quote q, String newAskExchange);

    public abstract void setAskSize(Quote q, int newAskSize);

    public abstract void setAskSize(Quote q, String newAskSize);

    public abstract void setBid(Quote q, double newBid);

    public abstract void setBid(Quote q, String newBid);

    public abstract void setBidExchange(Quote q, String newBidExchange);

    public abstract void setBidSize(Quote q, int newBidSize);

    public abstract void setBidSize(Quote q, String newBidSize);

    public abstract void setCurrency(Quote q, String newCurrency);

    public abstract void setDayHigh(Quote q, double newDayHigh);

    public abstract void setDayHigh(Quote q, String newDayHigh);

    public abstract void setDayLow(Quote q, double newDayLow);

    public abstract void setDayLow(Quote q, String newDayLow);

    public abstract void setDisplayName(Quote q, String newDisplayName);

    public abstract void setExchangeRate(Quote q, double newExchangeRate);

    public abstract void setExchangeRateMode(Quote q, int newExchangeRateMode);

    public abstract void setIndustry(Quote q, String newIndustry);

    public abstract void setLast(Quote q, double newLast);

    public abstract void setLast(Quote q, String newLast);

    public abstract void setLastExchange(Quote q, String newLastExchange);

    public abstract void setLastSize(Quote q, int newLastSize);

    public abstract void setLastSize(Quote q, String newLastSize);

    public abstract void setLotSize(Quote q, int newLotSize);

    public abstract void setMultiplier(Quote q, double newMultiplier);

    public abstract void setOpen(Quote q, double newOpen);

    public abstract void setOpen(Quote q, String newOpen);

    public abstract void setPriceMultiplier(Quote q, double newPriceMultiplier);

    public abstract void setPriorClose(Quote q, double newPriorClose);

    public abstract void setPriorClose(Quote q, String newPriorClose);

    public abstract void setSector(Quote q, String newSector);

    public abstract void setTickSize(Quote q, double newTickSize);

    public abstract void setType(Quote q, int newType);

    /**
     * fieldID selects which quote field value is written to. The filter does not interpret either
     * string.
     */
    public abstract void setValue(Quote q, String fieldID, String value);

    public abstract void setVolume(Quote q, long newVolume);

    public abstract void setVolume(Quote q, String newVolume);

    /**
     * Called after a batch of setter calls, so the ticker is notified once the quote has been
     * updated rather than once per field.
     */
    public abstract void fireQuoteUpdated(Ticker t);
}
