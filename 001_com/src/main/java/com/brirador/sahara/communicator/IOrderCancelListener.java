package com.brirador.sahara.communicator;

import com.brirador.message.OrderCancel;

/**
 * The ClOrdID is updated from the cancel's reference before the cancel is attached, so the ticket
 * records it under the updated ID.
 */
public interface IOrderCancelListener {

    /**   This incoming OrderCancel message handler updates the Cl Order ID with
     * the Cl Order ID ref from the OrderCancel message and then it attached the
     * OrderCancel to the Ticket and updates the messageModel.
     *
     * @see com.brirador.sahara.communicator.IOrderCancelListener#handleOrderCancel(com.brirador.message.OrderCancel)
     *
     * @param orderCancel    The OrderCancel message to handle. It is always
     *                        assumed that the OrderCancel's inbox has been set
     *                        to the inbound inbox before this method is called.
     */
    public void handleOrderCancel(OrderCancel orderCancel);
}
