/*
 * Holds the settings for one wave of orders and checks them through isValid. The settings cover
 * the quantity and how it is executed, rounding, order type, limit, stop and peg pricing, and
 * basket type. Callers fill the object through a constructor and the setters, then call isValid.
 * It runs its checks in a fixed order, stops at the first failure and leaves that failure's text
 * for getErrorMessage. Which quantity and option checks run depends on basketType, and which price
 * checks run depends on orderType. The strategy objects are only stored here, and no check reads
 * them.
 */
package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.utils.Fields;
import com.brirador.utils.IValidatable;
import com.brirador.utils.PriceStrategy;
import com.brirador.utils.QuantityStrategy;
import com.brirador.utils.format.NumberFormatFactory;

import java.text.NumberFormat;

public class WaveDataParameters implements IValidatable
{
	private double quantity;
	private int executionOptions;
	private int percentOf;
	private int roundingOptions;
	private String orderType;
	private double priceDelta;
	private double stopPriceDelta;
	private double pegDifference;
	/**
	 * -1 marks a price type that was never set, and validatePriceType reports it as "PriceType is
	 * not set" or "StopPriceType is not set". The same -1 default on pegType fails validatePegType
	 * as an invalid value.
	 */
	private int priceType = -1;
	private int stopPriceType = -1;
	private int pegType = -1;
	private int basketType;
	private int rebalanceOption;
	/**
	 * Written only by a failing check, so it is meaningful only after isValid has returned false.
	 */
	private String errorMessage;
	
	private static final NumberFormat FORMAT_QTY = NumberFormatFactory.createQuantityFormat();
	
	private PriceStrategy priceStrategy;
	private PriceStrategy stopPriceStrategy;
	private QuantityStrategy quantityStrategy;
	/**
	 * These delta types keep 36 until a setter changes them. The constructors change only
	 * priceDeltaType.
	 */
	private int priceDeltaType = 36;
	private int stopPriceDeltaType = 36;
	private int pegDifferenceType = 36;
	
	public WaveDataParameters()
	{
		
	}
	
	/**
	 * Delegates to the full constructor with priceDeltaType fixed to WaveData.PRICEDELTA_TYPE_ABS.
	 */
	public WaveDataParameters(double quantity, int executionOptions, int percentOforRebalanceOp, 
			int roundingOptions, String orderType, double priceDelta, int priceType, int basketType)
	{
		this(quantity, executionOptions, percentOforRebalanceOp, roundingOptions, 
				orderType, WaveData.PRICEDELTA_TYPE_ABS, priceDelta, priceType, basketType);
	}
	
	/**
	 * Stop price, peg and strategy fields are not set here. A stop order or an order of type "P"
	 * fails isValid until stopPriceType or pegType is set through its setter.
	 */
	public WaveDataParameters(double quantity, int executionOptions, int percentOforRebalanceOp, int roundingOptions, 
			String orderType, int priceDeltaType, double priceDelta, int priceType, int basketType)
	{
		this.quantity = quantity;
		this.executionOptions = executionOptions;
		// basket type 1 takes a percent-of option, basket type 2 an index rebalance option
		if(basketType == Basket.BASKET_TYPE.TRADEABLE)
			this.percentOf = percentOforRebalanceOp;
		else if(basketType == Basket.BASKET_TYPE.INDEX)
			this.rebalanceOption = percentOforRebalanceOp ;
		this.roundingOptions = roundingOptions;
		this.orderType = orderType;
		this.priceDelta = priceDelta;
		this.priceType = priceType;
		this.basketType = basketType;
		this.priceDeltaType = priceDeltaType;
	}
	
	public void setQuantity(double quantity)
	{
		this.quantity = quantity;
	}
	
	public double getQuantity()
	{
		return this.quantity;
	}
	
	public void setExecutionOption(int executionOptions)
	{
		this.executionOptions = executionOptions;
	}
	
	public int getExecutionOption()
	{
		return this.executionOptions;
	}

	public void setPercentOf(int percentOf)
	{
		this.percentOf = percentOf;
	}
	
	public int getPercentOf()
	{
		return this.percentOf;
	}
	
	public void setRoundingOption(int roundingOptions)
	{
		this.roundingOptions = roundingOptions;
	}
	
	public int getRoundingOption()
	{
		return this.roundingOptions;
	}
	
	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}

	public String getOrderType()
	{
		return this.orderType;
	}
	
	public void setPriceDelta(double priceDelta)
	{
		this.priceDelta = priceDelta;
	}

	public double getPriceDelta()
	{
		return this.priceDelta;
	}
	
	public void setPriceDeltaType(int priceDeltaType) 
	{
		this.priceDeltaType = priceDeltaType;
	}
	
	public int getPriceDeltaType() 
	{
		return priceDeltaType;
	}
	
	public void setPriceType(int priceType)
	{
		this.priceType = priceType;
	}
	
	public int getPriceType()
	{
		return this.priceType;
	}
	
	public void setStopPriceDelta(double stopPriceDelta)
	{
		this.stopPriceDelta = stopPriceDelta;
	}
	
	public double getStopPriceDelta()
	{
		return this.stopPriceDelta;
	}
	
	public void setStopPriceDeltaType(int stopPriceDeltaType) 
	{
		this.stopPriceDeltaType = stopPriceDeltaType;
	}
	
	public int getStopPriceDeltaType() 
	{
		return stopPriceDeltaType;
	}
	
	public void setStopPriceType(int stopPriceType)
	{
		this.stopPriceType = stopPriceType;
	}
	
	public int getStopPriceType()
	{
		return this.stopPriceType;
	}
	
	public void setPegDifference(double pegDifference)
	{
		this.pegDifference = pegDifference;
	}
	
	public double getPegDifference()
	{
		return this.pegDifference;
	}
	
	public void setPegType(int pegType)
	{
		this.pegType = pegType;
	}
	
	public int getPegType()
	{
		return this.pegType;
	}
	
	public void setPegDifferenceType(int pegDifferenceType) 
	{
		this.pegDifferenceType = pegDifferenceType;
	}
	
	public int getPegDifferenceType() 
	{
		return pegDifferenceType;
	}
	
	public void setIndexRebalanceOption(int rebalanceOption)
	{
		this.rebalanceOption = rebalanceOption;
	}

	public int getIndexRebalanceOption()
	{
		return this.rebalanceOption;
	}

	public void setBasketType(int basketType)
	{
		this.basketType = basketType;
	}

	public int getBasketType()
	{
		return this.basketType;
	}
	
	public void setListingInfo(int listingInfo)
	{
		// listing info is ignored
	}

	@Override
	public boolean isValid() 
	{
		// An empty display string from Fields.getDisplay counts as an unknown order type. This
		// check runs first, so no other error is reported until the order type is recognised.
		if (Fields.getDisplay(Fields.ORDTYPE, this.orderType).equals(""))
		{
			this.errorMessage = this.orderType + " is an invalid value for OrderType";
			return false;
		}
		else if (basketType == Basket.BASKET_TYPE.TRADEABLE)
		{
			// Each basket type accepts its own set of execution options. Only tradeable baskets
			// take the two percent options, and only index baskets take deltas, baskets and
			// residual.
			if (!validateOrderQty(this.executionOptions, this.quantity))
				return false;
		}
		else if (basketType == Basket.BASKET_TYPE.INDEX)
		{
			if (!validateIndexOrderQty(executionOptions, quantity))
				return false;
		}
		else
		{
			this.errorMessage = this.basketType + " is an invalid value for BasketType";
			return false;
		}

		// Rounding is checked for both basket types, and only after the quantity has passed.
		if (!validateRoundingOption())
			return false;
		if (this.basketType == Basket.BASKET_TYPE.TRADEABLE)
		{
			// With EXEC_OPT_QUANTITY any percentOf value passes. Every other tradeable option
			// needs one of the six PERCENT_OF values.
			if(this.executionOptions != WaveData.EXEC_OPT_QUANTITY && !validatePercentOf())
				return false;
		}
		else if(this.basketType == Basket.BASKET_TYPE.INDEX)
		{
			if(!validateRebalanceOption())
				return false;
		}
		// The price checks depend only on orderType. A limit order needs a valid priceType, a stop
		// order a valid stopPriceType, and "P" a pegType from 0 to 4. Each check runs on its own,
		// so an order type that matches none of them skips all three.
		if (!validateLimitPriceType())
			return false;
		if (!validateStopPriceType())
			return false;
		if (!validatePegType())
			return false;
		return true;
	}

	@Override
	public String getErrorMessage() 
	{
		return this.errorMessage;
	}
	
	/**
	 * Checks quantity against the range its execution option implies. With EXEC_OPT_PERCENT both 0
	 * and 100 pass, while EXEC_OPT_PERCENT_BRING_TO rejects 0. USERQTY and QTY_STRATEGY accept any
	 * quantity.
	 */
	private boolean validateOrderQty(int execOption, double quantity)
	{
		switch(execOption)
		{
		case WaveData.EXEC_OPT_PERCENT:
			if(quantity > 100 || quantity < 0)
			{
				this.errorMessage = quantity + " is an invalid value for %";
				return false;
			}
			break;
		case WaveData.EXEC_OPT_PERCENT_BRING_TO:
			if(quantity > 100 || quantity <= 0) 
			{
				this.errorMessage = quantity + " is an invalid value for % Bring To";
				return false;
			}
			break;
		case WaveData.EXEC_OPT_QUANTITY:
			if(quantity <= 0) 
			{
				// Only this message goes through formatQuantity. The others concatenate the raw
				// double, so -5 under EXEC_OPT_PERCENT gives "-5.0 is an invalid value for %".
				String qtyStr = formatQuantity(quantity);
				this.errorMessage = qtyStr + " is an invalid value for Quantity";
				return false;
			}
				
			break;
		case WaveData.EXEC_OPT_USERQTY:
		case WaveData.EXEC_OPT_QTY_STRATEGY:
			break;
		case WaveData.EXEC_OPT_$AMOUNT:
			if(quantity <= 0) 
			{
				this.errorMessage = quantity + " is an invalid value for Quantity";
				return false;
			}
			break;
		case WaveData.EXEC_OPT_PERCENT_USERQTY:
			if(quantity <= 0)
			{
				this.errorMessage = quantity + " is an invalid value for Percent_UserQty";
				return false;
			}
			break;
		case WaveData.EXEC_OPT_PERCENT_QTY_STRATEGY:
			if(quantity <= 0)
			{
				this.errorMessage = quantity + " is an invalid value for %";
				return false;
			}
			break;
		default:
			// An unknown option is reported with its numeric value.
			this.errorMessage = execOption + " is an invalid value for EXEC_OPTION";
			return false;
		}
	
		return true;
	}
	
/**
 * Index counterpart of validateOrderQty. The two percent options are not accepted here and fall to
 * the default error, while deltas, baskets and residual are added.
 */
private boolean validateIndexOrderQty(int execOption, double quantity) 
{
    switch(execOption)
    {
    case WaveData.EXEC_OPT_QUANTITY:
            if(quantity <= 0)
            {
                String qtyStr = formatQuantity(quantity);
                this.errorMessage = qtyStr + " is an invalid value for Quantity";
                return false;
            }
            break;
    case WaveData.EXEC_OPT_DELTAS:
    	if(quantity <= 0)
        {
            this.errorMessage = quantity + " is an invalid value for Quantity";
            return false;
        }
    	// Only positive values reach this line. For 2.5, 2.5 - 2 = 0.5 > 0, so it is rejected,
    	// while 3.0 passes. Values above Integer.MAX_VALUE also fail because the cast clamps: 3e9
    	// - 2147483647 > 0.
    	if((quantity - (int)quantity) > 0)
        {
            this.errorMessage = "Deltas should be integer";
            return false;
        }
        break;
    case WaveData.EXEC_OPT_BASKETS:
    	if(quantity <= 0)
        {
            this.errorMessage = quantity + " is an invalid value for Quantity";
            return false;
        }
    	break;
    case WaveData.EXEC_OPT_RESIDUAL:
    	// Residual execution needs exactly zero, and both 0.0 and -0.0 pass because neither
    	// comparison holds.
    	if(quantity < 0 || quantity > 0)
        {
            this.errorMessage = quantity + " is an invalid value to execute residualshares (should be zero).";
            return false;
        }
    	break;
    case WaveData.EXEC_OPT_USERQTY:
    case WaveData.EXEC_OPT_QTY_STRATEGY:
            break;
    case WaveData.EXEC_OPT_$AMOUNT:
    	if(quantity <= 0)
        {
            this.errorMessage = quantity + " is an invalid value for Quantity";
            return false;
        }
    	break;
    case WaveData.EXEC_OPT_PERCENT_USERQTY:
    	if(quantity <= 0)
        {
            this.errorMessage = quantity + " is an invalid value for Percent_UserQty";
            return false;
        }
    	break;
    case WaveData.EXEC_OPT_PERCENT_QTY_STRATEGY:
    	if(quantity <= 0)
    	{
    		this.errorMessage = quantity + " is an invalid value for %";
    		return false;
    	}
    		
    	break;

    default:
            this.errorMessage = execOption + " is an invalid value for EXEC_OPTION";
            return false;
    }
    return true;
}

	/**
	 * Reached only for index baskets, and only after the quantity and rounding checks pass.
	 */
	private boolean validateRebalanceOption() 
	{
		if(this.rebalanceOption != WaveData.INDEX_REBALANCE_ABSOLUTE &&
				this.rebalanceOption != WaveData.INDEX_REBALANCE_WITHCR &&
				this.rebalanceOption != WaveData.INDEX_REBALANCE_WITHOUTCR)
		{
			this.errorMessage = this.rebalanceOption + " is an invalid value for IndexRebalance Option";
			return false;
		}
		return true;
	}

	/**
	 * Reached only for tradeable baskets whose execution option is not EXEC_OPT_QUANTITY.
	 * PERCENT_OF_NA is accepted like the other five values.
	 */
	private boolean validatePercentOf() 
	{
		if(this.percentOf != WaveData.PERCENT_OF_EXECUTED &&
				this.percentOf != WaveData.PERCENT_OF_LEAVES &&
				this.percentOf != WaveData.PERCENT_OF_OPEN &&
				this.percentOf != WaveData.PERCENT_OF_ORIGINAL &&
				this.percentOf != WaveData.PERCENT_OF_SENT &&
				this.percentOf != WaveData.PERCENT_OF_NA)
		{
			this.errorMessage = this.percentOf + " is an invalid value for PercentOf Option";
			return false;
		}
		return true;
	}

	/**
	 * Rounding must be one of four WaveData values. Zero passes only if it equals one of them.
	 */
	private boolean validateRoundingOption() 
	{
		if(this.roundingOptions != WaveData.ROUND_NEAR &&
				this.roundingOptions != WaveData.ROUND_DOWN &&
				this.roundingOptions != WaveData.ROUND_UP &&
				this.roundingOptions != WaveData.ROUND_ODD_LOTS)
		{
			this.errorMessage = this.roundingOptions + " is an invalid value for RoundingOption";
			return false;
		}
		return true;
	
	}

	private boolean validateLimitPriceType()
	{
		if(ZOrder.isLimit(orderType))
		{
			return validatePriceType(priceType, "PriceType");
		}
		return true;	
	}
	
	private boolean validateStopPriceType()
	{
		if (ZOrder.isStop(orderType))
		{
			return validatePriceType(stopPriceType, "StopPriceType");
		}
		return true;	
	}
	
	/**
	 * Shared by the limit and stop checks. priceTypeName only labels the message.
	 */
	private boolean validatePriceType(int priceType, String priceTypeName)
	{
		if (priceType == WaveData.PRICE_ASK ||
				priceType == WaveData.PRICE_BID ||
				priceType == WaveData.PRICE_LAST ||
				priceType == WaveData.PRICE_MID_MARKET ||
				priceType == WaveData.PRICE_PRIOR_CLOSE ||
				priceType == WaveData.PRICE_STRIKE ||
				priceType == WaveData.PRICE_USER ||
				priceType == WaveData.PRICE_STRATEGY)
		{
			return true;
		}
		else
		{
			this.errorMessage = (priceType == -1)?priceTypeName+" is not set" :
				priceType + " is an invalid value for " + priceTypeName;
			return false;
		}			
	}

	private boolean validatePegType() 
	{
		// Keyed on the literal order type "P" rather than on ZOrder. Any pegType outside 0 to 4
		// fails, including the default -1, which gives "-1 is an invalid value for PegType".
		if("P".equals(orderType)) 
		{
			switch(this.pegType)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					break;
				default:
					this.errorMessage = this.pegType + " is an invalid value for PegType";
					return false;
			}
		}
		return true;
	}
	
	/**
	 * isValid reads none of the strategy fields, even when the execution option is QTY_STRATEGY or
	 * a price type is PRICE_STRATEGY.
	 */
	public void setPriceStrategy(PriceStrategy priceStrategy) 
	{
		this.priceStrategy = priceStrategy;
	}

	public PriceStrategy getPriceStrategy() 
	{
		return this.priceStrategy;
	}

	public void setStopPriceStrategy(PriceStrategy priceStrategy) 
	{
		this.stopPriceStrategy = priceStrategy;
	}
	
	public PriceStrategy getStopPriceStrategy() 
	{
		return this.stopPriceStrategy;
	}

	public void setQuantityStrategy(QuantityStrategy quantityStrategy) 
	{
		this.quantityStrategy = quantityStrategy;
	}

	public QuantityStrategy getQuantityStrategy() 
	{
		return this.quantityStrategy;
	}
	
	/**
	 * NumberFormat instances are not thread-safe, and every instance of this class shares
	 * FORMAT_QTY. Each call therefore locks on the formatter while it formats.
	 */
	private static String formatQuantity(double qty)
	{
		synchronized(FORMAT_QTY)
		{
			return FORMAT_QTY.format(qty);
		}
	}
}
