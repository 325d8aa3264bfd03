package com.brirador.zclasses;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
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
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class DBTradingSource implements IDBServerAdapter {

	// ============================================================================
	// INBOUND

	private void setUnarchivedInboundTickets(String subid, Map basketMap)
			throws DBEngineException {
		
		Log.notice(getClass().getName(), "setUnarchivedInboundTickets(subid,basketMap)", "setting UnarchivedInboundTickets subid:" + subid + " Baskets:" + basketMap.keySet());
		
		int SIZE = basketMap.size();
		if (SIZE == 0) return;

		StringBuffer query1 = new StringBuffer("SELECT TicketID, BasketID, symbol FROM inbound_outboundtbl ");
		query1.append("WHERE ");
		createSets(query1, "basketid", basketMap);
		query1.append(" order by basketid");

		HashMap inboundOutboundMap = new HashMap();

		Connection con = null;
		ResultSet rs = null;
		Statement st = null;
		try {
			con = getConnection(true);
			st = con.createStatement();
			// Join up Inbound ticket ids with basket ids
			rs = st.executeQuery(query1.toString());
			while (rs.next()) {
				inboundOutboundMap.put(rs.getString(1), new String[] { rs.getString(2), rs.getString(3) });
			}
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.get_unarchived_inboundtickets_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, st, rs);
		}

		StringBuffer query = new StringBuffer("SELECT TicketID,MsgType,SendingDate,");
		query.append("SubID,FixMsg,MsgSeqNo,FixMsg2,FixMsg3 FROM Inbound_Message_tbl ");
		query.append("WHERE TicketID IN (SELECT ticketid FROM inbound_outboundtbl ");
		query.append("WHERE ");
		createSets(query, "basketid", basketMap);
		query.append(") ORDER BY ABS(RPKID)");

		String queryString = query.toString();

		boolean acceptInboundOrders = PropertyFile.getInstance().acceptInboundOrders();

		Hashtable hTable = new Hashtable();

		try {
			con = getConnection(true);
			st = con.createStatement();
			rs = st.executeQuery(queryString);
			while (rs.next()) {
				String ticketid = toString(rs.getString(1));

				char msgType = toString(rs.getString(2)).charAt(0); // 8=execution msg.
				String fixMsg = toString(rs.getString(5));
				// an empty FixMsg column means the message is stored in the CLOB column
				if (StringUtils.isNullOrWhitespace(fixMsg)) {
					fixMsg = readClob(rs.getClob(8));
				} else {
					String fixMsg2 = rs.getString(7);
					if (fixMsg2 != null)
						fixMsg += fixMsg2;
				}
				rs.getInt(6);

				switch (msgType) {
				case '8':
					Ticket t = (Ticket) hTable.get(ticketid);
					if (t == null)
						continue;
					Execution exec = new Execution(fixMsg, "\u0001");
					exec.TicketID = ticketid;
					if (MessageValidator.getInstance().isDuplicate(t, exec))
						continue;
					t.addExecution(exec);
					if (exec.OrdStatus.equals("5")) {
						t.setClOrdID(exec.getClOrdID());
						t.setPrice(exec.Price);
						t.setOrderType(exec.OrdType);
					}
					break;
				case '9':
					t = (Ticket) hTable.get(ticketid);
					if (t != null) {
						CancelReject cancelReject = new CancelReject(fixMsg, "\u0001");
						cancelReject.TicketID = ticketid;
						t.addCancelReject(cancelReject);
					}
					break;
				case 'D':
					// inbound orders are only recreated when they are accepted
					if (!acceptInboundOrders) {
						continue;
					}
					ZOrder ord = new ZOrder(fixMsg, "\u0001");
					ord.TicketID = ticketid;
					ord.setDirection(2);
					t = new Ticket(ord);
					// add order to basket
					String[] basketInfo = (String[]) inboundOutboundMap.get(ticketid);
					if (basketInfo != null) {
						Basket b = (Basket) basketMap.get(basketInfo[0]);
						if (b == null)
							continue;
						b.addInboundTicket(t, basketInfo[1]);
						hTable.put(ticketid, t);
					} else {
						continue;
					}
					break;
				case 'Q':
					t = (Ticket) hTable.get(ticketid);
					DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
					dkTrade.TicketID = ticketid;
					dkTrade.setDirection(2);
					if (t != null) {
						t.addMessage(dkTrade);
					}
					break;
				case 'F':
					t = (Ticket) hTable.get(ticketid);
					OrderCancel orderCancel = new OrderCancel(fixMsg, "\u0001");
					orderCancel.TicketID = ticketid;
					orderCancel.setDirection(2);
					if (t != null) {
						t.addMessage(orderCancel);
					}
					break;
				case 'G':
					t = (Ticket) hTable.get(ticketid);
					OrderReplace orderReplace = new OrderReplace(fixMsg, "\u0001");
					orderReplace.TicketID = ticketid;
					orderReplace.setDirection(2);
					if (t != null) {
						t.addMessage(orderReplace);
					}
					break;
				case 'H':
					t = (Ticket) hTable.get(ticketid);
					OrderStatus orderStatus = new OrderStatus(fixMsg, "\u0001");
					orderStatus.TicketID = ticketid;
					orderStatus.setDirection(2);
					if (t != null) {
						t.addMessage(orderStatus);
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.get_unarchived_inboundtickets_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "setUnarchivedInboundTickets(subid,basketMap)", "finished setting UnarchivedInboundTickets ");
	}

	private String toString(String val) {
		return val == null ? "" : val;
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// BASKET SYMBOL

	private void setUnarchivedIndexBasketSymbols(String subid, HashMap basketMap)
		throws DBEngineException
	{
		Basket b = null;
		Log.notice(getClass().getName(), "setUnarchivedIndexBasketSymbols(subid,basketMap)", "setting UnarchivedIndexBasketSymbols subid:"
			+ subid + " Baskets:" + basketMap.keySet());

		String qry =
			"Select * from OB_IndexBSStbl "
				+ "where basketid in (select basketid from  UnarchiveIndexTbl where subid =?"
				+ ") order by basketid";
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection con = getConnection(true);

		try
		{
			st = con.prepareStatement(qry);
			st.setString(1, subid);
			rs = st.executeQuery();
			String basketid = "";
			while (rs.next())
			{
				if (!basketid.equals(toString(rs.getString(1))))
				{
					basketid = toString(rs.getString(1));
					b = (Basket) basketMap.get(basketid);
				}

				BasketSymbolStatus bss = new BasketSymbolStatus(b);
				bss.setBasketID(basketid);
				bss.setSymbol(toString(rs.getString(2)));
				bss.setQuantityOutStanding(rs.getDouble(3));
				bss.setStrikePrice(rs.getFloat(4));
				bss.setCountry(toString(rs.getString(5)));
				bss.setCurrency(toString(rs.getString(6)));
				bss.setSector(toString(rs.getString(7)));
				bss.setIndustry(toString(rs.getString(8)));
				bss.setUserDefinedField1(toString(rs.getString(9)));
				bss.setUserDefinedField2(toString(rs.getString(10)));
				bss.setWeight(rs.getFloat(11));
				bss.setUserGroup(toString(rs.getString("USERGROUP")));
				bss.setActionHeld(rs.getInt("HOLD") != 0);
				bss.setUserQuantity(rs.getDouble("USERQTY"));
				bss.setUserPrice(rs.getDouble("USERPRICE"));
				bss.setUserDest(toString(rs.getString("USERDEST")));
				bss.setStrike2(rs.getDouble("STRIKE2"));
				bss.setStrike3(rs.getDouble("STRIKE3"));
				bss.setAllUDFs(getUDF("UDF", rs));
				bss.setMaxPrice(rs.getDouble("MAXPRICE"));
				bss.setCustomer(b.getCustomerName());
				bss.setAccount(b.getAccountNO());
				bss.setStrategy(b.getStrategy());
				bss.setWeightingIndex(b.getWeightingIndex());
				b.addSymbol(bss, true);
			}
		}
		catch (Throwable e)
		{
		Log.error("DBTradingSource","setUnarchivedIndexBasketSymbols("+subid+", "+basketMap+")", e);
			throw new DBEngineException(DBEngineError.get_unarchived_indexbss_error, e, new Object[0]);
		}
		finally
		{
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "setUnarchivedIndexBasketSymbols(subid,basketMap)", "finished setting UnarchivedIndexBasketSymbols ");
	}

	private void setUnarchivedBasketSymbols(String subid, HashMap basketMap)
		throws DBEngineException
	{
		Basket b = null;

		Log.notice(getClass().getName(), "setUnarchivedBasketSymbols(subid,basketMap)", "setting UnarchivedBasketSymbols subid:" + subid
			+ " Baskets:" + basketMap.keySet());

		String qry =
			"Select * from Outbound_BasketSymbolStatustbl "
				+ "where basketid in (select basketid from  UnarchiveBasketTbl where subid =?"
				+ ") order by basketid";

		ResultSet rs = null;
		PreparedStatement st = null;
		Connection con = getConnection(true);
		try
		{
			st = con.prepareStatement(qry);
			st.setString(1, subid);
			rs = st.executeQuery();

			String basketid = "";
			while (rs.next())
			{
				if (!basketid.equals(toString(rs.getString(5))))
				{
					basketid = toString(rs.getString(5));
					b = (Basket) basketMap.get(basketid);
				}

				BasketSymbolStatus bss = new BasketSymbolStatus(b);
				bss.setStrikePrice(rs.getFloat(2));
				bss.setBasketID(basketid);
				bss.setTotalQuantity(rs.getDouble(6));
				bss.setSymbol(toString(rs.getString(7)));
				bss.setBuysell(rs.getInt(8));
				bss.setCountry(toString(rs.getString(11)));
				bss.setCurrency(toString(rs.getString(12)));
				bss.setSector(toString(rs.getString(13)));
				bss.setIndustry(toString(rs.getString(14)));
				bss.setUserDefinedField1(toString(rs.getString(15)));
				bss.setUserDefinedField2(toString(rs.getString(16)));
				bss.setUserGroup(toString(rs.getString("USERGROUP")));
				bss.setActionHeld(rs.getInt("HOLD") != 0);
				bss.setUserQuantity(rs.getDouble("USERQTY"));
				bss.setUserPrice(rs.getDouble("USERPRICE"));
				bss.setUserDest(toString(rs.getString("USERDEST")));
				bss.setStrike2(rs.getDouble("STRIKE2"));
				bss.setStrike3(rs.getDouble("STRIKE3"));
				bss.setAllUDFs(getUDF("UDF", rs));
				bss.setMaxPrice(rs.getDouble("MAXPRICE"));
				bss.setSide(b.getSide());
				bss.setCustomer(b.getCustomerName());
				bss.setAccount(b.getAccountNO());
				bss.setStrategy(b.getStrategy());
				b.addSymbol(bss, true);
			}

		}
		catch (Throwable e)
		{
		Log.error("DBTradingSource","setUnarchivedBasketSymbols("+subid+", "+basketMap+")", e);
			throw new DBEngineException(DBEngineError.get_unarchived_bss_error, e, new Object[0]);
		}
		finally
		{
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "setUnarchivedBasketSymbols(subid,basketMap)", "finished setting UnarchivedBasketSymbols ");
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// WAVES

	private void setUnarchivedWaves(String subid, HashMap basketMap)
			throws DBEngineException {

		Basket b = null;

		Log.notice(getClass().getName(), "setUnarchivedWaves(subid,basketMap)",
				"setting UnarchivedWaves subid:" + subid + " Baskets:"
						+ basketMap.keySet());

		String qry = "Select * from Outbound_wavetbl "
				+ "where basketid in (select basketid from  UnarchiveBasketTbl where subid =?"
				+ ") order by basketid";
		ResultSet rs = null;
		PreparedStatement st = null;
		String basketid, waveid;

		int waveType = 1;

		HashMap waveMap = new HashMap();
		Connection con = getConnection(true);

		try {
			st = con.prepareStatement(qry);
			st.setString(1, subid);
			rs = st.executeQuery();

			while (rs.next()) {
				basketid = toString(rs.getString(1));
				waveid = toString(rs.getString(2));
				waveType = rs.getInt(4);
				b = (Basket) basketMap.get(basketid);
				Wave w = new Wave(b, waveid, waveType);
				w.setBasketID(basketid);
				w.setSendingtime(toString(rs.getString(3)));
				waveMap.put(waveid, w);
			}
		} catch (Exception e) {
		Log.error("DBTradingSource","setUnarchivedWaves("+subid+","+basketMap+")", e);
			throw new DBEngineException(DBEngineError.get_unarchived_waves_error, e, new Object[0]);
		}

		finally {
			closeDBConnection(con, st, rs);
		}

		if (waveMap.size() > 0) {
			setUnarchivedWaveSymbols(subid, waveMap, false);
			Iterator ite = waveMap.values().iterator();
			while (ite.hasNext()) {
				Wave w = (Wave) ite.next();
				b = (Basket) basketMap.get(w.getBasketID());
				b.addWave(w, false);
			}

			setUnarchivedWaveTickets(subid, waveMap, false);
		}

		Log.notice(getClass().getName(), "setUnarchivedWaves(subid,basketMap)",
				"finished setting UnarchivedWaves ");
	}

	private void setUnarchivedIndexWaves(String subid, HashMap basketMap)
			throws DBEngineException {
		Basket b = null;

		Log.notice(getClass().getName(),
				"setUnarchivedIndexWaves(subid,basketMap)",
				"setting UnarchivedIndexWaves subid:" + subid + " Baskets:"
						+ basketMap.keySet());

		String qry = "Select * from OB_Indexwavetbl "
				+ "where basketid in (select basketid from  UnarchiveIndexTbl where subid =?"
				+ ") order by basketid";

		ResultSet rs = null;
		PreparedStatement st = null;
		String basketid, waveid;

		int waveType = 1;

		HashMap waveMap = new HashMap();
		Connection con = getConnection(true);
		try {
			st = con.prepareStatement(qry);
			st.setString(1, subid);
			rs = st.executeQuery();

			while (rs.next()) {
				basketid = toString(rs.getString(1));
				waveid = toString(rs.getString(2));
				waveType = rs.getInt(11);
				b = (Basket) basketMap.get(basketid);
				Wave w = new Wave(b, waveid, waveType);
				w.setBasketID(basketid);
				w.setSendingtime(toString(rs.getString(3)));
				w.setNoOfBaskets(rs.getDouble(4));
				w.setNoOfDeltas(rs.getInt(5));
				w.setSentIndexBid(rs.getDouble(6));
				w.setSentIndexAsk(rs.getDouble(7));
				w.setExpectedIndexLevelFill(rs.getDouble(8));
				w.setUserIndexLevelFill(rs.getDouble(9));
				w.setSide(toString(rs.getString(10)));
				waveMap.put(waveid, w);
			}
		} catch (Exception e) {
		Log.error("DBTradingSource","setUnarchivedIndexWaves("+subid+","+basketMap+")", e);
			throw new DBEngineException(
					DBEngineError.get_unarchived_indexwaves_error, e, new Object[0]);
		}

		finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(),
				"setUnarchivedIndexWaves(subid,basketMap)",
				"finished setting UnarchivedIndexWaves ");
		if (waveMap.size() > 0) {
			setUnarchivedWaveSymbols(subid, waveMap, true);
			Iterator ite = waveMap.values().iterator();
			while (ite.hasNext()) {
				Wave w = (Wave) ite.next();
				b = (Basket) basketMap.get(w.getBasketID());
				b.addWave(w, false);
			}
			setUnarchivedWaveTickets(subid, waveMap, true);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// WAVE SYMBOLS

	private void setUnarchivedWaveSymbols(String subid, HashMap waveMap,
			boolean indexing) throws DBEngineException {

		Log.notice(getClass().getName(),
				"setUnarchivedWaveSymbols(subid,basketMap,indexing)",
				"setting UnarchivedWaveSymbols subid:" + subid + " Waves:"
						+ waveMap.keySet() + " indexing:" + indexing);

		StringBuffer sb = new StringBuffer();
		sb.append("Select * from Outbound_WaveSymbolStatusTbl where waveid in( ");

		if (indexing) {
			sb
					.append("Select waveid from OB_Indexwavetbl where basketid in (");
			sb.append("Select basketid from  UnarchiveIndexTbl where subid =?");
		} else {
			sb
					.append("Select waveid from Outbound_wavetbl where basketid in (");
			sb.append("Select basketid from  UnarchiveBasketTbl where subid =?");
		}
		sb.append(")) order by waveid");

		ResultSet rs = null;
		PreparedStatement st = null;
		WaveSymbolStatus wss = null;
		Wave w = null;

		Basket b = null;

		String waveid = "";

		Connection con = getConnection(true);
		try {
			st = con.prepareStatement(sb.toString());
			st.setString(1, subid);
			rs = st.executeQuery();

			while (rs.next()) {
				// rows are ordered by wave, so the wave only changes on a new waveid
				if (!waveid.equals(toString(rs.getString(7)))) {
					waveid = toString(rs.getString(7));
					w = (Wave) waveMap.get(waveid);
					b = (Basket) w.getParent();
					w.setBuyWave(rs.getInt(3) == 1);
				}


				wss = new WaveSymbolStatus();
				wss.setTotalQuantity(rs.getDouble(1));
				wss.setSymbol(toString(rs.getString(2)));
				wss.setBuySell(rs.getInt(3));
				wss.setID(waveid);
				wss.setSentBid(rs.getFloat(8));
				wss.setSentAsk(rs.getFloat(9));
				
				wss.setSentBidSize(rs.getInt(10));
				wss.setSentAskSize(rs.getInt(11));
				
				wss.setCustomer(b.getCustomerName());
				wss.setAccount(b.getAccountNO());
				wss.setStrategy(b.getStrategy());
				
				w.addSymbol(wss);
			}

		} catch (Exception e) {
			Log.logException(5, e);
			if (indexing) {
				throw new DBEngineException(
						DBEngineError.get_unarchived_indexwss_error, e, new Object[0]);
			} else {
				throw new DBEngineException(
						DBEngineError.get_unarchived_wss_error, e, new Object[0]);
			}
		}

		finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(),
				"setUnarchivedWaveSymbols(subid,basketMap,indexing)",
				"finished setting UnarchivedWaveSymbols ");
	}

	// ///////////////////////////////////////////////////////////////////
	// Utility Methods
	// ///////////////////////////////////////////////////////////////////

	/**
	 * Serializes an object into a byte array.
	 * 
	 * @param obj
	 *            Object
	 * @return byte[], or null if serialization fails
	 */
	static byte[] toByteArray(Object obj) {
		try {
			try (var byteStream = new ByteArrayOutputStream();
					var out = new ObjectOutputStream(byteStream)) {
				out.writeObject(obj);
				var ret_val = byteStream.toByteArray();
				return ret_val;
			}
		} catch (Exception e) {
			Log.logException(5, e);
			return null;
		}
	}

	
	/**
	 * Deserializes an object from a byte array.
	 * 
	 * @param k
	 * @return Object, or null if deserialization fails
	 */
	static Object toObject(byte[] k) {
		try {
			try (var byteIn = new ByteArrayInputStream(k); var in = new ObjectInputStream(byteIn)) {
				var ret_val = in.readObject();
				return ret_val;
			}
		} catch (Exception e) {
			Log.logException(5, e);
			return null;
		}
	}

}
