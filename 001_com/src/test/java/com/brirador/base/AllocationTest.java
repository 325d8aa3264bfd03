package com.brirador.base;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Properties;

import org.junit.Test;

import com.brirador.utils.properties.PropertyFile;

/**
 * A FIX allocation (35=J) as received: header fields and the allocation accounts of its 78 group,
 * laid out by the message spec of the session (the static FIX data when no config store has one).
 */
public class AllocationTest {

    @Test
    public void fixAllocationIsReadWithItsAccounts() {
        PropertyFile.getInstance().init(new Properties());
        String raw = ("8=FIX.4.2|35=J|49=BUYSIDE|56=BROKER|70=AL1|71=0|54=1|55=IBM|53=500|6=50.25|75=20240102|"
                + "78=2|79=ACC1|80=300|79=ACC2|80=200|10=000|").replace('|', '\u0001');
        Allocation allocation = new Allocation(raw, "\u0001", true);
        assertEquals("AL1", allocation.getAllocID());
        assertEquals("IBM", allocation.getSymbol());
        assertEquals("1", allocation.getSide());
        assertEquals(500, allocation.getTotalQuantity(), 0);
        assertEquals(50.25, allocation.getAvgPx(), 0);
        assertEquals(2, allocation.getNoAllocs());
        List<FixAllocationAccount> accounts = allocation.getAccountInfos();
        assertEquals("ACC1", accounts.get(0).getAllocAccount());
        assertEquals(300, accounts.get(0).getAllocQuantity(), 0);
        assertEquals("ACC2", accounts.get(1).getAllocAccount());
        assertEquals(200, accounts.get(1).getAllocQuantity(), 0);
    }

    @Test
    public void accountsAddedOneByOneGiveTheQuantityWeightedAveragePrice() {
        PropertyFile.getInstance().init(new Properties());
        ExtendedAllocation allocation = new ExtendedAllocation("B1", "IBM", "1");
        ExtendedAllocationAccount first = new ExtendedAllocationAccount("ACC1", 100.0);
        first.setAvgPx(10);
        allocation.addAccount(first, true);
        ExtendedAllocationAccount second = new ExtendedAllocationAccount("ACC2", 300.0);
        second.setAvgPx(20);
        allocation.addAccount(second, true);
        assertEquals(400, allocation.getAllocatedQuantity(), 0);
        assertEquals(17.5, allocation.getAllocatedSharesAvgPx(), 1e-9);
    }
}
