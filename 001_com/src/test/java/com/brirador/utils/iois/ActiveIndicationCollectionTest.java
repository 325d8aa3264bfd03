/*
 * Feeds IOIs into a store and reads them through ActiveIndicationCollection, which applies
 * replaces and cancels so that only live indications remain. IndicationCounter counts those live
 * ones per symbol. Both views are built over the store and follow its later additions and
 * removals, as the counts after each step show.
 */
package com.brirador.utils.iois;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.brirador.message.IOI;

/** The live IOIs of a store (replaces and cancels applied) and the per-symbol count. */
public class ActiveIndicationCollectionTest {

    /**
     * Builds on IndicationCollectionTest.ioi with sender BRK and 100 shares, then sets the
     * transaction type, the referenced IOI id and the symbol.
     */
    private static IOI ioi(String id, String trans, String ref, String symbol) {
        IOI ioi = IndicationCollectionTest.ioi("BRK", id, "100");
        ioi.IOITransType = trans;
        ioi.IOIRefID = ref;
        ioi.setSymbolWithSuffix(symbol);
        return ioi;
    }

    @Test
    public void replacesAndCancelsKeepOnlyTheLiveIndications() {
        IndicationCollection store = new IndicationCollection();
        store.addIndication(ioi("1", IOI.TRANS_TYPE.NEW, "", "IBM"));
        // Made after the first add, yet the count is already 1, so entries already in the store
        // are taken in at creation.
        ActiveIndicationCollection active = new ActiveIndicationCollection(store, true);
        IndicationCounter count = new IndicationCounter(active, true);
        assertEquals(1, count.getCountBySymbol("IBM"));

        store.addIndication(ioi("2", IOI.TRANS_TYPE.NEW, "", "IBM"));
        // The replace of 1 hides 1 and shows 3, so together with 2 the IBM count is 2, not 3.
        store.addIndication(ioi("3", IOI.TRANS_TYPE.REPLACE, "1", "IBM"));
        assertNull(active.getIndication("BRK", "1"));
        assertNotNull(active.getIndication("BRK", "3"));
        assertEquals(2, count.getCountBySymbol("IBM"));

        // A cancel hides both itself and the IOI it names; IBM drops to 1, with only 3 left.
        store.addIndication(ioi("4", IOI.TRANS_TYPE.CANCEL, "2", "IBM"));
        assertNull(active.getIndication("BRK", "2"));
        assertNull(active.getIndication("BRK", "4"));
        assertEquals(1, count.getCountBySymbol("IBM"));

        // a cancel that arrives before its IOI: the IOI is never shown
        store.addIndication(ioi("6", IOI.TRANS_TYPE.CANCEL, "5", "MSFT"));
        store.addIndication(ioi("5", IOI.TRANS_TYPE.NEW, "", "MSFT"));
        assertNull(active.getIndication("BRK", "5"));
        assertEquals(0, count.getCountBySymbol("MSFT"));

        // Removal goes by key, so a fresh IOI with id 3 takes the stored replace out and leaves
        // the view empty.
        store.removeIndication(new IOI[] {ioi("3", IOI.TRANS_TYPE.NEW, "", "IBM")});
        assertEquals(0, active.size());
        assertEquals(0, count.getCountBySymbol("IBM"));
        // The summary still lists IBM, with zero, instead of dropping the symbol.
        assertEquals(Integer.valueOf(0), count.getIOISummary(true).get("IBM"));
    }
}
