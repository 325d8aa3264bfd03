package com.brirador.message;

import java.io.Serializable;

/**
 * <p>Title: Internal Repeating Group for BidRequest Message</p>
 *
 */
public class BidRequestRepeatingGroup implements Serializable {
    /**
     * Fixed at 0; changing it stops instances serialized under the old value from deserializing.
     */
    static final private long serialVersionUID = 0;

    /**
     * Setters store values as given with no checks. Unset strings stay null, and unset numbers
     * stay 0.
     */
    private String ListID;
    private String Side;
    /**
     * Package-private with no accessor. Only the constructor sets it, and copy does not carry it
     * over.
     */
    BIDTYPE BidType;
    private String TradingSessionID;
    private int NetGrossInd;
    private String SettlmmntTyp;
    private String FutSettDate;
    private String Account;
    private int BidDescriptorType;

    private String BidDescriptor;
    private int SideValueInd;

    /**
     * These are primitives, so an absent value and a real 0 cannot be told apart.
     */
    private double LiquidityValue;
    private int LiquidityNumSecurities;
    private double LiquidityPctLow;
    private double LiquidityPctHigh;
    private double EFPTrackingError;
    private double FairValue;
    private double OutsideIndexPct;
    private double ValueOfFutures;

    /**
     * Default constructor
     */
    public BidRequestRepeatingGroup() {
        // The default BIDTYPE is NONDISCLOSED.
        this(BIDTYPE.NONDISCLOSED);
    }

    /**
     * Constructor
     *
     * @param BidType BIDTYPE
     */
    public BidRequestRepeatingGroup(BIDTYPE BidType) {
        // Stored as given; null is not rejected.
        this.BidType = BidType;
    }

    /**
     * Copy the fields of the repeating group; BidType keeps the default.
     *
     * @return BidRequestRepeatingGroup
     */
    public BidRequestRepeatingGroup copy() {
        // The clone comes from the default constructor, so its BidType is NONDISCLOSED whatever
        // this instance holds. Every other field is copied, with strings shared by reference. A
        // field added to the class must be added here too, or copies lose it.
        BidRequestRepeatingGroup clone = new BidRequestRepeatingGroup();
        clone.ListID = this.ListID;
        clone.Side = this.Side;
        clone.TradingSessionID = this.TradingSessionID;
        clone.NetGrossInd = this.NetGrossInd;
        clone.SettlmmntTyp = this.SettlmmntTyp;
        clone.FairValue = this.FairValue;
        clone.FutSettDate = this.FutSettDate;
        clone.Account = this.Account;
        clone.BidDescriptorType = this.BidDescriptorType;
        clone.BidDescriptor = this.BidDescriptor;
        clone.SideValueInd = this.SideValueInd;
        clone.LiquidityValue = this.LiquidityValue;
        clone.LiquidityNumSecurities = this.LiquidityNumSecurities;
        clone.LiquidityPctLow = this.LiquidityPctLow;
        clone.LiquidityPctHigh = this.LiquidityPctHigh;
        clone.EFPTrackingError = this.EFPTrackingError;
        clone.OutsideIndexPct = this.OutsideIndexPct;
        clone.ValueOfFutures = this.ValueOfFutures;
        return clone;
    }

    /**
     * @return Returns the listID.
     */
    public String getListID() {
        return ListID;
    }

    /**
     * @param ListID The listID to set.
     */
    public void setListID(String ListID) {
        this.ListID = ListID;
    }

    /**
     * @return Returns the side.
     */
    public String getSide() {
        return Side;
    }

    /**
     * @param Side The side to set.
     */
    public void setSide(String Side) {
        this.Side = Side;
    }

    /**
     * @return Returns the tradingSessionID.
     */
    public String getTradingSessionID() {
        return TradingSessionID;
    }

    /**
     * @param TradingSessionID The tradingSessionID to set.
     */
    public void setTradingSessionID(String TradingSessionID) {
        this.TradingSessionID = TradingSessionID;
    }

    /**
     * @return Returns the settlmmntTyp.
     */
    public String getSettlmmntTyp() {
        return SettlmmntTyp;
    }

    /**
     * @param SettlmmntTyp The settlmmntTyp to set.
     */
    public void setSettlmmntTyp(String SettlmmntTyp) {
        this.SettlmmntTyp = SettlmmntTyp;
    }

    /**
     * @return Returns the futSettDate.
     */
    public String getFutSettDate() {
        return FutSettDate;
    }

    /**
     * @param FutSettDate The futSettDate to set.
     */
    public void setFutSettDate(String FutSettDate) {
        this.FutSettDate = FutSettDate;
    }

    /**
     * @return Returns the bidDescriptor.
     */
    public String getBidDescriptor() {
        return BidDescriptor;
    }

    /**
     * @param BidDescriptor The bidDescriptor to set.
     */
    public void setBidDescriptor(String BidDescriptor) {
        this.BidDescriptor = BidDescriptor;
    }

    /**
     * @return Returns the netGrossInd.
     */
    public int getNetGrossInd() {
        return NetGrossInd;
    }

    /**
     * @param NetGrossInd The netGrossInd to set.
     */
    public void setNetGrossInd(int NetGrossInd) {
        this.NetGrossInd = NetGrossInd;
    }

    /**
     * @return Returns the account.
     */
    public String getAccount() {
        return Account;
    }

    /**
     * @param Account The account to set.
     */
    public void setAccount(String Account) {
        this.Account = Account;
    }

    /**
     * @return Returns the bidDescriptorType.
     */
    public int getBidDescriptorType() {
        return BidDescriptorType;
    }

    /**
     * @param BidDescriptorType The bidDescriptorType to set.
     */
    public void setBidDescriptorType(int BidDescriptorType) {
        this.BidDescriptorType = BidDescriptorType;
    }

    /**
     * @return Returns the sideValueInd.
     */
    public int getSideValueInd() {
        return SideValueInd;
    }

    /**
     * @param SideValueInd The sideValueInd to set.
     */
    public void setSideValueInd(int SideValueInd) {
        this.SideValueInd = SideValueInd;
    }

    /**
     * @return Returns the liquidityNumSecurities.
     */
    public int getLiquidityNumSecurities() {
        return LiquidityNumSecurities;
    }

    /**
     * @param LiquidityNumSecurities The liquidityNumSecurities to set.
     */
    public void setLiquidityNumSecurities(int LiquidityNumSecurities) {
        this.LiquidityNumSecurities = LiquidityNumSecurities;
    }

    /**
     * @return Returns the liquidityValue.
     */
    public double getLiquidityValue() {
        return LiquidityValue;
    }

    /**
     * @param LiquidityValue The liquidityValue to set.
     */
    public void setLiquidityValue(double LiquidityValue) {
        this.LiquidityValue = LiquidityValue;
    }

    /**
     * @return Returns the liquidityPctLow.
     */
    public double getLiquidityPctLow() {
        return LiquidityPctLow;
    }

    /**
     * @param LiquidityPctLow The liquidityPctLow to set.
     */
    public void setLiquidityPctLow(double LiquidityPctLow) {
        this.LiquidityPctLow = LiquidityPctLow;
    }

    /**
     * @return Returns the liquidityPctHigh.
     */
    public double getLiquidityPctHigh() {
        return LiquidityPctHigh;
    }

    /**
     * @param LiquidityPctHigh The liquidityPctHigh to set.
     */
    public void setLiquidityPctHigh(double LiquidityPctHigh) {
        this.LiquidityPctHigh = LiquidityPctHigh;
    }

    /**
     * @return Returns the eFPTrackingError.
     */
    public double getEFPTrackingError() {
        return EFPTrackingError;
    }

    /**
     * @param EFPTrackingError The eFPTrackingError to set.
     */
    public void setEFPTrackingError(double EFPTrackingError) {
        this.EFPTrackingError = EFPTrackingError;
    }

    /**
     * @return Returns the fairValue.
     */
    public double getFairValue() {
        return FairValue;
    }

    /**
     * @param FairValue The fairValue to set.
     */
    public void setFairValue(double FairValue) {
        this.FairValue = FairValue;
    }

    /**
     * @return Returns the outsideIndexPct.
     */
    public double getOutsideIndexPct() {
        return OutsideIndexPct;
    }

    /**
     * @param OutsideIndexPct The outsideIndexPct to set.
     */
    public void setOutsideIndexPct(double OutsideIndexPct) {
        this.OutsideIndexPct = OutsideIndexPct;
    }

    /**
     * @return Returns the valueOfFutures.
     */
    public double getValueOfFutures() {
        return ValueOfFutures;
    }

    /**
     * @param ValueOfFutures The valueOfFutures to set.
     */
    public void setValueOfFutures(double ValueOfFutures) {
        this.ValueOfFutures = ValueOfFutures;
    }

}
