/*
 * Broadcasts each level 2 quote book to every listener held in one static synchronized map; each
 * listener is both key and value, so registering it twice keeps one entry.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Level2EventManager {

    private static Map listenerMap = Collections.synchronizedMap(new HashMap());

    public static void register(ILevel2TickerListener listener) {
        listenerMap.put(listener, listener);
    }

    public static void unregister(ILevel2TickerListener listener) {
        listenerMap.remove(listener);
    }

    public static void fireEvent(OrderedQuoteBook qBook) {
        Iterator iter;
        synchronized (listenerMap) {
            // The values are copied under the map's lock, so callbacks run on the copy outside it
            // and may register or unregister listeners while it is being walked.
            iter = new ArrayList(listenerMap.values()).iterator();
        }
        while (iter.hasNext()) {
            ILevel2TickerListener listener = (ILevel2TickerListener) iter.next();
            listener.onLevel2QuoteEvent(qBook);
        }
    }

}
