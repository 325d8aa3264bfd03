/*
 * Serializable holder that pairs a WireMethod with the AppServerConfigUtilKey naming its database,
 * so that both travel to the servlet in one posted object. Serializing it also serializes both
 * fields, so their objects must be serializable when non-null.
 */
package com.brirador.web.servlet.config;

import com.brirador.utils.WireMethod;
import com.brirador.web.servlet.utilities.AppServerConfigUtilKey;

import java.io.Serializable;

class WrappedWireMethod implements Serializable{
	
	private WireMethod wMethod;

	public WireMethod getwMethod() {
		return wMethod;
	}

	public void setwMethod(WireMethod wMethod) {
		this.wMethod = wMethod;
	}

	public AppServerConfigUtilKey getConfigUtilKey() {
		return configUtilKey;
	}

	public void setConfigUtilKey(AppServerConfigUtilKey configUtilKey) {
		this.configUtilKey = configUtilKey;
	}

	private AppServerConfigUtilKey configUtilKey; 
	
	
	public WrappedWireMethod(WireMethod wMethod, AppServerConfigUtilKey configUtilKey) {
		
		this.configUtilKey = configUtilKey;
		this.wMethod = wMethod;
	
	}

}
