/*
 * ComponentState subclass holding only a serialVersionUID; when the class loads, it logs its
 * VERSION string, but only while the log level value is at most 2.
 */
package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.Log;
import com.brirador.utils.gui.profile.ComponentState;

public class CheckBoxMenuItemState extends ComponentState
{
	static final long serialVersionUID = 20070615103259000L;
	
	static 
	{
		String CLASS_NAME = "CheckBoxMenuItemState";
		String VERSION = "20070615103259000";
		
		if(Log.getLogLevel().intValue() <= 2)
		{
			Log.info(CLASS_NAME, "static", "VERSION={0}", new String[]{VERSION});
		}
	}
}
