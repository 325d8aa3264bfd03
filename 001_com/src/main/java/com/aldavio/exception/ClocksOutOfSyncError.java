/*
 * Declares one error, registered as code 80001 under the bundle key
 * exception.clocksoutofsync.clocks_out_of_sync_error.
 */
package com.aldavio.exception;

public enum ClocksOutOfSyncError
{
    clocks_out_of_sync_error(1);

    public final ErrorMessage message;

    private ClocksOutOfSyncError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(ClocksOutOfSyncError.class, code, name());
    }
}
