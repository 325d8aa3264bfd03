package com.aldavio.message.spec;

/**
 * Builds the FIX message definitions. The methods here each create one message
 * type, register it by its type code, and attach its fields and repeating
 * groups, taking the field definitions from the shared name-to-field map.
 */
public class StaticFixDataFactory extends AbstractFixDataFactory {

   /**
    * Registers OrderCancelRequest under "F" and attaches 35 fields, one call per field, in the
    * order listed. This message has no repeating groups.
    */
   private void initMessage_F() { // OrderCancelRequest
      Message message_F = new Message("OrderCancelRequest", "F", "app");
      // The map key repeats the type code given to the constructor, and the two must match. Codes
      // are case-sensitive strings, and each code is registered by exactly one method in this
      // class.
      typeMessageMap.put("F", message_F);

      // Each name must match a key of nameFieldMap exactly, and nothing here checks a lookup
      // result before it goes to addIField. The same holds for every lookup in this class.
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
      // FIX places a data field's length field ahead of it. Each Encoded...Len call sits directly
      // before the data field it sizes, so keep the pairs adjacent and in this order.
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

   /**
    * Registers OrderCancelReject under "9" with 15 fields and no groups. The text fields stay
    * last, with the length field ahead of its data field.
    */
   private void initMessage_9() { // OrderCancelReject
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

   /**
    * Registers OrderStatusRequest under "H" with 25 fields and no groups, ending at Side.
    */
   private void initMessage_H() { // OrderStatusRequest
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

   /**
    * Allocation mixes plain fields with three groups. NoOrders and NoExecs sit between
    * AllocLinkType and Side, and NoAllocs comes after AccruedInterestRate. Keep each group call
    * between the same neighbours when adding or moving fields.
    */
   private void initMessage_J() { // Allocation
      Message message_J = new Message("Allocation", "J", "app");
      typeMessageMap.put("J", message_J);

      message_J.addIField(nameFieldMap.get("AllocID"), true);
      message_J.addIField(nameFieldMap.get("AllocTransType"), true);
      message_J.addIField(nameFieldMap.get("RefAllocID"), false);
      message_J.addIField(nameFieldMap.get("AllocLinkID"), false);
      message_J.addIField(nameFieldMap.get("AllocLinkType"), false);
      // In FIX the first field of a repeating group marks where each entry begins, so ClOrdID,
      // added first below, must stay the first member of NoOrders. Putting another field ahead of
      // it changes how entries are split.
      Group component = new Group(nameFieldMap.get("NoOrders"));
      // The group is attached to the message before it has any members. Its fields are then added
      // through the same component reference.
      message_J.addIField(component, true);
      component.addIField(nameFieldMap.get("ClOrdID"), true);
      component.addIField(nameFieldMap.get("OrderID"), false);
      component.addIField(nameFieldMap.get("SecondaryOrderID"), false);
      component.addIField(nameFieldMap.get("ListID"), false);
      component.addIField(nameFieldMap.get("WaveNo"), false);
      // The component variable is reused here. Every component.addIField call from this point
      // until the next reassignment goes into NoExecs, not NoOrders, and the Side call after the
      // group goes back to message_J itself.
      component = new Group(nameFieldMap.get("NoExecs"));
      message_J.addIField(component, false);
      // LastShares is added first, so it starts each NoExecs entry.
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
      // The key is spelled AvgPrxPrecision, and SettlmntTyp further down is abbreviated in the
      // same way. These lookups need the strings exactly as the map holds them.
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
      // From here to the end of the method, component holds NoAllocs. The nested fee group gets
      // its own variable so that component still refers to the allocation group while that group
      // is built.
      component = new Group(nameFieldMap.get("NoAllocs"));
      message_J.addIField(component, true);
      // AllocAccount is added first, so it starts each NoAllocs entry. This group has 22 direct
      // fields followed by the nested fee group.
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
      // The fee group is attached to component, the NoAllocs group, not to message_J, so each
      // allocation entry carries its own fees. Attaching it to message_J would make it a
      // message-level group.
      component.addIField(miscFees, false);
      // MiscFeeAmt is added first, so it starts each fee entry.
      miscFees.addIField(nameFieldMap.get("MiscFeeAmt"), false);
      miscFees.addIField(nameFieldMap.get("MiscFeeCurr"), false);
      miscFees.addIField(nameFieldMap.get("MiscFeeType"), false);
   }

   /**
    * Registers AllocationACK under "P" with 10 fields and no groups.
    */
   private void initMessage_P() { // AllocationACK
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

   /**
    * Registers SettlementInstructions under "T" with 36 fields and no groups. The agent fields
    * come in two parallel runs of six, security first and then cash.
    */
   private void initMessage_T() { // SettlementInstructions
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

   /**
    * BidRequest holds two groups: NoBidDescriptors with 11 fields and NoBidComponents with 7. The
    * top-level fields resume at LiquidityIndType once both are built.
    */
   private void initMessage_k() { // BidRequest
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
      // BidDescriptorType is the first member added, so it starts each descriptor entry.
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
      // component is reassigned again. The next seven calls fill NoBidComponents, and
      // LiquidityIndType returns to message_k.
      component = new Group(nameFieldMap.get("NoBidComponents"));
      message_k.addIField(component, false);
      // ListID is the first member added, so it starts each NoBidComponents entry.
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
}
