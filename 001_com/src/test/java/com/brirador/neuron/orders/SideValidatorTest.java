/*
 * Exercises SideValidator.checkSide against a Wave built by the wave helper and against a Basket.
 * A wave's side decides which child sides return true. A basket with a contradicting side does not
 * return false but throws BasketException, so the basket case asserts on the exception instead.
 */
package com.brirador.neuron.orders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.brirador.base.Basket;
import com.brirador.base.BasketException;
import com.brirador.base.Wave;

/** An order's side must not contradict its basket's or wave's side. */
public class SideValidatorTest {

    /**
     * The wave carries nothing but a name and its side, so each result below depends only on the
     * parent side passed in.
     */
    static Wave wave(String side) {
        Wave w = new Wave("w");
        w.setSide(side);
        return w;
    }

    @Test
    public void childSidesMustAgreeWithTheParent() {
        // Sides are FIX Side (54) codes; for example, a parent of 1 accepts 3 but refuses 2.
        assertTrue(SideValidator.checkSide(wave("1"), "3"));
        assertFalse(SideValidator.checkSide(wave("1"), "2"));
        assertTrue(SideValidator.checkSide(wave("2"), "5"));
        assertFalse(SideValidator.checkSide(wave("2"), "1"));
        // a short-sell parent takes only short sells
        assertTrue(SideValidator.checkSide(wave("5"), "6"));
        assertFalse(SideValidator.checkSide(wave("5"), "2"));
        // a parent of no side takes any
        assertTrue(SideValidator.checkSide(wave("8"), "1"));
    }

    @Test
    public void basketRefusesAContradictingSide() throws Exception {
        // The ID is given lower-case here, yet the refusal message is expected to contain it
        // upper-cased as BK.
        Basket b = new Basket(null, 0, "1");
        b.setID("bk");
        // An agreeing side must pass without throwing, since any exception here fails the test
        // before the refusal is tried.
        SideValidator.checkSide(b, "1");
        try {
            SideValidator.checkSide(b, "2");
            fail();
        } catch (BasketException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("BK"));
        }
    }
}
