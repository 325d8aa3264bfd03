/*
 * Creates one IPwdMgmtDBLayer by reflection when the class is initialized, and getSource returns
 * that shared instance. If instantiation fails, the error is logged and getSource returns null.
 */
package com.aldavio.password;

import com.brirador.utils.Log;

public class PwdMgmtDBLayerFactory {

	private static IPwdMgmtDBLayer source = getPwdMgmtDBLayer();

	/**
	 * Returns the source.
	 * @return PwdMgmtDBLayer
	 */
	public static IPwdMgmtDBLayer getSource() {
		return source;
	}

	private static IPwdMgmtDBLayer getPwdMgmtDBLayer() {
		try {
			return (IPwdMgmtDBLayer) Class
				.forName("com.aldavio.password.PwdMgmtDBLayer")
				.newInstance();
		} catch (Exception e) {
			Log.error(
				"PwdMgmtDBLayerFactory",
				"getPwdMgmtDBLayer",
				"Error while instantiating Password Management DB Layer class : " + e);
		}
		return null;

	}

}
