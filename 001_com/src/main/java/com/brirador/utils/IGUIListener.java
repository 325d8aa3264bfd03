package com.brirador.utils;

/**
 * <p>Title: Indigo</p>
 * <p>Description:
 *  This interface is used by objects that need to update the GUI.
 * </p>
 */

public interface IGUIListener {
    /**
     * This value is passed as the action argument to notifyListeners.
     */
    public static final int UPDATEGUI = 2; // for updating the GUI


    /**
     * notify GUI listeners
     *
     * @param action int
     */
    public void notifyListeners(int action);
}
