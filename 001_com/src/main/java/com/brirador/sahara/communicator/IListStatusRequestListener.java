package com.brirador.sahara.communicator;

import com.brirador.message.ListStatusRequest;

/**
 * Handling ends by firing a ListStatus, so ListStatus listeners also see responses that come
 * through this path.
 */
public interface IListStatusRequestListener {
    /**   This method handles an incoming listStatusRequest. The method attaches the
     * request to the Ticket and updates this as well as the message model. Then
     * it fires a ListStatus
     *
     * @see com.brirador.sahara.communicator.IListStatusRequestListener#handleListStatusRequest(com.brirador.message.ListStatusRequest)
     *
     * @param listStatusRequest    The ListStatusRequest message to handle. It is
     *                              always assumed that the ListStatusRequest's
     *                              inbox has been set to the outbound inbox
     *                              before this method is called.
     */
    public void handleListStatusRequest(ListStatusRequest listStatusRequest);
}
