/*
 * Exercises ConfigUtil's database handle without a live database. One test points getInstance at a
 * loopback port that was just closed. Another builds an instance through the private constructor
 * and checks that addDBListener leaves a listener in dbListener for a server process. The last
 * feeds importUserCustomColumn an XMLEncoder export with an extra object element added.
 */
package com.brirador.utils.properties;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.SQLException;

import org.junit.Test;
import org.xml.sax.SAXException;

import com.aldavio.base.AldavioProcess;

/**
 * The config store's database handle: an unreachable database, the DB status listener (it was once not kept);
 * an import file holds only what the export writes.
 */
public class ConfigUtilTest {

    @Test(timeout = 60000)
    public void anUnreachableDatabaseIsReportedAsSuch() throws Exception {
        // Port of a socket that was opened and closed at once, so nothing listens there when the
        // driver connects.
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        try {
            // Expected to end in an SQLException whose message names the failed connection; the 60
            // s timeout bounds the attempt.
            ConfigUtil.getInstance("jdbc:oracle:thin:@127.0.0.1:" + closed + ":PTS", "config", "pw");
            fail("connected to nothing");
        } catch (SQLException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("could not establish the connection"));
        }
    }

    @Test
    public void serverProcessesKeepTheirDbStatusListener() throws Exception {
        // The process code is set before addDBListener runs, since the test covers server
        // processes.
        AldavioProcess.getInstance().setProcessCode(AldavioProcess.ProcessCode.BASKET_SERVER);
        Constructor<ConfigUtil> c = ConfigUtil.class.getDeclaredConstructor(String.class, String.class, String.class);
        c.setAccessible(true);
        // The private constructor with "jdbc:none" builds an instance without going through
        // getInstance.
        ConfigUtil configUtil = c.newInstance("jdbc:none", "u", "p");
        Method add = ConfigUtil.class.getDeclaredMethod("addDBListener");
        add.setAccessible(true);
        add.invoke(configUtil);
        Field listener = ConfigUtil.class.getDeclaredField("dbListener");
        listener.setAccessible(true);
        // resetDefaultInstance unregisters exactly this listener
        assertNotNull(listener.get(configUtil));
    }

    @Test
    public void anImportFileNamingAClassThatTheExportNeverWritesIsRefused() throws Throwable {
        // An export of an empty UserCustomColumnBean array, in the form XMLEncoder writes it.
        ByteArrayOutputStream export = new ByteArrayOutputStream();
        try (XMLEncoder encoder = new XMLEncoder(export)) {
            encoder.writeObject(new ConfigUtil.UserCustomColumnBean[0]);
        }
        // Inserts a java.util.Date element before the closing tag, a class that this export never
        // contains.
        String file = export.toString("UTF-8").replace("</java>", "<object class=\"java.util.Date\"/></java>");
        Constructor<ConfigUtil> c = ConfigUtil.class.getDeclaredConstructor(String.class, String.class, String.class);
        c.setAccessible(true);
        try {
            // The import has to refuse the file with a SAXException rather than build the Date.
            c.newInstance("jdbc:none", "u", "p").importUserCustomColumn(new ByteArrayInputStream(file.getBytes("UTF-8")), "u");
            fail("imported what the export never writes");
        } catch (SAXException expected) {
        }
    }
}
