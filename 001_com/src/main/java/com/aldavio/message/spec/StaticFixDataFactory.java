/*
 * Fills the factory's inherited dictionary of field and message definitions from hard-coded data,
 * all inside the constructor. initFields first stores each Field, holding a tag number, a name, a
 * type string and, for enumerated fields, code-to-name pairs, in nameFieldMap under its name.
 * initHeader and initTrailer then attach entries to the inherited header and trailer. One builder
 * per message type creates a Message, registers it in typeMessageMap under its type code and
 * attaches fields and nested Groups, each with a required flag. Every later step finds fields by
 * name, so initFields must run first, and each Field object is shared by every parent that lists
 * it.
 */
package com.aldavio.message.spec;

/**
 * Declares no fields of its own. header, trailer, nameFieldMap, typeMessageMap, majorVersion and
 * minorVersion all come from AbstractFixDataFactory, and this subclass only fills them. Every
 * method apart from the constructor is private and is called only from the constructor. A new
 * instance is therefore fully populated once construction returns, and no code here adds or
 * removes definitions after that. A second instance repeats all the work and builds its own
 * separate Field, Message and Group objects.
 */
public class StaticFixDataFactory extends AbstractFixDataFactory {
  // Adds the standard header fields, in message order, to the header.
  private void initHeader() {
    // The alias only shortens the calls. Each get returns the Field object that initFields stored,
    // so this method relies on initFields having run, which the constructor ensures by calling it
    // first. Seven entries carry true and are required: BeginString, BodyLength, MsgType,
    // SenderCompID, TargetCompID, MsgSeqNum and SendingTime. The other twenty of the twenty-seven
    // entries are optional. Because these are the same objects the message builders use, any code
    // list attached to a header field applies wherever that field appears.
    AbstractIFieldParent header = this.header;
    header.addIField(nameFieldMap.get("BeginString"), true);
    header.addIField(nameFieldMap.get("BodyLength"), true);
    header.addIField(nameFieldMap.get("MsgType"), true);
    header.addIField(nameFieldMap.get("SenderCompID"), true);
    header.addIField(nameFieldMap.get("TargetCompID"), true);
    header.addIField(nameFieldMap.get("OnBehalfOfCompID"), false);
    header.addIField(nameFieldMap.get("DeliverToCompID"), false);
    // SecureDataLen sits directly before SecureData, and XmlDataLen comes right before XmlData
    // further down the list. In each pair the length field comes first, immediately ahead of the
    // data field it describes. The message builders keep the same layout for RawDataLength and
    // every Encoded...Len field. If the list is reordered, keep each pair together and keep the
    // length first, so the two never end up apart.
    header.addIField(nameFieldMap.get("SecureDataLen"), false);
    header.addIField(nameFieldMap.get("SecureData"), false);
    // MsgSeqNum is required, and it is the only required entry between TargetCompID and
    // SendingTime. The routing entries around it (the OnBehalfOf, DeliverTo, Sender and Target sub
    // and location IDs) are all optional. They are registered in initFields as plain STRING fields
    // with no code lists.
    header.addIField(nameFieldMap.get("MsgSeqNum"), true);
    header.addIField(nameFieldMap.get("SenderSubID"), false);
    header.addIField(nameFieldMap.get("SenderLocationID"), false);
    header.addIField(nameFieldMap.get("TargetSubID"), false);
    header.addIField(nameFieldMap.get("TargetLocationID"), false);
    header.addIField(nameFieldMap.get("OnBehalfOfSubID"), false);
    header.addIField(nameFieldMap.get("OnBehalfOfLocationID"), false);
    header.addIField(nameFieldMap.get("DeliverToSubID"), false);
    header.addIField(nameFieldMap.get("DeliverToLocationID"), false);
    // PossDupFlag and PossResend are both typed BOOLEAN in initFields. Only PossDupFlag has Y and
    // N registered through addValue. A header built this way therefore carries named values for
    // one flag but not for the other.
    header.addIField(nameFieldMap.get("PossDupFlag"), false);
    header.addIField(nameFieldMap.get("PossResend"), false);
    header.addIField(nameFieldMap.get("SendingTime"), true);
    header.addIField(nameFieldMap.get("OrigSendingTime"), false);
    header.addIField(nameFieldMap.get("XmlDataLen"), false);
    header.addIField(nameFieldMap.get("XmlData"), false);
    header.addIField(nameFieldMap.get("MessageEncoding"), false);
    header.addIField(nameFieldMap.get("LastMsgSeqNumProcessed"), false);
    header.addIField(nameFieldMap.get("OnBehalfOfSendingTime"), false);
  }
  // Adds the standard trailer fields, in message order, to the trailer.
  private void initTrailer() {
    // Only CheckSum is required. SignatureLength and Signature are optional, and like the header's
    // data pairs the length field comes immediately before the field it measures. initFields
    // registers CheckSum with type STRING rather than INT, so the definition describes its value
    // as text.
    AbstractIFieldParent trailer = this.trailer;
    trailer.addIField(nameFieldMap.get("SignatureLength"), false);
    trailer.addIField(nameFieldMap.get("Signature"), false);
    trailer.addIField(nameFieldMap.get("CheckSum"), true);
  }

    /**
     * Stores every field definition in nameFieldMap under its name. Nothing is attached to header,
     * trailer or any message here. Each block builds one Field from a tag number, a name and a
     * type string, stores it under that same name, and for enumerated fields then calls addValue
     * with a wire code and a symbolic name. The object stored here is the one later handed to
     * every message and group. The key given to put must match, character for character, the
     * string the builders later pass to get.
     */
    private void initFields() {

        // ================== 1-99 ========================

        Field field;
        field = new Field(1, "Account", "STRING");
        nameFieldMap.put("Account", field);

        field = new Field(2, "AdvId", "STRING");
        nameFieldMap.put("AdvId", field);

        field = new Field(3, "AdvRefID", "STRING");
        nameFieldMap.put("AdvRefID", field);

        // First enumerated field. put runs before the addValue calls. This is harmless because the
        // map holds the same object that then receives the values, and the same order is used in
        // every block. Each addValue pairs a wire code, here one character, with an upper-case
        // symbolic name. The four codes B, S, X and T are letters rather than the digits that Side
        // uses.
        field = new Field(4, "AdvSide", "CHAR");
        nameFieldMap.put("AdvSide", field);
        field.addValue("B", "BUY");
        field.addValue("S", "SELL");
        field.addValue("X", "CROSS");
        field.addValue("T", "TRADE");

        // Declared with type STRING even though the three codes N, C and R are single letters. The
        // type string is stored exactly as written, and nothing here checks codes against the
        // type. IOITransType and SettlInstTransType register the same three codes with the same
        // names as separate CHAR fields, each with its own list.
        field = new Field(5, "AdvTransType", "STRING");
        nameFieldMap.put("AdvTransType", field);
        field.addValue("N", "NEW");
        field.addValue("C", "CANCEL");
        field.addValue("R", "REPLACE");

        field = new Field(6, "AvgPx", "PRICE");
        nameFieldMap.put("AvgPx", field);

        field = new Field(7, "BeginSeqNo", "INT");
        nameFieldMap.put("BeginSeqNo", field);

        // BeginString and BodyLength (9) are looked up again by initHeader, and CheckSum (10) by
        // initTrailer. If any of these keys is renamed without changing those lookups, the header
        // or trailer would not find its definition. The same applies to every other name
        // referenced from the header list.
        field = new Field(8, "BeginString", "STRING");
        nameFieldMap.put("BeginString", field);

        field = new Field(9, "BodyLength", "INT");
        nameFieldMap.put("BodyLength", field);

        field = new Field(10, "CheckSum", "STRING");
        nameFieldMap.put("CheckSum", field);

        field = new Field(11, "ClOrdID", "STRING");
        nameFieldMap.put("ClOrdID", field);

        // Commission is typed AMT and CommType, which follows, is its companion code field. The
        // builders add them together as a pair: on NewOrderSingle, ExecutionReport,
        // OrderCancelReplaceRequest, in Allocation and AllocationReport entries, and in
        // NewOrderList orders. BidResponse components are the one place where both are required.
        field = new Field(12, "Commission", "AMT");
        nameFieldMap.put("Commission", field);

        // Codes 1 to 6 are single digits stored as strings. The first three names use underscores
        // and the last three do not (PCTWAIVEDCSHDISC, PCTWAIVEDENUNITS, PERBOND). Naming style
        // varies even within one field, so anything that matches on names must use the exact
        // registered spelling.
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

        // Currency is typed CURRENCY. SettlCurrency, MiscFeeCurr, CommCurrency, AgreementCurrency
        // and the strike currencies reuse that type string under their own tags. None of them
        // registers a code list, so the allowed currency codes are not described anywhere in this
        // class.
        field = new Field(15, "Currency", "CURRENCY");
        nameFieldMap.put("Currency", field);

        field = new Field(16, "EndSeqNo", "INT");
        nameFieldMap.put("EndSeqNo", field);

        field = new Field(17, "ExecID", "STRING");
        nameFieldMap.put("ExecID", field);

        // Typed MULTIPLEVALUESTRING, so one value may carry several of these codes together. The
        // list runs 1 to 9, then 0, then letters, and not every letter is present (H, J and K have
        // no entry). A code without an addValue line has no registered name. NewOrderSingle,
        // ExecutionReport, OrderCancelReplaceRequest, NewOrderList orders and both market data
        // entry groups attach this same object.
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

        // Codes 0 to 3. NEW and CANCEL also appear as names on other fields under different codes:
        // AdvTransType uses N and C, and AllocTransType uses 0 and 2. A code therefore only has
        // meaning together with its field. ExecutionReport marks ExecTransType as required.
        field = new Field(20, "ExecTransType", "CHAR");
        nameFieldMap.put("ExecTransType", field);
        field.addValue("0", "NEW");
        field.addValue("1", "CANCEL");
        field.addValue("2", "CORRECT");
        field.addValue("3", "STATUS");

        // Only codes 1, 2 and 3 are registered, each with a long descriptive name. HandlInst is
        // required on NewOrderSingle and OrderCancelReplaceRequest. It is optional on
        // ExecutionReport and inside each NewOrderList order entry, so the same Field object is
        // attached with different required flags depending on its parent.
        field = new Field(21, "HandlInst", "CHAR");
        nameFieldMap.put("HandlInst", field);
        field.addValue("1", "AUTOMATED_EXECUTION_ORDER_PRIVATE_NO_BROKER_INTERVENTION");
        field.addValue("2", "AUTOMATED_EXECUTION_ORDER_PUBLIC_BROKER_INTERVENTION_OK");
        field.addValue("3", "MANUAL_ORDER_BEST_EXECUTION");

        // Typed STRING, with codes 1 to 9 followed by A to J, so codes are compared as strings
        // rather than numbers. It appears right after SecurityID in the instrument block repeated
        // across most builders, and inside the NoRelatedSym, NoStrikes, NoQuoteEntries and
        // NoOrders entry groups. UnderlyingIDSource is a separate field and has no codes of its
        // own.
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

        // CHAR field with no addValue calls, so no code list is registered for it. IOIOthSvc is
        // not attached by any builder in this class, so it exists only in nameFieldMap for lookups
        // by name.
        field = new Field(24, "IOIOthSvc", "CHAR");
        nameFieldMap.put("IOIOthSvc", field);

        // Three letter codes (L, M and H). Attached as an optional field of IndicationofInterest,
        // after ValidUntilTime and before IOINaturalFlag, which keeps the order the IOI builder
        // lists.
        field = new Field(25, "IOIQltyInd", "CHAR");
        nameFieldMap.put("IOIQltyInd", field);
        field.addValue("L", "LOW");
        field.addValue("M", "MEDIUM");
        field.addValue("H", "HIGH");

        field = new Field(26, "IOIRefID", "STRING");
        nameFieldMap.put("IOIRefID", field);

        // IOIShares is typed STRING, unlike Shares (QTY) and the other quantities. It is the
        // required size on IndicationofInterest, so that message describes its quantity as text.
        field = new Field(27, "IOIShares", "STRING");
        nameFieldMap.put("IOIShares", field);

        // The same N, C and R codes as AdvTransType, but declared CHAR here. The two Field objects
        // are independent, so adding a code to one does not add it to the other.
        field = new Field(28, "IOITransType", "CHAR");
        nameFieldMap.put("IOITransType", field);
        field.addValue("N", "NEW");
        field.addValue("C", "CANCEL");
        field.addValue("R", "REPLACE");

        // Codes 1 to 4. Attached to ExecutionReport and to the NoExecs entries of Allocation and
        // AllocationReport, always as optional.
        field = new Field(29, "LastCapacity", "CHAR");
        nameFieldMap.put("LastCapacity", field);
        field.addValue("1", "AGENT");
        field.addValue("2", "CROSS_AS_AGENT");
        field.addValue("3", "CROSS_AS_PRINCIPAL");
        field.addValue("4", "PRINCIPAL");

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

        // MsgType has no code list. The type codes it carries are the keys of typeMessageMap ("0",
        // "A", "D", "BC" and so on), so the set of known types is defined only by the builders the
        // constructor runs. It is required in the header. Type codes can be one or two characters,
        // since BC, BD and AS are registered alongside single-letter codes.
        field = new Field(35, "MsgType", "STRING");
        nameFieldMap.put("MsgType", field);

        field = new Field(36, "NewSeqNo", "INT");
        nameFieldMap.put("NewSeqNo", field);

        field = new Field(37, "OrderID", "STRING");
        nameFieldMap.put("OrderID", field);

        field = new Field(38, "OrderQty", "QTY");
        nameFieldMap.put("OrderQty", field);

        // Fifteen codes: 0 to 9, then A to E. ExecType (150) registers a parallel list with mostly
        // matching names, but the two are separate objects with separate addValue calls. A new
        // status therefore has to be added to each field that should know it. OrdStatus is
        // required on ExecutionReport and OrderCancelReject, and inside each ListStatus NoOrders
        // entry.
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

        // BOOLEAN, with Y and N registered. PossResend (97) is also BOOLEAN but gets no addValue
        // calls, and so do ReversalIndicator and AutoAcceptIndicator. Whether a Boolean field
        // carries named values therefore depends on its own block, not on its type. Boolean fields
        // that do carry names use names specific to the field, such as YES/NO, TRUE/FALSE or
        // longer phrases.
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

        // Letter codes with gaps (no G, I, Q or V). Several names share a stem and are told apart
        // only by a suffix equal to their code: SHORT_EXEMPT_TRANSACTION_B, _F and _H, and
        // COMPETING_DEALER_TRADES_O, _R and _T. This keeps every name unique within the field,
        // which matters to anything that looks a code up by its name.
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

        field = new Field(52, "SendingTime", "UTCTIMESTAMP");
        nameFieldMap.put("SendingTime", field);

        field = new Field(53, "Shares", "QTY");
        nameFieldMap.put("Shares", field);

        // Sixteen codes, 1 to 9 and then A to G. Side is required on NewOrderSingle,
        // ExecutionReport, DontKnowTrade, OrderCancelReplaceRequest, OrderCancelRequest,
        // OrderStatusRequest, Allocation, AllocationReport, each NewOrderList order and
        // IndicationofInterest. It is optional in QuoteStatusRequest, in the QuoteRequest and
        // security definition groups, in BidRequest and BidResponse components, in ListStrikePrice
        // strikes and in SettlementInstructions.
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

        // Codes 0 to 6. Attached as optional to the order messages and to both market data entry
        // groups. ExpireDate and ExpireTime are listed next to it wherever it appears.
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

        // Codes 0 to 9, with 9 (TPLUS5) registered last, after SELLERS_OPTION. Each code is a
        // separate string. SettlmntTyp appears next to FutSettDate on the order and allocation
        // messages and inside NewOrderList orders and bid components.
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

        field = new Field(64, "FutSettDate", "LOCALMKTDATE");
        nameFieldMap.put("FutSettDate", field);

        // Codes here are two characters (CD and WI) even though the field is STRING. Code length
        // is not fixed across fields: SecurityType below uses codes of up to nine characters. CD
        // also appears as a SecurityType code with a different name, so codes must always be read
        // together with their field.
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

        // Codes 0 to 5. Required on Allocation and AllocationReport. Codes 4 and 5 are separate
        // entries whose names differ only by the WITHOUT_PRELIMINARY suffix.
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

        // Count field for the NoOrders groups built in Allocation, NewOrderList, ListStatus and
        // AllocationReport. It is typed INT, like the other count fields registered in the lower
        // tag ranges, while count fields registered later in this method use NUMINGROUP. Both
        // kinds are passed to the Group constructor the same way.
        field = new Field(73, "NoOrders", "INT");
        nameFieldMap.put("NoOrders", field);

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

        // Count field for the NoAllocs groups in NewOrderSingle, OrderCancelReplaceRequest,
        // Allocation, NewOrderList and AllocationReport. The members of those groups differ:
        // NewOrderSingle lists only AllocAccount and AllocShares, while AllocationReport lists
        // dozens of fields and three nested groups.
        field = new Field(78, "NoAllocs", "INT");
        nameFieldMap.put("NoAllocs", field);

        field = new Field(79, "AllocAccount", "STRING");
        nameFieldMap.put("AllocAccount", field);

        field = new Field(80, "AllocShares", "QTY");
        nameFieldMap.put("AllocShares", field);

        // Codes 0 to 6. Attached inside the NoAllocs entries of Allocation and AllocationReport,
        // and to NewOrderSingle and NewOrderList orders.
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

        // Count field used only by AllocationReport, where its group sits inside each NoAllocs
        // entry and itself contains NoSettlPartyIDs and, deeper, NoSettlPartySubIDs. That makes it
        // the deepest nesting built in this class.
        field = new Field(85, "NoDlvyInst", "INT");
        nameFieldMap.put("NoDlvyInst", field);

        field = new Field(86, "DlvyInst", "STRING");
        nameFieldMap.put("DlvyInst", field);

        // Typed INT but given string codes 0 to 5. Codes are always registered as strings
        // regardless of the declared type. Required on AllocationACK and AllocationReport.
        field = new Field(87, "AllocStatus", "INT");
        nameFieldMap.put("AllocStatus", field);
        field.addValue("0", "ACCEPTED");
        field.addValue("1", "REJECTED");
        field.addValue("2", "PARTIAL_ACCEPT");
        field.addValue("3", "RECEIVED");
        field.addValue("4", "INCOMPLETE");
        field.addValue("5", "REJECTEDBYINTERMEDIARY");

        // Codes 0 to 13. From 10 upward the codes are two characters, for example "13" for
        // WAREHOUSEREQUESTREJECTED. A one-character comparison would therefore confuse 1 with 10
        // to 13; codes have to be compared as whole strings. Optional on AllocationACK and
        // AllocationReport.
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

        // Signature is typed DATA and lives in the trailer. SignatureLength (93), registered
        // below, is the length field that initTrailer places right before it.
        field = new Field(89, "Signature", "DATA");
        nameFieldMap.put("Signature", field);

        field = new Field(90, "SecureDataLen", "INT");
        nameFieldMap.put("SecureDataLen", field);

        field = new Field(91, "SecureData", "DATA");
        nameFieldMap.put("SecureData", field);

        field = new Field(92, "BrokerOfCredit", "STRING");
        nameFieldMap.put("BrokerOfCredit", field);

        field = new Field(93, "SignatureLength", "INT");
        nameFieldMap.put("SignatureLength", field);

        field = new Field(94, "EmailType", "CHAR");
        nameFieldMap.put("EmailType", field);
        field.addValue("0", "NEW");
        field.addValue("1", "REPLY");
        field.addValue("2", "ADMIN_REPLY");

        // Length companion of RawData (96). Logon, News and Email each add RawDataLength
        // immediately before RawData, both optional.
        field = new Field(95, "RawDataLength", "INT");
        nameFieldMap.put("RawDataLength", field);

        field = new Field(96, "RawData", "DATA");
        nameFieldMap.put("RawData", field);

        field = new Field(97, "PossResend", "BOOLEAN");
        nameFieldMap.put("PossResend", field);

        // INT with codes 0 to 6. Logon marks EncryptMethod as required, so a Logon definition
        // always lists it, ahead of the also required HeartBtInt.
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
        nameFieldMap.put("ExDestination", field);

        // Codes 0 to 3. Optional on OrderCancelReject, after the required CxlRejResponseTo.
        field = new Field(102, "CxlRejReason", "INT");
        nameFieldMap.put("CxlRejReason", field);
        field.addValue("0", "TOO_LATE_TO_CANCEL");
        field.addValue("1", "UNKNOWN_ORDER");
        field.addValue("2", "BROKER_OPTION");
        field.addValue("3", "ALREADY_PENDING");

        // Codes 0 to 8. Attached to ExecutionReport and to ListStatus NoOrders entries, optional
        // in both.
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

        // Letter codes from A to Z with gaps. Used only as the single member of the optional
        // NoIOIQualifiers group in IndicationofInterest, so one message can list several
        // qualifiers, one per group entry.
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

        // INT with no code list. Logon marks it required.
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

        // ReportToExch, LocateReqd and ForexReq are each BOOLEAN with the same Y/YES and N/NO
        // pairs, but every block makes its own addValue calls on its own Field. Changing the names
        // for one of them leaves the others as they were.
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

        // Y and N are registered with long descriptive names. SequenceReset lists GapFillFlag as
        // optional before the required NewSeqNo, keeping that order in the message definition.
        field = new Field(123, "GapFillFlag", "BOOLEAN");
        nameFieldMap.put("GapFillFlag", field);
        field.addValue("Y", "GAP_FILL_MESSAGE_MSGSEQNUM_FIELD_VALID");
        field.addValue("N", "SEQUENCE_RESET_IGNORE_MSGSEQNUM");

        field = new Field(124, "NoExecs", "INT");
        nameFieldMap.put("NoExecs", field);

        // CxlType is a CHAR field with no values, and no builder attaches it. It is reachable only
        // through nameFieldMap.
        field = new Field(125, "CxlType", "CHAR");
        nameFieldMap.put("CxlType", field);

        field = new Field(126, "ExpireTime", "UTCTIMESTAMP");
        nameFieldMap.put("ExpireTime", field);

        // Codes A to E, then Z. Required on DontKnowTrade together with OrderID, ExecID, Symbol
        // and Side.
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

        // Y maps to NATURAL and N to NOT_NATURAL. Optional on IndicationofInterest, as its last
        // field before the NoIOIQualifiers group.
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

        // Count field for the NoMiscFees group, which both Allocation and AllocationReport nest
        // inside each NoAllocs entry. Only the AllocationReport version adds MiscFeeBasis as a
        // fourth member.
        field = new Field(136, "NoMiscFees", "INT");
        nameFieldMap.put("NoMiscFees", field);

        field = new Field(137, "MiscFeeAmt", "AMT");
        nameFieldMap.put("MiscFeeAmt", field);

        field = new Field(138, "MiscFeeCurr", "CURRENCY");
        nameFieldMap.put("MiscFeeCurr", field);

        // Codes 1 to 12. From 10 upward the codes are two characters, so a code has to be compared
        // whole. Used as a member of the nested NoMiscFees groups.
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

        // Y and N are registered. ResetSeqNumFlag is optional on Logon.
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

        // Count field for the NoRelatedSym groups in News, Email, QuoteRequest, MarketDataRequest,
        // SecurityDefinitionRequest and SecurityDefinition. Members differ by message: News and
        // Email use RelatdSym, QuoteRequest and MarketDataRequest use Symbol, and the two security
        // definition messages use Underlying fields.
        field = new Field(146, "NoRelatedSym", "INT");
        nameFieldMap.put("NoRelatedSym", field);

        field = new Field(147, "Subject", "STRING");
        nameFieldMap.put("Subject", field);

        field = new Field(148, "Headline", "STRING");
        nameFieldMap.put("Headline", field);

        field = new Field(149, "URLLink", "STRING");
        nameFieldMap.put("URLLink", field);

        // Codes 0 to 9 and A to E. Codes 0 to 4 and 6 to 9 share names with OrdStatus, while 1, 5
        // and D differ. ExecutionReport requires both ExecType and OrdStatus.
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

        field = new Field(152, "CashOrderQty", "QTY");
        nameFieldMap.put("CashOrderQty", field);

        field = new Field(153, "AllocAvgPx", "PRICE");
        nameFieldMap.put("AllocAvgPx", field);

        field = new Field(154, "AllocNetMoney", "AMT");
        nameFieldMap.put("AllocNetMoney", field);

        // SettlCurrFxRate is FLOAT, and SettlCurrFxRateCalc, next, registers M for MULTIPLY and D
        // for DIVIDE. ExecutionReport, Allocation entries and AllocationReport entries attach the
        // two together in that order.
        field = new Field(155, "SettlCurrFxRate", "FLOAT");
        nameFieldMap.put("SettlCurrFxRate", field);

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

        // Codes 0 to 3. Required on SettlementInstructions and optional inside Allocation NoAllocs
        // entries and NewOrderList orders.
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

        // Three-letter codes such as CED and DTC. The code ISO is also used by InstrRegistry, with
        // a different name, so the same string means different things on different fields.
        field = new Field(166, "SettlLocation", "STRING");
        nameFieldMap.put("SettlLocation", field);
        field.addValue("CED", "CEDEL");
        field.addValue("DTC", "DEPOSITORY_TRUST_COMPANY");
        field.addValue("EUR", "EUROCLEAR");
        field.addValue("FED", "FEDERAL_BOOK_ENTRY");
        field.addValue("PNY", "PHYSICAL");
        field.addValue("PTC", "PARTICIPANT_TRUST_COMPANY");
        field.addValue("ISO", "LOCAL_MARKET_SETTLE_LOCATION");

        // The longest code list here. The first run of codes uses underscored names, and the run
        // from ABS onward uses names without separators, so naming style varies within one field.
        // Codes are not globally alphabetical and range from two to nine characters. CD also
        // appears in SymbolSfx with another name. SecurityType is attached in the instrument block
        // of most builders and is optional everywhere.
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

        // INT with codes 0 to 4. Optional on SettlementInstructions and inside AllocationReport
        // NoAllocs entries, next to StandInstDbName and StandInstDbID.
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

        // BidSpotRate, OfferSpotRate and LastSpotRate are PRICE. Their ForwardPoints partners are
        // typed PRICEOFFSET. The quote messages attach the spot rates before the forward points,
        // and ExecutionReport attaches LastSpotRate and LastForwardPoints after LastPx.
        field = new Field(188, "BidSpotRate", "PRICE");
        nameFieldMap.put("BidSpotRate", field);

        field = new Field(189, "BidForwardPoints", "PRICEOFFSET");
        nameFieldMap.put("BidForwardPoints", field);

        field = new Field(190, "OfferSpotRate", "PRICE");
        nameFieldMap.put("OfferSpotRate", field);

        field = new Field(191, "OfferForwardPoints", "PRICEOFFSET");
        nameFieldMap.put("OfferForwardPoints", field);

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

        // INT with codes 0 and 1. Optional on Allocation and AllocationReport, right after
        // AllocLinkID.
        field = new Field(197, "AllocLinkType", "INT");
        nameFieldMap.put("AllocLinkType", field);
        field.addValue("0", "FX_NETTING");
        field.addValue("1", "FX_SWAP");

        field = new Field(198, "SecondaryOrderID", "STRING");
        nameFieldMap.put("SecondaryOrderID", field);

        // INT count field for the NoIOIQualifiers group in IndicationofInterest.
        field = new Field(199, "NoIOIQualifiers", "INT");
        nameFieldMap.put("NoIOIQualifiers", field);

        // ================== 200-299 ========================

        field = new Field(200, "MaturityMonthYear", "MONTHYEAR");
        nameFieldMap.put("MaturityMonthYear", field);

        // Typed INT with codes 0 and 1. UnderlyingPutOrCall (315) is registered without any codes.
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

        // Typed DAYOFMONTH. MaturityMonthYear, the entry before it, is typed MONTHYEAR. The
        // instrument block always adds MaturityMonthYear before MaturityDay.
        field = new Field(205, "MaturityDay", "DAYOFMONTH");
        nameFieldMap.put("MaturityDay", field);

        field = new Field(206, "OptAttribute", "CHAR");
        nameFieldMap.put("OptAttribute", field);

        field = new Field(207, "SecurityExchange", "EXCHANGE");
        nameFieldMap.put("SecurityExchange", field);

        field = new Field(208, "NotifyBrokerOfCredit", "BOOLEAN");
        nameFieldMap.put("NotifyBrokerOfCredit", field);
        field.addValue("Y", "DETAILS_SHOULD_BE_COMMUNICATED");
        field.addValue("N", "DETAILS_SHOULD_NOT_BE_COMMUNICATED");

        // Codes 1 to 3. Attached inside Allocation and AllocationReport NoAllocs entries.
        field = new Field(209, "AllocHandlInst", "INT");
        nameFieldMap.put("AllocHandlInst", field);
        field.addValue("1", "MATCH");
        field.addValue("2", "FORWARD");
        field.addValue("3", "FORWARD_AND_MATCH");

        field = new Field(210, "MaxShow", "QTY");
        nameFieldMap.put("MaxShow", field);

        field = new Field(211, "PegDifference", "PRICEOFFSET");
        nameFieldMap.put("PegDifference", field);

        // Header pair: XmlDataLen (INT) and then XmlData (DATA), both optional in initHeader.
        field = new Field(212, "XmlDataLen", "INT");
        nameFieldMap.put("XmlDataLen", field);

        field = new Field(213, "XmlData", "DATA");
        nameFieldMap.put("XmlData", field);

        field = new Field(214, "SettlInstRefID", "STRING");
        nameFieldMap.put("SettlInstRefID", field);

        // Count field for the optional NoRoutingIDs groups in IndicationofInterest, News and
        // Email. Each entry holds RoutingType and RoutingID.
        field = new Field(215, "NoRoutingIDs", "INT");
        nameFieldMap.put("NoRoutingIDs", field);

        field = new Field(216, "RoutingType", "INT");
        nameFieldMap.put("RoutingType", field);
        field.addValue("1", "TARGET_FIRM");
        field.addValue("2", "TARGET_LIST");
        field.addValue("3", "BLOCK_FIRM");
        field.addValue("4", "BLOCK_LIST");

        field = new Field(217, "RoutingID", "STRING");
        nameFieldMap.put("RoutingID", field);

        field = new Field(218, "SpreadToBenchmark", "PRICEOFFSET");
        nameFieldMap.put("SpreadToBenchmark", field);

        // Codes 1 to 9. IndicationofInterest attaches SpreadToBenchmark and then Benchmark as its
        // last two fields.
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

        // Registration skips ahead here. Tags in the 220s to 250s, such as CouponPaymentDate (224)
        // and RepurchaseTerm (226), are registered further down, among the fields for
        // AllocationReport. This works because lookups go by name, whatever the registration
        // order.
        field = new Field(223, "CouponRate", "FLOAT");
        nameFieldMap.put("CouponRate", field);

        field = new Field(231, "ContractMultiplier", "FLOAT");
        nameFieldMap.put("ContractMultiplier", field);

        field = new Field(262, "MDReqID", "STRING");
        nameFieldMap.put("MDReqID", field);

        // Codes 0 to 2. Required on MarketDataRequest, SecurityStatusRequest and
        // TradingSessionStatusRequest.
        field = new Field(263, "SubscriptionRequestType", "CHAR");
        nameFieldMap.put("SubscriptionRequestType", field);
        field.addValue("0", "SNAPSHOT");
        field.addValue("1", "SNAPSHOT_PLUS_UPDATES");
        field.addValue("2", "DISABLE_PREVIOUS");

        field = new Field(264, "MarketDepth", "INT");
        nameFieldMap.put("MarketDepth", field);

        field = new Field(265, "MDUpdateType", "INT");
        nameFieldMap.put("MDUpdateType", field);
        field.addValue("0", "FULL_REFRESH");
        field.addValue("1", "INCREMENTAL_REFRESH");

        // Y and N are registered with long names. Optional on MarketDataRequest, after
        // MDUpdateType.
        field = new Field(266, "AggregatedBook", "BOOLEAN");
        nameFieldMap.put("AggregatedBook", field);
        field.addValue("Y", "ONE_BOOK_ENTRY_PER_SIDE_PER_PRICE");
        field.addValue("N", "MULTIPLE_ENTRIES_PER_SIDE_PER_PRICE_ALLOWED");

        // NoMDEntryTypes counts the required group in MarketDataRequest. NoMDEntries counts the
        // required group in both MarketDataSnapshotFullRefresh and MarketDataIncrementalRefresh.
        field = new Field(267, "NoMDEntryTypes", "INT");
        nameFieldMap.put("NoMDEntryTypes", field);

        field = new Field(268, "NoMDEntries", "INT");
        nameFieldMap.put("NoMDEntries", field);

        // Codes 0 to 9. MDEntryType is required in the MarketDataRequest group and the snapshot
        // entries, but optional in incremental refresh entries, where MDUpdateAction is the
        // required one.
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

        // MDEntryDate is UTCDATE and MDEntryTime is UTCTIMEONLY. Both are attached as optional,
        // one after the other, in both market data entry groups.
        field = new Field(272, "MDEntryDate", "UTCDATE");
        nameFieldMap.put("MDEntryDate", field);

        field = new Field(273, "MDEntryTime", "UTCTIMEONLY");
        nameFieldMap.put("MDEntryTime", field);

        field = new Field(274, "TickDirection", "CHAR");
        nameFieldMap.put("TickDirection", field);
        field.addValue("0", "PLUS_TICK");
        field.addValue("1", "ZEROPLUS_TICK");
        field.addValue("2", "MINUS_TICK");
        field.addValue("3", "ZEROMINUS_TICK");

        field = new Field(275, "MDMkt", "EXCHANGE");
        nameFieldMap.put("MDMkt", field);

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

        // Codes 0 to 2. It is the first and only required member of each
        // MarketDataIncrementalRefresh entry.
        field = new Field(279, "MDUpdateAction", "CHAR");
        nameFieldMap.put("MDUpdateAction", field);
        field.addValue("0", "NEW");
        field.addValue("1", "CHANGE");
        field.addValue("2", "DELETE");

        field = new Field(280, "MDEntryRefID", "STRING");
        nameFieldMap.put("MDEntryRefID", field);

        // Codes 0 to 8. Optional on MarketDataRequestReject, after the required MDReqID.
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

        // Codes 0 and 1. DeleteReason is the second member of each incremental refresh entry,
        // right after MDUpdateAction.
        field = new Field(285, "DeleteReason", "CHAR");
        nameFieldMap.put("DeleteReason", field);
        field.addValue("0", "CANCELATION_TRADE_BUST");
        field.addValue("1", "ERROR");

        // Codes 0 to 2. The names contain a double underscore exactly as written, so a lookup by
        // name must use that spelling.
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

        // Only one code, 1 (BANKRUPT), is registered. FinancialStatus is optional on the snapshot,
        // in incremental entries and on SecurityStatus.
        field = new Field(291, "FinancialStatus", "CHAR");
        nameFieldMap.put("FinancialStatus", field);
        field.addValue("1", "BANKRUPT");

        // Codes A to E. Attached next to FinancialStatus on the same three definitions.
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

        // NoQuoteEntries counts the entry groups in MassQuote, QuoteCancel and
        // QuoteAcknowledgement. NoQuoteSets counts the outer group in MassQuote and
        // QuoteAcknowledgement. In both of those messages the entry group sits inside each quote
        // set.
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
        // Optional QuoteRejectReason on QuoteAcknowledgement. QuoteEntryRejectReason (368) is a
        // separate field with its own list, attached per entry inside NoQuoteEntries.
        nameFieldMap.put("QuoteRejectReason", field);
        field.addValue("1", "UNKNOWN_SYMBOL");
        field.addValue("2", "EXCHANGE");
        field.addValue("3", "QUOTE_REQUEST_EXCEEDS_LIMIT");
        field.addValue("4", "TOO_LATE_TO_ENTER");
        field.addValue("5", "UNKNOWN_QUOTE");
        field.addValue("6", "DUPLICATE_QUOTE_7");
        field.addValue("8", "INVALID_PRICE");
        field.addValue("9", "NOT_AUTHORIZED_TO_QUOTE_SECURITY");

        // INT with no code list. QuoteResponseLevel is optional on Quote, MassQuote, QuoteCancel
        // and QuoteAcknowledgement.
        field = new Field(301, "QuoteResponseLevel", "INT");
        nameFieldMap.put("QuoteResponseLevel", field);

        field = new Field(302, "QuoteSetID", "STRING");
        nameFieldMap.put("QuoteSetID", field);

        field = new Field(303, "QuoteRequestType", "INT");
        nameFieldMap.put("QuoteRequestType", field);

        field = new Field(304, "TotQuoteEntries", "INT");
        nameFieldMap.put("TotQuoteEntries", field);

        // The Underlying fields mirror the instrument fields under their own tags. Only the names
        // run in parallel: the code lists are not copied, so UnderlyingIDSource,
        // UnderlyingSecurityType and UnderlyingPutOrCall carry no codes even though their
        // counterparts do.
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

        // Codes 0 to 3. Required on SecurityDefinitionRequest, right after SecurityReqID.
        field = new Field(321, "SecurityRequestType", "INT");
        nameFieldMap.put("SecurityRequestType", field);
        field.addValue("0", "REQUEST_SECURITY_IDENTITY_AND_SPECIFICATIONS");
        field.addValue("1", "REQUEST_SECURITY_IDENTITY_FOR_THE_SPECIFICATIONS_PROVIDED");
        field.addValue("2", "REQUEST_LIST_SECURITY_TYPES");
        field.addValue("3", "REQUEST_LIST_SECURITIES");

        field = new Field(322, "SecurityResponseID", "STRING");
        nameFieldMap.put("SecurityResponseID", field);

        // Codes 1 to 6. Optional on SecurityDefinition, while SecurityReqID, SecurityResponseID
        // and TotalNumSecurities around it are required.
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

        // Y and N are registered with long explanatory names. Optional on SecurityStatus and
        // TradingSessionStatus.
        field = new Field(325, "UnsolicitedIndicator", "BOOLEAN");
        nameFieldMap.put("UnsolicitedIndicator", field);
        field.addValue("Y", "MESSAGE_IS_BEING_SENT_UNSOLICITED");
        field.addValue("N", "MESSAGE_IS_BEING_SENT_AS_A_RESULT_OF_A_PRIOR_REQUEST");

        // Codes 1 to 20, from 10 upward two characters each, so codes must be compared whole.
        // Optional on SecurityStatus.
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

        // Letter codes registered out of alphabetical order (I, X, P, D, E, M). Each one still
        // maps to its own name.
        field = new Field(327, "HaltReason", "CHAR");
        nameFieldMap.put("HaltReason", field);
        field.addValue("I", "ORDER_IMBALANCE");
        field.addValue("X", "EQUIPMENT_CHANGEOVER");
        field.addValue("P", "NEWS_PENDING");
        field.addValue("D", "NEWS_DISSEMINATION");
        field.addValue("E", "ORDER_INFLUX");
        field.addValue("M", "ADDITIONAL_INFORMATION");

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

        // Codes 1 to 3. Adjustment is the last field listed on SecurityStatus.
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

        // TradSesMethod, TradSesMode and TradSesStatus each register codes starting at 1.
        // TradingSessionStatus requires TradSesStatus, while TradingSessionStatusRequest lists
        // only the first two, both optional.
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

        // Five UTCTIMESTAMP fields covering start, open, pre-close, close and end times.
        // TradingSessionStatus attaches all five in that order, each optional.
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

        // STRING with no codes. It is one of the optional header entries.
        field = new Field(347, "MessageEncoding", "STRING");
        nameFieldMap.put("MessageEncoding", field);

        // From here to tag 365, every INT Encoded...Len field is the length companion of the DATA
        // field registered right after it. The builders keep each pair adjacent with the length
        // first, for example EncodedIssuerLen followed by EncodedIssuer.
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

        field = new Field(366, "AllocPrice", "PRICE");
        nameFieldMap.put("AllocPrice", field);

        field = new Field(367, "QuoteSetValidUntilTime", "UTCTIMESTAMP");
        nameFieldMap.put("QuoteSetValidUntilTime", field);

        // Codes 1 to 9. It is the last member of each NoQuoteEntries entry in
        // QuoteAcknowledgement.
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

        // LastMsgSeqNumProcessed and OnBehalfOfSendingTime are the last two header entries. They
        // are registered here with the other 360-range tags.
        field = new Field(369, "LastMsgSeqNumProcessed", "INT");
        nameFieldMap.put("LastMsgSeqNumProcessed", field);

        field = new Field(370, "OnBehalfOfSendingTime", "UTCTIMESTAMP");
        nameFieldMap.put("OnBehalfOfSendingTime", field);

        field = new Field(371, "RefTagID", "INT");
        nameFieldMap.put("RefTagID", field);

        // RefMsgType is optional on Reject, required on BusinessMessageReject, and the first
        // member of the NoMsgTypes group in Logon. The same Field object is used in all three
        // places.
        field = new Field(372, "RefMsgType", "STRING");
        nameFieldMap.put("RefMsgType", field);

        // Codes 0 to 11. Codes 10 and 11 are two characters, so they must be compared whole.
        // Optional on Reject.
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

        // Only N and C are registered. Required on BidRequest.
        field = new Field(374, "BidRequestTransType", "CHAR");
        nameFieldMap.put("BidRequestTransType", field);
        field.addValue("N", "NEW");
        field.addValue("C", "CANCEL");

        field = new Field(375, "ContraBroker", "STRING");
        nameFieldMap.put("ContraBroker", field);

        field = new Field(376, "ComplianceID", "STRING");
        nameFieldMap.put("ComplianceID", field);

        // Y and N are registered. SolicitedFlag is optional on the order messages and NewOrderList
        // entries, always right after ComplianceID.
        field = new Field(377, "SolicitedFlag", "BOOLEAN");
        nameFieldMap.put("SolicitedFlag", field);
        field.addValue("Y", "WAS_SOLCITIED");
        field.addValue("N", "WAS_NOT_SOLICITED");

        // Codes 0 to 5. Optional on ExecutionReport, after OrdRejReason.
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

        // Codes 0 to 5. Required on BusinessMessageReject.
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

        // INT count field for the optional NoMsgTypes group in Logon.
        field = new Field(384, "NoMsgTypes", "INT");
        nameFieldMap.put("NoMsgTypes", field);

        // Two codes, S for SEND and R for RECEIVE. It is the second member of each NoMsgTypes
        // entry.
        field = new Field(385, "MsgDirection", "CHAR");
        nameFieldMap.put("MsgDirection", field);
        field.addValue("S", "SEND");
        field.addValue("R", "RECEIVE");

        // Count field for the NoTradingSessions groups in NewOrderSingle,
        // OrderCancelReplaceRequest and NewOrderList orders. Each entry holds only
        // TradingSessionID.
        field = new Field(386, "NoTradingSessions", "INT");
        nameFieldMap.put("NoTradingSessions", field);

        field = new Field(387, "TotalVolumeTraded", "QTY");
        nameFieldMap.put("TotalVolumeTraded", field);

        // Codes 0 to 5. The order messages attach DiscretionInst immediately before
        // DiscretionOffset (PRICEOFFSET).
        field = new Field(388, "DiscretionInst", "CHAR");
        nameFieldMap.put("DiscretionInst", field);
        field.addValue("0", "RELATED_TO_DISPLAYED_PRICE");
        field.addValue("1", "RELATED_TO_MARKET_PRICE");
        field.addValue("2", "RELATED_TO_PRIMARY_PRICE");
        field.addValue("3", "RELATED_TO_LOCAL_PRIMARY_PRICE");
        field.addValue("4", "RELATED_TO_MIDPOINT_PRICE");
        field.addValue("5", "RELATED_TO_LAST_TRADE_PRICE");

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

        // INT with no codes. Required on BidRequest and NewOrderList.
        field = new Field(394, "BidType", "INT");
        nameFieldMap.put("BidType", field);

        field = new Field(395, "NumTickets", "INT");
        nameFieldMap.put("NumTickets", field);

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

        // Y maps to TRUE and N to FALSE, so here the names are Boolean words rather than YES and
        // NO.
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

        // Codes are listed in string order, so 10 and 11 follow 1 directly and 2 comes after them.
        // They remain distinct codes either way. Product, InstrAttribType, PartyRole,
        // PartySubIDType and ClearingInstruction below list their codes in the same string order.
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

        // Codes 0 to 2. Optional on NewOrderSingle, ExecutionReport, OrderCancelReplaceRequest and
        // NewOrderList orders.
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

        // From here the tags leave the section's range and numeric order: 935, 933, 936, 930 and
        // so on. Lookups go by name, so this order changes nothing. The codes registered for this
        // field are 1, 2, 4 and 8, each with its own name.
        field = new Field(935, "NetworkRequestType", "INT");
        nameFieldMap.put("NetworkRequestType", field);
        field.addValue("1", "SNAPSHOT");
        field.addValue("2", "SUBSCRIBE");
        field.addValue("4", "STOPSUBSCRIBING");
        field.addValue("8", "LEVELOFDETAIL");

        field = new Field(933, "NetworkRequestID", "STRING");
        nameFieldMap.put("NetworkRequestID", field);

        // Typed NUMINGROUP, unlike the older INT count fields. It counts the group that
        // NetworkCounterpartySystemStatusRequest adds as optional and
        // NetworkCounterpartySystemStatusResponse adds as required.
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

        // Codes 1 to 4. Attached inside the response's NoCompIDs entries, followed by StatusText.
        field = new Field(928, "StatusValue", "INT");
        nameFieldMap.put("StatusValue", field);
        field.addValue("1", "CONNECTED");
        field.addValue("2", "NOTCONNECTEDDOWNEXPECTEDUP");
        field.addValue("3", "NOTCONNECTEDDOWNEXPECTEDDOWN");
        field.addValue("4", "INPROCESS");

        field = new Field(929, "StatusText", "STRING");
        nameFieldMap.put("StatusText", field);

        // This run registers the fields that initMessage_AS needs: report IDs, nested party
        // groups, instrument details, financing terms, legs, stipulations and allocation
        // settlement data. Every name that builder passes to get has to exist somewhere in this
        // method.
        field = new Field(755, "AllocReportID", "STRING");
        nameFieldMap.put("AllocReportID", field);

        field = new Field(795, "AllocReportRefID", "STRING");
        nameFieldMap.put("AllocReportRefID", field);

        // Codes 1, 2 and 99. Optional on AllocationReport.
        field = new Field(796, "AllocCancReplaceReason", "INT");
        nameFieldMap.put("AllocCancReplaceReason", field);
        field.addValue("1", "ORIGINALDETAILSINCORRECT");
        field.addValue("2", "CHANGEINUNDERLYINGORDERDETAILS");
        field.addValue("99", "OTHER");

        field = new Field(793, "SecondaryAllocID", "STRING");
        nameFieldMap.put("SecondaryAllocID", field);

        // Only codes 3, 4, 5 and 8 are registered. Required on AllocationReport.
        field = new Field(794, "AllocReportType", "INT");
        nameFieldMap.put("AllocReportType", field);
        field.addValue("3", "SELLSIDECALCULATEDUSINGPRELIMINARY");
        field.addValue("4", "SELLSIDECALCULATEDWITHOUTPRELIMINARY");
        field.addValue("5", "WAREHOUSERECAP");
        field.addValue("8", "REQUESTTOINTERMEDIARY");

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

        // Codes 0 and 1. Required on AllocationReport, just before its optional NoOrders group.
        field = new Field(857, "AllocNoOrdersType", "INT");
        nameFieldMap.put("AllocNoOrdersType", field);
        field.addValue("0", "NOTSPECIFIED");
        field.addValue("1", "EXPLICITLISTPROVIDED");

        field = new Field(526, "SecondaryClOrdID", "STRING");
        nameFieldMap.put("SecondaryClOrdID", field);

        // NoNested2PartyIDs and NoNested2PartySubIDs are NUMINGROUP count fields. AllocationReport
        // nests the first inside each NoOrders entry, and the second inside each Nested2Party
        // entry.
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

        // N is listed before Y here. Each is a separate code, so the order of these two calls
        // changes neither mapping.
        field = new Field(570, "PreviouslyReported", "BOOLEAN");
        nameFieldMap.put("PreviouslyReported", field);
        field.addValue("N", "NO");
        field.addValue("Y", "YES");

        field = new Field(700, "ReversalIndicator", "BOOLEAN");
        nameFieldMap.put("ReversalIndicator", field);

        // Codes up to five characters, each with a long concatenated name. A1 to A5 and S1 to S5
        // are separate codes whose names refer to each other only in text.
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

        field = new Field(454, "NoSecurityAltID", "NUMINGROUP");
        nameFieldMap.put("NoSecurityAltID", field);

        field = new Field(455, "SecurityAltID", "STRING");
        nameFieldMap.put("SecurityAltID", field);

        field = new Field(456, "SecurityAltIDSource", "STRING");
        nameFieldMap.put("SecurityAltIDSource", field);

        // Codes 1 to 13 in string order. UnderlyingProduct (462) is registered without codes.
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

        field = new Field(461, "CFICode", "STRING");
        nameFieldMap.put("CFICode", field);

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

        field = new Field(227, "RepurchaseRate", "PERCENTAGE");
        nameFieldMap.put("RepurchaseRate", field);

        field = new Field(228, "Factor", "FLOAT");
        nameFieldMap.put("Factor", field);

        field = new Field(255, "CreditRating", "STRING");
        nameFieldMap.put("CreditRating", field);

        // Codes BIC, ISO and ZZ. ISO is also a SettlLocation code with a different name.
        field = new Field(543, "InstrRegistry", "STRING");
        nameFieldMap.put("InstrRegistry", field);
        field.addValue("BIC", "CUSTODIAN");
        field.addValue("ISO", "COUNTRY");
        field.addValue("ZZ", "PHYSICAL");

        // Typed COUNTRY, a type string used only by CountryOfIssue and its Underlying and Leg
        // counterparts.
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

        field = new Field(691, "Pool", "STRING");
        nameFieldMap.put("Pool", field);

        field = new Field(667, "ContractSettlMonth", "MONTHYEAR");
        nameFieldMap.put("ContractSettlMonth", field);

        // Codes 1, 2 and 99, each with its registered name. UnderlyingCPProgram (877) is typed
        // STRING and has no codes.
        field = new Field(875, "CPProgram", "INT");
        nameFieldMap.put("CPProgram", field);
        field.addValue("1", "3A3");
        field.addValue("2", "42");
        field.addValue("99", "OTHER");

        field = new Field(876, "CPRegType", "STRING");
        nameFieldMap.put("CPRegType", field);

        // NUMINGROUP count field for the AllocationReport NoEvents group. EventType, next,
        // registers codes 1 to 4 and 99.
        field = new Field(864, "NoEvents", "NUMINGROUP");
        nameFieldMap.put("NoEvents", field);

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

        field = new Field(873, "DatedDate", "LOCALMKTDATE");
        nameFieldMap.put("DatedDate", field);

        field = new Field(874, "InterestAccrualDate", "LOCALMKTDATE");
        nameFieldMap.put("InterestAccrualDate", field);

        // Codes 1 and 2. Optional on AllocationReport.
        field = new Field(668, "DeliveryForm", "INT");
        nameFieldMap.put("DeliveryForm", field);
        field.addValue("1", "BOOKENTRY");
        field.addValue("2", "BEARER");

        field = new Field(869, "PctAtRisk", "PERCENTAGE");
        nameFieldMap.put("PctAtRisk", field);

        // Count field for the NoInstrAttrib group. Each entry holds InstrAttribType and
        // InstrAttribValue.
        field = new Field(870, "NoInstrAttrib", "NUMINGROUP");
        nameFieldMap.put("NoInstrAttrib", field);

        // Codes 1 to 22 and 99 in string order, so 10 to 19 sit between 1 and 2. Codes of one, two
        // or three characters must be compared whole.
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

        // Codes 1 to 4. Attached to AllocationReport among the agreement fields.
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

        // Codes 0 to 3. DeliveryType is optional on AllocationReport, right before MarginRatio.
        field = new Field(919, "DeliveryType", "INT");
        nameFieldMap.put("DeliveryType", field);
        field.addValue("0", "VERSUSPAYMENT");
        field.addValue("1", "FREE");
        field.addValue("2", "TRIPARTY");
        field.addValue("3", "HOLDINCUSTODY");

        field = new Field(898, "MarginRatio", "PERCENTAGE");
        nameFieldMap.put("MarginRatio", field);

        // NoUnderlyings counts AllocationReport's underlying group. NoUnderlyingSecurityAltID
        // counts the group nested inside each underlying entry.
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

        // NUMINGROUP count field for the AllocationReport NoLegs group. The Leg fields registered
        // after it make up each entry, with the NoLegSecurityAltID group nested inside.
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

        // Typed LENGTH, while the older Encoded...Len fields use INT. Both kinds sit immediately
        // before their DATA partner in the builders.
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

        // Codes 0 and 1. Optional on AllocationReport, right after Shares.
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

        // Codes keep mixed case, such as Euribor, Pfandbriefe and Treasury, while their names are
        // upper-case. A code and its name are not interchangeable, and a code must be given with
        // the registered capitalisation.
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

        // NUMINGROUP count field for AllocationReport's NoPartyIDs group. Each entry carries
        // PartyID, PartyIDSource, PartyRole and a nested NoPartySubIDs group.
        field = new Field(453, "NoPartyIDs", "NUMINGROUP");
        nameFieldMap.put("NoPartyIDs", field);

        field = new Field(448, "PartyID", "STRING");
        nameFieldMap.put("PartyID", field);

        // Codes 1 to 9 and A to I. The nested party source fields (NestedPartyIDSource,
        // Nested2PartyIDSource, SettlPartyIDSource) are CHAR fields without codes.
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

        // Codes 1 to 39 in string order. NestedPartyRole, Nested2PartyRole and SettlPartyRole are
        // separate INT fields with no code lists.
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

        // Codes in string order, including the four-character code 4000. REGISTEREDADDRESS_12 and
        // REGISTEREDADDRESS_18 carry their code as a suffix, which keeps every name in this list
        // unique.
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

        // Codes 0 to 2. Optional on AllocationReport.
        field = new Field(775, "BookingType", "INT");
        nameFieldMap.put("BookingType", field);
        field.addValue("0", "REGULARBOOKING");
        field.addValue("1", "CFDCONTRACTFORDIFFERENCE");
        field.addValue("2", "TOTALRETURNSWAP");

        field = new Field(238, "Concession", "AMT");
        nameFieldMap.put("Concession", field);

        field = new Field(237, "TotalTakedown", "AMT");
        nameFieldMap.put("TotalTakedown", field);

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

        field = new Field(650, "LegalConfirm", "BOOLEAN");
        nameFieldMap.put("LegalConfirm", field);
        field.addValue("N", "NO");
        field.addValue("Y", "YES");

        // Count field for the NoStipulations group. Each entry holds StipulationType and
        // StipulationValue.
        field = new Field(232, "NoStipulations", "NUMINGROUP");
        nameFieldMap.put("NoStipulations", field);

        // Codes of up to ten characters. AMT maps to the name AMT, so code and name can be the
        // same string. The codes are listed alphabetically.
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

        // Codes of up to fourteen characters (INVERSEFLOATER). VALUE1_32 is the one code that
        // contains an underscore.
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

        field = new Field(236, "Yield", "PERCENTAGE");
        nameFieldMap.put("Yield", field);

        field = new Field(701, "YieldCalcDate", "LOCALMKTDATE");
        nameFieldMap.put("YieldCalcDate", field);

        field = new Field(696, "YieldRedemptionDate", "LOCALMKTDATE");
        nameFieldMap.put("YieldRedemptionDate", field);

        field = new Field(697, "YieldRedemptionPrice", "PRICE");
        nameFieldMap.put("YieldRedemptionPrice", field);

        field = new Field(698, "YieldRedemptionPriceType", "INT");
        nameFieldMap.put("YieldRedemptionPriceType", field);

        field = new Field(892, "TotNoAllocs", "INT");
        nameFieldMap.put("TotNoAllocs", field);

        // N and Y are registered. LastFragment is the last field before AllocationReport's
        // NoAllocs group, following TotNoAllocs.
        field = new Field(893, "LastFragment", "BOOLEAN");
        nameFieldMap.put("LastFragment", field);
        field.addValue("N", "NO");
        field.addValue("Y", "YES");

        field = new Field(661, "AllocAcctIDSource", "INT");
        nameFieldMap.put("AllocAcctIDSource", field);

        // Codes 0 to 2 with abbreviated names. Attached in AllocationReport allocation entries.
        field = new Field(573, "MatchStatus", "CHAR");
        nameFieldMap.put("MatchStatus", field);
        field.addValue("0", "COMPMATAFF");
        field.addValue("1", "UNCOMPUNMATUNAFF");
        field.addValue("2", "ADVALERT");

        field = new Field(467, "IndividualAllocID", "STRING");
        nameFieldMap.put("IndividualAllocID", field);

        // NoNestedPartyIDs and NoNestedPartySubIDs count the two levels of nested party groups
        // inside AllocationReport allocation entries.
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

        // Typed CHAR even though its codes are N and Y, like the BOOLEAN fields. Nothing here
        // converts between the types.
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

        // Codes 0 to 2. It is the fourth member of AllocationReport's NoMiscFees group, which
        // Allocation's NoMiscFees group does not list.
        field = new Field(891, "MiscFeeBasis", "INT");
        nameFieldMap.put("MiscFeeBasis", field);
        field.addValue("0", "ABSOLUTE");
        field.addValue("1", "PERUNIT");
        field.addValue("2", "PERCENTAGE");

        // Count field for the NoClearingInstructions group in AllocationReport allocation entries.
        // ClearingInstruction, next, registers codes 0 to 13 in string order.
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

        // Typed STRING with codes 1 to 5, 9 and several letters. Digit and letter codes share one
        // list.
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
        field.addValue("I", "GIMIDEMCOMMEMBERSHIP");
        field.addValue("L", "LESSEE106F");
        field.addValue("M", "ALLOTHERS");

        // Codes 0 to 4. Optional in AllocationReport allocation entries.
        field = new Field(780, "AllocSettlInstType", "INT");
        nameFieldMap.put("AllocSettlInstType", field);
        field.addValue("0", "USEDEFAULTINSTRUCTIONS");
        field.addValue("1", "DERIVEFROMPARAMETERSPROVIDED");
        field.addValue("2", "FULLDETAILSPROVIDED");
        field.addValue("3", "SSIDBIDSPROVIDED");
        field.addValue("4", "PHONEFORINSTRUCTIONS");

        // C and S are the only codes. DlvyInstType is the second member of each NoDlvyInst entry.
        field = new Field(787, "DlvyInstType", "CHAR");
        nameFieldMap.put("DlvyInstType", field);
        field.addValue("C", "CASH");
        field.addValue("S", "SECURITIES");

        // NoSettlPartyIDs is nested inside NoDlvyInst, and NoSettlPartySubIDs inside
        // NoSettlPartyIDs, which gives the deepest group nesting the builders create.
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

    /*
     * Private builders that create the message definitions for types 0 through 7,
     * plus types B, C, R and S, and attach their fields and repeating groups.
     */

    private void initMessage_0() {

        // Each builder follows the same three steps. It creates the Message with a name, a type
        // code and a category, registers it in typeMessageMap under that type code, and then adds
        // fields. Registering before adding works because the map holds the object itself. The
        // category is "admin" for 0, A and 1 to 5, and "app" for every other type built here.
        Message msg = new Message("Heartbeat", "0", "admin");
        typeMessageMap.put("0", msg);
        // The calls go through the AbstractIFieldParent type, which Message and Group both
        // satisfy, so one addIField call shape serves messages and group entries alike. TestReqID
        // is Heartbeat's only field and is optional here, while TestRequest requires it.
        final AbstractIFieldParent parent = msg;

        // optional fields
        parent.addIField(nameFieldMap.get("TestReqID"), false);
    }

    private void initMessage_A() {

        // Logon requires EncryptMethod and HeartBtInt. Everything else, including the NoMsgTypes
        // group, is optional.
        Message msg = new Message("Logon", "A", "admin");
        typeMessageMap.put("A", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("EncryptMethod"), true);
        parent.addIField(nameFieldMap.get("HeartBtInt"), true);

        // optional fields
        parent.addIField(nameFieldMap.get("RawDataLength"), false);
        parent.addIField(nameFieldMap.get("RawData"), false); 
        parent.addIField(nameFieldMap.get("ResetSeqNumFlag"), false);
        parent.addIField(nameFieldMap.get("MaxMessageSize"), false); 
        
        // The NoMsgTypes field becomes the group's count. The group is added to the message as
        // optional, and its two members are added to the group rather than the message, so they
        // repeat once per entry.
        Group group = new Group(nameFieldMap.get("NoMsgTypes"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("RefMsgType"), false); 
        groupParent.addIField(nameFieldMap.get("MsgDirection"), false);
    }

    private void initMessage_1() {

        // A single required field, TestReqID. It is the same Field object Heartbeat lists as
        // optional.
        Message msg = new Message("TestRequest", "1", "admin");
        typeMessageMap.put("1", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("TestReqID"), true);
    }

    private void initMessage_2() {

        // Both fields are required. BeginSeqNo comes before EndSeqNo.
        Message msg = new Message("ResendRequest", "2", "admin");
        typeMessageMap.put("2", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("BeginSeqNo"), true);
        parent.addIField(nameFieldMap.get("EndSeqNo"), true);
    }

    private void initMessage_3() {

        // RefSeqNum is the only required field. The rest are optional, ending with the Text,
        // EncodedTextLen and EncodedText trio that many builders repeat in that order.
        Message msg = new Message("Reject", "3", "admin");
        typeMessageMap.put("3", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("RefSeqNum"), true);

        // optional fields
        parent.addIField(nameFieldMap.get("RefTagID"), false);
        parent.addIField(nameFieldMap.get("RefMsgType"), false);
        parent.addIField(nameFieldMap.get("SessionRejectReason"), false); 
        parent.addIField(nameFieldMap.get("Text"), false);
        parent.addIField(nameFieldMap.get("EncodedTextLen"), false);
        parent.addIField(nameFieldMap.get("EncodedText"), false); 
    }

    private void initMessage_4() {

        // No section comments here. GapFillFlag is optional and NewSeqNo required, and the flag is
        // still added first, so it comes first in the definition.
        Message msg = new Message("SequenceReset", "4", "admin");
        typeMessageMap.put("4", msg);
        final AbstractIFieldParent parent = msg;

        parent.addIField(nameFieldMap.get("GapFillFlag"), false);
        parent.addIField(nameFieldMap.get("NewSeqNo"), true);
    }

    private void initMessage_5() {

        // Only the optional text trio, with the length field placed before its data.
        Message msg = new Message("Logout", "5", "admin");
        typeMessageMap.put("5", msg);
        final AbstractIFieldParent parent = msg;

        // optional fields
        parent.addIField(nameFieldMap.get("Text"), false);
        parent.addIField(nameFieldMap.get("EncodedTextLen"), false);
        parent.addIField(nameFieldMap.get("EncodedText"), false); 
    }

    private void initMessage_7() {

        // Required: AdvId, AdvTransType, Symbol, AdvSide and Shares. Every other field is
        // optional.
        Message msg = new Message("Advertisement", "7", "app");
        typeMessageMap.put("7", msg);
        final AbstractIFieldParent parent = msg;

        parent.addIField(nameFieldMap.get("AdvId"), true);
        parent.addIField(nameFieldMap.get("AdvTransType"), true);
        parent.addIField(nameFieldMap.get("AdvRefID"), false);
        parent.addIField(nameFieldMap.get("Symbol"), true);
        parent.addIField(nameFieldMap.get("SymbolSfx"), false);
        // The run from SymbolSfx to EncodedSecurityDesc is the instrument block that recurs in
        // most builders. There is no shared helper that builds it, so a field added to the block
        // has to be added to each copy.
        parent.addIField(nameFieldMap.get("SecurityID"), false);
        parent.addIField(nameFieldMap.get("IDSource"), false);
        parent.addIField(nameFieldMap.get("SecurityType"), false);
        parent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        parent.addIField(nameFieldMap.get("MaturityDay"), false);
        parent.addIField(nameFieldMap.get("PutOrCall"), false); 
        parent.addIField(nameFieldMap.get("StrikePrice"), false); 
        parent.addIField(nameFieldMap.get("OptAttribute"), false); 
        parent.addIField(nameFieldMap.get("ContractMultiplier"), false); 
        parent.addIField(nameFieldMap.get("CouponRate"), false);
        parent.addIField(nameFieldMap.get("SecurityExchange"), false); 
        parent.addIField(nameFieldMap.get("Issuer"), false); 
        parent.addIField(nameFieldMap.get("EncodedIssuerLen"), false); 
        parent.addIField(nameFieldMap.get("EncodedIssuer"), false); 
        parent.addIField(nameFieldMap.get("SecurityDesc"), false); 
        parent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false); 
        parent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false); 
        parent.addIField(nameFieldMap.get("AdvSide"), true); 
        parent.addIField(nameFieldMap.get("Shares"), true);
        parent.addIField(nameFieldMap.get("Price"), false); 
        parent.addIField(nameFieldMap.get("Currency"), false); 
        parent.addIField(nameFieldMap.get("TradeDate"), false);
        parent.addIField(nameFieldMap.get("TransactTime"), false);
        parent.addIField(nameFieldMap.get("Text"), false);
        parent.addIField(nameFieldMap.get("EncodedTextLen"), false);
        parent.addIField(nameFieldMap.get("EncodedText"), false);
        parent.addIField(nameFieldMap.get("URLLink"), false);
        parent.addIField(nameFieldMap.get("LastMkt"), false);
        parent.addIField(nameFieldMap.get("TradingSessionID"), false); 
    }

    private void initMessage_6() {

        // Required: IOIid, IOITransType, Symbol, Side and IOIShares. Two optional groups,
        // NoIOIQualifiers and NoRoutingIDs, sit among the optional fields.
        Message msg = new Message("IndicationofInterest", "6", "app");
        typeMessageMap.put("6", msg);
        final AbstractIFieldParent parent = msg;

        parent.addIField(nameFieldMap.get("IOIid"), true);
        parent.addIField(nameFieldMap.get("IOITransType"), true);
        parent.addIField(nameFieldMap.get("IOIRefID"), false);
        parent.addIField(nameFieldMap.get("Symbol"), true);
        parent.addIField(nameFieldMap.get("SymbolSfx"), false);
        parent.addIField(nameFieldMap.get("SecurityID"), false);
        parent.addIField(nameFieldMap.get("IDSource"), false);
        parent.addIField(nameFieldMap.get("SecurityType"), false);
        parent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        parent.addIField(nameFieldMap.get("MaturityDay"), false);
        parent.addIField(nameFieldMap.get("PutOrCall"), false); 
        parent.addIField(nameFieldMap.get("StrikePrice"), false); 
        parent.addIField(nameFieldMap.get("OptAttribute"), false); 
        parent.addIField(nameFieldMap.get("ContractMultiplier"), false); 
        parent.addIField(nameFieldMap.get("CouponRate"), false);
        parent.addIField(nameFieldMap.get("SecurityExchange"), false); 
        parent.addIField(nameFieldMap.get("Issuer"), false); 
        parent.addIField(nameFieldMap.get("EncodedIssuerLen"), false); 
        parent.addIField(nameFieldMap.get("EncodedIssuer"), false); 
        parent.addIField(nameFieldMap.get("SecurityDesc"), false); 
        parent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false); 
        parent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false); 
        parent.addIField(nameFieldMap.get("Side"), true); 
        parent.addIField(nameFieldMap.get("IOIShares"), true);
        parent.addIField(nameFieldMap.get("Price"), false); 
        parent.addIField(nameFieldMap.get("Currency"), false); 
        parent.addIField(nameFieldMap.get("ValidUntilTime"), false);
        parent.addIField(nameFieldMap.get("IOIQltyInd"), false); 
        parent.addIField(nameFieldMap.get("IOINaturalFlag"), false);
        
        // The group is created and added before its members, and the members are then added
        // through groupParent1. Because the message holds the same Group object, adding members
        // afterwards still affects the definition the message contains.
        Group group = new Group(nameFieldMap.get("NoIOIQualifiers"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent1 = group;
        groupParent1.addIField(nameFieldMap.get("IOIQualifier"), false);
        
        parent.addIField(nameFieldMap.get("Text"), false);
        parent.addIField(nameFieldMap.get("EncodedTextLen"), false);
        parent.addIField(nameFieldMap.get("EncodedText"), false);
        parent.addIField(nameFieldMap.get("TransactTime"), false);
        parent.addIField(nameFieldMap.get("URLLink"), false);

        // The group variable now refers to a new NoRoutingIDs group. The first group keeps its
        // members, because the message and groupParent1 still hold that earlier object.
        group = new Group(nameFieldMap.get("NoRoutingIDs"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent2 = group;
        groupParent2.addIField(nameFieldMap.get("RoutingType"), false); 
        groupParent2.addIField(nameFieldMap.get("RoutingID"), false);        
        
        parent.addIField(nameFieldMap.get("SpreadToBenchmark"), false);
        parent.addIField(nameFieldMap.get("Benchmark"), false); 
    }

    private void initMessage_B() {

        // Headline is required, and so is the LinesOfText group, together with the Text field
        // inside each of its entries. The routing and related-symbol groups are optional.
        Message msg = new Message("News", "B", "app");
        typeMessageMap.put("B", msg);
        final AbstractIFieldParent parent = msg;

        parent.addIField(nameFieldMap.get("OrigTime"), false);
        parent.addIField(nameFieldMap.get("Urgency"), false);
        parent.addIField(nameFieldMap.get("Headline"), true);
        parent.addIField(nameFieldMap.get("EncodedHeadlineLen"), false);
        parent.addIField(nameFieldMap.get("EncodedHeadline"), false);
        
        Group group = new Group(nameFieldMap.get("NoRoutingIDs"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("RoutingType"), false); 
        groupParent.addIField(nameFieldMap.get("RoutingID"), false);
        
        // The NoRelatedSym members start with RelatdSym, not Symbol, and every member is optional.
        group = new Group(nameFieldMap.get("NoRelatedSym"));
        parent.addIField(group, false);
        final AbstractIFieldParent groupParent2 = group;
        groupParent2.addIField(nameFieldMap.get("RelatdSym"), false);
        groupParent2.addIField(nameFieldMap.get("SymbolSfx"), false);
        groupParent2.addIField(nameFieldMap.get("SecurityID"), false);
        groupParent2.addIField(nameFieldMap.get("IDSource"), false);
        groupParent2.addIField(nameFieldMap.get("SecurityType"), false);
        groupParent2.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        groupParent2.addIField(nameFieldMap.get("MaturityDay"), false);
        groupParent2.addIField(nameFieldMap.get("PutOrCall"), false); 
        groupParent2.addIField(nameFieldMap.get("StrikePrice"), false); 
        groupParent2.addIField(nameFieldMap.get("OptAttribute"), false); 
        groupParent2.addIField(nameFieldMap.get("ContractMultiplier"), false); 
        groupParent2.addIField(nameFieldMap.get("CouponRate"), false);
        groupParent2.addIField(nameFieldMap.get("SecurityExchange"), false); 
        groupParent2.addIField(nameFieldMap.get("Issuer"), false); 
        groupParent2.addIField(nameFieldMap.get("EncodedIssuerLen"), false); 
        groupParent2.addIField(nameFieldMap.get("EncodedIssuer"), false); 
        groupParent2.addIField(nameFieldMap.get("SecurityDesc"), false); 
        groupParent2.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false); 
        groupParent2.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        
        // LinesOfText serves as the count for a required group. Here the count field is an INT
        // from the lower tag range, passed to Group like the other count fields.
        group = new Group(nameFieldMap.get("LinesOfText"));
        parent.addIField(group, true);
        final AbstractIFieldParent groupParent3 = group;
        groupParent3.addIField(nameFieldMap.get("Text"), true);
        groupParent3.addIField(nameFieldMap.get("EncodedTextLen"), false);
        groupParent3.addIField(nameFieldMap.get("EncodedText"), false);
        
        // optional fields
        parent.addIField(nameFieldMap.get("URLLink"), false);
        parent.addIField(nameFieldMap.get("RawDataLength"), false);
        parent.addIField(nameFieldMap.get("RawData"), false);        
    }

    private void initMessage_C() {

        // Email requires EmailThreadID, EmailType and Subject, plus the LinesOfText group with
        // Text required in each entry.
        Message msg = new Message("Email", "C", "app");
        typeMessageMap.put("C", msg);
        final AbstractIFieldParent parent = msg;

        parent.addIField(nameFieldMap.get("EmailThreadID"), true);
        parent.addIField(nameFieldMap.get("EmailType"), true);
        parent.addIField(nameFieldMap.get("OrigTime"), false);
        parent.addIField(nameFieldMap.get("Subject"), true);
        parent.addIField(nameFieldMap.get("EncodedSubjectLen"), false);
        parent.addIField(nameFieldMap.get("EncodedSubject"), false);
        
        Group group = new Group(nameFieldMap.get("NoRoutingIDs"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("RoutingType"), false); 
        groupParent.addIField(nameFieldMap.get("RoutingID"), false);
        
        group = new Group(nameFieldMap.get("NoRelatedSym"));
        parent.addIField(group, false);
        final AbstractIFieldParent groupParent2 = group;
        groupParent2.addIField(nameFieldMap.get("RelatdSym"), false);
        groupParent2.addIField(nameFieldMap.get("SymbolSfx"), false);
        groupParent2.addIField(nameFieldMap.get("SecurityID"), false);
        groupParent2.addIField(nameFieldMap.get("IDSource"), false);
        groupParent2.addIField(nameFieldMap.get("SecurityType"), false);
        groupParent2.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        groupParent2.addIField(nameFieldMap.get("MaturityDay"), false);
        groupParent2.addIField(nameFieldMap.get("PutOrCall"), false); 
        groupParent2.addIField(nameFieldMap.get("StrikePrice"), false); 
        groupParent2.addIField(nameFieldMap.get("OptAttribute"), false); 
        groupParent2.addIField(nameFieldMap.get("ContractMultiplier"), false); 
        groupParent2.addIField(nameFieldMap.get("CouponRate"), false);
        groupParent2.addIField(nameFieldMap.get("SecurityExchange"), false); 
        groupParent2.addIField(nameFieldMap.get("Issuer"), false); 
        groupParent2.addIField(nameFieldMap.get("EncodedIssuerLen"), false); 
        groupParent2.addIField(nameFieldMap.get("EncodedIssuer"), false); 
        groupParent2.addIField(nameFieldMap.get("SecurityDesc"), false); 
        groupParent2.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false); 
        groupParent2.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
 
        // OrderID and ClOrdID are added to the message, not to a group, between the NoRelatedSym
        // and LinesOfText groups. That gives their position relative to the two groups.
        parent.addIField(nameFieldMap.get("OrderID"), false); 
        parent.addIField(nameFieldMap.get("ClOrdID"), false); 
        
        group = new Group(nameFieldMap.get("LinesOfText"));
        parent.addIField(group, true);
        final AbstractIFieldParent groupParent3 = group;
        groupParent3.addIField(nameFieldMap.get("Text"), true);
        groupParent3.addIField(nameFieldMap.get("EncodedTextLen"), false);
        groupParent3.addIField(nameFieldMap.get("EncodedText"), false);
        
        // optional fields
        parent.addIField(nameFieldMap.get("RawDataLength"), false);
        parent.addIField(nameFieldMap.get("RawData"), false);        
    }

    private void initMessage_R() {

        // QuoteReqID is required, and so is the NoRelatedSym group, with Symbol required in each
        // entry. Everything else about each requested instrument, such as side, quantity and
        // settlement dates, sits inside the entries.
        Message msg = new Message("QuoteRequest", "R", "app");
        typeMessageMap.put("R", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("QuoteReqID"), true);
        
        Group group = new Group(nameFieldMap.get("NoRelatedSym"));
        parent.addIField(group, true);
        final AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("Symbol"), true);
        groupParent.addIField(nameFieldMap.get("SymbolSfx"), false);
        groupParent.addIField(nameFieldMap.get("SecurityID"), false);
        groupParent.addIField(nameFieldMap.get("IDSource"), false);
        groupParent.addIField(nameFieldMap.get("SecurityType"), false);
        groupParent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        groupParent.addIField(nameFieldMap.get("MaturityDay"), false);
        groupParent.addIField(nameFieldMap.get("PutOrCall"), false); 
        groupParent.addIField(nameFieldMap.get("StrikePrice"), false); 
        groupParent.addIField(nameFieldMap.get("OptAttribute"), false); 
        groupParent.addIField(nameFieldMap.get("ContractMultiplier"), false); 
        groupParent.addIField(nameFieldMap.get("CouponRate"), false);
        groupParent.addIField(nameFieldMap.get("SecurityExchange"), false); 
        groupParent.addIField(nameFieldMap.get("Issuer"), false); 
        groupParent.addIField(nameFieldMap.get("EncodedIssuerLen"), false); 
        groupParent.addIField(nameFieldMap.get("EncodedIssuer"), false); 
        groupParent.addIField(nameFieldMap.get("SecurityDesc"), false); 
        groupParent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false); 
        groupParent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("PrevClosePx"), false);
        groupParent.addIField(nameFieldMap.get("QuoteRequestType"), false);
        groupParent.addIField(nameFieldMap.get("TradingSessionID"), false);
        groupParent.addIField(nameFieldMap.get("Side"), false); 
        groupParent.addIField(nameFieldMap.get("OrderQty"), false); 
        groupParent.addIField(nameFieldMap.get("FutSettDate"), false); 
        groupParent.addIField(nameFieldMap.get("OrdType"), false); 
        groupParent.addIField(nameFieldMap.get("FutSettDate2"), false); 
        groupParent.addIField(nameFieldMap.get("OrderQty2"), false); 
        groupParent.addIField(nameFieldMap.get("ExpireTime"), false); 
        groupParent.addIField(nameFieldMap.get("TransactTime"), false); 
        groupParent.addIField(nameFieldMap.get("Currency"), false); 
    }

    private void initMessage_S() {

        // Quote requires QuoteID and Symbol. The bid and offer prices, sizes and spot and forward
        // rates are all optional and sit directly on the message.
        Message msg = new Message("Quote", "S", "app");
        typeMessageMap.put("S", msg);
        final AbstractIFieldParent parent = msg;

        parent.addIField(nameFieldMap.get("QuoteReqID"), false);
        parent.addIField(nameFieldMap.get("QuoteID"), true);
        parent.addIField(nameFieldMap.get("QuoteResponseLevel"), false);
        parent.addIField(nameFieldMap.get("TradingSessionID"), false);
        parent.addIField(nameFieldMap.get("Symbol"), true);
        parent.addIField(nameFieldMap.get("SymbolSfx"), false);
        parent.addIField(nameFieldMap.get("SecurityID"), false);
        parent.addIField(nameFieldMap.get("IDSource"), false);
        parent.addIField(nameFieldMap.get("SecurityType"), false);
        parent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        parent.addIField(nameFieldMap.get("MaturityDay"), false);
        parent.addIField(nameFieldMap.get("PutOrCall"), false); 
        parent.addIField(nameFieldMap.get("StrikePrice"), false); 
        parent.addIField(nameFieldMap.get("OptAttribute"), false); 
        parent.addIField(nameFieldMap.get("ContractMultiplier"), false); 
        parent.addIField(nameFieldMap.get("CouponRate"), false);
        parent.addIField(nameFieldMap.get("SecurityExchange"), false); 
        parent.addIField(nameFieldMap.get("Issuer"), false); 
        parent.addIField(nameFieldMap.get("EncodedIssuerLen"), false); 
        parent.addIField(nameFieldMap.get("EncodedIssuer"), false); 
        parent.addIField(nameFieldMap.get("SecurityDesc"), false); 
        parent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false); 
        parent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false); 
        parent.addIField(nameFieldMap.get("BidPx"), false); 
        parent.addIField(nameFieldMap.get("OfferPx"), false); 
        parent.addIField(nameFieldMap.get("BidSize"), false); 
        parent.addIField(nameFieldMap.get("OfferSize"), false); 
        parent.addIField(nameFieldMap.get("ValidUntilTime"), false);
        parent.addIField(nameFieldMap.get("BidSpotRate"), false);
        parent.addIField(nameFieldMap.get("OfferSpotRate"), false);
        parent.addIField(nameFieldMap.get("BidForwardPoints"), false);
        parent.addIField(nameFieldMap.get("OfferForwardPoints"), false);
        parent.addIField(nameFieldMap.get("TransactTime"), false);
        parent.addIField(nameFieldMap.get("FutSettDate"), false);
        parent.addIField(nameFieldMap.get("OrdType"), false);
        parent.addIField(nameFieldMap.get("FutSettDate2"), false);
        parent.addIField(nameFieldMap.get("OrderQty2"), false);
        parent.addIField(nameFieldMap.get("Currency"), false);
    }

    private void initMessage_i() {
        // MassQuote requires QuoteID and the NoQuoteSets group. Inside each set, QuoteSetID,
        // UnderlyingSymbol, TotQuoteEntries and the nested NoQuoteEntries group are required, and
        // QuoteEntryID is required in each entry.
        Message message = new Message("MassQuote", "i", "app");
        typeMessageMap.put("i", message);
        AbstractIFieldParent parent = message;
        parent.addIField(nameFieldMap.get("QuoteReqID"), false);
        parent.addIField(nameFieldMap.get("QuoteID"), true);
        parent.addIField(nameFieldMap.get("QuoteResponseLevel"), false);
        parent.addIField(nameFieldMap.get("DefBidSize"), false);
        parent.addIField(nameFieldMap.get("DefOfferSize"), false);
        Group group = new Group(nameFieldMap.get("NoQuoteSets"));
        parent.addIField(group, true);
        AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("QuoteSetID"), true);
        groupParent.addIField(nameFieldMap.get("UnderlyingSymbol"), true);
        groupParent.addIField(nameFieldMap.get("UnderlyingSymbolSfx"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityID"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingIDSource"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityType"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingMaturityMonthYear"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingMaturityDay"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingPutOrCall"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingStrikePrice"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingOptAttribute"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingContractMultiplier"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingCouponRate"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityExchange"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingIssuer"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingIssuerLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingIssuer"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDescLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("QuoteSetValidUntilTime"), false);
        groupParent.addIField(nameFieldMap.get("TotQuoteEntries"), true);
        // The group variable moves to the inner NoQuoteEntries, which is added to groupParent, the
        // quote-set group. Each quote set therefore carries its own entries, and entryParent is
        // used afterwards for their members.
        group = new Group(nameFieldMap.get("NoQuoteEntries"));
        groupParent.addIField(group, true);
        AbstractIFieldParent entryParent = group;
        entryParent.addIField(nameFieldMap.get("QuoteEntryID"), true);
        entryParent.addIField(nameFieldMap.get("Symbol"), false);
        entryParent.addIField(nameFieldMap.get("SymbolSfx"), false);
        entryParent.addIField(nameFieldMap.get("SecurityID"), false);
        entryParent.addIField(nameFieldMap.get("IDSource"), false);
        entryParent.addIField(nameFieldMap.get("SecurityType"), false);
        entryParent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        entryParent.addIField(nameFieldMap.get("MaturityDay"), false);
        entryParent.addIField(nameFieldMap.get("PutOrCall"), false);
        entryParent.addIField(nameFieldMap.get("StrikePrice"), false);
        entryParent.addIField(nameFieldMap.get("OptAttribute"), false);
        entryParent.addIField(nameFieldMap.get("ContractMultiplier"), false);
        entryParent.addIField(nameFieldMap.get("CouponRate"), false);
        entryParent.addIField(nameFieldMap.get("SecurityExchange"), false);
        entryParent.addIField(nameFieldMap.get("Issuer"), false);
        entryParent.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        entryParent.addIField(nameFieldMap.get("EncodedIssuer"), false);
        entryParent.addIField(nameFieldMap.get("SecurityDesc"), false);
        entryParent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        entryParent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        entryParent.addIField(nameFieldMap.get("BidPx"), false);
        entryParent.addIField(nameFieldMap.get("OfferPx"), false);
        entryParent.addIField(nameFieldMap.get("BidSize"), false);
        entryParent.addIField(nameFieldMap.get("OfferSize"), false);
        entryParent.addIField(nameFieldMap.get("ValidUntilTime"), false);
        entryParent.addIField(nameFieldMap.get("BidSpotRate"), false);
        entryParent.addIField(nameFieldMap.get("OfferSpotRate"), false);
        entryParent.addIField(nameFieldMap.get("BidForwardPoints"), false);
        entryParent.addIField(nameFieldMap.get("OfferForwardPoints"), false);
        entryParent.addIField(nameFieldMap.get("TransactTime"), false);
        entryParent.addIField(nameFieldMap.get("TradingSessionID"), false);
        entryParent.addIField(nameFieldMap.get("FutSettDate"), false);
        entryParent.addIField(nameFieldMap.get("OrdType"), false);
        entryParent.addIField(nameFieldMap.get("FutSettDate2"), false);
        entryParent.addIField(nameFieldMap.get("OrderQty2"), false);
        entryParent.addIField(nameFieldMap.get("Currency"), false);
    }

    private void initMessage_Z() {
        // QuoteID and QuoteCancelType are required, and so is the NoQuoteEntries group, with
        // Symbol required in each entry. UnderlyingSymbol is the last member of each entry.
        Message message = new Message("QuoteCancel", "Z", "app");
        typeMessageMap.put("Z", message);
        AbstractIFieldParent parent = message;
        parent.addIField(nameFieldMap.get("QuoteReqID"), false);
        parent.addIField(nameFieldMap.get("QuoteID"), true);
        parent.addIField(nameFieldMap.get("QuoteCancelType"), true);
        parent.addIField(nameFieldMap.get("QuoteResponseLevel"), false);
        parent.addIField(nameFieldMap.get("TradingSessionID"), false);
        Group group = new Group(nameFieldMap.get("NoQuoteEntries"));
        parent.addIField(group, true);
        AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("Symbol"), true);
        groupParent.addIField(nameFieldMap.get("SymbolSfx"), false);
        groupParent.addIField(nameFieldMap.get("SecurityID"), false);
        groupParent.addIField(nameFieldMap.get("IDSource"), false);
        groupParent.addIField(nameFieldMap.get("SecurityType"), false);
        groupParent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        groupParent.addIField(nameFieldMap.get("MaturityDay"), false);
        groupParent.addIField(nameFieldMap.get("PutOrCall"), false);
        groupParent.addIField(nameFieldMap.get("StrikePrice"), false);
        groupParent.addIField(nameFieldMap.get("OptAttribute"), false);
        groupParent.addIField(nameFieldMap.get("ContractMultiplier"), false);
        groupParent.addIField(nameFieldMap.get("CouponRate"), false);
        groupParent.addIField(nameFieldMap.get("SecurityExchange"), false);
        groupParent.addIField(nameFieldMap.get("Issuer"), false);
        groupParent.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedIssuer"), false);
        groupParent.addIField(nameFieldMap.get("SecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSymbol"), false);
    }

    private void initMessage_a() {
        // Only Symbol is required. QuoteID comes first but is optional.
        Message message = new Message("QuoteStatusRequest", "a", "app");
        typeMessageMap.put("a", message);
        AbstractIFieldParent parent = message;
        parent.addIField(nameFieldMap.get("QuoteID"), false);
        parent.addIField(nameFieldMap.get("Symbol"), true);
        parent.addIField(nameFieldMap.get("SymbolSfx"), false);
        parent.addIField(nameFieldMap.get("SecurityID"), false);
        parent.addIField(nameFieldMap.get("IDSource"), false);
        parent.addIField(nameFieldMap.get("SecurityType"), false);
        parent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        parent.addIField(nameFieldMap.get("MaturityDay"), false);
        parent.addIField(nameFieldMap.get("PutOrCall"), false);
        parent.addIField(nameFieldMap.get("StrikePrice"), false);
        parent.addIField(nameFieldMap.get("OptAttribute"), false);
        parent.addIField(nameFieldMap.get("ContractMultiplier"), false);
        parent.addIField(nameFieldMap.get("CouponRate"), false);
        parent.addIField(nameFieldMap.get("SecurityExchange"), false);
        parent.addIField(nameFieldMap.get("Issuer"), false);
        parent.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        parent.addIField(nameFieldMap.get("EncodedIssuer"), false);
        parent.addIField(nameFieldMap.get("SecurityDesc"), false);
        parent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        parent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        parent.addIField(nameFieldMap.get("Side"), false);
        parent.addIField(nameFieldMap.get("TradingSessionID"), false);
    }

    private void initMessage_b() {
        // QuoteAckStatus is the only required field. The nested set and entry groups repeat
        // MassQuote's shape, but every group and member here is optional, and each entry ends with
        // QuoteEntryRejectReason.
        Message message = new Message("QuoteAcknowledgement", "b", "app");
        typeMessageMap.put("b", message);
        AbstractIFieldParent parent = message;
        parent.addIField(nameFieldMap.get("QuoteReqID"), false);
        parent.addIField(nameFieldMap.get("QuoteID"), false);
        parent.addIField(nameFieldMap.get("QuoteAckStatus"), true);
        parent.addIField(nameFieldMap.get("QuoteRejectReason"), false);
        parent.addIField(nameFieldMap.get("QuoteResponseLevel"), false);
        parent.addIField(nameFieldMap.get("TradingSessionID"), false);
        parent.addIField(nameFieldMap.get("Text"), false);
        Group group = new Group(nameFieldMap.get("NoQuoteSets"));
        parent.addIField(group, false);
        AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("QuoteSetID"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSymbol"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSymbolSfx"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityID"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingIDSource"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityType"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingMaturityMonthYear"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingMaturityDay"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingPutOrCall"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingStrikePrice"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingOptAttribute"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingContractMultiplier"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingCouponRate"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityExchange"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingIssuer"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingIssuerLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingIssuer"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDescLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("TotQuoteEntries"), false);
        // The same nesting as in MassQuote: the NoQuoteEntries group goes into the quote-set group
        // through groupParent.
        group = new Group(nameFieldMap.get("NoQuoteEntries"));
        groupParent.addIField(group, false);
        AbstractIFieldParent entryParent = group;
        entryParent.addIField(nameFieldMap.get("QuoteEntryID"), false);
        entryParent.addIField(nameFieldMap.get("Symbol"), false);
        entryParent.addIField(nameFieldMap.get("SymbolSfx"), false);
        entryParent.addIField(nameFieldMap.get("SecurityID"), false);
        entryParent.addIField(nameFieldMap.get("IDSource"), false);
        entryParent.addIField(nameFieldMap.get("SecurityType"), false);
        entryParent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        entryParent.addIField(nameFieldMap.get("MaturityDay"), false);
        entryParent.addIField(nameFieldMap.get("PutOrCall"), false);
        entryParent.addIField(nameFieldMap.get("StrikePrice"), false);
        entryParent.addIField(nameFieldMap.get("OptAttribute"), false);
        entryParent.addIField(nameFieldMap.get("ContractMultiplier"), false);
        entryParent.addIField(nameFieldMap.get("CouponRate"), false);
        entryParent.addIField(nameFieldMap.get("SecurityExchange"), false);
        entryParent.addIField(nameFieldMap.get("Issuer"), false);
        entryParent.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        entryParent.addIField(nameFieldMap.get("EncodedIssuer"), false);
        entryParent.addIField(nameFieldMap.get("SecurityDesc"), false);
        entryParent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        entryParent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        entryParent.addIField(nameFieldMap.get("QuoteEntryRejectReason"), false);
    }

    private void initMessage_V() {
        // MDReqID, SubscriptionRequestType and MarketDepth are required, as are both groups, with
        // MDEntryType and Symbol required in their entries.
        Message message = new Message("MarketDataRequest", "V", "app");
        typeMessageMap.put("V", message);
        AbstractIFieldParent parent = message;
        parent.addIField(nameFieldMap.get("MDReqID"), true);
        parent.addIField(nameFieldMap.get("SubscriptionRequestType"), true);
        parent.addIField(nameFieldMap.get("MarketDepth"), true);
        parent.addIField(nameFieldMap.get("MDUpdateType"), false);
        parent.addIField(nameFieldMap.get("AggregatedBook"), false);
        Group group = new Group(nameFieldMap.get("NoMDEntryTypes"));
        parent.addIField(group, true);
        AbstractIFieldParent entryTypeParent = group;
        entryTypeParent.addIField(nameFieldMap.get("MDEntryType"), true);
        // both repeating groups sit directly on the message
        group = new Group(nameFieldMap.get("NoRelatedSym"));
        parent.addIField(group, true);
        AbstractIFieldParent symbolParent = group;
        symbolParent.addIField(nameFieldMap.get("Symbol"), true);
        symbolParent.addIField(nameFieldMap.get("SymbolSfx"), false);
        symbolParent.addIField(nameFieldMap.get("SecurityID"), false);
        symbolParent.addIField(nameFieldMap.get("IDSource"), false);
        symbolParent.addIField(nameFieldMap.get("SecurityType"), false);
        symbolParent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        symbolParent.addIField(nameFieldMap.get("MaturityDay"), false);
        symbolParent.addIField(nameFieldMap.get("PutOrCall"), false);
        symbolParent.addIField(nameFieldMap.get("StrikePrice"), false);
        symbolParent.addIField(nameFieldMap.get("OptAttribute"), false);
        symbolParent.addIField(nameFieldMap.get("ContractMultiplier"), false);
        symbolParent.addIField(nameFieldMap.get("CouponRate"), false);
        symbolParent.addIField(nameFieldMap.get("SecurityExchange"), false);
        symbolParent.addIField(nameFieldMap.get("Issuer"), false);
        symbolParent.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        symbolParent.addIField(nameFieldMap.get("EncodedIssuer"), false);
        symbolParent.addIField(nameFieldMap.get("SecurityDesc"), false);
        symbolParent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        symbolParent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        symbolParent.addIField(nameFieldMap.get("TradingSessionID"), false);
    }

    private void initMessage_W() {
        // Symbol is required on the message, and the NoMDEntries group is required, with
        // MDEntryType and MDEntryPx required in each entry. The instrument block sits on the
        // message, not in the entries.
        Message message = new Message("MarketDataSnapshotFullRefresh", "W", "app");
        typeMessageMap.put("W", message);
        AbstractIFieldParent parent = message;
        parent.addIField(nameFieldMap.get("MDReqID"), false);
        parent.addIField(nameFieldMap.get("Symbol"), true);
        parent.addIField(nameFieldMap.get("SymbolSfx"), false);
        parent.addIField(nameFieldMap.get("SecurityID"), false);
        parent.addIField(nameFieldMap.get("IDSource"), false);
        parent.addIField(nameFieldMap.get("SecurityType"), false);
        parent.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        parent.addIField(nameFieldMap.get("MaturityDay"), false);
        parent.addIField(nameFieldMap.get("PutOrCall"), false);
        parent.addIField(nameFieldMap.get("StrikePrice"), false);
        parent.addIField(nameFieldMap.get("OptAttribute"), false);
        parent.addIField(nameFieldMap.get("ContractMultiplier"), false);
        parent.addIField(nameFieldMap.get("CouponRate"), false);
        parent.addIField(nameFieldMap.get("SecurityExchange"), false);
        parent.addIField(nameFieldMap.get("Issuer"), false);
        parent.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        parent.addIField(nameFieldMap.get("EncodedIssuer"), false);
        parent.addIField(nameFieldMap.get("SecurityDesc"), false);
        parent.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        parent.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        parent.addIField(nameFieldMap.get("FinancialStatus"), false);
        parent.addIField(nameFieldMap.get("CorporateAction"), false);
        parent.addIField(nameFieldMap.get("TotalVolumeTraded"), false);
        // Entries carry price, size, time, market and order details. TotalVolumeTraded is added to
        // the message before this group rather than to each entry.
        Group group = new Group(nameFieldMap.get("NoMDEntries"));
        parent.addIField(group, true);
        AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("MDEntryType"), true);
        groupParent.addIField(nameFieldMap.get("MDEntryPx"), true);
        groupParent.addIField(nameFieldMap.get("Currency"), false);
        groupParent.addIField(nameFieldMap.get("MDEntrySize"), false);
        groupParent.addIField(nameFieldMap.get("MDEntryDate"), false);
        groupParent.addIField(nameFieldMap.get("MDEntryTime"), false);
        groupParent.addIField(nameFieldMap.get("TickDirection"), false);
        groupParent.addIField(nameFieldMap.get("MDMkt"), false);
        groupParent.addIField(nameFieldMap.get("TradingSessionID"), false);
        groupParent.addIField(nameFieldMap.get("QuoteCondition"), false);
        groupParent.addIField(nameFieldMap.get("TradeCondition"), false);
        groupParent.addIField(nameFieldMap.get("MDEntryOriginator"), false);
        groupParent.addIField(nameFieldMap.get("LocationID"), false);
        groupParent.addIField(nameFieldMap.get("DeskID"), false);
        groupParent.addIField(nameFieldMap.get("OpenCloseSettleFlag"), false);
        groupParent.addIField(nameFieldMap.get("TimeInForce"), false);
        groupParent.addIField(nameFieldMap.get("ExpireDate"), false);
        groupParent.addIField(nameFieldMap.get("ExpireTime"), false);
        groupParent.addIField(nameFieldMap.get("MinQty"), false);
        groupParent.addIField(nameFieldMap.get("ExecInst"), false);
        groupParent.addIField(nameFieldMap.get("SellerDays"), false);
        groupParent.addIField(nameFieldMap.get("OrderID"), false);
        groupParent.addIField(nameFieldMap.get("QuoteEntryID"), false);
        groupParent.addIField(nameFieldMap.get("MDEntryBuyer"), false);
        groupParent.addIField(nameFieldMap.get("MDEntrySeller"), false);
        groupParent.addIField(nameFieldMap.get("NumberOfOrders"), false);
        groupParent.addIField(nameFieldMap.get("MDEntryPositionNo"), false);
        groupParent.addIField(nameFieldMap.get("Text"), false);
        groupParent.addIField(nameFieldMap.get("EncodedTextLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedText"), false);
    }

	private void initMessage_X() {
		// Only the NoMDEntries group is required. One variable, asp, is reused as the target of
		// the calls, so the parent changes when asp is reassigned.
		Message message = new Message("MarketDataIncrementalRefresh", "X", "app");
		typeMessageMap.put("X", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("MDReqID"), false);
		Group group = new Group(nameFieldMap.get("NoMDEntries"));
		asp.addIField(group, true);
		// From here on asp is the group, so every remaining call adds to each NoMDEntries entry.
		// The instrument block and TotalVolumeTraded therefore belong to each entry here, unlike
		// in the snapshot message.
		asp = group;
		asp.addIField(nameFieldMap.get("MDUpdateAction"), true);
		asp.addIField(nameFieldMap.get("DeleteReason"), false);
		asp.addIField(nameFieldMap.get("MDEntryType"), false);
		asp.addIField(nameFieldMap.get("MDEntryID"), false);
		asp.addIField(nameFieldMap.get("MDEntryRefID"), false);
		asp.addIField(nameFieldMap.get("Symbol"), false);
		asp.addIField(nameFieldMap.get("SymbolSfx"), false);
		asp.addIField(nameFieldMap.get("SecurityID"), false);
		asp.addIField(nameFieldMap.get("IDSource"), false);
		asp.addIField(nameFieldMap.get("SecurityType"), false);
		asp.addIField(nameFieldMap.get("MaturityMonthYear"), false);
		asp.addIField(nameFieldMap.get("MaturityDay"), false);
		asp.addIField(nameFieldMap.get("PutOrCall"), false);
		asp.addIField(nameFieldMap.get("StrikePrice"), false);
		asp.addIField(nameFieldMap.get("OptAttribute"), false);
		asp.addIField(nameFieldMap.get("ContractMultiplier"), false);
		asp.addIField(nameFieldMap.get("CouponRate"), false);
		asp.addIField(nameFieldMap.get("SecurityExchange"), false);
		asp.addIField(nameFieldMap.get("Issuer"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuer"), false);
		asp.addIField(nameFieldMap.get("SecurityDesc"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("FinancialStatus"), false);
		asp.addIField(nameFieldMap.get("CorporateAction"), false);
		// MDEntryPx is optional in incremental entries, while the snapshot requires it.
		// MDUpdateAction, at the top of the entry, is the only required member.
		asp.addIField(nameFieldMap.get("MDEntryPx"), false);
		asp.addIField(nameFieldMap.get("Currency"), false);
		asp.addIField(nameFieldMap.get("MDEntrySize"), false);
		asp.addIField(nameFieldMap.get("MDEntryDate"), false);
		asp.addIField(nameFieldMap.get("MDEntryTime"), false);
		asp.addIField(nameFieldMap.get("TickDirection"), false);
		asp.addIField(nameFieldMap.get("MDMkt"), false);
		asp.addIField(nameFieldMap.get("TradingSessionID"), false);
		asp.addIField(nameFieldMap.get("QuoteCondition"), false);
		asp.addIField(nameFieldMap.get("TradeCondition"), false);
		asp.addIField(nameFieldMap.get("MDEntryOriginator"), false);
		asp.addIField(nameFieldMap.get("LocationID"), false);
		asp.addIField(nameFieldMap.get("DeskID"), false);
		asp.addIField(nameFieldMap.get("OpenCloseSettleFlag"), false);
		asp.addIField(nameFieldMap.get("TimeInForce"), false);
		asp.addIField(nameFieldMap.get("ExpireDate"), false);
		asp.addIField(nameFieldMap.get("ExpireTime"), false);
		asp.addIField(nameFieldMap.get("MinQty"), false);
		asp.addIField(nameFieldMap.get("ExecInst"), false);
		asp.addIField(nameFieldMap.get("SellerDays"), false);
		asp.addIField(nameFieldMap.get("OrderID"), false);
		asp.addIField(nameFieldMap.get("QuoteEntryID"), false);
		asp.addIField(nameFieldMap.get("MDEntryBuyer"), false);
		asp.addIField(nameFieldMap.get("MDEntrySeller"), false);
		asp.addIField(nameFieldMap.get("NumberOfOrders"), false);
		asp.addIField(nameFieldMap.get("MDEntryPositionNo"), false);
		asp.addIField(nameFieldMap.get("TotalVolumeTraded"), false);
		asp.addIField(nameFieldMap.get("Text"), false);
		asp.addIField(nameFieldMap.get("EncodedTextLen"), false);
		asp.addIField(nameFieldMap.get("EncodedText"), false);
	}

	private void initMessage_Y() {
		// MDReqID is required. The reject reason and the text trio are optional.
		Message message = new Message("MarketDataRequestReject", "Y", "app");
		typeMessageMap.put("Y", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("MDReqID"), true);
		asp.addIField(nameFieldMap.get("MDReqRejReason"), false);
		asp.addIField(nameFieldMap.get("Text"), false);
		asp.addIField(nameFieldMap.get("EncodedTextLen"), false);
		asp.addIField(nameFieldMap.get("EncodedText"), false);
	}

	private void initMessage_c() {
		// SecurityReqID and SecurityRequestType are required. The instrument block, Currency, the
		// text trio and TradingSessionID sit on the message before the optional NoRelatedSym
		// group.
		Message message = new Message("SecurityDefinitionRequest", "c", "app");
		typeMessageMap.put("c", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("SecurityReqID"), true);
		asp.addIField(nameFieldMap.get("SecurityRequestType"), true);
		asp.addIField(nameFieldMap.get("Symbol"), false);
		asp.addIField(nameFieldMap.get("SymbolSfx"), false);
		asp.addIField(nameFieldMap.get("SecurityID"), false);
		asp.addIField(nameFieldMap.get("IDSource"), false);
		asp.addIField(nameFieldMap.get("SecurityType"), false);
		asp.addIField(nameFieldMap.get("MaturityMonthYear"), false);
		asp.addIField(nameFieldMap.get("MaturityDay"), false);
		asp.addIField(nameFieldMap.get("PutOrCall"), false);
		asp.addIField(nameFieldMap.get("StrikePrice"), false);
		asp.addIField(nameFieldMap.get("OptAttribute"), false);
		asp.addIField(nameFieldMap.get("ContractMultiplier"), false);
		asp.addIField(nameFieldMap.get("CouponRate"), false);
		asp.addIField(nameFieldMap.get("SecurityExchange"), false);
		asp.addIField(nameFieldMap.get("Issuer"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuer"), false);
		asp.addIField(nameFieldMap.get("SecurityDesc"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("Currency"), false);
		asp.addIField(nameFieldMap.get("Text"), false);
		asp.addIField(nameFieldMap.get("EncodedTextLen"), false);
		asp.addIField(nameFieldMap.get("EncodedText"), false);
		asp.addIField(nameFieldMap.get("TradingSessionID"), false);
		Group group = new Group(nameFieldMap.get("NoRelatedSym"));
		asp.addIField(group, false);
		// Reassigning asp to the group sends all later calls into each NoRelatedSym entry. These
		// entries list Underlying fields plus RatioQty, Side and UnderlyingCurrency.
		asp = group;
		asp.addIField(nameFieldMap.get("UnderlyingSymbol"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSymbolSfx"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSecurityID"), false);
		asp.addIField(nameFieldMap.get("UnderlyingIDSource"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSecurityType"), false);
		asp.addIField(nameFieldMap.get("UnderlyingMaturityMonthYear"), false);
		asp.addIField(nameFieldMap.get("UnderlyingMaturityDay"), false);
		asp.addIField(nameFieldMap.get("UnderlyingPutOrCall"), false);
		asp.addIField(nameFieldMap.get("UnderlyingStrikePrice"), false);
		asp.addIField(nameFieldMap.get("UnderlyingOptAttribute"), false);
		asp.addIField(nameFieldMap.get("UnderlyingContractMultiplier"), false);
		asp.addIField(nameFieldMap.get("UnderlyingCouponRate"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSecurityExchange"), false);
		asp.addIField(nameFieldMap.get("UnderlyingIssuer"), false);
		asp.addIField(nameFieldMap.get("EncodedUnderlyingIssuerLen"), false);
		asp.addIField(nameFieldMap.get("EncodedUnderlyingIssuer"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDescLen"), false);
		asp.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("RatioQty"), false);
		asp.addIField(nameFieldMap.get("Side"), false);
		asp.addIField(nameFieldMap.get("UnderlyingCurrency"), false);
	}

	private void initMessage_d() {
		// SecurityReqID, SecurityResponseID and TotalNumSecurities are required. The optional
		// NoRelatedSym group at the end has the same members as in SecurityDefinitionRequest.
		Message message = new Message("SecurityDefinition", "d", "app");
		typeMessageMap.put("d", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("SecurityReqID"), true);
		asp.addIField(nameFieldMap.get("SecurityResponseID"), true);
		asp.addIField(nameFieldMap.get("SecurityResponseType"), false);
		asp.addIField(nameFieldMap.get("TotalNumSecurities"), true);
		asp.addIField(nameFieldMap.get("Symbol"), false);
		asp.addIField(nameFieldMap.get("SymbolSfx"), false);
		asp.addIField(nameFieldMap.get("SecurityID"), false);
		asp.addIField(nameFieldMap.get("IDSource"), false);
		asp.addIField(nameFieldMap.get("SecurityType"), false);
		asp.addIField(nameFieldMap.get("MaturityMonthYear"), false);
		asp.addIField(nameFieldMap.get("MaturityDay"), false);
		asp.addIField(nameFieldMap.get("PutOrCall"), false);
		asp.addIField(nameFieldMap.get("StrikePrice"), false);
		asp.addIField(nameFieldMap.get("OptAttribute"), false);
		asp.addIField(nameFieldMap.get("ContractMultiplier"), false);
		asp.addIField(nameFieldMap.get("CouponRate"), false);
		asp.addIField(nameFieldMap.get("SecurityExchange"), false);
		asp.addIField(nameFieldMap.get("Issuer"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuer"), false);
		asp.addIField(nameFieldMap.get("SecurityDesc"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("Currency"), false);
		asp.addIField(nameFieldMap.get("TradingSessionID"), false);
		asp.addIField(nameFieldMap.get("Text"), false);
		asp.addIField(nameFieldMap.get("EncodedTextLen"), false);
		asp.addIField(nameFieldMap.get("EncodedText"), false);
		Group group = new Group(nameFieldMap.get("NoRelatedSym"));
		asp.addIField(group, false);
		asp = group;
		asp.addIField(nameFieldMap.get("UnderlyingSymbol"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSymbolSfx"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSecurityID"), false);
		asp.addIField(nameFieldMap.get("UnderlyingIDSource"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSecurityType"), false);
		asp.addIField(nameFieldMap.get("UnderlyingMaturityMonthYear"), false);
		asp.addIField(nameFieldMap.get("UnderlyingMaturityDay"), false);
		asp.addIField(nameFieldMap.get("UnderlyingPutOrCall"), false);
		asp.addIField(nameFieldMap.get("UnderlyingStrikePrice"), false);
		asp.addIField(nameFieldMap.get("UnderlyingOptAttribute"), false);
		asp.addIField(nameFieldMap.get("UnderlyingContractMultiplier"), false);
		asp.addIField(nameFieldMap.get("UnderlyingCouponRate"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSecurityExchange"), false);
		asp.addIField(nameFieldMap.get("UnderlyingIssuer"), false);
		asp.addIField(nameFieldMap.get("EncodedUnderlyingIssuerLen"), false);
		asp.addIField(nameFieldMap.get("EncodedUnderlyingIssuer"), false);
		asp.addIField(nameFieldMap.get("UnderlyingSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDescLen"), false);
		asp.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("RatioQty"), false);
		asp.addIField(nameFieldMap.get("Side"), false);
		asp.addIField(nameFieldMap.get("UnderlyingCurrency"), false);
	}

	private void initMessage_e() {
		// SecurityStatusReqID, Symbol and SubscriptionRequestType are required. The last of these
		// is added after Currency, near the end, so it comes after the instrument block.
		Message message = new Message("SecurityStatusRequest", "e", "app");
		typeMessageMap.put("e", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("SecurityStatusReqID"), true);
		asp.addIField(nameFieldMap.get("Symbol"), true);
		asp.addIField(nameFieldMap.get("SymbolSfx"), false);
		asp.addIField(nameFieldMap.get("SecurityID"), false);
		asp.addIField(nameFieldMap.get("IDSource"), false);
		asp.addIField(nameFieldMap.get("SecurityType"), false);
		asp.addIField(nameFieldMap.get("MaturityMonthYear"), false);
		asp.addIField(nameFieldMap.get("MaturityDay"), false);
		asp.addIField(nameFieldMap.get("PutOrCall"), false);
		asp.addIField(nameFieldMap.get("StrikePrice"), false);
		asp.addIField(nameFieldMap.get("OptAttribute"), false);
		asp.addIField(nameFieldMap.get("ContractMultiplier"), false);
		asp.addIField(nameFieldMap.get("CouponRate"), false);
		asp.addIField(nameFieldMap.get("SecurityExchange"), false);
		asp.addIField(nameFieldMap.get("Issuer"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuer"), false);
		asp.addIField(nameFieldMap.get("SecurityDesc"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("Currency"), false);
		asp.addIField(nameFieldMap.get("SubscriptionRequestType"), true);
		asp.addIField(nameFieldMap.get("TradingSessionID"), false);
	}

	private void initMessage_f() {
		// Symbol is the only required field. The status, halt, volume and price fields after the
		// instrument block are all optional.
		Message message = new Message("SecurityStatus", "f", "app");
		typeMessageMap.put("f", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("SecurityStatusReqID"), false);
		asp.addIField(nameFieldMap.get("Symbol"), true);
		asp.addIField(nameFieldMap.get("SymbolSfx"), false);
		asp.addIField(nameFieldMap.get("SecurityID"), false);
		asp.addIField(nameFieldMap.get("IDSource"), false);
		asp.addIField(nameFieldMap.get("SecurityType"), false);
		asp.addIField(nameFieldMap.get("MaturityMonthYear"), false);
		asp.addIField(nameFieldMap.get("MaturityDay"), false);
		asp.addIField(nameFieldMap.get("PutOrCall"), false);
		asp.addIField(nameFieldMap.get("StrikePrice"), false);
		asp.addIField(nameFieldMap.get("OptAttribute"), false);
		asp.addIField(nameFieldMap.get("ContractMultiplier"), false);
		asp.addIField(nameFieldMap.get("CouponRate"), false);
		asp.addIField(nameFieldMap.get("SecurityExchange"), false);
		asp.addIField(nameFieldMap.get("Issuer"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuer"), false);
		asp.addIField(nameFieldMap.get("SecurityDesc"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("Currency"), false);
		asp.addIField(nameFieldMap.get("TradingSessionID"), false);
		asp.addIField(nameFieldMap.get("UnsolicitedIndicator"), false);
		asp.addIField(nameFieldMap.get("SecurityTradingStatus"), false);
		asp.addIField(nameFieldMap.get("FinancialStatus"), false);
		asp.addIField(nameFieldMap.get("CorporateAction"), false);
		asp.addIField(nameFieldMap.get("HaltReason"), false);
		asp.addIField(nameFieldMap.get("InViewOfCommon"), false);
		asp.addIField(nameFieldMap.get("DueToRelated"), false);
		asp.addIField(nameFieldMap.get("BuyVolume"), false);
		asp.addIField(nameFieldMap.get("SellVolume"), false);
		asp.addIField(nameFieldMap.get("HighPx"), false);
		asp.addIField(nameFieldMap.get("LowPx"), false);
		asp.addIField(nameFieldMap.get("LastPx"), false);
		asp.addIField(nameFieldMap.get("TransactTime"), false);
		asp.addIField(nameFieldMap.get("Adjustment"), false);
	}

	private void initMessage_g() {
		// TradSesReqID and SubscriptionRequestType are required. The latter is listed last.
		Message message = new Message("TradingSessionStatusRequest", "g", "app");
		typeMessageMap.put("g", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("TradSesReqID"), true);
		asp.addIField(nameFieldMap.get("TradingSessionID"), false);
		asp.addIField(nameFieldMap.get("TradSesMethod"), false);
		asp.addIField(nameFieldMap.get("TradSesMode"), false);
		asp.addIField(nameFieldMap.get("SubscriptionRequestType"), true);
	}

	private void initMessage_h() {
		// TradingSessionID and TradSesStatus are required. TradSesReqID is optional here, while
		// the request message requires it.
		Message message = new Message("TradingSessionStatus", "h", "app");
		typeMessageMap.put("h", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("TradSesReqID"), false);
		asp.addIField(nameFieldMap.get("TradingSessionID"), true);
		asp.addIField(nameFieldMap.get("TradSesMethod"), false);
		asp.addIField(nameFieldMap.get("TradSesMode"), false);
		asp.addIField(nameFieldMap.get("UnsolicitedIndicator"), false);
		asp.addIField(nameFieldMap.get("TradSesStatus"), true);
		asp.addIField(nameFieldMap.get("TradSesStartTime"), false);
		asp.addIField(nameFieldMap.get("TradSesOpenTime"), false);
		asp.addIField(nameFieldMap.get("TradSesPreCloseTime"), false);
		asp.addIField(nameFieldMap.get("TradSesCloseTime"), false);
		asp.addIField(nameFieldMap.get("TradSesEndTime"), false);
		asp.addIField(nameFieldMap.get("TotalVolumeTraded"), false);
		asp.addIField(nameFieldMap.get("Text"), false);
		asp.addIField(nameFieldMap.get("EncodedTextLen"), false);
		asp.addIField(nameFieldMap.get("EncodedText"), false);
	}

    

    private void initMessage_D() {
        // Required: ClOrdID, HandlInst, Symbol, Side, TransactTime and OrdType. The NoAllocs and
        // NoTradingSessions groups are optional and sit between the routing fields and the
        // instrument block.
        Message m = new Message("NewOrderSingle", "D", "app");
        typeMessageMap.put("D", m);
        AbstractIFieldParent mf = m;
        mf.addIField(nameFieldMap.get("ClOrdID"), true);
        mf.addIField(nameFieldMap.get("ClientID"), false);
        mf.addIField(nameFieldMap.get("ExecBroker"), false);
        mf.addIField(nameFieldMap.get("Account"), false);
        // The NoAllocs group holds AllocAccount and AllocShares, both optional. grp74f is the
        // AbstractIFieldParent view of the same Group object.
        Group grp74 = new Group(nameFieldMap.get("NoAllocs"));
        mf.addIField(grp74, false);
        AbstractIFieldParent grp74f = grp74;
        grp74f.addIField(nameFieldMap.get("AllocAccount"), false);
        grp74f.addIField(nameFieldMap.get("AllocShares"), false);
        mf.addIField(nameFieldMap.get("SettlmntTyp"), false);
        mf.addIField(nameFieldMap.get("FutSettDate"), false);
        mf.addIField(nameFieldMap.get("HandlInst"), true);
        mf.addIField(nameFieldMap.get("ExecInst"), false);
        mf.addIField(nameFieldMap.get("MinQty"), false);
        mf.addIField(nameFieldMap.get("MaxFloor"), false);
        mf.addIField(nameFieldMap.get("ExDestination"), false);
        // The NoTradingSessions group has a single optional member, TradingSessionID.
        Group grp68 = new Group(nameFieldMap.get("NoTradingSessions"));
        mf.addIField(grp68, false);
        AbstractIFieldParent grp68f = grp68;
        grp68f.addIField(nameFieldMap.get("TradingSessionID"), false);
        mf.addIField(nameFieldMap.get("ProcessCode"), false);
        mf.addIField(nameFieldMap.get("Symbol"), true);
        mf.addIField(nameFieldMap.get("SymbolSfx"), false);
        mf.addIField(nameFieldMap.get("SecurityID"), false);
        mf.addIField(nameFieldMap.get("IDSource"), false);
        mf.addIField(nameFieldMap.get("SecurityType"), false);
        mf.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        mf.addIField(nameFieldMap.get("MaturityDay"), false);
        mf.addIField(nameFieldMap.get("PutOrCall"), false);
        mf.addIField(nameFieldMap.get("StrikePrice"), false);
        mf.addIField(nameFieldMap.get("OptAttribute"), false);
        mf.addIField(nameFieldMap.get("ContractMultiplier"), false);
        mf.addIField(nameFieldMap.get("CouponRate"), false);
        mf.addIField(nameFieldMap.get("SecurityExchange"), false);
        mf.addIField(nameFieldMap.get("Issuer"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuer"), false);
        mf.addIField(nameFieldMap.get("SecurityDesc"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        mf.addIField(nameFieldMap.get("PrevClosePx"), false);
        mf.addIField(nameFieldMap.get("Side"), true);
        mf.addIField(nameFieldMap.get("LocateReqd"), false);
        mf.addIField(nameFieldMap.get("TransactTime"), true);
        // OrderQty and CashOrderQty are both optional, so the definition does not require either
        // quantity.
        mf.addIField(nameFieldMap.get("OrderQty"), false);
        mf.addIField(nameFieldMap.get("CashOrderQty"), false);
        mf.addIField(nameFieldMap.get("OrdType"), true);
        mf.addIField(nameFieldMap.get("Price"), false);
        mf.addIField(nameFieldMap.get("StopPx"), false);
        mf.addIField(nameFieldMap.get("Currency"), false);
        mf.addIField(nameFieldMap.get("ComplianceID"), false);
        mf.addIField(nameFieldMap.get("SolicitedFlag"), false);
        mf.addIField(nameFieldMap.get("IOIid"), false);
        mf.addIField(nameFieldMap.get("QuoteID"), false);
        mf.addIField(nameFieldMap.get("TimeInForce"), false);
        mf.addIField(nameFieldMap.get("EffectiveTime"), false);
        mf.addIField(nameFieldMap.get("ExpireDate"), false);
        mf.addIField(nameFieldMap.get("ExpireTime"), false);
        mf.addIField(nameFieldMap.get("GTBookingInst"), false);
        mf.addIField(nameFieldMap.get("Commission"), false);
        mf.addIField(nameFieldMap.get("CommType"), false);
        mf.addIField(nameFieldMap.get("Rule80A"), false);
        mf.addIField(nameFieldMap.get("ForexReq"), false);
        mf.addIField(nameFieldMap.get("SettlCurrency"), false);
        mf.addIField(nameFieldMap.get("Text"), false);
        mf.addIField(nameFieldMap.get("EncodedTextLen"), false);
        mf.addIField(nameFieldMap.get("EncodedText"), false);
        mf.addIField(nameFieldMap.get("FutSettDate2"), false);
        mf.addIField(nameFieldMap.get("OrderQty2"), false);
        mf.addIField(nameFieldMap.get("OpenClose"), false);
        mf.addIField(nameFieldMap.get("CoveredOrUncovered"), false);
        mf.addIField(nameFieldMap.get("CustomerOrFirm"), false);
        mf.addIField(nameFieldMap.get("MaxShow"), false);
        mf.addIField(nameFieldMap.get("PegDifference"), false);
        mf.addIField(nameFieldMap.get("DiscretionInst"), false);
        mf.addIField(nameFieldMap.get("DiscretionOffset"), false);
        mf.addIField(nameFieldMap.get("ClearingFirm"), false);
        mf.addIField(nameFieldMap.get("ClearingAccount"), false);

    }

    private void initMessage_8() {
        // Required: OrderID, ExecID, ExecTransType, ExecType, OrdStatus, Symbol, Side, LeavesQty,
        // CumQty and AvgPx. The only group is the optional NoContraBrokers near the top.
        Message m = new Message("ExecutionReport", "8", "app");
        typeMessageMap.put("8", m);
        AbstractIFieldParent mf = m;
        mf.addIField(nameFieldMap.get("OrderID"), true);
        mf.addIField(nameFieldMap.get("SecondaryOrderID"), false);
        mf.addIField(nameFieldMap.get("ClOrdID"), false);
        mf.addIField(nameFieldMap.get("OrigClOrdID"), false);
        mf.addIField(nameFieldMap.get("ClientID"), false);
        mf.addIField(nameFieldMap.get("ExecBroker"), false);
        // Each NoContraBrokers entry holds ContraBroker, ContraTrader, ContraTradeQty and
        // ContraTradeTime, all optional.
        Group grp66 = new Group(nameFieldMap.get("NoContraBrokers"));
        mf.addIField(grp66, false);
        AbstractIFieldParent grp66f = grp66;
        grp66f.addIField(nameFieldMap.get("ContraBroker"), false);
        grp66f.addIField(nameFieldMap.get("ContraTrader"), false);
        grp66f.addIField(nameFieldMap.get("ContraTradeQty"), false);
        grp66f.addIField(nameFieldMap.get("ContraTradeTime"), false);
        mf.addIField(nameFieldMap.get("ListID"), false);
        mf.addIField(nameFieldMap.get("ExecID"), true);
        mf.addIField(nameFieldMap.get("ExecTransType"), true);
        mf.addIField(nameFieldMap.get("ExecRefID"), false);
        mf.addIField(nameFieldMap.get("ExecType"), true);
        mf.addIField(nameFieldMap.get("OrdStatus"), true);
        mf.addIField(nameFieldMap.get("OrdRejReason"), false);
        mf.addIField(nameFieldMap.get("ExecRestatementReason"), false);
        mf.addIField(nameFieldMap.get("Account"), false);
        mf.addIField(nameFieldMap.get("SettlmntTyp"), false);
        mf.addIField(nameFieldMap.get("FutSettDate"), false);
        mf.addIField(nameFieldMap.get("Symbol"), true);
        mf.addIField(nameFieldMap.get("SymbolSfx"), false);
        mf.addIField(nameFieldMap.get("SecurityID"), false);
        mf.addIField(nameFieldMap.get("IDSource"), false);
        mf.addIField(nameFieldMap.get("SecurityType"), false);
        mf.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        mf.addIField(nameFieldMap.get("MaturityDay"), false);
        mf.addIField(nameFieldMap.get("PutOrCall"), false);
        mf.addIField(nameFieldMap.get("StrikePrice"), false);
        mf.addIField(nameFieldMap.get("OptAttribute"), false);
        mf.addIField(nameFieldMap.get("ContractMultiplier"), false);
        mf.addIField(nameFieldMap.get("CouponRate"), false);
        mf.addIField(nameFieldMap.get("SecurityExchange"), false);
        mf.addIField(nameFieldMap.get("Issuer"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuer"), false);
        mf.addIField(nameFieldMap.get("SecurityDesc"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        mf.addIField(nameFieldMap.get("Side"), true);
        mf.addIField(nameFieldMap.get("OrderQty"), false);
        mf.addIField(nameFieldMap.get("CashOrderQty"), false);
        mf.addIField(nameFieldMap.get("OrdType"), false);
        mf.addIField(nameFieldMap.get("Price"), false);
        mf.addIField(nameFieldMap.get("StopPx"), false);
        mf.addIField(nameFieldMap.get("PegDifference"), false);
        mf.addIField(nameFieldMap.get("DiscretionInst"), false);
        mf.addIField(nameFieldMap.get("DiscretionOffset"), false);
        mf.addIField(nameFieldMap.get("Currency"), false);
        mf.addIField(nameFieldMap.get("ComplianceID"), false);
        mf.addIField(nameFieldMap.get("SolicitedFlag"), false);
        mf.addIField(nameFieldMap.get("TimeInForce"), false);
        mf.addIField(nameFieldMap.get("EffectiveTime"), false);
        mf.addIField(nameFieldMap.get("ExpireDate"), false);
        mf.addIField(nameFieldMap.get("ExpireTime"), false);
        mf.addIField(nameFieldMap.get("ExecInst"), false);
        mf.addIField(nameFieldMap.get("Rule80A"), false);
        mf.addIField(nameFieldMap.get("LastShares"), false);
        mf.addIField(nameFieldMap.get("LastPx"), false);
        mf.addIField(nameFieldMap.get("LastSpotRate"), false);
        mf.addIField(nameFieldMap.get("LastForwardPoints"), false);
        mf.addIField(nameFieldMap.get("LastMkt"), false);
        mf.addIField(nameFieldMap.get("TradingSessionID"), false);
        mf.addIField(nameFieldMap.get("LastCapacity"), false);
        // LeavesQty, CumQty and AvgPx are required, even though the per-fill fields before them
        // (LastShares, LastPx) are optional.
        mf.addIField(nameFieldMap.get("LeavesQty"), true);
        mf.addIField(nameFieldMap.get("CumQty"), true);
        mf.addIField(nameFieldMap.get("AvgPx"), true);
        mf.addIField(nameFieldMap.get("DayOrderQty"), false);
        mf.addIField(nameFieldMap.get("DayCumQty"), false);
        mf.addIField(nameFieldMap.get("DayAvgPx"), false);
        mf.addIField(nameFieldMap.get("GTBookingInst"), false);
        mf.addIField(nameFieldMap.get("TradeDate"), false);
        mf.addIField(nameFieldMap.get("TransactTime"), false);
        mf.addIField(nameFieldMap.get("ReportToExch"), false);
        mf.addIField(nameFieldMap.get("Commission"), false);
        mf.addIField(nameFieldMap.get("CommType"), false);
        mf.addIField(nameFieldMap.get("GrossTradeAmt"), false);
        mf.addIField(nameFieldMap.get("SettlCurrAmt"), false);
        mf.addIField(nameFieldMap.get("SettlCurrency"), false);
        mf.addIField(nameFieldMap.get("SettlCurrFxRate"), false);
        mf.addIField(nameFieldMap.get("SettlCurrFxRateCalc"), false);
        mf.addIField(nameFieldMap.get("HandlInst"), false);
        mf.addIField(nameFieldMap.get("MinQty"), false);
        mf.addIField(nameFieldMap.get("MaxFloor"), false);
        mf.addIField(nameFieldMap.get("OpenClose"), false);
        mf.addIField(nameFieldMap.get("MaxShow"), false);
        mf.addIField(nameFieldMap.get("Text"), false);
        mf.addIField(nameFieldMap.get("EncodedTextLen"), false);
        mf.addIField(nameFieldMap.get("EncodedText"), false);
        mf.addIField(nameFieldMap.get("FutSettDate2"), false);
        mf.addIField(nameFieldMap.get("OrderQty2"), false);
        mf.addIField(nameFieldMap.get("ClearingFirm"), false);
        mf.addIField(nameFieldMap.get("ClearingAccount"), false);
        mf.addIField(nameFieldMap.get("MultiLegReportingType"), false);
    }

    private void initMessage_Q() {
        // Required: OrderID, ExecID, DKReason, Symbol and Side. There are no groups.
        Message m = new Message("DontKnowTrade", "Q", "app");
        typeMessageMap.put("Q", m);
        AbstractIFieldParent mf = m;
        mf.addIField(nameFieldMap.get("OrderID"), true);
        mf.addIField(nameFieldMap.get("ExecID"), true);
        mf.addIField(nameFieldMap.get("DKReason"), true);
        mf.addIField(nameFieldMap.get("Symbol"), true);
        mf.addIField(nameFieldMap.get("SymbolSfx"), false);
        mf.addIField(nameFieldMap.get("SecurityID"), false);
        mf.addIField(nameFieldMap.get("IDSource"), false);
        mf.addIField(nameFieldMap.get("SecurityType"), false);
        mf.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        mf.addIField(nameFieldMap.get("MaturityDay"), false);
        mf.addIField(nameFieldMap.get("PutOrCall"), false);
        mf.addIField(nameFieldMap.get("StrikePrice"), false);
        mf.addIField(nameFieldMap.get("OptAttribute"), false);
        mf.addIField(nameFieldMap.get("ContractMultiplier"), false);
        mf.addIField(nameFieldMap.get("CouponRate"), false);
        mf.addIField(nameFieldMap.get("SecurityExchange"), false);
        mf.addIField(nameFieldMap.get("Issuer"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuer"), false);
        mf.addIField(nameFieldMap.get("SecurityDesc"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        mf.addIField(nameFieldMap.get("Side"), true);
        mf.addIField(nameFieldMap.get("OrderQty"), false);
        mf.addIField(nameFieldMap.get("CashOrderQty"), false);
        mf.addIField(nameFieldMap.get("LastShares"), false);
        mf.addIField(nameFieldMap.get("LastPx"), false);
        mf.addIField(nameFieldMap.get("Text"), false);
        mf.addIField(nameFieldMap.get("EncodedTextLen"), false);
        mf.addIField(nameFieldMap.get("EncodedText"), false);

    }

    private void initMessage_G() {
        // Required: OrigClOrdID, ClOrdID, HandlInst, Symbol, Side, TransactTime and OrdType. The
        // groups and most fields follow NewOrderSingle, with OrderID, ListID and LocateReqd placed
        // differently.
        Message m = new Message("OrderCancelReplaceRequest", "G", "app");
        typeMessageMap.put("G", m);
        AbstractIFieldParent mf = m;
        mf.addIField(nameFieldMap.get("OrderID"), false);
        mf.addIField(nameFieldMap.get("ClientID"), false);
        mf.addIField(nameFieldMap.get("ExecBroker"), false);
        mf.addIField(nameFieldMap.get("OrigClOrdID"), true);
        mf.addIField(nameFieldMap.get("ClOrdID"), true);
        mf.addIField(nameFieldMap.get("ListID"), false);
        mf.addIField(nameFieldMap.get("Account"), false);
        // The same NoAllocs layout as in NewOrderSingle, but this is a separate Group object built
        // again here. Changing one group's members does not change the other.
        Group grp74 = new Group(nameFieldMap.get("NoAllocs"));
        mf.addIField(grp74, false);
        AbstractIFieldParent grp74f = grp74;
        grp74f.addIField(nameFieldMap.get("AllocAccount"), false);
        grp74f.addIField(nameFieldMap.get("AllocShares"), false);
        mf.addIField(nameFieldMap.get("SettlmntTyp"), false);
        mf.addIField(nameFieldMap.get("FutSettDate"), false);
        mf.addIField(nameFieldMap.get("HandlInst"), true);
        mf.addIField(nameFieldMap.get("ExecInst"), false);
        mf.addIField(nameFieldMap.get("MinQty"), false);
        mf.addIField(nameFieldMap.get("MaxFloor"), false);
        mf.addIField(nameFieldMap.get("ExDestination"), false);
        Group grp68 = new Group(nameFieldMap.get("NoTradingSessions"));
        mf.addIField(grp68, false);
        AbstractIFieldParent grp68f = grp68;
        grp68f.addIField(nameFieldMap.get("TradingSessionID"), false);
        mf.addIField(nameFieldMap.get("Symbol"), true);
        mf.addIField(nameFieldMap.get("SymbolSfx"), false);
        mf.addIField(nameFieldMap.get("SecurityID"), false);
        mf.addIField(nameFieldMap.get("IDSource"), false);
        mf.addIField(nameFieldMap.get("SecurityType"), false);
        mf.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        mf.addIField(nameFieldMap.get("MaturityDay"), false);
        mf.addIField(nameFieldMap.get("PutOrCall"), false);
        mf.addIField(nameFieldMap.get("StrikePrice"), false);
        mf.addIField(nameFieldMap.get("OptAttribute"), false);
        mf.addIField(nameFieldMap.get("ContractMultiplier"), false);
        mf.addIField(nameFieldMap.get("CouponRate"), false);
        mf.addIField(nameFieldMap.get("SecurityExchange"), false);
        mf.addIField(nameFieldMap.get("Issuer"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuer"), false);
        mf.addIField(nameFieldMap.get("SecurityDesc"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        mf.addIField(nameFieldMap.get("Side"), true);
        mf.addIField(nameFieldMap.get("TransactTime"), true);
        mf.addIField(nameFieldMap.get("OrderQty"), false);
        mf.addIField(nameFieldMap.get("CashOrderQty"), false);
        mf.addIField(nameFieldMap.get("OrdType"), true);
        mf.addIField(nameFieldMap.get("Price"), false);
        mf.addIField(nameFieldMap.get("StopPx"), false);
        mf.addIField(nameFieldMap.get("PegDifference"), false);
        mf.addIField(nameFieldMap.get("DiscretionInst"), false);
        mf.addIField(nameFieldMap.get("DiscretionOffset"), false);
        mf.addIField(nameFieldMap.get("ComplianceID"), false);
        mf.addIField(nameFieldMap.get("SolicitedFlag"), false);
        mf.addIField(nameFieldMap.get("Currency"), false);
        mf.addIField(nameFieldMap.get("TimeInForce"), false);
        mf.addIField(nameFieldMap.get("EffectiveTime"), false);
        mf.addIField(nameFieldMap.get("ExpireDate"), false);
        mf.addIField(nameFieldMap.get("ExpireTime"), false);
        mf.addIField(nameFieldMap.get("GTBookingInst"), false);
        mf.addIField(nameFieldMap.get("Commission"), false);
        mf.addIField(nameFieldMap.get("CommType"), false);
        mf.addIField(nameFieldMap.get("Rule80A"), false);
        mf.addIField(nameFieldMap.get("ForexReq"), false);
        mf.addIField(nameFieldMap.get("SettlCurrency"), false);
        mf.addIField(nameFieldMap.get("Text"), false);
        mf.addIField(nameFieldMap.get("EncodedTextLen"), false);
        mf.addIField(nameFieldMap.get("EncodedText"), false);
        mf.addIField(nameFieldMap.get("FutSettDate2"), false);
        mf.addIField(nameFieldMap.get("OrderQty2"), false);
        mf.addIField(nameFieldMap.get("OpenClose"), false);
        mf.addIField(nameFieldMap.get("CoveredOrUncovered"), false);
        mf.addIField(nameFieldMap.get("CustomerOrFirm"), false);
        mf.addIField(nameFieldMap.get("MaxShow"), false);
        mf.addIField(nameFieldMap.get("LocateReqd"), false);
        mf.addIField(nameFieldMap.get("ClearingFirm"), false);
        mf.addIField(nameFieldMap.get("ClearingAccount"), false);

    }

   /*
    * Builds the FIX message definitions. The methods here each create one message
    * type, register it by its type code, and attach its fields and repeating
    * groups, taking the field definitions from the shared name-to-field map.
    */

   private void initMessage_F() { // OrderCancelRequest
      // Calls go straight to the Message object, without an AbstractIFieldParent alias, which
      // works because Message is itself an AbstractIFieldParent. Required: OrigClOrdID, ClOrdID,
      // Symbol, Side and TransactTime.
      Message message_F = new Message("OrderCancelRequest", "F", "app");
      typeMessageMap.put("F", message_F);

      message_F.addIField(nameFieldMap.get("OrigClOrdID"), true);
      message_F.addIField(nameFieldMap.get("OrderID"), false);
      message_F.addIField(nameFieldMap.get("ClOrdID"), true);
      message_F.addIField(nameFieldMap.get("ListID"), false);
      message_F.addIField(nameFieldMap.get("Account"), false);
      message_F.addIField(nameFieldMap.get("ClientID"), false);
      message_F.addIField(nameFieldMap.get("ExecBroker"), false);
      message_F.addIField(nameFieldMap.get("Symbol"), true);
      message_F.addIField(nameFieldMap.get("SymbolSfx"), false);
      message_F.addIField(nameFieldMap.get("SecurityID"), false);
      message_F.addIField(nameFieldMap.get("IDSource"), false);
      message_F.addIField(nameFieldMap.get("SecurityType"), false);
      message_F.addIField(nameFieldMap.get("MaturityMonthYear"), false);
      message_F.addIField(nameFieldMap.get("MaturityDay"), false);
      message_F.addIField(nameFieldMap.get("PutOrCall"), false);
      message_F.addIField(nameFieldMap.get("StrikePrice"), false);
      message_F.addIField(nameFieldMap.get("OptAttribute"), false);
      message_F.addIField(nameFieldMap.get("ContractMultiplier"), false);
      message_F.addIField(nameFieldMap.get("CouponRate"), false);
      message_F.addIField(nameFieldMap.get("SecurityExchange"), false);
      message_F.addIField(nameFieldMap.get("Issuer"), false);
      message_F.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
      message_F.addIField(nameFieldMap.get("EncodedIssuer"), false);
      message_F.addIField(nameFieldMap.get("SecurityDesc"), false);
      message_F.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
      message_F.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
      message_F.addIField(nameFieldMap.get("Side"), true);
      message_F.addIField(nameFieldMap.get("TransactTime"), true);
      message_F.addIField(nameFieldMap.get("OrderQty"), false);
      message_F.addIField(nameFieldMap.get("CashOrderQty"), false);
      message_F.addIField(nameFieldMap.get("ComplianceID"), false);
      message_F.addIField(nameFieldMap.get("SolicitedFlag"), false);
      message_F.addIField(nameFieldMap.get("Text"), false);
      message_F.addIField(nameFieldMap.get("EncodedTextLen"), false);
      message_F.addIField(nameFieldMap.get("EncodedText"), false);
   }

   private void initMessage_9() { // OrderCancelReject
      // Required: OrderID, ClOrdID, OrigClOrdID, OrdStatus and CxlRejResponseTo. There are no
      // groups.
      Message message_9 = new Message("OrderCancelReject", "9", "app");
      typeMessageMap.put("9", message_9);

      message_9.addIField(nameFieldMap.get("OrderID"), true);
      message_9.addIField(nameFieldMap.get("SecondaryOrderID"), false);
      message_9.addIField(nameFieldMap.get("ClOrdID"), true);
      message_9.addIField(nameFieldMap.get("OrigClOrdID"), true);
      message_9.addIField(nameFieldMap.get("OrdStatus"), true);
      message_9.addIField(nameFieldMap.get("ClientID"), false);
      message_9.addIField(nameFieldMap.get("ExecBroker"), false);
      message_9.addIField(nameFieldMap.get("ListID"), false);
      message_9.addIField(nameFieldMap.get("Account"), false);
      message_9.addIField(nameFieldMap.get("TransactTime"), false);
      message_9.addIField(nameFieldMap.get("CxlRejResponseTo"), true);
      message_9.addIField(nameFieldMap.get("CxlRejReason"), false);
      message_9.addIField(nameFieldMap.get("Text"), false);
      message_9.addIField(nameFieldMap.get("EncodedTextLen"), false);
      message_9.addIField(nameFieldMap.get("EncodedText"), false);
   }

   private void initMessage_H() { // OrderStatusRequest
      // Required: ClOrdID, Symbol and Side. OrderID is optional.
      Message message_H = new Message("OrderStatusRequest", "H", "app");
      typeMessageMap.put("H", message_H);

      message_H.addIField(nameFieldMap.get("OrderID"), false);
      message_H.addIField(nameFieldMap.get("ClOrdID"), true);
      message_H.addIField(nameFieldMap.get("ClientID"), false);
      message_H.addIField(nameFieldMap.get("Account"), false);
      message_H.addIField(nameFieldMap.get("ExecBroker"), false);
      message_H.addIField(nameFieldMap.get("Symbol"), true);
      message_H.addIField(nameFieldMap.get("SymbolSfx"), false);
      message_H.addIField(nameFieldMap.get("SecurityID"), false);
      message_H.addIField(nameFieldMap.get("IDSource"), false);
      message_H.addIField(nameFieldMap.get("SecurityType"), false);
      message_H.addIField(nameFieldMap.get("MaturityMonthYear"), false);
      message_H.addIField(nameFieldMap.get("MaturityDay"), false);
      message_H.addIField(nameFieldMap.get("PutOrCall"), false);
      message_H.addIField(nameFieldMap.get("StrikePrice"), false);
      message_H.addIField(nameFieldMap.get("OptAttribute"), false);
      message_H.addIField(nameFieldMap.get("ContractMultiplier"), false);
      message_H.addIField(nameFieldMap.get("CouponRate"), false);
      message_H.addIField(nameFieldMap.get("SecurityExchange"), false);
      message_H.addIField(nameFieldMap.get("Issuer"), false);
      message_H.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
      message_H.addIField(nameFieldMap.get("EncodedIssuer"), false);
      message_H.addIField(nameFieldMap.get("SecurityDesc"), false);
      message_H.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
      message_H.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
      message_H.addIField(nameFieldMap.get("Side"), true);
   }

   private void initMessage_J() { // Allocation
      // Required: AllocID, AllocTransType, Side, Symbol, Shares, AvgPx and TradeDate, along with
      // the NoOrders and NoAllocs groups. NoExecs is optional.
      Message message_J = new Message("Allocation", "J", "app");
      typeMessageMap.put("J", message_J);

      message_J.addIField(nameFieldMap.get("AllocID"), true);
      message_J.addIField(nameFieldMap.get("AllocTransType"), true);
      message_J.addIField(nameFieldMap.get("RefAllocID"), false);
      message_J.addIField(nameFieldMap.get("AllocLinkID"), false);
      message_J.addIField(nameFieldMap.get("AllocLinkType"), false);
      // One variable, component, is reused for three groups. Each group is added to the message
      // before its members are added, so reassigning the variable later does not detach anything.
      Group component = new Group(nameFieldMap.get("NoOrders"));
      message_J.addIField(component, true);
      component.addIField(nameFieldMap.get("ClOrdID"), true);
      component.addIField(nameFieldMap.get("OrderID"), false);
      component.addIField(nameFieldMap.get("SecondaryOrderID"), false);
      component.addIField(nameFieldMap.get("ListID"), false);
      component.addIField(nameFieldMap.get("WaveNo"), false);
      // The NoExecs group is optional. Its four members describe single executions.
      component = new Group(nameFieldMap.get("NoExecs"));
      message_J.addIField(component, false);
      component.addIField(nameFieldMap.get("LastShares"), false);
      component.addIField(nameFieldMap.get("ExecID"), false);
      component.addIField(nameFieldMap.get("LastPx"), false);
      component.addIField(nameFieldMap.get("LastCapacity"), false);
      message_J.addIField(nameFieldMap.get("Side"), true);
      message_J.addIField(nameFieldMap.get("Symbol"), true);
      message_J.addIField(nameFieldMap.get("SymbolSfx"), false);
      message_J.addIField(nameFieldMap.get("SecurityID"), false);
      message_J.addIField(nameFieldMap.get("IDSource"), false);
      message_J.addIField(nameFieldMap.get("SecurityType"), false);
      message_J.addIField(nameFieldMap.get("MaturityMonthYear"), false);
      message_J.addIField(nameFieldMap.get("MaturityDay"), false);
      message_J.addIField(nameFieldMap.get("PutOrCall"), false);
      message_J.addIField(nameFieldMap.get("StrikePrice"), false);
      message_J.addIField(nameFieldMap.get("OptAttribute"), false);
      message_J.addIField(nameFieldMap.get("ContractMultiplier"), false);
      message_J.addIField(nameFieldMap.get("CouponRate"), false);
      message_J.addIField(nameFieldMap.get("SecurityExchange"), false);
      message_J.addIField(nameFieldMap.get("Issuer"), false);
      message_J.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
      message_J.addIField(nameFieldMap.get("EncodedIssuer"), false);
      message_J.addIField(nameFieldMap.get("SecurityDesc"), false);
      message_J.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
      message_J.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
      message_J.addIField(nameFieldMap.get("Shares"), true);
      message_J.addIField(nameFieldMap.get("LastMkt"), false);
      message_J.addIField(nameFieldMap.get("TradingSessionID"), false);
      message_J.addIField(nameFieldMap.get("AvgPx"), true);
      message_J.addIField(nameFieldMap.get("Currency"), false);
      message_J.addIField(nameFieldMap.get("AvgPrxPrecision"), false);
      message_J.addIField(nameFieldMap.get("TradeDate"), true);
      message_J.addIField(nameFieldMap.get("TransactTime"), false);
      message_J.addIField(nameFieldMap.get("SettlmntTyp"), false);
      message_J.addIField(nameFieldMap.get("FutSettDate"), false);
      message_J.addIField(nameFieldMap.get("GrossTradeAmt"), false);
      message_J.addIField(nameFieldMap.get("NetMoney"), false);
      message_J.addIField(nameFieldMap.get("OpenClose"), false);
      message_J.addIField(nameFieldMap.get("Text"), false);
      message_J.addIField(nameFieldMap.get("EncodedTextLen"), false);
      message_J.addIField(nameFieldMap.get("EncodedText"), false);
      message_J.addIField(nameFieldMap.get("NumDaysInterest"), false);
      message_J.addIField(nameFieldMap.get("AccruedInterestRate"), false);
      // The NoAllocs group is required, with AllocAccount and AllocShares required in each entry.
      // NoMiscFees is nested inside each entry at the end.
      component = new Group(nameFieldMap.get("NoAllocs"));
      message_J.addIField(component, true);
      component.addIField(nameFieldMap.get("AllocAccount"), true);
      component.addIField(nameFieldMap.get("AllocPrice"), false);
      component.addIField(nameFieldMap.get("AllocShares"), true);
      component.addIField(nameFieldMap.get("ProcessCode"), false);
      component.addIField(nameFieldMap.get("BrokerOfCredit"), false);
      component.addIField(nameFieldMap.get("NotifyBrokerOfCredit"), false);
      component.addIField(nameFieldMap.get("AllocHandlInst"), false);
      component.addIField(nameFieldMap.get("AllocText"), false);
      component.addIField(nameFieldMap.get("EncodedAllocTextLen"), false);
      component.addIField(nameFieldMap.get("EncodedAllocText"), false);
      component.addIField(nameFieldMap.get("ExecBroker"), false);
      component.addIField(nameFieldMap.get("ClientID"), false);
      component.addIField(nameFieldMap.get("Commission"), false);
      component.addIField(nameFieldMap.get("CommType"), false);
      component.addIField(nameFieldMap.get("AllocAvgPx"), false);
      component.addIField(nameFieldMap.get("AllocNetMoney"), false);
      component.addIField(nameFieldMap.get("SettlCurrAmt"), false);
      component.addIField(nameFieldMap.get("SettlCurrency"), false);
      component.addIField(nameFieldMap.get("SettlCurrFxRate"), false);
      component.addIField(nameFieldMap.get("SettlCurrFxRateCalc"), false);
      component.addIField(nameFieldMap.get("AccruedInterestAmt"), false);
      component.addIField(nameFieldMap.get("SettlInstMode"), false);
      // Misc fees repeat inside each allocation entry
      Group miscFees = new Group(nameFieldMap.get("NoMiscFees"));
      component.addIField(miscFees, false);
      miscFees.addIField(nameFieldMap.get("MiscFeeAmt"), false);
      miscFees.addIField(nameFieldMap.get("MiscFeeCurr"), false);
      miscFees.addIField(nameFieldMap.get("MiscFeeType"), false);
   }

   private void initMessage_P() { // AllocationACK
      // Required: AllocID, TradeDate and AllocStatus. ClientID and ExecBroker come first, both
      // optional.
      Message message_P = new Message("AllocationACK", "P", "app");
      typeMessageMap.put("P", message_P);

      message_P.addIField(nameFieldMap.get("ClientID"), false);
      message_P.addIField(nameFieldMap.get("ExecBroker"), false);
      message_P.addIField(nameFieldMap.get("AllocID"), true);
      message_P.addIField(nameFieldMap.get("TradeDate"), true);
      message_P.addIField(nameFieldMap.get("TransactTime"), false);
      message_P.addIField(nameFieldMap.get("AllocStatus"), true);
      message_P.addIField(nameFieldMap.get("AllocRejCode"), false);
      message_P.addIField(nameFieldMap.get("Text"), false);
      message_P.addIField(nameFieldMap.get("EncodedTextLen"), false);
      message_P.addIField(nameFieldMap.get("EncodedText"), false);
   }

   private void initMessage_T() { // SettlementInstructions
      // Seven fields are required: SettlInstID, SettlInstTransType, SettlInstRefID, SettlInstMode,
      // SettlInstSource, AllocAccount and TransactTime. The agent and depository details are all
      // optional, and there are no groups.
      Message message_T = new Message("SettlementInstructions", "T", "app");
      typeMessageMap.put("T", message_T);

      message_T.addIField(nameFieldMap.get("SettlInstID"), true);
      message_T.addIField(nameFieldMap.get("SettlInstTransType"), true);
      message_T.addIField(nameFieldMap.get("SettlInstRefID"), true);
      message_T.addIField(nameFieldMap.get("SettlInstMode"), true);
      message_T.addIField(nameFieldMap.get("SettlInstSource"), true);
      message_T.addIField(nameFieldMap.get("AllocAccount"), true);
      message_T.addIField(nameFieldMap.get("SettlLocation"), false);
      message_T.addIField(nameFieldMap.get("TradeDate"), false);
      message_T.addIField(nameFieldMap.get("AllocID"), false);
      message_T.addIField(nameFieldMap.get("LastMkt"), false);
      message_T.addIField(nameFieldMap.get("TradingSessionID"), false);
      message_T.addIField(nameFieldMap.get("Side"), false);
      message_T.addIField(nameFieldMap.get("SecurityType"), false);
      message_T.addIField(nameFieldMap.get("EffectiveTime"), false);
      message_T.addIField(nameFieldMap.get("TransactTime"), true);
      message_T.addIField(nameFieldMap.get("ClientID"), false);
      message_T.addIField(nameFieldMap.get("ExecBroker"), false);
      message_T.addIField(nameFieldMap.get("StandInstDbType"), false);
      message_T.addIField(nameFieldMap.get("StandInstDbName"), false);
      message_T.addIField(nameFieldMap.get("StandInstDbID"), false);
      message_T.addIField(nameFieldMap.get("SettlDeliveryType"), false);
      message_T.addIField(nameFieldMap.get("SettlDepositoryCode"), false);
      message_T.addIField(nameFieldMap.get("SettlBrkrCode"), false);
      message_T.addIField(nameFieldMap.get("SettlInstCode"), false);
      message_T.addIField(nameFieldMap.get("SecuritySettlAgentName"), false);
      message_T.addIField(nameFieldMap.get("SecuritySettlAgentCode"), false);
      message_T.addIField(nameFieldMap.get("SecuritySettlAgentAcctNum"), false);
      message_T.addIField(nameFieldMap.get("SecuritySettlAgentAcctName"), false);
      message_T.addIField(nameFieldMap.get("SecuritySettlAgentContactName"), false);
      message_T.addIField(nameFieldMap.get("SecuritySettlAgentContactPhone"), false);
      message_T.addIField(nameFieldMap.get("CashSettlAgentName"), false);
      message_T.addIField(nameFieldMap.get("CashSettlAgentCode"), false);
      message_T.addIField(nameFieldMap.get("CashSettlAgentAcctNum"), false);
      message_T.addIField(nameFieldMap.get("CashSettlAgentAcctName"), false);
      message_T.addIField(nameFieldMap.get("CashSettlAgentContactName"), false);
      message_T.addIField(nameFieldMap.get("CashSettlAgentContactPhone"), false);
   }

   private void initMessage_k() { // BidRequest
      // Required: ClientBidID, BidRequestTransType, TotalNumSecurities, BidType, TradeType and
      // BasisPxType. BidID is optional. Two optional groups sit in the middle of the field list.
      Message message_k = new Message("BidRequest", "k", "app");
      typeMessageMap.put("k", message_k);

      message_k.addIField(nameFieldMap.get("BidID"), false);
      message_k.addIField(nameFieldMap.get("ClientBidID"), true);
      message_k.addIField(nameFieldMap.get("BidRequestTransType"), true);
      message_k.addIField(nameFieldMap.get("ListName"), false);
      message_k.addIField(nameFieldMap.get("TotalNumSecurities"), true);
      message_k.addIField(nameFieldMap.get("BidType"), true);
      message_k.addIField(nameFieldMap.get("NumTickets"), false);
      message_k.addIField(nameFieldMap.get("Currency"), false);
      message_k.addIField(nameFieldMap.get("SideValue1"), false);
      message_k.addIField(nameFieldMap.get("SideValue2"), false);
      // Each NoBidDescriptors entry describes one bid descriptor with its liquidity and value
      // fields, all optional.
      Group component = new Group(nameFieldMap.get("NoBidDescriptors"));
      message_k.addIField(component, false);
      component.addIField(nameFieldMap.get("BidDescriptorType"), false);
      component.addIField(nameFieldMap.get("BidDescriptor"), false);
      component.addIField(nameFieldMap.get("SideValueInd"), false);
      component.addIField(nameFieldMap.get("LiquidityValue"), false);
      component.addIField(nameFieldMap.get("LiquidityNumSecurities"), false);
      component.addIField(nameFieldMap.get("LiquidityPctLow"), false);
      component.addIField(nameFieldMap.get("LiquidityPctHigh"), false);
      component.addIField(nameFieldMap.get("EFPTrackingError"), false);
      component.addIField(nameFieldMap.get("FairValue"), false);
      component.addIField(nameFieldMap.get("OutsideIndexPct"), false);
      component.addIField(nameFieldMap.get("ValueOfFutures"), false);
      // The component variable moves to a NoBidComponents group. The descriptor group stays on the
      // message, because the message holds its own reference to it.
      component = new Group(nameFieldMap.get("NoBidComponents"));
      message_k.addIField(component, false);
      component.addIField(nameFieldMap.get("ListID"), false);
      component.addIField(nameFieldMap.get("Side"), false);
      component.addIField(nameFieldMap.get("TradingSessionID"), false);
      component.addIField(nameFieldMap.get("NetGrossInd"), false);
      component.addIField(nameFieldMap.get("SettlmntTyp"), false);
      component.addIField(nameFieldMap.get("FutSettDate"), false);
      component.addIField(nameFieldMap.get("Account"), false);
      message_k.addIField(nameFieldMap.get("LiquidityIndType"), false);
      message_k.addIField(nameFieldMap.get("WtAverageLiquidity"), false);
      message_k.addIField(nameFieldMap.get("ExchangeForPhysical"), false);
      message_k.addIField(nameFieldMap.get("OutMainCntryUIndex"), false);
      message_k.addIField(nameFieldMap.get("CrossPercent"), false);
      message_k.addIField(nameFieldMap.get("ProgRptReqs"), false);
      message_k.addIField(nameFieldMap.get("ProgPeriodInterval"), false);
      message_k.addIField(nameFieldMap.get("IncTaxInd"), false);
      message_k.addIField(nameFieldMap.get("ForexReq"), false);
      message_k.addIField(nameFieldMap.get("NumBidders"), false);
      message_k.addIField(nameFieldMap.get("TradeDate"), false);
      message_k.addIField(nameFieldMap.get("TradeType"), true);
      message_k.addIField(nameFieldMap.get("BasisPxType"), true);
      message_k.addIField(nameFieldMap.get("StrikeTime"), false);
      message_k.addIField(nameFieldMap.get("Text"), false);
      message_k.addIField(nameFieldMap.get("EncodedTextLen"), false);
      message_k.addIField(nameFieldMap.get("EncodedText"), false);
   }

    /*
     * Builds FIX message definitions, each with its fields and repeating groups,
     * and registers them by message type.
     */

    private void initMessage_l() {
        // BidID and ClientBidID are optional. The NoBidComponents group is required, with
        // Commission and CommType required in each entry.
        Message m = new Message("BidResponse", "l", "app");
        typeMessageMap.put("l", m);
        m.addIField(nameFieldMap.get("BidID"), false);
        m.addIField(nameFieldMap.get("ClientBidID"), false);

        Group g = new Group(nameFieldMap.get("NoBidComponents"));
        m.addIField(g, true);
        g.addIField(nameFieldMap.get("Commission"), true);
        g.addIField(nameFieldMap.get("CommType"), true);
        g.addIField(nameFieldMap.get("ListID"), false);
        g.addIField(nameFieldMap.get("Country"), false);
        g.addIField(nameFieldMap.get("Side"), false);
        g.addIField(nameFieldMap.get("Price"), false);
        g.addIField(nameFieldMap.get("PriceType"), false);
        g.addIField(nameFieldMap.get("FairValue"), false);
        g.addIField(nameFieldMap.get("NetGrossInd"), false);
        g.addIField(nameFieldMap.get("SettlmntTyp"), false);
        g.addIField(nameFieldMap.get("FutSettDate"), false);
        g.addIField(nameFieldMap.get("TradingSessionID"), false);
        g.addIField(nameFieldMap.get("Text"), false);
        g.addIField(nameFieldMap.get("EncodedTextLen"), false);
        g.addIField(nameFieldMap.get("EncodedText"), false);
    }

    private void initMessage_E() {
        // Required on the message: ListID, BidType and TotNoOrders. The NoOrders group is required
        // too, with ClOrdID, ListSeqNo, Symbol and Side required in each entry.
        Message m = new Message("NewOrderList", "E", "app");
        typeMessageMap.put("E", m);
        m.addIField(nameFieldMap.get("ListID"), true);
        m.addIField(nameFieldMap.get("BidID"), false);
        m.addIField(nameFieldMap.get("ClientBidID"), false);
        m.addIField(nameFieldMap.get("ProgRptReqs"), false);
        m.addIField(nameFieldMap.get("BidType"), true);
        m.addIField(nameFieldMap.get("ProgPeriodInterval"), false);
        m.addIField(nameFieldMap.get("ListExecInstType"), false);
        m.addIField(nameFieldMap.get("ListExecInst"), false);
        m.addIField(nameFieldMap.get("EncodedListExecInstLen"), false);
        m.addIField(nameFieldMap.get("EncodedListExecInst"), false);
        m.addIField(nameFieldMap.get("TotNoOrders"), true);

        Group g = new Group(nameFieldMap.get("NoOrders"));
        m.addIField(g, true);
        g.addIField(nameFieldMap.get("ClOrdID"), true);
        g.addIField(nameFieldMap.get("ListSeqNo"), true);
        g.addIField(nameFieldMap.get("SettlInstMode"), false);
        g.addIField(nameFieldMap.get("ClientID"), false);
        g.addIField(nameFieldMap.get("ExecBroker"), false);
        g.addIField(nameFieldMap.get("Account"), false);

        // sg holds the subgroup nested in each order entry: first NoAllocs, then
        // NoTradingSessions. Each is added to g before its members.
        Group sg = new Group(nameFieldMap.get("NoAllocs"));
        g.addIField(sg, false);
        sg.addIField(nameFieldMap.get("AllocAccount"), false);
        sg.addIField(nameFieldMap.get("AllocShares"), false);

        g.addIField(nameFieldMap.get("SettlmntTyp"), false);
        g.addIField(nameFieldMap.get("FutSettDate"), false);
        g.addIField(nameFieldMap.get("HandlInst"), false);
        g.addIField(nameFieldMap.get("ExecInst"), false);
        g.addIField(nameFieldMap.get("MinQty"), false);
        g.addIField(nameFieldMap.get("MaxFloor"), false);
        g.addIField(nameFieldMap.get("ExDestination"), false);

        sg = new Group(nameFieldMap.get("NoTradingSessions"));
        g.addIField(sg, false);
        sg.addIField(nameFieldMap.get("TradingSessionID"), false);

        g.addIField(nameFieldMap.get("ProcessCode"), false);
        g.addIField(nameFieldMap.get("Symbol"), true);
        g.addIField(nameFieldMap.get("SymbolSfx"), false);
        g.addIField(nameFieldMap.get("SecurityID"), false);
        g.addIField(nameFieldMap.get("IDSource"), false);
        g.addIField(nameFieldMap.get("SecurityType"), false);
        g.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        g.addIField(nameFieldMap.get("MaturityDay"), false);
        g.addIField(nameFieldMap.get("PutOrCall"), false);
        g.addIField(nameFieldMap.get("StrikePrice"), false);
        g.addIField(nameFieldMap.get("OptAttribute"), false);
        g.addIField(nameFieldMap.get("ContractMultiplier"), false);
        g.addIField(nameFieldMap.get("CouponRate"), false);
        g.addIField(nameFieldMap.get("SecurityExchange"), false);
        g.addIField(nameFieldMap.get("Issuer"), false);
        g.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        g.addIField(nameFieldMap.get("EncodedIssuer"), false);
        g.addIField(nameFieldMap.get("SecurityDesc"), false);
        g.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        g.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        g.addIField(nameFieldMap.get("PrevClosePx"), false);
        g.addIField(nameFieldMap.get("Side"), true);
        g.addIField(nameFieldMap.get("SideValueInd"), false);
        g.addIField(nameFieldMap.get("LocateReqd"), false);
        g.addIField(nameFieldMap.get("TransactTime"), false);
        g.addIField(nameFieldMap.get("OrderQty"), false);
        g.addIField(nameFieldMap.get("CashOrderQty"), false);
        g.addIField(nameFieldMap.get("OrdType"), false);
        g.addIField(nameFieldMap.get("Price"), false);
        g.addIField(nameFieldMap.get("StopPx"), false);
        g.addIField(nameFieldMap.get("Currency"), false);
        g.addIField(nameFieldMap.get("ComplianceID"), false);
        g.addIField(nameFieldMap.get("SolicitedFlag"), false);
        g.addIField(nameFieldMap.get("IOIid"), false);
        g.addIField(nameFieldMap.get("QuoteID"), false);
        g.addIField(nameFieldMap.get("TimeInForce"), false);
        g.addIField(nameFieldMap.get("EffectiveTime"), false);
        g.addIField(nameFieldMap.get("ExpireDate"), false);
        g.addIField(nameFieldMap.get("ExpireTime"), false);
        g.addIField(nameFieldMap.get("GTBookingInst"), false);
        g.addIField(nameFieldMap.get("Commission"), false);
        g.addIField(nameFieldMap.get("CommType"), false);
        g.addIField(nameFieldMap.get("Rule80A"), false);
        g.addIField(nameFieldMap.get("ForexReq"), false);
        g.addIField(nameFieldMap.get("SettlCurrency"), false);
        g.addIField(nameFieldMap.get("Text"), false);
        g.addIField(nameFieldMap.get("EncodedTextLen"), false);
        g.addIField(nameFieldMap.get("EncodedText"), false);
        g.addIField(nameFieldMap.get("FutSettDate2"), false);
        g.addIField(nameFieldMap.get("OrderQty2"), false);
        g.addIField(nameFieldMap.get("OpenClose"), false);
        g.addIField(nameFieldMap.get("CoveredOrUncovered"), false);
        g.addIField(nameFieldMap.get("CustomerOrFirm"), false);
        g.addIField(nameFieldMap.get("MaxShow"), false);
        g.addIField(nameFieldMap.get("PegDifference"), false);
        g.addIField(nameFieldMap.get("DiscretionInst"), false);
        g.addIField(nameFieldMap.get("DiscretionOffset"), false);
        g.addIField(nameFieldMap.get("ClearingFirm"), false);
        g.addIField(nameFieldMap.get("ClearingAccount"), false);
    }

    private void initMessage_m() {
        // ListID and TotNoStrikes are required. So is the NoStrikes group, with Symbol and Price
        // required in each entry.
        Message m = new Message("ListStrikePrice", "m", "app");
        typeMessageMap.put("m", m);
        m.addIField(nameFieldMap.get("ListID"), true);
        m.addIField(nameFieldMap.get("TotNoStrikes"), true);

        Group g = new Group(nameFieldMap.get("NoStrikes"));
        m.addIField(g, true);
        g.addIField(nameFieldMap.get("Symbol"), true);
        g.addIField(nameFieldMap.get("SymbolSfx"), false);
        g.addIField(nameFieldMap.get("SecurityID"), false);
        g.addIField(nameFieldMap.get("IDSource"), false);
        g.addIField(nameFieldMap.get("SecurityType"), false);
        g.addIField(nameFieldMap.get("MaturityMonthYear"), false);
        g.addIField(nameFieldMap.get("MaturityDay"), false);
        g.addIField(nameFieldMap.get("PutOrCall"), false);
        g.addIField(nameFieldMap.get("StrikePrice"), false);
        g.addIField(nameFieldMap.get("OptAttribute"), false);
        g.addIField(nameFieldMap.get("ContractMultiplier"), false);
        g.addIField(nameFieldMap.get("CouponRate"), false);
        g.addIField(nameFieldMap.get("SecurityExchange"), false);
        g.addIField(nameFieldMap.get("Issuer"), false);
        g.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        g.addIField(nameFieldMap.get("EncodedIssuer"), false);
        g.addIField(nameFieldMap.get("SecurityDesc"), false);
        g.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        g.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        g.addIField(nameFieldMap.get("PrevClosePx"), false);
        g.addIField(nameFieldMap.get("ClOrdID"), false);
        g.addIField(nameFieldMap.get("Side"), false);
        g.addIField(nameFieldMap.get("Price"), true);
        g.addIField(nameFieldMap.get("Currency"), false);
        g.addIField(nameFieldMap.get("Text"), false);
        g.addIField(nameFieldMap.get("EncodedTextLen"), false);
        g.addIField(nameFieldMap.get("EncodedText"), false);
    }

    private void initMessage_N() {
        // Six message fields are required: ListID, ListStatusType, NoRpts, ListOrderStatus, RptSeq
        // and TotNoOrders. The NoOrders group is also required, with six required members per
        // entry.
        Message m = new Message("ListStatus", "N", "app");
        typeMessageMap.put("N", m);
        m.addIField(nameFieldMap.get("ListID"), true);
        m.addIField(nameFieldMap.get("ListStatusType"), true);
        m.addIField(nameFieldMap.get("NoRpts"), true);
        m.addIField(nameFieldMap.get("ListOrderStatus"), true);
        m.addIField(nameFieldMap.get("RptSeq"), true);
        m.addIField(nameFieldMap.get("ListStatusText"), false);
        m.addIField(nameFieldMap.get("EncodedListStatusTextLen"), false);
        m.addIField(nameFieldMap.get("EncodedListStatusText"), false);
        m.addIField(nameFieldMap.get("TransactTime"), false);
        m.addIField(nameFieldMap.get("TotNoOrders"), true);

        Group g = new Group(nameFieldMap.get("NoOrders"));
        m.addIField(g, true);
        g.addIField(nameFieldMap.get("ClOrdID"), true);
        g.addIField(nameFieldMap.get("CumQty"), true);
        g.addIField(nameFieldMap.get("OrdStatus"), true);
        g.addIField(nameFieldMap.get("LeavesQty"), true);
        g.addIField(nameFieldMap.get("CxlQty"), true);
        g.addIField(nameFieldMap.get("AvgPx"), true);
        g.addIField(nameFieldMap.get("OrdRejReason"), false);
        g.addIField(nameFieldMap.get("Text"), false);
        g.addIField(nameFieldMap.get("EncodedTextLen"), false);
        g.addIField(nameFieldMap.get("EncodedText"), false);
    }

    private void initMessage_L() {
        // ListExecute, ListCancelRequest and ListStatusRequest are small builders: ListID is
        // required in each, plus TransactTime on the first two, then optional text fields.
        Message m = new Message("ListExecute", "L", "app");
        typeMessageMap.put("L", m);
        m.addIField(nameFieldMap.get("ListID"), true);
        m.addIField(nameFieldMap.get("ClientBidID"), false);
        m.addIField(nameFieldMap.get("BidID"), false);
        m.addIField(nameFieldMap.get("TransactTime"), true);
        m.addIField(nameFieldMap.get("Text"), false);
        m.addIField(nameFieldMap.get("EncodedTextLen"), false);
        m.addIField(nameFieldMap.get("EncodedText"), false);
    }

    private void initMessage_K() {
        Message m = new Message("ListCancelRequest", "K", "app");
        typeMessageMap.put("K", m);
        m.addIField(nameFieldMap.get("ListID"), true);
        m.addIField(nameFieldMap.get("TransactTime"), true);
        m.addIField(nameFieldMap.get("Text"), false);
        m.addIField(nameFieldMap.get("EncodedTextLen"), false);
        m.addIField(nameFieldMap.get("EncodedText"), false);
    }

    private void initMessage_M() {
        Message m = new Message("ListStatusRequest", "M", "app");
        typeMessageMap.put("M", m);
        m.addIField(nameFieldMap.get("ListID"), true);
        m.addIField(nameFieldMap.get("Text"), false);
        m.addIField(nameFieldMap.get("EncodedTextLen"), false);
        m.addIField(nameFieldMap.get("EncodedText"), false);
    }

    private void initMessage_j() {
        // RefMsgType and BusinessRejectReason are required. RefSeqNum is optional here, while
        // Reject requires it.
        Message m = new Message("BusinessMessageReject", "j", "app");
        typeMessageMap.put("j", m);
        m.addIField(nameFieldMap.get("RefSeqNum"), false);
        m.addIField(nameFieldMap.get("RefMsgType"), true);
        m.addIField(nameFieldMap.get("BusinessRejectRefID"), false);
        m.addIField(nameFieldMap.get("BusinessRejectReason"), true);
        m.addIField(nameFieldMap.get("Text"), false);
        m.addIField(nameFieldMap.get("EncodedTextLen"), false);
        m.addIField(nameFieldMap.get("EncodedText"), false);
    }

    private void initMessage_BC() {
        // Uses a two-character type code, BC, as its typeMessageMap key. NetworkRequestType and
        // NetworkRequestID are required, and the NoCompIDs group is optional.
        Message m = new Message("NetworkCounterpartySystemStatusRequest", "BC", "app");
        typeMessageMap.put("BC", m);
        m.addIField(nameFieldMap.get("NetworkRequestType"), true);
        m.addIField(nameFieldMap.get("NetworkRequestID"), true);

        Group g = new Group(nameFieldMap.get("NoCompIDs"));
        m.addIField(g, false);
        g.addIField(nameFieldMap.get("RefCompID"), false);
        g.addIField(nameFieldMap.get("RefSubID"), false);
        g.addIField(nameFieldMap.get("LocationID"), false);
        g.addIField(nameFieldMap.get("DeskID"), false);
    }

    private void initMessage_BD() {
        Message m = new Message("NetworkCounterpartySystemStatusResponse", "BD", "app");
        typeMessageMap.put("BD", m);
        m.addIField(nameFieldMap.get("NetworkStatusResponseType"), true);
        m.addIField(nameFieldMap.get("NetworkRequestID"), false);
        m.addIField(nameFieldMap.get("NetworkResponseID"), true);
        m.addIField(nameFieldMap.get("LastNetworkResponseID"), false);

        // The response requires its NoCompIDs group, which the request leaves optional. Each entry
        // adds StatusValue and StatusText to the four fields the request's entries hold.
        Group g = new Group(nameFieldMap.get("NoCompIDs"));
        m.addIField(g, true);
        g.addIField(nameFieldMap.get("RefCompID"), false);
        g.addIField(nameFieldMap.get("RefSubID"), false);
        g.addIField(nameFieldMap.get("LocationID"), false);
        g.addIField(nameFieldMap.get("DeskID"), false);
        g.addIField(nameFieldMap.get("StatusValue"), false);
        g.addIField(nameFieldMap.get("StatusText"), false);
    }

  private void initMessage_AS()
  {
    // The largest builder. Ten fields are required: AllocReportID, AllocTransType,
    // AllocReportType, AllocStatus, AllocNoOrdersType, Side, Symbol, Shares, AvgPx and TradeDate.
    // Every group and every group member is optional.
    Message m = new Message("AllocationReport", "AS", "app");
    typeMessageMap.put("AS", m);

    // fp is the parent that fields are currently added to; g, g2, g3 and g4
    // hold the enclosing repeating groups by nesting depth.
    AbstractIFieldParent fp = m;
    Group g;
    Group g2;
    Group g3;
    Group g4;

    fp.addIField(nameFieldMap.get("AllocReportID"), true);
    fp.addIField(nameFieldMap.get("AllocID"), false);
    fp.addIField(nameFieldMap.get("AllocTransType"), true);
    fp.addIField(nameFieldMap.get("AllocReportRefID"), false);
    fp.addIField(nameFieldMap.get("AllocCancReplaceReason"), false);
    fp.addIField(nameFieldMap.get("SecondaryAllocID"), false);
    fp.addIField(nameFieldMap.get("AllocReportType"), true);
    fp.addIField(nameFieldMap.get("AllocStatus"), true);
    fp.addIField(nameFieldMap.get("AllocRejCode"), false);
    fp.addIField(nameFieldMap.get("RefAllocID"), false);
    fp.addIField(nameFieldMap.get("AllocIntermedReqType"), false);
    fp.addIField(nameFieldMap.get("AllocLinkID"), false);
    fp.addIField(nameFieldMap.get("AllocLinkType"), false);
    fp.addIField(nameFieldMap.get("BookingRefID"), false);
    fp.addIField(nameFieldMap.get("AllocNoOrdersType"), true);
    {
      // The pattern repeats below: create the group, add it to the current parent, then move fp
      // into it so the following fields land in each entry.
      g = new Group(nameFieldMap.get("NoOrders"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("ClOrdID"), false);
      fp.addIField(nameFieldMap.get("OrderID"), false);
      fp.addIField(nameFieldMap.get("SecondaryOrderID"), false);
      fp.addIField(nameFieldMap.get("SecondaryClOrdID"), false);
      fp.addIField(nameFieldMap.get("ListID"), false);
      {
        g2 = new Group(nameFieldMap.get("NoNested2PartyIDs"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("Nested2PartyID"), false);
        fp.addIField(nameFieldMap.get("Nested2PartyIDSource"), false);
        fp.addIField(nameFieldMap.get("Nested2PartyRole"), false);
        {
          g3 = new Group(nameFieldMap.get("NoNested2PartySubIDs"));
          fp.addIField(g3, false);
          fp = g3;
        }
        {
          fp.addIField(nameFieldMap.get("Nested2PartySubID"), false);
          fp.addIField(nameFieldMap.get("Nested2PartySubIDType"), false);
        }
        // fp goes back to the NoOrders group g directly from the sub-ID group. Nothing more is
        // added to g2 after the nested group, so no return to g2 is needed.
        fp = g;
      }
      fp.addIField(nameFieldMap.get("OrderQty"), false);
      fp.addIField(nameFieldMap.get("OrderAvgPx"), false);
      fp.addIField(nameFieldMap.get("OrderBookingQty"), false);
      // Back to the message before the next top-level group. Without this reset, NoExecs would be
      // nested inside each NoOrders entry.
      fp = m;
    }
    {
      g = new Group(nameFieldMap.get("NoExecs"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("LastShares"), false);
      fp.addIField(nameFieldMap.get("ExecID"), false);
      fp.addIField(nameFieldMap.get("SecondaryExecID"), false);
      fp.addIField(nameFieldMap.get("LastPx"), false);
      fp.addIField(nameFieldMap.get("LastParPx"), false);
      fp.addIField(nameFieldMap.get("LastCapacity"), false);
      fp = m;
    }
    fp.addIField(nameFieldMap.get("PreviouslyReported"), false);
    fp.addIField(nameFieldMap.get("ReversalIndicator"), false);
    fp.addIField(nameFieldMap.get("MatchType"), false);
    fp.addIField(nameFieldMap.get("Side"), true);
    fp.addIField(nameFieldMap.get("Symbol"), true);
    fp.addIField(nameFieldMap.get("SymbolSfx"), false);
    fp.addIField(nameFieldMap.get("SecurityID"), false);
    fp.addIField(nameFieldMap.get("IDSource"), false);
    {
      g = new Group(nameFieldMap.get("NoSecurityAltID"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("SecurityAltID"), false);
      fp.addIField(nameFieldMap.get("SecurityAltIDSource"), false);
      // Each single-level group ends with fp reset to m, so the fields that follow land on the
      // message.
      fp = m;
    }
    fp.addIField(nameFieldMap.get("Product"), false);
    fp.addIField(nameFieldMap.get("CFICode"), false);
    fp.addIField(nameFieldMap.get("SecurityType"), false);
    fp.addIField(nameFieldMap.get("SecuritySubType"), false);
    fp.addIField(nameFieldMap.get("MaturityMonthYear"), false);
    fp.addIField(nameFieldMap.get("MaturityDate"), false);
    fp.addIField(nameFieldMap.get("CouponPaymentDate"), false);
    fp.addIField(nameFieldMap.get("IssueDate"), false);
    fp.addIField(nameFieldMap.get("RepoCollateralSecurityType"), false);
    fp.addIField(nameFieldMap.get("RepurchaseTerm"), false);
    fp.addIField(nameFieldMap.get("RepurchaseRate"), false);
    fp.addIField(nameFieldMap.get("Factor"), false);
    fp.addIField(nameFieldMap.get("CreditRating"), false);
    fp.addIField(nameFieldMap.get("InstrRegistry"), false);
    fp.addIField(nameFieldMap.get("CountryOfIssue"), false);
    fp.addIField(nameFieldMap.get("StateOrProvinceOfIssue"), false);
    fp.addIField(nameFieldMap.get("LocaleOfIssue"), false);
    fp.addIField(nameFieldMap.get("RedemptionDate"), false);
    fp.addIField(nameFieldMap.get("StrikePrice"), false);
    fp.addIField(nameFieldMap.get("StrikeCurrency"), false);
    fp.addIField(nameFieldMap.get("OptAttribute"), false);
    fp.addIField(nameFieldMap.get("ContractMultiplier"), false);
    fp.addIField(nameFieldMap.get("CouponRate"), false);
    fp.addIField(nameFieldMap.get("SecurityExchange"), false);
    fp.addIField(nameFieldMap.get("Issuer"), false);
    fp.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
    fp.addIField(nameFieldMap.get("EncodedIssuer"), false);
    fp.addIField(nameFieldMap.get("SecurityDesc"), false);
    fp.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
    fp.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
    fp.addIField(nameFieldMap.get("Pool"), false);
    fp.addIField(nameFieldMap.get("ContractSettlMonth"), false);
    fp.addIField(nameFieldMap.get("CPProgram"), false);
    fp.addIField(nameFieldMap.get("CPRegType"), false);
    {
      g = new Group(nameFieldMap.get("NoEvents"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("EventType"), false);
      fp.addIField(nameFieldMap.get("EventDate"), false);
      fp.addIField(nameFieldMap.get("EventPx"), false);
      fp.addIField(nameFieldMap.get("EventText"), false);
      fp = m;
    }
    fp.addIField(nameFieldMap.get("DatedDate"), false);
    fp.addIField(nameFieldMap.get("InterestAccrualDate"), false);
    fp.addIField(nameFieldMap.get("DeliveryForm"), false);
    fp.addIField(nameFieldMap.get("PctAtRisk"), false);
    {
      g = new Group(nameFieldMap.get("NoInstrAttrib"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("InstrAttribType"), false);
      fp.addIField(nameFieldMap.get("InstrAttribValue"), false);
      fp = m;
    }
    fp.addIField(nameFieldMap.get("AgreementDesc"), false);
    fp.addIField(nameFieldMap.get("AgreementID"), false);
    fp.addIField(nameFieldMap.get("AgreementDate"), false);
    fp.addIField(nameFieldMap.get("AgreementCurrency"), false);
    fp.addIField(nameFieldMap.get("TerminationType"), false);
    fp.addIField(nameFieldMap.get("StartDate"), false);
    fp.addIField(nameFieldMap.get("EndDate"), false);
    fp.addIField(nameFieldMap.get("DeliveryType"), false);
    fp.addIField(nameFieldMap.get("MarginRatio"), false);
    {
      g = new Group(nameFieldMap.get("NoUnderlyings"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("UnderlyingSymbol"), false);
      fp.addIField(nameFieldMap.get("UnderlyingSymbolSfx"), false);
      fp.addIField(nameFieldMap.get("UnderlyingSecurityID"), false);
      fp.addIField(nameFieldMap.get("UnderlyingIDSource"), false);
      {
        g2 = new Group(nameFieldMap.get("NoUnderlyingSecurityAltID"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("UnderlyingSecurityAltID"), false);
        fp.addIField(nameFieldMap.get("UnderlyingSecurityAltIDSource"), false);
        // fp returns from the nested alt-ID group to the underlying entry, so the Underlying
        // fields that follow belong to each NoUnderlyings entry.
        fp = g;
      }
      fp.addIField(nameFieldMap.get("UnderlyingProduct"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCFICode"), false);
      fp.addIField(nameFieldMap.get("UnderlyingSecurityType"), false);
      fp.addIField(nameFieldMap.get("UnderlyingSecuritySubType"), false);
      fp.addIField(nameFieldMap.get("UnderlyingMaturityMonthYear"), false);
      fp.addIField(nameFieldMap.get("UnderlyingMaturityDate"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCouponPaymentDate"), false);
      fp.addIField(nameFieldMap.get("UnderlyingIssueDate"), false);
      fp.addIField(nameFieldMap.get("UnderlyingRepoCollateralSecurityType"), false);
      fp.addIField(nameFieldMap.get("UnderlyingRepurchaseTerm"), false);
      fp.addIField(nameFieldMap.get("UnderlyingRepurchaseRate"), false);
      fp.addIField(nameFieldMap.get("UnderlyingFactor"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCreditRating"), false);
      fp.addIField(nameFieldMap.get("UnderlyingInstrRegistry"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCountryOfIssue"), false);
      fp.addIField(nameFieldMap.get("UnderlyingStateOrProvinceOfIssue"), false);
      fp.addIField(nameFieldMap.get("UnderlyingLocaleOfIssue"), false);
      fp.addIField(nameFieldMap.get("UnderlyingRedemptionDate"), false);
      fp.addIField(nameFieldMap.get("UnderlyingStrikePrice"), false);
      fp.addIField(nameFieldMap.get("UnderlyingStrikeCurrency"), false);
      fp.addIField(nameFieldMap.get("UnderlyingOptAttribute"), false);
      fp.addIField(nameFieldMap.get("UnderlyingContractMultiplier"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCouponRate"), false);
      fp.addIField(nameFieldMap.get("UnderlyingSecurityExchange"), false);
      fp.addIField(nameFieldMap.get("UnderlyingIssuer"), false);
      fp.addIField(nameFieldMap.get("EncodedUnderlyingIssuerLen"), false);
      fp.addIField(nameFieldMap.get("EncodedUnderlyingIssuer"), false);
      fp.addIField(nameFieldMap.get("UnderlyingSecurityDesc"), false);
      fp.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDescLen"), false);
      fp.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDesc"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCPProgram"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCPRegType"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCurrency"), false);
      fp.addIField(nameFieldMap.get("UnderlyingQty"), false);
      fp.addIField(nameFieldMap.get("UnderlyingPx"), false);
      fp.addIField(nameFieldMap.get("UnderlyingDirtyPrice"), false);
      fp.addIField(nameFieldMap.get("UnderlyingEndPrice"), false);
      fp.addIField(nameFieldMap.get("UnderlyingStartValue"), false);
      fp.addIField(nameFieldMap.get("UnderlyingCurrentValue"), false);
      fp.addIField(nameFieldMap.get("UnderlyingEndValue"), false);
      {
        g2 = new Group(nameFieldMap.get("NoUnderlyingStips"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("UnderlyingStipType"), false);
        fp.addIField(nameFieldMap.get("UnderlyingStipValue"), false);
      }
      // Returns to the message directly after the stipulation subgroup, since nothing more belongs
      // to the underlying entry.
      fp = m;
    }
    {
      g = new Group(nameFieldMap.get("NoLegs"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("LegSymbol"), false);
      fp.addIField(nameFieldMap.get("LegSymbolSfx"), false);
      fp.addIField(nameFieldMap.get("LegSecurityID"), false);
      fp.addIField(nameFieldMap.get("LegSecurityIDSource"), false);
      {
        g2 = new Group(nameFieldMap.get("NoLegSecurityAltID"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("LegSecurityAltID"), false);
        fp.addIField(nameFieldMap.get("LegSecurityAltIDSource"), false);
        // The same return to the leg entry as in the underlying block, so the Leg fields that
        // follow belong to each NoLegs entry.
        fp = g;
      }
      fp.addIField(nameFieldMap.get("LegProduct"), false);
      fp.addIField(nameFieldMap.get("LegCFICode"), false);
      fp.addIField(nameFieldMap.get("LegSecurityType"), false);
      fp.addIField(nameFieldMap.get("LegSecuritySubType"), false);
      fp.addIField(nameFieldMap.get("LegMaturityMonthYear"), false);
      fp.addIField(nameFieldMap.get("LegMaturityDate"), false);
      fp.addIField(nameFieldMap.get("LegCouponPaymentDate"), false);
      fp.addIField(nameFieldMap.get("LegIssueDate"), false);
      fp.addIField(nameFieldMap.get("LegRepoCollateralSecurityType"), false);
      fp.addIField(nameFieldMap.get("LegRepurchaseTerm"), false);
      fp.addIField(nameFieldMap.get("LegRepurchaseRate"), false);
      fp.addIField(nameFieldMap.get("LegFactor"), false);
      fp.addIField(nameFieldMap.get("LegCreditRating"), false);
      fp.addIField(nameFieldMap.get("LegInstrRegistry"), false);
      fp.addIField(nameFieldMap.get("LegCountryOfIssue"), false);
      fp.addIField(nameFieldMap.get("LegStateOrProvinceOfIssue"), false);
      fp.addIField(nameFieldMap.get("LegLocaleOfIssue"), false);
      fp.addIField(nameFieldMap.get("LegRedemptionDate"), false);
      fp.addIField(nameFieldMap.get("LegStrikePrice"), false);
      fp.addIField(nameFieldMap.get("LegStrikeCurrency"), false);
      fp.addIField(nameFieldMap.get("LegOptAttribute"), false);
      fp.addIField(nameFieldMap.get("LegContractMultiplier"), false);
      fp.addIField(nameFieldMap.get("LegCouponRate"), false);
      fp.addIField(nameFieldMap.get("LegSecurityExchange"), false);
      fp.addIField(nameFieldMap.get("LegIssuer"), false);
      fp.addIField(nameFieldMap.get("EncodedLegIssuerLen"), false);
      fp.addIField(nameFieldMap.get("EncodedLegIssuer"), false);
      fp.addIField(nameFieldMap.get("LegSecurityDesc"), false);
      fp.addIField(nameFieldMap.get("EncodedLegSecurityDescLen"), false);
      fp.addIField(nameFieldMap.get("EncodedLegSecurityDesc"), false);
      fp.addIField(nameFieldMap.get("LegRatioQty"), false);
      fp.addIField(nameFieldMap.get("LegSide"), false);
      fp.addIField(nameFieldMap.get("LegCurrency"), false);
      fp.addIField(nameFieldMap.get("LegPool"), false);
      fp.addIField(nameFieldMap.get("LegDatedDate"), false);
      fp.addIField(nameFieldMap.get("LegContractSettlMonth"), false);
      fp.addIField(nameFieldMap.get("LegInterestAccrualDate"), false);
      fp = m;
    }
    // Shares and, below, AvgPx and TradeDate are the required fields that come after all the
    // instrument, underlying and leg groups.
    fp.addIField(nameFieldMap.get("Shares"), true);
    fp.addIField(nameFieldMap.get("QtyType"), false);
    fp.addIField(nameFieldMap.get("LastMkt"), false);
    fp.addIField(nameFieldMap.get("TradeOriginationDate"), false);
    fp.addIField(nameFieldMap.get("TradingSessionID"), false);
    fp.addIField(nameFieldMap.get("TradingSessionSubID"), false);
    fp.addIField(nameFieldMap.get("PriceType"), false);
    fp.addIField(nameFieldMap.get("AvgPx"), true);
    fp.addIField(nameFieldMap.get("AvgParPx"), false);
    fp.addIField(nameFieldMap.get("SpreadToBenchmark"), false);
    fp.addIField(nameFieldMap.get("BenchmarkCurveCurrency"), false);
    fp.addIField(nameFieldMap.get("BenchmarkCurveName"), false);
    fp.addIField(nameFieldMap.get("BenchmarkCurvePoint"), false);
    fp.addIField(nameFieldMap.get("BenchmarkPrice"), false);
    fp.addIField(nameFieldMap.get("BenchmarkPriceType"), false);
    fp.addIField(nameFieldMap.get("BenchmarkSecurityID"), false);
    fp.addIField(nameFieldMap.get("BenchmarkSecurityIDSource"), false);
    fp.addIField(nameFieldMap.get("Currency"), false);
    fp.addIField(nameFieldMap.get("AvgPrxPrecision"), false);
    {
      g = new Group(nameFieldMap.get("NoPartyIDs"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("PartyID"), false);
      fp.addIField(nameFieldMap.get("PartyIDSource"), false);
      fp.addIField(nameFieldMap.get("PartyRole"), false);
      {
        g2 = new Group(nameFieldMap.get("NoPartySubIDs"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("PartySubID"), false);
        fp.addIField(nameFieldMap.get("PartySubIDType"), false);
      }
      // Returns to the message from the party sub-ID group, skipping the party group. The trade
      // date and money fields that follow belong to the message itself.
      fp = m;
    }
    fp.addIField(nameFieldMap.get("TradeDate"), true);
    fp.addIField(nameFieldMap.get("TransactTime"), false);
    fp.addIField(nameFieldMap.get("SettlmntTyp"), false);
    fp.addIField(nameFieldMap.get("FutSettDate"), false);
    fp.addIField(nameFieldMap.get("BookingType"), false);
    fp.addIField(nameFieldMap.get("GrossTradeAmt"), false);
    fp.addIField(nameFieldMap.get("Concession"), false);
    fp.addIField(nameFieldMap.get("TotalTakedown"), false);
    fp.addIField(nameFieldMap.get("NetMoney"), false);
    fp.addIField(nameFieldMap.get("OpenClose"), false);
    fp.addIField(nameFieldMap.get("AutoAcceptIndicator"), false);
    fp.addIField(nameFieldMap.get("Text"), false);
    fp.addIField(nameFieldMap.get("EncodedTextLen"), false);
    fp.addIField(nameFieldMap.get("EncodedText"), false);
    fp.addIField(nameFieldMap.get("NumDaysInterest"), false);
    fp.addIField(nameFieldMap.get("AccruedInterestRate"), false);
    fp.addIField(nameFieldMap.get("AccruedInterestAmt"), false);
    fp.addIField(nameFieldMap.get("TotalAccruedInterestAmt"), false);
    fp.addIField(nameFieldMap.get("InterestAtMaturity"), false);
    fp.addIField(nameFieldMap.get("EndAccruedInterestAmt"), false);
    fp.addIField(nameFieldMap.get("StartCash"), false);
    fp.addIField(nameFieldMap.get("EndCash"), false);
    fp.addIField(nameFieldMap.get("LegalConfirm"), false);
    {
      g = new Group(nameFieldMap.get("NoStipulations"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("StipulationType"), false);
      fp.addIField(nameFieldMap.get("StipulationValue"), false);
      fp = m;
    }
    fp.addIField(nameFieldMap.get("YieldType"), false);
    fp.addIField(nameFieldMap.get("Yield"), false);
    fp.addIField(nameFieldMap.get("YieldCalcDate"), false);
    fp.addIField(nameFieldMap.get("YieldRedemptionDate"), false);
    fp.addIField(nameFieldMap.get("YieldRedemptionPrice"), false);
    fp.addIField(nameFieldMap.get("YieldRedemptionPriceType"), false);
    fp.addIField(nameFieldMap.get("TotNoAllocs"), false);
    fp.addIField(nameFieldMap.get("LastFragment"), false);
    {
      // The NoAllocs group is the last one on the message and holds three nested groups and one
      // deeper chain. Everything added after this point belongs to allocation entries.
      g = new Group(nameFieldMap.get("NoAllocs"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      fp.addIField(nameFieldMap.get("AllocAccount"), false);
      fp.addIField(nameFieldMap.get("AllocAcctIDSource"), false);
      fp.addIField(nameFieldMap.get("MatchStatus"), false);
      fp.addIField(nameFieldMap.get("AllocPrice"), false);
      fp.addIField(nameFieldMap.get("AllocShares"), false);
      fp.addIField(nameFieldMap.get("IndividualAllocID"), false);
      fp.addIField(nameFieldMap.get("ProcessCode"), false);
      {
        g2 = new Group(nameFieldMap.get("NoNestedPartyIDs"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("NestedPartyID"), false);
        fp.addIField(nameFieldMap.get("NestedPartyIDSource"), false);
        fp.addIField(nameFieldMap.get("NestedPartyRole"), false);
        {
          g3 = new Group(nameFieldMap.get("NoNestedPartySubIDs"));
          fp.addIField(g3, false);
          fp = g3;
        }
        {
          fp.addIField(nameFieldMap.get("NestedPartySubID"), false);
          fp.addIField(nameFieldMap.get("NestedPartySubIDType"), false);
        }
        // fp returns to the allocation entry g so that NotifyBrokerOfCredit and the money fields
        // attach to each allocation, not to the nested party groups.
        fp = g;
      }
      fp.addIField(nameFieldMap.get("NotifyBrokerOfCredit"), false);
      fp.addIField(nameFieldMap.get("AllocHandlInst"), false);
      fp.addIField(nameFieldMap.get("AllocText"), false);
      fp.addIField(nameFieldMap.get("EncodedAllocTextLen"), false);
      fp.addIField(nameFieldMap.get("EncodedAllocText"), false);
      fp.addIField(nameFieldMap.get("Commission"), false);
      fp.addIField(nameFieldMap.get("CommType"), false);
      fp.addIField(nameFieldMap.get("CommCurrency"), false);
      fp.addIField(nameFieldMap.get("FundRenewWaiv"), false);
      fp.addIField(nameFieldMap.get("AllocAvgPx"), false);
      fp.addIField(nameFieldMap.get("AllocNetMoney"), false);
      fp.addIField(nameFieldMap.get("SettlCurrAmt"), false);
      fp.addIField(nameFieldMap.get("AllocSettlCurrAmt"), false);
      fp.addIField(nameFieldMap.get("SettlCurrency"), false);
      fp.addIField(nameFieldMap.get("AllocSettlCurrency"), false);
      fp.addIField(nameFieldMap.get("SettlCurrFxRate"), false);
      fp.addIField(nameFieldMap.get("SettlCurrFxRateCalc"), false);
      fp.addIField(nameFieldMap.get("AllocAccruedInterestAmt"), false);
      fp.addIField(nameFieldMap.get("AllocInterestAtMaturity"), false);
      {
        g2 = new Group(nameFieldMap.get("NoMiscFees"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("MiscFeeAmt"), false);
        fp.addIField(nameFieldMap.get("MiscFeeCurr"), false);
        fp.addIField(nameFieldMap.get("MiscFeeType"), false);
        fp.addIField(nameFieldMap.get("MiscFeeBasis"), false);
        // fp returns from the fees subgroup to the allocation entry before NoClearingInstructions
        // is added, so the two subgroups are siblings.
        fp = g;
      }
      {
        g2 = new Group(nameFieldMap.get("NoClearingInstructions"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("ClearingInstruction"), false);
        fp = g;
      }
      fp.addIField(nameFieldMap.get("ClearingFeeIndicator"), false);
      fp.addIField(nameFieldMap.get("AllocSettlInstType"), false);
      fp.addIField(nameFieldMap.get("SettlDeliveryType"), false);
      fp.addIField(nameFieldMap.get("StandInstDbType"), false);
      fp.addIField(nameFieldMap.get("StandInstDbName"), false);
      fp.addIField(nameFieldMap.get("StandInstDbID"), false);
      {
        // This final chain goes three levels below the allocation entry: NoDlvyInst, then
        // NoSettlPartyIDs, then NoSettlPartySubIDs.
        g2 = new Group(nameFieldMap.get("NoDlvyInst"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("SettlInstSource"), false);
        fp.addIField(nameFieldMap.get("DlvyInstType"), false);
        {
          g3 = new Group(nameFieldMap.get("NoSettlPartyIDs"));
          fp.addIField(g3, false);
          fp = g3;
        }
        {
          fp.addIField(nameFieldMap.get("SettlPartyID"), false);
          fp.addIField(nameFieldMap.get("SettlPartyIDSource"), false);
          fp.addIField(nameFieldMap.get("SettlPartyRole"), false);
          {
            g4 = new Group(nameFieldMap.get("NoSettlPartySubIDs"));
            fp.addIField(g4, false);
            fp = g4;
          }
          {
            // fp still points at the innermost group when the method ends. Any field added after
            // this point must first reset fp to m or g, or it would land in the settlement sub-ID
            // entries.
            fp.addIField(nameFieldMap.get("SettlPartySubID"), false);
            fp.addIField(nameFieldMap.get("SettlPartySubIDType"), false);
          }
        }
      }
    }
  }

  /**
   * The construction order is fixed: base-class initialisation, version strings, field registry,
   * header and trailer, then message builders.
   */
  public StaticFixDataFactory()
  {
    // The call to super must come first, because the inherited maps, header and trailer are what
    // the methods below fill.
    super();

    // The version is stored as two strings, major "4" and minor "2", in inherited fields. Nothing
    // else here reads them.
    majorVersion = "4";
    minorVersion = "2";

    // initFields has to run before everything else, because initHeader, initTrailer and every
    // builder find their fields by name in nameFieldMap. If it ran later, those lookups would not
    // find the definitions.
    initFields();
    initHeader();
    initTrailer();

    // Forty-nine builders run, each registering a distinct type code, so their relative order does
    // not affect which Message each key maps to. A new message type needs both its builder and a
    // call added here, and that call must come after initFields.
    initMessage_0();
    initMessage_A();
    initMessage_1();
    initMessage_2();
    initMessage_3();
    initMessage_4();
    initMessage_5();
    initMessage_7();
    initMessage_6();
    initMessage_B();
    initMessage_C();
    initMessage_R();
    initMessage_S();
    initMessage_i();
    initMessage_Z();
    initMessage_a();
    initMessage_b();
    initMessage_V();
    initMessage_W();
    initMessage_X();
    initMessage_Y();
    initMessage_c();
    initMessage_d();
    initMessage_e();
    initMessage_f();
    initMessage_g();
    initMessage_h();
    initMessage_D();
    initMessage_8();
    initMessage_Q();
    initMessage_G();
    initMessage_F();
    initMessage_9();
    initMessage_H();
    initMessage_J();
    initMessage_P();
    initMessage_T();
    initMessage_k();
    initMessage_l();
    initMessage_E();
    initMessage_m();
    initMessage_N();
    initMessage_L();
    initMessage_K();
    initMessage_M();
    initMessage_j();
    initMessage_BC();
    initMessage_BD();
    // The last builder, for AllocationReport, runs after everything else has been registered. It
    // uses fields from every part of initFields.
    initMessage_AS();
  }
}
