package com.brirador.utils.iois;

import java.util.EventListener;

/**
 * An interface for classes that listens to events fired by IOI maps.
 * Currently two evens are supported: IOI added, and IOI removed.
 */
public interface IndicationCollectionListener extends EventListener
{
	/**
	 * This method is called after an IOI has been added into the
	 * <code>IndicationCollection</code>.
	 * 
	 * @param ioie the <code>IndicationCollectionEvent</code>, which wraps
	 * the added <code>IOI</code> object or objects.
	 */
	public void indicationAdded(IndicationCollectionEvent ioie);
	
	/**
	 * This method is called after an IOI has been removed from the
	 * <code>IndicationCollection</code>.
	 * 
	 * @param ioie the <code>IndicationCollectionEvent</code>, which wraps
	 * the <code>IOI</code> object that has been removed.
	 */
	public void indicationRemoved(IndicationCollectionEvent ioie);
}
