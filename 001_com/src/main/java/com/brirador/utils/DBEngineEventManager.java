/*
 * Watches whether the database is still reachable and tells registered listeners when the
 * connection is lost or comes back. start() connects once, creates a Timer and queues the first
 * check 5000 ms later; each check then queues the next one with the same delay. A check borrows a
 * connection, runs a trivial query and compares the outcome with connectionStatus, which the timer
 * thread and getConnectionStatus callers share. Listeners are told only when the status flips
 * between up and down, and stop() cancels further checks.
 */
package com.brirador.utils;

import com.brirador.neuron.client.StatusInfo;
import com.aldavio.utils.db.connection.ConnectionDetails;
import com.aldavio.utils.db.connection.DirectDBConnectionUtil;
import com.aldavio.utils.db.connection.IDirectDBConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DBEngineEventManager {

    /**
     * Wrapped by Collections.synchronizedList; iteration and the check-then-add in
     * registerListener hold the list's own lock.
     */
    private List<DBEngineListener> dbEngineListeners;

    /**
     * Null until start(); start() and schedule() act only while it is set.
     */
    private Timer timer;

    /**
     * Set by connect() or lazily by getConnection(); stays null when connect() fails.
     */
    private IDirectDBConnection directDBConnection;

    private String dbUrl;

    private String dbUser;

    private String dbPassword;

    // 1 = connected, 2 = connection lost
    private volatile int connectionStatus = IDBServerAdapter.DB_UP;

    public DBEngineEventManager(String dbUrl, String dbUser, String dbPassword) {
        this.dbUrl = dbUrl;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
        this.dbEngineListeners = Collections.synchronizedList(new ArrayList<DBEngineListener>());
    }

    public void registerListener(DBEngineListener listener) {
        synchronized(dbEngineListeners) {
            // A listener already in the list is not added again, so it gets each event once.
            if ( !dbEngineListeners.contains(listener) ) {
                dbEngineListeners.add(listener);
            }
            Log.notice(getClass().getName(), "registerListener(DBEngineListener)",
                "registering " + listener.getClass().getName());
        }
    }

    public void unregisterListener(DBEngineListener listener) {
        // remove returns false for a listener that was never registered, and nothing is logged
        // then.
        boolean removeFlag = dbEngineListeners.remove(listener);
        if ( removeFlag ) {
            Log.notice(getClass().getName(), "unregisterListener(DBEngineListener)",
                    "unregistering " + listener.getClass().getName());
        }
    }

    private void fireConnectionLost(Exception e) {
        invokeListeners(new StatusInfo(0, "DB Connection lost"));
    }

    private void fireConnectionRestored() {
        invokeListeners(new StatusInfo(2, "DB Connection restored"));
    }

    private void invokeListeners(StatusInfo statusInfo) {
        synchronized(dbEngineListeners) {
            // Each listener runs under the list lock; one that throws is logged and the remaining
            // listeners are still called.
            for (DBEngineListener listener : dbEngineListeners) {
                try {
                    listener.onDBEngineStatusEvent(statusInfo);
                }
                catch(Throwable e) {
                    Log.error(getClass().getName(), "invokeListeners", e);
                }
            }
        }
    }

    public synchronized void start() {
        if ( timer == null) {
            // Runs on the caller's thread; a failure leaves the status DOWN, so the first good
            // check fires a restored event.
            connect(dbUrl, dbUser, dbPassword);
            timer = new Timer();
            schedule(5000);
        }
    }

    private void schedule(final int delayTime) {
        if ( timer != null ) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimerEvent();
                    // The next check is queued only after this one ends, so checks never overlap
                    // and are spaced 5000 ms from the end of the previous one.
                    schedule(delayTime);
                }
            }, delayTime);
        }
    }

    private void onTimerEvent() {
        Connection con = null;
        Statement cs = null;
        try {
            con = getConnection();
            // A null connection skips the query and leaves the status unchanged.
            if (con != null) {
                cs = con.createStatement();
                cs.executeQuery("select 1 from dual");
                // Only a DOWN to UP change notifies, so repeated good checks stay silent.
                if ( connectionStatus == IDBServerAdapter.DB_DOWN ) {
                    connectionStatus = IDBServerAdapter.DB_UP;
                    fireConnectionRestored();
                }
            }
        } catch (Exception e) {
            // connection is dead, try to re-establish connection
            try {
                // Any failure, including in getting the connection, resets the direct connection
                // (if one was made) before the next check.
                if (directDBConnection != null) {
                    // A failing reset is logged on its own and does not stop the status update
                    // below.
                    directDBConnection.reset();
                }
            } catch (Exception e1) {
                Log.logException(Log.ERROR, e1);
            }

            // Only the first failure after being UP logs and notifies; later failures while DOWN
            // do neither.
            if ( connectionStatus == IDBServerAdapter.DB_UP ) {
                connectionStatus = IDBServerAdapter.DB_DOWN;
                Log.logException(Log.ERROR, e);
                fireConnectionLost(new Exception("DB Connection lost", e));
            }
        } finally {
            // The statement is closed before its connection, and close errors are ignored.
            closeDBConnection(con, cs);
        }
    }

    private void closeDBConnection(Connection con, Statement st) {
        if (st != null) {
            try {
                st.close();
            } catch (Exception e) {
                // do nothing
            }
        }
        if (con != null) {
            try {
                con.close();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    private void connect(String dbUrl, String dbUser, String dbPassword) {
        try {
            ConnectionDetails connectionDetails = new ConnectionDetails(dbUrl, dbUser, dbPassword);
            Log.notice(getClass().getName(), "connect", "" + connectionDetails);

            directDBConnection = DirectDBConnectionUtil.getDBConnection(connectionDetails);
            connectionStatus = IDBServerAdapter.DB_UP;
        } catch (Exception e) {
            connectionStatus = IDBServerAdapter.DB_DOWN;
            Log.logException(Log.ERROR, e);
        }
    }

    private Connection getConnection() throws SQLException {
        if (directDBConnection == null) {
            // the last connect failed: connect again, without changing the status the check reports
            directDBConnection = DirectDBConnectionUtil.getDBConnection(new ConnectionDetails(dbUrl, dbUser, dbPassword));
        }
        return directDBConnection.getConnection();
    }

    public synchronized void stop() {
        try {
            if ( timer != null ) {
                // The timer is cancelled but not cleared, so a later start() does nothing.
                timer.cancel();
            }
        } catch (Throwable e) {
            Log.error(getClass().getName(), "stop()", e);
        }
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }
}
