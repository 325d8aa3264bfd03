/*
 * Supplies the ITradeMonitor to use. In HA mode it returns one embedded implementation, loaded by
 * reflection and cached. Otherwise it does a fresh RMI registry lookup at the configured host and
 * port on every call. Synchronization ensures concurrent first calls create only one embedded
 * instance.
 */
package com.brirador.server;

import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.rmi.RMIUtil;

import java.rmi.registry.Registry;

public final class TradeMonitorFactory {
		
	private static ITradeMonitor embeddedTradeMonitor = null;
	
	private TradeMonitorFactory() {
		super();
	}
	
	public static synchronized ITradeMonitor getTradeMonitor() throws Throwable {
		if( PropertyFile.getInstance().isHA() ) {
			if( embeddedTradeMonitor == null ) {
				embeddedTradeMonitor = (ITradeMonitor)Class.forName("com.brirador.utils.EmbeddedTradeMonitor").newInstance();
			}
			return embeddedTradeMonitor;
		} else {
			String rmiHost = PropertyFile.getInstance().getTradeMonitorHost();
			int rmiPort = PropertyFile.getInstance().getTradeMonitorPort();
			Registry rmiRegistry = RMIUtil.getRegistry(rmiHost, rmiPort);
			return (ITradeMonitor)rmiRegistry.lookup("AldavioServer_RMIRemoteServer");			
		}
	}
}
