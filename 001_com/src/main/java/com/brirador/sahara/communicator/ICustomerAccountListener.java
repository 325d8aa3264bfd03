package com.brirador.sahara.communicator;

/**
 * An interface for the Communicator level listeners that will get updates on
 * the customer-to-account mappings.
 */
public interface ICustomerAccountListener {

    /**
     * Callbacks take plain customer and account names and declare no checked exception, unlike the
     * ICustomerAccounts mutators.
     */
    public void addCustomerAccount(String customer, String account);

    public void removeCustomerAccount(String customer, String account);

    public void removeCustomer(String customer);
}
