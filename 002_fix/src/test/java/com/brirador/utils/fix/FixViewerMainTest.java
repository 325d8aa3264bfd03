package com.brirador.utils.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The FixViewer program as started from the command line: the -p plugin, the custom column
 * dialog, the frame, and one File-mode display in it.
 */
public class FixViewerMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Where the SaveOrderMessage plugin writes (a relative name on this platform). */
    private final File script = new File("c:\\wutemp\\order.sql");

    @After
    public void cleanUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> Arrays.stream(java.awt.Window.getWindows()).forEach(java.awt.Window::dispose));
        script.delete();
    }

    @Test(timeout = 120000)
    public void mainLoadsCustomColumnsShowsTheFrameAndRunsThePlugin() throws Exception {
        System.setProperty("FV_Root", tmp.newFolder("root").getPath());
        File columns = tmp.newFolder("columns");
        Files.write(new File(columns, "Leaves.java").toPath(), Arrays.asList(
                "import com.brirador.base.Ticket;",
                "import com.brirador.neuron.client.ColumnSpecs;",
                "import com.brirador.neuron.data.AbstractAccessMethod;",
                "public class Leaves {",
                "    public static AbstractAccessMethod getValue() {",
                "        return new AbstractAccessMethod(Ticket.class, \"ticket\", \"Leaves Left\", \"leaves\", String.class,",
                "                ColumnSpecs.IGNORE, AbstractAccessMethod.UNEDITABLE, AbstractAccessMethod.DEFAULT_ROLLUP) {",
                "            public Object getValue(Object o) {",
                "                return \"L\" + ((Ticket) o).getLeavesQuantity();",
                "            }",
                "        };",
                "    }",
                "}"));
        File log = tmp.newFile("M20240305.log");
        Files.write(log.toPath(), Arrays.asList(
                "2024/03/05 14:00:00:000: " + FixViewerTest.sending(FixViewerTest.ORDER.replace("|56=BRK|", "|50=DESK|56=BRK|")),
                "2024/03/05 14:00:01:000: " + FixViewerTest.receiving(FixViewerTest.FILL)), StandardCharsets.ISO_8859_1);

        Thread main = new Thread(() -> FixViewer.main(new String[] {"-p", "com.brirador.utils.fix.plugin.SaveOrderMessage"}));
        main.setDaemon(true);
        main.start();

        JDialog columnInput = awaitDialog("FIX Log Viewer");
        assertTrue(UIManager.getLookAndFeel().getClass().getName().startsWith("com.jgoodies.looks"));
        SwingUtilities.invokeAndWait(() -> {
            FixViewerTest.find(columnInput, JCheckBox.class).doClick();
            JFileChooser chooser = FixViewerTest.find(columnInput, JFileChooser.class);
            chooser.setSelectedFile(columns);
            chooser.approveSelection();
        });
        main.join(60000);
        assertEquals(columns.getAbsolutePath(), FixViewer.CUSTOM_COLUMN_LOAD_DIRECTORY);

        JFrame frame = null;
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof JFrame && w.isShowing()) {
                frame = (JFrame) w;
            }
        }
        assertEquals("Fix Log Viewer ", frame.getTitle());
        FixViewer viewer = FixViewerTest.find(frame, FixViewer.class);

        viewer.selectedFiles = new ArrayList<File>(Arrays.asList(log));
        SwingUtilities.invokeAndWait(() -> viewer.displayButton.doClick());
        JTable outbound = FixViewerTest.findAll(viewer, StandAloneTicketBlotter.class).get(0).getTable();
        while (outbound.getRowCount() == 0) {
            Thread.sleep(20);
        }
        assertEquals("L60.0", outbound.getValueAt(0, outbound.convertColumnIndexToView(outbound.getColumn("Leaves Left").getModelIndex())));

        // the plugin ran before the tickets were shown: one script line per outbound order per outbound order; SenderCompID and SenderSubID in their own places
        List<String> lines = Files.readAllLines(script.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("execute saveoutboundzorder('D','ME.O1','O1','','35=D\u000149=ME\u000150=DESK"));
        assertTrue(lines.get(0), lines.get(0).endsWith(",'ME','DESK','1',1,'');"));
    }

    private static JDialog awaitDialog(String title) throws Exception {
        while (true) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(20);
        }
    }
}
