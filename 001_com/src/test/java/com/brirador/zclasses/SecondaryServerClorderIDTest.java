package com.brirador.zclasses;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.brirador.basketserver.IClientSideProtocolDriver;

/**
 * ClOrdIDs drawn from blocks of values the server hands out a batch at a time.
 */
public class SecondaryServerClorderIDTest {

    /** A driver whose n-th block is prefix "Pn" with the values n*10 and n*10+1. */
    public static IClientSideProtocolDriver blockServer() {
        int[] blocks = {0};
        return (IClientSideProtocolDriver) Proxy.newProxyInstance(IClientSideProtocolDriver.class.getClassLoader(),
                new Class[] {IClientSideProtocolDriver.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("allocateUniqueValues")) {
                        return null;
                    }
                    int n = blocks[0]++;
                    return new UniqueValueIterator("P" + n, n * 10, n * 10 + 1);
                });
    }

    @Test
    public void idsRunThroughEveryBlockWithTheirOwnPrefix() throws Exception {
        // the default size of 10000 asks for two blocks at a time
        SecondaryServerClorderID ids = new SecondaryServerClorderID(blockServer());
        List<String> drawn = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            drawn.add(ids.getUniqueId((short) 1));
        }
        assertEquals(Arrays.asList("P00", "P01", "P110", "P111", "P220", "P221", "P330", "P331"), drawn);
    }
}
