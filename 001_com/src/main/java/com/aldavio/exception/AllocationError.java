package com.aldavio.exception;

/**
 * Enum containing all error messages related to Allocation module
 * 
 */
public enum AllocationError
{
    add_allocation_account_error(1),
    update_allocation_account_error(2),
    delete_allocation_account_error(3);

    public final ErrorMessage message;

    private AllocationError(int code)
    {
        // Each code must be unique in this enum; 1 becomes 50001 after the base is added.
        this.message = ErrorMessageFactory.createErrorMessage(AllocationError.class, code, name());
    }
}
