/*
 * Contract the client manager uses to fetch a server property by key through a remote object.
 */
package com.aldavio.propertyfile;

public interface IRemotePropertyFileManager
{
  //-----------------------------------------------------------------------------------------------
  public String getServerProperty(String propertyKey) throws Exception;
}
