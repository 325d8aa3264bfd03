/*
 * Collects a class's own getter and setter methods by reflection into a Vector of methodFld
 * entries.
 */
package com.brirador.utils;

import java.lang.reflect.Method;
import java.util.Vector;

public class GetMethods
{

  /**
   * Keeps getters with no parameters, recording the return type, and setters with one parameter,
   * recording the parameter types, each named without its three-letter prefix. getDeclaredMethods
   * skips inherited methods and returns them in no set order, and debug prints getters only.
   */
  public static Vector get(Class c, boolean debug)
  {
    Vector tab = new Vector(50);
    Method[] methods;
    methods = c.getDeclaredMethods();
    for (int i = 0; i < methods.length; i++)
    {
      String str = methods[i].getName();
      if ((str.indexOf("get") == 0) || (str.indexOf("set") == 0))
      {
        Class[] parameters = methods[i].getParameterTypes();
        if (str.startsWith("get") && parameters.length == 0)
        {
          methodFld fld = new methodFld(str.substring(3), methods[i]);
          fld.setClassx(methods[i].getReturnType());
          tab.addElement(fld);
          if (debug)
          {
            System.out.println("GMethods " + fld);
          }
        }
        else
        if (str.startsWith("set") && parameters.length == 1)
        {
          methodFld fld = new methodFld(str.substring(3), methods[i]);
          fld.setParms(parameters);
          tab.addElement(fld);
        }
      }
    }
    return tab;
  }

}
