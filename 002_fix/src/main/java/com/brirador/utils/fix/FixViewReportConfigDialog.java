/*
 * A modal Swing dialog where the user sets the delimiter, fixed column widths and whether column
 * titles are included for a blotter report, previews the report, and writes it to a file or copies
 * it to the clipboard. The constructor builds a BlotterReportConfig from the blotter, then builds
 * the preview, column and button panels, then copies the config's settings into the controls. A
 * single actionPerformed handles every control. Delimiter and fixed-width changes adjust each
 * other, and write, copy and refresh first push the control values into the shared reportConfig.
 * On refresh the preview is rendered on a new background thread, and the finished ReportPane is
 * swapped in on the event dispatch thread, disposing the previous one.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.IBlotter;
import com.brirador.utils.Log;
import com.brirador.utils.gui.ButtonIconLoader;
import com.brirador.utils.gui.ButtonUtil;
import com.brirador.utils.gui.LayoutUtilities;
import com.brirador.utils.reports.ReportFileChooser;
import com.brirador.utils.reports.blotter.BlotterReportConfig;
import com.brirador.utils.reports.blotter.BlotterWriter;
import com.brirador.utils.reports.blotter.BlotterWriterBridge;
import com.jrefinery.report.preview.ReportPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

class FixViewReportConfigDialog extends JDialog implements ActionListener {

    /**
     * Maps each label shown in the delimiter combo to the separator it stands for. Insertion order
     * sets the order of the combo items and the order in which setDelimiter searches the values.
     */
    private static final LinkedHashMap DELIMITERS = new LinkedHashMap();
    /**
     * Label for the empty-string separator, which actionPerformed pairs with fixed column widths.
     */
    private static final String NO_DELIMITER = "[none]";

    /**
     * Shared settings object. The constructor reads it once to fill the controls, and write, copy
     * and refresh write the control values back into it.
     */
    private BlotterReportConfig reportConfig;

    private JScrollPane previewPane;
    private JComboBox       delimCombo;
    private JCheckBox       fixedWidths;
    private JCheckBox       includeColumnTitles;
    private JComboBox       reportCombo;
    private JButton         writeReportButton;
    private JButton         copyReportButton;
    private JButton         cancelButton;
    private JButton         printButton;
    private JButton         refreshButton;
    private List            availableReports;
    /**
     * The preview currently shown. It is replaced only through replacePreviewPane and disposed
     * there or in dispose.
     */
    private ReportPane      reportPane;
    private static final String NO_REPORTS_AVAILABLE = "NONE AVAILABLE";

    static {
        DELIMITERS.put("[tab]", "\t");
        DELIMITERS.put("[comma]", ",");
        DELIMITERS.put("[semicolon]", ";");
        DELIMITERS.put("[space]", " ");
        DELIMITERS.put(NO_DELIMITER, "");
    }

    /**
     * Relies on reportConfig already being set, because the initial preview is rendered from it
     * before this method returns.
     */
    private JPanel createPreviewPane() {
        // Setup buttons
        // =============
        printButton = ButtonIconLoader.createButton("images/icons/file.print.gif", "Print");
        printButton.setToolTipText("Print the currently previewed report.");
        printButton.addActionListener(this);

        refreshButton = ButtonIconLoader.createButton("images/icons/refresh.gif", "Refresh");
        refreshButton.setToolTipText("Update the previewed report.");
        refreshButton.addActionListener(this);

        JPanel previewButtonPane = new JPanel(new GridLayout(0, 1, 6, 6));
        previewButtonPane.add(printButton);
        previewButtonPane.add(refreshButton);

        // Setup preview pane
        // ==================
        previewPane = new JScrollPane();

        // Layout everything
        // =================
        JPanel mainPane = new JPanel(new BorderLayout());
        mainPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Preview"));

        JPanel eastPane = new JPanel(new BorderLayout());
        eastPane.add(previewButtonPane, BorderLayout.NORTH);

        mainPane.add(previewPane, BorderLayout.CENTER);
        mainPane.add(eastPane, BorderLayout.EAST);

        // Renders synchronously on the calling thread, unlike the Refresh button, which renders on
        // a background thread.
        refreshPreviewPane(reportConfig);

        return mainPane;
    }

    private JPanel createColumnPane() {
        JPanel delimPane = new JPanel(new SpringLayout());

        // The combo is editable, so besides the labels the user can type any separator, which
        // getDelimiter trims.
        delimCombo = new JComboBox();
        for (Iterator iter = DELIMITERS.keySet().iterator(); iter.hasNext();)
            delimCombo.addItem(iter.next());
        delimCombo.setEditable(true);
        delimCombo.setToolTipText("This character is used to separate report fields.");
        delimCombo.addActionListener(this);
        delimPane.add(new JLabel("Delimiter:"));
        delimPane.add(delimCombo);

        includeColumnTitles = new JCheckBox();
        includeColumnTitles.setToolTipText("If selected then the report will include the column names.");
        includeColumnTitles.addActionListener(this);
        delimPane.add(new JLabel("Include Column Titles:"));
        delimPane.add(includeColumnTitles);

        fixedWidths = new JCheckBox();
        fixedWidths.setToolTipText("If selected then the report columns will have fixed widths.");
        fixedWidths.addActionListener(this);
        delimPane.add(new JLabel("Fixed Column Widths:"));
        delimPane.add(fixedWidths);

        // Lays out the six components added above as 3 rows by 2 columns (label, control) with
        // 6-pixel gaps, so these counts must match the add calls.
        LayoutUtilities.makeCompactGrid(delimPane, 3, 2, 6, 6);

        JPanel columnPane = new JPanel(new BorderLayout());
        columnPane.add(delimPane, BorderLayout.SOUTH);

        columnPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Configure Columns"));
        return columnPane;
    }

    private JPanel createButtonPane() {
        JPanel buttonPane = new JPanel();
        writeReportButton = ButtonIconLoader.createButton("images/icons/save.gif", "Write Report");
        writeReportButton.setToolTipText("Saves the blotter to a file.");
        writeReportButton.addActionListener(this);

        copyReportButton = ButtonIconLoader.createButton("images/icons/copy.gif", "Copy to Clipboard");
        copyReportButton.setToolTipText("Copies the blotter to the clipboard.");
        copyReportButton.addActionListener(this);

        cancelButton = ButtonUtil.createCancelButton();
        cancelButton.setToolTipText("Closes this window.");
        cancelButton.addActionListener(this);

        buttonPane.add(writeReportButton);
        buttonPane.add(copyReportButton);
        buttonPane.add(cancelButton);

        return buttonPane;
    }

    private BlotterReportConfig createReportConfig(IBlotter blotter) {
        // Stores the config in the field as well as returning it.
        reportConfig = new BlotterReportConfig(blotter);
        return reportConfig;
    }

    public FixViewReportConfigDialog(IBlotter blotter, JFrame frame) {
        super(frame, "Save Blotter To File", true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Must come before createPreviewPane, which renders the preview from this config.
        reportConfig = createReportConfig(blotter);

        // Setup report selection components
        // =================================
        JPanel previewPane = createPreviewPane();
        JPanel columnPane  = createColumnPane();
        JPanel buttonPane  = createButtonPane();

        // Compile it all into a unified gui
        // =================================
        JPanel upperPane = new JPanel(new BorderLayout(0, 12));
        JPanel controlPane = new JPanel(new BorderLayout(0, 12));

        controlPane.add(columnPane, BorderLayout.NORTH);
        upperPane.add(previewPane, BorderLayout.CENTER);
        upperPane.add(controlPane, BorderLayout.SOUTH);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(upperPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);

        // Pack and center the dialog
        // ==========================
        updateGuiFromReport();
        pack();
        setLocationRelativeTo(getParent());
    }

    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Also releases the current preview pane, so closing by the window frame cleans up the same
     * way as Cancel.
     */
    public void dispose() {
        if (reportPane != null)
            reportPane.dispose();
        super.dispose();
    }

    private void replacePreviewPane(final ReportPane newPane) {
        // Off the event dispatch thread, the method re-invokes itself there and blocks until the
        // swap is done. If that fails, the failure is logged as a warning and the old preview
        // stays.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {public void run() {
                    replacePreviewPane(newPane);
                }});
            }
            catch (Exception e) {
                Log.logException(Log.WARNING, e);
            }
            return;
        }

        // The outgoing pane is disposed before it is dropped, so only one ReportPane is alive at a
        // time.
        if (reportPane != null)
            reportPane.dispose();

        reportPane = newPane;
        previewPane.setViewportView(reportPane);
    }

    /**
     * Keeps report building off the event dispatch thread. The thread's result reaches the UI
     * through replacePreviewPane, which switches threads.
     */
    private void refreshPreviewPaneInNewThread(final BlotterReportConfig reportConfig) {
        new Thread() {
            public void run() {
                refreshPreviewPane(reportConfig);
            }
        }.start();
    }

    /**
     * If building the report throws, the exception is logged and the existing preview is left in
     * place. Zoom is fixed at 0.66.
     */
    private void refreshPreviewPane(BlotterReportConfig reportConfig) {
        try {
            ReportPane newPane = new ReportPane(BlotterWriterBridge.createJReport(reportConfig));
            newPane.setZoomFactor(0.66f);
            replacePreviewPane(newPane);
        }
        catch (Exception e) {
            Log.logException(Log.WARNING, e);
        }
    }

    /**
     * Known labels map to their separator: "[comma]" gives ",", and "[space]" gives " ". Any other
     * text is trimmed, so a typed " | " gives "|", while typed blanks give "", the same as
     * "[none]".
     */
    private String getDelimiter() {
        String delimiter = (String)delimCombo.getSelectedItem();
        return DELIMITERS.containsKey(delimiter) ? (String)DELIMITERS.get(delimiter) : delimiter.trim();
    }

    /**
     * Reverse lookup. The first entry whose value equals the delimiter selects its label, so "\t"
     * selects "[tab]" and "" selects "[none]". An unmatched value such as "|" is put into the
     * editable combo as text.
     */
    private void setDelimiter(String delimiter) {
        for (Iterator iter = DELIMITERS.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry)iter.next();
            if (((String)entry.getValue()).equals(delimiter)) {
                delimiter = (String)entry.getKey();
                break;
            }
        }
        delimCombo.setSelectedItem(delimiter);
    }

    private void writeReport() {
        ReportFileChooser fileChooser = new ReportFileChooser(true);

        // A null file means the user cancelled, and nothing is changed or written. Control values
        // are copied into the config only after a file has been chosen.
        File file = fileChooser.getSaveFile(true);
        if (file == null)
            return;

        updateReportFromGui();
        try {
            BlotterWriter.writeReport(reportConfig, file);
        }
        catch (Exception e) {
            Log.logException(Log.ERROR, e);
            JOptionPane.showMessageDialog(this, "Failed to write report \"" + "" + "\" to file \"" +
                                          file.getName() + "\".\n" + e.getMessage());
        }
    }

    private void copyReportToClipboard() {
        // Uses the current control values, even if the preview has not been refreshed to show
        // them.
        updateReportFromGui();
        try {
            BlotterWriter.copyReportToClipboard(reportConfig);
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            JOptionPane.showMessageDialog(this, "Failed to copy report \"" + "" + "\" to the clipboard.");
        }
    }

    /**
     * Only these two controls have listener logic that changes other controls, so only they are
     * muted while updateGuiFromReport sets values.
     */
    private void stopListeningForInput() {
        delimCombo.removeActionListener(this);
        fixedWidths.removeActionListener(this);
    }

    private void startListeningForInput() {
        delimCombo.addActionListener(this);
        fixedWidths.addActionListener(this);
    }

    /**
     * The preview reflects these values only after the next refresh.
     */
    private void updateReportFromGui() {
        reportConfig.setDelimiter(getDelimiter());
        reportConfig.setFixedWidth(fixedWidths.isSelected());
        reportConfig.setIncludeColumnTitles(includeColumnTitles.isSelected());
    }

    private void updateGuiFromReport() {
        stopListeningForInput();
        setDelimiter(reportConfig.getDelimiter());
        fixedWidths.setSelected(reportConfig.isFixedWidth());
        includeColumnTitles.setSelected(reportConfig.isIncludeColumnTitles());
        startListeningForInput();
    }

    /**
     * Delimiter and fixed-width changes keep two rules: an empty delimiter goes with fixed widths
     * and no titles, and leaving fixed widths restores a tab delimiter. Calling setSelected on a
     * checkbox does not fire an action event, so only combo changes re-enter this method.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == delimCombo) {
            // Choosing "[none]", or typing only blanks, turns fixed widths on and titles off.
            if (getDelimiter().length() == 0) {
                fixedWidths.setSelected(true);
                includeColumnTitles.setSelected(false);
            }
        }
        else if (source == fixedWidths) {
            if (fixedWidths.isSelected()) {
                // Selecting the item fires this handler again with the combo as source. The
                // delimiter is then empty, so fixed widths stay on and titles stay off.
                delimCombo.setSelectedItem(NO_DELIMITER);
                includeColumnTitles.setSelected(false);
            }
            else if (getDelimiter().length() == 0) {
                // Unticking fixed widths while no delimiter is set restores a tab delimiter and
                // titles. The combo event this fires finds "\t" non-empty and changes nothing.
                setDelimiter("\t");
                includeColumnTitles.setSelected(true);
            }
        }
        else if (source == writeReportButton) {
            writeReport();
        }
        else if (source == copyReportButton) {
            copyReportToClipboard();
        }
        else if (source == cancelButton) {
            closeDialog();
        }
        else if (source == printButton) {
            // Prints the pane currently shown, which may not yet reflect control changes made
            // since the last refresh.
            BlotterWriterBridge.printReport(this, reportPane);
        }
        else if (source == refreshButton) {
            // The config is updated on the event dispatch thread before the background thread
            // reads it.
            updateReportFromGui();
            refreshPreviewPaneInNewThread(reportConfig);
        }
    }
}
