package com.brirador.utils;

import com.brirador.base.Allocation;
import com.brirador.base.AllocationAccount;
import com.brirador.base.Basket;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the core methods that must be implemented by any class which wishes to
 * receive allocation events.
 */
public interface AllocationListener
{
    public void addAllocations(Basket newBasket, ArrayList allocations);
    
    public void removeAll();
    
    public void addAllocationAccount(Basket basket, Allocation allocation, AllocationAccount allocationAccount);
    
    public void updateAllocationAccount(Basket basket, Allocation allocation, AllocationAccount allocationAccount);
    
    /**
     * Removal takes a list of accounts in one call, while adding and updating handle one account
     * at a time.
     */
    public void deleteAllocationAccount(Basket basket, List allocationAccountsToRemove);
}
