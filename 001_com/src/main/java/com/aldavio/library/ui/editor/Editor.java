package com.aldavio.library.ui.editor;

/**
 * An editor of one value: get() reads the value being edited, set() shows a value to edit.
 */
public interface Editor {

    /**
     * The value as edited; throws when the entry is not a valid value.
     */
    public Object get() throws Exception;

    public void set(Object value);
}
