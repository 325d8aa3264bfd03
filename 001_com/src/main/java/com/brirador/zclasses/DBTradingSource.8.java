package com.brirador.zclasses;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.MessageValidator;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class DBTradingSource implements IDBServerAdapter {
    private StringBuffer status = new StringBuffer();
    private static boolean filterTradeData = PropertyFile.getInstance().getBoolean("FILTER_TRADE_DATA", false);

    class TicketInfo {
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

        public TicketInfo() {
        }
    }

    public void updateIndexBasket(Basket b) throws DBEngineException {
        Connection con = getConnection(false);

        try (CallableStatement cs = con.prepareCall("{call updateIndexBasket (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
        ) {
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
            cs.setString(23, b.getIndexSymbol());
            cs.setString(24, b.getCommoditySymbol());
            cs.setInt(25, b.getWeightingIndex());
            cs.setInt(26, b.getWeightingPriceIndex());
            cs.setInt(27, b.getDeltas());
            cs.setDouble(28, b.getDivisor());
            cs.setDouble(29, b.getFairValue());
            cs.setString(30, b.getClientShortName());
            cs.setString(31, b.getClientDescription());
            cs.setInt(32, b.getSettleDays());
            cs.setString(33, b.getBrassShortName());
            cs.setString(34, b.getAccountShortName());
            cs.setString(35, b.getAccountDescription());
            cs.setString(36, b.getClearingAccount());
            cs.setInt(37, b.getOasys());
            cs.setInt(38, b.getGlobalOasys());
            cs.setString(39, b.getOasysShortName());
            cs.setString(40, b.getAlertID());
            cs.setString(41, b.getAlertAccessCode());
            cs.setInt(42, b.getSecFees());
            cs.setString(43, b.getListedCommValue());
            cs.setInt(44, b.getListedCommType());
            cs.setInt(45, b.getListedCommType2());
            cs.setString(46, b.getAgencyCommValue());
            cs.setInt(47, b.getAgencyCommType());
            cs.setInt(48, b.getAgencyCommType2());
            cs.setString(49, b.getMMCommValue());
            cs.setInt(50, b.getMMCommType());
            cs.setInt(51, b.getMMCommType2());
            cs.setString(52, b.getEquityMarketAction());
            cs.setInt(53, b.getActionHeld() ? 1 : 0);
            cs.execute();
            cs.close();

            setUDF(con, "INDEXBASKET", b.getID(), b.getAllUDFs());

            // algorithm data
            if (b.getAlgorithmType() != 0) {
                Object data = b.getAlgorithmData();
                if (data != null) {
                    updateAlgorithmData(b.getID(), b.getAlgorithmType(), data.toString(), con);
                }
            }

            con.commit();
            con.close();
            con = null;
        } catch (Throwable t) {
            Log.logException(5, t);
            throw new DBEngineException(DBEngineError.update_index_basket_error, t, new Object[]{b.getID()});
        } finally {
            // Ensure the connection gets closed in the event of an uncaught exception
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

    private void setIndexBasketSymbols(HashMap basketMap, String subid) throws DBEngineException {
        Log.notice(this.getClass().getName(), "setIndexBasketSymbols(basketMap,subid)",
                "setting IndexBasketSymbols subid:" + subid + " Baskets:" + basketMap.keySet());

        ResultSet rs = null;
        CallableStatement cs = null;
        Connection con = getConnection(true);

        try {
            Basket b = null;
            if (filterTradeData) {
                cs = con.prepareCall("{call getIndexSymbols_pkg.getIndexSymbols_proc(?,?)}");
                cs.setString(1, subid);
                cs.registerOutParameter(2, OracleTypes.CURSOR);
                cs.execute();
                rs = ((OracleCallableStatement) cs).getCursor(2);
            } else {
                cs = con.prepareCall("{call getIndexSymbols_pkg.getIndexSymbols_proc(?)}");
                cs.registerOutParameter(1, OracleTypes.CURSOR);
                cs.execute();
                rs = ((OracleCallableStatement) cs).getCursor(1);
            }

            String basketid = "";
            while (rs.next()) {
                if (!basketid.equals(toString(rs.getString(1)))) {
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
                if (b.getActionHeld()) {
                    bss.basketHeld = true;
                }

                b.addSymbol(bss, true);
            }
        } catch (Throwable e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.get_indexbss_error, e, new Object[0]);
        } finally {
            closeDBConnection(con, cs, rs);
        }

        Log.notice(this.getClass().getName(), "setIndexBasketSymbols(basketMap,subid)",
                "finished setting IndexBasketSymbols ");
    }

    private HashMap setIndexWaves(HashMap basketMap, String subid) throws DBEngineException {

        Log.notice(this.getClass().getName(), "setIndexWaves(basketMap,subid)",
                "setting IndexWaves subid:" + subid + " Baskets:" + basketMap.keySet());

        ResultSet rs = null;
        Statement st = null;
        Connection con = getConnection(true);

        HashMap waveMap = new HashMap();
        try {
            CallableStatement cs = null;
            if (filterTradeData) {
                cs = con.prepareCall("{call setindexwaves_pkg.setindexwaves(?,?)}");
                cs.setString(1, subid);
                cs.registerOutParameter(2, OracleTypes.CURSOR);
                cs.execute();
                rs = ((OracleCallableStatement) cs).getCursor(2);
            } else {
                cs = con.prepareCall("{call setindexwaves_pkg.setindexwaves(?)}");
                cs.registerOutParameter(1, OracleTypes.CURSOR);
                cs.execute();
                rs = ((OracleCallableStatement) cs).getCursor(1);
            }

            while (rs.next()) {
                String basketid = toString(rs.getString(1));
                String waveid = toString(rs.getString(2));
                int waveType = rs.getInt(11);

                Basket b = (Basket) basketMap.get(basketid);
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
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.get_index_wave_error, e, new Object[0]);
        } finally {
            closeDBConnection(con, st, rs);
        }

        if (waveMap.size() > 0) {
            setIndexWaveSymbols(waveMap, subid);

            Iterator ite = waveMap.values().iterator();
            while (ite.hasNext()) {
                Wave w = (Wave) ite.next();
                ((Basket) basketMap.get(w.getBasketID())).addWave(w, false);
            }
        }

        Log.notice(this.getClass().getName(), "setIndexWaves(basketMap,subid)", "finished setting IndexWaves ");

        return waveMap;
    }

    private void setUnarchivedWaveTickets(String subid, HashMap waveMap, boolean indexing) throws DBEngineException {
        Log.notice(this.getClass().getName(), "setUnarchivedWaveTickets(subid,waveMap,indexing)",
                "setting UnarchivedWaveTickets subid:" + subid + " indexing" + indexing + " Wavwes:" +
                        waveMap.keySet());

        StringBuffer sb = new StringBuffer();
        sb.append("Select * from OutBound_Tickettbl where waveid in( ");
        if (indexing) {
            sb.append("Select waveid from OB_Indexwavetbl where basketid in (");
            sb.append("Select basketid from  UnarchiveIndexTbl where subid =");
        } else {
            sb.append("Select waveid from Outbound_wavetbl where basketid in (");
            sb.append("Select basketid from  UnarchiveBasketTbl where subid =");
        }

        sb.append("?");
        sb.append(")) order by waveid");

        ResultSet rs = null;
        Statement st = null;
        Connection con = getConnection(true);

        HashMap idMap = new HashMap();

        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();
            while (rs.next()) {
                TicketInfo ticInfo = new TicketInfo();
                ticInfo.waveid = toString(rs.getString(1));
                if (toString(rs.getString(3)) != null)
                    ticInfo.globalTicketid = toString(rs.getString(3));
                ticInfo.cancelRequested = (rs.getInt(4) == 1);
                ticInfo.replaceRequested = (rs.getInt(5) == 1);
                ticInfo.currentDest = toString(rs.getString(10));
                ticInfo.newDest = toString(rs.getString(11));
                ticInfo.orderReRouted = (rs.getInt(12) == 1);
                ticInfo.newOrderid = toString(rs.getString(13));
                idMap.put(toString(rs.getString(2)), ticInfo);
            }

            closeDBConnection(null, st, rs);
        } catch (Exception e) {
            closeDBConnection(con, st, rs);
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.get_unarchived_outboundtickets_error, e,
                    new Object[0]);
        }

        sb.delete(0, sb.length());
        sb.append("Select * from qryFixMsgs where Ticketid in (");
        sb.append("Select Ticketid from OutBound_Tickettbl where waveid in ( ");
        if (indexing) {
            sb.append("Select waveid from OB_Indexwavetbl where basketid in (");
            sb.append("Select basketid from  UnarchiveIndexTbl where subid =");
        } else {
            sb.append("Select waveid from Outbound_wavetbl where basketid in (");
            sb.append("Select basketid from  UnarchiveBasketTbl where subid =");
        }

        sb.append("?");
        sb.append("))) order by ABS(RPKID)");

        Hashtable hTable = new Hashtable();

        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();
            while (rs.next()) {
                String ticketid = toString(rs.getString(1));
                if (ticketid.endsWith(".GT")) {
                    continue;
                }
                String fixMsg = toString(rs.getString(5));
                if (StringUtils.isNullOrEmpty(fixMsg)) {
                    fixMsg = readClob(rs.getClob(10));
                } else {
                    String fixMsg2 = rs.getString(9);
                    if (fixMsg2 != null)
                        fixMsg += fixMsg2;
                }

                rs.getInt(6);
                char msgType = toString(rs.getString(2)).charAt(0);
                String destinationName = toString(rs.getString(7));

                switch (msgType) {
                    case 'F':
                        Ticket t = (Ticket) hTable.get(ticketid);
                        OrderCancel orderCancel = new OrderCancel(fixMsg, "\u0001");
                        orderCancel.TicketID = ticketid;
                        if (t != null)
                            t.addMessage(orderCancel);
                        break;

                    case 'G':
                        t = (Ticket) hTable.get(ticketid);
                        OrderReplace replace = new OrderReplace(fixMsg, "\u0001");
                        replace.TicketID = ticketid;

                        if (t != null)
                            t.addMessage(replace);
                        break;

                    case 'H':
                        t = (Ticket) hTable.get(ticketid);
                        OrderStatus status = new OrderStatus(fixMsg, "\u0001");
                        status.TicketID = ticketid;

                        if (t != null)
                            t.addMessage(status);
                        break;

                    case '8':
                        t = (Ticket) hTable.get(ticketid);
                        if (t == null)
                            continue;

                        Execution exec = new Execution(fixMsg, "\u0001");
                        exec.TicketID = ticketid;

                        if (MessageValidator.getInstance().isDuplicate(t, exec))
                            continue;

                        t.addExecution(exec);

                        if (exec.OrdStatus.equals("5")) {
                            t.setClOrdID(exec.getClOrdID());
                            t.setOrderQty(exec.getOrderQuantity());
                            t.setPrice(exec.Price);
                            t.setOrderType(exec.OrdType);
                        }

                        break;

                    case '9':
                        t = (Ticket) hTable.get(ticketid);

                        if (t != null) {
                            CancelReject reject = new CancelReject(fixMsg, "\u0001");
                            reject.TicketID = ticketid;
                            t.addCancelReject(reject);
                        }

                        break;

                    case 'Q':
                        t = (Ticket) hTable.get(ticketid);

                        DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
                        dkTrade.TicketID = ticketid;

                        if (t != null)
                            t.addMessage(dkTrade);
                        break;

                    case 'D':
                        TicketInfo ticInfo = (TicketInfo) idMap.get(ticketid);
                        if (ticInfo == null) {
                            continue;
                        }

                        Wave w = (Wave) waveMap.get(ticInfo.waveid);
                        if (w == null) {
                            continue;
                        }

                        ZOrder ord = new ZOrder(fixMsg, "\u0001");
                        ord.TicketID = ticketid;
                        ord.setDestinationName(destinationName);
                        t = new Ticket(ord, w);
                        t.setWaveID(ticInfo.waveid);
                        t.setGlobalTicketId(ticInfo.globalTicketid);
                        t.setCancelRequested(ticInfo.cancelRequested);
                        t.setReplaceRequested(ticInfo.replaceRequested);
                        t.setCurDestination(ticInfo.currentDest);
                        t.setNewDestination(ticInfo.newDest);
                        t.orderReRouted = ticInfo.orderReRouted;
                        t.setNewOrderID(ticInfo.newOrderid);

                        hTable.put(ticketid, t);
                        w.addTicket(t);

                        break;
                }
            }

            Iterator ite = hTable.values().iterator();
            while (ite.hasNext()) {
                Ticket t = (Ticket) ite.next();
                IBlotterData parent = t.getParent();
                if (parent != null) {
                    parent.updateParent(t);
                }
            }
        } catch (Exception se) {
            Log.logException(5, se);
            throw new DBEngineException(DBEngineError.get_unarchived_outboundtickets_error, se,
                    new Object[0]);
        } finally {
            closeDBConnection(con, st, rs);
        }

        Log.notice(this.getClass().getName(), "setUnarchivedWaveTickets(subid,waveMap,indexing)",
                "finished setting UnarchivedWaveTickets ");
    }

    private void getIOIsFromTable(String table, boolean inbound, ArrayList iois) {
        Log.notice(this.getClass().getName(), "getIOIsFromTable(table,inbound,iois)",
                "getting IOIs table:" + table + " inbound:" + inbound);
        Connection con = getConnection(true);
        CallableStatement cs = null;
        ResultSet rs = null;
        try {
            String query = "SELECT FixMsg, FixMsg2 , FixMsg3 FROM " + table + " WHERE MsgType = '6'";

            Statement stmt = con.createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                String fixMsg = toString(rs.getString(1));

                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(3));
                } else {
                    String fixMsg2 = rs.getString(2);
                    if (fixMsg2 != null)
                        fixMsg += fixMsg2;
                }
                IOI ioi = new IOI(fixMsg, Message.FIX_DELIMITER_STRING);
                ioi.setInbound(inbound);
                iois.add(ioi);
            }

        } catch (Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.get_ioi_error, e, new Object[0]);
        } finally {
            closeDBConnection(con, cs, rs);
        }

        Log.notice(this.getClass().getName(), "getIOIsFromTable(table,inbound,iois)",
                "finished getting IOIs ");
    }

    @Override
    public IOI[] getIOIs() {
        ArrayList iois = new ArrayList();
        getIOIsFromTable("OUTBOUND_MESSAGE_TBL", false, iois);
        getIOIsFromTable("INBOUND_MESSAGE_TBL", true, iois);
        return (IOI[]) (IOI[]) iois.toArray(new IOI[iois.size()]);
    }

    @Override
    public Allocation[] getAllocations() {
        List allocations = new ArrayList();
        getAllocationsFromDB("OUTBOUND_MESSAGE_TBL", true, allocations);
        getAllocationsFromDB("INBOUND_MESSAGE_TBL", false, allocations);
        return (Allocation[]) (Allocation[]) allocations.toArray(new Allocation[allocations.size()]);
    }

}
