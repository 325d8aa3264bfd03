/*
 * Runs a WireMethod request locally against the default IConfigUtil by reflection. The request's
 * name must be ConfigUtil. Its method name and parameter types pick the interface method, and its
 * args are passed to the invocation.
 */
package com.brirador.web.servlet.config;

import com.brirador.basketserver.ICommunicationDriver;
import com.brirador.utils.Log;
import com.brirador.utils.WireMethod;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.lang.reflect.Method;

public class AppServerCommunicationDriver
    implements ICommunicationDriver
{

    public AppServerCommunicationDriver()
    {
    }

    @Override
    public Object ConfigUtil(Object obj)
        throws Throwable
    {
        IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
        WireMethod wMethod = (WireMethod)obj;
        Object result = null;
        // Only requests named ConfigUtil, in any letter case, are served; any other name is logged
        // and raised as an Error rather than an exception.
        if(wMethod.name.equalsIgnoreCase("ConfigUtil"))
        {
            Log.notice("AppServerCommunicationDriver", "ConfigUtil", "Creating Method Object ");
            // Class.getMethod finds a public IConfigUtil method by name and parameter types, and
            // throws NoSuchMethodException when none matches.
            Method method = IConfigUtil.class.getMethod(wMethod.method, wMethod.parmType);
            Log.notice("ConfigUtilServlet", "doPst", "Method  object created ");
            if(method == null)
                throw new RuntimeException("no such method=" + wMethod.name + " " + wMethod);
            Log.notice("ConfigUtilServlet", "doPost", "Invoking method on Configutil Object ");
            // An exception thrown inside the target method reaches the caller wrapped in
            // InvocationTargetException.
            result = method.invoke(configUtil, wMethod.args);
            Log.notice("ConfigUtilServlet", "doPost", "Method Executed Successfully");
            return result;
        } else
        {
            Log.error("AppServerCommunicationDriver", "ConfigUtil", "Not able to get ConfigUtil Object in the app server driver");
            throw new Error("Not able to get ConfigUtil Object in the app server driver");
        }
    }
}
