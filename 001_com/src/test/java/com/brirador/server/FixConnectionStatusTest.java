/*
 * Injects a remote table of four outbound destinations into ZConnection, then exercises
 * FixConnectionStatus. The tests cover reading a comp id pair's session state back by destination
 * name, the changed flag, resetting after the engine goes down, and the copy constructor.
 * Destination names map to pairs only through this table: NYSE and NYSE_ALGO share BROKER/EXCH,
 * OTHER is on BROKER/ELSE and PAPERDEST on BROKER/PAPER.
 */
package com.brirador.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.RemoteTable;

/**
 * The FIX engine's session states as the client keeps them: a session (comp id pair) reported UP
 * marks every destination on it UP; the engine going DOWN makes every session UNKNOWN; paper
 * destinations are always UP.
 */
public class FixConnectionStatusTest {

    @BeforeClass
    public static void destinations() throws Exception {
        // Empty properties, so PropertyFile is initialised before anything reads it.
        PropertyFile.getInstance().init(new Properties());
        RemoteTable table = new RemoteTable();
        table.add(destination("NYSE", "BROKER", "EXCH"));
        table.add(destination("NYSE_ALGO", "BROKER", "EXCH"));
        table.add(destination("OTHER", "BROKER", "ELSE"));
        table.add(destination("PAPERDEST", "BROKER", "PAPER"));
        // remotetable is private to AbstractConnection, so it is set by reflection.
        Field f = AbstractConnection.class.getDeclaredField("remotetable");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), table);
    }

    /**
     * sender goes to setSenderCompId and target to setCompId; every destination is outbound.
     */
    static Destination destination(String name, String sender, String target) {
        Destination d = new Destination();
        d.setDestinationName(name);
        d.setSenderCompId(sender);
        d.setCompId(target);
        d.setOrderDirection(Destination.OUTBOUND_ORDER);
        return d;
    }

    @Test
    public void sessionStatusReachesEveryDestinationOfThePair() {
        FixConnectionStatus status = new FixConnectionStatus();
        status.setFixEngineStatus(FixConnectionStatusType.UP);
        // Clears any change recorded by the engine update, so isChanged below reflects only the
        // session update.
        status.resetChanged();
        status.setFixSessionStatus("BROKER", "EXCH", FixConnectionStatusType.UP);
        assertTrue(status.isChanged());
        assertEquals(FixConnectionStatusType.UP, status.getFixSessionStatus("NYSE"));
        assertEquals(FixConnectionStatusType.UP, status.getFixSessionStatus("NYSE_ALGO"));
        // OTHER's pair BROKER/ELSE was never reported, so its state is null rather than UNKNOWN.
        assertEquals(null, status.getFixSessionStatus("OTHER"));
        status.resetChanged();
        status.setFixSessionStatus("BROKER", "EXCH", FixConnectionStatusType.UP);
        // Reporting the same UP state again leaves the flag clear.
        assertFalse("no change, no notice", status.isChanged());

        status.setFixEngineStatus(FixConnectionStatusType.DOWN);
        // After DOWN, the session reads UNKNOWN both by destination name and by pair.
        assertEquals(FixConnectionStatusType.UNKNOWN, status.getFixSessionStatus("NYSE"));
        assertEquals(FixConnectionStatusType.UNKNOWN, status.getFixSessionStatus("BROKER", "EXCH"));
    }

    @Test
    public void copiesReportPaperDestinationsUp() {
        // A copy of a status with nothing set: the PAPER pair still reads UP, while NYSE reads
        // null.
        FixConnectionStatus copy = new FixConnectionStatus(new FixConnectionStatus());
        assertEquals(FixConnectionStatusType.UP, copy.getFixSessionStatus("PAPERDEST"));
        assertEquals(FixConnectionStatusType.UP, copy.getFixSessionStatus("BROKER", "PAPER"));
        assertEquals(null, copy.getFixSessionStatus("NYSE"));
    }
}
