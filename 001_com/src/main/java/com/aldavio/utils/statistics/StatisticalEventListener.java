/*
 * Passes statistics control events to a statistics manager for the current user. handleObject
 * checks the event's type, drops it when its target collection is null, and acts only when that
 * target contains the current user. The two manage events start or stop the whole manager. The two
 * service events add or remove those default services of the manager whose keys appear in the
 * event's service names. getStatisticsManager chooses the server-side or client-side manager anew
 * on each call.
 */
package com.aldavio.utils.statistics;

import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.statistics.event.StartManageStatisticsEvent;
import com.aldavio.utils.statistics.event.StartStatisticalServiceEvent;
import com.aldavio.utils.statistics.event.StopManageStatisticsEvent;
import com.aldavio.utils.statistics.event.StopStatisticalServiceEvent;

import java.util.Collection;
import java.util.Map;

/**
 * The <code>StatisticalEventListener</code> class implements 
 * <code>ObjectListener</code> interface.
 * Implements the listening of the <code>StartManageStatisticsEvent</code>, 
 * <code>StopManageStatisticsEvent</code> and performs the appropriate actions.
 * 
 * @see {@link ObjectListener} {@link StartManageStatisticsEvent} 
 * {@link StopManageStatisticsEvent}
 */
public class StatisticalEventListener implements ObjectListener {
	
	/**
	 * Implements the method of the <code>ObjectListener</code> interface.
	 * Starts or stops the Statistics Manager, or adds or removes its default
	 * services, when the current user is among the event's targets.
	 * @param object the received event object.
	 */
	@Override
	public void handleObject(Object object) {
		// Event types are tested in turn and only the first matching branch runs; an object of any
		// other type is ignored without logging.
		if ( object instanceof StartManageStatisticsEvent ){
			StartManageStatisticsEvent event = (StartManageStatisticsEvent)object;
			
			Collection target = event.getTarget();
			
			// A null target is logged and the event dropped; an empty target falls through and
			// does nothing, since it cannot contain the current user.
			if ( target == null ){
				Log.info(getClass().getName(), "handleObject", "Failed Starting Statistics " +
						"manager, No Target attached with StartManageStatisticsEvent, source : " + 
						event.getSource());
				return;
			}
			
			if ( target.contains(StatisticsUtil.getCurrentUser()) ){
				
				SystemStatisticsManager statisticsManager = null;
				try {
					// Failures in getting or starting the manager are caught and logged here, so
					// this branch does not throw back to the caller of handleObject.
					statisticsManager  = getStatisticsManager();
					statisticsManager.startSystemStatisticsManager();
					Log.info(getClass().getName(), "handleObject", event.getSource() + " started " + 
							"System Statistics Manager successfully");
				} catch (Exception e) {
					Log.error(getClass().getName(), "handleObject", "Failed Starting System " +
							"Statistics Manager, " + e.getMessage());
					Log.logException(Log.ERROR, e);
				}
			}
		}
		
		else if ( object instanceof StopManageStatisticsEvent ){
			StopManageStatisticsEvent event = (StopManageStatisticsEvent)object;
			
			Collection target = event.getTarget();
			
			if ( target == null ){
				Log.info(getClass().getName(), "handleObject", "Failed Stopping Statistics " +
						"Manager, No Target attached with StartManageStatisticsEvent, source : " + 
						event.getSource());
				return;
			}
			
			if ( target.contains(StatisticsUtil.getCurrentUser()) ){
				
				SystemStatisticsManager statisticsManager = null;
				try {
					// As with starting, any exception from getting or stopping the manager is
					// logged and not rethrown.
					statisticsManager  = getStatisticsManager();
					statisticsManager.stopSystemStatisticsManager();
					Log.info(getClass().getName(), "handleObject", event.getSource() + " stopped " + 
							"System Statistics Manager sucessfuly");
				} catch (Exception e) {
					Log.error(getClass().getName(), "handleObject", "Failed Stopping System " +
							"Statistics Manager, " + e.getMessage());
					Log.logException(Log.ERROR, e);
				}
			}
			
		}
		else if ( object instanceof StartStatisticalServiceEvent ){
			
			StartStatisticalServiceEvent event = (StartStatisticalServiceEvent)object;

			Collection target = event.getTarget();
			
			// Unlike the manage events, a null target here returns without logging.
			if ( target == null ){
				return;
			}
			
			if ( target.contains(StatisticsUtil.getCurrentUser()) ){
				// Only addService sits inside a try, so an exception from getting the manager or
				// its default services reaches the caller of handleObject.
				SystemStatisticsManager statisticsManager = getStatisticsManager();
				
				Collection<String> serviceNames = event.getServiceNames();
				Map<String,IService> defaultServicesMap = statisticsManager.getDefaultServices();
				
				// The loop walks the default services map, not the requested names, so a requested
				// name with no matching key is skipped silently; for names {a, x} and defaults {a,
				// b}, only a is added. A failed add is logged and the loop goes on to the next
				// entry.
				for ( Map.Entry<String, IService> entry : defaultServicesMap.entrySet() ){
					if ( serviceNames.contains(entry.getKey()) ){
						
						try {
							statisticsManager.addService(entry.getValue());
							Log.info(getClass().getName(), "handleObject", "Added service, " + entry.getKey() + "successfuly..");
						} catch (Exception e) {
							Log.logException(Log.ERROR, e);
						}
					}
				}
			}
			
		}
		
		else if ( object instanceof StopStatisticalServiceEvent ){
			
			StopStatisticalServiceEvent event = (StopStatisticalServiceEvent)object;

			Collection target = event.getTarget();
			
			if ( target == null ){
				return;
			}
			
			if ( target.contains(StatisticsUtil.getCurrentUser()) ){
				SystemStatisticsManager statisticsManager = getStatisticsManager();
				
				Collection<String> serviceNames = event.getServiceNames();
				Map<String,IService> defaultServicesMap = statisticsManager.getDefaultServices();
				
				// Same matching as the start branch: only default services whose keys are
				// requested are removed, and each failed removal is logged without stopping the
				// loop.
				for ( Map.Entry<String, IService> entry : defaultServicesMap.entrySet() ){
					if ( serviceNames.contains(entry.getKey()) ){
						try {
							statisticsManager.removeService(entry.getValue());
							Log.info(getClass().getName(), "handleObject", "Removed service, " + entry.getKey() + "successfuly..");
						} catch (Exception e) {
							Log.logException(Log.ERROR, e);
						}
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Depending on whether the application has started as server or client,
	 * returns the appropriate Statistics Manager
	 * @see {@link ServerSideSystemStatisticsManager} {@link ClientSideSystemStatisticsManager}
	 * @return SystemStatisticsManager
	 */
	private SystemStatisticsManager getStatisticsManager(){
		
		SystemStatisticsManager statisticsManager = null;
		
		// The choice is read from the property file on every call, so each event uses whichever
		// manager that setting selects at that moment.
		if ( PropertyFile.getInstance().isServer() ){
			statisticsManager = ServerSideSystemStatisticsManager.getInstance();
		}
		else {
			statisticsManager = ClientSideSystemStatisticsManager.getInstance();
		}
		
		return statisticsManager;
	}

}
