package com.brirador.utils.xml;

import java.io.File;

import org.jdom.input.SAXBuilder;

/**
 * Reads an XML file into a tree of Nodes (parsing by JDOM).
 */
public final class XmlParser {

    private XmlParser() {
    }

    /**
     * Parses the file and returns its root element.
     *
     * @throws Exception if the file cannot be read or is not well-formed XML
     */
    public static Node parse(String fileName) throws Exception {
        return new Node(new SAXBuilder().build(new File(fileName)).getRootElement());
    }
}
