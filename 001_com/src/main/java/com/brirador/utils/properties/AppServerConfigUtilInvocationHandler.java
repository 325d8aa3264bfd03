/*
 * Forwards each call made on an IConfigUtil proxy to a communication driver as a WireMethod tagged
 * "ConfigUtil" and returns the driver's result. ConfigUtilFactory installs this handler for
 * applet, Web Start, app server and installer processes. Errors from the driver are logged and
 * rethrown unchanged.
 */
package com.brirador.utils.properties;

import com.brirador.utils.Log;
import com.brirador.utils.WireMethod;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppServerConfigUtilInvocationHandler implements InvocationHandler {

	private String dbURL;

	private String dbUserName;

	private String dbPwd;

	public String getDbURL() {

		return dbURL;

	}

	public void setDbURL(String dbURL) {

		this.dbURL = dbURL;

	}

	public String getDbUserName() {

		return dbUserName;

	}

	public void setDbUserName(String dbUserName) {

		this.dbUserName = dbUserName;

	}

	public String getDbPwd() {

		return dbPwd;

	}

	public void setDbPwd(String dbPwd) {

		this.dbPwd = dbPwd;

	}

	public AppServerConfigUtilInvocationHandler() {

	}

	public AppServerConfigUtilInvocationHandler(String dbURL, String dbUserName, String dbPwd) {

		this.dbUserName = dbUserName;
		this.dbURL = dbURL;
		this.dbPwd = dbPwd;

	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		Object obj = null; // Create a response object.

		// create wire method wrapper.
		WireMethod wMethod = new WireMethod("ConfigUtil", method.getName(), method.getParameterTypes(), args);

		try {

			// A fresh driver is obtained from the factory on every call, chosen by the current
			// process kind.
			obj = ConfigUtilFactory.getCommunicationDriver().ConfigUtil(wMethod);

		}

		catch (Exception e) {

			// Only the cause is inspected: when it is an InvocationTargetException, its target's
			// class and message are logged before the general remote-error line.
			Throwable tt = e.getCause();

			if (tt instanceof InvocationTargetException) {

				Throwable enew = ((InvocationTargetException) tt).getTargetException();

				trace(0, "InvocationTarget: " + enew.getClass().getName() + " " + enew.getMessage());

			}

			if (tt != null)

			{

				trace(0, "Remote Error=" + tt.toString());

			}

			throw e;

		}

		catch (Throwable e) {

			throw e;

		}

		return obj;

	}

	void trace(int type, String msg) {

		StackTraceElement[] stack = (new Throwable()).getStackTrace();

		// Index 3 skips trace, invoke and the generated proxy method, so the log names the code
		// that called the proxy.
		StackTraceElement stackelem = stack[3];

		if (type == 0) {

			Log.debug("ConfigProxy::" + stackelem.getClassName(),
					stackelem.getMethodName() + "<" + stackelem.getLineNumber() + ">", msg);

		}

		else

		{

			Log.notice("ConfigProxy::" + stackelem.getClassName(),
					stackelem.getMethodName() + "<" + stackelem.getLineNumber() + ">", msg);

		}

	}

}
