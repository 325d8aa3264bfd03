/*
 * Checks how ValidatorResult files orders by verdict, where a reason has an ID and a text pattern
 * whose {0} and {1} placeholders are filled from the arguments given with each order. Reasons sit
 * in a static registry on Reason, so the order of steps matters: reason 70 is registered first,
 * then used for an invalid order, and only then cleared, after which 70 is unknown.
 */
package com.brirador.config.validators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.brirador.message.ZOrder;

/** A validator's verdict on orders: valid, invalid, modified or new, each with its reasons' texts. */
public class ValidatorResultTest {

    @Test
    public void messagesAreSortedWithTheirReasonTexts() {
        // Constructing a Reason registers it under ID 70 as a side effect, so the object itself is
        // not kept.
        new ValidatorResult.Reason(70, "Symbol {0} is restricted");
        ZOrder ok = new ZOrder();
        ZOrder restricted = new ZOrder();
        ZOrder changed = new ZOrder();
        ValidatorResult r = new ValidatorResult();
        r.addValid(ok);
        r.addInvalid(restricted, 70, new Object[] {"IBM"});
        // Negative IDs are built-in reasons: -1 with {"10","10.5"} fills to "Price modified from
        // 10 to 10.5", while the null argument row leaves the -2 pattern unfilled, as asserted
        // below.
        r.addModified(changed, new int[] {-1, -2}, new Object[][] {{"10", "10.5"}, null});
        assertEquals(Arrays.asList(ok), r.getValid());
        // Each map value is an array holding the Reason first and the filled text second.
        Object[] invalid = (Object[]) r.getInvalid().get(restricted);
        assertSame(ValidatorResult.Reason.getReason(70), invalid[0]);
        assertEquals("Symbol IBM is restricted", invalid[1]);
        Object[] modified = (Object[]) r.getModified().get(changed);
        assertArrayEquals(new String[] {"Price modified from 10 to 10.5", "Quantity modified from {0} to {1}"},
                (String[]) modified[1]);

        try {
            new ValidatorResult.Reason(70, "again");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Description ID already in use", e.getMessage());
        }
        // Clearing returns the removed user-defined reasons, and only 70 was added, so the size is
        // 1.
        assertEquals(1, ValidatorResult.Reason.clearUserDefinedReasons().size());
        try {
            r.addNew(ok, 70);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("70 is unknown"));
        }
        // getDescription gives the pattern itself, with its placeholders unfilled.
        assertEquals("Price modified from {0} to {1}", r.getDescription(-1));
    }
}
