/*
 * Decides whether a remote caller may start a shutdown by matching its address or resolved host
 * name against an allow-list. The list is rebuilt on every check from three sources: the
 * VALID_CLIENT_IPS property, this server's own address, and every local interface address. So a
 * call made from the machine itself is always accepted once its address resolves to one of the
 * local interfaces.
 */
package com.aldavio.shutdown.util;

import com.brirador.basketserver.HostMonitor;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ClientIPValidator {

    public static boolean isClientIpAddressValid(final String clientIP) {

        final String clientHostName = getClientsHostName(clientIP);
        final String validIPList = getValidIPList();
        final String[] validIP = validIPList.split(",");
        final int noOfvalidIP = validIP.length;
        for (int count = 0; count < noOfvalidIP; count++) {
            if (validIP[count].trim().equalsIgnoreCase(clientIP) || validIP[count].trim().equalsIgnoreCase(clientHostName)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getAllLocalIPs() {
        // Collect the addresses of all local interfaces.
        List<String> localIPs = new ArrayList<String>();
        try {
            // If any step fails, the error is logged and the addresses collected up to that point
            // are returned, which may be none.
            InetAddress[] ipList = HostMonitor.getAllLocal();
            for (InetAddress ip : ipList) {
                localIPs.add(ip.getHostAddress());
            }
        } catch (Exception ex) {
            Log.error("CLientIPValidator", "getAllLocalIPs", "Exception in getting local IP address.");
            ex.printStackTrace();
        }
        return localIPs;
    }

    private static String getValidIPList() {
        // Get the Server's own IP Address
        final String defaultIP = getServerIP();

        // Get all local IPs; empty if they could not be determined
        List<String> loaclIPList = getAllLocalIPs();


        // The property value defaults to the server address, so with no property set that address
        // appears twice. The extra copy is harmless for matching.
        String validIPString = PropertyFile.getInstance().getString(ShutDownConstants.ShutDownConstant.VALID_CLIENT_IPS.toString(), defaultIP).trim() + "," +
                defaultIP.trim();

        // Allow all the local IPs of the Box
        if (!loaclIPList.isEmpty()) {
            for (String s : loaclIPList) {
                validIPString += ',' + s;
            }
        }

        Log.notice("ClientIPValidator", " doGet", "Valid IP List::" + validIPString);

        return validIPString;

    }

    /**
     * Gets the Server IP.
     *
     * @return the Server IP
     */
    public static String getServerIP() {
        try {
            InetAddress inetAddress = HostMonitor.getLocalHost();
            return inetAddress.getHostAddress();
        }
        catch (UnknownHostException e) {
            Log.warning("ClientIPValidator", "getServerIP", "Exception while getting Server IP Address");
            // This fallback means a caller presenting itself as "localhost" still matches when the
            // server address cannot be resolved.
            return "localhost";
        }
    }


    /**
     * gets th client's Host Name
     *
     * @return Client's host name
     */
    private static String getClientsHostName(final String clientIP) {
        try {

            InetAddress addr = null;

            //Check if the client address is localhost.
            if (clientIP.trim().equalsIgnoreCase("localhost")) {
                // The literal name "localhost" is resolved through the host monitor instead of the
                // system resolver.
                addr = HostMonitor.getLocalHost();
            } else {
                addr = InetAddress.getByName(clientIP);
            }
            // For an address literal, getHostName performs a reverse lookup and returns the
            // address text itself if that lookup fails.
            String host = addr.getHostName();
            return host.trim();
        }
        catch (UnknownHostException e) {
            Log.warning("ClientIPValidator", "getClientsHostName", "Exception while getting Clents Host Name");
            // When resolution fails the address is returned as the host name, so both comparisons
            // in isClientIpAddressValid test the same text.
            return clientIP;
        }
    }
}
