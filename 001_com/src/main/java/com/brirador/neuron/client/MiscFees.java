/*
 * Holds one miscellaneous fee: an amount, a currency and a type string.
 */
package com.brirador.neuron.client;

public class MiscFees
{
	public double MiscFeeAmt;
	public String MiscFeeCurr;
	public String MiscFeeType;
}
