package com.brirador.basketserver;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

/**
 * Evaluates if external authentication is used or not; and if used, it creates
 * an instance of an implementor class.
 */
public class ExternalAuthenticationFactory
{
    private static IExternalAuthentication externalAuthentication;
    private static boolean isInitialized;

    /**
     * Gets an instance of the implementor class, if external authentication is used.
     * @return An instance of IExternalAuthentication or null.
     */
    public synchronized static IExternalAuthentication getImplementation()
    {
        if (!isInitialized)
        {
            String eAuthClass = PropertyFile.getInstance().getExternalAuthenticationClass();

            // With no class configured, isInitialized stays false and the property is read again
            // on every call.
            if (eAuthClass != null && eAuthClass.trim().length() > 0)
            {
                try
                {
                    // Set before loading, so a failed load is logged once and never retried;
                    // getImplementation then keeps returning null.
                    isInitialized = true;
                    externalAuthentication = (IExternalAuthentication) Class.forName(eAuthClass).newInstance();
                }
                catch (Exception e)
                {
                    Log.error(ExternalAuthenticationFactory.class.getName(), "getImplementation()",
                            "Cannot create an instance of class " + eAuthClass, e);
                }
            }
        }

        return externalAuthentication;
    }

    /**
     * Evaluates whether external authentication is used or not.
     * @return true if external authentication is used; false otherwise
     */
    public static boolean isExternal()
    {
        String eAuthClass = PropertyFile.getInstance().getExternalAuthenticationClass();

        // Can be true while getImplementation returns null if the class failed to load.
        if (eAuthClass != null && eAuthClass.trim().length() > 0)
        {
            return true;
        }

        return false;
    }
}
