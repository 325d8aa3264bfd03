/*
 * A ticket container that can also list symbols and return one symbol's tickets.
 */
package com.brirador.base;

import java.util.Vector;

public interface SymbolContainer extends TicketContainer
{

    public Vector getStatusSymbols();

    public String[] getAllSymbolNames();

    public Vector getTickets(String symbol);
}
