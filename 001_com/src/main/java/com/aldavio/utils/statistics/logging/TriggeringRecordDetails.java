/*
 * An immutable record of one keyword match: the key used to detect repeats, the time, the short
 * description (the keyword that matched), the full text and whether the record was an exception.
 */
package com.aldavio.utils.statistics.logging;

import com.aldavio.library.object.AbstractKeyedObject;

import java.util.Date;

public class TriggeringRecordDetails extends AbstractKeyedObject
{
	private String key;
	private Date triggerTime;
	private String shortDesription;
	private String details;
	private boolean isException;

	public TriggeringRecordDetails(final String key, final Date triggerTime, final String shortDesription, final String details,
			final boolean isException)
	{
		this.key = key;
		this.triggerTime = triggerTime;
		this.shortDesription = shortDesription;
		this.details = details;
		this.isException = isException;
	}

	@Override
	public String getKey()
	{
		return key;
	}

	public Date getTriggerTime()
	{
		// Returns a copy so callers cannot change the stored time; a null triggerTime throws here.
		return new Date(triggerTime.getTime());
	}

	public String getShortDesription()
	{
		return shortDesription;
	}

	public String getDetails()
	{
		return details;
	}

	public boolean isException()
	{
		return isException;
	}

	@Override
	public String toString()
	{
		// The details text is left out of this summary.
		return "key : " + key + ", triggerTime : " + triggerTime + ", shortDesription : " + shortDesription + ", isException : "
				+ isException;
	}
}
