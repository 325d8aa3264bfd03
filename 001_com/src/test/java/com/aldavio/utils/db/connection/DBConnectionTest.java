/*
 * Runs DBConnection's query iterators against a played JDBC chain of connection, statement and
 * result set, each built by jdbc. Every close, and every setObject call, is logged in the shared
 * closed list. database overrides checkConnection and getConnection so that queries run on the
 * played connection. The tests show two cases. A result that fits in one page is copied, and all
 * three objects are closed inside the query call. A longer result stays open until the iterator
 * passes its last row, and then the result set, statement and connection close in that order. A
 * failing query closes what it opened and rethrows.
 */
package com.aldavio.utils.db.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.aldavio.utils.db.connection.param.InParameter;
import com.aldavio.utils.db.connection.param.QueryResultParameter;
import com.aldavio.utils.db.connection.result.QueryResult;
import com.aldavio.utils.db.connection.result.ResultIterator;

/**
 * Queries through DBConnection on a database played by JDBC proxies: a table of numbered rows
 * whose result set refuses to be read once closed.
 */
public class DBConnectionTest {

    /** What the played database saw being set and closed, in order. */
    private final List<String> closed = new ArrayList<String>();

    /**
     * Each proxy keeps its own row counter and closed flag but shares the closed list. child is
     * what executeQuery, createStatement or prepareStatement return, which links the chain.
     */
    private Object jdbc(final Class<?> type, final String name, final int rows, final Object child) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            private int row;
            private boolean isClosed;

            public Object invoke(Object proxy, Method m, Object[] args) throws SQLException {
                String method = m.getName();
                // close is handled before the closed check, so closing twice logs the name twice
                // instead of throwing.
                if (method.equals("close")) {
                    isClosed = true;
                    closed.add(name);
                    return null;
                }
                // Any other call after close throws, so reading a row after the result set has
                // closed fails the test.
                if (isClosed) {
                    throw new SQLException(name + " is closed");
                }
                if (method.equals("next")) {
                    // Increments, then compares: with 3 rows, next is true for rows 1 to 3 and
                    // false from the fourth call on.
                    return ++row <= rows;
                } else if (method.equals("getObject")) {
                    // The value of any requested column is "row" plus the current row number, so
                    // the last of 150 rows reads row150.
                    return "row" + row;
                } else if (method.equals("executeQuery")) {
                    // The no-argument executeQuery of a prepared statement has null args, hence
                    // the guard; the text "bad sql" makes the query fail.
                    if (args != null && "bad sql".equals(args[0])) {
                        throw new SQLException("ORA-00900");
                    }
                    return child;
                } else if (method.equals("setObject")) {
                    // Parameter settings go into the same list, so their order relative to the
                    // closes can be checked.
                    closed.add("set " + args[0] + "=" + args[1]);
                } else if (method.equals("createStatement") || method.equals("prepareStatement")) {
                    return child;
                }
                return null;
            }
        });
    }

    private DBConnection database(int rows) throws Exception {
        Object rs = jdbc(ResultSet.class, "resultSet", rows, null);
        Object st = jdbc(PreparedStatement.class, "statement", 0, rs);
        final Connection con = (Connection) jdbc(Connection.class, "connection", 0, st);
        // The connection details only satisfy the constructor; the overrides make every query use
        // the played connection.
        return new DBConnection(new ConnectionDetails("jdbc:test:" + rows, "user", "pw")) {
            @Override
            protected void checkConnection() {
            }

            @Override
            public synchronized Connection getConnection() {
                return con;
            }
        };
    }

    private static QueryResultParameter firstColumn() {
        QueryResultParameter param = new QueryResultParameter();
        // Asks for column 1, which the tests read back with getString(1).
        param.add(1);
        return param;
    }

    @Test
    public void aQueryOfMoreThanOnePageIsReadToTheEndThenClosed() throws Exception {
        ResultIterator<QueryResult> it = database(150).executeQuery("select x from t", firstColumn());
        // Right after the query on 150 rows nothing is closed yet.
        assertTrue(closed.isEmpty());
        List<String> values = new ArrayList<String>();
        while (it.hasNext()) {
            values.add(it.next().getString(1));
        }
        assertEquals(150, values.size());
        assertEquals("row150", values.get(149));
        // Closing happens only once the last row has been read, in the order result set,
        // statement, connection.
        assertEquals("[resultSet, statement, connection]", closed.toString());
    }

    @Test
    public void aPreparedQueryOfMoreThanOnePageIsReadToTheEndThenClosed() throws Exception {
        InParameter in = new InParameter();
        in.add(1, "IBM");
        ResultIterator<QueryResult> it = database(230).executePrepareStatementQuery("select x from t where s=?", in,
                firstColumn());
        int count = 0;
        while (it.hasNext()) {
            it.next();
            count++;
        }
        assertEquals(230, count);
        // The parameter is set before anything is closed.
        assertEquals("[set 1=IBM, resultSet, statement, connection]", closed.toString());
    }

    @Test
    public void aPreparedQueryWithoutParametersIsRead() throws Exception {
        // A null InParameter is accepted and the query runs without setting any parameter.
        ResultIterator<QueryResult> it = database(3).executePrepareStatementQuery("select x from t", null,
                firstColumn());
        int count = 0;
        while (it.hasNext()) {
            it.next();
            count++;
        }
        assertEquals(3, count);
    }

    @Test
    public void aQueryOfOnePageClosesAtOnce() throws Exception {
        ResultIterator<QueryResult> it = database(10).executeQuery("select x from t", firstColumn());
        // With 10 rows, everything is closed before the first next, yet all 10 rows stay readable.
        // Together with the 150-row case, this shows that a page holds 10 rows but not 150.
        assertEquals("[resultSet, statement, connection]", closed.toString());
        int count = 0;
        while (it.hasNext()) {
            assertNotNull(it.next().getString(1));
            count++;
        }
        assertEquals(10, count);
    }

    @Test
    public void aFailingQueryClosesWhatItOpened() throws Exception {
        try {
            // executeQuery throws for this text, so no result set is ever created.
            database(5).executeQuery("bad sql", firstColumn());
            fail("query did not fail");
        } catch (SQLException e) {
            assertEquals("ORA-00900", e.getMessage());
        }
        // The statement and then the connection are closed, and the original SQLException reaches
        // the caller.
        assertEquals("[statement, connection]", closed.toString());
        assertFalse(closed.contains("resultSet"));
    }
}
