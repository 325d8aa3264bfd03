/*
 * Holds an order's fields in one map keyed by property name, so each typed getter and setter of
 * the mutable order interface is a thin cast around the generic getValue and setValue. Any key,
 * named or not, can also be read or written through those two methods or through the live map from
 * getDataMap, so typed and untyped access share one store. User-defined fields are handled
 * differently: setting them copies contents into a held object. Because the class is serializable,
 * every stored value must itself be serializable for serialization to succeed.
 */
package com.brirador.neuron.gui.orderentry;

import com.brirador.message.UserDefinedFields;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class MappedBean implements IMutableBean, Serializable
{
    private static final long serialVersionUID = -6040413813019387095L;
    /**
     * Final and created once, so every constructor fills this same instance and getDataMap hands
     * back it rather than a copy.
     */
    private final HashMap dataMap = new HashMap();

    public MappedBean()
    {
        super();
    }

    /**
     * Copies the given map's entries into this bean's own map, so later puts or removes on the
     * argument do not reach the bean; the values themselves are shared, not cloned.
     */
    public MappedBean( HashMap dataMap )
    {
        this.dataMap.putAll( dataMap );
    }

    /**
     * Same shallow copy: a Symbols array or UserDefinedFields object is shared by both beans, so a
     * change to its contents, including one made by setUserDefinedFields on either bean, shows in
     * the other.
     */
    public MappedBean( MappedBean bean )
    {
        dataMap.putAll( bean.dataMap );
    }

    /**
     * Returns null both for a key never set and for one set to null; the typed getters pass that
     * null on unchanged.
     */
    public Object getValue( String propertyName )
    {
        return ( dataMap.get( propertyName ) );
    }

    /**
     * Stores without any type check, so a wrong type under a named key, e.g. setValue("Side", 1),
     * makes getSide throw ClassCastException on its next call.
     */
    public void setValue( String propertyName, Object value )
    {
        dataMap.put( propertyName, value );
    }

    /**
     * Each getter casts the entry stored under its property name; the key must match the one its
     * setter uses, or a set value is never read back.
     */
    public String getAccount()
    {
        return ( (String) getValue( "Account" ) );
    }

    public String getBasketID()
    {
        return ( (String) getValue( "BasketID" ) );
    }

    public String getBillingType()
    {
        return ( (String) getValue( "BillingType" ) );
    }

    public Double getCommission()
    {
        return ( (Double) getValue( "Commission" ) );
    }

    public String getCommissionType()
    {
        return ( (String) getValue( "CommissionType" ) );
    }

    public String getCustomer()
    {
        return ( (String) getValue( "Customer" ) );
    }

    public String getDestination()
    {
        return ( (String) getValue( "Destination" ) );
    }

    public String getDiscretionInst()
    {
        return ( (String) getValue( "DiscretionInst" ) );
    }

    public Double getDiscretion()
    {
        return ( (Double) getValue( "Discretion" ) );
    }

    public Double getDisplayQuantity()
    {
        return ( (Double) getValue( "DisplayQuantity" ) );
    }

    public String getExecDestination()
    {
        return ( (String) getValue( "ExecDestination" ) );
    }

    public String getExecInstructions()
    {
        return ( (String) getValue( "ExecInstructions" ) );
    }

    public String getHandlingInstruction()
    {
        return ( (String) getValue( "HandlingInstruction" ) );
    }

    public Double getIncrement()
    {
        return ( (Double) getValue( "Increment" ) );
    }

    public Double getLimitPrice()
    {
        return ( (Double) getValue( "LimitPrice" ) );
    }

    public Date getMaturityDate()
    {
        return ( (Date) getValue( "MaturityDate" ) );
    }

    public Double getMinimumQuantity()
    {
        return ( (Double) getValue( "MinimumQuantity" ) );
    }

    public Double getOrderQuantity()
    {
        return ( (Double) getValue( "OrderQuantity" ) );
    }

    public String getOrderType()
    {
        return ( (String) getValue( "OrderType" ) );
    }

    public Double getPegOffset()
    {
        return ( (Double) getValue( "PegOffset" ) );
    }

    public String getPegType()
    {
        return ( (String) getValue( "PegType" ) );
    }

    public String getPositionEffect()
    {
        return ( (String) getValue( "PositionEffect" ) );
    }

    public Integer getPutOrCall()
    {
        return ( (Integer) getValue( "PutOrCall" ) );
    }

    public String getRule80A()
    {
        return ( (String) getValue( "Rule80A" ) );
    }

    public String getSecurityType()
    {
        return ( (String) getValue( "SecurityType" ) );
    }

    public String getSide()
    {
        return ( (String) getValue( "Side" ) );
    }

    public Double getStopPrice()
    {
        return ( (Double) getValue( "StopPrice" ) );
    }

    public String getStrategy()
    {
        return ( (String) getValue( "Strategy" ) );
    }

    public Double getStrikePrice()
    {
        return ( (Double) getValue( "StrikePrice" ) );
    }

    public String getSymbol()
    {
        return ( (String) getValue( "Symbol" ) );
    }

    public String[] getSymbols()
    {
        return ( (String[]) getValue( "Symbols" ) );
    }

    public Double getTargetQuantity()
    {
        return ( (Double) getValue( "TargetQuantity" ) );
    }

    public String getText()
    {
        return ( (String) getValue( "Text" ) );
    }

    public String getTimeInForce()
    {
        return ( (String) getValue( "TimeInForce" ) );
    }

    public Boolean getUnsolicited()
    {
        return ( (Boolean) getValue( "Unsolicited" ) );
    }

    public UserDefinedFields getUserDefinedFields()
    {
        return ( (UserDefinedFields) getValue( "UserDefinedFields" ) );
    }

    /**
     * Each typed setter stores its argument under the property's name; null keeps the key with a
     * null value, which getters report just like an unset field.
     */
    public void setAccount( String value )
    {
        setValue( "Account", value );
    }

    public void setBasketID( String value )
    {
        setValue( "BasketID", value );
    }

    public void setBillingType( String value )
    {
        setValue( "BillingType", value );
    }

    public void setCommission( Double value )
    {
        setValue( "Commission", value );
    }

    public void setCommissionType( String value )
    {
        setValue( "CommissionType", value );
    }

    public void setCustomer( String value )
    {
        setValue( "Customer", value );
    }

    public void setDestination( String value )
    {
        setValue( "Destination", value );
    }

    public void setDiscretionInst( String value )
    {
        setValue( "DiscretionInst", value );
    }

    public void setDiscretion( Double value )
    {
        setValue( "Discretion", value );
    }

    public void setDisplayQuantity( Double value )
    {
        setValue( "DisplayQuantity", value );
    }

    public void setExecDestination( String value )
    {
        setValue( "ExecDestination", value );
    }

    public void setExecInstructions( String value )
    {
        setValue( "ExecInstructions", value );
    }

    public void setHandlingInstruction( String value )
    {
        setValue( "HandlingInstruction", value );
    }

    public void setIncrement( Double value )
    {
        setValue( "Increment", value );
    }

    public void setLimitPrice( Double value )
    {
        setValue( "LimitPrice", value );
    }

    public void setMaturityDate( Date value )
    {
        setValue( "MaturityDate", value );
    }

    public void setMinimumQuantity( Double value )
    {
        setValue( "MinimumQuantity", value );
    }

    public void setOrderQuantity( Double value )
    {
        setValue( "OrderQuantity", value );
    }

    public void setOrderType( String value )
    {
        setValue( "OrderType", value );
    }

    public void setPegOffset( Double value )
    {
        setValue( "PegOffset", value );
    }

    public void setPegType( String value )
    {
        setValue( "PegType", value );
    }

    public void setPositionEffect( String value )
    {
        setValue( "PositionEffect", value );
    }

    public void setPutOrCall( Integer value )
    {
        setValue( "PutOrCall", value );
    }

    public void setRule80A( String value )
    {
        setValue( "Rule80A", value );
    }

    public void setSecurityType( String value )
    {
        setValue( "SecurityType", value );
    }

    public void setSide( String value )
    {
        setValue( "Side", value );
    }

    public void setStopPrice( Double value )
    {
        setValue( "StopPrice", value );
    }

    public void setStrategy( String value )
    {
        setValue( "Strategy", value );
    }

    public void setStrikePrice( Double value )
    {
        setValue( "StrikePrice", value );
    }

    public void setSymbol( String value )
    {
        setValue( "Symbol", value );
    }

    public void setSymbols( String[] value )
    {
        setValue( "Symbols", value );
    }

    public void setTargetQuantity( Double value )
    {
        setValue( "TargetQuantity", value );
    }

    public void setText( String value )
    {
        setValue( "Text", value );
    }

    public void setTimeInForce( String value )
    {
        setValue( "TimeInForce", value );
    }

    public void setUnsolicited( Boolean value )
    {
        setValue( "Unsolicited", value );
    }

    /**
     * Reuses the held UserDefinedFields object, creating one only when none is held, and copies
     * the argument's contents into it through toMap and setFromMap.
     */
    public void setUserDefinedFields( UserDefinedFields value )
    {
        UserDefinedFields udfs = getUserDefinedFields();

        if( udfs == null ) {
            udfs = new UserDefinedFields();
        }

        // A null argument copies nothing, so the held object stays as it is, or a newly
        // constructed one is installed if the bean had none.
        if( value != null ) {
            udfs.setFromMap( value.toMap() );
        }

        // Putting the object back matters when it was just created; without this,
        // getUserDefinedFields would still return null.
        setValue( "UserDefinedFields", udfs );
    }

    /**
     * Appends the map's own text, e.g. Side "1" and Symbol "ABC" print as MappedBean{Side=1,
     * Symbol=ABC}, in HashMap iteration order.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append( "MappedBean" );
        sb.append( dataMap.toString() );

        return ( sb.toString() );
    }

    /**
     * Returns the live backing map, so puts made through it are seen by the getters and bypass the
     * copying done in setUserDefinedFields.
     */
    public HashMap getDataMap()
    {
        return dataMap;
    }
}
