/*
 * Declares three callbacks, one per kill switch event kind, each receiving a KillSwitchEvent.
 */
package com.aldavio.killswitch.core.listeners;

import com.aldavio.killswitch.data.KillSwitchEvent;

public interface KillSwitchListener {

	void handleMessage(KillSwitchEvent event);
	void handleStatusUpdate(KillSwitchEvent event);
	void handleCancellingTickets(KillSwitchEvent event);
}
