/*
 * Serializable map of wave edit settings, holding the wave type under key "a" and the order-list
 * flag under "b".
 */
package com.brirador.base;

import java.io.Serializable;
import java.util.HashMap;

public class EditWave extends HashMap implements Serializable {
    private static final long serialVersionUID = 0;

    public void setWaveType(int waveType) {
        put("a", waveType);
    }

    public void setSendAsOrderList(boolean sendAsOrderList) {
        put("b", sendAsOrderList);
    }
}
