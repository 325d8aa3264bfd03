package com.aldavio.utils.statistics;

import com.aldavio.utils.statistics.data.IMessage;

/**
 * <p>Interface to get the system health parameters like - Memory utilization, CPU Utilization etc</p>
 * @exclude
 *
 */
public interface ISystemHealthRetreiver {
	
	/**
	 * Each call builds one health message: JVM, per process, or disk.
	 */
	public IMessage getJVMHealthMessage() throws Exception;
	public IMessage getIndividualProcessHealthMessage() throws Exception;
	public IMessage getDiskHealthMessage() throws Exception;
	
}
