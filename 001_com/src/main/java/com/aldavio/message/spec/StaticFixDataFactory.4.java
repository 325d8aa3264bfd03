package com.aldavio.message.spec;

/**
 * Registers the layout of six application messages (i, Z, a, b, V, W). Each initMessage method
 * builds one Message tree from fields looked up by name. The order of the addIField calls is the
 * order of the fields within each message or group.
 */
public class StaticFixDataFactory extends AbstractFixDataFactory {
    /**
     * MassQuote carries quote sets, and each quote set carries its own quote entries.
     */
    private void initMessage_i() {
        Message message = new Message("MassQuote", "i", "app");
        // The message is registered before its fields are added. The map holds this same object,
        // so the fields added below are visible through it.
        typeMessageMap.put("i", message);
        AbstractIFieldParent parent = message;
        parent.addIField(nameFieldMap.get("QuoteReqID"), false);
        parent.addIField(nameFieldMap.get("QuoteID"), true);
        parent.addIField(nameFieldMap.get("QuoteResponseLevel"), false);
        parent.addIField(nameFieldMap.get("DefBidSize"), false);
        parent.addIField(nameFieldMap.get("DefOfferSize"), false);
        // Message and Group both act as AbstractIFieldParent, so the same addIField call fills a
        // message body or a group entry. A Group is keyed by its count field.
        Group group = new Group(nameFieldMap.get("NoQuoteSets"));
        parent.addIField(group, true);
        AbstractIFieldParent groupParent = group;
        // QuoteSetID is added first so it opens every NoQuoteSets entry. FIX treats the first
        // field after a group's count as the start of each entry, so it must stay first.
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
        // Each Encoded...Len field is added directly before the encoded data it sizes, and FIX
        // requires the length to precede its data. Keep every Len/data pair in this order, here
        // and in the other messages.
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingIssuerLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingIssuer"), false);
        groupParent.addIField(nameFieldMap.get("UnderlyingSecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDescLen"), false);
        groupParent.addIField(nameFieldMap.get("EncodedUnderlyingSecurityDesc"), false);
        groupParent.addIField(nameFieldMap.get("QuoteSetValidUntilTime"), false);
        groupParent.addIField(nameFieldMap.get("TotQuoteEntries"), true);
        // Reassigning group leaves groupParent pointing at NoQuoteSets. NoQuoteEntries is
        // therefore added inside each quote set, giving three levels: message, quote set, quote
        // entry.
        group = new Group(nameFieldMap.get("NoQuoteEntries"));
        groupParent.addIField(group, true);
        AbstractIFieldParent entryParent = group;
        // QuoteEntryID opens each NoQuoteEntries entry, so it has to remain the first field added
        // to this group.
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

    /**
     * QuoteCancel has a flat header plus one NoQuoteEntries group placed directly on the message.
     * Unlike MassQuote, it has no quote-set level.
     */
    private void initMessage_Z() {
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
        // Symbol opens each NoQuoteEntries entry here, because this layout has no QuoteEntryID.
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

    /**
     * QuoteStatusRequest has no repeating group, and every field sits directly on the message.
     */
    private void initMessage_a() {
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

    /**
     * QuoteAcknowledgement has the same set-and-entry nesting as MassQuote. Every field and both
     * groups are passed false, except QuoteAckStatus. Each method builds its own Group objects, so
     * these flags leave the MassQuote layout untouched.
     */
    private void initMessage_b() {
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
        // QuoteSetID still has to come first to open each NoQuoteSets entry, even though it is
        // passed false here.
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
        // As in MassQuote, groupParent still refers to NoQuoteSets, so quote entries nest inside
        // each quote set.
        group = new Group(nameFieldMap.get("NoQuoteEntries"));
        groupParent.addIField(group, false);
        AbstractIFieldParent entryParent = group;
        // QuoteEntryID opens each entry of this nested group, so it must stay first.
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

    /**
     * MarketDataRequest has two independent repeating groups. Neither is nested in the other.
     */
    private void initMessage_V() {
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
        // MDEntryType is the only field of NoMDEntryTypes, so it both opens and makes up each
        // entry.
        entryTypeParent.addIField(nameFieldMap.get("MDEntryType"), true);
        // both repeating groups sit directly on the message
        group = new Group(nameFieldMap.get("NoRelatedSym"));
        parent.addIField(group, true);
        AbstractIFieldParent symbolParent = group;
        // Symbol opens each NoRelatedSym entry and is the only field passed true within it.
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

    /**
     * MarketDataSnapshotFullRefresh places the instrument fields on the message once, followed by
     * a single NoMDEntries group.
     */
    private void initMessage_W() {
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
        Group group = new Group(nameFieldMap.get("NoMDEntries"));
        parent.addIField(group, true);
        AbstractIFieldParent groupParent = group;
        // MDEntryType opens each NoMDEntries entry. Only it and MDEntryPx are passed true in this
        // group.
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
}
