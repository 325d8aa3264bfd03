package com.brirador.utils.properties;

import com.brirador.utils.Log;
import com.brirador.utils.WireMethod;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * This ConfigUtilInvocationHandler makes a wire call from databaseless environment to the app server. This handler calls ConfigUtilFactory which will
 * initialize to the necessary CommunicationDriver to make the call to the app server.
 */
public class BasketServerConfigUtilInvocationHandler implements InvocationHandler {
	private static IConfigUtil instance = null;

	public BasketServerConfigUtilInvocationHandler() {
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object obj = null; // Create a response object.

		// create wire method wrapper.
		WireMethod wMethod = new WireMethod("ConfigUtil", method.getName(), method.getParameterTypes(), args);

		try {
			obj = ConfigUtilFactory.getCommunicationDriver().ConfigUtil(wMethod);
		} catch (InvocationTargetException ite) {
			trace(0, "InvocationTarget: " + ite.getTargetException().getMessage());
			throw ite.getTargetException();
		} catch (Exception e) {
			Throwable tt = e.getCause();
			if (tt instanceof InvocationTargetException) {
				Throwable enew = ((InvocationTargetException) tt).getTargetException();
				trace(0, "InvocationTarget: " + enew.getClass().getName() + " " + enew.getMessage());
			}
			if (tt != null) {
				trace(0, "Remote Error=" + tt.toString());
			}
			throw e;
		} catch (Throwable e) {
			throw e;
		}

		return obj;
	}

	void trace(int type, String msg) {
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		StackTraceElement stackelem = stack[3];
		if (type == 0) {
			Log.debug("ConfigProxy::" + stackelem.getClassName(), stackelem.getMethodName() + "<" + stackelem.getLineNumber() + ">", msg);
		} else {
			Log.notice("ConfigProxy::" + stackelem.getClassName(), stackelem.getMethodName() + "<" + stackelem.getLineNumber() + ">", msg);
		}
	}
}
