package com.aldavio.ant;

import java.io.BufferedWriter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

/**
 * This class builds jnlp resource entries and a delimited list of the files found in the nested paths
 * <BR>
 * Various configuration attributes are validated
 * The attributes exposed by this wrapper are detailed below:<BR><BR>
 * <table width=90% border=1>
 * <tr><td>Attribute</td><td>Description</td><td>Comments</td></tr>
 * <tr><td>file</td><td>file pattern (accepted but not used)</td><td>e.g.  file=&quot;*.jar&quot;</td></tr>
 * <tr><td>propname</td><td>name of the property set</td><td>e.g.  propname=&quot;jnlp.jars&quot;</td></tr>
 * <tr><td>path</td><td>path containing files to match</td><td>e.g.  id=&quot;cp&quot;</td></tr>
 * <tr><td>delimiter</td><td>allows one to delimiter the list of files(defaults to the path separator)</td></tr>
 * <tr><td>template</td><td>resource line written per file, token is replaced by the file name</td></tr>
 * <tr><td>replace</td><td>name of the property receiving the resource lines</td></tr>
 * </table><BR><BR>
 *
 * An example of how to use this wrapper is detailed below:<BR><BR>
 *
 * <table border=1><tr><td><code>
 * &lt;path id="cp"&gt;<BR>
 *     &lt;fileset dir="${dist}"&gt;<BR>
 *    &lt;include name="**&#047;*.jar"/&gt;<BR>
 *  &lt;/fileset&gt;<BR>
 * &lt;/path&gt;<BR>
 * &lt;CreateJnlpFile file="*.jar" propname="jnlp.jars"  delimiter=";" &gt;<BR>
 *  &lt;path refid="cp"/&gt;<BR>
 * &lt;/CreateJnlpFile&gt;<BR>
 * </code></table>
 */
public class CreateJnlp extends Task
{
  /**
   * No time zone is set, so the stamp is in the JVM default time zone.
   */
  private final SimpleDateFormat gmtFormatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
  private Vector foundFiles = new Vector(); // list of files found in match
  private Vector<String> pluginJars = new Vector<String>();
  private Project proj = null; // project information
  private String file; // file pattern attribute (not used)
  private String propname; // propname of property set
  private String folderstructureroot; // common folder structure for all files
  private boolean print = false;
  /**
   * Defaults to true, so when there is no plugin jar the files are listed in descending order.
   */
  private boolean reverse = true;
  private boolean nopath = false;

  private Vector paths = new Vector(); // list of paths to nest
  /**
   * The default is ";" on Windows and ":" elsewhere.
   */
  private String delimiter = File.pathSeparator; // delimiter used

  static String nl = System.getProperty("line.separator");
  /**
   * Keyed by base name, so two plugin jars with the same name in different folders both resolve to
   * the folder seen last.
   */
  private Map<String, String> fileNameToFilePath = new HashMap<String, String>();
  String replace;
  String template = null;
  /**
   * replaceFirst treats the token as a regular expression, so metacharacters in a custom token are
   * not literal.
   */
  String token  ="x_filename_x";

  /**
   * Method setFile
   *
   *
   * @param file
   *
   */
  public void setFile(String file)
  {
    this.file = file;
  }

  /**
   * Method setpropname
   *
   *
   * @param propname
   *
   */
  public void setpropname(String propname)
  {
    this.propname = propname;
  }

  public void setFolderstructureroot(String folderstructureroot)
  {
    this.folderstructureroot = folderstructureroot;
  }

  public void setNopath(boolean nopath)
  {
    this.nopath = nopath;
  }

  /**
   * Method addPath
   *
   *
   * @param path
   *
   */
  public void addPath(Path path)
  {
    paths.add(path);
  }

  public void setTemplate(String temp)
  {
    this.template = temp;
  }

  public void setReplace(String rep)
  {
    replace = rep;
  }

  public void setToken(String tok)
  {
    token = tok;
  }

  public void setReverse(boolean reverse)
  {
    this.reverse = reverse;
  }

  public void setPrint(boolean print)
  {
    this.print = print;
  }

  /**
   * Method to allow the delimiter to be specified
   * @param delim ; equals ':' or ';'
   */
  public void setDelimiter(String delim)
  {
    delimiter = delim;
  }

  protected void validate()
  {
    if (propname == null)
    {
      throw new BuildException("propname not set");
    }

    if (paths.size() < 1)
    {
      throw new BuildException("path not set");
    }
  }

  /**
   * main execution method
   *
   */
  public void execute()
  {
    // ensure the parameters are property configured before execution
    validate();
    proj = getProject();
    Hashtable references = proj.getReferences();

    Path path = null;
    int off = 0;
    String[] includedFiles = null;
    String key = null;
    String text = null;
    // Cleared first, so the replace property is empty when no template is given or no files are
    // found.
    if (replace != null)
      getProject().setProperty(replace, "");

    Enumeration keys = references.keys();
    while (keys.hasMoreElements())
    {
      key = (String) keys.nextElement();
      try
        {
        text = references.get(key).toString();
        Object value = references.get(key);
        int cnt = text.length();
        if (text.length() > 60)
        {
          text = text.substring(0, 60);
        }
        }catch (Exception ex)
            {
              proj.log("key=" + key + " !!!!!! Problem not Set "+"\n");
            }
    }
    List list = null;
    String[] arr = null;
    for (int loop = 0; loop < paths.size(); loop++)
    {
      try
      {
        path = (Path) paths.elementAt(loop);

        if (path != null)
        {
          arr = path.list();
          for (int nxt = 0; nxt < arr.length; nxt++)
          {
            // Backslashes become '/' so that the later '/'-based splitting and the exclusion
            // pattern work on Windows paths.
            String fileName = arr[nxt].replace('\\', '/');
            // Because the test is indexOf > 0, a path that starts with "plugin.war" is not treated
            // as a plugin file.
            if(fileName.indexOf("plugin.war")>0)
            {
              // For example, "d/plugin.war/x.jar" splits into "d/plugin.war/" and "x.jar". The
              // folder keeps its trailing slash, so simple concatenation rebuilds the path later.
              String fileInitialPath =  fileName.substring(0,fileName.lastIndexOf("/")+1);
              fileName =  fileName.substring(fileName.lastIndexOf("/")+1, fileName.length());
              fileNameToFilePath.put(fileName, fileInitialPath);
              pluginJars.add(fileName);
            }
            else
               foundFiles.add(fileName);
          }
        }
      }
      catch (Throwable ex)
      {
        throw new BuildException("path element bad =" + ex.getMessage(), ex);
      }
    }

    // check we have found some files
    if (foundFiles.size() == 0 && pluginJars.size() == 0)
    {
      return;
    }
    // When any plugin jar exists, the other files keep their discovery order unsorted and reverse
    // is ignored. The plugin jars are appended after them.
    if(pluginJars.size() > 0)
    {
      Collections.sort(pluginJars, pluginComparator);
      for(int i = 0; i < pluginJars.size(); i++)
      {
        String fileName = pluginJars.elementAt(i);
        String fileInitialPath = fileNameToFilePath.get(fileName);
        String filePath = fileInitialPath + fileName;
        foundFiles.add(filePath);
      }
    }
    else
    {
      // Otherwise every file is sorted by full path, in descending order unless reverse is false.
      Comparator comparator = new DoCompare(reverse);
      Collections.sort(foundFiles, comparator);
    }

    // The replace property gets a timestamp comment and a blank line, then one template line per
    // file. This includes files that the pattern below leaves out of propname.
    if (template != null && replace != null)
    {
      Date dt = new Date();
      text = "<!-- DateTime=" + gmtFormatter.format(dt) + " -->" + nl + nl;
      text = text + writeJnlp(foundFiles);
      getProject().setProperty(replace, text);
    }

    StringBuffer sb = new StringBuffer();
    proj.log("propname=" + propname);

    // Matches a jar whose name starts with RC, RT or RH inside some folder, e.g. "lib/RTcore.jar".
    // At least one character must follow the prefix, so "lib/RC.jar" does not match. Matching jars
    // are left out of propname.
    String match =".+/R(C|T|H)[^/]+\\.jar";
    boolean valid = false;
    Iterator it = foundFiles.iterator();
    while (it.hasNext())
    {
      text = (String) it.next();
      valid =  text.matches(match);
      if(valid)
        continue;
      if (nopath)
      {
        // With nopath set, only the base name after the last '/' is kept.
        off = text.lastIndexOf("/");
        text = text.substring(off + 1);
      }
      if (sb.length() > 0)
      {
        sb.append(delimiter);
      }
      sb.append(text);
      if (print)
      {
        proj.log(text);
      }
    }

    getProject().setProperty(propname, sb.toString());
  }

  /**
   * Names starting with "hotfix" come first in descending order, then the rest in ascending order.
   * For example, "hotfix1.jar", "hotfix2.jar", "a.jar" sort as "hotfix2.jar", "hotfix1.jar",
   * "a.jar". The prefix test is case sensitive.
   */
  Comparator<String> pluginComparator = new Comparator<String>()
  {
    public static final String HOTFIX = "hotfix";
    @Override
    public int compare(String o1, String o2)
    {
      if(o1.startsWith(HOTFIX))
      {
        if(o2.startsWith(HOTFIX))
          return o2.compareTo(o1);
        return -1;
      }
      if(o2.startsWith(HOTFIX))
        return 1;

      return o1.compareTo(o2);
    }
  };

  class DoCompare implements Comparator
  {
    boolean reverse = true;

    DoCompare()
    {}


    DoCompare( boolean r)
    {
      reverse = r;
    }

    public int compare(Object o1, Object o2)
    {
      String s1 = (String) o1;
      String s2 = (String) o2;

      // String.compareTo returns a char or length difference, never Integer.MIN_VALUE, so negating
      // it reverses the order exactly.
      int ret = s1.compareTo(s2);
      if (reverse) return -ret;
      else return ret;
    }
  }


  /**
   * Called only when template is set. Each path is cut to the part after folderstructureroot and
   * the separator that follows it, so root "dist" turns "c:/b/dist/lib/a.jar" into "lib/a.jar".
   * Without a root, the path is cut to its base name.
   */
  public String writeJnlp(Vector vec)
  {

    BufferedWriter writer = null;
    String text = null;
    int off = 0;
    StringBuffer sb = new StringBuffer(1000);
    Date dt = new Date();
    boolean preserverFolderStructure = folderstructureroot != null && !folderstructureroot.equals("");
    for (int loop = 0; loop < vec.size(); loop++)
    {
      String filename = (String) vec.elementAt(loop);
      if(preserverFolderStructure)
        filename = filename.substring(filename.indexOf(folderstructureroot) + folderstructureroot.length()+1, filename.length());
      else
      {
        off = filename.lastIndexOf("/");
        filename = filename.substring(off + 1);
      }

      // Only the first token is replaced. The file name is quoted, so a '$' or '\' in it is taken
      // literally.
      text = template.replaceFirst(token, Matcher.quoteReplacement(filename));

      sb.append(text + nl);
    }

    return sb.toString();
  }

}
