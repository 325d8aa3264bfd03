/*
 * Holds nineteen VWAP setup and run errors with explicit codes 1 to 19. Each constant keeps an
 * ErrorMessage made once from this class, its code and its name.
 */
package com.aldavio.exception;

public enum VwapError {
    invalid_waves_per_basket_error(1),
    file_not_selected_error(2),
    symbols_not_loaded_error(3),
    days_not_set_error(4),
    invalid_day_error(5),
    invalid_symbol_error(6),
    percentage_execution_two_values_error(7),
    start_vwap_algorithm_error(8),
    invalid_shares_error(9),
    invalid_destination_error(10),
    invalid_execution_strategy_error(11),
    execution_strategy_not_loaded_error(12),
    total_perentage_execution_error(13),
    basket_name_not_set_error(14),
    symbol_delete_error(15),
    number_of_buckets_error(16),
    percentage_execution_at_open_error(17),
    percentage_execution_at_close_error(18),
    /**
     * This constant ends the list with the semicolon, so appending another means adding a comma
     * here first; the next free code is 20.
     */
    percentage_execution_for_bucket_error(19);

    public final ErrorMessage message;

    VwapError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(VwapError.class, code, this.name());
    }
}
