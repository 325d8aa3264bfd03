/*
 * Routes quote registrations, unregistrations and queries to several underlying quote adapters
 * that are described in an XML configuration file. connect builds each adapter by reflection,
 * records its symbols, default status and destinations with SplitSymbolHolder and
 * Quote2DestinationInfo, and connects it with a status listener that merges the flags of every
 * adapter into one shared feed status. register and unregister ask SplitSymbolHolder which
 * adapters serve each symbol and otherwise fall back to the adapter picked from the security. A
 * thread started in connect takes holders from a queue, rebuilds and reconnects their adapters,
 * then has QuoteManager reregister symbols. Level 2 calls all go to one separately loaded adapter.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.IQuoteAdapter;
import com.brirador.sahara.quotefeed.IQuoteStatusListener;
import com.brirador.sahara.quotefeed.QuoteFeedStatus;
import com.brirador.sahara.quotefeed.QuoteFeedStatusController;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.query.DataType;
import com.brirador.sahara.quotefeed.query.QueryResultListener;
import com.brirador.sahara.quotefeed.query.QueryType;
import com.brirador.sahara.quotefeed.query.WhereFields;
import com.brirador.utils.CaseInsensitiveProperties;
import com.brirador.utils.Log;
import com.brirador.utils.QueueWait;
import com.brirador.utils.properties.PropertyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Quote adapter that splits market data across multiple data vendors.
 * The configuration file splitadapter.xml lists the adapters; each adapter is wrapped in an AdapterHolder
 * that is assigned a set of symbols and a destination.
 * One adapter may be marked as the default adapter.
 * A background thread restarts adapters handed to the restart queue.
 */
public class QuoteAdapterSplit extends AbstractQuoteAdapter {
	public static final String CONFIG_FILE      = "splitadapter.xml";
	public static final String SUB_PROVIDER     = "SubProvider";
	public static final String PROVIDER_ATTR    = "provider";
	public static final String DESTINATION_ATTR = "Dest";
    
    /**
     * Records the security each query was issued for, so that unregister(QueryResultListener) can
     * find the same adapter again; the entry is removed when the listener is unregistered.
     */
    private Map<QueryResultListener,Security> queryResultListenerMap = Collections.synchronizedMap(new HashMap<QueryResultListener,Security>());
    private SplitSymbolHolder splitSymbolHolder;
    /**
     * Set from the LEVEL2 setting by setupLevel2Adapter, so it stays false until connect runs.
     */
    private boolean islevel2Supported = false;
    /**
     * Created on the first connect only; later connect calls reuse the existing instance.
     */
    private ILevel2QuoteAdapter level2SplitAdapter = null; 
    /**
     * Holds the first adapter whose DEFAULT setting is yes or true; later defaults do not replace
     * it.
     */
    private AbstractQuoteAdapter defaultQuoteAdapter = null;
    /**
     * Holders placed on this queue are taken by the thread started in connect and restarted
     * through queueRestart.
     */
    private QueueWait _queue;
    /**
     * Counts consecutive failures in queueAd and is reset to zero after each successful hand off.
     */
    private int  _queueFails;
    final private String CLASS_NAME = "QuoteAdapterSplit";
    
    
    /**
     * Status is shared across every instance through static maps keyed by the holder key, so
     * each configured adapter has its own entry and a restarted adapter overwrites its old
     * entry.
     */
    private static class SplitQuoteStatusListener implements IQuoteStatusListener {
        /**
         * One feed status object is updated by every listener.
         */
        private static QuoteFeedStatus quoteFeedStatus = 
            QuoteFeedStatusController.getInstance().getQuoteFeedStatus();
        private static Map<String,Boolean> pausedMap = 
            Collections.synchronizedMap(new HashMap<String,Boolean>() );
        private static Map<String,Boolean> connectedMap = 
            Collections.synchronizedMap(new HashMap<String,Boolean>() );
        
        private String className;

        public SplitQuoteStatusListener( String className) {
            this.className = className;
        }
        
        /**
         * Delegates with this listener's key, so each adapter only changes its own entry.
         */
        public void setPaused(boolean isPaused) {
            setPaused(this.className, isPaused);
        }

        /**
         * The feed counts as paused only when every key recorded so far is paused; for example
         * with keys A, B and C where A and B are paused, the count is 2, not 3, so the feed is not
         * paused. Holding the map lock covers both the put and the count, so concurrent updates
         * cannot mix.
         */
        public static void setPaused(String className,boolean isPaused) {
            synchronized(pausedMap) {
                pausedMap.put(className,isPaused);
                int count = 0;
                for(Iterator<Boolean> i = pausedMap.values().iterator(); i.hasNext();) {
                    if(i.next().booleanValue()) count++; 
                }
                quoteFeedStatus.setPaused(count == pausedMap.size());
            }
        }

        public void setConnected(boolean isConnected) {
            setConnected(this.className, isConnected);
        }

        /**
         * Works like setPaused: with A connected and B disconnected the count is 1 of 2, so the
         * feed reports disconnected until every recorded key is connected.
         */
        public static void setConnected(String className,boolean isConnected) {
            synchronized(connectedMap) {
                connectedMap.put(className,isConnected);
                int count = 0;
                for(Iterator<Boolean> i = connectedMap.values().iterator(); i.hasNext();) {
                    if(i.next().booleanValue()) count++; 
                }
                quoteFeedStatus.setConnected(count == connectedMap.size());
            }
        }
    }
    
    public QuoteAdapterSplit() {
        splitSymbolHolder = SplitSymbolHolder.getInstance();
        islevel2Supported = false;
        _queue = new QueueWait();
    }
    
    /**
     * Finds the element at the dotted section path inside the given file by delegating to
     * TestXml.findElement.
     */
    public Element getTopNode(String file,String Section) throws Exception{
       return TestXml.findElement(null,file,Section); 
    } 
	
    /** 
     * Reads the split configuration file and instantiates and connects each configured adapter.
     * A failure of one adapter does not prevent the next one from being instantiated.
     */
	 public void connect(Properties prop) throws Exception {
        trace("Connect()");  
        AbstractQuoteAdapter quoteAdapter = null;
        ILevel2QuoteAdapter level2        = null;
        Element node                      = null;
        String value                      = null;
        String filename                      = null;
        String qStr                       = null;	

        // Level 2 is set up with the caller's properties before prop is reused below for each
        // configured adapter.
        setupLevel2Adapter(prop);
        try {
          // The SplitXml property overrides the file path, which otherwise is the configuration
          // directory plus splitadapter.xml. A parse failure is logged and rethrown, so no adapter
          // is started.
          filename = prop.getProperty("SplitXml"  , PropertyFile.getInstance().getConfDir() + File.separator + CONFIG_FILE);
          node   = getTopNode(filename,"MainAdapter.Main.FXAGGREGATE");
        } catch(Exception ex) {
            Log.error(CLASS_NAME, "connect", "Error while parsing split configuration file due to : " + ex.getMessage());
            throw ex;
        }
        // Each child element of the section describes one adapter.
        List<Element> list = node.getChildren();
        Iterator<Element> it = list.iterator();
        Thread t = null;
        try {
           // The restart thread loops without end and is started before any adapter connects.
           t =              new Thread(new Runnable() {public void run() {queueAd(_queue);}});
           t.start();
        } catch(Exception ex) {
           trace("Error starting Queue");
           Log.error(CLASS_NAME,"connect","Error starting Queue",ex);
        }
        while (it.hasNext()) {
          try {
            Element  curr  = it.next();
            List<Element> child = curr.getChildren();
            // From here prop holds the current element's own settings, which is also what the
            // catch block's key lookup reads.
            prop = TestXml.makeProp(curr,true);
            // Falls back to the FIX split adapter class when no class name is configured.
            qStr = prop.getProperty("Quote_SourceQADAPTER_NAME", "com.brirador.sahara.quotefeed.fixfx.FixQuoteAdapterSplit");
            final String KEY  = "key";
            final String DEST = "Dest";
            
            // A Bypass value of yes or true skips the element entirely: no instance, no holder, no
            // symbols.
            value = prop.getProperty("Bypass","false");
            if(value!=null && (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true")) ) {
              continue;
            }
            // init sees prop before the key default and the SubProvider list are added below; only
            // connect sees them.
            quoteAdapter = (AbstractQuoteAdapter)Class.forName(qStr).newInstance();
            quoteAdapter.init(prop);
            // The key defaults to the name and is the identity used by the holder, the destination
            // and the status listener.
            if(prop.getProperty(KEY) == null) {
              prop.setProperty(KEY, prop.getProperty("name"));
            }
            AdapterHolder ad = new AdapterHolder(prop.getProperty(KEY),quoteAdapter,prop);
            trace("Holder=" + ad.getName());
            // A sectype marks the holder as secondary with that type; an options flag below
            // overrides the type with "5".
            String securityTypeStr = prop.getProperty("sectype");
            if(securityTypeStr != null) {
              ad.setSecType(securityTypeStr);
              ad.setSecondary(true);
            }
            value = prop.getProperty("options","false").toLowerCase();
            if(value.equals("yes") || value.equals("true")) {
               ad.setSecondary(true);
               ad.setSecType("5");
            }
            value = prop.getProperty("DEFAULT","false").toLowerCase();
            if(value.equals("yes") || value.equals("true")) {
               // Only the first default becomes primary and is given to SplitSymbolHolder; a later
               // default is only traced and is still connected and given symbols below.
               if(defaultQuoteAdapter == null ) {
                 defaultQuoteAdapter = quoteAdapter;
                 ad.setSecondary(false);
                 ad.setPrimary(true);
                 SplitSymbolHolder.setDefaultQuoter(quoteAdapter,ad.getName());
               } else {
                 trace("There is more than one DefaultQuoter");
                 trace("Following Quoteadapter="+qStr+"  will not be used!!");
               }
            }
            Quote2DestinationInfo.setDestination(prop.getProperty(KEY), prop.getProperty(DEST));

            // Stores the SubProvider list in prop so the adapter receives it in connect.
            handleSubProviderInfo(child,prop);

            // Any Exclude value, even an empty one, keeps this adapter from being given the
            // element's symbols.
            if(prop.getProperty("Exclude") == null ) {
              splitSymbolHolder.addSymbols(child, quoteAdapter, ad);
            }
            trace("Invoking Adapter=" + quoteAdapter.getClass().getName());
            quoteAdapter.setQuoteStatusListener(new SplitQuoteStatusListener(ad.getName()));
            quoteAdapter.connect(prop);
            // level2 is not reset per element, so the trace can show a value from an earlier
            // adapter.
            if(quoteAdapter.hasLevel2Data()) {
              level2=quoteAdapter.getLevel2QuoteAdapter();
            }
            if(level2 == null) {
             trace("Level2=NULL");
            } else {
             trace("Level2="+level2.getClass());
            }
          } catch (Exception ex) {
             // A failure in one element is logged and the loop moves on to the next element.
             Log.notice(CLASS_NAME,"connect-" +prop.getProperty("key"), ex);
         }
        }
	}
	
	/**
	 * Collects every child element named SubProvider that has a provider attribute: its
	 * destination is recorded, and all its attributes are copied into case-insensitive properties.
	 * The list is stored under SubProvider in p even when empty; elements without a provider are
	 * skipped.
	 */
	private void handleSubProviderInfo(List<Element> elements, Properties p) {
		String name = null;
		String subProviderName = null; 

		List<Properties> subProviderList = new ArrayList<Properties>(30);
		
		for (Element e : elements) {
			name = e.getName();
			
			if (name != null && name.equals(SUB_PROVIDER)) {
				subProviderName = e.getAttributeValue(PROVIDER_ATTR);
				if (subProviderName != null) {
					Properties subProviderProp = new CaseInsensitiveProperties();
					
					Quote2DestinationInfo.setDestination(e.getAttributeValue(PROVIDER_ATTR), e.getAttributeValue(DESTINATION_ATTR));
					
					List<Attribute> attributeList = e.getAttributes();					
					for (Attribute attribute : attributeList) {
						subProviderProp.put(attribute.getName(), attribute.getValue());
					}
					subProviderList.add(subProviderProp);
				}
			}
		}

		p.put(SUB_PROVIDER, subProviderList);
	}

    public void stop() {
    }

    void trace(String msg) {
        // Index 1 of the stack is the caller of trace, so each log entry names the calling class,
        // method and line.
        StackTraceElement[] stackTraceArray = new Throwable().getStackTrace();        

        StackTraceElement stack     = stackTraceArray[1];
        
        Log.debug(stack.getClassName(), (stack.getMethodName() + "<" + stack.getLineNumber() + ">"), msg);
    }

    public boolean isAlive() {
            return true;
    }
    
    /**
     * Blocks on the queue and never returns. Any failure, including a queued object that is not an
     * AdapterHolder, is counted and logged, and the loop waits for the next item.
     */
    public void queueAd(QueueWait que) {
        AdapterHolder ad   = null;
        _queueFails = 0;
        while(true) {
            try {
              ad = (AdapterHolder) que.get();
              trace("Hand off to QRestart Adapter="+ad);
              queueRestart(ad);
            } catch(Exception ex) {
                 _queueFails++;
                 Log.error(CLASS_NAME," queueAd ",ex.getMessage());
                 continue;
            }
            _queueFails =0;
        }        
    }
    
  public void queueRestart(AdapterHolder ad) {
    String     qStr=null;
    String       bypass=null;
    AbstractQuoteAdapter quoteAdapter=null;
    try {
      // The adapter is rebuilt from the properties stored in the holder. There is no default class
      // name here as there is in connect; init and then connect are called on the new instance.
      qStr   = ad.getProp().getProperty("Quote_SourceQADAPTER_NAME");
      bypass = ad.getProp().getProperty("Bypass");
      // A holder whose Bypass is yes or true is left as it is.
      if(bypass!=null && (bypass.equalsIgnoreCase("yes") || bypass.equalsIgnoreCase("true")) ) {  
        return ;
      }
      // A missing class name makes this throw, which is caught and logged below, leaving the
      // holder unchanged.
      quoteAdapter = (AbstractQuoteAdapter)Class.forName(qStr).newInstance();     
      quoteAdapter.init(ad.getProp());
      trace("Invoking Adapter=" + quoteAdapter.getClass().getName());
      quoteAdapter.setQuoteStatusListener(new SplitQuoteStatusListener(ad.getName()));
      quoteAdapter.connect(ad.getProp());
      // The holder gets the new adapter only after connect succeeds; symbols are then reregistered
      // so they reach it.
      ad.setAdapter(quoteAdapter);
      QuoteManager.getInstance().reRegisterSymbols();
      Log.debug(CLASS_NAME," queueRestart ","Reregister Done!");      
    } catch(Exception ex) {
         Log.error(CLASS_NAME," queueRestart ",ex.getMessage());
       }
  }

    /**
     * Runs once per instance. LEVEL2 defaults to true and the class defaults to
     * QuoteAdapterLevel2Split. A failure to load or connect propagates out of connect before the
     * configuration file is read.
     */
    private void setupLevel2Adapter(Properties properties) throws Exception {
        if (level2SplitAdapter == null) {
            islevel2Supported = PropertyFile.getInstance().getBoolean("LEVEL2", true);
            if (islevel2Supported) {
                String level2AdapterClass = PropertyFile.getInstance().getProperty("LEVEL2_QUOTE_ADAPTER", 
                    "com.brirador.sahara.quotefeed.split.QuoteAdapterLevel2Split");  
                level2SplitAdapter = (ILevel2QuoteAdapter)Class.forName(level2AdapterClass).newInstance();
                level2SplitAdapter.connect(properties);
            }
        }
    }

  public void reConnect() throws Exception {
   // Reconnecting is not offered here; this call always throws.
   throw new Exception("Unspported reConnect()");
  }

    public boolean hasLevel2Data() {
            return islevel2Supported;
    }

    /**
     * Returns null when Level 2 is not supported.
     */
    public OrderedQuoteBook getLevel2(String symbol) throws Exception {
        if (hasLevel2Data()) {
            return level2SplitAdapter.getQuoteBook(symbol);
        }
        return null;
    }

    public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception {
        return level2SplitAdapter;
    }

    /**
     * The symbol is ignored; every symbol shares the one Level 2 adapter.
     */
    public ILevel2QuoteAdapter getLevel2QuoteAdapter(String symbol) throws Exception {
    	
        return level2SplitAdapter;
    }
    
    public void register(Security security) throws Exception {
        // The single-security and no-field overloads all pass arrays, with an empty field list
        // where none is given, to register(Security[], String[]).
        register(new Security[]{security}, new String[0]);
    }

    public void register(Security[] securities) throws Exception {
        register(securities, new String[0]);
    }

    public void register(Security security, String[] fieldIDs) throws Exception {
        register(new Security[]{security}, fieldIDs);
    }

    /**
     * For each security, every adapter SplitSymbolHolder maps to the symbol is tried, and a
     * failing adapter is logged so the others still register. With no mapped adapter, the adapter
     * chosen from the security is used; an exception there propagates and stops the remaining
     * securities.
     */
    public void register(Security[] securities, String[] fieldIDs) throws Exception {
        for(Security security : securities) {
            String symbol = security.getSymbol();
            Set<IQuoteAdapter> levelOneAdapters = splitSymbolHolder.getLevelOneAdapters(symbol, SplitSymbolHolder.Action.REGISTER);
            if(levelOneAdapters.size() == 0) {
                AbstractQuoteAdapter quoteAdapter = SplitSymbolHolder.getAdapterFromSecurity(security);
                if(quoteAdapter == null) {
                    Log.warning(CLASS_NAME, "register", "No LevelOneQuoteAdapter found for symbol = " + security.getSymbol() + " securityType : " + security.getSecurityType());
                } else {
                    Log.notice(CLASS_NAME, "register", "Register = " + security.getSymbol() + " " + quoteAdapter.getClass().getName() +
                                                       " FieldIDs = " + fieldIDs);
                    quoteAdapter.register(security, fieldIDs);
                }
            } else {
                for(IQuoteAdapter levelOneAdapter : levelOneAdapters) {
                    try {    
                        levelOneAdapter.register(security, fieldIDs);
                    } catch(Exception ex) {
                        Log.error(CLASS_NAME, "register", "Exception while trying to register : " + symbol + " with the adapter = " + levelOneAdapter.getClass().getName(), ex);
                    }
                }
            }
        }
    }

    public void unregister(Security security) throws Exception {
        // Unlike register, an exception from any adapter here propagates to the caller.
        String symbol = security.getSymbol();
        Set<IQuoteAdapter> levelOneAdapters = splitSymbolHolder.getLevelOneAdapters(symbol, SplitSymbolHolder.Action.UNREGISTER);
        if(levelOneAdapters.size() > 0) {
            for(IQuoteAdapter levelOneAdapter : levelOneAdapters) {
                levelOneAdapter.unregister(security);
            }
        } else {
            AbstractQuoteAdapter quoteAdapter = SplitSymbolHolder.getAdapterFromSecurity(security);
            if(quoteAdapter == null) {
                Log.warning(CLASS_NAME, "unregister", "No LevelOneQuoteAdapter found for symbol = " + security.getSymbol() + " securityType : " + security.getSecurityType());
            } else {
                quoteAdapter.unregister(security);
            }
        }
    }

    public void unregister(Security[] securities) throws Exception {
        Vector<Security> secVec = null;
        AbstractQuoteAdapter quoteAdapter = null;
        Hashtable<AbstractQuoteAdapter,Vector<Security>> levelOneQuoteAdapterToSecurities = new Hashtable<AbstractQuoteAdapter,Vector<Security>>();
        // A null or empty array does nothing.
        if (securities == null || securities.length == 0) {
        } else {
            for(int outter=0; outter < securities.length; outter++) {
                Security security = securities[outter];
                String symbol = security.getSymbol();
                Set<IQuoteAdapter> levelOneAdapters = splitSymbolHolder.getLevelOneAdapters(symbol, SplitSymbolHolder.Action.UNREGISTER);
                // Fallback securities are grouped per adapter and sent in one call each; for
                // example s1 and s2 falling back to A and s3 to B give A.unregister([s1,s2]) and
                // B.unregister([s3]). Securities with mapped adapters are unregistered one at a
                // time immediately.
                if(levelOneAdapters.size() == 0) {
                    quoteAdapter = SplitSymbolHolder.getAdapterFromSecurity(security);
                    if(quoteAdapter != null) {
                        secVec = levelOneQuoteAdapterToSecurities.get(quoteAdapter);
                        if(secVec == null) {
                            secVec = new Vector<Security>();
                            levelOneQuoteAdapterToSecurities.put(quoteAdapter, secVec);
                        }
                        secVec.add(security);
                    } else {
                        Log.warning(CLASS_NAME, "unregister", "No LevelOneQuoteAdapter found for symbol = " + symbol + " securityType : " + security.getSecurityType());
                    }
                } else {
                    for(IQuoteAdapter levelOneAdapter : levelOneAdapters) {
                        levelOneAdapter.unregister(security);
                    }
                }
            }

            if(levelOneQuoteAdapterToSecurities.size() == 0) {
                return;
            }

            Set<Map.Entry<AbstractQuoteAdapter,Vector<Security>>> set = levelOneQuoteAdapterToSecurities.entrySet();
            for(Map.Entry<AbstractQuoteAdapter,Vector<Security>> mp : set) {
                quoteAdapter = mp.getKey();
                secVec = mp.getValue();
                quoteAdapter.unregister(secVec.toArray(new Security[0]));
            }
        }
    }

    public void executeQuery(
        DataType dataType,
        QueryType queryType,
        java.util.List selectFields,
        java.util.Map whereFields,
        com.brirador.sahara.quotefeed.query.QueryResultListener queryResultListener) throws
        Exception {
        Security security = null;
        // The security is looked up under WhereFields.SECURITY first, then under the literal key
        // "SECURITY".
        security = (Security)whereFields.get(WhereFields.SECURITY);
        if(security == null) {
            security = (Security)whereFields.get("SECURITY");
        }
        if(security == null) {
            // A missing security is only logged; the caller gets no exception and no results.
            Log.error(CLASS_NAME, "executeQuery", "Unable to execute query without security in whereFields.");
        } else {
            // Queries are routed only by the security, not through the symbol mappings that
            // register uses.
            AbstractQuoteAdapter quoteAdapter = SplitSymbolHolder.getAdapterFromSecurity(security);
            if(quoteAdapter == null) {
                Log.error(CLASS_NAME, "executeQuery", "Unable to get quote adapter for security:" + security);
            } else {
                // The listener is recorded before the query runs, so the entry stays even if
                // executeQuery throws.
                queryResultListenerMap.put(queryResultListener,security);
                quoteAdapter.executeQuery(dataType, queryType, selectFields, whereFields, queryResultListener);
            }
        }
    }

    public void unregister(QueryResultListener queryResultListener) throws Exception {
        // The entry is removed first; the adapter is then chosen again from the stored security.
        Security security = queryResultListenerMap.remove(queryResultListener);
        if(security == null) {
            Log.error(CLASS_NAME, "unregister", "Unable to unregister without security.");
        } else {
            AbstractQuoteAdapter quoteAdapter = SplitSymbolHolder.getAdapterFromSecurity(security);
            if(quoteAdapter == null) {
                Log.error(CLASS_NAME, "unregister", "Unable to unregister for security:" + security);
            } else {
                quoteAdapter.unregister(queryResultListener);
            }
        }
    }
}
