/*
 * Exception built from a FixEngineError: its message text, the format arguments and an optional
 * cause are passed to the base exception.
 */
package com.brirador.server;

import com.aldavio.exception.FixEngineError;
import com.aldavio.exception.AldavioException;

public class FixEngineException extends AldavioException {
  private static final long serialVersionUID = 1L;

  public FixEngineException(FixEngineError error, Throwable t, Object... args) {
    super(error.message, t, args);
  }

  public FixEngineException(FixEngineError error, Object... args) {
    super(error.message, args);
  }
}
