package com.brirador.sahara.communicator;

import com.brirador.message.BidRequest;

/**
 * Callback for BidRequest messages. The BidRequest arrives with the inbound inbox set, while
 * BidResponse arrives with the outbound one.
 */
public interface IBidRequestListener {
    /**   This method deals with any incoming BidRequest message, sorts them, and
     * either adds updates them on the messageModel and sends them out to the
     * sub-components. You send BidRequests out to id the winning broker among a
     * group of broker trying to obtain an order from the Customer.
     *
     * @see com.brirador.sahara.communicator.IBidRequestListener#handleBidRequest(com.brirador.message.BidRequest)
     *
     * @param bidRequest    The BidRequest message to handle. It is always
     *                       assuemd that the BidRequest's inbox has been set to
     *                       the inbound inbox before this method is called.
     */
    public void handleBidRequest(BidRequest bidRequest);
}
