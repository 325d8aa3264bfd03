/*
 * Tests ConfigFixDataFactory, which builds FIX message specifications from a repeating group
 * config on top of StaticFixDataFactory. Built from the default config, it must give the same
 * message types as the static factory, with the same tags, required flags and nested groups. A
 * group added to the config must appear in the built message without changing the static factory's
 * message.
 */
package com.aldavio.message.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.message.repeatinggroups.data.DefaultConfigProvider;

public class ConfigFixDataFactoryTest {

    private final StaticFixDataFactory spec = new StaticFixDataFactory();

    @Test
    public void theDefaultRepeatingGroupConfigGivesTheStaticSpecification() throws Exception {
        ConfigFixDataFactory factory = new ConfigFixDataFactory(new DefaultConfigProvider().getDefaultConfig(), spec);

        // Types are compared as sorted sets and messages as tag strings, so the order of the maps
        // does not matter.
        assertEquals(new TreeSet<String>(spec.getAllMessages().keySet()), new TreeSet<String>(factory.getAllMessages().keySet()));
        for (String type : spec.getAllMessages().keySet()) {
            assertEquals(type, tags(spec.getMessage(type)), tags(factory.getMessage(type)));
        }
        Group orders = (Group) factory.getMessage("AS").getMessageField(73).field;
        assertTrue(orders.getMessageField(11) != null);
    }

    @Test
    public void aGroupAddedInTheConfigIsPartOfTheMessage() throws Exception {
        Config root = new DefaultConfigProvider().getDefaultConfig();
        Config executionReport = null;
        for (Config message : ((Config) root.getChildren().get(0).getValue()).getChildren()) {
            if ("8".equals(message.getKey())) {
                executionReport = message;
            }
        }
        // A new group, tag 9100, holding a required field, tag 9101, added to the execution report
        // (type 8) of the default config.
        Config group = node("NoCustomParties", "9100", "true", "Group");
        group.addChild(node("CustomPartyID", "9101", "true", "NA"));
        executionReport.addChild(group);

        Message message = new ConfigFixDataFactory(root, spec).getMessage("8");

        MessageField added = message.getMessageField(9100);
        assertTrue(added.required);
        assertEquals("NoCustomParties", added.field.getName());
        assertEquals("CustomPartyID", ((Group) added.field).getMessageField(9101).field.getName());
        // The added group keeps the fields the message already had, such as 37. The static
        // factory's message 8 is left without 9100.
        assertTrue(message.getMessageField(37) != null);
        assertTrue(spec.getMessage("8").getMessageField(9100) == null);
    }

    /**
     * Builds a config node whose value maps name, tag, required and tag type, all as strings.
     */
    private static Config node(String name, String tag, String required, String tagType) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("name", name);
        value.put("tag", tag);
        value.put("required", required);
        value.put("tag type", tagType);
        Config config = new Config();
        config.setKey(name);
        config.setValue(value);
        return config;
    }

    /** The message's fields and groups, deep, as tag:required, in tag order. */
    private static String tags(AbstractIFieldParent parent) {
        StringBuilder sb = new StringBuilder();
        // A group adds its own fields in brackets after its tag, by recursion, so two
        // specifications match only if every level matches.
        for (Integer tag : new TreeSet<Integer>(parent.tagFieldMap.keySet())) {
            MessageField field = parent.getMessageField(tag);
            sb.append(tag).append(':').append(field.required);
            if (field.field instanceof Group) {
                sb.append('[').append(tags((Group) field.field)).append(']');
            }
            sb.append(' ');
        }
        return sb.toString();
    }
}
