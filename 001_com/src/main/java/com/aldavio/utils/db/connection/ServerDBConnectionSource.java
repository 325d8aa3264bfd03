/*
 * In a basket-server process, installs one shared ServerDBConnectionSource in the global registry
 * and starts the remote result iterator clean-up. Each source caches connections per
 * ConnectionDetails, taking them from DirectDBConnectionUtil and also publishing each in the
 * registry under its details' string form; getDBConnection registers on first use and then returns
 * the cached entry.
 */
package com.aldavio.utils.db.connection;

import com.aldavio.base.AldavioProcess;
import com.aldavio.io.RegistrySource;
import com.aldavio.utils.db.connection.result.RemoteResultIteratorCleanUpUtil;

import java.util.HashMap;
import java.util.Map;

public class ServerDBConnectionSource implements IServerDBConnectionSource {

        public static void start() {
                if (AldavioProcess.getInstance().isBasketServer()) {
                        Map<String, Object> registry = RegistrySource.getRegistry();
                        // Locking the registry makes the check-then-put atomic, so concurrent
                        // start calls install at most one source.
                        synchronized (registry) {
                                IServerDBConnectionSource dbConnectionSource = (IServerDBConnectionSource) registry.get("DB_CONNECTION_SOURCE");
                                if (dbConnectionSource == null) {
                                        dbConnectionSource = new ServerDBConnectionSource();
                                        registry.put("DB_CONNECTION_SOURCE", dbConnectionSource);
                                }
                        }
                        // Runs on every start call in a basket-server process, whether or not the
                        // source was new.
                        RemoteResultIteratorCleanUpUtil.start();
                }
        }

        private Map<ConnectionDetails, IDBConnection> dbConnectionHolder = new HashMap<ConnectionDetails, IDBConnection>();

        public synchronized IDBConnection getDBConnection( ConnectionDetails connectionDetails ) throws Exception {
                // Registering first guarantees the map has an entry, so the get below returns the
                // cached connection.
                setDBConnectionRegistry(connectionDetails);
                return dbConnectionHolder.get(connectionDetails);
        }

        public synchronized void setDBConnectionRegistry( ConnectionDetails connectionDetails ) throws Exception {
                IDBConnection cachedDBConnection = null;
                if (!dbConnectionHolder.containsKey(connectionDetails)) {
                        // DirectDBConnectionUtil caches too, so sources given equal details end up
                        // sharing one connection object.
                        cachedDBConnection = DirectDBConnectionUtil.getDBConnection(connectionDetails);
                        Map<String, Object> registry = RegistrySource.getRegistry();
                        registry.put(connectionDetails.toString(), cachedDBConnection);
                        dbConnectionHolder.put(connectionDetails, cachedDBConnection);
                }
        }

}
