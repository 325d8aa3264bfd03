package com.brirador.utils;

/**
 * <p>Title: Indigo</p>
 * <p>Description:
 *  This interface is used to notify when a symbol attached to a particular state machine has changed.
 * </p>
 */

public interface ISymbolStateChangeListener {

    /**
     * this method is called once a symbol's stafe change is notified.
     */
    void fieldsChanged();

}
