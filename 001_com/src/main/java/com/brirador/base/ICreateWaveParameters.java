/*
 * Getters for wave-creation settings: key, destination, order and price types, quantity, and a
 * price delta with its type.
 */
package com.brirador.base;

public interface ICreateWaveParameters
{
	String getParmsKey();
	String getDestinationName();
	int getDestType();
	String getExecOption();
	String getOrdType();
	double getPriceDelta();
	String getPriceType();
	double getQuantity();
	boolean isPlusSelected();
	int getPriceDeltaType();
}
