package com.brirador.sahara.server.javelin;

import com.brirador.server.JavSocketFixConnection;

/**
 * The FIX engine adapter under the name that the communicator puts in place of the older names
 * (AbstractConnection.connectToFix) and that the server configuration and RoutePerformanceTest
 * use by default.
 */
public class AppiaFixConnection extends JavSocketFixConnection {
}
