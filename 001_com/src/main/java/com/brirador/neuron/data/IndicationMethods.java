/*
 * Defines one read-only column per IOI field, each as an anonymous IndicationAccessMethod. Its
 * getValue casts the row to IOI and returns a field or a display string. Each column passes a
 * display name, an expression string mirroring the lookup, a value class and a format code (0 for
 * the String columns here, 1 for the Double ones). When the class is initialized, the static block
 * registers the blotter columns plus TRANSACT_TIME with AccessMethodUtilities under
 * IPTSData.INDICATION.
 */
package com.brirador.neuron.data;

import com.brirador.base.IPTSData;
import com.brirador.message.IOI;
import com.brirador.utils.Fields;
import com.brirador.utils.format.Dates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndicationMethods {

    /**
     * Private, so the class serves only as a holder of static column constants.
     */
    private IndicationMethods() {
    }

    public static final IndicationAccessMethod IOI_ID = new IndicationAccessMethod(
            "ID", "ioi.IOIID", String.class, 0) {

        // Returns the field as is, so the cell may be null. A row that is not an IOI fails with
        // ClassCastException, as in every getValue below.
        public Object getValue(Object from) {
            return ((IOI)from).IOIID;
        }
    };

    public static final IndicationAccessMethod TRANS_TYPE = new IndicationAccessMethod(
            "TransType", "Fields.getDisplay(Fields.IOI_TRANS_TYPE, ioi.IOITransType)",
            String.class, 0) {

        public Object getValue(Object from) {
            // Coded values go through Fields.getDisplay with a lookup key, turning the raw IOI
            // value into its display text.
            return Fields.getDisplay(Fields.IOI_TRANS_TYPE, ((IOI)from).IOITransType);
        }
    };

    public static final IndicationAccessMethod REF_ID = new IndicationAccessMethod(
            "RefID", "ioi.IOIRefID", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).IOIRefID;
        }
    };

    public static final IndicationAccessMethod SYMBOL = new IndicationAccessMethod(
            "Symbol", "ioi.getSymbolWithSuffix()", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).getSymbolWithSuffix();
        }
    };

    public static final IndicationAccessMethod SECURITY_TYPE = new IndicationAccessMethod(
            "SecType", "ioi.SecurityType", String.class, 0) {

        public Object getValue(Object from) {
            // Plain string fields like this one are returned unchanged, null included.
            return ((IOI)from).SecurityType;
        }
    };

    public static final IndicationAccessMethod PUT_OR_CALL = new IndicationAccessMethod(
            "PutOrCall", "Fields.getDisplay(Fields.PUT_OR_CALL, Integer.toString(ioi.PutOrCall))",
            String.class, 0) {

        public Object getValue(Object from) {
            // PutOrCall is held as an int, so it is turned into a string before the display
            // lookup; for example, 1 becomes "1".
            return Fields.getDisplay(Fields.PUT_OR_CALL, Integer.toString(((IOI)from).PutOrCall));
        }
    };

    public static final IndicationAccessMethod STRIKE_PRICE = new IndicationAccessMethod(
            "Strike", "(Double.isNaN(ioi.StrikePrice) ? 0 : ioi.StrikePrice)",
            Double.class, 1) {

        public Object getValue(Object from) {
            // A NaN strike is reported as 0.0 rather than NaN, while any other value, such as
            // 12.5, passes through unchanged. The same rule holds for the other Double columns.
            double val = ((IOI)from).StrikePrice;
            return new Double(Double.isNaN(val) ? 0 : val);
        }
    };

    public static final IndicationAccessMethod MATURITY_DATE = new IndicationAccessMethod(
            "Maturity", "ioi.getMaturity()", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI) from).getMaturity();
        }
    };

    public static final IndicationAccessMethod SIDE = new IndicationAccessMethod(
            "Side", "Fields.getSideDisplay(ioi.Side)", String.class, 0) {

        public Object getValue(Object from) {
            // Side uses its own display helper instead of a keyed getDisplay lookup.
            return Fields.getSideDisplay(((IOI)from).Side);
        }
    };

    public static final IndicationAccessMethod SENDER_COMP_ID = new IndicationAccessMethod(
            "SenderCompID", "ioi.getSenderCompID()", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).getSenderCompID();
        }
    };

    public static final IndicationAccessMethod SENDER_SUB_ID = new IndicationAccessMethod(
            "SenderSubID", "ioi.getSenderSubID()", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).getSenderSubID();
        }
    };

    public static final IndicationAccessMethod PRICE = new IndicationAccessMethod(
            "Price", "(Double.isNaN(ioi.Price) ? 0 : ioi.Price)", Double.class, 1) {

        public Object getValue(Object from) {
            // Same NaN-to-0.0 rule as STRIKE_PRICE.
            double val = ((IOI)from).Price;
            return new Double(Double.isNaN(val) ? 0 : val);
        }

    };

    public static final IndicationAccessMethod SHARES = new IndicationAccessMethod(
            "Shares", "Fields.getIoiQuantityDisplay(ioi.IOIShares)", String.class, 0) {

        public Object getValue(Object from) {
            // Shares are formatted to display text, which is why this column is declared String
            // rather than a number class.
            return Fields.getIoiQuantityDisplay(((IOI)from).IOIShares);
        }

    };

    public static final IndicationAccessMethod VALID_TIME = new IndicationAccessMethod(
            "ValidTime", "Dates.getLocalDateTimeFromFix(ioi.ValidUntilTime)", String.class, 0) {

        public Object getValue(Object from) {
            // Converted with getLocalDateTimeFromFix, unlike SEND_TIME and TRANSACT_TIME, which
            // use getLocalTimeFromFix.
            return Dates.getLocalDateTimeFromFix(((IOI)from).ValidUntilTime);
        }
    };

    public static final IndicationAccessMethod COUPON_RATE = new IndicationAccessMethod(
            "CouponRate", "(Double.isNaN(ioi.CouponRate) ? 0 : ioi.CouponRate)", Double.class, 1) {
        public Object getValue(Object from) {
            double rate = ((IOI)from).CouponRate;
            // A NaN rate is returned as 0.0, and the code string spells out the same conditional.
            return new Double(Double.isNaN(rate) ? 0 : rate);
        }
    };

    public static final IndicationAccessMethod CONTRACT_MULTIPLIER = new IndicationAccessMethod(
            "Contract", "(Double.isNaN(ioi.ContractMultiplier) ? 0 : ioi.ContractMultiplier)", Double.class, 1) {

        public Object getValue(Object from) {
            double multiplier = ((IOI)from).ContractMultiplier;
            // A NaN multiplier becomes 0.0, matching the other Double columns.
            return new Double(Double.isNaN(multiplier) ? 0 : multiplier);
        }
    };

    public static final IndicationAccessMethod BENCHMARK = new IndicationAccessMethod(
            "Benchmark", "Fields.getDisplay(Fields.IOI_BENCHMARK, ioi.Benchmark)", String.class, 0) {
        public Object getValue(Object from) {
            return Fields.getDisplay(Fields.IOI_BENCHMARK, ((IOI)from).Benchmark);
        }

    };

    public static final IndicationAccessMethod BENCHMARK_SPREAD = new IndicationAccessMethod(
            "BenchSpread", "(Double.isNaN(ioi.SpreadToBenchmark) ? 0 : ioi.SpreadToBenchmark)",
            Double.class, 1) {

        public Object getValue(Object from) {
            double val = ((IOI)from).SpreadToBenchmark;
            // NaN maps to 0.0 here as well, so a NaN spread and a zero spread show identically.
            return new Double(Double.isNaN(val) ? 0 : val);
        }
    };

    public static final IndicationAccessMethod SECURITY_ID = new IndicationAccessMethod(
            "SecID", "ioi.SecurityID", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).SecurityID;
        }
    };

    public static final IndicationAccessMethod ID_SOURCE = new IndicationAccessMethod(
            "IDSource", "Fields.getIdSourceDisplay(((IOI) o).IDSource)", String.class, 0) {

        public Object getValue(Object from) {
            return Fields.getIdSourceDisplay((((IOI) from)).IDSource);
        }
    };

    public static final IndicationAccessMethod OPT_ATTRIBUTE = new IndicationAccessMethod(
            "OptAttr", "ioi.OptAttribute", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).OptAttribute;
        }
    };

    public static final IndicationAccessMethod SECURITY_EXCHANGE = new IndicationAccessMethod(
            "SecExch", "ioi.SecurityExchange", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).SecurityExchange;
        }
    };

    public static final IndicationAccessMethod ISSUER = new IndicationAccessMethod(
            "Issuer", "ioi.Issuer", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).Issuer;
        }
    };

    public static final IndicationAccessMethod SECURITY_DESC = new IndicationAccessMethod(
            "SecDesc", "ioi.SecurityDesc", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).SecurityDesc;
        }
    };

    public static final IndicationAccessMethod CURRENCY = new IndicationAccessMethod(
            "Currency", "ioi.Currency", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).Currency;
        }
    };

    public static final IndicationAccessMethod QUALITY_INDICATOR = new IndicationAccessMethod(
            "QltyInd", "Fields.getDisplay(Fields.IOI_QUALITY_INDICATION, ioi.IOIQltyInd)",
            String.class, 0) {

        public Object getValue(Object from) {
            return Fields.getDisplay(Fields.IOI_QUALITY_INDICATION, ((IOI)from).IOIQltyInd);
        }
    };

    public static final IndicationAccessMethod NATURAL_FLAG = new IndicationAccessMethod(
            "Natural", "Fields.getDisplay(Fields.IOI_NATURAL_FLAG, ioi.IOINaturalFlag)",
            String.class, 0) {

        public Object getValue(Object from) {
            return Fields.getDisplay(Fields.IOI_NATURAL_FLAG, ((IOI)from).IOINaturalFlag);
        }
    };

    public static final IndicationAccessMethod ROUTING_TYPE = new IndicationAccessMethod(
            "RoutType", "Fields.getDisplay(Fields.ROUTING_TYPE, ioi.getRoutingType())",
            String.class, 0) {
        public Object getValue(Object from) {
            // Appending "" turns whatever getRoutingType returns into its string form, because the
            // display lookup is keyed by strings.
            return Fields.getDisplay(Fields.ROUTING_TYPE, ((IOI)from).getRoutingType() + "");
        }
    };

    public static final IndicationAccessMethod ROUTING_ID = new IndicationAccessMethod(
            "RoutID", "ioi.getRoutingID()", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).getRoutingID();
        }
    };

    public static final IndicationAccessMethod IOI_QUALIFIER = new IndicationAccessMethod(
            "Qualifier","Fields.getDisplay(Fields.IOI_QUALIFIER, ioi.getIOIQualifier())",
            String.class, 0) {

        public Object getValue(Object from) {
            // The qualifier from the getter is mapped through the IOI_QUALIFIER display table.
            return Fields.getDisplay(Fields.IOI_QUALIFIER, ((IOI)from).getIOIQualifier());
        }
    };

    public static final IndicationAccessMethod SEND_TIME = new IndicationAccessMethod(
            "SendTime", "Dates.getLocalTimeFromFix(ioi.getSendingTime())",
            String.class, 0) {

        public Object getValue(Object from) {
            // Sending time comes from a getter rather than a public field and is converted with
            // getLocalTimeFromFix.
            return Dates.getLocalTimeFromFix(((IOI)from).getSendingTime());
        }
    };

    public static final IndicationAccessMethod TEXT = new IndicationAccessMethod(
            "Text", "ioi.Text", String.class, 0) {

        public Object getValue(Object from) {
            return ((IOI)from).Text;
        }
    };

    /**
     * Defined here but left out of INDICATION_BLOTTER_COLUMNS. It is only added to the list
     * registered in the static block below.
     */
    public static final IndicationAccessMethod TRANSACT_TIME = new IndicationAccessMethod(
            "TransTime", "Dates.getLocalTimeFromFix(ioi.TransactTime)", String.class, 0) {

        public Object getValue(Object from) {
            return Dates.getLocalTimeFromFix(((IOI)from).TransactTime);
        }
    };

    public static final IndicationAccessMethod URL_LINK = new IndicationAccessMethod(
            "URL", "ioi.URLLink", String.class, 0) {

        public Object getValue(Object from) {
            // Last blotter column; the link is returned unformatted.
            return ((IOI)from).URLLink;
        }
    };

    /**
     * Array order sets the column order seen by users of this array. It must follow the constants
     * it names, since static fields initialize in text order.
     */
    public static final IndicationAccessMethod[] INDICATION_BLOTTER_COLUMNS = {
        IOI_ID, TRANS_TYPE, REF_ID, SYMBOL, SECURITY_TYPE, SIDE,
        SENDER_COMP_ID, SENDER_SUB_ID, SEND_TIME, SHARES, PRICE,
        CURRENCY, VALID_TIME, PUT_OR_CALL, STRIKE_PRICE, MATURITY_DATE, COUPON_RATE,
        CONTRACT_MULTIPLIER, BENCHMARK, BENCHMARK_SPREAD, SECURITY_ID, ID_SOURCE,
        SECURITY_EXCHANGE, ISSUER, SECURITY_DESC, OPT_ATTRIBUTE, QUALITY_INDICATOR,
        NATURAL_FLAG, ROUTING_TYPE, ROUTING_ID, IOI_QUALIFIER, TEXT, URL_LINK
    };

    static {
        // Copies into an ArrayList because the list from Arrays.asList is fixed-size, and add on
        // it would throw UnsupportedOperationException.
        List<IndicationAccessMethod> amlist =
            new ArrayList<IndicationAccessMethod>(Arrays.asList(INDICATION_BLOTTER_COLUMNS));
        // TRANSACT_TIME is registered for the indication data type even though it is not in the
        // blotter column array.
        amlist.add(TRANSACT_TIME);

        // Runs once at class initialization, after every constant above is built, so the
        // registered list holds no null entries.
        AccessMethodUtilities.registerMethods(IPTSData.INDICATION, amlist);
    }
}
