package com.brirador.basketserver;

import com.brirador.message.Execution;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;
import com.aldavio.utils.statistics.data.IMessage;

import java.util.List;
import java.util.Set;

/**
 * Provides server-side proxy. These are server functions that are not 
 * inherently part of the basket collection, such as pulling data from 
 * a datastore and pushing data to loading utilities.
 */
public interface IServerSideProxy
{
   public String[] getAssignableUsers(String user, List groupList) throws Exception; 
   public void sendStatisticalMessage(IMessage[] IMessage) throws Exception;
   public void registerUserTopicEvent(String user, String []eventTypes) throws Throwable;
   public void unregisterUserTopicEvent(String user, String []eventTypes) throws Throwable;
   public void deleteAllIOI(boolean isArchived) throws Exception;
   public void deleteExecution (Execution[] execs)throws Exception;
   /**
    * Rows come back as a String table; rowStart and rowCount pick the slice returned.
    */
   public String [][] getSymbolDetails(String aldavioId, String[] symbols, String trader, 
		   							   String positionType, String[] columns, int rowStart, int 
		   							   rowCount, boolean autoSubscribe ) throws Exception;


	/**
	 * Declares no checked exception, unlike the other calls here.
	 */
	public void updateQuoteSourceIds(String user, Set<String> quoteSourceIds);

    public String[] getDisplayColumns();
    public String[] getSearchColumns();
    
    /**
     * Overload that takes a single SearchSecurityRequest in place of separate arguments.
     */
    public String[][] getSymbolDetails(SearchSecurityRequest searchReq) throws Exception;

}
