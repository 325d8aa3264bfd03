/*
 * Holds an error's final code and bundle key, and resolves the message text through the shared
 * ResourceBundleAccess on every call.
 */
package com.aldavio.exception;

import com.brirador.utils.gui.ResourceBundleAccess;

public class ErrorMessage
{
    private final static ResourceBundleAccess RBA = ResourceBundleAccess.getInstance();
    
    private final int code;
    private final String bundleKey;
    
    ErrorMessage(int code, String bundleKey) {
        this.code = code;
        this.bundleKey = bundleKey;
    }
    
    public int getCode()
    {
        return code;
    }
    
    public String getMessage(){
        // The cast passes a null array rather than an array holding one null element.
        return getMessage((Object[])null);
    }
    
    public String getMessage(Object... replacements){
        return RBA.getMessage(bundleKey, replacements, "");
    }
}
