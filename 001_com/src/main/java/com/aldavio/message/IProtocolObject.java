package com.aldavio.message;

public interface IProtocolObject {
    /**
     * Gets a string representation of this message in the appropriate protocol format, ie. The Fix protocol.
     */
    String getProtocolString();

}
