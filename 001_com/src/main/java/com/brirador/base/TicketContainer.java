/*
 * Exposes a vector of tickets and a Basket.
 */
package com.brirador.base;

import java.util.Vector;

public interface TicketContainer
{

    public Vector getTickets();

    public Basket getBasket();

}
