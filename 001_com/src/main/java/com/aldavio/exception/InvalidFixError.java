package com.aldavio.exception;

/**
 * Represents various error messages encountered in FIX messages. For adding more enum make sure 
 * that a corresponding entry is made in the message bundle.
 * 
 */
public enum InvalidFixError
{
    group_tag_missing_error(1),
    required_tag_missing_error(2),
    not_group_tag_error(3),
    invalid_boolean_value_error(4),
    invalid_char_value_error(5),
    invalid_date_value_error(6),
    invalid_double_value_error(7),
    invalid_float_value_error(8),
    invalid_integer_value_error(9),
    invalid_long_value_error(10),
    invalid_short_value_error(11),
    tag_do_not_exist_error(12),
    tag_value_do_not_exist_error(13),
    list_tag_do_not_exist_error(14),
    list_tag_value_do_not_exist_error(15),
    invalid_fix_msg_error(16),
    repeating_group_present_error(17),
    repeating_group_length_error(18),
    repeating_group_tag_error(19);
    
    public final ErrorMessage message;

    private InvalidFixError(int code)
    {
        // Codes 1 to 19 become 60001 to 60019, with keys exception.invalidfix. plus the constant
        // name. A new constant needs the next unused number and a bundle entry under exactly that
        // key.
        this.message = ErrorMessageFactory.createErrorMessage(InvalidFixError.class, code, name());
    }
}
