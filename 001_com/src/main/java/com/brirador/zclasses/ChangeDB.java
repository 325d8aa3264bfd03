/*
 * Reads a property-file path from the first command-line argument, loads it into PropertyFile,
 * then builds the shared DBTradingSource held in the static dbRef. A missing argument or any
 * failure ends the process with status 0.
 */
package com.brirador.zclasses;

import com.brirador.utils.properties.PropertyFile;

import java.io.IOException;

public class ChangeDB
  {
    public static DBTradingSource dbRef;
  
    public static void getProperties( String[] args )
    {
        if ( args.length < 1 )
        {
            System.out.println( "Invalid Argument Size" );
            System.exit( 0 );
        }
        String path = args[0];
        try
        {
            PropertyFile.getInstance().init( path );
            dbRef = new DBTradingSource();
        
        }catch (IOException e)
               {
                // An IOException exits without printing anything, unlike other failures.
                System.exit(0);
               }catch(Throwable e)
                      {
                       System.out.println(e);
                       System.exit(0);
                      }
    }
    

 }
