package com.brirador.zclasses;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.MessageValidator;
import com.brirador.utils.StringUtils;
import com.brirador.utils.TicketCollection;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

public class DBTradingSource implements IDBServerAdapter
{
	public final static String EOL = System.getProperty("line.separator");
	private StringBuffer status = new StringBuffer();
	private List processSQLList = new ArrayList();

	/**
	 * Any direction other than "OUT" is saved as inbound. Returns false on any failure and appends
	 * the error text to status instead of throwing.
	 */
	private boolean saveZOrder(String direction, ZOrder ord)
	{
		boolean rv = true;
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try
		{
			String persistString = ord.toPersistString();
			String remainingPersistString = "";
			// stored procedures take at most 32000 characters; the rest is appended separately
			if(persistString.length() > 32000)
			{
				remainingPersistString = persistString.substring(32000, persistString.length());
				persistString = persistString.substring(0,32000);
			}
			
			// The outbound and inbound procedures take different parameters, and only the inbound
			// one receives both CompIDs.
			if(direction.equals("OUT"))
			{
				cs = con.prepareCall("{call saveOutboundZOrder(?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1,"D");
				cs.setString(2, ord.TicketID);
				cs.setString(3, ord.getClOrdID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, ord.SendingTime);
				cs.setString(7, ord.SenderCompID);
				cs.setString(8, ord.SenderSubID);
				cs.setInt(9, ord.getMsgRecordNumber());
				if(ord.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, ord.getDestinationName());
				cs.execute();
			}
			else
			{
				cs = con.prepareCall("{call saveInboundZOrder(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "D");
				cs.setString(2, ord.TicketID);
				cs.setString(3, ord.getClOrdID());
				cs.setString(4,"");
				cs.setString(5, persistString);
				cs.setString(6, ord.SendingTime);
				cs.setString(7, ord.TargetCompID);
				cs.setString(8, ord.TargetSubID);
				cs.setInt(9, ord.getMsgRecordNumber());
				if(ord.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, ord.TargetCompID);
				cs.setString(12, ord.SenderCompID);
				cs.execute();
			}
			// The append runs before the commit, so the split message is committed or rolled back
			// as a whole.
			if(remainingPersistString.length() > 0)
			{
				if(direction.equals("OUT"))
					appendOutboundMessage(con, "D", ord.getTicketID(), ord.getClOrdID(), "", remainingPersistString);
				else
					appendInboundMessage(con, "D", ord.getTicketID(), ord.getClOrdID(), "", remainingPersistString);				
			}
			con.commit();
			con.close();
			// Nulling the connection after a successful commit keeps the finally block from
			// rolling it back.
			con = null;
		}
		catch (Throwable e)
		{
			status.append( e.toString());
			Log.logException(5,e);
			rv = false;
		}
		finally
		{
			// A non-null connection here means the commit was not reached, so the partial work is
			// rolled back.
			if (con != null)
			{
				try { con.rollback(); } catch (SQLException ignore) {}
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null)
			{
				try { cs.close(); } 
				catch (SQLException e) {Log.error(getClass().getName(), "saveZOrder", e);}
			}
		}
		return rv;
	}
	/**
	 * Serves messages from the in-memory ticket store and removes every entry it serves from the
	 * caller's map, so only the remaining ClOrdIDs go to the database. Cache mode 2 serves nothing
	 * locally, mode 0 serves every ticket, and mode 1 serves only open orders or tickets with
	 * executions.
	 */
	private Map hydrateLocally(Map clordIDToTicketID, boolean isOutbound)
	{
		Map ticketMessages = new HashMap();
		if(2 == ZConnection.getInstance().getFixMsgCache())
		{
			return ticketMessages;
		}
		TicketCollection ticketCol = isOutbound? ZConnection.getTicketStore(): ZConnection.getInboundTicketStore();
		Ticket t;
		Map.Entry<String,String> entry;
		Iterator itr = clordIDToTicketID.entrySet().iterator();
		int fixMsgCache = ZConnection.getInstance().getFixMsgCache();
		while(itr.hasNext())
		{
			entry = (Map.Entry<String,String>)itr.next();
			t = ticketCol.get(entry.getValue());
			if(!ticketMessages.containsKey(t.getID()))
			{
				if(0 == fixMsgCache)
				{
					ticketMessages.put(t.getID() , t.getMessageVector(true).getChildren());
					itr.remove();
				}
				else if(1 == fixMsgCache)
				{
					if((t.isOpenOrder()) || (0 != t.getAllExecutions().size()))
					{
						ticketMessages.put(t.getID() , t.getMessageVector(true).getChildren());
						itr.remove();
					}
				}
			}
			else
			{
				// The ticket's messages are already in the result, so this ClOrdID is dropped
				// instead of being fetched again.
				itr.remove();
			}
		}
		return ticketMessages;
	}
	public Map getTicketMessages(Map clordIDToTicketID, boolean isOutbound)throws  DBEngineException
	{
		Log.notice(getClass().getName(), "getTicketMessages(clordIDToTicketID,isOutbound)", "getting TicketMessages isOutbound:"+isOutbound);
		Map ticketMessages = hydrateLocally(clordIDToTicketID, isOutbound);
		// Everything was served locally (or the map was empty), so no database round trip is
		// needed.
		if(clordIDToTicketID.isEmpty())
			return ticketMessages;
		String ticketID;
		String fixMsg2;
		char msgType;
		Connection con = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		Statement st = null;
		try
		{
			con = getConnection(true);
			String[] clords = (String[])clordIDToTicketID.keySet().toArray(new String[clordIDToTicketID.size()]);
			// Fewer than 990 ClOrdIDs fit in a single bound IN list, under Oracle's
			// 1000-expression limit. Larger sets are passed as one CLORDID_VARRAY to a stored
			// procedure.
			if(clords.length <990)
			{
				StringBuffer sb = new StringBuffer();
				String table = isOutbound?"outbound_message_tbl" : "inbound_message_tbl";
				sb.append("select msgtype, clordid, fixmsg, msgseqno, fixmsg2 ,fixmsg3 from ").append(table).append(" where clordid in(");	
				int length = clords.length;
				for(int i=0;i < length;i++)
				{
					if(i != 0)
					{
						sb.append(",");
					}
					sb.append("?");
				}
				// Rows come back ordered by ABS(RPKID), and messages are appended to each ticket's
				// list in that order.
				sb.append(") order by ABS(RPKID)");		
				PreparedStatement ps = con.prepareStatement(sb.toString());
				st = ps;
				for(int i=0;i < length;i++)
				{
					ps.setString(i + 1, clords[i]);
				}
				rs = ps.executeQuery();
			}
			else
			{
				ArrayDescriptor desc = ArrayDescriptor.createDescriptor("CLORDID_VARRAY",con);
				ARRAY clordidArray = new ARRAY(desc, con, clords);
				String storedProc = isOutbound ? "{call MESSAGE_PKG.GETOUTBOUNDTICKETMESSAGES(?,?)}" : "{call MESSAGE_PKG.GETINBOUNDTICKETMESSAGES(?,?)}";
				cs = con.prepareCall(storedProc);
				cs.setArray(1,clordidArray);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement)cs).getCursor(2);
			}
			while (rs.next())
			{
				msgType  = toString(rs.getString(1)).charAt(0);
				String clordid = toString(rs.getString(2));
				String fixMsg = toString(rs.getString(3));
				// A blank fixmsg column means the message is stored in the CLOB column. Otherwise
				// fixmsg2 holds a continuation that is appended to it.
				if(StringUtils.isNullOrWhitespace(fixMsg))
				{
					fixMsg = readClob(rs.getClob(6));
				}
				else
				{
					fixMsg2 = rs.getString(5);
					if(fixMsg2 != null)
						fixMsg += fixMsg2;
				}
				rs.getInt(4);
				// Only these five message types are collected, and rows of any other type are
				// skipped. Only executions are checked for duplicates before being added.
				switch(msgType)
				{
					case '8':
					{
						ticketID = (String)clordIDToTicketID.get(clordid);
						// Rows whose ClOrdID is not in the map are skipped.
						if(ticketID != null)
						{
							Execution execution = new Execution(fixMsg,"\001");
							execution.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							if(!MessageValidator.getInstance().isDuplicate(messages, execution)) {
								messages.add(execution);
							}
						}
						break;
					}
					case '9':
					{
						ticketID = (String)clordIDToTicketID.get(clordid);
						if(ticketID != null)
						{
							CancelReject cancelReject = new CancelReject(fixMsg, "\001");
							cancelReject.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							messages.add(cancelReject);
						}
						break;
					}
					case 'F':
					{
						ticketID = (String)clordIDToTicketID.get(clordid);
						if(ticketID != null)
						{
							OrderCancel orderCancel = new OrderCancel(fixMsg, "\001");
							orderCancel.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							messages.add(orderCancel);
						}
						break;
					}

					case 'G':
					{
					   ticketID = (String)clordIDToTicketID.get(clordid);
						if(ticketID != null)
						{
							OrderReplace orderReplace = new OrderReplace(fixMsg, "\001");
							orderReplace.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							messages.add(orderReplace);
						}
						break;
					}
					case 'H':
					{
						ticketID = (String)clordIDToTicketID.get(clordid);
						if(ticketID != null)
						{
							OrderStatus orderStatus = new OrderStatus(fixMsg, "\001");
							orderStatus.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							messages.add(orderStatus);
						}
						break;
					}
				}
			}
			con.commit();
		}
		catch (Exception e)
		{
			Log.error("DBTradingSource", "getTicketMessages", e);
			throw new DBEngineException(DBEngineError.get_ticketmessages_error, e);
		}
		finally
		{
			if(rs!=null)
			{
				try{rs.close();}catch(SQLException ignore) {}
			}
			if(st!=null)
			{
				try{st.close();}catch(SQLException ignore) {}
			}
			if(cs!=null)
			{
				try{cs.close();}catch(SQLException ignore) {}
			}
			if(con!=null)
			{
				try{con.close();}catch(SQLException ignore) {}
			}
		}
		Log.notice(getClass().getName(), "getTicketMessages(clordIDToTicketID,isOutbound)", "finished getting TicketMessages ");
		return ticketMessages;
	}
	// Appends "(column IN (...) OR column IN (...)) " with at most 1000 values per IN list
	private void createSets(StringBuffer sb, String columnName, Map items)
	{
		if(items.size() == 0)
			return;
		int i = 0;
		Iterator it= items.keySet().iterator();
		sb.append("(").append(columnName).append(" IN (");
		while(it.hasNext())
		{
			sb.append("'");
			sb.append(processBasketID((String)it.next()));
			sb.append("'");
			// After a full group of 1000, the list is closed and the counter reset. This keeps the
			// closing parenthesis below from being doubled when the count is an exact multiple of
			// 1000.
			if(++i == 1000)
			{
				sb.append(") ");
				if(it.hasNext())
				{
					sb.append("OR ").append(columnName).append(" IN (");
				}
				i = 0;
			}
			else if(it.hasNext())
			{
				sb.append(",");
			}
		}
		if(i != 0)
		{
			sb.append(")");
		}
		sb.append(") ");
	}
	public List getLastMessages(String subid, int count)throws DBEngineException
	{
		 Log.notice(getClass().getName(), "getLastMessages(subid,count)", "getting LastMessages subid:"+subid +" count:"+ count);
		 List returnList = DbUtil.getLastMessages( getConnection(true),subid,count);
		 Log.notice(getClass().getName(), "getLastMessages(subid,count)", "finished getting LastMessages ");
		 return returnList;
	}
	/**
	 * All orders go in one batch, and committing is left to the caller's connection.
	 */
	private void saveInboundOrders(Ticket[] tickets, Connection con)throws SQLException
	{
		try(CallableStatement cs = con.prepareCall("{call saveInboundZOrder(?,?,?,?,?,?,?,?,?,?,?,?)}"))
		{
			int length = tickets.length;
			ZOrder order;
			for(int i=0; i <length; i++)
			{
				order = tickets[i].getOrder();
				cs.setString(1, "D");
				cs.setString(2, order.TicketID);
				cs.setString(3, order.getClOrdID());
				cs.setString(4,"");
				cs.setString(5, order.toPersistString());
				cs.setString(6, order.SendingTime);
				cs.setString(7, order.TargetCompID);
				cs.setString(8, order.TargetSubID);
				cs.setInt(9, order.getMsgRecordNumber());
				if(order.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, order.TargetCompID);
				cs.setString(12, order.SenderCompID);
				cs.addBatch();
			}
			 cs.executeBatch();
		}
	}
	private void saveInboundToOutboundMap(BasketSymbolStatus[] bss, Connection con)throws SQLException
	{
		int length = bss.length;
		if(length>0)
		{
			try(CallableStatement cs = con.prepareCall("{call saveInboundToOutboundMap(?,?,?)}"))
			{
				Ticket t;
				List ticketList;
				for(int i=0; i < length; i++)
				{
					ticketList = bss[i].getInboundTickets();
					// The inbound ticket list is locked while iterating so it cannot change
					// underneath the batch. Null entries are skipped.
					synchronized(ticketList)
					{
						Iterator it = ticketList.iterator();
						while(it.hasNext())
						{
							t =(Ticket)it.next();
							if (t != null)
							{
								cs.setString(1, t.getID());
								cs.setString(2, bss[i].getBasketID());
								cs.setString(3, bss[i].getSymbol());
								cs.addBatch();
							}
						}
					}
				}
				cs.executeBatch();
			}
		}
	}
	private void updateInboundToOutboundMap(String newSymbol, String oldSymbol, String basketId, Connection con)throws SQLException
	{
		try(CallableStatement cs = con.prepareCall("{call updateInboundToOutboundMap(?,?,?)}"))
		{
			cs.setString(1, newSymbol);
			cs.setString(2, oldSymbol);
			cs.setString(3, basketId);
			cs.execute();
		}
	}
	/**
	 * An empty array prepares no statement.
	 */
	private void deleteInboundOrder(String[] ticketid, Connection con)throws SQLException
	{
		int length = ticketid.length;
		if(length>0)
		{
			try(CallableStatement cs = con.prepareCall("{call deleteInboundOrder(?)}"))
			{
				for(int i=0; i <length; i++)
				{
					cs.setString(1, ticketid[i]);
					cs.addBatch();
				}
				cs.executeBatch();
			}
		}
	}	
	public void updateWaveSymbolStatus(WaveSymbolStatus[] wss)throws DBEngineException	
	{
		// The whole batch is committed together, and any failure rolls back every row.
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try
		{
			cs = con.prepareCall("{call updateWSS(?,?,?,?,?)}");
			int length = wss.length;
			for(int i=0; i < length; i++)
			{
				cs.setDouble(1, wss[i].getTotalQuantity());
				cs.setDouble(2, wss[i].getExecQuantity());
				cs.setDouble(3, wss[i].getLeavesQuantity());
				cs.setString(4, wss[i].getSymbol());
				cs.setString(5, wss[i].getID());
				cs.addBatch();
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
		}
		catch(Exception e)
		{
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.update_wss_error, e);
		}
		finally
		{
			if (con != null)
			{
				try{con.rollback();}catch(SQLException ignore){}
				try{con.close();}catch(SQLException ignore){}
			}
			if (cs != null)
			{
				try{cs.close();}catch(SQLException e){Log.error(getClass().getName(), "updateWaveSymbolStatus",e);}
			}
		}
	}
	public ArrayList getArchiveConfig()throws DBEngineException
	{
		Log.notice(getClass().getName(), "getArchiveConfig()", "getting ArchiveConfig ");
		Connection con = getConnection(true);
		Statement stmt = null;
		ResultSet rs = null;
		ArrayList archiveConfig = new ArrayList();
		try
		{
			// The columns are read by position, so VERSION, USERID and TABLES must be the first
			// three columns. Newest version comes first.
			String sql = "SELECT * FROM ARCHIVE_CONFIG_TBL ORDER BY VERSION DESC";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next())
			{
				HashMap configMap = new HashMap();
				configMap.put("VERSION", rs.getString(1));
				configMap.put("USERID", rs.getString(2));
				configMap.put("TABLES", rs.getString(3));
				archiveConfig.add(configMap);
			}
		}
		catch(Exception e)
		{
			Log.logException(5,e);
			throw new DBEngineException(DBEngineError.get_archiveconfig_error, e);
		}
		finally
		{
			closeDBConnection(con, stmt, rs);
		}
		Log.notice(getClass().getName(), "getArchiveConfig()", "finished getting ArchiveConfig ");
		return archiveConfig;
	}
	/**
	 * The batched statements and the flat-file pointer are committed in one transaction, so the
	 * pointer only advances when every statement has been applied.
	 */
	private void processSQL(String fileName, long filePointer, int cacheID) throws Throwable
	{
		Log.notice(getClass().getName(), "processSQL()", "processSQL fileName:"+fileName +" filePointer:"+filePointer+" cacheID:"+cacheID);
		
		Connection con = null;
		Statement s = null;
		try
		{
			con = getConnection(true);
	    con.setAutoCommit(false);
      s = con.createStatement();
			if(processSQLList.size()>0)
			{
				String sqlStr;
				for(int i = 0; i < processSQLList.size(); i++)
				{
					sqlStr = (String)processSQLList.get(i);
					// The trailing ';' is removed because the JDBC driver does not accept a
					// statement terminator.
					if(sqlStr.endsWith(";"))
					{
						sqlStr = sqlStr.substring(0,sqlStr.length()-1); //remove SQL query terminator
					}
					if(sqlStr.startsWith("execute"))
					{
            // substring(8) drops "execute " (eight characters). For example, "execute foo(1)"
            // becomes "{ call foo(1) }".
            s.addBatch("{ call " + sqlStr.substring(8) +" }");
					}
					else
					{
            s.addBatch(sqlStr);
					}
				}
				s.executeBatch();
			}
			//save the current pointer of the flat file
			if(fileName!=null)
			{
				// Single quotes are doubled because the file name is concatenated into the SQL
				// text.
				String escapedFileName = fileName.replace("'", "''");
				s.execute("UPDATE FLATFILETBL SET FILENAME = '"+escapedFileName+
										"', FILEPOINTER = "+filePointer+
										", LASTMODIFIED = SYSDATE WHERE CACHEID = "+cacheID);
				// No row was updated, so this cache has no pointer row yet and one is inserted.
				if(s.getUpdateCount()==0)
					s.execute("INSERT INTO FLATFILETBL (FILENAME, FILEPOINTER, CACHEID, LASTMODIFIED) VALUES ('"+
					escapedFileName+"', "+filePointer+", "+cacheID+", SYSDATE)");
			}
			con.commit();
		}
		catch (Throwable e)
		{
			// Every statement in the list is logged so the failing batch can be identified. The
			// connection is then rolled back and the error rethrown.
			StringBuffer sb = new StringBuffer("Error in SQL flat file:").append(EOL);
			for(int i = 0; i < processSQLList.size(); i++)
			{
				sb.append("  ").append((String)processSQLList.get(i)).append(EOL);
			}
			Log.error("DBTradingSource", "processSQL", sb.toString());
			Log.error("DBTradingSource", "processSQL", e);
			try{if (con!=null) con.rollback();}catch( Throwable ignore){}
			throw e;
		}
		finally
		{
			closeDBConnection(con, s, null);
		}
		Log.notice(getClass().getName(), "processSQL()", "finished processSQL ");
	}
}
