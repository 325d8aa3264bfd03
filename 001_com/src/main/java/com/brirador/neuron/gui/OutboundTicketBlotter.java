package com.brirador.neuron.gui;

import com.brirador.base.Ticket;
import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.neuron.data.TicketMethods;
import com.brirador.neuron.gui.layouts.BlotterLayoutType;
import com.brirador.neuron.gui.menus.AbstractPopupMenu;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.TicketCollectionEvent;
import com.brirador.utils.TicketCollectionListener;
import com.brirador.utils.gui.ButtonIconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.lang.ObjectUtils;

/**
 * Blotter of the tickets of a {@link TicketCollection}: one row per ticket, one column per access
 * method of {@link #getSpecificAccessMethods()}. Columns can be frozen (none are at first): they
 * move to a second table at the left that shows the main table's rows in its sort order and shares
 * its selection; the main table holds the other columns. Under the
 * tables an optional bottom component (set with {@link #setBottomComponent}) shows details; above
 * them a toolbar holds the auto-filter button, the quick search field and the blotter's buttons.
 * <p>
 * The blotter listens to its collection (and to any collection it is added to) and keeps its rows
 * in step; listener calls may come on any thread and are carried out on the event dispatch thread.
 * Subclasses adapt it through hooks: the <code>is...Supported</code> switches and
 * {@link #addToolbarButtons()} (called while the constructor builds the toolbar, so they must not
 * rely on the subclass's own fields), {@link #getSpecificAccessMethods()} (columns, read once by the
 * constructor), {@link #createPopupMenu()} (called when the menu is first needed),
 * {@link #setCellColors}, {@link #rowDoubleClicked}, {@link #showDetails()}, {@link #save()} and
 * {@link #getBlotterName()}.
 */
public class OutboundTicketBlotter extends JPanel implements IBlotter, TicketCollectionListener, MouseListener {

    private static final long serialVersionUID = 1L;

    /**
     * No column is frozen at first, so the main table holds every column in model order.
     */
    private static final int DEFAULT_FROZEN_COLUMNS = 0;

    /**
     * The rows: one ticket per row, columns from {@link #getSpecificAccessMethods()}. Column names
     * are the access methods' column names.
     */
    protected final TicketTableModel masterTableModel;

    private final JTable table;
    private final JTable frozenTable;
    private final BlotterRowSorter sorter;
    private final JSplitPane splitPane;
    private final JToolBar toolBar = new JToolBar();
    private final JToggleButton autofilterButton = new JToggleButton("Auto Filter");
    private JTextField quickSearchField;

    private final TicketCellRenderer cellRenderer = new TicketCellRenderer();
    private final HeaderRenderer headerRenderer = new HeaderRenderer();

    private final Set<Integer> hiddenColumns = new HashSet<Integer>();
    private final Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
    private final Map<Integer, String> columnFilters = new HashMap<Integer, String>();
    private int frozenColumnCount = DEFAULT_FROZEN_COLUMNS;

    private AbstractPopupMenu popupMenu;
    private boolean popupMenuCreated;

    private double bottomProportion;
    private boolean dividerPlaced;

    public OutboundTicketBlotter(TicketCollection ticketCollection) {
        super(new BorderLayout());

        masterTableModel = new TicketTableModel(getSpecificAccessMethods());
        table = createTable(masterTableModel);
        sorter = new BlotterRowSorter();
        sorter.setMaxSortKeys(3);
        sorter.setRowFilter(new BlotterRowFilter());
        table.setRowSorter(sorter);

        // The frozen table shows the main table's rows in the main table's (view) order through
        // FrozenTableModel, and shares its selection. It must not listen to its model: the main
        // table's sorter and selection handle every change, the frozen table only redraws.
        FrozenTableModel frozenModel = new FrozenTableModel();
        frozenTable = createTable(frozenModel);
        frozenModel.removeTableModelListener(frozenTable);
        frozenTable.setSelectionModel(table.getSelectionModel());
        sorter.addRowSorterListener(new RowSorterListener() {
            public void sorterChanged(RowSorterEvent e) {
                frozenTable.revalidate();
                frozenTable.repaint();
                frozenTable.getTableHeader().repaint();
            }
        });
        masterTableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                frozenTable.repaint();
            }
        });

        JScrollPane tableScrollPane = new JScrollPane(table);
        tableScrollPane.setRowHeaderView(frozenTable);
        tableScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, frozenTable.getTableHeader());

        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableScrollPane, null);
        splitPane.setResizeWeight(1.0);
        splitPane.setOneTouchExpandable(true);
        splitPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (!dividerPlaced) {
                    placeDivider();
                }
            }
        });

        buildToolBar();
        add(toolBar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);

        updateBlotterLayout();

        ticketCollection.addListener(this);
        masterTableModel.addTickets(new ArrayList(ticketCollection.values()));
    }

    private JTable createTable(TableModel model) {
        JTable t = new JTable(model);
        t.setAutoCreateColumnsFromModel(false);
        t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        t.addMouseListener(this);
        t.getTableHeader().addMouseListener(new HeaderClickListener());
        return t;
    }

    private void buildToolBar() {
        toolBar.setFloatable(false);

        autofilterButton.setToolTipText("Auto filter: click a column header to show only the rows with one of its values");
        autofilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!autofilterButton.isSelected()) {
                    columnFilters.clear();
                    refilter();
                }
            }
        });
        toolBar.add(autofilterButton);

        if (isQuickSearchSupported()) {
            toolBar.addSeparator();
            toolBar.add(new JLabel("Find: "));
            quickSearchField = new JTextField(12);
            quickSearchField.setMaximumSize(quickSearchField.getPreferredSize());
            quickSearchField.setToolTipText("Shows only the rows with a cell that contains this text");
            quickSearchField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    refilter();
                }

                public void removeUpdate(DocumentEvent e) {
                    refilter();
                }

                public void changedUpdate(DocumentEvent e) {
                    refilter();
                }
            });
            toolBar.add(quickSearchField);
        }

        toolBar.addSeparator();
        JButton saveButton = ButtonIconLoader.createButton("images/icons/save.gif", "Save");
        saveButton.setToolTipText("Saves the blotter to a file.");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        toolBar.add(saveButton);

        if (isCancelSupported()) {
            JButton cancelButton = new JButton("Cancel Orders");
            cancelButton.setToolTipText("Sends a cancel request for each selected open order.");
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelSelectedTickets();
                }
            });
            toolBar.add(cancelButton);
        }

        addToolbarButtons();
    }

    // ------------------------------------------------------------------ hooks

    /**
     * @return the columns of the blotter; by default the outbound ticket blotter's
     */
    protected AbstractAccessMethod[] getSpecificAccessMethods() {
        return TicketMethods.OUTBOUND_TICKET_BLOTTER_COLUMNS;
    }

    /**
     * @return the menu opened by a right click on the rows, or null for none (the default)
     */
    protected AbstractPopupMenu createPopupMenu() {
        return null;
    }

    /**
     * Adds a subclass's own buttons at the end of the toolbar. Adds none by default.
     */
    protected void addToolbarButtons() {
    }

    /**
     * @return whether the toolbar has the quick search field (default false)
     */
    public boolean isQuickSearchSupported() {
        return false;
    }

    /**
     * @return whether the toolbar has the button that cancels the selected orders (default true)
     */
    public boolean isCancelSupported() {
        return true;
    }

    /**
     * @return the blotter's title
     */
    public String getBlotterName() {
        return "Outbound Ticket Blotter";
    }

    /**
     * @return the layout type the blotter's column layout belongs to
     */
    public BlotterLayoutType getLayoutType() {
        return BlotterLayoutType.OUTBOUND_TICKET;
    }

    /**
     * Sets the colours of a cell that is not selected. The renderer clears both colours before the
     * call; a colour left unset afterwards is the table's.
     *
     * @param obj       the row's ticket
     * @param component the renderer component
     */
    protected void setCellColors(Object obj, Component component) {
        if (obj instanceof Ticket) {
            Ticket ticket = (Ticket) obj;
            if (ticket.isCanceled()) {
                component.setForeground(Color.gray);
            } else if (ticket.isCompleted()) {
                component.setForeground(new Color(0, 128, 0));
            }
        }
    }

    /**
     * Called for a double click on the rows. Shows the details of the selection by default.
     *
     * @param selected the selected tickets
     */
    protected void rowDoubleClicked(List selected) {
        showDetails();
    }

    /**
     * Shows the details of the selection (see {@link #setBottomComponent}). Does nothing by default.
     */
    public void showDetails() {
    }

    /**
     * Called by the toolbar's Save button. Does nothing by default.
     */
    public void save() {
    }

    // ------------------------------------------------------------------ tables and layout

    public JTable getTable() {
        return table;
    }

    public JTable getFrozenTable() {
        return frozenTable;
    }

    /**
     * @return the toolbar (shown above the tables unless a title panel has taken it)
     */
    public JToolBar getToolBar() {
        return toolBar;
    }

    /**
     * @return the toggle that switches the auto filter on and off
     */
    public JToggleButton getAutofilterButton() {
        return autofilterButton;
    }

    /**
     * Replaces the upper component (by default the tables).
     */
    public void setTopComponent(Component c) {
        splitPane.setTopComponent(c);
    }

    /**
     * Sets the component shown under the tables; it starts closed (see
     * {@link #expandBottomPanel(double)}).
     */
    public void setBottomComponent(Component c) {
        splitPane.setBottomComponent(c);
        placeDivider();
    }

    /**
     * Gives the bottom component the proportion of the height (0 closes it).
     */
    public void expandBottomPanel(double proportion) {
        bottomProportion = proportion;
        placeDivider();
    }

    private void placeDivider() {
        if (splitPane.getHeight() > 0) {
            splitPane.setDividerLocation(1.0 - bottomProportion);
            dividerPlaced = true;
        }
    }

    /**
     * Lays the columns out again: the visible columns in model order, the first ones (as many as
     * {@link #setFrozenColumnCount(int)} gave) in the frozen table. Widths the user gave columns
     * are kept.
     */
    public void updateBlotterLayout() {
        rememberColumnWidths(table.getColumnModel());
        rememberColumnWidths(frozenTable.getColumnModel());

        TableColumnModel frozenColumns = new DefaultTableColumnModel();
        TableColumnModel mainColumns = new DefaultTableColumnModel();
        int visible = 0;
        for (int i = 0; i < masterTableModel.getColumnCount(); i++) {
            if (hiddenColumns.contains(Integer.valueOf(i))) {
                continue;
            }
            TableColumn column = new TableColumn(i);
            column.setHeaderValue(masterTableModel.getColumnName(i));
            Integer width = columnWidths.get(Integer.valueOf(i));
            column.setPreferredWidth(width != null ? width.intValue() : defaultWidth(masterTableModel.getColumnName(i)));
            column.setCellRenderer(cellRenderer);
            column.setHeaderRenderer(headerRenderer);
            if (visible < frozenColumnCount) {
                frozenColumns.addColumn(column);
            } else {
                mainColumns.addColumn(column);
            }
            visible++;
        }
        frozenTable.setColumnModel(frozenColumns);
        table.setColumnModel(mainColumns);
        frozenTable.setPreferredScrollableViewportSize(new Dimension(frozenColumns.getTotalColumnWidth(), 0));
        revalidate();
        repaint();
    }

    private void rememberColumnWidths(TableColumnModel columns) {
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            if (column.getHeaderRenderer() == headerRenderer) {
                columnWidths.put(Integer.valueOf(column.getModelIndex()), Integer.valueOf(column.getPreferredWidth()));
            }
        }
    }

    private int defaultWidth(String title) {
        return Math.max(50, table.getFontMetrics(table.getFont()).stringWidth(title) + 24);
    }

    /**
     * Sets how many visible columns are frozen; takes effect at {@link #updateBlotterLayout()}.
     */
    public void setFrozenColumnCount(int count) {
        frozenColumnCount = Math.max(0, count);
    }

    /**
     * @return whether the model column is hidden
     */
    public boolean isColumnHidden(int modelColumn) {
        return hiddenColumns.contains(Integer.valueOf(modelColumn));
    }

    /**
     * Hides or shows a model column; takes effect at {@link #updateBlotterLayout()}.
     */
    public void setColumnHidden(int modelColumn, boolean hidden) {
        if (hidden) {
            hiddenColumns.add(Integer.valueOf(modelColumn));
        } else {
            hiddenColumns.remove(Integer.valueOf(modelColumn));
        }
    }

    /**
     * Shows only the rows whose cell in the model column reads <code>value</code> (as text);
     * null removes the column's filter.
     */
    public void setColumnFilter(int modelColumn, String value) {
        if (value == null) {
            columnFilters.remove(Integer.valueOf(modelColumn));
        } else {
            columnFilters.put(Integer.valueOf(modelColumn), value);
        }
        refilter();
    }

    /**
     * @return the value the model column is filtered on, or null
     */
    public String getColumnFilter(int modelColumn) {
        return columnFilters.get(Integer.valueOf(modelColumn));
    }

    private void refilter() {
        sorter.setRowFilter(new BlotterRowFilter());
        table.getTableHeader().repaint();
        frozenTable.getTableHeader().repaint();
    }

    // ------------------------------------------------------------------ selection and actions

    /**
     * @return the selected tickets, in view order
     */
    public List getSelectedObjects() {
        int[] rows = table.getSelectedRows();
        List<Ticket> tickets = new ArrayList<Ticket>(rows.length);
        for (int i = 0; i < rows.length; i++) {
            tickets.add(masterTableModel.getTicket(table.convertRowIndexToModel(rows[i])));
        }
        return tickets;
    }

    /**
     * @return the selected tickets, in view order
     */
    public Ticket[] getSelectedTickets() {
        List selected = getSelectedObjects();
        return (Ticket[]) selected.toArray(new Ticket[selected.size()]);
    }

    /**
     * Rejects, through the FIX connection, each of the tickets whose order may still be rejected
     * (see {@link Ticket#isRejectAllowed()}); failures are reported together at the end.
     */
    public void rejectOrders(Ticket[] tickets) {
        StringBuilder failures = new StringBuilder();
        for (int i = 0; i < tickets.length; i++) {
            if (!tickets[i].isRejectAllowed()) {
                continue;
            }
            try {
                ZConnection.getInstance().rejectOrder(tickets[i].getOrder());
            } catch (Exception e) {
                Log.error(getClass().getName(), "rejectOrders", e);
                failures.append(tickets[i].getID()).append(": ").append(e.getMessage()).append('\n');
            }
        }
        reportFailures(failures, "Reject Order");
    }

    /**
     * Requests the cancel of each selected open order; failures are reported together at the end.
     */
    private void cancelSelectedTickets() {
        StringBuilder failures = new StringBuilder();
        Ticket[] tickets = getSelectedTickets();
        for (int i = 0; i < tickets.length; i++) {
            if (!tickets[i].isOpenOrder()) {
                continue;
            }
            try {
                tickets[i].cancel();
            } catch (Exception e) {
                Log.error(getClass().getName(), "cancelSelectedTickets", e);
                failures.append(tickets[i].getID()).append(": ").append(e.getMessage()).append('\n');
            }
        }
        reportFailures(failures, "Cancel Orders");
    }

    private void reportFailures(StringBuilder failures, String title) {
        if (failures.length() > 0) {
            JOptionPane.showMessageDialog(this, "Failed:\n" + failures, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    // ------------------------------------------------------------------ mouse

    /**
     * A double click with the left button on the rows calls {@link #rowDoubleClicked(List)}.
     */
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            List selected = getSelectedObjects();
            if (selected.size() > 0) {
                rowDoubleClicked(selected);
            }
        }
    }

    /**
     * Hands the event to the popup menu (see {@link #createPopupMenu()}).
     */
    public void mousePressed(MouseEvent e) {
        showPopupMenu(e);
    }

    /**
     * Hands the event to the popup menu (see {@link #createPopupMenu()}).
     */
    public void mouseReleased(MouseEvent e) {
        showPopupMenu(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private void showPopupMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        if (!popupMenuCreated) {
            popupMenu = createPopupMenu();
            popupMenuCreated = true;
        }
        if (popupMenu != null) {
            popupMenu.show(e);
        }
    }

    // ------------------------------------------------------------------ ticket events

    public void ticketAdded(TicketCollectionEvent e) {
        final Ticket ticket = e.getTicket();
        if (ticket != null) {
            onEventThread(new Runnable() {
                public void run() {
                    masterTableModel.addTickets(Collections.singletonList(ticket));
                }
            });
        }
    }

    public void ticketListAdded(TicketCollectionEvent e) {
        final List tickets = new ArrayList(e.getTicketList());
        onEventThread(new Runnable() {
            public void run() {
                masterTableModel.addTickets(tickets);
            }
        });
    }

    public void ticketRemoved(TicketCollectionEvent e) {
        final Ticket ticket = e.getTicket();
        if (ticket != null) {
            onEventThread(new Runnable() {
                public void run() {
                    masterTableModel.removeTickets(Collections.singletonList(ticket));
                }
            });
        }
    }

    public void ticketListRemoved(TicketCollectionEvent e) {
        final List tickets = new ArrayList(e.getTicketList());
        onEventThread(new Runnable() {
            public void run() {
                masterTableModel.removeTickets(tickets);
            }
        });
    }

    /**
     * Removes every row.
     *
     * @param e not read; may be null
     */
    public void ticketListRemovedAll(TicketCollectionEvent e) {
        onEventThread(new Runnable() {
            public void run() {
                masterTableModel.clear();
            }
        });
    }

    /**
     * Redraws the row of the ticket the message was bound to.
     */
    public void messagedBound(TicketCollectionEvent e) {
        final Ticket ticket = e.getTicket();
        if (ticket != null) {
            onEventThread(new Runnable() {
                public void run() {
                    masterTableModel.updateTicket(ticket);
                }
            });
        }
    }

    private static void onEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The blotter's rows: tickets, in the order they arrived. A ticket is one row however often it
     * is added (tickets are equal when their IDs are). Change it on the event dispatch thread only.
     */
    public static class TicketTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final AbstractAccessMethod[] methods;
        private final List<Ticket> tickets = new ArrayList<Ticket>();
        private final Map<Ticket, Integer> rowOfTicket = new HashMap<Ticket, Integer>();

        TicketTableModel(AbstractAccessMethod[] methods) {
            this.methods = methods;
        }

        public int getRowCount() {
            return tickets.size();
        }

        public int getColumnCount() {
            return methods.length;
        }

        public String getColumnName(int column) {
            return methods[column].getColumnName();
        }

        public Class getColumnClass(int column) {
            Class valueClass = methods[column].getValueClass();
            return valueClass != null ? valueClass : Object.class;
        }

        public Object getValueAt(int row, int column) {
            try {
                return methods[column].getValue(tickets.get(row));
            } catch (RuntimeException e) {
                Log.error(OutboundTicketBlotter.class.getName(), "getValueAt", "Column " + getColumnName(column), e);
                return null;
            }
        }

        /**
         * @return the ticket of the model row
         */
        Ticket getTicket(int row) {
            return tickets.get(row);
        }

        void addTickets(Collection newTickets) {
            int firstNew = tickets.size();
            boolean replaced = false;
            for (Iterator it = newTickets.iterator(); it.hasNext();) {
                Ticket ticket = (Ticket) it.next();
                if (ticket == null) {
                    continue;
                }
                Integer row = rowOfTicket.get(ticket);
                if (row != null) {
                    tickets.set(row.intValue(), ticket);
                    replaced = true;
                } else {
                    rowOfTicket.put(ticket, Integer.valueOf(tickets.size()));
                    tickets.add(ticket);
                }
            }
            if (replaced) {
                fireTableDataChanged();
            } else if (tickets.size() > firstNew) {
                fireTableRowsInserted(firstNew, tickets.size() - 1);
            }
        }

        void removeTickets(Collection oldTickets) {
            Set<Ticket> remove = new HashSet<Ticket>();
            for (Iterator it = oldTickets.iterator(); it.hasNext();) {
                Ticket ticket = (Ticket) it.next();
                if (ticket != null && rowOfTicket.containsKey(ticket)) {
                    remove.add(ticket);
                }
            }
            if (remove.isEmpty()) {
                return;
            }
            if (remove.size() == 1) {
                int row = rowOfTicket.get(remove.iterator().next()).intValue();
                tickets.remove(row);
                reindex();
                fireTableRowsDeleted(row, row);
            } else {
                tickets.removeAll(remove);
                reindex();
                fireTableDataChanged();
            }
        }

        void updateTicket(Ticket ticket) {
            Integer row = rowOfTicket.get(ticket);
            if (row != null) {
                tickets.set(row.intValue(), ticket);
                fireTableRowsUpdated(row.intValue(), row.intValue());
            }
        }

        void clear() {
            tickets.clear();
            rowOfTicket.clear();
            fireTableDataChanged();
        }

        private void reindex() {
            rowOfTicket.clear();
            for (int i = 0; i < tickets.size(); i++) {
                rowOfTicket.put(tickets.get(i), Integer.valueOf(i));
            }
        }
    }

    /**
     * The frozen table's model: the main table's rows in view order (row i is the main table's
     * view row i), with the master model's columns.
     */
    private class FrozenTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return table.getRowCount();
        }

        public int getColumnCount() {
            return masterTableModel.getColumnCount();
        }

        public String getColumnName(int column) {
            return masterTableModel.getColumnName(column);
        }

        public Class getColumnClass(int column) {
            return masterTableModel.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            return masterTableModel.getValueAt(table.convertRowIndexToModel(row), column);
        }
    }

    /**
     * The main table's sorter (the frozen table follows it): header clicks sort (up to three columns), except while the
     * auto filter is on, when they open the value list instead. Values of a column's class compare
     * naturally, other values by their text.
     */
    private class BlotterRowSorter extends TableRowSorter<TicketTableModel> {

        BlotterRowSorter() {
            super(masterTableModel);
            Comparator<Object> comparator = new Comparator<Object>() {
                public int compare(Object a, Object b) {
                    if (a instanceof Comparable && a.getClass() == b.getClass()) {
                        return ((Comparable) a).compareTo(b);
                    }
                    return a.toString().compareTo(b.toString());
                }
            };
            for (int i = 0; i < masterTableModel.getColumnCount(); i++) {
                setComparator(i, comparator);
            }
        }

        public void toggleSortOrder(int column) {
            if (!autofilterButton.isSelected()) {
                super.toggleSortOrder(column);
            }
        }
    }

    /**
     * Keeps the rows that pass every column filter and, when there is search text, have a visible
     * cell containing it (ignoring case).
     */
    private class BlotterRowFilter extends RowFilter<TicketTableModel, Integer> {

        private final Map<Integer, String> filters = new HashMap<Integer, String>(columnFilters);
        private final String search = quickSearchField == null ? "" : quickSearchField.getText().trim().toLowerCase();

        public boolean include(Entry<? extends TicketTableModel, ? extends Integer> entry) {
            for (Iterator<Map.Entry<Integer, String>> it = filters.entrySet().iterator(); it.hasNext();) {
                Map.Entry<Integer, String> filter = it.next();
                if (!filter.getValue().equals(ObjectUtils.toString(entry.getValue(filter.getKey().intValue())))) {
                    return false;
                }
            }
            if (search.length() == 0) {
                return true;
            }
            for (int i = 0; i < entry.getValueCount(); i++) {
                if (!isColumnHidden(i) && ObjectUtils.toString(entry.getValue(i)).toLowerCase().indexOf(search) >= 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Left clicks on the column headers. While the auto filter is on, a click lists the column's
     * values; choosing one shows only its rows, "(All)" shows all again. Otherwise a click on the
     * frozen table's header sorts (the main table's header sorts by itself).
     */
    private class HeaderClickListener extends MouseAdapter {

        private static final String ALL = "(All)";

        public void mouseClicked(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            JTableHeader header = (JTableHeader) e.getSource();
            int viewColumn = header.columnAtPoint(e.getPoint());
            if (viewColumn < 0) {
                return;
            }
            final int modelColumn = header.getTable().convertColumnIndexToModel(viewColumn);
            if (!autofilterButton.isSelected()) {
                if (header.getTable() == frozenTable && e.getClickCount() % 2 == 1) {
                    sorter.toggleSortOrder(modelColumn);
                }
                return;
            }

            Set<String> values = new TreeSet<String>();
            for (int row = 0; row < masterTableModel.getRowCount(); row++) {
                values.add(ObjectUtils.toString(masterTableModel.getValueAt(row, modelColumn)));
            }
            final List<String> items = new ArrayList<String>();
            items.add(ALL);
            items.addAll(values);

            final JPopupMenu menu = new JPopupMenu();
            final JList list = new JList(items.toArray());
            list.setVisibleRowCount(Math.min(15, items.size()));
            list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent click) {
                    int index = list.locationToIndex(click.getPoint());
                    if (index >= 0) {
                        setColumnFilter(modelColumn, index == 0 ? null : items.get(index));
                        menu.setVisible(false);
                    }
                }
            });
            menu.add(new JScrollPane(list));
            menu.show(header, e.getX(), e.getY());
        }
    }

    /**
     * Column headers: the sorted columns are painted in the sort-level colours of
     * {@link TableColorChooser} with an arrow for the direction, filtered columns in bold.
     */
    private class HeaderRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            super.getTableCellRendererComponent(t, value, false, false, row, column);
            int modelColumn = t.convertColumnIndexToModel(column);
            setHorizontalAlignment(JLabel.CENTER);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            Font font = t.getTableHeader().getFont();
            setFont(getColumnFilter(modelColumn) != null ? font.deriveFont(Font.BOLD) : font);

            Color background = UIManager.getColor("TableHeader.background");
            String text = ObjectUtils.toString(value);
            List<? extends RowSorter.SortKey> keys = sorter.getSortKeys();
            for (int level = 0; level < keys.size(); level++) {
                RowSorter.SortKey key = keys.get(level);
                if (key.getColumn() == modelColumn && key.getSortOrder() != SortOrder.UNSORTED) {
                    background = level == 0 ? TableColorChooser.groupColheaderColor1
                            : level == 1 ? TableColorChooser.groupColheaderColor2 : TableColorChooser.groupColheaderColor3;
                    text = text + (key.getSortOrder() == SortOrder.ASCENDING ? " \u25b2" : " \u25bc");
                    break;
                }
            }
            setText(text);
            setBackground(background);
            setOpaque(true);
            return this;
        }
    }

    /**
     * Cells: numbers right-aligned and formatted, selected rows in
     * {@link TableColorChooser#rowSelection}, other rows coloured by {@link #setCellColors}.
     */
    private class TicketCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        private final NumberFormat decimalFormat = new DecimalFormat("#,##0.########");
        private final NumberFormat integerFormat = NumberFormat.getIntegerInstance();

        public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            Object shown = value;
            if (value instanceof Double || value instanceof Float) {
                shown = decimalFormat.format(value);
            } else if (value instanceof Number) {
                shown = integerFormat.format(value);
            }
            super.getTableCellRendererComponent(t, shown, isSelected, hasFocus, row, column);
            setHorizontalAlignment(value instanceof Number ? JLabel.RIGHT : JLabel.LEFT);
            if (isSelected) {
                setBackground(TableColorChooser.rowSelection);
                setForeground(t.getSelectionForeground());
            } else {
                setBackground(null);
                setForeground(null);
                setCellColors(masterTableModel.getTicket(table.convertRowIndexToModel(row)), this);
                if (!isBackgroundSet()) {
                    setBackground(t.getBackground());
                }
                if (!isForegroundSet()) {
                    setForeground(t.getForeground());
                }
            }
            return this;
        }
    }
}
