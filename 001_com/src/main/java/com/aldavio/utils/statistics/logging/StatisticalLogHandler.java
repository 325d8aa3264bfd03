/*
 * Collects log records that match configured keywords and queues their match details for later
 * collection. publish() runs the level and evaluator checks on the caller's thread, then passes
 * the record to a static RQueue shared by every instance. There the evaluator matches it against a
 * snapshot of the keywords. A match is stored in the cyclic buffer and, unless suppressed as a
 * repeat, added to the result set. getStatisticalLogInfo() drains that set, and a daily task
 * empties cachedLogKeys so each key can be reported again.
 */
package com.aldavio.utils.statistics.logging;

import com.brirador.utils.Log;
import com.brirador.utils.RQueue;
import com.brirador.utils.logging.CustomFormatter;
import com.aldavio.library.util.Util;
import com.aldavio.utils.statistics.StatisticsUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class StatisticalLogHandler extends Handler
{
	/**
	 * Holds the matched records; it is also handed to the DefaultEvaluator, and setBufferSize
	 * resizes it.
	 */
	protected CyclicBuffer cb;

	private TriggeringRecordEvaluator triggeringRecordEvaluator;
	/**
	 * Keys reported since the last daily clear; a key found here marks a later match as a repeat.
	 */
	private Set<String> cachedLogKeys = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Pending match details until getStatisticalLogInfo drains them; the LinkedHashSet keeps them
	 * in insertion order.
	 */
	private TriggeringRecordResult resultSet = new TriggeringRecordResultSet(new LinkedHashSet<TriggeringRecordDetails>());

	/**
	 * Maps each keyword to whether later matches of the same key are reported again after the
	 * first one.
	 */
	private Map<String, Boolean> keywordRepeatMap = Collections.synchronizedMap(new HashMap<String, Boolean>());

	private static final String CLASS_NAME = StatisticalLogHandler.class.getName();
	private static final int DEFAULT_ERROR_CODE = 1;
	private static final int DEFAULT_BUFFER_SIZE = 512;
	private int bufferSize = DEFAULT_BUFFER_SIZE;
	/**
	 * Static, so the queued evaluation work of every handler instance goes through this one queue,
	 * started once when the class loads.
	 */
	private static RQueue statisticalLogThread = new RQueue();

	static
	{
		statisticalLogThread.start();
	}

	public StatisticalLogHandler()
	{
		// Watches every configured keyword with repeat enabled and accepts all levels.
		this(getDefaultSearchKeyWords(), Level.ALL);
	}

	public StatisticalLogHandler(final Map<String, Boolean> keywordRepeatMap, final Level newLevel)
	{
		this(keywordRepeatMap, newLevel, new CustomFormatter());
	}

	public StatisticalLogHandler(final Map<String, Boolean> keywordRepeatMap, final Level newLevel, final Formatter formatter)
	{
		this(keywordRepeatMap, newLevel, formatter, StatisticsUtil.getMaxLogLines());
	}

	public StatisticalLogHandler(final Map<String, Boolean> keywordRepeatMap, final Level newLevel, final Formatter formatter,
			final int maxFetchLines)
	{
		// Wraps the given map as a synchronized view rather than copying it, so add and remove
		// calls change the caller's map too.
		this.keywordRepeatMap = Collections.synchronizedMap(keywordRepeatMap);
		// The buffer must exist before the evaluator receives it; it starts at the default size
		// and setBufferSize then resizes it to maxFetchLines.
		this.cb = new CyclicBuffer(DEFAULT_BUFFER_SIZE);
		this.triggeringRecordEvaluator = new DefaultEvaluator(this, this.cb);
		setFormatter(formatter);
		setLevel(newLevel);
		setBufferSize(maxFetchLines);
		startClearLogMessageTimer();
		Log.info(CLASS_NAME, "StatisticalLogHandler", "Starting Statistical Log Handler");
	}

	public void addTriggeringKeyWord(String keyWord, boolean shouldRepeat)
	{
		Log.info(getClass().getName(), "addTriggeringKeyWord", "adding keyword : " + keyWord + ", " + shouldRepeat);
		// Adding a keyword that is already present replaces its repeat flag.
		keywordRepeatMap.put(keyWord, shouldRepeat);
	}

	public void removeTriggeringKeyWord(String keyWord)
	{
		Log.info(getClass().getName(), "addTriggeringKeyWord", "removing keyword : " + keyWord);
		keywordRepeatMap.remove(keyWord);
	}

	public Map<String, Boolean> getKeywordMap()
	{
		// Returns the live synchronized map, so callers that iterate it must hold its lock.
		return keywordRepeatMap;
	}

	@Override
	public void close() throws SecurityException
	{
	}

	@Override
	public void flush()
	{
	}

	@Override
	public void publish(final LogRecord record)
	{
		// The cheap checks run on the logging thread; the keyword matching is deferred to the
		// queue so publish returns quickly.
		if (record == null)
		{
			return;
		}

		if (!isLoggable(record))
		{
			return;
		}

		if (!checkEntryConditions())
		{
			return;
		}

		statisticalLogThread.enqueue(new Runnable()
		{

			@Override
			public void run()
			{
				final Set<String> keys;
				// Iterating a synchronized map's key set needs the map's lock, so the keys are
				// copied under it; keywords added or removed during matching then cannot disturb
				// the iteration.
				synchronized (StatisticalLogHandler.this.keywordRepeatMap)
				{
					keys = new LinkedHashSet<String>(StatisticalLogHandler.this.keywordRepeatMap.keySet());
				}
				TriggeringRecordDetails details = StatisticalLogHandler.this.triggeringRecordEvaluator.checkForTriggeringRecord(record,
						keys);
				// Null means no keyword matched, so the record is neither buffered nor reported.
				if (details == null)
				{
					return;
				}
				// The record is buffered even when its details are then suppressed as a repeat.
				StatisticalLogHandler.this.cb.add(record);
				// A key seen for the first time since the last clear is always reported. For a
				// repeat, exception details are dropped. Other details are reported again only if
				// their short description maps to TRUE. For example, with "timeout"→false the
				// first match is reported and later matches with the same key are dropped until
				// the daily clear.
				if (!StatisticalLogHandler.this.cachedLogKeys.contains(details.getKey()))
				{
					StatisticalLogHandler.this.cachedLogKeys.add(details.getKey());
				} else
				{
					if (details.isException())
					{
						return;
					} else if (!Boolean.TRUE.equals(StatisticalLogHandler.this.keywordRepeatMap.get(details.getShortDesription())))
					{
						return;
					}
				}
				StatisticalLogHandler.this.resultSet.addResult(details);
			}
		});
	}

	public void setBufferSize(final int bufferSize)
	{
		this.bufferSize = bufferSize;
		this.cb.resize(bufferSize);
	}

	/**
	 * Every keyword from StatisticsUtil is mapped to true, so repeats are reported by default.
	 */
	public static Map<String, Boolean> getDefaultSearchKeyWords()
	{
		Map<String, Boolean> keyWordRepeatitionMap = new HashMap<String, Boolean>();
		Set<String> configuredKeyWords = StatisticsUtil.getSearchKeyWords();
		for (String searchKeyWord : configuredKeyWords)
		{
			keyWordRepeatitionMap.put(searchKeyWord, true);
		}
		return keyWordRepeatitionMap;
	}

	/**
	 * The copy and the clear both run under the wrapper's lock, which addResult also takes, so a
	 * result added during the drain cannot be lost. An empty store yields an immutable empty set.
	 */
	public synchronized Set<TriggeringRecordDetails> getStatisticalLogInfo()
	{
		final Set<TriggeringRecordDetails> copy = new LinkedHashSet<TriggeringRecordDetails>();

		if (this.resultSet.isEmpty())
		{
			return Collections.emptySet();
		}

		final Set<TriggeringRecordDetails> set = this.resultSet.getResult();
		// The set is iterated and cleared while holding the result wrapper's lock.
		synchronized (this.resultSet)
		{
			for (TriggeringRecordDetails details : set)
			{
				copy.add(details);
			}
			this.resultSet.removeAll();
		}
		return copy;
	}

	/**
	 * On failure the handler's ErrorManager is told, with code 1, and the record is skipped.
	 */
	protected boolean checkEntryConditions()
	{
		if (this.triggeringRecordEvaluator == null)
		{
			reportError("No TriggeringRecordEvaluator is set for handler [" + CLASS_NAME + "].", null, DEFAULT_ERROR_CODE);
			return false;
		}

		return true;
	}

	private void startClearLogMessageTimer()
	{
		try
		{
			// The time argument is the current wall-clock time formatted as HH:mm:ss. If
			// scheduling throws, the error is logged, construction continues, and cachedLogKeys is
			// never cleared.
			Util.scheduleDaily(
					new Runnable()
					{
						@Override
						public void run()
						{
							StatisticalLogHandler.this.cachedLogKeys.clear();
							Log.notice(getClass().getName(), "startClearLogMessageTimer", "Clearing Statistical Log Messages Cache");
						}
					},
					new SimpleDateFormat("HH:mm:ss").format(new Date()),
					"StatisticalLogHandler Timer : Timer to clear cached log messages");
		} catch (Exception e)
		{
			Log.logException(Log.ERROR, e);
		}
	}

	public interface TriggeringRecordResult
	{
		public void addResult(TriggeringRecordDetails result);

		public void removeResult(TriggeringRecordDetails result);

		public Set<TriggeringRecordDetails> getResult();

		public boolean isEmpty();

		public void removeAll();
	}

	/**
	 * Each mutating and query method locks this instance, the same lock getStatisticalLogInfo
	 * holds while it drains.
	 */
	public static class TriggeringRecordResultSet implements TriggeringRecordResult
	{
		private Set<TriggeringRecordDetails> resultSet;

		public TriggeringRecordResultSet(final Set<TriggeringRecordDetails> resultSet)
		{
			this.resultSet = resultSet;
		}

		@Override
		public synchronized void addResult(final TriggeringRecordDetails result)
		{
			this.resultSet.add(result);
		}

		@Override
		public synchronized boolean isEmpty()
		{
			return this.resultSet.isEmpty();
		}

		@Override
		public synchronized void removeResult(final TriggeringRecordDetails result)
		{
			this.resultSet.remove(result);
		}

		@Override
		public synchronized Set<TriggeringRecordDetails> getResult()
		{
			// Returns the backing set itself, not a copy, so callers must hold this object's lock
			// while iterating it.
			return resultSet;
		}

		@Override
		public synchronized void removeAll()
		{
			this.resultSet.clear();
		}

		@Override
		public String toString()
		{
			return this.resultSet.toString();
		}

	}
}
