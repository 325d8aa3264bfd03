package com.aldavio.utils.statistics;

import com.aldavio.utils.statistics.data.IMessage;

/**
 * <p>API for Stat Reporter Services that should be managed (started, stopped, retrieved) via the SystemStatisticsManager</p>
 * 
 */
public interface IService {
    /**
     * <p>Returns the name of this Service</p>
     * 
     * @return the name of this service
     */
    public String getName();

    /**
     * <p>This call must return a null IMessage if there are no stats to report</p>
     * 
     * @return StatisticsMessage summarizing the most recent set of data, or null if no summary data
     *         is available right now
     * @throws Exception
     */
    public IMessage getMessage() throws Exception;
}
