/*
 * Prices the two legs of a pair from a linear model: leg1 = ratioCalc * leg2 + constant + spread
 * in absolute mode, or (ratioCalc * leg2 + constant) * (1 + spread / 100) in percent mode. The
 * leg1 methods and the leg2 methods invert each other, and each one converts its input into the
 * dealt currency through fxConverter, applies the formula, then converts the result into the other
 * leg's currency. The setters must run before pricing. ratioHedge is used only for share sizing.
 */
package com.brirador.pair.pairexpress;

/**
 * Spread
 *
 * Spread calculation
 */
public class Spread {
    protected double ratioCalc;
    protected double ratioHedge;
    protected double constant;
    protected double forward;
    protected double reverse;
    protected boolean dollarNeutral;
    protected int spreadValueType;
    protected CurrencyConverter fxConverter;
    protected String leg1Symbol;
    protected String leg2Symbol;
    protected PairsDebugTrace debugTrace;

    public void setDollarNeutral(boolean dollarNeutral) {
        this.dollarNeutral = dollarNeutral;
    }

    public boolean getDollarNeutral() {
        return dollarNeutral;
    }

    public void setRatio(double ratio) {
        this.ratioCalc = ratio;
    }
    
    public double getRatio() {
        return ratioCalc;
    }
    

    public void setHedgeRatio(double ratio) {
        this.ratioHedge = ratio;
    }
    
    public double getHedgeRatio() {
        return ratioHedge;
    }
    
    /**
     * Sets the buy spread
     * @param spread
     */
    public void setBuySpread(double spread) {
        this.forward = spread;
    }

    /**
     * @return the buy Spread
     */
    public double getBuySpread() {
        return forward;
    }

    /**
     * Sets the sell spread
     * @param spread
     */
    public void setSellSpread(double spread) {
        this.reverse = spread;
    }

    /**
     * @return the sell Spread
     */
    public double getSellSpread() {
        return reverse;
    }
       
    
    /**
     * Sets the constant
     * @param constant
     */
    public void setConstant(double constant) {
        this.constant = constant;
    }
    
    /**
     * Returns the constant
     * @return constant
     */
    public double getConstant() {
        return constant;
    }

    public void setSpreadValueType(int spreadValueType) {
        this.spreadValueType = spreadValueType;
    }

    public int getSpreadValueType() {
        return this.spreadValueType;
    }

    public void setPairsDebugTrace(PairsDebugTrace trace) {
        this.debugTrace = trace;
    }

    public OrderData getOrderPriceWhenInitLeg1(double leg2Px, int aSpreadType) {
        // Both legs must be compared in one currency. So the leg2 price is moved into the dealt
        // currency at mid-market before the formula, and the result is moved into the first leg's
        // currency afterwards.
        leg2Px = fxConverter.convertSecondCurPxToDealtCur(leg2Px, CurrencyConverter.QuoteType.MidMarket, debugTrace);

        double spread;
        // A BUY_SPREAD request uses the buy (forward) spread. Any other value, including
        // SELL_SPREAD, uses the sell (reverse) spread.
        if (aSpreadType == SpreadType.BUY_SPREAD)
            spread = forward;
        else
            spread = reverse;

        double orderPx;
        // Example: ratioCalc 2, leg2Px 10, constant 1 and spread 0.5 give 21.5. In percent mode a
        // spread of 1 gives 21 * 1.01 = 21.21.
        if (spreadValueType == SpreadValueType.ABSOLUTE) {
            orderPx = ratioCalc * leg2Px + constant + spread;
        } else {
            orderPx = (ratioCalc * leg2Px + constant) * (0.01 * spread + 1);
        }


        orderPx = fxConverter.convertDealtCurPxToFirstCur(orderPx, CurrencyConverter.QuoteType.MidMarket, debugTrace);

        return new OrderData("2", orderPx);
    }

    public double getHedgePriceWhenInitLeg1(double leg1FillPx, int aSpreadType) {
        leg1FillPx = fxConverter.convertFirstCurPxToDealtCur(leg1FillPx, CurrencyConverter.QuoteType.MidMarket, debugTrace);

        double spread;
        if (aSpreadType == SpreadType.BUY_SPREAD)
            spread = forward;
        else
            spread = reverse;

        double orderPx;
        // Solves the leg1 formula for leg2, so ratioCalc must be non-zero. With the numbers above,
        // a fill of 21.5 gives (21.5 - 1 - 0.5) / 2 = 10, and in percent mode 21.21 / 2.02 - 0.5 =
        // 10.
        if (spreadValueType == SpreadValueType.ABSOLUTE) {
            orderPx = ((leg1FillPx / ratioCalc) - (constant / ratioCalc) - (spread / ratioCalc));
        } else {
            orderPx = (leg1FillPx / ((ratioCalc * (1 + (0.01 * spread)))) - (constant / ratioCalc));
        }

        orderPx = fxConverter.convertDealtCurPxToSecondCur(orderPx, CurrencyConverter.QuoteType.MidMarket, debugTrace);

        return orderPx;
    }

    public OrderData getOrderPriceWhenInitLeg2(double leg1Px, int aSpreadType) {
        // Leg2 is priced from a leg1 price with the same inversion used to hedge a leg1 fill.
        return new OrderData("2", getHedgePriceWhenInitLeg1(leg1Px, aSpreadType));
    }


    public double getHedgePriceWhenInitLeg2(double leg2FillPx, int aSpreadType) {
        // The hedge for a leg2 fill is the leg1 order price computed from that fill.
        return getOrderPriceWhenInitLeg1(leg2FillPx, aSpreadType).getPrice();
    }


    /**
     * Returns the spread
     * @param priceA price of the first leg
     * @param priceB price of the second leg
     * @return the absolute spread or the spread in percent, depending on the spread value type
     */
    public double getSpread(double priceA, double priceB) {
        if (spreadValueType == SpreadValueType.ABSOLUTE) {
            return (priceA - ratioCalc * priceB - constant);
        } else {
            // In percent mode a zero leg2 price returns 0. Example: priceA 21.21, ratio 2, priceB
            // 10 and constant 1 give (0.21 * 100) / 21 = 1.
            if (priceB != 0) {
              double denominator = ratioCalc * priceB + constant;
              return (((priceA - denominator) * 100)/denominator);
            } else {
              return 0;
            }
        }
    }

    public long getSharesA(long sharesB) {
      // Math.round rounds halves up, so hedge ratio 2 and 301 B shares give 151 A shares.
      // getSharesB turns 150 A shares into 300.
      return Math.round(sharesB / this.ratioHedge);
    }

    public long getSharesB(long sharesA) {
      return Math.round(sharesA * this.ratioHedge);
    }
}
