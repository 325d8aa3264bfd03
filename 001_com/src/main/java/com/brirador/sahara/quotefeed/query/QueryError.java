package com.brirador.sahara.quotefeed.query;

/**
 * An error reported by a data source for a running query, passed to
 * QueryResultListener.handleError in place of data.
 */
public class QueryError {

   private final String message;
   private final Throwable cause;

   /**
    * cause may be null.
    */
   public QueryError(final String message, final Throwable cause) {
      this.message = message;
      this.cause = cause;
   }

   public String getMessage() {
      return message;
   }

   public Throwable getCause() {
      return cause;
   }
}
