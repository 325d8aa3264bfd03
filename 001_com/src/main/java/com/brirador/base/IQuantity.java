/*
 * Mutable quantity accessible as long or double, serializable and comparable with other
 * quantities.
 */
package com.brirador.base;

import java.io.Serializable;

public interface IQuantity extends Serializable, Comparable<IQuantity>
{

	void setLong(long newVal);

	void setDouble(double newVal);

	long longValue();

	double doubleValue();

}
