/*
 * Value key that pairs a database user with a database URL. Both strings are trimmed when the key
 * is built. equals and hashCode compare and hash the two strings together, so the key can index
 * hash-based maps. It is Serializable and has no setters.
 */
package com.brirador.web.servlet.utilities;

import java.io.Serializable;

public class AppServerConfigUtilKey implements Serializable
  {

   //
   //   Database Credentials
   //

    private String dbUser;
    private String dbURL;
  
  

   /**
    * Trimming makes " app " and "app" equal keys. A null user or url throws NullPointerException
    * from trim.
    */
   public AppServerConfigUtilKey(String user,String url)
     {
      dbUser = user.trim();
      dbURL  = url.trim(); 
     }
  
   public String getDbUser()
    {
     return dbUser;
    }

   public String getDbURL()
    {
     return dbURL;
    }
 

  
  /**
   * Computes 31*(31+urlHash)+userHash, so the hash depends on the same two fields that equals
   * compares.
   */
  public int hashCode()
   {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((dbURL == null) ? 0 : dbURL.hashCode());
    result = prime * result + ((dbUser == null) ? 0 : dbUser.hashCode());
    return result;
   }

  public boolean equals(Object obj)
   {
    
    if (this == obj)
      return true;
    
    if (obj == null)
      return false;
    
    if (!(obj instanceof AppServerConfigUtilKey))
      return false;
    
    AppServerConfigUtilKey other = (AppServerConfigUtilKey) obj;
    
    if (dbURL == null)
      {
       if (other.dbURL != null)
         return false;
      }
     else if (!dbURL.equals(other.dbURL))
            return false;
    
    if (dbUser == null)
      {
       if (other.dbUser != null)
         return false;
      }
     else if (!dbUser.equals(other.dbUser))
             return false;
    
    return true;
   }

   /**
    * Gives user, URL and hash code separated by single spaces.
    */
   public String toString()
    {
     StringBuilder sb = new StringBuilder();
    
     sb.append(dbUser);
     sb.append(" ");
     sb.append(dbURL);
     sb.append(" ");
     sb.append(hashCode());
    
    return sb.toString();
   }


}
