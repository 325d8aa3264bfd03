/*
 * Implements every listener callback as an empty method, so a subclass can override only the
 * events it cares about. Registering this class unchanged has no effect.
 */
package com.brirador.utils.unsolicitedfills;

public class UnsolicitedMessageCollectionListenerImpl implements
		UnsolicitedMessageCollectionListener {

	@Override
	public void executionAdded(UnsolicitedMessageCollectionEvent event) {
	}

	@Override
	public void executionListAdded(UnsolicitedMessageCollectionEvent event) {
	}

	@Override
	public void executionRemoved(UnsolicitedMessageCollectionEvent event) {
		
	}

	@Override
	public void executionListRemoved(UnsolicitedMessageCollectionEvent event) {
	}

	@Override
	public void dkTradeAdded(UnsolicitedMessageCollectionEvent event) {
	}

	@Override
	public void dkTradeRemoved(UnsolicitedMessageCollectionEvent event) {
	}

}
