package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;

/**
 * Implement this interface for receiving notifications 
 * when a user-defined-field has been changed by the user.
 */
public interface UDFListener
{
    /**
     * Fired when a user-defined-field has been changed by the user.
     * @param equityName  The equity that was edited.
     */
    void udfEdited(BasketSymbolStatus equityName, int row);
    void udfEdited(BasketSymbolStatus equityName, String columnName);
    void udfEdited(Basket equityName, String columnName);
}
