/*
 * PairsExpress.addBasket tries every basket before failing and gathers each refusal into one
 * ErrorListException. getMessage joins a header and the per-basket errors with " | ", and
 * getErrors keeps them in basket order. Basket IDs appear upper-cased in the errors.
 */
package com.brirador.pair.pairexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.brirador.base.Basket;
import com.brirador.utils.ErrorListException;

public class PairsExpressTest {

    /**
     * Algorithm type 0 is refused as not a pairs basket. Type 2 passes that check and is refused
     * only because its data is null.
     */
    static Basket basket(String id, int algorithmType, Object data) {
        Basket b = new Basket(null, id);
        b.setAlgorithmType(algorithmType);
        b.setAlgorithmData(data);
        return b;
    }

    /** Every basket is tried; the failures come back together, named for PairsExpress. */
    @Test
    public void basketsThatAreNoPairsAreRefusedTogether() throws Throwable {
        PairsExpress algo = new PairsExpress();
        try {
            algo.addBasket(new Basket[] {basket("plain", 0, null), basket("empty", 2, null)});
            fail();
        } catch (ErrorListException e) {
            assertEquals("Error adding basket(s) to PairsExpress | Basket:PLAIN Error:Basket is not a Pairs Basket"
                    + " | Basket:EMPTY Error:Algorithm data is null", e.getMessage());
            assertEquals(Arrays.asList("Basket:PLAIN Error:Basket is not a Pairs Basket",
                    "Basket:EMPTY Error:Algorithm data is null"), e.getErrors());
        }
    }
}
