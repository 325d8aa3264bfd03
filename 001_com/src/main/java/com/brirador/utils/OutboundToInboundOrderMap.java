/*
 * Lazily created singleton that holds two synchronized maps relating outbound and inbound orders.
 * OB_IB_Map is read with a key made of basket id plus symbol and yields a ticket id; IB_OB_Map is
 * read with a ticket id and yields a key into the connection's basket store. getBasket and
 * isInboundTicketPresent read these maps, while the other lookups return null or empty arrays.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.ZConnection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OutboundToInboundOrderMap {

	/**
	 * Map to store the Inbound and Outbound ticket
	 */
	private Map OB_IB_Map;

	/**
	 * Static instance of this class
	 */
	private static OutboundToInboundOrderMap instance = null;
	/**
	 * Maps a ticket id to the key used for the basket store lookup in getBasket.
	 */
	private Map IB_OB_Map;

	/**
	 * Constructor for the class
	 */
	private OutboundToInboundOrderMap ()
	{
		// Each single get or put locks on the wrapped map.
		OB_IB_Map= Collections.synchronizedMap(new HashMap());
		IB_OB_Map= Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Public static method to get the instance of this class
	 */
	public static synchronized OutboundToInboundOrderMap getInstance()
	{
		// The method is synchronized, so concurrent first calls create only one instance.
		if(instance == null)
		{
			instance = new OutboundToInboundOrderMap();
		}
		return instance;
	}


	/**
	 * Method to initialize the map
	 */
	private void init()
	{
		
	}


	public Ticket getInboundTicket(String basketid,String ticketid)
	{
		return null;
	}

	public Ticket[] getInboundTickets(String basketid,String ticketid)
	{
		return new Ticket[]{};
	}

	public Ticket getInboundTicket(String key)
	{
		return null;
	}

	public Ticket[] getInboundTickets(String basketid)
	{

		return new Ticket[]{};

	}

	public Basket getBasket(String ticketid)
	{
		// Two lookups: ticket id to basket-store key, then that key to the Basket; a missing
		// ticket id passes null to the store's get.
		return (Basket) ZConnection.getInstance().getBasketStore().get(IB_OB_Map.get(ticketid));

	}

	public boolean isInboundTicketPresent(String basketid,String symbol,String ticketid)
	{
		// The key is plain concatenation, so basket "B1" and symbol "IBM" give "B1IBM"; the result
		// is true only when the stored id equals ticketid.
		String tid =  (String) OB_IB_Map.get(basketid+symbol);
		if(ticketid.equals(tid))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public Ticket[] getOutboundTickets(String ticketid)
	{
		return new Ticket[]{};
	}

	public void basketCreated(Ticket[] tickets, Basket basket)
	{
	}
	
	public void basketCreated(Ticket[] tickets, String basketid, int constraint)
	{
	}
	public void basketCreated(Ticket[] tickets, Basket basket,int constraint)
	{
		ZConnection.getInstance().getInboundTicketStore();
	}

	public void basketDeleted(Ticket[] tickets, Basket basket)
	{
		ZConnection.getInstance().getInboundTicketStore();
	}




}
