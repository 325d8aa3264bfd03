/*
 * Shows FIX messages in a table with one column per tag in colFixIdentifiers, and shows the raw
 * text of the selected rows in a text area below it. Callers first call setFixLogSource and then
 * feed messages through addToUnknownExecutions. Each call adds a table row and, when the offset is
 * non-negative, records that row's file offset. Selecting rows uses those offsets to reread the
 * lines from the log file through FixLogReader.getLineAt. The raw view works only for a file
 * source, and clearData resets the rows and the offsets together.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.DiagnosticLogViewer;
import com.brirador.neuron.gui.PWDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Panel for viewing unknown executions read from FIX logs.
 */
public class UnknownExecutionPanel extends JPanel {

	private static final long serialVersionUID = -1280765317005143535L;

    //Fields to include the columns in Table View
    private static int[] colFixIdentifiers = {
        11,     //	ClOrderId
        21,     //	HandlInstr
        34,     //	MsgSeqNum
        35,     //	MsgType
        37,     //	OrderId
        39,     //	OrdStatus
        40,     //	OrdType
        41,     //	OrigClOrdId
        49,     //	SendCompId
        50,     //	SendSubId
        52,     //	SendTime
        54,     //	Side
        55,     //	Symbol
        56,     //	TargCompId
        57,     //	TargSubId
        58,     //	Text
        60,     //	TransactTime
        150,    //	ExecType
        20,     //	ExecTransType
    };

	//Column names that Columns in the Table View
	private static String[] colNames = new String[colFixIdentifiers.length];

    //Map which has the relation between Tag number & Tag Name .
    private static HashMap fixIdNamesMap = new HashMap();
    static {
     // Keys are tag numbers as strings because lookups build them with "" + tag; a tag without an
     // entry here would get a header beginning with "null".
     fixIdNamesMap.put("11", "ClOrderId") ;
     fixIdNamesMap.put("21", "HandlInstr") ;
     fixIdNamesMap.put("34", "MsgSeqNum"); 
     fixIdNamesMap.put("35", "MsgType"); 
     fixIdNamesMap.put("37", "OrderId") ;
     fixIdNamesMap.put("39", "OrdStatus") ;
     fixIdNamesMap.put("40", "OrdType") ;
     fixIdNamesMap.put("41", "OrigClOrdId") ;
     fixIdNamesMap.put("49", "SendCompId") ;
     fixIdNamesMap.put("50", "SendSubId") ;
     fixIdNamesMap.put("52", "SendTime") ;
     fixIdNamesMap.put("54", "Side") ;
     fixIdNamesMap.put("55", "Symbol") ;
     fixIdNamesMap.put("56", "TargCompId") ;
     fixIdNamesMap.put("57", "TargSubId") ;
     fixIdNamesMap.put("58", "Text") ;
     fixIdNamesMap.put("60", "TransactTime"); 
     fixIdNamesMap.put("20", "ExecTransType"); 
     fixIdNamesMap.put("150","ExecType"); 
    }

	private JTable msgTable;
	private PWDefaultTableModel pwTableModel;

	private JTextArea rawFixMsg;

	//The FIX log file the raw messages are read from.
	private File fixLogFile;

	//Stores the file offset of each line added to the table.
	private ArrayList filePointerList = new ArrayList();

	private boolean file = false;

	static {
		// Static initializers run in the order they appear, so this block must stay after the map
		// block, or every lookup would find an empty map. For example, tag 150 becomes the header
		// "ExecType[150]".
		for (int i = 0; i < colNames.length; i++) {
			if (colFixIdentifiers[i] > 0)
				colNames[i] = (String) fixIdNamesMap.get("" + colFixIdentifiers[i])
					+ "[" + colFixIdentifiers[i] + "]";
			else
				colNames[i] = (String) fixIdNamesMap.get("" + colFixIdentifiers[i])
				+ "";
		}
	}

	public UnknownExecutionPanel() {
		setLayout(new BorderLayout());

		pwTableModel = new PWDefaultTableModel();
		pwTableModel.setColumnIdentifiers(colNames);
		msgTable = new JTable(pwTableModel);
		msgTable.setColumnSelectionAllowed(false);
		msgTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Columns are found by header name, which works because each header carries its own tag
		// number and so no two are the same.
		for (int i = 0; i < msgTable.getColumnCount(); i++) {
			msgTable.getColumn(msgTable.getModel().getColumnName(
					i))
					.setCellRenderer(new FixViewerTableCellRenderer());
		}
		msgTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getSource() == msgTable.getSelectionModel()) {
							// Ignores intermediate events while a selection is still being
							// dragged, so the file is read once, when the selection settles.
							if (e.getValueIsAdjusting())
								return;

							int selectedRow[] = msgTable
									.getSelectedRows();
							// Row indices are used directly as positions in filePointerList.
							showRawFixMessage(selectedRow);
						}
					}

				});

		//Raw FIX message view
		rawFixMsg = new JTextArea();
		rawFixMsg.setLineWrap(true);
		rawFixMsg.setWrapStyleWord(true);
		rawFixMsg.setEditable(false);
		rawFixMsg.setBackground(Color.white);

		//	Scroll Panes
		JScrollPane scrollpane1 = new JScrollPane(msgTable);
		JScrollPane scrollpane2 = new JScrollPane(rawFixMsg);

		//	Split Panes
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
		        scrollpane1, scrollpane2);
		add(split, BorderLayout.CENTER);
		// Gives the table the top 200 pixels; the raw view takes the rest.
		split.setDividerLocation(200);
	}

	/**
	 *  Update display with raw fix message from SelectedRows Array in the TableView
	 */
	private void showRawFixMessage(int[] selectedRow) {
		// Resets the text and colour because an earlier error may have left the area showing red
		// text.
		rawFixMsg.setText("");
		rawFixMsg.setForeground(Color.black);
		
		StringBuilder builder = new StringBuilder();

		try {
			// Each selected row's line is read back from the file and separated by a blank line. A
			// non-file source throws here so that it takes the same error display path.
			if (file) {
				for (int i = 0; i < selectedRow.length; i++) {
					Long fp = (Long) filePointerList.get(selectedRow[i]);
					String fixMsg = FixLogReader.getLineAt(fixLogFile, fp);
					builder.append(fixMsg + "\n\n");
				}
			} else
				throw new IOException("This Feature is not supported for URLs");

		} catch (IOException e) {
			// Shows the error in red and returns, so no partly built text from earlier rows is
			// displayed.
			rawFixMsg.setForeground(Color.red);
			rawFixMsg.setText("Error Occured: " + e.getMessage());
			return;
		}
		rawFixMsg.setText(builder.toString());

	}

	/**
	 * A file flag with a null path falls to the else branch, which turns off raw message display.
	 */
	public void setFixLogSource(String path, boolean file) {
		if (file && path != null) {
			fixLogFile = new File(path);
			this.file = true;
		} else {
			fixLogFile = null;
			this.file = false;
		}
	}

	/**
	 * Extracts each configured tag with findField and turns it into display text with
	 * translateFixValue. The row's values are added in column order.
	 */
	public void addToUnknownExecutions(String fixMsg, long filePointer,long lineNo) {

		ArrayList dataArray = new ArrayList();
		for (int i = 0; i < colFixIdentifiers.length; i++) {
			String result=DiagnosticLogViewer.findField(fixMsg,colFixIdentifiers[i]);
			dataArray.add(DiagnosticLogViewer.translateFixValue(result,colFixIdentifiers[i],fixMsg));
		}
		
		pwTableModel.addRow(dataArray);
		
		// A negative pointer adds a table row but records no offset for it.
		if (filePointer >= 0)
			filePointerList.add(Long.valueOf(filePointer));

	}

	
	
	/**
	 * Clear the values from the PWTableModel
	 */
	public void clearData() {
		// Clears offsets and rows together so that row indices keep matching offset positions.
		filePointerList.clear();
		pwTableModel.clearTable();
	}

	
}
