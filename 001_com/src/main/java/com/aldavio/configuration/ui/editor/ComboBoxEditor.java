package com.aldavio.configuration.ui.editor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Edits a value chosen from a list of strings (or typed, when the combo box is editable).
 */
public class ComboBoxEditor extends ConfigEditor {

    private final JComboBox<String> comboBox = new JComboBox<String>();

    public ComboBoxEditor() {
    }

    public ComboBoxEditor(String[] values) {
        initialize(values);
    }

    /**
     * Replaces the choices; the selection is kept when it is still among them.
     */
    public void initialize(String[] values) {
        Object selected = comboBox.getSelectedItem();
        comboBox.setModel(new DefaultComboBoxModel<String>(values));
        if (selected != null && (comboBox.isEditable() || ((DefaultComboBoxModel<String>) comboBox.getModel()).getIndexOf(selected) >= 0)) {
            comboBox.setSelectedItem(selected);
        }
    }

    public JComboBox<String> getEditor() {
        return comboBox;
    }

    public JComponent getEditorComponent() {
        return comboBox;
    }

    /**
     * @return the selected (or, in an editable combo box, typed) value
     */
    public Object get() {
        if (comboBox.isEditable()) {
            return comboBox.getEditor().getItem();
        }
        return comboBox.getSelectedItem();
    }

    public void set(Object value) {
        comboBox.setSelectedItem(value);
    }
}
