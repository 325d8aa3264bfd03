package com.brirador.utils;

import java.io.File;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A quick and dirty build utility which verifies that all .java files exist in
 * the correct jar.
 * The parameters needed are 
 *		1.	the src  directory
 *		2.	the dist directory
 */
public class CheckBuildUtility {
	int javaCount = 0;
	int missingInJarCount = 0;
	int stubsMissingInJarCount = 0;
	String srcDirectory;
	String distDirectory;

	/**
	 * Holds every entry name read from the jars, e.g. "com/brirador/utils/CircularBuffer.class". Jar
	 * entry names always use '/' as the separator.
	 */
	Set jarFileClassSet = new HashSet();
	
	String [] jarArray = {"aldavio.jar"}; 

	/** Creates a new instance of CheckBuildUtility */
	CheckBuildUtility( String srcDirectory, String distDirectory) {
		System.out.println("srcDirectory: " + srcDirectory);
		System.out.println("distDirectory: " + distDirectory);
		this.srcDirectory = srcDirectory;
		this.distDirectory = distDirectory;
	}

	private void createJarFileSets() {
		
		try {
			for ( int i = 0; i < jarArray.length ; i++ ) {		
				// The jar is looked up by name in the dist directory.
				try (JarFile jarFile = new JarFile( distDirectory + "//" + jarArray[i])) {
					Enumeration entries = jarFile.entries();
					while ( entries.hasMoreElements()) {
						JarEntry entry = (JarEntry) entries.nextElement();
						String name = entry.getName();
						jarFileClassSet.add(name);
					}
				}
			}
		} 
		catch (Exception e) {
			// Any failure ends the loop, so jars after a failing one are not read. Their classes
			// are then reported as missing.
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns 0 when every checked class is in the jar set, and -1 otherwise.
	 */
	public int checkBuild() {
		javaCount = 0;
		
		createJarFileSets();
		// Only the com tree under the src directory is scanned.
		String comDirectory = srcDirectory + "/com";
		File file = new File(comDirectory);
		
		System.out.println("com directory: " + comDirectory );
		// listFiles returns null when the path is not a directory; a src without a com directory
		// fails the check.
		File [] fileList = file.listFiles();
		if ( fileList == null ) {
			System.out.println("Directory " + comDirectory + " is missing or cannot be read");
			return -1;
		}
		processFileList(fileList);
			
		if ( javaCount != 0 ) {
			System.out.println("Java file count: " + javaCount);
		}		
		if ( missingInJarCount != 0 ) {
			System.out.println("Missing in JAR count: " + missingInJarCount);
		}
		if ( stubsMissingInJarCount != 0 ) {
			System.out.println("Stubs missing in JAR count: " + stubsMissingInJarCount);
		}
		if ( missingInJarCount > 0 || stubsMissingInJarCount > 0 ) {
			return -1;  // problems
		} else {
			return 0;   // no problems 
		}
	}

	private void processFileList(File [] fileList) {
		for ( int i = 0; i < fileList.length; i++ ) {
			File tempFile = fileList[i];			
			if (tempFile.isDirectory()) {
				processFileList(tempFile.listFiles());
			} else {
				if (tempFile.getAbsolutePath().endsWith("java")) {
					javaCount++;
					String absolutePath = tempFile.getAbsolutePath();
					// Drops the four letters "java" but keeps the dot, e.g.
					// ".../src/com/brirador/utils/Foo.java" becomes
					// ".../src/com/brirador/utils/Foo.class".
					String className = absolutePath.substring(0, absolutePath.length()-4);
					className += "class";
					// The path is cut to start at com/brirador and its separators turned into '/',
					// to match jar entry names. Files outside com/brirador are counted but not
					// checked.
					int indexOfClassName = className.indexOf("com" + File.separator + "brirador");
					if ( indexOfClassName >= 0 ) {
						className = className.substring( indexOfClassName );
						className = className.replace('\\','/');
						if (!jarFileClassSet.contains(className)) {
							System.out.println("NO (jarFileClassSet) class name is..." + className);
							missingInJarCount++;
						}
					}						
				}
			}
		}
	}

	public static void main(String[] args) {
		
		if ( args.length != 2 ) {
			System.out.println("Wrong number of parameters. Please supply the src path and dist path");
		} else {
			CheckBuildUtility checkBuildUtility = new CheckBuildUtility( args[0], args[1] );
			int returnCode = checkBuildUtility.checkBuild();
			System.out.println("returnCode is..." + returnCode );
			// The return code becomes the process exit status, so a build script can fail on it.
			System.exit(returnCode);
		}

	}
}
