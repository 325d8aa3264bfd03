package com.brirador.sahara.server.multi;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One &lt;connection&gt; entry of the MultiFixConnection configuration: its name, its properties
 * (FIX_CON_CLASSNAME, FIX_HOST, FIX_PORT ...) and the local/remote comp ID pairs it serves.
 */
public class Connection {
	private String name;
	private final Properties properties = new Properties();
	private final List<Destination> destinations = new ArrayList<Destination>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The live properties; callers fill them in place.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * The live list; callers add to it in place.
	 */
	public List<Destination> getDestinations() {
		return destinations;
	}
}
