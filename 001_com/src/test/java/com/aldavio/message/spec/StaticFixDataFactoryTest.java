/*
 * Checks the counts and a sample of the structure that StaticFixDataFactory builds: 628 fields, 49
 * messages, a 27-field header and a 3-field trailer.
 */
package com.aldavio.message.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StaticFixDataFactoryTest {

    @Test
    public void buildsTheFix42Specification() {
        StaticFixDataFactory spec = new StaticFixDataFactory();

        assertEquals(628, spec.getAllFields().size());
        assertEquals(49, spec.getAllMessages().size());
        assertEquals(27, spec.getHeader().getAllMessageFields().size());
        assertEquals(3, spec.getTrailer().getAllMessageFields().size());
        List<MessageField> header = new ArrayList<MessageField>(spec.getHeader().getAllMessageFields());
        // The header keeps its order; the first three fields print as name:flag.
        assertEquals("[BeginString:true, BodyLength:true, MsgType:true]", header.subList(0, 3).toString());

        Message allocationReport = spec.getMessage("AS");
        assertEquals("AllocationReport", allocationReport.name);
        // The field under tag 73 of "AS" is a Group whose own fields include tags 11 and 37.
        MessageField noOrders = allocationReport.getMessageField(73);
        assertTrue(noOrders.field instanceof Group);
        Group orders = (Group) noOrders.field;
        assertTrue(orders.getMessageField(11) != null && orders.getMessageField(37) != null);
        // Shows that group definitions belong to each message: type "A" has no tag 73.
        assertFalse(spec.getMessage("A").getMessageField(73) != null);
    }
}
