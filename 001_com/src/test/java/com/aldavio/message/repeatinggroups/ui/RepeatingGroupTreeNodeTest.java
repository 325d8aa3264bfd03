/*
 * Checks the labels and leaf status of RepeatingGroupTreeNode for a message, a group and a field
 * taken from the default repeating group config.
 */
package com.aldavio.message.repeatinggroups.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.message.repeatinggroups.data.DefaultConfigProvider;

public class RepeatingGroupTreeNodeTest {

    @Test
    public void nodesOfTheDefaultTreeShowMessagesGroupsAndFields() throws Exception {
        // The first child of the default config holds the message tree as its value. The test
        // picks AS by key, then takes its NoOrders group and that group's ClOrdID field.
        Config tree = (Config) new DefaultConfigProvider().getDefaultConfig().getChildren().get(0).getValue();
        Config allocationReport = null;
        for (Config message : tree.getChildren()) {
            if ("AS".equals(message.getKey())) {
                allocationReport = message;
            }
        }
        Config noOrders = allocationReport.getChild("NoOrders");
        Config clOrdId = noOrders.getChild("ClOrdID");

        RepeatingGroupTreeNode messageNode = node(allocationReport);
        RepeatingGroupTreeNode groupNode = node(noOrders);
        RepeatingGroupTreeNode fieldNode = node(clOrdId);

        // A message node's label starts with Repeating Group, while groups and fields show their
        // name and tag. Only the field is a leaf.
        assertTrue(messageNode.toString(), messageNode.toString().startsWith("Repeating Group ("));
        assertEquals("NoOrders (Tag = 73)", groupNode.toString());
        assertEquals("ClOrdID (Tag = 11)", fieldNode.toString());
        assertFalse(groupNode.isLeaf());
        assertTrue(fieldNode.isLeaf());
    }

    /**
     * Wraps the config as the user object of a new node, which is all the node needs to give its
     * label and leaf status.
     */
    private static RepeatingGroupTreeNode node(Config config) {
        RepeatingGroupTreeNode node = new RepeatingGroupTreeNode();
        node.setUserObject(config);
        return node;
    }
}
