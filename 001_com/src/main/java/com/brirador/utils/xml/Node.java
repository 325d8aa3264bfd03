package com.brirador.utils.xml;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * One element of a document read by XmlParser: its child elements, attributes and text.
 */
public class Node {

    private final Element element;

    Node(Element element) {
        this.element = element;
    }

    /**
     * The first child element with the name, or null.
     */
    public Node getChild(String name) {
        Element child = element.getChild(name);
        return (child == null) ? null : new Node(child);
    }

    /**
     * All child elements, as Nodes in document order.
     */
    public List getChildren() {
        return wrap(element.getChildren());
    }

    /**
     * The child elements with the name, as Nodes in document order.
     */
    public List getChildren(String name) {
        return wrap(element.getChildren(name));
    }

    /**
     * The value of the attribute, or null.
     */
    public String getAttribute(String name) {
        return element.getAttributeValue(name);
    }

    /**
     * The text content, trimmed (the values read are names, numbers and keys).
     */
    public String getText() {
        return element.getTextTrim();
    }

    private static List wrap(List elements) {
        List<Node> nodes = new ArrayList<Node>(elements.size());
        for (Object e : elements) {
            nodes.add(new Node((Element) e));
        }
        return nodes;
    }
}
