package com.aldavio.utils.translators;

import com.brirador.message.Message;

/**
 * Reads the value of any FIX tag of a message, user-defined or standard.
 */
public final class GetMessageField {

    private GetMessageField() {
    }

    /**
     * The tag's value: a user-defined field if the message holds one, else the tag in the
     * message's FIX text; "" if the message has neither.
     */
    public static String get(Message message, Integer tag) {
        String value = message.getUserDefinedField(tag.intValue());
        if (value != null && value.length() > 0) {
            return value;
        }
        // findField expects a delimiter before every tag but 8, the first one included
        return Message.findField(Message.FIX_DELIMITER + message.toRawString(), tag.intValue(), Message.FIX_DELIMITER);
    }
}
