/*
 * Links a child and its parent in both directions and checks that the child's toString names the
 * parent by its name.
 */
package com.brirador.utils.gui.profile;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataNodeTest {

    @Test
    public void toStringOfALinkedChildNamesItsParent() {
        DataNode parent = new DataNode("order");
        DataNode child = new DataNode("side", "1", parent);
        List<DataNode> children = new ArrayList<DataNode>();
        children.add(child);
        // The parent gets its children only after the child exists, so each node refers to the
        // other when toString runs.
        parent.setChildren(children);
        String text = child.toString();
        assertTrue(text, text.contains("parent=order"));
    }
}
