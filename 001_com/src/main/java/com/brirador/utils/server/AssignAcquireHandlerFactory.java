/*
 * Lazily creates one shared assign/acquire handler, chosen by PropertyFile's isServer flag and
 * built by reflection from a class name. Every later call returns that cached instance.
 */
package com.brirador.utils.server;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

public class AssignAcquireHandlerFactory {

	private static IAssignAcquireHandler assignAcquireHandlerinstance = null;
	
	public static IAssignAcquireHandler getAssignAcquireHandler(){
		
		// There is no locking around this check. If loading fails, or the class does not implement
		// the interface, the field stays null and the next call tries again.
		if (assignAcquireHandlerinstance == null){
			String assignAcquireClassName = null;
			if (PropertyFile.getInstance().isServer())
				assignAcquireClassName = "com.brirador.utils.server.ServerAssignAcquireHandler";
			else
				assignAcquireClassName = "com.brirador.utils.server.ClientAssignAcquireHandler";
			
			if (assignAcquireClassName != null)
			{
				Object object;
				try {
					object = Class.forName(assignAcquireClassName).newInstance();
					if (object instanceof IAssignAcquireHandler)
						assignAcquireHandlerinstance = (IAssignAcquireHandler)object; 
				} catch (Exception e) {
					// Reflection failures are logged and swallowed, so callers get null rather
					// than an exception.
					Log.error("AssignAcquireListenerFactory", "getAssignAcquireListener", e);
				}
			}
		}
		
		return assignAcquireHandlerinstance;
		
		
	}
}
