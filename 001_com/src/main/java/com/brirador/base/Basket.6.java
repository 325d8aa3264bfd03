package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.orders.OrderPrices;
import com.brirador.neuron.orders.OrderQuantities;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.Fields;
import com.brirador.utils.QuantityStrategy;
import com.brirador.zclasses.UserProfile;
import com.aldavio.exception.BasketError;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer , UdfContainer, TicketContainer {

	/**
	 * Trading symbols of the basket, keyed by symbol.
	 */
	protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());

	private boolean actionHeld = false;

	private String basketType = "";
	
	
	/**
	 * Joins symbol names for an error message. Three names become "A,B,C" with the trailing comma
	 * trimmed. With more than four names the first five are shown and the last is followed by
	 * "...". A null list gives null.
	 */
	private String getUnAcquiredSymbols(List<String> unacquiredSymbols){
		String symbols = null;
		if(unacquiredSymbols != null){
			StringBuilder unacqSymbs = new StringBuilder();
			int i;
			for(i = 0; i < unacquiredSymbols.size(); i++){
				if(i >= 4)
				{
					unacqSymbs.append(unacquiredSymbols.get(i)).append("...");
					break;
				}
				unacqSymbs.append(unacquiredSymbols.get(i)).append(",");
			}
			
			if(i < 4 && unacqSymbs.length() > 1){
				symbols = unacqSymbs.substring(0, unacqSymbs.length() -1);
			}
			else{
				symbols = unacqSymbs.toString();
			}
		}
		return symbols;
	}
	
	/**
	 * Creates a wave from the given orders, validating the orders and creating tickets.
	 *
	 * @param orders Array of orders received from the client for the creation of a wave.
	 * @return A wave of orders to be executed.
	 * @throws BasketException if no orders are given, symbols are held in the basket, the basket
	 * type is neither tradable nor index, or the orders cannot be processed.
	 */
	private Wave createWave(ZOrder[] orders) throws BasketException
	{
		return createWave(orders, true);
	}

	/**
	 * Orders are validated only when tickets are to be created. Quantities of orders for the same
	 * symbol with suffix are summed into one total per symbol, and a blank currency is filled in
	 * from the basket. Any order whose TicketID is already in the ticket store stops the whole
	 * wave.
	 */
	private Wave createWave(ZOrder[] zorders, boolean createTickets) throws BasketException
	{
		if((zorders == null) || (zorders.length == 0))
		{
			throw new BasketException(BasketError.no_orders_for_wave_creation_error, getID());
		}

		// While the basket is held, no wave can be created from it.
		if(actionHeld)
		{
			throw new BasketException(BasketError.symbols_held_in_basket_error, getID());
		}

		try
		{
			Map symbolTOShares = new HashMap();
			int LENGTH = zorders.length;
			for(int i = 0; i < LENGTH; i++)
			{
				ZOrder zorder = zorders[i];
				if(createTickets)
				{
					zorder.validate();
				}

				String symbol = zorder.getSymbolWithSuffix();
				Double shares = (Double)symbolTOShares.get(symbol);

				double qty = zorder.getOrderQuantity();
				if(shares != null)
				{
					qty = Quant.add(qty, shares.doubleValue());
				}
				symbolTOShares.put(symbol, new Double(qty));

				String currency = zorder.Currency.trim();
				if(currency.equals(""))
				{
					zorder.Currency = getCurrency(symbol);
				}

				if(ZConnection.getTicketStore().containsKey(zorder.TicketID))
				{
					throw new BasketException(BasketError.duplicate_ticketID_error, zorder.TicketID);
				}
			}

			// Basket type "1" builds a tradable wave and "2" an index wave. Any other value is
			// rejected.
			if(basketType.equals(Integer.toString(1)))
			{
				return getTradableBasketWave(zorders, symbolTOShares, createTickets);
			}
			else if(basketType.equals(Integer.toString(2)))
			{
				return getIndexBasketWave(zorders, symbolTOShares, createTickets);
			}
			else
			{
				throw new BasketException(BasketError.unknown_basket_type_error, basketType, getID()); 
			}
		}
		catch(BasketException be) //to catch anything thrown while building the wave
		{
			throw be;
		}
		catch(Exception e) //to catch the errors off iteration the orders..
		{
			throw new BasketException(BasketError.create_wave_from_zorders_basket_error, e, new Object[]{getID()});
		}
		
	}

	/**
	 * Creates a new Wave object from WaveData object received.
	 */
	private Wave getIndexBasketWave(WaveData waveData) throws BasketException
	{
		if(waveData.getBasketType() != 2)
		{
			throw new BasketException(BasketError.wavedata_basket_type_must_be_index_error, getID(), Integer.valueOf(waveData.getBasketType()));
		}
		String[] symbolArray = waveData.getSymbols();
		if (symbolArray == null) {
			symbolArray = getAllSymbolNames();
		}
		int SIZE = symbolArray.length;
		if(SIZE == 0)
		{
			throw new BasketException(BasketError.no_symbols_to_create_wave_error);
		}

		// Delta and basket totals are set on the wave only when every symbol of the basket is
		// traded. A null symbol array means all symbols.
		boolean tradingAllSymbols = SIZE == symbols.size();
		String ordType = "";
		Wave wave = new Wave(this, getNewWaveID(), waveData.getWaveType());
		wave.setBasketID(getID());
		wave.setSide(waveData.getSide());
		WaveDataParameters listedParams = waveData.getWaveDataParameters(0);
		WaveDataParameters otcParams = waveData.getWaveDataParameters(1);
		WaveDataParameters foreignParams = waveData.getWaveDataParameters(2);
		
		// Execution option 28 turns a value amount into a basket count, e.g. 100000 / 25000 total
		// value = 4 baskets. WaveData is then rewritten as option 4 with that count.
		if(listedParams.getExecutionOption() == 28){
			double baskets =  listedParams.getQuantity() / getTotalValue(symbolArray);
			waveData.setExecOption(4);
			waveData.setQuantity(baskets);
		}
		

		boolean buying = Fields.isBuySide(wave.getSide());
		double orderPrice = 0;
		long orderQuantity = 0;
		double stopPrice = 0;
		int pegType = -1;
		double pegDifference = 0.0;

		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		
		int symbolsHeld = 0, symbolsWithZeroPx = 0, symbolsFailedInRounding = 0, symbolsWithZeroStopPx = 0; 
		int buyInvalidStopLimitPx = 0, sellInvalidStopLimitPx = 0;
		List<String> unacquiredSymbols = new ArrayList<String>();
		int bsize = 0;
		
		bsize = SIZE;
		
		// A symbol that is held, that the user may not execute, that rounds to zero, or that lacks
		// a price is skipped and counted. If the wave ends with no quantity, those counts go to
		// throwErrorMessage.
		for(int i = 0; i < bsize; i++)
		{
			BasketSymbolStatus bss = getSymbol(symbolArray[i]);
			if(bss == null)
			{
				throw new BasketException(BasketError.bss_does_not_exist_error, symbolArray[i], getID());
			}

			if(bss.actionHeld)
			{
				symbolsHeld++;
				continue;
			}
			
			if(!userProfile.canExecute(bss))
			{
				unacquiredSymbols.add(bss.getSymbol()); 
				continue;
			}

			// Prices and peg values are reset for each symbol so that one symbol's values do not
			// carry over to the next.
			orderPrice = 0;
			stopPrice = 0;
			
			pegDifference = 0.0;
			pegType = -1;
			
			// -------------------------------------start condition check
			if(bss.getListingInfo() == 0)
			{
				ordType = listedParams.getOrderType();
				orderQuantity = getOrderQuantity(listedParams, bss, buying);
				if(orderQuantity > 0){
					orderQuantity = OrderQuantities.getRounded(bss.getSymbol(), listedParams.getRoundingOption(), orderQuantity);
					if(orderQuantity == 0)
					{
						symbolsFailedInRounding++;
						continue;
					}
				}
				
				Double []prices = getOrderPrices(bss, listedParams);

				if(prices[0] == null || prices[1] == null){
					symbolsWithZeroPx += prices[0] == null ? 1 : 0;
					symbolsWithZeroStopPx += prices[1] == null ? 1 : 0;
					continue;
				}
				
				orderPrice = prices[0];
				stopPrice  = prices[1];
				
				if("P".equals(ordType)){
					pegType = listedParams.getPegType();
					pegDifference = OrderPrices.getPegDelta(bss, listedParams.getPegDifference(), listedParams.getPegDifferenceType());
				}	
			}
			else if(bss.getListingInfo() == 1)
			{
				ordType = otcParams.getOrderType();
				orderQuantity = getOrderQuantity(otcParams, bss, buying);
				if(orderQuantity > 0){
					orderQuantity = OrderQuantities.getRounded(bss.getSymbol(), otcParams.getRoundingOption(), orderQuantity);
					if(orderQuantity == 0)
					{
						symbolsFailedInRounding++;
						continue;
					}
				}
									
				Double []prices = getOrderPrices(bss, otcParams);

				if(prices[0] == null || prices[1] == null){
					symbolsWithZeroPx += prices[0] == null ? 1 : 0;
					symbolsWithZeroStopPx += prices[1] == null ? 1 : 0;
					continue;
				}
				
				orderPrice = prices[0];
				stopPrice  = prices[1];
				
				if("P".equals(ordType)){
					pegType = otcParams.getPegType();
					pegDifference = OrderPrices.getPegDelta(bss, otcParams.getPegDifference(), otcParams.getPegDifferenceType());
				}	
			}
			else if(bss.getListingInfo() == 2)
			{
				ordType = foreignParams.getOrderType();
				orderQuantity = getOrderQuantity(foreignParams, bss, buying);
				if(orderQuantity > 0)
				{
					orderQuantity = OrderQuantities.getRounded(bss.getSymbol(), foreignParams.getRoundingOption(), orderQuantity);
					if (orderQuantity == 0) {
						symbolsFailedInRounding++;
						continue;
					}
				}
				
				Double []prices = getOrderPrices(bss, foreignParams);

				if(prices[0] == null || prices[1] == null){
					symbolsWithZeroPx += prices[0] == null ? 1 : 0;
					symbolsWithZeroStopPx += prices[1] == null ? 1 : 0;
					continue;
				}
				
				orderPrice = prices[0];
				stopPrice  = prices[1];
				
				if("P".equals(ordType)){
					pegType = foreignParams.getPegType();
					pegDifference = OrderPrices.getPegDelta(bss, foreignParams.getPegDifference(), foreignParams.getPegDifferenceType());
				}	
			}
			
			// A stop-limit order with an invalid stop/limit pair is skipped and counted per side.
			if("4".equals(ordType) && isStopLimitPriceInvalid(stopPrice, orderPrice, buying)){
				buyInvalidStopLimitPx += buying ? 1 : 0;
				sellInvalidStopLimitPx += buying ? 0 : 1;
				continue;
			}
			
			
			if (orderQuantity == 0)	{
				continue;
			}
			// ---------------------------------------------------------end

			WaveSymbolStatus wss = new WaveSymbolStatus();
			wss.setID(wave.getID());
			wss.setCustomer(getCustomerName());
			wss.setAccount(getAccountNO());
			wss.setStrategy(getStrategy());
			wss.setSymbol(bss.getSymbol());
			wss.setSide(waveData.getSide());
			wss.setTotalShares(orderQuantity);
			wss.setWaveID(wave.getID());
			wss.setQuote(bss.getQuote());
			wss.setBidAndAsk();
			wss.setListingInfo(bss.getListingInfo());
									
			wss.setOrderType(ordType);
			wss.setLimitPrice(orderPrice);
			wss.setStopPrice(stopPrice);
			wss.setPegType(pegType);
			wss.setPegDifference(pegDifference);			
	
			wave.addSymbol(wss);
			wave.setIndexRebalanceOption(listedParams.getIndexRebalanceOption());
		}

		if(tradingAllSymbols)
		{
			// Option 3 gives deltas, and the basket count is deltas / getDeltas(), e.g. 10 / 5 =
			// 2. The division is skipped when getDeltas() is zero. Option 4 gives baskets, e.g. 2
			// baskets * 5 = 10 deltas.
			if(listedParams.getExecutionOption() == 3)
			{
				wave.setNoOfDeltas((int)listedParams.getQuantity());
				if(getDeltas() != 0)
				{
					wave.setNoOfBaskets(listedParams.getQuantity()/getDeltas());
				}
			}
			else if(listedParams.getExecutionOption() == 4)
			{
				wave.setNoOfBaskets(listedParams.getQuantity());
				wave.setNoOfDeltas((int)(listedParams.getQuantity()*getDeltas()));
			}
		}

		if(buying)
		{
			wave.setExpectedIndexLevelFill(getCalculatedIndexAsk());
		}
		else
		{
			wave.setExpectedIndexLevelFill(getCalculatedIndexBid());
		}

		wave.setSentIndexBid(getCalculatedIndexBid());
		wave.setSentIndexAsk(getCalculatedIndexAsk());
		wave.setRelatedIndexQuote(getRelatedIndexQuote());

		// An empty wave is reported through throwErrorMessage first. The BasketException below is
		// thrown only if that call returns.
		if(Quant.equals(wave.getTotalQuantity(), 0.0))
		{
			throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), symbolsWithZeroPx, symbolsFailedInRounding, 0,
					symbolsWithZeroStopPx, buyInvalidStopLimitPx, sellInvalidStopLimitPx, unacquiredSymbols);
			throw new BasketException(BasketError.no_shares_in_wave_error, getID());
		}

		return wave;
	}

	
	/**
	 * The execution option picks the quantity source. 30 and 31 need a QuantityStrategy and throw
	 * without one, 2 is a fixed count, 27 and 29 use the symbol's user quantity, and rebalance
	 * option 11 is absolute. Everything else is sized against the current net position.
	 */
	private long getOrderQuantity(WaveDataParameters dataParams, BasketSymbolStatus bss, boolean buying){
		long orderQuantity = 0;
		if(dataParams.getExecutionOption() == 30) {
			QuantityStrategy quantityStrategy = dataParams.getQuantityStrategy();
			if(quantityStrategy == null)
			{
				throw new BasketException(BasketError.no_quantity_strategy_set_error);
			}
			quantityStrategy.setBSS(bss);
			orderQuantity = quantityStrategy.getQuantity();
		}  else if(dataParams.getExecutionOption() == 31) {
			QuantityStrategy quantityStrategy = dataParams.getQuantityStrategy();
			if(quantityStrategy == null)
			{
				throw new BasketException(BasketError.no_quantity_strategy_set_error);
			}
			quantityStrategy.setBSS(bss);
			// This is a percentage of the strategy quantity, rounded half up, e.g. 50% of 301 =
			// 150.5 -> 151.
			double val = dataParams.getQuantity() * quantityStrategy.getQuantity() / 100;
			orderQuantity = ((val - (long)val) >= 0.5) ? (long) val + 1 : (long)val;
		} else if(dataParams.getExecutionOption() == 2) {
			orderQuantity = (long)dataParams.getQuantity();
		} else if(dataParams.getExecutionOption() == 27) {
			orderQuantity = bss.getUserQty();
		} else if(dataParams.getExecutionOption() == 29) {
			double val = dataParams.getQuantity() * bss.getUserQty() / 100;
			orderQuantity = ((val - (long)val) >= 0.5) ? (long) val + 1 : (long)val;
		} else if(dataParams.getIndexRebalanceOption() == 11) {
			orderQuantity = getIndexAbsoluteOrdQty(dataParams.getExecutionOption(), dataParams.getQuantity(), bss);
		} else {
			// for other indexed type with execution options Delta or Baskets
			orderQuantity = getIndexOrderQuantity(dataParams.getExecutionOption(), dataParams.getQuantity(), bss, buying);
		}
		return orderQuantity;
	}
	
	
	/**
	 * Absolute index quantity, taken from the requested amount alone, without subtracting the net
	 * position.
	 */
	private long getIndexAbsoluteOrdQty(int qtyTypeIndex, double quantity, 
			BasketSymbolStatus bss){
		double val = 0;
		switch(getWeightingIndex())
		{
			case 0:
				switch(qtyTypeIndex)
				{
				case 3 :
					val = ((bss.getQuantityOutStanding()/getDivisor()))*quantity;
					break;
					
				case 4 :
					val = ((bss.getQuantityOutStanding()/getDivisor()))*quantity*getDeltas();
					break;
				default :
					break;
				}
			// Rounds half up, e.g. 12.5 -> 13 and 12.49 -> 12.
			val = ((val - (long)val) >= 0.5)? (long)val+1 : (long)val;
			
				
			return (long)val;
			case 1:
				switch(qtyTypeIndex)
				{
				case 3 :
					return (long)(quantity/getDivisor());
					
				default :
					return 0;
				}
			case 2: 
				switch(getWeightingPriceIndex()){
				case 0:
					if(bss.getListingInfo() == 0) {
						// Equal value per symbol within its listing group, divided by price and
						// truncated, e.g. 30000 / 3 listed symbols / 50 = 200 shares.
						return (long)((quantity/getTotalListedSymbols())/bss.getQuote().getPriorClose());
					} else if (bss.getListingInfo() == 1) {
						return (long)((quantity/getTotalOTCSymbols())/bss.getQuote().getPriorClose());
					} else {
						return (long)((quantity/getTotalForeignSymbols())/bss.getQuote().getPriorClose());
					}
				case 1: 
					if(bss.getListingInfo() == 0) {
						return (long)((quantity/getTotalListedSymbols())/bss.getQuote().getLast());
					} else if (bss.getListingInfo() == 1) {
						return (long)((quantity/getTotalOTCSymbols())/bss.getQuote().getLast());
					} else {
						return (long)((quantity/getTotalForeignSymbols())/bss.getQuote().getLast());
					}
				case 2:
					if(bss.getListingInfo() == 0) {
						return (long)((quantity/getTotalListedSymbols())/bss.getStrikePrice());
					} else if (bss.getListingInfo() == 1) {
						return (long)((quantity/getTotalOTCSymbols())/bss.getStrikePrice());
					} else {
						return (long)((quantity/getTotalForeignSymbols())/bss.getStrikePrice());
					}
				default:
					return 0; 
			    }
			case 3 :
				switch(getWeightingPriceIndex()){
				case 0:
					// Weight is a percentage of the amount, divided by price and truncated, e.g.
					// 100000 * 5 / 100 / 25 = 200 shares.
					return (long)((quantity*bss.getWeight()/100)/bss.getQuote().getPriorClose());
				case 1: 
					return (long)((quantity*bss.getWeight()/100)/bss.getQuote().getLast());
				case 2:
					return (long)((quantity*bss.getWeight()/100)/bss.getStrikePrice());
				default:
					return 0; 
			    }
			case 4:
				switch(qtyTypeIndex)
				{
					case 3 :
						val = ((bss.getQuantityOutStanding()))*quantity;
						break;
						
					case 4 :
						val = ((bss.getQuantityOutStanding()))*quantity*getDeltas();
						break;
					default :
						val = 0;
						break;
				}
				val = ((val - (long)val) >= 0.5)? (long)val+1 : (long)val;
				
				return (long)val;
			default:
				return 0;
		}
	}
	/**
	 * Checks if the order type needs a limit price.
	 * 
	 * @param dataParams
	 * @return true if the order type is one of the limit price order types.
	 */
	private boolean isPriceRequired(WaveDataParameters dataParams){
		String ordType = dataParams.getOrderType();
		if("2".equals(ordType) ||
			"B".equals(ordType) ||
			"4".equals(ordType) ||
			"I".equals(ordType) ||
			"7".equals(ordType)){
			return true;
		}
		return false;
	}

	
	/**
	 * Sums the value of the given symbols at the last price, or at the prior close
	 * when there is no last price. For an index basket the shares per basket are
	 * valued, otherwise the total quantity of each symbol.
	 * 
	 * @param symbols : Array of string containing all valid symbols. 
	 * @return Total value of all symbols passed. 
	 */
	private double getTotalValue(String[] symbols) {
		double total = 0.0;
		if(basketType.equals("2")){
			int length = symbols.length;
			for (int i = 0; i < length; i++) {
				BasketSymbolStatus bss = getSymbol(symbols[i]);
				double last = bss.getQuote().getLast();
				if(last == 0.0){
					last = bss.getQuote().getPriorClose();
				}
				total = total + (bss.getNoOfSharesPerBasket() * last);
			}
		} else {
			int length = symbols.length;
			for (int i = 0; i < length; i++) {
				BasketSymbolStatus bss = getSymbol(symbols[i]);
				double last = bss.getQuote().getLast();
				if (last == 0.0) {
					last = bss.getQuote().getPriorClose();
				}
				total = total + (bss.getTotalQuantity() * last);
			}
		}
		
		return total;
	}

	/**
	 *  Returns the order quantity for the corresponding values passed.
	 * @throws BasketException 
	 */
	private long getIndexOrderQuantity(int qtyTypeIndex, double quantity,
			BasketSymbolStatus bss, boolean buying) throws BasketException{
		double val = 0 ;
		switch(getWeightingIndex())
		{
			case 0 :
					if(buying){
						switch(qtyTypeIndex)
						{
						// Buying adds the request to the net deltas to get the target. For
						// example, with 1000 outstanding and divisor 100, buying 2 deltas on a net
						// of 3 targets 10 * 5 = 50 shares. Holding 30 already, 20 are ordered.
						case 3 :
							quantity = quantity+getNetDeltas();
							val = (((bss.getQuantityOutStanding())/getDivisor()))*quantity
									-bss.getNetQuantity();
							
							break;
							
						case 4 :
							quantity = quantity+getNetBaskets();
							
							val = (((bss.getQuantityOutStanding())/getDivisor()))*quantity*getDeltas()
									-bss.getNetQuantity();
							break;
						default :
							throw new BasketException(BasketError.execution_option_either_delta_or_baskets_error);
						}
					} else {
						switch(qtyTypeIndex)
						{
						// Selling lowers the target to net less the request. For example, net 3
						// deltas, selling 1 targets 10 * 2 = 20 shares. Holding 30, 10 are sold.
						case 3 :
							quantity = getNetDeltas()-quantity;
							val = -(((bss.getQuantityOutStanding())/getDivisor()))*quantity
									+bss.getNetQuantity();
							
							break;
							
						case 4 :
							quantity = getNetBaskets()-quantity;
							
							val = -(((bss.getQuantityOutStanding())/getDivisor()))*quantity*getDeltas()
									+bss.getNetQuantity();
							break;
						default :
							throw new BasketException(BasketError.execution_option_either_delta_or_baskets_error);
						}
					}
					val = ((val - (long)val) >= 0.5)? (long)val+1 : (long)val;
					// A negative result means the symbol is already past the target, so nothing is
					// ordered.
					return (val > 0)? (long)val : 0 ;
			// Weighting 1 accepts only deltas and throws for any other option. Weightings 1 and 2
			// leave this switch and are sized by the price switch below.
			case 1:
				switch(qtyTypeIndex)
				{
				case 3 :
					val = quantity/getDivisor();					
					break;
				default :			
					throw new BasketException(BasketError.execution_must_be_delta_error);	
				}
				break;
			case 2 :
				break;
			case 3 :
				switch(getWeightingPriceIndex()){
				case 0:
					return (long)((quantity*bss.getWeight()/100)/bss.getQuote().getPriorClose());
				case 1: 
					return (long)((quantity*bss.getWeight()/100)/bss.getQuote().getLast());
				case 2:
					return (long)((quantity*bss.getWeight()/100)/bss.getStrikePrice());
				default:
					return 0; 
				}
			// Same as weighting 0 but without the divisor, so outstanding quantity counts in full
			// per delta.
			case 4 :
				if(buying){
					switch(qtyTypeIndex)
					{
					case 3 :
						quantity = quantity+getNetDeltas();
						val = (bss.getQuantityOutStanding())*quantity
								-bss.getNetQuantity();
						
						break;
						
					case 4 :
						quantity = quantity+getNetBaskets();
						
						val = (bss.getQuantityOutStanding())*quantity*getDeltas()
								-bss.getNetQuantity();
						break;
					default :
						val = 0;
						break;
						
					}
				} else {
					switch(qtyTypeIndex)
					{
					case 3 :
						quantity = getNetDeltas()-quantity;
						val = -(bss.getQuantityOutStanding())*quantity
								+bss.getNetQuantity();
						
						break;
						
					case 4 :
						quantity = getNetBaskets()-quantity;
						
						val = -(bss.getQuantityOutStanding())*quantity*getDeltas()
								+bss.getNetQuantity();
						break;
					default :
						val = 0;
						break;
					}
				}
					
				val = ((val - (long)val) >= 0.5)? (long)val+1 : (long)val;
				
				return (val > 0 ? (long)val : 0);
			default:
				return 0;
		}
		
		// Reached only for weightings 1 and 2. The quantity is split evenly across the symbol's
		// listing group and divided by the chosen price.
		switch(getWeightingPriceIndex()){
		case 0:
			if(bss.getListingInfo() == 0) {
				return (long)((quantity/getTotalListedSymbols())/bss.getQuote().getPriorClose());
			} else if (bss.getListingInfo() == 1) {
				return (long)((quantity/getTotalOTCSymbols())/bss.getQuote().getPriorClose());
			} else {
				return (long)((quantity/getTotalForeignSymbols())/bss.getQuote().getPriorClose());
			}
		case 1: 
			if(bss.getListingInfo() == 0) {
				return (long)((quantity/getTotalListedSymbols())/bss.getQuote().getLast());
			} else if (bss.getListingInfo() == 1) {
				return (long)((quantity/getTotalOTCSymbols())/bss.getQuote().getLast());
			} else {
				return (long)((quantity/getTotalForeignSymbols())/bss.getQuote().getLast());
			}
		case 2:
			if(bss.getListingInfo() == 0) {
				return (long)((quantity/getTotalListedSymbols())/bss.getStrikePrice());
			} else if (bss.getListingInfo() == 1) {
				return (long)((quantity/getTotalOTCSymbols())/bss.getStrikePrice());
			} else {
				return (long)((quantity/getTotalForeignSymbols())/bss.getStrikePrice());
			}
		default:
			return 0; 
		}
	}

}
