package com.brirador.base;

import java.util.Comparator;

/**
 * Among tickets of one symbol, plain sells come before short sells. Within the same group, a
 * ticket whose user-defined field 9149 is "L" comes first. Non-sells come before sells, and tickets
 * of different symbols are ordered by symbol.
 */
public class BearTicketComparator implements Comparator
{
    private final int DPTR = 9149;

    public int compare(Object o1, Object o2)
    {
        Ticket t1 = (Ticket)o1;
        Ticket t2 = (Ticket)o2;

        if (t1.getSymbol().equals(t2.getSymbol()))
        {
            String t1side = t1.getSide();
            String t2side = t2.getSide();

            if (isSell(t1side) && isSell(t2side))
            {
                if (isSellShort(t1side) && !isSellShort(t2side))
                    return 1;
                else if (!isSellShort(t1side) && isSellShort(t2side))
                    return -1;
                else
                    return this.getDPTROrdering(t1, t2);
            }
            else if (!isSell(t1side) && !isSell(t2side))
            {
                return this.getDPTROrdering(t1, t2);
            }
            return isSell(t1side) ? 1 : -1;
        }
        return t1.getSymbol().compareTo(t2.getSymbol());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BearTicketComparator;
    }

	// true unless side = "1" or side = "3"
    private boolean isSell(String side)
    {
        // Any side other than "1" or "3" counts as a sell, including unknown or empty sides.
        return !side.equals(Wave.SIDE.BUY) && !side.equals(Wave.SIDE.BUY_MINUS);
    }

	// checks to see if side = "5" or side = "6"
    private boolean isSellShort(String side)
    {
        return side.equals(Wave.SIDE.SELL_SHORT) || side.equals(Wave.SIDE.SELL_SHORT_EXEMPT);
    }

    // returns the ordering of the two tickets based on DPTR
    private int getDPTROrdering(Ticket t1, Ticket t2)
    {
        String t1DPTRTag = t1.getOrder().getUserDefinedField(DPTR);
        String t2DPTRTag = t2.getOrder().getUserDefinedField(DPTR);

        if (!t1DPTRTag.equals(t2DPTRTag))
        {
            if (t1DPTRTag.equals("L"))
                return -1;
            else if (t2DPTRTag.equals("L"))
                return 1;
        }
        // Equal tags, or differing tags where neither is "L", give 0.
        return 0;
    }
}
