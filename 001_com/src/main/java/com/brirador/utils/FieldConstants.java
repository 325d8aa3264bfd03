/*
 * Holds fixed integer length limits, each named after a field with a _MAX_LENGTH style suffix,
 * grouped in one static nested class with no behaviour.
 */
package com.brirador.utils;

public class FieldConstants {

    /**
     * Static nesting lets the values be read as FieldConstants.Outbound_BasketTbl.NAME without any
     * instance.
     */
    public static class Outbound_BasketTbl {
        /**
         * These are compile-time constants, so javac copies their values into the classes that use
         * them. Those classes must be recompiled before a changed value takes effect.
         */
        public static final int AGENCYCOMMVALUE_MAX_LENGTH = 50;
        public static final int MMCOMMVALUE_MAX_LENGTH = 50;
        public static final int RELATEDINDEX_MAX_LENGTH = 15;
        public static final int LISTEDCOMMVALUE_MAX_LENGTH = 50;
        public static final int INDEXLEVELCAL_MAX_LENGTH = 15;
        public static final int USERID_MAX_LENGTH = 50;
        public static final int BASKETTYPE_MAX_LENGTH = 15;
        public static final int COMMISIONTYPE_MAX_LENGTH = 15;
        public static final int SUBID_MAX_LENGTH = 15;
        public static final int BILLINGTYPE_MAX_LENGTH = 15;
        public static final int COMPID_MAX_LENGTH = 15;
        /**
         * Together with ACCOUNTNO_MAX_LENGTH this 200 is the second-highest limit, below the 1000
         * of the two description fields.
         */
        public static final int CUSTOMERNAME_MAX_LENGTH = 200;
        public static final int TAXID_MAX_LENGTH = 25;
        public static final int ALERTID_MAX_LENGTH = 50;
        public static final int ACCOUNTNO_MAX_LENGTH = 200;
        public static final int ACCOUNTDESCRIPTION_MAX_LENGHTH = 1000;
        public static final int CLIENTDESCRIPTION_MAX_LENGTH = 1000;
        public static final int CLIENTSHORTNAME_MAX_LENGTH = 50;
        public static final int BRASSSHORTNAME_MAX_LENGTH = 50;
        public static final int OASYSSHORTNAME_MAX_LENGTH = 50;
        public static final int ACCOUNTSHORTNAME_MAX_LENGTH = 50;
        public static final int STRATEGY_MAX_LENGTH = 50;
        public static final int PROGTRADINGCODE_MAX_LENGTH = 50;
        public static final int COMMISSION_MAX_LENGTH = 15;
        public static final int EQUITYMARKETACTION_MAX_LENGTH = 20;
        public static final int SIDE_MAX_LENGTH = 50;
        public static final int CLEARINGACCOUNT_MAX_LENGTH = 50;
        public static final int DATELOADED_MAX_LENGTH = 15;
        public static final int TIMELOADED_MAX_LENGTH = 15;
        public static final int ALERTACCESSCODE_MAX_LENGTH = 50;

    }

}
