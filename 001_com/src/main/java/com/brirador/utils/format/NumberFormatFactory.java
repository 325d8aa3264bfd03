package com.brirador.utils.format;

import com.brirador.utils.properties.PropertyFile;

import java.text.NumberFormat;

/**
 * Conveniently create common NumberFormats used in the app.
 */
public class NumberFormatFactory {

	/**
	 * Nested holder class, so the property file is read only when a value here is first needed, on
	 * the first no-argument createPriceFormat() call. The integer constants are compile-time
	 * constants and do not trigger that read.
	 */
	private static final class Defaults {
		
		/**
		 * 309 integer digits cover the integer part of any double, so large prices are never cut
		 * off on the left.
		 */
		static final int PRICE_INTEGER_DIGITS_MAX = 309;
		
		static final int PRICE_INTEGER_DIGITS_MIN = 1;
		
		static final int PRICE_FRACTION_DIGITS = PropertyFile.getInstance().getLimitPriceDecimals();
	}
	
	/** Not instantiable. */
	private NumberFormatFactory() {
	}
	
	/**
	 * Constructs a NumberFormat for prices.
	 */
	public static NumberFormat createPriceFormat() {
		return createPriceFormat(Defaults.PRICE_FRACTION_DIGITS);
	}

	/**
	 * Constructs a NumberFormat for prices with the specified number of fraction digits.
	 */
	public static NumberFormat createPriceFormat(int fractionDigits) {
		// Each call builds a new instance in the default locale, so callers never share mutable
		// format state.
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setGroupingUsed(true);
		format.setMaximumFractionDigits(fractionDigits);
		// Equal min and max make the decimals fixed: with 2 digits in an English locale, 1234.5
		// formats as "1,234.50".
		format.setMinimumFractionDigits(fractionDigits);

		format.setMaximumIntegerDigits(Defaults.PRICE_INTEGER_DIGITS_MAX);
		format.setMinimumIntegerDigits(Defaults.PRICE_INTEGER_DIGITS_MIN);
		
		return format;
	}
	
	/**
	 * Constructs a QuantityFormat that does not allow decimals.
	 */
	public static NumberFormat createQuantityFormat() {
		return new QuantityFormat();
	}
	
	/**
	 * Construct QuantityFormat that optionally allows decimals.
	 */
	public static NumberFormat createQuantityFormat(boolean allowDecimal) {
		return new QuantityFormat(allowDecimal);
	}

	/**
	 * Construct QuantityFormat that optionally allows decimals, using the given grouping size.
	 */
	public static NumberFormat createQuantityFormat(boolean allowDecimal, int groupingSize) {
		return new QuantityFormat(allowDecimal, groupingSize);
	}

	
}
