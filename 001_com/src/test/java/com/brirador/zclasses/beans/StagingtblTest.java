/*
 * Checks that a cloned Stagingtbl row keeps its own total shares: setting 40 on the copy leaves
 * the original at 100.
 */
package com.brirador.zclasses.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StagingtblTest {

    @Test
    public void settingTotalSharesOnACloneLeavesTheOriginalAlone() {
        // setTotalshares returns the row, so the value can be set while the row is built.
        Stagingtbl row = new Stagingtbl().setTotalshares(100);
        Stagingtbl copy = (Stagingtbl) row.clone();
        copy.setTotalshares(40);
        assertEquals(100, row.getTotalshares(), 0.0);
        assertEquals(40, copy.getTotalshares(), 0.0);
    }
}
