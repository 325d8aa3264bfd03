/*
 * Holds the width and alignment of one report column for RecordFormatter's format method.
 */
package com.brirador.utils.reports;

public class FieldFormat 
{
  public static final int ALIGN_LEFT    = 0;
  public static final int ALIGN_RIGHT   = 1;

  public FieldFormat(int length, int align)
  {
    this.align  = align;
    this.length = length;
  }

  public int align;
  public int length;
}
