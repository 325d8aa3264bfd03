package com.brirador.utils;

import com.aldavio.exception.MethodNotImplementedError;
import com.aldavio.exception.AldavioException;

/**
 * This should be thrown and/or logged when the default implementation of a
 * method is not implemented.
 *
 * @see com.aldavio.exception.AldavioException
 * @see com.aldavio.exception.MethodNotImplementedError
 */
public class MethodNotImplementedException extends AldavioException {

  private static final long serialVersionUID = 1L;

  /**
   * Passes error.message as the message text, and hands the cause and the replacements unchanged
   * to AldavioException.
   */
  public MethodNotImplementedException
  ( MethodNotImplementedError error, Throwable th, Object... replacements ) {
    super( error.message, th, replacements );
  }

  public MethodNotImplementedException
  ( MethodNotImplementedError error, Object... replacements ) {
    super( error.message, replacements );
  }
}
