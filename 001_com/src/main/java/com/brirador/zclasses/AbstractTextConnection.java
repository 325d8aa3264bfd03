/*
 * Turns JDBC calls into SQL script text rather than database work: a subclass supplies the
 * ITextWriter, each statement from createStatement, prepareStatement or prepareCall is a dynamic
 * proxy whose TextStatementHandler binds parameters into the SQL and writes it, and commit and
 * rollback write their own lines to the same writer. Every line is one statement followed by ";"
 * and the platform line separator, so the script holds one statement per line in call order. Each
 * statement keeps its own parameters and batch; the connection keeps only the writer and the close
 * listener. textWriter must be set before the first commit, rollback or execute, since every write
 * goes straight to it.
 */
package com.brirador.zclasses;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A JDBC connection that writes instead of running: every statement executed through it (see
 * TextStatement), and every commit ("COMMIT;") and rollback ("ROLLBACK;"), goes as one line of SQL
 * text, ended by ";" and a line separator, to the ITextWriter that the subclass puts in
 * textWriter. The text can later be run against the database. Reading (result sets, out
 * parameters, metadata) is not supported. close() does not close anything but hands the
 * connection back to the close listener (the pool that lent it).
 */
public abstract class AbstractTextConnection implements Connection {
    /**
     * Read once from the running JVM, so a script written on Windows ends lines with CR LF and one
     * written on Unix with LF.
     */
    private static final String EOL = System.getProperty("line.separator");

    /**
     * Receives the text; set by the subclass.
     */
    protected ITextWriter textWriter;

    /**
     * Null until setCloseConnectionListener is called; close() then does nothing at all.
     */
    private CloseConnectionListener closeConnectionListener;

    public void setCloseConnectionListener(CloseConnectionListener closeConnectionListener) {
        this.closeConnectionListener = closeConnectionListener;
    }

    /**
     * For SQL passed to the execute methods.
     */
    public Statement createStatement() throws SQLException {
        // With null SQL, execute, executeUpdate, executeQuery and addBatch work only in their
        // String forms; the no-argument forms throw "no SQL prepared".
        return newStatement(null);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return newStatement(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return newStatement(sql);
    }

    public void commit() throws SQLException {
        // Goes to the same writer as the statements, so the COMMIT line lands after every
        // statement written before it.
        textWriter.write("COMMIT;" + EOL);
    }

    public void rollback() throws SQLException {
        textWriter.write("ROLLBACK;" + EOL);
    }

    /**
     * Hands the connection back to the close listener, if any; it stays usable.
     */
    public void close() throws SQLException {
        // Nothing is released or flushed here, and isClosed() stays false, so the listener may
        // lend the same object out again.
        if (closeConnectionListener != null) {
            closeConnectionListener.closeConnection(this);
        }
    }

    public boolean isClosed() throws SQLException {
        return false;
    }

    /**
     * Statements are only ever committed by commit().
     */
    public boolean getAutoCommit() throws SQLException {
        // Matches setAutoCommit, which accepts only false; a caller that checks this flag before
        // committing will call commit() and so get the COMMIT line written.
        return false;
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Turning auto-commit off is a no-op because off is already the only mode.
        if (autoCommit) {
            throw new SQLFeatureNotSupportedException("auto-commit");
        }
    }

    public boolean isReadOnly() throws SQLException {
        return false;
    }

    public SQLWarning getWarnings() throws SQLException {
        return null;
    }

    public void clearWarnings() throws SQLException {
    }

    public boolean isValid(int timeout) throws SQLException {
        // Nothing is checked and the timeout is ignored, so a pool validating connections always
        // keeps this one.
        return true;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Only the connection itself can be unwrapped; there is no underlying driver object to
        // hand out.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }

    // Not supported by a text connection.

    public String nativeSQL(String sql) throws SQLException {
        throw new SQLFeatureNotSupportedException("nativeSQL");
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException("getMetaData");
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        throw new SQLFeatureNotSupportedException("setReadOnly");
    }

    public void setCatalog(String catalog) throws SQLException {
        throw new SQLFeatureNotSupportedException("setCatalog");
    }

    public String getCatalog() throws SQLException {
        throw new SQLFeatureNotSupportedException("getCatalog");
    }

    public void setTransactionIsolation(int level) throws SQLException {
        throw new SQLFeatureNotSupportedException("setTransactionIsolation");
    }

    public int getTransactionIsolation() throws SQLException {
        throw new SQLFeatureNotSupportedException("getTransactionIsolation");
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException("createStatement");
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException("prepareCall");
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        throw new SQLFeatureNotSupportedException("getTypeMap");
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException("setTypeMap");
    }

    public void setHoldability(int holdability) throws SQLException {
        throw new SQLFeatureNotSupportedException("setHoldability");
    }

    public int getHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException("getHoldability");
    }

    public Savepoint setSavepoint() throws SQLException {
        throw new SQLFeatureNotSupportedException("setSavepoint");
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException("setSavepoint");
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("rollback(Savepoint)");
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("releaseSavepoint");
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        throw new SQLFeatureNotSupportedException("createStatement");
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        throw new SQLFeatureNotSupportedException("prepareCall");
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public Clob createClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("createClob");
    }

    public Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException("createBlob");
    }

    public NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("createNClob");
    }

    public SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException("createSQLXML");
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        // These two methods are declared to throw only SQLClientInfoException, so
        // SQLFeatureNotSupportedException cannot be thrown here.
        throw new SQLClientInfoException();
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        throw new SQLClientInfoException();
    }

    public String getClientInfo(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException("getClientInfo");
    }

    public Properties getClientInfo() throws SQLException {
        throw new SQLFeatureNotSupportedException("getClientInfo");
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLFeatureNotSupportedException("createArrayOf");
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLFeatureNotSupportedException("createStruct");
    }

    public void setSchema(String schema) throws SQLException {
        throw new SQLFeatureNotSupportedException("setSchema");
    }

    public String getSchema() throws SQLException {
        throw new SQLFeatureNotSupportedException("getSchema");
    }

    public void abort(Executor executor) throws SQLException {
        throw new SQLFeatureNotSupportedException("abort");
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNetworkTimeout");
    }

    public int getNetworkTimeout() throws SQLException {
        throw new SQLFeatureNotSupportedException("getNetworkTimeout");
    }

    /**
     * sql is null for a plain Statement.
     */
    private TextStatement newStatement(String sql) {
        // The cast holds for all three factory methods because prepareCall returns the same object
        // as a CallableStatement; a new handler per call keeps parameters, batch and closed flag
        // separate for each statement.
        return (TextStatement) Proxy.newProxyInstance(TextStatement.class.getClassLoader(),
                new Class<?>[] {TextStatement.class}, new TextStatementHandler(sql));
    }

    /**
     * The behaviour of a TextStatement. Parameters are set with the index setters of
     * PreparedStatement (setString, setInt, setLong, setShort, setDouble, setFloat, setBigDecimal,
     * setObject with such a value, setNull); execute, executeUpdate and executeQuery write the
     * statement (executeQuery returns no result set, null), addBatch keeps it for executeBatch.
     * Everything else throws SQLFeatureNotSupportedException.
     */
    private class TextStatementHandler implements InvocationHandler {
        /**
         * The SQL given to prepareStatement or prepareCall, or null for createStatement.
         */
        private final String sql;
        /**
         * Parameter index (from 1) to its SQL literal text; setting an index again replaces the
         * earlier value, and values survive executes until clearParameters.
         */
        private final Map<Integer, String> parameters = new HashMap<Integer, String>();
        /**
         * SQL texts waiting for executeBatch, already bound when they were added.
         */
        private final List<String> batch = new ArrayList<String>();
        private boolean closed;

        TextStatementHandler(String sql) {
            this.sql = sql;
        }

        /**
         * Checks run in a fixed order: Object methods and the calls that must still work on a
         * closed statement come before the closed check, everything else after it.
         */
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            int argCount = args == null ? 0 : args.length;

            // Identity is the proxy itself, so equals and hashCode compare the proxy object, and
            // toString shows the prepared SQL, e.g. "TextStatement[null]" for createStatement.
            if (method.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) {
                    return Boolean.valueOf(proxy == args[0]);
                }
                if (name.equals("hashCode")) {
                    return Integer.valueOf(System.identityHashCode(proxy));
                }
                return "TextStatement[" + sql + "]";
            }
            // The field is read at call time, so a statement sees whatever writer the connection
            // holds at that moment.
            if (name.equals("getTextWriter")) {
                return textWriter;
            }
            if (name.equals("getConnection")) {
                return AbstractTextConnection.this;
            }
            if (name.equals("close")) {
                closed = true;
                return null;
            }
            if (name.equals("isClosed")) {
                return Boolean.valueOf(closed);
            }
            if (name.equals("isWrapperFor")) {
                return Boolean.valueOf(((Class<?>) args[0]).isInstance(proxy));
            }
            // An unwrap to a type the proxy does not implement is not answered here and falls
            // through to the closed check and then the final SQLFeatureNotSupportedException.
            if (name.equals("unwrap") && ((Class<?>) args[0]).isInstance(proxy)) {
                return proxy;
            }
            // Placed after close, isClosed, isWrapperFor and unwrap so those still answer once the
            // statement is closed.
            if (closed) {
                throw new SQLException("statement closed");
            }

            // Only setters declared by PreparedStatement or CallableStatement with an int index
            // first qualify; CallableStatement's name-based setters (String first) and Statement's
            // own setters such as setMaxRows fall through to the final exception.
            if (PreparedStatement.class.isAssignableFrom(method.getDeclaringClass()) && name.startsWith("set")
                    && argCount >= 2 && args[0] instanceof Integer) {
                // Both setNull forms, with or without a type name, store NULL and ignore the SQL
                // type argument.
                if (name.equals("setNull")) {
                    parameters.put((Integer) args[0], "NULL");
                }
                else if (argCount == 2) {
                    // literal picks the text from the value's class, so setObject(1, 5L) and
                    // setLong(1, 5L) both store 5.
                    parameters.put((Integer) args[0], literal(args[1], name));
                }
                else {
                    // Setters with extra arguments, such as setObject with a target SQL type, are
                    // refused rather than having those arguments ignored.
                    throw new SQLFeatureNotSupportedException(name);
                }
                return null;
            }
            if (name.equals("clearParameters")) {
                parameters.clear();
                return null;
            }
            if (name.equals("addBatch")) {
                // The no-argument form binds now, so changing parameters after addBatch does not
                // alter statements already queued.
                batch.add(argCount == 0 ? boundSql() : (String) args[0]);
                return null;
            }
            if (name.equals("clearBatch")) {
                batch.clear();
                return null;
            }
            // Writes the queued statements in the order added, then empties the batch; an empty
            // batch writes nothing and returns an empty array.
            if (name.equals("executeBatch")) {
                int[] counts = new int[batch.size()];
                for (int i = 0; i < counts.length; i++) {
                    write(batch.get(i));
                    // The row count of a written statement is unknown, so every entry reports
                    // SUCCESS_NO_INFO.
                    counts[i] = Statement.SUCCESS_NO_INFO;
                }
                batch.clear();
                return counts;
            }
            if ((name.equals("execute") || name.equals("executeUpdate") || name.equals("executeQuery"))
                    && (argCount == 0 || (argCount == 1 && args[0] instanceof String))) {
                write(argCount == 0 ? boundSql() : (String) args[0]);
                // false tells the caller there is no result set; executeUpdate reports 0 rows and
                // executeQuery returns null, so no result can be read from it.
                if (name.equals("execute")) {
                    return Boolean.FALSE;
                }
                return name.equals("executeUpdate") ? Integer.valueOf(0) : null;
            }
            throw new SQLFeatureNotSupportedException(name);
        }

        private void write(String statement) throws SQLException {
            textWriter.write(statement + ";" + EOL);
        }

        /**
         * The prepared SQL with each ? outside quotes replaced by its parameter.
         */
        private String boundSql() throws SQLException {
            // Reached by the no-argument execute forms and addBatch on a statement from
            // createStatement.
            if (sql == null) {
                throw new SQLException("no SQL prepared");
            }
            StringBuilder sb = new StringBuilder(sql.length() + 16 * parameters.size());
            boolean quoted = false;
            int index = 0;
            for (int i = 0; i < sql.length(); i++) {
                char c = sql.charAt(i);
                // Each single quote flips the state, so a doubled quote inside a string flips it
                // twice and stays quoted: in "A = 'it''s ?'" the ? is copied as text.
                if (c == '\'') {
                    quoted = !quoted;
                }
                if (c == '?' && !quoted) {
                    // Placeholders are numbered by position outside quotes: "UPDATE T SET A=?,
                    // B='?' WHERE C=?" with 1 set to "x" and 2 to 5 becomes "UPDATE T SET A='x',
                    // B='?' WHERE C=5"; parameters beyond the last placeholder are ignored.
                    String value = parameters.get(Integer.valueOf(++index));
                    if (value == null) {
                        throw new SQLException("parameter " + index + " not set: " + sql);
                    }
                    sb.append(value);
                }
                else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }

    /**
     * value as an SQL literal: NULL, a quoted string (quotes doubled) or a plain number.
     */
    private static String literal(Object value, String setter) throws SQLException {
        // Reached when setObject or setString is given null.
        if (value == null) {
            return "NULL";
        }
        if (value instanceof String) {
            // Doubling quotes keeps the value one literal: O'Brien becomes 'O''Brien'.
            return "'" + ((String) value).replace("'", "''") + "'";
        }
        // NaN and the infinities have no SQL numeric literal, so they are rejected.
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new SQLException(setter + ": " + value + " is not a number");
            }
            // Going through toString keeps the short decimal form: 0.1f becomes 0.1 rather than
            // the float's exact binary expansion, and 1.0E7 becomes 10000000 rather than exponent
            // notation.
            return new BigDecimal(value.toString()).toPlainString();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        // Integral types print exactly with toString, never in exponent form.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return value.toString();
        }
        // Any other class, such as Boolean or a date, is refused with the setter and class named
        // in the message.
        throw new SQLFeatureNotSupportedException(setter + " with " + value.getClass().getName());
    }
}
