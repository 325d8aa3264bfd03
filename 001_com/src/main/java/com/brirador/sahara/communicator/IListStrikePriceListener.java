package com.brirador.sahara.communicator;

import com.brirador.message.ListStrikePrice;

/**
 * Saved child OrderTickets are sent only after the order list is on the ticket and the model is
 * updated, so they go out against the current list.
 */
public interface IListStrikePriceListener {

    /**   This handles an incoming ListStrikePrice message. Add the order list to
     * the ticket and update the model. If there are saved child OrderTickets
     * then get them from the ListTicket and then send the OrderLists out to the
     * souce. Then fire the events on the update.
     *
     * @see com.brirador.sahara.communicator.IListStrikePriceListener#handleListStrikePrice(com.brirador.message.ListStrikePrice)
     *
     * @param listStrikePrice    The ListStrikePrice message to handle. It is
     *                            always assumed that the ListStrikePrice's inbox
     *                            has been set to the outbound inbox before this
     *                            method is called.
     */
    public void handleListStrikePrice(ListStrikePrice listStrikePrice);
}
