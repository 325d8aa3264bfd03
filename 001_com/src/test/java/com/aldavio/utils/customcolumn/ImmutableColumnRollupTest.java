/*
 * Checks that ImmutableColumnRollup reduces a custom column over rolled-up rows to one value. Both
 * the rows and the column are dynamic proxies, and rollup feeds the rows through a RollupIterator
 * before calling rollup with null and zero arguments. For text columns, equal values give that
 * value, while any difference or an empty row set gives "*", and a null first value matches only
 * nulls. Number columns give the sum of the rows' double values.
 */
package com.aldavio.utils.customcolumn;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.brirador.base.IPTSData;
import com.brirador.neuron.client.RollupIterator;
import com.brirador.utils.ICustomColumn;

public class ImmutableColumnRollupTest {

    /** A row of PTS data type 1 whose column value is its name. */
    private static IPTSData row(final String value) {
        // Every call except getPTSDataType returns value, toString included, which is how the
        // column proxy reads the row.
        return (IPTSData) Proxy.newProxyInstance(IPTSData.class.getClassLoader(), new Class<?>[] {IPTSData.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return m.getName().equals("getPTSDataType") ? (short) 1 : value;
                    }
                });
    }

    /**
     * A summable generated column: read with the column map it gives the row's value (or its
     * length as a number); read without the map it gives "unmapped".
     */
    private static ICustomColumn column(final boolean number) {
        return (ICustomColumn) Proxy.newProxyInstance(ICustomColumn.class.getClassLoader(),
                new Class<?>[] {ICustomColumn.class}, new InvocationHandler() {
                    // Answers true for isSummable and the given flag for isNumber; any other
                    // method returns null.
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        String name = m.getName();
                        if (name.equals("isSummable")) {
                            return true;
                        } else if (name.equals("isNumber")) {
                            return number;
                        } else if (name.equals("getValue")) {
                            // The two-argument getValue (row and column map) returns the row's
                            // toString, which the row proxy answers with its value. A call without
                            // the map gives "unmapped", so seeing that text would mean the map was
                            // not passed.
                            return args.length == 2 ? args[0].toString() : "unmapped";
                        } else if (name.equals("getDoubleValue")) {
                            // The double value is the length of the row's value, so "cde" gives
                            // 3.0; -100.0 marks a call made without the map.
                            return args.length == 2 ? (double) args[0].toString().length() : -100.0;
                        }
                        return null;
                    }
                });
    }

    private static Object rollup(ICustomColumn column, String... values) {
        final List<IPTSData> rows = new java.util.ArrayList<IPTSData>();
        for (String v : values) {
            rows.add(row(v));
        }
        final Iterator<IPTSData> it = rows.iterator();
        // Only hasNext and next are backed, and current throws, so a rollup that calls current
        // fails the test.
        RollupIterator rowObjs = new RollupIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }
            public Object next() {
                return it.next();
            }
            public Object current() {
                throw new UnsupportedOperationException();
            }
        };
        return new ImmutableColumnRollup(column).rollup(null, rowObjs, 0, 0);
    }

    @Test
    public void rowsThatAgreeRollUpToTheirCommonValue() {
        assertEquals("BUY", rollup(column(false), "BUY", "BUY", "BUY"));
    }

    @Test
    public void rowsThatDifferRollUpToAStar() {
        assertEquals("*", rollup(column(false), "BUY", "SELL"));
        // A rollup over no rows at all also gives "*".
        assertEquals("*", rollup(column(false)));
    }

    @Test
    public void aMissingFirstValueMatchesOnlyMissingValues() {
        // null followed by BUY gives "*", while two nulls give null rather than "*".
        assertEquals("*", rollup(column(false), null, "BUY"));
        assertEquals(null, rollup(column(false), null, null));
    }

    @Test
    public void numberColumnsAreSummedOverAllRows() {
        // The lengths 2 + 3 + 4 sum to 9.0, which is compared exactly.
        assertEquals(9.0, (Double) rollup(column(true), "ab", "cde", "fghi"), 0.0);
    }
}
