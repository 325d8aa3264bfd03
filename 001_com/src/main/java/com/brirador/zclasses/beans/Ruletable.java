/*
 * Holds one row of three values: a numeric rule id, a string route id and a numeric order
 * quantity. Each setter returns the same instance so calls can be chained, and clone gives a
 * field-by-field copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Ruletable implements Serializable, Cloneable {

    private double ruleid;
    private String routeid;
    private double orderqty;

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so super.clone does not throw here, and this null
            // return is not expected to be reached.
            return null;
        }
        return o;
    }

    public double getRuleid() {
        return this.ruleid;
    }

    public Ruletable setRuleid(double ruleid) {
        this.ruleid = ruleid;
        return this;
    }

    public String getRouteid() {
        return this.routeid;
    }

    public Ruletable setRouteid(String routeid) {
        this.routeid = routeid;
        return this;
    }

    public double getOrderqty() {
        return this.orderqty;
    }

    public Ruletable setOrderqty(double orderqty) {
        this.orderqty = orderqty;
        return this;
    }

}
