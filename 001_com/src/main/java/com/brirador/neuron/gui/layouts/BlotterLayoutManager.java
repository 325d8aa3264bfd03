/*
 * Keeps one registry from layout type name to the blotters registered under it, and gives their
 * table headers a right-click menu built fresh from the clicked column on each popup trigger.
 * Sorting and the row filter act on the clicked blotter only. Hiding, showing and freezing columns
 * are applied to a copy of the sharing list, and each blotter in it then runs updateBlotterLayout.
 * A blotter joins the list in addHeaderMenu, before its menu can be opened.
 */
package com.brirador.neuron.gui.layouts;

import com.brirador.neuron.gui.OutboundTicketBlotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;

/**
 * Column layout of blotters, shared by all blotters of one {@link BlotterLayoutType}: which
 * columns show and how many are frozen. A change made through one blotter's header menu is made
 * in every blotter of its layout type.
 */
public class BlotterLayoutManager {

    /**
     * Layout type name to the blotters that share the layout.
     */
    private static final Map<String, List<OutboundTicketBlotter>> BLOTTERS = new HashMap<String, List<OutboundTicketBlotter>>();

    /**
     * Only static members; never instantiated.
     */
    private BlotterLayoutManager() {
    }

    /**
     * Adds the column header menu (right click on a header) to <code>table</code> and to the
     * blotter's main table. The menu sorts the blotter on the column, hides and shows columns,
     * freezes the columns up to the clicked one and, for the columns listed in
     * <code>booleanColumns</code>, filters the rows on the column being true or false.
     *
     * @param table          a table of the blotter (usually its frozen table)
     * @param layoutType     the layout the blotter's columns follow
     * @param blotter        the blotter
     * @param booleanColumns model indices of the blotter's Boolean columns; may be null
     * @param layoutListener not read (every caller passes null)
     */
    public static void addHeaderMenu(JTable table, BlotterLayoutType layoutType, OutboundTicketBlotter blotter,
            int[] booleanColumns, ActionListener layoutListener) {
        // BLOTTERS is only read or changed under this lock, here and in getSharingBlotters.
        synchronized (BLOTTERS) {
            List<OutboundTicketBlotter> sharing = BLOTTERS.get(layoutType.getName());
            if (sharing == null) {
                sharing = new ArrayList<OutboundTicketBlotter>();
                BLOTTERS.put(layoutType.getName(), sharing);
            }
            // A blotter registered again stays in the list once, so the loops in setHidden and
            // setFrozenCount reach it only once.
            if (!sharing.contains(blotter)) {
                sharing.add(blotter);
            }
        }
        // A null booleanColumns becomes an empty array, so isBooleanColumn needs no null check and
        // the filter items never appear.
        HeaderMenuListener listener = new HeaderMenuListener(layoutType, blotter,
                booleanColumns == null ? new int[0] : booleanColumns);
        table.getTableHeader().addMouseListener(listener);
        // One listener serves both headers. When the given table is the main table, the listener
        // is added once only, so showMenu does not run twice for one event.
        if (blotter.getTable() != table) {
            blotter.getTable().getTableHeader().addMouseListener(listener);
        }
    }

    private static List<OutboundTicketBlotter> getSharingBlotters(BlotterLayoutType layoutType) {
        synchronized (BLOTTERS) {
            List<OutboundTicketBlotter> sharing = BLOTTERS.get(layoutType.getName());
            // Returns a copy taken under the lock, so the callers loop over a fixed list outside
            // it. An unregistered layout type gives an empty list and changes nothing.
            return sharing == null ? Collections.<OutboundTicketBlotter>emptyList() : new ArrayList<OutboundTicketBlotter>(sharing);
        }
    }

    /**
     * Builds and opens the menu for the clicked column.
     */
    private static class HeaderMenuListener extends MouseAdapter {

        private final BlotterLayoutType layoutType;
        private final OutboundTicketBlotter blotter;
        private final int[] booleanColumns;

        HeaderMenuListener(BlotterLayoutType layoutType, OutboundTicketBlotter blotter, int[] booleanColumns) {
            this.layoutType = layoutType;
            this.blotter = blotter;
            this.booleanColumns = booleanColumns;
        }

        /**
         * The popup trigger is checked on both press and release because platforms differ on which
         * event carries it. showMenu ignores the other event.
         */
        public void mousePressed(MouseEvent e) {
            showMenu(e);
        }

        public void mouseReleased(MouseEvent e) {
            showMenu(e);
        }

        private void showMenu(MouseEvent e) {
            if (!e.isPopupTrigger()) {
                return;
            }
            JTableHeader header = (JTableHeader) e.getSource();
            // columnAtPoint gives -1 for a click past the last column, and then no menu opens.
            int viewColumn = header.columnAtPoint(e.getPoint());
            if (viewColumn < 0) {
                return;
            }
            JTable clickedTable = header.getTable();
            // The menu works in model indices because the sort keys, isColumnHidden and the column
            // filters all take model indices.
            final int modelColumn = clickedTable.convertColumnIndexToModel(viewColumn);
            final String name = clickedTable.getModel().getColumnName(modelColumn);
            JPopupMenu menu = new JPopupMenu();

            menu.add(item("Sort Ascending", new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    sort(modelColumn, SortOrder.ASCENDING);
                }
            }));
            menu.add(item("Sort Descending", new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    sort(modelColumn, SortOrder.DESCENDING);
                }
            }));
            menu.add(item("Clear Sort", new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // Null sort keys clear all sorting on the main table's sorter.
                    blotter.getTable().getRowSorter().setSortKeys(null);
                }
            }));
            menu.addSeparator();

            // Hiding goes by column name rather than index, so that each sharing blotter finds its
            // own index through findColumn.
            JMenuItem hide = item("Hide " + name, new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    setHidden(name, true);
                }
            });
            // With one visible column left, Hide is disabled, so a blotter keeps at least one
            // column. For example, 1 main column plus 0 frozen gives a count of 1. The Columns
            // checkboxes keep the same rule.
            hide.setEnabled(visibleColumnCount() > 1);
            menu.add(hide);

            JMenu columns = new JMenu("Columns");
            for (int i = 0; i < clickedTable.getModel().getColumnCount(); i++) {
                final String columnName = clickedTable.getModel().getColumnName(i);
                final JCheckBoxMenuItem shown = new JCheckBoxMenuItem(columnName, !blotter.isColumnHidden(i));
                shown.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // Unchecking the last visible column changes nothing, although the
                        // checkbox shows unchecked until the menu is rebuilt.
                        if (shown.isSelected() || visibleColumnCount() > 1) {
                            setHidden(columnName, !shown.isSelected());
                        }
                    }
                });
                columns.add(shown);
            }
            menu.add(columns);

            // The clicked table picks the item: on the frozen table it unfreezes from the column,
            // otherwise it freezes through it.
            final boolean frozen = clickedTable == blotter.getFrozenTable();
            menu.add(item(frozen ? "Unfreeze From " + name : "Freeze Through " + name, new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // Example: model columns 0 to 4 with column 1 hidden. Clicking column 3 gives
                    // position 2. Freeze sets the count to 3, and Unfreeze sets it to 2, which
                    // leaves column 3 and the ones after it unfrozen.
                    int position = visiblePosition(modelColumn);
                    setFrozenCount(frozen ? position : position + 1);
                }
            }));

            if (isBooleanColumn(modelColumn)) {
                menu.addSeparator();
                ButtonGroup group = new ButtonGroup();
                // The current filter preselects the matching radio item. Null means no filter;
                // "true" and "false" come from the Yes and No items.
                String current = blotter.getColumnFilter(modelColumn);
                addFilterItem(menu, group, "Show All Rows", null, current, modelColumn);
                addFilterItem(menu, group, "Show " + name + " = Yes", Boolean.TRUE.toString(), current, modelColumn);
                addFilterItem(menu, group, "Show " + name + " = No", Boolean.FALSE.toString(), current, modelColumn);
            }

            menu.show(header, e.getX(), e.getY());
        }

        private void addFilterItem(JPopupMenu menu, ButtonGroup group, String text, final String value, String current,
                final int modelColumn) {
            JRadioButtonMenuItem filterItem = new JRadioButtonMenuItem(text,
                    value == null ? current == null : value.equals(current));
            filterItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    blotter.setColumnFilter(modelColumn, value);
                }
            });
            group.add(filterItem);
            menu.add(filterItem);
        }

        private static JMenuItem item(String text, ActionListener action) {
            JMenuItem menuItem = new JMenuItem(text);
            menuItem.addActionListener(action);
            return menuItem;
        }

        private void sort(int modelColumn, SortOrder order) {
            // A single key replaces any earlier sort keys, and only on the main table.
            blotter.getTable().getRowSorter().setSortKeys(Collections.singletonList(new RowSorter.SortKey(modelColumn, order)));
        }

        private boolean isBooleanColumn(int modelColumn) {
            for (int i = 0; i < booleanColumns.length; i++) {
                if (booleanColumns[i] == modelColumn) {
                    return true;
                }
            }
            return false;
        }

        private int visibleColumnCount() {
            // Visible columns are those shown in the main and frozen tables together.
            return blotter.getTable().getColumnCount() + blotter.getFrozenTable().getColumnCount();
        }

        /**
         * @return the position of the model column among the visible columns in model order
         */
        private int visiblePosition(int modelColumn) {
            // Counts the columns before modelColumn that are not hidden, in model order rather
            // than the on-screen order.
            int position = 0;
            for (int i = 0; i < modelColumn; i++) {
                if (!blotter.isColumnHidden(i)) {
                    position++;
                }
            }
            return position;
        }

        private void setHidden(String columnName, boolean hidden) {
            List<OutboundTicketBlotter> sharing = getSharingBlotters(layoutType);
            for (int i = 0; i < sharing.size(); i++) {
                OutboundTicketBlotter b = sharing.get(i);
                int column = findColumn(b, columnName);
                // A sharing blotter whose model has no column of that name is skipped.
                if (column >= 0) {
                    b.setColumnHidden(column, hidden);
                    b.updateBlotterLayout();
                }
            }
        }

        private void setFrozenCount(int count) {
            List<OutboundTicketBlotter> sharing = getSharingBlotters(layoutType);
            for (int i = 0; i < sharing.size(); i++) {
                // Every blotter of the layout gets the same count, and each one's layout is
                // rebuilt straight after.
                sharing.get(i).setFrozenColumnCount(count);
                sharing.get(i).updateBlotterLayout();
            }
        }

        private static int findColumn(OutboundTicketBlotter b, String columnName) {
            for (int i = 0; i < b.getTable().getModel().getColumnCount(); i++) {
                // The first column whose name matches wins; -1 when none does.
                if (b.getTable().getModel().getColumnName(i).equals(columnName)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
