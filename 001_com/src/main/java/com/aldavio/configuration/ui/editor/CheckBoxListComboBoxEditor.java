/*
 * A button opens a popup of check-box menu items, one per value of the editor property. The lists
 * values and items run in parallel, so the item at index i belongs to the value at index i.
 * setEditorProperty rebuilds both lists and the popup, carrying over picks that are still offered.
 * get reads the picks back in that order, and a click, set or rebuild refreshes the button text
 * through updateText.
 */
package com.aldavio.configuration.ui.editor;

import com.aldavio.configuration.EditorProperty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Edits a list of values picked from the values of the editor property: a button showing the
 * picked values opens a list of check boxes.
 */
public class CheckBoxListComboBoxEditor extends ConfigEditor {

    private final JButton button = new JButton();
    private final JPopupMenu popup = new JPopupMenu();
    private final List<Object> values = new ArrayList<Object>();
    private final List<JCheckBoxMenuItem> items = new ArrayList<JCheckBoxMenuItem>();

    public CheckBoxListComboBoxEditor() {
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The popup opens at the button's lower-left corner, so it drops below the button
                // like a combo box list.
                popup.show(button, 0, button.getHeight());
            }
        });
        updateText();
    }

    @Override
    public void setEditorProperty(EditorProperty editorProperty) {
        // The picks are read before the lists are cleared, so values picked under the old property
        // stay picked when the new property still offers them (matched by equals).
        List<Object> selected = get();
        values.clear();
        items.clear();
        popup.removeAll();
        // A null property, or one without values, leaves an empty popup, and get then returns an
        // empty list.
        if (editorProperty != null && editorProperty.getValues() != null) {
            for (Object value : editorProperty.getValues()) {
                final JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(value), selected.contains(value));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        updateText();
                    }
                });
                values.add(value);
                items.add(item);
                popup.add(item);
            }
        }
        updateText();
    }

    public JComponent getEditorComponent() {
        return button;
    }

    /**
     * @return the picked values, in the order of the editor property's values
     */
    public List<Object> get() {
        List<Object> selected = new ArrayList<Object>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selected.add(values.get(i));
            }
        }
        return selected;
    }

    /**
     * Picks the values of a collection, or the single value given.
     */
    public void set(Object value) {
        // A Collection is matched element by element, null picks nothing, and any other object is
        // one pick; with values a, b, c, set("b") checks only b.
        Collection<?> picked = value instanceof Collection ? (Collection<?>) value
                : value == null ? Collections.emptyList() : Collections.singletonList(value);
        for (int i = 0; i < items.size(); i++) {
            // Picked values that are not offered are dropped without notice.
            items.get(i).setSelected(picked.contains(values.get(i)));
        }
        updateText();
    }

    private void updateText() {
        List<Object> selected = get();
        // Picks [a, b] have the text "[a, b]", shown as "a, b"; no picks show a single space.
        button.setText(selected.isEmpty() ? " " : selected.toString().substring(1, selected.toString().length() - 1));
    }
}
