package com.brirador.neuron.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a blotter tree. The type tells what the node's user object is (see the tree that
 * builds the nodes).
 */
public abstract class AbstractNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    protected AbstractNode(Object userObject) {
        super(userObject);
    }

    /**
     * @return the kind of node, for example "ticket"
     */
    public abstract String getType();
}
