package com.brirador.base;

import com.brirador.basketserver.Command;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionEvent;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.BasketLoader;
import com.brirador.utils.Fields;
import com.brirador.utils.HoldListener;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SymbolPreferences;
import com.aldavio.exception.BasketError;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer, UdfContainer, TicketContainer
{

	public static final String VERSION = "20170825130252000";

	private static final long serialVersionUID = 0L;

	private static final String STB_PREFIX = "STB";

	private IQuantity totalQty = Quant.createZeroQuantity();

	private IQuantity commitedQty = Quant.createZeroQuantity();

	private IQuantity executedQty = Quant.createZeroQuantity();

	private IQuantity sentQty = Quant.createZeroQuantity();

	private IQuantity sellQty = Quant.createZeroQuantity();

	private IQuantity buyQty = Quant.createZeroQuantity();

	private IQuantity buyExecQty = Quant.createZeroQuantity();

	private IQuantity sellExecQty = Quant.createZeroQuantity();

	// ************ wave listener *************************

	private class PendingWaveValue implements Serializable
	{
		private static final long serialVersionUID = 0L;
		private Wave stagedWave;
		private IWaveListener waveListener;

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
		// Index baskets carry type "2". The index factories below pass type 2, while the tradeable
		// factories pass type 1.
		return String.valueOf(2).equals(basketType);
	}

	private HashMap<String, String> udfMap = new HashMap<String, String>();

	public String getUDF(final String key)
	{
		final String value = this.udfMap.get(key);
		// A missing key reads as "", so an absent UDF and one set to "" look the same to callers.
		return (value == null ? "" : value);
	}
	
	public void setUDF(final String key, final String value)
	{
		this.udfMap.put(key, value);
		// Only single-key updates notify UDF listeners. setAllUDFs and changes made through the
		// map from getAllUDFs fire nothing.
		this.fireUDFChanged(this, key);
	}
	
	public void setAllUDFs(final HashMap<String, String> udfs)
	{
		this.udfMap.putAll(udfs);
	}
	
	public HashMap<String, String> getAllUDFs()
	{
		// This returns the live map, not a copy.
		return udfMap;
	}
	
	public Command getEditUDFCommand(final String udfName, final Object value)
	{
		return new Command()
		{
			public void execute() throws Throwable
			{
				final EditBasket editBasket = new EditBasket();
				// The value is cast only when the command executes. A non-String value fails then
				// with ClassCastException, not when the command is built.
				editBasket.setUDF(udfName, (String)value);
				edit(editBasket);
			}
		};
	}

	/**
	 * Forwards transaction events for one slice of a wave and reports failures to the wave
	 * listener with the slice's tickets. Unlike WaveEventMediator, it never touches pendingWaveMap
	 * or runtimeExceptionMap.
	 */
	class WaveSliceEventMediator implements TransactionListener, Serializable
	{
		private static final long serialVersionUID = 0L;
		private TransactionListener listener;
		private IWaveListener waveListener;
		private Wave wave;
		private Ticket[] tickets;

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

			if (transactionEvent == null)
			{
				Log.error("Basket.WaveSliceEventMediator", "exceptionThrown", "TransactionEvent is null.");
				return;
			}

			if (listener != null)
				listener.execeptionThrown(transactionEvent);

			// NO_WAVE_LISTENER is a sentinel for "nobody listening", so it is skipped like null.
			// The transaction listener is always told before the wave listener.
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
			// Every failure is normalised to a RuntimeException for storage. A RuntimeException is
			// kept as is, a checked throwable is wrapped, and a missing throwable becomes a
			// generic "Error unknown." exception, so the stored value is never null.
			RuntimeException re = null;
			Throwable t = transactionEvent.getException();
			if (t instanceof RuntimeException)
				re = (RuntimeException) t;
			else if (t == null)
				re = new RuntimeException("Error unknown.");
			else
				re = new RuntimeException(t);

			// The failure is stored under the wave id before the pending entry is removed and
			// waiters are woken. A thread waiting on pendingWaveMap that sees its wave gone can
			// then find the cause in runtimeExceptionMap. Reversing these steps would let it wake
			// before the exception is recorded.
			synchronized (pendingWaveMap)
			{
				if (wave != null)
				{
					String id = wave.getID();
					runtimeExceptionMap.put(id, re);
					pendingWaveMap.remove(id);
					pendingWaveMap.notifyAll();
				}
				else
				{
					Log.error("Basket.WaveEventMediator", "exceptionThrown", "Wave is null.");
				}

			}

			if (listener != null)
				listener.execeptionThrown(transactionEvent);

			// The original throwable, possibly null, is passed on here, not the wrapped
			// RuntimeException stored above.
			if (waveListener != null && waveListener != Wave.NO_WAVE_LISTENER)
				waveListener.executionFailed(new WaveEvent(Basket.this, wave, transactionEvent.getException()));
		}
	}

	protected String id = "";

	protected String userID = "";

	protected String compID = "";

	protected String subID = "";

	/**
	 * The linked map keeps waves in the order they were added.
	 */
	protected Map<String, Wave> wavesMap = Collections.synchronizedMap(new LinkedHashMap<String, Wave>());

	protected transient Map<String, RuntimeException> runtimeExceptionMap = Collections.synchronizedMap(new HashMap<String, RuntimeException>());

	protected transient Map<String, PendingWaveValue> pendingWaveMap = Collections.synchronizedMap(new HashMap<String, PendingWaveValue>());

	protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());

	protected transient IBlotterData parent;

	protected String Side = "";

	public String customerName = "";

	public String strategy = "";

	public String accountNO = "";

	public String relatedIndex = "";

	public String dateLoaded = "";

	public String timeLoaded = "";

	private boolean actionHeld = false;

	private String basketType = "";

	private int decimals = 0;

	private String commision = "";

	private String commisionType = "";

	private String billingType = "";

	private String programTradCode = "";

	private String equityMarketAction = "";

	private String indexLevelCal = "";

	private long cashLimit = -1L;

	private int cashLimitType = 1;

	private boolean unsolicited = false;

	private boolean agency = false;

	private String taxId;

	private boolean showFlag = true;

	private transient List udfListenerList_basket;
	private transient List udfListenerList_bss;
	private transient List holdListenerList;

	protected Map inboundTicketIdMap = Collections.synchronizedMap(new HashMap());

	private int weightingIndex;

	private int weightingPrIndex;

	private int deltas = 1;

	private String indexSymbol = "";

	private String commoditySymbol = "";

	private double divisor = 1;

	private double fairValue = 0.0;

	private Quote relIndexquote = new Quote();

	private Quote indexQuote = new Quote();

	private Quote commodityQuote = new Quote();

	private boolean positionsUpdated = false;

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

	private int listedCommType = 0;

	private int listedCommType2 = 0;

	private String agencyCommValue = "";

	private int agencyCommType = 0;

	private int agencyCommType2 = 0;

	private String mmCommValue = "";

	private int mmCommType = 0;

	private int mmCommType2 = 0;

	private int algorithmType = 0;

	private Object algorithmData;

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

	public void setOasys(String oasys)
	{
		// Only "No", in any case, maps to 0. Any other text, including null and "", maps to 1.
		if ("No".equalsIgnoreCase(oasys))
		{
			this.oasys = 0;
		}
		else
		{
			this.oasys = 1;
		}
	}

	public int getOasys()
	{
		return oasys;
	}

	public String getOasysAsString()
	{
		// 0 reads as "No" and every other value, not just 1, reads as "Yes". The same rule holds
		// for globalOasys and secFees.
		switch (oasys)
		{
		case 0:
			return "No";
		}
		return "Yes";
	}

	public void setGlobalOasys(int globalOasys)
	{
		this.globalOasys = globalOasys;
	}

	public void setGlobalOasys(String globalOasys)
	{
		if ("No".equalsIgnoreCase(globalOasys))
		{
			this.globalOasys = 0;
		}
		else
		{
			this.globalOasys = 1;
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
		case 0:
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

	public void setSecFees(String secFees)
	{
		if ("No".equalsIgnoreCase(secFees))
		{
			this.secFees = 0;
		}
		else
		{
			this.secFees = 1;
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
		case 0:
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

	public void setListedCommType(String listedCommType)
	{
		// "CPS", in any case, maps to 0 and anything else, including null, to 1. The same rule
		// holds for agency and MM commission types.
		if ("CPS".equalsIgnoreCase(listedCommType))
		{
			this.listedCommType = 0;
		}
		else
		{
			this.listedCommType = 1;
		}
	}

	public int getListedCommType()
	{
		return listedCommType;
	}

	public String getListedCommTypeAsString()
	{
		// Only 1 reads as "BPS". 0 and any other stored value read as "CPS", so setting 2 via the
		// int setter displays as "CPS".
		switch (listedCommType)
		{
		case 1:
			return "BPS";
		}
		return "CPS";

	}

	public void setListedCommType2(int listedCommType2)
	{
		this.listedCommType2 = listedCommType2;
	}

	public void setListedCommType2(String listedCommType2)
	{
		// "COMM", in any case, maps to 0 and anything else, including null, to 1. The same rule
		// holds for the agency and MM type2 fields.
		if ("COMM".equalsIgnoreCase(listedCommType2))
		{
			this.listedCommType2 = 0;
		}
		else
		{
			this.listedCommType2 = 1;
		}
	}

	public int getListedCommType2()
	{
		return listedCommType2;
	}

	public String getListedCommType2AsString()
	{
		// Only 0 reads as "COMM". Every other value reads as "MUD".
		switch (listedCommType2)
		{
		case 0:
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

	public void setAgencyCommType(String agencyCommType)
	{
		if ("CPS".equalsIgnoreCase(agencyCommType))
		{
			this.agencyCommType = 0;
		}
		else
		{
			this.agencyCommType = 1;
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
		case 1:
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
			this.agencyCommType2 = 0;
		}
		else
		{
			this.agencyCommType2 = 1;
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
		case 0:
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

	public void setMMCommType(String mmCommType)
	{
		if ("CPS".equalsIgnoreCase(mmCommType))
		{
			this.mmCommType = 0;
		}
		else
		{
			this.mmCommType = 1;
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
		case 1:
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
			this.mmCommType2 = 0;
		}
		else
		{
			this.mmCommType2 = 1;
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
		case 0:
			return "COMM";
		}
		return "MUD";

	}

	/**
	 * Creates an empty Basket instance and needs external classes to set up the data for this Basket.
	 */

	public Basket()
	{
		setTimeField();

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
		// Index baskets are always created with side "1" and type 2, with no index, commodity or
		// related-index symbols and algorithm type 0.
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
		return BasketLoader.createBasket(basketID, symbols, customer, account, strategy, "1", 2, divisor, deltas,
				indexSymbol, commoditySymbol, relatedIndexSymbol, 0, null);
	}

	public static Basket createBasket(BasketData basketData) throws BasketException
	{
		Basket basket = BasketLoader.createBasket(basketData);
		return basket;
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
		// Tradeable baskets use type 1 with divisor 0.0 and deltas 0. The divisor and deltas only
		// take real values for index baskets.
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
		return BasketLoader.createBasket(basketID, symbols, customer, account, strategy, "1", 2, divisor, deltas, "", "",
				"", algorithmType, algorithmData);
	}

	public Basket(IBlotterData parent, String id)
	{
		this();
		this.parent = parent;
		// The id is stored upper-cased, so lookups by id are case-insensitive on input. A null id
		// throws NullPointerException.
		this.id = id.toUpperCase();
	}

	public Basket(IBlotterData parent, int type, String side) 
	{
		this();
		this.parent = parent;
		// this() leaves id as "", so this upper-cases an empty string. The basket has no name
		// until setID is called.
		this.id = this.id.toUpperCase();
		this.Side = side;
	}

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
		changeSymbolState();

		// The basket flag and every symbol's basketHeld are updated before hold listeners run, so
		// a listener sees a consistent hold state.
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
		// Re-setting the current side returns before the sent-quantity check. It therefore
		// succeeds even after orders have gone out.
		if (Side.equals(side))
			return;

		// Once any quantity has been sent, the side is frozen. Only a basket with zero sent
		// quantity may change side, and the new side is then pushed to every symbol.
		if (!Quant.equals(getSentQuantity(), 0.0))
		{
			throw new BasketException(BasketError.fail_change_basket_side_with_orders_error, this.getID());
		}

		this.Side = side;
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
		// This counts entries in the symbol map, keyed by symbol.
		return symbols.size();
	}

	/**
	 * @return a String array of all symbol names, or null if the symbol list is unavailable.
	 */
	public String[] getAllSymbolNames()
	{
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
		return (BasketSymbolStatus) symbols.get(symbol);
	}

	public int getUnfilledSymbols()
	{
		Vector v = getStatusSymbols();
		int num = 0;
		if (v != null)
		{
			for (int i = 0; i < v.size(); i++)
			{
				// A symbol counts as unfilled only while its leaves quantity is greater than zero.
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
		// A null or empty argument is ignored and the previous related index is kept. Otherwise
		// the symbol preference is applied first, and both registration and the quote lookup use
		// the adjusted symbol.
		if (_relatedIndex != null && !_relatedIndex.equals(""))
		{
			relatedIndex = SymbolPreferences.applyPreference(_relatedIndex);
			QuoteProvider.registerRelatedIndex(this);
			setRelatedIndexQuote(QuoteProvider.getQuote(this.relatedIndex));
		}
	}

	public void validate() throws Exception
	{
		if (this.id == null || this.id.equals(""))
			throw new Exception("Basket name is not set");

		Vector v = getStatusSymbols();
		if (v.size() == 0)
			throw new Exception("No symbols in basket");

		// Index baskets, type "2", may have a total quantity of zero. Every other type must have a
		// non-zero total. Checks run in order and the first failure is the one reported.
		if (!basketType.equals("2") && Quant.equals(getTotalQuantity(), 0.0))
			throw new Exception("Total Qty is Zero in basket");

		// A side is valid only if Fields has display text for it. An empty or unknown side fails
		// here.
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
				// Symbols are counted as OTC, listed or foreign by listing info 1, 0 and 2. A
				// symbol with any other listing info is counted by none of these three methods.
				if (((BasketSymbolStatus) v.get(i)).getListingInfo() == 1)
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
				if (((BasketSymbolStatus) v.get(i)).getListingInfo() == 0)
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
				if (((BasketSymbolStatus) v.get(i)).getListingInfo() == 2)
				{
					sum++;
				}
			}
		}

		return sum;
	}

}
