/*
 * Exercises the position store in four ways: reading opening positions from a comma-separated
 * file, refusing a batch that holds duplicates, keeping and merging positions delivered as events,
 * and creating positions for basket symbols. The class setup writes a one-row IBM security master
 * into a temporary root and points the property file at it. It then injects the security master
 * into AbstractConnection's static field by reflection, which must happen before any position is
 * made. All tests share that one setup, and each test builds its own PositionCollection.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Position;
import com.brirador.base.PositionEvent;
import com.brirador.base.PositionImplFactory;
import com.brirador.base.PositionKey;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.utils.properties.PropertyFile;

public class PositionCollectionTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void securityMasterFromAFile() throws Exception {
        File conf = tmp.newFolder("conf");
        // The header row lists the columns, and the single data row fills them for IBM, for
        // example MULTIPLIER 1, TICKSIZE 0.01 and LOTSIZE 100.
        Files.write(new File(conf, "smf.csv").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,INDUSTRY,MULTIPLIER,"
                + "EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\nIBM,IBM,1,N,IBM.N,,Tech,IT,1,1,USD,0.01,1,100,IBM\n")
                .getBytes(StandardCharsets.US_ASCII));
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getPath());
        p.setProperty("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        p.setProperty("SMFTABLE", "smf.csv");
        p.setProperty("QUOTE_REGISTRATION_ON_POSITIONLOAD", "false");
        PropertyFile.getInstance().init(p);
        // as ZConnection.connectServices does before positions are made
        Field sm = AbstractConnection.class.getDeclaredField("securityMaster");
        // The field is private and static, hence setAccessible and the null target passed to set.
        sm.setAccessible(true);
        sm.set(null, SecurityMaster.getInstance());
    }

    /**
     * Writes the text as ASCII to a new temporary file, which is deleted along with the folder
     * after the class runs.
     */
    private File file(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return f;
    }

    @Test
    public void readsOpeningPositionsFromAFile() throws Exception {
        // The "#" line is expected to be skipped. Customer, account and strategy come back
        // upper-cased, so c1 becomes C1.
        Position[] read = new PositionCollection().createOpeningPosition(file("# cust,acct,strategy,symbol,qty,price\nc1,a1,s1,IBM,100,25.5\n").getPath());
        assertEquals(1, read.length);
        assertEquals("C1|A1|S1|IBM|100|25.5", read[0].getCustomer() + "|" + read[0].getAccount() + "|" + read[0].getStrategy()
                + "|" + read[0].getSymbol() + "|" + read[0].getOpeningPos() + "|" + read[0].getOpeningPosPrx());
        try {
            // The second row's price of 0 makes the whole read fail, even though the first row is
            // valid. The message names the symbol.
            new PositionCollection().createOpeningPosition(file("C1,A1,S1,IBM,100,25.5\nC1,A1,S1,IBM,100,0\n").getPath());
            fail("zero price read");
        } catch (Exception expected) {
            assertEquals("0 is an invalid value for Opening Position Price of symbol: IBM", expected.getMessage());
        }
    }

    @Test
    public void refusesABatchWithTheSamePositionTwiceBeforeSendingIt() {
        Position a = PositionImplFactory.createPosition("C", "A", "S", "IBM", 1, 1);
        try {
            // The same object given twice counts as one duplicate, which is why the message
            // reports [1].
            new PositionCollection().loadOpeningPositions(new Position[] {a, a});
            fail("duplicates sent");
        } catch (Exception expected) {
            assertEquals("Duplicate [1] position(s).", expected.getMessage());
        }
    }

    @Test
    public void keepsPositionsTheServerSendsAndMergesThemBySymbol() {
        PositionCollection positions = PositionCollection.getSynchronized(new PositionCollection());
        Recorder r = new Recorder();
        positions.addListener(r.as(PositionCollectionListener.class));
        // Delivers two IBM positions in one added event. The lookup below uses lower-case keys and
        // still finds C1's position, so matching is expected to ignore case.
        positions.firePositionAdded(new PositionEvent(new Position[] {
                PositionImplFactory.createPosition("C1", "A1", "S1", "IBM", 100, 10),
                PositionImplFactory.createPosition("C2", "A1", "S1", "IBM", 50, 16)}));
        assertEquals(100, positions.getPosition("c1", "a1", "s1", "IBM").getOpeningPos());
        Position all = positions.getPosition("IBM"); // both, merged: 150 at (1000 + 800) / 150
        // The customers differ, so the merged customer is "*", while the shared account A1 is
        // kept.
        assertEquals("*|A1|150|12.0", all.getCustomer() + "|" + all.getAccount() + "|" + all.getOpeningPos() + "|" + all.getOpeningPosPrx());
        positions.firePositionDeleted(new PositionKey[] {new PositionKey("C1", "A1", "S1", "IBM")});
        assertNull(positions.getPosition("C1", "A1", "S1", "IBM"));
        assertEquals("[positionAdded, positionDeleted]", r.calls.toString());
        // After C1's position is deleted, the per-symbol view holds only C2's position.
        assertTrue(positions.getPosition("IBM").getCustomer().equals("C2"));
    }

    @Test
    public void aBasketSymbolGetsAPositionUnderItsOwnStrategy() throws Exception {
        // The basket's own strategy differs from the symbol's. The lookup under S1 shows that the
        // symbol's strategy is the one the position gets.
        Basket basket = new Basket(null, "B1");
        basket.setStrategy("BASKETSTRAT");
        BasketSymbolStatus bss = BasketSymbolStatus.createBasketSymbolStatus("IBM", 100, 0.0, 1);
        basket.addSymbol(bss, false);
        bss.setCustomer("C1");
        bss.setAccount("A1");
        bss.setStrategy("S1");
        PositionCollection positions = new PositionCollection();
        positions.basketAdded(new BasketEvent(basket));
        assertEquals("S1", positions.getPosition("C1", "A1", "S1", "IBM").getStrategy());
    }
}
