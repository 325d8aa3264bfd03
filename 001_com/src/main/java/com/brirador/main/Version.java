package com.brirador.main;

/**
 * The product version. Client and server compare it (ResourceValidator) and connections report it
 * (AbstractConnection.getVersion), so every process of one installation must carry the same value.
 */
public final class Version {

    /** The release line named by the hotfix folders (PTS4.0.x). */
    public static final String VERSION = "4.0";

    private Version() {
    }
}
