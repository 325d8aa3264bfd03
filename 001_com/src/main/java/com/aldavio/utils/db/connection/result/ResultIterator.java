/*
 * Iterates over one batch of rows and pulls the next batch when the current one runs out. A
 * non-null remoteObjectID means the server holds more rows; the remote iterator is located through
 * RemoteObjectSource in client processes and through the registry holder otherwise.
 */
package com.aldavio.utils.db.connection.result;

import com.aldavio.base.AldavioProcess;
import com.aldavio.io.RemoteObjectSource;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class ResultIterator<G extends AbstractIndexResult> implements Serializable{

	private static final long serialVersionUID = -4722961593581883735L;
	
	private List<G> resultList;
	
	private Iterator<G> iterator;
	
	private String remoteObjectID;
	
	private IRemoteResultIterator<G> remoteResultIterator;
	
	private ResultSetMetaData metaData;
	
	public ResultIterator(List<G> resultList, String remoteObjectID){
		if(resultList != null){
			this.resultList = resultList;
			this.remoteObjectID = remoteObjectID;
		}
	}
	
	public ResultSetMetaData getMetaData() {
		return metaData;
	}

	public void setMetaData(ResultSetMetaData metaData) {
		this.metaData = metaData;
	}

	public boolean hasNext() throws Exception{
		boolean returnValue = false;
		if(resultList != null && iterator == null){
			iterator = resultList.iterator();
		}
		// Resolved once per cursor, and dropped again when the server returns a batch without an
		// ID.
		if(remoteResultIterator == null && hasMoreRemoteObjects()){
			if(AldavioProcess.getInstance().isClient() || AldavioProcess.getInstance().isFaceLessClient()){
				remoteResultIterator = RemoteObjectSource.getRemoteObject(remoteObjectID, IRemoteResultIterator.class);
			}else{
				remoteResultIterator = (IRemoteResultIterator<G>)RemoteResultIteratorRegistryHolder.getIRemoteResultIterator(remoteObjectID);
			}
		}
		
		returnValue = iterator.hasNext();
		if(!returnValue && remoteResultIterator != null){
			// On the server the registry is checked again because the cleanup timer may have
			// closed and removed the iterator since the last batch; that case is reported as a
			// time out.
			if(!AldavioProcess.getInstance().isClient() && !AldavioProcess.getInstance().isFaceLessClient()){
				remoteResultIterator = (IRemoteResultIterator<G>)RemoteResultIteratorRegistryHolder.getIRemoteResultIterator(remoteObjectID);
				if(remoteResultIterator == null){
					throw new SQLException("Time out");
				}
			}
			//Fetch another set from server
			ResultIterator<G> newResultIterator = null;
			try{
				newResultIterator = remoteResultIterator.getNextResultIterator();
			}catch (RuntimeException e) {
				String msg = e.getMessage();
				// The same time out is reported when the remote call's RuntimeException carries
				// this message.
				if("No remote object registered with specified ID.".equals(msg)){
					throw new SQLException("Time out");
				}else{
					throw e;
				}
			}
			// Adopting the new batch's ID keeps hasMoreRemoteObjects accurate, so the last batch,
			// whose ID is null, ends the paging.
			this.resultList = newResultIterator.resultList;
			this.remoteObjectID = newResultIterator.remoteObjectID;
			if(!newResultIterator.hasMoreRemoteObjects()){
				//No more remote objects, remote reference can be set to null.
				remoteResultIterator = null;
			}
			iterator = resultList.iterator();
			returnValue = iterator.hasNext();
		}
		return returnValue;
	}
	
	public G next() throws Exception{
		// With nothing left, the list iterator's next throws NoSuchElementException.
		hasNext();//To ensure that list and iterator items are populated.
		return iterator.next();
	}
	
	public void close() throws Exception{
		resultList = null;
		iterator = null;
		remoteObjectID = null;
		//Code to close the remote object.
		if(remoteResultIterator != null){
			remoteResultIterator.close();
			remoteResultIterator = null;
		}
	}
	
	private boolean hasMoreRemoteObjects(){
		return (remoteObjectID != null);
	}
	
}
