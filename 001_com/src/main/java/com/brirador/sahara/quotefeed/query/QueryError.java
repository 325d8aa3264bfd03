package com.brirador.sahara.quotefeed.query;

/**
 * An error reported by a data source for a running query, passed to
 * QueryResultListener.handleError in place of data. The tree makes none and reads nothing from
 * it; the queues hand it on whole.
 */
public class QueryError {
}
