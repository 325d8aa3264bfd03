package com.brirador.utils.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.io.FileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.base.Ticket;
import com.brirador.message.Message;
import com.brirador.neuron.client.IData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.server.multi.MultiFixLogger;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.reports.ReportFileChooser;
import com.sun.net.httpserver.HttpServer;

/**
 * FixViewer's File and URL modes, driven through its own buttons and fields: engine log files in
 * the MultiFixLogger line format are merged, parsed into tickets and shown.
 */
public class FixViewerTest {

    /** FV_Root; kept after the run, so that the viewer's log (data/logs/fixviewer) tells why a test failed. */
    static final File root = new File("target/FixViewerTest").getAbsoluteFile();

    static final String ORDER = "8=FIX.4.2|35=D|49=ME|56=BRK|34=1|52=20240305-14:00:00|11=O1|21=1|55=IBM|54=1|38=100|40=2|44=10|59=0|";
    static final String FILL = "8=FIX.4.2|35=8|49=BRK|56=ME|34=1|52=20240305-14:00:01|11=O1|37=B1|17=E1|20=0|150=1|39=1|55=IBM|54=1|38=100|40=2|32=40|31=10|14=40|151=60|6=10|";
    static final String CANCEL = "8=FIX.4.2|35=F|49=ME|56=BRK|34=2|52=20240305-14:00:02|11=O1C|41=O1|55=IBM|54=1|38=100|";
    static final String IN_ORDER = "8=FIX.4.2|35=D|49=CLI|56=ME|34=7|52=20240305-14:00:03|11=I1|21=1|55=MSFT|54=2|38=50|40=1|59=0|";
    static final String IN_FILL = "8=FIX.4.2|35=8|49=ME|56=CLI|34=3|52=20240305-14:00:04|11=I1|37=M1|17=E2|20=0|150=2|39=2|55=MSFT|54=2|38=50|40=1|32=50|31=20|14=50|151=0|6=20|";
    static final String ORPHAN_FILL = "8=FIX.4.2|35=8|49=BRK|56=ME|34=4|52=20240305-14:00:05|11=X9|37=B9|17=E9|20=0|150=2|39=2|55=AAPL|54=1|38=5|40=1|32=5|31=3|14=5|151=0|6=3|";
    static final String ORPHAN_CANCEL = "8=FIX.4.2|35=F|49=ME|56=BRK|34=5|52=20240305-14:00:06|11=Z2|41=NOPE|55=IBM|54=1|38=1|";

    static FixViewer viewer;
    static File engineLog;

    static String fix(String s) {
        return s.replace('|', '\u0001');
    }

    static String sending(String fixText) {
        return "FIXConnectionData: Sending data on connection {BRK} [" + fix(fixText) + "]";
    }

    static String receiving(String fixText) {
        return "FIXPump: Received data on connection {BRK} [" + fix(fixText) + "]";
    }

    @BeforeClass
    public static void buildViewer() throws Throwable {
        FileUtils.deleteDirectory(root);
        System.setProperty("FV_Root", root.getPath());
        onEdt(() -> {
            viewer = new FixViewer();
            JFrame frame = new JFrame("Fix Log Viewer");
            frame.add(viewer);
            frame.setSize(850, 600);
            frame.setVisible(true);
        });
        // the engine's own logger writes today's log under <Root>/data/logs/multifix
        MultiFixLogger logger = new MultiFixLogger(PropertyFile.getInstance());
        for (String line : Arrays.asList(sending(ORDER), receiving(FILL), "SysLog: not a FIX line", sending(CANCEL),
                receiving(IN_ORDER), sending(IN_FILL), receiving(ORPHAN_FILL), sending(ORPHAN_CANCEL),
                receiving("8=FIX.4.2|35=0|49=BRK|56=ME|34=6|"))) {
            logger.log(line);
        }
        engineLog = new File(root, "data/logs/multifix").listFiles()[0];
    }

    @AfterClass
    public static void dispose() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        Log.shutdown(); // writes out the log's buffer
    }

    @Before
    public void fileModeWithDefaultOptions() throws Exception {
        onEdt(() -> {
            comboBox(0).setSelectedIndex(0);
            comboBox(1).setSelectedIndex(0);
        });
        set("dateFilterEnabled", false);
        set("FILTER_ORDER_TYPE", FixViewOption.ALL_ORDER_TYPE);
        set("FILTER_COMPID_STATUS", FixViewOption.COMP_ID_FILTER_OPTION_NONE);
        set("CREATE_DUMMY_TICKETS_STATUS", true);
        set("pluginName", null);
    }

    @Test(timeout = 60000)
    public void displayBuildsTicketsFromMergedEngineLogs() throws Exception {
        display(engineLog);

        Ticket out = only(ZConnection.getTicketStore().values());
        assertEquals("O1", out.getClOrdID());
        assertEquals(40, out.getCumQty());
        // D, fill and cancel all hang on the order
        assertEquals(3, out.getChildren().size());
        assertEquals("I1", only(ZConnection.getInboundTicketStore().values()).getClOrdID());

        List<StandAloneTicketBlotter> blotters = findAll(viewer, StandAloneTicketBlotter.class);
        assertEquals(1, rows(blotters.get(0)));
        assertEquals(1, rows(blotters.get(1)));
        // the orphan fill makes a dummy ticket among the unknown executions
        assertEquals(1, rows(blotters.get(2)));
        Object dummyId = call(() -> blotters.get(2).getTable().getValueAt(0, 0));
        assertEquals("DUMMY | ClOrdID: X9 | sender: ME | target: BRK", dummyId);

        // the cancel of an order never seen lands among the other FIX messages
        JTable other = call(() -> find(tab("Other FIX Messages"), JTable.class));
        assertEquals(1, (int) call(other::getRowCount));
        assertEquals("NOPE", call(() -> other.getValueAt(0, other.getColumn("OrigClOrdId[41]").getModelIndex())));

        // the merged file keeps the 8 FIX lines only, and the raw line of each message is found again
        File merged = FixViewer.getRawFixMsgUtil().getFixLogFile();
        List<String> mergedLines = Files.readAllLines(merged.toPath(), StandardCharsets.ISO_8859_1);
        assertEquals(8, mergedLines.size());
        Message fill = (Message) out.getChildren().get(1);
        assertTrue(FixViewer.getRawFixMsgUtil().getRawFixMessage((IData) fill).endsWith(receiving(FILL)));

        // the summary of IBM outbound: one order of 100, 40 filled at 10
        ConsolidatedFixSummaryViewer summary = window(ConsolidatedFixSummaryViewer.class);
        onEdt(() -> summary.showConsolidatedTickets("IBM", (short) 20, "1"));
        assertEquals("<Quantity:100><Fills:1><Quantity Filled:40><avgPrice:10>", call(() -> find(summary, JTextField.class).getText()));
    }

    @Test(timeout = 60000)
    public void openFileTakesTheChosenFilesAndDateWindow() throws Exception {
        File old = new File(root, "old.log");
        Files.write(old.toPath(), Arrays.asList("2020/01/02 10:00:00:000: " + sending(ORDER),
                "2020/01/03 10:00:00:000: " + receiving(IN_ORDER)), StandardCharsets.ISO_8859_1);
        SwingUtilities.invokeLater(() -> viewer.fileLookUpButton.doClick());
        CustomFileChooser chooser = await(CustomFileChooser.class);
        onEdt(() -> {
            find(chooser, JCheckBox.class).doClick();
            List<JSpinner> window = findAll(chooser, JSpinner.class);
            window.get(0).setValue(new Date(120, 0, 2, 9, 0));
            window.get(1).setValue(new Date(120, 0, 2, 11, 0));
            JFileChooser files = find(chooser, JFileChooser.class);
            files.setSelectedFiles(new File[] {old});
            files.approveSelection();
        });
        onEdt(() -> { }); // the Open File handler resumes once the modal chooser is gone
        assertEquals(Arrays.asList(old), viewer.selectedFiles);

        display();
        assertEquals("O1", only(ZConnection.getTicketStore().values()).getClOrdID());
        assertTrue(ZConnection.getInboundTicketStore().isEmpty());
    }

    @Test(timeout = 60000)
    public void optionsOkFiltersAndRedisplays() throws Exception {
        display(engineLog);
        SwingUtilities.invokeLater(() -> viewer.optionButton.doClick());
        GenericUserPreferenceDialog dialog = await(GenericUserPreferenceDialog.class);
        onEdt(() -> {
            FixViewOption options = find(dialog, FixViewOption.class);
            findAll(options, JComboBox.class).get(1).setSelectedIndex(FixViewOption.LIMIT_ORDER_TYPE);
            for (JRadioButton b : findAll(options, JRadioButton.class)) {
                if ("EXCLUDE".equals(b.getName())) {
                    b.doClick();
                }
            }
            find(options, JTextField.class).setText("CLI");
            find(options, JCheckBox.class).doClick();
            viewer.summaryButton.setEnabled(false);
            for (JButton b : findAll(dialog, JButton.class)) {
                if ("OK".equals(b.getName())) {
                    b.doClick();
                }
            }
        });
        awaitDisplay();

        // CLI's order and fill are excluded; the market-order dummy is not made: its fill joins the others
        assertEquals("O1", only(ZConnection.getTicketStore().values()).getClOrdID());
        assertTrue(ZConnection.getInboundTicketStore().isEmpty());
        assertEquals(-1, (int) call(() -> find(viewer, JTabbedPane.class).indexOfTab("Unknown Executions Blotter")));
        assertEquals(2, (int) call(() -> find(tab("Other FIX Messages"), JTable.class).getRowCount()));
        assertTrue(viewer.statusTextField.getText().contains("<OrderType: LIMIT>"));
        assertTrue(viewer.statusTextField.getText().contains("<CompIDs: CLI >"));
        FixViewer.showUnknownTicketBlotter(true);
    }

    @Test(timeout = 60000)
    public void secondLogTypeUsesItsOwnTokens() throws Exception {
        File log = new File(root, "type2.log");
        Files.write(log.toPath(), Arrays.asList("10:00:00 > (" + fix(ORDER) + ")", "10:00:01 < (" + fix(FILL) + ")"),
                StandardCharsets.ISO_8859_1);
        onEdt(() -> comboBox(0).setSelectedIndex(1));
        display(log);
        String status = call(viewer.statusTextField::getText);
        assertTrue(status, status.startsWith("FIX messages processed: 2\t"));
        StandAloneTicketBlotter outbound = findAll(viewer, StandAloneTicketBlotter.class).get(0);
        assertEquals(status, 1, rows(outbound));
        assertEquals(40, ticketAt(outbound, 0).getCumQty());
    }

    @Test(timeout = 60000)
    public void urlModeReadsTheLogOverHttp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String reject = receiving(FILL.replace("150=1|39=1", "150=8|39=8"));
        byte[] body = (new String(Files.readAllBytes(engineLog.toPath()), StandardCharsets.ISO_8859_1) + reject + "\n")
                .getBytes(StandardCharsets.ISO_8859_1);
        server.createContext("/logfiles/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            set("mergedFile", null); // as when URL mode is the first thing used
            onEdt(() -> comboBox(1).setSelectedIndex(1));
            assertTrue(viewer.fileTextField.getText().endsWith("/logfiles/" + FixViewer.getFixFileName()));
            onEdt(() -> viewer.fileTextField.setText("http://127.0.0.1:" + server.getAddress().getPort() + "/logfiles/" + FixViewer.getFixFileName()));
            display();
            // the log diagnostic tab reads the URL too
            JTable findings = ((LogDiagnostPanel) tab("Log Diagnostic Tool")).getTable();
            await(() -> findings.getRowCount() > 0);
            assertEquals("Order rejected", call(() -> findings.getValueAt(0, 1)));
        } finally {
            server.stop(0);
        }
        assertEquals("O1", only(ZConnection.getTicketStore().values()).getClOrdID());
        assertEquals("I1", only(ZConnection.getInboundTicketStore().values()).getClOrdID());
        assertNull(FixViewer.getRawFixMsgUtil().getFixLogFile());
    }

    @Test(timeout = 60000)
    public void afterUrlModeFileModeHasNoFileChosen() throws Exception {
        set("selectedFiles", new ArrayList<File>(Arrays.asList(engineLog)));
        onEdt(() -> comboBox(1).setSelectedIndex(1));
        onEdt(() -> comboBox(1).setSelectedIndex(0));
        onEdt(() -> viewer.displayButton.doClick());
        await(() -> window(JDialog.class, "No file selected") != null);
        onEdt(() -> window(JDialog.class, "No file selected").dispose());
    }

    @Test(timeout = 60000)
    public void clickingAnInboundTicketShowsItsSummary() throws Exception {
        display(engineLog);
        ConsolidatedFixSummaryViewer summary = window(ConsolidatedFixSummaryViewer.class);
        onEdt(() -> summary.showConsolidatedTickets("IBM", (short) 20, "1"));
        StandAloneTicketBlotter inbound = findAll(viewer, StandAloneTicketBlotter.class).get(1);
        onEdt(() -> {
            inbound.getTable().setRowSelectionInterval(0, 0);
            inbound.mouseReleased(new MouseEvent(inbound.getTable(), MouseEvent.MOUSE_RELEASED,
                    System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
        assertEquals("<Quantity:50><Fills:1><Quantity Filled:50><avgPrice:20>", call(() -> find(summary, JTextField.class).getText()));
    }

    @Test(timeout = 60000)
    public void rawFixLinesOfTheSelectedTicketAreShown() throws Exception {
        display(engineLog);
        StandAloneTicketBlotter outbound = findAll(viewer, StandAloneTicketBlotter.class).get(0);
        onEdt(() -> {
            // a right click on the row opens the blotter's menu
            JTable table = outbound.getTable();
            Rectangle row = table.getCellRect(0, 0, true);
            outbound.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    0, row.x + 2, row.y + 2, 1, true, MouseEvent.BUTTON3));
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (JMenuItem item : findAll(menu, JMenuItem.class)) {
                if (item.getText().equals("Display Raw Message")) {
                    menu.setVisible(false);
                    item.doClick();
                }
            }
        });
        Window raw = call(() -> window(JDialog.class, "Raw Fix Message"));
        assertTrue(raw.isShowing());
        String text = call(() -> find(raw, JTextPane.class).getText());
        onEdt(() -> raw.setVisible(false));
        assertTrue(text, text.startsWith("TicketID: ME.O1\n"));
        for (String line : Arrays.asList(sending(ORDER), receiving(FILL), sending(CANCEL))) {
            assertTrue(text.contains(line + "\n"));
        }
    }

    @Test(timeout = 60000)
    public void diagnosticToolListsARejectAndLinksToItsTicket() throws Exception {
        File log = new File(root, "reject.log");
        Files.write(log.toPath(), Arrays.asList(sending(IN_ORDER.replace("49=CLI|56=ME", "49=ME|56=CLI").replace("I1", "R1")), sending(ORDER),
                receiving(FILL.replace("150=1|39=1", "150=8|39=8").replace("32=40|31=10|14=40|151=60", "32=0|31=0|14=0|151=0"))),
                StandardCharsets.ISO_8859_1);
        display(log);
        LogDiagnostPanel diagnostics = (LogDiagnostPanel) tab("Log Diagnostic Tool");
        JTable findings = diagnostics.getTable();
        await(() -> findings.getRowCount() > 0);
        assertEquals("Order rejected", call(() -> findings.getValueAt(0, 1)));
        onEdt(() -> {
            findings.setRowSelectionInterval(0, 0);
            MouseEvent doubleClick = new MouseEvent(findings, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1);
            for (MouseListener l : findings.getMouseListeners()) {
                l.mouseClicked(doubleClick);
            }
        });
        StandAloneTicketBlotter outbound = findAll(viewer, StandAloneTicketBlotter.class).get(0);
        assertEquals(outbound.getParent(), call(() -> find(viewer, JTabbedPane.class).getSelectedComponent()));
        assertEquals("O1", call(() -> outbound.getSelectedTickets()[0].getClOrdID()));
    }

    @Test(timeout = 60000)
    public void ticketIsFoundInTheTableAfterItsColumnsMoved() throws Exception {
        display(engineLog);
        StandAloneTicketBlotter outbound = findAll(viewer, StandAloneTicketBlotter.class).get(0);
        Ticket order = only(ZConnection.getTicketStore().values());
        assertTrue(call(() -> {
            JTable table = outbound.getTable();
            table.moveColumn(table.convertColumnIndexToView(table.getColumn(FixViewerTicketMethods.CLIENT_ORDER_ID.getColumnName()).getModelIndex()), 0);
            table.clearSelection();
            return outbound.selectTicketInTable(order) && table.getSelectedRow() == 0;
        }));
    }

    @Test(timeout = 60000)
    public void saveWritesTheBlotterToTheChosenFile() throws Exception {
        display(engineLog);
        File report = new File(root, "outbound.csv");
        StandAloneTicketBlotter outbound = findAll(viewer, StandAloneTicketBlotter.class).get(0);
        SwingUtilities.invokeLater(outbound::save);
        FixViewReportConfigDialog dialog = await(FixViewReportConfigDialog.class);
        onEdt(() -> {
            findAll(dialog, JComboBox.class).get(0).setSelectedItem("[comma]");
            for (JCheckBox box : findAll(dialog, JCheckBox.class)) {
                box.setSelected(box.getToolTipText().contains("column names"));
            }
        });
        SwingUtilities.invokeLater(() -> {
            for (JButton b : findAll(dialog, JButton.class)) {
                if ("Write Report".equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        JDialog save = null;
        while (save == null) {
            for (Window w : call(Window::getWindows)) {
                if (w.isShowing() && w instanceof JDialog && find(w, ReportFileChooser.class) != null) {
                    save = (JDialog) w;
                }
            }
            Thread.sleep(20);
        }
        ReportFileChooser chooser = find(save, ReportFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(report);
            chooser.approveSelection();
        });
        while (!report.exists() || report.length() == 0) {
            Thread.sleep(20);
        }
        onEdt(dialog::dispose);
        List<String> lines = Files.readAllLines(report.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), Arrays.asList(lines.get(0).split(",")).contains(FixViewerTicketMethods.CLIENT_ORDER_ID.getColumnName()));
        assertTrue(lines.get(1), Arrays.asList(lines.get(1).split(",")).containsAll(Arrays.asList("O1", "IBM", "100", "40")));
    }

    @Test(timeout = 60000)
    public void doubleClickingATicketOpensItsDetails() throws Exception {
        display(engineLog);
        StandAloneTicketBlotter outbound = findAll(viewer, StandAloneTicketBlotter.class).get(0);
        onEdt(() -> {
            find(viewer, JTabbedPane.class).setSelectedIndex(0);
            outbound.expandBottomPanel(0); // closed, as the blotter starts
            outbound.getTable().setRowSelectionInterval(0, 0);
            outbound.mouseClicked(new MouseEvent(outbound.getTable(), MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        });
        assertEquals(1, details(outbound));
        assertTrue(call(() -> {
            outbound.validate();
            return outbound.getTicketBlotter().getHeight();
        }) > 0);
    }

    @Test(timeout = 60000)
    public void restoreAllDefaultsCreatesDummyTicketsAgain() throws Exception {
        set("selectedFiles", new ArrayList<File>(Arrays.asList(engineLog)));
        SwingUtilities.invokeLater(() -> viewer.optionButton.doClick());
        GenericUserPreferenceDialog dialog = await(GenericUserPreferenceDialog.class);
        onEdt(() -> {
            find(dialog, JCheckBox.class).setSelected(false);
            viewer.summaryButton.setEnabled(false);
            for (String name : Arrays.asList("Restore", "OK")) {
                for (JButton b : findAll(dialog, JButton.class)) {
                    if (name.equals(b.getName())) {
                        b.doClick();
                    }
                }
            }
        });
        awaitDisplay();
        assertEquals("DUMMY | ClOrdID: X9 | sender: ME | target: BRK",
                call(() -> findAll(tab("Unknown Executions Blotter"), StandAloneTicketBlotter.class).get(0).getTable().getValueAt(0, 0)));
    }

    @Test(timeout = 60000)
    public void secondDisplayTakesThePreviousTicketOutOfTheDetails() throws Exception {
        display(engineLog);
        StandAloneTicketBlotter outbound = findAll(viewer, StandAloneTicketBlotter.class).get(0);
        onEdt(() -> {
            outbound.getTable().setRowSelectionInterval(0, 0);
            outbound.showDetails();
        });
        assertEquals(1, details(outbound));
        display(engineLog);
        assertEquals(0, details(outbound));
    }

    @Test(timeout = 60000)
    public void displaySkipsALineCutAfterItsWrapperAndNamesAMissingFile() throws Exception {
        File log = new File(root, "cut.log");
        Files.write(log.toPath(), Arrays.asList(sending(ORDER), "FIXConnectionData: Sending data on connection {BRK} ["),
                StandardCharsets.ISO_8859_1);
        display(log);
        assertEquals("O1", ticketAt(findAll(viewer, StandAloneTicketBlotter.class).get(0), 0).getClOrdID());

        File missing = new File(root, "missing.log");
        set("selectedFiles", new ArrayList<File>(Arrays.asList(missing)));
        onEdt(() -> viewer.displayButton.doClick());
        String status = call(viewer.statusTextField::getText);
        assertTrue(status, status.startsWith("File [" + missing + "] not found"));
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T call(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** Selects the files (if any given) as Open File would, presses Display and waits until the parse is shown. */
    static void display(File... files) throws Exception {
        if (files.length > 0) {
            set("selectedFiles", new ArrayList<File>(Arrays.asList(files)));
        }
        onEdt(() -> viewer.summaryButton.setEnabled(false));
        onEdt(() -> viewer.displayButton.doClick());
        awaitDisplay();
    }

    /**
     * Waits until the run has ended: Summary is enabled again and the status line's timer has
     * stopped, having shown this run's message count or its error; an error fails the test.
     */
    static void awaitDisplay() throws Exception {
        Timer timer = (Timer) get("timer");
        await(() -> viewer.summaryButton.isEnabled() && !timer.isRunning());
        String status = call(viewer.statusTextField::getText);
        assertTrue(status + " (log in " + root + "/data/logs/fixviewer)", status.startsWith("FIX messages processed: "));
    }

    /** Polls the condition on the event thread; fails with the status line when it does not hold within 30 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!call(condition)) {
            assertTrue("status: " + call(viewer.statusTextField::getText) + " (log in " + root + "/data/logs/fixviewer)",
                    System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static <T extends Window> T await(Class<T> type) throws Exception {
        await(() -> window(type) != null && window(type).isShowing());
        return call(() -> window(type));
    }

    static void set(String field, Object value) throws Exception {
        Field f = FixViewer.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(viewer, value);
    }

    static Object get(String field) throws Exception {
        Field f = FixViewer.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(viewer);
    }

    static int rows(StandAloneTicketBlotter b) throws Exception {
        return call(() -> b.getTable().getRowCount());
    }

    static Ticket ticketAt(StandAloneTicketBlotter b, int row) throws Exception {
        return call(() -> {
            b.getTable().setRowSelectionInterval(row, row);
            return b.getSelectedTickets()[0];
        });
    }

    /** The tickets shown in a blotter's details tree. */
    static int details(StandAloneTicketBlotter b) throws Exception {
        JTree tree = find(b.getTicketBlotter(), JTree.class);
        return call(() -> tree.getModel().getChildCount(tree.getModel().getRoot()));
    }

    static Ticket only(java.util.Collection<?> tickets) {
        assertEquals(1, tickets.size());
        return (Ticket) tickets.iterator().next();
    }

    static Component tab(String title) {
        JTabbedPane tabs = find(viewer, JTabbedPane.class);
        return tabs.getComponentAt(tabs.indexOfTab(title));
    }

    static JComboBox comboBox(int index) {
        return findAll(viewer, JComboBox.class).get(index);
    }

    @SuppressWarnings("unchecked")
    static <T extends Window> T window(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isDisplayable()) {
                return (T) w;
            }
        }
        return null;
    }

    static Window window(Class<? extends Window> type, String title) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && title.equals(((Dialog) w).getTitle())) {
                return w;
            }
        }
        return null;
    }

    static <T> T find(Component root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> List<T> findAll(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(findAll(c, type));
            }
        }
        return found;
    }
}
