package com.brirador.utils;

import com.brirador.base.Position;

/**
 * Read access to positions keyed by customer, account, strategy and symbol. The key may be
 * reshaped by a PositionKeyAggregator.
 */
public interface AggregatedPositionCollection
{
    /** Class version string - for debugging the software */
    public static final String VERSION = "20081204100158001";

    /**
     * Accessor.
     * @param pPositionKeyAggregator PositionKeyAggregator.
     * @exception Exception Unspecified exception.
     */
    public void setAggregator(PositionKeyAggregator pPositionKeyAggregator)
        throws Exception;

    /**
     * Accessor.
     * @param pStringCustomer String.
     * @param pStringAccount String.
     * @param pStringStrategy String.
     * @param pStringSymbol String.
     * @return Position Value.
     */
    public Position getPosition(String pStringCustomer, String pStringAccount
        , String pStringStrategy, String pStringSymbol);
}
