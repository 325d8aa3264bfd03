package com.brirador.sahara.communicator;

import com.brirador.message.CancelReject;

/**   This interface represents a class that will handle CancelReject messages and
 * everything related to CancelReject messages as a consequence of an incoming
 * CancelReject message.
 */
public interface ICancelRejectListener {
    /**   This handles the incoming cancel reject message. Update the Cl Order ID
     * from the ClOrdIDRef and add the new Cl Order ID to the ticket then add the
     * canceReject to the ticket. Determine if we should fire an event or not and
     * do so.
     *
     * @see com.brirador.sahara.communicator.ICancelRejectListener#handleCancelReject(com.brirador.message.CancelReject)
     *
     * @param cancelReject    The CancelReject message to handle. It is always
     *                         assumed that the CancelReject's inbox has been set
     *                         to the inbound inbox before this method is called.
     */
    public void handleCancelReject(CancelReject cancelReject);
}
