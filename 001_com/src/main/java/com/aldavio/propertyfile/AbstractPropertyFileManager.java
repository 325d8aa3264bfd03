/*
 * Declares the single lookup, a server property by key, that each property file manager supplies.
 */
package com.aldavio.propertyfile;

public abstract class AbstractPropertyFileManager
{
  //-----------------------------------------------------------------------------------------------
  public abstract String getServerProperty(String propertyKey) throws Exception;
}
