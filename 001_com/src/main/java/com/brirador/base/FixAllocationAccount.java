/*
 * One account line of an allocation with FIX-style field names: account, allocated quantity,
 * price, commission, settlement details and a list of miscellaneous fees. Most fields are public
 * and set directly; account and quantity go through accessors, and the quantity is kept in an
 * IQuantity that offers both whole-share and fractional views. copy builds an independent
 * instance, duplicating the quantity by value and each fee through its own copy.
 */
package com.brirador.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FixAllocationAccount implements Serializable {
private static final long serialVersionUID = 0;

    /**
     * Process codes are single-digit strings; a new instance starts with REGULAR.
     */
    public interface PROCESSCODE {
        public static final String REGULAR = "0";               // 0 = Regular
        public static final String SOFT_DOLLAR = "1";           // 1 = Soft Dollar
        public static final String STEP_IN = "2";               // 2 = Step-In
        public static final String STEP_OUT = "3";              // 3 = Step-Out
        public static final String SOFT_DOLLAR_STEP_IN = "4";   // 4 = Soft-dollar step-in
        public static final String SOFT_DOLLAR_STEP_OUT = "5";  // 5 = Soft-dollar step-out
        public static final String PLAN_SPONSOR = "6";          // 6 = Plan sponsor
    }

    /**
     * Read and written only through the accessors; the quantity object belongs to this instance
     * and is changed in place.
     */
    private String AllocAccount = null;
    private IQuantity AllocShares = Quant.createZeroQuantity();
    public double AllocPrice = 0;
    public String ProcessCode = PROCESSCODE.REGULAR;
    public String BrokerOfCredit = "";
    public String NotifyBrokerOfCredit = "N";
    public int AllocHandlInst;
    public String AllocText;
    public int EncodedAllocTextLen = 0;
    public String EncodedAllocText = "";
    public String ExecBroker = ""; 
    public String ClientID = "";
    /**
     * Commission, AllocAvgPx and SettlCurrFxRate start at -1, while the other numeric amounts
     * start at 0.
     */
    public double Commission = -1;
    public String CommType = "";
    public double AllocAvgPx = -1;
    public double AllocNetMoney = 0;
    public double SettlCurrAmount = 0;
    public String SettlCurrency = "";
    public double SettlCurrFxRate = -1;
    public String SettlCurrFxRateCalc = "";
    public double AccruedInterestAmt = 0;
    public String SettlInstMode = "";
    /**
     * A separate count; no code here derives it from the size of MiscFees.
     */
    public int NoMiscFees = 0;
    public List<FixAllocationMiscFee> MiscFees = new ArrayList<FixAllocationMiscFee>();

    public FixAllocationAccount() {
    }

	public FixAllocationAccount(String AllocAccount, long AllocShares) {
		this.AllocAccount = AllocAccount;
		this.AllocShares.setLong(AllocShares);
	}

	public FixAllocationAccount(String AllocAccount, double AllocShares) {
		this.AllocAccount = AllocAccount;
		this.AllocShares.setDouble(AllocShares);	}

	public FixAllocationAccount copy() {
		// The clone's own zero quantity is overwritten with this value instead of sharing the
		// IQuantity, so later changes to either object stay separate.
		FixAllocationAccount clone = new FixAllocationAccount();
		clone.AllocAccount = this.AllocAccount; // String is immutable
		clone.AllocShares.setDouble(this.AllocShares.doubleValue());
		clone.AllocPrice = this.AllocPrice;
		clone.ProcessCode = this.ProcessCode;
		clone.BrokerOfCredit = this.BrokerOfCredit;
		clone.NotifyBrokerOfCredit = this.NotifyBrokerOfCredit;
		clone.AllocHandlInst = this.AllocHandlInst;
		clone.AllocText = this.AllocText;
		clone.EncodedAllocTextLen = this.EncodedAllocTextLen;
		clone.EncodedAllocText = this.EncodedAllocText;
		clone.ExecBroker = this.ExecBroker; // String is immutable
		clone.ClientID = this.ClientID;  // String is immutable
		clone.Commission = this.Commission;
		clone.CommType = this.CommType;		
		clone.AllocAvgPx = this.AllocAvgPx;
		clone.AllocNetMoney = this.AllocNetMoney;
		clone.SettlCurrAmount = this.SettlCurrAmount;
		clone.SettlCurrency = this.SettlCurrency;
		clone.SettlCurrFxRate = this.SettlCurrFxRate;
		clone.SettlCurrFxRateCalc = this.SettlCurrFxRateCalc;
		clone.AccruedInterestAmt = this.AccruedInterestAmt;
		clone.SettlInstMode = this.SettlInstMode;
		clone.NoMiscFees = this.NoMiscFees;
		// Fees are copied one by one, while NoMiscFees is copied as a plain number.
		clone.MiscFees = copyRepeatingGroup(this.MiscFees);		
		return clone;
	}
	
	/**
	 * Returns null for a null list, otherwise a new list of per-fee copies in the same order.
	 */
	private List<FixAllocationMiscFee> copyRepeatingGroup(List<FixAllocationMiscFee> miscFees) {
		List<FixAllocationMiscFee> clone  = null;
		if (miscFees != null) {
			clone = new ArrayList<FixAllocationMiscFee>(miscFees.size());
	    	for (FixAllocationMiscFee fee : miscFees) {
	    		clone.add(fee.copy());
	    	}			
		}
		return clone;
	}
	
	public void setAllocAccount(String AllocAccount) {
		this.AllocAccount = AllocAccount;
	}

	public String getAllocAccount() {
		return AllocAccount;
	}

	/**
	 * Whole-share and fractional setters write the same quantity, so the last call wins.
	 */
	public void setAllocShares(long AllocShares) {
		this.AllocShares.setLong(AllocShares);
	}

	public void setAllocQuantity(double AllocShares) {
		this.AllocShares.setDouble(AllocShares);
	}

	public long getAllocShares() {
		return AllocShares.longValue();
	}

	public double getAllocQuantity() {
		return AllocShares.doubleValue();
	}

}
