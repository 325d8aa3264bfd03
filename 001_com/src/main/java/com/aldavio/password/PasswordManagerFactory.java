/*
 * Chooses which IPasswordManager the running process uses, based on its ProcessCode, and caches
 * the choice in a static field. The basket server looks up or places a local PasswordManager in
 * the shared registry under PASSWORD_MANAGER. Client and faceless client processes use
 * RemotePasswordManager, and every other process uses the local PasswordManager. The instances are
 * obtained through reflection by calling the static getInstance of the named class.
 */
package com.aldavio.password;

import com.brirador.utils.Log;
import com.aldavio.base.AldavioProcess;
import com.aldavio.base.AldavioProcess.ProcessCode;
import com.aldavio.io.RegistrySource;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Provides the password manager for the current process. <br>
 * On the basket server the singleton manager is registered in the shared registry only if it is absent there,
 * so that the same <code>PasswordManager</code> instance is used. <br>
 * Client processes use the <code>RemotePasswordManager</code>.
 */
public class PasswordManagerFactory 
{
    private static final String CLASSNAME = PasswordManagerFactory.class.getName();

    public static final String PASSWORD_MANAGER = "PASSWORD_MANAGER";

    private static IPasswordManager manager;

    private PasswordManagerFactory()
    {
    }

    private static IPasswordManager registerIfAbsentPMService()
    {
        IPasswordManager manager = null;
        Map<String, Object> registry = RegistrySource.getRegistry();
        // Locking the registry map makes the lookup and the insert one step, so concurrent callers
        // that share the registry end up with the same instance.
        synchronized (registry)
        {
            manager = (IPasswordManager) registry.get(PASSWORD_MANAGER);
            if (manager == null)
            {
            	manager = getPasswordManager("com.aldavio.password.PasswordManager");
                registry.put(PASSWORD_MANAGER, manager);
                Log.info(CLASSNAME, "registerIfAbsentPMService", "Registered Password Manager");
            }
        }

        return manager;
    }

    /**
     * Synchronized so the cached field is set only once. A null result from getPasswordManager is
     * not cached, so the next call tries again.
     */
    public static synchronized IPasswordManager getManager()
    {
        if (manager == null)
        {
            ProcessCode code = AldavioProcess.getInstance().getProcessCode();
            if (ProcessCode.BASKET_SERVER == code)
            {
                manager = registerIfAbsentPMService();
            }
            else if (ProcessCode.CLIENT == code || ProcessCode.FACELESS_CLIENT == code)
            {
                manager = getPasswordManager("com.aldavio.password.RemotePasswordManager");
            }
            else
            {
                manager = getPasswordManager("com.aldavio.password.PasswordManager");
            }            
        }
        return manager;
    }
    
    private static IPasswordManager getPasswordManager(String passwordManagerClassName)
    {
        try
        {
            Class passwordManagerClass = Class.forName(passwordManagerClassName);
            Method getInstanceMethod = passwordManagerClass.getMethod("getInstance");
            // Passing null as the target works because getInstance is static. Any object that is
            // not an IPasswordManager yields null.
            Object passwordManagerObject = getInstanceMethod.invoke(null);
            if (!(passwordManagerObject instanceof IPasswordManager))
            {
                return null;
            }
            return (IPasswordManager) passwordManagerObject;
        }
        catch (Exception e)
        {
        	// Failures are logged and the method returns null instead of throwing.
        	Log.error(CLASSNAME, "getPasswordManager", "Error while instantiating Password manager :"+ e);
        }
        return null;
    }
}
