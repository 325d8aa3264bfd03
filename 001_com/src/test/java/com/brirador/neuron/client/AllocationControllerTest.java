/*
 * Drives AllocationController's static helpers, which return null or -1 on bad input and leave the
 * reasons in a list read back with getErrors. Each call replaces that list. After a successful
 * conversion it is null, and after a failure it holds only that call's messages.
 */
package com.brirador.neuron.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import com.brirador.base.Allocation;

/** What the allocation screen checks and computes before an allocation account is stored. */
public class AllocationControllerTest {

    static Allocation allocationOf(double total) {
        Allocation a = new Allocation();
        a.setTotalQuantity(total);
        return a;
    }

    @Test
    public void everyBadFieldIsReportedAtOnce() {
        // Every check runs even after the first failure, and the messages come back in field
        // order.
        assertNull(AllocationController.createAllocationAccount(allocationOf(400), null, " ", "0", "abc", "-1", "101"));
        assertEquals(Arrays.asList("Account not specified.", "Quantity must be greater than zero.", "Price is not a valid value.",
                "Commission must be greater than zero.", "Percent must be inclusively between 0 and 100."),
                AllocationController.getErrors());
    }

    @Test
    public void percentAndSharesConvertAgainstTheTotal() {
        Allocation a = allocationOf(400);
        // 100 of a total of 400 is 25 percent, with the spaces trimmed; 12.5 percent of 1000 is
        // 125 shares.
        assertEquals(25, AllocationController.computePercentFromShares(a, " 100 "), 1e-9);
        assertNull(AllocationController.getErrors());
        assertEquals(125, AllocationController.computeSharesFromPercent(allocationOf(1000), "12.5"));
        assertEquals(-1, AllocationController.computePercentFromShares(a, "lots"), 0);
        assertEquals(Arrays.asList("Quantity is not a valid value."), AllocationController.getErrors());
        // 150 is outside 0 to 100, so no quantity is computed.
        assertEquals(-1, AllocationController.computeQunatityFromPercent(a, "150"), 0);
        assertEquals(Arrays.asList("Percent must be inclusively between 0 and 100."), AllocationController.getErrors());
        // A zero total would divide by zero, so it is reported as an error instead.
        assertEquals(-1, AllocationController.computePercentFromShares(allocationOf(0), "10"), 0);
        assertEquals(Arrays.asList("Total Quantity is zero."), AllocationController.getErrors());
    }
}
