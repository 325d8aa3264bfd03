package com.aldavio.message.spec;

public class StaticFixDataFactory extends AbstractFixDataFactory
{
    /**
     * Builds the whole catalog in one pass. Each block has the same three steps: construct a Field
     * from a tag number, a name and a type name; put it into nameFieldMap under that same name;
     * then register its enumerated codes. The type is a plain string, not a constant, so a
     * misspelt type such as "PRCIE" still compiles and reaches whatever reads it. Nothing here
     * checks whether a name or a tag number has already been registered.
     */
    private void initFields() {

        // ================== 1-99 ========================

        Field field;
        // The single local "field" is reused by every block, so each addValue call attaches to the
        // Field constructed most recently. Keep every addValue line below its own put and above
        // the next "field = new Field(...)". If a value line moves across that boundary, it
        // silently joins the neighbouring field. The map key is typed a second time by hand and
        // must equal the constructor's name argument, or the entry can be found only under the
        // mistyped key.
        field = new Field(1, "Account", "STRING");
        nameFieldMap.put("Account", field);

        // A Field with no addValue lines, like this one, has no enumerated codes in the catalog,
        // so any value it carries has no symbolic name from here.
        field = new Field(2, "AdvId", "STRING");
        nameFieldMap.put("AdvId", field);

        field = new Field(3, "AdvRefID", "STRING");
        nameFieldMap.put("AdvRefID", field);

        field = new Field(4, "AdvSide", "CHAR");
        nameFieldMap.put("AdvSide", field);
        // The first argument of addValue is the code as it appears in a message, and the second is
        // its symbolic name. Codes belong only to their own Field. "B" is BUY here, but under
        // OrdStatus (39) it is CALCULATED and under Rule80A (47) it is SHORT_EXEMPT_TRANSACTION_B.
        // A code therefore has no meaning until the field is known.
        field.addValue("B", "BUY");
        field.addValue("S", "SELL");
        field.addValue("X", "CROSS");
        field.addValue("T", "TRADE");

        // AdvTransType is typed STRING, while IOITransType (28) and SettlInstTransType (163) are
        // CHAR with the same N/C/R codes. Code that branches on the type string will treat these
        // three differently even though their codes match.
        field = new Field(5, "AdvTransType", "STRING");
        nameFieldMap.put("AdvTransType", field);
        field.addValue("N", "NEW");
        field.addValue("C", "CANCEL");
        field.addValue("R", "REPLACE");

        field = new Field(6, "AvgPx", "PRICE");
        nameFieldMap.put("AvgPx", field);

        field = new Field(7, "BeginSeqNo", "INT");
        nameFieldMap.put("BeginSeqNo", field);

        // BeginString (8), BodyLength (9) and CheckSum (10) frame every message. BeginString must
        // come first, BodyLength second, and CheckSum last. Their entries are registered like any
        // other field and record nothing about these positions.
        field = new Field(8, "BeginString", "STRING");
        nameFieldMap.put("BeginString", field);

        // BodyLength counts the bytes after its own delimiter, up to and including the delimiter
        // just before tag 10. In "8=...<SOH>9=5<SOH>35=0<SOH>10=...", the body "35=0<SOH>" is 5
        // bytes, so BodyLength is 5.
        field = new Field(9, "BodyLength", "INT");
        nameFieldMap.put("BodyLength", field);

        // CheckSum is typed STRING, not INT, because the value is always three digits with leading
        // zeros. A byte sum of 1031 is 7 modulo 256 and is sent as "007". An integer round trip
        // would turn it into "7".
        field = new Field(10, "CheckSum", "STRING");
        nameFieldMap.put("CheckSum", field);

        field = new Field(11, "ClOrdID", "STRING");
        nameFieldMap.put("ClOrdID", field);

        field = new Field(12, "Commission", "AMT");
        nameFieldMap.put("Commission", field);

        field = new Field(13, "CommType", "CHAR");
        nameFieldMap.put("CommType", field);
        field.addValue("1", "PER_SHARE");
        field.addValue("2", "PERCENTAGE");
        field.addValue("3", "ABSOLUTE");
        field.addValue("4", "PCTWAIVEDCSHDISC");
        field.addValue("5", "PCTWAIVEDENUNITS");
        field.addValue("6", "PERBOND");

        field = new Field(14, "CumQty", "QTY");
        nameFieldMap.put("CumQty", field);

        field = new Field(15, "Currency", "CURRENCY");
        nameFieldMap.put("Currency", field);

        // EndSeqNo 0 in a resend request asks for every message from BeginSeqNo (7) onward.
        // Requesting 10 to 0 means "10 and everything after it".
        field = new Field(16, "EndSeqNo", "INT");
        nameFieldMap.put("EndSeqNo", field);

        field = new Field(17, "ExecID", "STRING");
        nameFieldMap.put("ExecID", field);

        // ExecInst is MULTIPLEVALUESTRING. One value may hold several of the codes below,
        // separated by spaces: "1 G" means NOT_HELD together with ALL_OR_NONE_AON. The whole
        // string "1 G" is not a code here; each space-separated token must be looked up on its
        // own. Codes "9" and "0" come between "8" and "A", so the registration order is not the
        // sort order of the codes.
        field = new Field(18, "ExecInst", "MULTIPLEVALUESTRING");
        nameFieldMap.put("ExecInst", field);
        field.addValue("1", "NOT_HELD");
        field.addValue("2", "WORK");
        field.addValue("3", "GO_ALONG");
        field.addValue("4", "OVER_THE_DAY");
        field.addValue("5", "HELD");
        field.addValue("6", "PARTICIPATE_DONT_INITIATE");
        field.addValue("7", "STRICT_SCALE");
        field.addValue("8", "TRY_TO_SCALE");
        field.addValue("9", "STAY_ON_BIDSIDE");
        field.addValue("0", "STAY_ON_OFFERSIDE");
        field.addValue("A", "NO_CROSS");
        field.addValue("B", "OK_TO_CROSS");
        field.addValue("C", "CALL_FIRST");
        field.addValue("D", "PERCENT_OF_VOLUME");
        field.addValue("E", "DO_NOT_INCREASE_DNI");
        field.addValue("F", "DO_NOT_REDUCE_DNR");
        field.addValue("G", "ALL_OR_NONE_AON");
        field.addValue("I", "INSTITUTIONS_ONLY");
        field.addValue("L", "LAST_PEG");
        field.addValue("M", "MIDPRICE_PEG");
        field.addValue("N", "NONNEGOTIABLE");
        field.addValue("O", "OPENING_PEG");
        field.addValue("P", "MARKET_PEG");
        field.addValue("R", "PRIMARY_PEG");
        field.addValue("S", "SUSPEND");
        field.addValue("T", "FIXED_PEG");
        field.addValue("U", "CUSTOMER_DISPLAY_INSTRUCTION");
        field.addValue("V", "NETTING");
        field.addValue("W", "PEG_TO_VWAP");

        field = new Field(19, "ExecRefID", "STRING");
        nameFieldMap.put("ExecRefID", field);

        field = new Field(20, "ExecTransType", "CHAR");
        nameFieldMap.put("ExecTransType", field);
        field.addValue("0", "NEW");
        field.addValue("1", "CANCEL");
        field.addValue("2", "CORRECT");
        field.addValue("3", "STATUS");

        // The three HandlInst codes differ in whether a broker may intervene. Only "3" is a manual
        // order.
        field = new Field(21, "HandlInst", "CHAR");
        nameFieldMap.put("HandlInst", field);
        field.addValue("1", "AUTOMATED_EXECUTION_ORDER_PRIVATE_NO_BROKER_INTERVENTION");
        field.addValue("2", "AUTOMATED_EXECUTION_ORDER_PUBLIC_BROKER_INTERVENTION_OK");
        field.addValue("3", "MANUAL_ORDER_BEST_EXECUTION");

        // IDSource is typed STRING even though every code registered here is a single character.
        // SecurityAltIDSource (456) and the Underlying and Leg source fields have no codes here,
        // so they cannot borrow these names.
        field = new Field(22, "IDSource", "STRING");
        nameFieldMap.put("IDSource", field);
        field.addValue("1", "CUSIP");
        field.addValue("2", "SEDOL");
        field.addValue("3", "QUIK");
        field.addValue("4", "ISIN_NUMBER");
        field.addValue("5", "RIC_CODE");
        field.addValue("6", "ISO_CURRENCY_CODE");
        field.addValue("7", "ISO_COUNTRY_CODE");
        field.addValue("8", "EXCHANGE_SYMBOL");
        field.addValue("9", "CONSOLIDATED_TAPE_ASSOCIATION");
        field.addValue("A", "BLMBRG");
        field.addValue("B", "WERTPAPIER");
        field.addValue("C", "DUTCH");
        field.addValue("D", "VALOREN");
        field.addValue("E", "SICOVAM");
        field.addValue("F", "BELGIAN");
        field.addValue("G", "COMMON");
        field.addValue("H", "CLEARINGHOUSE");
        field.addValue("I", "FPML");
        field.addValue("J", "OPTIONPRICEREPORTINGAUTHORITY");

        field = new Field(23, "IOIid", "STRING");
        nameFieldMap.put("IOIid", field);

        // IOIOthSvc is a CHAR with no codes registered here.
        field = new Field(24, "IOIOthSvc", "CHAR");
        nameFieldMap.put("IOIOthSvc", field);

        // IOIQltyInd uses L, M and H, in increasing order of quality.
        field = new Field(25, "IOIQltyInd", "CHAR");
        nameFieldMap.put("IOIQltyInd", field);
        field.addValue("L", "LOW");
        field.addValue("M", "MEDIUM");
        field.addValue("H", "HIGH");

        field = new Field(26, "IOIRefID", "STRING");
        nameFieldMap.put("IOIRefID", field);

        // IOIShares is STRING rather than QTY because it may carry either a share count or a
        // relative size code such as "S", "M" or "L".
        field = new Field(27, "IOIShares", "STRING");
        nameFieldMap.put("IOIShares", field);

        field = new Field(28, "IOITransType", "CHAR");
        nameFieldMap.put("IOITransType", field);
        field.addValue("N", "NEW");
        field.addValue("C", "CANCEL");
        field.addValue("R", "REPLACE");

        // LastCapacity codes "1" to "4" give the capacity in which the last fill was executed.
        field = new Field(29, "LastCapacity", "CHAR");
        nameFieldMap.put("LastCapacity", field);
        field.addValue("1", "AGENT");
        field.addValue("2", "CROSS_AS_AGENT");
        field.addValue("3", "CROSS_AS_PRINCIPAL");
        field.addValue("4", "PRINCIPAL");

        // LastMkt is an EXCHANGE value, in the same format as ExDestination (100).
        field = new Field(30, "LastMkt", "EXCHANGE");
        nameFieldMap.put("LastMkt", field);

        field = new Field(31, "LastPx", "PRICE");
        nameFieldMap.put("LastPx", field);

        field = new Field(32, "LastShares", "QTY");
        nameFieldMap.put("LastShares", field);

        field = new Field(33, "LinesOfText", "INT");
        nameFieldMap.put("LinesOfText", field);

        field = new Field(34, "MsgSeqNum", "INT");
        nameFieldMap.put("MsgSeqNum", field);

        field = new Field(35, "MsgType", "STRING");
        nameFieldMap.put("MsgType", field);

        field = new Field(36, "NewSeqNo", "INT");
        nameFieldMap.put("NewSeqNo", field);

        field = new Field(37, "OrderID", "STRING");
        nameFieldMap.put("OrderID", field);

        field = new Field(38, "OrderQty", "QTY");
        nameFieldMap.put("OrderQty", field);

        // OrdStatus and ExecType (150) share most codes but not all names. "1" is PARTIALLY_FILLED
        // here and PARTIAL_FILL there, "2" is FILLED here and FILL there, and "D" is
        // ACCEPTED_FOR_BIDDING here but RESTATED there. Code that maps one field onto the other
        // cannot reuse one name table.
        field = new Field(39, "OrdStatus", "CHAR");
        nameFieldMap.put("OrdStatus", field);
        field.addValue("0", "NEW");
        field.addValue("1", "PARTIALLY_FILLED");
        field.addValue("2", "FILLED");
        field.addValue("3", "DONE_FOR_DAY");
        field.addValue("4", "CANCELED");
        field.addValue("5", "REPLACED");
        field.addValue("6", "PENDING_CANCEL");
        field.addValue("7", "STOPPED");
        field.addValue("8", "REJECTED");
        field.addValue("9", "SUSPENDED");
        field.addValue("A", "PENDING_NEW");
        field.addValue("B", "CALCULATED");
        field.addValue("C", "EXPIRED");
        field.addValue("D", "ACCEPTED_FOR_BIDDING");
        field.addValue("E", "PENDING_REPLACE");

        // OrdType codes run "1" to "9" and "A" to "I", then "P" (PEGGED).
        field = new Field(40, "OrdType", "CHAR");
        nameFieldMap.put("OrdType", field);
        field.addValue("1", "MARKET");
        field.addValue("2", "LIMIT");
        field.addValue("3", "STOP");
        field.addValue("4", "STOP_LIMIT");
        field.addValue("5", "MARKET_ON_CLOSE");
        field.addValue("6", "WITH_OR_WITHOUT");
        field.addValue("7", "LIMIT_OR_BETTER");
        field.addValue("8", "LIMIT_WITH_OR_WITHOUT");
        field.addValue("9", "ON_BASIS");
        field.addValue("A", "ON_CLOSE");
        field.addValue("B", "LIMIT_ON_CLOSE");
        field.addValue("C", "FOREX_MARKET");
        field.addValue("D", "PREVIOUSLY_QUOTED");
        field.addValue("E", "PREVIOUSLY_INDICATED");
        field.addValue("F", "FOREX_LIMIT");
        field.addValue("G", "FOREX_SWAP");
        field.addValue("H", "FOREX_PREVIOUSLY_QUOTED");
        field.addValue("I", "FUNARI");
        field.addValue("P", "PEGGED");

        field = new Field(41, "OrigClOrdID", "STRING");
        nameFieldMap.put("OrigClOrdID", field);

        field = new Field(42, "OrigTime", "UTCTIMESTAMP");
        nameFieldMap.put("OrigTime", field);

        // Y marks a message resent under its original MsgSeqNum (34). For such messages,
        // OrigSendingTime (122) carries the first send time, while SendingTime (52) carries the
        // resend time.
        field = new Field(43, "PossDupFlag", "BOOLEAN");
        nameFieldMap.put("PossDupFlag", field);
        field.addValue("Y", "POSSIBLE_DUPLICATE");
        field.addValue("N", "ORIGINAL_TRANSMISSION");

        field = new Field(44, "Price", "PRICE");
        nameFieldMap.put("Price", field);

        field = new Field(45, "RefSeqNum", "INT");
        nameFieldMap.put("RefSeqNum", field);

        field = new Field(46, "RelatdSym", "STRING");
        nameFieldMap.put("RelatdSym", field);

        // Three meanings recur under several codes. The names carry the code as a suffix, as in
        // SHORT_EXEMPT_TRANSACTION_B/F/H and COMPETING_DEALER_TRADES_O/R/T, so that each symbolic
        // name stays unique within the field. Any lookup from name back to code would depend on
        // that uniqueness.
        field = new Field(47, "Rule80A", "CHAR");
        nameFieldMap.put("Rule80A", field);
        field.addValue("A", "AGENCY_SINGLE_ORDER");
        field.addValue("B", "SHORT_EXEMPT_TRANSACTION_B");
        field.addValue("C", "PROGRAM_ORDER_NONINDEX_ARB_FOR_MEMBER_FIRMORG");
        field.addValue("D", "PROGRAM_ORDER_INDEX_ARB_FOR_MEMBER_FIRMORG");
        field.addValue("E", "REGISTERED_EQUITY_MARKET_MAKER_TRADES");
        field.addValue("F", "SHORT_EXEMPT_TRANSACTION_F");
        field.addValue("H", "SHORT_EXEMPT_TRANSACTION_H");
        field.addValue("J", "PROGRAM_ORDER_INDEX_ARB_FOR_INDIVIDUAL_CUSTOMER");
        field.addValue("K", "PROGRAM_ORDER_NONINDEX_ARB_FOR_INDIVIDUAL_CUSTOMER");
        field.addValue("L", "SHORT_EXEMPT_AFFILIATED");
        field.addValue("M", "PROGRAM_ORDER_INDEX_ARB_FOR_OTHER_MEMBER");
        field.addValue("N", "PROGRAM_ORDER_NONINDEX_ARB_FOR_OTHER_MEMBER");
        field.addValue("O", "COMPETING_DEALER_TRADES_O");
        field.addValue("P", "PRINCIPAL");
        field.addValue("R", "COMPETING_DEALER_TRADES_R");
        field.addValue("S", "SPECIALIST_TRADES");
        field.addValue("T", "COMPETING_DEALER_TRADES_T");
        field.addValue("U", "PROGRAM_ORDER_INDEX_ARB_FOR_OTHER_AGENCY");
        field.addValue("W", "ALL_OTHER_ORDERS_AS_AGENT_FOR_OTHER_MEMBER");
        field.addValue("X", "SHORT_EXEMPT_NOT_AFFILIATED");
        field.addValue("Y", "PROGRAM_ORDER_NONINDEX_ARB_FOR_OTHER_AGENCY");
        field.addValue("Z", "SHORT_EXEMPT_NONMEMBER");

        field = new Field(48, "SecurityID", "STRING");
        nameFieldMap.put("SecurityID", field);

        field = new Field(49, "SenderCompID", "STRING");
        nameFieldMap.put("SenderCompID", field);

        field = new Field(50, "SenderSubID", "STRING");
        nameFieldMap.put("SenderSubID", field);

        // UTCTIMESTAMP values are written as YYYYMMDD-HH:MM:SS with optional milliseconds after a
        // dot, always in UTC.
        field = new Field(52, "SendingTime", "UTCTIMESTAMP");
        nameFieldMap.put("SendingTime", field);

        field = new Field(53, "Shares", "QTY");
        nameFieldMap.put("Shares", field);

        field = new Field(54, "Side", "CHAR");
        nameFieldMap.put("Side", field);
        field.addValue("1", "BUY");
        field.addValue("2", "SELL");
        field.addValue("3", "BUY_MINUS");
        field.addValue("4", "SELL_PLUS");
        field.addValue("5", "SELL_SHORT");
        field.addValue("6", "SELL_SHORT_EXEMPT");
        field.addValue("7", "D");
        field.addValue("8", "CROSS");
        field.addValue("9", "CROSS_SHORT");
        field.addValue("A", "CROSSSHORTEX");
        field.addValue("B", "ASDEFINED");
        field.addValue("C", "OPPOSITE");
        field.addValue("D", "SUBSCRIBE");
        field.addValue("E", "REDEEM");
        field.addValue("F", "LENDFINANCING");
        field.addValue("G", "BORROWFINANCING");

        field = new Field(55, "Symbol", "STRING");
        nameFieldMap.put("Symbol", field);

        field = new Field(56, "TargetCompID", "STRING");
        nameFieldMap.put("TargetCompID", field);

        field = new Field(57, "TargetSubID", "STRING");
        nameFieldMap.put("TargetSubID", field);

        field = new Field(58, "Text", "STRING");
        nameFieldMap.put("Text", field);

        // Code "6", GOOD_TILL_DATE, needs an ExpireDate (432) or ExpireTime (126) in the same
        // message to say when the order lapses.
        field = new Field(59, "TimeInForce", "CHAR");
        nameFieldMap.put("TimeInForce", field);
        field.addValue("0", "DAY");
        field.addValue("1", "GOOD_TILL_CANCEL");
        field.addValue("2", "AT_THE_OPENING");
        field.addValue("3", "IMMEDIATE_OR_CANCEL");
        field.addValue("4", "FILL_OR_KILL");
        field.addValue("5", "GOOD_TILL_CROSSING");
        field.addValue("6", "GOOD_TILL_DATE");

        field = new Field(60, "TransactTime", "UTCTIMESTAMP");
        nameFieldMap.put("TransactTime", field);

        field = new Field(61, "Urgency", "CHAR");
        nameFieldMap.put("Urgency", field);
        field.addValue("0", "NORMAL");
        field.addValue("1", "FLASH");
        field.addValue("2", "BACKGROUND");

        field = new Field(62, "ValidUntilTime", "UTCTIMESTAMP");
        nameFieldMap.put("ValidUntilTime", field);

        // The code digit is not the settlement offset. "3" is TPLUS2, "4" is TPLUS3, "5" is TPLUS4
        // and "9" is TPLUS5, so "4" settles three business days after the trade date. Never derive
        // the number of days by arithmetic on the code.
        field = new Field(63, "SettlmntTyp", "CHAR");
        nameFieldMap.put("SettlmntTyp", field);
        field.addValue("0", "REGULAR");
        field.addValue("1", "CASH");
        field.addValue("2", "NEXT_DAY");
        field.addValue("3", "TPLUS2");
        field.addValue("4", "TPLUS3");
        field.addValue("5", "TPLUS4");
        field.addValue("6", "FUTURE");
        field.addValue("7", "WHEN_ISSUED");
        field.addValue("8", "SELLERS_OPTION");
        field.addValue("9", "TPLUS5");

        // LOCALMKTDATE is a date in the local market's calendar. It differs from the UTCTIMESTAMP
        // fields, which are in UTC, so a settlement date and a transaction time can fall on
        // different calendar days.
        field = new Field(64, "FutSettDate", "LOCALMKTDATE");
        nameFieldMap.put("FutSettDate", field);

        // SymbolSfx codes are two characters. "CD" here is a suffix, while "CD" under SecurityType
        // (167) is CERTIFICATE_OF_DEPOSIT, which again shows that a code means nothing outside its
        // own field.
        field = new Field(65, "SymbolSfx", "STRING");
        nameFieldMap.put("SymbolSfx", field);
        field.addValue("CD", "EUCPLUMPSUMINTEREST");
        field.addValue("WI", "WHENISSUED");

        field = new Field(66, "ListID", "STRING");
        nameFieldMap.put("ListID", field);

        field = new Field(67, "ListSeqNo", "INT");
        nameFieldMap.put("ListSeqNo", field);

        field = new Field(68, "TotNoOrders", "INT");
        nameFieldMap.put("TotNoOrders", field);

        field = new Field(69, "ListExecInst", "STRING");
        nameFieldMap.put("ListExecInst", field);

        field = new Field(70, "AllocID", "STRING");
        nameFieldMap.put("AllocID", field);

        field = new Field(71, "AllocTransType", "CHAR");
        nameFieldMap.put("AllocTransType", field);
        field.addValue("0", "NEW");
        field.addValue("1", "REPLACE");
        field.addValue("2", "CANCEL");
        field.addValue("3", "PRELIMINARY");
        field.addValue("4", "CALCULATED");
        field.addValue("5", "CALCULATED_WITHOUT_PRELIMINARY");

        field = new Field(72, "RefAllocID", "STRING");
        nameFieldMap.put("RefAllocID", field);

        field = new Field(73, "NoOrders", "INT");
        nameFieldMap.put("NoOrders", field);

        // AvgPrxPrecision is the number of decimal places for average prices. A value of 2 asks
        // for prices such as 10.13 rather than 10.1265.
        field = new Field(74, "AvgPrxPrecision", "INT");
        nameFieldMap.put("AvgPrxPrecision", field);

        field = new Field(75, "TradeDate", "LOCALMKTDATE");
        nameFieldMap.put("TradeDate", field);

        field = new Field(76, "ExecBroker", "STRING");
        nameFieldMap.put("ExecBroker", field);

        field = new Field(77, "OpenClose", "CHAR");
        nameFieldMap.put("OpenClose", field);
        field.addValue("O", "OPEN");
        field.addValue("C", "CLOSE");
        field.addValue("F", "FIFO");
        field.addValue("R", "ROLLED");

        field = new Field(78, "NoAllocs", "INT");
        nameFieldMap.put("NoAllocs", field);

        field = new Field(79, "AllocAccount", "STRING");
        nameFieldMap.put("AllocAccount", field);

        field = new Field(80, "AllocShares", "QTY");
        nameFieldMap.put("AllocShares", field);

        field = new Field(81, "ProcessCode", "CHAR");
        nameFieldMap.put("ProcessCode", field);
        field.addValue("0", "REGULAR");
        field.addValue("1", "SOFT_DOLLAR");
        field.addValue("2", "STEPIN");
        field.addValue("3", "STEPOUT");
        field.addValue("4", "SOFTDOLLAR_STEPIN");
        field.addValue("5", "SOFTDOLLAR_STEPOUT");
        field.addValue("6", "PLAN_SPONSOR");

        field = new Field(82, "NoRpts", "INT");
        nameFieldMap.put("NoRpts", field);

        field = new Field(83, "RptSeq", "INT");
        nameFieldMap.put("RptSeq", field);

        field = new Field(84, "CxlQty", "QTY");
        nameFieldMap.put("CxlQty", field);

        field = new Field(85, "NoDlvyInst", "INT");
        nameFieldMap.put("NoDlvyInst", field);

        field = new Field(86, "DlvyInst", "STRING");
        nameFieldMap.put("DlvyInst", field);

        // AllocStatus is typed INT, but its codes are registered as strings "0" to "5".
        field = new Field(87, "AllocStatus", "INT");
        nameFieldMap.put("AllocStatus", field);
        field.addValue("0", "ACCEPTED");
        field.addValue("1", "REJECTED");
        field.addValue("2", "PARTIAL_ACCEPT");
        field.addValue("3", "RECEIVED");
        field.addValue("4", "INCOMPLETE");
        field.addValue("5", "REJECTEDBYINTERMEDIARY");

        // Codes "10" to "13" are two characters long. Because codes are kept as strings, "1" and
        // "10" are separate keys, and a single-character read of the value would misread "10" as
        // "1".
        field = new Field(88, "AllocRejCode", "INT");
        nameFieldMap.put("AllocRejCode", field);
        field.addValue("0", "UNKNOWN_ACCOUNT");
        field.addValue("1", "INCORRECT_QUANTITY");
        field.addValue("2", "INCORRECT_AVERAGE_PRICE");
        field.addValue("3", "UNKNOWN_EXECUTING_BROKER_MNEMONIC");
        field.addValue("4", "COMMISSION_DIFFERENCE");
        field.addValue("5", "UNKNOWN_ORDERID");
        field.addValue("6", "UNKNOWN_LISTID");
        field.addValue("7", "OTHER");
        field.addValue("8", "INCORRECTALLOCATEDQUANTITY");
        field.addValue("9", "CALCULATIONDIFFERENCE");
        field.addValue("10", "UNKNOWNORSTALEEXECID");
        field.addValue("11", "MISMATCHEDDATA");
        field.addValue("12", "UNKNOWNCLORDID");
        field.addValue("13", "WAREHOUSEREQUESTREJECTED");

        // Signature is a DATA field. DATA values may contain the field delimiter, so a parser
        // cannot find their end by scanning. It must first read the paired length field,
        // SignatureLength (93), which precedes it in a message, and then take exactly that many
        // bytes. A length of 5 means the next 5 bytes are the value even if one of them is the
        // delimiter.
        field = new Field(89, "Signature", "DATA");
        nameFieldMap.put("Signature", field);

        // SecureDataLen must precede SecureData (91) in a message. The same length-then-data rule
        // applies to RawDataLength (95) with RawData (96), and XmlDataLen (212) with XmlData
        // (213).
        field = new Field(90, "SecureDataLen", "INT");
        nameFieldMap.put("SecureDataLen", field);

        field = new Field(91, "SecureData", "DATA");
        nameFieldMap.put("SecureData", field);

        field = new Field(92, "BrokerOfCredit", "STRING");
        nameFieldMap.put("BrokerOfCredit", field);

        // SignatureLength sits after Signature (89) here only because the blocks are in tag order.
        // In a message it must come before Signature so the byte count is known first.
        field = new Field(93, "SignatureLength", "INT");
        nameFieldMap.put("SignatureLength", field);

        field = new Field(94, "EmailType", "CHAR");
        nameFieldMap.put("EmailType", field);
        field.addValue("0", "NEW");
        field.addValue("1", "REPLY");
        field.addValue("2", "ADMIN_REPLY");

        field = new Field(95, "RawDataLength", "INT");
        nameFieldMap.put("RawDataLength", field);

        field = new Field(96, "RawData", "DATA");
        nameFieldMap.put("RawData", field);

        field = new Field(97, "PossResend", "BOOLEAN");
        nameFieldMap.put("PossResend", field);

        // EncryptMethod "0" means no encryption. Each other code names a scheme that has to be
        // agreed by both sides.
        field = new Field(98, "EncryptMethod", "INT");
        nameFieldMap.put("EncryptMethod", field);
        field.addValue("0", "NONE_OTHER");
        field.addValue("1", "PKCS");
        field.addValue("2", "DES");
        field.addValue("3", "PKCSDES");
        field.addValue("4", "PGPDES");
        field.addValue("5", "PGPDESMD5");
        field.addValue("6", "PEMDESMD5");

        field = new Field(99, "StopPx", "PRICE");
        nameFieldMap.put("StopPx", field);

        // ================== 100-199 ========================

        field = new Field(100, "ExDestination", "EXCHANGE");
        // ExDestination is typed EXCHANGE, the same type as LastMkt (30) and SecurityExchange
        // (207), so all three share one value format.
        nameFieldMap.put("ExDestination", field);

        // CxlRejReason and OrdRejReason (103) share numeric codes with different meanings. "0" is
        // TOO_LATE_TO_CANCEL here but BROKER_OPTION there, so a reject reason is read only through
        // its own field.
        field = new Field(102, "CxlRejReason", "INT");
        nameFieldMap.put("CxlRejReason", field);
        field.addValue("0", "TOO_LATE_TO_CANCEL");
        field.addValue("1", "UNKNOWN_ORDER");
        field.addValue("2", "BROKER_OPTION");
        field.addValue("3", "ALREADY_PENDING");

        field = new Field(103, "OrdRejReason", "INT");
        nameFieldMap.put("OrdRejReason", field);
        field.addValue("0", "BROKER_OPTION");
        field.addValue("1", "UNKNOWN_SYMBOL");
        field.addValue("2", "EXCHANGE_CLOSED");
        field.addValue("3", "ORDER_EXCEEDS_LIMIT");
        field.addValue("4", "TOO_LATE_TO_ENTER");
        field.addValue("5", "UNKNOWN_ORDER");
        field.addValue("6", "DUPLICATE_ORDER");
        field.addValue("7", "DUPLICATE_VERBALYES");
        field.addValue("8", "STALE_ORDER");

        field = new Field(104, "IOIQualifier", "CHAR");
        nameFieldMap.put("IOIQualifier", field);
        field.addValue("A", "ALL_OR_NONE");
        field.addValue("C", "AT_THE_CLOSE");
        field.addValue("I", "IN_TOUCH_WITH");
        field.addValue("L", "LIMIT");
        field.addValue("M", "MORE_BEHIND");
        field.addValue("O", "AT_THE_OPEN");
        field.addValue("P", "TAKING_A_POSITION");
        field.addValue("Q", "AT_THE_MARKET");
        field.addValue("R", "READY_TO_TRADE");
        field.addValue("S", "PORTFOLIO_SHOWN");
        field.addValue("T", "THROUGH_THE_DAY");
        field.addValue("V", "VERSUS");
        field.addValue("W", "INDICATION_WORKING_AWAY");
        field.addValue("X", "CROSSING_OPPORTUNITY");
        field.addValue("Y", "AT_THE_MIDPOINT");
        field.addValue("Z", "PREOPEN");

        field = new Field(105, "WaveNo", "STRING");
        nameFieldMap.put("WaveNo", field);

        field = new Field(106, "Issuer", "STRING");
        nameFieldMap.put("Issuer", field);

        field = new Field(107, "SecurityDesc", "STRING");
        nameFieldMap.put("SecurityDesc", field);

        // The heartbeat interval is in seconds. A value of 30 means the sender promises a message
        // at least every 30 seconds. A TestRequest, carrying TestReqID (112), is the usual probe
        // when one does not arrive.
        field = new Field(108, "HeartBtInt", "INT");
        nameFieldMap.put("HeartBtInt", field);

        field = new Field(109, "ClientID", "STRING");
        nameFieldMap.put("ClientID", field);

        field = new Field(110, "MinQty", "QTY");
        nameFieldMap.put("MinQty", field);

        field = new Field(111, "MaxFloor", "QTY");
        nameFieldMap.put("MaxFloor", field);

        field = new Field(112, "TestReqID", "STRING");
        nameFieldMap.put("TestReqID", field);

        field = new Field(113, "ReportToExch", "BOOLEAN");
        nameFieldMap.put("ReportToExch", field);
        field.addValue("Y", "YES");
        field.addValue("N", "NO");

        field = new Field(114, "LocateReqd", "BOOLEAN");
        nameFieldMap.put("LocateReqd", field);
        field.addValue("Y", "YES");
        field.addValue("N", "NO");

        field = new Field(115, "OnBehalfOfCompID", "STRING");
        nameFieldMap.put("OnBehalfOfCompID", field);

        field = new Field(116, "OnBehalfOfSubID", "STRING");
        nameFieldMap.put("OnBehalfOfSubID", field);

        field = new Field(117, "QuoteID", "STRING");
        nameFieldMap.put("QuoteID", field);

        field = new Field(118, "NetMoney", "AMT");
        nameFieldMap.put("NetMoney", field);

        field = new Field(119, "SettlCurrAmt", "AMT");
        nameFieldMap.put("SettlCurrAmt", field);

        field = new Field(120, "SettlCurrency", "CURRENCY");
        nameFieldMap.put("SettlCurrency", field);

        field = new Field(121, "ForexReq", "BOOLEAN");
        nameFieldMap.put("ForexReq", field);
        field.addValue("Y", "YES");
        field.addValue("N", "NO");

        field = new Field(122, "OrigSendingTime", "UTCTIMESTAMP");
        nameFieldMap.put("OrigSendingTime", field);

        // The names state the rule. With Y, the SequenceReset is a gap fill whose own MsgSeqNum
        // (34) must be in sequence. With N, its MsgSeqNum is ignored and NewSeqNo (36) is applied
        // outright.
        field = new Field(123, "GapFillFlag", "BOOLEAN");
        nameFieldMap.put("GapFillFlag", field);
        field.addValue("Y", "GAP_FILL_MESSAGE_MSGSEQNUM_FIELD_VALID");
        field.addValue("N", "SEQUENCE_RESET_IGNORE_MSGSEQNUM");

        field = new Field(124, "NoExecs", "INT");
        nameFieldMap.put("NoExecs", field);

        field = new Field(125, "CxlType", "CHAR");
        nameFieldMap.put("CxlType", field);

        field = new Field(126, "ExpireTime", "UTCTIMESTAMP");
        nameFieldMap.put("ExpireTime", field);

        field = new Field(127, "DKReason", "CHAR");
        nameFieldMap.put("DKReason", field);
        field.addValue("A", "UNKNOWN_SYMBOL");
        field.addValue("B", "WRONG_SIDE");
        field.addValue("C", "QUANTITY_EXCEEDS_ORDER");
        field.addValue("D", "NO_MATCHING_ORDER");
        field.addValue("E", "PRICE_EXCEEDS_LIMIT");
        field.addValue("Z", "OTHER");

        field = new Field(128, "DeliverToCompID", "STRING");
        nameFieldMap.put("DeliverToCompID", field);

        field = new Field(129, "DeliverToSubID", "STRING");
        nameFieldMap.put("DeliverToSubID", field);

        field = new Field(130, "IOINaturalFlag", "BOOLEAN");
        nameFieldMap.put("IOINaturalFlag", field);
        field.addValue("Y", "NATURAL");
        field.addValue("N", "NOT_NATURAL");

        field = new Field(131, "QuoteReqID", "STRING");
        nameFieldMap.put("QuoteReqID", field);

        field = new Field(132, "BidPx", "PRICE");
        nameFieldMap.put("BidPx", field);

        field = new Field(133, "OfferPx", "PRICE");
        nameFieldMap.put("OfferPx", field);

        field = new Field(134, "BidSize", "QTY");
        nameFieldMap.put("BidSize", field);

        field = new Field(135, "OfferSize", "QTY");
        nameFieldMap.put("OfferSize", field);

        field = new Field(136, "NoMiscFees", "INT");
        nameFieldMap.put("NoMiscFees", field);

        field = new Field(137, "MiscFeeAmt", "AMT");
        nameFieldMap.put("MiscFeeAmt", field);

        field = new Field(138, "MiscFeeCurr", "CURRENCY");
        nameFieldMap.put("MiscFeeCurr", field);

        // Codes "10" to "12" are two characters, so a value such as "10" must not be read as "1"
        // followed by something else.
        field = new Field(139, "MiscFeeType", "CHAR");
        nameFieldMap.put("MiscFeeType", field);
        field.addValue("1", "REGULATORY");
        field.addValue("2", "TAX");
        field.addValue("3", "LOCAL_COMMISSION");
        field.addValue("4", "EXCHANGE_FEES");
        field.addValue("5", "STAMP");
        field.addValue("6", "LEVY");
        field.addValue("7", "OTHER");
        field.addValue("8", "MARKUP");
        field.addValue("9", "CONSUMPTION_TAX");
        field.addValue("10", "TRANSACTION");
        field.addValue("11", "CONVERSION");
        field.addValue("12", "AGENT");

        field = new Field(140, "PrevClosePx", "PRICE");
        nameFieldMap.put("PrevClosePx", field);

        // Y on a Logon resets the sequence numbers of both sides, so the next MsgSeqNum (34) on
        // each side is 1.
        field = new Field(141, "ResetSeqNumFlag", "BOOLEAN");
        nameFieldMap.put("ResetSeqNumFlag", field);
        field.addValue("Y", "YES_RESET_SEQUENCE_NUMBERS");
        field.addValue("N", "NO");

        field = new Field(142, "SenderLocationID", "STRING");
        nameFieldMap.put("SenderLocationID", field);

        field = new Field(143, "TargetLocationID", "STRING");
        nameFieldMap.put("TargetLocationID", field);

        field = new Field(144, "OnBehalfOfLocationID", "STRING");
        nameFieldMap.put("OnBehalfOfLocationID", field);

        field = new Field(145, "DeliverToLocationID", "STRING");
        nameFieldMap.put("DeliverToLocationID", field);

        field = new Field(146, "NoRelatedSym", "INT");
        nameFieldMap.put("NoRelatedSym", field);

        field = new Field(147, "Subject", "STRING");
        nameFieldMap.put("Subject", field);

        field = new Field(148, "Headline", "STRING");
        nameFieldMap.put("Headline", field);

        field = new Field(149, "URLLink", "STRING");
        nameFieldMap.put("URLLink", field);

        field = new Field(150, "ExecType", "CHAR");
        nameFieldMap.put("ExecType", field);
        field.addValue("0", "NEW");
        field.addValue("1", "PARTIAL_FILL");
        field.addValue("2", "FILL");
        field.addValue("3", "DONE_FOR_DAY");
        field.addValue("4", "CANCELED");
        field.addValue("5", "REPLACE");
        field.addValue("6", "PENDING_CANCEL");
        field.addValue("7", "STOPPED");
        field.addValue("8", "REJECTED");
        field.addValue("9", "SUSPENDED");
        field.addValue("A", "PENDING_NEW");
        field.addValue("B", "CALCULATED");
        field.addValue("C", "EXPIRED");
        field.addValue("D", "RESTATED");
        field.addValue("E", "PENDING_REPLACE");

        field = new Field(151, "LeavesQty", "QTY");
        nameFieldMap.put("LeavesQty", field);

        // CashOrderQty is typed QTY although it holds an amount of money. It expresses an order's
        // size in currency instead of shares, so 10000 means ten thousand currency units.
        field = new Field(152, "CashOrderQty", "QTY");
        nameFieldMap.put("CashOrderQty", field);

        field = new Field(153, "AllocAvgPx", "PRICE");
        nameFieldMap.put("AllocAvgPx", field);

        field = new Field(154, "AllocNetMoney", "AMT");
        nameFieldMap.put("AllocNetMoney", field);

        field = new Field(155, "SettlCurrFxRate", "FLOAT");
        nameFieldMap.put("SettlCurrFxRate", field);

        // M multiplies the amount by SettlCurrFxRate (155) and D divides by it. An amount of 100
        // at rate 1.25 settles as 125 under M and 80 under D.
        field = new Field(156, "SettlCurrFxRateCalc", "CHAR");
        nameFieldMap.put("SettlCurrFxRateCalc", field);
        field.addValue("M", "MULTIPLY");
        field.addValue("D", "DIVIDE");

        field = new Field(157, "NumDaysInterest", "INT");
        nameFieldMap.put("NumDaysInterest", field);

        field = new Field(158, "AccruedInterestRate", "FLOAT");
        nameFieldMap.put("AccruedInterestRate", field);

        field = new Field(159, "AccruedInterestAmt", "AMT");
        nameFieldMap.put("AccruedInterestAmt", field);

        field = new Field(160, "SettlInstMode", "CHAR");
        nameFieldMap.put("SettlInstMode", field);
        field.addValue("0", "DEFAULT");
        field.addValue("1", "STANDING_INSTRUCTIONS_PROVIDED");
        field.addValue("2", "SPECIFIC_ALLOCATION_ACCOUNT_OVERRIDING");
        field.addValue("3", "SPECIFIC_ALLOCATION_ACCOUNT_STANDING");

        field = new Field(161, "AllocText", "STRING");
        nameFieldMap.put("AllocText", field);

        field = new Field(162, "SettlInstID", "STRING");
        nameFieldMap.put("SettlInstID", field);

        field = new Field(163, "SettlInstTransType", "CHAR");
        nameFieldMap.put("SettlInstTransType", field);
        field.addValue("N", "NEW");
        field.addValue("C", "CANCEL");
        field.addValue("R", "REPLACE");

        field = new Field(164, "EmailThreadID", "STRING");
        nameFieldMap.put("EmailThreadID", field);

        field = new Field(165, "SettlInstSource", "CHAR");
        nameFieldMap.put("SettlInstSource", field);
        field.addValue("1", "BROKER");
        field.addValue("2", "INSTITUTION");
        field.addValue("3", "INVESTORCIV");

        // SettlLocation codes are three letters. "ISO" here means LOCAL_MARKET_SETTLE_LOCATION,
        // while under InstrRegistry (543) the same "ISO" means COUNTRY.
        field = new Field(166, "SettlLocation", "STRING");
        nameFieldMap.put("SettlLocation", field);
        field.addValue("CED", "CEDEL");
        field.addValue("DTC", "DEPOSITORY_TRUST_COMPANY");
        field.addValue("EUR", "EUROCLEAR");
        field.addValue("FED", "FEDERAL_BOOK_ENTRY");
        field.addValue("PNY", "PHYSICAL");
        field.addValue("PTC", "PARTICIPANT_TRUST_COMPANY");
        field.addValue("ISO", "LOCAL_MARKET_SETTLE_LOCATION");

        // This is the largest enumeration in the catalog. Codes run from two to nine characters
        // ("SECPLEDGE"), and older underscore names sit alongside newer run-together ones.
        field = new Field(167, "SecurityType", "STRING");
        nameFieldMap.put("SecurityType", field);
        field.addValue("BA", "BANKERS_ACCEPTANCE");
        field.addValue("CB", "CONVERTIBLE_BOND");
        field.addValue("CD", "CERTIFICATE_OF_DEPOSIT");
        field.addValue("CMO", "COLLATERALIZE_MORTGAGE_OBLIGATION");
        field.addValue("CORP", "CORPORATE_BOND");
        field.addValue("CP", "COMMERCIAL_PAPER");
        field.addValue("CPP", "CORPORATE_PRIVATE_PLACEMENT");
        field.addValue("CS", "COMMON_STOCK");
        field.addValue("FHA", "FEDERAL_HOUSING_AUTHORITY");
        field.addValue("FHL", "FEDERAL_HOME_LOAN");
        field.addValue("FN", "FEDERAL_NATIONAL_MORTGAGE_ASSOCIATION");
        field.addValue("FOR", "FOREIGN_EXCHANGE_CONTRACT");
        field.addValue("FUT", "FUTURE");
        field.addValue("GN", "GOVERNMENT_NATIONAL_MORTGAGE_ASSOCIATION");
        field.addValue("GOVT", "TREASURIES_PLUS_AGENCY_DEBENTURE");
        field.addValue("MF", "MUTUAL_FUND");
        field.addValue("MIO", "MORTGAGE_INTEREST_ONLY");
        field.addValue("MPO", "MORTGAGE_PRINCIPAL_ONLY");
        field.addValue("MPP", "MORTGAGE_PRIVATE_PLACEMENT");
        field.addValue("MPT", "MISCELLANEOUS_PASSTHRU");
        field.addValue("MUNI", "MUNICIPAL_BOND");
        field.addValue("NONE", "NO_ISITC_SECURITY_TYPE");
        field.addValue("OPT", "OPTION");
        field.addValue("PS", "PREFERRED_STOCK");
        field.addValue("RP", "REPURCHASE_AGREEMENT");
        field.addValue("RVRP", "REVERSE_REPURCHASE_AGREEMENT");
        field.addValue("SL", "STUDENT_LOAN_MARKETING_ASSOCIATION");
        field.addValue("TD", "TIME_DEPOSIT");
        field.addValue("USTB", "US_TREASURY_BILL");
        field.addValue("WAR", "WARRANT");
        field.addValue("ZOO", "CATS_TIGERS");
        // From this entry on, names run words together (ASSETBACKEDSECURITIES), while the entries
        // above use underscores (ASSET_BACKED would be the older style). Both styles coexist in
        // this field and across the catalog. Any code that compares names must use the exact
        // spelling registered here.
        field.addValue("ABS", "ASSETBACKEDSECURITIES");
        field.addValue("AMENDED", "AMENDEDRESTATED");
        field.addValue("AN", "OTHERANTICIPATIONNOTESBANGANETC");
        field.addValue("BN", "BANKNOTES");
        field.addValue("BOX", "BILLOFEXCHANGES");
        field.addValue("BRADY", "BRADYBOND");
        field.addValue("BRIDGE", "BRIDGELOAN");
        field.addValue("BUYSELL", "BUYSELLBACK");
        field.addValue("CL", "CALLLOANS");
        field.addValue("CMBS", "CORPMORTGAGEBACKEDSECURITIES");
        field.addValue("COFO", "CERTIFICATEOFOBLIGATION");
        field.addValue("COFP", "CERTIFICATEOFPARTICIPATION");
        field.addValue("DEFLTED", "DEFAULTED");
        field.addValue("DINP", "DEBTORINPOSSESSION");
        field.addValue("DN", "DEPOSITNOTES");
        field.addValue("DUAL", "DUALCURRENCY");
        field.addValue("EUCD", "EUROCERTIFICATEOFDEPOSIT");
        field.addValue("EUCORP", "EUROCORPORATEBOND");
        field.addValue("EUCP", "EUROCOMMERCIALPAPER");
        field.addValue("EUSOV", "EUROSOVEREIGNS");
        field.addValue("EUSUPRA", "EUROSUPRANATIONALCOUPONS");
        field.addValue("FAC", "FEDERALAGENCYCOUPON");
        field.addValue("FADN", "FEDERALAGENCYDISCOUNTNOTE");
        field.addValue("FORWARD", "FORWARD");
        field.addValue("GO", "GENERALOBLIGATIONBONDS");
        field.addValue("IET", "IOETTEMORTGAGE");
        field.addValue("LOFC", "LETTEROFCREDIT");
        field.addValue("LQN", "LIQUIDITYNOTE");
        field.addValue("MATURED", "MATURED");
        field.addValue("MBS", "MORTGAGEBACKEDSECURITIES");
        field.addValue("MLEG", "MULTILEGINSTRUMENT");
        field.addValue("MT", "MANDATORYTENDER");
        field.addValue("MTN", "MEDIUMTERMNOTES");
        field.addValue("ONITE", "OVERNIGHT");
        field.addValue("PEF", "PRIVATEEXPORTFUNDING");
        field.addValue("PFAND", "PFANDBRIEFE");
        field.addValue("PN", "PROMISSORYNOTE");
        field.addValue("PZFJ", "PLAZOSFIJOS");
        field.addValue("RAN", "REVENUEANTICIPATIONNOTE");
        field.addValue("REPLACD", "REPLACED");
        field.addValue("REPO", "REPURCHASE");
        field.addValue("RETIRED", "RETIRED");
        field.addValue("REV", "REVENUEBONDS");
        field.addValue("RVLV", "REVOLVERLOAN");
        field.addValue("RVLVTRM", "REVOLVERTERMLOAN");
        field.addValue("SECLOAN", "SECURITIESLOAN");
        field.addValue("SECPLEDGE", "SECURITIESPLEDGE");
        field.addValue("SPCLA", "SPECIALASSESSMENT");
        field.addValue("SPCLO", "SPECIALOBLIGATION");
        field.addValue("SPCLT", "SPECIALTAX");
        field.addValue("STN", "SHORTTERMLOANNOTE");
        field.addValue("STRUCT", "STRUCTUREDNOTES");
        field.addValue("SUPRA", "USDSUPRANATIONALCOUPONS");
        field.addValue("SWING", "SWINGLINEFACILITY");
        field.addValue("TAN", "TAXANTICIPATIONNOTE");
        field.addValue("TAXA", "TAXALLOCATION");
        field.addValue("TBA", "TOBEANNOUNCED");
        field.addValue("TBILL", "USTREASURYBILL");
        field.addValue("TBOND", "USTREASURYBOND");
        field.addValue("TCAL", "PRINCIPALSTRIPOFACALLABLEBONDORNOTE");
        field.addValue("TECP", "TAXEXEMPTCOMMERCIALPAPER");
        field.addValue("TERM", "TERMLOAN");
        field.addValue("TINT", "INTERESTSTRIPFROMANYBONDORNOTE");
        field.addValue("TIPS", "TREASURYINFLATIONPROTECTEDSECURITIES");
        field.addValue("TNOTE", "USTREASURYNOTE");
        field.addValue("TPRN", "PRINCIPALSTRIPFROMANONCALLABLEBONDORNOTE");
        field.addValue("TRAN", "TAXREVENUEANTICIPATIONNOTE");
        field.addValue("UST", "USTREASURYNOTEDEPRECATEDVALUEUSETNOTE");
        field.addValue("VRDN", "VARIABLERATEDEMANDNOTE");
        field.addValue("WITHDRN", "WITHDRAWN");
        field.addValue("WLD", "WILDCARDENTRY");
        field.addValue("XCN", "EXTENDEDCOMMNOTE");
        field.addValue("XLINKD", "INDEXEDLINKED");
        field.addValue("YANK", "YANKEECORPORATEBOND");
        field.addValue("YCD", "YANKEECERTIFICATEOFDEPOSIT");

        field = new Field(168, "EffectiveTime", "UTCTIMESTAMP");
        nameFieldMap.put("EffectiveTime", field);

        // StandInstDbType codes "0" to "4" name the database that holds standing instructions.
        // StandInstDbName (170) and StandInstDbID (171) qualify it.
        field = new Field(169, "StandInstDbType", "INT");
        nameFieldMap.put("StandInstDbType", field);
        field.addValue("0", "OTHER");
        field.addValue("1", "DTC_SID");
        field.addValue("2", "THOMSON_ALERT");
        field.addValue("3", "A_GLOBAL_CUSTODIAN");
        field.addValue("4", "ACCOUNTNET");

        field = new Field(170, "StandInstDbName", "STRING");
        nameFieldMap.put("StandInstDbName", field);

        field = new Field(171, "StandInstDbID", "STRING");
        nameFieldMap.put("StandInstDbID", field);

        // SettlDeliveryType is INT with no codes registered here.
        field = new Field(172, "SettlDeliveryType", "INT");
        nameFieldMap.put("SettlDeliveryType", field);

        field = new Field(173, "SettlDepositoryCode", "STRING");
        nameFieldMap.put("SettlDepositoryCode", field);

        field = new Field(174, "SettlBrkrCode", "STRING");
        nameFieldMap.put("SettlBrkrCode", field);

        field = new Field(175, "SettlInstCode", "STRING");
        nameFieldMap.put("SettlInstCode", field);

        field = new Field(176, "SecuritySettlAgentName", "STRING");
        nameFieldMap.put("SecuritySettlAgentName", field);

        field = new Field(177, "SecuritySettlAgentCode", "STRING");
        nameFieldMap.put("SecuritySettlAgentCode", field);

        field = new Field(178, "SecuritySettlAgentAcctNum", "STRING");
        nameFieldMap.put("SecuritySettlAgentAcctNum", field);

        field = new Field(179, "SecuritySettlAgentAcctName", "STRING");
        nameFieldMap.put("SecuritySettlAgentAcctName", field);

        field = new Field(180, "SecuritySettlAgentContactName", "STRING");
        nameFieldMap.put("SecuritySettlAgentContactName", field);

        field = new Field(181, "SecuritySettlAgentContactPhone", "STRING");
        nameFieldMap.put("SecuritySettlAgentContactPhone", field);

        field = new Field(182, "CashSettlAgentName", "STRING");
        nameFieldMap.put("CashSettlAgentName", field);

        field = new Field(183, "CashSettlAgentCode", "STRING");
        nameFieldMap.put("CashSettlAgentCode", field);

        field = new Field(184, "CashSettlAgentAcctNum", "STRING");
        nameFieldMap.put("CashSettlAgentAcctNum", field);

        field = new Field(185, "CashSettlAgentAcctName", "STRING");
        nameFieldMap.put("CashSettlAgentAcctName", field);

        field = new Field(186, "CashSettlAgentContactName", "STRING");
        nameFieldMap.put("CashSettlAgentContactName", field);

        field = new Field(187, "CashSettlAgentContactPhone", "STRING");
        nameFieldMap.put("CashSettlAgentContactPhone", field);

        // A spot rate and its forward points (189, 191, 195) combine by addition. A spot of 1.2500
        // with points of 0.0015 gives a forward rate of 1.2515. The points are typed PRICEOFFSET
        // because they may be negative: -0.0015 gives 1.2485.
        field = new Field(188, "BidSpotRate", "PRICE");
        nameFieldMap.put("BidSpotRate", field);

        field = new Field(189, "BidForwardPoints", "PRICEOFFSET");
        nameFieldMap.put("BidForwardPoints", field);

        field = new Field(190, "OfferSpotRate", "PRICE");
        nameFieldMap.put("OfferSpotRate", field);

        field = new Field(191, "OfferForwardPoints", "PRICEOFFSET");
        nameFieldMap.put("OfferForwardPoints", field);

        // OrderQty2 and FutSettDate2 (193) describe the far leg of a two-date FX order, such as
        // OrdType (40) code "G", FOREX_SWAP. The near leg uses OrderQty (38) and FutSettDate (64).
        field = new Field(192, "OrderQty2", "QTY");
        nameFieldMap.put("OrderQty2", field);

        field = new Field(193, "FutSettDate2", "LOCALMKTDATE");
        nameFieldMap.put("FutSettDate2", field);

        field = new Field(194, "LastSpotRate", "PRICE");
        nameFieldMap.put("LastSpotRate", field);

        field = new Field(195, "LastForwardPoints", "PRICEOFFSET");
        nameFieldMap.put("LastForwardPoints", field);

        field = new Field(196, "AllocLinkID", "STRING");
        nameFieldMap.put("AllocLinkID", field);

        // AllocLinkType has only two codes. "0" links allocations for FX netting, and "1" links
        // the two sides of an FX swap.
        field = new Field(197, "AllocLinkType", "INT");
        nameFieldMap.put("AllocLinkType", field);
        field.addValue("0", "FX_NETTING");
        field.addValue("1", "FX_SWAP");

        field = new Field(198, "SecondaryOrderID", "STRING");
        nameFieldMap.put("SecondaryOrderID", field);

        field = new Field(199, "NoIOIQualifiers", "INT");
        nameFieldMap.put("NoIOIQualifiers", field);

        // ================== 200-299 ========================

        field = new Field(200, "MaturityMonthYear", "MONTHYEAR");
        nameFieldMap.put("MaturityMonthYear", field);

        // PutOrCall codes are "0" for PUT and "1" for CALL. UnderlyingPutOrCall (315) has no codes
        // of its own here, so its values have no names in this catalog.
        field = new Field(201, "PutOrCall", "INT");
        nameFieldMap.put("PutOrCall", field);
        field.addValue("0", "PUT");
        field.addValue("1", "CALL");

        field = new Field(202, "StrikePrice", "PRICE");
        nameFieldMap.put("StrikePrice", field);

        field = new Field(203, "CoveredOrUncovered", "INT");
        nameFieldMap.put("CoveredOrUncovered", field);
        field.addValue("0", "COVERED");
        field.addValue("1", "UNCOVERED");

        field = new Field(204, "CustomerOrFirm", "INT");
        nameFieldMap.put("CustomerOrFirm", field);
        field.addValue("0", "CUSTOMER");
        field.addValue("1", "FIRM");

        // MaturityDay is a day of the month, 1 to 31. It is combined with MaturityMonthYear (200)
        // to give a full maturity date.
        field = new Field(205, "MaturityDay", "DAYOFMONTH");
        nameFieldMap.put("MaturityDay", field);

        // OptAttribute is a single CHAR with no registered codes.
        field = new Field(206, "OptAttribute", "CHAR");
        nameFieldMap.put("OptAttribute", field);

        // SecurityExchange uses the EXCHANGE type, like ExDestination (100).
        field = new Field(207, "SecurityExchange", "EXCHANGE");
        nameFieldMap.put("SecurityExchange", field);

        field = new Field(208, "NotifyBrokerOfCredit", "BOOLEAN");
        nameFieldMap.put("NotifyBrokerOfCredit", field);
        field.addValue("Y", "DETAILS_SHOULD_BE_COMMUNICATED");
        field.addValue("N", "DETAILS_SHOULD_NOT_BE_COMMUNICATED");

        field = new Field(209, "AllocHandlInst", "INT");
        nameFieldMap.put("AllocHandlInst", field);
        field.addValue("1", "MATCH");
        field.addValue("2", "FORWARD");
        field.addValue("3", "FORWARD_AND_MATCH");

        field = new Field(210, "MaxShow", "QTY");
        nameFieldMap.put("MaxShow", field);

        field = new Field(211, "PegDifference", "PRICEOFFSET");
        nameFieldMap.put("PegDifference", field);

        // XmlDataLen must precede XmlData (213) in a message, giving its byte count.
        field = new Field(212, "XmlDataLen", "INT");
        nameFieldMap.put("XmlDataLen", field);

        field = new Field(213, "XmlData", "DATA");
        nameFieldMap.put("XmlData", field);

        field = new Field(214, "SettlInstRefID", "STRING");
        nameFieldMap.put("SettlInstRefID", field);

        field = new Field(215, "NoRoutingIDs", "INT");
        nameFieldMap.put("NoRoutingIDs", field);

        // RoutingType codes "1" and "3" name a single firm, while "2" and "4" name a list, so
        // RoutingID (217) is read as a firm or a list accordingly.
        field = new Field(216, "RoutingType", "INT");
        nameFieldMap.put("RoutingType", field);
        field.addValue("1", "TARGET_FIRM");
        field.addValue("2", "TARGET_LIST");
        field.addValue("3", "BLOCK_FIRM");
        field.addValue("4", "BLOCK_LIST");

        field = new Field(217, "RoutingID", "STRING");
        nameFieldMap.put("RoutingID", field);

        // SpreadToBenchmark is a PRICEOFFSET and may be negative, for a price below its benchmark
        // (219).
        field = new Field(218, "SpreadToBenchmark", "PRICEOFFSET");
        nameFieldMap.put("SpreadToBenchmark", field);

        field = new Field(219, "Benchmark", "CHAR");
        nameFieldMap.put("Benchmark", field);
        field.addValue("1", "CURVE");
        field.addValue("2", "FIVEYR");
        field.addValue("3", "OLD5");
        field.addValue("4", "TENYR");
        field.addValue("5", "OLD10");
        field.addValue("6", "THIRTYYR");
        field.addValue("7", "OLD30");
        field.addValue("8", "THREEMOLIBOR");
        field.addValue("9", "SIXMOLIBOR");

        field = new Field(223, "CouponRate", "FLOAT");
        nameFieldMap.put("CouponRate", field);

        // ContractMultiplier scales a contract's price into its value. With a multiplier of 100, a
        // price of 2.50 is worth 250 per contract.
        field = new Field(231, "ContractMultiplier", "FLOAT");
        nameFieldMap.put("ContractMultiplier", field);

        field = new Field(262, "MDReqID", "STRING");
        nameFieldMap.put("MDReqID", field);

        // Code "2" cancels an earlier snapshot-plus-updates request and is matched to it through
        // MDReqID (262). A disable request carrying an unknown MDReqID has nothing to cancel.
        field = new Field(263, "SubscriptionRequestType", "CHAR");
        nameFieldMap.put("SubscriptionRequestType", field);
        field.addValue("0", "SNAPSHOT");
        field.addValue("1", "SNAPSHOT_PLUS_UPDATES");
        field.addValue("2", "DISABLE_PREVIOUS");

        // In the protocol, 0 asks for the full book and 1 asks for the top of book only. N greater
        // than 1 asks for the best N price levels, so 5 means five levels per side.
        field = new Field(264, "MarketDepth", "INT");
        nameFieldMap.put("MarketDepth", field);

        field = new Field(265, "MDUpdateType", "INT");
        nameFieldMap.put("MDUpdateType", field);
        field.addValue("0", "FULL_REFRESH");
        field.addValue("1", "INCREMENTAL_REFRESH");

        // Y asks for one aggregated entry per side and price. N allows several entries at the same
        // price, each with its own MDEntryID (278).
        field = new Field(266, "AggregatedBook", "BOOLEAN");
        nameFieldMap.put("AggregatedBook", field);
        field.addValue("Y", "ONE_BOOK_ENTRY_PER_SIDE_PER_PRICE");
        field.addValue("N", "MULTIPLE_ENTRIES_PER_SIDE_PER_PRICE_ALLOWED");

        field = new Field(267, "NoMDEntryTypes", "INT");
        nameFieldMap.put("NoMDEntryTypes", field);

        field = new Field(268, "NoMDEntries", "INT");
        nameFieldMap.put("NoMDEntries", field);

        // MDEntryType codes "0" to "9" each name the kind of price or size carried by MDEntryPx
        // (270) and MDEntrySize (271) in the same group entry.
        field = new Field(269, "MDEntryType", "CHAR");
        nameFieldMap.put("MDEntryType", field);
        field.addValue("0", "BID");
        field.addValue("1", "OFFER");
        field.addValue("2", "TRADE");
        field.addValue("3", "INDEX_VALUE");
        field.addValue("4", "OPENING_PRICE");
        field.addValue("5", "CLOSING_PRICE");
        field.addValue("6", "SETTLEMENT_PRICE");
        field.addValue("7", "TRADING_SESSION_HIGH_PRICE");
        field.addValue("8", "TRADING_SESSION_LOW_PRICE");
        field.addValue("9", "TRADING_SESSION_VWAP_PRICE");

        field = new Field(270, "MDEntryPx", "PRICE");
        nameFieldMap.put("MDEntryPx", field);

        field = new Field(271, "MDEntrySize", "QTY");
        nameFieldMap.put("MDEntrySize", field);

        // MDEntryDate holds only a UTC date, and MDEntryTime (273) holds only a UTC time of day. A
        // full instant needs both values.
        field = new Field(272, "MDEntryDate", "UTCDATE");
        nameFieldMap.put("MDEntryDate", field);

        field = new Field(273, "MDEntryTime", "UTCTIMEONLY");
        nameFieldMap.put("MDEntryTime", field);

        // TickDirection codes compare each trade with the previous one. "1" and "3" mark a trade
        // at the same price as the last, following an up-tick or a down-tick respectively.
        field = new Field(274, "TickDirection", "CHAR");
        nameFieldMap.put("TickDirection", field);
        field.addValue("0", "PLUS_TICK");
        field.addValue("1", "ZEROPLUS_TICK");
        field.addValue("2", "MINUS_TICK");
        field.addValue("3", "ZEROMINUS_TICK");

        field = new Field(275, "MDMkt", "EXCHANGE");
        nameFieldMap.put("MDMkt", field);

        // QuoteCondition is MULTIPLEVALUESTRING, like ExecInst (18). A value such as "A G" holds
        // two codes, OPEN_ACTIVE and DEPTH, and each token is looked up separately.
        field = new Field(276, "QuoteCondition", "MULTIPLEVALUESTRING");
        nameFieldMap.put("QuoteCondition", field);
        field.addValue("A", "OPEN_ACTIVE");
        field.addValue("B", "CLOSED_INACTIVE");
        field.addValue("C", "EXCHANGE_BEST");
        field.addValue("D", "CONSOLIDATED_BEST");
        field.addValue("E", "LOCKED");
        field.addValue("F", "CROSSED");
        field.addValue("G", "DEPTH");
        field.addValue("H", "FAST_TRADING");
        field.addValue("I", "NONFIRM");

        // TradeCondition is also MULTIPLEVALUESTRING, so it may carry several space-separated
        // codes. "B" (AVERAGE_PRICE_TRADE) and "C" (CASH_TRADE) can arrive in one value as "B C".
        field = new Field(277, "TradeCondition", "MULTIPLEVALUESTRING");
        nameFieldMap.put("TradeCondition", field);
        field.addValue("A", "CASH");
        field.addValue("B", "AVERAGE_PRICE_TRADE");
        field.addValue("C", "CASH_TRADE");
        field.addValue("D", "NEXT_DAY");
        field.addValue("E", "OPENING_REOPENING_TRADE_DETAIL");
        field.addValue("F", "INTRADAY_TRADE_DETAIL");
        field.addValue("G", "RULE_127_TRADE");
        field.addValue("H", "RULE_155_TRADE");
        field.addValue("I", "SOLD_LAST");
        field.addValue("J", "NEXT_DAY_TRADE");
        field.addValue("K", "OPENED");
        field.addValue("L", "SELLER");
        field.addValue("M", "SOLD");
        field.addValue("N", "STOPPED_STOCK");

        field = new Field(278, "MDEntryID", "STRING");
        nameFieldMap.put("MDEntryID", field);

        // Codes "1" (CHANGE) and "2" (DELETE) refer back to an entry sent earlier, identified by
        // MDEntryID (278) or MDEntryRefID (280). Code "0" introduces a new one.
        field = new Field(279, "MDUpdateAction", "CHAR");
        nameFieldMap.put("MDUpdateAction", field);
        field.addValue("0", "NEW");
        field.addValue("1", "CHANGE");
        field.addValue("2", "DELETE");

        field = new Field(280, "MDEntryRefID", "STRING");
        nameFieldMap.put("MDEntryRefID", field);

        field = new Field(281, "MDReqRejReason", "CHAR");
        nameFieldMap.put("MDReqRejReason", field);
        field.addValue("0", "UNKNOWN_SYMBOL");
        field.addValue("1", "DUPLICATE_MDREQID");
        field.addValue("2", "INSUFFICIENT_BANDWIDTH");
        field.addValue("3", "INSUFFICIENT_PERMISSIONS");
        field.addValue("4", "UNSUPPORTED_SUBSCRIPTIONREQUESTTYPE");
        field.addValue("5", "UNSUPPORTED_MARKETDEPTH");
        field.addValue("6", "UNSUPPORTED_MDUPDATETYPE");
        field.addValue("7", "UNSUPPORTED_AGGREGATEDBOOK");
        field.addValue("8", "UNSUPPORTED_MDENTRYTYPE");

        field = new Field(282, "MDEntryOriginator", "STRING");
        nameFieldMap.put("MDEntryOriginator", field);

        field = new Field(283, "LocationID", "STRING");
        nameFieldMap.put("LocationID", field);

        field = new Field(284, "DeskID", "STRING");
        nameFieldMap.put("DeskID", field);

        field = new Field(285, "DeleteReason", "CHAR");
        nameFieldMap.put("DeleteReason", field);
        field.addValue("0", "CANCELATION_TRADE_BUST");
        field.addValue("1", "ERROR");

        field = new Field(286, "OpenCloseSettleFlag", "CHAR");
        nameFieldMap.put("OpenCloseSettleFlag", field);
        field.addValue("0", "DAILY_OPEN_CLOSE__SETTLEMENT_PRICE");
        field.addValue("1", "SESSION_OPEN_CLOSE__SETTLEMENT_PRICE");
        field.addValue("2", "DELIVERY_SETTLEMENT_PRICE");

        field = new Field(287, "SellerDays", "INT");
        nameFieldMap.put("SellerDays", field);

        field = new Field(288, "MDEntryBuyer", "STRING");
        nameFieldMap.put("MDEntryBuyer", field);

        field = new Field(289, "MDEntrySeller", "STRING");
        nameFieldMap.put("MDEntrySeller", field);

        field = new Field(290, "MDEntryPositionNo", "INT");
        nameFieldMap.put("MDEntryPositionNo", field);

        field = new Field(291, "FinancialStatus", "CHAR");
        nameFieldMap.put("FinancialStatus", field);
        field.addValue("1", "BANKRUPT");

        field = new Field(292, "CorporateAction", "CHAR");
        nameFieldMap.put("CorporateAction", field);
        field.addValue("A", "EXDIVIDEND");
        field.addValue("B", "EXDISTRIBUTION");
        field.addValue("C", "EXRIGHTS");
        field.addValue("D", "NEW");
        field.addValue("E", "EXINTEREST");

        field = new Field(293, "DefBidSize", "QTY");
        nameFieldMap.put("DefBidSize", field);

        field = new Field(294, "DefOfferSize", "QTY");
        nameFieldMap.put("DefOfferSize", field);

        // NoQuoteEntries counts the entries within one quote set, while NoQuoteSets (296) counts
        // the sets themselves.
        field = new Field(295, "NoQuoteEntries", "INT");
        nameFieldMap.put("NoQuoteEntries", field);

        field = new Field(296, "NoQuoteSets", "INT");
        nameFieldMap.put("NoQuoteSets", field);

        field = new Field(297, "QuoteAckStatus", "INT");
        nameFieldMap.put("QuoteAckStatus", field);

        field = new Field(298, "QuoteCancelType", "INT");
        nameFieldMap.put("QuoteCancelType", field);

        field = new Field(299, "QuoteEntryID", "STRING");
        nameFieldMap.put("QuoteEntryID", field);

        // ================== 300-399 ========================

        field = new Field(300, "QuoteRejectReason", "INT");
        nameFieldMap.put("QuoteRejectReason", field);
        field.addValue("1", "UNKNOWN_SYMBOL");
        field.addValue("2", "EXCHANGE");
        field.addValue("3", "QUOTE_REQUEST_EXCEEDS_LIMIT");
        field.addValue("4", "TOO_LATE_TO_ENTER");
        field.addValue("5", "UNKNOWN_QUOTE");
        field.addValue("6", "DUPLICATE_QUOTE_7");
        field.addValue("8", "INVALID_PRICE");
        field.addValue("9", "NOT_AUTHORIZED_TO_QUOTE_SECURITY");

        field = new Field(301, "QuoteResponseLevel", "INT");
        nameFieldMap.put("QuoteResponseLevel", field);

        field = new Field(302, "QuoteSetID", "STRING");
        nameFieldMap.put("QuoteSetID", field);

        field = new Field(303, "QuoteRequestType", "INT");
        nameFieldMap.put("QuoteRequestType", field);

        field = new Field(304, "TotQuoteEntries", "INT");
        nameFieldMap.put("TotQuoteEntries", field);

        // The Underlying fields mirror the instrument fields under different tags. None of them
        // reuses the enumerated codes of their top-level counterparts in this catalog.
        field = new Field(305, "UnderlyingIDSource", "STRING");
        nameFieldMap.put("UnderlyingIDSource", field);

        field = new Field(306, "UnderlyingIssuer", "STRING");
        nameFieldMap.put("UnderlyingIssuer", field);

        field = new Field(307, "UnderlyingSecurityDesc", "STRING");
        nameFieldMap.put("UnderlyingSecurityDesc", field);

        field = new Field(308, "UnderlyingSecurityExchange", "EXCHANGE");
        nameFieldMap.put("UnderlyingSecurityExchange", field);

        field = new Field(309, "UnderlyingSecurityID", "STRING");
        nameFieldMap.put("UnderlyingSecurityID", field);

        field = new Field(310, "UnderlyingSecurityType", "STRING");
        nameFieldMap.put("UnderlyingSecurityType", field);

        field = new Field(311, "UnderlyingSymbol", "STRING");
        nameFieldMap.put("UnderlyingSymbol", field);

        field = new Field(312, "UnderlyingSymbolSfx", "STRING");
        nameFieldMap.put("UnderlyingSymbolSfx", field);

        field = new Field(313, "UnderlyingMaturityMonthYear", "MONTHYEAR");
        nameFieldMap.put("UnderlyingMaturityMonthYear", field);

        field = new Field(314, "UnderlyingMaturityDay", "DAYOFMONTH");
        nameFieldMap.put("UnderlyingMaturityDay", field);

        field = new Field(315, "UnderlyingPutOrCall", "INT");
        nameFieldMap.put("UnderlyingPutOrCall", field);

        field = new Field(316, "UnderlyingStrikePrice", "PRICE");
        nameFieldMap.put("UnderlyingStrikePrice", field);

        field = new Field(317, "UnderlyingOptAttribute", "CHAR");
        nameFieldMap.put("UnderlyingOptAttribute", field);

        field = new Field(318, "UnderlyingCurrency", "CURRENCY");
        nameFieldMap.put("UnderlyingCurrency", field);

        field = new Field(319, "RatioQty", "QTY");
        nameFieldMap.put("RatioQty", field);

        field = new Field(320, "SecurityReqID", "STRING");
        nameFieldMap.put("SecurityReqID", field);

        field = new Field(321, "SecurityRequestType", "INT");
        nameFieldMap.put("SecurityRequestType", field);
        field.addValue("0", "REQUEST_SECURITY_IDENTITY_AND_SPECIFICATIONS");
        field.addValue("1", "REQUEST_SECURITY_IDENTITY_FOR_THE_SPECIFICATIONS_PROVIDED");
        field.addValue("2", "REQUEST_LIST_SECURITY_TYPES");
        field.addValue("3", "REQUEST_LIST_SECURITIES");

        field = new Field(322, "SecurityResponseID", "STRING");
        nameFieldMap.put("SecurityResponseID", field);

        field = new Field(323, "SecurityResponseType", "INT");
        nameFieldMap.put("SecurityResponseType", field);
        field.addValue("1", "ACCEPT_SECURITY_PROPOSAL_AS_IS");
        field.addValue("2", "ACCEPT_SECURITY_PROPOSAL_WITH_REVISIONS_AS_INDICATED_IN_THE_MESSAGE");
        field.addValue("3", "LIST_OF_SECURITY_TYPES_RETURNED_PER_REQUEST");
        field.addValue("4", "LIST_OF_SECURITIES_RETURNED_PER_REQUEST");
        field.addValue("5", "REJECT_SECURITY_PROPOSAL");
        field.addValue("6", "CAN_NOT_MATCH_SELECTION_CRITERIA");

        field = new Field(324, "SecurityStatusReqID", "STRING");
        nameFieldMap.put("SecurityStatusReqID", field);

        // Y marks a message sent without a prior request, and N marks a reply to one.
        field = new Field(325, "UnsolicitedIndicator", "BOOLEAN");
        nameFieldMap.put("UnsolicitedIndicator", field);
        field.addValue("Y", "MESSAGE_IS_BEING_SENT_UNSOLICITED");
        field.addValue("N", "MESSAGE_IS_BEING_SENT_AS_A_RESULT_OF_A_PRIOR_REQUEST");

        // Codes run from "1" to "20", and ten of them are two characters, so a value must be read
        // whole, not by its first character.
        field = new Field(326, "SecurityTradingStatus", "INT");
        nameFieldMap.put("SecurityTradingStatus", field);
        field.addValue("1", "OPENING_DELAY");
        field.addValue("2", "TRADING_HALT");
        field.addValue("3", "RESUME");
        field.addValue("4", "NO_OPENNO_RESUME");
        field.addValue("5", "PRICE_INDICATION");
        field.addValue("6", "TRADING_RANGE_INDICATION");
        field.addValue("7", "MARKET_IMBALANCE_BUY");
        field.addValue("8", "MARKET_IMBALANCE_SELL");
        field.addValue("9", "MARKET_ON_CLOSE_IMBALANCE_BUY");
        field.addValue("10", "MARKET_ON_CLOSE_IMBALANCE_SELL");
        field.addValue("11", "NOT_ASSIGNED");
        field.addValue("12", "NO_MARKET_IMBALANCE");
        field.addValue("13", "NO_MARKET_ON_CLOSE_IMBALANCE");
        field.addValue("14", "ITS_PREOPENING");
        field.addValue("15", "NEW_PRICE_INDICATION");
        field.addValue("16", "TRADE_DISSEMINATION_TIME");
        field.addValue("17", "READY_TO_TRADE");
        field.addValue("18", "NOT_AVAILABLE_FOR_TRADING");
        field.addValue("19", "NOT_TRADED_ON_THIS_MARKET");
        field.addValue("20", "UNKNOWN_OR_INVALID");

        // HaltReason codes are letters registered in no particular order. Each letter maps to
        // exactly one name.
        field = new Field(327, "HaltReason", "CHAR");
        nameFieldMap.put("HaltReason", field);
        field.addValue("I", "ORDER_IMBALANCE");
        field.addValue("X", "EQUIPMENT_CHANGEOVER");
        field.addValue("P", "NEWS_PENDING");
        field.addValue("D", "NEWS_DISSEMINATION");
        field.addValue("E", "ORDER_INFLUX");
        field.addValue("M", "ADDITIONAL_INFORMATION");

        // InViewOfCommon and DueToRelated (329) are Y/N flags explaining a halt. Their names spell
        // out both answers.
        field = new Field(328, "InViewOfCommon", "BOOLEAN");
        nameFieldMap.put("InViewOfCommon", field);
        field.addValue("Y", "HALT_WAS_DUE_TO_COMMON_STOCK_BEING_HALTED");
        field.addValue("N", "HALT_WAS_NOT_RELATED_TO_A_HALT_OF_THE_COMMON_STOCK");

        field = new Field(329, "DueToRelated", "BOOLEAN");
        nameFieldMap.put("DueToRelated", field);
        field.addValue("Y", "HALT_WAS_DUE_TO_RELATED_SECURITY_BEING_HALTED");
        field.addValue("N", "HALT_WAS_NOT_RELATED_TO_A_HALT_OF_THE_RELATED_SECURITY");

        field = new Field(330, "BuyVolume", "QTY");
        nameFieldMap.put("BuyVolume", field);

        field = new Field(331, "SellVolume", "QTY");
        nameFieldMap.put("SellVolume", field);

        field = new Field(332, "HighPx", "PRICE");
        nameFieldMap.put("HighPx", field);

        field = new Field(333, "LowPx", "PRICE");
        nameFieldMap.put("LowPx", field);

        // Adjustment codes "1" to "3" describe the kind of correction applied to market data.
        field = new Field(334, "Adjustment", "INT");
        nameFieldMap.put("Adjustment", field);
        field.addValue("1", "CANCEL");
        field.addValue("2", "ERROR");
        field.addValue("3", "CORRECTION");

        field = new Field(335, "TradSesReqID", "STRING");
        nameFieldMap.put("TradSesReqID", field);

        field = new Field(336, "TradingSessionID", "STRING");
        nameFieldMap.put("TradingSessionID", field);

        field = new Field(337, "ContraTrader", "STRING");
        nameFieldMap.put("ContraTrader", field);

        // TradSesMethod, TradSesMode (339) and TradSesStatus (340) each use small INT codes
        // starting at "1".
        field = new Field(338, "TradSesMethod", "INT");
        nameFieldMap.put("TradSesMethod", field);
        field.addValue("1", "ELECTRONIC");
        field.addValue("2", "OPEN_OUTCRY");
        field.addValue("3", "TWO_PARTY");

        field = new Field(339, "TradSesMode", "INT");
        nameFieldMap.put("TradSesMode", field);
        field.addValue("1", "TESTING");
        field.addValue("2", "SIMULATED");
        field.addValue("3", "PRODUCTION");

        field = new Field(340, "TradSesStatus", "INT");
        nameFieldMap.put("TradSesStatus", field);
        field.addValue("1", "HALTED");
        field.addValue("2", "OPEN");
        field.addValue("3", "CLOSED");
        field.addValue("4", "PREOPEN");
        field.addValue("5", "PRECLOSE");

        // The five TradSes*Time fields mark the phases of one trading session in UTC. They run
        // from start through open, pre-close and close to end.
        field = new Field(341, "TradSesStartTime", "UTCTIMESTAMP");
        nameFieldMap.put("TradSesStartTime", field);

        field = new Field(342, "TradSesOpenTime", "UTCTIMESTAMP");
        nameFieldMap.put("TradSesOpenTime", field);

        field = new Field(343, "TradSesPreCloseTime", "UTCTIMESTAMP");
        nameFieldMap.put("TradSesPreCloseTime", field);

        field = new Field(344, "TradSesCloseTime", "UTCTIMESTAMP");
        nameFieldMap.put("TradSesCloseTime", field);

        field = new Field(345, "TradSesEndTime", "UTCTIMESTAMP");
        nameFieldMap.put("TradSesEndTime", field);

        field = new Field(346, "NumberOfOrders", "INT");
        nameFieldMap.put("NumberOfOrders", field);

        field = new Field(347, "MessageEncoding", "STRING");
        nameFieldMap.put("MessageEncoding", field);

        // Each Encoded*Len INT from here to 365 gives the byte count of the DATA field after it.
        // The encoded text uses the character set named in MessageEncoding (347), so the count is
        // in bytes, not characters. "café" in UTF-8 is 4 characters but 5 bytes, so its length
        // field must say 5.
        field = new Field(348, "EncodedIssuerLen", "INT");
        nameFieldMap.put("EncodedIssuerLen", field);

        field = new Field(349, "EncodedIssuer", "DATA");
        nameFieldMap.put("EncodedIssuer", field);

        field = new Field(350, "EncodedSecurityDescLen", "INT");
        nameFieldMap.put("EncodedSecurityDescLen", field);

        field = new Field(351, "EncodedSecurityDesc", "DATA");
        nameFieldMap.put("EncodedSecurityDesc", field);

        field = new Field(352, "EncodedListExecInstLen", "INT");
        nameFieldMap.put("EncodedListExecInstLen", field);

        field = new Field(353, "EncodedListExecInst", "DATA");
        nameFieldMap.put("EncodedListExecInst", field);

        field = new Field(354, "EncodedTextLen", "INT");
        nameFieldMap.put("EncodedTextLen", field);

        field = new Field(355, "EncodedText", "DATA");
        nameFieldMap.put("EncodedText", field);

        field = new Field(356, "EncodedSubjectLen", "INT");
        nameFieldMap.put("EncodedSubjectLen", field);

        field = new Field(357, "EncodedSubject", "DATA");
        nameFieldMap.put("EncodedSubject", field);

        field = new Field(358, "EncodedHeadlineLen", "INT");
        nameFieldMap.put("EncodedHeadlineLen", field);

        field = new Field(359, "EncodedHeadline", "DATA");
        nameFieldMap.put("EncodedHeadline", field);

        field = new Field(360, "EncodedAllocTextLen", "INT");
        nameFieldMap.put("EncodedAllocTextLen", field);

        field = new Field(361, "EncodedAllocText", "DATA");
        nameFieldMap.put("EncodedAllocText", field);

        field = new Field(362, "EncodedUnderlyingIssuerLen", "INT");
        nameFieldMap.put("EncodedUnderlyingIssuerLen", field);

        field = new Field(363, "EncodedUnderlyingIssuer", "DATA");
        nameFieldMap.put("EncodedUnderlyingIssuer", field);

        field = new Field(364, "EncodedUnderlyingSecurityDescLen", "INT");
        nameFieldMap.put("EncodedUnderlyingSecurityDescLen", field);

        field = new Field(365, "EncodedUnderlyingSecurityDesc", "DATA");
        nameFieldMap.put("EncodedUnderlyingSecurityDesc", field);

        // AllocPrice is a PRICE, like AvgPx (6).
        field = new Field(366, "AllocPrice", "PRICE");
        nameFieldMap.put("AllocPrice", field);

        // QuoteSetValidUntilTime is a UTC timestamp, like ValidUntilTime (62).
        field = new Field(367, "QuoteSetValidUntilTime", "UTCTIMESTAMP");
        nameFieldMap.put("QuoteSetValidUntilTime", field);

        // Quote entries carry their own reject reason, separate from QuoteRejectReason (300), and
        // a code is read only against the field it arrived in.
        field = new Field(368, "QuoteEntryRejectReason", "INT");
        nameFieldMap.put("QuoteEntryRejectReason", field);
        field.addValue("1", "UNKNOWN_SYMBOL");
        field.addValue("2", "EXCHANGE");
        field.addValue("3", "QUOTE_EXCEEDS_LIMIT");
        field.addValue("4", "TOO_LATE_TO_ENTER");
        field.addValue("5", "UNKNOWN_QUOTE");
        field.addValue("6", "DUPLICATE_QUOTE");
        field.addValue("7", "INVALID_BIDASK_SPREAD");
        field.addValue("8", "INVALID_PRICE");
        field.addValue("9", "NOT_AUTHORIZED_TO_QUOTE_SECURITY");

        // LastMsgSeqNumProcessed holds a MsgSeqNum (34) value from the other side. It is an INT
        // like the other sequence number fields.
        field = new Field(369, "LastMsgSeqNumProcessed", "INT");
        nameFieldMap.put("LastMsgSeqNumProcessed", field);

        field = new Field(370, "OnBehalfOfSendingTime", "UTCTIMESTAMP");
        nameFieldMap.put("OnBehalfOfSendingTime", field);

        // RefTagID holds the tag number of another field, such as 44 for Price. It therefore
        // resolves against the numeric tags given to the Field constructors in this catalog, not
        // against the names.
        field = new Field(371, "RefTagID", "INT");
        nameFieldMap.put("RefTagID", field);

        field = new Field(372, "RefMsgType", "STRING");
        nameFieldMap.put("RefMsgType", field);

        // SessionRejectReason codes run from "0" upward and include two-character codes.
        field = new Field(373, "SessionRejectReason", "INT");
        nameFieldMap.put("SessionRejectReason", field);
        field.addValue("0", "INVALID_TAG_NUMBER");
        field.addValue("1", "REQUIRED_TAG_MISSING");
        field.addValue("2", "TAG_NOT_DEFINED_FOR_THIS_MESSAGE_TYPE");
        field.addValue("3", "UNDEFINED_TAG");
        field.addValue("4", "TAG_SPECIFIED_WITHOUT_A_VALUE");
        field.addValue("5", "VALUE_IS_INCORRECT");
        field.addValue("6", "INCORRECT_DATA_FORMAT_FOR_VALUE");
        field.addValue("7", "DECRYPTION_PROBLEM");
        field.addValue("8", "SIGNATURE_PROBLEM");
        field.addValue("9", "COMPID_PROBLEM");
        field.addValue("10", "SENDINGTIME_ACCURACY_PROBLEM");
        field.addValue("11", "E");

        field = new Field(374, "BidRequestTransType", "CHAR");
        nameFieldMap.put("BidRequestTransType", field);
        field.addValue("N", "NEW");
        field.addValue("C", "CANCEL");

        field = new Field(375, "ContraBroker", "STRING");
        nameFieldMap.put("ContraBroker", field);

        field = new Field(376, "ComplianceID", "STRING");
        nameFieldMap.put("ComplianceID", field);

        field = new Field(377, "SolicitedFlag", "BOOLEAN");
        nameFieldMap.put("SolicitedFlag", field);
        field.addValue("Y", "WAS_SOLCITIED");
        field.addValue("N", "WAS_NOT_SOLICITED");

        // Codes "0" to "5" explain why an execution report restates an order.
        field = new Field(378, "ExecRestatementReason", "INT");
        nameFieldMap.put("ExecRestatementReason", field);
        field.addValue("0", "GT_CORPORATE_ACTION");
        field.addValue("1", "GT_RENEWAL_RESTATEMENT");
        field.addValue("2", "VERBAL_CHANGE");
        field.addValue("3", "REPRICING_OF_ORDER");
        field.addValue("4", "BROKER_OPTION");
        field.addValue("5", "PARTIAL_DECLINE_OF_ORDERQTY");

        field = new Field(379, "BusinessRejectRefID", "STRING");
        nameFieldMap.put("BusinessRejectRefID", field);

        // Codes "0" to "5" give the reason for a business-level reject, which is separate from a
        // session-level reject.
        field = new Field(380, "BusinessRejectReason", "INT");
        nameFieldMap.put("BusinessRejectReason", field);
        field.addValue("0", "OTHER");
        field.addValue("1", "UNKOWN_ID");
        field.addValue("2", "UNKNOWN_SECURITY");
        field.addValue("3", "UNSUPPORTED_MESSAGE_TYPE");
        field.addValue("4", "APPLICATION_NOT_AVAILABLE");
        field.addValue("5", "CONDITIONALLY_REQUIRED_FIELD_MISSING");

        field = new Field(381, "GrossTradeAmt", "AMT");
        nameFieldMap.put("GrossTradeAmt", field);

        field = new Field(382, "NoContraBrokers", "INT");
        nameFieldMap.put("NoContraBrokers", field);

        field = new Field(383, "MaxMessageSize", "INT");
        nameFieldMap.put("MaxMessageSize", field);

        field = new Field(384, "NoMsgTypes", "INT");
        nameFieldMap.put("NoMsgTypes", field);

        // MsgDirection tells whether each entry in the NoMsgTypes (384) group is a message type
        // the sender sends or receives.
        field = new Field(385, "MsgDirection", "CHAR");
        nameFieldMap.put("MsgDirection", field);
        field.addValue("S", "SEND");
        field.addValue("R", "RECEIVE");

        field = new Field(386, "NoTradingSessions", "INT");
        nameFieldMap.put("NoTradingSessions", field);

        field = new Field(387, "TotalVolumeTraded", "QTY");
        nameFieldMap.put("TotalVolumeTraded", field);

        field = new Field(388, "DiscretionInst", "CHAR");
        nameFieldMap.put("DiscretionInst", field);
        field.addValue("0", "RELATED_TO_DISPLAYED_PRICE");
        field.addValue("1", "RELATED_TO_MARKET_PRICE");
        field.addValue("2", "RELATED_TO_PRIMARY_PRICE");
        field.addValue("3", "RELATED_TO_LOCAL_PRIMARY_PRICE");
        field.addValue("4", "RELATED_TO_MIDPOINT_PRICE");
        field.addValue("5", "RELATED_TO_LAST_TRADE_PRICE");

        // DiscretionOffset is added to the reference price chosen by DiscretionInst (388). With
        // "0" (displayed price) at 10.00 and an offset of 0.05, the order may trade up to 10.05. A
        // PRICEOFFSET may be negative.
        field = new Field(389, "DiscretionOffset", "PRICEOFFSET");
        nameFieldMap.put("DiscretionOffset", field);

        field = new Field(390, "BidID", "STRING");
        nameFieldMap.put("BidID", field);

        field = new Field(391, "ClientBidID", "STRING");
        nameFieldMap.put("ClientBidID", field);

        field = new Field(392, "ListName", "STRING");
        nameFieldMap.put("ListName", field);

        field = new Field(393, "TotalNumSecurities", "INT");
        nameFieldMap.put("TotalNumSecurities", field);

        // BidType is an INT with no codes registered.
        field = new Field(394, "BidType", "INT");
        nameFieldMap.put("BidType", field);

        field = new Field(395, "NumTickets", "INT");
        nameFieldMap.put("NumTickets", field);

        // SideValue1 and SideValue2 are AMT values whose meaning depends on SideValueInd (401).
        field = new Field(396, "SideValue1", "AMT");
        nameFieldMap.put("SideValue1", field);

        field = new Field(397, "SideValue2", "AMT");
        nameFieldMap.put("SideValue2", field);

        field = new Field(398, "NoBidDescriptors", "INT");
        nameFieldMap.put("NoBidDescriptors", field);

        field = new Field(399, "BidDescriptorType", "INT");
        nameFieldMap.put("BidDescriptorType", field);

        field = new Field(400, "BidDescriptor", "STRING");
        nameFieldMap.put("BidDescriptor", field);

        field = new Field(401, "SideValueInd", "INT");
        nameFieldMap.put("SideValueInd", field);

        field = new Field(402, "LiquidityPctLow", "FLOAT");
        nameFieldMap.put("LiquidityPctLow", field);

        field = new Field(403, "LiquidityPctHigh", "FLOAT");
        nameFieldMap.put("LiquidityPctHigh", field);

        field = new Field(404, "LiquidityValue", "AMT");
        nameFieldMap.put("LiquidityValue", field);

        field = new Field(405, "EFPTrackingError", "FLOAT");
        nameFieldMap.put("EFPTrackingError", field);

        field = new Field(406, "FairValue", "AMT");
        nameFieldMap.put("FairValue", field);

        field = new Field(407, "OutsideIndexPct", "FLOAT");
        nameFieldMap.put("OutsideIndexPct", field);

        field = new Field(408, "ValueOfFutures", "AMT");
        nameFieldMap.put("ValueOfFutures", field);

        field = new Field(409, "LiquidityIndType", "INT");
        nameFieldMap.put("LiquidityIndType", field);

        field = new Field(410, "WtAverageLiquidity", "FLOAT");
        nameFieldMap.put("WtAverageLiquidity", field);

        // The names here are TRUE and FALSE, while other BOOLEAN fields name their Y/N codes by
        // meaning. Nothing should rely on a BOOLEAN field's names being the same across fields.
        field = new Field(411, "ExchangeForPhysical", "BOOLEAN");
        nameFieldMap.put("ExchangeForPhysical", field);
        field.addValue("Y", "TRUE");
        field.addValue("N", "FALSE");

        field = new Field(412, "OutMainCntryUIndex", "AMT");
        nameFieldMap.put("OutMainCntryUIndex", field);

        field = new Field(413, "CrossPercent", "FLOAT");
        nameFieldMap.put("CrossPercent", field);

        field = new Field(414, "ProgRptReqs", "INT");
        nameFieldMap.put("ProgRptReqs", field);

        field = new Field(415, "ProgPeriodInterval", "INT");
        nameFieldMap.put("ProgPeriodInterval", field);

        field = new Field(416, "IncTaxInd", "INT");
        nameFieldMap.put("IncTaxInd", field);

        field = new Field(417, "NumBidders", "INT");
        nameFieldMap.put("NumBidders", field);

        // TradeType and BasisPxType (419) are CHAR fields with no codes registered.
        field = new Field(418, "TradeType", "CHAR");
        nameFieldMap.put("TradeType", field);

        field = new Field(419, "BasisPxType", "CHAR");
        nameFieldMap.put("BasisPxType", field);

        field = new Field(420, "NoBidComponents", "INT");
        nameFieldMap.put("NoBidComponents", field);

        field = new Field(421, "Country", "STRING");
        nameFieldMap.put("Country", field);

        field = new Field(422, "TotNoStrikes", "INT");
        nameFieldMap.put("TotNoStrikes", field);

        // The codes are strings even though the field is INT, and they are registered in string
        // order ("1", "10", "11", "2", ...), not numeric order. The same holds for Product (460),
        // InstrAttribType (871), PartyRole (452), PartySubIDType (803) and ClearingInstruction
        // (577). A value of "01" matches code "1" only if whatever looks it up first normalises
        // the number.
        field = new Field(423, "PriceType", "INT");
        nameFieldMap.put("PriceType", field);
        field.addValue("1", "PCT");
        field.addValue("10", "FIXEDCABINETTRADEPRICE");
        field.addValue("11", "VARIABLECABINETTRADEPRICE");
        field.addValue("2", "CPS");
        field.addValue("3", "ABS");
        field.addValue("4", "DISCOUNT");
        field.addValue("5", "PREMIUM");
        field.addValue("6", "SPREAD");
        field.addValue("7", "TEDPRICE");
        field.addValue("8", "TEDYIELD");
        field.addValue("9", "YIELD");

        field = new Field(424, "DayOrderQty", "QTY");
        nameFieldMap.put("DayOrderQty", field);

        field = new Field(425, "DayCumQty", "QTY");
        nameFieldMap.put("DayCumQty", field);

        field = new Field(426, "DayAvgPx", "PRICE");
        nameFieldMap.put("DayAvgPx", field);

        // GTBookingInst governs how executions of an order lasting more than one day are booked.
        // "1" waits until the order is filled or expires.
        field = new Field(427, "GTBookingInst", "INT");
        nameFieldMap.put("GTBookingInst", field);
        field.addValue("0", "BOOK_OUT_ALL_TRADES_ON_DAY_OF_EXECUTION");
        field.addValue("1", "ACCUMULATE_EXECUTIONS_UNTIL_ORDER_IS_FILLED_OR_EXPIRES");
        field.addValue("2", "ACCUMULATE_UNTIL_VERBALLY_NOTIFIED_OTHERWISE");

        field = new Field(428, "NoStrikes", "INT");
        nameFieldMap.put("NoStrikes", field);

        field = new Field(429, "ListStatusType", "INT");
        nameFieldMap.put("ListStatusType", field);

        field = new Field(430, "NetGrossInd", "INT");
        nameFieldMap.put("NetGrossInd", field);

        field = new Field(431, "ListOrderStatus", "INT");
        nameFieldMap.put("ListOrderStatus", field);

        // ExpireDate is a local-market date, while ExpireTime (126) is a UTC timestamp. Code that
        // compares an order's expiry with the current time must know which of the two was sent.
        field = new Field(432, "ExpireDate", "LOCALMKTDATE");
        nameFieldMap.put("ExpireDate", field);

        field = new Field(433, "ListExecInstType", "CHAR");
        nameFieldMap.put("ListExecInstType", field);

        field = new Field(434, "CxlRejResponseTo", "CHAR");
        nameFieldMap.put("CxlRejResponseTo", field);

        field = new Field(435, "UnderlyingCouponRate", "FLOAT");
        nameFieldMap.put("UnderlyingCouponRate", field);

        field = new Field(436, "UnderlyingContractMultiplier", "FLOAT");
        nameFieldMap.put("UnderlyingContractMultiplier", field);

        field = new Field(437, "ContraTradeQty", "QTY");
        nameFieldMap.put("ContraTradeQty", field);

        field = new Field(438, "ContraTradeTime", "UTCTIMESTAMP");
        nameFieldMap.put("ContraTradeTime", field);

        field = new Field(439, "ClearingFirm", "STRING");
        nameFieldMap.put("ClearingFirm", field);

        field = new Field(440, "ClearingAccount", "STRING");
        nameFieldMap.put("ClearingAccount", field);

        field = new Field(441, "LiquidityNumSecurities", "INT");
        nameFieldMap.put("LiquidityNumSecurities", field);

        field = new Field(442, "MultiLegReportingType", "CHAR");
        nameFieldMap.put("MultiLegReportingType", field);

        field = new Field(443, "StrikeTime", "UTCTIMESTAMP");
        nameFieldMap.put("StrikeTime", field);

        field = new Field(444, "ListStatusText", "STRING");
        nameFieldMap.put("ListStatusText", field);

        field = new Field(445, "EncodedListStatusTextLen", "INT");
        nameFieldMap.put("EncodedListStatusTextLen", field);

        field = new Field(446, "EncodedListStatusText", "DATA");
        nameFieldMap.put("EncodedListStatusText", field);

        // From here on, tag numbers no longer follow the order of the method (935, 933, 936, 930,
        // ...), and the section headings above no longer describe the tags that follow. A field's
        // tag comes only from its constructor argument, so place any new entry by its name and
        // tag, not by its position.
        field = new Field(935, "NetworkRequestType", "INT");
        nameFieldMap.put("NetworkRequestType", field);
        // The codes are powers of two: 1, 2, 4 and 8. A value that combines them, such as 3, has
        // no entry of its own and would have to be split into its bits before lookup.
        field.addValue("1", "SNAPSHOT");
        field.addValue("2", "SUBSCRIBE");
        field.addValue("4", "STOPSUBSCRIBING");
        field.addValue("8", "LEVELOFDETAIL");

        field = new Field(933, "NetworkRequestID", "STRING");
        nameFieldMap.put("NetworkRequestID", field);

        // NoCompIDs is typed NUMINGROUP. Earlier repeating-group counters such as NoOrders (73),
        // NoAllocs (78), NoRelatedSym (146) and NoMDEntries (268) are typed INT. Code that finds
        // group counters by type has to look for both.
        field = new Field(936, "NoCompIDs", "NUMINGROUP");
        nameFieldMap.put("NoCompIDs", field);

        field = new Field(930, "RefCompID", "STRING");
        nameFieldMap.put("RefCompID", field);

        field = new Field(931, "RefSubID", "STRING");
        nameFieldMap.put("RefSubID", field);

        field = new Field(937, "NetworkStatusResponseType", "INT");
        nameFieldMap.put("NetworkStatusResponseType", field);
        field.addValue("1", "FULL");
        field.addValue("2", "INCREMENTALUPDATE");

        field = new Field(932, "NetworkResponseID", "STRING");
        nameFieldMap.put("NetworkResponseID", field);

        field = new Field(934, "LastNetworkResponseID", "STRING");
        nameFieldMap.put("LastNetworkResponseID", field);

        // StatusValue codes "2" and "3" both mean not connected. They differ only in whether the
        // link is expected to come back up.
        field = new Field(928, "StatusValue", "INT");
        nameFieldMap.put("StatusValue", field);
        field.addValue("1", "CONNECTED");
        field.addValue("2", "NOTCONNECTEDDOWNEXPECTEDUP");
        field.addValue("3", "NOTCONNECTEDDOWNEXPECTEDDOWN");
        field.addValue("4", "INPROCESS");

        // StatusText is free text that accompanies StatusValue (928).
        field = new Field(929, "StatusText", "STRING");
        nameFieldMap.put("StatusText", field);

        field = new Field(755, "AllocReportID", "STRING");
        nameFieldMap.put("AllocReportID", field);

        field = new Field(795, "AllocReportRefID", "STRING");
        nameFieldMap.put("AllocReportRefID", field);

        // Code "99" stands for all other reasons. Codes "3" to "98" are not registered.
        field = new Field(796, "AllocCancReplaceReason", "INT");
        nameFieldMap.put("AllocCancReplaceReason", field);
        field.addValue("1", "ORIGINALDETAILSINCORRECT");
        field.addValue("2", "CHANGEINUNDERLYINGORDERDETAILS");
        field.addValue("99", "OTHER");

        field = new Field(793, "SecondaryAllocID", "STRING");
        nameFieldMap.put("SecondaryAllocID", field);

        // AllocReportType codes are not contiguous. Only "3", "4", "5" and "8" are registered.
        field = new Field(794, "AllocReportType", "INT");
        nameFieldMap.put("AllocReportType", field);
        field.addValue("3", "SELLSIDECALCULATEDUSINGPRELIMINARY");
        field.addValue("4", "SELLSIDECALCULATEDWITHOUTPRELIMINARY");
        field.addValue("5", "WAREHOUSERECAP");
        field.addValue("8", "REQUESTTOINTERMEDIARY");

        // AllocIntermedReqType codes run "1" to "6". "5" and "6" reject at block and account level
        // respectively.
        field = new Field(808, "AllocIntermedReqType", "INT");
        nameFieldMap.put("AllocIntermedReqType", field);
        field.addValue("1", "PENDINGACCEPT");
        field.addValue("2", "PENDINGRELEASE");
        field.addValue("3", "PENDINGREVERSAL");
        field.addValue("4", "ACCEPT");
        field.addValue("5", "BLOCKLEVELREJECT");
        field.addValue("6", "ACCOUNTLEVELREJECT");

        field = new Field(466, "BookingRefID", "STRING");
        nameFieldMap.put("BookingRefID", field);

        // "0" leaves the order list unspecified, and "1" means NoOrders (73) lists the orders
        // explicitly.
        field = new Field(857, "AllocNoOrdersType", "INT");
        nameFieldMap.put("AllocNoOrdersType", field);
        field.addValue("0", "NOTSPECIFIED");
        field.addValue("1", "EXPLICITLISTPROVIDED");

        field = new Field(526, "SecondaryClOrdID", "STRING");
        nameFieldMap.put("SecondaryClOrdID", field);

        // This is a group counter followed by its member fields: ID, source, role, and a nested
        // sub-ID counter. Tags are not in numeric order here: NoNested2PartySubIDs (806) is
        // registered between 759 and 760.
        field = new Field(756, "NoNested2PartyIDs", "NUMINGROUP");
        nameFieldMap.put("NoNested2PartyIDs", field);

        field = new Field(757, "Nested2PartyID", "STRING");
        nameFieldMap.put("Nested2PartyID", field);

        field = new Field(758, "Nested2PartyIDSource", "CHAR");
        nameFieldMap.put("Nested2PartyIDSource", field);

        field = new Field(759, "Nested2PartyRole", "INT");
        nameFieldMap.put("Nested2PartyRole", field);

        field = new Field(806, "NoNested2PartySubIDs", "NUMINGROUP");
        nameFieldMap.put("NoNested2PartySubIDs", field);

        field = new Field(760, "Nested2PartySubID", "STRING");
        nameFieldMap.put("Nested2PartySubID", field);

        field = new Field(807, "Nested2PartySubIDType", "INT");
        nameFieldMap.put("Nested2PartySubIDType", field);

        field = new Field(799, "OrderAvgPx", "PRICE");
        nameFieldMap.put("OrderAvgPx", field);

        field = new Field(800, "OrderBookingQty", "QTY");
        nameFieldMap.put("OrderBookingQty", field);

        field = new Field(527, "SecondaryExecID", "STRING");
        nameFieldMap.put("SecondaryExecID", field);

        field = new Field(669, "LastParPx", "PRICE");
        nameFieldMap.put("LastParPx", field);

        // PreviouslyReported registers N before Y, but lookups are by code, so the order here does
        // not matter to callers.
        field = new Field(570, "PreviouslyReported", "BOOLEAN");
        nameFieldMap.put("PreviouslyReported", field);
        field.addValue("N", "NO");
        field.addValue("Y", "YES");

        field = new Field(700, "ReversalIndicator", "BOOLEAN");
        nameFieldMap.put("ReversalIndicator", field);

        // Codes are up to five characters long ("ACTM1"), and some names are far longer than any
        // other in this catalog. Any code that sizes or displays names has to allow for that.
        field = new Field(574, "MatchType", "STRING");
        nameFieldMap.put("MatchType", field);
        field.addValue("A1", "EXACTMATCHONTRADEDATESTOCKSYMBOLQUANTITYPRICETRADETYPEANDSPECIALTRADEINDICATORPLUSFOURBADGESANDEXECUTIONTIME");
        field.addValue("A2", "EXACTMATCHONTRADEDATESTOCKSYMBOLQUANTITYPRICETRADETYPEANDSPECIALTRADEINDICATORPLUSFOURBADGES");
        field.addValue("A3", "EXACTMATCHONTRADEDATESTOCKSYMBOLQUANTITYPRICETRADETYPEANDSPECIALTRADEINDICATORPLUSTWOBADGESANDEXECUTIONTIME");
        field.addValue("A4", "EXACTMATCHONTRADEDATESTOCKSYMBOLQUANTITYPRICETRADETYPEANDSPECIALTRADEINDICATORPLUSTWOBADGES");
        field.addValue("A5", "EXACTMATCHONTRADEDATESTOCKSYMBOLQUANTITYPRICETRADETYPEANDSPECIALTRADEINDICATORPLUSEXECUTIONTIME");
        field.addValue("ACTM1", "NASDAQACTM1MATCH");
        field.addValue("ACTM2", "NASDAQACTM2MATCH");
        field.addValue("ACTM3", "NASDAQACTACCEPTEDTRADE");
        field.addValue("ACTM4", "NASDAQACTDEFAULTTRADE");
        field.addValue("ACTM5", "NASDAQACTDEFAULTAFTERM2");
        field.addValue("ACTM6", "NASDAQACTM6MATCH");
        field.addValue("ACTMT", "NASDAQNONACT");
        field.addValue("AQ", "COMPAREDRECORDSRESULTINGFROMSTAMPEDADVISORIESORSPECIALISTACCEPTSPAIROFFS");
        field.addValue("M1", "EXACTMATCHONTRADEDATESTOCKSYMBOLQUANTITYPRICETRADETYPEANDSPECIALTRADEINDICATORMINUSBADGESANDTIMES");
        field.addValue("M2", "SUMMARIZEDMATCHMINUSBADGESANDTIMES");
        field.addValue("MT", "OCSLOCKEDIN");
        field.addValue("S1", "SUMMARIZEDMATCHUSINGA1");
        field.addValue("S2", "SUMMARIZEDMATCHUSINGA2");
        field.addValue("S3", "SUMMARIZEDMATCHUSINGA3");
        field.addValue("S4", "SUMMARIZEDMATCHUSINGA4");
        field.addValue("S5", "SUMMARIZEDMATCHUSINGA5");

        // This starts a group of alternative security identifiers. Each SecurityAltID (455) is
        // paired with its own SecurityAltIDSource (456).
        field = new Field(454, "NoSecurityAltID", "NUMINGROUP");
        nameFieldMap.put("NoSecurityAltID", field);

        field = new Field(455, "SecurityAltID", "STRING");
        nameFieldMap.put("SecurityAltID", field);

        field = new Field(456, "SecurityAltIDSource", "STRING");
        nameFieldMap.put("SecurityAltIDSource", field);

        // Product codes follow string order: "1", "10" to "13", then "2" to "9".
        field = new Field(460, "Product", "INT");
        nameFieldMap.put("Product", field);
        field.addValue("1", "AGENCY");
        field.addValue("10", "MORTGAGE");
        field.addValue("11", "MUNICIPAL");
        field.addValue("12", "OTHER");
        field.addValue("13", "FINANCING");
        field.addValue("2", "COMMODITY");
        field.addValue("3", "CORPORATE");
        field.addValue("4", "CURRENCY");
        field.addValue("5", "EQUITY");
        field.addValue("6", "GOVERNMENT");
        field.addValue("7", "INDEX");
        field.addValue("8", "LOAN");
        field.addValue("9", "MONEYMARKET");

        // CFICode is a STRING with no codes registered here.
        field = new Field(461, "CFICode", "STRING");
        nameFieldMap.put("CFICode", field);

        // SecuritySubType refines SecurityType (167) and has no codes of its own here.
        field = new Field(762, "SecuritySubType", "STRING");
        nameFieldMap.put("SecuritySubType", field);

        field = new Field(541, "MaturityDate", "LOCALMKTDATE");
        nameFieldMap.put("MaturityDate", field);

        field = new Field(224, "CouponPaymentDate", "LOCALMKTDATE");
        nameFieldMap.put("CouponPaymentDate", field);

        field = new Field(225, "IssueDate", "LOCALMKTDATE");
        nameFieldMap.put("IssueDate", field);

        field = new Field(239, "RepoCollateralSecurityType", "INT");
        nameFieldMap.put("RepoCollateralSecurityType", field);

        field = new Field(226, "RepurchaseTerm", "INT");
        nameFieldMap.put("RepurchaseTerm", field);

        // PERCENTAGE values are fractions: 0.05 means 5 percent, so a repo rate of 5 percent is
        // carried as 0.05, not as 5. The same applies to Yield (236), MarginRatio (898), PctAtRisk
        // (869) and the Leg and Underlying rates.
        field = new Field(227, "RepurchaseRate", "PERCENTAGE");
        nameFieldMap.put("RepurchaseRate", field);

        field = new Field(228, "Factor", "FLOAT");
        nameFieldMap.put("Factor", field);

        field = new Field(255, "CreditRating", "STRING");
        nameFieldMap.put("CreditRating", field);

        field = new Field(543, "InstrRegistry", "STRING");
        nameFieldMap.put("InstrRegistry", field);
        // InstrRegistry codes "BIC", "ISO" and "ZZ" name where the instrument is registered.
        field.addValue("BIC", "CUSTODIAN");
        field.addValue("ISO", "COUNTRY");
        field.addValue("ZZ", "PHYSICAL");

        // COUNTRY values are two-letter ISO 3166 codes, such as "GB". CURRENCY values, as in tag
        // 15, are three-letter ISO 4217 codes, such as "USD".
        field = new Field(470, "CountryOfIssue", "COUNTRY");
        nameFieldMap.put("CountryOfIssue", field);

        field = new Field(471, "StateOrProvinceOfIssue", "STRING");
        nameFieldMap.put("StateOrProvinceOfIssue", field);

        field = new Field(472, "LocaleOfIssue", "STRING");
        nameFieldMap.put("LocaleOfIssue", field);

        field = new Field(240, "RedemptionDate", "LOCALMKTDATE");
        nameFieldMap.put("RedemptionDate", field);

        field = new Field(947, "StrikeCurrency", "CURRENCY");
        nameFieldMap.put("StrikeCurrency", field);

        // Pool is a free STRING with no codes here.
        field = new Field(691, "Pool", "STRING");
        nameFieldMap.put("Pool", field);

        // ContractSettlMonth uses the MONTHYEAR type, like MaturityMonthYear (200).
        field = new Field(667, "ContractSettlMonth", "MONTHYEAR");
        nameFieldMap.put("ContractSettlMonth", field);

        // Names here begin with digits ("3A3", "42"), as do several ClearingFeeIndicator (635)
        // names such as "1STYEARDELEGATE" and "106H106J". Symbolic names are plain strings, not
        // identifiers, so nothing built from them can assume they start with a letter.
        field = new Field(875, "CPProgram", "INT");
        nameFieldMap.put("CPProgram", field);
        field.addValue("1", "3A3");
        field.addValue("2", "42");
        field.addValue("99", "OTHER");

        // CPRegType is a free STRING with no codes, unlike CPProgram (875) above.
        field = new Field(876, "CPRegType", "STRING");
        nameFieldMap.put("CPRegType", field);

        field = new Field(864, "NoEvents", "NUMINGROUP");
        nameFieldMap.put("NoEvents", field);

        // "99" (OTHER) follows "4", and the codes between them are not registered, so a received
        // "5" has no name here.
        field = new Field(865, "EventType", "INT");
        nameFieldMap.put("EventType", field);
        field.addValue("1", "PUT");
        field.addValue("2", "CALL");
        field.addValue("3", "TENDER");
        field.addValue("4", "SINKINGFUNDCALL");
        field.addValue("99", "OTHER");

        field = new Field(866, "EventDate", "LOCALMKTDATE");
        nameFieldMap.put("EventDate", field);

        field = new Field(867, "EventPx", "PRICE");
        nameFieldMap.put("EventPx", field);

        field = new Field(868, "EventText", "STRING");
        nameFieldMap.put("EventText", field);

        // DatedDate and InterestAccrualDate (874) are local-market dates, like MaturityDate (541).
        field = new Field(873, "DatedDate", "LOCALMKTDATE");
        nameFieldMap.put("DatedDate", field);

        field = new Field(874, "InterestAccrualDate", "LOCALMKTDATE");
        nameFieldMap.put("InterestAccrualDate", field);

        // DeliveryForm "1" (book entry) and "2" (bearer) are the only registered codes.
        field = new Field(668, "DeliveryForm", "INT");
        nameFieldMap.put("DeliveryForm", field);
        field.addValue("1", "BOOKENTRY");
        field.addValue("2", "BEARER");

        field = new Field(869, "PctAtRisk", "PERCENTAGE");
        nameFieldMap.put("PctAtRisk", field);

        field = new Field(870, "NoInstrAttrib", "NUMINGROUP");
        nameFieldMap.put("NoInstrAttrib", field);

        // The codes are registered in string order, as in PriceType (423). Code "99" (TEXT) ends
        // the list.
        field = new Field(871, "InstrAttribType", "INT");
        nameFieldMap.put("InstrAttribType", field);
        field.addValue("1", "FLAT");
        field.addValue("10", "ORIGINALISSUEDISCOUNT");
        field.addValue("11", "CALLABLEPUTTABLE");
        field.addValue("12", "ESCROWEDTOMATURITY");
        field.addValue("13", "ESCROWEDTOREDEMPTIONDATE");
        field.addValue("14", "PREREFUNDED");
        field.addValue("15", "INDEFAULT");
        field.addValue("16", "UNRATED");
        field.addValue("17", "TAXABLE");
        field.addValue("18", "INDEXED");
        field.addValue("19", "SUBJECTTOALTERNATIVEMINIMUMTAX");
        field.addValue("2", "ZEROCOUPON");
        field.addValue("20", "ORIGINALISSUEDISCOUNTPRICE");
        field.addValue("21", "CALLABLEBELOWMATURITYVALUE");
        field.addValue("22", "CALLABLEWITHOUTNOTICEBYMAILTOHOLDERUNLESSREGISTERED");
        field.addValue("3", "INTERESTBEARING");
        field.addValue("4", "NOPERIODICPAYMENTS");
        field.addValue("5", "VARIABLERATE");
        field.addValue("6", "LESSFEEFORPUT");
        field.addValue("7", "STEPPEDCOUPON");
        field.addValue("8", "COUPONPERIOD");
        field.addValue("9", "WHENISSUED");
        field.addValue("99", "TEXT");

        field = new Field(872, "InstrAttribValue", "STRING");
        nameFieldMap.put("InstrAttribValue", field);

        field = new Field(913, "AgreementDesc", "STRING");
        nameFieldMap.put("AgreementDesc", field);

        field = new Field(914, "AgreementID", "STRING");
        nameFieldMap.put("AgreementID", field);

        field = new Field(915, "AgreementDate", "LOCALMKTDATE");
        nameFieldMap.put("AgreementDate", field);

        field = new Field(918, "AgreementCurrency", "CURRENCY");
        nameFieldMap.put("AgreementCurrency", field);

        // TerminationType "1" (overnight) and "4" (open) have no fixed term. "2" relies on EndDate
        // (917).
        field = new Field(788, "TerminationType", "INT");
        nameFieldMap.put("TerminationType", field);
        field.addValue("1", "OVERNIGHT");
        field.addValue("2", "TERM");
        field.addValue("3", "FLEXIBLE");
        field.addValue("4", "OPEN");

        field = new Field(916, "StartDate", "LOCALMKTDATE");
        nameFieldMap.put("StartDate", field);

        field = new Field(917, "EndDate", "LOCALMKTDATE");
        nameFieldMap.put("EndDate", field);

        // DeliveryType codes run "0" to "3". "0" (versus payment) is the only one where cash and
        // securities move against each other.
        field = new Field(919, "DeliveryType", "INT");
        nameFieldMap.put("DeliveryType", field);
        field.addValue("0", "VERSUSPAYMENT");
        field.addValue("1", "FREE");
        field.addValue("2", "TRIPARTY");
        field.addValue("3", "HOLDINCUSTODY");

        field = new Field(898, "MarginRatio", "PERCENTAGE");
        nameFieldMap.put("MarginRatio", field);

        // NoUnderlyings starts the underlying-instrument group. Every Underlying field from here
        // on has its own tag, separate from the matching top-level instrument field.
        field = new Field(711, "NoUnderlyings", "NUMINGROUP");
        nameFieldMap.put("NoUnderlyings", field);

        field = new Field(457, "NoUnderlyingSecurityAltID", "NUMINGROUP");
        nameFieldMap.put("NoUnderlyingSecurityAltID", field);

        field = new Field(458, "UnderlyingSecurityAltID", "STRING");
        nameFieldMap.put("UnderlyingSecurityAltID", field);

        field = new Field(459, "UnderlyingSecurityAltIDSource", "STRING");
        nameFieldMap.put("UnderlyingSecurityAltIDSource", field);

        field = new Field(462, "UnderlyingProduct", "INT");
        nameFieldMap.put("UnderlyingProduct", field);

        field = new Field(463, "UnderlyingCFICode", "STRING");
        nameFieldMap.put("UnderlyingCFICode", field);

        field = new Field(763, "UnderlyingSecuritySubType", "STRING");
        nameFieldMap.put("UnderlyingSecuritySubType", field);

        field = new Field(542, "UnderlyingMaturityDate", "LOCALMKTDATE");
        nameFieldMap.put("UnderlyingMaturityDate", field);

        field = new Field(241, "UnderlyingCouponPaymentDate", "LOCALMKTDATE");
        nameFieldMap.put("UnderlyingCouponPaymentDate", field);

        field = new Field(242, "UnderlyingIssueDate", "LOCALMKTDATE");
        nameFieldMap.put("UnderlyingIssueDate", field);

        field = new Field(243, "UnderlyingRepoCollateralSecurityType", "INT");
        nameFieldMap.put("UnderlyingRepoCollateralSecurityType", field);

        field = new Field(244, "UnderlyingRepurchaseTerm", "INT");
        nameFieldMap.put("UnderlyingRepurchaseTerm", field);

        field = new Field(245, "UnderlyingRepurchaseRate", "PERCENTAGE");
        nameFieldMap.put("UnderlyingRepurchaseRate", field);

        field = new Field(246, "UnderlyingFactor", "FLOAT");
        nameFieldMap.put("UnderlyingFactor", field);

        field = new Field(256, "UnderlyingCreditRating", "STRING");
        nameFieldMap.put("UnderlyingCreditRating", field);

        field = new Field(595, "UnderlyingInstrRegistry", "STRING");
        nameFieldMap.put("UnderlyingInstrRegistry", field);

        field = new Field(592, "UnderlyingCountryOfIssue", "COUNTRY");
        nameFieldMap.put("UnderlyingCountryOfIssue", field);

        field = new Field(593, "UnderlyingStateOrProvinceOfIssue", "STRING");
        nameFieldMap.put("UnderlyingStateOrProvinceOfIssue", field);

        field = new Field(594, "UnderlyingLocaleOfIssue", "STRING");
        nameFieldMap.put("UnderlyingLocaleOfIssue", field);

        field = new Field(247, "UnderlyingRedemptionDate", "LOCALMKTDATE");
        nameFieldMap.put("UnderlyingRedemptionDate", field);

        field = new Field(941, "UnderlyingStrikeCurrency", "CURRENCY");
        nameFieldMap.put("UnderlyingStrikeCurrency", field);

        field = new Field(877, "UnderlyingCPProgram", "STRING");
        nameFieldMap.put("UnderlyingCPProgram", field);

        field = new Field(878, "UnderlyingCPRegType", "STRING");
        nameFieldMap.put("UnderlyingCPRegType", field);

        field = new Field(879, "UnderlyingQty", "QTY");
        nameFieldMap.put("UnderlyingQty", field);

        field = new Field(810, "UnderlyingPx", "PRICE");
        nameFieldMap.put("UnderlyingPx", field);

        field = new Field(882, "UnderlyingDirtyPrice", "PRICE");
        nameFieldMap.put("UnderlyingDirtyPrice", field);

        field = new Field(883, "UnderlyingEndPrice", "PRICE");
        nameFieldMap.put("UnderlyingEndPrice", field);

        field = new Field(884, "UnderlyingStartValue", "AMT");
        nameFieldMap.put("UnderlyingStartValue", field);

        field = new Field(885, "UnderlyingCurrentValue", "AMT");
        nameFieldMap.put("UnderlyingCurrentValue", field);

        field = new Field(886, "UnderlyingEndValue", "AMT");
        nameFieldMap.put("UnderlyingEndValue", field);

        field = new Field(887, "NoUnderlyingStips", "NUMINGROUP");
        nameFieldMap.put("NoUnderlyingStips", field);

        field = new Field(888, "UnderlyingStipType", "STRING");
        nameFieldMap.put("UnderlyingStipType", field);

        field = new Field(889, "UnderlyingStipValue", "STRING");
        nameFieldMap.put("UnderlyingStipValue", field);

        // NoLegs starts the leg group. Each Leg field repeats an instrument field under a separate
        // tag, so LegSymbol is 600 while Symbol is 55.
        field = new Field(555, "NoLegs", "NUMINGROUP");
        nameFieldMap.put("NoLegs", field);

        field = new Field(600, "LegSymbol", "STRING");
        nameFieldMap.put("LegSymbol", field);

        field = new Field(601, "LegSymbolSfx", "STRING");
        nameFieldMap.put("LegSymbolSfx", field);

        field = new Field(602, "LegSecurityID", "STRING");
        nameFieldMap.put("LegSecurityID", field);

        field = new Field(603, "LegSecurityIDSource", "STRING");
        nameFieldMap.put("LegSecurityIDSource", field);

        // The Leg alternative-ID group follows, with LegSecurityAltID (605) paired with
        // LegSecurityAltIDSource (606).
        field = new Field(604, "NoLegSecurityAltID", "STRING");
        nameFieldMap.put("NoLegSecurityAltID", field);

        field = new Field(605, "LegSecurityAltID", "STRING");
        nameFieldMap.put("LegSecurityAltID", field);

        field = new Field(606, "LegSecurityAltIDSource", "STRING");
        nameFieldMap.put("LegSecurityAltIDSource", field);

        field = new Field(607, "LegProduct", "INT");
        nameFieldMap.put("LegProduct", field);

        field = new Field(608, "LegCFICode", "STRING");
        nameFieldMap.put("LegCFICode", field);

        field = new Field(609, "LegSecurityType", "STRING");
        nameFieldMap.put("LegSecurityType", field);

        field = new Field(764, "LegSecuritySubType", "STRING");
        nameFieldMap.put("LegSecuritySubType", field);

        field = new Field(610, "LegMaturityMonthYear", "MONTHYEAR");
        nameFieldMap.put("LegMaturityMonthYear", field);

        field = new Field(611, "LegMaturityDate", "LOCALMKTDATE");
        nameFieldMap.put("LegMaturityDate", field);

        field = new Field(248, "LegCouponPaymentDate", "LOCALMKTDATE");
        nameFieldMap.put("LegCouponPaymentDate", field);

        field = new Field(249, "LegIssueDate", "LOCALMKTDATE");
        nameFieldMap.put("LegIssueDate", field);

        field = new Field(250, "LegRepoCollateralSecurityType", "INT");
        nameFieldMap.put("LegRepoCollateralSecurityType", field);

        field = new Field(251, "LegRepurchaseTerm", "INT");
        nameFieldMap.put("LegRepurchaseTerm", field);

        field = new Field(252, "LegRepurchaseRate", "PERCENTAGE");
        nameFieldMap.put("LegRepurchaseRate", field);

        field = new Field(253, "LegFactor", "FLOAT");
        nameFieldMap.put("LegFactor", field);

        field = new Field(257, "LegCreditRating", "STRING");
        nameFieldMap.put("LegCreditRating", field);

        field = new Field(599, "LegInstrRegistry", "STRING");
        nameFieldMap.put("LegInstrRegistry", field);

        field = new Field(596, "LegCountryOfIssue", "COUNTRY");
        nameFieldMap.put("LegCountryOfIssue", field);

        field = new Field(597, "LegStateOrProvinceOfIssue", "STRING");
        nameFieldMap.put("LegStateOrProvinceOfIssue", field);

        field = new Field(598, "LegLocaleOfIssue", "STRING");
        nameFieldMap.put("LegLocaleOfIssue", field);

        field = new Field(254, "LegRedemptionDate", "LOCALMKTDATE");
        nameFieldMap.put("LegRedemptionDate", field);

        field = new Field(612, "LegStrikePrice", "PRICE");
        nameFieldMap.put("LegStrikePrice", field);

        field = new Field(942, "LegStrikeCurrency", "CURRENCY");
        nameFieldMap.put("LegStrikeCurrency", field);

        field = new Field(613, "LegOptAttribute", "CHAR");
        nameFieldMap.put("LegOptAttribute", field);

        field = new Field(614, "LegContractMultiplier", "FLOAT");
        nameFieldMap.put("LegContractMultiplier", field);

        field = new Field(615, "LegCouponRate", "PERCENTAGE");
        nameFieldMap.put("LegCouponRate", field);

        field = new Field(616, "LegSecurityExchange", "EXCHANGE");
        nameFieldMap.put("LegSecurityExchange", field);

        field = new Field(617, "LegIssuer", "STRING");
        nameFieldMap.put("LegIssuer", field);

        // EncodedLegIssuerLen and EncodedLegSecurityDescLen (621) are typed "LENGTH", while every
        // other length field in this catalog is typed "INT". Any code that recognises length
        // fields by their type string must accept both spellings.
        field = new Field(618, "EncodedLegIssuerLen", "LENGTH");
        nameFieldMap.put("EncodedLegIssuerLen", field);

        field = new Field(619, "EncodedLegIssuer", "DATA");
        nameFieldMap.put("EncodedLegIssuer", field);

        field = new Field(620, "LegSecurityDesc", "STRING");
        nameFieldMap.put("LegSecurityDesc", field);

        field = new Field(621, "EncodedLegSecurityDescLen", "LENGTH");
        nameFieldMap.put("EncodedLegSecurityDescLen", field);

        field = new Field(622, "EncodedLegSecurityDesc", "DATA");
        nameFieldMap.put("EncodedLegSecurityDesc", field);

        // LegRatioQty is typed FLOAT, while RatioQty (319) is typed QTY. Code that handles ratios
        // by type sees these two differently.
        field = new Field(623, "LegRatioQty", "FLOAT");
        nameFieldMap.put("LegRatioQty", field);

        field = new Field(624, "LegSide", "CHAR");
        nameFieldMap.put("LegSide", field);

        field = new Field(556, "LegCurrency", "CURRENCY");
        nameFieldMap.put("LegCurrency", field);

        field = new Field(740, "LegPool", "STRING");
        nameFieldMap.put("LegPool", field);

        field = new Field(739, "LegDatedDate", "LOCALMKTDATE");
        nameFieldMap.put("LegDatedDate", field);

        field = new Field(955, "LegContractSettlMonth", "MONTHYEAR");
        nameFieldMap.put("LegContractSettlMonth", field);

        field = new Field(956, "LegInterestAccrualDate", "LOCALMKTDATE");
        nameFieldMap.put("LegInterestAccrualDate", field);

        field = new Field(854, "QtyType", "INT");
        nameFieldMap.put("QtyType", field);
        field.addValue("0", "UNITS");
        field.addValue("1", "CONTRACTS");

        field = new Field(229, "TradeOriginationDate", "LOCALMKTDATE");
        nameFieldMap.put("TradeOriginationDate", field);

        field = new Field(625, "TradingSessionSubID", "STRING");
        nameFieldMap.put("TradingSessionSubID", field);

        field = new Field(860, "AvgParPx", "PRICE");
        nameFieldMap.put("AvgParPx", field);

        field = new Field(220, "BenchmarkCurveCurrency", "CURRENCY");
        nameFieldMap.put("BenchmarkCurveCurrency", field);

        // These codes keep the mixed case used in messages ("Euribor", "FutureSWAP", "MuniAAA",
        // "Pfandbriefe"), and only the names are upper-cased. A received "EURIBOR" matches the
        // "Euribor" entry only if the lookup ignores case.
        field = new Field(221, "BenchmarkCurveName", "STRING");
        nameFieldMap.put("BenchmarkCurveName", field);
        field.addValue("EONIA", "EONIA");
        field.addValue("EUREPO", "EUREPO");
        field.addValue("Euribor", "EURIBOR");
        field.addValue("FutureSWAP", "FUTURESWAP");
        field.addValue("LIBID", "LIBID");
        field.addValue("LIBOR", "LIBOR");
        field.addValue("MuniAAA", "MUNIAAA");
        field.addValue("OTHER", "OTHER");
        field.addValue("Pfandbriefe", "PFANDBRIEFE");
        field.addValue("SONIA", "SONIA");
        field.addValue("SWAP", "SWAP");
        field.addValue("Treasury", "TREASURY");

        field = new Field(222, "BenchmarkCurvePoint", "STRING");
        nameFieldMap.put("BenchmarkCurvePoint", field);

        field = new Field(662, "BenchmarkPrice", "PRICE");
        nameFieldMap.put("BenchmarkPrice", field);

        field = new Field(663, "BenchmarkPriceType", "INT");
        nameFieldMap.put("BenchmarkPriceType", field);

        field = new Field(699, "BenchmarkSecurityID", "STRING");
        nameFieldMap.put("BenchmarkSecurityID", field);

        field = new Field(761, "BenchmarkSecurityIDSource", "STRING");
        nameFieldMap.put("BenchmarkSecurityIDSource", field);

        // The party group counter comes first, but its members are registered as PartyID (448),
        // PartyIDSource (447) and PartyRole (452), which is not ascending tag order. Only the
        // constructor argument sets a tag.
        field = new Field(453, "NoPartyIDs", "NUMINGROUP");
        nameFieldMap.put("NoPartyIDs", field);

        field = new Field(448, "PartyID", "STRING");
        nameFieldMap.put("PartyID", field);

        // PartyIDSource codes are single characters: digits "1" to "9", then letters "A" to "I".
        field = new Field(447, "PartyIDSource", "CHAR");
        nameFieldMap.put("PartyIDSource", field);
        field.addValue("1", "KOREANINVESTORID");
        field.addValue("2", "TAIWANESEQUALIFIED");
        field.addValue("3", "TAIWANESETRADINGACCT");
        field.addValue("4", "MCDNUMBER");
        field.addValue("5", "CHINESEBSHARE");
        field.addValue("6", "UKNATIONALINSPENNUMBER");
        field.addValue("7", "USSOCIALSECURITY");
        field.addValue("8", "USEMPLOYERIDNUMBER");
        field.addValue("9", "AUSTRALIANBUSINESSNUMBER");
        field.addValue("A", "AUSTRALIANTAXFILENUMBER");
        field.addValue("B", "BIC");
        field.addValue("C", "ACCPTMARKETPART");
        field.addValue("D", "PROPCODE");
        field.addValue("E", "ISOCODE");
        field.addValue("F", "SETTLENTLOC");
        field.addValue("G", "MIC");
        field.addValue("H", "CSDPARTCODE");
        field.addValue("I", "DIRECTEDDEFINEDISITC");

        // PartyRole codes are also in string order, running from "1" to "39".
        field = new Field(452, "PartyRole", "INT");
        nameFieldMap.put("PartyRole", field);
        field.addValue("1", "EXECUTINGFIRM");
        field.addValue("10", "SETTLEMENTLOCATION");
        field.addValue("11", "INITIATINGTRADER");
        field.addValue("12", "EXECUTINGTRADER");
        field.addValue("13", "ORDERORIGINATOR");
        field.addValue("14", "GIVEUPCLEARINGFIRM");
        field.addValue("15", "CORRESPONDANTCLEARINGFIRM");
        field.addValue("16", "EXECUTINGSYSTEM");
        field.addValue("17", "CONTRAFIRM");
        field.addValue("18", "CONTRACLEARINGFIRM");
        field.addValue("19", "SPONSORINGFIRM");
        field.addValue("2", "BROKEROFCREDIT");
        field.addValue("20", "UNDRCONTRAFIRM");
        field.addValue("21", "CLEARINGORGANIZATION");
        field.addValue("22", "EXCHANGE");
        field.addValue("24", "CUSTOMERACCOUNT");
        field.addValue("25", "CORRESPONDENTCLEARINGORGANIZATION");
        field.addValue("26", "CORRESPONDENTBROKER");
        field.addValue("27", "BUYERSELLERRECEIVERDELIVERER");
        field.addValue("28", "CUSTODIAN");
        field.addValue("29", "INTERMEDIARY");
        field.addValue("3", "CLIENTID");
        field.addValue("30", "AGENT");
        field.addValue("31", "SUBCUSTODIAN");
        field.addValue("32", "BENEFICIARY");
        field.addValue("33", "INTERESTEDPARTY");
        field.addValue("34", "REGULATORYBODY");
        field.addValue("35", "LIQUIDITYPROVIDER");
        field.addValue("36", "ENTERINGTRADER");
        field.addValue("37", "CONTRATRADER");
        field.addValue("38", "POSITIONACCOUNT");
        field.addValue("39", "ALLOCENTITY");
        field.addValue("4", "CLEARINGFIRM");
        field.addValue("5", "INVESTORID");
        field.addValue("6", "INTRODUCINGFIRM");
        field.addValue("7", "ENTERINGFIRM");
        field.addValue("8", "LOCATELENDINGFIRM");
        field.addValue("9", "FUNDMANAGER");

        field = new Field(802, "NoPartySubIDs", "NUMINGROUP");
        nameFieldMap.put("NoPartySubIDs", field);

        field = new Field(523, "PartySubID", "STRING");
        nameFieldMap.put("PartySubID", field);

        // Codes "12" and "18" both describe a registered address, so their names end in _12 and
        // _18 to stay distinct within the field. Code "4000" is the one entry for the bilaterally
        // agreed range, and no other code above "26" is registered.
        field = new Field(803, "PartySubIDType", "INT");
        nameFieldMap.put("PartySubIDType", field);
        field.addValue("1", "FIRM");
        field.addValue("10", "SECURITIESACCOUNTNUMBER");
        field.addValue("11", "REGISTRATIONNUMBER");
        field.addValue("12", "REGISTEREDADDRESS_12");
        field.addValue("13", "REGULATORYSTATUS");
        field.addValue("14", "REGISTRATIONNAME");
        field.addValue("15", "CASHACCOUNT");
        field.addValue("16", "BIC");
        field.addValue("17", "CSDPARTICIPANTMEMBERCODE");
        field.addValue("18", "REGISTEREDADDRESS_18");
        field.addValue("19", "FUNDACCOUNTNAME");
        field.addValue("2", "PERSON");
        field.addValue("20", "TELEXNUMBER");
        field.addValue("21", "FAXNUMBER");
        field.addValue("22", "SECURITIESACCOUNTNAME");
        field.addValue("23", "CASHACCOUNTNAME");
        field.addValue("24", "DEPARTMENT");
        field.addValue("25", "LOCATIONDESK");
        field.addValue("26", "POSITIONACCOUNTTYPE");
        field.addValue("3", "SYSTEM");
        field.addValue("4", "APPLICATION");
        field.addValue("4000", "RESERVEDANDAVAILABLEFORBILATERALLYAGREEDUPONUSERDEFINEDVALUES");
        field.addValue("5", "FULLLEGALNAMEOFFIRM");
        field.addValue("6", "POSTALADDRESS");
        field.addValue("7", "PHONENUMBER");
        field.addValue("8", "EMAILADDRESS");
        field.addValue("9", "CONTACTNAME");

        // BookingType "0" is regular booking. "1" and "2" mark contract-for-difference and total
        // return swap bookings.
        field = new Field(775, "BookingType", "INT");
        nameFieldMap.put("BookingType", field);
        field.addValue("0", "REGULARBOOKING");
        field.addValue("1", "CFDCONTRACTFORDIFFERENCE");
        field.addValue("2", "TOTALRETURNSWAP");

        // Concession and TotalTakedown are typed AMT. They are money amounts per share, not
        // quantities.
        field = new Field(238, "Concession", "AMT");
        nameFieldMap.put("Concession", field);

        field = new Field(237, "TotalTakedown", "AMT");
        nameFieldMap.put("TotalTakedown", field);

        // AutoAcceptIndicator is BOOLEAN with no Y/N names registered, unlike LegalConfirm (650)
        // below. Only fields with addValue lines can have their codes turned into names.
        field = new Field(754, "AutoAcceptIndicator", "BOOLEAN");
        nameFieldMap.put("AutoAcceptIndicator", field);

        field = new Field(540, "TotalAccruedInterestAmt", "AMT");
        nameFieldMap.put("TotalAccruedInterestAmt", field);

        field = new Field(738, "InterestAtMaturity", "AMT");
        nameFieldMap.put("InterestAtMaturity", field);

        field = new Field(920, "EndAccruedInterestAmt", "AMT");
        nameFieldMap.put("EndAccruedInterestAmt", field);

        field = new Field(921, "StartCash", "AMT");
        nameFieldMap.put("StartCash", field);

        field = new Field(922, "EndCash", "AMT");
        nameFieldMap.put("EndCash", field);

        // LegalConfirm registers N before Y, in the same way as PreviouslyReported (570).
        field = new Field(650, "LegalConfirm", "BOOLEAN");
        nameFieldMap.put("LegalConfirm", field);
        field.addValue("N", "NO");
        field.addValue("Y", "YES");

        field = new Field(232, "NoStipulations", "NUMINGROUP");
        nameFieldMap.put("NoStipulations", field);

        // Stipulation codes are up to ten characters long ("REDEMPTION", "RESTRICTED"). The code
        // "AMT" here is an ordinary value and has nothing to do with the "AMT" type string used by
        // other Fields.
        field = new Field(233, "StipulationType", "STRING");
        nameFieldMap.put("StipulationType", field);
        field.addValue("ABS", "ABSOLUTEPREPAYMENTSPEED");
        field.addValue("AMT", "AMT");
        field.addValue("AUTOREINV", "AUTOREINVESTMENTATRATEORBETTER");
        field.addValue("BANKQUAL", "BANKQUALIFIED");
        field.addValue("BGNCON", "BARGAINCONDITIONS");
        field.addValue("COUPON", "COUPONRANGE");
        field.addValue("CPP", "CONSTANTPREPAYMENTPENALTY");
        field.addValue("CPR", "CONSTANTPREPAYMENTRATE");
        field.addValue("CPY", "CONSTANTPREPAYMENTYIELD");
        field.addValue("CURRENCY", "ISOCURRENCYCODE");
        field.addValue("CUSTOMDATE", "CUSTOMSTARTENDDATE");
        field.addValue("GEOG", "GEOGRAPHICSANDRANGE");
        field.addValue("HAIRCUT", "VALUATIONDISCOUNT");
        field.addValue("HEP", "FINALCPROFHOMEEQUITYPREPAYMENTCURVE");
        field.addValue("INSURED", "INSURED");
        field.addValue("ISSUE", "YEARORYEARMONTHOFISSUE");
        field.addValue("ISSUER", "ISSUERSTICKER");
        field.addValue("ISSUESIZE", "ISSUESIZERANGE");
        field.addValue("LOOKBACK", "LOOKBACKDAYS");
        field.addValue("LOT", "EXPLICITLOTIDENTIFIER");
        field.addValue("LOTVAR", "LOTVARIANCEVALUEINPERCENTMAXIMUMOVERORUNDERALLOCATIONALLOWED");
        field.addValue("MAT", "MATURITYYEARANDMONTH");
        field.addValue("MATURITY", "MATURITYRANGE");
        field.addValue("MAXDNOM", "MAXIMUMDENOMINATION");
        field.addValue("MAXSUBS", "MAXIMUMSUBSTITUTIONSREPO");
        field.addValue("MHP", "PERCENTOFMANUFACTUREDHOUSINGPREPAYMENTCURVE");
        field.addValue("MINDNOM", "MINIMUMDENOMINATION");
        field.addValue("MININCR", "MINIMUMINCREMENT");
        field.addValue("MINQTY", "MINIMUMQUANTITY");
        field.addValue("MPR", "MONTHLYPREPAYMENTRATE");
        field.addValue("PAYFREQ", "PAYMENTFREQUENCYCALENDAR");
        field.addValue("PIECES", "NUMBEROFPIECES");
        field.addValue("PMAX", "POOLSMAXIMUM");
        field.addValue("PMIN", "POOLSMINIMUM");
        field.addValue("PPC", "PERCENTOFPROSPECTUSPREPAYMENTCURVE");
        field.addValue("PPL", "POOLSPERLOT");
        field.addValue("PPM", "POOLSPERMILLION");
        field.addValue("PPT", "POOLSPERTRADE");
        field.addValue("PRICE", "PRICERANGE");
        field.addValue("PRICEFREQ", "PRICINGFREQUENCY");
        field.addValue("PROD", "PRODUCTIONYEAR");
        field.addValue("PROTECT", "CALLPROTECTION");
        field.addValue("PSA", "PERCENTOFBMAPREPAYMENTCURVE");
        field.addValue("PURPOSE", "PURPOSE");
        field.addValue("PXSOURCE", "BENCHMARKPRICESOURCE");
        field.addValue("RATING", "RATINGSOURCEANDRANGE");
        field.addValue("REDEMPTION", "TYPEOFREDEMPTIONVALUESARE");
        field.addValue("RESTRICTED", "RESTRICTED");
        field.addValue("SECTOR", "MARKETSECTOR");
        field.addValue("SECTYPE", "SECURITYTYPEINCLUDEDOREXCLUDED");
        field.addValue("SMM", "SINGLEMONTHLYMORTALITY");
        field.addValue("STRUCT", "STRUCTURE");
        field.addValue("SUBSFREQ", "SUBSTITUTIONSFREQUENCYREPO");
        field.addValue("SUBSLEFT", "SUBSTITUTIONSLEFTREPO");
        field.addValue("TEXT", "FREEFORMTEXT");
        field.addValue("TRDVAR", "TRADEVARIANCEVALUEINPERCENTMAXIMUMOVERORUNDERALLOCATIONALLOWED");
        field.addValue("WAC", "WEIGHTEDAVERAGECOUPON");
        field.addValue("WAL", "WEIGHTEDAVERAGELIFECOUPON");
        field.addValue("WALA", "WEIGHTEDAVERAGELOANAGE");
        field.addValue("WAM", "WEIGHTEDAVERAGEMATURITY");
        field.addValue("WHOLE", "WHOLEPOOL");
        field.addValue("YIELD", "YIELDRANGE");

        field = new Field(234, "StipulationValue", "STRING");
        nameFieldMap.put("StipulationValue", field);

        // Yield type codes are words of up to fourteen characters ("INVERSEFLOATER"). Each is
        // paired with the Yield value in tag 236.
        field = new Field(235, "YieldType", "STRING");
        nameFieldMap.put("YieldType", field);
        field.addValue("AFTERTAX", "AFTERTAXYIELD");
        field.addValue("ANNUAL", "ANNUALYIELD");
        field.addValue("ATISSUE", "YIELDATISSUE");
        field.addValue("AVGMATURITY", "YIELDTOAVGMATURITY");
        field.addValue("BOOK", "BOOKYIELD");
        field.addValue("CALL", "YIELDTONEXTCALL");
        field.addValue("CHANGE", "YIELDCHANGESINCECLOSE");
        field.addValue("CLOSE", "CLOSINGYIELD");
        field.addValue("COMPOUND", "COMPOUNDYIELD");
        field.addValue("CURRENT", "CURRENTYIELD");
        field.addValue("GOVTEQUIV", "GVNTEQUIVALENTYIELD");
        field.addValue("GROSS", "TRUEGROSSYIELD");
        field.addValue("INFLATION", "YIELDINFLATIONASSUMPTION");
        field.addValue("INVERSEFLOATER", "INVFLOATERBONDYIELD");
        field.addValue("LASTCLOSE", "MOSTRECENTCLOSINGYIELD");
        field.addValue("LASTMONTH", "CLOSINGYIELDMOSTRECENTMONTH");
        field.addValue("LASTQUARTER", "CLOSINGYIELDMOSTRECENTQUARTER");
        field.addValue("LASTYEAR", "CLOSINGYIELDMOSTRECENTYEAR");
        field.addValue("LONGAVGLIFE", "YIELDTOLONGESTAVERAGELIFE");
        field.addValue("MARK", "MARKTOMARKETYIELD");
        field.addValue("MATURITY", "YIELDTOMATURITY");
        field.addValue("NEXTREFUND", "YIELDTONEXTREFUNDSINKING");
        field.addValue("OPENAVG", "OPENAVERAGEYIELD");
        field.addValue("PREVCLOSE", "PREVIOUSCLOSEYIELD");
        field.addValue("PROCEEDS", "PROCEEDSYIELD");
        field.addValue("PUT", "YIELDTONEXTPUT");
        field.addValue("SEMIANNUAL", "SEMI");
        field.addValue("SHORTAVGLIFE", "YIELDTOSHORTESTAVERAGELIFE");
        field.addValue("SIMPLE", "SIMPLEYIELD");
        field.addValue("TAXEQUIV", "TAXEQUIVALENTYIELD");
        field.addValue("TENDER", "YIELDTOTENDERDATE");
        field.addValue("TRUE", "TRUEYIELD");
        field.addValue("VALUE1_32", "YIELDVALUEOF132");
        field.addValue("WORST", "YIELDTOWORSTCONVENTION");

        // Yield is a PERCENTAGE, so 0.0425 means 4.25 percent.
        field = new Field(236, "Yield", "PERCENTAGE");
        nameFieldMap.put("Yield", field);

        // The yield dates are local-market dates.
        field = new Field(701, "YieldCalcDate", "LOCALMKTDATE");
        nameFieldMap.put("YieldCalcDate", field);

        field = new Field(696, "YieldRedemptionDate", "LOCALMKTDATE");
        nameFieldMap.put("YieldRedemptionDate", field);

        field = new Field(697, "YieldRedemptionPrice", "PRICE");
        nameFieldMap.put("YieldRedemptionPrice", field);

        field = new Field(698, "YieldRedemptionPriceType", "INT");
        nameFieldMap.put("YieldRedemptionPriceType", field);

        // TotNoAllocs gives the total across all fragments of an allocation that is split over
        // several messages. LastFragment (893) Y marks the final fragment, so with 250 allocations
        // sent 100 at a time, only the third message carries Y.
        field = new Field(892, "TotNoAllocs", "INT");
        nameFieldMap.put("TotNoAllocs", field);

        field = new Field(893, "LastFragment", "BOOLEAN");
        nameFieldMap.put("LastFragment", field);
        field.addValue("N", "NO");
        field.addValue("Y", "YES");

        field = new Field(661, "AllocAcctIDSource", "INT");
        nameFieldMap.put("AllocAcctIDSource", field);

        // The three codes are short forms of their names, so code "0" reads as compared, matched
        // and affirmed.
        field = new Field(573, "MatchStatus", "CHAR");
        nameFieldMap.put("MatchStatus", field);
        field.addValue("0", "COMPMATAFF");
        field.addValue("1", "UNCOMPUNMATUNAFF");
        field.addValue("2", "ADVALERT");

        field = new Field(467, "IndividualAllocID", "STRING");
        nameFieldMap.put("IndividualAllocID", field);

        // This nested party group mirrors the top-level party group at 453, using its own tags:
        // 524, 525, 538, 804, 545 and 805.
        field = new Field(539, "NoNestedPartyIDs", "NUMINGROUP");
        nameFieldMap.put("NoNestedPartyIDs", field);

        field = new Field(524, "NestedPartyID", "STRING");
        nameFieldMap.put("NestedPartyID", field);

        field = new Field(525, "NestedPartyIDSource", "CHAR");
        nameFieldMap.put("NestedPartyIDSource", field);

        field = new Field(538, "NestedPartyRole", "INT");
        nameFieldMap.put("NestedPartyRole", field);

        field = new Field(804, "NoNestedPartySubIDs", "NUMINGROUP");
        nameFieldMap.put("NoNestedPartySubIDs", field);

        field = new Field(545, "NestedPartySubID", "STRING");
        nameFieldMap.put("NestedPartySubID", field);

        field = new Field(805, "NestedPartySubIDType", "INT");
        nameFieldMap.put("NestedPartySubIDType", field);

        field = new Field(479, "CommCurrency", "CURRENCY");
        nameFieldMap.put("CommCurrency", field);

        // FundRenewWaiv is typed CHAR with Y and N codes, while most yes/no fields here are typed
        // BOOLEAN. Any code that selects yes/no fields by type must check both.
        field = new Field(497, "FundRenewWaiv", "CHAR");
        nameFieldMap.put("FundRenewWaiv", field);
        field.addValue("N", "NO");
        field.addValue("Y", "YES");

        field = new Field(737, "AllocSettlCurrAmt", "AMT");
        nameFieldMap.put("AllocSettlCurrAmt", field);

        field = new Field(736, "AllocSettlCurrency", "CURRENCY");
        nameFieldMap.put("AllocSettlCurrency", field);

        field = new Field(742, "AllocAccruedInterestAmt", "AMT");
        nameFieldMap.put("AllocAccruedInterestAmt", field);

        field = new Field(741, "AllocInterestAtMaturity", "AMT");
        nameFieldMap.put("AllocInterestAtMaturity", field);

        // MiscFeeBasis states how MiscFeeAmt (137) is expressed: "0" as an absolute amount, "1"
        // per unit, or "2" as a percentage.
        field = new Field(891, "MiscFeeBasis", "INT");
        nameFieldMap.put("MiscFeeBasis", field);
        field.addValue("0", "ABSOLUTE");
        field.addValue("1", "PERUNIT");
        field.addValue("2", "PERCENTAGE");

        // ClearingInstruction codes run "0" to "13" in string order.
        field = new Field(576, "NoClearingInstructions", "NUMINGROUP");
        nameFieldMap.put("NoClearingInstructions", field);

        field = new Field(577, "ClearingInstruction", "INT");
        nameFieldMap.put("ClearingInstruction", field);
        field.addValue("0", "PROCESSNORMALLY");
        field.addValue("1", "EXCLUDEFROMALLNETTING");
        field.addValue("10", "AUTOMATICGIVEUPMODETRADEGIVEUPTOTHEGIVEUPDESTINATIONNUMBERSPECIFIED");
        field.addValue("11", "QUALIFIEDSERVICEREPRESENTATIVEQSR");
        field.addValue("12", "CUSTOMERTRADE");
        field.addValue("13", "SELFCLEARING");
        field.addValue("2", "BILATERALNETTINGONLY");
        field.addValue("3", "EXCLEARING");
        field.addValue("4", "SPECIALTRADE");
        field.addValue("5", "MULTILATERALNETTING");
        field.addValue("6", "CLEARAGAINSTCENTRALCOUNTERPARTY");
        field.addValue("7", "EXCLUDEFROMCENTRALCOUNTERPARTY");
        field.addValue("8", "MANUALMODEPREPOSTINGANDORPREGIVEUP");
        field.addValue("9", "AUTOMATICPOSTINGMODETRADEPOSTINGTOTHEPOSITIONACCOUNTNUMBERSPECIFIED");

        // These codes mix digits and letters. Each code is one character, but as a STRING field a
        // value is not limited to one character by its type.
        field = new Field(635, "ClearingFeeIndicator", "STRING");
        nameFieldMap.put("ClearingFeeIndicator", field);
        field.addValue("1", "1STYEARDELEGATE");
        field.addValue("2", "2NDYEARDELEGATE");
        field.addValue("3", "3RDYEARDELEGATE");
        field.addValue("4", "4THYEARDELEGATE");
        field.addValue("5", "5THYEARDELEGATE");
        field.addValue("9", "6THYEARDELEGATE");
        field.addValue("B", "CBOEMEMBER");
        field.addValue("C", "NONMEMBERCUSTOMER");
        field.addValue("E", "EQUITYCLEARINGMEMBER");
        field.addValue("F", "FULLASSOCIATEMEMBER");
        field.addValue("H", "106H106J");
        // These single-character codes include letters and digits. Each code maps to one name.
        field.addValue("I", "GIMIDEMCOMMEMBERSHIP");
        field.addValue("L", "LESSEE106F");
        field.addValue("M", "ALLOTHERS");

        // This names how settlement instructions for an allocation are supplied, ranging from
        // defaults ("0") to full details ("2").
        field = new Field(780, "AllocSettlInstType", "INT");
        nameFieldMap.put("AllocSettlInstType", field);
        field.addValue("0", "USEDEFAULTINSTRUCTIONS");
        field.addValue("1", "DERIVEFROMPARAMETERSPROVIDED");
        field.addValue("2", "FULLDETAILSPROVIDED");
        field.addValue("3", "SSIDBIDSPROVIDED");
        field.addValue("4", "PHONEFORINSTRUCTIONS");

        // DlvyInstType separates cash from securities delivery instructions within the settlement
        // group.
        field = new Field(787, "DlvyInstType", "CHAR");
        nameFieldMap.put("DlvyInstType", field);
        field.addValue("C", "CASH");
        field.addValue("S", "SECURITIES");

        // This settlement party group also mirrors the party group. The roles and sources have no
        // codes registered here, so PartyRole (452) and PartyIDSource (447) codes cannot be
        // borrowed by name.
        field = new Field(781, "NoSettlPartyIDs", "NUMINGROUP");
        nameFieldMap.put("NoSettlPartyIDs", field);

        field = new Field(782, "SettlPartyID", "STRING");
        nameFieldMap.put("SettlPartyID", field);

        field = new Field(783, "SettlPartyIDSource", "CHAR");
        nameFieldMap.put("SettlPartyIDSource", field);

        field = new Field(784, "SettlPartyRole", "INT");
        nameFieldMap.put("SettlPartyRole", field);

        field = new Field(801, "NoSettlPartySubIDs", "NUMINGROUP");
        nameFieldMap.put("NoSettlPartySubIDs", field);

        field = new Field(785, "SettlPartySubID", "STRING");
        nameFieldMap.put("SettlPartySubID", field);

        field = new Field(786, "SettlPartySubIDType", "INT");
        nameFieldMap.put("SettlPartySubIDType", field);

    }

}
