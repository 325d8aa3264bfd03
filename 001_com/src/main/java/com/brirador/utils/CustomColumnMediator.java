/*
 * Dispatches custom-column lookups by name: each public call fetches the column object from the
 * supplied map and delegates to it according to its type, passing the map along. A per-thread
 * depth counter is raised on entry and lowered on exit, so nested calls on one thread share it.
 * Once the depth reaches 32, the call fails with a stack-overflow error instead of going deeper.
 * Every other failure, including a null or empty map or an unrecognised entry, comes out as an
 * access error.
 */
package com.brirador.utils;

import com.brirador.base.IPTSData;
import com.aldavio.columnsfilters.IColumnWrapper;
import com.aldavio.exception.CustomColumnError;
import com.aldavio.exception.CustomColumnException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * Every neccessary function of CustomColumn
 * will have a static function here.
 * The first parameter will be the columnName.
 *Avoids circular loops.
 */ 
public final class CustomColumnMediator
{
	/**
	 * thread local stack level counter.
	 */
	private static ThreadLocal<AtomicInteger> threadLocalStackLevel = new ThreadLocal<AtomicInteger>()
	{
		// Each thread starts at depth 0; its counter is created on the first get on that thread.
		protected AtomicInteger initialValue()
		{
			return new AtomicInteger(0);
		}
	};
	
		
	/**
	 * detects whether the stack level has reached the limit.
	 */ 
	private static boolean checkStackOverflow(String columnName)
	{
		AtomicInteger stackLevel = threadLocalStackLevel.get();
		// This is checked after incrementing, so the call that brings the depth to 32 is rejected:
		// on one thread, nested calls 1 through 31 proceed and the 32nd throws.
		if(stackLevel.get() >= 32)
			return true;
		return false;
	}
	
	/**
	 * increments stack level.
	 */ 
	private static void incrementstackLevel()
	{
		AtomicInteger stackLevel = threadLocalStackLevel.get();
		stackLevel.incrementAndGet();
	}
	
	/**
	 * decrements stack level.
	 */ 
	private static void decrementstackLevel()
	{
		AtomicInteger stackLevel = threadLocalStackLevel.get();
		int intStackLevel = stackLevel.decrementAndGet();
		// Removing the counter when the depth returns to 0 drops this thread's entry; the next
		// call on the thread gets a fresh counter from initialValue.
		if (intStackLevel<=0 )
			threadLocalStackLevel.remove();
	}
	
	
	
	/**
	 * Returns the string value of the named custom column.
	 */ 
	public static String getStringValue(String columnName, IPTSData iptsdata,
	        Map customColumnMap)
	{
		incrementstackLevel();
		if(checkStackOverflow(columnName))
		{
			// The finally block below is not yet active, so the level is undone here to keep
			// increments and decrements balanced.
			decrementstackLevel();
			throw new CustomColumnException(CustomColumnError.stack_overflow_error,columnName);
		}
				
		try{
			if(customColumnMap == null || customColumnMap.size()<=0)
				throw new IllegalArgumentException("customColumnMap is null or empty");
			Object column = customColumnMap.get(columnName);
			if(column instanceof ICustomColumn)
			{
				ICustomColumn cc  = (ICustomColumn)column;
				// A map that is not a HashMap is copied into a new HashMap before delegation, so
				// the column then receives a copy rather than the caller's map.
				if(customColumnMap instanceof HashMap)
					return cc.getValue(iptsdata,(HashMap) customColumnMap);
				else
					return cc.getValue(iptsdata,new HashMap(customColumnMap));
			}
			else if(column instanceof IColumnWrapper)
			{
				IColumnWrapper cc  = (IColumnWrapper)column;

				if(customColumnMap instanceof HashMap)
					return cc.getStringValue(iptsdata,customColumnMap);
				else
					return cc.getStringValue(iptsdata,new HashMap(customColumnMap));
			}
			else
				throw new IllegalArgumentException("customColumnMap containg invalid type - "+column.getClass());
		}
		catch(Throwable t){
			// This catches everything raised above and reports it all as an access error,
			// including the IllegalArgumentExceptions and the NullPointerException from
			// column.getClass() when the name has no entry.
			throw new CustomColumnException(CustomColumnError.access_error,columnName);
		}
		finally{
			decrementstackLevel();
		}
	}
	
	/** 
	 * Returns the double value of the named custom column.
	 */ 
	public static double getDoubleValue(String columnName, IPTSData iptsdata,
	        Map customColumnMap)
	{
		incrementstackLevel();
		if(checkStackOverflow(columnName))
		{
			decrementstackLevel();
			throw new CustomColumnException(CustomColumnError.stack_overflow_error,columnName);
		}
				
		try{
			// The checks and dispatch are the same as in getStringValue, but the column's double
			// value is returned.
			if(customColumnMap == null || customColumnMap.size()<=0)
				throw new IllegalArgumentException("customColumnMap is null or empty");
			Object column = customColumnMap.get(columnName);
			if(column instanceof ICustomColumn)
			{
				ICustomColumn cc  = (ICustomColumn)column;
				if(customColumnMap instanceof HashMap)
					return cc.getDoubleValue(iptsdata,(HashMap) customColumnMap);
				else
					return cc.getDoubleValue(iptsdata,new HashMap(customColumnMap));
			}
			else if(column instanceof IColumnWrapper)
			{
				IColumnWrapper cc  = (IColumnWrapper)column;

				if(customColumnMap instanceof HashMap)
					return cc.getDoubleValue(iptsdata,customColumnMap);
				else
					return cc.getDoubleValue(iptsdata,new HashMap(customColumnMap));
			}
			else
				throw new IllegalArgumentException("customColumnMap containg invalid type - "+column.getClass());
		}
		catch(Throwable t){
			throw new CustomColumnException(CustomColumnError.access_error,columnName);
		}
		finally{
			decrementstackLevel();
		}
	}
	
}
