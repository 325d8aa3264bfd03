/*
 * Holds one market maker's level-2 entry for a symbol: bid and ask prices with sizes and times,
 * change and best-count figures, depth, neighbouring order IDs and a top-of-book flag. setBid and
 * setAsk scale the given price by the symbol's price multiplier. That multiplier comes from the
 * QuoteManager ticker when one exists and from SecurityMaster otherwise, so the symbol has to be
 * set before either price. toString and printSelf render the same comma-separated summary.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.Ticker;
import com.brirador.utils.SecurityMaster;

public class Level2Data {

	/**
	 * String fields default to empty and numeric fields to zero until they are set.
	 */
	private String marketMaker = "";
	private String symbol = "";
	private String status = "";
	private String source = "";
	private String date = "";
	private String bidTime = "";
	private String askTime = "";
	private double bid = 0;
	private int bidSize = 0;
	private double ask = 0;
	private int askSize = 0;
    private int bidChange = 0;
	private int askChange = 0;
	private int bestBidCount = 0;
	private int bestAskCount = 0;
	private int depth = 0;
	/**
	 * Public flags raised by setType; nothing in this class resets them.
	 */
	public boolean bidUpdate = false;
	public boolean askUpdate = false;
	private String previousOrderID = "";
	private String nextOrderID = "";
    private boolean isTopOfBook;
    
	/**
	 * Only ASK or BID raises a flag and any other type is ignored, so both flags can end up true
	 * after successive calls.
	 */
	public void setType(int type) {
		if(type == Level2Quote.ASK)
			askUpdate = true;
		else if(type == Level2Quote.BID)
			bidUpdate = true;
	}

	public double getAsk() {
		return ask;
	}
	public int getAskSize(){
		return askSize;
	}
	public double getBid(){
		return bid;
	}
	public int getBidSize(){
		return bidSize;
	}
	public String getMarketMaker() {
		return marketMaker;
	}

    /**
     * @return Returns the isTopOfBook.
     */
    public boolean isTopOfBook() {
        return isTopOfBook;
    }
    /**
     * @param isTopOfBook The isTopOfBook to set.
     */
    public void setTopOfBook(boolean isTopOfBook) {
        this.isTopOfBook = isTopOfBook;
    }
	public String getSymbol() {
		return symbol;
	}
    /**
     * @param ask The ask to set.
     */
	public void setAsk(double ask) {
        // The price is scaled by the symbol's multiplier: for example, an ask of 1.25 with a
        // multiplier of 100 stores 125.0. The live ticker is preferred over SecurityMaster.
        Ticker ticker = QuoteManager.getInstance().getTicker(this.symbol);
        if(ticker != null) {                        
            this.ask = ask * ticker.getQuote().getPriceMultiplier(); 
        } else {
            this.ask = ask * SecurityMaster.getInstance().getSecurity(this.symbol).getPriceMultiplier();
        }
    }
    /**
     * @param askSize The askSize to set.
     */
    public void setAskSize(int askSize) {
        this.askSize = askSize;
    }
    /**
     * @param bid The bid to set.
     */
    public void setBid(double bid) {
        // Same scaling as setAsk, so setSymbol must come first for the right multiplier to be
        // found.
        Ticker ticker = QuoteManager.getInstance().getTicker(this.symbol);
        if(ticker != null) {            
            this.bid = bid * ticker.getQuote().getPriceMultiplier();
        } else {
            this.bid = bid * SecurityMaster.getInstance().getSecurity(this.symbol).getPriceMultiplier();
        }
    }
	/**
	 * @param bidSize The bidSize to set.
	 */
	public void setBidSize(int bidSize) {
		this.bidSize = bidSize;
	}
	/**
	 * @param marketMaker The marketMaker to set.
	 */
	public void setMarketMaker(String marketMaker) {
		this.marketMaker = marketMaker;
	}
	/**
	 * @param symbol The symbol to set.
	 */
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	/**
	 * @return Returns the source.
	 */
	public String getSource() {
		return source;
	}
    /**
     * @return Returns the status.
     */
    public String getStatus() {
        return status;
    }
    /**
     * @param source The source to set.
     */
    public void setSource(String source) {
        this.source = source;
    }
    /**
     * @param status The status to set.
     */
    public void setStatus(String status) {
        this.status = status;
    }
	public String getAskTime() {
		return askTime;
	}

	public String getBidTime() {
		return bidTime;
	}

	public String getDate() {
		return date;
	}

	public void setAskTime(String askTime) {
		this.askTime = askTime;
	}

	public void setBidTime(String bidTime) {
		this.bidTime = bidTime;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getAskChange() {
		return askChange;
	}

	public int getBestAskCount() {
		return bestAskCount;
	}

	public int getBestBidCount() {
		return bestBidCount;
	}

	public int getBidChange() {
		return bidChange;
	}

	public void setAskChange(int askChange) {
		this.askChange = askChange;
	}

	public void setBestAskCount(int bestAskCount) {
		this.bestAskCount = bestAskCount;
	}

	public void setBestBidCount(int bestBidCount) {
		this.bestBidCount = bestBidCount;
	}

	public void setBidChange(int bidChange) {
		this.bidChange = bidChange;
	}
	

	
	public int getDepth() {
		return depth;
	}
	public void setDepth(int d){
		depth = d;
	}
	/**
	 * Joins the maker and the depth with no separator; for example, maker MM at depth 3 gives MM3.
	 */
	public String getMarketMakerAndDepth() {
		return marketMaker + depth;
	}

	public String getPreviousOrderID() {
		return previousOrderID;
	}

	public String getNextOrderID() {
		return nextOrderID;
	}

	/**
	 * Order IDs are stored as given; no check is made that they link to other entries.
	 */
	public void setPreviousOrderID(String previous) {
		previousOrderID = previous;
	}

	public void setNextOrderID(String next) {
		nextOrderID = next;
	}
    
	/**
	 * Prints the same comma-separated line as toString to standard output.
	 */
	public void printSelf() {
		StringBuffer sb = new StringBuffer();
		sb.append(getSymbol());
		sb.append(",");
		sb.append(getSource());
		sb.append(",");
		sb.append(getMarketMaker());
		sb.append(",");
		sb.append(getBid());
		sb.append(",");
		sb.append(getBidSize());
		sb.append(",");
		sb.append(getAsk());
		sb.append(",");
		sb.append(getAskSize());
		System.out.println(sb.toString());
	}
	/**
	 * Fields appear in the order symbol, source, maker, bid, bid size, ask, ask size, for example
	 * IBM,X,MM,10.5,100,10.6,200; times, status and depth are left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getSymbol());
		sb.append(",");
		sb.append(getSource());
		sb.append(",");
		sb.append(getMarketMaker());
		sb.append(",");
		sb.append(getBid());
		sb.append(",");
		sb.append(getBidSize());
		sb.append(",");
		sb.append(getAsk());
		sb.append(",");
		sb.append(getAskSize());
    return sb.toString();
	}
}
