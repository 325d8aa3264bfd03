package com.aldavio.configuration.ui.editor;

import com.aldavio.library.ui.editor.Editor;

import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An editor made of several member editors side by side, each under a label. A subclass fills
 * {@link #memberEditors}, then calls {@link #createCompositeComponent()}, and builds its value
 * (get/set) from the member editors' values.
 */
public abstract class CompositeEditor extends ConfigEditor {

    /** The member editors by label, laid out in the map's order. */
    protected Map<String, Editor> memberEditors = new LinkedHashMap<String, Editor>();

    private boolean showEditorLabels = true;
    private JPanel panel;

    public void setShowEditorLabels(boolean showEditorLabels) {
        this.showEditorLabels = showEditorLabels;
    }

    /**
     * Lays out the member editors (those that are config editors) in one row.
     */
    protected void createCompositeComponent() {
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        for (Map.Entry<String, Editor> member : memberEditors.entrySet()) {
            if (!(member.getValue() instanceof ConfigEditor)) {
                continue;
            }
            if (showEditorLabels) {
                panel.add(new JLabel(member.getKey()));
            }
            panel.add(((ConfigEditor) member.getValue()).getEditorComponent());
        }
    }

    public JComponent getEditorComponent() {
        if (panel == null) {
            createCompositeComponent();
        }
        return panel;
    }
}
