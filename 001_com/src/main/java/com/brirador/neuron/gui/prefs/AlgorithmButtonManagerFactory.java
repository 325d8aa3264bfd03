/*
 * Lazily creates and caches one button manager by loading a fixed implementation class
 * reflectively through its no-argument constructor. If loading fails, the error is logged and null
 * is returned. The field stays null, so the next call tries again.
 */
package com.brirador.neuron.gui.prefs;

import com.brirador.utils.Log;

public class AlgorithmButtonManagerFactory {

    private static IAlgorithmButtonManager manager;

    public static IAlgorithmButtonManager getAlgoButtonManager() {
        if (manager != null) {
            return manager;
        } else {
            try {
                // If the loaded class does not implement IAlgorithmButtonManager, the cast throws
                // ClassCastException, which is not caught here.
                manager = (IAlgorithmButtonManager)Class.forName("com.brirador.neuron.gui.prefs.AlgoButtonManager").newInstance();
            } catch (InstantiationException e) {
                Log.error(AlgorithmButtonManagerFactory.class.getName(),
                          "getAlgoButtonManager", e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.error(AlgorithmButtonManagerFactory.class.getName(),
                          "getAlgoButtonManager", e.getMessage(), e);
            } catch (ClassNotFoundException e) {
                Log.error(AlgorithmButtonManagerFactory.class.getName(),
                          "getAlgoButtonManager", e.getMessage(), e);
            }
        }
        return manager;
    }
}
