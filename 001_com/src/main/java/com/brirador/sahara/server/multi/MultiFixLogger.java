/*
 * Appends timestamped lines to a daily file named M plus yyyyMMdd with a .log suffix under the
 * root's data/logs/multifix directory. Each log call first checks whether local midnight has
 * passed. If so, it writes a closing line, closes the current file, computes the next midnight and
 * deletes files older than the configured number of days, then opens today's file for appending.
 * Because log is synchronized, the writer, the midnight mark and the SimpleDateFormat instances
 * are used by one thread at a time.
 */
package com.brirador.sahara.server.multi;

import com.brirador.utils.Directory;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MultiFixLogger {
	private SimpleDateFormat fileFormatter;
	private SimpleDateFormat lineFormatter;
	private PrintWriter out;
	private String logRoot;
	private long logMillisToLive;
	private long nextMidnight;

	public MultiFixLogger(PropertyFile propertyFile) throws Throwable {
		this.logRoot = propertyFile.getRootDir() + File.separator + "data" + File.separator + "logs" + File.separator + "multifix";
		// Casting to long before multiplying avoids int overflow: 30 days is 2,592,000,000 ms,
		// which is above the int maximum.
		this.logMillisToLive = ((long) propertyFile.getLogDaysToLive()) * 24 * 60 * 60 * 1000;
		Directory.mkdir(logRoot);
		fileFormatter = new SimpleDateFormat("yyyyMMdd");
		lineFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		computeNextMidnight();
		deleteOldLogFiles();
	}

	private void refreshOutputStream() {
		if (System.currentTimeMillis() >= nextMidnight) {
			if (out != null) {
				logWithDate("SysLog: Log file closed for next day."); 
				out.close();
				out = null;
			}
			computeNextMidnight();
			deleteOldLogFiles();
		}
		if (out == null) {
			File file = new File(logRoot + File.separator + "M" + fileFormatter.format(new Date()) + ".log");
			try {
				// The file is opened in append mode with auto-flush. If opening fails, out stays
				// null, lines are dropped and the next call tries again.
				out = new PrintWriter(new BufferedOutputStream(new FileOutputStream(file, true)), true);
			} catch (Throwable t) {
				Log.error("MultiFixLogger", "getOutputStream", t);
			}
		}
	}
	
	private void computeNextMidnight() {
		Calendar now = GregorianCalendar.getInstance();
		Calendar midnight = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		nextMidnight = midnight.getTimeInMillis();
	}
	
	private void deleteOldLogFiles() {
		try {
			File[] files = new File(logRoot).listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (!file.isFile()) {
					continue;
				}
				if (System.currentTimeMillis() - file.lastModified() >= logMillisToLive) {
					file.delete();
				}
			}
		} catch (Throwable t) {
		}
	}

	public synchronized void log(String string) {
		refreshOutputStream();
		logWithDate(string);
	}
	
	private void logWithDate(String string) {
		if (out != null) {
			out.println(lineFormatter.format(new Date()) + ": " + string);
		}
	}

}
