/*
 * Extends a Level2Quote with a second leg for swap quotes: spot rate, two sets of forward points,
 * a second size, price and settlement date. The second price is either set explicitly or, while
 * unset, derived from spot rate plus the second forward points. Swap points are that second price
 * minus the base price. copy rebuilds a quote field by field from the base and swap values.
 */
package com.brirador.sahara.quotefeed.level2;

public class SwapLevel2Quote extends Level2Quote {

    private double spotRate;
    private double forwardPoints1;
    private double forwardPoints2;
    private double size2;
    /**
     * NaN means unset: with spotRate 1.2500 and forwardPoints2 0.0030, getPrice2 returns 1.2530,
     * and a base price of 1.2510 then gives swap points of 0.0020.
     */
    private double price2 = Double.NaN;
    private String settlementDate2;

    /**
     * Used for copying. Creates an object with same <tt>symbol</tt> and <tt>quoteType</tt> as the original.
     */
    public SwapLevel2Quote(String symbol, int quoteType) {
        super(symbol, quoteType);
    }

    public SwapLevel2Quote() {
        super();
    }

    public SwapLevel2Quote(String marketSource, String marketMaker, String symbol) {
        super(marketSource, marketMaker, symbol);
    }

    public double getForwardPoints1() {
        return forwardPoints1;
    }

    public void setForwardPoints1(double forwardPoints1) {
        this.forwardPoints1 = forwardPoints1;
    }

    public double getForwardPoints2() {
        return forwardPoints2;
    }

    public void setForwardPoints2(double forwardPoints2) {
        this.forwardPoints2 = forwardPoints2;
    }

    public double getSize2() {
        return size2;
    }

    public void setSize2(double size2) {
        this.size2 = size2;
    }

    public String getSettlementDate2() {
        return settlementDate2;
    }

    public void setSettlementDate2(String settlementDate2) {
        this.settlementDate2 = settlementDate2;
    }

    public void setSpotRate(double spotRate) {
        this.spotRate = spotRate;
    }

    public double getSpotRate() {
        return spotRate;
    }

    public void setPrice2(double price2) {
        // Zero is rejected, but NaN passes this check and returns the quote to the derived second
        // price.
        if (price2 == 0) {
            throw new IllegalArgumentException("Price2 cannot be zero");
        }
        this.price2 = price2;
    }

    public double getPrice2() {
        if (!Double.isNaN(this.price2)) {
            return this.price2;
        }
        return getSpotRate() + forwardPoints2;
    }

    public double getSwapPoints() {
        return getPrice2() - getPrice();
    }

    /**
     * Creates physical copy of this quote
     * @return physical copy of this quote
     */
    public SwapLevel2Quote copy() {
        SwapLevel2Quote newl2quote = new SwapLevel2Quote(getSymbol(), getQuoteType());
        newl2quote.setMarketSource(getMarketSource());
        newl2quote.setMarketMaker(getMarketMaker());
        newl2quote.setPrice(getPrice());
        newl2quote.setSize(getQuantity());
        newl2quote.setType(getType());
        newl2quote.setTierIndex(getTierIndex());
        newl2quote.setTime(getTime());
        newl2quote.setQuoteType(getQuoteType());
        newl2quote.setMsgType(getMsgType());
        newl2quote.addFields(getFieldMap());
        //Swap Level2 Quote specifics
        newl2quote.setSpotRate(getSpotRate());
        newl2quote.setForwardPoints1(getForwardPoints1());
        newl2quote.setForwardPoints2(getForwardPoints2());
        newl2quote.setSize2(getSize2());
        // Copying the raw field instead of calling getPrice2 keeps an unset second price unset, so
        // the copy goes on deriving it from its own spot rate and forward points.
        newl2quote.price2 = price2;
        newl2quote.setSettlementDate2(getSettlementDate2());
        return newl2quote;
    }

    /**
     * Appends spot rate, both forward points and size2 to the base text; the second price and
     * second settlement date are left out.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append("|SpotRate=" + getSpotRate());
        sb.append("|FwdPt1=" + getForwardPoints1());
        sb.append("|FwdPt2=" + getForwardPoints2());
        sb.append("|Size2=" + getSize2());
        sb.append("| ");
        return sb.toString();
    }

}
