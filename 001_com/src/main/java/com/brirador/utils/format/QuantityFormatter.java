/*
 * Builds formatters around an integer-only QuantityFormat; the private constructor makes
 * createInstance the only way to get one.
 */
package com.brirador.utils.format;

import java.text.NumberFormat;

public class QuantityFormatter extends LabelledNumberFormatter {

	private QuantityFormatter(NumberFormat format) {
		super(format);
		setValueClass(Long.class);
	}

	
	public static QuantityFormatter createInstance() {
		// K and M suffixes are expanded before an integer-only parse, so "25K" becomes "25000" and
		// parses as 25000.
		NumberFormat format = new QuantityFormat();
		return new QuantityFormatter(format);
	}

	
}
