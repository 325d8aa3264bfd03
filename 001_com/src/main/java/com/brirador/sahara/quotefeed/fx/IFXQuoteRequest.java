package com.brirador.sahara.quotefeed.fx;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Used to provide static and runtime properties
 * to a client feed request.
 */
/*
 * TODO change reqid property type to string
 * TODO all id fields should be of type string across all api's
 */
public interface IFXQuoteRequest extends Serializable
{
    /**
     * One request type covers both registering and unregistering a feed.
     */
    public enum FXRequestType{REGISTER, UNREGISTER};

    /**
     * @return FXRequestType
     * @see FXRequestType
     */
    public FXRequestType getRequestType();
    public void setRequestType(FXRequestType type);

    /**
     * Security properties of symbol specified
     * by symbolId
     */
    public String getSymbol();
    public void setSymbol(String symbol);

    /**
     * @see #getEffectiveSymbol
     * @return String
     */
    public String getBaseSymbol();

    /**
     * @see #getBaseSymbol
     * @return String
     */
    public String getEffectiveSymbol();


    /**
     * Security property. Is not regarding splits or rollovers.
     * @return String
     */
    public String getCurrency();
    public void setCurrency(String currency);

    /**
     * Runtimeproperty.
     * no regard going regarding splits or rollovers
     * @param settlementDate
     * @param quantity
     */
    public void addRequestLeg(String settlementDate, double quantity)throws Exception;

    /**
     * Used to identify traders (filter logging messages to a granularity)
     * @return String
     */
    public String getTraderID();
    public void setTraderID(String traderId);

    /**
     * Security property
     */
    public Map<String, List<String>> getProviderList();
    /**
     * Maps each provider to its list of sessions.
     */
    public void setProviderList(Map<String, List<String>> providers);
    /**
     * Single-provider form of the map setter above, taking one provider with its sessions.
     */
    public void setProviderList(String provider, List<String> sessions);

    /**
     * Runtimeproperty
     */
    public boolean isRFQ();
    /**
     * A query separate from isRFQ, with no setter in this interface.
     */
    public boolean isContra();
    public void setRFQ(boolean isRFQ);

    /**
     * Addditional information stored directly on the quoterequest.
     */
    public HashMap<String, String> getAddInfo();
    public void setAddInfo(String name, String info);

    /**
     * Used as technical quoterequestid
     */
    public String getRequestID();
    public void setRequestID(String requestId);

    /**
     * Security property. Is not regarding splits or rollovers.
     */
    public Set<IFXRequestLeg> getRequestLegs();

    /**
     * Runtimeproperty
     */
    public ILevel2EventSubscriber getLevel2EventSubscriber();
    /**
     * The subscriber is a runtime property. Because requests are Serializable, an implementation
     * that keeps it must make it serializable or transient.
     */
    public void setLevel2EventSubscriber(ILevel2EventSubscriber es);

    public String toString();
}
