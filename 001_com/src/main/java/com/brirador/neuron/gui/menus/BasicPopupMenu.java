package com.brirador.neuron.gui.menus;

import com.brirador.neuron.gui.OutboundTicketBlotter;
import com.brirador.utils.resourcebundle.ResourceBundleUtility;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.apache.commons.lang.WordUtils;

/**
 * The usual blotter popup menu. A subclass supplies its items through three hooks, which the
 * constructor calls in this order: {@link #createMenuItems()}, {@link #addMenuItems()} (adds them
 * to {@link #popupMenu}) and {@link #addListeners()}. Each time the menu opens,
 * {@link #enableItemsBasedOnSelection()} runs after the selection has been settled.
 */
public abstract class BasicPopupMenu extends AbstractPopupMenu {

    /**
     * Resource bundle prefix of the item texts: key "show_details" reads
     * "popup_menu.show_details.name" (and ".tooltip").
     */
    private static final String BUNDLE_KEY = "popup_menu";

    /**
     * The menu the items go in.
     */
    protected final JPopupMenu popupMenu = new JPopupMenu();

    private final OutboundTicketBlotter blotter;

    protected BasicPopupMenu(OutboundTicketBlotter blotter) {
        this.blotter = blotter;
        createMenuItems();
        addMenuItems();
        addListeners();
    }

    /**
     * Creates the items (see {@link #createMenuItem(String)}).
     */
    protected abstract void createMenuItems();

    /**
     * Adds the items to {@link #popupMenu}.
     */
    protected abstract void addMenuItems();

    /**
     * Attaches the items' action listeners.
     */
    protected abstract void addListeners();

    /**
     * Enables the items that apply to the blotter's current selection. Does nothing by default.
     */
    protected void enableItemsBasedOnSelection() {
    }

    /**
     * On the popup trigger: a click outside the rows disables every item; a click on an unselected
     * row selects just that row, a click on a selected row keeps the selection. Then the items are
     * enabled for the selection and the menu opens at the click.
     */
    public void show(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JTable table = blotter.getTable();
        int row = table.rowAtPoint(e.getPoint());
        if (row < 0) {
            disableAll();
        } else {
            enableAll();
            if (!table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
        }
        enableItemsBasedOnSelection();
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * @param key the item's resource key, for example "show_details"
     * @return an item whose text (and tooltip) come from the resource bundle, the text defaulting
     *         to the key in words ("Show Details")
     */
    protected JMenuItem createMenuItem(String key) {
        ResourceBundleUtility bundle = ResourceBundleUtility.getInstance(BUNDLE_KEY);
        JMenuItem item = new JMenuItem(bundle.getName(key, WordUtils.capitalize(key.replace('_', ' '))));
        item.setToolTipText(bundle.getToolTip(key));
        return item;
    }

    /**
     * Enables every item of the menu.
     */
    protected void enableAll() {
        setAllEnabled(true);
    }

    /**
     * Disables every item of the menu.
     */
    protected void disableAll() {
        setAllEnabled(false);
    }

    private void setAllEnabled(boolean enabled) {
        Component[] components = popupMenu.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JMenuItem) {
                components[i].setEnabled(enabled);
            }
        }
    }
}
