/*
 * Checks that TransactionManager.log, with LOG_PAPERMSGS set, appends each order's raw string plus
 * CRLF to the day file under the configured root. It configures PropertyFile, logs one order twice
 * and compares the whole file.
 */
package com.brirador.transaction;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.message.ZOrder;
import com.brirador.utils.properties.PropertyFile;

/**
 * With LOG_PAPERMSGS on, the messages handed to TransactionManager.log are appended, one line
 * each, to Root/logs/msgs/mMMDDYYYY.txt.
 */
public class TransactionManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void paperMessagesAreLoggedToTheDayFile() throws Exception {
        // The msgs folder is made up front, so the test does not depend on log creating it.
        File msgs = new File(tmp.getRoot(), "logs/msgs");
        msgs.mkdirs();
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getAbsolutePath());
        p.setProperty("LOG_PAPERMSGS", "true");
        PropertyFile.getInstance().init(p);
        ZOrder order = new ZOrder();
        order.Symbol = "IBM";
        order.Side = "1";
        order.setOrderQty(100.0);
        order.TargetCompID = "PAPER";

        TransactionManager.getInstance().log(order);
        TransactionManager.getInstance().log(order);

        // Two calls must give two CRLF-ended lines in order, which shows the day file is appended
        // to rather than replaced.
        File day = new File(msgs, "m" + new SimpleDateFormat("MMddyyyy").format(new Date()) + ".txt");
        assertEquals(order.toRawString() + "\r\n" + order.toRawString() + "\r\n", new String(Files.readAllBytes(day.toPath())));
    }
}
