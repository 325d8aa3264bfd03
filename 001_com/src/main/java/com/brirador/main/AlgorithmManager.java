/*
 * Static facade that lets algorithm code reach platform services: most methods forward directly to
 * PTSManager, QuoteProvider, the Basket factories or the ZConnection basket store. It also keeps
 * its own registry of custom event listeners, a map from event id to a set of
 * AlgorithmEventManager objects, and every listener method synchronizes on that map, so adding,
 * removing, counting and firing never interleave. Firing a custom event only enqueues it on each
 * registered manager. startStartupAlgorithms reads a comma-separated list from the property file
 * and tries to start each entry as a top-level algorithm.
 */
package com.brirador.main;

import com.brirador.base.Basket;
import com.brirador.base.BasketException;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.events.AlgorithmEventManager;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

public class AlgorithmManager {

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private AlgorithmManager() {
    }

    /**
     * @param symbol Get the Level 2 quote with the symbol.
     * @return an OrderedQuoteBook.
     * @throws Exception
     */
    public static OrderedQuoteBook getLevel2(String symbol) throws Exception {
        return PTSManager.getLevel2(symbol);
    }

    // basket; basketType 1 creates a tradeable basket, anything else an index basket
    public static Basket createBasket(String basketID, String path, String customer, String account, String strategy, String side, int basketType, double divisor, int deltas) {
        try {
            // Only the TRADEABLE constant chooses a tradeable basket, which uses side but not
            // divisor or deltas; an index basket uses divisor and deltas but not side.
            if (basketType == Basket.BASKET_TYPE.TRADEABLE)
                return Basket.createTradeableBasket(basketID, path, customer, account, strategy, side);
            else
                return Basket.createIndexBasket(basketID, path, customer, account, strategy, divisor, deltas);
        } catch (BasketException basketException) {
            // The checked BasketException becomes an unchecked RuntimeException whose text is the
            // original message, so callers need no throws clause.
            throw new RuntimeException(basketException.getMessage());
        }
    }


    /**
     * Same choice as the path-based overload, but the basket members come from an array of symbol
     * statuses instead of a path.
     */
    public static Basket createBasket(String basketID, BasketSymbolStatus[] symbols, String customer, String account,
                                      String strategy, String side, int basketType, double divisor, int deltas) {
        try {
            if (basketType == Basket.BASKET_TYPE.TRADEABLE)
                return Basket.createTradeableBasket(basketID, symbols, customer, account, strategy, side);
            else
                return Basket.createIndexBasket(basketID, symbols, customer, account, strategy, divisor, deltas);
        } catch (BasketException be) {
            throw new RuntimeException(be.getMessage());
        }
    }

    public static double getQuote(String symbol, int quoteType) {
        return QuoteProvider.getQuote(symbol, quoteType);
    }

    /**
     * Returns the latest value of the quote field for the symbol.
     *
     * @param symbol
     * @param field
     * @return the quote field value as a number
     */
    public static double getQuoteAsNumber(String symbol, String field) {
        return QuoteProvider.getQuoteAsNumber(symbol, field);
    }

    /**
     * Returns the latest value of the quote field for the symbol.
     *
     * @param symbol
     * @param field
     * @return the quote field value as a String.
     */
    public static String getQuoteAsString(String symbol, String field) {
        return QuoteProvider.getQuoteAsString(symbol, field);
    }

    public static Vector getTopLevelAlgorithms() {
        return PTSManager.getTopLevelAlgorithms();
    }

    public static Vector getDestinationAlgorithms() {
        return PTSManager.getDestinationAlgorithms();
    }

    public static Vector getMenuAlgorithms(int menuIndex) {
        return PTSManager.getMenuAlgorithms(menuIndex);
    }

    public static void stopAlgorithm(String algorithmName, int algorithmType, int menuType) {
        PTSManager.stopAlgorithm(algorithmName, algorithmType, menuType);
    }

    public static void displayPopUp(Object message, String title, int messageType) {
        PTSManager.displayPopUp(message, title, messageType);
    }

    public static JFrame getMainFrame() {
        return PTSManager.getMainFrame();
    }

    public static Vector getRunningAlgorithms(int algorithmType, int menuType, String algorithmName) {
        return PTSManager.getRunningAlgorithms(algorithmType, menuType, algorithmName);
    }

    public static boolean startAlgorithm(String algorithmName, int algorithmType, int menuType, ArrayList menuObjects) {
        return PTSManager.startAlgorithm(algorithmName, algorithmType, menuType, menuObjects);
    }

    public static boolean startAlgorithm(String algorithmName, int algorithmType, int menuType, ArrayList menuObjects, HashMap algorithmOptions) {
        return PTSManager.startAlgorithm(algorithmName, algorithmType, menuType, menuObjects, algorithmOptions);
    }

    /**
     * Does nothing.
     */
    public static void manualTrade(String basketName, String symbol, long shares, double price, String side) {
    }

    /**
     * @param basketid
     * @throws BasketException
     * @description Moves a basket from running to the completed baskets area.
     */
    public static void archiveBasket(String basketid) throws BasketException {
        // The store's BasketException reaches the caller unchanged; the catch only rethrows it.
        try {
            ZConnection.getBasketStore().archive(basketid);
        } catch (BasketException e) {
            throw e;
        }
    }

    /**
     * @param basketids
     * @throws BasketException
     * @description Moves an Array of baskets from running to the completed baskets area.
     */
    public static void archiveBaskets(String[] basketids) throws BasketException {
        try {
            ZConnection.getBasketStore().archive(basketids);
        } catch (BasketException e) {
            throw e;
        }
    }

    /**
     * Maps each custom event id to the set of event managers listening for it; this map is also
     * the lock for every listener method below. A set stays in the map after its last listener is
     * removed.
     */
    private static Map customEventListeners = new HashMap();

    /**
     * Class name used as the source tag in the startup log messages.
     */
    private static String classname = "AlgorithmManager";

    /**
     * Message kinds for pop-ups, numbered the same as the message types of Swing's JOptionPane.
     */
    public interface POPUP {
        int ERROR_MESSAGE = 0;
        int INFORMATION_MESSAGE = 1;
        int WARNING_MESSAGE = 2;
        int QUESTION_MESSAGE = 3;
        int PLAIN_MESSAGE = -1;
    }

    /**
     * Returns the number of custom event ids the event manager is listening to.
     *
     * @param eventManager
     * @return
     */
    public static int getCustomEventListenerCount(AlgorithmEventManager eventManager) {
        // Counts ids, not deliveries: a manager registered under ids A and B gives 2, and
        // registering it twice under A still counts once because each id holds a set. Ids whose
        // set has been emptied add nothing.
        int count = 0;
        synchronized (customEventListeners) {
            for (Iterator lists = customEventListeners.values().iterator(); lists.hasNext(); ) {
                Set listeners = (Set) lists.next();
                if (listeners.contains(eventManager)) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * If the same listener is added twice it will only be called once.
     *
     * @param id
     * @param eventManager
     */
    public static void addCustomEventListener(String id, AlgorithmEventManager eventManager) {
        synchronized (customEventListeners) {
            Set listeners = (Set) customEventListeners.get(id);
            // The first listener for an id creates its set; putting an existing set back is
            // harmless because it is the same object.
            if (listeners == null) {
                listeners = new HashSet();
            }
            // HashSet ignores a duplicate add, so a manager added twice under one id receives each
            // event once.
            listeners.add(eventManager);
            customEventListeners.put(id, listeners);
        }
    }

    public static void removeCustomEventListener(String id, AlgorithmEventManager eventManager) {
        synchronized (customEventListeners) {
            Set listeners = (Set) customEventListeners.get(id);
            if (listeners != null) {
                // Removing an unknown manager or id does nothing, and the emptied set is kept.
                listeners.remove(eventManager);
            }
        }
    }

    public static void removeCustomEventListener(AlgorithmEventManager eventManager) {
        synchronized (customEventListeners) {
            // Calls the per-id remove for every id; re-entering the same monitor works because
            // Java locks are reentrant, and the key set is not changed during the loop, so the
            // iterator stays valid.
            for (Iterator keys = customEventListeners.keySet().iterator(); keys.hasNext(); ) {
                removeCustomEventListener((String) keys.next(), eventManager);
            }
        }
    }

    /**
     * Fires a custom event to all listeners for the id.
     *
     * @param id
     * @param objects
     */
    public static void fireCustomEvent(String id, Object[] objects) {
        synchronized (customEventListeners) {
            // Unknown ids are ignored. Delivery holds the map lock, so listeners cannot be added
            // or removed while the event is being queued, and each manager receives the same
            // objects array.
            Set listeners = (Set) customEventListeners.get(id);
            if (listeners != null) {
                for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
                    AlgorithmEventManager eventManager = (AlgorithmEventManager) iter.next();
                    // Queues the event on the manager instead of handling it on this call.
                    eventManager.enqueueCustomEvent(id, objects);
                }
            }
        }
    }

    public static void sendSharedObject(Object object) throws Throwable {
        // Sends the object over the client-side connection; any failure reaches the caller as a
        // Throwable.
        ZConnection.getInstance().getClientSideConnection().sendObject(object);
    }

    /**
     * Kicks off all the algorithms in the startup property file
     */
    public static void startStartupAlgorithms() {
        String algoNames = PropertyFile.getInstance().getStartupAlgorithms();
        // A missing or empty setting means nothing is started.
        if (StringUtils.isNullOrEmpty(algoNames))
            return;
        // Tokens are split on commas only and not trimmed, so 'A, B' tries 'A' and ' B'; empty
        // entries such as the middle of 'A,,B' are skipped by StringTokenizer.
        StringTokenizer algoNameToke = new StringTokenizer(algoNames, ",");
        while (algoNameToke.hasMoreTokens()) {
            String algoName = algoNameToke.nextToken();
            Log.notice(classname, "startStartupAlgorithms", "starting algoname=" + algoName);
            boolean started = false;
            try {
                // Each entry starts as a top-level algorithm with menu type 0 and no menu objects;
                // an exception is logged and leaves started false, so the loop goes on to the next
                // name.
                started = PTSManager.startAlgorithm(algoName, AbstractAlgorithm.TYPE.TOPLEVEL, 0, null);
            } catch (Exception e) {
                Log.error(AlgorithmManager.class.getName(), "startStartupAlgorithms()", e);
            }
            // Both a false return and an exception end in the 'Unable to start' error log.
            if (started) {
                Log.notice(classname, "startStartupAlgorithms", "started algoname=" + algoName);
            } else {
                Log.error(classname, "startStartupAlgorithms", "Unable to start Algorithm " + algoName);
            }
        }
    }

}
