package com.brirador.sahara.communicator;

import com.brirador.message.ListStatus;

/**   This interface represents a class that will handle ListStatus messages and
 * everything related to ListStatus messages as a consequence of an incoming
 * ListStatus message.
 */
public interface IListStatusListener {
    /**   This method handles an incoming ListStatus message. It affects the
     * messageModel which in turn affects the ListTicket and the things it
     * observes, including, possibly, the OrderTickets in the list. The
     * fireListStatusEvent() is called on this message at the end.
     *
     * @see com.brirador.sahara.communicator.IListStatusListener#handleListStatus(com.brirador.message.ListStatus)
     *
     * @param listStatus    The ListStatus message to handle. It is always
     *                       assumed that its inbox has been set to the outbound
     *                       inbox before this method is called.
     */
    public void handleListStatus(ListStatus listStatus);
}
