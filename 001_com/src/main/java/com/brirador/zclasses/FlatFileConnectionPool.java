/*
 * Hands out one shared FlatFileConnection to one caller at a time. The connection is created on
 * the first openConnection and registers this pool as its close listener, so closing it calls
 * closeConnection, which clears inUse and wakes waiting threads. resetConnection waits for the
 * same turn, starts a new file without a ROLLBACK line, and releases the turn even if that fails.
 */
package com.brirador.zclasses;

import java.sql.Connection;

public class FlatFileConnectionPool implements CloseConnectionListener {
    private FlatFileConnection connection;
    private boolean inUse;

    public synchronized Connection openConnection() throws Throwable {
        if (connection == null) {
            FlatFileConnection con = new FlatFileConnection();
            con.setCloseConnectionListener(this);

            connection = con;
        }

        // The loop checks again after each wake, because notifyAll wakes every waiter but only one
        // can take the connection.
        while (inUse) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw e;
            }
        }

        inUse = true;

        return connection;
    }

    /**
     * Any non-null argument releases the turn; it is not compared with the pooled connection.
     */
    public synchronized void closeConnection(Connection connection) {
        if (connection != null) {
            inUse = false;

            notifyAll();
        }
    }

    public synchronized void resetConnection() throws Throwable {
        while (inUse) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw e;
            }
        }

        inUse = true;
        try {
            connection.createWriter(true);
        } finally {
            closeConnection( connection );
        }
    }
}
