/*
 * Tests that the symbol search field's state manager loads a user's stored options over the
 * defaults and saves a changed state back. The user id comes from a UserProfile set into
 * ZConnection by reflection. Options live under "<user>/SMFSearchComponent/FieldOptions" as a map
 * from property name to value. The save finishes on another thread, so the test polls the store
 * until a different map appears there.
 */
package com.brirador.neuron.gui.components.smfhints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.brirador.neuron.MemoryConfigStore;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.zclasses.UserProfile;

/** The symbol search field's settings: the user's stored ones over the defaults, saved back in the background. */
public class SMFSearchComponentStateManagerTest {

    /**
     * The timeout bounds the polling loop below in case the background save never lands.
     */
    @Test(timeout = 20000)
    public void storedSettingsAreLoadedAndSavedBack() throws Exception {
        MemoryConfigStore store = MemoryConfigStore.install();
        UserProfile ann = new UserProfile();
        ann.setUserId("ann");
        Field f = AbstractConnection.class.getDeclaredField("userProfile");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), ann);
        HashMap<String, Serializable> stored = new HashMap<String, Serializable>();
        stored.put(SMFFieldConstants.USE_SMF_FIELD_PROPERTY, Boolean.TRUE);
        stored.put(SMFFieldConstants.POPUP_DELAY, 250);
        stored.put(SMFFieldConstants.DISPLAY_COLUMNS_PROPERTY, "SYMBOL,CUSIP");
        // Stored values win over the defaults: display columns SYMBOL,CUSIP replace the
        // SYMBOL,TICKER passed to getInstance.
        store.objects.put("ann/SMFSearchComponent/FieldOptions", stored);

        SMFSearchComponentStateManager manager =
                SMFSearchComponentStateManager.getInstance(Arrays.asList("SYMBOL", "TICKER"), Arrays.asList("SYMBOL"));
        SMFSearchComponentState state = manager.getComponentState();
        assertTrue(state.useSMFSearchField());
        assertEquals(250, state.getPopupDelay());
        List<String> shown = new ArrayList<String>();
        for (SMFTableColumn c : state.getDisplayColumns()) {
            shown.add(c.getSmfColumnName());
        }
        assertEquals(Arrays.asList("SYMBOL", "CUSIP"), shown);
        // The loaded state is cached, so a second call returns the same object.
        assertSame(state, manager.getComponentState());

        SMFSearchComponentState changed = new SMFSearchComponentState();
        changed.initializeDefaults(Arrays.asList("SYMBOL"), Arrays.asList("SYMBOL", "RIC"));
        changed.setPopupDelay(900);
        // saveToDatabase swaps the cached state at once, while the write to the store happens
        // later.
        manager.saveToDatabase(changed);
        assertSame(changed, manager.getComponentState());
        Map<?, ?> saved;
        // Compares by identity, waiting until the store holds a map other than the one put there
        // above.
        while ((saved = (Map<?, ?>) store.objects.get("ann/SMFSearchComponent/FieldOptions")) == stored) {
            Thread.sleep(10);
        }
        assertEquals(900, saved.get(SMFFieldConstants.POPUP_DELAY));
        // The second list given to initializeDefaults, SYMBOL and RIC, is saved comma-joined as
        // the search columns.
        assertEquals("SYMBOL,RIC", saved.get(SMFFieldConstants.SEARCH_COLUMNS_PROPERTY));
    }
}
