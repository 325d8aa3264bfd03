/*
 * Converts prices between a pair's first and second currencies by passing through a dealt
 * currency. Each factory runs init, which picks for each side the FX symbol the SecurityMaster
 * accepts and records its direction, then attaches a quote source: SMF, a static rate map, a
 * level-2 destination, or a quote-rate provider pre-registered with both symbols. Each conversion
 * step fetches a fresh quote and logs it to the debug trace. The default converter has no pairs,
 * so it returns prices unchanged.
 */
package com.brirador.pair.pairexpress;

import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;

import java.util.Map;

/**
 * CurrencyConverter converts prices of one currency into another currency for
 * a given trade. The two currencies that partake in a trade may be different,
 * so prices are converted through the dealt currency using FX quotes.
 * 
 */

public class CurrencyConverter {

	/**
	 * Holds the FX symbol for each side, or null when that side already is the dealt currency.
	 */
	private String firstCurrencyPair;
	private String secondCurrencyPair;

	/**
	 * True when the symbol was found as side/dealt. In that case a side price is multiplied by the
	 * quote to reach dealt; false means dealt/side, which divides.
	 */
	private boolean firstReverse;
	private boolean secondReverse;
	
	private boolean isFirstSameAsSecond = false;

	private IFXQuoteProvider quoteSupplier;
	
	private static SecurityMaster sm = SecurityMaster.getInstance();

	public static CurrencyConverter getSMFCurrencyConverter(
			String first_currency, String second_currency, String dealt_currency) {
		Log.info(CurrencyConverter.class.getSimpleName(), "getSMFCurrencyConverter","FirstCurrency="+first_currency+":SecondCurrency="+second_currency+":DealtCurrency="+dealt_currency);
		CurrencyConverter converter = new CurrencyConverter();
		converter.init(first_currency, second_currency, dealt_currency);
		converter.quoteSupplier = new SMFFXQuoteProvider();
		return converter;
	}

	public static CurrencyConverter getStaticCurrencyConverter(
			String first_currency, String second_currency,
			String dealt_currency,
			Map<String, Double> exchangeRateMap) {
		Log.info(CurrencyConverter.class.getSimpleName(), "getStaticCurrencyConverter","FirstCurrency="+first_currency+":SecondCurrency="+second_currency+":DealtCurrency="+dealt_currency);
		CurrencyConverter converter = new CurrencyConverter();
		converter.init(first_currency, second_currency, dealt_currency);
		converter.quoteSupplier = new StaticFXQuoteProvider(exchangeRateMap);
		return converter;
	}

	// Converter without currency pairs: every conversion returns the price unchanged
	public static CurrencyConverter getDefaultCurrencyConverter(
			) {
		Log.info(CurrencyConverter.class.getSimpleName(), "getDefaultCurrencyConverter","No Rate conversion needed.");
		return new CurrencyConverter();
	}
	
	public static CurrencyConverter getFXCurrencyConverter(
			String first_currency, String second_currency,
			String dealt_currency,
			String fxDestination) {
		Log.info(CurrencyConverter.class.getSimpleName(), "getFXCurrencyConverter","FirstCurrency="+first_currency+":SecondCurrency="+second_currency+":DealtCurrency="+dealt_currency + ":Destination="+fxDestination);
		CurrencyConverter converter = new CurrencyConverter();
		converter.init(first_currency, second_currency, dealt_currency);
		converter.quoteSupplier = new FXQuoteProvider(fxDestination);
		return converter;
	}
	
	public static CurrencyConverter getQuoteRateCurrencyConverter(String first_currency, 
			String second_currency, String dealt_currency){
		Log.info(CurrencyConverter.class.getSimpleName(), "getQuoteRateCurrencyConverter","FirstCurrency="+first_currency+":SecondCurrency="+second_currency+":DealtCurrency="+dealt_currency);
		CurrencyConverter converter = new CurrencyConverter();
		converter.init(first_currency,second_currency,dealt_currency);
		QuoteRateFXQuoteProvider pvd = new QuoteRateFXQuoteProvider();
		// Registration needs the symbols chosen by init, so init must run first. A side equal to
		// the dealt currency has no symbol and is skipped.
		if (converter.firstCurrencyPair != null) 
			pvd.register(converter.firstCurrencyPair);
		
		if (converter.secondCurrencyPair != null) 
			pvd.register(converter.secondCurrencyPair);
	
		converter.quoteSupplier =pvd;
		return converter;
	}
	
	private CurrencyConverter() {
	}

	private void init(String first_currency, String second_currency,
			String dealt_currency) {

		// Each side tries side/dealt before dealt/side, so side/dealt wins when both exist.
		// Example: first EUR, dealt USD and a valid EUR/USD give firstCurrencyPair EUR/USD and
		// firstReverse true. If neither symbol is valid, the exception leaves the factory with no
		// converter.
		if (first_currency.equals(dealt_currency)) {
			firstCurrencyPair = null;
		} else if (sm.isValidSymbol(first_currency + "/" + dealt_currency)) {
			firstCurrencyPair = first_currency + "/" + dealt_currency;
			firstReverse = true;
		} else if (sm.isValidSymbol(dealt_currency + "/" + first_currency)) {
			firstCurrencyPair = dealt_currency + "/" + first_currency;
			firstReverse = false;
		} else
			throw new IllegalArgumentException(first_currency + " and "
					+ dealt_currency + " do not form a valid FX currency pair.");

		if (second_currency.equals(dealt_currency))
			secondCurrencyPair = null;
		else if (sm.isValidSymbol(second_currency + "/" + dealt_currency)) {
			secondCurrencyPair = second_currency + "/" + dealt_currency;
			secondReverse = true;
		} else if (sm.isValidSymbol(dealt_currency + "/" + second_currency)) {
			secondCurrencyPair = dealt_currency + "/" + second_currency;
			secondReverse = false;
		} else
			throw new IllegalArgumentException(second_currency + " and "
					+ dealt_currency + " do not form a valid FX currency pair.");

		// Checked only after both pairs are built, so equal currencies still need valid pairs with
		// the dealt currency.
		if (first_currency.equals(second_currency))
			isFirstSameAsSecond = true;
		
		
		Log.info(CurrencyConverter.class.getSimpleName(), 
				"init", "firstCurrencyPair="+firstCurrencyPair+":secondCurrencyPair="+secondCurrencyPair);
	}

	/**
	 * The quote is logged through debugTrace, which therefore must not be null.
	 */
	private double getQuotePx(String fxSym, QuoteType type, PairsDebugTrace debugTrace) {
		double quotePx = quoteSupplier.getQuotePx(fxSym, type);
		debugTrace.log("FX Quote for [Symbol=" + fxSym + " Type=" + type + " Price=" + quotePx + "]");
		return quotePx;
	}

	/**
	 * Makes two legs through the dealt currency using one quote type. Example: first EUR, second
	 * GBP, dealt USD, EUR/USD at 1.10, GBP/USD at 1.25: 100 becomes 100 × 1.10 = 110 dealt, then
	 * 110 / 1.25 = 88.
	 */
	public double convertFirstCurPxToSecondCur(double firstCurrencyPx, QuoteType type, PairsDebugTrace debugTrace) {
		
		if(isFirstSameAsSecond)
			return firstCurrencyPx;
		
		double dealtCurrencyPx = convertFirstCurPxToDealtCur(firstCurrencyPx, type, debugTrace);
		return convertDealtCurPxToSecondCur(dealtCurrencyPx, type, debugTrace);
	}

	public double convertSecondCurPxToFirstCur(double secondCurrencyPx, QuoteType type, PairsDebugTrace debugTrace) {
		
		if(isFirstSameAsSecond)
			return secondCurrencyPx;
		
		double dealtCurrencyPx = convertSecondCurPxToDealtCur(secondCurrencyPx, type, debugTrace);
		return convertDealtCurPxToFirstCur(dealtCurrencyPx, type, debugTrace);
	}

	/**
	 * Multiplies or divides according to firstReverse; convertDealtCurPxToFirstCur applies the
	 * inverse operation.
	 */
	public double convertFirstCurPxToDealtCur(double firstCurrencyPx, QuoteType type, 
			PairsDebugTrace debugTrace) {
		if (firstCurrencyPair == null)
			return firstCurrencyPx;

		double quotePx = getQuotePx(firstCurrencyPair, type, debugTrace);
		if (firstReverse)
			return firstCurrencyPx * quotePx;
		else
			return firstCurrencyPx / quotePx;
	}

	public double convertDealtCurPxToFirstCur(double dealtCurrencyPx, QuoteType type, 
			PairsDebugTrace debugTrace) {
		if (firstCurrencyPair == null)
			return dealtCurrencyPx;

		double quotePx = getQuotePx(firstCurrencyPair, type, debugTrace);
		if (firstReverse)
			return dealtCurrencyPx / quotePx;
		else
			return dealtCurrencyPx * quotePx;
	}

	public double convertSecondCurPxToDealtCur(double secondCurrencyPx, QuoteType type, 
			PairsDebugTrace debugTrace) {
		if (secondCurrencyPair == null)
			return secondCurrencyPx;

		double quotePx = getQuotePx(secondCurrencyPair, type, debugTrace);
		if (secondReverse)
			return secondCurrencyPx * quotePx;
		else
			return secondCurrencyPx / quotePx;
	}

	public double convertDealtCurPxToSecondCur(double dealtCurrencyPx, QuoteType type, 
			PairsDebugTrace debugTrace) {
		if (secondCurrencyPair == null)
			return dealtCurrencyPx;

		double quotePx = getQuotePx(secondCurrencyPair, type, debugTrace);
		if (secondReverse)
			return dealtCurrencyPx / quotePx;
		else
			return dealtCurrencyPx * quotePx;
	}

	/**
	 * Replaces init's symbol but keeps firstReverse as init set it; the quote-rate provider stays
	 * registered only with the earlier symbol. A null makes the first side pass prices through.
	 */
	public void setFirstCurrencyPair(String currSym) {
		firstCurrencyPair = currSym;
	}

	public void setSecondCurrencyPair(String currSym) {
		secondCurrencyPair = currSym;
	}

	public enum QuoteType {
		Bid, Ask, MidMarket
	};

}
