/*
 * Holds, for one connection, a map from upper-cased customer names to Vectors of upper-cased
 * account names. initialize() loads the map from the connection's remote table and adds the user's
 * default customer and account, unless INCLUDE_DEFAULT_CUSTOMER is false or the profile lacks
 * either value. The add and remove methods change the in-memory map first, then write through the
 * user session and broadcast through CustomerAccountManager. They write and broadcast only when
 * the map actually changed. Until initialize() runs, the map is empty, so every lookup returns an
 * empty Vector.
 */
package com.brirador.sahara.communicator;

import com.brirador.utils.db.SessionFactory;
import com.brirador.utils.properties.PropertyFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CustomerAccounts implements ICustomerAccounts {
    /**
     * Replaced by initialize(); keys and accounts are stored upper-cased so that lookups ignore
     * case.
     */
    private Map customerAccounts = Collections.synchronizedMap(new HashMap());
    private AbstractConnection conn;
    public static final String INCLUDE_DEFAULT_CUSTOMER = "INCLUDE_DEFAULT_CUSTOMER";

    public CustomerAccounts(AbstractConnection conn) {
        this.conn = conn;
    }

    /**
     * @see ICustomerAccounts#initialize()
     */
    @Override
    public void initialize() {
        HashMap customerAccounts = conn.getRemoteTable().getCustomerAccounts();

        String defaultCustomer = conn.getUserProfile().getCustomer();
        String defaultAccount = conn.getUserProfile().getAccount();
        // Defaults to true, so the default pair is merged in unless the property is explicitly
        // false.
        boolean useForDefault = PropertyFile.getInstance().getBoolean(INCLUDE_DEFAULT_CUSTOMER, true);
        if (!useForDefault || defaultCustomer == null
                || defaultAccount == null) {
            this.customerAccounts = Collections.synchronizedMap(customerAccounts);
            return;
        }

        // Upper-casing matches the keys used elsewhere: a default customer "abc" with account "x1"
        // becomes key "ABC", and "X1" is inserted at index 0 if absent.
        defaultCustomer = defaultCustomer.toUpperCase();
        defaultAccount = defaultAccount.toUpperCase();
        if (customerAccounts.containsKey(defaultCustomer)) {
            Vector accounts = (Vector) customerAccounts.get(defaultCustomer);
            // An account already present keeps its place; only a missing default is put first.
            if (!accounts.contains(defaultAccount))
                accounts.insertElementAt(defaultAccount, 0);
        } else {
            Vector accounts = new Vector();
            accounts.addElement(defaultAccount);
            customerAccounts.put(defaultCustomer, accounts);
        }

        this.customerAccounts = Collections.synchronizedMap(customerAccounts);
    }

    /**
     * @see ICustomerAccounts#getCustomerAccounts()
     */
    @Override
    public Map getCustomerAccounts() {
        return customerAccounts;
    }

    /**
     * @see ICustomerAccounts#getAccountsForCustomer(String)
     */
    @Override
    public Vector getAccountsForCustomer(String customer) {
        // A null customer is looked up as null; a customer with no entry gets a new empty Vector
        // that is not stored, while a known customer gets the live Vector held in the map.
        if (customer != null)
            customer = customer.toUpperCase();

        Object accounts = customerAccounts.get(customer);
        return (accounts == null) ? new Vector() : (Vector) accounts;
    }

    /**
     * @see ICustomerAccounts#addCustomerAccount(String,String)
     */
    @Override
    public void addCustomerAccount(String customer, String account) throws Exception {
        if (customer == null || customer.length() == 0)
            return;
        if (account == null || account.length() == 0)
            return;

        customer = customer.toUpperCase();
        account = account.toUpperCase();
        String subid = conn.getUserProfile().getSubId();
        String compid = conn.getUserProfile().getCompId();

        // Stays false when the pair already exists, so a duplicate add does no write and no
        // broadcast.
        boolean needToUpdate = false;
        if (customerAccounts.containsKey(customer)) {
            Vector accounts = (Vector) customerAccounts.get(customer);
            if (!accounts.contains(account)) {
                accounts.addElement(account);
                needToUpdate = true;
            }
        } else {
            Vector accounts = new Vector();
            customerAccounts.put(customer, accounts);
            accounts.addElement(account);
            needToUpdate = true;
        }

        // The map is updated before the save; if the save throws, the new account stays in memory
        // and listeners are not notified.
        if (needToUpdate) {
            SessionFactory.getUserSession().saveCustomerAccountInfo(subid,
                    compid, customer, account);
            CustomerAccountManager.addCustomerAccount(customer, account);
        }
    }

    /**
     * @see ICustomerAccounts#removeCustomerAccount(String,String)
     */
    @Override
    public void removeCustomerAccount(String customer, String account)
            throws Exception {
        if (customer == null || customer.length() == 0)
            return;
        if (account == null || account.length() == 0)
            return;

        customer = customer.toUpperCase();
        account = account.toUpperCase();
        String subid = conn.getUserProfile().getSubId();
        String compid = conn.getUserProfile().getCompId();

        if (customerAccounts.containsKey(customer)) {
            Vector accounts = (Vector) customerAccounts.get(customer);
            if (accounts.contains(account)) {
                accounts.removeElement(account);

                // Dropping the key when the last account goes means getAccountsForCustomer then
                // returns an empty Vector rather than an empty stored one.
                if (accounts.size() == 0)
                    customerAccounts.remove(customer);

                SessionFactory.getUserSession().deleteCustomerAccountInfo(
                        subid, compid, customer, account);
                CustomerAccountManager.removeCustomerAccount(customer, account);
            }
        }
    }

    /**
     * @see ICustomerAccounts#removeCustomer(String)
     */
    @Override
    public void removeCustomer(String customer) throws Exception {
        if (customer == null || customer.length() == 0)
            return;

        customer = customer.toUpperCase();
        String subid = conn.getUserProfile().getSubId();
        String compid = conn.getUserProfile().getCompId();

        // An unknown customer returns without any write or broadcast; otherwise the whole entry is
        // removed and the delete is sent with an empty account string.
        if (customerAccounts.containsKey(customer)) {
            customerAccounts.remove(customer);
            SessionFactory.getUserSession().deleteCustomerAccountInfo(subid,
                    compid, customer, "");
            CustomerAccountManager.removeCustomer(customer);
        }
    }

}
