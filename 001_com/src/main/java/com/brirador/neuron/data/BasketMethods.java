/*
 * Defines the columns that grid views use to show Basket rows. Each public constant pairs a short
 * column name, a text form of the getter it calls, a value type and an IRollup that combines
 * values when rows are grouped. A column's getValue reads one Basket row, and its rollup gets
 * iterators over a group's values and baskets and builds the group cell. Share and market-value
 * columns share one rollup, picked once from the property file, that is either a buy-minus-sell
 * sum or the default. The static block at the end registers both column arrays, so every constant
 * above it must be built first.
 */
package com.brirador.neuron.data;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBasket;
import com.brirador.base.IPTSData;
import com.brirador.base.Quant;
import com.brirador.basketserver.Command;
import com.brirador.neuron.client.IRollup;
import com.brirador.neuron.client.RollupIterator;
import com.brirador.utils.Fields;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.ClientConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Holds the basket columns only as static constants. Java runs static initializers in textual
 * order, so a field must be declared below anything it reads, such as PREFERRED_SIDE_ROLLUP or the
 * two column arrays.
 */
public class BasketMethods {
    /**
     * Group rollup for the action columns QUICK_CANCEL and QUICK_CREATE_WAVE. It ignores the
     * values, height and depth, and gathers every row of the group into one list.
     */
    private static final IRollup BASKET_ROLLUP = new IRollup() {
        @Override
        public Object rollup(RollupIterator values, RollupIterator rows, int height, int depth) {
            // The list is built fresh on each call and holds the row objects themselves. A group
            // with no rows yields an empty list, and a row that is not a Basket throws
            // ClassCastException at the cast.
            List basketList = new ArrayList();
            while (rows.hasNext()) {
                basketList.add((Basket) rows.next());
            }
            return basketList;
        }
    };

    /**
     * Sums a group's numbers with sign taken from side: a buy basket's value is added and a sell
     * basket's value is subtracted. For example, a buy of 300 and a sell of 100 give 200.
     */
    private static final IRollup SIDE_ROLLUP = new IRollup() {
        @Override
        public Object rollup(RollupIterator values, RollupIterator rows, int height, int depth) {
            // With no values there is nothing to sum, so the group cell shows "*", the same marker
            // used for unsupported types below.
            if (!values.hasNext()) return "*";
            double d;
            long l;
            float f;
            int i;
            // The runtime class of the current value picks one of four boxed types, and the whole
            // group is then summed in that type. For Number columns this depends on the concrete
            // class that Quant.getDisplayQuantity returns. Any other class falls through to "*".
            Class c = values.current().getClass();
            if (c == Double.class) {
                d = 0d;
                // The loop runs while values remain and advances rows in lockstep, so it relies on
                // rows giving one basket per value in the same order. The basket's side then
                // decides the sign of the value at the same position.
                while (values.hasNext()) {
                    Basket b = (Basket) rows.next();
                    double dd = ((Double) values.next()).doubleValue();
                    // The sign comes only from isBuySide, so every non-buy basket counts as
                    // negative. For example, values 500 (buy), 200 (sell) and 50 (buy) sum to 350.
                    d += b.isBuySide() ? dd : -dd;
                }
                return new Double(d);
            }
            else if (c == Long.class) {
                l = 0;
                while (values.hasNext()) {
                    Basket b = (Basket) rows.next();
                    long ll = ((Long) values.next()).longValue();
                    l += b.isBuySide() ? ll : -ll;
                }
                return new Long(l);
            }
            else if (c == Float.class) {
                f = 0f;
                while (values.hasNext()) {
                    Basket b = (Basket) rows.next();
                    float ff = ((Float) values.next()).floatValue();
                    f += b.isBuySide() ? ff : -ff;
                }
                return new Float(f);
            }
            else if (c == Integer.class) {
                i = 0;
                while (values.hasNext()) {
                    Basket b = (Basket) rows.next();
                    int ii = ((Integer) values.next()).intValue();
                    i += b.isBuySide() ? ii : -ii;
                }
                return new Integer(i);
            }
            else {
                return "*";
            }
        }
    };

    /**
     * Chosen once when the class loads, from PropertyFile.isRollupBySide(). A true setting makes
     * the share and market-value columns net buys against sells, and false leaves them on the
     * default rollup. A property change after class load has no effect on these columns.
     */
    private static final IRollup PREFERRED_SIDE_ROLLUP =
            PropertyFile.getInstance().isRollupBySide() ? SIDE_ROLLUP : AbstractAccessMethod.DEFAULT_ROLLUP;


    /**
     * Shared boxed results that the percentage rollups return for the edge cases of a zero
     * denominator (0) and a fully complete group (100).
     */
    private static final Double DOUBLE_ZERO = new Double(0);
    private static final Double DOUBLE_100 = new Double(100);

    /**
     * Tradeable-basket ID column. It reads the same getter as ID below but appears only in
     * BASKET_COLUMNS, while ID appears only in INDEX_BASKET_COLUMNS.
     */
    public static final BasketAccessMethod BASK_ID = new BasketAccessMethod("BaskId","basket.getID()",String.class,0,AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return ((Basket) row).getID();
        }
    };
    /**
     * ID column for index baskets; its value is the same as BASK_ID's.
     */
    public static final BasketAccessMethod ID = new BasketAccessMethod("Id","basket.getID()",String.class,0,AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return ((Basket) row).getID();
        }
    };
    /**
     * Text columns such as this one use the ALL_EQUAL_STRINGS rollup from
     * ClientConstants.GroupedTableModel, not the default rollup used by the plain ID columns.
     */
    public static final BasketAccessMethod CUSTOMER = new BasketAccessMethod("Cust","basket.getCustomerName()",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
        @Override
        public Object getValue(Object row) {
            return ((Basket) row).getCustomerName();
        }
    };
    public static final BasketAccessMethod ACCOUNT = new BasketAccessMethod("A/C","basket.getAccountNO()",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
        @Override
        public Object getValue(Object row) {
            return ((Basket) row).getAccountNO();
        }
    };
    public static final BasketAccessMethod STRATEGY = new BasketAccessMethod("Strat","basket.getStrategy()",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
        @Override
        public Object getValue(Object row) {
            return ((Basket) row).getStrategy();
        }
    };
    /**
     * Converts the basket's raw side value to display text through Fields.getSideDisplay, so the
     * column's value is that display string and not the raw side.
     */
    public static final BasketAccessMethod SIDE = new BasketAccessMethod("Side","Fields.getSideDisplay(basket.getSide())",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
        @Override
        public Object getValue(Object row) {
            return Fields.getSideDisplay(((Basket) row).getSide());
        }
    };
    /**
     * Name-count column. Its rollup re-reads each basket's symbol count instead of using the
     * per-row values.
     */
    public static final BasketAccessMethod NUMBER_OF_NAMES = new BasketAccessMethod("#Names","basket.getTotalSymbols()",Integer.class,2,new IRollup () {
        @Override
        public Object rollup(RollupIterator values, RollupIterator rows, int height, int depth) {
            // Adds getTotalSymbols over every basket in the group and ignores the values iterator.
            // For example, baskets of 10, 25 and 5 names show 40, and an empty group shows 0,
            // boxed as an Integer.
            int numNames = 0;
            while (rows.hasNext()) {
                Basket b = (Basket) rows.next();
                numNames+=b.getTotalSymbols();
            }
            return numNames;
        }
    }) {
        @Override
        public Object getValue(Object row) {
            return ((Basket)row).getTotalSymbols();
        }
    };
    /**
     * Share columns pass Quant.getColumnSpecs() where other columns pass a plain integer, and show
     * quantities through Quant.getDisplayQuantity. When side rollup is on, their group sums
     * therefore depend on which boxed type that method returns.
     */
    public static final BasketAccessMethod TOTAL_SHARES = new BasketAccessMethod("TtlShs", "basket.getTotalQuantity()", Number.class, Quant.getColumnSpecs(),PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return Quant.getDisplayQuantity(((Basket) row).getTotalQuantity());
        }
    };
    /**
     * Committed percentage. The group value is recomputed from summed total and open quantities
     * rather than by averaging the row percentages, so a large basket weighs more than a small
     * one.
     */
    public static final BasketAccessMethod PERCENT_COMMITTED = new BasketAccessMethod("%Comm","basket.getPctCommitted()",Double.class,1,new IRollup(){
        @Override
        public Object rollup(RollupIterator values, RollupIterator rows, int height, int depth) {
            // Quantities are summed as doubles across the group. For example, baskets of 1,000
            // total / 200 open and 3,000 total / 0 open give totals of 4,000 and 200.
            double totalShares = 0, openShares = 0, finalNumber;
            while (rows.hasNext()) {
                Basket b = (Basket) rows.next();
                totalShares += b.getTotalQuantity();
                openShares += b.getOpenQuantity();
            }
            // A group with zero total quantity, including an empty group, reports 0 so the
            // division below never divides by zero.
            if (totalShares == 0)
                return DOUBLE_ZERO;
            // Only a group with exactly zero open quantity reports a full 100. Every other group
            // goes through the formula and the cap below.
            if (openShares == 0)
                return DOUBLE_100;

            // Committed share as a percentage of total. For the totals 4,000 and 200 above: (4,000
            // − 200) × 100 / 4,000 = 95.0.
            finalNumber = ((totalShares - openShares)*100)/(totalShares);

            // Caps the result so a group with any open quantity never rounds up to look complete.
            // For example, 1,000,000 total with 1 open gives 99.9999, which is shown as 99.99.
            if (finalNumber >= 99.99) {
                finalNumber = 99.99;
            }
            return finalNumber;
        }
    }) {


        // Row value uses the basket's own percentage and only clamps the band from 99.99 up to
        // just under 100 to 99.99. For example, 99.996 shows 99.99, while 100 and 42.5 pass
        // through unchanged, boxed as Double.
        @Override
        public Object getValue(Object row) {
            double finalNumber = 0;
            finalNumber = ((Basket) row).getPctCommitted();
            if(finalNumber >= 99.99 && finalNumber < 100)
                finalNumber = 99.99;
            return finalNumber;
        }

    };
    /**
     * Sent percentage. It follows the same pattern as PERCENT_COMMITTED but uses the sent quantity
     * as the numerator.
     */
    public static final BasketAccessMethod PERCENT_SENT = new BasketAccessMethod("%Sent","basket.getPctSent()",Double.class,1,new IRollup(){
        @Override
        public Object rollup(RollupIterator values, RollupIterator rows, int height, int depth) {
            double sentShares = 0,totalShares = 0,finalNumber;
            while (rows.hasNext())
            {
                Basket b=(Basket)rows.next();
                sentShares+=b.getSentQuantity();
                totalShares+=b.getTotalQuantity();
            }
            if(totalShares == 0)
                return DOUBLE_ZERO;
            // Exact equality of the summed sent and total quantities is the only way a group shows
            // 100. Doubles that are near but not equal go through the capped formula.
            if(totalShares == sentShares)
                return DOUBLE_100;
            // For example, 2,500 sent out of 10,000 total gives 25.0.
            finalNumber = (sentShares * 100)/totalShares;
            // Any ratio at or above 99.99, including one above 100, is reported as 99.99 by this
            // branch.
            if(finalNumber >= 99.99)
                finalNumber = 99.99;
            return finalNumber;
        }
    }) {


        // Clamps only values in [99.99, 100) to 99.99, the same row rule used by the other
        // percentage columns.
        @Override
        public Object getValue(Object row) {
            double finalNumber = 0;
            finalNumber = ((Basket)row).getPctSent();
            if (finalNumber >= 99.99 && finalNumber < 100)
                finalNumber = 99.99;
            return finalNumber;
        }

    };
    /**
     * Open-share column. It uses the same display-quantity and preferred-rollup pairing as
     * TOTAL_SHARES.
     */
    public static final BasketAccessMethod OPEN_SHARES = new BasketAccessMethod("OpnShs", "basket.getOpenQuantity()", Number.class, Quant.getColumnSpecs(),PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return Quant.getDisplayQuantity(((Basket) row).getOpenQuantity());
        }

    };
    /**
     * Market-value columns declared Long.class truncate the basket's value to a whole number, so
     * with side rollup on they take the Long branch of SIDE_ROLLUP.
     */
    public static final BasketAccessMethod OPEN_VALUE = new BasketAccessMethod("OpenMV", "basket.getOpenMV()", Long.class, 2, PREFERRED_SIDE_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            // The (long) cast drops the fraction toward zero. For example, 1234.9 becomes 1234 and
            // −5.7 becomes −5.
            return new Long((long) ((Basket) row).getOpenMV());
        }

    };
    public static final BasketAccessMethod EXECUTED_SHARES = new BasketAccessMethod("ExecShs", "basket.getExecQuantity()", Number.class, Quant.getColumnSpecs(),PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return Quant.getDisplayQuantity(((Basket) row).getExecQuantity());
        }

    };
    /**
     * Unlike most value columns here, this one keeps the fraction and returns a Double, so a side
     * rollup sums it in the Double branch.
     */
    public static final BasketAccessMethod EXECUTED_VALUE = new BasketAccessMethod("ExecVal", "basket.getExecMV()", Double.class, 2,PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return new Double(((Basket) row).getExecMV());
        }

    };
    /**
     * Executed strike value, truncated to a long before display and rollup in the same way as
     * OPEN_VALUE.
     */
    public static final BasketAccessMethod EXECUTED_STRIKE_VALUE = new BasketAccessMethod("ExecStrkVal", "basket.getExecStrikeValue()", Long.class, 2, PREFERRED_SIDE_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getExecStrikeValue());
        }

    };
    public static final BasketAccessMethod LEAVES_SHARES = new BasketAccessMethod("LvsShs", "basket.getLeavesQuantity()", Number.class, Quant.getColumnSpecs(),PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return Quant.getDisplayQuantity(((Basket) row).getLeavesQuantity());
        }

    };
    public static final BasketAccessMethod LEAVES_VALUE = new BasketAccessMethod("LvsMV", "basket.getLeavesMV()", Long.class, 2,PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getLeavesMV());
        }

    };
    public static final BasketAccessMethod SENT_SHARES = new BasketAccessMethod("SentShs", "basket.getSentQuantity()", Number.class, Quant.getColumnSpecs(),PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return Quant.getDisplayQuantity(((Basket) row).getSentQuantity());
        }

    };
    public static final BasketAccessMethod SENT_MARKET_VALUE = new BasketAccessMethod("SentMV", "basket.getGenMV()", Long.class, 2,PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getGenMV());
        }

    };
    public static final BasketAccessMethod EXPECTED_VALUE = new BasketAccessMethod("ExpVal", "basket.getExpectedMV()", Long.class, 2,PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getExpectedMV());
        }
    };
    public static final BasketAccessMethod STRIKE_VALUE = new BasketAccessMethod("StrkVal", "basket.getStrikeValue()", Long.class, 2,PREFERRED_SIDE_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getStrikeValue());
        }

    };
    /**
     * Profit columns always use the default rollup, even when the side property is on, so a
     * basket's side never flips their sign in a group.
     */
    public static final BasketAccessMethod REALIZED_PROFIT = new BasketAccessMethod("RealP&L", "basket.getRealPL()", Long.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getRealPL());
        }

    };
    public static final BasketAccessMethod UNREALIZED_PROFIT = new BasketAccessMethod("UnrealP&L", "basket.getUnrealPL()", Long.class, 2,AbstractAccessMethod.DEFAULT_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getUnrealPL());
        }

    };
    /**
     * Executed percentage over total quantity. It follows the same structure and edge cases as
     * PERCENT_SENT, with executed quantity as the numerator.
     */
    public static final BasketAccessMethod PERCENT_EXECUTED = new BasketAccessMethod("% Exec","basket.getPctExec()",Double.class,1,new IRollup(){
        @Override
        public Object rollup(RollupIterator values, RollupIterator rows, int height, int depth) {
            double totalShares = 0,execShares = 0,finalNumber;
            while (rows.hasNext())
            {
                Basket b=(Basket)rows.next();
                totalShares += b.getTotalQuantity();
                execShares += b.getExecQuantity();
            }
            if(totalShares == 0)
                return DOUBLE_ZERO;
            // Returns 100 only when executed and total quantities are exactly equal.
            if(totalShares == execShares)
                return DOUBLE_100;
            // For example, 7,500 executed out of 10,000 total gives 75.0.
            finalNumber = (execShares*100)/totalShares;
            if (finalNumber >= 99.99)
                finalNumber = 99.99;
            return finalNumber;
        }
    }) {
        @Override
        public Object getValue(Object row) {
            double finalNumber = 0;
            finalNumber = ((Basket)row).getPctExec();
            if (finalNumber >= 99.99 && finalNumber < 100)
                finalNumber = 99.99;
            return finalNumber;
        }

    };
    /**
     * Executed percentage of what was sent. Here the denominator is the sent quantity, not the
     * total.
     */
    public static final BasketAccessMethod PERCENT_EXECUTED_SENT = new BasketAccessMethod("% Exec/Sent","basket.getPctExecOfSent()",Double.class,1,new IRollup(){
        @Override
        public Object rollup(RollupIterator values, RollupIterator rows, int height, int depth) {
            double sentShares = 0, execShares = 0, finalNumber;
            while (rows.hasNext()) {
                Basket b = (Basket) rows.next();
                sentShares += b.getSentQuantity();
                execShares += b.getExecQuantity();
            }
            // If nothing in the group was sent, it reports 0 even when executed quantity is
            // nonzero, which avoids dividing by zero.
            if (sentShares == 0)
                return DOUBLE_ZERO;
            if (sentShares == execShares)
                return DOUBLE_100;
            // For example, 900 executed out of 1,200 sent gives 75.0, and any result at or above
            // 99.99 is then reported as 99.99.
            finalNumber = (execShares * 100) / sentShares;
            if (finalNumber >= 99.99)
                finalNumber = 99.99;
            return finalNumber;
        }
    }) {  @Override
    public Object getValue(Object row) {
        // Row-level clamp, identical in form to the other percentage columns.
        double finalNumber = 0;
        finalNumber = ((Basket)row).getPctExecOfSent();
        if (finalNumber >= 99.99 && finalNumber < 100)
            finalNumber = 99.99;
        return finalNumber;
    }

    };
    /**
     * Prior-day close market value, truncated to a long and rolled up with the preferred rollup.
     */
    public static final BasketAccessMethod PRIOR_CLOSE_VALUE = new BasketAccessMethod("PDCMV", "basket.getPriorDaysCloseMV()", Long.class, 2, PREFERRED_SIDE_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getPriorDaysCloseMV());
        }

    };
    public static final BasketAccessMethod RELATED_INDEX = new BasketAccessMethod("RelIndex", "basket.getRelatedIndex()", String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return ((Basket) row).getRelatedIndex();
        }

    };
    /**
     * Counts the basket's waves by calling size on getWaves(), so the basket must return a
     * non-null collection.
     */
    public static final BasketAccessMethod NUMBER_OF_WAVES = new BasketAccessMethod("#Waves", "basket.getWaves().size()", Integer.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return ((Basket) row).getWaves().size();
        }

    };
    /**
     * Action column. Its value is the row basket wrapped in a one-element list, so BASKET_ROLLUP
     * can join a group's lists into a single list of every basket under the group.
     */
    public static final BasketAccessMethod QUICK_CANCEL = new BasketAccessMethod("Quick_Cancel", "", List.class, 0, true, BasketMethods.BASKET_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            // A new fixed-size list is built on each read. For example, grouping three baskets
            // gives the group cell a three-element list.
            return Arrays.asList(new Basket[]{(Basket) row});
        }

        // Left empty, so an edit to this column changes nothing on the basket.
        @Override
        public void setValue(Object row, Object value) throws Exception {
        }

        // Returning false marks this column's value as not displayable data, unlike the value
        // columns.
        @Override
        public boolean returnsUsableData() {
            return false;
        }
    };
    /**
     * Same shape as QUICK_CANCEL: a single-basket list per row, a list of all baskets per group,
     * and no effect on setValue.
     */
    public static final BasketAccessMethod QUICK_CREATE_WAVE = new BasketAccessMethod("Quick_Create_Wave", "", List.class, 0, true, BasketMethods.BASKET_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return Arrays.asList(new Basket[]{(Basket) row});
        }

        @Override
        public void setValue(Object row, Object value) {
        }

        @Override
        public boolean returnsUsableData() {
            return false;
        }
    };
    /**
     * Editable hold flag. Reads and writes go through displayExecutor instead of touching the
     * basket directly.
     */
    public static final BasketAccessMethod HOLD = new BasketAccessMethod("Hold", "basket.isActionHeld()", Boolean.class, 0, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(Object inRow) {
            Basket basket = ((Basket) inRow);
            // Passes the basket's current held state, boxed as Boolean.TRUE or Boolean.FALSE, to
            // displayExecutor.getValue together with this column.
            return displayExecutor.getValue(basket, this, (basket.getActionHeld() ? Boolean.TRUE : Boolean.FALSE));
        }

        // Sends a hold or release edit only when it would change the basket's state. The new value
        // must be a Boolean, because a null or another type fails at the cast or unboxing before
        // any check runs.
        @Override
        public void setValue(Object inRow, Object inValue) {
            final Basket basket = (Basket) inRow;
            final boolean hold = ((Boolean) inValue).booleanValue();
            boolean allowEdit = true;
            // Baskets whose ID starts with "ARC_" are never edited, whatever value is requested.
            if (basket.getID().startsWith("ARC_")) {
                allowEdit = false;
            } else {
                // Holding a basket that is already held, or releasing one that is not held, is
                // skipped, so a repeated click sends no command.
                if (hold) {
                    if (basket.getActionHeld())
                        allowEdit = false;
                } else {
                    if (!basket.getActionHeld())
                        allowEdit = false;
                }
            }
            // When editing is allowed, the edit runs as a Command passed to
            // displayExecutor.execute along with the row, this column and the requested value.
            if (allowEdit) {
                displayExecutor.execute(new Command() {
                    @Override
                    public void execute() throws Throwable {
                        // Builds an EditBasket that carries only the hold flag and applies it with
                        // basket.edit. The catch rethrows the same Throwable, so the caller sees
                        // any failure unchanged.
                        try {
                            EditBasket eb = new EditBasket();
                            eb.setHold((Boolean) inValue);
                            basket.edit(eb);
                        }
                        catch (Throwable t) {
                            throw t;
                        }
                    }
                }, inRow, this, inValue);
            }
        }
    };
    /**
     * Load date and time are shown as the strings the basket returns, with the default rollup.
     */
    public static final BasketAccessMethod DATE_LOADED = new BasketAccessMethod("DateLoaded","basket.getDateLoaded()",String.class,0,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return ((Basket)o).getDateLoaded(); }};
    public static final BasketAccessMethod TIME_LOADED = new BasketAccessMethod("TimeLoaded","basket.getTimeLoaded()",String.class,0,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return ((Basket)o).getTimeLoaded(); }};
    /**
     * Marks a basket whose symbols include one with a zero quote. It has no getter expression, so
     * the text argument is null.
     */
    public static final BasketAccessMethod ZERO = new BasketAccessMethod("Zero",null,String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
        @Override
        public Object getValue(Object row) {
            Vector symbols;
            symbols = ((Basket) row).getStatusSymbols();
            // Scans the basket's status symbols in order and stops at the first whose quote
            // isZero(), returning "*". Each element must be a BasketSymbolStatus with a non-null
            // quote.
            for (int i = 0; i < symbols.size(); i++) {
                if (((BasketSymbolStatus) symbols.get(i)).getQuote().isZero()) {
                    return "*";
                }
            }

            // A basket with no symbols, or with no zero quotes, shows an empty string.
            return "";
        }

    };
    /**
     * Status text comes straight from getStatusString and is grouped with ALL_EQUAL_STRINGS.
     */
    public static final BasketAccessMethod STATUS = new BasketAccessMethod("Status","basket.getStatusString()",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {public Object getValue(Object o){ return ((Basket)o).getStatusString(); }};
    /**
     * Uses the basket's weighting index as a position in Fields.WEIGHTING. An index outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static final BasketAccessMethod INDEX_TYPE = new BasketAccessMethod("IndexType","Fields.WEIGHTING[basket.getWeightingIndex()]",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {public Object getValue(Object o){ return Fields.WEIGHTING[((Basket)o).getWeightingIndex()]; }};
    public static final BasketAccessMethod INDEX_NAME = new BasketAccessMethod("IndexName","basket.getIndexSymbol()",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {public Object getValue(Object o){ return ((Basket)o).getIndexSymbol(); }};
    /**
     * From here on the index-basket columns read buy, sell and net figures directly from basket
     * getters. Count columns return Double or Integer as declared and mostly use the default
     * rollup.
     */
    public static final BasketAccessMethod NUMBER_OF_BUY_BASKETS = new BasketAccessMethod("#BBaskets","basket.getBuyBaskets()",Double.class,1,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getBuyBaskets()); }};
    public static final BasketAccessMethod NUMBER_OF_BUY_DELTAS = new BasketAccessMethod("#BDeltas","basket.getBuyDeltas()",Integer.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return ((Basket)o).getBuyDeltas(); }};
    /**
     * Index-price and quote columns use NO_ROLLUP from ClientConstants.GroupedTableModel instead
     * of summing, unlike the count and value columns around them.
     */
    public static final BasketAccessMethod BUY_AVERAGE_INDEX_PRICE = new BasketAccessMethod("BAvgIndxPrx","basket.getBuyAvgIndexPrice()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getBuyAvgIndexPrice()); }};
    /**
     * Bought-share count. It is shown through Quant.getDisplayQuantity like the share columns, but
     * keeps the default rollup even when side rollup is on.
     */
    public static final BasketAccessMethod BUY_SHARES_EXECUTED = new BasketAccessMethod("#ShsBot", "basket.getBuyExecQuantity()", Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return Quant.getDisplayQuantity(((Basket) row).getBuyExecQuantity());
        }

    };
    /**
     * Buy, sell and net value columns here keep the full double, with no truncation to long.
     */
    public static final BasketAccessMethod BUY_EXPECTED_VALUE = new BasketAccessMethod("BExpVal","basket.getBuyExpectedValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getBuyExpectedValue()); }};
    public static final BasketAccessMethod BUY_EXECUTED_VALUE = new BasketAccessMethod("BExecVal","basket.getBuyExecutedValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getBuyExecutedValue()); }};
    public static final BasketAccessMethod BUY_LEAVES_NAMES = new BasketAccessMethod("BLvsNames","basket.getBuyLeavesNames()",Integer.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return ((Basket)o).getBuyLeavesNames(); }};
    public static final BasketAccessMethod BUY_LEAVES_SHARES = new BasketAccessMethod("BLvsShs","basket.getBuyLeavesQuantity()",Number.class,Quant.getColumnSpecs(),AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return Quant.getDisplayQuantity(((Basket)o).getBuyLeavesQuantity()); }};
    public static final BasketAccessMethod BUY_LEAVES_VALUE = new BasketAccessMethod("BLvsVal","basket.getBuyLeavesValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getBuyLeavesValue()); }};
    public static final BasketAccessMethod NUMBER_OF_SELL_BASKETS = new BasketAccessMethod("#SBaskets","basket.getSellBaskets()",Double.class,1,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getSellBaskets()); }};
    public static final BasketAccessMethod NUMBER_OF_SELL_DELTAS = new BasketAccessMethod("#SDeltas","basket.getSellDeltas()",Integer.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return ((Basket)o).getSellDeltas(); }};
    public static final BasketAccessMethod SELL_AVERAGE_INDEX_PRICE = new BasketAccessMethod("SAvgIndexPrx","basket.getSellAvgIndexPrice()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getSellAvgIndexPrice()); }};
    public static final BasketAccessMethod SELL_SHARES_EXECUTED = new BasketAccessMethod("#ShsSld","basket.getSellExecQuantity()",Number.class,Quant.getColumnSpecs(),AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return Quant.getDisplayQuantity(((Basket)o).getSellExecQuantity()); }};
    public static final BasketAccessMethod SELL_EXPECTED_VALUE = new BasketAccessMethod("SExpVal","basket.getSellExpectedValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getSellExpectedValue()); }};
    public static final BasketAccessMethod SELL_EXECUTED_VALUE = new BasketAccessMethod("SExecVal","basket.getSellExecutedValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getSellExecutedValue()); }};
    public static final BasketAccessMethod SELL_LEAVES_NAMES = new BasketAccessMethod("SLvsNames","basket.getSellLeavesNames()",Integer.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return ((Basket)o).getSellLeavesNames(); }};
    public static final BasketAccessMethod SELL_LEAVES_SHARES = new BasketAccessMethod("SLvsShs","basket.getSellLeavesQuantity()",Number.class,Quant.getColumnSpecs(),AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return Quant.getDisplayQuantity(((Basket)o).getSellLeavesQuantity()); }};
    public static final BasketAccessMethod SELL_LEAVES_VALUE = new BasketAccessMethod("SLvsVal","basket.getSellLeavesValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getSellLeavesValue()); }};
    public static final BasketAccessMethod NET_BASKETS = new BasketAccessMethod("Net#Baskets","basket.getNetBaskets()",Double.class,1,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNetBaskets()); }};
    public static final BasketAccessMethod NET_DELTAS = new BasketAccessMethod("Net#Deltas","basket.getNetDeltas()",Integer.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return ((Basket)o).getNetDeltas(); }};
    public static final BasketAccessMethod NET_AVERAGE_INDEX_PRICE = new BasketAccessMethod("NetAvgIndexPrx","basket.getNetAvgIndexPrice()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNetAvgIndexPrice()); }};
    public static final BasketAccessMethod NET_EXPECTED_VALUE = new BasketAccessMethod("NetExpVal","basket.getNetExpectedValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNetExpectedValue()); }};
    public static final BasketAccessMethod NET_EXECUTED_VALUE = new BasketAccessMethod("NetExecVal","basket.getNetExecutedValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNetExecutedValue()); }};
    public static final BasketAccessMethod NET_LEAVES_NAMES = new BasketAccessMethod("NetLvsNames","basket.getNetLeavesNames()",Integer.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return ((Basket)o).getNetLeavesNames(); }};
    public static final BasketAccessMethod NET_LEAVES_SHARES = new BasketAccessMethod("NetLvsShs","basket.getNetLeavesQuantity()",Number.class,Quant.getColumnSpecs(),AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return Quant.getDisplayQuantity(((Basket)o).getNetLeavesQuantity()); }};
    public static final BasketAccessMethod NET_LEAVES_VALUE = new BasketAccessMethod("NetLvsVal","basket.getNetLeavesValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNetLeavesValue()); }};
    /**
     * Residual share and value columns for each side. Share counts are declared Double with 1 as
     * the integer argument, and values with 2.
     */
    public static final BasketAccessMethod BUY_RESIDUAL_SHARES = new BasketAccessMethod("BResShs","basket.getBuyResidualSh()",Double.class,1,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getBuyResidualSh()); }};
    public static final BasketAccessMethod BUY_RESIDUAL_VALUE = new BasketAccessMethod("BResVal","basket.getBuyResidualValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getBuyResidualValue()); }};
    public static final BasketAccessMethod SELL_RESIDUAL_SHARES = new BasketAccessMethod("SResShs","basket.getSellResidualSh()",Double.class,1,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getSellResidualSh()); }};
    public static final BasketAccessMethod SELL_RESIDUAL_VALUE = new BasketAccessMethod("SResVal","basket.getSellResidualValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getSellResidualValue()); }};
    public static final BasketAccessMethod NET_RESIDUAL_SHARES = new BasketAccessMethod("NetResShs","basket.getNetResidualSh()",Double.class,1,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNetResidualSh()); }};
    public static final BasketAccessMethod NET_RESIDUAL_VALUE = new BasketAccessMethod("NetResVal","basket.getNetResidualValue()",Double.class,2,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNetResidualValue()); }};
    /**
     * Index impact value, returned as a Double and rolled up with the default rollup.
     */
    public static final BasketAccessMethod IMPACT = new BasketAccessMethod("Impact", "basket.getIndexImpactValue()", Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return new Double(((Basket) row).getIndexImpactValue());
        }

    };
    /**
     * The related index symbol reads the same getter as RELATED_INDEX but uses ALL_EQUAL_STRINGS
     * instead of the default rollup.
     */
    public static final BasketAccessMethod RELATED_INDEX_SYMBOL = new BasketAccessMethod("RelIndexSymbol","basket.getRelatedIndex()",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {public Object getValue(Object o){ return ((Basket)o).getRelatedIndex(); }};
    public static final BasketAccessMethod RELATED_FUTURE_SYMBOL = new BasketAccessMethod("RelFutureSymbol","basket.getCommoditySymbol()",String.class,0,ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {public Object getValue(Object o){ return ((Basket)o).getCommoditySymbol(); }};
    public static final BasketAccessMethod RELATED_INDEX_LEVEL = new BasketAccessMethod("RelIndexLevel","basket.getRelatedIndexLevel()",Double.class,3,AbstractAccessMethod.DEFAULT_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getRelatedIndexLevel()); }};
    /**
     * Calculated index quotes, index quotes and future quotes each use NO_ROLLUP and return the
     * basket's value boxed as Double.
     */
    public static final BasketAccessMethod CALCULATED_INDEX_BID = new BasketAccessMethod("CalIndxBid","basket.getCalculatedIndexBid()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getCalculatedIndexBid()); }};
    public static final BasketAccessMethod CALCULATED_INDEX_ASK = new BasketAccessMethod("CalIndxAsk","basket.getCalculatedIndexAsk()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getCalculatedIndexAsk()); }};
    public static final BasketAccessMethod CALCULATED_INDEX_LAST = new BasketAccessMethod("CalIndxLast","basket.getCalculatedIndexLast()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getCalculatedIndexLast()); }};
    public static final BasketAccessMethod CALCULATED_INDEX_PRIOR_CLOSE = new BasketAccessMethod("CalIndxPDC","basket.getCalculatedIndexPriorClose()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getCalculatedIndexPriorClose()); }};
    public static final BasketAccessMethod INDEX_LAST = new BasketAccessMethod("IndexLast","basket.getIndexLast()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getIndexLast()); }};
    public static final BasketAccessMethod INDEX_PRIOR_CLOSE = new BasketAccessMethod("IndexPDC","basket.getIndexPriorClose()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getIndexPriorClose()); }};
    public static final BasketAccessMethod FUTURE_BID = new BasketAccessMethod("FutBid","basket.getFutureBid()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getFutureBid()); }};
    public static final BasketAccessMethod FUTURE_ASK = new BasketAccessMethod("FutAsk","basket.getFutureAsk()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getFutureAsk()); }};
    public static final BasketAccessMethod FUTURE_LAST = new BasketAccessMethod("FutLast","basket.getFutureLast()",Double.class,3,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getFutureLast()); }};
    public static final BasketAccessMethod FUTURE_ASK_SIZE = new BasketAccessMethod("FutAskSize","basket.getFutureAskSize()",Integer.class,2,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getFutureAskSize()); }};
    public static final BasketAccessMethod FUTURE_BID_SIZE = new BasketAccessMethod("FutBidSize","basket.getFutureBidSize()",Integer.class,2,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getFutureBidSize()); }};
    public static final BasketAccessMethod SHARES_PER_BASKET = new BasketAccessMethod("#Shs/Basket","basket.getNoOfSharesPerBasket()",Double.class,1,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNoOfSharesPerBasket()); }};
    public static final BasketAccessMethod SHARES_PER_DELTA = new BasketAccessMethod("#Shs/Delta","basket.getNoOfSharesPerDelta()",Double.class,1,ClientConstants.GroupedTableModel.NO_ROLLUP) {public Object getValue(Object o){ return new Double(((Basket)o).getNoOfSharesPerDelta()); }};
    /**
     * Editable fair value. Like HOLD, it reads and writes through displayExecutor.
     */
    public static final BasketAccessMethod FAIR_VALUE = new BasketAccessMethod("FairVal","basket.getFairValue()",Double.class,1,true,ClientConstants.GroupedTableModel.NO_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            // Passes the basket's current fair value, boxed as Double, to displayExecutor.getValue
            // with this column.
            return displayExecutor.getValue(row, this, new Double(((Basket) row).getFairValue()));
        }
        // Unlike HOLD, this always submits an edit, with no check against the current value.
        @Override
        public void setValue(final Object inRow, final Object inValue) {
            // Both parameters are final so the Command can read them later. The cast to Double
            // happens when the command executes, not here, so a wrong value type fails at that
            // point.
            displayExecutor.execute(new Command() {
                @Override
                public void execute() throws Throwable {
                    EditBasket eb = new EditBasket();
                    // The EditBasket carries only the new fair value, and edit applies it to the
                    // row basket.
                    eb.setFairValue((Double) inValue);
                    ((Basket) inRow).edit(eb);
                }
            }, inRow, this, inValue);
        }
    };
    /**
     * Index-level profit columns truncate to a long and use the default rollup, matching
     * REALIZED_PROFIT and UNREALIZED_PROFIT.
     */
    public static final BasketAccessMethod INDEX_REALIZED_PROFIT = new BasketAccessMethod("IndexRealP&L", "basket.getIndexRealPL()", Long.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
        @Override
        public Object getValue(Object row) {
            return new Long((long) ((Basket) row).getIndexRealPL());
        }

    };
    public static final BasketAccessMethod INDEX_UNREALIZED_PROFIT = new BasketAccessMethod("IndexUnrealP&L", "basket.getIndexUnrealPL()", Long.class, 2,AbstractAccessMethod.DEFAULT_ROLLUP ) {
        @Override
        public Object getValue(Object row) {
            return  new Long((long)((Basket)row).getIndexUnrealPL());
        }

    };
    /**
     * Columns for tradeable baskets, registered under IPTSData.BASKET. Array order is the order
     * handed to registration. The array must stay below every constant it lists, because a
     * constant declared later would still be null here.
     */
    public static final BasketAccessMethod[] BASKET_COLUMNS = new BasketAccessMethod[]{
            DATE_LOADED,
            TIME_LOADED,
            BASK_ID,
            CUSTOMER,
            ACCOUNT,
            STRATEGY,
            SIDE,
            NUMBER_OF_NAMES,
            TOTAL_SHARES,
            PERCENT_SENT,
            SENT_SHARES,
            PERCENT_EXECUTED,
            EXECUTED_SHARES,
            STATUS,
            QUICK_CREATE_WAVE,
            QUICK_CANCEL,
            PERCENT_COMMITTED,
            LEAVES_SHARES,            
            OPEN_SHARES,
            OPEN_VALUE,
            EXECUTED_VALUE,
            EXECUTED_STRIKE_VALUE,
            LEAVES_VALUE,
            SENT_MARKET_VALUE,
            EXPECTED_VALUE,            
            STRIKE_VALUE,            
            REALIZED_PROFIT,
            UNREALIZED_PROFIT,
            PERCENT_EXECUTED_SENT,
            PRIOR_CLOSE_VALUE,
            RELATED_INDEX,
            NUMBER_OF_WAVES,
            HOLD,
            ZERO
    };

    /**
     * Columns for index baskets, registered under IPTSData.INDEXBASKET. CUSTOMER, ACCOUNT,
     * STRATEGY, HOLD and STATUS are the same instances used in BASKET_COLUMNS.
     */
    public static final BasketAccessMethod[] INDEX_BASKET_COLUMNS = new BasketAccessMethod[]{
            ID,
            INDEX_TYPE,
            INDEX_NAME,
            CUSTOMER,
            ACCOUNT,
            STRATEGY,
            NUMBER_OF_BUY_BASKETS,
            NUMBER_OF_BUY_DELTAS,
            BUY_AVERAGE_INDEX_PRICE,
            BUY_SHARES_EXECUTED,
            BUY_EXPECTED_VALUE,
            BUY_EXECUTED_VALUE,
            BUY_LEAVES_NAMES,
            BUY_LEAVES_SHARES,
            BUY_LEAVES_VALUE,
            NUMBER_OF_SELL_BASKETS,
            NUMBER_OF_SELL_DELTAS,
            SELL_AVERAGE_INDEX_PRICE,
            SELL_SHARES_EXECUTED,
            SELL_EXPECTED_VALUE,
            SELL_EXECUTED_VALUE,
            SELL_LEAVES_NAMES,
            SELL_LEAVES_SHARES,
            SELL_LEAVES_VALUE,
            NET_BASKETS,
            NET_DELTAS,
            NET_AVERAGE_INDEX_PRICE,
            NET_EXPECTED_VALUE,
            NET_EXECUTED_VALUE,
            NET_LEAVES_NAMES,
            NET_LEAVES_SHARES,
            NET_LEAVES_VALUE,
            BUY_RESIDUAL_SHARES,
            BUY_RESIDUAL_VALUE,
            SELL_RESIDUAL_SHARES,
            SELL_RESIDUAL_VALUE,
            NET_RESIDUAL_SHARES,
            NET_RESIDUAL_VALUE,
            IMPACT,
            RELATED_INDEX_SYMBOL,
            RELATED_FUTURE_SYMBOL,          
            RELATED_INDEX_LEVEL,
            CALCULATED_INDEX_BID,
            CALCULATED_INDEX_ASK,
            CALCULATED_INDEX_LAST,      
            CALCULATED_INDEX_PRIOR_CLOSE,
            INDEX_LAST,
            INDEX_PRIOR_CLOSE,
            FUTURE_BID,
            FUTURE_ASK,
            FUTURE_LAST,
            FUTURE_ASK_SIZE,
            FUTURE_BID_SIZE,
            SHARES_PER_BASKET,
            SHARES_PER_DELTA,            
            FAIR_VALUE,
            HOLD,            
            INDEX_REALIZED_PROFIT,
            INDEX_UNREALIZED_PROFIT,
            STATUS
    };

    static{
        // Copies each array into a new ArrayList, so the list handed to registration is a separate
        // object from the public array, and later changes to one do not reach the other.
        List tradeableMethods = new ArrayList(Arrays.asList(BASKET_COLUMNS));
        List indexMethods = new ArrayList(Arrays.asList(INDEX_BASKET_COLUMNS));
        // Registration happens once, when the class initializes, so only columns listed in the two
        // arrays at that time are registered.
        AccessMethodUtilities.registerMethods(IPTSData.BASKET, tradeableMethods);
        AccessMethodUtilities.registerMethods(IPTSData.INDEXBASKET, indexMethods);
    }
}
