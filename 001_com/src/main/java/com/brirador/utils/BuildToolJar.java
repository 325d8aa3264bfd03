package com.brirador.utils;

import java.io.File;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 
 * Purpose of this class is to check the build integrity of all the .java file
 * All .java files should have compiled .class file present in build directory Also all
 * the compiled .class file should be present in any of the jar file with exact
 * directory structure as in build directory
 */
public class BuildToolJar
{
	int				missingCount		= 0;

	int				javaCount			= 0;

	int				missingInJarCount	= 0;

	String			classpathStr;

	String			comDirectory		= "";

	String			path;

	/**
	 * Instances come from startBuildCheck, which calls setup before process.
	 */
	BuildToolJar()
	{

	}

	/**
	 * It accepts full and absolute path of the build directory. For example,
	 * 'C:/projects/Objectivity/build/classes'
	 */
	public void setup(String path)
	{
		this.path = path;
		// Only the com tree below the build directory is scanned.
		this.comDirectory = path + "//com";
	}

	/**
	 * Process the build directory
	 */
	public int process()
	{
		BuildToolJar.this.javaCount = 0;

		this.classpathStr = "."
				+ ";C://Project//PTS//lib//cdo.jar"
				+ ";C://Project//PTS//lib//classes12.zip"
				+ ";C://Project//PTS//lib//fixometer.jar"
				+ ";C://Project//PTS//lib//edtFTPj-1.5.3.jar"
				+ ";C://Project//PTS//lib//ie.jar"
				+ ";C://Project//PTS//lib//j2ee.jar"
				+ ";C://Project//PTS//lib//jh.jar"
				+ ";C://Project//PTS//lib//jintegra_reduced_logging.jar"
				+ ";C://Project//PTS//lib//jintegra.jar"
				+ ";C://Project//PTS//lib//jsfc.jar"
				+ ";C://Project//PTS//lib//OrbixWeb31c.jar"
				+ ";C://Project//PTS//lib//pdq.jar"
				+ ";C://Project//PTS//lib//pro.jar"
				+ ";C://Project//PTS//lib//symantec.jar"
				+ ";C://Project//PTS//lib//talcallback.jar"
				+ ";C://Project//PTS//lib//toolkit.jar"
				+ ";C://Project//PTS//lib//tools.jar"
				+ ";C://Project//PTS//lib//hfjsdk_cnodeb_2_1_7_13.jar"
				+ ";C://Project//PTS//lib//Tib.jar"
				+ ";C://Project//PTS//lib//rvjpro.jar"
				+ ";C://j2sdk1.4.1//jre//lib//charsets.jar"
				+ ";C://j2sdk1.4.1//jre//lib//ext//dnsns.jar"
				+ ";C://j2sdk1.4.1//jre//lib//ext//ldapsec.jar"
				+ ";C://j2sdk1.4.1//jre//lib//ext//localedata.jar"
				+ ";C://j2sdk1.4.1//jre//lib//ext//sunjce_provider.jar"
				+ ";C://j2sdk1.4.1//jre//lib//im//indicim.jar"
				+ ";C://j2sdk1.4.1//jre//lib//jaws.jar"
				+ ";C://j2sdk1.4.1//jre//lib//jce.jar"
				+ ";C://j2sdk1.4.1//jre//lib//jsse.jar"
				+ ";C://j2sdk1.4.1//jre//lib//rt.jar"
				+ ";C://j2sdk1.4.1//jre//lib//sunrsasign.jar"
				+ ";C://j2sdk1.4.1//lib//dt.jar"
				+ ";C://j2sdk1.4.1//lib//htmlconverter.jar"
				+ ";C://j2sdk1.4.1//lib//tools.jar";

		File file = new File(comDirectory);

		File[] fileList = file.listFiles();

		if (fileList == null)
		{
			System.out.println("Directory " + comDirectory + " is missing or cannot be read");
			return -1;
		}

		processFileList(fileList);

		if (javaCount != 0)
		{
			System.out.println("Java Files Count is " + javaCount);
		}

		if (missingCount != 0)
		{
			System.out.println("Missing Count is " + missingCount);

		}

		if (missingInJarCount != 0)
		{
			System.out.println("Missing In Jar Count is " + missingInJarCount);
		}

		// This value becomes the process exit code through main: -1 when any class or jar entry is
		// missing, otherwise 1.
		if (missingCount > 0 || missingInJarCount > 0)
		{
			return -1;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * private method to recursively traverse the build directory
	 */
	private void processFileList(File fileList[])
	{

		for (int i = 0; i < fileList.length; i++)
		{
			File tempFile = fileList[i];

			if (tempFile.isDirectory())
			{
				processFileList(tempFile.listFiles());
			}
			else if (tempFile.getAbsolutePath().endsWith("java"))
			{
				BuildToolJar.this.javaCount++;
				String tempStr = tempFile.getAbsolutePath();
				// Cuts "java" but keeps the dot, so ".../Foo.java" becomes ".../Foo.", and the
				// prefix match below cannot also hit FooBar.class.
				tempStr = tempStr.substring(0, tempStr.length() - 4);

				// Only entries of the same directory listing are searched for the compiled class.
				boolean result = isThereAClassFile(fileList, tempStr);
				if (!result)
				{
					System.out.println("--File " + tempStr + "class is missing in Com ");
					missingCount++;
				}

				// Check in Jar only if there are no compilation problems in
				// current project
				if (missingCount == 0)
				{
					// Jars are tried in a fixed order, and the first one holding the class stops
					// the search.
					boolean foundInJars = false;

					result = isThereAClassFileInJars(this.path + "//client.jar", tempStr);
					if (result)
					{
						foundInJars = true;
					}
					else
					{
						result = isThereAClassFileInJars(this.path + "//common.jar", tempStr);
						if (result)
						{
							foundInJars = true;
						}
						else
						{
							result = isThereAClassFileInJars(this.path + "//server.jar", tempStr);
							if (result)
							{
								foundInJars = true;
							}
							else
							{
								result = isThereAClassFileInJars(this.path + "//QuoteFeed.jar", tempStr);
								if (result)
								{
									foundInJars = true;
								}

								else
								{
									result = isThereAClassFileInJars(this.path + "//trademonitor.jar", tempStr);
									if (result)
									{
										foundInJars = true;
									}

								}
							}

						}
					}

					if (!foundInJars)
					{
						System.out.println("File is Missing in Jar- " + tempStr + "class");
					}

					if (!foundInJars)
					{
						missingInJarCount++;
					}
				}
			}
		}
		return;
	}

	/**
	 * private method to check the presence of class file for the given
	 * .java file
	 */
	private boolean isThereAClassFile(File fileList[], String tempStr)
	{

		for (int j = 0; j < fileList.length; j++)
		{
			File tempFile = fileList[j];

			if (tempFile.getAbsolutePath().endsWith("class") && tempFile.getAbsolutePath().startsWith(tempStr))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * private method to check the presence of class file inside the given
	 * jar file
	 */
	private synchronized boolean isThereAClassFileInJars(String jarFileString, String tempStr)
	{
		boolean containsFile = false;
		tempStr = tempStr + "class";

		// Example: with path "C:\b", "C:\b\com\x\Foo." becomes "\com\x\Foo.class" and then
		// "/com/x/Foo.class", which ends with the jar entry name "com/x/Foo.class".
		tempStr = tempStr.substring(this.path.length());
		tempStr = tempStr.replace('\\', '/');

		try (JarFile jarFile = new JarFile(jarFileString))
		{
			Enumeration entries = jarFile.entries();

			for (; entries.hasMoreElements();)
			{
				JarEntry entry = (JarEntry) entries.nextElement();
				String name = entry.getName();
				if (tempStr.endsWith(name))
				{
					containsFile = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			// An absent or unreadable jar is reported and counts as not found, so the caller goes
			// on to the next jar.
			e.printStackTrace();
		}

		return containsFile;
	}

	/**
	 * Function to start the build check process
	 */
	public static int startBuildCheck(String buildDirectoryStr)
	{
		BuildToolJar bt = new BuildToolJar();
		bt.setup(buildDirectoryStr);
		return bt.process();
	}

	/**
	 * Runs the build check on the build directory given as the first argument
	 */
	public static void main(String[] args)
	{
		if (args.length < 1)
		{
			System.out.println("Not Enough parameters. Plz supply build directory path");
		}
		else
		{
			// Without an argument nothing is checked and main returns normally.
			System.exit(BuildToolJar.startBuildCheck(args[0]));
		}
	}
}
