/*
 * Position that reports profit as realized plus unrealized P&L, both computed from buy and sell
 * executed quantities and their average prices. The open remainder is marked at the bid when long
 * and at the ask when short, and a flat position reports a current price of 0.
 */
package com.brirador.base;

public class FXPositionImpl extends PositionImpl {

	public FXPositionImpl(String customer, String account, String strategy, String symbol, double openPosition, double openPosPrx, String time) {
		super(customer, account, strategy, symbol, openPosition, openPosPrx, time);
	}
	
	public FXPositionImpl(String customer, String account, String strategy, String symbol, double openPosition, double openPosPrx) {
		super(customer, account, strategy, symbol, openPosition, openPosPrx);
	}
	
	public boolean isOpenPosition() {
		return getOpeningPosition() == 0;
	}
	
	@Override
	public double getProfit() {
		return getRealPL() + getUnrealPL();
	}
	
	/**
	 * Get the current position price
	 * @return The current position price
	 * If position is flat return 0
	 */
	@Override
	public double getCurrentPosPrx() {
		if(getCurrentPosition() == 0) {
			return 0;
		}
		return super.getCurrentPosPrx();
	}
	
	/**
	 * A flat position returns the profit; otherwise position times current price, e.g. 40 at 1.25
	 * gives 50.
	 */
	public double getCounter() {
        return getCurrentPosition() == 0 ? getProfit() : getCurrentPosition() * getCurrentPosPrx();
    }
	
	/**
	 * P&L on the matched quantity, the smaller of buy and sell executions: buying 100 at 10 and
	 * selling 60 at 12 gives 60 * (12 - 10) = 120.
	 */
	private double getRealPL() {
		double buyExecShares = getBuyExecutedQuantity();
		double sellExecShares = getSellExecutedQuantity();
		return buyExecShares >= sellExecShares ?
				+sellExecShares * (getSellAvgPrx() - getBuyAvgPrx()) :
					+ buyExecShares * (getSellAvgPrx() - getBuyAvgPrx()); 
	}
	
	/**
	 * Values the unmatched remainder against the market price. Continuing the example, 40 long
	 * with a bid of 11 gives 40 * (11 - 10) = 40. When the current position is zero the market
	 * price stays 0.
	 */
	private double getUnrealPL() {
		double mktPrice = 0;
		double position = getCurrentPosition();
		if(position > 0.0) {
			mktPrice = getQuote().getBid();
		} else if(position < 0.0) {
			mktPrice = getQuote().getAsk();
		}
		double buyExecShares = getBuyExecutedQuantity();
		double sellExecShares = getSellExecutedQuantity();	
		return buyExecShares >= sellExecShares ?
				+ (buyExecShares - sellExecShares) * (mktPrice - getBuyAvgPrx()) :
					+ (sellExecShares - buyExecShares) * (getSellAvgPrx() - mktPrice); 
	}
}
