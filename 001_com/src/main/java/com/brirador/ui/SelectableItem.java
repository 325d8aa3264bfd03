/*
 * Contract for items with a selected flag that can be set or flipped.
 */
package com.brirador.ui;

public interface SelectableItem {
    public boolean isSelected();
    public void setSelected(boolean selected);
    public void invertSelected();                
}
