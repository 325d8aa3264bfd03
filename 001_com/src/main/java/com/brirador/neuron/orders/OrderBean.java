package com.brirador.neuron.orders;

import com.brirador.message.ZOrder;

/**
 * OrderBean is used to store the details required for an order.
 */
public class OrderBean {
	private ZOrder order; // this order has many attributes already
    /**
     * Stays null until the first non-empty message is added, so getErrors returns null, not an
     * empty list, for an order without errors.
     */
    private java.util.ArrayList errors;
    private String  destinationName;
    private String  destinationType;
    private String  algorithmName;

    /**
     * A new bean always holds an order, so getOrder is non-null unless setOrder is given null.
     */
    public OrderBean() {               
    	order = new ZOrder();  
    }

    /**
     * adds error message
     */
    public void addError(String message) {
        // Null and empty messages are dropped, so they never force the list to be created.
        if(message == null || message.length()==0)
            return;

        if (errors == null)
                errors = new java.util.ArrayList();

        errors.add(message);
    }

    /**
     * gets error message
     */
    public java.util.ArrayList getErrors() { return errors; }

    /**
     * return the ZOrder object of this OrderBean.
     * @return The Z-Order object.
     */
    public ZOrder getOrder() { return order; }
    
    /**
     * Sets the order details in the OrderBean.
     * @param order The Z-order object to be set as the order details.
     */
    public void setOrder(ZOrder order) {this.order = order;}

    /**
     * Returns the destination name for the order.
     * @return The destination name.
     */
    public String getDestinationName() { return destinationName; }
    
    /**
     * Sets the destination name  for the order.
     */
    public void setDestinationName(String destinationName) { this.destinationName = destinationName; }

    /**
     * Returns the destination type for the order.
     * @return The destination type.
     */
    public String getDestinationType() { return destinationType; }

    /**
     * Sets the destination type for the order.
     */    
    public void setDestinationType(String destinationType) { this.destinationType = destinationType; }

    /**
     * Returns the algorithm name for the order.
     * @return The Algorithm name.
     */
    public String getAlgorithmName() { return algorithmName; }
    
    /**
     * Sets the algorithm name for the order.
     */
    public void setAlgorithmName(String algorithmName) { this.algorithmName = algorithmName; }

}
