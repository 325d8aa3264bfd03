/*
 * Lazily creates a single shared factory under a class lock. getAlgorithmScheduler takes no
 * selector and always returns the TableConfigSchedulesRetriever instance.
 */
package com.aldavio.utils.algorithmscheduler;

public class SchedulerFactory {
    private static SchedulerFactory factory;

    public static int CSV_ALGORITHM_SCHEDULER = 0;
    public static int CONFIG_ALGORITHM_SCHEDULER = 1;

    private SchedulerFactory() {
    }

    public synchronized static SchedulerFactory getInstance() {
        if (factory == null) {
            factory = new SchedulerFactory();
        }
        return factory;
    }

    public IAlgorithmSchedulesRetriever getAlgorithmScheduler() throws Exception {
        return TableConfigSchedulesRetriever.getInstance();
    }

}
