/*
 * Forwards a WireMethod to the ConfigUtil servlet over HTTP instead of running it in this process.
 * It wraps the request together with an AppServerConfigUtilKey built from the SESSION_DB_USER and
 * SESSION_DB_URL properties. It posts the wrapped request to a URL built from the configured
 * protocol and web server host, and returns whatever ServletUtil reads back.
 */
package com.brirador.web.servlet.config;

import com.brirador.basketserver.ICommunicationDriver;
import com.brirador.utils.WireMethod;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.web.servlet.utilities.AppServerConfigUtilKey;
import com.aldavio.configuration.data.ConfigConstants;
import com.aldavio.library.util.ServletUtil;

public class AppletConfigUtilCommunicationDriver
    implements ICommunicationDriver
{


    private static String SERVLET_LOCATION = "/aldavio/ConfigUtil";
    
    public AppletConfigUtilCommunicationDriver()
    {
    }

    @Override
    public Object ConfigUtil(Object obj)
        throws Throwable
    {

      WireMethod wMethod = (WireMethod)obj;
      String dbURL=PropertyFile.getInstance().getProperty("SESSION_DB_URL").trim();                 
      String dbUSerName = PropertyFile.getInstance().getProperty("SESSION_DB_USER").trim();

      AppServerConfigUtilKey appServerconfigUtilKey=new AppServerConfigUtilKey(dbUSerName,dbURL);
      WrappedWireMethod wrappedWireMethod=new WrappedWireMethod(wMethod,appServerconfigUtilKey);
      String servletBaseURL = getAppletBaseUrl() + SERVLET_LOCATION;
      return ServletUtil.postAndRetrieveObjects(servletBaseURL,wrappedWireMethod);
    }


    public String getAppletBaseUrl()
    {
        String codebaseProtocol = getValue(ConfigConstants.CONFIGURABLE_PROPERTY.HTTP_PROTOCOL.name());
        String serverHost = getValue(ConfigConstants.CONFIGURABLE_PROPERTY.WEB_SERVER_HOST.name());
        return  codebaseProtocol + "://" + serverHost;
    }

    /**
     * Throws a RuntimeException naming the key when the property is absent, so no URL is ever
     * built with the text null in it.
     */
    private static String getValue(String key)
    {
        String value = PropertyFile.getInstance().getString(key);
        if(value == null)
        {
            throw new RuntimeException("System Error : " + key + " not initialized");
        }
        return value;
    }

}
