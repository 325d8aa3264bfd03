/*
 * Single-method callback that receives an IFixMessage for its implementer to handle.
 */
package com.aldavio.message;

public interface FixMessageListener {
    void handleFixMessage(IFixMessage fixMsg);
}
