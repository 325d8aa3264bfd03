package com.brirador.base;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.gui.ParentComponent;
import com.brirador.neuron.orders.SideValidator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.Fields;
import com.brirador.utils.IgnoreException;
import com.brirador.utils.format.Dates;
import com.brirador.zclasses.UserProfile;
import com.aldavio.exception.BasketError;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer, UdfContainer, TicketContainer {

	private boolean actionHeld = false;
	protected String id = "";

	/**
	 * Builds the wave from orders[0].Side, so an empty array fails with an index error before any
	 * check. Orders are changed in place: a blank Account gets the basket account, and when
	 * tickets are made the wave and basket IDs are set on them. The quantity per symbol comes from
	 * symbolToShares, not from the order.
	 */
	private Wave getTradableBasketWave(ZOrder[] orders, Map symbolToShares, boolean createTickets) throws BasketException {
		Wave wave = null;
		
		WaveSymbolStatus wss = null;
		BasketSymbolStatus bss = null;
		Double orderQty = null;
		double openShares = 0.0;
		String symbol = null;
		
		int SIZE = 0;
		int i = 0;
		Ticket ticket = null;

		SideValidator.checkSide(this, orders[0].Side);

		wave = new Wave(this, getNewWaveID());
		wave.setBasketID(getID());
		wave.setSide(orders[0].Side);

		SIZE = orders.length;
		
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		int symbolsHeld = 0;
		List<String> unacquiredSymbols = new ArrayList<String>();
		
		for(i=0;i<SIZE;i++) {
// validate each order against its basket symbol
			symbol = orders[i].getSymbolWithSuffix();
			bss = getSymbol(symbol);

			if(bss == null) {
				throw new BasketException(BasketError.bss_does_not_exist_error, symbol, getID());
			}

			if(Quant.lessEquals(orders[i].getOrderQuantity(),0.0)) {
				throw new BasketException(BasketError.zero_orderQty_error, orders[i].getClOrdID());
			}
				

			if(!SideValidator.checkSide(wave, orders[i].Side)) {
				throw new BasketException(BasketError.incompatible_order_basket_side_error, orders[i].Side, getSide());
			}
				
			// This fills the caller's order object directly.
			if(orders[i].Account == null || orders[i].Account.length() == 0) {
				orders[i].Account = getAccountNO();
			}
				
				
			// Only the first order for a symbol creates its WaveSymbolStatus. Later orders for
			// that symbol skip the checks below and only add tickets. The continue for a held or
			// not-acquired symbol also skips that order's ticket.
			if(!wave.containsSymbol(symbol)) {
				if (bss.actionHeld) {
					symbolsHeld++;
					continue;
				}
				if (!userProfile.canExecute(bss)) {
					unacquiredSymbols.add(bss.getSymbol());
					continue;
				}
				openShares = bss.getOpenQuantity();
				
				// A symbol with nothing open fails the whole wave rather than being skipped.
				if(openShares==0.0) {
					throw new BasketException(BasketError.symbol_no_open_shares_error, symbol, getID());
				}
				
				orderQty = (Double)symbolToShares.get(symbol);
				
				if(Quant.greater(orderQty,openShares)) {
					throw new BasketException(BasketError.symbol_orderQty_greater_open_shares_error, orderQty, symbol, openShares, getID());
				} 
					
				wss = new WaveSymbolStatus();
				wss.setID(wave.getID());
				wss.setCustomer(this.getCustomerName());
				wss.setAccount(this.getAccountNO());
				wss.setStrategy(this.getStrategy());
				wss.setSymbol(bss.getSymbol());
				wss.setSide(wave.getSide());
				wss.setTotalQuantity(orderQty);
				wss.setWaveID(wave.getID());
				wss.setQuote(bss.getQuote());
				wss.setBidAndAsk();
				wss.setOrderType(orders[i].OrdType);
				wss.setListingInfo(bss.getListingInfo());
				wss.setLimitPrice(orders[i].Price);
				wave.addSymbol(wss);
				wss.setDestination(orders[i].getDestinationName());
				
			}
				
			if(createTickets) {
				ticket= new Ticket(orders[i],wave);
					
				orders[i].setWaveID(wave.getID());
				orders[i].setBasketID(getID());

				ticket.setWaveID(wave.getID());
				wave.addTicket(ticket);
			}
				
		}
		
		// A zero total means every symbol was held or not acquired. throwErrorMessage gets the
		// counts first, and the BasketException below is reached only if that call returns.
		if(Quant.equals(wave.getTotalQuantity(), 0.0)) {
			throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), 0, 0, 0, 0, 0, 0, unacquiredSymbols);
			throw new BasketException(BasketError.wave_zero_shares_error, getID());
		}
		
		return wave;
	}
	
	/**
	 * Same checks as getTradableBasketWave, except there is no open-shares or quantity-limit
	 * check, and the peg and stop fields are also copied. The index levels are set only after the
	 * loop.
	 */
	private Wave getIndexBasketWave(ZOrder[] orders, Map symbolToShares, boolean createTickets) throws BasketException {
		Wave wave = new Wave(this, getNewWaveID(), 1); //create index
		
		WaveSymbolStatus wss = null;
		BasketSymbolStatus bss = null;
		
		String symbol = null;
		Ticket ticket = null;

		wave.setBasketID(getID());
		wave.setSide(orders[0].Side);

		boolean buying = Fields.isBuySide(wave.getSide());
		
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		int symbolsHeld = 0;
		List<String> unacquiredSymbols = new ArrayList<String>();
		
		int SIZE = orders.length;
		for(int i=0;i<SIZE;i++) {
// validate each order against its basket symbol
			symbol = orders[i].getSymbolWithSuffix();
			bss = getSymbol(symbol);

			if(bss == null) {
				throw new BasketException(BasketError.bss_does_not_exist_error, symbol, getID());
			}

			if(!SideValidator.checkSide(wave, orders[i].Side)) {
				throw new BasketException(BasketError.incompatible_order_basket_side_error, orders[i].Side, getSide());
			}

			if(Quant.lessEquals(orders[i].getOrderQuantity(),0.0)) {
				throw new BasketException(BasketError.zero_orderQty_error, orders[i].getClOrdID());
			}
			
			if(orders[i].Account == null || orders[i].Account.length() == 0) {
				orders[i].Account = getAccountNO();
			}
			
			
			if(!wave.containsSymbol(symbol)) {
				if (bss.actionHeld) {
					symbolsHeld++;
					continue;
				}
				if (!userProfile.canExecute(bss)) {
					unacquiredSymbols.add(bss.getSymbol());
					continue;
				}
				wss = new WaveSymbolStatus();
				wss.setID(wave.getID());
				wss.setCustomer(this.getCustomerName());
				wss.setAccount(this.getAccountNO());
				wss.setStrategy(this.getStrategy());
				wss.setSymbol(bss.getSymbol());
				wss.setSide(wave.getSide());
				
				Double orderQty = (Double)symbolToShares.get(symbol);
				wss.setTotalQuantity(orderQty);
				
				wss.setWaveID(wave.getID());
				wss.setQuote(bss.getQuote());
				wss.setBidAndAsk();
				wss.setListingInfo(bss.getListingInfo());
				wss.setOrderType(orders[i].OrdType);
				wss.setLimitPrice(orders[i].Price);
				
// index data 
				wss.setPegType(orders[i].PegSelectionIndex);
				wss.setPegDifference(orders[i].PegDifference);
				wss.setStopPrice(orders[i].StopPx);
				
				wave.addSymbol(wss);
				wss.setDestination(orders[i].getDestinationName());
			}
				
			if(createTickets) {
				ticket = new Ticket(orders[i],wave);
				ticket.setWaveID(wave.getID());
					
				orders[i].setWaveID(wave.getID());
				orders[i].setBasketID(getID());

				wave.addTicket(ticket);
			}
				
		}

		wave.setNoOfBaskets(0);
		wave.setNoOfDeltas(0);
		
        // A buy is expected to fill at the calculated index ask and a sell at the bid. Both levels
        // are stored as sent.
        if(buying) {
        	wave.setExpectedIndexLevelFill(getCalculatedIndexAsk());
        } else {
        	wave.setExpectedIndexLevelFill(getCalculatedIndexBid());
        }
        
        wave.setSentIndexBid(getCalculatedIndexBid());
        wave.setSentIndexAsk(getCalculatedIndexAsk());
        
		wave.setRelatedIndexQuote(getRelatedIndexQuote());
		
		if(Quant.equals(wave.getTotalQuantity(), 0.0)) {
			throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), 0, 0, 0, 0, 0, 0, unacquiredSymbols);
			throw new BasketException(BasketError.wave_zero_shares_error);
		}
	
		return wave;
	}
	
/**
 * Rebuilds a wave from already sent messages, without the held, acquired or open-share checks. The
 * wave side and sending time come from the first message.
 */
public Wave createWave(String waveid, MessageBean messageBean) {
		
		WaveSymbolStatus wss = null;
		BasketSymbolStatus bss = null;
		
		Ticket ticket = null;
		
		List orders = messageBean.getMessages();

		Wave wave = new Wave(this, waveid,messageBean.getWaveType()); 
		wave.setBasketID(getID());

		ZOrder order = (ZOrder) orders.get(0);
		wave.setSide(order.Side);

		wave.setTimeSent(Dates.formatDisplayLocalTime( Dates.parseFixUtcTimestamp( order.getSendingTime() ) ) ); 
		
		int SIZE = orders.size();
        for(int i=0;i<SIZE;i++) {
        	order = (ZOrder) orders.get(i);
			bss = getSymbol(order.getSymbolWithSuffix());
			
			// Messages with a quantity of zero or less are skipped silently and get no ticket.
			if(!Quant.lessEquals(order.getOrderQuantity(),0.0)) {
				wss = wave.getSymbol(bss.getSymbol());

				if(wss == null) {
					wss = new WaveSymbolStatus();
					wss.setID(wave.getID());
					wss.setCustomer(this.getCustomerName());
					wss.setAccount(this.getAccountNO());
					wss.setStrategy(this.getStrategy());

					wss.setSymbol(bss.getSymbol());

					wss.setSide(wave.getSide());
					wss.setTotalQuantity(order.getOrderQuantity());

					wss.setWaveID(wave.getID());

					wss.setQuote(bss.getQuote());

					wss.setOrderType(order.OrdType);

					wss.setListingInfo(bss.getListingInfo());

					wss.setLimitPrice(order.Price);
					wss.setStopPrice(order.StopPx);

					wss.setPegType(order.PegSelectionIndex);
					wss.setPegDifference(order.PegDifference);


					wss.setSentBid(order.BidPx);
					wss.setSentBidSize(order.BidSize);
					wss.setSentAsk(order.AskPx);
					wss.setSentAskSize(order.AskSize);
					
					wave.addSymbol(wss);
					wss.setDestination(order.getDestinationName());
				} else {
					// Repeated symbols add up. Orders of 100 and 50 on one symbol give a total of
					// 150, and each order still gets its own ticket.
					wss.setTotalQuantity(Quant.add(wss.getTotalQuantity(),order.getOrderQuantity()));
				}

				ticket = new Ticket(order,wave);

				order.setWaveID(wave.getID());
				order.setBasketID(getID());

				ticket.setWaveID(wave.getID());
				wave.addTicket(ticket);
				
			}
        }
        
		// The index-level fields are filled only for basket type "2", from the same sources
		// getIndexBasketWave uses. Basket and delta counts come from the message bean here instead
		// of being set to 0.
		if("2".equals(this.getBasketType())) {
			if(wave.isBuyWave()) {
				wave.setExpectedIndexLevelFill(getCalculatedIndexAsk());
			} else {
				wave.setExpectedIndexLevelFill(getCalculatedIndexBid());
			}
			wave.setSentIndexBid(getCalculatedIndexBid());
			wave.setSentIndexAsk(getCalculatedIndexAsk());

			wave.setRelatedIndexQuote(getRelatedIndexQuote());
			wave.setNoOfBaskets(messageBean.getNoOfBaskets());
			wave.setNoOfDeltas(messageBean.getNoOfDeltas());
		}

		return wave;
	}
	
	public Wave executeWave(Wave wave, OrderData orderData) throws BasketException {
		return executeWave(wave, orderData, Wave.NO_WAVE_LISTENER);
	}
	
	
	public Wave executeWave(Wave wave, OrderData orderData, IWaveListener waveListener) throws BasketException {
		Vector wssVector = null;
		BasketSymbolStatus bss = null;
		WaveSymbolStatus wss = null;
		int i=0;

		try {
			// id starts as "", so a wave with no basket ID never matches.
			if(!id.equals(wave.basketID)) {
				throwBasketException(BasketError.basket_id_of_wave_does_not_equal_id_of_basket, wave, waveListener, wave.basketID, getID());
			}
				
			if(actionHeld) {
				throwBasketException(BasketError.symbols_held_in_basket_error, wave, waveListener, getID());
			}
			
			
			wssVector = wave.getStatusSymbols();
			int LENGTH = wssVector.size();
			
			if(LENGTH < 1) {
				throwBasketException(BasketError.no_symbols_in_wave_to_execute, wave, waveListener);
			}
			
			// Stops at the first symbol that is not held or not found in the basket. The wave goes
			// ahead if at least one symbol can trade.
			for(i=0;i<LENGTH;i++) {
				
				wss = (WaveSymbolStatus )wssVector.get(i);
				bss = getSymbol(wss.getSymbol());
				
				if(bss == null || !bss.getActionHeld()) { 
					break;
				}
					
			}
			
			// Reaching the end means every symbol in the wave is held.
			if(i==LENGTH) {
				throwBasketException(BasketError.symbols_held_in_basket_error, wave, waveListener, getID());
			}

			return wave.execute(orderData, waveListener);
		} catch(IgnoreException e) {
			// the listener has already been told of the failure
		} catch(Throwable t) {
			// With no listener, every BasketException raised inside the try is caught here and
			// rethrown from outside it as execute_wave_basket_error with the first error as its
			// cause. With a listener, the listener hears of the failure once and the method
			// returns null.
			try {
				throwBasketException(BasketError.execute_wave_basket_error, t, wave, waveListener, getID());
			} catch(IgnoreException e) {
				// the listener has already been told of the failure
			}
		}
		
		return null;
	}

	private void throwBasketException(BasketError basketError, Wave wave, IWaveListener waveListener, Object...replacements) throws BasketException {
		throwBasketException(basketError, (Throwable) null, wave, waveListener, replacements);
	}	

	/**
	 * With no real listener the exception is thrown to the caller. Otherwise the listener gets
	 * executionFailed and an IgnoreException is thrown instead, which the executeWave methods
	 * catch and drop, so the failure is reported only once.
	 */
	private void throwBasketException(BasketError basketError, Throwable t, Wave wave, IWaveListener waveListener, Object...replacements) throws BasketException {
		BasketException basketException = null;
		
		if (t == null) {
			basketException = new BasketException(basketError, replacements);
		} else {
			basketException = new BasketException(basketError, t, replacements);
		}
		
		if((waveListener == null) || (waveListener == Wave.NO_WAVE_LISTENER)) {
			throw basketException;
		} else {
			waveListener.executionFailed(new WaveEvent(this, wave, basketException));
			throw new IgnoreException();
		}
	}	

	private void throwBasketException(BasketError basketError, ICancelListener cancelListener) throws BasketException {
		throwBasketException(basketError, null, cancelListener);
	}

	/**
	 * BasketException and IgnoreException are unchecked, since this method and the static ones
	 * below throw them without declaring them. That is why the catch (Throwable) blocks in
	 * executeWave see them.
	 */
	private void throwBasketException(BasketError basketError, Throwable t, ICancelListener cancelListener, Object...replacements) {
		throwBasketException(basketError, this, t, cancelListener, replacements);
	}
	
	private static void throwBasketException(BasketError basketError, Object object, Throwable t, ICancelListener cancelListener, Object...replacements) {
		BasketException basketException = null;
		if (t == null) {
			basketException = new BasketException(basketError, replacements);
		} else {
			basketException = new BasketException(basketError, t, replacements);
		}
		
		if((cancelListener == null) || (cancelListener == OrderCancel.NO_CANCEL_LISTENER)) {
			throw basketException;
		} else {
			// A List source is reported with type 1 and a Basket with type 0. Any other source
			// notifies no one, but IgnoreException is still thrown.
			if(object instanceof List) {
				List basketList = (List) object;
				cancelListener.cancelFailed(new CancelEvent(basketList, 1, basketException));
			} else if( object instanceof Basket ) {
				Basket basket = (Basket) object;
				cancelListener.cancelFailed(new CancelEvent(basket, 0, basketException));
			}
			throw new IgnoreException();
		}
	}
	
	private void throwBasketException(BasketError basketError, IReplaceListener replaceListener) throws BasketException {
		throwBasketException(basketError, null, replaceListener);
	}

	private void throwBasketException(BasketError basketError, Throwable t, IReplaceListener replaceListener, Object...replacements) throws BasketException {
		throwBasketException(basketError, this, t, replaceListener, replacements);
	}
	
	private static void throwBasketException(BasketError basketError, Object object, Throwable t, IReplaceListener replaceListener, Object...replacements) throws BasketException {
		BasketException basketException = null;
		if (t == null) {
			basketException = new BasketException(basketError, replacements);
		} else {
			basketException = new BasketException(basketError, t, replacements);
		}
		
		if((replaceListener== null) || (replaceListener== OrderReplace.NO_REPLACE_LISTENER)) {
			throw basketException;
		} else {
			if(object instanceof List) {
				List basketList = (List) object;
				replaceListener.replaceFailed(new ReplaceEvent(basketList, 1, basketException));
			} else if( object instanceof Basket ) {
				Basket basket = (Basket) object;
				replaceListener.replaceFailed(new ReplaceEvent(basket, 0, basketException));
			}
			throw new IgnoreException();
		}
	}
	
	
	public Wave executeWave(ZOrder order) throws BasketException {
		return executeWave(order, Wave.NO_WAVE_LISTENER);
	}
	
	public Wave executeWave(ZOrder order, IWaveListener waveListener) throws BasketException {
		Wave w = null;
		try {
			order.validate();
		
			// A ticket ID already in the ticket store is refused before the wave is built.
			if(ZConnection.getTicketStore().containsKey(order.TicketID)) {
				// No wave exists yet, so the listener's event carries a null wave.
				throwBasketException(BasketError.duplicate_ticketID_error, null, waveListener, order.TicketID);
			}

			
			String symbol = order.getSymbolWithSuffix();
			BasketSymbolStatus bss = getSymbol(symbol);
			
			if(bss == null) {
				throwBasketException(BasketError.bss_does_not_exist_error, null, waveListener, symbol, getID());
			}
				
			if(actionHeld) {
				throwBasketException(BasketError.symbols_held_in_basket_error, null, waveListener, getID());
			}
			if(bss.getActionHeld()) {
				throwBasketException(BasketError.symbols_held_in_basket_error, null, waveListener, getID());
			}
			
			// check acquired
			if (!ZConnection.getInstance().getUserProfile().canExecute(bss)) {
				throwBasketException(BasketError.symbols_not_acquired_error, null, waveListener, bss.getSymbol(), this.getID());
			}
			
			ZOrder[] orders = new ZOrder[1];
			orders[0] = order;

			w = createWave(orders);
			
			if(w == null) {
				throw new BasketException(BasketError.create_wave_error, getID());
			}
			
			// The currency is checked only after the wave is built. On a mismatch the wave is
			// dropped without being executed.
			if(!order.Currency.equals(bss.getCurrency())) {
				throw new BasketException(BasketError.currency_of_order_does_not_match_currency_of_bss, order.Currency, bss.getSymbol(), bss.getCurrency(), getID());
			}
			
			// Order matters: listeners are told before the transaction manager runs the wave, and
			// the wave returned by processListenersAfterExecution replaces w.
			processListenersBeforeExecution(w, null, waveListener);
			WaveEventMediator waveEventMediator = new WaveEventMediator(w, null, waveListener);
			ZConnection.getTransactionManager().execute(w, waveEventMediator, isAsync(waveListener), isQueued(waveListener));
			w = processListenersAfterExecution(w, null, waveListener);
			
		} catch(IgnoreException e) {
			// the listener has already been told of the failure
		} catch(Throwable t) {
			try {
				throwBasketException(BasketError.execute_wave_basket_error, t, w, waveListener, getID());
			} catch(IgnoreException e) {
				// the listener has already been told of the failure
			}
		}
		
		// After a reported failure this is null if createWave was not reached, or otherwise the
		// wave it built.
		return w;
		
	}

	public static Wave executeOrder(ZOrder order) throws BasketException {
		return executeOrders(new ZOrder[] {order});
	}
	
	public static String executeOrder(ZOrder order, IWaveListener waveListener) throws BasketException {
		return executeOrders(new ZOrder[] {order}, waveListener);
	}
	
	
	/**
	 * Customer and account come from the user profile. The strategy is not taken from the profile,
	 * so this path ends with "ST".
	 */
	public static Wave executeOrders(ZOrder[] orders) throws BasketException {
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		String customerName = userProfile.getCustomer();
		String accountName = userProfile.getAccount();
		return executeOrders(orders, customerName, accountName, (long[])null, (Map)null);
	}

	public static String executeOrders(ZOrder[] orders, IWaveListener waveListener) throws BasketException {
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		String customerName = userProfile.getCustomer();
		String accountName = userProfile.getAccount();
		return executeOrders(orders, customerName, accountName, (long[])null, (Map)null, waveListener);
	}
	
	public static Wave executeOrder(ZOrder order, String customer, String account, String strategy) throws BasketException {
		return executeOrders(new ZOrder[] {order}, customer, account, strategy);
	}

	public static String executeOrder(ZOrder order, String customer, String account, String strategy, IWaveListener waveListener) throws BasketException {
		return executeOrders(new ZOrder[] {order}, customer, account, strategy, waveListener);
	}	
	

	/**
	 * Only null arguments fall back to the profile. An empty string is passed on as given.
	 */
	public static Wave executeOrders(ZOrder[] orders, String customer, String account, String strategy) throws BasketException {
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		
		if (customer == null) { 
			customer = userProfile.getCustomer();
		}
		if (account == null) {
			account = userProfile.getAccount();
		}
		if (strategy == null) {
			strategy = userProfile.getStrategy();
		}
		return executeOrders(orders, customer, account, strategy,(long[])null, (Map)null);
	}
	
	public static String executeOrders(ZOrder[] orders, String customer, String account, String strategy, IWaveListener waveListener) throws BasketException {
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		
		if (customer == null) { 
			customer = userProfile.getCustomer();
		}
		if (account == null) {
			account = userProfile.getAccount();
		}
		if (strategy == null) {
			strategy = userProfile.getStrategy();
		}
		return executeOrders(orders, customer, account, strategy, (long[])null, (Map)null, waveListener);
	}
	
	
	public static Wave executeOrders(ZOrder[] orders, String customer, String account, long[] targetShares) throws BasketException {
		return executeOrders(orders, customer, account, targetShares, (Map)null);
	}
	

	public static String executeOrders(ZOrder[] orders, String customer, String account, long[] targetShares, IWaveListener waveListener) throws BasketException {
		return executeOrders(orders, customer, account, targetShares, (Map)null, waveListener);
	}
	
	/**
	 * These synchronized static overloads lock Basket.class, so concurrent order submissions run
	 * one at a time; the nested calls re-enter the same lock. Without a strategy argument the
	 * strategy is "ST".
	 */
	public synchronized static Wave executeOrders(ZOrder[] orders, String customer, String account, long[] targetShares, Map basketInfo) throws BasketException {
		return executeOrders(orders, customer, account, "ST", targetShares, basketInfo);
	}
	
	public synchronized static String executeOrders(ZOrder[] orders, String customer, String account, long[] targetShares, Map basketInfo, IWaveListener waveListener) throws BasketException {
		return executeOrders(orders, customer, account, "ST", targetShares, basketInfo, waveListener);
	}
	
	
	public synchronized static Wave executeOrders(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares, Map basketInfo) throws BasketException {
		return executeOrders(orders, customer, account, strategy, targetShares, basketInfo, (String)null);
	}
	
	/**
	 * The listener variants return the wave ID, or null when execution failed and was reported to
	 * the listener.
	 */
	public synchronized static String executeOrders(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares, Map basketInfo, IWaveListener waveListener) throws BasketException {
		Wave wave = executeOrders(orders, customer, account, strategy, targetShares, basketInfo, (String)null, waveListener);
				
		return (wave == null)? null : wave.getID();
	}
	
	public synchronized static Wave executeOrders(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares, Map basketInfo, String destinationAlgorithm) throws BasketException {
		return executeOrders(orders, customer, account, strategy, targetShares, basketInfo, destinationAlgorithm, Wave.NO_WAVE_LISTENER);
	}


	public synchronized static Wave executeOrders(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares, Map basketInfo, String destinationAlgo, IWaveListener waveListener) throws BasketException {
		return executeOrders(orders, customer, account, strategy, targetShares, basketInfo, destinationAlgo, waveListener, null);
	}
	
		
	/**
	 * The long targets are widened to double one by one, so 250 becomes 250.0. A null array is
	 * passed on as a null double[].
	 */
	public synchronized static Wave executeOrders(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares, Map basketInfo, String destinationAlgo, IWaveListener waveListener, ParentComponent parentComponent) {
		if(targetShares == null){
			return executeOrders(orders, customer, account, strategy, (double[])null, basketInfo, destinationAlgo, waveListener, parentComponent);
		} 
		
		double[] doubleTargetShrs = new double[targetShares.length];
		
		for(int i=0; i<targetShares.length; i++) {
			doubleTargetShrs[i] = targetShares[i];
		}
		return executeOrders(orders, customer, account,strategy,doubleTargetShrs,basketInfo, destinationAlgo, waveListener, parentComponent);
	}	
	
}
