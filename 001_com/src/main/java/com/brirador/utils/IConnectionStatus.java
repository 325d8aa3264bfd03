package com.brirador.utils;

/**
 * <p>Title: Indigo</p>
 * <p>Description: Connection status interface - to be implemented by classes that monitor connection's ie DB, Fix.</p>
 */

public interface IConnectionStatus {
    /**
     * DOWN is 0 and UP is 1, unlike DB_DOWN 2 and DB_UP 1 in IDBServerAdapter, so the two sets of
     * status values must not be mixed.
     */
    int DOWN = 0;
    int UP = 1;

    // components for monitoring
    String FIX_ENGINE = "FIX_ENGINE";

    // called when status has changed
    void notifyStatus(String type, int newStatus);
}
