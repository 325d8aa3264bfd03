/*
 * Builds XML text by hand. writeXMLHeader returns a declaration line plus an optional comment as a
 * new String. The other public methods append to a StringBuffer the caller owns and end each piece
 * with the platform line separator. Start and end tags all come from generateXMLTag. Writing a tag
 * with a null value emits only its start tag, so child lines can follow, and endXMLBlock must
 * later close the element with the same name. Values and attribute text are appended exactly as
 * given.
 */
package com.brirador.utils.xml;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Builds up XML fragments in a StringBuffer.
 */
public class XMLFieldWriter {

    public final static String DEFAULT_XML_VERSION = "1.0";
    public final static String DEFAULT_ENCODING = "ISO-8859-1";
    /**
     * Read from the line.separator system property, so lines end with \n on Unix-like systems and
     * \r\n on Windows.
     */
    public final static String EOL = System.getProperty("line.separator");

    /**
     * Both shorter overloads delegate to the three-argument form using the defaults above; this
     * no-argument one passes a null comment, so no comment line is written.
     */
    public String writeXMLHeader() { return writeXMLHeader(null); }

    public String writeXMLHeader(String comment){
        return writeXMLHeader(DEFAULT_XML_VERSION, DEFAULT_ENCODING, comment);
    }

    /**
     * Example: version 1.0, encoding ISO-8859-1 and a null comment give <?xml version="1.0"
     * encoding="ISO-8859-1" ?> followed by EOL and nothing more.
     */
    public String writeXMLHeader(String version, String encoding, String comment){
        StringBuffer buf = new StringBuffer("<?xml version=\"");
        buf.append(version);
        buf.append("\" encoding=\"");
        buf.append(encoding);
        buf.append("\" ?>");
        buf.append(EOL);
        addComment(buf, comment);
        return buf.toString();
    }

    public void addComment(StringBuffer buf, String comment){
        if (comment == null){ return; } // return nothing
        buf.append("<!-- ");
        buf.append(comment);
        // No space is put before the closing marker, so the comment abc comes out as <!-- abc-->
        // followed by EOL.
        buf.append("-->");
        buf.append(EOL);
    }

    public void endXMLBlock(StringBuffer buf, String tagName){
        buf.append(generateXMLTag(tagName, true));
        buf.append(EOL);
    }

    public void writeXMLTag(StringBuffer buf, String tagName){
        writeXMLTag(buf, tagName, null);
    }

    public void writeXMLTag(StringBuffer buf, String tagName,
        String tagValue){
        buf.append(generateXMLTag(tagName, false)); // start tag
        // With a null value only the start tag and EOL are written, which leaves the element open
        // for nested lines until endXMLBlock closes it.
        if (tagValue != null){
            buf.append(tagValue); // insert tag value
            buf.append(generateXMLTag(tagName, true)); // end tag
        }
        buf.append(EOL);
    }

    /**
     * Write an XML tag with a single property.
     *
     * @param buf
     * @param tagName
     * @param tagValue
     * @param propertyName
     * @param propertyValue
     */
    public void writeXMLTagWithProperty(StringBuffer buf, String tagName,
                                        String tagValue, String propertyName,
                                        String propertyValue) {
        buf.append("<");
        buf.append(tagName);
        buf.append(" ");
        buf.append(propertyName);
        buf.append("=\"");
        buf.append(propertyValue);
        buf.append("\">");
        buf.append(tagValue);
        buf.append(generateXMLTag(tagName, true));
        buf.append(EOL);
    }

    /**
     * Write an XML tag with properties.
     *
     * Example output (if props had foo first and fubar second):
     * <someTag fooProp="foo" fubarProp="fubar">some tag value</someTag>
     *
     * @param buf
     * @param props
     * @param tagName
     * @param tagValue
     */
    public void writeXMLTagWithProperties(StringBuffer buf, LinkedHashMap props,
        String tagName, String tagValue){

        Iterator iterator;
        String propName, propValue;

        buf.append("<");
        buf.append(tagName);
        buf.append(" ");
        // Keys come out in the LinkedHashMap's insertion order, and a space is added only between
        // pairs, so a single entry foo=1 gives <tag foo="1">. An empty map leaves <tag > with a
        // trailing space.
        for (iterator = props.keySet().iterator(); iterator.hasNext();){
            propName  = iterator.next().toString();
            propValue = props.get(propName).toString();

            buf.append(propName);
            buf.append("=\"");
            buf.append(propValue);
            buf.append("\"");

            if (iterator.hasNext()) buf.append(" ");
        }
        buf.append(">");
        // As in writeXMLTag, a null value leaves the element open for a later endXMLBlock.
        if (tagValue != null){
            buf.append(tagValue);
            buf.append(generateXMLTag(tagName, true));
        }
        buf.append(EOL);
    }

    /**
     * Returns <name>, or </name> when isEnd is true.
     */
    private String generateXMLTag(String tagName, boolean isEnd){
        StringBuffer buf = new StringBuffer("<");
        if (isEnd){ buf.append("/"); }
        buf.append(tagName);
        buf.append(">");
        return buf.toString();
    }
}
