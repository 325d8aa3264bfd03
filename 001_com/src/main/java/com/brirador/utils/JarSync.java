/*
 * Builds and launches an external command line from system properties and from where this class's
 * own compiled file was loaded. startRun finds that file's URL and takes a server host from a
 * database URL property. Unless startPREFIX is set, it also derives a command prefix from the
 * class path. It then starts the process, in the startPREFIX directory when one is given. trace
 * prints each step with a timestamp and the caller's class, method and line.
 */
package com.brirador.utils;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Properties;

public class JarSync {

	public Process startRun() {
		Process p=null;
		Runtime r=Runtime.getRuntime();
		String prefix=java.lang.System.getProperty("startPREFIX");
		String cmd=java.lang.System.getProperty("startCMD");
		String cmdJ="/Aldavio/bin/runPts.bat ";
		String user=java.lang.System.getProperty("user.name");
		String jardir=java.lang.System.getProperty("startDIR");

		File dir=null;
		String path=null;
		String str=null;

		String name=getClass().getName();
		if (prefix!=null)
			dir=new File(prefix);
		if (jardir==null)
			jardir="RNbat.jar";

		// Simple class name, e.g. "com.brirador.utils.JarSync" becomes "JarSync".
		int off=name.lastIndexOf(".");
		str=name.substring(off+1);
		URL url=null;
		try {
			Class cls=Class.forName(name);
			url=cls.getResource("NeuronApplication.class");
			trace("URL_Neuron..="+url);
			// Resolves this class's own file, so the path shows the jar or folder it came from; a
			// null URL throws into the catch, which returns null.
			url=cls.getResource(str +".class");
			trace(str +".class="+url);
			path=url.getPath();
			trace("Path="+path);
			path=java.net.URLDecoder.decode(path);
			trace("Decode="+path);
		} catch (Exception ex) {
			trace("URL="+url);
			ex.printStackTrace();
			return null;
		}		
		try {
			if (cmd==null)
				cmd=cmdJ;

			String DB=java.lang.System.getProperty("UserDB");
			if (DB==null)
				DB=java.lang.System.getProperty("DB_URL");

			// server host is taken between '@' and the following ':'
			off=DB.indexOf("@");
			String serverIP=DB.substring(off+1);
			off=serverIP.indexOf(":");
			if (off>=0)
				serverIP=serverIP.substring(0,off);


			if (prefix==null) {
				// Example: "file:/opt/lib/x.jar!/com/..." becomes "file:/opt/lib/" + jardir, then
				// "/opt/lib/RNbat.jar" once the text up to the last ':' is dropped.
				prefix=path;
				off=prefix.lastIndexOf("!");
				if (off>0)
					prefix=prefix.substring(0,off);
				trace("Prefix="+prefix);
				off=prefix.lastIndexOf("/");
				if (off>0)
					prefix=prefix.substring(0,off+1);
				prefix=prefix+jardir;
				trace("Prefix="+prefix);
				off=prefix.lastIndexOf(":");
				if (off>0)
					prefix=prefix.substring(off+1);
				trace("Prefix="+prefix);
			}
			cmd=prefix+cmd;

			cmd=cmd.replaceAll("[/]","\\\\");

			cmd="\""+cmd+" \" "  +" ";
			cmd=cmd +" "+" "
					+serverIP+" "+" "
					+user;
			trace("Issusing >>>>>>>>>>>> < "+cmd+" > " +" <<<<<<<<<<<<<< ");
			if (dir==null)
				p=r.exec(cmd);
			else {
				trace("Dir="+dir.getAbsolutePath());
				p=r.exec(cmd,null,dir);
			}
			trace("Process="+p);
			// Holds this thread for sixty seconds after launch before returning the process.
			Thread.sleep(60000);
			trace("Exiting");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return p;
	}

	public static void main(String[] args) {

		Properties prop= java.lang.System.getProperties();
		Enumeration keys = prop.keys();
		String key = null;
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
		}	
		JarSync bb=new JarSync();
		bb.startRun();
	}

	static SimpleDateFormat stamp=new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.S");
	public  static void trace(String msg) {
		// Index 1 is the frame of trace's caller, so each line names that caller rather than trace
		// itself.
		StackTraceElement stack= new Throwable().getStackTrace()[1];

		java.util.Date dt=new java.util.Date();

		java.lang.System.out.println(stamp.format(dt)+"::"+	stack.getClassName()+":"+stack.getMethodName()+"<"+stack.getLineNumber()+">"+msg);
	}

}
