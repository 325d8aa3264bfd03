package com.brirador.utils.logging;

import java.util.logging.Level;

/** LogLevel class is to express log statements using specific levels other than the default ones.
 */
public class LogLevel extends Level
{
	/** Numeric value of the EMERGENCY level. */
	public static final int LOG_EMERGENCY = 1008;

	/** Numeric value of the ALERT level. */
	public static final int LOG_ALERT = 1007;

	/** Numeric value of the CRITICAL level. */
	public static final int LOG_CRITICAL = 1006;

	/** Numeric value of the ERROR level. */
	public static final int LOG_ERROR = 905;

	/** Numeric value of the NOTICE level. */
	public static final int LOG_NOTICE = 803;

	/** Numeric value of the DEBUG level. */
	public static final int LOG_DEBUG = 1;

	/** The EMERGENCY LogLevel constant (EMERGENCY) has a numeric value of <CODE>1008</CODE>. */
	public static final Level EMERGENCY = new LogLevel("EMERGENCY", LogLevel.LOG_EMERGENCY);

	/** The ALERT LogLevel constant (ALERT) has a numeric value of <CODE>1007</CODE>. */
	public static final Level ALERT = new LogLevel("ALERT", LogLevel.LOG_ALERT);

	/** The CRITICAL LogLevel constant (CRITICAL) has a numeric value of <CODE>1006</CODE>. */
	public static final Level CRITICAL = new LogLevel("CRITICAL", LogLevel.LOG_CRITICAL);

	/** The ERROR LogLevel constant (ERROR) has a numeric value of <CODE>905</CODE>. */
	public static final Level ERROR = new LogLevel("ERROR", LogLevel.LOG_ERROR);

	/** The NOTICE LogLevel constant (NOTICE) has a numeric value of <CODE>803</CODE>. */
	public static final Level NOTICE = new LogLevel("NOTICE", LogLevel.LOG_NOTICE);
	
/** The DEBUG LogLevel constant (DEBUG) has a numeric value of <CODE>1</CODE>. */
	public static final Level DEBUG = new LogLevel("DEBUG", LogLevel.LOG_DEBUG);

	/** Creates a new instance of LogLevel.
	 * 
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 */
	protected LogLevel(String name, int value)
	{
		// Reuses Level.ALL's resource bundle name, so these levels use the same bundle as the
		// standard levels. The values sit between the standard ones: NOTICE 803 just above INFO
		// (800), ERROR 905 above WARNING (900), the top three above SEVERE (1000), and DEBUG 1
		// below FINEST (300). LogCacher compares these numbers with "<=", so this order matters.
		this(name, value, Level.ALL.getResourceBundleName());
		}

	/** Creates a new instance of LogLevel based on given parameters.
	 * 
	 * @param name
	 * @param value
	 * @param resourceBundleName
	 */
	protected LogLevel(String name, int value, String resourceBundleName)
	{
		super(name, value, resourceBundleName);
		}
}
// End Of LogLevel.java.
