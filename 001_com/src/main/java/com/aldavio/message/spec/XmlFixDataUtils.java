package com.aldavio.message.spec;

/**
 * Conversions between the values of the FIX specification XML (as written by
 * {@link FixSpecification#constructXmlFile}) and Java values. The "required" attribute is "Y" or
 * "N".
 */
public class XmlFixDataUtils {

    private XmlFixDataUtils() {
    }

    public static String getStringFromBool(boolean value) {
        return value ? "Y" : "N";
    }

    /**
     * Reads a "required" attribute back; anything but "Y" (in any case) is false.
     */
    public static boolean getBoolFromString(String value) {
        return "Y".equalsIgnoreCase(value);
    }
}
