package com.brirador.utils;

import com.brirador.base.BasketSymbolStatus;

/**
 * This interface allows someone to listen to when a row in a basket
 * detail is/are selected.
 * 
 * @see com.brirador.base.BasketSymbolStatus
 */
public interface BasketDetailRowSelectionListener {

  /**
   * This method is called when any of the rows in a basket detail were selected.
   * 
   * @param symbolStatus
   *          Array of symbols whose row(s) were selected
   */
  public void basketDetailRowSelected(BasketSymbolStatus[] symbolStatus);
}
