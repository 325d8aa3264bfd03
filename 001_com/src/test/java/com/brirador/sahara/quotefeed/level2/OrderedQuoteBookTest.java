/*
 * Builds OrderedQuoteBook instances directly after loading an empty PropertyFile, so each side
 * uses DefaultOrderedQuoteListImpl. The tests feed updates through updateBidQuote and
 * updateAskQuote, passing source, maker, symbol, price and size. They read rows back through
 * toArray, getRow and getQuote to check four things: best-first ordering, merging of one maker's
 * updates, tier numbering, and cloning. A fifth test writes the same book twice on one object
 * stream. makers renders a side as maker@price in list order, so whole sides can be compared as
 * one string.
 */
package com.brirador.sahara.quotefeed.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.utils.properties.PropertyFile;

/**
 * A level 2 book with the default lists (no level 2 adapter loaded): each side keeps one row per
 * market maker, best price first.
 */
public class OrderedQuoteBookTest {

    @BeforeClass
    public static void setUp() {
        // Loaded once before any book is built, with no settings at all.
        PropertyFile.getInstance().init(new Properties());
    }

    private static String makers(OrderedQuoteList list) {
        StringBuilder sb = new StringBuilder();
        for (Level2Quote quote : list.toArray()) {
            sb.append(quote.getMarketMaker()).append('@').append(quote.getPrice()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void bestPriceComesFirstAndAMakersUpdateMovesIt() {
        OrderedQuoteBook book = new OrderedQuoteBook("IBM");
        assertTrue(book.getBidList() instanceof DefaultOrderedQuoteListImpl);
        book.updateBidQuote("NSDQ", "MM1", "IBM", 10.00, 100);
        book.updateBidQuote("NSDQ", "MM2", "IBM", 10.02, 100);
        book.updateAskQuote("NSDQ", "MM1", "IBM", 10.05, 100);
        book.updateAskQuote("NSDQ", "MM3", "IBM", 10.04, 100);
        // Bids sort highest first (10.02 before 10.00) and asks lowest first (10.04 before 10.05).
        assertEquals("MM2@10.02 MM1@10.0", makers(book.getBidList()));
        assertEquals("MM3@10.04 MM1@10.05", makers(book.getAskList()));

        // MM1's new bid of 10.03 replaces its 10.00 row instead of adding a second row, and it
        // moves above MM2's 10.02.
        book.updateBidQuote("NSDQ", "MM1", "IBM", 10.03, 100);
        assertEquals("MM1@10.03 MM2@10.02", makers(book.getBidList()));

        // removeQuote drops the maker from both sides; getQuote then returns null for that maker.
        book.removeQuote("MM1");
        assertEquals("MM2@10.02", makers(book.getBidList()));
        assertEquals("MM3@10.04", makers(book.getAskList()));
        assertNull(book.getBidList().getQuote("MM1"));
    }

    @Test
    public void zeroPriceOrSizeKeepsTheLastValue() {
        OrderedQuoteBook book = new OrderedQuoteBook("IBM");
        book.updateBidQuote("NSDQ", "MM1", "IBM", 10.00, 300);
        // Price 0 and size 0 leave the row at 10.00 × 300, and no extra row is added.
        book.updateBidQuote("NSDQ", "MM1", "IBM", 0, 0);
        Level2Quote quote = book.getBidList().getRow(0);
        assertEquals(10.00, quote.getPrice(), 0);
        assertEquals(300, quote.getSize(), 0);
        assertEquals(1, book.getBidList().getSize());
    }

    @Test
    public void tiersCountThePriceLevels() {
        OrderedQuoteBook book = new OrderedQuoteBook("IBM");
        book.updateBidQuote("NSDQ", "MM1", "IBM", 10.00, 100);
        book.updateBidQuote("NSDQ", "MM2", "IBM", 10.00, 200);
        book.updateBidQuote("NSDQ", "MM3", "IBM", 9.99, 100);
        // Tiers count distinct price levels from the best price down. MM1 and MM2 at 10.00 share
        // tier 0, MM3 at 9.99 gets tier 1, and the maximum color index is the highest tier, 1. The
        // order of MM1 and MM2 within the equal price is not checked.
        book.determineColorIndexs();
        Level2Quote[] rows = book.getBidList().toArray();
        assertEquals(0, rows[0].getTierIndex());
        assertEquals(0, rows[1].getTierIndex());
        assertEquals(1, rows[2].getTierIndex());
        assertEquals(1, book.getBidList().getMaxColorIndex());
    }

    @Test
    public void aClonedBookHasTheSameRows() {
        OrderedQuoteBook book = new OrderedQuoteBook("IBM");
        book.updateBidQuote("NSDQ", "MM1", "IBM", 10.00, 100);
        book.updateBidQuote("NSDQ", "MM2", "IBM", 10.02, 100);
        book.updateAskQuote("NSDQ", "MM3", "IBM", 10.04, 100);
        // Only the rows of the clone are compared.
        OrderedQuoteBook clone = (OrderedQuoteBook) book.clone();
        assertEquals("MM2@10.02 MM1@10.0", makers(clone.getBidList()));
        assertEquals("MM3@10.04", makers(clone.getAskList()));
    }

    @Test
    public void aBookWrittenAgainOnTheSameStreamCarriesItsNewQuotes() throws Exception {
        OrderedQuoteBook book = new OrderedQuoteBook("IBM");
        book.updateBidQuote("NSDQ", "MM1", "IBM", 10.00, 100);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        book.writeSelf2Stream(out);
        book.updateBidQuote("NSDQ", "MM2", "IBM", 10.02, 100);
        // ObjectOutputStream normally writes a back reference when the same object is written
        // again. Reading 1 and then 2 bids shows that writeSelf2Stream sends the book's current
        // state on each call.
        book.writeSelf2Stream(out);

        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(1, ((OrderedQuoteBook) in.readObject()).getBidList().getSize());
        assertEquals(2, ((OrderedQuoteBook) in.readObject()).getBidList().getSize());
    }
}
