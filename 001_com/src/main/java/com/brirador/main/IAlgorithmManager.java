package com.brirador.main;

import com.brirador.main.GlobalSingletonAlgoConstants.ALGO_TYPE;

import java.util.Map;
import java.util.Set;

/**
 * Algorithm manager responsible for managing life cycle of global singleton algorithm
 */
public interface IAlgorithmManager {
    void init();

    /**
     * Verifies whether algorithm is running in cache or not. If type is <code>ALGO_TYPE.GLOBAL_SINGLETON</code> then check global
     * singleton algo cache and for other types it checks in local algorithm cache.
     *
     * @param algoType      type of algorithm
     * @param algorithmName algorithm name
     * @return true if algorithm is already running globally(may be on another client) or locally, otherwise false
     */
    boolean isAlgorithmRunning(ALGO_TYPE algoType, String algorithmName);

    /**
     * Add algorithm to the global singleton algorithm cache.
     *
     * @param algoType      type of algorithm
     * @param algorithmName algorithm name
     * @param userName      user name
     */
    void addAlgorithm(ALGO_TYPE algoType, String algorithmName, String userName) throws Exception;

    /**
     * Removes algorithm from the global singleton algorithm cache.
     *
     * @param algoType      type of algorithm
     * @param algorithmName algorithm name
     * @param userName      user name
     */
    void removeAlgorithm(ALGO_TYPE algoType, String algorithmName, String userName);

    /**
     * Returns copy of running algorithm for all user
     *
     * @return map where key is user name and value is list of String containing algorithm name
     */
    Map<String, Set<String>> getRunningGlobalAlgorithmsForAllUser();
}
