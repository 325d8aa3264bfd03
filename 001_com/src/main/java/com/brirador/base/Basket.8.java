package com.brirador.base;
import com.brirador.message.OrderCancel;
import com.brirador.message.UserDefinedFields;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.gui.ParentComponent;
import com.brirador.neuron.orders.SideValidator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.BasketCollection;
import com.brirador.utils.Fields;
import com.brirador.utils.IgnoreException;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;
import com.aldavio.exception.BasketError;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer, UdfContainer, TicketContainer
{
	/**
	 * For each symbol, the first order seen fixes the currency, and a later order with a different
	 * currency is rejected. Each order's Currency must be non-null.
	 */
	private static void validateOrderCurrency(ZOrder[] orders)
	{
		Map<String, String> symbolToCcy = new HashMap<String, String>();
		for (ZOrder order : orders)
		{
			String symbol = order.getSymbolWithSuffix();
			String currency = order.Currency;
			if (symbolToCcy.containsKey(symbol))
			{
				String existingCcy = symbolToCcy.get(symbol);
				if (! currency.equals(existingCcy))
					throw new BasketException(BasketError.orders_with_same_symbol_should_have_same_currency, symbol);
			}
			else
				symbolToCcy.put(symbol, currency);
		}
	}

	/**
	 * Executes orders. 
	 * @param orders orders to execute
	 * @param account Account for basket
	 */
	public static synchronized Wave executeOrders(ZOrder[] orders, String customer, String account, String strategy, double[] targetShares, Map basketInfo, String destinationAlgo, IWaveListener waveListener, ParentComponent parentComponent )
	{
		String newBasketID = null;
		if(basketInfo != null)
		{
			String strat = (String)basketInfo.get("strategy");
			if(strat != null)
				strategy = strat;
			String id = (String)basketInfo.get("newbasketid");
			if(id != null && id.trim().length() > 0)
				newBasketID = id.toUpperCase();
		}
		// At least one order is required: orders[0] sets the side that every other order must
		// match, so an empty array fails here.
		String orderSide = orders[0].getSide();
		boolean autoShares = false;
		Map<String, Double> symSharesMap = new HashMap<String, Double>();
		if ( targetShares == null )
		{
			autoShares = true;
			// With no targets given, each target starts at zero and is then raised to at least the
			// order quantity, or adjusted against an existing basket symbol.
			targetShares = new double[orders.length];
		}
		if ( orders.length != targetShares.length )
		{
			throw new BasketException(BasketError.target_shares_should_have_the_same_length_as_orders);
		}
		validateOrderCurrency( orders );
		Basket singleTickerBasket = null;
		// When the property is true, a single-ticket basket is never reused and a new basket is
		// always built.
		if(!PropertyFile.getInstance().getBoolean("ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER", false))
		{
			if ( newBasketID == null )
			{
				singleTickerBasket = findSingleTickerBasket(orders, customer, account, strategy );
			}
			else
			{
				singleTickerBasket = ZConnection.getBasketStore().get(newBasketID);
				// A named existing basket is reused only if its side accepts the order side.
				if ( singleTickerBasket != null )
					SideValidator.checkSide(singleTickerBasket, orderSide);
			}
		}
		for ( int i = 0 ; i < orders.length; i++ )
		{
			if ( !orderSide.equals(orders[i].getSide()) )
				throw new BasketException(BasketError.orders_not_same_side_error );
			String symbol = orders[i].getSymbolWithSuffix();
			if ( singleTickerBasket != null )
			{
				if ( singleTickerBasket.containsSymbol(symbol) )
				{
					BasketSymbolStatus oldBSS = singleTickerBasket.getSymbol(symbol);
					double realOpenShares = oldBSS.getOpenQuantity();
					// Earlier orders in this same call for the same symbol have already used part
					// of the open quantity, so that part is subtracted before this order is
					// checked.
					if(symSharesMap.get(symbol) != null)
						realOpenShares = Quant.subtract(realOpenShares, symSharesMap.get(symbol).doubleValue());
					if ( autoShares )
					{
						if ( Quant.greater(orders[i].getOrderQuantity(),realOpenShares) )
						{
							// Worked example: the basket holds 1000 in total with 300 open, and
							// this order is for 500. The order exceeds what is open by 200, so the
							// target becomes 1000 + 200 = 1200. If the order fits within the open
							// quantity, the total stays at 1000.
							targetShares[i] = Quant.add(Quant.subtract(orders[i].getOrderQuantity(),realOpenShares),oldBSS.getTotalQuantity());
						}
						else
						{
							targetShares[i] = oldBSS.getTotalQuantity();
						}
					}
					else
					{
						// A caller-supplied target never shrinks the symbol below its existing
						// total. Past that, the target is raised only if open plus the added
						// increment still cannot cover the order.
						if ( Quant.less(targetShares[i],oldBSS.getTotalQuantity()) )
						{
							targetShares[i] = oldBSS.getTotalQuantity();
						}
						double increment = Quant.subtract(targetShares[i],oldBSS.getTotalQuantity());
						if ( Quant.greater(orders[i].getOrderQuantity(),Quant.add(realOpenShares,increment)) )
						{
							targetShares[i] = Quant.add(Quant.subtract(orders[i].getOrderQuantity(),realOpenShares),oldBSS.getTotalQuantity());
						}
					}
				}
				else
				{
					if ( Quant.less(targetShares[i],orders[i].getOrderQuantity()) )
					{
						targetShares[i] = orders[i].getOrderQuantity();
					}
				}
			}
			else
			{
				if ( Quant.less(targetShares[i],orders[i].getOrderQuantity()) )
				{
					targetShares[i] = orders[i].getOrderQuantity();
				}
			}
			// Keeps a running total of order quantity per symbol for this call. Line 104 relies on
			// it when the same symbol appears more than once.
			double cumOrderQty = (symSharesMap.get(symbol) != null) ? Quant.add(orders[i].getOrderQuantity(), symSharesMap.get(symbol).doubleValue()) : orders[i].getOrderQuantity();
			symSharesMap.put(symbol, cumOrderQty);
		}
		if ( singleTickerBasket != null )
		{
			return executeSingleTicket(singleTickerBasket, orders, targetShares, destinationAlgo, waveListener, parentComponent);
		}
		String basketID = newBasketID;
		// The requested ID is dropped if a basket with that ID already exists. The generated ID
		// starts with "STB", which is what isSingleTicketBasket tests.
		if((newBasketID == null) || (ZConnection.getBasketStore().get(newBasketID) != null))
			basketID="STB-"+customer+"."+orders[0].getClOrdID();
		Map<String, BasketSymbolStatus> symBSSMap = new HashMap<String, BasketSymbolStatus>();
		for(int i=0 ; i < orders.length ; i++)
		{
			// Orders repeating a symbol add their targets into one BasketSymbolStatus, not a
			// second entry.
			if(!symBSSMap.containsKey(orders[i].getSymbolWithSuffix()))
			{
				BasketSymbolStatus bss = BasketSymbolStatus.createBasketSymbolStatus(orders[i].getSymbolWithSuffix(), 
				targetShares[i], orders[i].getPrice(), 1, orders[i].Currency);
				symBSSMap.put(orders[i].getSymbolWithSuffix(), bss);
			}
			else
			{
				BasketSymbolStatus bss = (BasketSymbolStatus)symBSSMap.get(orders[i].getSymbolWithSuffix());
				bss.addTotalQuantity(targetShares[i]);
			}
		}
		BasketSymbolStatus[] symbols = (BasketSymbolStatus[])symBSSMap.values().toArray(
											new BasketSymbolStatus[symBSSMap.size()]);
		Basket b = createTradeableBasket(basketID, symbols, customer, account, strategy, orderSide);
		
		if(basketInfo != null)
		{
			// apply the orig basket info to the STB...
			EditBasket editBasket = new EditBasket();
			
			if(basketInfo.containsKey("commision"))
				editBasket.setCommision((String)basketInfo.get("commision"));
				
			if(basketInfo.containsKey("commisiontype"))
				editBasket.setCommisionType((String)basketInfo.get("commisiontype"));
				
			if(basketInfo.containsKey("billingtype"))
				editBasket.setBillingType((String)basketInfo.get("billingtype"));
				
			if(basketInfo.containsKey("agency"))
				editBasket.setAgency("true".equals(basketInfo.get("agency")));
				
			if(basketInfo.containsKey("unsolicited"))
				editBasket.setUnsolicited("true".equals(basketInfo.get("unsolicited")));
  				
			if(editBasket.size() > 0)
				b.edit(editBasket);
		}
		
		if ( destinationAlgo == null || destinationAlgo.length() == 0 )
		{
			return b.executeWave(orders, waveListener);
		}
		else
		{
			return b.executeDestinationWave(orders, destinationAlgo, waveListener, parentComponent);
		}
	}
	
	private static Wave executeSingleTicket(
							Basket singleTicketBasket, ZOrder[] orders, double[] targetShares, 
							String destinationAlgo, IWaveListener waveListener, ParentComponent parentComponent)
		throws BasketException
	{
		Wave wave = null;
		try
		{
			for ( int i = 0 ; i < orders.length; i++ )
			{
				String symbol = orders[i].getSymbolWithSuffix();
				
				if ( singleTicketBasket.containsSymbol(symbol) )
				{
					BasketSymbolStatus oldBSS = singleTicketBasket.getSymbol(symbol);
					// The symbol is edited only when its target differs, so an unchanged target
					// causes no edit.
					if ( !Quant.equals(targetShares[i],oldBSS.getTotalQuantity()) )
					{
						EditBSS editBSS = new EditBSS(symbol);
						editBSS.setQuantity(targetShares[i]);
						singleTicketBasket.edit(editBSS);
					}
				}
				else
				{
					BasketSymbolStatus newBSS = BasketSymbolStatus.createBasketSymbolStatus(
							symbol, targetShares[i], orders[i].getPrice(), 
							Integer.parseInt(singleTicketBasket.getBasketType()), orders[i].Currency);
					singleTicketBasket.addSymbol(newBSS);
				}
			}
			if ( destinationAlgo == null || destinationAlgo.length() == 0 )
			{
				wave = singleTicketBasket.executeWave(orders, waveListener);
			}
			else
			{
				wave = singleTicketBasket.executeDestinationWave(
						orders, destinationAlgo, waveListener, parentComponent);
			}
		}
		catch(Exception e)
		{
			throw new BasketException(BasketError.execute_stb_error, e, new Object[0]);
		}
		return wave;
	}
	
	private static Basket findSingleTickerBasket(ZOrder[] orders, String customer, String account, String strategy) 
	{
		String orderSide = orders[0].getSide();
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();	
		BasketCollection basketColl = ZConnection.getBasketStore();
		Iterator basketIterator = basketColl.keySet().iterator();
		synchronized(basketColl)
		{
			while ( basketIterator.hasNext() )
			{
				String basketID = (String)basketIterator.next();
				Basket b = (Basket)basketColl.get(basketID);
				// A candidate must be single-ticket, owned by the current user, and, for every
				// order symbol it already holds, both executable by the user and in the order's
				// currency. The first basket that also matches side, customer, account and
				// strategy (ignoring case) is returned.
				if ( b.isSingleTicketBasket() && b.getUserID().equalsIgnoreCase(userProfile.getSubId()) )
				{
					boolean ok = true;
					for ( int i = 0; i < orders.length && ok; i++ )
					{
						BasketSymbolStatus bss = b.getSymbol(orders[i].getSymbolWithSuffix());
						if ( bss != null && ! userProfile.canExecute(bss) ) ok = false;
						if ( bss != null && ! orders[i].Currency.equals(bss.getCurrency()) ) ok = false;
					}
					if(!ok)continue;
					boolean sameSide = false;
					String basketSide = b.getSide();
					// Sides are matched in groups: "1" with "3", "2" with "4", and "5" with "6". A
					// basket outside these groups never matches.
					if ( b.isBuySide() )
					{
						if ( "1".equals(orderSide) || "3".equals(orderSide) )
							sameSide = true;						
					}
					else if ( "2".equals(basketSide) || "4".equals(basketSide) )
					{
						if ( "2".equals(orderSide) || "4".equals(orderSide) )
							sameSide = true;					
					}
					else if ( Fields.isSellShort(b.Side) )
					{
						if ( "5".equals(orderSide) || "6".equals(orderSide) )
							sameSide = true;
					}
					if (
						sameSide &&
						b.getCustomerName().equalsIgnoreCase(customer) &&
						b.getAccountNO().equalsIgnoreCase(account) &&
						b.getStrategy().equalsIgnoreCase(strategy)
					)
					{
						return b;
					}
				}
			}
			return null;
		}
	}

	public boolean isSingleTicketBasket()
	{
		return getID().startsWith("STB");
	}

	public Wave executeWave(ZOrder[] orders ) throws BasketException{
		return executeWave(orders, Wave.NO_WAVE_LISTENER);
	}

	public Wave executeWave(ZOrder[] orders, IWaveListener waveListener ) throws BasketException{
		return executeWave(orders, waveListener, false);
	}

	public Wave executeWave(ZOrder[] orders, IWaveListener waveListener, boolean isOrderList) throws BasketException
	{
		Wave w = null;
		try
		{
			w = createWave(orders);
			if( isOrderList )
				w.setSendAsOrderList(true);
			for (ZOrder order : orders) 
			{
				BasketSymbolStatus bss = getSymbol(order.getSymbolWithSuffix());
				// Every order's currency must equal the currency of its basket symbol, or the
				// whole wave is rejected before execution.
				if (!order.Currency.equals(bss.getCurrency()))
					throw new BasketException(BasketError.currency_of_order_does_not_match_currency_of_bss,
										order.Currency, bss.getSymbol(), bss.getCurrency(), getID());
			}
			processListenersBeforeExecution(w, null, waveListener);
			WaveEventMediator waveEventMediator = new WaveEventMediator(w, null, waveListener);
			ZConnection.getTransactionManager().execute(w, waveEventMediator, isAsync(waveListener),
					                                    isQueued(waveListener));
			w = processListenersAfterExecution(w, null, waveListener);
		}
		catch (IgnoreException e) {}
		catch (Throwable t)
		{
			try { throwBasketException(BasketError.execute_wave_basket_error, t, w, waveListener, getID()); }
			catch (IgnoreException e) {}
		}
		return w;
	}

	public void executeOrdersAsList(ZOrder[] orders) throws BasketException 
	{
		if (orders == null || orders.length == 0)
			throw new BasketException(BasketError.no_orders_to_execute);
		List<ZOrder> buyOrders = new ArrayList<ZOrder>();
		List<ZOrder> sellOrders = new ArrayList<ZOrder>();
		// Any side that ZOrder.isBuy rejects goes to the sell list. Each non-empty list becomes
		// its own order-list wave, and the mediator follows the buy wave if there is one,
		// otherwise the sell wave.
		for (int i = 0; i < orders.length; i++) 
		{
			if (ZOrder.isBuy(orders[i].getSide()))
				buyOrders.add(orders[i]);
			else
				sellOrders.add(orders[i]);
		}
		List<Wave> waves = new ArrayList<Wave>();
		Wave repWave = null;
		if(buyOrders.size() > 0) 
		{
			Wave buyWave = createWave(buyOrders.toArray(new ZOrder[0]));
			buyWave.setSendAsOrderList(true);
			repWave = buyWave;
			waves.add(buyWave);
		}
		if(sellOrders.size() > 0) 
		{
			Wave sellWave = createWave(sellOrders.toArray(new ZOrder[0]));
			sellWave.setSendAsOrderList(true);
			if(repWave == null) 
			{
				repWave = sellWave;
			}
			waves.add(sellWave);
		}
		WaveEventMediator waveEventMediator = new WaveEventMediator(repWave, null,
				                                                    Wave.NO_WAVE_LISTENER);
		try 
		{
			ZConnection.getTransactionManager().execute(waves, new OrderData(), waveEventMediator, 
					                isAsync(Wave.NO_WAVE_LISTENER), isQueued(Wave.NO_WAVE_LISTENER));
		} 
		catch (Throwable t) 
		{
			throw new BasketException(BasketError.execute_list_orders_error, t, new Object[]{getID()});
		}
	}

	private String getCurrency(String symbol)
	{
		String currency = "";
		Security security = SecurityMaster.getInstance().getSecurity(symbol);
		if(security != null)
		{
			if (security.getSecurityType() == 4)
			{
				BasketSymbolStatus bss = getSymbol(symbol);
				if (bss != null)
					currency = bss.getCurrency();
			}
			else
				currency = security.getCurrency();
		}
		// A blank or missing currency falls back to "USD".
		if(StringUtils.isNullOrWhitespace(currency))currency="USD";
		return currency;
	}

	private void setCurrency(String symbol, String currency)
	{
		if (currency != null && currency.length() > 0)
		{
			Security sec = SecurityMaster.getInstance().getSecurity(symbol);
			// Type 4 securities are skipped, matching getCurrency, which reads their currency from
			// the basket symbol.
			if (sec != null && sec.getSecurityType() != 4)
				sec.setCurrency(currency);
		}
	}
	
	void processListenersBeforeExecution(Wave w, TransactionListener listener,
			IWaveListener waveListener)
	{
		// Clears any runtime exception left from an earlier run of this wave ID. A null listener
		// is stored as NO_WAVE_LISTENER. A wave passed NO_WAVE_LISTENER itself is not stored, and
		// only a real listener receives executionStarted.
		runtimeExceptionMap.remove(w.getID());
		// add this wave to pending...
		if(waveListener == null)
			pendingWaveMap.put(w.getID(), new  PendingWaveValue(w, Wave.NO_WAVE_LISTENER));
		else if (waveListener != Wave.NO_WAVE_LISTENER)
			pendingWaveMap.put(w.getID(), new  PendingWaveValue(w, waveListener));
		if ( waveListener != null && waveListener != Wave.NO_WAVE_LISTENER )
			waveListener.executionStarted(new WaveEvent(this, w));
	}

	Wave processListenersAfterExecution(Wave w, TransactionListener listener, IWaveListener waveListener)
	{
		// With no listener, the wave is looked up again by ID so the caller sees the stored state
		// after execution.
		if (waveListener == Wave.NO_WAVE_LISTENER)
			return getWave(w.getID());
		else
			return w;
	}

	public Wave executeDestinationWave(ZOrder[] orders, String destinationAlgorithm)
	throws BasketException
	{
		return executeDestinationWave(orders, destinationAlgorithm, Wave.NO_WAVE_LISTENER);
	}

	public Wave executeDestinationWave(ZOrder[] orders, String destinationAlgorithm, IWaveListener 
			waveListener) throws BasketException
	{
		return executeDestinationWave(orders, destinationAlgorithm, waveListener, null);
	}
	
	public Wave executeDestinationWave(ZOrder[] orders, String destinationAlgorithm, 
				IWaveListener waveListener, ParentComponent parentComponent) throws BasketException
	{
		Wave w = null;
		try
		{
			// Rejected when the whole basket is held, or when every order's symbol is held. One
			// order whose symbol is unheld or not in the basket lets the wave through.
			if (actionHeld)
				throwBasketException(BasketError.symbols_held_in_basket_error, null, waveListener, getID());
			//Reject the wave when every symbol in it is held
			int LENGTH = orders.length;
			int i = 0;
			while (i < LENGTH)
			{
				String symbol = orders[i].getSymbolWithSuffix();
				BasketSymbolStatus bss = getSymbol(symbol);
				if (bss == null || ! bss.getActionHeld())
					break;
				i++;
			}
			if (i >= LENGTH)
				throwBasketException(BasketError.symbols_held_in_basket_error, null, waveListener, getID());
			OrderData orderData = new OrderData(
					4, destinationAlgorithm);
			//Check for duplicate entry in the basket
			HashMap symbolMap = new HashMap();
			for(int index = 0; index < LENGTH;index++)
			{
				String symbol = orders[index].getSymbolWithSuffix();
				// Destination waves allow only one order per symbol.
				if ( symbolMap.containsKey(symbol) )
				{
					throwBasketException(BasketError.more_than_one_order_for_a_symbol_is_not_allowed, null, waveListener, symbol);
				}
				else
				{
					symbolMap.put(symbol, null);
				}
				//TODO Need to check the target shares with BSS share quantity
				String currency = orders[index].Currency.trim();
				// A blank currency is filled from the security master, or from the basket for type
				// 4, defaulting to USD.
				if (currency.equals(""))
					orders[index].Currency = getCurrency(symbol);
				// Level 2 data is staged per symbol for this call only. The finally block clears
				// it whether execution succeeds or fails.
				orderData.setLevel2Data(symbol, getLevel2Data(symbol));
			}
			w = createWave(orders, false);

			int length = orders.length;
			for(int index=0; index<length; index++)
			{
				WaveSymbolStatus wss = (WaveSymbolStatus)w.getSymbol(orders[index].getSymbolWithSuffix());
				if ((wss != null) && (orders[index].getUserDefinedFields() != null) )
					wss.setOrderUdfs( orders[index].getUserDefinedFields().toMap());
			}
			orderData.setParentComponent(parentComponent);
			// Algorithm options are taken from the first order only.
			setAlgorithmData(orders[0], orderData);
		    return w.execute(orderData, waveListener);
		}
	    catch (IgnoreException e) { }
		catch(Throwable t)
		{
			try
			{
			    throwBasketException(BasketError.execute_destination_wave_error, t, 
			    ((w == null) ? null : w), waveListener, getID());
			}
			catch (IgnoreException e) { return w; }
		}
		finally
		{
			clearLevel2Data();
		}
		return w;
   	}

	private HashMap level2Quotes = new HashMap();
	private transient ICreateWaveParameters waveParameters;
	private void clearLevel2Data()
    {
		// Replaces the map rather than emptying it, so any array already handed out from the old
		// map is not affected.
		level2Quotes = new HashMap();
    }
    public void setLevel2Data(String symbol, Level2Quote[] quotes)
    {
		level2Quotes.put(symbol, quotes);
    }
    public Level2Quote[] getLevel2Data(String symbol)
    {
		return (Level2Quote[])level2Quotes.get(symbol);
    }

	private void setAlgorithmData(ZOrder order, OrderData orderData)
	{
		HashMap options = new HashMap();
        options.put("ORDER_TYPE", order.OrdType);
        options.put("PEG_TYPE", "" + order.PegSelectionIndex);
        options.put("PEG_DELTA", "" + order.PegDifference);
        // Display and minimum quantity are sent only when non-negative.
        if(Quant.greaterEquals(order.getDisplayQuantity(), 0.0))
        	options.put("DISPLAY_QTY", "" + order.getDisplayQuantity());
        options.put("DISCRETION_DIST", "" + order.DiscretionOffset);
        if(Quant.greaterEquals(order.getMinQuantity(), 0.0))
        	options.put("MIN_QTY", "" + order.getMinQuantity());
        options.put("ACCOUNT", order.Account);
        options.put("EXDESTINATION", order.ExDestination);
       	options.put("HANDLINST", order.HandlInst);
       	options.put("EXECINST", order.ExecInst);
       	options.put("RULE80A", order.Rule80A);
        options.put("TIMEINFORCE", order.TimeInForce);
        options.put("TEXT", order.Text);
        // Stop price is sent only when positive, unless the property allows zero or negative
        // prices.
        if(PropertyFile.getInstance().allowZeroNegativePrice() || (order.StopPx > 0.0))
        	options.put("STOP_PRICE", ""+order.StopPx);
    	// These fields are written into the order's own UDF object when it has one, so the order
    	// itself is changed.
    	UserDefinedFields udfs = order.getUserDefinedFields();
    	if ( udfs == null ) udfs = new UserDefinedFields();
        // Maturity, strike, put/call and open/close are passed as UDFs keyed by the numeric tags
        // shown.
        udfs.setField(205, order.MaturityDay);
        udfs.setField(200, order.MaturityMonthYear);
        udfs.setField(202, String.valueOf(order.StrikePrice));
        udfs.setField(201, String.valueOf(order.PutOrCall));
        udfs.setField(77, order.OpenClose);
		if ( udfs != null )
			options.put("UDF", udfs.toMap());
		orderData.setAlgorithmOptions(options);
	}

	public void cancelWave(Wave wave ) throws BasketException{
		cancelWave(wave, OrderCancel.NO_CANCEL_LISTENER );
	}

	public void cancelWave(Wave wave, ICancelListener cancelListener) throws BasketException{
		try {
			wave.cancel(cancelListener);
		}
		catch (IgnoreException e) {}
		catch (WaveException e) {
			try { throwBasketException(BasketError.cancel_wave_basket_error, e, cancelListener, getID()); }
			catch (IgnoreException e1) {}
		}
	}

	public void cancel() throws BasketException{
		cancel(OrderCancel.NO_CANCEL_LISTENER );
	}

    private class PendingWaveValue implements Serializable{
        private static final long serialVersionUID = 0L;
        private Wave stagedWave;
        private IWaveListener waveListener;

        public PendingWaveValue(Wave stagedWave, IWaveListener waveListener){
            this.stagedWave = stagedWave;
            this.waveListener = waveListener;
        }

        public Wave getStagedWave(){
            return stagedWave;
        }
        public void setStagedWave(Wave stagedWave){
            this.stagedWave = stagedWave;
        }
        public IWaveListener getWaveListener(){
            return waveListener;
        }
        public void setWaveListener(IWaveListener waveListener){
            this.waveListener = waveListener;
        }
    }

	protected String id = "";
    /**
     * Keyed by wave ID and synchronized. These maps are transient, so they are empty after
     * deserialization.
     */
    protected transient Map<String, RuntimeException> runtimeExceptionMap
                                = Collections.synchronizedMap(new HashMap<String, RuntimeException>());
	protected transient Map<String, PendingWaveValue> pendingWaveMap
								= Collections.synchronizedMap(new HashMap<String, PendingWaveValue>());
	protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());
	protected String Side = "";
	private boolean actionHeld = false;
}
