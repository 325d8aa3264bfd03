/*
 * Shows a diagnostic FIX log table above a read-only text area, and fills the text area with the
 * raw message of every selected row once the selection settles. The table comes from a
 * DiagnosticLogViewer built in the constructor. A selection listener calls displayRawFixMessages,
 * which reads each row's text through getRawFixMessage from the column titled RAW_FIX_MSG_COL.
 * setFixLogSource points the viewer at a log and locks the source choice, and clearData empties
 * both views.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.DiagnosticLogViewer;
import com.brirador.neuron.gui.PWDefaultTableModel;
import com.brirador.utils.Log;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class LogDiagnostPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	private DiagnosticLogViewer  logDiagnost;
	private JTextArea rawFixMsg;
	private JTable table;
	
	/**
	 * Column title looked up on every read; if no column has this title, JTable.getColumn throws
	 * IllegalArgumentException, which displayRawFixMessages shows in red along with this
	 * identifier.
	 */
	private final String RAW_FIX_MSG_COL = "RawMsg";
	private final String CLORDID_COL = "ClOrderId[11]";
	LogDiagnostPanel(){
	    setLayout(new BorderLayout());
	    
	    logDiagnost = new DiagnosticLogViewer(true);
	    logDiagnost.expandLogDiagnostTable();
	    table = logDiagnost.getTable();
	    // Must run after table is assigned, because addListenerToTable reads the table's selection
	    // model.
	    addListenerToTable();
	    
	    // set cell renderers
	    for (int i=0; i<table.getColumnCount(); i++) {
	        table.getColumn(table.getModel().getColumnName(i)).setCellRenderer(new FixViewerTableCellRenderer());
	    }
	    
	    rawFixMsg = new JTextArea();
	    rawFixMsg.setLineWrap(true);
	    rawFixMsg.setWrapStyleWord(true);
	    rawFixMsg.setEditable(false);
	    rawFixMsg.setBackground(Color.white);

	    JScrollPane scrollpane2 = new JScrollPane(rawFixMsg);
	    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, logDiagnost, scrollpane2);
	    
	    add(split,BorderLayout.CENTER);
	    split.setDividerLocation(200);
	}
	
	public void setFixLogSource(String fixLogSource, boolean isFile){
	    logDiagnost.setFixLogSource(fixLogSource,isFile);
	    logDiagnost.disableSourceSelection();
	}
	
	public JTable getTable(){
	    return logDiagnost.getTable();
	}
	
	private void addListenerToTable(){
		
		// get selection model from table
		final ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
			    // Skips the events fired while a selection is still being dragged, so the text is
			    // rebuilt once per settled selection.
			    if (!e.getValueIsAdjusting()) {
			        displayRawFixMessages();
			    }
			}
		});
	}
	
	private void displayRawFixMessages(){
	    rawFixMsg.setText("");
	    rawFixMsg.setForeground(Color.black);
	    
	    StringBuilder str = new StringBuilder();
	    try{
	        // Each selected row adds its message and a blank line, so two rows give
	        // "msgA\n\nmsgB\n\n"; with no selection the text area stays empty.
	        int[] selectedRow = table.getSelectedRows();
	        for(int i=0;i<selectedRow.length;i++){
	            String fixMsg = getRawFixMessage(selectedRow[i]);
	            str.append(fixMsg+"\n\n");	            
	        }
	    } catch(IllegalArgumentException iae){
	        rawFixMsg.setForeground(Color.red);
	        rawFixMsg.setText("Error Occured: "+iae.getMessage() +" [Column Identifier: "+ RAW_FIX_MSG_COL+"]");
	        Log.error(getClass().getName(),"displayRawFixMessages", iae);
	        return;
	    }
	    rawFixMsg.setText(str.toString());
	    
	    // highlight part of the displayed text
	    rawFixMsg.setSelectionStart(str.length()/3);
	    rawFixMsg.setSelectionEnd(str.length()/2);
	    
	    
	}
	
	public String getRawFixMessage(int atRow) throws IllegalArgumentException{
		if(atRow <0 || atRow >= table.getRowCount()){
			throw new IllegalArgumentException("Row:"+atRow+" is not valid");
		}
		// The view column is mapped to its model index so the lookup still works if the user has
		// reordered columns.
		int rawFixMsgColumn = table.getColumn(RAW_FIX_MSG_COL).getModelIndex();
		return (String) table.getModel().getValueAt(atRow,rawFixMsgColumn);
	}
	
	public void clearData(){
		TableModel model = table.getModel();
		// Only a PWDefaultTableModel can be emptied here; other models keep their rows, but the
		// text area is cleared either way.
		if (model instanceof PWDefaultTableModel)
		{
			((PWDefaultTableModel)model).clearTable();
		}
		rawFixMsg.setText("");
	}

	
}
