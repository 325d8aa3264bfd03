/*
 * Declares a serializable algorithm contract: setters for interval, strategy, order type, price
 * index, price variable, destination, connection, name and type, plus start, stop and isActive. A
 * Wave client and a ZConnection are supplied through setters, and stopExecutionForSymbols takes a
 * raw HashSet.
 */
package com.brirador.neuron.client;

import com.brirador.base.Wave;
import com.brirador.sahara.communicator.ZConnection;

import java.io.Serializable;
import java.util.HashSet;

public interface IAlgorithm extends Serializable
{
	public void setExecTimeIntervalInSeconds(int intervalInSeconds);
	
	public int getExecTimeIntervalInSeconds();
	
	public void startAlgorithm();
	
	public void stopAlgorithm();
	
	public boolean isActive();
	
	public void setExecStrategy(String execStrategy);
	
	public void setClient(Wave client);
	
	public void stopExecutionForSymbols(HashSet numbers);
	
	public void setOrderType(String orderType);
	
	public void setOrderPriceIndex(int ordPriceIndex);
	
	public void setPriceVariable(double priceVar);
	
	public void setDestinationName(String destination);
	
	public void setZConnection(ZConnection conn);
	
	public void setAlgorithmName(String name);
	
	public void setAlgorithmType(int type);
}
