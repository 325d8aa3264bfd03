/*
 * Supplies the names of the loaded algorithms, keeping only String entries, sorted, as choices for
 * the algorithm name column. Outside preferences mode it returns an empty list. It returns null
 * when no collection of loaded algorithms comes back.
 */
package com.aldavio.utils.algorithmscheduler.configuration;

import com.brirador.main.PTSManager;
import com.aldavio.configuration.ConfigManagerStartup;
import com.aldavio.configuration.ValueProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LoadedAlgosValueProvider implements ValueProvider {
	private static final long serialVersionUID = 1L;

	public List<String> getValue() {
		if(!ConfigManagerStartup.getInstance().isPreferencesMode()) {
			return Collections.emptyList();
			}
		Collection loadedAlgorithms = PTSManager.getLoadedAlgorithms(0, 0);
		if (loadedAlgorithms == null) {
			return null;
		} 
		List<String> loadedAlgoNames = new ArrayList<String>();
		for (Object runningAlgo : loadedAlgorithms) {
			if (!(runningAlgo instanceof String)) {
				continue;
			}
			loadedAlgoNames.add((String)runningAlgo);
		}
		if(loadedAlgoNames.size() != 0) {				
			Collections.sort(loadedAlgoNames);				
		}
		return loadedAlgoNames;
	}

	public boolean isSortable() {
		return true;
	}
}
