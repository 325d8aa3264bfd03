/*
 * Holds seventy-six order ticket errors with explicit codes 1 to 76 in declaration order. Each
 * constant's constructor asks ErrorMessageFactory for an ErrorMessage built from this class, its
 * code and its name. The result is kept in the public message field, and ErrorMessage is the type
 * that the AldavioException and AldavioRuntimeException constructors take.
 */
package com.aldavio.exception;

public enum TicketError {
        /**
         * Codes are written out rather than taken from ordinal(), so moving a constant keeps its
         * code. A new constant must be given a number not already used here; the next free one is
         * 77.
         */
        ticket_is_not_an_open_order(1),
        origclordid_of_cancel_request_doesnt_match_clordid_of_ticket(2),
        origclordid_of_replace_request_doesnt_match_clordid_of_ticket(3),
        error_happen_while_create_acknowledgement(4),
        error_happen_while_create_cancel(5),
        cancel_request_is_not_pending(6),
        replace_request_is_not_pending(7),
        executions_ticketid_is_different_from_that_of_ticket(8),
        dkreason_must_be_given(9),
        invalid_fill_price(10),
        invalid_fill_quantity(11),
        fill_quantity_exceeds_leaves_shares(12),
        error_happen_while_create_replace_confirmation(13),
        cannot_send_inbound_allocation_on_outbound_ticket(14),
        cannot_send_outbound_allocation_on_inbound_ticket(15),
        error_happen_while_execute_allocation(16),
        cancel_rejects_ticketid_is_different_from_that_of_ticket(17),
        error_happen_while_execute_cancel_reject(18),
        dktrades_ticketid_is_different_from_that_of_ticket(19),
        dkreason_is_not_a_valid_value(20),
        error_happen_while_execute_dktrade(21),
        dktrade_cannot_be_executed_on_an_inbound_order(22),
        error_happen_while_execute_execution(23),
        orderstatus_ticketid_is_different_from_that_of_ticket(24),
        error_happen_while_execute_orderstatus(25),
        orderstatus_cannot_be_executed_on_an_inbound_order(26),
        error_happen_while_execute_cancel_reject_in_inbound_order(27),
        error_happen_while_execute_execution_in_inbound_order(28),
        error_happen_while_replace_with_invalid_replace_data(29),
        /**
         * The name is passed verbatim through name(). Renaming a constant such as this one
         * therefore changes the value handed to the factory, even though its code stays 30.
         */
        order_is_not_yet_acknowledged(30),
        orderqty_cannot_be_less_than_execute_qty(31),
        bss_does_not_have_enough_open_shares_for_the_increased_quantity(32),
        side_from_to_side_to_not_allowed_under_fix_protocol(33),
        error_happen_while_replace(34),
        error_happen_while_cancel(35),
        error_happen_while_archive_tickets(36),
        error_happen_while_execute_order(37),
        this_ticket_has_been_filled_with_quantity_and_price(38),
        order_status_for_ticket_cannot_be_manually_overriden(39),
        ticket_belongs_to_a_different_user_group(40),
        order_status_for_ticket_cannot_be_canceled(41),
        execution_is_already_busted(42),
        execution_is_not_a_valid_fill(43),
        ticket_has_no_cancel_or_replace_request_pending(44),
        order_status_for_ticket_cannot_be_replaced(45),
        order_status_for_ticket_cannot_be_rejected(46),
        cancel_request_is_already_pending_error(47),
        replace_request_is_already_pending_error(48),
        no_open_orders(49),
        orders_are_not_acknowledged(50),
        cancel_requests_are_pending_on_all(51),
        cancelreplace_requests_are_pending_on_all(52),
        symbols_are_not_acquired(53),
        limit_price_is_zero(54),
        order_information_has_not_changed(55),
        side_cannot_be_changed_on_an_order_replace(56),
        all_orders_are_not_cancelled_replaced_as_few_destinations_are_down(57),
        ticket_is_not_cancelled_since_destination_is_down(58),
        ticket_is_not_replaced_since_destination_is_down(59),
        current_limit_option_cannot_be_used_to_replace_an_order_with_price_equal_0(60),
        error_happen_while_replace_to_new_dest(61),
        tickets_are_either_null_or_do_not_have_outbound_orders(62),
        you_cannot_execute_on_an_inbound_ticket_on_which_basket_is_created(63),
        not_enough_shares_in_inbound_ticket_to_execute_order(64),
        sell_order_cannot_be_executed_on_a_buy_inboundticket(65),
        buy_order_cannot_be_executed_on_a_sell_inboundticket(66),
        outbound_order_symbol_is_different_from_that_of_inboundticket(67),
        some_order_have_pending_replace_requests(68),
        some_orders_have_pending_cancel_requests(69),
        some_orders_have_pending_cancel_replace_requests(70),
        some_order_are_not_acknowledged(71),
        error_happen_while_replaces(72),
        error_happen_while_cancels(73),
        destination_does_not_support_dktrade(74),
        user_does_not_have_permission_to_cancel_ticket(75),
        user_does_not_have_permission_to_replace_ticket(76),
        /**
         * The trailing comma before this semicolon is legal Java and lets a constant be appended
         * above without touching the previous line.
         */
        ;
    
    /**
     * Public and final, so callers read it directly; for example,
     * TicketError.no_open_orders.message was built with code 49.
     */
    public final ErrorMessage message;

    /**
     * Runs once per constant, in declaration order, while the enum class initialises. An exception
     * thrown by the factory call therefore surfaces as an ExceptionInInitializerError on first use
     * of TicketError.
     */
    TicketError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(TicketError.class, code, this.name());
    }
}
