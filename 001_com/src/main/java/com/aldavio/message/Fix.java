package com.aldavio.message;

/**
 * The interface that holds all the integer values for the
 * corresponding FIX tag names.
 */
public interface Fix {
	/**
	 * Account
	 */
	public static final int Account = 1;	
	
	/**
	 * AdvId
	 */
	public static final int AdvId = 2;	
	
	/**
	 * AdvRefID
	 */
	public static final int AdvRefID = 3;	
	
	/**
	 * AdvSide
	 */
	public static final int AdvSide = 4;	
	
	/**
	 * AdvTransType
	 */
	public static final int AdvTransType = 5;	
	
	/**
	 * AvgPx
	 */
	public static final int AvgPx = 6;	
	
	/**
	 * BeginSeqNo
	 */
	public static final int BeginSeqNo = 7;	
	
	/**
	 * BeginString
	 */
	public static final int BeginString = 8;	
	
	/**
	 * BodyLength
	 */
	public static final int BodyLength = 9;	
	
	/**
	 * CheckSum
	 */
	public static final int CheckSum = 10;	
	
	/**
	 * ClOrdID
	 */
	public static final int ClOrdID = 11;	
	
	/**
	 * Commission
	 */
	public static final int Commission = 12;	
	
	/**
	 * CommType
	 */
	public static final int CommType = 13;	
	
	/**
	 * CumQty
	 */
	public static final int CumQty = 14;	
	
	/**
	 * Currency
	 */
	public static final int Currency = 15;	
	
	/**
	 * EndSeqNo
	 */
	public static final int EndSeqNo = 16;	
	
	/**
	 * ExecID
	 */
	public static final int ExecID = 17;	
	
	/**
	 * ExecInst
	 */
	public static final int ExecInst = 18;	
	
	/**
	 * ExecRefID
	 */
	public static final int ExecRefID = 19;	
	
	/**
	 * ExecTransType
	 */
	public static final int ExecTransType = 20;	
	
	/**
	 * HandlInst
	 */
	public static final int HandlInst = 21;	
	
	/**
	 * IDSource
	 */
	public static final int IDSource = 22;	
	
	/**
	 * IOIid
	 */
	public static final int IOIid = 23;	
	
	/**
	 * IOIOthSvc
	 */
	public static final int IOIOthSvc = 24;	
	
	/**
	 * IOIQltyInd
	 */
	public static final int IOIQltyInd = 25;	
	
	/**
	 * IOIRefID
	 */
	public static final int IOIRefID = 26;	
	
	/**
	 * IOIShares
	 */
	public static final int IOIShares = 27;	
	
	/**
	 * IOITransType
	 */
	public static final int IOITransType = 28;	
	
	/**
	 * LastCapacity
	 */
	public static final int LastCapacity = 29;	
	
	/**
	 * LastMkt
	 */
	public static final int LastMkt = 30;	
	
	/**
	 * LastPx
	 */
	public static final int LastPx = 31;	
	
	/**
	 * LastShares
	 */
	public static final int LastShares = 32;	
	
	/**
	 * LinesOfText
	 */
	public static final int LinesOfText = 33;	
	
	/**
	 * MsgSeqNum
	 */
	public static final int MsgSeqNum = 34;	
	
	/**
	 * MsgType
	 */
	public static final int MsgType = 35;	
	
	/**
	 * NewSeqNo
	 */
	public static final int NewSeqNo = 36;	
	
	/**
	 * OrderID
	 */
	public static final int OrderID = 37;	
	
	/**
	 * OrderQty
	 */
	public static final int OrderQty = 38;	
	
	/**
	 * OrdStatus
	 */
	public static final int OrdStatus = 39;	
	
	/**
	 * OrdType
	 */
	public static final int OrdType = 40;	
	
	/**
	 * OrigClOrdID
	 */
	public static final int OrigClOrdID = 41;	
	
	/**
	 * OrigTime
	 */
	public static final int OrigTime = 42;	
	
	/**
	 * PossDupFlag
	 */
	public static final int PossDupFlag = 43;	
	
	/**
	 * Price
	 */
	public static final int Price = 44;	
	
	/**
	 * RefSeqNum
	 */
	public static final int RefSeqNum = 45;	
	
	/**
	 * RelatdSym
	 */
	public static final int RelatdSym = 46;	
	
	/**
	 * Rule80A
	 */
	public static final int Rule80A = 47;	
	
	/**
	 * SecurityID
	 */
	public static final int SecurityID = 48;	
	
	/**
	 * SenderCompID
	 */
	public static final int SenderCompID = 49;	
	
	/**
	 * SenderSubID
	 */
	public static final int SenderSubID = 50;	
	
	/**
	 * SendingTime
	 */
	public static final int SendingTime = 52;	
	
	/**
	 * Shares
	 */
	public static final int Shares = 53;	
	
	/**
	 * Side
	 */
	public static final int Side = 54;	
	
	/**
	 * Symbol
	 */
	public static final int Symbol = 55;	
	
	/**
	 * TargetCompID
	 */
	public static final int TargetCompID = 56;	
	
	/**
	 * TargetSubID
	 */
	public static final int TargetSubID = 57;	
	
	/**
	 * Text
	 */
	public static final int Text = 58;	
	
	/**
	 * TimeInForce
	 */
	public static final int TimeInForce = 59;	
	
	/**
	 * TransactTime
	 */
	public static final int TransactTime = 60;	
	
	/**
	 * Urgency
	 */
	public static final int Urgency = 61;	
	
	/**
	 * ValidUntilTime
	 */
	public static final int ValidUntilTime = 62;	
	
	/**
	 * SettlmntTyp
	 */
	public static final int SettlmntTyp = 63;	
	
	/**
	 * FutSettDate
	 */
	public static final int FutSettDate = 64;	
	
	/**
	 * SymbolSfx
	 */
	public static final int SymbolSfx = 65;	
	
	/**
	 * ListID
	 */
	public static final int ListID = 66;	
	
	/**
	 * ListSeqNo
	 */
	public static final int ListSeqNo = 67;	
	
	/**
	 * TotNoOrders
	 */
	public static final int TotNoOrders = 68;	
	
	/**
	 * ListExecInst
	 */
	public static final int ListExecInst = 69;	
	
	/**
	 * AllocID
	 */
	public static final int AllocID = 70;	
	
	/**
	 * AllocTransType
	 */
	public static final int AllocTransType = 71;	
	
	/**
	 * RefAllocID
	 */
	public static final int RefAllocID = 72;	
	
	/**
	 * NoOrders
	 */
	public static final int NoOrders = 73;	
	
	/**
	 * AvgPrxPrecision
	 */
	public static final int AvgPrxPrecision = 74;	
	
	/**
	 * TradeDate
	 */
	public static final int TradeDate = 75;	
	
	/**
	 * ExecBroker
	 */
	public static final int ExecBroker = 76;	
	
	/**
	 * OpenClose
	 */
	public static final int OpenClose = 77;	
	
	/**
	 * NoAllocs
	 */
	public static final int NoAllocs = 78;	
	
	/**
	 * AllocAccount
	 */
	public static final int AllocAccount = 79;	
	
	/**
	 * AllocShares
	 */
	public static final int AllocShares = 80;	
	
	/**
	 * ProcessCode
	 */
	public static final int ProcessCode = 81;	
	
	/**
	 * NoRpts
	 */
	public static final int NoRpts = 82;	
	
	/**
	 * RptSeq
	 */
	public static final int RptSeq = 83;	
	
	/**
	 * CxlQty
	 */
	public static final int CxlQty = 84;	
	
	/**
	 * NoDlvyInst
	 */
	public static final int NoDlvyInst = 85;	
	
	/**
	 * DlvyInst
	 */
	public static final int DlvyInst = 86;	
	
	/**
	 * AllocStatus
	 */
	public static final int AllocStatus = 87;	
	
	/**
	 * AllocRejCode
	 */
	public static final int AllocRejCode = 88;	
	
	/**
	 * Signature
	 */
	public static final int Signature = 89;	
	
	/**
	 * SecureDataLen
	 */
	public static final int SecureDataLen = 90;	
	
	/**
	 * SecureData
	 */
	public static final int SecureData = 91;	
	
	/**
	 * BrokerOfCredit
	 */
	public static final int BrokerOfCredit = 92;	
	
	/**
	 * SignatureLength
	 */
	public static final int SignatureLength = 93;	
	
	/**
	 * EmailType
	 */
	public static final int EmailType = 94;	
	
	/**
	 * RawDataLength
	 */
	public static final int RawDataLength = 95;	
	
	/**
	 * RawData
	 */
	public static final int RawData = 96;	
	
	/**
	 * PossResend
	 */
	public static final int PossResend = 97;	
	
	/**
	 * EncryptMethod
	 */
	public static final int EncryptMethod = 98;	
	
	/**
	 * StopPx
	 */
	public static final int StopPx = 99;	
	
	/**
	 * ExDestination
	 */
	public static final int ExDestination = 100;	
	
	/**
	 * CxlRejReason
	 */
	public static final int CxlRejReason = 102;	
	
	/**
	 * OrdRejReason
	 */
	public static final int OrdRejReason = 103;	
	
	/**
	 * IOIQualifier
	 */
	public static final int IOIQualifier = 104;	
	
	/**
	 * WaveNo
	 */
	public static final int WaveNo = 105;	
	
	/**
	 * Issuer
	 */
	public static final int Issuer = 106;	
	
	/**
	 * SecurityDesc
	 */
	public static final int SecurityDesc = 107;	
	
	/**
	 * HeartBtInt
	 */
	public static final int HeartBtInt = 108;	
	
	/**
	 * ClientID
	 */
	public static final int ClientID = 109;	
	
	/**
	 * MinQty
	 */
	public static final int MinQty = 110;	
	
	/**
	 * MaxFloor
	 */
	public static final int MaxFloor = 111;	
	
	/**
	 * TestReqID
	 */
	public static final int TestReqID = 112;	
	
	/**
	 * ReportToExch
	 */
	public static final int ReportToExch = 113;	
	
	/**
	 * LocateReqd
	 */
	public static final int LocateReqd = 114;	
	
	/**
	 * OnBehalfOfCompID
	 */
	public static final int OnBehalfOfCompID = 115;	
	
	/**
	 * OnBehalfOfSubID
	 */
	public static final int OnBehalfOfSubID = 116;	
	
	/**
	 * QuoteID
	 */
	public static final int QuoteID = 117;	
	
	/**
	 * NetMoney
	 */
	public static final int NetMoney = 118;	
	
	/**
	 * SettlCurrAmt
	 */
	public static final int SettlCurrAmt = 119;	
	
	/**
	 * SettlCurrency
	 */
	public static final int SettlCurrency = 120;	
	
	/**
	 * ForexReq
	 */
	public static final int ForexReq = 121;	
	
	/**
	 * OrigSendingTime
	 */
	public static final int OrigSendingTime = 122;	
	
	/**
	 * GapFillFlag
	 */
	public static final int GapFillFlag = 123;	
	
	/**
	 * NoExecs
	 */
	public static final int NoExecs = 124;	
	
	/**
	 * CxlType
	 */
	public static final int CxlType = 125;	
	
	/**
	 * ExpireTime
	 */
	public static final int ExpireTime = 126;	
	
	/**
	 * DKReason
	 */
	public static final int DKReason = 127;	
	
	/**
	 * DeliverToCompID
	 */
	public static final int DeliverToCompID = 128;	
	
	/**
	 * DeliverToSubID
	 */
	public static final int DeliverToSubID = 129;	
	
	/**
	 * IOINaturalFlag
	 */
	public static final int IOINaturalFlag = 130;	
	
	/**
	 * QuoteReqID
	 */
	public static final int QuoteReqID = 131;	
	
	/**
	 * BidPx
	 */
	public static final int BidPx = 132;	
	
	/**
	 * OfferPx
	 */
	public static final int OfferPx = 133;	
	
	/**
	 * BidSize
	 */
	public static final int BidSize = 134;	
	
	/**
	 * OfferSize
	 */
	public static final int OfferSize = 135;	
	
	/**
	 * NoMiscFees
	 */
	public static final int NoMiscFees = 136;	
	
	/**
	 * MiscFeeAmt
	 */
	public static final int MiscFeeAmt = 137;	
	
	/**
	 * MiscFeeCurr
	 */
	public static final int MiscFeeCurr = 138;	
	
	/**
	 * MiscFeeType
	 */
	public static final int MiscFeeType = 139;	
	
	/**
	 * PrevClosePx
	 */
	public static final int PrevClosePx = 140;	
	
	/**
	 * ResetSeqNumFlag
	 */
	public static final int ResetSeqNumFlag = 141;	
	
	/**
	 * SenderLocationID
	 */
	public static final int SenderLocationID = 142;	
	
	/**
	 * TargetLocationID
	 */
	public static final int TargetLocationID = 143;	
	
	/**
	 * OnBehalfOfLocationID
	 */
	public static final int OnBehalfOfLocationID = 144;	
	
	/**
	 * DeliverToLocationID
	 */
	public static final int DeliverToLocationID = 145;	
	
	/**
	 * NoRelatedSym
	 */
	public static final int NoRelatedSym = 146;	
	
	/**
	 * Subject
	 */
	public static final int Subject = 147;	
	
	/**
	 * Headline
	 */
	public static final int Headline = 148;	
	
	/**
	 * URLLink
	 */
	public static final int URLLink = 149;	
	
	/**
	 * ExecType
	 */
	public static final int ExecType = 150;	
	
	/**
	 * LeavesQty
	 */
	public static final int LeavesQty = 151;	
	
	/**
	 * CashOrderQty
	 */
	public static final int CashOrderQty = 152;	
	
	/**
	 * AllocAvgPx
	 */
	public static final int AllocAvgPx = 153;	
	
	/**
	 * AllocNetMoney
	 */
	public static final int AllocNetMoney = 154;	
	
	/**
	 * SettlCurrFxRate
	 */
	public static final int SettlCurrFxRate = 155;	
	
	/**
	 * SettlCurrFxRateCalc
	 */
	public static final int SettlCurrFxRateCalc = 156;	
	
	/**
	 * NumDaysInterest
	 */
	public static final int NumDaysInterest = 157;	
	
	/**
	 * AccruedInterestRate
	 */
	public static final int AccruedInterestRate = 158;	
	
	/**
	 * AccruedInterestAmt
	 */
	public static final int AccruedInterestAmt = 159;	
	
	/**
	 * SettlInstMode
	 */
	public static final int SettlInstMode = 160;	
	
	/**
	 * AllocText
	 */
	public static final int AllocText = 161;	
	
	/**
	 * SettlInstID
	 */
	public static final int SettlInstID = 162;	
	
	/**
	 * SettlInstTransType
	 */
	public static final int SettlInstTransType = 163;	
	
	/**
	 * EmailThreadID
	 */
	public static final int EmailThreadID = 164;	
	
	/**
	 * SettlInstSource
	 */
	public static final int SettlInstSource = 165;	
	
	/**
	 * SettlLocation
	 */
	public static final int SettlLocation = 166;	
	
	/**
	 * SecurityType
	 */
	public static final int SecurityType = 167;	
	
	/**
	 * EffectiveTime
	 */
	public static final int EffectiveTime = 168;	
	
	/**
	 * StandInstDbType
	 */
	public static final int StandInstDbType = 169;	
	
	/**
	 * StandInstDbName
	 */
	public static final int StandInstDbName = 170;	
	
	/**
	 * StandInstDbID
	 */
	public static final int StandInstDbID = 171;	
	
	/**
	 * SettlDeliveryType
	 */
	public static final int SettlDeliveryType = 172;	
	
	/**
	 * SettlDepositoryCode
	 */
	public static final int SettlDepositoryCode = 173;	
	
	/**
	 * SettlBrkrCode
	 */
	public static final int SettlBrkrCode = 174;	
	
	/**
	 * SettlInstCode
	 */
	public static final int SettlInstCode = 175;	
	
	/**
	 * SecuritySettlAgentName
	 */
	public static final int SecuritySettlAgentName = 176;	
	
	/**
	 * SecuritySettlAgentCode
	 */
	public static final int SecuritySettlAgentCode = 177;	
	
	/**
	 * SecuritySettlAgentAcctNum
	 */
	public static final int SecuritySettlAgentAcctNum = 178;	
	
	/**
	 * SecuritySettlAgentAcctName
	 */
	public static final int SecuritySettlAgentAcctName = 179;	
	
	/**
	 * SecuritySettlAgentContactName
	 */
	public static final int SecuritySettlAgentContactName = 180;	
	
	/**
	 * SecuritySettlAgentContactPhone
	 */
	public static final int SecuritySettlAgentContactPhone = 181;	
	
	/**
	 * CashSettlAgentName
	 */
	public static final int CashSettlAgentName = 182;	
	
	/**
	 * CashSettlAgentCode
	 */
	public static final int CashSettlAgentCode = 183;	
	
	/**
	 * CashSettlAgentAcctNum
	 */
	public static final int CashSettlAgentAcctNum = 184;	
	
	/**
	 * CashSettlAgentAcctName
	 */
	public static final int CashSettlAgentAcctName = 185;	
	
	/**
	 * CashSettlAgentContactName
	 */
	public static final int CashSettlAgentContactName = 186;	
	
	/**
	 * CashSettlAgentContactPhone
	 */
	public static final int CashSettlAgentContactPhone = 187;	
	
	/**
	 * BidSpotRate
	 */
	public static final int BidSpotRate = 188;	
	
	/**
	 * BidForwardPoints
	 */
	public static final int BidForwardPoints = 189;	
	
	/**
	 * OfferSpotRate
	 */
	public static final int OfferSpotRate = 190;	
	
	/**
	 * OfferForwardPoints
	 */
	public static final int OfferForwardPoints = 191;	
	
	/**
	 * OrderQty2
	 */
	public static final int OrderQty2 = 192;	
	
	/**
	 * FutSettDate2
	 */
	public static final int FutSettDate2 = 193;	
	
	/**
	 * LastSpotRate
	 */
	public static final int LastSpotRate = 194;	
	
	/**
	 * LastForwardPoints
	 */
	public static final int LastForwardPoints = 195;	
	
	/**
	 * AllocLinkID
	 */
	public static final int AllocLinkID = 196;	
	
	/**
	 * AllocLinkType
	 */
	public static final int AllocLinkType = 197;	
	
	/**
	 * SecondaryOrderID
	 */
	public static final int SecondaryOrderID = 198;	
	
	/**
	 * NoIOIQualifiers
	 */
	public static final int NoIOIQualifiers = 199;	
	
	/**
	 * MaturityMonthYear
	 */
	public static final int MaturityMonthYear = 200;	
	
	/**
	 * PutOrCall
	 */
	public static final int PutOrCall = 201;	
	
	/**
	 * StrikePrice
	 */
	public static final int StrikePrice = 202;	
	
	/**
	 * CoveredOrUncovered
	 */
	public static final int CoveredOrUncovered = 203;	
	
	/**
	 * CustomerOrFirm
	 */
	public static final int CustomerOrFirm = 204;	
	
	/**
	 * MaturityDay
	 */
	public static final int MaturityDay = 205;	
	
	/**
	 * OptAttribute
	 */
	public static final int OptAttribute = 206;	
	
	/**
	 * SecurityExchange
	 */
	public static final int SecurityExchange = 207;	
	
	/**
	 * NotifyBrokerOfCredit
	 */
	public static final int NotifyBrokerOfCredit = 208;	
	
	/**
	 * AllocHandlInst
	 */
	public static final int AllocHandlInst = 209;	
	
	/**
	 * MaxShow
	 */
	public static final int MaxShow = 210;	
	
	/**
	 * PegDifference
	 */
	public static final int PegDifference = 211;	
	
	/**
	 * XmlDataLen
	 */
	public static final int XmlDataLen = 212;	
	
	/**
	 * XmlData
	 */
	public static final int XmlData = 213;	
	
	/**
	 * SettlInstRefID
	 */
	public static final int SettlInstRefID = 214;	
	
	/**
	 * NoRoutingIDs
	 */
	public static final int NoRoutingIDs = 215;	
	
	/**
	 * RoutingType
	 */
	public static final int RoutingType = 216;	
	
	/**
	 * RoutingID
	 */
	public static final int RoutingID = 217;	
	
	/**
	 * SpreadToBenchmark
	 */
	public static final int SpreadToBenchmark = 218;	
	
	/**
	 * Benchmark
	 */
	public static final int Benchmark = 219;	
	
	/**
	 * CouponRate
	 */
	public static final int CouponRate = 223;	
	
	/**
	 * ContractMultiplier
	 */
	public static final int ContractMultiplier = 231;	
	
	/**
	 * MDReqID
	 */
	public static final int MDReqID = 262;	
	
	/**
	 * SubscriptionRequestType
	 */
	public static final int SubscriptionRequestType = 263;	
	
	/**
	 * MarketDepth
	 */
	public static final int MarketDepth = 264;	
	
	/**
	 * MDUpdateType
	 */
	public static final int MDUpdateType = 265;	
	
	/**
	 * AggregatedBook
	 */
	public static final int AggregatedBook = 266;	
	
	/**
	 * NoMDEntryTypes
	 */
	public static final int NoMDEntryTypes = 267;	
	
	/**
	 * NoMDEntries
	 */
	public static final int NoMDEntries = 268;	
	
	/**
	 * MDEntryType
	 */
	public static final int MDEntryType = 269;	
	
	/**
	 * MDEntryPx
	 */
	public static final int MDEntryPx = 270;	
	
	/**
	 * MDEntrySize
	 */
	public static final int MDEntrySize = 271;	
	
	/**
	 * MDEntryDate
	 */
	public static final int MDEntryDate = 272;	
	
	/**
	 * MDEntryTime
	 */
	public static final int MDEntryTime = 273;	
	
	/**
	 * TickDirection
	 */
	public static final int TickDirection = 274;	
	
	/**
	 * MDMkt
	 */
	public static final int MDMkt = 275;	
	
	/**
	 * QuoteCondition
	 */
	public static final int QuoteCondition = 276;	
	
	/**
	 * TradeCondition
	 */
	public static final int TradeCondition = 277;	
	
	/**
	 * MDEntryID
	 */
	public static final int MDEntryID = 278;	
	
	/**
	 * MDUpdateAction
	 */
	public static final int MDUpdateAction = 279;	
	
	/**
	 * MDEntryRefID
	 */
	public static final int MDEntryRefID = 280;	
	
	/**
	 * MDReqRejReason
	 */
	public static final int MDReqRejReason = 281;	
	
	/**
	 * MDEntryOriginator
	 */
	public static final int MDEntryOriginator = 282;	
	
	/**
	 * LocationID
	 */
	public static final int LocationID = 283;	
	
	/**
	 * DeskID
	 */
	public static final int DeskID = 284;	
	
	/**
	 * DeleteReason
	 */
	public static final int DeleteReason = 285;	
	
	/**
	 * OpenCloseSettleFlag
	 */
	public static final int OpenCloseSettleFlag = 286;	
	
	/**
	 * SellerDays
	 */
	public static final int SellerDays = 287;	
	
	/**
	 * MDEntryBuyer
	 */
	public static final int MDEntryBuyer = 288;	
	
	/**
	 * MDEntrySeller
	 */
	public static final int MDEntrySeller = 289;	
	
	/**
	 * MDEntryPositionNo
	 */
	public static final int MDEntryPositionNo = 290;	
	
	/**
	 * FinancialStatus
	 */
	public static final int FinancialStatus = 291;	
	
	/**
	 * CorporateAction
	 */
	public static final int CorporateAction = 292;	
	
	/**
	 * DefBidSize
	 */
	public static final int DefBidSize = 293;	
	
	/**
	 * DefOfferSize
	 */
	public static final int DefOfferSize = 294;	
	
	/**
	 * NoQuoteEntries
	 */
	public static final int NoQuoteEntries = 295;	
	
	/**
	 * NoQuoteSets
	 */
	public static final int NoQuoteSets = 296;	
	
	/**
	 * QuoteAckStatus
	 */
	public static final int QuoteAckStatus = 297;	
	
	/**
	 * QuoteCancelType
	 */
	public static final int QuoteCancelType = 298;	
	
	/**
	 * QuoteEntryID
	 */
	public static final int QuoteEntryID = 299;	
	
	/**
	 * QuoteRejectReason
	 */
	public static final int QuoteRejectReason = 300;	
	
	/**
	 * QuoteResponseLevel
	 */
	public static final int QuoteResponseLevel = 301;	
	
	/**
	 * QuoteSetID
	 */
	public static final int QuoteSetID = 302;	
	
	/**
	 * QuoteRequestType
	 */
	public static final int QuoteRequestType = 303;	
	
	/**
	 * TotQuoteEntries
	 */
	public static final int TotQuoteEntries = 304;	
	
	/**
	 * UnderlyingIDSource
	 */
	public static final int UnderlyingIDSource = 305;	
	
	/**
	 * UnderlyingIssuer
	 */
	public static final int UnderlyingIssuer = 306;	
	
	/**
	 * UnderlyingSecurityDesc
	 */
	public static final int UnderlyingSecurityDesc = 307;	
	
	/**
	 * UnderlyingSecurityExchange
	 */
	public static final int UnderlyingSecurityExchange = 308;	
	
	/**
	 * UnderlyingSecurityID
	 */
	public static final int UnderlyingSecurityID = 309;	
	
	/**
	 * UnderlyingSecurityType
	 */
	public static final int UnderlyingSecurityType = 310;	
	
	/**
	 * UnderlyingSymbol
	 */
	public static final int UnderlyingSymbol = 311;	
	
	/**
	 * UnderlyingSymbolSfx
	 */
	public static final int UnderlyingSymbolSfx = 312;	
	
	/**
	 * UnderlyingMaturityMonthYear
	 */
	public static final int UnderlyingMaturityMonthYear = 313;	
	
	/**
	 * UnderlyingMaturityDay
	 */
	public static final int UnderlyingMaturityDay = 314;	
	
	/**
	 * UnderlyingPutOrCall
	 */
	public static final int UnderlyingPutOrCall = 315;	
	
	/**
	 * UnderlyingStrikePrice
	 */
	public static final int UnderlyingStrikePrice = 316;	
	
	/**
	 * UnderlyingOptAttribute
	 */
	public static final int UnderlyingOptAttribute = 317;	
	
	/**
	 * UnderlyingCurrency
	 */
	public static final int UnderlyingCurrency = 318;	
	
	/**
	 * RatioQty
	 */
	public static final int RatioQty = 319;	
	
	/**
	 * SecurityReqID
	 */
	public static final int SecurityReqID = 320;	
	
	/**
	 * SecurityRequestType
	 */
	public static final int SecurityRequestType = 321;	
	
	/**
	 * SecurityResponseID
	 */
	public static final int SecurityResponseID = 322;	
	
	/**
	 * SecurityResponseType
	 */
	public static final int SecurityResponseType = 323;	
	
	/**
	 * SecurityStatusReqID
	 */
	public static final int SecurityStatusReqID = 324;	
	
	/**
	 * UnsolicitedIndicator
	 */
	public static final int UnsolicitedIndicator = 325;	
	
	/**
	 * SecurityTradingStatus
	 */
	public static final int SecurityTradingStatus = 326;	
	
	/**
	 * HaltReason
	 */
	public static final int HaltReason = 327;	
	
	/**
	 * InViewOfCommon
	 */
	public static final int InViewOfCommon = 328;	
	
	/**
	 * DueToRelated
	 */
	public static final int DueToRelated = 329;	
	
	/**
	 * BuyVolume
	 */
	public static final int BuyVolume = 330;	
	
	/**
	 * SellVolume
	 */
	public static final int SellVolume = 331;	
	
	/**
	 * HighPx
	 */
	public static final int HighPx = 332;	
	
	/**
	 * LowPx
	 */
	public static final int LowPx = 333;	
	
	/**
	 * Adjustment
	 */
	public static final int Adjustment = 334;	
	
	/**
	 * TradSesReqID
	 */
	public static final int TradSesReqID = 335;	
	
	/**
	 * TradingSessionID
	 */
	public static final int TradingSessionID = 336;	
	
	/**
	 * ContraTrader
	 */
	public static final int ContraTrader = 337;	
	
	/**
	 * TradSesMethod
	 */
	public static final int TradSesMethod = 338;	
	
	/**
	 * TradSesMode
	 */
	public static final int TradSesMode = 339;	
	
	/**
	 * TradSesStatus
	 */
	public static final int TradSesStatus = 340;	
	
	/**
	 * TradSesStartTime
	 */
	public static final int TradSesStartTime = 341;	
	
	/**
	 * TradSesOpenTime
	 */
	public static final int TradSesOpenTime = 342;	
	
	/**
	 * TradSesPreCloseTime
	 */
	public static final int TradSesPreCloseTime = 343;	
	
	/**
	 * TradSesCloseTime
	 */
	public static final int TradSesCloseTime = 344;	
	
	/**
	 * TradSesEndTime
	 */
	public static final int TradSesEndTime = 345;	
	
	/**
	 * NumberOfOrders
	 */
	public static final int NumberOfOrders = 346;	
	
	/**
	 * MessageEncoding
	 */
	public static final int MessageEncoding = 347;	
	
	/**
	 * EncodedIssuerLen
	 */
	public static final int EncodedIssuerLen = 348;	
	
	/**
	 * EncodedIssuer
	 */
	public static final int EncodedIssuer = 349;	
	
	/**
	 * EncodedSecurityDescLen
	 */
	public static final int EncodedSecurityDescLen = 350;	
	
	/**
	 * EncodedSecurityDesc
	 */
	public static final int EncodedSecurityDesc = 351;	
	
	/**
	 * EncodedListExecInstLen
	 */
	public static final int EncodedListExecInstLen = 352;	
	
	/**
	 * EncodedListExecInst
	 */
	public static final int EncodedListExecInst = 353;	
	
	/**
	 * EncodedTextLen
	 */
	public static final int EncodedTextLen = 354;	
	
	/**
	 * EncodedText
	 */
	public static final int EncodedText = 355;	
	
	/**
	 * EncodedSubjectLen
	 */
	public static final int EncodedSubjectLen = 356;	
	
	/**
	 * EncodedSubject
	 */
	public static final int EncodedSubject = 357;	
	
	/**
	 * EncodedHeadlineLen
	 */
	public static final int EncodedHeadlineLen = 358;	
	
	/**
	 * EncodedHeadline
	 */
	public static final int EncodedHeadline = 359;	
	
	/**
	 * EncodedAllocTextLen
	 */
	public static final int EncodedAllocTextLen = 360;	
	
	/**
	 * EncodedAllocText
	 */
	public static final int EncodedAllocText = 361;	
	
	/**
	 * EncodedUnderlyingIssuerLen
	 */
	public static final int EncodedUnderlyingIssuerLen = 362;	
	
	/**
	 * EncodedUnderlyingIssuer
	 */
	public static final int EncodedUnderlyingIssuer = 363;	
	
	/**
	 * EncodedUnderlyingSecurityDescLen
	 */
	public static final int EncodedUnderlyingSecurityDescLen = 364;	
	
	/**
	 * EncodedUnderlyingSecurityDesc
	 */
	public static final int EncodedUnderlyingSecurityDesc = 365;	
	
	/**
	 * AllocPrice
	 */
	public static final int AllocPrice = 366;	
	
	/**
	 * QuoteSetValidUntilTime
	 */
	public static final int QuoteSetValidUntilTime = 367;	
	
	/**
	 * QuoteEntryRejectReason
	 */
	public static final int QuoteEntryRejectReason = 368;	
	
	/**
	 * LastMsgSeqNumProcessed
	 */
	public static final int LastMsgSeqNumProcessed = 369;	
	
	/**
	 * OnBehalfOfSendingTime
	 */
	public static final int OnBehalfOfSendingTime = 370;	
	
	/**
	 * RefTagID
	 */
	public static final int RefTagID = 371;	
	
	/**
	 * RefMsgType
	 */
	public static final int RefMsgType = 372;	
	
	/**
	 * SessionRejectReason
	 */
	public static final int SessionRejectReason = 373;	
	
	/**
	 * BidRequestTransType
	 */
	public static final int BidRequestTransType = 374;	
	
	/**
	 * ContraBroker
	 */
	public static final int ContraBroker = 375;	
	
	/**
	 * ComplianceID
	 */
	public static final int ComplianceID = 376;	
	
	/**
	 * SolicitedFlag
	 */
	public static final int SolicitedFlag = 377;	
	
	/**
	 * ExecRestatementReason
	 */
	public static final int ExecRestatementReason = 378;	
	
	/**
	 * BusinessRejectRefID
	 */
	public static final int BusinessRejectRefID = 379;	
	
	/**
	 * BusinessRejectReason
	 */
	public static final int BusinessRejectReason = 380;	
	
	/**
	 * GrossTradeAmt
	 */
	public static final int GrossTradeAmt = 381;	
	
	/**
	 * NoContraBrokers
	 */
	public static final int NoContraBrokers = 382;	
	
	/**
	 * MaxMessageSize
	 */
	public static final int MaxMessageSize = 383;	
	
	/**
	 * NoMsgTypes
	 */
	public static final int NoMsgTypes = 384;	
	
	/**
	 * MsgDirection
	 */
	public static final int MsgDirection = 385;	
	
	/**
	 * NoTradingSessions
	 */
	public static final int NoTradingSessions = 386;	
	
	/**
	 * TotalVolumeTraded
	 */
	public static final int TotalVolumeTraded = 387;	
	
	/**
	 * DiscretionInst
	 */
	public static final int DiscretionInst = 388;	
	
	/**
	 * DiscretionOffset
	 */
	public static final int DiscretionOffset = 389;	
	
	/**
	 * BidID
	 */
	public static final int BidID = 390;	
	
	/**
	 * ClientBidID
	 */
	public static final int ClientBidID = 391;	
	
	/**
	 * ListName
	 */
	public static final int ListName = 392;	
	
	/**
	 * TotalNumSecurities
	 */
	public static final int TotalNumSecurities = 393;	
	
	/**
	 * BidType
	 */
	public static final int BidType = 394;	
	
	/**
	 * NumTickets
	 */
	public static final int NumTickets = 395;	
	
	/**
	 * SideValue1
	 */
	public static final int SideValue1 = 396;	
	
	/**
	 * SideValue2
	 */
	public static final int SideValue2 = 397;	
	
	/**
	 * NoBidDescriptors
	 */
	public static final int NoBidDescriptors = 398;	
	
	/**
	 * BidDescriptorType
	 */
	public static final int BidDescriptorType = 399;	
	
	/**
	 * BidDescriptor
	 */
	public static final int BidDescriptor = 400;	
	
	/**
	 * SideValueInd
	 */
	public static final int SideValueInd = 401;	
	
	/**
	 * LiquidityPctLow
	 */
	public static final int LiquidityPctLow = 402;	
	
	/**
	 * LiquidityPctHigh
	 */
	public static final int LiquidityPctHigh = 403;	
	
	/**
	 * LiquidityValue
	 */
	public static final int LiquidityValue = 404;	
	
	/**
	 * EFPTrackingError
	 */
	public static final int EFPTrackingError = 405;	
	
	/**
	 * FairValue
	 */
	public static final int FairValue = 406;	
	
	/**
	 * OutsideIndexPct
	 */
	public static final int OutsideIndexPct = 407;	
	
	/**
	 * ValueOfFutures
	 */
	public static final int ValueOfFutures = 408;	
	
	/**
	 * LiquidityIndType
	 */
	public static final int LiquidityIndType = 409;	
	
	/**
	 * WtAverageLiquidity
	 */
	public static final int WtAverageLiquidity = 410;	
	
	/**
	 * ExchangeForPhysical
	 */
	public static final int ExchangeForPhysical = 411;	
	
	/**
	 * OutMainCntryUIndex
	 */
	public static final int OutMainCntryUIndex = 412;	
	
	/**
	 * CrossPercent
	 */
	public static final int CrossPercent = 413;	
	
	/**
	 * ProgRptReqs
	 */
	public static final int ProgRptReqs = 414;	
	
	/**
	 * ProgPeriodInterval
	 */
	public static final int ProgPeriodInterval = 415;	
	
	/**
	 * IncTaxInd
	 */
	public static final int IncTaxInd = 416;	
	
	/**
	 * NumBidders
	 */
	public static final int NumBidders = 417;	
	
	/**
	 * TradeType
	 */
	public static final int TradeType = 418;	
	
	/**
	 * BasisPxType
	 */
	public static final int BasisPxType = 419;	
	
	/**
	 * NoBidComponents
	 */
	public static final int NoBidComponents = 420;	
	
	/**
	 * Country
	 */
	public static final int Country = 421;	
	
	/**
	 * TotNoStrikes
	 */
	public static final int TotNoStrikes = 422;	
	
	/**
	 * PriceType
	 */
	public static final int PriceType = 423;	
	
	/**
	 * DayOrderQty
	 */
	public static final int DayOrderQty = 424;	
	
	/**
	 * DayCumQty
	 */
	public static final int DayCumQty = 425;	
	
	/**
	 * DayAvgPx
	 */
	public static final int DayAvgPx = 426;	
	
	/**
	 * GTBookingInst
	 */
	public static final int GTBookingInst = 427;	
	
	/**
	 * NoStrikes
	 */
	public static final int NoStrikes = 428;	
	
	/**
	 * ListStatusType
	 */
	public static final int ListStatusType = 429;	
	
	/**
	 * NetGrossInd
	 */
	public static final int NetGrossInd = 430;	
	
	/**
	 * ListOrderStatus
	 */
	public static final int ListOrderStatus = 431;	
	
	/**
	 * ExpireDate
	 */
	public static final int ExpireDate = 432;	
	
	/**
	 * ListExecInstType
	 */
	public static final int ListExecInstType = 433;	
	
	/**
	 * CxlRejResponseTo
	 */
	public static final int CxlRejResponseTo = 434;	
	
	/**
	 * UnderlyingCouponRate
	 */
	public static final int UnderlyingCouponRate = 435;	
	
	/**
	 * UnderlyingContractMultiplier
	 */
	public static final int UnderlyingContractMultiplier = 436;	
	
	/**
	 * ContraTradeQty
	 */
	public static final int ContraTradeQty = 437;	
	
	/**
	 * ContraTradeTime
	 */
	public static final int ContraTradeTime = 438;	
	
	/**
	 * ClearingFirm
	 */
	public static final int ClearingFirm = 439;	
	
	/**
	 * ClearingAccount
	 */
	public static final int ClearingAccount = 440;	
	
	/**
	 * LiquidityNumSecurities
	 */
	public static final int LiquidityNumSecurities = 441;	
	
	/**
	 * MultiLegReportingType
	 */
	public static final int MultiLegReportingType = 442;	
	
	/**
	 * StrikeTime
	 */
	public static final int StrikeTime = 443;	
	
	/**
	 * ListStatusText
	 */
	public static final int ListStatusText = 444;	
	
	/**
	 * EncodedListStatusTextLen
	 */
	public static final int EncodedListStatusTextLen = 445;	
	
	/**
	 * EncodedListStatusText
	 */
	public static final int EncodedListStatusText = 446;	
	
}
