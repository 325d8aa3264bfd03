package com.brirador.base;
import com.brirador.main.PTSManager;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.gui.cashalerts.CashAlertListener;
import com.brirador.neuron.orders.OrderPrices;
import com.brirador.neuron.orders.SideValidator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.BasketError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer, UdfContainer, TicketContainer {

	public interface ALGORITHM_TYPE {
		int NONE = 0;
		int VWAP = 1;
		int PAIR = 2;
		int USER = 3;
	}

	public interface MM_COMM_TYPE2 {
		int COMM = 0;
		int MUD = 1;
	}

	public interface MM_COMM_TYPE {
		int CPS = 0;
		int BPS = 1;
	}
	
	public interface AGENCY_COMM_TYPE2 {
		int COMM = 0;
		int MUD = 1;
	}

	public interface AGENCY_COMM_TYPE {
		int CPS = 0;
		int BPS = 1;
	}

	public interface LISTED_COMM_TYPE2 {
		int COMM = 0;
		int MUD = 1;
	}

	public interface LISTED_COMM_TYPE {
		int CPS = 0;
		int BPS = 1;
	}
	
	public interface SEC_FEES {
		int NO = 0;
		int YES = 1;
	}

	public interface GLOBAL_OASYS {
		int NO = 0;
		int YES = 1;
	}

	public interface OASYS {
		int NO = 0;
		int YES = 1;
	}

	public interface EQUITY_MARKET_ACTION {
		String NONE = "";
		String ESTABLISHING = "Establishing";
		String LIQUIDATING = "Liquidating";
	}

	public interface BILLING_TYPE {
		String NET_TRADE = "Net Trade";
		String AGENCY = "Agency";
		String SEPERATE = "Seperate";
	}

	public interface QUANTITY_TYPE_INDEX {
		int DELTAS = 0;
		int BASKETS = 1;
	}

	public interface REBALANCE_OPTION {
		int ABSOLUTE = 0;
		int REBALANCE_CANCEL_REPLACE = 1;
		int REBALANCE_NO_CANCEL_REPLACE = 2;
	}

	public interface WEIGHTING_PRICE {
		int PRIOR_CLOSE = 0;
		int LAST = 1;
		int STRIKE_PRICE = 2;
	}

	public interface WEIGHTING {
		int CAP = 0;
		int PRICE = 1;
		int EQUAL = 2;
		int IN_FILE_WEIGHT = 3;
		int IN_FILE_SHARES = 4;
	}

	public interface CASH_LIMIT_TYPE {
		int EXEC_MV = 0;
		int EXEC_LEAVES_MV = 1;
	}

	public interface LISTING_INFO {
		int LISTED = 0;
		int OTC = 1;
		int FOREIGN = 2;
	}
	
	public interface STATUS {
		int NEW = 0;
		int NOLEAVES = 1;
		int LEAVES = 2;
		int UNACKNOWLEDGED = 3;
	}

	public interface CONSTRAINT {
		int SAVEON = 1;
		int SAVEOFF = 2;
	}

	public interface BASKET_TYPE {
		int TRADEABLE = 1;
		int INDEX = 2;
		int NONTRADEABLE = 3;
		int POSITION = 4;
	}

	/**
	 * Commission and side codes are strings, so compare them with equals.
	 */
	public interface COMM_TYPE {
		String PER_SHARE = "1";
		String PERCENTAGE = "2";
		String ABSOLUTE = "3";
	}

	public interface SIDE {
		String BUY = "1";
		String SELL = "2";
		String BUY_TO_COVER = "b";
		String SELL_SHORT = "5";
	}

	protected String id = "";
	protected String userID = "";
	protected String compID = "";
	protected String subID = "";
	/**
	 * The linked map keeps waves in insertion order.
	 */
	protected Map<String, Wave> wavesMap = Collections.synchronizedMap(new LinkedHashMap<String, Wave>());
	transient protected Map<String, RuntimeException> runtimeExceptionMap = Collections.synchronizedMap(new HashMap<String, RuntimeException>());
	transient protected Map<String, PendingWaveValue> pendingWaveMap = Collections.synchronizedMap(new HashMap<String, PendingWaveValue>());
	protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());
	protected String Side = "";
	public String customerName = "";
	public String strategy = "";
	public String accountNO = "";
	public String relatedIndex = "";
	public String dateLoaded = "";
	public String timeLoaded = "";

	private String basketType = "";
	private String commision = "";
	private String commisionType = "";
	private String billingType = "";
	private String programTradCode = "";
	private String equityMarketAction = "";
	private String indexLevelCal = "";
	private String taxId;
	transient private List udfListenerList_basket;
	transient private List udfListenerList_bss;
	transient private List holdListenerList;
	private String indexSymbol = "";
	private String commoditySymbol = "";
	transient private ArrayList basketListeners = new ArrayList(0);
	private String clientShortName = "";
	private String clientDescription = "";
	private String brassShortName = "";
	private String accountShortName = "";
	private String accountDescription = "";
	private String clearingAccount = "";
	private String oasysShortName = "";
	private String alertID = "";
	private String alertAccessCode = "";
	private String listedCommValue = "";
	private String agencyCommValue = "";
	private String mmCommValue = "";
	private String userGroup = "";

	private String statusString = "";

	/**
	 * Default deserialization must run first so the fields exist before they are interned.
	 * Interning only happens when the property file enables it, and null fields are left null.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// perform the default deserialization first
		s.defaultReadObject();
		if (!PropertyFile.getInstance().isInternStrings()) {
			return;
		}

		if (Side != null) {
			Side = StringUtils.intern(Side);
		}
		if (accountDescription != null) {
			accountDescription = StringUtils.intern(accountDescription);
		}
		if (accountNO != null) {
			accountNO = StringUtils.intern(accountNO);
		}
		if (accountShortName != null) {
			accountShortName = StringUtils.intern(accountShortName);
		}
		if (agencyCommValue != null) {
			agencyCommValue = StringUtils.intern(agencyCommValue);
		}
		if (alertAccessCode != null) {
			alertAccessCode = StringUtils.intern(alertAccessCode);
		}
		if (alertID != null) {
			alertID = StringUtils.intern(alertID);
		}
		if (basketType != null) {
			basketType = StringUtils.intern(basketType);
		}
		if (billingType != null) {
			billingType = StringUtils.intern(billingType);
		}
		if (brassShortName != null) {
			brassShortName = StringUtils.intern(brassShortName);
		}
		if (clearingAccount != null) {
			clearingAccount = StringUtils.intern(clearingAccount);
		}
		if (clientDescription != null) {
			clientDescription = StringUtils.intern(clientDescription);
		}
		if (clientShortName != null) {
			clientShortName = StringUtils.intern(clientShortName);
		}
		if (commision != null) {
			commision = StringUtils.intern(commision);
		}
		if (commisionType != null) {
			commisionType = StringUtils.intern(commisionType);
		}
		if (commoditySymbol != null) {
			commoditySymbol = StringUtils.intern(commoditySymbol);
		}
		if (compID != null) {
			compID = StringUtils.intern(compID);
		}
		if (customerName != null) {
			customerName = StringUtils.intern(customerName);
		}
		if (dateLoaded != null) {
			dateLoaded = StringUtils.intern(dateLoaded);
		}
		if (equityMarketAction != null) {
			equityMarketAction = StringUtils.intern(equityMarketAction);
		}
		if (id != null) {
			id = StringUtils.intern(id);
		}
		if (indexLevelCal != null) {
			indexLevelCal = StringUtils.intern(indexLevelCal);
		}
		if (indexSymbol != null) {
			indexSymbol = StringUtils.intern(indexSymbol);
		}
		if (listedCommValue != null) {
			listedCommValue = StringUtils.intern(listedCommValue);
		}
		if (mmCommValue != null) {
			mmCommValue = StringUtils.intern(mmCommValue);
		}
		if (oasysShortName != null) {
			oasysShortName = StringUtils.intern(oasysShortName);
		}
		if (programTradCode != null) {
			programTradCode = StringUtils.intern(programTradCode);
		}
		if (relatedIndex != null) {
			relatedIndex = StringUtils.intern(relatedIndex);
		}
		if (statusString != null) {
			statusString = StringUtils.intern(statusString);
		}
		if (strategy != null) {
			strategy = StringUtils.intern(strategy);
		}
		if (subID != null) {
			subID = StringUtils.intern(subID);
		}
		if (taxId != null) {
			taxId = StringUtils.intern(taxId);
		}
		if (timeLoaded != null) {
			timeLoaded = StringUtils.intern(timeLoaded);
		}
		if (userGroup != null) {
			userGroup = StringUtils.intern(userGroup);
		}
		if (userID != null) {
			userID = StringUtils.intern(userID);
		}

		// Recreate transient listener lists that are missing after deserialization
		if (udfListenerList_basket == null) {
			udfListenerList_basket = new ArrayList();
		}
		if (udfListenerList_bss == null) {
			udfListenerList_bss = new ArrayList();
		}
		if (holdListenerList == null) {
			holdListenerList = new ArrayList();
		}
		if (cashAlertListeners == null) {
			cashAlertListeners = new ArrayList();
		}
		if (basketListeners == null) {
			basketListeners = new ArrayList();
		}

	}

	/**
	 * A null listener counts as asynchronous here, because only the NO_WAVE_LISTENER sentinel
	 * means synchronous. isQueued below treats null differently.
	 */
	private static final boolean isAsync(final IWaveListener waveListener) {
		return waveListener != Wave.NO_WAVE_LISTENER;
	}

	private static final boolean isAsync(final ICancelListener cancelListener) {
		return cancelListener != OrderCancel.NO_CANCEL_LISTENER;
	}

	private static final boolean isAsync(final IReplaceListener replaceListener) {
		return replaceListener != OrderReplace.NO_REPLACE_LISTENER;
	}
	
	/**
	 * Unlike isAsync, a null listener is not queued. Null is async but not queued, the sentinel is
	 * neither, and any other listener is both.
	 */
	private static final boolean isQueued(final IWaveListener waveListener) {
		return waveListener != null && waveListener != Wave.NO_WAVE_LISTENER;
	}

	private static final boolean isQueued(final ICancelListener cancelListener) {
		return cancelListener != null && cancelListener != OrderCancel.NO_CANCEL_LISTENER;
	}

	private static final boolean isQueued(final IReplaceListener replaceListener) {
		return replaceListener != null && replaceListener != OrderReplace.NO_REPLACE_LISTENER;
	}

	@Override
	public Basket getBasket() {
		return this;
	}

	/**
	 * Deserialization skips field initializers of transient fields, so these two maps would
	 * otherwise be null. Each deserialized basket starts with empty exception and pending-wave
	 * maps.
	 */
	private Object readResolve() throws ObjectStreamException {
		runtimeExceptionMap = Collections.synchronizedMap(new HashMap<String, RuntimeException>());
		pendingWaveMap = Collections.synchronizedMap(new HashMap<String, PendingWaveValue>());
		return this;
	}

	/**
	 * A held basket blocks everything. Otherwise one unheld symbol is enough, and a basket with no
	 * symbols allows no action.
	 */
	public boolean isActionAllowed() {
		// No actions are allowed while the basket itself is held
		if (getActionHeld()) {
			return false;
		}

		// Allowed as soon as one symbol is not held
		final Vector symbols = getStatusSymbols();
		for (int i = 0; i < symbols.size(); i++) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) symbols.get(i);
			if (!bss.actionHeld) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Index baskets count as committed once there are any buy or sell deltas or any wave. Other
	 * baskets count as committed once open quantity differs from total quantity or any wave
	 * exists.
	 */
	public boolean isCommited() {
		if (isIndex()) {
			return (getBuyDeltas() != 0 || getSellDeltas() != 0 || getWaves().size() != 0);
		}
		else {
			return !Quant.equals(getTotalQuantity(), getOpenQuantity()) || getWaves().size() != 0;
		}
	}

	/**
	 * Index baskets track buy and sell leaves separately, so either side having leaves is enough.
	 */
	public boolean hasLeaves() {
		if (isIndex()) {
			return Quant.greater(getBuyLeavesQuantity(), 0) || Quant.greater(getSellLeavesQuantity(), 0);
		}
		else {
			return Quant.greater(getLeavesQuantity(), 0);
		}
	}
	
	/**
	 * Validation runs in a fixed order: destination option, algorithm name, then a non-empty wave
	 * list. Each failure throws a BasketException before any algorithm is loaded.
	 */
	public static void executeWaves(final List waves, final OrderData orderData, final IWaveListener waveListener) throws BasketException {
		// Only destination option 4 is accepted. Any other value is rejected here.
		if (orderData.getDestinationOption(0) != 4) {
			throw new BasketException(BasketError.can_execute_orders_directly_check_destination_orderdata_error);
		}
		final String algorithmName = orderData.getDestinationName(0);
		if (algorithmName == null || algorithmName.length() == 0) {
			throw new BasketException(BasketError.algorithm_name_not_specified_error);
		}
		if (waves == null || waves.size() == 0) {
			throw new BasketException(BasketError.no_waves_error);
		}
		
		//Check wave sides 
		for ( Wave lWave : (List <Wave>) waves  ) SideValidator.checkSide(lWave.getBasket(), lWave.getSide());
		
		// Everything in this block, including listener callbacks and algorithm start, is rethrown
		// as fail_loading_algorithm_error.
		try {
			final Class algorithmClass = PTSManager.getLoadedAlgorithm(algorithmName, ALGORITHM_TYPE.VWAP, 0);
			final AbstractAlgorithm algorithm = (AbstractAlgorithm) algorithmClass.newInstance();
			algorithm.setZConnection(ZConnection.getInstance());
			algorithm.setAlgorithmType(ALGORITHM_TYPE.VWAP);
			algorithm.setAlgorithmOptions(orderData.getAlgorithmOptions());
			algorithm.setLevel2Data(orderData.getLevel2Data());

			// The instance name uses the first wave's ID and adds the wave count when there is
			// more than one wave. For example, algorithm "A" with waves W1, W2, W3 gives
			// "A[W1(3)]", and a single W1 gives "A[W1]".
			final String waveID = ((Wave) waves.get(0)).getID();
			String algoInstanceName;
			if (waves.size() > 1) {
				algoInstanceName = algorithmName + "[" + waveID + "(" + waves.size() + ")]";
			}
			else {
				algoInstanceName = algorithmName + "[" + waveID + "]";
			}
			algorithm.setAlgorithmName(algorithmName, algoInstanceName);

			final int size = waves.size();
			// Every wave gets its destination, send time and algorithm, and its basket's listeners
			// run, before the algorithm receives the waves. Listeners therefore see fully stamped
			// waves.
			for (int i = 0; i < size; i++) {
				final Wave w = (Wave) waves.get(i);
				final Vector symbols = w.getStatusSymbols();
				for (int j = 0, s = symbols.size(); j < s; j++) {
					((WaveSymbolStatus) symbols.get(j)).setDestination(algorithmName);
				}
				w.setDateSent(Dates.getDisplayLocalDate());
				w.setTimeSent(Dates.getDisplayLocalTime());
				w.setAlgorithm(algorithm);
				w.getBasket().processListenersBeforeExecution(w, null, waveListener);
			}

			// All waves share one algorithm instance and the same listener.
			algorithm.setWaves(waves, waveListener);
			algorithm.startAlgorithm();

		}
		catch (final Exception e) {
			Log.error("Basket", "executeDestinationWaves", "Algorithm Error when creating new instance", e);
			throw new BasketException(BasketError.fail_loading_algorithm_error, e, new Object[] { algorithmName });
		}
	}

	public boolean containsWave(String waveID) {
		return this.wavesMap.containsKey(waveID);
	}
	
	//
	//
	// MODULE: CASH ALERT
	//
	//
	transient private ArrayList cashAlertListeners = new ArrayList();

	/**
	 * The list is transient and may be null on a deserialized basket, so it is created on first
	 * use.
	 */
	public void addCashAlertListener(CashAlertListener listener) {
		if (cashAlertListeners == null) {
			cashAlertListeners = new ArrayList();
		}
		cashAlertListeners.add(listener);
	}
	
	/**
	 * Removing a listener from a basket that never had one is a no-op.
	 */
	public void removeCashAlertListener(CashAlertListener listener) {
		if (cashAlertListeners != null) {
			cashAlertListeners.remove(listener);
		}
	}
	
	/**
	 * Gets the Limit price and Stop price for the order data from the BasketSymbolStatus
	 * 
	 * @param bss 	the BasketSymbolStatus for which the price is needed
	 * @param params 	the wave parameters the price is computed from
	 * @return [limitPrice, stopPrice]
	 */
	private Double[] getOrderPrices(BasketSymbolStatus bss, WaveDataParameters params) {
		Double limitPx = 0.0;
		Double stopPx = 0.0;
		String ordType = params.getOrderType();
		
		boolean allowZeroNeg = PropertyFile.getInstance().allowZeroNegativePrice(); 
		// A price that is zero or negative becomes null unless such prices are allowed.
		
		if (ZOrder.isStop(ordType)) {
			stopPx = OrderPrices.getPrice(bss, 
					params.getStopPriceDeltaType(), params.getStopPriceDelta(), params.getStopPriceType(), params.getStopPriceStrategy());
			if (!allowZeroNeg && stopPx <= 0.0) stopPx = null;
		}
		if (isPriceRequired(params)) {
			limitPx = OrderPrices.getPrice(bss, 
					params.getPriceDeltaType(), params.getPriceDelta(), params.getPriceType(), params.getPriceStrategy()); 
			if (!allowZeroNeg && limitPx <= 0.0) limitPx = null;
		}
		
		// The order is fixed: index 0 is the limit price, index 1 is the stop price.
		return new Double[] {limitPx, stopPx};
	}
	
	/**
	 * A buy is invalid when the limit is below the stop, and a sell when the limit is above it.
	 * For example, a buy with stop 10.00 and limit 9.50 is invalid, while a sell with the same
	 * prices is valid. Equal prices are valid for both sides.
	 */
	private boolean isStopLimitPriceInvalid(final double stopPx, final double limitPx, final boolean isBuy) {
		return isBuy ? limitPx < stopPx : limitPx > stopPx;
	}
}
