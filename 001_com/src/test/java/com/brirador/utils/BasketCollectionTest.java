/*
 * Checks BasketCollection behind its synchronized wrapper: adds and removals reported to
 * collection listeners and to listeners registered per basket type, ids stored in upper case, and
 * baskets split by type into tradeable (type 1) and index (type 2) maps. Each test gets a fresh
 * collection with two recorders attached in the instance initializer.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.BasketException;
import com.brirador.base.BasketListener;

public class BasketCollectionTest {

    private final BasketCollection store = BasketCollection.getSynchronized(new BasketCollection());
    private final Recorder all = new Recorder();
    private final Recorder tradeable = new Recorder();

    {
        store.addListener(all.as(BasketCollectionListener.class));
        // This recorder hears only baskets of type 1.
        store.addBasketListener("1", tradeable.as(BasketListener.class));
    }

    static Basket basket(String id, String type) {
        Basket b = new Basket();
        b.setID(id);
        b.setBasketType(type);
        return b;
    }

    @Test
    public void anAddedBasketReachesItsTypeListenerWithTheConstraintAndTheCollectionListeners() throws Exception {
        Basket t = basket("t1", "1");
        // The constraint 3 travels in the BasketEvent the type listener receives.
        store.add(t, 3);
        store.add(basket("I1", "2"));
        // Added as t1, the basket is found under T1.
        assertSame(t, store.get("T1"));
        assertEquals("[basketAdded]", tradeable.calls.toString());
        assertEquals(3, ((BasketEvent) tradeable.events.get(0)).getConstraint());
        assertEquals("[basketAdded, basketAdded]", all.calls.toString());
        assertTrue(t.getBasketListeners().contains(store.getBasketListener("1"))); // kept for removal
        assertEquals("[T1]", store.getTradeable().keySet().toString());
        assertEquals("[I1]", store.getIndex().keySet().toString());
    }

    @Test
    public void removingDropsTradeableAndIndexBasketsLocallyAndTellsEachGroupOnce() throws Exception {
        Basket t = basket("T1", "1");
        Basket i1 = basket("I1", "2");
        Basket i2 = basket("I2", "2");
        Basket n = basket("N1", "3");
        for (Basket b : new Basket[] {t, i1, i2, n}) {
            store.add(b, 1);
        }
        all.calls.clear();
        all.events.clear();
        // The batch mixes tradeable, index and other-type baskets plus an unknown X; only N1, of
        // type 3, stays.
        store.remove(new Basket[] {i1, t, i2, n, basket("X", "1")}, 2);
        assertEquals("[N1]", store.keySet().toString());
        // The type-1 listener hears one removal, for T1; X is not in the collection.
        assertEquals("[basketAdded, basketRemoved]", tradeable.calls.toString());
        assertEquals("[basketDeleted, basketDeleted]", all.calls.toString());
        assertEquals(1, ((BasketEvent) all.events.get(0)).getBaskets().length); // tradeable group first
        // The second event carries both index baskets, I1 and I2, together.
        assertEquals(2, ((BasketEvent) all.events.get(1)).getBaskets().length);
    }

    @Test
    public void archivingAnUnknownBasketFailsBeforeAnythingIsSent() throws Exception {
        store.add(basket("T1", "1"), 1);
        try {
            // T1 exists but NOPE does not; the exception comes before any basket is archived or
            // dropped, so T1 is still held.
            store.archiveBaskets(new String[] {"T1", "NOPE"});
            fail("archived an unknown basket");
        } catch (BasketException expected) {
            assertFalse(store.isEmpty());
        }
    }
}
