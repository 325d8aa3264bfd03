package com.brirador.sahara.communicator;

import com.brirador.message.ListExecute;

/**   This interface represents a class that will handle ListExecute messages and
 * everything related to ListExecute messages as a consequence of an incoming
 * ListExecute message.
 */
public interface IListExecuteListener {

    /**   This handles an incoming ListExecute message. The Ticket is updated by
     * the message and the message and events are updated on the observers. An
     * event is fired of the ListExecute is good.
     *
     * @see com.brirador.sahara.communicator.IListExecuteListener#handleListExecute(com.brirador.message.ListExecute)
     *
     * @param listExecute    The ListExecute message to handle. It is always
     *                        assumed that the ListExecute's inbox has been set to
     *                        the outbound inbox before this method is called.
     */
    public void handleListExecute(ListExecute listExecute);
}
