/*
 * Declares one callback per kind of stored-config change (save, delete, rename, assign and
 * unassign), each receiving the matching event object.
 */
package com.aldavio.configuration.event;

import java.io.Serializable;
import java.util.EventListener;

/**
 * Hears changes of stored configs.
 */
public interface ConfigListener extends EventListener, Serializable {

    void configSaved(SaveConfigEvent saveEvent);

    void configDeleted(DeleteConfigEvent deleteEvent);

    void configRenamed(RenameConfigEvent renameEvent);

    void configAssigned(AssignConfigEvent assignEvent);

    void configUnassigned(UnassignConfigEvent unassignEvent);
}
