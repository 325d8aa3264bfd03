package com.aldavio.message.repeatinggroups.controller;

import com.aldavio.config.ConfigDescriptorConstants;
import com.aldavio.configuration.Config;
import com.aldavio.message.repeatinggroups.data.SupportedMessageType;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and classifies the nodes of the repeating group config tree: a root whose children are
 * message nodes, whose children are the message's repeating groups; a group's children are its
 * tag fields and nested groups (node values: see RepeatingGroupTagFieldManager).
 */
public class RepeatingGroupUtility {

    private RepeatingGroupUtility() {
    }

    public static boolean isMessageTypeNode(Config config) {
        return RepeatingGroupTagFieldManager.getValueMap(config).containsKey(RepeatingGroupTagFieldManager.MESSAGE_TYPE);
    }

    /**
     * True for a group or a plain tag field.
     */
    public static boolean isTagFieldNode(Config config) {
        return RepeatingGroupTagFieldManager.getValueMap(config).containsKey(RepeatingGroupTagFieldManager.TAG);
    }

    public static boolean isGroupTypeNode(Config config) {
        return isTagFieldNode(config) && RepeatingGroupTagFieldManager.TAG_TYPE_GROUP.equals(
                RepeatingGroupTagFieldManager.getValueMap(config).get(RepeatingGroupTagFieldManager.TAG_TYPE));
    }

    public static boolean isNonGroupTypeNode(Config config) {
        return isTagFieldNode(config) && !isGroupTypeNode(config);
    }

    /**
     * The default tree, from the static FIX specification: one node per supported message type
     * (in msgType order) holding its repeating groups; the message's plain fields are not in the
     * tree (ConfigFixDataFactory adds them from StaticFixDataManager).
     */
    public static Config loadDefaultConfig() {
        StaticFixDataManager manager = StaticFixDataManager.getInstance();
        Map<SupportedMessageType, List<MessageField>> groups = manager.getMessageToDefaultRepeatingGroup();

        Config root = new Config();
        for (SupportedMessageType type : manager.getSupportedMessageTypes()) {
            Map<String, String> value = new HashMap<String, String>();
            value.put(RepeatingGroupTagFieldManager.NAME, type.name);
            value.put(RepeatingGroupTagFieldManager.MESSAGE_TYPE, type.msgType);
            value.put(RepeatingGroupTagFieldManager.MESSAGE_CATEGORY, type.msgCat);

            Config messageConfig = new Config();
            messageConfig.setKey(type.msgType);
            messageConfig.setValue(value);
            for (MessageField messageField : groups.get(type)) {
                messageConfig.addChild(createConfig(messageField));
            }
            root.addChild(messageConfig);
        }
        return root;
    }

    /**
     * Gives the tree's root the key under which the repeating group config holds it.
     */
    public static void setNewKey(Config config) {
        config.setKey(ConfigDescriptorConstants.RepeatingGroupsConfigDescriptor.REPEATING_GROUPS_KEY);
    }

    /**
     * A tag field or (with its children) a group node.
     */
    private static Config createConfig(MessageField messageField) {
        boolean group = messageField.field instanceof Group;

        Map<String, String> value = new HashMap<String, String>();
        value.put(RepeatingGroupTagFieldManager.NAME, messageField.field.getName());
        value.put(RepeatingGroupTagFieldManager.TAG, String.valueOf(messageField.field.getTag()));
        value.put(RepeatingGroupTagFieldManager.REQUIRED, String.valueOf(messageField.required));
        value.put(RepeatingGroupTagFieldManager.TAG_TYPE,
                group ? RepeatingGroupTagFieldManager.TAG_TYPE_GROUP : RepeatingGroupTagFieldManager.TAG_TYPE_FIELD);

        Config config = new Config();
        config.setKey(messageField.field.getName());
        config.setValue(value);
        if (group) {
            for (MessageField child : ((Group) messageField.field).getAllMessageFields()) {
                config.addChild(createConfig(child));
            }
        }
        return config;
    }
}
