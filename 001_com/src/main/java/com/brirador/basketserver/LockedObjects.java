package com.brirador.basketserver;

import java.io.Serializable;

/**
 * The set of objects the basket server holds locked, as a client asks for it and hands back to
 * have them force-unlocked. The tree reads no member of it; drivers carry it whole.
 */
public class LockedObjects implements Serializable {

    private static final long serialVersionUID = 1L;
}
