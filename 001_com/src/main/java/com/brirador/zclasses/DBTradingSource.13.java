package com.brirador.zclasses;

import com.brirador.base.Allocation;
import com.brirador.base.Ticket;
import com.brirador.message.AllocationAck;
import com.brirador.message.DKTrade;
import com.brirador.message.Message;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBTradingSource implements IDBServerAdapter
{

	// Longer persist strings are split; the rest is stored with the append procedures
	private static final int DB_MESSAGE_MAX_STRING_LENGTH = 32000;

	/**
	 * Collects the text of each failure caught by the save methods. The shown code only ever
	 * appends to it.
	 */
	private StringBuffer status = new StringBuffer();


	/**
	 * Holds one message's overflow, so that saveZOrder can append it after the batch instead of
	 * inside the loop.
	 */
	private class AppendMessageInfo {
		String msgtype;
		String ticketid;
		String clordid;
		String execid;
		String message;

		public AppendMessageInfo(String msgtype, String ticketid, String clordid, String execid, String message) {
			this.msgtype = msgtype;
			this.ticketid = ticketid;
			this.clordid = clordid;
			this.execid = execid;
			this.message = message;
		}

		public String getMsgtype() {
			return msgtype;
		}

		public String getTicketid() {
			return ticketid;
		}

		public String getClordid() {
			return clordid;
		}

		public String getExecid() {
			return execid;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * Saves one message through the outbound or inbound message procedure; any direction other
	 * than "OUT" counts as inbound. It returns true whenever it returns at all. Every failure is
	 * logged, appended to status and rethrown as a DBEngineException carrying the ticket id.
	 */
	private boolean saveMessageToDB(String direction, Message msg,
			String msgType, String ticketID, String execID) throws DBEngineException {
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try {
			String persistString = msg.toPersistString();
			String remainingPersistString = "";
			// Strings longer than the limit are cut at exactly DB_MESSAGE_MAX_STRING_LENGTH
			// characters. For example, a 70000-character string stores 32000 characters here and
			// passes the other 38000 to the append procedure as one remainder. A string of exactly
			// 32000 characters leaves the remainder empty, so no append runs.
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals("OUT")) {
				// Slot 3 is left empty here, so only the ticket id and exec id identify the row.
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, msgType);
				cs.setString(2, ticketID);
				cs.setString(3, "");
				cs.setString(4, execID);
				cs.setString(5, persistString);
				cs.setString(6, msg.SendingTime);
				cs.setString(7, msg.SenderCompID);
				cs.setString(8, msg.SenderSubID);
				cs.setInt(9, msg.getMsgRecordNumber());
				// The procedures take the Transmit flag as an int, 1 for true and 0 for false.
				if (msg.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.execute();
			}
			else {
				// The inbound procedure takes twelve parameters. Slots 7 and 8 carry the target
				// ids instead of the sender ids, and slots 11 and 12 repeat the target and sender
				// comp ids.
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, msgType);
				cs.setString(2, ticketID);
				cs.setString(3, "");
				cs.setString(4, execID);
				cs.setString(5, persistString);
				cs.setString(6, msg.SendingTime);
				cs.setString(7, msg.TargetCompID);
				cs.setString(8, msg.TargetSubID);
				cs.setInt(9, msg.getMsgRecordNumber());
				if (msg.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, msg.TargetCompID);
				cs.setString(12, msg.SenderCompID);
				cs.execute();

			}

			// The remainder is appended on the same connection before the commit, so the head row
			// and its overflow are committed together.
			if (remainingPersistString.length() > 0) {
				if (direction.equals("OUT"))
					appendOutboundMessage(con, msgType, ticketID, "", execID, remainingPersistString);
				else
					appendInboundMessage(con, msgType, ticketID, "", execID, remainingPersistString);
			}

			con.commit();
			con.close();
			// Setting con to null tells the finally block that the connection was already closed
			// after the commit, so it is not closed a second time.
			con = null;
		}
		catch (Throwable e) {
			status.append(e.toString());
			Log.logException(5, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_message_error, e, new Object[] { ticketID });
		}
		finally {
			if (con != null)
				try {
					con.close();
				} catch (SQLException ignore) {}
		}
		return rv;
	}

	/**
	 * Saves a DKTrade as message type "Q" under its ticket and exec ids. A failure is rethrown
	 * carrying the order id.
	 */
	private boolean saveDKTrade(String direction, DKTrade orders) throws DBEngineException {
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try
		{
			String persistString = orders.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals("OUT"))
			{
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "Q");
				cs.setString(2, orders.TicketID);
				cs.setString(3, "");
				cs.setString(4, orders.getExecID());
				cs.setString(5, persistString);
				cs.setString(6, orders.SendingTime);
				cs.setString(7, orders.SenderCompID);
				cs.setString(8, orders.SenderSubID);
				cs.setInt(9, orders.getMsgRecordNumber());
				if (orders.Transmit) {
					cs.setInt(10, 1);
				}
				else {
					cs.setInt(10, 0);
				}
				cs.execute();
			}
			else
			{
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "Q");
				cs.setString(2, orders.TicketID);
				cs.setString(3, "");
				cs.setString(4, orders.getExecID());
				cs.setString(5, persistString);
				cs.setString(6, orders.SendingTime);
				cs.setString(7, orders.TargetCompID);
				cs.setString(8, orders.TargetSubID);
				cs.setInt(9, orders.getMsgRecordNumber());
				if (orders.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, orders.TargetCompID);
				cs.setString(12, orders.SenderCompID);
				cs.execute();
			}

			if (remainingPersistString.length() > 0)
			{
				if (direction.equals("OUT"))
					appendOutboundMessage(con, "Q", orders.getTicketID(), "", orders.getExecID(), remainingPersistString);
				else
					appendInboundMessage(con, "Q", orders.getTicketID(), "", orders.getExecID(), remainingPersistString);
			}

			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable e)
		{
			status.append(e.toString());
			Log.logException(5, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_dktrade_error, e, new Object[] { orders.getOrderID() });
		}
		finally
		{
			if (con != null)
			{
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null)
			{
				try { cs.close(); } catch (SQLException e) { Log.error(this.getClass().getName(), "saveDKTrade", e); }
			}
		}
		return rv;
	}

	/**
	 * Saves an allocation as type "J". Its alloc id goes in slot 3, where ticket messages put the
	 * ClOrdID, and slots 2 and 4 stay empty.
	 */
	private boolean saveAllocation(String direction, Allocation allocation) throws DBEngineException
	{
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try
		{
			String persistString = allocation.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals("OUT"))
			{
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "J");
				cs.setString(2, "");
				cs.setString(3, allocation.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, allocation.SendingTime);
				cs.setString(7, allocation.SenderCompID);
				cs.setString(8, allocation.SenderSubID);
				cs.setInt(9, allocation.getMsgRecordNumber());
				if (allocation.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.execute();
			}
			else
			{
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "J");
				cs.setString(2, "");
				cs.setString(3, allocation.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, allocation.SendingTime);
				cs.setString(7, allocation.TargetCompID);
				cs.setString(8, allocation.TargetSubID);
				cs.setInt(9, allocation.getMsgRecordNumber());
				if (allocation.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, allocation.TargetCompID);
				cs.setString(12, allocation.SenderCompID);
				cs.execute();
			}

			if (remainingPersistString.length() > 0) {
				if (direction.equals("OUT"))
					appendOutboundMessage(con, "J", "", allocation.getAllocID(), "", remainingPersistString);
				else
					appendInboundMessage(con, "J", "", allocation.getAllocID(), "", remainingPersistString);
			}

			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable e) {
			status.append(e.toString());
			Log.logException(5, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_allocation_error, e, new Object[] { allocation.getAllocID() });
		}
		finally {
			// Only failure paths reach this point with a live connection, because success sets it
			// to null. The rollback then discards a save that ran without its append.
			if (con != null) {
				try { con.rollback(); } catch (SQLException ignore) {}
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null) {
				try { cs.close(); } catch (SQLException e) { Log.error(this.getClass().getName(), "saveAllocation", e); }
			}
		}
		return rv;
	}

	/**
	 * Saves settlement instructions as type "T". Outbound rows are keyed by the settlement
	 * instruction id and inbound rows by the alloc id. Failures carry the settlement instruction
	 * id.
	 */
	private boolean saveSettlementInstructions(String direction,
			SettlementInstructions instructions) throws DBEngineException {
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try {
			String persistString = instructions.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals("OUT")) {
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "T");
				cs.setString(2, "");
				cs.setString(3, instructions.getSettlInstID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, instructions.SendingTime);
				cs.setString(7, instructions.SenderCompID);
				cs.setString(8, instructions.SenderSubID);
				cs.setInt(9, instructions.getMsgRecordNumber());
				if (instructions.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.execute();
			}
			else {
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "T");
				cs.setString(2, "");
				cs.setString(3, instructions.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, instructions.SendingTime);
				cs.setString(7, instructions.TargetCompID);
				cs.setString(8, instructions.TargetSubID);
				cs.setInt(9, instructions.getMsgRecordNumber());
				if (instructions.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, instructions.TargetCompID);
				cs.setString(12, instructions.SenderCompID);
				cs.execute();
			}

			if (remainingPersistString.length() > 0) {
				if (direction.equals("OUT"))
					appendOutboundMessage(con, "T", "", instructions.getSettlInstID(), "", remainingPersistString);
				else
					appendInboundMessage(con, "T", "", instructions.getAllocID(), "", remainingPersistString);
			}

			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable e) {
			status.append(e.toString());
			Log.logException(5, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_settlementinstructions_error, e, new Object[] { instructions.getSettlInstID() });
		}
		finally {
			if (con != null) {
				try { con.rollback(); } catch (SQLException ignore) {}
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null) {
				try { cs.close(); } catch (SQLException e) { Log.error(this.getClass().getName(), "saveSettlementInstructions", e); }
			}
		}
		return rv;
	}

	/**
	 * Saves an allocation ack as type "P", keyed by its alloc id in slot 3 in both directions.
	 */
	private boolean saveAllocationAck(String direction, AllocationAck ack) throws DBEngineException {
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try {
			String persistString = ack.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals("OUT")) {
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "P");
				cs.setString(2, "");
				cs.setString(3, ack.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, ack.SendingTime);
				cs.setString(7, ack.SenderCompID);
				cs.setString(8, ack.SenderSubID);
				cs.setInt(9, ack.getMsgRecordNumber());
				if (ack.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.execute();
			}
			else {
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "P");
				cs.setString(2, "");
				cs.setString(3, ack.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, ack.SendingTime);
				cs.setString(7, ack.TargetCompID);
				cs.setString(8, ack.TargetSubID);
				cs.setInt(9, ack.getMsgRecordNumber());
				if (ack.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, ack.TargetCompID);
				cs.setString(12, ack.SenderCompID);
				cs.execute();
			}

			if (remainingPersistString.length() > 0) {
				if (direction.equals("OUT"))
					appendOutboundMessage(con, "P", "", ack.getAllocID(), "", remainingPersistString);
				else
					appendInboundMessage(con, "P", "", ack.getAllocID(), "", remainingPersistString);
			}

			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable e) {
			status.append(e.toString());
			Log.logException(5, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_allocationack_error, e, new Object[] { ack.getAllocID() });
		}
		finally {
			if (con != null) {
				try { con.rollback(); } catch (SQLException ignore) {}
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null) {
				try { cs.close(); } catch (SQLException e) { Log.error(this.getClass().getName(), "saveAllocationAck", e); }
			}
		}
		return rv;
	}


	/**
	 * Runs every ticket's order in one batch on the caller's connection. It neither commits nor
	 * closes that connection, so the caller owns the transaction. Every element of the list must
	 * be a Ticket, or the cast fails. An empty list executes an empty batch and appends nothing.
	 */
	private void saveZOrder(List tickets, Connection con) throws Exception{
		List<AppendMessageInfo> appendMessageInfoList = new ArrayList<AppendMessageInfo>();
		try ( CallableStatement stmt = con.prepareCall("{call saveOutboundZOrder(?,?,?,?,?,?,?,?,?,?,?)}"); ) {
			for (int i = 0; i < tickets.size(); i++) {
				ZOrder order = ((Ticket) tickets.get(i)).getOrder();
				String persistString = order.toPersistString();
				String remainingPersistString = "";
				if(persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH){
					remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
					persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
				}
				stmt.setString(1, "D");
				stmt.setString(2, order.TicketID);
				stmt.setString(3, order.getClOrdID());
				stmt.setString(4, "");
				stmt.setString(5, persistString);	//Message
				stmt.setString(6, order.SendingTime);
				stmt.setString(7, order.SenderCompID);
				stmt.setString(8, order.SenderSubID);
				stmt.setInt(9, order.getMsgRecordNumber());	//msgRecordNumber
				if (order.Transmit)
					stmt.setInt(10, 1);
				else
					stmt.setInt(10, 0);
				stmt.setString(11, order.getDestinationName());

				if(remainingPersistString.length() > 0){
					// the overflow is appended after the whole batch has run
					appendMessageInfoList.add(new AppendMessageInfo("D",order.TicketID, order.getClOrdID(), "", remainingPersistString));
				}
				stmt.addBatch();
			}
			stmt.executeBatch();
			// The overflows collected during the loop are written in one call, and only when at
			// least one order exceeded the limit.
			if(appendMessageInfoList.size() > 0){
				appendOutboundMessage(con, appendMessageInfoList);
			}
		}
	}

	/**
	 * Fills the ten parameters shared with the outbound calls. The caller sets any further ones,
	 * such as the destination name in slot 11.
	 */
	private void setSaveFields(CallableStatement cs, TicketMessage msg, String MsgType, String persistString) throws SQLException{
		cs.setString(1, MsgType);
		cs.setString(2, msg.TicketID);
		cs.setString(3, msg.getClOrdID());
		cs.setString(4, "");
		cs.setString(5, persistString);
		cs.setString(6, msg.SendingTime);
		cs.setString(7, msg.SenderCompID);
		cs.setString(8, msg.SenderSubID);
		cs.setInt(9, msg.getMsgRecordNumber());
		if (msg.Transmit)
			cs.setInt(10, 1);
		else
			cs.setInt(10, 0);
	}

	/**
	 * Generically save a TicketMessage.
	 *
	 * @param direction
	 * @param msg
	 * @param procedureSuffix  suffix of the saveOutbound/saveInbound procedure name
	 * @return boolean
	 */
	private boolean saveTicketMessage(String direction, TicketMessage msg, String  procedureSuffix, String MsgType) {
		// The connection is taken outside the try, so a failure here is not turned into a false
		// return.
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try {
			String persistString = msg.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}
			if (direction.equals("OUT")) {
				// The procedure name is built from procedureSuffix. Outbound calls take eleven
				// parameters, with the destination name last. Inbound calls take twelve.
				cs = con.prepareCall("{call saveOutbound" + procedureSuffix + "(?,?,?,?,?,?,?,?,?,?,?)}");
				setSaveFields(cs, msg, MsgType, persistString);
				cs.setString(11, msg.getDestinationName());
			}
			else {
				cs = con.prepareCall("{call saveInbound" + procedureSuffix + "(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, MsgType);
				cs.setString(2, msg.TicketID);
				cs.setString(3, msg.getClOrdID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, msg.SendingTime);
				cs.setString(7, msg.SenderCompID);
				cs.setString(8, msg.SenderSubID);
				cs.setInt(9, msg.getMsgRecordNumber());
				if (msg.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, msg.TargetCompID);
				cs.setString(12, msg.SenderCompID);
			}
			cs.execute();
			if (remainingPersistString.length() > 0) {
				if (direction.equals("OUT"))
						appendOutboundMessage(con, MsgType, msg.getTicketID(), msg.getClOrdID(), "", remainingPersistString);
					else
						appendInboundMessage(con, MsgType , msg.getTicketID(), msg.getClOrdID(), "", remainingPersistString);
			}
			con.commit();
			con.close();
			con = null;
		} catch (SQLException sq) {
			sq.printStackTrace();
			return false;
		} catch (Throwable e) {
			status.append(e.toString());
			Log.error("DBTradingSource", "saveTicketMessage" + procedureSuffix, e);
			return false;
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException ignore) {
				}
				try {
					con.close();
				} catch (SQLException ignore) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
					Log.error(this.getClass().getName(), "saveTicketMessage", e);
				}
			}
		}
		return true;
	}

}
