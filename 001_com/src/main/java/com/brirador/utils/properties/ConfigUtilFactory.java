package com.brirador.utils.properties;

import com.brirador.basketserver.ClientSideConnection;
import com.brirador.basketserver.ICommunicationDriver;
import com.brirador.utils.Log;
import com.brirador.web.servlet.config.AppServerCommunicationDriver;
import com.brirador.web.servlet.config.AppServerConfigUtilRegistry;
import com.brirador.web.servlet.config.AppletConfigUtilCommunicationDriver;
import com.brirador.web.servlet.config.WebStartConfigUtilCommunicationDriver;
import com.brirador.web.servlet.utilities.AppServerConfigUtilKey;
import com.aldavio.base.AldavioProcess;
import com.aldavio.configuration.util.ConfigManagerProcess;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/*
 * This factory returns an IConfigUtil: a proxy whose invocation handler forwards calls through a communication driver, or, in the app server
 * and installer processes, a ConfigUtil bound to the configuration database.
 */
public class ConfigUtilFactory {

	private static Object configUtilProxyObject = null;
	private static InvocationHandler proxyInvocationHandler = null;
	private static ICommunicationDriver communicationDriver = null;

	private ConfigUtilFactory() {

	}

	private static IConfigUtil getDefaultAppServerConfigUtil() {
		IConfigUtil configUtil = null;
		try {
			final String dbURL = System.getProperty("DB_URL");
			final String dbUser = System.getProperty("DB_User");
			final String dbPassword = System.getProperty("DB_Password");
			configUtil = getInstance(dbURL, dbUser, dbPassword);
		} catch (Exception ex) {
			Log.error("ConfigUtilFactory", "getDefaultAppServerConfigUtil", "Not able to create an instance of configUtil due to excpetion " + ex);
		}

		return configUtil;
	}

	private static IConfigUtil getDefaultInstallerConfigUtil() {
		IConfigUtil configUtil = null;
		try {
			final String dbURL = System.getProperty("DB_URL");
			final String dbUser = System.getProperty("DB_User");
			final String dbPassword = System.getProperty("DB_Password");
			configUtil = ConfigUtil.getInstance(dbURL, dbUser, dbPassword);
		} catch (Exception ex) {
			Log.error("ConfigUtilFactory", "getDefaultInstallerConfigUtil", "Not able to create an instance of configUtil due to exception " + ex);
		}

		return configUtil;
	}

	public static IConfigUtil getDefaultInstance() {
		if (isAppServer()) {
			return getDefaultAppServerConfigUtil();
		} else if (isInstaller()) {
			return getDefaultInstallerConfigUtil();
		} else {
			return getInstance();
		}
	}

	/*
	 * Based on the process that is using this factory we return the correct handler to satisfy the communication protocol between that process and the
	 * app server. If the process is basket server, then use the wire protocol to get the responses back for the method calls to ConfigUtil.
	 */
	public static IConfigUtil getInstance() {
		if (proxyInvocationHandler == null || configUtilProxyObject == null) {
			try {
				if (proxyInvocationHandler == null) {
					proxyInvocationHandler = getProxyHandler();
				}

				if (configUtilProxyObject == null) {
					communicationDriver = getCommunicationDriver();
					configUtilProxyObject = Proxy.newProxyInstance(proxyInvocationHandler.getClass().getClassLoader(), new Class[] { IConfigUtil.class }, proxyInvocationHandler);
				}
			} catch (Throwable ex) {
				Log.error("ConfigUtilFactory", "getInstance", "Not able to create the configUtil proxy due to exception " + ex);
			}
		}
		return (IConfigUtil) configUtilProxyObject;
	}

	/*
	 * Based on the process that is using this factory we return the correct handler to satisfy the communication protocol between that process and the
	 * app server. If the process is basket server, then use the wire protocol to get the responses back for the method calls to ConfigUtil.
	 */
	public static InvocationHandler getProxyHandler() {
		if (ConfigManagerProcess.isApplet() || ConfigManagerProcess.isWebstart() || isAppServer() || isInstaller()) {
			return new AppServerConfigUtilInvocationHandler();
		} else {
			return new BasketServerConfigUtilInvocationHandler();
		}
	}

	private static boolean isAppServer() {
		return (AldavioProcess.ProcessCode.APP_SERVER.equals(AldavioProcess.getInstance().getProcessCode()));
	}

	private static boolean isInstaller() {
		return (AldavioProcess.ProcessCode.INSTALLER.equals(AldavioProcess.getInstance().getProcessCode()));
	}

	/**
	 * Based on the process (see getProxyHandler()) that is using this factory we return the correct handler to satisfy the communication protocol
	 * between that process and the app server. If the process is basket server, then use the wire protocol to get the responses back for the method
	 * calls to ConfigUtil.
	 */
	public static ICommunicationDriver getCommunicationDriver() throws Throwable {
		if (ConfigManagerProcess.isWebstart()) {
			return new WebStartConfigUtilCommunicationDriver();
		} else if (ConfigManagerProcess.isApplet()) {
			return new AppletConfigUtilCommunicationDriver();
		} else if (isAppServer() || isInstaller()) {
			return new AppServerCommunicationDriver();
		} else { // basket server
			ClientSideConnection.setup();
			return ClientSideConnection.getInstance().getProtocolDriver();
		}
	}

	/**
	 * Returns the ConfigUtil registered in the app server for the given database user and URL, creating and registering it when absent.
	 * Only applicable in the app server process.
	 * 
	 * @param dbURL
	 * @param dbUser
	 * @param dbPwd
	 * @return IConfigUtil
	 * @throws Exception
	 */
	public static IConfigUtil getInstance(String dbURL, String dbUser, String dbPwd) throws Exception {
		if (isAppServer()) {
			AppServerConfigUtilKey appServerconfigUtilKey = new AppServerConfigUtilKey(dbUser, dbURL);

			if (AppServerConfigUtilRegistry.isPresentInRegistry(appServerconfigUtilKey)) {
				return AppServerConfigUtilRegistry.getConfigUtil(appServerconfigUtilKey);
			} else {
				ConfigUtil configUtil = ConfigUtil.getInstance(dbURL, dbUser, dbPwd);
				AppServerConfigUtilRegistry.addConfigUtil(appServerconfigUtilKey, configUtil);

				return configUtil;
			}
		}

		throw new Exception("This mehtod not applicable for other then App server Context.");
	}

	/**
	 * @param communicationDriver
	 *            the communicationDriver to set
	 */
	public static void setCommunicationDriver(ICommunicationDriver communicationDriver) {
		ConfigUtilFactory.communicationDriver = communicationDriver;
	}

	/**
	 * Convert an Object to a pack of bytes in the xml format of the object.
	 * 
	 * @param object
	 * @return byte[]
	 */
	public static byte[] ObjectToXml(Object object) {
		byte[] arr = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			XMLEncoder encoder = new XMLEncoder(baos);

			encoder.writeObject(object);
			encoder.flush();
			encoder.close();

			arr = baos.toByteArray();

		} catch (Throwable ex) {
			Log.notice("ConfigUtilFactory", "ObjectToXml", ex);
		}
		return arr;
	}

	/*
	 * Convert a byte array holding an object in xml format to an object.
	 */
	public static Object XmltoObject(byte[] arr) {
		Object object = null;
		try {
			XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new ByteArrayInputStream(arr)));

			object = decoder.readObject();
			decoder.close();
		} catch (Throwable ex) {
			Log.notice("ConfigUtilFactory", "XmlObjectTo", ex);
		}

		return object;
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
