package com.brirador.utils.properties;

import java.io.Serializable;

/*
 * Serializable holder of a name and its arguments.
 */
public class ConfigWire implements Serializable {
	private static final long serialVersionUID = 0;
	public String name = null;
	public Object args[];

	public ConfigWire() {

	}

	public ConfigWire(final String nm, final Object parms[]) {
		name = nm;
		args = parms;
	}
}
