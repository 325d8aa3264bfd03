/*
 * Carries a cancel notification whose source is a basket, a list of baskets, a wave or a ticket,
 * tagged with an int source type and an optional failure. The type is either passed in or, in the
 * one-argument constructor, worked out from the source's exact class. The typed getters each cast
 * the source back and return null when it is of another class.
 */
package com.brirador.base;

import java.util.EventObject;
import java.util.List;

/**
 * Cancel Event.
 */
public class CancelEvent extends EventObject {
	
	public interface SourceType {
		//Specify the SourceType for a cancel event
		
		final public int UNKNOWN = -1;
		final public int BASKET = 0;
		final public int BASKET_LIST = 1;
		final public int WAVE = 2;
		final public int TICKET = 3;
	}
	
	private int sourceType;
	private Throwable exception;

	/**
	 * Cancel Event constructor.
	 */
	public CancelEvent() {
		// A new Object is passed because EventObject rejects a null source; its type then
		// evaluates to UNKNOWN.
		this(new Object());
	}

	public CancelEvent(Object source) {
		super(source);
		sourceType = evaluateSourceType(source); 
	}
	
	public CancelEvent(Object source, int sourceType) {
		this(source, sourceType, null);
	}
	
	public CancelEvent(Object source, int sourceType, Throwable exception) {
		super(source);
		this.sourceType = sourceType;
		this.exception = exception;
	}
	
	public int getSourceType() {
		return sourceType;
	}
	
	public Basket getBasket() {
		Object source = getSource();
		if (source instanceof Basket) {
			return (Basket)source;
		}
		return null;
	}
	
	public List getBasketList() {
		Object source = getSource();
		if (source instanceof List) {
			return (List)source;
		}
		return null;
	}
	
	public Wave getWave() {
		Object source = getSource();
		if (source instanceof Wave) {
			return (Wave)source;
		}
		return null;
	}
	
	public Ticket getTicket() {
		Object source = getSource();
		if (source instanceof Ticket) {
			return (Ticket)source;
		}
		return null;
	}
	
	public Throwable getException() {
		return exception;
	}
	
	private int evaluateSourceType(Object source) {
		
		Class srcClass = source == null ? null : source.getClass();

		// Classes are compared exactly, so a subclass of Basket, Wave or Ticket yields UNKNOWN,
		// and a List source never maps to BASKET_LIST here; that type comes only from the
		// explicit-type constructors.
		if (srcClass == Basket.class) {
			return SourceType.BASKET;
		}
		
		if (srcClass == Wave.class) {
			return SourceType.WAVE;
		}
		
		if (srcClass == Ticket.class) {
			return SourceType.TICKET;
		}
		return SourceType.UNKNOWN;
	}

}
