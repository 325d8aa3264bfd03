package com.brirador.utils.iois;

/**
 * A suggested base class for <code>IndicationCollectionListener</code>ers.
 * If a <code>IndicationCollection</code> is aware that its listener allows
 * bundle operations, it will remove indications in bundle, instead of one by one.
 */
public class AbstractIndicationCollectionListener implements IndicationCollectionListener
{
	public void indicationAdded(IndicationCollectionEvent ioie) { }
	public void indicationRemoved(IndicationCollectionEvent ioie) { }
	
	/**
	 * This method is not in the listener interface. IndicationCollection calls it only on
	 * subclasses of this class, once per batch removal.
	 */
	public void indicationListRemoved(IndicationCollectionEvent ioie) { }
}
