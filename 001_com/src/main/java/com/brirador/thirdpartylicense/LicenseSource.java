package com.brirador.thirdpartylicense;

import com.brirador.utils.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
* This utility scans a directory containing license terms descriptor files
* and adds it dynamically to the specified HTML file which servers as a
* navigator for the frame implementation.
*/
public class LicenseSource 
{
	/** The name of the file that will be used as the navigator for the descriptor files */
	public static final String LICENCE_FILE_NAME = "navigator.htm";
	
	/** The name of the directory that contains all the descriptor files */
	public static final String LICENSE_DIR_URL = "/aldavio/docs/Third-Party Licenses/";
	
	/**The full path for the descriptor navigator file */
	public static final String LICENCE_FILE_URL = LICENSE_DIR_URL + LICENCE_FILE_NAME;
	
	private static String LICENSE_DIR = "";
	private static String LICENSE_FILE_PATH = "";
	private static final String[] ACCEPTED_EXTENSIONS = {"txt", "htm", "html"};
	private static final String[] EXCLUDED_PAGES = {"Index.htm", "header.htm", LICENCE_FILE_NAME, "noselection.htm"};
	public static final String CONTENT_FRAME = "content";
	public static final String DOC_LINK_NAME = "images/document_text.gif";
	private static final String CSS = "<link href=\"stylesheet.css\" rel=\"stylesheet\" type=\"text/css\">\n";
	private static final String META = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">\n";
	
	private static final Set<LicenseInfo> licenseInfoSet = new TreeSet<LicenseInfo>();

	/**
	* The main entry point.
	*/
	public static void main(String[] args)
	{
		// An empty argument list only logs a warning and goes on with an empty directory path.
		if (args.length == 0)
		{
			Log.warning(LicenseSource.class.getSimpleName(),
						"main", 
						"Descriptor directory not specified.");
		}
		
		// Arguments are joined with single spaces so a directory path split by the shell, such as
		// one containing "Third-Party Licenses", is rebuilt. Runs of spaces come back as one
		// space.
		if (args.length == 1)
		{
			LICENSE_DIR = args[0];
		}
		else
		{
			StringBuffer buf = new StringBuffer();
			for (String arg : args)
			{
				buf.append(arg);
				buf.append(" ");
			}
			LICENSE_DIR = buf.toString().trim();
		}
		
		// The navigator is written into the scanned directory itself, which is why its name is in
		// EXCLUDED_PAGES.
		LICENSE_FILE_PATH = LICENSE_DIR + File.separator + LICENCE_FILE_NAME;
		try
		{
			init();
		}
		catch (Throwable t)
		{
			Log.error(LicenseSource.class.getSimpleName(),
						"<init>", 
						"Problem encountered during initialization...",
						t);
		}
	}
	
	/**
	* Starts the process.
	*/
	private static void init()
		throws Throwable
	{
		// The scan must run first, because the navigator is built only from licenseInfoSet.
		scanDirectory();
		generateNavigator(new File(LICENSE_FILE_PATH));
	}
	
	/**
	* Scans the directory containing the descriptor files.
	*/
	private static void scanDirectory()
		throws Throwable
	{
		File licenseDir = new File(LICENSE_DIR);
		// list() returns null when the path is not a readable directory, and an empty array when
		// no file passes the filter.
		String[] files = licenseDir.list(new LicensesFilter());
		String fileName = null;
		if (files != null)
		{
			if (files.length > 0)
			{
				for (String file : files)
				{
					fileName = file;
					// The set orders entries by display name, so the navigator comes out sorted
					// whatever order list() returns.
					licenseInfoSet.add(new LicenseInfo(fileName, getLinkText(fileName)));
				}
			}
		}
		else
		{
			Log.warning("LicenseSource", 
						"generateFile", 
						new StringBuffer("Could not located license files in the directory {")
						.append(licenseDir.getAbsolutePath())
						.append("}")
						.toString());
		}
	}

	/**
	* Generate a dynamic HTML file containing the names of
	* descriptor files found in the specified directory.
	* @param file the File to save the content to
	*/
	private static void generateNavigator(File file)
		throws Throwable
	{
		FileWriter fw = null;
		BufferedWriter bw = null;
		try
		{
			fw = new FileWriter(file);
			bw = new BufferedWriter(fw);

			// create HTML header
			bw.write(createHTMLHeader());
			bw.write("<table border=\"0\">\n");	
			
			// generate link text for each file
			if (licenseInfoSet.size() == 0)
			{
				bw.write("<tr><th colspan=\"2\">No license files found.</th></tr>");
			}
			else
			{
				ArrayList<LicenseInfo> list = new ArrayList<LicenseInfo>();
				// Copying from the TreeSet keeps its sorted order.
				list.addAll(licenseInfoSet);
				ListIterator<LicenseInfo> li = list.listIterator();
				
				while (li.hasNext())
				{
					StringBuffer buf = new StringBuffer();
					LicenseInfo info = li.next();
					buf.append("<tr>\n\t<td>");
					// Each row holds two links to the same file: an icon, then the display name.
					buf.append(getLinkCellText(info, true));
					buf.append("</td>\n");
					buf.append("\t<td class=\"font12\">");
					buf.append(getLinkCellText(info, false));
					buf.append("</td>\n</tr>\n");
					bw.write(buf.toString());
				}	
			}
			
			bw.write("</table>\n");
			
			// create the HTML footer
			bw.write(createHTMLFooter());
			
			// flush
			bw.flush();
		}
		catch (Exception e)
		{
			throw e;			
		}
		finally
		{
			// Closing the BufferedWriter also closes the FileWriter under it.
			if(bw != null)
			{
				bw.close();
			}
			if(fw != null)
			{
				fw.close();
			}
			bw = null;
			fw = null;
		}
	}
	
	/**
	* Assembles and returns the HTML header.
	*/
	private static String createHTMLHeader()
	{
		StringBuffer buf = new StringBuffer("<html>\n<head>");
		buf.append(META);
		buf.append(CSS);
		buf.append("</head>\n<body>\n");
		return buf.toString();
	}
	
	/**
	* Assembles and returns the HTML tail.
	*/
	private static String createHTMLFooter()
	{
		StringBuffer buf = new StringBuffer("</body>\n");
		buf.append("</html>\n");
		return buf.toString();
	}
	
	/*
	* Returns the HTML snippet that will be embedded into a <TD>
	*/
	private static String getLinkCellText(LicenseInfo info, 
											boolean showIcon)
	{
		StringBuffer buf = new StringBuffer("<a href=\"");
		buf.append(info.getFileName());
		buf.append("\" target=\"");
		buf.append(CONTENT_FRAME);
		buf.append("\">");
		if (showIcon)
		{
			buf.append("<img border=\"0\" src=\"");
			buf.append(DOC_LINK_NAME);
			buf.append("\">");
		}
		else
		{
			buf.append(info.getDisplayName());
		}
		buf.append("</a>");
		return buf.toString();
	}
	
	/**
	* Returns the extension of a given file, minus the period
	*/
	private static String getExtension(String name)
	{
		// The text after the last period, for example "notes.v2.html" gives "html". With no period
		// the whole name is returned.
		return name.substring(name.lastIndexOf(".") + 1);
	}
	
	/**
	* Returns the suitable text for the link
	*/
	private static String getLinkText(String fileName)
	{
		StringBuffer buf = new StringBuffer();
		StringTokenizer tok = new StringTokenizer(fileName.substring(0, fileName.lastIndexOf(".")),"_", true);
		String token = null;
		
		while (tok.hasMoreTokens())
		{
			token = tok.nextToken();
			buf.append(token.equals("_") ? " " : token);
		}
		
		return buf.toString();
	}
	
	/**
	 * Accepts files ending in txt, htm or html that are not the excluded frame pages. Both checks
	 * are exact and case-sensitive, so "README.TXT" and "index.htm" are treated differently from
	 * their listed forms.
	 */
	private static class LicensesFilter implements FilenameFilter
	{
		private List excludedPages = Arrays.asList(EXCLUDED_PAGES);
		private List fileExtensions = Arrays.asList(ACCEPTED_EXTENSIONS);
		
		public LicensesFilter()
		{
			super();
		}
		
		public boolean accept(File file, String name)
		{
			File f = new File(file, name);
			if (f.isDirectory())
			{
				return false;
			}
			
			if (excludedPages.contains(name))
			{
				return false;
			}
			
			String ext = getExtension(name);
			return fileExtensions.contains(ext);			
		}
	}
}
