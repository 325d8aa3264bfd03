package com.brirador.utils;

import com.brirador.neuron.client.StatusInfo;

import java.util.EventListener;

public interface DBEngineListener extends EventListener {

    /**
     * Handle update events from the database engine.
     */
    public void exceptionThrown(DBEngineEvent dbeve);

    /**
     * DBEngineEventManager calls this with code 0 on connection lost and 2 on restore.
     */
    public void onDBEngineStatusEvent(StatusInfo statusInfo);

}
