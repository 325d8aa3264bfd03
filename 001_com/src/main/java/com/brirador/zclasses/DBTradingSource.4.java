package com.brirador.zclasses;
import com.brirador.base.Basket;
import com.brirador.base.Ticket;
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
import com.aldavio.exception.DBEngineError;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DBTradingSource implements IDBServerAdapter {
    private StringBuffer status = new StringBuffer();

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

    private Map loadUnarchivedIndividualTickets(String subid) throws DBEngineException {

        ArrayList unarch_in_Tickets = getUnarchivedInboundTickets(subid);

        Map unarch_out_Tickets = getUnarchivedOutboundTickets(subid);
        List inTicketsToLoad = new ArrayList();
        List outTicketsToLoad = new ArrayList();
        int size = unarch_in_Tickets.size();
        for (int i = 0; i < size; i++) {
            Ticket inTicket = (Ticket) unarch_in_Tickets.get(i);
            List outTickets = (List) unarch_out_Tickets.get(inTicket.getID());
            if (outTickets == null) {
                Log.emergency("DBTradingSource", "loadUnarchivedIndividualTickets",
                    "OutboundTickets donot exist for Ticket:" + inTicket.getID());
                //Skip all Inbound and Outbound Tickets, if OB Tickets donot exist
            } else {
                inTicketsToLoad.add(inTicket);
                int s = outTickets.size();
                for (int j = 0; j < s; j++) {
                    Ticket t = (Ticket) outTickets.get(j);
                    t.addCounterpartyTicketID(inTicket.getID());
                    inTicket.addCounterpartyTicketID(t.getID());
                    outTicketsToLoad.add(t);
                }//for loop for OutTickets
            }
        }//for loop of inboundtickets

        Map allTickets = new HashMap();
        allTickets.put("inboundtickets", inTicketsToLoad);
        allTickets.put("outboundtickets", outTicketsToLoad);

        return allTickets;
    }

    /***************** Inbound Tickets ************************/
    private ArrayList getUnarchivedInboundTickets(String subid) throws DBEngineException {
        Log.notice(getClass().getName(), "getUnarchivedInboundTickets(subid)",
            "getting UnarchivedInboundTickets subid:" + subid);
        ArrayList tickets = new ArrayList();

        String queryString =
            "Select TicketID, MsgType, SendingDate, SubID, FixMsg, MsgSeqNo, FixMsg2 " +
            ",FixMsg3 from Inbound_Message_tbl " +
            "where TicketID in (select TicketID from UnarchiveInboundTicketTbl " +
            "where SUBID = ?) order by ABS(RPKID)";

        Hashtable hTable = new Hashtable();
        Connection con = null;
        ResultSet rs = null;
        Statement st = null;

        try {
            con = getConnection(true);
            PreparedStatement ps = con.prepareStatement(queryString);
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();

            Ticket t = null;

            while (rs.next()) {

                String ticketid = toString(rs.getString(1));
                char msgType = toString(rs.getString(2)).charAt(0);

                String fixMsg = toString(rs.getString(5));
                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(8));
                }
                else {
                    String fixMsg2 = rs.getString(7);
                    if (fixMsg2 != null)
                        fixMsg += fixMsg2;

                }


                int msgSequenceNo = rs.getInt(6);
                switch (msgType) {
                case 'D':
                    ZOrder ord = new ZOrder(fixMsg, "\u0001");
                    ord.TicketID = ticketid;
                    ord.setDirection(2);
                    t = new Ticket(ord, false);
                    hTable.put(ticketid, t);
                    tickets.add(t);
                    break;
                case 'F':
                    t = (Ticket) hTable.get(ticketid);
                    OrderCancel orderCancel = new OrderCancel(fixMsg, "\u0001");
                    orderCancel.TicketID = ticketid;
                    orderCancel.setDirection(2);
                    if (t != null)
                        t.addMessage(orderCancel);
                    break;
                case 'G':
                    t = (Ticket) hTable.get(ticketid);
                    OrderReplace orderReplace = new OrderReplace(fixMsg,
                        "\u0001");
                    orderReplace.TicketID = ticketid;
                    orderReplace.setDirection(2);
                    if (t != null)
                        t.addMessage(orderReplace);
                    break;
                case 'H':
                    t = (Ticket) hTable.get(ticketid);
                    OrderStatus orderStatus = new OrderStatus(fixMsg,
                        "\u0001");
                    orderStatus.TicketID = ticketid;
                    orderStatus.setDirection(2);
                    if (t != null)
                        t.addMessage(orderStatus);
                    break;
                case '8':
                    t = (Ticket) hTable.get(ticketid);
                    if (t == null)
                        break;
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
                        CancelReject cancelReject = new CancelReject(fixMsg,
                            "\u0001");
                        cancelReject.TicketID = ticketid;
                        t.addCancelReject(cancelReject);
                    }
                    break;
                case 'Q':
                    t = (Ticket) hTable.get(ticketid);
                    DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
                    dkTrade.TicketID = ticketid;
                    dkTrade.setDirection(2);
                    if (t != null)
                        t.addMessage(dkTrade);
                    break;
                }

            } //end while

        }
        catch (Exception e) {
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.get_unarchived_inboundtickets_error,
                                        e);
        }
        finally {
            closeDBConnection(con, st, rs);
        }
        Log.notice(getClass().getName(), "getUnarchivedInboundTickets(subid)",
            "finished getting UnarchivedInboundTickets ");
        return tickets;
    }

    /************ Outbound Tickets ************************/
    private Map getUnarchivedOutboundTickets(String subid) throws DBEngineException {
        Log.notice(getClass().getName(), "getUnarchivedOutboundTickets(subid)",
            "getting UnarchivedOutboundTickets subid:" + subid);
        Map inboundToOutboundOrders = new HashMap();

        StringBuffer sb = new StringBuffer();
        sb.append("Select A.* from OutBound_Tickettbl A,");
        sb.append(" UnarchiveInboundTicketTbl B where");
        sb.append(" A.InboundTicketID = B.TicketID");
        sb.append(" and B.subid = ?");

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
                ticInfo.currentDest = toString(rs.getString(10));
                ticInfo.newDest = toString(rs.getString(11));
                ticInfo.orderReRouted = rs.getInt(12) == 1;
                ticInfo.newOrderid = toString(rs.getString(13));
                ticInfo.inboundTicketId = toString(rs.getString(14));
                idMap.put(toString(rs.getString(2)), ticInfo);
            }
            closeDBConnection(null, st, rs);
        }
        catch (Exception e) {
            closeDBConnection(con, st, rs);
            Log.logException(5, e);
            throw new DBEngineException(DBEngineError.get_unarchived_outboundtickets_error , e);
        }

        sb.delete(0, sb.length());

        sb.append("Select qfm.* from qryFixMsgs qfm, outbound_tickettbl ott,");
        sb.append("UnarchiveInboundTicketTbl uait where");
        sb.append(" qfm.Ticketid = ott.Ticketid and");
        sb.append(" ott.inboundticketid = uait.ticketid and");
        sb.append(" uait.subid = ?");
        sb.append(" order by ABS(qfm.RPKID)");

        Hashtable hTable = new Hashtable();
        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();

            Ticket t = null;
            ZOrder ord = null;

            while (rs.next()) {

                String ticketid = toString(rs.getString(1));
                // Ignore intermediary tickets (xxxxx.GT)
              if ( ticketid.endsWith(".GT") ) {
                    continue;
                }

                String fixMsg = toString(rs.getString(5));
                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(10));
                }
                else {
                    String fixMsg2 = rs.getString(9);
                    if (fixMsg2 != null)
                        fixMsg += fixMsg2;

                }


                int msgSequenceNo = rs.getInt(6);
                char msgType = toString(rs.getString(2)).charAt(0);
                String destinationName = toString(rs.getString(7));
                switch (msgType) {
                case 'D':
                    TicketInfo ticInfo = (TicketInfo) idMap.get(ticketid);
                    if (ticInfo == null) {
                        //				Ticket Information is necessary
                        continue;
                    }
                    ord = new ZOrder(fixMsg, "\u0001");
                    ord.TicketID = ticketid;
                    ord.setDestinationName(destinationName);
                    t = new Ticket(ord, true);
                    t.setGlobalTicketId(ticInfo.globalTicketid);
                    t.setCancelRequested(ticInfo.cancelRequested);
                    t.setReplaceRequested(ticInfo.replaceRequested);
                    t.setCurDestination(ticInfo.currentDest);
                    t.setNewDestination(ticInfo.newDest);
                    t.orderReRouted = ticInfo.orderReRouted;
                    t.setNewOrderID(ticInfo.newOrderid);
                    hTable.put(ticketid, t);
                    ArrayList tList = (ArrayList)inboundToOutboundOrders.get(ticInfo.inboundTicketId);
                    if (tList ==null){
                        tList = new ArrayList();
                        inboundToOutboundOrders.put(ticInfo.inboundTicketId,tList);
                    }
                    tList.add(t);
                    break;
                case 'F':
                    t = (Ticket) hTable.get(ticketid);
                    OrderCancel orderCancel = new OrderCancel(fixMsg,
                        "\u0001");
                    orderCancel.TicketID = ticketid;
                    if (t != null)
                        t.addMessage(orderCancel);
                    break;
                case 'G':
                    t = (Ticket) hTable.get(ticketid);
                    OrderReplace orderReplace = new OrderReplace(fixMsg,
                        "\u0001");
                    orderReplace.TicketID = ticketid;
                    if (t != null)
                        t.addMessage(orderReplace);
                    break;

                case 'H':
                    t = (Ticket) hTable.get(ticketid);
                    OrderStatus orderStatus = new OrderStatus(fixMsg,
                        "\u0001");
                    orderStatus.TicketID = ticketid;
                    if (t != null)
                        t.addMessage(orderStatus);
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
                        CancelReject cancelReject = new CancelReject(fixMsg,
                            "\u0001");
                        cancelReject.TicketID = ticketid;
                        t.addCancelReject(cancelReject);
                    }
                    break;
                case 'Q':
                    t = (Ticket) hTable.get(ticketid);
                    DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
                    dkTrade.TicketID = ticketid;
                    if (t != null)
                        t.addMessage(dkTrade);
                    break;


                }
            }
        }
        catch (Exception se) {
            Log.logException(5, se);
            throw new DBEngineException(DBEngineError.get_unarchived_outboundtickets_error ,se);

        }
        finally {
            closeDBConnection(con, st, rs);
        }

        Log.notice(getClass().getName(), "getUnarchivedOutboundTickets(subid)",
            "finished getting UnarchivedOutboundTickets ");

        return inboundToOutboundOrders;
    }

    /********** Baskets *******************************/

    /*********************Unarchived Baskets **********************************/

    private ArrayList loadUnarchivedBaskets(String subid, boolean indexing) throws DBEngineException {

        Log.notice(getClass().getName(), "loadUnarchivedBaskets(subid,indexing)",
            "loading UnarchivedBaskets subid:" + subid + " indexing:" + indexing);
        ArrayList list = new ArrayList();

        String baskettable = "";
        String unArchivetable = "";

        if (indexing) {
            baskettable = "OB_IndexBasketTbl";
            unArchivetable = "UnarchiveIndexTbl";
        }
        else {
            baskettable = "OutBound_BasketTbl";
            unArchivetable = "UnarchiveBasketTbl";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("Select * from ");
        sb.append(baskettable);
        sb.append(" where basketid in (select basketid from ");
        sb.append(unArchivetable);
        sb.append(" where subid = ?");
        sb.append(") order by basketid");

        Basket b = null;
        ResultSet rs = null;
        Statement st = null;
        Connection con = getConnection(true);
        HashMap basketMap = new HashMap();
        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();
            while (rs.next()) {
                b = new Basket();

                b.setID(toString(rs.getString(1)));
                b.setUserID(toString(rs.getString(2)));
                b.setSide(toString(rs.getString(3)));
                b.setCompID(toString(rs.getString(4)));
                b.setSubID(toString(rs.getString(5)));
                b.setCustomerName(toString(rs.getString(6)));
                b.setStrategy(toString(rs.getString(7)));
                b.setAccountNO(toString(rs.getString(8)));
                b.setRelatedIndex(toString(rs.getString(9)));
                b.dateLoaded = toString(rs.getString(10));
                b.timeLoaded = toString(rs.getString(11));
                b.setBasketType(toString(rs.getString(12)));
                b.setDecimals(rs.getInt(13));
                b.setCommision(toString(rs.getString(14)));
                b.setCommisionType(toString(rs.getString(15)));
                b.setBillingType(toString(rs.getString(16)));
                b.setProgramTradCode(toString(rs.getString(17)));
                b.setIndexLevelCal(toString(rs.getString(18)));
                b.setUnsolicited(rs.getInt(19) == 1);
                b.setAgency(rs.getInt(20) == 1);
                b.setTaxId(toString(rs.getString(21)));
                b.setCashLimit(rs.getLong(22));

                if (indexing) {

                    b.setIndexSymbol(toString(rs.getString(23)));
                    b.setCommoditySymbol(toString(rs.getString(24)));
                    b.setWeightingIndex(rs.getInt(25));
                    b.setWeightingPriceIndex(rs.getInt(26));
                    b.setDeltaNumbers(rs.getInt(27));
                    b.setDivisor(rs.getDouble(28));
                    b.setClientShortName(toString(rs.getString(30)));
                    b.setClientDescription(toString(rs.getString(31)));
                    b.setSettleDays(rs.getInt(32));
                    b.setBrassShortName(toString(rs.getString(33)));
                    b.setAccountShortName(toString(rs.getString(34)));
                    b.setAccountDescription(toString(rs.getString(35)));
                    b.setClearingAccount(toString(rs.getString(36)));
                    b.setOasys(rs.getInt(37));
                    b.setGlobalOasys(rs.getInt(38));
                    b.setOasysShortName(toString(rs.getString(39)));
                    b.setAlertID(toString(rs.getString(40)));
                    b.setAlertAccessCode(toString(rs.getString(41)));
                    b.setSecFees(rs.getInt(42));
                    b.setListedCommValue(toString(rs.getString(43)));
                    b.setListedCommType(rs.getInt(44));
                    b.setListedCommType2(rs.getInt(45));
                    b.setAgencyCommValue(toString(rs.getString(46)));
                    b.setAgencyCommType(rs.getInt(47));
                    b.setAgencyCommType2(rs.getInt(48));
                    b.setMMCommValue(toString(rs.getString(49)));
                    b.setMMCommType(rs.getInt(50));
                    b.setMMCommType2(rs.getInt(51));
                    b.setEquityMarketAction(toString(rs.getString(52)));
                    b.setAlgorithmType(rs.getInt(53));

                }//if indexing
                else {

                    b.setClientShortName(toString(rs.getString(23)));
                    b.setClientDescription(toString(rs.getString(24)));
                    b.setSettleDays(rs.getInt(25));
                    b.setBrassShortName(toString(rs.getString(26)));
                    b.setAccountShortName(toString(rs.getString(27)));
                    b.setAccountDescription(toString(rs.getString(28)));
                    b.setClearingAccount(toString(rs.getString(29)));
                    b.setOasys(rs.getInt(30));
                    b.setGlobalOasys(rs.getInt(31));
                    b.setOasysShortName(toString(rs.getString(32)));
                    b.setAlertID(toString(rs.getString(33)));
                    b.setAlertAccessCode(toString(rs.getString(34)));
                    b.setSecFees(rs.getInt(35));

                    b.setListedCommValue(toString(rs.getString(36)));
                    b.setListedCommType(rs.getInt(37));
                    b.setListedCommType2(rs.getInt(38));
                    b.setAgencyCommValue(toString(rs.getString(39)));
                    b.setAgencyCommType(rs.getInt(40));
                    b.setAgencyCommType2(rs.getInt(41));
                    b.setMMCommValue(toString(rs.getString(42)));
                    b.setMMCommType(rs.getInt(43));
                    b.setMMCommType2(rs.getInt(44));

                    b.setEquityMarketAction(toString(rs.getString(45)));

                    b.setAlgorithmType(rs.getInt(46));
                }//else if not indexing
                b.setAllUDFs(getUDF("UDF", rs));
                b.setState(rs.getInt("HOLD") == 1);
	            basketMap.put(b.getID(),b);
                list.add(b);
            } //while rs.next()

            if (basketMap.size() > 0) {
                if (indexing) {
                    setUnarchivedIndexBasketSymbols(subid, basketMap);	
                    setUnarchivedIndexWaves(subid, basketMap);
                }
                else {
                    setUnarchivedBasketSymbols(subid, basketMap);	
                    setUnarchivedWaves(subid, basketMap);	
                    setAllocations(basketMap, subid);
                }
	            setUnarchivedInboundTickets(subid,basketMap);
            }

        }
        catch (Throwable e) {
            Log.error("DBTradingSource",
                      "setUnarchivedBaskets(" + subid + "," + indexing + ")", e);
            throw new DBEngineException(DBEngineError.load_unarchived_baskets_error, e);
        }
        finally {
            closeDBConnection(con, st, rs);
        }
        int size = list.size();
        for (int i = 0; i<size; i++){
            ((Basket)list.get(i)).updateWaves();
        }

        Log.notice(getClass().getName(), "loadUnarchivedBaskets(subid,indexing)",
            "finished loading UnarchivedBaskets ");
        return list;

    }

}
