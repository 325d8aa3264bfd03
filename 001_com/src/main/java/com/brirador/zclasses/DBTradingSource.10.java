package com.brirador.zclasses;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.MessageValidator;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DBTradingSource implements IDBServerAdapter {
	private boolean[] saveOrders(Message msgs[], boolean isCached) throws DBEngineException
	{
		boolean[] rv = null;
		Connection con = null;
		CallableStatement cs = null;
		try
		{
			con = getConnection(false);

			cs = con.prepareCall("{call saveReplacedOrder(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

			for (int i = 0; i < msgs.length; i++)
			{
				ZOrder orderMessage = (ZOrder) msgs[i];
				
				if(i == 0 && isCached){
					boolean isPresent = isMessagePresent(orderMessage.getClOrdID(), (short)1);
					if(isPresent)
						return rv;
				}
				
				cs.setString(1, orderMessage.getKey());
				cs.setString(2, orderMessage.getClOrdID());
				cs.setString(3, orderMessage.ClientID);
				cs.setString(4, orderMessage.ExecBroker);
				cs.setString(5, orderMessage.Account);
				cs.setString(6, orderMessage.SettlmntTyp);
				cs.setString(7, orderMessage.FutSettDate);
				cs.setString(8, orderMessage.HandlInst);
				cs.setString(9, orderMessage.ExecInst);
				cs.setDouble(10, orderMessage.getMinQuantity());
				cs.setDouble(11, orderMessage.getDisplayQuantity());
				cs.setString(12, orderMessage.ExDestination);
				cs.setString(13, orderMessage.ProcessCode);
				cs.setString(14, orderMessage.getSymbol());
				cs.setString(15, orderMessage.getSymbolSfx());
				cs.setString(16, orderMessage.SecurityID);
				cs.setString(17, orderMessage.IDSource);
				cs.setString(18, orderMessage.SecurityType);
				cs.setString(19, orderMessage.MaturityMonthYear);
				cs.setString(20, orderMessage.MaturityDay);
				cs.setInt(21, orderMessage.PutOrCall);
				cs.setDouble(22, orderMessage.StrikePrice);
				cs.setString(23, orderMessage.OptAttribute);
				cs.setString(24, orderMessage.SecurityExchange);
				
				cs.setString(25, orderMessage.Issuer);
				cs.setString(26, orderMessage.SecurityDesc);
				cs.setDouble(27, orderMessage.PrevClosePx);
				cs.setString(28, orderMessage.Side);
				cs.setString(29, orderMessage.LocateReqd);
				cs.setDouble(30, orderMessage.getOrderQuantity());
				cs.setDouble(31, orderMessage.CashOrderQty);
				cs.setString(32, orderMessage.OrdType);
				cs.setDouble(33, orderMessage.Price);
				cs.setDouble(34, orderMessage.StopPx);
				cs.setString(35, orderMessage.Currency);
				cs.setString(36, orderMessage.TimeInForce);
				cs.setString(37, orderMessage.ExpireTime);
				cs.setDouble(38, orderMessage.Commission);
				cs.setString(39, orderMessage.CommType);
				cs.setString(40, orderMessage.Rule80A);
				cs.setString(41, orderMessage.ForexReq);
				cs.setString(42, orderMessage.SettlCurrency);
				cs.setString(43, orderMessage.Text);
				cs.setString(44, orderMessage.FutSettDate2);
				cs.setDouble(45, orderMessage.OrderQty2);
				cs.setString(46, orderMessage.OpenClose);
				cs.setInt(47, orderMessage.CoveredOrUncovered);
				cs.setInt(48, orderMessage.CustomerOrFirm);
				cs.setDouble(49, orderMessage.getMaxShow());
				cs.setDouble(50, orderMessage.PegDifference);
				cs.setString(51, orderMessage.TargetCompID);
				cs.setString(52, orderMessage.SenderCompID);
				cs.setString(53, orderMessage.TargetSubID);
				cs.setString(54, orderMessage.SenderSubID);
				cs.setString(55, orderMessage.SendingTime);
				cs.setLong(56, 0);
				cs.setString(57, orderMessage.TicketID);
				if (orderMessage.Transmit)
					cs.setInt(58, 1);
				else
					cs.setInt(58, 0);
				
				cs.setInt(59, 0);
				cs.setString(60, "");
				cs.setString(61, orderMessage.getOnBehalfOfCompID());
				cs.addBatch();
			}
			int[] result = cs.executeBatch();
			con.commit();
			con.close();
			con = null;
			rv = new boolean[result.length];
			for (int i = 0; i < result.length; i++)
			{
				rv[i] = (result[i] == 1 ? true : false);
			}
		}
		catch (Exception e)
		{
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_order_error, e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (SQLException e)
				{
					Log.error(getClass().getName(), "saveOrders", e);
				}
			}
		}
		return rv;
	}

	private void saveBasketSymbolStatus(BasketSymbolStatus[] bssArray, Connection con) throws Throwable
	{
		ArrayList inboundTickets = new ArrayList();		
		CallableStatement cs = con.prepareCall("{call saveBasketSymbolStatus(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		Throwable e = null;
		try
		{
			int SIZE = bssArray.length;
			for (int i = 0; i < SIZE; i++)
			{
				BasketSymbolStatus bss = bssArray[i];
				cs.setDouble(1, bss.getCommitedQuantity());
				cs.setDouble(2, bss.getStrikePrice());
				cs.setDouble(3, bss.getOpenQuantity());
				cs.setLong(4, bss.getStoppedShares());
				cs.setString(5, bss.getBasketID());
				cs.setDouble(6, bss.getTotalQuantity());
				cs.setString(7, bss.getSymbol());
				cs.setInt(8, bss.getBuysell());
				cs.setDouble(9, bss.getExecQuantity());
				cs.setDouble(10, bss.getLeavesQuantity());
				cs.setString(11, bss.getCountry());
				cs.setString(12, bss.getCurrency());
				cs.setString(13, bss.getSector());
				cs.setString(14, bss.getIndustry());
				cs.setString(15, "");				
				cs.setString(16, "");
				cs.setString(17, bss.getUserGroup());
				cs.setInt(18, bss.getActionHeld() ? 1 : 0);
				cs.setDouble(19, bss.getUserQuantity());
				cs.setDouble(20, bss.getUserPrice());
				cs.setString(21, bss.getUserDest());
				cs.setDouble(22, bss.getStrike2());
				cs.setDouble(23, bss.getStrike3());
				cs.setDouble(24, bss.getMaxPrice());
				cs.setInt(25, bss.isAutoIncreaseShares() ? 1 : 0);
				cs.addBatch();
				if (bss.getInboundTickets().size() > 0)
				{
					inboundTickets.addAll(bss.getInboundTickets());
				}
			}
			cs.executeBatch();
			
			cs.close();

			for (int i = 0; i < SIZE; i++)
			{
				BasketSymbolStatus bss = bssArray[i];
				setUDF(con, "BSS", bss.getBasketID(), bss.getSymbol(), bss.getAllUDFs());
			}

			if (inboundTickets.size() > 0)
			{
				Ticket [] inboundTicketArray = (Ticket[])(Ticket[])inboundTickets.toArray(new Ticket[0]);
				saveInboundToOutboundMap(bssArray, con);
				Ticket[] inboundPaperTickets = getInboundPaperTickets(inboundTicketArray);				
				if (inboundPaperTickets.length > 0)
				{
					saveInboundOrders(inboundPaperTickets, con);
				}			

			}
			saveVwapSymbolData(bssArray, con);
		}
		catch (Throwable t) {
			e = t;
			throw t;
		}
		finally
		{
			if (cs != null) {
				if (e != null) {
					try {
						cs.close();
					} catch (Throwable suppressed) {
						e.addSuppressed(suppressed);
					}
				} else {
					cs.close();
				}
			}
		}

	}

	public synchronized void saveBasketSymbolStatus(BasketSymbolStatus[] bssList) throws DBEngineException
	{
		Connection con = null;
		try
		{
			con = getConnection(false);
			saveBasketSymbolStatus(bssList, con);
			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable t)
		{
			throw new DBEngineException(DBEngineError.save_bss_error, t);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
		}
	}

	public synchronized void deleteBasketSymbolStatus(BasketSymbolStatus[] bssList) throws DBEngineException
	{
		Connection con = null;
		CallableStatement cs = null;

		try
		{
			con = getConnection(false);
			cs = con.prepareCall("{call deleteBSS(?,?)}");
			int SIZE = bssList.length;
			for (int i = 0; i < SIZE; i++)
			{
				BasketSymbolStatus bss = bssList[i];
				cs.setString(1, bss.getSymbol());
				cs.setString(2, bss.getBasketID());
				cs.addBatch();
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
		}
		catch (Exception e)
		{
			// errors are not reported to the caller; the transaction is rolled back below
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (SQLException e)
				{
					Log.error(getClass().getName(), "deleteBasketSymbolStatus", e);
				}
			}
		}
	}

	private void saveIndexBSS(BasketSymbolStatus[] bssArray, Connection con) throws Throwable
	{
		ArrayList inboundTickets = new ArrayList();		
		CallableStatement cs = con.prepareCall("{call saveIndexBSS (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		int SIZE = bssArray.length;
		for (int i = 0; i < SIZE; i++)
		{
			BasketSymbolStatus bss = bssArray[i];

			cs.setString(1, bss.getBasketID());
			cs.setString(2, bss.getSymbol());
			cs.setDouble(3, bss.getQuantityOutStanding());
			cs.setDouble(4, bss.getStrikePrice());
			cs.setString(5, bss.getCountry());
			cs.setString(6, bss.getCurrency());
			cs.setString(7, bss.getSector());
			cs.setString(8, bss.getIndustry());
			cs.setString(9, "");
			cs.setString(10, "");
			cs.setFloat(11, bss.getWeight());
			cs.setDouble(12, bss.getBuyQuantity());
			cs.setDouble(13, bss.getSellQuantity());
			cs.setDouble(14, bss.getBuyResidualSh());
			cs.setDouble(15, bss.getSellResidualSh());
			cs.setString(16, bss.getUserGroup());
			cs.setInt(17, bss.getActionHeld() ? 1 : 0);
			cs.setDouble(18, bss.getUserQuantity());
			cs.setDouble(19, bss.getUserPrice());
			cs.setString(20, bss.getUserDest());
			cs.setDouble(21, bss.getStrike2());
			cs.setDouble(22, bss.getStrike3());
			cs.setDouble(23, bss.getMaxPrice());
			cs.addBatch();
			if (bss.getInboundTickets().size() > 0)
			{
				inboundTickets.addAll(bss.getInboundTickets());
			}
		}

		cs.executeBatch();
		cs.close();

		for (int i = 0; i < SIZE; i++)
		{
			BasketSymbolStatus bss = bssArray[i];
			setUDF(con, "ISS", bss.getBasketID(), bss.getSymbol(), bss.getAllUDFs());
		}
		if (inboundTickets.size() > 0)
		{
			Ticket [] inboundTicketArray = (Ticket[])(Ticket[])inboundTickets.toArray(new Ticket[0]);
			saveInboundToOutboundMap(bssArray, con);
			Ticket[] inboundPaperTickets = getInboundPaperTickets(inboundTicketArray); 
			
			if (inboundPaperTickets.length > 0)
			{
				saveInboundOrders(inboundPaperTickets, con);
			}			
		}
	}

	public synchronized void saveIndexBSS(BasketSymbolStatus[] bssList) throws DBEngineException
	{
		Connection con = null;

		try
		{
			con = getConnection(false);
			saveIndexBSS(bssList, con);
			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable t)
		{
			throw new DBEngineException(DBEngineError.save_index_bss_error, t);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
		}
	}

	public synchronized void deleteIndexBSS(BasketSymbolStatus[] bssList) throws DBEngineException
	{
		Connection con = null;
		CallableStatement cs = null;

		try
		{
			con = getConnection(false);
			cs = con.prepareCall("{call deleteIndexBSS(?,?)}");
			int SIZE = bssList.length;
			for (int i = 0; i < SIZE; i++)
			{
				BasketSymbolStatus bss = bssList[i];
				cs.setString(1, bss.getSymbol());
				cs.setString(2, bss.getBasketID());
				cs.addBatch();
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
		}
		catch (Exception e)
		{
			throw new DBEngineException(DBEngineError.delete_index_bss_error, e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (SQLException ec)
				{
					Log.error(getClass().getName(), "deleteIndexBSS", ec);
				}
			}
		}
	}

	public ArrayList getInboundTickets(String subid) throws DBEngineException
	{
		Log.notice(getClass().getName(), "getInboundTickets(subid)", "getting InboundTickets subid: " + subid);
		ArrayList tickets = new ArrayList();
		boolean acceptInboundOrders = PropertyFile.getInstance().acceptInboundOrders();
		if(!acceptInboundOrders)
			return tickets;
		
		String queryString = "Select TicketID, MsgType, SendingDate, SubID, FixMsg, MsgSeqNo, FixMsg2 ,FixMsg3 from Inbound_Message_tbl IMT where not exists (select 1 from archivebaskettbl a, inbound_outboundtbl b where a.basketid = b.basketid and b.ticketid = IMT.ticketid union select 1 from archiveInboundTicketTbl c where c.TicketID = IMT.ticketid) order by ABS(RPKID)";
		Hashtable hTable = new Hashtable();
		Connection con = null;
		ResultSet rs = null;
		Statement st = null;
		try
		{
			con = getConnection(true);
			st = con.createStatement();
			rs = st.executeQuery(queryString);

			while (rs.next())
			{
				
				String ticketid = toString(rs.getString(1));
				char msgType = toString(rs.getString(2)).charAt(0);
				// long messages are split over FixMsg/FixMsg2, or held in the FixMsg3 clob
				String fixMsg = toString(rs.getString(5));
				if(StringUtils.isNullOrWhitespace(fixMsg))
					fixMsg = readClob(rs.getClob(8));
				else
				{
					String fixMsg2 = rs.getString(7);
					if(fixMsg2 !=null)
						fixMsg += fixMsg2;
				}
				
				rs.getInt(6);
				switch (msgType)
				{
				case 'D' :
					ZOrder ord = new ZOrder(fixMsg, "\u0001");
					ord.TicketID = ticketid;
					ord.setDirection(2);
					Ticket t = new Ticket(ord);
					hTable.put(ticketid, t);
					tickets.add(t);
					break;
				case '8' :
					Ticket t8 = (Ticket) hTable.get(ticketid);
					if (t8 == null)
					{
						continue;
					}
					Execution exec = new Execution(fixMsg, "\u0001");
					exec.TicketID = ticketid;					
					if (MessageValidator.getInstance().isDuplicate(t8, exec))
						continue;
					t8.addExecution(exec);
					if (exec.OrdStatus.equals("5"))// replaced
					{
						t8.setClOrdID(exec.getClOrdID());
						t8.setPrice(exec.Price);
						t8.setOrderType(exec.OrdType);
					}
					break;
				case '9' :
					Ticket t9 = (Ticket) hTable.get(ticketid);
					if (t9 != null)
					{
						CancelReject cancelReject = new CancelReject(fixMsg, "\u0001");
						cancelReject.TicketID = ticketid;
						t9.addCancelReject(cancelReject);
					}
					break;
				case 'G' :
					Ticket t7 = (Ticket) hTable.get(ticketid);
					OrderReplace orderReplace = new OrderReplace(fixMsg, "\u0001");
					orderReplace.TicketID = ticketid;
					orderReplace.setDirection(2);
					if (t7 != null)
					{
						t7.addMessage(orderReplace);
					}
					break;
				case 'F' :
					Ticket t6 = (Ticket) hTable.get(ticketid);
					OrderCancel orderCancel = new OrderCancel(fixMsg, "\u0001");
					orderCancel.TicketID = ticketid;
					orderCancel.setDirection(2);
					if (t6 != null)
					{
						t6.addMessage(orderCancel);
					}
					break;

				case 'H' :
					Ticket t10 = (Ticket) hTable.get(ticketid);
					OrderStatus orderStatus = new OrderStatus(fixMsg, "\u0001");
					orderStatus.TicketID = ticketid;
					orderStatus.setDirection(2);
					if (t10 != null)
					{
						t10.addMessage(orderStatus);
					}
					break;
					
				case 'Q' :
					Ticket t11 = (Ticket) hTable.get(ticketid);
					DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
					dkTrade.TicketID = ticketid;
					dkTrade.setDirection(2);
					if (t11 != null)
					{
						t11.addMessage(dkTrade);
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.get_inboundtickets_error, e);
		}
		finally
		{
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "getInboundTickets(subid)", "finished getting InboundTickets ");
		return tickets;
	}

	private Map getInboundTicketIdToBasketInfo() throws DBEngineException
	{
		Log.notice(getClass().getName(), "getInboundTicketIdToBasketInfo()", "getting InboundTicketIdToBasketInfo");
		//key=ticketid, value = [basketid, symbol]
		Map rv = new HashMap();
		Connection con = getConnection(true);
		Statement st = null;
		ResultSet rs = null;
		String ticketId = null;
		String basketId = null;
		String symbol = null;
		try
		{
			st = con.createStatement();
			rs = st.executeQuery("Select ticketid, basketid, symbol from inbound_outboundTbl i where not exists (select 1 from archivebaskettbl a where a.basketid = i.basketid)");

			while (rs.next())
			{
				ticketId = toString(rs.getString(1));
				basketId = toString(rs.getString(2));
				symbol = toString(rs.getString(3));
				rv.put(ticketId, new String[] { basketId, symbol });
			}
		}
		catch (Exception e)
		{
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.populate_inboundticketId_basketInfo_map_error, e);
		}
		finally
		{
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "getInboundTicketIdToBasketInfo()", "finished getting InboundTicketIdToBasketInfo");
		return rv;
	}
}
