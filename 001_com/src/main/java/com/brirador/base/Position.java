package com.brirador.base;

import com.brirador.sahara.quotefeed.Quote;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Represents a Position.
 * 
 */
public interface Position extends IPTSData, Serializable
{

	/**
	 * This method returns the Symbol of the Position.
	 * 
	 * @return the Symbol of the Position.
	 */
	public String getSymbol();

	/**
	 * This method returns the Customer of the Position.
	 * 
	 * @return the Customer of the Position.
	 */
	public String getCustomer();

	/**
	 * This method returns the Account of the Position.
	 * 
	 * @return the Account of the Position.
	 */
	public String getAccount();

	/**
	 * This method returns the Strategy of the Position.
	 * 
	 * @return the Strategy of the Position.
	 */
	public String getStrategy();

	/**
	 * This method returns the Buy Target within the position.
	 * 
	 * @return the Buy Target within the position.	 
	 */
	public long getBuyTarget();

	/**
	 * This method returns the Buy Target Quantity within the position.
	 *        
	 * @return the Buy Target Quantity within the position.
	 */
	public double getBuyTargetQuantity();

	/**
	 * This method returns the Sell Target within the position.
	 * 
	 * @return the Sell Target within the position.
	 */
	public long getSellTarget();

	/**
	 * This method returns the Sell Target Quantity within the position.
	 *         
	 * @return the Sell Target Quantity within the position.
	 */
	public double getSellTargetQuantity();

	/**
	 * This method returns the Buy Commited within the position.
	 * 
	 * @return the Buy Commited within the position.
	 */
	public long getBuyCommited();

	/**
	 * This method returns the Buy Commited Quantity within the position.
	 * 
	 * @return the Buy Commited Quantity within the position.
	 */
	public double getBuyCommitedQuantity();

	/**
	 * This method returns the Sell Commited within the position.
	 * 
	 * @return the Sell Commited within the position.
	 */
	public long getSellCommited();

	/**
	 * This method returns the Sell Commited Quantity within the position.
	 * 
	 * @return the Sell Commited Quantity within the position.
	 */
	public double getSellCommitedQuantity();

	/**
	 * This method returns the Net Commited within the position.
	 * 
	 * @return the Net Commited within the position.
	 */
	public long getNetCommited();

	/**
	 * This method returns the Net Commited Quantity within the position.
	 * 
	 * @return the Net Commited Quantity within the position.
	 */
	public double getNetCommitedQuantity();

	/**
	 * This method returns the Buy Executed within the position.
	 * 
	 * @return the Buy Executed within the position.
	 */
	public long getBuyExecuted();

	/**
	 * This method returns the Buy Executed Quantity within the position.
	 * 
	 * @return the Buy Executed Quantity within the position.
	 */
	public double getBuyExecutedQuantity();

	/**
	 * This method returns the Sell Executed within the position.
	 * 
	 * @return the Sell Executed within the position.
	 */
	public long getSellExecuted();

	/**
	 * This method returns the Sell Executed Quantity within the position.
	 * 
	 * @return the Sell Executed Quantity within the position.
	 */
	public double getSellExecutedQuantity();

	/**
	 * This method returns the Current Position within the position.
	 * 
	 * @return the Current Position within the position.
	 */
	public long getCurrentPos();

	/**
	 * This method returns the Current Position within the position.
	 * 
	 * @return the Current Position within the position.
	 */
	public double getCurrentPosition();

	/**
	 * This method returns the Current Position Price within the position.
	 * 
	 * @return the Current Position Price within the position.
	 */
	public double getCurrentPosPrx();

	/**
	 * This method returns the Opening Position within the position.
	 * 
	 * @return the Opening Position within the position.
	 */
	public long getOpeningPos();
	
	/**
	 * This method returns the Opening Position within the position.
	 * 
	 * @return the Opening Position within the position.
	 */
	public double getOpeningPosition();
	
	/**
	 * This method returns the Opening Position Price within the position.
	 * 
	 * @return the Opening Position Price within the position.
	 */
	public double getOpeningPosPrx();

	/**
	 * This method sets the Opening Position for a position.
	 * 
	 * @param openingPos double representation of the OpeningPosition
	 * @throw Exception
	 */
	public double setOpeningPos(double openingPos) throws Exception;

	/**
	 * This method sets the Opening Position Price for a position.
	 * 
	 * @param openingPosPrx double representation of the Opening Position Price
	 * @throw Exception
	 */
	public double setOpeningPosPrx(double openingPosPrx) throws Exception;
	
	 /**
     * Sets fields for Openting Position and Opening Position Price in one request.
     * @param openingPos
     * @param openingPosPrx
     * @throws Exception
     */
    public void setFields(double openingPos, double openingPosPrx) throws Exception;

	/**
	 * This method returns the Opening Position Update Time.
	 * 
	 * @return the Opening Position Update Time.
	 */
	public String getOpeningPosUpdateTime();

	/**
	 * This method returns Buy Average Prx within the position.
	 * 
	 * @return Buy Average Prx within the position.
	 */
	public double getBuyAvgPrx();
	
	/**
	 * This method returns Sell Average Prx within the position.
	 * 
	 * @return Sell Average Prx within the position.
	 */
	public double getSellAvgPrx();

	/**
	 * This method returns the Profit for the position.
	 * 
	 * @return the Profit for the position.
	 */
	public double getProfit();

	/**
	 * This method returns the current Quote for this position.
	 * 
	 * @return the current Quote for this position.
	 */
	public Quote getQuote();

	/**
	 * This method edits this Position using the data stored in the given EditPosition.
	 * 
	 * @param editPosition to use to edit this Position.
	 * @throw Exception
	 */
	public void edit(EditPosition editPosition) throws Exception;
	
	/**
	 * Returns the value for the given UserDefinedField
	 * 
	 * @param name - name of the UserDefinedField
	 * @return value for the given UserDefinedField
	 */
	public String getUDF(String name);
	
	/**
	 * Returns all UserDefinedFields
	 * 
	 * @return all UserDefinedFields
	 */
	public HashMap getAllUDFs();
	
	/**
     * This method returns BuyToCover executed within the position.
     * 
     * @return BuyToCover executed within the position.
     */
    public long getBuyToCoverExecuted();

    /**
     * This method returns BuyToCover executed Quantity within the position.
     * 
     * @return the BuyToCover executed Quantity within the position.
     */
    public double getBuyToCoverExecutedQuantity();

    /**
     * This method returns SellShort executed within the position.
     * 
     * @return the SellShort executed within the position.
     */
    public long getSellShortExecuted();

    /**
     * This method returns SellShort executed Quantity within the position.
     * 
     * @return the SellShort executed Quantity within the position.
     */
    public double getSellShortExecutedQuantity();
    
    /**
     * This method returns the realized pnl that is the pnl that occurs when long to short or short to long
     * happens. For example, if you have a long position of 1000 and you sell 1200, 1000 is closing long and 
     * 200 becomes short position. The realized pnl is the pnl from 1000 shares of closing long position.
     * 
     * @return the realized pnl
     */
     public double getRealizedPnl();

}
