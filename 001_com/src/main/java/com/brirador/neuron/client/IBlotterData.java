/*
 * Extends IData with a parent link and update methods that take a Ticket, an Execution and flags.
 */
package com.brirador.neuron.client;

import com.brirador.base.Ticket;
import com.brirador.message.Execution;

public interface IBlotterData extends IData
{
	public IBlotterData getParent();
	
	public void update(Ticket tkt, Execution fill, String pushTargetUser, boolean fillHistory, boolean fillStart);

	public void updateParent(Ticket tkt);
}
