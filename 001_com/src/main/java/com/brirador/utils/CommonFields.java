/*
 * Getter contract for price, client order id, status, quantity as long and double, sending time,
 * comp ids.
 */
package com.brirador.utils;

public interface CommonFields {
	abstract double getPrice();
	abstract String getClOrdID();
	abstract String getOrdStatus();
	abstract long getOrderQty();
	abstract double getOrderQuantity();
	abstract String getSendingTime();
	abstract String getSenderCompID();
	abstract String getTargetCompID();
}
