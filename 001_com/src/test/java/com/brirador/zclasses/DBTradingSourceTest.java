/*
 * Checks DBTradingSource saving an execution in the two modes chosen by FLAT_FILE_DB. The first
 * mode writes the save as SQL text into a timestamp-named file under data/cache in the root
 * folder. The second calls a stored procedure over a JDBC connection and commits after execute.
 * Each test first adds the fill's order as a ticket to ZConnection's ticket store, then links the
 * fill to that ticket by its ID.
 */
package com.brirador.zclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.aldavio.utils.db.connection.IDirectDBConnection;
import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;

/**
 * The trade store saving FIX messages: as SQL text in flat files, or through a database connection.
 */
public class DBTradingSourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Its ClOrdID O1 and ExecID E1 both show up in the saved call.
     */
    private static final String FILL = "8=FIX.4.2|35=8|49=BRK|56=ME|34=3|52=20240305-14:00:01|11=O1|37=B1|17=E1|20=0|150=1|39=1|55=IBM|54=1|38=100|40=2|32=40|31=10|14=40|151=60|6=10|";

    /**
     * PropertyFile is initialised before the store is built, so the new DBTradingSource reads
     * these settings.
     */
    private DBTradingSource store(boolean flatFile) throws Throwable {
        Properties props = new Properties();
        props.setProperty("Root", tmp.getRoot().getPath());
        props.setProperty("FLAT_FILE_DB", String.valueOf(flatFile));
        props.setProperty("TM_ENABLED", "false");
        PropertyFile.getInstance().init(props);
        return new DBTradingSource();
    }

    private static Execution fillOfAStoredTicket() {
        // The order text is parsed into a typed ZOrder; its sender ME and ClOrdID O1 form the
        // "ME.O1" seen in the saved SQL.
        ZOrder order = (ZOrder) Message.contructMessageObject("8=FIX.4.2|35=D|49=ME|56=BRK|11=O1|55=IBM|54=1|38=100|40=2|44=10|");
        Ticket ticket = new Ticket(order, true);
        ZConnection.getTicketStore().add(ticket);
        Execution fill = (Execution) Message.contructMessageObject(FILL);
        // This ticket ID ties the fill to the order just added.
        fill.TicketID = ticket.getID();
        return fill;
    }

    @Test
    public void flatFileModeWritesTheSaveAsSqlText() throws Throwable {
        DBTradingSource store = store(true);
        assertTrue(store.saveMessage(true, fillOfAStoredTicket(), Message.EXECUTION));

        // Only files named with fourteen digits and .sql are counted, and exactly one is expected.
        File[] files = new File(tmp.getRoot(), "data/cache").listFiles((dir, name) -> name.matches("\\d{14}\\.sql"));
        assertEquals(1, files.length);
        String sql = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(sql, sql.contains("{call saveOutboundExecution('8','ME.O1','O1','E1','35=8"));
        // The written SQL ends by committing, so running the file applies the save.
        assertTrue(sql, sql.trim().endsWith("COMMIT;"));
    }

    @Test
    public void aDatabaseConnectionSavesAnExecutionOfAStoredTicket() throws Throwable {
        DBTradingSource store = store(false);
        List<String> calls = new ArrayList<String>();
        // Each method called on the statement is recorded; boolean methods return false and all
        // others null.
        CallableStatement statement = (CallableStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {CallableStatement.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        Connection connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Connection.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getName().equals("prepareCall") ? statement : null;
                });
        // directDBConnection is private, so it is replaced by reflection; the store then gets the
        // recording connection from getConnection.
        Field direct = DBTradingSource.class.getDeclaredField("directDBConnection");
        direct.setAccessible(true);
        direct.set(store, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IDirectDBConnection.class},
                (p, m, a) -> m.getName().equals("getConnection") ? connection : null));

        assertTrue(store.saveMessage(true, fillOfAStoredTicket(), Message.EXECUTION));
        // The recorded calls must show execute before commit.
        assertTrue(calls.toString(), calls.indexOf("execute") < calls.indexOf("commit"));
    }
}
