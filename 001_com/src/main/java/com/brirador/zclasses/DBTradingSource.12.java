package com.brirador.zclasses;
import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBTradingSource implements IDBServerAdapter {

    /**
     * Collects the text of every failure caught in saveOrderStatus. Nothing shown here clears it.
     */
    private StringBuffer status = new StringBuffer();

    // Overflow of a persist string longer than 32000 characters, queued for append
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
    
    // save messages into the DB 
    private boolean saveExecution(String direction, Execution exec)
            throws DBEngineException {
        boolean rv = true;
        Connection con = getConnection(false);
        CallableStatement cs = null;
        try {
            String persistString =  exec.toPersistString();
            String remainingPersistString="";
            
            // Splits the persist text so the save call never receives more than 32000 characters.
            // For example, a 45000-character string sends characters 0 to 31999 as parameter 5 and
            // appends the remaining 13000 afterwards. A string of exactly 32000 is not split.
            if(persistString.length()>32000)
            {
                remainingPersistString = persistString.substring(32000, persistString.length());
                persistString = persistString.substring(0,32000);
            }
            // Only the exact string "OUT" takes the outbound path. Any other value, including
            // lower case, is saved as inbound. A null direction throws, and the exception is
            // wrapped as a save error.
            if (direction.equals("OUT")) {
                 cs = con.prepareCall("{call saveOutboundExecution(?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "8");
                cs.setString(2, exec.TicketID);
                cs.setString(3, exec.getClOrdID());
                cs.setString(4, exec.ExecID);
                cs.setString(5, persistString);

                cs.setString(6, exec.SendingTime);
                cs.setString(7, exec.SenderCompID);
                cs.setString(8, exec.SenderSubID);
                cs.setInt(9,exec.getMsgRecordNumber());
                // The Transmit flag is passed as 1 or 0.
                if (exec.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                // Must run after the parameters are set and before execute, so the writer sees the
                // ticket during this call.
                setTicketToTextWriter(exec, cs);
                cs.execute();
            } else {
                // The inbound call takes two extra parameters. Parameters 7 and 8 carry the target
                // ids here, and 11 and 12 repeat TargetCompID and SenderCompID.
                cs = con.prepareCall("{call saveInboundExecution(?,?,?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "8");
                cs.setString(2, exec.getTicketID());
                cs.setString(3, exec.getClOrdID());
                cs.setString(4, exec.ExecID);
                cs.setString(5, persistString);
                cs.setString(6, exec.SendingTime);
                cs.setString(7, exec.TargetCompID);
                cs.setString(8, exec.TargetSubID);

                cs.setInt(9,exec.getMsgRecordNumber());
                if (exec.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.setString(11, exec.TargetCompID);
                cs.setString(12, exec.SenderCompID);
                setTicketToTextWriter(exec, cs);
                cs.execute();
            }
            
            // The overflow is appended on the same connection and before the commit, so the saved
            // row and its tail are committed or rolled back together.
            if(remainingPersistString.length()>0)
            {
                if(direction.equals("OUT"))
                {
                    appendOutboundMessage(con, "8", exec.getTicketID(), exec.getClOrdID(), exec.ExecID, remainingPersistString);
                }
                else
                {
                    appendInboundMessage(con, "8", exec.getTicketID(), exec.getClOrdID(), exec.ExecID, remainingPersistString);
                }
            }
            
            con.commit();
           
            // Clearing con marks the commit as done, so the finally block does not roll back or
            // close this connection a second time.
            con.close(); con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            rv = false;
            throw new DBEngineException(DBEngineError.save_execution_error, e, new Object[] {exec.getExecID()});
        } finally {
            // con is still set only when the commit was not reached, so any partial save or append
            // is rolled back here.
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }

            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                    Log.error(getClass().getName(), "saveExecution", ex);
                }
            }
        }
        return rv;
    }
    
    /**
     * Attaches the execution's ticket to the statement's text writer before execute. The inbound
     * ticket store is searched first, then the general store. If neither holds the ticket id, the
     * statement is left unchanged.
     */
    private void setTicketToTextWriter(Execution exec, CallableStatement cs) {
        Ticket ticket = ZConnection.getInboundTicketStore().get(exec.TicketID);
        if (ticket == null) {
            ticket = ZConnection.getTicketStore().get(exec.TicketID);
        }
        if (ticket != null) {
            // The statement is cast to TextStatement, so the connection must hand out statements
            // of that type. Otherwise the ClassCastException is caught by the caller and surfaces
            // as a save_execution_error.
            ITextWriter textWriter = ((TextStatement) cs).getTextWriter();
            textWriter.setTicket(ticket);   //sets Ticket to Textwriter.
        }
    }
    
      private boolean saveOrderCancel(String direction, OrderCancel orderc)
            throws DBEngineException {
        boolean rv = true;
        Connection con = null;
        CallableStatement cs = null;
        try {
            String persistString = orderc.toPersistString();          
            String remainingPersistString="";
            if(persistString.length()>32000)
            {
                remainingPersistString = persistString.substring(32000, persistString.length());
                persistString = persistString.substring(0,32000);
            }
            // The connection is opened only after the persist text is built, so a failure in
            // toPersistString never opens one.
            con = getConnection(false);
            if (direction.equals("OUT")) {
                cs = con.prepareCall("{call saveOutboundOrderCancel(?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "F");
                cs.setString(2, orderc.TicketID);
                cs.setString(3, orderc.getClOrdID());
                // Non-execution messages pass an empty string where executions pass ExecID.
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderc.SendingTime);
                cs.setString(7, orderc.SenderCompID);
                cs.setString(8, orderc.SenderSubID);                
                cs.setInt(9,orderc.getMsgRecordNumber());
                if (orderc.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.execute();
            } else {
                cs = con.prepareCall("{call saveInboundOrderCancel(?,?,?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "F");
                cs.setString(2, orderc.TicketID);
                cs.setString(3, orderc.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderc.SendingTime);
                cs.setString(7, orderc.TargetCompID);
                cs.setString(8, orderc.TargetSubID);
                cs.setInt(9,orderc.getMsgRecordNumber());                
                if (orderc.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.setString(11, orderc.TargetCompID);
                cs.setString(12, orderc.SenderCompID);                
                cs.execute();
            }
            
            if(remainingPersistString.length()>0)
            {
                if(direction.equals("OUT"))
                {
                    // The append receives the same empty exec id as the save call, so both refer
                    // to the same message.
                    appendOutboundMessage(con, "F", orderc.getTicketID(), orderc.getClOrdID(), "", remainingPersistString);
                }
                else
                {
                    appendInboundMessage(con, "F", orderc.getTicketID(), orderc.getClOrdID(), "", remainingPersistString);
                }
            }
            con.commit();
            con.close(); con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            rv = false;
            throw new DBEngineException(DBEngineError.save_ordercancel_error, e, new Object[] {orderc.getClOrdID()});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }

            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                    Log.error(getClass().getName(), "saveorderCancel", ex);
                }
            }
        }
        return rv;
    }
    
     private boolean[] saveOrderCancels(Message[] cancels, boolean isCached)
            throws DBEngineException {
        boolean[] rv = null;
        Connection con = getConnection(false);
        // One outbound statement is reused for every message in the batch, and try-with-resources
        // closes it. Every message is saved through saveOutboundOrderCancel, whatever its
        // direction.
        try (CallableStatement cs = con.prepareCall("{call saveOutboundOrderCancel(?,?,?,?,?,?,?,?,?,?)}")) {
            OrderCancel cancelMessage;
            String persistString;
            String remainingPersistString;
            
            List<AppendMessageInfo> appendMessageInfoList = new ArrayList<AppendMessageInfo>();

            // With an empty array nothing is batched and the existence check never runs. Every
            // element must be an OrderCancel, or the cast fails and the whole call is wrapped as a
            // save_ordercancel_error.
            for (int i = 0; i < cancels.length; i++) {
                cancelMessage = (OrderCancel) cancels[i];
                // Only the first message is checked, and only when isCached is set. If it is
                // already stored, the whole batch is skipped. Later messages are never checked on
                // their own.
                if (i == 0 && isCached) {
                    boolean isPresent = isMessagePresent(cancelMessage.getClOrdID(), (short) 3);
                    if (isPresent) {
                        // Returning here leaves con non-null, so the finally block rolls back and
                        // closes the connection. The caller gets null, not an array, and none of
                        // the batch is saved.
                        return rv;
                    }
                }
                persistString = cancelMessage.toPersistString();
                
                remainingPersistString="";
                if(persistString.length()>32000)
                {
                    remainingPersistString = persistString.substring(32000, persistString.length());
                    persistString = persistString.substring(0,32000);
                }
                
                cs.setString(1, "F");
                cs.setString(2, cancelMessage.TicketID);
                cs.setString(3, cancelMessage.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, cancelMessage.SendingTime);
                cs.setString(7, cancelMessage.SenderCompID);
                cs.setString(8, cancelMessage.SenderSubID);
                cs.setInt(9,cancelMessage.getMsgRecordNumber());
                if (cancelMessage.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                
                if(remainingPersistString.length()>0)
                {
                    // The overflow is queued, not appended at once, so it is written only after
                    // executeBatch has run the save calls whose text it continues.
                    appendMessageInfoList.add(new AppendMessageInfo("F", cancelMessage.TicketID, cancelMessage.getClOrdID(),"",remainingPersistString));
                }
                
                cs.addBatch();
            }
            
            // A row counts as saved only when its update count is exactly 1. A driver that reports
            // Statement.SUCCESS_NO_INFO (-2) or 0 for an entry yields false for that message, and
            // the array has one entry per batched message, in input order.
            int[] result = cs.executeBatch();
            rv = new boolean[result.length];
            for (int i = 0; i < result.length; i++) {
                rv[i] = (result[i] == 1);
            }
            
            // The queued overflow is appended on the same connection before the commit. If
            // appending fails, the rollback in finally also undoes the batched rows.
            if(appendMessageInfoList.size()>0)
            {
                appendOutboundMessage(con, appendMessageInfoList);
            }
            
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.save_ordercancel_error, e, new Object[] {});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }
        }
        return rv;
    }
     
     private boolean saveOrderReplace(String direction, OrderReplace orderR)
            throws DBEngineException {
        boolean rv = true;
        Connection con = getConnection(false);
        CallableStatement cs = null;
        try {
            String persistString = orderR.toPersistString();
            
            String remainingPersistString="";
            if(persistString.length()>32000)
            {
                remainingPersistString = persistString.substring(32000, persistString.length());
                persistString = persistString.substring(0,32000);
            }
            
            if (direction.equals("OUT")) {
                cs = con.prepareCall("{call saveOutboundOrderReplace(?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "G");
                cs.setString(2, orderR.TicketID);
                cs.setString(3, orderR.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderR.SendingTime);
                cs.setString(7, orderR.SenderCompID);
                cs.setString(8, orderR.SenderSubID);                
                cs.setInt(9,orderR.getMsgRecordNumber());
                if (orderR.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.execute();
            } else {
                cs = con.prepareCall("{call saveInboundOrderReplace(?,?,?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "G");
                cs.setString(2, orderR.TicketID);
                cs.setString(3, orderR.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderR.SendingTime);
                cs.setString(7, orderR.TargetCompID);
                cs.setString(8, orderR.TargetSubID);                
                cs.setInt(9,orderR.getMsgRecordNumber());
                if (orderR.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.setString(11, orderR.TargetCompID);
                cs.setString(12, orderR.SenderCompID);                
                cs.execute();
            }
            
            if(remainingPersistString.length()>0)
            {
                if(direction.equals("OUT"))
                {
                    appendOutboundMessage(con, "G", orderR.getTicketID(), orderR.getClOrdID(), "", remainingPersistString);
                }
                else
                {
                    appendInboundMessage(con, "G", orderR.getTicketID(), orderR.getClOrdID(), "", remainingPersistString);
                }
            }
            
            con.commit();
            con.close(); con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            rv = false;
            throw new DBEngineException(DBEngineError.save_orderreplace_error, e, new Object[] {orderR.getClOrdID()});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }

            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                    Log.error(getClass().getName(), "saveOrderReplace", ex);
                }
            }
        }
        return rv;
    }
     
     private boolean[] saveOrderReplaces(Message[] replaces, boolean isCached)
            throws DBEngineException {
        boolean[] rv = null;
        Connection con = getConnection(false);
        // Same pattern as saveOrderCancels: one reused outbound statement, closed by
        // try-with-resources.
        try (CallableStatement cs = con.prepareCall("{call saveOutboundOrderReplace(?,?,?,?,?,?,?,?,?,?)}")) {
            OrderReplace replaceMessage;
            String persistString;
            String remainingPersistString;
            
            List<AppendMessageInfo> appendMessageInfoList = new ArrayList<AppendMessageInfo>();
            
            for (int i = 0; i < replaces.length; i++) {
                replaceMessage = (OrderReplace) replaces[i];
                // Only the first message is checked, and only when isCached is set. A hit returns
                // null and rolls back through finally without saving any message.
                if (i == 0 && isCached) {
                    boolean isPresent = isMessagePresent(replaceMessage.getClOrdID(), (short) 7);
                    if (isPresent) {
                        return rv;
                    }
                }
                persistString = replaceMessage.toPersistString();               
                remainingPersistString="";
                
                if(persistString.length()>32000)
                {
                    remainingPersistString = persistString.substring(32000, persistString.length());
                    persistString = persistString.substring(0,32000);
                }
                
                cs.setString(1, "G");
                cs.setString(2, replaceMessage.TicketID);
                cs.setString(3, replaceMessage.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, replaceMessage.SendingTime);
                cs.setString(7, replaceMessage.SenderCompID);
                cs.setString(8, replaceMessage.SenderSubID);
                cs.setInt(9,replaceMessage.getMsgRecordNumber());
                if (replaceMessage.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                
                if(remainingPersistString.length()>0)
                {
                    appendMessageInfoList.add(new AppendMessageInfo("G", replaceMessage.TicketID, replaceMessage.getClOrdID(),"",remainingPersistString));
                }
                
                cs.addBatch();
            }
            int[] result = cs.executeBatch();
            rv = new boolean[result.length];
            // True only for an update count of exactly 1, one entry per batched message in input
            // order.
            for (int i = 0; i < result.length; i++) {
                rv[i] = (result[i] == 1);
            }
            
            // Appended before the commit, so a failure here also rolls back the batched replaces.
            if(appendMessageInfoList.size()>0)
            {
                appendOutboundMessage(con, appendMessageInfoList);
            }
            
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.save_orderreplace_error, e, new Object[] {});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }
        }
        return rv;

    }
     
     
      private boolean saveOrderStatus(String direction, OrderStatus orders)
            throws DBEngineException {
        boolean rv = true;
        Connection con = null;
        CallableStatement cs = null;
        try {
            String persistString = orders.toPersistString();           
            String remainingPersistString="";
            if(persistString.length()>32000)
            {
                remainingPersistString = persistString.substring(32000, persistString.length());
                persistString = persistString.substring(0,32000);
            }
            con = getConnection(false);
            if (direction.equals("OUT")) {
                cs = con.prepareCall("{call saveOutboundOrderStatus(?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "H");
                cs.setString(2, orders.TicketID);
                cs.setString(3, orders.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orders.SendingTime);
                cs.setString(7, orders.SenderCompID);
                cs.setString(8, orders.SenderSubID); 
                cs.setInt(9,orders.getMsgRecordNumber());
                if (orders.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.execute();
            } else {
                cs = con.prepareCall("{call saveInboundOrderStatus(?,?,?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "H");
                cs.setString(2, orders.TicketID);
                cs.setString(3, orders.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orders.SendingTime);
                cs.setString(7, orders.TargetCompID);
                cs.setString(8, orders.TargetSubID); 
                cs.setInt(9,orders.getMsgRecordNumber());
                if (orders.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.setString(11, orders.TargetCompID);
                cs.setString(12, orders.SenderCompID);                
                cs.execute();
            }
            
            if(remainingPersistString.length()>0)
            {
                if(direction.equals("OUT"))
                {
                    appendOutboundMessage(con, "H", orders.getTicketID(), orders.getClOrdID(), "", remainingPersistString);
                }
                else
                {
                    appendInboundMessage(con, "H", orders.getTicketID(), orders.getClOrdID(), "", remainingPersistString);
                }
            }
            
            con.commit();
            con.close(); con = null;
        } catch (Throwable e) {
            status.append(e.toString());
            Log.logException(5, e);
            rv = false;
            throw new DBEngineException(DBEngineError.save_orderstatus_error, e, new Object[] {orders.getClOrdID()});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }

            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                    Log.error(getClass().getName(), "saveOrderStatus", ex);
                }
            }
        }
        return rv;
    }

    
    /**
     * Delegates with empty strings for the two trailing arguments.
     */
    private boolean saveMessageToDB(String direction, Message msg, String msgType) throws DBEngineException {
        return saveMessageToDB(direction, msg, msgType, "", "");
    }
}
