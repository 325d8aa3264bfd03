package com.aldavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.util.Map;

import org.junit.Test;

import com.aldavio.utils.module.ModuleData;

/**
 * In a process that is neither server nor client, the shared object collection is local and holds
 * the startup data of every StartupData type found by scanning the class path.
 */
public class SharedObjectCollectionTest {

    @Test(timeout = 120000)
    public void theStartupDataOfEveryTypeOnTheClassPathIsShared() {
        ISharedObjectCollection collection = SharedObjectCollectionSource.getSharedObjectCollection();
        assertSame(collection, SharedObjectCollectionSource.getSharedObjectCollection());

        Map<?, ?> startupData = (Map<?, ?>) collection.get(SharedObjectCollection.STARTUP_DATA_CACHE_KEY);
        assertEquals("hello", startupData.get(GreetingStartupData.KEY));
        assertTrue(startupData.keySet().toString(), startupData.containsKey(ModuleData.CACHE_KEY));
        assertEquals("hello", StartupDataRetriever.getInstance().getStartupData(GreetingStartupData.KEY));

        // the class path scan is itself startup data, read through IsAssignableFromUtils
        assertTrue(IsAssignableFromUtils.getInstance().getQualifiedNamesForSubclasses(StartupData.class.getName())
                .contains(GreetingStartupData.class.getName()));
        assertTrue(IsAssignableFromUtils.getInstance().getQualifiedNamesForSubclasses(StartupData.class.getName())
                .contains(ModuleData.class.getName()));
    }
}

/** A StartupData type that only this test's class path holds. */
class GreetingStartupData extends StartupData<Serializable> {
    static final String KEY = "GREETING";

    public GreetingStartupData() {
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public Serializable loadData() {
        return "hello";
    }
}
