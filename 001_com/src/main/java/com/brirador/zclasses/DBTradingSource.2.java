package com.brirador.zclasses;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.message.AllocationAck;
import com.brirador.message.CancelReject;
import com.brirador.message.CustomMessage;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DBTradingSource implements IDBServerAdapter {
    
    /**
     * Holds the row keys of a message whose persist string was longer than 32000 characters,
     * together with the characters beyond that point that still have to be appended.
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
     * Delete messages from the database
     * 
     * @param msgType Type of message - See message types
     * @param clOrdIDs ClOrdIDs of the messages to delete
     * @param outbound True if outbound messages, otherwise inbound
     */
    public boolean deleteFixMessage(String msgType, String[] clOrdIDs, boolean outbound) throws DBEngineException {
        boolean rv = true;
        Connection con = null;
        CallableStatement cs = null;
        
        try {
            con = getConnection(false);

            if(outbound) {
                cs = con.prepareCall("{call MESSAGE_PKG.DELETEOUTBOUNDMESSAGE(?,?)}");
            } else {
                cs = con.prepareCall("{call MESSAGE_PKG.DELETEINBOUNDMESSAGE(?,?)}");
            }
            
            // All ClOrdIDs share one batch and one commit. An empty array runs an empty batch. Any
            // failure, including a null array, is logged and reported as false instead of thrown.
            for(int i = 0, j = clOrdIDs.length; i < j; i++) {
                cs.setString(1, msgType);
                cs.setString(2, clOrdIDs[i]);
                cs.addBatch();
            }
            
            cs.executeBatch();
            con.commit();
        } catch (Exception e) {
            Log.logException(5, e);
            rv = false;
        } finally {
            try {
                if(con != null) {
                    con.close();
                    con = null;
                }
            } catch (SQLException e) {}

            try {
                if(cs != null) {
                    cs.close();
                    cs = null;
                }
            } catch (SQLException e1) {
                Log.error(getClass().getName(), "archiveBasket", e1);
            }
        }

        return rv;
    }
    
    /**
     * Save a message to the database
     * 
     * @param sellside True if message is from sell-side, false is from buy-side
     * @param msg Message to save
     * @param MsgType Type of message - See Message class for message types
     * 
     * @return Returns true if message was successfully saved, false otherwise
     */
    public boolean saveMessage(boolean sellside, Message msg, short MsgType) throws DBEngineException {
        String direction = getDirection(sellside, MsgType);
        
        return saveMessage(direction, msg, MsgType);
    }

    private boolean saveMessage(String direction, Message msg, short MsgType) throws DBEngineException {
        boolean rv = false;
        
        // A MsgType with no case returns false and saves nothing. Each cast assumes msg matches
        // its type code, so a mismatch throws ClassCastException.
        switch (MsgType) {
        case 1:
            rv = saveZOrder(direction, (ZOrder)msg);
            break;
        case 2:
            rv = saveExecution(direction, (Execution)msg);
            break;
        case 3:
            rv = saveOrderCancel(direction, (OrderCancel)msg);
            break;
        case 4:
            rv = saveOrderStatus(direction, (OrderStatus)msg);
            break;
        case 5:
            // IOIs have no dedicated save method and go through the generic ticket-message path
            // with these fixed type arguments.
            rv = saveTicketMessage(direction, (IOI)msg, "IOI", "6");
            break;
        case 6:
            rv = saveCancelReject(direction, (CancelReject)msg);
            break;
        case 7:
            rv = saveOrderReplace(direction, (OrderReplace)msg);
            break;
        case 10:
            rv = saveAllocation(direction, (Allocation)msg);
            break;
        case 22:
            rv = saveDKTrade(direction, (DKTrade)msg);
            break;
        case 25:
            // Custom messages are written by the generic message save with type "U".
            rv = saveMessageToDB(direction, (CustomMessage)msg, "U");
            break;
        case 26:
            rv = saveAllocationAck(direction, (AllocationAck)msg);
            break;
        case 27:
            rv = saveSettlementInstructions(direction, (SettlementInstructions)msg);
            break;
        }
        
        return rv;
    }

    /* (non-Javadoc)
     * @see com.brirador.utils.IDBServerAdapter#updateMessage(java.util.Map)
     */
    public void updateMessage(Map<Message, Integer> msgDirMap) throws DBEngineException {
        boolean successful = true;
        Connection con = null;
        CallableStatement outCs = null;
        CallableStatement inCs = null;
        CallableStatement cs = null;
        List<AppendMessageInfo> outboundAppendMessageInfoList = new ArrayList<AppendMessageInfo>();
        List<AppendMessageInfo> inboundAppendMessageInfoList = new ArrayList<AppendMessageInfo>();
        
        try {
            con = getConnection(false);

            for(Map.Entry<Message, Integer> entry : msgDirMap.entrySet()) {
                Message message = entry.getKey();
                int direction = entry.getValue();

                String execID = "";
                String persistString = message.toPersistString();
                String remainingPersistString = "";
                // messages longer than 32000 characters are stored in parts
                if(persistString.length() > 32000) {
                    remainingPersistString = persistString.substring(32000, persistString.length());
                    persistString = persistString.substring(0, 32000);
                }
                
                if(message instanceof TicketMessage) {
                    // Direction 1 selects the outbound procedure; any other value is treated as
                    // inbound. Each statement is prepared on first use and then reused for every
                    // later entry in that direction.
                    if(direction == 1) {
                        if(outCs == null) {
                            outCs = con.prepareCall("{call MESSAGE_PKG.UPDATEOUTBOUNDMESSAGE(?,?,?,?,?)}");
                        }
                        
                        cs = outCs;
                    } else {
                        if(inCs == null) {
                            inCs = con.prepareCall("{call MESSAGE_PKG.UPDATEINBOUNDMESSAGE(?,?,?,?,?)}");
                        }
                        
                        cs = inCs;
                    }
                    
                    cs.setString(1, message.getMsgType());
                    cs.setString(2, ((TicketMessage)message).getTicketID());
                    cs.setString(3, message.getClOrdID());
                    // Only executions carry an ExecID; every other message binds an empty string,
                    // and that same value goes into its append entry.
                    if(message instanceof Execution) {
                        execID = ((Execution)message).getExecID();
                        cs.setString(4, execID);
                    } else {
                        cs.setString(4, "");
                    }
                    cs.setString(5, persistString);
                    
                    // Only split messages get an append entry, keyed by the same type, ticket,
                    // ClOrdID and ExecID that locate the row just updated.
                    if(remainingPersistString.length() > 0) {
                        if(direction == 1) {
                            outboundAppendMessageInfoList.add(new AppendMessageInfo(message.getMsgType(), ((TicketMessage)message).getTicketID(), 
                                    message.getClOrdID(), execID, remainingPersistString));
                        } else {
                            inboundAppendMessageInfoList.add(new AppendMessageInfo(message.getMsgType(), ((TicketMessage)message).getTicketID(), 
                                    message.getClOrdID(), execID, remainingPersistString));
                        }
                    }
                    
                    cs.addBatch();
                } else {
                    // One non-TicketMessage entry aborts the whole map: the exception is wrapped,
                    // the connection is rolled back, and no earlier entry in the map is saved.
                    throw new IllegalArgumentException("message needs to be type TicketMessage");
                }
            }
            
            if(outCs != null) {
                outCs.executeBatch();
                outCs.close();
            }
            
            if(inCs != null) {
                inCs.executeBatch();
                inCs.close();
            }
            
            // The appends run after both update batches, on the same connection and before the
            // single commit, so each tail is added to a row the update has already written.
            if(outboundAppendMessageInfoList.size() > 0) {
                appendOutboundMessage(con, outboundAppendMessageInfoList);
            }
            
            if(inboundAppendMessageInfoList.size() > 0) {
                appendInboundMessage(con, inboundAppendMessageInfoList);
            }
            
            // The connection is set to null only after a successful commit, so the finally block
            // rolls back only when something failed.
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(5, e);
            successful = false;
            throw new DBEngineException(DBEngineError.update_message_error, e);
        } finally {
            if(con != null) {
                try {con.rollback();} catch (SQLException ec) { Log.logException(5, ec); }
                try {con.close();} catch (SQLException ec) { Log.logException(5, ec); }
            }
            
            if(cs != null) {
                try {cs.close();} catch (SQLException e) {Log.error(getClass().getName(), "updateMessage", e);}
            }
            
            if(inCs != null) {
                try {inCs.close();} catch (SQLException e) {Log.error(getClass().getName(), "updateMessage", e);}
            }
            
            if(outCs != null) {
                try {outCs.close();} catch (SQLException e) {Log.error(getClass().getName(), "updateMessage", e);}
            }
        }
    }
    
    /**
     * Save a basket to the database. Index baskets are saved separately.
     * 
     * @param b Basket object to save
     * 
     * @throws DBEngineException Thrown if there was a database error
     */
    public synchronized void saveBasket(Basket b) throws DBEngineException {
        try {
            // Basket type "2" is saved only by saveIndexBasket, and none of the code below runs
            // for it.
            if(b.getBasketType().equals("2")) {
                saveIndexBasket(b);
                return;
            }
        } catch(DBEngineException e) {
            throw e;
        }
        
        Connection con = null;
        CallableStatement cs = null;
        
        try {
            con = getConnection(false);
            // The procedure takes 47 parameters, 25 in the first literal and 22 in the second. The
            // setter indices below must stay in the procedure's parameter order.
            cs = con.prepareCall("{call saveBasket(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                    ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}"
            );
            
            // basket fields
            cs.setString(1, b.getID());
            cs.setString(2, b.getUserID());
            cs.setString(3, b.getSide());
            cs.setString(4, b.getCompID());
            cs.setString(5, b.getSubID());
            cs.setString(6, b.getCustomerName());
            cs.setString(7, b.getStrategy());
            cs.setString(8, b.getAccountNO());
            cs.setString(9, b.getRelatedIndex());
            cs.setString(10, b.getDateLoaded());
            cs.setString(11, b.getTimeLoaded());
            cs.setString(12, b.getBasketType());
            cs.setInt(13, b.getDecimals());
            cs.setString(14, b.getCommision());
            cs.setString(15, b.getCommisionType());
            cs.setString(16, b.getBillingType());
            cs.setString(17, b.getProgramTradCode());
            cs.setString(18, b.getIndexLevelCal());
            cs.setInt(19, b.isUnsolicited() ? 1 : 0);
            cs.setInt(20, b.isAgency() ? 1 : 0);
            cs.setString(21, b.getTaxId());
            cs.setLong(22, b.getCashLimit());
            cs.setString(23, b.getClientShortName());
            cs.setString(24, b.getClientDescription());
            cs.setInt(25, b.getSettleDays());
            cs.setString(26, b.getBrassShortName());
            cs.setString(27, b.getAccountShortName());
            cs.setString(28, b.getAccountDescription());
            cs.setString(29, b.getClearingAccount());
            cs.setInt(30, b.getOasys());
            cs.setInt(31, b.getGlobalOasys());
            cs.setString(32, b.getOasysShortName());
            cs.setString(33, b.getAlertID());
            cs.setString(34, b.getAlertAccessCode());
            
            cs.setInt(35, b.getSecFees());
            cs.setString(36, b.getListedCommValue());
            cs.setInt(37, b.getListedCommType());
            cs.setInt(38, b.getListedCommType2());
            cs.setString(39, b.getAgencyCommValue());
            cs.setInt(40, b.getAgencyCommType());
            cs.setInt(41, b.getAgencyCommType2());
            cs.setString(42, b.getMMCommValue());
            cs.setInt(43, b.getMMCommType());
            cs.setInt(44, b.getMMCommType2());
            cs.setString(45, b.getEquityMarketAction());
            cs.setInt(46, b.getAlgorithmType());
            cs.setInt(47, b.getActionHeld() ? 1 : 0);
            
            cs.execute();
            
            cs.close();
            
            // basket user data fields
            setUDF(con, "BASKET", b.getID(), b.getAllUDFs());
            
            // symbol status info
            saveBasketSymbolStatus((BasketSymbolStatus[]) b.getStatusSymbols().toArray(new BasketSymbolStatus[0]), con);
            
            // Algorithm data is written only for a nonzero algorithm type, and it joins the same
            // transaction as the basket row, its UDFs and its symbol statuses.
            if(b.getAlgorithmType() != 0) {
                saveAlgorithmData(b, con);
            }

            // commit
            con.commit();
            // Nulling the connection after commit keeps the finally block from rolling back work
            // that has already been committed.
            con.close();
            con = null;
        } catch (Throwable t) {
            Log.logException(5, t);
            throw new DBEngineException(DBEngineError.save_basket_error, t);
        } finally {
            if (con != null) {
                try {con.rollback();} catch (SQLException ec) {}
                try {con.close();} catch (SQLException ec) {}
            }
            
            if(cs != null) {
                try {cs.close();} catch (SQLException ec) {Log.error(getClass().getName(), "saveBasket", ec);}
            }
        }
    }
    // end saveBasket
    
    private Ticket[] getInboundPaperTickets(Ticket[] tickets) {
        // Returns an empty array unless inbound-ticket creation on basket load is enabled. When it
        // is, only tickets whose order SenderCompID is "PAPER" are kept.
        ArrayList list = new ArrayList(); 
        if(PropertyFile.getInstance().createInboundTicketOnBasketLoad()) {
            for(int i = 0, j = tickets.length; i < j; i++) {
                if(tickets[i].getOrder().SenderCompID.equals("PAPER")) {
                    list.add(tickets[i]);
                }
            }
        }
        
        return (Ticket[]) list.toArray(new Ticket[0]);
    }
    
    public void endOfDayDBCleanUp(String localCompID, String remoteCompID) throws DBEngineException{
        try {
            try (Connection con = getConnection(false)) {
                try (CallableStatement cs = con.prepareCall("{call nullifyMessageSeqNo(?)}")) {
                    
                    // The same statement runs twice, first with an empty CompID and then with the
                    // remote CompID.
                    cs.setString(1, "");//empty CompID
                    cs.execute();

                    cs.setString(1, remoteCompID);//Remote CompID
                    cs.execute();
                    con.close();
                }
            }
        } catch(Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.endofdaycleanup_error, e);
        }
    }
    
    /**
     * This runs only the empty-CompID pass of the two-argument version.
     */
    public void endOfDayDBCleanUp() throws DBEngineException{
        try {
            try (Connection con = getConnection(false)) {
                try (CallableStatement cs = con.prepareCall("{call nullifyMessageSeqNo(?)}")) {
                    cs.setString(1, "");
                    cs.execute();
                }
            }
        } catch(Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.endofdaycleanup_error, e);
        }
    }
    
    /**
     * Update information in a basket row.
     * 
     * @param b Basket to update
     * 
     * @throws DBEngineException Thrown if there was a database error
     */
    public void updateBasket(Basket b) throws DBEngineException {
        // Type "2" baskets are updated only by updateIndexBasket.
        if(b.getBasketType().equals("2")) {
            updateIndexBasket(b);
            return;
        }
        
        Connection con = null;
        CallableStatement cs = null;
        
        try {
            con = getConnection(false);
            // The parameter order mirrors saveBasket; both procedures take the same 47 values in
            // the same positions.
            cs = con.prepareCall("{call updateBasket(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                    ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}"
            );
            
            cs.setString(1, b.getID());
            cs.setString(2, b.getUserID());
            cs.setString(3, b.getSide());
            cs.setString(4, b.getCompID());
            cs.setString(5, b.getSubID());
            cs.setString(6, b.getCustomerName());
            cs.setString(7, b.getStrategy());
            cs.setString(8, b.getAccountNO());
            cs.setString(9, b.getRelatedIndex());
            cs.setString(10, b.getDateLoaded());
            cs.setString(11, b.getTimeLoaded());
            cs.setString(12, b.getBasketType());
            cs.setInt(13, b.getDecimals());
            cs.setString(14, b.getCommision());
            cs.setString(15, b.getCommisionType());
            cs.setString(16, b.getBillingType());
            cs.setString(17, b.getProgramTradCode());
            cs.setString(18, b.getIndexLevelCal());
            cs.setInt(19, b.isUnsolicited() ? 1 : 0);
            cs.setInt(20, b.isAgency() ? 1 : 0);
            cs.setString(21, b.getTaxId());
            cs.setLong(22, b.getCashLimit());
            cs.setString(23, b.getClientShortName());
            cs.setString(24, b.getClientDescription());
            cs.setInt(25, b.getSettleDays());
            cs.setString(26, b.getBrassShortName());
            cs.setString(27, b.getAccountShortName());
            cs.setString(28, b.getAccountDescription());
            cs.setString(29, b.getClearingAccount());
            cs.setInt(30, b.getOasys());
            cs.setInt(31, b.getGlobalOasys());
            cs.setString(32, b.getOasysShortName());
            cs.setString(33, b.getAlertID());
            cs.setString(34, b.getAlertAccessCode());
            cs.setInt(35, b.getSecFees());
            cs.setString(36, b.getListedCommValue());
            cs.setInt(37, b.getListedCommType());
            cs.setInt(38, b.getListedCommType2());
            cs.setString(39, b.getAgencyCommValue());
            cs.setInt(40, b.getAgencyCommType());
            cs.setInt(41, b.getAgencyCommType2());
            cs.setString(42, b.getMMCommValue());
            cs.setInt(43, b.getMMCommType());
            cs.setInt(44, b.getMMCommType2());
            cs.setString(45, b.getEquityMarketAction());
            cs.setInt(46, b.getAlgorithmType());
            cs.setInt(47, b.getActionHeld() ? 1 : 0);
            
            cs.execute();
            
            cs.close();
            
            // basket user data fields
            setUDF(con, "BASKET", b.getID(), b.getAllUDFs());
            
            // Algorithm data is updated only for a nonzero type with non-null data, and it is
            // passed as its toString() form.
            if(b.getAlgorithmType() != 0) {
                Object data = b.getAlgorithmData();
                if(data != null) {
                    updateAlgorithmData(b.getID(), b.getAlgorithmType(), data.toString(), con);
                }
            }
            
            // commit
            con.commit();
            con.close();
            con = null;
        } catch (Throwable t) {
            Log.logException(5, t);
            throw new DBEngineException(DBEngineError.update_basket_error, t, b.getID());
        } finally {
            if (con != null) {
                try {con.rollback();} catch (SQLException ec) {}
                try {con.close();} catch (SQLException ec) {}
            }
            
            if(cs != null) {
                try {cs.close();} catch (SQLException ec) {Log.error(getClass().getName(), "updateBasket", ec);}
            }
        }
    }
    // end updateBasket

    /* (non-Javadoc)
     * @see com.brirador.utils.IDBServerAdapter#deleteBasket(java.lang.String)
     */
    public void deleteBasket(String basketID) throws DBEngineException {
        Connection con = null;
        CallableStatement cs = null;
        
        try {
            con = getConnection(false);
            cs = con.prepareCall("{call DELETEANYBASKET(?)}");
            cs.setString(1, basketID);
            cs.execute();
            
            con.commit();
        } catch(Throwable t) {
            // Failures are logged and rolled back but not rethrown, so the caller cannot tell
            // whether the basket was deleted.
            Log.error("DBTradingSource", "Unable to delete basket '"+basketID+"'.", t);
            
            if(con != null) {
                try {
                    con.rollback();
                } catch(SQLException e) {}
            }
        } finally {
            if(cs != null) {
                try {
                    cs.close();
                } catch (SQLException e1) {}
            }
            
            if(con != null) {
                try {
                    con.close();
                } catch (SQLException e1) {}
            }
        }
    }

}
// end DBTradingSource
