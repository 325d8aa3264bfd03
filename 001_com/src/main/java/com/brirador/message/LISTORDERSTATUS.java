/*
 * Enumerates list order statuses, each paired with an integer code from 1 to 7 returned by
 * value().
 */
package com.brirador.message;

public enum LISTORDERSTATUS {
    INBIDDINGPROCESS(1),
    RECEIVEDFOREXECUTION(2),
    EXECUTING(3),
    CANCELING(4),
    ALLDONE(5),
    ALERT(6),
    REJECT(7);

    private int value;

    private LISTORDERSTATUS(int i) {
        value = i;
    }

    public int value() {
        return value;
    }
}
