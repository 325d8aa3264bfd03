/*
 * Security master exception that carries the message of a SecurityMasterError and the list of
 * symbols whose operation failed.
 */
package com.brirador.utils.securitymaster;

import com.aldavio.exception.AldavioException;
import com.aldavio.exception.SecurityMasterError;

import java.util.ArrayList;
import java.util.List;

public class SecurityMasterException extends AldavioException {

    private static final long serialVersionUID = 1L;
    private List<String> failedSymbols = new ArrayList<String>();

    public SecurityMasterException(SecurityMasterError error, Throwable th, List<String> failedSymbols,Object... replacements) {
        super(error.message, th, replacements);
        // The list is stored as passed, replacing the empty default, so a null argument makes
        // getFailedSymbols return null.
        this.failedSymbols = failedSymbols;
    }

    public SecurityMasterException(SecurityMasterError error, List<String> failedSymbols,Object... replacements) {
        super(error.message,replacements);
        this.failedSymbols = failedSymbols;
    }

    public List<String> getFailedSymbols() {
        return failedSymbols;
    }

}
