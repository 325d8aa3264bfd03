/*
 * Callbacks for changes to an unsolicited message collection. The list callbacks receive an event
 * whose getExecutionList is set, while the single-execution and DK trade callbacks read
 * getExecution or getDkTrade.
 */
package com.brirador.utils.unsolicitedfills;

import java.util.EventListener;

public interface UnsolicitedMessageCollectionListener extends EventListener {

	void executionAdded(UnsolicitedMessageCollectionEvent event);
	void executionListAdded(UnsolicitedMessageCollectionEvent event);
	void executionRemoved(UnsolicitedMessageCollectionEvent event);
	void executionListRemoved(UnsolicitedMessageCollectionEvent event);
	void dkTradeAdded(UnsolicitedMessageCollectionEvent event);
	void dkTradeRemoved(UnsolicitedMessageCollectionEvent event);
	
}
