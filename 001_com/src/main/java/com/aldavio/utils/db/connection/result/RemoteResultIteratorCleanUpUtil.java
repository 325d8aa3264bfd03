/*
 * Starts a timer that, a minute after start and every minute after that, closes each registered
 * remote iterator idle for over a minute, which also removes it from the registry.
 */
package com.aldavio.utils.db.connection.result;

import com.brirador.utils.Log;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteResultIteratorCleanUpUtil {

	private static final long SCHEDULE_TIME = 60000;//1 min
	
	/** Indicates the time that should have elapsed after last fetch operation was performed on a remote iterator **/
	private static final long CLEAR_TIME_DIFF = 60000;//1 min
	
	public static void start(){
		try{
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				public void run() {
					// Catching here keeps one failed pass from throwing out of run, which would
					// cancel the Timer and stop all later passes.
					try {
						long currentTime = System.currentTimeMillis();
						Set<IRemoteResultIterator<? extends AbstractIndexResult>> remoteResultIterators = RemoteResultIteratorRegistryHolder.getRemoteResultIterators();
						for(IRemoteResultIterator<? extends AbstractIndexResult> iremoteResultIterator : remoteResultIterators){
							// Strictly greater: an iterator read exactly 60000 ms ago survives
							// until the next pass.
							if(currentTime - iremoteResultIterator.getLastFetchTime() > CLEAR_TIME_DIFF){
								iremoteResultIterator.close();
							}
						}
					}catch (Exception e) {
						Log.error("RemoteResultIteratorCleanUpUtil", "RemoteResultIteratorClean.run", e);
					}
				}
			}, SCHEDULE_TIME, SCHEDULE_TIME);
		}catch (Exception e) {
			Log.error("RemoteResultIteratorCleanUpUtil", "start", e);
		}
	}
}
