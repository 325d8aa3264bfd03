package com.aldavio.clientstartup;

import java.io.Serializable;

/**
 * Host and RMI registry port of one basket server, as handed to a client at login.
 */
public class BasketServerDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String host;
    private final int port;

    public BasketServerDescriptor(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
