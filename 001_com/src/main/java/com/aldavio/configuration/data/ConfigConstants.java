package com.aldavio.configuration.data;

import com.aldavio.configuration.ui.editor.CheckBoxListComboBoxEditor;

/**
 * Names and options shared by the configuration framework and its users.
 */
public class ConfigConstants {

    private ConfigConstants() {
    }

    /**
     * System (or launch) properties read by the framework's users.
     */
    public enum SYSTEM_PROPERTY {
        /** "true" (the default) when properties are taken from the config descriptions. */
        LOAD_CONFIGDESCRIPTION_PROPERTIES("LOAD_CONFIGDESCRIPTION_PROPERTIES"),
        /** The class path to scan for plug-in classes, before the JVM's own. */
        CONFIG_CLASS_PATH("CONFIG_CLASS_PATH"),
        JAVA_CLASS_PATH("java.class.path");

        private final String value;

        private SYSTEM_PROPERTY(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * PropertyFile keys (the constant names) giving where a web start or applet client finds the
     * web server.
     */
    public enum CONFIGURABLE_PROPERTY {
        HTTP_PROTOCOL, WEB_SERVER_HOST, WEB_SERVER_PORT
    }

    /**
     * Editors that property descriptions can name.
     */
    public enum EditorProperties {
        CHECKBOX_LIST_COMBOBOX_EDITOR(CheckBoxListComboBoxEditor.class.getName());

        private final String editorClass;

        private EditorProperties(String editorClass) {
            this.editorClass = editorClass;
        }

        public String getEditorClass() {
            return editorClass;
        }
    }

    /**
     * Where a custom editor is shown: in a pop-up.
     */
    public enum CUSTOM_EDITOR_DISPLAY_OPTIONS {
        POPUP
    }
}
