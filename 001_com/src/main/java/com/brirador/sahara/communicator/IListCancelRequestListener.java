package com.brirador.sahara.communicator;

import com.brirador.message.ListCancelRequest;

/**
 * Only one ListCancelRequest stays attached to a ListTicket. A newer request displaces the old
 * one, which is sent on as a child rather than dropped.
 */
public interface IListCancelRequestListener {
    /**   This handles an incoming ListCancelRequest. The ListCancelRequest is
     * attached to the Ticket and updates the messageModel. If a ListTicket exists
     * for this Ticket and it has a ListCancelRequest attached then the attached
     * ListCancelRequest is replaced with this one and the old one is sent as a
     * child. If the old ListCancelRequest isn't found it is just sent as a child.
     *
     * @see com.brirador.sahara.communicator.IListCancelRequestListener#handleListCancelRequest(com.brirador.message.ListCancelRequest)
     *
     * @param listCancelRequest    The ListCancelRequest message to handle. It is
     *                              always assumed that the ListCancelRequest's
     *                              inbox has been set to the outbound inbox
     *                              before this method is called.
     */
    public void handleListCancelRequest(ListCancelRequest listCancelRequest);
}
