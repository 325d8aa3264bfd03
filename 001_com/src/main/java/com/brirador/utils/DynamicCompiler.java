/*
 * Compiles Java source files in-process with JavacTool and reports only error diagnostics, as one
 * string, returning null when there are none. Whether compilation runs at all is read once, at
 * class initialisation, from the ALLOW_DYNAMIC_COMPILATION property, which defaults to true. The
 * classpath passed to javac is a static URL array set through setClasspath, shared by every caller
 * and also formatted by getClasspath.
 */
package com.brirador.utils;

import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.properties.configuration.SystemWidePropertyConfigurations;
import com.sun.tools.javac.api.JavacTool;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;

public final class DynamicCompiler {

    public static final String TRACER_FILE = ".vconf.pts";
    /**
     * Static state shared by the whole process: a call to setClasspath changes the -cp of every
     * later compile.
     */
    private static URL [] classpath;
    private static final String VERSION = "20120612023010001";

    private static final String CLASS_NAME = DynamicCompiler.class.getName();
    private static boolean dynamicCompilation = true;
    
    static {
    	Log.notice(CLASS_NAME, "static", "VERSION={0}", VERSION);
	
    	// Read only here, so a later change to the property has no effect while this class stays
    	// loaded.
    	dynamicCompilation = PropertyFile.getInstance().getBoolean(
    			                                                  SystemWidePropertyConfigurations.SYSTEMWIDE_PROPERTY.ALLOW_DYNAMIC_COMPILATION.getKey(), 
    			                                                  true);
    }
    private DynamicCompiler() {}
    
    private static final String DYNAMIC_COMPILATION_STR =
        "Dynamic Compilation is Turned Off.";
    
    /**
     * Wraps one path in an array, so the same result rules as the array form apply.
     */
    public static String compile(String sourceFile, String classpath, String destDir) {
    	return compile(new String [] {sourceFile}, classpath, destDir);
    }

    /**
     * Set the classpath for dynamic compilation.
     */
    public static void setClasspath(URL[] classpath) {
    	DynamicCompiler.classpath = classpath;
    }
    
    /**
     * Returns DYNAMIC_COMPILATION_STR when disabled, or the error diagnostics plus a count, for
     * example "...\n...\n2 errors". Warnings are not reported. Any Throwable yields its message,
     * or its description when the message is null. The -cp option comes only from the URLs given to setClasspath, and no -d
     * is passed, so javac writes class files beside their sources.
     */
    public static String compile(String[] sourceFiles, String c, String destDir) {
    	if (!dynamicCompilation) return DYNAMIC_COMPILATION_STR;
    	try {
	    	JavacTool tool = new JavacTool();
	
	        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
	    	
	    	String[] ops = new String [0];
	        // With a null or empty URL array no options are passed at all, which also drops
	        // -Xlint:unchecked.
	        if (classpath != null && classpath.length > 0) {
		    	StringBuffer sb = new StringBuffer(); 
		    	for (URL jar : classpath) {
		    		
		    		// Only %20 escapes left by URL.getPath are turned back into spaces, and every
		    		// other escape stays encoded. Each entry, the last included, is followed by
		    		// the path separator.
		    		sb.append(jar.getPath().replaceAll("%20", " ") + File.pathSeparatorChar); 
		    	}
		    	ops = new String [] { "-cp", sb.toString(), "-Xlint:unchecked" };
	        }

	    	List<File> files = new ArrayList<File>();
	    	
	    	for (int i = 0; i < sourceFiles.length; i++) {
	    		files.add(new File(sourceFiles[i]));
	    	}
	    	StandardJavaFileManager fileManager = 
	    		tool.getStandardFileManager(null, null, null);
	    	Iterable<? extends JavaFileObject> compilationUnit = 
	    		fileManager.getJavaFileObjectsFromFiles(
	    			files);  	 
	    	
	        // The success flag returned by call() is ignored; the outcome is judged only from the
	        // collected diagnostics.
	        tool.getTask(null, 
	            fileManager, 
	            diagnostics, 
	            Arrays.asList(ops), 
	            null, 
	            compilationUnit).call();
	        
	    	fileManager.close();
	    	StringBuffer sb = new StringBuffer();
	    	int errorCount = 0;
	    	String lineSep = System.getProperty("line.separator");
	    	for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
	    		if (diagnostic.getKind().equals(Diagnostic.Kind.ERROR)) {
	    			sb.append(diagnostic.toString()).append(lineSep);
	    			errorCount++;
	    		}
	    	}
	    	// Success returns null rather than an empty string, and a single error reads '1
	    	// errors'.
	    	return sb.toString().trim().length() > 0 ? sb.toString().trim() + lineSep + 
	    		errorCount + " errors" : null;
    	} catch (Throwable t) {
		    return t.getMessage() != null ? t.getMessage() : t.toString();
    	}
    }
    
    public static String getClasspath() throws IOException {
    	// Unlike compile, this keeps %20 escapes and ends with a separator, for example
    	// '/lib/a.jar:/lib/b.jar:' on a ':' platform.
    	if (DynamicCompiler.classpath == null) return null;
    	
    	StringBuffer classpath = new StringBuffer();
    	for (URL url : DynamicCompiler.classpath) {
    		classpath.append(url.getPath() + File.pathSeparator);
    	}
    	return classpath.toString(); 
    }
}
