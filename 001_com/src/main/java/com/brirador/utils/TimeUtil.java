package com.brirador.utils;

import com.brirador.utils.properties.PropertyFile;

/**
 * This class is used to get the current time based on the high resolution clock option of the PropertyFile
 */
public class TimeUtil {
	private static TimeUtil hsTime ;
	private static long startTime;
	private static long startTick;
	private static boolean isEnabled;
	
	private TimeUtil() {}

	/**
	 * Returns the singleton instance
	 */
	public static TimeUtil getInstance() {
		if (hsTime == null) {
			hsTime = new TimeUtil();
			startTime = currentTimeMillis();
			startTick = System.nanoTime();	// high-speed clock

			isEnabled = PropertyFile.getInstance().getHighResolutionClockOption();
		}
		return hsTime;
	}

	public static long getStartTime() {
		return startTime;
	}

	/**
	 * getCurrentTimeInMillis will provide the currentTime in millis. The implementation is based on the isEnabled flag.
	 * The flag is initialized from the high resolution clock option of the PropertyFile. This method is to used instead of the standard
	 * currentTimeMillis in java. 
	 * @return currentTime in millis.
	 */
	public long getCurrentTimeInMillis() {
		long time = 0;
		if (isEnabled) {
			time = startTime + (System.nanoTime() - startTick) / 1000000;
		} else {
			time = System.currentTimeMillis();			
		}
		return time;
	}
	
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
