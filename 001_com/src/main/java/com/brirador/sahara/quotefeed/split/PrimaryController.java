package com.brirador.sahara.quotefeed.split;

import com.brirador.utils.SimpleTimer;
import com.brirador.utils.properties.PropertyFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * Singleton class responsible for managing which quote adapter
 * is supposed to be the primary.  This class receives quote volumes
 * per symbol and adapter and works out which adapter has had the
 * most volume in each sampling period.
 */
public final class PrimaryController {

    private static PrimaryController singleton;

    // Map symbol -> Map(adapter key -> volume)
    private Map volumeMap = new HashMap();

    // Map adapter key -> Integer(number of times this adapter has had
    // the most updates)
    private Map adapterUpdatesMap = new HashMap();
    
    // Map adapter key -> IPrimaryControllerListener that cares about
    //                    what the current primary adapter is.
    private Map listeners = new HashMap();

    private SimpleTimer timer;

    private String primaryAdapterKey;

    private String defaultPrimaryAdapterKey;

    private static final Long ZERO_LONG = new Long(0);
    private static final Integer ZERO_INT = new Integer(0);
    private static final Integer ONE_INT = new Integer(1);

    /**
     * The default key can be null. In that case the first registered listener's key becomes the
     * default. The timer starts here, so ticks begin once the singleton exists.
     */
    private PrimaryController() {
        primaryAdapterKey = SplitSymbolHolder.getDefaultAdapterKey();
        defaultPrimaryAdapterKey = primaryAdapterKey;

        timer = new SimpleTimer(
                new Runnable() {
                    public void run() {
                        onTimerTick();
                    }},
                PropertyFile.getInstance().getPrimaryQuoteControllerSamplingTime());
        timer.start();
    }

    public synchronized static PrimaryController getInstance() {

        if (singleton == null) {
            singleton = new PrimaryController();
        }

        return singleton;
    }

    /**
     * A second listener with the same key replaces the first. The new listener is told the current
     * primary at once, when one is known.
     */
    public synchronized void addPrimaryControllerListener(String adapterKey, 
                                                          IPrimaryControllerListener listener) {

        listeners.put(adapterKey, listener);

        if (defaultPrimaryAdapterKey == null) {
            defaultPrimaryAdapterKey = adapterKey;
            primaryAdapterKey = adapterKey;
        }

        if (primaryAdapterKey != null) {
            listener.setPrimaryAdapter(primaryAdapterKey);
        }
    }

    public synchronized void quoteReceived(String symbol, 
                                           String adapterKey,
                                           long volume) {

        Map adapterMap = (Map) volumeMap.get(symbol);

        if (adapterMap == null) {
            adapterMap = new HashMap();
            volumeMap.put(symbol, adapterMap);
        }

        // The volume is replaced, not added, so only the latest value before a tick counts.
        adapterMap.put(adapterKey, new Long(volume));
    }

    /**
     * Runs on the timer thread. Holding the lock keeps quoteReceived from changing the maps
     * mid-scan.
     */
    private synchronized void onTimerTick() {

        Iterator volumeIterator = volumeMap.entrySet().iterator();

        while (volumeIterator.hasNext()) {

            Map.Entry volumeEntry = (Map.Entry) volumeIterator.next();
            Map adapterMap = (Map) volumeEntry.getValue();

            // Starting at Long.MIN_VALUE lets an adapter with zero volume still win. With equal
            // volumes, the first in HashMap order is kept.
            long bestVolume = Long.MIN_VALUE;
            String bestAdapterKey = null;

            Iterator adapterIterator = adapterMap.entrySet().iterator();

            while (adapterIterator.hasNext()) {

                Map.Entry adapterEntry = (Map.Entry) adapterIterator.next();
                String adapterKey = (String) adapterEntry.getKey();
                long volume = ((Long) adapterEntry.getValue()).longValue();

                if (volume > bestVolume) {
                    bestVolume = volume;
                    bestAdapterKey = adapterKey;
                }

                // Reset volume for this adapter
                adapterEntry.setValue(ZERO_LONG);
            }

            // Each symbol adds one win to its best adapter. Example: A wins EURUSD and GBPUSD and
            // B wins USDJPY, so A ends with the higher count.
            Integer count = (Integer) adapterUpdatesMap.get(bestAdapterKey);

            if (count == null) {
                count = ZERO_INT;	// the + 1 below counts this first win
            }
            
            adapterUpdatesMap.put(bestAdapterKey, new Integer(count.intValue() + 1));
        }

        // Counts are reset to zero but their keys stay, so once any adapter has won, a key from
        // this map is always chosen, even when every count is zero.
        int highestCount = Integer.MIN_VALUE;
        primaryAdapterKey = defaultPrimaryAdapterKey;

        // Look for the adapter with the most volume updates
        Iterator updatesIterator = adapterUpdatesMap.entrySet().iterator();

        while (updatesIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) updatesIterator.next();
            String adapterKey = (String) entry.getKey();
            int count = ((Integer) entry.getValue()).intValue();

            if (count > highestCount) {
                highestCount = count;
                primaryAdapterKey = adapterKey;
            }

            entry.setValue(ZERO_INT);
        }

        // Notify listeners of the current primary adapter.
        if (primaryAdapterKey != null) {
            Iterator listenerIterator = listeners.values().iterator();

            while (listenerIterator.hasNext()) {
                IPrimaryControllerListener listener = 
                    (IPrimaryControllerListener) listenerIterator.next();
                listener.setPrimaryAdapter(primaryAdapterKey);
            }
        }
    }
}
