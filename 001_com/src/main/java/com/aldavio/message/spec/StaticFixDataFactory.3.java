package com.aldavio.message.spec;

/*
 * Private builders that create the message definitions for types 0 through 7,
 * plus types B, C, R and S, and attach their fields and repeating groups.
 */
public class StaticFixDataFactory extends AbstractFixDataFactory {

    /**
     * Heartbeat definition. Each builder follows the same pattern. It creates a Message from a
     * name, a type code and a category, and registers it under the type code. It then attaches
     * fields in the order written, where a second argument of true marks the field as required.
     * Every field name looked up here must already be in nameFieldMap when the builder runs.
     */
    private void initMessage_0() {

        Message msg = new Message("Heartbeat", "0", "admin");
        // The map key repeats the type code passed to the constructor. Keep the two identical so a
        // lookup by type code returns this definition.
        typeMessageMap.put("0", msg);
        // Message is handled through AbstractIFieldParent, the same type the groups below use, so
        // a single addIField call builds both messages and repeating groups.
        final AbstractIFieldParent parent = msg;

        // optional fields
        parent.addIField(nameFieldMap.get("TestReqID"), false);
    }

    /**
     * Logon definition. It is the only admin message here with a repeating group.
     */
    private void initMessage_A() {

        Message msg = new Message("Logon", "A", "admin");
        typeMessageMap.put("A", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("EncryptMethod"), true);
        parent.addIField(nameFieldMap.get("HeartBtInt"), true);

        // optional fields
        parent.addIField(nameFieldMap.get("RawDataLength"), false);
        // In FIX a length field comes directly before the data field it measures. RawDataLength
        // and RawData must therefore stay adjacent and in this order.
        parent.addIField(nameFieldMap.get("RawData"), false); 
        parent.addIField(nameFieldMap.get("ResetSeqNumFlag"), false);
        parent.addIField(nameFieldMap.get("MaxMessageSize"), false); 
        
        // The group is built from its count field, NoMsgTypes. The group goes on the message as
        // optional, and its members are then attached through groupParent.
        Group group = new Group(nameFieldMap.get("NoMsgTypes"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent = group;
        // In FIX the first field of a repeating group marks the start of each entry, so whichever
        // member is added first here takes that role.
        groupParent.addIField(nameFieldMap.get("RefMsgType"), false); 
        groupParent.addIField(nameFieldMap.get("MsgDirection"), false);
    }

    /**
     * TestReqID is required here but optional in Heartbeat. Requiredness is given on each call, so
     * the same field can differ from one message to another.
     */
    private void initMessage_1() {

        Message msg = new Message("TestRequest", "1", "admin");
        typeMessageMap.put("1", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("TestReqID"), true);
    }

    private void initMessage_2() {

        Message msg = new Message("ResendRequest", "2", "admin");
        typeMessageMap.put("2", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("BeginSeqNo"), true);
        parent.addIField(nameFieldMap.get("EndSeqNo"), true);
    }

    private void initMessage_3() {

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
        // EncodedTextLen and EncodedText are another length-then-data pair, so keep them adjacent
        // and in this order.
        parent.addIField(nameFieldMap.get("EncodedTextLen"), false);
        parent.addIField(nameFieldMap.get("EncodedText"), false); 
    }

    private void initMessage_4() {

        Message msg = new Message("SequenceReset", "4", "admin");
        typeMessageMap.put("4", msg);
        final AbstractIFieldParent parent = msg;

        // This builder has no section comments. The optional GapFillFlag sits ahead of the
        // required NewSeqNo, which shows that position follows call order, not requiredness.
        parent.addIField(nameFieldMap.get("GapFillFlag"), false);
        parent.addIField(nameFieldMap.get("NewSeqNo"), true);
    }

    private void initMessage_5() {

        Message msg = new Message("Logout", "5", "admin");
        typeMessageMap.put("5", msg);
        final AbstractIFieldParent parent = msg;

        // optional fields
        parent.addIField(nameFieldMap.get("Text"), false);
        parent.addIField(nameFieldMap.get("EncodedTextLen"), false);
        parent.addIField(nameFieldMap.get("EncodedText"), false); 
    }

    private void initMessage_7() {

        // Types 0 through 5 and A use the category "admin". This and the remaining builders use
        // "app".
        Message msg = new Message("Advertisement", "7", "app");
        typeMessageMap.put("7", msg);
        final AbstractIFieldParent parent = msg;

        // Only AdvId, AdvTransType, Symbol, AdvSide and Shares are required. The required flags
        // are spread through the list rather than grouped at the top.
        parent.addIField(nameFieldMap.get("AdvId"), true);
        parent.addIField(nameFieldMap.get("AdvTransType"), true);
        parent.addIField(nameFieldMap.get("AdvRefID"), false);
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

        // IndicationofInterest places two repeating groups between plain fields. Each group takes
        // the position at which it was added to the message.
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
        
        // NoIOIQualifiers has a single member, IOIQualifier, which therefore also starts each
        // entry.
        Group group = new Group(nameFieldMap.get("NoIOIQualifiers"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent1 = group;
        groupParent1.addIField(nameFieldMap.get("IOIQualifier"), false);
        
        parent.addIField(nameFieldMap.get("Text"), false);
        parent.addIField(nameFieldMap.get("EncodedTextLen"), false);
        parent.addIField(nameFieldMap.get("EncodedText"), false);
        parent.addIField(nameFieldMap.get("TransactTime"), false);
        parent.addIField(nameFieldMap.get("URLLink"), false);

        // Reassigning the local variable does not alter the NoIOIQualifiers group already passed
        // to parent. groupParent1 still refers to that first group.
        group = new Group(nameFieldMap.get("NoRoutingIDs"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent2 = group;
        groupParent2.addIField(nameFieldMap.get("RoutingType"), false); 
        groupParent2.addIField(nameFieldMap.get("RoutingID"), false);        
        
        parent.addIField(nameFieldMap.get("SpreadToBenchmark"), false);
        parent.addIField(nameFieldMap.get("Benchmark"), false); 
    }

    private void initMessage_B() {

        Message msg = new Message("News", "B", "app");
        typeMessageMap.put("B", msg);
        final AbstractIFieldParent parent = msg;

        parent.addIField(nameFieldMap.get("OrigTime"), false);
        parent.addIField(nameFieldMap.get("Urgency"), false);
        parent.addIField(nameFieldMap.get("Headline"), true);
        parent.addIField(nameFieldMap.get("EncodedHeadlineLen"), false);
        parent.addIField(nameFieldMap.get("EncodedHeadline"), false);
        
        // News creates its own NoRoutingIDs Group instance, as IndicationofInterest and Email do,
        // instead of sharing one object between messages.
        Group group = new Group(nameFieldMap.get("NoRoutingIDs"));
        parent.addIField(group, false); 
        final AbstractIFieldParent groupParent = group;
        groupParent.addIField(nameFieldMap.get("RoutingType"), false); 
        groupParent.addIField(nameFieldMap.get("RoutingID"), false);
        
        group = new Group(nameFieldMap.get("NoRelatedSym"));
        parent.addIField(group, false);
        final AbstractIFieldParent groupParent2 = group;
        // The NoRelatedSym groups in News and Email start with RelatdSym, while the one in
        // QuoteRequest starts with Symbol. Changing the first member changes which field opens
        // each entry.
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
        
        // LinesOfText is the only required group in News, and Text is required within each of its
        // entries. Group requiredness and member requiredness are set independently.
        group = new Group(nameFieldMap.get("LinesOfText"));
        parent.addIField(group, true);
        final AbstractIFieldParent groupParent3 = group;
        groupParent3.addIField(nameFieldMap.get("Text"), true);
        groupParent3.addIField(nameFieldMap.get("EncodedTextLen"), false);
        groupParent3.addIField(nameFieldMap.get("EncodedText"), false);
        
        // optional fields
        parent.addIField(nameFieldMap.get("URLLink"), false);
        // RawDataLength and RawData are a length-then-data pair and stay in this order at the end
        // of the message.
        parent.addIField(nameFieldMap.get("RawDataLength"), false);
        parent.addIField(nameFieldMap.get("RawData"), false);        
    }

    private void initMessage_C() {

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
 
        // In Email, OrderID and ClOrdID sit between the NoRelatedSym and LinesOfText groups. News
        // has no such fields between those groups.
        parent.addIField(nameFieldMap.get("OrderID"), false); 
        parent.addIField(nameFieldMap.get("ClOrdID"), false); 
        
        // As in News, the LinesOfText group and the Text field inside each entry are both
        // required.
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

    /**
     * QuoteRequest has one required top-level field, QuoteReqID. Everything else, including the
     * instrument and order details, repeats inside the required NoRelatedSym group.
     */
    private void initMessage_R() {

        Message msg = new Message("QuoteRequest", "R", "app");
        typeMessageMap.put("R", msg);
        final AbstractIFieldParent parent = msg;

        // required fields
        parent.addIField(nameFieldMap.get("QuoteReqID"), true);
        
        Group group = new Group(nameFieldMap.get("NoRelatedSym"));
        parent.addIField(group, true);
        final AbstractIFieldParent groupParent = group;
        // Symbol is required within every NoRelatedSym entry and is also the entry's first field.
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
        // Side is optional here but required at message level in IndicationofInterest, again
        // because requiredness is set on each call.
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

    /**
     * Quote places the instrument fields directly on the message rather than in a group. Only
     * QuoteID and Symbol are required, and QuoteReqID is optional.
     */
    private void initMessage_S() {

        Message msg = new Message("Quote", "S", "app");
        typeMessageMap.put("S", msg);
        final AbstractIFieldParent parent = msg;

        // QuoteReqID is optional here but required in QuoteRequest. Each builder sets its own flag
        // for the shared field.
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


}
