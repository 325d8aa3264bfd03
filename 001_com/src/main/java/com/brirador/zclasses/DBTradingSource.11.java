package com.brirador.zclasses;
import com.brirador.base.Position;
import com.brirador.base.PositionImpl;
import com.brirador.base.PositionKey;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.DBEngineListener;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.MessageValidator;
import com.brirador.utils.ServerDBEngineEventManager;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

/**
 * Persists FIX messages received by Neuron<BR>
 */
public class DBTradingSource implements IDBServerAdapter {
	private StringBuffer status = new StringBuffer();
	private static boolean filterTradeData = PropertyFile.getInstance().getBoolean("FILTER_TRADE_DATA", false); 

	class TicketInfo{
		public String waveid = "";
		public String globalTicketid = "";
		public boolean cancelRequested = false;
		public boolean replaceRequested = true;
		public boolean partialReplaceRequested = false;
		public String currentDest = "";
		public String newDest = "";
		public boolean orderReRouted = false;
		public String newOrderid = "";
		public String inboundTicketId = "";
		public TicketInfo(){
		}
	}
	
	public void savePosition(String subid, Position[] p)
		throws DBEngineException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			con = getConnection(false);
			cs = con.prepareCall("{call POSITION_PKG.SAVEPOSITION (?,?,?,?,?,?,?)}");

			int SIZE = p.length;
			for(int i = 0; i < SIZE; ++i)
			{
				cs.setString(1, subid);
				cs.setString(2, p[i].getCustomer());
				cs.setString(3,	p[i].getAccount());
				cs.setString(4,	p[i].getStrategy());
				cs.setString(5,	p[i].getSymbol());
				cs.setDouble(6, p[i].getOpeningPosition());
				cs.setDouble(7, p[i].getOpeningPosPrx());
				cs.addBatch();
			}
			cs.executeBatch();
			
			for(int i = 0; i < SIZE; ++i)
				setPositionUDF(con, subid, p[i].getCustomer(), p[i].getAccount(), p[i].getStrategy(), p[i].getSymbol(), p[i].getAllUDFs());

			con.commit();
			con.close();
			con = null;
			return;
		
		} catch (Throwable e) {
			throw new DBEngineException(DBEngineError.save_positions_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException elc) {
					Log.error(getClass().getName(), "savePosition", elc);
				}
			}
		}
	}
	
	public void deletePosition(String subid, PositionKey[] positionKeys) throws DBEngineException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			con = getConnection(false);
			cs = con.prepareCall("{call POSITION_PKG.DELETEPOSITION (?,?,?,?,?)}");
			for (PositionKey pKey : positionKeys) {
				cs.setString(1, subid);
				cs.setString(2, pKey.getCustomer());
				cs.setString(3,	pKey.getAccount());
				cs.setString(4,	pKey.getStrategy());
				cs.setString(5,	pKey.getSymbol());
				cs.addBatch();
				
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
			return;
		} catch (Exception e) {
			throw new DBEngineException(DBEngineError.delete_positions_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException ec) {
					Log.error(getClass().getName(), "deletePosition", ec);
				}
			}
		}
	}
	
	/**
	 * @see com.brirador.utils.IDBServerAdapter#updatePosition(java.lang.String, com.brirador.base.Position[])
	 */
	public void updatePosition(String subid, Position[] p)
		throws DBEngineException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			con = getConnection(false);
			cs = con.prepareCall("{call POSITION_PKG.SAVEPOSITION (?,?,?,?,?,?,?)}");

			int SIZE = p.length;
			for(int i = 0; i < SIZE; ++i)
			{
				cs.setString(1, subid);
				cs.setString(2, p[i].getCustomer());
				cs.setString(3,	p[i].getAccount());
				cs.setString(4,	p[i].getStrategy());
				cs.setString(5,	p[i].getSymbol());
				cs.setDouble(6, p[i].getOpeningPosition());
				cs.setDouble(7, p[i].getOpeningPosPrx());
				cs.addBatch();
			}
			cs.executeBatch();
			
			for(int i = 0; i < SIZE; ++i)
				setPositionUDF(con, subid, p[i].getCustomer(), p[i].getAccount(), p[i].getStrategy(), p[i].getSymbol(), p[i].getAllUDFs());

			con.commit();
			con.close();
			con = null;
			return;
		
		} catch (Throwable e) {
			throw new DBEngineException(DBEngineError.update_positions_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException elc) {
					Log.error(getClass().getName(), "updatePosition", elc);
				}
			}
		}
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#savePosition(java.lang.String, com.brirador.base.Position)
	 */
	public void savePosition(String subid, Position p)
		throws DBEngineException {
		savePosition(subid, new Position[]{p});
	}
	
	/**
	 * @see com.brirador.utils.IDBServerAdapter#deletePosition(java.lang.String, com.brirador.base.PositionKey)
	 */
	public void deletePosition(String subid, PositionKey pKey)
		throws DBEngineException {
		deletePosition(subid, new PositionKey[]{pKey});
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#updatePosition(java.lang.String, com.brirador.base.Position)
	 */
	public void updatePosition(String subid, Position p)
		throws DBEngineException {
		updatePosition(subid, new Position[]{p});
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#getPositions(java.lang.String)
	 */
	public Position[] getPositions(String subid)
		throws DBEngineException {

		Log.notice(getClass().getName(), "getPositions(subid)", "getting Positions subid:" + subid);
		Connection con = null;
		ArrayList positions = new ArrayList();
		ResultSet rs = null;
		CallableStatement cs = null;
		try {
			// use Direct Oracle connection for getting Cursor
			con = getConnection(true);
			cs = con.prepareCall("{call POSITION_PKG.GETPOSITIONS(?, ?)}");
			cs.setString(1, subid);
			cs.registerOutParameter(2, OracleTypes.CURSOR);
			cs.execute();
			
			rs = ((OracleCallableStatement)cs).getCursor(2);
			while (rs.next())
			{
				positions.add(new PositionImpl(
						rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5),	rs.getDouble(6), rs.getDouble(7),
						getUDF("UDF", rs), rs.getString(8)));
			}
		} catch (Throwable e) {
			throw new DBEngineException(DBEngineError.get_positions_error, e);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "getPositions(subid)", "finished getting Positions ");
		return (PositionImpl[]) positions.toArray(new PositionImpl[0]);
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#deletePosition(java.lang.String)
	 */
	public void deletePosition(String subid)
		throws DBEngineException {
		Connection con = null;
		Statement st = null;
		try {
			con = getConnection(false);
			st = con.createStatement();
			st.executeQuery("delete from PositionTbl");			
			con.commit();
			con.close();
			
			con = null;
			return;
		} catch (Exception e) {
			throw new DBEngineException(DBEngineError.delete_positions_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					Log.error(getClass().getName(), "deletePosition", e);
				}
			}
		}
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#saveTickets(com.brirador.base.Ticket[], boolean, boolean)
	 */
	public void saveTickets(Ticket[] tickets, boolean saveOrders, boolean cached)
		throws DBEngineException {
			if (cached && ticketExists(tickets[0].getID()))
				return;
			Connection con = getConnection(false);
		try {
			List list = Arrays.asList(tickets);
			saveTicket(list, con);
			if (saveOrders) 
			{
				saveZOrder(list, con);
			}			
			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_ticket_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException elr) {}
				try {
					con.close();
				} catch (SQLException els) {}
				}
		}
	}

	public void registerListener(DBEngineListener listener) {
		ServerDBEngineEventManager.getInstance().getDBEngineEventManager().registerListener(listener);
	}
	public void unregisterListener(DBEngineListener listener) {
		ServerDBEngineEventManager.getInstance().getDBEngineEventManager().unregisterListener(listener);
	}

  

	private void loadFixMessages(HashMap waveMap, String subid, Map inboundTicketToOutboundOrderMap) throws DBEngineException {
		Log.notice("DBTradingSource", "loadFixMessages", "loading FixMessages");
		ResultSet rs = null;
		
		HashMap idMap = new HashMap();
		Connection con = getConnection(true);
		CallableStatement cs = null;

		Log.notice("DBTradingSource", "loadFixMessages", "getting tickets");
		try {
			// get the wave and destination details of each ticket;
			// with trade data filtering only the tickets of the given subid are loaded

			if(filterTradeData)
			{	
				cs = con.prepareCall("{call getWaveTickets_pkg.getWaveTickets_proc(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();			
				rs = ((OracleCallableStatement)cs).getCursor(2);
			}
			else
			{
				cs = con.prepareCall("{call getWaveTickets_pkg.getWaveTickets_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();			
				rs = ((OracleCallableStatement)cs).getCursor(1);
			}

			while (rs.next()) 
			{
				TicketInfo ticInfo = new TicketInfo();
				ticInfo.waveid = toString(rs.getString(1));
				if (toString(rs.getString(3))  != null)
				{
					ticInfo.globalTicketid = toString(rs.getString(3));
				}
				ticInfo.cancelRequested = (rs.getInt(4) == 1);
				ticInfo.replaceRequested = (rs.getInt(5) == 1);
				ticInfo.currentDest = toString(rs.getString(6));
				ticInfo.newDest = toString(rs.getString(7));
				ticInfo.orderReRouted = (rs.getInt(8) == 1);
				ticInfo.newOrderid = toString(rs.getString(9));
				ticInfo.inboundTicketId = toString(rs.getString(10));

				idMap.put(toString(rs.getString(2)), ticInfo);
			}
			closeDBConnection(null, cs, rs);
		} catch (Exception e1) 
		{ 
			closeDBConnection(con, cs, rs);
			Log.logException(5, e1);
			throw new DBEngineException(DBEngineError.load_fixmessages_error, e1);
		}
		Log.notice("DBTradingSource", "loadFixMessages", "getting fixmessages");
		Statement stmt =null;
		HashMap hTable = new HashMap(idMap.size());;

		try {
        
			cs=null;
			// get all the fix message for the corresponding subid			
			if(filterTradeData)
			{	
				cs = con.prepareCall("{call loadfixmessages_pkg.loadfixmessages(?,?)}");
				cs.setString(1,subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();

				rs = ((OracleCallableStatement)cs).getCursor(2);
			}
			else
			{
				cs = con.prepareCall("{call loadfixmessages_pkg.loadfixmessages(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();

				rs = ((OracleCallableStatement)cs).getCursor(1);
			}
			Log.notice("DBTradingSource", "loadFixMessages", "building tickets");

			while (rs.next()) {
				char msgType = toString(rs.getString(1)).charAt(0);				
				String ticketid = toString(rs.getString(2));
				String fixMsg = toString(rs.getString(3));
				if (StringUtils.isNullOrWhitespace(fixMsg))
				{
					fixMsg = readClob(rs.getClob(10));
				}
				else
				{
					String fixMsg2 = rs.getString(9);
					if (fixMsg2 != null)
					{
						fixMsg = fixMsg + fixMsg2;
					}
				}
				String destinationName = toString(rs.getString(4));
				rs.getInt(7);
				boolean transmit = (rs.getInt(8) == 1);
				switch (msgType) 
				{
					// new order
					case 'D':
					{
						TicketInfo ticInfo = (TicketInfo) idMap.get(ticketid);
						if(ticInfo != null)
						{
							Wave w = (Wave) waveMap.get(ticInfo.waveid);
							if (w != null)
							{
								ZOrder ord = new ZOrder(fixMsg, "\u0001");
								// set ticket id explicitly
								ord.TicketID = ticketid;
								ord.setDestinationName(destinationName);
								ord.Transmit = transmit;
								Ticket t = new Ticket(ord, w);
								t.setWaveID(ticInfo.waveid);
								t.setGlobalTicketId(ticInfo.globalTicketid);
								t.setCancelRequested(ticInfo.cancelRequested);
								t.setReplaceRequested(ticInfo.replaceRequested);
								t.setCurDestination(ticInfo.currentDest);
								t.setNewDestination(ticInfo.newDest);
								t.orderReRouted = ticInfo.orderReRouted;
								t.setNewOrderID(ticInfo.newOrderid);
								hTable.put(ticketid,t);
								w.addTicket(t);
							}
							else if(ticInfo.inboundTicketId.length() > 0)
							{
								ZOrder ord = new ZOrder(fixMsg, "\u0001");
								ord.TicketID = ticketid;
								ord.Transmit = transmit;
								ord.setDestinationName(destinationName);
								Ticket t = new Ticket(ord, true);
								t.setCurDestination(ticInfo.currentDest);
								t.setNewDestination(ticInfo.newDest);
								t.orderReRouted = ticInfo.orderReRouted;
								t.setNewOrderID(ticInfo.newOrderid);
								t.addCounterpartyTicketID(ticInfo.inboundTicketId);
								hTable.put(ticketid,t);
								ArrayList list = (ArrayList)inboundTicketToOutboundOrderMap.get(ticInfo.inboundTicketId);
								if (list == null)
								{
									list = new ArrayList();
									inboundTicketToOutboundOrderMap.put(ticInfo.inboundTicketId, list);
								}
								list.add(t);
							}
						}
						break;
					}
			
					// Cancelrequest
					case 'F': {
						Ticket t = (Ticket) hTable.get(ticketid);
						if (t != null)
						{
							OrderCancel orderCancel= new OrderCancel(fixMsg, "\u0001");
							orderCancel.TicketID = ticketid;
							orderCancel.Transmit = transmit;
							t.addMessage(orderCancel);
						}
						break;
					}
					
					//Execution Report
					case '8': 
					{
						Ticket t = (Ticket) hTable.get(ticketid);
						if (t != null)
						{
							Execution exec = new Execution(fixMsg, "\u0001");
							exec.TicketID = ticketid;
							exec.Transmit = transmit;
							if(MessageValidator.getInstance().isDuplicate(t, exec) == false)
							{
								t.addExecution(exec);
							}
						}
						break;
					}
					
					// OrderCancelReplace
					case 'G': 
					{
						Ticket t = (Ticket) hTable.get(ticketid);
						if (t != null)
						{
							OrderReplace replace = new OrderReplace(fixMsg, "\u0001");
							replace.TicketID = ticketid;
							replace.Transmit = transmit;
							t.addMessage(replace);
						}
						break;
					}
					
					//OrderStatus
					case 'H':
					{
						Ticket t = (Ticket) hTable.get(ticketid);
						if (t != null)
						{
							OrderStatus status = new OrderStatus(fixMsg, "\u0001");
							status.TicketID = ticketid;
							status.Transmit = transmit;
							t.addMessage(status);
						}
						break;
					}
					
		//	CancelReject
		case '9': 
		{
			Ticket t = (Ticket) hTable.get(ticketid);
			if (t != null)
			{
				CancelReject reject = new CancelReject(fixMsg, "\u0001");
				reject.TicketID = ticketid;
				reject.Transmit = transmit;
				t.addCancelReject(reject);
			}
			break;
		}

		//DKTrade	
		case 'Q': 
		{
			Ticket t = (Ticket) hTable.get(ticketid);
			if (t != null)
			{
				DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
				dkTrade.TicketID = ticketid;
				dkTrade.Transmit = transmit;
				t.addMessage(dkTrade);
			}
			break;
		}
		
					default:
						break;
				}
			}
			//Now, refresh the parents
			Iterator ite = hTable.values().iterator();
			while(ite.hasNext())
			{
				Ticket t = (Ticket)ite.next();
				IBlotterData parent = t.getParent();
				if(parent != null)
				{
					parent.updateParent(t);
				}
			}
			Log.notice("DBTradingSource", "loadFixMessages", "finished loading FixMessages");
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.load_fixmessages_error, e);
		} finally {
			closeDBConnection(con, stmt, rs);
		}
	}

	private boolean saveCancelReject(String direction, CancelReject cr) throws DBEngineException {
		boolean rv = true;

		Connection con = getConnection(false);
		CallableStatement cs = null;

		try {
			String persistString = cr.toPersistString();
			String remainingPersistString = "";
			if(persistString.length() > 32000)
			{
			    	remainingPersistString = persistString.substring(32000, persistString.length());
				persistString=persistString.substring(0, 32000);
			}			
			if (direction.equals("OUT"))
			  {
				cs = con.prepareCall("{call saveOutboundCancelReject(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1,"9");
				cs.setString(2,cr.TicketID);
				cs.setString(3,cr.getClOrdID());
				cs.setString(4,"");
				cs.setString(5,persistString);
				cs.setString(6,cr.SendingTime);
				cs.setString(7,cr.SenderCompID);
				cs.setString(8,cr.SenderSubID);
				cs.setInt(9,cr.getMsgRecordNumber());
				if (cr.Transmit)
				{
					cs.setInt(10,1); }
				else
				 { cs.setInt(10,0); }


			        cs.execute();
			 }else 
			{

				cs = con.prepareCall("{call saveInboundCancelReject(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1,"9");
				cs.setString(2,cr.getTicketID());
				cs.setString(3,cr.getClOrdID());
				cs.setString(4,"");
				cs.setString(5,persistString);
				cs.setString(6,cr.SendingTime);
				cs.setString(7,cr.TargetCompID);
				cs.setString(8,cr.TargetSubID);
				cs.setInt(9,cr.getMsgRecordNumber());
				if (cr.Transmit)
				{
					cs.setInt(10,1); }
				else
				 { cs.setInt(10,0); }
			    cs.setString(11,cr.TargetCompID);
                cs.setString(12,cr.SenderCompID);
				cs.execute();
								
			}

			if(remainingPersistString.length() > 0)
			{
				if(direction.equals("OUT"))
					appendInboundMessage(con,"9", cr.getTicketID(), cr.getClOrdID(),"", remainingPersistString);
				else
					appendOutboundMessage(con,"9", cr.getTicketID(), cr.getClOrdID(),"", remainingPersistString);
			}
			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			rv = false;
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_cancelreject_error, e, cr.getClOrdID());
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException elr) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException elc) {
					Log.error(getClass().getName(), "saveCancelReject", elc);
				}
			}
		}
		return rv;
	}
	
	private boolean saveDTCancelReject(String direction, CancelReject cr) throws DBEngineException {
		boolean rv = true;
		return rv;
	}


	private boolean saveDTExecution(String direction, Execution exec) throws DBEngineException{
		boolean rv = true;
		return rv;
	}

}
