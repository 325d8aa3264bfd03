package com.brirador.base;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SymbolPreferences;
import com.brirador.zclasses.ClorderID;
import com.aldavio.exception.BasketError;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer, UdfContainer, TicketContainer {
	private IQuantity totalQty = Quant.createZeroQuantity();
	private IQuantity commitedQty = Quant.createZeroQuantity();
	private IQuantity executedQty = Quant.createZeroQuantity();
	private IQuantity sentQty = Quant.createZeroQuantity();
	private IQuantity sellQty = Quant.createZeroQuantity();
	private IQuantity buyQty = Quant.createZeroQuantity();
	private IQuantity buyExecQty = Quant.createZeroQuantity();
	private IQuantity sellExecQty = Quant.createZeroQuantity();
	/**
	 * Pairs the wave and listener registered for a wave id until addWave for that id arrives.
	 */
	private class PendingWaveValue implements Serializable {
		private static final long serialVersionUID = 0;
		private Wave stagedWave;
		private IWaveListener waveListener;

		public PendingWaveValue(Wave stagedWave,
				IWaveListener waveListener) {
			this.stagedWave = stagedWave;
			this.waveListener = waveListener;
			return;
		}

		public Wave getStagedWave() {
			return this.stagedWave;
		}

		public void setStagedWave(Wave stagedWave) {
			this.stagedWave = stagedWave;
			return;
		}

		public IWaveListener getWaveListener() {
			return this.waveListener;
		}

		public void setWaveListener(IWaveListener waveListener) {
			this.waveListener = waveListener;
			return;
		}
	}

	protected Map<String, Wave> wavesMap = Collections.synchronizedMap(new LinkedHashMap<>()); // it needs to maintain ordering.

	/**
	 * Transient fields are not serialized, so these maps and the listener list are not carried
	 * with a serialized basket.
	 */
	protected transient Map<String, RuntimeException> runtimeExceptionMap = Collections.synchronizedMap(new HashMap<>());
	protected transient Map<String, PendingWaveValue> pendingWaveMap = Collections.synchronizedMap(new HashMap<>());
	protected       Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<>());

	protected transient IBlotterData parent;
	public String customerName = "";
	public String strategy = "";
	public String accountNO = "";
	private boolean actionHeld = false;
	private String basketType = "";
	private int decimals = 0;
	private String commision = "";
	private String commisionType = "";
	private String billingType = "";
	private String programTradCode = "";
	private String equityMarketAction = "";
	private String indexLevelCal = "";
	private long cashLimit = -1;
	private int cashLimitType = 1;
	private boolean unsolicited = false;

	/** Whether this is an agency or principal trade request */
	private boolean agency = false;
	private String taxId;

	private boolean showFlag = true;
	//Index specific fields 
	private int weightingIndex;
	private int weightingPrIndex;
	private int deltas = 1;
	private String indexSymbol = "";
	private String commoditySymbol = "";
	private double divisor = 1;
	private transient ArrayList basketListeners = new ArrayList(0);

	/**
	 * Basket type "2" adds each wave symbol's quantity to the buy or sell shares by wave side,
	 * then recomputes residuals. Other types set committed shares and reject a symbol unknown to
	 * the basket. In both cases quantities are counted only for new waves or wave type 2. Each
	 * wave symbol copies its strike price and quote from the basket symbol.
	 */
	private void updateSymbols(Wave w, boolean isNew) {
		Vector vec = w.getStatusSymbols();
		BasketSymbolStatus bss;
		WaveSymbolStatus wss;
	
		if(basketType.equals("2")) {
			for (int i = 0; i < vec.size(); i++) {
				wss = (WaveSymbolStatus)vec.get(i);
				bss = (BasketSymbolStatus)symbols.get(wss.getSymbol());
				if(isNew || w.getWaveType()==2){
					if(w.isBuyWave()){
						bss.addToBuyShares(wss.getTotalQuantity());
					}
					else{
						bss.addToSellShares(wss.getTotalQuantity());
					}
				}
				bss.addSymbol(wss);
				wss.setStrikePrice(bss.getStrikePrice());
				wss.setQuote(bss.getQuote());
			}
			updateResidualShares(); 
		} else {
			for (int i = 0; i < vec.size(); i++) {
				wss = (WaveSymbolStatus)vec.get(i);
				bss = (BasketSymbolStatus)symbols.get(wss.getSymbol());
				if(bss==null) throw new BasketException(BasketError.bss_does_not_exist_error, wss.getSymbol(), this.getID());
				if(isNew || w.getWaveType()==2){
					bss.setCommitedShares(wss.getTotalQuantity());
				}
				bss.addSymbol(wss);
				wss.setStrikePrice(bss.getStrikePrice());
				wss.setQuote(bss.getQuote());
			}
		}
	}

	/**
	 * Undoes a wave's committed shares by passing the negated quantity. Symbols no longer in the
	 * basket are skipped.
	 */
	private void modifySymbols(Wave w) {
		Vector modvec = w.getStatusSymbols();
		for (int i = 0; i < modvec.size(); i++) {
			WaveSymbolStatus modwss = (WaveSymbolStatus)modvec.get(i);
			BasketSymbolStatus ssym = (BasketSymbolStatus)symbols.get(modwss.getSymbol());
			if (ssym!=null) {
				ssym.setCommitedShares(-modwss.getTotalQuantity());
			}
		}
	}

	public void addWave(Wave w) {
		addWave(w, true);
	}

	/**
	 * Order matters here. The wave must be in wavesMap before the pending entry is removed and
	 * waiters are woken, or getWave would return null to them.
	 */
	public void addWave(Wave w, boolean isNew) {
		w.setParent(this);
		addSentQuantity(w.getCommitedQuantity());
		this.wavesMap.put(w.getID(), w);
		updateSymbols(w, isNew);

		// Notify any IWaveListener present because we blocked on a call to
		// getWave()
		IWaveListener wl = null;
		// This hand-off only happens when getWave registered a pending entry for this id. Without
		// an entry, no listener is called.
		synchronized (this.pendingWaveMap) {
			PendingWaveValue pwr = (PendingWaveValue)this.pendingWaveMap.get(w
					.getID());
			if (pwr != null) {
				wl = pwr.getWaveListener();
				Wave staged = pwr.getStagedWave();
				// The listener is attached to the wave only when a staged wave was recorded. It is
				// still notified below either way.
				if (staged != null) {
					w.setWaveListener(wl);
				}

				// Remove regardless of whether or not we have a listener.
				this.pendingWaveMap.remove(w.getID());
				this.pendingWaveMap.notifyAll();
			}
		}

		// The listener runs outside the pendingWaveMap lock, so a slow callback cannot block
		// getWave callers. NO_WAVE_LISTENER is a marker that means no callback.
		if (wl != null) {
			if (wl != Wave.NO_WAVE_LISTENER) {
				wl.executionCompleted(new WaveEvent(this, w, (Ticket[])w
						.getTickets().toArray(new Ticket[0])));
			}
		}

	}

	/**
	 * Mirror of addWave. The sent quantity is reduced by the same committed quantity that addWave
	 * added.
	 */
	public void removeWave(Wave w) {
		this.wavesMap.remove(w.getID());
		modifySymbols(w);
		addSentQuantity(-w.getCommitedQuantity());
	}

	//Returns the BasketSymbolStatus for given symbol
	public BasketSymbolStatus getStatusSymbols(String symbol) {
		if (symbol == null)
			return null;
		return (BasketSymbolStatus)symbols.get(symbol);
	}

	/**
	 * The copy is made under the map's lock, so callers can iterate it while symbols change.
	 */
	public Vector<BasketSymbolStatus> getStatusSymbols() {
		Vector vec;
		synchronized (symbols) {
			vec = new Vector(this.symbols.values());
		}
		return vec;
	}

	/**
	 * Returns a copy in insertion order, taken under the map's lock.
	 */
	public Vector getWaves() {
		if (wavesMap != null) {
			Vector vec;
			synchronized (wavesMap) {
				vec = new Vector(this.wavesMap.values());
			}
			return vec;
		} else
			return new Vector();
	}

	/**
	 * Returns the wave at once if it is added. Otherwise it rethrows any exception recorded for
	 * the id, returns null when no pending entry exists, or blocks until addWave removes the
	 * pending entry and then looks again.
	 */
	public Wave getWave(String waveID) throws RuntimeException {

		synchronized (pendingWaveMap) {
				Wave w1 = (Wave)this.wavesMap.get(waveID);
				if (w1 != null) {
					return w1;
				}

			RuntimeException rte = (RuntimeException)this.runtimeExceptionMap.get(waveID);
			if (rte != null) {
				throw rte;
			}

			// Wait until the pending wave for this id has been added
			try {
				if (pendingWaveMap.get(waveID) == null) {
					return null;
				} else {
					// The wake-up is shared by every pending id, so the loop keeps waiting until
					// this id's entry is gone, not just until any notify arrives.
					while(true) {
						pendingWaveMap.wait();
						if(pendingWaveMap.get(waveID)==null)break;
					}
				}
			} catch (InterruptedException ie1) {
			}
			// Re-entering under the same monitor is allowed. The wave is normally in wavesMap by
			// now because addWave puts it there before removing the pending entry.
			return getWave(waveID);
		}
	}

	public void setBasketType(String _basketType) {
		this.basketType = _basketType;
	}

	public String getBasketType() {
		return basketType;
	}

	public void setDecimals(int _decimals) {
		decimals = _decimals;
	}

	public int getDecimals() {
		return this.decimals;
	}

	public String getCommision() {
		return commision;
	}

	public void setCommision(String _commision) {
		commision = _commision;
	}

	public String getCommisionType() {
		return this.commisionType;
	}

	public void setCommisionType(String _commisionType) {
		this.commisionType = _commisionType;
	}

	/**
	 * Returns the cash limit type
	 */
	public int getCashLimitType() {
		return cashLimitType;
	}

	/**
	 * Sets the cash limit type
	 */
	public void setCashLimitType(int cashLimitType) {
		// showFlag is raised only when the value actually changes. Setting the same value leaves
		// it as it is.
		if (cashLimitType != this.cashLimitType) {
			this.showFlag = true;
		}
		this.cashLimitType = cashLimitType;
	}

	public long getCashLimit() {
		return cashLimit;
	}

	public void setCashLimit(long _cashLimit) {
		// As with the cash limit type, only a real change raises showFlag.
		if (_cashLimit != cashLimit) {
			this.showFlag = true;
		}
		this.cashLimit = _cashLimit;
	}

	public String getBillingType() {
		return this.billingType;
	}

	public void setBillingType(String _billingType) {
		this.billingType = _billingType;
	}
	
	/**
	 * Retrieves the Program Trading Code
	 */
	public String getProgramTradCode() {
		return this.programTradCode;
	}

	/**
	 * Sets the Program Trading Code
	 */
	public void setProgramTradCode(String code) {
		this.programTradCode = code;
	}
	
	/**
	 * Retrieves the Equity Market Action
	 */
	public String getEquityMarketAction() {
		return this.equityMarketAction;
	}

	/**
	 * Sets the Equity Market Action
	 */
	public void setEquityMarketAction(String EquityMarketAction){
		this.equityMarketAction = EquityMarketAction;
	}

	/**
	 * Retrieves the Index Level calculation method
	 */
	public String getIndexLevelCal() {
		return this.indexLevelCal;
	}

	/**
	 * Sets the Index Level calculation method
	 */
	public void setIndexLevelCal(String indexLevelCal) {
		this.indexLevelCal = indexLevelCal;
	}

	public boolean isUnsolicited() {
		return unsolicited;
	}

	public void setUnsolicited(boolean unsolicited) {
		this.unsolicited = unsolicited;
	}

	/**
	 * Returns an indication of whether the transaction is agency or principal.
	 * 
	 * @return boolean
	 */
	public boolean isAgency() {
		return agency;
	}

	/**
	 * Sets an indication of whether the transaction is agency or principal.
	 * 
	 * @param _agency
	 *            boolean
	 */
	public void setAgency(boolean _agency) {
		agency = _agency;
	}

	public void setTaxId(String _taxId) {
		taxId = _taxId;
	}

	public String getTaxId() {
		return taxId;
	}

	/**
	 * Listeners are replaced with a new list rather than cleared, so anyone holding the old list
	 * keeps its contents. Quantities are also replaced with new zero objects, so later locks are
	 * taken on the new objects.
	 */
	public void clearBasket() {
		wavesMap.clear();
		pendingWaveMap.clear();
		// After this, methods that read symbols must not be called.
		symbols = null;
		parent = null;
		synchronized (basketListeners) {
			basketListeners = new ArrayList(0);
		}

		totalQty = Quant.createZeroQuantity();
		commitedQty = Quant.createZeroQuantity();
		executedQty = Quant.createZeroQuantity();
		sentQty = Quant.createZeroQuantity();
		sellQty = Quant.createZeroQuantity();
		buyQty = Quant.createZeroQuantity();
		buyExecQty = Quant.createZeroQuantity();
		sellExecQty = Quant.createZeroQuantity();

	}

	public Vector getTickets(String[] excludeSymbols) {
		Vector v = new Vector();
		Iterator i = this.getWaves().iterator();
		while (i.hasNext()) {
			Wave w = (Wave)i.next();
			v.addAll(w.getTickets(excludeSymbols));
		}
		return v;
	}

	/**
	 * This getChildren method is required to support classes which want to be
	 * generic when dealing with Basket and Tickets. Ultimately, the Basket is a
	 * collection of Ticket objects which belong to waves.
	 */
	public Vector getChildren() {
		return getTickets();
	}

	/**
	 * Returns the tickets of all waves of this basket.
	 */
	public Vector getTickets() {
		Vector v = new Vector();
		Iterator i = this.getWaves().iterator();
		while (i.hasNext()) {
			Wave w = (Wave)i.next();
			v.addAll(w.getTickets());
		}
		return v;
	}

	public Vector getOpenOrders() {
		Vector v = new Vector();
		Iterator i = this.getWaves().iterator();
		while (i.hasNext()) {
			Wave w = (Wave)i.next();
			Iterator ii = w.getTickets().iterator();
			while (ii.hasNext()) {
				Ticket t = (Ticket)ii.next();
				if (t.isOpenOrder())
					v.add(t);
			}
		}
		return v;
	}

	/**
	 * Compares with the ticket's symbol, so each ticket must have a non-null symbol.
	 */
	public Vector getTickets(String symbol) {
		Vector v = getChildren();
		Vector ticks = new Vector();
		for (int i = 0; i < v.size(); i++) {
			Ticket t = (Ticket)v.get(i);
			if (t.getSymbol().equals(symbol))
				ticks.add(t);
		}
		return ticks;
	}

	//merges the diagnostic maps of all tickets in the basket
	public HashMap getDiagnosticMap() {
		HashMap map = new HashMap();
		Vector ticks = getChildren();
		for (int i = 0; i < ticks.size(); i++) {
			HashMap m = ((Ticket)ticks.get(i)).getDiagnosticMap();
			map.putAll(m);
		}
		return map;
	}

	/**
	 * The name is stored in upper case and pushed to every basket symbol. A null name throws
	 * NullPointerException.
	 */
	public void setCustomerName(String name) {
		customerName = name.toUpperCase();
		Vector v = getStatusSymbols();
		int size = v.size();
		for (int i = 0; i < size; i++) {
			((BasketSymbolStatus)v.get(i)).setCustomer(customerName);
		}
	}

	public String getCustomerName() {
		return customerName;
	}

	public boolean getActionHeld() {
		return actionHeld;
	}

	/**
	 * The strategy is stored in upper case and copied to every basket symbol.
	 */
	public void setStrategy(String _strategy) {
		strategy = _strategy.toUpperCase();
		Vector v = getStatusSymbols();
		int size = v.size();
		for (int i = 0; i < size; i++) {
			((BasketSymbolStatus)v.get(i)).setStrategy(strategy);
		}
	}

	public String getStrategy() {

		return strategy;

	}

	/**
	 * The account is stored in upper case and copied to every basket symbol.
	 */
	public void setAccountNO(String _accountNO) {
		accountNO = _accountNO.toUpperCase();
		Vector v = getStatusSymbols();
		int size = v.size();
		for (int i = 0; i < size; i++) {
			((BasketSymbolStatus)v.get(i)).setAccount(accountNO);
		}
	}

	public String getAccountNO() {
		return this.accountNO;
	}

	public IBlotterData getParent() {
		return this.parent;
	}

	public short getPTSDataType() {
		// Index baskets (type "2") report data type 8, and every other type reports 1.
		if (this.basketType.equals("2"))
			return 8;
		else
			return 1;
	}

	public void handleOrder(ZOrder order) {
	};

	public void handleOrderCancelRequest(OrderCancel _oc) {
	};

	public void handleIndication(IOI _ioi) {
	};

	/**
	 * The new id is the basket id, a dot, and an eight-letter code. Any failure from the id source
	 * is rethrown as a BasketException.
	 */
	public String getNewWaveID() throws BasketException {
		ClorderID impl = ClorderID.getInstance();

		try {
			return convertClOrdID(this.getID() + ".", impl.getUniqueValue((short) 2));
		} catch (Throwable th) {
			throw new BasketException(BasketError.get_new_waveid_error, th);
		}

	}

	/**
	 * Writes clOrdID in base 26 with letters, A as 0, then left-pads with 'A' to eight letters
	 * after the prefix. For example, 27 becomes "BB", which gives prefix + "AAAAAABB". Zero or a
	 * negative value gives eight 'A's. A suffix longer than eight letters is not padded or cut.
	 */
	private String convertClOrdID(String prefix, int clOrdID) {
		StringBuffer sb = new StringBuffer();

		while (clOrdID > 0) {
			sb.append((char)('A' + (clOrdID % 26)));
			clOrdID /= 26;
		}

		sb.reverse();
		String suffix = sb.toString();
		sb.setLength(0);

		if (prefix != null)
			sb.append(prefix);

		for (int i = 7 - suffix.length(); i >= 0; i--)
			sb.append('A');

		sb.append(suffix);

		return sb.toString();
	}

	private String convertClOrdID(int clOrdID) {
		return convertClOrdID(null, clOrdID);
	}

	/**
	 * The basket type picks the index or regular update. An execution for a symbol the basket does
	 * not hold is only logged and changes nothing.
	 */
	public void update(Ticket t, Execution e, String priorStatus, boolean sharesReleased, boolean toRelease) {
		// Update the status symbol
		BasketSymbolStatus bss = (BasketSymbolStatus)symbols.get(t.getSymbol());
		if (bss != null) {
			if (this.basketType.equals("2")) {
				updateIndexBSS(bss, t, e, sharesReleased, toRelease, t.getWave().getWaveType());
			} else {
				updateBasketBSS(bss, t, e, priorStatus, sharesReleased, toRelease, t
						.getWave().getWaveType());
			}
		}
		else Log.emergency("Basket", "update", "Basket not updated on receipt of execution as BSS doesn't exist for symbol: "+t.getSymbol()+" BasketID: "+this.getID());
	}		

	public void updateParent(Ticket t) {
		if (this.basketType.equals("2")) {
			updateIndexBasket(t);
		} else {
			updateRegularBasket(t);
		}
	}

	/**
	 * Sets the total quantity of each wave symbol of type 1 waves to its
	 * committed quantity.
	 */
	public void updateWaves() {
		Vector wList = getWaves();
		int size = wList.size();
		for (int i = 0; i < size; i++) {
			Wave w = (Wave)wList.get(i);
			if (w.getWaveType() == 1) {
				Vector symbList = w.getStatusSymbols();
				int s = symbList.size();
				WaveSymbolStatus wss;

				for (int j = 0; j < s; j++) {
					wss = (WaveSymbolStatus)symbList.get(j);
					wss.setTotalQuantity(wss.getCommitedQuantity());
				}
			}
		}
		if(this.getBasketType().equals("2"))updateResidualShares();
	}

	/**
	 * Update the basket symbol status object.
	 * 
	 * @param t
	 *            <code>Ticket</code>
	 */
	private void updateRegularBasket(Ticket t) {
		if (symbols.containsKey(t.getSymbol())) {
			BasketSymbolStatus bss = (BasketSymbolStatus)symbols.get(t
					.getSymbol());
			if (t.getWave().getWaveType() == 1) {
				if (t.orderExpired()) {
					bss.setCommitedShares(Quant.add(t.getCumQuantity(), t
							.getUnReleasedQuantity()));
				} else {
					if (t.isReplaceRequested()) {
						OrderReplace or = t.getLatestOrderReplace();
						if (Quant.greater(or.getOrderQuantity(), t.getOrderQuantity())) {
							bss.setCommitedShares(or.getOrderQuantity());
						} else {
							bss.setCommitedShares(t.getOrderQuantity());
						}
					} else {
						bss.setCommitedShares(t.getOrderQuantity());
					}
				}
			}

			bss.setExecutedShares(t.getCumQuantity());
			bss.setExecMV(t.getTotalPrice());
		}
	}

	/**
	 * Same commitment rules as updateRegularBasket, but split by side and added to buy or sell
	 * shares. Residuals are then recomputed for this symbol only.
	 */
	private void updateIndexBasket(Ticket t) {
		if (symbols.containsKey(t.getSymbol())) {
			BasketSymbolStatus bss = (BasketSymbolStatus)symbols.get(t
					.getSymbol());
			if (t.isBuyOrder()) {
				if (t.getWave().getWaveType() == 1) {
					if (t.orderExpired())
						bss.addToBuyShares(Quant.add(t.getCumQuantity(), t
								.getUnReleasedQuantity()));
					else if (t.isReplaceRequested()) {
						OrderReplace or = t.getLatestOrderReplace();
						if (Quant.greater(or.getOrderQuantity(), t.getOrderQuantity()))
							bss.addToBuyShares(or.getOrderQuantity());
						else
							bss.addToBuyShares(t.getOrderQuantity());
					} else
						bss.addToBuyShares(t.getOrderQuantity());
				}
				bss.addToBuyExecShares(t.getCumQuantity());
				bss.addToBuyExecValue(t.getTotalPrice());
			} else {
				if (t.getWave().getWaveType() == 1) {
					if (t.orderExpired())
						bss.addToSellShares(Quant.add(t.getCumQuantity(), t
								.getUnReleasedQuantity()));
					else if (t.isReplaceRequested()) {
						OrderReplace or = t.getLatestOrderReplace();
						if (Quant.greater(or.getOrderQuantity(), t.getOrderQuantity()))
							bss.addToSellShares(or.getOrderQuantity());
						else
							bss.addToSellShares(t.getOrderQuantity());
					} else
						bss.addToSellShares(t.getOrderQuantity());
				}
				bss.addToSellExecShares(t.getCumQuantity());
				bss.addToSellExecValue(t.getTotalPrice());
			}

			updateResidualShares(bss);

		}
	}

	public void print() {
		System.out.print("BasketID: " + this.getID());
		System.out.print(" | UserID: " + this.getUserID());
		System.out.print(" | Side: " + this.getSide());
		System.out.print(" | CompID: " + this.getCompID());
		System.out.print(" | SubID: " + this.getSubID());
		System.out.print(" | CustomerName: " + this.getCustomerName());
		System.out.print(" | Strategy: " + this.getStrategy());
	}

	//Index specific functions
	public void setWeightingIndex(int index) {
		this.weightingIndex = index;
	}

	public void setWeightingPriceIndex(int index) {
		this.weightingPrIndex = index;
	}

	public void setDeltaNumbers(int number) {
		this.deltas = number;
	}

	/**
	 * Null or empty input is ignored and keeps the current symbol. The symbol is registered before
	 * the first quote is read, so the basket gets ticks from then on.
	 */
	public void setIndexSymbol(String _indexSymbol) {
		//check if the index symbol is not null and not empty
		if (_indexSymbol == null || _indexSymbol.equals(""))
			return;

		this.indexSymbol = SymbolPreferences.applyPreference(_indexSymbol);

		// Register the index symbol with QuoteProvider and initialise the
		// Basket with its current quote
		QuoteProvider.registerIndexSymbol(this);
		setIndexQuote(QuoteProvider.getQuote(this.indexSymbol));
	}

	/**
	 * Follows the same rules as setIndexSymbol, applied to the commodity symbol.
	 */
	public void setCommoditySymbol(String _commoditySymbol) {
		//check if the commodity symbol is not null and not empty
		if (_commoditySymbol == null || _commoditySymbol.equals(""))
			return;

		commoditySymbol = SymbolPreferences.applyPreference(_commoditySymbol);

		// Register the commodity symbol with QuoteProvider and initialise the
		// Basket with its current quote
		QuoteProvider.registerCommoditySymbol(this);
		setCommodityQuote(QuoteProvider.getQuote(commoditySymbol));
	}

	public void setDivisor(double _divisor) {
		this.divisor = _divisor;
	}

	public int getWeightingIndex() {
		return weightingIndex;
	}

	public int getWeightingPriceIndex() {
		return weightingPrIndex;
	}

	public int getDeltas() {
		return deltas;
	}

	public String getIndexSymbol() {
		return indexSymbol;
	}

	public String getCommoditySymbol() {
		return commoditySymbol;

	}

	public double getDivisor() {
		return divisor;
	}

	public double getBuyExpectedValue() {
		double total = 0.00;
		Iterator ite = symbols.values().iterator();
		while (ite.hasNext()) {
			total += ((BasketSymbolStatus)ite.next()).getBuyExpectedValue();
		}
		return total;
	}

	public double getSellExpectedValue() {
		double total = 0.00;
		Iterator ite = symbols.values().iterator();
		while (ite.hasNext()) {
			total += ((BasketSymbolStatus)ite.next()).getSellExpectedValue();
		}
		return total;
	}

	/**
	 * The result is positive when the expected buy value is larger than the expected sell value.
	 */
	public double getNetExpectedValue() {
		return getBuyExpectedValue() - getSellExpectedValue();
	}

	/**
	 * Rounded from the double quantity, so fractional executed quantities are not truncated.
	 */
	public long getBuyExecShares() {
		return Quant.roundDoubleQuantity(getBuyExecQuantity());
	}

	public double getBuyExecQuantity() {
		return buyExecQty.doubleValue();
	}

	protected void setBuyExecQuantity(double shares) {
		synchronized (buyExecQty) {
			buyExecQty.setDouble(shares);
		}
	}

	/**
	 * The nested lock on the same object is re-entrant. It keeps the read, add and write as one
	 * step against other updaters of buyExecQty.
	 */
	protected void addBuyExecQuantity(double delta) {
		synchronized (this.buyExecQty) {
			setBuyExecQuantity(Quant.add(getBuyExecQuantity(), delta));
		}
	}

	public long getSellExecShares() {
		return Quant.roundDoubleQuantity(getSellExecQuantity());
	}

	public double getSellExecQuantity() {
		return sellExecQty.doubleValue();
	}

	public void setSellExecQuantity(double shares) {
		synchronized (this.sellExecQty) {
			sellExecQty.setDouble(shares);
		}
	}

	/**
	 * Same pattern as addBuyExecQuantity, applied to the sell side.
	 */
	public void addSellExecQuantity(double shares) {
		synchronized (this.sellExecQty) {
			setSellExecQuantity(Quant.add(getSellExecQuantity(), shares));
		}
	}

	public double getBuyExecutedValue() {
		double total = 0.00;
		Iterator ite = symbols.values().iterator();
		while (ite.hasNext()) {
			total += ((BasketSymbolStatus)ite.next()).getBuyExecutedValue();
		}
		return total;

	}

	public double getSellExecutedValue() {
		double total = 0.00;
		Iterator ite = symbols.values().iterator();
		while (ite.hasNext()) {
			total += ((BasketSymbolStatus)ite.next()).getSellExecutedValue();
		}
		return total;
	}

	/**
	 * Net is buy minus sell, as with the expected values.
	 */
	public double getNetExecutedValue() {
		return getBuyExecutedValue() - getSellExecutedValue();
	}

	public double getBuyLeavesValue() {
		double total = 0.00;
		Iterator ite = symbols.values().iterator();
		while (ite.hasNext()) {
			total += ((BasketSymbolStatus)ite.next()).getBuyLeavesValue();
		}
		return total;

	}
}
