/*
 * Adds explicit registration of connection details with a source.
 */
package com.aldavio.utils.db.connection;

public interface IServerDBConnectionSource extends IDBConnectionSource {

        public void setDBConnectionRegistry( ConnectionDetails connectionDetails ) throws Exception;

}
