/*
 * Keeps an in-memory index from uppercase customer to that customer's uppercase accounts, built
 * from the positions in ZConnection's position collection. initialize registers this object as a
 * listener and replays every existing position through positionAdded, holding the collection's
 * monitor for both steps. Additions and deletions go through addCustAcc and removeCustAcc, which
 * change the index and tell CustomerAccountManager only when a pair is really new or really
 * dropped. A deleted pair is removed only when no position in a fresh snapshot of the collection
 * still uses it, compared case-insensitively.
 */
package com.brirador.sahara.communicator;

import com.brirador.base.Position;
import com.brirador.base.PositionEvent;
import com.brirador.utils.Log;
import com.brirador.utils.PositionCollection;
import com.brirador.utils.PositionCollectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PositionCustomerAccounts implements ICustomerAccounts, PositionCollectionListener
{
  /**
   * Keys and account values are stored in uppercase; addCustAcc and removeCustAcc never leave a
   * customer mapped to an empty vector.
   */
  private Map<String, Vector<String>> customerAccounts = Collections.synchronizedMap(new HashMap<String, Vector<String>>());

  public final void initialize()
  {
    final PositionCollection POSITIONS = ZConnection.getPositionCollection();
    synchronized (POSITIONS)
    {
      // Registration and snapshot happen under the same lock, so later positions arrive through
      // the listener while those already present come through the replay below.
      POSITIONS.addListener(this);
      final Position[] ARRAY = (Position[]) POSITIONS.values().toArray(new Position[POSITIONS.size()]);
      // The whole snapshot is replayed as one added event; an empty collection gives an empty
      // array, which positionAdded returns on at once.
      positionAdded(new PositionEvent(ARRAY));
    }
  }

  public Map<String, Vector<String>> getCustomerAccounts()
  {
    // Returns the live shared map, not a copy, so callers see later changes and any change they
    // make alters this index.
    return customerAccounts;
  }

  public Vector<String> getAccountsForCustomer(String customer)
  {
    // Stored keys are uppercase, so "acme" finds accounts kept under "ACME"; a null customer is
    // looked up as null, which addCustAcc never stores, so it yields an empty vector.
    if (customer != null) customer = customer.toUpperCase();

    final Object acc = customerAccounts.get(customer);

    // An unknown customer gets a new empty vector that is not stored; a known one gets the live
    // stored vector.
    return acc == null ? new Vector<String>() : (Vector<String>)acc;
  }

  public final void addCustomerAccount(String customer, String account) throws Exception
  {
  }

  public final void removeCustomerAccount(String customer, String account) throws Exception
  {
  }

  public final void removeCustomer(String customer) throws Exception
  {
  }

  public void positionUpdated(PositionEvent pe)
  {
  }

  public void positionAdded(PositionEvent pe)
  {
    final Position[] ARRAY = pe.getPositions();
    // A null or empty event carries nothing to index.
    if (ARRAY == null || ARRAY.length == 0) return;

    for (Position p : ARRAY)
    {
      try
      {
        addCustAcc(p.getCustomer(), p.getAccount());
      }
      catch (Exception ex)
      {
        // A failure on one position is logged and the loop goes on with the rest.
        Log.error(getClass().getName(), "positionAdded", "Exception while adding Customer/Account for Position {0} ", ex, new Object[]{p});
      }
    }
  }

  public void positionDeleted(PositionEvent pe)
  {
    final Position[] ARRAY = pe.getPositions();
    if (ARRAY == null || ARRAY.length == 0) return;

    Collection<Position> copy = null;
    final PositionCollection POSITIONS = ZConnection.getPositionCollection();
    synchronized (POSITIONS)
    {
      // The live collection is copied under its lock so the scans in anotherPositionExist run
      // without holding it.
      copy = new ArrayList<Position>(POSITIONS.values());
    }

    // Keep only one deleted position per customer/account pair.
    final Map<List<String>, Position> PREPROCESSED = new HashMap<List<String>, Position>();
    for (Position p : ARRAY)
    {
      final List<String> KEY = Arrays.asList(p.getCustomer(), p.getAccount());
      // The first position for a pair wins; the key compares case-sensitively, so "acme"/"a1" and
      // "ACME"/"A1" stay separate here even though both hit the same index entry, and the second
      // removal simply finds nothing.
      if (!PREPROCESSED.containsKey(KEY))
      {
        PREPROCESSED.put(KEY, p);
      }
    }

    for (Position p : PREPROCESSED.values())
    {
      final String CUSTOMER = p.getCustomer();
      final String ACCOUNT = p.getAccount();
      // Pairs with a null side were never indexed by addCustAcc, and anotherPositionExist needs
      // both sides non-null.
      if (CUSTOMER == null || ACCOUNT == null) continue;
      // If the snapshot still holds a position with the same pair, the pair stays in the index.
      if (anotherPositionExist(CUSTOMER, ACCOUNT, copy)) continue;
      
      try
      {
        removeCustAcc(CUSTOMER, ACCOUNT);
      }
      catch (Exception ex)
      {
        Log.error(getClass().getName(), "positionDeleted", "Exception while removing Customer/Account for Position {0} ", ex, new Object[]{p});
      }
    }
  }

  /**
   * Both arguments must be non-null. The comparison uses the uppercase forms, as the index does.
   */
  private boolean anotherPositionExist(String customer, String account, Collection<Position> copy)
  {
    boolean b = false;
    final String CUST = customer.toUpperCase();
    final String ACC = account.toUpperCase();
    for (Position p : copy)
    {
      // Positions with a null customer or account are skipped and never count as a match.
      if (p.getCustomer() != null && p.getAccount() != null
          && CUST.equals(p.getCustomer().toUpperCase()) && ACC.equals(p.getAccount().toUpperCase()))
      {
        b = true;
        break;
      }
    }

    return b;
  }

  private void addCustAcc(String customer, String account) throws Exception
  {
    // Null or empty parts are ignored, so no pair with a blank side is ever indexed.
    if (customer == null || customer.length() == 0) return;
    if (account == null || account.length() == 0) return;

    customer = customer.toUpperCase();
    account = account.toUpperCase();

    boolean needToUpdate = false;
    if (customerAccounts.containsKey(customer))
    {
      Vector<String> accounts = customerAccounts.get(customer);
      if (!accounts.contains(account))
      {
        accounts.addElement(account);
        needToUpdate = true;
      }
    }
    else
    {
      Vector<String> accounts = new Vector<String>();
      customerAccounts.put(customer, accounts);
      accounts.addElement(account);
      needToUpdate = true;
    }

    // The manager hears only of pairs new to the index; adding ACME/A1 a second time changes
    // nothing and sends no call.
    if (needToUpdate)
    {
      CustomerAccountManager.addCustomerAccount(customer, account);
    }
  }

  private void removeCustAcc(String customer, String account) throws Exception
  {
    if (customer == null || customer.length() == 0) return;
    if (account == null || account.length() == 0) return;

    customer = customer.toUpperCase();
    account = account.toUpperCase();

    if (customerAccounts.containsKey(customer))
    {
      Vector<String> accounts = customerAccounts.get(customer);
      if (accounts.contains(account))
      {
        accounts.removeElement(account);

        // Dropping the customer with its last account keeps getAccountsForCustomer handing out a
        // fresh empty vector instead of a stored one.
        if (accounts.size() == 0)
        {
          customerAccounts.remove(customer);
        }

        // Called only when an account was present and removed; an exception from the manager goes
        // to the caller, which logs it.
        CustomerAccountManager.removeCustomerAccount(customer, account);
      }
    }
  }
}
