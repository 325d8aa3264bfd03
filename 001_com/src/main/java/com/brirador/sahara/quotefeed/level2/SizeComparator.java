/*
 * Orders Level2Quote objects by quantity, smallest first, using Quant comparisons; equal
 * quantities fall back to market maker name, and any other object type fails the cast.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.base.Quant;

import java.util.Comparator;

public class SizeComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        if (Quant.less(((Level2Quote) o1).getQuantity(), ((Level2Quote) o2).getQuantity())) {
            return -1;
        }
        if (Quant.greater(((Level2Quote) o1).getQuantity(), ((Level2Quote) o2).getQuantity())) {
            return 1;
        }

        return ((Level2Quote) o1).getMarketMaker().compareTo(((Level2Quote) o2).getMarketMaker());
    }

}
