package com.brirador.utils;

import com.brirador.server.FixConnectionStatus;

/**
 *
 * <p>Description:Interface Implemented by the UI messagewindow.</p>
 *
 */
public interface IFixEngineHistoryEvent {
    /**
     * This receives the message text together with the FIX connection status it concerns.
     */
    void setMessage(String message, FixConnectionStatus fcstatus);
}
