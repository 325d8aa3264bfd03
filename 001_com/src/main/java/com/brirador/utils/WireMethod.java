/*
 * Serializable description of a method call to be sent elsewhere: a target name, a method name,
 * parameter types, arguments and an optional current user. The public fields are set directly or
 * through the constructors, and only the user has accessors.
 */
package com.brirador.utils;

import java.io.Serializable;

public class WireMethod implements Serializable
{
	/**
	 * Deserialization checks this value, so both sides must declare the same one for their class
	 * versions to match.
	 */
	private static final long serialVersionUID = 0L;

  public String name = null;
  public String method = null;
  public Class[] parmType = null;
  /**
   * Every argument must itself be serializable, or writing the object fails with
   * NotSerializableException.
   */
  public Object[] args;

  public WireMethod(){}

  /**
   * Stays null when the no-arg or four-argument constructor is used, until setCurrentUser is
   * called.
   */
  private String currentUser = null;

  /*
   * Constructor
   */
  public WireMethod(String nm, String mt, Class[] type, Object[] ag)
  {
    this.name = nm;
    this.method = mt;
    this.parmType = type;
    this.args = ag;
  }

  public WireMethod(String nm, String mt, Class[] type, String currentUser, Object[] ag)
  {
    this.name = nm;
    this.method = mt;
    this.parmType = type;
    this.args = ag;
    this.currentUser = currentUser;
  }

  public String getCurrentUser()
  {
    return currentUser;
  }

  public void setCurrentUser(String currentUser)
  {
    this.currentUser = currentUser;
  }

}
