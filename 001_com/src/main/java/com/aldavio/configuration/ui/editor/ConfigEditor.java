package com.aldavio.configuration.ui.editor;

import com.aldavio.configuration.EditorProperty;
import com.aldavio.library.ui.editor.Editor;

import javax.swing.JComponent;

/**
 * A Swing editor of one property value. An editor named by a description's
 * {@link EditorProperty} is made with its no-argument constructor, then given the property key and
 * the editor property.
 */
public abstract class ConfigEditor implements Editor {

    protected String key;

    /**
     * @param key the key of the property being edited
     */
    public void setkey(String key) {
        this.key = key;
    }

    /**
     * Takes the settings and values of the editor property; by default there are none to take.
     */
    public void setEditorProperty(EditorProperty editorProperty) {
    }

    /**
     * @return the component to place in the property editor
     */
    public abstract JComponent getEditorComponent();
}
