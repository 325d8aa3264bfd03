package com.brirador.utils;

import java.lang.reflect.Method;
import java.util.Vector;

/**
* Take command line args and set them in an object of any type.
* Only strings supported at present.
*/
public class DoArgs {
 
    /**
     * Turns "-name value" pairs into calls to setName(value) on obj. Returns false and prints
     * error if any setter is missing or fails.
     */
    public static boolean parse(Object obj, String[] args, String error) {

      Vector vec = new Vector();
      String str = null;
      for(int loop=0; loop< args.length; loop++) {
        if(args[loop].startsWith("-")) {
          str = args[loop].substring(1);
          // "-?" and "-h" both map to setHelp.
          if(str.equals("?") || str.equalsIgnoreCase("h")) vec.add("help");
          else vec.add(str);
          // A flag followed directly by another flag, or given last, gets the value "true". For
          // example, "-v -f x" calls setV("true") and then setF("x").
          if(loop+1 == args.length || args[loop+1].startsWith("-")) {
            vec.add("true");
            continue;
           }
          vec.add(args[loop+1]);
          loop++;
        }
      }

      return (callMethods(obj, vec, error));
    }

    /** Scan all the passed parms and use Java's reflection to call
    * a setXXX method in the passed object for each option, passing the value
    * held in the next item.
    */
    static boolean callMethods(Object obj, Vector vec, String error) {

      String name = null;
      String arg = null;
      Object[] arr = {null};
      Class[] ctypes =  { String.class };

      try {
        int loop = 0;
        while(loop<vec.size()-1) {
          String tmp = (String) vec.elementAt(loop);
          // Only the first letter is upper-cased, so "-outDir" becomes setOutDir.
          name = "set"+tmp.substring(0,1).toUpperCase()+tmp.substring(1);
         arg = (String) vec.elementAt(loop+1);
          // Setters must be public and take a single String.
          Method m = obj.getClass().getMethod(name, ctypes);

          arr[0] = arg;
          System.out.println("DoArgs name="+name+"/"+arg);
          m.invoke(obj, arr);
          loop= loop+2;
        }
        return true;
      } catch(Exception ex) {
        System.out.println("DoArg error on parm="+name+"/"+arg);
        System.out.println(error);
        return false;
      } 
    }
}
