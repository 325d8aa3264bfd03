/*
 * Writes a small document field by field with XMLFieldWriter into a buffer, saves it as ISO-8859-1
 * to match the encoding its header declares, and parses it back with XmlParser. The checks cover
 * element text, attributes, and child lookup by name, including a name that is absent.
 */
package com.brirador.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A document written field by field with XMLFieldWriter reads back through XmlParser/Node. */
public class XMLFieldWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writtenDocumentParsesBack() throws Exception {
        XMLFieldWriter w = new XMLFieldWriter();
        // The header begins the buffer with the XML declaration and a comment holding the given
        // text.
        StringBuffer buf = new StringBuffer(w.writeXMLHeader("report of the day"));
        assertTrue(buf.toString(), buf.toString().startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"));
        assertTrue(buf.toString(), buf.toString().contains("<!-- report of the day-->"));
        // A name alone opens a block, and endXMLBlock closes it below; the three tags written in
        // between become its children.
        w.writeXMLTag(buf, "report");
        w.writeXMLTag(buf, "symbol", "IBM");
        w.writeXMLTagWithProperty(buf, "qty", "100", "side", "buy");
        LinkedHashMap<String, Object> props = new LinkedHashMap<String, Object>();
        props.put("name", "main");
        props.put("port", 7200);
        // LinkedHashMap keeps the attributes in insertion order; the Integer 7200 reads back as
        // the string "7200".
        w.writeXMLTagWithProperties(buf, props, "connection", "up");
        w.endXMLBlock(buf, "report");
        File f = tmp.newFile("r.xml");
        Files.write(f.toPath(), buf.toString().getBytes(StandardCharsets.ISO_8859_1));

        Node root = XmlParser.parse(f.getPath());
        assertEquals("IBM", root.getChild("symbol").getText());
        assertEquals("buy", root.getChild("qty").getAttribute("side"));
        Node connection = root.getChild("connection");
        assertEquals("7200", connection.getAttribute("port"));
        assertEquals("up", connection.getText());
        assertNull(root.getChild("none"));
        List<?> children = root.getChildren();
        // The three children are symbol, qty and connection; getChild returns null for a name no
        // child has.
        assertEquals(3, children.size());
        assertEquals(1, root.getChildren("qty").size());
    }
}
