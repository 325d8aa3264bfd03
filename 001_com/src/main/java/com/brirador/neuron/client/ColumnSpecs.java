/*
 * Turns cell values into display strings for blotter tables. A type code, given directly or looked
 * up in TYPES by blotter and column index, chooses how format(Object,int) renders a value. Custom
 * columns instead use a DecimalFormat read by reflection and cached per column instance in a
 * synchronized map.
 */
package com.brirador.neuron.client;

import com.brirador.utils.ICustomColumn;
import com.brirador.utils.Quantity;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ColumnSpecs
{
	/**
	 * Type codes; format handles only IGNORE, PERCENT, QUANTITY and HIGH_PREC specially.
	 */
	public static final int IGNORE = 0;
	public static final int PERCENT = IGNORE+1;
	public static final int QUANTITY = IGNORE+2;
	public static final int HIGH_PREC = IGNORE+3;
	public static final int TIME = IGNORE+4;
	public static final int ORDER = IGNORE+6;
	public static final int STAGING = IGNORE+7;
	public static final int TLR = IGNORE+8;
		 
	
	// Keep a list of formatters for custom columns
	// key is the custom column instance, the value is the DecimalFormat instance
	private static Map customColumnFormatters = Collections.synchronizedMap(new HashMap());
	/**
	 * Fallback for custom columns; 1234.5 prints as 1,234.50 in an English locale.
	 */
	private static final DecimalFormat DEFAULT_FORMATTER = new DecimalFormat("#,##0.00");
	
	/**
	 * Reads a field named DECIMAL_FORMAT declared on the column's own class (getDeclaredField does
	 * not search superclasses). If that field is missing, inaccessible or not a DecimalFormat, the
	 * exception is caught and DEFAULT_FORMATTER is cached for the column instead.
	 */
	public static void addCustomColumnFormatter(ICustomColumn column)
	{
	    DecimalFormat formatter = null;
	    
	    try {
	        Field field = column.getClass().getDeclaredField("DECIMAL_FORMAT");
	        formatter = (DecimalFormat)field.get(column);
	        customColumnFormatters.put(column, formatter);
	    }
	    catch(Exception e) {
	        customColumnFormatters.put(column, DEFAULT_FORMATTER);
	    }	    
	}

	/**
	 * Only a Double with a non-null column uses the cached formatter, which is registered on first
	 * use; a Float or a null column goes to PERCENT formatting.
	 */
	public static String format(ICustomColumn column, Object value)
	{
	    if(column != null && value instanceof Double) {
	        DecimalFormat formatter = (DecimalFormat)customColumnFormatters.get(column);
	        
	        if(formatter == null) {
	            addCustomColumnFormatter(column);
	            formatter = (DecimalFormat)customColumnFormatters.get(column);
	        }
	        
	        return formatter.format(((Double)value).doubleValue());
	    }
	    else {
	        return ColumnSpecs.format(value, ColumnSpecs.PERCENT);
	    }
	}
	
	/**
	 * Row 6, column 5 gives QUANTITY, so 1234.6 gets 0 decimals; column 20 is past the end of that
	 * 14-entry row and falls back to PERCENT.
	 */
	public static String format(Object o, int blotterType, int column)
	{
		int type = PERCENT;
		if (column < TYPES[blotterType].length)
			type = TYPES[blotterType][column];
		return format(o, type);
	}
	
	
	/**
	 * Checks run in order: null gives "", IGNORE gives toString, a String passes through, a Double
	 * or Float gets 2, 0 or 4 decimals, and a Long or Integer uses formatLong for any type past
	 * IGNORE. Anything else, e.g. a Double with TIME, ends at toString.
	 */
	public static String format(Object o, int type)
	{
		if (o == null)
			return "";
		if (type == IGNORE)
			return (o.toString());
		if (o instanceof String)
			return (String)o;
		if (o instanceof Double || o instanceof Float) {
			double d = ((Number)o).doubleValue();
			switch (type)
			{
				case PERCENT:
					return (Quantity.formatDecimal(d, 2));
				case QUANTITY:
					return (Quantity.formatDecimal(d, 0));
				case HIGH_PREC:
					return (Quantity.formatDecimal(d, 4));
			}
		}
		if (o instanceof Long || o instanceof Integer) {
		    long l = ((Number)o).longValue();
		    return (Quantity.formatLong(l));
		}
		return (o.toString());
	}
	
	/*
	 * The following arrays set the default type for each column.
	 */ 


	public static final int[][] TYPES = new int[][] {
	 		{},
			{},
			{},
			{},
			{},
			{},
			{0,0,0,0,0,
			 2,2,
			 1,1,
			 0,0,0,0,0},
			{},
			{0,0,0,0,
			 2,2,
			 1,1,
			 2,1,
			 2,2,2,
			 2,2,1,
			 1,2,2,
			 2,2,1,
			 1,1,1,
			 0},
			{},
			{},
			{},
			{},
			{},
    };    

	/**
	 * Column header names per blotter index, with the same row indexes as TYPES; only rows 6 and 8
	 * are filled.
	 */
	public static final String[][] NAMES = new String[][] {
	 		{},
	 		{},
	 		{},
	 		{},
	 		{},
	 		{},
	 		{"TktId","SendTim","Stat","Symbol","Side","OrdQty","CumQty","AvgPrx","OrdPrx","SenderComp","TargetComp","SenderSubid","TargetSubid","Text"},
	 		{},
	 		{"Cust","A/C","Strat","Side","#Bsks","TtlShs","%Commit","%Sent","OpenShs","OpenMV","ExecShs","ExecVal","ExecStrkVal","LvsShs","LvsMV","SentMV","ExpectVal","StrkVal","RealP&L","UnrealP&L","% Exec","% Exec/Sent","PDC MV","Zero"},
	 		{},
	 		{},
	 		{},
	 		{},
	 		{},		
	};

	/**
	 * Codes outside 0 to 3 give an empty string.
	 */
	public static String getStatus(int status)
	{		
		switch (status)
		{
			case 0 : return("NEW");
			case 1 : return("NOLEAVES");
			case 2 : return("LEAVES");
			case 3 : return("UNACKNOWLEDGED");
		}
		return("");					
	}
}
