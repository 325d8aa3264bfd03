/*
 * Holds one account's share of an order allocation (symbol, side, quantity, average price, percent
 * and commission) and sends edits back through AllocationController. Both update paths follow the
 * same steps. They look up the basket in ZConnection's basket store and find the allocation by an
 * ID built from basket, symbol and side. They then derive whichever of quantity or percent was not
 * given, and call createOrUpdateAllocationAccount while holding the AllocationController class
 * lock. A null result from that call becomes an AllocationException that carries the controller's
 * errors.
 */
package com.brirador.base;

import com.brirador.neuron.client.AllocationController;
import com.brirador.sahara.communicator.ZConnection;
import com.aldavio.exception.AllocationError;

import java.io.Serializable;

public class AllocationAccount implements Serializable {
    private static final long serialVersionUID = 0L;
    
	//order data from ticket

    String          Symbol;
    String          Side;
    
	               // data from allocation account (incl ticket data above)

    String          Account;
    /**
     * Starts as a zero quantity from Quant and is set by every constructor through setDouble, so
     * getShares and getQuantity read the same stored value, as a long or as a double.
     */
    protected IQuantity Shares = Quant.createZeroQuantity();
    
    double          AvgPx;
    
    double          percent;   
    double          commission;

    boolean dbflag = false;

    /**
     * Empty account name with zero quantity, price, percent and commission; Symbol and Side stay
     * null.
     */
    AllocationAccount(){

		Account = "";
		Shares.setDouble(0.0);
		AvgPx = 0.0;
		percent = 0.0;
		commission = 0.0;
      
    }

    AllocationAccount(String Account){

		this.Account = Account;
		Shares.setDouble(0.0);
		AvgPx = 0.0;
		percent = 0.0;
		commission = 0.0;
      
    }

    /**
     * Long share counts are widened to double and routed to the four-argument constructor with a
     * percent of 0.0.
     */
    AllocationAccount(String Account, long Shares){
		this( Account, (double)Shares, 0.0d);
    }
    AllocationAccount(String Account, double Shares){
		this( Account, Shares, 0.0d);
    }

    AllocationAccount(String Account, long Shares, double percent){
		this( Account, (double)Shares, percent);
    }

    /**
     * Sets the account and quantity; average price and commission start at 0.0 until an update
     * supplies them.
     */
    AllocationAccount(String Account, double Shares, double percent){

		this.Account = Account;
		this.Shares.setDouble(Shares);
		AvgPx = 0.0; // undefined
		this.percent = percent;
		commission = 0.0; // undefined

    }

    
    public String getSymbol(){ return Symbol; }
    public String getSide(){ return Side; }
    public String getAccount(){ return Account; }

    public long   getShares(){ return Shares.longValue(); }
    public double getQuantity(){ return Shares.doubleValue(); }
    
    public double getAvgPx(){ return AvgPx; }
    public double getPercent(){ return percent; }
    public double getCommission(){ return commission; }

    /**
     * Updates this account from a percentage; the quantity is derived
     * from the percent. Negative arguments keep the current values.
     */
    public void update( String basketID, double price, double commission, double percent )
	throws AllocationException
    {
	    // A negative percent, price or commission means keep the current value: update(id, -1,
	    // 12.5, -1) keeps percent and commission and uses price 12.5.
	    if(percent<0.0d) percent=getPercent();
	    if(price<0.0d) price=getAvgPx();
	    if(commission<0.0d) commission=getCommission();
	    
	    // The allocation is keyed by basket ID, symbol and side, so the lookup uses this account's
	    // Symbol and Side as they stand.
	    String allocationID = AllocationController.createAllocationID(
	    		basketID, 
	    		getSymbol(), 
	    		getSide());
		Basket        	  basket     = ZConnection.getBasketStore().get(basketID);
		Allocation   	  allocation = (Allocation) basket.getAllocations().get(allocationID);
	    // Percent is the input here; the share quantity passed on is computed from it for this
	    // allocation.
	    double shares =
	    	AllocationController.computeQuantityFromPercent(allocation, percent);
		// Holding the AllocationController class lock around both the create-or-update call and
		// the getErrors read keeps the two together for any other code that locks the same class.
		synchronized(AllocationController.class) {
		    AllocationAccount updated = AllocationController.createOrUpdateAllocationAccount(allocation, this, basket,
	                                        getAccount(), shares,price,commission, percent);
		
			// A null result signals failure; the controller's collected errors are attached to the
			// exception before it is thrown.
			if(null == updated) {
				AllocationException	ae = new AllocationException(AllocationError.update_allocation_account_error);
				ae.addErrors(AllocationController.getErrors());
				throw ae;
			}
		} // synchronized
	}

    public void updateQty( 
    		String basketID, 
    		double shares, 
    		double price, 
    		double commission )
    	throws AllocationException
    {
	    // Same keep-current rule as update, tested with Quant.less rather than a plain comparison.
	    if(Quant.less(shares, 0.0d)) 
	    	shares=getQuantity();
	    if(Quant.less(price,  0.0d)) 
	    	price=getAvgPx();
	    if(Quant.less(commission, 0.0d)) 
	    	commission=getCommission();
	    
	    String allocationID = AllocationController.createAllocationID(
	    		basketID, 
	    		getSymbol(), 
	    		getSide());
		Basket        	  basket     = ZConnection.getBasketStore().get(basketID);
		Allocation   	  allocation = (Allocation) basket.getAllocations().get(allocationID);
	    // Quantity is the input here and the percent is computed from it, the reverse of the
	    // percent-based update.
	    double percent =
	    	AllocationController.computePercentFromQuantity(allocation, shares);
		synchronized(AllocationController.class) {
		    AllocationAccount updated = AllocationController.createOrUpdateAllocationAccount(allocation, this, basket,
	                                        getAccount(), shares,price,commission, percent);
		
			if(null == updated) {
				AllocationException	ae = new AllocationException(AllocationError.update_allocation_account_error);
				ae.addErrors(AllocationController.getErrors());
				throw ae;
			}
		} // synchronized
	}
    
    /**
     * Whole-share variant: the long is widened to double and handled by updateQty, so a negative
     * count still keeps the current quantity.
     */
    public void update(String basketID, long shares_, double price, double commission)
    throws AllocationException
    {
    	updateQty(basketID, (double)shares_, price, commission);
    }


}
