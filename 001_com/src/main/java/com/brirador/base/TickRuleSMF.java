/*
 * Returns the security master's SMF tick size for a known symbol. It falls back to
 * DEFAULT_TICKSIZE for an empty or unknown symbol or a non-positive size.
 */
package com.brirador.base;

import com.brirador.utils.SecurityMaster;

public class TickRuleSMF extends ITickRule
{
	private static final SecurityMaster SM = SecurityMaster.getInstance();

        @Override
	public double getTickSize(double price, String symbol)
	{
		if ((symbol == null) || (symbol.equals("")) || (!SM.isValidSymbol(symbol)))
			return DEFAULT_TICKSIZE;
		Security sec = SM.getSecurity(symbol);
		double ts = sec.getSmfTickSize();
		if (ts <= 0)
			return DEFAULT_TICKSIZE;
		return ts;
	}
}
