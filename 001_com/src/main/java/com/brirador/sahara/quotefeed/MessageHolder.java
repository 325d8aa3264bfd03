/*
 * Reads one message's values by tag name or tag id, and its full string.
 */
package com.brirador.sahara.quotefeed;

public interface MessageHolder {
    public static final String VERSION = "20101215163215004";

    public Object getValue(String tagName) throws Exception;

    public Object getTagValue(Object tagId) throws Exception;

    public String getMessageString() throws Exception;
}
