package com.brirador.utils.format;

import java.text.DecimalFormat;
import java.text.ParsePosition;

/**
 * A DecimalFormat subclass when applied to Strings representing <b>quantities</b> and <b>filter fields</b>.
 * This indirectly normalizes the Strings so that the user can treat 'K' and 'M'
 * suffixes as valid denominations while still representing underlying value consistently.
 * This class simply replaces the 'K' and 'M' suffixes to zeros and then defers the rest of the work
 * to super.
 *
 */
class QuantityFormat extends DecimalFormat {

	protected static final int INTEGER_DIGITS_MAX = 309;

	protected static final int INTEGER_DIGITS_MIN = 1;

	protected static final int GROUPING_SIZE = 3;
	
	protected static final int FRACTION_DIGITS_MAX = 17;
	
	
	public QuantityFormat() {
		this(false);
	}

	
	/**
	 * Without decimals, parsing stops at the decimal point, so "1.5" parses as 1. Formatting
	 * rounds half-even, so 2.5 gives "2" and 3.5 gives "4".
	 */
	public QuantityFormat(boolean allowDecimal) {
		if (allowDecimal) {
			setParseIntegerOnly(false);
			setGroupingUsed(true);
			setGroupingSize(GROUPING_SIZE);
			setMinimumFractionDigits(0);
			setMaximumFractionDigits(FRACTION_DIGITS_MAX);
			setMaximumIntegerDigits(INTEGER_DIGITS_MAX);
			setMinimumIntegerDigits(INTEGER_DIGITS_MIN);
		}
		else {
			setParseIntegerOnly(true);
			setGroupingUsed(true);
			setGroupingSize(GROUPING_SIZE);
			setMaximumFractionDigits(0);
			setMaximumIntegerDigits(INTEGER_DIGITS_MAX);
			setMinimumIntegerDigits(INTEGER_DIGITS_MIN);
		}
	}

	
	/**
	 * Same as the one-argument constructor, except the grouping size comes from the caller.
	 */
	public QuantityFormat(boolean allowDecimal, int groupingSize) {
		if (allowDecimal) {
			setParseIntegerOnly(false);
			setGroupingUsed(true);
			setGroupingSize(groupingSize);
			setMinimumFractionDigits(0);
			setMaximumFractionDigits(FRACTION_DIGITS_MAX);
			setMaximumIntegerDigits(INTEGER_DIGITS_MAX);
			setMinimumIntegerDigits(INTEGER_DIGITS_MIN);
		}
		else {
			setParseIntegerOnly(true);
			setGroupingUsed(true);
			setGroupingSize(groupingSize);
			setMaximumFractionDigits(0);
			setMaximumIntegerDigits(INTEGER_DIGITS_MAX);
			setMinimumIntegerDigits(INTEGER_DIGITS_MIN);
		}
	}

	
	@Override
	public Number parse(String source, ParsePosition parsePosition) {
		// The parse position indexes the expanded string, not the caller's source, so index and
		// error positions can exceed the source length.
		String preparsed = preparse(source);
		Number num = super.parse(preparsed, parsePosition);
		return num;
	}
	
	
	
	/**
	 * Replaces a "K" or "M" suffix, and anything after it, with the matching number of zeros.
	 * @param source the source to preparse
	 * @return the source with its "K" or "M" suffix expanded to zeros
	 */
	private static String preparse(String source) {
		
		String result = source;
		
		// Allow 'k' and 'm' identifiers for multiples of a thousand and million, respectively,
		// e.g. 25K becomes 25000.
		result = result.replaceFirst("[Kk].*", "000");
		result = result.replaceAll("[Mm].*", "000000");
		
		return result;
	}

	
}
