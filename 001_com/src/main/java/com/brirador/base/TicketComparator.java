/*
 * Orders tickets by order quantity, largest first. Any ticket on a currency security is treated as
 * equal to every other ticket.
 */
package com.brirador.base;

import com.brirador.utils.SecurityMaster;

import java.util.Comparator;

public class TicketComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {

		// Both arguments must be Tickets; a symbol missing from the security master counts as
		// non-FX.
		if (isFXorder(o1) || isFXorder(o2))
			return 0;

		double t1 = ((Ticket) o1).getOrderQuantity();
		double t2 = ((Ticket) o2).getOrderQuantity();
		if (Quant.less(t1, t2))
			return 1;
		else if (Quant.greater(t1, t2))
			return -1;
		else
			return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof TicketComparator);
	}

	private boolean isFXorder(Object o1)
	{
		String symbol = ((Ticket) o1).getSymbol();
		Security security = SecurityMaster.getInstance().getSecurity(symbol);
		if (security != null)
			return (security.getSecurityType() == Security.TYPE.CURRENCY); // FX security type
		return false;
	}

}
