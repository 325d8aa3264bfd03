package com.brirador.utils.logging;

import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.properties.PropertyFile;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Map;
import java.util.HashMap;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/** This class helps avoiding logging of too many messages.<br>
 * A Message is uniquely identified by a combination of 4 parameters: Level, Class Name, Function Name, Message.<br>
 * When you try to log a message, it is only actually logged if it was never logged before, if the last time
 * this message was logged is longer than a configured time (default 30 s) ago or if a configured number of
 * the message was received (default 1000); otherwise nothing gets logged.<br>
 * The logged message states the number of times the message was received and the number of
 * seconds since the last time the message was logged (if this is not the first time the message
 * was received).
 */
public class LogCacher
{
	public static final String CLASS_NAME = "LogCacher"; //$NON-NLS-1$

	public static final String VERSION = "20071220140108001"; //$NON-NLS-1$

	/**
	 * Compared with "<=" against the current level's int value, so fine tracing is on only for
	 * levels at or below 0, such as Level.ALL. LOG_DEBUG (1) is the next step up.
	 */
	private static final int LOG_FINE = 0;

	private static final int LOG_INFO = Level.INFO.intValue();

	private static final int LOG_WARNING = Level.WARNING.intValue();

	/**
	 * Keys are held strongly, so an entry is kept until the class is unloaded and repeated
	 * messages are throttled reliably. The map is not thread-safe; it is only accessed from the
	 * synchronized log().
	 */
	private static final Map<LogCacherKey, LogCacherValue> MESSAGES_MAP;

	static
	{
		if (isLogDebug())
		{
			Log.info(LogCacher.CLASS_NAME, "static", "VERSION={0}", LogCacher.VERSION); //$NON-NLS-1$ //$NON-NLS-2$
		}
		MESSAGES_MAP = new HashMap<LogCacher.LogCacherKey, LogCacher.LogCacherValue>();
	}

	/** Gets the log level.
	 * 
	 * @return log level
	 * */
	private static int getLogLevelInt()
	{
		return Log.getLogLevel().intValue();
	}

	/** Determines whether the log level is fine.<br>
	 * The aim of this method is to speed up the setup of the log statements.
	 * 
	 * @return boolean log level = fine
	 * */
	protected static boolean isLogFine()
	{
		return getLogLevelInt() <= LogCacher.LOG_FINE;
	}

	/** Determines whether the log level is below fine.<br>
	 * The aim of this method is to speed up the setup of the log statements.
	 * 
	 * @return boolean log level below fine
	 * */
	protected static boolean isLogFineNot()
	{
		return getLogLevelInt() < LogCacher.LOG_FINE;
	}

	/** Determines whether the log level is debug.<br>
	 * The aim of this method is to speed up the setup of the log statements.
	 * 
	 * @return boolean log level = debug
	 * */
	protected static boolean isLogDebug()
	{
		return getLogLevelInt() <= LogLevel.LOG_DEBUG;
	}

	/** Determines whether the log level is below debug.<br>
	 * The aim of this method is to speed up the setup of the log statements.
	 * 
	 * @return boolean log level below debug
	 * */
	protected static boolean isLogDebugNot()
	{
		return getLogLevelInt() < LogLevel.LOG_DEBUG;
	}

	/** Determines whether the log level is info.<br>
	 * The aim of this method is to speed up the setup of the log statements.
	 * 
	 * @return boolean log level = info
	 * */
	protected static boolean isLogInfo()
	{
		return getLogLevelInt() <= LogCacher.LOG_INFO;
	}

	/** Determines whether the log level is notice.<br>
	 * The aim of this method is to speed up the setup of the log statements.
	 * 
	 * @return boolean log level = notice
	 * */
	protected static boolean isLogNotice()
	{
		return getLogLevelInt() <= LogLevel.LOG_NOTICE;
	}

	/** Determines whether the log level is warning.<br>
	 * The aim of this method is to speed up the setup of the log statements.
	 * 
	 * @return boolean log level = warning
	 * */
	protected static boolean isLogWarning()
	{
		return getLogLevelInt() <= LogCacher.LOG_WARNING;
	}

	/** Determines whether the log level is error.<br>
	 * The aim of this method is to speed up the setup of the log statements.
	 * 
	 * @return boolean log level = error
	 * */
	protected static boolean isLogError()
	{
		return getLogLevelInt() <= LogLevel.LOG_ERROR;
	}

	/**
	 * Identity of a cached message: level, class name, function name and message text. equals and
	 * hashCode must use the same four fields. A key must not be changed through its setters once
	 * it is in MESSAGES_MAP, or lookups will miss it.
	 */
	private static class LogCacherKey
	{
		public static final String CLASS_NAME = "LogCacherKey"; //$NON-NLS-1$

		private int fLevel;

		private String fClassName;

		private String fFunctionName;

		private String fMessage;

		public LogCacherKey()
		{
		}

		public LogCacherKey(int pint, String pStringClassName, String pStringFunctionName, String pStringMessage)
		{
			final String lFunctionName = "LogCacherKey(pint, pStringClassName, pStringFunctionName, pStringMessage)"; //$NON-NLS-1$
			if (isLogFineNot())
			{
				Log.debug(
						LogCacherKey.CLASS_NAME,
						lFunctionName,
						">");
			}
			if (isLogFine())
			{
				Log.debug(
						LogCacherKey.CLASS_NAME,
						lFunctionName,
						"[pint, pStringClassName, pStringFunctionName, pStringMessage]={0}", Arrays.asList(pint, pStringClassName, pStringFunctionName, pStringMessage));
			}
			try
			{
				setLevel(pint);
				setClassName(pStringClassName);
				setFunctionName(pStringFunctionName);
				setMessage(pStringMessage);
			}
			catch (RuntimeException e)
			{
				if (isLogDebug())
				{
					Log.warning(
							LogCacherKey.CLASS_NAME,
							lFunctionName,
							"got {0}! {1}", e.getClass(), e.getMessage()); //$NON-NLS-1$
				}
				throw e;
			}
			catch (Error e)
			{
				if (isLogDebug())
				{
					Log.warning(
							LogCacherKey.CLASS_NAME,
							lFunctionName,
							"got {0}! {1}", e.getClass(), e.getMessage()); //$NON-NLS-1$
				}
				throw e;
			}
			finally
			{
				if (isLogFine())
				{
					Log.debug(
							LogCacherKey.CLASS_NAME,
							lFunctionName,
							"this={0}", this); //$NON-NLS-1$
				}
				if (isLogFineNot())
				{
					Log.debug(
							LogCacherKey.CLASS_NAME,
							lFunctionName,
							"<"); //$NON-NLS-1$
				}
			}
		}

		/** {@inheritDoc }
		 * 
		 * @see java.lang.Object#equals(java.lang.Object) */
		@Override
		public boolean equals(Object pObject)
		{
			final String lFunctionName = "equals(Object)"; //$NON-NLS-1$
			// A null argument fails instanceof, so equals(null) returns false without reading any
			// field.
			boolean ret = pObject instanceof LogCacherKey;
			if (isLogFineNot())
			{
				Log.debug(
						LogCacherKey.CLASS_NAME,
						lFunctionName,
						">"); //$NON-NLS-1$
			}
			if (isLogFine())
			{
				Log.debug(
						LogCacherKey.CLASS_NAME,
						lFunctionName,
						"[pObject]={0}", Arrays.asList(pObject)); //$NON-NLS-1$
			}
			try
			{
				if (ret)
				{
					// StringUtils.equals treats two nulls as equal, so keys with null names or
					// messages still match each other.
					LogCacherKey lLogCacherKey = (LogCacherKey) pObject;
					// compare object's values
					ret =
							getLevel() == lLogCacherKey.getLevel()
									&& StringUtils.equals(getClassName(),
											lLogCacherKey.getClassName())
									&& StringUtils.equals(getFunctionName(),
											lLogCacherKey.getFunctionName())
									&& StringUtils.equals(getMessage(),
											lLogCacherKey.getMessage());
				}
			}
			catch (RuntimeException e)
			{
				if (isLogDebug())
				{
					Log.warning(
							LogCacherKey.CLASS_NAME,
							lFunctionName,
							"got {0}! {1}", e.getClass(), e.getMessage()); //$NON-NLS-1$
				}
				throw e;
			}
			catch (Error e)
			{
				if (isLogDebug())
				{
					Log.warning(
							LogCacherKey.CLASS_NAME,
							lFunctionName,
							"got {0}! {1}", e.getClass(), e.getMessage()); //$NON-NLS-1$
				}
				throw e;
			}
			finally
			{
				if (isLogFine())
				{
					Log.debug(
							LogCacherKey.CLASS_NAME,
							lFunctionName,
							"ret={0}", ret); //$NON-NLS-1$
				}
				if (isLogFineNot())
				{
					Log.debug(
							LogCacherKey.CLASS_NAME,
							lFunctionName,
							"<"); //$NON-NLS-1$
				}
			}
			return ret;
		}

		public String getClassName()
		{
			return fClassName;
		}

		public String getFunctionName()
		{
			return fFunctionName;
		}

		public int getLevel()
		{
			return fLevel;
		}

		public String getMessage()
		{
			return fMessage;
		}

		/** {@inheritDoc }
		 * 
		 * @see java.lang.Object#hashCode() */
		@Override
		public int hashCode()
		{
			// Must hash exactly the fields equals compares. HashCodeBuilder accepts null strings.
			return new HashCodeBuilder().append(getLevel())
					.append(
							getClassName()).append(
							getFunctionName()).append(
							getMessage()).toHashCode();
		}

		public void setClassName(String pString)
		{
			fClassName = pString;
		}

		public void setFunctionName(String pString)
		{
			fFunctionName = pString;
		}

		public void setLevel(int pint)
		{
			fLevel = pint;
		}

		public void setMessage(String pString)
		{
			fMessage = pString;
		}

		/** {@inheritDoc }
		 * 
		 * @see java.lang.Object#toString() */
		@Override
		public String toString()
		{
			return new ToStringBuilder(this).appendSuper(super.toString())
					.append(
							"level", fLevel) //$NON-NLS-1$
					.append(
							"className", fClassName) //$NON-NLS-1$
					.append(
							"functionName", fFunctionName) //$NON-NLS-1$
					.append(
							"message", fMessage).toString(); //$NON-NLS-1$
		}
	}

	/**
	 * Mutable per-message state: when the message was last logged and how often it was received in
	 * the current window. fUsed is a BigInteger, so the count cannot overflow however long a
	 * message keeps repeating.
	 */
	private static class LogCacherValue
	{
		public static final String CLASS_NAME = "LogCacherValue"; //$NON-NLS-1$

		private Long fTimeStamp;

		private BigInteger fUsed;

		public LogCacherValue()
		{
		}

		public Long getTimeStamp()
		{
			return fTimeStamp;
		}

		public void setTimeStamp(Long pLong)
		{
			fTimeStamp = pLong;
		}

		public BigInteger getUsed()
		{
			return fUsed;
		}

		public void setUsed(BigInteger pBigInteger)
		{
			fUsed = pBigInteger;
		}

		/** {@inheritDoc }
		 * 
		 * @see java.lang.Object#toString() */
		@Override
		public String toString()
		{
			return new ToStringBuilder(this).appendSuper(super.toString())
					.append(
							"timeStamp", fTimeStamp) //$NON-NLS-1$
					.append(
							"used", fUsed).toString(); //$NON-NLS-1$
		}
	}

	/**
	 * Counts one reception of a message and logs it in three cases: it is new, more than
	 * LogCacher_Time seconds (default 30) have passed since it was last logged, or its count has
	 * reached LogCacher_Usage (default 1000). Only LOG_WARNING and LOG_NOTICE produce output; any
	 * other level only updates the counters.
	 */
	private static synchronized void log(int pint, String pStringClassName, String pStringFunctionName, String pStringMessage)
	{
		final String lFunctionName = "log(int, String, String, String)"; //$NON-NLS-1$
		if (isLogFineNot())
		{
			Log.debug(
					LogCacher.CLASS_NAME,
					lFunctionName,
					">"); //$NON-NLS-1$
		}
		if (isLogFine())
		{
			Log.debug(
					LogCacher.CLASS_NAME,
					lFunctionName,
					"[pint, pStringClassName, pStringFunctionName, pStringMessage]={0}", Arrays.asList(pint, pStringClassName, pStringFunctionName, pStringMessage)); //$NON-NLS-1$
		}
		try
		{
			final LogCacherKey lKey =
					new LogCacherKey(
							pint, pStringClassName, pStringFunctionName, pStringMessage);
			LogCacherValue lValue = LogCacher.MESSAGES_MAP.get(lKey);
			final boolean lCreateFlag = lValue == null;
			if (lCreateFlag)
			{
				lValue = new LogCacherValue();
			}
			Long lTimeStamp = lValue.getTimeStamp();
			final long lCurrentTime = System.currentTimeMillis();
			// The first reception yields a difference of 0. Seconds are truncated, e.g. 45,999 ms
			// gives 45.
			long lDifference = lTimeStamp == null ? 0 : lCurrentTime - lTimeStamp.longValue();
			final long lSecondsDifference = lDifference / 1000;
			BigInteger lUsed = lValue.getUsed();
			// Incremented before the threshold test, so the current call is part of the count.
			lValue.setUsed(lUsed =
					lUsed == null
							? BigInteger.ONE
							: lUsed.add(BigInteger.ONE));
			final PropertyFile lPropertyFile = PropertyFile.getInstance();
			// Strictly greater: with the default 30, a gap of exactly 30,000 ms does not log. The
			// usage limit is parsed only when the first two tests fail. A non-numeric value throws
			// NumberFormatException, which is rethrown below.
			if (lTimeStamp == null
					|| lDifference > lPropertyFile.getInteger("LogCacher_Time", 30, Required.IGNORE) * 1000 || lUsed.compareTo(new BigInteger(lPropertyFile.getString("LogCacher_Usage", "1000", Required.IGNORE))) >= 0) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				lValue.setTimeStamp(Long.valueOf(lCurrentTime));
				if (lTimeStamp != null)
				{
					// The count restarts only after a repeat. After the first reception it stays
					// at 1, so with the default limit calls 2 to 999 are silent and call 1000 logs
					// "received 1000 times". Later cycles start again from 1.
					lValue.setUsed(null);
				}
				// For example "Message: <text> - was received 1 time" on the first reception,
				// later "Message: <text> - was received 1000 times in last 12 seconds". The
				// seconds are counted since this message was last logged.
				String lMessage =
						"Message: " + pStringMessage + " - was received " + lUsed + " time" + (lUsed.equals(BigInteger.ONE) ? "" : "s") + (lTimeStamp == null ? "" : " in last " + lSecondsDifference + " second" + (lSecondsDifference == 1
								? ""
								: "s")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				if (pint == LogCacher.LOG_WARNING)
				{
					Log.warning(
							pStringClassName,
							pStringFunctionName,
							lMessage);
				}
				else if (pint == LogLevel.LOG_NOTICE)
				{
					Log.notice(
							pStringClassName,
							pStringFunctionName,
							lMessage);
				}
			}
			// An existing value was changed in place, so only new values need storing. A new entry
			// is stored only after logging returned normally.
			if (lCreateFlag)
			{
				LogCacher.MESSAGES_MAP.put(lKey, lValue);
			}
		}
		catch (RuntimeException e)
		{
			if (isLogDebug())
			{
				Log.warning(
						LogCacher.CLASS_NAME,
						lFunctionName,
						"got {0}! {1}", e.getClass(), e.getMessage()); //$NON-NLS-1$
			}
			throw e;
		}
		catch (Error e)
		{
			if (isLogDebug())
			{
				Log.warning(
						LogCacher.CLASS_NAME,
						lFunctionName,
						"got {0}! {1}", e.getClass(), e.getMessage()); //$NON-NLS-1$
			}
			throw e;
		}
		finally
		{
			if (isLogFineNot())
			{
				Log.debug(
						LogCacher.CLASS_NAME,
						lFunctionName,
						"<"); //$NON-NLS-1$
			}
		}
	}

	/** Logs a warning.<br>
	 * 
	 * @param pStringClassName
	 * @param pStringFunctionName
	 * @param pStringMessage
	 */
	public static void warning(String pStringClassName, String pStringFunctionName, String pStringMessage)
	{
		LogCacher.log(
				LogCacher.LOG_WARNING,
				pStringClassName,
				pStringFunctionName,
				pStringMessage);
	}

	/** Logs a notice.<br>
	 * 
	 * @param pStringClassName
	 * @param pStringFunctionName
	 * @param pStringMessage
	 */
	public static void notice(String pStringClassName, String pStringFunctionName, String pStringMessage)
	{
		LogCacher.log(
				LogLevel.LOG_NOTICE,
				pStringClassName,
				pStringFunctionName,
				pStringMessage);
	}
}
// End Of LogCacher.java.
