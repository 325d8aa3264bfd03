package com.brirador.message;

/**
 * The values of FIX tag 429 (ListStatusType) of a List Status message that the code uses.
 */
public enum LISTSTATUSTYPE {
    ACK(1),
    ALERT(6);

    /**
     * The FIX value. Use value(), not ordinal().
     */
    private int value;

    private LISTSTATUSTYPE(int i) {
        value = i;
    }

    public int value() {
        return value;
    }
}
