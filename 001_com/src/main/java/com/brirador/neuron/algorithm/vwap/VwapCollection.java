/*
 * Keeps the process-wide set of VWAP profiles and execution strategies, loaded once from the
 * shared config store into two name-keyed maps when getInstance first runs. Add and remove calls
 * write the store first, so if the store throws, the maps and listeners are left untouched.
 * Registered listeners hear of names that appear or disappear. A profile cannot be removed while
 * any VWAP basket still uses it.
 */
package com.brirador.neuron.algorithm.vwap;

import com.brirador.base.Basket;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.BasketCollection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VwapCollection
{

    static IConfigUtil configUtil = ConfigUtilFactory.getInstance();

    private static VwapCollection singleton;
    private Map executionStrategy;
    private Map vwapData;
    private Vector listeners;

    private VwapCollection()
    {
        executionStrategy = Collections.synchronizedMap(new HashMap());
        vwapData = Collections.synchronizedMap(new HashMap());
        listeners = new Vector();
        // Loading in the constructor means the maps are filled by the time getInstance returns.
        loadData();
    }

    private void loadData()
    {
        try
        {
            List list = configUtil.getNamesByType("GLOBAL","vwap.vwapdata");
            Iterator ite = list.iterator();
            while(ite.hasNext())
            {
                String name = (String)ite.next();
                Object object =   configUtil.loadObject("GLOBAL","vwap.vwapdata",name);
                // Names whose object loads as null are skipped; a thrown error stops the load but
                // keeps the entries already read.
                if (object != null)
                    vwapData.put(name,object);
            }

            list = configUtil.getNamesByType("GLOBAL","vwap.executionstrategy");
            ite = list.iterator();
            while(ite.hasNext())
            {
                String name = (String)ite.next();
                Object object =   configUtil.loadObject("GLOBAL","vwap.executionstrategy",name);
                if (object != null)
                    executionStrategy.put(name,object);
            }

        }
        catch(Throwable t)
        {
            Log.emergency("VwapCollection","loadData","Error in loading VwapData: " + t.getMessage() + t);
        }
    }

    /**
     * Synchronized so two threads cannot both create the instance.
     */
    public synchronized static VwapCollection getInstance()
    {
        if (singleton == null)
            singleton = new VwapCollection();
        return singleton;
    }

    public VwapData getVwapData(String vwapName)
    {
        return (VwapData)vwapData.get(vwapName);
    }

    public void addVwapData(String vwapName, VwapData data) throws Throwable
    {
        configUtil.saveObject("GLOBAL","vwap.vwapdata",vwapName,data);
        // Listeners hear only of new names, and before the put, so a lookup from inside
        // vwapDataAdded still finds nothing; replacing an existing entry saves it without notice.
        if (!vwapData.containsKey(vwapName))
        {
            // The count is read once, so a listener added during the loop is not called this time.
            int size = listeners.size();
            for (int i = 0;i < size;i++)
            {
                ((VwapCollectionListener)listeners.get(i)).vwapDataAdded(vwapName);
            }
        }
        vwapData.put(vwapName,data);
    }

    public void removeVwapData(String vwapName) throws Throwable
    {
        if (vwapData.containsKey(vwapName))
        {
            // Throws when a basket still uses the profile, before anything is deleted from the
            // store or the map.
            validateToRemoveVwapData(vwapName);
            configUtil.deleteObject("GLOBAL","vwap.vwapdata",vwapName);
            vwapData.remove(vwapName);
            int size = listeners.size();
            for (int i = 0;i < size;i++)
            {
                ((VwapCollectionListener)listeners.get(i)).vwapDataRemoved(vwapName);
            }

        }
    }

    public ExecutionStrategy getExecutionStrategy(String strategyName)
    {
        return (ExecutionStrategy)executionStrategy.get(strategyName);
    }

    public void addExecutionStrategy(String strategyName, ExecutionStrategy data) throws Throwable
    {
        configUtil.saveObject("GLOBAL","vwap.executionstrategy",strategyName,data);
        if (!executionStrategy.containsKey(strategyName))
        {
            int size = listeners.size();
            for (int i = 0;i < size;i++)
            {
                ((VwapCollectionListener)listeners.get(i)).executionStrategyAdded(strategyName);
            }
        }
        executionStrategy.put(strategyName,data);
    }

    public void removeExecutionStrategy(String strategyName) throws Throwable
    {
        // Unlike profiles, strategies are removed without checking whether anything uses them;
        // unknown names do nothing.
        if (executionStrategy.containsKey(strategyName))
        {
             configUtil.deleteObject("GLOBAL","vwap.executionstrategy",strategyName);
            executionStrategy.remove(strategyName);
            int size = listeners.size();
            for (int i = 0;i < size;i++)
            {
                ((VwapCollectionListener)listeners.get(i)).executionStrategyRemoved(strategyName);
            }
        }
    }

    public Map getAllExecutionStrategies()
    {
        // Returns the live synchronized map; under the Collections.synchronizedMap rules,
        // iterating it needs a lock on the map.
        return executionStrategy;
    }

    public Map getAllVwapData()
    {
        return vwapData;
    }

    public void addListner(VwapCollectionListener listener)
    {
        // Null is ignored, but the same listener can be added twice and is then notified twice.
        if (listener != null)
            listeners.add(listener);
    }

    public void removeListner(VwapCollectionListener listener)
    {
        // Vector.remove drops only the first matching registration.
        if (listener != null)
            listeners.remove(listener);
    }

    private void validateToRemoveVwapData(String vwapName) throws Throwable
    {
        // Only baskets in the store's VWAP collection are checked, matched by profile name.
        BasketCollection vwapBaskets =  ZConnection.getBasketStore().getVWAP();
        Iterator ite = vwapBaskets.values().iterator();
        Basket basket;
        VwapData data;
        while(ite.hasNext())
        {
            basket = (Basket)ite.next();
            data = basket.getVwap();
            if (data != null && data.getVwapName().equals(vwapName))
            {
                throw new Throwable(vwapName + " is used by basket:" + basket.getID());
            }

        }
    }


}
