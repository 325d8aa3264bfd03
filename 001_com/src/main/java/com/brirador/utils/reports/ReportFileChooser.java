package com.brirador.utils.reports;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File chooser for the file a report is written to.
 */
public class ReportFileChooser extends JFileChooser {

    private static final long serialVersionUID = 1L;

    /**
     * Directory of the last report file chosen by a chooser that remembers it.
     */
    private static File lastDirectory;

    private final boolean rememberDirectory;

    /**
     * @param rememberDirectory whether the chooser opens in the directory of the report file last
     *                          chosen (in this run) and remembers the one chosen now
     */
    public ReportFileChooser(boolean rememberDirectory) {
        super(rememberDirectory ? getLastDirectory() : null);
        this.rememberDirectory = rememberDirectory;
        setDialogTitle("Save Report");
    }

    private static synchronized File getLastDirectory() {
        return lastDirectory;
    }

    private static synchronized void setLastDirectory(File directory) {
        lastDirectory = directory;
    }

    /**
     * Shows the save dialog.
     *
     * @param confirmOverwrite whether to ask before an existing file is replaced
     * @return the chosen file, or null when the dialog was cancelled or replacing was declined
     */
    public File getSaveFile(boolean confirmOverwrite) {
        if (showSaveDialog(null) != APPROVE_OPTION) {
            return null;
        }
        File file = getSelectedFile();
        if (file == null) {
            return null;
        }
        if (rememberDirectory) {
            setLastDirectory(file.getParentFile());
        }
        if (confirmOverwrite && file.exists()) {
            int answer = JOptionPane.showConfirmDialog(this, "\"" + file.getName() + "\" exists. Replace it?",
                    "Save Report", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (answer != JOptionPane.YES_OPTION) {
                return null;
            }
        }
        return file;
    }
}
