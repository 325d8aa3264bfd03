package com.aldavio.utils.algorithmscheduler;

/**
 * Source of schedule items. The CSV implementation leaves init and cleanup empty, so getSchedule
 * does not depend on them.
 */
public interface IAlgorithmSchedulesRetriever {

    /**
     * Initialize the classes with required data
     * 
     * @param object
     * @throws Exception
     */
    public void init(Object object) throws Exception;

    /**
     * Get the schedule.
     * 
     * @return
     * @throws Exception
     */
    public ScheduleResult getSchedule() throws Exception;
    
    /**
     * cleanup or reset the connection.
     * @throws Exception
     */
    public void cleanup() throws Exception;

}
