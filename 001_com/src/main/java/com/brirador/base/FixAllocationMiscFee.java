/*
 * One miscellaneous fee within an allocation: amount, currency and type code. FixAllocationAccount
 * calls copy on each fee when it duplicates its fee list.
 */
package com.brirador.base;

import java.io.Serializable;

public class FixAllocationMiscFee implements Serializable {
private static final long serialVersionUID = 0;

    /**
     * Fee type codes are one-digit strings meant for MiscFeeType; the setter accepts any string
     * and does not check it against this list.
     */
    public interface MISCFEETYPE {
        public static final String REGULATORY = "1";
        public static final String TAX = "2";
        public static final String LOCAL_COMMISSION = "3";
        public static final String EXCHANGE_FEES = "4";
        public static final String STAMP = "5";
        public static final String LEVY = "6";
        public static final String OTHER = "7";
        public static final String MARKUP = "8";
        public static final String CONSUMPTION_TAX = "9";
    }

    private double MiscFeeAmt = 0;
    private String MiscFeeCurr = "";
    private String MiscFeeType = "";

    public FixAllocationMiscFee() {
    }
    
	public FixAllocationMiscFee(double feeAmt, String feeCurr, String feeType) {
		this.MiscFeeAmt = feeAmt;
		this.MiscFeeCurr = feeCurr;
		this.MiscFeeType = feeType;
	}

	/**
	 * Field-by-field copy: the amount is a primitive and the strings cannot be changed, so later
	 * setter calls on either fee never alter the other.
	 */
	public FixAllocationMiscFee copy() {
		FixAllocationMiscFee clone = new FixAllocationMiscFee();
		clone.MiscFeeAmt = this.MiscFeeAmt;
		clone.MiscFeeCurr = this.MiscFeeCurr;
		clone.MiscFeeType = this.MiscFeeType;
		return clone;
	}
	

	public void setMiscFeeAmt(double MiscFeeAmt) {
		this.MiscFeeAmt = MiscFeeAmt;
	}

	public double getMiscFeeAmt() {
		return MiscFeeAmt;
	}

	public void setMiscFeeCurr(String MiscFeeCurr) {
		this.MiscFeeCurr = MiscFeeCurr;
	}

	public String getMiscFeeCurr() {
		return MiscFeeCurr;
	}

	public void setMiscFeeType(String MiscFeeType) {
		this.MiscFeeType = MiscFeeType;
	}

	public String getMiscFeeType() {
		return MiscFeeType;
	}

}
