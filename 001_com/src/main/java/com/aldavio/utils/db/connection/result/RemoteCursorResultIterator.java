/*
 * Reads a cursor's rows in batches of up to 100, each row holding the requested column positions,
 * and keeps the JDBC result set, statement and connection open between batches. A full batch is
 * returned with this object's registry ID so the caller can ask for more; a shorter one closes
 * everything and carries no ID. close also drops the object from the registry holder, and
 * lastFetchTime lets the cleanup timer close it when left idle.
 */
package com.aldavio.utils.db.connection.result;

import com.brirador.utils.Log;
import com.aldavio.utils.db.connection.param.CursorResultParameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RemoteCursorResultIterator implements IRemoteResultIterator<CursorResult> {
	
	private ResultSet resultSet;
	private Statement st;
	private Connection con;
	private String registryID;
	/**
	 * Volatile because the cleanup timer thread reads it while the fetching thread writes it.
	 */
	private volatile long lastFetchTime;
	private CursorResultParameter cursorResultParamater;
	
	public RemoteCursorResultIterator(String registryID, ResultSet resultSet, Statement st, Connection con, CursorResultParameter cursorResultParamater){
		this.resultSet = resultSet;
		this.st = st;
		this.con = con;
		this.registryID = registryID;
		this.lastFetchTime = System.currentTimeMillis();
		this.cursorResultParamater = cursorResultParamater;
	}
	
	public ResultIterator<CursorResult> getNextResultIterator() throws Exception{
		ResultIterator<CursorResult> returnValue = null;
		try{
			List<CursorResult> cursorResultList = new ArrayList<CursorResult>();
			// With no parameter, result set or index set, the method returns null without calling
			// close.
			if(cursorResultParamater != null && resultSet != null){
				Set<Integer> cursorResultParamIndexSet = cursorResultParamater.getAll();
				if(cursorResultParamIndexSet != null){
					while (cursorResultList.size() < 100 && resultSet.next()) {
						CursorResult cursorResult = new CursorResult();
						for(Integer index : cursorResultParamIndexSet){
							cursorResult.addValue(index, resultSet.getObject(index));
						}
						cursorResultList.add(cursorResult);
					}
					/** Checking for remote object **/
					if(cursorResultList.size() != 100){//No need of remote object
						close();//Should close the resources also
						returnValue = new ResultIterator<CursorResult>(cursorResultList, null);
					}else{
						//set the last fetched time
						lastFetchTime = System.currentTimeMillis();
						returnValue = new ResultIterator<CursorResult>(cursorResultList, this.registryID);
					}
				}
			}
		}catch (Exception e) {
			//Need to close the resource and remove the object from the registry which is done by close method.
			close();
			throw e;
		}
		return returnValue;
	}
	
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
