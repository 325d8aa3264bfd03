/*
 * Supplies the JVM health message from the health retriever chosen by HealthRetreiverFactory,
 * under the JVM_INFO service name.
 */
package com.aldavio.utils.statistics.service;

import com.aldavio.utils.statistics.HealthRetreiverFactory;
import com.aldavio.utils.statistics.IService;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;

public class JVMMemoryInfoService implements IService
{

	@Override
	public IMessage getMessage() throws Exception
	{
		return HealthRetreiverFactory.getHealthRetreiverImpl().getJVMHealthMessage();
	}

	@Override
	public String getName()
	{
		return Constants.SERVICE.JVM_INFO.name();
	}
}
