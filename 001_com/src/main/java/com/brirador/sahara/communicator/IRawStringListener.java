package com.brirador.sahara.communicator;

/**
 * This listener processes string tags that are sent in from the FIX Engine.
 * This is needed for FIX versions before 4.2 to process tags like
 * ExecutionReport and only gets sent in when there is an invalid message. This
 * is an additional means of processing a message.
 */
public interface IRawStringListener {

    /**
     * Receives the unparsed tag text, and only for invalid messages.
     */
    public void handleRawString(String rawTag);

}
