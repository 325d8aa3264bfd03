package com.brirador.zclasses;

/**
 * <p>Title: GroupListener</p>
 * <p>Description: This is the interface by which instantiators of this interface
 * can be in receipt of group-related events.</p>
 */
public interface GroupListener {

    /**
     * Handle inclusion and exclusion of groups.
     * @param e group event
     */
    void handleGroupChange( GroupEvent e );
}
