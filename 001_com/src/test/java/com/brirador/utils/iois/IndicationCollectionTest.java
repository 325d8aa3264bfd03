/*
 * Checks IndicationCollection, which stores IOIs under SenderCompID:IOIID and tells listeners of
 * each change. Adding under a taken key replaces the stored IOI and is heard as a removal of the
 * old one between two adds. Removal matches by key and returns the stored object. A batch removal
 * is reported per IOI to plain listeners and as one list to listeners that handle lists.
 */
package com.brirador.utils.iois;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brirador.message.IOI;

/** The IOI store keyed SenderCompID:IOIID and what its listeners hear (batch removal reports the stored IOIs). */
public class IndicationCollectionTest {

    /**
     * Package-visible so ActiveIndicationCollectionTest can reuse it; every IOI it makes starts as
     * a NEW.
     */
    static IOI ioi(String sender, String id, String shares) {
        IOI ioi = new IOI();
        ioi.SenderCompID = sender;
        ioi.IOIID = id;
        ioi.IOIShares = shares;
        ioi.IOITransType = IOI.TRANS_TYPE.NEW;
        return ioi;
    }

    /** Records events; a plain listener (one event per removed IOI). */
    static class Heard implements IndicationCollectionListener {
        /**
         * Records the order of calls as text; removed keeps the removed objects so they can be
         * checked by identity.
         */
        final List<String> events = new ArrayList<String>();
        final List<IOI> removed = new ArrayList<IOI>();

        public void indicationAdded(IndicationCollectionEvent e) {
            // A null IOI array means a single add, counted as 1.
            events.add("added " + (e.getIOIs() == null ? 1 : e.getIOIs().length));
        }

        public void indicationRemoved(IndicationCollectionEvent e) {
            events.add("removed " + e.getIOI().IOIID);
            removed.add(e.getIOI());
        }
    }

    @Test
    public void storesByKeyAndReplacesDuplicates() {
        // The synchronized wrapper is exercised here; it stores and notifies just as the plain
        // collection does below.
        IndicationCollection store = IndicationCollection.getSynchronized(new IndicationCollection());
        Heard heard = new Heard();
        store.addListener(heard);
        IOI a = ioi("BRK", "1", "100");
        store.addIndication(a);
        assertSame(a, store.getIndication("BRK", "1"));
        // get with the combined key finds the same entry, so the key is sender, colon, id.
        assertSame(a, store.get("BRK:1"));
        assertNull(store.getIndication("OTHER", "1"));

        IOI again = ioi("BRK", "1", "200");
        // Same sender and id with other shares: the new object replaces the old one, the size
        // stays 1, and the old object is reported as removed.
        store.addIndication(again);
        assertSame(again, store.getIndication("BRK", "1"));
        assertEquals(1, store.size());
        assertEquals("[added 1, removed 1, added 1]", heard.events.toString());
        assertSame(a, heard.removed.get(0));

        // An unknown key removes nothing and returns null; a known key returns the stored object,
        // not the argument.
        assertNull(store.removeIndication(ioi("BRK", "9", "1")));
        assertSame(again, store.removeIndication(ioi("BRK", "1", "0")));
        assertTrue(store.isEmpty());
    }

    @Test
    public void batchRemovalReportsTheStoredIndications() {
        IndicationCollection store = new IndicationCollection();
        IOI a = ioi("BRK", "1", "100");
        IOI b = ioi("BRK", "2", "100");
        store.addIndication(new IOI[] {a, b});
        Heard plain = new Heard();
        final List<IOI> batch = new ArrayList<IOI>();
        store.addListener(plain);
        // This listener overrides both removal methods, and fail in indicationRemoved shows that a
        // list-handling listener gets only the batch call.
        store.addListener(new AbstractIndicationCollectionListener() {
            public void indicationRemoved(IndicationCollectionEvent e) {
                fail("a batch listener hears the batch");
            }

            public void indicationListRemoved(IndicationCollectionEvent e) {
                for (IOI i : e.getIOIs()) {
                    batch.add(i);
                }
            }
        });
        // same keys, other objects: the stored ones are removed and reported
        IOI[] removed = store.removeIndication(new IOI[] {ioi("BRK", "1", "5"), ioi("BRK", "2", "5"), ioi("BRK", "3", "5")});
        // Only stored entries come back, in the order given; the unknown key 3 adds nothing.
        assertArrayEquals(new IOI[] {a, b}, removed);
        assertSame(a, plain.removed.get(0));
        assertSame(b, plain.removed.get(1));
        assertSame(a, batch.get(0));
        // a is already gone, so removing it again returns an empty array, not null.
        assertEquals(0, store.removeIndication(new IOI[] {a}).length);
    }

    @Test
    public void deleteRefusesIndicationsOfTheOtherDirection() {
        IOI inbound = ioi("BRK", "1", "100");
        try {
            // Deleting with false refuses these IOIs, and the message names the direction
            // mismatch.
            new IndicationCollection().deleteIOI(new IOI[] {inbound}, false);
            fail("inbound IOI deleted as outbound");
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("do not have the specified direction"));
        }
    }
}
