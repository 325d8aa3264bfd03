/*
 * Writes each error message to the log as a warning, tagged with this class's name.
 */
package com.aldavio.utils.algorithmscheduler;

import com.brirador.utils.Log;

public class ServerErrorHandler implements IErrorHandler {
    
    @Override
    public void handleErrorMessage(String message) {
        Log.warning(getClass().getName(), "HandleErrorMessage", message);
    }
}
