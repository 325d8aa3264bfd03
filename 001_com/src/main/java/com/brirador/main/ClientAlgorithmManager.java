/*
 * Forwards each IAlgorithmManager call to a remote manager supplied at construction, after
 * checking that one was supplied. Queries and adds run on the caller's thread and return the
 * server's answer or error, while removals are handed to a private single-thread executor, so the
 * caller does not wait and removal requests reach the server in the order they were made.
 */
package com.brirador.main;

import com.brirador.main.GlobalSingletonAlgoConstants.ALGO_TYPE;
import com.brirador.neuron.client.AlgorithmException;
import com.brirador.utils.Log;
import com.aldavio.utils.AldavioAnnotation;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * "Client" side algo manager responsible for sending requests to add or remove global singleton algorithms on
 * server side.
 */
@AldavioAnnotation(description = "Client side implementation of IAlgorithmManager", version = "1.0_5/16/2016",
        nameToDisplay = "ClientAlgorithmManager")
public class ClientAlgorithmManager implements IAlgorithmManager
{

    private static final String CLASS_NAME = ClientAlgorithmManager.class.getSimpleName();
    /**
     * One worker thread keeps removal requests in submission order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private IAlgorithmManager remoteAlgoManager;

    /**
     * Leaves the remote manager null, so every method except init throws IllegalStateException.
     */
    public ClientAlgorithmManager()
    {
    }

    public ClientAlgorithmManager(IAlgorithmManager remoteAlgoManager)
    {
        this.remoteAlgoManager = remoteAlgoManager;
    }

    @Override
    public void init()
    {
    }

    @Override
    public boolean isAlgorithmRunning(ALGO_TYPE algoType, final String algorithmName)
    {
        checkIfRemoteManagerAvailable();
        Log.notice(CLASS_NAME, "isAlgorithmRunning", "Sending request to server to check if " + algorithmName + " is running.");
        return remoteAlgoManager.isAlgorithmRunning(algoType, algorithmName);
    }

    @Override
    public void addAlgorithm(ALGO_TYPE algoType, final String algorithmName, String userName) throws Exception
    {
        checkIfRemoteManagerAvailable();
        Log.notice(CLASS_NAME, "addAlgorithm", "Sending request to server to add the algorithm " + algorithmName + ".");
        try
        {
            // A failure on the remote side can arrive as an InvocationTargetException wrapping the
            // real error.
            remoteAlgoManager.addAlgorithm(algoType, algorithmName, userName);
        }
        catch(InvocationTargetException e)
        {
            Log.error(CLASS_NAME, "addAlgorithm", e);
            if(e.getTargetException() instanceof AlgorithmException)
            {
                // rethrow the algorithm exception so the client side can display the error message
                throw (AlgorithmException)e.getTargetException();
            }
            else
            {
                // Any other wrapped remote failure is passed on unchecked.
                throw new RuntimeException(e);
            }
        }
        catch(Exception e)
        {
            // Every other exception, runtime ones included, is wrapped in a new RuntimeException;
            // the AlgorithmException thrown from the previous catch does not land here, because
            // one catch clause never handles an exception thrown by a sibling clause.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void removeAlgorithm(ALGO_TYPE algoType, final String algorithmName, final String userName)
    {
        checkIfRemoteManagerAvailable();
        // The removal runs later on the executor thread, so an exception from the server never
        // reaches this caller.
        executor.execute(new Runnable() {
            @Override
            public void run()
            {
                Log.notice(CLASS_NAME, "removeAlgorithm", "Sending request to server to remove the algorithm " + algorithmName
                        + ".");
                remoteAlgoManager.removeAlgorithm(algoType, algorithmName, userName);
            }
        });

    }

    @Override
    public Map<String, Set<String>> getRunningGlobalAlgorithmsForAllUser()
    {
        checkIfRemoteManagerAvailable();
        return remoteAlgoManager.getRunningGlobalAlgorithmsForAllUser();
    }

    private void checkIfRemoteManagerAvailable()
    {
        if(remoteAlgoManager == null)
        {
            throw new IllegalStateException("Remote object to check global algorithm cache is NOT available. Please contact Northwind support.");
        }
    }
}
