package com.brirador.utils.format;

import com.brirador.base.Security;
import com.brirador.base.TickRuleFactory;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.aldavio.utils.format.price.PriceFormatUtil;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;

import org.apache.commons.lang.StringUtils;

/**
 * PriceFormat is a DecimalFormat subclass for prices.  For securities with a fractional price base it
 * delegates formatting and parsing to the PriceFormatUtil class; otherwise the number of fraction digits
 * is taken from the tick rule for the current symbol.  This provides a uniform interface to format prices,
 * both normal and fractional, without requiring the application to know the details of how they are formatted.
 *
 */
public class PriceFormat extends DecimalFormat {

	/** Symbol to be applied to price fields that have no intrinsic security association */
	private String symbol;

	private static final int PRICE_INTEGER_DIGITS_MAX = 309;

	private static final int PRICE_INTEGER_DIGITS_MIN = 1;

	private static final String FRACTIONAL_PRICE_BASE = "FRACTIONAL_PRICE_BASE";
	
	
	public PriceFormat() {
		this(null);
	}

	
	public PriceFormat(String symbol) {
		this.symbol = symbol;

		setGroupingUsed(true);
		setMaximumIntegerDigits(PRICE_INTEGER_DIGITS_MAX);
		setMinimumIntegerDigits(PRICE_INTEGER_DIGITS_MIN);
	}


	@Override
	public StringBuffer format(double price, StringBuffer stringBuffer, FieldPosition fieldPosition) {
		StringBuffer ret = stringBuffer;
		
		String lSymbol = getSymbol();
		
		// If we don't have a symbol or aren't sure about its status,
		// don't use fractional formatting
		boolean lFractionalFlag = false;
		// Any failure while looking up the security falls back to decimal formatting. It is logged
		// only at info level.
		try {
			lFractionalFlag = isFractional(lSymbol);
		}
		catch (Exception e) {
			Log.info(getClass().getName(), "format", "Unable to check fractional condition!", e);
		}
			
		if (lFractionalFlag) {
			String lFormatted = PriceFormatUtil.formatPrice(price, lSymbol);
			ret.append(lFormatted);
			// The field position spans the whole delegated text, measured from 0.
			fieldPosition.setBeginIndex(0);
			fieldPosition.setEndIndex(lFormatted.length());
		}
		else {
			int lDigits = TickRuleFactory.getTickRule().getNumOfDecimals(price, lSymbol);
			// This changes the format itself, so the digits stay set after the call. One instance
			// must not be shared across threads.
			setMaximumFractionDigits(lDigits);
			setMinimumFractionDigits(lDigits);
			super.format(price, ret, fieldPosition);
		}
		return ret;
	}


	@Override
	public StringBuffer format(long price, StringBuffer stringBuffer, FieldPosition fieldPosition) {
		// Longs take the double path so the fractional check and tick rule still apply. Values
		// beyond 2^53 are rounded by the conversion.
		return format((double)price, stringBuffer, fieldPosition);
	}

	
	@Override
	public Number parse(String priceStr, ParsePosition parsePosition) {
		Number ret = null;
		String lSymbol = getSymbol();
		
		// If we don't have a symbol or aren't sure about its status,
		// don't use fractional parsing
		boolean lFractionalFlag = false;
		try {
			lFractionalFlag = isFractional(lSymbol);
		}
		catch (Exception e) {
			Log.info(getClass().getName(), "format", "Unable to check fractional condition!", e);
		}

		if (lFractionalFlag) {
			try {
				ret = PriceFormatUtil.parsePrice(priceStr, lSymbol);
				// On success the whole input counts as consumed, even if the parser ignored part
				// of it.
				parsePosition.setIndex(priceStr.length());
			}
			catch (Exception e) {
				// On failure the method returns null and leaves the index unchanged, so
				// NumberFormat.parse(String) reports a ParseException.
				parsePosition.setErrorIndex(0);
			}
		}
		else {
			ret = super.parse(priceStr, parsePosition);
		}
		return ret;
	}

	
	// A security is fractional when it has a non-blank fractional price base
	public boolean isFractional(String symbol) throws Exception {
		Security lSecurity = SecurityMaster.getInstance().getSecurity(symbol);
		return (lSecurity != null && StringUtils.isNotBlank(lSecurity.getValue(FRACTIONAL_PRICE_BASE)));
	}
	

	/**
	 * Sets the symbol applied to the price format.
	 *
	 * @param symbol the symbol applied to the price format. 
	 */
	public void setSymbol(String symbol) {
		this.symbol = symbol; 
	}

	/**
	 * Gets the symbol applied to the price format.
	 *
	 * @return the symbol applied to the price format.
	 */
	public String getSymbol() {
		return symbol;
	}

}
