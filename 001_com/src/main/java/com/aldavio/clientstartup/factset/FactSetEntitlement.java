package com.aldavio.clientstartup.factset;

import java.io.Serializable;

/**
 * The FactSet data entitlement of the logged-in client. The tree reads no member of it; it is
 * handed on as a whole.
 */
public class FactSetEntitlement implements Serializable {

    private static final long serialVersionUID = 1L;
}
