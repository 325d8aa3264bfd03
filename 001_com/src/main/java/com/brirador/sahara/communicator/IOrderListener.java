package com.brirador.sahara.communicator;

import com.brirador.message.ZOrder;

/**   This interface represents a class that will handle order messages (which
 * include OrderLists) and everything related to order messages as a consequence
 * of an incoming order message.
 */
public interface IOrderListener {

    /**    handleOrder(ZOrder order) handles the incoming orders. It
     * updates the ClOrdID with the incoming message, send it to the db logger,
     * assoiciate it with the Ticket, update the model, determine if the market
     * name should be changed or not (paper), and set the connectivity status
     * (converted to a DNA). It the check to see if the message is allowed
     * (message fencing) and then fires an event if all is good.
     *
     * @see com.brirador.sahara.communicator.IOrderListener#handleOrder(com.brirador.message.ZOrder)
     *
     *
     * @param order    The incoming message object which is most normally
     *                  an order but can also be an OrderList. It is
     *                  always assumed that the order's inbox has been
     *                  set to the outbound inbox before this method is
     *                  called.
     */
    public void handleOrder(ZOrder order);
}
