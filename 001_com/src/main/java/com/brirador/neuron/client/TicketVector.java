/*
 * IData implementation that stores tickets in one Vector and forwards every list call to it.
 * getTickets and getChildren both return that same live Vector, so changes made through them
 * affect this object.
 */
package com.brirador.neuron.client;

import java.util.Observer;
import java.util.Vector;

public class TicketVector implements IData {

    /** vector */
    protected Vector tickets = new Vector();

    /**
     * Retrieve the number of stored tickets.
     */
    public int size() {
        return tickets.size();
    }

    public Object elementAt(int i) {
        return tickets.elementAt(i);
    }

    /**
     * Get the vector itself.
     */
    public Vector getTickets() {
        return tickets;
    }

    /**
     * Get the vector itself.
     */
    public Vector getChildren() {
        return tickets;
    }

    /**
     * Observers are ignored: this method and deleteObserver do nothing, so no change here is ever
     * reported.
     */
    public void addObserver(Observer obs) {
    }

    public void deleteObserver(Observer obs) {
    }

    public void set(int index, Object obj) {
        tickets.set(index, obj);
    }

    public void add(Object obj) {
        tickets.add(obj);
    }

    public void addElement(Object obj) {
        tickets.addElement(obj);
    }

    public void remove(int index) {
        tickets.remove(index);
    }

    public int indexOf(Object obj) {
        return tickets.indexOf(obj);
    }

    public Object get(int index) {
        return tickets.get(index);
    }
}
