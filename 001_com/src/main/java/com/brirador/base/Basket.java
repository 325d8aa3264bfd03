/*
 * Holds one basket of trading symbols: BasketSymbolStatus objects keyed by symbol, the waves cut
 * from it in the order they were added, and running quantity totals. It builds, sends, cancels and
 * replaces those waves. A basketType of "1" marks a tradable basket, whose symbols track committed
 * and executed shares. A type of "2" marks an index basket, whose symbols track buy and sell
 * shares, residual shares and calculated index levels through the divisor, deltas and weighting.
 * Methods without a remote flag or BasketEvent only send a change through the client-side
 * connection; the overloads taking one apply it locally and notify listeners.
 */
package com.brirador.base;

import com.brirador.basketserver.Command;
import com.brirador.main.PTSManager;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.UserDefinedFields;
import com.brirador.message.ZOrder;
import com.brirador.neuron.algorithm.vwap.VwapData;
import com.brirador.neuron.algorithm.vwap.VwapSymbolData;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.neuron.client.ColumnSpecs;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.gui.ParentComponent;
import com.brirador.neuron.gui.cashalerts.CashAlertEvent;
import com.brirador.neuron.gui.cashalerts.CashAlertListener;
import com.brirador.neuron.orders.OrderPrices;
import com.brirador.neuron.orders.OrderQuantities;
import com.brirador.neuron.orders.SideValidator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.transaction.TransactionEvent;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.BasketCollection;
import com.brirador.utils.BasketLoader;
import com.brirador.utils.BasketUtility;
import com.brirador.utils.Fields;
import com.brirador.utils.HoldListener;
import com.brirador.utils.IgnoreException;
import com.brirador.utils.Inbox;
import com.brirador.utils.InboxEvent;
import com.brirador.utils.Log;
import com.brirador.utils.QuantityStrategy;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.StringUtils;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.UDFListener;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.reports.ReportWriter;
import com.brirador.zclasses.ClorderID;
import com.brirador.zclasses.UserProfile;
import com.aldavio.exception.BasketError;
import com.aldavio.exception.InvalidWaveError;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Besides holding data, the basket listens for quotes through onQuoteEvent, which keeps only the
 * related index's quote. Its own transaction callbacks are empty; the two wave mediators below
 * carry the failure handling for executions.
 */
public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer, UdfContainer, TicketContainer
{

	public static final String VERSION = "20170825130252000";

	/**
	 * A fixed value of 0 keeps Java serialization from rejecting stored baskets after compatible
	 * changes to the class, because no computed UID can drift.
	 */
	private static final long serialVersionUID = 0L;

	private static final String STB_PREFIX = "STB";

	// Quantities.
	private IQuantity totalQty = Quant.createZeroQuantity();

	/**
	 * Shares placed into waves. getOpenQuantity is the total minus this and getLeavesQuantity is
	 * this minus executed, so 1,000 total with 600 committed and 250 executed gives 400 open and
	 * 350 leaves.
	 */
	private IQuantity commitedQty = Quant.createZeroQuantity();

	/**
	 * Executed shares; getPctExec, getPctExecOfSent and getLeavesQuantity all read it through
	 * getExecQuantity.
	 */
	private IQuantity executedQty = Quant.createZeroQuantity();

	/**
	 * Raised by each wave's committed quantity in addWave and lowered again in removeWave; setSide
	 * refuses to change the side while it is non-zero.
	 */
	private IQuantity sentQty = Quant.createZeroQuantity();

	/**
	 * Index-basket side totals; getBuyLeavesQuantity and getSellLeavesQuantity subtract the
	 * matching executed totals from these.
	 */
	private IQuantity sellQty = Quant.createZeroQuantity();

	private IQuantity buyQty = Quant.createZeroQuantity();

	/**
	 * Executed buy shares across the basket; buyQty minus this is the basket's buy leaves
	 * quantity.
	 */
	private IQuantity buyExecQty = Quant.createZeroQuantity();

	private IQuantity sellExecQty = Quant.createZeroQuantity();

	// ************ wave listener *************************

	private class PendingWaveValue implements Serializable
	{
		/**
		 * Fixed so pending entries stay serialization-compatible, although the map that holds them
		 * is transient and is rebuilt empty by readResolve.
		 */
		private static final long serialVersionUID = 0L;
		/**
		 * The wave captured when execution was registered; addWave only checks that it is non-null
		 * before attaching the listener to the arriving wave.
		 */
		private Wave stagedWave;
		/**
		 * The caller's IWaveListener or the Wave.NO_WAVE_LISTENER sentinel; addWave skips the
		 * completion callback for the sentinel.
		 */
		private IWaveListener waveListener;

		/**
		 * Captures the wave and listener at registration; addWave reads both when the server's
		 * copy of the wave arrives under the same ID.
		 */
		public PendingWaveValue(Wave stagedWave, IWaveListener waveListener)
		{
			this.stagedWave = stagedWave;
			this.waveListener = waveListener;
		}

		public Wave getStagedWave()
		{
			return stagedWave;
		}

		public void setStagedWave(Wave stagedWave)
		{
			this.stagedWave = stagedWave;
		}

		public IWaveListener getWaveListener()
		{
			return waveListener;
		}

		public void setWaveListener(IWaveListener waveListener)
		{
			this.waveListener = waveListener;
		}
	}

	// ************ wave listener *************************
	public boolean isIndex()
	{
		// Index baskets carry the type string "2"; a type that was never set stays "" and so reads
		// as not an index.
		return String.valueOf(2).equals(basketType);
	}

	/**
	 * Basket-level user-defined fields by name. Values arrive through setUDF, setAllUDFs or the
	 * 'W' key of an EditBasket applied by edit(EditBasket, BasketEvent).
	 */
	private HashMap<String, String> udfMap = new HashMap<String, String>();

	public String getUDF(final String key)
	{
		final String value = this.udfMap.get(key);
		// A missing key reads as the empty string, so callers cannot tell an unset field from one
		// set to "".
		return (value == null ? "" : value);
	}
	
	public void setUDF(final String key, final String value)
	{
		this.udfMap.put(key, value);
		// Only basket-level UDF listeners are told; listeners added with addUDFListener hear about
		// symbol fields instead.
		this.fireUDFChanged(this, key);
	}
	
	public void setAllUDFs(final HashMap<String, String> udfs)
	{
		// Unlike setUDF, bulk loading fires no UDF listeners, and existing keys absent from the
		// argument are kept.
		this.udfMap.putAll(udfs);
	}
	
	public HashMap<String, String> getAllUDFs()
	{
		// Returns the field itself, so callers that change it bypass the listeners fired by
		// setUDF.
		return udfMap;
	}
	
	public Command getEditUDFCommand(final String udfName, final Object value)
	{
		// The returned command does not set the field directly: on execute it wraps the value in
		// an EditBasket and passes it to edit(EditBasket), which sends it through the client-side
		// connection. The value must be a String, or execute fails with a ClassCastException.
		return new Command()
		{
			public void execute() throws Throwable
			{
				final EditBasket editBasket = new EditBasket();
				editBasket.setUDF(udfName, (String)value);
				edit(editBasket);
			}
		};
	}

	/**
	 * Relays transaction events for one slice of a wave: progress and completion go to the
	 * optional listener, and a failure also reaches the wave listener as executionFailed carrying
	 * the slice's tickets. Unlike WaveEventMediator it leaves pendingWaveMap and
	 * runtimeExceptionMap untouched, so getWave is not woken by it.
	 */
	class WaveSliceEventMediator implements TransactionListener, Serializable
	{
		private static final long serialVersionUID = 0L;
		private TransactionListener listener;
		private IWaveListener waveListener;
		private Wave wave;
		private Ticket[] tickets;

		/**
		 * Keeps the slice's tickets so a failure event names exactly the tickets that were being
		 * sent.
		 */
		public WaveSliceEventMediator(Wave wave, Ticket[] tickets, TransactionListener listener, IWaveListener waveListener)
		{
			this.wave = wave;
			this.tickets = tickets;
			this.listener = listener;
			this.waveListener = waveListener;
		}

		@Override
		public void progressUpdate(TransactionEvent transactionEvent)
		{
			if (listener != null)
			{
				listener.progressUpdate(transactionEvent);
			}
		}

		@Override
		public void operationComplete(TransactionEvent transactionEvent)
		{
			if (listener != null)
			{
				listener.operationComplete(transactionEvent);
			}
		}

		@Override
		public void execeptionThrown(TransactionEvent transactionEvent)
		{

			// A null event is logged and dropped, so neither listener hears about that failure.
			if (transactionEvent == null)
			{
				Log.error("Basket.WaveSliceEventMediator", "exceptionThrown", "TransactionEvent is null.");
				return;
			}

			if (listener != null)
				listener.execeptionThrown(transactionEvent);

			// The NO_WAVE_LISTENER sentinel is compared by identity and never called.
			if (waveListener != null && waveListener != Wave.NO_WAVE_LISTENER)
			{
				waveListener.executionFailed(new WaveEvent(Basket.this, wave, tickets, transactionEvent.getException()));
			}
		}
	}

	/**
	 * Combines the listener part of this class with the Transaction Listener from PW
	 */
	class WaveEventMediator implements TransactionListener, Serializable
	{
		private TransactionListener listener;
		private IWaveListener waveListener;
		private Wave wave;

		/**
		 * Either listener may be null; the wave listener may also be the sentinel, which is never
		 * called.
		 */
		public WaveEventMediator(Wave wave, TransactionListener listener, IWaveListener waveListener)
		{
			this.wave = wave;
			this.listener = listener;
			this.waveListener = waveListener;
		}

		@Override
		public void progressUpdate(TransactionEvent transactionEvent)
		{
			if (listener != null)
				listener.progressUpdate(transactionEvent);
		}

		@Override
		public void operationComplete(TransactionEvent transactionEvent)
		{
			if (listener != null)
				listener.operationComplete(transactionEvent);
		}

		@Override
		public void execeptionThrown(TransactionEvent transactionEvent)
		{
			// Clean up: entry in Hashmap indicating it is submitted
			if (transactionEvent == null)
			{
				Log.error("Basket.WaveEventMediator", "exceptionThrown", "TransactionEvent is null.");
				return;
			}
			// The cause is recast as a RuntimeException so getWave can rethrow it unchecked: a
			// RuntimeException is kept as is, a missing cause becomes "Error unknown.", and any
			// other Throwable is wrapped.
			RuntimeException re = null;
			Throwable t = transactionEvent.getException();
			if (t instanceof RuntimeException)
				re = (RuntimeException) t;
			else if (t == null)
				re = new RuntimeException("Error unknown.");
			else
				re = new RuntimeException(t);

			// This is the monitor getWave waits on. The failure is stored before the pending entry
			// is removed and waiters are woken, so a woken getWave, which checks wavesMap and then
			// runtimeExceptionMap, finds the exception rather than a silent gap.
			synchronized (pendingWaveMap)
			{
				if (wave != null)
				{
					String id = wave.getID();
					// The failure stays recorded until processListenersBeforeExecution runs again
					// for this wave ID, so every later getWave for it throws the same exception
					// object.
					runtimeExceptionMap.put(id, re);
					pendingWaveMap.remove(id);
					pendingWaveMap.notifyAll();
				}
				else
				{
					Log.error("Basket.WaveEventMediator", "exceptionThrown", "Wave is null.");
				}

			}

			// Listeners are told after the maps are updated, so a listener that calls getWave from
			// its callback sees the failure instead of blocking.
			if (listener != null)
				listener.execeptionThrown(transactionEvent);

			if (waveListener != null && waveListener != Wave.NO_WAVE_LISTENER)
				waveListener.executionFailed(new WaveEvent(Basket.this, wave, transactionEvent.getException()));
		}
	}

	/**
	 * Uppercased by the naming constructor and setID; it prefixes wave IDs from getNewWaveID and
	 * the keys built by createAllocations.
	 */
	protected String id = "";

	/**
	 * findSingleTickerBasket compares it, ignoring case, with the current user's sub ID to decide
	 * whether a single-ticket basket may be reused.
	 */
	protected String userID = "";

	protected String compID = "";

	protected String subID = "";

	//this is a map, not a vector, because we want to be able to lookup the waves by name.
	/**
	 * The linked map keeps waves in the order they were added.
	 *
	 * Insertion-ordered, so waves are visited in the order they were added. The wrapper locks
	 * single calls only.
	 *
	 * Insertion order is kept, so the ticket lists follow the order in which waves were added.
	 *
	 * The linked map keeps waves in insertion order.
	 */
	// it needs to maintain ordering.
	protected Map<String, Wave> wavesMap = Collections.synchronizedMap(new LinkedHashMap<String, Wave>());

	/**
	 * Transient fields are not serialized, so these maps and the listener list are not carried
	 * with a serialized basket.
	 *
	 * Keyed by wave ID and synchronized. These maps are transient, so they are empty after
	 * deserialization.
	 */
	protected transient Map<String, RuntimeException> runtimeExceptionMap = Collections.synchronizedMap(new HashMap<String, RuntimeException>());

	/**
	 * Wave ID to pending entry. processListenersBeforeExecution adds entries, addWave or a
	 * WaveEventMediator failure removes them, clearBasket empties it, and getWave waits on this
	 * map's monitor while its ID is present. readResolve rebuilds it after deserialization.
	 */
	protected transient Map<String, PendingWaveValue> pendingWaveMap = Collections.synchronizedMap(new HashMap<String, PendingWaveValue>());

	/**
	 * Trading symbols of the basket, keyed by symbol.
	 *
	 * Single map calls are synchronized, but iterating its views still requires holding the map's
	 * lock.
	 *
	 * Keyed by symbol. Each key must equal its status's getSymbol(), which the rename in
	 * editBasketSymbolStatus preserves.
	 *
	 * Keyed by symbol, so a basket holds at most one status per symbol.
	 */
	protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());

	/**
	 * Transient, so a deserialized basket has no parent until one is set; clearBasket also drops
	 * it.
	 */
	protected transient IBlotterData parent;

	/**
	 * Basket side code. It starts empty, which makes isBuySide throw until a side is set.
	 */
	protected String Side = "";

	/**
	 * setCustomerName stores it uppercased and copies it to every symbol; findSingleTickerBasket
	 * matches it ignoring case.
	 */
	public String customerName = "";

	public String strategy = "";

	public String accountNO = "";

	//settable
	public String relatedIndex = "";

	/**
	 * Display date and time stamped by setTimeField when the object is constructed, not when it is
	 * deserialized.
	 */
	public String dateLoaded = "";

	public String timeLoaded = "";

	/**
	 * Basket-wide hold. setState copies it to each symbol's basketHeld, and while it is set, wave
	 * creation from WaveData or orders and every executeWave variant are refused.
	 */
	private boolean actionHeld = false;

	//1-Tradable, 2-Indexable
	private String basketType = "";

	private int decimals = 0;

	private String commision = "";

	private String commisionType = "";

	private String billingType = "";

	private String programTradCode = "";

	private String equityMarketAction = "";

	private String indexLevelCal = "";

	/**
	 * Cash-limit threshold compared by checkCashLimit; the value -1 disables the check entirely.
	 */
	private long cashLimit = -1L;

	/**
	 * The default 1 is CASH_LIMIT_TYPE.EXEC_LEAVES_MV, so the limit is compared with executed plus
	 * leaves market value until the type is changed.
	 */
	private int cashLimitType = 1;

	private boolean unsolicited = false;

	/** Whether this is an agency or principal trade request */
	private boolean agency = false;

	private String taxId;

	/**
	 * Arms the cash alert. checkCashLimit clears it after firing, so the alert is raised once;
	 * setCashLimit and setCashLimitType re-arm it only when their value actually changes.
	 */
	private boolean showFlag = true;

	//udf listener list
	private transient List udfListenerList_basket;
	/**
	 * Symbol-level UDF listeners, filled by addUDFListener and fired by the BasketSymbolStatus
	 * overloads of fireUDFChanged; the list above holds the basket-level ones.
	 */
	private transient List udfListenerList_bss;
	//Hold Implementation
	private transient List holdListenerList;

	/**
	 * Maps inbound ticket id to the symbol holding that ticket. It is kept in step when tickets are
	 * attached, removed or their symbol is renamed.
	 *
	 * Kept in step by addSymbols, addInboundTicket and removeSymbols; getSymbolByTicketId depends
	 * on it.
	 */
	//map of ticket id of inbound ticket and the symbol it's associated with.
	protected Map inboundTicketIdMap = Collections.synchronizedMap(new HashMap());

	//Index specific fields
	private int weightingIndex;

	/**
	 * Selects which price, per WEIGHTING_PRICE (prior close, last or strike), divides the order
	 * value for the EQUAL and IN_FILE_WEIGHT weightings.
	 */
	private int weightingPrIndex;

	/**
	 * Defaults keep an unset basket at one delta and a divisor of one. The divisor scales the
	 * calculated index levels and weightings 0 and 1.
	 *
	 * The defaults of 1 for deltas and divisor leave the pure-shares formula unscaled.
	 */
	private int deltas = 1;

	/**
	 * Index symbol after SymbolPreferences mapping; set only through setIndexSymbol, which ignores
	 * empty input.
	 */
	private String indexSymbol = "";

	private String commoditySymbol = "";

	/**
	 * Divides the summed quote values in getCalculatedIndexBid and its siblings; edit(EditBasket,
	 * BasketEvent) changes it only when the new value differs by more than 0.000001.
	 */
	private double divisor = 1;

	private double fairValue = 0.0;

	/**
	 * Latest quote of the related index, replaced whenever onQuoteEvent sees that symbol;
	 * getRelatedIndexLevel uses its prior close.
	 */
	private Quote relIndexquote = new Quote();

	/**
	 * Starts as an empty quote so the index and future getters return the quote's default values
	 * rather than failing before a symbol is set.
	 */
	private Quote indexQuote = new Quote();

	private Quote commodityQuote = new Quote();

	/* Test -- see if we need to do a recalc or not */
	private boolean positionsUpdated = false;

	/**
	 * Transient listener list guarded by its own monitor. Firing methods iterate the copy from
	 * getBasketListeners, so a listener may add or remove listeners while being notified.
	 */
	private transient ArrayList basketListeners = new ArrayList(0);

	private String clientShortName = "";

	private String clientDescription = "";

	private int settleDays = 0;

	private String brassShortName = "";

	private String accountShortName = "";

	private String accountDescription = "";

	private String clearingAccount = "";

	private int oasys = 0;

	private int globalOasys = 0;

	private String oasysShortName = "";

	private String alertID = "";

	private String alertAccessCode = "";

	private int secFees = 0;

	private String listedCommValue = "";

	/**
	 * Commission type codes: the int setters store any value, while the String setters and
	 * AsString getters translate between the codes and their labels.
	 */
	private int listedCommType = 0;

	private int listedCommType2 = 0;

	private String agencyCommValue = "";

	private int agencyCommType = 0;

	private int agencyCommType2 = 0;

	private String mmCommValue = "";

	private int mmCommType = 0;

	private int mmCommType2 = 0;

	/**
	 * Chooses how algorithmData is read; getVwap casts it to VwapData only when this equals
	 * ALGORITHM_TYPE.VWAP.
	 */
	private int algorithmType = 0;

	// used to store algo informations.
	private Object algorithmData;

	/**
	 * Summary of the symbols' user groups, rebuilt by updateUserGroup; setUserGroup does not write
	 * it but only sends per-symbol edits.
	 */
	private String userGroup = "";

	public void setClientShortName(String clientShortName)
	{
		this.clientShortName = clientShortName;
	}

	public String getClientShortName()
	{
		return clientShortName;
	}

	public void setClientDescription(String clientDescription)
	{
		this.clientDescription = clientDescription;
	}

	public String getClientDescription()
	{
		return clientDescription;
	}

	public void setSettleDays(int settleDays)
	{
		this.settleDays = settleDays;
	}

	public int getSettleDays()
	{
		return settleDays;
	}

	public void setBrassShortName(String brassShortName)
	{
		this.brassShortName = brassShortName;
	}

	public String getBrassShortName()
	{
		return brassShortName;
	}

	public void setAccountShortName(String accountShortName)
	{
		this.accountShortName = accountShortName;
	}

	public String getAccountShortName()
	{
		return accountShortName;
	}

	public void setAccountDescription(String accountDescription)
	{
		this.accountDescription = accountDescription;
	}

	public String getAccountDescription()
	{
		return accountDescription;
	}

	public void setClearingAccount(String clearingAccount)
	{
		this.clearingAccount = clearingAccount;
	}

	public String getClearingAccount()
	{
		return clearingAccount;
	}

	public void setOasys(int oasys)
	{
		this.oasys = oasys;
	}

	/**
	 * Any text other than "No" in any case, including null, stores YES.
	 */
	public void setOasys(String oasys)
	{
		if ("No".equalsIgnoreCase(oasys))
		{
			this.oasys = OASYS.NO;
		}
		else
		{
			this.oasys = OASYS.YES;
		}
	}

	public int getOasys()
	{
		return oasys;
	}

	/**
	 * Only the NO code reads as "No"; every other stored value, including unknown codes, reads as
	 * "Yes".
	 */
	public String getOasysAsString()
	{
		switch (oasys)
		{
		case OASYS.NO:
			return "No";
		}
		return "Yes";
	}

	public void setGlobalOasys(int globalOasys)
	{
		this.globalOasys = globalOasys;
	}

	/**
	 * Same mapping as the single-flag setter: only "No", ignoring case, stores NO.
	 */
	public void setGlobalOasys(String globalOasys)
	{
		if ("No".equalsIgnoreCase(globalOasys))
		{
			this.globalOasys = GLOBAL_OASYS.NO;
		}
		else
		{
			this.globalOasys = GLOBAL_OASYS.YES;
		}
	}

	public int getGlobalOasys()
	{
		return globalOasys;
	}

	public String getGlobalOasysAsString()
	{
		switch (globalOasys)
		{
		case GLOBAL_OASYS.NO:
			return "No";
		}
		return "Yes";
	}

	public void setOasysShortName(String oasysShortName)
	{
		this.oasysShortName = oasysShortName;
	}

	public String getOasysShortName()
	{
		return oasysShortName;
	}

	public void setAlertID(String alertID)
	{
		this.alertID = alertID;
	}

	public String getAlertID()
	{
		return alertID;
	}

	public void setAlertAccessCode(String alertAccessCode)
	{
		this.alertAccessCode = alertAccessCode;
	}

	public String getAlertAccessCode()
	{
		return alertAccessCode;
	}

	public void setSecFees(int secFees)
	{
		this.secFees = secFees;
	}

	/**
	 * Null or any text but "No" stores YES.
	 */
	public void setSecFees(String secFees)
	{
		if ("No".equalsIgnoreCase(secFees))
		{
			this.secFees = SEC_FEES.NO;
		}
		else
		{
			this.secFees = SEC_FEES.YES;
		}
	}

	public int getSecFees()
	{
		return secFees;
	}

	public String getSecFeesAsString()
	{
		switch (secFees)
		{
		case SEC_FEES.NO:
			return "No";
		}
		return "Yes";
	}

	public void setListedCommValue(String listedCommValue)
	{
		this.listedCommValue = listedCommValue;
	}

	public String getListedCommValue()
	{
		return listedCommValue;
	}

	public void setListedCommType(int listedCommType)
	{
		this.listedCommType = listedCommType;
	}

	/**
	 * Only "CPS", ignoring case, stores CPS; anything else, including null, stores BPS.
	 */
	public void setListedCommType(String listedCommType)
	{
		if ("CPS".equalsIgnoreCase(listedCommType))
		{
			this.listedCommType = LISTED_COMM_TYPE.CPS;
		}
		else
		{
			this.listedCommType = LISTED_COMM_TYPE.BPS;
		}
	}

	public int getListedCommType()
	{
		return listedCommType;
	}

	/**
	 * Only BPS reads as "BPS"; CPS and any unknown code read as "CPS".
	 */
	public String getListedCommTypeAsString()
	{
		switch (listedCommType)
		{
		case LISTED_COMM_TYPE.BPS:
			return "BPS";
		}
		return "CPS";

	}

	public void setListedCommType2(int listedCommType2)
	{
		this.listedCommType2 = listedCommType2;
	}

	/**
	 * Only "COMM", ignoring case, stores COMM; every other value, including null, stores MUD.
	 */
	public void setListedCommType2(String listedCommType2)
	{
		if ("COMM".equalsIgnoreCase(listedCommType2))
		{
			this.listedCommType2 = LISTED_COMM_TYPE2.COMM;
		}
		else
		{
			this.listedCommType2 = LISTED_COMM_TYPE2.MUD;
		}
	}

	public int getListedCommType2()
	{
		return listedCommType2;
	}

	/**
	 * Only COMM reads as "COMM"; any other code reads as "MUD".
	 */
	public String getListedCommType2AsString()
	{
		switch (listedCommType2)
		{
		case LISTED_COMM_TYPE2.COMM:
			return "COMM";
		}
		return "MUD";

	}

	public void setAgencyCommValue(String agencyCommValue)
	{
		this.agencyCommValue = agencyCommValue;
	}

	public String getAgencyCommValue()
	{
		return agencyCommValue;
	}

	public void setAgencyCommType(int agencyCommType)
	{
		this.agencyCommType = agencyCommType;
	}

	/**
	 * Same labels as the listed commission type: "CPS" in any case gives CPS, anything else BPS.
	 */
	public void setAgencyCommType(String agencyCommType)
	{
		if ("CPS".equalsIgnoreCase(agencyCommType))
		{
			this.agencyCommType = AGENCY_COMM_TYPE.CPS;
		}
		else
		{
			this.agencyCommType = AGENCY_COMM_TYPE.BPS;
		}

	}

	public int getAgencyCommType()
	{
		return agencyCommType;
	}

	public String getAgencyCommTypeAsString()
	{
		switch (agencyCommType)
		{
		case AGENCY_COMM_TYPE.BPS:
			return "BPS";
		}
		return "CPS";

	}

	public void setAgencyCommType2(int agencyCommType2)
	{
		this.agencyCommType2 = agencyCommType2;
	}

	public void setAgencyCommType2(String agencyCommType2)
	{
		if ("COMM".equalsIgnoreCase(agencyCommType2))
		{
			this.agencyCommType2 = AGENCY_COMM_TYPE2.COMM;
		}
		else
		{
			this.agencyCommType2 = AGENCY_COMM_TYPE2.MUD;
		}
	}

	public int getAgencyCommType2()
	{
		return agencyCommType2;
	}

	public String getAgencyCommType2AsString()
	{
		switch (agencyCommType2)
		{
		case AGENCY_COMM_TYPE2.COMM:
			return "COMM";
		}
		return "MUD";

	}

	public void setMMCommValue(String mmCommValue)
	{
		this.mmCommValue = mmCommValue;
	}

	public String getMMCommValue()
	{
		return mmCommValue;
	}

	public void setMMCommType(int mmCommType)
	{
		this.mmCommType = mmCommType;
	}

	/**
	 * As for the other commission types, only "CPS" selects CPS.
	 */
	public void setMMCommType(String mmCommType)
	{
		if ("CPS".equalsIgnoreCase(mmCommType))
		{
			this.mmCommType = MM_COMM_TYPE.CPS;
		}
		else
		{
			this.mmCommType = MM_COMM_TYPE.BPS;
		}
	}

	public int getMMCommType()
	{
		return mmCommType;
	}

	public String getMMCommTypeAsString()
	{
		switch (mmCommType)
		{
		case MM_COMM_TYPE.BPS:
			return "BPS";
		}
		return "CPS";

	}

	public void setMMCommType2(int mmCommType2)
	{
		this.mmCommType2 = mmCommType2;
	}

	public void setMMCommType2(String mmCommType2)
	{
		if ("COMM".equalsIgnoreCase(mmCommType2))
		{
			this.mmCommType2 = MM_COMM_TYPE2.COMM;
		}
		else
		{
			this.mmCommType2 = MM_COMM_TYPE2.MUD;
		}
	}

	public int getMMCommType2()
	{
		return mmCommType2;
	}

	public String getMMCommType2AsString()
	{
		switch (mmCommType2)
		{
		case MM_COMM_TYPE2.COMM:
			return "COMM";
		}
		return "MUD";

	}

	/**
	 * Creates an empty Basket instance and needs external classes to set up the data for this Basket.
	 */

	public Basket()
	{
		// Stamps the load date and time from the local clock when the object is built.
		setTimeField();

		// These listener lists are transient, so readObject recreates them for deserialized
		// baskets, where this constructor does not run.
		this.udfListenerList_basket = new ArrayList();
		this.udfListenerList_bss = new ArrayList();
		this.holdListenerList = new ArrayList();
	}

	/**
	 * Creates a new index tradable basket.
	 * 
	 * @param basketID
	 *            Name for this basket
	 * @param symbols
	 *            Symbols, with allocations and side, that make up this basket
	 * @param customer
	 *            Value to set the customer
	 * @param account
	 *            Account number
	 * @param strategy
	 *            Trading strategy for this basket
	 * @param divisor
	 *            Index divisor
	 * @return new Basket with the data fields initialized
	 * @throws BasketException
	 *             if a problem occurs while creating the basket
	 */
	public static Basket createIndexBasket(String basketID, BasketSymbolStatus[] symbols, String customer, String account, String strategy, double divisor,
			int deltas) throws BasketException
	{
		// Index baskets are always built with side "1" and type 2 and, in this overload, with no
		// index, commodity or related-index symbol and no algorithm.
		return BasketLoader.createBasket(basketID, symbols, customer, account, strategy, "1", 2, divisor, deltas, "", "",
				"", 0, null);
	}

	/**
	 * Creates a new index tradeable basket.
	 * 
	 * @param basketID
	 *            Name of the basket
	 * @param symbols
	 *            Symbols of the basket
	 * @param customer
	 *            Customer
	 * @param account
	 *            Account
	 * @param strategy
	 *            Strategy
	 * @param divisor
	 *            Divisor
	 * @return Tradeable basket object
	 * @throws BasketException
	 *             if a problem occurs while creating the basket
	 */
	public static Basket createIndexBasket(String basketID, BasketSymbolStatus[] symbols, String customer, String account, String strategy, double divisor,
			int deltas, String indexSymbol, String commoditySymbol, String relatedIndexSymbol) throws BasketException
	{
		// Same as above but passes the index, commodity and related-index symbols to BasketLoader.
		return BasketLoader.createBasket(basketID, symbols, customer, account, strategy, "1", 2, divisor, deltas,
				indexSymbol, commoditySymbol, relatedIndexSymbol, 0, null);
	}

	public static Basket createBasket(BasketData basketData) throws BasketException
	{
		return BasketLoader.createBasket(basketData);
	}

	/**
	 * Creates a new tradeable basket.
	 * 
	 * @param basketID
	 *            Name of the basket
	 * @param symbols
	 *            Symbols of the basket
	 * @param customer
	 *            Customer
	 * @param account
	 *            Account
	 * @param strategy
	 *            Strategy
	 * @return Tradeable basket object
	 * @throws BasketException
	 *             if a problem occurs while creating the basket
	 */
	public static Basket createTradeableBasket(String basketID, BasketSymbolStatus[] symbols, String customer, String account, String strategy, String side)
			throws BasketException
	{
		// Tradable baskets use type 1 with a zero divisor and zero deltas, which only the index
		// calculations read.
		return BasketLoader.createBasket(basketID, symbols, customer, account, strategy, side, 1, 0.0, 0, "", "", "", 0, null);

	}

	public static Basket createTradeableBasket(String basketID, BasketSymbolStatus[] symbols, String customer, String account, String strategy, String side,
			int algorithmType, Object algorithmData) throws BasketException
	{
		return BasketLoader.createBasket(basketID, symbols, customer, account, strategy, side, 1, 0.0, 0, "", "", "", algorithmType,
				algorithmData);
	}

	public static Basket createIndexBasket(String basketID, BasketSymbolStatus[] symbols, String customer, String account, String strategy, double divisor,
			int deltas, int algorithmType, Object algorithmData) throws BasketException
	{
		// Index basket carrying an algorithm type and data; the index symbol fields stay empty.
		return BasketLoader.createBasket(basketID, symbols, customer, account, strategy, "1", 2, divisor, deltas, "", "",
				"", algorithmType, algorithmData);
	}

	public Basket(IBlotterData parent, String id)
	{
		this();
		this.parent = parent;
		// The name is uppercased, so a null id fails here with a NullPointerException.
		this.id = id.toUpperCase();
	}

	public Basket(IBlotterData parent, int type, String side) 
	{
		this();
		this.parent = parent;
		this.id = this.id.toUpperCase();
		// The ID stays empty here, and the side is not copied to symbols because none exist yet.
		this.Side = side;
	}

	/**
	 * Same value as getID, used as the key by blotter containers.
	 */
	public String getKey()
	{
		return id;
	}

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		// Uppercased like the constructor's, so the ID and the wave IDs derived from it are upper
		// case.
		this.id = id.toUpperCase();
	}

	public String getUserID()
	{
		return userID;
	}

	public void setUserID(String uid)
	{
		this.userID = uid;
	}

	public void setState(boolean _actionHeld)
	{
		actionHeld = _actionHeld;
		// Symbols are updated before listeners run, so a HoldListener reading a symbol's
		// basketHeld already sees the new state.
		changeSymbolState();

		// Listeners receive the basket itself; fireHoldChanged sends symbol-level hold changes to
		// the same list.
		int SIZE = holdListenerList.size();
		for (int i = 0; i < SIZE; i++)
		{
			((HoldListener) holdListenerList.get(i)).holdModified(this);
		}
	}

	/**
	 * Sync Symbol Hold state with the basket Hold state
	 */
	private void changeSymbolState()
	{
		// Works on a snapshot of the statuses, so the map is not locked while the flags are
		// written.
		Vector v = getStatusSymbols();
		for (int i = 0; i < v.size(); i++)
			((BasketSymbolStatus) v.get(i)).basketHeld = actionHeld;
	}

	public boolean isActionHeld()
	{
		return actionHeld;
	}

	public String getCompID()
	{
		return this.compID;
	}

	public void setCompID(String _compID)
	{
		this.compID = _compID;
	}

	public String getSubID()
	{
		return subID;
	}

	public void setSubID(String subid)
	{
		this.subID = subid;
	}

	public boolean isBuySide() throws BasketException
	{
		// An unset side is an error rather than a default, so callers such as validateBSS and
		// findSingleTickerBasket fail fast on a basket with no side.
		if (Side == null || Side.length() == 0)
			throw new BasketException(BasketError.side_not_set_error, this.getID());

		return Fields.isBuySide(Side);
	}

	public String getSide()
	{
		return Side;
	}

	public void setSide(String side) throws BasketException
	{
		// Setting the same side again is a no-op, even after orders were sent.
		if (Side.equals(side))
			return;

		// Once any share has been sent in a wave the side is fixed; a basket with 100 sent shares
		// rejects the change.
		if (!Quant.equals(getSentQuantity(), 0.0))
		{
			throw new BasketException(BasketError.fail_change_basket_side_with_orders_error, this.getID());
		}

		this.Side = side;
		// The new side is pushed to every symbol so later waves and inbound-ticket checks agree
		// with the basket.
		Vector v = getStatusSymbols();
		int size = v.size();
		for (int i = 0; i < size; i++)
		{
			((BasketSymbolStatus) v.get(i)).setSide(side);
		}
	}

	public String getDateLoaded()
	{
		return dateLoaded;
	}

	public String getTimeLoaded()
	{
		return timeLoaded;
	}

	public int getTotalSymbols()
	{
		return symbols.size();
	}

	/**
	 * @return a String array of all symbol names, or null if the symbol list is unavailable.
	 */
	public String[] getAllSymbolNames()
	{
		// Names come from a snapshot of the statuses, in the map's iteration order rather than
		// load order.
		String[] symbolsArray = null;
		Vector v = getStatusSymbols();
		if (v != null)
		{
			symbolsArray = new String[v.size()];
			for (int i = 0; i < v.size(); i++)
			{
				symbolsArray[i] = ((BasketSymbolStatus) v.get(i)).getSymbol();
			}
		}
		return symbolsArray;
	}

	// caller must copy if manipulate
	public BasketSymbolStatus getSymbol(String symbol)
	{
		// Lookup is exact: unlike containsSymbol it does not trim, and unlike getSymbols(String[])
		// it applies no SymbolPreferences mapping. A symbol not in the basket gives null.
		return symbols.get(symbol);
	}

	public int getUnfilledSymbols()
	{
		Vector v = getStatusSymbols();
		int num = 0;
		if (v != null)
		{
			for (int i = 0; i < v.size(); i++)
			{
				// Counts symbols whose leaves quantity Quant.greater judges above zero.
				if (Quant.greater(((BasketSymbolStatus) v.get(i)).getLeavesQuantity(), 0.0))
					num++;
			}
		}

		return num;
	}

	/**
	 * method that returns the text of the related index if set, otherwise "".
	 * 
	 * @return the related index symbol
	 */
	public String getRelatedIndex()
	{
		return relatedIndex;
	}

	public void setRelatedIndex(String _relatedIndex)
	{
		// Null or empty input is ignored, so this setter cannot clear an existing related index.
		if (_relatedIndex != null && !_relatedIndex.equals(""))
		{
			// The symbol is mapped through SymbolPreferences before registering for quotes, so
			// onQuoteEvent compares quotes against the mapped form.
			relatedIndex = SymbolPreferences.applyPreference(_relatedIndex);
			QuoteProvider.registerRelatedIndex(this);
			setRelatedIndexQuote(QuoteProvider.getQuote(this.relatedIndex));
		}
	}

	public void validate() throws Exception
	{
		// Checks run in this order and the first failure is thrown: a name, at least one symbol, a
		// non-zero total for non-index baskets, and a side that Fields can display.
		if (this.id == null || this.id.equals(""))
			throw new Exception("Basket name is not set");

		Vector v = getStatusSymbols();
		if (v.size() == 0)
			throw new Exception("No symbols in basket");

		// Index baskets (type "2") skip the total-quantity check.
		if (!basketType.equals("2") && Quant.equals(getTotalQuantity(), 0.0))
			throw new Exception("Total Qty is Zero in basket");

		// A side code with no display text in Fields.SIDE counts as invalid.
		if (Fields.getDisplay(Fields.SIDE, Side).length() == 0)
			throw new Exception("Side value: " + this.Side + " is invalid");
	}

	public int getTotalOTCSymbols()
	{
		Vector v = getStatusSymbols();
		int sum = 0;
		if (v != null)
		{
			for (int i = 0; i < v.size(); i++)
			{
				// These per-listing counts divide an EQUAL-weighted quantity among all basket
				// symbols of the same listing in getIndexOrderQuantity and getIndexAbsoluteOrdQty.
				if (((BasketSymbolStatus) v.get(i)).getListingInfo() == LISTING_INFO.OTC)
				{
					sum++;
				}
			}
		}

		return sum;
	}

	public int getTotalListedSymbols()
	{
		Vector v = getStatusSymbols();
		int sum = 0;
		if (v != null)
		{
			for (int i = 0; i < v.size(); i++)
			{
				if (((BasketSymbolStatus) v.get(i)).getListingInfo() == LISTING_INFO.LISTED)
				{
					sum++;
				}
			}
		}

		return sum;
	}

	public int getTotalForeignSymbols()
	{
		Vector v = getStatusSymbols();
		int sum = 0;
		if (v != null)
		{
			for (int i = 0; i < v.size(); i++)
			{
				if (((BasketSymbolStatus) v.get(i)).getListingInfo() == LISTING_INFO.FOREIGN)
				{
					sum++;
				}
			}
		}

		return sum;
	}

  //
  //
  // MODULE: CASH ALERT
  //
  //
  private transient ArrayList cashAlertListeners = new ArrayList();

  public long getTotalShares()
  {
    // Rounds through Quant.roundDoubleQuantity; the double getter keeps fractional shares.
    return Quant.roundDoubleQuantity(getTotalQuantity());
  }

  public double getTotalQuantity()
  {
    return totalQty.doubleValue();
  }

  protected void setTotalQuantity(double qty)
  {
    // The lock is the quantity object itself, shared with addTotalQuantity.
    synchronized (totalQty)
    {
      totalQty.setDouble(qty);
    }
  }

  protected void addTotalQuantity(double delta)
  {
    synchronized (totalQty)
    {
      // The read, add and write happen under one lock and the nested setter re-enters it, so
      // concurrent adds of 100 and 50 to 1,000 end at 1,150.
      setTotalQuantity(Quant.add(getTotalQuantity(), delta));
    }
  }

  public long getCommitedShares()
  {
    return Quant.roundDoubleQuantity(getCommitedQuantity());
  }

  public double getCommitedQuantity()
  {
    return commitedQty.doubleValue();
  }

  protected void setCommitedQuantity(double qty)
  {
    synchronized (commitedQty)
    {
      commitedQty.setDouble(qty);
    }
  }

  protected void addCommitedQuantity(double delta)
  {
    synchronized (commitedQty)
    {
      setCommitedQuantity(Quant.add(getCommitedQuantity(), delta));
    }
  }

  public long getOpenShares()
  {
    return Quant.roundDoubleQuantity(getOpenQuantity());
  }

  public double getOpenQuantity()
  {
    // For example 1,000 total and 600 committed leave 400 open; the value goes negative if
    // committed exceeds total, which updateBasketBSS logs.
    return Quant.subtract(getTotalQuantity(), getCommitedQuantity());
  }

  public long getListedOpenShares()
  {
    return Quant.roundDoubleQuantity(getListedOpenQuantity());
  }

  public double getListedOpenQuantity()
  {
    Vector v = getStatusSymbols();
    // Summed as BigDecimal through Quant.add, so many fractional per-symbol quantities avoid
    // double rounding drift; listed opens of 100.1 and 200.2 give 300.3.
    BigDecimal sum = new BigDecimal(0);
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        // Only LISTED symbols count; OTC and foreign symbols have their own totals below.
        if (bss.getListingInfo() == LISTING_INFO.LISTED)
          sum = Quant.add(sum,bss.getOpenQuantity());
      }
    }
    return sum.doubleValue();
  }

  public long getOTCOpenShares()
  {
    return Quant.roundDoubleQuantity(getOTCOpenQuantity());
  }

  public double getOTCOpenQuantity()
  {
    Vector v = getStatusSymbols();
    BigDecimal sum = new BigDecimal(0);
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == LISTING_INFO.OTC)
          sum = Quant.add(sum, bss.getOpenQuantity());
      }
    }
    return sum.doubleValue();
  }

  /**
   * Same value as getOTCOpenShares under a second name.
   */
  public long getOpenOTCShares()
  {
    return Quant.roundDoubleQuantity(getOTCOpenQuantity());
  }

  public ArrayList getSymbols(String[] _symbols)
  {
    int n = _symbols.length;
    ArrayList list = new ArrayList();
    for (int i=0; i<n; i++)
    {
      // Each name goes through SymbolPreferences before lookup; names not in the basket add null,
      // so the list keeps one entry per input.
      list.add(symbols.get(SymbolPreferences.applyPreference(_symbols[i])));
    }
    return list;
  }

  public long getForeignOpenShares()
  {
    return Quant.roundDoubleQuantity(getForeignOpenQuantity());
  }

  public double getForeignOpenQuantity()
  {
    Vector v = getStatusSymbols();
    BigDecimal sum = new BigDecimal(0);
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == LISTING_INFO.FOREIGN)
          sum = Quant.add(sum, bss.getOpenQuantity());
      }
    }
    return sum.doubleValue();
  }

  public double getPctExec()
  {
    double totalShares = getTotalQuantity();
    double execShares = getExecQuantity();
    // Zero executed or zero total returns 0 without dividing, exact equality returns exactly 100,
    // and otherwise 250 executed of 1,000 gives 25.0.
    if (execShares == 0 || totalShares == 0)
      return 0;
    else if (totalShares == execShares)
      return 100;
    else
      return (execShares * 100f / totalShares);
  }

  /**
   * Float form of getPctExec with the same zero and full cases.
   */
  public float getPercentExec()
  {
    double totalShares = getTotalQuantity();
    double execShares = getExecQuantity();
    if (execShares == 0 || totalShares == 0)
      return 0;
    else if (totalShares == execShares)
      return 100;
    else
      return ((float) (execShares * 100f / totalShares));
  }

  /**
   * Measured against shares sent to waves instead of the total: 300 executed of 400 sent gives 75.
   */
  public double getPctExecOfSent()
  {
    double sentShares = getSentQuantity();
    double execShares = getExecQuantity();
    if (execShares == 0 || sentShares == 0)
      return 0;
    else if (execShares == sentShares)
      return 100;
    else
      return (execShares * 100f / sentShares);
  }

  public float getPercentExecOfSent()
  {
    double sentShares = getSentQuantity();
    double execShares = getExecQuantity();
    if (execShares == 0 || sentShares == 0)
      return 0;
    else if (execShares == sentShares)
      return 100;
    else
      return ((float) (execShares * 100f / sentShares));
  }

  /**
   * Committed as a share of total: 600 of 1,000 gives 60.
   */
  public double getPctCommitted()
  {
    double totalShares = getTotalQuantity();
    double committedShares = getCommitedQuantity();
    if (committedShares == 0 || totalShares == 0)
      return 0;
    else if (totalShares == committedShares)
      return 100;
    else
      return (committedShares * 100f / totalShares);
  }

  public float getPercentCommited()
  {
    double totalShares = getTotalQuantity();
    double committedShares = getCommitedQuantity();
    if (committedShares == 0 || totalShares == 0)
      return 0;
    else if (totalShares == committedShares)
      return 100;
    else
      return ((float) (committedShares * 100f / totalShares));
  }

  /**
   * Sent as a share of total, with the same zero and full guards.
   */
  public double getPctSent()
  {
    double totalShares = getTotalQuantity();
    double sentShares = getSentQuantity();
    if (sentShares == 0 || totalShares == 0)
      return 0;
    else if (sentShares == totalShares)
      return 100;
    else
      return (sentShares * 100f / totalShares);
  }

  public float getPercentSent()
  {
    double totalShares = getTotalQuantity();
    double sentShares = getSentQuantity();
    if (sentShares == 0 || totalShares == 0)
      return 0;
    else if (sentShares == totalShares)
      return 100;
    else
      return ((float) (sentShares * 100f / totalShares));
  }

  public long getSentShares()
  {
    return Quant.roundDoubleQuantity(getSentQuantity());
  }

  public double getSentQuantity()
  {
    return sentQty.doubleValue();
  }

  protected void setSentQuantity(double sentQuan)
  {
    synchronized (sentQty)
    {
      sentQty.setDouble(sentQuan);
    }
  }

  protected void addSentQuantity(double delta)
  {
    synchronized (sentQty)
    {
      setSentQuantity(Quant.add(getSentQuantity(), delta));
    }
  }

  /**
   * A plain double sum of each symbol's own open market value; nothing is cached between calls.
   */
  public double getOpenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getOpenMV();
      }
    }
    return sum;
  }

  public double getListedOpenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == LISTING_INFO.LISTED)
          sum += bss.getOpenMV();
      }
    }
    return sum;
  }

  public double getOTCOpenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == LISTING_INFO.OTC)
          sum += bss.getOpenMV();
      }
    }
    return sum;
  }

  public double getForeignOpenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == LISTING_INFO.FOREIGN)
          sum += bss.getOpenMV();
      }
    }
    return sum;
  }

  public long getExecShares()
  {
    return Quant.roundDoubleQuantity(getExecQuantity());
  }

  public double getExecQuantity()
  {
    return executedQty.doubleValue();
  }

  protected void setExecQuantity(double qty)
  {
    synchronized (executedQty)
    {
      executedQty.setDouble(qty);
    }
  }

  protected void addExecQuantity(double delta)
  {
    synchronized (executedQty)
    {
      setExecQuantity(Quant.add(getExecQuantity(), delta));
    }
  }

  public double getExecMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExecMV();
      }
    }
    return sum;
  }

  public long getLeavesSh()
  {
    return Quant.roundDoubleQuantity(getLeavesQuantity());
  }

  public double getLeavesQuantity()
  {
    // Committed minus executed: 600 committed and 250 executed leave 350.
    return Quant.subtract(getCommitedQuantity(), getExecQuantity());
  }

  public long getLeavesSh(String symbol)
  {
    return Quant.roundDoubleQuantity(getLeavesQuantity(symbol));
  }

  public double getLeavesQuantity(String symbol)
  {
    Vector v = getStatusSymbols();
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bs = (BasketSymbolStatus) (v.get(i));
        // Found by scanning the snapshot with an exact symbol match; a symbol not in the basket
        // yields 0.
        if (bs.getSymbol().equals(symbol))
          return bs.getLeavesQuantity();
      }
    }
    return 0;
  }

  public double getLeavesMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getLeavesMV();
      }
    }
    return sum;
  }

  public double getGenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getGenMV();
      }
    }
    return sum;
  }

  public double getExpectedMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExpectedMV();
      }
    }
    return sum;
  }

  /**
   * Strike values are summed across all symbols; the 2 and 3 variants do the same for the second
   * and third strikes set through EditBSS.
   */
  public double getExecStrikeValue()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExecStrikeValue();
      }
    }
    return sum;
  }

  public double getExecStrike2Value()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExecStrike2Value();
      }
    }
    return sum;
  }

  public double getExecStrike3Value()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExecStrike3Value();
      }
    }
    return sum;
  }

  public double getStrikeValue()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getStrikeValue();
      }
    }
    return sum;
  }

  public double getStrike2Value()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getStrike2Value();
      }
    }
    return sum;
  }

  public double getStrike3Value()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getStrike3Value();
      }
    }
    return sum;
  }

  /**
   * Sum of each symbol's prior-day close market value.
   */
  public double getPriorDaysCloseMV() {
      Vector<BasketSymbolStatus> v = getStatusSymbols();
      double sum = 0;
      if (v != null) {
          for (int i = 0; i < v.size(); i++) {
              sum += v.get(i).getPriorDaysCloseMV();
          }
      }
      return sum;
  }

  /**
   Computes the Basket's index unrealized P&L as the sum of the index
   unrealized P&Ls of the basket's constituent BasketSymbolStatuses.

   @return  the sum of the index unrealized P&L of the Basket's BasketSymbolStatuses
   */
  public double getIndexUnrealPL()
  {
    double sum = 0;
    Vector bssVector = getStatusSymbols();
    if(bssVector != null)
    {
      Iterator bssIter = bssVector.iterator();
      while(bssIter.hasNext())
      {
        BasketSymbolStatus bss = (BasketSymbolStatus)bssIter.next();
        sum = sum + bss.getIndexUnRealPL();
      }
    }
    return sum;
  }
  
  /**
   Computes the Basket's index realized P&L as the sum of the index
   realized P&Ls of the basket's constituent BasketSymbolStatuses.

   @return  the sum of the index realized P&L of the Basket's BasketSymbolStatuses
   */
  public double getIndexRealPL()
  {
    double sum = 0;
    Vector bssVector = getStatusSymbols();
    if(bssVector != null)
    {
      Iterator bssIter = bssVector.iterator();
      while(bssIter.hasNext())
      {
        BasketSymbolStatus bss = (BasketSymbolStatus)bssIter.next();
        sum = sum + bss.getIndexRealPL();
      }
    }
    return sum;
  }

  /**
   * Sum of each symbol's unrealized P&L; getRealPL below does the same for realized P&L.
   */
  public double getUnrealPL()
  {
    double sum = 0;
    Vector bssVector = getStatusSymbols();
    if(bssVector != null)
    {
      Iterator bssIter = bssVector.iterator();
      while(bssIter.hasNext())
      {
        BasketSymbolStatus bss = (BasketSymbolStatus)bssIter.next();
        sum = sum + bss.getUnrealPL();
      }
    }
    return sum;
  }

  public double getRealPL()
  {
    double sum = 0;
    Vector bssVector = getStatusSymbols();
    if(bssVector != null)
    {
      Iterator bssIter = bssVector.iterator();
      while(bssIter.hasNext())
      {
        BasketSymbolStatus bss = (BasketSymbolStatus)bssIter.next();
        sum = sum + bss.getRealPL();
      }
    }
    return sum;
  }

  public int getNumTickets()
  {
    // Builds the full ticket list across all waves just to count it, so the cost grows with the
    // number of tickets.
    return getChildren().size();
  }

  public int getNumWaves()
  {
    return wavesMap.size();
  }

  private void setTimeField()
  {
      // Uses the Dates local display formats.
      timeLoaded = Dates.getDisplayLocalTime();
      dateLoaded = Dates.getDisplayLocalDate();
  }

  public void addSymbol(BasketSymbolStatus bss) throws BasketException
  {
    addSymbols(new BasketSymbolStatus[] { bss });
  }

  /**
   * Sends new symbols to the server without adding them to the local map;
   * addSymbols(BasketSymbolStatus[], boolean) applies them. Any failure, including validation,
   * reaches the caller as add_symbols_error.
   */
  public void addSymbols(BasketSymbolStatus[] bssArray) throws BasketException
  {
    try
    {
      int length = bssArray.length;
      for (int i=0; i < length; i++)
      {
        BasketSymbolStatus bss = bssArray[i];
        // Each status is stamped with the basket's ID, account, strategy, customer and side before
        // validation, so what is sent matches the basket.
        bss.setBasketID(getID());
        bss.setBaskets(this);
        bss.setAccount(getAccountNO());
        bss.setStrategy(getStrategy());
        bss.setCustomer(getCustomerName());
        bss.setSide(getSide());
      }

      //let's check if the additions are valid first
      BasketLoader.validateSymbols(bssArray);

      // Inbound paper tickets are attached before the handshake, so they travel with the statuses.
      this.createInboundTickets(bssArray);

      //handshake with the server
      ZConnection.getInstance().getClientSideConnection().basketSymbolAdded(id, bssArray);
    }
    catch (Throwable e)
    {
      // The cause is kept inside the wrapper; the first replacement slot is left empty.
      throw new BasketException(BasketError.add_symbols_error,
          e, new Object[] { "", getID() });
    }
  }

  public void removeSymbol(String symbol) throws BasketException
  {
    removeSymbols(new String[] { symbol });
  }

  /**
   * Only asks the server to delete the symbols; validation and the local removal happen in
   * removeSymbols(String[], boolean). Null or empty input returns without contacting the server.
   */
  public void removeSymbols(String[] symbols) throws BasketException
  {
    try
    {
      //if we get passed null, there's not much to do, right?
      if (symbols==null || symbols.length ==0) return;
      //handshake with the server
      ZConnection.getInstance().getClientSideConnection().basketSymbolDeleted(id, symbols);
    }
    catch(Throwable e)
    {
      // Logged here as well as wrapped, so the failure reaches the log even if the caller swallows
      // it.
      Log.error("Basket", "removeSymbols(String[]symbols)", e);
      throw new BasketException(BasketError.remove_symbols_error,
        e, new Object[]{"", getID()});
    }
  }

  public boolean containsSymbol(String symbol)
  {
    // The argument is trimmed before lookup, so " ABC " finds "ABC"; a null argument throws.
    return symbols.containsKey(symbol.trim());
  }

  public boolean containsSingleSymbol(String symbol, String side)
  {
    // Sides are compared by the first character of their display text, so any two sides whose
    // display texts start with the same letter match. An empty display text for the given side
    // makes substring throw.
    String firstChar = Fields.getDisplay(Fields.SIDE, side).substring(0,1);
    String bssSide = Fields.getDisplay(Fields.SIDE, Side);
    // True only when the basket holds exactly one symbol, that symbol, and a matching side.
    if ((symbols.size() == 1) &&
        (symbols.containsKey(symbol)) &&
        bssSide.startsWith(firstChar))
    {
      return true;
    }

    return false;
  }

  /**
    Updates the BasketSymbolStatus bss with the executed and committed
    shares after a fill, a restatement or a replace of ticket t.
  */
  private void updateBasketBSS(BasketSymbolStatus bss,
                                Ticket t,
                                Execution exec,
                                String priorStatus,
                                boolean sharesReleased,
                                boolean toRelease,
                                int waveType)
  {
    //update the shares in the BasketSymbolStatus, if it's a fill
    if ((!Quant.equals(t.getLastQuantity(), 0)) ||
        (!Quant.equals(t.getLastPx(), 0)))
    {
      // A fill is recognised by a non-zero last quantity or last price; the fill's last quantity
      // and price are handed to the status, and the cash limit is checked afterwards.
      bss.setExecutedShares(t.getLastQuantity());
      bss.setExecMV(t.getLastPx());
      //check if we need to pop up a cash alert
      checkCashLimit();
      // With auto-release waves, a positive fill on a ticket whose shares were released commits
      // shares again on the status.
      if (sharesReleased && waveType == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON)
      {
        if (Quant.greater(t.getLastQuantity(), 0))
        {
          //use the commit quantity if one is given, otherwise the last quantity
          String quantityToCommit =
            exec.getUserDefinedField(-9204);
          // User field -9204 is parsed as a double when present, and non-numeric text throws
          // NumberFormatException to the caller.
          double commitSh = StringUtils.isNullOrWhitespace(quantityToCommit)
            ? t.getLastQuantity()
            : Double.parseDouble(quantityToCommit);
          if (Quant.greater(commitSh, 0))
          {
            bss.setCommitedShares(commitSh);
            // The overrun is only logged; committed above total leaves a negative open quantity on
            // the status until total is raised.
            if (Quant.greater(bss.getCommitedQuantity(), bss.getTotalQuantity()))
            {
              Log.emergency("Basket", "updateBasketBSS",
                "Committed quantity updated for Symbol: " +
                bss.getSymbol() + " in Basket: " + getID() + " upon " +
                "fill for Ticket: " + t.getID() + " with Status: " +
                Fields.getDisplay(Fields.ORDSTATUS_MAP, priorStatus) + ". Total " +
                "quantity may be increased to correct negative open quantity.");
            }
          }
        }
      }
    }

    // The remaining adjustments apply only when shares were not released, the wave auto-releases,
    // and the execution's ExecTransType is "0" (FIX New).
    if ((!sharesReleased) && (waveType == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON))
    {
      // When toRelease is set, committed changes by cumulative quantity minus the larger of order
      // quantity and any pending replace quantity: 300 filled on a 1,000 order gives -700,
      // releasing the unfilled part.
      if ("0".equals(exec.getExecTransType()))//new
      {
        //revert/release commit if applicable
        if (toRelease)
        {
          //shares have been released; need to update Quantity Committed now
          bss.setCommitedShares(Quant.subtract(t.getCumQuantity(),
            getTicketQtyOrReplaceQty(t)));
        }
        else if(exec.ExecType.equals("5") && !exec.getUserDefinedField(-901).equals("Y"))
        {
          //only a decrease of the order quantity reduces the committed quantity here
          double qtyDiff = Quant.subtract(t.getOrderQuantity(),
            t.getPriorOrderQuantity());
          // For example an order cut from 1,000 to 800 gives -200 and lowers committed; a raise to
          // 1,200 gives +200 and is not applied here.
          if (Quant.less(qtyDiff, 0))
          {
            bss.setCommitedShares(qtyDiff);
          }
        }
        else if ((exec.ExecType.equals("D") ||
          exec.ExecType.equals("5")))//(replaced,unsolicited OR restated)
        {
          // Reached for ExecType "D", or "5" with user field -901 set to "Y". An unprocessed
          // pending replace sets a floor on both sides of the difference.
          double latestOrderReplaceOrderQty =
            (t.getLatestOrderReplace() != null && !t.getLatestOrderReplace().isProcessed)
              ? t.getLatestOrderReplace().getOrderQuantity()
              : 0;
          double ticketOrderQty = t.getOrderQuantity();
          double priorTicketOrderQty = t.getPriorOrderQuantity();
          // Delta is max(R, new) minus max(R, prior). With no pending replace (R = 0), prior 1,000
          // and new 1,200 give +200; with R = 1,500 the same change gives 0, since both sides are
          // 1,500.
          double delta = Quant.subtract(
            Math.max(latestOrderReplaceOrderQty, ticketOrderQty),
            Math.max(latestOrderReplaceOrderQty, priorTicketOrderQty)
          );

          // A zero delta leaves committed untouched.
          if(!Quant.equals(delta, 0))
          {
            bss.setCommitedShares(delta);
          }
          // Checked even when delta was zero, so an earlier overrun is logged again on each
          // restate or unsolicited replace.
          if (Quant.greater(bss.getCommitedQuantity(), bss.getTotalQuantity()))
          {
            Log.emergency("Basket", "updateBasketBSS",
              "Committed quantity updated for Symbol: " +
              bss.getSymbol() + " in Basket: " + getID() + " upon " +
              "restate/unsolicited replace for Ticket: " + t.getID()  + " with " +
              "Status: " + Fields.getDisplay(Fields.ORDSTATUS_MAP, priorStatus) + ". Total quantity " +
              "may be increased to correct negative open quantity.");
          }
        }
      }
    }
  }

  /**
   * Fires the cash alert at most once per arming: it does nothing when the limit is -1 or showFlag
   * was already cleared.
   */
  private void checkCashLimit()
  {
    if(getCashLimit() != -1L && showFlag)
    {
      //check whether we cross the limit or not
      if(cashLimitType == CASH_LIMIT_TYPE.EXEC_LEAVES_MV)
      {
        /** @todo this function either needs to be
              synchronized or be protected for both exec buckets*/
        double basketCashValue = getLeavesMV() + getExecMV();
        // Strictly greater: with a 1,000,000 limit, 600,000 executed plus 450,000 leaves
        // (1,050,000) fires, while exactly 1,000,000 does not.
        if(basketCashValue > getCashLimit())
        {
          // The last constructor argument tells listeners which measure was used: 1 for executed
          // plus leaves, 0 for executed only.
          CashAlertEvent e = new CashAlertEvent(id, getCashLimit(),
            basketCashValue, 1);
          for (int i = 0; i<cashAlertListeners.size(); i++)
          {
            ((CashAlertListener)cashAlertListeners.get(i)).cashAlert(e);
          }

          // Cleared after notifying, so later fills stay silent until setCashLimit or
          // setCashLimitType changes its value.
          showFlag = false;
        }
      }
      else
      {
        /** @todo this function either needs to be
              synchronized or be protected for both exec buckets*/
        double basketCashValue = getExecMV();
        // EXEC_MV, and any type other than EXEC_LEAVES_MV, compares executed market value alone.
        if(basketCashValue > getCashLimit())
        {
          CashAlertEvent e = new CashAlertEvent(id, getCashLimit(),
            basketCashValue, 0);
          for (int i = 0; i<cashAlertListeners.size(); i++)
          {
            ((CashAlertListener)cashAlertListeners.get(i)).cashAlert(e);
          }

          showFlag = false;
        }
      }
    }
  }

	/**
	 * Applies a wave's symbols to the basket's statuses. Each wave symbol is attached to its
	 * status and receives its strike price and quote; whether shares are also counted depends on
	 * isNew and the wave type.
	 */
	private void updateSymbols(Wave w, boolean isNew) {
		Vector vec = w.getStatusSymbols();
		BasketSymbolStatus bss;
		WaveSymbolStatus wss;
	
		// Index baskets count wave shares on the buy or sell side of each status and then
		// recompute residual shares for every symbol.
		if(basketType.equals("2")) {
			for (int i = 0; i < vec.size(); i++) {
				wss = (WaveSymbolStatus)vec.get(i);
				bss = symbols.get(wss.getSymbol());
				// Shares are counted for a new wave, or for any wave of type
				// AUTO_RELEASE_SHARES_OFF; an auto-release wave being re-added only reattaches its
				// symbols.
				if(isNew || w.getWaveType()==Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_OFF){
					if(w.isBuyWave()){
						bss.addToBuyShares(wss.getTotalQuantity());
					}
					else{
						bss.addToSellShares(wss.getTotalQuantity());
					}
				}
				bss.addSymbol(wss);
				// Wave symbols copy the status's strike and share its quote object.
				wss.setStrikePrice(bss.getStrikePrice());
				wss.setQuote(bss.getQuote());
			}
			updateResidualShares(); 
		} else {
			for (int i = 0; i < vec.size(); i++) {
				wss = (WaveSymbolStatus)vec.get(i);
				bss = symbols.get(wss.getSymbol());
				// A wave symbol with no matching status aborts the update partway, after earlier
				// symbols were applied. BasketException is thrown here without a throws clause, so
				// it is unchecked.
				if(bss==null) throw new BasketException(BasketError.bss_does_not_exist_error, wss.getSymbol(), this.getID());
				// Tradable statuses receive the wave symbol's total as committed shares under the
				// same new-or-auto-release-off rule.
				if(isNew || w.getWaveType()==Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_OFF){
					bss.setCommitedShares(wss.getTotalQuantity());
				}
				bss.addSymbol(wss);
				wss.setStrikePrice(bss.getStrikePrice());
				wss.setQuote(bss.getQuote());
			}
		}
	}

	/**
	 * Reverses the committed shares a wave added by passing the negated total of each wave symbol;
	 * statuses no longer in the basket are skipped. Index buy and sell shares are not adjusted.
	 */
	private void modifySymbols(Wave w) {
		Vector modvec = w.getStatusSymbols();
		for (int i = 0; i < modvec.size(); i++) {
			WaveSymbolStatus modwss = (WaveSymbolStatus)modvec.get(i);
			BasketSymbolStatus ssym = symbols.get(modwss.getSymbol());
			if (ssym!=null) {
				ssym.setCommitedShares(-modwss.getTotalQuantity());
			}
		}
	}

	public void addWave(Wave w) {
		// A one-argument add treats the wave as new, so its shares are committed.
		addWave(w, true);
	}

	/**
	 * Order matters: the parent is set, sent quantity raised, the wave stored and symbols updated
	 * before pending waiters are woken, so a waiter in getWave finds the wave in wavesMap.
	 */
	public void addWave(Wave w, boolean isNew) {
		w.setParent(this);
		// Sent quantity grows by the wave's committed quantity even when isNew is false.
		addSentQuantity(w.getCommitedQuantity());
		this.wavesMap.put(w.getID(), w);
		updateSymbols(w, isNew);

		// Notify any IWaveListener present because we blocked on a call to
		// getWave()
		IWaveListener wl = null;
		synchronized (this.pendingWaveMap) {
			PendingWaveValue pwr = this.pendingWaveMap.get(w
					.getID());
			if (pwr != null) {
				wl = pwr.getWaveListener();
				Wave staged = pwr.getStagedWave();
				// The listener is attached to the arriving wave only when a staged wave was
				// recorded with it.
				if (staged != null) {
					w.setWaveListener(wl);
				}

				// Remove regardless of whether or not we have a listener.
				this.pendingWaveMap.remove(w.getID());
				// Removing the entry and notifying all waiters lets every getWave blocked on this
				// ID recheck; waiters for other IDs go back to waiting.
				this.pendingWaveMap.notifyAll();
			}
		}

		// The completion callback runs outside the lock and after waiters were woken; the sentinel
		// and a missing entry produce no callback.
		if (wl != null) {
			if (wl != Wave.NO_WAVE_LISTENER) {
				wl.executionCompleted(new WaveEvent(this, w, (Ticket[])w
						.getTickets().toArray(new Ticket[0])));
			}
		}

	}

	/**
	 * Undoes addWave's bookkeeping: drops the wave, reverses committed shares and lowers sent
	 * quantity. Pending entries are not touched.
	 */
	public void removeWave(Wave w) {
		this.wavesMap.remove(w.getID());
		modifySymbols(w);
		addSentQuantity(-w.getCommitedQuantity());
	}

	//Returns the BasketSymbolStatus for given symbol
	public BasketSymbolStatus getStatusSymbols(String symbol) {
		// A null symbol gives null without a lookup.
		if (symbol == null)
			return null;
		return symbols.get(symbol);
	}

	public Vector<BasketSymbolStatus> getStatusSymbols() {
		Vector vec;
		synchronized (symbols) {
			vec = new Vector(this.symbols.values());
		}
		return vec;
	}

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

	public Wave getWave(String waveID) throws RuntimeException {

		synchronized (pendingWaveMap) {
				Wave w1 = this.wavesMap.get(waveID);
				if (w1 != null) {
					return w1;
				}

			RuntimeException rte = this.runtimeExceptionMap.get(waveID);
			if (rte != null) {
				throw rte;
			}

			// Wait until the pending wave for this id has been added
			try {
				if (pendingWaveMap.get(waveID) == null) {
					return null;
				} else {
					while(true) {
						pendingWaveMap.wait();
						if(pendingWaveMap.get(waveID)==null)break;
					}
				}
			} catch (InterruptedException ie1) {
				Thread.currentThread().interrupt();
				return this.wavesMap.get(waveID);
			}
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
		if (cashLimitType != this.cashLimitType) {
			this.showFlag = true;
		}
		this.cashLimitType = cashLimitType;
	}

	public long getCashLimit() {
		return cashLimit;
	}

	public void setCashLimit(long _cashLimit) {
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

	public void clearBasket() {
		wavesMap.clear();
		synchronized (pendingWaveMap) {
			pendingWaveMap.clear();
			pendingWaveMap.notifyAll();
		}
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

	public Vector getTickets(String[] symbols) {
		Vector v = new Vector();
		Iterator i = this.getWaves().iterator();
		while (i.hasNext()) {
			Wave w = (Wave)i.next();
			v.addAll(w.getTickets(symbols));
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
		if (this.basketType.equals("2"))
			return IPTSData.INDEXBASKET;
		else
			return IPTSData.BASKET;
	}

	public void handleOrder(ZOrder order) {
	};

	public void handleOrderCancelRequest(OrderCancel _oc) {
	};

	public void handleIndication(IOI _ioi) {
	};

	public String getNewWaveID() throws BasketException {
		ClorderID impl = ClorderID.getInstance();

		try {
			return convertClOrdID(this.getID() + ".", impl.getUniqueValue((short) 2));
		} catch (Throwable th) {
			throw new BasketException(BasketError.get_new_waveid_error, th);
		}

	}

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

	public void update(Ticket t, Execution e, String priorStatus, boolean sharesReleased, boolean toRelease) {
		// Update the status symbol
		BasketSymbolStatus bss = symbols.get(t.getSymbol());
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
			if (w.getWaveType() == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON) {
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
			BasketSymbolStatus bss = symbols.get(t
					.getSymbol());
			if (t.getWave().getWaveType() == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON) {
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

	private void updateIndexBasket(Ticket t) {
		if (symbols.containsKey(t.getSymbol())) {
			BasketSymbolStatus bss = symbols.get(t
					.getSymbol());
			if (t.isBuyOrder()) {
				if (t.getWave().getWaveType() == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON) {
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
				if (t.getWave().getWaveType() == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON) {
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

	public double getNetExpectedValue() {
		return getBuyExpectedValue() - getSellExpectedValue();
	}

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

    public double getSellLeavesValue() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getSellLeavesValue();
        }
        return total;
    }

    public double getNetLeavesValue() {
        return getBuyLeavesValue() - getSellLeavesValue();
    }

    /**
     * @return The number of buy shares that haven't executed yet
     */
    public long getBuyLeavesShares() {
        return Quant.roundDoubleQuantity(getBuyLeavesQuantity());
    }

    public double getBuyLeavesQuantity() {
        return Quant.subtract(getBuyQuantity(), getBuyExecQuantity());
    }

    /**
     * @return The number of sell shares that haven't executed yet
     */
    public long getSellLeavesShares() {
        return Quant.roundDoubleQuantity(getSellLeavesQuantity());
    }

    public double getSellLeavesQuantity() {
        return Quant.subtract(getSellQuantity(), getSellExecQuantity());
    }
    /**
     * @return The number of net shares that haven't executed yet
     */
    public long getNetLeavesShares() {
        return Quant.roundDoubleQuantity(getNetLeavesQuantity());
    }

    public double getNetLeavesQuantity() {
        return Quant.subtract(getBuyLeavesQuantity(), getSellLeavesQuantity());
    }

    /**
     * @return The number of buy ticker symbols that haven't executed yet
     */
    public int getBuyLeavesNames() {
        int count = 0;
        BasketSymbolStatus bss = null;
        Iterator<BasketSymbolStatus> ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = ite.next();
            if (Quant.greater(bss.getBuyLeavesQuantity(), 0.0))
                count++;
        }

        return count;
    }

    /**
     * @return The number of sell ticker symbols that haven't executed yet
     */
    public int getSellLeavesNames() {
        int count = 0;
        BasketSymbolStatus bss = null;
        Iterator<BasketSymbolStatus> ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = ite.next();
            if (Quant.greater(bss.getSellLeavesQuantity(), 0.0))
                count++;
        }

        return count;
    }

    /**
     * @return The number of net (buy - sell) ticker symbols that haven't executed yet
     */
    public int getNetLeavesNames() {
        return getBuyLeavesNames() - getSellLeavesNames();
    }

    /**
     * return the total number of baskets on the buy waves
     */
    public double getBuyBaskets() {
        Wave w = null;
        double baskets = 0.0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = it.next();
                if (w.isBuyWave())
                    baskets += w.getNoOfBaskets();
            }
        }
        return baskets;
    }

    /**
     * return the total number of deltas on the buy waves
     */
    public int getBuyDeltas() {
        Wave w = null;
        int deltas = 0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = it.next();
                if (w.isBuyWave())
                    deltas += w.getNoOfDeltas();
            }
        }
        return deltas;
    }

    /**
     * return the total number of baskets on the sell waves
     */
    public double getSellBaskets() {
        Wave w = null;
        double baskets = 0.0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = it.next();
                if (!w.isBuyWave())
                    baskets += w.getNoOfBaskets();
            }
        }
        return baskets;
    }

    /**
     * return the total number of deltas on the sell waves
     */
    public int getSellDeltas() {
        Wave w = null;
        int deltas = 0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = it.next();
                if (!w.isBuyWave())
                    deltas += w.getNoOfDeltas();
            }
        }
        return deltas;
    }

    public double getNetBaskets() {
        return getBuyBaskets() - getSellBaskets();
    }

    public int getNetDeltas() {
        return getBuyDeltas() - getSellDeltas();
    }

    public double getCalculatedIndexBid() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                bss = (BasketSymbolStatus) ite.next();
                total += bss.getQuantityOutStanding() * getIndexBidToCalculate(bss);
            }
        }

        return total / divisor;
    }

    private double getIndexBidToCalculate(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        double bid = q.getBid();
        if (bid == 0.0) {
            long volume = q.getVolume();
            if (volume == 0) {
                bid = q.getPriorClose();
            } else {
                bid = q.getLast();
                if (bid == 0.0) {
                    bid = q.getAsk();
                }
                if (bid == 0.0) {
                    bid = q.getPriorClose();
                }
            }
        }

        return bid * q.getExchangeRate() * q.getMultiplier();
    }

    public double getCalculatedIndexAsk() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                bss = (BasketSymbolStatus) ite.next();
                total += bss.getQuantityOutStanding() * getIndexAskToCalculate(bss);
            }
        }

        return total / divisor;
    }

    private double getIndexAskToCalculate(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        double ask = q.getAsk();
        if (ask == 0.0) {
            long volume = q.getVolume();
            if (volume == 0) {
                ask = q.getPriorClose();
            } else {
                ask = q.getLast();
                if (ask == 0.0) {
                    ask = q.getBid();
                }
                if (ask == 0.0) {
                    ask = q.getPriorClose();
                }
            }
        }

        return ask * q.getExchangeRate() * q.getMultiplier();
    }

    public double getCalculatedIndexLast() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                bss = (BasketSymbolStatus) ite.next();
                total += bss.getQuantityOutStanding() * getIndexLastToCalculate(bss);
            }
        }

        return total / divisor;
    }

    private double getIndexLastToCalculate(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        double last = q.getLast();
        if (last == 0.0) {
            long volume = q.getVolume();
            if (volume == 0) {
                last = q.getPriorClose();
            } else {
                last = q.getAsk();
                if (last == 0.0) {
                    last = q.getBid();
                }
                if (last == 0.0) {
                    last = q.getPriorClose();
                }
            }
        }

        return last * q.getExchangeRate() * q.getMultiplier();
    }

    public double getCalculatedIndexPriorClose() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                bss = (BasketSymbolStatus) ite.next();
                total += bss.getQuantityOutStanding() * getIndexPriorCloseToCalculate(bss);
            }
        }

        return total / divisor;
    }

    private double getIndexPriorCloseToCalculate(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        return q.getPriorClose() * q.getExchangeRate() * q.getMultiplier();
    }

    public double getBuyResidualSh() {
        BigDecimal total = new BigDecimal(0.0);
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total = Quant.add(total, bss.getBuyResidualSh());
        }

        return total.doubleValue();
    }

    public double getBuyResidualValue() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getBuyResidualValue();
        }

        return total;
    }

    public double getSellResidualSh() {
        BigDecimal total = new BigDecimal(0.0);
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total = Quant.add(total, bss.getSellResidualSh());
        }

        return total.doubleValue();
    }

    public double getSellResidualValue() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getSellResidualValue();
        }

        return total;
    }

    public double getNetResidualSh() {
        return Quant.subtract(getBuyResidualSh(), getSellResidualSh());
    }

    public double getNetResidualValue() {
        return getBuyResidualValue() - getSellResidualValue();
    }

    /**
     * return the wtd average index fill price of all buy waves
     */
    public double getBuyAvgIndexPrice() {
        Wave w = null;
        double sum = 0.0;
        int count = 0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = it.next();
                if (w.isBuyWave()) {
                    sum += w.getUserIndexLevelFill() * w.getNoOfDeltas();
                    count += w.getNoOfDeltas();
                }

            }
        }
        if (count == 0)
            return 0.0;
        return sum / count;
    }

    /**
     * return the wtd average index fill price of all sell waves
     */
    public double getSellAvgIndexPrice() {
        Wave w = null;
        double sum = 0.0;
        int count = 0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = it.next();
                if (!w.isBuyWave()) {
                    sum += w.getUserIndexLevelFill() * w.getNoOfDeltas();
                    count += w.getNoOfDeltas();
                }
            }
        }
        if (count == 0)
            return 0.0;
        return sum / count;
    }

    /**
     * return the wtd average index fill price of all waves
     */
    public double getNetAvgIndexPrice() {
        Wave w = null;
        double sum = 0.0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = it.next();
                if (w.isBuyWave()) {
                    sum += w.getUserIndexLevelFill() * w.getNoOfDeltas();
                } else {
                    sum -= w.getUserIndexLevelFill() * w.getNoOfDeltas();
                }

            }
        }

        if (getNetDeltas() == 0)
            return sum;
        else
            return sum / getNetDeltas();
    }

    public void setNoOfSharesPerBasket() {
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            setNoOfSharesPerBasket(bss);
        }
    }

    public void setNoOfSharesPerBasket(BasketSymbolStatus bss) {
        switch (weightingIndex) {
            case 0:
                // Actual weight
                bss.setNoOfSharesPerBasket(bss.getQuantityOutStanding() / divisor * deltas);
                bss.setNoOfSharesPerDelta(bss.getQuantityOutStanding() / divisor);
                break;
            case 1:
                // Equal weight
                bss.setNoOfSharesPerBasket(1.0 * deltas / divisor);
                bss.setNoOfSharesPerDelta(1.0 / divisor);
                break;
            case 4:
                // Price weighted index
                bss.setNoOfSharesPerBasket(bss.getQuantityOutStanding() * deltas);
                bss.setNoOfSharesPerDelta(bss.getQuantityOutStanding());
                break;
            default:
                // Any other weighting index gets no weight
                bss.setNoOfSharesPerBasket(0);
                bss.setNoOfSharesPerDelta(0);
                break;
        }
    }

    public double getNoOfSharesPerBasket() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getNoOfSharesPerBasket();
        }

        return total;
    }

    public double getNoOfSharesPerDelta() {
        double total = 0.0;
        BasketSymbolStatus bss = null;
        Iterator ite = symbols.values().iterator();
        while (ite.hasNext()) {
            bss = (BasketSymbolStatus) ite.next();
            total += bss.getNoOfSharesPerDelta();
        }

        return total;
    }

    /**
     * return the sum of the symbols' impact contributions, adjusted by the
     * index fill value of the buy and sell waves.
     */
    public double getIndexImpactValue() {
        double total = 0.0;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                total += ((BasketSymbolStatus) ite.next()).getImpactContribution();
            }
        }

        Wave w = null;
        double sum = 0.0;
        synchronized (wavesMap) {
            for (Iterator<Wave> it = wavesMap.values().iterator(); it.hasNext();) {
                w = it.next();
                if (w.isBuyWave()) {
                    sum -= w.getUserIndexLevelFill() * w.getNoOfDeltas();
                } else {
                    sum += w.getUserIndexLevelFill() * w.getNoOfDeltas();
                }

            }
        }

        return total - sum;
    }

    public double getIndexLast() {
        return indexQuote.getLast();
    }

    public double getIndexPriorClose() {
        return indexQuote.getPriorClose();
    }

    public double getFutureBid() {
        return commodityQuote.getBid();
    }

    public double getFutureAsk() {
        return commodityQuote.getAsk();
    }

    public double getFutureLast() {
        return commodityQuote.getLast();
    }

    public int getFutureAskSize() {
        return commodityQuote.getAskSize();
    }

    public int getFutureBidSize() {
        return commodityQuote.getBidSize();
    }

    public double getCurrentPosition() {
        return getNetBaskets();
    }

    private void updateIndexBSS(BasketSymbolStatus bss, Ticket t, Execution exec, boolean sharesReleased, boolean toRelease, int waveType) {
        if (t.isBuyOrder()) {
            if (!Quant.equals(t.getLastQuantity(), 0.0) || !Quant.equals(t.getLastPx(), 0.0)) {
                bss.addToBuyExecShares(t.getLastQuantity());
                bss.addToBuyExecValue(t.getLastPx());
                if (sharesReleased && waveType == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON && Quant.greater(t.getLastQuantity(), 0.0)) {
                    String quantityToCommit = exec.getUserDefinedField(-9204);
                    double commitSh = StringUtils.isNullOrWhitespace(quantityToCommit) ?  t.getLastQuantity() : Double.parseDouble(quantityToCommit);
                    if (Quant.greater(commitSh, 0.0)) {
                        bss.addToBuyShares(commitSh);
                        updateResidualShares(bss);
                    }
                }
            }
            if (!sharesReleased && waveType == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON && ("0".equals(exec.getExecTransType()))) {
                if (toRelease) {
                    bss.addToBuyShares(Quant.subtract(t.getCumQuantity(), getTicketQtyOrReplaceQty(t)));
                    updateResidualShares(bss);
                } else if (exec.ExecType.equals("5") && !exec.getUserDefinedField(-901).equals("Y")) {
                    double qtyDiff = Quant.subtract(t.getOrderQuantity(), t.getPriorOrderQuantity());
                    if (Quant.less(qtyDiff, 0.0)) {
                        bss.addToBuyShares(qtyDiff);
                        updateResidualShares(bss);
                    }
                } else if (exec.ExecType.equals("D") || exec.ExecType.equals("5")) {
                    double latestOrderReplaceOrderQty = t.getLatestOrderReplace() == null || t.getLatestOrderReplace().isProcessed ? 0.0 : t.getLatestOrderReplace().getOrderQuantity();
                    double ticketOrderQty = t.getOrderQuantity();
                    double priorTicketOrderQty = t.getPriorOrderQuantity();
                    double delta = Quant.subtract(Math.max(latestOrderReplaceOrderQty, ticketOrderQty), Math.max(latestOrderReplaceOrderQty, priorTicketOrderQty));
                    if (!Quant.equals(delta, 0.0)) {
                        bss.addToBuyShares(delta);
                        updateResidualShares(bss);
                    }
                }
            }
        } else {
            if (!Quant.equals(t.getLastQuantity(), 0.0) || !Quant.equals(t.getLastPx(), 0.0)) {
                bss.addToSellExecShares(t.getLastQuantity());
                bss.addToSellExecValue(t.getLastPx());
                if (sharesReleased && waveType == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON && Quant.greater(t.getLastQuantity(), 0.0)) {
                    String quantityToCommit = exec.getUserDefinedField(-9204);
                    double commitSh = StringUtils.isNullOrWhitespace(quantityToCommit) ? t.getLastQuantity() : Double.parseDouble(quantityToCommit);
                    if (Quant.greater(commitSh, 0.0)) {
                        bss.addToSellShares(commitSh);
                        updateResidualShares(bss);
                    }
                }
            }
            if (!sharesReleased && waveType == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON && ("0".equals(exec.getExecTransType()))) {
                if (toRelease) {
                    bss.addToSellShares(Quant.subtract(t.getCumQuantity(), getTicketQtyOrReplaceQty(t)));
                    updateResidualShares(bss);
                } else if (exec.ExecType.equals("5") && !exec.getUserDefinedField(-901).equals("Y")) {
                    double qtyDiff = Quant.subtract(t.getOrderQuantity(), t.getPriorOrderQuantity());
                    if (Quant.less(qtyDiff, 0.0)) {
                        bss.addToSellShares(qtyDiff);
                        updateResidualShares(bss);
                    }
                } else if (exec.ExecType.equals("D") || exec.ExecType.equals("5")) {
                    double latestOrderReplaceOrderQty = t.getLatestOrderReplace() == null || t.getLatestOrderReplace().isProcessed ? 0.0 : t.getLatestOrderReplace().getOrderQuantity();
                    double ticketOrderQty = t.getOrderQuantity();
                    double priorTicketOrderQty = t.getPriorOrderQuantity();
                    double delta = Quant.subtract(Math.max(latestOrderReplaceOrderQty, ticketOrderQty), Math.max(latestOrderReplaceOrderQty, priorTicketOrderQty));
                    if (!Quant.equals(delta, 0.0)) {
                        bss.addToSellShares(delta);
                        updateResidualShares(bss);
                    }
                }
            }
        }
    }

    private double getTicketQtyOrReplaceQty(Ticket t) {
        double ticketQty = t.getOrderQuantity();

        double replaceQty = 0.0;
        OrderReplace latestOrderReplace = t.getLatestOrderReplace();
        if (latestOrderReplace != null && !latestOrderReplace.isProcessed())
            replaceQty = latestOrderReplace.getOrderQuantity();

        return Math.max(ticketQty, replaceQty);
    }

    private void setRelatedIndexQuote(Quote q) {
        this.relIndexquote = q;
    }

    public Quote getRelatedIndexQuote() {
        return this.relIndexquote;
    }

    private void setIndexQuote(Quote q) {
        this.indexQuote = q;
    }

    public Quote getIndexQuote() {
        return this.indexQuote;
    }

    private void setCommodityQuote(Quote q) {
        this.commodityQuote = q;
    }

    public Quote getCommodityQuote() {
        return this.commodityQuote;
    }

    public double getPriorCloseBuyValue() {
        double total = 0.0;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                total += ((BasketSymbolStatus) ite.next()).getPriorCloseBuyValue();
            }
        }
        return total;
    }

    public double getPriorCloseSellValue() {
        double total = 0.0;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                total += ((BasketSymbolStatus) ite.next()).getPriorCloseSellValue();
            }
        }
        return total;
    }

    public double getPriorCloseNetValue() {
        double total = 0.0;
        synchronized (symbols) {
            Iterator ite = symbols.values().iterator();
            while (ite.hasNext()) {
                total += ((BasketSymbolStatus) ite.next()).getPriorCloseNetValue();
            }
        }
        return total;
    }

    public double getRelatedIndexLevel() {
        if (relatedIndex.equals("")) {
            return 0.0;
        }
        double priorclose = this.getPriorCloseNetValue();
        if (priorclose == 0.0) {
            return 0.0;
        }
        return getNetExpectedValue() * relIndexquote.getPriorClose() / (priorclose);
    }

    public long getBuyShares() {
        return Quant.roundDoubleQuantity(getBuyQuantity());
    }

    public double getBuyQuantity() {
        return buyQty.doubleValue();
    }

    protected void setBuyQuantity(double shares) {
        synchronized (buyQty) {
            // Negative quantities are allowed
            buyQty.setDouble(shares);
        }
    }

    protected void addBuyQuantity(double delta) {
        synchronized (buyQty) {
            setBuyQuantity(Quant.add(getBuyQuantity(), delta));
        }
    }

    public long getSellShares() {
        return Quant.roundDoubleQuantity(getSellQuantity());
    }

    public double getSellQuantity() {
        return sellQty.doubleValue();
    }

    protected void setSellQuantity(double shares) {
        synchronized (sellQty) {
            // Negative quantities are allowed
            sellQty.setDouble(shares);
        }
    }

    protected void addSellQuantity(double delta) {
        synchronized (sellQty) {
            setSellQuantity(Quant.add(getSellQuantity(), delta));
        }
    }

    public void updateResidualShares() {
        double _nbaskets = getNetBaskets();
        Vector syms = getStatusSymbols();
        double shares = 0.0;
        for (int i = 0; i < syms.size(); ++i) {
            BasketSymbolStatus bss = (BasketSymbolStatus) syms.get(i);
            shares = 0.0;
            switch (weightingIndex) {
                case 0:
                    // Actual weight
                    shares = bss.getQuantityOutStanding() / divisor * _nbaskets * deltas - bss.getNetQuantity();
                    break;
                case 4:
                    // Price weighted index
                    shares = bss.getQuantityOutStanding()* _nbaskets - bss.getNetQuantity();
                    break;
                default:
                    break;
            }

            if (shares < 0) {
                bss.setSellResidualSh(-shares);
                bss.setBuyResidualSh(0);
            } else {
                bss.setBuyResidualSh(shares);
                bss.setSellResidualSh(0);
            }
        }
    }
	
	//-----------------------------------------------------
	//Update Residual Shares
	//-----------------------------------------------------
	public void updateResidualShares(BasketSymbolStatus bss){
		double shares = 0.0;

		switch (weightingIndex) {
			case 0: //Pure Shares: (BasketSharesOutstanding/ Divisor * Baskets * Deltas ) - Current Position
				shares =  (bss.getQuantityOutStanding()/divisor * getNetBaskets() * deltas - bss.getNetQuantity());					
				break;
			case 4: //Underlying
				shares =  (bss.getQuantityOutStanding() * getNetBaskets() - bss.getNetQuantity());
				break;
			default:
				break;		
		}

		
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

			if (basketType.equals("1")) {
				throw new InvalidWaveException(InvalidWaveError.this_method_should_be_called_to_create_waves_on_residual_shares);
			}

			else if (basketType.equals("2")) {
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

        WaveDataParameters listedParams = waveData.getWaveDataParameters(LISTING_INFO.LISTED);
        WaveDataParameters otcParams = waveData.getWaveDataParameters(LISTING_INFO.OTC);
        WaveDataParameters foreignParams = waveData.getWaveDataParameters(LISTING_INFO.FOREIGN);
		
		Wave[] waveArray = new Wave[2];
		
		UserProfile userProfile = ZConnection.getInstance().getUserProfile();
		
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
				
				if(bss.actionHeld) {//skip symbols that is on hold status
					continue;
				}
				
		        if(!userProfile.canExecute(bss)) {
                   continue;		// the user is not allowed to execute the current symbol
                }				

                if(buying) {
                    orderQuantity = (long) bss.getBuyResidualSh();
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
					if(bss.getListingInfo() == LISTING_INFO.LISTED) { //if symbol is listed
                        orderQuantity = OrderQuantities.getRounded(bss.getSymbol(), listedParams.getRoundingOption(),
                                                                   orderQuantity);
                        ordType = listedParams.getOrderType();
                        if(isPriceRequired(listedParams)) {
						    orderPrice = OrderPrices.getPrice(bss, listedParams.getPriceDeltaType(),
															  listedParams.getPriceDelta(),
                                                              listedParams.getPriceType(),
                                                              listedParams.getPriceStrategy());
							if(orderPrice == 0) {
                                continue;
							}
						}
					}
					else if(bss.getListingInfo() == LISTING_INFO.OTC) {//if symbol is OTC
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
					else if(bss.getListingInfo() == LISTING_INFO.FOREIGN) { //if symbol is foreign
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
				
			if(buying)
				wave.setExpectedIndexLevelFill(getCalculatedIndexAsk());
			else
				wave.setExpectedIndexLevelFill(getCalculatedIndexBid());

			wave.setSentIndexBid(getCalculatedIndexBid());
			wave.setSentIndexAsk(getCalculatedIndexAsk());
			wave.setRelatedIndexQuote(getRelatedIndexQuote());
			
			waveArray[k] = wave;		
		}
		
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
		
		if(waveData.getBasketType() != BASKET_TYPE.TRADEABLE) {
			throw new BasketException(BasketError.wavedata_basket_type_must_be_tradable_error, getID(), 
									  Integer.valueOf(waveData.getBasketType()));
		}
		
		String[] symbols = waveData.getSymbols();
		if(symbols == null)
			symbols = getAllSymbolNames();
		
		int SIZE = symbols.length;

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
        WaveDataParameters listedParams = waveData.getWaveDataParameters(LISTING_INFO.LISTED);
        WaveDataParameters otcParams = waveData.getWaveDataParameters(LISTING_INFO.OTC);
        WaveDataParameters foreignParams = waveData.getWaveDataParameters(LISTING_INFO.FOREIGN);
                
        double totalValue_Symbols = 0;
        if((listedParams.getExecutionOption() == WaveData.EXEC_OPT_$AMOUNT || otcParams.getExecutionOption() == WaveData.EXEC_OPT_$AMOUNT || 
        		foreignParams.getExecutionOption() == WaveData.EXEC_OPT_$AMOUNT))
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
					case LISTING_INFO.LISTED: //if symbol is listed
						params = waveData.getWaveDataParameters(LISTING_INFO.LISTED);
						break;
					case LISTING_INFO.OTC: //if symbol is OTC
						params = waveData.getWaveDataParameters(LISTING_INFO.OTC);
						break;
					case LISTING_INFO.FOREIGN: //if symbol is foreign
						params = waveData.getWaveDataParameters(LISTING_INFO.FOREIGN);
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
                        if(Quant.equals(orderQuantity, 0.0)) {
							symbolsFailedInRounding++;
							continue;
						}
					}

					//0-price, 1-stop price
					Double[] prices = getOrderPrices(bss, params);

					if(prices[0] == null || prices[1] == null) {
						symbolsWithZeroPx += prices[0]==null? 1:0;
						symbolsWithZeroStopPx += prices[1]==null? 1:0;
						continue;
					}
					
					orderPrice = prices[0];
					stopPrice = prices[1];
					
					if("P".equals(ordType)) {
						pegType = params.getPegType();
                        pegDifference = OrderPrices.getPegDelta(bss, params.getPegDifference(),
                                                                params.getPegDifferenceType());
					}
				}				
				if(Quant.greater(orderQuantity, bss.getOpenQuantity())){
					if(roundingOption == WaveData.ROUND_ODD_LOTS){
						orderQuantity = bss.getOpenQuantity();
					} else {
						orderQuantity = OrderQuantities.getRoundedQuantity(bss, WaveData.ROUND_DOWN, bss.getOpenQuantity());
					}
					if(Quant.equals(orderQuantity, 0.0))
					{
						symbolsFailedInRounding++;
						continue;
					}
				}
				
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
		
        if(Quant.equals(wave.getTotalQuantity(), 0.0)) {
			throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), symbolsWithZeroPx, symbolsFailedInRounding,
							  symbolsFilled, symbolsWithZeroStopPx, buyInvalidStopLimitPx, sellInvalidStopLimitPx,
							  unacquiredSymbols);
			throw new BasketException(BasketError.no_shares_in_wave_error, getID());
		}
		
		return wave;
	}
	
	private void throwErrorMessage(int symbolsToExecute, int symbolsHeld, int symbolsUnacquired, int symbolsWithZeroPx,
								   int symbolsFailedInRounding, int symbolsFilled, int symbolsWithZeroStopPx,
								   int buyInvalidStopLimitPx, int sellInvalidStopLimitPx,
                                   List<String> unacquiredSymbols) throws BasketException {
		
		BasketException ex = new BasketException(BasketError.create_wave_error, getID());
		
		if(symbolsFilled == symbolsToExecute) {
			ex.addError(new BasketException(BasketError.no_open_shares_error).getMessage());
			throw ex;
		}
		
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
			
			if(i == unacquiredSymbols.size() && unacqSymbs.length() > 1){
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

	private Wave createWave(ZOrder[] zorders, boolean createTickets) throws BasketException
	{
		if((zorders == null) || (zorders.length == 0))
		{
			throw new BasketException(BasketError.no_orders_for_wave_creation_error, getID());
		}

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
		if(waveData.getBasketType() != BASKET_TYPE.INDEX)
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

		boolean tradingAllSymbols = SIZE == symbols.size();
		String ordType = "";
		Wave wave = new Wave(this, getNewWaveID(), waveData.getWaveType());
		wave.setBasketID(getID());
		wave.setSide(waveData.getSide());
		WaveDataParameters listedParams = waveData.getWaveDataParameters(LISTING_INFO.LISTED);
		WaveDataParameters otcParams = waveData.getWaveDataParameters(LISTING_INFO.OTC);
		WaveDataParameters foreignParams = waveData.getWaveDataParameters(LISTING_INFO.FOREIGN);
		
		if(listedParams.getExecutionOption() == WaveData.EXEC_OPT_$AMOUNT){
			double baskets =  listedParams.getQuantity() / getTotalValue(symbolArray);
			waveData.setExecOption(WaveData.EXEC_OPT_BASKETS);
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

			orderPrice = 0;
			stopPrice = 0;
			
			pegDifference = 0.0;
			pegType = -1;
			
			// -------------------------------------start condition check
			if(bss.getListingInfo() == LISTING_INFO.LISTED)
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
			else if(bss.getListingInfo() == LISTING_INFO.OTC)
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
			else if(bss.getListingInfo() == LISTING_INFO.FOREIGN)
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
			if(listedParams.getExecutionOption() == WaveData.EXEC_OPT_DELTAS)
			{
				wave.setNoOfDeltas((int)listedParams.getQuantity());
				if(getDeltas() != 0)
				{
					wave.setNoOfBaskets(listedParams.getQuantity()/getDeltas());
				}
			}
			else if(listedParams.getExecutionOption() == WaveData.EXEC_OPT_BASKETS)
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

		if(Quant.equals(wave.getTotalQuantity(), 0.0))
		{
			throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), symbolsWithZeroPx, symbolsFailedInRounding, 0,
					symbolsWithZeroStopPx, buyInvalidStopLimitPx, sellInvalidStopLimitPx, unacquiredSymbols);
			throw new BasketException(BasketError.no_shares_in_wave_error, getID());
		}

		return wave;
	}

	
	private long getOrderQuantity(WaveDataParameters dataParams, BasketSymbolStatus bss, boolean buying){
		long orderQuantity = 0;
		if(dataParams.getExecutionOption() == WaveData.EXEC_OPT_QTY_STRATEGY) {
			QuantityStrategy quantityStrategy = dataParams.getQuantityStrategy();
			if(quantityStrategy == null)
			{
				throw new BasketException(BasketError.no_quantity_strategy_set_error);
			}
			quantityStrategy.setBSS(bss);
			orderQuantity = quantityStrategy.getQuantity();
		}  else if(dataParams.getExecutionOption() == WaveData.EXEC_OPT_PERCENT_QTY_STRATEGY) {
			QuantityStrategy quantityStrategy = dataParams.getQuantityStrategy();
			if(quantityStrategy == null)
			{
				throw new BasketException(BasketError.no_quantity_strategy_set_error);
			}
			quantityStrategy.setBSS(bss);
			double val = dataParams.getQuantity() * quantityStrategy.getQuantity() / 100;
			orderQuantity = ((val - (long)val) >= 0.5) ? (long) val + 1 : (long)val;
		} else if(dataParams.getExecutionOption() == WaveData.EXEC_OPT_QUANTITY) {
			orderQuantity = (long)dataParams.getQuantity();
		} else if(dataParams.getExecutionOption() == WaveData.EXEC_OPT_USERQTY) {
			orderQuantity = bss.getUserQty();
		} else if(dataParams.getExecutionOption() == WaveData.EXEC_OPT_PERCENT_USERQTY) {
			double val = dataParams.getQuantity() * bss.getUserQty() / 100;
			orderQuantity = ((val - (long)val) >= 0.5) ? (long) val + 1 : (long)val;
		} else if(dataParams.getIndexRebalanceOption() == WaveData.INDEX_REBALANCE_ABSOLUTE) {
			orderQuantity = getIndexAbsoluteOrdQty(dataParams.getExecutionOption(), dataParams.getQuantity(), bss);
		} else {
			// for other indexed type with execution options Delta or Baskets
			orderQuantity = getIndexOrderQuantity(dataParams.getExecutionOption(), dataParams.getQuantity(), bss, buying);
		}
		return orderQuantity;
	}
	
	
	private long getIndexAbsoluteOrdQty(int executionOption, double quantity, 
			BasketSymbolStatus bss){
		double val = 0;
		switch(getWeightingIndex())
		{
			case WEIGHTING.CAP:
				switch(executionOption)
				{
				case WaveData.EXEC_OPT_DELTAS :
					val = ((bss.getQuantityOutStanding()/getDivisor()))*quantity;
					break;
					
				case WaveData.EXEC_OPT_BASKETS :
					val = ((bss.getQuantityOutStanding()/getDivisor()))*quantity*getDeltas();
					break;
				default :
					break;
				}
			val = ((val - (long)val) >= 0.5)? (long)val+1 : (long)val;
			
				
			return (long)val;
			case WEIGHTING.PRICE:
				switch(executionOption)
				{
				case WaveData.EXEC_OPT_DELTAS :
					return (long)(quantity/getDivisor());
					
				default :
					return 0;
				}
			case WEIGHTING.EQUAL: 
				switch(getWeightingPriceIndex()){
				case WEIGHTING_PRICE.PRIOR_CLOSE:
					if(bss.getListingInfo() == LISTING_INFO.LISTED) {
						return (long)((quantity/getTotalListedSymbols())/bss.getQuote().getPriorClose());
					} else if (bss.getListingInfo() == LISTING_INFO.OTC) {
						return (long)((quantity/getTotalOTCSymbols())/bss.getQuote().getPriorClose());
					} else {
						return (long)((quantity/getTotalForeignSymbols())/bss.getQuote().getPriorClose());
					}
				case WEIGHTING_PRICE.LAST: 
					if(bss.getListingInfo() == LISTING_INFO.LISTED) {
						return (long)((quantity/getTotalListedSymbols())/bss.getQuote().getLast());
					} else if (bss.getListingInfo() == LISTING_INFO.OTC) {
						return (long)((quantity/getTotalOTCSymbols())/bss.getQuote().getLast());
					} else {
						return (long)((quantity/getTotalForeignSymbols())/bss.getQuote().getLast());
					}
				case WEIGHTING_PRICE.STRIKE_PRICE:
					if(bss.getListingInfo() == LISTING_INFO.LISTED) {
						return (long)((quantity/getTotalListedSymbols())/bss.getStrikePrice());
					} else if (bss.getListingInfo() == LISTING_INFO.OTC) {
						return (long)((quantity/getTotalOTCSymbols())/bss.getStrikePrice());
					} else {
						return (long)((quantity/getTotalForeignSymbols())/bss.getStrikePrice());
					}
				default:
					return 0; 
			    }
			case WEIGHTING.IN_FILE_WEIGHT :
				switch(getWeightingPriceIndex()){
				case WEIGHTING_PRICE.PRIOR_CLOSE:
					return (long)((quantity*bss.getWeight()/100)/bss.getQuote().getPriorClose());
				case WEIGHTING_PRICE.LAST: 
					return (long)((quantity*bss.getWeight()/100)/bss.getQuote().getLast());
				case WEIGHTING_PRICE.STRIKE_PRICE:
					return (long)((quantity*bss.getWeight()/100)/bss.getStrikePrice());
				default:
					return 0; 
			    }
			case WEIGHTING.IN_FILE_SHARES:
				switch(executionOption)
				{
					case WaveData.EXEC_OPT_DELTAS :
						val = ((bss.getQuantityOutStanding()))*quantity;
						break;
						
					case WaveData.EXEC_OPT_BASKETS :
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
	private long getIndexOrderQuantity(int executionOption, double quantity,
			BasketSymbolStatus bss, boolean buying) throws BasketException{
		double val = 0 ;
		switch(getWeightingIndex())
		{
			case WEIGHTING.CAP :
					if(buying){
						switch(executionOption)
						{
						case WaveData.EXEC_OPT_DELTAS :
							quantity = quantity+getNetDeltas();
							val = (((bss.getQuantityOutStanding())/getDivisor()))*quantity
									-bss.getNetQuantity();
							
							break;
							
						case WaveData.EXEC_OPT_BASKETS :
							quantity = quantity+getNetBaskets();
							
							val = (((bss.getQuantityOutStanding())/getDivisor()))*quantity*getDeltas()
									-bss.getNetQuantity();
							break;
						default :
							throw new BasketException(BasketError.execution_option_either_delta_or_baskets_error);
						}
					} else {
						switch(executionOption)
						{
						case WaveData.EXEC_OPT_DELTAS :
							quantity = getNetDeltas()-quantity;
							val = -(((bss.getQuantityOutStanding())/getDivisor()))*quantity
									+bss.getNetQuantity();
							
							break;
							
						case WaveData.EXEC_OPT_BASKETS :
							quantity = getNetBaskets()-quantity;
							
							val = -(((bss.getQuantityOutStanding())/getDivisor()))*quantity*getDeltas()
									+bss.getNetQuantity();
							break;
						default :
							throw new BasketException(BasketError.execution_option_either_delta_or_baskets_error);
						}
					}
					val = ((val - (long)val) >= 0.5)? (long)val+1 : (long)val;
					return (val > 0)? (long)val : 0 ;
			case WEIGHTING.PRICE:
				switch(executionOption)
				{
				case WaveData.EXEC_OPT_DELTAS :
					val = quantity/getDivisor();					
					break;
				default :			
					throw new BasketException(BasketError.execution_must_be_delta_error);	
				}
				break;
			case WEIGHTING.EQUAL :
				break;
			case WEIGHTING.IN_FILE_WEIGHT :
				switch(getWeightingPriceIndex()){
				case WEIGHTING_PRICE.PRIOR_CLOSE:
					return (long)((quantity*bss.getWeight()/100)/bss.getQuote().getPriorClose());
				case WEIGHTING_PRICE.LAST: 
					return (long)((quantity*bss.getWeight()/100)/bss.getQuote().getLast());
				case WEIGHTING_PRICE.STRIKE_PRICE:
					return (long)((quantity*bss.getWeight()/100)/bss.getStrikePrice());
				default:
					return 0; 
				}
			case WEIGHTING.IN_FILE_SHARES :
				if(buying){
					switch(executionOption)
					{
					case WaveData.EXEC_OPT_DELTAS :
						quantity = quantity+getNetDeltas();
						val = (bss.getQuantityOutStanding())*quantity
								-bss.getNetQuantity();
						
						break;
						
					case WaveData.EXEC_OPT_BASKETS :
						quantity = quantity+getNetBaskets();
						
						val = (bss.getQuantityOutStanding())*quantity*getDeltas()
								-bss.getNetQuantity();
						break;
					default :
						val = 0;
						break;
						
					}
				} else {
					switch(executionOption)
					{
					case WaveData.EXEC_OPT_DELTAS :
						quantity = getNetDeltas()-quantity;
						val = -(bss.getQuantityOutStanding())*quantity
								+bss.getNetQuantity();
						
						break;
						
					case WaveData.EXEC_OPT_BASKETS :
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
		
		switch(getWeightingPriceIndex()){
		case WEIGHTING_PRICE.PRIOR_CLOSE:
			if(bss.getListingInfo() == LISTING_INFO.LISTED) {
				return (long)((quantity/getTotalListedSymbols())/bss.getQuote().getPriorClose());
			} else if (bss.getListingInfo() == LISTING_INFO.OTC) {
				return (long)((quantity/getTotalOTCSymbols())/bss.getQuote().getPriorClose());
			} else {
				return (long)((quantity/getTotalForeignSymbols())/bss.getQuote().getPriorClose());
			}
		case WEIGHTING_PRICE.LAST: 
			if(bss.getListingInfo() == LISTING_INFO.LISTED) {
				return (long)((quantity/getTotalListedSymbols())/bss.getQuote().getLast());
			} else if (bss.getListingInfo() == LISTING_INFO.OTC) {
				return (long)((quantity/getTotalOTCSymbols())/bss.getQuote().getLast());
			} else {
				return (long)((quantity/getTotalForeignSymbols())/bss.getQuote().getLast());
			}
		case WEIGHTING_PRICE.STRIKE_PRICE:
			if(bss.getListingInfo() == LISTING_INFO.LISTED) {
				return (long)((quantity/getTotalListedSymbols())/bss.getStrikePrice());
			} else if (bss.getListingInfo() == LISTING_INFO.OTC) {
				return (long)((quantity/getTotalOTCSymbols())/bss.getStrikePrice());
			} else {
				return (long)((quantity/getTotalForeignSymbols())/bss.getStrikePrice());
			}
		default:
			return 0; 
		}
	}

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
				openShares = bss.getOpenQuantity();
				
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
		
		if(Quant.equals(wave.getTotalQuantity(), 0.0)) {
			throwErrorMessage(SIZE, symbolsHeld, unacquiredSymbols.size(), 0, 0, 0, 0, 0, 0, unacquiredSymbols);
			throw new BasketException(BasketError.wave_zero_shares_error, getID());
		}
		
		return wave;
	}
	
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
					wss.setTotalQuantity(Quant.add(wss.getTotalQuantity(),order.getOrderQuantity()));
				}

				ticket = new Ticket(order,wave);

				order.setWaveID(wave.getID());
				order.setBasketID(getID());

				ticket.setWaveID(wave.getID());
				wave.addTicket(ticket);
				
			}
        }
        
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
			
			for(i=0;i<LENGTH;i++) {
				
				wss = (WaveSymbolStatus )wssVector.get(i);
				bss = getSymbol(wss.getSymbol());
				
				if(bss == null || !bss.getActionHeld()) { 
					break;
				}
					
			}
			
			if(i==LENGTH) {
				throwBasketException(BasketError.symbols_held_in_basket_error, wave, waveListener, getID());
			}

			return wave.execute(orderData, waveListener);
		} catch(IgnoreException e) {
			// the listener has already been told of the failure
		} catch(Throwable t) {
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
		
			if(ZConnection.getTicketStore().containsKey(order.TicketID)) {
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
			
			if(!order.Currency.equals(bss.getCurrency())) {
				throw new BasketException(BasketError.currency_of_order_does_not_match_currency_of_bss, order.Currency, bss.getSymbol(), bss.getCurrency(), getID());
			}
			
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
		
		return w;
		
	}

	public static Wave executeOrder(ZOrder order) throws BasketException {
		return executeOrders(new ZOrder[] {order});
	}
	
	public static String executeOrder(ZOrder order, IWaveListener waveListener) throws BasketException {
		return executeOrders(new ZOrder[] {order}, waveListener);
	}
	
	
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
	
	public synchronized static Wave executeOrders(ZOrder[] orders, String customer, String account, long[] targetShares, Map basketInfo) throws BasketException {
		return executeOrders(orders, customer, account, "ST", targetShares, basketInfo);
	}
	
	public synchronized static String executeOrders(ZOrder[] orders, String customer, String account, long[] targetShares, Map basketInfo, IWaveListener waveListener) throws BasketException {
		return executeOrders(orders, customer, account, "ST", targetShares, basketInfo, waveListener);
	}
	
	
	public synchronized static Wave executeOrders(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares, Map basketInfo) throws BasketException {
		return executeOrders(orders, customer, account, strategy, targetShares, basketInfo, (String)null);
	}
	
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
		String orderSide = orders[0].getSide();
		boolean autoShares = false;
		Map<String, Double> symSharesMap = new HashMap<String, Double>();
		if ( targetShares == null )
		{
			autoShares = true;
			targetShares = new double[orders.length];
		}
		if ( orders.length != targetShares.length )
		{
			throw new BasketException(BasketError.target_shares_should_have_the_same_length_as_orders);
		}
		validateOrderCurrency( orders );
		Basket singleTickerBasket = null;
		if(!PropertyFile.getInstance().getBoolean("ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER", false))
		{
			if ( newBasketID == null )
			{
				singleTickerBasket = findSingleTickerBasket(orders, customer, account, strategy );
			}
			else
			{
				singleTickerBasket = ZConnection.getBasketStore().get(newBasketID);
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
					if(symSharesMap.get(symbol) != null)
						realOpenShares = Quant.subtract(realOpenShares, symSharesMap.get(symbol).doubleValue());
					if ( autoShares )
					{
						if ( Quant.greater(orders[i].getOrderQuantity(),realOpenShares) )
						{
							targetShares[i] = Quant.add(Quant.subtract(orders[i].getOrderQuantity(),realOpenShares),oldBSS.getTotalQuantity());
						}
						else
						{
							targetShares[i] = oldBSS.getTotalQuantity();
						}
					}
					else
					{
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
			double cumOrderQty = (symSharesMap.get(symbol) != null) ? Quant.add(orders[i].getOrderQuantity(), symSharesMap.get(symbol).doubleValue()) : orders[i].getOrderQuantity();
			symSharesMap.put(symbol, cumOrderQty);
		}
		if ( singleTickerBasket != null )
		{
			return executeSingleTicket(singleTickerBasket, orders, targetShares, destinationAlgo, waveListener, parentComponent);
		}
		String basketID = newBasketID;
		if((newBasketID == null) || (ZConnection.getBasketStore().get(newBasketID) != null))
			basketID="STB-"+customer+"."+orders[0].getClOrdID();
		Map<String, BasketSymbolStatus> symBSSMap = new HashMap<String, BasketSymbolStatus>();
		for(int i=0 ; i < orders.length ; i++)
		{
			if(!symBSSMap.containsKey(orders[i].getSymbolWithSuffix()))
			{
				BasketSymbolStatus bss = BasketSymbolStatus.createBasketSymbolStatus(orders[i].getSymbolWithSuffix(), 
				targetShares[i], orders[i].getPrice(), 1, orders[i].Currency);
				symBSSMap.put(orders[i].getSymbolWithSuffix(), bss);
			}
			else
			{
				BasketSymbolStatus bss = symBSSMap.get(orders[i].getSymbolWithSuffix());
				bss.addTotalQuantity(targetShares[i]);
			}
		}
		BasketSymbolStatus[] symbols = symBSSMap.values().toArray(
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
				Basket b = basketColl.get(basketID);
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
					if ( b.isBuySide() )
					{
						if ( Wave.SIDE.BUY.equals(orderSide) || Wave.SIDE.BUY_MINUS.equals(orderSide) )
							sameSide = true;						
					}
					else if ( Wave.SIDE.SELL.equals(basketSide) || Wave.SIDE.SELL_PLUS.equals(basketSide) )
					{
						if ( Wave.SIDE.SELL.equals(orderSide) || Wave.SIDE.SELL_PLUS.equals(orderSide) )
							sameSide = true;					
					}
					else if ( Fields.isSellShort(b.Side) )
					{
						if ( Wave.SIDE.SELL_SHORT.equals(orderSide) || Wave.SIDE.SELL_SHORT_EXEMPT.equals(orderSide) )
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
			if (security.getSecurityType() == Security.TYPE.CURRENCY)
			{
				BasketSymbolStatus bss = getSymbol(symbol);
				if (bss != null)
					currency = bss.getCurrency();
			}
			else
				currency = security.getCurrency();
		}
		if(StringUtils.isNullOrWhitespace(currency))currency="USD";
		return currency;
	}

	private void setCurrency(String symbol, String currency)
	{
		if (currency != null && currency.length() > 0)
		{
			Security sec = SecurityMaster.getInstance().getSecurity(symbol);
			if (sec != null && sec.getSecurityType() != Security.TYPE.CURRENCY)
				sec.setCurrency(currency);
		}
	}
	
	void processListenersBeforeExecution(Wave w, TransactionListener listener,
			IWaveListener waveListener)
	{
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
				if (currency.equals(""))
					orders[index].Currency = getCurrency(symbol);
				orderData.setLevel2Data(symbol, getLevel2Data(symbol));
			}
			w = createWave(orders, false);

			int length = orders.length;
			for(int index=0; index<length; index++)
			{
				WaveSymbolStatus wss = w.getSymbol(orders[index].getSymbolWithSuffix());
				if ((wss != null) && (orders[index].getUserDefinedFields() != null) )
					wss.setOrderUdfs( orders[index].getUserDefinedFields().toMap());
			}
			orderData.setParentComponent(parentComponent);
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
        if(PropertyFile.getInstance().allowZeroNegativePrice() || (order.StopPx > 0.0))
        	options.put("STOP_PRICE", ""+order.StopPx);
    	UserDefinedFields udfs = order.getUserDefinedFields();
    	if ( udfs == null ) udfs = new UserDefinedFields();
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


    public void cancel(ICancelListener cancelListener) throws BasketException
    {
        try
        {
            ZConnection.getTransactionManager().cancel(this, CancelEventMediator.createInstance(null, cancelListener, this, 0), isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error,e,cancelListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void cancel(boolean buyOrders) throws BasketException
    {
        cancel(buyOrders, OrderCancel.NO_CANCEL_LISTENER);
    }

    public void cancel(boolean buyOrders, ICancelListener cancelListener) throws BasketException
    {
        try
        {
            if (basketType.equals("1"))//for basket type "1" the requested side has to match the basket side
            {
                if (buyOrders)
                {
                    if (!Fields.getDisplay(Fields.SIDE, Side).startsWith("B"))
                    throwBasketException(BasketError.incompatible_side_replace_cancel_basket_error, null, cancelListener, Fields.getDisplay(Fields.SIDE,Side), getID());
                }
                else
                {
                    if (Fields.getDisplay(Fields.SIDE, Side).startsWith("B"))
                        throwBasketException(BasketError.incompatible_side_replace_cancel_basket_error, null,cancelListener, Fields.getDisplay(Fields.SIDE,Side), getID());
                }
            }
            ZConnection.getTransactionManager().cancel(this, buyOrders,CancelEventMediator.createInstance(null, cancelListener, this, 0), isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error,e,cancelListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void cancel(String[] symbols) throws BasketException
    {
        cancel(symbols, OrderCancel.NO_CANCEL_LISTENER);
    }

    public void cancel(String[] symbols, ICancelListener cancelListener) throws BasketException
    {
        try
        {
            ZConnection.getTransactionManager().cancel(this, symbols, CancelEventMediator.createInstance(null, cancelListener, this, 0), isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error,e,cancelListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void replaceWave(Wave wave, ReplaceData replaceData) throws BasketException
    {
        replaceWave(wave, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public void replaceWave(Wave wave, ReplaceData replaceData, IReplaceListener replaceListener)throws BasketException
    {
        try
        {
            wave.replace(replaceData, replaceListener);
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_wave_from_basket_error,e,replaceListener, wave.getID(), getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void replace(String[] symbols,ReplaceData replaceData) throws BasketException
    {
        replace(symbols, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public void replace(String[] symbols,ReplaceData replaceData, IReplaceListener replaceListener) throws BasketException
    {
        try
        {
            if (!replaceData.isValid())
                throwBasketException(BasketError.replace_wave_from_basket_error,null,replaceListener, getID(),replaceData.getErrorMessage());
            ZConnection.getTransactionManager().replace(this, symbols, replaceData,ReplaceEventMediator.createInstance(null, replaceListener, this, 0), isAsync(replaceListener),isQueued(replaceListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_orders_from_basket_error,e,replaceListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void replace(ReplaceData replaceData) throws BasketException
    {
        replace(replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public void replace(ReplaceData replaceData, IReplaceListener replaceListener) throws BasketException
    {
        try
        {
            if (!replaceData.isValid())
                throwBasketException(BasketError.replace_wave_from_basket_error,null,replaceListener, getID(),replaceData.getErrorMessage());
            ZConnection.getTransactionManager().replace(this, replaceData, ReplaceEventMediator.createInstance(null, replaceListener, this, 0), isAsync(replaceListener), isQueued(replaceListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_orders_from_basket_error,e,replaceListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void replace(ReplaceData replaceData, boolean buyOrders) throws BasketException
    {
        replace(replaceData, buyOrders, OrderReplace.NO_REPLACE_LISTENER);
    }

    public void replace(ReplaceData replaceData, boolean buyOrders, IReplaceListener replaceListener) throws BasketException
    {
        try
        {
            if (basketType.equals("1"))//for basket type "1" the requested side has to match the basket side
            {
                if (buyOrders)
                {
                    if (!Fields.getDisplay(Fields.SIDE, Side).startsWith("B"))
                        throwBasketException(BasketError.incompatible_side_replace_cancel_basket_error, null, replaceListener, Fields.getDisplay(Fields.SIDE,Side), getID());
                }
                else
                {
                if (Fields.getDisplay(Fields.SIDE, Side).startsWith("B"))
                       throwBasketException(BasketError.incompatible_side_replace_cancel_basket_error, null,replaceListener, Fields.getDisplay(Fields.SIDE,Side), getID());
                }

            }

            if (!replaceData.isValid())
                throwBasketException(BasketError.replace_wave_from_basket_error,null,replaceListener, getID(),replaceData.getErrorMessage());
            ZConnection.getTransactionManager().replace(this, replaceData, buyOrders, ReplaceEventMediator.createInstance(null, replaceListener, this, 0), isAsync(replaceListener),isQueued(replaceListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
            throwBasketException(BasketError.replace_orders_from_basket_error,e,replaceListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }

    }

    public ICreateWaveParameters getWaveParameters()
    {
        return waveParameters;
    }

    public void setWaveParameters(ICreateWaveParameters parms)
    {
        this.waveParameters = parms;
    }

    public void onQuoteEvent(Quote q)
    {
            // Keeps the related index's latest quote; quotes of the basket's other symbols, its
            // index and its commodity are ignored.
            if (relatedIndex.equals(q.getSymbol()))
                relIndexquote = q;
    }

  public void onSpecialActionEvent(Quote q)
  {

  }

    public void fireUDFChanged(BasketSymbolStatus bss, int udfNum)
    {
        int SIZE = udfListenerList_bss.size();
        for (int i = 0; i < SIZE; i++)
            ((UDFListener) udfListenerList_bss.get(i)).udfEdited(bss, udfNum);
    }

    public void fireUDFChanged(BasketSymbolStatus bss, String udfName)
    {
        int SIZE = udfListenerList_bss.size();
        for (int i = 0; i < SIZE; i++)
            ((UDFListener) udfListenerList_bss.get(i)).udfEdited(bss, udfName);
    }

    public void fireUDFChanged(Basket b, String udfName)
    {
        int SIZE = udfListenerList_basket.size();
        for (int i = 0; i < SIZE; i++)
            ((UDFListener) udfListenerList_basket.get(i)).udfEdited(b, udfName);
    }

    public void addUDFListener(UDFListener udfListener)
    {
        if (udfListener == null)
            throw new NullPointerException("Listener cannot be null");
        if (!udfListenerList_bss.contains(udfListener))
            udfListenerList_bss.add(udfListener);
    }

    public void removeUDFListener(UDFListener udfListener)
    {
            udfListenerList_bss.remove(udfListener);
    }

    public void addBasketUDFListener(UDFListener udfListener)
    {
        if (udfListener == null)
            throw new NullPointerException("Listener cannot be null");
        if (!udfListenerList_basket.contains(udfListener))
            udfListenerList_basket.add(udfListener);
    }

    public void removeBasketUDFListener(UDFListener udfListener)
    {
        udfListenerList_basket.remove(udfListener);
    }

    public void fireHoldChanged(BasketSymbolStatus bss)
    {
        int SIZE = holdListenerList.size();
        for (int i = 0; i < SIZE; i++){
            ((HoldListener) holdListenerList.get(i)).holdModified(bss);
        }
    }

    public void addHoldListener(HoldListener holdListener)
    {
        holdListenerList.add(holdListener);
    }

    public void removeHoldListener(HoldListener holdListener)
    {
        holdListenerList.remove(holdListener);
    }

    /**
     * Gets the status attribute of the Basket object. status is the highest status of its symbols.
     * @return   The status value
     */
    public int getStatus()
    {
        Vector v = getStatusSymbols();
        BasketSymbolStatus bss;
        int status = 0;
        if (v != null)
        {
            for (int i = 0; i < v.size(); i++)
            {
                bss = (BasketSymbolStatus)v.get(i);
                if (bss.getStatus() > status)
                {
                    status = bss.getStatus();
                }
            }
        }
        setStatusString(ColumnSpecs.getStatus(status));
        return status;
    }

    private String statusString = "";

    public String getStatusString()
    {
        if (StringUtils.isNullOrEmpty(statusString))
            getStatus();
        return statusString;
    }

    public void setStatusString(String _statusString)
    {
        this.statusString = _statusString;
    }

    public void progressUpdate(TransactionEvent transactionEvent){}

    public void execeptionThrown(TransactionEvent transactionEvent){}

    public void operationComplete(TransactionEvent transactionEvent){ }

    public void fireSymbolAdded(BasketSymbolStatus bss)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).symbolAdded(new BasketEvent(this, bss));
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireSymbolRemoved(BasketSymbolStatus bss)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).symbolRemoved(new BasketEvent(this, bss));
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireSymbolEdited(BasketSymbolStatus bss)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).symbolEdited(new BasketEvent(this, bss));
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireWaveSymbolEdited(BasketEvent basketEvent)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).waveSymbolEdited(basketEvent);
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireExecuted(Wave w)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).basketExecuted(new BasketEvent(this, w));
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireCancelled()
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).basketCancelled(new BasketEvent(this));
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireCancelled(Wave w)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).waveCancelled(new BasketEvent(this, w));
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireCancelled(Ticket t)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            Wave w = (Wave)t.getParent();
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).ticketCancelled(new BasketEvent(this, w, t));
                }
                catch(Throwable th)
                {
                    Log.logException(Log.ERROR,th);
                }
            }
        }
    }

    public void fireReplaced()
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).basketReplaced(new BasketEvent(this));
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireReplaced(Wave w)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).waveReplaced(new BasketEvent(this, w));
                }
                catch(Throwable t)
                {
                    Log.logException(Log.ERROR,t);
                }
            }
        }
    }

    public void fireReplaced(Ticket t)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            Wave w = (Wave)t.getParent();
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).ticketReplaced(new BasketEvent(this, w, t));
                }
                catch(Throwable th)
                {
                    Log.logException(Log.ERROR,th);
                }
            }
        }
    }

    public void addBasketListener(BasketListener basketListener)
    {
        if (basketListener == null)
            throw new NullPointerException("Listener cannot be null");
        synchronized (basketListeners)
        {
            if (!basketListeners.contains(basketListener))
            {
                Log.notice(this.getClass().getName(),"addBasketListener", "Adding basket listener {0}", basketListener.getClass().getName());
                basketListeners.add(basketListener);
            }
        }
    }

    public void removeBasketListener(BasketListener basketListener)
    {
        synchronized(basketListeners)
        {
            if (basketListener != null)
            {
                Log.notice(this.getClass().getName(),"removeBasketListener", "Removing basket listener {0}", basketListener.getClass().getName());
            }
            basketListeners.remove(basketListener);
        }
    }

    public ArrayList getBasketListeners()
    {
        synchronized (basketListeners)
        {
            return (ArrayList)basketListeners.clone();
        }
    }

    public boolean getLock(){ return true; }
    public boolean getLock(long timeMillis){ return true; }
    public void releaseLock() {}

    public static Basket createIndexBasket(String basketID, String basketFileName, String customer, String account, String strategy, double divisor, int deltas) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName, customer, account, strategy,
                                           "1",
                                           "2",
                                           divisor,
                                           deltas);
    }

    public static Basket createIndexBasket(String basketID, String basketFileName, String customer, String account, String strategy, double divisor, int deltas,String indexSymbol, String commoditySymbol, String relatedIndexSymbol) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName, customer, account, strategy,
                                           "1",
                                           "2",
                                           divisor,
                                           deltas,
                                           indexSymbol,
                                           commoditySymbol,
                                           relatedIndexSymbol);
    }

    public static Basket createTradeableBasket(String basketID, String basketFileName, String customer, String account, String strategy, String side) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName, customer, account, strategy,
            side,
            "1");
   }

    //Index basket created with a profile file
    public static Basket createIndexBasket(String basketID, String basketFileName, String profileFileName,String customer, String account, String strategy, double divisor, int deltas) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName, profileFileName,customer, account, strategy,
                                           "1",
                                           "2",
                                           divisor,
                                           deltas);
    }

    //Index basket created with a profile file
    public static Basket createIndexBasket(String basketID, String basketFileName, String profileFileName,String customer, String account, String strategy, double divisor, int deltas,String indexSymbol, String commoditySymbol, String relatedIndexSymbol) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName,profileFileName,customer, account, strategy,
                                           "1",
                                           "2",
                                           divisor,
                                           deltas,
                                           indexSymbol,
                                           commoditySymbol,
                                           relatedIndexSymbol);
    }

    //Tradeable basket created with a profile file
    public static Basket createTradeableBasket(String basketID, String basketFileName, String profileFileName,String customer, String account, String strategy, String side) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName,profileFileName,customer, account, strategy,side,
            "1");
   }

    public static Basket createBasket(String basketID,
                                      String basketFileName,
                                      String profileFileName,
                                      ArrayList symbolList,
                                      String direction,
                                      int type,
                                      String customer,
                                      String account,
                                      String strategy,
                                      String taxID,
                                      int decimals,
                                      String commission,
                                      String commType,
                                      String billingType,
                                      boolean unsolicited,
                                      boolean agency,
                                      String progTradCode,
                                      String cashLimitAlert,
                                      int alertBasedOn,
                                      int weighting,
                                      int weightingPrice,
                                      String indexSymbol,
                                      String commoditySymbol,
                                      String relatedIndex,
                                      double divisor,
                                      int deltas) throws BasketException
        {
            return BasketLoader.createBasket(basketID, basketFileName, profileFileName, symbolList, direction, type+"", customer, account, strategy, taxID,decimals,commission,commType, billingType, unsolicited, agency,progTradCode,cashLimitAlert, alertBasedOn, weighting, weightingPrice, indexSymbol, commoditySymbol, relatedIndex, divisor, deltas);
        }

    public HashMap getClordidToTicketid(){
        HashMap map = new HashMap();
        Vector ticks = getChildren();
        for(int i = 0; i < ticks.size(); i++){
            HashMap m =  ((Ticket)ticks.get(i)).getClordidToTicketid();
            map.putAll(m);
        }
        return map;
    }

    public void setUserGroup(String userGroup) throws BasketException
    {
        if (userGroup != null && userGroup.length() != 0)
        {
            userGroup = userGroup.toUpperCase();
            Vector symbols = getStatusSymbols();
            int symbolCount = symbols.size();
            EditBSS[] editBSS = new EditBSS[symbolCount];
            for (int i = 0; i < symbolCount; i++)
            {
                editBSS[i] = new EditBSS(((BasketSymbolStatus)symbols.get(i)).getSymbol());
                editBSS[i].setUserGroup(userGroup);
            }
            edit(editBSS);                
        }
        else
        {
            throw new BasketException(BasketError.invalid_usergroup_error,userGroup);
        }
    }

    public String getUserGroup()
    {
        return userGroup;
    }

    public void edit(EditBasket editBasket) throws BasketException
    {
        try
        {
            ZConnection.getInstance().getClientSideConnection().basketEdited(id,editBasket);
        }
        catch (Throwable e)
        {
            throw new BasketException(BasketError.edit_basket_error,e,new Object[]{getID()});
        }
    }


  public void edit(EditBasket editBasket, BasketEvent be) throws BasketException {
    Iterator ite = editBasket.keySet().iterator();
    String key = null;
    char value = ' ';
    boolean divisor_delta_edited = false;

    while (ite.hasNext()) {
      key = (String) ite.next();
      // the first character of the key selects the basket field to edit
      value = key.charAt(0);
      switch (value) {
        case 'A':
          setAccountShortName((String) editBasket.get(key));
          break;
        case 'B':
          setAccountDescription((String) editBasket.get(key));
          break;
        case 'C':
          setClearingAccount((String) editBasket.get(key));
          break;
        case 'D':
          setOasys(((Integer) editBasket.get(key)).intValue());
          break;
        case 'E':
          setGlobalOasys(((Integer) editBasket.get(key)).intValue());
          break;
        case 'F':
          setOasysShortName((String) editBasket.get(key));
          break;
        case 'G':
          setAlertID((String) editBasket.get(key));
          break;
        case 'H':
          setAlertAccessCode((String) editBasket.get(key));
          break;

        case 'I':
          setSecFees(((Integer) editBasket.get(key)).intValue());
          break;
        case 'J':
          setListedCommValue((String) editBasket.get(key));
          break;
        case 'K':
          setListedCommType(((Integer) editBasket.get(key)).intValue());
          break;
        case 'L':
          setListedCommType2(((Integer) editBasket.get(key)).intValue());
          break;

        case 'M':
          setAgencyCommValue((String) editBasket.get(key));
          break;
        case 'N':
          setAgencyCommType(((Integer) editBasket.get(key)).intValue());
          break;
        case 'O':
          setAgencyCommType2(((Integer) editBasket.get(key)).intValue());
          break;

        case 'P':
          setMMCommValue((String) editBasket.get(key));
          break;
        case 'Q':
          setMMCommType(((Integer) editBasket.get(key)).intValue());
          break;
        case 'R':
          setMMCommType2(((Integer) editBasket.get(key)).intValue());
          break;

        case 'S':
          setEquityMarketAction((String) editBasket.get(key));
          break;
        case 'T':
          setAlgorithmType((Integer) editBasket.get(key));
          break;
        case 'U':
          setAlgorithmData(editBasket.get(key));
          break;
        case 'V':
          setFairValue((Double) editBasket.get(key));
          break;

        case 'W':
          HashMap editBasketUDFMap = editBasket.getUDF();
          Iterator iterator = editBasketUDFMap.keySet().iterator();
          while (iterator.hasNext()) {
            String udfKey = (String) iterator.next();
            setUDF(udfKey, (String) editBasketUDFMap.get(udfKey));
          }
          break;

        case 'a': {
          String c = (String) editBasket.get(key);
          if (!customerName.equals(c)) {
            setCustomerName(c);
            be.cust_account_strat_edited = true;
          }
          break;
        }

        case 'b':
          String a = (String) editBasket.get(key);
          if (!accountNO.equals(a)) {
            setAccountNO(a);
            be.cust_account_strat_edited = true;
          }
          break;

        case 'c': {
          String s = (String) editBasket.get(key);
          if (!strategy.equals(s)) {
            setStrategy(s);
            be.cust_account_strat_edited = true;
          }
          break;
        }
        case 'd':
          setState((Boolean) editBasket.get(key));
          break;
        case 'e':
          setDecimals((Integer) editBasket.get(key));
          break;
        case 'f':
          setCommision((String) editBasket.get(key));
          break;
        case 'g':
          setCommisionType((String) editBasket.get(key));
          break;
        case 'h':
          setBillingType((String) editBasket.get(key));
          break;
        case 'i':
          setProgramTradCode((String) editBasket.get(key));
          break;
        case 'j':
          setTaxId((String) editBasket.get(key));
          break;

        case 'k':
          setAgency((Boolean) editBasket.get(key));
          break;

        case 'l':
          setUnsolicited((Boolean) editBasket.get(key));
          break;

        case 'm':
          setCashLimitType((Integer) editBasket.get(key));
          break;

        case 'n':
          setCashLimit((Long) editBasket.get(key));
          break;
        case 'o':
          double newDivisor = ((Double) editBasket.get(key)).doubleValue();
          if (Math.abs(newDivisor - divisor) > 0.000001) {
            setDivisor(newDivisor);
            divisor_delta_edited = true;
          }
          break;

        case 'p': {
          int newDeltas = ((Integer) editBasket.get(key)).intValue();
          if (newDeltas != deltas & getWaves().size() == 0) {
            setDeltaNumbers(newDeltas);
            divisor_delta_edited = true;
          }

          break;
        }

        case 'q':
          setRelatedIndex((String) editBasket.get(key));
          break;

        case 'r':
          setCommoditySymbol((String) editBasket.get(key));
          break;

        case 's':
          setIndexSymbol((String) editBasket.get(key));
          break;
        case 't':
          setWeightingIndex((Integer) editBasket.get(key));
          break;

        case 'u':
          setWeightingPriceIndex((Integer) editBasket.get(key));
          break;
        case 'v':
          setSide((String) editBasket.get(key));
          break;
        case 'w':
          setClientShortName((String) editBasket.get(key));
          break;
        case 'x':
          setClientDescription((String) editBasket.get(key));
          break;
        case 'y':
          setSettleDays((Integer) editBasket.get(key));
          break;
        case 'z':
          setBrassShortName((String) editBasket.get(key));
          break;
        default:
          break;
      }
    }

    if (divisor_delta_edited) {
      setNoOfSharesPerBasket();
      updateResidualShares();
    }

    List basketListeners = getBasketListeners();
    if (basketListeners != null && basketListeners.size() > 0) {
      for (int i = 0; i < basketListeners.size(); i++) {
        try {
          ((BasketListener) basketListeners.get(i)).basketEdited(be);
        } catch (Throwable t) {
          Log.logException(Log.ERROR, t);
        }
      }
    }

  }

  public void edit(EditBSS editBSS) throws BasketException {
    edit(new EditBSS[]{editBSS});
  }

  public void edit(EditBSS[] editBSS) throws BasketException {
    if (editBSS == null || editBSS.length == 0) {
      return;
    }
    try {
      EditBSS.Action action = editBSS[0].getEditAction();
      for (EditBSS edit : editBSS) {
        if (edit.getEditAction() != action) {
          throw new BasketException(BasketError.all_edit_bss_should_have_same_action);
        }
      }
      ZConnection.getInstance().getClientSideConnection().basketSymbolEdited(id, editBSS);
    } catch (Throwable e) {
      throw new BasketException(BasketError.edit_bss_error, e, new Object[]{getID()});
    }
  }

  public void edit(EditBSS editBSS, BasketEvent be) throws BasketException {
    edit(new EditBSS[]{editBSS}, be);
  }

  public void edit(EditBSS[] editBSS, BasketEvent be) throws BasketException {

    editBasketSymbolStatus(editBSS);

    final List basketListeners = getBasketListeners();
    if (basketListeners != null && basketListeners.size() > 0) {
      for (int i = 0; i < basketListeners.size(); i++) {
        try {
          ((BasketListener) basketListeners.get(i)).symbolEdited(be);
        } catch (Throwable t) {
          Log.logException(Log.ERROR, t);
        }
      }
    }
    boolean isRemoveAction = editBSS[0].getEditAction() == EditBSS.Action.REMOVE_ORDER;
    if (!isRemoveAction) {
      deleteFromInbox(editBSS);
    }
  }

  private void deleteFromInbox(EditBSS[] editBSS) {
    Inbox inbox = Inbox.getInstance();
    for (int i = 0; i < editBSS.length; i++) {
      String[] inboundTicketIDArray = (String[]) editBSS[i].get("t");

      if (inboundTicketIDArray != null && inboundTicketIDArray.length > 0) {
        inbox.basketCreated(inboundTicketIDArray);
      }
    }
  }

  public void validate(EditBSS[] editBSS) throws BasketException {
    boolean tradeableBasket = basketType.equals("1");

    List ticketList = new ArrayList();
    int length = editBSS.length;

    for (int i = 0; i < length; i++) {
      BasketSymbolStatus bss = null;
      String symbol = (String) editBSS[i].get("a");
      if (symbol == null || symbol.length() == 0) {
        throw new BasketException(BasketError.symbol_not_set_in_EditBSS_error);
      }
      if (!symbols.containsKey(symbol)) {
        throw new BasketException(BasketError.bss_does_not_exist_error, symbol, getID());
      } else {
        bss = getSymbol(symbol);
      }
      if (tradeableBasket) {
        Double shares = (Double) editBSS[i].get("v");
        if (shares != null && Quant.greaterEquals(shares, 0.0d)) {
          if (Quant.greater(bss.getCommitedQuantity(), shares)) {
            throw new BasketException(BasketError.TotalShares_less_CommitedShares_error, symbol, getID());
          }
        }
      }
      if (editBSS[i].containsKey("q")) {

        String newSymbol = (String) editBSS[i].get("q");
        if (newSymbol == null || newSymbol.length() <= 0) {
          throw new BasketException(BasketError.invalid_NewSymbol_for_symbol_error, symbol);
        }
        if (getTickets(symbol).size() > 0) {
          throw new BasketException(BasketError.symbol_executed_unchangeable_error, symbol, getID());
        }
      }
      Double userQty = (Double) editBSS[i].get("w");
      if (userQty != null && Quant.less(userQty, 0.0d)) {
        throw new BasketException(BasketError.invalid_UserQty_for_symbol_error, symbol);
      }

    }
  }

  private void editBasketSymbolStatus(EditBSS[] editBSS) throws BasketException {

    boolean userGroupEdited = false;
    char value;
    int length = editBSS.length;
    for (int i = 0; i < length; i++) {
      String symbol = (String) editBSS[i].get("a");
      BasketSymbolStatus bss = getSymbol(symbol);
      Iterator ite = editBSS[i].keySet().iterator();
      String key = null;
      StringBuffer sb = new StringBuffer("bss edited: ");
      sb.append(bss.toString());
      while (ite.hasNext()) {
        key = (String) ite.next();
        // the first character of the key selects the symbol field to edit
        value = key.charAt(0);
        switch (value) {

          case 'k':
            String user = (String) editBSS[i].get(key);
            bss.setUserGroup(user);
            sb.append(";usergroup='");
            sb.append(bss.getUserGroup());
            sb.append("'");
            userGroupEdited = true;
            break;

          case 'c':
            HashMap bssUDFMap = (HashMap) editBSS[i].get(key);
            Iterator iterator = bssUDFMap.keySet().iterator();
            while (iterator.hasNext()) {
              String udfKey = (String) iterator.next();
              bss.setUDF(udfKey, (String) bssUDFMap.get(udfKey));
            }
            sb.append(";udf='");
            sb.append(bssUDFMap);
            sb.append("'");
            break;
          case 'q':
            if (editBSS[i].isSymbolEdited()) {
              symbols.remove(bss.getSymbol());
              QuoteProvider.unregister(bss.getSymbol(), this);
              bss.setSymbol(editBSS[i].getNewSymbol());
              symbols.put(bss.getSymbol(), bss);
              QuoteProvider.register(bss, this);
              List tickets = bss.getInboundTickets();
              Iterator it = null;
              Ticket t = null;
              synchronized (tickets) {
                it = tickets.iterator();
                while (it.hasNext()) {
                  t = (Ticket) it.next();
                  inboundTicketIdMap.put(t.getID(), bss.getSymbol());
                }
              }
              sb.append(";newSymbol='");
              sb.append(bss.getSymbol());
              sb.append("'");
            }
            break;
          case 'e':
            bss.setStrikePrice((Double) editBSS[i].get(key));
            sb.append(";strike=");
            sb.append(bss.getStrikePrice());
            break;
          case 'r':
            bss.setStrike2((Double) editBSS[i].get(key));
            sb.append(";strike2=");
            sb.append(bss.getStrike2());
            break;
          case 's':
            bss.setStrike3((Double) editBSS[i].get(key));
            sb.append(";strike3=");
            sb.append(bss.getStrike3());
            break;
          case 'd':
            bss.setMaxPrice((Double) editBSS[i].get(key));
            sb.append(";maxprice='");
            sb.append(bss.getMaxPrice());
            sb.append("'");
            break;
          case 'g':
            bss.setCurrency((String) editBSS[i].get(key));
            sb.append(";currency='");
            sb.append(bss.getCurrency());
            sb.append("'");
            setCurrency(bss.getSymbol(), bss.getCurrency());
            break;
          case 'f':
            bss.setCountry((String) editBSS[i].get(key));
            sb.append(";country='");
            sb.append(bss.getCountry());
            sb.append("'");
            break;
          case 'i':
            bss.setIndustry((String) editBSS[i].get(key));
            sb.append(";industry='");
            sb.append(bss.getIndustry());
            sb.append("'");
            break;
          case 'h':
            bss.setSector((String) editBSS[i].get(key));
            sb.append(";sector='");
            sb.append(bss.getSector());
            sb.append("'");
            break;
          case 'j':
            bss.setWeight((Float) editBSS[i].get(key));
            sb.append(";weight=");
            sb.append(bss.getWeight());
            break;
          case 'm':
            bss.setUserPrice((Double) editBSS[i].get(key));
            sb.append(";userPrice=");
            sb.append(bss.getUserPrice());
            break;
          case 'n':
            bss.setUserDest((String) editBSS[i].get(key));
            sb.append(";userDest='");
            sb.append(bss.getUserDest());
            sb.append("'");
            break;
          case 'w':
            bss.setUserQuantity((Double) editBSS[i].get(key));
            sb.append(";userQty=");
            sb.append(bss.getUserQuantity());
            break;

          case 'o':
            bss.setActionHeld((Boolean) editBSS[i].get(key));
            sb.append(";hold=");
            sb.append(bss.getActionHeld());
            sb.append("'");
            break;
          case 'v':
            Double shares = (Double) editBSS[i].get(key);
            if (shares != null && shares.longValue() >= 0) {
              if (basketType.equals("2")) {
                bss.setQuantityOutStanding(shares);
                setNoOfSharesPerBasket(bss);
                sb.append("SharesOutStanding =");
                sb.append(bss.getQuantityOutStanding());
              } else if (basketType.equals("1")) {
                bss.setTotalQuantity(shares.doubleValue());
                sb.append("TotalShares =");
                sb.append(bss.getTotalQuantity());
              }
            }
            break;
          case 'p':
            VwapSymbolData data = (VwapSymbolData) editBSS[i].get(key);
            bss.setVwap(data);
            sb.append(";vwapSymbolData='");
            if (data != null) {
              sb.append(data.toString());
            } else {
              sb.append("null");
            }
            sb.append("'");
            break;
          case 'u':
            bss.setAutoIncreaseShares((Boolean) editBSS[i].get(key));
            sb.append(";autoIncreaseShares=");
            sb.append(bss.isAutoIncreaseShares());
            break;
          default:
            break;
        }
      }

      String[] inboundTicketIDArray = (String[]) editBSS[i].get("t");
      if (inboundTicketIDArray != null && inboundTicketIDArray.length > 0) {
        if (editBSS[i].getEditAction() == EditBSS.Action.REMOVE_ORDER) {
          List bssTickets = bss.getInboundTickets();
          synchronized (bssTickets) {
            if (bssTickets.size() > 0) {
              List<Ticket> removeList = new ArrayList<Ticket>();
              String idToBeRemoved = null;
              Ticket t = null;
              TicketCollection tc = ZConnection.getInboundTicketStore();
              for (int j = 0; j < inboundTicketIDArray.length; j++) {
                idToBeRemoved = inboundTicketIDArray[j];
                t = tc.get(idToBeRemoved);
                if (bssTickets.contains(t)) {
                  inboundTicketIdMap.remove(idToBeRemoved);
                  bssTickets.remove(t);
                  t.setParent(null);
                  t.getOrder().setBasketID("");
                  removeList.add(t);
                }
              }
              synchronized (tc) {
                tc.remove(removeList);
                Inbox.getInstance().handleTicket(removeList, getID(), InboxEvent.EventType.DELETED_FROM_BASKET);
              }
            }
          }
        } else {
          Ticket ticket = null;
          Inbox inbox = Inbox.getInstance();
          List ticketList = new ArrayList();
          sb.append(";inboundtickets=");
          for (int j = 0; j < inboundTicketIDArray.length; j++) {
            ticket = inbox.get(inboundTicketIDArray[j]);
            sb.append(inboundTicketIDArray[j]).append(",");
            ticket.setParent(this);
            inboundTicketIdMap.put(inboundTicketIDArray[j], bss.getSymbol());
            ticketList.add(ticket);
            bss.addInboundTicket(ticket);
          }
        }
      }
    }
    if (userGroupEdited) {
      updateUserGroup();
    }
  }

  private void updateUserGroup() {
    Vector symbols = getStatusSymbols();
    HashSet userGroupSet = new HashSet();
    Iterator ite = symbols.iterator();

    while (ite.hasNext()) {
      String ug = ((BasketSymbolStatus) ite.next()).getUserGroup();
      if (ug != null && ug.length() > 0) {
        userGroupSet.add(ug);
      }
    }

    String[] users;
    int size = userGroupSet.size();
    if (size > 0) {
      users = (String[]) userGroupSet.toArray(new String[size]);
      Arrays.sort(users);
      StringBuffer sb = new StringBuffer();
      ite = userGroupSet.iterator();
      for (int i = 0; i < size; i++) {
        if (i > 0) {
          if (i != size - 1) {
            sb.append(',');
          } else {
            sb.append(" and ");
          }
        }
        sb.append(users[i]);
      }
      userGroup = sb.toString();
    }
  }

  public void addSymbol(BasketSymbolStatus bss, boolean remote) throws BasketException {
    addSymbols(new BasketSymbolStatus[]{bss}, remote);
  }

  public void removeSymbol(String symbol, boolean remote) throws BasketException {
    removeSymbols(new String[]{symbol}, remote);
  }

  public void validateToRemove(String[] symbol) throws BasketException {
    BasketSymbolStatus bss;
    boolean isIndex = isIndex();
    int len = symbol.length;
    for (int i = 0; i < len; i++) {
      bss = getSymbol(symbol[i]);
      if (bss == null) {
        throw new BasketException(BasketError.bss_does_not_exist_error, symbol[i], getID());
      }
      if (bss.getInboundTickets().size() > 0) {
        throw new BasketException(BasketError.symbol_has_inbound_order_fail_delete_error, symbol[i], getID());
      }
      if (isIndex) {
        if (Quant.greater(bss.getBuyQuantity(), 0) || Quant.greater(bss.getSellQuantity(), 0) || getTickets(bss.getSymbol()).size() > 0) {
          throw new BasketException(BasketError.symbol_executed_fail_delete_error, bss.getSymbol(), getID());
        }
      } else {
        if (Quant.greater(bss.getCommitedQuantity(), 0) || getTickets(bss.getSymbol()).size() > 0) {
          throw new BasketException(BasketError.symbol_executed_fail_delete_error, bss.getSymbol(), getID());
        }
      }
    }
  }

    /*
     * <b>Description:</b>
     *
     * A basket is used to represent a collection of stocks that the user would
     * like to buy or sell as a group. The basket carries the account, strategy,
     * customer and side that are passed on to its symbols.
     *
     */

    /**
     * Performs validation on an array input symbol status arrays.
     *
     * @param bss
     *          an array of <code>BasketSymbolStatus</code> to be validated
     * @param addNewSymbol
     *          true if this set of symbols is used to update its basket; otherwise,
     *          false
     * @throws BasketException
     *           if validation fails
     */
    public void validateBSS(BasketSymbolStatus[] bss, boolean addNewSymbol) throws BasketException
    {
        Inbox inbox = Inbox.getInstance();
        int ticketsAlreadyDeleted = 0;
        HashSet symbolSet = new HashSet();
        for (int i = 0, length = bss.length; i < length; i++)
        {
            // Check if this is for updating basket symbols,
            // and if the new symbols exist in the current basket.
            if (addNewSymbol)
            {
                if (symbols.containsKey(bss[i].getSymbol()))
                {
                    throw new BasketException(BasketError.symbol_exists_in_basket_error, bss[i].getSymbol(),
                                              id);
                }

            }

            // Check if duplicate symbol in the input
            if (symbolSet.contains(bss[i].getSymbol()))
            {
                throw new BasketException(BasketError.multiple_instance_of_symbol_in_list_error, bss[i]
                                          .getSymbol());
            }
            symbolSet.add(bss[i].getSymbol());

            List tickets = bss[i].getInboundTickets();
            synchronized(tickets)
            {
                for (Iterator it = tickets.iterator(); it.hasNext(); )
                {

                    Ticket t = ((Ticket)it.next());
                    if (!(t.isOpenOrder()) || !Quant.equals(t.getCumQuantity(), 0.0))
                    {
                        //invalidate
                        throw new BasketException(BasketError.inbound_ticket_id_has_been_worked_on_cannot_create_bss_with_it,
                                                  t.getID());
                    }

                    //Check for buy or sell order for given buy or sell basket
                    if (!(isIndex()))
                    {
                        if (isBuySide())
                        {
                            if (!t.isBuyOrder()) //basket is buy and ticket is sell ticket
                            {
                                throw new BasketException(BasketError.fail_add_sell_order_buy_basket_error,
                                                          t.getID(), getID());
                            }
                        }
                        else if (t.isBuyOrder()) //basket is sell and ticket is buy ticket
                        {
                            throw new BasketException(BasketError.fail_add_buy_order_to_sell_basket_error,
                                                      t.getID(), getID());
                        }
                    }
                    if (!OrderData.isPaper(t.getSenderCompID()))
                    {
                        if (!inbox.containsTicket(t.getID()))
                        {
                            ticketsAlreadyDeleted++;
                        }
                    }


                } //loop
            }//synch
        } //loop

        // Fail if any non-paper inbound ticket is no longer in the inbox.
        if (ticketsAlreadyDeleted > 0)
        {
            throw new BasketException(BasketError.basket_already_inbound_tickets_error);
        }


    }

    /**
     * Returns whether the basket has been already worked on (i.e., already
     * executed).
     *
     * @param symbol
     * 			   basket symbol for which to check for execution.
     * @return <code>true</code> if basket_symbol has a quantity greater than
     * 0.0000; otherwise, <code>false</code>
     */
    public boolean isExecuted(String symbol)
    {
        BasketSymbolStatus bss = getSymbol(symbol);
        if (bss != null)
        {
            if (isIndex())
            {
                if (Quant.greater(bss.getBuyQuantity(), 0.0) ||
                    Quant.greater(bss.getSellQuantity(), 0.0) ||
                    getTickets(bss.getSymbol()).size() > 0)
                {
                    return true;
                }
            }
            else
            {
                if (Quant.greater(bss.getCommitedQuantity(), 0.0) ||
                    getTickets(bss.getSymbol()).size() > 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates inbound tickets for input basket symbol status array.
     *
     * @param bss
     *        an array of <code>BasketSymbolStatus</code>
     * @throws com.brirador.base.BasketException
     *        if any exception occurs while inbound tickets creation
     */
    private void createInboundTickets(BasketSymbolStatus[] bss) throws BasketException
    {
        if (PropertyFile.getInstance().createInboundTicketOnBasketLoad() &&
            getBasketType().equals("1"))
        {
            for (int i = 0, length = bss.length; i < length; i++)
            {
                createInboundTicket(bss[i]);
            }
        }
    }

    /**
     * Creates inbound tickets for all symbols of this basket.
     *
     * @throws com.brirador.base.BasketException
     *        if any exception occurs while inbound tickets creation
     */
    public void createInboundTickets() throws BasketException
    {
        if (PropertyFile.getInstance().createInboundTicketOnBasketLoad())
        {
            Vector v = getStatusSymbols();
            createInboundTickets((BasketSymbolStatus[])v.toArray(new BasketSymbolStatus[v.size()]));
        }
    }

    /**
     * Creates an inbound ticket for a given symbol status.
     *
     * @param bss
     *            a <code>BasketSymbolStatus</code>
     */
    private void createInboundTicket(BasketSymbolStatus bss)
    {
        try
        {
            String orderType = "2";
            double strikePrice = bss.getStrikePrice();
            if (strikePrice <= 0)
            {
                orderType = "1";
                strikePrice = 0.0;
            }

            String side = getSide();

            if ("b".equals(side))
            {
                side = "1";
            }

            ZOrder order = ZOrder.createOrder(bss.getSymbol(),
                                              side,
                                              bss.getTotalQuantity(),
                                              orderType,
                                              strikePrice,
                                              "3",
                                              2,
                                              "PAPER");

            // set the basket id so we can modify the order in input handler

            order.setBasketID(getID());

            /*
             * initialize fields that ZInputHandler won't do since it assumes we
             * have a regular order here
             */
            order.SenderCompID = "PAPER";
            order.SenderSubID = "";
            order.setDirection(2);
            order.TargetCompID = ZConnection.getInstance().getUserProfile().getCompId();
            order.TargetSubID = ZConnection.getInstance().getUserProfile().getSubId();
            order.TicketID = order.SenderCompID + "." + order.getClOrdID();

            Ticket inboundTicket = new Ticket(order);
            inboundTicket.setParent(this);

            bss.addInboundTicket(inboundTicket);

        }
        catch (Exception e)
        {
            Log.logException(Log.ERROR, e);
            throw new BasketException(BasketError.failed_create_inbound_orders_error, getID());
        }
    }

    /**
     * Adds an array of output symbol status to this basket
     *
     * @param bssArray
     *        a list of <code>BasketSymbolStatus</code> to be added in
     *        this basket
     * @param remote
     *        is true for remote event; otherwise, false
     * @throws com.brirador.base.BasketException
     *         if any exception occurs while creating inbound tickets for
     *         input basket symbols.
     */
    public void addSymbols(BasketSymbolStatus[] bssArray, boolean remote) throws BasketException
    {
        if (bssArray == null || bssArray.length == 0)
        {
            return;
        }

        List ticketIDs = new ArrayList();

        boolean newBasket = !ZConnection.getBasketStore().containsKey(getID());

        for (int i = 0; i < bssArray.length; i++)
        {
            BasketSymbolStatus bss = bssArray[i];

            bss.setBasketID(getID());
            bss.setBaskets(this);
            bss.setAccount(getAccountNO());
            bss.setStrategy(getStrategy());
            bss.setCustomer(getCustomerName());
            bss.setSide(getSide());
            bss.basketHeld = getActionHeld();
            symbols.put(bss.getSymbol(), bss);
            addRemoveBSSQuantityFields(bss, true);

            List ticketList = bss.getInboundTickets();
            for (Iterator it = ticketList.iterator(); it.hasNext(); )
            {
                Ticket t = (Ticket)it.next();
                t.setParent(this);
                inboundTicketIdMap.put(t.getID(), bss.getSymbol());
                ticketIDs.add(t.getID());
            }

        }

        updateUserGroup();

        if ("2".equals(basketType))
        {
            setNoOfSharesPerBasket();
        }

        BasketEvent be = new BasketEvent(this, bssArray);

        // if the event is not from remote, set the constraint to 1.
        if (!remote)
        {
            be.setConstraint(1);
        }

        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null)
        {
            if (basketListeners.size() > 0)
            {
                for (int i = 0; i < basketListeners.size(); i++)
                {
                    try
                    {

                        ((BasketListener)basketListeners.get(i)).symbolAdded(be);
                    }
                    catch (Throwable t)
                    {
                        Log.logException(Log.ERROR, t);
                    }
                }
            }
        }

        if (ticketIDs.size() > 0 && remote && (!newBasket))
        {
            Inbox.getInstance().basketCreated((String[])ticketIDs.toArray(new String[0]));
        }

    }

    /**
     * Add or remove the quantity fields in the BasketSymbolStatus from the
     * total quantities in the basket.
     *
     * @param bss
     *        a <code>BasketSymbolStatus</code> object
     * @param add
     *        is true to add quantity fields in input <code>bss</code>; otherwise,
     *        false to remove quantities from input <code>bss</code>
     */
    private void addRemoveBSSQuantityFields(BasketSymbolStatus bss, boolean add)
    {
        if (bss != null)
        {
            if (add)
            {
                addTotalQuantity(bss.getTotalQuantity());
                addCommitedQuantity(bss.getCommitedQuantity());
                addExecQuantity(bss.getExecQuantity());
                addSellQuantity(bss.getSellQuantity());
                addBuyQuantity(bss.getBuyQuantity());
                addBuyExecQuantity(bss.getBuyExecQuantity());
                addSellExecQuantity(bss.getSellExecQuantity());
            }
            else
            {
                addTotalQuantity(-bss.getTotalQuantity());
                addCommitedQuantity(-bss.getCommitedQuantity());
                addExecQuantity(-bss.getExecQuantity());
                addSellQuantity(-bss.getSellQuantity());
                addBuyQuantity(-bss.getBuyQuantity());
                addBuyExecQuantity(-bss.getBuyExecQuantity());
                addSellExecQuantity(-bss.getSellExecQuantity());
            }
        }
    }

    /**
     * Removes an array of symbols from this basket (i.e, remove BasketSymbolStatus).
     *
     * @param symbolArray
     *        an array of symbols to be removed
     * @param remote
     *        is true for remote event; otherwise, false
     * @throws com.brirador.base.BasketException
     *         if validate to remove the input symbols throws a BasketException
     */
    public void removeSymbols(String[] symbolArray, boolean remote) throws BasketException
    {
        validateToRemove(symbolArray);

        BasketSymbolStatus[] bssArray = new BasketSymbolStatus[symbolArray.length];
        for (int i = 0; i < symbolArray.length; i++)
        {
            bssArray[i] = getSymbol(symbolArray[i]);

            symbols.remove(symbolArray[i]);
            addRemoveBSSQuantityFields(bssArray[i], false);
            //remove ticketid mapping for the inbound ticket associated with each bss
            List tickets = bssArray[i].getInboundTickets();
            synchronized (tickets)
            {
                for (Iterator it = tickets.iterator(); it.hasNext(); )
                {
                    Ticket ticket = (Ticket)it.next();
                    inboundTicketIdMap.remove(ticket.getID());
                }
            }

        }

        updateUserGroup();

        BasketEvent be = new BasketEvent(this, bssArray);
        // if the event is not from remote, set the constraint to 1.
        if (!remote)
        {
            be.setConstraint(1);
        }

        ArrayList basketListeners = getBasketListeners();

        if (basketListeners != null)
        {
            if (basketListeners.size() > 0)
            {
                for (int i = 0; i < basketListeners.size(); i++)
                {
                    try
                    {
                        ((BasketListener)basketListeners.get(i)).symbolRemoved(be);
                    }
                    catch (Throwable t)
                    {
                        Log.logException(Log.ERROR, t);
                    }
                }
            }
        }
    }

    public void setPositionsUpdated(boolean positionsUpdated)
    {
        this.positionsUpdated = positionsUpdated;
    }

    public boolean arePositionsUpdated()
    {
        return positionsUpdated;
    }

    /**
     * Saves summary report for this basket.
     *
     * @param fileName
     *        a <code>String</code> specifying report file name
     * @throws com.brirador.base.BasketException
     *        if any I/O error occurs while saving report
     */
    public void saveSummaryReport(String fileName) throws BasketException
    {
        saveSummaryReport(fileName, new Basket[] { this });
    }

    /**
     * Saves execution report for this basket.
     *
     * @param fileName
     *        a <code>String</code> specifying report file name
     * @throws com.brirador.base.BasketException
     *        if any I/O error occurs while saving report
     */
    public void saveExecutionReport(String fileName) throws BasketException
    {
        saveExecutionReport(fileName, new Basket[] { this });
    }

    /**
     * Writes summary report to disk using an array of <code>Basket</code>
     * objects. Please note that all the input baskets should be of the same basket
     * type.
     *
     * @param fileName
     *        a <code>String</code> specifying the summary report file name
     * @param baskets
     *        an array of <code>Basket</code> whose summary report needs
     *        to be written
     * @throws com.brirador.base.BasketException
     *        if input baskets are of different types or if any I/O error occurs
     *        while saving report
     */
    public static void saveSummaryReport(String fileName, Basket[] baskets) throws BasketException
    {
        if (baskets.length == 0)
        {
            return;
        }

        String TYPE = baskets[0].getBasketType();

        for (int i = 1, LENGTH = baskets.length; i < LENGTH; i++)
        {
            if (!TYPE.equals(baskets[i].getBasketType()))
            {
                throw new BasketException(BasketError.baskets_not_same_type_error);
            }
        }

        String result = ReportWriter.saveSummaryReport(fileName, baskets, TYPE.equals("2"));
        if (result != null)
        {
            throw new BasketException(BasketError.save_summary_report_error, new Throwable(result), new Object[0]);
        }
    }

    /**
     * Writes execution report to disk using an array of <code>Basket</code>
     * objects. Please note that all the input baskets should be of the same basket
     * type.
     *
     * @param fileName
     *         a <code>String</code> specifying the execution report file name
     * @param baskets
     *         an array of <code>Basket</code> whose execution report needs
     *         to be written
     * @throws com.brirador.base.BasketException
     *        if input baskets are of different types or if any I/O error occurs
     *        while saving report
     */
    public static void saveExecutionReport(String fileName, Basket[] baskets) throws BasketException
    {
        if (baskets.length == 0)
        {
            return;
        }

        String TYPE = baskets[0].getBasketType();

        for (int i = 1, LENGTH = baskets.length; i < LENGTH; i++)
        {
            if (!TYPE.equals(baskets[i].getBasketType()))
            {
                throw new BasketException(BasketError.baskets_not_same_type_error);
            }
        }

        String result = ReportWriter.saveExecutionReport(fileName, baskets, TYPE.equals("2"));
        if (result != null)
        {
            throw new BasketException(BasketError.save_execution_report_error, new Throwable(result), new Object[0]);
        }
    }

    private HashMap allocationMap = new HashMap();

    /**
     * Transforms this basket into a allocations and returns them in a
     * HashMap. The structure of this will be <br>
     * <i>BasketID:BasketSymbol:BasketSymbolSide</i> <br>
     * => Allocation
     * <p>
     * Existing allocations are modified rather than replaced.
     * </p>
     *
     *
     * @return HashMap
     */
    public HashMap createAllocations()
    {
        BasketSymbolStatus bss = null;
        for (Iterator iterator = symbols.keySet().iterator(); iterator.hasNext(); )
        {
            bss = symbols.get(iterator.next());
            String AllocID = id + ":" + bss.getSymbol() + ":" + bss.getSide();
            Allocation allocation;
            if (allocationMap.containsKey(AllocID))
            {
                allocation = (Allocation)allocationMap.get(AllocID);
            }
            else
            {
                allocation = new ExtendedAllocation(id, bss.getSymbol(), bss.getSide());
                allocationMap.put(AllocID, allocation);
            }
            allocation.setAvgPx(bss.getAvgPrice());
            allocation.setTotalQuantity(bss.getExecQuantity());

        }
        return allocationMap;
    }

    public HashMap getAllocations()
    {
        return allocationMap;
    }

    /**
     * Hydrates all tickets in this basket
     */
    public void hydrate()
    {
        hydrateOutboundTickets();
        hydrateInboundTickets();
    }

    /**
     * Hydrates all outbound tickets in this basket
     */
    public void hydrateOutboundTickets()
    {
        BasketUtility.hydrateTickets(getTickets(), true, ZConnection.getInstance().getFixMsgCache());
    }

    /**
     * Hydrate all inbound tickets in this basket
     */
    public void hydrateInboundTickets()
    {
        BasketUtility.hydrateTickets(getInboundTicketsAsList(), false, ZConnection.getInstance().getFixMsgCache());
    }

    /**
     * Flush all tickets in this basket
     */
    public void flush()
    {
        flushOutboundTickets();
        flushInboundTickets();
    }

    /**
     * Flushes all outbound tickets in this basket
     */
    public void flushOutboundTickets()
    {
        if (ZConnection.getInstance().getFixMsgCache() == 0)
        {
            return;
        }

        List tickets = getTickets();
        for (int i = 0, size = tickets.size(); i < size; i++)
        {
            ((Ticket)tickets.get(i)).flush();
        }
    }

    /**
     * Flush all inbound tickets in this basket
     */
    public void flushInboundTickets()
    {
        if (ZConnection.getInstance().getFixMsgCache() == 0)
        {
            return;
        }

        List tickets = getInboundTicketsAsList();
        for (int i = 0, size = tickets.size(); i < size; i++)
        {
            ((Ticket)tickets.get(i)).flush();
        }
    }

    /**
     * Returns the inbound tickets associated with a given basket symbol.
     *
     * @param symbol
     *         is a symbol of which inbound ticket is being request for
     * @return <code>List</code> object of tickets being associated with a
     *          given basket symbol
     */
    public List getInboundTicketsBySymbol(String symbol)
    {
        return getSymbol(symbol).getInboundTickets();
    }

    /**
     * Returns the inbound ticket associated with a given basket symbol.
     *
     * @param symbol
     *         is a symbol of which inbound ticket is being request for
     * @return <code>Ticket</code> a ticket being associated with a given
     *          basket symbol
     */
    public Ticket getInboundTicketBySymbol(String symbol)
    {
        return getSymbol(symbol).getInboundTicket();
    }

    /**
     * Returns the BasketSymbolStatus associated with a given inbound ticket id
     *
     * @param inboundTicketId
     *            the inbound ticket id of the previously added inbound ticket
     * @return associated BasketSymbolStatus
     */
    public BasketSymbolStatus getSymbolByTicketId(String inboundTicketId)
    {
        return symbols.get(inboundTicketIdMap.get(inboundTicketId));
    }

    /**
     * Returns the inbound tickets associated with the basket symbol of an
     * outbound ticket.
     *
     * @param outboundTicketID
     *         a String representing outbound ticket id
     * @return <code>List</code> object of tickets being associated with a
     *          given basket symbol associated with the input outbound ticket id;
     *          otherwise, null
     */
    public List getInboundTickets(String outboundTicketID)
    {
        Ticket outboundTicket = ZConnection.getTicketStore().get(outboundTicketID);
        if (outboundTicket != null)
        {
            return getSymbol(outboundTicket.getSymbol()).getInboundTickets();
        }
        return null;
    }

    /**
     * Returns the inbound ticket associated with the basket symbol of an
     * outbound ticket.
     *
     * @param outboundTicketID
     *         an outbound ticket id
     * @return <code>Ticket</code> a ticket being associated with a given
     *          basket symbol; otherwise, null
     */
    public Ticket getInboundTicket(String outboundTicketID)
    {
        Ticket outboundTicket = ZConnection.getTicketStore().get(outboundTicketID);
        if (outboundTicket != null)
        {
            return getSymbol(outboundTicket.getSymbol()).getInboundTicket();
        }
        return null;
    }

    /**
     * Returns an array of all inbound tickets created for this basket.
     *
     * @return an array of type <code>Ticket</code> representing inbound
     *          tickets for this basket if any; otherwise, an empty array if no inbound
     *          ticket exists
     */
    public Ticket[] getInboundTickets()
    {
        return (Ticket[])getInboundTicketsAsList().toArray(new Ticket[0]);
    }

    /**
     * Returns a List of all inbound tickets created for this basket.
     *
     * @return a <code>List</code> object containing <code>Ticket</code>
     *          objects representing inbound tickets for this basket
     */
    public List getInboundTicketsAsList()
    {
        ArrayList list = new ArrayList();
        Vector symbols = getStatusSymbols();
        for (int i = 0, size = symbols.size(); i < size; i++)
        {
            List ticketsList = ((BasketSymbolStatus)symbols.get(i)).getInboundTickets();
            if (ticketsList != null)
            {
                list.addAll(ticketsList);
            }
        }
        return list;
    }

    /**
     * Returns an array of all inbound ticket ids created for this basket.
     *
     * @return an array of type <code>String</code> representing inbound
     * ticket ids for this basket
     */
    public String[] getInboundTicketID()
    {
        ArrayList list = new ArrayList();
        Vector symbols = getStatusSymbols();
        for (int i = 0, size = symbols.size(); i < size; i++)
        {
            List ticketsList = ((BasketSymbolStatus)symbols.get(i)).getInboundTickets();
            synchronized (ticketsList)
            {
                for (Iterator it = ticketsList.iterator(); it.hasNext(); )
                {
                    Ticket t = (Ticket)it.next();
                    if (t != null)
                    {
                        list.add(t.getID());
                    }
                }
            }
        }
        return (String[])list.toArray(new String[0]);
    }

    public void addInboundTicket(Ticket ticket, String basketSymbol)
    {
        BasketSymbolStatus bss = getSymbol(basketSymbol);
        if (bss == null)
        {
            throw new BasketException(BasketError.bss_does_not_exist_error, basketSymbol, getID());
        }
        ticket.setParent(this);
        bss.addInboundTicket(ticket);
        inboundTicketIdMap.put(ticket.getID(), basketSymbol);
    }

    public int getAlgorithmType()
    {
        return algorithmType;
    }

    public int setAlgorithmType(int algorithmType)
    {
        return (this.algorithmType = algorithmType);
    }

    public VwapData getVwap()
    {
        if (algorithmType == ALGORITHM_TYPE.VWAP)
        {
            return (VwapData)algorithmData;
        }
        return null;
    }

    public void setAlgorithmData(Object algorithmData)
    {
        this.algorithmData = algorithmData;
    }

    public Object getAlgorithmData()
    {
        return algorithmData;
    }

    public static void cancel(List basketList) throws BasketException
    {
        cancel(basketList, (String[]) null, OrderCancel.NO_CANCEL_LISTENER);
    }

    public static void cancel(List basketList, String[] symbols) throws BasketException
    {
        cancel(basketList, symbols, OrderCancel.NO_CANCEL_LISTENER);
    }

    public static void replace(List basketList, ReplaceData replaceData) throws BasketException
    {
        replace(basketList, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public static void replace(List basketList, String[] symbols, ReplaceData replaceData) throws BasketException
    {
        replace(basketList, symbols, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public static void cancel(List basketList, ICancelListener cancelListener) throws BasketException
    {
        try
        {
            ZConnection.getTransactionManager().cancel(basketList,
                                                       CancelEventMediator.createInstance(null, cancelListener, basketList, 1),
                                                       isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException e)
        {
            // ignore
        }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error, basketList, e, cancelListener);
            }
            catch (IgnoreException e1)
            {
                //ignore
            }

        }
    }

    public static void cancel(List basketList, String[] symbols, ICancelListener cancelListener) throws BasketException
    {
        try
        {
            ZConnection.getTransactionManager().cancel(basketList, symbols,
                                                       CancelEventMediator.createInstance(null, cancelListener, basketList, 1),
                                                       isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException e)
        {
            // ignore
        }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error, basketList, e, cancelListener);
            }
            catch (IgnoreException e1)
            {
                //ignore
            }

        }
    }

    public static void replace(List basketList, ReplaceData replaceData, IReplaceListener replaceListener)
        throws BasketException
    {
        try
        {
            ZConnection.getTransactionManager().replace(basketList, replaceData,
                                                        ReplaceEventMediator.createInstance(null, replaceListener, basketList, 1),
                                                        isAsync(replaceListener), isQueued(replaceListener));
        }
        catch (IgnoreException e)
        {
            // ignore
        }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_orders_from_basket_error, basketList, e, replaceListener);
            }
            catch (IgnoreException e1)
            {
                //ignore
            }
        }
    }

    public static void replace(List basketList, String[] symbols, ReplaceData replaceData,
                               IReplaceListener replaceListener) throws BasketException
    {
        try
        {
            ZConnection.getTransactionManager().replace(basketList, symbols, replaceData,
                                                        ReplaceEventMediator.createInstance(null, replaceListener, basketList, 1),
                                                        isAsync(replaceListener), isQueued(replaceListener));
        }
        catch (IgnoreException e)
        {
            // ignore
        }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_orders_from_basket_error, basketList, e, replaceListener);
            }
            catch (IgnoreException e1)
            {
                //ignore
            }
        }
    }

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

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// perform the default deserialization first
		s.defaultReadObject();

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
	}

	private static final boolean isAsync(final IWaveListener waveListener) {
		return waveListener != Wave.NO_WAVE_LISTENER;
	}

	private static final boolean isAsync(final ICancelListener cancelListener) {
		return cancelListener != OrderCancel.NO_CANCEL_LISTENER;
	}

	private static final boolean isAsync(final IReplaceListener replaceListener) {
		return replaceListener != OrderReplace.NO_REPLACE_LISTENER;
	}
	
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

	private Object readResolve() throws ObjectStreamException {
		runtimeExceptionMap = Collections.synchronizedMap(new HashMap<String, RuntimeException>());
		pendingWaveMap = Collections.synchronizedMap(new HashMap<String, PendingWaveValue>());
		return this;
	}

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

	public boolean isCommited() {
		if (isIndex()) {
			return (getBuyDeltas() != 0 || getSellDeltas() != 0 || getWaves().size() != 0);
		}
		else {
			return !Quant.equals(getTotalQuantity(), getOpenQuantity()) || getWaves().size() != 0;
		}
	}

	public boolean hasLeaves() {
		if (isIndex()) {
			return Quant.greater(getBuyLeavesQuantity(), 0) || Quant.greater(getSellLeavesQuantity(), 0);
		}
		else {
			return Quant.greater(getLeavesQuantity(), 0);
		}
	}
	
	public static void executeWaves(final List waves, final OrderData orderData, final IWaveListener waveListener) throws BasketException {
		if (orderData.getDestinationOption(0) != OrderData.DEST_OPTION_ALGORITHM) {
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
		
		try {
			final Class algorithmClass = PTSManager.getLoadedAlgorithm(algorithmName, ALGORITHM_TYPE.VWAP, 0);
			final AbstractAlgorithm algorithm = (AbstractAlgorithm) algorithmClass.newInstance();
			algorithm.setZConnection(ZConnection.getInstance());
			algorithm.setAlgorithmType(ALGORITHM_TYPE.VWAP);
			algorithm.setAlgorithmOptions(orderData.getAlgorithmOptions());
			algorithm.setLevel2Data(orderData.getLevel2Data());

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

	public void addCashAlertListener(CashAlertListener listener) {
		if (cashAlertListeners == null) {
			cashAlertListeners = new ArrayList();
		}
		cashAlertListeners.add(listener);
	}
	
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
		
		return new Double[] {limitPx, stopPx};
	}
	
	private boolean isStopLimitPriceInvalid(final double stopPx, final double limitPx, final boolean isBuy) {
		return isBuy ? limitPx < stopPx : limitPx > stopPx;
	}
} //end class: Basket
