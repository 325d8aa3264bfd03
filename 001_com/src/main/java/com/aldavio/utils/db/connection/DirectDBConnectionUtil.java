/*
 * Returns one cached direct connection per ConnectionDetails, building an OracleDBConnection for
 * ORACLE details and a plain DBConnection for any other type. The static synchronized lookup means
 * concurrent callers with equal details share the same instance.
 */
package com.aldavio.utils.db.connection;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DirectDBConnectionUtil {

        private static Map<ConnectionDetails, IDirectDBConnection> directDBConnectionHolder = new HashMap<ConnectionDetails, IDirectDBConnection>();
        public static synchronized IDirectDBConnection getDBConnection( ConnectionDetails connectionDetails ) throws SQLException {
                IDirectDBConnection cachedDBConnection = null;
                // Keys are matched through ConnectionDetails' equals and hashCode, so equal
                // details reuse whichever instance was built first.
                if (!directDBConnectionHolder.containsKey(connectionDetails)) {
                        if (connectionDetails.getConnectionType() == IDBConnection.ConnectionType.ORACLE) {
                                cachedDBConnection = new OracleDBConnection(connectionDetails);
                        } else {
                                cachedDBConnection = new DBConnection(connectionDetails);
                        }
                        directDBConnectionHolder.put(connectionDetails, cachedDBConnection);
                } else {
                        cachedDBConnection = directDBConnectionHolder.get(connectionDetails);
                }
                return cachedDBConnection;
        }

}
