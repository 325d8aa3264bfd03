/*
 * Runs one two-leg pairs trade on a basket. The constructor loads legs, strategy, spread and
 * currency conversion from a PairData, and init() must then find or create the buy, sell and
 * sell-short waves and start up to four PairCore workers. The wave lookups are null until init()
 * runs, so it must come before any quote or sizing call. Once trading has started, quotes are
 * passed to every core. Cores call back here to size and price initiate, hedge and FX orders
 * against position limits, unhedged shares and working leaves. Fills, cancels and rejects are
 * routed back to the owning core through maps keyed by ticket ID.
 */
package com.brirador.pair.pairexpress;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditWSS;
import com.brirador.base.PositionImpl;
import com.brirador.base.PositionKey;
import com.brirador.base.ReplaceData;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveData;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.neuron.algorithm.vwap.IOrderPrice;
import com.brirador.neuron.orders.OrderQuantities;
import com.brirador.pair.pairexpress.CurrencyConverter.QuoteType;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Pair
{
	/**
	 * Threshold used by initWaves: an existing wave is reused only if its total shares reach this
	 * value. It is static and mutable, so every pair shares it.
	 */
	public static long MAX_POSITION = 50000000;
	/**
	 * Event names passed with the basket ID to register and unregister the scheduled start and
	 * stop of trading.
	 */
	public static final String BEGIN = "Begin";
	public static final String END = "End";

	/**
	 * Well known names used as target references for a pair.
	 */
	public interface CONSTANTS
	{
		public static final String RATIO = "PAIR_RATIO";
		public static final String TARGET_SHARES = "TGT_SHARES";
		public static final String SYMBOL1 = "PAIR_SYM1";
		public static final String SYMBOL2 = "PAIR_SYM2";
	}
	
	protected PairsAlgorithm pairsExpress;
	protected boolean active = true;
	protected Basket basket;
	protected com.brirador.pair.pairexpress.Spread spread;
	protected com.brirador.pair.pairexpress.Position pos1;
	protected com.brirador.pair.pairexpress.Position pos2;
	protected com.brirador.pair.pairexpress.Strategy strategy;
	protected Wave sellWave;
	protected Wave buyWave;
	protected Wave sellShortWave;
	
	protected String basketID;
	/**
	 * Maps ticket ID to the core that sent the order; onFillEvent, onCancelEvent and
	 * onOrderRejectEvent look up the initiate map first and the hedge map second.
	 */
	protected HashMap initiateTicketidPairCoreMap = new HashMap();
	protected HashMap hedgeTicketidPairCoreMap = new HashMap();
	/**
	 * FX hedge tickets, keyed like the maps above; a reject removes the entry, and a fill only
	 * resets the FX reject budget.
	 */
	protected Map<String, PairCore> fxTicketidPairCoreMap = new ConcurrentHashMap<String, PairCore>();
	/**
	 * Ticket ID to Order for cancels already sent and not yet confirmed, so cancelInitiateOrder
	 * does not cancel the same ticket twice; entries leave on a cancel event, a closed ticket or
	 * too many cancel rejects.
	 */
	protected HashMap ordersPendingCancel = new HashMap();
	/**
	 * Holds at most four cores, keyed by getCoreID, so a spread type and initiating leg map to
	 * exactly one core.
	 */
	protected Map pairCores = Collections.synchronizedMap(new HashMap());
	protected String beginTime;
	protected String endTime;
	protected boolean started = false;
	protected boolean beginTime_enabled = false;
	protected boolean endTime_enabled = false;
	protected String destination1;
	protected String destination2;

	// 0: sell short only when there is no long position, 1: always sell short
	protected int sellShort = 0;
	protected String baseCurrency;

	protected com.brirador.neuron.algorithm.vwap.ExecutionStrategy executionStrategy;
	protected long sharesInitiateOrderMax;
	protected long sharesInitiateOrderMin;
	protected long sharesInitiateOrderDefault;
	protected int targetType;


	protected String spreadName;
	
	//FX
	protected boolean hedgeFX;
	protected String fxSymbol1;
	protected String fxSymbol2;
	protected String fxDestination;
	protected CurrencyConverter fxConverter;
	protected FXQuoteProvider fxQuoteProvider;
	/**
	 * Hedge orders sent so far; tickets that are no longer open are pruned each time a new hedge
	 * order is added.
	 */
	protected List<Order> hedgeOrderList = Collections.synchronizedList(new ArrayList<Order>());
	
	protected PairEventListener pairEventListener;
	public final PairsDebugTrace debugTrace;
	
	/**
	 * Remaining reject retries per symbol, counted down by onOrderRejectEvent; once a count goes
	 * below zero the pair is held, or FX resends stop.
	 */
	private Map<String, AtomicInteger> rejectCountMap = new ConcurrentHashMap<String, AtomicInteger>();
	private CustomConstraints customContraints;

	/**
	 * constructor for a Pair object
	 *
	 * @param pairsExpress The algorithm
	 * @param pairData A strongly typed basket for all the configurable elements
	 * @param basket The Zaxis basket representing the trades for this pair
	 * @exception Throwable
	 */
	public Pair(PairsAlgorithm pairsExpress, PairData pairData, Basket basket) throws Throwable
	{
		// Delegates with a fresh Spread, which pairData.get then fills in the main constructor.
		this(pairsExpress, pairData, new Spread(), basket);
	}

	/**
	 * constructor for a Pair object
	 *
	 * @param pairsExpress		The algorithm
	 * @param pairData			A strongly typed basket for all the configurable elements
	 * @params spread			The Spread to use
	 * @param basket 			The Zaxis basket representing the trades for this pair
	 * @exception Throwable
	 */
	public Pair(PairsAlgorithm pairsExpress, PairData pairData, Spread spread, Basket basket) throws Throwable
	{
		// Field order matters here: spread and baseCurrency must be set before initFXInfo, and the
		// leg symbols and FX symbols before initRejectCountMap.
		this.basket = basket;
		this.pairsExpress = pairsExpress;
		
		// The caller's PairData also receives the basket ID, so it stays tied to this basket.
		pairData.basketID = basket.getID();
		this.basketID = basket.getID();

		// get the price targetReference algorithm
		this.executionStrategy = com.brirador.neuron.algorithm.vwap.VwapCollection.getInstance().getExecutionStrategy(pairData.orderStrategy);
		// An unknown order strategy name aborts construction, so every built Pair has a non-null
		// executionStrategy for hedge pricing and timers.
		if (this.executionStrategy == null)
			throw new Throwable("OrderStrategy:" + pairData.orderStrategy + " is not configured");

		this.targetType = pairData.targetType;
		this.sharesInitiateOrderDefault = pairData.default_order;
		this.sharesInitiateOrderMax = pairData.max_order;
		this.sharesInitiateOrderMin = pairData.min_order;
		this.baseCurrency = pairData.baseCurrency;

		// Each leg gets its leg number before pairData.get fills its symbol and limits from the
		// matching fields.
		this.pos1 = new com.brirador.pair.pairexpress.Position(this);
		this.pos1.leg = com.brirador.pair.pairexpress.Position.ONE;
		pairData.get(pos1);

		this.pos2 = new com.brirador.pair.pairexpress.Position(this);
		this.pos2.leg = com.brirador.pair.pairexpress.Position.TWO;
		pairData.get(pos2);

		this.strategy = new com.brirador.pair.pairexpress.Strategy();
		pairData.get(this.strategy);

		this.spreadName = pairData.spreadName;
		this.spread = spread;
		pairData.get(spread);

		this.beginTime = pairData.beginTime;
		this.endTime = pairData.endTime;
		this.beginTime_enabled = pairData.beginTime_enabled;
		this.endTime_enabled = pairData.endTime_enabled;
		
		this.destination1 = pairData.destination1;
		this.destination2 = pairData.destination2;
		// The configured hold flag is stored inverted as active; init() later overwrites it from
		// the basket's held state.
		this.active = !pairData.hold;
		this.sellShort = pairData.sellShort;

		// Runs after spread is assigned because it writes the chosen converter into
		// spread.fxConverter.
		initFXInfo(pairData);
		
		pairEventListener = PairsConfig.getPairsConfig().createPairsUpdateListener();
		pairEventListener.setPair(this);
		
		debugTrace = new PairsDebugTrace(basketID);
		spread.setPairsDebugTrace(debugTrace);
		
		// Needs the leg symbols and the FX symbols loaded above, since it keys the retry counters
		// by them.
		initRejectCountMap();
		
		customContraints = PairsConfig.getPairsConfig().createPairsCustomConstraint();
		customContraints.setPair(this);
	}
	
	/**
	 * FX symbols, destination and quote provider are read only when FX hedging is on. The
	 * converter is picked by the configured rate source: null gives the default converter, and
	 * "FX", "SMF" and "QUOTE_RATES" each build their own. Any other name leaves fxConverter as it
	 * was.
	 */
	protected void initFXInfo(PairData pairData) {
		hedgeFX = pairData.hedge_forex;
		if (hedgeFX) {
			this.fxSymbol1 = pairData.fx_symbol_1;
			this.fxSymbol2 = pairData.fx_symbol_2;
			this.fxDestination = pairData.fx_destination;
			this.fxQuoteProvider = new FXQuoteProvider(fxDestination);
		}
		
		String rateSource = PairsConfig.getPairsConfig().getPairsExchangeRateSource();
		if (rateSource == null) {
			fxConverter = CurrencyConverter.getDefaultCurrencyConverter();	
		} else if (rateSource.equals("FX")) {
			fxConverter = CurrencyConverter.getFXCurrencyConverter(pairData.currency1, pairData.currency2, baseCurrency, pairData.fx_destination);
			// With FX hedging on, the FX converter uses the configured FX symbols as its currency
			// pairs whenever they are non-empty.
			if (hedgeFX) {
				if (fxSymbol1 != null && fxSymbol1.length() > 0)
					fxConverter.setFirstCurrencyPair(fxSymbol1);
				if (fxSymbol2 != null && fxSymbol2.length() > 0)
					fxConverter.setSecondCurrencyPair(fxSymbol2);
			}
		} else if (rateSource.equals("SMF")) {
			fxConverter = CurrencyConverter.getSMFCurrencyConverter(pairData.currency1, pairData.currency2, baseCurrency);	
		} else if (rateSource.equals("QUOTE_RATES")) {
			fxConverter = CurrencyConverter.getQuoteRateCurrencyConverter(pairData.currency1, pairData.currency2, baseCurrency);
		}
		// Spread converts prices with the same converter as the pair, so both value legs in one
		// base currency.
		spread.fxConverter = fxConverter;
	}
	
	/**
	 * Always replaces the counters with fresh ones, so calling it again restores the full budget.
	 * With a limit of 3, decrementAndGet gives 2, 1, 0 and then -1, so only the fourth reject
	 * crosses below zero.
	 */
	private void initRejectCountMap() {
		rejectCountMap.put(pos1.symbol, new AtomicInteger(PairsConfig.getPairsConfig().getMaxRejectsRetry()));
		rejectCountMap.put(pos2.symbol, new AtomicInteger(PairsConfig.getPairsConfig().getMaxRejectsRetry()));
		
		if (hedgeFX) {
			if (fxSymbol1 != null && fxSymbol1.length() > 0)
				rejectCountMap.put(fxSymbol1, new AtomicInteger(PairsConfig.getPairsConfig().getMaxFXRejectsRetry()));
			if (fxSymbol2 != null && fxSymbol2.length() > 0)
				rejectCountMap.put(fxSymbol2, new AtomicInteger(PairsConfig.getPairsConfig().getMaxFXRejectsRetry()));
		}
	}

	/**
	 * Reuses suitable waves already on the basket, creates any that are missing, and then requires
	 * all three to exist.
	 */
	private void initWaves() throws Throwable
	{
		Vector waves = basket.getWaves();
		int wavesExecuted = waves.size();
		// An empty basket gets one new staged wave per side.
		if (wavesExecuted == 0)
		{
			// no waves, lets create them
			buyWave = createWave(basket, Wave.SIDE.BUY);
			sellWave = createWave(basket, Wave.SIDE.SELL);
			sellShortWave = createWave(basket, Wave.SIDE.SELL_SHORT);
		}
		else
		{
			// find executed waves
			for (int i = 0; i < wavesExecuted; i++)
			{
				Wave w = (Wave) waves.get(i);
				// validate waves for a pair.
				if ((w.getTotalShares() >= MAX_POSITION))
				{
					if (w.getSide().equals(Wave.SIDE.BUY))
						buyWave = w;
					else if (w.getSide().equals(Wave.SIDE.SELL))
						sellWave = w;
					else if (w.getSide().equals(Wave.SIDE.SELL_SHORT))
						sellShortWave = w;
				}
			}
			if(buyWave == null) buyWave = createWave(basket, Wave.SIDE.BUY);
			if(sellWave == null) sellWave = createWave(basket, Wave.SIDE.SELL);
			if(sellShortWave == null) sellShortWave = createWave(basket, Wave.SIDE.SELL_SHORT);
		}

		// Throws if any side is still null, for example when wave creation returned nothing.
		validateWaves();
	}

	/**
	 * Builds a staged wave for one side with fixed wave settings and wave type 2.
	 */
	private Wave createWave(Basket basket, String side) throws Throwable
	{

    	WaveData waveData = new WaveData(null, side, 2, 1.0, 4, 11, 17, "1");
    	waveData.setWaveType(2);
    	return basket.createStagedWave(waveData);

	}
	
	/**
	 * Only clears active; the cores, their orders and any scheduled events are left as they are.
	 */
	public void close()
	{
		active = false;
	}

	/**
	 * Rebuilds a PairData from live state, taking customer, account and strategy from the basket.
	 * It mirrors the constructor, so it can be passed back to updateData.
	 */
	public PairData getData()
	{
		PairData pairData = new PairData();
		pairData.basketID = this.basket.getID();
		pairData.customer = this.basket.getCustomerName();
		pairData.account = this.basket.getAccountNO();
		pairData.strategy = this.basket.getStrategy();

		pairData.targetType = this.targetType;
		pairData.max_order = this.sharesInitiateOrderMax;
		pairData.min_order = this.sharesInitiateOrderMin;
		pairData.default_order = this.sharesInitiateOrderDefault;

		pairData.set(pos1);
		pairData.set(pos2);
		pairData.set(strategy);
		pairData.set(spread);

		pairData.spreadName = spreadName;
		pairData.beginTime_enabled = this.beginTime_enabled;
		pairData.endTime_enabled = this.endTime_enabled;

		pairData.beginTime = this.beginTime;
		pairData.endTime = this.endTime;
		pairData.destination1 = this.destination1;
		pairData.destination2 = this.destination2;
		pairData.hold = !this.active;
		pairData.sellShort = this.sellShort;

		pairData.orderStrategy = executionStrategy.getName();

		return pairData;
	}

	/**
	 * Synchronized on the same lock as onQuoteEvent, so quotes are not processed halfway through
	 * an update.
	 */
	public synchronized void updateData(PairData pairData) throws Exception
	{
		// A new spread name swaps in that Spread object before pairData.get overwrites its values;
		// initFXInfo below then gives it the converter.
		if(!spreadName.equals(pairData.spreadName))
		{
			spread = SpreadCollection.getInstance().getSpread(pairData.spreadName);
			spreadName = pairData.spreadName;
		}
		
		// Old forward and reverse levels are saved so that a change can be detected after
		// pairData.get(spread) and open initiate orders cancelled.
		double buySpread = spread.forward;
		double sellSpread = spread.reverse;
		pairData.get(spread);
		// Applied early: going on hold cancels passive orders and clears active, and the later
		// cancel and hedge steps check active.
		hold(pairData.hold);

		boolean minHedgeOrderQtyChanged = false;

		sharesInitiateOrderMax = pairData.max_order;
		sharesInitiateOrderMin = pairData.min_order;
		sharesInitiateOrderDefault = pairData.default_order;

		targetType = pairData.targetType;

		pairData.get(strategy);

		// Compared before pos.update overwrites the legs, so the flag records whether either
		// minimum hedge size changed.
		if(pos1.minHedgeOrderQty != pairData.minHedgeOrderQty1)
		{
			minHedgeOrderQtyChanged = true;
		}
		if(pos2.minHedgeOrderQty != pairData.minHedgeOrderQty2)
		{
			minHedgeOrderQtyChanged = true;
		}
		
		pos1.update(pairData);
		pos2.update(pairData);
		baseCurrency = pairData.baseCurrency;
		// Rebuilds the converter and FX quote provider from the new data but leaves the reject
		// counters alone.
		initFXInfo(pairData);

		destination1 = pairData.destination1;
		destination2 = pairData.destination2;
		sellShort = pairData.sellShort;

		// Reconciles the four cores with the strategy. Forward buy maps to BUY_SPREAD/ONE, forward
		// sell to BUY_SPREAD/TWO, reverse buy to SELL_SPREAD/TWO and reverse sell to
		// SELL_SPREAD/ONE. An enabled core is reactivated if it exists, or created otherwise. A
		// disabled one is stopped, which cancels its working initiate order.
		if(strategy.startForward)
		{
			if(this.strategy.forward_InitiateBuy == Initiate.YES)
			{
				PairCore core = (PairCore) pairCores.get(getCoreID(SpreadType.BUY_SPREAD, Position.ONE));
				if(core != null)
				{
					core.active = true;
				}else
				{
					startNewCore(SpreadType.BUY_SPREAD, Position.ONE);
				}
			}else
			{
				stopCore(SpreadType.BUY_SPREAD, Position.ONE);
			}
			if(this.strategy.forward_InitiateSell == Initiate.YES)
			{
				PairCore core = (PairCore) pairCores.get(getCoreID(SpreadType.BUY_SPREAD, Position.TWO));
				if(core != null)
				{
					core.active = true;
				}else
				{
					startNewCore(SpreadType.BUY_SPREAD, Position.TWO);
				}
			}else
			{
				stopCore(SpreadType.BUY_SPREAD, Position.TWO);
			}
		}else
		{
			stopCore(SpreadType.BUY_SPREAD, Position.ONE);
			stopCore(SpreadType.BUY_SPREAD, Position.TWO);
		}
		if(strategy.startReverse)
		{		
			if(this.strategy.reverse_InitiateBuy == Initiate.YES)
			{
				PairCore core = (PairCore) pairCores.get(getCoreID(SpreadType.SELL_SPREAD, Position.TWO));
				if(core != null)
				{
					core.active = true;
				}else
				{
					startNewCore(SpreadType.SELL_SPREAD, Position.TWO);
				}
			}else
			{
				stopCore(SpreadType.SELL_SPREAD, Position.TWO);
			}
			if(this.strategy.reverse_InitiateSell == Initiate.YES)
			{
				PairCore core = (PairCore) pairCores.get(getCoreID(SpreadType.SELL_SPREAD, Position.ONE));
				if(core != null)
				{
					core.active = true;
				}else
				{
					startNewCore(SpreadType.SELL_SPREAD, Position.ONE);
				}
			}else
			{
				stopCore(SpreadType.SELL_SPREAD, Position.ONE);
			}				
		}else  //to reverse must be stopped
		{
			stopCore(SpreadType.SELL_SPREAD, Position.ONE);
			stopCore(SpreadType.SELL_SPREAD, Position.TWO);
		}

		// A changed begin time is rescheduled only while trading has not started and begin time
		// was already enabled.
		if (pairData.beginTime_enabled)
		{
			if (this.beginTime_enabled)
			{
				if ((!started) && (!this.beginTime.equals(pairData.beginTime)))
				{
					pairsExpress.unRegisterScheduleEvent(BEGIN, basket.getID());
					this.beginTime = pairData.beginTime;
					pairsExpress.registerScheduleEvent(BEGIN, basket.getID(), this.beginTime);
				}
			}
		}
		else
		{
			// Turning begin time off unregisters the event and marks the pair started, so quotes
			// are acted on at once.
			if (this.beginTime_enabled)
			{
				pairsExpress.unRegisterScheduleEvent(BEGIN, basket.getID());
				this.beginTime_enabled = pairData.beginTime_enabled;
				this.beginTime = null;
				this.started = true;
			}
		}

		// The end event is re-registered when its time changes, registered when newly enabled, and
		// unregistered when disabled; none of these branches touches started.
		if (pairData.endTime_enabled)
		{
			if (this.endTime_enabled)
			{
				if (!this.endTime.equals(pairData.endTime))
				{
					pairsExpress.unRegisterScheduleEvent(END, basket.getID());
					this.endTime = pairData.endTime;
					pairsExpress.registerScheduleEvent(END, basket.getID(), this.endTime);
				}
			}
			else
			{
				this.endTime = pairData.endTime;
				this.pairsExpress.registerScheduleEvent(END, basket.getID(), this.endTime);
				this.endTime_enabled = pairData.endTime_enabled;
			}
		}
		else
		{
			if (this.endTime_enabled)
			{
				pairsExpress.unRegisterScheduleEvent(END, basket.getID());
				this.endTime_enabled = pairData.endTime_enabled;
				this.endTime = null;
			}
		}
		
		// Initiate prices come from the spread level, so a change cancels the working initiate
		// orders for that direction on both legs, letting the cores repost at the new level.
		if(buySpread != spread.forward && active) {//if the spread changes the price of the order changes
			cancelInitiateOrder(SpreadType.BUY_SPREAD);
		}
		if(sellSpread != spread.reverse && active) {//if the spread changes the price of the order changes
			cancelInitiateOrder(SpreadType.SELL_SPREAD);
		}
		// Asks every core to retry hedging, so hedges earlier held back as below minHedgeOrderQty
		// can now go.
		if(minHedgeOrderQtyChanged && active) {
			executeHedgeOrders();
		}
		
		// Runs last, so the listener sees the fully applied state.
		pairEventListener.pairDataUpdated();
	}

	/**
	 * Must follow the constructor and come before quotes arrive. The basket's held state overrides
	 * the configured hold. Without a begin time the pair starts at once; otherwise started waits
	 * for the BEGIN event.
	 */
	public void init()
	throws Throwable
	{
		initWaves();

		active = !basket.getActionHeld();

		if (strategy.startForward)
		{
			if (this.strategy.forward_InitiateBuy == Initiate.YES)
			{
				startNewCore(SpreadType.BUY_SPREAD, Position.ONE);
			}

			if (this.strategy.forward_InitiateSell == Initiate.YES)
			{
				startNewCore(SpreadType.BUY_SPREAD, Position.TWO);
			}
		}

		if (strategy.startReverse)
		{
			if (this.strategy.reverse_InitiateBuy == Initiate.YES)
			{
				startNewCore(SpreadType.SELL_SPREAD, Position.TWO);
			}

			if (this.strategy.reverse_InitiateSell == Initiate.YES)
			{
				startNewCore(SpreadType.SELL_SPREAD, Position.ONE);
			}			
		}

		if (beginTime_enabled)
		{
			pairsExpress.registerScheduleEvent(BEGIN, basket.getID(), beginTime);
		}
		else
		{
			started = true;
		}

		if (endTime_enabled)
		{
			pairsExpress.registerScheduleEvent(END, basket.getID(), endTime);
		}
	}

	/**
	 * Check if required waves are created, and throw exception if not
	 */
	private void validateWaves()
	throws Throwable
	{
		if (sellWave == null)
		{
			throw new Throwable("Sell Wave is not created");
		}

		if (sellShortWave == null)
		{
			throw new Throwable("SellShort Wave is not created");
		}

		if (buyWave == null)
		{
			throw new Throwable("Buy Wave is not created");
		}
	}
	
	/**
	 * put replaces any core already under the same ID, then registers the new core for FX quote
	 * events.
	 */
	protected void startNewCore(int spreadType, int initiateLeg) {
		PairCore core = new PairCore(this, spreadType, initiateLeg);
		pairCores.put(core.id, core);
		
		registerOrUnregisterFXQuoteEvt(core, false);
	}
	
	/**
	 * Leaves the core in the map but inactive, cancels its working initiate order and drops its FX
	 * quote registration.
	 */
	protected void stopCore(int spreadType, int initiateLeg) {
		PairCore core = (PairCore) pairCores.get(getCoreID(spreadType, initiateLeg));
		if(core != null)
		{
			core.active = false;
			cancelInitiateOrder(spreadType, initiateLeg); //need to cancel it at the destination
			registerOrUnregisterFXQuoteEvt(core, true);
		}
	}
	
	/**
	 * Acts only when the configuration enables FX quote events. A core that initiates on leg one
	 * hedges on leg two, so it listens to fxSymbol2, and the reverse holds for leg two. An empty
	 * or null symbol registers nothing.
	 */
	private void registerOrUnregisterFXQuoteEvt(PairCore core, boolean unregister) {
		
		boolean actOnFxQuoteEvt = PairsConfig.getPairsConfig().actOnFXQuoteEvt();
		if (actOnFxQuoteEvt) {
			String fxsym = this.fxSymbol2; // the fx symbol relevant to this core
			if (core.initiateLeg == Position.TWO)
				fxsym = this.fxSymbol1;
			
			if (fxsym != null && fxsym.length() > 0)
				if(!unregister){
					FXQuoteRegistry.getInstance().register(core, fxsym, fxDestination);
				} else {
					FXQuoteRegistry.getInstance().unregister(core, fxsym, fxDestination);
				}
		}
		
	}

	/**
	 * BEGIN sets started; END clears it and cancels every core's initiate orders, while working
	 * hedge orders stay in the market.
	 */
	public void onScheduleEvent(boolean begin)
	{
		if (begin)
		{
			pairsExpress.log("Notified to begin trading PairID = " + basket.getID());
			started = true;
		}
		else
		{
			pairsExpress.log("Notified to stop trading PairID = " + basket.getID());
			started = false;
			cancelPassiveOrders();
		}
	}

	/**
	 * Acts only on a real change of state, so repeated calls do nothing. Resuming also resets the
	 * reject budgets that may have put the pair on hold.
	 */
	public void hold(boolean holdState)
	{
		if (active && holdState)
		{
			active = false;
			cancelPassiveOrders();
		}
		else if (!active && !holdState)
		{
			/*
			 * The pair was restored from hold state.
			 * If the pair was on hold, the reject count on its symbols might reach max.
			 * In this case reset the corresponding count.
			 */
			initRejectCountMap();
			active = true;
		}
	}

	/**
	 * Cancels the initiate order of every core, active or not; cancelInitiateOrder skips orders
	 * that are closed or already pending cancel.
	 */
	private void cancelPassiveOrders()
	{
		Iterator ite = pairCores.values().iterator();
		while(ite.hasNext()){
			PairCore pc = (PairCore) ite.next();
			cancelInitiateOrder(pc.spreadType, pc.initiateLeg);
		}
	}

	private void executePassiveOrders()
	{
		// TBD
	}

	/**
	 * Fixed IDs: BUY_SPREAD with leg one gives "one", with leg two "two"; any other spread type
	 * gives "three" for leg one and "four" for leg two.
	 */
	public String getCoreID(int spreadType, int initiateLeg)
	{
		if (spreadType == SpreadType.BUY_SPREAD)
			return initiateLeg == Position.ONE ? "one" : "two";
		else
			return initiateLeg == Position.ONE ? "three" : "four";
	}

	/**
	 * @param orderQty
	 * @param pos
	 * @return orderQty
	 */
	public long getRounded(long orderQty, com.brirador.pair.pairexpress.Position pos)
	{
		// With odd lots allowed the size is returned unchanged; otherwise OrderQuantities rounds
		// it down for the symbol's lot rules.
		if(pos.allowOddLot) return orderQty;
		return OrderQuantities.getRounded(pos.symbol, WaveData.ROUND_DOWN, orderQty);
	}

	/**
	 * Looks up the account's current position for the symbol by customer, account, strategy and
	 * symbol; used to decide between a plain sell and a short sale.
	 */
	public long getPositionShares(String symbol)
	{
		PositionKey pkey = new PositionKey(basket.getCustomerName(), basket.getAccountNO(), basket.getStrategy(), symbol);
		return ((PositionImpl) ZConnection.getPositionCollection().get(pkey)).getCurrentPos();
	}

	/**
	 * Re-prices the ticket with an absolute price and the order type from ordData; any exception
	 * is swallowed, so the caller gets no failure signal.
	 */
	public void replace(Order anOrder, OrderData ordData)
	{
		try
		{
			debugTrace.log("replacing Order " + anOrder.ticket.getID() + " - " + anOrder.symbol);
			anOrder.ticket.replace(new ReplaceData(ordData.getOrderType(), WaveData.PRICE_ABSOLUTE, ordData.getPrice()));
		}
		catch (Exception e)
		{
			// ignored
		}
	}

	/**
	 * Room left on the hedge leg, turned into initiate-leg shares. Selling with max 10,000, net
	 * -2,000 and sell leaves 1,000 gives 10,000 - (2,000 + 1,000) = 7,000. That is then mapped by
	 * the spread ratio, or in dollar-neutral mode by the price ratio: with a leg-one hedge at mid
	 * 50 against 25, 7,000 becomes 14,000. Negative results return 0.
	 */
	private long getSharesAvailable(String hedgeSymbol, Side hedgeSide) {
		long factor = 1l;
		long netExecuted = getNetExecShares(hedgeSymbol);
		long shares = 0l;
		if(hedgeSide == Side.BUY) {
			shares = getBuyLeavesShares(hedgeSymbol);
		} else {
			shares = getSellLeavesShares(hedgeSymbol);
			factor = -1;
		}

		com.brirador.pair.pairexpress.Position pos = pos1.symbol.equals(hedgeSymbol) ? pos1 : pos2;
		shares = pos.getMaxShares() - (factor * netExecuted + shares);

		if(getLeg(hedgeSymbol) == Position.ONE) {
			if(spread.dollarNeutral){
				double pos1MidMarket = getPos1MidMarketInBaseCurrency();
				double pos2MidMarket = getPos2MidMarketInBaseCurrency();
				shares = Math.round(shares * pos1MidMarket / pos2MidMarket);
			} else {
				shares = spread.getSharesB(shares);
			}
		} else {
			if(spread.dollarNeutral){
				double pos1MidMarket = getPos1MidMarketInBaseCurrency();
				double pos2MidMarket = getPos2MidMarketInBaseCurrency();
				shares = Math.round(shares * pos2MidMarket / pos1MidMarket);
			} else {
				shares = spread.getSharesA(shares);
			}
		}
		return shares > 0 ? shares : 0;

	}
	
	/**
	 * Sizes and prices a new initiate order. The size is the smallest of the strategy size, the
	 * hedge-leg room and the unhedged allowance, then capped by initiate-leg room. The price comes
	 * from the hedge quote through the spread, after which the strategy threshold may adjust it.
	 * Null means no order.
	 */
	public Order getInitiateOrder(int aSpreadType, int aLeg) {
		//get pricing information
		Side hedgeSide = getHedgeSide(aSpreadType, aLeg);
		String hedgeSymbol = aLeg == Position.ONE ? pos2.symbol : pos1.symbol;
		Quote q = QuoteProvider.getQuote(hedgeSymbol);
		double bid = q.getBid();
		double ask = q.getAsk();
		int bidSize = q.getBidSize();
		int askSize = q.getAskSize();
		
		// Without a two-sided quote on the hedge symbol, the hedge price needed for the spread
		// cannot be formed.
		if (bid == 0 || ask == 0) {
			return null;
		}

		//get shares available
		long shares = getStrategyShares(aSpreadType, hedgeSide, bidSize, askSize);
		shares = Math.min(shares, getSharesAvailable(hedgeSymbol, hedgeSide));
				
		long sharesUnhedged = getSharesUnhedged_Initiate(aSpreadType, aLeg);
		com.brirador.pair.pairexpress.Position pos = aLeg == Position.ONE ? pos1 : pos2;
		pos.sharesUnhedged = sharesUnhedged;  //copy this for reference in threshold
		
		//check to stay under the max umhedged shares
		long sharesAvail = pos.getSharesUnhedgedMax() - sharesUnhedged;
		// Keeps the leg under its unhedged ceiling: a maximum of 5,000 with 3,000 already unhedged
		// caps the order at 2,000, and a negative allowance blocks it.
		if(sharesAvail < shares){
			shares = sharesAvail;
		}
	
		long factor = 1l;
		Side side = getInitiateSide(aSpreadType, aLeg);
		if(shares > 0) // else shares will be zero or negative, no shares will be sent
		{
			//keep it below the max shares
			long leavesShares = 0l;
			if(side == Side.BUY) {
				leavesShares = getBuyLeavesShares(pos.symbol);
			} else {
				leavesShares = getSellLeavesShares(pos.symbol);
				factor = -1;
			}
			
			// Room on the initiate leg counting working orders. Buying with max 10,000, net 4,000
			// and buy leaves 1,000 leaves 5,000; selling flips the sign of net so a short counts
			// against the limit.
			long sharesRemaining = pos.getMaxShares() - (factor * getNetExecShares(pos.symbol) + leavesShares);
						
			//check for oddlot > same as what we do for the hedge leg
			shares = customContraints.getInitShares(aSpreadType, aLeg, shares);
			
			// Rounding applies only below the remaining room; otherwise the room itself is used
			// unrounded, and a zero or negative value stops the order at the shares check below.
			if(shares < sharesRemaining)
				shares = getRounded(shares, pos);
			else
				shares = sharesRemaining;
			
			// With sellShort 0, a long position caps the sell (500 wanted against 300 held sends
			// 300), and a flat or short position turns it into a short sale. With 1 every sell is
			// short.
			if(side == Side.SELL){
				if(sellShort == 0){
					long currentPosition = getPositionShares(pos.symbol);
					if(currentPosition > 0){
						shares = Math.min(shares, currentPosition);
					}else{//sell short
						side = Side.SELL_SHORT;
					}
				}else if(sellShort == 1){
					side = Side.SELL_SHORT;
				}
			}
		}
		
		// create an order for return
		Order order = null;
		// create the return initiate order
		double hedgePxToInit = getHedgePriceToInitiate(hedgeSide, bid, ask);
		OrderData initialOrderData = getInitiatePrice(aSpreadType, aLeg, hedgePxToInit);
		double price = initialOrderData.getPrice();
		pos.calculatedOrderPrice = price;		
		
		// check if the price is acceptable for the strategy threshold, and set its price
		debugTrace.log("Initiate order price for " + pos.symbol + " from Spread formula=" + 
				initialOrderData.getOrderType() + " at " + price + " from spreadType/InitiateLeg= " + aSpreadType + "/" + aLeg
				+ " hedgePxToInit= " + hedgePxToInit
				+ " hedge bid/ask= " + bid + "/" + ask);
		
		// May rewrite the price in initialOrderData, so the order below must read the price after
		// this call.
		boolean withinThreshold = strategy.checkThresholdAndSetPrice(debugTrace, side, pos.symbol, initialOrderData);

		debugTrace.log("Is it within threshold?" + withinThreshold + " Order price to send=" + shares + " quantity at OrdType=" + initialOrderData.getOrderType() + "@" + initialOrderData.getPrice());
		
		if(withinThreshold && shares>0) {
			order = new Order(pairsExpress);
			order.pair = this;
			order.action = Action.INITIATE;
			order.symbol = pos.symbol;
			order.side = side;
			order.price = initialOrderData.getPrice();
			order.orderType = initialOrderData.getOrderType();		
			order.shares = shares;
			
			if (Log.isLogDebug()) {
				StringBuffer logMsg = new StringBuffer("A initial order will be sent : ");
				pairsExpress.log(constructOrderLog(logMsg, order.symbol, hedgeSymbol, bid, ask));
			}
		}

		
		return order;
	}
	
	/**
	 * The initiate symbol shows a fresh quote; the hedge symbol shows the bid and ask used for
	 * pricing, with a fresh last price.
	 */
	private String constructOrderLog(StringBuffer logMsg, String initSymbol, String hedgeSymbol, double hedgeBid, double hedgeAsk) {
		logMsg.append(END_OF_LINE);
		logMsg.append("PairID = ");
		logMsg.append(getID());
		logMsg.append(END_OF_LINE);
		
		logMsg.append("Initial Symbol = ");
		logMsg.append(initSymbol);
		Quote quote = QuoteProvider.getQuote(initSymbol);
		appendQuotePrices(logMsg, quote.getBid(), quote.getAsk(), quote.getLast());
		logMsg.append(END_OF_LINE);
		
		logMsg.append("Hedge Symbol = ");
		logMsg.append(hedgeSymbol);
		quote = QuoteProvider.getQuote(hedgeSymbol);
		appendQuotePrices(logMsg, hedgeBid, hedgeAsk, quote.getLast());
		
		return logMsg.toString();
	}
	
	private void appendQuotePrices(StringBuffer buf, double bid, double ask, double last) {
		buf.append(": Bid = ");
		buf.append(bid);
		
		buf.append("; Ask = ");
		buf.append(ask);
		
		buf.append("; Last = ");
		buf.append(last);
	}
	
	/**
	 * Any leg value other than TWO gives leg one's symbol.
	 */
	public String getSymbol(int aLeg) {
		String symbol = "";
		if(aLeg == com.brirador.pair.pairexpress.Position.TWO){
			symbol = pos2.symbol;
		}else{
			symbol = pos1.symbol;
		}
		return symbol;
	}
	public long getPostionShares(int aLeg){
		return 0;
	}
	
	/**
	 * Builds the hedge for a core on the opposite leg's symbol. The price comes from the execution
	 * strategy, seeded with the hedge price the spread implies from the last initiate fill. The
	 * size is the unhedged shares less hedge orders already working, capped by the leg limit.
	 * Returns null when no shares remain or the size is below minHedgeOrderQty.
	 */
	public Order getHegeOrder(int aSpreadType, int aLeg) {
		Order order = new Order(pairsExpress);
		order.pair = this;
		order.symbol = aLeg == com.brirador.pair.pairexpress.Position.ONE ? pos2.symbol : pos1.symbol;
		BasketSymbolStatus bss = basket.getSymbol(order.symbol);
		//Always build an order for hedge, but a null order indicates that we could not place the order
		order.action = Action.HEDGE;
		order.side = getHedgeSide(aSpreadType, aLeg);
		order.orderType = executionStrategy.getOrderType(0); // the order type
		double bid = QuoteProvider.getQuote(order.symbol).getBid();
		double ask = QuoteProvider.getQuote(order.symbol).getAsk();
		// getHedgePriceFromFillPrice also records on the order the fill price the spread was
		// worked from.
		order.price = executionStrategy.getOrderPrice(order.side == Side.BUY, bss, getHedgePriceFromFillPrice(order, aSpreadType, aLeg), 0);
		Position pos = getPosition(order.symbol);
		long effectivePosition = 0l;
		if(order.side == Side.BUY)
		{
			//if the hegde leg is buy need to make sure that current shares taking into account leaves hedged qty are less than or equal to max position
			long leavesOnHedgeLeg = getBuyLeavesShares(order.symbol);
			long leavesOnInitiateLeg = getBuyLeavesSharesInitiate(order.symbol);
			effectivePosition = getNetExecShares(order.symbol) + leavesOnHedgeLeg;

			//let's first determine what's the shares we need to catch up for hedged
			long sharesUnhedged = getSharesUnhedged_Hedge(aSpreadType, aLeg);
			// All buy leaves on the symbol less those of initiate orders equals hedge buys already
			// working. With 1,000 unhedged, 700 buy leaves and 200 of them initiate, 500 is
			// already working and 500 is sent.
			order.shares = sharesUnhedged - (leavesOnHedgeLeg - leavesOnInitiateLeg); //the total sent shares of the initiate leg (leaves shares + filled shares) needs to be subtracted from the initiate leg shares
		}
		else
		{
			long leavesOnHedgeLeg = getSellLeavesShares(order.symbol);
			long leavesOnInitiateLeg = getSellLeavesSharesInitiate(order.symbol);
			
			// For sells, exposure is short size: net -2,000 with 500 sell leaves gives 2,500
			// against the limit.
			effectivePosition = leavesOnHedgeLeg - getNetExecShares(order.symbol);

			//let's first determine what's the shares we need to catch up for hedged
			long sharesUnhedged = getSharesUnhedged_Hedge(aSpreadType, aLeg);
			order.shares = sharesUnhedged - (leavesOnHedgeLeg - leavesOnInitiateLeg);//the total sent shares of the initiate leg (leaves shares + filled shares) needs to be subtracted from the initiate leg shares
		}
		
		//keep it below the max shares
		if(order.shares > pos.getMaxShares() - effectivePosition){
			order.shares = pos.getMaxShares() - effectivePosition;
			cancelInitiateOrder(aSpreadType, aLeg == Position.ONE ? Position.TWO : Position.ONE);//if has reached max
		}else{
			//check for oddlot
			order.shares = getRounded(order.shares, pos);
		}
		
		if(order.shares > 0)
		{
			if(order.side == Side.SELL){
				if(sellShort == 0){
					long currentPosition = getPositionShares(order.symbol);
					if(currentPosition > 0){
						order.shares = Math.min(order.shares, currentPosition);
					}else{//sell short
						order.side = Side.SELL_SHORT;
					}
				}else if(sellShort == 1){
					order.side = Side.SELL_SHORT;
				}
			}
			
			// The execution strategy may resize the order after the side and position checks.
			order.shares = getSharesFromExecutionStategy(order.symbol, order.shares, order.side == Side.BUY);
			
			if (Log.isLogDebug()) {
				String initSymbol = aLeg == Position.ONE ? pos1.symbol : pos2.symbol;
				StringBuffer logMsg = new StringBuffer("A hedge order will be sent : ");
				pairsExpress.log(constructOrderLog(logMsg, initSymbol, order.symbol, bid, ask));
			}

			//finally, we don't want to send tiny orders
			if(order.shares >= pos.minHedgeOrderQty)
				return order;
		}
		
		return null;
	}
	
	/**
	 * With no IOrderPrice configured, the size is returned unchanged.
	 */
	private long getSharesFromExecutionStategy(String symbol, long shares, boolean buyOrder) {
		IOrderPrice orderPrice = executionStrategy.getOrderPrice();
		if (orderPrice == null)
			return shares;
		
		return orderPrice.getOrderQuantity(buyOrder, basket.getSymbol(symbol), shares);
	}
	
	public void fxOrderSent(String ticketid, PairCore pairCore) {
		fxTicketidPairCoreMap.put(ticketid, pairCore);
	}
	
	public void orderInitiated(String ticketid, PairCore pairCore) {
		initiateTicketidPairCoreMap.put(ticketid, pairCore);
	}
	
	/**
	 * Registers the ticket for event routing and keeps the order in the hedge list. It then
	 * schedules either a replace task after the first replace time, or, if none is set, a
	 * repeating cancel task: a cancel time of 30 fires after 30,000 ms and every 30,000 ms after
	 * that.
	 */
	public void orderHedged(Order order, PairCore pairCore) {
		hedgeTicketidPairCoreMap.put(order.ticket.getID(), pairCore);
		
		Vector tickets = new Vector();
		tickets.add(order.ticket);
		cleanHedgeOrderList();
		hedgeOrderList.add(order);
		
		Wave wave = order.ticket.getWave();
		Timer timer = pairsExpress.getTimer();
		if (executionStrategy.getReplaceTimes().length > 0) {
			com.brirador.neuron.algorithm.executionstrategy.WaveReplaceTask task = 
				new com.brirador.neuron.algorithm.executionstrategy.WaveReplaceTask(wave, tickets, executionStrategy, timer);
			timer.schedule(task, executionStrategy.getReplaceTimes()[0] * 1000L);
		} else if (executionStrategy.getCancelTime() > 0) {
			long cancelTime = executionStrategy.getCancelTime() * 1000L;
			timer.schedule(new com.brirador.neuron.algorithm.executionstrategy.WaveCancelTask(tickets), cancelTime, cancelTime);
		}
	}
	
	/**
	 * Removes tickets that are no longer open, so the list keeps only working hedge orders.
	 */
	private void cleanHedgeOrderList() {
		for (Iterator<Order> it = hedgeOrderList.iterator(); it.hasNext();) {
			Order order = it.next();
			// if not opened order, then we assume that it is done :)
			if (!order.ticket.isOpenOrder())
				it.remove();
		}
	}
	
	/**
	 * Cancels the initiate orders of both cores of one spread direction.
	 */
	protected void cancelInitiateOrder(int spreadType){
		cancelInitiateOrder(spreadType, com.brirador.pair.pairexpress.Position.ONE);
		cancelInitiateOrder(spreadType, com.brirador.pair.pairexpress.Position.TWO);
	}
	
	/**
	 * Sends a cancel only for an open ticket not already pending cancel. The ticket is marked
	 * pending only after cancel() returns, so a throwing cancel stays unmarked and a later call
	 * can try again.
	 */
	public void cancelInitiateOrder(int spreadType, int leg)
	{
		PairCore pairCore = (PairCore) pairCores.get(getCoreID(spreadType, leg));
		if (pairCore != null)
		{
			if(pairCore.orderInitiate != null && 
					pairCore.orderInitiate.ticket.isOpenOrder() &&
					!ordersPendingCancel.containsKey(pairCore.orderInitiate.ticket.getID())) 
			{
				try
				{
					pairCore.orderInitiate.ticket.cancel();
					ordersPendingCancel.put(pairCore.orderInitiate.ticket.getID(), pairCore.orderInitiate);
				}
				catch (Exception e)
				{
					Log.error("Pair", "cancelInitiateOrder", e);
				}
			}
		}
	}
	
	/**
	 * Asks the core for this spread type and initiating leg to hedge now; does nothing if no such
	 * core exists.
	 */
	public void sendHedgeOnCore(int spreadType, int leg)
	{
		PairCore pairCore = (PairCore) pairCores.get(getCoreID(spreadType, leg));
		if (pairCore != null)
		{
			pairCore.hedgeInitiate();
		}
	}
	
	/**
	 * Every core is asked to hedge, including inactive ones, so existing imbalances are still
	 * covered.
	 */
	protected void executeHedgeOrders()
	{
		Iterator ite = pairCores.values().iterator();
		while(ite.hasNext()){
			PairCore pairCore = (PairCore) ite.next();
			pairCore.hedgeInitiate();
		}
	}
	
	/**
	 * @return false when the cancel threw
	 */
	public boolean cancelInitiateOrder(Order anOrder)
	{
		// A ticket that is no longer open needs no cancel, so its pending entry is dropped and the
		// call counts as done.
		try
		{
			if (anOrder.ticket.isOpenOrder())
			{
				debugTrace.log("Canceling Order " + anOrder.ticket.getID() + " - " + anOrder.symbol);
				anOrder.ticket.cancel();
			} else {
				ordersPendingCancel.remove(anOrder.ticket.getID());
			}
		}
		catch (Exception e)
		{
			Log.error("Pair", "cancelInitiateOrder", e);
			return false;
		}
		return true;
	}

	/**
	 * Sums across cores the initiate-order leaves on a symbol, so getHegeOrder can separate hedge
	 * leaves from initiate leaves on the same wave.
	 */
	private long getBuyLeavesSharesInitiate(String symbol) {
		long shares = 0l;
		Iterator ite = pairCores.values().iterator();
		while(ite.hasNext()){
			PairCore pc = (PairCore) ite.next();
			shares += pc.getBuyLeavesSharesInitiate(symbol);
		}
		return shares;
	}
	private long getSellLeavesSharesInitiate(String symbol) {
		long shares = 0l;
		Iterator ite = pairCores.values().iterator();
		while(ite.hasNext()){
			PairCore pc = (PairCore) ite.next();
			shares += pc.getSellLeavesSharesInitiate(symbol);
		}
		return shares;
	}

	/**
	* Passes a quote update to every core of this pair once trading has started.
	*
	* @param q The updated quote
	*/
	public synchronized void onQuoteEvent(Quote q)
	{
		
		// Until the BEGIN event, or with begin time disabled, quotes are dropped and no core
		// reacts.
		if(started)
		{
			Iterator ite = pairCores.values().iterator();
			while(ite.hasNext()){
				PairCore pc = (PairCore) ite.next();
				pc.onQuoteEvent(q);
			}
		}
	}

	public void onFillEvent(Execution exec)
	{
		// An FX fill only restores that FX symbol's reject budget. Initiate fills record a
		// positive last price and go to the core; any other ticket goes to its hedge core, and
		// unknown tickets are ignored.
		if(fxTicketidPairCoreMap.containsKey(exec.TicketID)) {
			rejectCountMap.put(exec.getSymbolWithSuffix(), new AtomicInteger(PairsConfig.getPairsConfig().getMaxFXRejectsRetry()));
			return;
		}
		
		if(initiateTicketidPairCoreMap.containsKey(exec.TicketID)) {
			PairCore pairCore = (PairCore)initiateTicketidPairCoreMap.get(exec.TicketID);

			// A zero price is not recorded, so hedge pricing keeps using the previous fill.
			if (exec.LastPx > 0.0)
				recordLastFillPrice(pairCore, exec.LastPx);
			pairCore.onFillEventInitiate(exec);
		}else{
			PairCore pairCore = (PairCore)hedgeTicketidPairCoreMap.get(exec.TicketID);
			if (pairCore != null)
			{
				pairCore.onFillEventHedge(exec);
			}
		}
	}
	
	/**
	 * If a fill on a initiate order is received, record the fill price
	 * @param pairCore
	 * @param lastPx
	 */
	private void recordLastFillPrice(PairCore pairCore, double lastPx) {
		// Leg:                 1      2
		// spreadType 1 (buy):  buy    sell
		// spreadType 2 (sell): sell   buy
		if (pairCore.spreadType == SpreadType.BUY_SPREAD) {
			// getHedgePriceFromFillPrice reads back these same fields for the same spread and leg
			// to price the hedge.
			if (pairCore.initiateLeg == Position.ONE)
				pos1.lastPrice_buy = lastPx;
			else
				pos2.lastPrice_sell = lastPx;
		} else {
			if (pairCore.initiateLeg == Position.ONE)
				pos1.lastPrice_sell = lastPx;
			else
				pos2.lastPrice_buy = lastPx;
		}
	}
	
	/**
	 * Routes the cancel to the owning core, then always clears any pending-cancel mark for the
	 * ticket.
	 */
	public void onCancelEvent(Execution exec)
	{
		if(initiateTicketidPairCoreMap.containsKey(exec.TicketID)) {
			PairCore pairCore = (PairCore)initiateTicketidPairCoreMap.get(exec.TicketID);
			pairCore.onCancelEventInitiate(exec);
		}else{
			PairCore pairCore = (PairCore)hedgeTicketidPairCoreMap.get(exec.TicketID);
			if (pairCore != null)
				pairCore.onCancelEventHedge(exec);
		}
		ordersPendingCancel.remove(exec.TicketID);
	}

	// Generic handlers
	public void onOrderReplaceEvent(Execution exec)
	{
		// Keeps the leg's current bid or offer in step with the replaced order's new price.
		Ticket t = ZConnection.getTicketStore().get(exec.getTicketID());
		if(t != null){
			com.brirador.pair.pairexpress.Position pos = getPosition(t.getSymbol());
			if(t.isBuyOrder()){
				pos.currentBidPrice = t.getOrderPrice();
			}else{
				pos.currentOfferPrice = t.getOrderPrice();
			}			
		}
	}
		

	public void onCancelRejectEvent(CancelReject cancelReject)
	{
		// Resends the cancel up to twice: the first reject raises the count from 0 to 1, the
		// second from 1 to 2, and the third stops tracking the ticket.
		if (ordersPendingCancel.containsKey(cancelReject.TicketID)){
			Order order = (Order) ordersPendingCancel.get(cancelReject.TicketID);
			if (order.cancelRejectCount < 2){
				order.cancelRejectCount ++;
				// a resend that throws leaves no cancel pending
				if (!cancelInitiateOrder(order))
					ordersPendingCancel.remove(cancelReject.TicketID);
			}else
			{
				ordersPendingCancel.remove(cancelReject.TicketID);
			}
		}
	}
	
	/**
	 * Every reject on a symbol spends one retry, whatever kind of order it was. A rejected FX
	 * order is resent for its leg until the budget drops below zero. Any other order, once over
	 * budget, puts the whole pair on hold; otherwise the owning core handles the reject and the
	 * ticket mapping is dropped.
	 */
	public void onOrderRejectEvent(Execution exec)
	{
		//In case of an order reject for an FX order, we would want to resend it
		String sym = exec.getSymbolWithSuffix();
		AtomicInteger rejectCount = rejectCountMap.get(sym);
		int count = rejectCount.decrementAndGet();
		
		PairCore core = fxTicketidPairCoreMap.remove(exec.TicketID);
		if (core != null) {
			if (count < 0) {
				pairsExpress.log("PairID=" + basketID + " OrderReject counts reach max retry for FX symbol " + exec.getSymbolWithSuffix()
						+ ".");					
				return;
			}
			// fxSymbol1 hedges leg one's currency; any other FX symbol is treated as leg two's.
			int legToHedgeFX = sym.equals(fxSymbol1) ? Position.ONE : Position.TWO;
			core.sendFXOrder("Resend FX from Reject", legToHedgeFX);
			return;
		}
		
		if (count < 0) {			
			// put the pair on hold
			hold(true);
			pairsExpress.log("PairID=" + basketID + " OrderReject counts reach max retry for symbol " + exec.getSymbolWithSuffix()
					+ ". Pairs is now put on hold and it stopped retrying.");
			return;
		}
		
		//remove it from the map
		if(initiateTicketidPairCoreMap.containsKey(exec.TicketID)) {
			core = (PairCore)initiateTicketidPairCoreMap.get(exec.TicketID);
			core.onOrderRejectEventInitiate(exec);
			initiateTicketidPairCoreMap.remove(exec.TicketID);
		}else{
			core = (PairCore)hedgeTicketidPairCoreMap.get(exec.TicketID);
			if (core != null)
				core.onOrderRejectEventHedge(exec);
			hedgeTicketidPairCoreMap.remove(exec.TicketID);
		}
	}

	/**
	 * Compares case-insensitively; any symbol that is not leg one's, including unknown ones,
	 * returns leg one's symbol.
	 */
	public String getCounterSymbol(String aSymbol) {
		if (pos1.symbol.equalsIgnoreCase(aSymbol))
			return pos2.symbol;
		else
			return pos1.symbol;
	}

	/**
	 * Trims the argument but compares case-sensitively, unlike getLeg and getPosition.
	 */
	public boolean containsSymbol(String aSymbol) {
		boolean containsSymbol = false;
		if(pos1.symbol.equals(aSymbol.trim()))
			containsSymbol = true;
		else if (pos2.symbol.equals(aSymbol.trim()))
			containsSymbol = true;
		return containsSymbol;
	}
	
//	 return the leg 1 or 2 from the passed in symbol
	public int getLeg(String aSymbol) {
		// Returns 0 when the symbol belongs to neither leg.
		int leg = 0;	
		if(pos1.symbol.compareToIgnoreCase(aSymbol.trim())==0)
			leg = Position.ONE;
		else if (pos2.symbol.compareToIgnoreCase(aSymbol.trim())==0)
			leg = Position.TWO;
		return leg;
	}
	
	/**
	 * Case-insensitive without trimming; null for a symbol outside the pair.
	 */
	public Position getPosition(String aSymbol) {		
		if(pos1.symbol.compareToIgnoreCase(aSymbol) == 0)
			return pos1;
		else if (pos2.symbol.compareToIgnoreCase(aSymbol) == 0)
			return pos2;
		else
			return null;
	}

	// Gets the reverse side
	public Side Reverse(Side aSide){
		
		// Only BUY maps to SELL; SELL and SELL_SHORT both map to BUY.
		Side mySide = Side.BUY;
		
		if (aSide == mySide)
			mySide = Side.SELL;
		
		return mySide;
	}	
	
	public Side getHedgeSide(int aSpreadType, int aLeg)
	{
		/**
		 * Buy Spread
		 * 		Order Leg 1 (BUY) > Hedge Leg 2 (SELL)
		 * 		Order Leg 2 (SELL) > Hedge Leg 1 (BUY)
		 * Sell Spread
		 * 		Order Leg 1 (SELL) > Hedge Leg 2 (BUY)
		 * 		Order Leg 2 (BUY) > Hedge Leg 1 (SELL)
		 */
		Side side;
		// For the same arguments, always the opposite of getInitiateSide; any spread type other
		// than BUY_SPREAD is treated as a sell spread.
		if (aSpreadType == SpreadType.BUY_SPREAD) {
			if (aLeg == Position.TWO)
				side = Side.BUY;
			else
				side = Side.SELL;
		} else {
			if (aLeg == Position.TWO)
				side = Side.SELL;
			else
				side = Side.BUY;
		}
		return side;
	}

	public Side getInitiateSide(int aSpreadType, int aLeg) {
		
		Side side;
		if(aSpreadType == SpreadType.BUY_SPREAD) {
			//buy spread
			if(aLeg == Position.TWO) side = Side.SELL;
			else side = Side.BUY;

		} else {
			//sell spread
			if(aLeg == Position.TWO) side = Side.BUY;
			else side = Side.SELL;
		}
		return side;
	}
	
	/**
	 * Picks the hedge price for initiate pricing. With bid 10.00 and ask 10.04: SAME gives 10.00
	 * for a buy and 10.04 for a sell; OPPOSITE and MARKET both give 10.04 for a buy and 10.00 for
	 * a sell; MID gives 10.02. Any other reference leaves 0.
	 */
	public double getHedgePriceToInitiate(Side aSide, double bid, double ask){
		//To make it threshold better, we have both bid and ask passed in.
		double myPrice = 0;		
		if (strategy.hedgeInitiateReference == Reference.SAME) {
			if (aSide == Side.BUY) {
				myPrice = bid;
			} else {
				myPrice = ask;
			}
		} else if (strategy.hedgeInitiateReference == Reference.OPPOSITE) {
			if (aSide == Side.BUY) {
				myPrice = ask;
			} else {
				myPrice = bid;
			}
		} else if(strategy.hedgeInitiateReference == Reference.MID) {
			myPrice = (ask + bid) * 0.5; 							
		} else if(strategy.hedgeInitiateReference == Reference.MARKET) {
			if(aSide == Side.BUY) myPrice = ask;
			else myPrice = bid;
		}
		
		return myPrice;

	}
	
	/**
	 * Starts from the last initiate fill on the side that core trades, and lets the spread turn it
	 * into the matching hedge-leg price.
	 */
	private double getHedgePriceFromFillPrice(Order order, int spreadType, int leg){
		
		double myPrice = 0;
		
		if (spreadType == SpreadType.BUY_SPREAD) {
			if (leg == Position.ONE) {
				myPrice = this.spread.getHedgePriceWhenInitLeg1(pos1.lastPrice_buy, spreadType);
				order.priceUsedForSpread = pos1.lastPrice_buy;
			} else {
				myPrice = this.spread.getHedgePriceWhenInitLeg2(pos2.lastPrice_sell, spreadType);
				order.priceUsedForSpread = pos2.lastPrice_sell;
			}
		} else {
			if (leg == Position.ONE) {
				myPrice = this.spread.getHedgePriceWhenInitLeg1(pos1.lastPrice_sell, spreadType);
				order.priceUsedForSpread = pos1.lastPrice_sell;
			} else {
				myPrice = this.spread.getHedgePriceWhenInitLeg2(pos2.lastPrice_buy, spreadType);
				order.priceUsedForSpread = pos2.lastPrice_buy;
			}
		}
		
		return myPrice;
	}
	
	/**
	 * SpreadType buy - leg1 (buy) - leg2 (sell)
	 * SpreadType sell - leg1 (sell) - leg2 (buy)
	 * @param aSpreadType
	 * @param aLeg
	 * @param hedgePrice
	 */
	public OrderData getInitiatePrice(int aSpreadType, int aLeg, double hedgePrice) {
		OrderData orderData;
		if(aLeg == com.brirador.pair.pairexpress.Position.ONE)
			orderData = spread.getOrderPriceWhenInitLeg1(hedgePrice, aSpreadType);
		else
			orderData = spread.getOrderPriceWhenInitLeg2(hedgePrice, aSpreadType);

		return orderData;
	}
	
	/**
	 * This method will return the number of shares unhedged for the spreadType and order leg passed in.
	 *
	 * If its a buy spread initiated by leg one
	 * We want to buy leg one and sell leg 2
	 *
	 * If its a sell spread initiated by leg two
	 * We want to sell leg one and buy leg 2
	 *
	 * @param aSpreadType The spread associated with the pair
	 * @param aLeg The leg initiated
	 *
	 * @return long number of shares unhedged
	 *
	 */
	//TO DO: check sign values that could become negative
	public long getSharesUnhedged_Hedge(int aSpreadType, int aLeg){
		
		long sharesUnhedged = 0;
		long sharesA = 0;
		long sharesB = 0;

		Side aSide = getHedgeSide(aSpreadType, aLeg);

		// How many hedge-leg shares the hedge still owes. In ratio mode, selling 1,000 of leg two
		// that the spread maps to 500 of leg one, with 300 already bought, leaves 200. In
		// dollar-neutral mode, 50,000 sold less 30,000 bought in base currency, over a leg mid of
		// 40, gives 500.
		if (aSpreadType == SpreadType.BUY_SPREAD) {

			if (aSide == Side.BUY) {

				if(spread.dollarNeutral){
					double valueA = getSellExecValue(pos2.symbol) - getBuyExecValue(pos2.symbol) 
									- (getBuyExecValue(pos1.symbol) - getSellExecValue(pos1.symbol));
					double midMarket = getPos1MidMarketInBaseCurrency();
					sharesUnhedged = Math.round(valueA / midMarket);

				}else {
					sharesB = getSellExecShares(pos2.symbol) - getBuyExecShares(pos2.symbol);
					sharesA = spread.getSharesA(sharesB);
					sharesUnhedged = sharesA - getBuyExecShares(pos1.symbol) + getSellExecShares(pos1.symbol); 
				}
			} else { //we want to buy Leg 1 and sell leg 2

				if(spread.dollarNeutral){
					double valueB = getBuyExecValue(pos1.symbol) - getSellExecValue(pos1.symbol) 
									- (getSellExecValue(pos2.symbol) - getBuyExecValue(pos2.symbol));
					double midMarket = getPos2MidMarketInBaseCurrency();
					sharesUnhedged = Math.round(valueB / midMarket);

				}else{

					sharesA = getBuyExecShares(pos1.symbol) - getSellExecShares(pos1.symbol);
					sharesB = spread.getSharesB(sharesA);
					sharesUnhedged = sharesB - getSellExecShares(pos2.symbol) + getBuyExecShares(pos2.symbol); 
				}
			}

		} else if (aSpreadType == SpreadType.SELL_SPREAD) { 

			if (aSide == Side.BUY) {

				if(spread.dollarNeutral){
					double valueB = getSellExecValue(pos1.symbol) - getBuyExecValue(pos1.symbol) 
									- (getBuyExecValue(pos2.symbol) - getSellExecValue(pos2.symbol));
					double midMarket = getPos2MidMarketInBaseCurrency();
					sharesUnhedged = Math.round(valueB / midMarket);
				}else{
					sharesA = getSellExecShares(pos1.symbol) - getBuyExecShares(pos1.symbol);
					sharesB = spread.getSharesB(sharesA);
					sharesUnhedged = sharesB - getBuyExecShares(pos2.symbol) + getSellExecShares(pos2.symbol); 
				}

			} else { 

				if(spread.dollarNeutral){
					double valueA = getBuyExecValue(pos2.symbol) - getSellExecValue(pos2.symbol)
									- (getSellExecValue(pos1.symbol) - getBuyExecValue(pos1.symbol));
					double midMarket = getPos1MidMarketInBaseCurrency();
					sharesUnhedged = Math.round(valueA / midMarket);

				}else{
					sharesB = getBuyExecShares(pos2.symbol) - getSellExecShares(pos2.symbol);
					sharesA = spread.getSharesA(sharesB);
					sharesUnhedged = sharesA - getSellExecShares(pos1.symbol) + getBuyExecShares(pos1.symbol); 	
				}
			}
		}

		// A negative result means the hedge leg is ahead, so it is clamped to zero.
		sharesUnhedged = Math.max(0, sharesUnhedged);

		return sharesUnhedged;
	}

	/**
	 * How far the initiate leg runs ahead of its hedge, in initiate-leg shares. For a buy spread
	 * initiated on leg one, 1,000 bought against leg-two sells that the spread maps to 600 leaves
	 * 400. Negative results are clamped to zero.
	 */
	public long getSharesUnhedged_Initiate(int aSpreadType, int aLeg) {
		
		long sharesUnhedged = 0;
		long sharesA = 0;
		long sharesB = 0;
		
		Side aSide = getInitiateSide(aSpreadType, aLeg);

		if (aSpreadType == SpreadType.BUY_SPREAD) {
			if (aSide == Side.BUY) { 
				//we want to buy Leg 1 and sell Leg 2

				if(spread.dollarNeutral){
					double valueA = getBuyExecValue(pos1.symbol) - getSellExecValue(pos1.symbol) 
									- (getSellExecValue(pos2.symbol) - getBuyExecValue(pos2.symbol));
					double midMarket = getPos1MidMarketInBaseCurrency();
					sharesUnhedged = Math.round(valueA / midMarket);

				} else {

					sharesB = getSellExecShares(pos2.symbol) - getBuyExecShares(pos2.symbol);
					sharesA = spread.getSharesA(sharesB);
					sharesUnhedged = getBuyExecShares(pos1.symbol) - getSellExecShares(pos1.symbol) - sharesA; 
				}

			} else {
				//we want to sell Leg 2 and buy Leg 1

				if(spread.dollarNeutral){
					double valueB = getSellExecValue(pos2.symbol) - getBuyExecValue(pos2.symbol) 
									- (getBuyExecValue(pos1.symbol) - getSellExecValue(pos1.symbol));
					double midMarket = getPos2MidMarketInBaseCurrency();
					sharesUnhedged = Math.round(valueB / midMarket);
					

				} else {

					sharesA = getBuyExecShares(pos1.symbol) - getSellExecShares(pos1.symbol);
					sharesB = spread.getSharesB(sharesA);
					sharesUnhedged = getSellExecShares(pos2.symbol) - getBuyExecShares(pos2.symbol) - sharesB; 
				}
			}	
		} else if (aSpreadType == SpreadType.SELL_SPREAD) {
			if (aSide == Side.BUY) {//we want to buy leg two and sell leg 1

				if(spread.dollarNeutral){
					double valueB = getBuyExecValue(pos2.symbol) - getSellExecValue(pos2.symbol) 
									- (getSellExecValue(pos1.symbol) - getBuyExecValue(pos1.symbol));
					double midMarket = getPos2MidMarketInBaseCurrency();
					sharesUnhedged = Math.round(valueB / midMarket);

				}else{
					sharesA = getSellExecShares(pos1.symbol) - getBuyExecShares(pos1.symbol);
					sharesB = spread.getSharesB(sharesA);
					sharesUnhedged = getBuyExecShares(pos2.symbol) - getSellExecShares(pos2.symbol) - sharesB; 		
				}
			} else { //we want to sell leg 1 and buy leg 2
				if(spread.dollarNeutral){
					double valueA = getSellExecValue(pos1.symbol) - getBuyExecValue(pos1.symbol) 
									- (getBuyExecValue(pos2.symbol) - getSellExecValue(pos2.symbol));
					double midMarket = getPos1MidMarketInBaseCurrency();
					sharesUnhedged = Math.round(valueA / midMarket);
				}else{
					sharesB = getBuyExecShares(pos2.symbol) - getSellExecShares(pos2.symbol);
					sharesA = spread.getSharesA(sharesB);
					sharesUnhedged = getSellExecShares(pos1.symbol) -  getBuyExecShares(pos1.symbol) - sharesA; 
				}
			}
		}

		sharesUnhedged = Math.max(0, sharesUnhedged);

		return sharesUnhedged;
	}	

	/**
	 * Leg one's symbol is converted from the first currency and every other symbol from the
	 * second, both at mid-market, so values from both legs can be compared.
	 */
	public double getBuyExecValue(String symbol){
		if(symbol.equals(pos1.getSymbol()))
			return fxConverter.convertFirstCurPxToDealtCur(basket.getSymbol(symbol).getBuyExecutedValue(), QuoteType.MidMarket, debugTrace);
		else 
			return fxConverter.convertSecondCurPxToDealtCur(basket.getSymbol(symbol).getBuyExecutedValue(), QuoteType.MidMarket, debugTrace);
	}

	public double getSellExecValue(String symbol){
		if(symbol.equals(pos1.getSymbol()))
			return fxConverter.convertFirstCurPxToDealtCur(basket.getSymbol(symbol).getSellExecutedValue(), QuoteType.MidMarket, debugTrace);
		else 
			return fxConverter.convertSecondCurPxToDealtCur(basket.getSymbol(symbol).getSellExecutedValue(), QuoteType.MidMarket, debugTrace);
	}

    public long getBuyExecShares(String symbol)
    {
    	return basket.getSymbol(symbol).getBuyExecShares();
    }

    public long getSellExecShares(String symbol)
    {
    	return basket.getSymbol(symbol).getSellExecShares();
    }

    public long getNetExecShares(String symbol)
    {
    	return basket.getSymbol(symbol).getNetExecShares();
    }

    /**
     * Sell commitments count the sell and sell-short waves together, matching getSellLeavesShares.
     */
    public long getSharesBuyCommitted(String symbol){
    	return buyWave.getSymbol(symbol).getCommitedShares();
    }

    public long getSharesSellCommitted(String symbol){
    	return sellWave.getSymbol(symbol).getCommitedShares() + sellShortWave.getSymbol(symbol).getCommitedShares();
    }

    public long getSellLeavesShares(String symbol) {
    	return sellWave.getSymbol(symbol).getLeavesShares()+ sellShortWave.getSymbol(symbol).getLeavesShares();
    }

    public long getBuyLeavesShares(String symbol){
    	return buyWave.getSymbol(symbol).getLeavesShares();
    }

    /**
     * Sizes from the displayed counter quantity on the hedge symbol: the ask for a buy hedge, the
     * bid for a sell. That size is turned into initiate-leg shares, then scaled. Values above 1
     * count as percents: with mids 50 and 25, an ask of 2,000 becomes 4,000, and 25 percent of it
     * is 1,000. A value of exactly 1 means the whole size.
     */
    public long getPercentOfCounterShares(int aSpreadType, Side aSide, int bidSize, int askSize)
    {
        long shares, sharesCounter = 0;
        if(aSide == Side.BUY){
        	sharesCounter = askSize;
        	if(aSpreadType == SpreadType.BUY_SPREAD) {
    			if(spread.dollarNeutral) {
				double pos1MidMarket = getPos1MidMarketInBaseCurrency();
				double pos2MidMarket = getPos2MidMarketInBaseCurrency();
				shares = Math.round(sharesCounter * pos1MidMarket / pos2MidMarket);
        		} else {
        			shares = spread.getSharesB(sharesCounter);
        		}

    		} else {
			if(spread.dollarNeutral) {
				double pos1MidMarket = getPos1MidMarketInBaseCurrency();
				double pos2MidMarket = getPos2MidMarketInBaseCurrency();
				shares = Math.round(sharesCounter * pos2MidMarket / pos1MidMarket);
        		} else {
        			shares = spread.getSharesA(sharesCounter);
        		}
    		}
        }else{
        	sharesCounter = bidSize;
        	if(aSpreadType == SpreadType.BUY_SPREAD) {
    			if(spread.dollarNeutral) {
				double pos1MidMarket = getPos1MidMarketInBaseCurrency();
				double pos2MidMarket = getPos2MidMarketInBaseCurrency();
				shares = Math.round(sharesCounter * pos2MidMarket / pos1MidMarket);
        		} else {
        			shares = spread.getSharesA(sharesCounter);
        		}

    		} else {
    			if(spread.dollarNeutral) {
				double pos1MidMarket = getPos1MidMarketInBaseCurrency();
				double pos2MidMarket = getPos2MidMarketInBaseCurrency();
				shares = Math.round(sharesCounter * pos1MidMarket / pos2MidMarket);
        		} else {
        			shares = spread.getSharesB(sharesCounter);
        		}
    		}        		
        }

        double pct = strategy.percentOfCounter;
        if (pct > 1) pct = pct / 100;
        shares = Math.round(shares * pct);
        return shares;
    }

	/**
	 * The leg's mid price in base currency, the divisor the dollar-neutral formulas use to turn
	 * values into shares.
	 */
	private double getPos1MidMarketInBaseCurrency() {
		return fxConverter.convertFirstCurPxToDealtCur(basket.getSymbol(pos1.symbol).getQuote().getMidMarket(), QuoteType.MidMarket, debugTrace);
	}

	private double getPos2MidMarketInBaseCurrency() {
		return fxConverter.convertSecondCurPxToDealtCur(basket.getSymbol(pos2.symbol).getQuote().getMidMarket(), QuoteType.MidMarket, debugTrace);
	}
    
    /**
     * CONSTANT uses the default size; RANDOM draws uniformly between min and max, so min 100, max
     * 500 and a draw of 0.5 give 300. Any other size setting yields 0.
     */
    public long getStrategyShares(int aSpreadType, Side aSide, int bidSize, int askSize) {
    	long shares = 0;
    	
    	if(strategy.size == Size.CONSTANT)
        {
        	shares = sharesInitiateOrderDefault;
        }
    	else if(strategy.size == Size.PERCENT_OF_COUNTER){
        	shares = getPercentOfCounterShares(aSpreadType, aSide, bidSize, askSize);
        }
        else if(strategy.size == Size.RANDOM)
        {
            shares = Math.round((this.sharesInitiateOrderMax - this.sharesInitiateOrderMin) * Math.random() + this.sharesInitiateOrderMin);
        }
        return shares;
    }

	/**
	 * Case-sensitive; any symbol outside the two legs, such as an FX symbol, is sent to the FX
	 * destination.
	 */
	public String getDestination(String symbol){
		if(pos1.symbol.equals(symbol))
			return destination1;
		else if(pos2.symbol.equals(symbol))
			return destination2;
		else
			return fxDestination;
	}

  	public Basket getBasket(){ return basket; }
  	public Position getPosition1(){ return pos1; }
  	public Position getPosition2(){ return pos2; }
  	public Spread getSpread(){ return spread; }
  	public String getID(){ return basketID; }
  	public String getBaseCurrency(){ return baseCurrency; }
  	public String getBeginTime() { return this.beginTime; }
  	public String getEndTime() { return this.endTime; }
  	public int getSellShort(){ return this.sellShort; }
  	public String getDestination1() { return this.destination1; }
  	public String getDestination2() { return this.destination2; }
  	public int getTargetType(){ return this.targetType; }
  	public Quote getQuote(String symbol){ return basket.getSymbol(symbol).getQuote(); }

  	public void setActive(boolean value){ active = value; }
  	public boolean isActive(){ return this.active; }
  	public Strategy getStrategy(){ return strategy;	}

  	/**
  	 * Line break used between the sections of constructOrderLog.
  	 */
  	static final String END_OF_LINE = System.getProperty("line.separator"); 
	/**
	 * Builds the FX hedge for one leg's currency exposure, following that leg's trading side.
	 * Returns null when FX hedging is off, the leg's FX symbol is empty, nothing is left to hedge,
	 * or any error occurs, which is logged.
	 */
	public Order getFXOrder(int initSpreadType, int initLeg, int legToHedgeFX) 
	{
		try {
			if (!hedgeFX)
				return null;
			
			Position position = null;
			Side legSide = null;
			
			if (legToHedgeFX == initLeg)
				legSide = getInitiateSide(initSpreadType, initLeg);
			else
				legSide = getHedgeSide(initSpreadType, initLeg);
			Action action;
			String fxSym;
			if (legToHedgeFX == Position.ONE) {
				position = pos1;
				action = Action.HEDGE_FX1;
				fxSym = fxSymbol1;
			} else {
				position = pos2;
				action = Action.HEDGE_FX2;
				fxSym = fxSymbol2;
			}
			
			//If we have not configured it, then don't send
			if (fxSym == null || fxSym.length() <= 0)
				return null;
		
			Order order = new Order(pairsExpress);

			Side fxSide = getFXSide(legSide, fxSym, position.currency);
			order.side = fxSide;
			order.pair = this;
			order.action = action;
			order.symbol = fxSym;
			order.orderType = "2";
			order.currency = position.currency;
			
			QuoteType qType;
			if (fxSide == Side.BUY) {
				// If the FX symbol begins with the leg's currency, a buy takes the ask and a sell
				// the bid; otherwise the quote sides are swapped.
				if (fxSym.startsWith(order.currency)) {
					qType = QuoteType.Ask;
				} else {
					qType = QuoteType.Bid;
				}
			} else {
				if (fxSym.startsWith(order.currency)) {
					qType = QuoteType.Bid;
				} else {
					qType = QuoteType.Ask;
				}
			}
			
			Level2Quote q = fxQuoteProvider.getQuote(fxSym, qType);
			
			String qID = q.getAsText("QuoteID");
			// A quote ID of "0" is treated as none and not attached to the order.
			if (!qID.equalsIgnoreCase("0"))
				order.quoteID = qID;

			order.price = q.getPrice();
			
			// The leg's net executed value, signed so that the leg's side gives a positive amount
			// to hedge.
			double toHedgeFX = getValuesToHedgeFX(legSide, position.symbol);
			
			double fxSharesCommited = getNetFXSharesInMarket(fxSide, fxSym);
			
			// The value still to hedge, less FX already executed or working on this side, is sent.
			// A net executed value of 100,000 against 60,000 already in the market gives 40,000. A
			// result of 0 or less returns null.
			order.shares = Math.round(toHedgeFX - fxSharesCommited);
			
			if (order.shares <= 0)
				return null;
			
			// Widens the FX wave first, so the new order fits within the wave's total shares.
			editFXWaveIfNeeded(order);
			
			if (Log.isLogDebug()) {
				pairsExpress.log("An FX hedge order will be sent : ");
			}
			return order;
		} catch (Throwable th) {
			Log.error("Pair", "getFXOrder", "Error creating FX Order.", th);
		}
		return null;
		
	}
	/**
	 * Extra size is committed plus new minus total: a total of 100,000 with 80,000 committed and
	 * 40,000 new needs 20,000 more, so the wave is edited to 120,000. Buy orders use the buy wave
	 * and sell orders the sell wave.
	 */
	private void editFXWaveIfNeeded(Order order) {
		Wave w = null;
		if (order.side == Side.BUY) {
			w = buyWave;
		} else if (order.side == Side.SELL) {
			w = sellWave;
		}
		
		WaveSymbolStatus wss = w.getSymbol(order.symbol);
		long extraShares = wss.getCommitedShares() + order.shares - wss.getTotalShares();
		
		//Lets see if we need to edit to cover for extra shares
		if (extraShares > 0) {
			pairsExpress.log("Needs to edit FX WSS for the extra shares.");
			EditWSS editWSS = new EditWSS(order.symbol);
			editWSS.setShares(wss.getTotalShares() + extraShares);
			w.edit(editWSS);
		}
	}
	/**
	 * Sells negate the net value, so a sold leg yields a positive amount.
	 */
	private double getValuesToHedgeFX(Side legSide, String symbol) {
		BasketSymbolStatus bss = basket.getSymbol(symbol);
		if (legSide == Side.BUY)
			return bss.getNetExecutedValue();
		else
			return -bss.getNetExecutedValue();
	}
	
	/**
	 * Net FX exposure already executed or working on the given side: buying with net 50,000, buy
	 * leaves 10,000 and no sell leaves gives 60,000.
	 */
	private double getNetFXSharesInMarket(Side fxSide, String fxSymbol) {
		if(fxSide == Side.BUY) {
			double net = getNetExecShares(fxSymbol);
			return net + getBuyLeavesShares(fxSymbol) - getSellLeavesShares(fxSymbol);
		} else {
			double net = -getNetExecShares(fxSymbol);
			return net + getSellLeavesShares(fxSymbol) - getBuyLeavesShares(fxSymbol);
		}
	}

	private Side getFXSide(Side orderSide, String fxSymbol, String posCurrency) {
		return orderSide;
	}
	
	public String getFxDestination() {
		return fxDestination;
	}
	public String getFxSymbol1() {
		return fxSymbol1;
	}
	public String getFxSymbol2() {
		return fxSymbol2;
	}
}
