package com.aldavio.message.spec;

/**
 * Each initMessage_ method creates one Message, registers it in typeMessageMap under its type
 * string, and fills it with fields looked up by name in nameFieldMap. nameFieldMap must therefore
 * be populated before any of these run, and the names used here must match its keys exactly.
 */
public class StaticFixDataFactory extends AbstractFixDataFactory {
	/**
	 * Market data incremental refresh, type "X". Only MDReqID sits on the message itself;
	 * everything else lives in the required NoMDEntries group, one set per entry.
	 */
	private void initMessage_X() {
		Message message = new Message("MarketDataIncrementalRefresh", "X", "app");
		// The message is registered before its fields are added. The map holds the same object, so
		// fields added afterwards are still seen through the map.
		typeMessageMap.put("X", message);
		// asp is the parent that addIField targets. The boolean beside each field is its required
		// flag; for example, MDReqID is true in "Y" but false here.
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("MDReqID"), false);
		// The group is built around its counter field, NoMDEntries, and is attached to the message
		// before asp switches to it.
		Group group = new Group(nameFieldMap.get("NoMDEntries"));
		asp.addIField(group, true);
		// From here on every addIField call lands in the group, not the message. A new
		// message-level field has to be added above this reassignment.
		asp = group;
		// In FIX the first field of a repeating group marks the start of each entry, so
		// MDUpdateAction must stay first. It is also the only field required in every entry.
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
		// Each Encoded...Len field sits directly before the Encoded... field it sizes, as FIX
		// requires of length fields. Keep these pairs together when reordering.
		asp.addIField(nameFieldMap.get("EncodedIssuerLen"), false);
		asp.addIField(nameFieldMap.get("EncodedIssuer"), false);
		asp.addIField(nameFieldMap.get("SecurityDesc"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDescLen"), false);
		asp.addIField(nameFieldMap.get("EncodedSecurityDesc"), false);
		asp.addIField(nameFieldMap.get("FinancialStatus"), false);
		asp.addIField(nameFieldMap.get("CorporateAction"), false);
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

	/**
	 * Market data request reject, type "Y". Only MDReqID, which ties it to the request, is
	 * required.
	 */
	private void initMessage_Y() {
		Message message = new Message("MarketDataRequestReject", "Y", "app");
		typeMessageMap.put("Y", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("MDReqID"), true);
		asp.addIField(nameFieldMap.get("MDReqRejReason"), false);
		asp.addIField(nameFieldMap.get("Text"), false);
		asp.addIField(nameFieldMap.get("EncodedTextLen"), false);
		asp.addIField(nameFieldMap.get("EncodedText"), false);
	}

	/**
	 * Security definition request, type "c". SecurityReqID and SecurityRequestType are required,
	 * while the NoRelatedSym group is optional, unlike NoMDEntries in "X".
	 */
	private void initMessage_c() {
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
		// Everything after the reassignment below belongs to each NoRelatedSym entry and describes
		// an underlying instrument. UnderlyingSymbol, added first, is the field that opens each
		// entry.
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

	/**
	 * Security definition, type "d". It has the same instrument fields and group as "c", with
	 * SecurityResponseID, SecurityResponseType and TotalNumSecurities ahead of them. The two lists
	 * are written out separately, so a change to one does not reach the other.
	 */
	private void initMessage_d() {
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

	/**
	 * Security status request, type "e". Symbol is required here and in "f", but optional in "c"
	 * and "d".
	 */
	private void initMessage_e() {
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
		// This required field comes after a run of optional ones. Fields follow a fixed order, not
		// grouping by the flag, so inserting a field means placing it by position, whatever its
		// flag.
		asp.addIField(nameFieldMap.get("SubscriptionRequestType"), true);
		asp.addIField(nameFieldMap.get("TradingSessionID"), false);
	}

	/**
	 * Security status, type "f". SecurityStatusReqID is optional here, while the request "e"
	 * requires it.
	 */
	private void initMessage_f() {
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

	/**
	 * Trading session status request, type "g". TradSesReqID and SubscriptionRequestType are
	 * required, and TradingSessionID is optional.
	 */
	private void initMessage_g() {
		Message message = new Message("TradingSessionStatusRequest", "g", "app");
		typeMessageMap.put("g", message);
		AbstractIFieldParent asp = message;
		asp.addIField(nameFieldMap.get("TradSesReqID"), true);
		asp.addIField(nameFieldMap.get("TradingSessionID"), false);
		asp.addIField(nameFieldMap.get("TradSesMethod"), false);
		asp.addIField(nameFieldMap.get("TradSesMode"), false);
		asp.addIField(nameFieldMap.get("SubscriptionRequestType"), true);
	}

	/**
	 * Trading session status, type "h". The flags differ from "g": TradSesReqID is optional, while
	 * TradingSessionID and TradSesStatus are required.
	 */
	private void initMessage_h() {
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

}
