/*
 * Parses and formats numeric quantities. A Quantity instance reduces text such as "1,500" or
 * "2.5K" to bare numeric text and keeps both that text and, when it parses, a long. The static
 * helpers do several jobs. FormatedString splits on sign, dot and exponent and sends each case to
 * FormatIntString, FormatDecString or FormatExpString for comma-grouped output. Other helpers
 * render doubles in 256ths, format through the shared NF and DF templates set up in the static
 * block, and parse text with a fallback default.
 */
package com.brirador.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Quantity
{
	/*****************************************************************************
	 * PUBLIC
	 *****************************************************************************/
	private long lquant; // quantity
	/**
	 * Cleaned text from format: sign, digits and dot, with no comma grouping.
	 */
	private String squant;

	public Quantity(long q)
	{
		lquant = q; // quantity
		// The long is also passed through format so that squant holds the same cleaned text, e.g.
		// -42 gives "-42".
		squant = format("" + lquant);
	}

	public Quantity(String q)
	{
		// lquant is filled as a side effect of format; "1.5" leaves it 0 because Long.parseLong
		// rejects the dot.
		squant = format(q);
	}

	public long asLong()
	{
		return lquant;
	}

	public String asString()
	{
		return squant;
	}

	private String format(String k)
	{
		boolean thousand = false;
		boolean million = false;
		String f = "";
		f = k.trim();
		f = f.toUpperCase();
		// A letter only counts after the first character, so "K5" is not scaled; if both letters
		// appear, K wins.
		if (f.indexOf("K") > 0) thousand = true;
		if (f.indexOf("M") > 0) million = true;
		String pure = "";
		// Remove any non true numerical values
		try
		{
			for (int i = 0; i < f.length(); i++)
			{
				char c = f.charAt(i);
				// A minus is kept only as the first character; every other non-digit, non-dot
				// character is dropped, so "1,500" becomes "1500".
				if(i==0 && c=='-') pure = pure.concat("" + c);
				if ((c >= '0' && c <= '9') || c=='.')
				{
					pure = pure.concat("" + c);
				}
			}
		}
		catch (StringIndexOutOfBoundsException e)
		{
		}
		// Support for special numbers such as 100K
		if (thousand)
		{
			// "100K" becomes 100 * 1000 = 100000 and "1.5M" becomes 1500000. The product is cut to
			// long.
			pure = "" + ( (long) (Double.parseDouble(pure) * 1000));
		}
		else if (million)
		{
			pure = "" + ( (long) (Double.parseDouble(pure) * 1000000));
		}
	
		try
		{
			// Scaled values are always whole; unscaled text such as "12.7" fails here and leaves
			// lquant unchanged.
			lquant = Long.parseLong(pure);
		}
		catch (NumberFormatException e)
		{}
		return pure;
	}
    
    /**
        * Formats the passed string in dollars and cents
        */
	public static String FormatDollarAndCentsAmount(String str)
	{
		// Groups via FormatedString, then forces two decimals: "1234.5" becomes "1,234.5", then
		// "1,234.500", then "1,234.50".
		if (str == null)
			return str;
		str=FormatedString(str);
		if (str == null || str.length() == 0 || " ".equals(str))
			return str;
		int dot = str.indexOf('.');

		if (dot != - 1)
		{
			str += "00";
			String intPart = str.substring(0, dot);
			// Text starting with a dot, such as ".5", gets a leading "0".
			if (intPart == null || intPart.length() == 0)
				intPart = "0";
			String decPart = str.substring(dot + 1);
			if (decPart.length() > 2)
			{
				decPart = decPart.substring(0, 2);
			}
			str = intPart + "." + decPart;
		}
		else
		{
			// Whole numbers come back from FormatedString without a dot, so "12" becomes "12.00".
			str += ".00";
		}

		return str;
	}

	/**
	 * Anything Double.parseDouble rejects comes back only trimmed. The sign is stripped before
	 * formatting and put back on the result.
	 */
	public static String FormatedString(String str)
	{
		String sign;
		str = str.trim();
		if (!isValidNumber(str))
		{
			return str;
		}
		sign = "";
		if (str.startsWith("-"))
		{
			sign = "-";
			str = str.substring(1);
		}
		int dotIndex = str.indexOf('.');
		// Only an upper-case E selects the exponent branch.
		int EIndex = str.indexOf('E');
		if ((dotIndex == - 1) && (EIndex == - 1))
		{
			if (sign.equals("")) return FormatIntString(str);
			else return (sign + FormatIntString(str));
		}
		if ((dotIndex != - 1) && (EIndex == - 1))
		{
			if (sign.equals("")) return FormatDecString(str);
			else return (sign + FormatDecString(str));
		}
		if (EIndex != - 1)
		{
			if (sign.equals("")) return FormatExpString(str);
			else return (sign + FormatExpString(str));
		}
			if (sign.equals("")) return str;
			else return (sign + str);
	}   
    
    /*
    * Takes value as double and returns String in fractional format.
    */
    public static String convetToFracFormat(double value){
        int sign = value < 0 ? -1 : 1;
        value = Math.abs(value);
        // The fraction is counted in 256ths, and the cast cuts off anything finer.
        int part1 = (int)value, fracPart = 256;
        int part2 = (int)((value-part1) * fracPart);
        //Shorten the fractional part
        while(part2 != 0 && part2 % 2 == 0){
            part2 = part2 / 2;
            fracPart = fracPart / 2;
        }
        //the sign goes on the whole part if there is one, e.g. -1.125 gives -1 1/8 instead of -1 -1/8
        if(part1 == 0) {
            part2 = sign*part2;
        } else {
            part1 = sign*part1;
        }
        if(part2 == 0) return part1+"";
        if(part1 == 0) return part2+"/"+fracPart;
        return part1 + " " + part2+"/"+fracPart;
    }
    
    /**
     * Shared by every caller. formatDecimal changes the settings of its own copy of DF.
     */
    private static final NumberFormat NF = NumberFormat.getInstance();
    private static final DecimalFormat DF = new DecimalFormat();
    static {
        NF.setGroupingUsed(true);
        DF.setGroupingSize(3);
        DF.setGroupingUsed(true);
    }
    public static String formatLong(long l) {
        // Uses the default locale's grouping, e.g. 1234567 gives "1,234,567" in an English locale.
        return(NF.format(l));
    }
    public static String formatDecimal(double d, int maxFracDigits) {
        return formatDecimal(d, maxFracDigits, true);
    }
    public static String formatDecimal(double d, int maxFracDigits, boolean groupingUsed) {
        DecimalFormat df = (DecimalFormat) DF.clone();
        df.setMaximumFractionDigits(maxFracDigits);
        // Equal minimum and maximum give exactly maxFracDigits decimals, e.g. (1234.5, 2) gives
        // "1,234.50" with English symbols.
        df.setMinimumFractionDigits(maxFracDigits);
        df.setGroupingUsed(groupingUsed);
        String formattedDecimalString = df.format(d);
        // A negative value that rounds to zero, such as "-0" or "-0.00", is shown without its sign.
        if(formattedDecimalString.startsWith("-") && !formattedDecimalString.matches(".*[1-9].*")) {
        	return formattedDecimalString.substring(1);
        }
        return formattedDecimalString;
    }
	/*****************************************************************************
	 * PRIVATE
	 *****************************************************************************/
	private static String FormatDecString(String str)
	{
		int dotIndex = str.indexOf('.');
		int len;
		// intPart may be empty for ".5", which gives ".500".
		String intPart = str.substring(0, dotIndex), decPart;
		StringBuffer sb = new StringBuffer();
		decPart = str.substring(dotIndex + 1);
		len = intPart.length();// get the length of the integer part
		// With more than six integer digits the decimals are dropped, e.g. "12345678.9" gives
		// "12,345,678".
		if (len > 6) return FormatIntString(intPart); // literal form for numbers greater than 6digits
		else if (len > 4)
		// for 5 or 6 digit numbers only max of 2 digits will be included in the decimal part.
		{
			if (decPart.length() > 2) // truncate the decimal part.
			{
				decPart = decPart.substring(0, 2);
			}
		}
		else // if the integer is less than 5 digits max of 5 digits are included in the decimal part
		{
			if (decPart.length() > 5) {
				decPart = decPart.substring(0, 5);
			}
		}
		len = intPart.length();
		// integers of less than 4 digits get at least 3 decimal digits
		if (len < 4)
		{
			// E.g. "12.5" gives "12.500", while "1234.5" stays "1,234.5" because its integer part
			// has four digits.
			switch (decPart.length())
			{
				case 0:
					decPart += "000";
					break;
				case 1:
					decPart += "00";
					break;
				case 2:
					decPart += "0";
					break;
				default:
					break;
			}
		}
		return (sb.append(FormatIntString(intPart)).append(".").append(decPart).toString());
	}

	private static String FormatExpString(String str)
	{
		// Expands scientific notation into plain digits by moving the dot, then formats the result
		// as a decimal.
		int dotIndex = str.indexOf('.');
		int EIndex = str.indexOf('E');
		int expVal = Integer.parseInt(str.substring(EIndex + 1)),
			noDecimalDigit;
		String beforeE = str.substring(0, EIndex);
		StringBuffer bu = new StringBuffer();
		if (dotIndex == - 1)
		{
			// "5E-2" is retried as "5.0E-2", which gives "0.050".
			if (expVal < 0) return FormatExpString(beforeE + ".0E" + expVal);
			bu.append(beforeE);
			// "5E3" gives "5000.0".
			for (int i = 0; i < expVal; i++)
			{
				bu.append("0");
			}
			bu.append(".0");
		}
		else
		{
			bu.append(beforeE);
			// The dot sits at the same index in beforeE as in str, so removing it leaves only
			// digits.
			bu.deleteCharAt(dotIndex);
			if (expVal >= 0)
			{
				// Digits after the dot, e.g. "1.5E3" has 1, so two zeros are added, giving
				// "1500.0".
				noDecimalDigit = (EIndex - dotIndex - 1);
				if (noDecimalDigit <= expVal)
				{
					for (int i = 0; i < (expVal - noDecimalDigit); i++)
					{
						bu.append("0");
					}
					bu.append(".0");
				}
				else
				{
					// E.g. "12.34E1" gives "123.4".
					bu.insert(dotIndex + expVal, ".");
				}
			}
			else
			{
				expVal = - expVal;
				// E.g. "1.5E-3": the digits "15" get two leading zeros and then "0.", giving
				// "0.0015".
				if (expVal >= dotIndex)
				{
					for (int m = 0; m < expVal - dotIndex; m++)
					{
						bu.insert(0, '0');
					}
					bu.insert(0, "0.");
				}
				else
				{
					// E.g. "123.4E-1" gives "12.34".
					bu.insert(dotIndex - expVal, ".");
				}
			}
		}
		return (FormatDecString(bu.toString()));
	}

	private static String FormatIntString(String str)
	{
		// Inserts commas from the right so that earlier insert positions stay valid, e.g.
		// "1234567" gives "1234,567" and then "1,234,567". Text of more than 15 characters is
		// returned without grouping.
		int len = str.length();
		StringBuffer sb = new StringBuffer(str);
		if (len <= 3) return str;
		else if (len <= 6)
		{
			sb.insert(len - 3, ",");
			return sb.toString();
		}
		else if (len <= 9)
		{
			sb.insert(len - 3, ",");
			sb.insert(len - 6, ",");
			return sb.toString();
		}
		else if (len <= 12)
		{
			sb.insert(len - 3, ",");
			sb.insert(len - 6, ",");
			sb.insert(len - 9, ",");
			return sb.toString();
		}
		else if (len <= 15)
		{
			sb.insert(len - 3, ",");
			sb.insert(len - 6, ",");
			sb.insert(len - 9, ",");
			sb.insert(len - 12, ",");
			return sb.toString();
		}
		else
		{
			return str;
		}
	}

	private static boolean isValidNumber(String str)
	{
		try
		{
			// Accepts whatever Double.parseDouble accepts, including "1e5" and "NaN".
			Double.parseDouble(str);
			return (true);
		}
		catch (NumberFormatException nfe)
		{
			return (false);
		}
	}
	
	public static long getNumber(String value, long defaultValue)
	{

		try
		{
			// Each getNumber overload logs the text and returns defaultValue on any parse failure,
			// including null.
			return Long.parseLong(value);

		}
		catch (Exception e)
		{
			Log.error("Quantity", "getNumber", "Error In parsing: " + value, e);
			return defaultValue;
		}
	}

	public static double getNumber(String value, double defaultValue)
	{
		try
		{
			return Double.parseDouble(value);

		}
		catch (Exception e)
		{
			Log.error("Quantity", "getNumber", "Error In parsing: " + value, e);
			return defaultValue;
		}
	}

	public static int getNumber(String value, int defaultValue)
	{
		try
		{
			return Integer.parseInt(value);

		}
		catch (Exception e)
		{
			Log.error("Quantity", "getNumber", "Error In parsing: " + value, e);
			return defaultValue;
		}
	}

	public static float getNumber(String value, float defaultValue)
	{
		try
		{
			return Float.parseFloat(value);

		}
		catch (Exception e)
		{
			Log.error("Quantity", "getNumber", "Error In parsing: " + value, e);
			return defaultValue;
		}
	}
    static public long parseQty(String qty)
    {
        // Rounds half up, so "2.5" gives 3 and "-2.5" gives -2; bad text throws, with no default.
        return Math.round(Double.parseDouble(qty));
    }
}
