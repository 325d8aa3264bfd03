/*
 * Turns a Vector of BasketSymbolStatus rows into the single value shown for a basket or group, one
 * static method per column. Quantity and market-value columns are sums. When the Vector is a
 * grouped BasketSymbolVector, some of those sums are signed per row by side through getSideFactor,
 * so buys add and other sides subtract. Text columns return the shared value, or "*" once any two
 * rows differ. Price and quote columns read only the first row and give 0 when there is more than
 * one row. Some methods build on others; the percentage methods divide one signed sum by another.
 */
package com.brirador.utils;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Quant;
import com.brirador.neuron.client.BasketSymbolVector;
import com.brirador.sahara.quotefeed.QuoteManager;

import java.util.Vector;

/**
 * Stateless helper with static methods only; each call reads the rows it is given and keeps
 * nothing between calls.
 */
public class BasketSymbolUtility {

	//note - this is assumed to work only on sums.  for other stuff we have to loop
	private static int getSideFactor(Vector objects, int index)
	{
		// Ungrouped vectors always give 1, so the sums that call this method become plain totals.
		if (!((BasketSymbolVector)objects).isGrouped())
			return 1;
		else
		{
			// In a grouped vector the row's side is mapped through Fields.SIDE_MAP, and only the
			// first character of the result is checked: 'B' gives +1, anything else gives -1.
			String side = Fields.getDisplay(Fields.SIDE_MAP, ((BasketSymbolStatus)objects.get(index)).getSide());
			return side.charAt(0) == 'B'? 1 : -1;
		}
	}

	/**
	 * Signed total quantity. Example, grouped: a buy row of 1000 and a sell row of 400 give 1000*1
	 * + 400*(-1) = 600; ungrouped, the same rows give 1400.
	 */
	public static double getTotalShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
		//if sum overall is going to be zero then behaviour is indeterminant
			sum += ((BasketSymbolStatus)objects.get(i)).getTotalQuantity() * getSideFactor(objects, i);

		return sum;
	}    

	public static double getCommitedShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getCommitedQuantity() * getSideFactor(objects, i);

		return sum;
	}

	public static double getExpectedMV(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getExpectedMV() * getSideFactor(objects, i);

		return sum;
	}
	/**
	 * P&L sums here and in getOpenPL, getLeavesPL, getExecutedPL and getImpactValue add each row
	 * as it is, with no side factor, so they also work on a plain Vector.
	 */
	public static double getExpectedPL(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getExpectedPL();

		return sum;
	}    	
	

	public static double getOpenShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getOpenQuantity() * getSideFactor(objects, i);

		return sum;
	}

	public static double getOpenMV(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getOpenMV() * getSideFactor(objects, i);
		
		return sum;
	}
	public static double getOpenPL(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getOpenPL();

		return sum;
	}	
	
	

	public static double getLeavesShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getLeavesQuantity() * getSideFactor(objects, i);

		return sum;
	}
	
	public static double getLeavesMV(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getLeavesMV() * getSideFactor(objects, i);
		
		return sum;
	}  		
	public static double getLeavesPL(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getLeavesPL();

		return sum;
	}
   	

	public static double getExecShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getExecQuantity()  * getSideFactor(objects, i);

		return sum;    	
	}

	public static double getImpactValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getImpactValue();

		return sum;
	}	
	
	/**
	 * Adds the quote volume of every row into a long, so each row must have a quote.
	 */
	public static long getVolume(Vector objects)
	{
		long sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getQuote().getVolume();

		return sum;
	}  	
	
	public static double getExecMV(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getExecMV() * getSideFactor(objects, i);

		return sum;    	
	}

	/**
	 * Unsigned execution-weighted average. Example: executed MV of 1000 and 500 over quantities 10
	 * and 5 gives 1500/15 = 100.
	 */
	public static double getAvgPrice(Vector objects)
	{
		double avgPr = 0d;
		double sum = 0;
		double execSh =0;
		for (int i = 0; i < objects.size(); i++)
		{
			BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i); 
			sum += bss.getExecMV();
			execSh += bss.getExecQuantity();
		}
		// The division runs only when the executed value is positive; a zero or negative total
		// returns 0 instead.
		if(sum>0)
			avgPr = sum/execSh;
		return avgPr;
	}	
	
	public static double getExecutedPL(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getExecutedPL();

		return sum;
	}	
	
  	
	/**
	 * Signed expected MV divided by signed total quantity. Example, grouped: a buy of 100 shares
	 * worth 5000 and a sell of 40 worth 2000 give (5000-2000)/(100-40) = 50.
	 */
	public static double getExpectedPrice(Vector objects)
	{
		double sum = 0;
		double totalsh = 0;
		for (int i = 0; i < objects.size(); i++)
		{
			int sideFactor = getSideFactor(objects, i);
			sum += ((BasketSymbolStatus)objects.get(i)).getExpectedMV() * sideFactor; 
			totalsh += ((BasketSymbolStatus)objects.get(i)).getTotalQuantity() * sideFactor;
		}

		
		// When Quant.equals reports the signed share total as 0, 0 is returned instead of
		// dividing; a group whose buys and sells offset exactly ends up here.
		if (Quant.equals(totalsh, 0))
			return 0;
		else
			return sum / totalsh;
	}



	/**
	 * Same pattern as the text columns below: the first row's value is kept, and the first later
	 * row with a different value ends the loop with "*". An empty Vector gives "". The first row's
	 * value must be non-null whenever there is a second row, because equals is called on it.
	 */
	public static String getCountry(Vector objects)
	{
		String country = "";
		for (int i = 0; i < objects.size(); i++)
		{
			BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				country = bss.getCountry();
			else
			if (!country.equals(bss.getCountry()))
				return "*";        
		}

		return country;
	}

	/**
	 * Committed quantity as a percentage of total quantity, both signed, returned as a float.
	 * Example: 250 committed of 1000 gives 25.0. A zero total gives 0.
	 */
	public static float getSentToTotal(Vector objects)
	{
		double totalShares = getTotalShares(objects);

		if (Quant.equals(totalShares, 0))
			return 0;
		else
			return (float)(getCommitedShares(objects) * 100d / totalShares);
	}
	/**
	 * Works like getSentToTotal but uses executed quantity. Example: 300 executed of 1200 gives
	 * 25.0.
	 */
	public static float getPercentExecuted(Vector objects)
	{
		double totalShares = getTotalShares(objects);

		if (Quant.equals(totalShares, 0))
			return 0;
		else
			return (float)(getExecShares(objects) * 100d / totalShares);
	}     

	public static String getCurrency(Vector objects)
	{
		String currency = "";
		for (int i = 0; i < objects.size(); i++)
		{
			BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				currency = bss.getCurrency();
			else
			if (!currency.equals(bss.getCurrency()))
				return "*";        
		}

		return currency;
	}  

	public static String getCustomer(Vector objects)
	{
		String customer = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				customer = bss.getCustomer();
			else
			if (!customer.equals(bss.getCustomer()))
				return "*";        
		}

		return customer;
	}
 
	public static String getAccount(Vector objects)
	{
		String account = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				account = bss.getAccount();
			else
			if (!account.equals(bss.getAccount()))
				return "*";        
		}

		return account;
	}    

	public static String getStrategy(Vector objects)
	{
		String strategy = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				strategy = bss.getStrategy();
			else
			if (!strategy.equals(bss.getStrategy()))
				return "*";        
		}

		return strategy;
	}        


	public static String getBasketID(Vector objects)
	{
		String basketid = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				basketid = bss.getBasketID();
			else
			if (!basketid.equals(bss.getBasketID()))
				return "*";        
		}

		return basketid;
	}        


	public static String getSymbol(Vector objects)
	{
		String symbol = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				symbol = bss.getSymbol();
			else
			if (!symbol.equals(bss.getSymbol()))
				return "*";        
		}

		return symbol;
	}    

	public static String getSector(Vector objects)
	{
		String sector = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				sector = bss.getSector();
			else
			if (!sector.equals(bss.getSector()))
				return "*";        
		}

		return sector;
	}  

	public static String getIndustry(Vector objects)
	{
		String industry = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				industry = bss.getIndustry();
			else
			if (!industry.equals(bss.getIndustry()))
				return "*";        
		}

		return industry;
	}  


	/**
	 * Compares raw side codes across rows. Only the common code is turned into display text
	 * through Fields.SIDE1; the mismatch result "*" is returned as it is.
	 */
	public static String getSide(Vector objects)
	{
		String side = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				side = bss.getSide();
			else
			if (!side.equals(bss.getSide()))
				return "*";        
		}

		return Fields.getDisplay(Fields.SIDE1, side);
	}  	


	public static String getUserGroup(Vector objects)
	{
		String userGroup = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				userGroup = bss.getUserGroup();
			else
			if (!userGroup.equals(bss.getUserGroup()))
				return "*";        
		}

		return userGroup;
	}     
	
	public static double getUserQty(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getUserQuantity();
		return sum;

	}   
	
	/**
	 * Single-row pattern shared by the quote and price getters below: more than one row returns 0,
	 * and otherwise row 0 is read. An empty Vector makes get(0) throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static double getUserPrice(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getUserPrice();
	}      	

	public static String getUserDest(Vector objects)
	{
		String userDest = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				userDest = bss.getUserDest();
			else
			if (!userDest.equals(bss.getUserDest()))
				return "*";        
		}

		return userDest;
	} 	
	
	public static String getUserDefinedField1(Vector objects)
	{
		String udf = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				udf = bss.getUserDefinedField1();
			else
			if (!udf.equals(bss.getUserDefinedField1()))
				return "*";        
		}

		return udf;
	}

	public static String getUserDefinedField2(Vector objects)
	{
		String udf = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				udf = bss.getUserDefinedField2();
			else
			if (!udf.equals(bss.getUserDefinedField2()))
				return "*";        
		}

		return udf;
	}

	/**
	 * Looks up the first row's symbol in the QuoteManager ticker and returns its security's
	 * exchange. Any second row returns "*" without comparing, so a group of two or more always
	 * gives "*".
	 */
	public static String getExchange(Vector objects)
	{
		String exchange = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				exchange = QuoteManager.getInstance().getTicker(bss.getSymbol()).getSecurity().getExchange();
			else
			    return "*";        
		}

		return exchange;
	}		
	
	/**
	 * Uses the same single-row rule as getExchange, with the CUSIP taken from the ticker's
	 * security.
	 */
	public static String getCusip(Vector objects)
	{
		String cusip = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				cusip = QuoteManager.getInstance().getTicker(bss.getSymbol()).getSecurity().getCusip();
			else
			    return "*";        
		}

		return cusip;
	}	
	 
	/**
	 * Compares the named user-defined field across rows.
	 */
	public static String getUDF(Vector objects, String udfName)
	{
		String udf = "";
		for (int i = 0; i < objects.size(); i++)
		{
            BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i);
			if (i == 0)
				udf = (udf = bss.getUDF(udfName))==null?"":udf;
			else
			if (!udf.equals(bss.getUDF(udfName)))
				return "*";        
		}

		return udf;
	}  
	
	/**
	 * Buy, sell and net sums add each row's own side-specific value with no side factor, so
	 * grouping does not change them.
	 */
	public static double getBuyShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyQuantity();

		return sum;
	}	
	
	public static double getBuyExecShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyExecQuantity();        

		return sum;
	}
	
	public static double getBuyExecutedValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyExecutedValue();        

		return sum;
	}

	/**
	 * Like getAvgPrice but over buy executions only, and narrowed to float. Example: buy executed
	 * value 2000 over 40 shares gives 50.0. A non-positive value sum gives 0.
	 */
	public static float getBuyAvgPrice(Vector objects)
	{
		float avgPr = 0;
		double sum = 0;
		double execSh =0;
		for (int i = 0; i < objects.size(); i++)
		{
			BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i); 
			sum += bss.getBuyExecutedValue();
			execSh += bss.getBuyExecQuantity();
		}
		if(sum>0)
			avgPr = (float)(sum/execSh);
		return avgPr;
	}
	
	public static double getBuyResidualSh(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyResidualSh();        

		return sum;
	}	
	
	public static double getBuyResidualValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyResidualValue();        

		return sum;
	}

	public static double getBuyExpectedValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyExpectedValue();        

		return sum;
	}
	
	public static double getBuyLeavesShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyLeavesQuantity();

		return sum;
	}		
	
	public static double getBuyLeavesValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyLeavesValue();

		return sum;
	}

	public static double getSellShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellQuantity();

		return sum;
	}	
	
	public static double getSellExecShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellExecQuantity();

		return sum;
	}
	
	public static double getSellExecutedValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellExecutedValue();        

		return sum;
	}

	/**
	 * Sell counterpart of getBuyAvgPrice, dividing sell executed value by sell executed quantity.
	 */
	public static float getSellAvgPrice(Vector objects)
	{
		float avgPr = 0;
		double sum = 0;
		double execSh =0;
		for (int i = 0; i < objects.size(); i++)
		{
			BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(i); 
			sum += bss.getSellExecutedValue();
			execSh += bss.getSellExecQuantity();
		}
		if(sum>0)
			avgPr = (float)(sum/execSh);
		return avgPr;
	}
	
	public static double getSellResidualSh(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellResidualSh();        

		return sum;
	}	
	
	public static double getSellResidualValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellResidualValue();        

		return sum;
	}
	
	public static double getSellExpectedValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellExpectedValue();        

		return sum;
	}
	
	public static double getSellLeavesShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellLeavesQuantity();

		return sum;
	}		
	
	public static double getSellLeavesValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellLeavesValue();

		return sum;
	}
	
	public static double getBuySharesValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getBuySharesValue();

		return sum;
	}
	
	public static double getSellSharesValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getSellSharesValue();

		return sum;
	}

	public static double getNoOfSharesPerBasket(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getNoOfSharesPerBasket();

		return sum;
	}
	public static double getNoOfSharesPerDelta(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getNoOfSharesPerDelta();

		return sum;
	}
	
	

	/**
	 * Buy expected value over buy quantity. Example: 3000 over 60 shares gives 50.
	 */
	public static double getBuyExpectedPrice(Vector objects)
	{
		double sum = 0;
		double totalsh = 0;
		for (int i = 0; i < objects.size(); i++)
		{
			sum += ((BasketSymbolStatus)objects.get(i)).getBuyExpectedValue(); 
			totalsh += ((BasketSymbolStatus)objects.get(i)).getBuyQuantity();
		}
		// An exact == 0 test guards the division here and in getSellExpectedPrice, unlike the
		// Quant.equals test used by the signed and net price methods.
		if (totalsh == 0)
			return 0;
		else
			return sum / totalsh;
	}
	
	public static double getSellExpectedPrice(Vector objects)
	{
		double sum = 0;
		double totalsh = 0;
		for (int i = 0; i < objects.size(); i++)
		{
			sum += ((BasketSymbolStatus)objects.get(i)).getSellExpectedValue(); 
			totalsh += ((BasketSymbolStatus)objects.get(i)).getSellQuantity();
		}
		if (totalsh == 0)
			return 0;
		else
			return sum / totalsh;
	}
	
	/**
	 * Sums each row's own net quantity unchanged.
	 */
	public static double getNetShares(Vector objects)
	{
		double totalsh = 0;
		for (int i = 0; i < objects.size(); i++)
			totalsh += ((BasketSymbolStatus) objects.get(i) ).getNetQuantity();
			
        return totalsh;
	}
	
	public static double getNetSharesValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getNetSharesValue();

		return sum;
	}
	
	public static double getNetExecShares(Vector objects)
	{
		double totalsh = 0;
		for (int i = 0; i < objects.size(); i++)
			totalsh += ((BasketSymbolStatus) objects.get(i) ).getNetExecQuantity();
			
        return totalsh;
	}
	
	public static double getNetExecutedValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getNetExecutedValue();        

		return sum;
	}

	/**
	 * Net residual shares are added into a long, unlike the double totals around it.
	 */
	public static long getNetResidualShares(Vector objects)
	{
		long totalsh = 0;
		for (int i = 0; i < objects.size(); i++)
			totalsh += ((BasketSymbolStatus) objects.get(i) ).getNetResidualShares();
			
        return totalsh;
	}
	
	public static double getNetResidualValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getNetResidualValue();        

		return sum;
	}
	/**
	 * Net expected value over net quantity. Example: 4500 over 90 gives 50. A net quantity that
	 * Quant.equals treats as 0 returns 0.
	 */
	public static double getNetExpectedPrice(Vector objects)
	{
		double sum = 0;
		double totalsh = 0;
		for (int i = 0; i < objects.size(); i++)
		{
			sum += ((BasketSymbolStatus)objects.get(i)).getNetExpectedValue(); 
			totalsh += ((BasketSymbolStatus)objects.get(i)).getNetQuantity();
		}
		if (Quant.equals(totalsh, 0))
			return 0;
		else
			return sum / totalsh;
	}
	
	public static double getNetExpectedValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getNetExpectedValue();

		return sum;
	}
	
	public static double getNetLeavesShares(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getNetLeavesQuantity();

		return sum;
	}
	
	public static double getNetLeavesValue(Vector objects)
	{
		double sum = 0;
		for (int i = 0; i < objects.size(); i++)
			sum += ((BasketSymbolStatus)objects.get(i)).getNetLeavesValue();

		return sum;
	}
	
	public static double getBid(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getBid();
	}
	public static double getAsk(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getAsk();
	}	
	
	public static double getLast(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getLast();
	}

	/**
	 * Spread is ask minus bid of the single row. Example: ask 10.05 and bid 10.00 give about 0.05;
	 * more than one row gives 0.
	 */
	public static double getBASpread(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
		{
			BasketSymbolStatus bss = ((BasketSymbolStatus)objects.get(0));
			return bss.getAsk() - bss.getBid();
		}
	}


	public static double getImpact(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getImpact();
	}
	
	public static double getStrike(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getStrikePrice();
	}     	

	public static double getStrike2(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getStrike2();
	}
	public static double getStrike3(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getStrike3();
	}
	public static double getMaxPrice(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getMaxPrice();
	}
	
	public static double getSentBid(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getSentBid();
	}
	public static double getSentAsk(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getSentAsk();
	}
	
	/**
	 * Bid and ask sizes come from the row's quote object, not from the row itself, and are ints.
	 */
	public static int getBidSize(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getQuote().getBidSize();
	}
	public static int getAskSize(Vector objects)
	{
		if (objects.size() > 1)
			return 0;
		else
			return ((BasketSymbolStatus)objects.get(0)).getQuote().getAskSize();
	}
	
	/**
	 * Checks only the first row: "*" when its ask, bid or last is exactly 0, otherwise "". An
	 * empty Vector gives "".
	 */
	public static String getQuoteStatus(Vector objects)
	{
		if (objects.size() > 0) {
			BasketSymbolStatus bss = (BasketSymbolStatus)objects.get(0);
			return ((bss.getAsk() == 0) || (bss.getBid() == 0) || (bss.getLast() == 0))? "*" : "";
		}
		else
			return "";
	}	     	

	/**
	 * Needs a BasketSymbolVector. A grouped vector always shows "*", and otherwise the vector's
	 * own status string is used.
	 */
	public static String getStatusString(Vector objects)
	{
			if (((BasketSymbolVector)objects).isGrouped())
				return "*";
			else
			 return ((BasketSymbolVector)objects).getStatusString();
	}
	
	/**
	 * True only when every row has actionHeld or basketHeld set; the first row with neither
	 * returns false. An empty Vector gives true.
	 */
	public static boolean getHold(Vector objects) {
		for (int j = 0; j < objects.size(); j++) {
			BasketSymbolStatus bss = (BasketSymbolStatus) objects.get(j);
			if (!(bss.actionHeld || bss.basketHeld)) {
				return false;
			}
		}
		return true;
	}

	public static double getIndexRealPL(Vector objects) {
        double sum = 0;
		for (int i = 0; i < objects.size(); i++) {
			sum += ((BasketSymbolStatus) objects.get(i)).getIndexRealPL();
        }
		return sum;
    }

	public static double getIndexUnRealPL(Vector objects) {
		double sum = 0;
		for (int i = 0; i < objects.size(); i++) {
			sum += ((BasketSymbolStatus) objects.get(i)).getIndexUnRealPL();
		}
		return sum;
	}

	/**
	 * Uses the first row's weighting index to pick an entry of Fields.WEIGHTING; an empty Vector
	 * keeps "*". An index outside that array's bounds throws.
	 */
	public static String getIndexType(Vector objects) {
		String sum = "*";
		if (objects.size() > 0) {
			sum = Fields.WEIGHTING[((BasketSymbolStatus) objects.get(0)).getWeightingIndex()];
		}

		return sum;
	}
 
}
