/*
 * Allocation whose accounts are ExtendedAllocationAccount instances. Adding an account stamps it
 * with this allocation's symbol and side, then folds its quantity and price into a running total
 * and a weighted average price.
 */
package com.brirador.base;

public class ExtendedAllocation extends Allocation {

    /**
     * The temp flag is ignored; both overloads add the account the same way.
     */
    public void addAccount(AllocationAccount account, boolean temp) {
        addAccount(account);
    }

    /**
     * Any other AllocationAccount type fails the cast with ClassCastException. An account with an
     * empty name is left out of the map but still counts toward the totals. Example: 100 held at
     * 10 plus 50 added at 13 gives 1000 + 650 = 1650 over 150, so the average becomes 11; a total
     * that is not above zero sets the average to 0.
     */
    public void addAccount(AllocationAccount accnt) {
        // cast it to an extended version
        ExtendedAllocationAccount account = (ExtendedAllocationAccount) accnt;
        // only map accounts that have a name
        if (!account.getAccount().equals(""))
            accountMap.put(account.getAccount(), account);
        // set symbol and side
        account.setSymbol(Symbol);
        account.setSide(Side);
        // sum up shares
        double tempShares = allocatedShares.doubleValue();
        double tempAvgPx = allocatedAvgPx * tempShares;
        tempShares = Quant.add(tempShares, account.getQuantity());
        tempAvgPx = Quant.add(tempAvgPx,account.getQuantity() * account.getAvgPx());
        // calc weighted avg price
        allocatedAvgPx = Quant.greater(tempShares,0.0) ? tempAvgPx / tempShares : 0.0;
        // set shares
        allocatedShares.setDouble(tempShares); 
    }

    /**
     * Only drops the map entry; allocatedShares and allocatedAvgPx keep their values.
     */
    public void removeAccount_(String accountName) {
        accountMap.remove(accountName);
    }

    public ExtendedAllocation(String basketID, String symbol) {
    	super(basketID,symbol);
    }

	public ExtendedAllocation(String rawString, String delimiter, boolean isFixFormat) {
		super(rawString, delimiter, isFixFormat);
	}

    public ExtendedAllocation(String basketID, String symbol, String side) {
		super(basketID,symbol,side);
	}
}
