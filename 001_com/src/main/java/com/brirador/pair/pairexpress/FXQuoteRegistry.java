package com.brirador.pair.pairexpress;

import com.brirador.sahara.quotefeed.level2.ILevel2QuoteEvent;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteListener;
import com.brirador.sahara.quotefeed.split.Quote2DestinationInfo;
import com.brirador.utils.Level2Provider;
import com.brirador.utils.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/*
 * This singleton class registers and routes events from L2 to all interested
 * listeners. Each FX symbol is registered with the Level2Provider only once,
 * when its first listener is added, and unregistered when its last one is removed.
 */

public class FXQuoteRegistry implements ILevel2QuoteListener {

	private static final FXQuoteRegistry instance = new FXQuoteRegistry();
	
	/**
	 * Symbol -> destination key -> listeners. The inner maps are ConcurrentHashMaps and the
	 * listener sets are synchronized sets.
	 */
	private final Map<String /* symbol */, Map /* <destination-key , Set<listeners> */> symDestListenerMap = 
			new ConcurrentHashMap<String, Map /* <destination , Set<listeners> */>();
	
	private final Level2Provider l2Provider;

	public static FXQuoteRegistry getInstance() {
		return instance;
	}

	private FXQuoteRegistry() {
		l2Provider = new Level2Provider();
	}
	
	//NB: Several listeners may register on the same currency pair and destination
	public synchronized void register(ILevel2QuoteListener listener, String fxSym, String fxDestination) {
		
		try {
			Map/* <destination-key , Set<listeners> */ destListenerMap = symDestListenerMap.get(fxSym);
			
			if ( destListenerMap == null) {
				destListenerMap = new ConcurrentHashMap/* destination , Set<listeners> */();
				symDestListenerMap.put(fxSym, destListenerMap);
				// The registry subscribes itself to the Level2Provider once per symbol. Later
				// listeners only join the set.
				l2Provider.register(new String[] {fxSym}, this);
			}
			
			Set /*<listeners>*/ set = (Set) destListenerMap.get(fxDestination);

			if (set == null) {
				set = Collections.synchronizedSet(new HashSet());
				destListenerMap.put(fxDestination, set);
			}
			
			// Adding the same listener twice keeps one entry, so a single unregister removes it.
			set.add(listener);
			
		}catch(Exception e){
			// Failures are only logged, so the caller is not told that registration failed.
			Log.error("FXQuoteRegistry", "register", "Error registering listener", e);
		}
	}

	public synchronized void unregister(ILevel2QuoteListener listener, String fxSym, String fxDestination) {

		try {
			Map/*<String, Set<ILevel2QuoteListener>>*/ destListenerMap = symDestListenerMap.get(fxSym);
			
			if ( destListenerMap != null ) {
				Set<ILevel2QuoteListener> set = (Set<ILevel2QuoteListener>) destListenerMap.get(fxDestination);
				if (set != null) {
					set.remove(listener);
					// Empty destination entries are dropped so that the size check below can tell
					// when the symbol has no listeners left.
					if (set.size() == 0) {
						destListenerMap.remove(fxDestination);
					}
				}
				
				if (destListenerMap.size() == 0) { 
					symDestListenerMap.remove(fxSym);
					// Level 2 data for the symbol is unsubscribed only once its last destination
					// is gone.
					l2Provider.unregister(new String[] {fxSym}, this);
				}
			}
		}catch(Exception ex){
			Log.error("FXQuoteRegistry", "unregister", "Error unregistering listener", ex);
		}
	}

	public void quoteReceived(ILevel2QuoteEvent event) {
		String symbol = event.getSymbol();
		try {
			
			String source = event.getSource(); //Contains the venue
			
			// Quotes are routed by the destination taken from the source, so a listener receives
			// only quotes for the destination it registered with.
			String destination = Quote2DestinationInfo.getDestination(source);
			
			Map/*<String, Set<ILevel2QuoteListener>>*/ destListenerMap = symDestListenerMap.get(symbol);
			
			if (destListenerMap != null) {

				Set<ILevel2QuoteListener> set = (Set<ILevel2QuoteListener> ) destListenerMap.get(destination);
				if (set != null) {
					for (ILevel2QuoteListener l2QuoteListener : set.toArray(new ILevel2QuoteListener[0])) {
						l2QuoteListener.quoteReceived(event);
					}
				}
			}
		}catch(Exception e) {
			Log.error("FXQuoteRegistry", "quoteReceived", "Error getting quote", e);
		}
	}

}
