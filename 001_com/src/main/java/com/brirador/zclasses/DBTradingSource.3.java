package com.brirador.zclasses;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;

/**
 * Oracle-backed adapter for archiving, unarchiving and saving basket and wave data. Each public
 * method opens its own connection. Each write method commits once at the end of all its steps.
 */
public class DBTradingSource implements IDBServerAdapter {
	/**
	 * This is read once when the class loads, so a property change takes effect only after a
	 * restart. It chooses which stored-procedure overload the unarchive lookups call.
	 */
	private static boolean filterTradeData = PropertyFile.getInstance().getBoolean("FILTER_TRADE_DATA", false);

	public boolean archiveBasket(String subid, ArrayList basketIDs, boolean indexing) throws DBEngineException {
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH) + 1;
		String m;
		if (month < 10) {
			m = "0" + month;
		} else {
			m = "" + month;
		}
		// The month is zero-padded to match the 'mm' in the insert's date mask; month 3 gives "03"
		// and month 11 gives "11". The day is appended without padding.
		String currDate = m + "-" + cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.YEAR);
		PreparedStatement stmt = null;
		CallableStatement cs = null;

		Connection con = getConnection(false);

		try {
			// call to the stored procedure to clear Archivetables
			cs = con.prepareCall("{call CLEANARCHTBLS}");
			cs.execute();
			cs.close();

			String insertSql;
			if (indexing) {
				insertSql = "insert into archiveIndextbl values(?,?,to_date(?,'mm-dd-yyyy'))";
			} else {
				insertSql = "insert into archiveBaskettbl values(?,?,to_date(?,'mm-dd-yyyy'))";
			}
			stmt = con.prepareStatement(insertSql);

			for (int k = 0; k < basketIDs.size(); k++) {
				stmt.setString(1, subid);
				stmt.setString(2, (String) basketIDs.get(k));
				stmt.setString(3, currDate);
				stmt.executeUpdate();
			}
			con.commit();
			con.close();
			con = null;
			return true;
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.archive_basket_error, e);
		} finally {
			// The success path closes the connection and sets it to null, so this rollback only
			// runs when a step has failed.
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds text meant to sit inside a single-quoted Oracle literal. For example, a'b becomes a'
	 * || chr(39) || 'b. A lone \n or \r, or a \n\r or \r\n pair, collapses to a single chr(10) ||
	 * chr(13) sequence.
	 */
	private String processBasketID(String x) {
		StringBuffer sb = new StringBuffer();
		int LENGTH = x.length();
		for (int i = 0; i < LENGTH; i++) {
			char ch = x.charAt(i);
			switch (ch) {
			case '\'':
				sb.append("' || chr(39) || '");
				break;
			case '\n':
				if (i < LENGTH - 1) {
					char nextCh = x.charAt(i + 1);
					if (nextCh == '\r') {
						++i;
					}
				}
				sb.append("' || chr(10) || chr(13) || '");
				break;
			case '\r':
				if (i < LENGTH - 1) {
					char nextCh = x.charAt(i + 1);
					if (nextCh == '\n') {
						++i;
					}
				}
				sb.append("' || chr(10) || chr(13) || '");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	public Map unArchiveBaskets(String subid, String[] basketids, boolean indexing , String fileName) throws DBEngineException {
		return unArchiveOldBaskets(subid, basketids, indexing);
	}

	private void clearUnarchiveTables(String subid, Connection con) throws Exception {
		// Call to the stored procedure which clears unarchive tables
		try (PreparedStatement ps = con.prepareCall("{call ClearUnarchiveTables(?)}")) {
			ps.setString(1, subid);
			ps.execute();
		}
	}

	private Map unArchiveOldBaskets(String subid, String[] basketids, boolean indexing)
			throws DBEngineException {
		CallableStatement cs = null;
		Connection con = null;
		PreparedStatement st = null;
		Log.notice(getClass().getName(), "unArchiveOldBasketsString(subid,basketids,indexing)" , " subid:" +  subid + " Unrchiving Baskets : "+ Arrays.toString(basketids) + " indexing:" +indexing);
		try {
			con = getConnection(true);
			clearUnarchiveTables(subid, con);
			boolean unArchiveIndividualOrders = false;
			boolean unArchiveBaskets = false;
			String INSERT_STR = "";
			if (indexing) {
				INSERT_STR = "insert into UNARCHIVEINDEXTBL values(?,?)";
			} else {
				INSERT_STR = "insert into UNARCHIVEBASKETTBL values(?,?)";
			}

			st = con.prepareStatement(INSERT_STR);

			for (int i = 0, length = basketids.length; i < length; i++) {

				// This exact text is the marker row that getUnarchivedBaskets adds when inbound
				// tickets exist. It triggers the inbound-ticket procedure and is never inserted as
				// a basket ID.
				if (basketids[i].equals("INDIVIDUAL Orders")) {
					unArchiveIndividualOrders = true;
				} else {
					st.setString(1, subid);
					st.setString(2, basketids[i]);
					st.executeUpdate();

					unArchiveBaskets = true;
				}
			}

			// With an empty ID array neither procedure runs, so the call only clears this subid's
			// unarchive tables and returns an empty map.
			if (unArchiveIndividualOrders) {
				cs = con.prepareCall("{ call runUnArchiveInboundTickets(?)}");
				cs.setString(1, subid);
				cs.execute();
				cs.close();
			}
			if (unArchiveBaskets) {
				if (indexing) {
					cs = con.prepareCall("{ call runUnArchiveIndex(?)}");
				} else {
					cs = con.prepareCall("{ call runUnArchiveBasket(?)}");
				}
				cs.setString(1, subid);
				cs.execute();
			}

			con.commit();
			Map collection = new HashMap();
			// When individual orders were unarchived, the map returned for them becomes the
			// result, and the baskets are then added under the "baskets" key.
			if (unArchiveIndividualOrders) {
				collection = loadUnarchivedIndividualTickets(subid);
			}
			if (unArchiveBaskets) {
				collection.put("baskets", loadUnarchivedBaskets(subid, indexing));
			}
			Log.notice(getClass().getName(), "unArchiveOldBaskets", "finished Unrchiving Baskets");
			return collection;
		} catch (Exception e) {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e1) {
				}
			}
			Log.error("DBTradingSource", "unArchiveOldBaskets", e);
			throw new DBEngineException(DBEngineError.unarchive_baskets_error, e);
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	public String[][] getUnarchivedBaskets(String subid, boolean indexing, String fileName) throws DBEngineException {
		Log.notice(getClass().getName(), "getUnarchivedBaskets(subid,indexing,fileName)" , " subid:" +  subid + " Unrchiving Baskets from fileName: " + fileName + " indexing:" +indexing);
		String table = null;
		if (indexing) {
			table = "arc_ob_IndexBaskettbl";
		} else {
			table = "arc_outbound_baskettbl";
		}
		ArrayList idlist = new ArrayList();
		ArrayList datelist = new ArrayList();
		CallableStatement cs = null;
		ResultSet rs = null;
		Connection con = getConnection(true);
		try {
			// When it is present, the marker row comes first and has an empty date.
			if (inboundTicketsExist(subid,fileName, con)) {
				idlist.add("INDIVIDUAL Orders");
				datelist.add("");
			}
			// The filtered overload takes the subid as an extra first argument, so the cursor
			// moves from position 2 to position 3.
			if (filterTradeData) {
				cs = con.prepareCall("{call getunarchivedbaskets_pkg.getunarchivedbaskets(?,?,?)}");
				cs.setString(1, subid);
				cs.setString(2, table);
				cs.registerOutParameter(3, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(3);
			} else {
				cs = con.prepareCall("{call getunarchivedbaskets_pkg.getunarchivedbaskets(?,?)}");
				cs.setString(1, table);
				cs.registerOutParameter(2, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			}
			while (rs.next()) {
				idlist.add(toString(rs.getString(1)));
				datelist.add(toString(rs.getString(2)));
			}
			// The connection is closed and set to null here, so the finally block releases only
			// the statement and cursor.
			con.close();
			con = null;
			if (!idlist.isEmpty()) {
				String[][] idArray = new String[idlist.size()][2];
				for (int i = 0; i < idlist.size(); i++) {
					idArray[i][0] = (String) idlist.get(i);
					idArray[i][1] = (String) datelist.get(i);
				}
				Log.notice(getClass().getName(), "getUnarchivedBaskets(subid,indexing,fileName)",
						"finished Unrchiving Baskets");
				return idArray;
			}
		} catch (SQLException se) {
			Log.logException(5, se);
			throw new DBEngineException(DBEngineError.get_unarchived_baskets_error, se);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "getUnarchivedBaskets(subid,indexing,fileName)", "finished Unrchiving Baskets");
		// This returns null, not an empty array, when there is neither a marker row nor an
		// unarchived basket.
		return null;
	}
			
	private boolean inboundTicketsExist(String subid, String dayIndicator, Connection con) throws DBEngineException {
		boolean rv = false;
		ResultSet rs = null;
		CallableStatement cs = null;

		try {
			if (filterTradeData) {
				cs = con.prepareCall("{call inboundticketsexist_pkg.inboundticketsexist(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			} else {
				cs = con.prepareCall("{call inboundticketsexist_pkg.inboundticketsexist(?)}");
				cs.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}

			// The cursor must return at least one row, with a count in column 1. An empty cursor
			// makes getInt fail, and that failure surfaces as inbound_ticket_exists_error.
			rs.next();
			if (rs.getInt(1) > 0) {
				rv = true;
			}
			closeDBConnection(null, cs, rs);
		} catch (SQLException se) {
			Log.logException(5, se);
			throw new DBEngineException(DBEngineError.inbound_ticket_exists_error, se);
		} finally {
			closeDBConnection(null, cs, rs);
		}
		return rv;
	}

	public synchronized void saveWave(Wave w, boolean saveTickets) throws DBEngineException { 
		// Basket type "2" waves go entirely through saveIndexWave and never reach this connection.
		if (w.getBasketType().equals("2")) {
			saveIndexWave(w, saveTickets); 
			return;
		}
		Connection con = getConnection(false);

		Vector symbols = w.getStatusSymbols();
		WaveSymbolStatus wss = null;

		try {
			// Both statements share one uncommitted connection. The wave row, its symbol statuses
			// and, optionally, its tickets are committed together or rolled back together.
			try (CallableStatement cs1 = con.prepareCall("{call saveWaveSymbolStatus(?,?,?,?,?,?,?,?,?,?,?)}")) {
				try (CallableStatement cs2 = con.prepareCall("{call saveWave(?,?,?,?)}")) {

					cs2.setString(1, w.getBasketID());
					cs2.setString(2, w.getID());
					// The stored value is the sent date and time joined by "-".
					cs2.setString(3, w.getDateSent() + "-" + w.getTimeSent());
					cs2.setInt(4, w.getWaveType());
					cs2.execute();					
					
					for (int i = 0; i < symbols.size(); i++) {
						wss = (WaveSymbolStatus) symbols.get(i);
						cs1.setDouble(1, wss.getTotalQuantity());
						cs1.setString(2, wss.getSymbol());
						cs1.setInt(3, wss.getBuysell());
						// Parameters 4 to 6 are always sent as zero from this class.
						cs1.setLong(4, 0);
						cs1.setInt(5, 0);
						cs1.setInt(6, 0);
						cs1.setString(7, wss.getWaveID());
						// Bid and ask are narrowed to float, so only about seven significant
						// digits reach the procedure.
						cs1.setFloat(8, (float) wss.getSentBid());
						cs1.setFloat(9, (float) wss.getSentAsk());
						cs1.setInt(10, wss.getSentBidSize());
						cs1.setInt(11, wss.getSentAskSize());
						cs1.addBatch();
					}
					cs1.executeBatch();
	
					if (saveTickets) {
						Vector tickets = w.getTickets();
						saveTicket(tickets, con);
						saveZOrder(tickets, con);
					}
	
					con.commit();
					con.close();
					con = null;
				}
			}
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_wave_error, e, w.getID(), w.getBasketID());
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * All statuses go in as one batch under one commit, so a failure in any row rolls back the
	 * whole vector.
	 */
	public void saveWaveSymbolStatus(Vector symbols) throws DBEngineException {

		Connection con = getConnection(false);

		CallableStatement cs = null;

		WaveSymbolStatus w = null;
		try {
			cs = con.prepareCall("{call saveWaveSymbolStatus(?,?,?,?,?,?,?,?,?,?,?)}");

			for (int i = 0; i < symbols.size(); i++) {
				w = (WaveSymbolStatus) symbols.get(i);
				cs.setDouble(1, w.getTotalQuantity());
				cs.setString(2, w.getSymbol());
				cs.setInt(3, w.getBuysell());
				cs.setLong(4, 0);
				cs.setInt(5, 0);
				cs.setInt(6, 0);
				cs.setString(7, w.getWaveID());
				cs.setFloat(8, (float) w.getSentBid());
				cs.setFloat(9, (float) w.getSentAsk());
				cs.setInt(10, w.getSentBidSize());
				cs.setInt(11, w.getSentAskSize());
				cs.addBatch();
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_wss_error, e);
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
				}
			}
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	public synchronized void saveBasketSymbolStatus(BasketSymbolStatus b) throws DBEngineException {

		Connection con = getConnection(false);
		CallableStatement cs = null;
		try {

			// This save, the UDFs, the inbound mapping, the paper tickets and the VWAP data all
			// share one transaction. An exception in any step leaves none of them stored.
			cs = con.prepareCall("{call saveBasketSymbolStatus(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

			cs.setDouble(1, b.getCommitedQuantity());
			cs.setDouble(2, b.getStrikePrice());
			cs.setDouble(3, b.getOpenQuantity());
			cs.setLong(4, b.getStoppedShares());
			cs.setString(5, b.getBasketID());
			cs.setDouble(6, b.getTotalQuantity());
			cs.setString(7, b.getSymbol());
			cs.setInt(8, b.getBuysell());
			cs.setDouble(9, b.getExecQuantity());
			cs.setDouble(10, b.getLeavesQuantity());
			cs.setString(11, b.getCountry());
			cs.setString(12, b.getCurrency());
			cs.setString(13, b.getSector());
			cs.setString(14, b.getIndustry());
			// Parameters 15 and 16 are always sent as empty strings.
			cs.setString(15, "");
			cs.setString(16, "");
			cs.setString(17, b.getUserGroup());
			cs.setInt(18, b.getActionHeld() ? 1 : 0);
			cs.setDouble(19, b.getUserQuantity());
			cs.setDouble(20, b.getUserPrice());
			cs.setString(21, b.getUserDest());
			cs.setDouble(22, b.getStrike2());
			cs.setDouble(23, b.getStrike3());
			cs.setDouble(24, b.getMaxPrice());

			cs.execute();
			cs.close();

			setUDF(con, "BSS", b.getBasketID(), b.getSymbol(), b.getAllUDFs());

			List ticketList = b.getInboundTickets();
			// getInboundTickets must not return null. The mapping is saved for every inbound
			// ticket, but only paper tickets are passed to saveInboundOrders.
			if (ticketList.size() > 0) {
				
				saveInboundToOutboundMap(new BasketSymbolStatus[] {b}, con);
				// Save only paper tickets using DB Procedure
				Ticket[] inboundPaperTickets = getInboundPaperTickets((Ticket[]) ticketList.toArray(new Ticket[0]));
				if (inboundPaperTickets.length > 0)
					saveInboundOrders(inboundPaperTickets, con);
			}

			if (b.getVwap() != null) { // Save VWAP symbol data
				saveVwapSymbolData(new BasketSymbolStatus[] {b}, con);
			}
			
			con.commit();
			con.close();
			con = null;
		} catch (Throwable t) {

			Log.logException(5, t);
			throw new DBEngineException(DBEngineError.save_bss_error, t, b.getSymbol(), b.getBasketID());
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
				}
			}

			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}

	}

	public void saveWaveSymbolStatus(WaveSymbolStatus w) throws DBEngineException {

		Connection con = getConnection(false);

		CallableStatement cs = null;

		try {
			cs = con.prepareCall("{call saveWaveSymbolStatus(?,?,?,?,?,?,?,?,?,?,?)}");

			cs.setDouble(1, w.getTotalQuantity());
			cs.setString(2, w.getSymbol());
			cs.setInt(3, w.getBuysell());
			cs.setLong(4, 0);
			cs.setInt(5, 0);
			cs.setInt(6, 0);
			cs.setString(7, w.getWaveID());
			cs.setFloat(8, (float) w.getSentBid());
			cs.setFloat(9, (float) w.getSentAsk());
			cs.setInt(10, w.getSentBidSize());
			cs.setInt(11, w.getSentAskSize());

			cs.execute();

			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_wss_error, e, w.getSymbol(), w.getWaveID());
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
				}
			}

			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * "Valid" means unused: the result is true only when no basket in either the index or outbound
	 * table has this ID, ignoring case.
	 */
	public boolean isValidBasketID(String basketID) throws DBEngineException {
		boolean returnVal = true;
		Statement st = null;
		ResultSet rs = null;
		Connection con = null;
		Log.notice(getClass().getName(), "isValidBasketID(basketID)" , "validating Basket:"+basketID);
		
		try {
			con = getConnection(true);
			st = con.createStatement();
			rs = st.executeQuery(
					"SELECT BasketID FROM " + "OB_INDEXBASKETTbl" + " UNION " + "SELECT BasketID FROM " + "OUTBOUND_BASKETTbl");
			// The whole union is read and compared here rather than filtered in SQL, so the cost
			// grows with the number of stored baskets.
			while (rs.next()) {
				if (basketID.equalsIgnoreCase(toString(rs.getString(1)))) {
					returnVal = false;
					break;
				}
			}
		} catch (Exception e) {
			returnVal = false;
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.validate_basket_error, e, basketID);
		} finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "isValidBasketID(basketID)" , "finished validating Basket");
		return returnVal;
	}

	private boolean ticketExists(String ticketid) throws DBEngineException {
		Log.notice(getClass().getName(), "ticketExists(ticketid)" , "validating ticketid:"+ticketid);
		boolean returnVal = false;
		Statement st = null;
		ResultSet rs = null;
		Connection con = getConnection(true);
		
		try {
			st = con.createStatement();
			rs = st.executeQuery("SELECT ticketid FROM " + "outbound_tickettbl");
			while (rs.next()) {
				// Unlike the basket check, the ticket match is case-sensitive.
				if (ticketid.equals(toString(rs.getString(1)))) {
					returnVal = true;
					break;
				}
			}
		} catch (Exception e) {
			returnVal = false;
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.ticket_exists_error, e, ticketid);
		} finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "ticketExists(ticketid)" , "finished validating ticket");
		return returnVal;
	}
}
