package com.aldavio.utils.format.price;

import com.brirador.base.Security;
import com.brirador.utils.SecurityMaster;

import java.text.ParseException;

/**
 * Formats and reads fractional prices, for securities whose security-master column
 * FRACTIONAL_PRICE_BASE holds the denominator of their price increments (e.g. 32 for 32nds): 99.5 is
 * written "99 16/32".
 */
public final class PriceFormatUtil {

    private static final String FRACTIONAL_PRICE_BASE = "FRACTIONAL_PRICE_BASE";

    private PriceFormatUtil() {
    }

    /**
     * The price as "whole numerator/base", rounded to the nearest 1/base; just "whole" when there
     * is no fraction.
     *
     * @throws IllegalArgumentException if the symbol has no valid fractional price base
     */
    public static String formatPrice(double price, String symbol) {
        long base = getBase(symbol);
        long units = Math.round(Math.abs(price) * base);
        long whole = units / base;
        long numerator = units % base;
        StringBuilder text = new StringBuilder();
        if (price < 0 && units != 0) {
            text.append('-');
        }
        text.append(whole);
        if (numerator != 0) {
            text.append(' ').append(numerator).append('/').append(base);
        }
        return text.toString();
    }

    /**
     * Reads "whole numerator/denominator", "numerator/denominator" or a decimal number, with an
     * optional leading minus; the symbol is not needed for that.
     *
     * @throws ParseException if the text is none of these
     */
    public static Number parsePrice(String text, String symbol) throws ParseException {
        String value = text.trim();
        boolean negative = value.startsWith("-");
        if (negative) {
            value = value.substring(1).trim();
        }
        try {
            double price;
            int slash = value.indexOf('/');
            if (slash < 0) {
                price = Double.parseDouble(value);
            } else {
                int space = value.lastIndexOf(' ', slash);
                long whole = space < 0 ? 0 : Long.parseLong(value.substring(0, space).trim());
                long numerator = Long.parseLong(value.substring(space + 1, slash).trim());
                long denominator = Long.parseLong(value.substring(slash + 1).trim());
                if (denominator <= 0 || numerator < 0 || whole < 0) {
                    throw new ParseException("Invalid price: " + text, 0);
                }
                price = whole + (double) numerator / denominator;
            }
            return Double.valueOf(negative ? -price : price);
        } catch (NumberFormatException e) {
            throw new ParseException("Invalid price: " + text, 0);
        }
    }

    private static long getBase(String symbol) {
        Security security = SecurityMaster.getInstance().getSecurity(symbol);
        String base = security == null ? null : security.getValue(FRACTIONAL_PRICE_BASE);
        try {
            long value = Long.parseLong(base.trim());
            if (value > 0) {
                return value;
            }
        } catch (RuntimeException e) {
            // no or no numeric base: reported below
        }
        throw new IllegalArgumentException("No fractional price base for symbol " + symbol);
    }
}
