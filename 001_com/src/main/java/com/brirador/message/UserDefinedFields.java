/*
 * Keeps user-defined fields as "tag=value" strings in a synchronized list, and every method that
 * walks the list holds its lock while doing so. setField replaces any earlier entry for the tag
 * and ignores tag 10 and the reserved tags. It also cuts values at the first SOH character and
 * stores nothing for null or empty values. getField returns "" when a tag is absent. The
 * raw-string methods join entries with SOH terminators, split by whether the entry starts with
 * "-". iterator and toMap parse snapshot entries into tag/value pairs, and setFromMap feeds map
 * entries through setField.
 */
package com.brirador.message;

import com.brirador.utils.Log;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserDefinedFields implements java.io.Serializable
{
	private static final long serialVersionUID = -7035204049652431900L;

	private List udfs;

	public UserDefinedFields()
	{
		udfs = Collections.synchronizedList(new ArrayList(1));
	}
	
	/**
	 * Locks the source list while copying so a concurrent change to it cannot disturb the copy.
	 */
	UserDefinedFields(UserDefinedFields udfOriginal)
	{
		synchronized (udfOriginal.udfs)
		{
		udfs = Collections.synchronizedList(new ArrayList(udfOriginal.udfs));
		}		
	}
	
	// cuts the value off at the first SOH character
	private String truncateUDF(String value) {
			if (value == null)
				return null;
			int index = value.indexOf(1);
			if (index != -1) {
				final String truncValue = value.substring(0, index);
				Log.warning(
						this.getClass().getName(),
						"setField",
						"Invalid field truncated from '" + value + "' to '" + truncValue + "'");
				return truncValue;
			}
			return value;
		}

	public void setField( int tag, String value )
	{
		// tag 10 is discarded
		if( tag == 10 )
		{
			return;
		}

		if( tag == 10000 || tag == 10001 || tag == 11111)
		{
			Log.warning(this.getClass().getName(), "setField", "Not setting reserved field '" + tag + "'");
			return;
		}

		// The "=" keeps tag 1 from matching an entry such as "12=x".
		final String key = tag +"=";
		// find tag
		synchronized( udfs )
		{
			// The old entry is removed before the new value is checked, so setting null or ""
			// clears the tag; only the first match is removed because setField stores at most one
			// entry per tag.
			for( int i = 0; i < udfs.size(); i++ )
			{
				String udf = (String) udfs.get( i );
				if( udf.startsWith( key ) )
				{
					udfs.remove( i );
					break;
				}
			}
			value = truncateUDF( value );
			// we do not set anything if the field value is null or empty
			if( value != null && value.length() > 0 )
			{
				udfs.add( key + value );
			}
		}
	}

	public String getField( int tag )
	{
		final String key = tag + "=";
		String value;
		synchronized( udfs )
		{
			for( int i = 0; i < udfs.size(); i++ )
			{
				String udf = (String) udfs.get( i );
				if( udf.startsWith( key ) )
				{
					// Returns the text after the key; for tag 55 and entry "55=IBM" this gives
					// "IBM".
					value = udf.substring( key.length() );
					return value;
				}
			}
			return "";
		}
	}

	public String getAsRawString()
	{
		StringBuffer b = new StringBuffer();
		synchronized( udfs )
		{
			for( int i = 0; i < udfs.size(); i++ )
			{
				String keyAndValue = (String) udfs.get(i);
				if (!keyAndValue.startsWith("-") )
                {
                    b.append((String) udfs.get(i) + (char) 1);
                }
			}
		}
		return b.toString();

	}

	public String getNegativeUDFTagsAsRawString()
	{
		StringBuffer b = new StringBuffer();
		synchronized( udfs )
		{
			for( int i = 0; i < udfs.size(); i++ )
			{
				String keyAndValue = (String) udfs.get(i);
				if (keyAndValue.startsWith("-") )
				{
					b.append((String) udfs.get(i) + (char) 1);
				}
			}
		}
		return b.toString();

	}
	
	public static class UDF
	{
		public final int tag;
		public final String value;

		public UDF( final int tag, final String value)
		{
			this.tag = tag;
			this.value = value;
		}
	}
	
	public Iterator iterator()
	{
		// The snapshot is built under the lock, so later changes to the field list do not affect
		// the returned iterator.
		ArrayList udfs2 = new ArrayList();
		synchronized( udfs )
		{
			for( int i = 0; i < udfs.size(); i++ )
			{
				String udf = (String) udfs.get( i );
				try
				{
					// Any entry that fails to parse is logged and skipped rather than ending the
					// iteration.
					int index = udf.indexOf('=');
					udfs2.add(new UDF(Integer.parseInt(udf.substring(0, index)),udf.substring(index+1)) );
				}
				catch( Exception ex )
				{
					Log.error(getClass().getName(), "iterator", "UDF: "+udf, ex);
				}
			}
		}
	
		return udfs2.iterator();		
	}
	
	public Map<Integer, String> toMap()
	{
		Map<Integer, String> returnedUDFs = Collections.synchronizedMap(new HashMap<>());
		Iterator iter = iterator();
		while( iter.hasNext() )
		{
			UDF udf = (UDF)iter.next();
			returnedUDFs.put(new Integer(udf.tag), udf.value );
		}
		return returnedUDFs;
	}
	
	public void setFromMap( Map udfs )
	{
		try
		{
			Iterator iter = udfs.entrySet().iterator();
			while( iter.hasNext() )
			{
				Map.Entry entry = (Map.Entry) iter.next();
				// A key that is not an Integer or a value that is not a String throws, which ends
				// the loop with earlier entries already set.
				setField(((Integer) entry.getKey()).intValue(),
						((String) entry.getValue()) );
			}
		}
		catch( Exception e )
		{
			Log.logException( Log.ERROR, e );
			return;
		}
	}

	/**
	 * Serializes while holding the lock on the field list so that concurrent changes to the list
	 * cannot interfere with writing it.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		synchronized (udfs)
		{
			oos.defaultWriteObject();
		}
	}
}
