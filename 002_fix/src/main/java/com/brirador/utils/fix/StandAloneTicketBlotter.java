/*
 * Provides the FIX viewer's ticket table, built on the outbound ticket blotter with a fixed set of
 * columns plus custom columns compiled from .java files at class initialization. Selecting a row
 * can feed a linked summary viewer, and double-clicking or the popup menu shows the selected
 * tickets in the detail blotter. The popup menu can also show their raw log lines through
 * FixViewer's shared RawFixMessageUtil. Many toolbar features are switched off by returning false
 * from the support flags. When a message is bound, the ticket is refreshed in this table and the
 * event is forwarded to the detail blotter.
 */
package com.brirador.utils.fix;

import com.brirador.base.IPTSData;
import com.brirador.base.Ticket;
import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.neuron.data.AccessMethodUtilities;
import com.brirador.neuron.data.TicketMethods;
import com.brirador.neuron.gui.OutboundTicketBlotter;
import com.brirador.neuron.gui.TableColorChooser;
import com.brirador.neuron.gui.layouts.BlotterLayoutManager;
import com.brirador.neuron.gui.menus.AbstractPopupMenu;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.Log;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.TicketCollectionEvent;
import com.brirador.utils.TicketCollectionListener;
import com.brirador.utils.gui.tables.TableUtilities;
import com.aldavio.utils.ClientSideAccessMethodUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Class that provides Table Management functions for FIX Viewer
 */
public class StandAloneTicketBlotter extends OutboundTicketBlotter implements TicketCollectionListener{
	
	private static final long serialVersionUID = 1L;

	public static final String FILE_EXTENSION_FOR_CUSTOM_COLUMNS = "java";

	/**
	 * Shared by every instance and fixed once the class is initialized: the standard columns
	 * first, then any loaded custom columns.
	 */
	public static final AbstractAccessMethod STANDALONE_TICKET_BLOTTER_COLUMNS [];

	private short ptsDataType;
	private CustomizeTicketDetailBlotter customTicketBlotter;
    private ConsolidatedFixSummaryViewer summaryViewer;
    private JFrame parent;

    static { // block that executes once per VM
        // Runs the compilation of custom columns during class initialization, so the first use of
        // this class can block on compiling files and on an error dialog.
        AbstractAccessMethod ADDITIONAL_TICKET_BLOTTER_COLUMNS[] = AcquireCustomColumns.getAdditionalColumns();

        // When no custom columns were loaded and the array is null, ArrayUtils.addAll returns a
        // copy of the standard columns alone.
        STANDALONE_TICKET_BLOTTER_COLUMNS = ( AbstractAccessMethod [] ) ArrayUtils.addAll( getStandardCustomColumns(), ADDITIONAL_TICKET_BLOTTER_COLUMNS );
    }

	public StandAloneTicketBlotter(TicketCollection ticketCollection, CustomizeTicketDetailBlotter ticketBlotter, short ptsDataType, JFrame parent) {
        super(ticketCollection);
		this.customTicketBlotter = ticketBlotter;
		this.ptsDataType = ptsDataType;
		this.parent = parent;
        // Changes static colours in TableColorChooser, so the gray header and selection colours
        // apply to anything else that reads those fields.
        setGroupColumnHeaderColor();
	}

	private static AbstractAccessMethod [] getStandardCustomColumns()
	{
		return new AbstractAccessMethod [] {
				TicketMethods.TICKET_ID,
                FixViewerTicketMethods.ACCOUNT,
				TicketMethods.SYMBOL,
				TicketMethods.SIDE,
                FixViewerTicketMethods.CLIENT_ORDER_ID,
                FixViewerTicketMethods.ORDER_ID,
				FixViewerTicketMethods.LAST_SENDING_TIME,
                FixViewerTicketMethods.TIME_IN_FORCE,
				TicketMethods.ORDER_TYPE,
				TicketMethods.ORDER_QUANTITY,
				TicketMethods.CUMULATIVE_QUANTITY,
                FixViewerTicketMethods.HIGH_PREC_AVG_PRX,
                FixViewerTicketMethods.HIGH_PREC_ORDER_PRICE,
				TicketMethods.PERCENT_EXECUTED,
                TicketMethods.ORDER_STATUS,
                FixViewerTicketMethods.EX_DESTINATION,
                TicketMethods.SENDER_COMP_ID,
                TicketMethods.SENDER_SUB_ID,
                FixViewerTicketMethods.TARGET_COMP_ID,
				FixViewerTicketMethods.TARGET_SUB_ID,
                FixViewerTicketMethods.EXEC_BROKER,
                FixViewerTicketMethods.ON_BEHALF_OF_COMP_ID,
                FixViewerTicketMethods.ON_BEHALF_OF_SUB_ID,	
				FixViewerTicketMethods.DELIVER_TO_COMP_ID,
				FixViewerTicketMethods.DELIVER_TO_SUB_ID
		};
	}
	
	/**
	 * The name depends on the data type passed to the constructor; any type other than the two
	 * global ticket types is treated as a log blotter.
	 */
	public String getBlotterName()
	{
		if(ptsDataType == IPTSData.OUTBOUND_TICKET_GLOBAL) {
			return "Outbound Ticket Blotter";
		} else if(ptsDataType == IPTSData.INBOUND_TICKET_GLOBAL) {
			return "Inbound Ticket Blotter";
		} else {
			return "Fix Log Blotter";
		}
	}
	
	/**
	 * Finds the columns whose values are Booleans and turns each into its index in
	 * masterTableModel, so the header menu can treat those columns specially.
	 */
	private int[] getBooleanColumns()
	{
		ArrayList cols = AccessMethodUtilities.getColumnsByClass(STANDALONE_TICKET_BLOTTER_COLUMNS, Boolean.class);
		int [] indices = new int[cols.size()];
		for(int i = 0; i < indices.length; i++)
		{
			indices[i] = ClientSideAccessMethodUtilities.getColumnIndex(masterTableModel, (AbstractAccessMethod)cols.get(i));
		}		
		return indices;
	}

	public void initBlotterLayout()
	{
        // Updates the layout first so the frozen table exists with its columns before the header
        // menu is attached to it.
        updateBlotterLayout();

        int[] booleanColumns = getBooleanColumns();
		BlotterLayoutManager.addHeaderMenu(getFrozenTable(), getLayoutType(), this, booleanColumns, null);
	}
	
	public CustomizeTicketDetailBlotter getTicketBlotter() {
		return customTicketBlotter;
	}
	
    /**
     * Fills in white or black only where the inherited colouring left the background or foreground
     * null.
     */
    protected void setCellColors(Object obj, Component component)
    {
        super.setCellColors(obj, component);
        if( component.getBackground() == null )
        {
        	component.setBackground( Color.white );
        }
        if( component.getForeground() == null )
        {
        	component.setForeground( Color.black );
        }
    }

    public void LinkToSummaryViewer(ConsolidatedFixSummaryViewer summaryViewer){
             this.summaryViewer = summaryViewer;
    }
    
    protected AbstractPopupMenu createPopupMenu(){
    	return new StandAloneTicketBlotterPopUpMenu(this);
    }
    
    public boolean isQuickSearchSupported()
	{
		return true;
	}

    public void mouseReleased(MouseEvent e){
        super.mouseReleased(e);
        // Popup clicks are left to the menu; an ordinary release with a summary viewer linked
        // shows the consolidated view for the first selected ticket's symbol and side.
        if (!e.isPopupTrigger()){
            if (summaryViewer != null){
                Ticket[] tickets = getSelectedTickets();
                if(tickets.length > 0){
                    Ticket t = tickets[0];
                    summaryViewer.showConsolidatedTickets(t.getSymbol(), this.ptsDataType, t.getSide());
                }
            }
        }
    }

    private void setGroupColumnHeaderColor(){
        TableColorChooser.groupColheaderColor1 = Color.gray;
        TableColorChooser.groupColheaderColor2 = Color.gray;
        TableColorChooser.groupColheaderColor3 = Color.gray;
        TableColorChooser.rowSelection = Color.gray;
    }

    public short getPTSDataType() {
        return ptsDataType;
    }
	
	protected void addToolbarButtons() {
	}
	
    /**
     * Does nothing unless a detail blotter was given and FixViewer already holds a
     * RawFixMessageUtil; the selected tickets are passed on so that each ticket's child messages
     * are shown.
     */
    protected void displayRawFixMessage() {
        if (customTicketBlotter != null) {
            RawFixMessageUtil rawFixMsgUtil  = FixViewer.getRawFixMsgUtil();
            if (rawFixMsgUtil != null) {
                List tickets = getSelectedObjects();
                if( tickets.size() > 0 ) {
                    rawFixMsgUtil.dislpayRawFixMessageForTickets(tickets);
                }
            }
        }
	}
    
    
	protected void rowDoubleClicked(List selected)
	{	
		showDetails();
	}
	
	/**
	 * Sends the selection to the detail blotter, then opens the bottom panel with a fraction of
	 * .33.
	 */
	public void showDetails(){
		List tickets = getSelectedObjects();
		if(tickets.size() > 0) {
			customTicketBlotter.showTickets(tickets);
			expandBottomPanel(.33);
		}
	}
    
    public boolean isFiltersSupported()
    {
    	return false;
    }

    public boolean isCustomColumnsSupported()
    {
    	return false;
    }
    
    public boolean isMenuDrivenAlgorithmsSupported() {
        return false;
    }

    /**
     * Compiles and loads the .java files in the custom column directory, each of which
     * defines an additional column for the FIX Log table blotter.
     */
    private static class AcquireCustomColumns
    {
        /**
         * Cached in a static field so the finally block can return it. It stays null when the
         * directory cannot be listed or a failure happens before the array is built.
         */
        private static AbstractAccessMethod[] columns;
        private static File directory;

        /**
         * Acquire .java files from the custom column load directory
         * @return An array with values in .java files
         */
        private static AbstractAccessMethod[] getAdditionalColumns()
        {
            try
            {
            	// Each .java file in this directory must hold a class in the unnamed package whose
            	// name matches the file name. That class needs a public static no-argument
            	// getValue method returning the column.
            	String directoryPath = FixViewer.CUSTOM_COLUMN_LOAD_DIRECTORY;
            	directory = new File(directoryPath);
		        
		        // listFiles gives null when the path is missing or is not a directory, and then no
		        // custom columns are loaded.
		        File[] listFiles = directory.listFiles();
                if (listFiles != null) {
                    ArrayList<AbstractAccessMethod> columnsList = new ArrayList<AbstractAccessMethod>();
                    int javaFiles = 0;
                    ArrayList<String> failedFiles = new ArrayList<String>();
                    for (int i = 0; i < listFiles.length; i++)
                    {
                        File file = listFiles[i];
                        String fileName;
                        String extension = FilenameUtils.getExtension(file.getName());;
                        // Only regular files with the exact extension java are counted and
                        // compiled; other files and subdirectories are skipped.
                        if (!file.isDirectory() && FILE_EXTENSION_FOR_CUSTOM_COLUMNS.equals(extension)){
                            ++javaFiles;
			                FileReader fileReader = new FileReader(file);
			
			                BufferedReader bufferedReader = new BufferedReader(fileReader);
			                String line;
			                String program = "";
			
			                while ((line = bufferedReader.readLine()) != null)
			                {
			                    program += line;
			                }
			
			                bufferedReader.close();
			                fileReader.close();
                            try{
				                String javaHome = System.getProperty("java.home");
				                System.out.println(javaHome);
				
				                // The compiler is called with no output options, so the class file
				                // is written next to its source in the same directory. The class
				                // loader below reads it from there.
				                JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
				                StandardJavaFileManager javaFileManager = compiler.getStandardFileManager(null, null, null);
				
				                File[] files = new File[] { file };
				                Iterable<? extends JavaFileObject> compilationUnit = javaFileManager.getJavaFileObjectsFromFiles(Arrays.asList(files));
				                JavaCompiler.CompilationTask task = compiler.getTask(null, javaFileManager, null, null, null, compilationUnit);
				                // A failed compile raises an exception that the inner catch
				                // records as a failed file, so the remaining files are still
				                // tried.
				                boolean compiled = task.call();
				                javaFileManager.close();
				                if (!compiled) throw new IllegalStateException("Compilation failed: " + file.getName());
				
				                // The class name is the file name up to its first dot, so a file
				                // named Foo.java loads class Foo.
				                fileName = file.getName().split("\\.")[0];
				
				                Class<?> clazz;
				                {
				
				                    String className = fileName;
				
				                    // A new class loader rooted at the directory is made for each
				                    // file.
				                    URL[] cp = {new File(directoryPath).toURI().toURL() };
				                    URLClassLoader urlClassLoader = new URLClassLoader(cp);
				
				                    clazz = urlClassLoader.loadClass(className);
				                }
				
				                Method m = clazz.getMethod("getValue");
				                Object[] args = {};
				                // Invoked with a null target, so getValue must be static; a null
				                // result is skipped without counting as a failure.
				                AbstractAccessMethod column = (AbstractAccessMethod) m.invoke(null, args);
                                if (column != null){
                                     columnsList.add(column);
                                 }
                            }catch (Exception e) {
                                // we are in a loop and we do not want one bad java file to stop the loading of others. So catching exception here
                                Log.error(StandAloneTicketBlotter.class.getName(), "getAdditionalColumns - compiling: ", "Exception wile compiling and loading file: "+ file.getName() +
                                        " - hence continuing with other columns", new Object[]{e.getMessage()});
                                // The names collected here decide which error message is shown
                                // once every file has been tried.
                                failedFiles.add(file.getName());
                            }
                        }
                    }

                    // Copies the successful columns in directory-listing order, which sets their
                    // order after the standard columns.
                    columns = new AbstractAccessMethod[columnsList.size()];
                    for (int i = 0; i < columnsList.size(); i++)
                    {
                        columns[i] = columnsList.get(i);
                    }
                    if(failedFiles.size() > 0) {
                        final String someFailedMsg =  "Following custom column files could not be loaded; proceeding " +
                                "with other columns.\n" +
                                "Check FIX Viewer logs for details" +
                                "\n\n" + failedFiles.toString() ;
                        final String allFailedMsg =  "Custom column files could not be loaded; proceeding with the " +
                                "standard columns.\n" +
                                "Check FIX Viewer logs for details" ;
                        String msgToShow = someFailedMsg;
                        // For example, with three .java files and one failure the dialog lists
                        // that file; when all three fail it says that only the standard columns
                        // are used.
                        if(failedFiles.size() == javaFiles) msgToShow = allFailedMsg ;
                        final String msgToDisplay = msgToShow;
                        // Shows the dialog on the event dispatch thread and waits until it is
                        // dismissed, which holds up class initialization until then.
                        SwingUtilities.invokeAndWait (new Runnable(){
                            public void run()
                            { MultiMonitorOptionPane.showMessageDialog( null, msgToDisplay, "Error", JOptionPane.ERROR_MESSAGE ); }
                        });
                    }
                }
            }catch (Exception e)
            {
                Log.error(StandAloneTicketBlotter.class.getName(), "getAdditionalColumns", "Exception wile compiling and loading additional custom columns", new Object[]{e.getMessage()});
            }finally{
                // Returning from finally sends back whatever columns holds, and any exception
                // raised inside the try is discarded.
                return columns;
            }
        }
    }
    
    /**
     * Provides the shared column set to the base blotter, so every instance shows the same
     * columns.
     */
    protected AbstractAccessMethod [] getSpecificAccessMethods()
	{
		return STANDALONE_TICKET_BLOTTER_COLUMNS;
	}
	
	public boolean isCancelSupported()
	{
		// Cancel is offered only when FixViewer has its FIX connection enabled.
		return FixViewer.FIX_CONNECTION_ENABLE;
	}

	public boolean isSummaryReportSupported()
	{
		return false;
	}

	public boolean isExecutionReportSupported()
	{
		return false;
	}
	
	public boolean isDPTRSupported()
	{
		return false;
	}
	
	public boolean isOATSSupported()
	{
		return false;
	}
	
	public boolean isChartsSupported()
	{
		return false;
	}
	
	public boolean isCopySupported()
	{
		return false;
	}
	
	public boolean isLayoutsSupported()
	{
		return false;
	}

    public boolean isReplaceSupported()
    {
        return false;
    }

   /**
    * Opens the report configuration dialog for this blotter, with the parent frame as its owner.
    */
   public void save()
    {  FixViewReportConfigDialog configDialog = new FixViewReportConfigDialog(this, parent);
       configDialog.show();
    }

	public void messagedBound(TicketCollectionEvent e)
	{
        // Removes and then re-adds the ticket so that its row shows the newly bound message,
        // before the detail blotter gets the same event.
        super.ticketRemoved(e);
        super.ticketAdded(e);
		customTicketBlotter.messagedBound(e);
	}

	public void setTopComponent(Component c) {
		super.setTopComponent(c);
	}

	public boolean isLevel2Supported(){
        return false ;
    }
    
    public JToggleButton getAutofilterButton() {
    	return super.getAutofilterButton();
    }
	
    /**
     * @return boolean True if selection happens
     */
   public boolean selectTicketInTable(Ticket t) {
       if( t == null ) {
          return false;
        }

	   JTable table        = getTable();
	   String origClOrdID  = t.getOrder().getClOrdID();
       // The client order ID column is found by name and turned into a view index, so the search
       // still works after columns are moved; table.getValueAt expects view indices.
       int ClOrdIDColIndex = table.convertColumnIndexToView( table.getColumn( FixViewerTicketMethods.CLIENT_ORDER_ID.getColumnName() ).getModelIndex() ) ;
       int rows            = table.getRowCount();
	   for( int rowIndex = 0 ; rowIndex < rows; rowIndex++ ) {
		   // Stops at the first row whose client order ID equals the ticket's, selects only that
		   // row and scrolls it into view.
		   if( origClOrdID.equals( table.getValueAt( rowIndex, ClOrdIDColIndex ) ) ) {
            table.clearSelection();
			   TableUtilities.setSelectedRows( table, new int[]{ rowIndex } );
            table.scrollRectToVisible( table.getCellRect( rowIndex, 0, true ) );
			   return true;
		   }
	   }
	   return false;
   }
   
   /**
    * Runs the same search by client order ID as selectTicketInTable, and a match also selects and
    * scrolls to that row.
    */
   public boolean containsTicket(Ticket t) {
	   JTable table = getTable();
        if( t == null ) {
          return false;
        }

	   String origClOrdID  = t.getOrder().getClOrdID();
       int ClOrdIDColIndex = table.convertColumnIndexToView( table.getColumn( FixViewerTicketMethods.CLIENT_ORDER_ID.getColumnName() ).getModelIndex() );
       int rows            = table.getRowCount();
	   for( int rowIndex = 0 ; rowIndex < rows; rowIndex++ ) {
		   if( origClOrdID.equals( table.getValueAt( rowIndex, ClOrdIDColIndex ) ) ) {
             table.clearSelection();
			   TableUtilities.setSelectedRows( table, new int[]{ rowIndex } );
             table.scrollRectToVisible( table.getCellRect( rowIndex, 0, true ) );
			   return true;
		   }
	   }
	   return false;
   }	
}
