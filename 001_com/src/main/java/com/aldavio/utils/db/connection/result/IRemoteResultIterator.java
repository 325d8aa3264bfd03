/*
 * Server-side source of row batches, found by ID and closed when finished or idle.
 */
package com.aldavio.utils.db.connection.result;

public interface IRemoteResultIterator<G extends AbstractIndexResult> {

	public ResultIterator<G> getNextResultIterator() throws Exception;
	
	public void close();
	
	public long getLastFetchTime();
	
	public String getID();

}
