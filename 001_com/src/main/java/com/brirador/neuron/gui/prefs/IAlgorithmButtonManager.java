package com.brirador.neuron.gui.prefs;

import java.util.List;
import java.util.Map;

/**
 * Manages algorithm toolbar buttons addressed by a group number and a position within the group.
 * The map overload of updateButton takes, for each group key, a list of that group's buttons.
 */
public interface IAlgorithmButtonManager {
	
    /**
     * Get the button associated with the specified group and position
     * @param group
     * @param position
     * @param username
     * @return the button
     */
    public AlgorithmToolbarConfig.AlgoButton getButton(int group,int position,String username);
    
    /**
     * Update the button mappings
     * @param buttons
     */
    public void updateButton(Map<Integer,List<AlgorithmToolbarConfig.AlgoButton>> buttons);
    
    /**
     * Update the button with the given settings
     * @param group
     * @param position
     * @param actionName
     * @param permission
     * @param label
     * @param command
     * @param para
     */
    public void updateButton(int group,int position,String actionName,int permission,String label,String command,String para);
    
    /**
     * Remove the button from the toolbar
     * @param group
     * @param position
     * @param username
     */
    public void removeButton(int group,int position,String username);
    
    /**
     * Load the blotter buttons
     */
    public void loadBlotterButtons();
    
}
