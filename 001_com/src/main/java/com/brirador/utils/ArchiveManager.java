/*
 * Runs archiving through the shared ZConnection's client-side connection, rethrowing any Throwable
 * wrapped in an Exception.
 */
package com.brirador.utils;

import com.brirador.sahara.communicator.ZConnection;

public class ArchiveManager {
    public static void doArchiving() throws Exception {
        try
        {
            ZConnection.getInstance().getClientSideConnection().doArchiving();
        }
        catch (Throwable t)
        {
            throw new Exception(t);
        }
    }
}
