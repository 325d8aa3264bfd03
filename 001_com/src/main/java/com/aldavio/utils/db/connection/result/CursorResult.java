/*
 * A row read from a cursor, adding nothing to the position-keyed storage it inherits.
 */
package com.aldavio.utils.db.connection.result;

import java.io.Serializable;

public class CursorResult extends AbstractIndexResult implements Serializable{
	
	private static final long serialVersionUID = 4259112266140863224L;
	
}
