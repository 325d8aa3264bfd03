/*
 * Unchecked exception for a full queue, taking its message from the QueueOverflowError value's
 * message field, with optional cause and context values.
 */
package com.brirador.utils;

import com.aldavio.exception.AldavioRuntimeException;
import com.aldavio.exception.QueueOverflowError;

public class QueueOverflowException extends AldavioRuntimeException {

  public QueueOverflowException( QueueOverflowError err, Throwable aCause, Object... context)
  {
    super(err.message,aCause, context);
  }
  public QueueOverflowException( QueueOverflowError err, Object ... context)
  {
    super(err.message,context);
  }
}
