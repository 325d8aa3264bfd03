/*
 * Checks how BasketProcessUtilities.createBasketSymbolStatus turns an EditBSS of values under
 * single-letter keys into a BasketSymbolStatus, for the two basket kinds that the second argument
 * picks. The user is logged in once for the whole class, before either conversion runs.
 */
package com.aldavio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.zclasses.UserProfile;

public class BasketProcessUtilitiesTest {

    @BeforeClass
    public static void logIn() {
        UserProfile user = new UserProfile();
        user.setUserId("trader1");
        // Any exception is ignored so that the class still runs where no user database exists.
        try {
            ZConnection.getInstance().initUserProfile(user); // edits record the user who made them
        } catch (Exception noUserDatabase) {
            // the profile is taken before the (absent) user database is asked for the profile table
        }
    }

    /**
     * One edit with every field the conversion reads, including a weight under j; that weight is
     * what sets the two tests below apart.
     */
    private static EditBSS edit() {
        EditBSS edit = new EditBSS("IBM");
        edit.put("v", Double.valueOf(500));
        edit.put("e", Double.valueOf(12.5));
        edit.put("i", "Technology");
        edit.put("g", "USD");
        edit.put("w", Double.valueOf(200));
        edit.put("j", Float.valueOf(0.25f));
        return edit;
    }

    @Test
    public void anEditBecomesASymbolStatusOfAnIndexBasket() {
        BasketSymbolStatus bss = BasketProcessUtilities.createBasketSymbolStatus(edit(), 2);

        assertEquals("IBM", bss.getSymbol());
        assertEquals(500, bss.getQuantityOutStanding(), 0.0);
        assertEquals(12.5, bss.getStrikePrice(), 0.0);
        // The industry comes back upper-cased, while the currency keeps its case.
        assertEquals("TECHNOLOGY", bss.getIndustry());
        assertEquals("USD", bss.getCurrency());
        assertEquals(200, bss.getUserQuantity(), 0.0);
        assertEquals(0.25f, bss.getWeight(), 0.0f);
    }

    @Test
    public void aWeightIsRefusedForATradeableBasket() {
        try {
            // Kind 1 is tradeable: the same edit, weight included, must be refused with exactly
            // this message.
            BasketProcessUtilities.createBasketSymbolStatus(edit(), 1);
            fail("weight accepted on a tradeable basket");
        } catch (RuntimeException expected) {
            assertEquals("Weight not applicable to tradeable baskets.", expected.getMessage());
        }
    }
}
