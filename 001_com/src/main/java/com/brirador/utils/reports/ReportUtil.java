/*
 * Converts FIX-style UTC timestamps into New York local date and time strings for report files.
 * The static helpers give the Eastern zone and a case-insensitive check for the simulator firm
 * name. Each fix* method follows the same steps. Blank input gives "". A trailing
 * fractional-seconds part is cut off. " GMT" is appended so that the parse reads the text as UTC.
 * The resulting instant is then formatted by one of the instance formatters, which the constructor
 * sets to New York time.
 */
package com.brirador.utils.reports;

import com.brirador.utils.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class is used to generically convert variables into specific values
 * needed for one particular output file to another
 */

public class ReportUtil {
	/**
	 * America/New_York observes daylight saving, so despite the name the offset is UTC-5 in winter
	 * and UTC-4 in summer.
	 */
	public static final TimeZone EST = TimeZone.getTimeZone("America/New_York");
	private static final String SIMULATOR = "simulator";

	public static TimeZone getTimeZoneEST() {
		return EST;
	}

	/**
	 * equalsIgnoreCase returns false for null, so a null firm is not a simulator, while
	 * "SIMULATOR" is.
	 */
	public static boolean isSimulator(String firm) {
		return SIMULATOR.equalsIgnoreCase(firm);
	}

	/**
	 * Field initializers run before this body, so the formatters already exist when their zone is
	 * set. FIX_FORMATTER's zone gives way to the explicit GMT text parsed with each input.
	 */
	public ReportUtil() {
		Log.notice(this.getClass().getName(), "ReportUtil()", "VERSION = 1.1-03-31-2010");
		FIX_FORMATTER.setTimeZone(EST);
		HHMMSS_FORMATTER.setTimeZone(EST);
		YYYYMMDD_FORMATTER.setTimeZone(EST);
		YYYYMMDDHHMMSS_FORMATTER.setTimeZone(EST);
		YYYYMMDD000000_FORMATTER.setTimeZone(EST);
	}

	// input format: YYYYMMDD-HH:MM:SS.sss or YYYYMMDD-HH:MM:SS
	// output format: HHMMSS
	public String fixToHHMMSS(String fixDateTime) {
		if (fixDateTime == null || fixDateTime.trim().equals(""))
			return "";

		Log.notice(this.getClass().getName(), "fixToHHMMSS", "converting " + fixDateTime);

		// Cuts from the last dot, so "14:05:09.123" becomes "14:05:09"; input without a dot is
		// left as is.
		if (fixDateTime.indexOf(".") != -1)
			fixDateTime = fixDateTime.substring(0, fixDateTime.lastIndexOf("."));

		// A time of 14:05:09 GMT is printed as "090509" in winter and "100509" in summer.
		Date date = FIX_FORMATTER.parse(fixDateTime + " GMT", new ParsePosition(0));
		return HHMMSS_FORMATTER.format(date);
	}

	// input format: YYYYMMDD-HH:MM:SS.sss or YYYYMMDD-HH:MM:SS
	// output format: YYYYMMDD
	public String fixToYYYYMMDD(String fixDateTime) {
		if (fixDateTime == null || fixDateTime.trim().equals(""))
			return "";

		Log.notice(this.getClass().getName(), "fixToYYYYMMDD", "converting " + fixDateTime);

		if (fixDateTime.indexOf(".") != -1)
			fixDateTime = fixDateTime.substring(0, fixDateTime.lastIndexOf("."));

		// The date is taken in New York time, so UTC times before 05:00 in winter, or 04:00 in
		// summer, fall on the previous calendar day.
		Date date = FIX_FORMATTER.parse(fixDateTime + " GMT", new ParsePosition(0));
		return YYYYMMDD_FORMATTER.format(date);
	}

	// input format: YYYYMMDD-HH:MM:SS.sss or YYYYMMDD-HH:MM:SS
	// output format: YYYYMMDDHHMMSS
	public String fixToYYYYMMDDHHMMSS(String fixDateTime) {
		if (fixDateTime == null || fixDateTime.trim().equals(""))
			return "";

		Log.notice(this.getClass().getName(), "fixToYYYYMMDDHHMMSS", "converting " + fixDateTime);

		if (fixDateTime.indexOf(".") != -1)
			fixDateTime = fixDateTime.substring(0, fixDateTime.lastIndexOf("."));

		Date date = FIX_FORMATTER.parse(fixDateTime + " GMT", new ParsePosition(0));
		return YYYYMMDDHHMMSS_FORMATTER.format(date);
	}

	// input format: YYYYMMDD-HH:MM:SS.sss or YYYYMMDD-HH:MM:SS
	// output format: YYYYMMDD000000
	public String fixToYYYYMMDD000000(String fixDateTime) {
		if (fixDateTime == null || fixDateTime.trim().equals(""))
			return "";

		Log.notice(this.getClass().getName(), "fixToYYYYMMDD000000", "converting " + fixDateTime);

		if (fixDateTime.indexOf(".") != -1)
			fixDateTime = fixDateTime.substring(0, fixDateTime.lastIndexOf("."));

		Date date = FIX_FORMATTER.parse(fixDateTime + " GMT", new ParsePosition(0));
		return YYYYMMDD000000_FORMATTER.format(date);
	}

	private final SimpleDateFormat FIX_FORMATTER = new SimpleDateFormat("yyyyMMdd'-'HH:mm:ss z");
	private final SimpleDateFormat HHMMSS_FORMATTER = new SimpleDateFormat("HHmmss");
	private final SimpleDateFormat YYYYMMDD_FORMATTER = new SimpleDateFormat("yyyyMMdd");
	private final SimpleDateFormat YYYYMMDDHHMMSS_FORMATTER = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Digits are not pattern letters, so "000000" is written literally after the New York date,
	 * whatever the time.
	 */
	private final SimpleDateFormat YYYYMMDD000000_FORMATTER = new SimpleDateFormat("yyyyMMdd000000");
}
