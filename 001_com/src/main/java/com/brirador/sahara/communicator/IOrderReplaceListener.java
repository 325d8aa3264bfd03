package com.brirador.sahara.communicator;

import com.brirador.message.OrderReplace;

/**
 * The replace increments both ClOrdID and RootClOrdID on a blank attached order. The original
 * ZOrder must already be on the ticket before this call.
 */
public interface IOrderReplaceListener {

    /**   This method handles an incoming OrderReplace. The order replace handling
     * includes creating a blank attached order and incrementing the CL order ID
     * and RootClOrdID, and marking it as outbound. Then it updates the ticket.
     * Update the messageModel. Then fire an event for the order replace.
     *
     * @see com.brirador.sahara.communicator.IOrderReplaceListener#handleOrderReplace(com.brirador.message.OrderReplace)
     *  Note: the ZOrder must be added to the ticket before calling this method
     *
     * @param orderReplace    The OrderReplace message to handle. It is always
     *                         assumed that the OrderReplace's inbox has been set
     *                         to the outbound inbox before this method is called.
     */
    public void handleOrderReplace(OrderReplace orderReplace);
}
