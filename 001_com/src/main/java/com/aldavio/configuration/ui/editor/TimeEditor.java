package com.aldavio.configuration.ui.editor;

import com.aldavio.configuration.EditorProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Edits a time of day, kept as text in the format of the editor property "timeFormat" (by default
 * "HH:mm:ss"), with a spinner.
 */
public class TimeEditor extends ConfigEditor {

    private static final String TIME_FORMAT_PROPERTY = "timeFormat";

    private String timeFormat = "HH:mm:ss";
    private final JSpinner spinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));

    public TimeEditor() {
        spinner.setEditor(new JSpinner.DateEditor(spinner, timeFormat));
    }

    @Override
    public void setEditorProperty(EditorProperty editorProperty) {
        Object format = editorProperty == null ? null : editorProperty.getProperties().get(TIME_FORMAT_PROPERTY);
        if (format instanceof String) {
            timeFormat = (String) format;
            spinner.setEditor(new JSpinner.DateEditor(spinner, timeFormat));
        }
    }

    public JComponent getEditorComponent() {
        return spinner;
    }

    public Object get() {
        return new SimpleDateFormat(timeFormat).format((Date) spinner.getValue());
    }

    /**
     * Shows a time given as text in the editor's format; other values are ignored.
     */
    public void set(Object value) {
        if (value instanceof String) {
            try {
                spinner.setValue(new SimpleDateFormat(timeFormat).parse((String) value));
            } catch (ParseException e) {
                // not a time in this format: the shown time stays
            }
        }
    }
}
