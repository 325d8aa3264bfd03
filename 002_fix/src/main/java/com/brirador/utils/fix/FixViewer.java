package com.brirador.utils.fix;

import com.brirador.base.IPTSData;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IData;
import com.brirador.neuron.client.SortGroupUtility;
import com.brirador.neuron.gui.CustomTitlePanel;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.TicketCollectionEvent;
import com.brirador.utils.TitlePaneCollection;
import com.brirador.utils.gui.ImageLoader;
import com.brirador.utils.gui.SwingWorker;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;
import com.aldavio.library.util.OperationCancelledException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.apache.commons.io.FilenameUtils;

public class FixViewer extends JPanel {
  	
	private static final long serialVersionUID = 0L;
	/**
	 * getTickets compares logType only with CAMERON; any other value, this one included, keeps the
	 * default delimiter and direction tokens there.
	 */
	public static final int JAVELIN = 1;
	public static final int CAMERON = 2;
	private static final char delim = '\001';
	/**
	 * setParserOption replaces these three tokens from the selected parser entry before each run.
	 * A line is parsed only if it contains the delimiter, and its direction is chosen by whichever
	 * direction token appears after index 0.
	 */
	private String CURRENT_DELIMITER = "[", CURRENT_OUTBOUND_MSG = "Sending data", CURRENT_INBOUND_MSG = "Received data";
	
	private static final String TEMP_FIX_LOG_FILE_PREFIX = "FixViewerTemp"; 
	private static final String TEMP_FIX_LOG_FILE_SUFFIX = ".log";
	
	/**
	 * Three states are used by main and the startup dialog: null means no valid choice was made
	 * and the program exits, an empty string means custom columns were declined, and any other
	 * value is a checked directory path.
	 */
	public static String CUSTOM_COLUMN_LOAD_DIRECTORY = null;
	
	/**
	 * main sets this before any instance is built; when true the constructor adds a close handler
	 * that deletes temp files and exits, and keeps fixBoxIp instead of reading the host from the
	 * property file.
	 */
	private static boolean standalone = false;
	private Timer timer;
	private String userId = null;
	URL logURL = null;
	static final String[] sourceOptions = {"File", "URL"};
	private JComboBox fixLogOptionsComboBox = new JComboBox(FixViewParserOption.FIX_LOG_OPTIONS),
					  sourceOptionsComboBox = new JComboBox(sourceOptions);

	/**
	 * Each map is keyed by ClOrdID. A ticket is stored under its order's ClOrdID and again under
	 * each cancel or replace ClOrdID, so later messages quoting any id in the chain find the same
	 * ticket.
	 */
	private Map outboundTicketMap= new HashMap();
	private Map inboundTicketMap = new HashMap();
	private Map unknownTicketMap = new HashMap();
	
	/**
	 * Unlike the maps, each list holds every ticket once, in the order its creating message was
	 * read; these lists are what the blotters, the plugin and the filters receive.
	 */
	private List outboundTicketList = new ArrayList();
	private List inboundTicketList = new ArrayList();
	private List unknownTicketList = new ArrayList();
	private String lineNumber = "0"; 
	/**
	 * parseFile updates this counter once per line read; the progress dialog observes it while a
	 * file run is active.
	 */
	private FixMessagesParsed messagesParsed = new FixMessagesParsed();
	private FixViewOptionSubscriber subscriber = new FixViewOptionSubscriber();
	
	/**
	 * The blotters are built over these collections; process clears them before each run and
	 * showResult posts the new ticket lists as events against them.
	 */
	private TicketCollection outboundTicketCollection = new TicketCollection();
	private TicketCollection inboundTicketCollection = new TicketCollection();
	private TicketCollection unknownTicketCollection = new TicketCollection();

	private CustomizeTicketDetailBlotter outboundTicketBlotter;
	private CustomizeTicketDetailBlotter inboundTicketBlotter;
	private CustomizeTicketDetailBlotter unknownTicketBlotter;
	
	/**
	 * Static, so the instance built by the constructor is shared by all three blotters through
	 * LinkToSummaryViewer and is refilled after each run.
	 */
	private static ConsolidatedFixSummaryViewer summaryViewer;
	
	private StandAloneTicketBlotter itb;
	private StandAloneTicketBlotter otb;
	
	
	/**
	 * Static so that the static showUnknownTicketBlotter can remove or restore this tab without an
	 * instance.
	 */
	private static StandAloneTicketBlotter utb;
	private static JPanel unknownTicketPanel;
	private LogDiagnostPanel logDiagnostPanel;

	/**
	 * Only one reader is used per run: openUrl fills urlReader and searchButton_action opens
	 * fileReader. The parse methods close them in finally, so every run opens a fresh one.
	 */
	private BufferedReader urlReader = null; 
	private RandomAccessFile fileReader ;
	private static RawFixMessageUtil rawFixMsgUtil ;
	private UnknownExecutionPanel unknownExecutionPanel;
	/**
	 * Host used by getURLforFixLog. main replaces it when given exactly one argument, and the
	 * constructor replaces it from the property file when not standalone.
	 */
	private static String fixBoxIp="127.0.0.1";
	private boolean isParserDone;
	private FixViewOption option;
	
	private GenericUserPreferenceDialog dialog;
	
	/**
	 * Created only in main; it is the owner of the dialogs and the frame that displayFrame fills.
	 */
	private static JFrame jFrame;

	private JPanel topPanelB;
	
    JTextField statusTextField = new JTextField("status: ", 55),
    				   fileTextField = new JTextField("Please select a file(s) . . . "),
    				   selectFileRequest = new JTextField(" please select a file ");
    				  
    JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));                  
    File             file = null;
    
    /**
     * Temporary merged files from earlier runs wait here until deleteFilesOnExitOrInterruption
     * removes them; mergeFiles adds the previous mergedFile before creating a new one.
     */
    private ArrayList<File> filesToBeDeleted = new ArrayList<File>();
    ArrayList<File> selectedFiles = new ArrayList<File>();
    private File mergedFile ;
    /**
     * Total line count of the current merged file, written by mergeFiles and used as the progress
     * denominator; cleanup sets it to null.
     */
    private Long lastLineNo;
    private long lineNo;
    
    String[] selectedFilesName;
    /**
     * Copied from the custom file chooser; while enabled, applyInitialFilters keeps only lines
     * whose leading timestamp lies strictly between startDate and endDate.
     */
    boolean dateFilterEnabled;
    Date startDate;
    Date endDate;
    JComboBox selectedFilesCombobox = new JComboBox();
    private DefaultComboBoxModel<String> filesCBModel;
    
    private FilesComboBoxListRenderer filesCBRenderer = new FilesComboBoxListRenderer();
    
    JButton displayButton = new JButton("Display");
    JButton fileLookUpButton = new JButton("Open File");
    JButton optionButton = new JButton("Options");
    JButton summaryButton = new JButton("Summary");
    /**
     * Counts only messages that were attached to a ticket; skipped lines and lines that raise
     * UnknownExecutionException leave it unchanged.
     */
    private int fixMessageCount;
    /**
     * Set either while the source is opened or inside process; the status timer shows it once and
     * then clears it.
     */
    private String errorMessage;
    /**
     * These filter values change only when the options dialog returns with a defined order status;
     * until then the defaults here apply.
     */
    private int FILTER_ORDER_STATUS = FixViewOption.ALL_ORDER_STATUS;
    private int FILTER_ORDER_TYPE = FixViewOption.ALL_ORDER_TYPE;
    
    private int FILTER_COMPID_STATUS = FixViewOption.COMP_ID_FILTER_OPTION_NONE;
    private boolean CREATE_DUMMY_TICKETS_STATUS = FixViewOption.CREATE_DUMMY_TICKETS;
    private ArrayList<String> COMP_IDS = new ArrayList<String>();

    /**
     * Display labels looked up from the option maps for the current filter codes, used only to
     * build the status line.
     */
    private String currentOrderStatus = (String)FixViewOption.ORDER_STATUS_MAP.get(new Integer(FILTER_ORDER_STATUS));
    
    private String currentOrderType = (String)FixViewOption.ORDER_TYPE_MAP.get(new Integer(FILTER_ORDER_TYPE));
    private String currentCompIDFilterType = (String)FixViewOption.COMPID_FILTER_TYPE_MAP.get(new Integer(FILTER_COMPID_STATUS));
    
    /**
     * Class name given with -p; processTicket creates an instance of it reflectively after each
     * parse.
     */
    private static String pluginName;
    
    private FixConnectionOption  fco = new FixConnectionOption();
    private FixViewParserOption fpo = new FixViewParserOption();
    private PConnection pconn = PConnection.getInstance();
    /**
     * Set from the -c flag before the frame is built; when true the constructor adds the
     * connection status panel and buildOptions adds the connection preferences page.
     */
    public static boolean FIX_CONNECTION_ENABLE = false;
    private FixViewStatusController fixViewStatusController;
    
    private static JTabbedPane blottersTabbedPane;
    /**
     * Set by the progress dialog's Cancel button or close box and checked by the parse loops
     * before each line; searchButton_action resets it, and linkToTicketInBlotter refuses to work
     * while it is still set from a cancelled run.
     */
    private boolean forceStop;
    
    private static final String className = "FixViewer";
    
	/**
	 * Adds the current merged file to the pending list and tries to delete each entry right away.
	 * Any file not deleted because it is missing, locked or failed is also scheduled with
	 * deleteOnExit. The last IOException is rethrown only after the loop, so one failure does not
	 * stop the remaining deletions, and it is then logged rather than propagated.
	 */
	public void deleteFilesOnExitOrInterruption() {
		try {			
			
			if(mergedFile!=null || !filesToBeDeleted.isEmpty()){
				filesToBeDeleted.add(mergedFile);
				lastLineNo = null;
				IOException deleteFailure = null;
				for(Iterator<File> fileIter = filesToBeDeleted.iterator();fileIter.hasNext();){
					File f = fileIter.next();
					if(f!=null){
					// Null entries are skipped; the first run queues a null mergedFile in
					// mergeFiles, and that null lands in this list.
					Path path = FileSystems.getDefault().getPath(f.getAbsolutePath());
					boolean deleted = false;
					try {
						deleted = Files.deleteIfExists(path);
					} catch (IOException e) {
						deleteFailure = e;
					}
						// deleteIfExists returns false both for a missing file and when an
						// exception was caught, so deleteOnExit covers both cases at JVM exit.
						if(!deleted)
							f.deleteOnExit();
					}
				}
				if(deleteFailure != null)
					throw deleteFailure;
		    }
		      
		} catch (IOException e) {
			Log.error(className,"windowClosing","Error occurred while deleteing the log files."+e.getMessage());	
		}catch(Exception e){
			Log.error(className,"windowClosing","Error occurred while closing the FIX Log Viewer window."+e.getMessage());	
		}
	}
    
	/**
	 * Removes the unknown-executions tab, or reinserts it at index 2 so it sits after the outbound
	 * and inbound tabs.
	 */
	public static void showUnknownTicketBlotter(boolean isShow){
		if(!isShow){
			blottersTabbedPane.remove(unknownTicketPanel);
		}else{
			blottersTabbedPane.insertTab("Unknown Executions Blotter", null, unknownTicketPanel, "Contains Dummy Tickets created by grouping FIX Messages with no Original Order(35=D) in the given log file", 2);
		}
	}
    
 	/**
 	 * Builds the toolbar, the three blotter tabs, the diagnostic tab and the unknown-message tab,
 	 * then wires the buttons and combo boxes. initialize runs first so the local properties are
 	 * loaded before getDataDir and getFixHost read them. Listeners for the source and parser combo
 	 * boxes are added after their initial selections, so those selections do not trigger them.
 	 */
 	@SuppressWarnings("unchecked")
	public FixViewer() {
		super(new BorderLayout());
		
		initialize();
		String fixViewerLogDir = PropertyFile.getInstance().getDataDir() + File.separator + "logs" + File.separator + "fixviewer";		
		Log.init(fixViewerLogDir);
		if (standalone) {
            // jFrame must already exist here, which main arranges before displayFrame constructs
            // the panel; closing the window deletes temp files and then ends the JVM.
            jFrame.addWindowListener(new WindowAdapter() {
            	@Override
                public void windowClosing(WindowEvent we) {
            		
					deleteFilesOnExitOrInterruption();
					System.exit(0);	
					}
              
            });
        }
		
		if (!standalone) {
			 fixBoxIp = PropertyFile.getInstance().getFixHost();
		}
		
		statusTextField.setEditable(false);
		statusTextField.setForeground(Color.RED);


		// The grid has two fixed rows, holding the parser and source choices with their buttons.
		// When the status panel is added as a seventh cell, GridLayout widens to four columns
		// instead of adding a row.
		JPanel topPanelA = new JPanel(new GridLayout(2,3));

		topPanelA.add(fixLogOptionsComboBox);
		topPanelA.add(displayButton);
		topPanelA.add(optionButton);
		topPanelA.add(sourceOptionsComboBox);
		topPanelA.add(fileLookUpButton);
		topPanelA.add(summaryButton);
		
		// Static, so each new instance replaces the copy that getRawFixMsgUtil returns.
		rawFixMsgUtil = new RawFixMessageUtil(jFrame);
		unknownExecutionPanel = new UnknownExecutionPanel();
		summaryViewer = new ConsolidatedFixSummaryViewer(jFrame,false);
		// Summary stays disabled until the first run's finished step fills the summary viewer and
		// enables it.
		summaryButton.setEnabled(false);
		
		if(FIX_CONNECTION_ENABLE){
			fixViewStatusController = new FixViewStatusController(jFrame);
			topPanelA.add(fixViewStatusController.getStatusPanel());			
		}

		
		topPanelB = new JPanel(new GridLayout(2,1));
		topPanelB.add(statusTextField);
		topPanelB.add(fileTextField);
		
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(topPanelA,BorderLayout.WEST);
		topPanel.add(topPanelB,BorderLayout.CENTER);
		
		add(topPanel, BorderLayout.NORTH);

		blottersTabbedPane = new JTabbedPane();

		// Each tab pairs a detail blotter with a standalone blotter over the same collection, and
		// registers its title panel with TitlePaneCollection under a blotter key.
		outboundTicketBlotter = new CustomizeTicketDetailBlotter( outboundTicketCollection,"OUTBOUND_INDIGO");
		otb = new StandAloneTicketBlotter(outboundTicketCollection,outboundTicketBlotter,IPTSData.OUTBOUND_TICKET_GLOBAL,jFrame);
		CustomTitlePanel outboundCustomPanel = new CustomTitlePanel(otb,null,IPTSData.OUTBOUND_TICKET_GLOBAL, true, false,true);
		addAutoFilterUtility(outboundCustomPanel,otb);
		TitlePaneCollection.getInstance().addTitle(IPTSData.OUTBOUND_TICKET_GLOBAL,outboundCustomPanel);	
		
		JPanel outboundPanel = new JPanel();
		outboundPanel.setLayout(new BorderLayout());
		
		otb.setBottomComponent(outboundTicketBlotter);
		otb.initBlotterLayout();
		otb.LinkToSummaryViewer(summaryViewer);
		outboundPanel.add(outboundCustomPanel, BorderLayout.NORTH);
		outboundPanel.add(otb,BorderLayout.CENTER);
		
		blottersTabbedPane.addTab("OutBound Ticket Blotter", null, outboundPanel, "outbound tickets");

		inboundTicketBlotter = new CustomizeTicketDetailBlotter( inboundTicketCollection,"INBOUND_INDIGO");
		itb = new StandAloneTicketBlotter(inboundTicketCollection,inboundTicketBlotter,IPTSData.INBOUND_TICKET_GLOBAL,jFrame);
		CustomTitlePanel inboundCustomPanel = new CustomTitlePanel(itb, null, IPTSData.INBOUND_TICKET_GLOBAL, true,false,true);
		addAutoFilterUtility(inboundCustomPanel,itb);
		TitlePaneCollection.getInstance().addTitle(IPTSData.INBOUND_TICKET_GLOBAL,inboundCustomPanel);	
	
		JPanel inboundPanel = new JPanel();
		
		inboundPanel.setLayout(new BorderLayout());
		
		itb.setBottomComponent(inboundTicketBlotter);
		itb.initBlotterLayout();
		itb.LinkToSummaryViewer(summaryViewer);
		

		inboundPanel.add(inboundCustomPanel,BorderLayout.NORTH);
		inboundPanel.add(itb,BorderLayout.CENTER);
		
		blottersTabbedPane.addTab("Inbound Ticket Blotter",null,inboundPanel, "inbound tickets");	
		
		unknownTicketBlotter = new CustomizeTicketDetailBlotter( unknownTicketCollection,"UNKNOWN_TICKET_INDIGO");
		utb = new StandAloneTicketBlotter(unknownTicketCollection,unknownTicketBlotter,IPTSData.OUTBOUND_TICKET_GLOBAL,jFrame);
		CustomTitlePanel unknownCustomPanel = new CustomTitlePanel(utb,null,IPTSData.OUTBOUND_TICKET_GLOBAL, true, false,true);
		addAutoFilterUtility(unknownCustomPanel,utb);
		TitlePaneCollection.getInstance().addTitle(IPTSData.OUTBOUND_TICKET_GLOBAL,unknownCustomPanel);	
		
		unknownTicketPanel = new JPanel();
		unknownTicketPanel.setLayout(new BorderLayout());
		
		utb.setBottomComponent(unknownTicketBlotter);
		utb.initBlotterLayout();
		utb.LinkToSummaryViewer(summaryViewer);
		
		unknownTicketPanel.add(unknownCustomPanel, BorderLayout.NORTH);
		unknownTicketPanel.add(utb,BorderLayout.CENTER);
		// Added third in order, which is the index that showUnknownTicketBlotter uses when it
		// reinserts this panel.
		blottersTabbedPane.addTab("Unknown Executions Blotter",null,unknownTicketPanel, 
				"Contains Dummy Tickets created by grouping FIX Messages with no Original Order(35=D) in the given log file");
		
		logDiagnostPanel = new LogDiagnostPanel();
		addListenersToLogDiagnostTable();
		blottersTabbedPane.addTab("Log Diagnostic Tool",null,logDiagnostPanel, "log diagnostic tool");
		
		blottersTabbedPane.addTab("Other FIX Messages",null,unknownExecutionPanel, 
				"consists of all unknown FIX Messages found in the given FIX log");
		
		add(blottersTabbedPane,BorderLayout.CENTER);
		

		
		// SortGroupUtility receives the inbound blotter under key 21 and the outbound blotter
		// under key 20.
		Map extMap = new HashMap();
		extMap.put(new Integer(21),itb);
		extMap.put(new Integer(20),otb);
		SortGroupUtility.setExtBlotters(extMap);
		
			
		// No listener is attached yet, so this selection only sets the initial state; the matching
		// text-field setup is done by hand just below.
		sourceOptionsComboBox.setSelectedItem("File");
		fileTextField.setEditable(false);	
		
		summaryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
			    summaryButton.setToolTipText("to view consolidated summary  ");
				summaryViewer.setVisible(true);
			}
		});	
		
		displayButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae){
				commitOptionsAndTriggerDisplay();
			}
		});
		
		// Refreshes the filter status line, then opens the custom chooser; the chooser's results
		// are read as soon as openCustomizedFileUploader returns.
		fileLookUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae){
				try {
						statusTextField.setText(getFilterStatusMessage());
						openCustomizedFileUploader();
					} catch (ClassNotFoundException e) {
						Log.error(className,"actionPerformed","Error opening the file chooser",new Object[]{e.getMessage()});
					} catch (InstantiationException e) {
						Log.error(className,"actionPerformed","Error opening the file chooser",new Object[]{e.getMessage()});
					} catch (IllegalAccessException e) {
						Log.error(className,"actionPerformed","Error opening the file chooser",new Object[]{e.getMessage()});
					} catch (UnsupportedLookAndFeelException e) {
						Log.error(className,"actionPerformed","Error opening the file chooser",new Object[]{e.getMessage()});
					}
			}
		});
		
		// Index 0 is File and index 1 is URL, matching sourceOptions. Switching to URL drops the
		// selected files, so switching back requires choosing files again.
		sourceOptionsComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae){
				file = null;
				logURL = null;    
				boolean isURL = sourceOptionsComboBox.getSelectedIndex() == 1;
				if(isURL){
					selectedFiles = new ArrayList<File>();
					// Both components are removed before the text field is added back, so it
					// appears exactly once as the second row whichever one was shown.
					topPanelB.remove(selectedFilesCombobox);
					topPanelB.remove(fileTextField);
					topPanelB.add(fileTextField);
					topPanelB.repaint();
				}
				
				// In URL mode the field is editable and the file button is disabled, because
				// openUrl reads the address straight from this field.
				fileTextField.setEditable(isURL);                      
				fileLookUpButton.setEnabled( ! isURL);
				fileTextField.setText("");
				
				if(isURL)
					fileTextField.setText(getURLforFixLog());
				else
					fileTextField.setText("Please select a file(s) . . .");

			}
		});
		
		// The listener is attached later at 485, so this selection does not call setParserOption;
		// commitOptionsAndTriggerDisplay calls it before each run anyway.
		fixLogOptionsComboBox.setSelectedItem(FixViewParserOption.FIX_LOG_OPTIONS[0]);

		// Must run before the options listener is used, since that listener reads dialog and
		// option, both created here.
		buildOptions();
	
		
		// The option values are read right after setVisible returns. UNDEFINED_ORDER_STATUS means
		// there is nothing to apply, and all previous filters stay.
		optionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae){
				
				dialog.setVisible(true);
				
				if(option.getOrderStatus()!=FixViewOption.UNDEFINED_ORDER_STATUS){
					FILTER_ORDER_STATUS = option.getOrderStatus();
					FILTER_ORDER_TYPE = option.getOrderType();
					FILTER_COMPID_STATUS = option.getCompIDFilterStatus();
					
					// COMP_IDS is replaced only for the include and exclude modes; in the none
					// mode the old list stays, but applyInitialFilters ignores it.
					if(FILTER_COMPID_STATUS == FixViewOption.COMP_ID_FILTER_OPTION_EXCLUDE || FILTER_COMPID_STATUS == FixViewOption.COMP_ID_FILTER_OPTION_INCLUDE_ONLY){
						COMP_IDS = option.getCompIDFilters();
					}
					
					CREATE_DUMMY_TICKETS_STATUS = option.getCreateDummyTicketsStatus();
					currentOrderStatus = (String)FixViewOption.ORDER_STATUS_MAP.get(new Integer(FILTER_ORDER_STATUS));
					
					currentOrderType = (String)FixViewOption.ORDER_TYPE_MAP.get(new Integer(FILTER_ORDER_TYPE));
					currentCompIDFilterType = (String)FixViewOption.COMPID_FILTER_TYPE_MAP.get(new Integer(FILTER_COMPID_STATUS));
					statusTextField.setText(getFilterStatusMessage());
				}
			}
		});

		fixLogOptionsComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				setParserOption();
			}
		});
		
		// A Swing Timer fires on the event thread every 500 ms, showing the processed count plus
		// the filters. It stops once the parser is done or an error is pending, and an error is
		// shown once and then cleared.
		timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				statusTextField.setText(  "FIX messages processed: "  + 
				getFixMessageCount() + "\t" + getFilterStatusMessage());
				
				if(getParserDone() || errorMessage != null) {
					if(errorMessage!=null) {
						statusTextField.setText(errorMessage);
						errorMessage = null;
					}
					timer.stop();
				}
			    }
		});
		
		statusTextField.setText(getFilterStatusMessage());
	}

	/**
	 * Refreshes the delimiter and direction tokens from the parser combo first, so both merging
	 * and parsing use the current log format; any exception is only logged.
	 */
	public void commitOptionsAndTriggerDisplay(){
		setParserOption();
		try {
			searchButton_action();
		} catch (Exception e) {
			Log.error(className,"customtrycatch",e.getMessage());
		}
	}

	/**
	 * Observes the option publisher. When File mode has files selected, it hides the options
	 * dialog and reruns the display. The rerun is queued only if the notification arrives on the
	 * event thread, so it runs after the current event finishes; notifications from other threads
	 * do nothing.
	 */
	public class FixViewOptionSubscriber implements Observer{
		
		FixViewOption.FixViewOptionPublisher publisher;
		
		public void update (Observable o,Object arg){
			
			boolean isFile = (sourceOptionsComboBox.getSelectedIndex() == 0);
			
			if(isFile && selectedFiles != null && selectedFiles.size() != 0){
				dialog.setVisible(false);
		      
				if( EventQueue.isDispatchThread() ){
					SwingUtilities.invokeLater( new Runnable() {
						public void run( ){
							commitOptionsAndTriggerDisplay();
						}
					});
				}
			}
		}
	}
	
	/**
	 * Moves the blotter's own auto-filter toggle into the title panel as an icon-only button,
	 * right-aligned; the empty label keeps a little space after it.
	 */
	private void addAutoFilterUtility(CustomTitlePanel customPanel,StandAloneTicketBlotter blotter){
		JPanel cont = new JPanel( new FlowLayout(FlowLayout.RIGHT, 2, -2));
		
		Icon icon = ImageLoader.loadAsIcon("images/icons/16x16/funnel_new.png");
		JToggleButton autoFilterButton = blotter.getAutofilterButton();
		autoFilterButton.setText("");
		autoFilterButton.setIcon(icon);
		cont.add( autoFilterButton);
		cont.add(new JLabel(""));
		customPanel.add( BorderLayout.CENTER, cont);
	}
	
	/**
	 * The combo box was built from FIX_LOG_OPTIONS, so the selected index maps straight back to
	 * the option name whose parser entry supplies the three tokens.
	 */
	private void setParserOption(){
		int index = fixLogOptionsComboBox.getSelectedIndex() ;
		FixViewParserOption.ParserEntry entry =  fpo.getParserEntry(FixViewParserOption.FIX_LOG_OPTIONS[index]);
		CURRENT_DELIMITER = entry.getDelimiterToken();
		CURRENT_OUTBOUND_MSG = entry.getOutBoundToken();
		CURRENT_INBOUND_MSG = entry.getInBoundToken();
	}
	
	/**
	 * The outbound map is searched first, so an id present in both maps resolves to the outbound
	 * ticket. The unknown map is not searched here; callers check it themselves.
	 */
	private Ticket getTicket( String key ) {
		Object o = outboundTicketMap.get( key);
		
		if( o == null) {
			o = inboundTicketMap.get( key);
		}
		
		return ( Ticket) o;
	}//getTicket
	
	/**
	 * Clears the diagnostic panels, checks that a source exists and opens it on the calling
	 * thread, reporting any failure in the status field. Only then does it build a modal progress
	 * dialog and start a worker whose construct step runs process and whose finished step
	 * publishes the results.
	 */
	public void searchButton_action(){
		errorMessage = null;
		forceStop = false;
		unknownExecutionPanel.clearData();
		rawFixMsgUtil.clearRawfixMessageMap();
		logDiagnostPanel.clearData();
		final boolean isFile = (sourceOptionsComboBox.getSelectedIndex() == 0);
		
		// With no files the method only queues an error dialog and returns, so process never runs
		// and the previous tickets stay in the blotters.
		if(isFile && (selectedFiles == null || selectedFiles.size() == 0) ){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					MultiMonitorOptionPane.showMessageDialog(jFrame,"No file(s) selected. Please select a file.","No file selected",JOptionPane.ERROR_MESSAGE);
				}
			});
			return;
		}
		
		// In File mode the text field is hidden and holds only its prompt, so errors name the files.
		String sourceName = isFile ? selectedFiles.toString() : "[" + fileTextField.getText() + "]";
		try{
			if(isFile){				
				mergeFiles();
			}else{
				openUrl();				
			}
	      
			// URL mode reads urlReader and has no merged file; the raw message and unknown execution
			// panels then get a null source, the diagnostic panel reads the URL itself.
			fileReader = isFile ? new RandomAccessFile(mergedFile, "r") : null;
			String source = isFile ? mergedFile.getAbsolutePath() : null;
			rawFixMsgUtil.setFixLogSource(source, isFile);
			unknownExecutionPanel.setFixLogSource(source, isFile);
			logDiagnostPanel.setFixLogSource(isFile ? source : logURL.toString(), isFile);
	   	}catch( SocketException se) {
      		errorMessage = "URL [" + fileTextField.getText() + "] cannot be loaded " +  se.getMessage();
		} catch( MalformedURLException me) {
	        errorMessage = "Malformed URL [" + fileTextField.getText() + "]" + me.getMessage();
		}catch( FileNotFoundException fe) {
	       errorMessage =  "File " + sourceName + " not found" + fe.getMessage() ;
		}catch( IOException ioe) {
	       errorMessage = "IO Exception " + sourceName + ioe.getMessage(); 
	    }catch(Exception e){
	    	errorMessage = "Exception " + sourceName + e.getMessage(); 
	    }
		
		// An error while opening the source ends the method here, before the progress dialog or
		// worker exist.
		if(errorMessage != null) {
			statusTextField.setText(errorMessage);
			errorMessage = null;
			return;
		}
		
		// A modal dialog that observes messagesParsed. Its update runs on whatever thread calls
		// setMessagesParsed, which is the thread running parseFile.
		class ProgressDialog extends JDialog implements Observer {
			
			JButton cancelButton;
			JLabel label;
						
			public ProgressDialog(JFrame parent, boolean modal) {
				super(parent, modal);
				
				setTitle("Parsing FIX Logs");
				setPreferredSize(new Dimension(220, 150));
				setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
				setIconImage(ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png"));
				setResizable(false);
				setLocationRelativeTo(parent);
				JPanel panel = new JPanel();
								
				GridBagLayout gbl = new GridBagLayout();
				// Three rows of 10 pixels, with row 1 left empty as a gap between the label and
				// the Cancel button.
				gbl.rowHeights = new int[] {10, 10, 10};
				panel.setLayout(gbl);
				
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.anchor = GridBagConstraints.WEST;
				
				label = new JLabel();
				label.setText("<html><p>Processing... This may take several minutes.</p>" +
						 	"<p>Parsed: 0 FIX messages.</p></html>");
				
				panel.add(label, gbc);
				
				gbc.gridy = 2;
				gbc.anchor = GridBagConstraints.WEST;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				cancelButton = new JButton("Cancel");
				
				panel.add(cancelButton , gbc);
				
				getContentPane().add(panel);
				pack();
			}

			JButton getCancelButton() {
				return cancelButton;
			}//getCancelButton   
		   
		   	FixMessagesParsed parsed;
		   	
			/**
			 * Only parseFile calls setMessagesParsed, so updates happen only in File mode, where
			 * mergeFiles has already set lastLineNo.
			 */
			public void update(Observable o, Object arg) {
				parsed = (FixMessagesParsed)o;
				
				long  now = parsed.getMessagesParsed();
				long last = lastLineNo;
				
				// For example, 250 of 1001 gives 24.97, which rounds to 25. With 3 lines and
				// lastLineNo 3, the last line shows 100%.
				long percentage = Math.round((float)now/(float)last * 100);  
				
				label.setText( "<html><p>Processing... "+percentage+"% completed.</p> " + 
						"<p>Parsed: " + now + " / " + last + " FIX messages.</p>" + 
						"<p>This may take several minutes.</p>" +
						"</html>");
				
				label.repaint();
				label.revalidate();
			}//update
			
		}//ProgressDialog        
		
		// Owned by the static frame and modal; it is made visible through invokeLater, so the
		// blocking setVisible call runs on the event thread and not inside construct.
		final ProgressDialog progressDialog = new ProgressDialog( FixViewer.jFrame, true);
		
		// Closing the window and pressing Cancel both set forceStop. The parse loop then throws
		// OperationCancelledException before the next line, and process reports how many messages
		// were handled.
		progressDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				forceStop = true;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressDialog.setVisible(false);
						progressDialog.dispose();
					}//run
				});
			}//windowClosing
		});
		
		progressDialog.getCancelButton().addActionListener( new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
			forceStop = true;
			SwingUtilities.invokeLater(new Runnable() {
					public void run(){
						progressDialog.setVisible(false);
						progressDialog.dispose();
					}//run
				 });
		    }//actionPerformed
		});
	
		// construct registers the dialog as an observer before process starts, so the first parsed
		// line already updates the label.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressDialog.setVisible(true);
					}
				});
				
				messagesParsed.addObserver(progressDialog);
				
				process(isFile);
				return null;
			}//construct

			// Detaches the dialog first, so no further updates reach it. showResult and the task
			// below are both queued with invokeLater, so the blotters are filled before the
			// summary viewer is populated and the dialog closed.
			public void finished() {
				messagesParsed.deleteObserver(progressDialog);
				showResult(outboundTicketList, inboundTicketList,unknownTicketList);
				SwingUtilities.invokeLater(new Runnable() {
					public void run(){
						summaryViewer.populateSymbolBox(inboundTicketList,outboundTicketList,unknownTicketList);
						summaryButton.setEnabled(true);
						progressDialog.setVisible(false);
						progressDialog.dispose();
					}//run
				});
			}//finished
			
		}; //SwingWorker
	
		worker.start();
		
		
	}//searchButton_action
	
	private String getLineNumber(){
		return String.valueOf(lineNo);
	}
	
	/**
	 * Keeps the numeric and string forms of the line number in step.
	 */
	private void setLineNumber(long lno){
		lineNo = lno;
		lineNumber = String.valueOf(lno);
	}
		
	/**
	 * Queues the previous merged file for deletion, then writes every line of each selected file,
	 * in selection order, that passes applyInitialFilters into a new temporary file. It finally
	 * counts that file's lines into lastLineNo.
	 */
	private void mergeFiles() throws IOException{
		// the selected files are filtered and merged into one temporary file
		if(selectedFiles.size()>=1){
			filesToBeDeleted.add(mergedFile);
			mergedFile = File.createTempFile(TEMP_FIX_LOG_FILE_PREFIX, TEMP_FIX_LOG_FILE_SUFFIX);										
			// Try-with-resources closes, and so flushes, the writer before the file is reopened
			// below for counting.
			try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(mergedFile, true))) {
				Iterator<File> fileIterator = selectedFiles.iterator();
				String newLine;
				while(fileIterator.hasNext()){
					try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileIterator.next())))) {
						while (( newLine = bufferedReader.readLine()) != null ) {	
							if(applyInitialFilters(newLine)){
								bufferedWriter.write(newLine);
								bufferedWriter.newLine();
							}
						}
					}
				}
			}
		    
			// Skipping Long.MAX_VALUE characters reads to the end of the file, after which
			// getLineNumber holds the number of line terminators read.
			FileReader fileReader = new FileReader(mergedFile);
		    LineNumberReader lnr = new LineNumberReader(fileReader);
		    lnr.skip(Long.MAX_VALUE);
		    // The total equals the lines written: 3 lines gives 3.
		    lastLineNo = (long)lnr.getLineNumber(); 
		    lnr.close();
		}
	}
	
	/**
	 * Keeps a line only if it passes every check in turn: a direction token after index 0, the
	 * optional date window, a usable delimiter position, and the CompID filter. For example, with
	 * INCLUDE_ONLY and COMP_IDS [A], a message with 49=A and 56=B is kept and one with 49=C and
	 * 56=D is dropped; with EXCLUDE and [A], the first is dropped.
	 */
	private boolean applyInitialFilters(String newLine){
		
		boolean shouldInclude = false;
		
		// indexOf returning 0 fails this test, so a token at the very start of the line does not
		// count as a direction.
		if(newLine.indexOf(CURRENT_INBOUND_MSG) > 0 || newLine.indexOf(CURRENT_OUTBOUND_MSG) > 0  ){
		
			shouldInclude = true;
			
			// Lines shorter than 23 characters skip the date check and stay included.
			if(dateFilterEnabled){
				if(newLine.length() >= 23){
					String timeStamp = newLine.substring(0,23);
					try {
							Date logStatementDate = CustomFileChooser.logDateFormat.parse(timeStamp);
							// after and before are strict, so a timestamp exactly equal to
							// startDate or endDate is excluded; an unparsable timestamp drops the
							// line.
							shouldInclude = logStatementDate.after(startDate) && logStatementDate.before(endDate);
						} catch (ParseException e) {
							Log.error(className,"shouldIncludeLine","Error while parsing dates.",new Object[]{e.getMessage()});
							shouldInclude = false;
							return false;
						}
				}
			}
			
			int index = newLine.indexOf(CURRENT_DELIMITER);
			
			// A missing delimiter, or one that is the last character, would leave no FIX text to
			// extract, so the line is dropped.
			if(index < 0 || index >= newLine.length() - 1){
				shouldInclude = false;
				return false;
			}
			
			// Takes the text after the first delimiter and drops the line's final character. For
			// example, "x Sending data [ABC]" with delimiter "[" yields "ABC".
			String rawString = newLine.substring(index + 1, newLine.length() - 1);
			
			// tag 56 = TargetCompID, tag 49 = SenderCompID
			String m_targetCompID = Message.findField(rawString, 56, ((char) 1));
			String m_senderCompID = Message.findField(rawString, 49, ((char) 1));
			
			// A message passes if either its TargetCompID or its SenderCompID matches for
			// include-only, and fails if either matches for exclude.
			if(FILTER_COMPID_STATUS == FixViewOption.COMP_ID_FILTER_OPTION_INCLUDE_ONLY){
				if(!COMP_IDS.contains(m_targetCompID) && !COMP_IDS.contains(m_senderCompID)){
					shouldInclude = false;
					return false;
				}
			}else if(FILTER_COMPID_STATUS == FixViewOption.COMP_ID_FILTER_OPTION_EXCLUDE){
				if(COMP_IDS.contains(m_targetCompID) || COMP_IDS.contains(m_senderCompID)){
					shouldInclude = false;
					return false;
				}
			}
	
		}
		
		return shouldInclude;
	}
	
	/**
	 * Reads the address from the text field and opens its stream on the calling thread, so
	 * malformed-URL and connection errors reach searchButton_action's handlers.
	 */
	private void openUrl() throws Exception{
		logURL = new URL(fileTextField.getText());
		
		// initSSL runs only for https and must come before openStream.
		if ("https".equals(logURL.getProtocol())) {
            FixViewUtil.initSSL();
        }

        // Wraps the stream with the platform default charset.
        urlReader = new BufferedReader(new InputStreamReader(logURL.openStream()));
	}
	
	/**
	 * Works like parseFile but has no file offsets and never updates messagesParsed, so the
	 * progress dialog keeps its initial text. Unknown lines are recorded with offset -1, and the
	 * reader is always closed, so a later URL run needs openUrl again.
	 */
	private void parseUrl()throws IOException,OperationCancelledException{
		
		try {
            String line = null;
            long lineNo = 0;

            while ((line = urlReader.readLine()) != null) {
                try {
                    if (forceStop) {
                        throw new OperationCancelledException("Processing Interrupted");
                    }

                    lineNo++;
                    buildTickets(line);
                } catch (UnknownExecutionException uee) {
                    Log.error(getClass().getName(), "parseUrl", uee);
                    // Lines that buildTickets cannot tie to an order go to the unknown panel with
                    // their 1-based line number.
                    unknownExecutionPanel.addToUnknownExecutions(line, -1L, lineNo);
                }
            }
        } finally {
            if (urlReader != null) {
                try {
                    urlReader.close();
                } catch (IOException ioe1) {
                	 Log.error(getClass().getName(), "parseUrl", ioe1);
                }
            }
        }
	}
	
	/**
	 * Thrown by buildTickets when a cancel, replace or execution names a ClOrdID that has no
	 * ticket; both parse loops catch it and send the line to the unknown executions panel.
	 */
	private class UnknownExecutionException extends Exception{
		private static final long serialVersionUID = 1L;
		public UnknownExecutionException(String errorMessage){
			super(errorMessage);
		}
	}
	
    /**
     * Styles only the drop-down rows, where index is not -1. Every row gets the list's background
     * and font with black text whatever isSelected is, so selected rows look the same as the
     * others.
     */
    private class FilesComboBoxListRenderer extends BasicComboBoxRenderer {
    	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,boolean cellHasFocus){
    	
    		// if it is one of the actual list items, not those displayed
    		if (index != -1) {
    			// Opaque is needed for the background color set on the next line to be painted.
    			setOpaque(true);
    			setBackground(list.getBackground());
    			setForeground(Color.BLACK);
    			setFont(list.getFont());
    			setText(value.toString());
             }
    		return this;
    	}
    }

	
	/**
	 * Progress counter that tells observers each time the parsed count changes.
	 */
	private class FixMessagesParsed extends Observable{
		
		private long parsed;
		
		public long getMessagesParsed(){
			return parsed;
		}
		
		public void setMessagesParsed(long lno){
			// Observable notifies only when its changed flag is set, so setChanged must come
			// before notifyObservers. Observers run synchronously on the calling thread.
			parsed = lno;
			setChanged();
			notifyObservers();

		}
	}
		
	/**
	 * Reads the merged file line by line. For each line it records the byte offset where the line
	 * starts and its 1-based number, builds tickets, and stores parsed messages for raw lookup.
	 * Unmatched lines go to the unknown panel, and the file is closed on every exit path.
	 */
	private void parseFile() throws IOException, OperationCancelledException {
	        try {
	            String line = null;
	            long lineNo = 0;
	            // fp is taken before each readLine and refreshed after it, so it always holds the
	            // offset of the line being handled.
	            long fp = fileReader.getFilePointer();

	            while ((line = fileReader.readLine()) != null) {
	                try {
	                    if (forceStop) {
	                        throw new OperationCancelledException("Processing Interrupted");
	                    }

	                    lineNo++;
	                    // Progress advances before the line is parsed, so skipped and unknown
	                    // lines also count toward the percentage.
	                    messagesParsed.setMessagesParsed(lineNo);
	                    Message msg = buildTickets(line);
	                    
	                    // A null result means the line was skipped, so only parsed messages that
	                    // implement IData are indexed by offset and line.
	                    if( msg != null && msg instanceof IData){
	                    	rawFixMsgUtil.addToRawFixMessageMap((IData)msg, fp, lineNo);
	                    }
	                } catch (UnknownExecutionException uee) {
	                    unknownExecutionPanel.addToUnknownExecutions(line, fp, lineNo);
	                }
	                
	                fp = fileReader.getFilePointer();
	            }
	        } finally {
	            if (fileReader != null) {
	                try {
	                    fileReader.close();
	                } catch (IOException ioe1) {
	                	  Log.error(getClass().getName(), "parseFile", ioe1);
	                }
	            }
	        }
	    }
	
	/**
	 * Applies the same extraction as buildTickets but creates no tickets; the diagnostic table
	 * uses it to turn a raw row back into a message.
	 */
	private Message constructMessageObject(String line){
		int index = line.indexOf(CURRENT_DELIMITER);

		if(index < 0 || index >= line.length() - 1){
			return null;
		}
		
		String rawString = line.substring(index + 1, line.length() - 1);
	

		char delim = '\001';
		return Message.contructMessageObject(rawString,delim);  //returns msg object , it may return null.
	}
	
	/**
	 * Parses one log line and attaches the message to a ticket. Lines with no usable delimiter, no
	 * parsable message or no direction token return null. Orders create tickets, cancels and
	 * replaces join the ticket of their OrigClOrdID, and executions join by ClOrdID or, if
	 * enabled, create dummy tickets. A message that cannot be placed raises
	 * UnknownExecutionException.
	 */
	private Message buildTickets(String line) throws UnknownExecutionException {
	
		int index = line.indexOf(CURRENT_DELIMITER);

		if(index < 0 || index >= line.length() - 1){
			return null;
		}
		
		String rawString = line.substring(index + 1, line.length() - 1);
		char delim = '\001';
		
		// These defaults are overwritten below whenever a direction token is found; otherwise the
		// method returns null before they are used.
		Map ticketMap = outboundTicketMap;
		List ticketList = outboundTicketList;
		boolean outbound = true;
	
		// Parsing happens before the direction check, so a parsable message with no direction
		// token is built and then dropped.
		Object o =	Message.contructMessageObject(rawString,delim);
		
		if(o == null){
			return null;
		}
		Ticket ticket = null;
		
		// The outbound token is tested first, so a line that contains both tokens is treated as
		// outbound.
		if(line.indexOf(CURRENT_OUTBOUND_MSG) > 0){
			ticketMap = outboundTicketMap;
			ticketList = outboundTicketList;
			outbound = true;
		}else if(line.indexOf(CURRENT_INBOUND_MSG) > 0){
			ticketMap = inboundTicketMap;
			ticketList = inboundTicketList;
			outbound = false;
		}else{
			return null;
		}
		
		// message types: 1 = order, 3 = order cancel, 7 = order replace
		if(((Message)o).getType() == Message.ORDER){
			// A second order with the same ClOrdID in one direction replaces the map entry, while
			// both tickets stay in the list.
			ticket = new Ticket((ZOrder)o, outbound);
			ticketMap.put(ticket.getClOrdID(),ticket);
			ticketList.add(ticket);
		}else if(((Message)o).getType() == Message.ORDERCANCEL){
			OrderCancel oc = (OrderCancel)o;
			ticket = getTicket(oc.getOrigClOrdID());
			if(ticket == null){
				throw new UnknownExecutionException("No OrderMessage found for this OrderCancel:" + oc.getOrigClOrdID());
			}
			ticket.addOrderCancel(oc);
			ticketMap.put(((Message)o).getClOrdID(),ticket);
		}else if(((Message)o).getType() == Message.ORDERREPLACE){ 
			OrderReplace or = (OrderReplace)o;
			ticket = getTicket(or.getOrigClOrdID());
			if(ticket == null){
				throw new UnknownExecutionException("No OrderMesage found for this OrderReplace:" + or.getOrigClOrdID());
			}
			ticket.addMessage((Message)or);
			ticketMap.put(((Message)o).getClOrdID(),ticket);
		}else{
			
			// tag 8 = BeginString
			String fixVersion = Message.findField(rawString, 8, delim);

		    // FIX 4.4 executions are rewritten into the ExecTransType plus ExecType form before
		    // they are attached.
		    if( ( o instanceof Execution || ((Message)o).getType() == 8) && "FIX.4.4".equals(fixVersion) ){
		    	o = setExecutionSpecificData((Execution)o);
		    }
			
		    // Dummy tickets are considered only for executions while the option is on. Every other
		    // type, and every execution when the option is off, takes the else branch and must
		    // match an existing ticket.
		    if(((Message)o).getType() == Message.EXECUTION && CREATE_DUMMY_TICKETS_STATUS){
				
		    	Execution exec = (Execution)o;	
				ticket = getTicket(exec.getClOrdID());
			   
				// An execution with no real ticket looks next in the unknown map, so later
				// executions with the same ClOrdID join the dummy created by the first one.
				if(ticket == null){
					ticket = (Ticket)unknownTicketMap.get(exec.getClOrdID());
				}
			   
				// The dummy ticket is built from the execution itself, carries the ID from
				// getDummyTicketID and keeps the line's direction.
				if(ticket == null){						
						ZOrder dummyOrder = Execution.toZOrder(exec);
						
						Ticket dummyTicket = new Ticket(dummyOrder, outbound);
						dummyTicket.setID(getDummyTicketID(exec));
						
						// tag 37 = OrderID
						String orderID = Message.findField(rawString, 37, delim);
						
						// For inbound dummies, the ticket's declared OrderID field is set by
						// reflection to the tag 37 value; if that fails it is logged and the
						// ticket is kept.
						if(!outbound){
							try {
								Field OrderID = dummyTicket.getClass().getDeclaredField("OrderID");
								OrderID.setAccessible(true);
								OrderID.set(dummyTicket,orderID);	
							} catch (Exception e) {
								Log.error(className,"buildTickets","Error while manually modifying the OrderID of the ticket",new Object[]{e.getMessage()});
							}
						}
							
						ticket = dummyTicket;	
						// The dummy is recorded under the execution's ClOrdID and listed once; the
						// execution is then added to it just below.
						unknownTicketMap.put(((Message)o).getClOrdID(), ticket);
						unknownTicketList.add(ticket);
					 }	
					ticket.addMessage((Message)o);	
			   }else{
					// A missing ticket here throws, so the line goes to the unknown panel and the
					// counter is not incremented.
					ticket = getTicket(((Message)o).getClOrdID());
				    if(ticket == null){
					   throw new UnknownExecutionException("No Ordermessage found for this Execution:" + ((Message)o).getClOrdID());
				    }
						ticket.addMessage((Message)o);
					}
				}			
		
		// Reached only after the message was attached to a ticket, so ticket is non-null below.
		incFixMessageCount();
		
		// Messages that arrive with a blank TicketID take the ID of the ticket they were attached
		// to, dummy IDs included.
		TicketMessage tm = (TicketMessage)o;
		
		if(tm.TicketID == null || tm.TicketID.equals("")) {
			tm.TicketID = ticket.getID();
		}
		
		return (Message)o;
	}
	
	/**
	 * Builds the dummy ticket ID from the execution's fields, with the TargetCompID shown as
	 * sender and the SenderCompID as target. For example, ClOrdID X, TargetCompID T and
	 * SenderCompID S give "DUMMY | ClOrdID: X | sender: T | target: S".
	 */
	private String getDummyTicketID(Execution exec){
		
		StringBuilder sb = new StringBuilder("DUMMY | ClOrdID: ");
		sb.append(exec.getClOrdID()).append(" | ");
		sb.append("sender: ").append(exec.getTargetCompID()).append(" | ");
		sb.append("target: ").append(exec.getSenderCompID());

		return sb.toString();
	}

	private TicketMessage setExecutionSpecificData(Execution exec){
	
		String execType = exec.ExecType;
		
		if(execType.equals("H")){
			exec.ExecTransType = "1";
			exec.ExecType = Quant.greater(exec.getLeavesQty(),0.0) ? "1" : "2"; 
		}else if(execType.equals("G")){
			exec.ExecTransType = "2";
			exec.ExecType = Quant.greater(exec.getLeavesQty(),0.0) ? "1" : "2"; 
		}else if(execType.equals("I")){
			exec.ExecTransType = "3";
			exec.ExecType = Quant.greater(exec.getLeavesQty(),0.0) ? "1" : "2"; 
		}else if(execType.equals("5")){
			exec.ExecTransType = "0";
			exec.OrdStatus = "5";
		}else if(execType.equals("F")){
			exec.ExecTransType = "0";
			exec.ExecType = Quant.greater(exec.getLeavesQty(),0.0) ? "1" : "2";
		}else{
			exec.ExecTransType = "0";
		}
		
		return exec;
		
	}
	
	/**
	 * Passes the same list objects that process filled, as events against each blotter's
	 * collection, in one task on the event thread.
	 */
	private void showResult(final List outboundTicketList, final List inboundTicketList, final List unkownTicketList) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				otb.ticketListAdded(new TicketCollectionEvent(outboundTicketCollection,outboundTicketList));
				itb.ticketListAdded(new TicketCollectionEvent(inboundTicketCollection,inboundTicketList));
				utb.ticketListAdded(new TicketCollectionEvent(unknownTicketCollection,unkownTicketList));
			}
		});
	}
	
	/**
	 * The counter and the done flag are written by the parsing thread and read by the status timer
	 * on the event thread; synchronizing on this instance makes each side see the other's writes.
	 */
	synchronized private int getFixMessageCount() {
		return fixMessageCount;
	}
	
	synchronized private void incFixMessageCount() {
		++fixMessageCount;
	}
	
	synchronized private void resetFixMessageCount() {
		fixMessageCount = 0;
	}
	
	synchronized private void setParserDone(boolean b) {
		isParserDone = b;
	}
	
	synchronized private boolean getParserDone() {
		return isParserDone;
	}
		
	/**
	 * Runs one complete load. It clears the previous maps, lists, stores and collections, queues
	 * removal of the old tickets from the blotters, parses the source, and records any error for
	 * the timer. It then runs the plugin and the filters and hands the lists to PConnection.
	 */
	private void process(boolean isFile) {
		summaryButton.setEnabled(false);
		// The previous run's tickets, taken before the lists and stores are cleared, leave the details.
		final ArrayList unknownTickets = new ArrayList( unknownTicketList);
		outboundTicketMap.clear();
		inboundTicketMap.clear();
		unknownTicketMap.clear();
		outboundTicketList.clear();
		inboundTicketList.clear();
		unknownTicketList.clear();
		resetFixMessageCount();
		setParserDone(false);

		// The outbound and inbound connection stores are copied for the same reason before they
		// are cleared.
		final ArrayList outboundTickets = new ArrayList( ZConnection.getTicketStore().values());
		final ArrayList inboundTickets = new ArrayList( ZConnection.getInboundTicketStore().values());
		
		ZConnection.getTicketStore().clear();
		ZConnection.getInboundTicketStore().clear();
		outboundTicketCollection.clear();
		inboundTicketCollection.clear();
		unknownTicketCollection.clear();
		
		// The outbound blotter is detached from PConnection while the stores are rebuilt, and
		// re-attached at the end of this method.
		PConnection.RemoveOutboundTicketCollectionListener(otb);
		
		// Queued rather than run here, so blotter clearing happens on the event thread, possibly
		// while parsing has already begun.
		SwingUtilities.invokeLater(new Runnable(){
		
			public void run( )
			{
				// clear the blotters before loading new tickets
							
			    otb.ticketListRemovedAll(null);
			    itb.ticketListRemovedAll(null);
			    utb.ticketListRemovedAll(null);		
			    
			    outboundTicketBlotter.removeTickets( outboundTickets);
			    inboundTicketBlotter.removeTickets( inboundTickets);
			    unknownTicketBlotter.removeTickets( unknownTickets);
			}    
		  });
		
		    // Started before parsing so the status line shows the count as it grows.
		    timer.start();
			
			try {
								
				if(isFile){
					 Date parseStart = new Date(System.currentTimeMillis());
					 parseFile();
					 Date parseEnd = new Date(System.currentTimeMillis());
					 TimeUnit tu = TimeUnit.MILLISECONDS;
					 // Logs the parse time in milliseconds through Log.error.
					 Log.error(className, "process", "Time elapsed in parsing:    " + tu.convert(parseEnd.getTime()-parseStart.getTime(), TimeUnit.MILLISECONDS));
					}else{
					 parseUrl();
				}
			} catch (OperationCancelledException oce) {
			    Log.error(getClass().getName(), "process", oce);	
				// The count shown is the number of messages attached to tickets before the cancel.
				errorMessage = "Processing Interrupted: " + getFixMessageCount() + " fix messages have been processed" ;
			} catch (IOException ioe) {
				Log.error(getClass().getName(), "process", ioe);	
				errorMessage = "Please check the fix log type" ;
			}
			catch(Exception e){
				Log.error(getClass().getName(), "process", e);	
				errorMessage = "Please check the fix log type or error ";
			}
		
			// Marked done whatever the outcome, so the timer stops at its next tick and shows any
			// pending error.
			setParserDone(true);
			// The plugin sees every ticket before filter removes any.
			processTicket(outboundTicketList, inboundTicketList,unknownTicketList);
			filter(outboundTicketList);
			filter(inboundTicketList);
			filter(unknownTicketList);
		
			// The stores receive the filtered lists, which are also the objects showResult later
			// shows.
			PConnection.setOutboundTicketStore(outboundTicketList);
			PConnection.setInboundTicketStore(inboundTicketList);
			PConnection.AddOutboundTicketCollectionListener(otb);
			System.out.println("used Memory: " + getUsedMemory()/(1024*1024) + " MB");
	}//process
	
	/**
	 * Removes tickets in place that fail the active filters. The open-status filter keeps only
	 * open orders, and the limit-type filter keeps only limit orders; a ticket must pass both when
	 * both are active.
	 */
	private void filter(List l) {
		Iterator it = l.iterator();
		
		while( it.hasNext()) {
			Ticket t = ( Ticket) it.next();
			
			if( FILTER_ORDER_STATUS == FixViewOption.OPEN_ORDER_STATUS) {
				
				if( !t.isOpenOrder()) {
					it.remove();
					// continue skips the type check, so iterator remove is never called twice for
					// one element, which would throw IllegalStateException.
					continue;
				}
			}
			
			if( FILTER_ORDER_TYPE == FixViewOption.LIMIT_ORDER_TYPE) {
				
				if( !ZOrder.isLimit( t.getOrdType())) {
					it.remove();
				}
			}
		}
	}//filter
	
	/**
	 * Queues the message for the status field on the event thread, so it is safe to call from the
	 * parsing thread.
	 */
	private void displayErrorMessage(final String message){
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() {
				statusTextField.setText(message);	
			}
		});		
	}
	
	/**
	 * The chooser is created modal and read right after construction. When the date filter is off,
	 * the old start and end dates are kept but ignored.
	 */
	public void openCustomizedFileUploader() throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException{
		CustomFileChooser cfc = new CustomFileChooser(this, jFrame, true);
		ArrayList<File> files = cfc.getSelectedFiles();
		setSelectedFiles(files);
		dateFilterEnabled = cfc.isDateFilterEnabled();
		
		if(dateFilterEnabled){
			startDate = cfc.getStartDate();
			endDate = cfc.getEndDate();
		}
	}

	/**
	 * With files selected, the read-only text field is replaced by a combo box listing their
	 * absolute paths, with the first one selected. With none, the text field and its prompt
	 * return.
	 */
	private void setSelectedFiles(ArrayList<File> files){
		selectedFiles = files;
		
		if(files!= null && files.size() > 0){
			selectedFilesName = new String[files.size()];
			for(int i=0;i<selectedFiles.size();i++){
				File f = selectedFiles.get(i);
				selectedFilesName[i] = f.getAbsolutePath();
			}
			
			filesCBModel = new DefaultComboBoxModel<String>(selectedFilesName);
			selectedFilesCombobox.setRenderer(filesCBRenderer);
			selectedFilesCombobox.setModel(filesCBModel);
			selectedFilesCombobox.setSelectedIndex(0);
			selectedFilesCombobox.setVisible(true);
			selectedFilesCombobox.repaint();
			selectedFilesCombobox.revalidate();
			// Removing before adding keeps exactly one of the two components in the second row.
			topPanelB.remove(fileTextField);
			topPanelB.add(selectedFilesCombobox);
			topPanelB.repaint();
			topPanelB.revalidate();
		}else{
			topPanelB.remove(selectedFilesCombobox);
			topPanelB.add(fileTextField);
			fileTextField.setText("Please select a file(s) . . .");
			topPanelB.repaint();
		}    
	}
	
	/**
	 * file takes the chooser's selection even when the dialog is cancelled; the text field changes
	 * only on approval.
	 */
	public void fileLookUpButton_action(ActionEvent ae) {
        int state = chooser.showOpenDialog( this);

        file = chooser.getSelectedFile();

        if( (file != null) &&
            (state == JFileChooser.APPROVE_OPTION) ) {
            fileTextField.setText( file.getAbsolutePath());
        }
    }
	
	/**
	 * Needs jFrame, which main creates, since the constructor and this method both use it.
	 */
	public static void displayFrame() {
	
		FixViewer p = new FixViewer();

		jFrame.setTitle( "Fix Log Viewer ");

		jFrame.setIconImage(ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png"));
		
		jFrame.getContentPane().add(p, BorderLayout.CENTER);
		jFrame.setSize(850,600);
		jFrame.setLocationRelativeTo(null);
		jFrame.setVisible( true );

	}
	
	/**
	 * Builds an http address from fixBoxIp and today's file name under the logfiles path.
	 */
	public static String getURLforFixLog() {
		return "http://" + fixBoxIp + "/logfiles/" + getFixFileName();
	}
	
	/**
	 * Uses the local calendar. Month is zero-based in Calendar, hence the +1, and month and day
	 * are padded to two digits, so month 3 and day 5 give "C", the four-digit year, then
	 * "0305.log".
	 */
	public static String getFixFileName() {
		
		Calendar calendar = Calendar.getInstance();
		int dayI = calendar.get(Calendar.DATE);
		int monthI =  calendar.get(Calendar.MONTH) + 1;
		String monthS = (monthI < 10) ?  "0" + monthI : "" + monthI; 
		
		String dayS = (dayI < 10) ? "0" + dayI : "" + dayI;
		return "C" + calendar.get(Calendar.YEAR)  + monthS + dayS + ".log";
	}
		
	/**
	 * Heap bytes in use, total minus free; process divides by 1024*1024 with integer division to
	 * print whole megabytes.
	 */
	public static long getUsedMemory() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}
	
	/**
	 * Creates the filter option and the preference dialog. The subscriber is registered so that
	 * option changes can trigger a rerun. Pages are added as filters, then connection properties
	 * when enabled, then the parser.
	 */
	private void buildOptions() {

		option = new FixViewOption();
		option.addSubscriber(subscriber);
		dialog = new GenericUserPreferenceDialog(jFrame);
		dialog.addPreferences(option, "Fix Log Filters");
		
		if(FIX_CONNECTION_ENABLE){
			dialog.addPreferences(fco, "Fix Connection properties");
		}
		
		dialog.addPreferences(fpo, "Fix Log Parser");
		dialog.setSize(GenericUserPreferenceDialog.DIALOG_SIZE); 
		dialog.pack();
		dialog.setLocationRelativeTo(jFrame);
	}

	private String getFilterStatusMessage(){
		// initialize sets FIX_MSG_CACHE to ALL, and ALL is also used when the property is missing.
		String option = PropertyFile.getInstance().getProperty("FIX_MSG_CACHE");
		if(option == null)
			option = "ALL"; 
		
		return "Filter conditions: " + getDateTimeStamps() + "<OrderType: " + currentOrderType  + "> " + 
		"<OrderStatus: " + currentOrderStatus + "> <Cache: "+option+"> <CompID Filter status: " + currentCompIDFilterType + "> " + getCompIDsIfEnabled() ;
	}
	
	private String getCompIDsIfEnabled(){
		if(FILTER_COMPID_STATUS != FixViewOption.COMP_ID_FILTER_OPTION_NONE){
			// Reads the list from option rather than COMP_IDS and strips the brackets, so [A, B]
			// becomes "A, B".
			return " <CompIDs: "+  option.getCompIDFilters().toString().replace("[","").replace("]","") + " > ";
		}else{
			return "";
		}
	}

	/**
	 * Returns an empty string when the filter is off or either date is missing. Otherwise it
	 * returns, for example, " <Start Date&Time: yyyy/MM/dd HH:mm:ss  End Date&Time: ...> ".
	 */
	private String getDateTimeStamps() {
		
		if(dateFilterEnabled){
			try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					if(startDate == null || endDate == null){
						return "";
					}
					StringBuilder sb = new StringBuilder(" <Start Date&Time: "); 
					sb.append(sdf.format(startDate)).append("  End Date&Time: ").append(sdf.format(endDate)).append(">").append(" ");
					return sb.toString();
				} catch (Exception e) {
					return "";
				}
		}else{
			return ""; 
		}
	}
	
	/**
	 * Loads the class named by -p, creates a new instance each run and passes it the three lists.
	 * The class needs a public no-argument constructor and must implement
	 * IFixViewTicketProcessPlugIn; any failure is logged and the lists stay as they are.
	 */
	private void processTicket(List outboundTicketList, List inboundTicketList, List unkownnTicketList) {
		
		if (pluginName == null) {
			return;
		}
		
		try {
			Class pluginClass = Class.forName(pluginName);
			// newInstance runs the class's no-argument constructor.
			Object o = pluginClass.newInstance();
			IFixViewTicketProcessPlugIn ticketProcessPlugIn = (IFixViewTicketProcessPlugIn) o;
			ticketProcessPlugIn.processTickets(outboundTicketList, inboundTicketList,unkownnTicketList);
		}catch (Exception e) {
			Log.error(getClass().getName(), "processTicket", e);	
		}
	}
	
	/**
	 * Puts the sub ID and protocol into the property file first, then initializes the connection
	 * and its profile with the same sub ID.
	 */
	private static void setSubID() throws Exception {
		Properties localProps = new Properties();
		
		 localProps.put("SUBID","FIXVIWER_SUBID");
		 localProps.setProperty("BasketServer_PROTOCOL","com.brirador.basketserver.ClientSideInProcDriver");

		 PropertyFile.getInstance().init(localProps);
		 UserProfile up = new UserProfile();
		 up.setSubId("FIXVIWER_SUBID");
		 ZConnection.getInstance().initialize();
		 ZConnection.getInstance().initUserProfile(up);
		 ZConnection.getInstance().setProperties();
	}
	
	/**
	 * Delegates the whole search to FixViewUtil.getMessages.
	 */
	public static List getMessages(final int messageType,final boolean isOutbound,final Filter filter, URL url, int logType)throws Exception{
		BufferedReader reader = null; 
		return FixViewUtil.getMessages(messageType,isOutbound,filter,url,logType);
		
	}
	
	/**
	 * Builds tickets of one direction from a URL without touching this viewer's state. Only
	 * messages the filter accepts are used. Orders of the other direction are skipped, and
	 * cancels, replaces and other messages join tickets through one local map, so they attach only
	 * to tickets of the chosen direction. Unmatched messages are dropped without error, and the
	 * reader is closed on every path.
	 */
	public static List getTickets(Filter filter,boolean outbound,URL url, int logType) throws Exception {
		BufferedReader reader = null;
		try {
			
			String line = null;
			Ticket ticket = null;
			List ticketList = new ArrayList();
			Message msg = null;
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			Map ticketMap = new HashMap();
			
			while ((line = reader.readLine()) != null) {
				// Tokens are reset for each line; CAMERON logs use "(" as delimiter and ">" and
				// "<" as outbound and inbound markers.
				String current_delimiter="[",current_outbound_msg="Sending data",current_inbound_msg="Received data";
				
				if(logType == CAMERON){
					 current_delimiter = "(";
					 current_outbound_msg = ">";
				     current_inbound_msg = "<";
				}
				
				// Same extraction as buildTickets: text after the delimiter, minus the line's
				// final character.
				int index = line.indexOf(current_delimiter);
				
				if (index < 0 || index >= line.length() - 1) {
					continue;
				}
				
				String rawString = line.substring(index + 1, line.length() - 1);
				msg = Message.contructMessageObject(rawString, '\001');
				rawString = null;
				
				if(msg != null){
					// Filter rejection happens before ticket matching, so a rejected order also
					// causes its later messages to be skipped.
					if(filter.accept(msg)){
						ticket = null;
						
						// message types: 1 = order, 3 = order cancel, 7 = order replace
						if (msg.getType() == Message.ORDER) {
							ZOrder order = (ZOrder) msg;
							
							// A direction token at index 0 does not count, as in
							// applyInitialFilters.
							if (line.indexOf(current_outbound_msg) > 0) {
								if (!outbound) {
									continue;
							}
								ticket = new Ticket((ZOrder) msg, true);
							} else if (line.indexOf(current_inbound_msg) > 0) {
								if (outbound) {
									continue;
								}
								ticket = new Ticket((ZOrder) msg);
							} else {
								continue;
							}
							ticketMap.put(ticket.getClOrdID(), ticket);
							ticketList.add(ticket);
						} else if (msg.getType() == Message.ORDERCANCEL) {
							OrderCancel oc = (OrderCancel) msg;
							ticket = (Ticket) ticketMap.get(oc.getOrigClOrdID());
							if (ticket == null) {
								continue;
							}
							ticket.addOrderCancel(oc);
							ticketMap.put(msg.getClOrdID(), ticket);
						} else if (msg.getType() == Message.ORDERREPLACE) {
							OrderReplace or = (OrderReplace) msg;
							ticket = (Ticket) ticketMap.get(or.getOrigClOrdID());
							if (ticket == null) {
								continue;
							}
							ticket.addMessage(or);
							ticketMap.put(msg.getClOrdID(), ticket);
						} else {
							// Types other than order, cancel and replace join by ClOrdID.
							ticket = (Ticket) ticketMap.get(msg.getClOrdID());
							if (ticket == null) {
								continue;
							}
							ticket.addMessage(msg);
						}
			
					// Every branch above has either set ticket or continued, so reaching this line
					// with a null ticket is not expected.
					if( ticket == null) {
						continue;
					} 
			
					TicketMessage tm = ( TicketMessage) msg;
					// Same TicketID back-fill as buildTickets.
					if( tm.TicketID == null || tm.TicketID.equals( "")) {
						tm.TicketID = ticket.getID();
					}
				}
			}
				
		}
	
		return ticketList;
	}catch (Exception e) {
			throw e;
		}
	finally{
		if (reader != null) {
	   			 try {
	   				reader.close();
	   			 } catch (IOException ioe1) {
	   				Log.error("FixViewer", "getTickets", ioe1);
	   			 }
	   		 }
		}
	}

	/**
	 * Gives ZConnection an empty profile, ignoring any failure, and loads a fixed set of local
	 * properties before calling setProperties. Any Throwable is only logged, so construction
	 * continues.
	 */
	private void initialize() {
		try{
			ZConnection zconn = ZConnection.getInstance();

			try {
				UserProfile dummy = new UserProfile();
				zconn.initUserProfile(dummy);
			}catch (Exception e) {
			}

			Properties localProps = new Properties();

			// The Root property comes from the FV_Root system property when it is set.
			localProps.put("Root", System.getProperty("FV_Root","C:" + File.separator + "Aldavio"));
			localProps.put("QUOTE_FEED1Quote_SourceQADAPTER_NAME", "com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2");
			// FIX_HOST is this machine's address; getLocalHost can throw, which the outer catch
			// logs.
			localProps.put("FIX_HOST", InetAddress.getLocalHost().getHostAddress());
			localProps.put("FIX_PORT", "9890" );
			localProps.put("FIX_CON_CLASSNAME", "com.brirador.server.JavSocketFixConnection");
			localProps.put("TRADEMONITOR", "OFF");

			localProps.setProperty("SAVE_STDOUT", "true");
			localProps.setProperty("SAVE_STDERR", "true");

			localProps.setProperty("STDOUT", "off");

			localProps.setProperty("BasketServer_PROTOCOL","com.brirador.utils.fix.FixViewerProtocolDriver" );
			localProps.setProperty("BasketServer_MODE","NONE" );
			localProps.setProperty("FIX_MSG_CACHE","ALL" );
			localProps.setProperty("ACCEPT_INBOUND_ORDERS","false" );
			localProps.setProperty("ACCEPT_INBOUND_IOIS","false" );
			localProps.setProperty("SAVEINCOMING","false" );
			
			PropertyFile.getInstance().init(localProps);
			ZConnection.getInstance().setProperties();
		}catch( Throwable e) {
			Log.error("FixViewer", "initialize", e);
		}
	}
	
	/**
	 * Returns the instance created by the most recent constructor.
	 */
	public static RawFixMessageUtil getRawFixMsgUtil(){
		return rawFixMsgUtil;
	}
	
	/**
	 * Builds and shows the startup dialog that decides CUSTOM_COLUMN_LOAD_DIRECTORY. Its
	 * constructor makes the dialog visible, and with the default application modality setVisible
	 * blocks until the dialog is hidden, so main reads the result only afterwards. Exceptions are
	 * printed and the directory stays null.
	 */
	@SuppressWarnings("serial")
	private static void showCustomColumnInputDialog(boolean modal){
		
		try{
			
			// Dialog local to the method; it writes its result only into the static
			// CUSTOM_COLUMN_LOAD_DIRECTORY.
			class ColumnInput extends JDialog{
				private JPanel mainPanel ;
				private JLabel text;
				private static final String CHECK_BOX_TEXT = "Load custom columns";
				private JCheckBox check;
				private JLabel dirPathlabel;
				private JLabel infoLabel;
				private JButton proceed;
				private JPanel fileChooserPanel;
				private File selectedDirectory;
				private JFileChooser fileChooser;
				
				private static final String CUSTOM_COLUMN_CODE_FORMAT = 
				"<p>The format for custom column formula should be as follows:</p>\n" + 
				"<pre>" + 
				"import com.brirador.base.Ticket;\n" +
				"import com.brirador.neuron.client.ColumnSpecs;\n" + 
				"import com.brirador.neuron.data.AbstractAccessMethod;\n\n" + 
				"public class CustomColumnName {\n" +
					"\tpublic static AbstractAccessMethod getValue() {\n" + 
						"\t\treturn new AbstractAccessMethod(Ticket.class,\n" + 
							"\t\t\t\"ticket\",\n" + 
							"\t\t\t\"Column Name\",\n" + 
							"\t\t\t\"String representation of column formula\",\n" + 
							"\t\t\tString.class,\n" + 
							"\t\t\tColumnSpecs.IGNORE,\n" + 
							"\t\t\tAbstractAccessMethod.UNEDITABLE,\n" + 
							"\t\t\tAbstractAccessMethod.DEFAULT_ROLLUP) {\n" + 
							"\t\t\t\tpublic Object getValue(Object o) {\n" + 
								"\t\t\t\t\treturn ((Ticket) o).getLeavesQuantity();\n" + 
							"\t\t\t\t}\n" + 
						"\t\t};\n" + 
					"\t}\n" + 
				"}\n" + 
				"</pre>\n\n" +
				"<p>Note: No need to declare any package name</p></html>";

				private static final String DIR_PATH_INFO = 
						  "<html> <p>Additional custom columns can be added to FIX Viewer from an external source.</p>" + 
						  "<p>If you wish to load additional custom columns, select the check box and input the directory</p>" + 
						  "<p>location for the java source files of the columns in the text field below, and click 'Proceed'.</p>" + 
						  "<p>The plugin will compile them on-the-fly and create their class files in the same directory.</p>" +
						  "<p></p>" +
						  "<p>If you do not require loading additional custom columns, leave the checkbox unselected and click on 'Proceed', </p>" + 
						  "&nbsp&nbsp" + "<p>The format for custom column formula should be as follows:</p>\n" + 
						  "<pre>" + 
						  "import com.brirador.base.Ticket;\n" +
						  "import com.brirador.neuron.client.ColumnSpecs;\n" + 
						  "import com.brirador.neuron.data.AbstractAccessMethod;\n\n" + 
						  "public class CustomColumnName {\n" +
						  		"\tpublic static AbstractAccessMethod getValue() {\n" + 
						  			"\t\treturn new AbstractAccessMethod(Ticket.class,\n" + 
						  				"\t\t\t\"ticket\",\n" + 
						  				"\t\t\t\"Column Name\",\n" + 
						  				"\t\t\t\"String representation of column formula\",\n" + 
						  				"\t\t\tString.class,\n" + 
						  				"\t\t\tColumnSpecs.IGNORE,\n" + 
						  				"\t\t\tAbstractAccessMethod.UNEDITABLE,\n" + 
						  				"\t\t\tAbstractAccessMethod.DEFAULT_ROLLUP) {\n" + 
						  				"\t\t\t\tpublic Object getValue(Object o) {\n" + 
						  					"\t\t\t\t\treturn ((Ticket) o).getLeavesQuantity();\n" + 
						  				"\t\t\t\t}\n" + 
						  			"\t\t};\n" + 
						  		"\t}\n" + 
						  "}\n" + 
						  "</pre>\n\n" +
						  "<p>Note: No need to declare any package name</p></html>";
						  
				public ColumnInput(boolean modal) throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException{
					// DEFAULT_MODALITY_TYPE is application-modal, which makes the setVisible at
					// the end of initGUI block the caller.
					this.setModalityType(DEFAULT_MODALITY_TYPE);
					this.setAlwaysOnTop(true);
					this.setTitle("FIX Log Viewer");
					setSize(new Dimension(300,250));
					setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
					setIconImage(ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png"));
					setResizable(false);
					// The look and feel is set before initGUI creates components, so they pick it
					// up.
					UIManager.setLookAndFeel("com.jgoodies.looks.plastic.PlasticXPLookAndFeel");
					setLocationRelativeTo(null);
					initGUI();
					setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					// Closing this dialog with its close box ends the JVM rather than continuing
					// startup.
					this.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							System.exit(0);
						}
					});
				}
				
				private void initGUI(){
					
					mainPanel = new JPanel();
					GridBagLayout gbl = new GridBagLayout();
					mainPanel.setLayout(gbl);
					
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.insets = new Insets(5,10,0,10);
					gbc.gridx=0;
					gbc.gridy=0;
					gbc.anchor=GridBagConstraints.FIRST_LINE_START;
					
					check = new JCheckBox(CHECK_BOX_TEXT);
					check.setName("CHECK");
					check.setFocusPainted(false);
					// Checking the box shows the chooser panel and hides Proceed, so the chooser's
					// own approve button confirms; unchecking reverses this. pack resizes the
					// dialog.
					check.addItemListener(new ItemListener() {
						 public void itemStateChanged(ItemEvent e) {
							 if("CHECK".equals(((JCheckBox)e.getSource()).getName())){
								 if(e.getStateChange() == ItemEvent.SELECTED ){
									fileChooserPanel.setVisible(true);
									proceed.setVisible(false);
									pack();
								 }else{
									fileChooserPanel.setVisible(false);
									proceed.setVisible(true);
									pack();
								 }
							 }
						 }
					});
					mainPanel.add(check,gbc);
					
					gbc.anchor=GridBagConstraints.FIRST_LINE_END;
					gbc.gridx=0;
					
					infoLabel = new JLabel(ImageLoader.loadAsIcon("images/icons/16x16/about.png"));
					infoLabel.setToolTipText(DIR_PATH_INFO);
					mainPanel.add(infoLabel,gbc);
					
					infoLabel.addMouseListener(new MouseAdapter() {
						// The dismiss delay is global to ToolTipManager, so it is raised to ten
						// minutes while the pointer is over the icon, for the long help text, and
						// restored on exit.
						final int defaultDismissTimeout = ToolTipManager.sharedInstance().getDismissDelay();
						final int dismissDelayMinutes = (int)TimeUnit.MINUTES.toMillis(10);

						@Override
						public void mouseEntered(MouseEvent e) {
							ToolTipManager.sharedInstance().setDismissDelay(dismissDelayMinutes);
						}

						@Override
						public void mouseExited(MouseEvent e) {
							ToolTipManager.sharedInstance().setDismissDelay(defaultDismissTimeout);
							}
					});
					
					gbc.gridy=1;
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.insets = new Insets(0,0,2,0);
					
					buildFileChooserPanel();
					mainPanel.add(fileChooserPanel,gbc);
					fileChooserPanel.setVisible(false);
					
					proceed = new JButton("Proceed");
					gbc.gridheight=30;		
					gbc.gridy=2;
					gbc.insets = new Insets(5,10,5,10);
					gbc.anchor=GridBagConstraints.CENTER;
					mainPanel.add(proceed,gbc);
					
					proceed.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							validateFileChooserAction();
						}

					});
					
					getContentPane().add(mainPanel);
					pack();
					setVisible(true);

				}
				
				/**
				 * Decides the result. Checked with a blank or invalid directory, it shows an error
				 * and stays open with the path reset to null. Checked with a valid directory, it
				 * stores the path and hides, which unblocks the caller. Unchecked, it stores an
				 * empty string and hides.
				 */
				private void validateFileChooserAction(){
					if(check.isSelected()){
						if(selectedDirectory == null || StringUtils.isNullOrWhitespace(selectedDirectory.getAbsolutePath())){
							SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									MultiMonitorOptionPane.showMessageDialog(jFrame, "Directory location is blank", "Error", JOptionPane.ERROR_MESSAGE);
								}
							});
						}else{
							// Assigned before validation because isValidDirectory is given this
							// value.
							CUSTOM_COLUMN_LOAD_DIRECTORY = selectedDirectory.getAbsolutePath();
							
							// Invalid here means not a directory, unlistable or empty.
							if(!this.isValidDirectory(CUSTOM_COLUMN_LOAD_DIRECTORY)){
								
								CUSTOM_COLUMN_LOAD_DIRECTORY = null;
								SwingUtilities.invokeLater(new Runnable(){
									public void run(){
										MultiMonitorOptionPane.showMessageDialog(ColumnInput.this, "Given location is not a valid directory or has no files. Please retry...", "Invalid Directory", JOptionPane.ERROR_MESSAGE);
									}
								});
							}else{
								this.setVisible(false);
							}
						}
					}else{
						// An empty string tells main to continue without custom columns.
						CUSTOM_COLUMN_LOAD_DIRECTORY = "";
						setVisible(false);
					}
				}
				
				private void buildFileChooserPanel(){
					
					fileChooserPanel = new JPanel();
					fileChooserPanel.setLayout(new BorderLayout());
					fileChooserPanel.setBorder(new TitledBorder(BorderFactory.createTitledBorder("Select Custom Columns Source Directory")));
					
					fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					fileChooser.setMultiSelectionEnabled(false);
					fileChooser.setDragEnabled(true);
					
					fileChooserPanel.add(fileChooser,BorderLayout.NORTH);
					
					fileChooser.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							
							// These are the action commands the embedded JFileChooser sends for
							// its approve and cancel buttons.
							if(e.getActionCommand().equals("ApproveSelection")){
								selectedDirectory = fileChooser.getSelectedFile();
								validateFileChooserAction();
							}
							
							// Cancel hides the dialog with the directory still null, so main
							// exits.
							if(e.getActionCommand().equals("CancelSelection")){
								setVisible(false);
							}
						}
					});
				}
				
				/**
				 * Converts separators to the platform form, then requires a directory with at
				 * least one entry; an empty directory or a plain file returns false.
				 */
				boolean isValidDirectory(String path){
					String correctedpath = FilenameUtils.separatorsToSystem(path);
					File f = new File(correctedpath);
					if(f.isDirectory() && f.listFiles() != null && f.listFiles().length > 0)
						return true;
					else
						return false;
				}
				
			}
			
			// The constructor returns only after the modal dialog is hidden.
			new ColumnInput(modal);
			
		}catch(Exception e){
			e.printStackTrace();
		
		}
	}
	
	/**
	 * Reads flags, sets the look and feel, creates the frame and marks standalone mode. It then
	 * runs the column dialog and builds the viewer only if a choice was made.
	 */
	public static void main(String[] args) {
		
		 for (int i = 0; i < args.length; i++) {
	            String flag = args[i] ;

	            // Each flag consumes the following argument as its value, so "-p" must be followed
	            // by a class name and "-c" by true or false.
	            if(flag.equals("-p") ) {
	            	pluginName = args[++i];
	            }else if (flag.equals("-c")){
            		String value = args[++i];
            		FIX_CONNECTION_ENABLE = Boolean.valueOf(value);
	            }
		 }
		 
		try {

		    UIManager.setLookAndFeel ("com.jgoodies.looks.plastic.PlasticXPLookAndFeel");

		   // The host is taken only when exactly one argument is given, which cannot happen
		   // alongside a flag and its value.
		   if ( args.length == 1) {

			   fixBoxIp = args[0];
		   }

		   jFrame = new JFrame();
		   // Set before the viewer is built, because the constructor checks it.
		   standalone = true;
		   
		   showCustomColumnInputDialog(true);
		   
		   // Still null means the dialog was cancelled or never got a valid directory.
		   if(CUSTOM_COLUMN_LOAD_DIRECTORY == null){
				System.exit(0); 
			}
		   
		   displayFrame();

		} catch (Exception e) {
		    e.printStackTrace();
		}
	}//Main
	
	/**
	 * Both the popup item and a left double-click convert the selected diagnostic row back into a
	 * message and jump to its ticket.
	 */
	private void addListenersToLogDiagnostTable(){
		
		final JTable table = logDiagnostPanel.getTable();
		final JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("Link To Ticket");
		
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				String rawFixMsg = logDiagnostPanel.getRawFixMessage(row);
				Message msg = constructMessageObject(rawFixMsg);
				linkToTicketInBlotter(msg);
			}
		});
		
		popupMenu.add(menuItem);
		table.add(popupMenu);
		
		// The popup is shown on mouse release when the platform reports a popup trigger.
		table.addMouseListener(new MouseAdapter(){
			public void mouseReleased( MouseEvent e ) {
				if ( e.isPopupTrigger() ) {
					popupMenu.show( e.getComponent(), e.getX(), e.getY() );
				} 
			}
			
			public void mouseClicked(MouseEvent e){
				
				// The first click of a double-click has already selected the row, so
				// getSelectedRow points at the clicked row.
				if(e.getButton() == MouseEvent.BUTTON1){
					if(e.getClickCount() == 2){
						int row = table.getSelectedRow();
						String rawFixMsg = logDiagnostPanel.getRawFixMessage(row);
						Message msg = constructMessageObject(rawFixMsg);
						linkToTicketInBlotter(msg);
					}
				}
			}
		});
	}
	
	/**
	 * Looks the ClOrdID up in the outbound and inbound maps, then the unknown map, and selects the
	 * first blotter that holds the ticket and its matching message row. Every failure is raised as
	 * an exception and shown to the user in an error dialog.
	 */
	private void linkToTicketInBlotter(Message msg){
		
		try {
			
			if( msg == null) {
				throw new NullPointerException( "Message Object is null");
			}
			
			if(forceStop) {
				throw new OperationCancelledException( "Processing was Interrupted. Cannot link to ticket");
			}
			
			String clOrdId = msg.getClOrdID();
			
			if( com.aldavio.library.util.StringUtils.nullOrEmpty( clOrdId)) {
				throw new NullPointerException( "ClOrdId[11] not found");
			}
			
			// Searches outbound before inbound, as getTicket always does.
			Ticket t = getTicket( clOrdId);
			
			if( t == null){
				t = (Ticket)unknownTicketMap.get(clOrdId);
				
				if(t == null){
					throw new NullPointerException( "No Ticket found for ClOrdId: " + clOrdId);
				}
			}
			
			// Blotters are tried in order, and each attempt switches tab, so a failed search ends
			// on the unknown tab.
			if( selectTicketInBlotter( otb,t)) {
				otb.getTicketBlotter().selectNode(findTicketChildIndex(t, msg));
			} else if(selectTicketInBlotter(itb, t)) {
				itb.getTicketBlotter().selectNode(findTicketChildIndex(t, msg));
			}else if(selectTicketInBlotter(utb, t)) {
				utb.getTicketBlotter().selectNode(findTicketChildIndex(t, msg));
			}else{
				throw new NullPointerException( "No Ticket found for ClOrdId: " + clOrdId);
			}
		}catch( Exception e) {
			Log.error( className,"linkToTicketInBlotter", e);
			JOptionPane.showMessageDialog(jFrame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Selects the blotter's tab whether or not it holds the ticket, and opens the details view
	 * only when it does.
	 */
	private boolean selectTicketInBlotter(StandAloneTicketBlotter stb,Ticket t){
		if(stb.containsTicket(t)){
			blottersTabbedPane.setSelectedComponent(stb.getParent());
			stb.showDetails();
			return true;
		}else{
			blottersTabbedPane.setSelectedComponent(stb.getParent());
			return false;
		}
	}
	
	/**
	 * Finds the message among the ticket's children by type, sequence number, SenderCompID and
	 * TargetCompID, returning the first match's index or -1 when none matches.
	 */
	private int findTicketChildIndex(Ticket t,Message msg){
		
		Vector v = t.getChildren();
		Message msgFromTicket= null;
		
		for(int i=0;i<v.size();i++){
			msgFromTicket  = (Message)v.get(i);
			if(msgFromTicket.getType() == msg.getType())
				if(msgFromTicket.getMsgSeqNo() == msg.getMsgSeqNo())
					if(msgFromTicket.getSenderCompID().equals(msg.getSenderCompID()))
						if(msgFromTicket.getTargetCompID().equals(msg.getTargetCompID()))
							return(i);
		}
		
		return -1;
	}
	
}
