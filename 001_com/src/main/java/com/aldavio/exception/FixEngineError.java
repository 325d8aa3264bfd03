/*
 * Lists FIX engine errors, each registered when the enum initializes. Code 9 becomes 210009, with
 * key exception.fixengine.unsupported_message_type_error.
 */
package com.aldavio.exception;

public enum FixEngineError
{
    fix_engine_connection_error(1),
    end_of_day_error(2),
    message_sequence_no_error(3),
    set_inbound_message_sequence_no_error(4),
    send_message_error(5),
    create_execution_error(6),
    create_cancel_reject_error(7),
    set_outbound_message_sequence_no_error(8),
    unsupported_message_type_error(9);

    public final ErrorMessage message;

    private FixEngineError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(FixEngineError.class, code, name());
    }
}
