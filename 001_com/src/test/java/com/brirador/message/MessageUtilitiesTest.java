/*
 * Builds FIX 4.2 order and execution messages from pipe-separated tag=value text and runs them
 * through MessageUtilities.validate. The rejection helper turns validate's throw-or-return
 * behaviour into a value: the message of whatever it throws, or null when the message passes. One
 * assertion line can therefore check either outcome. Each case starts from a single valid baseline
 * and changes, removes or appends one tag, so a failure points at that tag.
 */
package com.brirador.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The checks an order or execution must pass before it is sent, and the maturity helpers.
 */
public class MessageUtilitiesTest {

    /**
     * A valid limit buy of 200 with handling instruction 21=1 and price 44=10. Each tag appears
     * once, so a string replace such as "44=10" touches only that tag.
     */
    private static final String ORDER = "8=FIX.4.2|35=D|49=ME|56=BRK|11=O1|21=1|55=IBM|54=1|38=200|40=2|44=10|";

    /**
     * Appends extra tags after the baseline; the cast relies on a 35=D message being parsed into a
     * ZOrder.
     */
    private static ZOrder order(String extra) {
        return (ZOrder) Message.contructMessageObject(ORDER + extra);
    }

    /**
     * validate has one overload for ZOrder and one for Execution, so the call is chosen by runtime
     * type, and anything that is not a ZOrder is treated as an Execution.
     */
    private static String rejection(Message msg) {
        try {
            if (msg instanceof ZOrder) {
                MessageUtilities.validate((ZOrder) msg);
            } else {
                MessageUtilities.validate((Execution) msg);
            }
        } catch (Exception e) {
            return e.getMessage();
        }
        return null;
    }

    @Test
    public void aValidOrderPassesWithMinAndDisplayQuantityCappedAtTheOrderQuantity() throws Exception {
        // Tag 110 (minimum quantity 500) and tag 111 (display quantity 300) both exceed the order
        // quantity of 200, so validate lowers each to 200 on the order object itself.
        ZOrder order = order("110=500|111=300|");
        MessageUtilities.validate(order);
        assertEquals(200, order.getMinQuantity(), 0);
        assertEquals(200, order.getDisplayQuantity(), 0);
    }

    @Test
    public void ordersLackingWhatTheyNeedAreRejected() {
        assertEquals("Handling Instructions are required.", rejection(Message.contructMessageObject(ORDER.replace("21=1|", ""))));
        assertEquals("Invalid Price! Value cannot be 0.0", rejection(Message.contructMessageObject(ORDER.replace("44=10", "44=0"))));
        // 59=6 is good-till-date, which needs an expiry; adding an expire date in tag 432
        // satisfies the check.
        assertTrue(rejection(order("59=6|")).startsWith("Expire Time or Expire Date is a required field"));
        assertNull(rejection(order("59=6|432=20991231|")));
        assertEquals("Invalid Order Type! Value cannot be Z", rejection(Message.contructMessageObject(ORDER.replace("40=2", "40=Z"))));
    }

    @Test
    public void anExecutionFilledBeyondItsOrderIsRejected() {
        // A partial fill where cumulative quantity 14=40 plus leaves 151=60 equals the order
        // quantity 100. Raising 14 to 140 exceeds 100, and dropping tag 20 removes the transaction
        // type.
        String fill = "8=FIX.4.2|35=8|49=BRK|56=ME|11=O1|17=E1|20=0|150=1|39=1|55=IBM|54=1|38=100|40=2|44=10|32=40|31=10|14=40|151=60|6=10|";
        assertNull(rejection(Message.contructMessageObject(fill)));
        assertEquals("The total executed qty exceeds the Order Qty (100.0)", rejection(Message.contructMessageObject(fill.replace("14=40", "14=140"))));
        assertEquals("A Transaction Type must be selected.", rejection(Message.contructMessageObject(fill.replace("20=0|", ""))));
    }

    @Test
    public void maturityIsPaddedAndCheckedForFormat() {
        // An empty maturity passes with null, and a six-digit year-month gets the second argument
        // as its day. So 209913 with day 1 becomes 20991301, which is rejected for month 13.
        assertNull(MessageUtilities.validateMaturity("", "7"));
        assertEquals("Maturity '20991301' is incorrectly formatted.", MessageUtilities.validateMaturity("209913", "1"));
        assertNull(MessageUtilities.validateMaturity("209912", "7"));
        // True when any listed code appears among the space-separated instructions; here G is in
        // both.
        assertTrue(MessageUtilities.containsExecInst("1 G", new String[] {"X", "G"}));
    }
}
