package com.aldavio.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class FixMessageTest {

    private static final char SOH = '\u0001';

    private static String fix(String pipes) {
        return pipes.replace('|', SOH);
    }

    @Test
    public void typedFieldsAndGroupsAreWrittenAndReadBack() {
        IFixMessage leg1 = new FixMessage().setString(11, "A1").setLong(38, 100);
        IFixMessage leg2 = new FixMessage().setString(11, "A2").setLong(38, 200);
        IFixMessage msg = new FixMessage().setString(35, "E").setInt(68, 2).setDouble(44, 10.5)
                .setChar(54, '1').setBoolean(114, true).setList(73, Arrays.asList(leg1, leg2));

        assertEquals(fix("35=E|68=2|44=10.5|54=1|114=true|73=2|11=A1|38=100|11=A2|38=200|"), msg.getFixString());
        assertEquals(2, msg.getInt(68));
        assertEquals(10.5, msg.getDouble(44), 0.0);
        assertEquals('1', msg.getChar(54));
        assertTrue(msg.getBoolean(114));
        assertEquals(200L, msg.getList(73).get(1).getLong(38));

        FixMessage parsed = new FixMessage();
        parsed.setFixString(fix("35=E|68=2|44=10.5|"));
        assertEquals("E", parsed.getString(35));
        assertEquals(10.5, parsed.getDouble(44), 0.0);
    }

    @Test
    public void badOrMissingValuesRaiseCodedErrors() {
        IFixMessage msg = new FixMessage().setString(38, "12x").setString(54, "12").setString(114, "Y");
        assertError(60009, "Invalid integer value 12x for tag 38.", () -> msg.getInt(38));
        assertError(60005, "Invalid character value 12 for tag 54.", () -> msg.getChar(54));
        assertError(60004, "Invalid boolean value Y for tag 114.", () -> msg.getBoolean(114));
        assertError(60012, "Tag 55 does not exist.", () -> msg.getString(55));
        assertError(60014, "List tag 73 does not exist.", () -> msg.getList(73));
        assertError(60016, "Invalid FIX message: " + fix("35=D|junk|"), () -> new FixMessage().setFixString(fix("35=D|junk|")));
    }

    @Test
    public void aCloneHasItsOwnFields() throws Exception {
        FixMessage original = new FixMessage();
        original.setString(11, "A1");
        IFixMessage copy = (IFixMessage) original.clone();
        copy.setString(11, "B1").setString(55, "IBM");

        assertEquals("A1", original.getString(11));
        assertFalse(original.containsTag(55));
        assertFalse(original.equals(copy));
    }

    private static void assertError(int code, String message, Runnable call) {
        try {
            call.run();
            fail("expected InvalidDataException " + code);
        } catch (InvalidDataException e) {
            assertEquals(code, e.getErrorCode());
            assertEquals(message, e.getMessage());
        }
    }
}
