package com.brirador.sahara.communicator;

import com.brirador.message.RejectMessage;

/**
 * User data in the reject is shown as is. The error text is formatted for display only when no
 * user data is present, and this happens before the reject is attached to the ticket.
 */
public interface IRejectMessageListener {

    /**   This handles an incoming reject. That handling includes checking to see if
     * the message contains user data that needs to be displayed. If so it is set
     * to need to be displayed. If not then the error message is put into a format
     * for display. Then the rejection message is attached to the ticket and the
     * ticket is updated. The event is fired.
     *
     * @see com.brirador.sahara.communicator.IRejectMessageListener#handleRejectMessage(com.brirador.message.RejectMessage)
     *
     * @param rejectMessage    The RejectMessage message to handle. It is always
     *                          assumed that the RejectMessage's inbox has been
     *                          set to the outbound inbox before this method is
     *                          called.
     */
    public void handleRejectMessage(RejectMessage rejectMessage);
}
