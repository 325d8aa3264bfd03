package com.brirador.sahara.quotefeed.fx;

import com.brirador.message.CustomMessage;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.ClorderID;
import com.aldavio.message.IFixMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the parent class for classes for wrapping the fx quote request/ market
 * data request
 *
 * The createRawString method will return a raw fix string
 * for this message
 *
 */
public abstract class AbstractFXQuoteRequest extends CustomMessage implements IFXQuoteRequest {

    /**
     * Name used as the class label in log calls.
     */
    static final String CLASSNAME = "AbstractFXQuoteRequest";


    // This is used to create a request ID if ClorderID cannot provide one
    protected static SimpleDateFormat _formatter = new SimpleDateFormat("_D_HHmmss_");

    /** Counter used to create a date based Request ID */
    protected static int counter = 0;

    /** Trader ID for this request */
    protected String traderID;

    /**
     * A flag indicating whether this request is for RFQ or
     * streaming quote
     */
    protected boolean isRFQ;

    /** whether it is contra request */
    protected boolean isContra = false;

    /** providers mapped to their list of execbrokers */
    protected Map<String, List<String>> providerList = new HashMap<>(10);

    /** Any additional information passed by caller */
    protected HashMap<String, String> addInfo = new HashMap<>(10);

    /** stores all of the requestLegs that are being sent in */
    protected Set<IFXRequestLeg> requestLegs = new LinkedHashSet<>(5);

    /** Subscriber for Level II quotes */
    protected ILevel2EventSubscriber subscriber;

    // the symbol actually used in sending the request.
    protected String effectiveSymbol;

    /**
     * Initializes this message
     */
    public AbstractFXQuoteRequest () {
        // Runs CustomMessage initialization first, because the setters below store their values in
        // its user-defined fields.
        super();

        /*
         * We do not want this object to be persisted
         */
        this.setPersist(false);
        
        // set the requestId to a newly created one
        this.setRequestID(this.createRequestID());
        
        // Defaults tag 146 (NoRelatedSym) to 1, so the R/Z writer emits 146=1 unless a caller sets
        // 0 or less to clear it.
        setNumRelatedSymbols(1);
    }

    /**
     * Returns the FXRequestType that signifies a register type
     *
     * @return IFXQuoteRequest.FXRequestType the type that signifies a register
     */
    public static FXRequestType getRegisterType() {
        return FXRequestType.REGISTER;
    }

    /**
     * Returns the FXRequestType that signifies a unregister type
     *
     * @return IFXQuoteRequest.FXRequestType the type that signifies a unregister
     */
    public static FXRequestType getUnRegisterType() {
        return FXRequestType.UNREGISTER;
    }

    /**
     * Gets the symbol for this quote request.
     * It is the effective symbol.
     * @return the symbol for this quote request.
     */
    @Override
    public String getSymbol() {
    	// This returns the subclass's effective symbol, while setSymbol and getBaseSymbol work on
    	// the untranslated tag 55.
    	return getEffectiveSymbol();
    }

    /**
     * Sets the symbol for this quote request.
     */
    @Override
    public void setSymbol(String symbol) {
    	// Null, empty and whitespace-only symbols are rejected before tag 55 is touched, so a
    	// failed call leaves the old symbol in place.
    	if (StringUtils.isNullOrWhitespace(symbol)) 	{
    		throw new IllegalArgumentException("Invalid symbol. Symbol cannot be null or empty");
    	}
    	this.setUserDefinedField(55, symbol);
	}

    /**
     * Gets the base symbol for this quote request.
     * No translating the symbol
     * @return the base symbol for this quote request.  .
     */
    @Override
    public String getBaseSymbol() {
    	return getUserDefinedField(55);
    }

    /**
     * Gets the effective symbol used to send the request to the server
     * @return the effective symbol used to send the request to the server
     */
    @Override
    public abstract String getEffectiveSymbol();


    /**
     * Gets the currency for this quote request.
     * @return the currency for this quote request.
     */
    @Override
    public String getCurrency() {
        return getUserDefinedField(15);
    }
    
    /**
     * Sets the currency for this quote request.
     * currency is tag 15
     * @param currency the currency for this quote request as a string
     */
    @Override
    public void setCurrency(String currency) {
    	setUserDefinedField(15, currency);
    }

    /**
     * Gets the trader ID associated with this quote request.
     * @return the trader ID associated with this quote request.
     */
    @Override
    public String getTraderID() {
        return traderID;
    }

    /**
     * Sets the traderID this this quote request
     *
     * @param traderID the trader id for this quote
     */
    @Override
    public void setTraderID(String traderID) {
        this.traderID = traderID;
    }

    /**
     * Gets the provider list associated with this quote request.
     *
     * @return the provider list associated with this quote request.
     */
    @Override
    public Map<String, List<String>> getProviderList() {
        return providerList;
    }

    /**
     * Sets the provider list for this quote request. value is a list of execbrokers
     * @param providerList the provider list for this quote request
     */
    @Override
    public void setProviderList(Map<String, List<String>> providerList) {
        this.providerList = providerList;
    }

    /**
     * add to the provider list for this quote request. value is a list of execbrokers
     * @param providerName the provider name for this entry
     * @param execBrokers the list of execbrokers for this entry
     */
    @Override
    public void setProviderList(String providerName, List<String> execBrokers) {
        this.providerList.put(providerName, execBrokers);
    }

    /**
     * Gets the flag indicating whether this quote request is for
     * streaming or RFQ
     *
     * @return true if this is for RFQ; otherwise false
     */
    @Override
    public boolean isRFQ() {
        return isRFQ;
    }

    /**
     * Sets the flag indicating whether this quote request is for streaming quote
     * or RFQ
     *
     * @param isRFQ true if this is for RFQ; otherwise false
     */
    @Override
    public void setRFQ(boolean isRFQ) {
        this.isRFQ = isRFQ;
    }

    /**
     * Gets the key/value pairs for all of the additional information
     * on the quote request
     *
     * @return the key/value pairs for all of the additional information
     *          on the quote request
     */
    @Override
    public HashMap<String, String> getAddInfo() {
        return addInfo;
    }

    /**
     * Sets the additional information on the quote request
     *
     * @param key the key of the additional information based
     * @param value the value of the additional information
     */
    @Override
    public void setAddInfo(String key, String value) {
        addInfo.put(key, value);
    }

    /**
     * need to override parent,
     * Gets the Request id value for this message
     */
    @Override
    public String getRequestID() {
        // The request ID is kept in tag 131 (QuoteReqID), so the R/Z writer sends it as 131.
        return this.getUserDefinedField(131);
    }

    /**
     * need to override parent,
     * Sets the request id value for this message
     * @param requestID the request id value for this message
     */
    @Override
    public void setRequestID(String requestID) {
        this.setUserDefinedField(131, requestID);
    }

    /**
     * Gets the NoRelatedSym value for this object
     * @return the value of NoRelatedSym for this object, or -1 if not set
     */
    public int getNumRelatedSymbols() {
        String numRelatedSymbols = this.getUserDefinedField(146);

        if (StringUtils.isNullOrWhitespace(numRelatedSymbols)) {
            return -1;
        }

        // Throws NumberFormatException if tag 146 holds non-numeric text.
        return Integer.parseInt(numRelatedSymbols);
    }
    
    /**
     * Sets the NoRelatedSym value for this object
     * @param numRelatedSymbols the value of NoRelatedSym for this object
     */
    public void setNumRelatedSymbols(int numRelatedSymbols) {

        // Zero or a negative value clears the tag to an empty string. getNumRelatedSymbols then
        // reports -1, and the R/Z writer leaves 146 out of its fixed fields.
        if (numRelatedSymbols <= 0) {
        	this.setUserDefinedField(146, "");
        } else {
        	// Interned so that equal counts share one String instance.
        	this.setUserDefinedField(146, String.valueOf(numRelatedSymbols).intern());
        }
    }

    /**
     * Gets the security type of for this symbol
     * @return the security type of for this symbol
     */
    public String getSecurityType() {
        return this.getUserDefinedField(167);
    }

    /**
     * Sets the security type for this symbol
     * @param securityType the security type for this symbol
     */
    public void setSecurityType(String securityType) {
        this.setUserDefinedField(167, securityType);
    }

    /**
     * returns if this contains an contra quote request
     * @return if this contains an contra quote request
     */
    @Override
    public boolean isContra() {
        return this.isContra;
    }

    /**
     * set if this contains an contra quote request
     * @param isContra if this contains an contra quote request
     */
    public void setContra(boolean isContra) {
        this.isContra = isContra;
    }

    /**
     * Creates a new request ID, falling back to the current date and time
     * plus a counter.
     *
     * @return a new request ID
     */
    protected String createRequestID() {
    	// When the constructor calls this, traderID has not been set yet, so the prefix is
    	// whatever concatenating a null String yields.
    	String id = null;

        // Try to use ClorderID first. If it fails
        // we use the date.

        try {
            // Any Throwable from ClorderID, including an Error, falls through to the date-based
            // ID.
            id = traderID + ClorderID.getInstance().getUniqueId((short) 1);

        } catch (Throwable t) {
            Date today = new Date();

            // synchronized on the shared formatter to protect the static counter
            synchronized(AbstractFXQuoteRequest._formatter) {
                // The counter cycles through 1..9998: at 9998 the increment makes 9999, which
                // resets it to 1. Locking on _formatter also guards SimpleDateFormat, which is not
                // thread-safe.
                counter++;
                if (counter >= 9999) {
                    counter = 1;
                }
                // D in the pattern is day of year. For example, traderID "T1" on day 45 at
                // 14:05:09 with counter 7 gives "T1_45_140509_7".
                id = traderID + AbstractFXQuoteRequest._formatter.format(today) + counter;
            }

            // The fallback is logged at error level every time it is used, and the date-based ID
            // is still returned.
            Log.error("AbstractFXQuoteRequest", "createQuoteReqID", "date is used to create request ID.", t);
        }
        return id;
    }

    /**
     * Gets Level 2 Event Subscriber
     *
     * @return Level 2 Event Subscriber
     */
    @Override
    public ILevel2EventSubscriber getLevel2EventSubscriber() {
        return subscriber;
    }

    /**
     * Sets Level 2 Event Subscriber
     *
     * @param _subscriber Level 2 Event Subscriber
     */
    @Override
    public void setLevel2EventSubscriber(ILevel2EventSubscriber _subscriber) {
        this.subscriber = _subscriber;
    }

    /**
     * Build the string version of fxquoterequest
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("symbol=").append(this.getSymbol()).append(" isRFQ=").append(this.isRFQ)
                .append(" traderID=").append(this.traderID).append(" requestID=").append(this.getRequestID());
        // Legs print in insertion order because requestLegs is a LinkedHashSet.
        for (IFXRequestLeg leg : this.requestLegs) {
            // Only legs whose settlement date is longer than one character are printed. Both the
            // date and the quantity depend on that same test.
            if (leg.getRequestSettlementDate() != null && leg.getRequestSettlementDate().length() > 1) {
                buffer.append(" settlementDate").append(leg.getRequestLegNumber()).append("=").append(leg.getRequestSettlementDate());
            }
            if (leg.getRequestSettlementDate() != null && leg.getRequestSettlementDate().length() > 1) {
                buffer.append(" quantity").append(leg.getRequestLegNumber()).append("=").append(leg.getRequestQuantity());
            }
        }
        return buffer.toString();
    }

    /**
     * Creates the raw representation of this message
     * assumes 35=V
     *
     * @return the raw representation of this message
     */
    private String createMarketDataRequestRawString() {
        StringBuffer sb = new StringBuffer();
        // The header is written first, and every body tag follows it in the order below.
        this.writeRawHeader(this.MsgType, sb);

        // used later to keep track of fields we know
        Map<Integer, String> udfs = this.getUserDefinedFields().toMap ();

        // 262 MDReqId
        this.writeRawTag("262=", this.getUserDefinedField(262), sb);
        // Each explicitly written tag is removed from udfs so the closing loop does not write it a
        // second time.
        udfs.remove(Integer.valueOf(262));

        // 263 SubscrptnReqType
        this.writeRawTag("263=", this.getUserDefinedField(263), sb);
        udfs.remove(Integer.valueOf(263));

        // 264 MarketDepth
        String marketDepth = this.getUserDefinedField(264);
        // A blank 264 is not removed here, so it is left for the closing loop. A non-blank value
        // must parse as an int or this throws.
        if (!StringUtils.isNullOrWhitespace(marketDepth)) {
            this.writeRawIntTag("264=", Integer.parseInt(marketDepth), sb);
            udfs.remove(Integer.valueOf(264));
        }

        // 265 MDUpdateType
        String mdUpdateType = this.getUserDefinedField(265);
        if (!StringUtils.isNullOrWhitespace(mdUpdateType)) {
            this.writeRawIntTag("265=", Integer.parseInt(mdUpdateType), sb);
            udfs.remove(Integer.valueOf(265));
        }

        // 266 AggregatedBook
        this.writeRawTag("266=", this.getUserDefinedField(266), sb);
        udfs.remove(Integer.valueOf(266));

        // submitting the symbols
        // 146 NoRelatedSymbols
        List<IFixMessage> relatedSymbolGroup = this.getListTag(146);
        // The count written here is the size of the group list, not the stored 146 value.
        this.writeRawIntTag("146=", relatedSymbolGroup.size(), sb);
        udfs.remove(Integer.valueOf(146));

        for (IFixMessage fixMessage : relatedSymbolGroup) {
        	fixMessage.getFixString(sb);
        }

        // 267 NoMDEntryTypes
        List<IFixMessage> repeatingGroup = this.getListTag(267);
        // The 267 group is optional: a null or empty list writes nothing, not even the count.
        if (repeatingGroup != null && repeatingGroup.size() > 0) {
            this.writeRawIntTag("267=", repeatingGroup.size(), sb);
            for (IFixMessage fixMessage : repeatingGroup) {
                fixMessage.getFixString(sb);
            }
        }


        // Whatever is left in udfs follows the groups, in the map's iteration order.
        Integer tagNumber;
    	Iterator<Integer> keys = udfs.keySet().iterator();
        while (keys.hasNext()) {
            tagNumber = keys.next();
            this.writeRawTag(tagNumber + "=", udfs.get(tagNumber), sb);
        }

        return sb.toString();
    }

    /**
     * Creates the raw fix string for this message
     * assumes MsgType is R or Z
     *
     * @return the raw fix string for this message
     */
    private String createQuoteRequestRawString() {
        StringBuffer sb = new StringBuffer();
        this.writeRawHeader(this.MsgType, sb);

        // used later to keep track of fields we know
        Map<Integer, String> udfs = this.getUserDefinedFields().toMap ();

        // 131 QuoteReqId
        this.writeRawTag("131=", this.getRequestID(), sb);
        udfs.remove(Integer.valueOf(131));

        // 146 is written only when positive. The constructor default of 1 keeps it present unless
        // a caller clears it.
        if (this.getNumRelatedSymbols() > 0) {
            // 146 NoRelatedSym
            this.writeRawIntTag("146=", this.getNumRelatedSymbols(), sb);
            udfs.remove(Integer.valueOf(146));
        }

        // 55 Symbol
        this.writeRawTag("55=", this.getBaseSymbol(), sb);
        // 55 is sent as the untranslated base symbol, not the effective symbol.
        udfs.remove(Integer.valueOf(55));

        // 40 OrdType
        this.writeRawTag("40=", this.getUserDefinedField(40), sb);
        udfs.remove(Integer.valueOf(40));

        // 460 Product
        this.writeRawTag("460=", this.getUserDefinedField(460), sb);
        udfs.remove(Integer.valueOf(460));

        // 303 QuoteRequestType
        String quoteRequestType = this.getUserDefinedField(303);
        // The int-typed tags (303, 537, 201, 694) are written and removed only when non-blank.
        // They throw NumberFormatException on non-numeric text.
        if (!StringUtils.isNullOrWhitespace(quoteRequestType)) {
            this.writeRawIntTag("303=", Integer.parseInt(quoteRequestType), sb);
            udfs.remove(Integer.valueOf(303));
        }

        // 537 QuoteType
        String quoteType = this.getUserDefinedField(537);
        if (!StringUtils.isNullOrWhitespace(quoteType)) {
            this.writeRawIntTag("537=", Integer.parseInt(quoteType), sb);
            udfs.remove(Integer.valueOf(537));
        }

        // 167 SecurityType
        this.writeRawTag("167=", this.getUserDefinedField(167), sb);
        udfs.remove(Integer.valueOf(167));

        // 38 OrderQty
        String orderQty = this.getUserDefinedField(38);
        // 38 and 192 are passed through as text, so quantities keep the caller's original
        // formatting.
        if (!StringUtils.isNullOrWhitespace(orderQty)) {
            this.writeRawTag("38=", orderQty, sb);
            udfs.remove(Integer.valueOf(38));
        }

        // 192 OrderQty2
        String orderQty2 = this.getUserDefinedField(192);
        if (!StringUtils.isNullOrWhitespace(orderQty2)) {
            this.writeRawTag("192=", orderQty2, sb);
            udfs.remove(Integer.valueOf(192));
        }

        // 15 Currency
        this.writeRawTag("15=", this.getCurrency(), sb);
        udfs.remove(Integer.valueOf(15));

        // 54 Side (buy, sell)
        this.writeRawTag("54=", this.getUserDefinedField(54), sb);
        udfs.remove(Integer.valueOf(54));

        // 64 SettlDate
        this.writeRawTag("64=", this.getUserDefinedField(64), sb);
        udfs.remove(Integer.valueOf(64));

        // 193 SettlDate2
        this.writeRawTag("193=", this.getUserDefinedField(193), sb);
        udfs.remove(Integer.valueOf(193));

        // 60 TransactTime
        this.writeRawTag("60=", this.getUserDefinedField(60), sb);
        udfs.remove(Integer.valueOf(60));

        // 298 Designation
        this.writeRawTag("298=", this.getUserDefinedField(298), sb);
        udfs.remove(Integer.valueOf(298));

        // 65 Symbol Sfx
        this.writeRawTag("65=", this.getUserDefinedField(65), sb);
        udfs.remove(Integer.valueOf(65));

        // 48 SecurityID
        this.writeRawTag("48=", this.getUserDefinedField(48), sb);
        udfs.remove(Integer.valueOf(48));

        // 22 IDSource
        this.writeRawTag("22=", this.getUserDefinedField(22), sb);
        udfs.remove(Integer.valueOf(22));

        // 200 MonthYear
        this.writeRawTag("200=", this.getUserDefinedField(200), sb);
        udfs.remove(Integer.valueOf(200));

        // 205 DayofMonth
        this.writeRawTag("205=", this.getUserDefinedField(205), sb);
        udfs.remove(Integer.valueOf(205));

        // 201 PutOrCall
        String putOrCall = this.getUserDefinedField(201);
        if (!StringUtils.isNullOrWhitespace(putOrCall)) {
            this.writeRawIntTag("201=", Integer.parseInt(putOrCall), sb);
            udfs.remove(Integer.valueOf(201));
        }

        // 202 StrikePrice
        String strike = this.getUserDefinedField(202);
        // A blank or absent strike counts as 0.0.
        double strikePrice = 0.0;
        if (!StringUtils.isNullOrWhitespace(strike)) {
            strikePrice = Double.parseDouble(strike);
        }

        // Key for the zero/negative price rule. For example, "EUR/USD" with suffix "SPOT" gives
        // "EUR/USD.SPOT", and with no suffix it stays "EUR/USD".
        String symbolWithSufx = this.getSymbolWithSuffix(this.getBaseSymbol(), this.getUserDefinedField(65));

        // Zero or negative prices are sent only if allowed for this symbol.
        if (!PropertyFile.getInstance().allowZeroNegativePrice(symbolWithSufx)) {
            // When the rule forbids zero or negative prices, only a strictly positive strike is
            // written and removed here.
            if (strikePrice > 0) {
                this.writeRawDoubleTag("202=", strikePrice, sb);
                udfs.remove(Integer.valueOf(202));
            }
        } else {
            // When the rule allows them, 202 is always written, including 0.0 when no strike was
            // set.
            this.writeRawDoubleTag("202=", strikePrice, sb);
            udfs.remove(Integer.valueOf(202));
        }

        // 206 OptAttribute
        this.writeRawTag("206=", this.getUserDefinedField(206), sb);
        udfs.remove(Integer.valueOf(206));

        // 207 SecurityEx
        this.writeRawTag("207=", this.getUserDefinedField(207), sb);
        udfs.remove(Integer.valueOf(207));

        // 107 SecurityDesc
        this.writeRawTag("107=", this.getUserDefinedField(107), sb);
        udfs.remove(Integer.valueOf(107));

        // 106 Issuer
        this.writeRawTag("106=", this.getUserDefinedField(106), sb);
        udfs.remove(Integer.valueOf(106));

        // 140 PrevClosePx
        String pClosePx = this.getUserDefinedField(140);
        // 140 follows the same rule as 202: blank counts as 0.0, and the property decides whether
        // non-positive values are sent.
        double prevClosePx = 0.0;
        if (!StringUtils.isNullOrWhitespace(pClosePx)) {
            prevClosePx = Double.parseDouble(pClosePx);
        }

        // Zero or negative prices are sent only if allowed for this symbol.
        if (!PropertyFile.getInstance().allowZeroNegativePrice(symbolWithSufx)) {
            if (prevClosePx > 0) {
                this.writeRawDoubleTag("140=", prevClosePx, sb);
                udfs.remove(Integer.valueOf(140));
            }
        } else {
            this.writeRawDoubleTag("140=", prevClosePx, sb);
            udfs.remove(Integer.valueOf(140));
        }

        // 693 QuoteRespID
        this.writeRawTag("693=", this.getUserDefinedField(693), sb);
        udfs.remove(Integer.valueOf(693));

        // 694 QuoteResponseLevel
        String quoteRespType = this.getUserDefinedField(694);
        if (!StringUtils.isNullOrWhitespace(quoteRespType)) {
            this.writeRawIntTag("694=", Integer.parseInt(quoteRespType), sb);
            udfs.remove(Integer.valueOf(694));
        }

        // Here the leftover tags come before the repeating groups, unlike the 35=V layout where
        // they follow the groups.
        Integer tagNumber;
        Iterator<Integer> keys = udfs.keySet().iterator();
        while (keys.hasNext()) {
            tagNumber = keys.next();
            this.writeRawTag(tagNumber + "=", udfs.get(tagNumber), sb);
        }
        // Repeating groups are appended last, after all plain tags.
        this.repeatingGroups.getFixString(sb);

        return sb.toString();
    }

    /**
     * utility function for converting symbol and suffix to alternate symbol string
     * @param symbol the symbol for the option
     * @param symbolSfx the symbol suffix for the option
     * @return the concat string if symbol sfx
     */
    private String getSymbolWithSuffix (String symbol, String symbolSfx) {
    	// A null or empty suffix returns the symbol alone, with no trailing dot.
    	if (symbolSfx == null || symbolSfx.length() == 0) {
    		return symbol;
    	} else {
    		return symbol + "." + symbolSfx;
    	}
    }

    /**
     * Creates the raw fix representation of the message
     *
     * @return the raw fix representation of the mesage
     */
    @Override
    protected String createRawString() {
        // MsgType must be non-null. R and Z share the quote request layout, V uses the market data
        // layout, and any other type goes to the parent.
        if (this.MsgType.equals("R") || this.MsgType.equals("Z")) {
            return this.createQuoteRequestRawString();
        } else if (this.MsgType.equals("V")) {
            return this.createMarketDataRequestRawString();
        } else {
            return super.createRawString();
        }
    }

    /**
     * Creates a copy of this request
     *
     * @return a copy of this request
     */
    @Override
    public abstract AbstractFXQuoteRequest copy();
}
