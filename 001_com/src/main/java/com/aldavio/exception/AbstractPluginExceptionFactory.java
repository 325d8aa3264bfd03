package com.aldavio.exception;

import java.util.Map;

/**
 * Base factory class for creating exceptions. Each PluginException class needs to have a corresponding 
 * factory extending this. Normally users will just use this class to obtain a PluginException object and throw it.
 * 
 */
public abstract class AbstractPluginExceptionFactory<T extends PluginException>
{

    /**
     * Creates an exception with the given error and cause
     */
    public T getException(PluginError error, Throwable cause, Object... values)
    {
        // A call whose second argument is a Throwable binds to this overload, so the Throwable
        // becomes the cause, not a replacement value.
        T pluginException = createException();
        // The data is looked up by getClass(), meaning the concrete factory subclass rather than
        // this base class.
        ExceptionData exData = PluginExceptionManager.getManager().getExceptionData(getClass(), error, values);
        pluginException.init(exData, cause);
        return pluginException;
    }
    
    /**
     * Creates an exception for the given error
     */
    public T getException(PluginError error, Object... values)
    {
        T pluginException = createException();
        pluginException.init(PluginExceptionManager.getManager().getExceptionData(getClass(), error, values));
        return pluginException;
    }

    /**
     * Returns an instance of the exception that needs to be created.
     */
    protected abstract T createException();
    
    /**
     * Returns a starting code of the errors created by this factory
     */
    protected abstract int getBaseCode();
    
    /**
     * Return the path to error bundles
     */
    protected abstract String getResourcePath();
    
    /**
     * Return a map of location and name of the resource files. 
     * Only override this method if the default location/names do not work.
     */
    protected Map<String, String> getResourceMap() {
        // Returns null by default; subclasses override only when the default resource location or
        // names do not apply.
        return null;
    }
}
