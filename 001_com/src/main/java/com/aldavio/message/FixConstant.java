/*
 * Holds the coded values of FIX message fields as nested enums, one enum per field, with each
 * constant carrying the short string that is written into a message. Every enum uses the same
 * pattern: a private final value set once by a private constructor and returned by a final
 * toString override. Concatenating a constant, or passing it to String.valueOf, therefore gives
 * its wire code rather than its Java name. The enums share no state and need no call order, since
 * Java creates the constants when each nested enum is first used. Codes repeat across enums ("N"
 * is NEW in AdvTransType and NO in ReportToExch), so a bare code has meaning only alongside the
 * field it belongs to.
 */
package com.aldavio.message;

/**
 * FIX Constant
 *
 */
public final class FixConstant {

	// AdvSide
	public enum AdvSide {
		/**
		 * Each constant passes its code to the constructor, and ordinal and code are unrelated
		 * here: BUY has ordinal 0 but code "B", and TRADE has ordinal 3 but code "T".
		 */
		BUY("B"), SELL("S"), CROSS("X"), TRADE("T");

		/**
		 * Wire code for this constant; final and assigned exactly once in the constructor, so it
		 * cannot change after the enum is initialized.
		 */
		private final String value;

		/**
		 * Enum constructors are private by language rule, so codes come only from the constant
		 * list above; there is no null check, and every constant here passes a literal.
		 */
		private AdvSide(final String value) {
			this.value = value;
		}

		/**
		 * Returns the code instead of name(), so "side=" + BUY builds "side=B" while BUY.name()
		 * still gives "BUY"; valueOf("B") throws IllegalArgumentException because valueOf matches
		 * names, not codes, and final stops a constant-specific body from overriding this.
		 */
		@Override
		public final String toString() {
			return value;
		}
	}

	// AdvTransType
	public enum AdvTransType {
		/**
		 * Uses the same letters as IOITransType and SettlInstTransType, but they are distinct
		 * types, so a value of one cannot be assigned to another even though toString yields the
		 * same letter.
		 */
		NEW("N"), CANCEL("C"), REPLACE("R");

		private final String value;

		private AdvTransType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// CommType
	public enum CommType {
		/**
		 * Numeric codes are kept as strings: PER_SHARE.toString() is "1", so comparing with an int
		 * needs a parse first.
		 */
		PER_SHARE("1"), PERCENTAGE("2"), ABSOLUTE("3");

		private final String value;

		private CommType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ExecInst
	public enum ExecInst {
		/**
		 * Digits run 1 to 9 and then 0, so STAY_ON_OFFERSIDE has code "0" at ordinal 9; the
		 * letters that follow skip "H", "J" and "K", so sorting by ordinal does not sort by code.
		 */
		NOT_HELD("1"), WORK("2"), GO_ALONG("3"), OVER_THE_DAY("4"), HELD("5"), PARTICIPATE_DONT_INITIATE("6"), STRICT_SCALE("7"), TRY_TO_SCALE("8"), STAY_ON_BIDSIDE(
				"9"), STAY_ON_OFFERSIDE("0"), NO_CROSS("A"), OK_TO_CROSS("B"), CALL_FIRST("C"), PERCENT_OF_VOLUME("D"), DO_NOT_INCREASE_DNI("E"), DO_NOT_REDUCE_DNR(
				"F"), ALL_OR_NONE_AON("G"), INSTITUTIONS_ONLY("I"), LAST_PEG("L"), MIDPRICE_PEG("M"), NONNEGOTIABLE("N"), OPENING_PEG("O"), MARKET_PEG("P"), PRIMARY_PEG(
				"R"), SUSPEND("S"), FIXED_PEG("T"), CUSTOMER_DISPLAY_INSTRUCTION("U"), NETTING("V"), PEG_TO_VWAP("W");

		private final String value;

		private ExecInst(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ExecTransType
	public enum ExecTransType {
		/**
		 * Codes start at "0", so here code and ordinal agree: CORRECT is ordinal 2 with code "2".
		 */
		NEW("0"), CANCEL("1"), CORRECT("2"), STATUS("3");

		private final String value;

		private ExecTransType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// HandlInst
	public enum HandlInst {
		/**
		 * Codes start at "1", so each code is ordinal + 1: MANUAL_ORDER_BEST_EXECUTION is ordinal
		 * 2 with code "3".
		 */
		AUTOMATED_EXECUTION_ORDER_PRIVATE_NO_BROKER_INTERVENTION("1"), AUTOMATED_EXECUTION_ORDER_PUBLIC_BROKER_INTERVENTION_OK("2"), MANUAL_ORDER_BEST_EXECUTION("3");

		private final String value;

		private HandlInst(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// IDSource
	public enum IDSource {
		/**
		 * Codes start at "1": ISIN_NUMBER is ordinal 3 with code "4", and the last constant,
		 * CONSOLIDATED_TAPE_ASSOCIATION, has "9".
		 */
		CUSIP("1"), SEDOL("2"), QUIK("3"), ISIN_NUMBER("4"), RIC_CODE("5"), ISO_CURRENCY_CODE("6"), ISO_COUNTRY_CODE("7"), EXCHANGE_SYMBOL("8"), CONSOLIDATED_TAPE_ASSOCIATION("9");

		private final String value;

		private IDSource(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// IOIQltyInd
	public enum IOIQltyInd {
		/**
		 * Declaration order differs from letter order: HIGH is declared last, but "H" sorts before
		 * "L" and "M".
		 */
		LOW("L"), MEDIUM("M"), HIGH("H");

		private final String value;

		private IOIQltyInd(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// IOITransType
	public enum IOITransType {
		/**
		 * Same NEW/CANCEL/REPLACE letters as AdvTransType, kept in a separate type so IOI and
		 * advertisement values stay apart.
		 */
		NEW("N"), CANCEL("C"), REPLACE("R");

		private final String value;

		private IOITransType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// LastCapacity
	public enum LastCapacity {
		/**
		 * Codes "1" to "4" follow declaration order, ending with PRINCIPAL at "4".
		 */
		AGENT("1"), CROSS_AS_AGENT("2"), CROSS_AS_PRINCIPAL("3"), PRINCIPAL("4");

		private final String value;

		private LastCapacity(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// OrdStatus
	public enum OrdStatus {
		/**
		 * After "9" the codes continue with letters: PENDING_NEW is "A" at ordinal 10 and
		 * PENDING_REPLACE is "E" at ordinal 14, so one character covers all fifteen states.
		 */
		NEW("0"), PARTIALLY_FILLED("1"), FILLED("2"), DONE_FOR_DAY("3"), CANCELED("4"), REPLACED("5"), PENDING_CANCEL("6"), STOPPED("7"), REJECTED("8"), SUSPENDED(
				"9"), PENDING_NEW("A"), CALCULATED("B"), EXPIRED("C"), ACCEPTED_FOR_BIDDING("D"), PENDING_REPLACE("E");

		private final String value;

		private OrdStatus(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// OrdType
	public enum OrdType {
		/**
		 * PEGGED jumps to "P" after "I", so the letter codes are not contiguous, and a code cannot
		 * be turned into a constant by indexing values() by position.
		 */
		MARKET("1"), LIMIT("2"), STOP("3"), STOP_LIMIT("4"), MARKET_ON_CLOSE("5"), WITH_OR_WITHOUT("6"), LIMIT_OR_BETTER("7"), LIMIT_WITH_OR_WITHOUT("8"), ON_BASIS(
				"9"), ON_CLOSE("A"), LIMIT_ON_CLOSE("B"), FOREX_MARKET("C"), PREVIOUSLY_QUOTED("D"), PREVIOUSLY_INDICATED("E"), FOREX_LIMIT("F"), FOREX_SWAP("G"), FOREX_PREVIOUSLY_QUOTED(
				"H"), FUNARI("I"), PEGGED("P");

		private final String value;

		private OrdType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// PossDupFlag
	public enum PossDupFlag {
		/**
		 * A two-value flag encoded as "Y"/"N" rather than a boolean, so it can go straight into
		 * message text.
		 */
		POSSIBLE_DUPLICATE("Y"), ORIGINAL_TRANSMISSION("N");

		private final String value;

		private PossDupFlag(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// Rule80A
	public enum Rule80A {
		/**
		 * In names such as SHORT_EXEMPT_TRANSACTION_B and COMPETING_DEALER_TRADES_O, the letter
		 * suffix equals the constant's own code and keeps otherwise equal names distinct.
		 */
		AGENCY_SINGLE_ORDER("A"), SHORT_EXEMPT_TRANSACTION_B("B"), PROGRAM_ORDER_NONINDEX_ARB_FOR_MEMBER_FIRMORG("C"), PROGRAM_ORDER_INDEX_ARB_FOR_MEMBER_FIRMORG(
				"D"), REGISTERED_EQUITY_MARKET_MAKER_TRADES("E"), SHORT_EXEMPT_TRANSACTION_F("F"), SHORT_EXEMPT_TRANSACTION_H("H"), PROGRAM_ORDER_INDEX_ARB_FOR_INDIVIDUAL_CUSTOMER(
				"J"), PROGRAM_ORDER_NONINDEX_ARB_FOR_INDIVIDUAL_CUSTOMER("K"), SHORT_EXEMPT_AFFILIATED("L"), PROGRAM_ORDER_INDEX_ARB_FOR_OTHER_MEMBER("M"), PROGRAM_ORDER_NONINDEX_ARB_FOR_OTHER_MEMBER(
				"N"), COMPETING_DEALER_TRADES_O("O"), PRINCIPAL("P"), COMPETING_DEALER_TRADES_R("R"), SPECIALIST_TRADES("S"), COMPETING_DEALER_TRADES_T("T"), PROGRAM_ORDER_INDEX_ARB_FOR_OTHER_AGENCY(
				"U"), ALL_OTHER_ORDERS_AS_AGENT_FOR_OTHER_MEMBER("W"), SHORT_EXEMPT_NOT_AFFILIATED("X"), PROGRAM_ORDER_NONINDEX_ARB_FOR_OTHER_AGENCY("Y"), SHORT_EXEMPT_NONMEMBER(
				"Z");

		private final String value;

		private Rule80A(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// Side
	public enum Side {
		/**
		 * Every code here is ordinal + 1: SELL is ordinal 1 with "2", through CROSS_SHORT at
		 * ordinal 8 with "9".
		 */
		BUY("1"), SELL("2"), BUY_MINUS("3"), SELL_PLUS("4"), SELL_SHORT("5"), SELL_SHORT_EXEMPT("6"), D("7"), CROSS("8"), CROSS_SHORT("9");

		private final String value;

		private Side(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// TimeInForce
	public enum TimeInForce {
		/**
		 * Codes start at "0" and match ordinals, ending with GOOD_TILL_DATE at ordinal 6 and code
		 * "6".
		 */
		DAY("0"), GOOD_TILL_CANCEL("1"), AT_THE_OPENING("2"), IMMEDIATE_OR_CANCEL("3"), FILL_OR_KILL("4"), GOOD_TILL_CROSSING("5"), GOOD_TILL_DATE("6");

		private final String value;

		private TimeInForce(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// Urgency
	public enum Urgency {
		/**
		 * The three codes "0" to "2" match ordinals, so FLASH is both ordinal 1 and code "1".
		 */
		NORMAL("0"), FLASH("1"), BACKGROUND("2");

		private final String value;

		private Urgency(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SettlmntTyp
	public enum SettlmntTyp {
		/**
		 * The number in a name is not its code: TPLUS2 is "3", TPLUS4 is "5", and TPLUS5, declared
		 * after SELLERS_OPTION, is "9".
		 */
		REGULAR("0"), CASH("1"), NEXT_DAY("2"), TPLUS2("3"), TPLUS3("4"), TPLUS4("5"), FUTURE("6"), WHEN_ISSUED("7"), SELLERS_OPTION("8"), TPLUS5("9");

		private final String value;

		private SettlmntTyp(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// AllocTransType
	public enum AllocTransType {
		/**
		 * Unlike AdvTransType, REPLACE is "1" and CANCEL is "2" here, so the same constant name
		 * carries different codes in different enums.
		 */
		NEW("0"), REPLACE("1"), CANCEL("2"), PRELIMINARY("3"), CALCULATED("4"), CALCULATED_WITHOUT_PRELIMINARY("5");

		private final String value;

		private AllocTransType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// OpenClose
	public enum OpenClose {
		/**
		 * Letter codes "O" and "C" are taken from the first letter of each name.
		 */
		OPEN("O"), CLOSE("C");

		private final String value;

		private OpenClose(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ProcessCode
	public enum ProcessCode {
		/**
		 * Codes "0" to "6" follow declaration order, so PLAN_SPONSOR, the last constant, has "6".
		 */
		REGULAR("0"), SOFT_DOLLAR("1"), STEPIN("2"), STEPOUT("3"), SOFTDOLLAR_STEPIN("4"), SOFTDOLLAR_STEPOUT("5"), PLAN_SPONSOR("6");

		private final String value;

		private ProcessCode(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// AllocStatus
	public enum AllocStatus {
		/**
		 * Codes "0" to "3" follow declaration order, so RECEIVED at ordinal 3 has "3".
		 */
		ACCEPTED("0"), REJECTED("1"), PARTIAL_ACCEPT("2"), RECEIVED("3");

		private final String value;

		private AllocStatus(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// AllocRejCode
	public enum AllocRejCode {
		/**
		 * Codes run "0" to "7" in declaration order, with OTHER last at "7".
		 */
		UNKNOWN_ACCOUNT("0"), INCORRECT_QUANTITY("1"), INCORRECT_AVERAGE_PRICE("2"), UNKNOWN_EXECUTING_BROKER_MNEMONIC("3"), COMMISSION_DIFFERENCE("4"), UNKNOWN_ORDERID("5"), UNKNOWN_LISTID(
				"6"), OTHER("7");

		private final String value;

		private AllocRejCode(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// EmailType
	public enum EmailType {
		/**
		 * Codes "0" to "2"; NEW here is "0", unlike the "N" used for NEW in AdvTransType.
		 */
		NEW("0"), REPLY("1"), ADMIN_REPLY("2");

		private final String value;

		private EmailType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// EncryptMethod
	public enum EncryptMethod {
		/**
		 * These constants carry only codes; nothing in this enum encrypts or decrypts data.
		 */
		NONE_OTHER("0"), PKCS("1"), DES("2"), PKCSDES("3"), PGPDES("4"), PGPDESMD5("5"), PEMDESMD5("6");

		private final String value;

		private EncryptMethod(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// CxlRejReason
	public enum CxlRejReason {
		/**
		 * Codes "0" to "3" follow declaration order, so ALREADY_PENDING is "3".
		 */
		TOO_LATE_TO_CANCEL("0"), UNKNOWN_ORDER("1"), BROKER_OPTION("2"), ALREADY_PENDING("3");

		private final String value;

		private CxlRejReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// OrdRejReason
	public enum OrdRejReason {
		/**
		 * Codes "0" to "8" follow declaration order, starting with BROKER_OPTION at "0".
		 */
		BROKER_OPTION("0"), UNKNOWN_SYMBOL("1"), EXCHANGE_CLOSED("2"), ORDER_EXCEEDS_LIMIT("3"), TOO_LATE_TO_ENTER("4"), UNKNOWN_ORDER("5"), DUPLICATE_ORDER("6"), DUPLICATE_VERBALYES(
				"7"), STALE_ORDER("8");

		private final String value;

		private OrdRejReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// IOIQualifier
	public enum IOIQualifier {
		/**
		 * Letter codes are chosen per meaning, not in sequence: ALL_OR_NONE is "A", AT_THE_CLOSE
		 * jumps to "C", and PREOPEN ends at "Z".
		 */
		ALL_OR_NONE("A"), AT_THE_CLOSE("C"), IN_TOUCH_WITH("I"), LIMIT("L"), MORE_BEHIND("M"), AT_THE_OPEN("O"), TAKING_A_POSITION("P"), AT_THE_MARKET("Q"), READY_TO_TRADE("R"), PORTFOLIO_SHOWN(
				"S"), THROUGH_THE_DAY("T"), VERSUS("V"), INDICATION_WORKING_AWAY("W"), CROSSING_OPPORTUNITY("X"), AT_THE_MIDPOINT("Y"), PREOPEN("Z");

		private final String value;

		private IOIQualifier(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ReportToExch
	public enum ReportToExch {
		/**
		 * ReportToExch, LocateReqd and ForexReq each declare their own YES/NO pair; as separate
		 * types, ReportToExch.YES.equals(LocateReqd.YES) is false although both print "Y".
		 */
		YES("Y"), NO("N");

		private final String value;

		private ReportToExch(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// LocateReqd
	public enum LocateReqd {
		/**
		 * Separate YES/NO type for this field; compare its constants with == or equals only
		 * against LocateReqd values.
		 */
		YES("Y"), NO("N");

		private final String value;

		private LocateReqd(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ForexReq
	public enum ForexReq {
		/**
		 * Separate YES/NO type for this field, printing "Y" or "N".
		 */
		YES("Y"), NO("N");

		private final String value;

		private ForexReq(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// GapFillFlag
	public enum GapFillFlag {
		/**
		 * "Y" and "N" map to long descriptive names; only the letter goes on the wire.
		 */
		GAP_FILL_MESSAGE_MSGSEQNUM_FIELD_VALID("Y"), SEQUENCE_RESET_IGNORE_MSGSEQNUM("N");

		private final String value;

		private GapFillFlag(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// DKReason
	public enum DKReason {
		/**
		 * OTHER jumps to "Z" after "E", so letter codes are not contiguous.
		 */
		UNKNOWN_SYMBOL("A"), WRONG_SIDE("B"), QUANTITY_EXCEEDS_ORDER("C"), NO_MATCHING_ORDER("D"), PRICE_EXCEEDS_LIMIT("E"), OTHER("Z");

		private final String value;

		private DKReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// IOINaturalFlag
	public enum IOINaturalFlag {
		/**
		 * "Y" is NATURAL and "N" is NOT_NATURAL.
		 */
		NATURAL("Y"), NOT_NATURAL("N");

		private final String value;

		private IOINaturalFlag(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// MiscFeeType
	public enum MiscFeeType {
		/**
		 * Codes start at "1": TAX is ordinal 1 with code "2", and CONSUMPTION_TAX ends at "9".
		 */
		REGULATORY("1"), TAX("2"), LOCAL_COMMISSION("3"), EXCHANGE_FEES("4"), STAMP("5"), LEVY("6"), OTHER("7"), MARKUP("8"), CONSUMPTION_TAX("9");

		private final String value;

		private MiscFeeType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ResetSeqNumFlag
	public enum ResetSeqNumFlag {
		/**
		 * Only the yes constant has a long name; NO is simply "N".
		 */
		YES_RESET_SEQUENCE_NUMBERS("Y"), NO("N");

		private final String value;

		private ResetSeqNumFlag(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ExecType
	public enum ExecType {
		/**
		 * Codes run parallel to OrdStatus from "0" to "C", but "D" is RESTATED here and
		 * ACCEPTED_FOR_BIDDING there, so mapping one enum to the other by shared code changes
		 * meaning at "D".
		 */
		NEW("0"), PARTIAL_FILL("1"), FILL("2"), DONE_FOR_DAY("3"), CANCELED("4"), REPLACE("5"), PENDING_CANCEL("6"), STOPPED("7"), REJECTED("8"), SUSPENDED("9"), PENDING_NEW("A"), CALCULATED(
				"B"), EXPIRED("C"), RESTATED("D"), PENDING_REPLACE("E");

		private final String value;

		private ExecType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SettlCurrFxRateCalc
	public enum SettlCurrFxRateCalc {
		/**
		 * The two choices print as "M" and "D"; the enum carries only the code, and no rate
		 * arithmetic happens here.
		 */
		MULTIPLY("M"), DIVIDE("D");

		private final String value;

		private SettlCurrFxRateCalc(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SettlInstMode
	public enum SettlInstMode {
		/**
		 * Codes "0" to "3" follow declaration order, with DEFAULT at "0".
		 */
		DEFAULT("0"), STANDING_INSTRUCTIONS_PROVIDED("1"), SPECIFIC_ALLOCATION_ACCOUNT_OVERRIDING("2"), SPECIFIC_ALLOCATION_ACCOUNT_STANDING("3");

		private final String value;

		private SettlInstMode(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SettlInstTransType
	public enum SettlInstTransType {
		/**
		 * Third enum using the N/C/R letters, kept as its own type.
		 */
		NEW("N"), CANCEL("C"), REPLACE("R");

		private final String value;

		private SettlInstTransType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SettlInstSource
	public enum SettlInstSource {
		/**
		 * BROKER is "1" and INSTITUTION is "2".
		 */
		BROKER("1"), INSTITUTION("2");

		private final String value;

		private SettlInstSource(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SettlLocation
	public enum SettlLocation {
		/**
		 * Codes here are three letters, so the field cannot be held as a single char:
		 * DEPOSITORY_TRUST_COMPANY.toString() is "DTC".
		 */
		CEDEL("CED"), DEPOSITORY_TRUST_COMPANY("DTC"), EUROCLEAR("EUR"), FEDERAL_BOOK_ENTRY("FED"), PHYSICAL("PNY"), PARTICIPANT_TRUST_COMPANY("PTC"), LOCAL_MARKET_SETTLE_LOCATION("ISO");

		private final String value;

		private SettlLocation(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SecurityType
	public enum SecurityType {
		/**
		 * Codes range from two to four characters, such as COMMON_STOCK "CS" and MUNICIPAL_BOND
		 * "MUNI"; compare whole strings, since "CP" is a prefix of "CPP".
		 */
		BANKERS_ACCEPTANCE("BA"), CONVERTIBLE_BOND("CB"), CERTIFICATE_OF_DEPOSIT("CD"), COLLATERALIZE_MORTGAGE_OBLIGATION("CMO"), CORPORATE_BOND("CORP"), COMMERCIAL_PAPER("CP"), CORPORATE_PRIVATE_PLACEMENT(
				"CPP"), COMMON_STOCK("CS"), FEDERAL_HOUSING_AUTHORITY("FHA"), FEDERAL_HOME_LOAN("FHL"), FEDERAL_NATIONAL_MORTGAGE_ASSOCIATION("FN"), FOREIGN_EXCHANGE_CONTRACT("FOR"), FUTURE(
				"FUT"), GOVERNMENT_NATIONAL_MORTGAGE_ASSOCIATION("GN"), TREASURIES_PLUS_AGENCY_DEBENTURE("GOVT"), MUTUAL_FUND("MF"), MORTGAGE_INTEREST_ONLY("MIO"), MORTGAGE_PRINCIPAL_ONLY("MPO"), MORTGAGE_PRIVATE_PLACEMENT(
				"MPP"), MISCELLANEOUS_PASSTHRU("MPT"), MUNICIPAL_BOND("MUNI"), NO_ISITC_SECURITY_TYPE("NONE"), OPTION("OPT"), PREFERRED_STOCK("PS"), REPURCHASE_AGREEMENT("RP"), REVERSE_REPURCHASE_AGREEMENT(
				"RVRP"), STUDENT_LOAN_MARKETING_ASSOCIATION("SL"), TIME_DEPOSIT("TD"), US_TREASURY_BILL("USTB"), WARRANT("WAR"), CATS_TIGERS("ZOO");

		private final String value;

		private SecurityType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// StandInstDbType
	public enum StandInstDbType {
		/**
		 * Codes "0" to "3" follow declaration order, with OTHER at "0".
		 */
		OTHER("0"), DTC_SID("1"), THOMSON_ALERT("2"), A_GLOBAL_CUSTODIAN("3");

		private final String value;

		private StandInstDbType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// AllocLinkType
	public enum AllocLinkType {
		/**
		 * FX_NETTING is "0" and FX_SWAP is "1".
		 */
		FX_NETTING("0"), FX_SWAP("1");

		private final String value;

		private AllocLinkType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// PutOrCall
	public enum PutOrCall {
		/**
		 * PUT is "0" and CALL is "1", so the code equals the ordinal.
		 */
		PUT("0"), CALL("1");

		private final String value;

		private PutOrCall(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// CoveredOrUncovered
	public enum CoveredOrUncovered {
		/**
		 * COVERED is "0" and UNCOVERED is "1", matching ordinals.
		 */
		COVERED("0"), UNCOVERED("1");

		private final String value;

		private CoveredOrUncovered(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// CustomerOrFirm
	public enum CustomerOrFirm {
		/**
		 * CUSTOMER is "0" and FIRM is "1", matching ordinals.
		 */
		CUSTOMER("0"), FIRM("1");

		private final String value;

		private CustomerOrFirm(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// NotifyBrokerOfCredit
	public enum NotifyBrokerOfCredit {
		/**
		 * The two long names collapse to "Y" and "N" on output.
		 */
		DETAILS_SHOULD_BE_COMMUNICATED("Y"), DETAILS_SHOULD_NOT_BE_COMMUNICATED("N");

		private final String value;

		private NotifyBrokerOfCredit(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// AllocHandlInst
	public enum AllocHandlInst {
		/**
		 * Codes start at "1": FORWARD_AND_MATCH is ordinal 2 with code "3".
		 */
		MATCH("1"), FORWARD("2"), FORWARD_AND_MATCH("3");

		private final String value;

		private AllocHandlInst(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// RoutingType
	public enum RoutingType {
		/**
		 * Codes "1" to "4" are ordinal + 1.
		 */
		TARGET_FIRM("1"), TARGET_LIST("2"), BLOCK_FIRM("3"), BLOCK_LIST("4");

		private final String value;

		private RoutingType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// Benchmark
	public enum Benchmark {
		/**
		 * Names spell out tenors, but codes are ordinal + 1: TENYR has code "4", not "10".
		 */
		CURVE("1"), FIVEYR("2"), OLD5("3"), TENYR("4"), OLD10("5"), THIRTYYR("6"), OLD30("7"), THREEMOLIBOR("8"), SIXMOLIBOR("9");

		private final String value;

		private Benchmark(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SubscriptionRequestType
	public enum SubscriptionRequestType {
		/**
		 * Codes "0" to "2" match ordinals, with DISABLE_PREVIOUS at "2".
		 */
		SNAPSHOT("0"), SNAPSHOT_PLUS_UPDATES("1"), DISABLE_PREVIOUS("2");

		private final String value;

		private SubscriptionRequestType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// MDUpdateType
	public enum MDUpdateType {
		/**
		 * FULL_REFRESH is "0" and INCREMENTAL_REFRESH is "1".
		 */
		FULL_REFRESH("0"), INCREMENTAL_REFRESH("1");

		private final String value;

		private MDUpdateType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// AggregatedBook
	public enum AggregatedBook {
		/**
		 * "Y" and "N" stand for the two long-named book styles.
		 */
		ONE_BOOK_ENTRY_PER_SIDE_PER_PRICE("Y"), MULTIPLE_ENTRIES_PER_SIDE_PER_PRICE_ALLOWED("N");

		private final String value;

		private AggregatedBook(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// MDEntryType
	public enum MDEntryType {
		/**
		 * Codes "0" to "9" follow declaration order, so each code equals the ordinal: TRADE is
		 * ordinal 2 with "2".
		 */
		BID("0"), OFFER("1"), TRADE("2"), INDEX_VALUE("3"), OPENING_PRICE("4"), CLOSING_PRICE("5"), SETTLEMENT_PRICE("6"), TRADING_SESSION_HIGH_PRICE("7"), TRADING_SESSION_LOW_PRICE(
				"8"), TRADING_SESSION_VWAP_PRICE("9");

		private final String value;

		private MDEntryType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// TickDirection
	public enum TickDirection {
		/**
		 * Codes "0" to "3" match ordinals, with ZEROMINUS_TICK at "3".
		 */
		PLUS_TICK("0"), ZEROPLUS_TICK("1"), MINUS_TICK("2"), ZEROMINUS_TICK("3");

		private final String value;

		private TickDirection(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// QuoteCondition
	public enum QuoteCondition {
		/**
		 * Letters "A" to "I" follow declaration order, so NONFIRM at ordinal 8 has "I".
		 */
		OPEN_ACTIVE("A"), CLOSED_INACTIVE("B"), EXCHANGE_BEST("C"), CONSOLIDATED_BEST("D"), LOCKED("E"), CROSSED("F"), DEPTH("G"), FAST_TRADING("H"), NONFIRM("I");

		private final String value;

		private QuoteCondition(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// TradeCondition
	public enum TradeCondition {
		/**
		 * Letters "A" to "N" follow declaration order, ending with STOPPED_STOCK at "N".
		 */
		CASH("A"), AVERAGE_PRICE_TRADE("B"), CASH_TRADE("C"), NEXT_DAY("D"), OPENING_REOPENING_TRADE_DETAIL("E"), INTRADAY_TRADE_DETAIL("F"), RULE_127_TRADE("G"), RULE_155_TRADE("H"), SOLD_LAST(
				"I"), NEXT_DAY_TRADE("J"), OPENED("K"), SELLER("L"), SOLD("M"), STOPPED_STOCK("N");

		private final String value;

		private TradeCondition(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// MDUpdateAction
	public enum MDUpdateAction {
		/**
		 * Codes "0" to "2" match ordinals, with DELETE at "2".
		 */
		NEW("0"), CHANGE("1"), DELETE("2");

		private final String value;

		private MDUpdateAction(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// MDReqRejReason
	public enum MDReqRejReason {
		/**
		 * Codes "0" to "8" follow declaration order, ending with UNSUPPORTED_MDENTRYTYPE at "8".
		 */
		UNKNOWN_SYMBOL("0"), DUPLICATE_MDREQID("1"), INSUFFICIENT_BANDWIDTH("2"), INSUFFICIENT_PERMISSIONS("3"), UNSUPPORTED_SUBSCRIPTIONREQUESTTYPE("4"), UNSUPPORTED_MARKETDEPTH(
				"5"), UNSUPPORTED_MDUPDATETYPE("6"), UNSUPPORTED_AGGREGATEDBOOK("7"), UNSUPPORTED_MDENTRYTYPE("8");

		private final String value;

		private MDReqRejReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// DeleteReason
	public enum DeleteReason {
		/**
		 * CANCELATION_TRADE_BUST is "0" and ERROR is "1".
		 */
		CANCELATION_TRADE_BUST("0"), ERROR("1");

		private final String value;

		private DeleteReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// OpenCloseSettleFlag
	public enum OpenCloseSettleFlag {
		/**
		 * The double underscores in these names are part of the identifiers as written; codes are
		 * "0" to "2".
		 */
		DAILY_OPEN_CLOSE__SETTLEMENT_PRICE("0"), SESSION_OPEN_CLOSE__SETTLEMENT_PRICE("1"), DELIVERY_SETTLEMENT_PRICE("2");

		private final String value;

		private OpenCloseSettleFlag(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// FinancialStatus
	public enum FinancialStatus {
		/**
		 * Only one constant, BANKRUPT with code "1", so values() returns a one-element array.
		 */
		BANKRUPT("1");

		private final String value;

		private FinancialStatus(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// CorporateAction
	public enum CorporateAction {
		/**
		 * NEW here is "D", another case where one constant name carries different codes in
		 * different enums.
		 */
		EXDIVIDEND("A"), EXDISTRIBUTION("B"), EXRIGHTS("C"), NEW("D"), EXINTEREST("E");

		private final String value;

		private CorporateAction(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// QuoteRejectReason
	public enum QuoteRejectReason {
		UNKNOWN_SYMBOL("1"), EXCHANGE("2"), QUOTE_REQUEST_EXCEEDS_LIMIT("3"), TOO_LATE_TO_ENTER("4"), UNKNOWN_QUOTE("5"), DUPLICATE_QUOTE_7("6"), INVALID_PRICE("8"), NOT_AUTHORIZED_TO_QUOTE_SECURITY(
				"9");

		private final String value;

		private QuoteRejectReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SecurityRequestType
	public enum SecurityRequestType {
		/**
		 * Codes "0" to "3" follow declaration order.
		 */
		REQUEST_SECURITY_IDENTITY_AND_SPECIFICATIONS("0"), REQUEST_SECURITY_IDENTITY_FOR_THE_SPECIFICATIONS_PROVIDED("1"), REQUEST_LIST_SECURITY_TYPES("2"), REQUEST_LIST_SECURITIES("3");

		private final String value;

		private SecurityRequestType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SecurityResponseType
	public enum SecurityResponseType {
		/**
		 * Codes start at "1": CAN_NOT_MATCH_SELECTION_CRITERIA is ordinal 5 with "6".
		 */
		ACCEPT_SECURITY_PROPOSAL_AS_IS("1"), ACCEPT_SECURITY_PROPOSAL_WITH_REVISIONS_AS_INDICATED_IN_THE_MESSAGE("2"), LIST_OF_SECURITY_TYPES_RETURNED_PER_REQUEST("3"), LIST_OF_SECURITIES_RETURNED_PER_REQUEST(
				"4"), REJECT_SECURITY_PROPOSAL("5"), CAN_NOT_MATCH_SELECTION_CRITERIA("6");

		private final String value;

		private SecurityResponseType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// UnsolicitedIndicator
	public enum UnsolicitedIndicator {
		/**
		 * "Y" marks the unsolicited case and "N" the case that answers a request.
		 */
		MESSAGE_IS_BEING_SENT_UNSOLICITED("Y"), MESSAGE_IS_BEING_SENT_AS_A_RESULT_OF_A_PRIOR_REQUEST("N");

		private final String value;

		private UnsolicitedIndicator(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SecurityTradingStatus
	public enum SecurityTradingStatus {
		/**
		 * Codes reach two digits from "10" to "20", and string order puts "10" before "2", so
		 * parse to int when numeric order matters.
		 */
		OPENING_DELAY("1"), TRADING_HALT("2"), RESUME("3"), NO_OPENNO_RESUME("4"), PRICE_INDICATION("5"), TRADING_RANGE_INDICATION("6"), MARKET_IMBALANCE_BUY("7"), MARKET_IMBALANCE_SELL(
				"8"), MARKET_ON_CLOSE_IMBALANCE_BUY("9"), MARKET_ON_CLOSE_IMBALANCE_SELL("10"), NOT_ASSIGNED("11"), NO_MARKET_IMBALANCE("12"), NO_MARKET_ON_CLOSE_IMBALANCE("13"), ITS_PREOPENING(
				"14"), NEW_PRICE_INDICATION("15"), TRADE_DISSEMINATION_TIME("16"), READY_TO_TRADE("17"), NOT_AVAILABLE_FOR_TRADING("18"), NOT_TRADED_ON_THIS_MARKET("19"), UNKNOWN_OR_INVALID(
				"20");

		private final String value;

		private SecurityTradingStatus(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// HaltReason
	public enum HaltReason {
		/**
		 * Letters follow meaning, not declaration order: ORDER_IMBALANCE is "I" and
		 * EQUIPMENT_CHANGEOVER is "X".
		 */
		ORDER_IMBALANCE("I"), EQUIPMENT_CHANGEOVER("X"), NEWS_PENDING("P"), NEWS_DISSEMINATION("D"), ORDER_INFLUX("E"), ADDITIONAL_INFORMATION("M");

		private final String value;

		private HaltReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// InViewOfCommon
	public enum InViewOfCommon {
		/**
		 * Each long name maps to a single "Y" or "N".
		 */
		HALT_WAS_DUE_TO_COMMON_STOCK_BEING_HALTED("Y"), HALT_WAS_NOT_RELATED_TO_A_HALT_OF_THE_COMMON_STOCK("N");

		private final String value;

		private InViewOfCommon(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// DueToRelated
	public enum DueToRelated {
		/**
		 * Each long name maps to a single "Y" or "N", as in InViewOfCommon, but this is a separate
		 * type.
		 */
		HALT_WAS_DUE_TO_RELATED_SECURITY_BEING_HALTED("Y"), HALT_WAS_NOT_RELATED_TO_A_HALT_OF_THE_RELATED_SECURITY("N");

		private final String value;

		private DueToRelated(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// Adjustment
	public enum Adjustment {
		/**
		 * Codes start at "1": CORRECTION is ordinal 2 with "3".
		 */
		CANCEL("1"), ERROR("2"), CORRECTION("3");

		private final String value;

		private Adjustment(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// TradSesMethod
	public enum TradSesMethod {
		/**
		 * Codes "1" to "3" are ordinal + 1.
		 */
		ELECTRONIC("1"), OPEN_OUTCRY("2"), TWO_PARTY("3");

		private final String value;

		private TradSesMethod(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// TradSesMode
	public enum TradSesMode {
		/**
		 * Codes "1" to "3" are ordinal + 1, with PRODUCTION at "3".
		 */
		TESTING("1"), SIMULATED("2"), PRODUCTION("3");

		private final String value;

		private TradSesMode(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// TradSesStatus
	public enum TradSesStatus {
		/**
		 * Codes "1" to "5" are ordinal + 1, with PRECLOSE at "5".
		 */
		HALTED("1"), OPEN("2"), CLOSED("3"), PREOPEN("4"), PRECLOSE("5");

		private final String value;

		private TradSesStatus(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// QuoteEntryRejectReason
	public enum QuoteEntryRejectReason {
		/**
		 * Codes "1" to "9" are ordinal + 1, so INVALID_PRICE at ordinal 7 has "8".
		 */
		UNKNOWN_SYMBOL("1"), EXCHANGE("2"), QUOTE_EXCEEDS_LIMIT("3"), TOO_LATE_TO_ENTER("4"), UNKNOWN_QUOTE("5"), DUPLICATE_QUOTE("6"), INVALID_BIDASK_SPREAD("7"), INVALID_PRICE("8"), NOT_AUTHORIZED_TO_QUOTE_SECURITY(
				"9");

		private final String value;

		private QuoteEntryRejectReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SessionRejectReason
	public enum SessionRejectReason {
		/**
		 * Codes run from "0" to two-digit values "10" and "11", so treat them as strings or parse
		 * them, never as one char.
		 */
		INVALID_TAG_NUMBER("0"), REQUIRED_TAG_MISSING("1"), TAG_NOT_DEFINED_FOR_THIS_MESSAGE_TYPE("2"), UNDEFINED_TAG("3"), TAG_SPECIFIED_WITHOUT_A_VALUE("4"), VALUE_IS_INCORRECT("5"), INCORRECT_DATA_FORMAT_FOR_VALUE(
				"6"), DECRYPTION_PROBLEM("7"), SIGNATURE_PROBLEM("8"), COMPID_PROBLEM("9"), SENDINGTIME_ACCURACY_PROBLEM("10"), E("11");

		private final String value;

		private SessionRejectReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// BidRequestTransType
	public enum BidRequestTransType {
		/**
		 * Only NEW ("N") and CANCEL ("C") are defined here.
		 */
		NEW("N"), CANCEL("C");

		private final String value;

		private BidRequestTransType(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// SolicitedFlag
	public enum SolicitedFlag {
		/**
		 * "Y" and "N" are the only codes.
		 */
		WAS_SOLCITIED("Y"), WAS_NOT_SOLICITED("N");

		private final String value;

		private SolicitedFlag(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ExecRestatementReason
	public enum ExecRestatementReason {
		/**
		 * Codes "0" to "5" match ordinals.
		 */
		GT_CORPORATE_ACTION("0"), GT_RENEWAL_RESTATEMENT("1"), VERBAL_CHANGE("2"), REPRICING_OF_ORDER("3"), BROKER_OPTION("4"), PARTIAL_DECLINE_OF_ORDERQTY("5");

		private final String value;

		private ExecRestatementReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// BusinessRejectReason
	public enum BusinessRejectReason {
		/**
		 * Codes "0" to "5" match ordinals, with OTHER at "0".
		 */
		OTHER("0"), UNKOWN_ID("1"), UNKNOWN_SECURITY("2"), UNSUPPORTED_MESSAGE_TYPE("3"), APPLICATION_NOT_AVAILABLE("4"), CONDITIONALLY_REQUIRED_FIELD_MISSING("5");

		private final String value;

		private BusinessRejectReason(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}
	
	// MsgDirection
	public enum MsgDirection {
		/**
		 * SEND prints "S"; that letter is also SUSPEND in ExecInst, so the code alone does not
		 * tell the enums apart.
		 */
		SEND("S"),
		/**
		 * RECEIVE prints "R".
		 */
		RECEIVE("R");

		private final String value;

		private MsgDirection(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// DiscretionInst
	public enum DiscretionInst {
		/**
		 * Codes "0" to "5" match ordinals, ending at RELATED_TO_LAST_TRADE_PRICE with "5".
		 */
		RELATED_TO_DISPLAYED_PRICE("0"), RELATED_TO_MARKET_PRICE("1"), RELATED_TO_PRIMARY_PRICE("2"), RELATED_TO_LOCAL_PRIMARY_PRICE("3"), RELATED_TO_MIDPOINT_PRICE("4"), RELATED_TO_LAST_TRADE_PRICE(
				"5");

		private final String value;

		private DiscretionInst(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// ExchangeForPhysical
	public enum ExchangeForPhysical {
		/**
		 * TRUE and FALSE are ordinary constants, not booleans: TRUE.toString() is "Y", and
		 * Boolean.parseBoolean("Y") returns false.
		 */
		TRUE("Y"), FALSE("N");

		private final String value;

		private ExchangeForPhysical(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

	// GTBookingInst
	public enum GTBookingInst {
		/**
		 * Codes "0" to "2" match ordinals.
		 */
		BOOK_OUT_ALL_TRADES_ON_DAY_OF_EXECUTION("0"), ACCUMULATE_EXECUTIONS_UNTIL_ORDER_IS_FILLED_OR_EXPIRES("1"), ACCUMULATE_UNTIL_VERBALLY_NOTIFIED_OTHERWISE("2");

		private final String value;

		private GTBookingInst(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return value;
		}
	}

}
