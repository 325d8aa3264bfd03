/*
 * Orders Level2Quote objects by market maker ID in String natural order; an argument of any other
 * type fails the cast.
 */
package com.brirador.sahara.quotefeed.level2;

import java.util.Comparator;

public class AlphaComparator implements Comparator {

    public AlphaComparator() {
    }

    public int compare(Object o1, Object o2) {
        return ((Level2Quote) o1).getMarketMaker().compareTo(((Level2Quote) o2).getMarketMaker());
    }

}
