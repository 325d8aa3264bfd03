/*
 * Callback that receives a single untyped object and returns nothing.
 */
package com.brirador.utils;

public interface ObjectListener {
    public void handleObject(Object obj);
}
