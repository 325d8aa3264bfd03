/*
 * Supplies the default lists of packages, jars and classes that configure IsAssignableFrom: each
 * set is filled once in the constructor and handed out through the interface methods as read-only
 * views. Packages to include, whole package trees, jars to scan, jars to exclude and extra class
 * names live in five separate sets, each returned by exactly one accessor.
 */
package com.aldavio.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Default configuration of the classes that will be used by 
 * IsAssignableFrom.
 */
@AldavioAnnotation(description = "Default config used by IsAssignableFrom", nameToDisplay = "DefConfigIsAssignableFrom", version = "1.2_2013-05-30")
public class DefConfigIsAssignableFrom implements IConfigIsAssignableFrom {
	
	/**
	 * Holds dotted package names and bare lower-case names together; packagesToInclude returns
	 * both kinds in one collection.
	 */
	private Set<String> packagesToInclude = new HashSet<String>();

	/**
	 * Returned by entirePackageStructure, kept apart from the plain include list.
	 */
	private Set<String> entirePackages = new HashSet<String>();
	
	/**
	 * Returned by jarsToScanFromExternal; entries are bare jar file names with no directory.
	 */
	private Set<String> jarsToInclude = new HashSet<String>();
	
	/**
	 * Returned by jarsToExcludeFromClient.
	 */
	private Set<String> jarsToExclude = new HashSet<String>();
	
	private Set<String> additionalClassesToSupport = new HashSet<String>();

    /**
     * Each instance fills its own sets, so instances share no state; the sets are HashSets, so the
     * returned views have no fixed order and duplicate names collapse to one entry.
     */
    public DefConfigIsAssignableFrom(){
       
    	packagesToInclude.add("com.brirador.basketserver");
    	packagesToInclude.add("com.brirador.server");
    	packagesToInclude.add("com.aldavio.rules");
    	packagesToInclude.add("com.brirador.utils.securitymaster");
    	packagesToInclude.add("com.brirador.neuron.gui.validator");
    	packagesToInclude.add("com.brirador.config.validators");
    	// Adds a name already added above; the set keeps a single entry, so removing only one of
    	// the two lines leaves the package included.
    	packagesToInclude.add("com.aldavio.rules");
    	packagesToInclude.add("com.brirador.neuron.dest");
    	packagesToInclude.add("com.aldavio.utils");
    	packagesToInclude.add("com.aldavio.utils.module");
    	packagesToInclude.add("com.aldavio.executionmanagement");
    	packagesToInclude.add("com.aldavio.deployment.manager");
    	packagesToInclude.add("com.aldavio.deployment.importer");
    	packagesToInclude.add("com.aldavio.deployment.gui.components.detailviews");
    			
    	packagesToInclude.add("configdescriptor");
    	packagesToInclude.add("basket");
    	packagesToInclude.add("index");
    	packagesToInclude.add("basket_detail");
    	packagesToInclude.add("index_detail");
    	packagesToInclude.add("index_wave_detail");
    	packagesToInclude.add("wave_detail");
    	packagesToInclude.add("index_wave");
    	packagesToInclude.add("wave");
    	packagesToInclude.add("activity");
    	packagesToInclude.add("indication");
    	packagesToInclude.add("position");
    	packagesToInclude.add("quote");
    	packagesToInclude.add("inboundticket");
    	packagesToInclude.add("outboundticket");
    	packagesToInclude.add("com.aldavio.monitor.statistics.dataPoint");
    	
    	packagesToInclude.add("com.aldavio.services.perfstats.jmx");
    	
    	jarsToInclude.add("aldavio.jar");
    	jarsToInclude.add("config.jar");
    	jarsToInclude.add("portwaredeployment.jar");
    	jarsToInclude.add("FixAtdlDestinationAlgo.jar");
    	jarsToInclude.add("portwaresupporttools.jar");
    	jarsToInclude.add("userinfomanager.jar");
    	jarsToInclude.add("portwarelibrary.jar");
    	jarsToInclude.add("montage.jar");    	

    	jarsToExclude.add("EXClient.jar");
    	
    	jarsToExclude.add("EXCommon.jar");
    	
    	jarsToExclude.add("EXCore.jar");
    	
    	jarsToExclude.add("EXViewer.jar");
    	
    	jarsToExclude.add("jxl.jar");

    	jarsToExclude.add("panopticon-xml.jar");
    	
    	jarsToExclude.add("pd.jar");

    	// Spring jars
    	
    	jarsToExclude.add("aopalliance.jar");

    	jarsToExclude.add("spring-aop.jar");

    	jarsToExclude.add("spring-asm.jar");

    	jarsToExclude.add("spring-beans.jar");

    	jarsToExclude.add("spring-context.jar");

    	jarsToExclude.add("spring-core.jar");

    	jarsToExclude.add("spring-expression.jar");

    	jarsToExclude.add("spring.jar");
    	
    	jarsToExclude.add("custom_pairs.jar");
    	
    	jarsToExclude.add("msmq.jar");
    	
    	jarsToExclude.add("bodlib.jar");
   
    	jarsToExclude.add("rfa.jar");
    		
    	entirePackages.add("com.brirador.sahara.quotefeed");
    	entirePackages.add("com.brirador.sahara.server");
    	
    	entirePackages.add("com.brirador.neuron.filter.primaryfilter");
    	
    	
    	// Also present in packagesToInclude; the two sets are independent, so removing the name
    	// from one leaves the other unchanged.
    	additionalClassesToSupport.add("configdescriptor");
    }
    
	@Override
	public Collection<String> packagesToInclude() {
	    // Callers get a read-only view backed by the set rather than a copy; add or remove calls
	    // on it throw UnsupportedOperationException.
	    return Collections.unmodifiableCollection(packagesToInclude);
	}

	@Override
	public Collection<String> jarsToScanFromExternal() {
		return Collections.unmodifiableCollection(jarsToInclude);
	}

	@Override
	public Collection<String> additionalClassesToSupport() {
		return Collections.unmodifiableCollection(additionalClassesToSupport);
	}

	@Override
	public Collection<String> entirePackageStructure() {
		return Collections.unmodifiableCollection(entirePackages);
	}

	@Override
	public Collection<String> jarsToExcludeFromClient() {
		return Collections.unmodifiableCollection(jarsToExclude);
	}

	
}
