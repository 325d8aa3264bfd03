package com.brirador.utils;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.sahara.quotefeed.fx.AbstractFXQuoteRequest;
import com.brirador.sahara.quotefeed.fx.FXNotifier;
import com.brirador.sahara.quotefeed.fx.ILevel2EventSubscriber;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.DefaultOrderedQuoteListImpl;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteEvent;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteListener;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.sahara.quotefeed.level2.PriceComparator;
import com.brirador.sahara.quotefeed.level2.SymbolParameters;
import com.brirador.sahara.quotefeed.remote.IQuoteServer;
import com.brirador.sahara.quotefeed.split.AdapterHolder;
import com.brirador.sahara.quotefeed.split.SplitInformationManager;
import com.brirador.sahara.quotefeed.split.SplitSymbolHolder;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class Level2Provider implements ILevel2QuoteListener {
	/**
	 * Only the first instance subscribes to FXNotifier. Later instances are served through the
	 * static maps.
	 */
	static boolean first = true;
	private static final Object HASH_CODE_SEQUENCE_MONITOR = new Object();
	private static final Object REGISTER_MONITOR = new Object();
	private static int hashCodeSequence;
	/**
	 * Key is symbol plus SymbolParameters; value is every TrackListener of every provider for that
	 * key. Writes happen under REGISTER_MONITOR. The adapter is registered when a key is first
	 * added and unregistered when its set becomes empty.
	 */
	private static Map<RegisteredEntity, Set<TrackListener>> registeredMap = new HashMap<RegisteredEntity, Set<TrackListener>>();
	/**
	 * RFQ registrations are keyed by request id and never enter registeredMap.
	 */
	private static Map<String, TrackListener> rfqRequestIdToTrackListener = new HashMap<String, TrackListener>();
	private static final Object SYMBOL_PARAMETERS_MONITOR = new Object();
	/**
	 * One cached SymbolParameters per index 0 to 7, so the same index always yields the same
	 * object.
	 */
	private static SymbolParameters[] SYMBOL_PARAMETERS = new SymbolParameters[8];
	private int hashCode;
	/**
	 * A separate instance from the one createSymbolParameters caches for index 2.
	 */
	private static SymbolParameters symparm = new SymbolParameters(2);
	/**
	 * Maps a listener to the TrackListener that owns its RQueue.
	 */
	private static Map<ILevel2QuoteListener, TrackListener> level2QuoteListenerToTrackListener = new HashMap<ILevel2QuoteListener, TrackListener>();
	private static SplitSymbolHolder splitSymbolHolder = SplitSymbolHolder.getInstance();

	public Level2Provider() {
		if (first) {
			first = false;
			FXNotifier.getInstance().addQuoteListener(this);
		}

		queueQuotes = Collections.synchronizedSet(new HashSet<String>());
		synchronized (HASH_CODE_SEQUENCE_MONITOR) {
			// Each instance gets a distinct sequence number as its hash. Equality stays identity,
			// and TrackListener hashes include this value.
			hashCode = hashCodeSequence++;
		}
	}

	public void register(String[] symbols, ILevel2QuoteListener listener)
			throws Exception {
		register(symbols, 2, listener);
	}

	public void register(String[] symbols) throws Exception {
		register(symbols, 2);
	}

	public void register(String[] symbols, int symParams) throws Exception {
		register(symbols, symParams, null);
	}

	public void register(AbstractFXQuoteRequest[] symbols,
			ILevel2QuoteListener listener) throws Exception {
		register(symbols, 2, listener);
	}

	public void register(AbstractFXQuoteRequest[] symbols) throws Exception {
		register(symbols, 2);
	}

	public void register(AbstractFXQuoteRequest[] symbols, int symParams) throws Exception {
		register(symbols, symParams, null);
	}
	
	/**
	 * RFQ requests are stored by request id and sent to the adapter. Non-RFQ requests go through
	 * the String register path. That path takes REGISTER_MONITOR again, which works because Java
	 * monitors are reentrant.
	 */
	public void register(AbstractFXQuoteRequest[] requests, int symParams, ILevel2QuoteListener listener) throws Exception {
		
		AbstractLevel2QuoteAdapter level2QuoteAdapter = (AbstractLevel2QuoteAdapter) QuoteProvider.getLevel2Adapter();
		if (level2QuoteAdapter == null) {
			throw new RuntimeException("Level 2 is not supported by this quote driver.");
		}
		
		synchronized (REGISTER_MONITOR) {
			List<AbstractFXQuoteRequest> symbolList = new ArrayList<AbstractFXQuoteRequest>();
			TrackListener trackListener = null;
			for (int i = 0; i < requests.length; i++) {
				String symbol = requests [i].getSymbol();
				
				if (listener instanceof IQuoteServer)
					trackListener = new Level2Provider.TrackListenerServer(symbol, this, listener);
				else
					trackListener = new Level2Provider.TrackListener(symbol, this,listener);
				
				// Unknown symbols are logged and skipped without an exception.
				if (!SecurityMaster.getInstance().getSecurity(symbol).isNatural()) {
						Log.error(getClass().getName(), "register()",
								"Symbol " + symbol + " is not in the smf, not registering for Level 2 quotes");
					
				} else {
					
					if(requests[i].isRFQ()){
					
						rfqRequestIdToTrackListener.put(requests[i].getRequestID(), trackListener);
							
						symbolList.add(requests[i]);
			
						checkForListenerThread(trackListener, 0);
						
						if (symbolList.size() > 0) {
							level2QuoteAdapter.register(symbolList.toArray(new AbstractFXQuoteRequest[0]));
							symbolList.clear();
						}
					}
					else{
						
						register(new String[]{symbol},symParams,listener);
						
					}
				
				}
			}
		}
	}
	

	/**
	 * Registers each symbol once per SymbolParameters with the adapter; later callers only add a
	 * TrackListener. Null symbols are skipped. Symbols failing isNatural are logged and skipped
	 * without an exception.
	 */
	public void register(String[] symbols, int symParams, ILevel2QuoteListener listener) throws Exception {
		ILevel2QuoteAdapter level2QuoteAdapter = QuoteProvider.getLevel2Adapter();
		if (level2QuoteAdapter == null) {
			throw new RuntimeException(
					"Level 2 is not supported by this quote driver.");
		}
		SymbolParameters symbolParameters = createSymbolParameters(symParams);
		synchronized (REGISTER_MONITOR) {
			List<String> symbolList = new ArrayList<String>();
			List<String> fxSymbolList = new ArrayList<String>();
			TrackListener trackListener = null;
			for (int i = 0; i < symbols.length; i++) {
				String symbol = symbols[i];
				if (symbol != null) {
					if (!SecurityMaster.getInstance().getSecurity(symbol)
							.isNatural()) {
						Log.error(
								getClass().getName(),
								"register()",
								"Symbol "
										+ symbol
										+ " is not in the smf, not registering for Level 2 quotes");
					} else {
						RegisteredEntity registeredEntity = new RegisteredEntity(
								symbol, symbolParameters);
						Set<TrackListener> trackListeners = registeredMap
								.get(registeredEntity);
						// Only the first registration of this symbol and parameters reaches the
						// adapter or the ticker path.
						if (trackListeners == null) {// do nt register this twice
							trackListeners = new HashSet<TrackListener>();
							registeredMap.put(registeredEntity, trackListeners);
							// Type-4 securities are collected as FX and served by a ticker
							// listener instead of the adapter. The same EmptyTickerListener
							// instance is kept in the map so it can be passed to
							// removeTickerListener later.
							if (SecurityMaster.getInstance().getSecurity(
									symbol).getSecurityType() == Security.TYPE.CURRENCY) {
								fxSymbolList.add(symbol);
								symbolToTickerListenerMap.put(symbol,
										new EmptyTickerListener());
							} else {
								symbolList.add(symbol);
							}
						}

						if (listener instanceof IQuoteServer)
							trackListener = new TrackListenerServer(symbol,
									this, listener);
						else
							trackListener = new TrackListener(symbol, this,
									listener);

						// Registering the same listener twice for the same symbol from the same
						// provider is a no-op. It does not add a second share of the queue.
						if (!trackListeners.contains(trackListener)) {// do nt
																		// register
																		// this
																		// twice
							checkForListenerThread(trackListener, 0);

							trackListeners.add(trackListener);
						}

					}
				}
			}
			// The adapter is called once, after the loop, with all new non-FX symbols.
			if (symbolList.size() > 0) {
				level2QuoteAdapter.register(symbolList
						.toArray(new String[0]), symbolParameters);
			}
			if (fxSymbolList.size() > 0) {
				for (String fxSymbol : fxSymbolList) {
					QuoteProvider.addTickerListener(fxSymbol,
							symbolToTickerListenerMap.get(fxSymbol));
				}
			}
		}
	}

	/**
	 * Keeps one RQueue per ILevel2QuoteListener, so all its notifications run in order on that
	 * queue, across symbols and provider instances. Type 0 attaches a TrackListener and type 1
	 * detaches one. The first TrackListener seen for a listener owns the queue and holds the
	 * counter for all sharers. Callers hold REGISTER_MONITOR.
	 */
	static void checkForListenerThread(TrackListener tr, int type) {
		if (tr.qlistener == null) {
			return; // we dont need to sync anything
		}
		TrackListener trackListener = level2QuoteListenerToTrackListener
				.get(tr.qlistener);
		if (trackListener == null) {
			trackListener = tr;
		}
		// The owner's queue is shared and its counter counts the sharers. Example: one listener on
		// two symbols gives counter 2.
		if (type == 0) {
			if (trackListener.qwait != null) {
				tr.qwait = trackListener.qwait;
				trackListener.counter++;
				return;
			} else {
				// This clears only the local variable. When no owner exists, tr itself has become
				// the owner above.
				tr = null;
				// must sync notification with all friends of this listener
				// else if this is a new listener, simply create notification
				// queue
				trackListener.qwait = new RQueue();
				trackListener.qwait.start();
				trackListener.counter++;
				level2QuoteListenerToTrackListener.put(trackListener.qlistener,
						trackListener);
			}
		} else if (type == 1) {
			// A detach does nothing more until the last sharer leaves. In the example, the first
			// unregister takes counter 2 to 1 and returns; the second takes it to 0 and shuts the
			// queue down.
			if (trackListener.qwait != null) {
				trackListener.counter--;
				if (trackListener.counter > 0) {
					return;
				}
			}

			if (trackListener.qlistener == null) {
				return; // we dont need to sync anything
			}
			level2QuoteListenerToTrackListener.remove(trackListener.qlistener);

			// The owner is queued as a task whose run() shuts the queue down, so events already
			// queued are delivered first.
			if (trackListener.qwait != null) {
				trackListener.qwait.enqueue(trackListener);
			}
		}
	}
	
	public void unregister(AbstractFXQuoteRequest[] requests) throws Exception {
		unregister(requests, 2);
	}

	public void unregister(AbstractFXQuoteRequest[] requests, ILevel2QuoteListener listener)
			throws Exception {
		unregister(requests, 2, listener);
	}

	public void unregister(AbstractFXQuoteRequest[] requests, int symParams) throws Exception {
		unregister(requests, symParams, null);
	}
	
	/**
	 * RFQ requests whose id is already gone only log a warning. Non-RFQ requests go through the
	 * String unregister path.
	 */
	public void unregister(AbstractFXQuoteRequest[] requests, int symParams, ILevel2QuoteListener listener) throws Exception {
		ILevel2QuoteAdapter level2QuoteAdapter = QuoteProvider
				.getLevel2Adapter();
		if (level2QuoteAdapter == null) {
			throw new RuntimeException(
					"Level 2 is not supported by this quote driver.");
		}		
		synchronized (REGISTER_MONITOR) {
			List<AbstractFXQuoteRequest> unregisterList = new ArrayList<AbstractFXQuoteRequest>();
			TrackListener trackListener = null;
			for (int i = 0; i < requests.length; i++) {
				String symbol = requests[i].getSymbol();
				
				if (symbol != null) {
					if (listener instanceof IQuoteServer)
						trackListener = new TrackListenerServer(symbol, this, listener);
					else
						trackListener = new TrackListener(symbol, this,listener);
					if(!requests[i].isRFQ()){
						unregister(new String[]{symbol},symParams,listener);
					}
					else{
						if( !rfqRequestIdToTrackListener.containsKey(requests[i].getRequestID()) ){	
							Log.warning("Level2Provider", "unregister", 
									"Level2Provider already unregistered RFQ request : "
								+ requests[i].getRequestID());
						}						
						else{
							rfqRequestIdToTrackListener.remove(requests[i].getRequestID());
							checkForListenerThread(trackListener, 1);
							unregisterList.add(requests[i]);
						}	
					}
				}
			}
			if (unregisterList.size() > 0){
				Log.notice("Level2Provider", "unregister", 
						"Level2Provider has unregistered " + unregisterList.toString());
				level2QuoteAdapter.unregister(unregisterList
						.toArray(new AbstractFXQuoteRequest[0]));
			}	
		}
	}
	
	public void unregister(String[] symbols, ILevel2QuoteListener listener)
			throws Exception {
		unregister(symbols, 2, listener);
	}

	public void unregister(String[] symbols) throws Exception {
		unregister(symbols, 2);
	}

	public void unregister(String[] symbols, int symParams) throws Exception {
		unregister(symbols, symParams, null);
	}

	/**
	 * The adapter or ticker registration is dropped only when the last TrackListener for the
	 * symbol and parameters leaves.
	 */
	public void unregister(String[] symbols, int symParams, ILevel2QuoteListener listener)
			throws Exception {
		ILevel2QuoteAdapter level2QuoteAdapter = QuoteProvider
				.getLevel2Adapter();
		if (level2QuoteAdapter == null) {
			throw new RuntimeException(
					"Level 2 is not supported by this quote driver.");
		}
		SymbolParameters symbolParameters = createSymbolParameters(symParams);
		synchronized (REGISTER_MONITOR) {
			List<String> symbolList = new ArrayList<String>();
			List<String> fxSymbolList = new ArrayList<String>();
			TrackListener trackListener = null;
			for (int i = 0; i < symbols.length; i++) {
				String symbol = symbols[i];
				if (symbol != null) {
					RegisteredEntity registeredEntity = new RegisteredEntity(
							symbol, symbolParameters);
					Set<TrackListener> trackListeners = registeredMap
							.get(registeredEntity);
					if (trackListeners != null) {
						if (listener instanceof IQuoteServer)
							trackListener = new TrackListenerServer(symbol,
									this, listener);
						else
							trackListener = new TrackListener(symbol, this,
									listener);
						
						// Detaches from the shared queue only if this exact listener was
						// registered, so unknown listeners do not lower the counter.
						if (trackListeners.contains(trackListener)) {
							trackListeners.remove(trackListener);
							checkForListenerThread(trackListener, 1);
						}
						if (trackListeners.size() == 0) {
							registeredMap.remove(registeredEntity);
							if (SecurityMaster.getInstance().getSecurity(
									symbol).getSecurityType() == Security.TYPE.CURRENCY) {
								fxSymbolList.add(symbol);
							} else {
								symbolList.add(symbol);
							}

						}
					}
				}
			}
			if (symbolList.size() > 0){
				Log.notice("Level2Provider", "unregister", 
						"Level2Provider has unregistered " + symbolList.toString());
				level2QuoteAdapter.unregister(symbolList
						.toArray(new String[0]), symbolParameters);
			}
			if (fxSymbolList.size() > 0) {
				for (String fxSymbol : fxSymbolList) {
					QuoteProvider.removeTickerListener(fxSymbol,
							symbolToTickerListenerMap.get(fxSymbol));
					symbolToTickerListenerMap.remove(fxSymbol);
				}
			}
		}
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @return the OrderedQuoteList representing the bid book.
	 */
	public OrderedQuoteList getBidBook(String symbol) throws Exception {
		return getBidBook(symbol, 2);
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @return the OrderedQuoteList representing the bid book.
	 */
	public OrderedQuoteList getBidBook(String symbol, int n) throws Exception {
		OrderedQuoteBook bk = getQuoteBook(symbol, n);
		OrderedQuoteList qList = bk.getBidList();
		qList.refreshData();
		return qList;
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @return the OrderedQuoteList representing the indicative bid book.
	 */
	public OrderedQuoteList getIndicativeBidBook(String symbol)
			throws Exception {
		return getIndicativeBidBook(symbol, 2);
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @return the OrderedQuoteList representing the indicative bid book.
	 */
	public OrderedQuoteList getIndicativeBidBook(String symbol, int n)
			throws Exception {
		OrderedQuoteBook bk = getIndicativeQuoteBook(symbol, n);
		OrderedQuoteList qList = bk.getBidList();
		qList.refreshData();
		return qList;
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @return the OrderedQuoteList representing the indicative ask book.
	 */
	public OrderedQuoteList getIndicativeAskBook(String symbol)
			throws Exception {
		return getIndicativeAskBook(symbol, 2);
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @return the OrderedQuoteList representing the indicative ask book.
	 */
	public OrderedQuoteList getIndicativeAskBook(String symbol, int n)
			throws Exception {
		OrderedQuoteBook bk = getIndicativeQuoteBook(symbol, n);
		OrderedQuoteList qList = bk.getAskList();
		qList.refreshData();
		return qList;
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @return the OrderedQuoteList representing the ask book.
	 */
	public OrderedQuoteList getAskBook(String symbol) throws Exception {
		return getAskBook(symbol, 2);
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @return the OrderedQuoteList representing the ask book.
	 */
	public OrderedQuoteList getAskBook(String symbol, int n) throws Exception {
		OrderedQuoteBook bk = getQuoteBook(symbol, n);
		OrderedQuoteList qList = bk.getAskList();
		qList.refreshData();
		return qList;
	}

	/**
	 * @param symbol -
	 *            the symbol for which the quote book is required
	 * @param key -
	 *            the provider key
	 * @return the provider's quote book, or null if it could not be fetched.
	 */
	public OrderedQuoteBook getQuoteBook(String symbol, String key) {
		AdapterHolder adapterHolder = splitSymbolHolder.getAd(key);

		try {
			return adapterHolder.getQuoteBook(symbol, key);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Merges the books of all given providers into a new book. A provider that throws is logged
	 * and skipped, so the result is never null but may be empty.
	 */
	public OrderedQuoteBook getQuoteBook(String symbol, String[] keys) {
		// Holds data for all Providers
		OrderedQuoteBook aggregatedBook = new OrderedQuoteBook(symbol);

		for (String key : keys) {
			AdapterHolder adapterHolder = splitSymbolHolder.getAd(key);
			try {
				// gets quote book for each provider
				OrderedQuoteBook providerBook = adapterHolder.getQuoteBook(
						symbol, key);
				// make sure the providerbook is not null.
				if (providerBook != null) {
					// update the aggregatebook with the providerbook
					updateAggregatedBook(providerBook, aggregatedBook, key);
				}
			} catch (Exception ex) {
				Log
						.error(getClass().getName(), "getQuoteBook",
								"Exception occurred while accesing the level2 for provider : "
										+ key + " message : "
										+ ex.getMessage());
			}
		}

		return aggregatedBook;
	}

	private void updateAggregatedBook(OrderedQuoteBook providerBook,
			OrderedQuoteBook aggregatedBook, String provider) {
		OrderedQuoteList list = providerBook.getAskList();
		updateAggregatedQuoteList(false, list, aggregatedBook, provider);
		list = providerBook.getBidList();
		updateAggregatedQuoteList(true, list, aggregatedBook, provider);
	}

	/**
	 * Works on copies and prefixes each market maker with the provider key, unless it already
	 * starts with it. Example: provider "P1", maker "MM" gives "P1:MM". Quotes are added only when
	 * the aggregated side is a DefaultOrderedQuoteListImpl.
	 */
	private void updateAggregatedQuoteList(boolean isBid,
			OrderedQuoteList providerQuoteList, OrderedQuoteBook aggregatedBook,
			String provider) {
		Level2Quote[] level2QuoteArray = providerQuoteList.toArray();
		Level2Quote l2quote = null;
		for (int listloop = 0; listloop < level2QuoteArray.length; listloop++) {
			l2quote = level2QuoteArray[listloop];
			if (l2quote != null) {
				l2quote = l2quote.copy();
				String marketMaker = l2quote.getMarketMaker();
				if (marketMaker != null){
					if( !marketMaker.startsWith(provider) ){
						marketMaker = provider + ':' + marketMaker;
						l2quote.setMarketMaker(marketMaker);
					}
				}
				Object _list = isBid ? aggregatedBook.getBidList() : aggregatedBook.getAskList();
				if (_list instanceof DefaultOrderedQuoteListImpl) {

					if (isBid) {
						((DefaultOrderedQuoteListImpl) aggregatedBook
								.getBidList()).updateQuote(l2quote);
					} else {
						((DefaultOrderedQuoteListImpl) aggregatedBook
								.getAskList()).updateQuote(l2quote);
					}

				}
			}
		}

	}

	/**
	 * @return all the Symbols registered with this provider currently.
	 */
	public Set<String> getRegisteredSymbols() {
		Set<String> registeredSymbols = new HashSet<String>();
		synchronized (REGISTER_MONITOR) {
			for (RegisteredEntity entity : registeredMap.keySet()) {
				registeredSymbols.add(entity.getSymbol());
			}
		}
		return registeredSymbols;
	}

	public OrderedQuoteBook getIndicativeQuoteBook(String symbol, String key) {

		AdapterHolder adapterHolder = splitSymbolHolder.getAd(key);

		try {
			return adapterHolder.getIndicativeQuoteBook(symbol,
					key);
		} catch (Exception ex) {
			return null;
		}

	}

	/**
	 * Convenience method for getting the Ask Book for the specified
	 * RFQ id and symbol.
	 * 
	 * @param id
	 *            - the request id.
	 * @param spotSymbol
	 *            - the symbol.
	 * @return OrderedQuoteList - the ask book.
	 * @throws Exception
	 */
	public OrderedQuoteList getRFQAskBook(String id, String spotSymbol)
			throws Exception {
		return getRFQAskBook(id, spotSymbol, 2);
	}

	/**
	 * Convenience method for getting the Ask Book for the specified
	 * RFQ id and symbol.
	 * 
	 * @param id
	 *            - the request id.
	 * @param spotSymbol
	 *            - the symbol.
	 * @param n
	 *            - the symbol parameters index.
	 * @return OrderedQuoteList - the ask book.
	 * @throws Exception
	 */
	public OrderedQuoteList getRFQAskBook(String id, String spotSymbol, int n)
			throws Exception {
		OrderedQuoteBook bk = getRFQBook(id, spotSymbol, n);
		OrderedQuoteList qList = bk.getAskList();
		qList.refreshData();
		return qList;
	}

	/**
	 * Convenience method for getting the Bid Book for the specified
	 * RFQ id and symbol.
	 * 
	 * @param id
	 *            - the request id.
	 * @param spotSymbol
	 *            - the symbol.
	 * @return OrderedQuoteList - the bid book.
	 * @throws Exception
	 */
	public OrderedQuoteList getRFQBidBook(String id, String spotSymbol)
			throws Exception {
		return getRFQBidBook(id, spotSymbol, 2);
	}

	/**
	 * Convenience method for getting the Bid Book for the specified
	 * RFQ id and symbol.
	 * 
	 * @param id
	 *            - the request id.
	 * @param spotSymbol
	 *            - the symbol.
	 * @param n
	 *            - the symbol parameters index.
	 * @return OrderedQuoteList - the bid book.
	 * @throws Exception
	 */
	public OrderedQuoteList getRFQBidBook(String id, String spotSymbol, int n)
			throws Exception {
		OrderedQuoteBook bk = getRFQBook(id, spotSymbol, n);
		OrderedQuoteList qList = bk.getBidList();
		qList.refreshData();
		return qList;
	}

	/**
	 * Convenience method for getting the Book for the specified RFQ
	 * id and symbol.
	 * 
	 * @param id
	 *            - the request id.
	 * @param spotSymbol
	 *            - the symbol.
	 * @return OrderedQuoteBook - the book with Bid and Ask lists.
	 * @throws Exception
	 */
	public OrderedQuoteBook getRFQBook(String id, String spotSymbol)
			throws Exception {
		return getRFQBook(id, spotSymbol, 2);
	}

	/**
	 * Convenience method for getting the Book for the specified RFQ
	 * id and symbol.
	 * 
	 * @param id
	 *            - the request id.
	 * @param spotSymbol
	 *            - the symbol.
	 * @param n
	 *            - not used.
	 * @return OrderedQuoteBook - the book with Bid and Ask lists.
	 * @throws Exception
	 */
	public OrderedQuoteBook getRFQBook(String id, String spotSymbol, int n)
			throws Exception {
		AbstractLevel2QuoteAdapter level2QuoteAdapter = (AbstractLevel2QuoteAdapter) QuoteProvider
				.getLevel2Adapter();
		if (level2QuoteAdapter == null) {
			throw new RuntimeException(
					"Level 2 is not supported by this quote driver.");
		}

		return level2QuoteAdapter.getRFQBook(id, spotSymbol);
	}

	/**
	 * @param id
	 *            - the request id.
	 * @param spotSymbol
	 *            - the symbol.
	 * @param key -
	 *            the provider key from which the book needs to be fetched
	 * 
	 * @return OrderedQuoteBook - the book, or null if it could not be fetched.
	 */
	public OrderedQuoteBook getRFQBookByAdapter(String id, String spotSymbol,
			String key) {
		AdapterHolder adapterHolder = splitSymbolHolder.getAd(key);

		try {
			return adapterHolder.getRFQBookByAdapter(id, spotSymbol,
					key);
		} catch (Exception ex) {
			return null;
		}

	}

	public OrderedQuoteBook getIndicativeQuoteBook(String symbol) throws Exception {
		return getIndicativeQuoteBook(symbol,2);
	}

	public OrderedQuoteBook getIndicativeQuoteBook(String symbol, int n) throws Exception {
		AbstractLevel2QuoteAdapter level2QuoteAdapter = (AbstractLevel2QuoteAdapter) QuoteProvider.getLevel2Adapter();
		if (level2QuoteAdapter == null) {
			throw new RuntimeException("Level 2 is not supported by this quote driver.");			
		}
		if (!SecurityMaster.getInstance().getSecurity(symbol).isNatural()) {
			throw new RuntimeException("Symbol " + symbol + " is not in the smf, not getting Level 2 QuoteBook");			
		}
		return level2QuoteAdapter.getIndicativeQuoteBook(symbol);
	}

	public OrderedQuoteBook getQuoteBook(String symbol) throws Exception {
		return getQuoteBook(symbol, 2);			
	}
	/**
	 * @param symbol
	 * @param n -
	 *            the symbol parameters index
	 * @return OrderedQuoteBook - the quote book
	 * @throws Exception
	 */
	public OrderedQuoteBook getQuoteBook(String symbol, int n) throws Exception {
		// Throws for symbols that fail isNatural rather than returning an empty book.
		AbstractLevel2QuoteAdapter level2QuoteAdapter = (AbstractLevel2QuoteAdapter) QuoteProvider.getLevel2Adapter();
		if (level2QuoteAdapter == null) {
			throw new RuntimeException("Level 2 is not supported by this quote driver.");			
		}
		if (!SecurityMaster.getInstance().getSecurity(symbol).isNatural()) {
			throw new RuntimeException("Symbol " + symbol + " is not in the smf, not getting Level 2 QuoteBook");			
		}
		return level2QuoteAdapter.getQuoteBook(symbol, createSymbolParameters(n));
	}
	
	/**
	 * Builds a new book from providers that support contra. Each copied quote's size becomes price
	 * times quantity. Example: price 1.25 and quantity 1,000,000 give size 1,250,000. A MinBidSize
	 * or MinOfferSize is scaled the same way: 100,000 becomes 125,000.
	 */
	private OrderedQuoteBook getContraBook(OrderedQuoteBook quoteBook, boolean invertedRates) throws Exception{
		invertedRates = false;
		double price=0.0, size=0.0, minSize=0.0;
		OrderedQuoteList quoteList = null;
		Level2Quote l2quote = null;
		Level2Quote contraL2 = null;
		Level2Quote[] level2QuoteArray = null;
		
		OrderedQuoteBook contraBook = new OrderedQuoteBook(quoteBook.getSymbol());
		DefaultOrderedQuoteListImpl bidList = new DefaultOrderedQuoteListImpl(new PriceComparator(false), 0);
		DefaultOrderedQuoteListImpl askList = new DefaultOrderedQuoteListImpl(new PriceComparator(true), 1);
		
		if (invertedRates) {
			contraBook.setBidBook(askList);
			contraBook.setAskBook(bidList);
		} else {
			contraBook.setBidBook(bidList);
			contraBook.setAskBook(askList);
		}
		quoteList = quoteBook.getBidList();
		level2QuoteArray = quoteList.toArray();
		for (int loop = 0; loop < level2QuoteArray.length; loop++) {
			l2quote = level2QuoteArray[loop];
			if(supportsContra(l2quote)){
				contraL2 = l2quote.copy();
				size =  l2quote.getPrice() * l2quote.getQuantity();
				contraL2.setSize(size);
				if (l2quote.containsField("MinBidSize")) {
					minSize = l2quote.getPrice() * l2quote.getAsNumber("MinBidSize");
					contraL2.setValue("MinBidSize",String.valueOf(minSize));
				}
				price = contraL2.getPrice();
				if (invertedRates) {
					contraL2.setPrice(1 / price);
				}
				bidList.updateQuote(contraL2);
			}
		}
		quoteList = quoteBook.getAskList();
		level2QuoteArray = quoteList.toArray();
		for (int loop = 0; loop < level2QuoteArray.length; loop++) {
			l2quote = level2QuoteArray[loop];
			if(supportsContra(l2quote)){
				contraL2 = l2quote.copy();
				size =  l2quote.getPrice() * l2quote.getQuantity();
				contraL2.setSize(size);
				if (l2quote.containsField("MinOfferSize")) {
					minSize = l2quote.getPrice() * l2quote.getAsNumber("MinOfferSize");
					contraL2.setValue("MinOfferSize",String.valueOf(minSize));
				}
				price = contraL2.getPrice();
				if (invertedRates) {
					contraL2.setPrice(1 / price);
				}
				askList.updateQuote(contraL2);
			}
		}
		return contraBook;
	}
	
	/**
	 * A provider without properties is excluded. A missing SUPPORTS_TERM_TRADING counts as true.
	 */
	private boolean supportsContra(Level2Quote l2Quote){
		Properties providerProperties = SplitInformationManager.getInstance().
								getPropertyByProvider(l2Quote.getMarketSource());
		if(providerProperties != null){
			if(Boolean.valueOf(PropertyFile.isTrue(providerProperties.getProperty("SUPPORTS_TERM_TRADING","true")))){
				return true;					
			}
		}
		return false;
	}
	
	public OrderedQuoteBook getQuoteBookAsContra(String symbol, boolean invertedRates) throws Exception{
		return getContraBook(getQuoteBook(symbol),invertedRates);
	}
	
	/**
	 * Returns null when none of the keys supports contra.
	 */
	public OrderedQuoteBook getQuoteBookAsContra(String symbol, boolean invertedRates, String[] keys) throws Exception{
		List<String> supportedContraProviders = new ArrayList<String>();
		for(String provider : keys){
			Properties providerProperties = SplitInformationManager.getInstance().
									getPropertyByProvider(provider);
			if(providerProperties != null){
				if(Boolean.valueOf(PropertyFile.isTrue(providerProperties.getProperty("SUPPORTS_TERM_TRADING","true")))){
					supportedContraProviders.add(provider);					
				}
			}
		}
		if(supportedContraProviders.size()>0){			
			return getContraBook(getQuoteBook(symbol,supportedContraProviders.toArray(new String[supportedContraProviders.size()])),invertedRates);
		}
		return null;
	}

	/**
	 * Gets the quantity available up to a price.
	 * @param symbol - the symbol for which the book is required.
	 * @param price - the price at which the quantity is required
	 * @return long - the total quantity available at the specified price.
	 */
	public long getOfferQuantityAt(String symbol, double price)
			throws Exception {
		return getOfferQuantityAt(symbol, price, 2);
	}

	/**
	 * Gets the size available up to a price.
	 * @param symbol - the symbol for which the book is required.
	 * @param price - the price at which the quantity is required
	 * @return double - the total size available at the specified price.
	 */
	public double getOfferSizeAt(String symbol, double price) throws Exception {
		return getOfferSizeAt(symbol, price, 2);
	}

	/**
	 * Gets the quantity available up to a price.
	 * @param symbol - the symbol for which the book is required.
	 * @param price - the price at which the quantity is required
	 * @param n - the symbol parameters index.
	 * @return long - the total quantity available at the specified price.
	 */
	public long getOfferQuantityAt(String symbol, double price, int n)
			throws Exception {
		// Walks the ask book from the front and stops at the first price above the limit, so it
		// relies on asks being in ascending price order. Example: asks 1.10 (5), 1.11 (3), 1.12
		// (4) with limit 1.11 give 8.
		Level2Quote[] level2Quote = getAskBook(symbol, n).toArray();
		long quantity = 0;
		int length = level2Quote.length;
		for (int i = 0; i < length; i++) {
			if (level2Quote[i].getPrice() > price) {
				break; // break, past the requested price.
			}
			quantity += level2Quote[i].getSize();
		} // end of for.
		return quantity;
	} // end of getOfferQuantityAt().

	/**
	 * Gets the size available up to a price.
	 * @param symbol - the symbol for which the book is required.
	 * @param price - the price at which the quantity is required
	 * @param n - the symbol parameters index.
	 * @return double - the total size available at the specified price.
	 */
	public double getOfferSizeAt(String symbol, double price, int n)
			throws Exception {
		Level2Quote[] level2Quote = getAskBook(symbol, n).toArray();
		double quantity = 0;
		int length = level2Quote.length;
		for (int i = 0; i < length; i++) {
			if (level2Quote[i].getPrice() > price) {
				break; // break, past the requested price.
			}
			quantity += level2Quote[i].getQuantity();
		} // end of for.
		return quantity;
	} // end of getOfferSizeAt().

	/**
	 * Gets the quantity available down to a price.
	 * @param symbol - the symbol for which the book is required.
	 * @param price - the price at which the quantity is required
	 * @return long - the total quantity available at the specified price.
	 */
	public long getBidQuantityAt(String symbol, double price) throws Exception {
		return getBidQuantityAt(symbol, price, 2);
	}

	/**
	 * Gets the size available down to a price.
	 * @param symbol - the symbol for which the book is required.
	 * @param price - the price at which the quantity is required
	 * @return double - the total size available at the specified price.
	 */
	public double getBidSizeAt(String symbol, double price) throws Exception {
		return getBidSizeAt(symbol, price, 2);
	}

	/**
	 * Gets the quantity available down to a price.
	 * @param symbol - the symbol for which the book is required.
	 * @param price - the price at which the quantity is required
	 * @param n - the symbol parameters index.
	 * @return long - the total quantity available at the specified price.
	 */
	public long getBidQuantityAt(String symbol, double price, int n)
			throws Exception {
		// Walks the bid book from the front and stops at the first price below the limit, so it
		// relies on bids being in descending price order.
		Level2Quote[] level2Quote = getBidBook(symbol, n).toArray();
		long quantity = 0;
		int length = level2Quote.length;
		for (int i = 0; i < length; i++) {
			if (level2Quote[i].getPrice() < price) {
				break; // break, past the requested price.
			}
			quantity += level2Quote[i].getSize();
		} // end of for.
		return quantity;
	} // end of getBidQuantityAt().

	/**
	 * Gets the size available down to a price.
	 * @param symbol - the symbol for which the book is required.
	 * @param price - the price at which the quantity is required
	 * @param n - the symbol parameters index.
	 * @return double - the total size available at the specified price.
	 */
	public double getBidSizeAt(String symbol, double price, int n)
			throws Exception {
		Level2Quote[] level2Quote = getBidBook(symbol, n).toArray();
		double quantity = 0;
		int length = level2Quote.length;
		for (int i = 0; i < length; i++) {
			if (level2Quote[i].getPrice() < price) {
				break; // break, past the requested price.
			}
			quantity += level2Quote[i].getQuantity();
		} // end of for.
		return quantity;
	} // end of getBidSizeAt().

	public int hashCode() {
		return hashCode;
	}

	/**
	 * Runs stop() when this provider is garbage-collected, releasing its registrations.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		Log.notice("Level2Provider", "finalize", "issue stop() "+this);		
		stop();
	}

	/**
	 * Removes only this instance's TrackListeners. Keys left empty are grouped by
	 * SymbolParameters, so each group needs one adapter call. If the adapter lookup fails, the
	 * registry is left untouched.
	 */
	public void stop() {
		ILevel2QuoteAdapter level2QuoteAdapter = null;
		try {
			level2QuoteAdapter = QuoteProvider.getLevel2Adapter();
		} catch (Throwable te) {
			te.printStackTrace();
			return;
		}

		Map<SymbolParameters, List<String>> symbolParametersToSymbolList = new HashMap<SymbolParameters, List<String>>();
		synchronized (REGISTER_MONITOR) {
			Iterator<Map.Entry<RegisteredEntity, Set<TrackListener>>> i = registeredMap
					.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<RegisteredEntity, Set<TrackListener>> entry = i
						.next();
				Set<TrackListener> identitySet = entry
						.getValue();
				Iterator<TrackListener> it = identitySet.iterator();

				// Removals are collected first and applied after the loop. Removing from a HashSet
				// while iterating it would throw ConcurrentModificationException.
				Vector<TrackListener> vec = new Vector<TrackListener>();
				TrackListener tk = null;
				while (it.hasNext()) {
					tk = it.next();

					if (tk.lp == this) // this is the local to be removed
					{
						vec.add(tk);
						if (tk.qlistener != null) {
							TrackListener perm = level2QuoteListenerToTrackListener
									.get(tk.qlistener);
							level2QuoteListenerToTrackListener.remove(tk.qlistener);
							if (perm != null) {
								perm.qwait.enqueue(perm);
							}
						}
					}
				}
				for (int loop = 0; loop < vec.size(); loop++) {
					identitySet.remove(vec.elementAt(loop));
				}

				if (identitySet.size() == 0) {
					// Removing through the iterator is the only safe way to change the map during
					// iteration.
					i.remove();
					RegisteredEntity registeredEntity = entry
							.getKey();
					SymbolParameters symbolParameters = registeredEntity
							.getSymbolParameters();
					List<String> symbolList = symbolParametersToSymbolList
							.get(symbolParameters);
					if (symbolList == null) {
						symbolList = new ArrayList<String>();
						symbolParametersToSymbolList.put(symbolParameters,
								symbolList);
					}
					symbolList.add(registeredEntity.getSymbol());
				}
			}
		}
		if (level2QuoteAdapter != null) {
			Iterator<Map.Entry<SymbolParameters, List<String>>> i = symbolParametersToSymbolList
					.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<SymbolParameters, List<String>> entry = i
						.next();
				SymbolParameters symbolParameters = entry.getKey();
				List<String> symbolList = entry.getValue();
				String[] symbols = new String[symbolList.size()];
				symbolList.toArray(symbols);
				// Throwables are swallowed here, so one failing group does not stop the others.
				try {
					Log.notice("Level2Provider", "stop", 
							"Unregistering symbols : "+symbolList.toString());
					List<String> fxSymbolList = new ArrayList<String>();
					List<String> nonFxSymbolList = new ArrayList<String>();
					for (String symbol : symbols) {
						if (SecurityMaster.getInstance().getSecurity(symbol)
								.getSecurityType() == Security.TYPE.CURRENCY) {
							fxSymbolList.add(symbol);
						} else {
							nonFxSymbolList.add(symbol);
						}
					}
					if (nonFxSymbolList.size() > 0){
						Log.notice("Level2Provider", "stop", 
								"Level2Provider has unregistered " + nonFxSymbolList.toString());
						level2QuoteAdapter.unregister(nonFxSymbolList
								.toArray(new String[0]), symbolParameters);
					}
					if (fxSymbolList.size() > 0) {
						Log.notice("Level2Provider", "stop", 
								"Level2Provider has unregistered FX symbols : "+fxSymbolList.toString());
						for (String fxSymbol : fxSymbolList) {
							QuoteProvider
									.removeTickerListener(fxSymbol,
											symbolToTickerListenerMap
													.get(fxSymbol));
							symbolToTickerListenerMap.remove(fxSymbol);
						}
					}
				} catch (Throwable e) {
				}
			}

		}
	}

	/**
	 * n of 8 or more throws RuntimeException. A negative n raises ArrayIndexOutOfBoundsException.
	 */
	private static SymbolParameters createSymbolParameters(int n) {
		SymbolParameters symbolParameters = null;
		synchronized (SYMBOL_PARAMETERS_MONITOR) {
			if (n >= SYMBOL_PARAMETERS.length) {
				throw new RuntimeException("Invalid symbol parameters: " + n);
			}
			symbolParameters = SYMBOL_PARAMETERS[n];
			if (symbolParameters == null) {
				symbolParameters = new SymbolParameters(n);
				SYMBOL_PARAMETERS[n] = symbolParameters;
			}
		}
		return symbolParameters;
	}

	/**
	 * Runs two passes: first every key is unregistered, then every key is registered again. The
	 * adapter sees a full teardown before anything is re-added. Type-4 symbols reuse their stored
	 * ticker listener.
	 */
	public static void reregisterAll() throws Exception {
		ILevel2QuoteAdapter level2QuoteAdapter = QuoteProvider
				.getLevel2Adapter();
		if (level2QuoteAdapter == null) {
			throw new RuntimeException(
					"Level 2 is not supported by this quote driver.");
		}
		synchronized (REGISTER_MONITOR) {
			for (Iterator<RegisteredEntity> i = registeredMap.keySet()
					.iterator(); i.hasNext();) {
				RegisteredEntity registeredEntity = i.next();
				String symbol = registeredEntity.getSymbol();
				if (SecurityMaster.getInstance().getSecurity(symbol)
						.getSecurityType() == Security.TYPE.CURRENCY) {
					QuoteProvider.removeTickerListener(symbol,
							symbolToTickerListenerMap.get(symbol));
				} else {
					level2QuoteAdapter.unregister(
							new String[] { symbol }, registeredEntity
									.getSymbolParameters());
				}
			}
			for (Iterator<RegisteredEntity> i = registeredMap.keySet()
					.iterator(); i.hasNext();) {
				RegisteredEntity registeredEntity = i.next();
				String symbol = registeredEntity.getSymbol();
				if (SecurityMaster.getInstance().getSecurity(symbol)
						.getSecurityType() == Security.TYPE.CURRENCY) {
					QuoteProvider.addTickerListener(symbol,
							symbolToTickerListenerMap.get(symbol));
				} else {
					level2QuoteAdapter
							.register(new String[] { registeredEntity
									.getSymbol() }, registeredEntity
									.getSymbolParameters());
				}
			}
		}
	}

	/**
	 * One FXNotifier subscription feeds all instances, because routing uses only static maps. RFQ
	 * events go to the TrackListener stored for their request id. Other events fan out to every
	 * TrackListener of every provider registered for the symbol.
	 */
	@Override
	public void quoteReceived(ILevel2QuoteEvent quoteEvent) {
		TrackListener listener = null;
		String symbol = quoteEvent.getSymbol();
		// Events without a symbol are logged and dropped.
		if (symbol == null || symbol.length() == 0) {
			Log.notice("Level2Provider", "quoteReceived- ",
					"Symbol null=" + quoteEvent.getSource() + " counter="
							+ quoteEvent.getCounter());
		} else {
			if (quoteEvent.isRFQ()) {

				TrackListener trackListener = null;
				synchronized (REGISTER_MONITOR) {
					trackListener = rfqRequestIdToTrackListener
							.get(quoteEvent.getRequestID());
				}
				if (trackListener != null) {
					// No listener means no queue to enqueue on.
					if (trackListener.getLevel2QuoteListener() != null) {
						trackListener.enqueue(quoteEvent);
					}
				}
			} else {

				// Only entries whose key equals this symbol plus symparm are found. Entries
				// registered under other parameter indexes are reached only if SymbolParameters
				// equality makes them match.
				RegisteredEntity key = new RegisteredEntity(symbol, symparm);
				// here , more than one listeners exist
				// as multiple Level2Providers can register this symbol:
				// the context Level2Provider has the symbol+Level2Provider
				// but use it , nevertheless
				Iterator<TrackListener> it = null;
				Set<TrackListener> idSet = null;
				synchronized (REGISTER_MONITOR) {
					idSet = registeredMap.get(key);
					if (idSet != null) {
						idSet = new HashSet<TrackListener>(idSet);
					}
				}
				if (idSet != null) {
					it = idSet.iterator();
					while (it.hasNext()) {
						listener = it.next();
						// Entries without a listener have no queue, so they are skipped.
						if (listener.qlistener == null) {
							continue; // nothing to notify
						}
						listener.enqueue(quoteEvent);
					}
				}
			}
		}
	}
	
	/**
	 * Ties one listener to one symbol and one provider instance. Equality uses symbol, provider
	 * identity (Level2Provider does not override equals) and qlistener.equals. As a Runnable it is
	 * the shutdown task for its own queue.
	 */
	static class TrackListener implements Runnable, ILevel2EventSubscriber {
		public TrackListener(String sym, Level2Provider local,
				ILevel2QuoteListener listener) {
			symbol = sym;
			lp = local;
			qlistener = listener;

			// This is the owning provider's set, so every TrackListener of one Level2Provider
			// shares the same pending keys.
			queueQuotes = lp.queueQuotes;

			// The hash is fixed at construction from the same fields equals compares, so equal
			// TrackListeners hash alike.
			if (qlistener == null)
				hashCode = lp.hashCode() ^ symbol.hashCode();
			else
				hashCode = lp.hashCode() ^ symbol.hashCode()
						^ qlistener.hashCode();
		}

		public String symbol = null;

		public Level2Provider lp = null;

		public ILevel2QuoteListener qlistener = null;

		public RQueue qwait = null;

		Set<String> queueQuotes = null;

		private int hashCode;

		public int counter = 0;

		public boolean equals(Object obj) {
			TrackListener tr = (TrackListener) obj;
			if (qlistener == null) {				
				return symbol.equals(tr.symbol) && lp.equals(tr.lp) && tr.qlistener == null;
			}
			else			
				return symbol.equals(tr.symbol) && lp.equals(tr.lp) && qlistener.equals(tr.qlistener);				
		}

		public int hashCode() {
			return hashCode;
		}

		@Override
		public void run() {
			Log.notice("Level2Provider", "trackListener-stop", symbol + " " + qlistener);
			qwait.shutdown();
		}
		
		/**
		 * Events are coalesced per key: if one is already pending for the same key, the new event
		 * is dropped. The task already queued still delivers the event it captured. A counter of
		 * -100 bypasses this and always queues. Example: symbol "ABC" with source "S1" gives key
		 * "ABCS1".
		 */
		public void enqueue(ILevel2QuoteEvent quoteEvent) {
			String key = null;
			if (quoteEvent.isRFQ()) {
				key = quoteEvent.getRequestID() + quoteEvent.getSource();
			} else {
				key = symbol + quoteEvent.getSource();
			}
			// skip if an event for this key is already pending, unless forced by counter -100
			if (!queueQuotes.contains(key) || quoteEvent.getCounter() == -100) {
				queueQuotes.add(key);
			} else
				return;
			qwait.enqueue(new Runnable() {
				public void run() {
					String key = null;
					if (quoteEvent.isRFQ()) {
						key = quoteEvent.getRequestID()
								+ quoteEvent.getSource();
					} else {
						key = symbol + quoteEvent.getSource();
					}
					try {
						// The key is removed before delivery, so an event that arrives while the
						// listener is running can be queued again.
						queueQuotes.remove(key);
						qlistener.quoteReceived(quoteEvent);
					} catch (Throwable te) {
						Log.error("Level2Provider", "quoteRec" + quoteEvent, te);
					}
				}
			});
		}
		
		public ILevel2QuoteListener getLevel2QuoteListener(){
			return qlistener;
		}
	} // end of TrackListener

	/**
	 * Used for IQuoteServer listeners. It does not coalesce: every event is queued and delivered.
	 */
	static class TrackListenerServer extends TrackListener {
		public TrackListenerServer(String sym, Level2Provider local,
				ILevel2QuoteListener listener) {
			super(sym, local, listener);
		}

		public void enqueue(ILevel2QuoteEvent quoteEvent) {
			qwait.enqueue(new Runnable() {
				public void run() {
					try {
						qlistener.quoteReceived(quoteEvent);
					} catch (Throwable te) {
						Log.error("Level2Provider", "quoteRec" + quoteEvent, te);
					}
				}
			});
		} // end of enqueue()
	}// end of class TrackListenerServer

	/**
	 * Registry key. The hash is computed once from symbol and parameters, so both must be non-null
	 * at construction.
	 */
	private static class RegisteredEntity {
		private String symbol;

		private SymbolParameters symbolParameters;

		private int hashCode;

		public RegisteredEntity(String symbol,
				SymbolParameters symbolParameters) {
			this.symbol = symbol;
			this.symbolParameters = symbolParameters;
			hashCode = symbol.hashCode() ^ symbolParameters.hashCode();
		}

		public SymbolParameters getSymbolParameters() {
			return symbolParameters;
		}

		public String getSymbol() {
			return symbol;
		}

		public boolean equals(Object obj) {
			RegisteredEntity r = (RegisteredEntity) obj;
			return symbol.equals(r.symbol)
					&& symbolParameters.equals(r.symbolParameters);
		}

		public int hashCode() {
			return hashCode;
		}

		public String toString() {
			return new StringBuffer().append(symbol).append("/").append(
					symbolParameters).append("/").append(hashCode).toString();
		}
	}

	class EmptyTickerListener implements TickerListener {
		public void onQuoteEvent(Quote q) {
		}

		public void onSpecialActionEvent(Quote q) {
		}
	}

	/**
	 * Wrapped in a synchronized set because keys are added in enqueue and removed by tasks run
	 * through RQueue.
	 */
	private Set<String> queueQuotes;
	/**
	 * Holds the placeholder listener for each registered type-4 symbol. Entries are written under
	 * REGISTER_MONITOR.
	 */
	private static Map<String, TickerListener> symbolToTickerListenerMap = new HashMap<String, TickerListener>();
}

//end of Level2Provider
