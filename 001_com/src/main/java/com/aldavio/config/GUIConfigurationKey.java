/*
 * Defines configuration keys as string constants whose dotted text names GUI elements: table
 * context-menu entries, quick-action buttons, quick-search fields, show-all tabs, order-entry tabs
 * and main-menu items. Most keys follow a table-prefix, area, action pattern such as
 * "wave.popup.cancel". A set of dot-led suffix constants repeats the tail of that pattern without
 * any prefix. ALL_KEYS collects most of the full keys into one array in a fixed, grouped order.
 * That array is written out by hand, so a key appears there only when it is also named in the
 * initializer.
 */
package com.aldavio.config;

/**
 * Every field of an interface is implicitly public, static and final, so classes that implement it
 * can use the keys without qualifying them. Each String field here is a compile-time constant, so
 * other classes compile its value in directly. Changing a literal therefore reaches a caller only
 * when that caller is recompiled; ALL_KEYS, being an array, is the exception and is read at run
 * time.
 */
public interface GUIConfigurationKey
{
    //Keys for current GUI configuration key definitions
    public static final String BASKET_QUICK_CREATEWAVE = "basket.quick.createwave";
    /**
     * The quick-action keys in this run use a table.quick.action form. Unlike the popup keys
     * further down, none of the basket, basket-detail or outbound-ticket quick keys is listed in
     * ALL_KEYS.
     */
    public static final String BASKET_QUICK_CANCEL = "basket.quick.cancel";
    public static final String BASKETDETAIL_QUICK_CREATEWAVE = "basketdetail.quick.createwave";
    public static final String BASKETDETAIL_QUICK_CANCEL = "basketdetail.quick.cancel";
    public static final String OUTBOUNDTICKET_QUICK_REPLACE = "outboundticket.quick.replace";
    public static final String OUTBOUNDTICKET_QUICK_CANCEL = "outboundticket.quick.cancel";
    /**
     * Unlike the quick keys around it, this outbound-ticket key is listed in ALL_KEYS, near the
     * end of the array after the extract-logs keys.
     */
    public static final String OUTBOUNDTICKET_EXPAND_DETAILS_PANE = "outboundticket.expane.details.pane";

    /**
     * The four wave and wave-detail quick keys use the same table.quick.action form as the basket
     * ones, and they are likewise absent from ALL_KEYS.
     */
    public static final String WAVE_QUICK_REPLACE = "wave.quick.replace";
    public static final String WAVE_QUICK_CANCEL = "wave.quick.cancel";
    public static final String WAVEDETAIL_QUICK_REPLACE = "wavedetail.quick.replace";
    public static final String WAVEDETAIL_QUICK_CANCEL = "wavedetail.quick.cancel";
    /**
     * The three tab keys and the combo key below open ALL_KEYS, in the order futures, options,
     * combo, advanced rather than in declaration order.
     */
    public static final String ORDERENTRY_ADVANCED_TAB = "orderentry.advanced.tab";
    public static final String ORDERENTRY_FUTURES_TAB = "orderentry.futures.tab";
    public static final String ORDERENTRY_OPTIONS_TAB = "orderentry.options.tab";

    /**
     * In ALL_KEYS this key sits third, between the options-tab key and the advanced-tab key.
     */
    public static final String ORDERENTRY_CUSTACC_COMBO_EDITABLE = "orderentry.custacc.combo.editable";	//Customer Account combo editable

    /**
     * These constants start with a dot and carry no table prefix, so none is a complete key by
     * itself, and none is in ALL_KEYS. Putting a table name in front yields that table's full key.
     * For example, "basket" + POPUP_WAVE gives "basket.popup.wave", which is equal to
     * BASKET_POPUP_WAVE.
     */
    public static final String POPUP_WAVE = ".popup.wave";
    public static final String POPUP_CANCEL = ".popup.cancel";
    public static final String POPUP_REPLACE = ".popup.replace";
    public static final String POPUP_INDICATION = ".popup.indication";
    public static final String POPUP_ADDORDER = ".popup.addorder";
    /**
     * Not every suffix has a full key for every table. "wave" + POPUP_FILLAT gives
     * "wave.popup.fillat", the value of WAVE_POPUP_FILLAT. But "wave" + POPUP_HOLD gives
     * "wave.popup.hold", which no constant here declares.
     */
    public static final String POPUP_FILLAT = ".popup.fillat";
    public static final String POPUP_SETSTRIKE = ".popup.setstrike";
    public static final String POPUP_HOLD = ".popup.hold";
    public static final String POPUP_UNHOLD = ".popup.unhold";
    public static final String POPUP_ACQUIRE = ".popup.acquire";
    public static final String POPUP_ASSIGN = ".popup.assign";
    /**
     * Only the wave and index-wave tables declare full keys ending in this suffix's text; the same
     * holds for the uncommit suffix on the next line.
     */
    public static final String POPUP_ADMINUROUT = ".popup.adminurout";
    public static final String POPUP_UNCOMMIT = ".popup.uncommit";
    public static final String POPUP_COPYBASKET = ".popup.copybasket";
    public static final String POPUP_EDITBASKET = ".popup.editbasket";
    /**
     * BASKETDETAIL_POPUP_EXECUTECROSS is the only full key ending in this suffix.
     */
    public static final String POPUP_EXECUTECROSS = ".popup.executecross";
    /**
     * This suffix has two segments after popup. Full keys ending in it exist for the basket,
     * index, position and indication tables.
     */
    public static final String POPUP_EDIT_DELETE = ".popup.edit.delete";
    public static final String POPUP_CUSTOM = ".popup.custom";
    /**
     * Unlike the popup suffixes, this one and SHOWALLTAB skip the popup segment. So "wave" +
     * QUICKSEARCH gives "wave.quicksearch", the value of WAVE_QUICKSEARCH.
     */
    public static final String QUICKSEARCH = ".quicksearch";
    /**
     * The capital A is part of the text, and String equality is case-sensitive. "index" +
     * SHOWALLTAB equals INDEX_SHOWALLTAB only because both spell it with that case.
     */
    public static final String SHOWALLTAB = ".showAllTab";
    public static final String POPUP_HIDING = ".popup.hiding";
    /**
     * This suffix extends POPUP_CUSTOM by one segment. A plain endsWith or contains test for
     * ".popup.custom" on a full key would therefore also match the keys that end in this suffix.
     */
    public static final String POPUP_CUSTOM_CUSTOMIZE = ".popup.custom.customize";

    /**
     * ALL_KEYS lists every inbound-ticket key except INBOUNDTICKET_MESSAGE_DETAIL_PANE. They come
     * right after the order-entry keys, in an order that differs from the declarations here.
     */
    public static final String INBOUNDTICKET_POPUP_SHOWDETAILS = "inboundticket.popup.showdetails";
    public static final String INBOUNDTICKET_POPUP_ACKNOWLEDGE = "inboundticket.popup.acknowledge";
    public static final String INBOUNDTICKET_POPUP_REJECTORDER = "inboundticket.popup.rejectorder";
    public static final String INBOUNDTICKET_POPUP_FILL = "inboundticket.popup.fill";
    public static final String INBOUNDTICKET_POPUP_ACCEPTCANCEL = "inboundticket.popup.acceptcancel";
    public static final String INBOUNDTICKET_POPUP_ACCEPTREPLACE = "inboundticket.popup.acceptreplace";
    public static final String INBOUNDTICKET_POPUP_REJECTCR = "inboundticket.popup.rejectcr";
    public static final String INBOUNDTICKET_POPUP_STATUS = "inboundticket.popup.status";
    public static final String INBOUNDTICKET_POPUP_STAGED = "inboundticket.popup.staged";
    public static final String INBOUNDTICKET_POPUP_CUSTOM = "inboundticket.popup.custom";
    public static final String INBOUNDTICKET_QUICKSEARCH = "inboundticket.quicksearch";
    public static final String INBOUNDTICKET_POPUP_HIDING = "inboundticket.popup.hiding";
    public static final String INBOUNDTICKET_POPUP_CUSTOM_CUSTOMIZE = "inboundticket.popup.custom.customize";
    /**
     * Only the inbound and outbound ticket tables declare a permanentfilters key, and no dot-led
     * suffix exists for it.
     */
    public static final String INBOUNDTICKET_PERMANENTFILTERS = "inboundticket.permanentfilters";
    public static final String INBOUNDTICKET_SHOWALLTAB = "inboundticket.showAllTab";
    /**
     * This key is not in ALL_KEYS, and neither is its outbound counterpart
     * OUTBOUNDTICKET_MESSAGE_DETAIL_PANE.
     */
    public static final String INBOUNDTICKET_MESSAGE_DETAIL_PANE = "inboundticket.messagedetailpane";

    //Activity table
    public static final String ACTIVITY_POPUP_SHOW100 = "activity.popup.show100";
    /**
     * The activity keys are split between this block and a second block further down. ALL_KEYS
     * lists all seven together, with quick search and show-all tab first and hiding last.
     */
    public static final String ACTIVITY_POPUP_SHOW1000 = "activity.popup.show1000";
    public static final String ACTIVITY_POPUP_SHOW10000 = "activity.popup.show10000";
    /**
     * Like the showAllTab keys, this value spells showAll with a capital A, so any lookup has to
     * match that case exactly.
     */
    public static final String ACTIVITY_POPUP_SHOWALL = "activity.popup.showAll";

    //Basket table
    public static final String BASKET_POPUP_WAVE = "basket.popup.wave";
    /**
     * All basket-table keys are in ALL_KEYS. There, BASKET_CREATEWAVE_MULTIPLESYMBOLS is placed
     * straight after BASKET_POPUP_CUSTOM rather than at the end.
     */
    public static final String BASKET_POPUP_CANCEL = "basket.popup.cancel";
    public static final String BASKET_POPUP_REPLACE = "basket.popup.replace";
    /**
     * Only the basket table declares an allocate key. No dot-led suffix exists for it, so a table
     * prefix plus a suffix constant cannot form it.
     */
    public static final String BASKET_POPUP_ALLOCATE = "basket.popup.allocate";
    public static final String BASKET_POPUP_ADDORDER = "basket.popup.addorder";
    public static final String BASKET_POPUP_FILLAT = "basket.popup.fillat";
    public static final String BASKET_POPUP_SETSTRIKE = "basket.popup.setstrike";
    public static final String BASKET_POPUP_HOLD = "basket.popup.hold";
    public static final String BASKET_POPUP_UNHOLD = "basket.popup.unhold";
    public static final String BASKET_POPUP_ACQUIRE = "basket.popup.acquire";
    public static final String BASKET_POPUP_ASSIGN = "basket.popup.assign";
    public static final String BASKET_POPUP_COPYBASKET = "basket.popup.copybasket";
    public static final String BASKET_POPUP_EDITBASKET = "basket.popup.editbasket";
    public static final String BASKET_POPUP_CUSTOM = "basket.popup.custom";
    /**
     * Only the basket and outbound-ticket tables declare a showcrosses key, and it has no dot-led
     * suffix counterpart.
     */
    public static final String BASKET_POPUP_SHOWCROSSES = "basket.popup.showcrosses";
    public static final String BASKET_POPUP_EDIT_DELETE = "basket.popup.edit.delete";
    public static final String BASKET_QUICKSEARCH = "basket.quicksearch";
    public static final String BASKET_POPUP_HIDING = "basket.popup.hiding";
    public static final String BASKET_POPUP_CUSTOM_CUSTOMIZE = "basket.popup.custom.customize";
    public static final String BASKET_SHOWALLTAB = "basket.showAllTab";
    /**
     * This key's middle segment is createwave, not popup, so none of the suffix constants can
     * build it.
     */
    public static final String BASKET_CREATEWAVE_MULTIPLESYMBOLS = "basket.createwave.multiplesymbols";

    //Outbound table
    public static final String OUTBOUNDTICKET_POPUP_CANCEL = "outboundticket.popup.cancel";
    /**
     * ALL_KEYS lists every outbound-ticket key except OUTBOUNDTICKET_MESSAGE_DETAIL_PANE. The
     * block there starts with acknowledge and reject-order rather than with cancel.
     */
    public static final String OUTBOUNDTICKET_POPUP_REPLACE = "outboundticket.popup.replace";
    public static final String OUTBOUNDTICKET_POPUP_ACKNOWLEDGE = "outboundticket.popup.acknowledge";
    public static final String OUTBOUNDTICKET_POPUP_REJECTORDER = "outboundticket.popup.rejectorder";
    /**
     * Admin override and fill crosses are declared only for the outbound-ticket table, and neither
     * has a dot-led suffix.
     */
    public static final String OUTBOUNDTICKET_POPUP_ADMINOVERRIDE = "outboundticket.popup.adminoverride";
    public static final String OUTBOUNDTICKET_POPUP_FILLAT = "outboundticket.popup.fillat";
    /**
     * Reject-cr keys exist only for the inbound and outbound ticket tables.
     */
    public static final String OUTBOUNDTICKET_POPUP_REJECTCR = "outboundticket.popup.rejectcr";
    public static final String OUTBOUNDTICKET_POPUP_SHOWCROSSES = "outboundticket.popup.showcrosses";
    public static final String OUTBOUNDTICKET_POPUP_FILLCROSSES = "outboundticket.popup.fillcrosses";
    public static final String OUTBOUNDTICKET_POPUP_CUSTOM = "outboundticket.popup.custom";
    public static final String OUTBOUNDTICKET_QUICKSEARCH = "outboundticket.quicksearch";
    public static final String OUTBOUNDTICKET_POPUP_HIDING = "outboundticket.popup.hiding";
    public static final String OUTBOUNDTICKET_POPUP_CUSTOM_CUSTOMIZE = "outboundticket.popup.custom.customize";
    public static final String OUTBOUNDTICKET_PERMANENTFILTERS = "outboundticket.permanentfilters";
    public static final String OUTBOUNDTICKET_SHOWALLTAB = "outboundticket.showAllTab";
    public static final String OUTBOUNDTICKET_MESSAGE_DETAIL_PANE = "outboundticket.messagedetailpane";

    //Basket detail table
    public static final String BASKETDETAIL_POPUP_WAVE = "basketdetail.popup.wave";
    /**
     * All seventeen basket-detail keys are in ALL_KEYS. Compared with the basket table, this set
     * adds indication and execute-cross entries but has no copy, edit, delete, allocate or
     * show-crosses entries.
     */
    public static final String BASKETDETAIL_POPUP_CANCEL = "basketdetail.popup.cancel";
    public static final String BASKETDETAIL_POPUP_REPLACE = "basketdetail.popup.replace";
    /**
     * The basket-detail table, the index-detail table and the indication table each declare a
     * popup.indication key. "indication" + POPUP_INDICATION gives "indication.popup.indication",
     * so the repeated word is part of that key.
     */
    public static final String BASKETDETAIL_POPUP_INDICATION = "basketdetail.popup.indication";
    public static final String BASKETDETAIL_POPUP_ADDORDER = "basketdetail.popup.addorder";
    public static final String BASKETDETAIL_POPUP_FILLAT = "basketdetail.popup.fillat";
    public static final String BASKETDETAIL_POPUP_SETSTRIKE = "basketdetail.popup.setstrike";
    public static final String BASKETDETAIL_POPUP_HOLD = "basketdetail.popup.hold";
    public static final String BASKETDETAIL_POPUP_UNHOLD = "basketdetail.popup.unhold";
    public static final String BASKETDETAIL_POPUP_ACQUIRE = "basketdetail.popup.acquire";
    public static final String BASKETDETAIL_POPUP_ASSIGN = "basketdetail.popup.assign";
    public static final String BASKETDETAIL_POPUP_EXECUTECROSS = "basketdetail.popup.executecross";
    public static final String BASKETDETAIL_POPUP_CUSTOM = "basketdetail.popup.custom";
    public static final String BASKETDETAIL_QUICKSEARCH = "basketdetail.quicksearch";
    public static final String BASKETDETAIL_POPUP_HIDING = "basketdetail.popup.hiding";
    public static final String BASKETDETAIL_POPUP_CUSTOM_CUSTOMIZE = "basketdetail.popup.custom.customize";
    public static final String BASKETDETAIL_SHOWALLTAB = "basketdetail.showAllTab";

    //Index Detail table
    public static final String INDEXDETAIL_POPUP_WAVE = "indexdetail.popup.wave";
    /**
     * The index-detail keys match the basket-detail set minus execute cross, and all sixteen are
     * in ALL_KEYS.
     */
    public static final String INDEXDETAIL_POPUP_CANCEL = "indexdetail.popup.cancel";
    public static final String INDEXDETAIL_POPUP_REPLACE = "indexdetail.popup.replace";
    public static final String INDEXDETAIL_POPUP_INDICATION = "indexdetail.popup.indication";
    public static final String INDEXDETAIL_POPUP_ADDORDER = "indexdetail.popup.addorder";
    public static final String INDEXDETAIL_POPUP_FILLAT = "indexdetail.popup.fillat";
    public static final String INDEXDETAIL_POPUP_SETSTRIKE = "indexdetail.popup.setstrike";
    public static final String INDEXDETAIL_POPUP_HOLD = "indexdetail.popup.hold";
    public static final String INDEXDETAIL_POPUP_UNHOLD = "indexdetail.popup.unhold";
    public static final String INDEXDETAIL_POPUP_ACQUIRE = "indexdetail.popup.acquire";
    public static final String INDEXDETAIL_POPUP_ASSIGN = "indexdetail.popup.assign";
    public static final String INDEXDETAIL_POPUP_CUSTOM = "indexdetail.popup.custom";
    public static final String INDEXDETAIL_QUICKSEARCH = "indexdetail.quicksearch";
    public static final String INDEXDETAIL_POPUP_HIDING = "indexdetail.popup.hiding";
    public static final String INDEXDETAIL_POPUP_CUSTOM_CUSTOMIZE = "indexdetail.popup.custom.customize";
    public static final String INDEXDETAIL_SHOWALLTAB = "indexdetail.showAllTab";

    //Index table
    public static final String INDEX_POPUP_WAVE = "index.popup.wave";
    /**
     * The index keys match the basket-table set except for allocate, show crosses and create-wave
     * multiple symbols, and all eighteen are in ALL_KEYS.
     */
    public static final String INDEX_POPUP_CANCEL = "index.popup.cancel";
    public static final String INDEX_POPUP_REPLACE = "index.popup.replace";
    public static final String INDEX_POPUP_ADDORDER = "index.popup.addorder";
    public static final String INDEX_POPUP_FILLAT = "index.popup.fillat";
    public static final String INDEX_POPUP_SETSTRIKE = "index.popup.setstrike";
    public static final String INDEX_POPUP_HOLD = "index.popup.hold";
    public static final String INDEX_POPUP_UNHOLD = "index.popup.unhold";
    public static final String INDEX_POPUP_ACQUIRE = "index.popup.acquire";
    public static final String INDEX_POPUP_ASSIGN = "index.popup.assign";
    public static final String INDEX_POPUP_COPYBASKET = "index.popup.copybasket";
    public static final String INDEX_POPUP_EDITBASKET = "index.popup.editbasket";
    public static final String INDEX_POPUP_CUSTOM = "index.popup.custom";
    public static final String INDEX_POPUP_EDIT_DELETE = "index.popup.edit.delete";
    public static final String INDEX_QUICKSEARCH = "index.quicksearch";
    public static final String INDEX_POPUP_HIDING = "index.popup.hiding";
    public static final String INDEX_POPUP_CUSTOM_CUSTOMIZE = "index.popup.custom.customize";
    public static final String INDEX_SHOWALLTAB = "index.showAllTab";

    //Wave table
    public static final String WAVE_POPUP_CANCEL = "wave.popup.cancel";
    /**
     * All ten wave keys are in ALL_KEYS. Unlike the basket and index tables, the wave table
     * declares no wave, hold or assign popup key.
     */
    public static final String WAVE_POPUP_REPLACE = "wave.popup.replace";
    public static final String WAVE_POPUP_FILLAT = "wave.popup.fillat";
    public static final String WAVE_POPUP_ADMINUROUT = "wave.popup.adminurout";
    public static final String WAVE_POPUP_UNCOMMIT = "wave.popup.uncommit";
    public static final String WAVE_POPUP_CUSTOM = "wave.popup.custom";
    public static final String WAVE_QUICKSEARCH = "wave.quicksearch";
    public static final String WAVE_POPUP_HIDING = "wave.popup.hiding";
    public static final String WAVE_POPUP_CUSTOM_CUSTOMIZE = "wave.popup.custom.customize";
    public static final String WAVE_SHOWALLTAB = "wave.showAllTab";

  //Wave detail table
    public static final String WAVEDETAIL_POPUP_CANCEL = "wavedetail.popup.cancel";
    /**
     * All eight wave-detail keys are in ALL_KEYS. The set is the wave table's without the
     * adminurout and uncommit entries.
     */
    public static final String WAVEDETAIL_POPUP_REPLACE = "wavedetail.popup.replace";
    public static final String WAVEDETAIL_POPUP_FILLAT = "wavedetail.popup.fillat";
    public static final String WAVEDETAIL_POPUP_CUSTOM = "wavedetail.popup.custom";
    public static final String WAVEDETAIL_QUICKSEARCH = "wavedetail.quicksearch";
    public static final String WAVEDETAIL_POPUP_HIDING = "wavedetail.popup.hiding";
    public static final String WAVEDETAIL_POPUP_CUSTOM_CUSTOMIZE = "wavedetail.popup.custom.customize";
    public static final String WAVEDETAIL_SHOWALLTAB = "wavedetail.showAllTab";


    //indexwave table
    public static final String INDEXWAVE_POPUP_CANCEL = "indexwave.popup.cancel";
    /**
     * These values repeat the wave keys with the prefix indexwave in place of wave, and all ten
     * are in ALL_KEYS.
     */
    public static final String INDEXWAVE_POPUP_REPLACE = "indexwave.popup.replace";
    public static final String INDEXWAVE_POPUP_FILLAT = "indexwave.popup.fillat";
    public static final String INDEXWAVE_POPUP_ADMINUROUT = "indexwave.popup.adminurout";
    public static final String INDEXWAVE_POPUP_UNCOMMIT = "indexwave.popup.uncommit";
    public static final String INDEXWAVE_POPUP_CUSTOM = "indexwave.popup.custom";
    public static final String INDEXWAVE_QUICKSEARCH = "indexwave.quicksearch";
    public static final String INDEXWAVE_POPUP_HIDING = "indexwave.popup.hiding";
    public static final String INDEXWAVE_POPUP_CUSTOM_CUSTOMIZE = "indexwave.popup.custom.customize";
    public static final String INDEXWAVE_SHOWALLTAB = "indexwave.showAllTab";


    //Index wave detail table
    public static final String INDEXWAVEDETAIL_POPUP_CANCEL = "indexwavedetail.popup.cancel";
    /**
     * These values repeat the wave-detail keys with the prefix indexwavedetail, and all eight
     * follow the index-wave block in ALL_KEYS.
     */
    public static final String INDEXWAVEDETAIL_POPUP_REPLACE = "indexwavedetail.popup.replace";
    public static final String INDEXWAVEDETAIL_POPUP_FILLAT = "indexwavedetail.popup.fillat";
    public static final String INDEXWAVEDETAIL_POPUP_CUSTOM = "indexwavedetail.popup.custom";
    public static final String INDEXWAVEDETAIL_QUICKSEARCH = "indexwavedetail.quicksearch";
    public static final String INDEXWAVEDETAIL_POPUP_HIDING = "indexwavedetail.popup.hiding";
    public static final String INDEXWAVEDETAIL_POPUP_CUSTOM_CUSTOMIZE = "indexwavedetail.popup.custom.customize";
    public static final String INDEXWAVEDETAIL_SHOWALLTAB = "indexwavedetail.showAllTab";

    //Position table
    public static final String POSITION_POPUP_CUSTOM = "position.popup.custom";
    /**
     * All nine position keys are in ALL_KEYS. The position table has load, update and delete
     * entries but no cancel or replace entries.
     */
    public static final String POSITION_POPUP_LOAD = "position.popup.load";
    public static final String POSITION_POPUP_UPDATE = "position.popup.update";
    /**
     * This value uses a toolbar segment where its neighbours use popup, so no dot-led suffix
     * builds it.
     */
    public static final String POSITION_TOOLBAR_WAVE = "position.toolbar.wave";
    public static final String POSITION_POPUP_EDIT_DELETE = "position.popup.edit.delete";
    public static final String POSITION_QUICKSEARCH = "position.quicksearch";
    public static final String POSITION_POPUP_HIDING = "position.popup.hiding";
    public static final String POSITION_POPUP_CUSTOM_CUSTOMIZE = "position.popup.custom.customize";
    public static final String POSITION_SHOWALLTAB = "position.showAllTab";


    //Quote table
    public static final String QUOTE_POPUP_CUSTOM = "quote.popup.custom";
    /**
     * The quote table declares only this custom pair. It has no quick-search, hiding or
     * show-all-tab key, and ALL_KEYS lists just these two for it.
     */
    public static final String QUOTE_POPUP_CUSTOM_CUSTOMIZE = "quote.popup.custom.customize";


    //Indication table
    public static final String INDICATION_POPUP_CUSTOM = "indication.popup.custom";
    /**
     * All nine indication keys are in ALL_KEYS. Cancel and replace are the only order-style
     * actions this table declares.
     */
    public static final String INDICATION_POPUP_CANCEL = "indication.popup.cancel";
    public static final String INDICATION_POPUP_REPLACE = "indication.popup.replace";
    public static final String INDICATION_POPUP_INDICATION = "indication.popup.indication";
    public static final String INDICATION_POPUP_EDIT_DELETE = "indication.popup.edit.delete";
    public static final String INDICATION_QUICKSEARCH = "indication.quicksearch";
    public static final String INDICATION_POPUP_HIDING = "indication.popup.hiding";
    public static final String INDICATION_POPUP_CUSTOM_CUSTOMIZE = "indication.popup.custom.customize";
    public static final String INDICATION_SHOWALLTAB = "indication.showAllTab";


    //Activity table
    public static final String ACTIVITY_QUICKSEARCH = "activity.quicksearch";
    /**
     * These keys complete the activity set begun above. The activity table has a hiding key but no
     * custom or customize key.
     */
    public static final String ACTIVITY_POPUP_HIDING = "activity.popup.hiding";
    public static final String ACTIVITY_SHOWALLTAB = "activity.showAllTab";


    //General configuration
    public static final String BLOTTER_COLUMNS_EDIT = "blotter.columns.edit";
    /**
     * Unlike BLOTTER_COLUMNS_EDIT, this key is not listed in ALL_KEYS.
     */
    public static final String BLOTTER_GROUPEDROWS_QUICKCONTROL = "blotter.groupedrows.quickcontrol";

    //Main menu
    public static final String MAINMENU_VIEW_INDICATIONS = "mainmenu.view.indications";
    /**
     * Main-menu values take the form mainmenu.menu.item. The help entries nest a system segment
     * below help, as in "mainmenu.help.system.eod".
     */
    public static final String MAINMENU_VIEW_ORDERMONTAGE = "mainmenu.view.ordermontage";
    public static final String MAINMENU_ACTIONS_ORDER = "mainmenu.actions.order";
    public static final String MAINMENU_DATA_REPORTS_DPTR = "mainmenu.data.reports.dptr";
    public static final String MAINMENU_DATA_CHART = "mainmenu.data.chart";
    public static final String MAINMENU_DATA_ARCHIVAL = "mainmenu.data.archival";
    public static final String MAINMENU_DATA_VALIDATOR = "mainmenu.data.validator";
    public static final String MAINMENU_HELP_SYSTEM_EOD = "mainmenu.help.system.eod";
    public static final String MAINMENU_HELP_SYSTEM_EDITSEQNUM = "mainmenu.help.system.editseqnum";
    public static final String MAINMENU_ALGORITHM="mainmenu.algorithm";
    public static final String MAINMENU_VIEW_ALGORITHM_LOG="mainmenu.view.algorithm_log";
    public static final String MAINMENU_HELP_SYSTEM_EXTRACT_LOGS="mainmenu.help.system.extract.logs";
    public static final String MAINMENU_HELP_SYSTEM_NETWORK_TEST="mainmenu.help.system.network.test";

    /**
     * Each extract-logs value begins with the full text of MAINMENU_HELP_SYSTEM_EXTRACT_LOGS and
     * adds one or more segments. A startsWith test on that key's string therefore matches the key
     * itself and all eleven of these. All eleven are in ALL_KEYS.
     */
    public static final String MAINMENU_EXTRACT_LOGS_HELP = "mainmenu.help.system.extract.logs.help";
    public static final String MAINMENU_EXTRACT_LOGS_OPEN_FOLDER = "mainmenu.help.system.extract.logs.openfolder";
    public static final String MAINMENU_EXTRACT_LOGS_OUTPUT_DIRECTORY = "mainmenu.help.system.extract.logs.outputdirectory";
    /**
     * This value extends MAINMENU_EXTRACT_LOGS_OUTPUT_DIRECTORY's text by two segments, and
     * ALL_KEYS lists it last among the extract-logs keys.
     */
    public static final String MAINMENU_EXTRACT_LOGS_OUTPUT_DIRECTORY_SERVER_LOGS = "mainmenu.help.system.extract.logs.outputdirectory.server.logs";
    public static final String MAINMENU_EXTRACT_LOGS_FLAT_FILE_LOCATION = "mainmenu.help.system.extract.logs.flatfilelocation";
    public static final String MAINMENU_EXTRACT_LOGS_ALGO_LOGS_LOCATION = "mainmenu.help.system.extract.logs.algologslocation";
    public static final String MAINMENU_EXTRACT_LOGS_BASKET_SERVER_LOGS_LOCATION = "mainmenu.help.system.extract.logs.bslogslocation";
    public static final String MAINMENU_EXTRACT_LOGS_JBOSS_LOGS_LOCATION = "mainmenu.help.system.extract.logs.jbosslogslocation";
    public static final String MAINMENU_EXTRACT_LOGS_TRADE_MONITOR_LOGS_LOCATION = "mainmenu.help.system.extract.logs.trademonitorlogs";
    public static final String MAINMENU_EXTRACT_LOGS_REPORTS_LOCATION = "mainmenu.help.system.extract.logs.reportslocation";
    public static final String MAINMENU_EXTRACT_LOGS_CONFIG_FILES_LOCATION = "mainmenu.help.system.extract.logs.configfileslocation";


    /**
     * These file, algorithm and reconnect keys have no heading comment, and all seven are in
     * ALL_KEYS.
     */
    public static final String MAINMENU_FILE_NEW_BASKET = "mainmenu.file.new_basket";
    public static final String MAINMENU_FILE_IMPORT_POSITIONS = "mainmenu.file.import_positions";
    public static final String MAINMENU_ALGORITHMS_PAIRS = "mainmenu.algorithms.pairs";
    public static final String MAINMENU_ALGORITHMS_VWAP = "mainmenu.algorithms.vwap";
    /**
     * The algorithm load and remove values have only two segments and do not start with mainmenu.
     * In ALL_KEYS, ALGORITHM_REMOVE is listed apart from ALGORITHM_LOAD, after the network-test
     * key.
     */
    public static final String ALGORITHM_LOAD = "algorithm.load";
    public static final String ALGORITHM_REMOVE = "algorithm.remove";
    public static final String FIX_STATUS_RECONNECT = "fix.status.reconnect";

    public static final String MAINMENU_HELP_VIEW_DOCUMENTATION = "mainmenu.help.view_documentation";
    public static final String MAINMENU_HELP_ABOUT_HYPERLINK = "mainmenu.help.about.hyperlink";
    /**
     * This value does not start with mainmenu, even though it is declared among the main-menu
     * keys.
     */
    public static final String SYSTEM_STATUS_DISPLAY = "sytem.status.view";
    public static final String CONTEXT_HELP_BUTTON = "context.help.button";
    /**
     * This key is not in ALL_KEYS, and its value does not start with mainmenu.
     */
    public static final String ENABLE_SMF_SEARCH_TOOL = "smf.symbol.search.tool";
    public static final String MAINMENU_ALGORITHMS_CUSTOMIZE="mainmenu.algorithmns.customize";
    public static final String MAINMENU_HELP_SYSTEM_QUOTE_SERVICE="mainmenu.help.system.quote_service";
    public static final String MAINMENU_HELP_SYSTEM_PROFILING = "mainmenu.help.system.profiling";
    /**
     * The profiling and class-lookup keys appear together just before the final entry of ALL_KEYS.
     */
    public static final String MAINMENU_HELP_SYSTEM_CLASS_LOOKUP = "mainmenu.help.system.class_lookup";

    
    /**
     * This is the last field before ALL_KEYS and also the array's last entry.
     */
    public static final String GENERAL_INDEX_BLOTTER = "general.index.blotter";

    /**
     * The array is built once, when the interface is initialised, from the constants above, so
     * each entry equals its field's value. Its order is grouped by table and follows neither
     * declaration order nor any sort. Left out are the quick-action keys, both message-detail-pane
     * keys, BLOTTER_GROUPEDROWS_QUICKCONTROL, ENABLE_SMF_SEARCH_TOOL and every dot-led suffix, so
     * iterating over the array never yields them. A new key reaches the array only when it is
     * added here by hand.
     */
    public static final String[] ALL_KEYS = new String[]{
                ORDERENTRY_FUTURES_TAB, ORDERENTRY_OPTIONS_TAB, ORDERENTRY_CUSTACC_COMBO_EDITABLE, ORDERENTRY_ADVANCED_TAB,                        /* Config */
                INBOUNDTICKET_POPUP_SHOWDETAILS, INBOUNDTICKET_POPUP_ACKNOWLEDGE, INBOUNDTICKET_POPUP_REJECTORDER, INBOUNDTICKET_POPUP_FILL,
                INBOUNDTICKET_POPUP_ACCEPTCANCEL, INBOUNDTICKET_POPUP_ACCEPTREPLACE, INBOUNDTICKET_POPUP_REJECTCR,
                INBOUNDTICKET_POPUP_STATUS, INBOUNDTICKET_POPUP_STAGED, INBOUNDTICKET_POPUP_CUSTOM, INBOUNDTICKET_PERMANENTFILTERS, INBOUNDTICKET_QUICKSEARCH, INBOUNDTICKET_SHOWALLTAB, INBOUNDTICKET_POPUP_HIDING, INBOUNDTICKET_POPUP_CUSTOM_CUSTOMIZE,   /* Inbound ticket table */
                BASKET_POPUP_WAVE, BASKET_POPUP_CANCEL, BASKET_POPUP_REPLACE, BASKET_POPUP_ALLOCATE, BASKET_POPUP_ADDORDER,
                BASKET_POPUP_FILLAT, BASKET_POPUP_SETSTRIKE, BASKET_POPUP_HOLD, BASKET_POPUP_UNHOLD,
                BASKET_POPUP_ACQUIRE, BASKET_POPUP_ASSIGN, BASKET_POPUP_COPYBASKET, BASKET_POPUP_EDITBASKET, BASKET_POPUP_CUSTOM, BASKET_CREATEWAVE_MULTIPLESYMBOLS, BASKET_POPUP_EDIT_DELETE, BASKET_POPUP_SHOWCROSSES, BASKET_QUICKSEARCH, BASKET_SHOWALLTAB, BASKET_POPUP_HIDING, BASKET_POPUP_CUSTOM_CUSTOMIZE,     /* Basket master table */
                OUTBOUNDTICKET_POPUP_ACKNOWLEDGE, OUTBOUNDTICKET_POPUP_REJECTORDER,
                OUTBOUNDTICKET_POPUP_ADMINOVERRIDE, OUTBOUNDTICKET_POPUP_FILLAT, OUTBOUNDTICKET_POPUP_REJECTCR,
                OUTBOUNDTICKET_POPUP_FILLCROSSES, OUTBOUNDTICKET_POPUP_CANCEL, OUTBOUNDTICKET_POPUP_REPLACE, OUTBOUNDTICKET_POPUP_CUSTOM, OUTBOUNDTICKET_POPUP_SHOWCROSSES, OUTBOUNDTICKET_QUICKSEARCH, OUTBOUNDTICKET_PERMANENTFILTERS, OUTBOUNDTICKET_SHOWALLTAB, OUTBOUNDTICKET_POPUP_HIDING, OUTBOUNDTICKET_POPUP_CUSTOM_CUSTOMIZE, /* Outbound ticket table */
                BASKETDETAIL_POPUP_ADDORDER, BASKETDETAIL_POPUP_FILLAT, BASKETDETAIL_POPUP_WAVE,
                BASKETDETAIL_POPUP_CANCEL, BASKETDETAIL_POPUP_REPLACE, BASKETDETAIL_POPUP_INDICATION, BASKETDETAIL_POPUP_SETSTRIKE, BASKETDETAIL_POPUP_HOLD,
                BASKETDETAIL_POPUP_UNHOLD, BASKETDETAIL_POPUP_ACQUIRE, BASKETDETAIL_POPUP_ASSIGN, BASKETDETAIL_POPUP_EXECUTECROSS, BASKETDETAIL_POPUP_CUSTOM, BASKETDETAIL_QUICKSEARCH, BASKETDETAIL_SHOWALLTAB, BASKETDETAIL_POPUP_HIDING, BASKETDETAIL_POPUP_CUSTOM_CUSTOMIZE,    /* Basket detail table */
                INDEXDETAIL_POPUP_WAVE, INDEXDETAIL_POPUP_CANCEL,INDEXDETAIL_POPUP_REPLACE, INDEXDETAIL_POPUP_INDICATION, INDEXDETAIL_POPUP_ADDORDER, INDEXDETAIL_POPUP_FILLAT,INDEXDETAIL_POPUP_SETSTRIKE, INDEXDETAIL_POPUP_HOLD,
                INDEXDETAIL_POPUP_UNHOLD, INDEXDETAIL_POPUP_ACQUIRE,INDEXDETAIL_POPUP_ASSIGN, INDEXDETAIL_POPUP_CUSTOM, INDEXDETAIL_QUICKSEARCH, INDEXDETAIL_SHOWALLTAB, INDEXDETAIL_POPUP_HIDING, INDEXDETAIL_POPUP_CUSTOM_CUSTOMIZE,    /* Index detail table */
                INDEX_POPUP_WAVE, INDEX_POPUP_CANCEL,INDEX_POPUP_REPLACE, INDEX_POPUP_ADDORDER, INDEX_POPUP_FILLAT,INDEX_POPUP_SETSTRIKE, INDEX_POPUP_HOLD,
                INDEX_POPUP_UNHOLD, INDEX_POPUP_ACQUIRE,INDEX_POPUP_ASSIGN, INDEX_POPUP_COPYBASKET, INDEX_POPUP_EDITBASKET, INDEX_POPUP_CUSTOM, INDEX_POPUP_EDIT_DELETE, INDEX_QUICKSEARCH, INDEX_SHOWALLTAB, INDEX_POPUP_HIDING, INDEX_POPUP_CUSTOM_CUSTOMIZE,     /* index master table */
                WAVE_POPUP_CANCEL, WAVE_POPUP_REPLACE, WAVE_POPUP_FILLAT, WAVE_POPUP_ADMINUROUT, WAVE_POPUP_UNCOMMIT, WAVE_POPUP_CUSTOM, WAVE_QUICKSEARCH, WAVE_SHOWALLTAB, WAVE_POPUP_HIDING, WAVE_POPUP_CUSTOM_CUSTOMIZE,        /* Wave ticket table */
                WAVEDETAIL_POPUP_CANCEL, WAVEDETAIL_POPUP_REPLACE, WAVEDETAIL_POPUP_FILLAT, WAVEDETAIL_POPUP_CUSTOM, WAVEDETAIL_QUICKSEARCH, WAVEDETAIL_SHOWALLTAB, WAVEDETAIL_POPUP_HIDING, WAVEDETAIL_POPUP_CUSTOM_CUSTOMIZE, /* Wave detail table */
                INDEXWAVE_POPUP_CANCEL, INDEXWAVE_POPUP_REPLACE, INDEXWAVE_POPUP_FILLAT, INDEXWAVE_POPUP_ADMINUROUT, INDEXWAVE_POPUP_UNCOMMIT, INDEXWAVE_POPUP_CUSTOM, INDEXWAVE_QUICKSEARCH, INDEXWAVE_SHOWALLTAB, INDEXWAVE_POPUP_HIDING, INDEXWAVE_POPUP_CUSTOM_CUSTOMIZE,        /* Index Wave ticket table */
                INDEXWAVEDETAIL_POPUP_CANCEL, INDEXWAVEDETAIL_POPUP_REPLACE, INDEXWAVEDETAIL_POPUP_FILLAT, INDEXWAVEDETAIL_POPUP_CUSTOM, INDEXWAVEDETAIL_QUICKSEARCH, INDEXWAVEDETAIL_SHOWALLTAB, INDEXWAVEDETAIL_POPUP_HIDING, INDEXWAVEDETAIL_POPUP_CUSTOM_CUSTOMIZE,
                POSITION_POPUP_CUSTOM, POSITION_POPUP_LOAD, POSITION_POPUP_UPDATE, POSITION_POPUP_EDIT_DELETE, POSITION_TOOLBAR_WAVE, POSITION_QUICKSEARCH, POSITION_SHOWALLTAB, POSITION_POPUP_HIDING, POSITION_POPUP_CUSTOM_CUSTOMIZE,      /* Position table */
                QUOTE_POPUP_CUSTOM, QUOTE_POPUP_CUSTOM_CUSTOMIZE,    /* Price table */
                INDICATION_POPUP_CUSTOM, INDICATION_POPUP_CANCEL, INDICATION_POPUP_REPLACE, INDICATION_POPUP_INDICATION, INDICATION_POPUP_EDIT_DELETE, INDICATION_QUICKSEARCH, INDICATION_SHOWALLTAB, INDICATION_POPUP_HIDING, INDICATION_POPUP_CUSTOM_CUSTOMIZE,      /* Indication table */
                ACTIVITY_QUICKSEARCH, ACTIVITY_SHOWALLTAB, ACTIVITY_POPUP_SHOW100, ACTIVITY_POPUP_SHOW1000, ACTIVITY_POPUP_SHOW10000, ACTIVITY_POPUP_SHOWALL, ACTIVITY_POPUP_HIDING,              /* Activity table */
                BLOTTER_COLUMNS_EDIT,              /* Blotter configuration */
                MAINMENU_VIEW_INDICATIONS, MAINMENU_VIEW_ORDERMONTAGE, MAINMENU_ACTIONS_ORDER, MAINMENU_DATA_REPORTS_DPTR, MAINMENU_DATA_ARCHIVAL, MAINMENU_DATA_VALIDATOR,
                MAINMENU_HELP_SYSTEM_EOD, MAINMENU_HELP_SYSTEM_EDITSEQNUM,
                MAINMENU_HELP_VIEW_DOCUMENTATION, MAINMENU_ALGORITHM,MAINMENU_HELP_ABOUT_HYPERLINK,MAINMENU_VIEW_ALGORITHM_LOG, MAINMENU_DATA_CHART, MAINMENU_FILE_NEW_BASKET, MAINMENU_FILE_IMPORT_POSITIONS, MAINMENU_ALGORITHMS_PAIRS, MAINMENU_ALGORITHMS_VWAP, ALGORITHM_LOAD, FIX_STATUS_RECONNECT,
                SYSTEM_STATUS_DISPLAY,
                CONTEXT_HELP_BUTTON,
                MAINMENU_HELP_SYSTEM_EXTRACT_LOGS,
                MAINMENU_HELP_SYSTEM_NETWORK_TEST,
                ALGORITHM_REMOVE,
                MAINMENU_EXTRACT_LOGS_HELP, MAINMENU_EXTRACT_LOGS_OPEN_FOLDER, MAINMENU_EXTRACT_LOGS_OUTPUT_DIRECTORY, MAINMENU_EXTRACT_LOGS_FLAT_FILE_LOCATION,
                MAINMENU_EXTRACT_LOGS_ALGO_LOGS_LOCATION, MAINMENU_EXTRACT_LOGS_BASKET_SERVER_LOGS_LOCATION,
                MAINMENU_EXTRACT_LOGS_JBOSS_LOGS_LOCATION, MAINMENU_EXTRACT_LOGS_TRADE_MONITOR_LOGS_LOCATION,
                MAINMENU_EXTRACT_LOGS_REPORTS_LOCATION, MAINMENU_EXTRACT_LOGS_CONFIG_FILES_LOCATION,MAINMENU_EXTRACT_LOGS_OUTPUT_DIRECTORY_SERVER_LOGS,
                OUTBOUNDTICKET_EXPAND_DETAILS_PANE,MAINMENU_ALGORITHMS_CUSTOMIZE,MAINMENU_HELP_SYSTEM_QUOTE_SERVICE,
                MAINMENU_HELP_SYSTEM_PROFILING, MAINMENU_HELP_SYSTEM_CLASS_LOOKUP, GENERAL_INDEX_BLOTTER};

}
