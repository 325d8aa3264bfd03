/*
 * Pairs a validity check with its error message.
 */
package com.brirador.utils;

public interface IValidatable {

    public boolean isValid();
    public String getErrorMessage();
}
