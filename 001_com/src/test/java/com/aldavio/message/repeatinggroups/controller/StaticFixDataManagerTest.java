/*
 * Checks that StaticFixDataManager matches FIX message types by exact case, knows 49 types, and
 * rejects an unknown type with IllegalArgumentException.
 */
package com.aldavio.message.repeatinggroups.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StaticFixDataManagerTest {

    /** FIX message types differ by case: "a" is QuoteStatusRequest, "A" is Logon. */
    @Test
    public void messageTypesAreMatchedWithTheirCase() {
        StaticFixDataManager manager = StaticFixDataManager.getInstance();

        assertEquals("QuoteStatusRequest", manager.getType("a").name);
        assertEquals("Logon", manager.getType("A").name);
        assertEquals(49, manager.getSupportedMessageTypes().size());
        try {
            manager.getType("ZZ");
            fail("unknown type accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
