/*
 * Checks BasketUtility's share totals and shared-field summaries over a vector of baskets, built
 * by a helper that gives each basket type 1, side 1, customer C and one status per symbol.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;

/** Totals over a selection of baskets, as the basket summary rows show them. */
public class BasketUtilityTest {

    static Basket basket(String id, String account, String[] symbols, double[] quantities) {
        Basket b = new Basket();
        b.setID(id);
        b.setBasketType("1");
        b.setSide("1");
        b.setAccountNO(account);
        b.setCustomerName("C");
        BasketSymbolStatus[] bss = new BasketSymbolStatus[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            bss[i] = new BasketSymbolStatus(b);
            bss[i].setSymbol(symbols[i]);
            bss[i].setTotalQuantity(quantities[i]);
            bss[i].setBasketID(id);
        }
        // The symbol statuses are attached to the basket, which is where the totals are read from.
        b.addSymbols(bss, false);
        return b;
    }

    @Test
    public void sumsSharesOverBasketsAndMarksFieldsThatDiffer() {
        Vector<Basket> v = new Vector<Basket>();
        v.add(basket("B1", "A1", new String[] {"IBM", "MSFT"}, new double[] {100, 50}));
        v.add(basket("B2", "A2", new String[] {"IBM"}, new double[] {30}));
        // 100 + 50 + 30 = 180 in all; for IBM alone 100 + 30 = 130.
        assertEquals(180, BasketUtility.getTotalShares(v), 0);
        assertEquals(130, BasketUtility.getTotalShares(v, "IBM"), 0);
        // The two accounts differ, so * is returned; with one basket left its own account comes
        // back.
        assertEquals("*", BasketUtility.getAccount(v));
        assertEquals("C", BasketUtility.getCustomer(v));
        // The side code 1 is shown as Buy.
        assertEquals("Buy", BasketUtility.getSide(v));
        v.remove(1);
        assertEquals("A1", BasketUtility.getAccount(v));
        // An empty selection totals 0.
        assertEquals(0, BasketUtility.getTotalShares(new Vector<Basket>()), 0);
    }
}
