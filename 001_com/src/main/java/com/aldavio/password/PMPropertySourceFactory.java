/*
 * Creates one IPMPropertySource when the class initializes and hands it out through getSource.
 */
package com.aldavio.password;

import com.brirador.utils.Log;

public class PMPropertySourceFactory { 
	
	private static IPMPropertySource source = getPMPropertySource();
	
	public static IPMPropertySource getSource() {
		return source;
	}

	private static IPMPropertySource getPMPropertySource() {

		try {
			// Instantiates the class by name through its no-arg constructor. On any failure the
			// error is logged, and getSource then returns null.
			return (IPMPropertySource) Class.forName("com.aldavio.password.ConfigDesPMPropertySource").newInstance();
			
		} catch (Exception e) {
			
			Log.error("PMPropertySourceFactory", "getPMPropertySource",
					"Error while instantiating Property Source : " + e);
			return null;
		}
	}
}
