/*
 * Fills quotes with synthetic prices taken from the symbol's hash code plus a time-driven cosine
 * swing, along with random sizes and a running volume per symbol.
 */
package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.sahara.quotefeed.Quote;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Random test quotes 2.
 */
public class RandomQuoteFeed2 extends TestQuoteFeed {
    private Random rand = new Random();
    private Map volumes = new HashMap();

    protected void adjustQuote(Quote q) {
        String symbol = q.getSymbol();
        int hc = symbol.hashCode();
        double t = 3.0 * Math.cos(((hc + System.currentTimeMillis()) & 255) * Math.PI / 128);
        q.setDayHigh(1);
        q.setDayLow(1);
        q.setOpen(1);
        // The phase uses the low 8 bits of hash plus millis, so the swing of up to 3 repeats every
        // 256 ms; last ranges from about 5.06 to 23.06.
        double last = 5 + (1 + (hc & 255)) / 17.0d + Math.abs(t);
        q.setLast(last);
        q.setAsk(last + 1.15);
        // Sizes run from 100 to 5000 in steps of 100.
        q.setAskSize(100 * (1 + (int)(50 * rand.nextFloat())));
        q.setBid(last - 1.58);
        q.setBidSize(100 * (1 + (int)(50 * rand.nextFloat())));
        if (q.getPriorClose() == 0) {
            hc = symbol.hashCode();
            t = 3.0 * Math.cos(((hc + System.currentTimeMillis()) & 255) * Math.PI / 128);
            q.setPriorClose(5 + (1 + (hc & 255)) / 17.0d + Math.abs(t));
        }
        int lastSize = 100 * (1 + (int)(50 * rand.nextFloat()));
        int volume = lastSize;
        // volumes keeps a running total per symbol, so volume grows by lastSize on each call.
        if (volumes.containsKey(symbol)) {
            volume += ((Integer)volumes.get(symbol)).intValue();
        }
        volumes.put(symbol, new Integer(volume));
        q.setVolume(volume);
        q.setLastSize(lastSize);
    }

    protected double getValue(String symbol) {
        return 1.00;
	}
}
