/*
 * Maps "market" to code "1" and "limit" to "2"; any other word leaves OrdType null.
 */
package com.brirador.neuron.client;

public class WaveValues {

    public String OrdType;

    public float percentRelease;

    public WaveValues(String OrdType) {
        if (OrdType.equals("market"))
            this.OrdType = "1";
        else if (OrdType.equals("limit"))
            this.OrdType = "2";

    }
}
