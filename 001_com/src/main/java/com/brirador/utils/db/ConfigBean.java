/*
 * Immutable value holding an id, name and type, all three required to be non-null, and ordered
 * through Comparable by type alone.
 */
package com.brirador.utils.db;

public class ConfigBean implements Comparable {
	private String id;
	private String name;
	private String type;
	
	public ConfigBean(String id, String name, String type) {
		super();
		// The check runs before any field is set, so a rejected bean never has partly assigned
		// state.
		if (id != null && name != null && type != null) {
			this.id = id;
			this.name = name;
			this.type = type;
		} else {
			throw new IllegalArgumentException("Null not allowed for id, name, or type.");
		}
	}
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object object) {
		// Passing anything other than a ConfigBean throws ClassCastException here; the cast value
		// then goes to the typed overload.
		ConfigBean configBean = (ConfigBean) object;
		return compareTo(configBean);
	}

	// Beans are ordered by their type only.
	public int compareTo(ConfigBean configBean) {
		String inType = configBean.getType();
		// Beans sharing a type compare as 0 whatever their id or name.
		return type.compareTo(inType);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	
}
