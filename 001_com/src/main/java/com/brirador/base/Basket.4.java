package com.brirador.base;
import com.brirador.message.Execution;
import com.brirador.message.OrderReplace;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.StringUtils;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer,
        UdfContainer, TicketContainer {
    private int weightingIndex;

    /**
     * Defaults keep an unset basket at one delta and a divisor of one. The divisor scales the
     * calculated index levels and weightings 0 and 1.
     */
    private int deltas = 1;
    private double divisor = 1.0;

    private IQuantity sellQty = Quant.createZeroQuantity();
    private IQuantity buyQty = Quant.createZeroQuantity();

    /**
     * Insertion-ordered, so waves are visited in the order they were added. The wrapper locks
     * single calls only.
     */
    protected Map<String, Wave> wavesMap = Collections.<String, Wave>synchronizedMap(new LinkedHashMap<String, Wave>());

    protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());

    public double getSellLeavesValue() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getSellLeavesValue();
        }
        return total;
    }

    public double getNetLeavesValue() {
        return getBuyLeavesValue() - getSellLeavesValue();
    }

    /**
     * @return The number of buy shares that haven't executed yet
     */
    public long getBuyLeavesShares() {
        return Quant.roundDoubleQuantity(getBuyLeavesQuantity());
    }

    public double getBuyLeavesQuantity() {
        return Quant.subtract(getBuyQuantity(), getBuyExecQuantity());
    }

    /**
     * @return The number of sell shares that haven't executed yet
     */
    public long getSellLeavesShares() {
        return Quant.roundDoubleQuantity(getSellLeavesQuantity());
    }

    public double getSellLeavesQuantity() {
        return Quant.subtract(getSellQuantity(), getSellExecQuantity());
    }
    /**
     * @return The number of net shares that haven't executed yet
     */
    public long getNetLeavesShares() {
        return Quant.roundDoubleQuantity(getNetLeavesQuantity());
    }

    public double getNetLeavesQuantity() {
        return Quant.subtract(getBuyLeavesQuantity(), getSellLeavesQuantity());
    }

    /**
     * @return The number of buy ticker symbols that haven't executed yet
     */
    public int getBuyLeavesNames() {
        int count = 0;
        BasketSymbolStatus bss = null;
        Iterator<BasketSymbolStatus> ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = ite.next();
            // Only symbols with positive leaves count; zero or negative leaves do not.
            if (Quant.greater(bss.getBuyLeavesQuantity(), 0.0))
                count++;
        }

        return count;
    }

    /**
     * @return The number of sell ticker symbols that haven't executed yet
     */
    public int getSellLeavesNames() {
        int count = 0;
        BasketSymbolStatus bss = null;
        Iterator<BasketSymbolStatus> ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = ite.next();
            if (Quant.greater(bss.getSellLeavesQuantity(), 0.0))
                count++;
        }

        return count;
    }

    /**
     * @return The number of net (buy - sell) ticker symbols that haven't executed yet
     */
    public int getNetLeavesNames() {
        // This is a difference of two counts, so it can be negative and is not the number of
        // symbols with net leaves.
        return getBuyLeavesNames() - getSellLeavesNames();
    }

    /**
     * return the total number of baskets on the buy waves
     */
    public double getBuyBaskets() {
        Wave w = null;
        double baskets = 0.0;
        // Iterating a synchronized map needs its monitor held, as this block does, or concurrent
        // changes can throw ConcurrentModificationException.
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = (Wave) it.next();
                if (w.isBuyWave())
                    baskets += w.getNoOfBaskets();
            }
        }
        return baskets;
    }

    /**
     * return the total number of deltas on the buy waves
     */
    public int getBuyDeltas() {
        Wave w = null;
        int deltas = 0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = (Wave) it.next();
                if (w.isBuyWave())
                    deltas += w.getNoOfDeltas();
            }
        }
        return deltas;
    }

    /**
     * return the total number of baskets on the sell waves
     */
    public double getSellBaskets() {
        Wave w = null;
        double baskets = 0.0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = (Wave) it.next();
                if (!w.isBuyWave())
                    baskets += w.getNoOfBaskets();
            }
        }
        return baskets;
    }

    /**
     * return the total number of deltas on the sell waves
     */
    public int getSellDeltas() {
        Wave w = null;
        int deltas = 0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = (Wave) it.next();
                if (!w.isBuyWave())
                    deltas += w.getNoOfDeltas();
            }
        }
        return deltas;
    }

    public double getNetBaskets() {
        return getBuyBaskets() - getSellBaskets();
    }

    public int getNetDeltas() {
        return getBuyDeltas() - getSellDeltas();
    }

    /**
     * Sum of quantity outstanding times bid, over the divisor: 100 at 10 and 200 at 5 with divisor
     * 10 give 200. A zero divisor yields infinity or NaN.
     */
    public double getCalculatedIndexBid() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getQuantityOutStanding() * getIndexBidToCalculate(bss);
        }

        return total / divisor;
    }

    /**
     * When the bid is zero and there is no volume, prior close is used; otherwise the fallback
     * runs last, then ask, then prior close. The price is then scaled by exchange rate and
     * multiplier: bid 0, volume 500, last 10.0, rate 1.2 and multiplier 1 give 12.0. A zero prior
     * close still yields zero.
     */
    private double getIndexBidToCalculate(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        double bid = q.getBid();
        if (bid == 0.0) {
            long volume = q.getVolume();
            if (volume == 0) {
                bid = q.getPriorClose();
            } else {
                bid = q.getLast();
                if (bid == 0.0) {
                    bid = q.getAsk();
                }
                if (bid == 0.0) {
                    bid = q.getPriorClose();
                }
            }
        }

        return bid * q.getExchangeRate() * q.getMultiplier();
    }

    public double getCalculatedIndexAsk() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getQuantityOutStanding() * getIndexAskToCalculate(bss);
        }

        return total / divisor;
    }

    /**
     * Same fallback as for the bid with the sides swapped: ask, then last, then bid, then prior
     * close.
     */
    private double getIndexAskToCalculate(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        double ask = q.getAsk();
        if (ask == 0.0) {
            long volume = q.getVolume();
            if (volume == 0) {
                ask = q.getPriorClose();
            } else {
                ask = q.getLast();
                if (ask == 0.0) {
                    ask = q.getBid();
                }
                if (ask == 0.0) {
                    ask = q.getPriorClose();
                }
            }
        }

        return ask * q.getExchangeRate() * q.getMultiplier();
    }

    public double getCalculatedIndexLast() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getQuantityOutStanding() * getIndexLastToCalculate(bss);
        }

        return total / divisor;
    }

    /**
     * Last falls back to ask, then bid, then prior close; with no volume it goes straight to prior
     * close.
     */
    private double getIndexLastToCalculate(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        double last = q.getLast();
        if (last == 0.0) {
            long volume = q.getVolume();
            if (volume == 0) {
                last = q.getPriorClose();
            } else {
                last = q.getAsk();
                if (last == 0.0) {
                    last = q.getBid();
                }
                if (last == 0.0) {
                    last = q.getPriorClose();
                }
            }
        }

        return last * q.getExchangeRate() * q.getMultiplier();
    }

    public double getCalculatedIndexPriorClose() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getQuantityOutStanding() * getIndexPriorCloseToCalculate(bss);
        }

        return total / divisor;
    }

    private double getIndexPriorCloseToCalculate(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        return q.getPriorClose() * q.getExchangeRate() * q.getMultiplier();
    }

    /**
     * Shares accumulate in BigDecimal through Quant.add, while values are summed in plain double.
     */
    public double getBuyResidualSh() {
        BigDecimal total = new BigDecimal(0.0);
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total = Quant.add(total, bss.getBuyResidualSh());
        }

        return total.doubleValue();
    }

    public double getBuyResidualValue() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getBuyResidualValue();
        }

        return total;
    }

    public double getSellResidualSh() {
        BigDecimal total = new BigDecimal(0.0);
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total = Quant.add(total, bss.getSellResidualSh());
        }

        return total.doubleValue();
    }

    public double getSellResidualValue() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getSellResidualValue();
        }

        return total;
    }

    public double getNetResidualSh() {
        return Quant.subtract(getBuyResidualSh(), getSellResidualSh());
    }

    public double getNetResidualValue() {
        return getBuyResidualValue() - getSellResidualValue();
    }

    /**
     * return the wtd average index fill price of all buy waves
     */
    public double getBuyAvgIndexPrice() {
        Wave w = null;
        double sum = 0.0;
        int count = 0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = (Wave) it.next();
                if (w.isBuyWave()) {
                    sum += w.getUserIndexLevelFill() * w.getNoOfDeltas();
                    count += w.getNoOfDeltas();
                }

            }
        }
        if (count == 0)
            return 0.0;
        return sum / count;
    }

    /**
     * return the wtd average index fill price of all sell waves
     */
    public double getSellAvgIndexPrice() {
        Wave w = null;
        double sum = 0.0;
        int count = 0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = (Wave) it.next();
                if (!w.isBuyWave()) {
                    sum += w.getUserIndexLevelFill() * w.getNoOfDeltas();
                    count += w.getNoOfDeltas();
                }
            }
        }
        if (count == 0)
            return 0.0;
        return sum / count;
    }

    /**
     * return the wtd average index fill price of all waves
     */
    public double getNetAvgIndexPrice() {
        Wave w = null;
        double sum = 0.0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = (Wave) it.next();
                if (w.isBuyWave()) {
                    sum += w.getUserIndexLevelFill() * w.getNoOfDeltas();
                } else {
                    sum -= w.getUserIndexLevelFill() * w.getNoOfDeltas();
                }

            }
        }

        if (getNetDeltas() == 0)
            return sum;
        else
            return sum / getNetDeltas();
    }

    public void setNoOfSharesPerBasket() {
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            setNoOfSharesPerBasket(bss);
        }
    }

    /**
     * Only weighting indexes 0, 1 and 4 get shares. With 500 outstanding, divisor 10 and deltas 2,
     * index 0 gives 50 per delta and 100 per basket. Index 4 gives 500 and 1000, since it ignores
     * the divisor.
     */
    public void setNoOfSharesPerBasket(BasketSymbolStatus bss) {
        switch (weightingIndex) {
            case 0:
                // Actual weight
                bss.setNoOfSharesPerBasket(bss.getQuantityOutStanding() / divisor * deltas);
                bss.setNoOfSharesPerDelta(bss.getQuantityOutStanding() / divisor);
                break;
            case 1:
                // Equal weight
                bss.setNoOfSharesPerBasket(1.0 * deltas / divisor);
                bss.setNoOfSharesPerDelta(1.0 / divisor);
                break;
            case 4:
                // Price weighted index
                bss.setNoOfSharesPerBasket(bss.getQuantityOutStanding() * deltas);
                bss.setNoOfSharesPerDelta(bss.getQuantityOutStanding());
                break;
            default:
                // Any other weighting index gets no weight
                bss.setNoOfSharesPerBasket(0);
                bss.setNoOfSharesPerDelta(0);
                break;
        }
    }

    public double getNoOfSharesPerBasket() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getNoOfSharesPerBasket();
        }

        return total;
    }

    public double getNoOfSharesPerDelta() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getNoOfSharesPerDelta();
        }

        return total;
    }

    /**
     * return the sum of the symbols' impact contributions, adjusted by the
     * index fill value of the buy and sell waves.
     */
    public double getIndexImpactValue() {
        double total = 0.0;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                total += ((BasketSymbolStatus) ite.next()).getImpactContribution();
            }
        }

        Wave w = null;
        double sum = 0.0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = (Wave) it.next();
                if (w.isBuyWave()) {
                    sum -= w.getUserIndexLevelFill() * w.getNoOfDeltas();
                } else {
                    sum += w.getUserIndexLevelFill() * w.getNoOfDeltas();
                }

            }
        }

        return total - sum;
    }

    public double getIndexLast() {
        return indexQuote.getLast();
    }

    public double getIndexPriorClose() {
        return indexQuote.getPriorClose();
    }

    public double getFutureBid() {
        return commodityQuote.getBid();
    }

    public double getFutureAsk() {
        return commodityQuote.getAsk();
    }

    public double getFutureLast() {
        return commodityQuote.getLast();
    }

    public int getFutureAskSize() {
        return commodityQuote.getAskSize();
    }

    public int getFutureBidSize() {
        return commodityQuote.getBidSize();
    }

    /**
     * The position is the net basket count across all waves.
     */
    public double getCurrentPosition() {
        return getNetBaskets();
    }

    /**
     * Applies one ticket update to a symbol's status, and the buy and sell branches mirror each
     * other. A non-zero last quantity or last price is always booked first as executed shares and
     * value. The share adjustments that follow apply only to wave type 1.
     */
    private void updateIndexBSS(BasketSymbolStatus bss, Ticket t, Execution exec, boolean sharesReleased, boolean toRelease, int waveType) {
        if (t.isBuyOrder()) {
            if (!Quant.equals(t.getLastQuantity(), 0.0) || !Quant.equals(t.getLastPx(), 0.0)) {
                bss.addToBuyExecShares(t.getLastQuantity());
                bss.addToBuyExecValue(t.getLastPx());
                // Once shares are released, each positive fill commits more shares. User field
                // -9204, when present, overrides the fill size. A non-numeric value makes
                // parseDouble throw NumberFormatException after the execution has already been
                // booked.
                if (sharesReleased && waveType == 1 && Quant.greater(t.getLastQuantity(), 0.0)) {
                    String quantityToCommit = exec.getUserDefinedField(-9204);
                    double commitSh = StringUtils.isNullOrWhitespace(quantityToCommit) ?  t.getLastQuantity() : Double.parseDouble(quantityToCommit);
                    if (Quant.greater(commitSh, 0.0)) {
                        bss.addToBuyShares(commitSh);
                        updateResidualShares(bss);
                    }
                }
            }
            // Before release, only executions whose trans type is "0" move committed shares; any
            // other trans type leaves them unchanged.
            if (!sharesReleased && waveType == 1 && ("0".equals(exec.getExecTransType()))) {
                if (toRelease) {
                    // Releases what was never filled: the cum quantity minus the larger of the
                    // order and pending replace quantity. For example, 300 filled of 1000 adds
                    // -700.
                    bss.addToBuyShares(Quant.subtract(t.getCumQuantity(), getTicketQtyOrReplaceQty(t)));
                    updateResidualShares(bss);
                } else if (exec.ExecType.equals("5") && !exec.getUserDefinedField(-901).equals("Y")) {
                    double qtyDiff = Quant.subtract(t.getOrderQuantity(), t.getPriorOrderQuantity());
                    if (Quant.less(qtyDiff, 0.0)) {
                        bss.addToBuyShares(qtyDiff);
                        updateResidualShares(bss);
                    }
                } else if (exec.ExecType.equals("D") || exec.ExecType.equals("5")) {
                    double latestOrderReplaceOrderQty = t.getLatestOrderReplace() == null || t.getLatestOrderReplace().isProcessed ? 0.0 : t.getLatestOrderReplace().getOrderQuantity();
                    double ticketOrderQty = t.getOrderQuantity();
                    double priorTicketOrderQty = t.getPriorOrderQuantity();
                    double delta = Quant.subtract(Math.max(latestOrderReplaceOrderQty, ticketOrderQty), Math.max(latestOrderReplaceOrderQty, priorTicketOrderQty));
                    if (!Quant.equals(delta, 0.0)) {
                        bss.addToBuyShares(delta);
                        updateResidualShares(bss);
                    }
                }
            }
        } else {
            if (!Quant.equals(t.getLastQuantity(), 0.0) || !Quant.equals(t.getLastPx(), 0.0)) {
                bss.addToSellExecShares(t.getLastQuantity());
                bss.addToSellExecValue(t.getLastPx());
                if (sharesReleased && waveType == 1 && Quant.greater(t.getLastQuantity(), 0.0)) {
                    String quantityToCommit = exec.getUserDefinedField(-9204);
                    double commitSh = StringUtils.isNullOrWhitespace(quantityToCommit) ? t.getLastQuantity() : Double.parseDouble(quantityToCommit);
                    if (Quant.greater(commitSh, 0.0)) {
                        bss.addToSellShares(commitSh);
                        updateResidualShares(bss);
                    }
                }
            }
            if (!sharesReleased && waveType == 1 && ("0".equals(exec.getExecTransType()))) {
                if (toRelease) {
                    bss.addToSellShares(Quant.subtract(t.getCumQuantity(), getTicketQtyOrReplaceQty(t)));
                    updateResidualShares(bss);
                } else if (exec.ExecType.equals("5") && !exec.getUserDefinedField(-901).equals("Y")) {
                    double qtyDiff = Quant.subtract(t.getOrderQuantity(), t.getPriorOrderQuantity());
                    if (Quant.less(qtyDiff, 0.0)) {
                        bss.addToSellShares(qtyDiff);
                        updateResidualShares(bss);
                    }
                } else if (exec.ExecType.equals("D") || exec.ExecType.equals("5")) {
                    double latestOrderReplaceOrderQty = t.getLatestOrderReplace() == null || t.getLatestOrderReplace().isProcessed ? 0.0 : t.getLatestOrderReplace().getOrderQuantity();
                    double ticketOrderQty = t.getOrderQuantity();
                    double priorTicketOrderQty = t.getPriorOrderQuantity();
                    double delta = Quant.subtract(Math.max(latestOrderReplaceOrderQty, ticketOrderQty), Math.max(latestOrderReplaceOrderQty, priorTicketOrderQty));
                    if (!Quant.equals(delta, 0.0)) {
                        bss.addToSellShares(delta);
                        updateResidualShares(bss);
                    }
                }
            }
        }
    }

    /**
     * Returns the larger of the order quantity and an unprocessed pending replace quantity. With
     * no replace, or a processed one, this is the order quantity, or 0.0 if that is negative.
     */
    private double getTicketQtyOrReplaceQty(Ticket t) {
        double ticketQty = t.getOrderQuantity();

        double replaceQty = 0.0;
        OrderReplace latestOrderReplace = t.getLatestOrderReplace();
        if (latestOrderReplace != null && !latestOrderReplace.isProcessed())
            replaceQty = latestOrderReplace.getOrderQuantity();

        return Math.max(ticketQty, replaceQty);
    }

    /**
     * Quote fields start as empty quotes, so the getters return a Quote rather than null before a
     * setter runs.
     */
    private Quote relIndexquote = new Quote();

    private void setRelatedIndexQuote(Quote q) {
        this.relIndexquote = q;
    }

    public Quote getRelatedIndexQuote() {
        return this.relIndexquote;
    }

    private Quote indexQuote = new Quote();

    private void setIndexQuote(Quote q) {
        this.indexQuote = q;
    }

    public Quote getIndexQuote() {
        return this.indexQuote;
    }

    private Quote commodityQuote = new Quote();

    private void setCommodityQuote(Quote q) {
        this.commodityQuote = q;
    }

    public Quote getCommodityQuote() {
        return this.commodityQuote;
    }

    public double getPriorCloseBuyValue() {
        double total = 0.0;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                total += ((BasketSymbolStatus) ite.next()).getPriorCloseBuyValue();
            }
        }
        return total;
    }

    public double getPriorCloseSellValue() {
        double total = 0.0;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                total += ((BasketSymbolStatus) ite.next()).getPriorCloseSellValue();
            }
        }
        return total;
    }

    public double getPriorCloseNetValue() {
        double total = 0.0;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                total += ((BasketSymbolStatus) ite.next()).getPriorCloseNetValue();
            }
        }
        return total;
    }

    public String relatedIndex = "";       //settable

    /**
     * Returns zero when no related index is set or the prior-close net value is zero, which also
     * avoids dividing by zero. Net expected 2,000,000, prior-close value 1,000,000 and related
     * prior close 4000 give 8000.
     */
    public double getRelatedIndexLevel() {
        if (relatedIndex.equals("")) {
            return 0.0;
        }
        double priorclose = this.getPriorCloseNetValue();
        if (priorclose == 0.0) {
            return 0.0;
        }
        return getNetExpectedValue() * relIndexquote.getPriorClose() / (priorclose);
    }

    public long getBuyShares() {
        return Quant.roundDoubleQuantity(getBuyQuantity());
    }

    public double getBuyQuantity() {
        return buyQty.doubleValue();
    }

    protected void setBuyQuantity(double shares) {
        synchronized (buyQty) {
            // Negative quantities are allowed
            buyQty.setDouble(shares);
        }
    }

    /**
     * Holds the same monitor that setBuyQuantity takes again, so the read, add and write act as
     * one step against other set and add calls.
     */
    protected void addBuyQuantity(double delta) {
        synchronized (buyQty) {
            setBuyQuantity(Quant.add(getBuyQuantity(), delta));
        }
    }

    public long getSellShares() {
        return Quant.roundDoubleQuantity(getSellQuantity());
    }

    public double getSellQuantity() {
        return sellQty.doubleValue();
    }

    protected void setSellQuantity(double shares) {
        synchronized (sellQty) {
            // Negative quantities are allowed
            sellQty.setDouble(shares);
        }
    }

    /**
     * Holds the same monitor that setSellQuantity takes again, so the read, add and write act as
     * one step against other set and add calls.
     */
    protected void addSellQuantity(double delta) {
        synchronized (sellQty) {
            setSellQuantity(Quant.add(getSellQuantity(), delta));
        }
    }

    /**
     * Computes each symbol's target holding minus its net quantity. The sign picks the side and
     * the other side is zeroed. With 500 outstanding, divisor 10, net baskets 3, deltas 2 and net
     * quantity 250, the buy residual is 50. Price weighting drops both the divisor and the deltas
     * factor, and weighting indexes other than 0 and 4 clear both residuals.
     */
    public void updateResidualShares() {
        double _nbaskets = getNetBaskets();
        Vector syms = getStatusSymbols();
        double shares = 0.0;
        for (int i = 0; i < syms.size(); ++i) {
            BasketSymbolStatus bss = (BasketSymbolStatus) syms.get(i);
            shares = 0.0;
            switch (weightingIndex) {
                case 0:
                    // Actual weight
                    shares = bss.getQuantityOutStanding() / divisor * _nbaskets * deltas - bss.getNetQuantity();
                    break;
                case 4:
                    // Price weighted index
                    shares = bss.getQuantityOutStanding()* _nbaskets - bss.getNetQuantity();
                    break;
                default:
                    break;
            }

            if (shares < 0) {
                bss.setSellResidualSh(-shares);
                bss.setBuyResidualSh(0);
            } else {
                bss.setBuyResidualSh(shares);
                bss.setSellResidualSh(0);
            }
        }
    }

    
}
