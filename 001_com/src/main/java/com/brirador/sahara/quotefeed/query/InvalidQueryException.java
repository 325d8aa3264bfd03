package com.brirador.sahara.quotefeed.query;

/**
 * Thrown when a query is not valid for a particular data source.
 */
public class InvalidQueryException extends Exception {

   /**
    * A checked exception, so callers must catch or declare it. The four constructors mirror those
    * of Exception.
    */
   public InvalidQueryException() {
   }

   public InvalidQueryException(final String message) {
      super(message);
   }

   public InvalidQueryException(final Throwable cause) {
      super(cause);
   }

   public InvalidQueryException(final String message,
            final Throwable cause) {
      super(message, cause);
   }

}
