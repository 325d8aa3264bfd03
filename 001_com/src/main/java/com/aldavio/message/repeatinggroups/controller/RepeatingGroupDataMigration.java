package com.aldavio.message.repeatinggroups.controller;

import com.aldavio.config.ConfigDescriptorConstants;
import com.aldavio.configuration.Config;

/**
 * Puts a bare repeating group tree into the shape of a stored repeating group config, the shape
 * ConfigFixDataFactory reads.
 */
public class RepeatingGroupDataMigration {

    private RepeatingGroupDataMigration() {
    }

    /**
     * Returns a config keyed by the repeating groups path with one child, keyed as the tree is,
     * whose value is the tree.
     */
    public static Config createWrapperForConfigManually(Config tree) {
        Config property = new Config();
        property.setKey(tree.getKey());
        property.setValue(tree);

        Config wrapper = new Config();
        wrapper.setKey(ConfigDescriptorConstants.RepeatingGroupsConfigDescriptor.REPEATING_GROUPS_PATH);
        wrapper.addChild(property);
        return wrapper;
    }
}
