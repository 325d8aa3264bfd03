package com.brirador.sahara.communicator;

import com.brirador.base.Allocation;

/**   This interface represents a class that will handle Allocation messages and
 * everything related to Allocation messages as a consequence of an incoming
 * Allocation message.
 */
public interface IAllocationListener {
    /**  handleAllocation(Allocation allocation) pulls all of these data items from
     * allocation and does something with them.
     *
     * @see com.brirador.sahara.communicator.IAllocationListener#handleAllocation(com.brirador.base.Allocation)
     *
     * @param allocation    The Allocation message to handle. It is always assumed
     *                       that the Allocation's inbox has been set to the
     *                       inbound inbox before this method is called.
     */
    public void handleAllocation(Allocation allocation);
}
