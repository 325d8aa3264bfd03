/*
 * Defines a plugin error: getKey selects the resource text, and getCode is added to the registered
 * base code.
 */
package com.aldavio.exception;

public interface PluginError {

    String getKey();
    
    int getCode();
}
