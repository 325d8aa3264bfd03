/*
 * ComponentState subclass whose only additions are a serialVersionUID and a static block that logs
 * VERSION at load when the log level value is at most 2.
 */
package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.Log;
import com.brirador.utils.gui.profile.ComponentState;

public class MultiActionButtonState extends ComponentState
{
	static final long serialVersionUID = 20070614135156000L;
	
	static 
	{
		String CLASS_NAME = "MultiActionButtonState";
		String VERSION = "20070614135156000";
		
		if(Log.getLogLevel().intValue() <= 2)
		{
			Log.info(CLASS_NAME, "static", "VERSION={0}", new String[]{VERSION});
		}
	}
}
