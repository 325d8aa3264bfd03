/*
 * Abstract base implementing ISystemHealthRetreiver that builds a JVM heap snapshot as a
 * statistical message tagged with the current user, the current time and the JVM_INFO message
 * type.
 */
package com.aldavio.utils.statistics;

import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;

import java.text.NumberFormat;
import java.util.Date;

/**
 *
 * Retrieve system health status
 *
 */
abstract public class SystemHealthRetreiver implements ISystemHealthRetreiver
{
    public SystemHealthRetreiver()
    {

    }

    //get JVM status
    public IMessage getJVMHealthMessage() throws Exception
    {
        // Runtime reports bytes. Max is the most the heap may grow to, total is what is reserved
        // now, and used is total minus free, so total 256 MB and free 64 MB give 192 MB used. Each
        // figure is stored as a decimal string under its JVM_INFO_DETAILS key.
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long usedMemory = totalMemory - freeMemory;

        NumberFormat.getIntegerInstance();

        IMessage jvmInfo = new StatisticalMessage(StatisticsUtil.getCurrentUser(),
                                                  new Date(),
                                                  Constants.MESSAGE_TYPE.JVM_INFO.name());

        jvmInfo.setString(Constants.JVM_INFO_DETAILS.MAX_MEMORY.toString(), String.valueOf(maxMemory));
        jvmInfo.setString(Constants.JVM_INFO_DETAILS.TOTAL_MEMORY.toString(), String.valueOf(totalMemory));
        jvmInfo.setString(Constants.JVM_INFO_DETAILS.FREE_MEMORY.toString(), String.valueOf(freeMemory));
        jvmInfo.setString(Constants.JVM_INFO_DETAILS.USED_MEMORY.toString(), String.valueOf(usedMemory));

        return jvmInfo;
    }
}
