package com.brirador.utils;

import com.aldavio.library.format.TimestampFormatter;
import com.aldavio.library.util.DateBasedSequenceIdGenerator;

/**
 * This class provides unique id generator to generate time based sequence id.
 * The UniqueId consists of Date, Time and SequenceNo
 * The default UniqueId is of the format YYYYMMDD HHMMSS SequenceNo
 */  

public class TimeBasedSequenceIdGenerator extends DateBasedSequenceIdGenerator
{
	private TimeBasedUniqueId lastUniqueId;

	/**
	 * Generate an unique id object. This method assumes that the uniqueId consists of date, time & sequence number.
	 * 
	 * @return TimeBasedUniqueId object
	 */
	public Object generateUniqueId()
	{
		long currentTime = System.currentTimeMillis();
		long today = com.aldavio.library.util.Util.getDateInMillis(currentTime);
		if(lastUniqueId == null)
		{
			lastUniqueId = new TimeBasedUniqueId(today, currentTime, 1);
		}
		else
		{
			long date = lastUniqueId.getDate();
			long sequenceNo;
			
			if(lastUniqueId.getSequenceNumber() == Long.MAX_VALUE)
			{
				Log.debug(getClass().getName(), "generateUniqueId", "Sequence Number out of bounds for the day: Resetting it to One");
				sequenceNo = 1;
			}
			else
			{
				sequenceNo= lastUniqueId.getSequenceNumber() + 1;
			}
			
			if(today > date)
			{
				date = today;
				sequenceNo = 1;
			}
					
			lastUniqueId = new TimeBasedUniqueId(date, currentTime, sequenceNo);
		}
		return lastUniqueId;
	}
	
	/**
	 * This class represents an unique id with three parts: the date, the time-within-the-day and a sequence no
	 */
	public class TimeBasedUniqueId extends DateBasedSequenceIdGenerator.UniqueId
	{
		private long sequenceNo;

		public TimeBasedUniqueId(long date, long time, long incrementCounter)
		{
			super(date, time);
			sequenceNo = incrementCounter;
		}
		
		public long getSequenceNumber()
		{
			return sequenceNo;
		}
		
		public void setSequenceNumber(long sequenceNo)
		{
			this.sequenceNo = sequenceNo;
		}
		
		/*
		 * Overriding toString method of UniqueId class
		 */
		public String toString()
		{
			return TimestampFormatter.YYYYMMDD_FORMATTER.format(new java.util.Date(getDate())) +" "+ TimestampFormatter.HHMMSS_FORMATTER.format(new Long(getSequenceId()))+ " " +sequenceNo;
		}
	}
	
	public static void main(String[] agrg) throws Exception
	{
		TimeBasedSequenceIdGenerator generator =new TimeBasedSequenceIdGenerator();
		System.out.println(generator.generateUniqueIds(10));
	}
}
