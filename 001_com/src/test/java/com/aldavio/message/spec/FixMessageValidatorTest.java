package com.aldavio.message.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;

public class FixMessageValidatorTest {

    private final StaticFixDataFactory spec = new StaticFixDataFactory();

    /**
     * Holds every required tag of type "D" except the group under tag 78, which tests add where
     * they need it.
     */
    private IFixMessage newOrder() {
        return new FixMessage().setString(11, "C1").setString(21, "1").setString(55, "IBM").setString(54, "1")
                .setString(60, "20240101-10:00:00").setString(40, "1");
    }

    @Test
    public void aCompleteOrderPasses() throws Exception {
        IFixMessage order = newOrder().setList(78, Arrays.<IFixMessage>asList(new FixMessage().setString(79, "ACC1")));
        FixMessageValidator.validateRequired(spec.getMessage("D"), order);
        FixMessageValidator.validateGroup(spec.getMessage("D"), order);
    }

    @Test
    public void aMissingRequiredTagIsReported() {
        IFixMessage order = newOrder();
        // Only tag 55 is absent, so the error must name that tag.
        order.removeTag(55);
        assertInvalid(60002, "Required tag 55 is missing.", spec.getMessage("D"), order, true);
    }

    @Test
    public void aMissingRequiredGroupIsReported() {
        // Has no list under tag 73, which type "E" requires, so the group tag is the one reported
        // missing.
        IFixMessage list = new FixMessage().setString(66, "L1").setString(394, "3").setString(68, "1");
        assertInvalid(60001, "Group tag 73 is missing.", spec.getMessage("E"), list, true);
    }

    @Test
    public void aListUnderATagThatIsNoGroupIsReported() {
        // Gives tag 55 a list of entries although its definition has no group, which only
        // validateGroup detects.
        IFixMessage order = newOrder().setList(55, Arrays.<IFixMessage>asList(new FixMessage().setString(1, "x")));
        assertInvalid(60003, "Tag 55 is not a group tag.", spec.getMessage("D"), order, false);
    }

    private static void assertInvalid(int code, String text, Message message, IFixMessage fix, boolean required) {
        try {
            if (required) {
                FixMessageValidator.validateRequired(message, fix);
            } else {
                FixMessageValidator.validateGroup(message, fix);
            }
            // fail throws an AssertionError, which the catch below does not take, so a missing
            // exception still fails the test.
            fail("expected " + code);
        } catch (InvalidFixException e) {
            assertEquals(code, e.getErrorCode());
            assertEquals(text, e.getMessage());
        }
    }
}
