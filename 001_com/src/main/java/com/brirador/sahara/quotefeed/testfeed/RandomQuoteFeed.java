/*
 * getValue gives any symbol a random value from 525 to just under 1025.
 */
package com.brirador.sahara.quotefeed.testfeed;

/**
 * Random test feed.
 */
public class RandomQuoteFeed extends TestQuoteFeed {
    protected double getValue(String symbol) {
        return (1.05 + Math.random()) * 500.0;
    }
}
