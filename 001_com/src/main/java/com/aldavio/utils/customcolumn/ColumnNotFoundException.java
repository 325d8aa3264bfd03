/*
 * Exception carrying a CustomColumnError's message and optional replacement tokens. Both
 * constructors hand these to the parent exception, and the first one also passes a cause.
 */
package com.aldavio.utils.customcolumn;

import com.aldavio.exception.CustomColumnError;
import com.aldavio.exception.AldavioRuntimeException;

public class ColumnNotFoundException extends AldavioRuntimeException {

  private static final long serialVersionUID = 1L;

  public ColumnNotFoundException(CustomColumnError error, Throwable throwable, Object... replacementTokens) {
    super(error.message, throwable, replacementTokens);
  }

  public ColumnNotFoundException(CustomColumnError error, Object... replacementTokens) {
    super(error.message, replacementTokens);
  }

}
