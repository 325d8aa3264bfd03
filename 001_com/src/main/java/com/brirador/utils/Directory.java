package com.brirador.utils;

import java.io.File;

/**
 * Use this class to create directories recursively.
 */
public final class Directory {

  /**
   * This class cannot be instantiated.
   */
  private Directory() {
    super();
  }

  /**
   * Call this method to create the directory specified.<br>
   * This method will ensure all parent directories exist before
   * attempting to create the tree node.
   *
   * @param dir The name of the directory to create.
   *
   * @exception Throwable
   */
  public static void mkdir(String dir) throws java.lang.Throwable {
    mkdir(new File(dir));
  }

  /**
   * Call this method to create the directory specified.<br>
   * This method will ensure all parent directories exist before
   * attempting to create the tree node.
   *
   * @param dir The File object representing the directory to
   * create.
   *
   * @exception Throwable
   */
  public static void mkdir(File dir) throws java.lang.Throwable {
    if (dir == null)
      return;
    // Given an existing file, its parent directory is what gets ensured.
    if (dir.isFile())
      dir = dir.getParentFile();
    if (dir.exists())
      return;
    // Parents are created first by recursion, which stops at the first one that exists or at the
    // null parent above the root.
    mkdir(dir.getParentFile());
    // Failure to create any level raises a RuntimeException.
    if (!dir.mkdir())
      throw new RuntimeException("Unable to create directory '" + dir + "'.");
  }

}
