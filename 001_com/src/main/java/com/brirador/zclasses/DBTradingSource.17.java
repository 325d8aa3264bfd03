package com.brirador.zclasses;

import com.brirador.base.TickRuleTbl;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.utils.DBEngineEvent;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.DBEngineListener;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.exception.DBEngineError;
import com.aldavio.utils.db.connection.IDirectDBConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DBTradingSource implements IDBServerAdapter {
    private IDirectDBConnection directDBConnection;
    private FlatFileConnectionPool flatFileConnectionPool;

    @Override
    public Map<String, List<Message>> loadBunchedMessage(boolean outbound,
                                                         String... ticketIDs) throws DBEngineException {
        Log.notice(getClass().getName(), "loadBunchedMessage()", "loading BunchedMessage  outbound:" + outbound);
        if (outbound) {
            Log.info(getClass().getName(), "loadBunchedMessage", "Only messages related to inbound orders can be bunched in this version.");
            return new HashMap<String, List<Message>>();
        }
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        String fixMsg;
        Map<String, List<Message>> map = new HashMap<>();
        try {
            con = getConnection(true);
            stmt = con.createStatement();
            rs = stmt.executeQuery("select * from BUNCHED_MESSAGE_TBL order by ABS(RPKID)");
            while (rs.next()) {
                String ticketid = toString(rs.getString("TICKETID"));
                char msgType = toString(rs.getString("MSGTYPE")).charAt(0);
                fixMsg = toString(rs.getString("FIXMSG"));
                // long messages are stored in a clob when the plain column is empty
                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob("FIXMSG3"));
                } else {
                    String fixMsg2 = rs.getString("FIXMSG2");
                    if (fixMsg2 != null) {
                        fixMsg += fixMsg2;
                    }
                }
                rs.getInt("MSGSEQNO");
                String destName = rs.getString("DESTNAME");
                List msgList = map.get(ticketid);
                if (msgList == null) {
                    msgList = new LinkedList<Message>();
                    map.put(ticketid, msgList);
                }
                Message msg = null;
                switch (msgType) {
                    case 'D': {
                        msg = new ZOrder(fixMsg, "\u0001");
                        ((ZOrder) msg).setDestinationName(destName);
                        break;
                    }
                    case 'F': {
                        msg = new OrderCancel(fixMsg, "\u0001");
                        break;
                    }
                    case 'G': {
                        msg = new OrderReplace(fixMsg, "\u0001");
                        break;
                    }
                    case '8': {
                        msg = new Execution(fixMsg, "\u0001");
                        break;
                    }
                    case '9': {
                        msg = new CancelReject(fixMsg, "\u0001");
                        break;
                    }
                    case 'H': {
                        msg = new OrderStatus(fixMsg, "\u0001");
                        break;
                    }
                    case 'Q': {
                        msg = new DKTrade(fixMsg, "\u0001");
                        break;
                    }
                }
                if (msg == null) {
                    throw new Exception("Invalid Message type in the BunchedMessageTbl.");
                }
                if (msg instanceof TicketMessage) {
                    TicketMessage tm = (TicketMessage) msg;
                    tm.TicketID = ticketid;
                }
                msgList.add(msg);
            }
            con.commit();
        } catch (Exception e) {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ec) {
                    Log.logException(5, ec);
                }
            }
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.load_bunchedmessage_error, e, new Object[0]);
        } finally {
            closeDBConnection(con, stmt, rs);
        }
        Log.notice(getClass().getName(), "loadBunchedMessage()", "finished loading BunchedMessage ");
        return map;
    }

    @Override
    public Map<Integer, List<TickRuleTbl.TickSize>> loadTickSizeMap() {
        Log.notice(getClass().getName(), "loadTickSizeMap()", "loading TickSizeMap ");
        HashMap<Integer, List<TickRuleTbl.TickSize>> ticksizeMap = new HashMap<>();
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            con = getConnection(true);
            stmt = con.createStatement();
            String sql = "SELECT * FROM TICKRULE ORDER BY PRICE DESC";
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                Integer ticknum = new Integer(rs.getInt("ID"));
                double prx = rs.getDouble("PRICE");
                double size = rs.getDouble("TICKSIZE");
                TickRuleTbl.TickSize ticksize = new TickRuleTbl.TickSize(prx, size);
                List<TickRuleTbl.TickSize> ticksizeList = ticksizeMap.get(ticknum);
                if (ticksizeList == null) {
                    ticksizeList = new ArrayList<>();
                    ticksizeMap.put(ticknum, ticksizeList);
                }
                ticksizeList.add(ticksize);
            }
            Log.notice(getClass().getName(), "loadTickSizeMap()", "finished loading TickSizeMap ");
            return ticksizeMap;
        } catch (Throwable e) {
            Log.logException(8, "Error in loadTickSizeMap", e);
        } finally {
            closeDBConnection(con, stmt, rs);
        }
        Log.notice(getClass().getName(), "loadTickSizeMap()", "finished loading TickSizeMap ");
        return null;
    }

    @Override
    public void deleteUnsolicitedExecutions(Map clientid, Execution[] executions) throws DBEngineException {
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = getConnection(false);
            cs = con.prepareCall("{call MESSAGE_PKG.DELETEEXECUTIONS(?)}");
            for (Execution exec : executions) {
                cs.setString(1, exec.getTicketID());
                cs.addBatch();
            }
            cs.executeBatch();
            con.commit();
            con.close();
            cs = null;
            con = null;
        } catch (Exception ex) {
            Log.logException(5, ex);
            throw new DBEngineException(DBEngineError.delete_unsolicitedexecutions_error, ex, new Object[0]);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    @Override
    public List<Execution> getUnsolicitedExecutions() throws DBEngineException {
        Connection con = null;
        ResultSet rs = null;
        Statement st = null;
        Execution execution = null;
        List<Execution> executions = null;
        Log.notice(getClass().getName(), "getUnsolicitedExecutions()", "getting Unsolicited Executions ");
        StringBuffer sb = new StringBuffer("SELECT FIXMSG,OM.TICKETID,FIXMSG2,FIXMSG3 FROM OUTBOUND_MESSAGE_TBL OM ");
        sb.append("WHERE MSGTYPE = '8' AND  NOT EXISTS (SELECT TICKETID FROM OUTBOUND_TICKETTBL OT WHERE OM.TICKETID = OT.TICKETID )");

        String queryString = sb.toString();

        try {
            con = getConnection(true);
            st = con.createStatement();
            rs = st.executeQuery(queryString);
            executions = new ArrayList<Execution>();
            while (rs.next()) {

                String fixMsg = toString(rs.getString(1));

                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(4));
                } else {
                    String fixMsg2 = rs.getString(3);
                    if (fixMsg2 != null) {
                        fixMsg += fixMsg2;
                    }
                }
                String ticketid = toString(rs.getString(2));
                execution = new Execution(fixMsg, "\u0001");
                execution.TicketID = ticketid;
                execution.setDirection(2);
                executions.add(execution);
            }

        } catch (Exception ex) {
            Log.logException(5, ex);
            throw new DBEngineException(DBEngineError.get_unsolicitedexecutions_error, ex, new Object[0]);
        } finally {
            closeDBConnection(con, st, rs);
        }
        Log.notice(getClass().getName(), "getUnsolicitedExecutions()", "finished getting Unsolicited Executions ");
        return executions;
    }

    @Override
    public List<DKTrade> getDKTrades() throws DBEngineException {
        Connection con = null;
        ResultSet rs = null;
        Statement st = null;
        DKTrade dkTrade = null;
        List<DKTrade> dkTrades = null;
        Log.notice(getClass().getName(), "getDKTrades()", "getting DK Trades ");
        StringBuffer sb = new StringBuffer("SELECT FIXMSG,OM.TICKETID,FIXMSG2,FIXMSG3 FROM OUTBOUND_MESSAGE_TBL OM ");
        sb.append("WHERE MSGTYPE = 'Q' AND  NOT EXISTS (SELECT TICKETID FROM OUTBOUND_TICKETTBL OT WHERE OM.TICKETID = OT.TICKETID )");
        String queryString = sb.toString();
        try {
            con = getConnection(true);
            st = con.createStatement();
            rs = st.executeQuery(queryString);
            dkTrades = new ArrayList<DKTrade>();
            while (rs.next()) {
                String fixMsg = toString(rs.getString(1));
                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(4));
                } else {
                    String fixMsg2 = rs.getString(3);
                    if (fixMsg2 != null) {
                        fixMsg += fixMsg2;
                    }
                }
                String ticketid = toString(rs.getString(2));
                dkTrade = new DKTrade(fixMsg, "\u0001");
                dkTrade.TicketID = ticketid;
                dkTrade.setDirection(1);
                dkTrades.add(dkTrade);
            }
        } catch (Exception ex) {
            Log.logException(5, ex);
            throw new DBEngineException(DBEngineError.get_dktrade_error, ex, new Object[0]);
        } finally {
            closeDBConnection(con, st, rs);
        }
        Log.notice(getClass().getName(), "getDKTrades()", "finished getting DK Trades ");
        return dkTrades;
    }

    public static  String readClob(Clob clob) throws Exception {
        String str = null;
        int len = 0;
        byte[] buff = new byte[8000];
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new BufferedInputStream(clob.getAsciiStream());
            out = new ByteArrayOutputStream();
            while ((len = in.read(buff, 0, buff.length)) != -1) out.write(buff, 0, len);
            str = out.toString();
            out.flush();
        } catch (Exception te) {
            Log.notice("DBTradingSource", "readClob", te);
            throw te;
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
        }
        return str;
    }

    @Override
    public void resetConnection() throws Throwable {
        if (flatFileConnectionPool != null) flatFileConnectionPool.resetConnection();
    }

    private void appendOutboundMessage(Connection con, List<AppendMessageInfo> appendMessageInfoList) throws Exception {
        if (appendMessageInfoList != null) {
            for (AppendMessageInfo appendMessageInfo : appendMessageInfoList) {
                appendOutboundMessage(con, appendMessageInfo.getMsgtype(), appendMessageInfo.getTicketid(), appendMessageInfo.getClordid(), appendMessageInfo.getExecid(), appendMessageInfo.getMessage());
            }
        }
    }

    private void appendOutboundMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call MESSAGE_PKG.appendoutboundmessage(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    private void appendInboundMessage(Connection con, List<AppendMessageInfo> appendMessageInfoList) throws Exception {
        if (appendMessageInfoList != null) {
            for (AppendMessageInfo appendMessageInfo : appendMessageInfoList) {
                appendInboundMessage(con, appendMessageInfo.getMsgtype(), appendMessageInfo.getTicketid(), appendMessageInfo.getClordid(), appendMessageInfo.getExecid(), appendMessageInfo.getMessage());
            }
        }
    }

    private void appendInboundMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call MESSAGE_PKG.appendinboundmessage(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    private void appendBunchedMessage(Connection con, List<AppendMessageInfo> appendMessageInfoList) throws Exception {
        if (appendMessageInfoList != null) {
            for (AppendMessageInfo appendMessageInfo : appendMessageInfoList) {
                appendBunchedMessage(con, appendMessageInfo.getMsgtype(), appendMessageInfo.getTicketid(), appendMessageInfo.getClordid(), appendMessageInfo.getExecid(), appendMessageInfo.getMessage());
            }
        }
    }

    private void appendBunchedMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call MESSAGE_PKG.appendbunchedmessage(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    private void appendInboundTicketSummaryMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call appendInboundTicketSummary(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    private void appendOutboundTicketSummaryMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call appendOutboundTicketSummary(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    // Sends the message in chunks of at most 32000 characters, one call per chunk.
    private void appendMessage(String statementString, Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        while (true) {
            String msgToProcess;

            if (message.length() > 32000) {
                msgToProcess = message.substring(0, 32000);
                message = message.substring(32000, message.length());
            } else {
                msgToProcess = message;
                message = "";
            }
            CallableStatement cs = null;
            try {
                cs = con.prepareCall(statementString);
                cs.setString(1, msgtype);
                cs.setString(2, ticketid);
                cs.setString(3, clordid);
                cs.setString(4, execid);
                cs.setString(5, msgToProcess);
                cs.execute();
            } catch (Exception e) {
                throw e;

            } finally {
                try {
                    if (cs != null) cs.close();
                } catch (Exception e) {
                }
            }
            if (message.length() <= 0) break;
        }
    }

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

    private class DBTradingSourceDBEngineListener implements DBEngineListener {
        /*
         * @see com.brirador.utils.DBEngineListener#exceptionThrown(com.brirador.utils. DBEngineEvent)
         */
        @Override
        public void exceptionThrown(DBEngineEvent e) {
        }

        /*
         * @see com.brirador.utils.DBEngineListener#onDBEngineStatusEvent(com.brirador.neuron.
         * client.StatusInfo)
         */
        @Override
        public void onDBEngineStatusEvent(StatusInfo statusInfo) {
            if (statusInfo.getStatus() == 0) {
                Log.notice(getClass().getName(), "onDBEngineStatusEvent", "DB status : down");
            } else if (statusInfo.getStatus() == 2) {
                Log.notice(getClass().getName(), "onDBEngineStatusEvent", "DB status : Up");
                try {
                    directDBConnection.resetIfConnectionLost();
                } catch (Exception sqle) {
                    Log.error(getClass().getName(), "onDBEngineStatusEvent", "SQL Exception while reconnecting to DB", sqle);
                }
            }
        }
    }
}
