package com.brirador.neuron.gui.toolbar;

/**
 * Constants for use during buttons creation relating to their size and style.
 */
public interface IButtonState {
	/**
	 * For small button mode, show icon and text.
	 */ 
    public static final int ICON_AND_TEXT = 100;
    
    /**
     * For small button mode, show icon only.
     */
    public static final int ICON_ONLY = 110;

    /**
     * For small button mode, show text only.
     */
    public static final int TEXT_ONLY = 120;
}
