package com.aldavio.message.utils;

import com.brirador.message.Message;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.StringUtils;

/**
 * A utility class that contains useful methods for identifying message source
 */
public class MessageSourceUtility {

    /**
     * The name of this constant is the value stored under the message-source tag, so renaming it
     * changes what is written and what is recognised.
     */
    public static enum MESSAGE_SOURCE{
        CORE_ACTION
    }

    /**
     * Readers and writers must use the same tag numbers for a message to round-trip between them.
     */
    public static final int MESSAGE_SOURCE_TAG = -40;
    public static final int MESSAGE_INITIATOR_TAG = -970;

    /**
     * Returns true if the message is a core action message.
     * If the MESSAGE_SOURCE tag is set to CORE_ACTION then message is a
     * core action message.
     *
     * @param event A message
     * @return boolean true if the message is a core action message, false otherwise.
     */
    public static boolean isCoreActionMessageSource(Message event) {
        boolean returnValue = false;
        String messageSourceTagValue = event.getUserDefinedField(MESSAGE_SOURCE_TAG);
        if (!StringUtils.isNullOrWhitespace(messageSourceTagValue)) {
            // The match is exact and case-sensitive against the enum name; null, blank or any
            // other text gives false.
            if (MESSAGE_SOURCE.CORE_ACTION.name().equals(messageSourceTagValue)) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Sets the message source to core action
     *
     * @param event message
     */
    public static void setCoreActionMessageSource(Message event) {
        if (event != null) {
            event.setUserDefinedField(MESSAGE_SOURCE_TAG, MESSAGE_SOURCE.CORE_ACTION.name());
        }
    }

    /**
     * set user name of current user as the message initiator. This value is useful in the places where the user id of the message
     * initiator is needed for any auditing process.
     *
     * @param event Message
     */
    public static void setMessageInitiator(Message event) {
        if (event != null) {
            // Records the user of the current connection at the time of the call, not the user who
            // later sends the message.
            event.setUserDefinedField(MESSAGE_INITIATOR_TAG, ZConnection.getInstance().getUserProfile().getUserId());
        }
    }

    /**
     * Retrieve the message initiator from a message
     *
     *@param event Message
     * @return Message initiator, empty string if the message is null
     */
    public static String getMessageInitiator(Message event) {
        String returnValue = "";
        if (event != null) {
            // The field value is returned as stored; the empty string is returned only for a null
            // message.
            returnValue = event.getUserDefinedField(MESSAGE_INITIATOR_TAG);
        }
        return returnValue;
    }
}
