/*
 * Adds per-item tooltips to combo-box cells by wrapping another renderer. The wrapped renderer
 * draws each cell, and the tooltip is then set from a description array indexed like the combo's
 * items. addItem installs the wrapper on first use, registers the combo with ToolTipManager, and
 * stores each description at the index of the item just added.
 */
package com.brirador.neuron.data;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ToolTipManager;

public class DescriptionComboRenderer implements ListCellRenderer {

    private ListCellRenderer delegateRenderer;
    /**
     * Starts empty, so getDescription returns null until a description is set.
     */
    private String[] descriptions = new String[0];

    public DescriptionComboRenderer(ListCellRenderer delegateRenderer,
            AbstractAccessMethod[] amList)
    {
        this(delegateRenderer);
        // Index i of the combo must hold the item for amList[i], since descriptions are looked up
        // by row index.
        this.descriptions = new String[amList.length];
        for (int i = 0; i < descriptions.length; i++) {
            descriptions[i] = amList[i].getDescription();
        }
    }

    public DescriptionComboRenderer(ListCellRenderer delegateRenderer) {
        this.delegateRenderer = delegateRenderer;
    }

    public static void addItem(JComboBox combo, Object value,
            String description)
    {
        DescriptionComboRenderer nextRenderer;
        ListCellRenderer combosRendererObj = combo.getRenderer();
        // Reusing an installed wrapper keeps repeated calls from nesting one wrapper inside
        // another.
        if ( combosRendererObj instanceof DescriptionComboRenderer) {
            nextRenderer = (DescriptionComboRenderer)combo.getRenderer();
        } else {
            nextRenderer =
                    new DescriptionComboRenderer(combosRendererObj);
            combo.setRenderer(nextRenderer);
            ToolTipManager.sharedInstance().registerComponent(combo);
        }
        combo.addItem(value);
        nextRenderer.setDescription(combo.getItemCount() - 1, description);
    }

    public String getDescription(int objIndex) {
        String r = null;
        if ( objIndex >= 0 && objIndex < descriptions.length ) {
            r = descriptions[objIndex];
        }

        return r;
    }

    public void setDescription(int objIndex, String desc) {
        // Grows to exactly objIndex+1. With 2 entries, setDescription(4, d) makes a 5-slot array
        // whose slots 2 and 3 stay null.
        if ( objIndex >= descriptions.length ) {
            String[] oldArray = descriptions;
            descriptions = new String[objIndex+1];
            System.arraycopy(oldArray, 0, descriptions, 0, oldArray.length);
        }
        descriptions[objIndex] = desc;
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
        Component r = delegateRenderer.getListCellRendererComponent(list,
                value, index, isSelected, cellHasFocus);

        if ( r instanceof JComponent ) {
            JComponent comp = (JComponent)r;
            // JComboBox renders the closed selection with index -1, which yields a null tooltip
            // here.
            String desc = getDescription(index);
            comp.setToolTipText(desc);
        }
        
        return r;
    }
}
