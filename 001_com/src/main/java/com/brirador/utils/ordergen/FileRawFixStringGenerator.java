/*
 * Serves one FIX string per line of a text file through the Iterator interface, where next() and
 * nextFixString() return the same value. init must come first and receives the file path as a
 * String. It opens a reader and reads one message ahead, so hasNext can tell whether another
 * message exists. Each nextFixString call returns the buffered message and reads the following
 * one. close releases the reader.
 */
package com.brirador.utils.ordergen;

import com.brirador.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This generator reads a line from a file per order. It is initialized with
 * the path of the input file.
 */
public class FileRawFixStringGenerator implements IRawFixStringGenerator {

  public static final String COMMENT_STRING = "//";

  public FileRawFixStringGenerator() {
    super();
  }

  @Override
  public void init(Object initObject) throws Exception {
    try {
      // A non-String argument throws ClassCastException. Any failure in this block resets init to
      // false and rethrows.
      String filePathString = (String) initObject;
      Log.info(getClass().getName(), "init", "Initializing on file: " + filePathString);

      inputFile = new File(filePathString);

      inputReader = new BufferedReader(new FileReader(inputFile));

      init = true;
      primePump();
    } catch (Exception e) {
      init = false;
      throw e;
    }
  }

  // Reads one message ahead so that hasNext can answer and the first next() returns line 1.
  protected void primePump() {
    nextFixString();
  }

  @Override
  public boolean hasNext() {
    // False before init, and after end of file or a read error, because readNextMessage returns
    // null in both of those cases.
    if (init && null != nextMsg) {
      return true;
    }
    return false;
  }

  @Override
  public String nextFixString() {
    if (init) {
      currentMsg = nextMsg;
      nextMsg = readNextMessage();
      return currentMsg;
    }
    Log.error(getClass().getName(), "getNextRawFixString", "Generator not initialized before call.");
    return null;
  }

  private String readNextMessage() {
    try {
      String line = inputReader.readLine();
      if (null == line) {
        Log.notice(getClass().getName(), "getNextRawFixString", "No more tokens.");
        return null;
      }

      String fixString = line.trim();
      int commentIndex = fixString.indexOf(COMMENT_STRING);
      // Lines that start with "//" after trimming are skipped by recursion, one call per
      // consecutive comment line. A later "//" cuts the rest off, so "35=D // test" yields "35=D "
      // with the space kept. A blank line yields "", not null, so it is still served as a message.
      if (0 == commentIndex) {
        return readNextMessage();
      } else if (commentIndex > 0) {
        return fixString.substring(0, commentIndex);
      } else {
        return fixString;
      }
    } catch (Exception e) {
      Log.logException(Log.ERROR, e);
      return null;
    }
  }

  @Override
  public Object next() {
    return nextFixString();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Remove operation not supported.");
  }

  public void close() {
    if (null != inputReader) {
      try {
        inputReader.close();
      } catch (IOException e) {
        Log.error(getClass().getName(), "close", e);
      }
    }
  }

  private String        currentMsg;
  private String        nextMsg;
  private boolean       init = false;

  private File          inputFile;
  private BufferedReader inputReader;
}
