package com.aldavio.events;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.BasketListener;
import com.brirador.base.BasketListenerAdapter;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.BasketCollection;
import com.brirador.utils.BasketCollectionListener;
import com.brirador.utils.Log;
import com.aldavio.events.basket.BasketAddedEvent;
import com.aldavio.events.basket.BasketEditedEvent;
import com.aldavio.events.basket.BasketExecutedEvent;
import com.aldavio.events.basket.BasketRemovedEvent;
import com.aldavio.events.basket.BasketSymbolAddedEvent;
import com.aldavio.events.basket.BasketSymbolEditedEvent;
import com.aldavio.events.basket.BasketSymbolRemovedEvent;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

/**
 * The Class BasketEventHandler handles two type of events regarding baskets. First, one will be dealing with added or removed basket event.
 * Second, it will handle the events of a single basket (symbols added, removed or edited, basket level edits, or the basket
 * being executed).<BR> 
 * 
 * The resulting SystemEvents are put into the queue given to this handler.
 */
public class BasketEventHandler extends SystemEventHandler {

	/** The Constant CLASS_NAME. */
	private final static String CLASS_NAME = BasketEventHandler.class.getSimpleName();

	/** The basket collection listener. */
	private BasketCollectionListener basketCollectionListener;

	/** The basket listener. */
	private BasketListener basketListener;

	/**
	 * Instantiates a new BasketEventHandler.
	 *
	 * @param queue            - represents the queue for holding SystemEvents.
	 */
	public BasketEventHandler(BlockingQueue<SystemEvent<?>> queue) {
		super(queue);
		basketCollectionListener = new BasketCollectionEvtListener();
		basketListener = new BasketEventListener();
	}

	/**
	 * Call this method to start the basket handling.
	 */
	public void start() {
		// The collection listener is registered before existing baskets are walked, so a basket
		// added after this point gets the basket listener through basketAdded.
		ZConnection.getBasketStore().addListener(basketCollectionListener);
		// bind the basket listener to the existing baskets.
		BasketCollection bc = ZConnection.getBasketStore();
		// The walk holds the collection's monitor while it iterates, the same way stop() does.
		synchronized(bc) {
			Iterator it = bc.values().iterator();
			while(it.hasNext()) {
				Basket basket = (Basket) it.next();
				basket.addBasketListener(basketListener);
			}
		}
		Log.notice(CLASS_NAME, "start", "Begin basket event handling ...");
	}
	
	/**
	 * Call this method to stop the basket handling.
	 */
	public void stop() {
		// The collection listener is removed first, so basketAdded no longer attaches the basket
		// listener to new baskets while the remaining ones are detached below.
		ZConnection.getBasketStore().removeListener(basketCollectionListener);
		BasketCollection bc = ZConnection.getBasketStore();
		synchronized(bc) {
			Iterator it = bc.values().iterator();
			while(it.hasNext()) {
				Basket basket = (Basket) it.next();
				basket.removeBasketListener(basketListener);
			}
		}
		
		Log.notice(CLASS_NAME, "stop", "End basket event handling ...");
	}
	

	/**
	 * The basket collection listener. This is to handle basket added event or basket delete event.
	 */
	private class BasketCollectionEvtListener implements BasketCollectionListener {

		/* (non-Javadoc)
		 * @see com.brirador.utils.BasketCollectionListener#basketAdded(com.brirador.base.BasketEvent)
		 */
		public void basketAdded(BasketEvent basketEvt) {
			// One collection event may carry several baskets. Each basket produces its own
			// BasketAddedEvent.
			Basket[] baskets = basketEvt.getBaskets();
			for (Basket basket:baskets) {
				/*
				 * Create a new basket event carrying the basket status symbols
				 * of the basket and send it out.
				 */
				Vector symbols  = basket.getStatusSymbols();
				// The incoming event is not forwarded as is. A new event is built around this
				// basket and its current status symbols, copied into a typed array the size of the
				// vector.
				BasketEvent newBasketEvt = new BasketEvent(basket,(BasketSymbolStatus[]) symbols.toArray(new BasketSymbolStatus[symbols.size()]));
				putSystemEvent(new BasketAddedEvent(newBasketEvt));
				
				// The basket listener is attached only after the added event is queued. Any symbol
				// or edit event for this basket therefore follows its BasketAddedEvent in the
				// queue.
				basket.addBasketListener(basketListener);
			}
		}

		/* (non-Javadoc)
		 * @see com.brirador.utils.BasketCollectionListener#basketDeleted(com.brirador.base.BasketEvent)
		 */
		public void basketDeleted(BasketEvent basketEvt) {
			// Unlike basketAdded, a deletion queues a single BasketRemovedEvent for the whole
			// incoming event, however many baskets it carries. It is queued before the baskets are
			// detached.
			putSystemEvent(new BasketRemovedEvent(basketEvt));
			Basket[] baskets = basketEvt.getBaskets();
			for (Basket basket:baskets) {
				basket.removeBasketListener(basketListener);
			}
		}
	}
	
	/**
	 * Handles the events happen to the basket or it's symbols.
	 */
	private class BasketEventListener extends BasketListenerAdapter {
		
		/* (non-Javadoc)
		 * @see com.brirador.base.BasketListenerAdapter#symbolAdded(com.brirador.base.BasketEvent)
		 */
		public void symbolAdded(BasketEvent basketEvt) {
			// Basket-level add and remove callbacks on this listener do nothing, because the
			// collection listener already reports them.
			putSystemEvent(new BasketSymbolAddedEvent(basketEvt));
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.base.BasketListenerAdapter#symbolRemoved(com.brirador.base.BasketEvent)
		 */
		public void symbolRemoved(BasketEvent basketEvt) {
			putSystemEvent(new BasketSymbolRemovedEvent(basketEvt));
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.base.BasketListenerAdapter#symbolEdited(com.brirador.base.BasketEvent)
		 */
		public void symbolEdited(BasketEvent basketEvt) {
			putSystemEvent(new BasketSymbolEditedEvent(basketEvt));
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.base.BasketListenerAdapter#basketEdited(com.brirador.base.BasketEvent)
		 */
		public void basketEdited(BasketEvent basketEvt) {
			putSystemEvent(new BasketEditedEvent(basketEvt));
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.base.BasketListenerAdapter#basketExecuted(com.brirador.base.BasketEvent)
		 */
		public void basketExecuted(BasketEvent basketEvt) {
			putSystemEvent(new BasketExecutedEvent(basketEvt));
		}

		/* (non-Javadoc)
		 * @see com.brirador.base.BasketListenerAdapter#basketRemoved(com.brirador.base.BasketEvent)
		 */
		public void basketRemoved(BasketEvent basketEvt) {
			//Do nothing
		}

		/* (non-Javadoc)
		 * @see com.brirador.base.BasketListenerAdapter#basketAdded(com.brirador.base.BasketEvent)
		 */
		public void basketAdded(BasketEvent basketEvt) {
			//Do nothing
		}
	}
}
