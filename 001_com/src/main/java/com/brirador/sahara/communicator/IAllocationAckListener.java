package com.brirador.sahara.communicator;

import com.brirador.message.AllocationAck;

/**   This interface represents a class that will handle AllocationAck messages and
 * everything related to AllocationAck messages as a consequence of an incoming
 * AllocationAck message.
 */
public interface IAllocationAckListener {
    /**  handleAllocationAck(AllocationAck allocationAck) pulls all of these data items
     * from allocationAck and does something with them.
     *
     * @see com.brirador.sahara.communicator.IAllocationAckListener#handleAllocationAck(com.brirador.message.AllocationAck)
     *
     * @param allocationAck    The AllocationAck message to handle. It is always
     *                          assumed that the AllocationAck's inbox has been set
     *                          to the inbound inbox before this method is called.
     */
    public void handleAllocationAck(AllocationAck allocationAck);
}
