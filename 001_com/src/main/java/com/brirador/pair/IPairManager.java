/*
 * Declares what a pair-trading front end needs: lookups of destinations, customers, accounts,
 * spread names, execution strategies, GUI configuration and stored basket data. It also declares
 * operations that load or edit pairs and move baskets into or out of an algorithm by basket id.
 * Every method may throw Exception.
 */
package com.brirador.pair;

import com.brirador.neuron.algorithm.vwap.ExecutionStrategy;
import com.brirador.neuron.gui.prefs.GuiConfig;
import com.brirador.pair.pairexpress.PairData;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface IPairManager {

	//Lookups of configuration and stored pair data
	List<String> getDestinations() throws Exception;
	Set<String> getCustomers() throws Exception;
	Set<String> getAccounts() throws Exception;
	/**
	 * Returns the accounts of the named customer, whereas the no-argument getAccount returns the
	 * current profile's single account.
	 */
	Collection<String> getAccount(String customer) throws Exception;
	String getCustomer() throws Exception;
	String getAccount() throws Exception;
	List<String> getSpreadNames() throws Exception;
	Set<String> getAllExecutionStartegies() throws Exception;
	ExecutionStrategy getExecutionStrategy(String name) throws Exception;
	GuiConfig getGUIConfig() throws Exception;
	PairData getPairData(String basketId) throws Exception;
	List<String> getPairDataColection(List<String> basketIds) throws Exception;

	//things which the pair would expect the implementation to handle
	void addToAlgorithm(List<String> basketIds) throws Exception;
	void removeFromAlgorithm(List<String> basketIds) throws Exception;
	void loadPair(PairData pairData) throws Exception;
	void loadPairs(List<PairData> pairData) throws Exception;
	void editPair(String basketId, PairData pairData) throws Exception;

	
}
