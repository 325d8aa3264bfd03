/*
 * Adds access to the raw JDBC Connection behind a wrapper.
 */
package com.aldavio.utils.db.connection;

import java.sql.Connection;
import java.sql.SQLException;

public interface IDirectDBConnection extends IDBConnection {

        public Connection getConnection() throws SQLException;

}
