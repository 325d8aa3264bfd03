/*
 * Every JDBC object here is a dynamic proxy whose handler switches on the method name. Any call a
 * handler does not handle gets a default chosen by return type. The rows, batch rows, last
 * prepared SQL and commit count are held in FakeDb's fields, so a test reads them after the code
 * under test has run. Each call to connection() builds a new proxy, and all such connections share
 * those fields.
 */
package com.brirador.web.servlet.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A database played through JDBC proxies for the admin page tests: every query answers one table
 * (column labels and rows), its primary key columns are reported by the metadata, SQL starting
 * with "update" changes 3 rows, SQL containing "bad" fails, and prepared batches are recorded.
 */
public class FakeDb {

    final String[] labels;
    final List<Object[]> rows;
    /**
     * These column names are reported by getPrimaryKeys in the order given here.
     */
    final String[] keys;
    /** Rows added to prepared batches, each the bound values in parameter order, and the SQL. */
    final List<List<Object>> batch = new ArrayList<List<Object>>();
    /**
     * Only the SQL of the most recent prepareStatement call is kept.
     */
    String preparedSql;
    int commits;

    FakeDb(String[] labels, String[] keys, Object[]... rows) {
        this.labels = labels;
        this.keys = keys;
        // With no rows passed, queries return an empty result set.
        this.rows = Arrays.asList(rows);
    }

    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        return type.cast(Proxy.newProxyInstance(FakeDb.class.getClassLoader(), new Class<?>[] {type}, h));
    }

    private static Object none(Method m) {
        Class<?> r = m.getReturnType();
        // Boolean methods get false and int methods get 0; every other method gets null.
        return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
    }

    Connection connection() {
        return proxy(Connection.class, (p, m, a) -> {
            switch (m.getName()) {
            case "createStatement":
                return statement();
            case "getMetaData":
                return proxy(DatabaseMetaData.class, (p2, m2, a2) -> {
                    List<Object[]> pk = new ArrayList<Object[]>();
                    for (String k : keys) {
                        // Each key column becomes one row under the same constraint name, matching
                        // the two labels below.
                        pk.add(new Object[] {"PK_T", k});
                    }
                    return m2.getName().equals("getPrimaryKeys") ? resultSet(new String[] {"PK_NAME", "COLUMN_NAME"}, pk) : none(m2);
                });
            case "prepareStatement":
                preparedSql = (String) a[0];
                return prepared();
            case "commit":
                commits++;
                return null;
            default:
                return none(m);
            }
        });
    }

    private Statement statement() {
        // A one-element array lets the lambda keep the last executed SQL.
        final String[] sql = new String[1];
        return proxy(Statement.class, (p, m, a) -> {
            switch (m.getName()) {
            case "execute":
                sql[0] = (String) a[0];
                // Any SQL containing "bad" fails here, before anything else is checked.
                if (sql[0].contains("bad")) {
                    throw new SQLException("ORA-00942: table or view does not exist");
                }
                // Like JDBC's execute, this returns true for a query and false for SQL starting
                // with "update" in any case; "update smftable set lotsize=1" gives false, so the
                // caller reads the update count, 3.
                return !sql[0].toLowerCase().startsWith("update");
            case "getResultSet":
                // Each call returns a new result set positioned before the first row.
                return resultSet(labels, rows);
            case "getUpdateCount":
                return 3;
            default:
                return none(m);
            }
        });
    }

    private PreparedStatement prepared() {
        // This holds the bound values of the batch row being built, by parameter position.
        final List<Object> row = new ArrayList<Object>();
        return proxy(PreparedStatement.class, (p, m, a) -> {
            if (m.getName().startsWith("set")) {
                // The set methods take a 1-based index first and the value second; setString(3,
                // "x") on an empty row pads it to [null, null, "x"].
                while (row.size() < (Integer) a[0]) {
                    row.add(null);
                }
                row.set((Integer) a[0] - 1, a[1]);
            } else if (m.getName().equals("addBatch")) {
                // The row is copied into the batch list shared by all prepared statements of this
                // FakeDb, then cleared for the next row.
                batch.add(new ArrayList<Object>(row));
                row.clear();
            } else if (m.getName().equals("executeBatch")) {
                // The array has one zero count for each row recorded so far.
                return new int[batch.size()];
            }
            return none(m);
        });
    }

    static ResultSet resultSet(final String[] labels, final List<Object[]> rows) {
        // The cursor starts at -1, before the first row, and next moves it forward.
        final int[] at = {-1};
        final ResultSetMetaData md = proxy(ResultSetMetaData.class, (p, m, a) -> {
            if (m.getName().equals("getColumnCount")) {
                return labels.length;
            }
            // getColumnCount takes no argument, so it is handled first; every other getColumn
            // method returns the label at its 1-based index.
            return m.getName().startsWith("getColumn") ? labels[(Integer) a[0] - 1] : none(m);
        });
        return proxy(ResultSet.class, (p, m, a) -> {
            switch (m.getName()) {
            case "next":
                // With two rows, next returns true for indexes 0 and 1 and false for 2.
                return ++at[0] < rows.size();
            case "getMetaData":
                return md;
            case "getObject":
            case "getString":
                // A column is found by 1-based index or by its label.
                int col = a[0] instanceof Integer ? (Integer) a[0] - 1 : Arrays.asList(labels).indexOf(a[0]);
                Object v = rows.get(at[0])[col];
                // getString turns non-null values into text, so 0.01 reads as "0.01"; a null stays
                // null for both getters.
                return m.getName().equals("getString") && v != null ? v.toString() : v;
            default:
                return none(m);
            }
        });
    }
}
