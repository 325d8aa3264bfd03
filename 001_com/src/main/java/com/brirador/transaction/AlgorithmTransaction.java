package com.brirador.transaction;

import com.brirador.base.Basket;
import com.brirador.base.OrderData;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.main.PTSManager;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * this is the transaction class that is responsible for sending the wave
 * of an order that will be executed by an algorithm. It overrides the send()
 * method of the abstract transaction class.
 *  
 */
public class AlgorithmTransaction extends AbstractTransaction
{
    private ZConnection zconn = ZConnection.getInstance();
    private Wave wave;
    private OrderData orderData;
    private HashMap algorithmOptions;

    public AlgorithmTransaction(Wave wave, OrderData orderData)
    {
        this.wave = wave;
        this.orderData = orderData;
        this.algorithmOptions = orderData.getAlgorithmOptions();
    }


    /**
     * Returns without sending when the wave or its basket is null.
     */
    public void send() throws Exception
    {
        if (wave == null) return;
        Basket b = wave.getBasket();

        if (b == null) return;

        // set where the destination to be the name of the algorithm
        setDestination(wave, orderData.getDestinationName(0));

        // The algorithm class is created before the wave goes out, so an unknown or uninstantiable
        // algorithm fails send() without sending anything.
        AbstractAlgorithm algorithminstance = loadAlgorithmInstance();

        try
        {
            // send wave to server
            zconn.getClientSideConnection().sendWave(wave);
            // Replaces the local wave with the basket's entry for the same ID, so the algorithm is
            // attached to that object.
            wave = b.getWave(wave.getID());
        }
        catch (Throwable t)
        {
            Log.error("AlgorithmTransaction", "send", t);
            throw new Exception("Error in sending wave to server", t);
        }

        // loadAlgorithm logs errors instead of throwing. The null check below then skips starting
        // when no algorithm was attached.
        loadAlgorithm(wave, algorithminstance);

        AbstractAlgorithm algorithm = wave.getAlgorithm();
        if (algorithm != null)
        {
            algorithm.startAlgorithm();
        }
        

    }

    /**
     * Sets the destination field of each wave symbol of this wave
     *  
     */
    private void setDestination(Wave w, String algorithmName)
    {
        Vector wssVec = w.getStatusSymbols();
        WaveSymbolStatus wss;

        for (int ii = 0; ii < wssVec.size(); ii++)
        {
            wss = (WaveSymbolStatus) wssVec.get(ii);
            wss.setDestination(algorithmName);
        }
    }

    /**
     * Creates and returns a new instance of the Algorithm that would run
     */
    private AbstractAlgorithm loadAlgorithmInstance() throws Exception
    {
        String algorithmName = orderData.getDestinationName(0);
        
        Class algorithmClass = PTSManager.getLoadedAlgorithm(
                algorithmName, AbstractAlgorithm.TYPE.DESTINATION, 0);
        
        return (AbstractAlgorithm) algorithmClass.newInstance();
    }

    /**
     * Creates an instance of the algorithm that would run the wave
     *  
     */
    private void loadAlgorithm(Wave wave, AbstractAlgorithm algorithm)
    {
        String algorithmName = orderData.getDestinationName(0);

        try
        {            
            // initialize Algorithm instance
            algorithm.setZConnection(zconn);

            List waves = new ArrayList();
            waves.add(wave);
            algorithm.setWaves(waves, null);
            algorithm.setAlgorithmType(AbstractAlgorithm.TYPE.DESTINATION);
            algorithm.setAlgorithmOptions(algorithmOptions);
            algorithm.setLevel2Data(orderData.getLevel2Data());
            algorithm.setAlgorithmName(algorithmName,
                    algorithmName + '[' + wave.getID() + ']');
                        
            if (orderData.getParentComponent() != null)
            {
                algorithm.setParentComponent(orderData.getParentComponent());                
            }
            
            wave.setAlgorithm(algorithm);
        }
        catch (Exception e)
        {
            Log.error("AlgorithmTransaction", "loadAlgorithm()",
                    "Algorithm Error when creating new instance", e);
        }
    }
}
