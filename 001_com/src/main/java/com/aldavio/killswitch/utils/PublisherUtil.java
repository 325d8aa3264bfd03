/*
 * Builds KillSwitchSharedObject broadcasts for three kinds of update (a text message, a status
 * snapshot and a list of tickets to cancel) and passes each one to a private publish step. The two
 * typed senders first check the request type against their kind and drop a mismatch with an error
 * log. publish sends through AlgorithmManager inside a task given to
 * SimpleExecutorServices.runInNonEDT.
 */
package com.aldavio.killswitch.utils;

import com.brirador.main.AlgorithmManager;
import com.brirador.utils.Log;
import com.aldavio.killswitch.core.RequestType;
import com.aldavio.killswitch.data.KillSwitchSharedObject;
import com.aldavio.killswitch.data.KillSwitchStatus;
import com.aldavio.killswitch.data.StatusKey;
import com.aldavio.library.util.SimpleExecutorServices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublisherUtil {

	public static final String CLASS_NAME = PublisherUtil.class.getName();

	/**
	 * Publishes the Kill Switch shared object.
	 */
	private static void publish(final KillSwitchSharedObject object) {
		SimpleExecutorServices.runInNonEDT(new Runnable() {

			@Override
			public void run() {
				try {
					AlgorithmManager.sendSharedObject(object);
				} catch (Throwable e) {
					// Catching Throwable keeps a failed send inside the task; toShortString names
					// the object by request type and target user.
					Log.error(CLASS_NAME, "publish", "Failed to publish shared object : " + object.toShortString(), e);
				}
			}
		}, false);
	}

	public static void sendMessage(String message, String userId) {
		KillSwitchSharedObject obj = new KillSwitchSharedObject();
		Map<StatusKey, Serializable> map = new HashMap<>();
		map.put(StatusKey.MESSAGE, message);
		// No REQUEST_TYPE is set, so receivers see a null getReqType; a null or empty userId reads
		// back as "ALL".
		map.put(StatusKey.TARGET_USER, userId);
		obj.addValues(map);
		publish(obj);
	}

	public static void sendStatusUpdate(RequestType reqType, KillSwitchStatus status) {
		if (!reqType.isStatusUpdate()) {
			Log.error(CLASS_NAME, "sendStatusUpdate",
					"Invalid status update request type : " + reqType.name() + " sent. Ignoring request");
			return;
		}

		KillSwitchSharedObject obj = new KillSwitchSharedObject(reqType);
		// getMap copies the status, so later changes to it do not alter this broadcast.
		obj.addValues(status.getMap());
		publish(obj);
	}

	public static void sendCancelTicketsData(RequestType reqType, ArrayList<String> tickets, String userId) {
		if (!reqType.isCancellingTickets()) {
			Log.error(CLASS_NAME, "sendStatusUpdate",
					"Invalid cancelling ticket request type : " + reqType.name() + " sent. Ignoring request");
			return;
		}
		KillSwitchSharedObject obj = new KillSwitchSharedObject(reqType);
		Map<StatusKey, Serializable> map = new HashMap<>();
		// An ArrayList is Serializable, which the map's value type requires.
		map.put(StatusKey.TICKETS, tickets);
		map.put(StatusKey.TARGET_USER, userId);
		obj.addValues(map);
		publish(obj);
	}
}
