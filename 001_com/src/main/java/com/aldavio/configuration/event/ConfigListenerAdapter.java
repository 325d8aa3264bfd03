package com.aldavio.configuration.event;

/**
 * A config listener that ignores every change; subclasses override what they need.
 */
public class ConfigListenerAdapter implements ConfigListener {

    private static final long serialVersionUID = 1L;

    public void configSaved(SaveConfigEvent saveEvent) {
    }

    public void configDeleted(DeleteConfigEvent deleteEvent) {
    }

    public void configRenamed(RenameConfigEvent renameEvent) {
    }

    public void configAssigned(AssignConfigEvent assignEvent) {
    }

    public void configUnassigned(UnassignConfigEvent unassignEvent) {
    }
}
