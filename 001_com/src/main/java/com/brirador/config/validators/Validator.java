/*
 * Contract for checks on messages and basket changes. Message checks return a ValidatorResult that
 * sorts messages into valid, invalid, modified and new. Basket checks, including deletions, return
 * nothing and declare Exception. init and destroy are lifecycle hooks, and configuration travels
 * as a Map through setParams and getParams.
 */
package com.brirador.config.validators;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.EditBasket;
import com.brirador.message.Message;

import java.util.Collection;
import java.util.Map;

/**
 * Interface for validators of messages and baskets.
 * 
 * 
 */
public interface Validator {
    public void init();

    public void destroy();

    public ValidatorResult validate(Collection messages, short sourceID);

    public ValidatorResult validate(Message message);

    public void validate(Basket basket) throws Exception;

    public void validate(Basket basket, BasketSymbolStatus[] basketSymbolStatuses)
            throws Exception;

    public void validate(Basket basket, EditBSS[] editBSSs) throws Exception;

    public void validate(Basket basket, EditBasket editBasket) throws Exception;

    public void validateBasketDeletion(Basket basket) throws Exception;

    public void validateBSSDeletion(Basket basket,
            BasketSymbolStatus[] basketSymbolStatuses) throws Exception;

    public void setParams(Map params) throws Throwable;

    public Map getParams() throws Throwable;
}
