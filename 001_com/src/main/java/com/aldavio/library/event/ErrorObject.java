package com.aldavio.library.event;

/**
 * One error of an operation: what failed (a message or the object concerned) and the cause, if
 * any.
 */
public class ErrorObject {

    private final Object object;
    private final Throwable throwable;

    /**
     * @param object    what failed, e.g. a message; may be null
     * @param throwable the cause; may be null
     */
    public ErrorObject(Object object, Throwable throwable) {
        this.object = object;
        this.throwable = throwable;
    }

    public Object getObject() {
        return object;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
