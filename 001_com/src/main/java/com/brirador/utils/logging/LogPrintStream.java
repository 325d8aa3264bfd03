/*
 * Writes text to a file through a buffer and puts a bracketed time from
 * CustomFormatter.formatTime() before every line. Byte-array writes go through write(byte[], int,
 * int), which splits them into single bytes for write(int). That method uses the fLineStart flag
 * to add the prefix at the first byte of each line and flushes once a newline is written. The
 * constructor opens the file and writes a first line at once. Failures in the array write are
 * logged, including through the throttling LogCacher, and then rethrown.
 */
package com.brirador.utils.logging;

import com.brirador.utils.Log;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.apache.commons.lang.builder.ToStringBuilder;

/** A PrintStream writing to a file that prefixes each line with a timestamp. */
public class LogPrintStream extends PrintStream
{
	public static final String CLASS_NAME = "LogPrintStream"; //$NON-NLS-1$

	public static final String VERSION = "20081022102029003"; //$NON-NLS-1$
	static
	{
		if (Log.isLogDebug())
		{
			Log.info(
					LogPrintStream.CLASS_NAME,
					"static", "VERSION={0}", LogPrintStream.VERSION); //$NON-NLS-1$
		}
	}

	/**
	 * Starts true so that the very first byte written, which comes from the constructor's opening
	 * line, gets a prefix.
	 */
	private boolean fLineStart = true;

	public LogPrintStream(String pString) throws FileNotFoundException
	{
		// A FileOutputStream opened this way replaces any existing content of the file, and a path
		// that cannot be opened throws FileNotFoundException before any of the logging below runs.
		super(new BufferedOutputStream(new FileOutputStream(pString)));
		final String lFunctionName = "LogPrintStream(String)";
		if (Log.isLogDebugNot())
		{
			Log.debug(
					LogPrintStream.CLASS_NAME,
					lFunctionName,
					">"); //$NON-NLS-1$
		}
		if (Log.isLogDebug())
		{
			Log.debug(
					LogPrintStream.CLASS_NAME,
					lFunctionName,
					"[pString]={0}", Arrays.asList(pString)); //$NON-NLS-1$
		}
		try
		{
			println("Output started.");
		}
		catch (RuntimeException e)
		{
			if (Log.isLogWarning())
			{
				Log.warning(
						LogPrintStream.CLASS_NAME,
						lFunctionName,
						"got {0}! {1}", e.getClass(), e.getMessage()); //$NON-NLS-1$
			}
			throw e;
		}
		catch (Error e)
		{
			if (Log.isLogWarning())
			{
				Log.warning(
						LogPrintStream.CLASS_NAME,
						lFunctionName,
						"got {0}! {1}", e.getClass(), e.getMessage()); //$NON-NLS-1$
			}
			throw e;
		}
		finally
		{
			if (Log.isLogDebug())
			{
				Log.debug(
						LogPrintStream.CLASS_NAME,
						lFunctionName,
						"this={0}", this); //$NON-NLS-1$
			}
			if (Log.isLogDebugNot())
			{
				Log.debug(
						LogPrintStream.CLASS_NAME,
						lFunctionName,
						"<"); //$NON-NLS-1$
			}
		}
	}

	public boolean isLineStart()
	{
		return fLineStart;
	}

	public void setLineStart(boolean pboolean)
	{
		fLineStart = pboolean;
	}

	@Override
	public String toString()
	{
		return new ToStringBuilder(this).appendSuper(super.toString()).append("lineStart", fLineStart).toString();
	}

	@Override
	public void write(byte[] pbytes, int pintStart, int pintLen)
	{
		final String lFunctionName = "write(byte[], int, int)";
		if (Log.isLogFineNot())
		{
			Log.debug(
					LogPrintStream.CLASS_NAME,
					lFunctionName, ">");
		}
		if (Log.isLogFine())
		{
			Log.debug(LogPrintStream.CLASS_NAME, lFunctionName,
					"[pbytes, pintStart, pintLen]={0}", //$NON-NLS-1$
					Arrays.asList(pbytes, pintStart, pintLen));
		}
		try
		{
			// bytes are written one by one so that each line gets its timestamp prefix
			final byte[] lbytes = new byte[pintLen];
			// A negative pintLen already fails at the allocation above, and a range outside pbytes
			// fails here; both are runtime exceptions that are logged and rethrown below. For
			// "ab\ncd" with start 0 and length 5, both a and c get a prefix.
			System.arraycopy(pbytes, pintStart, lbytes, 0, pintLen);
			for (byte lbyte : lbytes)
			{
				write(lbyte);
			}
		}
		catch (RuntimeException e)
		{
			String lMessage = "got " + e.getClass() + "! " + e.getMessage();
			if (Log.isLogDebug())
			{
				Log.warning(
						LogPrintStream.CLASS_NAME,
						lFunctionName,
						lMessage);
			}
			if (Log.isLogWarning())
			{
				// Goes through LogCacher so that a write failing over and over yields only an
				// occasional warning with a count, not one warning per call.
				LogCacher.warning(
						LogPrintStream.CLASS_NAME,
						lFunctionName,
						lMessage);
			}
			throw e;
		}
		catch (Error e)
		{
			String lMessage = "got " + e.getClass() + "! " + e.getMessage();
			if (Log.isLogDebug())
			{
				Log.warning(
						LogPrintStream.CLASS_NAME,
						lFunctionName,
						lMessage);
			}
			if (Log.isLogWarning())
			{
				LogCacher.warning(
						LogPrintStream.CLASS_NAME,
						lFunctionName,
						lMessage);
			}
			throw e;
		}
		finally
		{
			if (Log.isLogFineNot())
			{
				Log.debug(
						LogPrintStream.CLASS_NAME,
						lFunctionName, "<");
			}
		}
	}

	@Override
	public void write(int pint)
	{
		if (isLineStart())
		{
			// Cleared before printing the prefix so that, if the prefix's bytes come back through
			// the overridden write methods, they are not given a prefix of their own.
			setLineStart(false);
			super.print("[" + CustomFormatter.formatTime() + "] ");
		}
		super.write(pint);
		// Only '\n' ends a line, so a lone '\r' does not start a new prefix; flushing here pushes
		// each whole line out of the buffer to the file.
		if (pint == '\n')
		{
			setLineStart(true);
			flush();
		}
	}
}
// End Of LogPrintStream.java.
