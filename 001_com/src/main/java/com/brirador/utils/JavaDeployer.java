/*
 * Builds a jar from uploaded Java source and deploys it by running a fixed sequence of targets
 * from the liveUpdate.xml Ant build file under the root directory. Callers add sources with
 * addSourceFiles, may set the jar name and remote-copy settings, then call deploy. deploy writes
 * each source under a timestamped temp directory, then backs up, compiles, jars, signs and copies
 * the jar, and optionally copies it to the remote box, stopping at the first step that fails. All
 * step output goes to one PrintWriter whose text is kept for getDeployOutput, and reset starts a
 * new run with empty sources and a fresh temp path.
 */
package com.brirador.utils;

import com.brirador.utils.ant.AntCall;
import com.brirador.utils.properties.EncryptedPasswordsLoader;
import com.brirador.utils.properties.LaunchProperties;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Deployer for Java files. This class is responsible to deploy source Java
 * files uploaded from a client.
 * 
 */
public class JavaDeployer
{
	/**
	 * If jboss.root.dir is unset, ROOT_DIR is null and every derived path begins with the text
	 * "null".
	 */
	private static final String ROOT_DIR = System.getProperty ("jboss.root.dir");
	private static final String EXTERNAL_DIR = ROOT_DIR + File.separator + "lib" + File.separator + "external.war";
	private static final String ALDAVIO_JAR_FILENAME = "aldavio.jar";
	/**
	 * Month-day_hour-minute-second; it names the temp directory and the remote name suffix, so
	 * runs reset within the same second share both. It is shared by all instances and
	 * SimpleDateFormat keeps internal state, hence the lock in reset.
	 */
	private static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat ("MMdd_HHmmss");
	/**
	 * Together the three pieces match a line such as "  package com.x.y ;"; getPackageName later
	 * strips the first and last piece from the match to leave only the name.
	 */
	private static final String PATTERN_PRE = "^\\s*package\\s+";
	private static final String PATTERN_NAME = "[\\w.]+";
	private static final String PATTERN_POST = "\\s*;";
	
	private String jarFileName = ALDAVIO_JAR_FILENAME;
    /**
     * null skips the remote copy step; any non-null value, even an empty one, enables it.
     */
    private String fixPassword = null;
    private String fixIP = "";
	private String timestamp;
	private String tempDirPath;
    /**
     * Upload path (String) to file bytes (byte[]); entries of other types fail with
     * ClassCastException in createSourceFiles.
     */
    private HashMap sourceMap = new HashMap();
    /**
     * Relative source paths written under tempDirPath, in creation order; joined into the compile
     * target's src.files.
     */
    private ArrayList sourceList = new ArrayList();
    private String deployOutput;

    public JavaDeployer()
    {
        reset();
    }

	public void reset()
	{
	    // deploy never calls reset, so a second deploy without it rewrites the same sources and
	    // sourceList gains duplicates.
	    sourceMap.clear();
	    sourceList.clear();
	    synchronized (TIMESTAMP_FORMAT)
	    {
	        timestamp = TIMESTAMP_FORMAT.format (new Date());
	    }
	    // The trailing separator lets relative paths be appended directly, as createSourceFiles
	    // and copyJarFile do.
	    tempDirPath = System.getProperty("java.io.tmpdir") + File.separator + timestamp + File.separator;
	}

	public void addSourceFiles (Map sourceMap)
    {
        // A null map is ignored; an upload path already present has its earlier bytes replaced.
        if (sourceMap == null)
        {
            return;
        }
		this.sourceMap.putAll (sourceMap);
    }

	public String getDeployOutput()
	{
	    return deployOutput;
	}
	
	public void setFixIP (String ip)
	{
		this.fixIP = ip;
	}

	public void setFixPassword (String password)
	{
		this.fixPassword = password;
	}

    public void setJarFileName (String fileName)
    {
        this.jarFileName = fileName;
    }

	public boolean deploy()
	{
		StringWriter	sw = new StringWriter();
		PrintWriter		pw = new PrintWriter (sw);

		try
		{
			// Returns true only when every step succeeds; any Throwable is logged, its stack trace
			// written to the output, and false is returned.
			return deployJavaFiles (pw);
		}
		catch (Throwable t)
		{
			Log.error (this.getClass().getName(), "deploy", t);
			pw.println ("Error: Unable to deploy Java files.");
			t.printStackTrace (pw);
		}
		finally
		{
			// The finally block also runs on success, so deployOutput always holds the run's text
			// and the temp directory is removed after every run; the signed jar outlives it only
			// through copyJarFile.
			pw.flush();
			pw.close();

			deployOutput = sw.toString();

			FileUtils.deleteQuietly (new File (tempDirPath));
		}

		return false;
	}

	/**
	 * Order matters: the backup runs before the deployed jar can be overwritten, jar-file reads
	 * the deployed jar plus the temp sources, signing and copying work on the temp jar, and the
	 * remote copy reads EXTERNAL_DIR, so it must follow the copy.
	 */
	private boolean deployJavaFiles (PrintWriter writer) throws Throwable
	{
		// Back up the current jar file.
		if (!backupJarFile (writer))
		{
			return false;
		}

		// Parse the source files and create the temp folder and the
		// directories needed for each source file.
		if (!createSourceFiles (writer))
		{
			return false;
		}

		// Compile the source files.
		if (!compileFiles (writer))
		{
			return false;
		}

		// Create a JAR file that is to be deployed.
		if (!jarFiles (writer))
		{
			return false;
		}

		// Sign the JAR file.
		if (!signJarFile (writer))
		{
			return false;
		}

        // Copy the jar file to the deployment folder.
		if (!copyJarFile (writer))
		{
			return false;
		}

		// If it is set to copy the new jar file to the FIX box,
		// scp the new jar file to the FIX box.
		// The source directory is the deployment folder.
        if (fixPassword != null)
        {
            if (!remoteCopyJarFile (writer))
            {
                return false;
            }
        }

		return true;
	}

	private boolean backupJarFile (PrintWriter writer)
	{
		Properties 	props = new Properties();

		props.put ("external.war", EXTERNAL_DIR);
		props.put ("jar.file", jarFileName);
        props.put("basedir", ROOT_DIR);

		String buildFilePath = ROOT_DIR + File.separator +
	        "bin" + File.separator +
	        "scripts" + File.separator +
	        "liveUpdate.xml";

		if (AntCall.runTask (writer, "backup-jar-file", props, buildFilePath))
		{
		    return true;
		}

		writer.println ("Error running Ant task: backup-jar-file");
		return false;
	}

	private boolean createSourceFiles (PrintWriter writer) throws IOException
	{
		Iterator	entryIter = sourceMap.entrySet().iterator();

		while (entryIter.hasNext())
		{
			// Example: key "up/Foo.java" whose bytes contain "package com.x;" gives classPath
			// "com/x/Foo.java" with a slash separator and is written to tempDirPath plus that
			// path; without a package line it goes directly under tempDirPath. Only the file name
			// of the upload path is kept.
			Map.Entry	entry = (Map.Entry)entryIter.next();
			String		uploadPath = (String)entry.getKey();
			byte[]		sourceData = (byte[])entry.getValue();
            String      className = new File (uploadPath).getName();
            String      packageName = getPackageName (sourceData);
            String      packagePath = packageName == null ? "" : packageName.replace ('.', File.separatorChar);
            String		classPath = packagePath.length() == 0 ? className : packagePath + File.separator + className;
            String		outputPath = tempDirPath + classPath;
			File		outputDir = new File (outputPath).getParentFile();

            Log.info (this.getClass().getName(), "createSourceFiles", "Output directory: " + outputDir);

			// Create the directory needed to store the source file.
            if (!outputDir.isDirectory() && !outputDir.mkdirs())
            {
                writer.print ("<p>Error creating directory: " + outputDir + "</p>");
				return false;
            }

			// Notify the creation of the source file in the temp directory.
			String log = "Creating source file: " + classPath + " (" + sourceData.length + " bytes)";
			writer.print ("<p>" + log + "</p>");
			Log.info (this.getClass().getName(), "createSourceFiles", log);

			// Create the source file.
			Util.writeToFile (outputPath, sourceData);

			sourceList.add (classPath);
		}

		return true;
	}
    
    private boolean compileFiles (PrintWriter writer)
	{
	    String sourceFiles = listSourceFiles();
        writer.print ("<p>Source files: " + sourceFiles + "</p>");

		Properties	props = new Properties();

		// The compile target gets the temp root plus the comma-separated paths relative to it.
		props.put ("src.dir", tempDirPath);
		props.put ("src.files", sourceFiles);
		props.put ("external.war", EXTERNAL_DIR);
        props.put("basedir", ROOT_DIR);

		String buildFilePath = ROOT_DIR + File.separator +
	        "bin" + File.separator +
	        "scripts" + File.separator +
	        "liveUpdate.xml";

		if (AntCall.runTask (writer, "compile-file", props, buildFilePath))
		{
		    return true;
		}

		writer.println ("Error running Ant task: compile-file");
	    return false;
	}
    
    private boolean jarFiles (PrintWriter writer)
	{
		Properties	props = new Properties();

		props.put ("aldavio.dir", ROOT_DIR);
		// src.file is the currently deployed jar; dest.file places the new jar in the temp
		// directory.
		props.put ("src.file", EXTERNAL_DIR + File.separator + jarFileName);
        props.put("src.dir", tempDirPath);
        props.put ("dest.file", tempDirPath + File.separator + jarFileName);
        props.put ("change.history.file", EXTERNAL_DIR + File.separator + "change_history.jar");
        props.put("basedir", ROOT_DIR);

		String buildFilePath = ROOT_DIR + File.separator +
	        "bin" + File.separator +
	        "scripts" + File.separator +
	        "liveUpdate.xml";

		if (AntCall.runTask (writer, "jar-file", props, buildFilePath))
		{
		    return true;
		}

		writer.println ("Error running Ant take: jar-file");
	    return false;
	}

    private boolean signJarFile (PrintWriter writer)
    {
        EncryptedPasswordsLoader encryptedPasswords = EncryptedPasswordsLoader.getInstance();
        Properties props = new Properties();
        String key_alias_value = LaunchProperties.getInstance().getPropertyValue("key_alias");
        // The stored passwords are Base64 text and are decoded here before being passed to the Ant
        // target.
        String key_password_value = Base64.decodeString(encryptedPasswords.getPassword("key_password"));
        String keystore_password_value = Base64.decodeString(encryptedPasswords.getPassword("keystore_password"));

        props.put ("key_alias", key_alias_value);
       	props.put ("key_password", key_password_value);
        props.put ("keystore", ROOT_DIR + File.separator + "bin" + File.separator + "jboss" + File.separator + "server" +
           File.separator + "default" + File.separator + "conf" + File.separator + "jceKeystore");
       	props.put ("keystore_password", keystore_password_value);
       	// external.war points at the temp directory here, where jarFiles wrote the new jar, so
       	// signing works on that copy rather than the deployed one.
       	props.put ("external.war", tempDirPath);
        props.put ("jar.file", jarFileName);
        props.put("basedir", ROOT_DIR);

		String buildFilePath = ROOT_DIR + File.separator +
	        "bin" + File.separator +
	        "scripts" + File.separator +
	        "liveUpdate.xml";

		if (AntCall.runTask (writer, "sign-jar", props, buildFilePath))
		{
		    return true;
		}

		writer.println ("Error running Ant task: sign-jar");
	    return false;
    }

	private boolean copyJarFile (PrintWriter writer)
	{
		Properties	props = new Properties();

		// No separator is added because tempDirPath already ends with one.
		props.put ("file", tempDirPath + jarFileName);
		props.put ("to.file", EXTERNAL_DIR + File.separator + jarFileName);
        props.put("basedir", ROOT_DIR);

		String buildFilePath = ROOT_DIR + File.separator +
	        "bin" + File.separator +
	        "scripts" + File.separator +
	        "liveUpdate.xml";

		if (AntCall.runTask (writer, "copy-file", props, buildFilePath))
		{
		    return true;
		}

		writer.println ("Error running Ant task: copy-jar");
	    return false;
	}
    
	private boolean remoteCopyJarFile (PrintWriter writer)
	{
		Properties	props = new Properties();

		props.put ("external.war", EXTERNAL_DIR);
        props.put ("aldavio.jar", jarFileName);
		props.put ("fix.box.ip", fixIP);
		props.put ("root.password", fixPassword);
		// Example: timestamp "0101_000000" gives the suffix ".0101_000000".
		props.put ("name.suffix", "." + timestamp);
        props.put("basedir", ROOT_DIR);

		String buildFilePath = ROOT_DIR + File.separator +
	        "bin" + File.separator +
	        "scripts" + File.separator +
	        "liveUpdate.xml";

		if (AntCall.runTask (writer, "scp-jar-to-fix-box", props, buildFilePath))
		{
		    return true;
		}

		writer.println ("Error running Ant task: scp-jar-to-fix-box");
	    return false;
	}

    /**
     * Example: sourceList ["a/A.java", "B.java"] gives "a/A.java,B.java"; an empty list gives "".
     */
    private String listSourceFiles()
    {
        StringBuffer        sb = new StringBuffer();
        ListIterator        fileNameIter = sourceList.listIterator();

        if (fileNameIter.hasNext())
        {
            sb.append ((String)fileNameIter.next());
        }

        while (fileNameIter.hasNext())
        {
            String          fileName = (String)fileNameIter.next();

            sb.append (",").append (fileName);
        }

        return sb.toString();
    }

    public static String getPackageName (byte[] fileData)
    {
        // Decodes with the platform default charset and uses only the first match. Example:
        // "package com.x.y;" returns "com.x.y"; a source with no matching line returns null.
        String      fileString = new String (fileData);
		// MULTILINE lets ^ match at the start of every line, not only at the start of the data.
		Pattern 	pattern = Pattern.compile (PATTERN_PRE + PATTERN_NAME + PATTERN_POST, Pattern.MULTILINE);
		Matcher		matcher = pattern.matcher (fileString);

		if (matcher.find())
		{
			String 		group = matcher.group();
            String      packageName = group
									  .replaceFirst (PATTERN_PRE, "")
									  .replaceFirst (PATTERN_POST, "");

			return packageName;
		}

		return null;
    }

    public static String getClassName (String filePath)
    {
        String      fileName = new File (filePath).getName();
        // The name must contain a dot, since -1 from indexOf makes substring throw; "Foo.java"
        // gives "Foo" and "Foo.Bar.java" also gives "Foo" because the first dot is used.
        int         dotIndex = fileName.indexOf ('.');

        return fileName.substring (0, dotIndex);
    }
}
