package com.brirador.server;

import java.io.Serializable;

/**
 * An event of the FIX administration connection. The type tells the kind (0 for a plain event;
 * subclasses such as FixAdminConnectionEvent set their own).
 */
public class FixAdminEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String message;

    protected int type;

    public FixAdminEvent(String message) {
        this.message = message;
        this.type = 0;
    }
}
