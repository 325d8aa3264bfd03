/*
 * Checks that ClOrderIDFactory hands out distinct IDs under concurrency. Four pooled threads each
 * take 500 IDs into a concurrent set, which must end with 2000 entries. Two later calls made one
 * after the other must parse as numbers one apart.
 */
package com.aldavio.socket.client;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ClOrderIDFactoryTest {

    @Test(timeout = 10000)
    public void idsHandedToConcurrentCallersAreAllDifferent() throws Exception {
        final Set<String> ids = ConcurrentHashMap.newKeySet();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (int i = 0; i < 4; i++) {
            pool.execute(new Runnable() {
                public void run() {
                    for (int j = 0; j < 500; j++) {
                        ids.add(ClOrderIDFactory.getUniqueClOrderID());
                    }
                }
            });
        }
        pool.shutdown();
        // Waits at most 5 seconds. If the workers have not finished by then, the set holds fewer
        // than 2000 IDs and the assertion fails.
        pool.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(2000, ids.size());
        long next = Long.parseLong(ClOrderIDFactory.getUniqueClOrderID());
        // Successive IDs parse as longs and increase by exactly one, for example 2017 then 2018.
        assertEquals(next, Long.parseLong(ClOrderIDFactory.getUniqueClOrderID()) - 1);
    }
}
