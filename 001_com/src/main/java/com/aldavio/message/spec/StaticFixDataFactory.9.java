package com.aldavio.message.spec;

/**
 * Builds the message definitions in code, one initMessage_ method per message type, and fills the
 * maps inherited from AbstractFixDataFactory.
 */
public class StaticFixDataFactory extends AbstractFixDataFactory
{
  /**
   * Defines AllocationReport field by field. The order of addIField calls is the field order
   * inside each parent, so insert new fields at their place in the sequence, not at the end.
   */
  private void initMessage_AS()
  {
    // Registers the message under its MsgType "AS", which is the key in typeMessageMap.
    Message m = new Message("AllocationReport", "AS", "app");
    typeMessageMap.put("AS", m);

    // fp is the parent that fields are currently added to; g, g2, g3 and g4
    // hold the enclosing repeating groups by nesting depth.
    AbstractIFieldParent fp = m;
    Group g;
    Group g2;
    Group g3;
    Group g4;

    // Fields are looked up by name, so each name has to match exactly what is registered in
    // nameFieldMap. Only ten top-level fields here are added with true: AllocReportID,
    // AllocTransType, AllocReportType, AllocStatus, AllocNoOrdersType, Side, Symbol, Shares, AvgPx
    // and TradeDate. Every group, and every field inside a group, is added with false.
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
      // A group is built from its counter field and added to the current parent like a plain
      // field. Moving fp onto it then sends the following fields into each repeated entry.
      g = new Group(nameFieldMap.get("NoOrders"));
      fp.addIField(g, false);
      fp = g;
    }
    {
      // ClOrdID is the first field of a NoOrders entry. In FIX the first field after the counter
      // starts each repetition, so changing which field comes first changes how entries are split.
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
        // This goes back to g, not g2, so nothing more can be added to the NoNested2PartyIDs
        // entry. OrderQty, OrderAvgPx and OrderBookingQty belong to the NoOrders entry.
        fp = g;
      }
      fp.addIField(nameFieldMap.get("OrderQty"), false);
      fp.addIField(nameFieldMap.get("OrderAvgPx"), false);
      fp.addIField(nameFieldMap.get("OrderBookingQty"), false);
      // Returning to m closes NoOrders. Without this, NoExecs would be nested inside each order
      // entry.
      fp = m;
    }
    {
      // g is reused for each top-level group. A nested block's "fp = g" is only correct while g
      // still holds the group that block is inside.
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
    // Each Encoded...Len field comes immediately before the data field it sizes, as FIX requires
    // for length-prefixed data. Keep every pair adjacent and in this order.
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
        // Returns from the alt-ID subgroup to the NoUnderlyings entry, so UnderlyingProduct onward
        // repeat once per underlying.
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
      // Closes NoUnderlyings and its stipulation subgroup together. Fields added before this line
      // still go into NoUnderlyingStips.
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
        // Returns to the NoLegs entry, so LegProduct through LegInterestAccrualDate sit in each
        // leg, not in the alt-ID subgroup.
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
      // Closes NoPartySubIDs and NoPartyIDs together. TradeDate and the rest go on the message
      // itself.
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
    // TotNoAllocs and LastFragment are top-level fields placed just before the NoAllocs group.
    fp.addIField(nameFieldMap.get("TotNoAllocs"), false);
    fp.addIField(nameFieldMap.get("LastFragment"), false);
    {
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
        // Inside NoAllocs the groups nest three levels deep here (g, g2, g3). Later this grows to
        // four with the settlement parties.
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
        // Jumps from the sub-ID group straight back to the NoAllocs entry. Both
        // NoNestedPartySubIDs and NoNestedPartyIDs end here.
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
        // Back to the NoAllocs entry, so NoClearingInstructions becomes a sibling of NoMiscFees,
        // not a child of it.
        fp = g;
      }
      {
        g2 = new Group(nameFieldMap.get("NoClearingInstructions"));
        fp.addIField(g2, false);
        fp = g2;
      }
      {
        fp.addIField(nameFieldMap.get("ClearingInstruction"), false);
        // Back to the NoAllocs entry for ClearingFeeIndicator through StandInstDbID.
        fp = g;
      }
      fp.addIField(nameFieldMap.get("ClearingFeeIndicator"), false);
      fp.addIField(nameFieldMap.get("AllocSettlInstType"), false);
      fp.addIField(nameFieldMap.get("SettlDeliveryType"), false);
      fp.addIField(nameFieldMap.get("StandInstDbType"), false);
      fp.addIField(nameFieldMap.get("StandInstDbName"), false);
      fp.addIField(nameFieldMap.get("StandInstDbID"), false);
      {
        // NoDlvyInst is the last group in a NoAllocs entry. It opens the deepest chain: NoAllocs,
        // NoDlvyInst, NoSettlPartyIDs, NoSettlPartySubIDs.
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
            // g4 is used only here, for the fourth nesting level.
            g4 = new Group(nameFieldMap.get("NoSettlPartySubIDs"));
            fp.addIField(g4, false);
            fp = g4;
          }
          {
            // The method ends with fp still on NoSettlPartySubIDs. Any field appended after this
            // point has to reset fp to the right parent (m for a top-level field), or it lands in
            // the innermost group.
            fp.addIField(nameFieldMap.get("SettlPartySubID"), false);
            fp.addIField(nameFieldMap.get("SettlPartySubIDType"), false);
          }
        }
      }
    }
  }

  /**
   * Builds the complete specification once, at construction. Every definition is created by the
   * calls below.
   */
  public StaticFixDataFactory()
  {
    super();

    // The version is stored as two separate strings.
    majorVersion = "4";
    minorVersion = "2";

    // initMessage_AS looks up every field by name in nameFieldMap, so whatever fills that map has
    // to run before the message builders below.
    initFields();
    initHeader();
    initTrailer();

    // Each call registers one message type in typeMessageMap. A new message type needs its
    // initMessage_ method called here, or it is never registered.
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
    initMessage_AS();
  }
}
