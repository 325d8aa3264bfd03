/*
 * Checks BasketLoader.loadBasket, which reads a profile describing the columns and then a basket
 * file, returning a status code and leaving the parsed rows for getSymbolList. Helpers write both
 * files into a temporary folder; the tests cover a good load, the code for each failing step,
 * repeated symbols, fixed-width rows and a profile lacking the share column.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.StagingMessage;

/** Loading a basket file through a profile (the basket load screens call loadBasket, then read getSymbolList). */
public class BasketLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as ASCII into a new file in the temporary folder and returns its path; each
     * name can be used once per test.
     */
    private String file(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return f.getPath();
    }

    private String profile(String... columns) throws Exception {
        // A comma-delimited profile: lines containing # are skipped, and columnname0 to
        // columnname(n-1) give the column order, e.g. Symbol, Side, TotalShares.
        StringBuilder p = new StringBuilder("fielddelimiter=,\nfixedwidth=false\nexcludelineswith=true\nthisText=#\ncolumns=" + columns.length + "\n");
        for (int i = 0; i < columns.length; i++) {
            p.append("columnname").append(i).append('=').append(columns[i]).append('\n');
        }
        return file("basket.profile", p.toString());
    }

    @Test
    public void loadsTheRowsOfABasketFileAsSymbols() throws Exception {
        // The # header and the blank line yield no rows, so two symbols remain.
        String basket = file("basket.csv", "# symbol,side,shares\nIBM,Buy,100\n\nMSFT,Sell,250\n");
        assertEquals(BasketLoader.LOAD_SUCCESSFUL, BasketLoader.loadBasket(profile("Symbol", "Side", "TotalShares"), basket));
        List<?> symbols = BasketLoader.getSymbolList();
        assertEquals(2, symbols.size());
        StagingMessage second = (StagingMessage) symbols.get(1);
        assertEquals("MSFT|Sell|250", second.getSymbol() + "|" + second.getSide() + "|" + second.getTotalShares());
    }

    @Test
    public void eachFailingStepGivesItsOwnCode() throws Exception {
        String good = file("good.csv", "IBM,Buy,100\n");
        // A profile path that does not exist gives LOAD_ERROR_PROFILE even with a good basket
        // file.
        assertEquals(BasketLoader.LOAD_ERROR_PROFILE, BasketLoader.loadBasket(new File(tmp.getRoot(), "none").getPath(), good));
        String profile = profile("Symbol", "Side", "TotalShares");
        // With a good profile, a missing basket file gives its own code, LOAD_ERROR_BASKET.
        assertEquals(BasketLoader.LOAD_ERROR_BASKET, BasketLoader.loadBasket(profile, new File(tmp.getRoot(), "none.csv").getPath()));
        // Symbols compare without case: IBM and ibm count as a repeat.
        assertEquals(BasketLoader.LOAD_ERROR_PROCESSING, BasketLoader.loadBasket(profile, file("dup.csv", "IBM,Buy,100\nibm,Sell,5\n")));
        // Share counts must be whole numbers; 1.5 is refused.
        assertEquals(BasketLoader.LOAD_ERROR_PROCESSING, BasketLoader.loadBasket(profile, file("qty.csv", "IBM,Buy,1.5\n")));
    }

    @Test
    public void aRepeatedSymbolIsFoundWhenSymbolIsNotTheFirstColumn() throws Exception {
        // The repeat check uses the Symbol column wherever the profile places it, here the second.
        String dup = file("dup.csv", "Buy,IBM,100\nBuy,IBM,5\n");
        assertEquals(BasketLoader.LOAD_ERROR_PROCESSING, BasketLoader.loadBasket(profile("Side", "Symbol", "TotalShares"), dup));
    }

    @Test
    public void aFixedWidthRowKeepsItsLastColumnWhenLongerThanTheWidths() throws Exception {
        // Widths 6, 5 and 3 cut "IBM   " and "Buy  ", then the rest; the last column keeps 1500
        // although it is four characters wide.
        String profile = file("fixed.profile", "fielddelimiter=,\nfixedwidth=true\nexcludelineswith=false\ncolumns=3\n"
                + "columnwidth0=6\ncolumnwidth1=5\ncolumnwidth2=3\ncolumnname0=Symbol\ncolumnname1=Side\ncolumnname2=TotalShares\n");
        assertEquals(BasketLoader.LOAD_SUCCESSFUL, BasketLoader.loadBasket(profile, file("fixed.txt", "IBM   Buy  1500\n")));
        assertEquals(1500L, ((StagingMessage) BasketLoader.getSymbolList().get(0)).getTotalShares());
    }

    @Test
    public void aProfileWithoutATotalSharesColumnIsRefused() throws Exception {
        // Without a TotalShares column the rows cannot be loaded, so the result is a processing
        // error.
        assertEquals(BasketLoader.LOAD_ERROR_PROCESSING, BasketLoader.loadBasket(profile("Symbol", "Side", "Shares"), file("b.csv", "IBM,Buy,100\n")));
    }
}
