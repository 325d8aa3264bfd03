package com.aldavio.utils.statistics;

import com.brirador.utils.Log;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;

/**
 * <p> This class provides an interface to be implemented by Specific Statistic Handler, the current possible releases are Flat file and through Zeke Database.<br>
 *  The specific implementation used should be specified in the property file. <p>
 *
 */
public interface IStatisticsHandler {
    /**
     * <p>Performs the necessary startup procedure for the Specific Handler.</p>
     * 
     * @throws Exception
     */
    public void start() throws Exception;

    /**
     * <p>Performs the necessary shutdown procedure for the Specific Handler.</p>
     * 
     * @throws Exception
     */
    public void stop() throws Exception;

    /**
     * <p> This method will storeStatistics to corresponding Persistence Store(Flat File/DB)</p>
     * 
     * @param messages array of all StatisticsMessages that should be posted as a part of
     *        this save.
     * @throws Exception
     */
    public void handleStatistics(IMessage[] messages) throws Exception;

    /**
     * <p>For Implementation will save the Statistics.</p>
     * 
     * @throws Exception
     */
    public void saveStatistics() throws Exception;

    /**
     * <p>Utility class to get the Statistics Handler, as per the property file settings.</p>
     * 
     * 
     */
    static final class IStatisticsHandlerFactory {
        /**
         * The configured type is matched case-insensitively against the enum names. A null or
         * unrecognised value logs a warning and falls back to the flat-file handler, so this
         * method never returns null from an unknown setting. Both handlers are singletons, so
         * repeated calls return the same instance.
         */
        public static IStatisticsHandler getStatisticsHandler() throws Exception {
            String persistenceType = StatisticsUtil.getStatisticsPersistenceType();
            if (Constants.STATISTICS_PERSITENCE_TYPE.FLAT_FILE.name().equalsIgnoreCase(persistenceType)) {
                return FlatFileStatisticsHandler.getInstance();
            } else if (Constants.STATISTICS_PERSITENCE_TYPE.DATABASE.name().equalsIgnoreCase(persistenceType)) {
                return DBStatisticsHandler.getInstance();
            } else {
                Log.warning(IStatisticsHandlerFactory.class.getName(), "getStatisticsHandler",
                        "Invalid persistence Type specified, " + persistenceType
                                + ", defaulting to Flat File Based Persistence");
                return FlatFileStatisticsHandler.getInstance();
            }

        }
    }
}
