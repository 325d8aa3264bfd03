/*
 * Supplies the disk health message from the health retriever chosen by HealthRetreiverFactory,
 * under the DISK_INFO service name.
 */
package com.aldavio.utils.statistics.service;

import com.aldavio.utils.statistics.HealthRetreiverFactory;
import com.aldavio.utils.statistics.IService;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;

public class DiskInfoService implements IService
{

	@Override
	public IMessage getMessage() throws Exception
	{
		return HealthRetreiverFactory.getHealthRetreiverImpl().getDiskHealthMessage();
	}

	@Override
	public String getName()
	{
		return Constants.SERVICE.DISK_INFO.name();
	}
}
