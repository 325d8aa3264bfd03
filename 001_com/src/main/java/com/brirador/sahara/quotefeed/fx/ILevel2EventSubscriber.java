/*
 * Supplies a level 2 quote listener and takes level 2 quote events through enqueue.
 */
package com.brirador.sahara.quotefeed.fx;

import com.brirador.sahara.quotefeed.level2.ILevel2QuoteEvent;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteListener;

public interface ILevel2EventSubscriber {
    public ILevel2QuoteListener getLevel2QuoteListener();
    
	public void enqueue(ILevel2QuoteEvent evt);
}
