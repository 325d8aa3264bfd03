/*
 * Abstracts obtaining an IDBConnection for given connection details.
 */
package com.aldavio.utils.db.connection;

public interface IDBConnectionSource {

        public IDBConnection getDBConnection( ConnectionDetails connectionDetails ) throws Exception;

}
