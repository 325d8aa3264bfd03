/*
 * Pairs a reflected Method with a name and display settings: visible and sort-up flags, an
 * application name, and an optional class name, class object and parameter types. The constructors
 * set only the name, the method and, in the second form, the class name. Every other field keeps
 * its default until its setter is called.
 */
package com.brirador.utils;

import java.lang.reflect.Method;

/**
 * Holds a named method together with its display and sort settings.
 */

public class methodFld {

  /**
   * Must not be null, because toString and getMethodName call getName on it.
   */
  Method _method;
  String _name;
  /**
   * The constructors copy the name here, so getAppName returns the name until setAppName changes
   * it.
   */
  String _appname = null;
  String _className;
  Class[] _parms = null;
  Class _class = null;
  boolean _visible = true;
  /**
   * true means ascending, as read through isUp; both flags start true.
   */
  boolean _sort = true;

  public methodFld(String n, Method m) {
    this._name = n;
    this._method = m;
    if (this._appname == null) {
      this._appname = n;
    }
  }

  public methodFld(String n, Method m, String c) {
    this._name = n;
    this._method = m;
    _className = c;
    if (this._appname == null) {
      this._appname = n;
    }
  }

  public String toString() {
    // Unset fields print as "null"; for example, name "px" with a method getPrice and nothing else
    // set gives "px/getPrice/null/null".
    return _name + "/" + _method.getName() + "/" + _className + "/" + _class;
  }

  public boolean isVisible() {
    return _visible;
  }

  public void setVisible(boolean b) {
    _visible = b;
  }

  public boolean isUp() {
    return _sort;
  }

  public void setUp(boolean b) {
    _sort = b;
  }

  public String getName() {
    return _name;
  }

  public String getClassName() {
    return _className;
  }

  public void setClassx(Class c) {
    _class = c;
  }

  public Class getClassx() {
    return _class;
  }

  public String getMethodName() {
    return _method.getName();
  }

  public Method getMethod() {
    return _method;
  }

  public void setAppName(String app) {
    _appname = app;
  }

  public String getAppName() {
    return _appname;
  }

  public Class[] getParms() {
    return _parms;
  }

  public void setParms(Class[] p) {
    _parms = p;
  }

}
