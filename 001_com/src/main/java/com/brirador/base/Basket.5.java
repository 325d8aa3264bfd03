package com.brirador.base;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.orders.OrderPrices;
import com.brirador.neuron.orders.OrderQuantities;
import com.brirador.neuron.orders.SideValidator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.zclasses.UserProfile;
import com.aldavio.exception.BasketError;
import com.aldavio.exception.InvalidWaveError;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Basket implements IBlotterData,
                               IPTSData,
                               TickerListener,
                               TransactionListener,
                               SymbolContainer,
                               UdfContainer,
                               TicketContainer {
	/**
	 * Insertion order is kept, so the ticket lists follow the order in which waves were added.
	 */
	protected Map<String, Wave> wavesMap = Collections.synchronizedMap(new LinkedHashMap<String,Wave>());
	protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String,BasketSymbolStatus>());
	private boolean actionHeld = false;
	private String basketType = ""; //1-Tradable, 2-Indexable

	private int weightingIndex;	
	/**
	 * The defaults of 1 for deltas and divisor leave the pure-shares formula unscaled.
	 */
	private int deltas = 1;
	private double divisor = 1;
	private double fairValue = 0;
	
	//-----------------------------------------------------
	//Update Residual Shares
	//-----------------------------------------------------
	public void updateResidualShares(BasketSymbolStatus bss){
		double shares = 0.0;

		switch (weightingIndex) {
			// Example: 1000 outstanding, divisor 2, 3 net baskets, deltas 1 and a position of 1200
			// give 1000/2*3*1 - 1200 = 300 to buy. A zero divisor makes this infinite or NaN, and
			// NaN is not below 0, so it lands in the buy residual.
			case 0: //Pure Shares: (BasketSharesOutstanding/ Divisor * Baskets * Deltas ) - Current Position
				shares =  (bss.getQuantityOutStanding()/divisor * getNetBaskets() * deltas - bss.getNetQuantity());					
				break;
			case 4: //Underlying
				shares =  (bss.getQuantityOutStanding() * getNetBaskets() - bss.getNetQuantity());
				break;
			// Any other weighting leaves shares at 0, which clears both residuals.
			default:
				break;		
		}

		
		// A negative target is a sell. Only one side's residual is ever non-zero after this.
		if(shares<0){	
			bss.setSellResidualSh(-shares);
			bss.setBuyResidualSh(0);			

		} else{
			bss.setBuyResidualSh(shares);			
			bss.setSellResidualSh(0);
		}	
	}
	
	
			
	public double getFairValue() {
		return fairValue;
	}
	public void setFairValue(double fairValue) {
		this.fairValue = fairValue;
	}
		
	public ArrayList getBuyTicketsWithLeaves(String symbol){
		ArrayList tics = new ArrayList();
		Wave w = null;
		// A synchronized map must be locked by hand while it is iterated, or a concurrent change
		// can break the iteration. Waves come back in insertion order because the map is linked.
		synchronized(wavesMap)
		{
            Iterator it = wavesMap.values().iterator();
            while (it.hasNext()) {
				w = (Wave) it.next();
                // remember that we can also have buy sell for a basket
                // so we have to get the order tickets according to the wave side
                // so create a list of buy order tickets only.
                if(w.isBuyWave()){
                    tics.addAll(w.getTicketsWithLeaves(symbol));
                }
			}
		}
		return tics;
	}
	
	public ArrayList getSellTicketsWithLeaves(String symbol){
		ArrayList tics = new ArrayList();
		Wave w = null;
		// Locked for the same reason as the buy listing. Every wave that is not a buy wave counts
		// as sell here.
		synchronized(wavesMap)
		{
            Iterator it = wavesMap.values().iterator();
            while (it.hasNext()) {
				w = (Wave) it.next();
                // remember that we can also have buy sell for a basket
                // so we have to get the order tickets according to the wave side
                // so create a list of sell order tickets only. The side of wave is sell.
                if(!w.isBuyWave()){
                    tics.addAll(w.getTicketsWithLeaves(symbol));
                }
			}
		}
		return tics;
	}
	
	public ArrayList getBuyTicketsWithLeaves(){
		ArrayList tics = new ArrayList();
		Wave w = null;
		synchronized(wavesMap)
		{
            Iterator it = wavesMap.values().iterator();
            while (it.hasNext()) { 
				w = (Wave) it.next();
                // remember that we can also have buy sell for a basket
                // so we have to get the order tickets according to the wave side
                // so create a list of buy order tickets only. The side of wave is buy.
                if(w.isBuyWave()){
                    tics.addAll(w.getTicketsWithLeaves());
                }
			}
		}
		return tics;
	}
	
		public ArrayList getSellTicketsWithLeaves(){
		ArrayList tics = new ArrayList();
		Wave w = null;
		synchronized(wavesMap)
		{
            Iterator it = wavesMap.values().iterator();
            while (it.hasNext()) {
				w = (Wave) it.next();
                // remember that we can also have buy sell for a basket
                // so we have to get the order tickets according to the wave side
                // so create a list of sell order tickets only. The side of wave is sell.
                if(!w.isBuyWave()){

                    tics.addAll(w.getTicketsWithLeaves());
                }
			}
		}
		return tics;
	}
	

    /**
     * Create wave from waveData and send to server
     * @param waveData
     * @return
     * @throws InvalidWaveException
     * @throws BasketException
     */
	public Wave createStagedWave(WaveData waveData) throws InvalidWaveException, BasketException {
		Wave wave = createWave(waveData);
		try {
			// After sending, the wave is looked up again by ID so the copy returned carries the
			// server's updates.
			ZConnection.getInstance().getClientSideConnection().sendWave(wave);
			// below wave is on client side. it has to be updated from server.
			wave = getWave(wave.getID());
		}
		catch(Throwable t){
			Log.error("Basket", "createStagedWave", t);
			throw new BasketException(BasketError.sending_wave_to_server_error, t, new Object[]{wave.getID()});
		}	
		return wave;
	}

	/**
	 * Create wave from waveData
	 * From WaveData, generate WaveSymbolStatus parameter.
	 * @param waveData
	 * @return Wave
	 * @throws InvalidWaveException
	 */
	public Wave createWave(WaveData waveData) throws InvalidWaveException {
		
		// Checks run in this order: null data, invalid data, basket on hold, then basket type. A
		// basket type that is neither "1" nor "2", including the empty default, is rejected.
		if(waveData == null) {
			throw new InvalidWaveException(InvalidWaveError.wavedata_is_null, getID());
		}
		
		if( !waveData.isValid() ) {
			throw new InvalidWaveException(InvalidWaveError.error_happen_while_create_wave_with_invalid_wave, 
										   getID(), waveData.getErrorMessage());
		}
		
		if( actionHeld ) {
			throw new InvalidWaveException(InvalidWaveError.basket_has_been_put_on_hold, getID());
		}

		Wave wave = null;
		try {
			if (basketType.equals("1")) {	
				wave = getTradableBasketWave(waveData);
			} else if (basketType.equals("2")) {
				wave = getIndexBasketWave(waveData);
			} else {
				throw new BasketException(BasketError.unknown_basket_type_error, basketType, getID());
			}
		}
		catch(BasketException be) {
			throw new InvalidWaveException(InvalidWaveError.error_happen_while_create_wave_due_to_basket_exception,
										   be, new Object[]{getID()});
		}
		
		if(wave.getTotalSymbols() == 0) {
			throw new InvalidWaveException(InvalidWaveError.zero_shares_in_symbols_in_created_wave, getID());
		}
	
		return wave;
	}

	/**
	 * Create buy/sell waves of an index basket from the residual shares of its symbols.
	 * @param waveData
	 * @return
	 * @throws InvalidWaveException
	 */	
	public Wave[] createWaves(WaveData waveData) throws InvalidWaveException {
		
		Wave[] waves = null;
		try {	
			if(waveData == null) {
				throw new InvalidWaveException(InvalidWaveError.wavedata_is_null, getID());
			}
			
			if( !waveData.isValid() ) {
				throw new InvalidWaveException(InvalidWaveError.error_happen_while_create_wave_with_invalid_wave, 
											   getID(), waveData.getErrorMessage());
			}
			
			if( actionHeld ) {
				throw new InvalidWaveException(InvalidWaveError.basket_has_been_put_on_hold, getID());
			}

			// Tradable baskets cannot use this path; only index baskets ("2") build waves from
			// residual shares.
			if (basketType.equals("1")) {
				throw new InvalidWaveException(InvalidWaveError.this_method_should_be_called_to_create_waves_on_residual_shares);
			}

			else if (basketType.equals("2")) {
				// Execution option 5 on the listed parameters is required here; trading in deltas
				// or baskets goes through createWave.
				if(5 != waveData.getExecOption(0)){
					throw new InvalidWaveException(InvalidWaveError.this_method_should_not_be_called_to_trade_interms_of_deltas_or_baskets);
				}
				
				if( !waveData.isValid() ) {
					throw new InvalidWaveException(InvalidWaveError.error_happen_while_create_wave_with_invalid_wave,
												   getID(), waveData.getErrorMessage());
				}

				waves = getIndexWaves(waveData);
			} else {
				throw new BasketException(BasketError.unknown_basket_type_error, basketType, getID());
			}
		}
		catch(BasketException be) {
			throw new InvalidWaveException(InvalidWaveError.error_happen_while_create_wave_due_to_basket_exception, be, new Object[]{getID()});
		}
				
		// A returned wave is rejected if it holds no symbols.
		for(int i = 0; i < waves.length; i++) {
			if(waves[i] != null && waves[i].getTotalSymbols() == 0) {
				throw new InvalidWaveException(InvalidWaveError.zero_shares_in_symbols_in_created_wave, getID());
			}
		}
		
		return waves;
	}

	private Wave[] getIndexWaves(WaveData waveData) throws InvalidWaveException {

		String[] symbols = waveData.getSymbols();
		
		int size = 0;
		boolean symbolsPassed = true;
		Vector symbolVector = null;
		
		// With no symbols given, every status symbol of the basket is used.
		if(symbols == null) {
			symbolVector = getStatusSymbols();
			if (symbolVector != null)
				size = symbolVector.size();
			symbolsPassed = false;
		}
		else
			size = symbols.length;
		
		if(size == 0) {
			throw new InvalidWaveException(InvalidWaveError.no_symbols_in_basket_to_create_wave);
		}

        WaveDataParameters listedParams = waveData.getWaveDataParameters(0);
        WaveDataParameters otcParams = waveData.getWaveDataParameters(1);
        WaveDataParameters foreignParams = waveData.getWaveDataParameters(2);
		
		Wave[] waveArray = new Wave[2];
		
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		
		// Index 0 builds the buy wave and index 1 the sell wave, both from the same symbols.
		for(int k = 0; k < waveArray.length; k++) {
			
			boolean buying = true;
            double orderPrice = 0.0;
			
			String side = "";
			if(k == 0)
				side = "1"; //buy
			else {
				side = "2";		//sell side
				buying = false;							
			}

			long orderQuantity = 0;	   
			Wave wave = new Wave(this, getNewWaveID(), waveData.getWaveType());
			wave.setBasketID(getID());
			wave.setSide(side);

			String ordType = "";

            for(int i = 0; i < size; i++) {
				BasketSymbolStatus bss;
				if(symbolsPassed) {
					bss = getSymbol(symbols[i]);
					if(bss == null) {
						throw new InvalidWaveException(InvalidWaveError.symbol_does_not_exist_in_basket, symbols[i], getID());
					}
				} else {
					bss = (BasketSymbolStatus)symbolVector.get(i);
				}
				
				// Symbols on hold and symbols the user may not execute get no order on either
				// side.
				if(bss.actionHeld) {//skip symbols that is on hold status
					continue;
				}
				
		        if(!userProfile.canExecute(bss)) {
                   continue;		// the user is not allowed to execute the current symbol
                }				

                if(buying) {
                    orderQuantity = (long) bss.getBuyResidualSh();
					// Residuals are rounded half up. Example: 12.6 casts to 12, the fraction 0.6
					// is at least 0.5, so 13 is ordered; 12.4 stays 12.
					if( Quant.greaterEquals(Quant.subtract(bss.getBuyResidualSh(), orderQuantity), 0.5) ) {
					    orderQuantity = orderQuantity + 1;
					}
				} else {
                    orderQuantity = (long) bss.getSellResidualSh();
					if( Quant.greaterEquals(Quant.subtract(bss.getSellResidualSh(), orderQuantity), 0.5) ) {
					    orderQuantity = orderQuantity + 1;
					}
				}

                if(orderQuantity != 0 ) {
					if(bss.getListingInfo() == 0) { //if symbol is listed
                        orderQuantity = OrderQuantities.getRounded(bss.getSymbol(), listedParams.getRoundingOption(),
                                                                   orderQuantity);
                        ordType = listedParams.getOrderType();
                        if(isPriceRequired(listedParams)) {
						    orderPrice = OrderPrices.getPrice(bss, listedParams.getPriceDeltaType(),
															  listedParams.getPriceDelta(),
                                                              listedParams.getPriceType(),
                                                              listedParams.getPriceStrategy());
							// When a price is required and none can be found, the symbol is left
							// out of this side's wave.
							if(orderPrice == 0) {
                                continue;
							}
						}
					}
					else if(bss.getListingInfo() == 1) {//if symbol is OTC
                        orderQuantity = OrderQuantities.getRounded(bss.getSymbol(), otcParams.getRoundingOption(),
                                                                   orderQuantity);
                        ordType = otcParams.getOrderType();
                        if(isPriceRequired(otcParams))
                        {
                            orderPrice = OrderPrices.getPrice(bss, otcParams.getPriceDeltaType(),
                                                              otcParams.getPriceDelta(), otcParams.getPriceType(),
                                                              otcParams.getPriceStrategy());
							if(orderPrice == 0) {
                                continue;
							}
						}
					}
					else if(bss.getListingInfo() == 2) { //if symbol is foreign
                        orderQuantity = OrderQuantities.getRounded(bss.getSymbol(),foreignParams.getRoundingOption(),
																   orderQuantity);
                        ordType = foreignParams.getOrderType();
                        if(isPriceRequired(foreignParams)) {
                            orderPrice = OrderPrices.getPrice(bss, foreignParams.getPriceDeltaType(),
                                                              foreignParams.getPriceDelta(),
															  foreignParams.getPriceType(),
                                                              foreignParams.getPriceStrategy());
							if(orderPrice == 0) {
                                continue;
							}
						}
					}
										
					if(orderQuantity != 0) {
						WaveSymbolStatus wss = new WaveSymbolStatus();
						wss.setID(wave.getID());
						wss.setCustomer(getCustomerName());
						wss.setAccount(getAccountNO());
						wss.setStrategy(getStrategy());
						wss.setSymbol(bss.getSymbol());
						wss.setSide(side);
						wss.setTotalShares(orderQuantity);
						wss.setWaveID(wave.getID());
						
						wss.setQuote(bss.getQuote());
						wss.setBidAndAsk();
						wss.setListingInfo(bss.getListingInfo());
						wss.setOrderType(ordType);
						wss.setLimitPrice(orderPrice);
						
						wave.addSymbol(wss);
					}
				}
			}
				
			// The expected fill level is the ask when buying and the bid when selling.
			if(buying)
				wave.setExpectedIndexLevelFill(getCalculatedIndexAsk());
			else
				wave.setExpectedIndexLevelFill(getCalculatedIndexBid());

			wave.setSentIndexBid(getCalculatedIndexBid());
			wave.setSentIndexAsk(getCalculatedIndexAsk());
			wave.setRelatedIndexQuote(getRelatedIndexQuote());
			
			waveArray[k] = wave;		
		}
		
        // Only sides with quantity are returned, buy before sell, so the array may hold 0, 1 or 2
        // waves.
        if(Quant.equals(waveArray[0].getTotalQuantity(), 0.0) || Quant.equals(waveArray[1].getTotalQuantity(), 0.0) ){

			if(Quant.equals(waveArray[0].getTotalQuantity(), 0.0) && Quant.equals(waveArray[1].getTotalQuantity(), 0.0))
				return new Wave[0];
			if(Quant.equals(waveArray[0].getTotalQuantity(), 0.0))
					return new Wave[] {waveArray[1]};
				
			return new Wave[] {waveArray[0]};
			
		}
		
		return waveArray;
	}

	private Wave getTradableBasketWave(WaveData waveData) throws BasketException {
		
		if(waveData.getBasketType() != 1) {
			throw new BasketException(BasketError.wavedata_basket_type_must_be_tradable_error, getID(), 
									  Integer.valueOf(waveData.getBasketType()));
		}
		
		String[] symbols = waveData.getSymbols();
		if(symbols == null)
			symbols = getAllSymbolNames();
		
		int SIZE = symbols.length;

		// The side is validated before the empty-symbol check, so a bad side is reported first.
		SideValidator.checkSide(this, waveData.getSide());
		if (SIZE == 0) 
			throw new BasketException(BasketError.no_symbols_to_create_wave_error);

        String ordType = "";
		//place order by side
		Wave wave = new Wave(this, getNewWaveID(), waveData.getWaveType());
		wave.setBasketID(getID());
		wave.setSide(waveData.getSide());
		double orderQuantity = 0, orderPrice = 0, stopPrice = 0;
		int pegType = -1;
		double pegDifference = 0.0;
		boolean buying = Fields.isBuySide(wave.getSide()); 
        WaveDataParameters listedParams = waveData.getWaveDataParameters(0);
        WaveDataParameters otcParams = waveData.getWaveDataParameters(1);
        WaveDataParameters foreignParams = waveData.getWaveDataParameters(2);
                
        double totalValue_Symbols = 0;
        // The total value of the symbols is needed only when some listing uses execution option
        // 28. Otherwise 0 is passed.
        if((listedParams.getExecutionOption() == 28 || otcParams.getExecutionOption() == 28 || 
        		foreignParams.getExecutionOption() == 28))
        {
        	totalValue_Symbols = getTotalValue(symbols);
        }
        
		int symbolsHeld = 0;
		int symbolsWithZeroPx = 0;
		int symbolsFailedInRounding = 0;
		int symbolsFilled = 0;
		int symbolsWithZeroStopPx = 0;
		int buyInvalidStopLimitPx = 0;
		int sellInvalidStopLimitPx = 0;
        List<String> unacquiredSymbols = new ArrayList<String>();
		
        UserProfile userProfile = ZConnection.getInstance().getUserProfile();

		for(int i = 0; i < SIZE; i++) {
			int roundingOption = -1;		
			BasketSymbolStatus bss = getSymbol(symbols[i]);
			if(bss == null) {
				throw new BasketException(BasketError.bss_does_not_exist_error, symbols[i], getID());
			}
			// Each symbol is counted under the first matching reason only: held, then not
			// executable by the user, then nothing left open. The counts feed throwErrorMessage.
			if (bss.actionHeld) {
				symbolsHeld++;
			} else if (!userProfile.canExecute(bss)) {
               	unacquiredSymbols.add(bss.getSymbol());
           	} else if (Quant.lessEquals(bss.getOpenQuantity(), 0.0)) {
				symbolsFilled++;
			} else {
				orderPrice = 0.0;
				stopPrice = 0.0;
				pegDifference = 0.0;
				pegType = -1;
				
				WaveDataParameters params = null;
				switch(bss.getListingInfo())
				{
					case 0: //if symbol is listed
						params = waveData.getWaveDataParameters(0);
						break;
					case 1: //if symbol is OTC
						params = waveData.getWaveDataParameters(1);
						break;
					case 2: //if symbol is foreign
						params = waveData.getWaveDataParameters(2);
						break;
					default:
						break;
				}
				if(params != null){
                    ordType = params.getOrderType();
					roundingOption = params.getRoundingOption();
					orderQuantity = OrderQuantities.getCalculatedQuantity(bss, params.getQuantity(),
                                                                          params.getExecutionOption(),
                                                                          params.getPercentOf(), totalValue_Symbols,
                                                                          waveData.getQuantityStrategy(bss
                                                                                                       .getListingInfo()));
					
                    if(Quant.greater(orderQuantity, 0.0)) {
                        orderQuantity = OrderQuantities.getRoundedQuantity(bss, roundingOption, orderQuantity);
                        // Rounding can reduce a positive quantity to 0. Such symbols are counted
                        // and skipped, not sent.
                        if(Quant.equals(orderQuantity, 0.0)) {
							symbolsFailedInRounding++;
							continue;
						}
					}

					//0-price, 1-stop price
					Double[] prices = getOrderPrices(bss, params);

					// A null limit or stop price drops the symbol. One symbol may add to both
					// counters.
					if(prices[0] == null || prices[1] == null) {
						symbolsWithZeroPx += prices[0]==null? 1:0;
						symbolsWithZeroStopPx += prices[1]==null? 1:0;
						continue;
					}
					
					orderPrice = prices[0];
					stopPrice = prices[1];
					
					// Peg fields are filled only for type "P"; other orders keep pegType -1 and
					// difference 0.
					if("P".equals(ordType)) {
						pegType = params.getPegType();
                        pegDifference = OrderPrices.getPegDelta(bss, params.getPegDifference(),
                                                                params.getPegDifferenceType());
					}
				}				
				// The order never exceeds the open quantity. Rounding option 17 uses the open
				// quantity exactly; any other option rounds it again with option 16, and a result
				// of 0 counts as a rounding failure.
				if(Quant.greater(orderQuantity, bss.getOpenQuantity())){
					if(roundingOption == 17){
						orderQuantity = bss.getOpenQuantity();
					} else {
						orderQuantity = OrderQuantities.getRoundedQuantity(bss, 16, bss.getOpenQuantity());
					}
					if(Quant.equals(orderQuantity, 0.0))
					{
						symbolsFailedInRounding++;
						continue;
					}
				}
				
				// Stop-limit orders (type "4") whose stop and limit prices fail the side check are
				// counted and left out of the wave.
				if("4".equals(ordType) && isStopLimitPriceInvalid(stopPrice, orderPrice, buying)) {
					buyInvalidStopLimitPx += buying ? 1 : 0;
					sellInvalidStopLimitPx += buying ? 0 : 1;
				} else if(Quant.lessEquals(orderQuantity, 0.0)) {
					// At this point, only positive and non-zero quantity must be dealt with.
					// So, we must log this error.
					Log.notice(this.getClass().getName(), "getTradableBasketWave",
							   "Order quantity is 0 or negative for the symbol {0} in basket {1}.",
							   bss.getSymbol(), getID());				
				} else {
					WaveSymbolStatus wss = new WaveSymbolStatus();
					wss.setID(wave.getID());
					wss.setCustomer(getCustomerName());
					wss.setAccount(getAccountNO());
					wss.setStrategy(getStrategy());
					wss.setSymbol(bss.getSymbol());
					wss.setSide(wave.getSide());
					wss.setTotalQuantity(orderQuantity);
					wss.setWaveID(wave.getID());
					wss.setQuote(bss.getQuote());
					wss.setBidAndAsk();
                    wss.setOrderType(ordType);
					wss.setListingInfo(bss.getListingInfo());
					wss.setLimitPrice(orderPrice);
					wss.setStopPrice(stopPrice);      
					wss.setPegType(pegType);
					wss.setPegDifference(pegDifference);
					wave.addSymbol(wss);
				}
			}
		}
		
        // throwErrorMessage is expected to throw. The next line covers the case where it returns.
        if(Quant.equals(wave.getTotalQuantity(), 0.0)) {
			throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), symbolsWithZeroPx, symbolsFailedInRounding,
							  symbolsFilled, symbolsWithZeroStopPx, buyInvalidStopLimitPx, sellInvalidStopLimitPx,
							  unacquiredSymbols);
			throw new BasketException(BasketError.no_shares_in_wave_error, getID());
		}
		
		return wave;
	}
	
	/**
	 * Called only when the wave came out empty, to explain why. A single cause that covers every
	 * unfilled symbol is reported alone; otherwise every positive counter adds its own message. If
	 * no counter is positive, getErrors decides whether this throws, and the caller throws
	 * no_shares_in_wave_error after it.
	 */
	private void throwErrorMessage(int symbolsToExecute, int symbolsHeld, int symbolsUnacquired, int symbolsWithZeroPx,
								   int symbolsFailedInRounding, int symbolsFilled, int symbolsWithZeroStopPx,
								   int buyInvalidStopLimitPx, int sellInvalidStopLimitPx,
                                   List<String> unacquiredSymbols) throws BasketException {
		
		BasketException ex = new BasketException(BasketError.create_wave_error, getID());
		
		// This check comes first because a fully filled basket needs no other explanation.
		if(symbolsFilled == symbolsToExecute) {
			ex.addError(new BasketException(BasketError.no_open_shares_error).getMessage());
			throw ex;
		}
		
		// Filled symbols are taken out before the single-cause checks. Example: 10 symbols with 4
		// filled and 6 held gives 6, so only the held message is reported.
		int netSymbolsToExecute = symbolsToExecute - symbolsFilled;
		
		if (symbolsHeld == netSymbolsToExecute) {
			ex.addError(new BasketException(BasketError.symbols_held_in_basket_error, getID()).getMessage());
			throw ex;
		}
		
		if (symbolsUnacquired == netSymbolsToExecute) {
           	ex.addError(new BasketException(BasketError.symbols_not_acquired_error,
                                            getUnAcquiredSymbols(unacquiredSymbols), getID()).getMessage());
			throw ex;
		}
		
		if (symbolsWithZeroPx == netSymbolsToExecute) {
			ex.addError(new BasketException(BasketError.invalid_limit_price_error).getMessage());
			throw ex;
		}
		
		if (symbolsWithZeroStopPx == netSymbolsToExecute) {		//if ALL symbols has zero stop price, throw invalid stop price error
			ex.addError(new BasketException(BasketError.invalid_stop_price).getMessage());
			throw ex;
		}
		
		if (symbolsFailedInRounding == netSymbolsToExecute) {
			ex.addError(new BasketException(BasketError.rounding_results_zero_shares_error).getMessage());
			throw ex;
		}
		
		if(symbolsFilled > 0)
			ex.addError(new BasketException(BasketError.symbols_are_already_filled).getMessage());
		if(symbolsHeld > 0)
			ex.addError(new BasketException(BasketError.symbols_held_in_basket_error, getID()).getMessage());
		if(symbolsUnacquired > 0)
            ex.addError(new BasketException(BasketError.symbols_not_acquired_error,
                                            getUnAcquiredSymbols(unacquiredSymbols), getID()).getMessage());
		if(symbolsWithZeroPx > 0)
			ex.addError(new BasketException(BasketError.limit_price_is_zero).getMessage());
		if(symbolsWithZeroStopPx > 0)
			ex.addError(new BasketException(BasketError.stop_price_is_zero).getMessage());
		if(symbolsFailedInRounding > 0)
			ex.addError(new BasketException(BasketError.rounding_results_zero_shares_error).getMessage());
		if(buyInvalidStopLimitPx > 0)
			ex.addError(new BasketException(BasketError.stop_price_must_be_less_than_order_price_for_buy_side_orders).getMessage());
		if(sellInvalidStopLimitPx > 0)
			ex.addError(new BasketException(BasketError.stop_price_must_be_greater_than_order_price_for_sell_side_orders).getMessage());
		
		if(!ex.getErrors().isEmpty() )
			throw ex;
	}
		
}
