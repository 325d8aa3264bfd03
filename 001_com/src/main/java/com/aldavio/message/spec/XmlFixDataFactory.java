package com.aldavio.message.spec;

import com.aldavio.exception.InvalidXmlError;

import java.io.InputStream;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * A FixDataFactory read from the FIX specification XML that
 * {@link FixSpecification#constructXmlFile} writes:
 * <pre>
 * &lt;fix major=".." minor=".."&gt;
 *   &lt;header&gt;..&lt;/header&gt; &lt;trailer&gt;..&lt;/trailer&gt;
 *   &lt;messages&gt;&lt;message name=".." msgtype=".." msgcat=".."&gt;..&lt;/message&gt;..&lt;/messages&gt;
 *   &lt;components&gt;&lt;component name=".." &gt;..&lt;/component&gt;..&lt;/components&gt;
 *   &lt;fields&gt;&lt;field number=".." name=".." type=".."&gt;&lt;value enum=".." description=".." /&gt;..&lt;/field&gt;..&lt;/fields&gt;
 * &lt;/fix&gt;
 * </pre>
 * Inside header, trailer, message, component and group, <code>&lt;field name required /&gt;</code>
 * and <code>&lt;group name required&gt;..&lt;/group&gt;</code> refer to the fields by name.
 */
public class XmlFixDataFactory extends AbstractFixDataFactory {

    /**
     * Reads the whole specification from the XML alone.
     */
    public XmlFixDataFactory(InputStream inputStream) throws InvalidXmlException {
        load(inputStream);
    }

    /**
     * Starts from a copy of the base factory (see initFromFactory); what the XML defines replaces
     * the base's version, fields by name and messages by msgType, header and trailer as a whole.
     */
    public XmlFixDataFactory(InputStream inputStream, AbstractFixDataFactory baseFactory) throws InvalidXmlException {
        initFromFactory(baseFactory);
        load(inputStream);
    }

    private void load(InputStream inputStream) throws InvalidXmlException {
        Element root;
        try {
            Document document = new SAXBuilder().build(inputStream);
            root = document.getRootElement();
        }
        catch (Exception e) {
            throw new InvalidXmlException(InvalidXmlError.xml_parse_error, e, e.getMessage());
        }
        if (!"fix".equals(root.getName())) {
            throw new InvalidXmlException(InvalidXmlError.xml_parse_error, "root element <" + root.getName() + "> is not <fix>");
        }
        majorVersion = attribute(root, "major");
        minorVersion = attribute(root, "minor");

        // The fields come last in the file but are referred to by name everywhere else.
        Element fields = root.getChild("fields");
        if (fields != null) {
            for (Iterator it = fields.getChildren("field").iterator(); it.hasNext();) {
                Element fieldElement = (Element) it.next();
                String number = attribute(fieldElement, "number");
                Field field;
                try {
                    field = new Field(Integer.parseInt(number.trim()), attribute(fieldElement, "name"), attribute(fieldElement, "type"));
                }
                catch (NumberFormatException e) {
                    throw new InvalidXmlException(InvalidXmlError.xml_parse_error, e, "field number \"" + number + "\"");
                }
                for (Iterator vit = fieldElement.getChildren("value").iterator(); vit.hasNext();) {
                    Element value = (Element) vit.next();
                    field.addValue(attribute(value, "enum"), attribute(value, "description"));
                }
                nameFieldMap.put(field.getName(), field);
            }
        }

        Element headerElement = root.getChild("header");
        if (headerElement != null) {
            header = new Header();
            readChildren(headerElement, header);
        }
        Element trailerElement = root.getChild("trailer");
        if (trailerElement != null) {
            trailer = new Trailer();
            readChildren(trailerElement, trailer);
        }

        Element messages = root.getChild("messages");
        if (messages != null) {
            for (Iterator it = messages.getChildren("message").iterator(); it.hasNext();) {
                Element messageElement = (Element) it.next();
                Message message = new Message(attribute(messageElement, "name"), attribute(messageElement, "msgtype"),
                        attribute(messageElement, "msgcat"));
                readChildren(messageElement, message);
                typeMessageMap.put(message.msgType, message);
            }
        }

        Element components = root.getChild("components");
        if (components != null) {
            for (Iterator it = components.getChildren("component").iterator(); it.hasNext();) {
                Element componentElement = (Element) it.next();
                Component component = new Component(attribute(componentElement, "name"));
                readChildren(componentElement, component);
                nameComponentMap.put(component.getName(), component);
            }
        }
    }

    /**
     * Adds the &lt;field&gt; and &lt;group&gt; children of element to parent, in document order; a group
     * is filled from its own children.
     */
    private void readChildren(Element element, AbstractIFieldParent parent) throws InvalidXmlException {
        for (Iterator it = element.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            boolean isGroup = "group".equals(child.getName());
            if (!isGroup && !"field".equals(child.getName())) {
                throw new InvalidXmlException(InvalidXmlError.xml_parse_error, "unexpected <" + child.getName() + "> in <"
                        + element.getName() + ">");
            }
            String name = attribute(child, "name");
            boolean required = XmlFixDataUtils.getBoolFromString(attribute(child, "required"));
            Field field = nameFieldMap.get(name);
            if (field == null) {
                throw new InvalidXmlException(InvalidXmlError.xml_parse_error, "<" + child.getName() + " name=\"" + name
                        + "\"> in <" + element.getName() + "> names no field");
            }
            if (isGroup) {
                Group group = new Group(field);
                parent.addIField(group, required);
                readChildren(child, group);
            }
            else {
                parent.addIField(field, required);
            }
        }
    }

    private static String attribute(Element element, String name) throws InvalidXmlException {
        String value = element.getAttributeValue(name);
        if (value == null) {
            throw new InvalidXmlException(InvalidXmlError.xml_parse_error, "<" + element.getName() + "> without " + name);
        }
        return value;
    }
}
