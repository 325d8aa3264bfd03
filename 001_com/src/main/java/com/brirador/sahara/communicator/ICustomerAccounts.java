package com.brirador.sahara.communicator;

import java.util.Map;
import java.util.Vector;

/**
 * The implementing class should be a thin wrapper around the data structure
 * that holds the customer/account relationship so we dont't expose the guts of
 * the data structure to the outside world. The intention is that the brokers
 * (and maybe the customers also) be able to add, remove and list the acounts
 * associated with the customers.
 */
public interface ICustomerAccounts {

    public void initialize();

    /**
     * Raw Map with undeclared key and value types, so callers must cast.
     */
    public Map getCustomerAccounts();

    public Vector getAccountsForCustomer(String customer);

    /**
     * Each mutator throws a plain Exception, so every caller must catch or declare it.
     */
    public void addCustomerAccount(String customer, String account) throws Exception;

    public void removeCustomerAccount(String customer, String account) throws Exception;

    // All accounts associated with the customer will be removed.
    public void removeCustomer(String customer) throws Exception;
}
