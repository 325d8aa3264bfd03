package com.brirador.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

/**
 * Checks to see if encrypted user key exists and if so,
 * validates it, checking expiration date and IP address.
 */
public final class UserValidator
{


   /** Number of milliseconds since 1/1/1970 */
   private long expirationDate;
   
   /** List of IP addresses for this client */
   private List validIPs;
   
   /** User key */
   private String encryptedKey;
   
   /** Decoded user key */
   private byte[] key;
   
   /** Name of file with the encrypted user key */
   private String fileName;
   
   /** Was IP validation OK? */
   private boolean ipValidated;
   
   /** Was the key successfully decrypted */
   private boolean decryptionOK;
   
   /** Was the key read in successfully */
   private boolean readOK;
   
   /** Singleton */
   private static UserValidator singleton;
   
   
   public static final boolean DONT_VALIDATE_IPS = false;
   public static final boolean VALIDATE_IPS = true;
   
   /**
    * Returns singleton instance.
    * @param fileName name of file containing license key.
    */
   public static synchronized UserValidator getInstance(String fileName)
   {
      if (singleton == null)
         singleton = new UserValidator(fileName);
      return singleton;
   }



   /**
    * Constructor.
    * Reads the encrypted key, decrypts it and validates all IP addresses.
    * @param fileName name of file containing license key.
    */
   private UserValidator(String fileName)
   {
      this.fileName = fileName;
      readKey();
      if (readOK)      
      {
         decryptKey();
         if (decryptionOK)
         {
            validateIPs();
         }
      }
   }
   
   
   /**
    * Parses the base64-encoded key into its fields and loads them into appropriate structures.
    */
   private void decryptKey()
   {
      try
      {
         key = Base64.decode(encryptedKey);
         
         if (key[0] != 0) // indicates key type
            return;
         int x = 0;
         for (int i = 0; i < key.length; i++) //checksum
            x ^= key[i];
         if (x != 0)
            return;
         
         // Expiration date is bytes 2 to 9
         expirationDate = 0;
         for (int i = 2; i < 10; i++)
         {
            expirationDate <<= 8;
            if (key[i] >= 0)
               expirationDate |= key[i];
            else
               expirationDate |= (256 + key[i]);
         }
         
         // Next come valid IP addresses in groups of 4 bytes each
         validIPs = new LinkedList();
         for (int i = 10; i < key.length; i += 4)
         {
            String ip = "";
            for (int j = 0; j < 4; j++)
            {
               ip += (key[i+j] >= 0) ? key[i+j] : 256 + key[i+j];
               if (j != 3)
                  ip += ".";
            }
            validIPs.add(ip);
         }
         decryptionOK = true;
      }
      catch (Exception e)
      {
         expirationDate = 0;
      }
   }
   
   
   /**
    * Reads in the contents of the user key file.
    */
   private void readKey()
   {
      BufferedReader br = null;
      FileReader fr = null;
      try
      {   
         File file = new File(fileName);
         if (!file.exists())
         {
            throw new IOException("Unable to locate licence key file.");
         }
         fr = new FileReader(file);
         br = new BufferedReader(fr);
         encryptedKey = br.readLine().trim();
         if (encryptedKey.length() > 0)
            readOK = true;
      }
      catch (Throwable e)
      {
      }
      finally
      {
         if (br != null)
         {
            try
            {
               br.close();
            }
            catch (IOException e)
            {
               // try to clean up
            }
         }
         else if (fr != null)
         {
            try
            {
               fr.close();
            }
            catch (IOException e)
            {
               // try to clean up
            }
         }
      }
   }   
   
   
   /**
    * Returns the number of days until the client key expires.
    */
   public int daysRemaining()
   {
      double diff = (double) expirationDate - System.currentTimeMillis();
      if (diff <= 0)
         return 0;
      
      diff /= (1000 * 60 * 60 * 24);
      return (int) Math.ceil(diff);
   }
   
   /**
    * Returns <code>true</code> if the object is not expired and the IP
    * address can be validated.  This variant of <code>isValid()</code>
    * always validates the IP address.
    */
   public boolean isValid()
   {
      return isValid(VALIDATE_IPS);
   }
   
   /**
    * Returns <code>true</code> if the object is not expired and the IP
    * address can be validated.
    * @param performIPValidation to validate the IP address 
    *                            or not.
    */
   public boolean isValid(boolean performIPValidation)
   {
      if (!readOK || !decryptionOK)
         return false;
      if (performIPValidation)
      {
         ipValidated = false;
         validateIPs();
      }
      return ((ipValidated) && ((expirationDate - System.currentTimeMillis()) > 0));
   }
   
   
   /**
    * Validates the list of IPs.
    */
   private void validateIPs()
   {
      try
      {
         if (validIPs == null)
         {
            ipValidated = false;
         }
         else if (validIPs.size() == 0)
         {
            ipValidated = true;
         }
         else
         {
            String[] localips = getAllLocalIPs();
   
            for (int j = 0; j < validIPs.size(); j++)
            {
               for (int i = 0; i < localips.length; i++)
               {
                  if (localips[i].equals(validIPs.get(j)))
                  {
                     ipValidated = true;
                     return;
                  }
               }
            }
         }
      }
      catch (UnknownHostException e)
      {
         e.printStackTrace();
      }
   }
   
   
   public static final String[] getAllLocalIPs() throws UnknownHostException
   {
      InetAddress inetHost    = InetAddress.getLocalHost();
      InetAddress[]   inet    = InetAddress.getAllByName(inetHost.getHostName());
      String[]    localIPs    = new String[inet.length];

      for (int x = 0; x < inet.length; x++)
      {
         localIPs[x] = inet[x].getHostAddress();
      }
      return localIPs;      
   }
}
