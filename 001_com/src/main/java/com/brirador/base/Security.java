/*
 * Holds the static description of a tradable security: symbol, ticker, identifiers,
 * classification, multipliers, currency, tick and lot size, plus case-insensitive user-defined
 * fields. Its constructors and numeric setters replace bad values with defaults or ignore them.
 * createSecurity parses the comma-separated "id=value" text that toRawString writes, using the
 * short field IDs declared here. Tick sizes for trading come from the configured tick rule rather
 * than the stored value. On deserialization the strings can be interned again to share memory.
 */
package com.brirador.base;

import com.brirador.sahara.quotefeed.split.SplitSymbolHolder;
import com.brirador.sahara.quotefeed.split.SplitSymbolItem;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.properties.PropertyFile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Security implements Serializable
{
	private static final long serialVersionUID = 0L;
	/**
	 * Shared by all instances; getTickerSymbol(vendor) falls back to it when no custom field gives
	 * a vendor ticker. Static fields are never serialized, so the transient marker has no extra
	 * effect.
	 */
	public static transient SplitSymbolHolder _FX = SplitSymbolHolder.getInstance();
	public interface TYPE
	{
		int EQUITY = 1;
		int FUTURE = 2;
		int INDEX = 3;
		int CURRENCY = 4;
		int OPTION = 5;
	}

	/**
	 * Field IDs are the keys of the "id=value" tokens that createSecurity reads and toRawString
	 * writes.
	 */
	public static final short SYMBOL = 1;
	public static final short TICKER = 2;
	public static final short SECURITYTYPE = 3;
	public static final short EXCHANGE = 4;
	public static final short RIC = 5;
	public static final short CUSIP = 6;
	public static final short SECTOR = 7;
	public static final short INDUSTRY = 8;
	public static final short MULTIPLIER = 9;
	public static final short EXCHANGERATE = 10;
	public static final short CURRENCY = 11;
	public static final short TICKSIZE = 12;
	public static final short PRICEMULTIPLIER = 13;
	public static final short LOTSIZE = 14;
	public static final short DISPLAYNAME = 15;

	// Security Static fields
	public String symbol;
	public String tickerSymbol;
	public String exchange = "";
	public String ricCode = "";
	public String cusip = "";
	private String sector = "";
	private String industry = "";
	private double multiplier = 1.0;
	private double exchangeRate = 1.0;
	private double tickSize = 0.01;
	private String currency = "USD";
	private double priceMultiplier = 1.0;
	private int lotSize =100;
	private String displayName = "";
	private boolean natural = true; // "natural" flag for 'dual' field
	/**
	 * Keys are always stored lowercased by setValue.
	 */
	private ConcurrentHashMap<String, String> customDataMap = new ConcurrentHashMap<String, String>(); // Custom data - User Defined Fields (UDF) as name value pairs.

	public int securityType = TYPE.EQUITY;

	public Security()
	{
	}

   /**
    * Normalizes every input except ticker and display name. Null strings become "" and a null
    * currency becomes "USD". A non-positive multiplier, exchange rate or price multiplier becomes
    * 1.0, a non-positive lot size becomes 100, and a negative tick size becomes 0.01 while zero is
    * kept. For example, lotSize -5 gives 100 and tickSize 0 stays 0. The symbol is passed through
    * SymbolPreferences.applyPreference before it is interned.
    */
   public Security(String symbol, String tickerSymbol, int securityType, String exchange, String ricCode, String cusip, String sector, String industry, double multiplier, double exchangeRate, String currency, double tickSize, double priceMultiplier, int lotSize, String displayName)
	{
   this.symbol = StringUtils.intern(SymbolPreferences.applyPreference(symbol));
		this.tickerSymbol = StringUtils.intern(tickerSymbol);
		this.securityType = securityType;
      // Avoid nulls
      this.exchange = StringUtils.intern(exchange == null ? "" : exchange);
      this.ricCode = StringUtils.intern(ricCode == null ? "" : ricCode);
      this.cusip = StringUtils.intern(cusip == null ? "" : cusip);
		this.sector = StringUtils.intern(sector == null ? "" : sector);
		this.industry = StringUtils.intern(industry == null ? "" : industry);
      this.multiplier = (multiplier <= 0) ? 1.0 : multiplier;
		this.exchangeRate = (exchangeRate <= 0) ? 1.0 : exchangeRate;
		this.currency = StringUtils.intern(currency == null ? "USD" : currency);
		this.tickSize = (tickSize < 0) ? .01 : tickSize;
		this.priceMultiplier = (priceMultiplier <= 0) ? 1.0 : priceMultiplier;
		this.lotSize = (lotSize <= 0) ? 100 : lotSize;
		this.displayName = StringUtils.intern(displayName);
	}
	
	/**
	 * Each shorter constructor supplies defaults (USD, 0.01, 1.0, 100, "") and delegates, so all
	 * the normalization happens in the full constructor.
	 */
	public Security(String symbol, String tickerSymbol, int securityType,
         String exchange, String ricCode, String cusip, String sector, String industry, double multiplier,
         double exchangeRate, String currency, double tickSize, double priceMultiplier, int lotSize)
   {
      this(symbol, tickerSymbol, securityType, exchange, ricCode, cusip, sector, industry,
            multiplier, exchangeRate, currency, tickSize, priceMultiplier, lotSize, "");
   }
	public Security(String symbol, String tickerSymbol, int securityType,
         String exchange, String ricCode, String cusip, String sector, String industry, double multiplier,
         double exchangeRate, String currency, double tickSize, double priceMultiplier)
   {
      this(symbol, tickerSymbol, securityType, exchange, ricCode, cusip, sector, industry,
            multiplier, exchangeRate, currency, tickSize, priceMultiplier, 100, "");
   }
	public Security(String symbol, String tickerSymbol, int securityType,
         String exchange, String ricCode, String cusip, String sector, String industry, double multiplier,
         double exchangeRate, String currency)
   {
      this(symbol, tickerSymbol, securityType, exchange, ricCode, cusip, sector, industry,
            multiplier, exchangeRate, currency, 0.01, 1.0, 100, "");
   }
	public Security(String symbol, String tickerSymbol, int securityType,
         String exchange, String ricCode, String cusip, String sector, String industry)
   {
      this(symbol, tickerSymbol, securityType, exchange, ricCode, cusip, sector, industry,
            1.0, 1.0, "USD", 0.01, 1.0, 100, "");
   }
	public Security(String symbol, String tickerSymbol, int securityType,	String exchange, String ricCode, String cusip, String sector, String industry, double multiplier, double exchangeRate)
   {
      this(symbol, tickerSymbol, securityType, exchange, ricCode, cusip, sector, industry,
            multiplier, exchangeRate, "USD", 0.01, 1.0, 100, "");
   }
	public Security(String symbol, String tickerSymbol, int securityType,	String exchange, String ricCode, String cusip)
   {
      this(symbol, tickerSymbol, securityType, exchange, ricCode, cusip, "", "",
            1.0, 1.0, "USD", 0.01, 1.0, 100, "");
   }

	public Security(String symbol, String tickerSymbol, int securityType)
   {
      this(symbol, tickerSymbol, securityType, "", "", "", "", "",
            1.0, 1.0, "USD", 0.01, 1.0, 100, "");
   }
	public Security(String symbol, String tickerSymbol)
   {
      this(symbol, tickerSymbol, TYPE.EQUITY, "", "", "", "", "",
            1.0, 1.0, "USD", 0.01, 1.0, 100, "");
   }

	/**
	 * this constructor assumes tickerSymbol=symbol; call the
	 * full constructor if the tickerSymbol is different from the symbol
	 */
	public Security(String symbol)
	{
		this(symbol, symbol);
	}
	
	/** @return integer representation of the type of security */
	public int getSecurityType()
	{
		return securityType;
	}

	/** @return the symbol of this security */
	public String getSymbol()
	{
		return symbol;
	}

	/** @return the ticker of this security */
	public String getTickerSymbol()
	{
		return tickerSymbol;
	}
  /**
   * @return the ticker stored under the given key, else the split symbol's vendor symbol, else the ticker
   */
  public String getTickerSymbol(String vendor)
  {
    // Looks up in order: a custom field whose name is the vendor string (case-insensitive), then
    // the split-symbol entry for this symbol and vendor, and finally the plain ticker.
    String v = getValue(vendor);
    if (v != null)
      return v;
    // Keyed on the stored symbol, which may differ from the raw input once preferences have been
    // applied.
    SplitSymbolItem si = _FX.getSymbol(symbol, vendor);
    if (si == null)
      return tickerSymbol;
    return si.getVendorSymbol();
  }


	/** @return the exchange symbol of this security */
	public String getExchange()
	{
		return exchange;
	}

	/** @return the RIC of this security */
	public String getRIC()
	{
		return ricCode;
	}

	/** @return the CUSIP of this security */
	public String getCusip()
	{
		return cusip;
	}

	/** @return the Sector of this security */
	public String getSector()
	{
		return sector;
	}

	/** @return the Industry of this security */
	public String getIndustry()
	{
		return industry;
	}

	/** @return the Multiplier of this security */
	public double getMultiplier()
	{
		return multiplier;
	}

	/** @return the Price Multiplier of this security */
	public double getPriceMultiplier()
	{
		return priceMultiplier;
	}

	/** @return the Exchange Rate of this security */
	public double getExchangeRate()
	{
		return exchangeRate;
	}

	/** @return the Currency of this security, or the alternate currency if the price multiplier is not 1 and one is set */
	public String getCurrency()
	{
		// The alternate currency applies only when the price multiplier differs from 1. For
		// example, with priceMultiplier 0.01 and a non-blank custom field alternate_ccy (any
		// case), that field's value is returned instead of currency.
		if (!Quant.equals(getPriceMultiplier(), 1.0))
		{
			String alternateCurrency = getValue("ALTERNATE_CCY");
			if (!StringUtils.isNullOrWhitespace(alternateCurrency))
				return alternateCurrency;
		}
		return currency;
	}

	/** @return the Tick Size of this security */
   public double getTickSize(double currentPrice)
	{
		// The price goes to the configured tick rule, which returns the size together with the
		// symbol; the stored tickSize field is not read here.
		ITickRule tickRule = TickRuleFactory.getTickRule();
		return tickRule.getTickSize(currentPrice, symbol);
	}
	
	/** @return the Tick Size of this security */
   public double getTickSize()
	{
		// With the tick rule enabled this warns, because a price of 0 is passed and
		// price-dependent rules may give a wrong size.
		if (PropertyFile.getInstance().getTickRuleEnabled())
			Log.warning(getClass().getName(), "getTickSize", "TICKRULE_ENABLED is set to ON, please use getTickSize(double currentPrice) instead.");
		ITickRule tickRule = TickRuleFactory.getTickRule();
		return tickRule.getTickSize(0,symbol);
	}

	/** @return the Tick Size of this security */
	public double getSmfTickSize()
	{
		// Returns the tick size stored from reference data or parsing, not one from the tick rule.
		return tickSize;
	}

	/** @return the Lot Size of this security */
	public int getLotSize()
	{
		return lotSize;
	}

	/** @return the display name of this security */
	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * Unlike the constructor, setTicker, setExchange, setSector and setIndustry store the value as
	 * given, null included, and do not intern it.
	 */
	public void setTicker(String ticker)
	{
		tickerSymbol = ticker;
	}

	public void setSecurityType(int type)
	{
		securityType = type;
	}

	/**
	 * The numeric setters keep the previous value when the new one is outside the accepted range.
	 * Multiplier, price multiplier and exchange rate must be positive, tick size may be zero, and
	 * lot size must be positive.
	 */
	public void setMultiplier(double multiplier)
	{
		if (multiplier > 0.0)
			this.multiplier = multiplier;
	}

	public void setPriceMultiplier(double priceMultiplier)
	{
		if (priceMultiplier > 0.0)
			this.priceMultiplier = priceMultiplier;
	}

	public void setExchange(String exchange)
	{
		this.exchange = exchange;
	}

	public void setExchangeRate(double exchangeRate)
	{
		if (exchangeRate > 0.0)
			this.exchangeRate = exchangeRate;
	}

	public void setSector(String sector)
	{
		this.sector = sector;
	}

	public void setIndustry(String industry)
	{
		this.industry = industry;
	}

	public void setCurrency(String currency)
	{
		// An empty string is ignored, and a null currency throws NullPointerException from
		// length().
		if(currency.length() > 0)
			this.currency = currency;
	}

	public void setTickSize(double tickSize)
	{
		if(tickSize >= 0.0)
			this.tickSize = tickSize;
	}

	public void setLotSize(int lotSize)
	{
		if(lotSize > 0)
			this.lotSize = lotSize;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = StringUtils.intern(displayName);
	}

	/**
	 * parse in a string representing the security, should be comma separated
	 * fieldID=value pairs. Unparsable tokens are logged and skipped.
	 * This method will return a Security object
	 */
	public static Security createSecurity(String security)
	{
		// A value that contains a comma is split across tokens. Fields start from the field
		// initializers, not the constructor defaults, and the symbol is not passed through
		// SymbolPreferences.
		String[] tokens = security.split(",");
      Security sec = new Security();
		for (int i = 0; i < tokens.length; i++)
		{
			// A token with no '=' gives -1 here, so substring throws and the token is logged and
			// skipped. For example "abc,1=IBM" logs "abc" and still sets the symbol to IBM.
			int index = tokens[i].indexOf('=');
			short fieldID;
			String value;
			try
			{
				fieldID = Short.parseShort(tokens[i].substring(0, index));
				value = StringUtils.intern(tokens[i].substring(index + 1));
			}
			catch (Exception e)
			{
				Log.error("Security", "createSecurity", "Wrong tag in token " + tokens[i], e);
				continue;
			}

			// An ID that matches no case is silently ignored. A later duplicate ID overwrites an
			// earlier one.
			switch (fieldID)
			{
			case SYMBOL:
				sec.symbol = value;
				break;
			case TICKER:
				sec.tickerSymbol = value;
				break;
			case SECURITYTYPE:
				try
				{
					// A bad type value is logged and the type stays EQUITY.
					sec.securityType = Integer.parseInt(value);
				}
				catch (Exception e)
				{
					Log.error("Security", "createSecurity", "Wrong tag in token " + tokens[i], e);
				}
				break;
			case EXCHANGE:
				sec.exchange = value;
				break;
			case RIC:
				sec.ricCode = value;
				break;
			case CUSIP:
				sec.cusip = value;
				break;
			case SECTOR:
				sec.sector = value;
				break;
			case INDUSTRY:
				sec.industry = value;
				break;
			case MULTIPLIER:
				try
				{
					// Parsed numbers go through the setters, so out-of-range values such as "9=-2"
					// are dropped and the default stays.
					sec.setMultiplier(Double.parseDouble(value));
				}
				catch (Exception e)
				{
					Log.error("Security", "createSecurity", "Wrong value for fieldID " + tokens[i], e);
				}
				break;
			case EXCHANGERATE:
				try
				{
					sec.setExchangeRate(Double.parseDouble(value));
				}
				catch (Exception e)
				{
					Log.error("Security", "createSecurity", "Wrong value for fieldID " + tokens[i], e);
				}
				break;
			case CURRENCY:
				sec.currency = value;
				break;
			case TICKSIZE:
				try
				{
					sec.setTickSize(Double.parseDouble(value));
				}
				catch (Exception e)
				{
					Log.error("Security", "createSecurity", "Wrong value for fieldID " + fieldID, e);
				}
				break;
			case PRICEMULTIPLIER:
				try
				{
					sec.setPriceMultiplier(Double.parseDouble(value));
				}
				catch (Exception e)
				{
					Log.error("Security", "createSecurity", "Wrong value for fieldID " + tokens[i], e);
				}
				break;
			case LOTSIZE:
				try
				{
					sec.setLotSize(Integer.parseInt(value));
				}
				catch (Exception e)
				{
					Log.error("Security", "createSecurity", "Wrong value for fieldID " + fieldID, e);
				}
				break;
			case DISPLAYNAME:
				break;
			}
		}
		return sec;
	}

	/**
	 * Lists every field, including the natural flag and a snapshot of the custom fields, for
	 * logging.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getName()+"{");
		sb.append("symbol=").append(symbol).append(",");
		sb.append("tickerSymbol=").append(tickerSymbol).append(",");
		sb.append("exchange=").append(exchange).append(",");
		sb.append("currency=").append(currency).append(",");
		sb.append("ricCode=").append(ricCode).append(",");
		sb.append("cusip=").append(cusip).append(",");
		sb.append("sector=").append(sector).append(",");
		sb.append("industry=").append(industry).append(",");
		sb.append("multiplier=").append(multiplier).append(",");
		sb.append("exchangeRate=").append(exchangeRate).append(",");
		sb.append("tickSize=").append(tickSize).append(",");
		sb.append("priceMultiplier=").append(priceMultiplier).append(",");
		sb.append("lotSize=").append(lotSize).append(",");
		sb.append("displayName=").append(displayName).append(",");
      sb.append("natural=").append(natural).append(",");
		sb.append("securityType=").append(securityType).append(",");
		sb.append("UDFs=").append(customDataMap);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Produces a string of this security which adds the field ID and an equal
	 * sign in front of the actual field, e.g.
	 * 
	 * 1=IBM,2=IBM,3=1,...
	 */
	public String toRawString()
	{
		// Writes the format createSecurity parses. Empty string fields are omitted, and numeric
		// fields are written only when they fall in the ranges the setters accept, so parsing them
		// back sets the same values. The display name, natural flag and custom fields are not
		// written. The trailing comma is harmless because String.split drops trailing empty
		// tokens.
		StringBuilder sb = new StringBuilder();
		sb.append(SYMBOL).append("=").append(symbol).append(",");
		sb.append(TICKER).append("=").append(tickerSymbol).append(",");
		sb.append(SECURITYTYPE).append("=").append(securityType).append(",");
		if (!"".equals(exchange))
			sb.append(EXCHANGE).append("=").append(exchange).append(",");
		if (!"".equals(ricCode))
			sb.append(RIC).append("=").append(ricCode).append(",");
		if (!"".equals(cusip))
			sb.append(CUSIP).append("=").append(cusip).append(",");
		if (!"".equals(sector))
			sb.append(SECTOR).append("=").append(sector).append(",");
		if (!"".equals(industry))
			sb.append(INDUSTRY).append("=").append(industry).append(",");
		if (multiplier > 0)
			sb.append(MULTIPLIER).append("=").append(multiplier).append(",");
		if (exchangeRate > 0.0)
			sb.append(EXCHANGERATE).append("=").append(exchangeRate).append(",");
		if (!"".equals(currency))
			sb.append(CURRENCY).append("=").append(currency).append(",");
		if(tickSize >= 0.0)
			sb.append(TICKSIZE).append("=").append(tickSize).append(",");
		if(priceMultiplier > 0.0)
			sb.append(PRICEMULTIPLIER).append("=").append(priceMultiplier).append(",");
		if(lotSize > 0)
			sb.append(LOTSIZE).append("=").append(lotSize).append(",");

		return sb.toString();
	}

	public HashMap<String, String> getCustomDataMap()
	{
		// Returns a copy, so changing the returned map does not change this security's fields.
		return new HashMap<String, String>(customDataMap);
	}

	/**
	 * A null column name is ignored in both branches.
	 */
	public void setValue(String columnName, String value) 
	{
		// Keys are lowercased here and in getValue, making names case-insensitive.
		// ConcurrentHashMap rejects null values, so a null value removes the field.
		if (columnName != null && value == null)
			customDataMap.remove(columnName.toLowerCase());
		else if (columnName != null) 
			customDataMap.put(StringUtils.intern(columnName.toLowerCase()), StringUtils.intern(value));
	}

	public String getValue(String columnName) 
	{	 
		if (columnName == null)  
			return null; 
		// Lowercasing the lookup matches setValue. For example, setValue("Alternate_CCY", v) is
		// found by getValue("ALTERNATE_CCY").
		return customDataMap.get(columnName.toLowerCase());	
	}

	/**
	 * NATURAL FLAG
	 */
	public boolean isNatural() {
		return natural;
	}

	public void setNatural(boolean natural) {
		this.natural = natural;
	}

	// Prints this securities details out in a quick and dirty way
	public void print()
	{
		// Writes a subset of the fields to standard output, separated by commas and ending with a
		// period.
		System.out.print(symbol + ",");
		System.out.print(tickerSymbol + ",");
		System.out.print(cusip + ",");
		System.out.print(exchange + ",");
		System.out.print(securityType + ",");
		System.out.print(sector + ",");
		System.out.print(industry + ",");
		System.out.print(multiplier + ",");
		System.out.print(exchangeRate + ",");
		System.out.print(currency + ",");
		System.out.println(displayName + ".");
	}


	/**
	 * After default deserialization, the strings are interned only when the property file enables
	 * it. Otherwise the fields keep the separate copies read from the stream.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		stream.defaultReadObject();
		if (!PropertyFile.getInstance().isInternStrings()) return;
		if (symbol != null)
			symbol = StringUtils.intern(symbol);
		if (tickerSymbol != null)
			tickerSymbol = StringUtils.intern(tickerSymbol);
		if (exchange != null)
			exchange = StringUtils.intern(exchange);
		if (ricCode != null)
			ricCode = StringUtils.intern(ricCode);
		if (cusip != null)
			cusip = StringUtils.intern(cusip);
		if (sector != null)
			sector = StringUtils.intern(sector);
		if (industry != null)
			industry = StringUtils.intern(industry);
		if (currency != null)
			currency = StringUtils.intern(currency);
		if (displayName != null)
			displayName = StringUtils.intern(displayName);
		// Replaces the map with an interned copy so that keys and values shared across many
		// securities share memory.
		if (customDataMap != null)
			customDataMap = internUDFs(customDataMap);
	}

	/**
	 * Rebuilds a non-empty map with interned keys and values and clears the old map. A null or
	 * empty map is returned as it is.
	 */
	private ConcurrentHashMap<String, String> internUDFs(ConcurrentHashMap<String, String> udfData)
	{
		if (udfData != null && udfData.size() > 0)
		{
			ConcurrentHashMap<String, String> newData = new ConcurrentHashMap<String, String>();
			Iterator<String> ite = udfData.keySet().iterator();
			while (ite.hasNext())
			{
				String key = ite.next();
				String value = udfData.get(key);
				// Guards against a null value, since ConcurrentHashMap rejects null values in put.
				if (value != null)
					newData.put(StringUtils.intern(key), StringUtils.intern(value));
			}
			udfData.clear();
			return newData;
		}
		return udfData;
	}

	/**
	 * Copies through the target's setters, so the target's range checks apply. The target keeps
	 * its own symbol.
	 */
	public void copyIntoSecurity(Security security) 
	{
		// The value copied is what getCurrency returns, so when the price multiplier is not 1 and
		// alternate_ccy is set, the alternate currency is what gets copied.
		security.setCurrency(getCurrency());
		security.setDisplayName(getDisplayName());
		security.setExchange(getExchange());
		security.setExchangeRate(getExchangeRate());
		security.setIndustry(getIndustry());
		security.setLotSize(getLotSize());
		security.setMultiplier(getMultiplier());
		security.setNatural(isNatural());
		security.setPriceMultiplier(getPriceMultiplier());
		security.setSector(getSector());
		security.setSecurityType(getSecurityType());
		security.setTicker(getTickerSymbol());
		// CUSIP and RIC have no setters, so they are assigned directly.
		security.cusip = getCusip();
		security.ricCode = getRIC();
		security.setTickSize(getSmfTickSize());
		// Custom fields are merged: matching keys are overwritten, and fields present only on the
		// target are kept.
		HashMap<String, String> customData = getCustomDataMap();
		if(customData != null) 
		{
        for(Map.Entry<String, String>entry: customData.entrySet())
          security.setValue(entry.getKey(), entry.getValue());
		}
	}
}
