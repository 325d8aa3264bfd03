/*
 * Outputs of a stored procedure call by position, where a position may hold a batched cursor
 * iterator.
 */
package com.aldavio.utils.db.connection.result;

import java.io.Serializable;

public class ProcedureResult extends AbstractIndexResult implements Serializable{

	private static final long serialVersionUID = 4259112266140863224L;
	
	public ResultIterator<CursorResult> getCursorResultIterator(int index){
		return (ResultIterator<CursorResult>)indexTovaluesHolder.get(index);
	}
}
