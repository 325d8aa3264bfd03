package com.brirador.utils.fix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog in which the user picks the FIX log files to view (several at once) and, optionally, a
 * date/time window: only log lines stamped inside the window are read. It opens on the viewer's
 * current choice; when cancelled, that choice stays. A modal chooser shows itself from the
 * constructor and has the answer ready when the constructor returns.
 */
public class CustomFileChooser extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The time stamp that starts each log line, the first 23 characters, as the engine's FIX
     * logger writes it (com.brirador.sahara.server.multi.MultiFixLogger), for example
     * "2024/03/05 14:07:09:123". Use it on one thread at a time.
     */
    public static final DateFormat logDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");

    /**
     * How the window's bounds are edited (the stamp without milliseconds).
     */
    private static final String EDIT_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private final FixViewer viewer;
    private final JFileChooser fileChooser;
    private final JCheckBox dateFilterBox = new JCheckBox("Read only the lines logged between");
    private final JSpinner startSpinner;
    private final JSpinner endSpinner;

    private ArrayList<File> selectedFiles;
    private boolean dateFilterEnabled;
    private Date startDate;
    private Date endDate;

    /**
     * @param viewer the viewer whose current choice the dialog starts from
     * @param parent the owner frame
     * @param modal  whether the dialog is modal
     */
    public CustomFileChooser(FixViewer viewer, JFrame parent, boolean modal) {
        super(parent, "Open FIX Log Files", modal);
        this.viewer = viewer;
        selectedFiles = viewer.selectedFiles;
        dateFilterEnabled = viewer.dateFilterEnabled;
        startDate = viewer.startDate;
        endDate = viewer.endDate;

        fileChooser = new JFileChooser(viewer.chooser.getCurrentDirectory());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("Log files (*.log)", "log"));
        fileChooser.setApproveButtonText("Open");
        if (selectedFiles != null && selectedFiles.size() > 0) {
            fileChooser.setCurrentDirectory(selectedFiles.get(0).getParentFile());
            fileChooser.setSelectedFiles(selectedFiles.toArray(new File[selectedFiles.size()]));
        }
        fileChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    approve();
                } else if (JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand())) {
                    dispose();
                }
            }
        });

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date dayStart = today.getTime();
        today.add(Calendar.DATE, 1);
        Date dayEnd = new Date(today.getTimeInMillis() - 1000);
        startSpinner = createSpinner(startDate != null ? startDate : dayStart);
        endSpinner = createSpinner(endDate != null ? endDate : dayEnd);
        dateFilterBox.setSelected(dateFilterEnabled);
        dateFilterBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enableDateFields();
            }
        });
        enableDateFields();

        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        datePanel.setBorder(BorderFactory.createTitledBorder("Date/time window"));
        datePanel.add(dateFilterBox);
        datePanel.add(startSpinner);
        datePanel.add(new JLabel("and"));
        datePanel.add(endSpinner);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fileChooser, BorderLayout.CENTER);
        getContentPane().add(datePanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private static JSpinner createSpinner(Date value) {
        JSpinner spinner = new JSpinner(new SpinnerDateModel(value, null, null, Calendar.MINUTE));
        spinner.setEditor(new JSpinner.DateEditor(spinner, EDIT_FORMAT));
        return spinner;
    }

    private void enableDateFields() {
        startSpinner.setEnabled(dateFilterBox.isSelected());
        endSpinner.setEnabled(dateFilterBox.isSelected());
    }

    /**
     * Takes the chosen files and window, unless the window is empty, and closes the dialog.
     */
    private void approve() {
        File[] files = fileChooser.getSelectedFiles();
        if (files.length == 0 && fileChooser.getSelectedFile() != null) {
            files = new File[] {fileChooser.getSelectedFile()};
        }
        Date start = (Date) startSpinner.getValue();
        Date end = (Date) endSpinner.getValue();
        if (dateFilterBox.isSelected() && !end.after(start)) {
            JOptionPane.showMessageDialog(this, "The end of the date/time window must come after its start.",
                    "Date/time window", JOptionPane.ERROR_MESSAGE);
            return;
        }
        selectedFiles = new ArrayList<File>(Arrays.asList(files));
        dateFilterEnabled = dateFilterBox.isSelected();
        startDate = start;
        endDate = end;
        viewer.chooser.setCurrentDirectory(fileChooser.getCurrentDirectory());
        dispose();
    }

    /**
     * @return the chosen log files, in the order chosen
     */
    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * @return whether only lines inside the date/time window are read
     */
    public boolean isDateFilterEnabled() {
        return dateFilterEnabled;
    }

    /**
     * @return the start of the window (lines must be stamped after it)
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @return the end of the window (lines must be stamped before it)
     */
    public Date getEndDate() {
        return endDate;
    }
}
