package com.aldavio.configuration.event;

import com.aldavio.configuration.ConfigPath;
import com.aldavio.library.util.OneToManyMap;

/**
 * Configs of one description path were assigned to users.
 */
public class AssignConfigEvent extends ConfigEvent {

    private static final long serialVersionUID = 1L;

    private final OneToManyMap<String, ConfigPath> userToConfigPathMap;

    public AssignConfigEvent(String path, OneToManyMap<String, ConfigPath> userToConfigPathMap) {
        super(path);
        this.userToConfigPathMap = userToConfigPathMap;
    }

    /**
     * @return user id to the config paths assigned to that user
     */
    public OneToManyMap<String, ConfigPath> getUserToConfigPathMap() {
        return userToConfigPathMap;
    }
}
