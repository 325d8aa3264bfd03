package com.brirador.utils.format;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A DecimalFormat subclass when applied to Strings representing <b>quantities</b> and <b>filter fields</b>.
 * This indirectly normalizes the Strings so that the user can treat 'K' and 'M'
 * suffixes as valid denominations while still representing underlying value consistently.
 * This class simply expands the 'K' and 'M' suffixes into digits and then defers the rest of the work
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
		return super.parse(preparsed, parsePosition);
	}
	
	
	
	/**
	 * Replaces a "K" or "M" suffix, and anything after it, by moving the decimal point and padding with zeros.
	 * @param source the source to preparse
	 * @return the source with its "K" or "M" suffix expanded into digits
	 */
	private String preparse(String source) {
		
		String result = source;
		
		// Allow 'k' and 'm' identifiers for multiples of a thousand and million, respectively,
		// e.g. 25K becomes 25000.
		char separator = getDecimalFormatSymbols().getDecimalSeparator();
		result = expand(result, "[Kk].*", 3, separator);
		result = expand(result, "[Mm].*", 6, separator);
		
		return result;
	}

	
	private static String expand(String source, String suffix, int places, char separator) {
		Matcher matcher = Pattern.compile(suffix).matcher(source);
		if (!matcher.find()) {
			return source;
		}
		String number = source.substring(0, matcher.start());
		int point = number.indexOf(separator);
		String whole = point < 0 ? number : number.substring(0, point);
		String fraction = point < 0 ? "" : number.substring(point + 1);
		int moved = Math.min(places, fraction.length());
		StringBuilder sb = new StringBuilder(whole).append(fraction, 0, moved);
		for (int i = moved; i < places; i++) {
			sb.append('0');
		}
		if (moved < fraction.length()) {
			sb.append(separator).append(fraction.substring(moved));
		}
		return sb.toString();
	}

	
}
