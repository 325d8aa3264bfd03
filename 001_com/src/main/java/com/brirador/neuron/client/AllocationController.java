/*
 * Validates and applies allocation-account changes for baskets. The string overload trims, parses
 * and range-checks the inputs, then the double overload checks the new total against the
 * allocation's quantity and records unseen account names. It then either sends the change through
 * the client-side connection in multi-user mode, or applies it locally, saves the basket's
 * allocations and rolls back if the save fails. Every step adds messages to one shared static
 * error list that getErrors exposes until the next call clears it. The basketAllocationAccount*
 * methods apply changes arriving through the connection to the basket store and notify the
 * listener.
 */
package com.brirador.neuron.client;

import com.brirador.base.Allocation;
import com.brirador.base.AllocationAccount;
import com.brirador.base.AllocationException;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.ExtendedAllocation;
import com.brirador.base.ExtendedAllocationAccount;
import com.brirador.base.Quant;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.AllocationListener;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.DBTradingFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is the controller class for allocations.
 */
public class AllocationController
{
  /**
   * Shared by every static method here; most public methods clear it on entry, so it only holds
   * messages from the most recent call.
   */
  private static List errorList = new ArrayList();
  /**
   * Reset to null at the start of each create/update and set only when a new account is not yet in
   * the customer's account list.
   */
  private static String newAccountName;

  /**
   * May be null; when set it is notified on the local (non multi-user) path after a successful
   * save and from the basketAllocationAccount* callbacks.
   */
  private static AllocationListener allocationListener;

  /**
   * Deletes the given AllocationAccounts from the specified basket
   *
   * Called on client side
   *
   * @param basketID unique ID of the basket
   * @param allocationAccountList the accounts to be removed
   */
  public static void deleteAllocationAccounts(String basketID, List allocationAccountList)
  {
      // AllocationException passes through unchanged; any other throwable is wrapped in a
      // RuntimeException, so callers only see unchecked exceptions.
      try {
          ZConnection.getInstance().getClientSideConnection().basketAllocationAccountsDeleted(basketID, allocationAccountList);
      } catch (AllocationException ae) {
          throw ae;
      } catch (Throwable t) {
          throw new RuntimeException(t);
      }
  }

  /**
   * Get the account that was recently added.
   */
  public static String getNewAccountName() {
    // Stays null when the last create/update failed validation, edited an existing account, or
    // used a name the customer already had.
    return newAccountName;
  }

  /**
   * Validates the entered values for an existing allocation account and, if valid,
   * stores them.
   * @return boolean whether the allocation account was successfully updated
   */
  public static boolean updateAllocationAccount(
    Allocation allocation,
    Basket basket,
    String account,
    String shares,
    String price,
    String commission,
    String percent) {
    errorList.clear();
    if (account != null) {
      // Normalised the same way as the create path, so a lookup with " abc " finds the account
      // stored as "ABC".
      account = account.trim().toUpperCase();
    }

    AllocationAccount allocationAccount = allocation.getAccount(account);
    if (allocationAccount == null) {
      errorList.add("No allocation associated with the specified account name.");
      logAllocationErrorList(errorList);
      return false;
    }

    // Passing the existing account selects the update path, where the name must equal the stored
    // name and its old quantity is subtracted from the total.
    return createOrUpdateAllocationAccount(allocation, allocationAccount, basket, account, shares, price, commission, percent) != null;
  }

  public static String createAllocationID(String basketID, String symbol, String side) {
    // Only the basket ID is upper-cased: ("b1", "XYZ", "1") gives "B1:XYZ:1"; symbol and side keep
    // their case, so all lookups must build keys through this method.
    return basketID.toUpperCase() + ":" + symbol + ":" + side;
  }

  /**
   * Allows the user to edit an AllocationAccount for the specified basket - the account specified
   * must already exist.
   *
   * Called on client side - all fields of the allocationAccount must be fully populated
   *
   * @return boolean whether the allocation was successfully updated
   */
  public static boolean updateAllocationAccount(String basketID, AllocationAccount allocationAccount)
  {
        errorList.clear();

        String allocationID = createAllocationID(basketID, allocationAccount.getSymbol(), allocationAccount.getSide());
        Basket basket = ZConnection.getBasketStore().get(basketID);
        Allocation allocation = (Allocation)basket.getAllocations().get(allocationID);

        if (allocation == null) {
          errorList.add("No allocation associated with the specified account name.");
          logAllocationErrorList(errorList);
          return false;
        }

        // The stored account is looked up by name; the passed object only supplies the new values.
        AllocationAccount originalAllocationAccount = allocation.getAccount(allocationAccount.getAccount());
        if (originalAllocationAccount == null) {
          errorList.add("No allocation associated with the specified account name.");
          logAllocationErrorList(errorList);
          return false;
        }

        // The name comes from the same object used for the lookup, so the "cannot be modified"
        // check in the validating overload passes.
        return createOrUpdateAllocationAccount(allocation, originalAllocationAccount, basket, allocationAccount.getAccount(), allocationAccount.getQuantity(), allocationAccount.getAvgPx(), allocationAccount.getCommission(), allocationAccount.getPercent()) != null;
  }

  /**
   * Allow the user to create an AllocationAccount for the specified basket.
   * The allocation is created if it does not exist yet.
   *
   * Called on client side
   * @return AllocationAccount the account that was added
   */
  public static AllocationAccount createAllocationAccount(String basketID, AllocationAccount allocationAccount) {
    errorList.clear();

    String allocationID = createAllocationID(basketID, allocationAccount.getSymbol(), allocationAccount.getSide());
    Basket basket = ZConnection.getBasketStore().get(basketID);
    // The allocation is created on first use, with its average price and total quantity taken from
    // the basket's status for that symbol, so the total-quantity check has a ceiling.
    Allocation allocation = (Allocation)basket.getAllocations().get(allocationID);
    if (allocation == null) {
      allocation = new ExtendedAllocation(basketID, allocationAccount.getSymbol(), allocationAccount.getSide());
      BasketSymbolStatus bss = basket.getSymbol(allocationAccount.getSymbol());
      allocation.setAvgPx(bss.getAvgPrice());
      allocation.setTotalQuantity(bss.getExecQuantity());
      // The new allocation is put into the basket's map before validation, so it remains there
      // even when the call below returns null.
      basket.getAllocations().put(allocationID, allocation);
    }
    
    // A null existing account selects the new-account path.
    return createOrUpdateAllocationAccount(allocation, null, basket, allocationAccount.getAccount(), allocationAccount.getQuantity(), allocationAccount.getAvgPx(), allocationAccount.getCommission(), allocationAccount.getPercent());
  }

  /**
   * Validates the entered values for a new allocation account and, if valid,
   * stores them.
   * @return AllocationAccount the created account, or null on error
   */
  public static AllocationAccount createAllocationAccount(Allocation allocation, Basket basket, String account, String shares, String price, String commission, String percent) {
    return createOrUpdateAllocationAccount(allocation, null, basket, account, shares, price, commission, percent);
  }

  /**
   * Validates the entered values and, if valid, creates or updates the
   * allocation account and stores it.
   * @return AllocationAccount the created or updated account, or null on error
   */
  public static AllocationAccount createOrUpdateAllocationAccount(
    Allocation allocation,
    AllocationAccount allocationAccount, // null for adding a new Allocation row
    Basket basket,
    String account,
    String shares,
    String price,
    String commission,
    String percent) {

    newAccountName = null;
    errorList.clear();
    // Returns null without adding a message, so getErrors reports null for this case.
    if (allocation == null) {
        return null;
    }

    if (account != null) {
      account = account.trim().toUpperCase();
    }
    if (shares != null) {
      shares = shares.trim();
    }
    if (price != null) {
      price = price.trim();
    }
    if (commission != null) {
      commission = commission.trim();
    }
    if (percent != null) {
      percent = percent.trim();
    }

    // Every check below runs even after an earlier one fails, so the list can hold several
    // messages at once.
    if (account == null || account.length() == 0) {
      errorList.add("Account not specified.");
    } else {
      if (allocationAccount != null && !account.equals(allocationAccount.getAccount())) {
        errorList.add("Account name cannot be modified.");
      }
    }

    // The -1.0 start values are only passed on when no error was recorded, because each failed
    // parse or range check adds a message.
    double sharesValue = -1.0;
    if (shares == null || shares.length() == 0) {
      errorList.add("Shares not specified.");
    } else {
      try {
        sharesValue = Double.parseDouble(shares);
        if (Quant.lessEquals(sharesValue, 0)) {
          errorList.add("Quantity must be greater than zero.");
        }
      } catch (NumberFormatException parseEx) {
        errorList.add("Quantity is not a valid value.");
      }
    }

    double priceValue = -1.0;
    if (price == null || price.length() == 0) {
      errorList.add("Price not specified.");
    } else {
      try {
        priceValue = Double.parseDouble(price);
        // Zero is rejected, e.g. price "0" gives "Price must be greater than zero.".
        if (priceValue <= 0) {
          errorList.add("Price must be greater than zero.");
        }
      } catch (NumberFormatException parseEx) {
        errorList.add("Price is not a valid value.");
      }
    }

    double commissionValue = -1.0;
    if (commission == null || commission.length() == 0) {
      errorList.add("Commission not specified.");
    } else {
      try {
        commissionValue = Double.parseDouble(commission);
        // Commission must be strictly positive, so a zero commission is refused.
        if (commissionValue <= 0) {
          errorList.add("Commission must be greater than zero.");
        }
      } catch (NumberFormatException parseEx) {
        errorList.add("Commission is not a valid value.");
      }
    }

    // Percent is optional: null keeps 0.0, but a blank string survives the null test and fails
    // parseDouble, giving "Percent is not a valid value.".
    double percentValue = 0.0d;
    if (percent != null) {
      try {
        percentValue = Double.parseDouble(percent);
        // The accepted range is above 0 up to 100: "0" is rejected, "100" is accepted.
        if (percentValue <= 0 || percentValue > 100) {
          errorList.add("Percent must be inclusively between 0 and 100.");
        }
      } catch (NumberFormatException parseEx) {
        errorList.add("Percent is not a valid value.");
      }
    }

    if (errorList.size() > 0) {
      logAllocationErrorList(errorList);
      return null;
    }

    // The double overload clears the error list again and runs its own checks.
    return createOrUpdateAllocationAccount(allocation, allocationAccount, basket, account, sharesValue, priceValue, commissionValue, percentValue);
  }

  public static AllocationAccount createOrUpdateAllocationAccount(Allocation allocation,
                                                            AllocationAccount allocAccount,
                                                            Basket basket,
                                                            String account,
                                                            double shares,
                                                            double price,
                                                            double commission,
                                                            double percent) {
    // The cast requires the existing account to be an ExtendedAllocationAccount or null, otherwise
    // a ClassCastException is thrown.
    ExtendedAllocationAccount allocationAccount = (ExtendedAllocationAccount)allocAccount;
    
    newAccountName = null;

    errorList.clear();

    double maxAllocation = allocation.getTotalQuantity();
    double currentAllocation = allocation.getAllocatedQuantity();
    // Example: total 1000, already allocated 600 of which 200 belongs to this account; editing it
    // to 500 gives 600 + 500 - 200 = 900, which fits, while adding a new account of 500 gives 1100
    // and fails.
    double newSum = Quant.add(currentAllocation, shares);

    if (allocationAccount != null) {        //comparison if update existing allocation account
        newSum = Quant.subtract(newSum, allocationAccount.getQuantity());
    }

    if (Quant.greater(newSum, maxAllocation)) {
      errorList.add("Quantity allocated exceeds quantity to allocate.");
    }

    boolean isNewAllocationAccount = false;
    if (allocationAccount == null) {
      isNewAllocationAccount = true;
      // A new row for an account name the allocation already holds is refused; allocationAccount
      // stays null, but the error check below returns before it is used.
      if (allocation.contains(account)) {
        errorList.add("Quantity already allocated for account '" + account + "'.");
      } else {
        allocationAccount = new ExtendedAllocationAccount();
      }
    }

    if (errorList.size() > 0) {
      logAllocationErrorList(errorList);
      return null;
    }

    errorList.clear();

    // kept to undo an edit whose save fails
    double oldQuantity = allocationAccount.getQuantity();
    // The name, side and symbol are not saved because an edit cannot change the name and the other
    // two come from the allocation.
    double oldAvgPx = allocationAccount.getAvgPx();
    double oldPercent = allocationAccount.getPercent();
    double oldCommission = allocationAccount.getCommission();

    // The fields are written before either save path, so in multi-user mode this populated object
    // is what gets sent.
    allocationAccount.setAccount(account);
    allocationAccount.setAvgPx(price);
    allocationAccount.setQuantity(shares);
    allocationAccount.setPercent(percent);
    allocationAccount.setCommission(commission);
    // Side and symbol are copied from the allocation so createAllocationID on the receiving side
    // rebuilds the same key.
    allocationAccount.setSide(allocation.getSide());
    allocationAccount.setSymbol(allocation.getSymbol());

    // Both new allocations and edits of existing allocations come here,
    // so make sure we save the account name only for new allocations

    ZConnection zconn = ZConnection.getInstance();
    if( isNewAllocationAccount ) {
      // An existing customer account needs no database record; otherwise newAccountName is set
      // before the save and stays set even if the save fails.
      Vector accountNamesVector = zconn.getAccountsForCustomer(basket.getCustomerName());
      if (accountNamesVector.contains(account)) {
        ;
      } else {
        newAccountName = account;
    
        try {
          // A failure other than AllocationException is logged and turned into a message, so the
          // method returns null before changing the allocation.
          DBTradingFactory.clientDB().saveCustomerAccountInfo(basket.getSubID(),
                                                    basket.getCompID(),
                                                    basket.getCustomerName(),
                                                    account);
        } catch (AllocationException ae) {
            throw ae;
        } catch (Throwable t) {
          Log.error("", "", t);
          errorList.add("Unable to record new account to database.");
        }
      
      }
    } // end if (newAccount)

    if (errorList.size() > 0) {
      logAllocationErrorList(errorList);
      return null;
    }

    // In multi-user mode this method does not touch the local allocation or save allocations; a
    // new account's result is whatever basketAllocationAccountAdded on the connection returns.
    if (PropertyFile.getInstance().isBasketServerMode_MULTIUSER()) {
        try {
            if (isNewAllocationAccount) {
                return zconn.getClientSideConnection().basketAllocationAccountAdded(basket.getID(), allocationAccount);
            } else {
                zconn.getClientSideConnection().basketAllocationAccountEdited(basket.getID(), allocationAccount);
                return allocationAccount;
            }
        } catch (AllocationException ae) {
            throw ae;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    } else {
        if (isNewAllocationAccount) {
            ((ExtendedAllocation)allocation).addAccount(allocationAccount);
        }
        allocation.recalculateAllocated();              //if undone/edit, remove/change the allocated value
        // The save writes the whole basket's allocation map; on failure a new account is removed,
        // or an edit's old values are restored, and the totals are recalculated so the allocation
        // matches its state before the call.
        if (!saveAllocation(allocation)) {      //record it to database
            if (isNewAllocationAccount) {
                ((ExtendedAllocation)allocation).removeAccount_(account);
            } else {
                allocationAccount.setQuantity(oldQuantity);
                allocationAccount.setAvgPx(oldAvgPx);
                allocationAccount.setPercent(oldPercent);
                allocationAccount.setCommission(oldCommission);
            }
            allocation.recalculateAllocated();
            // The message logged here was added by saveAllocations.
            logAllocationErrorList(errorList);
            return null;
        }
        
        // Listeners hear of the change only after the save succeeds.
        if (allocationListener != null) {
            if (isNewAllocationAccount) {
                allocationListener.addAllocationAccount(basket, allocation, allocationAccount);
            } else {
                allocationListener.updateAllocationAccount(basket, allocation, allocationAccount);
            }
        }
        
        return allocationAccount;
    }
  }

  public static AllocationAccount createOrUpdateAllocationAccount(Allocation allocation,
                                                            AllocationAccount allocationAccount,
                                                            Basket basket,
                                                            String account,
                                                            long shares,
                                                            double price,
                                                            double commission,
                                                            double percent) {
    // The long share count is widened to double; all checks run in the double overload.
    return createOrUpdateAllocationAccount(allocation, allocationAccount, basket, account, (double)shares, price, commission, percent);
  }

  /**
   * List of errors resulting from an invalid account added
   * @return List the error list, or null if there are no errors
   */
  public static List getErrors() {
    if (errorList.size() > 0) {
      // The shared list itself is returned, so the next call into this class clears what the
      // caller holds.
      return errorList;
    }
    return null;
  }

  /**
    * Lets the GUI compute how much would be the overall account percentage for the shares entered by the user.
    * Return the computed percentage.
    * If error, return -1
    *
    * Called on client side
    */
  public static double computePercentFromShares(Allocation allocation, String shares)
  {

    errorList.clear();

    // A null allocation returns -1.0 without any message.
    if (allocation == null) {
      return -1.0;
    }

    if (shares != null) {
      shares = shares.trim();
    }

    if (shares != null && shares.length() != 0) {
      double sharesValue = -1.0;
      try {
        sharesValue = Double.parseDouble(shares);
        // Only negative values are rejected, so "0" passes and yields 0%.
        if (Quant.less(sharesValue, 0.0)) {
          errorList.add("Quantity must be greater than zero.");
        }
      } catch (NumberFormatException parseEx) {
        errorList.add("Quantity is not a valid value.");
      }

      if (errorList.size() > 0) {
        logAllocationErrorList(errorList);
        return -1.0;
      }

      return computePercentFromQuantity(allocation, sharesValue);
    } else {
      errorList.add("Quantity to allocate unset.");
      logAllocationErrorList(errorList);
      return -1.0;
    }
  }

  public static double computePercentFromQuantity(Allocation allocation, double shares) {
    errorList.clear();
    double maxShares = allocation.getTotalQuantity();
    // A zero total would divide by zero, so -1.0 is returned with a message.
    if (Quant.equals(maxShares, 0)) {
      errorList.add("Total Quantity is zero.");
      logAllocationErrorList(errorList);
      return -1.0;
    }
    // Example: 250 shares of a total of 1000 gives (250 / 1000) * 100 = 25.0.
    return ((shares) / (maxShares)) * 100;
  }

  public static double computePercentFromShares(Allocation allocation, long shares) {
      // The long is widened to double; unlike the string overload there is no sign check.
      return computePercentFromQuantity(allocation, shares);
  }
  
  /**
   * Lets the GUI compute how much would be the overall account shares for the percent entered by the user. Return the
   * computed quantity. If error, return -1
   * Called on client side
   */
  public static double computeQunatityFromPercent(Allocation allocation, String percent) {
    errorList.clear();
    if (allocation == null) return -1;

    if (percent != null) {
      percent = percent.trim();
    }

    if (percent != null && percent.length() != 0) {
      double percentValue = 0.0;
      try {
        percentValue = Double.parseDouble(percent);
        // Here 0 is accepted, so the range is 0 to 100 inclusive.
        if (percentValue < 0 || percentValue > 100) {
          errorList.add("Percent must be inclusively between 0 and 100.");
        }
      } catch (NumberFormatException parseEx) {
        errorList.add("Percent is not a valid value.");
      }

      if (errorList.size() > 0) {
        logAllocationErrorList(errorList);
        return -1.0;
      }

      return computeQuantityFromPercent(allocation, percentValue);
    } else {
      errorList.add("Percent to allocate unset.");
      logAllocationErrorList(errorList);
      return -1.0;
    }

  }

  public static long computeSharesFromPercent(Allocation allocation, String percent) {
    // The -1.0 error result also goes through the rounding, so callers check getErrors to tell an
    // error from a real quantity.
    return Quant.roundDoubleQuantity(computeQunatityFromPercent(allocation, percent));
  }
  public static long computeSharesFromPercent(Allocation allocation, double percent) {
    
      return Quant.roundDoubleQuantity(computeQuantityFromPercent(allocation, percent));
  }
  
  public static double computeQuantityFromPercent(Allocation allocation, double percent)
  {
    errorList.clear();
    double maxShares = allocation.getTotalQuantity();

    // No null or range check is made here: a total of 1000 at 12.5 percent gives (1000 * 12.5) /
    // 100 = 125.0.
    return ((maxShares * percent)) / 100.0d;
  }
  /**
   *
   * @param basketID String
   * @return boolean
   */
  public static boolean saveAllocation(String subid, String basketID) {
    Basket basket = ZConnection.getBasketStore().get(basketID);
    // All allocations of the basket are saved under the given sub ID, not just one.
    return saveAllocations(subid, basket.getAllocations());
  }


  public static boolean saveAllocation(Allocation allocation) {
        ZConnection zconn = ZConnection.getInstance();
        // The sub ID comes from the current user's profile, and the whole allocation map of the
        // allocation's basket is written.
        String subid = zconn.getUserProfile().getSubId();
      
        Basket basket = ZConnection.getBasketStore().get(allocation.getBasketID());
        
        return saveAllocations(subid, basket.getAllocations());
  }

  /**
   *
   * @param allocationMap Map
   * @return boolean
   */
  public static boolean saveAllocations(String subid, HashMap allocationMap) {
    errorList.clear();
    try {
      // AllocationException propagates to the caller; any other failure is logged, recorded as a
      // message and reported as false.
      DBTradingFactory.clientDB().saveAllocations(subid, allocationMap);
      return true;
    } catch (AllocationException ae) {
        throw ae;
    } catch (Throwable t) {
      Log.error("AllocationController", "saveAllocations", "Unable to save allocations.", t);
      errorList.add("Unable to record allocations to the database.");
      return false;
    }
  }

  public static void setAllocationListener(AllocationListener listener) {
    // Only one listener is held; a later call replaces the earlier one, and null turns
    // notifications off.
    allocationListener = listener;
  }

    /**
     * Applies an added account without validation, creating the allocation from the basket's
     * symbol status the same way createAllocationAccount does.
     */
    public static void basketAllocationAccountAdded(String basketID, AllocationAccount allocationAccount) {
        String allocationID = createAllocationID(basketID, allocationAccount.getSymbol(), allocationAccount.getSide());

        Basket basket = ZConnection.getBasketStore().get(basketID);
        ExtendedAllocation allocation = (ExtendedAllocation)basket.getAllocations().get(allocationID);
        if (allocation == null) {
            allocation = new ExtendedAllocation(basketID, allocationAccount.getSymbol(), allocationAccount.getSide());
            BasketSymbolStatus bss = basket.getSymbol(allocationAccount.getSymbol());
            allocation.setAvgPx(bss.getAvgPrice());
            allocation.setTotalQuantity(bss.getExecQuantity());
            basket.getAllocations().put(allocationID, allocation);
        }
        
        // Recalculation after the add keeps the allocated total in step with the account list
        // before the listener reads it.
        allocation.addAccount(allocationAccount);
        allocation.recalculateAllocated();
        
        if (allocationListener != null) {
            allocationListener.addAllocationAccount(basket, allocation, allocationAccount);
        }
    }
  
  /**
   * Sets allocationAccount without replacing the allocations object into the corresponding basket
   * @param allocationAccount
   */
    public static void basketAllocationAccountEdited(String basketID, AllocationAccount allocationAccount) {
        String allocationID = createAllocationID(basketID, allocationAccount.getSymbol(), allocationAccount.getSide());

        Basket basket = ZConnection.getBasketStore().get(basketID);
        Allocation allocation = (Allocation)basket.getAllocations().get(allocationID);
        
        // Only average price, commission, percent and quantity are copied onto the stored object,
        // which keeps its identity, so anything holding it sees the new values.
        ExtendedAllocationAccount allocationAccountToModify = (ExtendedAllocationAccount)allocation.getAccount(allocationAccount.getAccount());
        allocationAccountToModify.setAvgPx(allocationAccount.getAvgPx());
        allocationAccountToModify.setCommission(allocationAccount.getCommission());
        allocationAccountToModify.setPercent(allocationAccount.getPercent());
        allocationAccountToModify.setQuantity(allocationAccount.getQuantity());
        
        allocation.recalculateAllocated();

        if (allocationListener != null) {
            allocationListener.updateAllocationAccount(basket, allocation, allocationAccountToModify);
        }
    }
  
    public static void basketAllocationAccountsDeleted(String basketID, List allocationAccountList) {
        Basket basket = ZConnection.getBasketStore().get(basketID);
        
        // Each account is removed from the allocation for its own symbol and side, so one list may
        // span several allocations.
        for (int i = 0; i< allocationAccountList.size(); i++) {          
            AllocationAccount allocationAccount = (AllocationAccount)allocationAccountList.get(i);
            String allocationID = createAllocationID(basketID, allocationAccount.getSymbol(), allocationAccount.getSide());
            ExtendedAllocation allocation = (ExtendedAllocation)basket.getAllocations().get(allocationID);
            allocation.removeAccount_(allocationAccount.getAccount());
            allocation.recalculateAllocated();              //if undone/edit, remove/change the allocated value
        }

        if (allocationListener != null) {
            // The listener is called once, with the whole list, after every removal.
            allocationListener.deleteAllocationAccount(basket, allocationAccountList);
        }
    }
    
    /**
     * Logs errors out to the console
     * @param errors
     */
    static void logAllocationErrorList(List errors) {
        // Element 1 of the stack trace is the method that called this one, so each warning carries
        // the caller's class, method name and line in the form "method<line>".
        StackTraceElement stack = new Throwable().getStackTrace()[1];
        for(Iterator it = errors.iterator(); it.hasNext();) {
            Log.warning(stack.getClassName(), stack.getMethodName() + "<" + stack.getLineNumber() + ">" ,(String) it.next());
        }    
    }
}
