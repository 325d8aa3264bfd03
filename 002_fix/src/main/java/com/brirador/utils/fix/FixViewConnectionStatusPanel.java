/*
 * Swing panel that shows the local FIX engine status and each FIX session's status in a read-only
 * table, and lets the user reconnect a session that is down. A listener registered with
 * FixEngineStateInfo hands every status change to the event thread. There, statusChanged rebuilds
 * all table rows and refills the list of DOWN sessions. The Reconnect Targets button reads that
 * list and opens a modal dialog where the user picks one session; that session is reconnected
 * through the IFixConnection on a separate thread. The status column is drawn by a renderer that
 * turns DOWN cells red.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.NoSelectRenderer;
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.IFixConnection;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.IFixConnectionStatusListener;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.Log;
import com.brirador.utils.gui.ButtonIconLoader;
import com.brirador.utils.gui.ButtonUtil;
import com.brirador.zclasses.RemoteTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FixViewConnectionStatusPanel extends JPanel {
	private static final long serialVersionUID = 0;

	private JTable connectionStatusTable;

	private ConnectionStatusTableModel tableModel = new ConnectionStatusTableModel();

	private JFrame mainFrame;

	private IFixConnection fixConnection;

    /**
     * Sessions reported DOWN by the latest status update; written by statusChanged and read by
     * showReconnectDialog, both on the event thread.
     */
    private ArrayList<CompIDPair> disconnectedSessions = new ArrayList<CompIDPair>();
	
	/**
	 * Constructor
	 */
	public FixViewConnectionStatusPanel(JFrame frame, RemoteTable remoteTable, IFixConnection fixConnection) {
		// createComponents must run before addCellRenderers, which reads the table that
		// createComponents creates.
		createComponents();
		addCellRenderers();
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		initialize();
		setVisible(true);
		// The frame and connection are assigned after the listener is registered; they are used
		// only by the dialogs and the reconnect thread.
		this.mainFrame = frame;
		this.fixConnection = fixConnection;
	}

	public void initialize() {
		FixEngineStateInfo.getInstance().addFixConnectionStatusListener(new IFixConnectionStatusListener() {
			public void statusChanged(final IFixConnectionStatus fixConnectionStatus) {
				// make sure the data structures are updated in the event queue
				EventQueue.invokeLater(new Runnable() { 
					public void run() {
						FixViewConnectionStatusPanel.this.statusChanged(fixConnectionStatus);
					}
				});
			}
		});
	}

    /**
     * updates the status in the GUI
     * @param fixConnectionStatus
     */
	private void statusChanged(IFixConnectionStatus fixConnectionStatus) {
    	// Rows are rebuilt from scratch on each update. For example, an engine status plus two
    	// sessions, one of them DOWN, gives three rows and one entry in disconnectedSessions.
    	ArrayList<ConnectionStatusTableRow> rows = new ArrayList<ConnectionStatusTableRow>();

        // local fix engine status
        rows.add(new ConnectionStatusTableRow("Local FIX Engine", "NA", fixConnectionStatus.getFixEngineStatus().toString()));

        // Cleared before the loop so that sessions that are no longer DOWN drop out of the
        // reconnect list.
        disconnectedSessions.clear();

        // fix session status
        Map<CompIDPair, FixConnectionStatusType> fixSessionStatusMap = fixConnectionStatus.getFixSessionStatusMap();
        // Holds the map's monitor while iterating so the loop does not interleave with other code
        // that synchronizes on the same map; session rows appear in the map's iteration order.
        synchronized(fixSessionStatusMap) {
			Iterator<Map.Entry<CompIDPair, FixConnectionStatusType>> it = fixSessionStatusMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<CompIDPair, FixConnectionStatusType> entry = it.next();
				CompIDPair compIDPair = entry.getKey();
				FixConnectionStatusType status = entry.getValue();
				// Session rows always carry UNKNOWN as their direction, while the engine row uses
				// NA.
				rows.add(new ConnectionStatusTableRow(compIDPair, "UNKNOWN", status.toString()));
				if (status == FixConnectionStatusType.DOWN) {
				    disconnectedSessions.add(compIDPair);
                }
			}			
        }

    	// The model copies the list and notifies the table, which then repaints from the new rows.
    	tableModel.update(rows);
	}

	/**
	 * Constructs the panel and creates all its Swing components.
	 */
	public void createComponents() {
		setLayout(new BorderLayout(5, 5));

		JPanel centerPanel = new JPanel(new BorderLayout());
		// Initialize TableModel
		connectionStatusTable = new JTable(tableModel);
		connectionStatusTable.setOpaque(true);
		connectionStatusTable.setBackground(Color.WHITE);
		connectionStatusTable.setGridColor(Color.LIGHT_GRAY);
		// Selection is switched off, so clicks on the table do not highlight rows or cells.
		connectionStatusTable.setRowSelectionAllowed(false);
		connectionStatusTable.setCellSelectionEnabled(false);
		
		// Columns are looked up by header name, so these strings must match the model's
		// columnNames or getColumn throws IllegalArgumentException.
		TableColumn col1 = connectionStatusTable.getColumn("Connection");
		col1.setMaxWidth(250);
		col1.setMinWidth(150);

		TableColumn col2 = connectionStatusTable.getColumn("Direction");
		col2.setMaxWidth(150);
		col2.setMinWidth(50);

		TableColumn col3 = connectionStatusTable.getColumn("Status");
		col3.sizeWidthToFit();
		
		// JScrollPane for table
		JScrollPane pane = new JScrollPane(connectionStatusTable);
		centerPanel.add(pane);

		add(centerPanel, BorderLayout.CENTER);

		// The button only opens the reconnect flow; the sessions it offers come from the latest
		// statusChanged call.
		JButton connectButton = ButtonIconLoader.createButton("images/icons/refresh.gif" , "Reconnect Targets");
		connectButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showReconnectDialog();
				
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(connectButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private void addCellRenderers() {
        TableColumnModel columnModel = this.connectionStatusTable.getColumnModel();
        // Columns are addressed by index here; index 2 is the Status column, which gets the red
        // DOWN highlighting.
        columnModel.getColumn(0).setCellRenderer(new NoSelectRenderer());
        columnModel.getColumn(1).setCellRenderer(new NoSelectRenderer());
        columnModel.getColumn(2).setCellRenderer(new BlinkCellRenderer());
    }

	/**
	 * One table row; compIDPair is set only by the session constructor and stays null for the
	 * engine row.
	 */
	private class ConnectionStatusTableRow {
		private String sessionName;
		private String direction;
		private String status;
		private CompIDPair compIDPair; // used for fix sessions only
		
		public ConnectionStatusTableRow(String sessionName, String direction, String status) {
			this.sessionName = sessionName;
			this.direction = direction;
			this.status = status;
		}

		public ConnectionStatusTableRow(CompIDPair compIDPair, String direction, String status) {
			// The displayed session name is the pair's toString text.
			this.sessionName = compIDPair.toString();
			this.compIDPair = compIDPair;
			this.direction = direction;
			this.status = status;
		}

		public String getDirection() {
			return direction;
		}
		
		public String getSessionName() {
			return sessionName;
		}
		
		public String getStatus() {
			return status;
		}
		
		public CompIDPair getCompIDPair() {
			return compIDPair;
		}
	}

	/**
	 * Read-only table model over its own row list, which update replaces as a whole.
	 */
	private class ConnectionStatusTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 0;

		private ArrayList<ConnectionStatusTableRow> rows = new ArrayList<ConnectionStatusTableRow>();

		String columnNames[] = { "Connection", "Direction", "Status" };

		/**
		 * Default Constructor
		 */
		public ConnectionStatusTableModel() {
		}

		/**
		 * Constructor
		 * @param statusInfoList
		 */
		public ConnectionStatusTableModel(ArrayList<ConnectionStatusTableRow> statusInfoList) {
			update(statusInfoList);
		}

		public void update(ArrayList<ConnectionStatusTableRow> statusInfoList) {
			// Copies into the model's own list, so later changes to the caller's list do not alter
			// the table.
			this.rows.clear();
			this.rows.addAll(statusInfoList);
			fireTableDataChanged();
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		/** 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return rows.size();
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public String getValueAt(int row, int col) {
			ConnectionStatusTableRow tableRow = rows.get(row);
			switch(col) {
				case 0: return tableRow.getSessionName();
				case 1: return tableRow.getDirection();
				case 2: return tableRow.getStatus();
			}
			// Columns other than 0 to 2 yield null.
			return null;
		}

		/**
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}
	

    public void showReconnectDialog() {
        // create vector, disconnectedSessions is a member variable updated by the statusChanged() method
        Vector<CompIDPair> reconnectVector = new Vector<CompIDPair>();
        // The Vector feeds the JList, so the dialog keeps this snapshot even if statusChanged
        // clears and refills disconnectedSessions while the modal dialog is open.
        reconnectVector.addAll(disconnectedSessions);

        if (reconnectVector.size() > 0) {
            showReconnectDialog(reconnectVector);
        } else {
            // An empty list shows this message instead of the dialog, which includes the case
            // where no status update has arrived yet.
            JOptionPane.showMessageDialog(mainFrame, "All targets are connected.", "Targets Connected",
                    JOptionPane.INFORMATION_MESSAGE);  
        }
    }
    
    
    
    private void showReconnectDialog(Vector<CompIDPair> sessions) {
		// Modal, so setVisible at the end blocks until one of the buttons disposes of the dialog.
		final JDialog dialog = new JDialog(mainFrame, "Reconnect Targets", true);
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout(5,15));
		final JList list = new JList(sessions);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sp = new JScrollPane(list);
		listPanel.add(BorderLayout.CENTER, sp);

		JPanel buttonPanel = new JPanel();
		JButton reconnectButton = ButtonIconLoader.createButton("images/icons/refresh.gif", "Reconnect");
		reconnectButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// With no selection the button does nothing and the dialog stays open.
				if (list.getSelectedIndex() != -1) {
					final CompIDPair compIDPair	= (CompIDPair)list.getSelectedValue();
					// The reconnect runs on its own thread so the event thread is not blocked; any
					// Throwable, including errors, is logged and is not shown to the user.
					new Thread() {

						public void run() {
							try {
								fixConnection.connectTarget(compIDPair.getLocalCompID(), compIDPair.getRemoteCompID());
							} catch (Throwable t) {
								Log.error("FixViewConnectionStatusPanel", "showReconnectDialog", t);
							}
						}
					}.start();
					
					// The dialog closes at once, without waiting for the reconnect thread.
					dialog.dispose();
				}
			}
		});
		JButton cancelButton = ButtonUtil.createCancelButton();
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		buttonPanel.add(reconnectButton);
		buttonPanel.add(cancelButton);
		listPanel.add(buttonPanel, BorderLayout.SOUTH);
		dialog.setContentPane(listPanel);
		dialog.pack();
		// Centred over its owner, the main frame.
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(true);
	}

    
	/**
	 * A renderer that centers the connection status and highlights it in red when the status is "DOWN"
	 */
	private static class BlinkCellRenderer extends DefaultTableCellRenderer {
		/**
		 * Serializable identifier
		 */
		private static final long serialVersionUID = 0;

		// colors
		final Color downBgColor = new Color(255,50,50);
		final Color downFgColor = Color.white;
		final Color upBgColor = Color.white;
		final Color upFgColor = Color.black;
		
		/**
		 * Constructor
		 */
		public BlinkCellRenderer() {
		}

		/**
		 * Holds the component returned for the most recent cell, which is this renderer itself.
		 */
		JLabel label;

	    public Component getTableCellRendererComponent(JTable table,
	                                                   Object value,
	                                                   boolean isSelected,
	                                                   boolean hasFocus,
	                                                   int row,
	                                                   int column) {
	        // isSelected and hasFocus are passed as false so selection and focus colours never
	        // override the status colours.
	        label = (JLabel) super.getTableCellRendererComponent(table,
	                                                             value,
	                                                             false,
	                                                             false,
	                                                             row,
	                                                             column);
	        label.setHorizontalAlignment(JLabel.CENTER);
	        // Only the exact text DOWN turns red. Both branches set colours because the renderer
	        // reuses one label for every cell, so a red cell would otherwise leave its colours on
	        // the cells painted after it.
	        if (label.getText().equals("DOWN")) {
				label.setBackground(downBgColor);
				label.setForeground(downFgColor);
	        } else {
				label.setBackground(upBgColor);
				label.setForeground(upFgColor);
	        }
	        // Opaque so the background colour is actually painted.
	        label.setOpaque(true);
	        return label;
	    }
	}

}
