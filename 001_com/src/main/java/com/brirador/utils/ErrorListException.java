/*
 * Unchecked exception that carries a list of error strings beside its message, and getMessage
 * appends each error as ' | error'. Wrapping another ErrorListException copies that exception's
 * errors into this instance's own list. Because of that copy, the constructors that take only a
 * cause strip the cause's appended errors from the derived message, so no error appears twice.
 */
package com.brirador.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ErrorListException extends RuntimeException  {

    /**
     * Created on first use by getErrorListImpl, so it stays null for an exception that never
     * receives an error.
     */
    private ArrayList errorList;

    public ErrorListException() {
        super();
    }

    public ErrorListException(String message) {
        super(message);
    }

    public ErrorListException(String message, Throwable cause) {
        super(message, cause);
        if (cause instanceof ErrorListException) {
            addError(((ErrorListException)cause).getErrors());
        }
    }

    /**
     * cause must be non-null, since its errors are read directly.
     */
    public ErrorListException(String message, ErrorListException cause) {
        super(message,cause);
        addError(cause.getErrors());
    }

    public ErrorListException(Throwable cause) {
        super(messageWithoutErrors(cause), cause);
        if (cause instanceof ErrorListException) {
            addError(((ErrorListException)cause).getErrors());
        }
    }

    public ErrorListException(ErrorListException cause) {
        super(messageWithoutErrors(cause), cause);
        addError(cause.getErrors());
    }

    /**
     * For a cause with message 'bad' and errors a and b, toString gives its class name followed by
     * ': bad | a | b'. The suffix ' | a | b' is cut off here, and this instance's getMessage adds
     * it back from the copied list.
     */
    private static String messageWithoutErrors(Throwable cause) {
        String message = cause == null ? null : cause.toString();
        if (!(cause instanceof ErrorListException)) {
            return message;
        }
        StringBuilder errors = new StringBuilder();
        Iterator it = ((ErrorListException) cause).getErrors().iterator();
        while (it.hasNext()) {
            errors.append(" | " + it.next());
        }
        String suffix = errors.toString();
        // message is non-null here because cause passed the instanceof test.
        return message.endsWith(suffix) ? message.substring(0, message.length() - suffix.length()) : message;
    }

    public String getMessage() {
        StringBuilder sb = new StringBuilder(super.getMessage()==null? "" : super.getMessage());
        Iterator it = getErrors().iterator();
        while (it.hasNext()) {
            sb.append(" | " + it.next());
        }
        return sb.toString();
    }

    public void addError(String error) {
        if (error == null) {
            return;
        }
        getErrorListImpl().add(error);
    }

    public void addError(String[] errors) {
        if (errors == null) {
            return;
        }
        for (int i = 0; i < errors.length; i++) {
            addError(errors[i]);
        }
    }

    public void addErrors(String[] errors) {
        if (errors == null) {
            return;
        }
        for (int i = 0; i < errors.length; i++) {
            addError(errors[i]);
        }
    }

    public void addError(ArrayList errorList) {
        addErrors(errorList);
    }

    public void addError(Collection errorCollection) {
        addErrors(errorCollection);
    }

    public void addErrors(Collection collection) {
        if (collection == null) {
            return;
        }

        Iterator it = collection.iterator();
        while (it.hasNext()) {
            // Each element is cast to String, so any other type throws ClassCastException, and
            // null elements are dropped by addError.
            addError((String) it.next());
        }
    }

    /**
     * Returns the live internal list, so a caller's changes alter what getMessage prints.
     */
    public ArrayList getErrors() {
        return getErrorListImpl();
    }

    private ArrayList getErrorListImpl() {
        if (errorList == null) {
            errorList = new ArrayList();
        }
        return errorList;
    }




}
