package com.brirador.neuron.gui;

import com.brirador.message.Message;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.gui.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Finds the FIX messages of a log that point at trouble (rejects of every kind, resend requests,
 * sequence resets, logouts, "don't know trade") and lists them with their main fields, one row
 * per message. The log is read from a file or a URL, chosen in the source bar at the top or set
 * with {@link #setFixLogSource(String, boolean)}. Each line that holds a FIX message (from
 * "8=FIX") counts as one message.
 * <p>
 * Columns: "Line" (line number in the log), "Diagnosis", then "Name[tag]" columns with the
 * translated field values, and, when asked for, "RawMsg" with the whole log line.
 */
public class DiagnosticLogViewer extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String RAW_MESSAGE_COLUMN = "RawMsg";
    private static final int[] TAGS = {35, 52, 49, 56, 34, 11, 41, 55, 54, 39, 150, 58};
    private static final String[] TAG_NAMES = {"MsgType", "SendTime", "SendCompId", "TargCompId", "MsgSeqNum",
        "ClOrderId", "OrigClOrdId", "Symbol", "Side", "OrdStatus", "ExecType", "Text"};
    private static final String[] SOURCE_TYPES = {"File", "URL"};
    /**
     * Widest a column is made by {@link #expandLogDiagnostTable()}.
     */
    private static final int MAX_COLUMN_WIDTH = 800;

    private static final Map<String, String> MESSAGE_TYPES = new HashMap<String, String>();
    private static final Map<String, String> EXEC_TYPES_44 = new HashMap<String, String>();

    static {
        String[][] messageTypes = {{"0", "Heartbeat"}, {"1", "Test Request"}, {"2", "Resend Request"}, {"3", "Reject"},
            {"4", "Sequence Reset"}, {"5", "Logout"}, {"6", "Indication of Interest"}, {"7", "Advertisement"},
            {"8", "Execution Report"}, {"9", "Order Cancel Reject"}, {"A", "Logon"}, {"B", "News"}, {"C", "Email"},
            {"D", "New Order Single"}, {"E", "New Order List"}, {"F", "Order Cancel Request"},
            {"G", "Order Cancel/Replace Request"}, {"H", "Order Status Request"}, {"J", "Allocation"},
            {"K", "List Cancel Request"}, {"L", "List Execute"}, {"M", "List Status Request"}, {"N", "List Status"},
            {"P", "Allocation Ack"}, {"Q", "Don't Know Trade"}, {"R", "Quote Request"}, {"S", "Quote"},
            {"j", "Business Message Reject"}};
        for (int i = 0; i < messageTypes.length; i++) {
            MESSAGE_TYPES.put(messageTypes[i][0], messageTypes[i][1]);
        }
        // ExecType values that FIX 4.4 added to the 4.2 set held in Fields.EXECTYPE.
        EXEC_TYPES_44.put("F", "Trade");
        EXEC_TYPES_44.put("G", "Trade Correct");
        EXEC_TYPES_44.put("H", "Trade Cancel");
        EXEC_TYPES_44.put("I", "Order Status");
    }

    private final boolean includeRawMessage;
    private final PWDefaultTableModel model = new PWDefaultTableModel();
    private final JTable table;
    private final JComboBox sourceTypeBox = new JComboBox(SOURCE_TYPES);
    private final JTextField sourceField = new JTextField(40);
    private final JButton browseButton = new JButton("Browse...");
    private final JButton loadButton = new JButton("Load");
    private final JLabel statusLabel = new JLabel(" ");
    private boolean fitColumns;
    /**
     * Counts the loads, so that the result of a load overtaken by a newer one is dropped.
     */
    private int loadNumber;

    /**
     * @param includeRawMessage whether the table has the "RawMsg" column with each whole log line
     */
    public DiagnosticLogViewer(boolean includeRawMessage) {
        super(new BorderLayout());
        this.includeRawMessage = includeRawMessage;

        List<String> columns = new ArrayList<String>();
        columns.add("Line");
        columns.add("Diagnosis");
        for (int i = 0; i < TAGS.length; i++) {
            columns.add(TAG_NAMES[i] + "[" + TAGS[i] + "]");
        }
        if (includeRawMessage) {
            columns.add(RAW_MESSAGE_COLUMN);
        }
        model.setColumnIdentifiers(columns.toArray());
        table = new JTable(model);

        JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sourcePanel.add(new JLabel("Source:"));
        sourcePanel.add(sourceTypeBox);
        sourcePanel.add(sourceField);
        sourcePanel.add(browseButton);
        sourcePanel.add(loadButton);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
                if (chooser.showOpenDialog(DiagnosticLogViewer.this) == JFileChooser.APPROVE_OPTION) {
                    sourceTypeBox.setSelectedIndex(0);
                    sourceField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                load();
            }
        });

        add(sourcePanel, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
    }

    /**
     * @return the table of findings
     */
    public JTable getTable() {
        return table;
    }

    /**
     * Lets the table scroll sideways with every column as wide as its widest value (up to a
     * limit), now and after every load.
     */
    public void expandLogDiagnostTable() {
        fitColumns = true;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fitColumnWidths();
    }

    /**
     * Sets the log to read and reads it (in the background; the rows arrive on the event dispatch
     * thread).
     *
     * @param fixLogSource a file path, or a URL when <code>isFile</code> is false; null or empty
     *                     clears the table
     * @param isFile       whether the source is a file
     */
    public void setFixLogSource(String fixLogSource, boolean isFile) {
        sourceTypeBox.setSelectedIndex(isFile ? 0 : 1);
        sourceField.setText(fixLogSource == null ? "" : fixLogSource);
        load();
    }

    /**
     * Locks the source bar, so that the log stays the one set by the program.
     */
    public void disableSourceSelection() {
        sourceTypeBox.setEnabled(false);
        sourceField.setEnabled(false);
        browseButton.setEnabled(false);
        loadButton.setEnabled(false);
    }

    /**
     * @param fixMsg a FIX message, or a log line holding one (fields separated by SOH; the first
     *               field may open the text)
     * @param tag    the field's tag
     * @return the field's value, or "" when the message lacks the field
     */
    public static String findField(String fixMsg, int tag) {
        // The leading delimiter lets a field at the very start of the text be found too.
        return fixMsg == null ? "" : Message.findField(Message.FIX_DELIMITER + fixMsg, tag, Message.FIX_DELIMITER);
    }

    /**
     * Names a coded field value, for example side "1" gives "Buy (1)". Message types, order and
     * execution types and statuses, sides, handling instructions and times in force are named;
     * other values come back as they are.
     *
     * @param value  the value
     * @param tag    the field's tag
     * @param fixMsg the message holding it (its BeginString decides the FIX version's meanings)
     * @return the named value, the value itself when it has no name, "" for null
     */
    public static String translateFixValue(String value, int tag, String fixMsg) {
        if (value == null || value.length() == 0) {
            return value == null ? "" : value;
        }
        String name;
        switch (tag) {
            case 35:
                name = MESSAGE_TYPES.get(value);
                break;
            case 20:
                name = Fields.getDisplay(Fields.EXECTRANSTYPE, value);
                break;
            case 21:
                name = Fields.getDisplay(Fields.HANDLINST, value);
                break;
            case 39:
                name = Fields.getDisplay(Fields.ORDSTATUS, value);
                break;
            case 40:
                name = Fields.getDisplay(Fields.ORDTYPE, value);
                break;
            case 54:
                name = Fields.getDisplay(Fields.SIDE, value);
                break;
            case 59:
                name = Fields.getDisplay(Fields.TIMEINFORCE, value);
                break;
            case 150:
                name = Fields.getDisplay(Fields.EXECTYPE, value);
                if (name.length() == 0 && isFix44OrLater(fixMsg)) {
                    name = EXEC_TYPES_44.get(value);
                }
                break;
            default:
                name = null;
        }
        return name == null || name.length() == 0 ? value : name + " (" + value + ")";
    }

    private static boolean isFix44OrLater(String fixMsg) {
        int start = fixMsg == null ? -1 : fixMsg.indexOf("8=FIX");
        String beginString = findField(start < 0 ? fixMsg : fixMsg.substring(start), 8);
        return beginString.startsWith("FIXT") || beginString.compareTo("FIX.4.4") >= 0;
    }

    /**
     * @return what the message points at, or null when it is unremarkable
     */
    private static String diagnose(String line) {
        String msgType = findField(line, 35);
        if ("3".equals(msgType)) {
            return "Session-level reject";
        } else if ("j".equals(msgType)) {
            return "Business message reject";
        } else if ("9".equals(msgType)) {
            return "Cancel/replace rejected";
        } else if ("8".equals(msgType) && ("8".equals(findField(line, 39)) || "8".equals(findField(line, 150)))) {
            return "Order rejected";
        } else if ("Q".equals(msgType)) {
            return "Don't know trade";
        } else if ("2".equals(msgType)) {
            return "Resend request (sequence gap)";
        } else if ("4".equals(msgType)) {
            return "Y".equals(findField(line, 123)) ? "Sequence reset (gap fill)" : "Sequence reset";
        } else if ("5".equals(msgType)) {
            return "Logout";
        }
        return null;
    }

    /**
     * Reads the source shown in the source bar in the background and replaces the rows with the
     * findings.
     */
    private void load() {
        final String source = sourceField.getText().trim();
        final boolean isFile = sourceTypeBox.getSelectedIndex() == 0;
        final int thisLoad = ++loadNumber;
        model.clearTable();
        statusLabel.setForeground(Color.black);
        if (source.length() == 0) {
            statusLabel.setText("No log to read.");
            return;
        }
        statusLabel.setText("Reading " + source + " ...");

        new SwingWorker() {
            private final List<List<Object>> rows = new ArrayList<List<Object>>();
            private int messages;
            private Exception failure;

            public Object construct() {
                BufferedReader reader = null;
                try {
                    InputStream in = isFile ? new FileInputStream(source) : new URL(source).openStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    int lineNumber = 0;
                    while ((line = reader.readLine()) != null) {
                        lineNumber++;
                        if (line.indexOf("8=FIX") < 0) {
                            continue;
                        }
                        messages++;
                        String diagnosis = diagnose(line);
                        if (diagnosis != null) {
                            rows.add(createRow(lineNumber, diagnosis, line));
                        }
                    }
                } catch (Exception e) {
                    failure = e;
                    Log.error(DiagnosticLogViewer.class.getName(), "load", "Cannot read " + source, e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            Log.error(DiagnosticLogViewer.class.getName(), "load", e);
                        }
                    }
                }
                return null;
            }

            public void finished() {
                if (thisLoad != loadNumber) {
                    return;
                }
                for (int i = 0; i < rows.size(); i++) {
                    model.addRow(rows.get(i));
                }
                if (failure != null) {
                    statusLabel.setForeground(Color.red);
                    statusLabel.setText("Cannot read " + source + ": " + failure.getMessage());
                } else {
                    statusLabel.setText(rows.size() + " findings in " + messages + " FIX messages of " + source);
                }
                if (fitColumns) {
                    fitColumnWidths();
                }
            }
        }.start();
    }

    private List<Object> createRow(int lineNumber, String diagnosis, String line) {
        List<Object> row = new ArrayList<Object>();
        row.add(Integer.valueOf(lineNumber));
        row.add(diagnosis);
        for (int i = 0; i < TAGS.length; i++) {
            row.add(translateFixValue(findField(line, TAGS[i]), TAGS[i], line));
        }
        if (includeRawMessage) {
            row.add(line);
        }
        return row;
    }

    /**
     * Makes each column as wide as its header and its widest value among the first rows.
     */
    private void fitColumnWidths() {
        int sampledRows = Math.min(table.getRowCount(), 500);
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            int width = table.getTableHeader().getDefaultRenderer()
                    .getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c)
                    .getPreferredSize().width;
            for (int r = 0; r < sampledRows; r++) {
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(r, c), r, c).getPreferredSize().width);
            }
            column.setPreferredWidth(Math.min(width + 8, MAX_COLUMN_WIDTH));
        }
    }
}
