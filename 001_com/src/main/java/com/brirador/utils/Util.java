/*
 * Collects static helpers used across the program: copying a stream into a file, reading a whole
 * file, launching a browser through the Windows shell, AES-GCM string encryption with a serialized
 * key file, a toString comparator, the filters directory and a cached preferences node. The
 * writeToFile overloads all lead into the File/InputStream version, which copyFile and
 * writeToFileFromStream also reuse. createKey writes the key file that encrypt and decrypt read
 * back, so those two need a file it produced. The only mutable shared state is the cached
 * preferences node.
 */
package com.brirador.utils;

import com.brirador.utils.jms.JMSJNDIPropertiesUtil;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

public class Util
{
  /**
   * Orders any objects by the natural String order of their toString values; a null element throws
   * NullPointerException when compared.
   */
  public static final Comparator TO_STRING_COMPARATOR = new ToStringComparator();
  /**
   * Read once at class load, so it holds the line separator of the running JVM, such as "\r\n" on
   * Windows.
   */
  public static final String EOL = System.getProperty("line.separator");

  // Directory for Aldavio files.
  public static final String WINDOWS_ALDAVIO_DIR_PATH = "c:/Aldavio";
  public static final String LINUX_ALDAVIO_DIR_PATH = "/usr/local/Aldavio";  

  /**
   * Used only by createKey to pick the key generator; encrypt and decrypt name their own cipher
   * transformation.
   */
  private static final String algorithm = "AES";
  
  private Util(){}
  
  /**
   * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
   * first object's equals decides.
   */
  public static boolean eq(Object o1, Object o2)
  {
  	return (o1 == null ? o2 == null : o1.equals(o2));
  }
  
  /**Checks to see if the operating system is Windows,
   * based on the path separator being ";".
   */
  public static boolean isWindows()
  {
  	 // path.separator is ";" on Windows and ":" on Unix-like systems, which is what this test
  	 // relies on.
  	 String fs = System.getProperty("path.separator");
  	 if (fs.equals(";")) {
  	 		return true;
  	 } else {
  	 		return false;
  	 }
  }
  
  /**
   * Copies the stream into the file in 2000-byte chunks, creating or truncating the file. Closing
   * the buffered wrapper also closes the caller's stream, so that stream cannot be reused
   * afterwards. Errors while closing are printed and not rethrown, while read and write errors
   * propagate.
   */
  public static void writeToFile(File destFile, InputStream inputStream) throws IOException
	{
		BufferedOutputStream bos = null;
    BufferedInputStream bis = null;
	  try
	  {
    	bis = new BufferedInputStream(inputStream);
    	bos= new BufferedOutputStream(new FileOutputStream(destFile));

      byte[] buf = new byte[2000];
      int len = 0;
      while ((len = bis.read(buf)) != -1)
      {
        bos.write(buf, 0, len);
      }
    	// Flushing here lets write failures surface as an IOException, instead of being printed
    	// and dropped by the close in finally.
    	bos.flush();
	  }
	  finally
	  {
	  	try
			{
				if (bis!=null)
				{
					bis.close();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				if (bos!=null)
				{
					bos.close();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	  }
  }

	public static void writeToFile(String destPath, InputStream inputStream) throws IOException
	{
		writeToFile(new File(destPath), inputStream);
	}
  
  public static void writeToFile(String destPath, byte[] data) throws IOException
  {
  	// Wraps the array in a stream so this overload reuses the same copy loop; a null array throws
  	// NullPointerException.
  	writeToFile(destPath, new ByteArrayInputStream(data));
  }

  /**
   * Does nothing when either file is null or both are equal File objects with the same abstract
   * pathname, which avoids truncating the source before it is read. Any failure is logged and
   * rethrown wrapped in a plain Exception.
   */
  public static void copyFile(File srcFile, File destFile) throws Exception
  {
    if (srcFile == null || destFile == null || srcFile.equals(destFile))
    {
      return;
    }

    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(srcFile);
      writeToFile(destFile, fis);
    }
    catch (Exception e)
    {
    	Log.error(Util.class.getName(), "copyFile", e);
      throw new Exception(e);
    }
    finally
    {
      try
      {
        if (fis != null)
        {
          // writeToFile has normally closed this stream already, and closing a FileInputStream a
          // second time has no effect.
          fis.close();
        }
      }
      catch (Throwable e){}
    }
  }

	/**
	 * Reads the whole file into memory one byte at a time through the buffered stream; an empty
	 * file yields an empty array. A missing or unreadable file prints the stack trace and returns
	 * null instead of throwing.
	 */
	public static byte[] getByteArrayFromFile(String filePath)
	{
		BufferedInputStream in = null;
		ByteArrayOutputStream fos = null; //temperorary stream
		try
		{
		in = new BufferedInputStream(new FileInputStream(filePath));
		fos = new ByteArrayOutputStream();
      //writting to another stream instead of directly to bytearray because
      //there is no way to determin the size of InputStream before read
      //and the bytearray size cannot be changed after intialization
		int bytes;		
      while ((bytes = in.read()) != -1)
      {
        fos.write(bytes);
      }
		in.close();
		fos.close();
		return fos.toByteArray();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// On the normal path both streams are already closed; any exception raised here is
			// ignored.
			try
			{
				in.close();
			}
			catch(Exception e){}
			try
			{
				fos.close();
			}
			catch(Exception e){}
		}
	}

	/**Spawn the browser on windows using the current URL per the propertyFile.
	 * */
	public static void spawnWebBrowser(String url, boolean isLocal)
	{
		// Defaults to a maximized window.
		spawnWebBrowser(url, true, isLocal);
	}

  /**Spawn the browser on windows using the current URL per the propertyFile.
   * */
	public static void spawnWebBrowser(String url, boolean isMax, boolean isLocal)
  {
  	  String host = "";

      String extractedIP = JMSJNDIPropertiesUtil.extractIpFromNamingProviderURL(PropertyFile.getInstance().getNamingProvider());

  	  if (isLocal)
	  {
	  	host = "https://" + extractedIP;
	  }
	  
	  String port = PropertyFile.getInstance().getHTTPSPort();
		
	  if(isLocal && !StringUtils.isNullOrEmpty(port))
		{
	  		host = host + ":" + port;
		}	
  	  
      try
      {
        StringBuffer buf = new StringBuffer("cmd /C start ");
        if(isMax)
        {
        	buf.append("/MAX ");
        }
        buf.append(host);
        buf.append(url);
        // The command runs through cmd's start, so it needs a Windows shell; exec failures are
        // logged under the name "MainPTSFrame" and not rethrown.
        Runtime.getRuntime().exec(buf.toString());
      }
      catch (Exception e)
      {
        Log.error("MainPTSFrame", "spawnWebBrowser", e.getMessage());
      }
  }

  /**
   * Generates an AES key of the provider's default size and writes it as a serialized Java object,
   * overwriting any existing file; encrypt and decrypt deserialize it, so keyPath must hold such a
   * file.
   */
  public static void createKey(String keyPath) throws NoSuchAlgorithmException,
    FileNotFoundException, IOException
  {
    Key key = KeyGenerator.getInstance(algorithm).generateKey();
    ObjectOutputStream oos = null;
    try
    {
      oos = new ObjectOutputStream(new BufferedOutputStream(
                                          new FileOutputStream(keyPath)));
      oos.writeObject(key);
    }
    finally
    {
      try
      {
        oos.close();
      }
      catch (Exception e){}
    }
  }
  
  /**
   * Returns the 12-byte IV, then the ciphertext, then the 16-byte GCM tag, with each byte mapped
   * to one char. Example: a 5-byte UTF-8 input gives 12 + 5 + 16 = 33 chars.
   */
  public static String encrypt(String input, String keyPath)
    throws IOException, ClassNotFoundException, InvalidKeyException,
    		   BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException,
           NoSuchPaddingException
  {
    Key key = null;
    ObjectInputStream ois = null;
    try
    {
      ois = new ObjectInputStream(new BufferedInputStream(
                                  new FileInputStream(keyPath)));
      key = (Key) ois.readObject();
    }
    finally
    {
      try
      {
        ois.close();
      }
      catch (Exception e){}
    }

    // A new cipher is created on every call, so encrypting the same text twice gives different
    // outputs.
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, key);	// makes a new random 12-byte IV
    byte [] inputBytes = input.getBytes("UTF-8");
    return new String(cipher.getIV(), "ISO-8859-1") + new String(cipher.doFinal(inputBytes), "ISO-8859-1");	// one char per IV and cipher byte, so decrypt gets the bytes back
  }
  
  /**
   * Reverses encrypt, and the input must be exactly encrypt's output made with the same key file.
   * A changed char or a different key fails tag verification, and doFinal throws a
   * BadPaddingException subtype.
   */
  public static String decrypt(String input, String keyPath)
    throws IOException, ClassNotFoundException, InvalidKeyException,
    		   BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException,
           NoSuchPaddingException, InvalidAlgorithmParameterException
  {    
    Key key = null;
    ObjectInputStream ois = null;
    try
    {
      ois = new ObjectInputStream(new BufferedInputStream(
                                  new FileInputStream(keyPath)));
      key = (Key) ois.readObject();
    }
    finally
    {
      try
      {
        ois.close();
      }
      catch (Exception e){}
    }
      
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // ISO-8859-1 maps each char back to its single byte, recovering the IV, ciphertext and tag
    // exactly as encrypt wrote them.
    byte[] inputBytes = input.getBytes("ISO-8859-1");
    // Takes the first 12 bytes as the IV and expects a 128-bit tag, matching encrypt; input
    // shorter than 12 chars is rejected here.
    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, inputBytes, 0, 12));
    // Decrypts everything after the IV; doFinal checks the trailing tag and strips it.
    byte[] recoveredBytes =
      cipher.doFinal(inputBytes, 12, inputBytes.length - 12);
    return new String(recoveredBytes, "UTF-8");
  }


	/**
	 * Same as writeToFile(String, InputStream), including closing the given stream.
	 */
	public static void writeToFileFromStream(String destPath, InputStream inputStream) throws IOException
	{
		writeToFile(destPath, inputStream);
	}
	
  private static class ToStringComparator implements Comparator
  {
  	public int compare(Object o1, Object o2)
		{
			String s1 = o1.toString();
			String s2 = o2.toString();
			return s1.compareTo(s2); 
		}
  }
  
  // Returns the filters directory path, creating the directory if it is missing.
  public static String getFiltersDirectory()
  {
    String filtersDirPath = PropertyFile.getInstance().getFiltersDir();
    File filtersDir = new File(filtersDirPath);
    // The path is returned even when creation fails, and the failure is visible only as the logged
    // warning.
    if (!filtersDir.exists() && !filtersDir.mkdirs())
    {
      Log.warning(Util.class.getName(), "getFiltersDirectory",
                  "Unable to create filters directory: " + filtersDir);
    }
    return filtersDirPath;
  }

	/**
	 * Set on the first successful lookup; it stays null after a failed lookup, so a later call
	 * tries again.
	 */
	private static Preferences BLOTTER_PREFERENCES;

	public static final String JBOSS_ROOT_DIR = "jboss.root.dir";
	
	/**
	 * Lazily creates the blotter preferences node for the package of the given class.
	 */
	public static Preferences getBlotterPreferencesNode(String className) {
		
		// Once set, the node is reused and the className of later calls is ignored; for example, a
		// first call with class A fixes A's package node for every later caller. A failed class
		// lookup is logged and returns null.
		if(BLOTTER_PREFERENCES == null)
		{
			try {
				
				Class classObj= Class.forName(className);
				BLOTTER_PREFERENCES = Preferences.userNodeForPackage(classObj);
				
			} catch (Throwable e)
			{
				Log.error("Util", "getBlotterPreferencesNode", "Blotter Preferences node not created. Unable to find the class : "+className+". ", e);
			}
		}
		return BLOTTER_PREFERENCES;
	}
}
