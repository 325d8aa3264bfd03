package com.brirador.base;

import com.brirador.utils.properties.PropertyFile;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This serves as the base class for all tick size rules.
 * <p>
 * The plug-ins will need to provide implementation of getTickSize().
 */
public abstract class ITickRule
{
	/**
	 * Allows up to 20 fraction digits and drops trailing zeros, so only significant decimals are
	 * counted.
	 */
	private static final DecimalFormat TICKSIZE_FORMAT = new DecimalFormat("#.####################", DecimalFormatSymbols.getInstance(Locale.ROOT));

	private static Map<Double, Integer> tickSizeToNumberOfDecimalsMap = Collections.synchronizedMap(new HashMap<Double, Integer>());
	
	/**
	 * Assigns the blank final before first use; with 4 limit-price decimals the default tick is
	 * 1/10^4 = 0.0001.
	 */
	static
	{
		int dec = PropertyFile.getInstance().getLimitPriceDecimals();
		DEFAULT_TICKSIZE = 1.0/(Math.pow(10d, dec));
	}
	
	public static final double DEFAULT_TICKSIZE;
	
	/**
	 * Implemented by plug-ins to provide different tick size rules.
	 * @param price the price
	 * @param symbol the symbol
	 * @return The tick
	 */
	public abstract double getTickSize(double price, String symbol);

	public int getNumOfDecimals(double price, String symbol)
	{
		return getNumOfDecimals(getTickSize(price, symbol));
	}

    public int getNumOfDecimals(double tickSize)
    {
        // Decimal counts are cached per tick size.
        Integer numOfDecimals = tickSizeToNumberOfDecimalsMap.get(tickSize);

        if (null != numOfDecimals)
        {
            return numOfDecimals.intValue();
        }
        String tickString;
        synchronized (TICKSIZE_FORMAT)
        {
            tickString = TICKSIZE_FORMAT.format(tickSize);
        }
        int numOfDecimalpoints;
        // A whole tick such as 1.0 formats as "1", giving zero decimals.
        if(tickString.indexOf('.') < 0)
        {numOfDecimalpoints = 0;}
        else
        {
        	// For 0.0025 the text from '.' is ".0025"; length 5 minus 1 gives 4.
        	numOfDecimalpoints = tickString.substring(tickString.indexOf('.')).length()-1;
        }
        tickSizeToNumberOfDecimalsMap.put(tickSize, Integer.valueOf(numOfDecimalpoints));
        return numOfDecimalpoints;
    }
}
