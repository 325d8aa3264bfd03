/*
 * Static helpers that notify a collection of SecurityChangeListener about security events. Each
 * helper holds the collection's monitor for the whole loop, so changes made under the same lock
 * cannot interleave with a notification. Listeners that implement SecurityListener get the
 * specific callback, and other listeners get securityChanged with false. Flush is the exception:
 * plain listeners receive nothing. Helpers that take Security arrays first turn them into symbols
 * with getSymbols.
 */
package com.brirador.utils.securitymaster;

import com.brirador.base.Security;

import java.util.Collection;
import java.util.Iterator;

public class SecurityMasterImplUtil {
	
	static void invokeSecurityFlushedListeners(String[] symbols,Collection<SecurityChangeListener> securityChangeListeners) {
	    synchronized (securityChangeListeners) {
			Iterator<SecurityChangeListener> iter=securityChangeListeners.iterator();
			while(iter.hasNext()) {
				SecurityChangeListener sclis=iter.next();
				// Plain change listeners are not told about flushes, and there is no empty-array
				// check here.
				if(sclis instanceof SecurityListener)
					((SecurityListener)sclis).securityFlushed(symbols);
			}
		}
	}
	
	static void invokeSecurityRemovedListeners(String[] symbols,Collection<SecurityChangeListener> securityChangeListeners) {
		
		// A null or empty array returns without notifying anyone.
		if(symbols==null || symbols.length==0)
			return;
		
		synchronized (securityChangeListeners) {
			Iterator<SecurityChangeListener> iter=securityChangeListeners.iterator();
			while(iter.hasNext()) {
				SecurityChangeListener sclis=iter.next();
				if(sclis instanceof SecurityListener)
					((SecurityListener)sclis).securityRemoved(symbols);
				else
					sclis.securityChanged(symbols,false);
			}
		}
	}
	
	static void invokeSecurityAddedListeners(Security[] securities,Collection<SecurityChangeListener> securityChangeListeners) {	    
		if(securities==null || securities.length==0)
			return;
		
		// Symbols are built once and the same array goes to every listener.
		String[] symbols=getSymbols(securities);
		
		synchronized (securityChangeListeners) {
			Iterator<SecurityChangeListener> iter=securityChangeListeners.iterator();
			while(iter.hasNext()) {
				SecurityChangeListener sclis=iter.next();
				if(sclis instanceof SecurityListener)
					((SecurityListener)sclis).securityAdded(symbols);
				else
					sclis.securityChanged(symbols,false);
			}
		}
	}
	
	static void invokeSecurityEditedListeners(Security[] securities,Collection<SecurityChangeListener> securityChangeListeners){
	    if(securities==null || securities.length==0)
			return;

		String[] symbols=getSymbols(securities);
		
		synchronized (securityChangeListeners) {
			Iterator<SecurityChangeListener> iter=securityChangeListeners.iterator();
			while(iter.hasNext()) {
				SecurityChangeListener sclis=iter.next();
				if(sclis instanceof SecurityListener)
					((SecurityListener)sclis).securityEdited(symbols);
				else
					sclis.securityChanged(symbols,false);
			}
		}
	}
	
	/**
	 * There is no null check, so a null securities array throws NullPointerException in
	 * getSymbols.
	 */
	static void invokeSecurityChangedListeners(Security[] securities,Collection<SecurityChangeListener> securityChangeListeners, boolean reRegisterForQuotes) {
		String[] symbols=getSymbols(securities);
		invokeSecurityChangedListeners(symbols,securityChangeListeners,reRegisterForQuotes);
	}

	/**
	 * Every listener gets securityChanged with the caller's flag, whatever its type.
	 */
	static void invokeSecurityChangedListeners(String[] symbols,Collection<SecurityChangeListener> securityChangeListeners,boolean reRegisterForQuotes) {
		synchronized (securityChangeListeners) {
			Iterator<SecurityChangeListener> iter=securityChangeListeners.iterator();
			while(iter.hasNext()) {
				SecurityChangeListener sclis=iter.next();
				sclis.securityChanged(symbols,reRegisterForQuotes);
			}
		}
	}

	static String[] getSymbols(Security[] securities) {
		// The result keeps input order and length: [sec(AAA), sec(BBB)] gives ["AAA", "BBB"]; a
		// null element throws NullPointerException.
		String[] symbols=new String[securities.length];
		for(int i=0, j=securities.length;i<j;i++) {
			symbols[i]=securities[i].getSymbol();
		}
		return symbols;
	}

}
