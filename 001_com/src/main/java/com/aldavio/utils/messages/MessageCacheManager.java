package com.aldavio.utils.messages;

import com.brirador.base.MessageBinder;
import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;

/**
 * 
 * Fast FIX Messages: Message Cache Manager class.
 * 
 * This class is primarily responsible for flushing the messages belonging to the closed tickets and their respective CH clients. 
 * A timer thread with fixed delay is scheduled at a interval of 1 min (configurable) to flush data on the closed tickets to the client Message Cache.
 * Factors to be considered while flushing are:
 * <interval> = Time specified for the scheduling timer to schedule messages. 
 * Msg Ids <= AdminDB Last Flushed sequence - flush them
 * Msg Ids > AdminDB Last Flushed sequence & Ping Status = RED - flush them
 * Msg Ids > AdminDB Last Flushed sequence & Ping Status != RED - hold off till the next <interval> of scheduling timer
 * 
 */
public enum MessageCacheManager {
	INSTANCE;
	
	/*
	 * Map for saving the FlatFilePointer. Used to determine if the message needs to be flushed to the disk.
	 */
	private Map<String, FlatFilePointer> flatFilePointerCache = new HashMap<String, FlatFilePointer>();
	
	private ScheduledExecutorService fixedDelayThreadExecutor = null;
	
	private volatile FlatFilePointer dbCommitFlatFilePointer = null;
	private FlatFilePointer presentFilePointerFromDB = null;
	
	private static String CLASS_NAME = MessageCacheManager.class.getName();
	
	/**
	 * Default Interval set as 1 min
	 */
	private int intervalInMinutes;

	private boolean tmDown = false;
	
	/**
	 * 
	 * Timer thread that runs every minute to check for messages to be flushed.
	 * Messages are flushed if the AdminDB LastFlushedSequnce > Present Message Sequence in the Message Cache Manager map.
	 * or
	 * Messages are flushed if the TM is RED.
	 * 
	 */
	public void start(){
		final String METHOD_NAME = "start";
		// Only cache modes 0 and 1 start the manager. Any other mode logs and returns without
		// scheduling the timer.
		if(ZConnection.getInstance().getFixMsgCache() == 1 || ZConnection.getInstance().getFixMsgCache() == 0){
			// Closed tickets loaded at startup are flushed before the first timer pass.
			flushExistingClosedTickets();
		} else {
			Log.notice(CLASS_NAME, METHOD_NAME, "Message Cache Manager is started only for SOME/ALL Mode : current Mode : " + ZConnection.getInstance().getFixMsgCache());
			return;
		}
		
		
		// The interval defaults to 1 minute. The first pass runs immediately because the initial
		// delay is 0.
		intervalInMinutes = PropertyFile.getInstance().getInteger("MESSAGE_CACHE_MANAGER_FLUSH_INTERVAL_IN_MINUTES", 1);
		
		fixedDelayThreadExecutor = Executors.newScheduledThreadPool(1);
		fixedDelayThreadExecutor.scheduleWithFixedDelay(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The volatile pointer is read once, so the whole pass works against a single
					// DB commit position.
					presentFilePointerFromDB = dbCommitFlatFilePointer;
					if(presentFilePointerFromDB == null) {
						return;
					}
					synchronized (flatFilePointerCache) {
						tmDown = false;
						
						// ping status 3 means the TM is down
						if(presentFilePointerFromDB.getPingStatus() == 3){
							tmDown = true;
						}
						
						List<String> ticketIdsToFlush = new ArrayList<String>();
						try {
							Set<String> cacheEntryKeys = flatFilePointerCache.keySet();
							Iterator keysIterator = cacheEntryKeys.iterator();
							while (keysIterator.hasNext()){
								FlatFilePointer cachedPointer = flatFilePointerCache.get(keysIterator.next());
								// A value above 0 means the DB commit pointer is in a later file, or
								// further along in the same file, than this entry.
								if(presentFilePointerFromDB.compareTo(cachedPointer) > 0 || tmDown) {
									Ticket ticket = cachedPointer.getTicket();
									// Open tickets stay cached and are checked again on later passes.
									if(!ticket.isOpenOrder()) {
										ticket.setFlushInProcess(false);
										ticket.flush();
										ticketIdsToFlush.add(ticket.getID());
										// this will remove the entry from the cache
										keysIterator.remove();
									} 
								}
							}
						} finally {
							// This runs while still holding the lock, so add() waits until the flush
							// notice has been sent.
							publishJMSMessage(ticketIdsToFlush);
						}
					}

				} catch (Exception e) {
					Log.error(CLASS_NAME, "run", "Exception in MessageCacheManager " + e);
				}
			}
		}, 0, intervalInMinutes, TimeUnit.MINUTES);
	}
	
	/**
	 * This will stop the scheduled timer runnable.
	 */
	public boolean stop(){
		// shutdown() lets a pass that is already running finish. isShutdown() turns true at once,
		// before that pass ends.
		fixedDelayThreadExecutor.shutdown();
		return fixedDelayThreadExecutor.isShutdown();
	}
	
	/**
	 * <CacheTicketID, FlatFilePointer> relation map is constructed here.
	 * 
	 * @param flatFilePointer
	 */
	public void add(FlatFilePointer flatFilePointer){
		synchronized (flatFilePointerCache) {
			// A later pointer for the same ticket ID replaces the earlier one.
			flatFilePointerCache.put(flatFilePointer.getTicket().getID(), flatFilePointer);
		}
	}
	
	/**
	 * <Commit> Flat File Pointer for DB flush is set here.
	 * 
	 * @param flatFilePointer
	 */
	public void setDBCommitFlatFilePointer(FlatFilePointer flatFilePointer){
		dbCommitFlatFilePointer = flatFilePointer;
	}
	
	/**
	 * Logs and returns the entries currently held in the cache.
	 * 
	 * @return the string form of each cached FlatFilePointer
	 */
	public List<String> getTotalEntries(){
		List<String> flatFilePointerEntries = new ArrayList<String>();
		// Entries are copied while holding the lock, and the log line is written after it is
		// released.
		synchronized (flatFilePointerCache) {
			for(Map.Entry<String, FlatFilePointer> entry : flatFilePointerCache.entrySet()){
				flatFilePointerEntries.add(entry.getValue().toString());
			}
		}
		Log.notice(CLASS_NAME, "getTotalEntries", "Entries in MessageCacheManager are : " + flatFilePointerEntries);
		return flatFilePointerEntries;
	}

	private void flushExistingClosedTickets() {
		/*
		 * on Startup we check for closed tickets and flush to backend, and publish the JMS message on those tickets.
		 */
		TicketCollection outbound = ZConnection.getTicketStore();
		TicketCollection inbound = ZConnection.getInboundTicketStore();
		
		List<String> existingClosedTickets = new ArrayList<String>();
		
		if(outbound.size() > 0) {
			for(Object obj: outbound.values()) {
				Ticket ticket = (Ticket)obj;
				if(!ticket.isOpenOrder()) {
					ticket.setFlushInProcess(false);
					ticket.flush();
					existingClosedTickets.add(ticket.getID());
				}
			}
		}
		
		if(inbound.size() > 0) {
			for(Object obj: inbound.values()) {
				Ticket ticket = (Ticket)obj;
				if(!ticket.isOpenOrder()) {
					ticket.setFlushInProcess(false);
					ticket.flush();
					existingClosedTickets.add(ticket.getID());
				}
			}
		}
		
		// All closed tickets from both stores are announced in a single call.
		publishJMSMessage(existingClosedTickets);
	}
	
	private void publishJMSMessage(List<String> flushTickets) {
		// A null or empty list publishes nothing.
		if(CollectionUtils.isEmpty(flushTickets)) {
			return;
		}
		MessageBinder.getInstance().flushAllMessagesOfTicket(null, flushTickets.toArray(new String[0]));
		Log.notice(CLASS_NAME, "publishJMSMessage", "Publishing flush message on tickets :" + flushTickets);
	}
}
