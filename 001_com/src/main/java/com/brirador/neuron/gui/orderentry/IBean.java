/*
 * Defines a read-only view of the fields of an order being entered, from account and side through
 * prices, quantities and option terms to user-defined fields.
 */
package com.brirador.neuron.gui.orderentry;

import com.brirador.message.UserDefinedFields;

import java.util.Date;

public interface IBean
{
    /**
     * Every getter returns a boxed or reference type, so an unset field can come back as null;
     * MappedBean, for one, returns null for any key never stored.
     */
    String getAccount();
    String getBasketID();
    String getBillingType();
    Double getCommission();
    String getCommissionType();
    String getCustomer();
    String getDestination();
    String getDiscretionInst();
    Double getDiscretion();
    Double getDisplayQuantity();
    String getExecDestination();
    String getExecInstructions();
    String getHandlingInstruction();
    Double getIncrement();
    Double getLimitPrice();
    Date getMaturityDate();
    Double getMinimumQuantity();
    Double getOrderQuantity();
    String getOrderType();
    Double getPegOffset();
    String getPegType();
    String getPositionEffect();
    Integer getPutOrCall();
    String getRule80A();
    String getSecurityType();
    String getSide();
    Double getStopPrice();
    String getStrategy();
    Double getStrikePrice();
    String getSymbol();
    String[] getSymbols();
    Double getTargetQuantity();
    String getText();
    String getTimeInForce();
    Boolean getUnsolicited();
    UserDefinedFields getUserDefinedFields();
}
