/*
 * Lists the database engine errors, numbered 1 to 100, which the factory turns into codes 30001 to
 * 30100 with keys under exception.dbEngine. Each constant registers itself while the enum
 * initializes, and the message field keeps the resulting ErrorMessage for later lookup of code and
 * text.
 */
package com.aldavio.exception;

/**
 * Enum containing all error messages related to DBEngine module
 * 
 */
public enum DBEngineError
{
    /**
     * Code 1 yields 30001 and key exception.dbEngine.connection_error. The prefix keeps its
     * camelCase dbEngine segment exactly.
     */
    connection_error(1),
    get_wave_error(2),
    get_index_wave_error(3),
    save_index_wave_error(4),
    save_wave_error(5),
    update_wave_error(6),
    update_index_wave_error(7),
    save_wss_error(8),
    update_wss_error(9),
    get_wss_error(10),
    save_index_bss_error(11),
    save_bss_error(12),
    delete_bss_error(13),
    delete_index_bss_error(14),
    update_index_bss_error(15),
    update_bss_error(16),
    get_indexbss_error(17),
    get_bss_error(18),
    save_indexbasket_error(19),
    save_basket_error(20),
    update_basket_error(21),
    update_index_basket_error(22),
    get_basket_error(23),
    get_index_basket_error(24),
    validate_basket_error(25),
    get_customcolumn_error(26),
    save_customcolumn_error(27),
    update_customcolumn_error(28),
    delete_customcolumn_error(29),
    save_dktrade_error(30),
    get_dktrade_error(31),
    save_allocation_error(32),
    remove_allocations_error(33),
    get_allocation_error(34),
    save_allocationack_error(35),
    update_stagingmessage_error(36),
    delete_stagingmessage_error(37),
    save_stagingmessage_error(38),
    get_stagingmessage_error(39),
    delete_positions_error(40),
    get_positions_error(41),
    update_positions_error(42),
    save_positions_error(43),
    save_ordercancel_error(44),
    save_orderreplace_error(45),
    save_bunchedmessage_error(46),
    load_bunchedmessage_error(47),
    delete_bunchedmessage_error(48),
    update_bunchedmessage_error(49),
    save_replacedorder_error(50),
    delete_replacedorder_error(51),
    get_replacedorder_error(52),
    get_unsolicitedexecutions_error(53),
    delete_unsolicitedexecutions_error(54),
    save_execution_error(55),
    delete_ticket_error(56),
    save_ticket_error(57),
    ticket_exists_error(58),
    get_uniquevalue_error(59),
    set_uniquevalue_error(60),
    get_unarchived_baskets_error(61),
    get_unarchived_inboundtickets_error(62),
    get_unarchived_outboundtickets_error(63),
    get_unarchived_indexbss_error(64),
    get_unarchived_bss_error(65),
    get_unarchived_waves_error(66),
    get_unarchived_indexwaves_error(67),
    get_unarchived_wss_error(68),
    get_unarchived_indexwss_error(69),
    load_unarchived_baskets_error(70),
    unarchive_baskets_error(71),
    get_inboundtickets_error(72),
    inbound_ticket_exists_error(73),
    save_order_error(74),
    archive_basket_error(75),
    archive_inboundtickets_error(76),
    doArchiving_error(77),
    get_archivedfiles_error(78),
    get_archiveconfig_error(79),
    import_archiveddata_error(80),
    save_message_error(81),
    update_message_error(82),
    load_fixmessages_error(83),
    save_cancelreject_error(84),
    save_orderstatus_error(85),
    save_settlementinstructions_error(86),
    get_ioi_error(87),
    get_algorithmdata_error(88),
    get_vwapsymboldata_error(89),
    get_current_blotter_layout_error(90),
    get_blotter_layout_names_error(91),
    get_blotter_layout_columns_error(92),
    load_views_error(93),
    populate_inboundticketId_basketInfo_map_error(94),
    endofdaycleanup_error(95),
    get_ordercache_error(96),
    get_ticketmessages_error(97),
    /**
     * Unlike the constants around it, this name has no _error suffix, so its key is
     * exception.dbEngine.delete_inboundorders, with code 30098.
     */
    delete_inboundorders(98),
    initialize_messagesequencenumbertable_error(99),
    /**
     * The last number, 100, gives 30100, which is still below the next registered base of 40000.
     */
    get_lastmessages_error(100);

    /**
     * Final field set in the constructor, so every constant carries its registered code and key
     * from enum initialization onward.
     */
    public final ErrorMessage message;

    /**
     * Passing DBEngineError.class selects the 30000 entry in the factory's type map. Passing any
     * other class would pick a different offset and prefix.
     */
    private DBEngineError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(DBEngineError.class, code, name());
    }
}
