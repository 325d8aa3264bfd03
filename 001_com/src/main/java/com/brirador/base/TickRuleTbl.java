/*
 * Looks up tick sizes by price band. The security's TICKRULEID picks a list from a map loaded from
 * the client database when the rule is built. If there is no list or no band matches, it falls
 * back to the SMF tick size and then to DEFAULT_TICKSIZE.
 */
package com.brirador.base;

import com.brirador.utils.SecurityMaster;
import com.brirador.zclasses.DBTradingFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TickRuleTbl extends ITickRule
{
	public static final String VERSION = "20170626132624000";
	private Map<Integer, List<TickSize>> ticksizeMap = new HashMap<Integer, List<TickSize>>();
	private static final SecurityMaster SM = SecurityMaster.getInstance();

	public TickRuleTbl()
	{
		ticksizeMap = DBTradingFactory.clientDB().loadTickSizeMap();
	}
	
        @Override
	public double getTickSize(double currentPrice, String symbol)
	{
		if ((symbol == null) || (symbol.equals("")) || (!SM.isValidSymbol(symbol)))
			return DEFAULT_TICKSIZE;

		List<TickSize> ticksizeList = getTicksizeList(symbol);
		if (ticksizeList != null)
		{
			for (TickSize ticksize : ticksizeList)
			{
				// The first band whose price is at or below the absolute price wins, so list order
				// decides the result. With bands ordered 10.0 then 0.0, a price of -12 gets the
				// 10.0 size and a price of 5 gets the 0.0 size.
				if (Quant.lessEquals(ticksize.getPrice(), Math.abs(currentPrice)))
					return ticksize.getSize();
			}
		}
		Security sec = SM.getSecurity(symbol);
		double ts = sec.getSmfTickSize();
		if (ts <= 0)
			return DEFAULT_TICKSIZE;
		return ts;
	}

	private List<TickSize> getTicksizeList(String symbol)
	{
		int tickNum = 0;
		Security sec = SM.getSecurity(symbol);
		String num = sec.getValue("TICKRULEID");
		if (num != null && !num.equals(""))
		{
			// Non-numeric TICKRULEID text throws NumberFormatException; an ID with no map entry
			// yields null.
			tickNum = Integer.parseInt(num);
			return ticksizeMap.get(tickNum);
		}
		else
			return null;
	}
	
	public static class TickSize implements Serializable
	{

		private double price;
		private double size;

		public TickSize(double price, double ticksize)
		{
			this.price = price;
			size = ticksize;
		}

		public double getPrice()
		{
			return price;
		}

		public double getSize()
		{
			return size;
		}
	}
}
