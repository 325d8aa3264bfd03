/*
 * Holds one record of per-symbol reference data: identifiers (symbol, cusip, ric, ticker,
 * exchange), classification (security type, sector, industry, currency) and numeric factors
 * (multiplier, exchange rate, tick size, price multiplier, lot size). Every setter returns the
 * same instance, so a record can be filled in one chained expression, and clone yields a
 * field-by-field copy. No field is validated or derived from another, and each getter returns
 * exactly what its setter stored.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Smftable implements Serializable, Cloneable {

    /**
     * String fields stay null until set, and nothing here checks their format or length.
     */
    private String symbol;
    private String cusip;
    private String ric;
    private String exchange;
    private String ticker;
    /**
     * Numeric fields are doubles that start at 0.0, so a stored zero cannot be told apart from a
     * value never set; securitytype is kept as a double as well.
     */
    private double securitytype;
    private String sector;
    private String industry;
    private double multiplier;
    private double exchangerate;
    private String currency;
    private double ticksize;
    private double pricemultiplier;
    private double lotsize;

    /**
     * Shallow copy: primitives are duplicated and the String references are shared, which is
     * harmless since strings are immutable; the copy can then be changed through its setters
     * without touching the original.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            // Not expected, since the class implements Cloneable; a caller would receive null
            // rather than an exception.
            return null;
        }
        return o;
    }

    public String getSymbol() {
        return this.symbol;
    }

    /**
     * For example, new Smftable().setSymbol(s).setLotsize(100) fills two fields and yields that
     * same object.
     */
    public Smftable setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public String getCusip() {
        return this.cusip;
    }

    public Smftable setCusip(String cusip) {
        this.cusip = cusip;
        return this;
    }

    public String getRic() {
        return this.ric;
    }

    public Smftable setRic(String ric) {
        this.ric = ric;
        return this;
    }

    public String getExchange() {
        return this.exchange;
    }

    public Smftable setExchange(String exchange) {
        this.exchange = exchange;
        return this;
    }

    public String getTicker() {
        return this.ticker;
    }

    public Smftable setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public double getSecuritytype() {
        return this.securitytype;
    }

    public Smftable setSecuritytype(double securitytype) {
        this.securitytype = securitytype;
        return this;
    }

    public String getSector() {
        return this.sector;
    }

    public Smftable setSector(String sector) {
        this.sector = sector;
        return this;
    }

    public String getIndustry() {
        return this.industry;
    }

    public Smftable setIndustry(String industry) {
        this.industry = industry;
        return this;
    }

    public double getMultiplier() {
        return this.multiplier;
    }

    public Smftable setMultiplier(double multiplier) {
        this.multiplier = multiplier;
        return this;
    }

    public double getExchangerate() {
        return this.exchangerate;
    }

    public Smftable setExchangerate(double exchangerate) {
        this.exchangerate = exchangerate;
        return this;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Smftable setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public double getTicksize() {
        return this.ticksize;
    }

    public Smftable setTicksize(double ticksize) {
        this.ticksize = ticksize;
        return this;
    }

    public double getPricemultiplier() {
        return this.pricemultiplier;
    }

    public Smftable setPricemultiplier(double pricemultiplier) {
        this.pricemultiplier = pricemultiplier;
        return this;
    }

    public double getLotsize() {
        return this.lotsize;
    }

    public Smftable setLotsize(double lotsize) {
        this.lotsize = lotsize;
        return this;
    }

}
