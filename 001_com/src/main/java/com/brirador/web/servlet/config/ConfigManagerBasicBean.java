package com.brirador.web.servlet.config;

import java.io.Serializable;

/**
 * One row of the CONFIG table as listed on the configuration pages: id, name and type.
 */
public class ConfigManagerBasicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String name = "";

	private String type = "";

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
