/*
 * Class loader whose parent is the topmost loader above this library's own loader, so each request
 * goes to that root first and reaches findClass only when the root fails. findClass sends names
 * starting with com.aldavio. or com.brirador. straight to the library's loader. Other names are
 * tried first in the jars of the workspace's ext-hotfix directory and then in the library's
 * loader.
 */
package com.brirador.utils;

import com.brirador.utils.properties.PropertyFile;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExtHotfixClassLoader extends ClassLoader {

   final String className = "ExtHotfixClassLoader";
   final String EXT_HOTFIX_DIR = "ext-hotfix";

   protected ClassLoader systemClassLoader;
   protected ClassLoader extHotfixDirClassLoader;

   /*
       a class loader that will filter aldavio class requests
       sent to the bootstrap class loader

       looking for the ext-hotfix directory under the workspace directory
    */
   public ExtHotfixClassLoader() {
      super(getBootstrapClassLoader());

      systemClassLoader = DynamicClassLoader.class.getClassLoader();
      String extHotfixDir = PropertyFile.getInstance().getWorkspaceDir() + File.separator + EXT_HOTFIX_DIR ;
      Set jarNames = DynamicClassLoader.getJarSet(extHotfixDir);
      List urls = new ArrayList<URL>();
      URL url;
      for (Iterator i = jarNames.iterator(); i.hasNext(); ) {
         String jarFileName = (String) i.next();
         try {
            url = new File(jarFileName).toURL();
            Log.notice(className, "constructor", "adding ext-hotfix jar " + url);
            urls.add(url);
         } catch (Exception e) {
            Log.error(className, "ExtHotfixClassLoader", e);
         }
      }
      // The hotfix loader's parent is the same root, so classes defined from those jars resolve
      // their references only against the root and the hotfix jars.
      extHotfixDirClassLoader = new URLClassLoader((URL[]) urls.toArray(new URL[0]), getBootstrapClassLoader());
   }

   public Class findClass(String name) throws ClassNotFoundException {

      if ( (name.startsWith("com.aldavio.")) || name.startsWith ("com.brirador.")) {
         return systemClassLoader.loadClass(name);
      }

      try {
         // A miss in the hotfix jars is swallowed so the library's loader gets the name next.
         return extHotfixDirClassLoader.loadClass(name);
      } catch (ClassNotFoundException e) {} // caught and ignored

      return systemClassLoader.loadClass(name);

   }

   public static ClassLoader getBootstrapClassLoader() {
      int level = 0;
      // Climbs parents until one reports a null parent and returns that loader itself, never null;
      // level only counts the steps for the log.
      for (ClassLoader loader = DynamicClassLoader.class.getClassLoader(); ; loader = loader.getParent(), level++) {
         if (loader.getParent() == null) {
            Log.notice("DynamicClassLoader", "getBootStrapClassLoader", "root loader found at level " + level);
            return loader;
         }
      }
   }

}
