/*
 * Server-side manager that reads each property straight from the process-wide PropertyFile
 * instance, with no cache of its own.
 */
package com.aldavio.propertyfile;

import com.brirador.utils.properties.PropertyFile;

public class ServerPropertyFileManager extends AbstractPropertyFileManager
{
  //-----------------------------------------------------------------------------------------------
  public String getServerProperty(String propertyKey) throws Exception
  {
    return PropertyFile.getInstance().getProperty(propertyKey);
  }
}
