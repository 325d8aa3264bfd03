package com.aldavio.library.util;

import com.aldavio.library.event.ErrorObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the errors of an operation that goes on past failures, to be reported together.
 */
public class ExceptionCollection {

    private final List<ErrorObject> exceptions = new ArrayList<ErrorObject>();

    public synchronized void addException(ErrorObject error) {
        Util.assertNotNull(error);
        exceptions.add(error);
    }

    public synchronized boolean hasException() {
        return !exceptions.isEmpty();
    }

    /**
     * A copy of the errors, in the order they were added.
     */
    public synchronized Iterable<ErrorObject> getExceptions() {
        return new ArrayList<ErrorObject>(exceptions);
    }
}
