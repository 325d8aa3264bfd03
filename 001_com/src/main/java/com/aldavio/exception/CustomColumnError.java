/*
 * Lists custom column errors. Each constant's number, 1 to 10, is offset by 110000, so
 * stack_overflow_error becomes 110008 with key exception.customcolumn.stack_overflow_error.
 */
package com.aldavio.exception;

public enum CustomColumnError
{
	column_not_found_error(1),
	empty_column_name_error(2),
	duplicate_column_name_error(3),
	invalid_column_name_error(4),
	empty_formula_error(5),
	compilation_error(6),
	loading_error(7),
	stack_overflow_error(8),
	access_error(9),
	display_name_conflict_error(10);
	
	public final ErrorMessage message;
	
	private CustomColumnError(int code) {
		message = ErrorMessageFactory.createErrorMessage(CustomColumnError.class, code, name());
	}

}
