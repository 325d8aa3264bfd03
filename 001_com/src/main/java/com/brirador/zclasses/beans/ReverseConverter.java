package com.brirador.zclasses.beans;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Position;
import com.brirador.base.PositionImpl;
import com.brirador.base.StagingMessage;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;
import com.brirador.neuron.algorithm.vwap.VwapSymbolData;

/**
 * Conversion from java bean object to value object
 *  
 */
public final class ReverseConverter {

    /**
     * Only static converters live here, so the constructor is private to stop instances being
     * made.
     */
    private ReverseConverter() {
    	/* Utility class */
    }

    /**
     * Convert from bean object to value (zion) object
     * @param outboundBasketTbl - bean object 
     * @param b - value (zion) object
     * @return converted 
     */
    public static Basket convertBasket(Outbound_baskettbl outboundBasketTbl, Basket b) {

        // If no target is passed a fresh Basket is created. Otherwise the given one is overwritten
        // in place and the same instance returned, and any field this method does not set keeps
        // what the reused Basket already held.
        if (b == null) {
            b = new Basket();
        }
        b.setID(outboundBasketTbl.getBasketid());
        b.setUserID(outboundBasketTbl.getUserid());
        b.setSide(outboundBasketTbl.getSide());
        b.setCompID(outboundBasketTbl.getCompid());
        b.setSubID(outboundBasketTbl.getSubid());
        b.setCustomerName(outboundBasketTbl.getCustomername());
        b.setStrategy(outboundBasketTbl.getStrategy());
        b.setAccountNO(outboundBasketTbl.getAccountno());
        b.setRelatedIndex(outboundBasketTbl.getRelatedindex());
        // Load date and time go straight into the public fields instead of through setters.
        b.dateLoaded = outboundBasketTbl.getDateloaded();
        b.timeLoaded = outboundBasketTbl.getTimeloaded();
        b.setBasketType(outboundBasketTbl.getBaskettype());
        b.setDecimals(outboundBasketTbl.getDecimals());
        b.setCommision(outboundBasketTbl.getCommission());
        b.setCommisionType(outboundBasketTbl.getCommisiontype());
        b.setBillingType(outboundBasketTbl.getBillingtype());
        b.setProgramTradCode(outboundBasketTbl.getProgtradingcode());
        b.setIndexLevelCal(outboundBasketTbl.getIndexlevelcal());
        b.setUnsolicited(outboundBasketTbl.getUnsolicited());
        b.setAgency(outboundBasketTbl.getAgency());
        b.setTaxId(outboundBasketTbl.getTaxid());
        b.setCashLimit(outboundBasketTbl.getCashlimit());
        b.setClientShortName(outboundBasketTbl.getClientshortname());
        b.setClientDescription(outboundBasketTbl.getClientdescription());
        b.setSettleDays(outboundBasketTbl.getSettledays());
        b.setBrassShortName(outboundBasketTbl.getBrassshortname());
        b.setAccountShortName(outboundBasketTbl.getAccountshortname());
        b.setAccountDescription(outboundBasketTbl.getAccountdescription());
        b.setClearingAccount(outboundBasketTbl.getClearingaccount());
        b.setOasys(outboundBasketTbl.getOasys());
        b.setGlobalOasys(outboundBasketTbl.getGlobaloasys());
        b.setOasysShortName(outboundBasketTbl.getOasysshortname());
        b.setAlertID(outboundBasketTbl.getAlertid());
        b.setAlertAccessCode(outboundBasketTbl.getAlertaccesscode());
        b.setSecFees(outboundBasketTbl.getSecfees());
        b.setListedCommValue(outboundBasketTbl.getListedcommvalue());
        b.setListedCommType(outboundBasketTbl.getListedcommtype());
        b.setListedCommType2(outboundBasketTbl.getListedcommtype2());
        b.setAgencyCommValue(outboundBasketTbl.getAgencycommvalue());
        b.setAgencyCommType(outboundBasketTbl.getAgencycommtype());
        b.setAgencyCommType2(outboundBasketTbl.getAgencycommtype2());
        b.setMMCommValue(outboundBasketTbl.getMmcommvalue());
        b.setMMCommType(outboundBasketTbl.getMmcommtype());
        b.setMMCommType2(outboundBasketTbl.getMmcommtype2());
        b.setEquityMarketAction(outboundBasketTbl.getEquitymarketaction());
        b.setAlgorithmType(outboundBasketTbl.getAlgo_type());
        // The hold column becomes the basket state.
        b.setState(outboundBasketTbl.getHold());
        return b;
    }

    /**
     * Convert from bean object to value (zion) object
     * @param ob_indexbaskettbl - bean object
     * @param b - value (zion) object
     * @return converted 
     */
    public static Basket convertBasket(Ob_indexbaskettbl ob_indexbaskettbl, Basket b) {

        // Same reuse rule as the outbound variant: a null target gets a new Basket, otherwise the
        // given one is overwritten and returned.
        if (b == null) {
            b = new Basket();
        }
        b.setID(ob_indexbaskettbl.getBasketid());
        b.setUserID(ob_indexbaskettbl.getUserid());
        b.setSide(ob_indexbaskettbl.getSide());
        b.setCompID(ob_indexbaskettbl.getCompid());
        b.setSubID(ob_indexbaskettbl.getSubid());
        b.setCustomerName(ob_indexbaskettbl.getCustomername());
        b.setStrategy(ob_indexbaskettbl.getStrategy());
        b.setAccountNO(ob_indexbaskettbl.getAccountno());
        b.setRelatedIndex(ob_indexbaskettbl.getRelatedindex());
        b.dateLoaded = ob_indexbaskettbl.getDateloaded();
        b.timeLoaded = ob_indexbaskettbl.getTimeloaded();
        b.setBasketType(ob_indexbaskettbl.getBaskettype());
        b.setDecimals(ob_indexbaskettbl.getDecimals());
        b.setCommision(ob_indexbaskettbl.getCommission());
        b.setCommisionType(ob_indexbaskettbl.getCommisiontype());
        b.setBillingType(ob_indexbaskettbl.getBillingtype());
        b.setProgramTradCode(ob_indexbaskettbl.getProgtradingcode());
        b.setIndexLevelCal(ob_indexbaskettbl.getIndexlevelcal());
        b.setUnsolicited(ob_indexbaskettbl.getUnsolicited());
        b.setAgency(ob_indexbaskettbl.getAgency());
        b.setTaxId(ob_indexbaskettbl.getTaxid());
        b.setCashLimit(ob_indexbaskettbl.getCashlimit());
        // Only the index-basket table carries these index fields (index and commodity symbol,
        // weightings, deltas, divisor, fair value); the outbound variant leaves them untouched on
        // a reused Basket.
        b.setIndexSymbol(ob_indexbaskettbl.getIndexsymbol());
        b.setCommoditySymbol(ob_indexbaskettbl.getCommoditysymbol());
        b.setWeightingIndex(ob_indexbaskettbl.getWeightingindex());
        b.setWeightingPriceIndex(ob_indexbaskettbl.getWeightingpriceindex());
        b.setDeltaNumbers(ob_indexbaskettbl.getDeltas());
        b.setDivisor(ob_indexbaskettbl.getDivisor());
        b.setFairValue(ob_indexbaskettbl.getFairvalue());
        b.setClientShortName(ob_indexbaskettbl.getClientshortname());
        b.setClientDescription(ob_indexbaskettbl.getClientdescription());
        b.setSettleDays(ob_indexbaskettbl.getSettledays());
        b.setBrassShortName(ob_indexbaskettbl.getBrassshortname());
        b.setAccountShortName(ob_indexbaskettbl.getAccountshortname());
        b.setAccountDescription(ob_indexbaskettbl.getAccountdescription());
        b.setClearingAccount(ob_indexbaskettbl.getClearingaccount());
        b.setOasys(ob_indexbaskettbl.getOasys());
        b.setGlobalOasys(ob_indexbaskettbl.getGlobaloasys());
        b.setOasysShortName(ob_indexbaskettbl.getOasysshortname());
        b.setAlertID(ob_indexbaskettbl.getAlertid());
        b.setAlertAccessCode(ob_indexbaskettbl.getAlertaccesscode());
        b.setSecFees(ob_indexbaskettbl.getSecfees());
        b.setListedCommValue(ob_indexbaskettbl.getListedcommvalue());
        b.setListedCommType(ob_indexbaskettbl.getListedcommtype());
        b.setListedCommType2(ob_indexbaskettbl.getListedcommtype2());
        b.setAgencyCommValue(ob_indexbaskettbl.getAgencycommvalue());
        b.setAgencyCommType(ob_indexbaskettbl.getAgencycommtype());
        b.setAgencyCommType2(ob_indexbaskettbl.getAgencycommtype2());
        b.setMMCommValue(ob_indexbaskettbl.getMmcommvalue());
        b.setMMCommType(ob_indexbaskettbl.getMmcommtype());
        b.setMMCommType2(ob_indexbaskettbl.getMmcommtype2());
        b.setEquityMarketAction(ob_indexbaskettbl.getEquitymarketaction());
        b.setAlgorithmType(ob_indexbaskettbl.getAlgo_type());
        b.setState(ob_indexbaskettbl.getHold());
        return b;
    }

    /**
     * Convert from bean object to value (zion) object
     * @param o - bean object
     * @param b - value (zion) object
     * @return converted 
     */
    public static BasketSymbolStatus convertBasketSymbolStatus(Outbound_basketsymbolstatustbl o,
                                                               BasketSymbolStatus b) {

        // A null target yields a new status; a passed one is updated in place. Weight, residual
        // and outstanding shares are not set here, so a reused object keeps its earlier values for
        // them.
        if (b == null) {
            b = new BasketSymbolStatus();
        }
        b.setCommitedShares(o.getCommitedshares());
        b.setStrikePrice(o.getStrikeprice());
        b.setStoppedShares(o.getStoppedshares());
        b.setBasketID(o.getBasketid());
        // The table's total shares column maps to the total quantity.
        b.setTotalQuantity(o.getTotalshares());
        b.setSymbol(o.getSymbol());
        b.setBuysell(o.getBuysell());
        b.setExecutedShares(o.getExecutedshares());
        b.setCountry(o.getCountry());
        b.setCurrency(o.getCurrency());
        b.setSector(o.getSector());
        b.setIndustry(o.getIndustry());
        b.setUserDefinedField1(o.getUdf1());
        b.setUserDefinedField2(o.getUdf2());
        b.setUserGroup(o.getUsergroup());
        // The hold flag is assigned to the public actionHeld field directly.
        b.actionHeld = o.getHold();
        b.setUserQty(o.getUserqty());
        b.setUserPrice(o.getUserprice());
        b.setUserDest(o.getUserdest());
        b.setStrike2(o.getStrike2());
        b.setStrike3(o.getStrike3());
        b.setMaxPrice(o.getMaxprice());
        return b;

    }

    /**
     * Convert from bean object to value (zion) object
     * @param o - bean object 
     * @param bss - value (zion) object
     * @return converted 
     */
    public static BasketSymbolStatus convertBasketSymbolStatus(Ob_indexbsstbl o,
                                                               BasketSymbolStatus bss) {

        // Index symbol rows carry shares outstanding, weight and residual shares. Executed,
        // committed and stopped shares, buy/sell and total quantity are not set, so a reused
        // object keeps its earlier values for them.
        if (bss == null) {
            bss = new BasketSymbolStatus();
        }
        bss.setBasketID(o.getBasketid());
        bss.setSymbol(o.getSymbol());
        // Shares out maps to the outstanding quantity, not the total quantity.
        bss.setQuantityOutStanding(o.getSharesout());
        bss.setStrikePrice(o.getStrikeprice());
        bss.setCountry(o.getCountry());
        bss.setCurrency(o.getCurrency());
        bss.setSector(o.getSector());
        bss.setIndustry(o.getIndustry());
        bss.setUserDefinedField1(o.getUdf1());
        bss.setUserDefinedField2(o.getUdf2());
        // Weight is narrowed to float, so digits beyond float precision are dropped; a stored
        // 0.123456789 comes back as about 0.12345679.
        bss.setWeight((float) o.getWeight());
        bss.setBuyResidualSh(o.getBuyresidualshares());
        bss.setSellResidualSh(o.getSellresidualshares());
        bss.setUserGroup(o.getUsergroup());
        bss.actionHeld = o.getHold();
        bss.setUserQty(o.getUserqty());
        bss.setUserPrice(o.getUserprice());
        bss.setUserDest(o.getUserdest());
        bss.setStrike2(o.getStrike2());
        bss.setStrike3(o.getStrike3());
        bss.setMaxPrice(o.getMaxprice());

        return bss;

    }

    /**
     * Convert from bean object to value (fix) object
     * @param i - bean object 
     * @return converted 
     */
    public static CancelReject convertCancelReject(Inbound_message_tbl i) {

        // Both message tables hold the whole FIX text in one column. It is parsed with
        // Message.FIX_DELIMITER_STRING, so stored text must use that same field delimiter.
        return new CancelReject(i.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param o - bean object 
     * @return converted 
     */
    public static CancelReject convertCancelReject(Outbound_message_tbl o) {

        // Outbound rows are parsed the same way as inbound ones; only the bean type differs.
        return new CancelReject(o.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param i - bean object 
     * @return converted 
     */
    public static Execution convertExecution(Inbound_message_tbl i) {

        // Nothing here checks that the stored text really is an execution; the caller picks the
        // converter that matches the row.
        return new Execution(i.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param o - bean object 
     * @return converted 
     */
    public static Execution convertExecution(Outbound_message_tbl o) {

        return new Execution(o.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param o - bean object 
     * @return converted 
     */
    public static ZOrder convertZOrder(Outbound_message_tbl o) {

        return new ZOrder(o.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param i - bean object 
     * @return converted 
     */
    public static ZOrder convertZOrder(Inbound_message_tbl i) {

        return new ZOrder(i.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (zion) object
     * @param o - bean object
     * @param w - value (zion) object
     * @return converted 
     */
    public static Wave convertWave(Ob_indexwavetbl o, Wave w) {

        // A null target gives a new Wave; a passed one is overwritten and returned.
        if (w == null) {
            w = new Wave();
        }
        w.setBasketID(o.getBasketid());
        w.setID(o.getWaveid());
        w.setSendingtime(o.getSendingtime());
        // Basket and delta counts, sent index bid and ask, fill levels and side exist only on the
        // index wave table.
        w.setNoOfBaskets(o.getBaskets());
        w.setNoOfDeltas(o.getDeltas());
        w.setSentIndexBid(o.getSentindexbid());
        w.setSentIndexAsk(o.getSentindexask());
        w.setExpectedIndexLevelFill(o.getExpindexfill());
        w.setUserIndexLevelFill(o.getUserindexfill());
        w.setSide(o.getSide());
        w.setWaveType(o.getWavetype());

        return w;

    }

    /**
     * Convert from bean object to value (zion) object
     * @param o - bean object
     * @param w - value (zion) object
     * @return converted 
     */
    public static Wave convertWave(Outbound_wavetbl o, Wave w) {

        // The outbound wave table supplies only basket id, wave id, sending time and type; other
        // fields on a reused Wave are left as they were.
        if (w == null) {
            w = new Wave();
        }
        w.setBasketID(o.getBasketid());
        w.setID(o.getWaveid());
        w.setSendingtime(o.getSendingtime());
        w.setWaveType(o.getWavetype());

        return w;

    }

    /**
     * Convert from bean object to value (fix) object
     * @param o - bean object 
     * @return converted 
     */
    public static OrderCancel convertOrderCancel(Outbound_message_tbl o) {

        return new OrderCancel(o.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param i - bean object 
     * @return converted 
     */
    public static OrderCancel convertOrderCancel(Inbound_message_tbl i) {

        return new OrderCancel(i.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param o - bean object 
     * @return converted 
     */
    public static OrderReplace convertOrderReplace(Outbound_message_tbl o) {

        return new OrderReplace(o.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param i - bean object 
     * @return converted 
     */
    public static OrderReplace convertOrderReplace(Inbound_message_tbl i) {
        return new OrderReplace(i.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param o - bean object 
     * @return converted 
     */
    public static OrderStatus convertOrderStatus(Outbound_message_tbl o) {

        return new OrderStatus(o.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param i - bean object 
     * @return converted 
     */
    public static OrderStatus convertOrderStatus(Inbound_message_tbl i) {

        return new OrderStatus(i.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (zion) object
     * @param pt - bean object 
     * @return converted 
     */
    public static Position convertPosition(Positiontbl pt) {
        // Always builds a new PositionImpl, as there is no target to reuse. The constructor takes
        // values by position, so the argument order must match its parameters.
        return new PositionImpl(pt.getCustomername(), pt.getAccountno(), pt.getStrategy(),
                                          pt.getSymbol(), pt.getPosition(), pt.getPosprx(), pt.getUDF(), pt.getUpdatetime());
    }

    /**
     * Convert from bean object to value (zion) object
     * @param s - bean object
     * @param msg - value (zion) object
     * @return converted 
     */
    public static StagingMessage convertStagingMessage(Stagingtbl s, StagingMessage msg) {
        // A null target gives a new StagingMessage; otherwise it is overwritten and returned.
        if (msg == null) {
            msg = new StagingMessage();
        }
        msg.setId(s.getId());
        msg.setTotalShares(s.getTotalshares());
        msg.setSymbol(s.getSymbol());
        msg.setStrikePrice(s.getStrikeprice());
        msg.setSector(s.getSector());
        msg.setIndustry(s.getIndustry());
        msg.setUDF1(s.getUdf1());
        msg.setUDF2(s.getUdf2());
        msg.setCountry(s.getCountry());
        msg.setCurrency(s.getCurrency());
        msg.setSide(s.getSide());
        msg.setOrigin(s.getOrigin());
        msg.setWeight(s.getWeight());
        msg.setSubId(s.getSubid());
        msg.setUserGroup(s.getUsergroup());
        msg.setUserQty(s.getUserqty());
        msg.setUserPrice(s.getUserprice());
        // The account column fills the account name.
        msg.setAccountName(s.getAccount());

        return msg;
    }

    /**
     * Convert from bean object to value (zion) object
     * @param o - bean object 
     * @param t - value (zion) object
     * @return converted 
     */
    public static Ticket convertTicket(Outbound_tickettbl o, Ticket t) {

        // A null target gives a new Ticket; otherwise it is overwritten and returned.
        if (t == null) {
            t = new Ticket();
        }
        t.setWaveID(o.getWaveid());
        t.setID(o.getTicketid());
        t.setGlobalTicketId(o.getGlobalticketid());
        // The bean getter is spelled getCanelrequested and feeds the cancel-requested flag.
        t.setCancelRequested(o.getCanelrequested());
        t.setReplaceRequested(o.getReplacerequested());
        t.setPartialReplaceRequested(o.getPartialreplacerequested());
        t.setCurDestination(o.getCurrentdest());
        t.setNewDestination(o.getNewdest());
        // The re-routed flag is assigned to the public field directly, not through a setter.
        t.orderReRouted = o.getOrderrerouted();
        t.setNewOrderID(o.getNeworderid());

        return t;

    }

    /**
     * Convert from bean object to value (fix) object
     * @param o - bean object 
     * @return converted  
     */
    public static IOI convertIOI(Outbound_message_tbl o) {

        return new IOI(o.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value (fix) object
     * @param i - bean object 
     * @return converted 
     */
    public static IOI convertIOI(Inbound_message_tbl i) {

        return new IOI(i.getFixmsg(), Message.FIX_DELIMITER_STRING);

    }

    /**
     * Convert from bean object to value object
     * @param v - bean object
     * @param bss - value (zion) object
     * @return converted 
     */
    public static BasketSymbolStatus convertVwapSymbolData(Vwapsymboldatatbl v, BasketSymbolStatus bss) {

        // A null target gives a new status. Only basket id, symbol and VWAP data are set; all
        // other fields keep their previous values.
        if (bss == null) {
            bss = new BasketSymbolStatus();
        }
        bss.setBasketID(v.getBasketid());
        bss.setSymbol(v.getSymbol());
        // A new VwapSymbolData is built from the stored column on every call and replaces whatever
        // the status held before.
        bss.setVwap(new VwapSymbolData(v.getVwapsymboldata()));

        return bss;

    }

    /**
     * Convert from bean object to value (zion) object
     * @param o - bean object
     * @param w - value (zion) object
     * @return converted 
     */
    public static WaveSymbolStatus convertWaveSymbolStatus(Outbound_wavesymbolstatustbl o,
                                                           WaveSymbolStatus w) {

        // A null target gives a new WaveSymbolStatus; otherwise it is overwritten and returned.
        if (w == null) {
            w = new WaveSymbolStatus();
        }
        w.setTotalShares(o.getTotalshares());
        w.setSymbol(o.getSymbol());
        w.setBuySell(o.getBuysell());
        w.setWaveID(o.getWaveid());
        w.setSentBid(o.getSentbid());
        w.setSentAsk(o.getSentask());
        w.setSentBidSize(o.getSentbidsize());
        w.setSentAskSize(o.getSentasksize());

        return w;

    }

}
