/*
 * Picks the kill-switch manager implementation from the current process code and obtains it
 * reflectively through its static getInstance method. The basket server additionally keeps its
 * manager in the shared process registry, so it is looked up there first.
 */
package com.aldavio.killswitch.core;

import com.brirador.utils.Log;
import com.aldavio.base.AldavioProcess;
import com.aldavio.io.RegistrySource;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Factory for Kill switch manager
 * 
 *
 */
public class KillSwitchManagerFactory {
	
	/** Class name*/
	private static final String CLASSNAME = KillSwitchManagerFactory.class.getName();
	
	private KillSwitchManagerFactory() {}
	
	/**
	 * On the basket server path, it reuses the manager stored in the process registry under
	 * "KILL_SWITCH_MANAGER". Otherwise it fetches the KillSwitchServer instance and stores it, so
	 * later calls find it.
	 */
	private static IKillSwitchManager registerIfAbsentKSService() {
		KillSwitchRequestManager manager = null;
		Map<String, Object> registry = RegistrySource.getRegistry();
		
		manager = (KillSwitchRequestManager)registry.get("KILL_SWITCH_MANAGER");
	    if(manager == null) {
	    	manager = (KillSwitchRequestManager)getKillSwitchManager("com.aldavio.killswitch.core.KillSwitchServer");
	        synchronized (registry) {
	            registry.put("KILL_SWITCH_MANAGER", manager);
	        }
	        
	        Log.info(CLASSNAME, "registerIfAbsentKSService", "Registered KillSwitch Manager");
	    }
	    
	    return manager;
	}
	
	/**
	 *  Returns the instance of IKillSwitchManager.
	 * @return
	 */
	public static IKillSwitchManager getManager() {
			
		// Strategy and basket servers both get KillSwitchServer, but only the basket server goes
		// through the registry. Client and faceless client get KillSwitchClient, and any other
		// code throws.
		AldavioProcess.ProcessCode code = AldavioProcess.getInstance().getProcessCode();
		if (code == AldavioProcess.ProcessCode.STRATEGY_SERVER) {
			return  getKillSwitchManager("com.aldavio.killswitch.core.KillSwitchServer");
		} else if (code == AldavioProcess.ProcessCode.BASKET_SERVER) {
			return registerIfAbsentKSService();
		} else if (code == AldavioProcess.ProcessCode.CLIENT || code == AldavioProcess.ProcessCode.FACELESS_CLIENT) {
			return getKillSwitchManager("com.aldavio.killswitch.core.KillSwitchClient");
		} else {
			throw new UnsupportedOperationException("Manager instance requested from un-supported process : " + code);
		}
	}
	
	/**
	 * This forces one lookup for the current process code, so an unsupported process fails here
	 * with the exception.
	 */
	static void initialize() {
		getManager();
	}
	
	/***
	 * Returns the instance of Killswitch manager
	 * @param killSwitchManagerClassName
	 * @return IKillSwitchManager
	 */
	@SuppressWarnings("unchecked")
	private static IKillSwitchManager getKillSwitchManager(String killSwitchManagerClassName) {
		
		Class killSwitchClass = null;
		Object killSwitch = null;
		Method getInstanceMethod = null;
		
		try {
			// The class must be loadable and expose a public no-argument getInstance; invoke(null)
			// works only because that method is static.
			killSwitchClass  = Class.forName(killSwitchManagerClassName);	
			getInstanceMethod = killSwitchClass.getMethod("getInstance");
			killSwitch = getInstanceMethod.invoke(null);
			// A null from getInstance fails this check too. Together with any reflection failure
			// caught below, that makes this method, and so getManager, return null.
			if (!(killSwitch instanceof IKillSwitchManager)) {
				return null;
			}
			return (IKillSwitchManager)killSwitch;
		} catch (Exception  e) {
			Log.error(CLASSNAME, "getKillSwitchManager", "Error while instantiating Kill switch manager :" + e);
		}
		
		return null;
	}
}
