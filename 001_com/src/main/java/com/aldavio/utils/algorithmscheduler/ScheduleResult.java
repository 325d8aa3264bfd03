/*
 * Pairs the schedule items that were built with the errors collected while building them, so one
 * call reports both the items that succeeded and the failures.
 */
package com.aldavio.utils.algorithmscheduler;

import com.aldavio.library.util.ExceptionCollection;

import java.util.Collections;
import java.util.List;

public class ScheduleResult {
    private List<ScheduleItem> successfulItems;
    private ExceptionCollection failureException;

    public ScheduleResult(List<ScheduleItem> successfulItems, ExceptionCollection failureException) {
        this.successfulItems = successfulItems;
        this.failureException = failureException;
    }

    public List<ScheduleItem> getSuccessfulItems() {
        // Returns a read-only view, but whoever holds the original list can still change it.
        return Collections.unmodifiableList(successfulItems);
    }

    public ExceptionCollection getFailureException() {
        return failureException;
    }
}
