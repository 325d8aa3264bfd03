/*
 * Extends the read-only order view with one setter for each getter, so code that fills in an order
 * can write every field the read-only interface exposes. MappedBean implements both interfaces by
 * storing each value in one map under the property's name.
 */
package com.brirador.neuron.gui.orderentry;

import com.brirador.message.UserDefinedFields;

import java.util.Date;

public interface IMutableBean extends IBean
{
    void setAccount(String account);
    void setBasketID(String basketID);
    void setBillingType(String billingType);
    void setCommission(Double commission);
    void setCommissionType(String commissionType);
    void setCustomer(String customer);
    void setDestination(String destination);
    void setDiscretionInst(String discretionInst);
    void setDiscretion(Double discretion);
    void setDisplayQuantity(Double displayQuantity);
    void setExecDestination(String execDestination);
    void setExecInstructions(String execInstructions);
    void setHandlingInstruction(String handlingInstruction);
    void setIncrement(Double increment);
    void setLimitPrice(Double limitPrice);
    void setMaturityDate(Date maturityDate);
    void setMinimumQuantity(Double minimumQuantity);
    void setOrderQuantity(Double orderQuantity);
    void setOrderType(String orderType);
    void setPegOffset(Double pegOffset);
    void setPegType(String pegType);
    void setPositionEffect(String positionEffect);
    void setPutOrCall(Integer putOrCall);
    void setRule80A(String rule80A);
    void setSecurityType(String securityType);
    void setSide(String side);
    void setStopPrice(Double stopPrice);
    void setStrategy(String strategy);
    void setStrikePrice(Double strikePrice);
    void setSymbol(String symbol);
    void setSymbols(String[] symbols);
    void setTargetQuantity(Double targetQuantity);
    void setText(String text);
    void setTimeInForce(String timeInForce);
    void setUnsolicited(Boolean unsolicited);
    /**
     * MappedBean does not store the argument itself for this property: it copies the argument's
     * contents into the user-defined fields object it already holds, creating one first if none is
     * held.
     */
    void setUserDefinedFields(UserDefinedFields userDefinedFields);
}
