/*
 * Provides static helpers for comparing, adding, rounding and formatting quantities held as
 * doubles. The USE_DECIMAL_QUANTITY property, read once when the class initialises, chooses
 * between a whole-number strategy (LongQuant) and a fractional one (DecimalQuant). Each thread
 * lazily builds its own strategy instance, and every formatting and rounding helper delegates to
 * it. Comparisons tolerate differences below EPSILON, and add and subtract pass through
 * BigDecimal.valueOf so decimal inputs combine as written.
 */
package com.brirador.base;

import com.brirador.utils.format.NumberFormatFactory;
import com.brirador.utils.properties.PropertyFile;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * This class provides static functions to perform common operations of Quantity.
 * User should use this class for all Quantity's float point, rounding and formatting
 * operations. 
 */
public class Quant {
    
    private static final String CLASSNAME = Quant.class.getSimpleName();
    private static final String DECIMAL_QTY_KEY = "USE_DECIMAL_QUANTITY";
    
    /**
     * Two double numbers are considered to be equal if their difference is less than this value.
     */
    public static final double EPSILON = 0.00000001;
    
    /**
     * LongQuant maps ROUND to half-up rounding, ROUND_UP to ceiling and any other value, including
     * ROUND_DOWN, to floor; DecimalQuant ignores the value.
     */
    public static enum RoundType {ROUND, ROUND_UP, ROUND_DOWN};

    /**
     * Fixed at class initialisation, so changing the property later does not switch modes in a
     * running process.
     */
    private static boolean useDecimal;    
    static {
        useDecimal = PropertyFile.getInstance().getBoolean(DECIMAL_QTY_KEY, false);       
    }
    
    /**
     * One strategy per thread because NumberFormat instances are not meant for concurrent use;
     * initialValue runs on a thread's first call, so the property lookups in DecimalQuant happen
     * then.
     */
    private static ThreadLocal<IQuant> qtyUtils = new ThreadLocal<IQuant>() {
        protected IQuant initialValue() {
            if (useDecimal) {
                return new DecimalQuant();
            } else {
                return new LongQuant();
            }
        }
    };

    /**
     * Boxed type matching the mode: Double for fractional quantities, Long for whole ones.
     */
    public static Class<?> getClassType() {
        if (useDecimal) {
            return Double.class;
        } else {
             return Long.class;
        }
    }
    
    /**
     * Always a QuantityDouble whatever the mode; rounding happens only when a caller asks for it.
     */
    public static IQuantity createQuantity(double value) {
        return new QuantityDouble(value);
    }

    public static IQuantity createZeroQuantity() {
        return new QuantityDouble(0);
    }

    /**
     * Math.round is half-up: 2.5 gives 3 and -2.5 gives -2.
     */
    public static long roundDoubleQuantity(double value) {
        return Math.round(value);
    }

    /**
     * Floor moves toward negative infinity, so -1.2 gives -2.0 while 1.8 gives 1.0.
     */
    public static double roundDownDouble(double value) {
        return Math.floor(value);
    }

    public static double roundUpDouble(double value) {
        return Math.ceil(value);
    }

    public static NumberFormat getFormat() {
        return qtyUtils.get().getFormat();
    }

    public static Number getDisplayQuantity(double value) {
        return qtyUtils.get().getDisplayQuantity(value);
    }

    public static double getRoundQuantity(double value, RoundType roundtype) {
        return qtyUtils.get().getRoundQuantity(value, roundtype);
    }

    public static String getDisplayQuantityInString(double value) {
        return qtyUtils.get().getDisplayQuantityInString(value);
    }

    public static String getRoundQuantityInString(double value, RoundType roundtype) {
        return qtyUtils.get().getRoundQuantityInString(value, roundtype);
    }

    public static String getFixQuantityInString(double value) {
        return qtyUtils.get().getFixQuantityInString(value);
    }

    public static int getColumnSpecs() {
        return qtyUtils.get().getColumnSpecs();
    }

    /**
     * Whole-number mode parses with Integer.parseInt, so "1.5" throws NumberFormatException
     * instead of returning false; zero is accepted in both modes, and in decimal mode -0.000000001
     * also passes because it lies within EPSILON of zero.
     */
    public static boolean validateString(String value) {
        if (!useDecimal) {
            return greaterEquals(Integer.parseInt(value), 0.0);
        } else {
            return greaterEquals(Double.parseDouble(value), 0.0);
        }
    }
    
    /**
     * Example: 0.1 + 0.2 differs from 0.3 by about 5.5e-17, below EPSILON, so the two count as
     * equal.
     */
    public static boolean equals(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * The strict tests exclude near-equal pairs: less(1.0, 1.000000001) is false because the gap
     * of 1e-9 is below EPSILON.
     */
    public static boolean less(double a, double b) {
        return (a < b && !equals(a, b));
    }

    public static boolean lessEquals(double a, double b) {
        return (a < b  || equals(a, b));
    }

    public static boolean greater(double a, double b) {
        return (a > b && !equals(a, b));
    }

    public static boolean greaterEquals(double a, double b) {
        return (a > b  || equals(a, b));
    }

    /**
     * BigDecimal.valueOf works from Double.toString, so add(0.1, 0.2) returns 0.3 instead of the
     * plain double sum 0.30000000000000004.
     */
    public static double add(double a, double b)
    {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b)
    {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static BigDecimal add(final BigDecimal a, final double b)
    {
        return a.add(BigDecimal.valueOf(b));
    }
    
    /**
     * Strategy behind the static helpers; Quant's static methods reach it only through the
     * per-thread instance held in qtyUtils.
     */
    private static interface IQuant {
        NumberFormat getFormat();
        int getColumnSpecs();
        Number getDisplayQuantity(double value);
        double getRoundQuantity(double value, RoundType roundtype);
        String getDisplayQuantityInString(double value);
        String getRoundQuantityInString(double value, RoundType roundtype);
        String getFixQuantityInString(double value);
    }
    
    /**
     * Whole-number strategy: every display and fix string is built from a rounded value, so
     * fractions never reach the formatter.
     */
    private static class LongQuant implements IQuant {
        private NumberFormat displayFormat;
        private NumberFormat qtyFormat;
        public LongQuant() {
            displayFormat = NumberFormatFactory.createQuantityFormat(false);
            qtyFormat = NumberFormatFactory.createQuantityFormat(false, 0);
        }
        public NumberFormat getFormat() {
            return displayFormat;           
        }

        public int getColumnSpecs() {
            return 2;
        }

        public Number getDisplayQuantity(double value) {
            return new Long(roundDoubleQuantity(value));         
        }

        /**
         * Example for 7.3: ROUND gives 7.0, ROUND_UP 8.0, ROUND_DOWN 7.0; for -7.3, ROUND_DOWN
         * gives -8.0.
         */
        public double getRoundQuantity(double value, RoundType roundtype) {
            double result;
        
            switch (roundtype) {
                case ROUND : 
                    result = roundDoubleQuantity(value);
                    break;
                    
                case ROUND_UP : 
                    result = roundUpDouble(value);       
                    break;        
                    
                default : 
                    result = roundDownDouble(value); 
            }
            
            return result;
        }

        /**
         * 99.5 is rounded to 100 before formatting.
         */
        public String getDisplayQuantityInString(double value) {
            return displayFormat.format(roundDoubleQuantity(value));             
        }

        public String getRoundQuantityInString(double value, RoundType roundtype) {
            return displayFormat.format(getRoundQuantity(value, roundtype));
        }
        
        public String getFixQuantityInString(double value) {
            return qtyFormat.format(roundDoubleQuantity(value));            
        }
    }
    
    /**
     * Fractional strategy: values pass through unrounded and both formatters cap the fraction
     * digits at the QUANTITY_DECIMAL setting, 2 when the property is absent.
     */
    private static class DecimalQuant implements IQuant {
        private final static String QTY_DECIMAL_KEY = "QUANTITY_DECIMAL";
        private final static int DEFAULT_QTY_DECIMALS = 2; 
        
        private NumberFormat displayFormat;
        private NumberFormat qtyFormat;
        
        public DecimalQuant() {
            displayFormat = NumberFormatFactory.createQuantityFormat(true);
            qtyFormat = NumberFormatFactory.createQuantityFormat(true, 0);
            // Both formats get the same fraction-digit cap, read from the property when this
            // thread's instance is built.
            displayFormat.setMaximumFractionDigits(
                PropertyFile.getInstance().getInteger(QTY_DECIMAL_KEY, DEFAULT_QTY_DECIMALS));
            qtyFormat.setMaximumFractionDigits(
                PropertyFile.getInstance().getInteger(QTY_DECIMAL_KEY, DEFAULT_QTY_DECIMALS));
        }
        public NumberFormat getFormat() {
            return displayFormat;            
        }

        public int getColumnSpecs() {
            return 1;
        }

        public Number getDisplayQuantity(double value) {
            return new Double(value); 
        }

        // decimal quantities are not rounded
        public double getRoundQuantity(double value, RoundType roundtype) {
            // roundtype is ignored, so ROUND_UP on 7.3 still returns 7.3.
            return value;
        }

        public String getDisplayQuantityInString(double value) {
            return displayFormat.format(value);             
        }

        /**
         * roundtype is ignored here too; only the display format's fraction-digit cap limits what
         * is shown.
         */
        public String getRoundQuantityInString(double value, RoundType roundtype) {
			return displayFormat.format(value);
        }
        
        public String getFixQuantityInString(double value) {
            return qtyFormat.format(value);
        }
    }
}
