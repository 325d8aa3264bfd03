package com.brirador.base;

import com.brirador.utils.Fields;
import com.brirador.utils.IValidatable;
import com.brirador.utils.PriceStrategy;
import com.brirador.utils.QuantityStrategy;
import com.aldavio.exception.WaveError;

/**
 * Class to store baskets data for wave trade requests.
 * Parameters are kept separately for listed (0), OTC (1) and foreign (2) listings.
 */
public class WaveData implements IValidatable {
	/** Execution option: percent of quantity option */
	public static final int EXEC_OPT_PERCENT            = 0;
	/** Execution option: percent quantity option - bring to = total qty will add up to quantity option */
	public static final int EXEC_OPT_PERCENT_BRING_TO   = 1;
	/** Execution option: quantity option*/
	public static final int EXEC_OPT_QUANTITY           = 2;
	/** Execution option: deltas option*/
	public static final int EXEC_OPT_DELTAS             = 3;
	/** Execution option: baskets option*/
	public static final int EXEC_OPT_BASKETS            = 4;
	/** Execution option: residual option. */
	public static final int EXEC_OPT_RESIDUAL           = 5;
	/** Percent of Quantity Option: percent of original quantity*/
	public static final int PERCENT_OF_ORIGINAL         = 6;
	/** Percent of Quantity Option: percent of open quantity*/
	public static final int PERCENT_OF_OPEN             = 7;
	/** Percent of Quantity Option: percent of leaves quantity*/
	public static final int PERCENT_OF_LEAVES           = 8;
	/** Percent of Quantity Option: percent of executed quantity*/
	public static final int PERCENT_OF_EXECUTED         = 9;
	/** Percent of Quantity Option: percent of sent quantity*/
	public static final int PERCENT_OF_SENT             = 10;

	/**
	 * Option codes share one numbering from 0 to 38 across all groups, so a code from one group
	 * never equals a code from another.
	 */
	public static final int INDEX_REBALANCE_ABSOLUTE   = 11;

	public static final int INDEX_REBALANCE_WITHCR      = 12;

	public static final int INDEX_REBALANCE_WITHOUTCR   = 13;

	public static final int ROUND_NEAR                  = 14;
	public static final int ROUND_UP                    = 15;
	public static final int ROUND_DOWN                  = 16;
	public static final int ROUND_ODD_LOTS              = 17;


	//Price options
	public static final int PRICE_BID                    = 18;
	public static final int PRICE_ASK                    = 19;
	public static final int PRICE_LAST                   = 20;
	public static final int PRICE_MID_MARKET             = 21;
	public static final int PRICE_PRIOR_CLOSE            = 22;
	public static final int PRICE_STRIKE                 = 23;
	public static final int PRICE_ABSOLUTE               = 24;
	public static final int PRICE_CURRENT_LIMIT          = 25;
	public static final int PRICE_USER                   = 26;


	//Execution options
	/** Execution option: User enteres quantity to send in the grid */
	public static final int EXEC_OPT_USERQTY             = 27;
	public static final int EXEC_OPT_$AMOUNT             = 28;
	/** Execution option: quantity option; user enteres quantity to send in the grid*/
	public static final int EXEC_OPT_PERCENT_USERQTY	 = 29;

    /**
     * Execution option: quantity given by a quantity strategy.
     * Check {@link QuantityStrategy}
     */
	public static final int EXEC_OPT_QTY_STRATEGY        = 30;
	/** Execution option: Calculated based on available quantity and percent to send */
	public static final int EXEC_OPT_PERCENT_QTY_STRATEGY        = 31;

	//Price options
	/**
	 * Price option: price given by a price strategy.
	 * Check {@link PriceStrategy}
	 */
	public static final int PRICE_STRATEGY               = 32;



	//percent of quantity options
	public static final int PERCENT_OF_NA                = 33;
	public static final int PERCENT_OF_OPEN_POS          = 34;

	/**
	 * Percent of quantity option: percent of current position.
	 */
	public static final int PERCENT_OF_CURR_POS          = 35;




	//PriceDeltaType options -- delta in abs, bps or tks
	public static final int PRICEDELTA_TYPE_ABS     = 36;
	public static final int PRICEDELTA_TYPE_BPS     = 37;
	public static final int PRICEDELTA_TYPE_TKS     = 38;



	//symbols of the basket
	private String[] symbols;
    /**
     * The side is checked only in isValid, through Fields, and not when it is set.
     */
    private String side;

	/**
	 * Basket type 1 and the index basket type 2 change how exec and quantity options are stored
	 * and read. With any other value, setExecOption(int, int) and setQuantityOption store nothing,
	 * and their getters return -1.
	 */
	private int basketType;

	/**
	 * There are three separate parameter objects, selected by listingInfo 0, 1 and 2. Setting a
	 * listed value never changes the OTC one, and the reverse holds too.
	 */
	private WaveDataParameters paramsListed;
	private WaveDataParameters paramsOTC;
	private WaveDataParameters paramsForeign;

	/**
	 * Set by the last failing isValid call and never cleared on success, so it is meaningful only
	 * right after isValid returns false.
	 */
	private String errorMessage;

	/**
	 * Wave type is 1 until setWaveType is called.
	 */
	private int waveType = 1;

	/**
	 * The parameters start default-constructed, and initialize then gives all three this basket
	 * type.
	 */
	public WaveData(int basketType) {
		this.basketType = basketType;
		paramsListed        =   new WaveDataParameters();
		paramsOTC        =   new WaveDataParameters();
		paramsForeign        =   new WaveDataParameters();
		initialize();
	}

	/**
	 * Creates wave data without a price type (-1) and with a price delta of 0.
	 */
	public WaveData(String[] symbols,
					String side,
					int baskettype,
					double quantity,
					int execoption,
					int prctOfQtyOption,
					int roundingOption,
					String stockOrderType) {

		// Passes -1 as the price type and 0.0 as the price delta.
		this(symbols, side, baskettype, quantity,
			execoption, prctOfQtyOption,
			roundingOption, stockOrderType,
			-1, 0.0);
	}

	public WaveData(String[] symbols,
					String side,
					int baskettype,
					double quantity,
					int execoption,
					int prctOfQtyOption,
					int roundingOption,
					String stockOrderType,
					int pricetype,
					double pricedelta) {

		this.symbols                   = symbols;
		this.side                      = side;
		this.basketType = baskettype;

		// WaveDataParameters takes pricedelta before pricetype, the reverse of this constructor's
		// order. Each listing gets the same values but its own object.
		this.paramsListed   = new WaveDataParameters(quantity, execoption, prctOfQtyOption, roundingOption, stockOrderType, pricedelta, pricetype, baskettype);
		this.paramsOTC   = new WaveDataParameters(quantity, execoption, prctOfQtyOption, roundingOption, stockOrderType, pricedelta, pricetype, baskettype);
		this.paramsForeign   = new WaveDataParameters(quantity, execoption, prctOfQtyOption, roundingOption, stockOrderType, pricedelta, pricetype, baskettype);

		initialize();
	}

	/**
	 * Keeps the basket type of all three parameter sets equal to the one held here.
	 */
	private void initialize() {
		this.paramsListed.setBasketType(basketType);
		this.paramsOTC.setBasketType(basketType);
		this.paramsForeign.setBasketType(basketType);
	}

	public int getBasketType() {
		return basketType;
	}

	/**
	 * Changing the type switches what setQuantityOption writes (percent-of or index rebalance) and
	 * what getExecOption and getQuantityOption read. Values already stored stay as they are.
	 */
	public void setBasketType(int baskettype) {
		this.basketType     =   baskettype;
		this.paramsForeign.setBasketType(baskettype);
		this.paramsListed.setBasketType(baskettype);
		this.paramsOTC.setBasketType(baskettype);
	}

	/**
	 * Returns the held object itself, so changes through it affect this wave. An unknown
	 * listingInfo gives null.
	 */
	public WaveDataParameters getWaveDataParameters(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed;
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC;
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign;
		}
		return null;
	}

	public void setSymbols(String[] symbols) {
		this.symbols = symbols;
	}

	public String[] getSymbols() {
		return this.symbols;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getSide() {
		return this.side;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Checks the side, then listed, then OTC. The first failure sets errorMessage, prefixed with
	 * the listing name, and returns false. Foreign parameters are not checked here.
	 */
	@Override
	public boolean isValid() {
		//validate side
		if(!validateSide())
			return false;

		if(!paramsListed.isValid()) {
			this.errorMessage =  "Listed: "+paramsListed.getErrorMessage();
			return false;
		}
		if(!paramsOTC.isValid()) {
			this.errorMessage = "OTC: "+paramsOTC.getErrorMessage();
			return false;
		}

		// index basket
		if(basketType == Basket.BASKET_TYPE.INDEX) {
			// For index baskets the listed and OTC exec options must match, since getExecOption
			// reads only the listed one for this type.
			if(paramsListed.getExecutionOption() != paramsOTC.getExecutionOption()) {
				this.errorMessage = "cannot have different execOptions for OTC & Listed on IndexBasket";
				return false;
			}

			// Quantities may differ only when the exec option lets the user enter quantity in the
			// grid. Doubles are compared exactly, so 100.0 against 100.0000001 fails.
			if(paramsListed.getExecutionOption() != WaveData.EXEC_OPT_PERCENT_USERQTY && paramsListed.getExecutionOption() != WaveData.EXEC_OPT_USERQTY) {
				if(paramsListed.getQuantity() != paramsOTC.getQuantity()) {
					errorMessage = "Quantity  should be same for OTC & Listed if execOption = deltas or baskets";
					return false;
				}
			}
		}


		return true;
	}

	/**
	 * A side is rejected when Fields gives an empty display text for it.
	 */
	private boolean validateSide() {
		if(Fields.getDisplay(Fields.SIDE, side).equals("")) {
			this.errorMessage =  side+" is an invalid value for Side";
			return false;
		}
		return true;
	}

	/**
	 * sets the quantity for listed, OTC & foreign as this quantity
	 * @param quantity
	 */
	public void setQuantity(double quantity) {
		this.paramsListed.setQuantity(quantity);
		this.paramsOTC.setQuantity(quantity);
		this.paramsForeign.setQuantity(quantity);
	}

	/**
	 * Foreign is written on every call whatever listingInfo is. 0 updates listed and foreign, 1
	 * updates OTC and foreign, and 2 or any other value updates foreign only. The per-listing
	 * setters for rounding, order type, price, stop price and peg follow the same rule.
	 */
	public void setQuantity(double quantity, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setQuantity(quantity);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setQuantity(quantity);
		}
		this.paramsForeign.setQuantity(quantity);
	}

	/**
	 * Returns -1 for an unknown listingInfo.
	 */
	public double getQuantity(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getQuantity();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getQuantity();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getQuantity();
		}
		return -1;
	}

	/**
	 * sets exec option for listed, OTC & foreign
	 * @param executionOption
	 */
	public void setExecOption(int executionOption) {
		this.paramsListed.setExecutionOption(executionOption);
		this.paramsOTC.setExecutionOption(executionOption);
		this.paramsForeign.setExecutionOption(executionOption);
	}

	/**
	 * sets the execution option -- EXEC_OPT_PERCENT ... etc
	 * @param executionOption
	 * @param listingInfo
	 */
	public void setExecOption(int executionOption, int listingInfo) {
		// For basket type 1 this follows the foreign rule of setQuantity(double, int). For index
		// baskets listingInfo is ignored and all three get the option, which keeps listed and OTC
		// equal as isValid requires.
		if(basketType == Basket.BASKET_TYPE.TRADEABLE) {
			if(listingInfo == Basket.LISTING_INFO.LISTED) {
				this.paramsListed.setExecutionOption(executionOption);
			} else if(listingInfo == Basket.LISTING_INFO.OTC) {
				this.paramsOTC.setExecutionOption(executionOption);
			}
			this.paramsForeign.setExecutionOption(executionOption);
		} else if(basketType == Basket.BASKET_TYPE.INDEX) {
			this.paramsListed.setExecutionOption(executionOption);
			this.paramsOTC.setExecutionOption(executionOption);
			this.paramsForeign.setExecutionOption(executionOption);
		}
	}

	/**
	 * Index baskets always answer with the listed option, whatever listingInfo is. An unknown
	 * listingInfo or basket type gives -1.
	 */
	public int getExecOption(int listingInfo) {
		if(basketType == Basket.BASKET_TYPE.TRADEABLE) {
			if(listingInfo == Basket.LISTING_INFO.LISTED) {
				return paramsListed.getExecutionOption();
			} else if(listingInfo == Basket.LISTING_INFO.OTC) {
				return paramsOTC.getExecutionOption();
			} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
				return paramsForeign.getExecutionOption();
			} else {
				return -1;
			}
		} else if(basketType == Basket.BASKET_TYPE.INDEX) {
			return paramsListed.getExecutionOption();
		}

		return -1;
	}


	/**
	 * sets the percent of qty option (or index rebalance option) for listed, OTC & foreign
	 * @param quantityOption
	 */
	public void setQuantityOption(int quantityOption) {
		// Basket type 1 stores the value as the percent-of option and type 2 as the index
		// rebalance option. Any other type stores nothing.
		if(basketType == Basket.BASKET_TYPE.TRADEABLE) {
			this.paramsListed.setPercentOf(quantityOption);
			this.paramsOTC.setPercentOf(quantityOption);
			this.paramsForeign.setPercentOf(quantityOption);
		} else if(basketType == Basket.BASKET_TYPE.INDEX) {
			this.paramsListed.setIndexRebalanceOption(quantityOption);
			this.paramsOTC.setIndexRebalanceOption(quantityOption);
			this.paramsForeign.setIndexRebalanceOption(quantityOption);
		}
	}

	/**
	 * Unlike the other per-listing setters, basket type 1 writes only the named listing. Foreign
	 * therefore changes only with listingInfo 2, and an unknown value changes nothing. Index
	 * baskets ignore listingInfo.
	 */
	public void setQuantityOption(int quantityOption, int listingInfo) {
		if(basketType == Basket.BASKET_TYPE.TRADEABLE) {
			if(listingInfo == Basket.LISTING_INFO.LISTED) {
				this.paramsListed.setPercentOf(quantityOption);
			}else if(listingInfo == Basket.LISTING_INFO.OTC) {
				this.paramsOTC.setPercentOf(quantityOption);
			}else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
				this.paramsForeign.setPercentOf(quantityOption);
			}
		} else if(basketType == Basket.BASKET_TYPE.INDEX) {
			this.paramsListed.setIndexRebalanceOption(quantityOption);
			this.paramsOTC.setIndexRebalanceOption(quantityOption);
			this.paramsForeign.setIndexRebalanceOption(quantityOption);
		}
	}

	/**
	 * Index baskets read the listed rebalance option for any listingInfo. An unknown listingInfo
	 * or basket type gives -1.
	 */
	public int getQuantityOption(int listingInfo) {
		if(basketType == Basket.BASKET_TYPE.TRADEABLE) {
			if(listingInfo == Basket.LISTING_INFO.LISTED) {
				return paramsListed.getPercentOf();
			} else if(listingInfo == Basket.LISTING_INFO.OTC) {
				return paramsOTC.getPercentOf();
			} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
				return paramsForeign.getPercentOf();
			}
		} else if(basketType == Basket.BASKET_TYPE.INDEX) {
			return paramsListed.getIndexRebalanceOption();
		}

		return -1;
	}

	/**
	 * sets rounding option for listed, OTC & foreign
	 * @param roundingOption
	 */
	public void setRoundingOption(int roundingOption) {
		this.paramsListed.setRoundingOption(roundingOption);
		this.paramsOTC.setRoundingOption(roundingOption);
		this.paramsForeign.setRoundingOption(roundingOption);
	}

	public void setRoundingOption(int roundingOption, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setRoundingOption(roundingOption);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setRoundingOption(roundingOption);
		}
		this.paramsForeign.setRoundingOption(roundingOption);
	}

	public int getRoundingOption(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getRoundingOption();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getRoundingOption();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getRoundingOption();
		}

		return -1;
	}

	/**
	 * sets order type for listed, OTC & foreign
	 * @param orderType
	 */
	public void setOrderType(String orderType) {
		this.paramsListed.setOrderType(orderType);
		this.paramsOTC.setOrderType(orderType);
		this.paramsForeign.setOrderType(orderType);
	}

	public void setOrderType(String orderType, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setOrderType(orderType);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setOrderType(orderType);
		}
		this.paramsForeign.setOrderType(orderType);
	}

	public String getOrderType(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getOrderType();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getOrderType();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getOrderType();
		}
		return null;
	}

	/**
	 * sets price delta for listed, OTC & foreign
	 * @param priceDelta
	 */
	public void setPriceDelta(double priceDelta) {
		this.paramsListed.setPriceDelta(priceDelta);
		this.paramsOTC.setPriceDelta(priceDelta);
		this.paramsForeign.setPriceDelta(priceDelta);
	}

	public void setPriceDelta(double priceDelta, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setPriceDelta(priceDelta);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setPriceDelta(priceDelta);
		}
		this.paramsForeign.setPriceDelta(priceDelta);
	}

	/**
	 * An unknown listingInfo returns 0, the same as a zero delta, so the two cannot be told apart.
	 * The stop price delta, its type and the peg difference getters behave the same way.
	 */
	public double getPriceDelta(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getPriceDelta();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getPriceDelta();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getPriceDelta();
		}
		return 0;
	}

	/**
	 * Sets price delta types for listed, OTC & foreign
	 * @param priceDeltaType
	 */
	public void setPriceDeltaType(int priceDeltaType) {
		this.paramsListed.setPriceDeltaType(priceDeltaType);
		this.paramsOTC.setPriceDeltaType(priceDeltaType);
		this.paramsForeign.setPriceDeltaType(priceDeltaType);
	}

	public void setPriceDeltaType(int priceDeltaType, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setPriceDeltaType(priceDeltaType);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setPriceDeltaType(priceDeltaType);
		}
		this.paramsForeign.setPriceDeltaType(priceDeltaType);
	}

	public int getPriceDeltaType(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getPriceDeltaType();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getPriceDeltaType();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getPriceDeltaType();
		}
		return 0;
	}

	/**
	 * sets price type for listed, OTC & foreign
	 * @param priceType
	 */
	public void setPriceType(int priceType) {
		this.paramsListed.setPriceType(priceType);
		this.paramsOTC.setPriceType(priceType);
		this.paramsForeign.setPriceType(priceType);
	}

	public void setPriceType(int priceType, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setPriceType(priceType);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setPriceType(priceType);
		}
		this.paramsForeign.setPriceType(priceType);
	}

	/**
	 * An unknown listingInfo returns -1, the same value the eight-argument constructor stores for
	 * no price type.
	 */
	public int getPriceType(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getPriceType();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getPriceType();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getPriceType();
		}
		return -1;
	}

	/**
	 * Sets the price strategy for listed, OTC & foreign.
	 * Set to null to remove the price strategy.
	 * 
	 * @param priceStrategy
	 */
	public void setPriceStrategy(PriceStrategy priceStrategy) {
		this.paramsForeign.setPriceStrategy(priceStrategy);
		this.paramsListed.setPriceStrategy(priceStrategy);
		this.paramsOTC.setPriceStrategy(priceStrategy);
	}

	/**
	 * The strategy setters and getters touch only the named listing. For listingInfo outside 0 to
	 * 2 they throw WaveException instead of falling back to foreign or a default.
	 */
	public void setPriceStrategy(PriceStrategy priceStrategy, int listingInfo) {
		switch(listingInfo) {
			case Basket.LISTING_INFO.LISTED: paramsListed.setPriceStrategy(priceStrategy); break;
			case Basket.LISTING_INFO.OTC : paramsOTC.setPriceStrategy(priceStrategy); break;
			case Basket.LISTING_INFO.FOREIGN: paramsForeign.setPriceStrategy(priceStrategy); break;
			default : throw new WaveException(WaveError.invalid_listinginfo_error);
		}
	}

	/**
	 * Gets back the price strategy for the given listing info.
	 * Throws a WaveException for an unknown listing info.
	 * @return PriceStrategy object - Wave PriceStrategy
	 */
	public PriceStrategy getPriceStrategy(int listingInfo) {
		switch(listingInfo) {
			case Basket.LISTING_INFO.LISTED: return paramsListed.getPriceStrategy();
			case Basket.LISTING_INFO.OTC : return paramsOTC.getPriceStrategy();
			case Basket.LISTING_INFO.FOREIGN: return paramsForeign.getPriceStrategy();
			default : throw new WaveException(WaveError.invalid_listinginfo_error);
		}
	}

	/**
	 * Sets the price strategy to null
	 */
	public void removePriceStrategy() {
		// Clears the price strategy on all three listings.
		setPriceStrategy((PriceStrategy)null);
	}

	/**
	 * Throws WaveException for a listingInfo outside 0 to 2.
	 */
	public void removePriceStrategy(int listingInfo) {
		setPriceStrategy((PriceStrategy)null, listingInfo);
	}

	//=====================================================================
	// QUANTITY STRATEGIES
	//=====================================================================

	/**
	 * Sets the quantity strategy for listed, OTC & foreign.
	 * Set to null to remove the quantity strategy.
	 */
	public void setQuantityStrategy(QuantityStrategy quantityStrategy) {
		this.paramsForeign.setQuantityStrategy(quantityStrategy);
		this.paramsListed.setQuantityStrategy(quantityStrategy);
		this.paramsOTC.setQuantityStrategy(quantityStrategy);
	}

	public void setQuantityStrategy(QuantityStrategy quantityStrategy, int listingInfo) {
		switch(listingInfo) {
			case Basket.LISTING_INFO.LISTED: paramsListed.setQuantityStrategy(quantityStrategy); break;
			case Basket.LISTING_INFO.OTC : paramsOTC.setQuantityStrategy(quantityStrategy); break;
			case Basket.LISTING_INFO.FOREIGN: paramsForeign.setQuantityStrategy(quantityStrategy); break;
			default : throw new WaveException(WaveError.invalid_listinginfo_error);
		}
	}

	/**
	 * Gets back the QuantityStrategy for the given listing info.
	 * Throws a WaveException for an unknown listing info.
	 * @return QuantityStrategy object - Wave QuantityStrategy
	 */
	public QuantityStrategy getQuantityStrategy(int listingInfo) {
		switch(listingInfo) {
			case Basket.LISTING_INFO.LISTED: return paramsListed.getQuantityStrategy();
			case Basket.LISTING_INFO.OTC : return paramsOTC.getQuantityStrategy();
			case Basket.LISTING_INFO.FOREIGN: return paramsForeign.getQuantityStrategy();
			default : throw new WaveException(WaveError.invalid_listinginfo_error);
		}
	}

	/**
	 * Removes the quantity strategy. But you can call
	 * the other methods to set price type, option, etc
	 */
	public void removeQuantityStrategy() {
		setQuantityStrategy((QuantityStrategy)null);
	}

	public void removeQuantityStrategy(int listingInfo) {
		setQuantityStrategy((QuantityStrategy)null, listingInfo);
	}

	/**
	 * Gets the wave type; defaults to 1.
	 */
	public int getWaveType() {
		return waveType;
	}

	/**
	 * Stores any value without checking it.
	 */
	public void setWaveType(int waveType) throws UnsupportedOperationException {
		this.waveType = waveType;
	}


	/**
	 * Sets the stop price delta for listed, OTC & foreign
	 * 
	 * @param stopPriceDelta
	 */
	public void setStopPriceDelta(double stopPriceDelta) {
		this.paramsListed.setStopPriceDelta(stopPriceDelta);
		this.paramsOTC.setStopPriceDelta(stopPriceDelta);
		this.paramsForeign.setStopPriceDelta(stopPriceDelta);
	}

	public void setStopPriceDelta(double stopPriceDelta, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setStopPriceDelta(stopPriceDelta);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setStopPriceDelta(stopPriceDelta);
		}
		this.paramsForeign.setStopPriceDelta(stopPriceDelta);
	}

	public double getStopPriceDelta(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getStopPriceDelta();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getStopPriceDelta();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getStopPriceDelta();
		}
		return 0;
	}

	/**
	 * Sets the stop price delta type - absolute, bps or tks -
	 * for listed, OTC & foreign
	 */
	public void setStopPriceDeltaType(int stopPriceDeltaType) {
		this.paramsListed.setStopPriceDeltaType(stopPriceDeltaType);
		this.paramsOTC.setStopPriceDeltaType(stopPriceDeltaType);
		this.paramsForeign.setStopPriceDeltaType(stopPriceDeltaType);
	}

	public void setStopPriceDeltaType(int stopPriceDeltaType, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setStopPriceDeltaType(stopPriceDeltaType);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setStopPriceDeltaType(stopPriceDeltaType);
		}
		this.paramsForeign.setStopPriceDeltaType(stopPriceDeltaType);
	}

	public int getStopPriceDeltaType(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getStopPriceDeltaType();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getStopPriceDeltaType();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getStopPriceDeltaType();
		}
		return 0;
	}

	/**
	 * sets stop price type for listed, OTC & foreign
	 * @param stopPriceType
	 */
	public void setStopPriceType(int stopPriceType) {
		this.paramsListed.setStopPriceType(stopPriceType);
		this.paramsOTC.setStopPriceType(stopPriceType);
		this.paramsForeign.setStopPriceType(stopPriceType);
	}

	/**
	 * Sets the stop price type for the given listing info.
	 * 
	 * @param stopPriceType
	 * @param listingInfo
	 */
	public void setStopPriceType(int stopPriceType, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setStopPriceType(stopPriceType);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setStopPriceType(stopPriceType);
		}
		this.paramsForeign.setStopPriceType(stopPriceType);
	}

	public int getStopPriceType(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getStopPriceType();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getStopPriceType();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getStopPriceType();
		}
		return -1;
	}

	//=====================================================================
	// STOP PRICE STRATEGIES
	//=====================================================================

	/**
	 * Sets the price-strategy for the stop price for listed, OTC & foreign.
	 * This method works like setPriceStrategy(PriceStrategy priceStrategy).
	 * 
	 * @param stopPriceStrategy
	 */
	public void setStopPriceStrategy(PriceStrategy stopPriceStrategy) {
		this.paramsForeign.setStopPriceStrategy(stopPriceStrategy);
		this.paramsListed.setStopPriceStrategy(stopPriceStrategy);
		this.paramsOTC.setStopPriceStrategy(stopPriceStrategy);
	}

	/**
	 * Sets the price strategy for the stop price. This method
	 * works like setPriceStrategy(PriceStrategy priceStrategy, int listingInfo).
	 * 
	 * @param stopPriceStrategy
	 * @param listingInfo
	 */
	public void setStopPriceStrategy(PriceStrategy stopPriceStrategy, int listingInfo) {
		switch(listingInfo) {
			case Basket.LISTING_INFO.LISTED: paramsListed.setStopPriceStrategy(stopPriceStrategy); break;
			case Basket.LISTING_INFO.OTC : paramsOTC.setStopPriceStrategy(stopPriceStrategy); break;
			case Basket.LISTING_INFO.FOREIGN: paramsForeign.setStopPriceStrategy(stopPriceStrategy); break;
			default : throw new WaveException(WaveError.invalid_listinginfo_error);
		}
	}

	/**
	 * Gets the stop price strategy for the key, listing info
	 * 
	 * @return PriceStrategy object - Stop price strategy
	 */
	public PriceStrategy getStopPriceStrategy(int listingInfo) {
		switch(listingInfo) {
			case Basket.LISTING_INFO.LISTED: return paramsListed.getStopPriceStrategy();
			case Basket.LISTING_INFO.OTC : return paramsOTC.getStopPriceStrategy();
			case Basket.LISTING_INFO.FOREIGN: return paramsForeign.getStopPriceStrategy();
			default : throw new WaveException(WaveError.invalid_listinginfo_error);
		}
	}

	/**
	 * Removes the stop price strategy for this transaction.
	 */
	public void removeStopPriceStrategy() {
		setStopPriceStrategy((PriceStrategy)null);
	}

	/**
	 * Removes the stop price strategy for this transaction
	 * for this key, listing info.
	 */
	public void removeStopPriceStrategy(int listingInfo) {
		setStopPriceStrategy((PriceStrategy)null, listingInfo);
	}

	/**
	 * Sets the peg difference for listed, OTC & foreign
	 * @param pegDifference
	 */
	public void setPegDifference(double pegDifference) {
		this.paramsListed.setPegDifference(pegDifference);
		this.paramsOTC.setPegDifference(pegDifference);
		this.paramsForeign.setPegDifference(pegDifference);
	}

	/**
	 * Sets the peg difference for given key, listingInfo
	 * @param pegDifference
	 * @param listingInfo
	 */
	public void setPegDifference(double pegDifference, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setPegDifference(pegDifference);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setPegDifference(pegDifference);
		}
		this.paramsForeign.setPegDifference(pegDifference);
	}


	/**
	 * Gets the peg difference for given key, listingInfo
	 * @param listingInfo
	 */
	public double getPegDifference(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getPegDifference();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getPegDifference();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getPegDifference();
		}
		return 0;
	}


	/**
	 * Sets the peg difference type - ABSOLUTE, BPS or TKS
	 * for listed, OTC & foreign.
	 * @param pegDifferenceType
	 */
	public void setPegDifferenceType(int pegDifferenceType) {
		this.paramsListed.setPegDifferenceType(pegDifferenceType);
		this.paramsOTC.setPegDifferenceType(pegDifferenceType);
		this.paramsForeign.setPegDifferenceType(pegDifferenceType);
	}

	/**
	 * Sets the peg difference type - ABSOLUTE, BPS or TKS for
	 * the given listing info.
	 * @param pegDifferenceType
	 * @param listingInfo
	 */
	public void setPegDifferenceType(int pegDifferenceType, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setPegDifferenceType(pegDifferenceType);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setPegDifferenceType(pegDifferenceType);
		}
		this.paramsForeign.setPegDifferenceType(pegDifferenceType);
	}

	/**
	 * Gets the peg difference type.
	 * @param listingInfo
	 */
	public int getPegDifferenceType(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getPegDifferenceType();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getPegDifferenceType();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getPegDifferenceType();
		}

		return 0;
	}

	/**
	 * Sets the pegtype for listed, OTC & foreign.
	 * @param pegType
	 */
	public void setPegType(int pegType) {
		this.paramsListed.setPegType(pegType);
		this.paramsOTC.setPegType(pegType);
		this.paramsForeign.setPegType(pegType);
	}

	/**
	 * Sets the the peg option for the given key, listing info
	 * @param pegType
	 * @param listingInfo
	 */
	public void setPegType(int pegType, int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			this.paramsListed.setPegType(pegType);
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			this.paramsOTC.setPegType(pegType);
		}
		this.paramsForeign.setPegType(pegType);
	}

	/**
	 * Gets the type of peg type
	 */
	public int getPegType(int listingInfo) {
		if(listingInfo == Basket.LISTING_INFO.LISTED) {
			return paramsListed.getPegType();
		} else if(listingInfo == Basket.LISTING_INFO.OTC) {
			return paramsOTC.getPegType();
		} else if(listingInfo == Basket.LISTING_INFO.FOREIGN) {
			return paramsForeign.getPegType();
		}
		return -1;
	}

}
