package com.brirador.sahara.communicator;

import com.brirador.message.IOI;

/**
 * The event fires after the IOI is attached to its ticket, so listeners can find it there.
 */
public interface IIOIListener {
    /**   This handles the incoming IOI messages. It attaches it to the ticket and
     * fires an event.
     *
     * @see com.brirador.sahara.communicator.IIOIListener#handleIOI(com.brirador.message.IOI)
     *
     * @param ioi    The IOI message to handle. It is always assumed that the
     *                IOI's inbox has been set to the outbound inbox before this
     *                method is called.
     */
    public void handleIOI(IOI ioi);
}
