/*
 * Server-side endpoint that answers each remote property request by delegating to whatever manager
 * PropertyFileManagerSource returns for this process.
 */
package com.aldavio.propertyfile;

public class RemotePropertyFileManager implements IRemotePropertyFileManager
{
  //-----------------------------------------------------------------------------------------------
  public String getServerProperty(String propertyKey) throws Exception
  {
    return PropertyFileManagerSource.getManager().getServerProperty(propertyKey);
  }

}
