/*
 * Mutable quantity backed by a single volatile double that the setters overwrite in place.
 * longValue rounds half-up through Quant, equals and hashCode compare exact bit patterns, and
 * compareTo orders by size only when values are more than Quant.EPSILON apart.
 */
package com.brirador.base;

public class QuantityDouble implements IQuantity {
    private volatile double value;
    
    public QuantityDouble(double value) {
        this.value = value;
    }
    
    /**
     * Longs above 2^53 lose precision when widened to double.
     */
    public void setLong(long value) {
        this.value = value;
    }
    
    public void setDouble(double value) {
        this.value = value;
    }
    
    public long longValue() {
        return Quant.roundDoubleQuantity(value);
    }
    
    public double doubleValue() {
        return value;
    }
    
    public String toString() {
        return Double.toString(value);
    }

    public int hashCode() {
        long bits = Double.doubleToLongBits(value);
        return (int)(bits ^ (bits >>> 32));
    }
	
    /**
     * Exact bit comparison: 0.1 + 0.2 is not equal to 0.3 here, though Quant.equals says it is;
     * NaN equals NaN, and 0.0 differs from -0.0.
     */
    public boolean equals(Object obj) {
        if (obj instanceof QuantityDouble) {
            QuantityDouble temp = (QuantityDouble) obj;
            return (Double.doubleToLongBits(temp.value) == Double.doubleToLongBits(value));
        } else {
            return false;
        }
    }

    /**
     * Values more than EPSILON apart compare by size. Closer values fall back to Double.compare, so 0
     * is returned only when equals is true.
     */
    public int compareTo(IQuantity o) {
        if (Quant.greater(value, o.doubleValue())) {
            return 1;
        } else if (Quant.less(value, o.doubleValue())) {
            return -1;
        } else {
            return Double.compare(value, o.doubleValue());
        }
    }
}
