/*
 * Checks that ExecutionReportConfigManager reads the global Execution Report Management config
 * from the config store. One config with seven child settings is saved, and then the manager is
 * asked for each option, detector, flag and threshold. Finally the threshold is stamped on an
 * order through ExecutionReportUtils.
 */
package com.aldavio.executionmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.config.ConfigDescriptorConstants.ExecutionReportConfigDescriptor.OverFillOptions;
import com.aldavio.config.ConfigDescriptorConstants.ExecutionReportConfigDescriptor.PriceBreachOptions;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.brirador.message.ZOrder;

public class ExecutionReportConfigManagerTest {

    /** The stored configs are shared by the test classes of the build: start and end with none of ours. */
    @Before
    @After
    public void clearStoredConfigs() throws Exception {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        for (String path : new String[] {"/System Settings/General/Execution Report Management"}) {
            for (Config config : configs.loadConfigs(path)) {
                configs.deleteConfig(new ConfigPath(path, config.getId()));
            }
        }
    }

    /**
     * Builds one keyed setting and keeps the value as the given object, so enums, booleans and
     * strings can be stored side by side.
     */
    private static Config child(String key, Object value) {
        Config child = new Config();
        child.setKey(key);
        child.setValue(value);
        return child;
    }

    @Test
    public void storedSettingsChooseDetectorsOptionsAndTheThresholdStampedOnOrders() throws Exception {
        Config config = new Config();
        config.setKey("/System Settings/General/Execution Report Management");
        config.setGlobal(true);
        config.addChild(child("Overfill Options", OverFillOptions.DONOT_PROCESS));
        config.addChild(child("Overfill Detector", ExpiredOrdersOverFillDetector.class.getName()));
        config.addChild(child("Trigger Critical Status Message Overfill", Boolean.FALSE));
        config.addChild(child("Price Breach Options", PriceBreachOptions.DONOT_PROCESS_AND_DK));
        // A class name that cannot be loaded; the manager is expected to fall back to
        // DefaultPriceBreachDetector for it.
        config.addChild(child("Price Breach Detector", "com.example.NoSuchDetector"));
        // Given as the string true rather than a Boolean and still read as true. The threshold
        // below is padded with spaces and still read as 0.5.
        config.addChild(child("Trigger Critical Status Message Price Breach", "true"));
        config.addChild(child("Price Breach Threshold", " 0.5 "));
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(config);

        // The config is saved before the manager is first asked, so the values checked below come
        // from it.
        ExecutionReportConfigManager manager = ExecutionReportConfigManager.getInstance();

        assertEquals(OverFillOptions.DONOT_PROCESS, manager.getOverFillOption());
        assertEquals(ExpiredOrdersOverFillDetector.class, manager.getOverFillDetector().getClass());
        assertFalse(manager.isOverFillCriticalMessage());
        assertEquals(PriceBreachOptions.DONOT_PROCESS_AND_DK, manager.getPriceBreachOption());
        assertEquals(DefaultPriceBreachDetector.class, manager.getPriceBreachDetector().getClass());
        assertTrue(manager.isPriceBreachCriticalMessage());
        assertEquals(0.5, manager.getPriceBreachThreshold(), 0.0);

        ZOrder order = new ZOrder();
        // A new order has no threshold field. setPriceBreachThreshold copies the manager's 0.5
        // into the PRICE_BREACH_THRESHOLD_IN_PERCENT user-defined field as the text 0.5.
        assertFalse(ExecutionReportUtils.hasPriceBreachThreshold(order));
        ExecutionReportUtils.setPriceBreachThreshold(order);
        assertTrue(ExecutionReportUtils.hasPriceBreachThreshold(order));
        assertEquals("0.5", order.getUserDefinedField(ExecutionReportUtils.PRICE_BREACH_THRESHOLD_IN_PERCENT));
    }
}
