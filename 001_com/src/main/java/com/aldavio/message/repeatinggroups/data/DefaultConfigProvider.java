/*
 * Supplies the default repeating-group Config: it loads the stored default, gives it a new key
 * through RepeatingGroupUtility.setNewKey, and returns the wrapper RepeatingGroupDataMigration
 * builds around it. Any exception from these steps reaches the caller.
 */
package com.aldavio.message.repeatinggroups.data;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.IDefaultValueProvider;
import com.aldavio.message.repeatinggroups.controller.RepeatingGroupDataMigration;
import com.aldavio.message.repeatinggroups.controller.RepeatingGroupUtility;

/**
 * The default value provider for the repeating group config.
 */

public class DefaultConfigProvider implements IDefaultValueProvider {

	@SuppressWarnings("boxing")
	@Override
	public Config getDefaultConfig() throws Exception {
		Config staticConfig = RepeatingGroupUtility.loadDefaultConfig();
		RepeatingGroupUtility.setNewKey(staticConfig);
		
		return RepeatingGroupDataMigration.createWrapperForConfigManually(staticConfig);
	}

}
