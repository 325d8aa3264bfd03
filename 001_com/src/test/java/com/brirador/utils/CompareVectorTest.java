/*
 * Sorts one-cell Vector rows with CompareVector on index 0 and checks that the null cell sorts
 * first and the numbers follow in ascending order.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class CompareVectorTest {

    static Vector row(Integer value) {
        Vector row = new Vector();
        row.add(value);
        return row;
    }

    @Test
    public void anEmptyCellSortsFirstAndTheValuesStayInOrder() {
        List rows = new ArrayList();
        rows.add(row(2));
        rows.add(row(null));
        rows.add(row(1));
        // The expected string fixes the order produced with these arguments: null, then 1, then 2.
        Collections.sort(rows, new CompareVector(Boolean.TRUE, null, 0));
        assertEquals("[[null], [1], [2]]", rows.toString());
    }
}
