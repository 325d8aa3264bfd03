package com.brirador.zclasses;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.TicketMessage;
import com.brirador.server.MessageSequenceNumberTable;
import com.brirador.utils.Base64;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.aldavio.exception.DBEngineError;
import com.aldavio.io.UTFInputStream;
import com.aldavio.io.UTFOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Database adapter for basket, message and UDF writes. Each write method opens a connection with
 * false passed to getConnection and commits once at the end. It nulls con only after a successful
 * commit and close, so on any failure the finally block finds con set and rolls back everything
 * done on it.
 */
public class DBTradingSource implements IDBServerAdapter {

    /**
     * Holds the overflow tail of one persist string, with the keys needed to find its row, until
     * the main batch has executed.
     */
    private class AppendMessageInfo {
        String msgtype;
        String ticketid;
        String clordid;
        String execid;
        String message;

        public AppendMessageInfo(String msgtype, String ticketid, String clordid, String execid,
                String message) {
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

    @Override
    public void updateBasketSymbolStatus(BasketSymbolStatus[] bssList, EditBSS[] editBSS)
            throws DBEngineException {
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = this.getConnection(false);
            // 23 placeholders. The parameter indices below must follow the updateBSS parameter
            // order exactly.
            cs = con.prepareCall(
                    "{call updateBSS(?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?,?,"
                    + "?,?,?," + "?,?,?,?,?)}");
            int SIZE = bssList.length;
            for (int i = 0; i < SIZE; i++) {
                BasketSymbolStatus bss = bssList[i];
                cs.setDouble(1, bss.getTotalQuantity());
                cs.setDouble(2, bss.getStrikePrice());
                cs.setDouble(3, bss.getCommitedQuantity());
                cs.setDouble(4, bss.getExecQuantity());
                cs.setDouble(5, bss.getLeavesQuantity());
                // Positions 6 and 7 are always sent as empty strings.
                cs.setString(6, "");
                cs.setString(7, "");
                cs.setString(8, bss.getCountry());
                cs.setString(9, bss.getCurrency());
                cs.setString(10, bss.getSector());
                cs.setString(11, bss.getIndustry());
                cs.setString(12, bss.getSymbol());
                cs.setString(13, bss.getBasketID());
                cs.setString(14, bss.getUserGroup());
                cs.setInt(15, bss.getActionHeld() ? 1 : 0);
                cs.setDouble(16, bss.getUserQuantity());
                cs.setDouble(17, bss.getUserPrice());
                cs.setString(18, bss.getUserDest());
                // editBSS is indexed in step with bssList and must be at least as long. A shorter
                // array throws inside the try, which rolls back the whole call.
                cs.setString(19, editBSS[i].getOldSymbol());
                cs.setDouble(20, bss.getStrike2());
                cs.setDouble(21, bss.getStrike3());
                cs.setDouble(22, bss.getMaxPrice());
                cs.setInt(23, bss.isAutoIncreaseShares() ? 1:0);
                cs.addBatch();
                // The map update runs immediately, before the batch executes, but on the same
                // connection, so it commits or rolls back with the batch.
                if (bss.getInboundTickets().size() > 0 && editBSS[i].isSymbolEdited()) {
                    this.updateInboundToOutboundMap(bss.getSymbol(), editBSS[i].getOldSymbol(), bss.getBasketID(), con);
                }
            }
            cs.executeBatch();
            // UDFs are written per symbol after the batch has executed, under type "BSS".
            for (int i = 0; i < SIZE; i++) {
                BasketSymbolStatus bss = bssList[i];
                setUDF(con, "BSS", bss.getBasketID(), bss.getSymbol(), bss.getAllUDFs());
            }
            // Vwap data and the inbound-to-outbound map are saved in the same transaction as the
            // rows above.
            updateVwapSymbolData(bssList, con);
            saveInboundToOutboundMap(bssList, editBSS, con);

            con.commit();
            con.close();
            con = null;
        } catch (Throwable t) {
            // Throwable is caught, so Errors are also wrapped and the connection is rolled back.
            throw new DBEngineException(DBEngineError.update_bss_error, t);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    ;
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    ;
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "updateBasketSymbolStatus", e);
                }
            }
        }
    }

    @Override
    public void updateIndexBSS(BasketSymbolStatus[] bssList, EditBSS[] editBSS) throws DBEngineException {
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = this.getConnection(false);

            // 24 placeholders, in the order of the updateIndexBSS parameters.
            cs = con.prepareCall(
                    "{call updateIndexBSS (?,?,?,?,?," + "?,?,?,?,?," + "?," + "?,?,?,?,?,"
                    + "?," + "?,?,?," + "?,?,?,?)}");

            int SIZE = bssList.length;
            for (int i = 0; i < SIZE; i++) {
                BasketSymbolStatus bss = bssList[i];
                cs.setDouble(1, bss.getQuantityOutStanding());
                cs.setDouble(2, bss.getStrikePrice());
                cs.setString(3, "");
                cs.setString(4, "");
                cs.setString(5, bss.getCountry());
                cs.setString(6, bss.getCurrency());
                cs.setString(7, bss.getSector());
                cs.setString(8, bss.getIndustry());
                // Weight is the only value sent as a float.
                cs.setFloat(9, bss.getWeight());
                cs.setDouble(10, bss.getBuyQuantity());
                cs.setDouble(11, bss.getSellQuantity());
                cs.setDouble(12, bss.getBuyResidualSh());
                cs.setDouble(13, bss.getSellResidualSh());
                cs.setString(14, bss.getSymbol());
                cs.setString(15, bss.getBasketID());
                cs.setString(16, bss.getUserGroup());
                cs.setInt(17, bss.getActionHeld() ? 1 : 0);
                cs.setDouble(18, bss.getUserQuantity());
                cs.setDouble(19, bss.getUserPrice());
                cs.setString(20, bss.getUserDest());
                cs.setString(21, editBSS[i].getOldSymbol());
                cs.setDouble(22, bss.getStrike2());
                cs.setDouble(23, bss.getStrike3());
                cs.setDouble(24, bss.getMaxPrice());
                cs.addBatch();
                if (bss.getInboundTickets().size() > 0 && editBSS[i].isSymbolEdited()) {
                    this.updateInboundToOutboundMap(bss.getSymbol(), editBSS[i].getOldSymbol(), bss.getBasketID(), con);
                }
            }

            cs.executeBatch();
            for (int i = 0; i < SIZE; i++) {
                BasketSymbolStatus bss = bssList[i];
                // Index rows store UDFs under type "ISS". This method makes no vwap update, unlike
                // updateBasketSymbolStatus.
                setUDF(con, "ISS", bss.getBasketID(), bss.getSymbol(), bss.getAllUDFs());
            }
            saveInboundToOutboundMap(bssList, editBSS, con);

            con.commit();
            con.close();
            con = null;
        } catch (Throwable t) {
            throw new DBEngineException(DBEngineError.update_index_bss_error, t);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    ;
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    ;
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "updateIndexBSS", e);
                }
            }
        }
    }

    /**
     * Reads the Base64 UDF clob written by setUDF and decodes it into key/value pairs. A null clob
     * or an empty clob gives an empty map, never null.
     */
    private HashMap getUDF(String columnName, ResultSet rs) throws Throwable {
        Clob clob = rs.getClob(columnName);
        HashMap udfMap = new HashMap();
        if (clob != null) {
            StringBuffer sb = new StringBuffer();
            char[] buffer = new char[10240];
            Reader reader = null;
            try {
                reader = clob.getCharacterStream();
                int size = -1;
                while (true) {
                    try {
                        // A read of 0 chars loops again. Only a negative count, or an
                        // EOFException, ends the loop.
                        size = reader.read(buffer);
                    } catch (EOFException e) {
                        size = -1;
                    }
                    if (size > 0) {
                        sb.append(buffer, 0, size);
                    } else if (size < 0) {
                        break;
                    }
                }
            } finally {
                buffer = null;
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            }
            if (sb.length() > 0) {
                byte[] data = Base64.decode(sb.toString());
                sb = null;
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                try (UTFInputStream uis = new UTFInputStream(bais);) {
                    // The version is read to move past it; the pairs are parsed the same way
                    // whatever its value.
                    int version = uis.readInt();
                    int entries = uis.readInt();
                    for (int i = 0; i < entries; i++) {
                        String key = uis.readString();
                        String value = uis.readString();
                        udfMap.put(key, value);
                    }
                }
            }
        }
        return udfMap;
    }

    private void setUDF(
            Connection con,
            String udfType,
            String udfID,
            HashMap udfMap) throws Throwable {
        setUDF(con, udfType, udfID, null, udfMap);
    }

    /**
     * Serializes the map in the layout getUDF reads back: int version 0, int entry count, then
     * key/value string pairs. The bytes are Base64 encoded and stored in chunks of at most 4000
     * chars. The header is always written, so even an empty map produces data.
     */
    private void setUDF(Connection con, String udfType, String udfID, String symbol, HashMap udfMap)
            throws Throwable {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (UTFOutputStream uos = new UTFOutputStream(baos);) {
            // write version number
            uos.writeInt(0);
            // snapshot the map under its lock so the lock is held only briefly
            Map clonedMap;
            synchronized (udfMap) {
                clonedMap = (Map) udfMap.clone();
            }
            // write number of entries
            uos.writeInt(clonedMap.size());
            Iterator it = clonedMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                if (key != null) {
                    String value = (String) entry.getValue();
                    // A null value is stored as an empty string, so getUDF returns "" rather than
                    // null for it.
                    if (value == null) {
                        value = "";
                    }
                    uos.writeString(key);
                    uos.writeString(value);
                }
            }
        }
        byte[] data = baos.toByteArray();
        String base64Str = Base64.encode(data);
        data = null;

        // Chunking example: a 9000-char string is sent as chars 0-3999, 4000-7999 and 8000-8999.
        for (int i = 0; i < base64Str.length(); i += 4000) {
            String subStr = base64Str.substring(i,
                    Math.min(base64Str.length(), i + 4000));

            CallableStatement cs = null;
            try {
                // The first chunk goes through INSERT and every later chunk through APPEND. Chunks
                // must be sent in order, and the calls must share one connection so a failed
                // append rolls back the insert too.
                if (i == 0) {
                    cs = con.prepareCall("{ call UDF_PKG.INSERT_STRING_TO_UDF(?,?,?,?) }");
                } else {
                    cs = con.prepareCall("{ call UDF_PKG.APPEND_STRING_TO_UDF(?,?,?,?) }");
                }
                cs.setString(1, udfType);
                cs.setString(2, udfID);
                cs.setString(3, symbol);
                cs.setString(4, subStr);
                boolean result = cs.execute();
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }
    }

    /**
     * Same chunked Base64 layout as setUDF, keyed by subid, customer, account, strategy and
     * symbol. Unlike setUDF, the map is not snapshotted under a lock and values are written as
     * they are.
     */
    private void setPositionUDF(Connection con, String subid, String customer, String account,
            String strategy, String symbol, Map udfMap) throws Throwable {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (UTFOutputStream uos = new UTFOutputStream(baos);) {
            // write version number
            uos.writeInt(0);
            // write number of entries
            uos.writeInt(udfMap.size());

            Iterator it = udfMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();

                uos.writeString(key);
                uos.writeString(value);
            }
        }
        byte[] data = baos.toByteArray();
        String base64Str = Base64.encode(data);
        data = null;

        for (int i = 0; i < base64Str.length(); i += 4000) {
            String subStr = base64Str.substring(i,
                    Math.min(base64Str.length(), i + 4000));

            CallableStatement cs = null;
            try {
                if (i == 0) {
                    cs = con.prepareCall(
                            "{ call UDF_PKG.INSERT_STRING_TO_POSITION_UDF(?,?,?,?,?,?) }");
                } else {
                    cs = con.prepareCall(
                            "{ call UDF_PKG.APPEND_STRING_TO_POSITION_UDF(?,?,?,?,?,?) }");
                }
                cs.setString(1, subid);
                cs.setString(2, customer);
                cs.setString(3, account);
                cs.setString(4, strategy);
                cs.setString(5, symbol);
                cs.setString(6, subStr);
                boolean result = cs.execute();
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }
    }

    @Override
    public void initializeMessageSequenceNumberTable() throws DBEngineException {
        Log.notice(this.getClass().getName(), "initializeMessageSequenceNumberTable()",
                "initializing MessageSequenceNumberTable ");
        Connection con = null;
        Statement s = null;
        ResultSet r = null;
        try {
            // Read-only load, so the connection is requested with true. Nothing is committed.
            con = this.getConnection(true);
            s = con.createStatement();
            r = s.executeQuery("SELECT LOCAL_COMPID, REMOTE_COMPID, MSGSEQNUM "
                    + "FROM MESSAGE_SEQUENCE_NUMBER");
            MessageSequenceNumberTable messageSequenceNumberTable = MessageSequenceNumberTable.getInstance();

            while (r.next()) {
                String localCompID = r.getString(1);
                String remoteCompID = r.getString(2);
                long messageSequenceNumber = r.getLong(3);

                // Each row sets one local/remote pair in the shared table. Pairs not in the table
                // are left as they were, not cleared.
                messageSequenceNumberTable.setMessageSequenceNumber(localCompID, remoteCompID,
                        messageSequenceNumber);
            }
        } catch (Throwable t) {
            Log.logException(5, t);
            throw new DBEngineException(DBEngineError.initialize_messagesequencenumbertable_error,
                    t);
        } finally {
            // Releases the connection, statement and result set on both the success path and the
            // failure path.
            closeDBConnection(con, s, r);
        }
        Log.notice(this.getClass().getName(), "initializeMessageSequenceNumberTable()",
                "finished initializing MessageSequenceNumberTable ");
    }

    @Override
    public void archiveInboundTickets(String subid, List ticketids) throws DBEngineException {
        Statement stmt = null;
        CallableStatement cs = null;
        Connection con = null;
        try {
            con = this.getConnection(false);
            stmt = con.createStatement();
            // Before archiving, this deletes archive rows whose ticket has no MSGTYPE 'D' row in
            // INBOUND_MESSAGE_TBL. It runs in the same transaction as the archive batch.
            stmt.executeUpdate(
                    " delete from ARCHIVEINBOUNDTICKETTBL a  where not exists (select"
                    + " TICKETID from  INBOUND_MESSAGE_TBL b where b.TICKETID = a.TICKETID and"
                    + " MSGTYPE='D')");
            stmt.close();
            // One call per ticket id. An empty list still runs the delete and commits it.
            cs = con.prepareCall("{call saveInboundTicketToArchive(?,?)}");
            for (int k = 0; k < ticketids.size(); k++) {
                cs.setString(1, subid);
                cs.setString(2, (String) ticketids.get(k));
                cs.addBatch();
            }
            cs.executeBatch();
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.archive_inboundtickets_error, e);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    ;
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    ;
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "archiveInboundTickets", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ei) {
                    ;
                }
            }
        }
    }

    @Override
    public void saveBunchedMessage(boolean outbound, Message... messages) throws DBEngineException {
        // Outbound bunching returns after a log line, without touching the database.
        if (outbound) {
            Log.info(this.getClass().getName(), "saveBunchedMessage",
                    "Only messages related to inbound orders can be bunched in this version.");
            return;
        }

        Connection con = null;
        con = this.getConnection(false);
        CallableStatement cs = null;
        try {
            List<AppendMessageInfo> appendMessageInfoList = new ArrayList();
            cs = con.prepareCall("{call MESSAGE_PKG.SAVEBUNCHEDMESSAGE(?,?,?,?,?,?,?,?,?,?,?)}");
            for (Message message : messages) {
                // One non-TicketMessage aborts the whole call, and nothing from the batch is
                // committed.
                if (!(message instanceof TicketMessage)) {
                    throw new IllegalArgumentException("BunchedMessage can only be TicketMessage");
                }
                // execID stays "" for messages that are not Executions.
                String execID = "";
                String persistString = message.toPersistString();
                String remainingPersistString = "";
                // Persist strings longer than 32000 chars are split. For example, 70000 chars send
                // the first 32000 in the batch and keep the other 38000 as one tail, which
                // appendBunchedMessage writes later. The tail is not split again here.
                if (persistString.length() > 32000) {
                    remainingPersistString = persistString.substring(32000, persistString.length());
                    persistString = persistString.substring(0, 32000);
                }
                cs.setString(1, message.getMsgType());
                cs.setString(2, ((TicketMessage) message).TicketID);
                cs.setString(3, message.getClOrdID());
                if (message instanceof Execution) {
                    execID = ((Execution) message).getExecID();
                }
                cs.setString(4, execID);
                cs.setString(5, persistString);
                cs.setString(6, message.SendingTime);
                cs.setString(7, message.SenderCompID);
                cs.setString(8, message.SenderSubID);
                cs.setInt(9, message.getMsgRecordNumber());

                // The Transmit flag is stored as 1 or 0.
                if (((TicketMessage) message).Transmit) {
                    cs.setInt(10, 1);	// true
                } else {
                    cs.setInt(10, 0);	// false
                }
                cs.setString(11, message.getDestinationName());
                if (remainingPersistString.length() > 0) {
                    appendMessageInfoList.add(new AppendMessageInfo(message.getMsgType(), ((TicketMessage) message).TicketID, message.getClOrdID(), execID, remainingPersistString));
                }
                cs.addBatch();
            }
            cs.executeBatch();
            // Tails are appended only after the batch has executed, on the same connection, so
            // they commit or roll back together with the head rows.
            if (appendMessageInfoList.size() > 0) {
                this.appendBunchedMessage(con, appendMessageInfoList);
            }
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.save_bunchedmessage_error, e);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    ;
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    ;
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "saveBunchedMessage", e);
                }
            }
        }
    }

    @Override
    public void updateBunchedMessage(boolean outbound, Message... messages) throws DBEngineException {
        if (outbound) {
            Log.info(this.getClass().getName(), "updateBunchedMessage",
                    "Only messages related to inbound orders can be bunched in this version.");
            return;
        }

        Connection con = null;
        CallableStatement cs = null;

        try {
            con = this.getConnection(false);
            // Only type, ticket, ClOrdID, exec id and persist string are sent. Sending time,
            // sender fields, record number, transmit flag and destination are not passed here.
            cs = con.prepareCall("{call MESSAGE_PKG.UPDATEBUNCHEDMESSAGE(?,?,?,?,?)}");
            String persistString;
            String execID;
            List<AppendMessageInfo> appendMessageInfoList = new ArrayList();
            for (Message message : messages) {
                execID = "";
                persistString = message.toPersistString();
                String remainingPersistString = "";
                if (persistString.length() > 32000) {
                    remainingPersistString = persistString.substring(32000, persistString.length());
                    persistString = persistString.substring(0, 32000);
                }
                cs.setString(1, message.getMsgType());
                // The type check comes after parameter 1 is set, but the exception still aborts
                // the batch before anything executes.
                if (message instanceof TicketMessage) {
                    cs.setString(2, ((TicketMessage) message).getTicketID());
                } else {
                    throw new IllegalArgumentException("BunchedMessage can only be TicketMessage");
                }
                cs.setString(3, message.getClOrdID());
                if (message instanceof Execution) {
                    execID = ((Execution) message).getExecID();
                }
                cs.setString(4, execID);
                cs.setString(5, persistString);
                if (remainingPersistString.length() > 0) {
                    appendMessageInfoList.add(new AppendMessageInfo(message.getMsgType(), ((TicketMessage) message).TicketID, message.getClOrdID(), execID, remainingPersistString));
                }
                cs.addBatch();
            }
            cs.executeBatch();
            if (appendMessageInfoList.size() > 0) {
                this.appendBunchedMessage(con, appendMessageInfoList);
            }
            // The statement is closed before commit. Closing it again in finally has no effect
            // under JDBC.
            cs.close();
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.update_bunchedmessage_error, e);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    Log.logException(5, ei);
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    Log.logException(5, ei);
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "updateBunchedMessage", e);
                }
            }
        }
    }

    @Override
    public void deleteBunchedMessage(boolean outbound, String... ticketIDs) throws DBEngineException {
        if (outbound) {
            Log.info(this.getClass().getName(), "deleteBunchedMessage",
                    "Only messages related to inbound orders can be bunched in this version.");
            return;
        }

        Connection con = null;
        CallableStatement cs = null;
        try {
            con = this.getConnection(false);
            cs = con.prepareCall("{call MESSAGE_PKG.DELETEBUNCHEDMESSAGE(?)}");
            // One delete call per ticket id. Duplicate ids simply repeat the call, and an empty
            // list executes an empty batch and commits.
            for (String ticketID : ticketIDs) {
                cs.setString(1, ticketID);
                cs.addBatch();
            }
            cs.executeBatch();
            cs.close();
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.delete_bunchedmessage_error, e);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    Log.logException(5, ei);
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    Log.logException(5, ei);
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "deleteBunchedMessage", e);
                }
            }
        }
    }
}
