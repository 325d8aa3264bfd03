/*
 * Checked exception that carries only a message text.
 */
package com.brirador.server;

public class TradeMonitorRegistrationException extends Exception {

    public TradeMonitorRegistrationException( String message )  {
        super( message );
    }

}
