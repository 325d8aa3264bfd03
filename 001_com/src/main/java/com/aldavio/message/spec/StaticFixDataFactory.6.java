package com.aldavio.message.spec;

/**
 * Builds the message definitions in code. Each initMessage_ method registers one message under its
 * MsgType and lists its fields in order, with a flag per field. Every call reads nameFieldMap, so
 * that map must already hold each name used below, spelled exactly as written here.
 */
public class StaticFixDataFactory extends AbstractFixDataFactory {
    

    /**
     * NewOrderSingle, MsgType "D". The order of the addIField calls below is the order of the
     * fields in this definition.
     */
    private void initMessage_D() {
        // The constructor takes the name, the FIX MsgType code "D", and the category "app", which
        // all four messages here share.
        Message m = new Message("NewOrderSingle", "D", "app");
        // The key must equal the type code passed to the constructor just above. The message is
        // registered before its fields are added, so the registered entry is the same definition
        // that the calls below fill in.
        typeMessageMap.put("D", m);
        AbstractIFieldParent mf = m;
        // The second argument is true in this message only for ClOrdID, HandlInst, Symbol, Side,
        // TransactTime and OrdType. Changing one flag changes that field's flag here only, not in
        // the other messages that list the same name.
        mf.addIField(nameFieldMap.get("ClOrdID"), true);
        mf.addIField(nameFieldMap.get("ClientID"), false);
        mf.addIField(nameFieldMap.get("ExecBroker"), false);
        mf.addIField(nameFieldMap.get("Account"), false);
        // A repeating group is keyed by its NoAllocs count field. By the FIX convention,
        // AllocAccount, the first member added, marks the start of each repeated entry, so it must
        // stay first.
        Group grp74 = new Group(nameFieldMap.get("NoAllocs"));
        // The group is attached at this point in the field list, right after Account. Its members
        // are added to grp74 afterwards, and those members belong only to the group, not to the
        // message.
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
        // NoTradingSessions opens a group whose only member is TradingSessionID. The same name
        // appears as a plain message field in ExecutionReport, so a field's name alone does not
        // tell which parent it was added to.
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
        // In FIX, a length field such as EncodedIssuerLen must come before the raw data field it
        // measures. Keep each ...Len entry directly ahead of its Encoded... partner; the same
        // applies to EncodedSecurityDesc and EncodedText.
        mf.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        mf.addIField(nameFieldMap.get("EncodedIssuer"), false);
        mf.addIField(nameFieldMap.get("SecurityDesc"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        mf.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        mf.addIField(nameFieldMap.get("PrevClosePx"), false);
        mf.addIField(nameFieldMap.get("Side"), true);
        mf.addIField(nameFieldMap.get("LocateReqd"), false);
        mf.addIField(nameFieldMap.get("TransactTime"), true);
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

    /**
     * ExecutionReport, MsgType "8". Here ClOrdID and TransactTime are added with false, although
     * NewOrderSingle flags both true. The flags are set per message, so the differences are
     * deliberate entries, not copies.
     */
    private void initMessage_8() {
        Message m = new Message("ExecutionReport", "8", "app");
        typeMessageMap.put("8", m);
        AbstractIFieldParent mf = m;
        mf.addIField(nameFieldMap.get("OrderID"), true);
        mf.addIField(nameFieldMap.get("SecondaryOrderID"), false);
        mf.addIField(nameFieldMap.get("ClOrdID"), false);
        mf.addIField(nameFieldMap.get("OrigClOrdID"), false);
        mf.addIField(nameFieldMap.get("ClientID"), false);
        mf.addIField(nameFieldMap.get("ExecBroker"), false);
        // NoContraBrokers counts the entries of this group. ContraBroker is added first, so it
        // starts each entry, and its four members stay in the order shown.
        Group grp66 = new Group(nameFieldMap.get("NoContraBrokers"));
        mf.addIField(grp66, false);
        AbstractIFieldParent grp66f = grp66;
        grp66f.addIField(nameFieldMap.get("ContraBroker"), false);
        grp66f.addIField(nameFieldMap.get("ContraTrader"), false);
        grp66f.addIField(nameFieldMap.get("ContraTradeQty"), false);
        grp66f.addIField(nameFieldMap.get("ContraTradeTime"), false);
        mf.addIField(nameFieldMap.get("ListID"), false);
        // ExecID, ExecTransType, ExecType and OrdStatus are flagged true even though several
        // optional fields sit between them. A field's position in the list and its flag are
        // independent.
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
        // LeavesQty, CumQty and AvgPx are the only quantity and price fields flagged true in this
        // message.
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

    /**
     * DontKnowTrade, MsgType "Q". It has no repeating groups, and five fields are flagged true:
     * OrderID, ExecID, DKReason, Symbol and Side.
     */
    private void initMessage_Q() {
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

    /**
     * OrderCancelReplaceRequest, MsgType "G". Its groups are built like the ones in
     * NewOrderSingle: NoAllocs and NoTradingSessions each get a fresh Group, not the one created
     * for "D".
     */
    private void initMessage_G() {
        Message m = new Message("OrderCancelReplaceRequest", "G", "app");
        typeMessageMap.put("G", m);
        AbstractIFieldParent mf = m;
        // OrderID is flagged false here. Of the order identifiers, only OrigClOrdID and ClOrdID,
        // just below, are flagged true.
        mf.addIField(nameFieldMap.get("OrderID"), false);
        mf.addIField(nameFieldMap.get("ClientID"), false);
        mf.addIField(nameFieldMap.get("ExecBroker"), false);
        mf.addIField(nameFieldMap.get("OrigClOrdID"), true);
        mf.addIField(nameFieldMap.get("ClOrdID"), true);
        mf.addIField(nameFieldMap.get("ListID"), false);
        mf.addIField(nameFieldMap.get("Account"), false);
        // This is a new Group on the same NoAllocs count field. Members added to grp74 here do not
        // affect the group of the same local name in NewOrderSingle.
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
        // The group sits after ExDestination, as in NewOrderSingle. Keep the two in step if either
        // message's layout changes.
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

}
