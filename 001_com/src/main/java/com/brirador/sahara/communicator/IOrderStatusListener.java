package com.brirador.sahara.communicator;

import com.brirador.message.OrderStatus;

/**
 * A status may attach either to a blank order that has not gone out yet or to an order already on
 * the OrderTicket. PENDING_PREFIX then flags the tab for update.
 */
public interface IOrderStatusListener {

    /**   This method handles an incoming order status. The order status can attach
     * to an existing blank order before it goes out or attach to an order on the
     * OrderTicket itself. Update the messageModel. The update the status. Then
     * update the ticket and set the update tab flag PENDING_PREFIX. Then fire
     * the event.
     *
     * @see com.brirador.sahara.communicator.IOrderStatusListener#handleOrderStatus(com.brirador.message.OrderStatus)
     *
     * @param orderStatus    The OrderStatus message to handle. It is always
     *                        assumed that the OrderStatus's inbox has been set to
     *                        the outbound inbox before this method is called.
     */
    public void handleOrderStatus(OrderStatus orderStatus);
}
