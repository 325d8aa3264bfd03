/*
 * Takes MessageHolder messages and reports the tags and tag names it uses; processSymbols accepts
 * one.
 */
package com.brirador.sahara.quotefeed;

import java.util.Set;

public interface MessageProcessor {
    public static final String VERSION = "20100820105727000";

    public Set<?> getTagsUsed() throws Exception;

    public Set<String> getTagNamesUsed() throws Exception;

    public void processMessage(MessageHolder message) throws Exception;
}
