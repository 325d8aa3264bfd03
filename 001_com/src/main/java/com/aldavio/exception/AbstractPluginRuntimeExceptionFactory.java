package com.aldavio.exception;

import java.util.Map;

/**
 * Base factory class for creating runtime exceptions. Each PluginRuntimeException class needs to have a corresponding 
 * factory extending this. Normally users will just use this class to obtain a PluginRuntimeException object and throw it.
 * 
 */
public abstract class AbstractPluginRuntimeExceptionFactory<T extends PluginRuntimeException>
{

    /**
     * Creates a runtime exception with the given error and cause
     */
    public T getException(PluginError error, Throwable cause, Object... values)
    {
        // A Throwable passed as the second argument selects this overload, so it becomes the
        // cause, not a replacement value.
        T pluginRuntimeException = createException();
        // The lookup is keyed by getClass(), the concrete factory subclass, together with the
        // error and the values.
        ExceptionData exData = PluginExceptionManager.getManager().getExceptionData(getClass(), error, values);
        pluginRuntimeException.init(exData, cause);
        return pluginRuntimeException;
    }
    
    /**
     * Creates a runtime exception for the given error
     */
    public T getException(PluginError error, Object... values)
    {
        T pluginRuntimeException = createException();
        pluginRuntimeException.init(PluginExceptionManager.getManager().getExceptionData(getClass(), error, values));
        return pluginRuntimeException;
    }

    /**
     * Returns an instance of the runtime exception that needs to be created.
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
     * Override this to provide a map of location and names of the resource files. 
     * Only override this method if the default location/names do not work.
     */
    protected Map<String, String> getResourceMap() {
        // Returns null by default; override only when the default resource location or names do
        // not fit.
        return null;
    }
}
