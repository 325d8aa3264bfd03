package com.aldavio.ant;

import com.brirador.utils.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

/**
 * This class writes a hotfix jnlp file listing the jars found in the nested paths
 * <BR>
 * Various configuration attributes are validated
 * The attributes exposed by this wrapper are detailed below:<BR><BR>
 * <table width=90% border=1>
 * <tr><td>Attribute</td><td>Description</td><td>Comments</td></tr>
 * <tr><td>file</td><td>file pattern (accepted but not used)</td><td>e.g.  file=&quot;*.jar&quot;</td></tr>
 * <tr><td>location</td><td>name of the property set</td><td>e.g.  location=&quot;jnlp.jars&quot;</td></tr>
 * <tr><td>path</td><td>path containing files to match</td><td>e.g.  id=&quot;cp&quot;</td></tr>
 * <tr><td>delimiter</td><td>allows one to delimiter the list of files(defaults to ;)</td></tr>
 * <tr><td>jnlpfile</td><td>jnlp file to write</td><td>e.g.  jnlpfile=&quot;dist/app.jnlp&quot;</td></tr>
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
 * &lt;CreateJnlpFile file="*.jar" jnlpfile="dist/${ant.project.name}.jnlp" location="jnlp.jars"  delimiter=";" &gt;<BR>
 *  &lt;path refid="cp"/&gt;<BR>
 * &lt;/CreateJnlpFile&gt;<BR>
 * </code></table>
 */
public class CreateHotFixJnlp extends Task
{
  /**
   * No time zone is set, so the stamp is in the JVM default time zone.
   */
  private final SimpleDateFormat gmtFormatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
    private Vector foundFiles = new Vector();  // list of files found in match
    private Project proj = null;  // project information
    private String file;  // file pattern attribute (not used)
    private String location;  // location of property set
    private String jnlpFile = null;  // jnlp file to write information to
    private Vector paths = new Vector();  // list of paths to nest
    private String delimiter = ";";  // delimiter used

    /**
     * Platform line separator, so the generated file's line endings follow the machine running the
     * build.
     */
    static String nl = System.getProperty("line.separator");

    /**
     * Each jar is written as jarhref + base name + "'/>", so "a.jar" gives "<jar
     * href='../../hotfix/a.jar'/>".
     */
    String jarhref = "<jar href='../../hotfix/";


    /**
     * This class writes the "$$codebase" and "x_db.host_x" markers unchanged. The header ends with
     * an open resources element, and postJnlp closes it.
     */
    String preJnlp =
    "<?xml version='1.0' encoding='utf-8'?> <!-- JNLP File for Examplesoft Application --> "+ nl+
    "<jnlp spec='1.0+' codebase='$$codebase'> "+ nl+
    " <information> <title>Examplesoft Application (x_db.host_x)</title> "+ nl+
    "<vendor>Examplesoft Inc</vendor> <icon href='images/pwlogo.jpg'/>"+ nl+
    "</information>  <security>  \t<all-permissions/>    </security>   <resources>"+ nl;

    /**
     * No line separator is written after this closing text.
     */
    String postJnlp = "  </resources>   <component-desc/> </jnlp>";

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
    * Method setLocation
    *
    *
    * @param location
    *
    */
    public void setLocation(String location)
    {
        this.location = location;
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

    /**
    * Method setJnlpfile
    *
    *
    * @param f
    *
    */
    public void setJnlpfile(String f) 
    {
        jnlpFile = f;
    }

    /**
    * Method to allow the delimiter to be specified
    * @param delim ; equals ':' or ';'
    */
    public void setDelimiter(String delim)
    {
        delimiter = delim;
    }

    /**
     * jnlpfile, location and at least one nested path are required. The file and delimiter
     * attributes are not checked.
     */
    protected void validate()
    {
        if (jnlpFile == null)
        {
            throw new BuildException("jnlpfile not set");
        }

        if (location == null)
        {
            throw new BuildException("location not set");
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
        // writeJnlp logs through proj, so it relies on execute having set this first.
        proj = getProject();
        Hashtable references = proj.getReferences();

        Path path = null;
        String[] includedFiles = null;
        String key = null;
        String text = null;

        // This loop only logs. For every project reference it logs the type and the first 60
        // characters of its text, with the full length in angle brackets.
        Enumeration keys = references.keys();
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            text = references.get(key).toString();
            Object value = references.get(key);
            int cnt = text.length();
            if (text.length() > 60)
            {
                text = text.substring(0, 60);
            }

            proj.log("type=" + value.getClass().getName());
            proj.log("key=" + key + "\n" + "  <" + cnt + ">" + text);
        }
        List list = null;
        // Paths are merged in the order they were nested, and duplicates are kept. foundFiles is
        // never cleared, so a second execute on the same instance appends again.
        for (int loop = 0; loop < paths.size(); loop++)
        {
            path = (Path) paths.elementAt(loop);
            String arr[];
            arr=path.list();
            list  =  Arrays.asList(arr);
            foundFiles.addAll(Arrays.asList(path.list()));
        }

        // Sorting before writing gives the jnlp file and the property the same order, which is
        // natural String order of the full paths.
        Collections.sort(foundFiles);

        // write the jnlp file
        writeJnlp(foundFiles, jnlpFile);

        // The property holds full paths joined by the delimiter, with no delimiter after the last
        // one. It is empty if no files were found.
        StringBuffer sb = new StringBuffer();

        Iterator it = foundFiles.iterator();
        while (it.hasNext())
        {
            text = (String) it.next();
            sb.append(text);

            proj.log(text);

            if (it.hasNext())
            {
                sb.append(delimiter);
            }
        }

        getProject().setProperty(location, sb.toString());
    }


    /**
     * Any failure while writing is printed and fails the build, though a partial file may
     * remain.
     */
    public void writeJnlp(Vector vec,String fileName)
           {

       File file = new File(fileName); BufferedWriter writer = null;
       String text = null;
       Date dt = new Date();
       try
       {
           proj.log("JNLP LOCATION=" + file.getAbsolutePath());
           writer = new BufferedWriter(new FileWriter(file));
           writer.write(preJnlp);
           // The timestamp comment lands inside the resources element, before the jar entries.
           writer.write("<!-- DT="+gmtFormatter.format(dt)+" -->"+nl);

           for (int loop = 0; loop < vec.size(); loop++)
           {
               text = (String) vec.elementAt(loop);
               // The base name follows the last backslash or slash, so "C:\dist\a.jar" and
               // "/dist/a.jar" both give "a.jar". A path with neither is written whole.
               int off  = Math.max(text.lastIndexOf("\\"), text.lastIndexOf("/"));
               text = text.substring(off+1);
               writer.write(jarhref+text+"'/>"+nl);
           }
           writer.write(postJnlp);
       }
       catch (Exception ex)
       {
           ex.printStackTrace();
           throw new BuildException("failed to write jnlp file " + file.getAbsolutePath(), ex);
       }
      finally
      {
       // Closing flushes the buffer. A close failure is logged, not rethrown.
       if (writer != null)
       {

               try {
                 writer.close();
             } catch (Exception ex1) {
                 Log.error(this.getClass().getName(), "writeJnlp", ex1);
             }

   }
       }

   }

}
