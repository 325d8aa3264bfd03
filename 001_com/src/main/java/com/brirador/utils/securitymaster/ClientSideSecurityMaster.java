/*
 * Keeps a client-side cache of Security objects in front of a remote security master and routes
 * every server request through the protocol driver as a WireMethod call. Write operations go to
 * the server first and then update the local cache and the custom-key index together. Lookups try
 * the cache first and fetch only the missing symbols in one batch. Compound cache changes are made
 * while holding the lock of the synchronized cache map. Server-pushed notifications (fire*
 * methods) run on one background thread, in the order they arrive, before listeners are told. init
 * must run before any server call, because it creates the driver and resets the listener list.
 */
package com.brirador.utils.securitymaster;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;
import com.brirador.basketserver.ClientSideConnection;
import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.WireMethod;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * <pre>
 * This is client side implementation of Security Master
 * Here calls are proxied to Server-Side Security Master.
 * Client side implementation of local cache for Security Master.
 * Securities are stored in a local cache which is consulted first
 * before the server is asked for a security.
 *
 * </pre>
 */
public class ClientSideSecurityMaster implements ISecurityMaster {

    public static final String VERSION = "20171009102007000";
    private String classname = getClass().getName();

    /**
     * Stays null until init succeeds. Until then every invoke call fails with a
     * NullPointerException, which each caller handles in its own way.
     */
    private IClientSideProtocolDriver driver = null;
    /**
     * Keyed by each security's symbol. Single reads and writes are synchronized by the wrapper,
     * but multi-step updates also lock this map explicitly so the cache and customMapping change
     * together.
     */
    private Map<String, Security> securityCache = Collections.synchronizedMap(new HashMap<String, Security>());
    /**
     * init replaces this list, so listeners added before init are discarded.
     */
    private Collection<SecurityChangeListener> securityChangeListeners = new ArrayList<SecurityChangeListener>();
    /**
     * Secondary index from configured key columns to securities. Every code path that changes
     * securityCache also updates this index while holding the cache lock.
     */
    private CustomKeyMapping customMapping = new CustomKeyMapping();
    /**
     * A single worker runs the fire* notifications one at a time in submission order, so a later
     * push cannot overtake an earlier one.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Sets up the connection to the server and obtains its protocol driver.
     */
    @Override
    public void init(Object options) {
        try {
            ClientSideConnection.setup();
            this.driver = ClientSideConnection.getInstance().getProtocolDriver();
            // Starts each initialised instance with no listeners.
            this.securityChangeListeners = new ArrayList<SecurityChangeListener>();
        } catch (Throwable t) {
            // The failure is only logged. The driver stays null, and later server calls throw
            // instead of init.
            Log.error(this.classname, "init", "Connect failed::Failed to connect to Basket Server", t);
        }
    }

    /**
     * Every server call in this class goes through this one method, so a subclass can redirect all
     * traffic by overriding it.
     */
    protected Object invoke(Object wm) throws Throwable {
        return driver.invokeSecurityMaster(wm);
    }

    /**
     * Adds a single security to the server's security master and to the
     * local cache.
     * @param security security to be added.
     * @throws SecurityMasterException
     */
    @Override
    public void addSecurity(Security security) throws Exception {
        // Holding the cache lock across the server call and the cache update stops readers from
        // seeing the server and the cache disagree halfway through an add.
        synchronized (this.securityCache) {
            try {
                WireMethod m = new WireMethod(this.classname, "addSecurity", new Class[]{security.getClass()}, new Object[]{security});
                // The cache is updated only after the server accepts the add, so a rejected
                // security never appears locally.
                invoke(m);
                addSecurityToCache(security);
            } catch (Throwable e) {
                Log.error(this.classname, "addSecurity", e);
                // The server's SecurityMasterException arrives as the cause of the thrown
                // exception. A partial failure still caches this security when its symbol is not
                // in the failed list.
                if (e.getCause() instanceof SecurityMasterException) {
                    List<String> failedSymbols = ((SecurityMasterException) e.getCause()).getFailedSymbols();
                    if (!failedSymbols.contains(security.getSymbol())) {
                        addSecurityToCache(security);
                    }
                    String invalidSymbols = failedSymbols.toString();
                    Log.error(this.classname, "addSecurity(Security security)",
                            "Can not insert following symbol(s) to Security Master" + invalidSymbols);
                    Log.error(this.classname, "addSecurity(Security security)", e.getCause());
                    // Rethrows the server's own exception so callers can read getFailedSymbols.
                    throw (SecurityMasterException) e.getCause();

                } else {
                    // Any other failure is rethrown as a plain Exception that carries only the
                    // message.
                    throw new Exception(e.getMessage());
                }
            }
        }
    }

    /**
     * Adds an array of securities to the server's security master and to the
     * local cache.
     * @param security securities to be added.
     * @throws SecurityMasterException
     */
    @Override
    public void addSecurity(Security[] security) throws Exception {
        synchronized (this.securityCache) {
            try {
                // The whole array is sent in one server call, so the server decides success or
                // failure for each symbol in a single response.
                WireMethod m = new WireMethod(this.classname, "addSecurity", new Class[]{security.getClass()}, new Object[]{security});
                invoke(m);
                for (int i = 0; i < security.length; i++) {
                    addSecurityToCache(security[i]);
                }
            } catch (Throwable e) {
                if (e.getCause() instanceof SecurityMasterException) {
                    List<String> failedSymbols = ((SecurityMasterException) e.getCause()).getFailedSymbols();
                    // For example, if A, B and C are sent and the server reports [B], then only A
                    // and C are cached before the exception is rethrown.
                    for (int i = 0; i < security.length; i++) {
                        if (!failedSymbols.contains(security[i].getSymbol())) {
                            addSecurityToCache(security[i]);
                        }
                    }
                    String invalidSymbols = failedSymbols.toString();
                    Log.error(this.classname, "addSecurity(Security[] security)",
                            "Can not insert following symbol(s) to Security Master" + invalidSymbols);
                    Log.error(this.classname, "addSecurity(Security[] security)", e.getCause());

                    throw (SecurityMasterException) e.getCause();
                } else {
                    // Unlike the single-security add, this path keeps the original throwable as
                    // the cause.
                    throw new Exception(e);
                }
            }
        }
    }

    /**
     * Edits a single security in the server's security master and in the
     * local cache.
     * @param editSecurity edit to be applied.
     * @throws SecurityMasterException
     */
    @Override
    public void editSecurity(EditSecurity editSecurity) throws Exception {
        // Delegates to the array form, so single and batch edits share the same partial-failure
        // handling.
        editSecurity(new EditSecurity[]{editSecurity});
    }

    /**
     * Edits a list of securities in the server's security master and in the
     * local cache.
     * @param editSecurities edits to be applied.
     * @throws SecurityMasterException
     */
    @Override
    public void editSecurity(final EditSecurity[] editSecurities) throws Exception {
        synchronized (this.securityCache) {
            try {
                // The edit goes to the server first. edit(...) then changes cached copies in place
                // or refetches them.
                WireMethod m = new WireMethod(this.classname, "editSecurity", new Class[]{editSecurities.getClass()}, new Object[]{editSecurities});
                invoke(m);
                edit(editSecurities);
            } catch (Throwable e) {
                if (e.getCause() instanceof SecurityMasterException) {
                    List<String> failedSymbols = ((SecurityMasterException) e.getCause()).getFailedSymbols();
                    // Column 1's name is the key that holds the symbol inside an EditSecurity.
                    // Each edit is matched against failedSymbols through that key.
                    String columnName = SecurityMaster.getColumnName(1).toString();
                    List<EditSecurity> succesfulEditSecs = new ArrayList<EditSecurity>();
                    for (int i = 0; i < editSecurities.length; i++) {
                        if (!failedSymbols.contains(editSecurities[i].get(columnName))) {
                            succesfulEditSecs.add(editSecurities[i]);
                        }
                    }
                    // Only edits the server accepted are applied locally, and the server's
                    // exception is still rethrown afterwards.
                    if (succesfulEditSecs.size() > 0) {
                        edit(succesfulEditSecs.toArray(new EditSecurity[succesfulEditSecs.size()]));
                    }
                    String invalidSymbols = failedSymbols.toString();
                    Log.error(this.classname, "editSecurity(EditSecurity[] editSecurity)",
                            "Can not update following symbol(s) in Security Master :" + invalidSymbols);
                    Log.error(this.classname, "editSecurity(EditSecurity[] editSecurity", e.getCause());
                    throw (SecurityMasterException) e.getCause();
                } else {
                    throw new Exception(e.getMessage());
                }
            }
        }
    }

    /**
     * Obtains the security for the given symbol.
     * @param symbol symbol whose Security details are requested.
     * @return Security
     */
    @Override
    public Security getSecurity(String symbol) {
        // Returns null when neither the cache nor the server knows the symbol, or when the fetch
        // failed.
        HashMap rv = getSecurity(new String[]{symbol});
        return (Security) rv.get(symbol);
    }

    /**
     * Obtains the securities for the given symbols, fetching those missing
     * from the local cache from the server.
     * @param symbols symbols whose Security details are requested.
     * @return HashMap with symbol as key and Security
     */
    @Override
    public HashMap getSecurity(String[] symbols) {
        HashMap rv = new HashMap();
        ArrayList notFoundList = new ArrayList();
        try {
            synchronized (this.securityCache) {
                for (int i = 0; i < symbols.length; i++) {
                    // Null entries are skipped, so they never reach the server request and never
                    // appear in the result.
                    if (symbols[i] != null) {
                        Security s = securityCache.get(symbols[i]);
                        if (s != null) {
                            rv.put(symbols[i], s);
                        } else {
                            // On a miss, tries the symbol rewritten by SymbolPreferences. A hit is
                            // still stored under the caller's original symbol in the result.
                            if ((s = securityCache.get(SymbolPreferences.applyPreference(symbols[i]))) != null) {
                                rv.put(symbols[i], s);
                            } else {
                                notFoundList.add(symbols[i]);
                            }
                        }
                    }
                }
                // All misses are fetched from the server in one batch request, and only when at
                // least one symbol is missing.
                if (notFoundList.size() > 0) {
                    String[] notFoundSymbols = (String[]) notFoundList.toArray(new String[0]);
                    WireMethod m = new WireMethod(this.classname, "getSecurity",
                            new Class[]{notFoundSymbols.getClass()}, new Object[]{notFoundSymbols});
                    HashMap result = (HashMap) invoke(m);
                    Iterator iter = result.keySet().iterator();
                    while (iter.hasNext()) {
                        String symbolName = (String) iter.next();
                        Security sec = (Security) result.get(symbolName);
                        // Each fetched security is cached under its own symbol, so later lookups
                        // are served locally.
                        addSecurityToCache(sec);
                    }
                    // Server results are merged under the keys the server returned.
                    rv.putAll(result);
                }
            }
        } catch (Throwable e) {
            // Failures are logged and swallowed. The caller receives whatever was found in the
            // cache before the error, possibly an empty map.
            Log.error(this.classname, "getSecurity", "Error fetching securities from the server", e);
        }
        return rv;
    }

    /**
     * Always asks the server and never consults the cache. This is the source of fresh copies for
     * localRefresh.
     */
    private Map<String, Security> getRefreshedSecurities(String[] symbols) throws Exception {
        Map<String, Security> refreshedSecurities = null;
        try {
            // A null or empty symbol array skips the server call and results in an empty map.
            if (symbols != null && symbols.length > 0) {
                WireMethod m = new WireMethod(this.classname, "getSecurity", new Class[]{symbols.getClass()}, new Object[]{symbols});
                refreshedSecurities = (Map<String, Security>) invoke(m);
            }
            // A null server reply becomes an empty map, so callers can iterate without a null
            // check.
            if (refreshedSecurities == null) {
                refreshedSecurities = new HashMap();
            }
            return refreshedSecurities;
        } catch (Throwable t) {
            Log.notice(this.classname, "getRefreshedSecurities", t);
            throw new Exception(t);
        }
    }

    /**
     * Method to obtain Security meta data.
     * @return RowSetMetaDataImpl
     * @throws Exception
     */
    @Override
    public RowSetMetaDataImpl getMetaData() throws Exception {
        try {
            // Takes no arguments. The metadata describes the server's security columns and is not
            // cached.
            WireMethod m = new WireMethod(this.classname, "getMetaData", null, null);
            return (RowSetMetaDataImpl) invoke(m);
        } catch (Throwable t) {
            Log.error(this.classname, "getMetaData", "Exception occured fetching SMF metaData: ", t);
            throw new Exception(t);
        }
    }

    /**
     * Method to remove security for given symbol.
     * @param symbol symbol whose security needs to be deleted
     * @throws SecurityMasterException
     */
    @Override
    public void removeSecurity(String symbol) throws Exception {
        try {
            // The lock covers only the server call and the cache removal. The catch block takes
            // the lock again for the partial-failure cleanup.
            synchronized (this.securityCache) {
                WireMethod m = new WireMethod(this.classname, "removeSecurity", new Class[]{String.class}, new Object[]{symbol});
                invoke(m);
                removeSecurityFromCache(symbol);
            }
        } catch (Throwable e) {
            Log.error(this.classname, "removeSecurity(String symbol)", e);
            if (e.getCause() instanceof SecurityMasterException) {
                List<String> failedSymbols = ((SecurityMasterException) e.getCause()).getFailedSymbols();
                synchronized (this.securityCache) {

                    // A removal the server rejected leaves the cached copy in place. Any other
                    // symbol is dropped from the cache.
                    if (!failedSymbols.contains(symbol)) {
                        removeSecurityFromCache(symbol);
                    }
                }
                String invalidSymbols = failedSymbols.toString();
                Log.error(this.classname, "removeSecurity(String symbol)",
                        "Can not delete following symbol(s) from Security Master" + invalidSymbols);
                Log.error(this.classname, "removeSecurity(String symbol)", e.getCause());
                throw (SecurityMasterException) e.getCause();
            } else {
                // Non-server failures are rethrown with only the message kept.
                throw new Exception(e.getMessage());
            }
        }
    }

    @Override
    public void removeSecurity(String[] symbols) throws Exception {
        try {
            // All symbols go in one server call. On success every one of them is removed from the
            // cache and the custom index.
            synchronized (this.securityCache) {
                WireMethod m = new WireMethod(this.classname, "removeSecurity", new Class[]{symbols.getClass()}, new Object[]{symbols});
                invoke(m);
                for (int i = 0; i < symbols.length; i++) {
                    removeSecurityFromCache(symbols[i]);
                }
            }
        } catch (Throwable e) {
            Log.error(this.classname, "removeSecurity(String symbol)", e);
            if (e.getCause() instanceof SecurityMasterException) {
                List<String> failedSymbols = ((SecurityMasterException) e.getCause()).getFailedSymbols();
                synchronized (this.securityCache) {

                    for (int i = 0; i < symbols.length; i++) {
                        // For example, removing [A, B] when the server fails [A] removes only B
                        // locally.
                        if (!failedSymbols.contains(symbols[i])) {
                            removeSecurityFromCache(symbols[i]);
                        }
                    }
                }
                String invalidSymbols = failedSymbols.toString();
                Log.error(this.classname, "removeSecurity(String[] symbols)",
                        "Can not delete following symbol(s) from Security Master" + invalidSymbols);
                Log.error(this.classname, "removeSecurity(String[] symbols)", e.getCause());
                throw (SecurityMasterException) e.getCause();
            } else {
                throw new Exception(e.getMessage());
            }
        }
    }

    @Override
    public void flush() throws Exception {
        try {
            WireMethod m = new WireMethod(this.classname, "flush", null, null);
            invoke(m);
            // Clears the cache and custom index only after the server flush succeeds. A failure
            // leaves the local state untouched.
            if (securityCache != null) {
                synchronized (this.securityCache) {
                    securityCache.clear();
                    customMapping.removeAllSecurities();
                }
            }
        } catch (Throwable e) {
            throw new Exception(e.getMessage());
        }
    }

    @Override
    public void flush(String symbol) throws Exception {
        try {
            // A single-symbol flush reuses the array path, so it also tells the server first.
            this.flush(new String[]{symbol});
        } catch (Throwable e) {
            throw new Exception(e.getMessage());
        }
    }

    @Override
    public void flush(String[] symbols) throws Exception {
        try {
            // Server first, then local removal of each symbol in the array.
            WireMethod m = new WireMethod(this.classname, "flush", new Class[]{symbols.getClass()}, new Object[]{symbols});
            this.invoke(m);
            if (securityCache != null) {
                synchronized (this.securityCache) {
                    for (int i = 0; i < symbols.length; i++) {
                        removeSecurityFromCache(symbols[i]);
                    }
                }
            }
        } catch (Throwable e) {
            throw new Exception(e.getMessage());
        }
    }

    @Override
    public void localRefresh(boolean reRegisterSymbols) throws Exception {
        String[] symbols = null;
        // Takes a snapshot of the cached symbols under the lock, so the slow server fetch below
        // runs without blocking other cache users.
        synchronized (this.securityCache) {
            symbols = securityCache.keySet().toArray(new String[0]);
        }
        // Refreshes exactly the symbols that were cached at snapshot time.
        localRefresh(symbols, reRegisterSymbols);
    }

    @Override
    public void refresh(boolean reRegisterSymbols) throws Exception {
        try {
            // Only asks the server to refresh. The local cache changes only if the server later
            // pushes updates through the fire* methods.
            WireMethod m = new WireMethod(this.classname, "refresh", new Class[]{boolean.class}, new Object[]{Boolean.valueOf(reRegisterSymbols)});
            this.invoke(m);
        } catch (Throwable e) {
            Log.notice(this.classname, "refresh", "Issues with refresh", e);
            throw new Exception(e);
        }
    }

    @Override
    public void refresh(String symbol, boolean reRegisterSymbols) throws Exception {
        this.refresh(new String[]{symbol}, reRegisterSymbols);
    }

    /**
     * Method to get Securities from Server and if Quote provider needs to be
     * ReRegistered, ReRegister the same.
     * @param symbols
     * @param reRegisterSymbols
     * @throws Exception
     */
    @Override
    public void localRefresh(String[] symbols, boolean reRegisterSymbols) throws Exception {
        try {
            List<String> symbolsRefreshed = new ArrayList<String>();
            // Fetches fresh copies of the given symbols. A null or empty array produces an empty
            // map and nothing is refreshed.
            Map<String, Security> refreshedSecurities = getRefreshedSecurities(symbols);
            Security[] securities = refreshedSecurities.values().toArray(new Security[refreshedSecurities.size()]);
            this.refreshClientCache(securities, reRegisterSymbols);
        } catch (Throwable e) {
            Log.notice(this.classname, "localRefresh", "Issues with local refresh.", e);
            throw new Exception(e);
        }
    }

    private void refreshClientCache(Security[] securities, boolean reRegisterSymbols) throws Exception {
        // updateCache returns only the securities it actually stored, so securities that were not
        // stored get no quote re-registration and trigger no listener calls.
        Security[] securitiesRefreshed = updateCache(securities);
        String[] symbolsRefreshed = SecurityMasterImplUtil.getSymbols(securitiesRefreshed);
        // Nothing is re-registered and no listeners are called when no security was stored.
        if (symbolsRefreshed.length > 0) {
            // do quoteProvider register/reregister
            if (reRegisterSymbols) {
                // Quote re-registration happens before the listeners run, so listeners see the
                // symbols already registered.
                QuoteProvider.reRegister(symbolsRefreshed);
            }
            SecurityMasterImplUtil.invokeSecurityChangedListeners(symbolsRefreshed, this.securityChangeListeners, reRegisterSymbols);
        }
    }

    /***
     *
     * method adds/updates local cache and returns the securities that were stored.
     * @param securities
     * @throws Exception
     */
    private Security[] updateCache(Security[] securities) throws Exception {
        List<Security> symbolsRefreshed = new ArrayList<>();
        synchronized (this.securityCache){
            // A live key view of the cache. It is read safely because the cache lock is held for
            // the whole loop.
            Set<String> localCache = securityCache.keySet();
            for (Security security : securities) {
                String symbolName = security.getSymbol();
                if (!localCache.contains(symbolName)) {
                    // A symbol not yet cached is stored only if customMapping accepts it. A
                    // rejected one is left out of both the cache and the returned array.
                    if(customMapping.addSecurity(security)) {
                        securityCache.put(symbolName, security);
                        symbolsRefreshed.add(security);
                    }
                } else {
                    // An already cached symbol is always overwritten and counted as refreshed. For
                    // example, if A is cached and new B is rejected by the mapping, the result is
                    // [A].
                    addSecurityToCache(security);
                    symbolsRefreshed.add(security);
                }
            }
        }
        return symbolsRefreshed.toArray(new Security[symbolsRefreshed.size()]);
    }

    @Override
    public void refresh(String[] symbols, boolean reRegisterSymbols) throws Exception {
        try {
            // Server-side refresh of the listed symbols only. The local cache is not updated here.
            WireMethod m = new WireMethod(this.classname, "refresh", new Class[]{symbols.getClass(), boolean.class}, new Object[]{symbols, Boolean.valueOf(reRegisterSymbols)});
            this.invoke(m);
        } catch (Throwable e) {
            Log.notice(this.classname, "refresh", "Issues with refresh", e);
            throw new Exception(e);
        }
    }

    /**
     * Method to get local cache.
     * @return Map
     */
    @Override
    public Map<String, Security> getLocalCache() {
        // Copies the cache under its lock and wraps the copy, so callers get a read-only snapshot
        // that later cache changes do not affect.
        Map<String, Security> cache = new HashMap<String, Security>();
        synchronized (this.securityCache) {
            cache.putAll(securityCache);
        }
        return Collections.unmodifiableMap(cache);
    }

    /**
     * Method to get Server cache.
     * @return Map
     * @throws Exception
     */
    @Override
    public Map<String, Security> getServerCache() throws Exception {
        try {
            WireMethod m = new WireMethod(this.classname, "getServerCache", null, null);
            // The whole server cache is returned as sent and is not merged into the local cache.
            return (Map<String, Security>) invoke(m);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    @Override
    public String[] validateSymbols(String[] symbols) {
        String[] invalids = null;
        // An empty input returns null, which isValidSymbol reads as valid.
        if (symbols.length == 0) {
            return invalids;
        }
        Map<String, Security> securityBySymbol = getSecurity(symbols);
        Collection<String> invalidsList = new ArrayList<String>();

        // Only securities that were found are checked. A symbol in the result is invalid when its
        // security is not natural.
        for (String symbol : securityBySymbol.keySet()) {
            if (!securityBySymbol.get(symbol).isNatural()) {
                invalidsList.add(symbol);
            }
        }
        // Returns null rather than an empty array when nothing is invalid.
        if (invalidsList.size() == 0) {
            return null;
        } else {
            return invalidsList.toArray(new String[0]);
        }
    }

    @Override
    public boolean isValidSymbol(String symbol) {
        boolean rv = false;
        // True exactly when validateSymbols reports no invalid symbols.
        String[] invalids = validateSymbols(new String[]{symbol});
        if (invalids == null) {
            rv = true;
        }
        return rv;
    }

    @Override
    public String get(String symbol, int columnID) {
        // Converts the numeric column ID to its name and reuses the name-based lookup.
        String colName = SecurityMaster.getColumnName(columnID);
        return get(symbol, colName);
    }

    @Override
    public Map get(String[] symbols, int columnID) {
        String colName = SecurityMaster.getColumnName(columnID);
        return get(symbols, colName);
    }

    @Override
    public String get(String symbol, String columnName) {
        Security security = getSecurity(symbol);
        // The security may be null when the symbol is unknown. The column value is read through
        // SecurityMaster.
        return SecurityMaster.getColumnData(security, columnName);
    }

    @Override
    public Map get(String[] symbols, String columnName) {
        Map value = new HashMap();
        HashMap securities = getSecurity(symbols);
        Iterator i = securities.values().iterator();
        while (i.hasNext()) {
            Security s = (Security) i.next();
            // Results are keyed by the security's own symbol, which can differ from the requested
            // one when a preference-mapped symbol matched.
            value.put(s.getSymbol(), SecurityMaster.getColumnData(s, columnName));
        }
        return value;
    }

    @Override
    public Map get(String symbol, String[] columnNames) {
        Map value = new HashMap();
        value.put(symbol, getSecurity(symbol));
        return value;
    }

    @Override
    public Map get(String[] symbols, String[] columnNames) {
        return getSecurity(symbols);
    }

    @Override
    public Security[] getData(final String query, final boolean updateCache) throws Exception {
        try {
            Log.debug(this.classname, "getData", "Fetching data for query:" + query);
            WireMethod m = new WireMethod(this.classname, "getData", new Class[]{String.class, boolean.class}, new Object[]{query, Boolean.valueOf(updateCache)});
            Security[] securities = (Security[]) invoke(m);
            // Each returned security is cached only when updateCache is true. The server receives
            // the same flag.
            if (updateCache) {
                synchronized (this.securityCache) {
                    for (int i = 0; i < securities.length; i++) {
                        addSecurityToCache(securities[i]);
                    }
                }
            }
            return securities;
        } catch (Throwable e) {
            Log.error(this.classname, "getData", "Unable to fetch data for query:" + query, e);
            // Any failure, including a query error, is logged and returns null instead of
            // throwing.
            return null;
        }
    }

    @Override
    public Security[] getData(String query) throws Exception {
        return getData(query, true);
    }

    @Override
    public boolean isConnected() {
        boolean connected = false;
        try {
            WireMethod m = new WireMethod(this.classname, "isConnected", null, null);
            // Reports false whenever the server call fails, as well as when the server answers
            // false.
            connected = ((Boolean) invoke(m)).booleanValue();
        } catch (Throwable e) {
            Log.error(this.classname, "isConnected", e);
        }
        return connected;
    }

    @Override
    public void addSecurityChangeListener(SecurityChangeListener sclis) {
        synchronized (securityChangeListeners) {
            // Adding a listener that is already registered changes nothing, so it is notified only
            // once.
            if (!securityChangeListeners.contains(sclis)) {
                securityChangeListeners.add(sclis);
            }
        }
    }

    @Override
    public void removeSecurityChangeListener(SecurityChangeListener sclis) {
        if (securityChangeListeners.contains(sclis)) {
            synchronized (securityChangeListeners) {
                securityChangeListeners.remove(sclis);
            }
        }
    }

    @Override
    public void fireSecurityCacheUpdated(final Security[] securities, final boolean reRegisterForQuotes) {
        // Returns at once. The refresh and listener calls happen later on the single background
        // thread.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty array does nothing.
                    if (securities != null && securities.length > 0) {
                        refreshClientCache(securities, reRegisterForQuotes);
                    }
                } catch (Exception ex) {
                    Log.error(this.getClass().getName(), " fireSecurityCacheUpdated ", "Exception while refreshing the localCache " + Arrays.asList(securities));
                }
            }
        });
    }

    private void edit(EditSecurity[] editSecurities) throws Exception {
        // Edits are applied locally only to cached securities that are natural. Every other symbol
        // is collected and refetched from the server instead.
        if (editSecurities != null && editSecurities.length > 0) {
            List<String> symbolsNotInCache = new ArrayList<String>();
            for (int i = 0; i < editSecurities.length; i++) {
                String symbol = (String) editSecurities[i].get(SecurityMaster.getColumnName(1));
                Security security = securityCache.get(symbol);
                // The cached object is changed in place, so anyone holding a reference to it sees
                // the new values. The custom index is then updated to match.
                if (security != null && security.isNatural()) {
                    applyEditParameters(security, editSecurities[i]);
                    customMapping.editSecurity(security);
                } else {
                    symbolsNotInCache.add(symbol);
                }
            }
            if (symbolsNotInCache.size() > 0) {
                // getSecurity caches whatever the server returns for these symbols. It re-enters
                // the cache lock already held by editSecurity, which Java monitors allow.
                getSecurity(symbolsNotInCache.toArray(new String[symbolsNotInCache.size()]));
            }
        }
    }

    // Copies every edited column value onto the cached security, keyed by column identifier.
    private void applyEditParameters(Security security, EditSecurity editSec) throws Exception {
        Iterator ite = editSec.keySet().iterator();
        while (ite.hasNext()) {
            String key = (String) ite.next();
            // Maps each edited column name to its numeric identifier. Names without a fixed case
            // fall through to setValue.
            int colID = SecurityMaster.getIdentifier(key);
            switch (colID) {
                // The symbol column is the cache key, so it is never changed here.
                case 1: {
                    break;
                }
                case 2: {
                    security.tickerSymbol = (String) editSec.get(key);
                    break;
                }
                case 3: {
                    // The edited value must already be an Integer. Any other type fails the cast
                    // and the exception is thrown out of editSecurity.
                    security.securityType = ((Integer) editSec.get(key)).intValue();
                    break;
                }
                case 4: {
                    security.exchange = (String) editSec.get(key);
                    break;
                }
                case 5: {
                    security.ricCode = (String) editSec.get(key);
                    break;
                }
                case 6: {
                    security.cusip = (String) editSec.get(key);
                    break;
                }
                case 7: {
                    security.setSector((String) editSec.get(key));
                    break;
                }
                case 8: {
                    security.setIndustry((String) editSec.get(key));
                    break;
                }
                case 9: {
                    security.setMultiplier((Double) editSec.get(key));
                    break;
                }
                case 10: {
                    security.setExchangeRate((Double) editSec.get(key));
                    break;
                }
                case 11: {
                    security.setCurrency((String) editSec.get(key));
                    break;
                }
                case 12: {
                    // The tick size arrives as a Double and is truncated, so 2.9 becomes 2.
                    security.setTickSize(((Double) editSec.get(key)).intValue());
                    break;
                }
                case 13: {
                    security.setPriceMultiplier((Double) editSec.get(key));
                    break;
                }
                case 14: {
                    security.setLotSize(((Integer) editSec.get(key)).intValue());
                    break;
                }
                case 15: {
                    security.setDisplayName((String) editSec.get(key));
                    break;
                }
                default: {
                    // Any other column is stored as a string value, so its edited value must be a
                    // String.
                    security.setValue(key, (String) editSec.get(key));
                    break;
                }
            }
        }
    }

    public static void main(String[] args) {

    }

    @Override
    public List<String> getSecurityFields() throws Exception {
        try {
            WireMethod m = new WireMethod(this.classname, "getSecurityFields", null, null);
            return (ArrayList<String>) invoke(m);
        } catch (Throwable e) {
            Log.error(getClass().getName(), "getSecurityFields", e);
            throw new Exception(e);
        }
    }

    /**
     * Keys the cache by the security's own symbol field and indexes the security in the custom
     * mapping at the same time.
     */
    private void addSecurityToCache(Security security) {
        securityCache.put(security.symbol, security);
        customMapping.addSecurity(security);
    }

    private void removeSecurityFromCache(String symbol) {
        // The removed security, or null when the symbol was not cached, is handed to the custom
        // mapping so both structures stay in step.
        Security security = securityCache.remove(symbol);
        customMapping.removeSecurity(security);
    }

    @Override
    public Collection<Security> getSecurityByField(String column, String key) {
        // Only columns configured in the custom mapping can be searched. Other columns are logged
        // and give null.
        if (customMapping.isValidColumn(column)) {
            boolean isMappingExists = customMapping.isMappingExists(column, key);
            if (isMappingExists) {
                // A locally known column and key pair is answered from the index without a server
                // call.
                return customMapping.getSecurity(column, key);
            } else {
                try {
                    // On a local miss, the server search uses the same column and key.
                    WireMethod m = new WireMethod(getClass().getName(), "getSecurityByField", new Class[]{column.getClass(), key.getClass()}, new Object[]{column, key});
                    Collection<Security> securities = (Collection<Security>) invoke(m);
                    if (securities == null) {
                        return null;
                    }
                    synchronized (securityCache) {
                        Iterator<Security> iterator = securities.iterator();
                        while (iterator.hasNext()) {
                            Security sec = iterator.next();
                            // Server results are cached under their symbols and indexed only for
                            // the searched column, so the next lookup for this pair is answered
                            // locally.
                            securityCache.put(sec.getSymbol(), sec);
                            customMapping.addSecurity(sec, column);
                        }
                    }
                    return securities;
                } catch (Throwable e) {
                    // A failed server search is logged at info level and the method falls through
                    // to return null.
                    Log.info(classname, "getSecurityByField", e);
                }
            }
        } else {
            Log.notice(classname, "getSecurityByField(column, key)", "column [ " + column + " ] is not configured in SECURITY_KEYS property");
        }
        return null;
    }

    @Override
    public String[][] getData(SearchSecurityRequest request) throws Exception {
        // Request-based searches are not available on the client. This method always throws.
        String err = "Feature not supported at " + classname;
        throw new UnsupportedOperationException(err);
    }

    @Override
    public void fireFlushSymbols(final String[] symbols) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (securityCache) {
                        // A null array means every cached security and every index entry is
                        // dropped. Otherwise only the listed symbols are removed.
                        if (symbols == null) {
                            securityCache.clear();
                            customMapping.removeAllSecurities();
                        } else {
                            for (int i = 0; i < symbols.length; i++) {
                                removeSecurityFromCache(symbols[i]);
                            }
                        }
                    }
                    // Listeners are told after the cache lock is released, and they receive the
                    // same array, null included.
                    SecurityMasterImplUtil.invokeSecurityFlushedListeners(symbols, securityChangeListeners);
                } catch (Exception e) {
                    if (symbols == null) {
                        Log.error(getClass().getName(), "fireFlushSymbols", "Exception while clearing symbols from local cache : ", e);
                    } else {
                        Log.error(getClass().getName(), "fireFlushSymbols", "Exception while clearing symbols from local cache : " + Arrays.asList(symbols), e);
                    }
                }
            }
        });
    }

    @Override
    public void fireRemoveSymbols(final String[] symbols) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty array does nothing, and no listeners are called.
                    if (symbols != null && symbols.length > 0) {
                        synchronized (securityCache) {
                            for (int i = 0; i < symbols.length; i++) {
                                removeSecurityFromCache(symbols[i]);
                            }
                        }
                        SecurityMasterImplUtil.invokeSecurityRemovedListeners(symbols, securityChangeListeners);
                    }
                } catch (Exception e) {
                    Log.error(getClass().getName(), "fireRemoveSymbols", "Exception while removing symbols from local cache : " + Arrays.asList(symbols), e);
                }
            }
        });
    }

    @Override
    public void fireAddSymbols(final Security[] securities) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (securities != null && securities.length > 0) {
                        // Listeners receive only the securities updateCache actually stored, not
                        // the full pushed array.
                        Security[] updatedSymbols = updateCache(securities);
                        SecurityMasterImplUtil.invokeSecurityAddedListeners(updatedSymbols, securityChangeListeners);
                    }
                } catch (Exception e) {
                    Log.error(getClass().getName(), "fireAddSymbols", "Exception while Adding symbols to local cache : " + Arrays.asList(securities), e);
                }
            }
        });
    }

    @Override
    public void fireEditSymbols(final Security[] securities) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (securities != null && securities.length > 0) {
                        // Edits pushed by the server replace whole cached securities through the
                        // same path as adds, and listeners receive only the stored ones.
                        Security[] updatedSymbols = updateCache(securities);
                        SecurityMasterImplUtil.invokeSecurityEditedListeners(updatedSymbols, securityChangeListeners);
                    }
                } catch (Exception e) {
                    Log.error(getClass().getName(), "fireEditSymbols", "Exception while editing symbols in local cache : " + Arrays.asList(securities), e);
                }
            }
        });
    }

}
