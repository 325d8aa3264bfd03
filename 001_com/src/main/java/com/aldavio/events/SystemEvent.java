package com.aldavio.events;

/**
 * The Class SystemEvent act as a top level class for all events that need to be handled
 * inside the middle tier.<BR>
 *
 * @param <T>            - T represents the object class that being bound to this event.
 */
public abstract class SystemEvent<T> {

	/** The event object. */
	protected final T eventObject;

	/**
	 * Instantiates a new SystemEvent.
	 *
	 * @param eventObject            - the event object.
	 */
	public SystemEvent(T eventObject) {
		// The bound object is set once and never changes afterwards. Subclasses read it when
		// dispatching. A null value is accepted as given.
		this.eventObject = eventObject;
	}

	/**
	 * Dispatch event.
	 *
	 * @param seListener            - the listener to be notified.
	 */
	public abstract void dispatchEvent(final SystemEventListener seListener);
}
