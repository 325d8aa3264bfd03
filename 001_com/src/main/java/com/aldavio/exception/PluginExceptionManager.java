/*
 * Keeps one process-wide table per plugin exception factory class, made of a base error code and
 * key-to-message text. The text is read from a resource file found through that class, or copied
 * from a map the factory supplies. register checks the sources and the base code, then loads and
 * stores the table. getExceptionData later resolves a PluginError against that table: it formats
 * the text with MessageFormat and adds the error's code to the base code.
 */
package com.aldavio.exception;

import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This class must be used to register all plugin exception resources.
 */
public class  PluginExceptionManager {

    private final String className = "com.aldavio.exception.PluginExceptionManager";
    
    /**
     * Keyed by the factory's runtime class, so instances of one class share an entry. The
     * synchronized wrapper lets getExceptionData, which is not synchronized, read while register
     * writes.
     */
    private final Map<Class, ExceptionResourceHolder> pluginExceptionResourceMap = Collections.synchronizedMap(new HashMap<Class, ExceptionResourceHolder>());
    
    private static final PluginExceptionManager instance = new PluginExceptionManager();
    
    /**
     * Returned by the plugin exceptions' getErrorCode when no ExceptionData was set on them.
     */
    public static final int ERROR_CODE = -1;

    /**
     * Becomes the whole message when the key is missing from the table; replacements are not
     * applied to it.
     */
    public static final String ERROR_MSG = "Message key not present in resource ";
    
    private PluginExceptionManager(){
    }

    public static PluginExceptionManager getManager(){
        return instance;
    }

    /**
     * A second call with the same factory class only logs a notice and keeps the first table. Both
     * register overloads lock this instance, so the checks and the insert cannot interleave with
     * another registration.
     */
    public synchronized void register(AbstractPluginExceptionFactory<?> pluginExceptionFactory) throws Exception {
        if(pluginExceptionFactory == null)
            throw new IllegalArgumentException("null PluginExceptionFactory");
        if(!pluginExceptionResourceMap.containsKey(pluginExceptionFactory.getClass())){
            // Validation runs before loading, so a rejected factory leaves no entry behind.
            validate(pluginExceptionFactory.getResourcePath(), pluginExceptionFactory.getBaseCode(), pluginExceptionFactory.getResourceMap());
            loadPluginResource(pluginExceptionFactory.getClass(), pluginExceptionFactory.getBaseCode(), pluginExceptionFactory.getResourcePath(), pluginExceptionFactory.getResourceMap());
        }
        else
            Log.notice(className, "register(IPluginExceptionFactory<?>)", "PluginExceptionManager already have an entry for " + pluginExceptionFactory.getClass());
    }    

    /**
     * Shares the map with the checked overload, so checked and runtime factories must all use
     * distinct base codes.
     */
    public synchronized void register(AbstractPluginRuntimeExceptionFactory<?> pluginRuntimeExceptionFactory) throws Exception {
        if(pluginRuntimeExceptionFactory == null)
            throw new IllegalArgumentException("null PluginRuntimeExceptionFactory");
        if(!pluginExceptionResourceMap.containsKey(pluginRuntimeExceptionFactory.getClass())){
            validate(pluginRuntimeExceptionFactory.getResourcePath(), pluginRuntimeExceptionFactory.getBaseCode(), pluginRuntimeExceptionFactory.getResourceMap());
            loadPluginResource(pluginRuntimeExceptionFactory.getClass(), pluginRuntimeExceptionFactory.getBaseCode(), pluginRuntimeExceptionFactory.getResourcePath(), pluginRuntimeExceptionFactory.getResourceMap());
        }
        else
            Log.notice(className, "register(IPluginRuntimeExceptionFactory<?>)", "PluginExceptionManager already have an entry for " + pluginRuntimeExceptionFactory.getClass());
    }    

    /**
     * Throws IllegalStateException for an unregistered class. Example: base code 2000, error code
     * 7 and text 'Order {0} rejected' with the replacement A1 give code 2007 and the message
     * 'Order A1 rejected'.
     */
    ExceptionData getExceptionData(Class exceptionFactoryClass, PluginError pluginError, Object ... replacements) {
        ExceptionResourceHolder exceptionResourceHolder= pluginExceptionResourceMap.get(exceptionFactoryClass);
        if(exceptionResourceHolder == null)
            throw new IllegalStateException(exceptionFactoryClass.getName() + " is not registered with PluginExceptionManager");
        
        String msg = "";
        msg = exceptionResourceHolder.getResourceMap().get(pluginError.getKey());
        if (msg != null) {
            if(replacements != null){
                try {
                    // If the pattern is malformed, the error is logged and the unformatted text is
                    // kept as the message.
                    msg = MessageFormat.format(msg, replacements);
                }
                catch (Exception e) {
                    Log.error(className, "getMessage(replacements)", e);
                }
            }
        }
        else
            msg = ERROR_MSG;
        int code = exceptionResourceHolder.getBaseCode() + pluginError.getCode();
        return new ExceptionData(msg, code);
    }
    
    /*
     * Validates-
     * 1. Resource path and resource map can not be null or empty both.   
     */
    private void validate(String resourcePath, int baseCode, Map<String, String> resourceMap) {
        // Either source is enough. The only case rejected is a blank path together with a null or
        // empty map.
        if(StringUtils.isNullOrWhitespace(resourcePath) && (resourceMap == null || resourceMap.size() <= 0))
            throw new IllegalArgumentException("Exception resource not defined");
        ErrorMessageFactory.validate(baseCode);
        validate(baseCode);
    }
    
    /*
     * Validates-
     * 1. There must not be any value for baseCode present in the pluginExceptionResourceMap.   
     */
    private void validate(int baseCode) {
        Collection<ExceptionResourceHolder> values = pluginExceptionResourceMap.values();
        for (ExceptionResourceHolder exceptionResourceHolder : values) {
            if(exceptionResourceHolder.baseCode == baseCode)
                throw new IllegalArgumentException("Duplicate base error code found. Multiple errors have same base error code as " + baseCode);
        }
    }

    /**
     * A non-blank file name wins, and the supplied map is then ignored. Otherwise the map is
     * copied, so later edits to it do not reach the registry; validate has already made sure it is
     * non-empty in that case.
     */
    private void loadPluginResource(Class exceptionFactoryClass, int baseCode, String pluginResourceFileName, Map<String, String> resourceMap) throws Exception {
        if(!StringUtils.isNullOrWhitespace(pluginResourceFileName)){
            Map<String, String> pluginResourceMap = new HashMap<String, String>();
            BufferedReader bufferedReader = null;
            try {
                // Class.getResourceAsStream resolves a name without a leading slash relative to
                // the factory class's package. Bytes are decoded with the platform default
                // charset.
                InputStreamReader inputStreamReader = new InputStreamReader(exceptionFactoryClass.getResourceAsStream(pluginResourceFileName));
                 bufferedReader = new BufferedReader(inputStreamReader);
                String str = "";
                while((str = bufferedReader.readLine()) != null){
                    if(str.startsWith("#"))
                        continue;
                    // Example: 'timeout = Request {0} timed out' is stored with both sides
                    // trimmed. 'a=b=c' splits into three parts and 'key=' into one, so both of
                    // those lines are dropped.
                    String tokens[] = str.split("=");
                    if(tokens.length != 2)
                        continue;
                    String key = tokens[0] != null? tokens[0].trim() : null;
                    String value = tokens[1] != null? tokens[1].trim() : null;
                    // A later line with the same key replaces the earlier one.
                    if(!StringUtils.isNullOrWhitespace(key) && !StringUtils.isNullOrWhitespace(value))
                        pluginResourceMap.put(key, value);
                }
                // The table is stored only after the whole file is read, so a failed read leaves
                // the class unregistered and registration can be retried.
                pluginExceptionResourceMap.put(exceptionFactoryClass, new ExceptionResourceHolder(baseCode, pluginResourceMap));
            }
            catch (Exception e){
                Log.error(className,"loadPluginResource()", "Error in loading Plugin Resource file " + e);
                // Rethrown after logging, so register fails with the original exception.
                throw e;
            }
            finally{
                try {bufferedReader.close();} 
                catch(Exception e){Log.error(className,"loadPluginResource()", "Error in closing Plugin Resource file " + e);}
            }
        }
        else{
            pluginExceptionResourceMap.put(exceptionFactoryClass, new ExceptionResourceHolder(baseCode, new HashMap<String, String>(resourceMap)));
        }
    }
    
    private class ExceptionResourceHolder {
        int baseCode; Map<String, String> resourceMap;
        ExceptionResourceHolder(int baseCode, Map<String, String> resourceMap) {
            this.baseCode = baseCode;
            this.resourceMap = resourceMap;
        }
        int getBaseCode() {
            return baseCode;
        }
        Map<String, String> getResourceMap() {
            return resourceMap;
        }
    }
}
