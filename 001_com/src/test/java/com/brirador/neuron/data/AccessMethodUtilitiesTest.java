/*
 * Tests the registry of blotter columns that AccessMethodUtilities fills when each *Methods class
 * is initialised. The classes are loaded once by name. After that, getMethods returns the columns
 * for a data type number. The tests check that every registered array is present, longer than
 * three, and sorted by display name. They also check that basket columns read values from a Basket
 * and that generated local-variable declarations for formula code have the expected text.
 */
package com.brirador.neuron.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.base.Basket;

/** The blotter column catalogue that the *Methods classes register when they are loaded. */
public class AccessMethodUtilitiesTest {

    /** Data type numbers registered by each catalogue class. */
    static final Object[][] CATALOGUES = {
        {BasketMethods.class, 1, 8}, {BssMethods.class, 3, 11}, {WaveMethods.class, 2, 9}, {WssMethods.class, 4, 15},
        {TicketMethods.class, 20, 21}, {ActivityMethods.class, 13}, {IndicationMethods.class, 22},
        {PositionMethods.class, 16}, {QuoteMethods.class, 23, 17}};

    /**
     * Class.forName initialises each class and so runs its static registration; naming the class
     * literal in the table does not initialise it.
     */
    @BeforeClass
    public static void loadCatalogues() throws Exception {
        for (Object[] c : CATALOGUES) {
            Class.forName(((Class<?>) c[0]).getName());
        }
    }

    /**
     * Finds a column by linear search on its name; an unknown name fails the test with that name
     * as the message.
     */
    static AbstractAccessMethod column(int dataType, String name) {
        for (AbstractAccessMethod m : AccessMethodUtilities.getMethods(dataType)) {
            if (m.getColumnName().equals(name)) {
                return m;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void everyCatalogueIsRegisteredSortedByName() {
        for (Object[] c : CATALOGUES) {
            // Index 0 of each row holds the class, so data type numbers start at index 1.
            for (int i = 1; i < c.length; i++) {
                AbstractAccessMethod[] methods = AccessMethodUtilities.getMethods((Integer) c[i]);
                assertNotNull(c[0] + " " + c[i], methods);
                assertTrue(c[0] + " " + c[i], methods.length > 3);
                List<String> names = AccessMethodUtilities.getDisplayNames(methods);
                List<String> sorted = new ArrayList<String>(names);
                Collections.sort(sorted);
                assertEquals(sorted, names);
            }
        }
    }

    @Test
    public void basketColumnsReadTheBasketAndDeclareItForFormulas() throws Exception {
        Basket b = new Basket(null, "b1");
        b.setCustomerName("ACME");
        // BaskId gives "B1" for a basket created as "b1", so that column upper-cases the id.
        assertEquals("B1", column(1, "BaskId").getValue(b));
        assertEquals("ACME", column(1, "Cust").getValue(b));
        assertEquals("Basket basket = (Basket) iptsData;",
                AccessMethodUtilities.getLocalObjectDeclaration(AccessMethodUtilities.getMethods(1), (short) 1));
        String wss = AccessMethodUtilities.getLocalObjectDeclaration(AccessMethodUtilities.getMethods(4), (short) 4);
        // For data type 4 the declaration spans several lines. Its last line casts iptsData to the
        // type name the text begins with and assigns it to waveSS.
        assertTrue(wss, wss.contains("\n") && wss.endsWith(" waveSS = (" + wss.substring(0, wss.indexOf(' ')) + ") iptsData;"));
        // Even with null methods a declaration is produced for type 5, and here without a space
        // after the cast.
        assertEquals("Ticket ticket = (Ticket)iptsData;", AccessMethodUtilities.getLocalObjectDeclaration(null, (short) 5));
        assertTrue(AccessMethodUtilities.getColumnsByClass(AccessMethodUtilities.getMethods(1), String.class)
                .contains(column(1, "Cust")));
    }
}
