package com.brirador.basketserver;

import java.net.InetAddress;

/**
 * Listens to a particular hostname or ip address for reachability.
 */
public interface HostMonitorListener
{
    /**
     * Informs listeners of a particular address' change in reachability.
     * @param address The address that has changed.
     * @param reachable Whether or not the address is reachable.
     */
    void addressChanged(InetAddress address, boolean reachable);
}
