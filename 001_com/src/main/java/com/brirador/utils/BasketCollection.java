/*
 * Holds baskets keyed by ID and tells two kinds of listener when baskets come and go: one listener
 * per basket type in listenerMap, and collection-wide listeners in listenerList. add and
 * fireBasketAdded put a basket in the map, attach its type listener to the basket, and fire
 * basketAdded events. The archive and remove(Basket[]) methods only send IDs over the client-side
 * ZConnection. The constraint-taking remove and archiveBaskets change the local map and fire
 * removal events. getSynchronized wraps a collection so that most calls lock one mutex before
 * delegating.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.BasketException;
import com.brirador.base.BasketListener;
import com.brirador.sahara.communicator.ZConnection;
import com.aldavio.exception.BasketError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the collection of Baskets that the BasketStore keeps track of. It is
 * basically a Map with only Baskets as values. It also includes a map of
 * BasketListeners which can be added.
 * 
 */
public class BasketCollection extends FilterableMap {

  /**
   * Wrapper that delegates to the backing collection m. Most overrides hold mutex around the
   * delegated call. The archive overloads and the one-argument remove overloads call straight
   * through without taking mutex.
   */
  static class SynchronizedBasketCollection extends BasketCollection {

    private BasketCollection m; // Backing Map
    Object mutex; // Object on which to synchronize

    /**
     * Rejects a null backing collection and uses the wrapper itself as the lock, so callers can
     * synchronize on the returned object to group several calls.
     */
    SynchronizedBasketCollection(BasketCollection m) {
      if (m == null)
        throw new NullPointerException();
      this.m = m;
      mutex = this;
    }

    /**
     * Lets the caller share an outside lock object; this constructor does not check m for null.
     */
    SynchronizedBasketCollection(BasketCollection m, Object mutex) {
      this.m = m;
      this.mutex = mutex;
    }

    public int size() {
      synchronized (mutex) {
        return m.size();
      }
    }

    public boolean isEmpty() {
      synchronized (mutex) {
        return m.isEmpty();
      }
    }

    public boolean containsKey(Object key) {
      synchronized (mutex) {
        return m.containsKey(key);
      }
    }

    public boolean containsValue(Object value) {
      synchronized (mutex) {
        return m.containsValue(value);
      }
    }

    public Object get(Object key) {
      synchronized (mutex) {
        return m.get(key);
      }
    }

    public Object put(Object key, Object value) {
      synchronized (mutex) {
        return m.put(key, value);
      }
    }

    public Object remove(Object key) {
      synchronized (mutex) {
        return m.remove(key);
      }
    }

    public void putAll(Map map) {
      synchronized (mutex) {
        m.putAll(map);
      }
    }

    public void clear() {
      synchronized (mutex) {
        m.clear();
      }
    }

    /**
     * Views are built on first request and cached, so later calls return the same wrapper object,
     * which locks the same mutex as this map.
     */
    private transient Set keySet = null;
    private transient Set entrySet = null;
    private transient Collection values = null;

    public Set keySet() {
      synchronized (mutex) {
        if (keySet == null)
          keySet = new FilterableMap.SynchronizedSet(m.keySet(), mutex);
        return keySet;
      }
    }

    public Set entrySet() {
      synchronized (mutex) {
        if (entrySet == null)
          entrySet = new FilterableMap.SynchronizedSet(m.entrySet(), mutex);
        return entrySet;
      }
    }

    public Collection values() {
      synchronized (mutex) {
        if (values == null)
          values = new FilterableMap.SynchronizedCollection(m.values(), mutex);
        return values;
      }
    }

    public boolean equals(Object o) {
      synchronized (mutex) {
        return m.equals(o);
      }
    }

    public int hashCode() {
      synchronized (mutex) {
        return m.hashCode();
      }
    }

    public String toString() {
      synchronized (mutex) {
        return m.toString();
      }
    }

    public FilterableMap filter(MapFilter filter) {
      synchronized (mutex) {
        return m.filter(filter);
      }
    }

    /**
     * Passes the default constraint 1, the same value the unwrapped add(Basket) uses.
     */
    public void add(Basket basket) {
      synchronized (mutex) {
        m.add(basket, 1);
      }
    }

    public void add(Basket basket, int constraint) {
      synchronized (mutex) {
        m.add(basket, constraint);
      }
    }

    public void addBasketListener(String basketType, BasketListener basketListener) {
      synchronized (mutex) {
        m.addBasketListener(basketType, basketListener);
      }
    }

    public void addListener(BasketCollectionListener basketCollectionListener) {
      synchronized (mutex) {
        m.addListener(basketCollectionListener);
      }
    }

    public void archive(String basketid) throws BasketException {
      m.archive(basketid);
    }

    public void archive(String[] basketids) throws BasketException {
      m.archive(basketids);
    }

    public void archiveBaskets(String[] basketids) throws BasketException {
      synchronized (mutex) {
        m.archiveBaskets(basketids);
      }
    }

    public Basket get(String basketID) {
      synchronized (mutex) {
        return m.get(basketID);
      }
    }

    public BasketListener getBasketListener(String basketType) {
      synchronized (mutex) {
        return m.getBasketListener(basketType);
      }
    }

    public BasketCollection getIndex() {
      synchronized (mutex) {
        return m.getIndex();
      }
    }

    public BasketCollection getNontradeable() {
      synchronized (mutex) {
        return m.getNontradeable();
      }
    }

    public BasketCollection getPosition() {
      synchronized (mutex) {
        return m.getPosition();
      }
    }

    public BasketCollection getTradeable() {
      synchronized (mutex) {
        return m.getTradeable();
      }
    }

    public void remove(Basket basket) throws BasketException {
      m.remove(basket);
    }

    public void remove(Basket[] basket) throws BasketException {
      m.remove(basket);
    }

    public void remove(Basket basket, int constraint) throws BasketException {
      synchronized (mutex) {
        m.remove(basket, constraint);
      }
    }

    public void remove(Basket[] basket, int constraint) throws BasketException {
      synchronized (mutex) {
        m.remove(basket, constraint);
      }
    }

    public void removeBasketListener(String basketType) {
      synchronized (mutex) {
        m.removeBasketListener(basketType);
      }
    }

    public boolean removeListener(BasketCollectionListener basketCollectionListener) {
      synchronized (mutex) {
        return m.removeListener(basketCollectionListener);
      }
    }

    public void fireBasketAdded(Basket basket, int constraint) {
      synchronized (mutex) {
        m.fireBasketAdded(basket, constraint);
      }
    }

  }

  public BasketCollection() {
  }

  /**
   * Converts an array of basket to a basket collection
   * 
   * @param baskets
   *          Array of Basket
   */
  public BasketCollection(Basket[] baskets) {
    // A null array gives an empty collection. Keys here are the upper-cased IDs. Entries go in
    // through put, so no listener events fire.
    if (baskets != null) {
      for (int i = 0; i < baskets.length; i++) {
        put(baskets[i].getID().toUpperCase(), baskets[i]);
      }
    }
  }

  /**
   * Holds one BasketListener per basket type; registering a second listener for the same type
   * replaces the first.
   */
  private HashMap listenerMap = new HashMap();
  /**
   * Collection-wide listeners; addListener keeps each one in the list at most once.
   */
  private final List listenerList = Collections.synchronizedList(new ArrayList());

  /**
   * Calling equals on the literal means a basket whose type is null is rejected instead of
   * throwing.
   */
  private static final MapFilter TRADEABLE_FILTER = new MapFilter() {
    public boolean accept(Object object) {
      return "1".equals(((Basket) object).getBasketType());
    }
  };

  private static final MapFilter INDEX_FILTER = new MapFilter() {
    public boolean accept(Object object) {
      return "2".equals(((Basket) object).getBasketType());
    }
  };

  private static final MapFilter NONTRADEABLE_FILTER = new MapFilter() {
    public boolean accept(Object object) {
      return "3".equals(((Basket) object).getBasketType());
    }
  };

  private static final MapFilter POSITION_FILTER = new MapFilter() {
    public boolean accept(Object object) {
      return "4".equals(((Basket) object).getBasketType());
    }
  };

  /**
   * Matches on reference equality with Basket.ALGORITHM_TYPE.VWAP rather than on a type code.
   */
  private static final MapFilter VWAP_FILTER = new MapFilter() {
    public boolean accept(Object object) {
      return Basket.ALGORITHM_TYPE.VWAP == ((Basket) object).getAlgorithmType();
    }
  };

  /**
   * The cast relies on filter returning a BasketCollection for this class.
   */
  public BasketCollection getVWAP() {
    return (BasketCollection) filter(VWAP_FILTER);
  }

  /**
   * Returns this collection Filtered by only Tradeable Baskets.
   * 
   * @return BasketCollection which is filtered by Tradeable Baskets.
   */
  public BasketCollection getTradeable() {
    return (BasketCollection) filter(TRADEABLE_FILTER);
  }

  /**
   * Returns this collection filtered by only NonTradeable Baskets.
   * 
   * @return BasketCollection which is filtered by NonTradeable Baskets.
   */
  public BasketCollection getNontradeable() {
    return (BasketCollection) filter(NONTRADEABLE_FILTER);
  }

  /**
   * Returns this collection filtered by only Position Baskets.
   * 
   * @return BasketCollection which is filtered by Position Baskets.
   */
  public BasketCollection getPosition() {
    return (BasketCollection) filter(POSITION_FILTER);
  }

  /**
   * Returns this collection filtered by only Index Baskets.
   * 
   * @return BasketCollection which is filtered by Index Baskets.
   */
  public BasketCollection getIndex() {
    return (BasketCollection) filter(INDEX_FILTER);
  }

  /**
   * Adds a basket to the collection and notifies the listeners with the
   * default constraint.
   * 
   * @param basket
   *          to add to this basket collection.
   */
  public void add(Basket basket) throws BasketException {
    // The key is the ID exactly as returned, not upper-cased. The put happens before the event, so
    // listeners can already find the basket with get.
    put(basket.getID(), basket);
    fireBasketAdded(basket, 1);
  }

  public void add(Basket basket, int constraint) {
    put(basket.getID(), basket);
    fireBasketAdded(basket, constraint);
  }

  /**
   * Get a specific basket out of the BasketCollection
   * 
   * @param basketID
   *          the ID of the Basket desired
   * @return the Basket with the specified ID
   * 
   */
  public Basket get(String basketID) {
    // A null ID returns null without consulting the map.
    if (basketID == null) {
      return null;
    }
    return (Basket) super.get(basketID);
  }

  /**
   * Add a listener for a basket type
   * 
   * @param basketType
   *          the basket type to listen to
   * @param basketListener
   *          the listener
   */
  public void addBasketListener(String basketType, BasketListener basketListener) {
    // Rejects a null listener before storing it, so listenerMap never maps a type to null.
    if (basketListener == null)
      throw new NullPointerException("Listener cannot be null");

    listenerMap.put(basketType, basketListener);
    Log.notice(getClass().getName(), "addBasketListener", "Added basketListener "
        + basketListener.getClass().getName());
  }

  public void removeBasketListener(String basketType) {
    BasketListener basketListener = (BasketListener) listenerMap.remove(basketType);
    if (basketListener != null) {
      Log.notice(getClass().getName(), "removeBasketListener", "Removed basketListener "
          + basketListener.getClass().getName());
    }
  }

  public BasketListener getBasketListener(String basketType) {
    return (BasketListener) listenerMap.get(basketType);
  }

  /**
   * Archive a basket through the client side connection
   * 
   * @param basketid
   *          id of the basket to be archived
   */
  public void archive(String basketid) throws BasketException {
    // Wraps the single ID in a one-element array so both overloads share the same logging and
    // error handling.
    archive(new String[] { basketid });
  }

  /**
   * Archive baskets through the client side connection
   * 
   * @param basketids
   *          ids of the baskets to be archived
   */
  public void archive(String[] basketids) throws BasketException {
    // Only asks the server, through the client-side connection, to archive; the local map is left
    // unchanged here.
    Log.notice(this.getClass().getName(), "archive", "Archiving baskets. " + Arrays.toString(basketids));

    try {
      ZConnection.getInstance().getClientSideConnection().archive(basketids);
    }
    catch (Throwable e) {
      Log.error("BasketCollection", "archive", e.getMessage());
      // Any failure, including an Error, is logged and rethrown as a BasketException with
      // archive_basket_error and the original as its cause.
      throw new BasketException(BasketError.archive_basket_error, e, new Object[0]);
    }
  }

  /**
   * Tells the server to archive all index baskets.
   */
  public void archiveAllIndexBaskets() throws BasketException {
    try {
      // Collects the keys of the baskets whose type matches INDEX_FILTER. When there are none, the
      // server is not called. The log line runs the filter a second time.
      String[] basketids = (String[]) getIndex().keySet().toArray(new String[0]);
      Log.notice(this.getClass().getName(), "archiveAllIndexBaskets()", "Archiving all Index baskets. "
          + getIndex().keySet());
      if (basketids.length > 0)
        archive(basketids);
    }
    catch (Throwable e) {
      Log.error("BasketCollection", "archive", e.getMessage());
      // A BasketException thrown by archive is caught here too and wrapped again under
      // archive_all_index_basket_error.
      throw new BasketException(BasketError.archive_all_index_basket_error, e, new Object[0]);
    }
  }

  /**
   * Tells the server to archive all tradeable baskets.
   */
  public void archiveAllTradeableBaskets() throws BasketException {
    try {
      // Same flow as archiveAllIndexBaskets, but for the baskets TRADEABLE_FILTER accepts.
      String basketids[] = ((String[]) getTradeable().keySet().toArray(new String[0]));
      Log.notice(this.getClass().getName(), "archiveAllTradeableBaskets()", "Archiving all Tradeable baskets. "
          + getTradeable().keySet());
      if (basketids.length > 0)
        archive(basketids);
    }
    catch (Throwable e) {
      Log.error("BasketCollection", "archive", e.getMessage());
      throw new BasketException(BasketError.archive_all_tradeable_basket_error, e, new Object[0]);
    }
  }

  /**
   * Tells the server to remove a basket
   * 
   * @param basket
   *          Basket to be removed
   */
  public void remove(Basket basket) throws BasketException {
    // Wraps the basket in a one-element array so it shares the batch path.
    remove(new Basket[] { basket });
  }

  /**
   * Tells the server to remove a group of baskets
   * 
   * @param basket
   *          Group of Baskets to be removed
   */
  public void remove(Basket[] basket) throws BasketException {
    // Only the IDs are sent to the server through basketDeleted, and the local map is not touched.
    // A null array fails here with a NullPointerException, which is thrown before the try block
    // and so is not wrapped.
    String[] idArray = new String[basket.length];

    for (int i = 0, length = idArray.length; i < length; i++) {
      idArray[i] = basket[i].getID();
    }

    Log.notice(this.getClass().getName(), "remove(Basket[])", "Removing baskets. " + Arrays.toString(idArray));
    try {
      ZConnection.getInstance().getClientSideConnection().basketDeleted(idArray);
    }
    catch (Throwable e) {
      Log.error("BasketCollection", "remove(Basket basket)", e.getMessage());
      throw new BasketException(BasketError.remove_basket_error, e, new Object[0]);
    }
  }

  /**
   * Wraps the basket in an array and uses the local-removal overload below.
   */
  public void remove(Basket basket, int constraint) throws BasketException {
    remove(new Basket[] { basket }, constraint);
  }

  /**
   * Remove the baskets from the basket collection and notify listeners (Basket
   * listeners and global BasketCollection listeners).
   * 
   * @param basket
   *          Baskets to be removed from this basket collection
   * @param constraint
   *          the constraint to be sent with the event
   */
  public void remove(Basket[] basket, int constraint) throws BasketException {
    // Splits the given baskets into tradeable (type "1") and index (type "2") groups. A basket
    // whose ID is not a key, or whose type is neither, is skipped. The tradeable group is removed
    // and announced first, then the index group.
    ArrayList indexBaskets = new ArrayList();
    ArrayList tradeableBaskets = new ArrayList();
    for (int i = 0, length = basket.length; i < length; i++) {
      if (containsKey(basket[i].getID())) {
        if ((basket[i].getBasketType()).equals("1"))
          tradeableBaskets.add(basket[i]);
        else if ((basket[i].getBasketType()).equals("2"))
          indexBaskets.add(basket[i]);
      }
    }
    if (tradeableBaskets.size() > 0) {
      for (int i = 0, size = tradeableBaskets.size(); i < size; i++) {
        Basket b = (Basket) tradeableBaskets.get(i);
        // A String argument resolves to the map's remove(Object), so this drops the local entry
        // rather than calling the server-side remove(Basket).
        remove(b.getID());
        // notify listeners
        ArrayList basketListeners = b.getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0) {
          BasketEvent event = new BasketEvent(b);
          for (int j = 0; j < basketListeners.size(); j++) {
            try {
              ((BasketListener) basketListeners.get(j)).basketRemoved(event);
            }
            catch (Throwable t) {
              Log.logException(Log.ERROR, t);
            }
          }
        }
      }
      // Collection listeners then get one event that carries the whole tradeable group, e.g. two
      // tradeable baskets produce a single basketDeleted call holding both.
      if (listenerList.size() > 0) {
        BasketEvent event = new BasketEvent((Basket[]) tradeableBaskets.toArray(new Basket[0]));
        for (int i = 0, size = listenerList.size(); i < size; i++) {
          try {
            ((BasketCollectionListener) listenerList.get(i)).basketDeleted(event);
          }
          catch (Throwable t) {
            Log.logException(Log.ERROR, t);
          }
        }
      }
    }

    if (indexBaskets.size() > 0) {
      for (int i = 0, size = indexBaskets.size(); i < size; i++) {
        Basket b = (Basket) indexBaskets.get(i);
        remove(b.getID());
        // notify listeners
        ArrayList basketListeners = b.getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0) {
          BasketEvent event = new BasketEvent(b);
          for (int j = 0; j < basketListeners.size(); j++) {
            try {
              ((BasketListener) basketListeners.get(j)).basketRemoved(event);
            }
            catch (Throwable t) {
              Log.logException(Log.ERROR, t);
            }
          }
        }
      }
      if (listenerList != null) {
        // The index group gets its own batch event, separate from the tradeable one.
        BasketEvent event = new BasketEvent((Basket[]) indexBaskets.toArray(new Basket[0]));
        for (int i = 0, size = listenerList.size(); i < size; i++) {
          try {
            ((BasketCollectionListener) listenerList.get(i)).basketDeleted(event);
          }
          catch (Throwable t) {
            Log.logException(Log.ERROR, t);
          }
        }
      }
    }

  }

  /**
   * Checks every ID before archiving anything, so one unknown ID throws
   * basket_not_in_BasketStore_error with nothing archived. Index baskets are archived before
   * tradeable ones, each group in its own server call. For IDs A (type "1") and B (type "2"), the
   * calls are archiveBaskets([B], true) and then archiveBaskets([A], false). If the second call
   * fails, B stays archived.
   */
  public void archiveBaskets(String[] basketids) throws BasketException {
    ArrayList indexBasketList = new ArrayList();
    ArrayList tradableBasketList = new ArrayList();
    Basket b = null;
    for (int i = 0, length = basketids.length; i < length; i++) {
      b = get(basketids[i]);
      if (b == null) {
        throw new BasketException(BasketError.basket_not_in_BasketStore_error, basketids[i]);
      }
      if ((b.getBasketType()).equals("1")) {
        tradableBasketList.add(b.getID());
      }
      else {
        if ((b.getBasketType()).equals("2")) {
          indexBasketList.add(b.getID());
        }
      }
    }
    if (indexBasketList.size() > 0)
      archiveBaskets(indexBasketList, true);
    if (tradableBasketList.size() > 0)
      archiveBaskets(tradableBasketList, false);
  }

  // Archives the baskets in the trade store, then notifies the listeners and
  // removes the baskets locally one by one.
  private void archiveBaskets(ArrayList basketids, boolean indexBaskets) throws BasketException {
    Log.debug("BasketCollection", "archive",
        "executing archive baskets:" + System.currentTimeMillis());
    ZConnection zconn = ZConnection.getInstance();
    Basket[] bArray = null;
    // The baskets are looked up before anything is removed, so the batch event can still carry
    // them after they leave the map.
    String idArray[] = (String[]) basketids.toArray(new String[0]);
    bArray = new Basket[idArray.length];
    for (int i = 0, size = idArray.length; i < size; i++) {
      bArray[i] = get(idArray[i]);
    }
    // Archives through the trade store with the user's sub-ID and the index flag. A false result
    // throws unable_to_archive_baskets_error and leaves the local map unchanged.
    if (zconn.getTradeStore().archiveBasket(zconn.getUserProfile().getSubId(), basketids, indexBaskets)) {
      Log.debug("BasketCollection", "archive",
          "executed archive baskets:" + System.currentTimeMillis());
      Basket b;
      BasketEvent e;
      ArrayList basketListeners;
      for (int i = 0, size = idArray.length; i < size; i++) {
        // Each basket's own listeners are told before its entry is removed locally, so during the
        // callback the basket can still be found with get.
        b = get(idArray[i]);
        basketListeners = b.getBasketListeners();
        e = new BasketEvent(b);
        if (basketListeners != null && basketListeners.size() > 0) {
          for (int j = 0; j < basketListeners.size(); j++) {
            try {
              ((BasketListener) basketListeners.get(j)).basketRemoved(e);
            }
            catch (Throwable t) {
              Log.logException(Log.ERROR, t);
            }
          }
        }
        remove(idArray[i]);
      }
      // One batch event carrying every archived basket goes to each collection listener, as long
      // as at least one basket was archived.
      if (listenerList.size() > 0 && bArray.length > 0) {
        BasketEvent e1 = new BasketEvent(bArray);
        for (int i = 0, len = listenerList.size(); i < len; i++) {
          try {
            ((BasketCollectionListener) listenerList.get(i)).basketDeleted(e1);
          }
          catch (Throwable t) {
            Log.logException(Log.ERROR, t);
          }
        }
      }
      Log.debug("BasketCollection", "archive",
          "finished notifying listeners:" + System.currentTimeMillis());
    }
    else
    {
      throw new BasketException(BasketError.unable_to_archive_baskets_error);
    }
  }

  /**
   * Null is rejected and a listener already in the list is ignored, so it is never notified twice
   * per event.
   */
  public void addListener(BasketCollectionListener bcListener) {
    if (bcListener == null) {
      throw new NullPointerException("Listener cannot be null");
    }
    if (!listenerList.contains(bcListener)) {
      listenerList.add(bcListener);
      Log.notice(this.getClass().getSimpleName(), "addListener","added listener " + bcListener.getClass().getName());
    }
  }

  public boolean removeListener(BasketCollectionListener bcListener) {
    // Returns true only if the listener was present. Only then is a message logged.
    boolean returnValue = listenerList.remove(bcListener);
    if (returnValue) {
      Log.notice(this.getClass().getSimpleName(), "removeListener","removed listener " + bcListener.getClass().getName());
    }
    return returnValue;
  }

  /**
   * Both kinds of listener receive the same event object. The constraint is set only when a type
   * listener exists, so with none registered the collection listeners see the event's default
   * constraint.
   */
  public void fireBasketAdded(Basket basket, int constraint) {
    BasketEvent event = new BasketEvent(basket);
    BasketListener listener = (BasketListener) listenerMap.get(basket.getBasketType());
    if (listener != null) {
    	// Attaches the type listener to the basket itself. The removal paths read it back later
    	// through getBasketListeners, which is how it hears basketRemoved.
    	basket.addBasketListener(listener);
      event.setConstraint(constraint);
      try {
        listener.basketAdded(event);
      }
      catch (Throwable t) {
        Log.logException(Log.ERROR, t);
      }
    }
    Iterator bcListenerIter = listenerList.iterator();
    while (bcListenerIter.hasNext()) {
      BasketCollectionListener bcl = (BasketCollectionListener) bcListenerIter.next();
      try {
        // Errors from each collection listener are logged, so the remaining listeners are still
        // notified.
        bcl.basketAdded(event);
      }
      catch (Throwable t) {
        Log.logException(Log.ERROR, t);
      }
    }
  }

  /**
   * The wrapper locks on itself. Each call makes a new wrapper, so two wrappers around the same
   * collection do not share a lock.
   */
  public static BasketCollection getSynchronized(BasketCollection basketColl) {
    return new SynchronizedBasketCollection(basketColl);
  }
}
