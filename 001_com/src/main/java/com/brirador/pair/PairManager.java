package com.brirador.pair;

import com.brirador.base.Basket;
import com.brirador.neuron.algorithm.vwap.ExecutionStrategy;
import com.brirador.neuron.algorithm.vwap.VwapCollection;
import com.brirador.neuron.gui.prefs.GuiConfig;
import com.brirador.pair.pairexpress.PairData;
import com.brirador.pair.pairexpress.SpreadCollection;
import com.brirador.sahara.communicator.ZConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as a shared singleton implementing IPairManager in two ways. Lookups read directly from
 * other singletons: ZConnection for firms, customers, accounts and the basket store,
 * SpreadCollection for spread names and VwapCollection for strategies. The GUI configuration and
 * every pair operation are forwarded to a handler installed through setPairHandler; until one is
 * set, these return null or do nothing. Set lookups return new HashSet copies, while list lookups
 * wrap arrays with Arrays.asList, which gives fixed-size lists.
 */
public class PairManager implements IPairManager {
	private static PairManager instance;
	private IPairManager handler;
	
	/**
	 * Creates the instance lazily; synchronized so that concurrent first calls cannot build two.
	 * The implicit public constructor still lets other code create separate instances with new.
	 */
	public static synchronized PairManager getInstance(){
		if(instance==null){
			instance = new PairManager();
		}		
		return instance;
	}
	
	/**
	 * Passing null turns every forwarded call back into a no-op.
	 */
	public void setPairHandler(IPairManager handler){
		this.handler = handler;
	}
	
	public IPairManager getPairHandler(){
		return handler;
	}
	
	@Override
	public List<String> getDestinations() throws Exception {
		return Arrays.asList(ZConnection.getInstance().getRemoteTable().getFirms());
	}

	@Override
	public Set<String> getCustomers() throws Exception {
		return new HashSet<String>(ZConnection.getInstance().getCustomerAccounts().keySet());
	}

	@Override
	public Set<String> getAccounts() throws Exception {		
		// Resolves the logged-in profile's customer first, so the result is that customer's
		// accounts.
		return new HashSet<String>(ZConnection.getInstance().getAccountsForCustomer(this.getCustomer()));
	}
	
	@Override
	public Collection<String> getAccount(String customer) throws Exception {		
		return new HashSet<String>(ZConnection.getInstance().getAccountsForCustomer(customer));
	
	}

	@Override
	public String getCustomer() throws Exception {
		return ZConnection.getInstance().getUserProfile().getCustomer();
	}

	@Override
	public String getAccount() throws Exception {
		return ZConnection.getInstance().getUserProfile().getAccount();
	}

	@Override
	public List<String> getSpreadNames() throws Exception {
		return Arrays.asList(SpreadCollection.getInstance().getSpreadNames());
	}
	
	@Override
	public Set<String> getAllExecutionStartegies() throws Exception {
		return new HashSet<String>(VwapCollection.getInstance().getAllExecutionStrategies().keySet());
	}

	@Override
	public ExecutionStrategy getExecutionStrategy(String name) throws Exception {
		// A strategy that is not configured becomes an exception naming it, instead of a null
		// return.
		ExecutionStrategy executionStrategy = VwapCollection.getInstance().getExecutionStrategy(name);
		if (executionStrategy == null) {
			throw new Exception("Order Strategy:" + name + " is not configured");
		}
		return executionStrategy;
	}
	
    /**
     * Unlike getPairDataColection, this parses the stored string into a PairData.
     */
    public PairData getPairData(String basketId) throws Exception {
        Basket basket =  ZConnection.getBasketStore().get(basketId);
        String pairDataStr = (String) basket.getAlgorithmData();
       return PairData.parsePairData(pairDataStr);
    }
    
	@Override
	public List<String> getPairDataColection(List<String> basketIds) throws Exception {
		// Collects the raw algorithm-data strings, unparsed, in the order of basketIds; each value
		// must be a String or the cast fails.
		List<String> pairDataCollection = new ArrayList<String>();
		for(String basketId : basketIds){
	        Basket basket =  ZConnection.getBasketStore().get(basketId);
	        pairDataCollection.add((String) basket.getAlgorithmData());
		}
		return pairDataCollection; 
	}
		

	@Override
	public GuiConfig getGUIConfig() throws Exception {
		if(handler != null)
			return handler.getGUIConfig();
		return null;
	}

	@Override
	public void editPair(String basketId, PairData pairData) throws Exception {
		// Without a handler the edit is silently dropped, and the caller gets no error.
		if (handler == null) 
			return;
		
		handler.editPair(basketId, pairData);
	}
	@Override
	public void loadPair(PairData pairData) throws Exception {
		if (handler == null) 
			return;
		
		handler.loadPair(pairData);
		
	}

	@Override
	public void loadPairs(List<PairData> pairDatas) throws Exception {
		if (handler == null) 
			return;
		
		handler.loadPairs(pairDatas);
		
	}
	
	@Override
	public void addToAlgorithm(List<String> basketIds) throws Exception {
		if (handler == null) 
			return;
		
		handler.addToAlgorithm(basketIds);

	}
	@Override
	public void removeFromAlgorithm(List<String> basketIds) throws Exception {
		if (handler == null) 
			return;
		
		handler.removeFromAlgorithm(basketIds);
		
	}


}
