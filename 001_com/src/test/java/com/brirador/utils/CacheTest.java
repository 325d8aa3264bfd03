/*
 * Checks Cache, a singleton that stores objects under rising long ids in cache.dat and rewrites
 * that file on shutdown without removed entries. The test reads the file back directly as an
 * object stream of id then object pairs, and covers reopening, a rewrite that cannot read an
 * entry, and a rewrite left unfinished with only temp.dat and removal.dat on disk. Each test shuts
 * the cache down afterwards so the next init starts fresh.
 */
package com.brirador.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shuts down any instance a test left open, also after a failure, so the singleton does not
     * carry into the next test.
     */
    @After
    public void close() {
        if (Cache.getInstance() != null) {
            Cache.getInstance().shutdown();
        }
    }

    /** The cache file: one object stream of (id, object) pairs. */
    private static List<String> entries(File file) throws Exception {
        List<String> list = new ArrayList<String>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            while (true) {
                // The loop only ends when readLong hits the end of the stream and throws
                // EOFException.
                long id = in.readLong();
                list.add(id + "=" + in.readObject());
            }
        } catch (EOFException end) {
            return list;
        }
    }

    @Test
    public void keepsAddedObjectsOnDiskDropsRemovedOnesAndNeverReusesAnId() throws Throwable {
        String dir = new File(tmp.getRoot(), "cache").getPath();
        Cache.init(dir);
        Cache cache = Cache.getInstance();
        // Ids start at 0 and rise by one per add.
        assertEquals(0, cache.add("a"));
        assertEquals(1, cache.add("b"));
        assertEquals(2, cache.add("c"));
        // The removal is recorded; the entry leaves cache.dat when shutdown rewrites it.
        cache.remove(1);
        cache.shutdown();
        assertEquals("[0=a, 2=c]", entries(new File(dir, "cache.dat")).toString());

        Cache.init(dir); // reopened: appends to the same stream, ids go on after the highest
        // Id 1 stays retired: the next id follows the highest kept one, 2, giving 3.
        assertEquals(3, Cache.getInstance().add("d"));
        Cache.getInstance().shutdown();
        assertEquals("[0=a, 2=c, 3=d]", entries(new File(dir, "cache.dat")).toString());
    }

    /** An object that can be written but not read back. */
    static class Unreadable implements Serializable {
        /**
         * Throwing from readObject makes any read of this object fail, while writing it works.
         */
        private void readObject(ObjectInputStream in) throws InvalidObjectException {
            throw new InvalidObjectException("unreadable");
        }
    }

    @Test
    public void aConsolidationThatCannotReadAnEntryKeepsTheCacheFile() throws Throwable {
        String dir = new File(tmp.getRoot(), "cache").getPath();
        Cache.init(dir);
        Cache cache = Cache.getInstance();
        cache.add("a");
        cache.add(new Unreadable());
        cache.add("c");
        cache.remove(0);
        File file = new File(dir, "cache.dat");
        // Snapshot of the file before shutdown tries to drop entry 0 by reading the entries back.
        byte[] before = Files.readAllBytes(file.toPath());
        cache.shutdown();
        assertArrayEquals(before, Arrays.copyOf(Files.readAllBytes(file.toPath()), before.length)); // the entries stay
    }

    @Test
    public void finishesAConsolidationThatWasCutShort() throws Throwable {
        File dir = tmp.newFolder("cache");
        // cut short after deleting cache.dat: only the rewritten temp file and the removal file are left
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "temp.dat")))) {
            // A temp file with one entry under id 4, as an unfinished rewrite would leave it.
            out.writeLong(4);
            out.writeUnshared("kept");
        }
        // An empty removal file completes the leftover state.
        new FileOutputStream(new File(dir, "removal.dat")).close();
        Cache.init(dir.getPath());
        // After init temp.dat is gone, and its entry is found in cache.dat below.
        assertFalse(new File(dir, "temp.dat").exists());
        // The next id follows the highest recovered one, 4, giving 5.
        assertEquals(5, Cache.getInstance().add("new"));
        Cache.getInstance().shutdown();
        assertEquals("[4=kept, 5=new]", entries(new File(dir, "cache.dat")).toString());
    }
}
