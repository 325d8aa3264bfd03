package com.brirador.utils.iois;

import com.brirador.message.IOI;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A class that maintains a count of indications per symbol.
 * This is done through listening to events fired by 
 * <code>IndicationCollection</code>.
 */
public class IndicationCounter extends AbstractIndicationCollectionListener
{
	/**
	 * This depends on the global active collection, so loading this class also builds that one.
	 */
	private static IndicationCounter globalCount = new IndicationCounter(ActiveIndicationCollection.getGlobalCollection(), true);

	/**
	 * Light-weight singleton pattern.
	 * @return the global indication counter
	 */
	public static synchronized IndicationCounter getGlobalCount()
	{
		return globalCount;
	}

	public IndicationCounter(IndicationCollection collection, boolean listen)
	{
		synchronized(collection)
		{
			for(Iterator iter = collection.values().iterator(); iter.hasNext();)
				indicationAdded(new IndicationCollectionEvent((IOI)iter.next()));

			if(listen)
				collection.addListener(this);
		}
	}
	
	private Map<String, Integer> counts = Collections.synchronizedMap(new HashMap<String, Integer>());

	/**
	 * Counts never go below zero: a symbol at 1 that is removed twice stays at 0. Entries at zero
	 * are kept, not deleted.
	 */
	private void count(IOI ioi, int change) {
		String symbol = ioi.getSymbolWithSuffix();
		Integer count = counts.containsKey(symbol) ? counts.get(symbol) : Integer.valueOf(0);

		int value = count.intValue() + change;
		
		counts.put(symbol, value > 0 ? Integer.valueOf(value) : Integer.valueOf(0));
	}
	
	public void indicationAdded(IndicationCollectionEvent ice)
	{
		IOI[] iois = ice.getIOIs();

		if(iois == null)
		{
			iois = new IOI[1];
			iois[0] = ice.getIOI();
		}
		
		for(IOI ioi : iois)
			count(ioi, 1);
	}

	public void indicationRemoved(IndicationCollectionEvent ice)
	{
		IOI[] iois = new IOI[1];
		iois[0] = ice.getIOI();
		
		for(IOI ioi : iois)
			count(ioi, -1);
	}
	
	public void indicationListRemoved(IndicationCollectionEvent ice)
	{
		IOI[] iois = ice.getIOIs();
		
		for(IOI ioi : iois)
			count(ioi, -1);
	}
	
	/**
	 * Gets the number of indications for the specified symbol.
	 * @param symbol the symbol to retrive count for
	 * @return the number of indications for the specified symbol.
	 */
	public int getCountBySymbol(String symbol)
	{
		return counts.containsKey(symbol) ? counts.get(symbol).intValue() : 0;
	}
	
	/**
	 * With isCopy, the copy is taken under the map's lock because copying iterates it. Otherwise
	 * the live map is returned, and callers must lock it to iterate.
	 */
	public Map<String, Integer> getIOISummary(boolean isCopy) {
		if(isCopy) {
			
			synchronized(counts) {
				return Collections.synchronizedMap(new HashMap<String, Integer>(counts));	
			}
		} else {
			return counts;
		}
	}
	
	public void cleanIOISummary(){
		
		synchronized(counts){
			counts.clear();
		}
	}
}
