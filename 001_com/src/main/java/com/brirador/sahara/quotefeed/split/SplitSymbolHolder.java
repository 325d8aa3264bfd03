/*
 * Keeps static, class-wide registries that route quote requests to adapters. They map each symbol
 * to one split item per provider key, each adapter-holder name to its holder, each security type
 * to a holder, and each symbol to a cached security type. Items are loaded from XML `Symbol`
 * elements by `addSymbols(List, ...)`, which also derives tenor items from the holder's `Tenors`
 * property. Forward symbols of the form pair plus eight digits are built on demand from their base
 * symbol's items. Lookup methods turn a symbol or an FX request into level-one or level-two
 * adapters, and security-type lookups build their map once on first use.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.base.Quant;
import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.IQuoteAdapter;
import com.brirador.sahara.quotefeed.fx.AbstractFXQuoteRequest;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.sahara.quotefeed.level2.SizeComparator;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jdom.Element;

public class SplitSymbolHolder {
	/**
	 * `REGISTER` makes the level-one and level-two lookups first try to create forward items for
	 * the symbol; any other value only reads the registry.
	 */
	public enum Action {REGISTER, UNREGISTER, GET_QUOTE_BOOK}
	
    /**
     * Symbol to its items, one per provider key. `addSymbols(Vector)` skips a key already present
     * (case-insensitive), but `addSymbols(List, ...)` appends without that check.
     */
    private static Hashtable<String,Vector<SplitSymbolItem>> symbolToSplitSymbolItems = new Hashtable<String,Vector<SplitSymbolItem>>();
    /**
     * Keyed by `AdapterHolder.getName()`.
     */
    private static Hashtable <String,AdapterHolder> mktSourceToAdapterHolderMap = new Hashtable<String, AdapterHolder>();
    /**
     * Null until the first security-type lookup builds it. It is not rebuilt when holders are
     * added later and only grows through fallback entries.
     */
    private static HashMap<Integer, AdapterHolder> secTypeToAdapterHolder = null;
    /**
     * Caches each symbol's security type; entries are never removed.
     */
    private static HashMap<String, Integer> symbolToSecType = new HashMap<String, Integer>();
    
    private static SplitSymbolHolder _instance = null;
    
    //default Quotes adapter
    private static AbstractQuoteAdapter defaultQuoteAdapter = null;    
    /**
     * Holder name that `setupSecurityType` matches to pick the holder used as the type-1 fallback.
     */
    private static String defaultAdapterKey;

    /**
     * Used only to parse the `Limit` attribute; grouping commas are accepted, so "2,500,000"
     * parses to 2500000.
     */
    private static DecimalFormat priceFormatter = new DecimalFormat("###,###,###.#");
        
    private SplitSymbolHolder() { }
    
    /**
     * Lazily creates the single instance; the constructor is private, so this is the only way to
     * obtain one.
     */
    public static SplitSymbolHolder getInstance() {
        if (_instance == null) {
			synchronized(SplitSymbolHolder.class) {
				if (_instance == null) {
					_instance = new SplitSymbolHolder();
				}
			}
        }   
        
        return _instance;
    }
    
    public static String getDefaultAdapterKey() {
        return defaultAdapterKey;
    }
    
    public static AbstractQuoteAdapter getDefaultQuoter() {
        return defaultQuoteAdapter;
    }
    
    public static void setDefaultQuoter(AbstractQuoteAdapter defaultQuoter,String defaultKey) {
        defaultQuoteAdapter = defaultQuoter;
        defaultAdapterKey = defaultKey;
    }

    /**
     * Returns null for an unregistered name.
     */
    public AdapterHolder getAd(String key) {
        return mktSourceToAdapterHolderMap.get(key);
    }

    /**
     * Returns a fresh copy of the holders, so callers can iterate it while the map changes.
     */
    public Vector<AdapterHolder> getAdList() {
        Vector<AdapterHolder> vec = null;

        vec = new Vector<AdapterHolder>();
        
        vec.addAll(mktSourceToAdapterHolderMap.values()) ;

        return vec;
    }

    /**
     * Returns the registry's own vector (null if the symbol is unknown) and never creates forward
     * items.
     */
    public Vector<SplitSymbolItem> getSymbol(String sym) {
        Vector<SplitSymbolItem> vec = null;

        vec = symbolToSplitSymbolItems.get(sym);

        return vec;

    }
    
    /**
     * The set removes duplicates when several items share one adapter. With `REGISTER`, a matching
     * forward symbol is created first so its items are found.
     */
    public Set<IQuoteAdapter> getLevelOneAdapters(String symbol, Action adapterLookupAction) {
    	Set<IQuoteAdapter> set = new HashSet<IQuoteAdapter>();
    	if (adapterLookupAction == Action.REGISTER) {
    		createSplitSymbolItem(symbol);
    	}
    	Vector<SplitSymbolItem> splitSymbolItems = symbolToSplitSymbolItems.get(symbol);
    	if (splitSymbolItems != null) {
    		for(SplitSymbolItem splitSymbolItem : splitSymbolItems) {
    			set.add(splitSymbolItem.getAdapter());
    		}
    	}
    	return set;
    }
    
    /**
     * Only items with a level-two adapter contribute, and each is cast to
     * `AbstractLevel2QuoteAdapter`.
     */
    public Set<AbstractLevel2QuoteAdapter> getLevelTwoAdapters(String symbol, Action adapterLookupAction) {
    	Set<AbstractLevel2QuoteAdapter> set = new HashSet<>();
    	if (adapterLookupAction == Action.REGISTER) {
    		createSplitSymbolItem(symbol);
    	}
    	Vector<SplitSymbolItem> splitSymbolItems = (symbolToSplitSymbolItems).get(symbol);
    	if (splitSymbolItems != null) {
    		for(SplitSymbolItem splitSymbolItem : splitSymbolItems) {
    			if (splitSymbolItem.getLevel2() != null) {
    				set.add((AbstractLevel2QuoteAdapter)splitSymbolItem.getLevel2());
    			}
    		}
    	}
    	return set;
    }
    
    /**
     * Acts only when the symbol matches `FXPattern` and has no entry yet. For example, "EUR/USD"
     * plus a dot and eight digits gives base "EUR/USD", and the eight digits become both the
     * standard and the vendor tenor.
     */
    private void createSplitSymbolItem(String symbol) {
    	if (checkPattern(symbol) && symbolToSplitSymbolItems.get(symbol) == null) {
    		int offset = symbol.indexOf(".");
    		String p1 = null;
    		SplitSymbolItem si = null;
    		SplitSymbolItem siTenor = null;
    		Vector<SplitSymbolItem> splitSymbolItems = new Vector<SplitSymbolItem>();
    		String base = symbol.substring(0, offset);
    		Vector<SplitSymbolItem> baseSplitSymbolItems = symbolToSplitSymbolItems.get(base);

    		if (baseSplitSymbolItems != null) {
    			for(SplitSymbolItem basesSplitSymbolItem : baseSplitSymbolItems) {
    				siTenor = new SplitSymbolItem(symbol, basesSplitSymbolItem);
    				p1 = symbol.substring(offset + 1);
    				// `createSi` also records the new item as a tenor of the base item under the
    				// digit suffix.
    				siTenor = _instance.createSi(basesSplitSymbolItem, p1, p1);
    				splitSymbolItems.add(siTenor);
    			}
    		}
    		
    		// An empty list means the base had no items, so nothing is stored and a later call
    		// tries again.
    		if (splitSymbolItems.size() > 0) {
    			symbolToSplitSymbolItems.put(symbol, splitSymbolItems);
    		} else {
    			splitSymbolItems = null;
    		}
    	}
    }
    
    /**
     * Resolves items through `getSplitSymbolItems`, which may create forward items and applies the
     * request's provider filter, then keeps the level-two adapters.
     */
    public Set<AbstractLevel2QuoteAdapter> getLevelTwoQuoteAdapters(AbstractFXQuoteRequest request) {
        List<SplitSymbolItem> splitSymbolItems = getSplitSymbolItems(request);
        Set<AbstractLevel2QuoteAdapter> level2QuoteAdapters = new HashSet<AbstractLevel2QuoteAdapter>();
        if (splitSymbolItems != null) {
	        for (SplitSymbolItem splitSymbolItem : splitSymbolItems) {
	            if (splitSymbolItem.getLevel2() != null) {
	                level2QuoteAdapters.add((AbstractLevel2QuoteAdapter)splitSymbolItem.getLevel2());
	            }
	        }
        }
        return level2QuoteAdapters;
    }
    
    /**
     * A swap symbol must have three dot-separated parts, or indexing below throws. "EUR/USD.1W.1M"
     * is looked up as "EUR/USD.1W" and "EUR/USD.1M", and only providers present for both legs are
     * kept.
     */
    private List<SplitSymbolItem> getSplitSymbolItems(AbstractFXQuoteRequest request) {
        String symbol = request.getSymbol();
        List<SplitSymbolItem> splitSymbolItems = null;
        if (isSwap(request)) {
            String[] symbolTenorArray = symbol.split("\\.");
            String baseSymbol = symbolTenorArray[0];
            String tenor1 = symbolTenorArray[1];
            String tenor2 = symbolTenorArray[2];
            List<SplitSymbolItem> splitSymbolItems1 = regCheckForPattern(baseSymbol + "." + tenor1, ".");
            List<SplitSymbolItem> splitSymbolItems2 = regCheckForPattern(baseSymbol + "." + tenor2, ".");
            splitSymbolItems = intersect(splitSymbolItems1, splitSymbolItems2); 
        } else {
            List<SplitSymbolItem> found = regCheckForPattern(symbol, ".");
            // The copy matters because the `iter.remove` below would otherwise delete items from
            // the shared registry vector.
            splitSymbolItems = found != null ? new ArrayList<SplitSymbolItem>(found) : new ArrayList<SplitSymbolItem>();
        }
        
        // An empty provider map means no provider filtering.
        if (request.getProviderList().keySet().size() > 0) {
	        Iterator<SplitSymbolItem> iter = splitSymbolItems.iterator();
	        while (iter.hasNext()) {
	            SplitSymbolItem item = iter.next();
	            if(!request.getProviderList().keySet().contains(item.getKey())) {
	                iter.remove();
	            }
	        }
        }
        return splitSymbolItems;
    }
    
    /**
     * A request with exactly two legs is treated as a swap.
     */
    private boolean isSwap(AbstractFXQuoteRequest request) {
        return request.getRequestLegs().size() == 2;
    }
    
    /**
     * Returns new items from `list1` in their order, for providers that support swaps and also
     * appear in `list2`. Keys are compared case-sensitively. Either list null gives an empty
     * result.
     */
    private List<SplitSymbolItem> intersect(List<SplitSymbolItem> list1, List<SplitSymbolItem> list2) {
    	if (list1 == null || list2 == null) {
    		return new ArrayList<SplitSymbolItem>();
    	}
        List<SplitSymbolItem> returnValue = new ArrayList<SplitSymbolItem>();
        for (SplitSymbolItem item : list1) {
            String key = item.getKey();
            if (isSwapSupported(key)) {
                for (SplitSymbolItem item2 : list2) {
                    if (key.equals(item2.getKey())) {
                        returnValue.add(item);
                        break;
                    }
                }
            }
        }
        return returnValue;
    }
    
    private boolean isSwapSupported(String provider) {
        // A missing `IS_SWAP_SUPPORTED` value for the provider falls back to the declared default
        // of `IsSwapSupported`.
        String value = SplitInformationManager.getInstance().getPropertyByProvider(provider).getProperty("IS_SWAP_SUPPORTED");
    	if (value == null) {
    		return PropertyFile.isTrue(SplitInformationManager.PROPERTY.IsSwapSupported.getDefaultValue());
    	}
        return PropertyFile.isTrue(value);
    }
    
    /**
     * Returns the first item whose key equals `key` exactly (case-sensitive, unlike the
     * de-duplication in `addSymbols`). `key` must be non-null, since `equals` is called on it.
     */
    public SplitSymbolItem getSymbol(String sym,String key) {
        SplitSymbolItem ft = null;
        Vector<SplitSymbolItem> vec = null;

        vec = symbolToSplitSymbolItems.get(sym);

        if (vec == null) {
            return null;
        }

        for(int loop=0;loop<vec.size();loop++) {
            ft = vec.elementAt(loop);
            if (key.equals(ft.getKey())) {
                return ft;
            }
            ft = null;
        }

        return ft;

    }

    public Set<String> getUnique() {
        // Returns the Hashtable's live key view, so later registrations show up in it.
        return symbolToSplitSymbolItems.keySet();
    }

    /**
     * Returns an empty vector, or the chosen `Level2Quote` followed by its `QuoteID` text. A buy
     * reads the ask list and a sell the bid list; `contra` swaps the two sides. Any exception
     * while fetching the book is treated as no level-two data.
     */
    public Vector<Object> getQuoteID(String dest,String symbol,double quant,double price,boolean buy,boolean contra,int type) {
        Vector<Object> vec = new Vector<Object>();
        SplitSymbolItem ft = null;
        double tquant = quant;
        OrderedQuoteList ql = null;
        Level2Quote l2quote = null;
        Level2Quote[] arr = null;

        ft = getSymbol(symbol,dest);

        if(ft == null) {
            return vec;
        }

        if (ft.getAdapter() == null) {
            return vec;
        }

        try {
            if(buy) {
                if(contra) {
                    ql = ft.getAdapter().getLevel2(symbol).getBidList();
                } else {
                    ql = ft.getAdapter().getLevel2(symbol).getAskList();
                }
            } else {
                if(contra) {
                    ql = ft.getAdapter().getLevel2(symbol).getAskList();
                } else {
                    ql = ft.getAdapter().getLevel2(symbol).getBidList();
                }
            }

            if(ql == null) {
                return vec;
            }
        } catch (Exception ex) {
            //Level 2 quotes not available
            return vec;
        }

        // Sorts a copy of the list with `SizeComparator`, then scans it in that order.
        arr = ql.toArray();

        Arrays.sort(arr,new SizeComparator());

        //pick the first quote whose size covers the quantity
        for(int loop=0;loop<arr.length;loop++) {
            l2quote = arr[loop];
            if(contra) {
                // In contra mode the quantity is in the other currency: 1,000,000 at price 1.25
                // needs a quote quantity of at least 800,000.
                tquant = quant/l2quote.getPrice();
            }
            if (Quant.greaterEquals(l2quote.getQuantity(), tquant)) {
                vec.add(l2quote);
                vec.add(l2quote.getAsText("QuoteID"));
                break;
            }
        }
        return vec;
    }

    /**
     * Returns a flat copy of every item across all symbols.
     */
    public Vector<SplitSymbolItem> getSymbols() {
        Vector<SplitSymbolItem> retVal = new Vector<SplitSymbolItem>();
        Collection<Vector<SplitSymbolItem>> entries = null;

        entries = symbolToSplitSymbolItems.values();

        for (Vector<SplitSymbolItem> splitSymbolItems : entries) {
            retVal.addAll(splitSymbolItems);
        }

        return retVal;
    }

    //Add the symbols,vendor symbol
    public void addSymbols(Vector<SplitSymbolItem> symbolList) {
        Vector<SplitSymbolItem> vec = null;
        SplitSymbolItem ft = null;
        SplitSymbolItem ftlocal = null;
        for (int loop=0;loop<symbolList.size(); loop++) {
            ft = symbolList.elementAt(loop);
            ft.setAdapter(ft.getAd().getAdapter());
            vec = symbolToSplitSymbolItems.get(ft.getSymbol());
            if (vec == null) {
                vec = new Vector<SplitSymbolItem>();
                (symbolToSplitSymbolItems).put(ft.getSymbol(),vec);
            }

            for(int inner=0;inner<vec.size();inner++) {
                ftlocal = vec.elementAt(inner);
                if (ftlocal.getKey().equalsIgnoreCase(ft.getKey())) {
                    vec = null;
                    break;
                }
            }

            //null ==> already exists
            if (vec != null) {
                vec.add(ft);
            }
        }
    }

    /**
     * A non-null `adapter` is set on every holder in the list, including ones not added because
     * their name is already registered; an existing holder is never replaced.
     */
    public void addAdapters(Vector<AdapterHolder> adapterList, AbstractQuoteAdapter adapter) {
        AdapterHolder ad = null;
        AdapterHolder adlocal = null;

       for (int loop=0;loop<adapterList.size(); loop++) {
           ad = adapterList.elementAt(loop);
           
           if(adapter != null) {
               ad.setAdapter(adapter);
           }
           adlocal = getAd(ad.getName());
           //no point in adding the adapter a second time
           if (adlocal == null) {
               mktSourceToAdapterHolderMap.put(ad.getName(),ad);
           }
       }
    }

    /**
     * Removes only the name entry; symbol items and the security-type map keep any references to
     * the holder.
     */
    public void removeAdapter(String name) {
        try {
            mktSourceToAdapterHolderMap.remove(name);
        } catch(Throwable e) {
        }
    }

    /**
     * The ticker becomes the vendor symbol if non-empty, else the symbol if the security is known,
     * else it is left unchanged. Split adapters are asked for the symbol by name, and others get
     * `register(sec)`. `setSendCancel(false)` runs only if that call succeeds, and any exception,
     * a null adapter included, is logged.
     */
    public void addSymbol(SplitSymbolItem ft) {
        String sym = ft.getSymbol();
        Security sec = SecurityMaster.getInstance().getSecurity(sym);
        String vendor = ft.getVendorSymbol();
        if(vendor != null && vendor.length() > 0) {
            ft.setTicker(vendor);
        } else if(sec != null) {
            ft.setTicker(sym);
        }
        try {
            IQuoteAdapter level1 = ft.getAdapter();
            if(level1 instanceof ISplitQuoteAdapter) {
                ISplitQuoteAdapter iq = (ISplitQuoteAdapter)level1;
                iq.requestSymbol(sec,ft.getSymbol(),true);
            } else {
                level1.register(sec);
            }
            ft.setSendCancel(false);
        } catch(Exception ex) {
            trace(1,"Adapter not yet installed!");
        }
    }
    
    /**
     * Goes to the global `QuoteProvider` adapters and throws unless the level-one adapter reports
     * level-two data.
     */
    public ILevel2QuoteAdapter getLevel2QuoteAdapter(String symbol) throws Exception {
    	boolean isLevel2Supported = QuoteProvider.getLevel1Adapter()
                .hasLevel2Data();
        if (isLevel2Supported) {
            return QuoteProvider.getLevel2Adapter();
        }
        throw new Exception("Level2 is not supported.");
    }
    
    /**
     * Returns the global level-two adapter's book for the symbol, or throws when level-two data is
     * not reported.
     */
    public OrderedQuoteBook getLevel2(String symbol) throws Exception {
    	boolean isLevel2Supported = QuoteProvider.getLevel1Adapter()
                .hasLevel2Data();
        if (isLevel2Supported) {
            return QuoteProvider.getLevel2Adapter().getQuoteBook(symbol);
        }
        throw new Exception("Level2 is not supported.");
    }

    /**
     * Registers the holder, replacing any holder of the same name (unlike `addAdapters`), logs its
     * properties and then builds an item per `Symbol` element. The count rises once an item's
     * ticker is set, so an element whose later steps throw is still counted but may not be stored.
     */
    public int addSymbols(List<Element> list, IQuoteAdapter levelOneAdapter, AdapterHolder ad) {
        ISplitItemSetup setup = null;
        Element curr = null;
        Iterator<Element> it = list.iterator();
        String key = null;
        String str = null;
        SplitSymbolItem ft = null;
        SplitSymbolItem si = null;
        Security sec = null;
        Vector<SplitSymbolItem> vec = null;
        Vector<SplitSymbolItem> itemsToSetup = new Vector<SplitSymbolItem>();
        int cnt = 0;
        int loop = 0;

        //register the adapter holder
        mktSourceToAdapterHolderMap.put(ad.getName(),ad);

        Properties prop = ad.getProp() ;

        Enumeration<Object> _enum = prop.keys();

        trace(1,"AdapterHolder="+ad.getName());
        while (_enum.hasMoreElements()) {
            key = (String)_enum.nextElement();
            trace(1,key+"="+prop.getProperty(key));
        }

        while(it.hasNext()) {
            try {
                curr = it.next();
                str = curr.getName();
                if (str == null) {
                    continue;
                }

                if(!str.equals("Symbol")) {
                    continue;
                }

                String sym = curr.getAttributeValue("name");
                ft = new SplitSymbolItem();
                ft.setSymbol(sym);
                ft.setAdapter(levelOneAdapter);

                // Every item of this holder shares the holder's `key` property as its provider
                // key.
                ft.setKey((String)ad.getProp().get("key"));
                ft.setAd(ad);
                //for each symbol item, we set the across-the-board properties as well
                try {
                    // If the properties cannot be built, the item keeps going without them.
                    ft.setProp(TestXml.makeProp(curr,true));
                } catch(Exception ex) {
                    trace(1,"Unable to make properties for sym="+sym);
                }

                //Try and set the value from Security
                sec = SecurityMaster.getInstance().getSecurity(sym);
                // Prefers the security's ticker for this provider key and falls back to the symbol
                // name if that is null or empty.
                if (sec != null) {
                    ft.setTicker(sec.getTickerSymbol(ft.getKey()));
                }

                //Next try and set whatever came from xml
                if(ft.getTicker() == null || ft.getTicker().length() == 0) {
                    ft.setTicker(sym);
                }
                cnt++;

                str = curr.getAttributeValue("Currency");
                if(str != null) {
                    ft.setCurrency(str.trim());
                }
                ft.getCurrency();

                str = curr.getAttributeValue("Precision");
                if(str != null) {
                    ft.setPrecision(str.trim());
                }

                str = curr.getAttributeValue("FwdPrecision");
                if(str != null) {
                    ft.setFwdPrecision(str.trim());
                }

                Number num = null;
                double lm = 0.0f;
                // A null or non-numeric `Limit` makes `parse` return null, so the `doubleValue`
                // call throws and the limit falls back to 5000000. A missing attribute leaves the
                // limit unset.
                str = curr.getAttributeValue("Limit");
                if(str != null) {
                    try {
                        ParsePosition p = new ParsePosition(0);
                        num = priceFormatter.parse(str, p);
                        lm = num.doubleValue();
                    } catch(Exception ex) {
                        lm = 5000000;
                    }
                    ft.setLimit(lm);
                }

                str = curr.getAttributeValue("Bands");
                // The element's `Bands` wins over the holder's `Bands` property; with neither,
                // bands stay unset.
                if(str != null) {
                    ft.setBands(createBands(str));
                } else if ( (str = prop.getProperty("Bands")) != null) {
                    ft.setBands(createBands(str));
                }

                str = curr.getAttributeValue("VendorSymbol");
                if(str != null) {
                    ft.setVendorSymbol(str.trim());
                }

                // The vendor symbol defaults to the ticker.
                if(ft.getVendorSymbol() == null) {
                    ft.setVendorSymbol(ft.getTicker());
                }

                // No check for an existing item with the same key is made here, so loading one
                // holder twice appends duplicates.
                vec = symbolToSplitSymbolItems.get(sym);
                if (vec == null) {
                    vec = new Vector<SplitSymbolItem>();
                    symbolToSplitSymbolItems.put(sym, vec);
                }

            vec.add(ft);
            itemsToSetup.add(ft);
            /* default tenors, replaced by the adapter's Tenors property */
            String Tenors[] = { "1W","2W","3W","1M","2M","3M","4M",
                            "5M","6M","7M","8M","9M","10M","11M",
                            "1Y","15M","18M","21M","2Y" };

            String futt = ft.getAd().getProp().getProperty("Tenors");
            String arr[] = null;

            if(futt != null) {
                Vector<SplitSymbolItem> tenorVec = new Vector<SplitSymbolItem>();
                // Entries are split on `;`, `,`, `:` or whitespace. "1W=SW;1M" yields `sym.1W`
                // with vendor symbol `ticker.SW` and `sym.1M` with `ticker.1M`.
                Tenors = futt.split("[;,:\\s]+");
                for(loop=0;loop<Tenors.length;loop++) {
                    futt = Tenors[loop];
                    // entries are "standardTenor=vendorTenor" or just "tenor"
                    arr = futt.split("=");
                    String standardTenor = arr[0];
                    String vendorTenor = null;

                    if(arr.length > 1) {
                        vendorTenor = arr[1];
                    } else {
                        vendorTenor = arr[0];
                    }
                    si = createSi(ft, standardTenor, vendorTenor);
                    tenorVec.add(si);
                    itemsToSetup.add(si);
                }
                //register each tenor item under its own symbol
                addSymbols(tenorVec);
            }
            }
            catch(Exception ex) {
                trace(0,"Exception "+ex.getMessage());
                trace(0,"User Dir="+System.getProperty("user.dir"));
            }
        }
        // After all elements, an adapter implementing `ISplitItemSetup` gets `setupSymbol` for
        // each base and tenor item in creation order; the first exception stops the remaining
        // calls.
        if(levelOneAdapter instanceof ISplitItemSetup) {
            try {
                trace(0,"Invoking setupSymbol on Adapater="+levelOneAdapter.getClass().getName());
                setup = (ISplitItemSetup)levelOneAdapter;
                for(loop=0;loop<itemsToSetup.size();loop++) {
                    ft = itemsToSetup.elementAt(loop);
                    setup.setupSymbol(ft);
                }
            } catch(Exception ex) {
                trace(1,"Exception in callback "+setup.getClass());
            }
        }
        itemsToSetup = null;
        return cnt;
    }

    /**
     * Splits on `;`, `:` or whitespace and strips commas as thousands separators, so
     * "1,000,000;5,000,000" gives [1000000, 5000000]. Null, empty or any unparsable entry returns
     * the default [5000000].
     */
    public long [] createBands(String str) {
        String [] arr = null;
        long [] resultBands = { 5000000L };
        try {
            if(str != null && str.length() > 0) {
                arr = str.split("[;:\\s]+");
                long [] bands = new long[arr.length];
                for (int loop=0;loop<arr.length;loop++){
                    str = arr[loop].replaceAll(",","");
                    bands[loop] = Long.parseLong(str);
                }
                resultBands = bands;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
            return resultBands;
    }

    /**
     * Builds the item `symbol.standardTenor`, whose ticker is its own symbol and whose vendor
     * symbol is the parent's ticker, a dot and `vendorTenor`. It is attached to the parent's
     * tenors under `vendorTenor`, but the caller must put it into the symbol registry.
     */
    private SplitSymbolItem createSi(SplitSymbolItem ft, 
    		                         String standardTenor, 
    		                         String vendorTenor) {
        SplitSymbolItem si = new SplitSymbolItem(ft.getSymbol()+"."+standardTenor,ft);
        si.setFutSettDate(vendorTenor);
        si.setTenor(ft);
        si.setTicker(si.getSymbol());
        si.setVendorSymbol(ft.getTicker() + "." + vendorTenor);
        //lets add in the tenors in the other list
        ft.addTenor(vendorTenor,si);
        return si;
    }

/**
 * Maps each holder's parsed security type to the holder. An unparsable type is rewritten to "-1"
 * on the holder itself. Holders sharing a type overwrite each other in the Hashtable's iteration
 * order.
 */
private static void setupSecurityType() {
	AdapterHolder primary = null;
	Integer key = null;
	
	Map.Entry<String, AdapterHolder> mktSourceToAdapterHolderEntry = null;
	
	secTypeToAdapterHolder = new HashMap<Integer, AdapterHolder>();
	AdapterHolder ad = null;
	
        Set<Map.Entry<String, AdapterHolder>> mktSourceToAdapterHolderEntrySet 
        	= mktSourceToAdapterHolderMap.entrySet();
        Iterator<Map.Entry<String, AdapterHolder>> iterator 
    		= mktSourceToAdapterHolderEntrySet.iterator();   
        
		while(iterator.hasNext()) {
			mktSourceToAdapterHolderEntry = iterator.next();
			ad = mktSourceToAdapterHolderEntry.getValue();
			if (ad.getName().equals(defaultAdapterKey)) {
				primary = ad;
			}
			try {
				key = Integer.parseInt(ad.getSecType());
			} catch (Exception ex) {
				ad.setSecType("-1");
				key = Integer.parseInt(ad.getSecType());
			}
			secTypeToAdapterHolder.put(key, ad);
		}
		// security type 1 falls back to the default adapter
		if (secTypeToAdapterHolder.get(1) == null) {
			secTypeToAdapterHolder.put(1, primary);
		}
	}

	/**
	 * Returns the holder's adapter for the type. An unknown type is bound to the type-1 holder and
	 * cached, so later calls for it skip the notice.
	 */
	public static synchronized AbstractQuoteAdapter getAdapterFromSecurityType(int securityType) {
		// make sure the map is initialized
		loadSecurityTypeMap();
		AdapterHolder ad = null;
		try {
			ad = secTypeToAdapterHolder.get(securityType);
			if (ad != null) {
				return ad.getAdapter();
			}
			AdapterHolder adapterHolder = secTypeToAdapterHolder.get(1);
			// unknown security types are mapped to the default adapter
			if (adapterHolder != null) {
				Log.notice("SplitSymbolHolder", 
						"getAdapterFromSecurityType", 
						"No adapter found for SecurityType : " + securityType 
						+ ". Using default adapter");
				secTypeToAdapterHolder.put(securityType, adapterHolder);
				return adapterHolder.getAdapter();
			} else {
				Log.warning("SplitSymbolHolder", 
						"getAdapterFromSecurityType", 
						"Unable to fetch adapter for SecurityType : " + securityType);
				return null;
			}
		} catch (Exception e) {
			Log.error("SplitSymbolHolder", 
					"getAdapterFromSecurityType", 
					"Unable to fetch adapter for SecurityType : " + securityType 
					+ " : " + e);
			return null;
		}
	}

	/**
	 * Resolves the security type through `SecurityMaster` once per symbol. An unknown security
	 * returns null and caches nothing, so it is looked up again next time.
	 */
	public static synchronized AbstractQuoteAdapter getAdapterFromSymbol(String symbol) {
		loadSecurityTypeMap();
		int key = 0;
		Security sec = null;
		if (symbolToSecType.get(symbol) == null) {
			sec = SecurityMaster.getInstance().getSecurity(symbol);
			if (sec == null) {
				return null;
			}
			key = sec.getSecurityType();
			symbolToSecType.put(symbol, key);
		}
		key = symbolToSecType.get(symbol);
		return getAdapterFromSecurityType(key);
	}
	
	/**
	 * The passed security's type is used only the first time a symbol is seen; afterwards the
	 * cached type wins.
	 */
	public static synchronized AbstractQuoteAdapter getAdapterFromSecurity(Security security) {
		loadSecurityTypeMap();
		int key = 0;
		String symbol = security.getSymbol();
		if (symbolToSecType.get(symbol) == null) {
			key = security.getSecurityType();
			symbolToSecType.put(symbol, key);
		}
		key = symbolToSecType.get(symbol);
		return getAdapterFromSecurityType(key);
	}

	/**
	 * Not synchronized itself; every caller shown is a `synchronized` static method.
	 */
	private static final void loadSecurityTypeMap() {
		if (secTypeToAdapterHolder == null) {
			setupSecurityType();
		}
	}
	
	/**
	 * Static counterpart of `createSplitSymbolItem` that also returns the items. Tenor symbols
	 * such as "EUR/USD.1W" do not match `FXPattern`, so they are found only if already registered.
	 * Any `Throwable` is logged, and whatever vector was reached is returned without being stored.
	 */
	private static Vector<SplitSymbolItem> regCheckForPattern(String symbol, String target) {
		Vector<SplitSymbolItem> splitSymbolItems = symbolToSplitSymbolItems
                .get(symbol);
        int offset = symbol.indexOf(target);
        String p1 = null;
        String base = null;
        SplitSymbolItem si = null;
        SplitSymbolItem siTenor = null;
        try {
            if (splitSymbolItems == null) {
				if (checkPattern(symbol)) {
					splitSymbolItems = new Vector<>();
					base = symbol.substring(0, offset);
					Vector<SplitSymbolItem> adlist = symbolToSplitSymbolItems
							.get(base);
					
					if (adlist != null) {
						for (int loop = 0; loop < adlist.size(); loop++) {
							si = adlist.elementAt(loop);
							siTenor = new SplitSymbolItem(symbol, si);
							p1 = symbol.substring(offset + 1);

							siTenor = _instance.createSi(si, p1, p1);
							splitSymbolItems.add(siTenor);
						}
					}
					if (splitSymbolItems.size() > 0) {
						symbolToSplitSymbolItems
						.put(symbol, splitSymbolItems);
					} else {
						splitSymbolItems = null;
					}
				} 
			}
		} catch (Throwable te) {
            trace(1, te.getMessage());
        }
        return splitSymbolItems;
	}
	
	/**
	 * Matches a whole symbol made of three or more capitals, a slash, three or more capitals, a
	 * dot and exactly eight digits.
	 */
	private static final Pattern FXPattern = Pattern.compile("[A-Z]{3,}[/][A-Z]{3,}[\\.][0-9]{8}");
	
	static boolean checkPattern(String symbol) {
		if (FXPattern.matcher(symbol).matches()) {
			return true;
		}
		return false;
	}
        
	/**
	 * Type 0 logs at debug level and any other type as a notice. Frame 1 is the caller, so entries
	 * carry the caller's class, method and line.
	 */
	static void trace(int type,String msg) {
            StackTraceElement stack = new Throwable().getStackTrace()[1];
            if(type==0) //debugging
                Log.debug(stack.getClassName(),stack.getMethodName()+"<"+stack.getLineNumber()+">",msg);
            else
		Log.notice(stack.getClassName(),stack.getMethodName()+"<"+stack.getLineNumber()+">",msg);
	}
        
	/**
	 * Uses the exception's top frame, or this method's own frame when `ex` is null. The message
	 * goes to standard output as well as the error log.
	 */
	public static void error(String msg, Exception ex) {
		StackTraceElement[] stacks = null;
		StackTraceElement stack = null;
		if(ex != null) {
			stacks = ex.getStackTrace();
		} else {
			stacks = new Throwable().getStackTrace();
		}
		stack = stacks[0];
		System.out.println(stack.getClassName()+" "+stack.getMethodName()+"<"+stack.getLineNumber()+"> "+msg);
		Log.error(stack.getClassName(),stack.getMethodName()+"<"+stack.getLineNumber()+"> "+msg,ex);
    }
}
