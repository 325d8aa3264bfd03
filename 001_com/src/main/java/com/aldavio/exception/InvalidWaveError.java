/*
 * Holds nine wave-creation errors with explicit codes 1 to 9. Each constant stores the
 * ErrorMessage that ErrorMessageFactory returns for this class, its code and its constant name.
 */
package com.aldavio.exception;

public enum InvalidWaveError {

        wavedata_is_null(1),
        error_happen_while_create_wave_with_invalid_wave(2),
        error_happen_while_create_wave_due_to_basket_exception(3),
        zero_shares_in_symbols_in_created_wave(4),
        this_method_should_be_called_to_create_waves_on_residual_shares(5),
        this_method_should_not_be_called_to_trade_interms_of_deltas_or_baskets(6),
        no_symbols_in_basket_to_create_wave(7),
        symbol_does_not_exist_in_basket(8),
        basket_has_been_put_on_hold(9),
        ;

        public final ErrorMessage message;

        /**
         * Runs once per constant while the enum class initialises.
         */
        InvalidWaveError(int code){
                this.message = ErrorMessageFactory.createErrorMessage(InvalidWaveError.class, code, this.name());
        }
}
