package com.aldavio.utils.db;

/**
 * One stored configuration object: its type, its name and the object itself.
 */
public class ConfigDataBean {

    private final String type;
    private final String name;
    private final Object data;

    public ConfigDataBean(String type, String name, Object data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
