package com.aldavio.plugin;

import java.io.Serializable;

/**
 * This class is used to talk from plugin to the application
 * and pass outcome event info. 
 */
public class OutcomeEvent implements Serializable {
	/**
	 * indicates whether the event was successful or not. This is to be set by
	 * the plugin before passing this event to the application. But generally, this
	 * is just an indicator to the application to help it decide whether to display
	 * the result to the client or not.
	 */
	private boolean eventSuccessful;
    
    /**
     * contains the result object returned from the plugin to the application.
     */
    private Object result;
    
    /**
     * If an internal error occurred in executing the plugin request, this
     * throwable should be set
     * to the top level most possible level along with the relevant exceptions and errors
     *
     */
    private Throwable throwable;


	/**
	 * All three values are fixed here, with no setters and no null checks. Nothing forces a
	 * throwable to be present when eventSuccessful is false.
	 */
	public OutcomeEvent(boolean eventSuccessful, Object result, Throwable throwable) {
		this.eventSuccessful = eventSuccessful;
		this.result = result;
		this.throwable = throwable;
			
	}
	/**
	 * @return Returns the eventSuccessful.
	 */
	public boolean isEventSuccessful() {
		return eventSuccessful;
	}
	/**
	 * @return Returns the result.
	 */
	public Object getResult() {
		return result;
	}

	/**
	 * @return Returns the throwable.
	 */
	public Throwable getThrowable() {
		return throwable;
	}
}
