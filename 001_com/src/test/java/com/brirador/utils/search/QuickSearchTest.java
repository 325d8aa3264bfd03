/*
 * Each QuickSearch strategy takes its pattern in its constructor, and matches tests a text against
 * it. The literal strategies ignore case, while REGEX must match the whole text, case-sensitively.
 */
package com.brirador.utils.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The quick-search strategies: literal ones ignore case, REGEX must match the whole text. */
public class QuickSearchTest {

    @Test
    public void eachStrategyMatchesItsWay() {
        assertTrue(new QuickSearch.EQUALS_IGNORE_CASE("IBM").matches("ibm"));
        // A null text gives false instead of an exception.
        assertFalse(new QuickSearch.EQUALS_IGNORE_CASE("IBM").matches(null));
        QuickSearch contains = new QuickSearch.CONTAINS("Err");
        assertTrue(contains.matches("fatal ERROR here"));
        // newInstance makes a strategy of the same kind with a new pattern; the original
        // CONTAINS("Err") is unchanged.
        assertFalse(contains.newInstance("warn").matches("fatal ERROR here"));
        assertTrue(new QuickSearch.STARTS_WITH("ms").matches("MSFT"));
        // "AMSC" contains "MS" but does not start with it.
        assertFalse(new QuickSearch.STARTS_WITH("ms").matches("AMSC"));
        assertTrue(new QuickSearch.ENDS_WITH(".N").matches("ibm.n"));
        QuickSearch regex = new QuickSearch.REGEX("[A-Z]{3}");
        assertTrue(regex.matches("IBM"));
        // "IBM" inside "IBM.N" is not enough, because the pattern must cover the whole text.
        assertFalse(regex.matches("IBM.N"));
        assertFalse(regex.matches("ibm"));
    }
}
