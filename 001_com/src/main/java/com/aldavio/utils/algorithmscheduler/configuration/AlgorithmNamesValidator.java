/*
 * Checks that every algorithm name configured for a schedule is among the algorithms currently
 * loaded. It returns null when the value passes and a message for the user when it does not.
 * Outside preferences mode, or with a null config, no check is made.
 */
package com.aldavio.utils.algorithmscheduler.configuration;

import com.brirador.main.PTSManager;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerStartup;
import com.aldavio.configuration.IPropertyValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class AlgorithmNamesValidator implements IPropertyValidator {
	private static final long serialVersionUID = 1L;	
	
	public String validate(Config config) {
		if(!ConfigManagerStartup.getInstance().isPreferencesMode()) {
			return null;
		}
		List<String> missingAlgos = new ArrayList<String>();
		if(config == null) {
			return null;
		}
		Object value = config.getValue();		
		// A non-List value, including null, gets the same prompt to pick algorithms as an empty
		// list does.
		if((value == null) || !(value instanceof List)) {
			return "Please specify the Algorithm(s) to be scheduled.";
		}
		
		List<String> algoNames = (List<String>)value;
		if(algoNames.isEmpty()) {
			return "Please specify the Algorithm(s) to be scheduled.";
		}
		
		Collection loadedAlgorithms = PTSManager.getLoadedAlgorithms(0, 0);
		List<String> loadedAlgoNames = new ArrayList<String>();
		for (Object runningAlgo : loadedAlgorithms) {
			if (!(runningAlgo instanceof String)) {
				continue;
			}
			loadedAlgoNames.add((String)runningAlgo);
		}
		
		for(String configuredAlgo :  algoNames) {
			if(!loadedAlgoNames.contains(configuredAlgo)) {
				missingAlgos.add(configuredAlgo);
			}
		}
		// Names are compared exactly, so configured [A, B] against loaded [A] gives a message
		// listing [B].
		if(!CollectionUtils.isEmpty(missingAlgos)) {
			return "Please unschedule unavailable algos : " + missingAlgos;
		}
		
		return null;
	}
	
}
