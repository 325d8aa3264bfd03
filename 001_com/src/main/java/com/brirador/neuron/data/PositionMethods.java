/*
 * Defines the columns of a position table as PositionAccessMethod constants, each reading one
 * field from a row object cast to Position. Each column returns the field as a String, boxes it,
 * or converts it through Quant.getDisplayQuantity. The opening-position columns also accept edits,
 * and route both reads and writes through the inherited displayExecutor instead of touching the
 * Position directly. Rollups collapse many rows into one value: most columns use the default,
 * while the two average-price columns compute a mean weighted by executed quantity. The static
 * block runs after every constant is built and registers the full list under IPTSData.POSITION.
 */
package com.brirador.neuron.data;

import com.brirador.base.IPTSData;
import com.brirador.base.Position;
import com.brirador.base.Quant;
import com.brirador.basketserver.Command;
import com.brirador.neuron.client.IRollup;
import com.brirador.neuron.client.RollupIterator;
import com.aldavio.utils.ClientConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PositionMethods {

    /**
     * Private constructor, because the class only holds static constants and is never
     * instantiated.
     */
    private PositionMethods() {}

    /**
     * Text columns use a format of 0 and pass ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS
     * in the last slot, where numeric columns supply a rollup.
     */
    public static final PositionAccessMethod CUSTOMER =
            new PositionAccessMethod(
                    "Cust",
                    "position.getCustomer()",
                    String.class,
                    0,
                    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
                // Every getValue here casts without a check, so a row object that is not a
                // Position throws ClassCastException.
                public Object getValue(Object o) {
                    return ((Position)o).getCustomer();
                }
    };

    public static final PositionAccessMethod ACCOUNT =
            new PositionAccessMethod(
                    "A/C",
                    "position.getAccount()",
                    String.class,
                    0,
                    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
                public Object getValue(Object o) {
                    return ((Position)o).getAccount();
                }
    };

    public static final PositionAccessMethod STRATEGY =
            new PositionAccessMethod(
                    "Strat",
                    "position.getStrategy()",
                    String.class,
                    0,
                    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
                public Object getValue(Object o) {
                    return ((Position)o).getStrategy();
                }
    };

    public static final PositionAccessMethod SYMBOL =
            new PositionAccessMethod(
                    "Symbol",
                    "position.getSymbol()",
                    String.class,
                    0,
                    ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
                public Object getValue(Object o) {
                    return ((Position)o).getSymbol();
                }
    };

    /**
     * Unlike the read-only numeric columns, this one passes an extra true before the rollup and
     * overrides setValue.
     */
    public static final PositionAccessMethod OPENING_POS = new PositionAccessMethod("OpenPos", "position.getOpeningPosition()", Double.class, 3, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object o) {
            // The read goes through displayExecutor with the row, this column and the boxed
            // opening position, so the cell shows whatever the executor returns for them, not the
            // getter's value directly.
            return displayExecutor.getValue(o, this, new Double(((Position)o).getOpeningPosition()));
        }
        // The write is not applied here: the mutation is wrapped in a Command and handed to
        // displayExecutor.execute with the row, column and new value. The Position changes only
        // when Command.execute is called, and value must be a Double or the cast fails at that
        // point.
        public void setValue(Object position, Object value) {
            displayExecutor.execute(new Command() {
                // The anonymous Command captures the position and value parameters, so they must
                // stay effectively final for this to compile.
                public void execute() throws Throwable {
                    ((Position)position).setOpeningPos(((Double)value).doubleValue());
                }
            }, position, this, value);
        }
    };

    public static final PositionAccessMethod OPENING_POS_PRICE = new PositionAccessMethod("OpenPosPrx", "position.getOpeningPosPrx()",
        Double.class, 3, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
        public Object getValue(Object o) {
            return displayExecutor.getValue(o, this, new Double(((Position)o).getOpeningPosPrx()));
        }
        // Follows the same read and write pattern as OPENING_POS, applied to the opening price
        // through setOpeningPosPrx.
        public void setValue(Object position, Object value) {
            displayExecutor.execute(new Command() {
                public void execute() throws Throwable {
                    ((Position)position).setOpeningPosPrx(((Double)value).doubleValue());
                }
            }, position, this, value);
        }
    };

    public static final PositionAccessMethod CURRENT_POS =
            new PositionAccessMethod(
                    "CurPos",
                    "position.getCurrentPos()",
                    Double.class,
                    3,
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                // Read-only: there is no setValue override, and the value is boxed straight from
                // getCurrentPosition without going through displayExecutor.
                public Object getValue(Object o) {
                    return new Double(((Position)o).getCurrentPosition());
                }
    };

    /**
     * Quantity columns declare Number.class, take their format from Quant.getColumnSpecs(), and
     * convert the raw quantity with Quant.getDisplayQuantity, so format and conversion for
     * quantities stay in Quant.
     */
    public static final PositionAccessMethod BUY_TARGET =
            new PositionAccessMethod(
                    "BTarget",
                    "position.getBuyTargetQuantity()",
                    Number.class,
                    Quant.getColumnSpecs(),
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return Quant.getDisplayQuantity(((Position)o).getBuyTargetQuantity());
                }
    };

    public static final PositionAccessMethod SELL_TARGET =
            new PositionAccessMethod(
                    "STarget",
                    "position.getSellTargetQuantity()",
                    Number.class,
                    Quant.getColumnSpecs(),
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return Quant.getDisplayQuantity(((Position)o).getSellTargetQuantity());
                }
    };

    public static final PositionAccessMethod BUY_COMMITTED =
            new PositionAccessMethod(
                    "BCommShs",
                    "position.getBuyCommitedQuantity()",
                    Number.class,
                    Quant.getColumnSpecs(),
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return Quant.getDisplayQuantity(((Position)o).getBuyCommitedQuantity());
                }
    };

    public static final PositionAccessMethod SELL_COMMITTED =
            new PositionAccessMethod(
                    "SCommShs",
                    "position.getSellCommitedQuantity()",
                    Number.class,
                    Quant.getColumnSpecs(),
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return Quant.getDisplayQuantity(((Position)o).getSellCommitedQuantity());
                }
    };

    public static final PositionAccessMethod BUY_EXECUTED =
            new PositionAccessMethod(
                    "BExecSh",
                    "position.getBuyExecutedQuantity()",
                    Number.class,
                    Quant.getColumnSpecs(),
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return Quant.getDisplayQuantity(((Position)o).getBuyExecutedQuantity());
                }
    };

    public static final PositionAccessMethod SELL_EXECUTED =
            new PositionAccessMethod(
                    "SExecSh",
                    "position.getSellExecutedQuantity()",
                    Number.class,
                    Quant.getColumnSpecs(),
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return Quant.getDisplayQuantity(((Position)o).getSellExecutedQuantity());
                }
    };

    public static final PositionAccessMethod BUY_AVERAGE_PRICE =
            new PositionAccessMethod(
                    "BAvgPrx",
                    "position.getBuyAvgPrx()",
                    Double.class,
                    3,
                    new IRollup() {
                        // weighted average of the buy prices by executed quantity
                        public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
                            double avgPr = 0;
                            {
                                double sum = 0;
                                long execSh = 0;
                                // Works from the Position row objects rather than the column
                                // values, because the weighting needs each row's executed
                                // quantity. For example, 100 shares at 10.0 and 300 at 12.0 give a
                                // sum of 1000 + 3600 = 4600 over 400 shares, which is 11.5.
                                while (rowObjs.hasNext()) {
                                    Position pos = (Position) rowObjs.next();
                                    // Null row objects are skipped, so they add neither price nor
                                    // quantity.
                                    if (pos == null)
                                        continue;
                                    sum += pos.getBuyAvgPrx() * pos.getBuyExecutedQuantity();
                                    execSh += pos.getBuyExecutedQuantity();
                                }
                                // Guards the division: with no executed shares, from an empty
                                // group or all-zero rows, the result is 0.0 instead of NaN or
                                // infinity.
                                if (execSh > 0)
                                    avgPr = sum / execSh;
                            }
                            return new Double(avgPr);
                        }
                    }) {
                public Object getValue(Object o) {
                    // A single row shows its own average price; the weighting applies only when
                    // rows are rolled up.
                    return new Double(((Position)o).getBuyAvgPrx());
                }
    };

    public static final PositionAccessMethod SELL_AVERAGE_PRICE =
            new PositionAccessMethod(
                    "SAvgPrx",
                    "position.getSellAvgPrx()",
                    Double.class,
                    3,
                    new IRollup() {
                        // weighted average of the sell prices by executed quantity
                        public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
                            double avgPr = 0;
                            {
                                double sum = 0;
                                long execSh = 0;
                                // Mirrors the buy rollup, weighting each row's sell average price
                                // by its getSellExecuted value.
                                while (rowObjs.hasNext()) {
                                    Position pos = (Position) rowObjs.next();
                                    if (pos == null)
                                        continue;
                                    sum += pos.getSellAvgPrx() * pos.getSellExecuted();
                                    execSh += pos.getSellExecuted();
                                }
                                // As on the buy side, a total of zero leaves the result at 0.0.
                                if (execSh > 0)
                                    avgPr = sum / execSh;
                            }
                            return new Double(avgPr);
                        }
                    }) {
                public Object getValue(Object o) {
                    return new Double(((Position)o).getSellAvgPrx());
                }
    };

    public static final PositionAccessMethod PROFIT =
            new PositionAccessMethod(
                    "Profit",
                    "position.getProfit()",
                    Double.class,
                    2,
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return new Double(((Position)o).getProfit());
                }
    };

    /**
     * A String column, but it uses the default rollup instead of the string option that the
     * identifier columns use.
     */
    public static final PositionAccessMethod OPENING_POS_UPDATE_TIME =
            new PositionAccessMethod(
                    "OpenPosLastUpdated",
                    "position.getOpeningPosUpdateTime()",
                    String.class,
                    0,
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return ((Position)o).getOpeningPosUpdateTime();
                }
    };

    /**
     * Not in POSITION_COLUMNS; it is appended to the registered list only in the static block.
     */
    public static final PositionAccessMethod CURRENT_POS_PRICE =
            new PositionAccessMethod(
                    "CurPosPrx",
                    "position.getCurrentPosPrx()",
                    Double.class,
                    3,
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return new Double(((Position) o).getCurrentPosPrx());
                }
    };

    /**
     * Also kept out of POSITION_COLUMNS and added only at registration, after CURRENT_POS_PRICE.
     */
    public static final PositionAccessMethod NET_COMMITTED =
            new PositionAccessMethod(
                    "NetCommShs",
                    "position.getNetCommitedQuantity()",
                    Number.class,
                    Quant.getColumnSpecs(),
                    AbstractAccessMethod.DEFAULT_ROLLUP) {
                public Object getValue(Object o) {
                    return Quant.getDisplayQuantity(((Position)o).getNetCommitedQuantity());
                }
    };

    /**
     * Holds 17 of the 19 constants. CURRENT_POS_PRICE and NET_COMMITTED are left out, so code that
     * reads this array sees fewer columns than are registered.
     */
    public static final PositionAccessMethod[] POSITION_COLUMNS =
            {
                    CUSTOMER,
                    ACCOUNT,
                    STRATEGY,
                    SYMBOL,
                    CURRENT_POS,
                    OPENING_POS,
                    OPENING_POS_PRICE,
                    BUY_EXECUTED,
                    BUY_AVERAGE_PRICE,
                    SELL_EXECUTED,
                    SELL_AVERAGE_PRICE,
                    PROFIT,
                    BUY_TARGET,
                    SELL_TARGET,
                    BUY_COMMITTED,
                    SELL_COMMITTED,
                    OPENING_POS_UPDATE_TIME,
            };

    static {
        // register default list of columns
        List columns = new ArrayList(Arrays.asList(POSITION_COLUMNS));
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
        // appending; the two extra columns land after the 17 array entries.
        columns.add(CURRENT_POS_PRICE);
        columns.add(NET_COMMITTED);
        // This block must stay after every constant declaration, because static initializers run
        // in textual order and an earlier block would register null entries.
        AccessMethodUtilities.registerMethods(IPTSData.POSITION, columns);
    }
}
