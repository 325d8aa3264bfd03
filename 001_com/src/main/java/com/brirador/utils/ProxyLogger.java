/*
 * Records calls made through dynamic proxies to a timestamped log file. createProxy wraps a target
 * in a java.lang.reflect.Proxy, and each call goes through LoggerInvocationHandler, which logs the
 * key, method name and arguments, forwards to the target and logs any non-null result. log is the
 * single writer. It is synchronized on the class and shares the static writer, file and date. It
 * opens a new file under PROXY_LOG_PATH, or rootDir/data/logs/proxylog, on first use and whenever
 * the current file passes 100 MB.
 */
package com.brirador.utils;

import com.brirador.utils.properties.PropertyFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ProxyLogger
{
	/**
	 * Stores the date format to use with filenames
	 */
	private static SimpleDateFormat fileNameFormatter = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Stores the date format to use with messages
	 */
	private static SimpleDateFormat messageFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Stores the writer
	 */
	private static PrintWriter writer;

	/**
	 * Stores the file that is being used
	 */
	private static File file;

	/**
	 * Stores the date
	 */
	private static Date date = new Date();

	/**
	 * Logs the message to the log file. This will overwrite to a new file if
	 * one does not already exist or the limit of 100M has been reached.
	 * 
	 * @param message
	 *                to write
	 */
	public synchronized static void log(String message)
	{
		try
		{
			// 104857600 is 100 × 1024 × 1024 bytes. The size is read from the file on disk, which
			// stays current because the writer flushes each line.
			if (file == null || file.length() > 104857600)
			{
				if (writer != null)
					writer.close();
				String path = PropertyFile.getInstance().getProperty("PROXY_LOG_PATH", PropertyFile.getInstance().getRootDir() + File.separator + "data"
				        + File.separator + "logs" + File.separator + "proxylog");
				Directory.mkdir(path);
				// The shared Date and both SimpleDateFormat instances are used only inside this
				// synchronized method, so calls never interleave on them.
				date.setTime(System.currentTimeMillis());
				file = new File(path + File.separator + fileNameFormatter.format(date) + ".log");
				writer = new PrintWriter(new FileOutputStream(file), true);
			}
			date.setTime(System.currentTimeMillis());
			writer.println(messageFormatter.format(date) + ": " + message);
			writer.flush();
		}
		catch (Throwable t)
		{
			// Any Throwable is logged and swallowed, so a logging failure never reaches the
			// proxied call.
			Log.error("ProxyLogger", "log", t);
		}
	}

	private static class LoggerInvocationHandler implements InvocationHandler
	{
		private String key;

		private Object target;

		private Set methodsNotToLog;

		public LoggerInvocationHandler(String key, Object target, String[] methodsNotToLog)
		{
			this.key = key;
			this.target = target;
			this.methodsNotToLog = new HashSet();
			// Methods are matched by name only, so every overload of a listed name goes unlogged.
			for (int i = 0; i < methodsNotToLog.length; i++)
				this.methodsNotToLog.add(methodsNotToLog[i]);
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			// With key "OMS." a call send("A", 5) is logged as OMS.send("A", 5); the key is
			// prepended with no separator.
			if (!methodsNotToLog.contains(method.getName()))
			{
				Class[] types = method.getParameterTypes();
				StringBuffer sb = new StringBuffer();
				sb.append(key).append(method.getName()).append("(");
				if (args != null)
				{
					for (int i = 0; i < args.length; i++)
					{
						if (i > 0)
							sb.append(", ");
						// Strings are quoted, String[] and int[] arguments are expanded element by
						// element, and others use toString.
						if (args[i] == null)
							sb.append("null");
						else
						if (types[i] == String.class)
							sb.append("\"").append(args[i].toString()).append("\"");
						else
							if (types[i] == String[].class)
							{
								String[] array = (String[]) args[i];
								sb.append("{");
								for (int j = 0; j < array.length; j++)
								{
									if (j > 0)
										sb.append(", ");
									sb.append("\"").append(array[j]).append("\"");
								}
								sb.append("}");
							}
							else
								if (types[i] == int[].class)
								{
									int[] array = (int[]) args[i];
									sb.append("{");
									for (int j = 0; j < array.length; j++)
									{
										if (j > 0)
											sb.append(", ");
										sb.append(array[j]);
									}
									sb.append("}");
								}
								else
								{
									sb.append(args[i].toString());
								}
					}
				}
				sb.append(")");
				ProxyLogger.log(sb.toString());
				Object result;
				try
				{
					result = method.invoke(target, args);
				}
				catch (InvocationTargetException e)
				{
					// Unwrapping makes callers see the target's own exception instead of
					// InvocationTargetException.
					throw e.getCause();
				}
				// Void methods and null results log nothing after the call line.
				if (result != null)
					ProxyLogger.log("returned: " + result.toString());
				return result;
			}
			else
			{
				try
				{
					return method.invoke(target, args);
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
			}
		}
	}

	public static Object createProxy(String key, Object target, String[] methodsNotToLog)
	{
		// getInterfaces lists only interfaces declared directly by the target's class, so the
		// proxy can be cast only to those.
		return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), new LoggerInvocationHandler(key, target, methodsNotToLog));
	}
}
