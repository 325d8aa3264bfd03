package com.aldavio.message.spec;

/*
 * Builds FIX message definitions, each with its fields and repeating groups,
 * and registers them by message type.
 */
public class StaticFixDataFactory extends AbstractFixDataFactory {

    private void initMessage_l() {
        Message m = new Message("BidResponse", "l", "app");
        // The map key has to equal the type string passed to the Message constructor, so a lookup
        // by message type finds this definition.
        typeMessageMap.put("l", m);
        // Each name must match a key in nameFieldMap exactly. Spellings such as SettlmntTyp and
        // FutSettDate are used as they stand.
        m.addIField(nameFieldMap.get("BidID"), false);
        m.addIField(nameFieldMap.get("ClientBidID"), false);

        // The group is built from its count field and attached to the message before its entry
        // fields are added. The entry fields go into g, not m.
        Group g = new Group(nameFieldMap.get("NoBidComponents"));
        m.addIField(g, true);
        // Commission opens each NoBidComponents entry and so marks the start of every entry in
        // FIX. Add new fields after it, not before.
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
        // In FIX a length field must come directly before its encoded data field. EncodedTextLen
        // and EncodedText therefore stay adjacent and in this order, here and in every other
        // message below.
        g.addIField(nameFieldMap.get("EncodedTextLen"), false);
        g.addIField(nameFieldMap.get("EncodedText"), false);
    }

    private void initMessage_E() {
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
        // The same pairing rule applies here: EncodedListExecInstLen sits immediately before
        // EncodedListExecInst.
        m.addIField(nameFieldMap.get("EncodedListExecInstLen"), false);
        m.addIField(nameFieldMap.get("EncodedListExecInst"), false);
        // TotNoOrders is the total across all fragments of a list, while the NoOrders group below
        // counts only the entries carried in this message. The two values can differ.
        m.addIField(nameFieldMap.get("TotNoOrders"), true);

        Group g = new Group(nameFieldMap.get("NoOrders"));
        m.addIField(g, true);
        // In FIX the first field of each repeating-group entry marks where a new entry starts.
        // ClOrdID therefore has to remain the first field added to NoOrders.
        g.addIField(nameFieldMap.get("ClOrdID"), true);
        g.addIField(nameFieldMap.get("ListSeqNo"), true);
        g.addIField(nameFieldMap.get("SettlInstMode"), false);
        g.addIField(nameFieldMap.get("ClientID"), false);
        g.addIField(nameFieldMap.get("ExecBroker"), false);
        g.addIField(nameFieldMap.get("Account"), false);

        // NoAllocs is nested inside each NoOrders entry, between Account and SettlmntTyp. Keep it
        // at this position so the entry's fields stay in FIX order around the nested group.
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

        // Reassigning sg leaves the NoAllocs group in place, because that object was already added
        // to g above. Calls on sg from here on reach only the new NoTradingSessions group.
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
        // The length-before-data rule also holds for EncodedIssuerLen/EncodedIssuer and
        // EncodedSecurityDescLen/EncodedSecurityDesc.
        g.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
        g.addIField(nameFieldMap.get("EncodedIssuer"), false);
        g.addIField(nameFieldMap.get("SecurityDesc"), false);
        g.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
        g.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
        g.addIField(nameFieldMap.get("PrevClosePx"), false);
        // Side is passed true inside NoOrders here, but false inside the NoStrikes group of
        // ListStrikePrice. The flag is set per message, not per field.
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
        Message m = new Message("ListStrikePrice", "m", "app");
        typeMessageMap.put("m", m);
        m.addIField(nameFieldMap.get("ListID"), true);
        m.addIField(nameFieldMap.get("TotNoStrikes"), true);

        Group g = new Group(nameFieldMap.get("NoStrikes"));
        m.addIField(g, true);
        // Symbol opens each NoStrikes entry and must stay first for the same reason.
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
        Message m = new Message("ListStatus", "N", "app");
        typeMessageMap.put("N", m);
        m.addIField(nameFieldMap.get("ListID"), true);
        m.addIField(nameFieldMap.get("ListStatusType"), true);
        m.addIField(nameFieldMap.get("NoRpts"), true);
        m.addIField(nameFieldMap.get("ListOrderStatus"), true);
        m.addIField(nameFieldMap.get("RptSeq"), true);
        m.addIField(nameFieldMap.get("ListStatusText"), false);
        // EncodedListStatusTextLen must directly precede EncodedListStatusText.
        m.addIField(nameFieldMap.get("EncodedListStatusTextLen"), false);
        m.addIField(nameFieldMap.get("EncodedListStatusText"), false);
        m.addIField(nameFieldMap.get("TransactTime"), false);
        // As in NewOrderList, TotNoOrders covers the whole list and NoOrders counts only this
        // message's entries.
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
        Message m = new Message("NetworkCounterpartySystemStatusRequest", "BC", "app");
        typeMessageMap.put("BC", m);
        m.addIField(nameFieldMap.get("NetworkRequestType"), true);
        m.addIField(nameFieldMap.get("NetworkRequestID"), true);

        Group g = new Group(nameFieldMap.get("NoCompIDs"));
        // This request passes false for the NoCompIDs group, while the response in initMessage_BD
        // passes true. The response group also has two fields this one lacks: StatusValue and
        // StatusText.
        m.addIField(g, false);
        // RefCompID opens each NoCompIDs entry; keep it the first field added to this group.
        g.addIField(nameFieldMap.get("RefCompID"), false);
        g.addIField(nameFieldMap.get("RefSubID"), false);
        g.addIField(nameFieldMap.get("LocationID"), false);
        g.addIField(nameFieldMap.get("DeskID"), false);
    }

    private void initMessage_BD() {
        Message m = new Message("NetworkCounterpartySystemStatusResponse", "BD", "app");
        typeMessageMap.put("BD", m);
        m.addIField(nameFieldMap.get("NetworkStatusResponseType"), true);
        // NetworkRequestID is passed false here, although the request passes it true.
        // NetworkResponseID is the field passed true.
        m.addIField(nameFieldMap.get("NetworkRequestID"), false);
        m.addIField(nameFieldMap.get("NetworkResponseID"), true);
        m.addIField(nameFieldMap.get("LastNetworkResponseID"), false);

        Group g = new Group(nameFieldMap.get("NoCompIDs"));
        m.addIField(g, true);
        // As in the request, RefCompID must stay the first field of each NoCompIDs entry.
        g.addIField(nameFieldMap.get("RefCompID"), false);
        g.addIField(nameFieldMap.get("RefSubID"), false);
        g.addIField(nameFieldMap.get("LocationID"), false);
        g.addIField(nameFieldMap.get("DeskID"), false);
        g.addIField(nameFieldMap.get("StatusValue"), false);
        g.addIField(nameFieldMap.get("StatusText"), false);
    }

}
