package com.aldavio.message.repeatinggroups.controller;

import com.aldavio.configuration.Config;

import java.util.Collections;
import java.util.Map;

/**
 * Reads the values of a node of the repeating group config tree. Each message, group and tag
 * field node holds a Map&lt;String, String&gt; as its value: tag fields and groups have "name",
 * "tag", "required" and "tag type" (as StaticFixDataManager writes them; "tag type" is
 * {@link #TAG_TYPE_GROUP} for a repeating group and "NA" for a plain field), message nodes have
 * "name", "message type" and "message category".
 */
public class RepeatingGroupTagFieldManager {

    static final String NAME = "name";
    static final String TAG = "tag";
    static final String REQUIRED = "required";
    static final String TAG_TYPE = "tag type";
    static final String MESSAGE_TYPE = "message type";
    static final String MESSAGE_CATEGORY = "message category";

    /** "tag type" of a plain tag field. */
    static final String TAG_TYPE_FIELD = "NA";
    /** "tag type" of a repeating group: the group's head (NoXXX) field. */
    static final String TAG_TYPE_GROUP = "Group";

    private RepeatingGroupTagFieldManager() {
    }

    public static String getNameFromConfig(Config config) {
        return getValueMap(config).get(NAME);
    }

    public static String getTagFromConfig(Config config) {
        return getValueMap(config).get(TAG);
    }

    /**
     * True only for the value "true" (in any case).
     */
    public static boolean isRequiredFromConfig(Config config) {
        return Boolean.parseBoolean(getValueMap(config).get(REQUIRED));
    }

    public static String getMessageTypeFromConfig(Config config) {
        return getValueMap(config).get(MESSAGE_TYPE);
    }

    public static String getMessageCategoryFromConfig(Config config) {
        return getValueMap(config).get(MESSAGE_CATEGORY);
    }

    /**
     * The node's value map; empty when the node holds no map (for example the tree's root).
     */
    @SuppressWarnings("unchecked")
    static Map<String, String> getValueMap(Config config) {
        Object value = config.getValue();
        if (value instanceof Map) {
            return (Map<String, String>) value;
        }
        return Collections.emptyMap();
    }
}
