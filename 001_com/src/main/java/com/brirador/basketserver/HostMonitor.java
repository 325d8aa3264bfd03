/*
 * Looks up this host's addresses, either the single address the local host name resolves to or
 * every address bound to any network interface.
 */
package com.brirador.basketserver;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The addresses of this host.
 */
public final class HostMonitor {

    private HostMonitor() {
    }

    public static InetAddress getLocalHost() throws UnknownHostException {
        return InetAddress.getLocalHost();
    }

    /**
     * Every address of every network interface of this host, loopback included.
     */
    public static InetAddress[] getAllLocal() throws SocketException {
        List<InetAddress> addresses = new ArrayList<InetAddress>();
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        // getNetworkInterfaces returns null when the host has no interfaces, and this case ends in
        // an empty array.
        if (networkInterfaces != null) {
            for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                // An interface holding several addresses, such as IPv4 and IPv6, adds each of
                // them, in enumeration order.
                addresses.addAll(Collections.list(networkInterface.getInetAddresses()));
            }
        }
        return addresses.toArray(new InetAddress[addresses.size()]);
    }
}
