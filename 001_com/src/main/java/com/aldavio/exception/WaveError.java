/*
 * Holds thirty-one wave errors with explicit codes 1 to 31. Each constant builds its ErrorMessage
 * once, during enum initialisation, through ErrorMessageFactory from this class, its code and its
 * constant name.
 */
package com.aldavio.exception;

public enum WaveError {
        error_happen_while_create_wave(1),
        error_happen_while_cancel_wave(2),
        error_happen_while_edit_wave(3),
        error_happen_while_edit_wave_symbol(4),
        cannot_execute_wave_which_is_already_committed_error(5),
        no_symbols_in_wave_to_execute_error(6),
        wave_is_already_executed_error(7),
        order_data_is_invalid_error(8),
        error_happen_while_execute_wave(9),
        no_orders_are_passed_for_wave_execution_error(10),
        side_does_not_match_for_symbol_error(11),
        invalid_order_qty_for_symbol_error(12),
        symbol_not_found_in_wave_id_error(13),
        order_quantity_greater_than_open_quantity_error(14),
        cannot_send_order_with_duplicate_ticketid_error(15),
        order_currency_does_not_match_bss_currency_error(16),
        error_happen_while_execute_orders_in_wave_error(17),
        invalid_listinginfo_error(18),
        invalid_shares_to_release_error(19),
        open_shares_smaller_than_shares_to_release_error(20),
        no_open_shares_to_release_error(21),
        replace_data_is_invalid_error(22),
        error_happen_while_replace_wave(23),
        error_while_sending_order_to_server(24),
        error_happen_while_uncommit_wave(25),
        total_shares_less_than_committed_shares_for_symbol(26),
        not_enough_shares_in_basket_to_increase_total_shares_for_symbol(27),
        editwss_array_is_null(28),
        editwss_array_is_empty(29),
        basket_does_not_contain_symbol(30),
        invalid_limit_price(31),
        /**
         * Codes follow declaration order with no gaps, so the next free code is 32; the trailing
         * comma lets a constant be added above without editing this list's last entry.
         */
        ;

        /**
         * Read directly by callers; for example, WaveError.invalid_limit_price.message was built
         * with code 31 and is the form the AldavioException constructors accept.
         */
        public final ErrorMessage message;

        /**
         * The constant's name goes to the factory verbatim, so renaming a constant changes what is
         * passed even though its code stays the same.
         */
        WaveError(int code){
                this.message = ErrorMessageFactory.createErrorMessage(WaveError.class, code, this.name());
        }
}
