/*
 * Copies text between strings and CLOB columns, always through the ASCII stream and an 8000-byte
 * buffer. writeClob writes a string into an Oracle CLOB and readClob reads a JDBC Clob back into a
 * string. Both catch any failure, log it through Log.notice and do not throw. The eagerly built
 * singleton only passes out connections from DBTradingSource.instance.
 */
package com.brirador.zclasses;

import com.brirador.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.CLOB;

public class DBCustomCol
{
  private static DBCustomCol inst = new DBCustomCol();
  Connection conn = null;

  private DBCustomCol()
  {
  }

  public static DBCustomCol getInstance()
  {
    return inst;
  }

  public Connection getConnection(boolean autoCommitEnabled)
  {
    // autoCommitEnabled is passed straight through. DBTradingSource.instance must already be set,
    // or this throws NullPointerException.
    return DBTradingSource.instance.getConnection(autoCommitEnabled);
  }

   public static void writeClob(CLOB clob, String  str)
  {
    int len = 0;
    byte[] buff = new byte[8000];
    BufferedOutputStream out = null;
    ByteArrayInputStream in = null;
    
    try
     {
      // The CLOB is opened read-write before its ASCII output stream is taken. It is closed after
      // the copy and again in finally.
      clob.open(CLOB.MODE_READWRITE);
      out = new BufferedOutputStream(clob.getAsciiOutputStream());
      in = new ByteArrayInputStream(str.getBytes());
     
      // Copies up to 8000 bytes per pass, so a 20000-byte string takes passes of 8000, 8000 and
      // 4000 bytes. The bytes come from str.getBytes() in the platform default charset, and a null
      // str fails there and is only logged.
      while((len = in.read(buff, 0, buff.length)) != -1)
        out.write(buff, 0, len);
      
      out.flush();
      out.close();
      clob.close(); 
     }catch (Throwable te)
       {
        Log.notice("DBCustomCol","writeClob",te);
       }finally
        {
          // Closes the stream and the CLOB again even after the normal path has closed them,
          // ignoring any close errors.
          if (out != null )
           {
            try 
              {
               out.close();
              }catch(IOException e){}
           }
          
          if (clob != null)
           {
            try
              {
               clob.close();
              }catch(SQLException e){}
           }
        }
  }

  /**
   * Returns null when reading fails. Bytes become a String in the platform default charset through
   * ByteArrayOutputStream.toString.
   */
  public static String readClob(Clob clob)
  {
    String str = null;
    int len = 0;
    byte[] buff = new byte[8000];
    BufferedInputStream in = null;
    
    try
     {
      in = new BufferedInputStream(clob.getAsciiStream());
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      while((len = in.read(buff, 0, buff.length)) != -1)
        out.write(buff, 0, len);
      
      str = out.toString();
      out.flush();
      out.close();
      in.close();
     }catch(Throwable te)
       {
        Log.notice("DBTradingSource","readClob",te);
       }finally
               {
                if (in != null)
                 {
                  try
                   {
                    in.close();
                   }catch(IOException e){}
                 }   
               }
    
    return str;
  }

}
