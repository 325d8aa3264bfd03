/*
 * Gives every KillSwitchListener callback an empty body, so a subclass overrides only the event
 * kinds it handles.
 */
package com.aldavio.killswitch.core.listeners;

import com.aldavio.killswitch.data.KillSwitchEvent;

public abstract class KillSwitchAdapter implements KillSwitchListener {

	@Override
	public void handleMessage(KillSwitchEvent event) {}

	@Override
	public void handleStatusUpdate(KillSwitchEvent event) {}

	@Override
	public void handleCancellingTickets(KillSwitchEvent event) {}

}
