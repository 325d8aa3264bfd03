package com.brirador.neuron.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the GUI constraints. The map is never null, because the constructor and the setter both
 * put an empty HashMap in place of null.
 */
public class SecurityConfig {

    /**
     * The <code>Map</code> of the GUI constraints.
     */
    private Map guiConstraints;

    /**
     * Creates the <code>SecurityConfig</code>.
     */
    public SecurityConfig() {
        super();
        guiConstraints = new HashMap();
    }

    /**
     * Returns the GUI constraints.
     */
    public Map getGuiConstraints() {
        // Returns the stored map itself, so changes made by a caller alter this config.
        return guiConstraints;
    }

    /**
     * Sets the GUI constraints; a <code>null</code> value is replaced by an empty map.
     */
    public void setGuiConstraints(Map guiConstraints) {
        if (guiConstraints == null) {
            guiConstraints = new HashMap();
        }

        this.guiConstraints = guiConstraints;
    }
}
