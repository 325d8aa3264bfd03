/*
 * Lists every basket-module error as an enum constant whose constructor registers it with
 * ErrorMessageFactory when the enum first initializes. The factory adds the base 10000 to each
 * number and puts exception.basket. before the constant's name, so the message field holds the
 * final code and bundle key rather than the raw number. The numbers run from 1 to 149 without
 * repeats. A repeated number would make registration throw IllegalArgumentException inside the
 * constructor, and the enum would then fail to load with an ExceptionInInitializerError.
 */
package com.aldavio.exception;

/**
 * Enum containing all error messages related to Basket module
 * 
 */
public enum BasketError
{
    /**
     * Code 1 becomes 10001, with key exception.basket.bss_does_not_exist_error.
     */
    bss_does_not_exist_error(1),
    name_length_error(2),
    failed_create_inbound_orders_error(3),
    no_orders_for_wave_creation_error(4),
    symbols_held_in_basket_error(5),
    orders_not_same_side_error(6),
    /**
     * The key keeps the identifier's case exactly as written, because name() returns it unchanged:
     * exception.basket.duplicate_ticketID_error, code 10007.
     */
    duplicate_ticketID_error(7),
    create_wave_error(8),
    unknown_basket_type_error(9),
    can_execute_orders_directly_check_destination_orderdata_error(10),
    algorithm_name_not_specified_error(11),
    no_waves_error(12),
    fail_loading_algorithm_error(13),
    incompatible_order_basket_side_error(14),
    zero_orderQty_error(15),
    wave_zero_shares_error(16),
    execution_option_either_delta_or_baskets_error(17),
    execution_must_be_delta_error(18),
    wavedata_basket_type_must_be_tradable_error(19),
    no_symbols_to_create_wave_error(20),
    no_shares_in_wave_error(21),
    no_open_shares_error(22),
    symbol_no_open_shares_error(23),
    symbol_orderQty_greater_open_shares_error(24),
    side_not_set_error(25),
    fail_change_basket_side_with_orders_error(26),
    baskets_not_same_type_error(27),
    wavedata_basket_type_must_be_index_error(28),
    no_quantity_strategy_set_error(29),
    invalid_usergroup_error(30),
    symbols_not_acquired_error(31),
    symbol_not_set_in_EditBSS_error(32),
    TotalShares_less_CommitedShares_error(33),
    symbol_executed_unchangeable_error(34),
    invalid_NewSymbol_for_symbol_error(35),
    invalid_UserQty_for_symbol_error(36),
    invalid_limit_price_error(37),
    rounding_results_zero_shares_error(38),
    symbol_exists_in_basket_error(39),
    multiple_instance_of_symbol_in_list_error(40),
    fail_add_sell_order_buy_basket_error(41),
    fail_add_buy_order_to_sell_basket_error(42),
    basket_already_inbound_tickets_error(43),
    symbol_has_inbound_order_fail_delete_error(44),
    symbol_executed_fail_delete_error(45),
    openShares_less_than_shares_to_be_executed_error(46),
    no_price_strategy_specified_error(47),
    unable_to_archive_baskets_error(48),
    basket_not_in_BasketStore_error(49),
    invalid_parameter_divisor_for_index_basket_error(50),
    invalid_parameter_deltas_for_index_basket_error(51),
    invalid_parameter_side_error(52),
    VwapData_is_null_error(53),
    invalid_object_for_VwapData_error(54),
    basket_already_exists_error(55),
    pairData_is_null_error(56),
    invalid_object_for_PairData_error(57),
    symbol_not_valid_ticker_error(58),
    invalid_order_qty_for_symbol_error(59),
    fail_coexist_buy_sell_in_basket_error(60),
    wrong_cash_limit_value_error(61),
    invalid_symbol_error(62),
    symbol_udf1_over_4000_chars_error(63),
    symbol_udf2_over_4000_chars_error(64),
    unable_to_save_null_basket_error(65),
    basket_validation_error(66),
    repeated_column_name_in_profile_error(67),
    profile_must_have_symbol_and_totalshares_columns_error(68),
    unable_to_read_basket_file_data_error(69),
    invalid_side_in_basket_file_error(70),
    udf1_over_4000_chars_error(71),
    udf2_over_4000_chars_error(72),
    invalid_value_for_total_shares_error(73),
    invalid_value_for_strike_price_error(74),
    invalid_value_for_weight_error(75),
    line_of_basket_file_contain_empty_symbol_name_error(76),
    line_of_basket_file_contains_an_invalid_symbol_error(77),
    line_of_basket_file_contains_a_duplicate_symbol_error(78),
    basket_file_not_found_error(79),
    error_reading_basket_file_error(80),
    profile_not_found_error(81),
    error_reading_profileFileName_error(82),
    property_not_found_in_profile_error(83),
    columncount_property_in_profile_is_not_a_valid_integer_error(84),
    columncount_in_profile_must_be_greater_than_or_equal_to_zero_error(85),
    columnwidth_not_found_in_profile_error(86),
    columnwidth_not_valid_integer_error(87),
    columnname_property_not_found_in_profile_error(88),
    line_of_basket_file_contains_an_invalid_number_of_tokens_error(89),
    ticket_ids_are_not_passed_error(90),
    ticket_with_id_doesnt_exist_error(91),
    archive_basket_error(92),
    archive_all_index_basket_error(93),
    archive_all_tradeable_basket_error(94),
    remove_basket_error(95),
    replace_orders_from_basket_error(96),
    invalid_replace_data_error(97),
    replace_wave_from_basket_error(98),
    incompatible_side_replace_cancel_basket_error(99),
    save_execution_report_error(100),
    save_summary_report_error(101),
    cancel_order_basket_error(102),
    cancel_wave_basket_error(103),
    create_wave_from_zorders_basket_error(104),
    edit_basket_error(105),
    /**
     * From here the names vary in style, but the key is still built from name() as written, for
     * example exception.basket.all_edit_bss_should_have_same_action with code 10106.
     */
    all_edit_bss_should_have_same_action(106),
	edit_bss_error(107),
	add_symbols_error(108),
	remove_symbols_error(109),
	execute_list_orders_error(110),
	execute_stb_error(111),
	edit_position_error(112),
	no_orders_to_execute(113),
	basket_id_of_wave_does_not_equal_id_of_basket(114),
	no_symbols_in_wave_to_execute(115),
	execute_wave_basket_error(116),
	sending_wave_to_server_error(117),
	get_new_waveid_error(118),
	
	/**
	 * Numbering continues at 119 after the blank line, so this constant gets code 10119. Blank
	 * lines and indentation in the list have no effect on codes.
	 */
	usergroup_needs_to_be_set_in_editbss_if_add_new_symbol(119),
	inbound_ticket_id_has_already_been_worked_on_cannot_remove_ticket_from_bss(120),
	same_ticket_cannot_be_removed_more_than_once(121),
	inbound_ticket_id_is_not_a_valid_staged_order(122),
	same_ticket_cannot_be_added_more_than_once(123),
	inbound_ticket_not_assosiated_with_basket_error(124),
	create_basket_error(125),
	execute_destination_wave_error(126),
	invalid_stop_price(127),
	stop_price_is_zero(128),
	stop_price_must_be_less_than_order_price_for_buy_side_orders(129),
	stop_price_must_be_greater_than_order_price_for_sell_side_orders(130),
	limit_price_is_zero(131),

	/**
	 * Code 132 maps to 10132. This is a separate constant and key from unknown_basket_type_error
	 * at 10009.
	 */
	invalid_basket_type_error(132),
	custom_column_not_found_error(133),
	more_than_one_order_for_a_symbol_is_not_allowed(134),
	target_shares_should_have_the_same_length_as_orders(135),
	currency_of_order_does_not_match_currency_of_bss(136),
	inbound_ticket_id_has_been_worked_on_cannot_create_bss_with_it(137),
	orders_with_same_symbol_should_have_same_currency(138),
	symbols_are_already_filled(139),
	compid_of_basket_cannot_be_null_or_blank(140),
	subid_of_basket_cannot_be_null_or_blank(141),
	inbound_tickets_need_to_have_the_same_symbol_when_creating_a_bss_object(142),
	customer_name_is_a_required_field(143),
	account_is_a_required_field(144),
	strategy_is_a_required_field(145),
	basket_name_is_a_required_field(146),
	symbols_need_to_be_the_same_for_all_inbound_tickets_and_need_to_match_the_symbol_field_in_editbss_object_if_provided(147),
	multilpe_accounts_can_only_be_used_if_basket_is_separated_by_account(148),
	
	/**
	 * Registered with its own code 10149 and its own key, distinct from name_length_error at
	 * 10002. Reusing number 2 here would be rejected as a duplicate code.
	 */
	name_length_error_version_2(149);
	
	
    /**
     * Set once in the constructor. It holds the offset code and the prefixed bundle key, not the
     * number passed in.
     */
    public final ErrorMessage message;

    /**
     * Runs once per constant, in declaration order, during enum initialization. The code argument
     * is the number in parentheses beside each constant.
     */
    private BasketError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(BasketError.class, code, name());
    }
}
