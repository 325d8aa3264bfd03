/*
 * Reports FIX connection status changes. The constructor registers the service as a listener, and
 * statusChanged appends each status object. getMessage drains them into one grouped message with a
 * child for each session entry, and one child per destination when a remote table is available. It
 * returns null when no child was built.
 */
package com.aldavio.utils.statistics.service;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.Destination;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.IFixConnectionStatusListener;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.zclasses.RemoteTable;
import com.aldavio.utils.statistics.IService;
import com.aldavio.utils.statistics.StatisticsUtil;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FixEngineStatusService implements IService, IFixConnectionStatusListener
{
	/**
	 * Listener calls and polling can come from different threads; iterating this list needs its
	 * lock.
	 */
	private List<IFixConnectionStatus> fixEngineStatus = Collections.synchronizedList(new ArrayList<IFixConnectionStatus>());

	public FixEngineStatusService()
	{
		// Only changes that arrive after this registration are collected.
		FixEngineStateInfo.getInstance().addFixConnectionStatusListener(this);
	}

	@Override
	public IMessage getMessage() throws Exception
	{
		RemoteTable remoteTable = ZConnection.getInstance().getRemoteTable();
		IMessage message = new StatisticalMessage(StatisticsUtil.getCurrentUser(), new Date(), Constants.MESSAGE_TYPE.FIX_ENGINE_INFO.name());
		List<IMessage> messageList = new ArrayList<IMessage>();

		// Without a remote table the children carry only the comp IDs and status, with no
		// destination or direction.
		if (remoteTable != null)
		{
			synchronized (fixEngineStatus)
			{
				Iterator<IFixConnectionStatus> iterator = fixEngineStatus.iterator();
				while (iterator.hasNext())
				{
					IFixConnectionStatus fixConnectionStatus = iterator.next();
					for (Map.Entry<CompIDPair, FixConnectionStatusType> entry : fixConnectionStatus.getFixSessionStatusMap().entrySet())
					{
						CompIDPair compIdPair = entry.getKey();
						// A session pair with no destinations produces no child, although its
						// status object is still discarded below.
						Set<Destination> destinations = remoteTable.getDestinations(compIdPair.getLocalCompID(), compIdPair.getRemoteCompID());
						for (Destination destination : destinations)
						{
							IMessage fixEngineStatusMessage = new StatisticalMessage(StatisticsUtil.getCurrentUser(), new Date(),
									Constants.MESSAGE_TYPE.FIX_ENGINE_INFO.toString());
							fixEngineStatusMessage.setString(Constants.FIX_ENGINE_INFO_DETAILS.DESTINATION.toString(),
									destination.getDestinationName());
							fixEngineStatusMessage.setString(Constants.FIX_ENGINE_INFO_DETAILS.SENDER_COMP_ID.name(),
									compIdPair.getLocalCompID());
							fixEngineStatusMessage.setString(Constants.FIX_ENGINE_INFO_DETAILS.TARGET_COMP_ID.name(),
									compIdPair.getRemoteCompID());
							fixEngineStatusMessage
									.setString(Constants.FIX_ENGINE_INFO_DETAILS.DIRECTION.name(), destination.getDirection());
							fixEngineStatusMessage.setString(Constants.FIX_ENGINE_INFO_DETAILS.STATUS.name(), entry.getValue()
									.toString());
							messageList.add(fixEngineStatusMessage);
						}
					}
				}
				// The children are attached under the grouped-message id as the key.
				message.setList(String.valueOf(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.getMsgType()), messageList);
				// The list is cleared while still locked, so each status is reported once and
				// statuses that arrive during the drain wait for the next poll.
				fixEngineStatus.clear();
			}
		} else
		{
			synchronized (fixEngineStatus)
			{
				Iterator<IFixConnectionStatus> iterator = fixEngineStatus.iterator();
				while (iterator.hasNext())
				{
					IFixConnectionStatus fixConnectionStatus = iterator.next();
					for (Map.Entry<CompIDPair, FixConnectionStatusType> entry : fixConnectionStatus.getFixSessionStatusMap().entrySet())
					{
						IMessage fixEngineStatusMessage = new StatisticalMessage(StatisticsUtil.getCurrentUser(), new Date(),
								Constants.MESSAGE_TYPE.FIX_ENGINE_INFO.name());
						fixEngineStatusMessage.setString(Constants.FIX_ENGINE_INFO_DETAILS.SENDER_COMP_ID.name(), entry.getKey()
								.getLocalCompID());
						fixEngineStatusMessage.setString(Constants.FIX_ENGINE_INFO_DETAILS.TARGET_COMP_ID.name(), entry.getKey()
								.getRemoteCompID());
						fixEngineStatusMessage.setString(Constants.FIX_ENGINE_INFO_DETAILS.STATUS.name(), entry.getValue().toString());
						messageList.add(fixEngineStatusMessage);
					}
				}
				message.setList(String.valueOf(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.getMsgType()), messageList);
				fixEngineStatus.clear();
			}
		}

		// The statuses have already been cleared here, even when no child was built.
		if (messageList.isEmpty())
		{
			return null;
		}
		return message;
	}

	@Override
	public String getName()
	{
		return Constants.SERVICE.FIX_ENGINE_INFO.name();
	}

	@Override
	public void statusChanged(final IFixConnectionStatus fixConnectionStatus)
	{
		// The same status object added twice is reported twice.
		fixEngineStatus.add(fixConnectionStatus);
	}
}
