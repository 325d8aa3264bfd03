package com.brirador.zclasses;

import com.brirador.base.Allocation;
import com.brirador.base.AllocationAccount;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.ExtendedAllocation;
import com.brirador.base.ExtendedAllocationAccount;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.customcolumn.CustomColumnBean;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.CLOB;

public class DBTradingSource implements IDBServerAdapter {
	/**
	 * Read once at class load. When true, the allocation, basket symbol and index wave queries
	 * call the two-argument procedures, filtered by subid. When false, they call the one-argument
	 * ones, which take no subid.
	 */
	private static boolean filterTradeData = PropertyFile.getInstance().getBoolean("FILTER_TRADE_DATA", false);

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#saveCustomColumn(java.lang.String, short, int)
	 */
	public void saveCustomColumn(String idString, short data, int colNumber) throws DBEngineException {
		Log.notice(this.getClass().getName(), "saveCustomColumn(idString,data,colNumber)", "saving CustomClass idString:" + idString + " data:" + data + " colNumber:" + colNumber);
		// idString must hold at least five "|"-separated tokens, and the fifth must parse as an
		// int. Tokens 1-3 go to parameters 1-3, data goes to 4, and token 4 goes to 5. Too few
		// tokens or a bad number ends in rollback and save_customcolumn_error. Extra tokens are
		// ignored.
		StringTokenizer st = new StringTokenizer(idString, "|");
		Connection con = getConnection(true);
		PreparedStatement ps = null;
		try {
			ps = con.prepareCall("{call customcolumn_pkg.saveCustomColumn(?,?,?,?,?,?)}");
			ps.setString(1, st.nextToken());
			ps.setString(2, st.nextToken());
			ps.setString(3, st.nextToken());
			ps.setShort(4, data);
			ps.setString(5, st.nextToken());
			ps.setInt(6, Integer.parseInt(st.nextToken()));
			ps.execute();
			con.commit();
		} catch (Exception e) {
			if (con != null) {
				try {
					con.rollback();
				} catch (java.sql.SQLException e2) {
				}
			}
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_customcolumn_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, ps, null);
		}
		Log.notice(this.getClass().getName(), "saveCustomColumn(idString,data,colNumber)", "finished saving CustomClass ");
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#deleteCustomColumn(java.lang.String, java.lang.String, short, java.lang.String)
	 */
	public void deleteCustomColumn(String compid, String subid, short dataType, String colName) throws DBEngineException {
		Log.notice(getClass().getName(), "deleteCustomColumn(compid,subid,dataType,colName)", "deleting CustomClass compid:" + compid + " subid:" + subid + " dataType:" + dataType + " colName:" + colName);
		Connection con = getConnection(true);
		CallableStatement cs = null;
		try {
			cs = con.prepareCall("{call customcolumn_pkg.deleteCustomColumn(?,?,?,?)}");
			cs.setString(1, compid);
			cs.setString(2, subid);
			cs.setInt(3, dataType);
			cs.setString(4, colName);
			cs.execute();
			con.commit();
		} catch (SQLException e) {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e2) {
				}
			}
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.delete_customcolumn_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, cs, null);
		}
		Log.notice(getClass().getName(), "deleteCustomColumn(compid,subid,dataType,colName)", "finished deleting CustomClass");
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#updateCustomClass(java.lang.String, java.lang.String, java.lang.String, com.brirador.utils.customcolumn.CustomColumnBean)
	 */
	public void updateCustomClass(String compID, String subID, String colName, CustomColumnBean ccbean) throws DBEngineException {
		Connection con = getConnection(true);
		int summ = ccbean.isSummable() ? 1 : 0;
		CLOB clob = null;
		CallableStatement update = null;
		try {
			update = con.prepareCall("{call customcolumn_pkg.updatecustomcolumn(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			update.setString(1, compID);
			update.setString(2, subID);
			update.setString(3, colName);
			update.setInt(4, ccbean.getPtsDataType());
			// Stored as "package.class". getCustomColumns splits this on "." and keeps only the
			// first two tokens.
			update.setString(5, ccbean.getPackageName() + "." + ccbean.getClassName());
			clob = oracle.sql.CLOB.createTemporary(con, true, oracle.sql.CLOB.DURATION_SESSION);
			DBCustomCol.getInstance().writeClob(clob, ccbean.getFormula());
			update.setClob(6, clob);
			update.setInt(7, ccbean.getDecimalPlaces());
			update.setString(8, ccbean.getPrefix());
			update.setInt(9, summ);
			update.setString(10, ccbean.getToolTip());
			String sumType = ccbean.getSumType();
			if (sumType == null) {
				// With no sum type set, numeric columns default to "Sum" and others to "Default".
				sumType = (ccbean.isNumeric()) ? "Sum" : "Default";
			}
			update.setString(11, sumType);
			if (ccbean.getGroupFormula() == null) {
				// Without a group formula, an empty CLOB is sent instead of a temporary one.
				clob = oracle.sql.CLOB.getEmptyCLOB();
				update.setClob(12, clob);
			} else {
				clob = oracle.sql.CLOB.createTemporary(con, true, oracle.sql.CLOB.DURATION_SESSION);
				DBCustomCol.getInstance().writeClob(clob, ccbean.getGroupFormula());
				update.setClob(12, clob);
			}
			update.setString(13, ccbean.getRefColumn());
			update.setString(14, (ccbean.isAbsValue()) ? "Y" : "N");
			update.setInt(15, ccbean.getType());
			update.execute();
			con.commit();
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.update_customcolumn_error, e, new Object[0]);
		} finally {
			// Only the CLOB last assigned to clob is closed here.
			if (clob != null) {
				try {
					clob.close();
				} catch (Exception e) {
					Log.error(getClass().getName(), "updateCustomClass", e);
				}
			}

			closeDBConnection(con, update, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#getCustomColumns(java.lang.String, java.lang.String)
	 */
	public ArrayList getCustomColumns(String compid, String subid) throws DBEngineException {
		ResultSet rs = null;
		CallableStatement pstmt = null;
		ArrayList alist = new ArrayList();
		Connection con = getConnection(true);
		CustomColumnBean ccbean = null;
		String classname = null;
		String packageName = null;
		String formula = null;
		String groupFormula = null;
		byte[] buff = null;
		Clob clob = null;
		Clob clob1 = null;
		int len = 0;
		try {
			pstmt = con.prepareCall("{call customcolumn_pkg.getcustomcolumninfo(?,?,?)}");
			pstmt.setString(1, compid);
			pstmt.setString(2, subid);
			pstmt.registerOutParameter(3, OracleTypes.CURSOR);
			pstmt.execute();
			rs = ((OracleCallableStatement) pstmt).getCursor(3);
			while (rs.next()) {
				int decimalPlaces = rs.getInt("decimalPlaces");
				// A decimalPlaces of -1 marks a non-numeric column.
				boolean numeric = (decimalPlaces != -1) ? true : false;
				int sum = rs.getInt("summable");
				boolean summable = (sum != 0) ? true : false;
				String str = rs.getString("className");
				// className needs at least one "."; otherwise nextToken throws and the whole load
				// fails with get_customcolumn_error.
				StringTokenizer tokenizer = new StringTokenizer(str, ".");
				packageName = tokenizer.nextToken();
				classname = tokenizer.nextToken();
				clob = rs.getClob("formula");
				clob1 = rs.getClob("groupFormula");
				formula = DBCustomCol.getInstance().readClob(clob);
				// groupFormula may be absent and then stays null. formula is read without a null
				// check.
				if (clob1 != null) {
					groupFormula = DBCustomCol.getInstance().readClob(clob1);
				} else {
					groupFormula = null;
				}
				boolean absValue = true;
				// Only a value starting with 'N' turns absValue off; null or anything else reads
				// as true. This matches the "Y"/"N" written by updateCustomClass.
				if (rs.getString("absValue") != null && rs.getString("absValue").charAt(0) == 'N') {
					absValue = false;
				}
				ccbean = new CustomColumnBean(rs.getShort("iptsdata"), packageName, classname, formula, summable, numeric, decimalPlaces, rs.getString("prefix"), rs.getString("toolTip"), rs.getString("sumType"), groupFormula, rs.getString("refColumn"), absValue);
				ccbean.setColNumber(rs.getInt("columnno"));
				ccbean.setColName(rs.getString("columnname"));
				ccbean.setType(rs.getInt("type"));
				alist.add(ccbean);
			}
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.get_customcolumn_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, pstmt, rs);
		}
		return alist;
	}
	
	private void saveTicket(List tickets, Connection con) throws SQLException {
		// All tickets go in one batch on the caller's connection. Committing and closing it is
		// left to the caller.
		try (CallableStatement cs = con.prepareCall("{call saveTicket(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}")) {
			for (int i = 0; i < tickets.size(); i++) {
				Ticket t = (Ticket) tickets.get(i);
				cs.setString(1, t.getWaveID());
				cs.setString(2, t.getID());
				cs.setString(3, t.getGlobalTicketId());
				cs.setInt(4, t.isCancelRequested() ? 1 : 0);
				cs.setInt(5, (t.isReplaceRequested()) ? 1 : 0);
				cs.setInt(6, (t.partialReplaceRequested()) ? 1 : 0);
				cs.setString(7, t.getOrder().getSenderCompID());
				cs.setString(8, t.getOrder().getSenderSubID());
				// ticket type: "GT" for ids ending in ".GT", otherwise "NT"
				if (t.getID().endsWith(".GT") ) {
					cs.setString(9, "GT");
				} else {
					cs.setString(9, "NT");
				}
				cs.setString(10, t.getCurDestination());
				cs.setString(11, t.getNewDestination());
				cs.setInt(12, (t.orderReRouted) ? 1 : 0);
				cs.setString(13, t.getNewOrderID());
				// Only the first counterparty ticket ID is stored; an empty array stores SQL null.
				if (t.getCounterpartyTicketIDs().length > 0) {
					cs.setString(14, t.getCounterpartyTicketIDs()[0]);
				} else {
					cs.setString(14, null);
				}

				cs.addBatch();
			}

			cs.executeBatch();
		}
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#saveTicket(com.brirador.base.Ticket)
	 */
	public synchronized void saveTicket(Ticket t) throws DBEngineException {
		// Synchronized, so single-ticket saves run one at a time on this instance.
		Connection con = getConnection(false);
		try {
			ArrayList tickets = new ArrayList();
			tickets.add(t);
			saveTicket(tickets, con);
			con.commit();
			con.close();
			// Nulling con after a successful close marks success, so the finally block rolls back
			// and closes only when something failed.
			con = null;
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_ticket_error, e, new Object[] { t.getID() });
		} finally {
			if (con != null) {
				try {
					con.rollback();
					// make sure to rollback the connection if error occured
				} catch (java.sql.SQLException e0) {
				}
				try {
					con.close();
				} catch (java.sql.SQLException e1) {
				}
			}
		}
	}

	private void setAllocations(HashMap basketMap, String subid) throws DBEngineException {
		Log.notice(getClass().getName(), "setAllocations(basketMap,subid)", "setting Allocations subid:" + subid + " baskets:" + basketMap.keySet());
		ResultSet rs = null;
		Connection con = getConnection(true);
		CallableStatement cs = null;
		try {
			Basket b = null;
			if (filterTradeData) {
				cs = con.prepareCall("{call getAllocations_pkg.getAllocations_proc(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			} else {
				cs = con.prepareCall("{call getAllocations_pkg.getAllocations_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}
			String prevID = "";
			String currID = "";
			HashMap allocationMap = new HashMap();
			double shares = 0;
			double price = 0;
			double commission = 0;
			while (rs.next()) {
				currID = toString(rs.getString("BasketID"));
				// Rows must arrive grouped by BasketID, because the basket and its allocation map
				// change only when the ID differs from the previous row. A basket not in basketMap
				// leaves b null, so its rows are skipped.
				if (!prevID.equals(currID)) {
					prevID = currID;
					b = (Basket) basketMap.get(currID);
					if (b != null) {
						b.createAllocations();
						allocationMap = b.getAllocations();
					}
				}
				if (b != null && !currID.equals("")) {
					String Symbol = toString(rs.getString("Symbol"));
					String Side = toString(rs.getString("Side"));
					String Account = toString(rs.getString("AccountName"));
					shares = rs.getDouble("Shares");
					price = rs.getDouble("Price");
					commission = rs.getDouble("commission");
					// Key format basket:symbol:side, e.g. basket "B1", symbol "XYZ", side "S"
					// gives "B1:XYZ:S". An account whose key has no allocation from
					// createAllocations is dropped.
					String AllocID = currID + ":" + Symbol + ":" + Side;
					ExtendedAllocation allocation = (ExtendedAllocation) allocationMap.get(AllocID);
					ExtendedAllocationAccount account = new ExtendedAllocationAccount(Account, (double) shares);
					account.setAvgPx(price);
					account.setCommission(commission);
					account.setDbflag(true);
					if (allocation != null) {
						allocation.addAccount(account, true);
					}
				}
			}
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.get_allocation_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "setAllocations(basketMap,subid)", "finished setting Allocations ");
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#removeAllocations(java.lang.String, java.lang.String)
	 */
	public void removeAllocations(String subid, String basketid) throws DBEngineException {
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try {
			cs = con.prepareCall("{call removeAllocations(?,?)}");
			cs.setString(1, subid);
			cs.setString(2, basketid);
			cs.execute();
			con.commit();
			con.close();
			// Cleared after close so the finally block does not roll back or close it a second
			// time.
			con = null;
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.remove_allocations_error, e, new Object[0]);
		} finally {
			if (con != null) {
				try {
					con.rollback();
					// make sure to rollback the connection if error occured
				} catch (java.sql.SQLException e0) {
				}
				try {
					con.close();
				} catch (java.sql.SQLException e1) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
					Log.error(getClass().getName(), "removeAllocation", e);
				}
			}
		}
	}

	private void removeAllocations(Connection connection, String subid, String basketid) throws SQLException {
		Connection con = connection;
		CallableStatement cs = null;
		try {
			cs = con.prepareCall("{call removeAllocations(?,?)}");
			cs.setString(1, subid);
			cs.setString(2, basketid);
			cs.execute();
			// This commits the connection it was handed, including any work the caller has done on
			// it so far.
			con.commit();
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.remove_allocations_error, e, new Object[0]);
		} finally {
			if (cs != null)
				cs.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#saveAllocations(java.lang.String, java.util.HashMap)
	 */
	public void saveAllocations(String subid, HashMap allocationMap) throws DBEngineException {
		Connection con = getConnection(false);
		CallableStatement cs1 = null;
		try {
			cs1 = con.prepareCall("{call saveAllocationAccount(?,?,?,?,?,?,?,?)}");
			ArrayList list = new ArrayList(allocationMap.values());
			for (int i = 0; i < list.size(); i++) {
				Allocation allocation = (Allocation) list.get(i);
				ArrayList accounts = allocation.getAllocationAccounts();
				for (int j = 0; j < accounts.size(); j++) {
					AllocationAccount account = (AllocationAccount) accounts.get(j);
					cs1.setString(1, subid);
					cs1.setString(2, allocation.getBasketID());
					cs1.setString(3, allocation.getSymbol());
					cs1.setString(4, allocation.getSide());
					cs1.setString(5, account.getAccount());
					cs1.setDouble(6, account.getQuantity());
					cs1.setDouble(7, account.getAvgPx());
					cs1.setDouble(8, account.getCommission());
					cs1.addBatch();
				}
				// This call runs and commits the deletion for the basket at once, while the
				// inserts batched above wait until executeBatch after the loop. Every basket is
				// cleared before any new row is written, so a removal never deletes rows just
				// saved. If executeBatch fails, the rollback cannot undo those committed
				// deletions.
				removeAllocations(con, subid, allocation.getBasketID());
			}
			cs1.executeBatch();
			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.save_allocation_error, e, new Object[0]);
		} finally {
			if (con != null) {
				try {
					con.rollback();
					// make sure to rollback the connection if error occured
				} catch (java.sql.SQLException e0) {
				}
				try {
					con.close();
				} catch (java.sql.SQLException e1) {
				}
			}
			if (cs1 != null) {
				try {
					cs1.close();
				} catch (SQLException e) {
					Log.error(getClass().getName(), "saveAllocations", e);
				}
			}
		}
	}

	private void setBasketSymbols(HashMap basketMap, String subid) throws DBEngineException {
		Log.notice(getClass().getName(), "setBasketSymbols(basketMap,subid)", "setting BasketSymbols subid:" + subid + " baskets:" + basketMap.keySet());
		ResultSet rs = null;
		Connection con = getConnection(true);
		CallableStatement cs = null;
		try {
			Basket b = null;
			if (filterTradeData) {
				cs = con.prepareCall("{call getBasketSymbols_pkg.getBasketSymbols_proc(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			} else {
				cs = con.prepareCall("{call getBasketSymbols_pkg.getBasketSymbols_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}
			BasketSymbolStatus bss;
			String basketid = "";
			while (rs.next()) {
				// Column 5 is the basket ID. Rows must be grouped by it, since the basket is
				// looked up again only when it changes.
				if (!basketid.equals(toString(rs.getString(5)))) {
					basketid = toString(rs.getString(5));
					b = (Basket) basketMap.get(basketid);
				}
				// Without a subid, the status is built from the basket alone.
				if (subid == null) {
					bss = new BasketSymbolStatus(b);
				} else {
					bss = new BasketSymbolStatus(b, subid);
				}
				bss.setStrikePrice(rs.getDouble(2));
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
				// Any nonzero HOLD marks the symbol as held.
				bss.setActionHeld(rs.getInt("HOLD") != 0);
				bss.setUserQuantity(rs.getDouble("USERQTY"));
				bss.setUserPrice(rs.getDouble("USERPRICE"));
				bss.setUserDest(toString(rs.getString("USERDEST")));
				bss.setStrike2(rs.getDouble("STRIKE2"));
				bss.setStrike3(rs.getDouble("STRIKE3"));
				bss.setAllUDFs(getUDF("UDF", rs));
				bss.setMaxPrice(rs.getDouble("MAXPRICE"));
				bss.setAutoIncreaseShares(rs.getInt("AUTOINCREASESHARES") > 0);
				// A basket ID missing from basketMap leaves b null and throws here. The Throwable
				// catch turns that into get_bss_error, and later rows are not loaded.
				bss.setSide(b.getSide());
				bss.setCustomer(b.getCustomerName());
				bss.setAccount(b.getAccountNO());
				bss.setStrategy(b.getStrategy());
				// if basket is held, set all bss under it to be held
				if (b.getActionHeld() == true)
					bss.basketHeld = true;
				b.addSymbol(bss, true);
			}
		} catch (Throwable e) {
			Log.logException(5, e);
			throw new DBEngineException(DBEngineError.get_bss_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "setBasketSymbols(basketMap,subid)", "finished setting BasketSymbols ");
	}

	private void setIndexWaveSymbols(HashMap waveMap, String subid) {
		ResultSet rs = null;
		WaveSymbolStatus wss = null;
		Wave w = null;
		Basket b = null;
		String waveid = "";
		Log.notice(getClass().getName(), "setIndexWaveSymbols(waveMap,subid)", "setting IndexWaveSymbols subid:" + subid + " waves:" + waveMap.keySet());
		Connection con = getConnection(true);
		CallableStatement cs = null;
		try {
			if (filterTradeData) {
				cs = con.prepareCall("{call getIndexWss_pkg.getIndexWss_proc(?, ?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			} else {
				cs = con.prepareCall("{call getIndexWss_pkg.getIndexWss_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}
			while (rs.next()) {
				// Column 7 is the wave ID, and rows must be grouped by it. The wave's buy flag
				// comes from column 3 of the first row seen for that wave.
				if (!waveid.equals(toString(rs.getString(7)))) {
					waveid = toString(rs.getString(7));
					// A wave missing from waveMap makes the next line throw. The catch below only
					// logs, so symbols already added stay and the remaining rows are skipped.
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
			// Errors are logged and not rethrown, so callers cannot tell a partial load from a
			// complete one.
			Log.logException(5, e);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "setIndexWaveSymbols(waveMap,subid)", "finished setting IndexWaveSymbols ");
	}
}
