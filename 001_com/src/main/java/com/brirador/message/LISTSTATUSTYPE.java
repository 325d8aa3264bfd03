package com.brirador.message;

/**
 * Values of FIX tag 429 (ListStatusType) of a List Status message.
 */
public enum LISTSTATUSTYPE {
    ACK(1),
    RESPONSE(2),
    TIMED(3),
    EXECSTARTED(4),
    ALLDONE(5),
    ALERT(6);

    /**
     * Values run from 1 to 6. Use value(), not ordinal(), which runs from 0 to 5.
     */
    private int value;

    private LISTSTATUSTYPE(int i) {
        value = i;
    }

    public int value() {
        return value;
    }
}
