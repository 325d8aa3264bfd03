/*
 * Plain holder for one durable subscriber's message-counter figures, kept as the raw text of table
 * cells rather than as numbers; the data source fills the counter fields while parsing an HTML
 * table and sets the client ID afterwards, and toString renders all six fields.
 */
package com.brirador.utils.jms;

  public class ClientData
  {  
	    /**
	     * Taken from the subscription array, not from the parsed table, so it stays null until the
	     * caller sets it after parsing.
	     */
	    private String clientID ;
	    private String count;
	    private String countDelta;
	    private String depth;
	    private String depthDelta; 
	    private String lastAdd;
	    
	    
		/**
		 * Unset fields print as null, e.g. a parsed entry whose table had no Last Add column ends
		 * with ", lastAdd = null".
		 */
		@Override
		public String toString()
		{
			final StringBuilder sb = new StringBuilder();
			sb.append("clientID = ").append(clientID) ;
			sb.append(", count = ").append(count);
			sb.append(", countDelta = ").append(countDelta);
			sb.append(", depth = ").append(depth);
			sb.append(", depthDelta = ").append(depthDelta);
			sb.append(", lastAdd = ").append(lastAdd);
			return sb.toString();
		}
		
		public String getClientID()
		{
			return clientID;
		}
		
		public void setClientID(String clientID)
		{
			this.clientID = clientID;
		}	
		
		public String getCount()
		{
			return count;
		}
		
		public void setCount(String count)
		{
			this.count = count;
		}
		
		public String getCountDelta()
		{
			return countDelta;
		}
		
		public void setCountDelta(String countDelta)
		{
			this.countDelta = countDelta;
		}		
		
		public String getDepth()
		{
			return depth;
		}
		
		public void setDepth(String depth)
		{
			this.depth = depth;
		}		
		
		public String getDepthDelta()
		{
			return depthDelta;
		}
		
		public void setDepthDelta(String depthDelta)
		{
			this.depthDelta = depthDelta;
		}		
		
		public String getLastAdd()
		{
			return lastAdd;
		}
		
		public void setLastAdd(String lastAdd)
		{
			this.lastAdd = lastAdd;
		}		
  }
