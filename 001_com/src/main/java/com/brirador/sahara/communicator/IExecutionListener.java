package com.brirador.sahara.communicator;

import com.brirador.message.Execution;

/**   This interface represents a class that will handle Execution messages and
 * everything related to Execution messages messages as a consequence of an
 * incoming Execution message.
 */
public interface IExecutionListener {
    /**
    This handles an incoming execution message. Update the message model and
    fires the event.
     *
     * @see com.brirador.sahara.communicator.IExecutionListener#handleExecution(com.brirador.message.Execution)
     *
     * @param execution    The Execution message to handle. It is always assumed
     *                      that the Execution's inbox has been set to the inbound
     *                      inbox before this method is called.
     */
    public void handleExecution(Execution execution);
}
