/*
 * Sends a WireMethod call to the ConfigUtil servlet over HTTP. ConfigUtil wraps the call with a
 * key built from the DB_URL and DB_User system properties, posts it to the base URL plus
 * SERVLET_LOCATION, and returns whatever ServletUtil sends back. The base URL comes from
 * PropertyFile values, and a missing value stops the call with a RuntimeException.
 */
package com.brirador.web.servlet.config;

import com.brirador.basketserver.ICommunicationDriver;
import com.brirador.utils.StringUtils;
import com.brirador.utils.WireMethod;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.web.servlet.utilities.AppServerConfigUtilKey;
import com.aldavio.configuration.data.ConfigConstants;
import com.aldavio.library.util.ServletUtil;

public class WebStartConfigUtilCommunicationDriver implements ICommunicationDriver{
	private static String SERVLET_LOCATION = "/aldavio/ConfigUtil";

	@Override
	public Object ConfigUtil(Object obj) throws Throwable{
		WireMethod wMethod  = (WireMethod)obj;
		
		String dbURL =System.getProperty("DB_URL");
		String dbUSerName= System.getProperty("DB_User");
		AppServerConfigUtilKey appServerconfigUtilKey = new AppServerConfigUtilKey(dbUSerName, dbURL);
		WrappedWireMethod wrappedWireMethod =  new WrappedWireMethod(wMethod, appServerconfigUtilKey) ;
		String servletBaseURL = getAppletBaseUrl() + SERVLET_LOCATION;
		return ServletUtil.postAndRetrieveObjects(servletBaseURL, wrappedWireMethod);

	}
	
	public String getAppletBaseUrl() {

		String codebaseProtocol = getValue(ConfigConstants.CONFIGURABLE_PROPERTY.HTTP_PROTOCOL.name());
		String serverHost = getValue(ConfigConstants.CONFIGURABLE_PROPERTY.WEB_SERVER_HOST.name());
		String port = getValue(ConfigConstants.CONFIGURABLE_PROPERTY.WEB_SERVER_PORT.name());

		if (!StringUtils.isNullOrEmpty(port)) {
			return codebaseProtocol + "://" + serverHost + ":" + port;
		} else {
			return codebaseProtocol + "://" + serverHost;
		}

	}
	
	/**
	 * Throws instead of returning null, so a missing setting fails before any URL is built.
	 */
	private static String getValue(String key) {
		String value = PropertyFile.getInstance().getString(key);
		if (value == null) {
			throw new RuntimeException("System Error : " + key + " not initialized");
		}

		return value;
	}

	

}
