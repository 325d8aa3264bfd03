/*
 * Callback interface through which a CashAlertEvent reaches its receiver.
 */
package com.brirador.neuron.gui.cashalerts;

public interface CashAlertListener
{
	public void cashAlert(CashAlertEvent evt);
}
