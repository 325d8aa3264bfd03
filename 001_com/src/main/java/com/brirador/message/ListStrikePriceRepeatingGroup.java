/*
 * Holds the fields of one repeating-group entry as plain properties, each marked with its FIX tag
 * number. Values are stored exactly as set, with no parsing, defaults beyond Java's or cross-field
 * checks. copy() produces a separate instance carrying the same values. The class implements
 * Serializable, so instances can travel through standard Java serialization.
 */
package com.brirador.message;

import java.io.Serializable;

public class ListStrikePriceRepeatingGroup implements Serializable {

    /**
     * Fixed at 0. Deserializing a stream written with a different value fails with
     * InvalidClassException, so changing it breaks compatibility with objects already stored or
     * sent.
     */
    private static final long serialVersionUID = 0;

    // Tag 55
    private String Symbol;
    // Tag 65
    private String SymbolSfx;
    // Tag 48
    private String SecurityID;
    // 22
    private String IDSource;
    // Tag 167
    private String SecurityType;
    // Tag 200
    private String MaturityMonthYear;
    // Tag 205
    private String MaturityDay;
    // tag 201 
    private int PutOrCall;
    // tag 202
    private double StrikePrice;
    // tag 206
    private String OptAttribute;
    // tag 231
    private double ContractMultiplier;
    // tag 223
    private double CouponRate;
    // tag 207
    private String SecurityExchange;
    // tag 106
    private String Issuer;
    // tag 348
    private int EncodedIssuerLen;
    // tag 349
    private String EncodedIssuer;
    // tag 107
    private String SecurityDesc;
    // tag 350
    private int EncodedSecurityDescLen;
    // tag 351
    private String EncodedSecurityDesc;
    // 140
    private double PrevClosePx;
    // tag 11
    private String ClOrdID;
    // tag 54
    private String Side;
    // tag 44
    private double Price;
    // tag 15
    private String Currency;
    // tag 58 
    private String Text;
    // tag 354
    private int EncodedTextLen;
    // tag 355
    private String EncodedText;

    /**
     * Leaves every String null and every number 0, and callers cannot tell these apart from values
     * explicitly set to null or 0.
     */
    public ListStrikePriceRepeatingGroup() {
    }

    /**
     * Sets only Symbol, Side and Price, and all other fields keep their defaults of null or 0.
     */
    public ListStrikePriceRepeatingGroup(String Symbol, String Side,
                                         double Price) {
        this.Symbol = Symbol;
        this.Side = Side;
        this.Price = Price;
    }

    /**
     * Sets only ClOrdID and Price, so Symbol and Side stay null and the entry is identified by
     * ClOrdID instead of Symbol.
     */
    public ListStrikePriceRepeatingGroup(String ClOrdID, double Price) {
        this.ClOrdID = ClOrdID;
        this.Price = Price;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public String getSymbolSfx() {
        return SymbolSfx;
    }

    public void setSymbolSfx(String SymbolSfx) {
        this.SymbolSfx = SymbolSfx;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public String getIDSource() {
        return IDSource;
    }

    public void setIDSource(String IDSource) {
        this.IDSource = IDSource;
    }

    public String getSecurityType() {
        return SecurityType;
    }

    public void setSecurityType(String SecurityType) {
        this.SecurityType = SecurityType;
    }

    public String getMaturityMonthYear() {
        return MaturityMonthYear;
    }

    public void setMaturityMonthYear(String MaturityMonthYear) {
        this.MaturityMonthYear = MaturityMonthYear;
    }

    public String getMaturityDay() {
        return MaturityDay;
    }

    public void setMaturityDay(String MaturityDay) {
        this.MaturityDay = MaturityDay;
    }

    /**
     * Returns 0 when never set, and the setter accepts any int without checking its range.
     */
    public int getPutOrCall() {
        return PutOrCall;
    }

    public void setPutOrCall(int PutOrCall) {
        this.PutOrCall = PutOrCall;
    }

    /**
     * Returns 0.0 when no strike price was set, which is the same as an explicit zero strike.
     */
    public double getStrikePrice() {
        return StrikePrice;
    }

    public void setStrikePrice(double StrikePrice) {
        this.StrikePrice = StrikePrice;
    }

    public String getOptAttribute() {
        return OptAttribute;
    }

    public void setOptAttribute(String OptAttribute) {
        this.OptAttribute = OptAttribute;
    }

    public double getContractMultiplier() {
        return ContractMultiplier;
    }

    public void setContractMultiplier(double ContractMultiplier) {
        this.ContractMultiplier = ContractMultiplier;
    }

    public double getCouponRate() {
        return CouponRate;
    }

    public void setCouponRate(double CouponRate) {
        this.CouponRate = CouponRate;
    }

    public String getSecurityExchange() {
        return SecurityExchange;
    }

    public void setSecurityExchange(String SecurityExchange) {
        this.SecurityExchange = SecurityExchange;
    }

    public String getIssuer() {
        return Issuer;
    }

    public void setIssuer(String Issuer) {
        this.Issuer = Issuer;
    }

    public int getEncodedIssuerLen() {
        return EncodedIssuerLen;
    }

    /**
     * The length is stored as given, and nothing here keeps it in step with EncodedIssuer, so
     * callers must set both together.
     */
    public void setEncodedIssuerLen(int EncodedIssuerLen) {
        this.EncodedIssuerLen = EncodedIssuerLen;
    }

    public String getEncodedIssuer() {
        return EncodedIssuer;
    }

    public void setEncodedIssuer(String EncodedIssuer) {
        this.EncodedIssuer = EncodedIssuer;
    }

    public String getSecurityDesc() {
        return SecurityDesc;
    }

    public void setSecurityDesc(String SecurityDesc) {
        this.SecurityDesc = SecurityDesc;
    }

    public int getEncodedSecurityDescLen() {
        return EncodedSecurityDescLen;
    }

    /**
     * Stored as given, and not checked against the actual length of EncodedSecurityDesc.
     */
    public void setEncodedSecurityDescLen(int EncodedSecurityDescLen) {
        this.EncodedSecurityDescLen = EncodedSecurityDescLen;
    }

    public String getEncodedSecurityDesc() {
        return EncodedSecurityDesc;
    }

    public void setEncodedSecurityDesc(String EncodedSecurityDesc) {
        this.EncodedSecurityDesc = EncodedSecurityDesc;
    }

    /**
     * A plain double defaulting to 0.0, with no rounding applied when it is set or read.
     */
    public double getPrevClosePx() {
        return PrevClosePx;
    }

    public void setPrevClosePx(double PrevClosePx) {
        this.PrevClosePx = PrevClosePx;
    }

    public String getClOrdID() {
        return ClOrdID;
    }

    public void setClOrdID(String ClOrdID) {
        this.ClOrdID = ClOrdID;
    }

    public String getSide() {
        return Side;
    }

    public void setSide(String Side) {
        this.Side = Side;
    }

    public double getPrice() {
        return Price;
    }

    /**
     * Price is also set by both non-default constructors, and this setter overwrites whatever they
     * stored.
     */
    public void setPrice(double Price) {
        this.Price = Price;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public int getEncodedTextLen() {
        return EncodedTextLen;
    }

    /**
     * Stored as given, and independent of EncodedText, so the two must be kept consistent by the
     * caller.
     */
    public void setEncodedTextLen(int EncodedTextLen) {
        this.EncodedTextLen = EncodedTextLen;
    }

    public String getEncodedText() {
        return EncodedText;
    }

    public void setEncodedText(String EncodedText) {
        this.EncodedText = EncodedText;
    }

    /**
     * Copies all 27 fields one by one. Strings are immutable and the rest are primitives, so
     * sharing the values leaves the clone independent of this object. A field added to the class
     * must also be added here, or clones will lose it.
     */
    public ListStrikePriceRepeatingGroup copy() {
        ListStrikePriceRepeatingGroup clone =
            new ListStrikePriceRepeatingGroup();
        clone.Symbol = Symbol;
        clone.SymbolSfx = SymbolSfx;
        clone.SecurityID = SecurityID;
        clone.IDSource = IDSource;
        clone.SecurityType = SecurityType;
        clone.MaturityMonthYear = MaturityMonthYear;
        clone.MaturityDay = MaturityDay;
        clone.PutOrCall = PutOrCall;
        clone.StrikePrice = StrikePrice;
        clone.OptAttribute = OptAttribute;
        clone.ContractMultiplier = ContractMultiplier;
        clone.CouponRate = CouponRate;
        clone.SecurityExchange = SecurityExchange;
        clone.Issuer = Issuer;
        clone.EncodedIssuerLen = EncodedIssuerLen;
        clone.EncodedIssuer = EncodedIssuer;
        clone.SecurityDesc = SecurityDesc;
        clone.EncodedSecurityDescLen = EncodedSecurityDescLen;
        clone.EncodedSecurityDesc = EncodedSecurityDesc;
        clone.PrevClosePx = PrevClosePx;
        clone.ClOrdID = ClOrdID;
        clone.Side = Side;
        clone.Price = Price;
        clone.Currency = Currency;
        clone.Text = Text;
        clone.EncodedTextLen = EncodedTextLen;
        clone.EncodedText = EncodedText;
        return clone;
    }
}
