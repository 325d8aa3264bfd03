/*
 * Tick rule that returns DEFAULT_TICKSIZE for every price and symbol.
 */
package com.brirador.base;

public class TickRuleDefault extends ITickRule
{
        @Override
	public double getTickSize(double price, String symbol)
	{
		return DEFAULT_TICKSIZE;
	}
}
