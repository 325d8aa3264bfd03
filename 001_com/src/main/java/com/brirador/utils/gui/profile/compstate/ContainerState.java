package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.gui.profile.ComponentState;

import java.awt.Component;

/**
 * A <code>ComponentState</code> class to store the state of a <code>Container</code> object.
 */
public class ContainerState extends ComponentState
{
	/**
	 * No-op overrides, so saving or restoring a container records or changes nothing.
	 */
	protected void saveImpl(Component comp) throws Exception 
	{
	}

	protected void restoreImpl(Component comp, boolean withListeners) throws Exception 
	{
	}
}
