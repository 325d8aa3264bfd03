package com.brirador.sahara.communicator;

import com.brirador.message.BidResponse;

/**
 * The BidResponse inbox is the outbound one, unlike BidRequest. Code shared by both handlers must
 * not assume the same inbox.
 */
public interface IBidResponseListener {
    /**   This method deals with any incoming BidResponse message, sorts them, and
     * either adds updates them on the messageModel and sends them out to the
     * sub-components. You get the BidResponses from Brokers who are responding to
     * the BidRequests you sent out.
     *
     * @see com.brirador.sahara.communicator.IBidResponseListener#handleBidResponse(com.brirador.message.BidResponse)
     *
     * @param bidResponse    The BidResponse message to handle. It is always
     *                        assumed that the BidResponse's inbox has been set to
     *                        the outbound inbox before this method is called.
     */
    public void handleBidResponse(BidResponse bidResponse);
}
