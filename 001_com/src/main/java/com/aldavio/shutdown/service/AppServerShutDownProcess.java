/*
 * Logs every shutdown request, then checks the caller with the inherited isClientAllowed. A
 * rejected caller gets the error text back and is logged again, while an allowed caller gets null.
 */
package com.aldavio.shutdown.service;

import com.brirador.utils.Log;

public class AppServerShutDownProcess extends AbstractShutdownProcess {

    public String shutdown() throws Exception {

        Log.notice(getClass().getName(), "shutdown", "Recieved Signal to shutdown App Server");

        if (!isClientAllowed()) {
            String error = "Not Authorized to Intiate Shutdown Process";
            Log.notice(getClass().getName(), "shutdown", error);
            return error;
        }
        return null;

    }
}
