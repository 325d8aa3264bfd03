package com.brirador.neuron.gui.blotter;

/**
 * <p><b>Title:</b>
 * IArchiveListener
 * <p/>
 * <p/>
 * <p><b>Description:</b>
 * Listener interface declaration.
 * <p/>
 */
interface IArchiveListener {

    /**
     * Receives the id of the basket whose items are to be cleared.
     */
    public void clearBasketItems(String basketId);
}
