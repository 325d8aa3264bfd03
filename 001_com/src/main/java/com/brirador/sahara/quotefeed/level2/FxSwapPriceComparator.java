package com.brirador.sahara.quotefeed.level2;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders SwapLevel2Quote objects by swap points, with the direction fixed at construction. Equal
 * swap points compare as 0, so a TreeSet using this comparator keeps only one quote per
 * swap-points value.
 */
public class FxSwapPriceComparator implements Comparator, Serializable {
    boolean ascendingOrder = false;
    
    public FxSwapPriceComparator(boolean ascendingOrder) {
        this.ascendingOrder = ascendingOrder;
    }
    public boolean isAscendingOrder() {
        return ascendingOrder;
    }                

    /** compares two swap quotes by their swap points.
   **  @param o1 first object to be compared
   **  @param o2 second object to be compared
   **  @return RETURN VALUE
   **  < 0 if o1 sorts before o2 (lower swap points first when ascending, higher first otherwise)
      > 0 if o1 sorts after o2
      =0 if both have equal swap points
   **  EXCEPTIONS   :
                     ClassCastException if either object is not of type SwapLevel2Quote
   **  USE          : Used internally by TreeSet to insert new objects.
   */
    public int compare(Object o1, Object o2) {
        SwapLevel2Quote q1= (SwapLevel2Quote) o1;
        SwapLevel2Quote q2= (SwapLevel2Quote) o2;
        if(q1.getSwapPoints() < q2.getSwapPoints()){
            return ascendingOrder ? -1:1;
        } else if(q1.getSwapPoints() > q2.getSwapPoints()) {
            return ascendingOrder ? 1 : -1;
        } else {
            return 0;
        }        
    }
}
