/*
 * Checked exception carrying a message that describes a problem with query data.
 */
package com.brirador.neuron.gui.charts;

public class QueryException extends Exception {

	public QueryException(String message) {
		super(message);
	}
}
