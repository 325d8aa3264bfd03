/*
 * Keeps the process-wide table of open remote iterators by ID; in a basket server process each
 * entry is also put into and removed from RegistrySource's registry.
 */
package com.aldavio.utils.db.connection.result;

import com.aldavio.base.AldavioProcess;
import com.aldavio.io.RegistrySource;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RemoteResultIteratorRegistryHolder {
	
	private static Map<String, IRemoteResultIterator<? extends AbstractIndexResult>> iremoteResultIteratorMap;
	
	static{
		// A synchronized map, because fetching threads and the cleanup timer add and remove
		// entries concurrently.
		iremoteResultIteratorMap = Collections.synchronizedMap(new HashMap<String, IRemoteResultIterator<? extends AbstractIndexResult>>());
	}
	
	public static void add(IRemoteResultIterator<? extends AbstractIndexResult> remoteResultIterator){
		if(AldavioProcess.getInstance().isBasketServer()){
			RegistrySource.getRegistry().put(remoteResultIterator.getID(), remoteResultIterator);
		}
		iremoteResultIteratorMap.put(remoteResultIterator.getID(), remoteResultIterator);
	}
	
	public static void remove(String remoteResultIteratorID){
		if(AldavioProcess.getInstance().isBasketServer()){
			RegistrySource.getRegistry().remove(remoteResultIteratorID);
		}
		iremoteResultIteratorMap.remove(remoteResultIteratorID);
	}
	
	public static Set<IRemoteResultIterator<? extends AbstractIndexResult>> getRemoteResultIterators(){
		// Copies the values under the map's own lock, as iterating a synchronized map's view
		// requires; the cleanup loop then closes entries, which removes them from the map, without
		// disturbing its own iteration.
		synchronized (iremoteResultIteratorMap) {
			return new HashSet<IRemoteResultIterator<? extends AbstractIndexResult>>(iremoteResultIteratorMap.values());
		}
	}
	
	public static IRemoteResultIterator<? extends AbstractIndexResult> getIRemoteResultIterator(String registryID){
		return iremoteResultIteratorMap.get(registryID);
	}
}
