package com.brirador.utils.ant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.apache.tools.ant.Diagnostics;
import org.apache.tools.ant.Main;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.input.DefaultInputHandler;

/**
 * Runs an Ant build in the calling JVM. The constructor performs the whole build and throws on
 * failure. The static runTask helpers turn that outcome into a boolean.
 */
public class AntCall{
    public static final String DEFAULT_BUILD_FILENAME = "build.xml";
    
    private int msgOutputLevel = Project.MSG_INFO;
    private File buildFile;
    private static PrintStream out = System.out;
    private static PrintStream err = System.err;
    private Properties definedProps = new Properties();
    private Vector listeners = new Vector<>(5);
    private Vector propertyFiles = new Vector<>(5);
    private String loggerClassname = null;
    private String inputHandlerClassname = null;
    
    private boolean emacsMode = false; // generate output using emacs-compatible output format
    private boolean readyToRun = false;
    private boolean projectHelp =  false; // set when -projecthelp is encountered
    private static boolean isLogFileUsed = false;
    
    /**
     * @param targets - Vector of build targets.
     * @param buildFile - File object, path to ant config file.
     * @param definedProps - Properties, set properties on ant project space.
     * @param antListener - AntListener object, listener for ant events. 
     */
    public AntCall(Vector targets, File buildFile, Properties definedProps, AntListener antListener) {
        this.buildFile = buildFile;
        this.definedProps = definedProps;
        
        // Stays null on success. The finally block hands it to listeners as the build result.
        Throwable error = null;
        Project project = new Project();
        project.setInputHandler(new DefaultInputHandler());
        
        // Registered before fireBuildStarted so the listener sees buildStarted and every message
        // logged during init and parsing.
        project.addBuildListener(antListener);
        
        try{
            project.fireBuildStarted();
            project.init();
            // User properties take precedence over properties the build file defines, so the
            // script cannot override these values.
            project.setUserProperty("ant.version", Main.getAntVersion());

            // Keys and values must be Strings, or this fails with ClassCastException. A null
            // definedProps fails with NullPointerException. Both go through the catch below.
            Enumeration e = definedProps.keys();
            while(e.hasMoreElements()){
                String arg =  (String)e.nextElement();
                String value =  (String)definedProps.get(arg);
                project.setUserProperty(arg, value);
            }
            
            // Set before the file is parsed so it is already defined while the build file is read.
            project.setUserProperty("ant.file", buildFile.getAbsolutePath());
            ProjectHelper.configureProject(project, buildFile);
            
            // An empty list means the build file's default target, which is added to the caller's
            // own Vector.
            if(targets.size() == 0){
                targets.addElement(project.getDefaultTarget());
            }
            project.executeTargets(targets);
        }
        catch(RuntimeException exc){
            error = exc;
            throw exc;
        }
        catch(Error err){
            error = err;
            throw err;
        }
        finally{
            // Restores the standard streams captured when this class was loaded, in case tasks
            // redirected them.
            System.setOut(out);
            System.setErr(err);
            if (!projectHelp){
                project.fireBuildFinished(error);
            }
        }
    }
    
    /**
     * Run a target.
     * @param out - Write sdtout here.
     * @param taskName - String, name of the build target to run.
     * @param definedProps - Properties, set properties on ant project space.
     * @param buildFilePath - String, absolute path to build file.
     * @return - boolean, true=success. 
     */
    public static boolean runTask(PrintWriter out, String taskName, Properties definedProps, String buildFilePath) {
        File buildFile = new File(buildFilePath);
        try{
            // Fails before any project is created if Ant's version check does not pass. The catch
            // below turns that into false.
            Diagnostics.validateVersion();

            Vector targets = new Vector<>();
            targets.add(taskName);

            // Only an output writer is given, so the listener's error-stream reports are dropped.
            // Target failures still appear as "Failure:" lines on out.
            AntListener antListener = new AntListener(out);
            // Verbose only changes how buildFinished reports failures. The listener's message
            // filter stays at MSG_INFO.
            antListener.setMessageOutputLevel(Project.MSG_VERBOSE);
            new AntCall(targets, buildFile, definedProps, antListener);
            return true;
        }
        catch(Throwable exc){
            exc.printStackTrace();
            return false;
        }
    }
    
    /**
     * Run a target.
     * @param taskName - String, name of the build target to run.
     * @param definedProps - Properties, set properties on ant project space.
     * @param buildFilePath - String, absolute path to build file.
     * @return - boolean, true=success. 
     */
    public static boolean runTask(String taskName, Properties definedProps, String buildFilePath) {
        File buildFile = new File(buildFilePath);
        try{
            Diagnostics.validateVersion();

            Vector targets = new Vector<>();
            targets.add(taskName);

            // This listener has no writers, so build output is discarded. The outcome shows only
            // in the return value and the stack trace on System.err.
            AntListener antListener = new AntListener();
            antListener.setMessageOutputLevel(Project.MSG_VERBOSE);
            new AntCall(targets, buildFile, definedProps, antListener);
            return true;
        }
        catch(Throwable exc){
            exc.printStackTrace();
            return false;
        }
    }
    
    /**
     * Extract ant configuration file stored as a resource and write contents to a disk file.
     * @param xmlFile - String, path of the output file.
     * @param resource - String, name of the resource to extract.
     */
    public static void createTempResourceFile(String xmlFile, String resource){
        // A missing resource yields a null stream. writeToFile then fails on the first read,
        // leaving an empty file at xmlFile.
        InputStream inputStream = AntCall.class.getClassLoader().getResourceAsStream(resource);
        writeToFile(xmlFile, inputStream);
    }
    
    /**
     * Write contents of a stream to a file, equivalent to the command 'cat > filename.txt'.
     * @param configFile - String, path to output file.
     * @param inputStream - data to write to file.
     */
    public static void writeToFile(String configFile, InputStream inputStream){
        // Errors are printed, not thrown, so callers cannot tell a partial write from success.
        // Both streams are closed, including the one passed in.
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        
        try {
            bis = new BufferedInputStream(inputStream);
            bos = new BufferedOutputStream(new FileOutputStream(configFile));
            
            int c;
            int count = 0;
            while ((c = bis.read()) >= 0) {
                bos.write(c);
                count++;
            }
            bos.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // Each close has its own try, so a null or failing stream does not skip closing the
            // other.
            try {bis.close();}catch(Exception e){}
            try {bos.close();}catch(Exception e){}
        }
    }
    
    /**
     * Builds target "jar" from the file named by system property build.file. Without that
     * property, new File(null) throws and the process exits with status 1.
     */
    public static void main(String[] args) {
        try {
            Diagnostics.validateVersion();
            
            Vector targets = new Vector<>();
            targets.add("jar");
            
            File buildFile = new File(System.getProperty("build.file"));

            AntListener antListener = new AntListener();
            new AntCall(targets, buildFile, new Properties(), antListener);
        }
        catch(Throwable exc) {
            exc.printStackTrace();
            System.exit(1);
        }
    }
}
