/*
 * Holds six license manager errors with explicit codes 1 to 6. Each constant creates its
 * ErrorMessage once, during enum initialisation, from this class, its code and its name.
 */
package com.aldavio.exception;

public enum LicenseError {

        licensemanager_already_initialized_error(1),
        licensemanager_initialize_error(2),
        expired_license_error(3),
        unlicensed_host_error(4),
        access_denied_error(5),
        get_host_information_error(6),
        ;

        public final ErrorMessage message;

        LicenseError(final int code){
                this.message = ErrorMessageFactory.createErrorMessage(LicenseError.class, code, this.name());
        }
}
