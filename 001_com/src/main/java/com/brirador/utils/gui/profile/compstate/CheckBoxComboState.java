/*
 * Subclass of ComponentState that adds only a serialVersionUID; its static block logs the VERSION
 * string at class load when the log level value is 2 or lower.
 */
package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.Log;
import com.brirador.utils.gui.profile.ComponentState;

public class CheckBoxComboState extends ComponentState
{
	private static final long serialVersionUID = -4780401022284831563L;

	static 
	{
		if(Log.getLogLevel().intValue() <= 2)
		{
			String CLASS_NAME = "CheckBoxComboState";
			String VERSION = "20130815095200";
			Log.info(CLASS_NAME, "static", "VERSION={0}", new String[]{VERSION});
		}
	}
}
