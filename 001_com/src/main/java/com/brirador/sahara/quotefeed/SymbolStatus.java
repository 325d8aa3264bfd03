package com.brirador.sahara.quotefeed;

import com.brirador.utils.Fields;

/**
 * Per-symbol share and P/L tally. The no-argument setters recompute from current fields, so call
 * order matters.
 */
public class SymbolStatus
       implements TickerListener
{
	public SymbolStatus()
	{
	}

	private String symbol = "";
	private int	   buysell;
	private long   totalShares   = 0;		// Total shares placed at base price

	private long   commitedShares   = 0;	// Total commited shares against total shares
	private long   stoppedShares	= 0; 	// Total stopped shares sent to trading
	private double strikePrice		= 0;	// trade price for symb
	private double marketPrice		= 0;   	// Current market price

	private long   openShares		= 0;	// Shares yet to send to market.
	private double openMV			= 0;  	// Market value of shares yet to send to market.

	private long   executedShares	= 0;	// Shares executed for this symbol.
	private double execMV			= 0;	// Exec Market value for this symbol.
	private long   leavesShares		= 0;	// Outstanding Shares still to execute in market.
	private double leavesMV			= 0;	// Outstanding Market value from total Shares less Open shares still to execute.
	private double genMV			= 0;	// The total market value of the shares owned
	private double realPL			= 0;	// Total realized P/L for symbol.
	private double unrealPL			= 0;	// Outstanding unrealized P/L on Executed and unexecuted shares

	public long getTotalShares()
	{
		return (totalShares);
	}

	public long getOpenShares()
	{
		return (openShares);
	}

	public double getOpenMV()
	{
		return (openMV);
	}

	public long getExecShares()
	{
		return (executedShares);
	}

	public double getExecMV()
	{
		return (execMV);
	}

	public long getLeavesShares()
	{
		return (leavesShares);
	}

	public double getLeavesMV()
	{
		return (leavesMV);
	}

	public double getGenMV()
	{
		return (genMV);
	}

	public double getUnrealPL()
	{
		return (unrealPL);
	}

	public double getRealPL()
	{
		return (realPL);
	}

	/**
	 * Adds to the running total instead of replacing it; calls with 100 then 50 leave 150.
	 */
	public void setCommitedShares(long nshares)
	{
		commitedShares += nshares;
	}

	public void setTotalShares(long nshares)
	{
		totalShares		= nshares;
	}

	/**
	 * Call after all commitments are recorded; setOpenMV and setUnrealPL read the result.
	 */
	public void setOpenShares()
	{
		openShares 		= (totalShares - commitedShares);
	}

	/**
	 * Call after setExecutedShares; setLeavesMV and setUnrealPL read the result.
	 */
	public void setLeavesShares()
	{
		leavesShares	= (commitedShares - executedShares);
	}

	public void setExecutedShares(long nshares)
	{
		executedShares  += nshares;
	}

	/**
	 * Uses the stored openShares and marketPrice, so refresh both first; 200 open shares at 10.5
	 * gives 2100.0.
	 */
	public void setOpenMV()
	{
		openMV 			 = (openShares * marketPrice);
	}

	public void setExecMV(long nshares, double price)
	{
		execMV         	+= (nshares * price);
	}

	public void setLeavesMV()
	{
		leavesMV		 = (leavesShares * marketPrice);
	}

	public void setGenMV(long nshares, double price)
	{
		genMV			 = (execMV + leavesMV);  // curr value of Total shares
	}

	/**
	 * buysell 1 uses strike minus market, any other value the reverse; buysell 1, 100 remaining
	 * shares, strike 20, market 18 gives 200.
	 */
	public void setUnrealPL()
	{
		if (buysell == 1)
		{
			unrealPL		 = ((openShares + leavesShares) * (strikePrice - marketPrice));  // UR P/L on Total shares
		}
		else
		{
			unrealPL		 = ((openShares + leavesShares) * (marketPrice - strikePrice));  // UR P/L on Total shares
		}
	}

	/**
	 * Accumulates per fill with the same sign rule as setUnrealPL.
	 */
	public void setRealPL(long nshares, double price)
	{
		if (buysell == 1)
		{
			realPL          += (nshares * (strikePrice - price));
		}
		else
		{
			realPL          += (nshares * (price - strikePrice));
		}
	}

	public void setMarketPrice(double price)
	{
		marketPrice		= price;
	}

	public void	setStrikePrice(double price)
	{
		strikePrice		= price;
	}

	/**
	 * A buy side (Fields.isBuySide) sets buysell to 1, any other side to 0.
	 */
	public void setSide(String side)
	{
		buysell			= Fields.isBuySide(side) ? 1 : 0;
	}

	public void onQuoteEvent(Quote q)
	{
	}

	public void onSpecialActionEvent(Quote q)
	{
	}


}
