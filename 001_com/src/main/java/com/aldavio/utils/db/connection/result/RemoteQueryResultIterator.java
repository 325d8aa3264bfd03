/*
 * Streams query rows in batches of up to 100 for ResultIterator's paging. Each row is built from
 * the parameter's holders, by position or by column name, and stored in the matching map of
 * QueryResult. A full batch carries this object's registry ID so more can be fetched; a short
 * batch, or any exception, closes the result set, statement and connection and removes the entry
 * from the registry holder.
 */
package com.aldavio.utils.db.connection.result;

import com.brirador.utils.Log;
import com.aldavio.utils.db.connection.param.QueryResultParameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RemoteQueryResultIterator implements IRemoteResultIterator<QueryResult>{
	
	private ResultSet resultSet;
	private Statement st;
	private Connection con;
	private String registryID;
	/**
	 * Written by the fetching thread and read by the cleanup timer, hence volatile; refreshed only
	 * when a full batch keeps the cursor open.
	 */
	private volatile long lastFetchTime;
	private QueryResultParameter queryResultParamater;
	
	public RemoteQueryResultIterator(String registryID, ResultSet resultSet, Statement st, Connection con, QueryResultParameter queryResultParamater){
		this.resultSet = resultSet;
		this.st = st;
		this.con = con;
		this.registryID = registryID;
		this.lastFetchTime = System.currentTimeMillis();
		this.queryResultParamater = queryResultParamater;
	}
	
	public ResultIterator<QueryResult> getNextResultIterator() throws Exception{
		ResultIterator<QueryResult> returnValue = null;
		try{
			List<QueryResult> queryResultList = new ArrayList<QueryResult>();
			if(queryResultParamater != null && resultSet != null){
				while (queryResultList.size() < 100 && resultSet.next()) {
					QueryResult queryResult = new QueryResult();
					Set<QueryResultParameter.QueryResultParamaterHolder> queryResultParamaterHolderSet = queryResultParamater.getAll();
					for(QueryResultParameter.QueryResultParamaterHolder queryResultParam : queryResultParamaterHolderSet){
						// A holder with position -1 is read by column name instead; one with -1
						// and no name adds nothing to the row.
						if(queryResultParam.getIndex() != -1){
							queryResult.addValue(queryResultParam.getIndex(), resultSet.getObject(queryResultParam.getIndex()));
						}else{
							if(queryResultParam.getColumnName() != null){
								queryResult.addValue(queryResultParam.getColumnName(), resultSet.getObject(queryResultParam.getColumnName()));
							}
						}
					}
					queryResultList.add(queryResult);
				}
				/** Checking for remote object **/
				if(queryResultList.size() != 100){//No need of remote object
					close();//Should close the resources also
					returnValue = new ResultIterator<QueryResult>(queryResultList, null);
				}else{
					//set the last fetched time
					lastFetchTime = System.currentTimeMillis();
					returnValue = new ResultIterator<QueryResult>(queryResultList, this.registryID);
				}
			}
		}catch (Exception e) {
			//Need to close the resource and remove the object from the registry which is done by close method.
			close();
			throw e;
		}
		return returnValue;
	}
	
	/**
	 * Synchronized because the cleanup timer and a caller can close the same object at once; each
	 * failing close is logged so the later ones still run.
	 */
	public synchronized void close(){
		if(resultSet != null){
			try {
				resultSet.close();
			} catch (Exception ec) {
				Log.error(getClass().getName(), "close() - closing ResultSet", ec);
			}
		}
		if(st != null){
			try {
				st.close();
			} catch (Exception ec) {
				Log.error(getClass().getName(), "close() - closing Statement", ec);
			}
		}
		if(con != null){
			try {
				con.close();
			} catch (Exception ec) {
				Log.error(getClass().getName(), "close() - closing Connection", ec);
			}
		}
		RemoteResultIteratorRegistryHolder.remove(registryID);
	}
	
	public long getLastFetchTime(){
		return this.lastFetchTime;
	}
	
	public String getID(){
		return registryID;
	}

}
