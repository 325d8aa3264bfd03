/*
 * Returns SigarHealthRetreiver's shared instance as the health retriever; if getting it fails, the
 * error is logged and the same exception is rethrown.
 */
package com.aldavio.utils.statistics;

import com.brirador.utils.Log;

/**
 * <p>Factory providing the system health retriever implementation.</p>
 * @exclude
 *
 */
public class HealthRetreiverFactory {
	
	public static ISystemHealthRetreiver getHealthRetreiverImpl() throws Exception {
		try{
			return SigarHealthRetreiver.getInstance();
		}catch (Exception e) {
			Log.error(HealthRetreiverFactory.class.getName(), "getHealthRetreiverImpl", "Failed Loading Sigar API, Please contact Acme Support Immediately");
			Log.logException(Log.ERROR, e);
			throw e;
		}
	}
}
