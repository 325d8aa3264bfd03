/*
 * Callback for a component that must act when a shutdown is requested.
 */
package com.brirador.utils;

public interface RequestListener{
   public void handleShutdownRequest();
}
