package com.brirador.sahara.communicator;

import com.brirador.base.OrderData;
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.utils.FixEngineStateInfo;

import java.awt.Component;

/**
 * Tests a target destination for connectivity.
 */
class DestinationConnections {

    private AbstractConnection conn;

    public DestinationConnections(AbstractConnection conn) {
        this.conn = conn;
    }

    /**
     * True only when the cached FIX session status is UP. A destination missing from the status
     * map yields null, which gives false.
     */
    public boolean isConnected(String destinationName) {
        boolean isDestinationUp = FixEngineStateInfo.getInstance().getCachedFixConnectionStatus().getFixSessionStatuses().get(destinationName) == FixConnectionStatusType.UP;
        return isDestinationUp;
    }

    /**
     * A null or empty sender or target gives false. A session pair the remote table does not know
     * gives true, so the first order to a new destination goes through.
     */
    public boolean checkTargetConnected(String sender, String target, String destinationName) {
        //if key is not found, it is likely that this is 
        //first order being sent to this destination so just return true to proceed

        if (sender == null || sender.length() == 0 || target == null || target.length() == 0) {
            return false;
        }

        if (!conn.getRemoteTable().isKnownSession(sender, target)) {
            return true;
        } else if (!isConnected(destinationName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The silent and parent parameters are not used.
     */
    public boolean checkDestinationConnected(String destinationName, boolean silent, Component parent) {
        // Paper is checked first, so paper destinations need no CompIDPair in the remote table.
        if (OrderData.isPaper(destinationName)) {
            //paper destinations are always considered connected
            return true;
        }

        CompIDPair compIDPair = getTargetCompIdPair(destinationName);
        // A destination with no CompIDPair is treated as not connected.
        if (compIDPair == null) {
            return false;
        }

        return checkTargetConnected(compIDPair.getLocalCompID(), compIDPair.getRemoteCompID(), destinationName);
    }

    public CompIDPair getTargetCompIdPair(String destinationName) {
        return conn.getRemoteTable().getCompIDPair(destinationName);
    }
}
