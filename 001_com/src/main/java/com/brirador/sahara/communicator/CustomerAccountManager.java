/*
 * Keeps one static list of ICustomerAccountListener objects for the whole JVM and passes each
 * customer or account addition or removal on to every listener in it. Registering and
 * unregistering lock the list. Each of the three broadcast methods instead loops over a copy taken
 * under that same lock. A listener can therefore register or unregister during a callback without
 * a ConcurrentModificationException, and no listener runs while the lock is held.
 */
package com.brirador.sahara.communicator;

import java.util.ArrayList;
import java.util.List;

public class CustomerAccountManager {
    /**
     * Duplicates are allowed, so a listener registered twice gets every event twice; unregister
     * removes only the first matching entry.
     */
    private static List<ICustomerAccountListener> customerAccountListenerList = new ArrayList<>();

    public static void registerCustomerAccountListener(
            ICustomerAccountListener customerAccountListener) {
        synchronized (customerAccountListenerList) {
            customerAccountListenerList.add(customerAccountListener);
        }
    }

    public static void unregisterCustomerAccountListener(
            ICustomerAccountListener customerAccountListener) {
        synchronized (customerAccountListenerList) {
            customerAccountListenerList.remove(customerAccountListener);
        }
    }

    public static void addCustomerAccount(String customer, String account) {
        for (ICustomerAccountListener custAcctListener : snapshotListeners()) {
            custAcctListener.addCustomerAccount(customer, account);
        }
    }

    public static void removeCustomerAccount(String customer, String account) {
        for (ICustomerAccountListener custAcctListener : snapshotListeners()) {
            custAcctListener.removeCustomerAccount(customer, account);
        }
    }

    public static void removeCustomer(String customer) {
        for (ICustomerAccountListener custAcctListener : snapshotListeners()) {
            custAcctListener.removeCustomer(customer);
        }
    }

    /**
     * The copy is taken under the lock, so the loop sees the listeners present at that moment;
     * changes made after it apply only to later broadcasts.
     */
    private static List<ICustomerAccountListener> snapshotListeners() {
        synchronized (customerAccountListenerList) {
            return new ArrayList<>(customerAccountListenerList);
        }
    }
}
