package com.brirador.sahara.communicator;

import com.brirador.message.OrderList;

/**
 * Separate from IOrderListener, although handleOrder may also be given an OrderList.
 */
public interface IOrderListListener {

    /**   This method handles an incoming OrderList message. It attaches the
     * message to the Ticket and updates the messageModel. Then the event is
     * fired.
     *
     * @see com.brirador.sahara.communicator.IOrderListListener#handleOrderList(com.brirador.message.OrderList)
     *
     * @param orderList    The OrderList message to handle. It is always assumed
     *                      that the OrderList's inbox has been set to the
     *                      outbound inbox before this method is called.
     */
    public void handleOrderList(OrderList orderList);
}
