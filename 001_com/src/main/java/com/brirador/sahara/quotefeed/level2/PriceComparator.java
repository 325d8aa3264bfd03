/*
 * Orders Level2Quote objects by price, lowest first when ascendingOrder is true and highest first
 * otherwise.
 */
package com.brirador.sahara.quotefeed.level2;

import java.io.Serializable;
import java.util.Comparator;

public class PriceComparator implements Comparator, Serializable {

    boolean ascendingOrder = false;

    public PriceComparator(boolean ascendingOrder) {
        this.ascendingOrder = ascendingOrder;
    }

    public boolean isAscendingOrder() {
        return ascendingOrder;
    }

    public int compare(Object o1, Object o2) {
        Level2Quote q1 = (Level2Quote) o1;
        Level2Quote q2 = (Level2Quote) o2;
        if (q1.getPrice() < q2.getPrice())
            return ascendingOrder ? -1 : 1;
        if (q1.getPrice() > q2.getPrice())
            return ascendingOrder ? 1 : -1;
        // Equal prices put the later time first, then fall back to market maker name, so quotes
        // compare as equal only when they match on all three.
        if (q1.getTime() != q2.getTime())
            return q1.getTime() > q2.getTime() ? -1 : 1;
        return q1.getMarketMaker().compareTo(q2.getMarketMaker());
    }

}
