package com.brirador.base;

import com.brirador.neuron.client.IData;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.executionmanagement.ExecutionReportUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Vector;

/**
 * Holds fill information
 */

public class FillInfo implements Serializable, IData {
private static final long serialVersionUID = 0;

	private String execID;
	/**
	 * Each instance owns its own mutable IQuantity. setShares writes into it rather than replacing
	 * it, and getShares and getQuantity read long and double views of the same value.
	 */
	private IQuantity shares = Quant.createZeroQuantity();
	private double price;
	private String orderID;
	private String execRefID;
	private String execType;
	private String execTransType;
	private String canceledOrCorrectedExecID;
	private int index;
	private Map<Integer,String> customFieldsMap = null; 
    /**
     * Both states start as UNDETERMINED, so a new fill is not ignored by isIgnoreFill.
     */
    private ExecutionReportUtils.OverfillState overfillState = ExecutionReportUtils.OverfillState.UNDETERMINED;
    private ExecutionReportUtils.PricebreachState priceBreachState = ExecutionReportUtils.PricebreachState.UNDETERMINED;

	/**
	 * Constructs a new FillInfo.
	 */
	public FillInfo() {
	}

	/**
	 * Constructs a new FillInfo.
	 */
	public FillInfo(String execID, double shares, double price, String orderID, String execRefID, String execType) {
		setExecID(execID);
		setShares(shares);
		setPrice(price);
		setOrderID(orderID);
		setExecRefID(execRefID);
		setExecType(execType);
	}

	/**
	 * Constructs a new FillInfo.
	 */
	public FillInfo(String execID, double shares, double price, String orderID, String execRefID, String execType, String execTransType) {
		this(execID, shares, price, orderID, execRefID, execType);
		setExecTransType(execTransType);
	}

	/**
	 * Constructs a new FillInfo.
	 */
	protected FillInfo(String execID, double shares, double price, String orderID, String execRefID, String execType, String execTransType, int index) {
		// Only subclasses and the package can set the index through this constructor.
		this(execID, shares, price, orderID, execRefID, execType, execTransType);
		setIndex(index);
	}

	/**
	 * @return Returns the execID.
	 */
	public String getExecID(){
		return execID;				
	}
	
	/**
	 * @return Returns the execRefID.
	 */
	public String getExecRefID(){
		return execRefID;		
	}	
	
	public String getExecType() {
		return execType;
	}
	
	public String getExecTransType() {
		return execTransType;
	}		
	
	public long getShares() {
		return shares.longValue();
	}	
	
	public double getQuantity() {
		return shares.doubleValue();
	}	
	
	/**
	 * @return Returns the price
	 */
	public double getPrice(){
		return price;
	}
	
	/**
	 * Returns the orderID of this fill.
	 */
	public String getOrderID() {
		return orderID;
	}
	
	/**
	 * FillInfo is valid if shares > 0 
	 * @return flag for validity of this fill
	 */
	public boolean isValidFill() {
		// A fill is valid only when its quantity is greater than zero by Quant.greater. Zero or
		// negative quantities are invalid.
		return Quant.greater(shares.doubleValue(),0.0);
	}
	
	protected int getIndex() {
		return index;
	}
	
	/**
	 * Execution is new (ExecTransType 0)
	 */
	public boolean isNew() {
		// The constant is compared first, so a null execTransType makes all four predicates return
		// false.
		return "0".equals(execTransType);
	}
	
	/**
	 * Execution is a cancel (ExecTransType 1)
	 */
	public boolean isCancel() {
		return "1".equals(execTransType);
	}		
	/**
	 * Execution is a correction (ExecTransType 2)
	 */
	public boolean isCorrect() {
		return "2".equals(execTransType);
	}		
	
	/**
	 * Execution is a status
	 */
	public boolean isStatus() {
		return "3".equals(execTransType);
	}
	
	/**
	 * execution was canceled or corrected, The value returned may 
	 * or may not be valid.  e.g. it may be an ExecRefID		
	 */
	public String canceledOrCorrected() {
		// The value may be an ExecRefID rather than an ExecID.
		return canceledOrCorrectedExecID;
	}
	
	/**
	 * This Fill should not contribute to executed quantity.
	 */
	public boolean isIgnoreFill() {
	    //are we overfill?
	    if (overfillState == ExecutionReportUtils.OverfillState.DONOTPROCESS_OVERFILL) {
	        // Either DONOTPROCESS state is enough to exclude the fill from executed quantity.
	        return true;
	    }

	    //are we price breach?
        if (priceBreachState == ExecutionReportUtils.PricebreachState.DONOTPROCESS_PRICEBREACH) {
            return true;
        }
        return false;
	}

	/**
	 * Sets the execID.
	 * @param execID The execID to set
	 */
	public void setExecID(String execID) {
		this.execID = execID;
	}
	
	
	
	/**
	 * Sets the last shares (idempotent).
	 * @param shares The last shares to set.
	 */
	public void setShares(double shares) {
		this.shares.setDouble(shares);
		
	}

	/**
	 * Sets the last price.
	 * @param price The last price to set.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Set the OrderID
	 * @param orderID The orderID to set.
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	
	/**
	 * Sets the execRefID; null or empty values are ignored.
	 * @param execRefID The execRefID to set.
	 */
	public void setExecRefID(String execRefID) {
			// A null or empty execRefID keeps the previous value, which stays null if none was
			// set.
			if(execRefID != null && execRefID.length() >0){
				this.execRefID = execRefID;
			}
	}

	/**
	 * @param execType The execType to set.
	 */
	public void setExecType(String execType) {
		this.execType = execType;
	}

	/**
	 * @param execTransType The execTransType to set.
	 */
	public void setExecTransType(String execTransType) {
		this.execTransType = execTransType;
	}

	/**
	 * Set the index for this fill.
	 * @param index The new index.
	 */
	protected void setIndex(int index) {
		this.index = index;
	}	

	/**
	 * @param execRefID the canceled or corrected execID to set
	 */
	public void setCanceledOrCorrectedExecID(String execRefID) {
		this.canceledOrCorrectedExecID = execRefID;
	}
	
	/*
	 * Lets retrieve the custom info. If any
	 */
	public Map<Integer,String> getCustomInfo() {
		// Returns null when no custom fields were set, so callers must check for it.
		return customFieldsMap;
	}


	/*
	 * Lets set it - package protected
	 */
	void setCustomInfo(Map<Integer, String> customMap) {
		// The field keeps the passed map itself, so later changes to that map show through here.
		this.customFieldsMap = customMap;
	}
	
	 
    public ExecutionReportUtils.OverfillState getOverfillState() {
        return overfillState;
    }
    
    public void setOverfillState(ExecutionReportUtils.OverfillState ofState) {
        this.overfillState = ofState;
    }


    /*
     * Manage the Price Breach State
     */
    public ExecutionReportUtils.PricebreachState getPriceBreachState() {
        return priceBreachState;
    }

    public void setPriceBreachState(ExecutionReportUtils.PricebreachState pbState) {
        this.priceBreachState = pbState;
    }


    @Override
    public Vector getChildren() {
		// Always returns null.
		return null;
	}
	
	/**
	 * defaultReadObject must run first so the fields are filled before they are interned.
	 */
	private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException {
		// Read in any hidden serialization magic
		s.defaultReadObject();

        // intern the string fields only when configured to do so
        if(!PropertyFile.getInstance().isInternStrings()) {
            return;
        }
		if (execID != null) {
			execID = StringUtils.intern(execID);
		}
		if (orderID != null) {
			orderID = StringUtils.intern(orderID);
		}
		
		if (execRefID != null) {
			execRefID = StringUtils.intern(execRefID);
		}	
		if (execType != null) {
			execType = StringUtils.intern(execType);
		}
		if (execTransType != null) {
			execTransType = StringUtils.intern(execTransType);
		}
		if (canceledOrCorrectedExecID != null) {
			canceledOrCorrectedExecID = StringUtils.intern(canceledOrCorrectedExecID);
		}
	}
	
}
