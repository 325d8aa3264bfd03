package com.aldavio.rules;

import com.brirador.base.BasketSymbolStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Object encapsulating the change in an order's restriction status. Holds event objects,
 * basket symbols and non-basket symbols.
 */
public class RestrictionChangeEvt {
  /**
   * Synchronized lists let several threads add to one event at the same time.
   */
  private List<Object> eventObjects = Collections.synchronizedList(new ArrayList<Object>());
  private List<BasketSymbolStatus> basketSymbols = Collections.synchronizedList(new ArrayList<BasketSymbolStatus>());
  private List<String> nonBasketSymbols = Collections.synchronizedList(new ArrayList<String>());

  /**
   * @param pEventObjects List of event objects
   */
  public void addEventObjects(List<Object> pEventObjects) {
    // A null argument is ignored, and duplicates are kept.
    if (pEventObjects != null) { eventObjects.addAll(pEventObjects); }
  }

  /**
   * @return Returns a copy of the list of event objects
   */
  public List<Object> getEventObjects() {
    // Returns a snapshot, so callers can iterate without holding the list lock and later adds do
    // not show through.
    return new ArrayList<Object>(eventObjects);
  }

  /**
   * @param pBasketSymbols List of basket symbols
   */
  public void addBasketSymbols(List<BasketSymbolStatus> pBasketSymbols) {
    if (pBasketSymbols != null) { basketSymbols.addAll(pBasketSymbols); }
  }

  /**
   * @return Returns a copy of the list of basket symbols
   */
  public List<BasketSymbolStatus> getBasketSymbols() {
    return new ArrayList<BasketSymbolStatus>(basketSymbols);
  }

  /**
   * @param pNonBasketSymbols List of non-basket symbols
   */
  public void addNonBasketSymbols(List<String> pNonBasketSymbols) {
    if (pNonBasketSymbols != null) { nonBasketSymbols.addAll(pNonBasketSymbols); }
  }

  /**
   * @return Returns a copy of the list of non-basket symbols
   */
  public List<String> getNonBasketSymbols() {
    return new ArrayList<String>(nonBasketSymbols);
  }

}
