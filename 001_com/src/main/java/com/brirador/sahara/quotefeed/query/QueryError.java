package com.brirador.sahara.quotefeed.query;

/**
 * An error reported by a data source for a running query, passed to
 * QueryResultListener.handleError in place of data. The tree reads nothing from it; the queues
 * hand it on whole, and StreamingQueryManager makes one when the data source refuses a query.
 */
public class QueryError {
}
