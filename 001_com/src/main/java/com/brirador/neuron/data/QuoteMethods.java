/*
 * Defines the columns of quote tables as QuoteAccessMethod constants, each reading one field of a
 * Quote row. Numeric getters box primitives into the Double, Integer or Long declared as the
 * column class. The eight editable columns write in two steps: they update the Quote in place,
 * then send SecurityMaster.getInstance() an EditSecurity keyed by symbol that carries only that
 * one field. The static block registers one list of all eighteen columns for both order-entry and
 * quote tables.
 */
package com.brirador.neuron.data;

import com.brirador.base.EditSecurity;
import com.brirador.base.IPTSData;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.SecurityMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuoteMethods {
    private QuoteMethods() { }

    /**
     * The last constructor argument is the editable flag; read-only columns such as this one pass
     * false and override only getValue.
     */
    public static final QuoteAccessMethod SYMBOL = new QuoteAccessMethod("Symbol", "quote.getSymbol()", String.class, 0, false) {
        public Object getValue(Object o) {
            return ((Quote)o).getSymbol();
        }
    };

    public static final QuoteAccessMethod CURRENCY = new QuoteAccessMethod("Currency", "quote.getCurrency()", String.class, 0, true) {
        public Object getValue(Object o) {
            return ((Quote)o).getCurrency();
        }
        // An unchanged value returns early, so no EditSecurity is sent; since equals is called on
        // the new value, it must be a non-null String.
        public void setValue(Object o, Object value) throws Exception {
            Quote quote = (Quote)o;
            String currency = (String)value;
            if (currency.equals(quote.getCurrency()))
                return;
            // The local Quote is changed before the security master is told, so if editSecurity
            // throws, the Quote already holds the new currency.
            quote.setCurrency(currency);
            // The EditSecurity is built for this symbol and sets only the currency, so only that
            // field is sent.
            EditSecurity editSec = new EditSecurity(quote.getSymbol());
            editSec.setCurrency(currency);
            SecurityMaster.getInstance().editSecurity(editSec);
        }
    };

    public static final QuoteAccessMethod OPEN = new QuoteAccessMethod("Open", "quote.getOpen()", Double.class, 3, false) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getOpen());
        }
    };

    public static final QuoteAccessMethod PRIOR_CLOSE = new QuoteAccessMethod("PrClose", "quote.getPriorClose()", Double.class, 3, false) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getPriorClose());
        }
    };

    public static final QuoteAccessMethod LAST = new QuoteAccessMethod("Last", "quote.getLast()", Double.class, 3, false) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getLast());
        }
    };

    public static final QuoteAccessMethod BID = new QuoteAccessMethod("Bid", "quote.getBid()", Double.class, 3, false) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getBid());
        }
    };

    public static final QuoteAccessMethod ASK = new QuoteAccessMethod("Ask", "quote.getAsk()", Double.class, 3, false) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getAsk());
        }
    };

    /**
     * The sizes and volume are boxed as Integer or Long to match the declared column class, with a
     * format of 2 instead of the 3 used for prices.
     */
    public static final QuoteAccessMethod BID_SIZE = new QuoteAccessMethod("BidSize", "quote.getBidSize()", Integer.class, 2, false) {
        public Object getValue(Object o) {
            return new Integer(((Quote)o).getBidSize());
        }
    };

    public static final QuoteAccessMethod ASK_SIZE = new QuoteAccessMethod("AskSize", "quote.getAskSize()", Integer.class, 2, false) {
        public Object getValue(Object o) {
            return new Integer(((Quote)o).getAskSize());
        }
    };

    public static final QuoteAccessMethod VOLUME = new QuoteAccessMethod("Volume", "quote.getVolume()", Long.class, 2, false) {
        public Object getValue(Object o) {
            return new Long(((Quote)o).getVolume());
        }
    };

    public static final QuoteAccessMethod TICK_SIZE = new QuoteAccessMethod("TickSize", "quote.getTickSize()", Double.class, 3, true) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getTickSize());
        }

        // A tick size of 0 is ignored, as is an exactly equal value: 0.01 on a quote already at
        // 0.01 does nothing, while 0.05 updates it. Negative sizes pass this check.
        public void setValue(Object o, Object value) throws Exception {
            Quote quote = (Quote)o;
            double size = ((Double)value).doubleValue();
            if (size == 0 || quote.getTickSize() == size)
                return;
            quote.setTickSize(size);
            EditSecurity editSec = new EditSecurity(quote.getSymbol());
            editSec.setTickSize(size);
            SecurityMaster.getInstance().editSecurity(editSec);
        }
    };

    public static final QuoteAccessMethod SECTOR = new QuoteAccessMethod("Sector", "quote.getSector()", String.class, 0, true) {
        public Object getValue(Object o) {
            return ((Quote)o).getSector();
        }
        // Same steps as CURRENCY: skip when equal, update the Quote, then send a sector-only edit;
        // the value must be a non-null String.
        public void setValue(Object o, Object value) throws Exception {
            Quote quote = (Quote)o;
            String sector = (String)value;
            if (sector.equals(quote.getSector()))
                return;
            quote.setSector(sector);
            EditSecurity editSec = new EditSecurity(quote.getSymbol());
            editSec.setSector(sector);
            SecurityMaster.getInstance().editSecurity(editSec);
        }
    };

    public static final QuoteAccessMethod INDUSTRY = new QuoteAccessMethod("Industry", "quote.getIndustry()", String.class, 0, true) {
        public Object getValue(Object o) {
            return ((Quote)o).getIndustry();
        }
        // Same steps as SECTOR, applied to the industry field.
        public void setValue(Object o, Object value) throws Exception {
            Quote quote = (Quote)o;
            String industry = (String)value;
            if (industry.equals(quote.getIndustry()))
                return;
            quote.setIndustry(industry);
            EditSecurity editSec = new EditSecurity(quote.getSymbol());
            editSec.setIndustry(industry);
            SecurityMaster.getInstance().editSecurity(editSec);
        }
    };

    public static final QuoteAccessMethod EXCHANGE_RATE = new QuoteAccessMethod("ExchRate", "quote.getExchangeRate()", Double.class, 3, true) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getExchangeRate());
        }
        // There is no range check: any rate that differs from the current one by exact double
        // comparison is applied and sent, including 0 or a negative value.
        public void setValue(Object o, Object value) throws Exception {
            Quote quote = (Quote)o;
            double rate = ((Double)value).doubleValue();
            if (quote.getExchangeRate() == rate)
                return;
            quote.setExchangeRate(rate);
            EditSecurity editSec = new EditSecurity(quote.getSymbol());
            editSec.setExchangeRate(rate);
            SecurityMaster.getInstance().editSecurity(editSec);
        }
    };

    public static final QuoteAccessMethod MULTIPLIER = new QuoteAccessMethod("Multiplier", "quote.getMultiplier()", Double.class, 3, true) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getMultiplier());
        }
        // Like EXCHANGE_RATE, any differing value, zero included, is applied and sent.
        public void setValue(Object o, Object value) throws Exception {
            Quote quote = (Quote)o;
            double multiplier = ((Double)value).doubleValue();
            if (quote.getMultiplier() == multiplier)
                return;
            quote.setMultiplier(multiplier);
            EditSecurity editSec = new EditSecurity(quote.getSymbol());
            editSec.setMultiplier(multiplier);
            SecurityMaster.getInstance().editSecurity(editSec);
        }
    };

    public static final QuoteAccessMethod PRICE_MULTIPLIER = new QuoteAccessMethod("PriceMult", "quote.getPriceMultiplier()", Double.class, 3, true) {
        public Object getValue(Object o) {
            return new Double(((Quote)o).getPriceMultiplier());
        }
        // Same steps as MULTIPLIER, applied through setPriceMultiplier.
        public void setValue(Object o, Object value) throws Exception {
            Quote quote = (Quote)o;
            double multiplier = ((Double)value).doubleValue();
            if (quote.getPriceMultiplier() == multiplier)
                return;
            quote.setPriceMultiplier(multiplier);
            EditSecurity editSec = new EditSecurity(quote.getSymbol());
            editSec.setPriceMultiplier(multiplier);
            SecurityMaster.getInstance().editSecurity(editSec);
        }
    };

    public static final QuoteAccessMethod LOT_SIZE = new QuoteAccessMethod("Lot_Size", "quote.getLotSize()", Integer.class, 2, true) {
        public Object getValue(Object o) {
            return new Integer(((Quote)o).getLotSize());
        }

        // The value must be an Integer, and lot sizes must be positive: 0 or -100 return without
        // change, 100 on a quote already at 100 also returns, and 200 updates the Quote and sends
        // the edit.
        public void setValue(Object o, Object value) throws Exception {
            Quote quote = (Quote)o;
            int size = ((Integer)value).intValue();
            if (size <= 0 || quote.getLotSize() == size)
                return;
            quote.setLotSize(size);
            EditSecurity editSec = new EditSecurity(quote.getSymbol());
            editSec.setLotSize(size);
            SecurityMaster.getInstance().editSecurity(editSec);
        }
    };

    public static final QuoteAccessMethod DISPLAY_NAME = new QuoteAccessMethod("Display Name", "quote.getDisplayName()", String.class, 0, false) {
        public Object getValue(Object o) {
            return ((Quote)o).getDisplayName();
        }
    };

    /**
     * The order of this array is the order of the registered list.
     */
    public static final QuoteAccessMethod[] QUOTE_COLUMNS =
    {
        SYMBOL,
        DISPLAY_NAME,
        LAST,
        BID,
        ASK,
        BID_SIZE,
        ASK_SIZE,
        VOLUME,
        OPEN,
        PRIOR_CLOSE,
        SECTOR,
        INDUSTRY,
        CURRENCY,
        EXCHANGE_RATE,
        MULTIPLIER,
        TICK_SIZE,
        PRICE_MULTIPLIER,
        LOT_SIZE
    };

    static {
        // the same columns are registered for two table types
        List columns = new ArrayList(Arrays.asList(QUOTE_COLUMNS));
        // The same list instance is passed for both IPTSData.ORDER_ENTRY and IPTSData.QUOTE. As in
        // PositionMethods, this block must follow all constants so that none is null.
        AccessMethodUtilities.registerMethods(IPTSData.ORDER_ENTRY, columns);
        AccessMethodUtilities.registerMethods(IPTSData.QUOTE, columns);
    }
}
